/*
 * Reports stages of the A/B request as one tracking event, with the stage name in s_catch_code and
 * the details in s_catch_msg. isEnable is false until something sets it, and callers check it
 * before calling onRequest, onSuccess or onFailure. Each of those builds its message and passes it
 * through onEventUpload, which adds the duration when there is one.
 */
package org.cocos2dx.javascript.hsabtest.monitor;

import com.zaldetec.juggle.common.utils.JsonBuilder;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.renmeria.adqualitysdk.analysis.AdJsonBuilder;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.cocos2dx.javascript.hsabtest.HsAbTestManager;
import org.json.JSONObject;

public class HsAbTestMonitor {

    // 是否在获取 HsAbTest 数据时打点，默认不打点
    public static boolean isEnable;
    private static String EVENT_S_APP_LISTENER_CATCH = "s_app_listener_catch";

    public static void onRequest(JSONObject jsonObject) {
        String msg = "";
        if (jsonObject != null) {
            msg = jsonObject.toString();
        }
        // A cost of 0 makes onEventUpload leave out the duration field.
        onEventUpload("onRequestHsAbTest", msg, 0);
    }

    public static void onFailure(int errCode, String msg, JSONObject jsonObject, long costTime) {
        // String concatenation turns a null msg into the text null, for example
        // "(errCode=500)null".
        onEventUpload("onFailureHsAbTest", "(errCode=" + errCode + ")" + msg, costTime);
    }

    public static void onSuccess(JSONObject jsonOfRequest, long costTime) {
        JsonBuilder jsonBuilder = AdJsonBuilder.getJsonBuilder();
        getRequestAndResponseData(jsonOfRequest, jsonBuilder);
        onEventUpload("onSuccessHsAbTest", jsonBuilder.builder().toString(), costTime);
    }

    private static void onEventUpload(String stage, String msg, long costTimeInMillis) {
        JsonBuilder paramBuilder = new JsonBuilder();
        try {
            paramBuilder.put("s_catch_code", stage);
            paramBuilder.put("s_catch_msg", msg);
            // The duration is sent in seconds with one decimal, rounded half up: 1250 ms gives 1.3
            // and 1249 ms gives 1.2. Zero or negative costs are left out.
            if (costTimeInMillis > 0) {
                try {
                    paramBuilder.put("s_adq_ad_duration", new BigDecimal(costTimeInMillis).divide(new BigDecimal(1000), 1, RoundingMode.HALF_UP).toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            GlDataManager.thinking.eventTracking(EVENT_S_APP_LISTENER_CATCH, paramBuilder.builder());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Request_ holds the way map read before the request. Response is rebuilt from HsAbTestManager
     * at call time, after the success callback has stored or cleared the new data. Null inputs
     * become empty objects, so both keys are still written.
     */
    private static void getRequestAndResponseData(JSONObject dataJsonObj, JsonBuilder paramBuilder) {
        try {
            JSONObject requestData = HsAbTestManager.getInstance().getLocalAbTestKeyValue();
            if (dataJsonObj == null) {
                dataJsonObj = new JSONObject();
            }
            if (requestData == null) {
                requestData = new JSONObject();
            }
            paramBuilder.put("Request_",dataJsonObj);
            paramBuilder.put("Response",requestData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
