/*
 * Manages a single rewarded ad unit through one lazily created HSReward object, held by a
 * process-wide singleton. load(), show() and showWithSceneId() store the caller's activity, config
 * and listeners in shared fields, then either use an ad that is already ready or start a request
 * through realLoadAd. The SDK calls back into this same object, and each callback rebuilds a
 * WAdConfig from the loaded ad, forwards it to the stored listeners and reports analytics events.
 * An isLoading flag blocks overlapping requests until a load callback or a 65-second watchdog
 * clears it. Failed loads retry with backoff, and closing an ad or failing to show it starts a new
 * load.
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
 * One instance acts as the load listener, the action listener and the expiry listener, so every
 * callback for the owned HSReward arrives here and shares the fields below.
 */
public class OneHsRewardAdManager implements IAdListener.AdLoadListener,
        IAdListener.AdActionListener,AdExpiredLoadListener {
    private static final String TAG = "OneHsRewardAdManager";
    /**
     * Created on the first realLoadAd call and cleared only by destroy(); rewardAdInfo reads the
     * network, spot and eCPM from it in every callback.
     */
    private HSReward mRewardedAd;

    /**
     * Last activity given to load or show; reloads started from callbacks and retry tasks reuse
     * it.
     */
    public Activity mActivity = null;
    /**
     * Bound to the main looper, so the retry and watchdog runnables always run on the main thread,
     * whichever thread posts them.
     */
    private Handler handler;
    private Runnable retryTask = null;
    private Runnable callBackTask = null;
    /**
     * Counts consecutive load failures and is reset only in onAdLoaded; once it reaches 3,
     * onAdLoadError stops scheduling retries.
     */
    private int iRWarnNum = 0;
    /**
     * Backoff exponent for the retry delay (2^n seconds); reset on success and when the failure
     * limit is hit.
     */
    private int iRetryAttempt = 0;
    private long iRDecisionTime = 0l;
    /**
     * True from the moment a request is sent until onAdLoaded, onAdLoadError or the watchdog
     * clears it; while it is true, realLoadAd rejects new requests with a 20031 report.
     */
    private AtomicBoolean isLoading = new AtomicBoolean(false);
    private EpiRewardAdLoadListener mRewardAdLoadListener;
    private SteRewardAdShowListener mRewardAdShowListener;
    private WAdConfig mAdConfig;
    private StrAdInitStatusListener mInitStatusListener;
    /**
     * loadingTime, lastLoadTime and readyLoadTime are all stamped with the same wall-clock time in
     * realLoadAd; showingTime is stamped by reportAdShowStart and set back to 0 by
     * reportAdShowEnd.
     */
    long loadingTime = 0;
    long lastLoadTime = 0;
    long showingTime = 0;
    long readyLoadTime = 0;
    /**
     * Message of the most recent SDK load error, attached to show-action events when no ad is
     * ready and none is loading.
     */
    String loadFailMsg = "";
    /**
     * Set only by showWithSceneId and kept afterwards, so later events from plain show() and from
     * callbacks carry the last scene id given.
     */
    public String sceneIDStr = "default";
    private String ONE_AD_UNIT_ID = "405";
    public String abtest = "n";
    /**
     * Static counter that showActionRewardTimes adds one to on every show-action report and sends
     * as s_ad_show_times.
     */
    static int showActionRewardTimes = 0;
    /**
     * Written inside the UI-thread runnable just before mRewardedAd.show() and read in
     * onAdImpressionError; it uses elapsedRealtime, so the measured duration does not depend on
     * the wall clock.
     */
    private volatile long showStartTime;
    /**
     * Updated as a side effect of every rewardAdInfo call that has a non-null ad, and sent as the
     * network in the show events.
     */
    String currentNetWork = "";
    /*空次数*/
    int defaultTimes = 0;

    /**
     * Runs once through the holder; the unit id from AdUnitIdHelper replaces the field's default
     * before any HSReward is built with it.
     */
    private OneHsRewardAdManager() {
        handler = new Handler(Looper.getMainLooper());
        ONE_AD_UNIT_ID = AdUnitIdHelper.getRewardOneUnitId();
    }

    /**
     * Holder idiom: the JVM initializes InstanceHolder on the first getInstance call, so the
     * instance is created once and only when needed.
     */
    private static class InstanceHolder {
        private static OneHsRewardAdManager INSTANCE = new OneHsRewardAdManager();
    }

    public static OneHsRewardAdManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Forwards the click to the show listener, then reports it with the placement and network of
     * the ad currently loaded.
     */
    @Override
    public void onAdClicked() {
        final WAdConfig wAdConfig = rewardAdInfo(mRewardedAd);
        if (mRewardAdShowListener != null) {
            mRewardAdShowListener.onRewardAdClicked(wAdConfig);
        }
        //clickReport

        statsAdClickEvent(wAdConfig.networkPlacement, wAdConfig.networkName, wAdConfig);

    }

    /**
     * Reports the display failure together with the time elapsed since show() was called.
     * KatAdHSAdapter then decides from the error and that duration whether another ready reward ad
     * takes over; only if none does is the show listener told about the error.
     */
    @Override
    public void onAdImpressionError(AdError adError) {
        long impressionFailedTime = SystemClock.elapsedRealtime();
        long duration = impressionFailedTime - showStartTime;
        final WAdConfig wAdConfig = rewardAdInfo(mRewardedAd);


        // 错误上报
        HSStatsEventHelper.statsAdDisplayedFailedEvent("s_ad_type_rewarded",
                sceneIDStr, wAdConfig, adError.getErrorMessage(), duration);
        // When the fallback is used, the scene id gets the suffix "_s_impression_error" and the
        // same show listener is handed on, so the caller still receives the result.
        if (KatAdHSAdapter.getInstance().canShowOtherRewardReadyAd(adError.getErrorMessage(), duration)) {
            KatAdHSAdapter.getInstance().showOtherRewardReadyAd(sceneIDStr + "_s_impression_error", mActivity,
            mRewardAdShowListener, adError.getErrorMessage(), duration, wAdConfig.networkName);
        } else {
            if (mRewardAdShowListener != null) {
                mRewardAdShowListener.onRewardAdShowError(wAdConfig, adError.getErrorMessage());
            }
        }

        // Whichever branch ran, a new non-forced load is requested; if one is already in progress
        // it is rejected and reported as 20031.
        realLoadAd(mActivity, false);

    }

    /**
     * Called when the loaded ad expires; a new request is sent unless a load is already in
     * progress.
     */
    @Override
    public void loadAdForExpire() {
        realLoadAd(mActivity, false);
    }


    /**
     * Builds a fresh WAdConfig on every call. With no ad object, only the type and the configured
     * unit id are set. Placement and revenue are filled only when the SDK returns loaded-ad info,
     * and revenue is derived from that ad's eCPM through CommonHelper.
     */
    public WAdConfig rewardAdInfo(HSAd hsAd) {
        final WAdConfig wAdConfig = new WAdConfig();
        wAdConfig.adType = WAdConfig.AdType.rewardAd;
        if (hsAd != null) {
            wAdConfig.adUnitId = hsAd.getUnitId();
            wAdConfig.networkName = hsAd.getLoadedAdNetworkName();
            currentNetWork = hsAd.getLoadedAdNetworkName();
            AdInfo adInfo = hsAd.getLoadedAdInfo();
            if (adInfo != null) {
                wAdConfig.networkPlacement = adInfo.getSpotId();
                wAdConfig.adRevenue = CommonHelper.getRevenueByEcpm(adInfo.getEcpm());
            }
        } else {
            wAdConfig.adUnitId = ONE_AD_UNIT_ID;
        }

        return wAdConfig;
    }


    /**
     * Passes the reward flag to the listener and reports the show end with the time since
     * showingTime. Because isShouldBreakRequestAd returns false, a reload always follows so the
     * next ad is prepared.
     */
    @Override
    public void onAdClosed(boolean isRewarded) {

        final WAdConfig wAdConfig = rewardAdInfo(mRewardedAd);
        if (mRewardAdShowListener != null) {
            mRewardAdShowListener.onRewardAdClosed(wAdConfig, isRewarded);
        }
        reportAdShowEnd(wAdConfig);
        if (isShouldBreakRequestAd(1)) {
            return;
        }

        realLoadAd(mActivity, false);
    }

    /**
     * Reports a successful show to the listener, then sends the displayed event with the current
     * scene id.
     */
    @Override
    public void onAdImpression() {

        final WAdConfig wAdConfig = rewardAdInfo(mRewardedAd);

        if (mRewardAdShowListener != null) {
            mRewardAdShowListener.onRewardAdShowSuccess(wAdConfig);
        }
        //impressionReport
        statsCommonImpressionEvent(wAdConfig);
    }


    /**
     * Only reports the reward event; the reward flag reaches the listener through onAdClosed.
     */
    @Override
    public void onAdCompleted() {
        //rewardReport
        statsCommonAdRewarded();

    }

    /**
     * Clears the loading flag and the watchdog before notifying anyone, so a listener that calls
     * load again from this callback is not rejected as a duplicate. The config is built from
     * mRewardedAd, not from the hsAd parameter.
     */
    @Override
    public void onAdLoaded(HSAd hsAd) {
        isLoading.set(false);
        stopCallBackListenerTask();
        final WAdConfig wAdConfig = rewardAdInfo(mRewardedAd);
        if (mRewardAdLoadListener != null) {
            mRewardAdLoadListener.onRewardLoadSuccess(wAdConfig);
        }
        if (mInitStatusListener != null) {
            mInitStatusListener.adReadyNotify(wAdConfig);
        }
        // Resetting both counters means the next series of failures starts its backoff at 2 s
        // again.
        iRWarnNum = 0;
        iRetryAttempt = 0;
        //loadSuccessReport
        statsAdLoadedEvent();

    }

    /**
     * Clears the loading state, informs the listener, and logs the failure to both trackers before
     * deciding on a retry.
     */
    @Override
    public void onAdLoadError(AdError error) {
        isLoading.set(false);
        stopCallBackListenerTask();
        if (mRewardAdLoadListener != null) {
            mRewardAdLoadListener.onRewardLoadFail(ONE_AD_UNIT_ID, error.getErrorMessage());
        }
        JSONObject errorJsonObject = new JSONObject();
        try {
            errorJsonObject.put("s_ad_unit", ONE_AD_UNIT_ID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadFailMsg = error.getErrorMessage();
        loadfail(errorJsonObject, loadFailMsg);
        // 加载失败
        reportAdLoadEndFail();
        /*连续失败3次后不再重试加载*/
        if (++iRWarnNum >= 3) {
            iRetryAttempt = 0;
            return;
        }
        iRetryAttempt++;
        // iRetryAttempt is 1 or 2 at this point, giving delays of 2 s and then 4 s; the cap of 7
        // (128 s) is not reached with these counters.
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(7, iRetryAttempt)));
        // The runnable removes itself and clears retryTask before reloading, so the field holds
        // only a retry that is still pending.
        retryTask = new Runnable() {
            @Override
            public void run() {
                handler.removeCallbacks(retryTask);
                retryTask = null;
                if (isShouldBreakRequestAd(2)) {

                    return;
                }
                realLoadAd(mActivity, false);
            }
        };
        handler.postDelayed(retryTask, delayMillis);

    }

    @Override
    public void onAdRevenue() {

        parseAndUploadAdRevenue();
    }


    /**
     * Hands the revenue config to the init-status listener, then sends it to the revenue trackers.
     */
    private void parseAndUploadAdRevenue() {
        final WAdConfig wAdConfig = rewardAdInfo(mRewardedAd);
        if (mInitStatusListener != null) {
            mInitStatusListener.adRevenue(wAdConfig);
        }
        statsCommonAdRevenue(wAdConfig);
    }

    /**
     * 发起广告请求
     */
    private void realLoadAd(Activity activity, boolean force) {

        // The HSReward is bound to the activity passed on the first call; later calls reuse it,
        // even with a different activity, until destroy() clears it.
        if (mRewardedAd == null) {
            mRewardedAd = new HSReward(activity, ONE_AD_UNIT_ID);
            mRewardedAd.setAdLoadListener(this);
            mRewardedAd.setAdActionListener(this);
        }
        // When no load is in progress: arm the 65 s watchdog, stamp the load times, report the
        // request, then call the SDK. Otherwise the call is reported as rejected with code 20031
        // and no request is sent.
        if (!isLoading.get()) {
            isLoading.set(true);
            startCallBackListenerTask();
            loadingTime = System.currentTimeMillis();
            lastLoadTime = System.currentTimeMillis();
            readyLoadTime = System.currentTimeMillis();
            //requestReport
            requestActionTrack();
            mRewardedAd.load();

        } else {
            if (mRewardAdLoadListener != null) {
                mRewardAdLoadListener.onRewardLoadFail(ONE_AD_UNIT_ID,
                        "jsdk=20031 hs reward ad is loading, this call to load is invalid");
            }
            JSONObject errorJsonObject = new JSONObject();
            try {
                errorJsonObject.put("s_ad_unit", ONE_AD_UNIT_ID);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            loadfail(errorJsonObject, "jsdk=20031 hs reward ad is loading, this call to load is invalid");
        }
    }

    /**
     * Any previous watchdog is cancelled first, so at most one is pending. If no load callback
     * arrives within 65 s, it clears isLoading so that later requests are no longer blocked.
     */
    public void startCallBackListenerTask() {
        stopCallBackListenerTask();
        long delayMillis = TimeUnit.SECONDS.toMillis(65);
        callBackTask = new Runnable() {
            @Override
            public void run() {
                handler.removeCallbacks(callBackTask);
                callBackTask = null;
                isLoading.set(false);

            }
        };
        handler.postDelayed(callBackTask, delayMillis);
    }

    /**
     * Called from both load callbacks so that the watchdog does not clear a flag that already
     * belongs to a newer load.
     */
    public void stopCallBackListenerTask() {
        if (callBackTask != null) {
            handler.removeCallbacks(callBackTask);
            callBackTask = null;
        }
    }

    /**
     * Reads the network and placement from mAdConfig, so load or show must have set it first;
     * otherwise the exception is caught and the event is dropped.
     */
    public void reportAdLoadStart() {

        JSONObject paramMap = new JSONObject();

        try {
            paramMap.put("s_moudle_version", "1.0.3.5");
            paramMap.put("s_ad_plan", "s_ad_plan_hs");
            paramMap.put("ad_type", "s_ad_type_rewarded");

            paramMap.put("ad_network",mAdConfig.networkName);
            paramMap.put("ad_placement", mAdConfig.networkPlacement);
            paramMap.put("ad_unit_id", ONE_AD_UNIT_ID);

            paramMap.put("ad_scene_id", sceneIDStr);
            GlDataManager.PrisaVan.hseventTracking("ad_load_start", paramMap);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    /**
     * 目前业务功能禁用
     */
    private boolean isShouldBreakRequestAd(int flag) {
        // Returns false for every flag, so the early returns at its call sites never happen and
        // reloads always go ahead.
        return false;
    }


    /**
     * Sends the request event with the current retry attempt (0 on a fresh load) and then the
     * load-start event; if a JSONException occurs before reportAdLoadStart, both are skipped
     * silently.
     */
    public void requestActionTrack() {

        JSONObject paramMap = new JSONObject();
        try {
            paramMap.put("s_moudle_version", "1.0.3.5");
            paramMap.put("s_ad_type", "s_ad_type_rewarded");
            paramMap.put("s_ad_plan", "s_ad_plan_hs");
            paramMap.put("s_ad_retry_num",iRetryAttempt);

            GlDataManager.thinking.eventTracking("s_ad_request_test", paramMap);
            reportAdLoadStart();

        } catch (JSONException e) {
        }

    }

    /**
     * Adds the common fields and the message to the caller's object, which already holds
     * s_ad_unit, and tracks it as a load failure.
     */
    private void loadfail(JSONObject errorJsonObject, String errorMsg) {

        try {
            errorJsonObject.put("s_moudle_version", "1.0.3.5");
            errorJsonObject.put("s_ad_type", "s_ad_type_rewarded");
            errorJsonObject.put("s_ad_msg", errorMsg);
            errorJsonObject.put("s_ad_plan", "s_ad_plan_hs");
            GlDataManager.thinking.eventTracking("s_ad_load_fail_test", errorJsonObject);
        } catch (JSONException e) {
            e.printStackTrace();

        }
    }
    /**
     * Sends one impression-revenue event built from the given config, with the currency fixed to
     * USD.
     */
    private void reportAdImpressionRevenue(WAdConfig adConfig) {
        try {
            JSONObject paramMap = new JSONObject();
            paramMap.put("ad_type", "s_ad_type_rewarded");
            paramMap.put("ad_network",adConfig.networkName);
            paramMap.put("ad_placement", adConfig.networkPlacement);
            paramMap.put("ad_unit_id", adConfig.adUnitId);
            paramMap.put("ad_scene_id", sceneIDStr);
            paramMap.put("value", adConfig.adRevenue);
            paramMap.put("currency_code","USD");
            GlDataManager.PrisaVan.hseventTracking("ad_impression_revenue", paramMap);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Stamps showingTime, which reportAdShowEnd later subtracts to get the show duration.
     */
    private void reportAdShowStart(String ad_placement) {
        showingTime = System.currentTimeMillis();

        JSONObject paramMap = new JSONObject();
        try {
            paramMap.put("ad_type", "s_ad_type_rewarded");
            paramMap.put("ad_network",currentNetWork);
            paramMap.put("ad_placement", ad_placement);
            paramMap.put("ad_unit_id", ONE_AD_UNIT_ID);
            paramMap.put("ad_scene_id", sceneIDStr);
            GlDataManager.PrisaVan.hseventTracking("ad_show_start", paramMap);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Maps the state "ready" to 1; any other value, such as "load_default", is sent as 0.
     */
    private void reportAdShowReady(String is_ready,String ad_placement) {

        JSONObject paramMap = new JSONObject();
        try {
            paramMap.put("ad_type", "s_ad_type_rewarded");
            paramMap.put("ad_network",currentNetWork);
            paramMap.put("ad_placement", ad_placement);
            paramMap.put("ad_unit_id", ONE_AD_UNIT_ID);
            paramMap.put("ad_scene_id", sceneIDStr);
            int isReadyInt = 0;
            if ("ready".equals(is_ready)) {
                isReadyInt = 1;
            }
            paramMap.put("is_ready", isReadyInt);
            GlDataManager.PrisaVan.hseventTracking("ad_show_ready", paramMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * show_time is the current time minus showingTime; showingTime goes back to 0 only if the
     * tracking call completes without throwing.
     */
    private void reportAdShowEnd(WAdConfig wAdConfig) {
        JSONObject paramMap = new JSONObject();
        try {
            paramMap.put("show_time", System.currentTimeMillis() - showingTime);
            paramMap.put("ad_type", "s_ad_type_rewarded");
            paramMap.put("ad_network",wAdConfig.networkName);
            paramMap.put("ad_placement", wAdConfig.networkPlacement);
            paramMap.put("ad_unit_id", wAdConfig.reward.hs.adUnitId);
            paramMap.put("ad_scene_id", sceneIDStr);
            paramMap.put("end_type","close");

            GlDataManager.PrisaVan.hseventTracking("ad_show_end", paramMap);
            showingTime = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * load_time runs from the start of the most recent request, while the network and placement
     * come from the caller's mAdConfig, not from the failed ad.
     */
    private void reportAdLoadEndFail() {

        JSONObject paramMap = new JSONObject();
        try {
            paramMap.put(PeDataSDKEvent.HS_AD_PLAN, PeDataSDKEvent.AD_PLAN_HS);
            paramMap.put("ad_type", "s_ad_type_rewarded");
            paramMap.put("load_status", 0);
            long loadtime = System.currentTimeMillis() - loadingTime;
            paramMap.put("load_time", loadtime);

            paramMap.put("ad_network",mAdConfig.networkName);
            paramMap.put("ad_unit_id", ONE_AD_UNIT_ID);
            paramMap.put("ad_placement", mAdConfig.networkPlacement);
            GlDataManager.PrisaVan.hseventTracking("ad_load_end", paramMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
     /**
      * Stores the caller's context and listeners, writes this manager's unit id into the caller's
      * config, and reports the start of the waterfall.
      */
     public void load(Activity activity, WAdConfig adConfig,
                      EpiRewardAdLoadListener loadListener, StrAdInitStatusListener initStatusListener) {
         abtest= VSPUtils.getInstance().getAbTest();

         mAdConfig = adConfig;
        mActivity = activity;
        mRewardAdLoadListener = loadListener;
        mInitStatusListener = initStatusListener;
        adConfig.reward.hs.adUnitId = ONE_AD_UNIT_ID;
        JSONObject initParams = generateJsonParams();
        statsWaterFallStart(initParams);
        //配置后进行请求广告（必接）

        //check isReady
        if (isReady(true)) {
            if(loadListener != null){
                loadListener.onRewardLoadSuccess(adConfig);
            }
            JSONObject errorJsonObject = new JSONObject();
            try {
                errorJsonObject.put("s_ad_unit",adConfig.reward.hs.adUnitId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            loadfail(errorJsonObject, "jsdk=20011 hs reward ad is ready, not to reload");
            return;
        }
        realLoadAd(mActivity, true);

        iRDecisionTime =0l;
    }
    /**
     * Starts from the SDK's common JSON for the loaded ad. If there is none, or it lacks
     * "adunitid", it fills in the format, unit id and request rules id, so the tracked events
     * always identify the unit.
     */
    private JSONObject generateJsonParams() {
        JSONObject jsonObject = null;
        if (mRewardedAd != null) {
            jsonObject = StatsEventHelper.generateCommonJson(mRewardedAd.getLoadedAdInfo());
        }
        try {
            if (jsonObject == null) {
                jsonObject = new JSONObject();
            }
            if (!jsonObject.has("adunitid")) {
                jsonObject.put("adformat", AdFormat.REWARDED_AD.getName());
                jsonObject.put("adunitid", ONE_AD_UNIT_ID);
                jsonObject.put("rulesid", AdSettingHelper.getRequestRulesId(ONE_AD_UNIT_ID));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
    /**
     * 加载广告预判（可选）
     */
    public Boolean isReady() {
        // Delegates with onlyFromCache set to false.
        return isReady(false);
    }

    /**
     * 是否有缓存
     */
    public boolean isRewardAdHasCache(){
        // True if this manager or either of the two sibling reward managers has a cached ad; the
        // checks stop at the first true result.
        return isReady(true)
                ||HsRewardAdManager.getInstance().isReady(true)
                || TwoHsRewardAdManager.getInstance().isReady(true)
                ;

    }


    /**
     * False while no HSReward exists, that is before the first load or after destroy().
     */
    public Boolean isReady(boolean onlyFromCache){
        if (mRewardedAd != null) {
            return mRewardedAd.isAdReady(onlyFromCache);
        }
        return false;
    }

    /**
     * 获取eCpm（可选）
     * 没有广告对象时返回0
     */
    public double getEcpm() {
        // Returns 0 instead of failing when no ad object has been created.
        if (mRewardedAd != null) {
            return mRewardedAd.getEcpm();
        }
        return 0;
    }

    /**
     * 广告是否为 top level mediation（可选）
     */
    public boolean isTopLevelMediation() {
        // False when there is no ad object; otherwise the SDK's answer is returned.
        return mRewardedAd != null && mRewardedAd.isTopLevelMediation();
    }

    private void statsWaterFallStart(JSONObject eventJson) {
            ZjHsTrackHelper.trackEvent("hs_waterfall_start", eventJson);
    }
    /**
     * 配置展示广告（必接）
     *
     * @param mActivity          上下文
     * @param adConfig           广告类
     * @param showListener       广告展示结果回调
     * @param initStatusListener 广告展示数据回调
     */
    public void show(final Activity mActivity, final WAdConfig adConfig,
                     SteRewardAdShowListener showListener, StrAdInitStatusListener initStatusListener) {
        // Replaces the shared listeners, so callbacks still coming from an earlier show go to the
        // new listener. When an ad is ready, the show-action stats and showStartTime are recorded
        // on the UI thread right before the SDK's show().
        this.mAdConfig = adConfig;
        this.mActivity = mActivity;
        this.mRewardAdShowListener = showListener;
        this.mInitStatusListener = initStatusListener;
        adConfig.reward.hs.adUnitId = ONE_AD_UNIT_ID;
        statsTryShowEvent(generateJsonParams());

        if (isReady()) {
            statsWillShowEvent(generateJsonParams());
            //展示实际请求广告
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // An empty scene name leaves s_ad_sceneid out of the show-action event.
                    statsCommonShowAction("","ready");

                    showStartTime = SystemClock.elapsedRealtime();
                    mRewardedAd.show();
                }
            });
        } else {
            // When nothing is ready, the listener receives an error at once, the not-ready and
            // show-action events are reported, and a non-forced reload is attempted.
            if (showListener != null) {
                showListener.onRewardAdShowError(adConfig, "hs reward ad not ready!");
            }
            statsReadyFalse(generateJsonParams());
            statsCommonShowAction("","load_default");

            if (isShouldBreakRequestAd(2)) {
                return;
            }
            realLoadAd(mActivity, false);
        }
    }
    private void statsTryShowEvent(JSONObject jsonObject) {
        ZjHsTrackHelper.trackEvent("hs_mediationad_tryshow", jsonObject);
    }
    private void statsReadyFalse(JSONObject eventJson) {
            ZjHsTrackHelper.trackEvent("hs_mediation_readyfalse", eventJson);
    }
    private void statsWillShowEvent(JSONObject jsonObject) {
        ZjHsTrackHelper.trackEvent("hs_mediation_willshow", jsonObject);
    }


    /**
     * Same flow as show(), except that sceneIDStr is replaced first and stays set for later events
     * and callbacks.
     */
    public void showWithSceneId(final String sceneId, final Activity mActivity, final WAdConfig hsRewardAdConfig,
                                SteRewardAdShowListener hsRewardAdShowListener,
                                StrAdInitStatusListener hsRewardAdInitStatusListener) {
        this.mAdConfig = hsRewardAdConfig;
        this.mActivity = mActivity;
        this.mRewardAdShowListener = hsRewardAdShowListener;
        this.mInitStatusListener = hsRewardAdInitStatusListener;
        hsRewardAdConfig.reward.hs.adUnitId = ONE_AD_UNIT_ID;
        sceneIDStr = sceneId;
        statsTryShowEvent(generateJsonParams());

        if (isReady()) {
            statsWillShowEvent(generateJsonParams());

            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    statsCommonShowAction(sceneId,"ready");

                    showStartTime = SystemClock.elapsedRealtime();
                    mRewardedAd.show();

                }
            });
        } else {
            if (hsRewardAdShowListener != null) {

                hsRewardAdShowListener.onRewardAdShowError(hsRewardAdConfig, "hs reward ad not ready!");
            }
            statsReadyFalse(generateJsonParams());
            statsCommonShowAction(sceneId,"load_default");

            if (isShouldBreakRequestAd(2)) {
                return; }
            realLoadAd(mActivity, false);
        }
    }

    /**
     * After this, the next realLoadAd builds a new HSReward and registers this object as its
     * listeners again.
     */
    public void destroy() {
        if (mRewardedAd != null) {
            mRewardedAd.destroy();
            mRewardedAd = null;
        }
    }


    /**
     * 广告点击事件上报
     */

    private void statsAdClickEvent ( String sxRElement, String sxRName,
                                    WAdConfig wAdConfig) {
        // Passes the rewarded type, placement, network and current scene id to the shared
        // click-event helper.
        HSStatsEventHelper.statsAdClickEvent("s_ad_type_rewarded",  sxRElement,  sxRName,  sceneIDStr,  wAdConfig);
    }
    /**
     * 广告收益上报：thinking、appsflyer、firebase
     */
    private void statsCommonAdRevenue (WAdConfig wAdConfig) {
        // The first block sends revenue to the thinking and appsflyer trackers. An adRevenue of -1
        // exits only this block; the following block runs on its own, and any exception from
        // either block is reported as an s_app_listener_catch event.
        try {
            String countryStr = EmmInitInfoUtils.getISOCountry();
            if(wAdConfig.adRevenue == -1){

                return ;
            }

            GlDataManager.thinking.adRevenue("hs_sdk_ad_revenue",
                    wAdConfig.adRevenue, countryStr,wAdConfig.networkName,
                    wAdConfig.adUnitId,"REWARDED",wAdConfig.networkPlacement,"",
                    "", sceneIDStr);

            // Converts revenue per impression to a per-thousand value, for example 0.002 becomes
            // 2.0.
            double ecpm_payload = wAdConfig.adRevenue * 1000;
            Map<String, String> mapImpression = new HashMap<String, String>();
            mapImpression.put("country", countryStr);
            mapImpression.put("ecpm_payload", ecpm_payload + "");
            mapImpression.put("ad_plan", "hs");
            GlDataManager.appsflyer.adRevenue(mapImpression,wAdConfig.networkName,wAdConfig.adRevenue);
        }catch (Exception e){
            JsonBuilder jsonObject = new JsonBuilder();
            jsonObject.put("s_stage", "thinking_upload_error");
            jsonObject.put("s_catch_code", "4003");
            jsonObject.put("s_catch_msg", e.getMessage());
            GlDataManager.thinking.eventTracking("s_app_listener_catch", jsonObject.builder());
        }
        try {
            // From day 90 after install, the whole second block is skipped, including
            // ad_impression_all.
            if(VSPUtils.getInstance().getCurrentDaySinceInstall()>=90){
                return;
            }
            BigDecimal currentRevenue = new BigDecimal(wAdConfig.adRevenue);
            // For the first 90 days after install, revenue is summed in "J_Revenue_Cache" until
            // the sum reaches 0.01. At that point the Firebase events fire and the cache is set
            // back to "0.0". For example, a cached 0.004 plus 0.003 stores 0.007, and a further
            // 0.005 makes 0.012, which sends the events. The "value" sent is the accumulated sum.
            String yesterday_firebase_ad_revenue_string =  VSPUtils.getInstance().
                    getString("J_Revenue_Cache","0.0");
            // The cache is parsed from its string form, and the sum is taken in BigDecimal before
            // it is turned back into a double for the 0.01 comparison.
            BigDecimal mYesterdaydouble = new BigDecimal(yesterday_firebase_ad_revenue_string);
            BigDecimal bigDecimalSum = currentRevenue.add(mYesterdaydouble);
            double todayRevenue_double = bigDecimalSum.doubleValue();
            if (todayRevenue_double >= 0.01) {
                //统计
                Bundle impressionParameters = new Bundle();
                impressionParameters.putString("ad_platform", "hs");
                impressionParameters.putString("ad_source", wAdConfig.networkName);
                impressionParameters.putString("ad_format", "rewardAd");
                impressionParameters.putString("ad_unit_name", wAdConfig.networkPlacement);
                impressionParameters.putDouble("value", todayRevenue_double);
                impressionParameters.putString("currency", "USD");
                String eventName = "ad_impression";
                GlDataManager.firebase.eventTracking(eventName, impressionParameters);
                GlDataManager.firebase.eventTracking("Total_Ads_Revenue_001", impressionParameters);
                VSPUtils.getInstance().putString("J_Revenue_Cache","0.0");
            }else {
                // Below the threshold, the running sum is stored as the string form of the double.
                yesterday_firebase_ad_revenue_string = String.valueOf(todayRevenue_double);
                VSPUtils.getInstance().putString("J_Revenue_Cache",yesterday_firebase_ad_revenue_string);
            }
            int currentDaySinceInstall=VSPUtils.getInstance().getCurrentDaySinceInstall();
            // During days 0 to 6 after install, each impression also sends its own revenue, not
            // the accumulated sum.
            if (currentDaySinceInstall < 7) {
                //统计ad_impression_all
                Bundle impressionParameters = new Bundle();
                impressionParameters.putString("ad_platform", "hs");
                impressionParameters.putString("ad_source", wAdConfig.networkName);
                impressionParameters.putString("ad_format", "rewardAd");
                impressionParameters.putString("ad_unit_name", wAdConfig.networkPlacement);
                impressionParameters.putDouble("value", wAdConfig.adRevenue);
                impressionParameters.putString("currency", "USD");


                GlDataManager.firebase.eventTracking("ad_impression_all", impressionParameters);
            }
        }catch (Exception e){
            JsonBuilder jsonObject = new JsonBuilder();
            jsonObject.put("s_stage","firebase_upload_error");
            jsonObject.put("s_catch_code","4003");
            jsonObject.put("s_catch_msg",e.getMessage());
            GlDataManager.thinking.eventTracking("s_app_listener_catch",jsonObject.builder());
        }

    }
    /**
     * 广告奖励事件上报
     */
    private void statsCommonAdRewarded(){
        // The rewarded flag is always sent as true.
        HSStatsEventHelper.statsAdRewardedEvent(true);
    }
    /**
     * 广告展示（impression）事件上报
     */
    private void statsCommonImpressionEvent(WAdConfig wAdConfig){
        // Reports the impression with the rewarded type and the current scene id.
        HSStatsEventHelper.statsAdDisplayedEvent("s_ad_type_rewarded",  sceneIDStr,  wAdConfig);
    }
    /**
     * Passes the start time of the request, so the helper can measure how long the load took.
     */
    private void statsAdLoadedEvent(){
        final WAdConfig adConfig = rewardAdInfo(mRewardedAd);
        HSStatsEventHelper.statsAdLoadSuccessEvent("s_ad_type_rewarded",loadingTime,adConfig);

    }
    /**
     * 广告展示行为上报
     */
    private void statsCommonShowAction (String sxRName,String adExposureState) {
        // Classifies the show attempt. "ready" sends readyLoadTime, which is a timestamp.
        // Otherwise, "loading" sends the time elapsed since loadingTime, and "default" adds one to
        // defaultTimes and sends the time since lastLoadTime along with the last failure message.
        final WAdConfig wAdConfig = rewardAdInfo(mRewardedAd);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_ad_type","s_ad_type_rewarded");
            jsonObject.put("s_ad_unit",ONE_AD_UNIT_ID);
            // Only whether sxRName is empty matters here; the value written is sceneIDStr.
            if (!TextUtils.isEmpty(sxRName)) {
                jsonObject.put("s_ad_sceneid", sceneIDStr);
            }
            jsonObject.put("s_moudle_version", "1.0.3.5");
            jsonObject.put("s_ad_plan","s_ad_plan_hs");
            if ("ready".equals(adExposureState)) {
                jsonObject.put("s_ad_ready","ready");
                jsonObject.put("s_ad_loadingtime",readyLoadTime);
            }else {
                if (isLoading.get()) {
                    jsonObject.put("s_ad_ready","loading");
                    jsonObject.put("s_ad_loadingtime",System.currentTimeMillis() - loadingTime);
                }else {
                    jsonObject.put("s_ad_ready","default");
                    defaultTimes++;
                    // The count is sent only from the fourth "default" state on, for example with
                    // defaultTimes at 4.
                    if (defaultTimes > 3) {
                        jsonObject.put("s_ad_default", defaultTimes);
                    }
                    jsonObject.put("s_ad_loadingtime",System.currentTimeMillis() - lastLoadTime);
                    jsonObject.put("s_ad_msg", loadFailMsg);
                }
            }


            showActionRewardTimes++;
            jsonObject.put("s_ad_show_times", showActionRewardTimes);
            jsonObject.put("s_net_work", currentNetWork);

            // The network type is read from the current activity and also saved in VSPUtils.
            String currentNetType = EmmInitInfoUtils.getNetworkType(mActivity);
            VSPUtils.getInstance().setNetworkType(currentNetType);

            jsonObject.put("s_clod_start_num", VSPUtils.getInstance().getMMKV().getInt("clodStarNum",0));
            jsonObject.put("s_ad_id", VSPUtils.getInstance().getsAdId());
            jsonObject.put("game_type", VSPUtils.getInstance().getGame_type());
            jsonObject.put("game_id", VSPUtils.getInstance().getGame_id());
            GlDataManager.thinking.eventTracking("s_ad_show_action",jsonObject);
            // The ready and show-start events follow in both paths, so showingTime is restamped
            // even when no ad was shown.
            reportAdShowReady(adExposureState,wAdConfig.networkPlacement);
            reportAdShowStart(wAdConfig.networkPlacement);
        } catch (JSONException e) {
        }
    }

}
