// Stand-in for the AdMob SDK: the reward earned from a rewarded ad.
package com.google.android.gms.ads.rewarded;

/**
 * This has no amount or type, unlike the AdMob class with getAmount and getType.
 */
public class RewardItem {
}
