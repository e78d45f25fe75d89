/*
 * Builds JSON payloads for ad moments (click, show success and failure, load success, reward, show
 * retry) and hands them to GlDataManager trackers. Most s_-prefixed events go through the private
 * onEvent, which sends to GlDataManager.thinking.eventTracking and then logs the payload. The
 * ad_load_end and ad_click events instead go to GlDataManager.PrisaVan.hseventTracking with a
 * different, unprefixed key set. statsAdClickEvent and statsAdLoadSuccessEvent each chain a second
 * report after their own, so one call produces two events. A JSONException while building a
 * payload drops only that event; the chained report still runs.
 */
package com.zaldetec.juggle.ad.hs.stats;

import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.ad.hs.mediation.KatAdHSAdapter;
import com.zaldetec.juggle.common.utils.VSPUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.zaldetec.juggle.datareport.core.api.PeDataSDKEvent;
import com.hs.utils.log.Logger;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义埋点事件
 */
public class HSStatsEventHelper {
    private static final String TAG = "HSStatsEventHelper";

    /**
     * 打点
     */
    private static void onEvent(String event, JSONObject data) {
        // The event is handed to the tracker first and logged afterwards, so the log line shows
        // exactly the payload that was passed on.
        GlDataManager.thinking.eventTracking(event, data);
        Logger.i(TAG, "#onEvent[" + event + "]  Info = " + data.toString());
    }

    //-------------------------------- HS 广告统计 Start-------------------------------------
    public static void statsAdClickEvent(String adType, String adUnit, String adSource, String adSceneId, WAdConfig configAdInfo) {
        JSONObject object = new JSONObject();
        try {
            object.put("s_moudle_version", "1.0.3.5");
            object.put("s_ad_plan", "s_ad_plan_hs");
            object.put("s_ad_type", adType);
            object.put("s_ad_source", adSource);
            object.put("s_ad_unit", adUnit);
            object.put("s_ad_sceneid", adSceneId);
            object.put("game_type", VSPUtils.getInstance().getGame_type());
            object.put("game_id", VSPUtils.getInstance().getGame_id());
            // Banner clicks leave out s_ad_id; every other ad type reads the current id from
            // VSPUtils at the moment of the click.
            if (!"s_ad_type_banner".equals(adType)) {
                object.put("s_ad_id", VSPUtils.getInstance().getsAdId());
            }
            onEvent("s_ad_click", object);
        } catch (JSONException e) {

        }
        // This sits outside the try block, so the PrisaVan ad_click report is sent even when
        // building the s_ad_click payload failed.
        reportAdClick(adType, adSceneId, configAdInfo);
    }

    /**
     * adInfo must be non-null, since its networkName and networkPlacement are read directly and
     * only JSONException is caught.
     */
    public static void statsAdDisplayedEvent(String adType, String adSceneId, WAdConfig adInfo) {
        JSONObject object = new JSONObject();
        try {
            object.put("s_moudle_version", "1.0.3.5");
            object.put("s_ad_plan", "s_ad_plan_hs");
            object.put("s_ad_sceneid", adSceneId);
            object.put("s_ad_type", adType);
            object.put("s_ad_source", adInfo.networkName);
            object.put("s_ad_unit", adInfo.networkPlacement);
            object.put("game_type", VSPUtils.getInstance().getGame_type());
            object.put("game_id", VSPUtils.getInstance().getGame_id());
            object.put("s_ad_id", VSPUtils.getInstance().getsAdId());
            onEvent("s_ad_show_success", object);
        } catch (JSONException e) {

        }
    }

    public static void statsAdDisplayedFailedEvent(String adType, String adSceneId, WAdConfig adInfo, String errorInfo, long duration) {
        JSONObject object = new JSONObject();
        try {
            object.put("s_moudle_version", "1.0.3.5");
            object.put("s_ad_msg", errorInfo);
            object.put("s_ad_plan", "s_ad_plan_hs");
            object.put("s_ad_sceneid", adSceneId);
            object.put("s_ad_type", adType);
            object.put("s_ad_source", adInfo.networkName);
            object.put("s_ad_unit", adInfo.networkPlacement);
            // Records what KatAdHSAdapter reports as ready for the same ad type at the moment this
            // show failed.
            object.put("s_other_ad_ready", KatAdHSAdapter.getInstance().getReadyAllByAdType(adType));
            object.put("s_fail_duration", duration);
            onEvent("s_ad_show_fail", object);
        } catch (JSONException e) {

        }
    }

    public static void statsAdLoadEndSuccessEvent(String adType, long startLoadTime, WAdConfig adInfo) {
        JSONObject object = new JSONObject();
        try {
            object.put(PeDataSDKEvent.HS_AD_PLAN, PeDataSDKEvent.AD_PLAN_HS);
            object.put("ad_type", adType);
            object.put("load_status", 1);
            // load_time is elapsed milliseconds, so startLoadTime must be a
            // System.currentTimeMillis() value taken when loading began.
            object.put("load_time", (System.currentTimeMillis() - startLoadTime));
            object.put("ad_network", adInfo.networkName);
            object.put("ad_unit_id", adInfo.adUnitId);
            object.put("ad_placement", adInfo.networkPlacement);
            object.put("error_code", 0);
            // Per-impression revenue is scaled to a per-thousand value and rounded half-up to five
            // decimals, e.g. adRevenue 0.0012345678 becomes 1.2345678 and is sent as the string
            // "1.23457".
            object.put("ecpm", BigDecimal.valueOf(adInfo.adRevenue * 1000.0).setScale(5, RoundingMode.HALF_UP).toString());
            GlDataManager.PrisaVan.hseventTracking("ad_load_end", object);
        } catch (JSONException e) {
        }
    }

    public static void statsAdLoadSuccessEvent(String adType, long startLoadTime, WAdConfig adInfo) {
        JSONObject object = new JSONObject();
        try {
            object.put("s_moudle_version", "1.0.3.5");
            object.put("s_ad_plan", "s_ad_plan_hs");
            object.put("s_ad_type", adType);
            object.put("s_ad_source", adInfo.networkName);
            object.put("s_ad_unit", adInfo.networkPlacement);
            onEvent("s_ad_load_success", object);
        } catch (JSONException e) {

        }
        // Always follows the s_ad_load_success attempt, so a single load success yields both
        // s_ad_load_success and ad_load_end.
        statsAdLoadEndSuccessEvent(adType, startLoadTime, adInfo);
    }

    public static void statsAdRewardedEvent(boolean isRewarded) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("s_ad_type", "s_ad_type_rewarded");
            jo.put("s_moudle_version", "1.0.3.5");
            jo.put("s_ad_rewarded", isRewarded);
            jo.put("s_ad_plan", "s_ad_plan_hs");
            onEvent("s_ad_rewarded", jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void statsAdShowAgainWhenFailEvent(String adType, String adSceneId, String adId, String errorInfo, long time) {
        JSONObject object = new JSONObject();
        try {
            object.put("s_ad_plan", "s_ad_plan_hs");
            object.put("s_ad_sceneid", adSceneId);
            object.put("s_ad_msg", errorInfo);
            object.put("s_fail_duration", time);
            object.put("s_ad_type", adType);
            // Here s_ad_source holds the adId argument rather than a network name as in the other
            // events.
            object.put("s_ad_source", adId);
            onEvent("s_ad_show_again_for_fail", object);
        } catch (JSONException e) {

        }
    }

    /**
     * Mirrors a click for PrisaVan using the config's network, placement and unit id; any
     * Exception is caught here, so a failing config read is printed instead of thrown to the
     * caller.
     */
    private static void reportAdClick(String adType, String adSceneId, WAdConfig configAdInfo) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("ad_network", configAdInfo.networkName);
            jo.put("ad_type", adType);
            jo.put("ad_placement", configAdInfo.networkPlacement);
            jo.put("ad_unit_id", configAdInfo.adUnitId);
            jo.put("ad_scene_id", adSceneId);
            if (!"s_ad_type_banner".equals(adType)) {
                jo.put("s_ad_id", VSPUtils.getInstance().getsAdId());
            }
            GlDataManager.PrisaVan.hseventTracking("ad_click", jo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //-------------------------------- HS 广告统计 End-------------------------------------
}
