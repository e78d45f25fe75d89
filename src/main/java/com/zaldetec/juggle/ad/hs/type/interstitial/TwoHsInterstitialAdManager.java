/*
 * Singleton that drives one interstitial ad unit through an HSInterstitial instance and reports
 * each step to the analytics channels exposed by GlDataManager. load and show store the activity,
 * config and listeners first, then call realLoad, which creates the ad lazily and starts one
 * request at a time under the isLoading flag. A 65-second watchdog and a back-off retry chain,
 * both posted to a main-thread Handler, cover requests that hang or fail. The SDK's load, action
 * and revenue callbacks update the shared timestamps and counters, forward results to the stored
 * listeners and request the next ad after a close or an impression error. The counters and
 * timestamps kept here feed the show, load and revenue reports.
 */
package com.zaldetec.juggle.ad.hs.type.interstitial;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.ad.almax.base.StrAdInitStatusListener;
import com.zaldetec.juggle.ad.almax.type.interstitial.PluInterstitialAdLoadListener;
import com.zaldetec.juggle.ad.almax.type.interstitial.RepInterstitialAdShowListener;
import com.zaldetec.juggle.ad.hs.helper.AdExpiredLoadListener;
import com.zaldetec.juggle.ad.hs.helper.AdUnitIdHelper;
import com.zaldetec.juggle.ad.hs.helper.CommonHelper;
import com.zaldetec.juggle.ad.hs.mediation.KatAdHSAdapter;
import com.zaldetec.juggle.ad.hs.stats.HSStatsEventHelper;
import com.zaldetec.juggle.ad.hs.stats.ZjHsTrackHelper;
import com.zaldetec.juggle.common.utils.EmmInitInfoUtils;
import com.zaldetec.juggle.common.utils.JsonBuilder;
import com.zaldetec.juggle.common.utils.VSPUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.zaldetec.juggle.datareport.core.api.PeDataSDKEvent;
import com.hs.ads.AdError;
import com.hs.ads.base.AdFormat;
import com.hs.ads.base.AdInfo;
import com.hs.ads.base.IAdListener;
import com.hs.api.HSAd;
import com.hs.api.HSInterstitial;
import com.hs.common.AdSettingHelper;
import com.hs.stats.StatsEventHelper;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as both load and action listener of its own HSInterstitial in realLoad, so every SDK
 * callback below lands on this singleton's shared fields.
 */
public class TwoHsInterstitialAdManager implements IAdListener.AdLoadListener, IAdListener.AdActionListener, AdExpiredLoadListener {
    private static final String TAG = TwoHsInterstitialAdManager.class.getSimpleName();
    /**
     * Static, so the show-attempt count sent as s_ad_show_times keeps rising for the life of the
     * process and is never reset here.
     */
    static int showActionInterTimes = 0;
    public WAdConfig mAdConfig;
    private StrAdInitStatusListener mInitStatusListener;
    private HSInterstitial mInterstitialAd;
    private PluInterstitialAdLoadListener mInterstitialAdLoadListener;
    private RepInterstitialAdShowListener mInterstitialAdShowListener;
    /**
     * Index of the current back-off retry; raised by onAdLoadError, reset to 0 on success or after
     * the third consecutive failure.
     */
    private int iRetryAttempt = 0;
    private Handler handler;
    public Activity mActivity = null;
    /**
     * Consecutive load failures since the last success; once it reaches 3, no further retries are
     * scheduled until onAdLoaded clears it.
     */
    private int iWarnNum = 0;
    private long iDecisionTime = 0;
    private Runnable retryTask = null;
    private Runnable callBackTask = null;
    /**
     * Set when a request starts and read for the load_time and loading durations; the watchdog
     * sets it to 0 when it fires.
     */
    long loadingTime = 0;//请求时间
    /**
     * Used only by the "default" branch of statsCommonShowAction to measure time since the last
     * request began.
     */
    long lastLoadTime = 0;//请求时间
    long showingTime = 0;//展示时间
    /**
     * Holds a start timestamp until onAdLoaded turns it into a duration, which happens only when a
     * load listener is set.
     */
    long readyLoadTime = 0;//加载成功耗时
    /**
     * Counts show attempts that found no ad and no load in progress; s_ad_default is sent only
     * from the fourth such attempt onward.
     */
    int defaultTimes = 0;//默认次数
    /**
     * Last load error message, attached as s_ad_msg when a show attempt finds no ad.
     */
    String loadFailMsg = "";
    /**
     * Volatile because it is written inside the UI-thread runnable in show and read in
     * onAdImpressionError to compute how long the show lasted before failing.
     */
    private volatile long showStartTime;
    /**
     * True from the moment realLoad issues a request until onAdLoaded, onAdLoadError or the
     * watchdog clears it; a realLoad call made while it is true is rejected.
     */
    private AtomicBoolean isLoading = new AtomicBoolean(false);
    /**
     * The initial value is replaced in the constructor by AdUnitIdHelper.getInterTwoUnitId(), and
     * every request and report uses that result.
     */
    private String TWO_AD_UNIT_ID = "406";
    public String sceneIDStr = "default";
    /**
     * Side effect of intersAdInfo with a non-null ad; reportAdShowReady and reportAdShowStart read
     * it rather than taking the network name as an argument.
     */
    String currentNetWork="";

    /**
     * Private; the only instance comes from InstanceHolder.
     */
    private TwoHsInterstitialAdManager() {
        new StringBuilder().append("#HsInterstitialAdManager currentThread =").append(Thread.currentThread().getName());
        // Bound to the main looper, so the retry and watchdog runnables always run on the main
        // thread no matter which thread posted them.
        handler = new Handler(android.os.Looper.getMainLooper());
        TWO_AD_UNIT_ID = AdUnitIdHelper.getInterTwoUnitId();
    }

    /**
     * Returns the instance that InstanceHolder builds on first use.
     */
    public static TwoHsInterstitialAdManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Builds the base JSON for the waterfall, try-show, will-show and ready-false events, starting
     * from the SDK's common fields for the loaded ad if one exists.
     */
    private JSONObject generateJsonParams() {
        JSONObject jsonObject = null;
        // With no HSInterstitial yet, or when the helper returns null, the object starts empty and
        // the block below fills in format, unit and rules id.
        if (mInterstitialAd != null) {
            jsonObject = StatsEventHelper.generateCommonJson(mInterstitialAd.getLoadedAdInfo());
        }

        try {
            if (jsonObject == null) {
                jsonObject = new JSONObject();
            }
            // The presence of adunitid is taken to mean the common JSON is already complete, so
            // these three keys are only added when it is missing.
            if (!jsonObject.has("adunitid")) {
                jsonObject.put("adformat", AdFormat.INTERSTITIAL.getName());
                jsonObject.put("adunitid", TWO_AD_UNIT_ID);
                jsonObject.put("rulesid", AdSettingHelper.getRequestRulesId(TWO_AD_UNIT_ID));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    private long getDecisiontime() {
        SharedPreferences preferences = null;
        long dtime = 0;
        try {
            preferences = mActivity.getSharedPreferences("decisiontime", Context.MODE_PRIVATE);
            dtime = preferences.getLong("dtime", 0);
        } catch (Exception e) {

        }
        return dtime;
    }

    private boolean isInterAdHasCache() {
        return isReady(true) || HsInterstitialAdManager.getInstance().isReady(true)|| OneHsInterstitialAdManager.getInstance().isReady(true);
    }

    /**
     * Adds the module, ad type, plan and message fields and sends s_ad_load_fail_test; used for
     * real load errors and also for the "already loading" and "already ready" notices.
     */
    private void loadfail(JSONObject jsonObject, String msg) {
        try {
            jsonObject.put("s_moudle_version", "1.0.3.5");
            jsonObject.put("s_ad_type", "s_ad_type_insert");
            jsonObject.put("s_ad_msg", msg);
            jsonObject.put("s_ad_plan", "s_ad_plan_hs");
            GlDataManager.thinking.eventTracking("s_ad_load_fail_test", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Snapshot of the loaded ad taken at the SDK's revenue callback; the init listener gets it
     * first, then the analytics reports.
     */
    private void parseAndUploadAdRevenue() {
        WAdConfig config = intersAdInfo(mInterstitialAd);

        if (mInitStatusListener != null) {
            mInitStatusListener.adRevenue(config);
        }
        statsCommonAdRevenue(config);
    }

    /**
     * The first call fixes the activity the HSInterstitial is built with; later calls reuse that
     * object whatever activity they pass, until destroy clears it.
     */
    private void realLoad(Activity activity, boolean isFirst) {
        if (mInterstitialAd == null) {
            mInterstitialAd = new HSInterstitial(activity, TWO_AD_UNIT_ID);
            mInterstitialAd.setAdLoadListener(this);
            mInterstitialAd.setAdActionListener(this);
        }
        // Only one request may be in flight; isLoading is cleared by onAdLoaded, onAdLoadError or
        // the 65 s watchdog.
        if (!isLoading.get()) {
            isLoading.set(true);
            startCallBackListenerTask();
            loadingTime = System.currentTimeMillis();
            lastLoadTime = System.currentTimeMillis();
            readyLoadTime = System.currentTimeMillis();
            // The watchdog, timestamps and request events are all set up before load() so that a
            // callback arriving from the SDK finds them in place.
            requestActionTrack();

            mInterstitialAd.load();
        } else {
            // A duplicate call is reported to the load listener as a failure with code 10031,
            // while the request already in flight continues unchanged.
            if (mInterstitialAdLoadListener != null) {
                mInterstitialAdLoadListener.onInterstitialLoadFail(TWO_AD_UNIT_ID, "jsdk=10031 hs interstitial ad is loading, this call to load is invalid");
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("s_ad_unit", TWO_AD_UNIT_ID);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            loadfail(jsonObject, "jsdk=10031 hs interstitial ad is loading, this call to load is invalid");

        }
    }

    /**
     * Builds an ad_impression_revenue event for the PrisaVan channel from a WAdConfig snapshot
     * plus the current scene id.
     */
    private void reportAdImpressionRevenue(WAdConfig adConfig) {
        try {

            JSONObject parameters = new JSONObject();
            parameters.put("ad_type", "s_ad_type_insert");
            parameters.put("ad_network", adConfig.networkName);
            parameters.put("ad_placement", adConfig.networkPlacement);
            parameters.put("ad_unit_id", adConfig.adUnitId);
            parameters.put("ad_scene_id", sceneIDStr);
            parameters.put("value", adConfig.adRevenue);
            parameters.put("currency_code", "USD");

            GlDataManager.PrisaVan.hseventTracking("ad_impression_revenue", parameters);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports a failed ad_load_end with load_status 0 and the time elapsed since the request
     * started; network and placement come from whatever the SDK reports as loaded, which may be
     * empty.
     */
    private void reportAdLoadEndFail() {

        WAdConfig adConfig = intersAdInfo(mInterstitialAd);
        JSONObject parameters = new JSONObject();
        try {
            parameters.put(PeDataSDKEvent.HS_AD_PLAN, PeDataSDKEvent.AD_PLAN_HS);
            parameters.put("ad_type", "s_ad_type_insert");
            parameters.put("load_status", 0);
            // loadingTime is 0 if the watchdog has already fired, in which case this sends the raw
            // current time.
            parameters.put("load_time", System.currentTimeMillis() - loadingTime);
            parameters.put("ad_network", adConfig.networkName);
            parameters.put("ad_unit_id", TWO_AD_UNIT_ID);
            parameters.put("ad_placement", adConfig.networkPlacement);
            GlDataManager.PrisaVan.hseventTracking("ad_load_end", parameters);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pairs with reportAdShowStart: show_time is the time since showingTime was last set, and the
     * reset to 0 marks that no show is being timed.
     */
    private void reportAdShowEnd(WAdConfig adConfig) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("show_time", System.currentTimeMillis() - showingTime);
            parameters.put("ad_type", "s_ad_type_insert");
            parameters.put("ad_network", adConfig.networkName);
            parameters.put("ad_placement", adConfig.networkPlacement);
            parameters.put("ad_unit_id", adConfig.adUnitId);
            parameters.put("ad_scene_id", sceneIDStr);
            parameters.put("end_type", "close");
            GlDataManager.PrisaVan.hseventTracking("ad_show_end", parameters);
            showingTime = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * is_ready becomes 1 only for the exact string "ready"; "load_default" or anything else
     * becomes 0.
     */
    private void reportAdShowReady(String is_ready, String placement) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("ad_type", "s_ad_type_insert");
            parameters.put("ad_network", currentNetWork);
            parameters.put("ad_placement", placement);
            parameters.put("ad_unit_id", TWO_AD_UNIT_ID);
            parameters.put("ad_scene_id", sceneIDStr);
            parameters.put("is_ready", "ready".equals(is_ready) ? 1 : 0);
            GlDataManager.PrisaVan.hseventTracking("ad_show_ready", parameters);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stamps showingTime before sending, so reportAdShowEnd can measure the display time on close.
     */
    private void reportAdShowStart(String placement) {
        showingTime = System.currentTimeMillis();
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("ad_type", "s_ad_type_insert");
            parameters.put("ad_network", currentNetWork);
            parameters.put("ad_placement", placement);
            parameters.put("ad_unit_id", TWO_AD_UNIT_ID);
            parameters.put("ad_scene_id", sceneIDStr);
            GlDataManager.PrisaVan.hseventTracking("ad_show_start", parameters);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveDecisiontime(long time) {
        SharedPreferences.Editor preference = null;
        try {
            preference = mActivity.getSharedPreferences("decisiontime", Context.MODE_PRIVATE).edit();
            preference.putLong("dtime", time);
            preference.apply();
        } catch (Exception ignored) {
        }

    }

    private void statsAdClickEvent(String placementId, String adNetworkClassName, WAdConfig adConfig) {
        HSStatsEventHelper.statsAdClickEvent("s_ad_type_insert", placementId, adNetworkClassName, sceneIDStr, adConfig);
    }

    /**
     * loadingTime is passed through so the helper can report the request's start time or duration
     * along with the loaded ad's details.
     */
    private void statsAdLoadedEvent() {
        WAdConfig adConfig = intersAdInfo(mInterstitialAd);
        HSStatsEventHelper.statsAdLoadSuccessEvent("s_ad_type_insert", loadingTime, adConfig);
    }

    /**
     * Sends each impression's revenue to three channels; each try block is independent, so a
     * failure in the first is logged as an s_app_listener_catch event and the second still runs.
     */
    private void statsCommonAdRevenue(WAdConfig adConfig) {

        try {
            /**
             * appsflyer ThinkingData 上报
             */
            String country = EmmInitInfoUtils.getISOCountry();
            // -1 marks revenue that was not filled in, and the first two reports are skipped for
            // it.
            if (adConfig.adRevenue == -1) {
                return;
            }

            /**
             * ThinkingData
             */
            GlDataManager.thinking.adRevenue("hs_sdk_ad_revenue", adConfig.adRevenue,
                    country, adConfig.networkName, adConfig.adUnitId, "INTER", adConfig.networkPlacement,
                    "", "", sceneIDStr);

            /**
             * appsFlyer
             */
            Map<String, String> eventRevenuedata = new HashMap<>();
            eventRevenuedata.put("country", country);
            // Scales per-impression revenue to a per-thousand figure, e.g. 0.002 becomes "2.0".
            eventRevenuedata.put("ecpm_payload", String.valueOf(adConfig.adRevenue * 1000));
            eventRevenuedata.put("ad_plan", "hs");
            GlDataManager.appsflyer.adRevenue(eventRevenuedata, adConfig.networkName, adConfig.adRevenue);


        } catch (Exception e) {
            JsonBuilder jsonBuilder = new JsonBuilder();
            jsonBuilder.put("s_stage", "thinking_upload_error");
            jsonBuilder.put("s_catch_code", "4003");
            jsonBuilder.put("s_catch_msg", e.getMessage());
            GlDataManager.thinking.eventTracking("s_app_listener_catch", jsonBuilder.builder());
        }

        /**
         * firebase 上报revenue，累计不足0.01时先缓存
         */
        try {

            // From install day 90 on, neither the batched impression event nor the
            // ad_impression_all event is sent.
            if (VSPUtils.getInstance().getCurrentDaySinceInstall() >= 90) {
                return;
            }
            // Sums are kept in J_Revenue_Cache as a string and added through BigDecimal, e.g. a
            // cached 0.004 plus a new 0.007 gives 0.011.
            BigDecimal current = new BigDecimal(adConfig.adRevenue);
            String saveRevenue = VSPUtils.getInstance().getString("J_Revenue_Cache", "0.0");
            BigDecimal save = new BigDecimal(saveRevenue);
            double newRevenue = (current.add(save)).doubleValue();
            new StringBuilder().append("firebase TAICHI：当前revenue：").append(adConfig.adRevenue).append("，存储revenue：").append(newRevenue);
            // Totals below 0.01 are saved and carried to the next impression, e.g. 0.004 is stored
            // and nothing is sent.
            if (!(newRevenue >= 0.01)) {
                saveRevenue = String.valueOf(newRevenue);
                VSPUtils.getInstance().putString("J_Revenue_Cache", saveRevenue);
            } else {

                // Once the running total reaches 0.01 it is sent as a single event under two
                // names, and the cache is reset to zero just after.
                Bundle loggerImpressionData = new Bundle();

                loggerImpressionData.putString("ad_platform", "hs");
                loggerImpressionData.putString("ad_source", adConfig.networkName);
                loggerImpressionData.putString("ad_format", "interstitialAd");
                loggerImpressionData.putString("ad_unit_name", adConfig.networkPlacement);
                loggerImpressionData.putDouble("value", newRevenue);
                loggerImpressionData.putString("currency", "USD");
                GlDataManager.firebase.eventTracking("ad_impression", loggerImpressionData);
                GlDataManager.firebase.eventTracking("Total_Ads_Revenue_001", loggerImpressionData);

                VSPUtils.getInstance().putString("J_Revenue_Cache", "0.0");
            }

            // During the first seven install days, each impression is also sent unbatched with its
            // own revenue, in addition to any batched event above.
            if (VSPUtils.getInstance().getCurrentDaySinceInstall() < 7) {

                Bundle loggerImpressionData = new Bundle();
                loggerImpressionData.putString("ad_platform", "hs");
                loggerImpressionData.putString("ad_source", adConfig.networkName);
                loggerImpressionData.putString("ad_format", "interstitialAd");
                loggerImpressionData.putString("ad_unit_name", adConfig.networkPlacement);
                loggerImpressionData.putDouble("value", adConfig.adRevenue);
                loggerImpressionData.putString("currency", "USD");
                GlDataManager.firebase.eventTracking("ad_impression_all", loggerImpressionData);
            }

        } catch (Exception e) {
            JsonBuilder jsonBuilder = new JsonBuilder();
            jsonBuilder.put("s_stage", "firebase_upload_error");
            jsonBuilder.put("s_catch_code", "4003");
            jsonBuilder.put("s_catch_msg", e.getMessage());
            GlDataManager.thinking.eventTracking("s_app_listener_catch", jsonBuilder.builder());
        }


    }

    /**
     * Forwards the impression to the shared helper, tagged as an interstitial with the current
     * scene id.
     */
    private void statsCommonImpressionEvent(WAdConfig adConfig) {
        HSStatsEventHelper.statsAdDisplayedEvent("s_ad_type_insert", sceneIDStr, adConfig);
    }

    /**
     * 上报成功失败通用函数
     *
     * @param scence 场景id
     * @param isRead 是否有缓存
     */
    private void statsCommonShowAction(String scence, String isRead) {
        // Called first so that currentNetWork reflects the loaded ad before reportAdShowReady and
        // reportAdShowStart read it below.
        WAdConfig adConfig = intersAdInfo(mInterstitialAd);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_ad_type", "s_ad_type_insert");
            jsonObject.put("s_ad_unit", TWO_AD_UNIT_ID);
            // The argument only decides whether the key is written; the value comes from the
            // sceneIDStr field, so show, which passes "", sends none.
            if (!TextUtils.isEmpty(scence)) {
                jsonObject.put("s_ad_sceneid", sceneIDStr);
            }
            jsonObject.put("s_moudle_version", "1.0.3.5");
            jsonObject.put("s_ad_plan", "s_ad_plan_hs");
            // Three outcomes: an ad was ready, a request is still in flight, or neither, which is
            // reported as "default" with the last failure message.
            if ("ready".equals(isRead)) {
                jsonObject.put("s_ad_ready", "ready");
                jsonObject.put("s_ad_loadingtime", readyLoadTime);
            } else if (isLoading.get()) {//正在加载
                jsonObject.put("s_ad_ready", "loading");
                jsonObject.put("s_ad_loadingtime", System.currentTimeMillis() - loadingTime);
            } else {//无填充
                jsonObject.put("s_ad_ready", "default");
                // Pre-increment means attempts 1 to 3 leave s_ad_default out and the fourth sends
                // s_ad_default = 4.
                if (++defaultTimes > 3) {//前三次不打点
                    jsonObject.put("s_ad_default", defaultTimes);
                }
                jsonObject.put("s_ad_loadingtime", System.currentTimeMillis() - lastLoadTime);
                jsonObject.put("s_ad_msg", loadFailMsg);//加载失败原因
            }
            // Increments the shared static counter on every show attempt, whether or not an ad was
            // ready.
            jsonObject.put("s_ad_show_times", ++showActionInterTimes);
            jsonObject.put("s_net_work",currentNetWork);
            jsonObject.put("s_ad_loadnum", "plan" + "0");
            jsonObject.put("s_ad_userway", VSPUtils.getInstance().getString("s_ad_numway", "n"));
            // Refreshes the stored network type from mActivity as a side effect of building this
            // event.
            VSPUtils.getInstance().setNetworkType(EmmInitInfoUtils.getNetworkType(mActivity));
            jsonObject.put("s_clod_start_num", VSPUtils.getInstance().getMMKV().getInt("clodStarNum", 0));
            jsonObject.put("s_ad_id", VSPUtils.getInstance().getsAdId());
            jsonObject.put("game_type", VSPUtils.getInstance().getGame_type());
            jsonObject.put("game_id", VSPUtils.getInstance().getGame_id());
            GlDataManager.thinking.eventTracking("s_ad_show_action", jsonObject);

            /**
             * 上报广告展示就绪
             */
            reportAdShowReady(isRead, adConfig.networkPlacement);
            // Runs for not-ready attempts too, so showingTime is restamped even when nothing is
            // displayed; a JSONException above skips both this and the ready report.
            reportAdShowStart(adConfig.networkPlacement);

        } catch (JSONException ignored) {
        }
    }

    /**
     * These four wrappers send the given JSON under fixed mediation event names through
     * ZjHsTrackHelper.
     */
    private void statsReadyFalse(JSONObject jsonObject) {
        ZjHsTrackHelper.trackEvent("hs_mediation_readyfalse", jsonObject);
    }

    private void statsTryShowEvent(JSONObject jsonObject) {
        ZjHsTrackHelper.trackEvent("hs_mediationad_tryshow", jsonObject);
    }

    private void statsWaterFallStart(JSONObject jsonObject) {
        ZjHsTrackHelper.trackEvent("hs_waterfall_start", jsonObject);
    }

    private void statsWillShowEvent(JSONObject jsonObject) {
        ZjHsTrackHelper.trackEvent("hs_mediation_willshow", jsonObject);
    }

    /**
     * After this, isReady returns false and getEcpm returns 0, and the next realLoad builds a
     * fresh HSInterstitial.
     */
    public void destroy() {
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
            mInterstitialAd = null;
        }
    }

    /**
     * Returns 0 when no HSInterstitial exists; otherwise whatever the SDK reports for the ad.
     */
    public double getEcpm() {
        double ecpm = 0;
        if (mInterstitialAd != null) {
            ecpm = mInterstitialAd.getEcpm();
        }
        return ecpm;
    }

    /**
     * Builds a new WAdConfig each call; with a null ad only adType and adUnitId are set, so
     * network name, placement and revenue keep WAdConfig's defaults.
     */
    public WAdConfig intersAdInfo(HSAd ad) {
        WAdConfig adConfig = new WAdConfig();
        adConfig.adType = WAdConfig.AdType.interstitialAd;
        if (ad != null) {
            adConfig.adUnitId = ad.getUnitId();
            adConfig.networkName = ad.getLoadedAdNetworkName();
            // Kept in a field so the show reports can use the last known network without a config
            // argument.
            currentNetWork=ad.getLoadedAdNetworkName();
            AdInfo adInfo = ad.getLoadedAdInfo();
            if (adInfo != null) {
                adConfig.networkPlacement = adInfo.getSpotId();
                adConfig.adRevenue = CommonHelper.getRevenueByEcpm(adInfo.getEcpm());
            }
        } else {
            adConfig.adUnitId = TWO_AD_UNIT_ID;
        }
        new StringBuilder().append("intersAdInfo adUnitId=").append(adConfig.adUnitId);
        new StringBuilder().append("intersAdInfo adRevenue=").append(adConfig.adRevenue);
        new StringBuilder().append("intersAdInfo networkPlacement=").append(adConfig.networkPlacement);
        new StringBuilder().append("intersAdInfo networkName=").append(adConfig.networkName);
        return adConfig;
    }

    public Boolean isReady() {
        return isReady(false);
    }

    /**
     * load passes true and show passes false; with no HSInterstitial both return false without
     * asking the SDK.
     */
    public Boolean isReady(boolean withNetworkCall) {
        boolean result = false;
        if (mInterstitialAd != null) {
            result = mInterstitialAd.isAdReady(withNetworkCall);
        }
        return result;
    }

    /**
     * False when no HSInterstitial exists yet.
     */
    public boolean isTopLevelMediation() {
        return mInterstitialAd != null && mInterstitialAd.isTopLevelMediation();
    }

    /**
     * Entry point for loading: stores activity, config and both listeners for later callbacks,
     * then either reports an existing ad or starts a request.
     */
    public void load(Activity activity, WAdConfig adConfig,
                     PluInterstitialAdLoadListener adLoadListener,
                     StrAdInitStatusListener initStatusListener) {
        this.mAdConfig = adConfig;
        this.mActivity = activity;
        this.mInterstitialAdLoadListener = adLoadListener;
        this.mInitStatusListener = initStatusListener;
        // Writes the unit id back into the caller's config, so the caller's object is changed as a
        // side effect.
        adConfig.interstitial.hs.adUnitId = TWO_AD_UNIT_ID;
        statsWaterFallStart(generateJsonParams());
        // A ready ad is reported as loaded at once; the 20011 event only records that no new
        // request was made.
        if (isReady(true)) {
            if (adLoadListener != null) {
                adLoadListener.onInterstitialLoadSuccess(mAdConfig);
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("s_ad_unit", TWO_AD_UNIT_ID);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            loadfail(jsonObject, "jsdk=20011 hs interstitial ad is ready, not to reload");

            return;
        }
        // Reached only when no ad is ready; an in-flight request still makes realLoad reject the
        // call.
        realLoad(activity, true);
    }

    @Override
    public void loadAdForExpire() {
        // Uses the activity stored by the last load or show call; mActivity is null until one of
        // them has run.
        realLoad(mActivity, false);
    }

    @Override
    public void onAdClicked() {
        WAdConfig adConfig = intersAdInfo(mInterstitialAd);
        if (mInterstitialAdShowListener != null) {
            mInterstitialAdShowListener.onInterstitialAdClicked(adConfig);
        }
        statsAdClickEvent(adConfig.networkPlacement, adConfig.networkName, adConfig);
    }

    /**
     * Notifies the show listener, closes the show timing with ad_show_end, then requests the next
     * ad so one can be ready for the following show.
     */
    @Override
    public void onAdClosed(boolean rewarded) {
        WAdConfig adConfig = intersAdInfo(mInterstitialAd);
        if (mInterstitialAdShowListener != null) {
            mInterstitialAdShowListener.onInterstitialAdClosed(adConfig);
        }
        reportAdShowEnd(adConfig);
        boolean isBreak = isShouldBreakRequestAd(1);
        if (isBreak) return;
        realLoad(mActivity, false);
    }

    @Override
    public void onAdCompleted() {

    }

    /**
     * The SDK's impression callback is treated as the successful show for listeners and stats.
     */
    @Override
    public void onAdImpression() {

        WAdConfig adConfig = intersAdInfo(mInterstitialAd);
        if (mInterstitialAdShowListener != null) {
            mInterstitialAdShowListener.onInterstitialAdShowSuccess(adConfig);
        }
        statsCommonImpressionEvent(adConfig);
    }

    /**
     * Measures how long the show ran before failing, lets the adapter decide whether another ready
     * interstitial should take over, and in either case requests a new ad here.
     */
    @Override
    public void onAdImpressionError(AdError adError) {

        // showStartTime is set just before mInterstitialAd.show(), so this is elapsed real time
        // since the show call.
        long duration = SystemClock.elapsedRealtime() - showStartTime;
        new StringBuilder().append("#onAdImpressionError adError =").append(adError.getErrorMessage()).append(",duration =").append(duration);
        WAdConfig adConfig = intersAdInfo(mInterstitialAd);
        HSStatsEventHelper.statsAdDisplayedFailedEvent("s_ad_type_insert", sceneIDStr, adConfig, adError.getErrorMessage(), duration);

        // When the adapter takes over, the show listener is handed to it and no show error is sent
        // from here; the scene id gets the "_s_impression_error" suffix.
        if (KatAdHSAdapter.getInstance().canShowOtherInterReadyAd(adError.getErrorMessage(), duration)) {
            KatAdHSAdapter.getInstance().showOtherInterReadyAd(sceneIDStr + "_s_impression_error", mActivity, mInterstitialAdShowListener, adError.getErrorMessage(), duration, adConfig.networkName);
        } else {
            if (mInterstitialAdShowListener != null) {
                mInterstitialAdShowListener.onInterstitialAdShowError(adConfig, adError.getErrorMessage());
            }
        }
        realLoad(mActivity, false);
    }

    /**
     * Clears the in-flight state, reports the failure, then schedules a back-off retry unless
     * three failures have come in a row.
     */
    @Override
    public void onAdLoadError(final AdError error) {
        new StringBuilder().append("onAdLoadError error =").append(error.getErrorMessage());
        isLoading.set(false);
        // Cancelled here so the 65 s watchdog cannot send a second failure for the same request.
        stopCallBackListenerTask();
        if (mInterstitialAdLoadListener != null) {
            mInterstitialAdLoadListener.onInterstitialLoadFail(TWO_AD_UNIT_ID, error.getErrorMessage());
        }
        ++iWarnNum;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_ad_unit", TWO_AD_UNIT_ID);
            loadFailMsg = error.getErrorMessage();
            loadfail(jsonObject, loadFailMsg);
            reportAdLoadEndFail();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Third consecutive failure: the retry index resets and no retry is posted; a later load
        // or show can still start one.
        if (iWarnNum >= 3) {
            iRetryAttempt = 0;
            return;
        }

        ++iRetryAttempt;
        // Delay is 2^min(7, attempt) seconds: the first failure waits 2 s and the second waits 4
        // s.
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(7, iRetryAttempt)));

        retryTask = new Runnable() {
            @Override
            public void run() {
                // Removes itself from the handler and clears the field before reloading, so the
                // field only refers to a pending retry.
                handler.removeCallbacks(retryTask);
                retryTask = null;
                boolean isBreak = isShouldBreakRequestAd(2);
                if (isBreak) return;
                realLoad(mActivity, false);
            }
        };
        handler.postDelayed(retryTask, delayMillis);
    }

    /**
     * Completes a request: clears loading state and the watchdog, notifies both listeners, and
     * resets the failure and retry counters.
     */
    @Override
    public void onAdLoaded(HSAd ad) {
        isLoading.set(false);
        stopCallBackListenerTask();
        WAdConfig adConfig = intersAdInfo(mInterstitialAd);
        if (mInterstitialAdLoadListener != null) {
            // Turns the start timestamp from realLoad into the load duration that
            // statsCommonShowAction reports for ready shows.
            readyLoadTime = System.currentTimeMillis() - readyLoadTime;
            mInterstitialAdLoadListener.onInterstitialLoadSuccess(adConfig);
        }
        if (mInitStatusListener != null) {
            mInitStatusListener.adReadyNotify(adConfig);
        }
        iWarnNum = 0;
        iRetryAttempt = 0;
        statsAdLoadedEvent();
    }

    private void reportAdLoadEndSuccess(HSAd ad) {
    }


    /**
     * SDK revenue callback; everything is handled in parseAndUploadAdRevenue.
     */
    @Override
    public void onAdRevenue() {
        parseAndUploadAdRevenue();
    }

    /**
     * Repeats load with the stored activity, config and listeners, so the ready check and
     * in-flight guard both still apply.
     */
    public void reloadInterstitialAd() {
        if (mAdConfig != null && mActivity != null) {
            load(mActivity, mAdConfig, mInterstitialAdLoadListener, mInitStatusListener);
            new StringBuilder().append("当前hs 插屏重试广告位：").append(mInterstitialAd.getUnitId());
        }
    }

    /**
     * Reads network and placement from mAdConfig, the caller's config, not from the SDK ad, and
     * any exception, including a null config, is caught and printed.
     */
    public void reportAdLoadStart() {

        JSONObject parameters = new JSONObject();
        try {
            parameters.put("s_moudle_version", "1.0.3.5");
            parameters.put("s_ad_plan", "s_ad_plan_hs");
            parameters.put("ad_type", "s_ad_type_insert");
            parameters.put("ad_network", mAdConfig.networkName);
            parameters.put("ad_placement", mAdConfig.networkPlacement);
            parameters.put("ad_unit_id", TWO_AD_UNIT_ID);
            parameters.put("ad_scene_id", sceneIDStr);
            GlDataManager.PrisaVan.hseventTracking("ad_load_start", parameters);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sent at every request start from realLoad, before load() is called.
     */
    public void requestActionTrack() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_moudle_version", "1.0.3.5");
            jsonObject.put("s_ad_type", "s_ad_type_insert");

            jsonObject.put("s_ad_plan", "s_ad_plan_hs");
            // The retry index at request time: 0 for a fresh load, 1 or 2 when the request came
            // from the back-off chain.
            jsonObject.put("s_ad_retry_num", iRetryAttempt);
            GlDataManager.thinking.eventTracking("s_ad_request_test", jsonObject);
            reportAdLoadStart();
        } catch (JSONException ignored) {
        }
    }

    /**
     * Shows the cached ad if one is ready; otherwise reports a show error and the not-ready stats,
     * then asks for a new load.
     */
    public void show(Activity activity, WAdConfig adConfig,
                     RepInterstitialAdShowListener adShowListener,
                     StrAdInitStatusListener initStatusListener) {
        this.mActivity = activity;
        this.mAdConfig = adConfig;
        this.mInterstitialAdShowListener = adShowListener;
        this.mInitStatusListener = initStatusListener;
        // Writes the unit id into the caller's config, as load does.
        adConfig.interstitial.hs.adUnitId = TWO_AD_UNIT_ID;
        statsTryShowEvent(generateJsonParams());
        // Checks readiness without a network call, unlike load, which passes true.
        if (isReady()) {
            statsWillShowEvent(generateJsonParams());
            // The show stats, the start timestamp and the SDK show call run together on the
            // activity's UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    statsCommonShowAction("", "ready");
                    showStartTime = SystemClock.elapsedRealtime();
                    mInterstitialAd.show();
                }
            });

        } else {
            // The error carries a config that has only the type and unit id set, since
            // intersAdInfo is given null.
            if (adShowListener != null) {
                adShowListener.onInterstitialAdShowError(intersAdInfo(null), "hs interstitial ad not ready!");
            }
            statsReadyFalse(generateJsonParams());

            // Sent after the ready-false event; because isRead is not "ready", the report says
            // "loading" or "default" depending on isLoading.
            statsCommonShowAction("", "load_default");

            boolean isBreak = isShouldBreakRequestAd(2);
            if (isBreak) return;
            realLoad(activity, false);
        }
    }

    /**
     * Same flow as show, but the scene id is stored first so that every report from this attempt,
     * and from its later callbacks, carries it.
     */
    public void showWithSceneID(String sceneIDStr, Activity activity, WAdConfig adConfig,
                                RepInterstitialAdShowListener adShowListener,
                                StrAdInitStatusListener initStatusListener) {
        this.mActivity = activity;
        this.mAdConfig = adConfig;
        this.mInterstitialAdShowListener = adShowListener;
        this.mInitStatusListener = initStatusListener;
        adConfig.interstitial.hs.adUnitId = TWO_AD_UNIT_ID;
        // The field keeps this scene id until the next showWithSceneID call, so close, impression
        // and revenue reports use it as well.
        this.sceneIDStr = sceneIDStr;
        statsTryShowEvent(generateJsonParams());
        if (isReady()) {
            statsWillShowEvent(generateJsonParams());
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Here sceneIDStr is the method parameter, which is non-empty in normal use,
                    // so s_ad_sceneid is written.
                    statsCommonShowAction(sceneIDStr, "ready");
                    showStartTime = SystemClock.elapsedRealtime();
                    mInterstitialAd.show();
                }
            });
        } else {
            if (adShowListener != null) {
                adShowListener.onInterstitialAdShowError(intersAdInfo(null), "hs interstitial ad not ready!");
            }
            statsReadyFalse(generateJsonParams());
            statsCommonShowAction(sceneIDStr, "load_default");
            boolean isBreak = isShouldBreakRequestAd(2);
            if (isBreak) return;
            realLoad(activity, false);
        }
    }

    /**
     * Watchdog for one request: if neither load callback arrives within 65 s, the load listener
     * gets a 10041 failure and isLoading is cleared so a new request can start.
     */
    public void startCallBackListenerTask() {
        // Cancels any earlier watchdog so at most one is pending.
        stopCallBackListenerTask();
        long delayTooLong = TimeUnit.SECONDS.toMillis(65);
        callBackTask = new Runnable() {
            @Override
            public void run() {
                handler.removeCallbacks(callBackTask);
                callBackTask = null;
                if (mInterstitialAdLoadListener != null) {
                    mInterstitialAdLoadListener.onInterstitialLoadFail(TWO_AD_UNIT_ID, "jsdk=10041 hs request timeout!!! time is 65s");
                }
                // Only the flag and start time are reset; retry counters and the SDK request
                // itself are left as they are.
                isLoading.set(false);
                loadingTime = 0;
            }
        };
        handler.postDelayed(callBackTask, delayTooLong);
    }

    /**
     * Called from both load callbacks; does nothing when no watchdog is pending.
     */
    public void stopCallBackListenerTask() {
        if (callBackTask != null) {
            handler.removeCallbacks(callBackTask);
            callBackTask = null;
        }
    }

    private boolean isShouldBreakRequestAd(int status) {
        return false;
    }

    /**
     * Holder-class idiom: the JVM builds the instance when getInstance first touches this class,
     * and class initialization makes that creation happen only once across threads.
     */
    private static class InstanceHolder {
        private static TwoHsInterstitialAdManager instance = new TwoHsInterstitialAdManager();
    }
}
