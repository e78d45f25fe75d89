/*
 * Reports app lifecycle events: an install event once per new user and a start event each time
 * collectAppStart runs, both through AdStatsHelper with an info log.
 */
package com.hs.stats;

import com.hs.utils.log.Logger;
import com.hs.utils.setting.SettingConfigHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Statistical Tools
 */
public class HsSdkStats {

    private static final String TAG = "HsStatsHelper";
    private static final String HS_APP_INSTALL = "hs_app_install";
    private static final String HS_APP_START = "hs_app_start";

    public static void collectAppInstall(){
        if (SettingConfigHelper.isNewUser(true)) {
            // The new-user flag is cleared before sending, so later calls, including each
            // collectAppStart, report no further install.
            SettingConfigHelper.setNewUser(false);
            onEvent(HS_APP_INSTALL, new JSONObject());
        }
    }

    public static void collectAppStart(){
        collectAppInstall();
        JSONObject jsonObject = new JSONObject();
        try {
            // The start event always reports ab as 0.
            jsonObject.put("ab", 0);
        } catch (JSONException e) {
        }
        onEvent(HS_APP_START, jsonObject);
    }

    private static void onEvent(String eventName, JSONObject jsonObject) {
        AdStatsHelper.onEvent(eventName, jsonObject);
        Logger.i(TAG, "#onEvent[" + eventName + "]" + "  Info = " + jsonObject.toString());
    }
}
