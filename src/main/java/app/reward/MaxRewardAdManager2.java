/*
 * Manages one AppLovin MAX rewarded ad as a process-wide singleton. load picks an ad unit from the
 * experiment bucket and the server lists, sets floor and ceiling parameters, arms a 65 s timeout
 * and calls loadAd, and the SDK then calls back into this same object. Failures update no-fill
 * counters that can block later loads for a waiting window, and may post a delayed retry on the
 * main handler that calls load again with the stored context, settings and callbacks.
 * showWithScene shows a ready ad or reports why it could not, and the display, hide, reward and
 * revenue callbacks forward to the show listener, send analytics events and may start an automatic
 * reload. retryCount, the retry flags, the current unit and the floor prices are shared across all
 * these paths, so load or showWithScene must have stored activity and currentAdInfo before
 * retries, hides or the report helpers can use them.
 */
package app.reward;

import com.zaldetec.juggle.common.utils.PoUtils;
import ads.floor.AdCutStats;
import ads.floor.AdFloorPriceHelper;
import ads.floor.AdFloorPriceHelper2;
import ads.floor.AdPlacementRules;
import ads.floor.AdShowGate;
import floor.AdPriceCalculator;
import ads.floor.CorridorPriceTable;
import ads.floor.FloorCorridorHelper;
import com.zaldetec.juggle.common.utils.AdScopeUtil;
import ads.floor.FloorPriceDict2;
import ads.floor.FloorPriceHelper;
import ads.floor.PriceCorridorHelper;
import ads.floor.PriceCorridorHelper2;

import ad.config.AutoRetryAdUnitIdsHelper;
import ad.dispatch.AdController;
import com.zaldetec.juggle.ad.almax.mediation.KatAdALMaxAdapter;
import ad.events.AdConfigPrefs;
import ad.events.AdEventReporter;
import ad.events.CreativeIdHelper;
import ad.model.AdSdkSettings;
import ad.state.DynamicAdunitConfig;
import ad.state.DynamicConfigReporter;
import app.ads.log.AdInfoLogger;
import app.ads.util.ExperimentFlags;
import app.ads.util.RemoteFlags;

import funnel.FunnelTracker;

import ad.config.AdConfigItem;
import corridor.CorridorEntry;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxErrorCode;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.zaldetec.juggle.ad.almax.base.AdMarker;
import com.zaldetec.juggle.ad.almax.base.AdRevenueCallback;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.ConfigManager;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.CorridorConfig;
import com.zaldetec.juggle.common.utils.EventParamBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.zaldetec.juggle.datareport.core.api.PeDataSDKEvent;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the MAX rewarded, revenue and review listener interfaces itself, so the one singleton
 * receives every SDK callback for the ad object it owns. load and showWithScene both attach it as
 * the listener. All state is kept in instance fields, except showCount, which is static.
 */
public class MaxRewardAdManager2 implements MaxRewardedAdListener, MaxAdRevenueListener, AdMarker, MaxAdReviewListener {
    private static final String TAG = "g";
    private MaxRewardedAd rewardedAd;
    public Activity activity;
    //show成功，onReward奖励成功
    private Boolean rewarded = false;
    /**
     * Retries in the current failure streak. onAdLoadFailed increments it before posting a retry,
     * and it sets both the 2^n-second delay and the caps. onAdLoaded, cancelRetry and the no-fill
     * cap set it back to 0. Under some flags load also resets it, for calls that are not marked as
     * retries.
     */
    private volatile int retryCount = 0;
    /**
     * Set true when load finds an ad already ready and has a listener, and after showAd is called.
     * Set false when a show finds no ready ad.
     */
    public Boolean isShowReady = false;//为false
    /**
     * Settings from the most recent load or show call. retryLoad, onAdHidden, getResolvedUnitId
     * and the report helpers reuse them, and several of those dereference them without a null
     * check.
     */
    private AdSdkSettings currentAdInfo;
    /**
     * Load listener from the latest load call. Every later load result, retry result or timeout
     * goes to whatever listener is stored here at that moment, including null after loadFallback.
     */
    private RewardAdListener callback;
    /**
     * Show listener from the latest showWithScene call. The display, click, hide and reward
     * callbacks forward to it when it is not null.
     */
    private AdListener2 showCallback;
    /**
     * Consecutive load failures whose error message contains the host string checked in
     * onAdLoadFailed. Any other failure, or a successful load, resets it. It is only reported, as
     * s_ad_load_fail_num_test.
     */
    private int abFailCount = 0;
    /**
     * Consecutive 204 failures. Reaching the cap starts the waiting window in load.
     */
    private int noFillCount = 0;
    /**
     * Wall-clock time at which the no-fill cap was last reached, or 0. load refuses requests until
     * the window (600 s or 30 min) since this time has passed. Every load that gets past that
     * check sets it back to 0.
     */
    private long lastNoFillTime = 0;
    /**
     * The pending 65 s timeout runnable, or null. There is at most one, posted and removed through
     * mainHandler.
     */
    private Runnable timeoutTask = null;
    /**
     * The pending retry runnable, or null. A new load, a successful load, a not-ready show, the
     * background check and cancelRetry all remove it before anything else can post another.
     */
    private Runnable retryTask = null;
    /**
     * Receives onAdClosed on each successful load and onAdPaid on each revenue event, with the
     * info built from that ad.
     */
    private AdRevenueCallback revenueCallback; // max广告对接时的回调
    /**
     * True from the point load passes its checks until onAdLoaded, onAdLoadFailed, the timeout or
     * the comma-id block clears it. While it is true, load refuses to start a second request and
     * clearCachedAds keeps the ad.
     */
    public Boolean isLoading = false;//为false
    /**
     * elapsedRealtime taken just before loadAd. Both load callbacks subtract it for the funnel's
     * s_funnel_tsi duration.
     */
    private volatile long loadStartTime;
    /**
     * Wall-clock load start. Unlike loadStartTimeMs it is never reset, so a show after a finished
     * load can still report how long ago that load began.
     */
    long loadStartTimeMillis;
    /**
     * elapsedRealtime taken just before showAd. onAdDisplayFailed subtracts it to get how long the
     * display attempt took.
     */
    private volatile long showStartTime;
    /**
     * Set by reportShowStart and cleared by reportShowEnd. Their difference becomes show_time.
     */
    long showStartTimeMillis;
    /**
     * Holds the wall-clock start of the last load until onAdLoaded, with a callback set, rewrites
     * it as the elapsed load duration. The old-format ready-show report sends it as it stands.
     */
    long loadingTime;
    /**
     * True once the 65 s timeout has fired, until the next startTimeout, or a cancelTimeout while
     * a task is pending, clears it. getStateString passes it on.
     */
    private boolean timeoutFlag;
    /**
     * Message of the last load failure; onAdLoaded clears it. The not-ready show report includes
     * it as s_ad_msg.
     */
    String lastErrorMsg = "";
    /**
     * Code of the last load failure, cleared on success and passed to getStateString.
     */
    int lastErrorCode = 0;
    /**
     * Unit chosen by load's selection rules. Under the grouped flag (isFlagEnabled), resolveUnitId
     * and getResolvedUnitId return it instead of the configured name. The auto-retry list and the
     * local request parameter are keyed by it.
     */
    public String adUnitId = "";
    /**
     * Cursor for the Bx6022 rotation. 0 uses part 0 of the server ids, and 1 and 2 use the extra
     * units. onAdLoadFailed advances it, and onAdLoaded sets it back to 0.
     */
    private volatile int adUnitIndex = 0;//申请第几个adUnit
    /**
     * Last floor written, paired with currentFloorPrice: setExtraFloor sets both, and a clear sets
     * both to 0. currentFloorPrice starts at -1, meaning nothing has been set yet. Both load-end
     * reports send the two values side by side.
     */
    private volatile double lastFloorPrice = 0;
    /**
     * Value from onCreativeIdGenerated. It is passed to CreativeIdHelper when building ad info and
     * when reporting revenue.
     */
    private String creativeId = "";
    /**
     * Settings built from the latest MaxAd by buildAdInfo. getAdInfo, getLastEcpm1000 and
     * getNetworkName read it, so any callback that builds info changes what they return.
     */
    AdSdkSettings rewardAdInfo;//max的
    /**
     * Used only by the Bx6522 branch of load. True means the next load reads the preload state
     * into canSetCorridor. False means that load keeps the previous value once and sets the flag
     * back to true.
     */
    private volatile boolean firstLoadFlag = true;
    /**
     * Set by markRetryShown under Rv77035 or Rv77033. At the next retry, their floor helpers then
     * restart from the base floor and reset retryCount to 0.
     */
    private volatile boolean retryShownFlag = false;
    /**
     * For bx6722. It stays false until the first revenue event; after that, load stops refreshing
     * the unit from the lists and chooses it by the stored reward eCPM.
     */
    private volatile boolean revenueFlag = false;
    /**
     * 最近设置的地板价
     */
    public volatile double currentFloorPrice =-1;

    /**
     * 最近设置的天花板价
     */
    public volatile double currentCeilingPrice =-1;
    /**
     * 是否按上次展示 eCPM 设置地板价
     */
    private volatile boolean canSetCorridor;

    /**
     * Marks the coming load as a retry. The retry task sets it under the flags listed there, and
     * load's reset block and the floor helpers read and clear it. Under Rv81014, onAdLoadFailed
     * and onAdLoaded use it to tell a scheduled retry apart from the first failure of a streak.
     */
    private volatile boolean retryAttemptFlag = false;
    /**
     * Set by every retry task. Only under Rv86012 does load read it, keeping retryCount and then
     * clearing the flag.
     */
    private volatile boolean loadRetryFlag;
    /**
     * 上一次的广告展示eCPM
     */
    public volatile double lastEcpm;//ecpm
    /**
     * Saved from currentFloorPrice when the first Rv77034 retry is posted. setFloorByFailFactor
     * uses it unchanged for retry 1 and scales it by failFactor^(n-1) for retries 2 and 3.
     */
    private volatile double retryBaseEcpm; // 首次重试时记录的地板价

    /**
     * Rv81014 only. It is set when a failure triggers the immediate reload, so the next failure
     * counts as the second of the streak and goes on to a scheduled retry.
     */
    private volatile boolean retryOnceFlag = false;

    /**
     * Fresh UUID for each load that passes its checks. It goes on the load-start and load-success
     * events and to the SDK as a local parameter, tying one request's events together.
     */
    private String requestId = "";

    /**
     * Experiment bucket code, read again from AdConfigStore on every load; it is "n" until the
     * first load. Most branches in load, in the failure handler and in the show reports switch on
     * it.
     */
    public String abTest = "n";

    boolean reloadRequested;

    /**
     * Scene of the latest show, "unknow" before any show. Show, click, revenue and show-end
     * reports all carry it.
     */
    public String sceneId = "unknow";
    /**
     * Wall-clock start of the request in flight, or 0 when none is running. The not-ready show
     * report subtracts it while a load is still running.
     */
    long loadStartTimeMs = 0;
    /**
     * Counts show attempts that found neither a ready ad nor a running load. From the fourth such
     * attempt its value is added to the report as s_ad_default.
     */
    int defaultCount = 0;
    /**
     * Network of the last ad passed through buildAdInfo. The show reports carry it.
     */
    String networkName = "";
    /**
     * Sequential-plan config from setLoadConfig. It is reached only through isSequentialEach,
     * which also requires the "each" bucket, so its priority, retry and auto-retry settings apply
     * only there.
     */
    private AdConfigItem loadConfig;

    /**
     * Bound to the main looper whichever thread builds the singleton. The timeout and retry
     * runnables are posted and removed through it, so they run on the main thread.
     */
    private final Handler mainHandler; // 主线程 Handler

    /**
     * Lazy holder: the JVM initialises the nested class, and with it the single instance, the
     * first time getInstance reaches it.
     */
    private static class SingletonHolder {
        private static final MaxRewardAdManager2 INSTANCE = new MaxRewardAdManager2();

        static MaxRewardAdManager2 getInstance() {
            return SingletonHolder.INSTANCE;
        }
    }

    /**
     * Prepares a Looper for the calling thread when it is a non-main thread that has none. The
     * handler below does not use that looper; it binds to the main one.
     */
    private MaxRewardAdManager2() {
        // 当前线程没有 Looper 时先准备
        if (!PoUtils.isMainThread() && Looper.myLooper() == null) {
            Looper.prepare();
        }
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static MaxRewardAdManager2 getInstance() {
        return MaxRewardAdManager2.SingletonHolder.getInstance();
    }

    public Boolean isLoading() {
        return isLoading;
    }

    /**
     * False before the first load creates the MAX object and after clearCachedAds drops it.
     * Otherwise the answer is the SDK's own readiness.
     */
    public Boolean isReady() {
        if (rewardedAd != null) {
            return rewardedAd.isReady();
        } else {
            return false;
        }
    }


    /**
     * The steps run in this order. Store the caller's context, settings and callbacks. Pick the ad
     * unit. Reset retryCount unless the call is a retry. Answer at once if an ad is ready or a
     * load is running. Enforce the no-fill window. Create or reuse the MAX object. Set the floor
     * for the experiment. Finally mark the load as running, arm the timeout and call loadAd.
     * Returns after the stores still leave callback and currentAdInfo replaced.
     */
    public void load(Activity context, AdSdkSettings adSettings, RewardAdListener loadListener, AdRevenueCallback revenueCallback) {
        if (FunnelTracker.isEnabled()){
            FunnelTracker.with(context)
                    .event("s_funnel_sdk_rv_load_pa_max_5")
                    .param("adunitid", adUnitId)
                    .send();
        }
        // When the selective controller already has a reward ready, the call returns before
        // storing anything. The listener then gets no callback at all.
        if (AdController.isRewardSelectiveReady()) {
            return;
        }

        // Read again on each call, so a bucket change takes effect at the next load and every
        // branch below sees the same value.
        this.abTest = AdConfigStore.getInstance().getAbTestCode();

        currentAdInfo = adSettings;
        this.activity = context;
        callback = loadListener;
        this.revenueCallback = revenueCallback;


        // Despite the variable name, this is the dynamic-ids switch. With it on, and outside
        // bx6702 and bx6722 (which pick their unit further down), the unit is part 0 of the server
        // list, falling back to part 0 of the configured name. For example, server ids "u1,u2"
        // give "u1".
        boolean isCommaSeparated = DynamicAdunitConfig.isAllowDynamicAdunitIdsByVideo();
        if (isCommaSeparated){
            if(StringUtils.isEqual("bx6702",abTest) || StringUtils.isEqual("bx6722",abTest)){
                //6702,6722分桶控制广告单元，走初始化后逻辑。
            }else {
                adUnitId = AdController.getSplitPart(DynamicAdunitConfig.getServerRvAdunitIds(), ",", 0);
                if (TextUtils.isEmpty(adUnitId)){
                    adUnitId = AdController.getSplitPart(adSettings.rewardConfig.loadInfo.name, ",", 0);
                }
                //非抱团的分桶参数控制广告单元
                if (!TextUtils.isEmpty(adUnitId)) {
                    if (!AdController.isFlagEnabled(abTest)) {//非抱团
                        // Overwriting the configured name outside the grouped flag means
                        // resolveUnitId, which returns that name in this case, and the MAX object
                        // created below both use the unit just chosen.
                        adSettings.rewardConfig.loadInfo.name = adUnitId;//修改给下层用的配置adunitid
                    }
                }

                if (AdFlags.ENABLED){
                }
            }
        } else if (AdController.isFlagEnabled(abTest)) {
            // Dynamic ids off but grouped flag on: the configured name is taken whole, without
            // splitting on commas.
            adUnitId = adSettings.rewardConfig.loadInfo.name;
        }



        // Two reset rules. Under Rv86012 the retry task's loadRetryFlag keeps retryCount; under
        // the long list, retryAttemptFlag does. A load from any other caller starts a new streak
        // at 0. Under flags in neither group, load never resets the count, leaving that to
        // onAdLoaded and the caps.
        if (ExperimentFlags.isRv86012()) {
            // 重试触发的 load 不重置重试次数
            if (!loadRetryFlag) {
                retryCount = 0;
            }
            loadRetryFlag = false;
        } else if (ExperimentFlags.isRv86013()
                || ExperimentFlags.isRv86011()
                || ExperimentFlags.isRv86010()
                || ExperimentFlags.isRv86005()
                || ExperimentFlags.isRv86007()
                || ExperimentFlags.isRv86009()
                || ExperimentFlags.isRv85024()
                || ExperimentFlags.isRv85025Us()
                || ExperimentFlags.isRv85005()
                || ExperimentFlags.isRv85026Us()
                || ExperimentFlags.isRv85007()
                || ExperimentFlags.isRv85023()
                || ExperimentFlags.isRv85004()
                || ExperimentFlags.RemoteVariantChecks.isRv85009()
                || ExperimentFlags.isRv82125()
                || ExperimentFlags.RemoteVariantChecks.isRv81007()
                || ExperimentFlags.RemoteVariantChecks.isRv81006()
                || ExperimentFlags.isRv81020()
                || ExperimentFlags.isRv86006()
                || ExperimentFlags.isRv78004OrRv78005()
                || ExperimentFlags.isRv78007()
                || ExperimentFlags.isRv78003()
                || ExperimentFlags.isRv78008()) {
            // 重试触发的 load 不重置重试次数
            if (!retryAttemptFlag) {
                retryCount = 0;
            }
            // Clearing it here means the floor helpers below do not see the retry mark under these
            // flags. Rv77033, Rv77034 and Rv77035 are not in this list, so under them alone the
            // mark survives until their floor helper reads it.
            retryAttemptFlag = false;
        }

        // 已经成功加载过了并且未展示
        if (isReady()) {

            // Already-ready case. The listener hears success at once and no request is made, but
            // the event still goes through reportFail with code 20011, so the failure report also
            // counts these reuses. With a null listener, isShowReady is left as it was.
            if (loadListener != null) {
                isShowReady = true;
                loadListener.onLoadSuccess(currentAdInfo);
            }
            JSONObject args = new JSONObject();
            try {
                args.put("s_ad_unit", resolveUnitId(adSettings.rewardConfig.loadInfo.name));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            reportFail(args, "jsdk=20011 max reward ad is ready, not to reload");
            return;
        }
        // The callback field was already replaced above. The result of the load still in flight
        // will therefore also go to this loadListener, which here gets an extra onLoadFailed.
        if (isLoading) {//不为true
            if (loadListener != null) {
                loadListener.onLoadFail(resolveUnitId(adSettings.rewardConfig.loadInfo.name), "jsdk=20031 max reward ad is loading, this call to load is invalid");
            }
            JSONObject args = new JSONObject();
            try {
                args.put("s_ad_unit", resolveUnitId(adSettings.rewardConfig.loadInfo.name));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            reportFail(args, "jsdk=20031 max reward ad is loading, this call to load is invalid");
            return;
        }

        // The no-fill window applies only while none of the three RvExtra flags is on; under them,
        // failures go to scheduleReload instead. Priority-3 sequential configs and the Bx5702,
        // Bx6105 and Bx9965 plans are exempt.
        if (!RemoteFlags.hasRvExtra72010()
                && !RemoteFlags.hasRvExtra72110()
                && !RemoteFlags.hasRvExtra72210()) {
            if ((isSequentialEach() && loadConfig.getPriority() == 3)
                    || AdController.isBx5702Plan(abTest)
                    || AdController.isBx6105Plan(abTest)
                    || AdController.isBx9965Plan(abTest)) {
                // 不拦截

            } else {
                long now = System.currentTimeMillis();
                if ((isSequentialEach() && loadConfig.getPriority() == 1)//高优
                        || AdController.isHighPriorityUnit(abTest)
                        || AdController.isBx5732Group(abTest)
                        || AdController.isAppKeyB(abTest)) {
                    if (AdFlags.ENABLED) {
                        new StringBuilder()
                                .append("intercept with sequential no_fill and intervalTime=")
                                .append(600)
                                .append("s, currentInterval=")
                                .append((now - lastNoFillTime) / 1000)
                                .append("s, maxCount=")
                                .append(5)
                                .append("，iWarnNum=")
                                .append(noFillCount);

                    }
                    // High-priority units are blocked while within 600 s of the cap time, or while
                    // 5 or more no-fills are counted. Each load that passes sets lastNoFillTime
                    // back to 0, so the time test only bites after onAdLoadFailed stamps it. With
                    // the cap reached at t=0, a load at t=100 s is blocked and one at t=601 s
                    // passes. noFillCount is reset on each block, so from then on the window alone
                    // keeps blocking.
                    if (now - lastNoFillTime < 600000
                            || noFillCount >= 5) {
                        // 600秒
                        String message = "jsdk=20021 the user receives Max without filling for " + noFillCount + " consecutive times, the next valid request needs to wait 600 seconds!";
                        if (loadListener != null) {
                            loadListener.onLoadFail(resolveUnitId(adSettings.rewardConfig.loadInfo.name), message);
                        }
                        JSONObject args = new JSONObject();
                        try {
                            args.put("s_ad_unit", resolveUnitId(adSettings.rewardConfig.loadInfo.name));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        reportFail(args, message);
                        noFillCount = 0;
                        return;
                    }
                } else {
                    // 1800000  30*60*1000；连续三次NoFill间隔 30 分钟
                    if (now - lastNoFillTime < 1800000L || noFillCount >= 3) {
                        // Other units use 3 no-fills and a 30-minute window instead. With the cap
                        // reached at t=0, a load at 20 min is refused with this message and one at
                        // 31 min goes through.
                        if (loadListener != null) {
                            loadListener.onLoadFail(resolveUnitId(adSettings.rewardConfig.loadInfo.name), "jsdk=20021 the user receives Max without filling for three consecutive times, the next valid request needs to wait 30 minutes!");
                        }
                        JSONObject args = new JSONObject();
                        try {
                            args.put("s_ad_unit", resolveUnitId(adSettings.rewardConfig.loadInfo.name));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        reportFail(args, "jsdk=20021 the user receives Max without filling for three consecutive times, the next valid request needs to wait 30 minutes!");
                        noFillCount = 0;
                        return;
                    }
                }
            }
        }


        // 多广告单元轮换投放
        if (AdController.isBx6022Plan(abTest)) {
            // Bx6022 rotation. Indexes 1 and 2 drop the object so a new one is made for the second
            // or third unit. Under Bx6407 that unit comes from the extra server list (parts 0 and
            // 1); otherwise it is a fixed id. If the extra part is empty, the previous adUnitId is
            // kept and an error event is sent.
            if (adUnitIndex == 1) {//Appkey第二次申请
                rewardedAd = null;
                if (AdController.isBx6407Group(abTest)) {
                    String adUnitId2 = AdController.getSplitPart(DynamicAdunitConfig.getServerAddRvAdunitIds(), ",", 0);
                    if (StringUtils.isNotEmpty(adUnitId2)) {
                        adUnitId = adUnitId2;
                    } else {
                        AdEventReporter.reportListenerCatch("dynamic_ids_error", "reward unit3 is null", "6407");
                    }
                } else {
                    adUnitId = "YOUR_REWARD_AD_UNIT_ID_3";
                }
            } else if (adUnitIndex == 2) {//Appkey第三次申请
                rewardedAd = null;
                if (AdController.isBx6407Group(abTest)) {
                    String adUnitId3 = AdController.getSplitPart(DynamicAdunitConfig.getServerAddRvAdunitIds(), ",", 1);
                    if (StringUtils.isNotEmpty(adUnitId3)) {
                        adUnitId = adUnitId3;
                    } else {
                        AdEventReporter.reportListenerCatch("dynamic_ids_error", "reward unit4 is null", "6407");
                    }
                } else {
                    adUnitId = "YOUR_REWARD_AD_UNIT_ID_4";
                }
            } else {
                // Any other index (0, or 3 after the last unit failed) starts again at the first
                // unit. The existing object is dropped only when its unit differs from the one
                // chosen, so an object for the same unit is kept.
                adUnitIndex = 0;
                adUnitId = AdController.getSplitPart(DynamicAdunitConfig.getServerRvAdunitIds(), ",", 0);
                if (TextUtils.isEmpty(adUnitId)){
                    adUnitId = AdController.getSplitPart(adSettings.rewardConfig.loadInfo.name, ",", 0);
                }

                // 多ID游标随广告条件重置上一个广告ID
                try {
                    if (rewardedAd != null && StringUtils.isNotEmpty(adUnitId)) {
                        if (!adUnitId.equals(rewardedAd.getAdUnitId())) {
                            rewardedAd = null;
                        }
                    }
                } catch (Exception e) {
                }
            }
        }

        // bx6722 and bx6702 choose their unit here, after the generic selection above skipped
        // them. bx6722 refreshes from the lists until a revenue event sets revenueFlag, then maps
        // the stored reward eCPM to a unit. bx6702 maps the eCPM that onAdRevenuePaid stored in
        // corridorFloor, once that method has recorded this class's tag in
        // AdController.lastAbTest. A changed unit drops rewardedAd so a new object is made, and an
        // empty result falls back to the lists.
        boolean bx6722 = StringUtils.isEqual("bx6722", abTest);
        if (bx6722) {
            if (!revenueFlag) {//首次load
                refreshAdUnitId();
            } else {
                String adUnitIdHuman = AdController.getRewardUnitIdByEcpm(ConfigManager.getRewardEcpm(abTest));
                if (StringUtils.isNotEmpty(adUnitIdHuman) && !StringUtils.isEqual(adUnitIdHuman, adUnitId)) {
                    adUnitId = adUnitIdHuman;
                    rewardedAd = null;
                }
                if (StringUtils.isEmpty(adUnitId)) {
                    refreshAdUnitId();
                    rewardedAd = null;//重置广告对象

                }
            }
        } else if (StringUtils.isEqual("bx6702", abTest)) {
            if (StringUtils.isEqual(getTag2(), AdController.lastAbTest)) {
                String adUnitIdHuman = AdController.getRewardUnitIdByEcpm(AdController.corridorFloor);
                if (StringUtils.isNotEmpty(adUnitIdHuman) && !StringUtils.isEqual(adUnitIdHuman, adUnitId)) {
                    adUnitId = adUnitIdHuman;
                    rewardedAd = null;
                }
                if (StringUtils.isEmpty(adUnitId)) {
                    refreshAdUnitId();
                    rewardedAd = null;//重置广告对象

                }
            } else {
                refreshAdUnitId();
            }
        }

        // A null object is created for the chosen unit. An existing one is replaced only when
        // loadInfo.enabled is set, and the flag is then cleared, so the replacement happens once.
        // With dynamic ids off, or no unit chosen, the resolved configured name is used instead.
        if (DynamicAdunitConfig.isAllowDynamicAdunitIdsByVideo() && (!TextUtils.isEmpty(adUnitId))) {
            //接口返回的逗号分割广告位
            if (rewardedAd == null) {
                rewardedAd = MaxRewardedAd.getInstance(adUnitId, activity);
            } else {
                if (adSettings.rewardConfig.loadInfo.enabled) {//默认false
                    rewardedAd = MaxRewardedAd.getInstance(adUnitId, context);//max的Rewarded对象
                    adSettings.rewardConfig.loadInfo.enabled = false;
                }
            }
        } else {
            new StringBuilder().append("max reward 开始请求......:").append(resolveUnitId(adSettings.rewardConfig.loadInfo.name));

            if (rewardedAd == null) {
                rewardedAd = MaxRewardedAd.getInstance(resolveUnitId(adSettings.rewardConfig.loadInfo.name), context);//max的Rewarded对象
            } else {
                if (adSettings.rewardConfig.loadInfo.enabled) {//默认false
                    rewardedAd = MaxRewardedAd.getInstance(resolveUnitId(adSettings.rewardConfig.loadInfo.name), context);//max的Rewarded对象
                    adSettings.rewardConfig.loadInfo.enabled = false;
                }
            }
        }
        // At most one floor strategy runs, and the first match wins, so the Rv77035, 77033, 77032
        // and 77034 retry-aware helpers take precedence over the bucket rules below. Each strategy
        // writes through setExtraFloor, clearFloorPrice or a direct parameter call that needs
        // rewardedAd, so nothing is written when no object exists.
        if (ExperimentFlags.RemoteVariantChecks.isRv77035()) {
            setFloorByRetryOne(5.0d, 0.8d);
        } else if (ExperimentFlags.isRv77033()) {
            setFloorByRetry(4.0d, 0.8d);//4和0.8都是系数
        } else if (ExperimentFlags.isRv77032()) {
            setFloorByWaterfall(3.0d);
        } else if (ExperimentFlags.RemoteVariantChecks.isRv77034()) {

            setFloorByFailFactor(4.0d, 0.8d);
        } else {

            // Rv73004, 73005 and 73007 use the full last-show eCPM as the default factor, and
            // Rv73006 uses 0.6. Rv73002 and 73003 also use 0.6, but only after a recorded show.
            // CorridorConfig may replace the default factor per unit.
            if (ExperimentFlags.isRv73004() || ExperimentFlags.isRv73005() || ExperimentFlags.isRv73007()) {
                setFloorByLastShow(1.0);
            } else if (ExperimentFlags.isRv73006()) {
                setFloorByLastShow(0.6);
            } else if (ExperimentFlags.isRv73002() || ExperimentFlags.isRv73003()) {
                setFloorByCache(0.6);
            } else if (StringUtils.isEqual("bx6722", abTest)) {
                if (DynamicAdunitConfig.isAllowDynamicAdunitIdsByVideo()) {
                    // bx6722: floor = stored reward eCPM × the unit's factor (default 0.8), so an
                    // eCPM of 10 gives 8. It applies only when the current unit is the first
                    // server unit; any other unit gets no floor here.
                    double lastEcpm = ConfigManager.getRewardEcpm(abTest);
                    String adUnitId = AdController.getSplitPart(DynamicAdunitConfig.getServerRvAdunitIds(), ",", 0);
                    if (lastEcpm > 0 && StringUtils.isEqual(this.adUnitId, adUnitId)) {
                        double useFloorFactor = CorridorConfig.getFloorFactor(this.adUnitId, 0.8);
                        if (AdFlags.ENABLED) {
                            new StringBuilder().append("设置地板价系数: ").append(useFloorFactor).append(", unitId: ").append(this.adUnitId).append(", abtest: ").append(abTest);
                        }

                        setExtraFloor(0, lastEcpm * useFloorFactor);
                    }
                }
            } else if (StringUtils.isEqual("bx6604lowecpm", abTest)) {
                // bx6604lowecpm halves the stored eCPM, so 10 becomes a floor of 5. A stored value
                // of 0 or below sets nothing.
                double lastEcpm = ConfigManager.getRewardEcpm(abTest);
                if (lastEcpm > 0) {
                    if (AdFlags.ENABLED) {
                        new StringBuilder().append("pa reward ").append("设置地板价系数")
                                .append("  unitId: ").append(adUnitId)
                                .append(", abtest:").append(abTest)
                                .append(",lastShowEcpm : ").append(lastEcpm);
                    }
                    setExtraFloor(0, lastEcpm / 2);
                }
            } else if (AdPlacementRules.isBx6522Allowed(abTest)) {
                // Bx6522: firstLoadFlag is false only right after onAdHidden's auto-reload cleared
                // it. That reload keeps the earlier canSetCorridor and sets the flag again; every
                // other load refreshes canSetCorridor from the preload state. The floor is
                // lastEcpm × factor (default 1.5), so 10 gives 15.
                if (!firstLoadFlag) {
                    //第一次load
                    firstLoadFlag = true;
                } else {
                    canSetCorridor = AdConfigStore.getInstance().isPreloaded();

                }

                if (canSetCorridor) {//上次缓存中已存在，设置地板价系数
                    double lastEcpm = ConfigManager.getRewardEcpm(abTest);
                    if (lastEcpm > 0) {
                        double useFloorFactor = CorridorConfig.getFloorFactor(adUnitId, 1.5);

                        setExtraFloor(0, lastEcpm * useFloorFactor);
                    }
                }

            } else if (AdController.isBx6427Group(abTest)) {
                setCorridorBySwitch();
            } else if (AdController.isBx6428Group(abTest)) {

                // Bx6428: after a recorded show, a unit that is part 0 of either server list gets
                // floor = stored eCPM × AdPriceCalculator's factor. There is no separate check
                // that the eCPM is above 0; setExtraFloor ignores any product that is not
                // positive.
                boolean hasShow = AdConfigStore.isRewardShown(abTest);
                boolean isAllowDynamicAdunitIdsByVideo = DynamicAdunitConfig.isAllowDynamicAdunitIdsByVideo();
                if (hasShow && isAllowDynamicAdunitIdsByVideo) {
                    String adUnitId = AdController.getSplitPart(DynamicAdunitConfig.getServerRvAdunitIds(), ",", 0);
                    String addAdunitId = AdController.getSplitPart(DynamicAdunitConfig.getServerAddRvAdunitIds(), ",", 0);
                    if ((!TextUtils.isEmpty(adUnitId)) && StringUtils.isEqual(this.adUnitId, adUnitId)
                            || (!TextUtils.isEmpty(addAdunitId)) && StringUtils.isEqual(this.adUnitId, addAdunitId)) {
                        double lastEcpm = ConfigManager.getRewardEcpm(abTest);
                        double useFloorFactor = AdPriceCalculator.getFloorFactor(this.adUnitId);
                        new StringBuilder().append("设置地板价系数: ").append(useFloorFactor).append(", unitId: ").append(this.adUnitId).append(", abtest: ").append(abTest);
                        setExtraFloor(0, lastEcpm * useFloorFactor);
                    }
                }
            } else if (AdPlacementRules.isBx5700SeriesAllowed(abTest)) {//segment，地板价
                // Bx5700 series. With the rules' switch on, the floor parameter is written as "0"
                // directly, as clearFloorPrice does. Otherwise the interstitial corridor entry
                // supplies both ceiling and floor, but only when its unit id equals adUnitId.
                if (AdPlacementRules.getEnabled() && rewardedAd != null) {
                    rewardedAd.setExtraParameter("jC7Fp", String.valueOf(0));
                    lastFloorPrice = 0;
                    currentFloorPrice = 0;
                } else {
                    CorridorEntry adUnit = AdPlacementRules.getInterstitialAd();
                    if (null != adUnit && adUnitId.equals(adUnit.getAdUnitId())) {
                        setExtraFloor(adUnit.getCeil(), adUnit.getFloor());
                    }
                }
            } else if (AdController.isBx6105Group(abTest) && lastEcpm > 0) {
                // The Bx6105 family uses the outside-set lastEcpm and the current retryCount, so
                // each later retry lowers the floor; see setFloorByAbtest.
                setFloorByAbtest(abTest, lastEcpm, retryCount);
            } else if (AdController.isBx6202Unit(abTest)) {
                // Bx6202 looks the floor up in the corridor table by retry number.
                setFloorByCountry(retryCount);
            }
        }

        // Listeners are set here on every load and again in showWithScene, so a newly created
        // object also reports to this singleton.
        if (rewardedAd != null) {
            rewardedAd.setListener(this);//上游逐级回调
            rewardedAd.setRevenueListener(this);
            rewardedAd.setAdReviewListener(this);
        }
        // From here on the request counts as in flight. isLoading, both start times and
        // loadingTime are stamped, and a new requestId is drawn. The start is reported before the
        // comma check, so even a blocked load sends a load-start event.
        isLoading = true;
        loadStartTimeMs = System.currentTimeMillis();
        loadStartTimeMillis = System.currentTimeMillis();
        loadingTime = System.currentTimeMillis();//请求前的时间戳
        requestId = UUID.randomUUID().toString();
        reportLoadStart();

        if (AdController.initialized) {
            reportAdLoadState(false);
        }

        // The timeout is armed before the block check, which cancels it again. Clearing
        // lastNoFillTime ends any waiting window once a load has passed the check. A pending retry
        // is dropped because this load takes its place.
        startTimeout();
        lastNoFillTime = 0;
        // 取消重试
        if (retryTask != null) {
            mainHandler.removeCallbacks(retryTask);
            retryTask = null;
        }
        // 广告单元含特殊符号时拦截
        if (DynamicAdunitConfig.isCommaSeparated(resolveUnitId(adSettings.rewardConfig.loadInfo.name))) {//拦截激励load
            new StringBuilder().append("激励load被拦截，原因:").append(resolveUnitId(adSettings.rewardConfig.loadInfo.name));
            // Undoing the in-flight state keeps the next load from being refused as already
            // loading. The listener given to this call then gets onLoadFail with the
            // special-symbol message.
            isLoading = false;
            loadStartTimeMs = 0;
            cancelTimeout();
            callbackLoadBlocked(loadListener, adSettings);
            return;
        }
        if (FunnelTracker.isEnabled()){
            FunnelTracker.with(this.activity)
                    .event("s_funnel_sdk_rv_load_pa_max_5_loadad")
                    .param("adunitid", adUnitId)
                    .send();
        }
        // Stamped right before loadAd, so the funnel durations in the load callbacks start here
        // rather than at the earlier start times.
        loadStartTime = SystemClock.elapsedRealtime();
        // 发起请求

        try {
            if (rewardedAd != null) {
                // 串联单广告位需加参数；切禁止重试两者满足其一，则添加参数。
                if (AutoRetryAdUnitIdsHelper.isRewardAbEachValid()) {
                    if (AutoRetryAdUnitIdsHelper.isRewardAutoRetryDisabled(adUnitId)) {
                        rewardedAd.setExtraParameter("disable_auto_retries", "true");
                    }
                } else if (isSequentialEach() && loadConfig.isDisableAutoRetry()) {
                    rewardedAd.setExtraParameter("disable_auto_retries", "true");
                }

                try {
                    // The local parameter key embeds the unit id and carries this load's
                    // requestId, the same id that goes on the load events.
                    rewardedAd.setLocalExtraParameter("params_adx_need_adunit_id_" + adUnitId, requestId);
                } catch (Exception e) {
                }
                // The outer catch swallows exceptions from these SDK calls. isLoading then stays
                // true until the timeout or a callback clears it; under Rv73004 and Rv73005 no
                // timeout is armed.
                rewardedAd.loadAd();


            }
        } catch (Exception e) {

        }
    }


    /**
     * Called from onAdLoaded only once AdController.initialized is set.
     */
    public void reportAdReady(MaxAd ad) {
        AdEventReporter.reportRewardedLoadSuccessDetail(ad, abTest, rewardedAd);
    }

    /**
     * Lets outside code record that another ad was shown during a retry streak. Only Rv77035 and
     * Rv77033 record it, and only their floor helpers read the flag.
     */
    public void markRetryShown() {
        if (ExperimentFlags.RemoteVariantChecks.isRv77035()) {
            retryShownFlag = true;
        } else if (ExperimentFlags.isRv77033()) {
            retryShownFlag = true;
        }
    }

    /**
     * Sends the request-count event with the current retryCount, so a retry's start is tagged with
     * its number, and then the ad_load_start event.
     */
    public void reportLoadStart() {
        AdEventReporter.reportRewardedRequestCount(retryCount);
        reportLoadStartEvent();
    }

    /**
     * Arms the single 65 s load timeout on the main handler, replacing any pending one. When it
     * fires, it acts as a failure towards the caller: the current callback gets code 20041,
     * isLoading and loadStartTimeMs are cleared, and the failure is reported. No retry is
     * scheduled, and the no-fill counters are left as they are. Under Rv73004 and Rv73005 there is
     * no timeout.
     */
    public void startTimeout() {
        if (ExperimentFlags.isRv73004() || ExperimentFlags.isRv73005()) {
            return;
        }
        cancelTimeout();
        long delay = TimeUnit.SECONDS.toMillis(65);
        timeoutFlag = false;
        Runnable run = new Runnable() {
            @Override
            public void run() {
                // Removing itself changes nothing for the task already running, but leaves
                // timeoutTask null once it has fired, so cancelTimeout finds nothing to cancel.
                mainHandler.removeCallbacks(timeoutTask);
                timeoutTask = null;
                timeoutFlag = true;
                if (callback != null) {
                    callback.onLoadFail(getResolvedUnitId(), "jsdk=20041 max request timeout!!! time is 65s");
                }
                isLoading = false;
                loadStartTimeMs = 0;
                JSONObject args = new JSONObject();
                try {
                    args.put("s_ad_unit", getResolvedUnitId());
                } catch (Exception ignored) {
                }
                reportFail(args, "jsdk=20041 max request timeout!!! time is 65s");
            }
        };
        timeoutTask = run;
        mainHandler.postDelayed(run, delay);
    }

    /**
     * Returns early under the same two flags as startTimeout, keeping the pair consistent.
     * timeoutFlag is cleared only when a task was pending.
     */
    public void cancelTimeout() {
        if (ExperimentFlags.isRv73004() || ExperimentFlags.isRv73005()) {
            return;
        }
        if (timeoutTask != null) {
            timeoutFlag = false;
            mainHandler.removeCallbacks(timeoutTask);
            timeoutTask = null;
        }
    }

    /**
     * This reuses the context, config and callbacks stored by the last load or show. It does
     * nothing until those have been set.
     */
    public void retryLoad() {

        if (currentAdInfo != null && activity != null) {

            load(activity, currentAdInfo, callback, revenueCallback);
            if (rewardedAd != null) {
                new StringBuilder().append("当前max 激励重试广告位：").append(rewardedAd.getAdUnitId());
            }
            reloadRequested = true;
        }
    }

    /**
     * This works like retryLoad but passes a null callback, which load stores in the callback
     * field.
     */
    public void loadFallback() {
        if (currentAdInfo != null && activity != null) {
            load(activity, currentAdInfo, null, revenueCallback);
            if (rewardedAd != null) {
                new StringBuilder().append("当前max 激励重试广告位：").append(rewardedAd.getAdUnitId());
            }
            reloadRequested = true;
        }
    }

    /**
     * Needs currentAdInfo. A null value throws inside the try, and the event is dropped after the
     * stack trace prints. ad_network and ad_placement come from the caller's settings, since no ad
     * has loaded yet.
     */
    public void reportLoadStartEvent() {
        JSONObject args = new JSONObject();
        try {
            args.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
            args.put("s_ad_plan", "s_ad_plan_max");
            args.put("ad_type", "s_ad_type_rewarded");
            args.put("ad_network", currentAdInfo.interstitialId);
            args.put("ad_placement", currentAdInfo.rewardId);
            args.put("ad_unit_id", getResolvedUnitId());
            args.put("ad_scene_id", sceneId);
            args.put("pred_ecpm", AdConfigStore.getInstance().getRewardPreEcpm());
            args.put("keywords", AdConfigStore.getInstance().getSegments());
            args.put("ad_adunit_rprm", ConfigManager.getInstance().adTag);
            AdConfigStore.getInstance().appendSegmentInfo(args);
            AdController.putLoadId(args, requestId);
            GlDataManager.PrisaVan.hseventTracking("ad_load_start", args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报广告加载状态
     */
    public void reportAdLoadState(boolean thisCall) {
        AdEventReporter.reportRewardedRetryRequest(abTest, rewardedAd, thisCall);
    }

    /**
     * Copies the SDK ad into a fresh settings object whose fields carry other meanings. bannerId
     * holds the unit id, interstitialId the network name, rewardId the network placement,
     * appSecret the raw creative id, appKey the id from CreativeIdHelper, mrecId a DSP name for
     * one named network, and ratio the revenue. The result also becomes rewardAdInfo and updates
     * networkName.
     */
    public AdSdkSettings buildAdInfo(MaxAd ad) {
        AdSdkSettings adInfo = new AdSdkSettings();
        rewardAdInfo = adInfo;
        adInfo.adType = AdSdkSettings.AdType.rewardAd;

        adInfo.bannerId = ad.getAdUnitId();
        adInfo.interstitialId = ad.getNetworkName();
        networkName = ad.getNetworkName();
        adInfo.rewardId = ad.getNetworkPlacement();
        if ("HungryAds".equals(ad.getNetworkName())) {
            adInfo.mrecId = ad.getAdValue("dsp_name");
            new StringBuilder().append("adx creativeId=").append(ad.getCreativeId()).append(",adxDspName=").append(adInfo.mrecId);
        }
        adInfo.appSecret = ad.getCreativeId();
        adInfo.appKey = CreativeIdHelper.getCreativeId(ad, creativeId);

        new StringBuilder().append("收入：").append(String.valueOf(ad.getRevenue()));
        // 收入为 -1 表示无效
        if (ad.getRevenue() != -1) {
            adInfo.ratio = ad.getRevenue();
        }

        return adInfo;
    }

    /**
     * Takes effect only in the "each" bucket, through isSequentialEach. Passing null turns the
     * sequential rules off.
     */
    public void setLoadConfig(AdConfigItem config) {
        loadConfig = config;
        if (AdFlags.ENABLED) {
            if (loadConfig != null) {
                new StringBuilder().append("adUnitId:").append(adUnitId).append(" ").append(loadConfig.toString());
            }
        }
    }

    /**
     * 该方法用于设置地板价和天花板，需要在创建ad方法后调用
     * 只设置大于0的值
     *
     * @param ceil  天花板金额
     * @param floor 地板价金额
     */
    public void setExtraFloor(double ceil, double floor) {
        if (rewardedAd == null) {
            return;
        }
        // Values of 0 or below leave the earlier parameter and fields unchanged, so
        // setExtraFloor(0, 2.5) changes only the floor. Lowering the floor to nothing needs
        // clearFloorPrice.
        if (ceil > 0) {
            if (AdFlags.ENABLED) {
                new StringBuilder()
                        .append("设置pa reward 天花板:").append(ceil)
                        .append("abtest:").append(abTest);
            }
            rewardedAd.setExtraParameter("mCv4b", String.valueOf(ceil));
            currentCeilingPrice = ceil;
        }
        if (floor > 0) {
            if (AdFlags.ENABLED) {
                new StringBuilder()
                        .append("设置pa reward 地板价:").append(floor)
                        .append("abtest:").append(abTest);
            }
            rewardedAd.setExtraParameter("jC7Fp", String.valueOf(floor));
            // Both fields move together here, and the load-end reports send both.
            lastFloorPrice = floor;
            currentFloorPrice = floor;
        }
    }

    /**
     * Stores the show context, then either reports a not-ready failure or shows the ad. On both
     * paths showCount grows, and a show event, ad_show_ready and ad_show_start are sent. No load
     * is started from here.
     */
    public void showWithScene(String sceneID, Activity context, AdSdkSettings adSettings, AdListener2 showListener, AdRevenueCallback revenueCallback) {

        if (FunnelTracker.isEnabled()){
            FunnelTracker.with(context)
                    .event("s_funnel_sdk_rv_show_scene_id_5_max")
                    .param("adunitid", adUnitId)
                    .send();
        }
        this.currentAdInfo = adSettings;
        this.activity = context;
        this.showCallback = showListener;
        this.revenueCallback = revenueCallback;
        this.sceneId = sceneID;


        // Not ready: the pending timeout and retry are cancelled and the display failure is
        // reported to showListener. The report says whether a load was still running or the last one had
        // ended, and with what error.
        if (rewardedAd == null || !isReady()) {
            if (FunnelTracker.isEnabled()){
                FunnelTracker.with(context)
                        .event("s_funnel_sdk_rv_show_scene_id_5_max_no_ready")
                        .param("adunitid", adUnitId)
                        .send();
            }
            isShowReady = false;
            cancelTimeout();
            // 取消重试
            if (retryTask != null) {
                mainHandler.removeCallbacks(retryTask);
                retryTask = null;
            }
            if (showListener != null) {
                showListener.onAdDisplayFailed(adSettings, "max reward ad not ready!");
            }
            JSONObject args = new JSONObject();
            // Two report formats. The new one builds its fields through AdEventReporter; the old
            // one writes them here and sends the action event resolved from the scene. Both put
            // s_ad_ready "loading" with the time since loadStartTimeMs when a load is running.
            // Otherwise they put "default", with the time since the last load started and its
            // error message.
            boolean newReport = AdConfigPrefs.isNewReportEnabled();

            try {
                if (newReport) {
                    showCount++;
                    //广告准备好的
                    if (isLoading) {
                        args.put("s_ad_ready", "loading");
                        args.put("s_ad_loadingtime", System.currentTimeMillis() - loadStartTimeMs);
                    } else {
                        args.put("s_ad_ready", "default");
                        // Nothing in the class resets defaultCount, so s_ad_default, added from
                        // the fourth default, keeps rising for the life of the process.
                        defaultCount++;
                        if (defaultCount > 3) {
                            args.put("s_ad_default", defaultCount);
                        }
                        args.put("s_ad_loadingtime", System.currentTimeMillis() - this.loadStartTimeMillis);
                        args.put("s_ad_msg", lastErrorMsg);
                    }
                    AdEventReporter.fillRewardedShowInfo(args, resolveUnitId(adSettings.rewardConfig.loadInfo.name), sceneID, showCount, networkName);
                    reportShowReady("load_deault");
                    reportShowStart();

                } else {
                    args.put("s_ad_type", "s_ad_type_rewarded");
                    args.put("s_ad_unit", resolveUnitId(adSettings.rewardConfig.loadInfo.name));
                    args.put("s_ad_sceneid", sceneID);
                    showCount++;
                    args.put("s_ad_show_times", showCount);
                    args.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
                    //广告准备好的
                    if (isLoading) {
                        args.put("s_ad_ready", "loading");
                        args.put("s_ad_loadingtime", System.currentTimeMillis() - loadStartTimeMs);
                    } else {
                        args.put("s_ad_ready", "default");
                        defaultCount++;
                        if (defaultCount > 3) {
                            args.put("s_ad_default", defaultCount);
                        }
                        args.put("s_ad_loadingtime", System.currentTimeMillis() - this.loadStartTimeMillis);
                        args.put("s_ad_msg", lastErrorMsg);
                    }
                    args.put("s_ad_plan", "s_ad_plan_max");
                    args.put("s_net_work", networkName);
                    args.put("s_clod_start_num", AdConfigStore.getInstance().getMmkv().getInt("clodStarNum", 0));
                    args.put("game_type", AdConfigStore.getInstance().getGameType());
                    args.put("game_id", AdConfigStore.getInstance().getGameId());
                    String ademeFrm = AdEventReporter.resolveShowActionEvent(sceneId);
                    AdEventReporter.fillAdId(ademeFrm, args);
                    AdCutStats.fillRewardCutInfo(args);

                    GlDataManager.thinking.eventTracking(ademeFrm, args);
                    reportShowReady("load_deault");
                    reportShowStart();

                }
            } catch (JSONException ignored) {

            }

            return;
        }

        if (FunnelTracker.isEnabled()){
            FunnelTracker.with(activity)
                    .event("s_funnel_sdk_rv_show_scene_id_5_max_showad")
                    .param("adunitid", adUnitId)
                    .send();
        }
        rewardedAd.setListener(this);//上游逐级回调
        rewardedAd.setRevenueListener(this);
        rewardedAd.setAdReviewListener(this);
        showStartTime = SystemClock.elapsedRealtime();
        // showAd is called before isShowReady is set and the reports are sent. The display result
        // arrives later, through onAdDisplayed or onAdDisplayFailed.
        rewardedAd.showAd();
        isShowReady = true;

        JSONObject args = new JSONObject();
        if (AdConfigPrefs.isNewReportEnabled()) {

            try {


                showCount++;
                // Price-compare mode reads the compare text as high>low, so "12.5>8.0" gives
                // highprice 12.5 and lowprice 8.0. When two or more units are pending and the
                // first is not "adunit1", the event records which one should have shown. The
                // "adunit1" entry that onAdLoaded adds in this mode is then removed from the
                // pending list.
                if (KatAdALMaxAdapter.getInstance().isComparePricesReward(abTest)) {
                    String comparePricesResult = AdController.getSelectiveUnitIds().getEcpmCompareText();
                    if (StringUtils.isNotEmpty(comparePricesResult) && comparePricesResult.contains(">")) {
                        String[] pricesArray = comparePricesResult.split(">");
                        if (pricesArray.length > 1) {
                            args.put("s_ad_lowprice", pricesArray[1]);
                            args.put("s_ad_highprice", pricesArray[0]);
                            try {
                                if (AdController.pendingUnitIds.size() > 1) {
                                    if (!StringUtils.isEqual(AdController.pendingUnitIds.get(0), "adunit1")) {
                                        args.put("s_ad_should_show", "adunit2");
                                        args.put("s_ad_high_show", "adunit1");
                                    }

                                }
                            } catch (Exception e) {
                                AdEventReporter.reportMonitor(abTest, "adunit1_error");
                            }
                        }

                        try {
                            AdController.pendingUnitIds.remove("adunit1");
                        } catch (Exception e) {
                            AdEventReporter.reportMonitor(abTest, "adunit1_error");

                        }

                    }
                }


                // The cache count is added only while banners are not initialised; see
                // getCachedCount.
                if (!AdController.bannerInitialized) {

                    args.put("s_ad_cache_num", getCachedCount());
                }
                AdCutStats.fillRewardCutInfoByAd(args, this);
                AdEventReporter.fillRewardedReadyInfo(args, resolveUnitId(adSettings.rewardConfig.loadInfo.name), showCount, sceneId, networkName, loadingTime);
                reportShowReady("ready");
                reportShowStart();
            } catch (JSONException e) {
                e.printStackTrace();

            }

        } else {
            try {
                args.put("s_ad_type", "s_ad_type_rewarded");
                args.put("s_ad_unit", resolveUnitId(adSettings.rewardConfig.loadInfo.name));
                args.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
                args.put("s_ad_ready", "ready");
                showCount++;
                if (!AdController.bannerInitialized) {

                    args.put("s_ad_cache_num", getCachedCount());
                }
                if (KatAdALMaxAdapter.getInstance().isComparePricesReward(abTest)) {
                    String comparePricesResult = AdController.getSelectiveUnitIds().getEcpmCompareText();
                    if (StringUtils.isNotEmpty(comparePricesResult) && comparePricesResult.contains(">")) {
                        String[] pricesArray = comparePricesResult.split(">");
                        if (pricesArray.length > 1) {
                            args.put("s_ad_lowprice", pricesArray[1]);
                            args.put("s_ad_highprice", pricesArray[0]);
                            try {
                                if (AdController.pendingUnitIds.size() > 1) {
                                    if (!StringUtils.isEqual(AdController.pendingUnitIds.get(0), "adunit1")) {
                                        args.put("s_ad_should_show", "adunit2");
                                        args.put("s_ad_high_show", "adunit1");
                                    }

                                }
                            } catch (Exception e) {
                                EventParamBuilder params = new EventParamBuilder();
                                params.put("s_abtest", abTest);
                                params.put("s_monitor_type", "adunit1_error");
                                GlDataManager.thinking.eventTracking("s_bx_monitor", params.build());

                            }
                        }

                        try {
                            AdController.pendingUnitIds.remove("adunit1");
                        } catch (Exception e) {
                            EventParamBuilder params = new EventParamBuilder();
                            params.put("s_abtest", abTest);
                            params.put("s_monitor_type", "adunit1_error");
                            GlDataManager.thinking.eventTracking("s_bx_monitor", params.build());

                        }

                    }
                }

                args.put("s_ad_show_times", showCount);
                args.put("s_ad_sceneid", sceneID);
                args.put("s_ad_plan", "s_ad_plan_max");
                args.put("s_net_work", networkName);
                // loadingTime is a duration only after onAdLoaded ran with a callback. Otherwise
                // it still holds the start timestamp set in load.
                args.put("s_ad_loadingtime", loadingTime);
                args.put("s_clod_start_num", AdConfigStore.getInstance().getMmkv().getInt("clodStarNum", 0));
                args.put("game_type", AdConfigStore.getInstance().getGameType());
                args.put("game_id", AdConfigStore.getInstance().getGameId());
                String ademeFrm = AdEventReporter.resolveShowActionEvent(sceneId);
                AdEventReporter.fillAdId(ademeFrm, args);
                AdCutStats.fillRewardCutInfoByAd(args, this);
                GlDataManager.thinking.eventTracking(ademeFrm, args);
                reportShowReady("ready");
                reportShowStart();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Unlike setExtraFloor, this writes "0" explicitly. The ceiling parameter and currentCeilingPrice are
     * left unchanged.
     */
    public void clearFloorPrice() {
        if (rewardedAd != null) {
            rewardedAd.setExtraParameter("jC7Fp", String.valueOf(0));
            lastFloorPrice = 0;
            currentFloorPrice = 0;

        }
    }

    /**
     * Keeps the reference, unlike clearCachedAds, so the next load reuses this object rather than
     * creating one, unless loadInfo.enabled is set.
     */
    public void destroy() {
        if (rewardedAd != null) {
            rewardedAd.destroy();
        }
    }

    /** Drops the loaded ad, so the next load asks the network again. */
    public void clearCachedAds() {
        // Skipped while a load is running; the object is then kept.
        if (rewardedAd != null && !Boolean.TRUE.equals(isLoading)) {
            rewardedAd.destroy();
            rewardedAd = null;
        }
    }

    /**
     * Forwards the click to the show listener with freshly built info and reports it twice, as a
     * summary and as ad_click. For networks whose name contains the checked substring, it copies
     * loadInfo.value into loadInfo.name. That can change the unit later loads resolve when the
     * grouped flag is off.
     */
    @Override
    public void onAdClicked(final MaxAd ad) {
        if (FunnelTracker.isEnabled()){
            FunnelTracker.with(activity)
                    .event("s_funnel_sdk_rv_show_pa_5_max_click")
                    .param("adunitid", adUnitId)
                    .send();
        }
        if (showCallback != null) {
            AdSdkSettings adSettings = buildAdInfo(ad);
            showCallback.onAdClicked(adSettings);
        }
        AdEventReporter.reportRewardedClickSimple(ad, sceneId);
        reportClick(ad);
        if (ad.getNetworkName().contains("AdMob")) {
            String value = currentAdInfo.rewardConfig.loadInfo.value;
            if (value != null) {
                currentAdInfo.rewardConfig.loadInfo.name = value;
            }
        }
    }


    /**
     * Stamps showStartTimeMillis, which reportShowEnd turns into show_time. It runs on both the
     * ready and the not-ready path.
     */
    private void reportShowStart() {
        showStartTimeMillis = System.currentTimeMillis();
        JSONObject args = new JSONObject();
        try {
            args.put("ad_type", "s_ad_type_rewarded");
            args.put("ad_network", networkName);
            args.put("ad_placement", currentAdInfo.rewardId);
            args.put("ad_unit_id", getResolvedUnitId());
            args.put("ad_scene_id", sceneId);

            GlDataManager.PrisaVan.hseventTracking("ad_show_start", args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * is_ready is 1 only for the exact string "ready". The not-ready path passes "load_deault" and
     * gets 0.
     */
    public void reportShowReady(String isReady) {
        JSONObject args = new JSONObject();
        try {
            args.put("ad_type", "s_ad_type_rewarded");
            args.put("ad_network", networkName);
            args.put("ad_placement", currentAdInfo.rewardId);
            args.put("ad_unit_id", getResolvedUnitId());
            args.put("ad_scene_id", sceneId);
            int ready = "ready".equals(isReady) ? 1 : 0;
            args.put("is_ready", ready);
            new StringBuilder().append("clear3 pa reward admax isReady==").append(" is_ready===").append(isReady).append(" isReady()===").append(this.isReady());
            GlDataManager.PrisaVan.hseventTracking("ad_show_ready", args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the ad's own network, placement and unit rather than the stored settings.
     */
    public void reportClick(MaxAd ad) {
        JSONObject args = new JSONObject();
        try {
            args.put("ad_network", ad.getNetworkName());
            args.put("ad_type", "s_ad_type_rewarded");
            args.put("ad_placement", ad.getNetworkPlacement());
            args.put("ad_unit_id", ad.getAdUnitId());
            args.put("ad_scene_id", sceneId);
            args.put("s_ad_id", AdConfigStore.getInstance().getConfigCode());
            GlDataManager.PrisaVan.hseventTracking("ad_click", args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the failure, then either hands the show to another ready reward source through
     * AdShowGate, passing it the show listener, or tells the show listener directly. It does not
     * start a reload.
     */
    @Override
    public void onAdDisplayFailed(final MaxAd ad, MaxError error) {
        // Despite its name, this is the time since showAd was called, not a load time.
        long loadingTime = SystemClock.elapsedRealtime() - showStartTime;
        if (FunnelTracker.isEnabled()){
            FunnelTracker.with(activity)
                    .event("s_funnel_sdk_rv_show_pa_5_max_display_fail")
                    .param("adunitid", adUnitId)
                    .send();
        }
        AdEventReporter.reportRewardedShowFailAlt(ad, error.getMessage(), sceneId, loadingTime);
        // Under these flags and buckets the reward switch in AdConfigStore is turned off, just as
        // onAdDisplayed does on success.
        if (ExperimentFlags.isRv6705OrRv6727() || ExperimentFlags.isRv71023() || AdPlacementRules.isBx6727Allowed(abTest) || AdPlacementRules.isBx6705Allowed(abTest)) {
            AdConfigStore.getInstance().setRewardEnabled(false);
        }
        AdSdkSettings adSettings = buildAdInfo(ad);
        if (AdShowGate.canShowOtherRewardReady(abTest, error.getMessage(), loadingTime)) {
            AdShowGate.showRewardVideo(sceneId + "_s_impression_error", activity, showCallback, error.getMessage(), loadingTime, adSettings.interstitialId);
        } else {
            if (showCallback != null) {
                showCallback.onAdDisplayFailed(adSettings, error.getMessage());
            }

        }
    }

    // MAX Ad Listener
    @Override
    public void onAdDisplayed(MaxAd ad) {
        if (FunnelTracker.isEnabled()){
            FunnelTracker.with(activity)
                    .event("s_funnel_sdk_rv_show_pa_5_max_display")
                    .param("adunitid", adUnitId)
                    .send();
        }
        AdInfoLogger.logDisplayedAdInfo(ad, getTag2());

        if (ExperimentFlags.isRv6705OrRv6727() || ExperimentFlags.isRv71023() || AdPlacementRules.isBx6727Allowed(abTest) || AdPlacementRules.isBx6705Allowed(abTest)) {
            AdConfigStore.getInstance().setRewardEnabled(false);
        }
        if (showCallback != null) {
            AdSdkSettings adSettings = buildAdInfo(ad);
            showCallback.onAdDisplayed(adSettings);
        }
        AdEventReporter.reportRewardedShowSuccessScene(ad, sceneId);
    }

    /**
     * The show listener hears whether onUserRewarded ran since the last hide, and the flag is then
     * reset, so the next show starts unrewarded. An automatic reload may follow with the stored
     * load callback. In the "each" bucket this happens when the config allows retry and no flagged
     * alternative already has an ad ready. Otherwise it happens only for filtered slots, Bx5732
     * plan B, or units set to auto-load on close.
     */
    @Override
    public void onAdHidden(final MaxAd ad) {
        if (FunnelTracker.isEnabled()){
            FunnelTracker.with(activity)
                    .event("s_funnel_sdk_rv_show_pa_5_max_click")
                    .param("adunitid", adUnitId)
                    .send();
        }
        AdInfoLogger.logCloseAdInfo(ad, getTag2());
        AdSdkSettings adSettings = buildAdInfo(ad);
        if (showCallback != null) {
            showCallback.onAdHidden(adSettings, rewarded);
        }
        rewarded = false;
        reportShowEnd();
        try {
            if (currentAdInfo != null && activity != null) {
                if (isSequentialEach() && loadConfig.isRetryAllowed()) {
                    if (ExperimentFlags.isRv86010Us() && AdController.isRewardInTimeReady()) {
                    } else if ((ExperimentFlags.isRv85012() || ExperimentFlags.isRv85011()) && AdController.isInterReady()) {
                    } else if ((ExperimentFlags.isRv77028() || ExperimentFlags.isRv77029()) && PriceCorridorHelper.rewardHasTwoOrMoreReady2()) {
                    } else if ((ExperimentFlags.isRv77041() || ExperimentFlags.isRv77042()) && AdController.isRewardReady()) {
                        // 已有可用缓存，不补位
                    } else if ((ExperimentFlags.isRv77037() || ExperimentFlags.isRv77009() || ExperimentFlags.isRv77010()) && PriceCorridorHelper2.isRewardReady()) {
                        // 已有可用缓存，不补位
                    } else if (ExperimentFlags.isRv77046() && FloorCorridorHelper.checkRewardAdUnitReady2()) {
                        // 已有可用缓存，不补位
                    } else {
                        load(activity, currentAdInfo, callback, revenueCallback);
                        if (rewardedAd != null) {
                            new StringBuilder().append("激励 自动补位：").append(rewardedAd.getAdUnitId());
                        }
                    }

                } else {
                    // Outside the sequential bucket the reload after closing is opt-in per bucket
                    // or unit. Its result goes to the listener stored by the last load.
                    if (AdController.isFilteredSlot(abTest) || AdController.isBx5732PlanB(abTest) || AdController.isAutoLoadOnClosed(getResolvedUnitId())) {
                        if (AdPlacementRules.isBx6522Allowed(abTest)) {
                            // A false firstLoadFlag makes the next load keep the current
                            // canSetCorridor instead of reading the preload state again.
                            firstLoadFlag = false;
                        }
                        load(activity, currentAdInfo, callback, revenueCallback);
                        if (rewardedAd != null) {
                            new StringBuilder().append("激励 自动补位：").append(rewardedAd.getAdUnitId());
                        }

                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Network and placement come from the settings passed to the last show. showStartTimeMillis
     * goes back to 0 after sending.
     */
    public void reportShowEnd() {
        JSONObject args = new JSONObject();
        try {
            args.put("show_time", System.currentTimeMillis() - showStartTimeMillis);//广告展示时长
            args.put("ad_type", "s_ad_type_rewarded");
            args.put("ad_network", currentAdInfo.interstitialId);
            args.put("ad_placement", currentAdInfo.rewardId);
            args.put("ad_unit_id", getResolvedUnitId());
            args.put("ad_scene_id", sceneId);
            args.put("end_type", "close");
            GlDataManager.PrisaVan.hseventTracking("ad_show_end", args);
            showStartTimeMillis = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Notifies the listener handed to this load call and reports the block through
     * DynamicConfigReporter.
     */
    private void callbackLoadBlocked(final RewardAdListener listener, AdSdkSettings adSettings) {
        if (listener != null) {
            listener.onLoadFail(resolveUnitId(adSettings.rewardConfig.loadInfo.name), "Incentive video advertising units have special symbols");
        }
        DynamicConfigReporter.reportRewardLoadFail(adSettings, "Incentive video advertising units have special symbols");
    }

    /**
     * Unlike the other places that drop retryTask, this also zeroes retryCount. It runs when the
     * default three-retry cap is hit under Bx6105 or Bx6202, so their next streak starts the floor
     * lookup at retry 0.
     */
    private void cancelRetry() {
        if (retryTask != null) {
            mainHandler.removeCallbacks(retryTask);
            retryTask = null;
        }
        retryCount = 0;
    }

    /**
     * This uses the same selection as load: part 0 of the server ids, otherwise part 0 of the
     * configured name. It does nothing when dynamic ids are off, and exceptions such as a null
     * currentAdInfo are swallowed.
     */
    private void refreshAdUnitId() {
        try {
            boolean isCommaSeparated = DynamicAdunitConfig.isAllowDynamicAdunitIdsByVideo();
            if (isCommaSeparated) {
                adUnitId = AdController.getSplitPart(DynamicAdunitConfig.getServerRvAdunitIds(), ",", 0);
                if (TextUtils.isEmpty(adUnitId)){
                    adUnitId = AdController.getSplitPart(currentAdInfo.rewardConfig.loadInfo.name, ",", 0);
                }
                //非抱团的分桶参数控制广告单元
                if (!TextUtils.isEmpty(adUnitId)) {
                    if (!AdController.isFlagEnabled(abTest)) {//非抱团
                        currentAdInfo.rewardConfig.loadInfo.name = adUnitId;//修改给下层用的配置adunitid
                    }
                }

            }
        } catch (Exception e) {
        }
    }

    /**
     * Bx6427 reads the last eCPM and a switch from their own persisted keys instead of
     * ConfigManager. The && pairs bind tighter than ||, so the floor applies when the unit equals
     * part 0 of either server list. For example, an eCPM of 10 with factor 0.8 gives 8.
     */
    private void setCorridorBySwitch(){
        double lastEcpm = AdConfigStore.getInstance().getMmkv().decodeDouble("reward_6427_useu_last_ecpm");
        boolean canSetCorridor = AdConfigStore.getInstance().getBooleanConfig("reward_6427_useu_can_set_corridor", false);
        if (AdFlags.ENABLED) {
            new StringBuilder().append("是否设置地板系数canSetCorridorInter:").append(canSetCorridor)
                    .append(",lastEcpm= ").append(lastEcpm)
                    .append(", unitId: ").append(adUnitId).append(", abtest: ").append(abTest);
        }
        if (canSetCorridor && lastEcpm > 0) {
            String unTestId = AdController.getSplitPart(DynamicAdunitConfig.getServerRvAdunitIds(), ",", 0);
            String testId = AdController.getSplitPart(DynamicAdunitConfig.getServerAddRvAdunitIds(), ",", 0);
            if ((!TextUtils.isEmpty(unTestId)) && StringUtils.isEqual(adUnitId, unTestId)
                    || (!TextUtils.isEmpty(testId)) && StringUtils.isEqual(adUnitId, testId)) {
                double useFloorFactor = AdPriceCalculator.getFloorFactor(adUnitId);
                setExtraFloor(0, lastEcpm * useFloorFactor);
            }
        }
    }

    /**
     * The floor helpers share one rule: a positive result sets the floor, exactly 0 clears it, and
     * -1 leaves the object's floor as it was. Here the eCPM key is the priority score as a string.
     * After a recorded show, floor = eCPM × factor, so 10 × 0.6 = 6; a show with no stored eCPM
     * gives -1. Without a show, the per-unit table value is used, with -1 as its default.
     */
    private void setFloorByCache(double defaultFloorFactor){
        double useFloorFactor;
        double lastFloorPrice = -1;
        String key = String.valueOf(AdConfigStore.getInstance().getPriorityScore());
        boolean hasShow = AdConfigStore.isRewardShown(key);
        if (hasShow) {
            double lastEcpm = ConfigManager.getRewardEcpm(key);
            if (lastEcpm > 0) {
                useFloorFactor = CorridorConfig.getFloorFactor(adUnitId, defaultFloorFactor);
                lastFloorPrice = lastEcpm * useFloorFactor;
            }
            if (AdFlags.ENABLED) {
                new StringBuilder().append("设置地板价: ").append(lastFloorPrice)
                        .append(", hasShow: ").append(hasShow)
                        .append(", lastEcpm: ").append(lastEcpm)
                        .append(", unitId: ").append(adUnitId)
                        .append(", abeach: ").append(AdConfigStore.getInstance().getInterEcpmValue());
            }
        } else {
            lastFloorPrice = FloorPriceDict2.getAdUnitFloorPrice(adUnitId, -1);  //0、-1 有不同意义
            if (AdFlags.ENABLED) {
                new StringBuilder().append("设置地板价: ").append(lastFloorPrice)
                        .append(", hasShow: ").append(hasShow)
                        .append(", unitId: ").append(adUnitId)
                        .append(", abeach: ").append(AdConfigStore.getInstance().getInterEcpmValue());
            }
        }
        if (lastFloorPrice > 0) {
            setExtraFloor(0, lastFloorPrice);
        } else if (lastFloorPrice == 0) {
            clearFloorPrice();
        } else {
            if (AdFlags.ENABLED) {
                new StringBuilder().append("不设置设置地板价, unitId: ").append(adUnitId)
                        .append(", abeach: ").append(AdConfigStore.getInstance().getInterEcpmValue());
            }
        }
    }

    /**
     * Like setFloorByCache, but without the shown check. Any stored eCPM above 0 is used, so 10 ×
     * 1.0 = 10 under Rv73004; otherwise the per-unit table floor applies.
     */
    private void setFloorByLastShow(double defaultFloorFactor){
        double useFloorFactor;
        double lastFloorPrice = -1;//-1与0不同
        String trackingId = String.valueOf(AdConfigStore.getInstance().getPriorityScore());
        double lastEcpm = ConfigManager.getRewardEcpm(trackingId);
        if (lastEcpm <= 0) {
            lastFloorPrice = FloorPriceDict2.getAdUnitFloorPrice(adUnitId, -1);
        } else {
            useFloorFactor = CorridorConfig.getFloorFactor(adUnitId, defaultFloorFactor);
            lastFloorPrice = lastEcpm * useFloorFactor;
        }
        if (lastFloorPrice > 0) {
            setExtraFloor(0, lastFloorPrice);
        } else if (lastFloorPrice == 0) {
            clearFloorPrice();
        }
    }

    /**
     * Rv77032: the helper computes the floor from the unit and the factor alone, with no retry
     * state, so every load, retry or not, follows the same rule.
     */
    private void setFloorByWaterfall(double floorFactor){
        double lastFloorPrice = FloorPriceHelper.getRewardAdUnitFloorPrice2(adUnitId, floorFactor);
        if (lastFloorPrice > 0) {
            setExtraFloor(0, lastFloorPrice);
        } else if (lastFloorPrice == 0) {
            clearFloorPrice();
        } else {
            if (AdFlags.ENABLED) {
                new StringBuilder().append("PaRewardAdMaxManager-setPriceCorridorsBy77032()   不设置设置地板价, unitId: ").append(adUnitId)
                        .append(", abeach: ").append(AdConfigStore.getInstance().getBannerReqState());
            }
        }
    }

    /**
     * This reads and clears retryAttemptFlag. Retry 1 uses the base floor. Retries 2 and 3
     * multiply currentFloorPrice by failFactor, and since setExtraFloor updates currentFloorPrice
     * the drops compound: 10, 8, 6.4. From retry 4 the floor stays unchanged.
     */
    private void setFloorByRetry(double floorFactor, double failFactor){
        double lastFloorPrice;
        if (retryAttemptFlag) {
            retryAttemptFlag = false;
            if (retryShownFlag) {
                // 重试期间有其他广告展示，重置重试次数
                retryShownFlag = false;
                retryCount = 0;
                lastFloorPrice = AdFloorPriceHelper.getRewardFloorPrice(adUnitId, floorFactor);
            } else if (retryCount == 1) {
                lastFloorPrice = AdFloorPriceHelper.getRewardFloorPrice(adUnitId, floorFactor);
            } else if (retryCount > 1 && retryCount <= 3) {
                lastFloorPrice = currentFloorPrice * failFactor;
            } else {
                lastFloorPrice = -1;
            }
        } else {
            // A load that is not a retry forgets any earlier show mark, so the mark only affects a
            // retry that follows it within the same streak.
            retryShownFlag = false;
            lastFloorPrice = AdFloorPriceHelper.getRewardFloorPrice(adUnitId, floorFactor);
        }
        if (AdFlags.ENABLED) {
            new StringBuilder().append("adUnitId: ").append(adUnitId).append(", corridorFloorPrice: ").append(lastFloorPrice)
                    .append(", abeach: ").append(AdConfigStore.getInstance().getBannerReqState());
        }
        if (lastFloorPrice > 0) {
            setExtraFloor(0, lastFloorPrice);
        } else if (lastFloorPrice == 0) {
            clearFloorPrice();
        } else {
            if (AdFlags.ENABLED) {
                new StringBuilder().append("不设置设置地板价, unitId: ").append(adUnitId)
                        .append(", abeach: ").append(AdConfigStore.getInstance().getBannerReqState());
            }
        }
    }

    /**
     * Rv77034. A load that is not a retry uses the third helper's floor. Retries read and clear
     * retryAttemptFlag and scale retryBaseEcpm, which onAdLoadFailed saved from the failed load's
     * floor. With base 10 and factor 0.8, retries 1 to 3 get 10, 8 and 6.4. Retry 4 and later
     * return -1 and keep the last floor.
     */
    private void setFloorByFailFactor(double floorFactor, double failFactor){
        double lastFloorPrice;
        if (retryAttemptFlag) {
            retryAttemptFlag = false;
            if (retryCount == 1) {
                lastFloorPrice = retryBaseEcpm;
            } else if (retryCount > 1 && retryCount <= 3) {
                lastFloorPrice = retryBaseEcpm * Math.pow(failFactor, retryCount - 1);
            } else {
                lastFloorPrice = -1;
            }
            if (AdFlags.ENABLED) {
                new StringBuilder().append("PaRewardAdMaxManager-setPriceCorridorsBy77034()   失败重试第 ").append(retryCount).append(" 次，设置地板价：").append(lastFloorPrice).append(", unitId: ").append(adUnitId)
                        .append(", failFactor: ").append(failFactor)
                        .append(", abeach: ").append(AdConfigStore.getInstance().getBannerReqState());
            }
        } else {
            lastFloorPrice = AdFloorPriceHelper2.getRewardAdUnitFloorPrice3(adUnitId, floorFactor);
            if (AdFlags.ENABLED) {
                new StringBuilder().append("PaRewardAdMaxManager-setPriceCorridorsBy77034()   设置地板价：").append(lastFloorPrice).append(", unitId: ").append(adUnitId)
                        .append(", failFactor: ").append(failFactor)
                        .append(", abeach: ").append(AdConfigStore.getInstance().getBannerReqState());
            }
        }
        if (lastFloorPrice > 0) {
            setExtraFloor(0, lastFloorPrice);
        } else if (lastFloorPrice == 0) {
            clearFloorPrice();
        } else {
            if (AdFlags.ENABLED) {
                new StringBuilder().append("PaRewardAdMaxManager-setPriceCorridorsBy77034()   不设置设置地板价, unitId: ").append(adUnitId)
                        .append(", abeach: ").append(AdConfigStore.getInstance().getBannerReqState());
            }
        }
    }

    /**
     * Rv77035. Like setFloorByRetry, but each retry starts again from the helper's base rather
     * than the current floor, five retries are allowed, and AdScopeUtil may replace failFactor per
     * unit. With base 10 and factor 0.8: retry 1 gives 10, retry 2 gives 8, retry 5 gives 10 ×
     * 0.8^4 = 4.096. From retry 6 the result is -1, so the retry-5 floor stays.
     */
    private void setFloorByRetryOne(double floorFactor, double failFactor){
        double lastFloorPrice;
        if (retryAttemptFlag) {
            retryAttemptFlag = false;
            if (retryShownFlag) {
                // 重试期间有其他广告展示，重置重试次数
                retryShownFlag = false;
                retryCount = 0;
                if (AdFlags.ENABLED) {
                    new StringBuilder().append("PaRewardAdMaxManager-setPriceCorridorsBy77035()   重试期间有其他广告展示，重置 adUnitId:").append(adUnitId)
                            .append(", abeach: ").append(AdConfigStore.getInstance().getBannerReqState());
                }
                lastFloorPrice = AdFloorPriceHelper.getRewardFloorPrice(adUnitId, floorFactor);
            } else {
                if (retryCount == 1) {
                    lastFloorPrice = AdFloorPriceHelper.getRewardFloorPrice(adUnitId, floorFactor);
                } else if (retryCount > 1 && retryCount <= 5) {
                    failFactor = AdScopeUtil.getFailFactor(adUnitId, failFactor);
                    lastFloorPrice = AdFloorPriceHelper.getRewardFloorPrice(adUnitId, floorFactor) * Math.pow(failFactor, retryCount - 1);
                } else {
                    lastFloorPrice = -1;
                }
                if (AdFlags.ENABLED) {
                    new StringBuilder().append("PaRewardAdMaxManager-setPriceCorridorsBy77035()   失败重试第 ").append(retryCount).append(" 次，设置地板价：").append(lastFloorPrice).append(", unitId: ").append(adUnitId)
                            .append(", failFactor: ").append(failFactor)
                            .append(", abeach: ").append(AdConfigStore.getInstance().getBannerReqState());
                }
            }
        } else {
            lastFloorPrice = AdFloorPriceHelper.getRewardFloorPrice(adUnitId, floorFactor);
        }
        if (lastFloorPrice > 0) {
            setExtraFloor(0, lastFloorPrice);
        } else if (lastFloorPrice == 0) {
            clearFloorPrice();
        } else {
            if (AdFlags.ENABLED) {
                new StringBuilder().append("PaRewardAdMaxManager-setPriceCorridorsBy77035()   不设置设置地板价, unitId: ").append(adUnitId)
                        .append(", abeach: ").append(AdConfigStore.getInstance().getBannerReqState());
            }
        }
    }

    /**
     * Steps the floor down with the retry number for two bucket families. bx6105/bx6125 with an
     * eCPM of 10 give 10, 8 and 5, then clear from retry 3. bx6124 gives 10, 6.67 and 4, then
     * clears. Other buckets in the Bx6105 group match neither list and leave the floor untouched.
     * Exceptions are swallowed.
     */
    private void setFloorByAbtest(String abTest, double lastShowEcpm, int retryAttempt) {
        try {
            new StringBuilder().append(" setPriceCorridorsByAbtest abtest：").append(abTest)
                    .append(" lastShowEcpm：").append(lastShowEcpm).append(" retryAttempt：").append(retryAttempt);
            if (StringUtils.isEqual("bx6105us", abTest) || StringUtils.isEqual("bx6105other", abTest)
                    || StringUtils.isEqual(abTest, "bx6125us") || StringUtils.isEqual(abTest, "bx6125eujkc")
                    || StringUtils.isEqual(abTest, "bx6125other") || StringUtils.isEqual(abTest, "bx6125lowecpm")) {
                if (retryAttempt == 0) {
                    setExtraFloor(0, lastShowEcpm);
                } else if (retryAttempt == 1) {
                    setExtraFloor(0, lastShowEcpm / 1.25);
                } else if (retryAttempt == 2) {
                    setExtraFloor(0, lastShowEcpm / 2.0);
                } else {
                    clearFloorPrice();
                }
            } else if (StringUtils.isEqual(abTest, "bx6124us") || StringUtils.isEqual(abTest, "bx6124eujkc")
                    || StringUtils.isEqual(abTest, "bx6124other") || StringUtils.isEqual(abTest, "bx6124lowecpm")) {
                if (retryAttempt == 0) {
                    setExtraFloor(0, lastShowEcpm);
                } else if (retryAttempt == 1) {
                    setExtraFloor(0, lastShowEcpm / 1.5);
                } else if (retryAttempt == 2) {
                    setExtraFloor(0, lastShowEcpm / 2.5);
                } else {
                    clearFloorPrice();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * The table row is retryAttempt + 1, so a first load reads row 1. A value of 0 writes "0"
     * directly and zeroes currentFloorPrice, while lastFloorPrice already holds 0. A negative
     * value writes nothing but leaves lastFloorPrice negative for the reports.
     */
    private void setFloorByCountry(int retryAttempt) {
        lastFloorPrice = CorridorPriceTable.getCorridorPrice(AdSdkSettings.AdType.rewardAd, retryAttempt + 1);
        if (lastFloorPrice > 0) {
            setExtraFloor(0, lastFloorPrice);
        } else if (lastFloorPrice == 0 && rewardedAd != null) {
            rewardedAd.setExtraParameter("jC7Fp", String.valueOf(0));
            currentFloorPrice = 0;
        }
    }


    /**
     * Failure handling runs in a fixed order: clear the loading state, rotate units, count
     * no-fills, cancel the timeout, report, notify the callback, check the no-fill cap, then
     * decide on a retry. Under the Bx6022 plan, failures at unit index 0 or 1 return early. That
     * skips the no-fill counters, the failure reports and callback.onLoadFail; only the next
     * unit's load runs.
     */
    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error) {
        // adUnitId in this method is the SDK's parameter and shadows the field. The funnel and the
        // reports built here use the failed unit, while reportFail's own funnel and test report
        // use the field.
        if (FunnelTracker.isEnabled()){
            FunnelTracker.with(activity)
                    .event("s_funnel_sdk_rv_show_pa_5_max_onadloaded_fail")
                    .param("adunitid", adUnitId)
                    .putLong("s_funnel_tsi", SystemClock.elapsedRealtime() - loadStartTime)
                    .send();
        }
        if (AdFlags.ENABLED) {
            new StringBuilder().append("error =").append(error.getMessage()).append(", code =").append(error.getCode());
        }
        isLoading = false;
        loadStartTimeMs = 0;

        // 多广告单元轮换投放
        if (AdController.isBx6022Plan(abTest)) {
            if (adUnitIndex == 0 || adUnitIndex == 1) {
                adUnitIndex++;
                retryLoad();//申请下一个adunitid
                return;
            }
            // The index stays at 2 while retryCount is 0, 1 or 2, so retries keep using the third
            // unit. Any other case moves the index past 2, and the next load sends it back to 0
            // and the first unit.
            if (adUnitIndex != 2 || retryCount < 0 || retryCount >= 3) {
                adUnitIndex++;
            }
        }

        // Only NO_FILL counts toward the cap. Any other error breaks the streak, so no-fills
        // separated by a different error start counting again from 1.
        if (error.getCode() == MaxErrorCode.NO_FILL) {
            noFillCount++;
        } else {
            noFillCount = 0;
        }
        if (error.getMessage().contains("ms.applovin.com")) {
            abFailCount++;
        } else {
            abFailCount = 0;
        }
        // Cancelled before the reports and the callback, so no timeout failure follows this one
        // for the same request.
        cancelTimeout();

        JSONObject args = new JSONObject();
        try {
            args.put("s_ad_unit", adUnitId);
            args.put("s_ad_load_fail_num_test", String.valueOf(abFailCount));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        lastErrorMsg = error.getMessage();
        lastErrorCode = error.getCode();
        // The error is stored first, so getStateString and the next not-ready show report already
        // see it.
        reportFail(args, lastErrorMsg);
        reportLoadError(error);
        if (callback != null) {
            callback.onLoadFail(adUnitId, error.getMessage());
        }

        // 连续无填充达到上限时停止重试
        if (!RemoteFlags.hasRvExtra72010()
                && !RemoteFlags.hasRvExtra72110()
                && !RemoteFlags.hasRvExtra72210()) {

            // Same exemptions and thresholds as the window check in load. This side stamps the cap
            // time that load enforces, so the two must change together.
            if ((isSequentialEach() && loadConfig.getPriority() == 3)
                    || AdController.isBx5702Plan(abTest)
                    || AdController.isBx6105Plan(abTest)
                    || AdController.isBx9965Plan(abTest)) {
                // 不拦截

            } else {
                if ((isSequentialEach() && loadConfig.getPriority() == 1)
                        || AdController.isHighPriorityUnit(abTest)
                        || AdController.isBx5732Group(abTest)
                        || AdController.isAppKeyB(abTest)) {
                    if (AdFlags.ENABLED) {

                    }
                    // At the cap, lastNoFillTime starts the waiting window that load enforces,
                    // and no retry is scheduled.
                    if (noFillCount >= 5) {
                        retryCount = 0;
                        lastNoFillTime = System.currentTimeMillis();
                        return;
                    }
                } else {
                    if (noFillCount >= 3) {
                        retryCount = 0;
                        lastNoFillTime = System.currentTimeMillis();
                        return;
                    }
                }
            }

        }

        String abCodeNum = AdConfigStore.getInstance().getAbCodeNum();

        // While the app is in the background, any pending retry is dropped and nothing is rescheduled. Every
        // scheduled retry below only happens in the foreground.
        if (!com.zaldetec.juggle.common.utils.VSPUtils.getInstance().isForeground) {
            if (retryTask != null) {
                mainHandler.removeCallbacks(retryTask);
                retryTask = null;
            }
        } else {
            // 测试广告位或白名单
            if ((isSequentialEach() && loadConfig.isRetryEnabled())
                    || AdConfigStore.getInstance().isTestAdUnit()
                    || AdController.isInWhitelist(adUnitId)) {
                // Reached only for the "each" bucket with retry enabled, for test units, or for
                // whitelisted units; other failures fall through to the retryOnce rules at the
                // end. Under the RvExtra flags scheduleReload takes over with its own delays, and
                // the flag-specific rules below are skipped.
                if (RemoteFlags.hasRvExtra72010()
                        || RemoteFlags.hasRvExtra72110()
                        || RemoteFlags.hasRvExtra72210()) {
                    scheduleReload();
                    return;
                }
                // While the source named by the flag has an ad ready, the caps are skipped and the
                // retry is still posted. If that source is still ready when the task runs, the
                // task rolls retryCount back instead of loading.
                if (ExperimentFlags.isRv86010Us() && AdController.isRewardInTimeReady()) {
                } else if ((ExperimentFlags.isRv85012() || ExperimentFlags.isRv85011()) && AdController.isInterReady()) {
                } else {

                    // Rv81014 trace. The first failure of a streak has neither flag set, so
                    // retryOnceFlag is set and a reload starts at once, leaving retryCount as it
                    // is. The next failure clears retryOnceFlag and posts a delayed retry. That
                    // retry sets retryAttemptFlag, so each following failure clears it and posts
                    // another, until retryCount reaches 5 and the streak stops.
                    if (ExperimentFlags.isRv81014()) {

                        if (retryAttemptFlag || retryOnceFlag) {//两种逻辑
                            if (retryAttemptFlag) {
                                retryAttemptFlag = false;
                            } else {
                                retryOnceFlag = false;
                            }
                            if (retryCount >= 5) {
                                return;//超过5次不重试
                            }
                        } else {
                            retryOnceFlag = true;

                            retryLoad();//立即加载

                            return;
                        }
                    } else {
                        // Rv77041/77042 and Rv77009/77010 stop retrying when another reward is
                        // already ready.
                        if ((ExperimentFlags.isRv77041() || ExperimentFlags.isRv77042()) && AdController.isRewardReady()) {
                            return;
                        }
                        if ((ExperimentFlags.isRv77009() || ExperimentFlags.isRv77010()) && PriceCorridorHelper2.isRewardReady()) {
                            return;
                        }
                        // Caps: these alternating-load flags allow 2 retries, the long list allows
                        // 5, Rv73006 allows 1, and everything else allows 3. retryCount is checked
                        // before it is incremented, so a cap of 3 lets retries 1 to 3 run.
                        if (ExperimentFlags.isRv77046() || ExperimentFlags.isRv77041() || ExperimentFlags.isRv77040() || ExperimentFlags.isRv77008()) {//1 2层交替load
                            if (retryCount >= 2) {
                                return;
                            }
                        } else if (ExperimentFlags.isRv86020() || ExperimentFlags.isRv86017()
                                || ExperimentFlags.RemoteVariantChecks.isRv86019() || ExperimentFlags.RemoteVariantChecks.isRv86016()
                                || ExperimentFlags.isRv86013() || ExperimentFlags.RemoteVariantChecks.isRv86015()
                                || ExperimentFlags.isRv86011() || ExperimentFlags.isRv86012()
                                || ExperimentFlags.isRv86010() || ExperimentFlags.isRv86007()
                                || ExperimentFlags.isRv86005() || ExperimentFlags.isRv86009()
                                || ExperimentFlags.isRv86014() || ExperimentFlags.isRv85013()
                                || ExperimentFlags.isRv85005() || ExperimentFlags.isRv85026Us()
                                || ExperimentFlags.RemoteVariantChecks.isRv85017() || ExperimentFlags.RemoteVariantChecks.isRv85014()
                                || ExperimentFlags.isRv85024() || ExperimentFlags.isRv85025Us()
                                || ExperimentFlags.isRv85010Us() || ExperimentFlags.isRv85007()
                                || ExperimentFlags.isRv85006() || ExperimentFlags.isRv85023()
                                || ExperimentFlags.isRv85015() || ExperimentFlags.isRv86010Us()
                                || ExperimentFlags.RemoteVariantChecks.isRv85009() || ExperimentFlags.isRv85012()
                                || ExperimentFlags.isRv85011() || ExperimentFlags.isRv85003()
                                || ExperimentFlags.isRv85004() || ExperimentFlags.isRv85016()
                                || ExperimentFlags.isRv82125() || ExperimentFlags.isFiveRetryPlanEleven()
                                || ExperimentFlags.isFiveRetryPlanTwelve() || ExperimentFlags.isFiveRetryPlanThirteen()
                                || ExperimentFlags.isFiveRetryPlanFourteen() || ExperimentFlags.isFiveRetryPlanFifteen()
                                || ExperimentFlags.isFiveRetryPlanSixteen() || ExperimentFlags.RemoteVariantChecks.isRv81007()
                                || ExperimentFlags.isFiveRetryPlanSeventeen() || ExperimentFlags.RemoteVariantChecks.isRv81006()
                                || ExperimentFlags.isRv81019() || ExperimentFlags.isRv81020()
                                || ExperimentFlags.isRv81013() || ExperimentFlags.isRv81008()
                                || ExperimentFlags.isRv78004OrRv78005() || ExperimentFlags.isRv86006()
                                || ExperimentFlags.isRv78017() || ExperimentFlags.isFiveRetryPlanTwenty()
                                || ExperimentFlags.isFiveRetryPlanTwentyOne() || ExperimentFlags.isFiveRetryPlanTwentyTwo()
                                || ExperimentFlags.isFiveRetryPlanTwentyThree() || ExperimentFlags.isRv78008()
                                || ExperimentFlags.isRv78007() || ExperimentFlags.isRv78003()
                                || ExperimentFlags.isRv77028() || ExperimentFlags.isRv77029()
                                || ExperimentFlags.isRv77045() || ExperimentFlags.isFiveRetryPlanTwentyFour()
                                || ExperimentFlags.RemoteVariantChecks.isRv77035() || ExperimentFlags.isRv77042()
                                || ExperimentFlags.isFiveRetryPlanTwentyFive() || ExperimentFlags.isRv77044()
                                || ExperimentFlags.isFiveRetryPlanTwentySix() || ExperimentFlags.isFiveRetryPlanTwentySeven()
                                || ExperimentFlags.isFiveRetryPlanTwentyEight() || ExperimentFlags.isFiveRetryPlanTwentyNine()
                                || ExperimentFlags.isFiveRetryPlanThirty() || ExperimentFlags.isFiveRetryPlanThirtyOne()) {
                            if (retryCount >= 5) {
                                return;
                            }
                        } else if (ExperimentFlags.isRv73006()) {
                            if (retryCount >= 1) {
                                return;
                            }
                        } else if (retryCount >= 3) {//最多重试3次
                            if (AdController.isBx6105Group(abTest) || AdController.isBx6202Unit(abTest)) {
                                cancelRetry();
                            }
                            return;
                        }
                    }
                }

                // The delay is 2^min(7, n) seconds: retry 1 waits 2 s, retry 3 waits 8 s, and from
                // retry 7 on it stays at 128 s. Some flags replace it with a fixed 2 s or 3 s, and
                // Bx6202 reloads with no delay.
                retryCount++;
                TimeUnit timeUnit = TimeUnit.SECONDS;
                long delay = timeUnit.toMillis((long) Math.pow(2, Math.min(7, retryCount)));
                if (ExperimentFlags.isRv81019() || ExperimentFlags.isRv77045() || ExperimentFlags.isRv77044()) {
                    delay = timeUnit.toMillis(2);
                } else if (AdController.isBx6202Unit(abTest)) {
                    delay = 0;//分桶立即load
                } else if (ExperimentFlags.isRv78017() || ExperimentFlags.isRv78016() || ExperimentFlags.isRv78011()) {
                    delay = timeUnit.toMillis(3);
                }
                // currentFloorPrice still holds the floor of the load that just failed. Under Rv77034 it
                // is saved once, at the first retry, as the base that setFloorByFailFactor scales
                // down.
                if (ExperimentFlags.RemoteVariantChecks.isRv77034() && retryCount == 1) {
                    // 记录首次重试时的地板价
                    retryBaseEcpm = currentFloorPrice;
                }
                // The retry task runs on the main handler. It marks the next load as a retry, so
                // load keeps retryCount and the floor helpers see retryAttemptFlag.
                Runnable run = new Runnable() {
                    @Override
                    public void run() {
                        mainHandler.removeCallbacks(retryTask);
                        retryTask = null;
                        if (AdFlags.ENABLED) {
                            if (!ExperimentFlags.isRv78017() && !ExperimentFlags.isRv78016() && !ExperimentFlags.isRv78011()) {
                                new StringBuilder().append("max reward 正在重试第").append(String.valueOf(retryCount)).append("次");
                            } else {
                                new StringBuilder().append("max reward 正在重试第").append(String.valueOf(retryCount)).append("次，较上次失败回调延迟时间为：3s");
                            }
                        }
                        if (ExperimentFlags.isRv86013() || ExperimentFlags.isRv86011()
                                || ExperimentFlags.isRv86010()
                                || ExperimentFlags.isRv86005()
                                || ExperimentFlags.isRv86007()
                                || ExperimentFlags.isRv86009()
                                || ExperimentFlags.isRv85007()
                                || ExperimentFlags.isRv85024()
                                || ExperimentFlags.isRv85025Us()
                                || ExperimentFlags.isRv85005()
                                || ExperimentFlags.isRv85026Us()
                                || ExperimentFlags.isRv85023()
                                || ExperimentFlags.isRv85004()
                                || ExperimentFlags.RemoteVariantChecks.isRv85009()
                                || ExperimentFlags.isRv82125()
                                || ExperimentFlags.isRv81014()
                                || ExperimentFlags.RemoteVariantChecks.isRv81006()
                                || ExperimentFlags.isRv86006()
                                || ExperimentFlags.RemoteVariantChecks.isRv81007()
                                || ExperimentFlags.isRv81020()
                                || ExperimentFlags.isRv78004OrRv78005()
                                || ExperimentFlags.isRv78008()
                                || ExperimentFlags.isRv78007()
                                || ExperimentFlags.isRv78003()
                                || ExperimentFlags.RemoteVariantChecks.isRv77035()
                                || ExperimentFlags.isRv77033()
                                || ExperimentFlags.RemoteVariantChecks.isRv77034()) {
                            retryAttemptFlag = true;
                        }
                        // loadRetryFlag is set for every retry, and retryAttemptFlag only for the
                        // flags above. load consults the first under Rv86012 and the second under
                        // its own list when deciding to keep retryCount.
                        loadRetryFlag = true;
                        if (ExperimentFlags.isRv77037() && PriceCorridorHelper2.isRewardReady()) {
                            // 已有可用缓存
                        } else if (ExperimentFlags.isRv77046() && FloorCorridorHelper.checkRewardAdUnitReady2()) {
                            // 已有可用缓存
                        }

                        // If the named alternative is ready when the task runs, the retry is
                        // dropped and its count given back, e.g. retryCount 2 goes to 1, so the
                        // next failure repeats the same step.
                        if ((ExperimentFlags.isRv77028() || ExperimentFlags.isRv77029()) && PriceCorridorHelper.rewardHasTwoOrMoreReady2()) {
                            if (retryCount > 0) {
                                retryCount -= 1;
                            }
                        } else if ((ExperimentFlags.isRv85012() || ExperimentFlags.isRv85011()) && AdController.isInterReady()) {
                            if (retryCount > 0) {
                                retryCount -= 1;
                            }
                        } else if (ExperimentFlags.isRv86010Us() && AdController.isRewardInTimeReady()) {
                            if (retryCount > 0) {
                                retryCount -= 1;
                            }
                        } else if (ExperimentFlags.isSilentRetryEnabled()) {
                            // The silent fallback loads with a null callback. load stores that
                            // null in the callback field, so later results no longer reach the
                            // previous listener.
                            loadFallback();
                        } else {
                            retryLoad();
                        }
                    }
                };
                retryTask = run;
                mainHandler.postDelayed(retryTask, delay);
            } else {
                // Failures not eligible for scheduled retries. bx6702 retries once, only when the
                // failed unit is the first server unit; other buckets do so only under Bx6723C or
                // Rv71003. retryOnce makes one retry and lets the next failure reset the count
                // without reloading.
                if((StringUtils.isEqual("bx6702", abTest))){
                    if(DynamicAdunitConfig.isAllowDynamicAdunitIdsByVideo()){
                        String adUnitIdSplit = AdController.getSplitPart(DynamicAdunitConfig.getServerRvAdunitIds(), ",", 0);
                        if(StringUtils.isEqual(adUnitId,adUnitIdSplit)){
                            //给默认的adunitid，重试
                            retryOnce();
                        }else {
                        }
                    }
                }else{
                    if(AdController.isPlanBx6723C(abTest) || ExperimentFlags.isRv71003()){
                        retryOnce();
                    }
                }
            }
        }
    }

    // 上报加载失败
    private void reportFail(JSONObject args, String message) {
        // Every load failure goes through here, including the ready and loading refusals, so the
        // funnel and the test report see refusals next to real SDK failures.
        if (FunnelTracker.isEnabled()){
            FunnelTracker.with(activity)
                    .event("s_funnel_sdk_rv_load_pa_max_5_load_fail")
                    .param("adunitid", adUnitId)
                    .param("error", message)
                    .send();
        }

        AdEventReporter.reportRewardedLoadFailTest(args, message, adUnitId);
    }

    /**
     * The delay grows 2, 4, 8, 16, 32 s for retries 1 to 5 and stays at 64 s from retry 6. This
     * path has no retry cap of its own; onAdLoaded resets retryCount when a load finally succeeds.
     */
    private void scheduleReload() {
        try {

            retryCount += 1;
            double seconds = retryCount <= 5 ? Math.pow(2, retryCount) : 64;
            final long delay = TimeUnit.SECONDS.toMillis((long) seconds);
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        mainHandler.removeCallbacks(retryTask);
                        retryTask = null;

                        if (AdFlags.ENABLED) {
                            new StringBuilder().append("max 激励 正在重试第").append(retryCount).append("次，较上次失败回调延迟时间为：").append(delay / 1000).append("s");
                        }
                        retryLoad();
                        AdController.reportBusinessRetry(adUnitId);

                    } catch (Exception e) {
                    }
                }
            };
            retryTask = runnable;
            mainHandler.postDelayed(runnable, delay);
        } catch (Exception e) {

        }
    }

    /**
     * Sends ad_load_end with load_status 0, using the stored settings since no ad exists.
     * Waterfall latency is -1 when the error carries no waterfall. The floor and corridor values
     * describe the request that just failed.
     */
    private void reportLoadError(MaxError error) {
        JSONObject args = new JSONObject();
        try {
            List<String> segments = AdConfigStore.getInstance().getSegments();
            args.put(PeDataSDKEvent.HS_AD_PLAN, PeDataSDKEvent.AD_PLAN_MAX);
            args.put("ad_type", "s_ad_type_rewarded");
            args.put("load_status", 0);
            args.put("load_time", System.currentTimeMillis() - loadStartTimeMs);
            args.put("ad_network", currentAdInfo.interstitialId);
            args.put("ad_response_id", currentAdInfo.appSecret);//creativeid
            args.put("ad_unit_id", getResolvedUnitId());
            args.put("ad_placement", currentAdInfo.rewardId);
            args.put(PeDataSDKEvent.HS_AD_KEYWORD, segments == null ? "n" : segments.toString());
            args.put(PeDataSDKEvent.HS_AD_REQUEST_LATENCY, error.getRequestLatencyMillis());
            args.put(PeDataSDKEvent.HS_AD_WATERFALL_LATENCY, error.getWaterfall() == null ? -1 : error.getWaterfall().getLatencyMillis());
            args.put("ad_adunit_rprm", ConfigManager.getInstance().adTag);
            AdConfigStore.getInstance().appendSegmentInfo(args);
            AdController.putAdFloorPrice(args, lastFloorPrice);
            AdController.putCorridorCeil(args, currentCeilingPrice);
            AdController.putCorridorFloor(args, currentFloorPrice);
            AdController.putWaterfallNameError(args, error);
            GlDataManager.PrisaVan.hseventTracking("ad_load_end", args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ecpm is revenue × 1000 rounded half-up to five places, so 0.0123456789 gives 12.34568.
     */
    private void reportLoadSuccess(MaxAd ad) {
        JSONObject args = new JSONObject();
        try {
            List<String> segments = AdConfigStore.getInstance().getSegments();
            args.put(PeDataSDKEvent.HS_AD_PLAN, PeDataSDKEvent.AD_PLAN_MAX);
            args.put("ad_type", "s_ad_type_rewarded");
            args.put("load_status", 1);
            args.put("load_time", System.currentTimeMillis() - loadStartTimeMs);
            args.put("ad_network", ad.getNetworkName());
            args.put("ad_response_id", ad.getCreativeId());
            args.put("ad_unit_id", ad.getAdUnitId());
            args.put("ad_placement", ad.getPlacement());
            args.put("error_code", 0);
            BigDecimal bd = BigDecimal.valueOf(ad.getRevenue() * 1000).setScale(5, RoundingMode.HALF_UP);
            args.put("ecpm", String.valueOf(bd));
            args.put(PeDataSDKEvent.HS_AD_KEYWORD, segments == null ? "n" : segments.toString());
            args.put(PeDataSDKEvent.HS_AD_REQUEST_LATENCY, ad.getRequestLatencyMillis());
            args.put(PeDataSDKEvent.HS_AD_WATERFALL_LATENCY, ad.getWaterfall() == null ? -1 : ad.getWaterfall().getLatencyMillis());
            args.put("ad_adunit_rprm", ConfigManager.getInstance().adTag);
            AdConfigStore.getInstance().appendSegmentInfo(args);
            AdController.putAdFloorPrice(args, lastFloorPrice);
            AdController.putCorridorCeil(args, currentCeilingPrice);
            AdController.putCorridorFloor(args, currentFloorPrice);
            AdController.putWaterfallNameAd(args, ad);
            AdController.putLoadId(args, requestId);
            GlDataManager.PrisaVan.hseventTracking("ad_load_end", args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Success ends the streak. Retry, no-fill and error state are cleared, and the pending retry
     * and timeout removed, before any callback runs, so a listener that calls load again starts
     * clean. Under Bx6022 the rotation goes back to the first unit.
     */
    @Override
    public void onAdLoaded(final MaxAd ad) {
        if (FunnelTracker.isEnabled()){
            FunnelTracker.with(activity)
                    .event("s_funnel_sdk_rv_show_pa_5_max_onadloaded")
                    .param("adunitid", adUnitId)
                    .putLong("s_funnel_tsi", SystemClock.elapsedRealtime() - loadStartTime)
                    .send();
        }
        logWaterfall(ad);
        if (AdFlags.ENABLED) {
            new StringBuilder().append("clear_load onAdLoaded: maxAd").append(ad.toString());
        }

        AdInfoLogger.logLoadedAdInfo(ad, getTag2());

        isLoading = false;
        loadStartTimeMs = 0;
        retryCount = 0;
        lastErrorMsg = "";
        lastErrorCode = 0;
        if (retryTask != null) {
            mainHandler.removeCallbacks(retryTask);
            retryTask = null;
        }
        noFillCount = 0;
        abFailCount = 0;
        if (ExperimentFlags.isRv81014()) {
            retryAttemptFlag = false;
        }

        cancelTimeout();

        AdSdkSettings adSettings = buildAdInfo(ad);

        if (callback != null) {
            // Turns the start timestamp into the load duration. This happens only when a callback
            // exists, and only once per load, since load stamps the field again.
            loadingTime = System.currentTimeMillis() - loadingTime;
            if (KatAdALMaxAdapter.getInstance().isComparePricesReward(abTest)) {
                // In price-compare mode "adunit1" is queued for showWithScene's comparison report,
                // which removes it again.
                AdController.pendingUnitIds.add("adunit1");
                new StringBuilder().append(abTest).append(" adunit1 reward load成功，当前list ：").append(AdController.pendingUnitIds);
            }
            callback.onLoadSuccess(adSettings);
        }
        if (revenueCallback != null) {
            revenueCallback.onAdClosed(adSettings);
        }
        AdEventReporter.reportRewardedLoadSuccessSimple(ad);
        if (AdController.initialized) {
            reportAdReady(ad);
        }
        reportLoadSuccess(ad);
        if (AdController.isBx6022Plan(abTest)) {
            adUnitIndex = 0;
        }
    }

    private void logWaterfall(MaxAd ad) {
        if (AdFlags.ENABLED) {
            if (ad != null) {
                String waterName = ad.getWaterfall().getName();
                String adUnitId = ad.getAdUnitId();

            }
        }
    }

    /**
     * Each revenue event rebuilds rewardAdInfo, drives the bx6722 and bx6702 unit choice for later
     * loads, and reaches revenueCallback before the -1 check. For bx6702 the stored eCPM is
     * revenue × 1000, so 0.015 becomes 15. Only the tracking calls and the revenue summation below
     * are skipped for -1.
     */
    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        AdSdkSettings adSettings = buildAdInfo(ad);

        AdInfoLogger.logRevenueAdInfo(ad, getTag2());

        // bx6722 only records that revenue has been seen; from then on load picks units by eCPM.
        if (StringUtils.isEqual("bx6722", abTest)) {//首次进来不设置缓存收益
            if (!revenueFlag) {
                revenueFlag = true;
            }
        } else if (StringUtils.isEqual("bx6702", abTest)) {//与6722的区别：首次进来就设置缓存收益
            if (StringUtils.isEmpty(AdController.lastAbTest)) {
                AdController.lastAbTest = getTag2();
            }
            if (ad != null) {
                AdController.corridorFloor = ad.getRevenue() * 1000;
            }
        }

        if (revenueCallback != null) {
            revenueCallback.onAdPaid(adSettings);
        }

        try {
            // The country falls back to "EN" when no activity is stored.
            String countryCode = this.activity != null ? AppLovinSdk.getInstance(this.activity).getConfiguration().getCountryCode() : "EN";
            // 收入为 -1 表示无效
            if (ad.getRevenue() == -1) {
                // This return also skips reportRevenueFirebase at the end of the method.
                return;
            }
            try {
                String waterName = AdController.getWaterfallNameFromAd(ad);
                AdConfigStore.getInstance().cacheUnitValue(ad.getAdUnitId(), waterName);
            } catch (Throwable error) {
            }

            GlDataManager.thinking.adRevenue("appLovin_sdk_ad_revenue", ad.getRevenue(), countryCode, ad.getNetworkName(), ad.getAdUnitId(), ad.getFormat().getLabel(), ad.getNetworkPlacement(), ad.getCreativeId(), CreativeIdHelper.getCreativeId(ad, creativeId), sceneId);
            Map<String, String> additionalParam = new HashMap<>();
            additionalParam.put("country", countryCode);
            additionalParam.put("ecpm_payload", String.valueOf(ad.getRevenue() * 1000));
            additionalParam.put("ad_plan", "max");
            GlDataManager.appsflyer.adRevenue(additionalParam, ad.getNetworkName(), ad.getRevenue());
        } catch (Exception e) {
            AdEventReporter.reportListenerCatch("thinking_upload_error", e.getMessage(), "4003");
        }
        reportRevenueFirebase(ad);
    }

    /**
     * Install day 90 or later skips this. Revenues below 0.01 build up in a persisted string,
     * e.g. 0.004 + 0.007 = 0.011 triggers a send and a reset. The event carries the accumulated
     * total.
     */
    private void reportRevenueFirebase(MaxAd ad) {
        try {
            if (AdConfigStore.getInstance().getInstallDays() >= 90) {
                return;
            }
            double adRevenue = ad.getRevenue();
            // new BigDecimal(double) keeps the double's exact binary value, and the sum becomes a
            // double again, so the cached string under J_Revenue_Cache can carry many digits. It
            // persists between sessions until the threshold is reached.
            BigDecimal adRevenueBd = new BigDecimal(adRevenue);
            String tempRevenue = AdConfigStore.getInstance().getString2("J_Revenue_Cache", "0.0");
            BigDecimal tempReenueBd = new BigDecimal(tempRevenue);
            double revenue = adRevenueBd.add(tempReenueBd).doubleValue();

            if (revenue >= 0.01) {
                Bundle bundle = new Bundle();
                bundle.putString("ad_platform", "appLovin");//广告类别
                bundle.putString("ad_source", ad.getNetworkName());//广告来源
                bundle.putString("ad_format", "rewardAd");//广告类型
                bundle.putString("ad_unit_name", ad.getAdUnitId());//广告单元id
                bundle.putDouble("value", revenue);
                bundle.putString("currency", "USD");
                GlDataManager.firebase.eventTracking("ad_impression", bundle);
                GlDataManager.firebase.eventTracking("Total_Ads_Revenue_001", bundle);
                AdConfigStore.getInstance().putString2("J_Revenue_Cache", "0.0");
            } else {
                String data = String.valueOf(revenue);
                AdConfigStore.getInstance().putString2("J_Revenue_Cache", data);
            }


            // Below install day 7, every ad is also sent, whatever the threshold.
            if (AdConfigStore.getInstance().getInstallDays() < 7) {
                Bundle bundle = new Bundle();
                bundle.putString("ad_platform", "appLovin");//广告类别
                bundle.putString("ad_source", ad.getNetworkName());//广告来源
                bundle.putString("ad_format", "rewardAd");//广告类型
                bundle.putString("ad_unit_name", ad.getAdUnitId());//广告单元id
                bundle.putDouble("value", adRevenue);
                bundle.putString("currency", "USD");
                GlDataManager.firebase.eventTracking("ad_impression_all", bundle);
            }

        } catch (Exception e) {
            AdEventReporter.reportListenerCatch("firebase_upload_error", e.getMessage(), "4003");
        }
    }

    @Override
    public void onCreativeIdGenerated(@NonNull String creativeId, @NonNull MaxAd ad) {
        this.creativeId = creativeId;
    }

    @Override
    public void onUserRewarded(final MaxAd ad, MaxReward reward) {
        if (FunnelTracker.isEnabled()){
            FunnelTracker.with(activity)
                    .event("s_funnel_sdk_rv_show_pa_5_max_onuserreward")
                    .param("adunitid", adUnitId)
                    .send();
        }
        // A null reward counts as not rewarded. onAdHidden passes this flag on and then resets it.
        rewarded = reward != null;

        AdEventReporter.reportRewardedRewardSimple(rewarded);
        if (showCallback != null) {
            AdSdkSettings adSettings = buildAdInfo(ad);
            showCallback.onUserRewarded(adSettings);
        }
    }

    /**
     * 失败重试一次
     */
    public void retryOnce() {
        // Uses retryCount as a toggle. At 0 it becomes 1 and a reload starts; otherwise it goes
        // back to 0 and nothing loads.
        if (retryCount == 0) {
            retryCount++;
            retryLoad();
        } else {
            retryCount = 0;
        }
    }

    /**
     * Revenue of the last built ad scaled to per mille, so 0.012 gives 12.
     */
    public double getLastEcpm1000() {
        if (rewardAdInfo == null) {
            return 0;
        }
        return rewardAdInfo.ratio * 1000;
    }

    public AdSdkSettings getAdInfo() {
        return rewardAdInfo;
    }

    public String getStateString() {
        return AdCutStats.describeLoadState(isReady(),
                isLoading,
                lastErrorCode, timeoutFlag);
    }

    /**
     * With the grouped flag on, the unit chosen in load is used; otherwise the configured name.
     * The second case requires currentAdInfo to be set.
     */
    public String getResolvedUnitId() {
        String rewardAdUnitId;
        if (AdController.isFlagEnabled(abTest)) {//抱团
            rewardAdUnitId = adUnitId;
        } else {
            //非抱团
            rewardAdUnitId = currentAdInfo.rewardConfig.loadInfo.name;

        }
        return rewardAdUnitId;
    }

    private String resolveUnitId(String unitId) {
        // 抱团时使用当前广告单元
        return AdController.isFlagEnabled(abTest) ? adUnitId : unitId;
    }

    /**
     * Starts at 2 when RewardAdMaxManager2 is ready, else at 1, and adds 1 each for
     * MaxRewardAdManager and RewardAdMaxManager. None ready gives 1, and all three ready gives 4.
     * This instance's own readiness is not checked.
     */
    private int getCachedCount() {
        int count;
        if (RewardAdMaxManager2.getInstance().isReady()) {
            count = 2;
        } else {
            count = 1;
        }
        if (MaxRewardAdManager.getInstance().isReady()) {
            count++;
        }
        return RewardAdMaxManager.getInstance().isReady().booleanValue() ? count + 1 : count;
    }

    public String getNetworkName() {
        if (rewardAdInfo == null) {
            return "";
        }
        return rewardAdInfo.interstitialId;
    }

    /**
     * Guards every loadConfig access. It is false outside the "each" bucket or before
     * setLoadConfig, so those calls never see a null config.
     */
    private boolean isSequentialEach() {
        return StringUtils.isEqual(abTest, "each")
                && loadConfig != null;
    }

    /**
     * The simple class name. onAdRevenuePaid stores it in AdController.lastAbTest, and load's
     * bx6702 branch compares against it.
     */
    public String getTag2() {
        return MaxRewardAdManager2.class.getSimpleName();
    }

    /**
     * Static, so it counts show attempts, ready or not, across the whole process. Every
     * showWithScene call increments it once.
     */
    public static int showCount;


    static String getTag() {
        return TAG;
    }
}
