/*
 * Keeps one AppLovin MAX interstitial for the whole process and runs its load, show and analytics.
 * load picks an ad unit from the dynamic server list, the A/B-test bucket or the wrapper config.
 * It then refuses the request if an ad is ready, a load is in flight or a no-fill lockout is
 * active, sets optional floor and ceiling prices, arms a 65 s timeout and calls loadAd. The SDK
 * callbacks in this class clear the loading state, forward results to the wrapper listeners, and
 * on failure rotate ad units or schedule backoff retries on the main-looper handler. show and
 * showWithSceneID display a ready ad or report a not-ready attempt.
 */
package com.zaldetec.juggle.ad.almax.type.interstitial;

import android.app.Activity;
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
import com.zaldetec.juggle.ad.almax.AdLogUtils;
import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.ad.almax.base.IBaseAdManager;
import com.zaldetec.juggle.ad.almax.base.StrAdInitStatusListener;
import com.zaldetec.juggle.ad.almax.bean.Corridor;
import com.zaldetec.juggle.ad.almax.business.ApplovinStatsReportHelper;
import com.zaldetec.juggle.ad.almax.business.SharedPrefsUtils;
import com.zaldetec.juggle.ad.almax.business.works.DynamicAdunitIds;
import com.zaldetec.juggle.ad.almax.business.works.DynamicConfigModelSdk;
import com.zaldetec.juggle.ad.almax.business.works.DynamicConfigReportHelper;
import com.zaldetec.juggle.ad.almax.helper.Business5309Helper;
import com.zaldetec.juggle.ad.almax.helper.Business62CorridorPriceMapHelper;
import com.zaldetec.juggle.ad.almax.helper.BusinessCorridorHelper;
import com.zaldetec.juggle.ad.almax.helper.CutRelatedReportHelper;
import com.zaldetec.juggle.ad.almax.helper.SessionCorridorHelper;
import com.zaldetec.juggle.ad.almax.mediation.KatAdALMaxAdapter;
import com.zaldetec.juggle.ad.funnel.report.FunnelReportAction;
import com.zaldetec.juggle.common.utils.AptLog;
import com.zaldetec.juggle.common.utils.JsonBuilder;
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
 * The class is its own MaxAdListener and MaxAdRevenueListener, so load and show register this
 * instance on the MaxInterstitialAd. Every SDK callback therefore reads and writes the same fields
 * the public methods use.
 */
public class OrnInterstitialAdMaxManager implements MaxAdListener, MaxAdRevenueListener, IBaseAdManager {

    private static final String TAG = OrnInterstitialAdMaxManager.class.getSimpleName();

    /**
     * Number of scheduled retries since the last success, capped at 3 in onAdLoadFailed. It is
     * reset by onAdLoaded, by the no-fill lockout and by resetRetryAttempt. load also feeds it
     * into the country floor lookup, so each retry can use a different price tier.
     */
    private volatile int iRetryAttempt = 0;
    /**
     * 初始化获得上下文
     */
    public WAdConfig mAdConfig;
    /**
     * Last activity passed to load, show or showWithSceneID. Retries, auto-load on close and the
     * reload methods reuse it, together with mAdConfig, and they do nothing while either one is
     * null.
     */
    public Activity mActivity = null;
    /**
     * max 插屏实例对象
     */
    private MaxInterstitialAd mInterstitialAd;
    /**
     * wrapper 加载监听
     */
    private PluInterstitialAdLoadListener mInterstitialAdLoadListener;
    /**
     * wrapper 展示监听
     */
    private RepInterstitialAdShowListener mInterstitialAdShowListener;
    private StrAdInitStatusListener mInitStatusListener;

    /**
     * Count of consecutive NO_FILL failures. onAdLoadFailed increments it on NO_FILL and resets it
     * on any other error. load compares it with the no-fill limit and zeroes it when it refuses a
     * request.
     */
    private int iWarnNum = 0;
    /**
     * Wall-clock time at which the no-fill limit was last reached, or 0. Because it starts at 0,
     * the interval test in load passes on the first request, since the current time minus 0 is far
     * larger than any interval.
     */
    private long iDecisionTime = 0;
    /**
     * Uptime at which showWithSceneID called showAd. onAdDisplayFailed measures the time to
     * failure from it. show() does not set it, so after a plain show it still holds the previous
     * scene show's value, or 0.
     */
    private volatile long showStartTime;

    /**
     * Pending backoff reload posted on the handler. It is cleared wherever a new load, a success,
     * a show or a background state supersedes it.
     */
    private Runnable retryTask = null;
    /**
     * 请求回调监听
     */
    private Runnable callBackTask = null;

    /**
     * True from the point load passes its gates until a success, a failure or the timeout. While
     * it is true, load refuses new requests with code 10031.
     */
    Boolean isLoading = false;
    /**
     * Start time of the current load while one is in flight, otherwise 0. A not-ready show reports
     * now minus this value as the time spent loading.
     */
    long loadingTime = 0;
    /**
     * Start time of the most recent load. It is not cleared on completion, so ad_load_end reports
     * load_time against it and a not-ready show reports how long ago the last load began.
     */
    long lastLoadTime = 0;
    long showingTime = 0;
    /**
     * Set to the load start time in load. onAdLoaded then replaces it with the elapsed
     * milliseconds when a load listener is present, and that duration is what a ready show
     * reports.
     */
    long readyLoadTime = 0;
    /**
     * Message of the last load failure, emptied on success. Not-ready shows report it, and
     * getAdState passes it on.
     */
    String loadFailMsg = "";
    /**
     * Uptime just before loadAd. The funnel events in onAdLoaded and onAdLoadFailed report the
     * load duration from it.
     */
    private volatile long longStartTime;

    /**
     * Consecutive failures whose message names the SDK's host. Any other failure message resets it
     * to 0.
     */
    private int notConnectNum = 0;
    /**
     * ad准备好
     */
    public Boolean isReadyState = false;

    /**
     * Unit id used in fixed-unit mode (isFixAdUnitId) and for dynamic server ids. In other modes
     * getAdUnitAd reads the config's unit instead.
     */
    public volatile String adUnitId = "";
    /**
     * 当前使用的广告位序号
     */
    private volatile int currentUnitIdIndex = 0;
    private volatile boolean isFirstLoad = true;
    /**
     * True only after the 65 s timeout fired and until the next timeout is armed or a pending one
     * is stopped. getAdState reports it.
     */
    private boolean isLoadTimeout;
    boolean isReLoad = false;

    /**
     * Not-ready shows made while no load was running. It only grows, and reports include it once
     * it exceeds 3.
     */
    int defaultTimes = 0;
    /**
     * Last floor price sent to the SDK, or 0 after a cancelled session floor. Both ad_load_end
     * reports attach it.
     */
    private volatile double floorPrice;
    /**
     * wrapper adConfig info
     */
    WAdConfig intersAdInfo;
    /**
     * 插屏展示次数
     */
    static int showActionInterTimes = 0;
    /**
     * cj 相关
     */
    CjInfo cjInfo;

    int actionnum = 0;
    int readynum = 0;

    public int adwaynum = 9999;

    public String abtest = "n";
    public String sceneIDStr = "default";

    /**
     * Network name of the most recent ad passed to intersAdInfo. It stays set across loads until
     * another ad replaces it.
     */
    String currentNetWork = "";

    /**
     * Bound to the main looper whatever thread builds the singleton, so retry and timeout
     * runnables always run on the main thread.
     */
    private final Handler handler;

    /**
     * If the first getInstance call comes from a worker thread without a looper, one is prepared
     * for that thread. The handler itself still uses the main looper.
     */
    private OrnInterstitialAdMaxManager() {
        if (!PoUtils.isMainThread()) {
            // 子线程处理，需要添加上一句
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
        }
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * The holder class is initialised on first access, which gives lazy, thread-safe creation of
     * the single instance without locking.
     */
    public static OrnInterstitialAdMaxManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final OrnInterstitialAdMaxManager INSTANCE = new OrnInterstitialAdMaxManager();
    }

    /**
     * max 插屏加载
     *
     * @param activity               请求的上下文
     * @param interstitialAdWapper   请求的实体
     * @param interstitialAdListener 请求的结果的回调
     */
    public void load(final Activity activity, final WAdConfig interstitialAdWapper,
                     final PluInterstitialAdLoadListener interstitialAdListener, StrAdInitStatusListener initStatusListener) {
        // The context and listeners are stored first because every later callback, retry and
        // reload reads them from fields. The abtest value read here drives unit choice, the
        // no-fill gate, floor prices and rotation for this load and for the callbacks that follow.
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_inter_load_max_3").report();
        }
        this.mAdConfig = interstitialAdWapper;
        this.mActivity = activity;
        this.mInterstitialAdLoadListener = interstitialAdListener;
        this.mInitStatusListener = initStatusListener;
        abtest = VSPUtils.getInstance().getAbTest();
        if (AptLog.debug) AptLog.d(TAG, "OrnInterstitialAdMaxManager,插屏load abtest:" + abtest);
        // Dynamic mode takes the first comma-separated entry of the server list, then the first
        // entry of the config's unit string when the server list is empty. In modes other than
        // fixed-unit, the choice is also written back into the config so later reads see it.
        if (DynamicAdunitIds.isAllowDynamicAdunitIdsByInterstitial()) {
            // 动态更新广告位
            adUnitId = KatAdALMaxAdapter.getSubStringFormMulti(DynamicAdunitIds.getServerInterstitialAdunitIds(), ",", 0);
            if (TextUtils.isEmpty(adUnitId)) {
                adUnitId = KatAdALMaxAdapter.getSubStringFormMulti(mAdConfig.interstitial.max.adUnitId, ",", 0);
            }
            if (!TextUtils.isEmpty(adUnitId) && !KatAdALMaxAdapter.isFixAdUnitId(abtest)) {
                mAdConfig.interstitial.max.adUnitId = adUnitId;
            }
        } else {
            // Without dynamic ids, fixed-unit mode seeds adUnitId from the config. setAdUnitAd
            // then overwrites either adUnitId in fixed-unit mode or the config's unit otherwise.
            if (KatAdALMaxAdapter.isFixAdUnitId(abtest)) {
                adUnitId = mAdConfig.interstitial.max.adUnitId;
            }
            // 根据abtest设置广告位
            if (KatAdALMaxAdapter.isLoadBidder(abtest) || DynamicConfigModelSdk.isLoadBidder()) {
                if (StringUtils.equals(abtest, "bx4405") || StringUtils.equals(abtest, "bx4405us")
                        || StringUtils.equals(abtest, "bx4405eu") || StringUtils.equals(abtest, "bx4405jkc")) {
                    setAdUnitAd("d71aa03382fef9b5");
                } else if (StringUtils.equals(abtest, "bx4403") || StringUtils.equals(abtest, "bx4404")) {
                    setAdUnitAd("cae9f14ac117903d");
                } else if (StringUtils.equals(abtest, "bx4603us") || StringUtils.equals(abtest, "bx4603other")
                        || StringUtils.equals(abtest, "bx4605us") || StringUtils.equals(abtest, "bx4605other")
                        || StringUtils.equals(abtest, "bx4609us") || StringUtils.equals(abtest, "bx4609other")
                        || StringUtils.equals(abtest, "bx4805us") || StringUtils.equals(abtest, "bx4805other")
                        || StringUtils.equals(abtest, "bx4807us") || StringUtils.equals(abtest, "bx4807other")
                        || StringUtils.equals(abtest, "bx4808us") || StringUtils.equals(abtest, "bx4808other")
                        || StringUtils.equals(abtest, "bx4902us") || StringUtils.equals(abtest, "bx4902other")
                        || StringUtils.equals(abtest, "bx4904us") || StringUtils.equals(abtest, "bx4904nous")
                        || StringUtils.equals(abtest, "bx4909us") || StringUtils.equals(abtest, "bx4909other")
                        || DynamicConfigModelSdk.isSetInterstitailOrnAdunitBycae9f14ac117903d()) {
                    setAdUnitAd("cae9f14ac117903d");
                } else if (StringUtils.equals(abtest, "bx4902us_bx5026") || StringUtils.equals(abtest, "bx4902other_bx5026")
                        || StringUtils.equals(abtest, "bx4902us_bx5027") || StringUtils.equals(abtest, "bx4902other_bx5027")
                        || StringUtils.equals(abtest, "bx4902us_bx5028") || StringUtils.equals(abtest, "bx4902other_bx5028")
                ) {
                    setAdUnitAd("33a1b6ea47f679a2");
                } else if (StringUtils.equals(abtest, "bx4902us_bx4908") || StringUtils.equals(abtest, "bx4902other_bx4908")
                        || StringUtils.equals(abtest, "bx4908other") || StringUtils.equals(abtest, "bx4968_bx4966")
                        || StringUtils.equals(abtest, "bx4968_bx4966_bx5025")) {
                    setAdUnitAd("9086d2987c5e20ff");
                } else if (StringUtils.equals(abtest, "bx4907us") || StringUtils.equals(abtest, "bx4907other")) {
                    setAdUnitAd("33a1b6ea47f679a2");
                } else if (StringUtils.equals(abtest, "bx4612us") || StringUtils.equals(abtest, "bx4612other")
                        || StringUtils.equals(abtest, "bx4613us") || StringUtils.equals(abtest, "bx4613other")
                        || StringUtils.equals(abtest, "bx4810us") || StringUtils.equals(abtest, "bx4810other")
                        || DynamicConfigModelSdk.isSetInterstitailOrnAdunitBy9086d2987c5e20ff()) {
                    setAdUnitAd("9086d2987c5e20ff");
                } else if (StringUtils.equals(abtest, "bx4806us") || StringUtils.equals(abtest, "bx4806other")) {
                    // These buckets split by connection type: one unit when the network check
                    // passes, another otherwise.
                    if (KatAdALMaxAdapter.isStartWifi5G4G()) {// 分策略测试 wifi用  cae9；4g用d7
                        setAdUnitAd("cae9f14ac117903d");
                    } else {
                        setAdUnitAd("d71aa03382fef9b5");
                    }
                } else if (StringUtils.equals(abtest, "bx4903us") || StringUtils.equals(abtest, "bx4903other")) {
                    if (KatAdALMaxAdapter.isStartWifi5G4G()) {// 分策略测试 wifi用  cae9；4g用f95b
                        setAdUnitAd("cae9f14ac117903d");
                    } else {
                        setAdUnitAd("f95b3e11b6796c41");
                    }
                } else if (StringUtils.equals(abtest, "bx4809us") || StringUtils.equals(abtest, "bx4809other")) {
                    setAdUnitAd("33a1b6ea47f679a2");
                } else if (StringUtils.equals(abtest, "bx5022us") || StringUtils.equals(abtest, "bx5022other")
                        || StringUtils.equals(abtest, "bx5104us")
                        || StringUtils.equals(abtest, "bx5203useu") || StringUtils.equals(abtest, "bx5203other")
                        || StringUtils.equals(abtest, "bx5204useu") || StringUtils.equals(abtest, "bx5204other")
                        || StringUtils.equals(abtest, "bx5301other") || StringUtils.equals(abtest, "bx5301useu") || StringUtils.equals(abtest, "bx5301jkc")
                        || StringUtils.equals(abtest, "bx5316other") || StringUtils.equals(abtest, "bx5316useu") || StringUtils.equals(abtest, "bx5316jkc")
                        || StringUtils.equals(abtest, "bx5401") || StringUtils.equals(abtest, "bx5408") || StringUtils.equals(abtest, "bx5402")
                ) {
                    setAdUnitAd("03930d4681c96c38");
                } else if (StringUtils.equals(abtest, "bx5024us") || StringUtils.equals(abtest, "bx5024other")
                        || StringUtils.equals(abtest, "bx5024us_bx5029") || StringUtils.equals(abtest, "bx5024other_bx5029")
                        || StringUtils.equals(abtest, "bx5102useu") || StringUtils.equals(abtest, "bx5102other")
                        || StringUtils.equals(abtest, "bx5208useu") || StringUtils.equals(abtest, "bx5208other")
                        || StringUtils.equals(abtest, "bx5202useu") || StringUtils.equals(abtest, "bx5202other")
                        || StringUtils.equals(abtest, "bx5205useu") || StringUtils.equals(abtest, "bx5205other")
                        || StringUtils.equals(abtest, "bx5209useu") || StringUtils.equals(abtest, "bx5209other")
                        || StringUtils.equals(abtest, "bx5103us") || StringUtils.equals(abtest, "bx5103other")
                        || StringUtils.equals(abtest, "bx203201in")
                ) {
                    setAdUnitAd("cae9f14ac117903d");
                } else if (StringUtils.equals(abtest, "bx5206useu") || StringUtils.equals(abtest, "bx5206other")
                        || StringUtils.equals(abtest, "bx5207useu") || StringUtils.equals(abtest, "bx5207other")
                ) {
                    setAdUnitAd("33a1b6ea47f679a2");
                } else {
                    setAdUnitAd("7526997d3b69a67f");
                }
            } else if (KatAdALMaxAdapter.isLoadBidderBy2s(abtest)) {
                setAdUnitAd("cae9f14ac117903d");
            } else if (StringUtils.equals(abtest, "bx4804t1") || StringUtils.equals(abtest, "bx4804other")) {
                setAdUnitAd("cae9f14ac117903d");
            }
            // This check runs after the whole chain, so a matching bucket overrides any unit
            // chosen above.
            if (KatAdALMaxAdapter.isFirstHighLoadMoreTwoInter(abtest)) {
                setAdUnitAd("d71aa03382fef9b5");
            }
        }
        // An ad that is already ready is reported to the listener as a success without a new
        // request. A 10011 load-fail event is still logged so the skipped request is counted.
        if (isReady()) {
            if (mInterstitialAdLoadListener != null) {
                isReadyState = true;
                mInterstitialAdLoadListener.onInterstitialLoadSuccess(interstitialAdWapper);
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("s_ad_unit", getAdUnitAd(interstitialAdWapper.interstitial.max.adUnitId));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String errorMsg = "jsdk=10011 max interstitial ad is ready, not to reload";
            loadfail(jsonObject, errorMsg);
            return;
        }
        // A second load while one is running is refused with a listener failure and a 10031
        // report. The running request stays untouched.
        if (isLoading) {
            if (mInterstitialAdLoadListener != null) {
                mInterstitialAdLoadListener.onInterstitialLoadFail(getAdUnitAd(interstitialAdWapper.interstitial.max.adUnitId), "jsdk=10031 max interstitial ad is loading, this call to load is invalid");
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("s_ad_unit", getAdUnitAd(interstitialAdWapper.interstitial.max.adUnitId));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String errorMsg = "jsdk=10031 max interstitial ad is loading, this call to load is invalid";
            loadfail(jsonObject, errorMsg);
            return;
        }
        // No-fill lockout trace: onAdLoadFailed stamps iDecisionTime once the count hits the
        // limit. The next load is refused by the count test and zeroes iWarnNum. Later loads are
        // refused by the interval test until the interval has passed since the stamp. The first
        // accepted load then zeroes iDecisionTime.
        if (!KatAdALMaxAdapter.isCancelNoFillJudge(abtest) && !KatAdALMaxAdapter.isCancelInterstitialdNoFillJudge(abtest)) {
            long lCurrentLoadTime = System.currentTimeMillis();
            if (KatAdALMaxAdapter.isSoftNoFillJudge(abtest)) {
                if (AptLog.debug)
                    AptLog.d(TAG, "intercept with sequential no_fill and intervalTime=" + 600 + "s, currentInterval=" + (lCurrentLoadTime - iDecisionTime) / 1000 + "s" + ", maxCount=" + KatAdALMaxAdapter.NO_FILL_MAX_COUNT_SOFT + "，iWarnNum=" + iWarnNum);
                // The soft variant uses NO_FILL_INTERVAL_MIDDLE and NO_FILL_MAX_COUNT_SOFT instead
                // of the normal interval and the fixed limit of 3.
                if (lCurrentLoadTime - iDecisionTime < KatAdALMaxAdapter.NO_FILL_INTERVAL_MIDDLE || iWarnNum >= KatAdALMaxAdapter.NO_FILL_MAX_COUNT_SOFT) {
                    String errorMsg = "jsdk=10021 the user receives Max without filling for " + iWarnNum + " consecutive times, the next valid request needs to wait 600 seconds!";
                    if (mInterstitialAdLoadListener != null) {
                        mInterstitialAdLoadListener.onInterstitialLoadFail(getAdUnitAd(interstitialAdWapper.interstitial.max.adUnitId), errorMsg);
                    }
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("s_ad_unit", getAdUnitAd(interstitialAdWapper.interstitial.max.adUnitId));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    loadfail(jsonObject, errorMsg);
                    iWarnNum = 0;
                    return;
                }
            } else {
                if (lCurrentLoadTime - iDecisionTime < KatAdALMaxAdapter.NO_FILL_INTERVAL_NORMAL || iWarnNum >= 3) { // 两次之间的时间不能小于半小时
                    String errorMsg = "jsdk=10021 the user receives Max without filling for three consecutive times, the next valid request needs to wait 30 minutes!";
                    if (mInterstitialAdLoadListener != null) {
                        mInterstitialAdLoadListener.onInterstitialLoadFail(getAdUnitAd(interstitialAdWapper.interstitial.max.adUnitId), errorMsg);
                    }
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("s_ad_unit", getAdUnitAd(interstitialAdWapper.interstitial.max.adUnitId));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    loadfail(jsonObject, errorMsg);
                    iWarnNum = 0;
                    return;
                }
            }
        }

        // Rotation must run before the instance is created, because it nulls mInterstitialAd
        // whenever the unit changes. getMaxIntersititialAd then builds a new instance for the new
        // unit id.
        changeIdByAbtestOnLoad();

        // When the SharedPrefsUtils flag is on, an IllegalArgumentException from creating the SDK
        // instance is swallowed. mInterstitialAd may then stay null, and the listener, floor and
        // loadAd steps below are skipped.
        if (SharedPrefsUtils.isAllowFixBugNewMaxInterstitial()) {
            try {
                getMaxIntersititialAd(mActivity);
            } catch (IllegalArgumentException e) {
                // 创建实例失败时忽略
            }
        } else {
            getMaxIntersititialAd(mActivity);
        }
        // 根据abTest设置地板价
        if (KatAdALMaxAdapter.isInterSetCorridorFloorBy6427USEU(abtest)) {
            setPriceCorridorsBy6427EUInter();
        } else if (KatAdALMaxAdapter.isInterSetCorridorFloorBy6428(abtest)) {
            if (VSPUtils.isInterShowedSince(abtest) && DynamicAdunitIds.isAllowDynamicAdunitIdsByInterstitial()) {
                String mainAdUnitId = KatAdALMaxAdapter.getSubStringFormMulti(DynamicAdunitIds.getServerInterstitialAdunitIds(), ",", 0);
                String extraAdUnitId = KatAdALMaxAdapter.getSubStringFormMulti(DynamicAdunitIds.getServerAddInterstitialAdunitIds(), ",", 0);
                if (!TextUtils.isEmpty(mainAdUnitId) && StringUtils.equals(adUnitId, mainAdUnitId)
                        || !TextUtils.isEmpty(extraAdUnitId) && StringUtils.equals(adUnitId, extraAdUnitId)) {
                    double lastEcpm = VSPUtils.getInterLastShowEcpmSince(abtest);
                    double corridorPrice = BusinessCorridorHelper.getCorridorFloorFactorByUnitId(adUnitId);
                    if (AptLog.debug)
                        AptLog.d(TAG, "设置地板价系数: " + corridorPrice + ", unitId: " + adUnitId + ", abtest: " + abtest);
                    setPriceCorridors(0, lastEcpm * corridorPrice);
                }
            }
        } else if (SessionCorridorHelper.isSetSessionCorridor(abtest)) {
            // Cancelling the session corridor sends an explicit floor of "0" and records 0.
            // Otherwise the stored corridor applies only when its unit id equals the unit being
            // loaded.
            if (SessionCorridorHelper.isCancelSessionFloorCorridor() && (mInterstitialAd != null)) {
                mInterstitialAd.setExtraParameter("jC7Fp", String.valueOf(0));
                floorPrice = 0;
            } else {
                Corridor corridor = SessionCorridorHelper.getInterstitialCorridor();
                if (corridor != null && adUnitId.equals(corridor.getUnitId())) {
                    setPriceCorridors(corridor.getHighPrice(), corridor.getLowPrice());
                }
            }
        } else if (KatAdALMaxAdapter.isSetInterstitialCorridorByCountryParam(abtest)) {
            // The retry count is passed so each retry can look up the next price tier.
            setPriceCorridorsByCountryParam(iRetryAttempt);
        }

        // Listeners are registered after the possible re-creation above, so a fresh instance also
        // reports back to this manager.
        if (mInterstitialAd != null) {
            mInterstitialAd.setListener(this);
            mInterstitialAd.setRevenueListener(this);
        }
        // From here on load is committed: the three timestamps start, request events go out and
        // the 65 s timeout is armed before any early return.
        isLoading = true;
        loadingTime = System.currentTimeMillis();
        lastLoadTime = System.currentTimeMillis();
        readyLoadTime = System.currentTimeMillis();
        requestActionTrack();
        if (KatAdALMaxAdapter.isOpen3810) {
            requestActionTrack3810(false);
        }
        startCallBackListenerTask();

        // Clears the no-fill stamp, so the interval test allows the next load unless a new lockout
        // begins.
        iDecisionTime = 0;
        // A pending backoff retry is dropped because this load replaces it. Otherwise two requests
        // could overlap.
        if (retryTask != null) {
            handler.removeCallbacks(retryTask);
            retryTask = null;
        }

        // This check runs after isLoading is set and the 65 s timeout is armed, and it clears
        // both before it returns.
        if (DynamicAdunitIds.isAdunitHasDelimiter(getAdUnitAd())) {
            String errorMsg = "插屏load被拦截，原因:" + getAdUnitAd();
            if (AptLog.debug) AptLog.e(TAG, errorMsg);
            stopCallBackListenerTask();
            isLoading = false;
            loadingTime = 0;
            reportLoadInterstitialFail();
            return;
        }
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(mActivity).onEventKey("s_funnel_sdk_inter_load_max_4").addParam("adunitid", adUnitId).report();
        }
        if (AptLog.debug) AptLog.d(TAG, "orn adunitid:" + getAdUnitAd());
        // Exceptions from loadAd are swallowed. In that case isLoading stays true until the 65 s
        // timeout releases it.
        if (mInterstitialAd != null) {
            if (FunnelReportAction.isAllowReport()) {
                FunnelReportAction.builder(mActivity).onEventKey("s_funnel_sdk_inter_load_max_loadad").addParam("adunitid", adUnitId).report();
            }
            longStartTime = SystemClock.elapsedRealtime();
            try {
                mInterstitialAd.loadAd();
            } catch (Exception e) {
                // 加载异常时忽略
            }
        }
    }

    /**
     * load成功时3.8.10 api
     *
     * @param maxAd 信息
     */
    public void loadSuccess3810(MaxAd maxAd) {
        ApplovinStatsReportHelper.reportLoadSuccess3810(maxAd, abtest, mInterstitialAd);
    }

    /**
     * adunitId 根据abtest，更改ID加载 --- load情况下
     */
    private void changeIdByAbtestOnLoad() {
        // Sets the rotation slot before creating the instance. In first-load bidding4 mode the
        // very first load jumps to slot 2. In load-fail-and-close mode the first load, or any slot
        // above 2, moves to slot 1. Slot 1 maps to the first extra unit and slot 2 to the second;
        // otherwise the slot returns to 0 and the main unit.
        if (KatAdALMaxAdapter.isInterstitialFirstLoadBidding4(abtest) && isFirstLoad) {
            isFirstLoad = false;
            currentUnitIdIndex = 2;
        }
        if (KatAdALMaxAdapter.isInterstitialChangeIdByLoadFailAndClose(abtest)
                && (isFirstLoad || (currentUnitIdIndex > 2))) {
            isFirstLoad = false;
            currentUnitIdIndex = 1;
        }
        if (KatAdALMaxAdapter.isInterstitialChangeIdTwiceWhenFailed(abtest)
                || KatAdALMaxAdapter.isInterstitialChangeIdByLoadFailAndClose(abtest)) {
            if (currentUnitIdIndex == 1) {
                mInterstitialAd = null;
                // When the extra dynamic list is empty, adUnitId keeps its previous value and only
                // an error event is sent. The instance was already nulled, so it is rebuilt with
                // that previous unit.
                if (KatAdALMaxAdapter.isInterstitialUseAddDynamicIds(abtest)) {
                    String serverAddInterstitialUnit3 = KatAdALMaxAdapter.getSubStringFormMulti(DynamicAdunitIds.getServerAddInterstitialAdunitIds(), ",", 0);
                    if (StringUtils.isNotEmpty(serverAddInterstitialUnit3)) {
                        this.adUnitId = serverAddInterstitialUnit3;
                    } else {
                        String errorMsg = "interstitial unit3 is null";
                        ApplovinStatsReportHelper.reportExtracted("dynamic_ids_error", errorMsg, "6407");
                    }
                } else {
                    this.adUnitId = "7fc18d4bd83d180c";
                }
            } else if (currentUnitIdIndex == 2) {
                mInterstitialAd = null;
                if (KatAdALMaxAdapter.isInterstitialUseAddDynamicIds(abtest)) {
                    String serverAddInterstitialUnit4 = KatAdALMaxAdapter.getSubStringFormMulti(DynamicAdunitIds.getServerAddInterstitialAdunitIds(), ",", 1);
                    if (StringUtils.isNotEmpty(serverAddInterstitialUnit4)) {
                        this.adUnitId = serverAddInterstitialUnit4;
                    } else {
                        String errorMsg = "interstitial unit4 is null";
                        ApplovinStatsReportHelper.reportExtracted("dynamic_ids_error", errorMsg, "6407");
                    }
                } else {
                    this.adUnitId = "f95b3e11b6796c41";
                }
            } else {
                // Back on the main unit, an existing instance is dropped only if it was built for
                // a different, non-empty unit id. An instance for the same unit is kept and
                // reused.
                currentUnitIdIndex = 0;
                adUnitId = KatAdALMaxAdapter.getSubStringFormMulti(DynamicAdunitIds.getServerInterstitialAdunitIds(), ",", 0);
                if (TextUtils.isEmpty(adUnitId)) {
                    adUnitId = KatAdALMaxAdapter.getSubStringFormMulti(mAdConfig.interstitial.max.adUnitId, ",", 0);
                }
                if (mInterstitialAd != null) {
                    try {
                        if (StringUtils.isNotEmpty(adUnitId) && !adUnitId.equals(mInterstitialAd.getAdUnitId())) {
                            mInterstitialAd = null;
                        }
                    } catch (Exception e) {
                        // 忽略
                    }
                }
            }
        }
    }

    /**
     * InterstitialAd
     *
     * @param activity
     */
    private void getMaxIntersititialAd(Activity activity) {
        // Builds the SDK instance only when none exists, or when the config's isInterReset flag
        // asks for a fresh one; the flag is cleared once used. Dynamic mode uses adUnitId, but an
        // empty adUnitId falls through to getAdUnitAd().
        if (DynamicAdunitIds.isAllowDynamicAdunitIdsByInterstitial() && !TextUtils.isEmpty(adUnitId)) {
            if (AptLog.debug)
                AptLog.d(TAG, "max 开始请求 adUnitId......" + adUnitId);
            if (mInterstitialAd == null) {
                mInterstitialAd = new MaxInterstitialAd(adUnitId, activity);
            } else if (mAdConfig.interstitial.max.isInterReset) {
                mInterstitialAd = new MaxInterstitialAd(adUnitId, activity);
                mAdConfig.interstitial.max.isInterReset = false;
            }
        } else {
            if (AptLog.debug) AptLog.d(TAG, "max 开始请求......" + getAdUnitAd());
            if (mInterstitialAd == null) {
                mInterstitialAd = new MaxInterstitialAd(getAdUnitAd(), activity);
            } else if (mAdConfig.interstitial.max.isInterReset) {
                mInterstitialAd = new MaxInterstitialAd(getAdUnitAd(), activity);
                mAdConfig.interstitial.max.isInterReset = false;
            }
        }
    }

    /**
     * 根据国家参数设置地板价
     *
     * @param retryAttempt 重试次数
     */
    private void setPriceCorridorsByCountryParam(int retryAttempt) {
        // The tier requested is retryAttempt + 1, so the first load asks for tier 1 and the third
        // retry for tier 4. A positive price sets the floor, 0 sends an explicit "0", and a
        // negative price leaves the SDK parameters unchanged. floorPrice keeps whatever the helper
        // returned.
        floorPrice = Business62CorridorPriceMapHelper.getPrice(WAdConfig.AdType.interstitialAd, retryAttempt + 1);
        if (AptLog.debug)
            AptLog.d(TAG, "interstitialAd setPriceCorridorsByCountryParam floorPrice:" + floorPrice);
        if (floorPrice > 0) {
            setPriceCorridors(0, floorPrice);
        } else if ((floorPrice == 0) && (mInterstitialAd != null)) {
            mInterstitialAd.setExtraParameter("jC7Fp", String.valueOf(0));
        }
    }

    /**
     * 清空插屏实例后重新load
     */
    public void clearReloadInterstitialAd() {
        // Dropping the instance forces getMaxIntersititialAd to build a new one. load then runs
        // all the usual gates, so a ready or loading state still refuses the request.
        if ((mAdConfig != null) && (mActivity != null)) {
            mInterstitialAd = null;
            if ((mAdConfig != null) && (mActivity != null)) {
                load(mActivity, mAdConfig, mInterstitialAdLoadListener, mInitStatusListener);
                isReLoad = true;
            }
        }
    }

    public void destroy() {
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
        }
    }

    public Boolean isLoading() {
        return isLoading;
    }

    /**
     * False while no instance exists, which is the case before the first load and after rotation
     * or clearReloadInterstitialAd drops it.
     */
    public Boolean isReady() {
        if (mInterstitialAd != null) {
            return mInterstitialAd.isReady();
        }
        return false;
    }

    /**
     * 展示插屏广告
     *
     * @param mActivity
     * @param mAdConfig
     * @param listener
     */
    public void show(Activity mActivity, WAdConfig mAdConfig, RepInterstitialAdShowListener listener, StrAdInitStatusListener initStatusListener) {
        // Show stores its own context and listeners, which later display, click, close and revenue
        // callbacks use. The bucket branches below only rewrite the config's unit id. The instance
        // that was already loaded keeps its unit, so the rewrite changes what getAdUnitAd reports
        // and what a later load starts from.
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(mActivity).onEventKey("s_funnel_sdk_inter_show_max_5").addParam("adunitid", adUnitId).report();
        }
        this.mActivity = mActivity;
        this.mAdConfig = mAdConfig;
        this.mInterstitialAdShowListener = listener;
        this.mInitStatusListener = initStatusListener;
        if (AptLog.debug) AptLog.d(TAG, "OrnInterstitialAdMaxManager,插屏show abtest:" + abtest);
        if (KatAdALMaxAdapter.isFixAdUnitId(abtest)) {

        } else if (StringUtils.equals(abtest, "bx4804t1") || StringUtils.equals(abtest, "bx4804other")) {
            mAdConfig.interstitial.max.adUnitId = "cae9f14ac117903d";
        } else if (StringUtils.equals(abtest, "bx4805us") || StringUtils.equals(abtest, "bx4805other")) {
            mAdConfig.interstitial.max.adUnitId = "cae9f14ac117903d";
        } else if (StringUtils.equals(abtest, "bx4806us") || StringUtils.equals(abtest, "bx4806other")) {
            if (KatAdALMaxAdapter.isStartWifi5G4G()) {// 分策略测试 wifi用  cae9；4g用d7
                mAdConfig.interstitial.max.adUnitId = "cae9f14ac117903d";
            } else {
                mAdConfig.interstitial.max.adUnitId = "d71aa03382fef9b5";
            }
        }
        // Listeners are registered again before showAd so that display, hide and revenue callbacks
        // for this impression reach this manager.
        if (mInterstitialAd != null && mInterstitialAd.isReady()) {// 插屏
            mInterstitialAd.setListener(this);
            mInterstitialAd.setRevenueListener(this);
            if (FunnelReportAction.isAllowReport()) {
                FunnelReportAction.builder(mActivity).onEventKey("s_funnel_sdk_inter_show_max_5_showad").addParam("adunitid", adUnitId).report();
            }
            mInterstitialAd.showAd();
            JSONObject myjs = new JSONObject();
            /************************thinking埋点***************************************/
            if (SharedPrefsUtils.isAllowNewReport()) {
                // There are two reporting paths behind the SharedPrefsUtils flag. One hands the
                // fields to ApplovinStatsReportHelper; the other builds the show event inline.
                // Both increment the static show counter.
                try {
                    // 插屏展示次数
                    showActionInterTimes++;
                    if (KatAdALMaxAdapter.getInstance().isComparePricesInter(abtest)) {
                        String comparePricesResultInter = KatAdALMaxAdapter.getInstance().getComparePricesResult();
                        if (StringUtils.isNotEmpty(comparePricesResultInter) && comparePricesResultInter.contains(">")) {
                            if (AptLog.debug)
                                AptLog.d(TAG, "comparePricesResult = " + comparePricesResultInter);
                            // The comparison result reads "high>low". For example "3.2>1.5" gives
                            // highprice 3.2 and lowprice 1.5. A string without a second part sets
                            // neither field.
                            String[] comparePricesResultArray = comparePricesResultInter.split(">");
                            if (comparePricesResultArray.length > 1) {
                                myjs.put("s_ad_lowprice", comparePricesResultArray[1]);
                                myjs.put("s_ad_highprice", comparePricesResultArray[0]);
                            }
                            try {// 获取是否低价展示
                                // The list holds entries that onAdLoaded adds. With more than one
                                // entry and a head that is not "adunit1", the report marks that
                                // the lower-priced unit should have been shown.
                                if (KatAdALMaxAdapter.iAdunitList.size() > 1 && !StringUtils.equals(KatAdALMaxAdapter.iAdunitList.get(0), "adunit1")) {
                                    myjs.put("s_ad_should_show", "adunit2");
                                    myjs.put("s_ad_high_show", "adunit1");
                                }
                            } catch (Exception e) {
                                ApplovinStatsReportHelper.reportExtractedByMonitor(abtest, "adunit1_error");
                            }
                        }
                        try {
                            // List.remove(Object) removes only the first "adunit1", which consumes
                            // one entry added by onAdLoaded per shown ad.
                            KatAdALMaxAdapter.iAdunitList.remove("adunit1");
                        } catch (Exception e) {
                            ApplovinStatsReportHelper.reportExtractedByMonitor(abtest, "adunit1_error");
                        }
                    }
                    // The cache number counts this manager plus any ready sibling managers. See
                    // getCacheNum.
                    if (!KatAdALMaxAdapter.isCloseAdCacheNumReport) {
                        myjs.put("s_ad_cache_num", getCacheNum());
                    }
                    ApplovinStatsReportHelper.reportInterOrnShow(myjs, getAdUnitAd(mAdConfig.interstitial.max.adUnitId), currentNetWork, readyLoadTime, showActionInterTimes);
                    if (AptLog.debug) {
                        AptLog.e(TAG, "10plan lastLoadTime：" + lastLoadTime + "loadingtime：" + loadingTime);
                    }
                    reportAdShowReady("ready");
                    reportAdShowStart();
                } catch (JSONException exception) {
                    // 上报数据异常时不再上报
                }
            } else {
                try {
                    myjs.put("s_ad_type", "s_ad_type_insert");
                    myjs.put("s_ad_unit", getAdUnitAd(mAdConfig.interstitial.max.adUnitId));
                    myjs.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
                    myjs.put("s_ad_plan", "s_ad_plan_max"); // 平台:appLovin 这个值统一为s_ad_plan_max
                    myjs.put("s_ad_ready", "ready");
                    // The pre-increment puts the count including this attempt into the report, for
                    // example 1 for the first show.
                    myjs.put("s_ad_show_times", ++showActionInterTimes);
                    myjs.put("s_net_work", currentNetWork);// 添加平台链接，加载成功后赋值
                    if (!KatAdALMaxAdapter.isCloseAdCacheNumReport) {
                        myjs.put("s_ad_cache_num", getCacheNum());
                    }
                    if (KatAdALMaxAdapter.getInstance().isComparePricesInter(abtest)) {
                        String comparePricesResultInter = KatAdALMaxAdapter.getInstance().getComparePricesResult();
                        if (StringUtils.isNotEmpty(comparePricesResultInter) && comparePricesResultInter.contains(">")) {
                            if (AptLog.debug)
                                AptLog.d(TAG, "comparePricesResult = " + comparePricesResultInter);
                            String[] comparePricesResultArray = comparePricesResultInter.split(">");
                            if (comparePricesResultArray.length > 1) {
                                myjs.put("s_ad_lowprice", comparePricesResultArray[1]);
                                myjs.put("s_ad_highprice", comparePricesResultArray[0]);
                            }
                            try {// 获取是否低价展示
                                if (KatAdALMaxAdapter.iAdunitList.size() > 1 && !StringUtils.equals(KatAdALMaxAdapter.iAdunitList.get(0), "adunit1")) {
                                    myjs.put("s_ad_should_show", "adunit2");
                                    myjs.put("s_ad_high_show", "adunit1");
                                }
                            } catch (Exception e) {
                                JsonBuilder json = new JsonBuilder();
                                json.put("s_abtest", abtest);
                                json.put("s_monitor_type", "adunit1_error");
                                GlDataManager.thinking.eventTracking("s_bx_monitor", json.builder());
                            }
                        }
                        try {
                            KatAdALMaxAdapter.iAdunitList.remove("adunit1");
                        } catch (Exception e) {
                            JsonBuilder json = new JsonBuilder();
                            json.put("s_abtest", abtest);
                            json.put("s_monitor_type", "adunit1_error");
                            GlDataManager.thinking.eventTracking("s_bx_monitor", json.builder());
                        }
                    }
                    myjs.put("s_ad_loadnum", "plan0");
                    String numWay = VSPUtils.getInstance().getString("s_ad_numway", "n");
                    myjs.put("s_ad_userway", numWay);
                    myjs.put("s_ad_loadingtime", readyLoadTime);
                    myjs.put("s_clod_start_num", VSPUtils.getInstance().getMMKV().getInt("clodStarNum", 0));// 冷启动打开次数
                    if (AptLog.debug) {
                        AptLog.e(TAG, "10plan lastLoadTime：" + lastLoadTime + "loadingtime：" + loadingTime);
                    }
                    myjs.put("s_ad_id", VSPUtils.getInstance().getsAdId());
                    CutRelatedReportHelper.addInterstitialCutRelatedReportOnReady(myjs, this);
                    myjs.put("game_type", VSPUtils.getInstance().getGame_type());
                    myjs.put("game_id", VSPUtils.getInstance().getGame_id());
                    GlDataManager.thinking.eventTracking("s_ad_show_action", myjs);
                    reportAdShowReady("ready");
                    reportAdShowStart();
                } catch (JSONException exception) {
                    // 上报数据异常时不再上报
                }
            }
            return;
        }
        // The not-ready path reports a show error to the listener and logs the attempt as
        // "loading" or "default", depending on whether a request is in flight.
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(mActivity).onEventKey("s_funnel_sdk_inter_show_max_5_no_ready").addParam("adunitid", adUnitId).report();
        }
        // A show on a not-ready ad cancels any pending retry. The 65 s timeout is stopped only
        // when no load is in flight, so a stalled load is still released by it.
        if (!isLoading) {
            stopCallBackListenerTask();
        }
        // A show that finds no ad cancels any pending backoff retry. A new ad then comes only from
        // a running load or the next explicit load.
        if (retryTask != null) {
            handler.removeCallbacks(retryTask);
            retryTask = null;
        }
        String errorMsg = "max interstitial ad not ready!";

        if (listener != null) {
            // intersAdInfo(null) replaces the stored snapshot with one holding only the type and
            // the current unit. The previous ad's network, placement and revenue are therefore no
            // longer returned by getAdInfoConfig.
            listener.onInterstitialAdShowError(intersAdInfo(null), errorMsg);
        }
        JSONObject myjs = new JSONObject();
        boolean sdkOpen = SharedPrefsUtils.isAllowNewReport();
        /************************thinking埋点***************************************/
        try {
            if (sdkOpen) {
                // 插屏展示次数
                showActionInterTimes++;
                // While loading, the report gives the time since this load started. Otherwise it
                // gives the time since the last load began and the last failure message.
                if (isLoading) {
                    myjs.put("s_ad_ready", "loading");
                    myjs.put("s_ad_loadingtime", (System.currentTimeMillis() - loadingTime));
                } else {
                    myjs.put("s_ad_ready", "default");
                    // defaultTimes rises on every not-ready show outside a load. s_ad_default is
                    // only added from the fourth such show, when it reports 4.
                    if ((++defaultTimes) > 3) {
                        myjs.put("s_ad_default", defaultTimes);
                    }
                    myjs.put("s_ad_loadingtime", (System.currentTimeMillis() - lastLoadTime));
                    myjs.put("s_ad_msg", loadFailMsg);
                }
                ApplovinStatsReportHelper.reportInterOrnShow(getAdUnitAd(mAdConfig.interstitial.max.adUnitId), myjs, showActionInterTimes, currentNetWork);
                reportAdShowReady("load_default");
                reportAdShowStart();
            } else {
                myjs.put("s_ad_type", "s_ad_type_insert");
                myjs.put("s_ad_unit", getAdUnitAd(mAdConfig.interstitial.max.adUnitId));
                myjs.put("s_ad_show_times", ++showActionInterTimes);
                myjs.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
                if (isLoading) {
                    myjs.put("s_ad_ready", "loading");
                    myjs.put("s_ad_loadingtime", (System.currentTimeMillis() - loadingTime));
                } else {
                    myjs.put("s_ad_ready", "default");
                    if ((++defaultTimes) > 3) {
                        myjs.put("s_ad_default", defaultTimes);
                    }
                    myjs.put("s_ad_loadingtime", (System.currentTimeMillis() - lastLoadTime));
                    myjs.put("s_ad_msg", loadFailMsg);
                }
                String numWay = VSPUtils.getInstance().getString("s_ad_numway", "n");
                myjs.put("s_ad_userway", numWay);
                myjs.put("s_ad_plan", "s_ad_plan_max"); // 平台:appLovin 这个值统一为s_ad_plan_max
                myjs.put("s_net_work", currentNetWork);// 添加平台链接，加载成功后赋值
                myjs.put("s_ad_loadnum", "plan0");
                myjs.put("s_clod_start_num", VSPUtils.getInstance().getMMKV().getInt("clodStarNum", 0));// 冷启动打开次数
                myjs.put("s_ad_id", VSPUtils.getInstance().getsAdId());
                CutRelatedReportHelper.addInterstitialCutRelatedReport(myjs);
                myjs.put("game_type", VSPUtils.getInstance().getGame_type());
                myjs.put("game_id", VSPUtils.getInstance().getGame_id());
                GlDataManager.thinking.eventTracking("s_ad_show_action", myjs);
                reportAdShowReady("load_default");
                reportAdShowStart();
            }

        } catch (JSONException e) {
            // 上报数据异常时不再上报
        }
    }

    /**
     * 带场景id展示插屏广告
     *
     * @param sceneIDStr 场景id
     * @param mActivity
     * @param mAdConfig
     * @param listener
     */
    public void showWithSceneID(String sceneIDStr, Activity mActivity, WAdConfig mAdConfig, RepInterstitialAdShowListener listener, StrAdInitStatusListener initStatusListener) {
        // Same flow as show, but the scene id is stored in sceneIDStr. Every later load, show,
        // click and revenue event carries it until another scene show replaces it.
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(mActivity).onEventKey("s_funnel_sdk_inter_show_scene_id_5").addParam("adunitid", adUnitId).report();
        }
        this.mActivity = mActivity;
        this.mAdConfig = mAdConfig;
        this.mInterstitialAdShowListener = listener;
        this.mInitStatusListener = initStatusListener;
        if (AptLog.debug)
            AptLog.d(TAG, "OrnInterstitialAdMaxManager,插屏showWithSceneID abtest:" + abtest + ",adunitid:" + getAdUnitAd());
        this.sceneIDStr = sceneIDStr;
        if (KatAdALMaxAdapter.isFixAdUnitId(abtest)) {

        } else if (StringUtils.equals(abtest, "bx4804t1") || StringUtils.equals(abtest, "bx4804other")) {
            mAdConfig.interstitial.max.adUnitId = "cae9f14ac117903d";
        } else if (StringUtils.equals(abtest, "bx4805us") || StringUtils.equals(abtest, "bx4805other")) {
            mAdConfig.interstitial.max.adUnitId = "cae9f14ac117903d";
        } else if (StringUtils.equals(abtest, "bx4806us") || StringUtils.equals(abtest, "bx4806other")) {
            if (KatAdALMaxAdapter.isStartWifi5G4G()) {// 分策略测试 wifi用  cae9；4g用d7
                mAdConfig.interstitial.max.adUnitId = "cae9f14ac117903d";
            } else {
                mAdConfig.interstitial.max.adUnitId = "d71aa03382fef9b5";
            }
        }
        // Only this path sets isReadyState true before showing and stamps showStartTime, which
        // onAdDisplayFailed uses to measure how quickly a display failed.
        if (mInterstitialAd != null && mInterstitialAd.isReady()) {// 插屏
            isReadyState = true;
            mInterstitialAd.setListener(this);
            mInterstitialAd.setRevenueListener(this);
            if (FunnelReportAction.isAllowReport()) {
                FunnelReportAction.builder(mActivity).onEventKey("s_funnel_sdk_inter_show_scene_id_showad").addParam("adunitid", adUnitId).report();
            }
            showStartTime = SystemClock.elapsedRealtime();
            mInterstitialAd.showAd();
            JSONObject myjs = new JSONObject();
            /************************thinking埋点***************************************/
            if (SharedPrefsUtils.isAllowNewReport()) {
                try {
                    // 插屏展示次数
                    showActionInterTimes++;
                    if (KatAdALMaxAdapter.getInstance().isComparePricesInter(abtest)) {
                        String comparePricesResultInter = KatAdALMaxAdapter.getInstance().getComparePricesResult();
                        if (StringUtils.isNotEmpty(comparePricesResultInter) && comparePricesResultInter.contains(">")) {
                            if (AptLog.debug)
                                AptLog.d(TAG, "comparePricesResult = " + comparePricesResultInter);
                            String[] comparePricesResultArray = comparePricesResultInter.split(">");
                            if (comparePricesResultArray.length > 1) {
                                myjs.put("s_ad_lowprice", comparePricesResultArray[1]);
                                myjs.put("s_ad_highprice", comparePricesResultArray[0]);
                            }
                            try {// 获取是否低价展示
                                if (KatAdALMaxAdapter.iAdunitList.size() > 1 && !StringUtils.equals(KatAdALMaxAdapter.iAdunitList.get(0), "adunit1")) {
                                    myjs.put("s_ad_should_show", "adunit2");
                                    myjs.put("s_ad_high_show", "adunit1");
                                }
                            } catch (Exception e) {
                                ApplovinStatsReportHelper.reportExtractedByMonitor(abtest, "adunit1_error");
                            }
                        }
                        try {
                            KatAdALMaxAdapter.iAdunitList.remove("adunit1");
                        } catch (Exception e) {
                            ApplovinStatsReportHelper.reportExtractedByMonitor(abtest, "adunit1_error");
                        }
                    }
                    if (!KatAdALMaxAdapter.isCloseAdCacheNumReport) {
                        myjs.put("s_ad_cache_num", getCacheNum());
                    }
                    ApplovinStatsReportHelper.reportInterOrnShowId(myjs, getAdUnitAd(mAdConfig.interstitial.max.adUnitId), this.sceneIDStr, showActionInterTimes, currentNetWork, readyLoadTime);
                    reportAdShowReady("ready");
                    reportAdShowStart();
                    if (AptLog.debug) {
                        AptLog.e(TAG, "10plan lastLoadTime：" + lastLoadTime + "loadingtime：" + loadingTime);
                    }
                } catch (JSONException exception) {
                    ApplovinStatsReportHelper.reportInterOrnShowIdByException(exception);
                }
            } else {
                try {
                    myjs.put("s_ad_type", "s_ad_type_insert");
                    myjs.put("s_ad_unit", getAdUnitAd(mAdConfig.interstitial.max.adUnitId));
                    myjs.put("s_ad_sceneid", this.sceneIDStr);
                    myjs.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
                    myjs.put("s_ad_plan", "s_ad_plan_max"); // 平台:appLovin 这个值统一为s_ad_plan_max
                    myjs.put("s_ad_ready", "ready");
                    myjs.put("s_ad_show_times", ++showActionInterTimes);
                    myjs.put("s_net_work", currentNetWork);// 添加平台链接，加载成功后赋值
                    myjs.put("s_ad_loadingtime", readyLoadTime);
                    if (!KatAdALMaxAdapter.isCloseAdCacheNumReport) {
                        myjs.put("s_ad_cache_num", getCacheNum());
                    }
                    if (KatAdALMaxAdapter.getInstance().isComparePricesInter(abtest)) {
                        String comparePricesResultInter = KatAdALMaxAdapter.getInstance().getComparePricesResult();
                        if (StringUtils.isNotEmpty(comparePricesResultInter) && comparePricesResultInter.contains(">")) {
                            if (AptLog.debug)
                                AptLog.d(TAG, "comparePricesResult = " + comparePricesResultInter);
                            String[] comparePricesResultArray = comparePricesResultInter.split(">");
                            if (comparePricesResultArray.length > 1) {
                                myjs.put("s_ad_lowprice", comparePricesResultArray[1]);
                                myjs.put("s_ad_highprice", comparePricesResultArray[0]);
                            }
                            try {// 获取是否低价展示
                                if (KatAdALMaxAdapter.iAdunitList.size() > 1 && !StringUtils.equals(KatAdALMaxAdapter.iAdunitList.get(0), "adunit1")) {
                                    myjs.put("s_ad_should_show", "adunit2");
                                    myjs.put("s_ad_high_show", "adunit1");
                                }
                            } catch (Exception e) {
                                JsonBuilder json = new JsonBuilder();
                                json.put("s_abtest", abtest);
                                json.put("s_monitor_type", "adunit1_error");
                                GlDataManager.thinking.eventTracking("s_bx_monitor", json.builder());
                            }
                        }
                        try {
                            KatAdALMaxAdapter.iAdunitList.remove("adunit1");
                        } catch (Exception e) {
                            JsonBuilder json = new JsonBuilder();
                            json.put("s_abtest", abtest);
                            json.put("s_monitor_type", "adunit1_error");
                            GlDataManager.thinking.eventTracking("s_bx_monitor", json.builder());
                        }
                    }
                    myjs.put("s_ad_loadnum", "plan0");
                    String numWay = VSPUtils.getInstance().getString("s_ad_numway", "n");
                    myjs.put("s_ad_userway", numWay);
                    myjs.put("s_clod_start_num", VSPUtils.getInstance().getMMKV().getInt("clodStarNum", 0));// 冷启动打开次数
                    myjs.put("game_type", VSPUtils.getInstance().getGame_type());
                    myjs.put("game_id", VSPUtils.getInstance().getGame_id());
                    // The event name is derived from the scene id, so different scenes can land in
                    // different events. The ad id is added through the helper for that event.
                    String eventName = ApplovinStatsReportHelper.getAdShowActionEventName(this.sceneIDStr);
                    ApplovinStatsReportHelper.addSAdIdForShow(eventName, myjs);
                    CutRelatedReportHelper.addInterstitialCutRelatedReportOnReady(myjs, this);
                    GlDataManager.thinking.eventTracking(eventName, myjs);
                    reportAdShowReady("ready");
                    reportAdShowStart();
                    if (AptLog.debug) {
                        AptLog.e(TAG, "10plan lastLoadTime：" + lastLoadTime + "loadingtime：" + loadingTime);
                    }
                } catch (JSONException e) {
                    JsonBuilder jsonBuilder = new JsonBuilder();
                    jsonBuilder.put("s_ad_ready", "json_error_one");
                    jsonBuilder.put("s_ad_e_msg", e.toString());
                    jsonBuilder.put("s_ad_plan", "s_ad_plan_max");
                    jsonBuilder.put("s_ad_id", VSPUtils.getInstance().getsAdId());
                    CutRelatedReportHelper.addInterstitialCutRelatedReport(jsonBuilder.builder());
                    jsonBuilder.put("game_type", VSPUtils.getInstance().getGame_type());
                    jsonBuilder.put("game_id", VSPUtils.getInstance().getGame_id());
                    GlDataManager.thinking.eventTracking("s_ad_show_action", jsonBuilder.builder());
                }
            }
            return;
        }
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(mActivity).onEventKey("s_funnel_sdk_inter_show_scene_id_show_no_ready").addParam("adunitid", adUnitId).report();
        }
        // Marks the manager not ready, while show() leaves isReadyState unchanged on this path.
        isReadyState = false;
        if (!isLoading) {
            stopCallBackListenerTask();
        }
        if (retryTask != null) {
            handler.removeCallbacks(retryTask);
            retryTask = null;
        }
        String errorMsg = "max interstitial ad not ready!";

        if (listener != null) {
            listener.onInterstitialAdShowError(intersAdInfo(null), errorMsg);
        }
        JSONObject myjs = new JSONObject();
        /************************thinking埋点***************************************/
        if (SharedPrefsUtils.isAllowNewReport()) {
            try {
                // 插屏展示次数
                showActionInterTimes++;
                if (isLoading) {
                    myjs.put("s_ad_ready", "loading");
                    myjs.put("s_ad_loadingtime", (System.currentTimeMillis() - loadingTime));
                } else {
                    myjs.put("s_ad_ready", "default");
                    if ((++defaultTimes) > 3) {
                        myjs.put("s_ad_default", defaultTimes);
                    }
                    myjs.put("s_ad_loadingtime", (System.currentTimeMillis() - lastLoadTime));
                    myjs.put("s_ad_msg", loadFailMsg);
                }
                ApplovinStatsReportHelper.reportInterOrnShowId(myjs, getAdUnitAd(mAdConfig.interstitial.max.adUnitId), sceneIDStr, showActionInterTimes, currentNetWork);
                reportAdShowReady("load_default");
                reportAdShowStart();
            } catch (JSONException e) {
                ApplovinStatsReportHelper.reportInterOrnShowIdByException("json_error_two", e.toString(), "s_ad_plan_max", VSPUtils.getInstance().getMMKV().getInt("clodStarNum", 0));
            }
        } else {
            try {
                myjs.put("s_ad_type", "s_ad_type_insert");
                myjs.put("s_ad_unit", getAdUnitAd(mAdConfig.interstitial.max.adUnitId));
                myjs.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
                myjs.put("s_ad_sceneid", sceneIDStr);
                myjs.put("s_ad_show_times", ++showActionInterTimes);
                if (isLoading) {
                    myjs.put("s_ad_ready", "loading");
                    myjs.put("s_ad_loadingtime", (System.currentTimeMillis() - loadingTime));
                } else {
                    myjs.put("s_ad_ready", "default");
                    if ((++defaultTimes) > 3) {
                        myjs.put("s_ad_default", defaultTimes);
                    }
                    myjs.put("s_ad_loadingtime", (System.currentTimeMillis() - lastLoadTime));
                    myjs.put("s_ad_msg", loadFailMsg);
                }
                String numWay = VSPUtils.getInstance().getString("s_ad_numway", "n");
                myjs.put("s_ad_userway", numWay);
                myjs.put("s_ad_plan", "s_ad_plan_max"); // 平台:appLovin 这个值统一为s_ad_plan_max
                myjs.put("s_net_work", currentNetWork);// 添加平台链接，加载成功后赋值
                myjs.put("s_ad_loadnum", "plan0");
                myjs.put("s_clod_start_num", VSPUtils.getInstance().getMMKV().getInt("clodStarNum", 0));// 冷启动打开次数
                myjs.put("game_type", VSPUtils.getInstance().getGame_type());
                myjs.put("game_id", VSPUtils.getInstance().getGame_id());
                String eventName = ApplovinStatsReportHelper.getAdShowActionEventName(this.sceneIDStr);
                ApplovinStatsReportHelper.addSAdIdForShow(eventName, myjs);
                CutRelatedReportHelper.addInterstitialCutRelatedReport(myjs);
                GlDataManager.thinking.eventTracking(eventName, myjs);
                reportAdShowReady("load_default");
                reportAdShowStart();
            } catch (JSONException e) {
                JsonBuilder jsonBuilder = new JsonBuilder();
                jsonBuilder.put("s_ad_ready", "json_error_two");
                jsonBuilder.put("s_ad_e_msg", e.toString());
                jsonBuilder.put("s_ad_plan", "s_ad_plan_max");
                jsonBuilder.put("s_clod_start_num", VSPUtils.getInstance().getMMKV().getInt("clodStarNum", 0));// 冷启动打开次数
                jsonBuilder.put("s_ad_id", VSPUtils.getInstance().getsAdId());
                CutRelatedReportHelper.addInterstitialCutRelatedReport(jsonBuilder.builder());
                jsonBuilder.put("game_type", VSPUtils.getInstance().getGame_type());
                jsonBuilder.put("game_id", VSPUtils.getInstance().getGame_id());
                GlDataManager.thinking.eventTracking("s_ad_show_action", jsonBuilder.builder());
            }
        }
    }

    /**
     * Sends the request event with the current retry count, so retries can be told apart from
     * first attempts, followed by the generic ad_load_start event.
     */
    public void requestActionTrack() {
        /************************thinking埋点***************************************/
        ApplovinStatsReportHelper.reportInterOrnRequestTest(iRetryAttempt);
        reportAdLoadStart();
    }

    /**
     * 开始加载埋点
     */
    public void reportAdLoadStart() {
        // Reads network and placement from mAdConfig. Any exception, including one from a missing
        // config, is printed and the event is dropped.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
            jsonObject.put("s_ad_plan", "s_ad_plan_max");
            jsonObject.put("ad_type", "s_ad_type_insert");
            jsonObject.put("ad_network", mAdConfig.networkName);
            jsonObject.put("ad_placement", mAdConfig.networkPlacement);
            jsonObject.put("ad_unit_id", getAdUnitAd());
            jsonObject.put("ad_scene_id", sceneIDStr);
            jsonObject.put("pred_ecpm", VSPUtils.getInstance().getInterPreEcpm());
            jsonObject.put("keywords", VSPUtils.getInstance().getKeywords());
            VSPUtils.getInstance().putAdSegment(jsonObject);
            GlDataManager.PrisaVan.hseventTracking("ad_load_start", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置天花板价和地板价
     *
     * @param hightPrice 天花板价
     * @param lowPrice   地板价
     */
    public void setPriceCorridors(double hightPrice, double lowPrice) {
        // Does nothing without an SDK instance. A price of 0 or less skips that parameter, so (0,
        // 1.6) sets only a floor of 1.6. floorPrice changes only when a positive floor is sent.
        if (mInterstitialAd != null) {
            if (hightPrice > 0) {
                if (AptLog.debug)
                    AptLog.d(TAG, "设置orn inter 天花板:" + hightPrice);
                mInterstitialAd.setExtraParameter("mCv4b",
                        String.valueOf(hightPrice));
            }
            if (lowPrice > 0) {
                if (AptLog.debug)
                    AptLog.d(TAG, "设置orn inter 地板价:" + lowPrice);
                mInterstitialAd.setExtraParameter("jC7Fp",
                        String.valueOf(lowPrice));
                floorPrice = lowPrice;
            }
        }
    }

    /**
     * 重新重请求插屏广告
     */
    public void reloadInterstitialAd() {
        // Needs both a context and a config from an earlier call. Since it goes through load, the
        // ready, loading and no-fill gates still apply to retries.
        if ((mAdConfig != null) && (mActivity != null)) {
            load(mActivity, mAdConfig, mInterstitialAdLoadListener, mInitStatusListener);
            if (AptLog.debug) {
                if (mInterstitialAd != null)
                    AptLog.e(TAG, "当前max 插屏重试广告位：" + mInterstitialAd.getAdUnitId());
            }
            isReLoad = true;
        }
    }

    /**
     * Success path: clears loading, retry and failure state, cancels the timeout and any pending
     * retry, notifies both listeners, then sends the success reports.
     */
    @Override
    public void onAdLoaded(MaxAd ad) {
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(mActivity).onEventKey("s_funnel_sdk_inter_load_onadloaded").addParam("adunitid", adUnitId).addParam("s_funnel_tsi", SystemClock.elapsedRealtime() - longStartTime).report();
        }
        printWatfallName(ad);
        if (AptLog.debug) AptLog.d(TAG, "clear_load onAdLoaded: maxAd" + ad.toString());
        AdLogUtils.loadedAdInfoLog(ad, OrnInterstitialAdMaxManager.class.getSimpleName());

        // These resets end the no-fill streak and the retry sequence, so the next failure starts
        // backoff again at 2 s.
        isLoading = false;
        loadingTime = 0;
        iRetryAttempt = 0;
        notConnectNum = 0;
        loadFailMsg = "";

        iWarnNum = 0;
        if (retryTask != null) {
            handler.removeCallbacks(retryTask);
            retryTask = null;
        }
        // Stopping the timeout here keeps it from reporting a 10041 failure after the ad has
        // already loaded.
        stopCallBackListenerTask();
        WAdConfig interAdInfo = intersAdInfo(ad);
        if (mInterstitialAdLoadListener != null) {
            // readyLoadTime turns from a start timestamp into a duration only when a load listener
            // is present. Otherwise it keeps the start time.
            readyLoadTime = System.currentTimeMillis() - readyLoadTime;
            // One "adunit1" entry is appended per success for these buckets, and another in
            // compare-price mode, so both can add one. A ready show removes a single entry.
            if (StringUtils.equals(abtest, "bx3103")
                    || StringUtils.equals(abtest, "bx320010") || StringUtils.equals(abtest, "bx3106")) {
                KatAdALMaxAdapter.iAdunitList.add("adunit1");
                if (AptLog.debug)
                    AptLog.e(TAG, abtest + " adunit1 inter load成功，当前list ：" + KatAdALMaxAdapter.iAdunitList);
            }
            if (KatAdALMaxAdapter.getInstance().isComparePricesInter(abtest)) {
                KatAdALMaxAdapter.iAdunitList.add("adunit1");
                if (AptLog.debug)
                    AptLog.e(TAG, abtest + " adunit1 inter load成功，当前list ：" + KatAdALMaxAdapter.iAdunitList);
            }
            mInterstitialAdLoadListener.onInterstitialLoadSuccess(interAdInfo);
        }
        if (mInitStatusListener != null) {
            mInitStatusListener.adReadyNotify(interAdInfo);
        }
        /************************thinking埋点***************************************/
        ApplovinStatsReportHelper.reportinterOrnShowSuccess(ad);
        if (KatAdALMaxAdapter.isOpen3810) {
            loadSuccess3810(ad);
        }
        reportAdLoadEndSuccess(ad);
        // load成功后广告位序号复位
        if (KatAdALMaxAdapter.isInterstitialChangeIdTwiceWhenFailed(abtest)) {
            // Only the change-twice mode resets the slot on success. Load-fail-and-close mode
            // steps it back in onAdHidden instead.
            currentUnitIdIndex = 0;
        }
    }

    /**
     * Failure path: optional unit rotation, no-fill counting, listener and report callbacks, the
     * lockout check, then a backoff retry when the app is in the foreground and reload is allowed.
     * The adUnitId parameter shadows the field, so this method reports the unit the SDK named.
     */
    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(mActivity).onEventKey("s_funnel_sdk_inter_show_onadloaded_fail").addParam("adunitid", adUnitId).addParam("s_funnel_tsi", SystemClock.elapsedRealtime() - longStartTime).report();
        }
        if (AptLog.debug)
            AptLog.e(TAG, "error =" + error.getMessage() + ", code =" + error.getCode());

        // Loading is cleared first so the immediate reload below is not refused as already
        // loading.
        isLoading = false;
        loadingTime = 0;

        // load失败时根据abtest切换广告位
        if (KatAdALMaxAdapter.isInterstitialChangeIdTwiceWhenFailed(abtest)
                || KatAdALMaxAdapter.isInterstitialChangeIdByLoadFailAndClose(abtest)) {
            // In rotation modes a failure on slot 0 or 1 moves to the next slot and reloads at
            // once. That return skips no-fill counting, the listener failure and all reports.
            // Trace: fail on slot 0, reload slot 1; fail on slot 1, reload slot 2.
            if ((currentUnitIdIndex == 0) || (currentUnitIdIndex == 1)) {
                currentUnitIdIndex++;
                reloadInterstitialAd();
                return;
            }
            // On slot 2 the slot is kept while fewer than 3 retries have run, so backoff retries
            // reuse that unit. With 3 or more it becomes 3, which the next changeIdByAbtestOnLoad
            // maps back to a main or first-extra slot.
            if (currentUnitIdIndex != 2 || iRetryAttempt < 0 || iRetryAttempt >= 3) {
                currentUnitIdIndex++;
            }
        }

        // Only consecutive NO_FILL errors count. Any other error code breaks the streak back to 0.
        if (error.getCode() == MaxErrorCode.NO_FILL) {  // No fill
            iWarnNum++;
        } else {
            iWarnNum = 0;
        }

        stopCallBackListenerTask();
        if (mInterstitialAdLoadListener != null) {
            mInterstitialAdLoadListener.onInterstitialLoadFail(adUnitId, error.getMessage());
        }
        // Counts consecutive failures whose message names the SDK's host. The count is sent with
        // the failure report.
        if (error.getMessage().contains("ms.applovin.com")) {
            notConnectNum++;
        } else {
            notConnectNum = 0;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_ad_load_fail_num_test", String.valueOf(notConnectNum));
            jsonObject.put("s_ad_unit", adUnitId);
            loadFailMsg = error.getMessage();
            loadfail(jsonObject, loadFailMsg);
            reportAdLoadEndFail(error);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // When the streak reaches the limit, the time is stamped for load's interval test, retries
        // reset, and no retry is scheduled.
        if (!KatAdALMaxAdapter.isCancelNoFillJudge(abtest) && !KatAdALMaxAdapter.isCancelInterstitialdNoFillJudge(abtest)) {
            if (KatAdALMaxAdapter.isSoftNoFillJudge(abtest)) {
                if (AptLog.debug)
                    AptLog.d(TAG, "record iDecisionTime and maxCount=" + KatAdALMaxAdapter.NO_FILL_MAX_COUNT_SOFT + "，iWarnNum=" + iWarnNum);
                if (iWarnNum >= KatAdALMaxAdapter.NO_FILL_MAX_COUNT_SOFT) {
                    iRetryAttempt = 0;
                    iDecisionTime = System.currentTimeMillis();
                    if (AptLog.debug)
                        AptLog.d(TAG, "失败code 204已连续" + KatAdALMaxAdapter.NO_FILL_MAX_COUNT_SOFT + "次后续不在重试");
                    return;
                }
            } else {
                if (iWarnNum >= 3) {
                    iRetryAttempt = 0;
                    iDecisionTime = System.currentTimeMillis();
                    return;
                }
            }
        }
        /*******************退到后台多次请求问题********************/
        String abCodeNum = VSPUtils.getInstance().getAbCodeNum();
        if (AptLog.debug) AptLog.e(TAG, "abCodeNum:" + abCodeNum);
        // In the background a pending retry is cancelled and no new one is posted. The next load
        // then has to come from elsewhere.
        if (!VSPUtils.getInstance().isForeground) {// 进入后台的时候移除对应的 retryTask
            if (retryTask != null) {
                handler.removeCallbacks(retryTask);
                retryTask = null;
            }
        } else if (VSPUtils.getInstance().isOpenReload() || KatAdALMaxAdapter.isReloadByUnitId(adUnitId)) {
            // At most 3 retries are scheduled. In country-corridor mode the count is then reset so
            // a later load starts again from tier 1.
            if (iRetryAttempt >= 3) {
                if (KatAdALMaxAdapter.isSetInterstitialCorridorByCountryParam(abtest)) {
                    resetRetryAttempt();
                }
                return;
            }
            iRetryAttempt++;

            // Delay is 2^min(7, attempt) seconds: attempt 1 waits 2 s, attempt 2 waits 4 s,
            // attempt 3 waits 8 s. Because attempts stop at 3, the 128 s cap is never used.
            long retryDelay = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(7, iRetryAttempt)));

            if (KatAdALMaxAdapter.isSetInterstitialCorridorByCountryParam(abtest)) {
                // Country-corridor mode retries at once; each retry still gets a higher price tier
                // because load passes iRetryAttempt.
                retryDelay = 0; // 可以立即重试
            }

            retryTask = new Runnable() {
                @Override
                public void run() {
                    // The runnable clears its own reference before reloading, so load and other
                    // code see no pending retry while it runs.
                    handler.removeCallbacks(retryTask);
                    retryTask = null;
                    if (AptLog.debug)
                        AptLog.d(TAG, "max 插屏正在重试第" + iRetryAttempt + "次，较上次失败回调延迟时间为：" + (int) Math.pow(2, Math.min(7, iRetryAttempt)) + "s");
                    reloadInterstitialAd();
                }
            };
            handler.postDelayed(retryTask, retryDelay);
        }
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(mActivity).onEventKey("s_funnel_sdk_inter_show_display").addParam("adunitid", adUnitId).report();
        }

        AdLogUtils.showAdInfoLog(ad, OrnInterstitialAdMaxManager.class.getSimpleName());
        WAdConfig orninterAdInfo = intersAdInfo(ad);
        if (mInterstitialAdShowListener != null) {
            mInterstitialAdShowListener.onInterstitialAdShowSuccess(orninterAdInfo);
        }
        ApplovinStatsReportHelper.reportInterOneShowSuccess(ad, sceneIDStr);
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(mActivity).onEventKey("s_funnel_sdk_inter_show_onhidden").addParam("adunitid", adUnitId).report();
        }
        AdLogUtils.closeAdInfoLog(ad, OrnInterstitialAdMaxManager.class.getSimpleName());
        WAdConfig orninterAdInfo = intersAdInfo(ad);
        if (mInterstitialAdShowListener != null) {
            mInterstitialAdShowListener.onInterstitialAdClosed(orninterAdInfo);
        }
        reportAdShowEnd();
        // In load-fail-and-close mode, closing an ad steps the slot back by one, for example from
        // 2 to 1. The next load then returns to the previous unit.
        if ((KatAdALMaxAdapter.isInterstitialChangeIdByLoadFailAndClose(abtest)) && currentUnitIdIndex > 0) {
            currentUnitIdIndex--;
        }
        try {
            // Auto-load after close goes through load with the stored context. Any exception it
            // throws is swallowed so the close callback still finishes.
            if (KatAdALMaxAdapter.isAutoLoadOnClosed(abtest) || KatAdALMaxAdapter.isInterAutoLoadOnClosed(abtest)) {
                if (mAdConfig != null && mActivity != null) {
                    load(mActivity, mAdConfig, mInterstitialAdLoadListener, mInitStatusListener);
                    if (AptLog.debug) {
                        if (mInterstitialAd != null)
                            AptLog.e(TAG, "自动补位：" + mInterstitialAd.getAdUnitId());
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(mActivity).onEventKey("s_funnel_sdk_inter_show_click").addParam("adunitid", adUnitId).report();
        }
        WAdConfig orninterAdInfo = intersAdInfo(ad);
        if (mInterstitialAdShowListener != null) {
            mInterstitialAdShowListener.onInterstitialAdClicked(orninterAdInfo);
        }
        ApplovinStatsReportHelper.reportInterOrnClick(ad, sceneIDStr);
        reportAdClick(ad);
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        // Time from showWithSceneID's showAd to this failure. After a plain show() it is measured
        // from an older stamp.
        long elapsedMs = SystemClock.elapsedRealtime() - showStartTime;
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(mActivity).onEventKey("s_funnel_sdk_inter_show_display_fail").addParam("adunitid", adUnitId).report();
        }
        /************************thinking埋点***************************************/
        ApplovinStatsReportHelper.reportInterOrnShowFail(ad, error.getMessage(), sceneIDStr, elapsedMs);
        WAdConfig orninterAdInfo = intersAdInfo(ad);

        // When Business5309Helper allows it for this bucket, message and timing, another ready
        // interstitial is shown in place of this one. Its listener then receives the outcome and
        // no error is sent here.
        if (Business5309Helper.canShowOtherInterReadyAd(abtest, error.getMessage(), elapsedMs)) {
            Business5309Helper.showOtherInterReadyAd(sceneIDStr + "_s_impression_error", mActivity, mInterstitialAdShowListener, error.getMessage(), elapsedMs, orninterAdInfo.networkName);
        } else {
            if (mInterstitialAdShowListener != null) {
                mInterstitialAdShowListener.onInterstitialAdShowError(orninterAdInfo, error.getMessage());
            }
        }
    }

    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(mActivity).onEventKey("s_funnel_sdk_inter_show_onrevenue").addParam("adunitid", adUnitId).report();
        }
        AdLogUtils.revenueAdInfoLog(ad, OrnInterstitialAdMaxManager.class.getSimpleName());
        WAdConfig orninterAdInfo = intersAdInfo(ad);
        if (mInitStatusListener != null) {
            mInitStatusListener.adRevenue(orninterAdInfo);
        }
        /************************thinking埋点***************************************/
        try {
            // "EN" is used when no activity is stored; otherwise the SDK configuration's country
            // code is used.
            String countryCode = "EN";
            if (mActivity != null) {
                countryCode = AppLovinSdk.getInstance(mActivity).getConfiguration().getCountryCode();
            }
            // A revenue of -1 returns from the whole method, skipping both the revenue events and
            // the accumulation block below.
            if (ad.getRevenue() == -1) {// 表示无价
                return;
            }
            GlDataManager.thinking.adRevenue("appLovin_sdk_ad_revenue", ad.getRevenue(), countryCode, ad.getNetworkName(), ad.getAdUnitId(), ad.getFormat().getLabel(), ad.getNetworkPlacement(), ad.getCreativeId(), ad.getAdReviewCreativeId(), sceneIDStr);
            Map<String, String> params = new HashMap<>();
            params.put("country", countryCode);
            // eCPM is revenue per impression times 1000, for example 0.0025 becomes 2.5.
            params.put("ecpm_payload", String.valueOf(ad.getRevenue() * 1000));
            params.put("ad_plan", "max");
            GlDataManager.appsflyer.adRevenue(params, ad.getNetworkName(), ad.getRevenue());
        } catch (Exception e) {
            ApplovinStatsReportHelper.reportExtracted("thinking_upload_error", e.getMessage(), "4003");
        }
        try { // firebase 广告收益上报
            // Within 90 days of install, revenue is summed in the stored J_Revenue_Cache string
            // until the sum reaches 0.01. E.g. 0.006 stored + 0.005 = 0.011 sends events valued at
            // the sum 0.011 and resets the cache to "0.0"; 0.003 + 0.004 stores "0.007".
            if (VSPUtils.getInstance().getCurrentDaySinceInstall() < 90) {// 安装后90天内
                double revenue = ad.getRevenue();
                // new BigDecimal(double) keeps the double's exact binary value. The sum is turned
                // back into a double and stored as its String.valueOf text.
                BigDecimal bigDecimal = new BigDecimal(revenue);
                String cacheValue = VSPUtils.getInstance().getString("J_Revenue_Cache", "0.0");
                BigDecimal cacheValueBig = new BigDecimal(cacheValue);
                double cacheRevenue = bigDecimal.add(cacheValueBig).doubleValue();
                if (AptLog.debug)
                    AptLog.d(TAG, "firebase TAICHI：当前revenue：" + revenue + "，存储revenue：" + cacheRevenue);
                if (cacheRevenue >= 0.01) {// 0.01 目标
                    Bundle bundle = new Bundle();
                    bundle.putString("ad_platform", "appLovin");
                    bundle.putString("ad_source", ad.getNetworkName());
                    bundle.putString("ad_format", "interstitialAd");
                    bundle.putString("ad_unit_name", ad.getAdUnitId());
                    bundle.putDouble("value", cacheRevenue);
                    bundle.putString("currency", "USD");
                    if (AptLog.debug) AptLog.d(TAG, "firebase TAICHI：" + bundle);
                    GlDataManager.firebase.eventTracking("ad_impression", bundle);
                    GlDataManager.firebase.eventTracking("Total_Ads_Revenue_001", bundle);
                    VSPUtils.getInstance().putString("J_Revenue_Cache", "0.0");
                } else {
                    String value = String.valueOf(cacheRevenue);
                    VSPUtils.getInstance().putString("J_Revenue_Cache", value);
                }
                // For the first 7 days each revenue is also sent on its own, in addition to the
                // accumulated event above.
                if (VSPUtils.getInstance().getCurrentDaySinceInstall() < 7) {// 安装设备第一次打开7天
                    Bundle bundle = new Bundle();
                    bundle.putString("ad_platform", "appLovin");
                    bundle.putString("ad_source", ad.getNetworkName());
                    bundle.putString("ad_format", "interstitialAd");
                    bundle.putString("ad_unit_name", ad.getAdUnitId());
                    bundle.putDouble("value", revenue);
                    bundle.putString("currency", "USD");
                    GlDataManager.firebase.eventTracking("ad_impression_all", bundle);
                }
            }
        } catch (Exception e) {
            ApplovinStatsReportHelper.reportExtracted("firebase_upload_error", e.getMessage(), "4003");
        }
    }

    /**
     * 展示就绪埋点
     */
    private void reportAdShowReady(String isReady) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ad_type", "s_ad_type_insert");
            jsonObject.put("ad_network", currentNetWork);
            jsonObject.put("ad_placement", mAdConfig.networkPlacement);
            jsonObject.put("ad_unit_id", getAdUnitAd());
            jsonObject.put("ad_scene_id", sceneIDStr);
            // Only "ready" maps to 1; "load_default" and any other value map to 0.
            int is_ready = "ready".equals(isReady) ? 1 : 0;
            jsonObject.put("is_ready", is_ready);
            if (AptLog.debug) {
                AptLog.e(TAG, "clear3 admax orn inter isReady== is_ready===" + isReady + " isReady()===" + isReady());
            }
            GlDataManager.PrisaVan.hseventTracking("ad_show_ready", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报开始展示开始埋点
     */
    private void reportAdShowStart() {
        // Stamps the show start so reportAdShowEnd can report how long the ad was visible.
        showingTime = System.currentTimeMillis();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ad_type", "s_ad_type_insert");
            jsonObject.put("ad_network", currentNetWork);
            jsonObject.put("ad_placement", mAdConfig.networkPlacement);
            jsonObject.put("ad_unit_id", getAdUnitAd());
            jsonObject.put("ad_scene_id", sceneIDStr);
            GlDataManager.PrisaVan.hseventTracking("ad_show_start", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels any pending retry and restarts the count, so the next country-corridor load uses
     * tier 1 again.
     */
    private void resetRetryAttempt() {
        if (retryTask != null) {
            handler.removeCallbacks(retryTask);
            retryTask = null;
        }
        iRetryAttempt = 0;
    }

    /**
     * 根据上次ecpm及广告位系数设置地板价
     */
    private void setPriceCorridorsBy6427EUInter() {
        // Uses the last stored eCPM and a stored permission flag. A floor is set only when the
        // flag is true, the eCPM is positive and the current unit matches the first main or extra
        // dynamic id, for example 3.0 × 0.5 = 1.5.
        double lastEcpm = VSPUtils.getInstance().getMMKV().decodeDouble("inter_6427_useu_last_ecpm");
        boolean canSetCorridorInter = VSPUtils.getInstance().getBoolean("inter_6427_useu_can_set_corridor", false);// 可设置地板价系数
        if (AptLog.debug)
            AptLog.e(TAG, "是否设置地板价系数canSetCorridorInter:" + canSetCorridorInter + ",lastEcpm= " + lastEcpm + ", unitId: " + adUnitId + ", abtest: " + abtest);
        if (canSetCorridorInter && (lastEcpm > 0)) {
            String mainAdUnitId = KatAdALMaxAdapter.getSubStringFormMulti(DynamicAdunitIds.getServerInterstitialAdunitIds(), ",", 0);
            String extraAdUnitId = KatAdALMaxAdapter.getSubStringFormMulti(DynamicAdunitIds.getServerAddInterstitialAdunitIds(), ",", 0);
            if (!TextUtils.isEmpty(mainAdUnitId) && (StringUtils.equals(adUnitId, mainAdUnitId))
                    || !TextUtils.isEmpty(extraAdUnitId) && (StringUtils.equals(adUnitId, extraAdUnitId))) {
                double corridorPrice = BusinessCorridorHelper.getCorridorFloorFactorByUnitId(adUnitId);
                if (AptLog.debug)
                    AptLog.d(TAG, "设置地板价系数: " + corridorPrice + ", unitId: " + adUnitId + ", abtest: " + abtest);
                setPriceCorridors(0, lastEcpm * corridorPrice);
            }
        }
    }

    /**
     * load成功时 负责打点上报相关
     */
    private void reportAdLoadEndSuccess(MaxAd ad) {
        JSONObject jsonObject = new JSONObject();
        try {
            List<String> _keyWords = VSPUtils.getInstance().getKeywords();
            jsonObject.put(PeDataSDKEvent.HS_AD_PLAN, PeDataSDKEvent.AD_PLAN_MAX);
            jsonObject.put("ad_type", "s_ad_type_insert");
            jsonObject.put("load_status", 1);
            jsonObject.put("load_time", (System.currentTimeMillis() - lastLoadTime));
            jsonObject.put("ad_network", ad.getNetworkName());
            jsonObject.put("ad_response_id", ad.getCreativeId());
            jsonObject.put("ad_unit_id", ad.getAdUnitId());
            jsonObject.put("ad_placement", ad.getPlacement());
            jsonObject.put("error_code", 0);
            // eCPM is revenue × 1000 rounded HALF_UP to 5 places, for example 0.00123456789
            // becomes "1.23457". BigDecimal.valueOf avoids the binary-expansion digits.
            BigDecimal eCPm = BigDecimal.valueOf(ad.getRevenue() * 1000);
            String adPayload = eCPm.setScale(5, RoundingMode.HALF_UP).toString();
            jsonObject.put("ecpm", adPayload);
            jsonObject.put(PeDataSDKEvent.HS_AD_KEYWORD, (_keyWords == null) ? "n" : _keyWords.toString());
            VSPUtils.getInstance().putAdSegment(jsonObject);
            jsonObject.put(PeDataSDKEvent.HS_AD_REQUEST_LATENCY, ad.getRequestLatencyMillis());
            // Without a waterfall object the latency is reported as -1.
            jsonObject.put(PeDataSDKEvent.HS_AD_WATERFALL_LATENCY, ad.getWaterfall() == null ? -1 : ad.getWaterfall().getLatencyMillis());
            KatAdALMaxAdapter.addFloorPrice(jsonObject, floorPrice);
            GlDataManager.PrisaVan.hseventTracking("ad_load_end", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * load 失败时的负责打点上报相关 -- 默认的是max
     *
     * @param error
     */
    private void reportAdLoadEndFail(MaxError error) {
        JSONObject jsonObject = new JSONObject();
        try {
            List<String> _keyWords = VSPUtils.getInstance().getKeywords();
            jsonObject.put(PeDataSDKEvent.HS_AD_PLAN, PeDataSDKEvent.AD_PLAN_MAX);
            jsonObject.put("ad_type", "s_ad_type_insert");
            jsonObject.put("load_status", 0);
            jsonObject.put("load_time", (System.currentTimeMillis() - lastLoadTime));
            // No MaxAd exists on failure, so network and creative id come from the stored config
            // instead.
            jsonObject.put("ad_network", mAdConfig.networkName);
            jsonObject.put("ad_response_id", mAdConfig.adCreateId);
            jsonObject.put("ad_unit_id", getAdUnitAd());
            jsonObject.put("ad_placement", mAdConfig.networkPlacement);
            jsonObject.put(PeDataSDKEvent.HS_AD_KEYWORD, (_keyWords == null) ? "n" : _keyWords.toString());
            VSPUtils.getInstance().putAdSegment(jsonObject);

            jsonObject.put(PeDataSDKEvent.HS_AD_REQUEST_LATENCY, error.getRequestLatencyMillis());
            jsonObject.put(PeDataSDKEvent.HS_AD_WATERFALL_LATENCY, error.getWaterfall() == null ? -1 : error.getWaterfall().getLatencyMillis());

            KatAdALMaxAdapter.addFloorPrice(jsonObject, floorPrice);
            GlDataManager.PrisaVan.hseventTracking("ad_load_end", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 展示结束埋点
     */
    private void reportAdShowEnd() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Duration since reportAdShowStart. showingTime is reset to 0 afterwards, so a close
            // without a prior show start reports the time since epoch.
            jsonObject.put("show_time", (System.currentTimeMillis() - showingTime));
            jsonObject.put("ad_type", "s_ad_type_insert");
            jsonObject.put("ad_network", mAdConfig.networkName);
            jsonObject.put("ad_placement", mAdConfig.networkPlacement);
            jsonObject.put("ad_unit_id", getAdUnitAd());
            jsonObject.put("ad_scene_id", sceneIDStr);
            jsonObject.put("end_type", "close");
            GlDataManager.PrisaVan.hseventTracking("ad_show_end", jsonObject);
            showingTime = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 展厅埋点
     * 点击
     *
     * @param ad
     */
    private void reportAdClick(MaxAd ad) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ad_network", ad.getNetworkName());
            jsonObject.put("ad_type", "s_ad_type_insert");
            jsonObject.put("ad_placement", ad.getNetworkPlacement());
            jsonObject.put("ad_unit_id", ad.getAdUnitId());
            jsonObject.put("ad_scene_id", sceneIDStr);
            jsonObject.put("s_ad_id", VSPUtils.getInstance().getsAdId());
            GlDataManager.PrisaVan.hseventTracking("ad_click", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 展厅埋点
     * 展示
     *
     * @param ad
     */
    private void reportAdImpressionRevenue(MaxAd ad) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ad_type", "s_ad_type_insert");
            // When the helper recognises this placement and network pair, the network is reported
            // under a fixed combined label instead of the SDK's name.
            if (BusinessReportHelper.isContainsDTBidding(ad.getNetworkPlacement(), ad.getNetworkName())) {
                jsonObject.put("ad_network", "DT Exchange Bidding");
            } else {
                jsonObject.put("ad_network", ad.getNetworkName());
            }
            jsonObject.put("ad_placement", ad.getNetworkPlacement());
            jsonObject.put("ad_unit_id", ad.getAdUnitId());
            jsonObject.put("ad_scene_id", sceneIDStr);
            jsonObject.put("value", ad.getRevenue());
            jsonObject.put("currency_code", "USD");
            GlDataManager.PrisaVan.hseventTracking("ad_impression_revenue", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获得 eCPM
     *
     * @return
     */
    public double getADeCPM() {
        // Converts the last snapshot's per-impression revenue into eCPM, for example 0.002 becomes
        // 2.0. Without a snapshot it returns 0.
        if (intersAdInfo == null) {
            return 0;
        }
        return intersAdInfo.adRevenue * 1000.0;
    }

    /**
     * 获得插屏广告状态
     *
     * @return
     */
    public String getAdState() {
        // Combines readiness, loading, the last failure message and the timeout flag into one
        // state string through the helper.
        return CutRelatedReportHelper.getAdState(isReady(), isLoading(), loadFailMsg, isLoadTimeout);
    }

    /**
     * adwrapperInfo
     *
     * @return
     */
    @Override
    public WAdConfig getAdInfoConfig() {
        return intersAdInfo;
    }

    @Override
    public String getName() {
        return OrnInterstitialAdMaxManager.class.getSimpleName();
    }

    @Override
    public String getNetworkName() {
        if (intersAdInfo == null) {
            return "";
        }
        return intersAdInfo.networkName;
    }

    /**
     * maxAd adInfo
     *
     * @param maxAd
     */
    public WAdConfig intersAdInfo(MaxAd maxAd) {
        // Each call replaces the stored snapshot. With an ad it copies the SDK data and updates
        // currentNetWork, leaving revenue at the WAdConfig default when the SDK gives -1. Without
        // an ad only the type and current unit are set.
        intersAdInfo = new WAdConfig();
        intersAdInfo.adType = WAdConfig.AdType.interstitialAd;
        if (maxAd != null) {
            intersAdInfo.adUnitId = maxAd.getAdUnitId();
            intersAdInfo.networkName = maxAd.getNetworkName();
            currentNetWork = maxAd.getNetworkName();
            intersAdInfo.networkPlacement = maxAd.getNetworkPlacement();
            if (maxAd.getRevenue() != -1) {
                intersAdInfo.adRevenue = maxAd.getRevenue();
            }
            intersAdInfo.adCreateReviewId = maxAd.getAdReviewCreativeId();
            intersAdInfo.adCreateId = maxAd.getCreativeId();
        } else {
            intersAdInfo.adUnitId = getAdUnitAd();
        }
        return intersAdInfo;
    }

    /**
     * 获得缓存的个数
     *
     * @return
     */
    private int getCacheNum() {
        // Counts this manager as one cached ad whether or not it is ready, plus each sibling
        // manager that is ready, so the result is 1 to 3.
        int cacheNum = 1;// 默认一个
        if (OneOrnInterstitialAdMaxManager.getInstance().isReady()) {
            cacheNum++;
        }
        if (TwoOrnInterstitialAdMaxManager.getInstance().isReady()) {
            cacheNum++;
        }
        return cacheNum;
    }

    private long getDecisiontime() {
        long decisionTime = 0;
        // Reads a stored decision time. Any failure, including a missing activity, yields 0.
        try {
            decisionTime = mActivity.getSharedPreferences("decisiontime", 0).getLong("dtime", 0);
        } catch (Exception e) {
        }
        return decisionTime;
    }

    private void saveDecisiontime(long decisionTime) {
        try {
            // Stores the decision time under the same preference file and key that getDecisiontime
            // reads. Any failure is ignored.
            SharedPreferences.Editor editor = mActivity.getSharedPreferences("decisiontime", 0).edit();
            editor.putLong("dtime", decisionTime);
            editor.apply();
        } catch (Exception e) {
        }
    }

    /**
     * 设置 插屏广告位
     */
    private void setAdUnitAd(String adUnitIdAb) {
        // Fixed-unit mode keeps the unit in adUnitId; every other mode writes it into the shared
        // config object that show and reports read.
        if (KatAdALMaxAdapter.isFixAdUnitId(abtest)) {
            adUnitId = adUnitIdAb;
        } else {
            mAdConfig.interstitial.max.adUnitId = adUnitIdAb;
        }
    }

    /**
     * 获得广告位
     */
    private String getAdUnitAd() {
        // Reads from the same place setAdUnitAd writes, so both must agree on the fixed-unit mode
        // for a given abtest.
        if (KatAdALMaxAdapter.isFixAdUnitId(abtest)) {
            return adUnitId;
        } else {
            return mAdConfig.interstitial.max.adUnitId;
        }
    }

    private String getAdUnitAd(String adUnitIdAb) {
        // Returns the given id unless fixed-unit mode is on, in which case the field wins.
        if (KatAdALMaxAdapter.isFixAdUnitId(abtest)) {
            return adUnitId;
        } else {
            return adUnitIdAb;
        }
    }

    public void startCallBackListenerTask() {
        // Any earlier timeout is stopped first, so only one is ever pending. When it fires after
        // 65 s it reports a 10041 failure and clears loading so the next load is not refused. It
        // does not cancel the SDK request itself.
        stopCallBackListenerTask();
        long callBackDelay = TimeUnit.SECONDS.toMillis(65);
        isLoadTimeout = false;
        callBackTask = new Runnable() {
            @Override
            public void run() {
                handler.removeCallbacks(callBackTask);
                callBackTask = null;
                if (AptLog.debug) AptLog.e(TAG, "max request timeout!!! time is 65s");
                isLoadTimeout = true;
                if (mInterstitialAdLoadListener != null) {
                    mInterstitialAdLoadListener.onInterstitialLoadFail(getAdUnitAd(), "jsdk=10041 max request timeout!!! time is 65s");
                }
                isLoading = false;
                loadingTime = 0;
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("s_ad_unit", getAdUnitAd());
                } catch (Exception e) {
                }
                loadfail(jsonObject, "jsdk=10041 max request timeout!!! time is 65s");
            }
        };
        handler.postDelayed(callBackTask, callBackDelay);
    }

    public void stopCallBackListenerTask() {
        // Resets isLoadTimeout only when a timeout is still pending. After a timeout has fired,
        // the flag stays true until the next load arms a new one.
        if (callBackTask != null) {
            isLoadTimeout = false;
            handler.removeCallbacks(callBackTask);
            callBackTask = null;
        }
    }

    /**
     * 广告位含有特殊符号时的load失败上报
     */
    private void reportLoadInterstitialFail() {
        // Reports the rejected unit containing a delimiter to the load listener and to the
        // dynamic-config failure event.
        if (mInterstitialAdLoadListener != null) {
            mInterstitialAdLoadListener.onInterstitialLoadFail(getAdUnitAd(), "Interstitial advertising units have special symbols");
        }
        DynamicConfigReportHelper.reportInterstitialLoadFailByHasSymbols(mAdConfig, "Interstitial advertising units have special symbols");
    }

    public void requestActionTrack3810(boolean isDDIds) {
        ApplovinStatsReportHelper.reportRequest3810(abtest, mInterstitialAd, isDDIds);
    }

    private void loadfail(JSONObject jsonObject, String error) {
        // The funnel event needs an activity; the helper report is always sent and uses the field
        // adUnitId rather than any id in the JSON.
        if (FunnelReportAction.isAllowReport()) {
            if (mActivity != null) {
                FunnelReportAction.builder(mActivity).onEventKey("s_funnel_sdk_inter_load_max_3_load_fail").addParam("error", error).addParam("adunitid", adUnitId).report();
            }
        }
        ApplovinStatsReportHelper.reportInterOrnLoadFailTest(jsonObject, error, adUnitId);
    }

    private void printWatfallName(MaxAd maxAd) {
        if (AptLog.debug) {
            if (maxAd != null) {
                // Debug-only log of the waterfall that served the ad. It reads getWaterfall()
                // without a null check, unlike reportAdLoadEndSuccess.
                String waterfallName = maxAd.getWaterfall().getName();
                String adUnitIdLogger = maxAd.getAdUnitId();
                AptLog.e(TAG, "segment测试使用,获取到的adunit:" + adUnitIdLogger + ",waterfall_name:" + waterfallName);
            }
        }
    }
}
