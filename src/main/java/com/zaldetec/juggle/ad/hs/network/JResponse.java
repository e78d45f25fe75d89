/*
 * Callback that JNetworkClient runs once per connect, with a code and the parsed reply JSON. The
 * JSON is null for local failures.
 */
package com.zaldetec.juggle.ad.hs.network;

import org.json.JSONException;
import org.json.JSONObject;

public interface JResponse {
    void onResponse(Result response) throws JSONException;

    class Result {
        private int code;
        private JSONObject originJson;

        /**
         * code is NO_ERROR, a JNetworkCode failure value, or the server's own status.
         */
        public Result(int code, JSONObject json) {
            this.code = code;
            originJson = json;
        }

        public int getCode() {
            return code;
        }

        public JSONObject getOriginJson() {
            return originJson;
        }
    }
}
