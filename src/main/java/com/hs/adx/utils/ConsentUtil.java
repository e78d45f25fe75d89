/*
 * Reads the IAB TCF consent string from default SharedPreferences under IABTCF_TCString and caches
 * it once it is non-empty; an empty result is read again on every call, and any failure leaves it
 * empty.
 */
package com.hs.adx.utils;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

public class ConsentUtil {

    private static String tcString = "";
    public static String getTcString() {
        if(!TextUtils.isEmpty(tcString)){
            return tcString;
        }
        try {
            Context context = ContextUtils.getContext();
            tcString = PreferenceManager.getDefaultSharedPreferences(context).getString("IABTCF_TCString", "");
        } catch (Exception e) {
        }
        return tcString;
    }

}
