/*
 * Sends tracking events for the cut-channel CPM request flow: the start of a request, a successful
 * response, a failed response and the success callback. Each public method first asks canReport,
 * which defers to BusinessReportAlgorithmManager's server-supplied flag, and does nothing when it
 * is false. Events go to GlDataManager.thinking as an event name plus an optional JSON payload.
 * Any Exception thrown while building or sending is swallowed, so it never reaches the caller.
 */
package org.cocos2dx.javascript.business.algorithm.report;

import com.zaldetec.juggle.common.utils.AptLog;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import org.cocos2dx.javascript.JSONUtils;
import org.cocos2dx.javascript.business.report.BusinessReportAlgorithmManager;
import org.json.JSONObject;

/**
 * description：卡信道 cpm 相关事件上报
 */
public class AlgorithmCutReportManager {

    /**
     * 是否可以上报
     */
    public static boolean canReport(){
        // Nothing is cached here; the flag is read again on every report.
        return BusinessReportAlgorithmManager.getCanReportFromServer();
    }

    /**
     * 卡信道，cpm成功回调上报
     */
    public static void reportCutCPMCallbackSuccess(){
        try {
            if (canReport()){
                if (AptLog.debug){
                    AptLog.e("reportCutCPMCallbackSuccess");
                }
                // No payload is attached; only the event name is recorded.
                GlDataManager.thinking.theventTracking("s_ad_cut_cpm_callback_success",null);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 卡信道，cpm失败回调上报
     * @param json
     */
    public static void reportCutCPMOnFail(JSONObject json, String step){
        try {
            if (canReport()){
                // The payload always carries step. The failure response is nested under
                // onFailResponse only when json is non-null.
                JSONObject jsonObject=new JSONObject();
                JSONUtils.putStringJo(jsonObject,"step",step);
                if (json!=null){
                    JSONUtils.putJsonObjectJo(jsonObject,"onFailResponse",json);
                }
                if (AptLog.debug){
                    AptLog.e("reportCutCPMOnFail");
                    AptLog.e("reportCutCPMOnFail s_ad_cut_cpm_on_fail json: %s",jsonObject);
                }
                GlDataManager.thinking.theventTracking("s_ad_cut_cpm_on_fail",jsonObject);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 卡信道cpm请求成功返回时
     */
    public static void reportCutCPMOnSuccess(JSONObject json){
        try {
            if (canReport()){
                JSONObject jsonObject=new JSONObject();
                // The response is nested under onSuccessResponse with no null check on json,
                // unlike reportCutCPMOnFail.
                JSONUtils.putJsonObjectJo(jsonObject,"onSuccessResponse",json);
                if (AptLog.debug){
                    AptLog.e("reportCutCPMOnSuccess ");
                    AptLog.e("reportCutCPMOnSuccess  s_ad_cut_cpm_on_success json: %s",jsonObject);
                }
                GlDataManager.thinking.theventTracking("s_ad_cut_cpm_on_success",jsonObject);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 卡信道，开始请求cpm时上报
     */
    public static void reportCutCPMStartRequest(){
        try {
            if (canReport()){
                if (AptLog.debug){
                    AptLog.e("reportCutCPMStartRequest ");
                }
                // Like the success callback, this event is sent with no payload.
                GlDataManager.thinking.eventTracking("s_ad_cut_cpm_start_request",null);
            }
        } catch (Exception e) {
        }
    }
}
