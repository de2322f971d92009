// Stand-in for the AdMob SDK: the (empty) status passed when initialization completes.
package com.google.android.gms.ads.initialization;

/**
 * This has no adapter status map, unlike the AdMob class with getAdapterStatusMap.
 */
public class InitializationStatus {
}
