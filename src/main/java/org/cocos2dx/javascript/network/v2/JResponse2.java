package org.cocos2dx.javascript.network.v2;

import org.cocos2dx.javascript.JSONUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the request result; the implementation may throw JSONException.
 */
public interface JResponse2 {
    void onResponse(Result2 result) throws JSONException;

    public class Result2 {//返回值
        private int code2;
        private int responseCode;
        private String responseMsg;
        private String errorMsg;
        private JSONObject originJson2;

        /**
         * errorMsg is not set here and stays null until setErrorMsg is called.
         */
        public Result2(int code, int responseCode1, String responseMsg, JSONObject originJson) {
            this.code2 = code;
            this.responseCode = responseCode1;
            this.responseMsg = responseMsg;
            this.originJson2 = originJson;
        }

        /**
         * @remark 获取返回码
         */
        public int getCode() {
            return code2;
        }


        /**
         * @remark {"code":..., "message":..., "response":{...}}
         */
        public JSONObject getErrorJson() {
            // Builds {"code","message","response"}; "response" is left out when there was no
            // original JSON, and "message" carries errorMsg.
            JSONObject errorJson = new JSONObject();
            JSONUtils.putIntJo(errorJson, "code", code2);
            JSONUtils.putStringJo(errorJson, "message", errorMsg);
            if (originJson2 != null) {
                JSONUtils.putJsonObjectJo(errorJson, "response", originJson2);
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
            return originJson2;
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
