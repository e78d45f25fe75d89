/*
 * Gives static access to several SharedPreferences files. The order, first-start and sku files are
 * bound only by init(Context), so their methods dereference null until init has run. The tourists
 * and limit_config files are opened lazily from the context passed on first use. Every write goes
 * through apply(), which queues the change and returns before it reaches disk.
 */
package com.zaldetec.juggle.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class MShareprefUtils {
    private static final String ORDER_KEY = "ORDER";
    public static String FIRSTSTARTSTATE = "firstStartState";
    public static String SKUDEDATILS = "skudetails";
    public static String TOURISTS = "tourists";
    public static String CUMULATIVE_TIME = "CUMULATIVE_TIME";
    private static SharedPreferences orderCached;
    private static SharedPreferences firstStartState;
    private static SharedPreferences skuDetailsSp;
    private static SharedPreferences sp;
    private static SharedPreferences limitSp;
    private static String SP_NAME = "limit_config";
    private final static int CONTEXT_MODE = Context.MODE_PRIVATE;

    public static void init(Context context) {
        orderCached = context.getSharedPreferences(ORDER_KEY, CONTEXT_MODE);
        firstStartState = context.getSharedPreferences(FIRSTSTARTSTATE, CONTEXT_MODE);
        skuDetailsSp = context.getSharedPreferences(SKUDEDATILS, CONTEXT_MODE);
    }

    /**
     * The value comes first and the key second, the reverse of the usual order.
     */
    public static void saveOrderId(String order, String key) {
        SharedPreferences.Editor editor = orderCached.edit();
        editor.putString(key, order);
        editor.apply();
    }

    public static String getOrderId(String key) {
        // A missing key returns the fixed sentinel string, never null or an empty string.
        return orderCached.getString(key, "sevenga_order_id_is_blank");
    }


    public static void removeOrderId(String key) {
        SharedPreferences.Editor editor = orderCached.edit();
        editor.remove(key);
        editor.apply();
    }


    /**
     * After clearing, getFirstStartState reads true again, because FIRST defaults to true when
     * absent.
     */
    public static void clearFirstStartState() {
        SharedPreferences.Editor editor = firstStartState.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * This writes FIRST=false; from then on getFirstStartState returns false until
     * clearFirstStartState runs.
     */
    public static void SaveFirstStartState() {
        SharedPreferences.Editor editor = firstStartState.edit();
        editor.putBoolean("FIRST", false);
        editor.apply();
    }

    public static Boolean getFirstStartState() {
        return firstStartState.getBoolean("FIRST", true);
    }

    /**
     * As with saveOrderId, the value is the first argument and the key the second.
     */
    public static void setSkuDetailsForSku(String skuDetails, String key) {
        SharedPreferences.Editor editor = skuDetailsSp.edit();
        editor.putString(key, skuDetails);
        editor.apply();
    }

    public static String getSkuDetailsForSku(String key) {
        // Returns an empty string when the key has no stored details.
        return skuDetailsSp.getString(key, "");
    }

    public static void removeSkuDetailsForSku(String key) {
        SharedPreferences.Editor editor = skuDetailsSp.edit();
        editor.remove(key);
        editor.apply();
    }

    /**
     * The tourists file is opened on first use from whichever context arrives first, and cached in
     * sp for every later call.
     */
    public static void saveTourists(Context context, String key, String value) {
        if (null == sp) {
            sp = context.getSharedPreferences(TOURISTS, CONTEXT_MODE);
        }
        sp.edit().putString(key, value).apply();
    }

    public static String getTourists(Context context, String key, String defValue) {
        if (null == sp) {
            sp = context.getSharedPreferences(TOURISTS, CONTEXT_MODE);
        }
        return sp.getString(key, defValue);
    }

    /**
     * Removes every key in the tourists file.
     */
    public static void clear(Context context) {
        if (null == sp) {
            sp = context.getSharedPreferences(TOURISTS, CONTEXT_MODE);
        }
        sp.edit().clear().apply();
    }

    /**
     * limit_config is opened lazily into limitSp in the same way, and the value is stored under
     * key as a long.
     */
    public static void saveLong(Context context, String key, long interval) {
        if (null == limitSp) {
            limitSp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        limitSp.edit().putLong(key, interval).apply();
    }


    /**
     * defValue is returned only when key was never saved to limit_config.
     */
    public static long getLong(Context context, String key, long defValue) {
        if (null == limitSp) {
            limitSp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        return limitSp.getLong(key, defValue);
    }//清理游客id

    /**
     * This does the same as clear(Context): every key in the tourists file is removed, not just
     * one id.
     */
    public static void clearTourists(Context context) {
        if (null == sp) {
            sp = context.getSharedPreferences(TOURISTS, CONTEXT_MODE);
        }
        sp.edit().clear().apply();
    }
}
