/*
 * Implements the cloud config listener on top of a SpSetting store named hs_cloud_config. A new
 * SpSetting is made on each call from the given context. Values go in only through setConfig and
 * come back through SpSetting's typed getters, so each key lives in one store shared by all the
 * getters.
 */
package com.hs.core;

import android.content.Context;
import android.text.TextUtils;

import com.hs.ads.base.ICloudConfigListener;
import com.hs.adx.utils.setting.SpSetting;

/**
 * Keeps the SDK's cloud config values in its own settings store, as text; reads fall back to the
 * caller's default when the key is absent.
 */
public class DefaultCloudConfigImpl implements ICloudConfigListener {

    private static final String CLOUD_CONFIG_NAME = "hs_cloud_config";

    private SpSetting getSpSetting(Context context) {
        return new SpSetting(context, CLOUD_CONFIG_NAME);
    }

    @Override
    public boolean hasConfig(Context context, String configKey) {
        // A key counts as present only when its value is non-empty, so a key set to an empty
        // string reports no config.
        return !TextUtils.isEmpty(getSpSetting(context).get(configKey));
    }

    @Override
    public int getIntConfig(Context context, String configKey, int defaultValue) {
        return getSpSetting(context).getInt(configKey, defaultValue);
    }

    @Override
    public String getStringConfig(Context context, String configKey, String defaultValue) {
        // Returns defaultValue only when SpSetting has nothing under the key.
        return getSpSetting(context).get(configKey, defaultValue);
    }

    @Override
    public long getLongConfig(Context context, String configKey, long defaultValue) {
        return getSpSetting(context).getLong(configKey, defaultValue);
    }

    @Override
    public boolean getBooleanConfig(Context context, String configKey, boolean defaultValue) {
        return getSpSetting(context).getBoolean(configKey, defaultValue);
    }

    @Override
    public void setConfig(Context context, String configKey, String configValue) {
        // Overwrites any earlier value of the key.
        getSpSetting(context).set(configKey, configValue);
    }
}
