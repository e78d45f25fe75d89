/*
 * Receives named events, each with a JSON payload.
 */
package com.hs.ads.base;

import org.json.JSONObject;

public interface IStats {

    void onEvent(String eventName, JSONObject jsonObject);

}
