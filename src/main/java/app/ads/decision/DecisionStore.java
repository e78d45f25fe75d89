/*
 * Parses JSON decision payloads into a DecisionConfig or a PlanItem, hands them to
 * DecisionManager, and saves them in MMKV under two keys. The restore methods replay the saved
 * payloads with isFromCache true, which skips saving and reporting again. applyAiRepository sets
 * the global config. applyDecisionInfo takes the plan6 plan and routes it into one of four AdSlots
 * positions through applyPlanGroup. A missing or malformed piece leads to clearDecisionInfo, which
 * empties the saved string and DecisionManager's decision data.
 */
package app.ads.decision;

import android.text.TextUtils;

import com.zaldetec.juggle.common.utils.ConfigManager;

import app.analytics.EventReporter;
import app.decision.AdEventReporter;
import app.push.decision.AdSlots;
import app.push.decision.DecisionConfig;
import app.push.decision.PlanItem;
import app.push.decision.RuleEntry;

import java.util.HashMap;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.model.push.PushManager;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DecisionStore {
    /**
     * Set at the start of every applyDecisionInfo call, even one that clears. This keeps
     * restoreDecisionInfo from replacing data already set in this process with cached data.
     */
    public static boolean decisionApplied;

    /**
     * Makes applyPlanGroup report its summary only once per process.
     */
    public static boolean summaryApplied;

    /**
     * Tells the script side there is no network by sending an object with open set to true, but
     * only when AdConfig2.isStaticType(false) holds.
     */
    public static void notifyNoNetwork() {
        try {
            if (!AdConfig2.isStaticType(false)) {
                return;
            }
            JSONObject config = new JSONObject();
            config.put("open", true);
            AppActivity.evalString("adxAdNoNetwork", config.toString());
        } catch (Exception e) {
            PushManager.trackPushResult("decision_error61", e.getMessage());
        }
    }

    /**
     * Fills cfg.items from each placement, keyed by p_type, so a later placement with the same
     * p_type replaces an earlier one. Missing keys read as an empty string or 0, and a missing
     * ecpm reads as NaN. A null array leaves cfg untouched, and a malformed element throws
     * JSONException to the caller.
     */
    private static void parsePlacements(DecisionConfig cfg, JSONArray items) throws JSONException {
        if (items == null) {
            return;
        }
        if (cfg.items == null) {
            cfg.items = new HashMap<>();
        }
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            RuleEntry entry = new RuleEntry();
            entry.value = item.optString("pid");
            entry.weight = item.optInt("p_type");
            entry.count = item.optInt("display_type");
            entry.ratio = item.optDouble("ecpm");
            // Only placements with display type 1 are kept
            if (entry.count == 1) {
                cfg.items.put(entry.weight, entry);
            }
        }
    }

    /**
     * Walks the saved string through decision_info and then plan6, the shape saveDecisionInfo
     * writes. It returns null on an empty store, a missing level, a plan that fails
     * matchesCondition, or a parse error, which is also tracked.
     */
    public static PlanItem getSavedPlan6() {
        try {
            ConfigManager config = ConfigManager.getInstance();
            String content = config.getMmkv().getString("key_save_decision_info", "");
            if (TextUtils.isEmpty(content)) {
                return null;
            }
            JSONObject raw = new JSONObject(content);
            if (!raw.has("decision_info")) {
                return null;
            }
            JSONObject info = raw.optJSONObject("decision_info");
            if (null == info || !info.has("plan6")) {
                return null;
            }
            JSONObject plan = info.optJSONObject("plan6");
            return parsePlanInfo(plan);
        } catch (Exception e) {
            PushManager.trackPushResult("decision_error64", e.getMessage());
            return null;
        }
    }

    /**
     * Never returns null. The result maps plan6 to the saved plan's key, or is an empty object
     * when any step of that path is missing or empty.
     */
    public static JSONObject getSavedPlanKeyJson() {
        try {
            ConfigManager config = ConfigManager.getInstance();
            String content = config.getMmkv().getString("key_save_decision_info", "");
            if (TextUtils.isEmpty(content)) {
                return new JSONObject();
            }
            JSONObject raw = new JSONObject(content);
            if (!raw.has("decision_info")) {
                return new JSONObject();
            }
            JSONObject info = raw.optJSONObject("decision_info");
            if (null == info || !info.has("plan6")) {
                return new JSONObject();
            }
            JSONObject plan = info.optJSONObject("plan6");
            if (null == plan || !plan.has("key")) {
                return new JSONObject();
            }
            String key = plan.optString("key");
            if (TextUtils.isEmpty(key)) {
                return new JSONObject();
            }
            JSONObject retJson = new JSONObject();
            retJson.put("plan6", key);
            return retJson;
        } catch (Exception e) {
            PushManager.trackPushResult("decision_error23", e.getMessage());
            return new JSONObject();
        }
    }

    /**
     * A null json clears instead. Otherwise the new config reaches DecisionManager and the ads
     * refresh first. A disabled config then calls AdGate.resetPendingMessages, which releases
     * every queued ad action and opens the gate. Only fresh data is saved and reported, so a
     * replay from cache does not rewrite storage. Parse errors in the placements propagate as
     * JSONException.
     */
    public static void applyAiRepository(JSONObject json, boolean isFromCache) throws JSONException {
        if (null == json) {
            clearAiRepository();
            return;
        }
        DecisionConfig cfg = new DecisionConfig();
        cfg.mode = json.optInt("show_cross", 0);
        cfg.defaultValue = json.optString("app_token", "");
        cfg.strict = json.optBoolean("is_hit_dmp", false);
        parsePlacements(cfg, json.optJSONArray("placement"));
        app.decision.DecisionManager.setGlobalConfig(cfg);
        AdManager.refreshAds();
        AdManager.refreshAllAds();
        if (!cfg.isEnabled()) {
            AdGate.resetPendingMessages();
        }
        if (!isFromCache) {
            ConfigManager config = ConfigManager.getInstance();
            config.getMmkv().putString("key_save_ai_repository", json.toString());
            AdEventReporter.reportFeatureBags(null, cfg.strict);

            EventReporter.reportSceneResult("decision_ai", app.decision.DecisionManager.getCrossArray());
        }
    }

    /**
     * Copies the plan's JSON fields into a PlanItem under other names: for example, init becomes
     * priority and load becomes weight, the fields AdGate turns into seconds. Missing keys read as
     * an empty string or 0. After parse(), the item is returned only if matchesCondition holds;
     * otherwise the result is null.
     */
    public static PlanItem parsePlanInfo(JSONObject plan) {
        if (null == plan) {
            return null;
        }
        PlanItem pi = new PlanItem();
        pi.slotId = plan.optString("id");
        pi.type = plan.optString("name");
        pi.code = plan.optString("key");
        pi.priority = plan.optInt("init");
        pi.weight = plan.optInt("load");
        pi.hitCount = plan.optInt("adType");
        pi.rawParams = plan.optString("pid");
        pi.showCount = plan.optInt("back");
        pi.impressionCount = plan.optInt("game");
        pi.label = plan.optString("type");

        pi.invert = plan.optInt("dc");
        pi.rawRange = plan.optString("plan");
        pi.clickCount = plan.optInt("forceAdx");
        pi.parse();
        if (pi.matchesCondition()) {
            return pi;
        }
        return null;
    }

    /**
     * A missing level, a plan rejected by parsePlanInfo, or any exception clears both the saved
     * decision and DecisionManager's data.
     */
    public static void applyDecisionInfo(JSONObject json, boolean isFromCache) {
        try {
            decisionApplied = true;
            if (null == json) {
                clearDecisionInfo();
                return;
            }
            JSONObject decisionInfo = json.optJSONObject("decision_info");
            if (null == decisionInfo) {
                clearDecisionInfo();
                return;
            }
            if (!decisionInfo.has("plan6")) {
                clearDecisionInfo();
                return;
            }
            JSONObject planJson = decisionInfo.optJSONObject("plan6");
            if (null == planJson) {
                clearDecisionInfo();
                return;
            }
            PlanItem plan = parsePlanInfo(planJson);
            if (null == plan) {
                clearDecisionInfo();
                return;
            }
            // Label online fills the first slot, offline the second and all the third; type
            // compare is checked only when no label matches, and fills the fourth. A plan matching
            // none of these applies nothing and leaves the earlier slots in place, yet it is still
            // saved when fresh.
            if (TextUtils.equals(plan.label, "online")) {
                applyPlanGroup(plan, null, null, null);
            } else if (TextUtils.equals(plan.label, "offline")) {
                applyPlanGroup(null, plan, null, null);
            } else if (TextUtils.equals(plan.label, "all")) {
                applyPlanGroup(null, null, plan, null);
            } else if (TextUtils.equals(plan.type, "compare")) {
                applyPlanGroup(null, null, null, plan);
            }

            // Only the plan6 object is passed on; saveDecisionInfo wraps it again so that
            // getSavedPlan6 and restoreDecisionInfo can read it back.
            if (!isFromCache) {
                saveDecisionInfo(planJson);
            }
        } catch (Exception e) {
            clearDecisionInfo();
            PushManager.trackPushResult("decision_error5", e.getMessage());
        }
    }

    /**
     * Replays the saved repository with isFromCache true. An empty store does nothing, and
     * unreadable JSON clears both the store and the global config.
     */
    public static void restoreAiRepository() {
        ConfigManager config = ConfigManager.getInstance();
        String json = config.getMmkv().getString("key_save_ai_repository", "");
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            applyAiRepository(new JSONObject(json), true);
        } catch (Exception e) {
            PushManager.trackPushResult("decision_error24", e.getMessage());
            clearAiRepository();
        }
    }

    /**
     * Skipped once applyDecisionInfo has run in this process, so fresh data is never overwritten
     * from the cache.
     */
    public static void restoreDecisionInfo() {
        try {
            if (decisionApplied) {
                return;
            }
            ConfigManager config = ConfigManager.getInstance();
            String json = config.getMmkv().getString("key_save_decision_info", "");
            if (TextUtils.isEmpty(json)) {
                return;
            }
            applyDecisionInfo(new JSONObject(json), true);
        } catch (Exception e) {
            PushManager.trackPushResult("decision_error21", e.getMessage());
            clearDecisionInfo();
        }
    }

    /**
     * Wraps the plan under decision_info and then plan6, and overwrites the saved decision string;
     * failures are tracked, not thrown.
     */
    public static void saveDecisionInfo(JSONObject plan) {
        try {
            JSONObject raw = new JSONObject();
            JSONObject decision = new JSONObject();
            decision.put("plan6", plan);
            raw.put("decision_info", decision);
            ConfigManager config = ConfigManager.getInstance();
            config.getMmkv().putString("key_save_decision_info", raw.toString());
        } catch (Exception e) {
            PushManager.trackPushResult("decision_error78", e.getMessage());
        }
    }

    /**
     * Writes an empty string instead of removing the key; the restore path treats both the same
     * because it checks TextUtils.isEmpty.
     */
    public static void clearAiRepository() {
        ConfigManager config = ConfigManager.getInstance();
        config.getMmkv().putString("key_save_ai_repository", "");
        app.decision.DecisionManager.setGlobalConfig(null);
    }

    /**
     * Also passes null to both reporters.
     */
    private static void clearDecisionInfo() {
        ConfigManager config = ConfigManager.getInstance();
        config.getMmkv().putString("key_save_decision_info", "");
        app.decision.DecisionManager.setDecisionData(null);
        AdEventReporter.reportAdWayNums(null);
        EventReporter.reportLiveEvent(null);
    }

    /**
     * Each argument goes to one AdSlots position, and applyDecisionInfo passes one plan with three
     * nulls. All four null clears the decision.
     */
    public static void applyPlanGroup(PlanItem leftItem, PlanItem rightItem, PlanItem overrideItem, PlanItem fallbackItem) {
        try {
            if (null == leftItem && null == rightItem && null == overrideItem && null == fallbackItem) {
                clearDecisionInfo();
                return;
            }
            AdSlots slots = new AdSlots();
            slots.leftItem = leftItem;
            slots.rightItem = rightItem;
            slots.overrideItem = overrideItem;
            slots.fallbackItem = fallbackItem;
            app.decision.DecisionManager.setDecisionData(slots);
            // The summary is reported only for the first applied plan group
            if (!summaryApplied) {
                summaryApplied = true;
                AdEventReporter.reportAdWayNums(slots);
                EventReporter.reportLiveEvent(slots.getCodes());
            }
        } catch (Exception e) {
            clearDecisionInfo();
            PushManager.trackPushResult("decision_error52", e.getMessage());
        }
    }
}
