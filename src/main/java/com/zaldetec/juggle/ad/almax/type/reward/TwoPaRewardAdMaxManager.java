/*
 * Manages one AppLovin MAX rewarded ad slot as a single process-wide instance. load() first
 * decides whether a request may go out at all: the ad may already be ready, a load may be in
 * flight, or a recent run of no-fills may still be blocking. If it may, load() builds or reuses
 * the MaxRewardedAd, applies price floors, arms a 65-second timeout on the main-thread Handler and
 * calls loadAd. The manager registers itself as both ad listener and revenue listener, so SDK
 * callbacks update the shared state (isLoading, iRWarnNum, retryAttempt, rewardAdConfig), forward
 * results to the caller's listeners and emit analytics events. show() and showWithSceneID() expect
 * a completed load; when nothing is ready they report an error and cancel any scheduled retry, and
 * a failed load may schedule up to three reloads with exponential delay.
 */
package com.zaldetec.juggle.ad.almax.type.reward;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxErrorCode;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.zaldetec.juggle.ad.almax.AdLogUtils;
import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.ad.almax.base.IBaseAdManager;
import com.zaldetec.juggle.ad.almax.base.StrAdInitStatusListener;
import com.zaldetec.juggle.ad.almax.business.ApplovinStatsReportHelper;
import com.zaldetec.juggle.ad.almax.business.SharedPrefsUtils;
import com.zaldetec.juggle.ad.almax.business.works.DynamicAdunitIds;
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
 * Reached through getInstance(). It implements both MAX listener interfaces, so the same object
 * that starts loads also receives every load, display, reward and revenue callback for its
 * MaxRewardedAd. Callers' load and show listeners are stored in fields and are replaced by each
 * load() or show call.
 */
public class TwoPaRewardAdMaxManager implements MaxRewardedAdListener, MaxAdRevenueListener, IBaseAdManager {

    private static final String TAG = "TwoPaRewardAdMaxManager";

    /**
     * Holder-class idiom: the instance is created the first time getInstance() touches
     * InstanceHolder, and JVM class initialisation makes that creation happen once even under
     * concurrent first calls.
     */
    private static class InstanceHolder {
        private static final TwoPaRewardAdMaxManager instance = new TwoPaRewardAdMaxManager();
    }

    public static TwoPaRewardAdMaxManager getInstance() {
        return InstanceHolder.instance;
    }

    CjInfo cjInfo;

    /**
     * Null until the first load(). isReady() reports false while it is null. load() replaces it
     * only when mAdConfig.reward.max.isRewardReset is set, and clearReloadRewardVideoAd() nulls it
     * so the next load builds a fresh one.
     */
    private MaxRewardedAd mRewardedAd;
    /**
     * Caller's config, overwritten by every load() and show call. load() and onAdClicked() write
     * its reward.max.adUnitId in place, so the caller's object sees those changes too.
     */
    private WAdConfig mAdConfig;
    /**
     * Last activity passed in. It is used for SharedPreferences, funnel reports, the SDK country
     * lookup and the automatic reloads in reloadRewardAd() and onAdHidden().
     */
    public Activity mActivity = null;

    private EpiRewardAdLoadListener mRewardAdLoadListener;
    private SteRewardAdShowListener mRewardAdShowListener;
    private StrAdInitStatusListener mInitStatusListener;
    /**
     * Set by onUserRewarded(), handed to onRewardAdClosed() in onAdHidden() and then cleared, so
     * each show starts unrewarded.
     */
    private Boolean isRewarded = false;
    /**
     * Becomes true when a show finds the ad ready, or when load() finds it already ready and has a
     * listener; a show that finds no ad sets it false.
     */
    public Boolean isReadyState = false;

    /**
     * Counts consecutive load failures whose message contains "ms.applovin.com". Any other failure
     * or a successful load resets it. It is only sent in the failure report.
     */
    private int notMaxConnectNum = 0;
    /**
     * Consecutive NO_FILL failures. Another error code, a successful load, or load() refusing a
     * request under the no-fill gate sets it back to 0.
     */
    private int iRWarnNum = 0;
    /**
     * Wall-clock millis when the no-fill limit was reached. load() refuses requests until the
     * configured interval has passed since then, and resets it to 0 once a request goes through.
     * With the initial 0 the elapsed time is huge, so the interval test passes.
     */
    private long iRDecisionTime = 0L;

    /**
     * Reloads scheduled since the last success. It is capped at 3, reset by onAdLoaded() or when
     * the no-fill limit stops retrying, and reported with each request.
     */
    private volatile int retryAttempt = 0;

    /**
     * Bound to the main looper, so the timeout and retry runnables always run on the UI thread
     * whatever thread called load().
     */
    private final Handler rHandler;
    /**
     * Pending 65-second timeout runnable, or null when no timer is armed.
     */
    private Runnable rCallBackTask = null;
    /**
     * Pending delayed reload runnable, or null. Successful loads, new loads, shows that find no
     * ad, and going to the background all cancel it.
     */
    private Runnable rRetryTask = null;

    /**
     * True from the point load() passes its gates until onAdLoaded, onAdLoadFailed, the timeout,
     * or the delimiter check in load() clears it. load() rejects new requests while it is true.
     */
    Boolean isLoading = false;
    /**
     * Start of the in-flight load, or 0 when idle. The not-ready show paths report now minus this
     * as the loading time.
     */
    long loadingTime = 0L;
    /**
     * Start of the most recent load. Unlike loadingTime it is never cleared, so it feeds the
     * "default" elapsed time and the load_time of both load-end reports.
     */
    long lastLoadTime = 0L;
    long showingTime = 0L;
    /**
     * Holds the start timestamp until onAdLoaded() turns it into a duration, which it does only
     * when a load listener is set. Shows report whichever of the two it currently holds.
     */
    long readyLoadTime = 0L;  // 准备请求到准备成功耗时
    /**
     * Message of the last failure (the SDK error or the timeout text is not stored here; only
     * onAdLoadFailed writes it). onAdLoaded() clears it, and the not-ready show reports send it as
     * s_ad_msg.
     */
    String loadFailMsg = "";

    /**
     * elapsedRealtime at loadAd(), used as the base for the s_funnel_tsi of the load callbacks.
     */
    private volatile long longStartTime;
    /**
     * elapsedRealtime just before showAd() in showWithSceneID(). show() does not set it, so after
     * show() the display-failure tsi is measured from the last showWithSceneID().
     */
    private volatile long showStartTime;

    /**
     * Set only by the timeout runnable. rStopCallBackListenerTask() clears it only while a timer
     * is pending, and after a timeout no timer is pending, so the flag stays true until the next
     * rStartCallBackListenerTask().
     */
    private boolean isLoadTimeout;

    //可变更的adunitid
    public String adUnitId = "";

    /**
     * Private so that only the holder creates the instance. A looper is prepared only on a
     * non-main thread that lacks one; the Handler itself always uses the main looper.
     */
    private TwoPaRewardAdMaxManager() {
        if (!PoUtils.isMainThread() && Looper.myLooper() == null) {
            Looper.prepare();
        }
        rHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Returns the config built by the most recent rewardAdInfo() call, which runs inside SDK
     * callbacks, so it is null until the first callback.
     */
    @Override
    public WAdConfig getAdInfoConfig() {
        return rewardAdConfig;
    }
    // 地板价
    private volatile double floorPrice = 0;
    /**
     * Makes setPriceCorridorByAbtest() look up the first server floor only once. Later loads reuse
     * floorPrice, which onAdLoadFailed() may have switched to the second unit's price.
     */
    private boolean isUsedServerCorridor = false;
    /**
     * A/B test group, re-read at the start of every load(). It selects the unit-id source, the
     * no-fill gate, the floor rules, auto-reload on close and the bidding flag.
     */
    public String abtest = "n";
    boolean isReLoad = false; // 重新加载

    /**
     * In fixed-unit test groups the unit id lives in the field adUnitId; otherwise it is read from
     * mAdConfig. getAdUnitAd(String) and setAdUnitAd(String) follow the same switch, so reads and
     * writes stay in the same place.
     */
    private String getAdUnitAd() {
        String ad;
        if (KatAdALMaxAdapter.isFixAdUnitId(abtest)) {
            ad = adUnitId;
        } else {
            ad = mAdConfig.reward.max.adUnitId;
        }
        return ad;
    }

    /**
     * Same selection as getAdUnitAd(), but the caller supplies the non-fixed value, usually from
     * the adConfig argument rather than the stored mAdConfig.
     */
    private String getAdUnitAd(String def) {
        String ad;
        if (KatAdALMaxAdapter.isFixAdUnitId(abtest)) {
            ad = adUnitId;
        } else {
            ad = def;
        }
        return ad;
    }

    /**
     * Writes the unit id to the same place getAdUnitAd() reads from: the field in fixed-unit
     * groups, mAdConfig otherwise.
     */
    private void setAdUnitAd(String adUnitId) {
        if (KatAdALMaxAdapter.isFixAdUnitId(abtest)) {
            this.adUnitId = adUnitId;
        } else {
            this.mAdConfig.reward.max.adUnitId = adUnitId;
        }
    }

    /**
     * Reads "dRewardtime" from the "decisiontime" preferences file in private mode (0). Any
     * exception, including a null mActivity, is swallowed and yields 0.
     */
    private long getDecisiontime() {
        long decisionTime = 0L;
        try {
            decisionTime = mActivity.getSharedPreferences("decisiontime", 0).getLong("dRewardtime", 0L);
        } catch (Exception e) {
        }
        return decisionTime;
    }

    /**
     * Stores the value with apply(), which writes to disk asynchronously. Exceptions are
     * swallowed.
     */
    private void saveDecisiontime(long decisionTime) {
        try {
            SharedPreferences.Editor editor = mActivity.getSharedPreferences("decisiontime", 0).edit();
            editor.putLong("dRewardtime", decisionTime);
            editor.apply();
        } catch (Exception e) {
        }
    }

    /**
     * Combines readiness, loading, the last failure message and the timeout flag into one state
     * string through CutRelatedReportHelper.
     */
    public String getAdState() {
        return CutRelatedReportHelper.getAdState(isReady(), isLoading, loadFailMsg, isLoadTimeout); // 获取广告状态
    }

    /**
     * Changed only by showWithSceneID(); show() keeps whatever scene was set before. It is sent in
     * every show, click and revenue report and in the display-failure fallback.
     */
    public String sceneIDStr = "unknow";  //增加广告的场景ID统计

    /**
     * Shows the ad when ready, otherwise fails the show listener with "max reward ad not ready!".
     * Either way it emits a show-action event whose s_ad_ready is "ready", "loading" or "default".
     * Storing the listeners and scene first matters because the SDK callbacks triggered by
     * showAd() read them from the fields.
     */
    public void showWithSceneID(String sceneIDStrTemp, Activity activity, WAdConfig adConfig,
                                SteRewardAdShowListener rewardAdShowListener,
                                StrAdInitStatusListener initStatusListener) {
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_rv_show_scene_id_5_max")
                    .addParam("adunitid", adUnitId).report();
        }
        mAdConfig = adConfig;
        mActivity = activity;
        mRewardAdShowListener = rewardAdShowListener;
        mInitStatusListener = initStatusListener;
        sceneIDStr = sceneIDStrTemp; // 广告的场景ID

        // isReady() returns false while mRewardedAd is null, so the showAd() call below is never
        // reached without an ad object.
        if (isReady()) {
            // The listeners are set again before showing so that the display, reward, hide and
            // revenue callbacks reach this manager and the listeners just stored.
            mRewardedAd.setListener(TwoPaRewardAdMaxManager.this);
            mRewardedAd.setRevenueListener(TwoPaRewardAdMaxManager.this);
            if (FunnelReportAction.isAllowReport()) {
                FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_rv_show_scene_id_5_max_showad")
                        .addParam("adunitid", adUnitId).report();
            }

            // Must be taken before showAd(), because onAdDisplayFailed() measures its tsi from
            // this value.
            showStartTime = SystemClock.elapsedRealtime();
            mRewardedAd.showAd();
            isReadyState = true;
            JSONObject data = new JSONObject();
            // isAllowNewReport picks the helper-built report. The else branch builds the same
            // event inline with the full field list.
            if (SharedPrefsUtils.isAllowNewReport()) {
                try {
                    if (!KatAdALMaxAdapter.isCloseAdCacheNumReport) {
                        int cacheNum = getCacheNum();
                        data.put("s_ad_cache_num", cacheNum);
                    }
                    // A static counter shared by show() and showWithSceneID(), incremented once
                    // per show attempt, ready or not, so the reported number is a running total
                    // for the process.
                    showActionRewardTimes++;
                    CutRelatedReportHelper.addRewardCutRelatedReportOnReady(data, this);
                    // getAdUnitAd(adConfig…) reports the field id in fixed-unit groups and the id
                    // from the passed config otherwise.
                    ApplovinStatsReportHelper.reportRewardPaShowId(data, getAdUnitAd(adConfig.reward.max.adUnitId),
                            showActionRewardTimes, sceneIDStr, currentNetWork, readyLoadTime);
                    // Any argument other than exactly "ready" gives is_ready 0; here it gives 1,
                    // followed by the show-start event that stamps showingTime.
                    reportAdShowReady("ready");
                    reportAdShowStart();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    if (!KatAdALMaxAdapter.isCloseAdCacheNumReport) {
                        int cacheNum = getCacheNum();
                        data.put("s_ad_cache_num", cacheNum);
                    }
                    data.put("s_ad_type", "s_ad_type_rewarded");
                    data.put("s_ad_unit", getAdUnitAd(adConfig.reward.max.adUnitId));
                    data.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
                    data.put("s_ad_ready", "ready");
                    showActionRewardTimes++;
                    data.put("s_ad_show_times", showActionRewardTimes);
                    data.put("s_ad_sceneid", sceneIDStr);
                    data.put("s_ad_plan", "s_ad_plan_max");
                    data.put("s_net_work", currentNetWork);
                    data.put("s_ad_loadingtime", readyLoadTime);
                    data.put("s_clod_start_num", VSPUtils.getInstance().getMMKV().getInt("clodStarNum", 0));
                    data.put("game_type", VSPUtils.getInstance().getGame_type());
                    data.put("game_id", VSPUtils.getInstance().getGame_id());

                    // The event name depends on the scene id, and addSAdIdForShow attaches s_ad_id
                    // according to that name.
                    String eventName = ApplovinStatsReportHelper.getAdShowActionEventName(sceneIDStr);
                    ApplovinStatsReportHelper.addSAdIdForShow(eventName, data);
                    CutRelatedReportHelper.addRewardCutRelatedReportOnReady(data, this);
                    GlDataManager.thinking.eventTracking(eventName, data);

                    reportAdShowReady("ready");
                    reportAdShowStart();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (FunnelReportAction.isAllowReport()) {
                FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_rv_show_scene_id_5_max_no_ready")
                        .addParam("adunitid", adUnitId).report();
            }
            isReadyState = false;
            // When the ad is not ready, any scheduled retry is cancelled before the error is
            // reported, and the load timeout too unless a load is in flight.
            if (!isLoading) {
                // When no load is in flight the timer has nothing to guard. An in-flight load
                // keeps its timer so it can still time out.
                rStopCallBackListenerTask();
            }
            if (rRetryTask != null) {
                rHandler.removeCallbacks(rRetryTask);
                rRetryTask = null;
            }
            // The listener passed to this call is notified, which is the same one just stored in
            // mRewardAdShowListener.
            if (rewardAdShowListener != null) {
                rewardAdShowListener.onRewardAdShowError(adConfig, "max reward ad not ready!");
            }

            JSONObject data = new JSONObject();
            boolean newReport = SharedPrefsUtils.isAllowNewReport();
            try {
                if (newReport) {
                    showActionRewardTimes++;
                    // While loading, the reported time is how long the in-flight request has run:
                    // a request started 4000 ms ago reports 4000.
                    if (isLoading) {
                        data.put("s_ad_ready", "loading");
                        long currentTime = System.currentTimeMillis();
                        data.put("s_ad_loadingtime", (currentTime - loadingTime));
                    } else {
                        data.put("s_ad_ready", "default");
                        // Counts shows that found neither a ready ad nor a load in progress. It is
                        // reported only from the fourth such show on, for example s_ad_default 4,
                        // then 5.
                        defaultTimes = defaultTimes + 1;
                        if (defaultTimes > 3) {
                            data.put("s_ad_default", defaultTimes);
                        }
                        long currentTime = System.currentTimeMillis();
                        data.put("s_ad_loadingtime", (currentTime - lastLoadTime));
                        data.put("s_ad_msg", loadFailMsg);
                    }
                    ApplovinStatsReportHelper.reportRewardPaShowId2(data, getAdUnitAd(adConfig.reward.max.adUnitId), sceneIDStr, showActionRewardTimes, currentNetWork);
                    // The string is not "ready", so reportAdShowReady() sends is_ready 0.
                    reportAdShowReady("load_deault");
                    reportAdShowStart();
                } else {
                    data.put("s_ad_type", "s_ad_type_rewarded");
                    data.put("s_ad_unit", getAdUnitAd(adConfig.reward.max.adUnitId));
                    data.put("s_ad_sceneid", sceneIDStr);
                    showActionRewardTimes++;
                    data.put("s_ad_show_times", showActionRewardTimes);
                    data.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
                    if (isLoading) {
                        data.put("s_ad_ready", "loading");
                        long currentTime = System.currentTimeMillis();
                        data.put("s_ad_loadingtime", (currentTime - loadingTime));
                    } else {
                        data.put("s_ad_ready", "default");
                        defaultTimes = defaultTimes + 1;
                        if (defaultTimes > 3) {
                            data.put("s_ad_default", defaultTimes);
                        }
                        long currentTime = System.currentTimeMillis();
                        data.put("s_ad_loadingtime", (currentTime - lastLoadTime));
                        data.put("s_ad_msg", loadFailMsg);
                    }
                    data.put("s_ad_plan", "s_ad_plan_max");
                    data.put("s_net_work", currentNetWork);
                    data.put("s_clod_start_num", VSPUtils.getInstance().getMMKV().getInt("clodStarNum", 0));
                    data.put("game_type", VSPUtils.getInstance().getGame_type());
                    data.put("game_id", VSPUtils.getInstance().getGame_id());
                    String eventName = ApplovinStatsReportHelper.getAdShowActionEventName(sceneIDStr);
                    ApplovinStatsReportHelper.addSAdIdForShow(eventName, data);
                    // This path uses addRewardCutRelatedReport without the manager, unlike the
                    // ready paths, which pass this for the ready-state fields.
                    CutRelatedReportHelper.addRewardCutRelatedReport(data);
                    GlDataManager.thinking.eventTracking(eventName, data);

                    reportAdShowReady("load_deault");
                    reportAdShowStart();
                }

            } catch (JSONException e) {

            }
        }


    }
    /**
     * Counts ready ads across this and the two sibling rewarded managers. It is called only after
     * this ad was found ready, hence the unconditional +1. With only PaRewardAdMaxManager also
     * ready the result is 2.
     */
    private int getCacheNum() { //获取当前广告的缓存数量
        int cacheNum = 0;
        if (PaRewardAdMaxManager.getInstance().isReady()) {
            cacheNum++;
        }
        if (OnePaRewardAdMaxManager.getInstance().isReady()) {
            cacheNum++;
        }
        cacheNum++;// 当前广告本身
        return cacheNum;
    }
    /**
     * Network of the last ad seen in a callback, or "" before any callback has built
     * rewardAdConfig.
     */
    @Override
    public String getNetworkName() {
        if(rewardAdConfig == null){
            return "";
        }
        return rewardAdConfig.networkName;
    }

    /**
     * Scales the per-impression revenue of the last callback to per-mille: 0.0125 gives 12.5.
     * Returns 0 before any callback.
     */
    public double getADeCPM() {
        if (rewardAdConfig == null) {
            return 0.00d;
        }
        return rewardAdConfig.adRevenue * 1000;
    }

    @Override
    public String getName() {
        return TwoPaRewardAdMaxManager.class.getSimpleName();
    }
    /**
     * Same flow as showWithSceneID(), but it leaves sceneIDStr and showStartTime untouched, reads
     * the unit id from the stored mAdConfig, and the inline report always uses the event name
     * "s_ad_show_action".
     */
    public void show(Activity activity, WAdConfig adConfig, SteRewardAdShowListener rewardAdShowListener,
                     StrAdInitStatusListener initStatusListener) {
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_rv_show_5_max")
                    .addParam("adunitid", adUnitId).report();
        }
        mAdConfig = adConfig;
        mActivity = activity;
        mRewardAdShowListener = rewardAdShowListener;
        mInitStatusListener = initStatusListener;
        // Check if ad is ready to be shown
        if (isReady()) {
            // Show the ad
            mRewardedAd.setListener(TwoPaRewardAdMaxManager.this);
            mRewardedAd.setRevenueListener(TwoPaRewardAdMaxManager.this);
            if (FunnelReportAction.isAllowReport()) {
                FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_rv_show_5_max_showad")
                        .addParam("adunitid", adUnitId).report();
            }

            // showAd() only starts the display; success, failure and the reward arrive later
            // through the callbacks below.
            mRewardedAd.showAd();
            JSONObject data = new JSONObject();
            if (SharedPrefsUtils.isAllowNewReport()) {
                try {
                    if (!KatAdALMaxAdapter.isCloseAdCacheNumReport) {
                        int cacheNum = getCacheNum();
                        data.put("s_ad_cache_num", cacheNum);
                    }
                    showActionRewardTimes++;
                    CutRelatedReportHelper.addRewardCutRelatedReportOnReady(data, this);
                    // Overload with readyLoadTime; the not-ready branch uses the overload without
                    // it.
                    ApplovinStatsReportHelper.reportRewardPaShow(data, getAdUnitAd(mAdConfig.reward.max.adUnitId),
                            showActionRewardTimes, currentNetWork, readyLoadTime);
                    reportAdShowReady("ready");
                    reportAdShowStart();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    if (!KatAdALMaxAdapter.isCloseAdCacheNumReport) {
                        int cacheNum = getCacheNum();
                        data.put("s_ad_cache_num", cacheNum);
                    }
                    data.put("s_ad_type", "s_ad_type_rewarded");
                    data.put("s_ad_unit", getAdUnitAd(mAdConfig.reward.max.adUnitId));
                    data.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
                    data.put("s_ad_ready", "ready");
                    showActionRewardTimes++;
                    data.put("s_ad_show_times", showActionRewardTimes);
                    data.put("s_ad_plan", "s_ad_plan_max");
                    data.put("s_net_work", currentNetWork);
                    data.put("s_ad_loadingtime", readyLoadTime);
                    data.put("s_clod_start_num", VSPUtils.getInstance().getMMKV().getInt("clodStarNum", 0));
                    // Unlike showWithSceneID(), this inline path puts s_ad_id directly because the
                    // event name is fixed.
                    data.put("s_ad_id", VSPUtils.getInstance().getsAdId());
                    CutRelatedReportHelper.addRewardCutRelatedReportOnReady(data, this);
                    data.put("game_type", VSPUtils.getInstance().getGame_type());
                    data.put("game_id", VSPUtils.getInstance().getGame_id());
                    GlDataManager.thinking.eventTracking("s_ad_show_action", data);
                    reportAdShowReady("ready");
                    reportAdShowStart();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (FunnelReportAction.isAllowReport()) {
                // This no-ready funnel event carries no adunitid parameter, unlike the other
                // funnel events.
                FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_rv_show_5_max_no_ready")
                        .report();
            }
            // 这里先不做请求
            if (!isLoading) {
                // Only stopped when no load is running, so an in-flight load can still hit its
                // 65-second timeout.
                rStopCallBackListenerTask(); // 停止计时
            }
            // Cancelled so a scheduled reload does not fire after the caller has already been told
            // the ad is missing.
            if (rRetryTask != null) {
                rHandler.removeCallbacks(rRetryTask);
                rRetryTask = null;
            }
            if (rewardAdShowListener != null) {
                rewardAdShowListener.onRewardAdShowError(mAdConfig, "max reward ad not ready!");
            }

            JSONObject data = new JSONObject();
            boolean newReport = SharedPrefsUtils.isAllowNewReport();
            try {
                if (newReport) {
                    showActionRewardTimes++;
                    if (isLoading) {
                        data.put("s_ad_ready", "loading");
                        long currentTime = System.currentTimeMillis();
                        data.put("s_ad_loadingtime", (currentTime - loadingTime));
                    } else {
                        data.put("s_ad_ready", "default");
                        defaultTimes = defaultTimes + 1;
                        if (defaultTimes > 3) {
                            data.put("s_ad_default", defaultTimes);
                        }
                        long currentTime = System.currentTimeMillis();
                        data.put("s_ad_loadingtime", (currentTime - lastLoadTime));
                        data.put("s_ad_msg", loadFailMsg);
                    }
                    ApplovinStatsReportHelper.reportRewardPaShow(data, getAdUnitAd(mAdConfig.reward.max.adUnitId),
                            showActionRewardTimes, currentNetWork);
                    // Any string other than "ready" yields is_ready 0 in reportAdShowReady().
                    reportAdShowReady("load_default");
                    reportAdShowStart();
                } else {
                    data.put("s_ad_type", "s_ad_type_rewarded");
                    data.put("s_ad_unit", getAdUnitAd(mAdConfig.reward.max.adUnitId));
                    data.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
                    showActionRewardTimes++;
                    data.put("s_ad_show_times", showActionRewardTimes);
                    if (isLoading) {
                        data.put("s_ad_ready", "loading");
                        long currentTime = System.currentTimeMillis();
                        data.put("s_ad_loadingtime", (currentTime - loadingTime));
                    } else {
                        data.put("s_ad_ready", "default");
                        defaultTimes = defaultTimes + 1;
                        if (defaultTimes > 3) {
                            data.put("s_ad_default", defaultTimes);
                        }
                        long currentTime = System.currentTimeMillis();
                        data.put("s_ad_loadingtime", (currentTime - lastLoadTime));
                        data.put("s_ad_msg", loadFailMsg);
                    }
                    data.put("s_ad_plan", "s_ad_plan_max");
                    data.put("s_net_work", currentNetWork);
                    data.put("s_clod_start_num", VSPUtils.getInstance().getMMKV().getInt("clodStarNum", 0));
                    data.put("s_ad_id", VSPUtils.getInstance().getsAdId());  // s_ad_id 必要参数
                    CutRelatedReportHelper.addRewardCutRelatedReport(data);
                    data.put("game_type", VSPUtils.getInstance().getGame_type());
                    data.put("game_id", VSPUtils.getInstance().getGame_id());
                    GlDataManager.thinking.eventTracking("s_ad_show_action", data);
                    reportAdShowReady("load_default");
                    reportAdShowStart();
                }

            } catch (JSONException e) {

            }

        }
    }
    /**
     * Exposes the in-flight flag. It is a boxed Boolean field, but it is always assigned true or
     * false here, so the value is never null.
     */
    public Boolean isLoading() {
        return isLoading;
    }
    /**
     * Either answers at once (already ready, already loading, blocked by the no-fill gate, or a
     * unit id with a delimiter) or starts a real request whose result arrives in onAdLoaded() or
     * onAdLoadFailed(), or in the 65-second timeout. Each early answer also logs a load-fail event
     * through loadfail().
     */
    public void load(Activity activity, WAdConfig adConfig, EpiRewardAdLoadListener rewardAdLoadListener,
                     StrAdInitStatusListener initStatusListener) {
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_rv_load_pa_max_5")
                    .addParam("adunitid", adUnitId).report();
        }
        // Refreshed first because every later decision in this method, including getAdUnitAd(),
        // depends on the current group.
        abtest = VSPUtils.getInstance().getAbTest();//获取abtest
        mAdConfig = adConfig;
        mActivity = activity;
        mRewardAdLoadListener = rewardAdLoadListener;
        mInitStatusListener = initStatusListener;

        // With dynamic ids, one entry is taken from the server's comma-separated list, falling
        // back to the config's own list. In non-fixed groups the choice is also written into the
        // caller's config.
        if (DynamicAdunitIds.isAllowDynamicAdunitIdsByVideo()) {//修改adunitid
            adUnitId = KatAdALMaxAdapter.getSubStringFormMulti(DynamicAdunitIds.getServerRvAdunitIds(), ",", 2);
            if (TextUtils.isEmpty(adUnitId)) {
                adUnitId = KatAdALMaxAdapter.getSubStringFormMulti(mAdConfig.reward.max.adUnitId, ",", 2);
            }
            if (!TextUtils.isEmpty(adUnitId) && !KatAdALMaxAdapter.isFixAdUnitId(abtest)) {
                adConfig.reward.max.adUnitId = adUnitId;
            }
        } else {
            // In fixed-unit groups without dynamic ids the field mirrors the config's id, so
            // getAdUnitAd() keeps returning it.
            if (KatAdALMaxAdapter.isFixAdUnitId(abtest)) {
                adUnitId = adConfig.reward.max.adUnitId;
            }
        }

        // Check if ad is ready to be shown
        if (isReady()) {
            if (rewardAdLoadListener != null) {
                isReadyState = true;
                rewardAdLoadListener.onRewardLoadSuccess(adConfig);
            }
            JSONObject data = new JSONObject();
            try {
                data.put("s_ad_unit", getAdUnitAd(adConfig.reward.max.adUnitId));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            loadfail(data, "jsdk=20011 max reward ad is ready, not to reload");
            return;
        }

        //添加loading状态
        if (isLoading) {
            if (rewardAdLoadListener != null) {
                rewardAdLoadListener.onRewardLoadFail(getAdUnitAd(adConfig.reward.max.adUnitId), "jsdk=20031 max reward ad is loading, this call to load is invalid");
            }
            JSONObject data = new JSONObject();
            try {
                data.put("s_ad_unit", getAdUnitAd(adConfig.reward.max.adUnitId));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            loadfail(data, "jsdk=20031 max reward ad is loading, this call to load is invalid");
            return;
        }

        // The no-fill gate runs only when neither cancellation flag is set for the current group.
        if (!KatAdALMaxAdapter.isCancelNoFillJudge(abtest) && !KatAdALMaxAdapter.isCancelNoFillJudgeByReward(abtest)) { // 未取消无填充拦截
            long currentInterval = System.currentTimeMillis();
            // Soft mode blocks while fewer than 600 s have passed since the decision or while 5
            // no-fills are counted. A decision at t blocks a load at t+300 s because 300000 <
            // 600000.
            if (KatAdALMaxAdapter.isSoftNoFillJudge(abtest) || KatAdALMaxAdapter.isRewardSoftNoFillJudge(abtest)) {   // 软拦截：600秒内或连续5次无填充

                int sequentialNoFill = 5;
                int intervalTime = 600;

                if (currentInterval - iRDecisionTime < intervalTime * 1000 || iRWarnNum >= sequentialNoFill) {
                    String warnMsg = "jsdk=20021 the user receives Max without filling for " + iRWarnNum + " consecutive times, the next valid request needs to wait " + intervalTime + " seconds!";
                    if (rewardAdLoadListener != null) {
                        rewardAdLoadListener.onRewardLoadFail(getAdUnitAd(adConfig.reward.max.adUnitId), warnMsg);
                    }
                    JSONObject data = new JSONObject();
                    try {
                        data.put("s_ad_unit", getAdUnitAd(adConfig.reward.max.adUnitId));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    loadfail(data, warnMsg);
                    // Resetting the counter here means that, once the interval since
                    // iRDecisionTime has passed, only the time test was still blocking. After 5
                    // no-fills at t, a load at t+10 s is refused and clears the counter, and a
                    // load at t+700 s goes through.
                    iRWarnNum = 0;
                    return;
                }
            } else {
                // 默认拦截：30分钟内或连续3次无填充
                if (currentInterval - iRDecisionTime < KatAdALMaxAdapter.NO_FILL_INTERVAL_NORMAL || iRWarnNum >= 3) {
                    String warnMsg = "jsdk=20021 the user receives Max without filling for three consecutive times, the next valid request needs to wait 30 minutes!";
                    if (rewardAdLoadListener != null) {
                        rewardAdLoadListener.onRewardLoadFail(getAdUnitAd(adConfig.reward.max.adUnitId), warnMsg);
                    }
                    JSONObject data = new JSONObject();
                    try {
                        data.put("s_ad_unit", getAdUnitAd(adConfig.reward.max.adUnitId));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    loadfail(data, warnMsg);
                    iRWarnNum = 0;
                    return;
                }
            }
        }

        // The dynamic branch builds the ad from the field id; the other branch goes through
        // getAdUnitAd(). An existing ad object is replaced only when isRewardReset is set, and the
        // flag is cleared so later loads reuse the new object.
        if (DynamicAdunitIds.isAllowDynamicAdunitIdsByVideo() && !TextUtils.isEmpty(adUnitId)) {
            if (mRewardedAd == null) {
                mRewardedAd = MaxRewardedAd.getInstance(adUnitId, activity);
            } else {
                // 动态修改adunitid
                if (this.mAdConfig.reward.max.isRewardReset) {
                    mRewardedAd = MaxRewardedAd.getInstance(adUnitId, activity);
                    this.mAdConfig.reward.max.isRewardReset = false;
                }
            }
        } else {
            if (mRewardedAd == null) {
                mRewardedAd = MaxRewardedAd.getInstance(getAdUnitAd(adConfig.reward.max.adUnitId), activity);
            } else {
                // 动态修改adunitid
                if (this.mAdConfig.reward.max.isRewardReset) {
                    mRewardedAd = MaxRewardedAd.getInstance(getAdUnitAd(adConfig.reward.max.adUnitId), activity);
                    this.mAdConfig.reward.max.isRewardReset = false;
                }
            }
        }
        // In this group a floor looked up by unit id is applied before the request state is set;
        // zero or negative floors are ignored.
        if (SessionCorridorHelper.isBusiness6424Extra(abtest)) {
            double floorPrice = BusinessCorridorHelper.getCorridorFloorPriceByUnitId1(adUnitId);
            if (floorPrice > 0) {
                setPriceCorridors(0.0D, floorPrice);
            }
        }
        // Set on every load because the object may have just been created or replaced above.
        mRewardedAd.setListener(TwoPaRewardAdMaxManager.this);
        mRewardedAd.setRevenueListener(TwoPaRewardAdMaxManager.this);

        // All three timestamps take the same instant. loadingTime is cleared when the load ends,
        // lastLoadTime stays, and readyLoadTime becomes a duration in onAdLoaded().
        isLoading = true;   // 更新为正在加载中，如果加载失败或者初始化是，需要更新为开始状态
        loadingTime = System.currentTimeMillis();
        lastLoadTime = System.currentTimeMillis();
        readyLoadTime = System.currentTimeMillis();
        // Sends the request event with the current retryAttempt and the ad_load_start event.
        rRequestActionTrack();
        if (KatAdALMaxAdapter.isOpen3810) {
            requestActionTrack3810(false);
        }
        // Starting the timer replaces any timer still pending, so only one timeout is armed at a
        // time.
        rStartCallBackListenerTask(); // 开始计时
        // A request that gets through clears the no-fill decision time, so the interval test
        // passes on later loads until another limit is reached.
        iRDecisionTime = 0L;
        // Dropping a pending retry keeps a scheduled reload from starting a second request on top
        // of this one.
        if (rRetryTask != null) {
            rHandler.removeCallbacks(rRetryTask);
            rRetryTask = null;
        }
        // This check runs after isLoading was set and the 65 s timer started, and it clears both
        // before it returns.
        if (DynamicAdunitIds.isAdunitHasDelimiter(getAdUnitAd(adConfig.reward.max.adUnitId))) { // adunitID包含特殊字符串
            rStopCallBackListenerTask();
            isLoading = false;
            loadingTime = 0L;
            // The caller gets a failure naming special symbols in the unit id, and
            // DynamicConfigReportHelper records it. No request is sent.
            reportLoadRvFail(rewardAdLoadListener, adConfig);
            return;
        }
        // Floor rules chosen by the group run after the delimiter check and just before the
        // request, so they apply to this request.
        setPriceCorridorByAbtest(abtest);

        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(mActivity).onEventKey("s_funnel_sdk_rv_load_pa_max_5_loadad")
                    .addParam("adunitid", adUnitId).report();
        }
        // Base for the s_funnel_tsi values in onAdLoaded() and onAdLoadFailed().
        longStartTime = SystemClock.elapsedRealtime();
        // Load the ad
        try {
            // Any exception is swallowed, so isLoading stays true and the 65-second timer is the
            // only thing that ends this load.
            mRewardedAd.loadAd();
        } catch (Exception e) {

        }
    }

    /**
     * Used only for unit ids containing a delimiter. The caller is failed with a fixed message
     * that is also sent to the dynamic-config report.
     */
    private void reportLoadRvFail(EpiRewardAdLoadListener rewardAdLoadListener, WAdConfig adConfig) {
        String errorString = "Incentive video advertising units have special symbols";
        if (rewardAdLoadListener != null) {
            rewardAdLoadListener.onRewardLoadFail(getAdUnitAd(adConfig.reward.max.adUnitId), errorString);
        }
        DynamicConfigReportHelper.reportRvLoadFailByHasSymbols(adConfig, errorString);
    }

    /**
     * Delegates with the current group and ad object. load() passes false; the flag marks a
     * request made after a failure.
     */
    public void requestActionTrack3810(boolean isLoadFail) {
        ApplovinStatsReportHelper.reportRequest3810ByReward(abtest, mRewardedAd, isLoadFail);
    }

    /**
     * Called from onAdLoaded() only while KatAdALMaxAdapter.isOpen3810 is set.
     */
    public void loadSuccess3810(MaxAd ad) {
        ApplovinStatsReportHelper.reportLoadSuccess3810ByReward(ad, abtest, mRewardedAd);
    }

    /**
     * Repeats load() with the last stored activity, config and listeners, so it does nothing
     * before the first load. It is also the target of the retry runnable; isReLoad is set after
     * load() returns.
     */
    public void reloadRewardAd() {
        if (mAdConfig != null && mActivity != null) {
            load(mActivity, mAdConfig, mRewardAdLoadListener, mInitStatusListener);
            isReLoad = true;
        }
    }

    /**
     * Returns false while no ad object exists; otherwise it asks the SDK object.
     */
    public Boolean isReady() {
        if (mRewardedAd != null) {
            return mRewardedAd.isReady();
        }
        return false;
    }

    /**
     * Only positive values are sent as extra parameters, so (0.0, 2.5) sets only the floor key and
     * stores 2.5 in floorPrice for the load-end reports. Nothing happens while mRewardedAd is
     * null.
     */
    public void setPriceCorridors(double obvoToFloor, double adFloorPrice) {
        if (mRewardedAd != null) {
            if (obvoToFloor > 0D) {
                mRewardedAd.setExtraParameter("mCv4b", String.valueOf(obvoToFloor));
            }
            if (adFloorPrice > 0D) {
                mRewardedAd.setExtraParameter("jC7Fp", String.valueOf(adFloorPrice));
                floorPrice = adFloorPrice;  // 设置保存地板
            }
        }
    }

    /**
     * Sends a zero floor and resets floorPrice. Like setPriceCorridors() it does nothing while no
     * ad object exists.
     */
    public void clearFloorPriceCorridors() {  // 清除地板价
        if (mRewardedAd != null) {
            mRewardedAd.setExtraParameter("jC7Fp", String.valueOf(0));
            floorPrice = 0;
        }
    }

    /**
     * Nulling mRewardedAd makes load() take its creation branch and call MaxRewardedAd.getInstance
     * again. Without a stored config and activity nothing happens.
     */
    public void clearReloadRewardVideoAd() {  // 重建广告对象并重新加载
        if(mAdConfig != null && mActivity != null) {
            mRewardedAd = null;
            load(mActivity, mAdConfig, mRewardAdLoadListener, mInitStatusListener);
            isReLoad = true;
        }
    }

    /**
     * Forwards to the SDK object when one exists; the reference itself is kept.
     */
    public void destroy() {
        if (mRewardedAd != null) {
            mRewardedAd.destroy();
        }
    }

    /**
     * Sends is_ready 1 only for the exact string "ready"; every other value, including
     * "load_deault" and "load_default", gives 0.
     */
    private void reportAdShowReady(String isReady) {
        JSONObject data = new JSONObject();
        try {
            data.put("ad_type", "s_ad_type_rewarded");
            data.put("ad_network", currentNetWork);
            data.put("ad_placement", mAdConfig.networkPlacement);
            data.put("ad_unit_id", getAdUnitAd());
            data.put("ad_scene_id", sceneIDStr);
            data.put("is_ready", "ready".equals(isReady) ? 1 : 0);
            GlDataManager.PrisaVan.hseventTracking("ad_show_ready", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stamps showingTime so that reportAdShowEnd() can compute how long the ad was on screen.
     */
    private void reportAdShowStart() {
        showingTime = System.currentTimeMillis();
        JSONObject data = new JSONObject();
        try {
            data.put("ad_type", "s_ad_type_rewarded");
            data.put("ad_network", currentNetWork);
            data.put("ad_placement", mAdConfig.networkPlacement);
            data.put("ad_unit_id", getAdUnitAd());
            data.put("ad_scene_id", sceneIDStr);
            GlDataManager.PrisaVan.hseventTracking("ad_show_start", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called only from onAdHidden(), hence end_type "close". show_time is now minus the start
     * stamp, and the stamp is then reset to 0.
     */
    private void reportAdShowEnd() {
        JSONObject data = new JSONObject();
        try {
            data.put("show_time", System.currentTimeMillis() - showingTime);
            data.put("ad_type", "s_ad_type_rewarded");
            data.put("ad_network", mAdConfig.networkName);
            data.put("ad_placement", mAdConfig.networkPlacement);
            data.put("ad_unit_id", getAdUnitAd());
            data.put("ad_scene_id", sceneIDStr);
            data.put("end_type", "close");

            GlDataManager.PrisaVan.hseventTracking("ad_show_end", data);
            showingTime = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the predicted eCPM, the keywords and the ad-segment fields from VSPUtils to the
     * load-start event. It is public and is also called from rRequestActionTrack() for each
     * request.
     */
    public void reportAdLoadStart() {
        JSONObject data = new JSONObject();
        try {
            data.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
            data.put("s_ad_plan", "s_ad_plan_max");
            data.put("ad_type", "s_ad_type_rewarded");
            data.put("ad_network", mAdConfig.networkName);
            data.put("ad_placement", mAdConfig.networkPlacement);
            data.put("ad_unit_id", getAdUnitAd());
            data.put("ad_scene_id", sceneIDStr);

            data.put("pred_ecpm", VSPUtils.getInstance().getRewardPreEcpm());
            data.put("keywords", VSPUtils.getInstance().getKeywords());
            VSPUtils.getInstance().putAdSegment(data);
            GlDataManager.PrisaVan.hseventTracking("ad_load_start", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * load_time counts from lastLoadTime, so a load started 2300 ms earlier reports 2300. The
     * waterfall latency is -1 when the ad has no waterfall.
     */
    private void reportAdLoadEndSuccess(MaxAd ad) {
        JSONObject data = new JSONObject();
        try {
            List<String> keywords = VSPUtils.getInstance().getKeywords();
            data.put(PeDataSDKEvent.HS_AD_PLAN, PeDataSDKEvent.AD_PLAN_MAX);
            data.put("ad_type", "s_ad_type_rewarded");
            data.put("load_status", 1);
            data.put("load_time", System.currentTimeMillis() - lastLoadTime);
            data.put("ad_network", ad.getNetworkName());
            data.put("ad_response_id", ad.getCreativeId());
            data.put("ad_unit_id", ad.getAdUnitId());
            data.put("ad_placement", ad.getPlacement());
            data.put("error_code", 0);
            BigDecimal bigDecimal = BigDecimal.valueOf(ad.getRevenue() * 1000);
            bigDecimal = bigDecimal.setScale(5, RoundingMode.HALF_UP);
            data.put(PeDataSDKEvent.HS_AD_KEYWORD, keywords == null ? "n" : keywords.toString());
            VSPUtils.getInstance().putAdSegment(data);
            data.put(PeDataSDKEvent.HS_AD_REQUEST_LATENCY, ad.getRequestLatencyMillis());
            data.put(PeDataSDKEvent.HS_AD_WATERFALL_LATENCY, ad.getWaterfall() == null ? -1 : ad.getWaterfall().getLatencyMillis());
            KatAdALMaxAdapter.addFloorPrice(data, floorPrice);
            GlDataManager.PrisaVan.hseventTracking("ad_load_end", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With no MaxAd available, the network, creative and placement come from the stored config,
     * while the latencies come from the MaxError.
     */
    private void reportAdLoadEndFail(MaxError maxError) {
        JSONObject data = new JSONObject();
        try {
            List<String> keywords = VSPUtils.getInstance().getKeywords();
            data.put(PeDataSDKEvent.HS_AD_PLAN, PeDataSDKEvent.AD_PLAN_MAX);
            data.put("ad_type", "s_ad_type_rewarded");
            data.put("load_status", 0);
            data.put("load_time", System.currentTimeMillis() - lastLoadTime);
            data.put("ad_network", mAdConfig.networkName);
            data.put("ad_response_id", mAdConfig.adCreateId);
            data.put("ad_unit_id", getAdUnitAd());
            data.put("ad_placement", mAdConfig.networkPlacement);
            data.put(PeDataSDKEvent.HS_AD_KEYWORD, keywords == null ? "n" : keywords.toString());
            VSPUtils.getInstance().putAdSegment(data);
            data.put(PeDataSDKEvent.HS_AD_REQUEST_LATENCY, maxError.getRequestLatencyMillis());
            data.put(PeDataSDKEvent.HS_AD_WATERFALL_LATENCY, maxError.getWaterfall() == null ? -1 : maxError.getWaterfall().getLatencyMillis());
            KatAdALMaxAdapter.addFloorPrice(data, floorPrice);
            GlDataManager.PrisaVan.hseventTracking("ad_load_end", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * DT Exchange bidding impressions are reported under one network name, as the check on
     * placement and network decides. value is the raw per-impression revenue in USD.
     */
    private void reportAdImpressionRevenue(MaxAd ad) {
        JSONObject data = new JSONObject();
        try {
            data.put("ad_type", "s_ad_type_rewarded");
            // DT Exchange 竞价统一上报为 DT Exchange Bidding
            if (BusinessReportHelper.isContainsDTBidding(ad.getNetworkPlacement(), ad.getNetworkName())) {
                data.put("ad_network", "DT Exchange Bidding");
            } else {
                data.put("ad_network", ad.getNetworkName());
            }
            data.put("ad_placement", ad.getNetworkPlacement());
            data.put("ad_unit_id", ad.getAdUnitId());
            data.put("ad_scene_id", sceneIDStr);
            data.put("value", ad.getRevenue());
            data.put("currency_code", "USD");
            GlDataManager.PrisaVan.hseventTracking("ad_impression_revenue", data);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Click event with the ad's network, placement and unit id plus s_ad_id.
     */
    private void reportAdClick(MaxAd ad) {
        JSONObject data = new JSONObject();
        try {
            data.put("ad_network", ad.getNetworkName());
            data.put("ad_type", "s_ad_type_rewarded");
            data.put("ad_placement", ad.getNetworkPlacement());
            data.put("ad_unit_id", ad.getAdUnitId());
            data.put("ad_scene_id", sceneIDStr);
            data.put("s_ad_id", VSPUtils.getInstance().getsAdId());  // s_ad_id 必要参数
            GlDataManager.PrisaVan.hseventTracking("ad_click", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Success callback. It ends the load state, clears every failure counter and the pending retry
     * and timer, then notifies listeners and reports. rewardAdInfo() runs before the listeners so
     * they receive the fresh config.
     */
    @Override
    public void onAdLoaded(MaxAd maxAd) {
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(mActivity).onEventKey("s_funnel_sdk_rv_show_pa_5_max_onadloaded")
                    .addParam("adunitid", adUnitId)
                    .addParam("s_funnel_tsi", SystemClock.elapsedRealtime() - longStartTime)
                    .report();
        }
        printWatfallName(maxAd);
        AdLogUtils.loadedAdInfoLog(maxAd, TwoPaRewardAdMaxManager.class.getSimpleName());
        // Clearing isLoading lets the next load() pass its loading check.
        isLoading = false;   // 更新为已结束加载，如果加载失败或者初始化是，需要更新为开始状态
        loadingTime = 0L;
        retryAttempt = 0;
        loadFailMsg = "";

        if (rRetryTask != null) {
            rHandler.removeCallbacks(rRetryTask);
            rRetryTask = null;
        }

        // A fill breaks both failure streaks, so the no-fill gate starts counting again from 0.
        iRWarnNum = 0;
        notMaxConnectNum = 0;

        // Stopped before notifying so the timeout cannot also fail this load.
        rStopCallBackListenerTask(); // 结束计时

        WAdConfig adConfig = rewardAdInfo(maxAd);

        if (mRewardAdLoadListener != null) {
            // Turns the stored start time into a duration: started at 1,000,000 and loaded at
            // 1,002,300 gives 2300. This only happens when a load listener exists.
            readyLoadTime = System.currentTimeMillis() - readyLoadTime;
            // Appends a marker to KatAdALMaxAdapter's shared static list on each success that has
            // a load listener.
            KatAdALMaxAdapter.rAdunitList.add("adunit3");
            mRewardAdLoadListener.onRewardLoadSuccess(adConfig);
        }
        // The init-status listener is told the ad is ready even when no load listener is set.
        if (mInitStatusListener != null) {
            mInitStatusListener.adReadyNotify(adConfig); // 准备成功
        }
        ApplovinStatsReportHelper.reportRewardPaLoadSuccess(maxAd);
        if (KatAdALMaxAdapter.isOpen3810) {
            loadSuccess3810(maxAd);
        }
        reportAdLoadEndSuccess(maxAd);
    }
    /**
     * The adUnitId parameter shadows the field, so every use below (funnel, floor lookup, report,
     * listener, reload check) refers to the id the SDK reports as failed.
     */
    @Override
    public void onAdLoadFailed(String adUnitId, MaxError maxError) {
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(mActivity).onEventKey("s_funnel_sdk_rv_show_pa_5_max_onadloaded_fail")
                    .addParam("adunitid", adUnitId)
                    .addParam("s_funnel_tsi", SystemClock.elapsedRealtime() - longStartTime)
                    .report();
        }
        // 加载失败,判断请求失败类型 重新请求
        isLoading = false;   // 更新为结束加载中，如果加载失败或者初始化是，需要更新为开始状态
        loadingTime = 0L;

        // Only consecutive NO_FILL errors build toward the gate; any other error code restarts the
        // streak.
        if (maxError.getCode() == MaxErrorCode.NO_FILL) {
            iRWarnNum++;
        } else {
            iRWarnNum = 0;
        }

        if (maxError.getMessage().contains("ms.applovin.com")) {  // 统计连续连接不上 max 服务的次数
            notMaxConnectNum = notMaxConnectNum + 1;
        } else {
            notMaxConnectNum = 0;
        }

        // In this group the next load uses the second server floor for the failed unit.
        if (KatAdALMaxAdapter.isRewardCorridorByServerA1WhenFailA2(abtest)) {
            floorPrice = BusinessCorridorHelper.getCorridorFloorPriceByUnitId2(adUnitId);
        }

        // The load has ended, so the timeout must not also report it.
        rStopCallBackListenerTask(); // 结束计时
        JSONObject data = new JSONObject();
        try {
            data.put("s_ad_unit", adUnitId);
            data.put("s_ad_load_fail_num_test", String.valueOf(notMaxConnectNum));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Kept for the not-ready show reports until the next successful load clears it.
        loadFailMsg = maxError.getMessage();
        loadfail(data, loadFailMsg);
        reportAdLoadEndFail(maxError);
        if (mRewardAdLoadListener != null) {
            mRewardAdLoadListener.onRewardLoadFail(adUnitId, maxError.getMessage());
        }
        // Reaching the limit records the decision time that load() checks and resets retryAttempt.
        // It returns before any retry is scheduled and before the bidding flag is updated.
        if (!KatAdALMaxAdapter.isCancelNoFillJudge(abtest) && !KatAdALMaxAdapter.isCancelNoFillJudgeByReward(abtest)) { // 未取消无填充拦截
            if (KatAdALMaxAdapter.isSoftNoFillJudge(abtest) || KatAdALMaxAdapter.isRewardSoftNoFillJudge(abtest)) {   // 软拦截：连续5次无填充
                int maxCount = 5;

                if (iRWarnNum >= maxCount) {
                    retryAttempt = 0; // 重置从新加载
                    iRDecisionTime = System.currentTimeMillis();
                    return;    // 连续无填充后 不再重新加载
                }
            } else {
                int maxCount = 3;

                if (iRWarnNum >= maxCount) {
                    retryAttempt = 0; // 重置从新加载
                    iRDecisionTime = System.currentTimeMillis();
                    return;    // 连续无填充3次后 不再重新加载
                }
            }
        }

        String abCodeNum = VSPUtils.getInstance().getAbCodeNum();
        // In the background any pending retry is dropped and none is scheduled.
        if (!VSPUtils.getInstance().isForeground) { //当前后台
            if (rRetryTask != null) {
                rHandler.removeCallbacks(rRetryTask);
                rRetryTask = null;
            }
        } else if (VSPUtils.getInstance().isOpenReload()
                || KatAdALMaxAdapter.isReloadByUnitId(adUnitId)) {
            // After three scheduled reloads without a success no further retry is queued;
            // onAdLoaded() resets the count.
            if (retryAttempt >= 3) return; // 默认重新加载不超过3次

            retryAttempt++;
            // The delay is 2 to the power min(7, attempt) seconds, so attempts 1, 2 and 3 wait 2,
            // 4 and 8 s. The cap of 3 above stops the count before the min() limit is reached.
            long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(7, retryAttempt)));

            // The runnable clears its own reference before reloading. reloadRewardAd() goes
            // through load(), which would otherwise cancel this same task.
            rRetryTask = new Runnable() {
                @Override
                public void run() {
                    rHandler.removeCallbacks(rRetryTask);
                    rRetryTask = null;
                    reloadRewardAd();
                }
            };
            rHandler.postDelayed(rRetryTask, delayMillis); // 按重试次数指数延迟重新加载
        }
        // Records in KatAdALMaxAdapter whether the current group is one of the bidding groups
        // listed in isRvBiddingShowedOrFailed().
        handlerBiddingAdunitShowOrLoadFail();

    }

    /**
     * Display succeeded. The show listener gets the refreshed ad config, and the bidding flag is
     * updated as after a failure.
     */
    @Override
    public void onAdDisplayed(MaxAd maxAd) {
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(mActivity).onEventKey("s_funnel_sdk_rv_show_pa_5_max_display")
                    .addParam("adunitid", adUnitId).report();
        }
        // AD Displayed, notified by callback
        AdLogUtils.showAdInfoLog(maxAd, TwoPaRewardAdMaxManager.class.getSimpleName());
        if (mRewardAdShowListener != null) {
            WAdConfig absAdInfoConfig = rewardAdInfo(maxAd);
            mRewardAdShowListener.onRewardAdShowSuccess(absAdInfoConfig);
        }
        ApplovinStatsReportHelper.reportRewardPaShowSuccess(maxAd, sceneIDStr);

        handlerBiddingAdunitShowOrLoadFail();
    }

    /**
     * The reward flag collected during playback goes to onRewardAdClosed() and is then cleared.
     * After the show-end report, some groups start a new load right away.
     */
    @Override
    public void onAdHidden(MaxAd maxAd) {
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(mActivity).onEventKey("s_funnel_sdk_rv_show_pa_5_max_click")
                    .addParam("adunitid", adUnitId).report();
        }
        // AD CLOSED, notified by callback
        AdLogUtils.closeAdInfoLog(maxAd, TwoPaRewardAdMaxManager.class.getSimpleName());
        WAdConfig absAdInfoConfig = rewardAdInfo(maxAd);
        if (mRewardAdShowListener != null) {
            mRewardAdShowListener.onRewardAdClosed(absAdInfoConfig, isRewarded);
        }
        isRewarded = false;
        reportAdShowEnd();

        // On Closed 这里要是关闭后要 重新加载广告
        if (KatAdALMaxAdapter.isAutoLoadOnClosed(abtest)
                || KatAdALMaxAdapter.isRewardAutoLoadOnClosed(abtest)) {
            // The auto-reload also needs a stored config and activity and is skipped in the
            // bidding-no-autoload group. It calls load() directly, so the usual ready, loading and
            // no-fill gates apply.
            if (mAdConfig != null && mActivity != null) {
                if (!KatAdALMaxAdapter.isBiddingNotAutoLoadOnClosed(abtest)) {
                    load(mActivity, mAdConfig, mRewardAdLoadListener, mInitStatusListener);
                }
            }
        }

    }

    /**
     * Click callback. After the listener and reports, clicks on AdMob-served ads switch the
     * config's unit id to adUnitId2 when that is set.
     */
    @Override
    public void onAdClicked(MaxAd maxAd) {
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(mActivity).onEventKey("s_funnel_sdk_rv_show_pa_5_max_click")
                    .addParam("adunitid", adUnitId).report();
        }
        if (mRewardAdShowListener != null) {
            WAdConfig absAdInfoConfig = rewardAdInfo(maxAd);
            mRewardAdShowListener.onRewardAdClicked(absAdInfoConfig);
        }
        ApplovinStatsReportHelper.reportRewardPaClick(maxAd, sceneIDStr);
        reportAdClick(maxAd);

        // AdMob 广告点击后切换到备用 adunit
        if (maxAd.getNetworkName().contains("AdMob")) {
            if (mAdConfig.reward.max.adUnitId2 != null) {
                // Only the config value changes. Non-fixed groups read it in later getAdUnitAd()
                // calls, while the existing MaxRewardedAd is rebuilt only when isRewardReset is
                // set.
                mAdConfig.reward.max.adUnitId = mAdConfig.reward.max.adUnitId2;
            }
        }
    }

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        // Time from showStartTime to the failure. After show() this uses the stamp of an earlier
        // showWithSceneID().
        long tsi =  SystemClock.elapsedRealtime() - showStartTime;
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(mActivity).onEventKey("s_funnel_sdk_rv_show_pa_5_max_display_fail")
                    .addParam("adunitid", adUnitId).report();
        }
        ApplovinStatsReportHelper.reportRewardPaShowFail(maxAd, maxError.getMessage(), sceneIDStr, tsi);
        WAdConfig absAdInfoConfig = rewardAdInfo(maxAd);

        // When Business5309Helper allows it, another ready rewarded ad is shown with a scene
        // suffixed "_s_impression_error" and the show listener is passed along. Only otherwise
        // does the listener receive the error.
        if (Business5309Helper.canShowOtherRewardReadyAd(abtest, maxError.getMessage(), tsi)) {
            Business5309Helper.showOtherRewardReadyAd(sceneIDStr + "_s_impression_error", mActivity,
                    mRewardAdShowListener, maxError.getMessage(), tsi, absAdInfoConfig.networkName);
        } else if (mRewardAdShowListener != null) {
            mRewardAdShowListener.onRewardAdShowError(absAdInfoConfig, maxError.getMessage());
        }
        handlerBiddingAdunitShowOrLoadFail();
    }
    /**
     * Sets a shared static flag in KatAdALMaxAdapter from the current group; display success,
     * display failure and load failure below the no-fill limit all refresh it.
     */
    private void handlerBiddingAdunitShowOrLoadFail() {
        KatAdALMaxAdapter.isRvLoadOneAdunitByBiddingShowOrLoadFail = isRvBiddingShowedOrFailed();
    }

    /**
     * A non-null MaxReward marks the show as rewarded. The flag is read when the ad is hidden.
     */
    @Override
    public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(mActivity).onEventKey("s_funnel_sdk_rv_show_pa_5_max_onuserreward")
                    .addParam("adunitid", adUnitId).report();
        }
        // Rewarded
        isRewarded = maxReward != null;
        ApplovinStatsReportHelper.reportUserRewardByPa(isRewarded);
        // Rewarded, notified by callback
        if (mRewardAdShowListener != null) {
            WAdConfig absAdInfoConfig = rewardAdInfo(maxAd);
            mRewardAdShowListener.onUserRewarded(absAdInfoConfig);
        }
    }

    /**
     * Funnel event only; no state changes.
     */
    @Override
    public void onRewardedVideoStarted(MaxAd maxAd) {
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(mActivity).onEventKey("s_funnel_sdk_rv_show_pa_5_max_onrewardedvideostarted")
                    .addParam("adunitid", adUnitId).report();
        }
    }

    /**
     * Funnel event only; no state changes.
     */
    @Override
    public void onRewardedVideoCompleted(MaxAd maxAd) {
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(mActivity).onEventKey("s_funnel_sdk_rv_show_onepa_5_max_onrewardedvideocompleted")
                    .addParam("adunitid", adUnitId).report();
        }
    }

    /**
     * Revenue callback. It updates rewardAdConfig, notifies the init-status listener, then
     * forwards revenue to the analytics and attribution SDKs and the install-age tracking below.
     */
    @Override
    public void onAdRevenuePaid(MaxAd maxAd) {
        WAdConfig absAdInfoConfig = rewardAdInfo(maxAd);
        AdLogUtils.revenueAdInfoLog(maxAd, TwoPaRewardAdMaxManager.class.getSimpleName());
        if (mInitStatusListener != null) {
            mInitStatusListener.adRevenue(absAdInfoConfig);
        }

        try {
            // Falls back to "EN" when no activity is stored; otherwise the country code comes from
            // the AppLovin SDK configuration.
            String currentCountry = "EN";
            if (mActivity != null) {
                currentCountry = AppLovinSdk.getInstance(mActivity).getConfiguration().getCountryCode();
            }
            // A revenue of -1 ends the whole method, so neither the revenue events nor
            // trackTAICHIifNeed() run for that impression.
            if (maxAd.getRevenue() == -1) {
                return;
            }
            GlDataManager.thinking.adRevenue("appLovin_sdk_ad_revenue", maxAd.getRevenue(), currentCountry, maxAd.getNetworkName(),
                    maxAd.getAdUnitId(), maxAd.getFormat().getLabel(), maxAd.getNetworkPlacement(), maxAd.getCreativeId(), maxAd.getAdReviewCreativeId(), sceneIDStr);
            Map<String, String> afMap = new HashMap<>();
            afMap.put("country", currentCountry);
            // Per-mille value: a revenue of 0.002 is sent as "2.0".
            afMap.put("ecpm_payload", String.valueOf(maxAd.getRevenue() * 1000));
            afMap.put("ad_plan", "max");
            GlDataManager.appsflyer.adRevenue(afMap, maxAd.getNetworkName(), maxAd.getRevenue());
        } catch (Exception e) {
            // Any failure while sending is reported under the "thinking_upload_error" key with
            // code 4003, which also ends the try block.
            ApplovinStatsReportHelper.reportExtracted("thinking_upload_error", e.getMessage(), "4003");
        }

        trackTAICHIifNeed(maxAd);
    }

    /**
     * Rebuilt by every rewardAdInfo() call; getAdInfoConfig(), getNetworkName() and getADeCPM()
     * all read this latest copy.
     */
    WAdConfig rewardAdConfig;

    /**
     * Creates a fresh config on each call, so listeners keep their own copy. It also updates
     * currentNetWork for later show reports; a revenue of -1 leaves adRevenue at its default.
     */
    public WAdConfig rewardAdInfo(MaxAd ad) {
        rewardAdConfig = new WAdConfig();
        rewardAdConfig.adType = WAdConfig.AdType.rewardAd;
        rewardAdConfig.adUnitId = ad.getAdUnitId();
        rewardAdConfig.networkName = ad.getNetworkName();
        currentNetWork = ad.getNetworkName();
        rewardAdConfig.networkPlacement = ad.getNetworkPlacement();
        rewardAdConfig.adCreateId = ad.getCreativeId();
        rewardAdConfig.adCreateReviewId = ad.getAdReviewCreativeId();

        if (ad.getRevenue() != -1) {
            rewardAdConfig.adRevenue = ad.getRevenue();
        }

        return rewardAdConfig;
    }

    // 停止倒计时
    public void rStopCallBackListenerTask() {
        // Does nothing when no timer is pending, which keeps isLoadTimeout true after a timeout
        // has fired.
        if (rCallBackTask != null) {
            isLoadTimeout = false;
            rHandler.removeCallbacks(rCallBackTask);
            rCallBackTask = null;
        }
    }

    // 开始倒计时
    public void rStartCallBackListenerTask() {
        // Cancels any earlier timer first so only one timeout can fire per load.
        rStopCallBackListenerTask();

        // 65 s expressed in milliseconds for postDelayed.
        long delayTime = TimeUnit.SECONDS.toMillis(65);
        isLoadTimeout = false;
        rCallBackTask = new Runnable() {
            @Override
            public void run() {
                // On timeout the runnable clears its reference and marks the timeout. It fails the
                // load listener and ends the loading state so a new load() is accepted; the SDK
                // request itself is not cancelled.
                rHandler.removeCallbacks(rCallBackTask);
                rCallBackTask = null;
                isLoadTimeout = true;
                if (mRewardAdLoadListener != null) {
                    mRewardAdLoadListener.onRewardLoadFail(getAdUnitAd(), "jsdk=20041 max request timeout!!! time is 65s");
                }
                isLoading = false;   // 更新为结束加载中，如果加载失败或者初始化是，需要更新为开始状态
                loadingTime = 0L;

                JSONObject data = new JSONObject();
                try {
                    data.put("s_ad_unit", getAdUnitAd());
                } catch (Exception ex) {
                }
                loadfail(data, "jsdk=20041 max request timeout!!! time is 65s");
            }
        };
        rHandler.postDelayed(rCallBackTask, delayTime); // 65s超时回调
    }

    /**
     * Per-request tracking called from load(): the retry count plus the ad_load_start event.
     */
    public void rRequestActionTrack() {
        ApplovinStatsReportHelper.reportRewardPaRequestTest(retryAttempt);
        reportAdLoadStart();
    }

    /**
     * Only reports. It changes no state and always uses the field adUnitId, while onAdLoadFailed()
     * passes its own id in data.
     */
    private void loadfail(JSONObject data, String msg) {
        if(FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(mActivity).onEventKey("s_funnel_sdk_rv_load_pa_max_5_load_fail")
                    .addParam("adunitid", adUnitId).addParam("error", msg).report();
        }
        // 激励视频广告, 加载失败
        ApplovinStatsReportHelper.reportRewardPaLoadFailTest(data, msg, adUnitId);
    }

    private void printWatfallName(MaxAd ad) {
        if (AptLog.debug && ad != null) {
            String networkName = ad.getWaterfall().getName();
            String unitId = ad.getAdUnitId();
            String message = "segment测试使用,获取到的adunit:" + unitId + ",waterfall_name:" + networkName;
        }
    }

    /**
     * True only when the group equals one of the nine listed values exactly;
     * handlerBiddingAdunitShowOrLoadFail() publishes the result to KatAdALMaxAdapter.
     */
    public boolean isRvBiddingShowedOrFailed() {
        return StringUtils.equals("bx5310other", abtest)
                || StringUtils.equals("bx5311other", abtest)
                || StringUtils.equals("bx5406other", abtest)
                || StringUtils.equals("bx5407other", abtest)
                || StringUtils.equals("bx5312other", abtest)
                || StringUtils.equals("bx5313other", abtest)
                || StringUtils.equals("bx5314other", abtest)
                || StringUtils.equals(abtest, "bx5503")
                || StringUtils.equals(abtest, "bx5504");
    }

    /**
     * Incremented by the not-ready, not-loading show paths and never reset in this class.
     */
    int defaultTimes = 0;// default 次数
    /**
     * Static, so the count is shared by every show call on this class for the life of the process.
     */
    public static int showActionRewardTimes = 0;
    /**
     * Written by rewardAdInfo() and sent as the network in later show reports; "" until the first
     * callback.
     */
    String currentNetWork = "";// 当前填充的网络

    /**
     * Only the first matching branch runs. The first three base the floor on the eCPM of the last
     * shown reward ad times a per-unit factor: a last eCPM of 4.0 and a factor of 1.2 give a floor
     * of 4.8. Zero or negative prices leave the floor unchanged.
     */
    private void setPriceCorridorByAbtest(String abtest) {
        if (SessionCorridorHelper.isBusiness6504ExtraSupport()) {
            // This branch keys the last-shown eCPM by adwaynum rather than by the test group.
            String keyName = "" + VSPUtils.getInstance().getAdwaynum();
            double price = VSPUtils.getRewardLastShowEcpmSince(keyName);
            if (price > 0) {
                double floorFactor = ExtraCorridorHelper.getFloorFactor(adUnitId, 1.0);
                setPriceCorridors(0.0D, price * floorFactor);
            }
        } else if (SessionCorridorHelper.isBusiness6502ExtraSupport(abtest)) {
            double price = VSPUtils.getRewardLastShowEcpmSince(abtest);
            if (price > 0) {
                double floorFactor = ExtraCorridorHelper.getFloorFactor(adUnitId, 1.0);
                setPriceCorridors(0.0D, price * floorFactor);
            }
        } else if (SessionCorridorHelper.isBusiness6503ExtraSupport(abtest)) {
            // This branch sets a floor only when a reward ad has been shown under this group.
            if (VSPUtils.isRewardShowedSince(abtest)) {
                double price = VSPUtils.getRewardLastShowEcpmSince(abtest);
                if (price > 0) {
                    double floorFactor = ExtraCorridorHelper.getFloorFactor(adUnitId, 1.0);
                    setPriceCorridors(0.0D, price * floorFactor);
                }
            }
        } else if (KatAdALMaxAdapter.isRewardCorridorByServerA1WhenFailA2(abtest)) {
            // The first load in this group takes the first server floor, and later loads reuse
            // floorPrice, possibly replaced by onAdLoadFailed(). setPriceCorridors() ignores a
            // floor of 0 or less.
            if (!isUsedServerCorridor) {
                isUsedServerCorridor = true;
                floorPrice = BusinessCorridorHelper.getCorridorFloorPriceByUnitId1(adUnitId);
            }
            setPriceCorridors(0.0D, floorPrice);
        }
    }

    /**
     * Revenue is sent to Firebase only within 90 days of install. Amounts whose running total
     * stays under 0.01 are kept in J_Revenue_Cache. Once the total reaches 0.01, the events carry
     * the whole total and the cache resets. Example: 0.004 cached plus 0.007 gives 0.011,
     * so value 0.011 is sent and the cache becomes "0.0".
     */
    private void trackTAICHIifNeed(MaxAd maxAd) {
        try {
            int currentDaySinceInstall = VSPUtils.getInstance().getCurrentDaySinceInstall();
            if (currentDaySinceInstall < 90) { // 安装90天内才做太极打点
                double revenue = maxAd.getRevenue();

                // new BigDecimal(double) keeps the exact binary value of the revenue; the cached
                // total is parsed from its stored string.
                BigDecimal current = new BigDecimal(revenue); //当前revenue
                String cacheRevenue = VSPUtils.getInstance().getString("J_Revenue_Cache", "0.0");
                BigDecimal cache = new BigDecimal(cacheRevenue);//存储revenue

                double totalAllValue = current.add(cache).doubleValue();
                // The threshold is compared on the summed double. Below it the new total is
                // written back as a string for the next impression.
                if (totalAllValue >= 0.01) {
                    Bundle customBundle = new Bundle();
                    customBundle.putString("ad_platform", "appLovin");
                    customBundle.putString("ad_source", maxAd.getNetworkName());
                    customBundle.putString("ad_format", "rewardAd");
                    customBundle.putString("ad_unit_name", maxAd.getAdUnitId());
                    customBundle.putDouble("value", totalAllValue);
                    customBundle.putString("currency", "USD");
                    GlDataManager.firebase.eventTracking("ad_impression", customBundle);
                    GlDataManager.firebase.eventTracking("Total_Ads_Revenue_001", customBundle);
                    VSPUtils.getInstance().putString("J_Revenue_Cache", "0.0");
                } else {
                    String totalValueString = String.valueOf(totalAllValue);
                    VSPUtils.getInstance().putString("J_Revenue_Cache", totalValueString);
                }

                // Read again for the 7-day window. There each impression is also sent on its own
                // with its raw revenue, whether or not the cache was flushed.
                int currentSinceInstall = VSPUtils.getInstance().getCurrentDaySinceInstall();
                if (currentSinceInstall < 7) {
                    Bundle customBundle = new Bundle();
                    customBundle.putString("ad_platform", "appLovin");
                    customBundle.putString("ad_source", maxAd.getNetworkName());
                    customBundle.putString("ad_format", "rewardAd");
                    customBundle.putString("ad_unit_name", maxAd.getAdUnitId());
                    customBundle.putDouble("value", revenue);
                    customBundle.putString("currency", "USD");
                    GlDataManager.firebase.eventTracking("ad_impression_all", customBundle);
                }
            }
        } catch (Exception e) {
            // Any failure here, including a cache string that does not parse, is reported under
            // "firebase_upload_error" with code 4003.
            ApplovinStatsReportHelper.reportExtracted("firebase_upload_error", e.getMessage(), "4003");
        }
    }

}
