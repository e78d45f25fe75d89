package com.applovin.sdk;

import android.content.Context;

/**
 * Stand-in for the AppLovin SDK's internal factory (obfuscated name) that starts an
 * initialisation configuration builder for an SDK key.
 */
public class a_2 {
    public static AppLovinSdkInitializationConfiguration.Builder a(String sdkKey, Context context) {
        return AppLovinSdkInitializationConfiguration.builder(sdkKey, context);
    }
}
