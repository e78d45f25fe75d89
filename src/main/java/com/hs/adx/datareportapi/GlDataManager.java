package com.hs.adx.datareportapi;

import android.content.Context;

import com.hs.adx.utils.log.Logger;

import org.json.JSONObject;

public class GlDataManager {
    /**
     * Events are dropped, with only a debug log, until init has created the tracker instance.
     */
    public static void hsTrack(String lable, JSONObject jsonObject) {

        if (HSTracker.isInitSdk()) {
            HSTracker.getInstance().track(lable, jsonObject);
        } else {
            Logger.d("GlDataManager", "\u672a\u521d\u59cb\u5316HSAnalyticsSDK");
        }

    }

    /**
     * The argument becomes the tracker's user identity.
     */
    public static void init(Context context, String appId) {
        HSTracker.initThinkingDataSDK(context, appId);

    }


}
