// Stand-in for the PubMatic OpenWrap SDK entry: keeps the application info set.
package com.pubmatic.sdk.common;

import com.pubmatic.sdk.common.models.POBApplicationInfo;

public class OpenWrapSDK {
    private static volatile POBApplicationInfo applicationInfo;

    /**
     * This stub returns a fixed string, not the running SDK's own version.
     */
    public static String getVersion() {
        return "3.2.0";
    }

    public static POBApplicationInfo getApplicationInfo() {
        return applicationInfo;
    }

    public static void setApplicationInfo(POBApplicationInfo info) {
        applicationInfo = info;
    }
}
