/*
 * Builds analytics events for interstitial, rewarded and banner ads served through the AppLovin
 * MAX SDK, and hands each one to GlDataManager.thinking.eventTracking. Most methods either fill a
 * JSONObject the caller passes in or create a fresh one. They write a shared set of keys (module
 * version, ad type, plan, unit, scene, game type and game id), then send the object under a fixed
 * event name or under the name chosen by resolveShowActionEvent. Show-action and ready reports
 * also add cut data from AdCutStats and a cold-start count from ConfigManager's key-value store,
 * and the plan2 and plan4 ready reports poll the ready state of several interstitial managers. The
 * only shared mutable state is the static channelId, which resolveShowActionEvent fills lazily and
 * the show-fail reports read.
 */
package ad.events;

import ads.floor.AdCutStats;
import ads.floor.AdShowGate;

import android.os.SystemClock;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.zaldetec.juggle.common.utils.EventParamBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.ConfigManager;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import ad.dispatch.AdController;
import ad.model.AdSdkSettings;
import app.ads.interstitial.MaxInterstitialManager;
import app.interstitial.MaxInterstitialManager2;
import app.interstitial.TwoOrnInterstitialAdMaxManager;
import app.interstitial.FourOrnInterstitialAdMaxManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members and no instances. Each call builds its payload on the calling thread
 * and then passes it to eventTracking.
 */
public class AdEventReporter {

    /**
     * Holds the A/B test code cached by resolveShowActionEvent. The show-fail reports read this
     * field directly and never refill it, so their bx5 gate sees whatever resolveShowActionEvent
     * last stored, or the initial value if that method has not run yet.
     */
    static String channelId = "";

    // ====================================================================
    // Helper methods
    // ====================================================================

    public static void fillAdId(String eventName, JSONObject jsonObject) {
        // The eventName argument is not read, so the result is the same for every event:
        // ConfigManager's ad id is written under s_ad_id, replacing any earlier value. A
        // JSONException is printed rather than rethrown, so the caller still goes on to send its
        // event.
        try {
            jsonObject.put("s_ad_id", ConfigManager.getInstance().getAdId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Value written to s_ad_cache_num by reportInterstitialPlan4Ready. The base is 1, or 2 when
     * MaxInterstitialManager2.isReady is true, and each further true check adds 1, so the result
     * lies between 1 and 4. For example, isReady true, isInterstitialReady false and isCacheReady
     * true give 2 + 0 + 1 = 3.
     */
    private static int countInterstitialCache() {
        int count = MaxInterstitialManager2.getInstance().isReady() ? 2 : 1;
        if (MaxInterstitialManager.getInstance().isAdReady()) {
            count++;
        }
        // Like the FourOrn check in countCachedAdsBackup, this unboxes a Boolean. A null result
        // throws NullPointerException, and reportInterstitialPlan4Ready catches only
        // JSONException, so the exception reaches its caller.
        if (TwoOrnInterstitialAdMaxManager.getInstance().isAdReady().booleanValue()) {
            count++;
        }
        return count;
    }

    /**
     * Same formula as countInterstitialCache, with FourOrnInterstitialAdMaxManager.isReady in
     * place of the TwoOrn check. Also ranges from 1 to 4, and is used by
     * reportInterstitialPlan2Ready.
     */
    private static int countCachedAdsBackup() {
        int count = MaxInterstitialManager2.getInstance().isReady() ? 2 : 1;
        if (MaxInterstitialManager.getInstance().isAdReady()) {
            count++;
        }
        // isReady returns a Boolean, and a null result throws NullPointerException on
        // booleanValue().
        if (FourOrnInterstitialAdMaxManager.getInstance().isReady().booleanValue()) {
            count++;
        }
        return count;
    }

    /**
     * 返回广告展示行为事件名称：命中 _s_impression_error 场景时走 s_ad_show_action_extra。
     */
    public static String resolveShowActionEvent(String sceneId) {
        // The A/B code is fetched once and cached in channelId. TextUtils.isEmpty treats null and
        // "" alike, so if ConfigManager returns either, the field stays empty and the lookup is
        // repeated on the next call.
        if (TextUtils.isEmpty(channelId)) {
            channelId = ConfigManager.getInstance().getAbTestCode();
        }
        // The extra event name needs all three conditions: the cached code passes
        // AdShowGate.isBx5Abtest, sceneId is non-empty, and sceneId contains the marker. For
        // example, with the gate true, a sceneId of "level3_s_impression_error" gives
        // s_ad_show_action_extra, while "level3" or a null sceneId gives s_ad_show_action.
        if (AdShowGate.isBx5Abtest(channelId)
                && !TextUtils.isEmpty(sceneId)
                && sceneId.contains("_s_impression_error")) {
            return "s_ad_show_action_extra";
        }
        return "s_ad_show_action";
    }

    /**
     * Returns true only when the current A/B code equals one of the listed literal codes, compared
     * with StringUtils.isEqual. The code is fetched from ConfigManager on every call rather than
     * taken from channelId, so a change in ConfigManager is seen at once.
     */
    public static boolean isBxChannel() {
        String abTest = ConfigManager.getInstance().getAbTestCode();
        return StringUtils.isEqual(abTest, "bx6132us")
                || StringUtils.isEqual(abTest, "bx6132us")
                || StringUtils.isEqual(abTest, "bx6132jkc")
                || StringUtils.isEqual(abTest, "bx6132other")
                || StringUtils.isEqual(abTest, "bx6133us")
                || StringUtils.isEqual(abTest, "bx6133us")
                || StringUtils.isEqual(abTest, "bx6133jkc")
                || StringUtils.isEqual(abTest, "bx6133other");
    }

    /**
     * Adds a request code under "extra" only on the channels accepted by isBxChannel. rewardAd
     * reads getRewardReqCode, interstitialAd reads getReqCode, and any other ad type adds nothing.
     * A null jsonObject or an empty code skips the write. Every exception, JSONException included,
     * is swallowed, so callers can call this before their send without a failure here stopping the
     * event.
     */
    public static void attachExtraInfo(AdSdkSettings.AdType adType, String adUnitId, JSONObject jsonObject) {
        try {
            // Checked first, so on other channels no request-code lookup reaches ConfigManager at
            // all.
            if (!isBxChannel()) return;
            if (AdSdkSettings.AdType.rewardAd == adType) {
                String reqCodeReward = ConfigManager.getInstance().getRewardReqCode(adUnitId);
                if (StringUtils.isNotEmpty(reqCodeReward) && jsonObject != null) {
                    // put replaces any "extra" value the caller's object already held.
                    jsonObject.put("extra", reqCodeReward);
                }
            } else if (AdSdkSettings.AdType.interstitialAd == adType) {
                String reqCodeInter = ConfigManager.getInstance().getReqCode(adUnitId);
                if (StringUtils.isNotEmpty(reqCodeInter) && jsonObject != null) {
                    jsonObject.put("extra", reqCodeInter);
                }
            }
        } catch (Exception ignored) {
        }
    }

    // ====================================================================
    // Interstitial event reporting methods
    // ====================================================================

    public static void fillInterstitialUserInfo(JSONObject jsonObject, String unitId, String sceneId, String network) {
        // Mutates the caller's jsonObject in place and then sends it, so any keys already on it go
        // out too. The event name comes from resolveShowActionEvent(sceneId), so a sceneId
        // containing the impression-error marker is routed to the extra event when the bx5 gate
        // passes. A JSONException stops the remaining puts and the send, and is only printed.
        try {
            jsonObject.put("s_ad_type", "s_ad_type_insert");
            jsonObject.put("s_ad_unit", unitId);
            jsonObject.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
            // Android's JSONObject.put removes the key when the value is null, so a null sceneId,
            // unitId or network leaves that key out of the event instead of sending a null.
            jsonObject.put("s_ad_sceneid", sceneId);
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            jsonObject.put("s_net_work", network);
            jsonObject.put("s_ad_userway", ConfigManager.getInstance().getString2("s_ad_numway", "n"));
            // The cold-start count is read from the store returned by getMmkv. It falls back to 0
            // when "clodStarNum" has never been written, so a first launch reports 0.
            jsonObject.put("s_clod_start_num", ConfigManager.getInstance().getMmkv().getInt("clodStarNum", 0));
            jsonObject.put("game_type", ConfigManager.getInstance().getGameType());
            jsonObject.put("game_id", ConfigManager.getInstance().getGameId());
            String showEvent = resolveShowActionEvent(sceneId);
            // fillAdId writes s_ad_id from ConfigManager. The event name passed to it does not
            // change what it writes.
            fillAdId(showEvent, jsonObject);
            // Cut fields from AdCutStats are added last, just before sending, so they go out in
            // the same event as the fields above. This variant uses fillInterstitialCutInfo with
            // no manager; the ready variants instead pass the manager whose ad became ready.
            AdCutStats.fillInterstitialCutInfo(jsonObject);
            GlDataManager.thinking.eventTracking(showEvent, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as fillInterstitialUserInfo, but also records the caller's showCount as
     * s_ad_show_times and tags the load path as "plan0" under s_ad_loadnum.
     */
    public static void fillInterstitialShowAction(JSONObject jsonObject, String unitId, String sceneId, int showCount, String network) {
        try {
            jsonObject.put("s_ad_type", "s_ad_type_insert");
            jsonObject.put("s_ad_unit", unitId);
            jsonObject.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
            jsonObject.put("s_ad_sceneid", sceneId);
            jsonObject.put("s_ad_show_times", showCount);
            jsonObject.put("s_ad_userway", ConfigManager.getInstance().getString2("s_ad_numway", "n"));
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            jsonObject.put("s_net_work", network);
            jsonObject.put("s_ad_loadnum", "plan0");
            jsonObject.put("s_clod_start_num", ConfigManager.getInstance().getMmkv().getInt("clodStarNum", 0));
            jsonObject.put("game_type", ConfigManager.getInstance().getGameType());
            jsonObject.put("game_id", ConfigManager.getInstance().getGameId());
            String showEvent = resolveShowActionEvent(sceneId);
            fillAdId(showEvent, jsonObject);
            AdCutStats.fillInterstitialCutInfo(jsonObject);
            GlDataManager.thinking.eventTracking(showEvent, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Ready report for the MaxInterstitialManager2 path. It marks s_ad_ready as "ready", records
     * readyDuration as s_ad_loadingtime in whatever unit the caller measured it, and tags the path
     * "plan0". The event name still goes through resolveShowActionEvent, so ready events can also
     * be routed to the extra name.
     */
    public static void fillInterstitialReadyAction(JSONObject jsonObject, String unitId, String sceneId, int showCount, String network, long readyDuration) {
        try {
            jsonObject.put("s_ad_type", "s_ad_type_insert");
            jsonObject.put("s_ad_unit", unitId);
            jsonObject.put("s_ad_sceneid", sceneId);
            jsonObject.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            jsonObject.put("s_ad_ready", "ready");
            jsonObject.put("s_ad_show_times", showCount);
            jsonObject.put("s_net_work", network);
            jsonObject.put("s_ad_loadingtime", readyDuration);
            jsonObject.put("s_ad_loadnum", "plan0");
            jsonObject.put("s_ad_userway", ConfigManager.getInstance().getString2("s_ad_numway", "n"));
            jsonObject.put("s_clod_start_num", ConfigManager.getInstance().getMmkv().getInt("clodStarNum", 0));
            jsonObject.put("game_type", ConfigManager.getInstance().getGameType());
            jsonObject.put("game_id", ConfigManager.getInstance().getGameId());
            String showEvent = resolveShowActionEvent(sceneId);
            fillAdId(showEvent, jsonObject);
            // The manager passed here goes with the plan tag: plan0 uses MaxInterstitialManager2,
            // while fillInterstitialPlan1Ready pairs plan1 with MaxInterstitialManager. Keep the
            // two in step if either changes.
            AdCutStats.fillInterstitialCutInfoByAd(jsonObject, MaxInterstitialManager2.getInstance());
            GlDataManager.thinking.eventTracking(showEvent, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Smallest of the interstitial show fills: no show count, ready flag or load-plan tag. The
     * event-name choice, ad id and cut info are the same as in the other fill methods.
     */
    public static void fillInterstitialAction(JSONObject jsonObject, String unitId, String sceneId, String network) {
        try {
            jsonObject.put("s_ad_type", "s_ad_type_insert");
            jsonObject.put("s_ad_unit", unitId);
            jsonObject.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
            jsonObject.put("s_ad_sceneid", sceneId);
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            jsonObject.put("s_net_work", network);
            jsonObject.put("s_ad_userway", ConfigManager.getInstance().getString2("s_ad_numway", "n"));
            jsonObject.put("s_clod_start_num", ConfigManager.getInstance().getMmkv().getInt("clodStarNum", 0));
            jsonObject.put("game_type", ConfigManager.getInstance().getGameType());
            jsonObject.put("game_id", ConfigManager.getInstance().getGameId());
            String showEvent = resolveShowActionEvent(sceneId);
            fillAdId(showEvent, jsonObject);
            AdCutStats.fillInterstitialCutInfo(jsonObject);
            GlDataManager.thinking.eventTracking(showEvent, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * plan1 counterpart of fillInterstitialShowAction. Among the written values, only s_ad_loadnum
     * differs.
     */
    public static void fillInterstitialPlan1Action(JSONObject jsonObject, String unitId, String sceneId, int showCount, String network) {
        try {
            jsonObject.put("s_ad_type", "s_ad_type_insert");
            jsonObject.put("s_ad_unit", unitId);
            jsonObject.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
            jsonObject.put("s_ad_sceneid", sceneId);
            jsonObject.put("s_ad_show_times", showCount);
            jsonObject.put("s_ad_userway", ConfigManager.getInstance().getString2("s_ad_numway", "n"));
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            jsonObject.put("s_net_work", network);
            jsonObject.put("s_ad_loadnum", "plan1");
            jsonObject.put("s_ad_userway", ConfigManager.getInstance().getString2("s_ad_numway", "n"));
            jsonObject.put("s_clod_start_num", ConfigManager.getInstance().getMmkv().getInt("clodStarNum", 0));
            jsonObject.put("game_type", ConfigManager.getInstance().getGameType());
            jsonObject.put("game_id", ConfigManager.getInstance().getGameId());
            String showEvent = resolveShowActionEvent(sceneId);
            fillAdId(showEvent, jsonObject);
            AdCutStats.fillInterstitialCutInfo(jsonObject);
            GlDataManager.thinking.eventTracking(showEvent, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * plan1 ready report with the same keys as fillInterstitialReadyAction, except that
     * s_ad_loadnum is "plan1" and the cut data is taken from MaxInterstitialManager.
     */
    public static void fillInterstitialPlan1Ready(JSONObject jsonObject, String unitId, String sceneId, int showCount, String network, long readyDuration) {
        try {
            jsonObject.put("s_ad_type", "s_ad_type_insert");
            jsonObject.put("s_ad_unit", unitId);
            jsonObject.put("s_ad_sceneid", sceneId);
            jsonObject.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            jsonObject.put("s_ad_ready", "ready");
            jsonObject.put("s_ad_show_times", showCount);
            jsonObject.put("s_net_work", network);
            jsonObject.put("s_ad_loadingtime", readyDuration);
            jsonObject.put("s_ad_loadnum", "plan1");
            jsonObject.put("s_ad_userway", ConfigManager.getInstance().getString2("s_ad_numway", "n"));
            jsonObject.put("s_clod_start_num", ConfigManager.getInstance().getMmkv().getInt("clodStarNum", 0));
            jsonObject.put("game_type", ConfigManager.getInstance().getGameType());
            jsonObject.put("game_id", ConfigManager.getInstance().getGameId());
            String showEvent = resolveShowActionEvent(sceneId);
            fillAdId(showEvent, jsonObject);
            AdCutStats.fillInterstitialCutInfoByAd(jsonObject, MaxInterstitialManager.getInstance());
            GlDataManager.thinking.eventTracking(showEvent, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh s_ad_click event from the MaxAd's network, unit, creative and review-creative
     * ids. maxAd must be non-null: its getters run inside the try and only JSONException is
     * caught, so a null ad throws NullPointerException to the caller. No A/B routing or AdCutStats
     * data applies to clicks.
     */
    public static void reportInterstitialClick(MaxAd maxAd, String sceneId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            jsonObject.put("s_ad_type", "s_ad_type_insert");
            jsonObject.put("s_ad_source", maxAd.getNetworkName());
            jsonObject.put("s_ad_unit", maxAd.getAdUnitId());
            jsonObject.put("s_ad_create_id", maxAd.getCreativeId());
            jsonObject.put("s_ad_review_id", maxAd.getAdReviewCreativeId());
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            jsonObject.put("s_ad_sceneid", sceneId);
            jsonObject.put("game_type", ConfigManager.getInstance().getGameType());
            jsonObject.put("game_id", ConfigManager.getInstance().getGameId());
            // The ad id is read straight from ConfigManager here instead of through fillAdId; the
            // value written is the same.
            jsonObject.put("s_ad_id", ConfigManager.getInstance().getAdId());
            GlDataManager.thinking.eventTracking("s_ad_click", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same payload and event as reportInterstitialClick. A null sceneId drops s_ad_sceneid from
     * the event.
     */
    public static void reportInterstitialClickSimple(MaxAd maxAd, String sceneId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            jsonObject.put("s_ad_type", "s_ad_type_insert");
            jsonObject.put("s_ad_source", maxAd.getNetworkName());
            jsonObject.put("s_ad_unit", maxAd.getAdUnitId());
            jsonObject.put("s_ad_create_id", maxAd.getCreativeId());
            jsonObject.put("s_ad_review_id", maxAd.getAdReviewCreativeId());
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            jsonObject.put("s_ad_sceneid", sceneId);
            jsonObject.put("game_type", ConfigManager.getInstance().getGameType());
            jsonObject.put("game_id", ConfigManager.getInstance().getGameId());
            jsonObject.put("s_ad_id", ConfigManager.getInstance().getAdId());
            GlDataManager.thinking.eventTracking("s_ad_click", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same s_ad_click payload as reportInterstitialClick, built from a new object on each call, so
     * nothing carries over between clicks.
     */
    public static void reportInterstitialClickScene(MaxAd maxAd, String sceneId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            jsonObject.put("s_ad_type", "s_ad_type_insert");
            jsonObject.put("s_ad_source", maxAd.getNetworkName());
            jsonObject.put("s_ad_unit", maxAd.getAdUnitId());
            jsonObject.put("s_ad_create_id", maxAd.getCreativeId());
            jsonObject.put("s_ad_review_id", maxAd.getAdReviewCreativeId());
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            jsonObject.put("s_ad_sceneid", sceneId);
            jsonObject.put("game_type", ConfigManager.getInstance().getGameType());
            jsonObject.put("game_id", ConfigManager.getInstance().getGameId());
            jsonObject.put("s_ad_id", ConfigManager.getInstance().getAdId());
            GlDataManager.thinking.eventTracking("s_ad_click", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same click payload again. The ad type is fixed to s_ad_type_insert, so rewarded clicks go
     * through reportRewardedClick to be told apart.
     */
    public static void reportInterstitialClickPlain(MaxAd maxAd, String sceneId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            jsonObject.put("s_ad_type", "s_ad_type_insert");
            jsonObject.put("s_ad_source", maxAd.getNetworkName());
            jsonObject.put("s_ad_unit", maxAd.getAdUnitId());
            jsonObject.put("s_ad_create_id", maxAd.getCreativeId());
            jsonObject.put("s_ad_review_id", maxAd.getAdReviewCreativeId());
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            jsonObject.put("s_ad_sceneid", sceneId);
            jsonObject.put("game_type", ConfigManager.getInstance().getGameType());
            jsonObject.put("game_id", ConfigManager.getInstance().getGameId());
            jsonObject.put("s_ad_id", ConfigManager.getInstance().getAdId());
            GlDataManager.thinking.eventTracking("s_ad_click", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds load-failure fields to the caller's object and sends it as s_ad_load_fail_test. No
     * MaxAd is involved, so the unit only appears if the caller already put it or attachExtraInfo
     * adds a code.
     */
    public static void reportInterstitialLoadFailTest(JSONObject jsonObject, String errorMsg, String adUnitId) {
        try {
            jsonObject.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
            jsonObject.put("s_ad_type", "s_ad_type_insert");
            jsonObject.put("s_ad_msg", errorMsg);
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            // On channels accepted by isBxChannel, this attaches the interstitial request code for
            // adUnitId under "extra" before sending. It swallows its own errors, so a lookup
            // problem never stops the send. A null errorMsg drops s_ad_msg.
            attachExtraInfo(AdSdkSettings.AdType.interstitialAd, adUnitId, jsonObject);
            GlDataManager.thinking.eventTracking("s_ad_load_fail_test", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same fields, same interstitial extra lookup and same s_ad_load_fail_test event name as
     * reportInterstitialLoadFailTest.
     */
    public static void reportInterstitialLoadFailLog(JSONObject jsonObject, String errorMsg, String adUnitId) {
        try {
            jsonObject.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
            jsonObject.put("s_ad_type", "s_ad_type_insert");
            jsonObject.put("s_ad_msg", errorMsg);
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            attachExtraInfo(AdSdkSettings.AdType.interstitialAd, adUnitId, jsonObject);
            GlDataManager.thinking.eventTracking("s_ad_load_fail_test", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the same failure fields onto the caller's object; a JSONException from a put is
     * printed and nothing is sent.
     */
    public static void reportInterstitialLoadFailSimple(JSONObject jsonObject, String errorMsg, String adUnitId) {
        try {
            jsonObject.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
            jsonObject.put("s_ad_type", "s_ad_type_insert");
            jsonObject.put("s_ad_msg", errorMsg);
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            attachExtraInfo(AdSdkSettings.AdType.interstitialAd, adUnitId, jsonObject);
            GlDataManager.thinking.eventTracking("s_ad_load_fail_test", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same failure report. Because the caller's object is mutated, reusing it for a later event
     * carries these keys along.
     */
    public static void reportInterstitialLoadFailDetail(JSONObject jsonObject, String errorMsg, String adUnitId) {
        try {
            jsonObject.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
            jsonObject.put("s_ad_type", "s_ad_type_insert");
            jsonObject.put("s_ad_msg", errorMsg);
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            attachExtraInfo(AdSdkSettings.AdType.interstitialAd, adUnitId, jsonObject);
            GlDataManager.thinking.eventTracking("s_ad_load_fail_test", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends s_ad_request_test with the retry count exactly as given, including 0 or negative
     * values. A JSONException is swallowed without printing, so a failed put drops the event
     * silently.
     */
    public static void reportInterstitialRequestRetry(int retryCount) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
            jsonObject.put("s_ad_type", "s_ad_type_insert");
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            jsonObject.put("s_ad_retry_num", retryCount);
            GlDataManager.thinking.eventTracking("s_ad_request_test", jsonObject);
        } catch (JSONException e) {
        }
    }

    /**
     * Same request-retry event and fields as reportInterstitialRequestRetry.
     */
    public static void reportInterstitialRequestRetryNum(int retryCount) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
            jsonObject.put("s_ad_type", "s_ad_type_insert");
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            jsonObject.put("s_ad_retry_num", retryCount);
            GlDataManager.thinking.eventTracking("s_ad_request_test", jsonObject);
        } catch (JSONException e) {
        }
    }

    /**
     * Collects request details into a local object: unit count "one", A/B code, segments and
     * request code. A null interstitialAd gives an empty unit id, and the request code is then
     * looked up with that empty id.
     */
    public static void reportInterstitialRequestDetail(String abTest, MaxInterstitialAd interstitialAd) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
            jsonObject.put("s_ad_type", "s_ad_type_insert");
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            jsonObject.put("s_ad_unit_num", "one");
            jsonObject.put("s_abtest", abTest);
            jsonObject.put("s_ad_keywords", ConfigManager.getInstance().getSegments());
            // appendSegmentInfo writes into this same object right after s_ad_keywords, so any
            // segment keys it adds share this payload.
            ConfigManager.getInstance().appendSegmentInfo(jsonObject);
            jsonObject.put("s_ad_unit", interstitialAd != null ? interstitialAd.getAdUnitId() : "");
            // The null check is repeated so that getReqCode receives "" instead of the code
            // calling getAdUnitId on a null ad.
            String adUnitId = interstitialAd != null ? interstitialAd.getAdUnitId() : "";
            jsonObject.put("s_ad_reqCode", ConfigManager.getInstance().getReqCode(adUnitId));
            // The text is built but never emitted
            new StringBuilder().append("s_ad_request_3810:").append(jsonObject.toString());
        } catch (JSONException e) {
        }
    }

    /**
     * Variant of reportInterstitialRequestDetail that tags s_ad_unit_num as "orn" and records
     * hasNextPlan as the boolean s_is_retry.
     */
    public static void reportInterstitialRetryRequest(String abTest, MaxInterstitialAd interstitialAd, boolean hasNextPlan) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
            jsonObject.put("s_ad_type", "s_ad_type_insert");
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            jsonObject.put("s_ad_unit_num", "orn");
            jsonObject.put("s_abtest", abTest);
            jsonObject.put("s_is_retry", hasNextPlan);
            jsonObject.put("s_ad_keywords", ConfigManager.getInstance().getSegments());
            ConfigManager.getInstance().appendSegmentInfo(jsonObject);
            jsonObject.put("s_ad_unit", interstitialAd != null ? interstitialAd.getAdUnitId() : "");
            String adUnitId = interstitialAd != null ? interstitialAd.getAdUnitId() : "";
            jsonObject.put("s_ad_reqCode", ConfigManager.getInstance().getReqCode(adUnitId));
            // The text is built but never emitted
            new StringBuilder().append("s_ad_request_3810:").append(jsonObject.toString());
        } catch (JSONException e) {
        }
    }

    /**
     * Same s_ad_request_test event as reportInterstitialRequestRetry, with the count passed
     * through unchanged.
     */
    public static void reportInterstitialRequestCount(int retryCount) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
            jsonObject.put("s_ad_type", "s_ad_type_insert");
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            jsonObject.put("s_ad_retry_num", retryCount);
            GlDataManager.thinking.eventTracking("s_ad_request_test", jsonObject);
        } catch (JSONException e) {
        }
    }

    /**
     * Same request-count event again; failures in put are dropped without a trace.
     */
    public static void reportInterstitialRequestMin(int retryCount) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
            jsonObject.put("s_ad_type", "s_ad_type_insert");
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            jsonObject.put("s_ad_retry_num", retryCount);
            GlDataManager.thinking.eventTracking("s_ad_request_test", jsonObject);
        } catch (JSONException e) {
        }
    }

    /**
     * Show-failure event. When the bx5 gate passes, it adds whether another interstitial is ready
     * (AdShowGate.isAdReady) and the caller's elapsedTime as s_fail_duration. The gate reads the
     * cached channelId without refreshing it, so it relies on resolveShowActionEvent having stored
     * the code earlier.
     */
    public static void reportInterstitialShowFail(MaxAd maxAd, String errorMsg, String sceneId, long elapsedTime) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
            jsonObject.put("s_ad_type", "s_ad_type_insert");
            jsonObject.put("s_ad_source", maxAd.getNetworkName());
            jsonObject.put("s_ad_unit", maxAd.getAdUnitId());
            jsonObject.put("s_ad_create_id", maxAd.getCreativeId());
            jsonObject.put("s_ad_review_id", maxAd.getAdReviewCreativeId());
            jsonObject.put("s_ad_msg", errorMsg);
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            jsonObject.put("s_ad_sceneid", sceneId);
            if (AdShowGate.isBx5Abtest(channelId)) {
                jsonObject.put("s_other_ad_ready", AdShowGate.isAdReady("s_ad_type_insert"));
                jsonObject.put("s_fail_duration", elapsedTime);
            }
            GlDataManager.thinking.eventTracking("s_ad_show_fail", jsonObject);
        } catch (JSONException e) {
        }
    }

    /**
     * Same failure event without the gated fields. errorMsg and sceneId are written as passed, and
     * a null either one drops its key.
     */
    public static void reportInterstitialShowFailSimple(MaxAd maxAd, String errorMsg, String sceneId, long elapsedTime) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
            jsonObject.put("s_ad_type", "s_ad_type_insert");
            jsonObject.put("s_ad_source", maxAd.getNetworkName());
            jsonObject.put("s_ad_unit", maxAd.getAdUnitId());
            jsonObject.put("s_ad_create_id", maxAd.getCreativeId());
            jsonObject.put("s_ad_review_id", maxAd.getAdReviewCreativeId());
            jsonObject.put("s_ad_msg", errorMsg);
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            jsonObject.put("s_ad_sceneid", sceneId);
            GlDataManager.thinking.eventTracking("s_ad_show_fail", jsonObject);
        } catch (JSONException e) {
        }
    }

    /**
     * Same gated show-failure event as reportInterstitialShowFail. A JSONException is swallowed
     * without printing.
     */
    public static void reportInterstitialShowFailQuiet(MaxAd maxAd, String errorMsg, String sceneId, long elapsedTime) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
            jsonObject.put("s_ad_type", "s_ad_type_insert");
            jsonObject.put("s_ad_source", maxAd.getNetworkName());
            jsonObject.put("s_ad_unit", maxAd.getAdUnitId());
            jsonObject.put("s_ad_create_id", maxAd.getCreativeId());
            jsonObject.put("s_ad_review_id", maxAd.getAdReviewCreativeId());
            jsonObject.put("s_ad_msg", errorMsg);
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            jsonObject.put("s_ad_sceneid", sceneId);
            if (AdShowGate.isBx5Abtest(channelId)) {
                jsonObject.put("s_other_ad_ready", AdShowGate.isAdReady("s_ad_type_insert"));
                jsonObject.put("s_fail_duration", elapsedTime);
            }
            GlDataManager.thinking.eventTracking("s_ad_show_fail", jsonObject);
        } catch (JSONException e) {
        }
    }

    /**
     * Same gated show-failure event. maxAd must be non-null, since its getters run before any gate
     * check.
     */
    public static void reportInterstitialShowFailScene(MaxAd maxAd, String errorMsg, String sceneId, long elapsedTime) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
            jsonObject.put("s_ad_type", "s_ad_type_insert");
            jsonObject.put("s_ad_source", maxAd.getNetworkName());
            jsonObject.put("s_ad_unit", maxAd.getAdUnitId());
            jsonObject.put("s_ad_create_id", maxAd.getCreativeId());
            jsonObject.put("s_ad_review_id", maxAd.getAdReviewCreativeId());
            jsonObject.put("s_ad_msg", errorMsg);
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            jsonObject.put("s_ad_sceneid", sceneId);
            if (AdShowGate.isBx5Abtest(channelId)) {
                jsonObject.put("s_other_ad_ready", AdShowGate.isAdReady("s_ad_type_insert"));
                jsonObject.put("s_fail_duration", elapsedTime);
            }
            GlDataManager.thinking.eventTracking("s_ad_show_fail", jsonObject);
        } catch (JSONException e) {
        }
    }

    /**
     * Generic retry-after-failure event. The caller supplies the ad type string and network name,
     * so it serves any ad format. No module version is written and no MaxAd is read, so a null
     * networkName only drops s_ad_source.
     */
    public static void reportShowAgainForFail(String adType, String sceneId, String networkName, String errorMsg, long elapsedTime) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            jsonObject.put("s_ad_sceneid", sceneId);
            jsonObject.put("s_ad_msg", errorMsg);
            jsonObject.put("s_fail_duration", elapsedTime);
            jsonObject.put("s_ad_type", adType);
            jsonObject.put("s_ad_source", networkName);
            GlDataManager.thinking.eventTracking("s_ad_show_again_for_fail", jsonObject);
        } catch (JSONException e) {
        }
    }

    /**
     * Show-success event. Game type, game id and ad id come from ConfigManager at send time, not
     * from the MaxAd.
     */
    public static void reportInterstitialShowSuccess(MaxAd maxAd, String sceneId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
            jsonObject.put("s_ad_type", "s_ad_type_insert");
            jsonObject.put("s_ad_source", maxAd.getNetworkName());
            jsonObject.put("s_ad_unit", maxAd.getAdUnitId());
            jsonObject.put("s_ad_create_id", maxAd.getCreativeId());
            jsonObject.put("s_ad_review_id", maxAd.getAdReviewCreativeId());
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            jsonObject.put("s_ad_sceneid", sceneId);
            jsonObject.put("game_type", ConfigManager.getInstance().getGameType());
            jsonObject.put("game_id", ConfigManager.getInstance().getGameId());
            jsonObject.put("s_ad_id", ConfigManager.getInstance().getAdId());
            GlDataManager.thinking.eventTracking("s_ad_show_success", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same s_ad_show_success payload as reportInterstitialShowSuccess, with the ad type fixed to
     * interstitial.
     */
    public static void reportInterstitialShowSuccessScene(MaxAd maxAd, String sceneId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
            jsonObject.put("s_ad_type", "s_ad_type_insert");
            jsonObject.put("s_ad_source", maxAd.getNetworkName());
            jsonObject.put("s_ad_unit", maxAd.getAdUnitId());
            jsonObject.put("s_ad_create_id", maxAd.getCreativeId());
            jsonObject.put("s_ad_review_id", maxAd.getAdReviewCreativeId());
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            jsonObject.put("s_ad_sceneid", sceneId);
            jsonObject.put("game_type", ConfigManager.getInstance().getGameType());
            jsonObject.put("game_id", ConfigManager.getInstance().getGameId());
            jsonObject.put("s_ad_id", ConfigManager.getInstance().getAdId());
            GlDataManager.thinking.eventTracking("s_ad_show_success", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same success payload; a printed JSONException means the event was not sent.
     */
    public static void reportInterstitialShowSuccessSimple(MaxAd maxAd, String sceneId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
            jsonObject.put("s_ad_type", "s_ad_type_insert");
            jsonObject.put("s_ad_source", maxAd.getNetworkName());
            jsonObject.put("s_ad_unit", maxAd.getAdUnitId());
            jsonObject.put("s_ad_create_id", maxAd.getCreativeId());
            jsonObject.put("s_ad_review_id", maxAd.getAdReviewCreativeId());
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            jsonObject.put("s_ad_sceneid", sceneId);
            jsonObject.put("game_type", ConfigManager.getInstance().getGameType());
            jsonObject.put("game_id", ConfigManager.getInstance().getGameId());
            jsonObject.put("s_ad_id", ConfigManager.getInstance().getAdId());
            GlDataManager.thinking.eventTracking("s_ad_show_success", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Load-success event with network, unit and creative ids only. No scene, game, ad-id or extra
     * fields are added.
     */
    public static void reportInterstitialLoadSuccess(MaxAd maxAd) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
            jsonObject.put("s_ad_type", "s_ad_type_insert");
            jsonObject.put("s_ad_source", maxAd.getNetworkName());
            jsonObject.put("s_ad_unit", maxAd.getAdUnitId());
            jsonObject.put("s_ad_create_id", maxAd.getCreativeId());
            jsonObject.put("s_ad_review_id", maxAd.getAdReviewCreativeId());
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            GlDataManager.thinking.eventTracking("s_ad_load_success", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as reportInterstitialLoadSuccess plus attachExtraInfo, which on channels accepted by
     * isBxChannel adds the interstitial request code for the ad's own unit id under "extra".
     */
    public static void reportInterstitialLoadSuccessWithCache(MaxAd maxAd) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
            jsonObject.put("s_ad_type", "s_ad_type_insert");
            jsonObject.put("s_ad_source", maxAd.getNetworkName());
            jsonObject.put("s_ad_unit", maxAd.getAdUnitId());
            jsonObject.put("s_ad_create_id", maxAd.getCreativeId());
            jsonObject.put("s_ad_review_id", maxAd.getAdReviewCreativeId());
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            attachExtraInfo(AdSdkSettings.AdType.interstitialAd, maxAd.getAdUnitId(), jsonObject);
            GlDataManager.thinking.eventTracking("s_ad_load_success", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Plain load-success event without the extra request code.
     */
    public static void reportInterstitialLoadSuccessSimple(MaxAd maxAd) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
            jsonObject.put("s_ad_type", "s_ad_type_insert");
            jsonObject.put("s_ad_source", maxAd.getNetworkName());
            jsonObject.put("s_ad_unit", maxAd.getAdUnitId());
            jsonObject.put("s_ad_create_id", maxAd.getCreativeId());
            jsonObject.put("s_ad_review_id", maxAd.getAdReviewCreativeId());
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            GlDataManager.thinking.eventTracking("s_ad_load_success", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as reportInterstitialLoadSuccessWithCache: load-success fields plus the interstitial
     * "extra" on accepted channels.
     */
    public static void reportInterstitialLoadSuccessWithExtra(MaxAd maxAd) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
            jsonObject.put("s_ad_type", "s_ad_type_insert");
            jsonObject.put("s_ad_source", maxAd.getNetworkName());
            jsonObject.put("s_ad_unit", maxAd.getAdUnitId());
            jsonObject.put("s_ad_create_id", maxAd.getCreativeId());
            jsonObject.put("s_ad_review_id", maxAd.getAdReviewCreativeId());
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            attachExtraInfo(AdSdkSettings.AdType.interstitialAd, maxAd.getAdUnitId(), jsonObject);
            GlDataManager.thinking.eventTracking("s_ad_load_success", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects load-success details, including maxAd.getRevenue(). org.json rejects NaN and
     * infinite doubles with JSONException, which is printed here. The later s_ad_unit put replaces
     * the MaxAd's unit id with interstitialAd's, or with "" when interstitialAd is null.
     */
    public static void reportInterstitialLoadSuccessDetail(MaxAd maxAd, String abTest, MaxInterstitialAd interstitialAd) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
            jsonObject.put("s_ad_type", "s_ad_type_insert");
            jsonObject.put("s_ad_source", maxAd.getNetworkName());
            jsonObject.put("s_ad_unit", maxAd.getAdUnitId());
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            jsonObject.put("s_abtest", abTest);
            jsonObject.put("s_ab_revenue", maxAd.getRevenue());
            jsonObject.put("s_ad_unit_num", "one");
            jsonObject.put("s_ad_unit", interstitialAd != null ? interstitialAd.getAdUnitId() : "");
            // The text is built but never emitted
            new StringBuilder().append("s_ad_load_success_3810:").append(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends s_ad_show_action through EventParamBuilder with the caller's ready state, error text,
     * plan and cold-start count. The event name is fixed, so the bx5 impression-error routing does
     * not apply, and s_ad_plan takes the abTest argument rather than the constant.
     */
    public static void reportInterstitialReadyAction(String eventName, String errorMsg, String abTest, int clodStarNum) {
        EventParamBuilder params = new EventParamBuilder();
        params.putString("s_ad_ready", eventName);
        params.putString("s_ad_e_msg", errorMsg);
        params.putString("s_ad_plan", abTest);
        params.putInt("s_clod_start_num", clodStarNum);
        params.putString("s_ad_id", ConfigManager.getInstance().getAdId());
        // AdCutStats receives an object built at this point, before game_type and game_id are put.
        // The object that is sent comes from a second build() call below.
        AdCutStats.fillInterstitialCutInfo(params.build());
        params.putString("game_type", ConfigManager.getInstance().getGameType());
        params.putString("game_id", ConfigManager.getInstance().getGameId());
        GlDataManager.thinking.eventTracking("s_ad_show_action", params.build());
    }

    /**
     * Reports a JSONException raised while building a show action as s_ad_show_action, with
     * s_ad_ready set to "json_error_one" and the exception's toString() as the message. e must be
     * non-null.
     */
    public static void reportShowActionJsonError(JSONException e) {
        EventParamBuilder params = new EventParamBuilder();
        params.putString("s_ad_ready", "json_error_one");
        params.putString("s_ad_e_msg", e.toString());
        params.putString("s_ad_plan", "s_ad_plan_max");
        params.putString("s_ad_id", ConfigManager.getInstance().getAdId());
        AdCutStats.fillInterstitialCutInfo(params.build());
        params.putString("game_type", ConfigManager.getInstance().getGameType());
        params.putString("game_id", ConfigManager.getInstance().getGameId());
        GlDataManager.thinking.eventTracking("s_ad_show_action", params.build());
    }

    /**
     * plan2 ready report. The load plan goes under s_ad_loadplan as "plan2", and the cut data
     * comes from TwoOrnInterstitialAdMaxManager. A JSONException is swallowed without printing, so
     * no event is sent in that case.
     */
    public static void reportInterstitialPlan2Ready(String unitId, String sceneId, int showCount, String network, long readyDuration) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The cache count is added only while AdController.bannerInitialized is false, and it
            // is computed first so it reflects the managers' state when the event is built. For
            // example, if only MaxInterstitialManager2 is ready, countCachedAdsBackup gives 2.
            if (!AdController.bannerInitialized) {
                jsonObject.put("s_ad_cache_num", countCachedAdsBackup());
            }
            jsonObject.put("s_ad_type", "s_ad_type_insert");
            jsonObject.put("s_ad_unit", unitId);
            jsonObject.put("s_ad_sceneid", sceneId);
            jsonObject.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            jsonObject.put("s_ad_ready", "ready");
            jsonObject.put("s_ad_show_times", showCount);
            jsonObject.put("s_net_work", network);
            jsonObject.put("s_ad_loadingtime", readyDuration);
            jsonObject.put("s_ad_loadplan", "plan2");
            jsonObject.put("s_ad_userway", ConfigManager.getInstance().getString2("s_ad_numway", "n"));
            jsonObject.put("s_clod_start_num", ConfigManager.getInstance().getMmkv().getInt("clodStarNum", 0));
            jsonObject.put("game_type", ConfigManager.getInstance().getGameType());
            jsonObject.put("game_id", ConfigManager.getInstance().getGameId());
            String showEvent = resolveShowActionEvent(sceneId);
            fillAdId(showEvent, jsonObject);
            AdCutStats.fillInterstitialCutInfoByAd(jsonObject, TwoOrnInterstitialAdMaxManager.getInstance());
            GlDataManager.thinking.eventTracking(showEvent, jsonObject);
        } catch (JSONException e) {
        }
    }

    /**
     * plan4 counterpart of reportInterstitialPlan2Ready, with s_ad_loadplan set to "plan4". The
     * cut data still comes from TwoOrnInterstitialAdMaxManager.
     */
    public static void reportInterstitialPlan4Ready(String unitId, String sceneId, int showCount, String network, long readyDuration) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (!AdController.bannerInitialized) {
                // Uses countInterstitialCache. For example, with MaxInterstitialManager2 not ready
                // and the other two managers ready, the count is 1 + 1 + 1 = 3.
                jsonObject.put("s_ad_cache_num", countInterstitialCache());
            }
            jsonObject.put("s_ad_type", "s_ad_type_insert");
            jsonObject.put("s_ad_unit", unitId);
            jsonObject.put("s_ad_sceneid", sceneId);
            jsonObject.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            jsonObject.put("s_ad_ready", "ready");
            jsonObject.put("s_ad_show_times", showCount);
            jsonObject.put("s_net_work", network);
            jsonObject.put("s_ad_loadingtime", readyDuration);
            jsonObject.put("s_ad_loadplan", "plan4");
            jsonObject.put("s_ad_userway", ConfigManager.getInstance().getString2("s_ad_numway", "n"));
            jsonObject.put("s_clod_start_num", ConfigManager.getInstance().getMmkv().getInt("clodStarNum", 0));
            jsonObject.put("game_type", ConfigManager.getInstance().getGameType());
            jsonObject.put("game_id", ConfigManager.getInstance().getGameId());
            String showEvent = resolveShowActionEvent(sceneId);
            fillAdId(showEvent, jsonObject);
            AdCutStats.fillInterstitialCutInfoByAd(jsonObject, TwoOrnInterstitialAdMaxManager.getInstance());
            GlDataManager.thinking.eventTracking(showEvent, jsonObject);
        } catch (JSONException e) {
        }
    }

    // ====================================================================
    // Rewarded event reporting methods
    // ====================================================================

    public static void fillRewardedShowInfo(JSONObject jsonObject, String unitId, String sceneId, int showCount, String network) {
        // Rewarded show report written onto the caller's object, with s_ad_type_rewarded, show
        // count and network. The name comes from resolveShowActionEvent and the cut data from
        // AdCutStats.fillRewardCutInfo. Unlike the interstitial fills, no s_ad_userway is written.
        try {
            jsonObject.put("s_ad_type", "s_ad_type_rewarded");
            jsonObject.put("s_ad_unit", unitId);
            jsonObject.put("s_ad_sceneid", sceneId);
            jsonObject.put("s_ad_show_times", showCount);
            jsonObject.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            jsonObject.put("s_net_work", network);
            jsonObject.put("s_clod_start_num", ConfigManager.getInstance().getMmkv().getInt("clodStarNum", 0));
            jsonObject.put("game_type", ConfigManager.getInstance().getGameType());
            jsonObject.put("game_id", ConfigManager.getInstance().getGameId());
            String showEvent = resolveShowActionEvent(sceneId);
            fillAdId(showEvent, jsonObject);
            AdCutStats.fillRewardCutInfo(jsonObject);
            GlDataManager.thinking.eventTracking(showEvent, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same keys as fillRewardedShowInfo, but network comes before showCount in the parameters,
     * whereas fillRewardedShowInfo takes showCount first. Callers must match the order.
     */
    public static void fillRewardedShowAction(JSONObject jsonObject, String unitId, String sceneId, String network, int showCount) {
        try {
            jsonObject.put("s_ad_type", "s_ad_type_rewarded");
            jsonObject.put("s_ad_unit", unitId);
            jsonObject.put("s_ad_sceneid", sceneId);
            jsonObject.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
            jsonObject.put("s_ad_show_times", showCount);
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            jsonObject.put("s_net_work", network);
            jsonObject.put("s_clod_start_num", ConfigManager.getInstance().getMmkv().getInt("clodStarNum", 0));
            jsonObject.put("game_type", ConfigManager.getInstance().getGameType());
            jsonObject.put("game_id", ConfigManager.getInstance().getGameId());
            String showEvent = resolveShowActionEvent(sceneId);
            fillAdId(showEvent, jsonObject);
            AdCutStats.fillRewardCutInfo(jsonObject);
            GlDataManager.thinking.eventTracking(showEvent, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rewarded ready report; the parameter order is unitId, showCount, sceneId. It has no
     * AdCutStats call, so cut fields appear only if the caller put them on the object.
     */
    public static void fillRewardedReadyInfo(JSONObject jsonObject, String unitId, int showCount, String sceneId, String network, long readyDuration) {
        try {
            jsonObject.put("s_ad_type", "s_ad_type_rewarded");
            jsonObject.put("s_ad_unit", unitId);
            jsonObject.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
            jsonObject.put("s_ad_ready", "ready");
            jsonObject.put("s_ad_show_times", showCount);
            jsonObject.put("s_ad_sceneid", sceneId);
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            jsonObject.put("s_net_work", network);
            jsonObject.put("s_ad_loadingtime", readyDuration);
            jsonObject.put("s_clod_start_num", ConfigManager.getInstance().getMmkv().getInt("clodStarNum", 0));
            jsonObject.put("game_type", ConfigManager.getInstance().getGameType());
            jsonObject.put("game_id", ConfigManager.getInstance().getGameId());
            String showEvent = resolveShowActionEvent(sceneId);
            fillAdId(showEvent, jsonObject);
            GlDataManager.thinking.eventTracking(showEvent, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rewarded s_ad_click event with the same fields as the interstitial click but the rewarded
     * type. A JSONException is swallowed silently, and maxAd must be non-null.
     */
    public static void reportRewardedClick(MaxAd maxAd, String sceneId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            jsonObject.put("s_ad_type", "s_ad_type_rewarded");
            jsonObject.put("s_ad_source", maxAd.getNetworkName());
            jsonObject.put("s_ad_unit", maxAd.getAdUnitId());
            jsonObject.put("s_ad_create_id", maxAd.getCreativeId());
            jsonObject.put("s_ad_review_id", maxAd.getAdReviewCreativeId());
            jsonObject.put("s_ad_sceneid", sceneId);
            jsonObject.put("game_type", ConfigManager.getInstance().getGameType());
            jsonObject.put("game_id", ConfigManager.getInstance().getGameId());
            jsonObject.put("s_ad_id", ConfigManager.getInstance().getAdId());
            GlDataManager.thinking.eventTracking("s_ad_click", jsonObject);
        } catch (JSONException e) {
        }
    }

    /**
     * Same rewarded click payload as reportRewardedClick.
     */
    public static void reportRewardedClickSimple(MaxAd maxAd, String sceneId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            jsonObject.put("s_ad_type", "s_ad_type_rewarded");
            jsonObject.put("s_ad_source", maxAd.getNetworkName());
            jsonObject.put("s_ad_unit", maxAd.getAdUnitId());
            jsonObject.put("s_ad_create_id", maxAd.getCreativeId());
            jsonObject.put("s_ad_review_id", maxAd.getAdReviewCreativeId());
            jsonObject.put("s_ad_sceneid", sceneId);
            jsonObject.put("game_type", ConfigManager.getInstance().getGameType());
            jsonObject.put("game_id", ConfigManager.getInstance().getGameId());
            jsonObject.put("s_ad_id", ConfigManager.getInstance().getAdId());
            GlDataManager.thinking.eventTracking("s_ad_click", jsonObject);
        } catch (JSONException e) {
        }
    }

    /**
     * Rewarded show-failure event. When the bx5 gate on the cached channelId passes, it adds the
     * rewarded ready state from AdShowGate.isAdReady("s_ad_type_rewarded") and the caller's
     * elapsedTime.
     */
    public static void reportRewardedShowFailAlt(MaxAd maxAd, String errorMsg, String sceneId, long elapsedTime) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
            jsonObject.put("s_ad_type", "s_ad_type_rewarded");
            jsonObject.put("s_ad_source", maxAd.getNetworkName());
            jsonObject.put("s_ad_unit", maxAd.getAdUnitId());
            jsonObject.put("s_ad_create_id", maxAd.getCreativeId());
            jsonObject.put("s_ad_review_id", maxAd.getAdReviewCreativeId());
            jsonObject.put("s_ad_msg", errorMsg);
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            jsonObject.put("s_ad_sceneid", sceneId);
            if (AdShowGate.isBx5Abtest(channelId)) {
                jsonObject.put("s_other_ad_ready", AdShowGate.isAdReady("s_ad_type_rewarded"));
                jsonObject.put("s_fail_duration", elapsedTime);
            }
            GlDataManager.thinking.eventTracking("s_ad_show_fail", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same gated rewarded failure event as reportRewardedShowFailAlt.
     */
    public static void reportRewardedShowFailAltScene(MaxAd maxAd, String errorMsg, String sceneId, long elapsedTime) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
            jsonObject.put("s_ad_type", "s_ad_type_rewarded");
            jsonObject.put("s_ad_source", maxAd.getNetworkName());
            jsonObject.put("s_ad_unit", maxAd.getAdUnitId());
            jsonObject.put("s_ad_create_id", maxAd.getCreativeId());
            jsonObject.put("s_ad_review_id", maxAd.getAdReviewCreativeId());
            jsonObject.put("s_ad_msg", errorMsg);
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            jsonObject.put("s_ad_sceneid", sceneId);
            if (AdShowGate.isBx5Abtest(channelId)) {
                jsonObject.put("s_other_ad_ready", AdShowGate.isAdReady("s_ad_type_rewarded"));
                jsonObject.put("s_fail_duration", elapsedTime);
            }
            GlDataManager.thinking.eventTracking("s_ad_show_fail", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rewarded s_ad_show_success event, with game and ad ids read from ConfigManager at send time.
     */
    public static void reportRewardedShowSuccess(MaxAd maxAd, String sceneId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
            jsonObject.put("s_ad_type", "s_ad_type_rewarded");
            jsonObject.put("s_ad_source", maxAd.getNetworkName());
            jsonObject.put("s_ad_unit", maxAd.getAdUnitId());
            jsonObject.put("s_ad_create_id", maxAd.getCreativeId());
            jsonObject.put("s_ad_review_id", maxAd.getAdReviewCreativeId());
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            jsonObject.put("s_ad_sceneid", sceneId);
            jsonObject.put("game_type", ConfigManager.getInstance().getGameType());
            jsonObject.put("game_id", ConfigManager.getInstance().getGameId());
            jsonObject.put("s_ad_id", ConfigManager.getInstance().getAdId());
            GlDataManager.thinking.eventTracking("s_ad_show_success", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same rewarded success payload as reportRewardedShowSuccess.
     */
    public static void reportRewardedShowSuccessScene(MaxAd maxAd, String sceneId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
            jsonObject.put("s_ad_type", "s_ad_type_rewarded");
            jsonObject.put("s_ad_source", maxAd.getNetworkName());
            jsonObject.put("s_ad_unit", maxAd.getAdUnitId());
            jsonObject.put("s_ad_create_id", maxAd.getCreativeId());
            jsonObject.put("s_ad_review_id", maxAd.getAdReviewCreativeId());
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            jsonObject.put("s_ad_sceneid", sceneId);
            jsonObject.put("game_type", ConfigManager.getInstance().getGameType());
            jsonObject.put("game_id", ConfigManager.getInstance().getGameId());
            jsonObject.put("s_ad_id", ConfigManager.getInstance().getAdId());
            GlDataManager.thinking.eventTracking("s_ad_show_success", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rewarded ready action; the parameters put readyDuration before showCount. s_ad_id is put
     * directly and then fillAdId writes the same key from the same source, leaving one value. No
     * cut data is added.
     */
    public static void fillRewardedReadyAction(JSONObject jsonObject, String unitId, String sceneId, String network, long readyDuration, int showCount) {
        try {
            jsonObject.put("s_ad_type", "s_ad_type_rewarded");
            jsonObject.put("s_ad_unit", unitId);
            jsonObject.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
            jsonObject.put("s_ad_ready", "ready");
            jsonObject.put("s_ad_show_times", showCount);
            jsonObject.put("s_ad_sceneid", sceneId);
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            jsonObject.put("s_net_work", network);
            jsonObject.put("s_ad_loadingtime", readyDuration);
            jsonObject.put("s_clod_start_num", ConfigManager.getInstance().getMmkv().getInt("clodStarNum", 0));
            jsonObject.put("s_ad_id", ConfigManager.getInstance().getAdId());
            jsonObject.put("game_type", ConfigManager.getInstance().getGameType());
            jsonObject.put("game_id", ConfigManager.getInstance().getGameId());
            String showEvent = resolveShowActionEvent(sceneId);
            fillAdId(showEvent, jsonObject);
            GlDataManager.thinking.eventTracking(showEvent, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * isRewarded is a boxed Boolean. If it is null, put removes the key, so the event goes out
     * without s_ad_rewarded rather than failing.
     */
    public static void reportRewardedReward(Boolean isRewarded) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_ad_type", "s_ad_type_rewarded");
            jsonObject.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
            jsonObject.put("s_ad_rewarded", isRewarded);
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            GlDataManager.thinking.eventTracking("s_ad_rewarded", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same s_ad_rewarded event as reportRewardedReward, with the same null handling.
     */
    public static void reportRewardedRewardSimple(Boolean isRewarded) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_ad_type", "s_ad_type_rewarded");
            jsonObject.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
            jsonObject.put("s_ad_rewarded", isRewarded);
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            GlDataManager.thinking.eventTracking("s_ad_rewarded", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rewarded load failure written onto the caller's object. attachExtraInfo with rewardAd looks
     * up getRewardReqCode for adUnitId on accepted channels.
     */
    public static void reportRewardedLoadFailLog(JSONObject jsonObject, String errorMsg, String adUnitId) {
        try {
            jsonObject.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
            jsonObject.put("s_ad_type", "s_ad_type_rewarded");
            jsonObject.put("s_ad_msg", errorMsg);
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            attachExtraInfo(AdSdkSettings.AdType.rewardAd, adUnitId, jsonObject);
            GlDataManager.thinking.eventTracking("s_ad_load_fail_test", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same rewarded failure fields and s_ad_load_fail_test event as reportRewardedLoadFailLog.
     */
    public static void reportRewardedLoadFailTest(JSONObject jsonObject, String errorMsg, String adUnitId) {
        try {
            jsonObject.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
            jsonObject.put("s_ad_type", "s_ad_type_rewarded");
            jsonObject.put("s_ad_msg", errorMsg);
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            attachExtraInfo(AdSdkSettings.AdType.rewardAd, adUnitId, jsonObject);
            GlDataManager.thinking.eventTracking("s_ad_load_fail_test", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rewarded s_ad_request_test with the retry count passed through. A failed put drops the event
     * without a trace.
     */
    public static void reportRewardedRequestRetry(int retryCount) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
            jsonObject.put("s_ad_type", "s_ad_type_rewarded");
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            jsonObject.put("s_ad_retry_num", retryCount);
            GlDataManager.thinking.eventTracking("s_ad_request_test", jsonObject);
        } catch (JSONException e) {
        }
    }

    /**
     * Same rewarded request-count event as reportRewardedRequestRetry.
     */
    public static void reportRewardedRequestCount(int retryCount) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
            jsonObject.put("s_ad_type", "s_ad_type_rewarded");
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            jsonObject.put("s_ad_retry_num", retryCount);
            GlDataManager.thinking.eventTracking("s_ad_request_test", jsonObject);
        } catch (JSONException e) {
        }
    }

    /**
     * Rewarded request details kept in a local object. A null rewardedAd gives an empty unit id,
     * and the request code comes from getRewardReqCode with that id.
     */
    public static void reportRewardedRequestDetail(String abTest, MaxRewardedAd rewardedAd) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
            jsonObject.put("s_ad_type", "s_ad_type_rewarded");
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            jsonObject.put("s_ad_unit_num", "one");
            jsonObject.put("s_abtest", abTest);
            jsonObject.put("s_ad_keywords", ConfigManager.getInstance().getSegments());
            ConfigManager.getInstance().appendSegmentInfo(jsonObject);
            jsonObject.put("s_ad_unit", rewardedAd != null ? rewardedAd.getAdUnitId() : "");
            String adUnitId = rewardedAd != null ? rewardedAd.getAdUnitId() : "";
            jsonObject.put("s_ad_reqCode", ConfigManager.getInstance().getRewardReqCode(adUnitId));
            // The text is built but never emitted
            new StringBuilder().append("s_ad_request_3810:").append(jsonObject.toString());
        } catch (JSONException e) {
        }
    }

    /**
     * Variant of reportRewardedRequestDetail that tags s_ad_unit_num as "pa" and records
     * hasNextPlan as the boolean s_is_retry.
     */
    public static void reportRewardedRetryRequest(String abTest, MaxRewardedAd rewardedAd, boolean hasNextPlan) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
            jsonObject.put("s_ad_type", "s_ad_type_rewarded");
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            jsonObject.put("s_ad_unit_num", "pa");
            jsonObject.put("s_abtest", abTest);
            jsonObject.put("s_is_retry", hasNextPlan);
            jsonObject.put("s_ad_keywords", ConfigManager.getInstance().getSegments());
            ConfigManager.getInstance().appendSegmentInfo(jsonObject);
            jsonObject.put("s_ad_unit", rewardedAd != null ? rewardedAd.getAdUnitId() : "");
            String adUnitId = rewardedAd != null ? rewardedAd.getAdUnitId() : "";
            jsonObject.put("s_ad_reqCode", ConfigManager.getInstance().getRewardReqCode(adUnitId));
            // The text is built but never emitted
            new StringBuilder().append("s_ad_request_3810:").append(jsonObject.toString());
        } catch (JSONException e) {
        }
    }

    /**
     * Rewarded load-success event that always runs attachExtraInfo with the ad's unit id. A
     * JSONException is swallowed without printing.
     */
    public static void reportRewardedLoadSuccess(MaxAd maxAd) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
            jsonObject.put("s_ad_type", "s_ad_type_rewarded");
            jsonObject.put("s_ad_source", maxAd.getNetworkName());
            jsonObject.put("s_ad_unit", maxAd.getAdUnitId());
            jsonObject.put("s_ad_create_id", maxAd.getCreativeId());
            jsonObject.put("s_ad_review_id", maxAd.getAdReviewCreativeId());
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            attachExtraInfo(AdSdkSettings.AdType.rewardAd, maxAd.getAdUnitId(), jsonObject);
            GlDataManager.thinking.eventTracking("s_ad_load_success", jsonObject);
        } catch (JSONException e) {
        }
    }

    /**
     * Same rewarded load-success payload, including the extra request code on accepted channels.
     */
    public static void reportRewardedLoadSuccessSimple(MaxAd maxAd) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
            jsonObject.put("s_ad_type", "s_ad_type_rewarded");
            jsonObject.put("s_ad_source", maxAd.getNetworkName());
            jsonObject.put("s_ad_unit", maxAd.getAdUnitId());
            jsonObject.put("s_ad_create_id", maxAd.getCreativeId());
            jsonObject.put("s_ad_review_id", maxAd.getAdReviewCreativeId());
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            attachExtraInfo(AdSdkSettings.AdType.rewardAd, maxAd.getAdUnitId(), jsonObject);
            GlDataManager.thinking.eventTracking("s_ad_load_success", jsonObject);
        } catch (JSONException e) {
        }
    }

    /**
     * Rewarded load-success details including revenue; a NaN or infinite revenue raises
     * JSONException, which is printed. s_ad_unit ends up as rewardedAd's unit id, or "" when
     * rewardedAd is null.
     */
    public static void reportRewardedLoadSuccessDetail(MaxAd maxAd, String abTest, MaxRewardedAd rewardedAd) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
            jsonObject.put("s_ad_type", "s_ad_type_rewarded");
            jsonObject.put("s_ad_source", maxAd.getNetworkName());
            jsonObject.put("s_ad_unit", maxAd.getAdUnitId());
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            jsonObject.put("s_abtest", abTest);
            jsonObject.put("s_ab_revenue", maxAd.getRevenue());
            jsonObject.put("s_ad_unit_num", "one");
            jsonObject.put("s_ad_unit", rewardedAd != null ? rewardedAd.getAdUnitId() : "");
            // The text is built but never emitted
            new StringBuilder().append("s_ad_load_success_3810:").append(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // ====================================================================
    // Banner event reporting methods
    // ====================================================================

    public static void reportBannerClick(MaxAd maxAd) {
        // Banner s_ad_click event. It has no scene id and no ad id, only the ad's network, unit
        // and creative ids plus game type and id. maxAd must be non-null.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            jsonObject.put("s_ad_type", "s_ad_type_banner");
            jsonObject.put("s_ad_source", maxAd.getNetworkName());
            jsonObject.put("s_ad_unit", maxAd.getAdUnitId());
            jsonObject.put("s_ad_create_id", maxAd.getCreativeId());
            jsonObject.put("s_ad_review_id", maxAd.getAdReviewCreativeId());
            jsonObject.put("game_type", ConfigManager.getInstance().getGameType());
            jsonObject.put("game_id", ConfigManager.getInstance().getGameId());
            GlDataManager.thinking.eventTracking("s_ad_click", jsonObject);
        } catch (JSONException e) {
        }
    }

    // ---------------------------------------------------------------------
    // Module init / monitor events
    // ---------------------------------------------------------------------

    public static void fillModuleInitInfo(Boolean success, long startTime, AdSdkSettings settings) {
        // Sends one s_moudle_ad_init event describing SDK start-up. success is unboxed by the if,
        // so it must be non-null or NullPointerException is thrown. rewardedUnitIds is declared
        // here so the joining step below starts from an empty list.
        String rewardedUnitIds = "";
        if (success) {
            JSONObject jsonObject = new JSONObject();
            // The labeled block lets each break jump straight to the send below and skip the
            // comma-joining steps.
            collect: {
                try {
                    jsonObject.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
                    jsonObject.put("s_moudle_result", "true");
                    jsonObject.put("s_moudle_platform", "max");
                    if (startTime > 0L) {
                        // Reports elapsed start-up time in whole seconds by integer division. For
                        // example, starting at 10000 ms with elapsedRealtime at 13500 ms gives
                        // 3500 / 1000 = 3. A startTime of 0 or less leaves the key out.
                        jsonObject.put("s_init_times", (SystemClock.elapsedRealtime() - startTime) / 1000L);
                    }
                    jsonObject.put("s_from", ConfigManager.getInstance().getInstallHours());
                    if (settings == null) {
                        // With null settings, the event is still sent, carrying only the version,
                        // result, platform, timing and install fields.
                        break collect;
                    }
                    // settings.bannerConfig is dereferenced without a null check, and this try
                    // catches only JSONException.
                    String bannerUnitId = settings.bannerConfig.slotId;
                    if (bannerUnitId != null) {
                        jsonObject.put("s_moudle_adunit_banner", bannerUnitId);
                    }
                    String abTest = ConfigManager.getInstance().getAbTestCode();
                    // For every code except the three listed, the configured unit ids are written
                    // as they are and the block ends. The three listed codes fall through to the
                    // comma-joining steps below.
                    if (!StringUtils.isEqual("bx6702", abTest)
                            && !StringUtils.isEqual("bx6722", abTest)
                            && !StringUtils.isEqual("bx6723", abTest)) {
                        String interstitialUnitId = settings.interstitialConfig.adUnitId;
                        if (interstitialUnitId != null) {
                            jsonObject.put("s_moudle_adunit_insert", interstitialUnitId);
                        }
                        String rewardedUnitId = settings.rewardConfig.adUnitId;
                        if (rewardedUnitId != null) {
                            jsonObject.put("s_moudle_adunit_reward", rewardedUnitId);
                        }
                        break collect;
                    }
                } catch (JSONException e) {
                    // A JSONException here is reported as a listener-catch event with stage
                    // initStates_failed and code 4110. The init event is still sent with whatever
                    // keys were put before the failure.
                    reportListenerCatch("initStates_failed", e.toString(), "4110");
                    break collect;
                }
                // For these test groups the extra unit ids are appended as a comma-separated list
                try {
                    // Starts from the configured interstitial id, treats null as empty, and
                    // appends each non-empty value of AdController.ecpmBannerUnits. For example,
                    // "A" with values "B" and "" becomes "A,B", and a null id with values "B" and
                    // "C" becomes "B,C", in the map's iteration order.
                    String interstitialUnitIds = settings.interstitialConfig.adUnitId;
                    if (interstitialUnitIds == null) {
                        interstitialUnitIds = "";
                    }
                    for (String it : AdController.ecpmBannerUnits.values()) {
                        if (!StringUtils.isEmpty(it)) {
                            interstitialUnitIds = StringUtils.isEmpty(interstitialUnitIds) ? it : interstitialUnitIds + "," + it;
                        }
                    }
                    // Replaces nothing set earlier, since this path skipped the direct write in
                    // the branch above.
                    jsonObject.put("s_moudle_adunit_insert", interstitialUnitIds);
                } catch (Exception ignored) {
                }
                // Same joining for the reward ids, starting from rewardConfig.adUnitId and
                // appending the non-empty values of AdController.ecpmInterUnits. Any exception,
                // including a null config, is swallowed, so the send below still runs.
                try {
                    String rewardedUnitId = settings.rewardConfig.adUnitId;
                    if (rewardedUnitId != null) {
                        rewardedUnitIds = rewardedUnitId;
                    }
                    for (String it : AdController.ecpmInterUnits.values()) {
                        if (!StringUtils.isEmpty(it)) {
                            rewardedUnitIds = StringUtils.isEmpty(rewardedUnitIds) ? it : rewardedUnitIds + "," + it;
                        }
                    }
                    jsonObject.put("s_moudle_adunit_reward", rewardedUnitIds);
                } catch (Exception ignored) {
                }
            }
            // Reached on every success path, whether the block ended early or ran through the
            // joining steps.
            GlDataManager.thinking.eventTracking("s_moudle_ad_init", jsonObject);
        } else {
            // Failure path: result "false" and no timing or unit ids. A JSONException is
            // swallowed, so no event is sent in that case.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
                jsonObject.put("s_moudle_result", "false");
                jsonObject.put("s_moudle_platform", "max");
                jsonObject.put("s_from", ConfigManager.getInstance().getInstallHours());
                GlDataManager.thinking.eventTracking("s_moudle_ad_init", jsonObject);
            } catch (JSONException ignored) {
            }
        }
    }

    /**
     * Sends s_bx_monitor with the caller's A/B code and monitor type. No version or ad fields are
     * added.
     */
    public static void reportMonitor(String abTest, String monitorType) {
        EventParamBuilder params = new EventParamBuilder();
        params.putString("s_abtest", abTest);
        params.putString("s_monitor_type", monitorType);
        GlDataManager.thinking.eventTracking("s_bx_monitor", params.build());
    }

    /**
     * Generic catch report, used by fillModuleInitInfo. The stage, message and code are passed
     * through as given under s_app_listener_catch.
     */
    public static void reportListenerCatch(String errorId, String errorMsg, String errorCode) {
        EventParamBuilder params = new EventParamBuilder();
        params.putString("s_stage", errorId);
        params.putString("s_catch_msg", errorMsg);
        params.putString("s_catch_code", errorCode);
        GlDataManager.thinking.eventTracking("s_app_listener_catch", params.build());
    }
}
