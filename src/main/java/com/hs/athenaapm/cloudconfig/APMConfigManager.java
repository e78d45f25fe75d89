/*
 * Process-wide holder of the current APMConfigData. setAPMConfigData swaps in a whole new object
 * and ignores null, so getAPMConfigData never returns null.
 */
package com.hs.athenaapm.cloudconfig;

/**
 * Holds the APM settings the tasks read.
 */
public class APMConfigManager {
    private static final APMConfigManager INSTANCE = new APMConfigManager();

    /**
     * Volatile, so a config set on one thread is seen by tasks on others. It starts as the
     * built-in defaults.
     */
    private volatile APMConfigData mConfigData = new APMConfigData();

    public static APMConfigManager getInstance() {
        return INSTANCE;
    }

    public APMConfigData getAPMConfigData() {
        return mConfigData;
    }

    public void setAPMConfigData(APMConfigData configData) {
        if (configData != null) {
            mConfigData = configData;
        }
    }
}
