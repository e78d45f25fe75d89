/*
 * Defines what every reporting adapter must supply: its name and version, setup, event sending and
 * super property handling. Ad revenue and flush are optional hooks with empty defaults, so an
 * adapter overrides only what its platform supports.
 */
package com.zaldetec.juggle.datareport.core.mediation;

import android.content.Context;

import com.zaldetec.juggle.datareport.core.api.LizDataInitConfig;

import java.util.Map;

/**
 * Base of the reporting platform adapters (thinking, AppsFlyer, Firebase) that ADataSDKContext
 * dispatches to.
 */
public abstract class ADataFuncMediation {

    public abstract String getPlatformName();

    public abstract String getPlatformVersion();

    public abstract void initSDK(Context context, LizDataInitConfig initConfig);

    /**
     * properties is an Object so each adapter can take its own shapes, such as a JSONObject or a
     * Map.
     */
    public abstract void eventTracking(String eventName, Object properties);

    public abstract void setSuperProperties(Map<String, Object> properties);

    public abstract void unsetSuperProperty(String property);

    public abstract void clearSuperProperties();

    /**
     * Platforms without an ad revenue call ignore it.
     */
    public void adRevenue(Map<String, String> map, String eventName, double revenue) {
    }

    /**
     * Platforms without a send queue ignore it.
     */
    public void flush() {
    }
}
