/*
 * Manages one rewarded-ad unit as a process-wide singleton around a lazily created HSReward.
 * load() and show() store the caller's config, activity and listeners. realLoadAd starts a request
 * only when none is in flight, and a 65-second watchdog clears that in-flight flag. The SDK load
 * and action callbacks forward config snapshots from rewardAdInfo to the most recently stored
 * listeners and emit tracking events. Load failures schedule backoff retries on the main-thread
 * handler, and closing or a failed impression requests the next ad. Revenue callbacks report each
 * impression's revenue and build up a persisted running total that is sent once it reaches 0.01.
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
 * Registers itself with the HSReward as both load listener and action listener, and answers
 * loadAdForExpire from the expiry helper by starting a new load.
 */
public class TwoHsRewardAdManager implements IAdListener.AdLoadListener, IAdListener.AdActionListener, AdExpiredLoadListener {
    private static final String TAG = "TwoHsRewardAdManager";

    /**
     * Created by the first realLoadAd and reused afterwards; destroy() clears it, so the next load
     * builds a new one with this object registered as listener again.
     */
    private HSReward mRewardedAd;
    /**
     * Replaced by each load and show call; retries, reloads after close and the impression-error
     * hand-off use whichever activity was stored last.
     */
    public Activity mActivity = null;
    private WAdConfig mAdConfig;
    private EpiRewardAdLoadListener mRewardAdLoadListener;
    private SteRewardAdShowListener mRewardAdShowListener;
    private StrAdInitStatusListener mInitStatusListener;
    /**
     * Bound to the main looper, so backoff retries and the load watchdog run on the main thread.
     */
    private Handler handler;
    private Runnable retryTask = null;
    private Runnable callBackTask = null;

    /**
     * Consecutive load failures since the last success; once it reaches 3, onAdLoadError stops
     * scheduling retries until onAdLoaded resets it.
     */
    private int iRWarnNum = 0;
    /**
     * Backoff exponent for the retry delay, also sent as s_ad_retry_num by requestActionTrack.
     */
    private int iRetryAttempt = 0;
    private long iRDecisionTime = 0;
    /**
     * Set when a request starts and cleared by either load callback or by the 65-second watchdog;
     * while it is set, realLoadAd rejects new loads.
     */
    private AtomicBoolean isLoading = new AtomicBoolean(false);

    /**
     * loadingTime, lastLoadTime and readyLoadTime all get the same wall-clock time when a request
     * starts; showingTime is stamped by reportAdShowStart and zeroed by reportAdShowEnd.
     */
    long loadingTime = 0;
    long lastLoadTime = 0;
    long showingTime = 0;
    long readyLoadTime = 0;
    /**
     * Last SDK load error message, attached to the "default" show-action event.
     */
    String loadFailMsg = "";
    /**
     * Overwritten by showWithSceneId and kept for later events, so a plain show() after it still
     * reports the previous scene.
     */
    public String sceneIDStr = "default";

    /**
     * The constructor replaces this initializer with AdUnitIdHelper.getRewardTwoUnitId(), and
     * every request and event uses that result.
     */
    private String TWO_AD_UNIT_ID = "407";
    public String abtest = "n";

    /**
     * Refreshed by rewardAdInfo from the loaded network name; stays empty until some ad info has
     * been read.
     */
    String currentNetWork = "";

    /**
     * Counts show attempts that found the ad neither ready nor loading.
     */
    int defaultTimes = 0;

    /**
     * Static counter of show-action events, incremented once per statsCommonShowAction call.
     */
    static int showActionRewardTimes = 0;


    /**
     * Holder idiom: the instance is built when getInstance first touches this class, and JVM class
     * initialization makes that happen once.
     */
    private static class SingletonHolder {
        private static TwoHsRewardAdManager instance = new TwoHsRewardAdManager();
    }

    public static TwoHsRewardAdManager getInstance() {
        return SingletonHolder.instance;
    }


    private TwoHsRewardAdManager() {
        handler = new Handler(Looper.getMainLooper());
        TWO_AD_UNIT_ID = AdUnitIdHelper.getRewardTwoUnitId();
    }


    /**
     * Builds the base payload for the hs_* tracking events. It starts from the SDK common json of
     * the loaded ad info when an HSReward exists. Only when that json lacks adunitid does it add
     * the ad format, this unit id and the request rules id. A JSONException is printed and the
     * partly filled object is still returned, so the result is never null.
     */
    private JSONObject generateJsonParams() {
        JSONObject params = null;
        if (mRewardedAd != null) {
            params = StatsEventHelper.generateCommonJson(mRewardedAd.getLoadedAdInfo());
        }
        try {
            if (params == null) {
                params = new JSONObject();
            }
            if (!params.has("adunitid")) {
                params.put("adformat", AdFormat.REWARDED_AD.getName());
                params.put("adunitid", TWO_AD_UNIT_ID);
                params.put("rulesid", AdSettingHelper.getRequestRulesId(TWO_AD_UNIT_ID));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * 广告是否准备好用于展示
     */
    public Boolean isReady() {
        // Readiness without the cache-only restriction; both show paths use this form.
        return isReady(false);
    }

    public boolean isRewardAdHasCache() {
        // True when this manager or either sibling rewarded manager holds a cached ad, each
        // checked with isReady(true).
        return isReady(true) || HsRewardAdManager.getInstance().isReady(true) || OneHsRewardAdManager.getInstance().isReady(true);
    }


    /**
     * isReady
     *
     * @param usePreloadedAd 是否只检查缓存
     */
    public Boolean isReady(boolean usePreloadedAd) {
        // False before the first load has created the HSReward, or after destroy().
        if (mRewardedAd != null) {
            return mRewardedAd.isAdReady(usePreloadedAd);
        }
        return false;
    }

    /**
     * 当前广告是否由最终广告源展示
     */
    public boolean isTopLevelMediation() {
        if (mRewardedAd != null) {
            return mRewardedAd.isTopLevelMediation();
        }
        return false;
    }

    /**
     * 加载广告
     *
     * @param activity
     */
    public void load(Activity activity, WAdConfig adConfig,
                     EpiRewardAdLoadListener listener, StrAdInitStatusListener initStatusListener) {
        // Stores the caller's config and listeners for later callbacks and writes this unit id
        // into adConfig.reward.hs.adUnitId, so adConfig and its nested reward objects must be
        // non-null.
        abtest = VSPUtils.getInstance().getAbTest();
        this.mAdConfig = adConfig;
        this.mActivity = activity;
        this.mRewardAdLoadListener = listener;
        this.mInitStatusListener = initStatusListener;
        adConfig.reward.hs.adUnitId = TWO_AD_UNIT_ID;
        statsWaterFallStart(generateJsonParams());
        // An already cached ad reports success at once and logs a 20011 load-fail test event
        // instead of requesting again; nothing new is loaded.
        if (isReady(true)) {
            if (listener != null) {
                listener.onRewardLoadSuccess(adConfig);
            }
            JSONObject statsJson = new JSONObject();
            try {
                statsJson.put("s_ad_unit", TWO_AD_UNIT_ID);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            loadfail(statsJson, "jsdk=20011 hs reward ad is ready, not to reload");
            return;
        }
        realLoadAd(activity, true);
        iRDecisionTime = 0L;
    }

    /**
     * isManualLoad is not read; manual calls and retries follow the same path.
     */
    private void realLoadAd(Activity activity, boolean isManualLoad) {
        // The activity passed at first creation is the one given to HSReward; later activities do
        // not replace it.
        if (mRewardedAd == null) {
            mRewardedAd = new HSReward(activity, TWO_AD_UNIT_ID);
            mRewardedAd.setAdLoadListener(this);
            mRewardedAd.setAdActionListener(this);
        }
        // Guards against overlapping requests: a second call while loading gets onRewardLoadFail
        // with code 20031 and a fail event, and the running request continues.
        if (!isLoading.get()) {
            isLoading.set(true);
            // The watchdog is armed before load() so that a request whose callback never arrives
            // frees isLoading after 65 seconds.
            startCallBackListenerTask();

            loadingTime = System.currentTimeMillis();
            lastLoadTime = System.currentTimeMillis();
            readyLoadTime = System.currentTimeMillis();
            requestActionTrack();

            mRewardedAd.load();
        } else {
            if (mRewardAdLoadListener != null) {
                mRewardAdLoadListener.onRewardLoadFail(TWO_AD_UNIT_ID, "jsdk=20031 hs reward ad is loading, this call to load is invalid");
            }
            JSONObject statsJson = new JSONObject();
            try {
                statsJson.put("s_ad_unit", TWO_AD_UNIT_ID);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            loadfail(statsJson, "jsdk=20031 hs reward ad is loading, this call to load is invalid");
        }
    }

    /**
     * 请求开始
     */
    public void requestActionTrack() {
        // Sends s_ad_request_test with the current retry number, then the ad_load_start event; a
        // JSONException skips the second report.
        JSONObject requestData = new JSONObject();
        try {
            requestData.put("s_moudle_version", "1.0.3.5");
            requestData.put("s_ad_type", "s_ad_type_rewarded");
            requestData.put("s_ad_plan", "s_ad_plan_hs");
            requestData.put("s_ad_retry_num", iRetryAttempt);
            GlDataManager.thinking.eventTracking("s_ad_request_test", requestData);

            reportAdLoadStart();
        } catch (JSONException e) {
        }
    }

    /**
     * 上报加载开始事件
     */
    public void reportAdLoadStart() {
        JSONObject statsJson = new JSONObject();
        try {
            statsJson.put("s_moudle_version", "1.0.3.5");
            statsJson.put("s_ad_plan", "s_ad_plan_hs");
            statsJson.put("ad_type", "s_ad_type_rewarded");
            // mAdConfig is the object from the most recent load or show; any exception here is
            // caught and printed, and loading carries on.
            statsJson.put("ad_network", mAdConfig.networkName);
            statsJson.put("ad_placement", mAdConfig.networkPlacement);
            statsJson.put("ad_unit_id", TWO_AD_UNIT_ID);
            statsJson.put("ad_scene_id", sceneIDStr);
            GlDataManager.PrisaVan.hseventTracking("ad_load_start", statsJson);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 上报加载结束失败事件
     */
    private void reportAdLoadEndFail() {
        JSONObject statsJson = new JSONObject();
        try {
            statsJson.put(PeDataSDKEvent.HS_AD_PLAN, PeDataSDKEvent.AD_PLAN_HS);
            statsJson.put("ad_type", "s_ad_type_rewarded");
            statsJson.put("load_status", 0);
            // Milliseconds since the request started, taken from loadingTime.
            statsJson.put("load_time", (System.currentTimeMillis() - loadingTime));
            statsJson.put("ad_network", mAdConfig.networkName);
            statsJson.put("ad_unit_id", TWO_AD_UNIT_ID);
            statsJson.put("ad_placement", mAdConfig.networkPlacement);
            GlDataManager.PrisaVan.hseventTracking("ad_load_end", statsJson);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Load failure: frees the loading flag, cancels the watchdog, notifies the listener, logs both
     * failure events and then decides whether to retry.
     */
    @Override
    public void onAdLoadError(AdError adError) {
        isLoading.set(false);
        stopCallBackListenerTask();
        if (mRewardAdLoadListener != null) {
            mRewardAdLoadListener.onRewardLoadFail(TWO_AD_UNIT_ID, adError.getErrorMessage());
        }
        JSONObject statsJson = new JSONObject();
        try {
            statsJson.put("s_ad_unit", TWO_AD_UNIT_ID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadFailMsg = adError.getErrorMessage();
        loadfail(statsJson, loadFailMsg);

        reportAdLoadEndFail();
        //失败重试机制
        iRWarnNum++;
        // Example: the first failure gives count 1, attempt 1 and a retry after 2^1 = 2 s; the
        // second gives count 2, attempt 2 and 4 s; the third gives count 3, resets the attempt to
        // 0 and schedules no retry. Later failures also stop here until a success resets the
        // count.
        if (iRWarnNum >= 3) {
            iRetryAttempt = 0;
            return;
        }
        iRetryAttempt++;
        // The delay in seconds is 2 to the power of the attempt, with the exponent capped at 7
        // (128 s).
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(7, iRetryAttempt)));
        retryTask = new Runnable() {
            @Override
            public void run() {
                // Clears the field before loading again, so it no longer points at a task that has
                // already run.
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


    /**
     * Called from the expiry helper; if a request is already in progress, this becomes a 20031
     * rejection.
     */
    @Override
    public void loadAdForExpire() {
        realLoadAd(mActivity, false);
    }

    /**
     * Success path: frees the loading flag, cancels the watchdog and sends the same snapshot to
     * the load and init listeners. It then resets the failure and retry counters, so later errors
     * get the full retry sequence.
     */
    @Override
    public void onAdLoaded(HSAd ad) {
        isLoading.set(false);
        stopCallBackListenerTask();

        WAdConfig config = rewardAdInfo(mRewardedAd);
        if (mRewardAdLoadListener != null) {
            mRewardAdLoadListener.onRewardLoadSuccess(config);
        }
        if (mInitStatusListener != null) {
            mInitStatusListener.adReadyNotify(config);
        }
        iRWarnNum = 0;
        iRetryAttempt = 0;
        statsAdLoadedEvent();
    }

    /**
     * 广告加载成功事件
     */
    private void statsAdLoadedEvent() {
        WAdConfig config = rewardAdInfo(mRewardedAd);
        HSStatsEventHelper.statsAdLoadSuccessEvent("s_ad_type_rewarded", loadingTime, config);
    }


    @Override
    public void onAdImpression() {
        // The snapshot is taken at impression time, so its network and placement match the ad
        // being shown.
        WAdConfig config = rewardAdInfo(mRewardedAd);
        if (mRewardAdShowListener != null) {
            mRewardAdShowListener.onRewardAdShowSuccess(config);
        }

        statsCommonImpressionEvent(config);
    }

    /**
     * 广告显示时间
     */
    private volatile long showStartTime;

    @Override
    public void onAdImpressionError(AdError adError) {
        // Measured from showStartTime, which is set just before mRewardedAd.show() on the
        // monotonic elapsed-realtime clock.
        long duration = SystemClock.elapsedRealtime() - showStartTime;
        WAdConfig config = rewardAdInfo(mRewardedAd);

        HSStatsEventHelper.statsAdDisplayedFailedEvent("s_ad_type_rewarded", sceneIDStr,
                config, adError.getErrorMessage(), duration);
        // When the mediation adapter accepts the error message and elapsed time, the show is
        // handed to another ready rewarded ad, with the current show listener and a scene id
        // suffixed "_s_impression_error". Only otherwise does the listener get
        // onRewardAdShowError.
        boolean canShow = KatAdHSAdapter.getInstance().canShowOtherRewardReadyAd(adError.getErrorMessage(), duration);
        if (canShow) {
            KatAdHSAdapter.getInstance().showOtherRewardReadyAd(sceneIDStr + "_s_impression_error",
                    mActivity, mRewardAdShowListener, adError.getErrorMessage(),
                    duration, config.networkName);
        } else {
            if (mRewardAdShowListener != null) {
                mRewardAdShowListener.onRewardAdShowError(config, adError.getErrorMessage());
            }
        }
        // Requests a replacement ad in both branches.
        realLoadAd(mActivity, false);
    }

    @Override
    public void onAdClosed(boolean isRewarded) {
        // Notifies the listener with the SDK's isRewarded flag, reports ad_show_end, then preloads
        // the next ad.
        WAdConfig config = rewardAdInfo(mRewardedAd);
        if (mRewardAdShowListener != null) {
            mRewardAdShowListener.onRewardAdClosed(config, isRewarded);
        }
        reportAdShowEnd(config);

        if (isShouldBreakRequestAd(1)) {
            return;
        }
        realLoadAd(mActivity, false);
    }

    private void reportAdShowEnd(WAdConfig config) {
        JSONObject data = new JSONObject();
        try {
            // Elapsed time since reportAdShowStart stamped showingTime when the show action was
            // recorded.
            data.put("show_time", System.currentTimeMillis() - showingTime);
            data.put("ad_type", "s_ad_type_rewarded");
            data.put("ad_network", config.networkName);
            data.put("ad_placement", config.networkPlacement);
            data.put("ad_unit_id", TWO_AD_UNIT_ID);
            data.put("ad_scene_id", sceneIDStr);
            data.put("end_type", "close");
            GlDataManager.PrisaVan.hseventTracking("ad_show_end", data);
            showingTime = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Completion only sends the rewarded stats event; the listener learns of the reward through
     * onAdClosed(isRewarded).
     */
    @Override
    public void onAdCompleted() {
        // video complete
        this.statsCommonAdRewarded();
    }

    @Override
    public void onAdClicked() {
        WAdConfig config = rewardAdInfo(mRewardedAd);
        if (mRewardAdShowListener != null) {
            mRewardAdShowListener.onRewardAdClicked(config);
        }
        statsAdClickEvent(config.networkPlacement, config.networkName, config);
    }

    @Override
    public void onAdRevenue() {
        // Revenue callback: passes a fresh snapshot to the init listener's adRevenue, then to the
        // revenue reporters.
        parseAndUploadAdRevenue();
    }

    /**
     * 上传ecpm
     */
    private void parseAndUploadAdRevenue() {
        WAdConfig config = rewardAdInfo(mRewardedAd);
        if (mInitStatusListener != null) {
            mInitStatusListener.adRevenue(config);
        }
        this.statsCommonAdRevenue(config);
    }

    /**
     * 上报ad_impression_revenue
     *
     * @param config
     */
    private void reportAdImpressionRevenue(WAdConfig config) {
        try {
            JSONObject json = new JSONObject();
            json.put("ad_type", "s_ad_type_rewarded");
            json.put("ad_network", config.networkName);
            json.put("ad_placement", config.networkPlacement);
            json.put("ad_unit_id", config.adUnitId);
            json.put("ad_scene_id", sceneIDStr);
            json.put("value", config.adRevenue);
            json.put("currency_code", "USD");
            GlDataManager.PrisaVan.hseventTracking("ad_impression_revenue", json);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * gps 广告展示
     */
    private void statsCommonImpressionEvent(WAdConfig config) {
        HSStatsEventHelper.statsAdDisplayedEvent("s_ad_type_rewarded", sceneIDStr, config);
    }

    /**
     * 广告点击事件
     *
     * @param placement
     */
    private void statsAdClickEvent(String placement, String network, WAdConfig config) {
        HSStatsEventHelper.statsAdClickEvent("s_ad_type_rewarded", placement, network, sceneIDStr, config);
    }


    /**
     * common事件，上报广告收益
     */
    private void statsCommonAdRevenue(WAdConfig config) {
        try {
            String country = EmmInitInfoUtils.getISOCountry();
            // A revenue of -1 returns from the whole method, so the later accumulation block is
            // skipped too.
            if (config.adRevenue == -1) {
                return;
            }
            //adRevenue   广告收益的数值，和currency 对应，不使用K,M等修饰。
            //adType 广告样式
            //ad_unit_name 广告位id
            //ad_scene_id 场景id
            GlDataManager.thinking.adRevenue("hs_sdk_ad_revenue", config.adRevenue, country,
                    config.networkName, config.adUnitId, "REWARDED", config.networkPlacement, "", "", sceneIDStr);

            Map<String, String> afplaytoad = new HashMap<String, String>();
            afplaytoad.put("country", country);
            // The payload is revenue per thousand impressions: a revenue of 0.002 gives "2.0".
            afplaytoad.put("ecpm_payload", String.valueOf((config.adRevenue) * 1000));
            afplaytoad.put("ad_plan", "hs");
            GlDataManager.appsflyer.adRevenue(afplaytoad, config.networkName, config.adRevenue);

        } catch (Exception e) {
            // A failure in the first two revenue reports is logged as a catch event with code
            // 4003, and the accumulation block below still runs.
            JsonBuilder builder = new JsonBuilder();
            builder.put("s_stage", "thinking_upload_error");
            builder.put("s_catch_code", "4003");
            builder.put("s_catch_msg", e.getMessage());
            GlDataManager.thinking.eventTracking("s_app_listener_catch", builder.builder());
        }

        // Track ad impression with Firebase Analytics
        try {
            // The whole accumulation block is skipped from install day 90 onward.
            if (VSPUtils.getInstance().getCurrentDaySinceInstall() >= 90) return;
            //将广告收益revenue（数值）累计到关键字TAICHI
            BigDecimal currentRevenue = new BigDecimal(config.adRevenue);
            // 取出之前的累计
            String currentTAICHI = VSPUtils.getInstance().getString("J_Revenue_Cache", "0.0");
            // The running total is kept as text under J_Revenue_Cache, defaulting to "0.0".
            BigDecimal currentTAICHIDecimal = new BigDecimal(currentTAICHI);
            // 累加当前的revenue
            BigDecimal totalRevenue = currentRevenue.add(currentTAICHIDecimal);
            double totalRevenueDouble = totalRevenue.doubleValue();
            // 判断累计消耗达到判断逻辑的话，就将消耗发送到firebase，完成后重置该消耗累计值
            if (totalRevenueDouble >= 0.01) {
                Bundle bundle = new Bundle();
                bundle.putString("ad_platform", "hs");
                bundle.putString("ad_source", config.networkName);
                bundle.putString("ad_format", "rewardAd");
                bundle.putString("ad_unit_name", config.networkPlacement);
                bundle.putDouble("value", totalRevenueDouble);
                bundle.putString("currency", "USD");
                GlDataManager.firebase.eventTracking("ad_impression", bundle);
                //上报firebase total_ads_revenue_001
                GlDataManager.firebase.eventTracking("Total_Ads_Revenue_001", bundle);
                // 重置TAICHI的值
                VSPUtils.getInstance().putString("J_Revenue_Cache", "0.0");
            } else {
                // 未达到0.01，保存累计值
                VSPUtils.getInstance().putString("J_Revenue_Cache", String.valueOf(totalRevenueDouble));
            }
            //上报firebase ad_impression_all7天
            if (VSPUtils.getInstance().getCurrentDaySinceInstall() < 7) {
                Bundle bundle = new Bundle();
                bundle.putString("ad_platform", "hs");
                bundle.putString("ad_source", config.networkName);
                bundle.putString("ad_format", "rewardAd");
                bundle.putString("ad_unit_name", config.networkPlacement);
                bundle.putDouble("value", config.adRevenue);
                bundle.putString("currency", "USD");
                GlDataManager.firebase.eventTracking("ad_impression_all", bundle);
            }
        } catch (Exception e) {
            JsonBuilder builder = new JsonBuilder();
            builder.put("s_stage", "firebase_upload_error");
            builder.put("s_catch_code", "4003");
            builder.put("s_catch_msg", e.getMessage());
            GlDataManager.thinking.eventTracking("s_app_listener_catch", builder.builder());
        }

    }


    /**
     * common事件，广告激励验证回调
     */
    private void statsCommonAdRewarded() {
        HSStatsEventHelper.statsAdRewardedEvent(true);
    }


    /**
     * 判断是否中断广告请求，当前始终返回 false
     */
    private boolean isShouldBreakRequestAd(int reason) {
        // Each caller returns early on true; reason 1 is passed after a close, and 2 on retries
        // and not-ready shows.
        return false;
    }

    /**
     * Stores the config and listeners for callbacks, writes the unit id into adConfig and logs a
     * try-show event. It then either shows on the activity's UI thread or reports not-ready and
     * starts a load. The scene id field keeps its previous value.
     */
    public void show(Activity activity, WAdConfig adConfig, SteRewardAdShowListener listener, StrAdInitStatusListener statusListener) {
        this.mAdConfig = adConfig;
        this.mActivity = activity;
        this.mRewardAdShowListener = listener;
        this.mInitStatusListener = statusListener;
        adConfig.reward.hs.adUnitId = TWO_AD_UNIT_ID;
        statsTryShowEvent(generateJsonParams());
        if (isReady()) {
            statsWillShowEvent(generateJsonParams());
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The empty scene id leaves s_ad_sceneid out of the show-action event.
                    statsCommonShowAction("", "ready");
                    // Stamped just before show(), so the impression-error duration covers only the
                    // SDK show attempt.
                    showStartTime = SystemClock.elapsedRealtime();
                    mRewardedAd.show();
                }
            });
        } else {
            // The listener hears of the failure synchronously, before the reload is requested;
            // that reload is itself rejected with 20031 if a request is in flight.
            if (listener != null) {
                listener.onRewardAdShowError(adConfig, "hs reward ad not ready!");
            }
            statsReadyFalse(generateJsonParams());
            statsCommonShowAction("", "load_default");

            if (isShouldBreakRequestAd(2)) {
                return;
            }
            realLoadAd(activity, false);
        }
    }

    /**
     * Same as show(), except that sceneIDStr is replaced first, so this show and later events
     * carry sceneId.
     */
    public void showWithSceneId(String sceneId, Activity activity, WAdConfig adConfig, SteRewardAdShowListener listener, StrAdInitStatusListener statusListener) {
        this.mAdConfig = adConfig;
        this.mActivity = activity;
        this.mRewardAdShowListener = listener;
        this.mInitStatusListener = statusListener;
        adConfig.reward.hs.adUnitId = TWO_AD_UNIT_ID;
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
            if (listener != null) {
                listener.onRewardAdShowError(adConfig, "hs reward ad not ready!");
            }
            statsReadyFalse(generateJsonParams());
            statsCommonShowAction(sceneId, "load_default");

            if (isShouldBreakRequestAd(2)) {
                return;
            }
            realLoadAd(activity, false);
        }
    }

    /**
     * 统计广告激励点击行为，
     *
     * @param readyStatus
     */
    private void statsCommonShowAction(String sceneId, String readyStatus) {
        // The snapshot also refreshes currentNetWork, which the show-ready and show-start reports
        // below use.
        WAdConfig config = rewardAdInfo(mRewardedAd);
        JSONObject statsJson = new JSONObject();
        try {
            statsJson.put("s_ad_type", "s_ad_type_rewarded");
            statsJson.put("s_ad_unit", TWO_AD_UNIT_ID);
            // Presence is tested on the sceneId argument, but the value written is the sceneIDStr
            // field.
            if (!TextUtils.isEmpty(sceneId)) {
                statsJson.put("s_ad_sceneid", sceneIDStr);
            }
            statsJson.put("s_moudle_version", "1.0.3.5");
            statsJson.put("s_ad_plan", "s_ad_plan_hs");
            // Three states: "ready" writes the readyLoadTime timestamp as is, and a loading
            // request writes milliseconds since loadingTime. Otherwise "default" writes
            // milliseconds since lastLoadTime plus the last load error, and from the fourth
            // default (defaultTimes > 3) also the count.
            if ("ready".equals(readyStatus)) {
                statsJson.put("s_ad_ready", "ready");
                statsJson.put("s_ad_loadingtime", readyLoadTime);
            } else if (isLoading.get()) {
                statsJson.put("s_ad_ready", "loading");
                statsJson.put("s_ad_loadingtime", (System.currentTimeMillis() - loadingTime));
            } else {
                statsJson.put("s_ad_ready", "default");
                defaultTimes++;
                if (defaultTimes > 3) {
                    statsJson.put("s_ad_default", defaultTimes);
                }
                statsJson.put("s_ad_loadingtime", (System.currentTimeMillis() - lastLoadTime));
                statsJson.put("s_ad_msg", loadFailMsg);
            }
            showActionRewardTimes++;
            statsJson.put("s_ad_show_times", showActionRewardTimes);
            statsJson.put("s_net_work", currentNetWork);
            // Stores the current network type in VSPUtils as a side effect of building this event.
            VSPUtils.getInstance().setNetworkType(EmmInitInfoUtils.getNetworkType(mActivity));
            statsJson.put("s_clod_start_num", VSPUtils.getInstance().getMMKV().getInt("clodStarNum", 0));

            statsJson.put("s_ad_id", VSPUtils.getInstance().getsAdId());
            statsJson.put("game_type", VSPUtils.getInstance().getGame_type());
            statsJson.put("game_id", VSPUtils.getInstance().getGame_id());

            GlDataManager.thinking.eventTracking("s_ad_show_action", statsJson);
            // Both reports run only if the json above was built without error; a JSONException
            // skips them, including the showingTime stamp in reportAdShowStart.
            reportAdShowReady(readyStatus, config.networkPlacement);
            reportAdShowStart(config.networkPlacement);
        } catch (JSONException e) {
        }

    }

    private void reportAdShowReady(String readyStatus, String placement) {
        JSONObject data = new JSONObject();
        try {
            data.put("ad_type", "s_ad_type_rewarded");
            data.put("ad_network", currentNetWork);
            data.put("ad_placement", placement);
            data.put("ad_unit_id", TWO_AD_UNIT_ID);
            data.put("ad_scene_id", sceneIDStr);
            int isReady = 0;
            // is_ready is 1 only for "ready"; "load_default" reports 0.
            if ("ready".equals(readyStatus)) {
                isReady = 1;
            }
            data.put("is_ready", isReady);
            GlDataManager.PrisaVan.hseventTracking("ad_show_ready", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reportAdShowStart(String placement) {
        showingTime = System.currentTimeMillis();
        JSONObject data = new JSONObject();
        try {
            data.put("ad_type", "s_ad_type_rewarded");
            data.put("ad_network", currentNetWork);
            data.put("ad_placement", placement);
            data.put("ad_unit_id", TWO_AD_UNIT_ID);
            data.put("ad_scene_id", sceneIDStr);
            GlDataManager.PrisaVan.hseventTracking("ad_show_start", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 事件名：hs_waterfall_start
     */
    private void statsWaterFallStart(JSONObject json) {
        ZjHsTrackHelper.trackEvent("hs_waterfall_start", json);
    }

    /**
     * 事件名：hs_mediationad_tryshow
     */
    private void statsTryShowEvent(JSONObject json) {
        ZjHsTrackHelper.trackEvent("hs_mediationad_tryshow", json);
    }

    /***
     * 事件名 hs_mediation_readyfalse
     * 描述：展示时广告未准备好，上报
     */
    private void statsReadyFalse(JSONObject json) {
        ZjHsTrackHelper.trackEvent("hs_mediation_readyfalse", json);
    }

    /***
     * 事件名 hs_mediation_willshow
     * 描述：广告已准备好，即将展示，上报
     */
    private void statsWillShowEvent(JSONObject json) {
        ZjHsTrackHelper.trackEvent("hs_mediation_willshow", json);
    }


    /**
     * Adds the common fields to the caller's json, mutating it, then sends s_ad_load_fail_test
     * with msg.
     */
    private void loadfail(JSONObject statsJson, String msg) {
        try {
            statsJson.put("s_moudle_version", "1.0.3.5");
            statsJson.put("s_ad_type", "s_ad_type_rewarded");
            statsJson.put("s_ad_msg", msg);
            statsJson.put("s_ad_plan", "s_ad_plan_hs");
            GlDataManager.thinking.eventTracking("s_ad_load_fail_test", statsJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 销毁reward
     */
    public void destroy() {
        // The next load creates and registers a new HSReward.
        if (mRewardedAd != null) {
            mRewardedAd.destroy();
            mRewardedAd = null;
        }
    }


    /**
     * 获取当前加载平台的ecpm
     */
    public double getEcpm() {
        // Returns 0 when no HSReward exists.
        if (mRewardedAd != null) {
            return mRewardedAd.getEcpm();
        }
        return 0;
    }


    /**
     * 同步实时状态
     *
     * @param hsAd
     */
    public WAdConfig rewardAdInfo(HSAd hsAd) {
        // Builds a new WAdConfig on every call, so callers never share one. Without an HSReward
        // only the type and this unit id are set; without loaded AdInfo, placement and revenue
        // keep WAdConfig's defaults.
        WAdConfig config = new WAdConfig();
        config.adType = WAdConfig.AdType.rewardAd;
        if (hsAd != null) {
            config.adUnitId = hsAd.getUnitId();
            config.networkName = hsAd.getLoadedAdNetworkName();
            currentNetWork = hsAd.getLoadedAdNetworkName();
            AdInfo adInfo = hsAd.getLoadedAdInfo();
            if (adInfo != null) {
                config.networkPlacement = adInfo.getSpotId();
                // Revenue is derived from the ad's ecpm by CommonHelper.getRevenueByEcpm.
                config.adRevenue = CommonHelper.getRevenueByEcpm(adInfo.getEcpm());
            }
        } else {
            config.adUnitId = TWO_AD_UNIT_ID;
        }
        return config;
    }

    public void stopCallBackListenerTask() {
        // Does nothing when no watchdog is pending.
        if (callBackTask != null) {
            handler.removeCallbacks(callBackTask);
            callBackTask = null;
        }
    }

    public void startCallBackListenerTask() {
        // Cancels any pending watchdog first so only one is queued; after 65 s it clears isLoading
        // without calling any listener, which lets the next realLoadAd start.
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


}
