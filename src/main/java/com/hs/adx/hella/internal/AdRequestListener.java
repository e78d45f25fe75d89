/*
 * Receives the result of an AdRequest load: success with the parsed response JSON, or an error
 * tagged NETWORK, BUILD or SERVER with a message.
 */
package com.hs.adx.hella.internal;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public interface AdRequestListener {

    String NETWORK = "Network", BUILD = "BUILD", SERVER = "Server";

    void onAdRequestSuccess(AdDataStatsBean adResponseBean, @NonNull JSONObject jsonObjectExt);

    void onAdRequestError(AdDataStatsBean adResponseBean, String type, String message);
}
