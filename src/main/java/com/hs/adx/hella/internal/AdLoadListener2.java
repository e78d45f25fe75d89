/*
 * Receives an ad load outcome: response JSON on success, or an error category and message on
 * failure.
 */
package com.hs.adx.hella.internal;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public interface AdLoadListener2 {

    void onSuccess(AdLoadResult result, @NonNull JSONObject adJson);

    void onFailure(AdLoadResult result, String code, String msg);

}
