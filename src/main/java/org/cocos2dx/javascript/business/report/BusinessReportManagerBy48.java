/*
 * Reports the dynamic strategy request lifecycle (start, success, fail, parse success, parse end)
 * to GlDataManager.thinking, and counts cold starts on the current version code. Each strategy
 * report first checks isAllowReportBusinessBy48 from BusinessReportBase and returns silently when
 * it is false. The events share dynamic_host from GetInfoModel.requestHost, a millisecond
 * wall-clock dynamic_times and dynamic_vid from DynamicSharedPrefsUtils, all read at call time. A
 * failure while building or sending an event is rethrown to the caller as a RuntimeException.
 */
package org.cocos2dx.javascript.business.report;

import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.business.SharedPrefsUtils;
import org.cocos2dx.javascript.business.dynamic.DynamicSharedPrefsUtils;
import org.cocos2dx.javascript.model.GetInfoModel;
import org.json.JSONObject;

public class BusinessReportManagerBy48 extends BusinessReportBase {

    /**
     * Reads the static dynamic_vid on every call, so an updated value shows up in later events.
     */
    private static String getVid(){
       return DynamicSharedPrefsUtils.dynamic_vid;
    }

    /**
     【策略】动态策略数据请求起始
     事件名：s_dynamic_strategy_request_start
     描述：动态策略请求起始
     触发时机：开始请求动态策略的时候上报
     *
     */
    public static void reportRequestStart() {
        if(!isAllowReportBusinessBy48()){
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("dynamic_host", GetInfoModel.requestHost);
            jsonObject.put("dynamic_times", System.currentTimeMillis());
            jsonObject.put("dynamic_vid", getVid());
            GlDataManager.thinking.eventTracking("s_dynamic_strategy_request_start",jsonObject);
        } catch (Exception e) {
            // Any exception, including a JSONException from put, is rethrown unchecked, so the
            // calling thread sees it instead of it being dropped.
            throw new RuntimeException(e);
        }
    }


    /**
     【策略】动态策略数据成功
     事件名：s_dynamic_strategy_request_success
     描述：动态策略请求成功
     触发时机：动态策略请求成功的时候上报
     *
     */
    public static void reportRequestSuccess(JSONObject jsonObject) {
        if(!isAllowReportBusinessBy48()){
            return;
        }
        try {
            JSONObject properties = new JSONObject();
            // A null jsonObject throws here, and the catch wraps that NullPointerException into a
            // RuntimeException.
            properties.put("dynamic_callback_json", jsonObject.toString());
            properties.put("dynamic_host", GetInfoModel.requestHost);
            properties.put("dynamic_times", System.currentTimeMillis());
            properties.put("dynamic_vid", getVid());
            GlDataManager.thinking.eventTracking("s_dynamic_strategy_request_success",properties);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     【策略】动态策略数据失败
     事件名：s_dynamic_strategy_request_fail
     描述：动态策略请求失败
     触发时机：动态策略请求失败的时候上报
     *
     */
    public static void reportRequestFail(JSONObject jsonObject) {
        if(!isAllowReportBusinessBy48()){
            return;
        }
        try {
            JSONObject properties = new JSONObject();
            properties.put("dynamic_callback_json", jsonObject.toString());
            properties.put("dynamic_host", GetInfoModel.requestHost);
            properties.put("dynamic_times", System.currentTimeMillis());
            properties.put("dynamic_vid", getVid());
            GlDataManager.thinking.eventTracking("s_dynamic_strategy_request_fail",properties);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     【策略】动态策略数据解析成功
     事件名：s_dynamic_strategy_request_parse_success
     描述：动态策略请求回调数据解析成功
     触发时机：动态策略请求回调数据解析成功的时候上报
     *
     */
    public static void reportRequestParseSuccess(JSONObject json,String abtest,int adWayNum) {
        if(!isAllowReportBusinessBy48()){
            return;
        }
        try {
            JSONObject properties = new JSONObject();
            // Carries the parsed JSON as text; reportRequestParseEndSuccess sends the same kind of
            // payload under dynamic_data instead.
            properties.put("dynamic_ad_info", json.toString());
            properties.put("dynamic_host", GetInfoModel.requestHost);
            properties.put("dynamic_times", System.currentTimeMillis());
            properties.put("dynamic_abtest", abtest);
            properties.put("dynamic_adwaynum", adWayNum);
            properties.put("dynamic_vid", getVid());
            GlDataManager.thinking.eventTracking("s_dynamic_strategy_request_parse_success",properties);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     【策略】动态策略数据请求回调解析结束
     事件名：s_dynamic_strategy_request_parse_end_success
     描述：动态策略请求回调数据解析成功
     触发时机：动态策略请求回调数据解析成功的时候上报
     *
     */
    public static void reportRequestParseEndSuccess(JSONObject json, String abtest, int adWayNum) {
        if(!isAllowReportBusinessBy48()){
            return;
        }
        try {
            JSONObject properties = new JSONObject();
            properties.put("dynamic_data", json.toString());
            properties.put("dynamic_host", GetInfoModel.requestHost);
            properties.put("dynamic_times", System.currentTimeMillis());
            properties.put("dynamic_abtest", abtest);
            properties.put("dynamic_adwaynum", adWayNum);
            properties.put("dynamic_vid", getVid());
            GlDataManager.thinking.eventTracking("s_dynamic_strategy_request_parse_end_success",properties);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


    //当前版本的冷启动次数
    public static void reportColdStartAppCountByCurrentVersion(){
        int currentVersionCode = SharedPrefsUtils.getCurrentVersionCode();

        // When the stored version matches, a stored count of 3 becomes 4, which is saved and
        // reported.
        if (currentVersionCode == 6782){//版本一致，就需要给缓存的次数 累加1
            int coldStartAppCount = SharedPrefsUtils.getColdStartAppCount()+1;
            SharedPrefsUtils.setColdStartAppCount(coldStartAppCount);
            Map<String, Object> property = new HashMap<>();
            property.put("app_start_count_by_current_version", coldStartAppCount);
            GlDataManager.setSuperProperties(property);
        }else{//直接从0开始进行缓存，需要重置  次数和  versionCode
            // On a first run or a different stored version, the count restarts at 0 and 6782 is
            // stored, so the first start on this version reports 0 and the second reports 1.
            SharedPrefsUtils.setColdStartAppCount(0);
            SharedPrefsUtils.setCurrentVersionCode(6782);
            Map<String, Object> property = new HashMap<>();
            property.put("app_start_count_by_current_version", 0);
            GlDataManager.setSuperProperties(property);
        }
    }
}
