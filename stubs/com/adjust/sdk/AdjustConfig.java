// Stand-in for the Adjust SDK: the app token and environment that Adjust is started with, and the
// ad revenue source name used for AppLovin MAX.
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {
    public static final String AD_REV_SOURCE_APPLOVIN_MAX = "applovin_max_sdk";
    public static final String ENVIRONMENT_PRODUCTION = "production";

    final String mAppToken;
    final String mEnvironment;

    public AdjustConfig(Context context, String appToken, String environment) {
        mAppToken = appToken;
        mEnvironment = environment;
    }
}
