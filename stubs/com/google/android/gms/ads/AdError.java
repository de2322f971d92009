// Stand-in for the AdMob SDK: an ad error.
package com.google.android.gms.ads;

/**
 * This has no code or message, unlike the AdMob class with getCode and getMessage.
 */
public class AdError {
}
