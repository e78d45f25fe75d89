/*
 * Builds analytics event payloads for the AppLovin MAX ad lifecycle (init, request, load, show
 * attempt, show failure, show success, click and reward) and passes each one to
 * GlDataManager.thinking.eventTracking. The reports tag ad type and plan with fixed strings and
 * read per-user values such as game ids, the show id and the cold-start count from the VSPUtils
 * singleton at call time. Methods that take a params JSONObject add their keys to the caller's
 * object and send that same object, so any key of the same name already present is replaced. The
 * static abTest cache is filled by getAdShowActionEventName, which the show-id reports call, and
 * the show-fail reports then read it to decide whether to add the 5309 extras.
 */
package com.zaldetec.juggle.ad.almax.business;

import android.os.SystemClock;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.ad.almax.helper.Business5309Helper;
import com.zaldetec.juggle.ad.almax.helper.CutRelatedReportHelper;
import com.zaldetec.juggle.ad.almax.mediation.KatAdALMaxAdapter;
import com.zaldetec.juggle.ad.almax.type.interstitial.OneOrnInterstitialAdMaxManager;
import com.zaldetec.juggle.ad.almax.type.interstitial.OrnInterstitialAdMaxManager;
import com.zaldetec.juggle.ad.almax.type.interstitial.TwoOrnInterstitialAdMaxManager;
import com.zaldetec.juggle.common.utils.JsonBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so callers use the class directly without an instance. The report
 * methods are independent of each other except through the abTest cache and the values held in
 * VSPUtils.
 */
public class ApplovinStatsReportHelper {
    static final String TAG = "ApplovinStatsReportHelper";
    /**
     * Cached abtest value. Within this class it is assigned only in getAdShowActionEventName, and
     * only while it is empty, so once it is set it keeps that value. The show-fail reports read it
     * directly, so before any show-id report has run they pass an empty string to
     * isOptShowFailPlan.
     */
    static String abTest = "";

    /**
     * 添加s_ad_id字段，标识某一次展示的唯一标识
     * @param json JSONObject
     */
    public static void addSAdIdForShow(String eventName, JSONObject json){
        try {
            // Reads the show id from VSPUtils when the report is built, so the value reflects
            // whichever show VSPUtils holds at that moment.
            json.put("s_ad_id", VSPUtils.getInstance().getsAdId());
        } catch (JSONException e) {
            // A failed put is only logged. The caller goes on and sends its event without s_ad_id
            // instead of abandoning the report.
            e.printStackTrace();
        }
    }

    /*5309方案下，展示失败后的再次展示单独记为 s_ad_show_action_extra*/
    public static String getAdShowActionEventName(String eventPlacement){
        // Loads the abtest value lazily. While the cache is non-empty, later calls reuse it and do
        // not see a changed value in VSPUtils. If VSPUtils returns an empty value, the cache stays
        // empty and the load is tried again on the next call.
        if (TextUtils.isEmpty(abTest)){
            abTest = VSPUtils.getInstance().getAbTest();
        }
        // Both conditions must hold. With the 5309 plan on and the placement
        // "lvl3_s_impression_error", the method returns the extra name. With the plan off, or with
        // a null or empty placement, it returns the normal name. The check is a substring test, so
        // the marker may appear anywhere in the placement.
        if (Business5309Helper.isOptShowFailPlan(abTest) &&
                !TextUtils.isEmpty(eventPlacement) && eventPlacement.contains("_s_impression_error")){
            // The show-id reports below use the returned string directly as the event name, which
            // separates a show retried after an impression error from a first attempt.
            return "s_ad_show_action_extra";
        }
        return "s_ad_show_action";
    }

    /**
     * Abtest values that mark a user as being in the algorithm group. isAlgorithmBusiness compares
     * the current abtest against these six constants.
     */
    private static final String AlgorithmBxAbTest6133US = "bx6133us";
    private static final String AlgorithmBxAbTest6133JKO = "bx6133jkc";
    private static final String AlgorithmBxAbTest6133Other = "bx6133other";

    private static final String AlgorithmBxAbTest6132US = "bx6132us";
    private static final String AlgorithmBxAbTest6132JKO = "bx6132jkc";
    private static final String AlgorithmBxAbTest6132Other = "bx6132other";

    /**
     * Reads the abtest from VSPUtils again on every call instead of using the cached abTest field,
     * so it follows changes made after the cache was filled.
     */
    public static boolean isAlgorithmBusiness(){
        // This local shadows the static abTest field, and the field is not changed here.
        String abTest = VSPUtils.getInstance().getAbTest();
        // Returns true as soon as one listed constant equals the current value. For example,
        // "bx6133jkc" matches the 6133 JKO constant. Any value that is not among the six constants
        // gives false.
        return StringUtils.equals(abTest,AlgorithmBxAbTest6132US) ||
                StringUtils.equals(abTest,AlgorithmBxAbTest6133US) ||
                StringUtils.equals(abTest,AlgorithmBxAbTest6132JKO) ||
                StringUtils.equals(abTest,AlgorithmBxAbTest6132Other) ||
                StringUtils.equals(abTest,AlgorithmBxAbTest6133US) ||
                StringUtils.equals(abTest,AlgorithmBxAbTest6133US) ||
                StringUtils.equals(abTest,AlgorithmBxAbTest6133JKO) ||
                StringUtils.equals(abTest,AlgorithmBxAbTest6133Other);
    }

    /**
     * When the user is in the algorithm group, puts the stored request code for the ad unit under
     * the key "extra". Example: abtest "bx6132us", adType interstitialAd and moPn "unitA" whose
     * stored code is "c1" give extra="c1". Ad types other than rewarded and interstitial add
     * nothing.
     */
    public static void putAlgorithmPreEcpmExtra(WAdConfig.AdType adType,String moPn,JSONObject message){
        try {
            // Outside the algorithm group the message is returned untouched and VSPUtils is not
            // asked for a code.
            if (isAlgorithmBusiness()) {
                if (WAdConfig.AdType.rewardAd == adType){
                    // Rewarded and interstitial codes are read through separate VSPUtils getters,
                    // so adType decides which lookup is keyed by moPn.
                    String result = VSPUtils.getInstance().getReqCodeReward(moPn);
                    // An empty or missing code, or a null message, skips the put instead of
                    // writing an empty extra. The outer catch swallows any exception, so a report
                    // that calls this method never fails because of it and simply goes out without
                    // the key.
                    if (StringUtils.isNotEmpty(result) && (message != null)) {
                        message.put("extra", result);
                    }
                }else if (WAdConfig.AdType.interstitialAd == adType){
                    String result = VSPUtils.getInstance().getReqCode(moPn);
                    if (StringUtils.isNotEmpty(result) && (message != null)) {
                        message.put("extra", result);
                    }
                }
            }
        }catch (Exception e){}
    }

    /*s_app_listener_catch*/
    public static void reportExtracted(String stage,String catchMsg,String catchCode){
        // Diagnostic event for a caught exception. stage names where the exception happened,
        // catchMsg carries its text, and catchCode identifies the call site; reportInitStates
        // passes "4110".
        JsonBuilder jsonBuilder = new JsonBuilder();
        jsonBuilder.put("s_stage", stage);
        jsonBuilder.put("s_catch_msg", catchMsg);
        jsonBuilder.put("s_catch_code", catchCode);
        // The builder output is sent as s_app_listener_catch with no ad, game or show fields, so
        // these events are kept apart from the ad lifecycle events.
        GlDataManager.thinking.eventTracking("s_app_listener_catch",jsonBuilder.builder());
    }

    /**
     * s_bx_monitor
     */
    public static void reportExtractedByMonitor(String abtest, String monitorType) {
        // Monitor event that carries only the caller's abtest and monitor type. No ad unit, game
        // or show id fields are attached.
        JsonBuilder jsonBuilder = new JsonBuilder();
        jsonBuilder.put("s_abtest", abtest);
        jsonBuilder.put("s_monitor_type", monitorType);
        GlDataManager.thinking.eventTracking("s_bx_monitor",jsonBuilder.builder());
    }

     /*s_moudle_ad_init(广告初始化埋点)*/
    public static void reportInitStates(Boolean result, long timeStart, WAdConfig config){
        // result is unboxed here, so a null Boolean throws before either branch runs. The success
        // branch adds timing and the configured ad unit ids. The failure branch sends only
        // version, result, platform and source.
        if (result){
            JSONObject jsonObject=new JSONObject();
            try{
                jsonObject.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
                jsonObject.put("s_moudle_result", "true");
                jsonObject.put("s_moudle_platform", "max");
                // The timing is skipped when no start time was recorded (zero or negative).
                // Elapsed realtime keeps the value independent of wall-clock changes. The long
                // division truncates to whole seconds, so 2500 ms after timeStart reports 2 and
                // 900 ms reports 0.
                if (timeStart>0) {
                    jsonObject.put("s_init_times", (SystemClock.elapsedRealtime() - timeStart) / 1000);
                }
                // The source value is read from VSPUtils on each call, so it reflects the state
                // there at init time.
                jsonObject.put("s_from", VSPUtils.getInstance().getsFrom());
                // When a config is given, its banner, interstitial.max and reward.max objects must
                // be non-null, because their adUnitId fields are read directly. A null unit id is
                // left out instead of stored.
                if (config!=null){
                    String sMoudleAdunitBanner=config.banner.adUnitId;
                    if (sMoudleAdunitBanner != null) {
                        jsonObject.put("s_moudle_adunit_banner", sMoudleAdunitBanner);//banner
                    }
                    String sMoudleAdunitInsert=config.interstitial.max.adUnitId;
                    if (sMoudleAdunitInsert != null) {
                        jsonObject.put("s_moudle_adunit_insert", sMoudleAdunitInsert);//插屏
                    }
                    String sMoudleAdunitReward=config.reward.max.adUnitId;
                    if (sMoudleAdunitReward != null) {
                        jsonObject.put("s_moudle_adunit_reward", sMoudleAdunitReward);//激励
                    }
                }
            }catch (JSONException e){
                // A JSON failure is reported as its own catch event with code "4110". The init
                // event below is still sent, carrying the keys written before the failure.
                reportExtracted("initStates_failed",e.toString(),"4110");
            }
            // This line sits outside the try, so the success-branch init event goes out even when
            // a put failed.
            GlDataManager.thinking.eventTracking("s_moudle_ad_init",jsonObject);
        }else{
            // In this branch the send is inside the try, so a JSON error here drops the init event
            // and sends no catch report.
            JSONObject jsonObject=new JSONObject();
            try{
                jsonObject.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
                jsonObject.put("s_moudle_result", "false");
                jsonObject.put("s_moudle_platform", "max");
                jsonObject.put("s_from", VSPUtils.getInstance().getsFrom());
                GlDataManager.thinking.eventTracking("s_moudle_ad_init",jsonObject);
            }catch (JSONException e){
            }
        }
    }

    /*s_ad_click（广告点击埋点）*/
    public static void reportBannerClick(MaxAd maxAd) {
        // maxAd must be non-null, because every creative field is read from it. Unlike the
        // interstitial and rewarded clicks, a banner click carries no scene id and no show id.
        JSONObject getStatsParams=new JSONObject();
        try
        {
            getStatsParams.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
            getStatsParams.put("s_ad_plan", "s_ad_plan_max");
            getStatsParams.put("s_ad_type", "s_ad_type_banner");
            getStatsParams.put("s_ad_source",maxAd.getNetworkName());
            getStatsParams.put("s_ad_unit",maxAd.getAdUnitId());
            getStatsParams.put("s_ad_create_id",maxAd.getCreativeId());
            getStatsParams.put("s_ad_review_id",maxAd.getAdReviewCreativeId());
            // Game type and id are read from VSPUtils when the click happens, not when the banner
            // was loaded.
            getStatsParams.put("game_type", VSPUtils.getInstance().getGame_type());
            getStatsParams.put("game_id", VSPUtils.getInstance().getGame_id());
            GlDataManager.thinking.eventTracking("s_ad_click", getStatsParams);
        }
        catch (JSONException e)
        {}
    }

    /*缓存数从1起算，另加已就绪的插屏广告位*/
    private static int getTwoCacheNum(){
        // Starts at 1, matching the comment above, and adds one for each ready Orn and OneOrn
        // interstitial manager, so the result is always 1, 2 or 3. For example, Orn ready and
        // OneOrn not ready gives 2. The TwoOrn manager itself is not checked.
        int cacheNum = 1;
        if (OrnInterstitialAdMaxManager.getInstance().isReady()){
            cacheNum+=1;
        }
        if (OneOrnInterstitialAdMaxManager.getInstance().isReady()){
            cacheNum+=1;
        }
        return cacheNum;
    }

    /**
     * Click on the One interstitial. Creative details come from maxAd, which must be non-null,
     * along with the scene id passed in and the current show id, all sent as s_ad_click.
     */
    public static void reportInterOneClick(MaxAd maxAd, String eventPlacement) {
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            jsonObject.put("s_ad_type", "s_ad_type_insert");
            jsonObject.put("s_ad_source", maxAd.getNetworkName());
            jsonObject.put("s_ad_unit", maxAd.getAdUnitId());
            jsonObject.put("s_ad_create_id", maxAd.getCreativeId());
            jsonObject.put("s_ad_review_id", maxAd.getAdReviewCreativeId());
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            jsonObject.put("s_ad_sceneid", eventPlacement);
            jsonObject.put("game_type", VSPUtils.getInstance().getGame_type());
            jsonObject.put("game_id", VSPUtils.getInstance().getGame_id());
            // Here the show id is read straight from VSPUtils; the show-id reports add it through
            // addSAdIdForShow after choosing their event name.
            jsonObject.put("s_ad_id", VSPUtils.getInstance().getsAdId());
            GlDataManager.thinking.eventTracking("s_ad_click", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Load failure for the One interstitial. The keys are written into the caller's params, so
     * fields the caller gathered earlier go out with it, and s_ad_msg carries the error code as
     * given.
     */
    public static void reportInterOneLoadFailTest(JSONObject params,String adErrorCode, String adUnitId) {
        try {
            params.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
            params.put("s_ad_type","s_ad_type_insert");
            params.put("s_ad_msg",adErrorCode);
            params.put("s_ad_plan", "s_ad_plan_max");
            // Must run before eventTracking so that the algorithm-group extra is part of the sent
            // payload. It is keyed by the adUnitId argument, because a failed load has no MaxAd to
            // read the unit from.
            putAlgorithmPreEcpmExtra(WAdConfig.AdType.interstitialAd, adUnitId,params);
            GlDataManager.thinking.eventTracking("s_ad_load_fail_test",params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Load success for the One interstitial. maxAd must be non-null, and its unit id keys the
     * request-code lookup for the algorithm extra.
     */
    public static void reportInterOneLoadSuccess(MaxAd maxAd) {
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
            jsonObject.put("s_ad_type","s_ad_type_insert");
            jsonObject.put("s_ad_source", maxAd.getNetworkName());
            jsonObject.put("s_ad_unit", maxAd.getAdUnitId());
            jsonObject.put("s_ad_create_id", maxAd.getCreativeId());
            jsonObject.put("s_ad_review_id", maxAd.getAdReviewCreativeId());
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            putAlgorithmPreEcpmExtra(WAdConfig.AdType.interstitialAd, maxAd.getAdUnitId(),jsonObject);
            GlDataManager.thinking.eventTracking("s_ad_load_success",jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /***********
     * 上报 s_ad_request_test
     */
    public static void reportInterOneRequestTest(int retryNum) {
        // Request counter event. retryNum is sent as given, and no ad unit is attached. The Orn
        // and Two request reports build an identical payload.
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
            jsonObject.put("s_ad_type","s_ad_type_insert");
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            jsonObject.put("s_ad_retry_num", retryNum);
            GlDataManager.thinking.eventTracking("s_ad_request_test",jsonObject);
        } catch (JSONException e) {
        }
    }

    /**
     * Show attempt for the One interstitial after a load. It marks the ad ready, records the show
     * count, network and loading time, and tags the load path as "plan1". The event name is fixed
     * to s_ad_show_action, so the 5309 extra name is not applied here.
     */
    public static void reportInterOneShow(JSONObject params,String adUnitId, int sAdShowTimes, String netWork, long sLoadingTime) {
        try {
            params.put("s_ad_type","s_ad_type_insert");
            params.put("s_ad_unit", adUnitId);
            params.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
            params.put("s_ad_plan", "s_ad_plan_max");
            params.put("s_ad_ready", "ready");
            params.put("s_ad_show_times", sAdShowTimes);
            params.put("s_net_work", netWork);
            params.put("s_ad_loadingtime", sLoadingTime);
            params.put("s_ad_loadnum", "plan1");
            // s_ad_userway falls back to "n" when the s_ad_numway key is unset.
            params.put("s_ad_userway", VSPUtils.getInstance().getString("s_ad_numway", "n"));
            // The cold-start count is read from the MMKV store under "clodStarNum" and falls back
            // to 0 when nothing is stored.
            params.put("s_clod_start_num", VSPUtils.getInstance().getMMKV().getInt("clodStarNum",0));
            params.put("s_ad_id", VSPUtils.getInstance().getsAdId());
            // Each show report passes its own manager instance to the cut-related helper: OneOrn
            // here, and Orn and TwoOrn in their counterparts. Swapping the instance would attach
            // another slot's values to this report.
            CutRelatedReportHelper.addInterstitialCutRelatedReportOnReady(params,
                    OneOrnInterstitialAdMaxManager.getInstance());
            params.put("game_type", VSPUtils.getInstance().getGame_type());
            params.put("game_id", VSPUtils.getInstance().getGame_id());
            GlDataManager.thinking.eventTracking("s_ad_show_action", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Show attempt that includes a scene id. The event name is chosen from the placement, so a
     * show retried after an impression error can go out as s_ad_show_action_extra. Calling
     * getAdShowActionEventName also fills the abTest cache that the show-fail reports read.
     */
    public static void reportInterOneShowId(JSONObject params, String adUnitId, String adShowPlacement, int sAdShowTimes, String netWork, long sLoadingTime) {
        try {
            params.put("s_ad_type","s_ad_type_insert");
            params.put("s_ad_unit", adUnitId);
            params.put("s_ad_sceneid", adShowPlacement);
            params.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
            params.put("s_ad_plan", "s_ad_plan_max");
            params.put("s_ad_ready", "ready");
            params.put("s_ad_show_times", sAdShowTimes);
            params.put("s_net_work", netWork);
            params.put("s_ad_loadingtime", sLoadingTime);
            params.put("s_ad_loadnum", "plan1");
            params.put("s_ad_userway", VSPUtils.getInstance().getString("s_ad_numway", "n"));
            params.put("s_clod_start_num", VSPUtils.getInstance().getMMKV().getInt("clodStarNum",0));
            params.put("game_type", VSPUtils.getInstance().getGame_type());
            params.put("game_id", VSPUtils.getInstance().getGame_id());
            // The name is chosen before s_ad_id is added and before sending. All keys go into the
            // same params whichever name is chosen, so the two event names carry the same fields.
            String eventPlacement = getAdShowActionEventName(adShowPlacement);
            addSAdIdForShow(eventPlacement,params);
            CutRelatedReportHelper.addInterstitialCutRelatedReportOnReady(params,
                    OneOrnInterstitialAdMaxManager.getInstance());
            GlDataManager.thinking.eventTracking(eventPlacement, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /***********
     * 上报广告展示失败
     *
     * @param maxAd   maxAd
     * @param errCode errCode
     */
    public static void reportInterOneShowFail(MaxAd maxAd, String errCode, String adShowPlacement, long showFailDuration) {
        // Show failure for the One interstitial, and maxAd must be non-null. The 5309 check uses
        // the cached abTest, which stays empty until a show-id report has run
        // getAdShowActionEventName.
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
            jsonObject.put("s_ad_type","s_ad_type_insert");
            jsonObject.put("s_ad_source", maxAd.getNetworkName());
            jsonObject.put("s_ad_unit",  maxAd.getAdUnitId());
            jsonObject.put("s_ad_create_id", maxAd.getCreativeId());
            jsonObject.put("s_ad_review_id", maxAd.getAdReviewCreativeId());
            jsonObject.put("s_ad_msg", errCode);
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            jsonObject.put("s_ad_sceneid", adShowPlacement);
            // With the 5309 plan on, adds the readiness of all insert-type units and the failure
            // duration supplied by the caller. With the plan off, both keys are absent rather than
            // zero.
            if (Business5309Helper.isOptShowFailPlan(abTest)){
                jsonObject.put("s_other_ad_ready", Business5309Helper.getReadyAllByAdType("s_ad_type_insert"));
                jsonObject.put("s_fail_duration", showFailDuration);
            }

            // The event is sent under the fixed name s_ad_show_fail whichever branch ran above.
            GlDataManager.thinking.eventTracking("s_ad_show_fail",jsonObject);
        } catch (JSONException e) {
        }
    }

    public static void reportInterOneShowSuccess(MaxAd maxAd, String eventPlacement) {
        // The eventPlacement argument is written as s_ad_sceneid and not used as an event name.
        // Show success always goes out as s_ad_show_success.
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
            jsonObject.put("s_ad_type", "s_ad_type_insert");
            jsonObject.put("s_ad_source", maxAd.getNetworkName());
            jsonObject.put("s_ad_unit", maxAd.getAdUnitId());
            jsonObject.put("s_ad_create_id", maxAd.getCreativeId());
            jsonObject.put("s_ad_review_id", maxAd.getAdReviewCreativeId());
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            jsonObject.put("s_ad_sceneid", eventPlacement);
            jsonObject.put("game_type", VSPUtils.getInstance().getGame_type());
            jsonObject.put("game_id", VSPUtils.getInstance().getGame_id());
            jsonObject.put("s_ad_id", VSPUtils.getInstance().getsAdId());
            GlDataManager.thinking.eventTracking("s_ad_show_success", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the same keys as the One and Two clicks. Nothing in the payload shows which of the
     * three slots was clicked except the ad unit id taken from maxAd.
     */
    public static void reportInterOrnClick(MaxAd maxAd, String eventPlacement) {
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            jsonObject.put("s_ad_type", "s_ad_type_insert");
            jsonObject.put("s_ad_source", maxAd.getNetworkName());
            jsonObject.put("s_ad_unit", maxAd.getAdUnitId());
            jsonObject.put("s_ad_create_id", maxAd.getCreativeId());
            jsonObject.put("s_ad_review_id", maxAd.getAdReviewCreativeId());
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            jsonObject.put("s_ad_sceneid", eventPlacement);
            jsonObject.put("game_type", VSPUtils.getInstance().getGame_type());
            jsonObject.put("game_id", VSPUtils.getInstance().getGame_id());
            jsonObject.put("s_ad_id", VSPUtils.getInstance().getsAdId());
            GlDataManager.thinking.eventTracking("s_ad_click", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same keys and algorithm-extra step as the One and Two load-failure reports. The unit id
     * argument keys the request-code lookup.
     */
    public static void reportInterOrnLoadFailTest(JSONObject params,String adErrorCode, String adUnitId) {
        try {
            params.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
            params.put("s_ad_type","s_ad_type_insert");
            params.put("s_ad_msg",adErrorCode);
            params.put("s_ad_plan", "s_ad_plan_max");
            putAlgorithmPreEcpmExtra(WAdConfig.AdType.interstitialAd, adUnitId,params);
            GlDataManager.thinking.eventTracking("s_ad_load_fail_test",params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void reportInterOrnRequestTest(int retryNum) {
        // Identical to the One and Two request reports; retryNum is sent unchanged.
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
            jsonObject.put("s_ad_type","s_ad_type_insert");
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            jsonObject.put("s_ad_retry_num", retryNum);
            GlDataManager.thinking.eventTracking("s_ad_request_test",jsonObject);
        } catch (JSONException e) {
        }
    }

    /**
     * The parameter order differs from the One variant: netWork and the loading time come before
     * the show count, so a positional caller must follow this order. The load path tag is "plan0".
     */
    public static void reportInterOrnShow(JSONObject params,String adUnitId, String netWork, long sLoadingTime, int sAdShowTimes) {
        try {
            params.put("s_ad_type","s_ad_type_insert");
            params.put("s_ad_unit", adUnitId);
            params.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
            params.put("s_ad_plan", "s_ad_plan_max");
            params.put("s_ad_ready", "ready");
            params.put("s_ad_show_times", sAdShowTimes);
            params.put("s_net_work", netWork);
            params.put("s_ad_loadnum", "plan0");
            params.put("s_ad_userway", VSPUtils.getInstance().getString("s_ad_numway", "n"));
            params.put("s_ad_loadingtime", sLoadingTime);
            params.put("s_clod_start_num", VSPUtils.getInstance().getMMKV().getInt("clodStarNum",0));
            params.put("s_ad_id", VSPUtils.getInstance().getsAdId());
            // Uses the Orn manager, so the cut-related fields match the slot this report
            // describes.
            CutRelatedReportHelper.addInterstitialCutRelatedReportOnReady(params,
                    OrnInterstitialAdMaxManager.getInstance());
            params.put("game_type", VSPUtils.getInstance().getGame_type());
            params.put("game_id", VSPUtils.getInstance().getGame_id());
            GlDataManager.thinking.eventTracking("s_ad_show_action", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Orn show failure. It reads the same cached abTest as the other show-fail reports, so the
     * 5309 extras depend on a show-id report having run first.
     */
    public static void reportInterOrnShowFail(MaxAd maxAd, String errCode, String adShowPlacement, long showFailDuration) {
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
            jsonObject.put("s_ad_type","s_ad_type_insert");
            jsonObject.put("s_ad_source", maxAd.getNetworkName());
            jsonObject.put("s_ad_unit",  maxAd.getAdUnitId());
            jsonObject.put("s_ad_create_id", maxAd.getCreativeId());
            jsonObject.put("s_ad_review_id", maxAd.getAdReviewCreativeId());
            jsonObject.put("s_ad_msg", errCode);
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            jsonObject.put("s_ad_sceneid", adShowPlacement);
            if (Business5309Helper.isOptShowFailPlan(abTest)){
                jsonObject.put("s_other_ad_ready", Business5309Helper.getReadyAllByAdType("s_ad_type_insert"));
                jsonObject.put("s_fail_duration", showFailDuration);
            }
            GlDataManager.thinking.eventTracking("s_ad_show_fail",jsonObject);
        } catch (JSONException e) {
        }
    }

    /**
     * Orn show-id report. Apart from the "plan0" tag and the Orn manager, the flow matches the One
     * version: choose the event name, add the show id, add the cut-related fields, then send.
     */
    public static void reportInterOrnShowId(JSONObject params, String adUnitId, String adShowPlacement, int sAdShowTimes, String netWork, long sLoadingTime) {
        try {
            params.put("s_ad_type","s_ad_type_insert");
            params.put("s_ad_unit", adUnitId);
            params.put("s_ad_sceneid", adShowPlacement);
            params.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
            params.put("s_ad_plan", "s_ad_plan_max");
            params.put("s_ad_ready", "ready");
            params.put("s_ad_show_times", sAdShowTimes);
            params.put("s_net_work", netWork);
            params.put("s_ad_loadingtime", sLoadingTime);
            params.put("s_ad_loadnum", "plan0");
            params.put("s_ad_userway", VSPUtils.getInstance().getString("s_ad_numway", "n"));
            params.put("s_clod_start_num", VSPUtils.getInstance().getMMKV().getInt("clodStarNum",0));
            params.put("game_type", VSPUtils.getInstance().getGame_type());
            params.put("game_id", VSPUtils.getInstance().getGame_id());
            // The chosen name can differ from the show-action name used by reportInterOrnShow, so
            // dashboards may see the same show under either name.
            String eventPlacement = getAdShowActionEventName(adShowPlacement);
            addSAdIdForShow(eventPlacement,params);
            CutRelatedReportHelper.addInterstitialCutRelatedReportOnReady(params,
                    OrnInterstitialAdMaxManager.getInstance());
            GlDataManager.thinking.eventTracking(eventPlacement, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Two interstitial click. The payload matches the One and Orn clicks, and maxAd must be
     * non-null.
     */
    public static void reportInterTwoClick(MaxAd maxAd, String eventPlacement) {
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            jsonObject.put("s_ad_type", "s_ad_type_insert");
            jsonObject.put("s_ad_source", maxAd.getNetworkName());
            jsonObject.put("s_ad_unit", maxAd.getAdUnitId());
            jsonObject.put("s_ad_create_id", maxAd.getCreativeId());
            jsonObject.put("s_ad_review_id", maxAd.getAdReviewCreativeId());
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            jsonObject.put("s_ad_sceneid", eventPlacement);
            jsonObject.put("game_type", VSPUtils.getInstance().getGame_type());
            jsonObject.put("game_id", VSPUtils.getInstance().getGame_id());
            jsonObject.put("s_ad_id", VSPUtils.getInstance().getsAdId());
            GlDataManager.thinking.eventTracking("s_ad_click", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*二代插屏加载失败统计信息*/
    public static void reportInterTwoLoadFailTest(JSONObject params,String adErrorCode, String adUnitId) {
        // Two interstitial load failure, written into the caller's params with the request-code
        // extra keyed by the unit id argument.
        try {
            params.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
            params.put("s_ad_type","s_ad_type_insert");
            params.put("s_ad_msg",adErrorCode);
            params.put("s_ad_plan", "s_ad_plan_max");
            putAlgorithmPreEcpmExtra(WAdConfig.AdType.interstitialAd, adUnitId,params);
            GlDataManager.thinking.eventTracking("s_ad_load_fail_test",params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*二代插屏加载成功统计信息*/
    public static void reportInterTwoLoadSuccess(MaxAd maxAd) {
        // Two interstitial load success. Unlike the One and reward load-success reports, no
        // algorithm extra is added here, so algorithm-group users get no "extra" key on this
        // event.
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
            jsonObject.put("s_ad_type","s_ad_type_insert");
            jsonObject.put("s_ad_source", maxAd.getNetworkName());
            jsonObject.put("s_ad_unit", maxAd.getAdUnitId());
            jsonObject.put("s_ad_create_id", maxAd.getCreativeId());
            jsonObject.put("s_ad_review_id", maxAd.getAdReviewCreativeId());
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            GlDataManager.thinking.eventTracking("s_ad_load_success",jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void reportInterTwoRequestTest(int retryNum) {
        // Same payload as the One and Orn request reports.
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
            jsonObject.put("s_ad_type","s_ad_type_insert");
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            jsonObject.put("s_ad_retry_num", retryNum);
            GlDataManager.thinking.eventTracking("s_ad_request_test",jsonObject);
        } catch (JSONException e) {
        }
    }

    public static void reportInterTwoShow(String adUnitId, int sAdShowTimes, String netWork, long sLoadingTime) {
        // Builds a fresh object instead of taking caller params. The cache count is added first
        // unless the adapter flag isCloseAdCacheNumReport is set. The load path goes under
        // s_ad_loadplan as "plan2", not under s_ad_loadnum as in the One and Orn reports.
        JSONObject jsonObject=new JSONObject();
        try {
            if (!KatAdALMaxAdapter.isCloseAdCacheNumReport) {
                // getTwoCacheNum counts ready Orn and OneOrn managers on top of 1, so this value
                // is 1 to 3 at the moment of the show.
                jsonObject.put("s_ad_cache_num", getTwoCacheNum());
            }
            jsonObject.put("s_ad_type","s_ad_type_insert");
            jsonObject.put("s_ad_unit", adUnitId);
            jsonObject.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            jsonObject.put("s_ad_ready", "ready");
            jsonObject.put("s_ad_show_times", sAdShowTimes);
            jsonObject.put("s_net_work", netWork);
            jsonObject.put("s_ad_loadplan", "plan2");
            jsonObject.put("s_ad_loadingtime", sLoadingTime);
            jsonObject.put("s_ad_userway", VSPUtils.getInstance().getString("s_ad_numway", "n"));
            jsonObject.put("s_clod_start_num", VSPUtils.getInstance().getMMKV().getInt("clodStarNum",0));
            jsonObject.put("s_ad_id", VSPUtils.getInstance().getsAdId());
            // Uses the TwoOrn manager for the cut-related fields.
            CutRelatedReportHelper.addInterstitialCutRelatedReportOnReady(jsonObject,
                    TwoOrnInterstitialAdMaxManager.getInstance());
            jsonObject.put("game_type", VSPUtils.getInstance().getGame_type());
            jsonObject.put("game_id", VSPUtils.getInstance().getGame_id());
            GlDataManager.thinking.eventTracking("s_ad_show_action", jsonObject);
        } catch (JSONException e) {
        }
    }

    public static void reportInterTwoShowFail(MaxAd maxAd, String errCode, String adShowPlacement, long showFailDuration) {
        // Two interstitial show failure. The flow and the 5309 condition match the One and Orn
        // show-fail reports.
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
            jsonObject.put("s_ad_type","s_ad_type_insert");
            jsonObject.put("s_ad_source", maxAd.getNetworkName());
            jsonObject.put("s_ad_unit",  maxAd.getAdUnitId());
            jsonObject.put("s_ad_create_id", maxAd.getCreativeId());
            jsonObject.put("s_ad_review_id", maxAd.getAdReviewCreativeId());
            jsonObject.put("s_ad_msg", errCode);
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            jsonObject.put("s_ad_sceneid", adShowPlacement);
            if (Business5309Helper.isOptShowFailPlan(abTest)){
                jsonObject.put("s_other_ad_ready", Business5309Helper.getReadyAllByAdType("s_ad_type_insert"));
                jsonObject.put("s_fail_duration", showFailDuration);
            }
            GlDataManager.thinking.eventTracking("s_ad_show_fail",jsonObject);
        } catch (JSONException e) {
        }
    }

    public static void reportInterTwoShowId(String adUnitId, String adShowPlacement, int sAdShowTimes, String netWork, long sLoadingTime) {
        // Fresh-object show-id report for the Two slot. The cache count, the "plan2" tag under
        // s_ad_loadplan, and event-name selection work as in reportInterTwoShow and the other
        // show-id reports.
        JSONObject jsonObject=new JSONObject();
        try {
            if (!KatAdALMaxAdapter.isCloseAdCacheNumReport) {
                jsonObject.put("s_ad_cache_num", getTwoCacheNum());
            }
            jsonObject.put("s_ad_type","s_ad_type_insert");
            jsonObject.put("s_ad_unit", adUnitId);
            jsonObject.put("s_ad_sceneid", adShowPlacement);
            jsonObject.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            jsonObject.put("s_ad_ready", "ready");
            jsonObject.put("s_ad_show_times", sAdShowTimes);
            jsonObject.put("s_net_work", netWork);
            jsonObject.put("s_ad_loadingtime", sLoadingTime);
            jsonObject.put("s_ad_loadplan", "plan2");
            jsonObject.put("s_ad_userway", VSPUtils.getInstance().getString("s_ad_numway", "n"));
            jsonObject.put("s_clod_start_num", VSPUtils.getInstance().getMMKV().getInt("clodStarNum",0));
            jsonObject.put("game_type", VSPUtils.getInstance().getGame_type());
            jsonObject.put("game_id", VSPUtils.getInstance().getGame_id());
            // Computing the name here also fills the abTest cache if it is still empty.
            String eventPlacement = getAdShowActionEventName(adShowPlacement);
            addSAdIdForShow(eventPlacement,jsonObject);
            CutRelatedReportHelper.addInterstitialCutRelatedReportOnReady(jsonObject,
                    TwoOrnInterstitialAdMaxManager.getInstance());
            GlDataManager.thinking.eventTracking(eventPlacement, jsonObject);
        } catch (JSONException e) {
        }
    }

    public static void reportInterTwoShowSuccess(MaxAd maxAd, String eventPlacement) {
        // Two interstitial show success. The eventPlacement argument is stored as the scene id.
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
            jsonObject.put("s_ad_type", "s_ad_type_insert");
            jsonObject.put("s_ad_source", maxAd.getNetworkName());
            jsonObject.put("s_ad_unit", maxAd.getAdUnitId());
            jsonObject.put("s_ad_create_id", maxAd.getCreativeId());
            jsonObject.put("s_ad_review_id", maxAd.getAdReviewCreativeId());
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            jsonObject.put("s_ad_sceneid", eventPlacement);
            jsonObject.put("game_type", VSPUtils.getInstance().getGame_type());
            jsonObject.put("game_id", VSPUtils.getInstance().getGame_id());
            jsonObject.put("s_ad_id", VSPUtils.getInstance().getsAdId());
            GlDataManager.thinking.eventTracking("s_ad_show_success", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void reportLoadSuccess3810(MaxAd maxAd, String tempAbTest, MaxInterstitialAd mInterstitialAd) {
        // Builds a load-success payload for the 3810 test, with the ad's revenue and the caller's
        // abtest string. maxAd must be non-null.
        JSONObject jsonObject=new JSONObject();
        try{
            jsonObject.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
            jsonObject.put("s_ad_type","s_ad_type_insert");
            jsonObject.put("s_ad_source",maxAd.getNetworkName());
            jsonObject.put("s_ad_unit", maxAd.getAdUnitId());
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            jsonObject.put("s_abtest", tempAbTest);
            jsonObject.put("s_ab_revenue", maxAd.getRevenue());
            jsonObject.put("s_ad_unit_num", "one");
            // A null interstitial reference writes an empty unit id. JSONObject.put replaces the
            // s_ad_unit value written from maxAd above.
            jsonObject.put("s_ad_unit", mInterstitialAd !=null ?  mInterstitialAd.getAdUnitId() : "");
            new StringBuilder().append("s_ad_load_success_3810:").append(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void reportLoadSuccess3810ByReward(MaxAd maxAd, String tempAbTest, MaxRewardedAd rewardedAd) {
        // Rewarded counterpart of the 3810 load-success payload, with the type set to rewarded and
        // the unit id taken from the rewarded ad reference when it is non-null.
        JSONObject jsonObject=new JSONObject();
        try{
            jsonObject.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
            jsonObject.put("s_ad_type","s_ad_type_rewarded");
            jsonObject.put("s_ad_source",maxAd.getNetworkName());
            jsonObject.put("s_ad_unit", maxAd.getAdUnitId());
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            jsonObject.put("s_abtest", tempAbTest);
            jsonObject.put("s_ab_revenue", maxAd.getRevenue());
            jsonObject.put("s_ad_unit_num", "one");
            jsonObject.put("s_ad_unit", rewardedAd !=null ?  rewardedAd.getAdUnitId() : "");
            new StringBuilder().append("s_ad_load_success_3810:").append(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /***********
     * 上报 s_ad_request_3810
     *
     * @param tempAbTest      tempAbTest
     * @param mInterstitialAd mInterstitialAd
     */
    public static void reportRequest3810(String tempAbTest, MaxInterstitialAd mInterstitialAd) {
        // Request payload for the 3810 test on the "one" slot. Keywords are read from VSPUtils,
        // and the request code is looked up with the guarded unit id, so a null ad reference looks
        // it up with an empty id.
        JSONObject jsonObject=new JSONObject();
        try{
            jsonObject.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
            jsonObject.put("s_ad_type","s_ad_type_insert");
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            jsonObject.put("s_ad_unit_num", "one");
            jsonObject.put("s_abtest", tempAbTest);
            jsonObject.put("s_ad_keywords", VSPUtils.getInstance().getKeywords());
            VSPUtils.getInstance().putAdSegment(jsonObject);
            jsonObject.put("s_ad_unit", mInterstitialAd !=null ?  mInterstitialAd.getAdUnitId() : "");
            jsonObject.put("s_ad_reqCode", VSPUtils.getInstance().getReqCode(mInterstitialAd !=null ?  mInterstitialAd.getAdUnitId() : ""));
            new StringBuilder().append("s_ad_request_3810:").append(jsonObject.toString());
        } catch (JSONException e) {
        }
    }

    /***********
     * 上报 s_ad_request_3810
     *
     * @param tempAbTest      tempAbTest
     * @param mInterstitialAd mInterstitialAd
     * @param isRetry         isRetry
     */
    public static void reportRequest3810(String tempAbTest, MaxInterstitialAd mInterstitialAd, boolean isRetry) {
        // Overload for the "orn" slot. It matches the one above but adds the caller's retry flag
        // as s_is_retry.
        JSONObject jsonObject=new JSONObject();
        try{
            jsonObject.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
            jsonObject.put("s_ad_type","s_ad_type_insert");
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            jsonObject.put("s_ad_unit_num", "orn");
            jsonObject.put("s_abtest", tempAbTest);
            jsonObject.put("s_is_retry", isRetry);
            jsonObject.put("s_ad_keywords", VSPUtils.getInstance().getKeywords());
            VSPUtils.getInstance().putAdSegment(jsonObject);
            jsonObject.put("s_ad_unit", mInterstitialAd !=null ?  mInterstitialAd.getAdUnitId() : "");
            jsonObject.put("s_ad_reqCode", VSPUtils.getInstance().getReqCode(mInterstitialAd !=null ?  mInterstitialAd.getAdUnitId() : ""));
            new StringBuilder().append("s_ad_request_3810:").append(jsonObject.toString());
        } catch (JSONException e) {
        }
    }

    /***********
     * 上报 s_ad_request_3810
     *
     * @param tempAbTest tempAbTest
     * @param rewardedAd rewardedAd
     */
    public static void reportRequest3810ByReward(String tempAbTest, MaxRewardedAd rewardedAd) {
        // Rewarded 3810 request payload on the "one" slot. It uses the rewarded request-code
        // getter, so the code comes from the reward store and not the interstitial one.
        JSONObject jsonObject=new JSONObject();
        try{
            jsonObject.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
            jsonObject.put("s_ad_type","s_ad_type_rewarded");
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            jsonObject.put("s_ad_unit_num", "one");
            jsonObject.put("s_abtest", tempAbTest);
            jsonObject.put("s_ad_keywords", VSPUtils.getInstance().getKeywords());
            VSPUtils.getInstance().putAdSegment(jsonObject);
            jsonObject.put("s_ad_unit", rewardedAd !=null ?  rewardedAd.getAdUnitId() : "");
            jsonObject.put("s_ad_reqCode", VSPUtils.getInstance().getReqCodeReward(rewardedAd !=null ?  rewardedAd.getAdUnitId() : ""));
            new StringBuilder().append("s_ad_request_3810:").append(jsonObject.toString());
        } catch (JSONException e) {
        }
    }

    /***********
     * 上报 s_ad_request_3810
     *
     * @param tempAbTest tempAbTest
     * @param rewardedAd rewardedAd
     * @param isRetry    isRetry
     */
    public static void reportRequest3810ByReward(String tempAbTest, MaxRewardedAd rewardedAd, boolean isRetry) {
        // Overload for the "pa" slot that adds the caller's retry flag. Otherwise it matches the
        // rewarded payload above.
        JSONObject jsonObject=new JSONObject();
        try{
            jsonObject.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
            jsonObject.put("s_ad_type","s_ad_type_rewarded");
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            jsonObject.put("s_ad_unit_num", "pa");
            jsonObject.put("s_abtest", tempAbTest);
            jsonObject.put("s_is_retry", isRetry);
            jsonObject.put("s_ad_keywords", VSPUtils.getInstance().getKeywords());
            VSPUtils.getInstance().putAdSegment(jsonObject);
            jsonObject.put("s_ad_unit", rewardedAd !=null ?  rewardedAd.getAdUnitId() : "");
            jsonObject.put("s_ad_reqCode", VSPUtils.getInstance().getReqCodeReward(rewardedAd !=null ?  rewardedAd.getAdUnitId() : ""));
            new StringBuilder().append("s_ad_request_3810:").append(jsonObject.toString());
        } catch (JSONException e) {
        }
    }

    //_______________激励上报_______________

    public static void reportRewardOneClick(MaxAd maxAd, String eventPlacement) {
        // Rewarded click on the One slot. maxAd must be non-null, and the scene id and current
        // show id are attached. No s_ad_plan duplicate key issue arises here because the plan is
        // set once.
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            jsonObject.put("s_ad_type", "s_ad_type_rewarded");
            jsonObject.put("s_ad_source", maxAd.getNetworkName());
            jsonObject.put("s_ad_unit", maxAd.getAdUnitId());
            jsonObject.put("s_ad_create_id", maxAd.getCreativeId());
            jsonObject.put("s_ad_review_id", maxAd.getAdReviewCreativeId());
            jsonObject.put("s_ad_sceneid", eventPlacement);
            jsonObject.put("game_type", VSPUtils.getInstance().getGame_type());
            jsonObject.put("game_id", VSPUtils.getInstance().getGame_id());
            jsonObject.put("s_ad_id", VSPUtils.getInstance().getsAdId());
            GlDataManager.thinking.eventTracking("s_ad_click", jsonObject);
        } catch (JSONException e) {
        }
    }

    /*广告加载失败统计信息*/
    public static void reportRewardOneLoadFailTest(JSONObject params,String adErrorCode, String adUnitId) {
        // Rewarded load failure. The rewarded branch of putAlgorithmPreEcpmExtra is used, so the
        // extra comes from the reward request codes.
        try {
            params.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
            params.put("s_ad_type","s_ad_type_rewarded");
            params.put("s_ad_msg",adErrorCode);
            params.put("s_ad_plan", "s_ad_plan_max");
            putAlgorithmPreEcpmExtra(WAdConfig.AdType.rewardAd, adUnitId,params);
            GlDataManager.thinking.eventTracking("s_ad_load_fail_test",params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*广告加载成功统计信息*/
    public static void reportRewardOneLoadSuccess(MaxAd maxAd) {
        // Rewarded load success. The request-code lookup for the extra is keyed by the loaded ad's
        // unit id.
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
            jsonObject.put("s_ad_type","s_ad_type_rewarded");
            jsonObject.put("s_ad_source", maxAd.getNetworkName());
            jsonObject.put("s_ad_unit", maxAd.getAdUnitId());
            jsonObject.put("s_ad_create_id", maxAd.getCreativeId());
            jsonObject.put("s_ad_review_id", maxAd.getAdReviewCreativeId());
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            putAlgorithmPreEcpmExtra(WAdConfig.AdType.rewardAd, maxAd.getAdUnitId(),jsonObject);
            GlDataManager.thinking.eventTracking("s_ad_load_success",jsonObject);
        } catch (JSONException e) {
        }
    }

    public static void reportRewardOneRequestTest(int retryNum) {
        // Rewarded request counter. It differs from the interstitial ones only in s_ad_type.
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
            jsonObject.put("s_ad_type","s_ad_type_rewarded");
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            jsonObject.put("s_ad_retry_num", retryNum);
            GlDataManager.thinking.eventTracking("s_ad_request_test",jsonObject);
        } catch (JSONException e) {
        }
    }

    /**
     * Overload with a loading time and the ready mark. Unlike the overload below, it adds no
     * cut-related fields.
     */
    public static void reportRewardOneShow(JSONObject params,String adUnitId, String netWork, long sLoadingTime, int sAdShowTimes) {
        try {
            params.put("s_ad_type","s_ad_type_rewarded");
            params.put("s_ad_unit", adUnitId);
            params.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
            params.put("s_ad_ready", "ready");
            params.put("s_ad_show_times", sAdShowTimes);
            params.put("s_ad_plan", "s_ad_plan_max");
            params.put("s_net_work", netWork);
            params.put("s_ad_loadingtime", sLoadingTime);
            params.put("s_clod_start_num", VSPUtils.getInstance().getMMKV().getInt("clodStarNum",0));
            params.put("s_ad_id", VSPUtils.getInstance().getsAdId());
            params.put("game_type", VSPUtils.getInstance().getGame_type());
            params.put("game_id", VSPUtils.getInstance().getGame_id());
            GlDataManager.thinking.eventTracking("s_ad_show_action", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Overload without a loading time or s_ad_ready. It adds the rewarded cut-related fields, and
     * that helper takes no manager argument.
     */
    public static void reportRewardOneShow(JSONObject params,String adUnitId, String netWork, int sAdShowTimes) {
        try {
            params.put("s_ad_type","s_ad_type_rewarded");
            params.put("s_ad_unit", adUnitId);
            params.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
            params.put("s_ad_show_times", sAdShowTimes);
            params.put("s_ad_plan", "s_ad_plan_max");
            params.put("s_net_work", netWork);
            params.put("s_clod_start_num", VSPUtils.getInstance().getMMKV().getInt("clodStarNum",0));
            params.put("s_ad_id", VSPUtils.getInstance().getsAdId());
            CutRelatedReportHelper.addRewardCutRelatedReport(params);
            params.put("game_type", VSPUtils.getInstance().getGame_type());
            params.put("game_id", VSPUtils.getInstance().getGame_id());
            GlDataManager.thinking.eventTracking("s_ad_show_action", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /***********
     * 上报广告展示失败信息
     *
     * @param maxAd maxAd
     */
    public static void reportRewardOneShowFail(MaxAd maxAd, String errCode, String adShowPlacement, long showFailDuration) {
        // Rewarded show failure. maxAd must be non-null, and the 5309 check reads the cached
        // abTest like the interstitial show-fail reports.
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
            jsonObject.put("s_ad_type","s_ad_type_rewarded");
            jsonObject.put("s_ad_source", maxAd.getNetworkName());
            jsonObject.put("s_ad_unit",  maxAd.getAdUnitId());
            jsonObject.put("s_ad_create_id", maxAd.getCreativeId());
            jsonObject.put("s_ad_review_id", maxAd.getAdReviewCreativeId());
            jsonObject.put("s_ad_msg", errCode);
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            jsonObject.put("s_ad_sceneid", adShowPlacement);
            //显示失败时上报其他广告位状态 5309
            if (Business5309Helper.isOptShowFailPlan(abTest)){
                // Readiness is queried for the rewarded type, matching the s_ad_type written
                // above.
                jsonObject.put("s_other_ad_ready", Business5309Helper.getReadyAllByAdType("s_ad_type_rewarded"));
                jsonObject.put("s_fail_duration", showFailDuration);
            }
            GlDataManager.thinking.eventTracking("s_ad_show_fail",jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /***********
     * 上报广告展示信息，含广告平台信息
     */
    public static void reportRewardOneShowId(JSONObject params, String adUnitId, String adShowPlacement, String netWork, long sLoadingTime, int sAdShowTimes) {
        // Rewarded show-id report with loading time. The event name comes from the placement, and
        // the show id is added through addSAdIdForShow instead of a direct put.
        try {
            params.put("s_ad_type","s_ad_type_rewarded");
            params.put("s_ad_unit", adUnitId);
            params.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
            params.put("s_ad_ready", "ready");
            params.put("s_ad_show_times", sAdShowTimes);
            params.put("s_ad_sceneid", adShowPlacement);
            params.put("s_ad_plan", "s_ad_plan_max");
            params.put("s_net_work", netWork);
            params.put("s_ad_loadingtime", sLoadingTime);
            params.put("s_clod_start_num", VSPUtils.getInstance().getMMKV().getInt("clodStarNum",0));
            params.put("s_ad_id", VSPUtils.getInstance().getsAdId());
            params.put("game_type", VSPUtils.getInstance().getGame_type());
            params.put("game_id", VSPUtils.getInstance().getGame_id());
            String eventPlacement = getAdShowActionEventName(adShowPlacement);
            addSAdIdForShow(eventPlacement,params);
            GlDataManager.thinking.eventTracking(eventPlacement, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rewarded show-id report without loading time or ready mark. The cut-related fields are added
     * after the show id and before sending.
     */
    public static void reportRewardOneShowId(JSONObject params, String adUnitId, String adShowPlacement, String netWork, int sAdShowTimes) {
        try {
            params.put("s_ad_type","s_ad_type_rewarded");
            params.put("s_ad_unit", adUnitId);
            params.put("s_ad_sceneid", adShowPlacement);
            params.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
            params.put("s_ad_show_times", sAdShowTimes);
            params.put("s_ad_plan", "s_ad_plan_max");
            params.put("s_net_work", netWork);
            params.put("s_clod_start_num", VSPUtils.getInstance().getMMKV().getInt("clodStarNum",0));
            params.put("game_type", VSPUtils.getInstance().getGame_type());
            params.put("game_id", VSPUtils.getInstance().getGame_id());
            String eventPlacement = getAdShowActionEventName(adShowPlacement);
            addSAdIdForShow(eventPlacement,params);
            CutRelatedReportHelper.addRewardCutRelatedReport(params);
            GlDataManager.thinking.eventTracking(eventPlacement, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void reportRewardOneShowSuccess(MaxAd maxAd, String eventPlacement) {
        // Rewarded show success. The eventPlacement argument is written as the scene id.
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
            jsonObject.put("s_ad_type", "s_ad_type_rewarded");
            jsonObject.put("s_ad_source", maxAd.getNetworkName());
            jsonObject.put("s_ad_unit", maxAd.getAdUnitId());
            jsonObject.put("s_ad_create_id", maxAd.getCreativeId());
            jsonObject.put("s_ad_review_id", maxAd.getAdReviewCreativeId());
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            jsonObject.put("s_ad_sceneid", eventPlacement);
            jsonObject.put("game_type", VSPUtils.getInstance().getGame_type());
            jsonObject.put("game_id", VSPUtils.getInstance().getGame_id());
            jsonObject.put("s_ad_id", VSPUtils.getInstance().getsAdId());
            GlDataManager.thinking.eventTracking("s_ad_show_success", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void reportRewardPaClick(MaxAd maxAd, String eventPlacement) {
        // Click on the Pa rewarded slot. Its keys match the One rewarded click.
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            jsonObject.put("s_ad_type", "s_ad_type_rewarded");
            jsonObject.put("s_ad_source", maxAd.getNetworkName());
            jsonObject.put("s_ad_unit", maxAd.getAdUnitId());
            jsonObject.put("s_ad_create_id", maxAd.getCreativeId());
            jsonObject.put("s_ad_review_id", maxAd.getAdReviewCreativeId());
            jsonObject.put("s_ad_sceneid", eventPlacement);
            jsonObject.put("game_type", VSPUtils.getInstance().getGame_type());
            jsonObject.put("game_id", VSPUtils.getInstance().getGame_id());
            jsonObject.put("s_ad_id", VSPUtils.getInstance().getsAdId());
            GlDataManager.thinking.eventTracking("s_ad_click", jsonObject);
        } catch (JSONException e) {
        }
    }

    /*广告加载失败统计信息*/
    public static void reportRewardPaLoadFailTest(JSONObject params,String adErrorCode, String adUnitId) {
        // Pa load failure. It uses the rewarded request-code lookup keyed by the unit id argument.
        try {
            params.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
            params.put("s_ad_type","s_ad_type_rewarded");
            params.put("s_ad_msg",adErrorCode);
            params.put("s_ad_plan", "s_ad_plan_max");
            putAlgorithmPreEcpmExtra(WAdConfig.AdType.rewardAd, adUnitId,params);
            GlDataManager.thinking.eventTracking("s_ad_load_fail_test",params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*广告加载成功统计信息*/
    public static void reportRewardPaLoadSuccess(MaxAd maxAd) {
        // Pa load success. The extra is keyed by the loaded ad's unit id, and a JSON error drops
        // the event silently.
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
            jsonObject.put("s_ad_type","s_ad_type_rewarded");
            jsonObject.put("s_ad_source", maxAd.getNetworkName());
            jsonObject.put("s_ad_unit", maxAd.getAdUnitId());
            jsonObject.put("s_ad_create_id", maxAd.getCreativeId());
            jsonObject.put("s_ad_review_id", maxAd.getAdReviewCreativeId());
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            putAlgorithmPreEcpmExtra(WAdConfig.AdType.rewardAd, maxAd.getAdUnitId(),jsonObject);
            GlDataManager.thinking.eventTracking("s_ad_load_success",jsonObject);
        } catch (JSONException e) {
        }
    }

    public static void reportRewardPaRequestTest(int retryNum) {
        // Pa request counter. It is identical to the One rewarded request report.
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
            jsonObject.put("s_ad_type","s_ad_type_rewarded");
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            jsonObject.put("s_ad_retry_num", retryNum);
            GlDataManager.thinking.eventTracking("s_ad_request_test",jsonObject);
        } catch (JSONException e) {
        }
    }

    /**
     * Pa show with loading time. Note that the show count comes before netWork in this signature,
     * unlike the One rewarded show.
     */
    public static void reportRewardPaShow(JSONObject params,String adUnitId, int sAdShowTimes, String netWork, long sLoadingTime) {
        try {
            params.put("s_ad_type","s_ad_type_rewarded");
            params.put("s_ad_unit", adUnitId);
            params.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
            params.put("s_ad_ready", "ready");
            params.put("s_ad_show_times", sAdShowTimes);
            params.put("s_ad_plan", "s_ad_plan_max");
            params.put("s_net_work", netWork);
            params.put("s_ad_loadingtime", sLoadingTime);
            params.put("s_clod_start_num", VSPUtils.getInstance().getMMKV().getInt("clodStarNum",0));
            params.put("s_ad_id", VSPUtils.getInstance().getsAdId());
            params.put("game_type", VSPUtils.getInstance().getGame_type());
            params.put("game_id", VSPUtils.getInstance().getGame_id());
            GlDataManager.thinking.eventTracking("s_ad_show_action", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Pa show without loading time or ready mark. It adds the rewarded cut-related fields.
     */
    public static void reportRewardPaShow(JSONObject params,String adUnitId, int sAdShowTimes, String netWork) {
        try {
            params.put("s_ad_type","s_ad_type_rewarded");
            params.put("s_ad_unit", adUnitId);
            params.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
            params.put("s_ad_show_times", sAdShowTimes);
            params.put("s_ad_plan", "s_ad_plan_max");
            params.put("s_net_work", netWork);
            params.put("s_clod_start_num", VSPUtils.getInstance().getMMKV().getInt("clodStarNum",0));
            params.put("s_ad_id", VSPUtils.getInstance().getsAdId());
            CutRelatedReportHelper.addRewardCutRelatedReport(params);
            params.put("game_type", VSPUtils.getInstance().getGame_type());
            params.put("game_id", VSPUtils.getInstance().getGame_id());
            GlDataManager.thinking.eventTracking("s_ad_show_action", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Pa show failure. It follows the same 5309 rule as the other show-fail reports, reading the
     * cached abTest.
     */
    public static void reportRewardPaShowFail(MaxAd maxAd, String errCode, String adShowPlacement, long showFailDuratioin) {
        JSONObject jsonObject= new JSONObject();
        try {
            jsonObject.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
            jsonObject.put("s_ad_type","s_ad_type_rewarded");
            jsonObject.put("s_ad_source", maxAd.getNetworkName());
            jsonObject.put("s_ad_unit",  maxAd.getAdUnitId());
            jsonObject.put("s_ad_create_id", maxAd.getCreativeId());
            jsonObject.put("s_ad_review_id", maxAd.getAdReviewCreativeId());
            jsonObject.put("s_ad_msg", errCode);
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            jsonObject.put("s_ad_sceneid", adShowPlacement);
            //显示失败时上报其他广告位状态 5309
            if (Business5309Helper.isOptShowFailPlan(abTest)){
                jsonObject.put("s_other_ad_ready", Business5309Helper.getReadyAllByAdType("s_ad_type_rewarded"));
                jsonObject.put("s_fail_duration", showFailDuratioin);
            }
            GlDataManager.thinking.eventTracking("s_ad_show_fail",jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * In this signature sAdShowTimes comes before adShowPlacement, unlike the One rewarded show-id
     * report, so positional callers must follow this order.
     */
    public static void reportRewardPaShowId(JSONObject params,String adUnitId, int sAdShowTimes, String adShowPlacement, String netWork, long sLoadingTime) {
        try {
            params.put("s_ad_type","s_ad_type_rewarded");
            params.put("s_ad_unit", adUnitId);
            params.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
            params.put("s_ad_ready", "ready");
            params.put("s_ad_show_times", sAdShowTimes);
            params.put("s_ad_sceneid", adShowPlacement);
            params.put("s_ad_plan", "s_ad_plan_max");
            params.put("s_net_work", netWork);
            params.put("s_ad_loadingtime", sLoadingTime);
            params.put("s_clod_start_num", VSPUtils.getInstance().getMMKV().getInt("clodStarNum",0));
            params.put("game_type", VSPUtils.getInstance().getGame_type());
            params.put("game_id", VSPUtils.getInstance().getGame_id());
            String eventPlacement = getAdShowActionEventName(adShowPlacement);
            addSAdIdForShow(eventPlacement,params);
            GlDataManager.thinking.eventTracking(eventPlacement, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Pa show-id report without loading time. actionStr holds the chosen event name, and the
     * cut-related fields are added just before sending.
     */
    public static void reportRewardPaShowId2(JSONObject params,String adUnitId, String adShowPlacement, int sAdShowTimes, String netWork) {
        String actionStr;
        try {
            params.put("s_ad_type","s_ad_type_rewarded");
            params.put("s_ad_unit", adUnitId);
            params.put("s_ad_sceneid", adShowPlacement);
            params.put("s_ad_show_times", sAdShowTimes);
            params.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
            params.put("s_ad_plan", "s_ad_plan_max");
            params.put("s_net_work", netWork);
            params.put("s_clod_start_num", VSPUtils.getInstance().getMMKV().getInt("clodStarNum",0));
            params.put("game_type", VSPUtils.getInstance().getGame_type());
            params.put("game_id", VSPUtils.getInstance().getGame_id());
            actionStr = getAdShowActionEventName(adShowPlacement);
            addSAdIdForShow(actionStr,params);
            CutRelatedReportHelper.addRewardCutRelatedReport(params);
            GlDataManager.thinking.eventTracking(actionStr, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void reportRewardPaShowSuccess(MaxAd maxAd, String eventPlacement) {
        // Pa show success. The eventPlacement argument is stored as the scene id.
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
            jsonObject.put("s_ad_type", "s_ad_type_rewarded");
            jsonObject.put("s_ad_source", maxAd.getNetworkName());
            jsonObject.put("s_ad_unit", maxAd.getAdUnitId());
            jsonObject.put("s_ad_create_id", maxAd.getCreativeId());
            jsonObject.put("s_ad_review_id", maxAd.getAdReviewCreativeId());
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            jsonObject.put("s_ad_sceneid", eventPlacement);
            jsonObject.put("game_type", VSPUtils.getInstance().getGame_type());
            jsonObject.put("game_id", VSPUtils.getInstance().getGame_id());
            jsonObject.put("s_ad_id", VSPUtils.getInstance().getsAdId());
            GlDataManager.thinking.eventTracking("s_ad_show_success", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void reportUserReward(Boolean rewarded) {
        // Reward outcome event. rewarded is a boxed Boolean, and JSONObject.put with a null value
        // leaves s_ad_rewarded out of the payload.
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("s_ad_type", "s_ad_type_rewarded");
            jsonObject.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
            jsonObject.put("s_ad_rewarded", rewarded);
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            GlDataManager.thinking.eventTracking("s_ad_rewarded", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void reportUserRewardByPa(Boolean rewarded) {
        // Same payload as reportUserReward. Nothing in it marks the Pa slot, so the two cannot be
        // told apart from the event alone.
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("s_ad_type", "s_ad_type_rewarded");
            jsonObject.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
            jsonObject.put("s_ad_rewarded", rewarded);
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            GlDataManager.thinking.eventTracking("s_ad_rewarded", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*s_ad_click（mrecs广告点击埋点）*/
    public static void reportWrecClick(MaxAd maxAd) {
        // mrecs click. The version comes from WAdConfig.getSdkVersion() instead of the fixed
        // string used elsewhere, and no s_ad_plan key is set.
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("s_moudle_version", WAdConfig.getSdkVersion());
            jsonObject.put("s_ad_type", "s_ad_type_mrecs");
            jsonObject.put("s_ad_source", maxAd.getNetworkName());
            jsonObject.put("s_ad_unit", maxAd.getAdUnitId());
            jsonObject.put("s_ad_create_id", maxAd.getCreativeId());
            jsonObject.put("s_ad_review_id", maxAd.getAdReviewCreativeId());
            jsonObject.put("game_type", VSPUtils.getInstance().getGame_type());
            jsonObject.put("game_id", VSPUtils.getInstance().getGame_id());
            jsonObject.put("s_ad_id", VSPUtils.getInstance().getsAdId());
            GlDataManager.thinking.eventTracking("s_ad_click", jsonObject);
        } catch (JSONException e) {
        }
    }

    /*s_ad_load_success（广告加载成功事件）*/
    public static void reportinterOrnShowSuccess(MaxAd maxAd) {
        // Sends a load-success event for an interstitial, with the algorithm extra looked up by
        // the loaded ad's unit id. maxAd must be non-null.
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
            jsonObject.put("s_ad_type","s_ad_type_insert");
            jsonObject.put("s_ad_source", maxAd.getNetworkName());
            jsonObject.put("s_ad_unit", maxAd.getAdUnitId());
            jsonObject.put("s_ad_create_id", maxAd.getCreativeId());
            jsonObject.put("s_ad_review_id", maxAd.getAdReviewCreativeId());
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            putAlgorithmPreEcpmExtra(WAdConfig.AdType.interstitialAd, maxAd.getAdUnitId(),jsonObject);
            GlDataManager.thinking.eventTracking("s_ad_load_success",jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*s_ad_show_again_for_fail*/
    public static void statsAdShowAgainWhenFailEvent(String s_ad_type, String eventPlacement, String s_plan,String msg, long duration) {
        // Records a new show attempt after a failed show. s_plan is written as s_ad_source and the
        // duration as s_fail_duration, and the ad type comes from the caller instead of being
        // fixed.
        JSONObject jsonObject=new JSONObject();
        try{
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            jsonObject.put("s_ad_sceneid", eventPlacement);
            jsonObject.put("s_ad_msg", msg);
            jsonObject.put("s_fail_duration", duration);
            jsonObject.put("s_ad_type", s_ad_type);
            jsonObject.put("s_ad_source", s_plan);
            GlDataManager.thinking.eventTracking("s_ad_show_again_for_fail", jsonObject);
        }catch (JSONException e){
        }
    }

    /*s_ad_show_action 广告展示异常*/
    public static void reportInterOrnShowIdByException(String s_ad_ready, String msg, String s_ad_plan, int s_clod_start_num) {
        // Show-action report for a show that could not go ahead normally. The caller supplies the
        // readiness string, the error message, the plan and the cold-start count, and no ad unit
        // or ad type is added.
        JsonBuilder jsonBuilder = new JsonBuilder();
        jsonBuilder.put("s_ad_ready",s_ad_ready);
        jsonBuilder.put("s_ad_e_msg",msg);
        jsonBuilder.put("s_ad_plan",s_ad_plan);
        jsonBuilder.put("s_clod_start_num",s_clod_start_num);
        jsonBuilder.put("s_ad_id", VSPUtils.getInstance().getsAdId());
        CutRelatedReportHelper.addInterstitialCutRelatedReport(jsonBuilder.builder());
        jsonBuilder.put("game_type", VSPUtils.getInstance().getGame_type());
        jsonBuilder.put("game_id", VSPUtils.getInstance().getGame_id());
        // This report always uses the plain show-action name; the 5309 extra name is never chosen
        // here.
        GlDataManager.thinking.eventTracking("s_ad_show_action", jsonBuilder.builder());

    }

    /*s_ad_show_action 展示参数组装异常*/
    public static void reportInterOrnShowIdByException(JSONException exception) {
        // Variant for a JSON failure while the show params were being assembled. Readiness is
        // fixed to "json_error_one", the message is the exception's text, and no cold-start count
        // is included.
        JsonBuilder jsonBuilder = new JsonBuilder();
        jsonBuilder.put("s_ad_ready","json_error_one");
        jsonBuilder.put("s_ad_e_msg",exception.toString());
        jsonBuilder.put("s_ad_plan","s_ad_plan_max");
        jsonBuilder.put("s_ad_id", VSPUtils.getInstance().getsAdId());
        CutRelatedReportHelper.addInterstitialCutRelatedReport(jsonBuilder.builder());
        jsonBuilder.put("game_type", VSPUtils.getInstance().getGame_type());
        jsonBuilder.put("game_id", VSPUtils.getInstance().getGame_id());
        GlDataManager.thinking.eventTracking("s_ad_show_action", jsonBuilder.builder());
    }

    /**
     * Overload without a loading time or ready mark. It uses addInterstitialCutRelatedReport,
     * which takes no manager, instead of the OnReady form used by the overloads with loading time.
     */
    public static void reportInterOneShow(JSONObject params,String adUnitId, int sAdShowTimes, String netWork) {
        try {
            params.put("s_ad_type","s_ad_type_insert");
            params.put("s_ad_unit", adUnitId);
            params.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
            params.put("s_ad_show_times", sAdShowTimes);
            params.put("s_ad_plan", "s_ad_plan_max");
            params.put("s_net_work", netWork);
            params.put("s_ad_loadnum", "plan1");
            params.put("s_ad_userway", VSPUtils.getInstance().getString("s_ad_numway", "n"));
            params.put("s_clod_start_num", VSPUtils.getInstance().getMMKV().getInt("clodStarNum",0));
            params.put("s_ad_id", VSPUtils.getInstance().getsAdId());
            CutRelatedReportHelper.addInterstitialCutRelatedReport(params);
            params.put("game_type", VSPUtils.getInstance().getGame_type());
            params.put("game_id", VSPUtils.getInstance().getGame_id());
            GlDataManager.thinking.eventTracking("s_ad_show_action", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * adUnitId is the first argument here, unlike the other Orn show overload, which takes params
     * first. The load path tag is "plan0".
     */
    public static void reportInterOrnShow(String adUnitId, JSONObject params, int sAdShowTimes, String netWork) {
        try {
            params.put("s_ad_type","s_ad_type_insert");
            params.put("s_ad_unit", adUnitId);
            params.put("s_ad_show_times", sAdShowTimes);
            params.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
            params.put("s_ad_userway", VSPUtils.getInstance().getString("s_ad_numway", "n"));
            params.put("s_ad_plan", "s_ad_plan_max");
            params.put("s_net_work", netWork);
            params.put("s_ad_loadnum", "plan0");
            params.put("s_clod_start_num", VSPUtils.getInstance().getMMKV().getInt("clodStarNum",0));
            params.put("s_ad_id", VSPUtils.getInstance().getsAdId());
            CutRelatedReportHelper.addInterstitialCutRelatedReport(params);
            params.put("game_type", VSPUtils.getInstance().getGame_type());
            params.put("game_id", VSPUtils.getInstance().getGame_id());
            GlDataManager.thinking.eventTracking("s_ad_show_action", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * One show-id report without loading time. It uses the manager-free cut-related helper, and
     * the event name is chosen from the placement as in the other show-id reports.
     */
    public static void reportInterOneShowId(JSONObject params, String adUnitId, String adShowPlacement, int sAdShowTimes, String netWork) {
        try {
            params.put("s_ad_type","s_ad_type_insert");
            params.put("s_ad_unit", adUnitId);
            params.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
            params.put("s_ad_sceneid", adShowPlacement);
            params.put("s_ad_show_times", sAdShowTimes);
            params.put("s_ad_userway", VSPUtils.getInstance().getString("s_ad_numway", "n"));
            params.put("s_ad_plan", "s_ad_plan_max");
            params.put("s_net_work", netWork);
            params.put("s_ad_loadnum", "plan1");
            params.put("s_ad_userway", VSPUtils.getInstance().getString("s_ad_numway", "n"));
            params.put("s_clod_start_num", VSPUtils.getInstance().getMMKV().getInt("clodStarNum",0));
            params.put("game_type", VSPUtils.getInstance().getGame_type());
            params.put("game_id", VSPUtils.getInstance().getGame_id());
            String eventPlacement = getAdShowActionEventName(adShowPlacement);
            addSAdIdForShow(eventPlacement,params);
            CutRelatedReportHelper.addInterstitialCutRelatedReport(params);
            GlDataManager.thinking.eventTracking(eventPlacement, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Orn show-id report without loading time. It differs from the One version only in the "plan0"
     * tag.
     */
    public static void reportInterOrnShowId(JSONObject params, String adUnitId, String adShowPlacement, int sAdShowTimes, String netWork) {
        try {
            params.put("s_ad_type","s_ad_type_insert");
            params.put("s_ad_unit", adUnitId);
            params.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
            params.put("s_ad_sceneid", adShowPlacement);
            params.put("s_ad_show_times", sAdShowTimes);
            params.put("s_ad_userway", VSPUtils.getInstance().getString("s_ad_numway", "n"));
            params.put("s_ad_plan", "s_ad_plan_max");
            params.put("s_net_work", netWork);
            params.put("s_ad_loadnum", "plan0");
            params.put("s_clod_start_num", VSPUtils.getInstance().getMMKV().getInt("clodStarNum",0));
            params.put("game_type", VSPUtils.getInstance().getGame_type());
            params.put("game_id", VSPUtils.getInstance().getGame_id());
            String eventPlacement = getAdShowActionEventName(adShowPlacement);
            addSAdIdForShow(eventPlacement,params);
            CutRelatedReportHelper.addInterstitialCutRelatedReport(params);
            GlDataManager.thinking.eventTracking(eventPlacement, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Two show report that takes caller params. The load path goes under s_ad_loadplan as "plan2",
     * and no cache count is added, unlike the fresh-object reportInterTwoShow.
     */
    public static void reportInterTwoShow(JSONObject params, String adUnitId, int sAdShowTimes, String netWork) {
        try {
            params.put("s_ad_type","s_ad_type_insert");
            params.put("s_ad_unit", adUnitId);
            params.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
            params.put("s_ad_show_times", sAdShowTimes);
            params.put("s_ad_plan", "s_ad_plan_max");
            params.put("s_net_work", netWork);
            params.put("s_ad_loadplan", "plan2");
            params.put("s_ad_userway", VSPUtils.getInstance().getString("s_ad_numway", "n"));
            params.put("s_clod_start_num", VSPUtils.getInstance().getMMKV().getInt("clodStarNum",0));
            params.put("s_ad_id", VSPUtils.getInstance().getsAdId());
            CutRelatedReportHelper.addInterstitialCutRelatedReport(params);
            params.put("game_type", VSPUtils.getInstance().getGame_type());
            params.put("game_id", VSPUtils.getInstance().getGame_id());
            GlDataManager.thinking.eventTracking("s_ad_show_action", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * This overload takes and writes no show count, so s_ad_show_times appears only if the
     * caller's params already carry it.
     */
    public static void reportInterTwoShowId(JSONObject params, String adUnitId, String adShowPlacement, String netWork) {
        try {
            params.put("s_ad_type","s_ad_type_insert");
            params.put("s_ad_unit", adUnitId);
            params.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
            params.put("s_ad_sceneid", adShowPlacement);
            params.put("s_ad_plan", "s_ad_plan_max");
            params.put("s_net_work", netWork);
            params.put("s_ad_userway", VSPUtils.getInstance().getString("s_ad_numway", "n"));
            params.put("s_clod_start_num", VSPUtils.getInstance().getMMKV().getInt("clodStarNum",0));
            params.put("game_type", VSPUtils.getInstance().getGame_type());
            params.put("game_id", VSPUtils.getInstance().getGame_id());
            String eventPlacement = getAdShowActionEventName(adShowPlacement);
            addSAdIdForShow(eventPlacement,params);
            CutRelatedReportHelper.addInterstitialCutRelatedReport(params);
            GlDataManager.thinking.eventTracking(eventPlacement, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
