// Stand-in for the AppLovin MAX SDK: the reward earned from a rewarded ad.
package com.applovin.mediation;

public class MaxReward {
}
