// Stand-in for the FIVE (LINE Ads Network) SDK entry: no service is reached; initialize keeps the config.
package com.five_corp.ad;

import android.content.Context;

public class FiveAd {
    private static volatile FiveAdConfig config;

    public static synchronized void initialize(Context context, FiveAdConfig adConfig) {
        if (adConfig == null || adConfig.appId == null || adConfig.appId.isEmpty()) {
            throw new IllegalArgumentException("app id is empty");
        }
        if (config == null) {
            config = adConfig;
        }
    }

    public static boolean isInitialized() {
        return config != null;
    }

    static FiveAdConfig getConfig() {
        return config;
    }

    public static String getSdkSemanticVersion() {
        return "2.8.20240827";
    }
}
