// Stand-in for the AppLovin MAX SDK: the (empty) configuration passed when initialization completes.
package com.applovin.sdk;

/**
 * This has no getters, unlike the AppLovin class, which reports values such as the country code.
 */
public class AppLovinSdkConfiguration {
}
