/*
 * Static facade that forwards every config read and write to one ICloudConfigListener kept in a
 * volatile static field. If no listener was installed, the first call creates a
 * DefaultCloudConfigImpl and keeps it. setCloudConfigListener replaces whichever listener is
 * active, so calls made after it go to the new one. Default values are handed to the listener
 * unchanged.
 */
package com.hs.utils;

import android.content.Context;

import com.hs.ads.base.ICloudConfigListener;
import com.hs.core.DefaultCloudConfigImpl;

public class CloudConfigUtils {
    private volatile static ICloudConfigListener mCloudConfigListener;

    public static boolean getBooleanConfig(Context context, String key, boolean result) {
        return getCloudConfigListener().getBooleanConfig(context, key, result);
    }

    public static ICloudConfigListener getCloudConfigListener() {
        if (mCloudConfigListener == null) {
            mCloudConfigListener = new DefaultCloudConfigImpl();
        }

        return mCloudConfigListener;
    }

    public static int getIntConfig(Context context, String key, int defaultValue) {
        return getCloudConfigListener().getIntConfig(context, key, defaultValue);
    }

    public static long getLongConfig(Context context, String key, long defaultValue) {
        return getCloudConfigListener().getLongConfig(context, key, defaultValue);
    }

    public static String getStringConfig(Context context, String key) {
        // Uses "" as the default when the key has no value.
        return getStringConfig(context, key, "");
    }

    public static boolean hasConfig(Context context, String key) {
        return getCloudConfigListener().hasConfig(context, key);
    }

    /**
     * Passing null makes the next call create and keep a new DefaultCloudConfigImpl.
     */
    public static void setCloudConfigListener(ICloudConfigListener listener) {
        mCloudConfigListener = listener;
    }

    public static void setConfig(Context context, String key, String value) {
        getCloudConfigListener().setConfig(context, key, value);
    }

    public static String getStringConfig(Context context, String key, String defaultValue) {
        return getCloudConfigListener().getStringConfig(context, key, defaultValue);
    }
}
