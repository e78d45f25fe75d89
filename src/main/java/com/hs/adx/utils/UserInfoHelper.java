/*
 * Keeps consent state in memory: a flag loaded lazily from CommonConfigHelper and replaced by
 * notifyConsentStatus, which also persists it, and a consent string read from default
 * SharedPreferences.
 */
package com.hs.adx.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.hs.adx.utils.setting.CommonConfigHelper;

public class UserInfoHelper {

    /**
     * Null means the flag has not been loaded yet.
     */
    private static Boolean hasAcceptConsent;
    private static String mConsentString = "";

    public static boolean canCollectUserInfo() {
        if (hasAcceptConsent == null) {
            hasAcceptConsent = CommonConfigHelper.getEUGdpr(true);
        }
        return hasAcceptConsent;
    }

    public static String getGdprTcfInfo() {
        // An empty value is not cached, so preferences are read again on each call until a
        // non-empty string turns up.
        if (!TextUtils.isEmpty(mConsentString)) {
            return mConsentString;
        }
        try {
            final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(ContextUtils.getContext());
            mConsentString = sharedPrefs.getString("IABTCF_TCString", "");
        } catch (Exception e) {
        }
        return mConsentString;
    }

    public static void notifyConsentStatus(boolean accept) {
        hasAcceptConsent = accept;
        CommonConfigHelper.setEUGdpr(accept);
    }
}
