/*
 * Callback contract used by RequestExecutor, plus ApiResult, which holds the result code, the
 * parsed response JSON and an optional message. Code 0 means success. Data is null for failures
 * raised by exceptions.
 */
package app.network;

import org.cocos2dx.javascript.JsonUtils;
import org.json.JSONException;
import org.json.JSONObject;

public interface ResponseCallback {
    /**
     * May throw JSONException; RequestExecutor catches it and reports it as an event instead of
     * propagating it.
     */
    void onResponse(ApiResult result) throws JSONException;

    public static class ApiResult {
        private int code;
        private JSONObject data;
        private String message;

        public ApiResult(int code, JSONObject data) {
            this.code = code;
            this.data = data;
        }

        public int getCode() {
            return this.code;
        }

        /**
         * Builds {"code", "message", "response"}, leaving out "response" when data is null.
         */
        public JSONObject toJson() {
            JSONObject jsonObject = new JSONObject();
            JsonUtils.putInt(jsonObject, "code", this.code);
            JsonUtils.putString(jsonObject, "message", this.message);
            if (this.data != null) {
                JsonUtils.putJsonObject(jsonObject, "response", this.data);
            }

            return jsonObject;
        }

        public JSONObject getData() {
            return this.data;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
