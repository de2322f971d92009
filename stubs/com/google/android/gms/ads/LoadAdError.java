// Stand-in for the AdMob SDK: an error from an ad load.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
