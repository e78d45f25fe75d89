/*
 * Callback contract for a finished request: the handler receives a Result holding a numeric code,
 * an optional message and the raw response JSON.
 */
package org.cocos2dx.javascript.network;

import org.cocos2dx.javascript.JSONUtils;
import org.json.JSONException;
import org.json.JSONObject;

public interface JResponse {
    public class Result {
        private int code;
        private String errorMsg;

        private JSONObject originJson;

        public Result(int code, JSONObject originJson) {
            this.code = code;
            this.originJson = originJson;
        }

        public int getCode() {
            return code;
        }

        /**
         * Builds a new object on each call with code and message, adding the raw response under
         * "response" only when one was given.
         */
        public JSONObject getErrorJson() {
            JSONObject json = new JSONObject();
            JSONUtils.putIntJo(json, "code", code);
            JSONUtils.putStringJo(json, "message", errorMsg);
            if(originJson != null) {
                JSONUtils.putJsonObjectJo(json, "response", originJson);
            }
            return json;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        public JSONObject getOriginJson() {
            return originJson;
        }

        public void setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
        }
    }

    /**
     * Implementations may throw JSONException, so callers must handle it.
     */
    void onResponse(Result result) throws JSONException;
}
