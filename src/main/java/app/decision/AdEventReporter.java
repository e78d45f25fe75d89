/*
 * Builds analytics events for cross-promotion and mediation ads and sends them through
 * GlDataManager.thinking. Each method fills a JSONObject and tracks it under a fixed event name.
 * Any failure is reported to PushManager.trackPushResult with its own decision_error tag. Decision
 * values come from DecisionManager. setSuperWayNums also writes the collected way codes back to
 * DecisionManager.crossWays, which DecisionManager shares as static state.
 */
package app.decision;

import android.text.TextUtils;

import ad.model.AdSdkSettings;
import adapi.AdData;
import app.push.decision.AdSlots;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import org.cocos2dx.javascript.model.push.PushManager;
import org.json.JSONArray;
import org.json.JSONObject;

public class AdEventReporter {
    /**
     * Records a caught condition. DecisionManager uses code "7060" for a decision payload and
     * "7061" for failures, with the stage flag naming where the failure happened.
     */
    public static void reportCatch(String message, String type, String flag) {
        try {
            JSONObject object = new JSONObject();
            object.put("s_stage", flag);
            object.put("s_catch_msg", message);
            object.put("s_catch_code", type);

            GlDataManager.thinking.eventTracking("s_app_listener_catch", object);
        } catch (Exception error) {
            PushManager.trackPushResult("decision_error42", error.getMessage());
        }
    }

    /**
     * Sends the module chosen for a show. DecisionManager.showAdCross passes yw_ or ww_ values
     * depending on network state.
     */
    public static void reportModuleResult(String type) {
        try {

            DecisionManager.getGlobalConfig();

            JSONObject object = new JSONObject();
            object.put("s_moudle_result", type);

            GlDataManager.thinking.eventTracking("s_moudle_dcsdk_result", object);
        } catch (Exception error) {
            PushManager.trackPushResult("decision_error43", error.getMessage());
        }
    }

    /**
     * Returns before building anything when ad is null. adType 2 is tagged as reward and any other
     * value as insert. The eCPM is revenue times 1000, so a revenue of 0.0025 is reported as 2.5.
     */
    public static void reportAdClick(AdData ad, int adType) {
        JSONObject clickObj = new JSONObject();
        if (ad == null) {
            return;
        }
        try {
            String unitName = ad.getAdUnitId();
            clickObj.put("s_moudle_version", AdSdkSettings.getSdkVersion());
            clickObj.put("s_ad_type", adType == 2 ? "s_ad_type_reward" : "s_ad_type_insert");
            clickObj.put("s_ad_unit", unitName);
            clickObj.put("s_ad_ecpm", ad.getRevenue() * 1000.0);
            clickObj.put("s_ad_source", "network");
            clickObj.put("s_ad_extra_platform", "adx");

            GlDataManager.thinking.eventTracking("s_ad_click_cross", clickObj);


        } catch (Exception error) {
            PushManager.trackPushResult("decision_error68", error.getMessage());
        }
    }

    /**
     * Tags the load as the game-cross plan. The code argument is sent as s_ad_game_way_num.
     */
    public static void reportAdLoadSuccess(int adType, String name, String code) {
        JSONObject object = new JSONObject();

        try {
            object.put("s_ad_type", adType == 2 ? "s_ad_type_reward" : "s_ad_type_insert");
            object.put("s_ad_plan", "s_ad_plan_game_cross");
            object.put("s_ad_unit", name);
            object.put("s_ad_extra_platform", "adx");
            object.put("s_ad_game_way_num", code);

            GlDataManager.thinking.eventTracking("s_ad_load_success_cross", object);
        } catch (Exception error) {
            PushManager.trackPushResult("decision_error40", error.getMessage());
        }
    }

    /**
     * param goes out as s_ad_ready and id as request_id, with the same reward/insert mapping as
     * the other events.
     */
    public static void reportAdShow(int adType, String name, String code, String param, String id) {
        JSONObject object = new JSONObject();
        try {
            object.put("s_ad_type", adType == 2 ? "s_ad_type_reward" : "s_ad_type_insert");
            object.put("s_ad_plan", "s_ad_plan_game_cross");
            object.put("s_ad_unit", name);
            object.put("s_ad_ready", param);
            object.put("request_id", id);
            object.put("s_ad_extra_platform", "adx");
            object.put("s_ad_game_way_num", code);

            GlDataManager.thinking.eventTracking("s_ad_show_action_cross", object);
        } catch (Exception error) {
            PushManager.trackPushResult("decision_error41", error.getMessage());
        }
    }

    /**
     * The way number is the decision value for the current network state, read at call time
     * through the synchronized DecisionManager.getDecisionValue.
     */
    public static void reportAdChange(int adType, boolean param) {
        JSONObject object = new JSONObject();
        try {
            object.put("s_ad_game_way_num", DecisionManager.getDecisionValue(DecisionManager.isNetworkAvailable()));
            object.put("ad_change_type", adType);
            object.put("max_read", param);

            GlDataManager.thinking.eventTracking("ad_ad_adx_cross_change_show", object);
        } catch (Exception error) {
            PushManager.trackPushResult("decision_error38", error.getMessage());
        }
    }

    /**
     * An empty or null code falls back to the online decision value. For example, code "" sends
     * getDecisionValue(true).
     */
    public static void reportFeatureBags(String code, boolean param) {
        JSONObject object = new JSONObject();
        try {
            object.put("s_ad_game_way_num", TextUtils.isEmpty(code) ? DecisionManager.getDecisionValue(true) : code);
            object.put("is_selected", param);

            GlDataManager.thinking.eventTracking("ad_ad_adx_feature_bags_success", object);
        } catch (Exception error) {
            PushManager.trackPushResult("decision_error39", error.getMessage());
        }
    }

    /**
     * Collects the codes in the order left, right, override, fallback. A null AdSlots or a missing
     * item becomes "", which setSuperWayNums then drops.
     */
    public static void reportAdWayNums(AdSlots data) {
        String overrideCode = data != null && data.overrideItem != null ? data.overrideItem.code : "";
        String leftCode = data != null && data.leftItem != null ? data.leftItem.code : "";
        String rightCode = data != null && data.rightItem != null ? data.rightItem.code : "";
        String fallbackCode = data != null && data.fallbackItem != null ? data.fallbackItem.code : "";

        setSuperWayNums(leftCode, rightCode, overrideCode, fallbackCode);
    }

    /**
     * Keeps only non-empty codes, in argument order. For example, ("a", "", "c", null) gives
     * ["a","c"]. The same array is set as the s_ad_crwaynum super property and stored in
     * DecisionManager.crossWays, so later events carry it.
     */
    public static void setSuperWayNums(String code1, String code2, String code3, String code4) {
        try {
            JSONArray codeArr = new JSONArray();
            if (!TextUtils.isEmpty(code1)) {
                codeArr.put(code1);
            }
            if (!TextUtils.isEmpty(code2)) {
                codeArr.put(code2);
            }
            if (!TextUtils.isEmpty(code3)) {
                codeArr.put(code3);
            }
            if (!TextUtils.isEmpty(code4)) {
                codeArr.put(code4);
            }

            JSONObject object = new JSONObject();
            object.put("s_ad_crwaynum", codeArr);
            GlDataManager.setSuperProperties(object);
            DecisionManager.crossWays = codeArr;
        } catch (Exception error) {
            PushManager.trackPushResult("decision_error44", error.getMessage());
        }
    }
}
