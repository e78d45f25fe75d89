/*
 * Wraps one interstitial ad unit of the HS SDK in a process-wide singleton that callers use to
 * load and show ads. It creates a single HSInterstitial lazily and registers itself as that
 * object's load and action listener. It then relays each SDK callback to the load, show and
 * init-status listeners that the most recent load or show call stored. All requests go through
 * realLoad, which skips a new SDK request while the isLoading flag is set. A 65-second timeout
 * task and a backoff retry task share the main-looper Handler. After a close or an impression
 * error, the ad reloads on its own. Most steps also report analytics events, and revenue callbacks
 * feed a persisted accumulator before reaching Firebase.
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
 * Implementing the SDK load and action listeners and AdExpiredLoadListener lets the one instance
 * receive every callback of the HSInterstitial it creates, as well as expiry reload requests.
 */
public class HsInterstitialAdManager implements IAdListener.AdLoadListener, IAdListener.AdActionListener, AdExpiredLoadListener {
    private static final String TAG = HsInterstitialAdManager.class.getSimpleName();
    public Activity mActivity = null;
    public WAdConfig mAdConfig;
    private HSInterstitial mInterstitialAd;
    private PluInterstitialAdLoadListener mInterstitialAdLoadListener;
    private RepInterstitialAdShowListener mInterstitialAdShowListener;
    private StrAdInitStatusListener mInitStatusListener;
    private int iRetryAttempt = 0; //已经重试的次数，0代表正在加载第一次请求，时间间隔为2的n次方，最大128s
    private int iWarnNum = 0; //已经出错的次数，达到3次后不再重试
    /**
     * Stamped on the UI thread just before show() and read in onAdImpressionError to measure how
     * long the ad ran before it failed; volatile because the two sides may run on different
     * threads.
     */
    private volatile long showStartTime;
    private long iDecisionTime = 0;
    private Runnable retryTask = null;
    private Runnable callBackTask = null;
    static int showActionInterTimes = 0;//展示调用次数 总和
    /**
     * Wall-clock start of the current request, used for load_time and the loading-state show
     * report; the timeout task sets it back to 0.
     */
    long loadingTime = 0;
    /**
     * Start of the latest request; used to report elapsed time when a show finds no ad ready and
     * no request in flight.
     */
    long lastLoadTime = 0;
    /**
     * Set by reportAdShowStart and set back to 0 by reportAdShowEnd, so show_time covers one show.
     */
    long showingTime = 0;
    /**
     * Holds the request start stamp until onAdLoaded turns it into an elapsed duration, which a
     * ready show then reports.
     */
    long readyLoadTime = 0;
    /**
     * Counts show attempts that found the ad neither ready nor loading; nothing in this class
     * resets it.
     */
    int defaultTimes = 0;
    /**
     * Most recent SDK load error message, attached to show reports in the default state.
     */
    String loadFailMsg = "";
    private AtomicBoolean isLoading = new AtomicBoolean(false);
    /**
     * Replaced in the constructor by the unit id from AdUnitIdHelper.
     */
    private String AD_UNIT_ID = "401";
    /**
     * Changed only by showWithSceneID, so a later plain show() keeps reporting the last scene id
     * that was set.
     */
    public String sceneIDStr = "default";
    /**
     * Bound to the main looper, so the retry and timeout runnables run on the main thread.
     */
    private Handler handler;
    /**
     * Updated as a side effect of intersAdInfo whenever it is given an ad, so it holds the network
     * of the last ad inspected.
     */
    String currentNetWork = "";

    /**
     * Holder-class idiom: the JVM creates the instance on the first getInstance call, and class
     * initialization makes that creation thread-safe.
     */
    private static class SingletonHolder {
        private static HsInterstitialAdManager instance = new HsInterstitialAdManager();
    }

    public static HsInterstitialAdManager getInstance() {
        return HsInterstitialAdManager.SingletonHolder.instance;
    }

    private HsInterstitialAdManager() {
        handler = new Handler(Looper.getMainLooper());
        AD_UNIT_ID = AdUnitIdHelper.getInterUnitId();
    }

    /**
     * Starts from the SDK's common JSON for the loaded ad. If there is no ad object, or that JSON
     * has no adunitid, it fills in format, unit id and rules id itself. On JSONException it prints
     * the error and returns whatever was filled so far.
     */
    private JSONObject generateJsonParams() {
        JSONObject adFormats = mInterstitialAd != null ? StatsEventHelper.generateCommonJson(mInterstitialAd.getLoadedAdInfo()) : null;

        try {
            if (adFormats == null) {
                adFormats = new JSONObject();
            }

            if (!adFormats.has("adunitid")) {
                adFormats.put("adformat", AdFormat.INTERSTITIAL.getName());
                adFormats.put("adunitid", AD_UNIT_ID);
                adFormats.put("rulesid", AdSettingHelper.getRequestRulesId(AD_UNIT_ID));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return adFormats;
    }

    public Boolean isReady() {
        return isReady(false);
    }

    /**
     * The flag is passed straight to the SDK's isAdReady; with no ad object yet this returns
     * false.
     */
    public Boolean isReady(boolean autoReportProgrammatic) {
        return mInterstitialAd != null ? mInterstitialAd.isAdReady(autoReportProgrammatic) : false;
    }

    private boolean isInterAdHasCache() {
        return isReady(true) || OneHsInterstitialAdManager.getInstance().isReady(true) || TwoHsInterstitialAdManager.getInstance().isReady(true);
    }

    /**
     * 是否中断广告请求，目前始终返回false
     */
    private boolean isShouldBreakRequestAd(int type) {
        return false;
    }

    /**
     * Stores the caller's config and listeners, because the SDK callbacks read them later. If an
     * ad is already ready, it reports success to the caller at once, logs a 20011 event and sends
     * no new request. Otherwise it sends a request through realLoad.
     */
    public void load(Activity activity, WAdConfig adConfig, PluInterstitialAdLoadListener loadListener, StrAdInitStatusListener listener) {
        this.mAdConfig = adConfig;
        this.mActivity = activity;
        this.mInterstitialAdLoadListener = loadListener;
        this.mInitStatusListener = listener;

        statsWaterFallStart(generateJsonParams());
        if (isReady(true)) {
            if (loadListener != null) {
                loadListener.onInterstitialLoadSuccess(this.mAdConfig);
            }

            JSONObject object = new JSONObject();
            try {
                object.put("s_ad_unit", AD_UNIT_ID);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            loadfail(object, "jsdk=20011 hs interstitial ad is ready, not to reload");
            return;
        }

        realLoad(activity, true);
    }

    /**
     * The first call creates the HSInterstitial with the activity given at that moment; later
     * calls reuse that object and ignore the activity. While a request is in flight, it reports
     * failure 10031 to the load listener instead of loading again.
     */
    private void realLoad(Activity activity, boolean forceLoad) {
        if (mInterstitialAd == null) {
            mInterstitialAd = new HSInterstitial(activity, AD_UNIT_ID);
            mInterstitialAd.setAdLoadListener(this);
            mInterstitialAd.setAdActionListener(this);
        }

        if (!isLoading.get()) {
            isLoading.set(true);
            // Started before load() so that a success or error callback, which calls
            // stopCallBackListenerTask, can find and cancel the timeout.
            startCallBackListenerTask();
            loadingTime = System.currentTimeMillis();
            lastLoadTime = System.currentTimeMillis();
            readyLoadTime = System.currentTimeMillis();
            // Runs before the SDK request, so the logged s_ad_retry_num is the retry round this
            // request belongs to.
            requestActionTrack();
            mInterstitialAd.load();
        } else {
            if (mInterstitialAdLoadListener != null) {
                mInterstitialAdLoadListener.onInterstitialLoadFail(AD_UNIT_ID, "jsdk=10031 hs interstitial ad is loading, this call to load is invalid");
            }
            JSONObject object = new JSONObject();
            try {
                object.put("s_ad_unit", AD_UNIT_ID);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            loadfail(object, "jsdk=10031 hs interstitial ad is loading, this call to load is invalid");
        }
    }

    /**
     * Adds the fixed module, type and plan fields to the caller's object and sends it as a
     * load-fail test event. The object passed in is changed in place.
     */
    private void loadfail(JSONObject object, String errmsg) {
        try {
            object.put("s_moudle_version", "1.0.3.5");
            object.put("s_ad_type", "s_ad_type_insert");
            object.put("s_ad_msg", errmsg);
            object.put("s_ad_plan", "s_ad_plan_hs");
            GlDataManager.thinking.eventTracking("s_ad_load_fail_test", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Ready path: logs will-show, then on the UI thread logs the show action, stamps showStartTime
     * and shows the ad. Not-ready path: reports a show error with a config that carries only the
     * unit id, logs ready-false and the default show action, then asks realLoad for an ad for next
     * time. If a request is already in flight, realLoad reports 10031 to the load listener.
     */
    public void show(Activity activity, WAdConfig adConfig, RepInterstitialAdShowListener showListener, StrAdInitStatusListener listener) {
        this.mActivity = activity;
        this.mAdConfig = adConfig;
        this.mInterstitialAdShowListener = showListener;
        this.mInitStatusListener = listener;
        statsTryShowEvent(generateJsonParams());
        if (isReady()) {
            statsWillShowEvent(generateJsonParams());
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // An empty scene argument leaves s_ad_sceneid out of the show-action event.
                    statsCommonShowAction("", "ready");
                    showStartTime = SystemClock.elapsedRealtime();
                    mInterstitialAd.show();
                }
            });
            return;
        } else if (showListener != null) {
            showListener.onInterstitialAdShowError(intersAdInfo(null), "hs interstitial ad not ready!");
        }

        statsReadyFalse(generateJsonParams());
        statsCommonShowAction("", "load_default");
        if (isShouldBreakRequestAd(2)) {
            return;
        }

        realLoad(activity, false);
    }

    /**
     * Same flow as show(), but it stores sceneId first, so every report for this show carries it,
     * including those from later impression, click, close and revenue callbacks.
     */
    public void showWithSceneID(String sceneId, Activity activity, WAdConfig adConfig, RepInterstitialAdShowListener showListener, StrAdInitStatusListener listener) {
        this.mActivity = activity;
        this.mAdConfig = adConfig;
        this.mInterstitialAdShowListener = showListener;
        this.mInitStatusListener = listener;
        this.sceneIDStr = sceneId;
        statsTryShowEvent(generateJsonParams());
        if (isReady()) {
            statsWillShowEvent(generateJsonParams());
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    statsCommonShowAction(sceneId, "ready");
                    showStartTime = SystemClock.elapsedRealtime();
                    mInterstitialAd.show();
                }
            });
            return;
        } else if (showListener != null) {
            showListener.onInterstitialAdShowError(intersAdInfo(null), "hs interstitial ad not ready!");
        }

        statsReadyFalse(generateJsonParams());
        statsCommonShowAction(sceneId, "load_default");
        if (isShouldBreakRequestAd(2)) {
            return;
        }

        realLoad(activity, false);
    }

    @Override
    public void loadAdForExpire() {
        realLoad(mActivity, false);
    }

    //=========================interface===============================
    @Override
    public void onAdLoadError(AdError adError) {
        isLoading.set(false);
        stopCallBackListenerTask();
        if (mInterstitialAdLoadListener != null) {
            mInterstitialAdLoadListener.onInterstitialLoadFail(AD_UNIT_ID, adError.getErrorMessage());
        }
        iWarnNum++;
        JSONObject object = new JSONObject();
        try {
            object.put("s_ad_unit", AD_UNIT_ID);
            loadfail(object, adError.getErrorMessage());
            loadFailMsg = adError.getErrorMessage();
            reportAdLoadEndFail();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (iWarnNum >= 3) {
            iRetryAttempt = 0;
            return;
        }
        // 采用递增的重试时间，2的n次方秒，最大128s
        iRetryAttempt++;
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2.0, Math.min(7, iRetryAttempt)));
        // 延迟重试
        this.retryTask = new Runnable() {
            @Override
            public void run() {
                // Removing the runnable and setting the field to null marks that no retry is
                // pending before the reload starts.
                handler.removeCallbacks(retryTask);
                retryTask = null;
                if (isShouldBreakRequestAd(2)) {
                    return;
                }
                realLoad(mActivity, false);
            }
        };
        handler.postDelayed(retryTask, delayMillis);
    }

    /**
     * Clears the in-flight flag and the timeout, sends the loaded ad's config to the load listener
     * and the init listener, and resets both failure counters, so a later error starts backoff
     * again at 2 s.
     */
    @Override
    public void onAdLoaded(HSAd hsAd) {
        isLoading.set(false);
        stopCallBackListenerTask();
        WAdConfig adConfig = intersAdInfo(mInterstitialAd);
        if (mInterstitialAdLoadListener != null) {
            // Converts the start stamp to elapsed milliseconds: a request started at 1,000,000 and
            // loaded at 1,003,500 stores 3500.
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

    @Override
    public void onAdImpressionError(AdError adError) {
        // Elapsed realtime since showStartTime, in milliseconds, passed to the failure event and
        // to the adapter's fallback decision.
        long showDuration = SystemClock.elapsedRealtime() - showStartTime;
        WAdConfig adConfig = intersAdInfo(mInterstitialAd);
        HSStatsEventHelper.statsAdDisplayedFailedEvent("s_ad_type_insert", sceneIDStr, adConfig, adError.getErrorMessage(), showDuration);
        // 是否可以播放其他已就绪的插屏广告
        if (KatAdHSAdapter.getInstance().canShowOtherInterReadyAd(adError.getErrorMessage(), showDuration)) {
            KatAdHSAdapter.getInstance().showOtherInterReadyAd(sceneIDStr + "_s_impression_error", mActivity, mInterstitialAdShowListener, adError.getErrorMessage(), showDuration, adConfig.networkName);
        } else {
            if (mInterstitialAdShowListener != null) {
                mInterstitialAdShowListener.onInterstitialAdShowError(adConfig, adError.getErrorMessage());
            }
        }
        realLoad(mActivity, false);
    }

    /**
     * Reports show success to the caller and logs the displayed event using the config of the ad
     * that was shown.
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
     * Placement and network for the click event come from the loaded ad's config; both stay null
     * when no ad object exists.
     */
    @Override
    public void onAdClicked() {
        WAdConfig adConfig = intersAdInfo(mInterstitialAd);
        if (mInterstitialAdShowListener != null) {
            mInterstitialAdShowListener.onInterstitialAdClicked(adConfig);
        }
        statsAdClickEvent(adConfig.networkPlacement, adConfig.networkName, adConfig);
    }

    @Override
    public void onAdCompleted() {
    }

    /**
     * Notifies the caller, reports show_time, and then requests the next ad, because the closed ad
     * can't be shown again.
     */
    @Override
    public void onAdClosed(boolean isComplete) {
        WAdConfig adConfig = intersAdInfo(mInterstitialAd);
        if (mInterstitialAdShowListener != null) {
            mInterstitialAdShowListener.onInterstitialAdClosed(adConfig);
        }
        reportAdShowEnd(adConfig);
        // 如果不需要请求插屏广告
        if (isShouldBreakRequestAd(1)) {
            return;
        }
        realLoad(mActivity, false);
    }

    @Override
    public void onAdRevenue() {
        parseAndUploadAdRevenue();
    }

    /**
     * Does nothing until a load or show has stored both config and activity. It reuses the stored
     * listeners and goes through load(), so an ad that is already ready is not requested again.
     */
    public void reloadInterstitialAd() {
        if (mAdConfig != null && mActivity != null) {
            load(mActivity, mAdConfig, mInterstitialAdLoadListener, mInitStatusListener);
        }
    }

    /**
     * 获取广告相关信息
     */
    public WAdConfig intersAdInfo(HSAd hsAd) {
        WAdConfig adConfig = new WAdConfig();
        adConfig.adType = WAdConfig.AdType.interstitialAd;

        if (hsAd != null) {
            adConfig.adUnitId = hsAd.getUnitId();
            adConfig.networkName = hsAd.getLoadedAdNetworkName();
            currentNetWork = hsAd.getLoadedAdNetworkName();
            AdInfo adInfo = hsAd.getLoadedAdInfo();
            if (adInfo != null) {
                adConfig.networkPlacement = adInfo.getSpotId();
                adConfig.adRevenue = CommonHelper.getRevenueByEcpm(adInfo.getEcpm());
            }
        } else {
            adConfig.adUnitId = AD_UNIT_ID;
        }

        return adConfig;
    }

    /**
     * Clears the reference, so the next realLoad creates and registers a new HSInterstitial.
     */
    public void destroy() {
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
            mInterstitialAd = null;
        }
    }

    /**
     * 上报展示开始
     */
    private void reportAdShowStart(String placement) {
        // Start stamp that reportAdShowEnd subtracts from the close time.
        this.showingTime = System.currentTimeMillis();
        JSONObject object = new JSONObject();
        try {
            object.put("ad_type", "s_ad_type_insert");
            object.put("ad_network", currentNetWork);
            object.put("ad_placement", placement);
            object.put("ad_unit_id", AD_UNIT_ID);
            object.put("ad_scene_id", sceneIDStr);
            GlDataManager.PrisaVan.hseventTracking("ad_show_start", object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报展示是否准备好
     */
    private void reportAdShowReady(String is_ready, String placement) {
        JSONObject object = new JSONObject();
        try {
            object.put("ad_type", "s_ad_type_insert");
            object.put("ad_network", currentNetWork);
            object.put("ad_placement", placement);
            object.put("ad_unit_id", AD_UNIT_ID);
            object.put("ad_scene_id", sceneIDStr);
            // Sends 1 only when the state string is exactly "ready"; load_default and anything
            // else send 0.
            object.put("is_ready", "ready".equals(is_ready) ? 1 : 0);
            GlDataManager.PrisaVan.hseventTracking("ad_show_ready", object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报展示结束
     */
    private void reportAdShowEnd(WAdConfig adConfig) {
        JSONObject object = new JSONObject();
        try {
            // Duration of the show: stamped at 10,000 and closed at 25,000, it reports 15000 ms.
            object.put("show_time", System.currentTimeMillis() - showingTime);
            object.put("ad_type", "s_ad_type_insert");
            object.put("ad_network", adConfig.networkName);
            object.put("ad_placement", adConfig.networkPlacement);
            object.put("ad_unit_id", AD_UNIT_ID);
            object.put("ad_scene_id", sceneIDStr);
            object.put("end_type", "close");
            GlDataManager.PrisaVan.hseventTracking("ad_show_end", object);
            showingTime = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报广告加载开始
     */
    public void reportAdLoadStart() {
        JSONObject object = new JSONObject();
        try {
            object.put("s_moudle_version", "1.0.3.5");
            object.put("s_ad_plan", "s_ad_plan_hs");
            object.put("ad_type", "s_ad_type_insert");
            object.put("ad_network", mAdConfig.networkName);
            object.put("ad_placement", mAdConfig.networkPlacement);
            object.put("ad_unit_id", AD_UNIT_ID);
            object.put("ad_scene_id", sceneIDStr);
            GlDataManager.PrisaVan.hseventTracking("ad_load_start", object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报广告加载结束
     */
    private void reportAdLoadEndFail() {
        WAdConfig adConfig = intersAdInfo(mInterstitialAd);
        JSONObject object = new JSONObject();
        try {
            object.put(PeDataSDKEvent.HS_AD_PLAN, PeDataSDKEvent.AD_PLAN_HS);
            object.put("ad_type", "s_ad_type_insert");
            object.put("load_status", 0);
            // Measured from loadingTime, which realLoad stamps at request start.
            object.put("load_time", System.currentTimeMillis() - loadingTime);
            object.put("ad_network", adConfig.networkName);
            object.put("ad_unit_id", AD_UNIT_ID);
            object.put("ad_placement", adConfig.networkPlacement);
            GlDataManager.PrisaVan.hseventTracking("ad_load_end", object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报广告展示的收益
     */
    private void reportAdImpressionRevenue(WAdConfig adConfig) {
        try {
            JSONObject object = new JSONObject();
            object.put("ad_type", "s_ad_type_insert");
            object.put("ad_network", adConfig.networkName);
            object.put("ad_placement", adConfig.networkPlacement);
            object.put("ad_unit_id", adConfig.adUnitId);
            object.put("ad_scene_id", sceneIDStr);
            object.put("value", adConfig.adRevenue);
            object.put("currency_code", "USD");
            GlDataManager.PrisaVan.hseventTracking("ad_impression_revenue", object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private long getDecisiontime() {
        long time = 0;
        try {
            SharedPreferences preferences = mActivity.getSharedPreferences("decisiontime", Context.MODE_PRIVATE);
            time = preferences.getLong("dtime", 0);
        } catch (Exception ignored) {
        }
        return time;
    }

    private void saveDecisiontime(long time) {
        try {
            SharedPreferences preferences = mActivity.getSharedPreferences("decisiontime", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong("dtime", time);
            editor.apply();
        } catch (Exception ignored) {
        }
    }

    /**
     * Replaces any earlier timeout with a new 65-second one. When it fires, it reports failure
     * 10041 and clears isLoading so the next realLoad can send a request. It changes only local
     * state; the SDK request is left alone, so its callbacks may still arrive afterwards.
     */
    public void startCallBackListenerTask() {
        stopCallBackListenerTask();
        long delayMillis = TimeUnit.SECONDS.toMillis(65L);
        // 设置加载过程中的超时任务
        this.callBackTask = new Runnable() {
            @Override
            public void run() {
                handler.removeCallbacks(callBackTask);
                callBackTask = null;
                if (mInterstitialAdLoadListener != null) {
                    mInterstitialAdLoadListener.onInterstitialLoadFail(AD_UNIT_ID, "jsdk=10041 hs request timeout!!! time is 65s");
                }
                isLoading.set(false);
                loadingTime = 0;
            }
        };
        handler.postDelayed(callBackTask, delayMillis);
    }

    /**
     * Safe to call when no timeout is pending; the null check makes it a no-op.
     */
    public void stopCallBackListenerTask() {
        if (callBackTask != null) {
            handler.removeCallbacks(callBackTask);
            callBackTask = null;
        }
    }

    /**
     * Returns false until an HSInterstitial exists.
     */
    public boolean isTopLevelMediation() {
        return mInterstitialAd != null && mInterstitialAd.isTopLevelMediation();
    }

    //=========================thinking stat ===============================

    public double getEcpm() {
        // Returns 0 until an HSInterstitial exists.
        return mInterstitialAd != null ? mInterstitialAd.getEcpm() : 0;
    }


    /**
     * Each of these helpers sends the given JSON under one fixed event name through
     * ZjHsTrackHelper.
     */
    private void statsReadyFalse(JSONObject object) {
        ZjHsTrackHelper.trackEvent("hs_mediation_readyfalse", object);
    }

    private void statsTryShowEvent(JSONObject object) {
        ZjHsTrackHelper.trackEvent("hs_mediationad_tryshow", object);
    }

    private void statsWillShowEvent(JSONObject object) {
        ZjHsTrackHelper.trackEvent("hs_mediation_willshow", object);
    }

    private void statsWaterFallStart(JSONObject object) {
        ZjHsTrackHelper.trackEvent("hs_waterfall_start", object);
    }


    /**
     * 统计广告加载成功事件。
     */
    private void statsAdLoadedEvent() {
        // Reports loadingTime, the request start stamp, together with the loaded ad's config.
        WAdConfig adConfig = intersAdInfo(mInterstitialAd);
        HSStatsEventHelper.statsAdLoadSuccessEvent("s_ad_type_insert", loadingTime, adConfig);
    }

    /**
     * 统计广告点击事件。
     */
    private void statsAdClickEvent(String placement, String networkName, WAdConfig adConfig) {
        HSStatsEventHelper.statsAdClickEvent("s_ad_type_insert", placement, networkName, sceneIDStr, adConfig);
    }

    /**
     * Revenue goes out in three steps: thinking and AppsFlyer, then a Firebase accumulator, then a
     * per-impression Firebase event. The first step and the Firebase steps sit in separate try
     * blocks, so a failure in the first still lets Firebase run. Either failure is reported as an
     * s_app_listener_catch event.
     */
    private void statsCommonAdRevenue(WAdConfig adConfig) {
        try {
            String country = EmmInitInfoUtils.getISOCountry();
            // This return leaves the whole method, so a revenue of -1 also skips every Firebase
            // event below.
            if (adConfig.adRevenue == -1) return;
            GlDataManager.thinking.adRevenue(
                    "hs_sdk_ad_revenue",
                    adConfig.adRevenue,
                    country,
                    adConfig.networkName,
                    adConfig.adUnitId,
                    "INTER",
                    adConfig.networkPlacement,
                    "",
                    "",
                    sceneIDStr);

            // upload appsflyer revenue
            Map<String, String> appsflyerParams = new HashMap<>();
            appsflyerParams.put("country", country);
            // Payload is revenue per thousand: an impression revenue of 0.0025 gives "2.5".
            appsflyerParams.put("ecpm_payload", String.valueOf(adConfig.adRevenue * 1000));
            appsflyerParams.put("ad_plan", "hs");

            GlDataManager.appsflyer.adRevenue(appsflyerParams, adConfig.networkName, adConfig.adRevenue);
        } catch (Exception e) {
            JsonBuilder broadcastParam = new JsonBuilder();
            broadcastParam.put("s_stage", "thinking_upload_error");
            broadcastParam.put("s_catch_code", "4003");
            broadcastParam.put("s_catch_msg", e.getMessage());
            GlDataManager.thinking.eventTracking("s_app_listener_catch", broadcastParam.builder());
        }

        //上传firebase 收益
        try {
            // From day 90 since install onward, no Firebase revenue event of either kind is sent.
            if (VSPUtils.getInstance().getCurrentDaySinceInstall() >= 90) {
                return;
            }
            // Revenue below 0.01 is accumulated in J_Revenue_Cache and sent once the running sum
            // reaches 0.01. For example, a cache of 0.004 plus 0.003 stores "0.007", and a further
            // 0.004 gives 0.011, which fires both events and resets the cache to "0.0". The
            // bundle's value is the sum.
            BigDecimal currentRevenue = new BigDecimal(adConfig.adRevenue);
            String IsAdRevenueNumCache = VSPUtils.getInstance().getString("J_Revenue_Cache", "0.0");
            BigDecimal IsAdRevenueNumBig = new BigDecimal(IsAdRevenueNumCache);

            double addrevenusum = currentRevenue.add(IsAdRevenueNumBig).doubleValue();

            if (addrevenusum >= 0.01) {
                Bundle bundle = new Bundle();
                bundle.putString("ad_platform", "hs");
                bundle.putString("ad_source", adConfig.networkName);
                bundle.putString("ad_format", "interstitialAd");
                bundle.putString("ad_unit_name", adConfig.networkPlacement);
                bundle.putDouble("value", addrevenusum);
                bundle.putString("currency", "USD");

                GlDataManager.firebase.eventTracking("ad_impression", bundle);
                GlDataManager.firebase.eventTracking("Total_Ads_Revenue_001", bundle);

                VSPUtils.getInstance().putString("J_Revenue_Cache", "0.0");
            } else {
                String doubleString = String.valueOf(addrevenusum);
                VSPUtils.getInstance().putString("J_Revenue_Cache", doubleString);
            }

            // Sent on every revenue callback during the first 7 days, with this impression's
            // revenue alone, whether or not the accumulated threshold was reached.
            if (VSPUtils.getInstance().getCurrentDaySinceInstall() < 7) {
                Bundle bundle = new Bundle();
                bundle.putString("ad_platform", "hs");
                bundle.putString("ad_source", adConfig.networkName);
                bundle.putString("ad_format", "interstitialAd");
                bundle.putString("ad_unit_name", adConfig.networkPlacement);
                bundle.putDouble("value", adConfig.adRevenue);
                bundle.putString("currency", "USD");
                GlDataManager.firebase.eventTracking("ad_impression_all", bundle);
            }

        } catch (Exception e) {
            JsonBuilder broadcastParam = new JsonBuilder();
            broadcastParam.put("s_stage", "firebase_upload_error");
            broadcastParam.put("s_catch_code", "4003");
            broadcastParam.put("s_catch_msg", e.getMessage());
            GlDataManager.thinking.eventTracking("s_app_listener_catch", broadcastParam.builder());
        }
    }


    private void statsCommonImpressionEvent(WAdConfig adInfo) {
        HSStatsEventHelper.statsAdDisplayedEvent("s_ad_type_insert", sceneIDStr, adInfo);
    }


    /**
     * The init listener receives the revenue config before the analytics uploads run.
     */
    private void parseAndUploadAdRevenue() {
        WAdConfig adConfig = intersAdInfo(mInterstitialAd);
        if (mInitStatusListener != null) {
            mInitStatusListener.adRevenue(adConfig);
        }

        // 插屏 收益
        statsCommonAdRevenue(adConfig);
    }

    /**
     * The first argument only decides whether the sceneIDStr field is included. The second picks
     * the branch: ready reports the load duration. Otherwise, an in-flight request reports time
     * since loadingTime, and anything else is the default state, which reports time since
     * lastLoadTime and the last error. The method also refreshes the stored network type. It ends
     * with ready and show-start reports, so showingTime is stamped even on the not-ready path.
     */
    private void statsCommonShowAction(String showAdState, String cadReadyShowState) {
        WAdConfig adConfig = intersAdInfo(mInterstitialAd);

        JSONObject object = new JSONObject();
        try {
            object.put("s_ad_type", "s_ad_type_insert");
            object.put("s_ad_unit", AD_UNIT_ID);
            if (!TextUtils.isEmpty(showAdState)) {
                object.put("s_ad_sceneid", sceneIDStr);
            }
            object.put("s_moudle_version", "1.0.3.5");
            object.put("s_ad_plan", "s_ad_plan_hs");
            if ("ready".equals(cadReadyShowState)) {
                object.put("s_ad_ready", "ready");
                object.put("s_ad_loadingtime", readyLoadTime);
            } else if (isLoading.get()) {
                object.put("s_ad_ready", "loading");
                object.put("s_ad_loadingtime", System.currentTimeMillis() - loadingTime);
            } else {
                object.put("s_ad_ready", "default");
                defaultTimes++;
                // The count is added to the event only from the fourth default-state attempt
                // onward.
                if (defaultTimes > 3) {
                    object.put("s_ad_default", defaultTimes);
                }
                object.put("s_ad_loadingtime", System.currentTimeMillis() - lastLoadTime);
                object.put("s_ad_msg", loadFailMsg);
            }

            // Static counter, so it keeps growing across every show attempt for the life of the
            // process.
            showActionInterTimes++;
            object.put("s_ad_show_times", showActionInterTimes);
            object.put("s_net_work", currentNetWork);
            object.put("s_ad_loadnum", "plan" + 0);
            object.put("s_ad_userway", VSPUtils.getInstance().getString("s_ad_numway", "n"));

            //网络监控
            VSPUtils.getInstance().setNetworkType(EmmInitInfoUtils.getNetworkType(mActivity));

            object.put("s_clod_start_num", VSPUtils.getInstance().getMMKV().getInt("clodStarNum", 0));
            //ID
            object.put("s_ad_id", VSPUtils.getInstance().getsAdId());

            object.put("game_type", VSPUtils.getInstance().getGame_type());
            object.put("game_id", VSPUtils.getInstance().getGame_id());
            GlDataManager.thinking.eventTracking("s_ad_show_action", object);
            reportAdShowReady(cadReadyShowState, adConfig.networkPlacement);
            reportAdShowStart(adConfig.networkPlacement);
        } catch (JSONException ignored) {
        }
    }

    /**
     * Called from realLoad just before each SDK request. It logs the request test event and then
     * the load-start event; a JSONException skips both.
     */
    public void requestActionTrack() {
        JSONObject object = new JSONObject();
        try {
            object.put("s_moudle_version", "1.0.3.5");
            object.put("s_ad_type", "s_ad_type_insert");
            object.put("s_ad_plan", "s_ad_plan_hs");
            object.put("s_ad_retry_num", iRetryAttempt);
            GlDataManager.thinking.eventTracking("s_ad_request_test", object);
            reportAdLoadStart();
        } catch (JSONException ignored) {
        }
    }
}
