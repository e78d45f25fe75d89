/*
 * Manages one HS rewarded ad unit as a process-wide singleton: it lazily creates an HSReward,
 * loads it, shows it, and loads again after a close, a show error, an expiry or a failed load.
 * Callers pass listeners and a WAdConfig to load or show. These are kept in fields and used later
 * by the SDK callbacks this class implements for load, ad actions and expiry. An AtomicBoolean
 * stops loads from overlapping, and a 65-second main-thread timer clears it if no load callback
 * arrives. Failed loads are retried with exponential backoff, and each stage sends tracking events
 * to several analytics sinks, including a revenue path that saves up small amounts before
 * reporting them.
 */
package com.zaldetec.juggle.ad.hs.type.reward;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.ad.almax.base.StrAdInitStatusListener;
import com.zaldetec.juggle.ad.almax.type.reward.EpiRewardAdLoadListener;
import com.zaldetec.juggle.ad.almax.type.reward.SteRewardAdShowListener;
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
import com.hs.api.HSReward;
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
 * Receives its own SDK callbacks: realLoadAd registers this object as both the load and the action
 * listener of the HSReward it creates.
 */
public class HsRewardAdManager implements IAdListener.AdLoadListener, IAdListener.AdActionListener, AdExpiredLoadListener {
    private static final String TAG = "HsRewardAdManager";
    /**
     * Created on the first real load and set back to null by destroy, so the next load builds a
     * new instance with fresh listeners.
     */
    private HSReward mRewardedAd;
    private WAdConfig mAdConfig;
    private EpiRewardAdLoadListener mRewardAdLoadListener;
    private SteRewardAdShowListener mRewardAdShowListener;
    private StrAdInitStatusListener mInitStatusListener;
    /**
     * Written inside the UI-thread runnable that calls show(), and read in onAdImpressionError to
     * measure how long the failed show lasted.
     */
    private volatile long showStartTime;
    /**
     * Bound to the main looper, so the retry task and the load-timeout task both run on the main
     * thread.
     */
    private Handler handler;
    private Runnable retryTask = null;
    private Runnable callBackTask = null;
    /**
     * Counts load failures since the last success. Once it reaches 3, no more retries are
     * scheduled until onAdLoaded resets it.
     */
    private int iRWarnNum = 0;
    /**
     * Backoff exponent for the next retry. Its current value is also sent as s_ad_retry_num with
     * each request event.
     */
    private int iRetryAttempt = 0;
    private long iRDecisionTime = 0;

    public Activity mActivity = null;
    /**
     * Set in realLoadAd and cleared by onAdLoaded, onAdLoadError or the 65-second timeout task,
     * whichever runs first.
     */
    private AtomicBoolean isLoading = new AtomicBoolean(false); // 加载中变量判断，防止重复加载
    long loadingTime = 0; // 加载开始时间
    long lastLoadTime = 0; // 上次加载时间
    long showingTime = 0; // 播放开始时间
    /**
     * Set to the wall-clock time when each load starts, and sent as s_ad_loadingtime when a show
     * finds the ad ready.
     */
    long readyLoadTime = 0;
    String loadFailMsg = "";

    /**
     * Sent with later click, impression, revenue and show events. Only showWithSceneId changes it,
     * so show() keeps the previous scene.
     */
    public String sceneIDStr = "default";
    private String AD_UNIT_ID = "402";

    public String abtest = "n";
    /**
     * Static counter that is raised on every show attempt and sent as s_ad_show_times.
     */
    static int showActionRewardTimes = 0;
    /**
     * Updated as a side effect of rewardAdInfo, which statsCommonShowAction calls before it reads
     * this field.
     */
    String currentNetWork = "";
    int defaultTimes = 0;
    /**
     * Holder idiom: the instance is built the first time getInstance touches this class, and class
     * initialisation runs only once.
     */
    private static class SingletonHolder {
        private static HsRewardAdManager instance = new HsRewardAdManager();
    }

    public static HsRewardAdManager getInstance() {
        return SingletonHolder.instance;
    }

    private HsRewardAdManager() {
        handler = new Handler(Looper.getMainLooper());
        // Replaces the field's default unit id with the one supplied by the helper before any ad
        // object is created.
        AD_UNIT_ID = AdUnitIdHelper.getRewardUnitId();
    }

    /**
     * Adds the fixed module, type and plan keys to the caller's JSON, then sends it as
     * s_ad_load_fail_test. Callers use it for real load errors and also for skipped loads.
     */
    private void loadfail(JSONObject hsparam, String s_ad_msg) {
        try {
            hsparam.put("s_moudle_version", "1.0.3.5");
            hsparam.put("s_ad_type", "s_ad_type_rewarded");
            hsparam.put("s_ad_msg", s_ad_msg);
            hsparam.put("s_ad_plan", "s_ad_plan_hs");
            GlDataManager.thinking.eventTracking("s_ad_load_fail_test", hsparam);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public Boolean isReady() {
        return isReady(false);
    }

    /**
     * needBid is passed through to the SDK's isAdReady. When no ad object exists yet, this returns
     * false without calling into the SDK.
     */
    public Boolean isReady(boolean needBid) {
        if (null != mRewardedAd) {
            return mRewardedAd.isAdReady(needBid);
        }
        return false;
    }

    /**
     * Reports true if this manager or either of the two sibling reward managers has a ready ad,
     * each checked with needBid set to true.
     */
    public boolean isRewardAdHasCache() {
        return isReady(true) || OneHsRewardAdManager.getInstance().isReady(true)
                || TwoHsRewardAdManager.getInstance().isReady(true);
    }

    public boolean isTopLevelMediation() {
        return mRewardedAd != null && mRewardedAd.isTopLevelMediation();
    }

    /**
     * Returns 0 until an ad object exists.
     */
    public double getEcpm() {
        if ( mRewardedAd != null) {
            return mRewardedAd.getEcpm();
        }
        return 0;
    }

    /**
     * Starts from the SDK's common stats JSON for the loaded ad. If that JSON is missing or has no
     * adunitid, it adds the ad format, this unit id and its rules id, so every stats event can be
     * tied to the unit.
     */
    private JSONObject generateJsonParams() {
        JSONObject jsonObject;
        if (mRewardedAd != null) {
            jsonObject = StatsEventHelper.generateCommonJson(mRewardedAd.getLoadedAdInfo());
        } else {
            jsonObject = null;
        }
        try {
            if (jsonObject == null) {
                jsonObject = new JSONObject();
            }

            // 补充部分参数
            if (!jsonObject.has("adunitid")) {
                jsonObject.put("adformat", AdFormat.REWARDED_AD.getName());
                jsonObject.put("adunitid", AD_UNIT_ID);
                jsonObject.put("rulesid", AdSettingHelper.getRequestRulesId(AD_UNIT_ID));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Stores the config and listeners for later callbacks, then checks for a cached ready ad with
     * needBid true. If one exists, it reports success at once and does not reload.
     */
    public void load(Activity activity, WAdConfig wAdConfig, EpiRewardAdLoadListener
            rewardAdLoadListener, StrAdInitStatusListener statusListener) {
        abtest = VSPUtils.getInstance().getAbTest();
        mAdConfig = wAdConfig;
        mActivity = activity;
        mRewardAdLoadListener = rewardAdLoadListener;
        mInitStatusListener = statusListener;
        statsWaterFallStart(generateJsonParams());
        if (isReady(true)) {
            if (rewardAdLoadListener != null) {
                rewardAdLoadListener.onRewardLoadSuccess(wAdConfig);
            }
            JSONObject hsparam = new JSONObject();
            try {
                hsparam.put("s_ad_unit", AD_UNIT_ID);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Records with code 20011 that the load was skipped because an ad is already ready.
            loadfail(hsparam, "jsdk=20011 hs reward ad is ready, not to reload");
            return;
        }
        // The second argument is not read inside realLoadAd.
        realLoadAd(activity, true);
        iRDecisionTime = 0;
    }

    /**
     * Builds the HSReward the first time it is needed and wires this object in as its listener. It
     * then starts a load only if none is running, and arms the 65-second timeout before calling
     * the SDK.
     */
    private void realLoadAd(Activity activity, boolean needDecision) {
        if (mRewardedAd == null) {
            mRewardedAd = new HSReward(activity, AD_UNIT_ID);
            mRewardedAd.setAdLoadListener(this);
            mRewardedAd.setAdActionListener(this);
        }
        // A check followed by a separate set. The guard depends on callers and SDK callbacks
        // running on the same thread.
        if (!isLoading.get()) {
            isLoading.set(true);
            startCallBackListenerTask();
            loadingTime = System.currentTimeMillis();
            lastLoadTime = System.currentTimeMillis();
            readyLoadTime = System.currentTimeMillis();
            // Sends the request events before the SDK load call, so they carry the current retry
            // count and stored config.
            requestActionTrack();
            mRewardedAd.load();
        } else {
            JSONObject hsparam = new JSONObject();
            if (null != mRewardAdLoadListener) {
                mRewardAdLoadListener.onRewardLoadFail(AD_UNIT_ID, "jsdk=20031 hs reward ad is loading, this call to load is invalid");
            }
            try {
                hsparam.put("s_ad_unit", AD_UNIT_ID);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            loadfail(hsparam, "jsdk=20031 hs reward ad is loading, this call to load is invalid");
        }
    }

    /**
     * Stores the config and listeners that the later impression, click and close callbacks use. It
     * shows on the UI thread when the ad is ready. Otherwise it reports the error, records why the
     * ad was not ready, and starts a reload.
     */
    public void show(Activity activity, WAdConfig wAdConfig, SteRewardAdShowListener rewardAdShowListener, StrAdInitStatusListener statusListener) {
        mAdConfig = wAdConfig;
        mActivity = activity;
        mRewardAdShowListener = rewardAdShowListener;
        mInitStatusListener = statusListener;
        statsTryShowEvent(generateJsonParams());
        if (isReady()) {
            statsWillShowEvent(generateJsonParams());
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Records the show action before show(), so s_ad_show_action is classed as
                    // ready and showStartTime is set before any impression error callback can read
                    // it.
                    statsCommonShowAction("", "ready");
                    showStartTime = SystemClock.elapsedRealtime();
                    mRewardedAd.show();
                }
            });
        } else {
            if (rewardAdShowListener != null) {
                rewardAdShowListener.onRewardAdShowError(wAdConfig, "hs reward ad not ready!");
            }
            statsReadyFalse(generateJsonParams());
            // Called with "load_default", so statsCommonShowAction classes this as loading if a
            // load is in progress and as default otherwise.
            statsCommonShowAction("", "load_default");
            if (isShouldBreakRequestAd(2)) {
                return;
            }
            realLoadAd(activity,false);
        }
    }

    /**
     * Same flow as show, except it first stores sceneId in sceneIDStr, so this show and its later
     * callbacks carry that scene.
     */
    public void showWithSceneId(final String sceneId, Activity activity, WAdConfig wAdConfig, SteRewardAdShowListener rewardAdShowListener, StrAdInitStatusListener statusListener) {

        mAdConfig = wAdConfig;
        mActivity = activity;
        mRewardAdShowListener = rewardAdShowListener;
        mInitStatusListener = statusListener;
        sceneIDStr = sceneId;

        statsTryShowEvent(generateJsonParams());
        if (isReady()) {
            statsWillShowEvent(generateJsonParams());
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    statsCommonShowAction(sceneId, "ready");
                    showStartTime = SystemClock.elapsedRealtime();
                    mRewardedAd.show();
                }
            });
        } else {
            if (rewardAdShowListener != null) {
                rewardAdShowListener.onRewardAdShowError(wAdConfig, "hs reward ad not ready!");
            }
            statsReadyFalse(generateJsonParams());
            statsCommonShowAction(sceneId, "load_default");
            if (isShouldBreakRequestAd(2)) {
                return;
            }
            realLoadAd(activity,false);
        }
    }

    /**
     * Releases the SDK ad and clears the field. The stored listeners and the loading flag are
     * kept.
     */
    public void destroy() {
        if (mRewardedAd != null) {
            mRewardedAd.destroy();
            mRewardedAd = null;
        }
    }

    /**
     * Sends revenue in three ways: per impression to thinking and AppsFlyer, to Firebase in
     * saved-up batches during the first 90 days after install, and to Firebase per impression
     * during the first 7 days. Each part has its own catch, so a failure in one still lets the
     * others run.
     */
    private void statsCommonAdRevenue(WAdConfig adConfig) {
        try {
            String isoCountry = EmmInitInfoUtils.getISOCountry();
            // A revenue of -1 skips only the thinking and AppsFlyer calls. The Firebase block
            // below still runs.
            if (adConfig.adRevenue == -1) {
                return;
            }
            GlDataManager.thinking.adRevenue("hs_sdk_ad_revenue", adConfig.adRevenue
                    , isoCountry, adConfig.networkName
                    , adConfig.adUnitId, "REWARDED"
                    , adConfig.networkPlacement, "", "", sceneIDStr);

            Map<String, String> parameters = new HashMap<>();
            parameters.put("country", isoCountry);
            // The per-impression revenue times 1000. For example, 0.002 becomes "2.0".
            parameters.put("ecpm_payload", String.valueOf(adConfig.adRevenue * 1000));
            parameters.put("ad_plan", "hs");
            GlDataManager.appsflyer.adRevenue(parameters, adConfig.networkName, adConfig.adRevenue);
        } catch (Exception e) {
            JsonBuilder jsonBuilder = new JsonBuilder();
            jsonBuilder.put("s_stage", "thinking_upload_error");
            jsonBuilder.put("s_catch_code", "4003");
            jsonBuilder.put("s_catch_msg", e.getMessage());
            GlDataManager.thinking.eventTracking("s_app_listener_catch", jsonBuilder.builder());
        }

        try {
            if (VSPUtils.getInstance().getCurrentDaySinceInstall() < 90) {
                // 累计收益达到 0.01 才上报，否则缓存累加
                BigDecimal bigDecimal = new BigDecimal(adConfig.adRevenue);
                // BigDecimal turns the saved string and the new double into one sum, which is then
                // converted back to a double.
                BigDecimal cacheValue = new BigDecimal(VSPUtils.getInstance().getString("J_Revenue_Cache", "0.0"));
                double tempValue = bigDecimal.add(cacheValue).doubleValue();
                // Example: a saved 0.004 plus 0.003 gives 0.007, which is stored. A later 0.005
                // brings it to 0.012, which is sent as value, and the saved total is reset to 0.0.
                if (tempValue >= 0.01) {
                    Bundle bundle = new Bundle();
                    bundle.putString("ad_platform", "hs");
                    bundle.putString("ad_source", adConfig.networkName);
                    bundle.putString("ad_format", "rewardAd");
                    bundle.putString("ad_unit_name", adConfig.networkPlacement);
                    bundle.putDouble("value", tempValue);
                    bundle.putString("currency", "USD");
                    GlDataManager.firebase.eventTracking("ad_impression", bundle);
                    GlDataManager.firebase.eventTracking("Total_Ads_Revenue_001", bundle);
                    VSPUtils.getInstance().putString("J_Revenue_Cache", "0.0");
                } else {
                    VSPUtils.getInstance().putString("J_Revenue_Cache", String.valueOf(tempValue));
                }
            }
            if (VSPUtils.getInstance().getCurrentDaySinceInstall() < 7) {
                Bundle bundle = new Bundle();
                bundle.putString("ad_platform", "hs");
                bundle.putString("ad_source", adConfig.networkName);
                bundle.putString("ad_format", "rewardAd");
                bundle.putString("ad_unit_name", adConfig.networkPlacement);
                bundle.putDouble("value", adConfig.adRevenue);
                bundle.putString("currency", "USD");
                GlDataManager.firebase.eventTracking("ad_impression_all", bundle);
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
     * Builds the config from the current ad, passes it to the init status listener, then sends the
     * revenue reports.
     */
    private void parseAndUploadAdRevenue() {
        WAdConfig adConfig = rewardAdInfo(mRewardedAd);
        if (mInitStatusListener != null) {
            mInitStatusListener.adRevenue(adConfig);
        }
        statsCommonAdRevenue(adConfig);
    }

    /**
     * Clears the loading flag and timeout first, so a show or reload started from the listeners
     * below can begin a new load. The failure counters are reset so a later failure gets the full
     * retry budget again.
     */
    @Override
    public void onAdLoaded(HSAd ad) {
        isLoading.set(false);
        stopCallBackListenerTask();

        WAdConfig adConfig = rewardAdInfo(mRewardedAd);
        if (mRewardAdLoadListener != null) {
            mRewardAdLoadListener.onRewardLoadSuccess(adConfig);
        }
        if (mInitStatusListener != null) {
            mInitStatusListener.adReadyNotify(adConfig);
        }
        iRWarnNum = 0;
        iRetryAttempt = 0;
        statsAdLoadedEvent();
    }

    /**
     * Clears the loading state, tells the listener and trackers, and then schedules a retry unless
     * this is the third failure in a row.
     */
    @Override
    public void onAdLoadError(AdError adError) {
        isLoading.set(false);
        stopCallBackListenerTask();

        if (mRewardAdLoadListener != null) {
            mRewardAdLoadListener.onRewardLoadFail(AD_UNIT_ID, adError.getErrorMessage());
        }

        JSONObject hsparam = new JSONObject();
        try {
            hsparam.put("s_ad_unit", AD_UNIT_ID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadfail(hsparam, adError.getErrorMessage());
        loadFailMsg = adError.getErrorMessage();
        reportAdLoadEndFail();


        // The counter only goes back to zero in onAdLoaded, so after three failures in a row even
        // later failures from other loads schedule no retry.
        iRWarnNum++;
        if (iRWarnNum >= 3) {
            iRetryAttempt = 0;
            return;
        }

        // 指数退避重试，最长 128 秒
        iRetryAttempt++;
        // The delay is 2^min(7, attempt) seconds: the first failure waits 2 s and the second waits
        // 4 s, and the third stops retrying. The cap keeps the delay at 128 s at most.
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(7, iRetryAttempt)));
        retryTask = new Runnable() {
            @Override
            public void run() {
                // The task removes itself and clears the field, so the field always points to a
                // pending retry or is null.
                HsRewardAdManager.this.handler.removeCallbacks(retryTask);
                retryTask = null;
                if (isShouldBreakRequestAd(2)) {
                    return;
                }
                realLoadAd(mActivity,false);
            }
        };
        handler.postDelayed(retryTask, delayMillis);
    }

    /**
     * Builds the config from the loaded ad, so the click event carries the network and placement
     * that were actually shown.
     */
    @Override
    public void onAdClicked() {
        WAdConfig adConfig = rewardAdInfo(mRewardedAd);
        if (mRewardAdShowListener != null) {
            mRewardAdShowListener.onRewardAdClicked(adConfig);
        }

        statsAdClickEvent(adConfig.networkPlacement, adConfig.networkName, adConfig);
    }

    private void statsAdClickEvent(String networkPlacement, String networkName, WAdConfig adConfig) {
        HSStatsEventHelper.statsAdClickEvent("s_ad_type_rewarded", networkPlacement,
                networkName, sceneIDStr, adConfig);
    }

    /**
     * Tells the show listener that the show succeeded and records the displayed event with the
     * current scene.
     */
    @Override
    public void onAdImpression() {
        WAdConfig adConfig = rewardAdInfo(mRewardedAd);
        if (mRewardAdShowListener != null) {
            mRewardAdShowListener.onRewardAdShowSuccess(adConfig);
        }
        statsCommonImpressionEvent(adConfig);
    }

    private boolean isShouldBreakRequestAd(int scene) {
        return false;
    }

    private void statsCommonImpressionEvent(WAdConfig adConfig) {
        HSStatsEventHelper.statsAdDisplayedEvent("s_ad_type_rewarded", sceneIDStr, adConfig);
    }


    /**
     * Sends one ad_impression_revenue event with network, placement, unit, scene and value in USD.
     */
    private void reportAdImpressionRevenue(WAdConfig adConfig) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ad_type", "s_ad_type_rewarded");
            jsonObject.put("ad_network", adConfig.networkName);
            jsonObject.put("ad_placement", adConfig.networkPlacement);
            jsonObject.put("ad_unit_id", adConfig.adUnitId);
            jsonObject.put("ad_scene_id", sceneIDStr);
            jsonObject.put("value", adConfig.adRevenue);
            jsonObject.put("currency_code", "USD");
            GlDataManager.PrisaVan.hseventTracking("ad_impression_revenue", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads network and placement from mAdConfig, which load or show set before any load began.
     * Any exception is caught and printed.
     */
    private void reportAdLoadEndFail() {
        JSONObject hsParam = new JSONObject();
        try {
            hsParam.put(PeDataSDKEvent.HS_AD_PLAN, PeDataSDKEvent.AD_PLAN_HS);
            hsParam.put("ad_type", "s_ad_type_rewarded");
            hsParam.put("load_status", 0);
            // Time since the current load started, in milliseconds.
            hsParam.put("load_time", System.currentTimeMillis() - loadingTime);
            hsParam.put("ad_network", mAdConfig.networkName);
            hsParam.put("ad_unit_id", AD_UNIT_ID);
            hsParam.put("ad_placement", mAdConfig.networkPlacement);
            GlDataManager.PrisaVan.hseventTracking("ad_load_end", hsParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Passes loadingTime so the helper can work out the load duration from it.
     */
    private void statsAdLoadedEvent() {
        WAdConfig adConfig = rewardAdInfo(mRewardedAd);
        HSStatsEventHelper.statsAdLoadSuccessEvent("s_ad_type_rewarded", loadingTime, adConfig);
    }

    private void statsWaterFallStart(JSONObject jsonObject) {
        ZjHsTrackHelper.trackEvent("hs_waterfall_start",jsonObject);
    }

    private void statsReadyFalse(JSONObject jsonObject) {
        ZjHsTrackHelper.trackEvent("hs_mediation_readyfalse",jsonObject);
    }

    private void statsTryShowEvent(JSONObject jsonObject) {
        ZjHsTrackHelper.trackEvent("hs_mediationad_tryshow",jsonObject);
    }

    private void statsWillShowEvent(JSONObject jsonObject) {
        ZjHsTrackHelper.trackEvent("hs_mediation_willshow",jsonObject);
    }

    @Override
    public void onAdRevenue() {
        parseAndUploadAdRevenue();
    }

    @Override
    public void onAdCompleted() {
        statsCommonAdRewarded();
    }

    private void statsCommonAdRewarded() {
        HSStatsEventHelper.statsAdRewardedEvent(true);
    }

    /**
     * Measures how long the show lasted, records the failure, and either asks the adapter to show
     * another ready reward ad or reports the error to the listener. It then starts a reload.
     */
    @Override
    public void onAdImpressionError(AdError adError) {
        long duration = SystemClock.elapsedRealtime() - showStartTime;
        WAdConfig adConfig = rewardAdInfo(mRewardedAd);
        // 记录show error
        HSStatsEventHelper.statsAdDisplayedFailedEvent("s_ad_type_rewarded", sceneIDStr
                , adConfig, adError.getErrorMessage(), duration);
        if (KatAdHSAdapter.getInstance().canShowOtherRewardReadyAd(adError.getErrorMessage(), duration)) {
            // The scene is given the suffix _s_impression_error, so fallback shows can be told
            // apart in stats. The show listener goes to the fallback instead of getting an error
            // here.
            KatAdHSAdapter.getInstance().showOtherRewardReadyAd(sceneIDStr + "_s_impression_error",
                    mActivity, mRewardAdShowListener, adError.getErrorMessage(), duration, adConfig.networkName);
        } else {
            if (mRewardAdShowListener != null) {
                mRewardAdShowListener.onRewardAdShowError(adConfig, adError.getErrorMessage());
            }
        }
        realLoadAd(mActivity,false);
    }

    /**
     * Builds and sends s_ad_show_action, then the ad_show_ready and ad_show_start events. The
     * state is classed as ready when the caller says so, otherwise loading if a load is in
     * progress, otherwise default.
     */
    private void statsCommonShowAction(String sceneID, String statsAdReady) {
        WAdConfig adConfig = rewardAdInfo(mRewardedAd);
        JSONObject hsparam = new JSONObject();
        try {
            hsparam.put("s_ad_type", "s_ad_type_rewarded");
            hsparam.put("s_ad_unit", AD_UNIT_ID);
            if (!TextUtils.isEmpty(sceneID)) {
                // Added only when the caller passed a non-empty scene, but the value is taken from
                // the stored sceneIDStr.
                hsparam.put("s_ad_sceneid", sceneIDStr);
            }

            hsparam.put("s_moudle_version", "1.0.3.5");
            hsparam.put("s_ad_plan", "s_ad_plan_hs");

            if (TextUtils.equals("ready", statsAdReady)) {
                hsparam.put("s_ad_ready", "ready");
                hsparam.put("s_ad_loadingtime", readyLoadTime);
            } else if (isLoading.get()) {
                hsparam.put("s_ad_ready", "loading");
                hsparam.put("s_ad_loadingtime", System.currentTimeMillis() - loadingTime);
            } else {
                // Not ready and not loading. It counts these cases, adds the count once it passes
                // 3, and includes the time since the last load and the last load error.
                hsparam.put("s_ad_ready", "default");
                defaultTimes++;
                if (defaultTimes > 3) {
                    hsparam.put("s_ad_default", defaultTimes);
                }
                hsparam.put("s_ad_loadingtime", System.currentTimeMillis() - lastLoadTime);
                hsparam.put("s_ad_msg", loadFailMsg);
            }
            showActionRewardTimes++;
            hsparam.put("s_ad_show_times", showActionRewardTimes);
            hsparam.put("s_net_work", currentNetWork);
            String netWorkType = EmmInitInfoUtils.getNetworkType(mActivity);
            // Refreshes the stored network type as a side effect of each show attempt.
            VSPUtils.getInstance().setNetworkType(netWorkType);
            int clodStarNum = VSPUtils.getInstance().getMMKV().getInt("clodStarNum", 0);
            hsparam.put("s_clod_start_num", clodStarNum);
            hsparam.put("s_ad_id",VSPUtils.getInstance().getsAdId());
            hsparam.put("game_type",VSPUtils.getInstance().getGame_type());
            hsparam.put("game_id",VSPUtils.getInstance().getGame_id());
            GlDataManager.thinking.eventTracking("s_ad_show_action", hsparam);
            reportAdShowReady(statsAdReady,adConfig.networkPlacement);
            reportAdShowStart(adConfig.networkPlacement);
        } catch (JSONException e) {
        }
    }

    private void reportAdShowReady(String statsAdReady,String ad_placement) {
        JSONObject hsparam = new JSONObject();
        try {
            hsparam.put("ad_type", "s_ad_type_rewarded");
            hsparam.put("ad_network", currentNetWork);
            hsparam.put("ad_placement", ad_placement);
            hsparam.put("ad_unit_id", AD_UNIT_ID);
            hsparam.put("ad_scene_id", sceneIDStr);
            // Sent as 1 only when the state was "ready" and 0 for loading or default.
            hsparam.put("is_ready", TextUtils.equals("ready", statsAdReady)?1:0);
            GlDataManager.PrisaVan.hseventTracking("ad_show_ready", hsparam);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the start time first so reportAdShowEnd can compute show_time from it.
     */
    private void reportAdShowStart(String ad_placement) {
        showingTime = System.currentTimeMillis();
        JSONObject hsparam = new JSONObject();
        try {
            hsparam.put("ad_type", "s_ad_type_rewarded");
            hsparam.put("ad_network", currentNetWork);
            hsparam.put("ad_placement", ad_placement);
            hsparam.put("ad_unit_id", AD_UNIT_ID);
            hsparam.put("ad_scene_id", sceneIDStr);
            GlDataManager.PrisaVan.hseventTracking("ad_show_start", hsparam);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the show duration and then sets showingTime back to 0. end_type is always "close",
     * because only onAdClosed calls this method.
     */
    private void reportAdShowEnd(WAdConfig adConfig) {
        JSONObject hsparam = new JSONObject();
        try {
            hsparam.put("show_time", System.currentTimeMillis() - showingTime);
            hsparam.put("ad_type", "s_ad_type_rewarded");
            hsparam.put("ad_network", adConfig.networkName);
            hsparam.put("ad_placement", adConfig.networkPlacement);
            hsparam.put("ad_unit_id", AD_UNIT_ID);
            hsparam.put("ad_scene_id", sceneIDStr);
            hsparam.put("end_type", "close");
            GlDataManager.PrisaVan.hseventTracking("ad_show_end", hsparam);
            showingTime = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records each real load request together with the current backoff attempt, then sends the
     * ad_load_start event.
     */
    public void requestActionTrack() {
        JSONObject hsparam = new JSONObject();
        try {
            hsparam.put("s_moudle_version", "1.0.3.5");
            hsparam.put("s_ad_type", "s_ad_type_rewarded");
            hsparam.put("s_ad_plan", "s_ad_plan_hs");
            hsparam.put("s_ad_retry_num", iRetryAttempt);
            GlDataManager.thinking.eventTracking("s_ad_request_test", hsparam);
            reportAdLoadStart();
        } catch (JSONException e) {
        }
    }
    public void reportAdLoadStart() {
        JSONObject hsParam = new JSONObject();
        try {
            hsParam.put("s_moudle_version", "1.0.3.5");
            hsParam.put("s_ad_plan", "s_ad_plan_hs");
            hsParam.put("ad_type", "s_ad_type_rewarded");
            hsParam.put("ad_network", mAdConfig.networkName);
            hsParam.put("ad_placement", mAdConfig.networkPlacement);
            hsParam.put("ad_unit_id", AD_UNIT_ID);
            hsParam.put("ad_scene_id", sceneIDStr);
            GlDataManager.PrisaVan.hseventTracking("ad_load_start", hsParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a WAdConfig from the SDK ad. With a null ad only the type and this unit id are set.
     * With no loaded info, placement and revenue keep their defaults. It also updates
     * currentNetWork.
     */
    public WAdConfig rewardAdInfo(HSAd rewardedAd) {
        WAdConfig adConfig = new WAdConfig();
        adConfig.adType = WAdConfig.AdType.rewardAd;
        if (rewardedAd != null) {
            adConfig.adUnitId = rewardedAd.getUnitId();
            adConfig.networkName = rewardedAd.getLoadedAdNetworkName();
            currentNetWork = rewardedAd.getLoadedAdNetworkName();
            AdInfo adInfo = rewardedAd.getLoadedAdInfo();
            if (adInfo != null) {
                adConfig.networkPlacement = adInfo.getSpotId();
                // Revenue is derived from the ad's eCPM by the helper.
                adConfig.adRevenue = CommonHelper.getRevenueByEcpm(adInfo.getEcpm());
            }
        } else {
            adConfig.adUnitId = AD_UNIT_ID;
        }
        return adConfig;
    }

    /**
     * Called through the expiry listener interface, and starts a fresh load using the last stored
     * activity.
     */
    @Override
    public void loadAdForExpire() {
        realLoadAd(mActivity,false);
    }

    /**
     * Tells the listener whether the reward was earned, records the show end, and starts loading
     * the next ad at once.
     */
    @Override
    public void onAdClosed(boolean isEarned) {
        WAdConfig adConfig = rewardAdInfo(mRewardedAd);
        if (mRewardAdShowListener != null) {
            mRewardAdShowListener.onRewardAdClosed(adConfig, isEarned);
        }
        reportAdShowEnd(adConfig);
        if (isShouldBreakRequestAd(1)) {
            return;
        }
        realLoadAd(mActivity,false);
    }

    // 加载超时后主动释放 loading 状态
    public void startCallBackListenerTask() {
        stopCallBackListenerTask();
        long delayMillis = TimeUnit.SECONDS.toMillis(65);
        callBackTask = new Runnable() {
            @Override
            public void run() {
                HsRewardAdManager.this.handler.removeCallbacks(callBackTask);
                callBackTask = null;
                isLoading.set(false);
            }
        };
        handler.postDelayed(callBackTask, delayMillis);
    }

    /**
     * Called from both load callbacks. The flag is cleared there, so the timeout has nothing left
     * to do.
     */
    public void stopCallBackListenerTask() {
        if (callBackTask != null) {
            handler.removeCallbacks(callBackTask);
            callBackTask = null;
        }
    }
}
