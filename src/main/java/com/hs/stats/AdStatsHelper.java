/*
 * Final step for every stats event: adds the SDK version code to the payload and passes it to the
 * single IStats listener registered through setIStatsListener.
 */
package com.hs.stats;

import com.hs.ads.base.IStats;
import com.hs.api.HsAdSdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Statistical Tools
 */
public class AdStatsHelper {

    private static final String TAG = "HsStats.Helper";

    private static IStats mIStatsImplListener;

    /**
     * report event log
     * @param eventName event name
     * @param jsonObject log content
     */
    public static void onEvent(String eventName, JSONObject jsonObject) {
        try {
            // A null payload is replaced so the version field can still be sent.
            if (jsonObject == null) {
                jsonObject = new JSONObject();
            }
            jsonObject.put("hs_mediation_sdk_version", HsAdSdk.getSdkVerCode());
        } catch (JSONException e) {
        }
        // Read once into a local so the null check and the call see the same listener; until one
        // is set, events are dropped.
        IStats listener = mIStatsImplListener;
        if (listener != null) {
            listener.onEvent(eventName, jsonObject);
        }
    }

    public static void setIStatsListener(IStats iStatsListener) {
        mIStatsImplListener = iStatsListener;
    }

}
