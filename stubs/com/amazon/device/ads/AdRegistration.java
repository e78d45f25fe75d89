// Stand-in for the Amazon APS registration: keeps the app key and settings; bid requests fail until registered.
package com.amazon.device.ads;

import android.content.Context;

public class AdRegistration {
    private static volatile AdRegistration instance;
    private static boolean logging;
    private static boolean testing;
    private static String[] mraidVersions = new String[0];
    private static MRAIDPolicy mraidPolicy = MRAIDPolicy.AUTO_DETECT;

    private final String appKey;
    private final Context context;

    private AdRegistration(String appKey, Context context) {
        this.appKey = appKey;
        this.context = context;
    }

    public static synchronized AdRegistration getInstance(String appKey, Context context) {
        if (appKey == null || appKey.isEmpty()) {
            throw new IllegalArgumentException("app key is empty");
        }
        if (instance == null || !instance.appKey.equals(appKey)) {
            instance = new AdRegistration(appKey, context);
        }
        return instance;
    }

    public static boolean isInitialized() {
        return instance != null;
    }

    public static String getAppKey() {
        return instance == null ? null : instance.appKey;
    }

    /**
     * The flag is only stored and nothing here reads it, while the real SDK turns its own logging
     * on or off with it.
     */
    public static void enableLogging(boolean enable) {
        logging = enable;
    }

    public static boolean isLoggingEnabled() {
        return logging;
    }

    /**
     * The flag is only stored and bids here never change with it, while the real SDK then asks for
     * test bids.
     */
    public static void enableTesting(boolean enable) {
        testing = enable;
    }

    public static boolean isTestMode() {
        return testing;
    }

    public static void setMRAIDSupportedVersions(String[] versions) {
        mraidVersions = versions == null ? new String[0] : versions.clone();
    }

    public static String[] getMRAIDSupportedVersions() {
        return mraidVersions.clone();
    }

    public static void setMRAIDPolicy(MRAIDPolicy policy) {
        mraidPolicy = policy;
    }

    public static MRAIDPolicy getMRAIDPolicy() {
        return mraidPolicy;
    }
}
