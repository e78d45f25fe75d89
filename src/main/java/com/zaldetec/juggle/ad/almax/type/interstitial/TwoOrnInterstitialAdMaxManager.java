/*
 * Manages one AppLovin MAX interstitial slot as a process-wide singleton. load() picks an ad unit
 * id from the A/B test group and dynamic config, holds back requests after repeated no-fills,
 * applies optional floor prices, and starts a request guarded by a 65-second timeout posted on a
 * main-looper Handler. The SDK then calls the listener methods here, which update shared counters
 * (iWarnNum, iDecisionTime, isLoading), forward results to the load, show and init-status
 * listeners, and send analytics. show() and showWithSceneID() display a ready ad or report why
 * none was shown. Most methods read mAdConfig and mActivity, so a load or show call must have
 * stored them first.
 */
package com.zaldetec.juggle.ad.almax.type.interstitial;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxErrorCode;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.zaldetec.juggle.ad.almax.AdLogUtils;
import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.ad.almax.base.IBaseAdManager;
import com.zaldetec.juggle.ad.almax.base.StrAdInitStatusListener;
import com.zaldetec.juggle.ad.almax.business.ApplovinStatsReportHelper;
import com.zaldetec.juggle.ad.almax.business.SharedPrefsUtils;
import com.zaldetec.juggle.ad.almax.business.works.DynamicAdunitIds;
import com.zaldetec.juggle.ad.almax.business.works.DynamicConfigModelSdk;
import com.zaldetec.juggle.ad.almax.business.works.DynamicConfigReportHelper;
import com.zaldetec.juggle.ad.almax.helper.Business5309Helper;
import com.zaldetec.juggle.ad.almax.helper.BusinessCorridorHelper;
import com.zaldetec.juggle.ad.almax.helper.CutRelatedReportHelper;
import com.zaldetec.juggle.ad.almax.helper.SessionCorridorHelper;
import com.zaldetec.juggle.ad.almax.mediation.KatAdALMaxAdapter;
import com.zaldetec.juggle.ad.funnel.report.FunnelReportAction;
import com.zaldetec.juggle.common.utils.AptLog;
import com.zaldetec.juggle.common.utils.ExtraCorridorHelper;
import com.zaldetec.juggle.common.utils.PoUtils;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.zaldetec.juggle.datareport.core.api.PeDataSDKEvent;
import com.zaldetec.juggle.datareport.core.business.BusinessReportHelper;
import com.hs.collect.CjInfo;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述 : Max 插屏广告（第二个广告位）的加载和播放实现类
 */
public class TwoOrnInterstitialAdMaxManager implements MaxAdListener, MaxAdRevenueListener, IBaseAdManager {

    private static final String TAG = "TwoOrnInterstitialAdMaxManager";
    // 广告信息配置
    public WAdConfig mAdConfig;
    /**
     * Reset to 0 on a successful load and when the no-fill cutoff is reached; it is only read when
     * requestActionTrack reports the request.
     */
    private volatile int iRetryAttempt = 0;
    /**
     * The single SDK ad object. getMaxIntersititialAd replaces it only when it is null or the
     * config's isInterReset flag is set; clearReloadInterstitialAd nulls it to force a rebuild.
     */
    private MaxInterstitialAd mInterstitialAd;
    // 广告加载监听,需要上层调更新声明一下
    private PluInterstitialAdLoadListener mInterstitialAdLoadListener;
    // 广告展示监听,需要上层调更新声明一下
    private RepInterstitialAdShowListener mInterstitialAdShowListener;
    // 上下文对象
    public Activity mActivity = null;
    /**
     * Receives adReadyNotify after a load succeeds and adRevenue on each revenue callback.
     */
    private StrAdInitStatusListener mInitStatusListener;
    // CjInfo
    CjInfo cjInfo;
    // 通知属性
    private int iWarnNum = 0;
    /**
     * Time in ms when the no-fill streak hit its limit. load() refuses requests until the interval
     * since this time has passed. The value 0 means no block, because the current time minus 0 is
     * far above any interval.
     */
    private long iDecisionTime = 0L;
    private Runnable retryTask = null;
    /**
     * The pending 65-second timeout runnable, or null when none is scheduled. Start and stop both
     * go through this field so that at most one timeout is queued.
     */
    private Runnable callBackTask = null;
    /**
     * Set true only by the timeout runnable. It is cleared when a new timeout starts or when a
     * pending one is stopped, and getAdState reports it.
     */
    private boolean isLoadTimeout;
    /**
     * Guards load() against overlapping requests. Success, failure, the timeout and the delimiter
     * rejection in load() all set it back to false.
     */
    Boolean isLoading = false;
    /**
     * Start time of the load now in progress, or 0 when none is running. Show reports use it to
     * compute how long the current load has been waiting.
     */
    long loadingTime = 0;
    /**
     * Start time of the most recent load. It is never cleared, so load-end and "default" show
     * reports can measure time since that start.
     */
    long lastLoadTime = 0;
    /**
     * Set by reportAdShowStart and consumed and zeroed by reportAdShowEnd to produce show_time.
     */
    long showingTime = 0;
    /**
     * Holds a start timestamp until onAdLoaded, with a load listener present, turns it into a
     * duration in ms. That duration is what the show reports send.
     */
    long readyLoadTime = 0;
    /**
     * Message of the last load error, cleared on success. Not-ready show reports and getAdState
     * include it.
     */
    String loadFailMsg = "";
    /**
     * Uptime in ms, set only by reloadInterstitialAd. onAdLoaded and onAdLoadFailed subtract it to
     * report s_funnel_tsi.
     */
    private volatile long longStartTime;
    // 广告信息配置
    WAdConfig intersAdInfo;
    /**
     * Uptime taken just before showAd in showWithSceneID only. onAdDisplayFailed uses it to
     * measure how long the failed display took.
     */
    private volatile long showStartTime;
    /**
     * Consecutive load errors whose message contains "ms.applovin.com"; any other error resets it
     * to 0.
     */
    private int notConnectNum = 0;
    /**
     * Unit id that is used when the test group fixes unit ids or when dynamic unit ids are
     * enabled; otherwise the config's own id is used.
     */
    public volatile String adUnitId = "";
    /**
     * Floor price last applied or chosen. It is attached to load-end reports, and the
     * server-corridor path in setPriceCorridorByAbtest feeds it back in.
     */
    private volatile double floorPrice = 0;
    /**
     * Makes the first-unit server floor lookup happen once per process. It is only ever set to
     * true.
     */
    private boolean isUsedServerCorridor = false;

    /**
     * Resolves the active unit id: the adUnitId field in fixed-id test groups, otherwise the
     * config's interstitial id. setAdUnitAd writes to the same place, so the two stay consistent
     * for a given abtest.
     */
    private String getAdUnitAd() {
        if (KatAdALMaxAdapter.isFixAdUnitId(abtest)) {
            return adUnitId;
        } else {
            return mAdConfig.interstitial.max.adUnitId;
        }
    }

    /**
     * Prepares a Looper when called off the main thread and none exists yet. The Handler is bound
     * to the main looper regardless, so timeout runnables always run on the main thread.
     */
    private TwoOrnInterstitialAdMaxManager() {
        if (!PoUtils.isMainThread()) {
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
        }
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Reads "dtime" from the private "decisiontime" preferences. Any exception, including a null
     * mActivity, is swallowed and 0 is returned.
     */
    private long getDecisiontime() {

        long value = 0;
        try {
            SharedPreferences sharedPreferences = mActivity.getSharedPreferences("decisiontime", Context.MODE_PRIVATE);
            value = sharedPreferences.getLong("dtime", 0);
        } catch (Exception e) {
        }

        return value;
    }

    /**
     * Writes "dtime" asynchronously through apply(). Failures, including a null mActivity, are
     * silently ignored.
     */
    private void saveDecisiontime(long time) {
        try {
            SharedPreferences sharedPreferences = mActivity.getSharedPreferences("decisiontime", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong("dtime", time);
            editor.apply();
        } catch (Exception e) {
        }
    }

    /**
     * The instance is created when this holder class is first loaded, which happens on the first
     * getInstance call; JVM class initialisation makes that creation happen once.
     */
    private static class SingletonHolder {

        private static final TwoOrnInterstitialAdMaxManager instance = new TwoOrnInterstitialAdMaxManager();
    }

    public static TwoOrnInterstitialAdMaxManager getInstance() {
        return TwoOrnInterstitialAdMaxManager.SingletonHolder.instance;
    }


    /**
     * 创建 Max 插屏
     *
     * @param activity
     */
    private void getMaxIntersititialAd(Activity activity) {
        // Both branches follow the same rule and differ only in where the id comes from. A new
        // object is built when none exists, or when isInterReset is set; the flag is then cleared
        // so later loads reuse the object. A new object has no listeners, so load() registers them
        // afterwards.
        if (DynamicAdunitIds.isAllowDynamicAdunitIdsByInterstitial() && !TextUtils.isEmpty(adUnitId)) {
            AptLog.d("max 开始请求two......" + adUnitId);
            if (mInterstitialAd == null) {
                mInterstitialAd = new MaxInterstitialAd(adUnitId, activity);
            } else {
                if (mAdConfig.interstitial.max.isInterReset) {
                    mInterstitialAd = new MaxInterstitialAd(adUnitId, activity);
                    mAdConfig.interstitial.max.isInterReset = false;
                }
            }
        } else {
            AptLog.d("max 开始请求......" + getAdUnitAd());
            if (mInterstitialAd == null) {
                mInterstitialAd = new MaxInterstitialAd(getAdUnitAd(), activity);
            } else {
                if (mAdConfig.interstitial.max.isInterReset) {
                    mInterstitialAd = new MaxInterstitialAd(getAdUnitAd(), activity);
                    mAdConfig.interstitial.max.isInterReset = false;
                }
            }
        }
    }

    /**
     * 根据abtest更新bidding广告位show和load失败的标记
     */
    private void handlerBiddingAdunitShowOrLoadFail() {
        // Publishes the group check into a static adapter flag; it runs after each display,
        // display failure and any load failure below the no-fill cutoff.
        KatAdALMaxAdapter.isLoadOneAdunitByBiddingShowOrLoadFail = is49BiddingShowedOrFailed();
    }

    private boolean is49BiddingShowedOrFailed() {
        // True for the listed groups. "bx4903other" counts only when
        // KatAdALMaxAdapter.isStartWifi5G4G() also holds.
        if (StringUtils.equals("bx4902other", abtest)
                || StringUtils.equals("bx4904nous", abtest)
                || (StringUtils.equals(abtest, "bx4903other") && KatAdALMaxAdapter.isStartWifi5G4G())
                || StringUtils.equals("bx4907other", abtest)
                || StringUtils.equals("bx4909other", abtest)
                || StringUtils.equals("bx4902other_bx5026", abtest)
                || StringUtils.equals("bx4902other_bx5027", abtest)
                || StringUtils.equals("bx4902other_bx5028", abtest)
                || StringUtils.equals("bx5102other", abtest)
                || StringUtils.equals(abtest, "bx5202other")
                || StringUtils.equals(abtest, "bx5203other")
                || StringUtils.equals(abtest, "bx5205other")
                || StringUtils.equals(abtest, "bx5208other")
                || StringUtils.equals(abtest, "bx5209other")
                || StringUtils.equals(abtest, "bx5206other")
                || StringUtils.equals(abtest, "bx5207other")
                || StringUtils.equals(abtest, "bx5310other")
                || StringUtils.equals(abtest, "bx5311other")
                || StringUtils.equals(abtest, "bx5406other")
                || StringUtils.equals(abtest, "bx5407other")
                || StringUtils.equals(abtest, "bx5312other")
                || StringUtils.equals(abtest, "bx5313other")
                || StringUtils.equals(abtest, "bx5314other")
                || StringUtils.equals(abtest, "bx203201in")
                || StringUtils.equals(abtest, "bx5501other")
                || StringUtils.equals(abtest, "bx5502other")
                || StringUtils.equals(abtest, "bx5525other")
                || StringUtils.equals(abtest, "bx5503")
                || StringUtils.equals(abtest, "bx5504")
                || StringUtils.equals(abtest, "bx5506other")
                || StringUtils.equals(abtest, "bx5522other")
                || StringUtils.equals(abtest, "bx5701other")
                || StringUtils.equals(abtest, "bx5602other")
                || StringUtils.equals(abtest, "bx5603other")
                || StringUtils.equals(abtest, "bx5604other")
                || StringUtils.equals(abtest, "bx5903t3f4")
                || StringUtils.equals(abtest, "bx5622other")
                || StringUtils.equals(abtest, "bx5623other")
                || StringUtils.equals(abtest, "bx6001other")
                || StringUtils.equals(abtest, "bx6002other")
                || StringUtils.equals(abtest, "bx6003other")
                || StringUtils.equals(abtest, "bx6010other")
                || StringUtils.equals(abtest, "bx6005other")
                || StringUtils.equals(abtest, "bx6008other")
                || StringUtils.equals(abtest, "bx6004other")
                || StringUtils.equals(abtest, "bx6024other")
                || StringUtils.equals(abtest, "bx6022other")
                || StringUtils.equals(abtest, "bx6023other")
                || StringUtils.equals(abtest, "bx6027other")
                || StringUtils.equals(abtest, "bx6124lowecpm")
                || StringUtils.equals(abtest, "bx6125lowecpm")
                || StringUtils.equals(abtest, "bx6132other")
                || StringUtils.equals(abtest, "bx6133other")
                || StringUtils.equals(abtest, "bx5933t3f4")) {
            return true;
        }
        return false;
    }

    /**
     * 加载广告
     * 对外使用
     *
     * @param activity
     * @param adConfig
     * @param interstitialAdLoadListener
     */
    public void load(Activity activity, WAdConfig adConfig,
                     PluInterstitialAdLoadListener interstitialAdLoadListener, StrAdInitStatusListener initStatusListener) {
        // Entry point for requesting an ad. It records the caller's objects, resolves the unit id,
        // then passes the ready, loading and no-fill checks in that order before starting the SDK
        // request and its 65-second timeout.
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_inter_two_load_max_3").report();
        }
        // These fields persist after the call; SDK callbacks, onAdHidden auto-reload and
        // clearReloadInterstitialAd all read them later.
        mAdConfig = adConfig;
        mActivity = activity;
        mInterstitialAdLoadListener = interstitialAdLoadListener;
        mInitStatusListener = initStatusListener;
        // The group is re-read on every load, so a change in stored test data takes effect from
        // the next request.
        abtest = VSPUtils.getInstance().getAbTest();

        AptLog.d("TwoOrnInterstitialAdMaxManager,插屏load abtest:" + abtest);
        if (DynamicAdunitIds.isAllowDynamicAdunitIdsByInterstitial()) {
            // Takes the entry at position 2 of the comma-separated server list, falling back to
            // the same position in the config's own id list. The result is copied into the config
            // unless the group fixes unit ids.
            adUnitId = KatAdALMaxAdapter.getSubStringFormMulti(DynamicAdunitIds.getServerInterstitialAdunitIds(), ",", 2);
            if (TextUtils.isEmpty(adUnitId)) {
                adUnitId = KatAdALMaxAdapter.getSubStringFormMulti(mAdConfig.interstitial.max.adUnitId, ",", 2);
            }
            if (!TextUtils.isEmpty(adUnitId) && !KatAdALMaxAdapter.isFixAdUnitId(abtest)) {
                mAdConfig.interstitial.max.adUnitId = adUnitId;
            }
        } else {
            // In fixed-id groups the field starts from the config id, and the bidder branches
            // below may overwrite it through setAdUnitAd.
            if (KatAdALMaxAdapter.isFixAdUnitId(abtest)) {
                adUnitId = mAdConfig.interstitial.max.adUnitId;
            }
            if (KatAdALMaxAdapter.isLoadBidder(abtest) || KatAdALMaxAdapter.getInstance().isFirstBidLoadMoreTwoInter(abtest) || DynamicConfigModelSdk.isLoadBidder()) {
                if (KatAdALMaxAdapter.isLoadTwoInterBidFailLoadOther(abtest)) {
                    setAdUnitAd("ed497dfdd31c95c2");
                } else if (StringUtils.equals(abtest, "bx5102useu")
                        || StringUtils.equals(abtest, "bx5102other")
                        || StringUtils.equals(abtest, "bx5208useu")
                        || StringUtils.equals(abtest, "bx5208other")
                        || StringUtils.equals(abtest, "bx5202useu")
                        || StringUtils.equals(abtest, "bx5202other")
                        || StringUtils.equals(abtest, "bx5205useu")
                        || StringUtils.equals(abtest, "bx5205other")
                        || StringUtils.equals(abtest, "bx5209useu")
                        || StringUtils.equals(abtest, "bx5209other")
                        || StringUtils.equals(abtest, "bx5206useu")
                        || StringUtils.equals(abtest, "bx5206other")
                        || StringUtils.equals(abtest, "bx5207useu")
                        || StringUtils.equals(abtest, "bx5207other")
                        || StringUtils.equals(abtest, "bx5203useu")
                        || StringUtils.equals(abtest, "bx5203other")
                        || (StringUtils.equals(abtest, "bx203201in"))) {
                    setAdUnitAd("f95b3e11b6796c41");
                } else if (StringUtils.equals(abtest, "bx5104us")) {
                    setAdUnitAd("f95b3e11b6796c41");
                } else if (StringUtils.equals(abtest, "bx5103us")) {
                    setAdUnitAd("f95b3e11b6796c41");
                } else {
                    setAdUnitAd("895151391542ccca");
                }
                // The chosen unit is appended to the SDK's disable_b2b_ad_unit_ids extra parameter
                // only when that parameter is already non-empty. The check is a substring test, so
                // an id contained inside another listed id is not added again.
                AppLovinSdk applovin = AppLovinSdk.getInstance(activity);
                AppLovinSdkSettings setting = applovin.getSettings();
                String disable_b2b = setting.getExtraParameters().get("disable_b2b_ad_unit_ids");
                if (StringUtils.isNotEmpty(disable_b2b) && !disable_b2b.contains(getAdUnitAd())) {
                    setting.setExtraParameter("disable_b2b_ad_unit_ids", disable_b2b + "," + getAdUnitAd());
                }
            } else if (KatAdALMaxAdapter.isLoadBidderBy2s(abtest)) {
                setAdUnitAd("03930d4681c96c38");
                AppLovinSdk applovin = AppLovinSdk.getInstance(activity);
                AppLovinSdkSettings setting = applovin.getSettings();
                String disable_b2b = setting.getExtraParameters().get("disable_b2b_ad_unit_ids");
                if (StringUtils.isNotEmpty(disable_b2b) && !disable_b2b.contains(getAdUnitAd())) {
                    setting.setExtraParameter("disable_b2b_ad_unit_ids", disable_b2b + "," + getAdUnitAd());
                }
            } else if (KatAdALMaxAdapter.isFirstHighLoadMoreTwoInter(abtest)) {
                setAdUnitAd("03930d4681c96c38");
                AppLovinSdk applovin = AppLovinSdk.getInstance(activity);
                AppLovinSdkSettings setting = applovin.getSettings();
                String disable_b2b = setting.getExtraParameters().get("disable_b2b_ad_unit_ids");
                if (StringUtils.isNotEmpty(disable_b2b) && !disable_b2b.contains(getAdUnitAd())) {
                    setting.setExtraParameter("disable_b2b_ad_unit_ids", disable_b2b + "," + getAdUnitAd());
                }
            }
        }

        // An ad that is already ready is reported to the caller as a success. It is also logged
        // through loadfail with code 10011, and no new request is made.
        if (isReady()) {
            if (null != interstitialAdLoadListener) {
                interstitialAdLoadListener.onInterstitialLoadSuccess(mAdConfig);
            }

            JSONObject object = new JSONObject();
            try {

                object.put("s_ad_unit", getAdUnitAd());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            loadfail(object, "jsdk=10011 max interstitial ad is ready, not to reload");
            return;
        }

        // Rejects overlapping calls. Without this guard a second loadAd could run while the first
        // is pending and restart the timeout.
        if (isLoading) {
            if (null != interstitialAdLoadListener) {
                interstitialAdLoadListener.onInterstitialLoadFail(getAdUnitAd(), "jsdk=10031 max interstitial ad is loading, this call to load is invalid");
            }
            JSONObject object = new JSONObject();
            try {

                object.put("s_ad_unit", getAdUnitAd());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            loadfail(object, "jsdk=10031 max interstitial ad is loading, this call to load is invalid");
            return;
        }

        // No-fill throttle, skipped when the group cancels it. Example with the older rule: after
        // three NO_FILLs, onAdLoadFailed sets iDecisionTime to now. The next load inside
        // NO_FILL_INTERVAL_NORMAL is rejected here and iWarnNum drops to 0. Once the interval has
        // passed, the request goes through and iDecisionTime is reset to 0 further down.
        if (!KatAdALMaxAdapter.isCancelNoFillJudge(abtest) && !KatAdALMaxAdapter.isCancelInterstitialdNoFillJudge(abtest)) {
            long currentTime = System.currentTimeMillis();
            if (KatAdALMaxAdapter.isSoftNoFillJudge(abtest)) {//软控逻辑2.0
                long currentInterval = (currentTime - iDecisionTime) / 1000;
                AptLog.d("intercept with sequential no_fill and intervalTime=" + 600 + "s, currentInterval=" + currentInterval + "s, maxCount=" + KatAdALMaxAdapter.NO_FILL_MAX_COUNT_SOFT + "，iWarnNum=" + iWarnNum);
                // Soft rule: reject while inside NO_FILL_INTERVAL_MIDDLE of the recorded time, or
                // while the streak is at least NO_FILL_MAX_COUNT_SOFT.
                if (currentTime - iDecisionTime < KatAdALMaxAdapter.NO_FILL_INTERVAL_MIDDLE || iWarnNum >= KatAdALMaxAdapter.NO_FILL_MAX_COUNT_SOFT) {
                    String errorMsg = "jsdk=10021 the user receives Max without filling for " + iWarnNum + " consecutive times, the next valid request needs to wait 600 seconds!";
                    if (null != interstitialAdLoadListener) {
                        interstitialAdLoadListener.onInterstitialLoadFail(getAdUnitAd(), errorMsg);
                    }

                    JSONObject object = new JSONObject();

                    try {
                        object.put("s_ad_unit", getAdUnitAd());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    loadfail(object, errorMsg);
                    // Clearing the streak here means only the time window keeps blocking later
                    // calls.
                    iWarnNum = 0;
                    return;
                }
            } else {//老的30分钟拦截逻辑

                if (currentTime - iDecisionTime < KatAdALMaxAdapter.NO_FILL_INTERVAL_NORMAL || iWarnNum >= 3) {
                    if (null != interstitialAdLoadListener) {
                        interstitialAdLoadListener.onInterstitialLoadFail(getAdUnitAd(), "jsdk=10021 the user receives Max without filling for three consecutive times, the next valid request needs to wait 30 minutes!");
                    }

                    JSONObject object = new JSONObject();

                    try {
                        object.put("s_ad_unit", getAdUnitAd());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    loadfail(object, "jsdk=10021 the user receives Max without filling for three consecutive times, the next valid request needs to wait 30 minutes!");

                    iWarnNum = 0;
                    return;
                }
            }
        }

        // 取消定时器
        if (null != retryTask) {
            handler.removeCallbacks(retryTask);
            retryTask = null;
        }
        // With this flag set, an IllegalArgumentException from building the ad object is
        // swallowed. mInterstitialAd then keeps its previous value and may stay null; in that case
        // listeners and loadAd are skipped, isLoading still becomes true, and the 65-second
        // timeout later reports the failure.
        if (SharedPrefsUtils.isAllowFixBugNewMaxInterstitial()) {
            try {
                getMaxIntersititialAd(activity);
            } catch (IllegalArgumentException e) {
                //创建mInterstitialAd失败时不处理
            }
        } else {
            getMaxIntersititialAd(activity);
        }

        // At most one of these floor rules applies. Example: a last shown eCPM of 2.0 with factor
        // 1.2 calls setPriceCorridors(0, 2.4), which sets the floor to 2.4; the 0 ceiling argument
        // leaves the ceiling untouched.
        if (SessionCorridorHelper.isBusiness6504ExtraSupport()) {
            double ecpm = VSPUtils.getInterLastShowEcpmSince(String.valueOf(VSPUtils.getInstance().getAdwaynum()));
            if (ecpm > 0) {
                double factor = ExtraCorridorHelper.getFloorFactor(adUnitId, 1.0);
                if (AptLog.debug) {
                    AptLog.d("设置地板价系数: " + factor + ", unitId: " + adUnitId + ", abtest: " + abtest);
                }
                setPriceCorridors(0, ecpm * factor);
            }
        } else if (SessionCorridorHelper.isBusiness6502ExtraSupport(abtest)) {
            double ecpm = VSPUtils.getInterLastShowEcpmSince(abtest);
            if (ecpm > 0) {
                double factor = ExtraCorridorHelper.getFloorFactor(adUnitId, 1.0);
                if (AptLog.debug) {
                    AptLog.d("设置地板价系数: " + factor + ", unitId: " + adUnitId + ", abtest: " + abtest);
                }
                setPriceCorridors(0, ecpm * factor);
            }
        } else if (SessionCorridorHelper.isBusiness6503ExtraSupport(abtest)) {
            if (VSPUtils.isInterShowedSince(abtest)) {
                double ecpm = VSPUtils.getInterLastShowEcpmSince(abtest);
                if (ecpm > 0) {
                    double factor = ExtraCorridorHelper.getFloorFactor(adUnitId, 1.0);
                    if (AptLog.debug) {
                        AptLog.d("设置地板价系数: " + factor + ", unitId: " + adUnitId + ", abtest: " + abtest);
                    }
                    setPriceCorridors(0, ecpm * factor);
                }
            }
        } else if (SessionCorridorHelper.isBusiness6424Extra(abtest)) {
            // This local shadows the field, but setPriceCorridors stores any positive value into
            // the field anyway.
            double floorPrice = BusinessCorridorHelper.getCorridorFloorPriceByUnitId1(adUnitId);
            AptLog.d("interstitialAd TwoOrn setPriceCorridorsByServerCorridorMap floorPrice:" + floorPrice);
            if (floorPrice > 0) {
                setPriceCorridors(0, floorPrice);
            }
        }

        // Registered on every load because the object may have just been recreated, and a fresh
        // MaxInterstitialAd carries no listeners.
        if (mInterstitialAd != null) {
            // 注册广告加载监听
            mInterstitialAd.setListener(this);
            // 注册广告收益监听
            mInterstitialAd.setRevenueListener(this);
        }

        // 开始加载广告
        isLoading = true;
        // loadingTime and lastLoadTime mark the request start. readyLoadTime is later turned into
        // the load duration by onAdLoaded.
        loadingTime = System.currentTimeMillis();
        lastLoadTime = System.currentTimeMillis();
        readyLoadTime = System.currentTimeMillis();

        // 申请广告数据打点
        requestActionTrack();
        if (KatAdALMaxAdapter.isOpen3810) {
            requestActionTrack3810();
        }

        //start主导listener超时监听
        startCallBackListenerTask();

        // Ends the no-fill block once a request gets past the throttle, so the next streak starts
        // from a clean time.
        iDecisionTime = 0;
        // A unit id that still contains a delimiter is rejected after the timeout has already
        // started. The timeout and loading state are therefore undone before the failure is
        // reported.
        if (DynamicAdunitIds.isAdunitHasDelimiter(getAdUnitAd())) {
            AptLog.d("插屏load被拦截，原因:" + getAdUnitAd());
            stopCallBackListenerTask();
            isLoading = false;
            loadingTime = 0;
            reportLoadInterstitialFail();
            return;
        }
        // Runs after the floor rules above, so when the server-corridor group applies its floor is
        // the one left on the ad object.
        setPriceCorridorByAbtest(abtest);
        AptLog.d("two adunitid:" + getAdUnitAd());
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(mActivity).onEventKey("s_funnel_sdk_inter_two_load_max_loadad").addParam("adunitid", adUnitId).report();
        }
        // Exceptions from loadAd are swallowed; in that case only the pending timeout will report
        // a failure, 65 seconds later.
        if (mInterstitialAd != null) {
            try {
                mInterstitialAd.loadAd();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Used only when the unit id holds a delimiter. It notifies the load listener and sends a
     * dedicated config report.
     */
    private void reportLoadInterstitialFail() {
        if (null != mInterstitialAdLoadListener) {
            mInterstitialAdLoadListener.onInterstitialLoadFail(getAdUnitAd(), "Interstitial advertising units have special symbols");
        }
        DynamicConfigReportHelper.reportInterstitialLoadFailByHasSymbols(mAdConfig, "Interstitial advertising units have special symbols");
    }

    public void loadSuccess3810(MaxAd ad) {
        ApplovinStatsReportHelper.reportLoadSuccess3810(ad, abtest, mInterstitialAd);
    }

    /**
     * Writes to the same place getAdUnitAd reads: the adUnitId field in fixed-id groups, otherwise
     * the config's interstitial id.
     */
    private void setAdUnitAd(String unit) {
        if (KatAdALMaxAdapter.isFixAdUnitId(abtest)) {
            adUnitId = unit;
        } else {
            mAdConfig.interstitial.max.adUnitId = unit;
        }
    }

    /**
     * For this group, the first call fetches the floor for unit 1 and every later call reuses
     * floorPrice. Example: the first load gets 5.0 from getCorridorFloorPriceByUnitId1. After a
     * failure, onAdLoadFailed sets floorPrice from getCorridorFloorPriceByUnitId2, say 3.0, and
     * the next load applies 3.0. A value of 0 or less leaves the ad's floor parameter unchanged.
     */
    private void setPriceCorridorByAbtest(String abTest) {
        if (KatAdALMaxAdapter.isInterstitialCorridorByServerA1WhenFailA2(abTest)) {
            if (!isUsedServerCorridor) {
                isUsedServerCorridor = true;
                floorPrice = BusinessCorridorHelper.getCorridorFloorPriceByUnitId1(adUnitId);
                AptLog.d("获取服务地板价1 floorPrice=" + floorPrice);
            }
            setPriceCorridors(0, floorPrice);
        }
    }

    /**
     * Reporting only; it is also used for calls that stop before a request, such as the
     * already-ready case, so it does not imply an SDK error.
     */
    private void loadfail(JSONObject object, String loadedFailMsg) {
        if (FunnelReportAction.isAllowReport() && mActivity != null) {
            FunnelReportAction.builder(mActivity).onEventKey("s_funnel_sdk_inter_two_load_max_3_load_fail").addParam("error", loadedFailMsg).addParam("adunitid", adUnitId).report();
        }

        ApplovinStatsReportHelper.reportInterTwoLoadFailTest(object, loadedFailMsg, adUnitId);

    }

    /**
     * 重试广告加载
     */
    public void reloadInterstitialAd() {
        // Retries on adUnitId2 when that id is set and the current object is absent or on another
        // unit; an object is created only when none exists. Unlike load(), neither branch touches
        // isLoading, the timeout or the no-fill throttle. Only the first branch re-registers
        // listeners and resets longStartTime.
        if (mAdConfig.interstitial.max.adUnitId2 != null && (mInterstitialAd == null || !mInterstitialAd.getAdUnitId().equals(mAdConfig.interstitial.max.adUnitId2))) {
            if (mInterstitialAd == null) {

                mInterstitialAd = new MaxInterstitialAd(mAdConfig.interstitial.max.adUnitId2, mActivity);
            }

            // 注册广告加载监听
            mInterstitialAd.setListener(this);
            // 注册广告收益监听
            mInterstitialAd.setRevenueListener(this);

            AptLog.d("当前max插屏重试广告位：" + mInterstitialAd.getAdUnitId());

            longStartTime = SystemClock.elapsedRealtime();
            mInterstitialAd.loadAd();
        } else {
            if (mInterstitialAd != null) {
                AptLog.d("当前max 插屏重试广告位：" + mInterstitialAd.getAdUnitId());
                mInterstitialAd.loadAd();
            }
        }
    }


    @Override
    public void onAdLoaded(MaxAd ad) {
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(mActivity).onEventKey("s_funnel_sdk_inter_show_two_onadloaded").addParam("adunitid", adUnitId).addParam("s_funnel_tsi", SystemClock.elapsedRealtime() - longStartTime).report();
        }

        printWatfallName(ad);


        AptLog.d("clear_load onAdLoaded: maxAd" + ad.toString());
        // Interstitial ad is ready for you to show. mInterstitialAd.isReady() now returns 'true'

        // Reset retry attempt
        AdLogUtils.loadedAdInfoLog(ad, TwoOrnInterstitialAdMaxManager.class.getSimpleName());
        iRetryAttempt = 0;
        isLoading = false;
        loadingTime = 0;
        notConnectNum = 0;
        loadFailMsg = "";
        iWarnNum = 0;
        //stop 主导listerner超时
        stopCallBackListenerTask();
        // Rebuilds intersAdInfo and currentNetWork from this ad so later getters and reports match
        // it.
        WAdConfig config = intersAdInfo(ad);
        if (null != mInterstitialAdLoadListener) {
            // Turns the stored start time into a duration, e.g. a start at 1000 and success at
            // 3500 leaves 2500 ms. This only happens when a load listener is set.
            readyLoadTime = System.currentTimeMillis() - readyLoadTime;

            KatAdALMaxAdapter.iAdunitList.add("adunit3");
            AptLog.d("bx0912list adunit3 load成功，当前list ：" + KatAdALMaxAdapter.iAdunitList);
            mInterstitialAdLoadListener.onInterstitialLoadSuccess(config);
        }
        if (null != mInitStatusListener) {
            mInitStatusListener.adReadyNotify(config);
        }
        ApplovinStatsReportHelper.reportInterTwoLoadSuccess(ad);
        if (KatAdALMaxAdapter.isOpen3810) {
            loadSuccess3810(ad);
        }
        reportAdLoadEndSuccess(ad);
    }

    /**
     * Logs the waterfall name only in debug builds; a null ad is skipped.
     */
    private void printWatfallName(MaxAd ad) {
        if (AptLog.debug) {
            if (ad != null) {
                String network = ad.getWaterfall().getName();
                String adUnit = ad.getAdUnitId();
                AptLog.d("segment测试使用,获取到的adunit:" + adUnit + ",waterfall_name:" + network);
            }
        }
    }

    @Override
    public void onAdLoadFailed(String failedAdUnitId, MaxError error) {
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(mActivity).onEventKey("s_funnel_sdk_inter_show_two_onadloaded_fail").addParam("adunitid", failedAdUnitId).addParam("s_funnel_tsi", SystemClock.elapsedRealtime() - longStartTime).report();
        }

        AptLog.d("error =" + error.getMessage() + ", code =" + error.getCode());
        isLoading = false;
        loadingTime = 0;

        // count是http request返回204次数

        if (error.getCode() == MaxErrorCode.NO_FILL) {
            iWarnNum++;
        } else {
            iWarnNum = 0;
        }

        // For the server-corridor group, the next load's floor switches to the unit-2 server price
        // for the failed unit; setPriceCorridorByAbtest will apply it.
        if (KatAdALMaxAdapter.isInterstitialCorridorByServerA1WhenFailA2(abtest)) {
            floorPrice = BusinessCorridorHelper.getCorridorFloorPriceByUnitId2(failedAdUnitId);
            AptLog.d("失败后 floorPrice=" + floorPrice);
        }

        stopCallBackListenerTask();
        if (null != mInterstitialAdLoadListener) {
            mInterstitialAdLoadListener.onInterstitialLoadFail(failedAdUnitId, error.getMessage());

        }

        // Example: two failures in a row whose message contains "ms.applovin.com" give 1 then 2,
        // and any other failure returns it to 0. The count goes into the failure report.
        if (error.getMessage().contains("ms.applovin.com")) {
            notConnectNum++;
        } else {
            notConnectNum = 0;
        }

        JSONObject object = new JSONObject();

        try {
            object.put("s_ad_load_fail_num_test", String.valueOf(notConnectNum));
            object.put("s_ad_unit", failedAdUnitId);


            loadFailMsg = error.getMessage();
            loadfail(object, error.getMessage());
            reportAdLoadEndFail(error);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // When the streak reaches its limit, the failure time is recorded for load() to enforce.
        // The method then returns before the bidding flag update at the end.
        if (!KatAdALMaxAdapter.isCancelNoFillJudge(abtest) && !KatAdALMaxAdapter.isCancelInterstitialdNoFillJudge(abtest)) {
            if (KatAdALMaxAdapter.isSoftNoFillJudge(abtest)) {//软控逻辑2.0
                AptLog.d("record iDecisionTime and maxCount=" + KatAdALMaxAdapter.NO_FILL_MAX_COUNT_SOFT + "，iWarnNum=" + iWarnNum);
                if (iWarnNum >= KatAdALMaxAdapter.NO_FILL_MAX_COUNT_SOFT) {
                    iRetryAttempt = 0;
                    iDecisionTime = System.currentTimeMillis();
                    AptLog.d("失败code 204已连续" + KatAdALMaxAdapter.NO_FILL_MAX_COUNT_SOFT + "次后续不在重试");
                    return;
                }
            } else {//老逻辑
                if (iWarnNum >= 3) {
                    iRetryAttempt = 0;
                    iDecisionTime = System.currentTimeMillis();
                    return;
                }
            }
        }

        handlerBiddingAdunitShowOrLoadFail();
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(mActivity).onEventKey("s_funnel_sdk_inter_show_two_display").addParam("adunitid", adUnitId).report();
        }

        AdLogUtils.showAdInfoLog(ad, TwoOrnInterstitialAdMaxManager.class.getSimpleName());
        WAdConfig config = intersAdInfo(ad);
        if (null != mInterstitialAdShowListener) {
            mInterstitialAdShowListener.onInterstitialAdShowSuccess(config);
        }
        ApplovinStatsReportHelper.reportInterTwoShowSuccess(ad, sceneIDStr);
        handlerBiddingAdunitShowOrLoadFail();
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        // showStartTime is set only by showWithSceneID, so this duration measures from that
        // method's last showAd call.
        long displayFailedDuration = SystemClock.elapsedRealtime() - showStartTime;
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(mActivity).onEventKey("s_funnel_sdk_inter_show_two_display_fail")
                    .addParam("adunitid", adUnitId).report();
        }
        ApplovinStatsReportHelper.reportInterTwoShowFail(ad, error.getMessage(), sceneIDStr, displayFailedDuration);
        WAdConfig config = intersAdInfo(ad);
        // 判断是否直接展示备用ready广告
        if (Business5309Helper.canShowOtherInterReadyAd(abtest, error.getMessage(), displayFailedDuration)) {
            Business5309Helper.showOtherInterReadyAd(sceneIDStr + "_s_impression_error", mActivity, mInterstitialAdShowListener, error.getMessage(), displayFailedDuration, config.networkName);
        } else {
            if (null != mInterstitialAdShowListener) {
                mInterstitialAdShowListener.onInterstitialAdShowError(config, ad.getAdUnitId() + error.getMessage());
            }
        }
        handlerBiddingAdunitShowOrLoadFail();
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(mActivity).onEventKey("s_funnel_sdk_inter_show_two_click").addParam("adunitid", adUnitId).report();
        }

        WAdConfig config = intersAdInfo(ad);
        if (null != mInterstitialAdShowListener) {
            mInterstitialAdShowListener.onInterstitialAdClicked(config);
        }
        ApplovinStatsReportHelper.reportInterTwoClick(ad, sceneIDStr);
        reportAdClick(ad);
        // When the network name contains the tested substring and adUnitId2 is set, the config's
        // unit id is switched to adUnitId2. Outside fixed-id groups, getAdUnitAd and later loads
        // then use that unit.
        if (ad.getNetworkName().contains("AdMob") && mAdConfig.interstitial.max.adUnitId2 != null) {
            mAdConfig.interstitial.max.adUnitId = mAdConfig.interstitial.max.adUnitId2;
        }
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(mActivity).onEventKey("s_funnel_sdk_inter_show_two_onhidden").addParam("adunitid", adUnitId).report();
        }

        // Interstitial ad is hidden. Pre-load the next ad
        AdLogUtils.closeAdInfoLog(ad, TwoOrnInterstitialAdMaxManager.class.getSimpleName());
        WAdConfig config = intersAdInfo(ad);
        if (null != mInterstitialAdShowListener) {
            mInterstitialAdShowListener.onInterstitialAdClosed(config);
        }
        reportAdShowEnd();
        if (!(KatAdALMaxAdapter.isAutoLoadOnClosed(abtest) || KatAdALMaxAdapter.isInterAutoLoadOnClosed(abtest))) {
            return;
        }

        if (mAdConfig != null && mActivity != null) {
            if (KatAdALMaxAdapter.isBiddingNotAutoLoadOnClosed(abtest) || KatAdALMaxAdapter.isBiddingNotAutoLoadOnClosedByInter(abtest)) {
                return;
            }
            load(mActivity, mAdConfig, mInterstitialAdLoadListener, mInitStatusListener);
            AptLog.d("自动补位：" + ad.getAdUnitId());
        }
    }

    /**
     * Only acts when an ad object exists. It sets the floor parameter to "0" and clears
     * floorPrice; the ceiling parameter is left alone.
     */
    public void clearFloorPriceCorridors() {
        if (mInterstitialAd != null) {
            mInterstitialAd.setExtraParameter("jC7Fp", String.valueOf(0));
            floorPrice = 0;
        }
    }

    /**
     * Values of 0 or less are ignored, so passing 0 leaves that bound as it was rather than
     * clearing it. Example: (0, 2.4) sets only the floor to "2.4" and stores 2.4 in floorPrice;
     * with no ad object nothing changes.
     */
    public void setPriceCorridors(double leftMillon, double rightMillon) {
        if (mInterstitialAd != null) {
            // 天花板
            if (leftMillon > 0) {
                AptLog.d("设置two inter 天花板:" + leftMillon);
                mInterstitialAd.setExtraParameter("mCv4b", String.valueOf(leftMillon));
            }
            // 地板价
            if (rightMillon > 0) {
                AptLog.d("设置two inter 地板价:" + rightMillon);
                mInterstitialAd.setExtraParameter("jC7Fp", String.valueOf(rightMillon));
                floorPrice = rightMillon;
            }
        }
    }

    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        // 收入回调

        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(mActivity).onEventKey("s_funnel_sdk_inter_show_two_onrevenue").addParam("adunitid", adUnitId).report();
        }

        // Advertisement revenues need to be reported
        AdLogUtils.revenueAdInfoLog(ad, TwoOrnInterstitialAdMaxManager.class.getSimpleName());
        WAdConfig config = intersAdInfo(ad);

        // 统计收益
        if (null != mInitStatusListener) {
            mInitStatusListener.adRevenue(config);
        }

        try {
            // "EN" is kept when there is no activity to query the SDK configuration with.
            String countryCode = "EN";
            if (mActivity != null) {
                countryCode = AppLovinSdk.getInstance(mActivity).getConfiguration().getCountryCode();
            }
            if (ad.getRevenue() == -1) {
                return;
            }
            GlDataManager.thinking.adRevenue("appLovin_sdk_ad_revenue", ad.getRevenue(),
                    countryCode, ad.getNetworkName(), ad.getAdUnitId(), ad.getFormat().getLabel(),
                    ad.getNetworkPlacement(), ad.getCreativeId(), ad.getAdReviewCreativeId(), sceneIDStr);
            Map<String, String> appsflycation = new HashMap<>();
            appsflycation.put("country", countryCode);
            // eCPM is revenue times 1000, e.g. 0.0025 becomes 2.5.
            appsflycation.put("ecpm_payload", String.valueOf(ad.getRevenue() * 1000));
            appsflycation.put("ad_plan", "max");
            GlDataManager.appsflyer.adRevenue(appsflycation, ad.getNetworkName(), ad.getRevenue());
        } catch (Exception e) {
            // Any exception in the revenue uploads is itself reported as thinking_upload_error
            // with code 4003.
            ApplovinStatsReportHelper.reportExtracted("thinking_upload_error", e.getMessage(), "4003");
        }

        trackTAICHIifNeed(ad);
    }

    /**
     * 判断如果需要的话，track Firebase 打点
     */
    private void trackTAICHIifNeed(MaxAd ad) {
        // Applies only during the first 90 days since install. Revenue accumulates in
        // J_Revenue_Cache with BigDecimal until the total reaches 0.01. Then both events fire with
        // the total as the value, and the cache goes back to "0.0".
        // Example: 0.006 cached plus 0.005 gives 0.011, so the events fire; 0.004 plus 0.003 gives
        // 0.007, which is stored. A cached string that is not a number throws and is reported
        // through the catch.
        try {
            int yunyingSleepDays = VSPUtils.getInstance().getCurrentDaySinceInstall();
            if (yunyingSleepDays < 90) {
                double cachedRevenue = ad.getRevenue();
                // new BigDecimal(double) keeps the exact binary value; String.valueOf below turns
                // the sum back into a short decimal string before it is cached.
                BigDecimal bD = new BigDecimal(cachedRevenue);
                String cacheVale = VSPUtils.getInstance().getString("J_Revenue_Cache", "0.0");
                BigDecimal bigDecimal2 = new BigDecimal(cacheVale);
                BigDecimal result = bD.add(bigDecimal2);
                double mRevenueCulValue = result.doubleValue();
                AptLog.d("firebase TAICHI：当前revenue：" + cachedRevenue + "，存储revenue：" + mRevenueCulValue);
                if (mRevenueCulValue >= 0.01) {
                    Bundle bundle = new Bundle();
                    bundle.putString("ad_platform", "appLovin");
                    bundle.putString("ad_source", ad.getNetworkName());
                    bundle.putString("ad_format", "interstitialAd");
                    bundle.putString("ad_unit_name", ad.getAdUnitId());
                    bundle.putDouble("value", mRevenueCulValue);
                    bundle.putString("currency", "USD");
                    AptLog.d("firebase TAICHI：" + bundle);
                    GlDataManager.firebase.eventTracking("ad_impression", bundle);
                    GlDataManager.firebase.eventTracking("Total_Ads_Revenue_001", bundle);
                    VSPUtils.getInstance().putString("J_Revenue_Cache", "0.0");
                } else {
                    String resultStr = String.valueOf(mRevenueCulValue);
                    VSPUtils.getInstance().putString("J_Revenue_Cache", resultStr);
                }
                // This event runs in the first 7 days only and carries this ad's own revenue, not
                // the cached total.
                if (VSPUtils.getInstance().getCurrentDaySinceInstall() < 7) {
                    Bundle bundle = new Bundle();
                    bundle.putString("ad_platform", "appLovin");
                    bundle.putString("ad_source", ad.getNetworkName());
                    bundle.putString("ad_format", "interstitialAd");
                    bundle.putString("ad_unit_name", ad.getAdUnitId());
                    bundle.putDouble("value", cachedRevenue);
                    bundle.putString("currency", "USD");
                    GlDataManager.firebase.eventTracking("ad_impression_all", bundle);
                }
            }
        } catch (Exception e) {
            ApplovinStatsReportHelper.reportExtracted("firebase_upload_error", e.getMessage(), "4003");
        }
    }

    /**
     * 判断广告是否加载完成
     *
     * @return
     */
    public Boolean isReady() {
        // False when no ad object exists; otherwise the SDK's own readiness is returned.
        if (null != mInterstitialAd) {
            return mInterstitialAd.isReady();
        }
        return false;
    }

    /**
     * Returns the guard flag that load() checks against overlapping requests.
     */
    public Boolean isLoading() {
        return isLoading;
    }

    @Override
    public String getName() {
        return TwoOrnInterstitialAdMaxManager.class.getSimpleName();
    }


    /**
     * is_ready is 1 only for the exact string "ready"; "load_default" and anything else give 0.
     */
    private void reportAdShowReady(String isReady) {
        JSONObject object = new JSONObject();
        try {
            object.put("ad_type", "s_ad_type_insert");
            object.put("ad_network", currentNetWork);
            object.put("ad_placement", mAdConfig.networkPlacement);
            object.put("ad_unit_id", getAdUnitAd());
            object.put("ad_scene_id", sceneIDStr);
            object.put("is_ready", "ready".equals(isReady) ? 1 : 0);
            AptLog.d("clear3 admax orn inter isReady== is_ready===" + isReady + " isReady()===" + isReady());
            GlDataManager.PrisaVan.hseventTracking("ad_show_ready", object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Also called on the not-ready paths, so showingTime is set even when nothing is displayed.
     */
    private void reportAdShowStart() {
        showingTime = System.currentTimeMillis();

        JSONObject object = new JSONObject();
        try {
            object.put("ad_type", "s_ad_type_insert");
            object.put("ad_network", currentNetWork);
            object.put("ad_placement", mAdConfig.networkPlacement);
            object.put("ad_unit_id", getAdUnitAd());
            object.put("ad_scene_id", sceneIDStr);
            GlDataManager.PrisaVan.hseventTracking("ad_show_start", object);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * show_time is now minus showingTime. If no start was recorded since the last end, showingTime
     * is 0 and show_time equals the current epoch milliseconds. showingTime is zeroed after a
     * successful send.
     */
    private void reportAdShowEnd() {
        JSONObject object = new JSONObject();
        try {
            object.put("show_time", (System.currentTimeMillis() - showingTime));
            object.put("ad_type", "s_ad_type_insert");
            object.put("ad_network", mAdConfig.networkName);
            object.put("ad_placement", mAdConfig.networkPlacement);
            object.put("ad_unit_id", getAdUnitAd());
            object.put("ad_scene_id", sceneIDStr);
            object.put("end_type", "close");
            GlDataManager.PrisaVan.hseventTracking("ad_show_end", object);

            showingTime = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * load_time runs from lastLoadTime. The eCPM is revenue times 1000 rounded half-up to five
     * decimals, e.g. 0.0012345678 gives "1.23457". A missing waterfall reports -1 latency.
     */
    private void reportAdLoadEndSuccess(MaxAd ad) {
        JSONObject object = new JSONObject();
        try {
            List<String> keywords = VSPUtils.getInstance().getKeywords();
            object.put(PeDataSDKEvent.HS_AD_PLAN, PeDataSDKEvent.AD_PLAN_MAX);
            object.put("ad_type", "s_ad_type_insert");
            object.put("load_status", 1);
            object.put("load_time", (System.currentTimeMillis() - lastLoadTime));
            object.put("ad_network", ad.getNetworkName());
            object.put("ad_response_id", ad.getCreativeId());
            object.put("ad_unit_id", ad.getAdUnitId());
            object.put("ad_placement", ad.getPlacement());
            object.put("error_code", 0);
            object.put("ecpm", BigDecimal.valueOf(ad.getRevenue() * 1000).setScale(5, RoundingMode.HALF_UP).toString());
            object.put(PeDataSDKEvent.HS_AD_KEYWORD, keywords == null ? "n" : keywords.toString());
            object.put(PeDataSDKEvent.HS_AD_REQUEST_LATENCY, ad.getRequestLatencyMillis());
            object.put(PeDataSDKEvent.HS_AD_WATERFALL_LATENCY,
                    ad.getWaterfall() == null ? -1 : ad.getWaterfall().getLatencyMillis());

            VSPUtils.getInstance().putAdSegment(object);
            KatAdALMaxAdapter.addFloorPrice(object, floorPrice);

            GlDataManager.PrisaVan.hseventTracking("ad_load_end", object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With no ad available, network, creative and placement come from the stored config, so they
     * describe whatever the config last held.
     */
    private void reportAdLoadEndFail(MaxError error) {
        JSONObject object = new JSONObject();
        try {
            List<String> keywords = VSPUtils.getInstance().getKeywords();
            object.put(PeDataSDKEvent.HS_AD_PLAN, PeDataSDKEvent.AD_PLAN_MAX);
            object.put("ad_type", "s_ad_type_insert");
            object.put("load_status", 0);
            object.put("load_time", (System.currentTimeMillis() - lastLoadTime));
            object.put("ad_network", mAdConfig.networkName);
            object.put("ad_response_id", mAdConfig.adCreateId);
            object.put("ad_unit_id", getAdUnitAd());
            object.put("ad_placement", mAdConfig.networkPlacement);
            object.put(PeDataSDKEvent.HS_AD_KEYWORD, keywords == null ? "n" : keywords.toString());
            object.put(PeDataSDKEvent.HS_AD_REQUEST_LATENCY, error.getRequestLatencyMillis());
            object.put(PeDataSDKEvent.HS_AD_WATERFALL_LATENCY,
                    error.getWaterfall() == null ? -1 : error.getWaterfall().getLatencyMillis());

            VSPUtils.getInstance().putAdSegment(object);
            KatAdALMaxAdapter.addFloorPrice(object, floorPrice);

            GlDataManager.PrisaVan.hseventTracking("ad_load_end", object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清空插屏实例后重新load
     */
    public void clearReloadInterstitialAd() {
        // Only acts if a previous load or show stored the config and activity. Nulling the object
        // forces getMaxIntersititialAd to build a new one during the load.
        if (mAdConfig != null && mActivity != null) {
            mInterstitialAd = null;
            load(mActivity, mAdConfig, mInterstitialAdLoadListener, mInitStatusListener);
        }
    }

    /**
     * Destroys the SDK object but leaves the field set.
     */
    public void destroy() {
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
        }
    }

    /**
     * eCPM of the last ad seen in a callback, e.g. revenue 0.002 gives 2.0; 0 before any callback.
     */
    public double getADeCPM() {
        return intersAdInfo == null ? 0 : intersAdInfo.adRevenue * 1000;
    }

    @Override
    public String getNetworkName() {
        return intersAdInfo == null ? "" : intersAdInfo.networkName;
    }

    @Override
    public WAdConfig getAdInfoConfig() {
        return intersAdInfo;
    }

    public void requestActionTrack() {
        // Sends the retry count to the request report and then the ad_load_start event; load()
        // calls it once per request that passes the checks.
        ApplovinStatsReportHelper.reportInterTwoRequestTest(iRetryAttempt);
        reportAdLoadStart();
    }

    public void requestActionTrack3810() {
        ApplovinStatsReportHelper.reportRequest3810(abtest, mInterstitialAd);
    }

    /**
     * The scene id reported here is whatever the last showWithSceneID set, or "default".
     */
    public void reportAdLoadStart() {
        JSONObject object = new JSONObject();
        try {
            object.put("s_moudle_version", "12.0.1.7_d8a9ea6a");

            object.put("s_ad_plan", "s_ad_plan_max");
            object.put("ad_type", "s_ad_type_insert");
            object.put("ad_network", mAdConfig.networkName);
            object.put("ad_placement", mAdConfig.networkPlacement);
            object.put("ad_unit_id", getAdUnitAd());
            object.put("ad_scene_id", sceneIDStr);

            object.put("pred_ecpm", VSPUtils.getInstance().getInterPreEcpm());
            object.put("keywords", VSPUtils.getInstance().getKeywords());
            VSPUtils.getInstance().putAdSegment(object);

            GlDataManager.PrisaVan.hseventTracking("ad_load_start", object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new info object on each call and caches it in intersAdInfo. A null ad gives only
     * the type and the current unit id. A revenue of -1 is not copied. currentNetWork is also
     * updated here as a side effect.
     */
    public WAdConfig intersAdInfo(MaxAd ad) {
        intersAdInfo = new WAdConfig();
        intersAdInfo.adType = WAdConfig.AdType.interstitialAd;
        if (ad == null) {
            intersAdInfo.adUnitId = getAdUnitAd();
            return intersAdInfo;
        }
        intersAdInfo.adUnitId = ad.getAdUnitId();
        intersAdInfo.networkName = ad.getNetworkName();
        currentNetWork = ad.getNetworkName();
        intersAdInfo.networkPlacement = ad.getNetworkPlacement();
        if (ad.getRevenue() != -1) {
            intersAdInfo.adRevenue = ad.getRevenue();
        }
        //用户价值能力需要的
        intersAdInfo.adCreateReviewId = ad.getAdReviewCreativeId();
        intersAdInfo.adCreateId = ad.getCreativeId();
        return intersAdInfo;
    }


    /**
     * Main-thread handler created in the constructor; it runs the load timeout.
     */
    private final Handler handler;
    /**
     * Counts show attempts made while no ad was ready and none was loading. s_ad_default is added
     * only once the count exceeds 3, i.e. from the fourth such attempt on.
     */
    int defaultTimes = 0;
    int actionnum = 0;
    int readynum = 0;

    public int adwaynum = 9999;
    /**
     * "n" until the first load reads the real group; the id mapping in show and showWithSceneID
     * uses whatever load stored.
     */
    public String abtest = "n";
    /**
     * Set only by showWithSceneID and kept afterwards, so show() and every later report reuse the
     * last scene id.
     */
    public String sceneIDStr = "default";
    String currentNetWork = "";

    /**
     * Stores the caller's objects, maps the unit id for the group and records the scene id, then
     * shows a ready ad or reports why it could not. The mapping changes only the stored id used by
     * reports and later loads, not the unit of an ad already loaded.
     */
    public void showWithSceneID(String sceneID, Activity activity, WAdConfig adConfig, RepInterstitialAdShowListener interstitialAdShowListener, StrAdInitStatusListener initStatusListener) {
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_inter_show_two_scene_id_6").addParam("adunitid", adUnitId).report();
        }

        mActivity = activity;
        mAdConfig = adConfig;
        mInterstitialAdShowListener = interstitialAdShowListener;
        mInitStatusListener = initStatusListener;
        AptLog.d("TwoOrnInterstitialAdMaxManager,插屏showWithSceneID abtest:" + abtest + ",adunitid:" + getAdUnitAd());
        // Checked first, so every later branch runs outside fixed-id groups. There setAdUnitAd
        // writes the config too, which gives the "bx5104us" branch the same effect as the direct
        // assignments.
        if (KatAdALMaxAdapter.isFixAdUnitId(abtest)) {
            // 固定广告位时不修改
        } else if (DynamicAdunitIds.isAllowDynamicAdunitIdsByInterstitial()) {
            if (!TextUtils.isEmpty(adUnitId)) {
                mAdConfig.interstitial.max.adUnitId = adUnitId;
            }
        } else if (KatAdALMaxAdapter.isLoadBidder(abtest) || KatAdALMaxAdapter.getInstance().isFirstBidLoadMoreTwoInter(abtest) || DynamicConfigModelSdk.isLoadBidder()) {
            if (StringUtils.equals("bx5102useu", abtest) || StringUtils.equals("bx5102other", abtest)
                    || StringUtils.equals(abtest, "bx5208useu") || StringUtils.equals(abtest, "bx5208other")
                    || StringUtils.equals(abtest, "bx5202useu") || StringUtils.equals(abtest, "bx5202other")
                    || StringUtils.equals(abtest, "bx5205useu") || StringUtils.equals(abtest, "bx5205other")
                    || StringUtils.equals(abtest, "bx5209useu") || StringUtils.equals(abtest, "bx5209other")
                    || StringUtils.equals(abtest, "bx5206useu") || StringUtils.equals(abtest, "bx5206other")
                    || StringUtils.equals(abtest, "bx5207useu") || StringUtils.equals(abtest, "bx5207other")
                    || StringUtils.equals(abtest, "bx5203useu") || StringUtils.equals(abtest, "bx5203other")
                    || (StringUtils.equals(abtest, "bx203201in"))) {
                mAdConfig.interstitial.max.adUnitId = "f95b3e11b6796c41";
            } else if (StringUtils.equals(abtest, "bx5104us")) {
                setAdUnitAd("f95b3e11b6796c41");
            } else {
                mAdConfig.interstitial.max.adUnitId = "895151391542ccca";
            }
        } else if (KatAdALMaxAdapter.isFirstHighLoadMoreTwoInter(abtest)) {
            mAdConfig.interstitial.max.adUnitId = "03930d4681c96c38";
        } else if (KatAdALMaxAdapter.isLoadTwoInterBidFailLoadOther(abtest)) {
            mAdConfig.interstitial.max.adUnitId = "ed497dfdd31c95c2";
        }

        sceneIDStr = sceneID;

        // Listeners are re-registered before showing so display callbacks reach this instance. The
        // show counter is a static field of OrnInterstitialAdMaxManager shared with that manager.
        if (mInterstitialAd != null && mInterstitialAd.isReady()) {
            mInterstitialAd.setListener(this);
            mInterstitialAd.setRevenueListener(this);
            if (FunnelReportAction.isAllowReport()) {
                FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_inter_show_two_scene_id_6_showad").addParam("adunitid", adUnitId).report();
            }
            showStartTime = SystemClock.elapsedRealtime();
            mInterstitialAd.showAd();
            OrnInterstitialAdMaxManager.showActionInterTimes++;
            ApplovinStatsReportHelper.reportInterTwoShowId(getAdUnitAd(), this.sceneIDStr,
                    OrnInterstitialAdMaxManager.showActionInterTimes, currentNetWork, readyLoadTime);
            reportAdShowReady("ready");
            reportAdShowStart();
        } else {

            if (FunnelReportAction.isAllowReport()) {
                FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_inter_show_two_scene_id_6_no_ready").addParam("adunitid", adUnitId).report();
            }
            // When not ready, the load timeout is cancelled too, unless a load is still in
            // flight.
            if (!isLoading) {
                stopCallBackListenerTask();
            }
            if (null != retryTask) {
                handler.removeCallbacks(retryTask);
                retryTask = null;
            }
            if (null != mInterstitialAdShowListener) {
                mInterstitialAdShowListener.onInterstitialAdShowError(intersAdInfo(null), "max interstitial ad not ready!");
            }

            JSONObject object = new JSONObject();

            // Selects one of two report formats: the remote flag sends a compact object through
            // ApplovinStatsReportHelper, otherwise a full event goes to the thinking tracker.
            boolean isShowRemoteReport = SharedPrefsUtils.isAllowNewReport();
            if (isShowRemoteReport) {
                try {
                    if (isLoading) {
                        object.put("s_ad_ready", "loading");
                        object.put("s_ad_loadingtime", (System.currentTimeMillis() - loadingTime));
                    } else {
                        object.put("s_ad_ready", "default");

                        // Example: the third not-ready, not-loading attempt makes defaultTimes 3
                        // and adds no field; the fourth makes it 4 and adds s_ad_default = 4.
                        defaultTimes++;
                        if (defaultTimes > 3) {
                            object.put("s_ad_default", defaultTimes);
                        }

                        object.put("s_ad_loadingtime", (System.currentTimeMillis() - lastLoadTime));
                        object.put("s_ad_msg", loadFailMsg);

                        object.put("s_ad_loadplan", "plan2");
                    }
                    ApplovinStatsReportHelper.reportInterTwoShowId(object, getAdUnitAd(), sceneIDStr, currentNetWork);

                    reportAdShowReady("load_default");
                    reportAdShowStart();
                } catch (JSONException e) {

                }
            } else {
                try {
                    object.put("s_ad_type", "s_ad_type_insert");
                    object.put("s_ad_unit", getAdUnitAd());
                    object.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
                    object.put("s_ad_sceneid", sceneIDStr);

                    if (isLoading) {
                        object.put("s_ad_ready", "loading");
                        object.put("s_ad_loadingtime", (System.currentTimeMillis() - loadingTime));
                    } else {
                        object.put("s_ad_ready", "default");

                        defaultTimes++;
                        if (defaultTimes > 3) {
                            object.put("s_ad_default", defaultTimes);
                        }

                        object.put("s_ad_loadingtime", (System.currentTimeMillis() - lastLoadTime));
                        object.put("s_ad_msg", loadFailMsg);

                        object.put("s_ad_loadplan", "plan2");
                    }
                    object.put("s_ad_plan", "s_ad_plan_max");
                    object.put("s_net_work", currentNetWork);

                    object.put("s_ad_userway", VSPUtils.getInstance().getString("s_ad_numway", "n"));

                    object.put("s_clod_start_num", VSPUtils.getInstance().getMMKV().getInt("clodStarNum", 0));

                    object.put("game_type", VSPUtils.getInstance().getGame_type());
                    object.put("game_id", VSPUtils.getInstance().getGame_id());

                    // The event name depends on the scene id, and the ad id is added for that
                    // event name.
                    String adShowActionEventName = ApplovinStatsReportHelper.getAdShowActionEventName(sceneIDStr);
                    ApplovinStatsReportHelper.addSAdIdForShow(adShowActionEventName, object);
                    CutRelatedReportHelper.addInterstitialCutRelatedReport(object);
                    GlDataManager.thinking.eventTracking(adShowActionEventName, object);

                    reportAdShowReady("load_default");
                    reportAdShowStart();
                } catch (JSONException e) {

                }
            }
        }
    }

    /**
     * Same id mapping and ready check as showWithSceneID, but the scene id is left unchanged and
     * showStartTime is not recorded. Report calls here pass no scene id, although
     * reportAdShowReady and reportAdShowStart still add the stored sceneIDStr.
     */
    public void show(Activity activity, WAdConfig adConfig, RepInterstitialAdShowListener interstitialAdShowListener, StrAdInitStatusListener initStatusListener) {
        mActivity = activity;
        mAdConfig = adConfig;
        mInterstitialAdShowListener = interstitialAdShowListener;
        mInitStatusListener = initStatusListener;
        AptLog.d("TwoOrnInterstitialAdMaxManager,插屏show abtest:" + abtest);
        if (KatAdALMaxAdapter.isFixAdUnitId(abtest)) {
            // 固定广告位时不修改
        } else if (DynamicAdunitIds.isAllowDynamicAdunitIdsByInterstitial()) {
            if (!TextUtils.isEmpty(adUnitId)) {
                mAdConfig.interstitial.max.adUnitId = adUnitId;
            }
        } else if (KatAdALMaxAdapter.isLoadBidder(abtest) || KatAdALMaxAdapter.getInstance().isFirstBidLoadMoreTwoInter(abtest) || DynamicConfigModelSdk.isLoadBidder()) {
            if (StringUtils.equals("bx5102useu", abtest) || StringUtils.equals("bx5102other", abtest)
                    || StringUtils.equals(abtest, "bx5208useu") || StringUtils.equals(abtest, "bx5208other")
                    || StringUtils.equals(abtest, "bx5202useu") || StringUtils.equals(abtest, "bx5202other")
                    || StringUtils.equals(abtest, "bx5205useu") || StringUtils.equals(abtest, "bx5205other")
                    || StringUtils.equals(abtest, "bx5209useu") || StringUtils.equals(abtest, "bx5209other")
                    || StringUtils.equals(abtest, "bx5206useu") || StringUtils.equals(abtest, "bx5206other")
                    || StringUtils.equals(abtest, "bx5207useu") || StringUtils.equals(abtest, "bx5207other")
                    || StringUtils.equals(abtest, "bx5203useu") || StringUtils.equals(abtest, "bx5203other")
                    || (StringUtils.equals(abtest, "bx203201in"))) {
                mAdConfig.interstitial.max.adUnitId = "f95b3e11b6796c41";
            } else if (StringUtils.equals(abtest, "bx5104us")) {
                setAdUnitAd("f95b3e11b6796c41");
            } else {
                mAdConfig.interstitial.max.adUnitId = "895151391542ccca";
            }
        } else if (KatAdALMaxAdapter.isFirstHighLoadMoreTwoInter(abtest)) {
            mAdConfig.interstitial.max.adUnitId = "03930d4681c96c38";
        } else if (KatAdALMaxAdapter.isLoadTwoInterBidFailLoadOther(abtest)) {
            mAdConfig.interstitial.max.adUnitId = "ed497dfdd31c95c2";
        }
        if (mInterstitialAd != null && mInterstitialAd.isReady()) {
            mInterstitialAd.setListener(this);
            mInterstitialAd.setRevenueListener(this);
            mInterstitialAd.showAd();

            OrnInterstitialAdMaxManager.showActionInterTimes++;
            ApplovinStatsReportHelper.reportInterTwoShow(getAdUnitAd(), OrnInterstitialAdMaxManager.showActionInterTimes, currentNetWork,
                    readyLoadTime);

            reportAdShowReady("ready");
            reportAdShowStart();
        } else {
            // 取消定时器
            if (!isLoading) {
                stopCallBackListenerTask();
            }
            if (null != retryTask) {
                handler.removeCallbacks(retryTask);
                retryTask = null;
            }
            if (null != mInterstitialAdShowListener) {
                mInterstitialAdShowListener.onInterstitialAdShowError(intersAdInfo(null), "max interstitial ad not ready!");
            }

            JSONObject object = new JSONObject();

            boolean isShowRemoteReport = SharedPrefsUtils.isAllowNewReport();
            if (isShowRemoteReport) {
                try {
                    // On this branch the shared counter is raised before the report, so the report
                    // carries the new value.
                    OrnInterstitialAdMaxManager.showActionInterTimes++;
                    if (isLoading) {
                        object.put("s_ad_ready", "loading");
                        object.put("s_ad_loadingtime", (System.currentTimeMillis() - loadingTime));
                    } else {
                        object.put("s_ad_ready", "default");

                        defaultTimes++;
                        if (defaultTimes > 3) {
                            object.put("s_ad_default", defaultTimes);
                        }

                        object.put("s_ad_loadingtime", (System.currentTimeMillis() - lastLoadTime));
                        object.put("s_ad_msg", loadFailMsg);
                    }
                    ApplovinStatsReportHelper.reportInterTwoShow(object, getAdUnitAd(), OrnInterstitialAdMaxManager.showActionInterTimes, currentNetWork);

                    reportAdShowReady("load_default");
                    reportAdShowStart();
                } catch (JSONException e) {

                }
            } else {
                try {
                    object.put("s_ad_type", "s_ad_type_insert");
                    object.put("s_ad_unit", getAdUnitAd());
                    object.put("s_moudle_version", "12.0.1.7_d8a9ea6a");

                    if (isLoading) {
                        object.put("s_ad_ready", "loading");
                        object.put("s_ad_loadingtime", (System.currentTimeMillis() - loadingTime));
                    } else {
                        object.put("s_ad_ready", "default");

                        defaultTimes++;
                        if (defaultTimes > 3) {
                            object.put("s_ad_default", defaultTimes);
                        }

                        object.put("s_ad_loadingtime", (System.currentTimeMillis() - lastLoadTime));
                        object.put("s_ad_msg", loadFailMsg);
                    }

                    // The pre-increment stores the raised counter value, e.g. 5 becomes 6 and 6 is
                    // reported.
                    object.put("s_ad_show_times", ++OrnInterstitialAdMaxManager.showActionInterTimes);
                    object.put("s_ad_plan", "s_ad_plan_max");
                    object.put("s_net_work", currentNetWork);

                    object.put("s_ad_loadplan", "plan2");

                    object.put("s_ad_userway", VSPUtils.getInstance().getString("s_ad_numway", "n"));

                    object.put("s_clod_start_num", VSPUtils.getInstance().getMMKV().getInt("clodStarNum", 0));

                    object.put("s_ad_id", VSPUtils.getInstance().getsAdId());
                    CutRelatedReportHelper.addInterstitialCutRelatedReport(object);

                    object.put("game_type", VSPUtils.getInstance().getGame_type());
                    object.put("game_id", VSPUtils.getInstance().getGame_id());

                    GlDataManager.thinking.eventTracking("s_ad_show_action", object);

                    reportAdShowReady("load_default");
                    reportAdShowStart();
                } catch (JSONException e) {

                }
            }


        }
    }

    /**
     * Uses the clicked ad's own network, placement and unit rather than the stored config.
     */
    private void reportAdClick(MaxAd maxAd) {
        JSONObject object = new JSONObject();
        try {
            object.put("ad_network", maxAd.getNetworkName());
            object.put("ad_type", "s_ad_type_insert");
            object.put("ad_placement", maxAd.getNetworkPlacement());
            object.put("ad_unit_id", maxAd.getAdUnitId());
            object.put("ad_scene_id", sceneIDStr);
            object.put("s_ad_id", VSPUtils.getInstance().getsAdId());
            GlDataManager.PrisaVan.hseventTracking("ad_click", object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Networks that the helper identifies as DT bidding are reported under a fixed label; others
     * use the SDK network name.
     */
    private void reportAdImpressionRevenue(MaxAd maxAd) {
        JSONObject object = new JSONObject();
        try {
            object.put("ad_type", "s_ad_type_insert");
            if (BusinessReportHelper.isContainsDTBidding(maxAd.getNetworkPlacement(), maxAd.getNetworkName())) {
                object.put("ad_network", "DT Exchange Bidding");
            } else {
                object.put("ad_network", maxAd.getNetworkName());
            }
            object.put("ad_placement", maxAd.getNetworkPlacement());
            object.put("ad_unit_id", maxAd.getAdUnitId());
            object.put("ad_scene_id", sceneIDStr);

            object.put("value", maxAd.getRevenue());
            object.put("currency_code", "USD");
            GlDataManager.PrisaVan.hseventTracking("ad_impression_revenue", object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always cancels a previous timeout first, so only one is ever queued. After 65 s the runnable
     * removes itself, marks the timeout, notifies the load listener and clears isLoading so load()
     * is no longer blocked. Nothing here cancels the SDK request itself.
     */
    public void startCallBackListenerTask() {

        stopCallBackListenerTask();

        long millToHandlerMax = TimeUnit.SECONDS.toMillis(65);
        isLoadTimeout = false;
        callBackTask = new Runnable() {
            @Override
            public void run() {
                handler.removeCallbacks(callBackTask);
                callBackTask = null;
                AptLog.d(TAG + ":" + "max插屏广告请求超时");
                isLoadTimeout = true;
                if (null != mInterstitialAdLoadListener) {
                    mInterstitialAdLoadListener.onInterstitialLoadFail(getAdUnitAd(), "jsdk=10041 max request timeout!!! time is 65s");
                }
                isLoading = false;
                loadingTime = 0;

                JSONObject object = new JSONObject();
                try {

                    object.put("s_ad_unit", getAdUnitAd());
                } catch (Exception e) {

                }

                loadfail(object, "jsdk=10041 max request timeout!!! time is 65s");
            }
        };
        handler.postDelayed(callBackTask, millToHandlerMax);
    }

    /**
     * isLoadTimeout is cleared only when a pending task exists. After a timeout has fired it stays
     * true until the next startCallBackListenerTask.
     */
    public void stopCallBackListenerTask() {
        if (callBackTask != null) {
            isLoadTimeout = false;
            handler.removeCallbacks(callBackTask);
            callBackTask = null;
        }
    }

    /**
     * Combines readiness, loading, the last error and the timeout flag into one state through
     * CutRelatedReportHelper.
     */
    public String getAdState() {
        return CutRelatedReportHelper.getAdState(isReady(), isLoading(), loadFailMsg, isLoadTimeout);
    }
}
