// Stand-in for the Adjust SDK: the ad revenue source name used for AppLovin MAX.
package com.adjust.sdk;

public class AdjustConfig {
    public static final String AD_REV_SOURCE_APPLOVIN_MAX = "applovin_max_sdk";
}
