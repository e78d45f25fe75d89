/*
 * Keeps static SharedPreferences handles for several files: ORDER, firstStartState and skudetails
 * are opened by init, while limit_config and tourists are opened lazily from the context passed to
 * their first use. The order, first-start and SKU methods read handles that only init sets, so
 * init must run before them or they throw NullPointerException. Most writes use commit, which
 * blocks until the data is saved; the clear methods use apply.
 */
package com.zaldetec.juggle.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SailingShareprefUtils {
    /**
     * Names a preferences file, not a key inside one.
     */
    private final static String                 ORDER_KEY                    = "ORDER";

    /**
     * FIRSTSTARTSTATE, SKUDEDATILS and TOURISTS double as file names in this class; all four
     * fields are public and non-final.
     */
    public static String  FIRSTSTARTSTATE                                         =                               "firstStartState";
    public static String  SKUDEDATILS                                         =                               "skudetails";
    public static String  TOURISTS                                         =                               "tourists";
    public static String  CUMULATIVE_TIME                                         =                               "CUMULATIVE_TIME";

    private static final int CONTEXT_MODE = Context.MODE_PRIVATE;
    private static String SP_NAME = "limit_config";
    /**
     * Opened by the first saveLong or getLong call; holds the "limit_config" file.
     */
    private static SharedPreferences sp;
    private static SharedPreferences touristsSp;
    private static SharedPreferences orderCached;
    private static SharedPreferences firstStartState;
    private static SharedPreferences skuDetailsSp;

    /**
     * Calling init again replaces the three handles with ones from the new context.
     */
    public static void init(Context context) {
        orderCached = context.getSharedPreferences(ORDER_KEY,CONTEXT_MODE);
        firstStartState = context.getSharedPreferences(FIRSTSTARTSTATE,CONTEXT_MODE);
        skuDetailsSp = context.getSharedPreferences(SKUDEDATILS,CONTEXT_MODE);
    }

    public static void saveLong(Context context, String key, long value) {
        if (sp == null) {
            sp = context.getSharedPreferences(SP_NAME, CONTEXT_MODE);
        }
        sp.edit().putLong(key, value).commit();
    }

    public static long getLong(Context context, String key, long defValue) {
        if (sp == null) {
            sp = context.getSharedPreferences(SP_NAME, CONTEXT_MODE);
        }
        return sp.getLong(key, defValue);
    }

    /**
     * Has the same effect as clearTourists: it empties only the tourists file and leaves
     * limit_config, ORDER and the other files untouched.
     */
    public static void clear(Context context) {
        if (touristsSp == null) {
            touristsSp = context.getSharedPreferences(TOURISTS, CONTEXT_MODE);
        }
        touristsSp.edit().clear().apply();
    }

    public static void clearTourists(Context context) {
        if (touristsSp == null) {
            touristsSp = context.getSharedPreferences(TOURISTS, CONTEXT_MODE);
        }
        touristsSp.edit().clear().apply();
    }

    public static void saveTourists(Context context, String key, String value) {
        if (touristsSp == null) {
            touristsSp = context.getSharedPreferences(TOURISTS, CONTEXT_MODE);
        }
        touristsSp.edit().putString(key, value).commit();
    }

    public static String getTourists(Context context, String key, String defValue) {
        if (touristsSp == null) {
            touristsSp = context.getSharedPreferences(TOURISTS, CONTEXT_MODE);
        }
        return touristsSp.getString(key, defValue);
    }

    //获取是否第一次启动,默认true
    public static Boolean getFirstStartState() {
        // Reads true until SaveFirstStartState writes false; clearFirstStartState removes the
        // flag, so it reads true again.
        return firstStartState.getBoolean("FIRST",true);
    }

    //首次启动标志置为false
    public static void SaveFirstStartState(){
        SharedPreferences.Editor editor = firstStartState.edit();
        editor.putBoolean("FIRST", false);
        editor.commit();
    }

    public static void clearFirstStartState(){
        SharedPreferences.Editor editor = firstStartState.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Keys the entry by googleOrderId with sevengaOrderId as the value, the reverse of the
     * parameter order: saveOrderId("A", "G") followed by getOrderId("G") returns "A".
     */
    public static void saveOrderId(String sevengaOrderId, String googleOrderId){
        SharedPreferences.Editor editor = orderCached.edit();
        editor.putString(googleOrderId,sevengaOrderId);
        editor.commit();
    }

    public static String getOrderId(String orderId){
        // An unknown id yields the fixed text "sevenga_order_id_is_blank".
        return orderCached.getString(orderId,"sevenga_order_id_is_blank");
    }

    public static void removeOrderId(String orderId){
        SharedPreferences.Editor editor = orderCached.edit();
        editor.remove(orderId);
        editor.commit();
    }

    public static void setSkuDetailsForSku(String sku, String skudetails) {
        SharedPreferences.Editor editor = skuDetailsSp.edit();
        editor.putString(sku, skudetails);
        editor.commit();
    }

    public static String getSkuDetailsForSku(String sku) {
        // Returns "" when no details were stored for the SKU.
        return skuDetailsSp.getString(sku, "");
    }

    public static void removeSkuDetailsForSku(String sku) {
        SharedPreferences.Editor editor = skuDetailsSp.edit();
        editor.remove(sku);
        editor.commit();
    }

}
