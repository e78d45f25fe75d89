/*
 * Reads and writes keyed configuration values with a Context. Each typed getter takes a
 * caller-supplied default alongside the key, and setConfig writes values as strings.
 */
package com.hs.ads.base;

import android.content.Context;

public interface ICloudConfigListener {
    boolean hasConfig(Context context, String configKey);
    int getIntConfig(Context context, String configKey, int defaultValue);
    String getStringConfig(Context context, String configKey, String defaultValue);
    long getLongConfig(Context context, String configKey, long defaultValue);
    boolean getBooleanConfig(Context context, String configKey, boolean defaultValue);
    void setConfig(Context context, String configKey, String configValue);
}
