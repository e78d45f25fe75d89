/*
 * Callback that receives a Result2 holding the result code, response code and message, the raw
 * response JSON, and an error message added after construction; onResponse may throw JSONException
 * to its caller.
 */
package org.cocos2dx.javascript.network.v2;

import org.cocos2dx.javascript.JSONUtils;
import org.json.JSONException;
import org.json.JSONObject;

public interface JResponse2 {
    void onResponse(Result2 result) throws JSONException;

    public class Result2 {//返回值
        private int code;
        private int responseCode;
        private String responseMsg;
        private String errorMsg;
        private JSONObject originJson;

        /**
         * errorMsg is not set here and stays null until setErrorMsg is called.
         */
        public Result2(int code, int responseCode, String responseMsg, JSONObject originJson) {
            this.code = code;
            this.responseCode = responseCode;
            this.responseMsg = responseMsg;
            this.originJson = originJson;
        }

        /**
         * @remark 获取返回码
         */
        public int getCode() {
            return code;
        }


        /**
         * @remark {"code":..., "message":..., "response":{...}}
         */
        public JSONObject getErrorJson() {
            // Builds a new object on each call from code and errorMsg; the raw response is nested
            // under "response" only when originJson is non-null, so callers cannot rely on that
            // key.
            JSONObject errorJson = new JSONObject();
            JSONUtils.putIntJo(errorJson, "code", code);
            JSONUtils.putStringJo(errorJson, "message", errorMsg);
            if (originJson != null) {
                JSONUtils.putJsonObjectJo(errorJson, "response", originJson);
            }
            return errorJson;
        }


        public String getErrorMsg() {
            return errorMsg;
        }

        /**
         * @return 原始JSON
         */
        public JSONObject getOriginJson() {
            return originJson;
        }


        public int getResponseCode() {
            return responseCode;
        }


        public String getResponseMsg() {
            return responseMsg;
        }

        public void setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
        }
    }
}
