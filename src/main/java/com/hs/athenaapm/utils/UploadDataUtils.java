/*
 * Adds the current app state and ad state from the manager singleton to an outgoing JSON payload
 * under short keys, then hands the same object back so calls can be chained.
 */
package com.hs.athenaapm.utils;

import com.hs.athenaapm.manager.Manager;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadDataUtils {
    /**
     * Mutates and returns the passed object itself, so any existing keys with these names are
     * overwritten; a JSONException from put is not caught here and propagates to the caller.
     */
    public static JSONObject addAppAndAdStateData(JSONObject sendData) throws JSONException {
        sendData.put("fored", Manager.getInstance().getAppState().isForeground());
        sendData.put("scene", Manager.getInstance().getAppState().getAppScene());
        sendData.put("utag", Manager.getInstance().getAppState().getUserTag());
        sendData.put("ad_id", Manager.getInstance().getAppState().getAdNum());
        sendData.put("ab_id", Manager.getInstance().getAppState().getAbTestNum());
        sendData.put("g_id", Manager.getInstance().getAppState().getGameWayNum());
        sendData.put("ad_scene", Manager.getInstance().getAdState().getAdScene());
        sendData.put("ad_p", Manager.getInstance().getAdState().getPlatformType());
        sendData.put("ad_s", Manager.getInstance().getAdState().isADShow());
        sendData.put("ad_b_s", Manager.getInstance().getAdState().isBannerShow());
        sendData.put("ad_bf_t", Manager.getInstance().getAdState().getBannerFreshTime());
        sendData.put("ad_i_s", Manager.getInstance().getAdState().isInsertShow());
        return sendData;
    }
}
