/*
 * Sends analytics events about dynamic ad configuration through GlDataManager.thinking. One method
 * reports which switches the last parse turned on. The other two report load failures of
 * interstitial and rewarded ads that use dynamic unit ids. Those two share one event name and
 * field layout and differ only in where the unit id comes from and in the ad type value.
 */
package com.zaldetec.juggle.ad.almax.business.works;

import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.common.utils.VSPUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicConfigReportHelper {
    public static void parseDynamicConfigStrategySuccess(String json) {
        try {
            //解析json之后已经开启的配置功能
            List<String> allowKeys = DynamicConfigStrategyParseSdk.getDynamicAllowConfigList();
            if(allowKeys.isEmpty()){
                //如果是空的，说明没有开启任何配置开关，不上报
                return;
            }
            JSONObject data = new JSONObject();
            data.put("adwaynum", VSPUtils.getInstance().getAdwaynum());
            // The json string passed in is sent unchanged under "jyid".
            data.put("jyid", json);
            //ab分组
            data.put("abtest", VSPUtils.getInstance().getAbTest());
            //开启的开关
            data.put("allow_config", allowKeys.toString());
            GlDataManager.thinking.eventTracking("s_dynamic_config_parse_json", data);
        } catch (Exception ignored) {

        }
    }

    /**
     * 上报插屏动态单元id的加载失败
     *
     * @param errMsg 失败信息
     */
    public static void reportInterstitialLoadFailByHasSymbols(WAdConfig wAdConfig, String errMsg) {
        JSONObject data = new JSONObject();
        // The unit id goes in its own try, so a JSONException there still lets the remaining
        // fields and the event go out.
        try {
            data.put("s_ad_unit", wAdConfig.interstitial.max.adUnitId);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        try {
            data.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
            data.put("s_ad_type", "s_ad_type_insert");
            data.put("s_ad_msg", errMsg);
            data.put("s_ad_plan", "s_ad_plan_max");
            GlDataManager.thinking.eventTracking("s_ad_load_fail_dynamic", data);
        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

    /**
     * 上报视频动态单元id的加载失败
     *
     * @param errMsg 失败信息
     */
    public static void reportRvLoadFailByHasSymbols(WAdConfig wAdConfig, String errMsg) {
        JSONObject data = new JSONObject();
        // Mirrors the interstitial report but takes the unit id from the reward config.
        try {
            data.put("s_ad_unit", wAdConfig.reward.max.adUnitId);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        try {
            data.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
            // Only this ad type value separates rewarded failures from interstitial ones under the
            // shared event name.
            data.put("s_ad_type", "s_ad_type_rewarded");
            data.put("s_ad_msg", errMsg);
            data.put("s_ad_plan", "s_ad_plan_max");
            GlDataManager.thinking.eventTracking("s_ad_load_fail_dynamic", data);
        } catch (JSONException e) {
            e.printStackTrace();

        }
    }
}
