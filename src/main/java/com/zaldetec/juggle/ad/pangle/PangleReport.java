/*
 * Sends ad-request tracking events for interstitial and rewarded ads. Each request-action method
 * first sends an s_ad_request_test event through GlDataManager.thinking with retry number 0. It
 * then sends an ad_load_start event through GlDataManager.PrisaVan, built from a WAdConfig, the ad
 * unit ID and values read from the VSPUtils singleton. Overloads without a WAdConfig pass a newly
 * constructed one. The interstitial and rewarded paths differ only in the ad type string and in
 * which predicted eCPM getter is read.
 */
package com.zaldetec.juggle.ad.pangle;

import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.common.utils.VSPUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import org.json.JSONException;
import org.json.JSONObject;

public class PangleReport {

    /**
     * 贯穿请求串联的本地业务 请求的上报
     *
     * @param adConfig
     * @param adUnitId
     */
    public static void reportBusinessPangleAdLoadStartByInterstitial(WAdConfig adConfig, String adUnitId) {
        // A null adConfig throws inside the try at the ad_network step, and the catch below only
        // prints the trace, so no ad_load_start is sent and nothing reaches the caller.
        JSONObject props = new JSONObject();
        try {
            props.put("s_ad_plan", "s_ad_plan_max");
            props.put("ad_type", "s_ad_type_insert");
            props.put("ad_network", adConfig.networkName);
            props.put("ad_placement", adConfig.networkPlacement);
            props.put("ad_unit_id", adUnitId);
            // This is the interstitial prediction; the rewarded variant reads getRewardPreEcpm
            // instead.
            props.put("pred_ecpm", VSPUtils.getInstance().getInterPreEcpm());
            props.put("keywords", VSPUtils.getInstance().getKeywords());
            VSPUtils.getInstance().putAdSegment(props);
            props.put("s_ad_extra_platform", VSPUtils.getInstance().getExtraPlatform());
            // Reached only after every put succeeds; an exception from any put or from the tracker
            // itself skips or aborts the send and is swallowed by the catch.
            GlDataManager.PrisaVan.hseventTracking("ad_load_start", props);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 贯穿请求串联的本地业务 请求的上报
     *
     * @param adUnitId 广告位ID
     */
    public static void reportBusinessPangleAdLoadStartByReward(WAdConfig adConfig, String adUnitId) {
        JSONObject props = new JSONObject();
        try {
            props.put("s_ad_plan", "s_ad_plan_max");
            props.put("ad_type", "s_ad_type_rewarded");
            props.put("ad_network", adConfig.networkName);
            props.put("ad_placement", adConfig.networkPlacement);
            props.put("ad_unit_id", adUnitId);
            props.put("pred_ecpm", VSPUtils.getInstance().getRewardPreEcpm());
            props.put("keywords", VSPUtils.getInstance().getKeywords());
            VSPUtils.getInstance().putAdSegment(props);
            props.put("s_ad_extra_platform", VSPUtils.getInstance().getExtraPlatform());
            GlDataManager.PrisaVan.hseventTracking("ad_load_start", props);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 请求扔给Max 的请求看数据实现
     *
     * @param adUnitId 广告位ID
     */
    public static void reportBusinessPangleRequestActionTrackByInterstitial(String adUnitId) {
        // Runs first, so s_ad_request_test is recorded even when the load-start report fails, but
        // a non-JSON exception thrown here stops the load-start report from being sent.
        reportInterOrnRequestTest(0);
        // The fresh WAdConfig fills ad_network and ad_placement from its default field values.
        reportBusinessPangleAdLoadStartByInterstitial(new WAdConfig(), adUnitId);
    }


    /**
     * 请求扔给Max 的请求看数据实现
     *
     * @param adUnitId 广告位ID
     */
    public static void reportBusinessPangleRequestActionTrackByReward(String adUnitId) {
        // Same order as the interstitial wrapper, using the rewarded request-test and load-start
        // reports.
        reportRewardPaRequestTest(0);
        reportBusinessPangleAdLoadStartByReward(new WAdConfig(), adUnitId);
    }

    /**
     * 请求扔给Max 的请求看数据实现
     *
     * @param index 广告请求的重试次数
     */
    public static void reportInterOrnRequestTest(int index) {
        JSONObject properties = new JSONObject();
        try {
            // Fixed module version string, sent unchanged with every request-test event.
            properties.put("s_moudle_version", "12.0.1.7_1a322062");
            properties.put("s_ad_type", "s_ad_type_insert");
            properties.put("s_ad_plan", "s_ad_plan_max");
            // index goes out as s_ad_retry_num; every caller here passes 0.
            properties.put("s_ad_retry_num", index);
            properties.put("s_ad_extra_platform", VSPUtils.getInstance().getExtraPlatform());
            // This event goes through GlDataManager.thinking, while ad_load_start goes through
            // PrisaVan. Only JSONException is caught here, so any other exception from VSPUtils or
            // the tracker reaches the caller.
            GlDataManager.thinking.eventTracking("s_ad_request_test", properties);
        } catch (JSONException ignored) {
        }
    }

    /**
     * 请求扔给Max 的请求看数据实现（Rewarded）
     */
    public static void reportRewardPaRequestTest(int index) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("s_moudle_version", "12.0.1.7_1a322062");
            properties.put("s_ad_type", "s_ad_type_rewarded");
            properties.put("s_ad_plan", "s_ad_plan_max");
            properties.put("s_ad_retry_num", index);
            properties.put("s_ad_extra_platform", VSPUtils.getInstance().getExtraPlatform());
            // Same event name as the interstitial variant; only s_ad_type tells the two apart.
            GlDataManager.thinking.eventTracking("s_ad_request_test", properties);
        } catch (JSONException ignored) {
        }
    }

    /**
     * 贯穿请求串联的本地业务 请求的上报
     *
     * @param adUnitId 广告位ID
     */
    public static void reportBusinessPangleRequestActionTrackByInterstitial(WAdConfig adConfig, String adUnitId) {
        // Same sequence as the no-config overload, but the caller's adConfig supplies ad_network
        // and ad_placement.
        reportInterOrnRequestTest(0);
        reportBusinessPangleAdLoadStartByInterstitial(adConfig, adUnitId);
    }


    /**
     * 贯穿请求串联的本地业务 请求的上报
     *
     * @param adUnitId 广告位ID
     */
    public static void reportBusinessPangleRequestActionTrackByReward(WAdConfig adConfig, String adUnitId) {
        reportRewardPaRequestTest(0);
        reportBusinessPangleAdLoadStartByReward(adConfig, adUnitId);
    }


}
