/*
 * Loads, shows and reports one rewarded-video ad through AppLovin MAX's MaxRewardedAd, as a single
 * process-wide instance that is also the SDK's load, revenue and review listener. load checks
 * several gates first: an ad already ready, a request in flight, a no-fill cool-down, and a
 * comma-separated unit id. It then sets price extras through applyFloorStrategy and calls loadAd.
 * The SDK callbacks update shared counters (retryAttempt, noFillCount, the continueFail counters),
 * clear the in-flight state and the timeout, pass results to the listener and callback stored by
 * the last load or showWithSceneId, and send analytics events. Timeout and retry Runnables run on
 * a main-looper Handler, and a retry replays load with the stored settings through
 * loadWithPending.
 */
package app.reward;

import floor.AdPriceCalculator;
import com.zaldetec.juggle.common.utils.PoUtils;
import ads.floor.AdCutStats;
import ads.floor.AdFloorPrice;
import ads.floor.AdFloorPrice2;
import ads.floor.AdFloorPriceCalculator;
import ads.floor.AdFloorPriceHelper2;
import ads.floor.AdPriceCorridor;
import ads.floor.AdShowGate;
import ads.floor.CorridorFloorHelper;
import ads.floor.FloorPriceDict5;
import ads.floor.PriceCallback;
import ads.floor.PriceCorridorHelper2;
import ads.floor.PriceCorridors;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import ad.config.AutoRetryAdUnitIdsHelper;
import ad.dispatch.AdController;
import ad.events.AdConfigPrefs;
import ad.events.AdEventReporter;
import ad.events.CreativeIdHelper;
import ad.model.AdSdkSettings;
import ad.state.DynamicAdunitConfig;
import ad.state.DynamicConfigReporter;
import ad.config.AdConfigItem;
import app.ads.log.AdInfoLogger;
import app.ads.util.ExperimentFlags;
import app.ads.util.RemoteFlags;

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
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.AdScopeUtil;
import com.zaldetec.juggle.common.utils.CorridorConfig;
import com.zaldetec.juggle.common.utils.ConfigManager;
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
 * 激励视频管理类
 */
public class RewardAdMaxManager implements MaxRewardedAdListener, MaxAdRevenueListener, AdMarker, MaxAdReviewListener {

    /** 重试次数 **/
    private volatile int retryAttempt = 0;
    /**
     * Counts retries made while the last-eCPM corridor was in use under the Rv77040 flag. It is
     * passed to PriceCorridors.setRewardLastEcpmPriceCorridors and reset on a successful load when
     * that flag is on.
     */
    private volatile int ecpmRetryAttempt = 0;
    /**
     * Replaced by buildAdInfo on every SDK ad callback; getEcpm and getNetworkName read it and
     * return defaults while it is null.
     */
    AdSdkSettings lastAdInfo;
    /**
     * Settings from the latest load or showWithSceneId call. loadWithPending replays load with
     * them, and the track methods and getAdUnitId (flag off) read their fields, so one of those
     * calls must come first.
     */
    private AdSdkSettings pendingAdInfo;
    /**
     * Set true when load finds an ad already ready (with a listener) or showWithSceneId calls
     * showAd; set false when a show finds nothing ready.
     */
    public Boolean adShown = false;
    /**
     * Last Activity passed to load or show. It is used to create the SDK instance, for funnel
     * events and for the country lookup, and loadWithPending and the reload on hide need it to be
     * non-null.
     */
    public Activity activity = null;

    /**
     * Created lazily in load and then reused. It is replaced only when the pending settings have
     * loadInfo.enabled set, and load clears that flag after using it.
     */
    private MaxRewardedAd rewardedAd;
    /**
     * Consecutive load failures whose message contains the checked host string. Any other failure
     * or a successful load resets it to 0, and onAdLoadFailed reports it as
     * s_ad_load_fail_num_test.
     */
    private int applovinErrorCount = 0;
    /**不填充**/
    private int noFillCount = 0;
    /**
     * Wall-clock time when retries stopped after repeated no-fills; 0 means no wait is armed. With
     * 0, currentTime minus it is roughly the current epoch in ms, far above both waits, so load
     * passes; load zeroes it again once a request goes out.
     */
    private long lastNoFillTime = 0;
    /**
     * The pending 65-second load timeout, or null when none is armed; startTimeout and
     * cancelTimeout keep at most one posted.
     */
    private Runnable timeoutRunnable = null;
    /**
     * The pending delayed retry, or null. It is removed when it runs, when load issues a request,
     * on load success, when a show finds nothing ready, and on a failure in the background.
     */
    private Runnable retryRunnable = null;
    /**
     * Bound to the main looper, so timeout and retry Runnables run on the main thread whichever
     * thread first builds the instance.
     */
    private final Handler mainHandler;
    /**
     * True from the moment load issues a request until onAdLoaded, onAdLoadFailed, the timeout, or
     * the comma-id block clears it. While it is true, load rejects calls with the 20031 message.
     */
    Boolean isLoading = false;
    /**
     * Start of the current request in ms, set to 0 when the request ends. A show attempt made
     * while loading reports now minus this as s_ad_loadingtime.
     */
    long requestTime = 0;
    /**
     * Start of the most recent request; unlike requestTime it is not cleared. A show attempt in
     * the default state reports now minus this.
     */
    long lastLoadTime = 0;
    private volatile long loadStartTime; // 记录加载开始时间
    /**
     * Stamped by trackShowStart and read by trackShowEnd to compute show_time; trackShowEnd sets
     * it back to 0 after sending.
     */
    long showStartTimeMillis = 0;
    /**
     * Starts as the request timestamp in load and is turned into a duration in onAdLoaded.
     * showWithSceneId reports it as s_ad_loadingtime when an ad is ready.
     */
    long loadDuration = 0;
    /**
     * Message of the last load failure, cleared on success; a show attempt in the default state
     * reports it as s_ad_msg.
     */
    String lastErrorMsg = "";
    /**
     * Code of the last load failure, 0 after a success; buildReadyInfo passes it on.
     */
    int lastErrorCode = 0;
    /**
     * elapsedRealtime taken just before showAd; onAdDisplayFailed subtracts it to get how long the
     * failed display took.
     */
    private volatile long displayStartTime;

    /**
     * Set by onUserRewarded, passed to showListener.onAdHidden, then reset to false there so the
     * next show starts unrewarded.
     */
    private Boolean hasReward = false;
    /**
     * Resolved in load from dynamic or configured unit ids. It is used as the unit id wherever
     * AdController.isFlagEnabled(abTestGroup) is true, and always in the dynamic-id request path.
     */
    public String adUnitId = "";
    /**
     * Revenue callback from the latest load or show; it receives onAdPaid on revenue and
     * onAdClosed after a successful load.
     */
    private AdRevenueCallback revenueCallback;
    /**
     * Listener from the latest load call; it receives onLoadSuccess or onLoadFail from gates, the
     * timeout and SDK callbacks.
     */
    private RewardAdListener loadListener;
    /**
     * Listener from the latest showWithSceneId; display, click, hide and reward callbacks go to it
     * only when it is non-null.
     */
    private AdListener2 showListener;
    /**
     * Last floor applied through applyCorridor or fetched from AdPriceCalculator; the load_end
     * events report it.
     */
    private volatile double floorPrice = 0;
    /**
     * Makes the usesServerFloor and usesFloorPriceOnly branches fetch getFloor1 once for the life
     * of the instance. Later failures overwrite floorPrice without resetting this flag.
     */
    private boolean floorPriceFetched = false;
    /**
     * Per-unit strategy config. isEachStrategy requires it to be non-null, and every method call
     * on it in this class is guarded by isEachStrategy.
     */
    private AdConfigItem floorStrategy;
    private boolean isEnabled = true;

    /**
     * Set by the retry Runnable under Rv77040 or Rv77008 so the next applyFloorStrategy knows the
     * load is a retry; that method clears it after one use.
     */
    private volatile boolean useRetryEcpm = false;

    /**
     * Latest id from onCreativeIdGenerated; CreativeIdHelper.getCreativeId receives it together
     * with the ad.
     */
    private String creativeId = "";

    /**
     * Reset to 0 by onAdLoaded; onAdLoadFailed raises it under rules that depend on the experiment
     * flags, and it feeds the Rv77009 and Rv77010 corridor helpers.
     */
    private int continueFailNum = 0; // 连续失败次数
    //地板
    public volatile double corridorFloor = -1;
    //天花
    public volatile double upperCorridor = -1;

    //连续字典失败次数
    private volatile int continueFailDict = 0;
    //连续 lastEcpm 失败次数
    private volatile int continueFailLastEcpm = 0;

    //log同一次请求标记
    private String requestId = "";

    //AbTest分组记录
    public String abTestGroup = "n";

    /**
     * Set true by loadWithPending after it has replayed load with the stored settings.
     */
    boolean retryScheduled = false;

    /**
     * Static, so it is shared across all instances. It records whether the last applyFloorStrategy
     * under Rv77037, Rv77009, Rv77010 or Rv77040 took the last-eCPM path; onAdLoadFailed uses it
     * to decide which failure counter to raise.
     */
    public static volatile boolean useLastEcpmCorridorWhenLoad = false;

    /**
     * Static count of show attempts. Each showWithSceneId call raises it once, whether or not an
     * ad is ready, and the value is reported as s_ad_show_times.
     */
    public static int showTimes;

    /**
     * Scene of the latest showWithSceneId; show and click reports carry it, and it stays "unknow"
     * until the first show.
     */
    public String sceneId = "unknow";

    /**
     * Counts show attempts that found no ready ad and no load in flight. The report adds
     * s_ad_default only once it exceeds 3, so the fourth such attempt is the first to carry it.
     * This class does not reset it.
     */
    int defaultStateCount = 0;

    /**
     * Network name of the latest ad passed to buildAdInfo; it stays "" until an ad callback
     * arrives.
     */
    String networkName = "";

    /**
     * True only after the timeout has fired; arming or cancelling a timeout clears it, and
     * buildReadyInfo reports it.
     */
    private boolean timeoutFlag;

    /**
     * Built once by getCorridorCallback and handed to the floor and corridor helpers.
     */
    private PriceCallback corridorCallback;

    /**
     * Stores the creative id from the review listener so that later buildAdInfo and revenue
     * reports can resolve it through CreativeIdHelper.
     */
    @Override
    public void onCreativeIdGenerated(@NonNull String creativeId, @NonNull MaxAd maxAd) {
        this.creativeId = creativeId;
    }

    /**
     *  单例模式
     */
    private static class InstanceHolder {
        /**
         * Holder idiom: the JVM initializes this class, and so builds the single instance, on the
         * first getInstance call, exactly once and thread-safely.
         */
        private static final RewardAdMaxManager instance = new RewardAdMaxManager();

        static RewardAdMaxManager getInstance() {
            return instance;
        }
    }
    /**
     * Private so that getInstance is the only way to get the shared instance.
     */
    private RewardAdMaxManager() {
        // Prepares a looper for a non-main thread that has none. The Handler below is bound to the
        // main looper either way.
        if (!PoUtils.isMainThread() && Looper.myLooper() == null) {
            Looper.prepare();
        }
        mainHandler = new Handler(Looper.getMainLooper());
    }
    /**
     * Returns the lazily created single instance from InstanceHolder.
     */
    public static RewardAdMaxManager getInstance() {
        return RewardAdMaxManager.InstanceHolder.getInstance();
    }

    /**
     * 加载失败上报
     *
     * @param json 加载参数
     * @param errorMsg 错误信息
     */
    private void reportLoadFail(JSONObject json, String errorMsg) {
        // Every rejected load, the timeout and SDK load failures report through here: a funnel
        // event when funnels are enabled, then AdEventReporter with the current unit id.
        if(funnel.FunnelTracker.isEnabled()){
            funnel.FunnelTracker.with(activity).event("s_funnel_sdk_rv_load_pa_max_5_load_fail").addParam("adunitid", adUnitId).addParam("error", errorMsg).send();
        }
        AdEventReporter.reportRewardedLoadFailLog(json, errorMsg, this.adUnitId);
    }

    /**
     * Runs the gates in order (selective-ready, already ready, in flight, no-fill wait, comma id).
     * It then creates or reuses the SDK instance, marks the request in flight, sends the start
     * events, arms the 65-second timeout, applies the floor strategy and calls loadAd. A rejection
     * returns early, and all but the first call loadListener.onLoadFail.
     */
    public void load(Activity mActivity, AdSdkSettings adSdkSettings, RewardAdListener listener, AdRevenueCallback revenueCallback) {
        if(funnel.FunnelTracker.isEnabled()){
            funnel.FunnelTracker.with(mActivity).event("s_funnel_sdk_rv_load_pa_max_5").addParam("adunitid", adUnitId).send();
        }
        // Returns before any state is stored and without calling the listener.
        if (AdController.isSelectiveRewardReady()) {
            return;
        }
        // Refreshed on every load; isEachStrategy, isFlagEnabled and getAdUnitId all depend on it.
        this.abTestGroup = ConfigManager.getInstance().getAbTestCode();

        // Stored before the gates so that retries, SDK callbacks and getAdUnitId see this call's
        // settings even when a gate rejects it.
        this.pendingAdInfo = adSdkSettings;
        activity = mActivity;
        loadListener = listener;
        this.revenueCallback = revenueCallback;

        /// check动态pa广告id
        if (DynamicAdunitConfig.isAllowDynamicAdunitIdsByVideo()) {
            // Takes the split part at index 3 of the server's comma list and falls back to the
            // same part of the configured name. When the id is non-empty and the flag is off, it
            // is written into loadInfo.name, because getAdUnitId reads that name in that case.
            this.adUnitId = AdController.getSplitPart(DynamicAdunitConfig.getServerRvAdunitIds(), ",", 3);
            if(TextUtils.isEmpty(this.adUnitId)){
                this.adUnitId = AdController.getSplitPart(pendingAdInfo.rewardConfig.loadInfo.name, ",", 3);
            }
            if(!TextUtils.isEmpty(this.adUnitId) && !AdController.isFlagEnabled(abTestGroup)){
                adSdkSettings.rewardConfig.loadInfo.name = this.adUnitId;
            }
            new StringBuilder().append("pa修改后的adunitid:").append(this.adUnitId);
        }else{
            // Without dynamic ids, the field is synced from the configured name only when the flag
            // is on, since only then does getAdUnitId return the field.
            if (AdController.isFlagEnabled(abTestGroup)) {
                adUnitId = adSdkSettings.rewardConfig.loadInfo.name;
            }
        }

        new StringBuilder().append("FourPaRewardAdMaxManager,load abtest:").append(abTestGroup).append(", abeach: ").append(ConfigManager.getInstance().getRewardReqState());
        // 1. 验证阶段
        if (isReady()) {
            if (listener != null) {
                adShown = true;
                listener.onLoadSuccess(adSdkSettings);
            }
            JSONObject json = new JSONObject();
            try {
                json.put("s_ad_unit", getAdUnitId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            reportLoadFail(json, "jsdk=20011 max reward ad is ready, not to reload");
            return;
        }

        // Only one request may be in flight. The listener gets the 20031 failure and nothing else
        // changes.
        if (isLoading) {
            if (listener != null) {
                listener.onLoadFail(getAdUnitId(), "jsdk=20031 max reward ad is loading, this call to load is invalid");
            }
            JSONObject json = new JSONObject();
            try {
                json.put("s_ad_unit", getAdUnitId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            reportLoadFail(json, "jsdk=20031 max reward ad is loading, this call to load is invalid");
            return;
        }

        long currentTime = System.currentTimeMillis();
        // These remote extras, a priority-3 strategy and the two plans skip the no-fill wait
        // entirely.
        if(RemoteFlags.hasRvExtra72010() || RemoteFlags.hasRvExtra72110() || RemoteFlags.hasRvExtra72210()
                || (isEachStrategy() && floorStrategy.getPriority() == 3)
                || AdController.isBx5702Plan(abTestGroup) || AdController.isBx9965Plan(abTestGroup)){

        } else{
            // Priority-1 and the listed groups wait 600 s. Example: lastNoFillTime stamped at T
            // and a load at T+120 s gives 120000 < 600000, so the load is rejected; at T+601 s it
            // passes. Each rejection zeroes noFillCount, so after the wait only the time check can
            // still block.
            if((isEachStrategy() && floorStrategy.getPriority() == 1)
                    || AdController.isHighPriorityUnit(abTestGroup)
                    || AdController.isBx5732Group(abTestGroup)){ // load 最少间隔10分钟
                int maxCount = 5;
                int intervalTime = 600;
                new StringBuilder().append("intercept with sequential no_fill and intervalTime=").append(intervalTime).append("s, currentInterval=").append((currentTime - lastNoFillTime) / 1000).append("s").append(", maxCount=").append(maxCount).append("，iWarnNum=").append(noFillCount);
                if ((currentTime - lastNoFillTime) < intervalTime * 1000 || noFillCount >= maxCount) {
                    String message = "jsdk=20021 the user receives Max without filling for " + noFillCount + " consecutive times, the next valid request needs to wait 600 seconds!";
                    if (listener != null) {
                        listener.onLoadFail(getAdUnitId(), message);
                    }
                    JSONObject json = new JSONObject();
                    try {
                        json.put("s_ad_unit", getAdUnitId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    reportLoadFail(json, message);
                    noFillCount = 0;
                    return;
                }
            } else{
                // All other units wait 30 min (1,800,000 ms) or block at 3 counted no-fills; a
                // rejection also zeroes noFillCount here.
                if ((currentTime - lastNoFillTime) < 30 * 60 * 1000L || noFillCount >= 3) {
                    if (listener != null) {
                        listener.onLoadFail(getAdUnitId(), "jsdk=20021 the user receives Max without filling for three consecutive times, the next valid request needs to wait 30 minutes!");
                    }
                    JSONObject json = new JSONObject();
                    try {
                        json.put("s_ad_unit", getAdUnitId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    reportLoadFail(json, "jsdk=20021 the user receives Max without filling for three consecutive times, the next valid request needs to wait 30 minutes!");
                    noFillCount = 0;
                    return;
                }
            }
        }

        // 3. 加载MaxRewardedAd实例
        if (DynamicAdunitConfig.isAllowDynamicAdunitIdsByVideo() && !TextUtils.isEmpty(this.adUnitId)) {
            new StringBuilder().append("max reward 开始请求pa......:").append(this.adUnitId);
            if(rewardedAd == null){
                rewardedAd = MaxRewardedAd.getInstance(adUnitId, activity);
            }else{
                // loadInfo.enabled forces a fresh SDK instance for the current id and is consumed,
                // so only one load per setting replaces it.
                if(pendingAdInfo.rewardConfig.loadInfo.enabled){
                    rewardedAd = MaxRewardedAd.getInstance(adUnitId, activity);
                    pendingAdInfo.rewardConfig.loadInfo.enabled = false;
                }
            }
        } else{
            new StringBuilder().append("max reward 开始请求......:").append(getAdUnitId());
            if(rewardedAd == null){
                rewardedAd = MaxRewardedAd.getInstance(getAdUnitId(), activity);
            }else{
                if(pendingAdInfo.rewardConfig.loadInfo.enabled){
                    rewardedAd = MaxRewardedAd.getInstance(getAdUnitId(), activity);
                    pendingAdInfo.rewardConfig.loadInfo.enabled = false;
                }
            }
        }

        // Listeners are rebound on each load because the instance may just have been replaced.
        if (rewardedAd != null) {
            rewardedAd.setListener(this);
            rewardedAd.setRevenueListener(this);
            rewardedAd.setAdReviewListener(this);
        }
        // From here the request counts as in flight; requestTime, lastLoadTime and loadDuration
        // all start at this moment.
        isLoading = true;
        this.requestTime = System.currentTimeMillis();
        lastLoadTime = System.currentTimeMillis();
        loadDuration =System.currentTimeMillis();
        // A new requestId per request; putLoadId and the local extra use it to tie ad_load_start,
        // ad_load_end and the SDK request together.
        requestId = UUID.randomUUID().toString();

        // Reports the retry count and ad_load_start before the id check below, so a blocked id
        // still produces a start event.
        prepareLoadTracking();

        if (AdController.initialized) {
            reportReadyState(false);
        }
        // 4. 启动加载超时定时器
        startTimeout(); // 启动加载超时定时器

        // Clears the wait stamp once a request goes ahead, so only a new run of no-fills can arm
        // the wait again.
        lastNoFillTime = 0;

        // 6. 取消待执行的重试任务
        if (retryRunnable != null) {
            // Drops a scheduled retry so that this request and the retry do not both fire.
            mainHandler.removeCallbacks(retryRunnable);
            retryRunnable = null;
        }
        // A comma-separated id undoes the in-flight state and the timeout set above and reports a
        // blocked load instead of requesting.
        if(DynamicAdunitConfig.isCommaSeparated(getAdUnitId())){
            new StringBuilder().append("激励load被拦截，原因:").append(getAdUnitId());
            isLoading = false;
            requestTime = 0;
            cancelTimeout();
            notifyLoadBlocked(listener, adSdkSettings);
            return;
        }

        // The floor and corridor extras must be set before loadAd so that this request carries
        // them.
        applyFloorStrategy(abTestGroup); //地板价

        // 8. 执行SDK加载
        if(funnel.FunnelTracker.isEnabled()){
            funnel.FunnelTracker.with(activity).event("s_funnel_sdk_rv_load_pa_max_5_loadad").addParam("adunitid", adUnitId).send();
        }

        loadStartTime = SystemClock.elapsedRealtime();//记录加载开始时间

        try {
            if(rewardedAd != null){

                // When the ab-each check passes, only the per-unit helper decides about
                // auto-retries; otherwise the strategy decides. At most one of the two paths sets
                // the extra.
                if (AutoRetryAdUnitIdsHelper.isRewardAbEachValid() ) {
                    if(AutoRetryAdUnitIdsHelper.isRewardAutoRetryDisabled(this.adUnitId)){
                        rewardedAd.setExtraParameter("disable_auto_retries", "true");
                        if (AdFlags.adEnabled) {
                            new StringBuilder().append("FourPaRewardAdMaxManager-load()   激励 extra-设置单广告位disableAutoRetry ,adunit:").append(this.adUnitId);
                        }
                    }
                }

                else if (isEachStrategy() && floorStrategy.shouldDisableAutoRetry()) {
                    rewardedAd.setExtraParameter("disable_auto_retries", "true");
                    new StringBuilder().append("设置单广告位disableAutoRetry ,adunit:").append(this.adUnitId);
                }

                try {
                    // A local extra keyed by the unit id carries this requestId; any exception is
                    // ignored so the request still goes out.
                    rewardedAd.setLocalExtraParameter("params_adx_need_adunit_id_" + adUnitId, requestId);
                } catch (Exception e) {
                }
                // Exceptions from the SDK are caught and dropped. isLoading and the timeout stay
                // as set, so the 65-second timeout then reports the failure.
                rewardedAd.loadAd();
            }
        } catch (Exception e){
        }
    }

    /**
     * Reports the comma-id block to the callback (unit resolved through resolveAdUnit) and to
     * DynamicConfigReporter with the same message.
     */
    private void notifyLoadBlocked(RewardAdListener callback, AdSdkSettings adSdkSettings){
        if (callback != null) {
            callback.onLoadFail(resolveAdUnit(adSdkSettings.rewardConfig.loadInfo.name), "Incentive video advertising units have special symbols");
        }
        DynamicConfigReporter.reportRewardLoadFail(adSdkSettings, "Incentive video advertising units have special symbols");
    }


    /**
     * 重试加载
     */
    private void retryLoad() {
        // Run by the 2-second Runnable from scheduleRetryStep. It clears that Runnable, counts the
        // attempt, then replays load, which goes through every gate again.
        mainHandler.removeCallbacks(retryRunnable);
        retryRunnable = null;
        retryAttempt++;
        loadWithPending();
    }

    /**
     * Sends detailed load-success data; onAdLoaded calls it only when AdController.initialized is
     * set.
     */
    public void cacheAd(MaxAd ad) {
        AdEventReporter.reportRewardedLoadSuccessDetail(ad, abTestGroup, rewardedAd);
    }

    /**
     * Reports the current retryAttempt, then sends ad_load_start.
     */
    public void prepareLoadTracking() {
        AdEventReporter.reportRewardedRequestRetry(retryAttempt);
        trackLoadStart();
    }

    /**
     * Replaces any armed timeout with a new one. When it fires it fails the load listener, clears
     * isLoading and requestTime so the next load can go through, and reports 20041. Nothing here
     * cancels the SDK request, so a later SDK callback is still handled as usual.
     */
    public void startTimeout() {
        cancelTimeout();
        long timeoutMs = TimeUnit.SECONDS.toMillis(65);
        timeoutFlag = false;

        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                mainHandler.removeCallbacks(timeoutRunnable);
                timeoutRunnable = null;
                timeoutFlag = true;
                if (loadListener != null) {
                    loadListener.onLoadFail(getAdUnitId(), "jsdk=20041 max request timeout!!! time is 65s");
                }
                isLoading = false;
                requestTime = 0;
                JSONObject json = new JSONObject();
                try {
                    json.put("s_ad_unit", getAdUnitId());
                } catch (Exception e) {}
                reportLoadFail(json, "jsdk=20041 max request timeout!!! time is 65s");
            }
        };
        // The delay comes from TimeUnit: 65 s is 65000 ms.
        mainHandler.postDelayed(timeoutRunnable, timeoutMs);
    }

    /**
     * Only acts when a timeout is armed; timeoutFlag is cleared together with the Runnable.
     */
    public void cancelTimeout() {
        if (timeoutRunnable != null) {
            timeoutFlag = false;
            mainHandler.removeCallbacks(timeoutRunnable);
            timeoutRunnable = null;
        }
    }

    /**
     * Replays load with the stored settings, listener and callback, so every gate in load applies
     * and a retry can be rejected like a normal call. It does nothing when no settings or Activity
     * are stored.
     */
    public void loadWithPending() {
        if (pendingAdInfo != null && activity != null) {

            load(activity, pendingAdInfo, loadListener, revenueCallback);
            if(rewardedAd != null){
                new StringBuilder().append("当前max 激励重试广告位：").append(rewardedAd.getAdUnitId());
            }
            retryScheduled = true;
        }
    }

    /**
     * Builds ad_load_start from the pending settings and shared config. A missing pendingAdInfo
     * makes a put throw, the catch absorbs it, and the event is not sent.
     */
    public void trackLoadStart() {
        JSONObject json = new JSONObject();
        try {
            json.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
            json.put("s_ad_plan", "s_ad_plan_max");
            json.put("ad_type", "s_ad_type_rewarded");
            json.put("ad_network", pendingAdInfo.interstitialId);
            json.put("ad_placement", pendingAdInfo.rewardId);
            json.put("ad_unit_id", getAdUnitId());
            json.put("ad_scene_id", sceneId);
            json.put("pred_ecpm", ConfigManager.getInstance().getRewardPreEcpm());

            json.put("keywords", ConfigManager.getInstance().getSegments());
            json.put("ad_adunit_rprm",ConfigManager.getInstance().adTag);
            ConfigManager.getInstance().appendSegmentInfo(json);
            // Adds the per-request id that ad_load_start shares with the result events.
            AdController.putLoadId(json, requestId);

            GlDataManager.PrisaVan.hseventTracking("ad_load_start", json);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the group, the SDK instance and the flag to AdEventReporter; load calls it with false
     * once AdController is initialized.
     */
    public void reportReadyState(boolean logReportEnabled) {
        AdEventReporter.reportRewardedRetryRequest(abTestGroup, rewardedAd, logReportEnabled);
    }

    /**
     * Maps MaxAd fields onto AdSdkSettings slots: bannerId holds the unit, interstitialId the
     * network, rewardId the network placement, appSecret the SDK creative id, and appKey the
     * helper's creative id. Every call replaces lastAdInfo and networkName, so the newest callback
     * wins.
     */
    public AdSdkSettings buildAdInfo(MaxAd maxAd) {
        AdSdkSettings info = new AdSdkSettings();
        lastAdInfo = info;
        info.adType = AdSdkSettings.AdType.rewardAd;
        info.bannerId = maxAd.getAdUnitId();
        lastAdInfo.interstitialId = maxAd.getNetworkName();
        networkName =maxAd.getNetworkName();

        if("HungryAds".equals(maxAd.getNetworkName())){
            // HungryAds 在 mrecId 取值 dsp_name
            lastAdInfo.mrecId = maxAd.getAdValue("dsp_name");
        }
        lastAdInfo.rewardId = maxAd.getNetworkPlacement();
        lastAdInfo.appSecret = maxAd.getCreativeId();
        lastAdInfo.appKey = CreativeIdHelper.getCreativeId(maxAd, this.creativeId);
        new StringBuilder().append("收入：").append(String.valueOf(maxAd.getRevenue()));
        // A revenue of -1 is skipped, which leaves ratio at its default in the new object.
        if (maxAd.getRevenue() != -1) {
            lastAdInfo.ratio = maxAd.getRevenue();
        }
        return lastAdInfo;
    }

    /**
     * Replaces the strategy used by isEachStrategy and every strategy-dependent branch; it logs
     * the strategy only when AdFlags.adEnabled is set and the item is non-null.
     */
    public void setFloorStrategy(AdConfigItem item) {
        this.floorStrategy = item;
        if(AdFlags.adEnabled && item != null){
            new StringBuilder().append("adUnitId:").append(this.adUnitId).append(" ").append(floorStrategy.toString());
        }
    }

    /**
     * Sets only positive values as extra parameters on the SDK instance, and does nothing before
     * one exists. Example: applyCorridor(0, 1.2) leaves upperCorridor unchanged and sets
     * floorPrice and corridorFloor to 1.2. Zero or negative inputs are ignored.
     */
    public void applyCorridor(double upperCorridor, double floorPrice){
        if (rewardedAd != null) {
            if(upperCorridor > 0){
                rewardedAd.setExtraParameter("mCv4b", String.valueOf(upperCorridor));
                this.upperCorridor = upperCorridor;
            }
            if(floorPrice > 0){
                rewardedAd.setExtraParameter("jC7Fp", String.valueOf(floorPrice));
                this.floorPrice = floorPrice;
                this.corridorFloor = floorPrice;
            }
        }
    }

    /**
     * Stores this call's settings, listener, callback and scene, then either shows a ready ad and
     * sends the ready report, or fails the listener and sends a not-ready report that says whether
     * a load was in flight.
     */
    public void showWithSceneId(String sceneID, Activity mActivity, AdSdkSettings adSdkSettings, AdListener2 listener, AdRevenueCallback revenueCallback) {

        if(funnel.FunnelTracker.isEnabled()){
            funnel.FunnelTracker.with(mActivity).event("s_funnel_sdk_rv_show_scene_id_5_max").addParam("adunitid", adUnitId).send();
        }

        pendingAdInfo = adSdkSettings;
        activity = mActivity;
        showListener = listener;
        this.revenueCallback = revenueCallback;
        sceneId = sceneID; //点位id;


        // Listeners are rebound before showing so that display, reward and hide callbacks reach
        // this instance.
        if (rewardedAd != null && isReady()) {
            rewardedAd.setListener(this);
            rewardedAd.setRevenueListener(this);
            rewardedAd.setAdReviewListener(this);

            if(funnel.FunnelTracker.isEnabled()){
                funnel.FunnelTracker.with(mActivity).event("s_funnel_sdk_rv_show_scene_id_5_max_showad").addParam("adunitid", adUnitId).send();
            }

            // Stamped before showAd so that onAdDisplayFailed can measure how long the failed
            // display took.
            displayStartTime = SystemClock.elapsedRealtime();
            rewardedAd.showAd();
            adShown = true;
            JSONObject json = new JSONObject();
            // The two report formats raise showTimes once each, before the value is used: here
            // with ++ on its own line, in the other branch with ++showTimes inside the put.
            if (AdConfigPrefs.isNewReportEnabled()) {
                try {
                    // The cache count is added only while the banner side is not initialized.
                    if(!AdController.bannerInitialized){
                        json.put("s_ad_cache_num", getCachedAdCount());
                    }
                    showTimes++;

                    AdCutStats.fillRewardCutInfoByAd(json, this);
                    AdEventReporter.fillRewardedReadyInfo(json, resolveAdUnit(adSdkSettings.rewardConfig.loadInfo.name), showTimes, sceneId, networkName, loadDuration);
                    trackShowReady("ready");
                    trackShowStart();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else{

                try {

                    if(!AdController.bannerInitialized){
                        json.put("s_ad_cache_num", getCachedAdCount());
                    }
                    json.put("s_ad_type", "s_ad_type_rewarded");

                    json.put("s_ad_unit", resolveAdUnit(adSdkSettings.rewardConfig.loadInfo.name));
                    json.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
                    json.put("s_ad_ready", "ready");
                    json.put("s_ad_show_times", ++showTimes);
                    json.put("s_ad_sceneid", sceneId);
                    json.put("s_ad_plan", "s_ad_plan_max");
                    json.put("s_net_work", networkName);
                    json.put("s_ad_loadingtime", loadDuration);
                    json.put("s_clod_start_num", ConfigManager.getInstance().getMmkv().getInt("clodStarNum", 0));
                    json.put("game_type", ConfigManager.getInstance().getGameType());
                    json.put("game_id", ConfigManager.getInstance().getGameId());

                    // The event name depends on the scene, and fillAdId adds fields for that
                    // event.
                    String reportEvent = AdEventReporter.resolveShowActionEvent(sceneId);
                    AdEventReporter.fillAdId(reportEvent, json);

                    AdCutStats.fillRewardCutInfoByAd(json, this);
                    GlDataManager.thinking.eventTracking(reportEvent, json);

                    trackShowReady("ready");
                    trackShowStart();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return;
        }else{
            if(funnel.FunnelTracker.isEnabled()){
                funnel.FunnelTracker.with(mActivity).event("s_funnel_sdk_rv_show_scene_id_5_max_no_ready").addParam("adunitid", adUnitId).send();
            }

            // Cancels the load timeout and any pending retry. isLoading is left as it is, so a
            // load in flight can still finish through its SDK callback.
            adShown = false;
            cancelTimeout(); // 取消超时监控
            // 取消待执行的重试任务
            if (retryRunnable != null) {
                mainHandler.removeCallbacks(retryRunnable);
                retryRunnable = null;
            }

            if (listener != null) {
                // The failure goes to the listener with the caller's settings, since no MaxAd is
                // available here.
                listener.onAdDisplayFailed(adSdkSettings, "max reward ad not ready!");
            }
            // 准备未完成
            JSONObject json = new JSONObject();
            boolean logReportEnabled = AdConfigPrefs.isNewReportEnabled();
            try {
                if(logReportEnabled){
                    showTimes++;
                    // In flight: reports time since this request started. Otherwise reports time
                    // since the last request and the last error. Example: the fourth default-state
                    // show makes defaultStateCount 4, the first time s_ad_default is added.
                    if(isLoading){
                        json.put("s_ad_ready", "loading");
                        json.put("s_ad_loadingtime", System.currentTimeMillis() - requestTime);
                    }else{
                        json.put("s_ad_ready", "default");
                        if(++defaultStateCount > 3){
                            json.put("s_ad_default", defaultStateCount);
                        }
                        json.put("s_ad_loadingtime", System.currentTimeMillis() - lastLoadTime);
                        json.put("s_ad_msg", lastErrorMsg);
                    }
                    AdEventReporter.fillRewardedShowInfo(json, resolveAdUnit(adSdkSettings.rewardConfig.loadInfo.name), sceneID, showTimes, this.networkName);
                    // Any state other than "ready" makes trackShowReady send is_ready 0.
                    trackShowReady("load_deault");
                    trackShowStart();
                }else{
                    json.put("s_ad_type", "s_ad_type_rewarded");
                    json.put("s_ad_unit", resolveAdUnit(adSdkSettings.rewardConfig.loadInfo.name));
                    json.put("s_ad_sceneid", sceneID);
                    json.put("s_ad_show_times", ++showTimes);
                    json.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
                    if(isLoading){
                        json.put("s_ad_ready", "loading");
                        json.put("s_ad_loadingtime", System.currentTimeMillis() - requestTime);
                    }else{
                        json.put("s_ad_ready", "default");
                        if(++defaultStateCount > 3){
                            json.put("s_ad_default", defaultStateCount);
                        }
                        json.put("s_ad_loadingtime", System.currentTimeMillis() - lastLoadTime);
                        json.put("s_ad_msg", lastErrorMsg);
                    }
                    json.put("s_ad_plan", "s_ad_plan_max");
                    json.put("s_net_work", networkName);

                    json.put("s_clod_start_num", ConfigManager.getInstance().getMmkv().getInt("clodStarNum", 0));
                    json.put("game_type", ConfigManager.getInstance().getGameType());
                    json.put("game_id", ConfigManager.getInstance().getGameId());

                    String reportEvent = AdEventReporter.resolveShowActionEvent(sceneId);
                    AdEventReporter.fillAdId(reportEvent, json);

                    AdCutStats.fillRewardCutInfo(json);
                    GlDataManager.thinking.eventTracking(reportEvent, json);
                    trackShowReady("load_deault");
                    trackShowStart();

                }
            } catch (JSONException e) {

            }
        }
    }

    /**
     * Resets the floor extra to "0" and both floor fields to 0; the upper corridor is left
     * unchanged. It runs through the callback's onFloorCleared or when the server floor is exactly
     * 0.
     */
    public void clearCorridor() {
        if (rewardedAd != null) {
            rewardedAd.setExtraParameter("jC7Fp", String.valueOf(0));
            this.floorPrice = 0;
            this.corridorFloor = 0;
        }
    }

    /**
     * Turns per-impression revenue into a per-thousand value. Example: ratio 0.0025 gives 2.5.
     * Returns 0 before any ad info exists.
     */
    public double getEcpm() {
        AdSdkSettings info = lastAdInfo;
        return info == null ? 0 : info.ratio * 1000;
    }

    public AdSdkSettings getLastAdInfo() {
        return lastAdInfo;
    }

    /**
     * Forwards the click to showListener with fresh ad info, reports it, and sends ad_click.
     */
    @Override
    public void onAdClicked(MaxAd maxAd) {

        if(funnel.FunnelTracker.isEnabled()){
            funnel.FunnelTracker.with(activity).event("s_funnel_sdk_rv_show_pa_5_max_click").addParam("adunitid", adUnitId).send();
        }

        if (showListener != null) {
            AdSdkSettings info = buildAdInfo(maxAd);
            showListener.onAdClicked(info);
        }

        AdEventReporter.reportRewardedClick(maxAd, sceneId);

        trackAdClick(maxAd);
        // For the checked network-name substring, a non-null loadInfo.value replaces
        // loadInfo.name. That changes the id getAdUnitId returns when the flag is off and the id
        // the next load requests.
        if(maxAd.getNetworkName().contains("AdMob")){
            if(pendingAdInfo.rewardConfig.loadInfo.value != null){
                pendingAdInfo.rewardConfig.loadInfo.name = pendingAdInfo.rewardConfig.loadInfo.value;
            }
        }
    }

    /**
     * Exactly one outcome happens: AdShowGate either shows another ready rewarded ad under the
     * scene with "_s_impression_error" appended, or showListener gets the failure.
     */
    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {

        // Duration since showAd began, passed to the fail report and to the gate's decision.
        long displayFailDuration = SystemClock.elapsedRealtime() - displayStartTime;
        if(funnel.FunnelTracker.isEnabled()){
            funnel.FunnelTracker.with(activity).event("s_funnel_sdk_rv_show_pa_5_max_display_fail").addParam("adunitid", adUnitId).send();
        }

        AdEventReporter.reportRewardedShowFailAlt(maxAd, maxError.getMessage(), sceneId, displayFailDuration);

        AdSdkSettings info = buildAdInfo(maxAd);

        if(AdShowGate.canShowOtherRewardReady(abTestGroup, maxError.getMessage(), displayFailDuration)){
            AdShowGate.showRewardVideo(sceneId + "_s_impression_error", activity, showListener, maxError.getMessage(), displayFailDuration, info.interstitialId);
        }else{
            if (showListener != null) {
                showListener.onAdDisplayFailed(info, maxError.getMessage());
            }
        }

    }

    /**
     * Logs the displayed ad, passes fresh ad info to showListener when one is set, and reports the
     * show success.
     */
    @Override
    public void onAdDisplayed(MaxAd maxAd) {

        if(funnel.FunnelTracker.isEnabled()){
            funnel.FunnelTracker.with(activity).event("s_funnel_sdk_rv_show_pa_5_max_display").addParam("adunitid", adUnitId).send();
        }

        AdInfoLogger.logDisplayedAdInfo(maxAd, RewardAdMaxManager.class.getSimpleName());
        if (showListener != null) {
            AdSdkSettings info = buildAdInfo(maxAd);
            showListener.onAdDisplayed(info);
        }

        AdEventReporter.reportRewardedShowSuccess(maxAd, sceneId);
    }

    /**
     * Passes the reward result to showListener and clears it, sends ad_show_end, then may start a
     * replacement load. Under the each-strategy reload-on-hide rule the experiment flags decide;
     * otherwise AdController.isAutoLoadOnClosed decides for the unit.
     */
    @Override
    public void onAdHidden(MaxAd maxAd) {

        if(funnel.FunnelTracker.isEnabled()){
            funnel.FunnelTracker.with(activity).event("s_funnel_sdk_rv_show_pa_5_max_click").addParam("adunitid", adUnitId).send();
        }

        AdInfoLogger.logCloseAdInfo(maxAd, RewardAdMaxManager.class.getSimpleName());

        AdSdkSettings info = buildAdInfo(maxAd);
        if (showListener != null) {
            showListener.onAdHidden(info, hasReward);
        }
        hasReward = false;

        trackShowEnd();
        if (pendingAdInfo != null && activity != null) {

            /**隐藏的时候，是否自动补位**/
            if (isEachStrategy() && floorStrategy.shouldAutoReloadOnHide()) {
                // Rv77040, or Rv77008 while PriceCorridorHelper2 reports a ready ad with no
                // backup, suppresses the replacement load.
                if(ExperimentFlags.isRv77040() || (ExperimentFlags.isRv77008() && PriceCorridorHelper2.isRewardReadyNoBackup())) {
                    // 不自动补位
                }
                else{
                    // Under these four flags the replacement load is made only when fewer than two
                    // rewarded ads are ready.
                    if (ExperimentFlags.RemoteVariantChecks.isRv77035() || ExperimentFlags.isRv77033() || ExperimentFlags.RemoteVariantChecks.isRv77034() || ExperimentFlags.isRv77032()){
                        if(AdFloorPriceHelper2.rewardHasTwoOrMoreReady3()){
                        }else{
                            load(activity, pendingAdInfo, loadListener, revenueCallback);
                            new StringBuilder().append("激励 自动补位：").append(maxAd.getAdUnitId());
                        }
                    }else{
                        load(activity, pendingAdInfo, loadListener, revenueCallback);
                        new StringBuilder().append("激励 自动补位：").append(maxAd.getAdUnitId());
                    }
                }
            } else if (AdController.isAutoLoadOnClosed(getAdUnitId())) {
                load(activity, pendingAdInfo, loadListener, revenueCallback);
                new StringBuilder().append("激励 自动补位：").append(maxAd.getAdUnitId());
            }

        }

    }

    /**
     * Updates failure counters, clears the in-flight state, records the error, refreshes the
     * floor, cancels the timeout, reports, and notifies the load listener. It then either stops
     * retrying for repeated no-fills, drops retries in the background, or schedules a retry under
     * the rules of the active flag.
     */
    @Override
    public void onAdLoadFailed(String failedAdUnitId, MaxError maxError) {
        if(funnel.FunnelTracker.isEnabled()){
            funnel.FunnelTracker.with(activity).event("s_funnel_sdk_rv_show_pa_5_max_onadloaded_fail").addParam("adunitid", failedAdUnitId)
                    .putLong("s_funnel_tsi", SystemClock.elapsedRealtime() - loadStartTime).send();
        }
        //加载失败
        new StringBuilder().append("error =").append(maxError.getMessage()).append(", code =").append(maxError.getCode());

        // Rv77037 splits failures by corridor source and always raises continueFailNum. Rv77009
        // and Rv77010 raise it only on the last-eCPM path. All other cases raise it on every
        // failure.
        if(ExperimentFlags.isRv77037()){
            if(useLastEcpmCorridorWhenLoad){
                continueFailLastEcpm ++;
            }else{
                continueFailDict ++;
            }
            continueFailNum ++;

            if(AdFlags.adEnabled){
            }
        }
        else if(ExperimentFlags.isRv77009() || ExperimentFlags.isRv77010()){
            if(useLastEcpmCorridorWhenLoad) {
                continueFailNum++;
            }
            if(AdFlags.adEnabled){
            }
        }
        else{
            continueFailNum ++;
        }

        isLoading = false;
        requestTime = 0;
        // Only NO_FILL raises the count, and any other error zeroes it, so the wait needs
        // consecutive no-fills.
        if (maxError.getCode() == MaxErrorCode.NO_FILL) {
            noFillCount++;
        } else {
            noFillCount = 0;
        }

        if (maxError.getMessage().contains("ms.applovin.com")) {
            applovinErrorCount++;
        } else {
            applovinErrorCount = 0;
        }

        // Refreshes floorPrice from getFloor2 for the failed unit. If the next load reaches the
        // same strategy branch with floorPriceFetched already set, it applies this value instead
        // of fetching again.
        if (isEachStrategy() && floorStrategy.usesServerFloor()) {
            // 地板价策略2获取
            floorPrice = AdPriceCalculator.getFloor2(failedAdUnitId);
        } else if (isEachStrategy() && floorStrategy.usesFloorPriceOnly()) {
            floorPrice = AdPriceCalculator.getFloor2(failedAdUnitId);
        }

        // Load result received, so the 65-second timeout is no longer needed.
        cancelTimeout();

        // 加载参数
        JSONObject json = new JSONObject();
        try {
            json.put("s_ad_unit", failedAdUnitId);
            json.put("s_ad_load_fail_num_test", String.valueOf(applovinErrorCount));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Kept for the not-ready show report and for buildReadyInfo until the next success clears
        // them.
        lastErrorMsg = maxError.getMessage();

        lastErrorCode = maxError.getCode();
        // 失败上报
        reportLoadFail(json, lastErrorMsg);
        trackLoadFailed(maxError);

        // The listener gets the failure before any stop or retry decision below.
        if (loadListener != null) {
            loadListener.onLoadFail(failedAdUnitId, maxError.getMessage());
        }
        // retryMode 3 never stops on no-fill. retryMode 1 stops after 5 consecutive 204s and all
        // other modes after 3. Stopping resets retryAttempt and stamps lastNoFillTime, which arms
        // the wait in load.
        if(!isEachStrategy() || floorStrategy.getPriority() != 3){
            if(isEachStrategy() && floorStrategy.getPriority() == 1){
                if (noFillCount >= 5){
                    // 重置重试次数
                    retryAttempt = 0;
                    lastNoFillTime = System.currentTimeMillis();
                    return;
                }
            } else{
                if (noFillCount >= 3){
                    // 重置重试次数
                    retryAttempt = 0;
                    lastNoFillTime = System.currentTimeMillis();
                    return;
                }
            }
        }

        String code = ConfigManager.getInstance().getAbCodeNum();

        // In the background no retry is scheduled here and any pending one is dropped; the retry
        // paths below run only in the foreground.
        if(!com.zaldetec.juggle.common.utils.VSPUtils.getInstance().isForeground){
            if (retryRunnable != null) {
                mainHandler.removeCallbacks(retryRunnable);
                retryRunnable = null;
            }
        } else{
            // This remote extra uses the stepped retry in scheduleRetryStep instead of the backoff
            // below.
            if(RemoteFlags.hasRvExtra74002()){
                scheduleRetryStep();
                return;
            }


            // Retries only when the strategy asks for them, the unit is a test unit, or the id is
            // whitelisted; otherwise a failure ends here.
            if ((isEachStrategy() && floorStrategy.shouldRetryOnFail()) || ConfigManager.getInstance().isTestAdUnit() || AdController.isInWhitelist(failedAdUnitId)) {
                // Caps are checked before the increment. Rv77040 or Rv77008 retry up to 2 times
                // unless a ready ad with no backup exists, Rv72027 once, Rv77035 up to 5 times,
                // and all others up to 3 times.
                if(ExperimentFlags.isRv77040() || ExperimentFlags.isRv77008()){
                    if(PriceCorridorHelper2.isRewardReadyNoBackup()){
                        return;
                    }else{
                        if (retryAttempt >= 2) {
                            return;
                        }
                    }
                }
                else if (ExperimentFlags.isRv72027()){
                    if (retryAttempt >= 1) {
                        return;
                    }
                }else if(ExperimentFlags.RemoteVariantChecks.isRv77035()){
                    if (retryAttempt >= 5) {
                        return;
                    }
                }
                else{
                    if (retryAttempt >= 3) {
                        return;
                    }
                }

                retryAttempt++;
                if(ExperimentFlags.isRv77040()){
                    if(useLastEcpmCorridorWhenLoad){
                        ecpmRetryAttempt ++;
                        if(AdFlags.adEnabled){
                        }
                    }
                }
                // Backoff of 2^min(7, retryAttempt) seconds: attempts 1, 2 and 3 wait 2, 4 and 8
                // s, and attempt 7 or later waits 128 s.
                long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(7, retryAttempt)));

                // Clears itself first, marks the next floor computation as a retry under Rv77040
                // or Rv77008, then replays the load unless the four-flag check finds two or more
                // ready ads.
                retryRunnable = new Runnable() {
                    @Override
                    public void run() {
                        mainHandler.removeCallbacks(retryRunnable);
                        retryRunnable = null;

                        if(ExperimentFlags.isRv77040() || ExperimentFlags.isRv77008()){
                            useRetryEcpm = true;
                        }
                        new StringBuilder().append("max reward 正在重试第").append(String.valueOf(retryAttempt)).append("次");

                        if(ExperimentFlags.RemoteVariantChecks.isRv77035() || ExperimentFlags.isRv77033() || ExperimentFlags.RemoteVariantChecks.isRv77034() || ExperimentFlags.isRv77032()){
                            if(AdFloorPriceHelper2.rewardHasTwoOrMoreReady3()){
                            }else{
                                loadWithPending();
                            }
                        }else{
                            loadWithPending();
                        }
                    }
                };
                mainHandler.postDelayed(retryRunnable, delayMillis);
            }
        }

    }

    /**
     * Resets every failure and retry counter, clears the in-flight state, the pending retry and
     * the timeout, builds the ad info, then notifies the load listener and the revenue callback
     * and sends the success reports.
     */
    @Override
    public void onAdLoaded(MaxAd maxAd) {
        if(funnel.FunnelTracker.isEnabled()){
            funnel.FunnelTracker.with(activity).event("s_funnel_sdk_rv_show_pa_5_max_onadloaded").addParam("adunitid", adUnitId)
                    .putLong("s_funnel_tsi", SystemClock.elapsedRealtime() - loadStartTime).send();
        }

        logWaterfall(maxAd);
        new StringBuilder().append("clear_load onAdLoaded: maxAd").append(maxAd.toString());
        AdInfoLogger.logLoadedAdInfo(maxAd, RewardAdMaxManager.class.getSimpleName());
        continueFailNum = 0;
        // Under Rv77037 only the counter for the corridor source just used is reset.
        if(ExperimentFlags.isRv77037()){
            if(useLastEcpmCorridorWhenLoad){
                continueFailLastEcpm = 0;
            }else{
                continueFailDict = 0;
            }
        }
        isLoading = false;
        requestTime = 0;
        retryAttempt = 0;
        if(ExperimentFlags.isRv77040()){
            ecpmRetryAttempt = 0;
        }
        lastErrorMsg = "";
        lastErrorCode = 0;
        if (retryRunnable != null) {
            mainHandler.removeCallbacks(retryRunnable);
            retryRunnable = null;
        }
        noFillCount = 0;
        applovinErrorCount = 0;
        cancelTimeout();
        AdSdkSettings info = buildAdInfo(maxAd);
        if (loadListener != null) {
            // loadDuration holds the start timestamp from load until here, where it becomes
            // elapsed ms. Example: started at 1000, loaded at 4200, giving 3200. It is converted
            // only when loadListener is set.
            loadDuration = System.currentTimeMillis() - loadDuration;
            // Appends the fixed tag to AdController's shared pendingUnitIds list before the
            // listener hears of the success.
            AdController.pendingUnitIds.add("adunit4");
            new StringBuilder().append(abTestGroup).append(" adunit4 reward load成功，当前list ：").append(AdController.pendingUnitIds);
            loadListener.onLoadSuccess(info);
        }
        if (revenueCallback != null) {
            // The revenue callback is given the freshly loaded ad info through onAdClosed.
            revenueCallback.onAdClosed(info);
        }
        AdEventReporter.reportRewardedLoadSuccess(maxAd);
        if (AdController.initialized) {
            cacheAd(maxAd);
        }
        trackLoadSucceeded(maxAd);

    }

    /**
     * The revenue callback gets fresh ad info first, whatever the revenue. The analytics below use
     * the SDK's country code, or "EN" when no Activity is stored. Example: revenue 0.002 gives
     * ecpm_payload "2.0".
     */
    @Override
    public void onAdRevenuePaid(MaxAd maxAd) {

        AdSdkSettings info = buildAdInfo(maxAd);
        AdInfoLogger.logRevenueAdInfo(maxAd, RewardAdMaxManager.class.getSimpleName());
        if (revenueCallback != null) {
            revenueCallback.onAdPaid(info);
        }


        try {
            String countryCode = "EN";
            Activity ac = activity;
            if (ac != null) {
                countryCode = AppLovinSdk.getInstance(ac).getConfiguration().getCountryCode();
            }
            // Returning here inside the try also skips reportFirebaseRevenue, so a revenue of -1
            // reaches only the callback and the log.
            if (maxAd.getRevenue() == -1) {
                return;
            }

            try {
                // Caches the waterfall name per unit; any Throwable is dropped so the revenue
                // events still go out.
                String unitStr = AdController.getWaterfallNameFromAd(maxAd);
                ConfigManager.getInstance().cacheUnitValue(maxAd.getAdUnitId(), unitStr);
            } catch (Throwable throwable) {
            }

            GlDataManager.thinking.adRevenue("appLovin_sdk_ad_revenue", maxAd.getRevenue(), countryCode, maxAd.getNetworkName(), maxAd.getAdUnitId(), maxAd.getFormat().getLabel(),maxAd.getNetworkPlacement(), maxAd.getCreativeId(), CreativeIdHelper.getCreativeId(maxAd, this.creativeId), sceneId);
            Map<String, String> out = new HashMap<>();
            out.put("country", countryCode);
            out.put("ecpm_payload", String.valueOf(maxAd.getRevenue() * 1000));
            out.put("ad_plan", "max");
            GlDataManager.appsflyer.adRevenue(out, maxAd.getNetworkName(), maxAd.getRevenue());
        }catch (Exception e){
            // A failure in the analytics calls is reported under a fixed tag and does not stop
            // reportFirebaseRevenue.
            AdEventReporter.reportListenerCatch("thinking_upload_error",e.getMessage(), "4003");
        }
        reportFirebaseRevenue(maxAd);
    }




    /**
     * hasReward becomes true for any non-null reward; onAdHidden passes it on and then resets it.
     */
    @Override
    public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
        if(funnel.FunnelTracker.isEnabled()){
            funnel.FunnelTracker.with(activity).event("s_funnel_sdk_rv_show_pa_5_max_onuserreward").addParam("adunitid", adUnitId).send();
        }
        //用户奖励
        if(maxReward == null){
            hasReward = false;
        }else{
            hasReward = true;
        }

        AdEventReporter.reportRewardedReward(hasReward);
        if (showListener != null) {
            AdSdkSettings info = buildAdInfo(maxAd);
            showListener.onUserRewarded(info);
        }
    }

    /**
     * Returns at once unless AdFlags.adEnabled is set or maxAd is null.
     */
    private void logWaterfall(MaxAd maxAd) {
        if (!AdFlags.adEnabled) {
            return;
        }
        if (maxAd != null) {
            String waterfall = "";
            String id = "";
            waterfall = maxAd.getWaterfall().getName();
            id = maxAd.getAdUnitId();
        }
    }

    /**
     * Combines readiness, the in-flight flag, the last error code and the timeout flag into a
     * state string through AdCutStats.
     */
    public String buildReadyInfo() {
        return AdCutStats.describeLoadState(isReady(), isLoading, lastErrorCode, timeoutFlag);
    }


    public String getAdUnitId() {
        // With the flag off this reads pendingAdInfo, so load or showWithSceneId must have set it
        // first.
        if (AdController.isFlagEnabled(abTestGroup)) {
            return adUnitId;
        }
        return pendingAdInfo.rewardConfig.loadInfo.name;
    }

    public String getClassName() {
        return RewardAdMaxManager.class.getSimpleName();
    }

    /**
     * Returns the network name that buildAdInfo stored in interstitialId, or "" before any ad
     * callback.
     */
    public String getNetworkName() {
        return lastAdInfo == null ? "" : lastAdInfo.interstitialId;
    }

    public Boolean getIsLoading() {
        return isLoading;
    }

    /**
     * False until load has created the SDK instance.
     */
    public Boolean isReady() {
        if (rewardedAd != null) {
            return rewardedAd.isReady();
        }
        return false;
    }

    /**
     * Requires the group to be in the "each" list and a strategy to be set; every floorStrategy
     * method call in this class is guarded by this check.
     */
    private boolean isEachStrategy() {
        return StringUtils.isInList(abTestGroup, "each") && floorStrategy != null;
    }

    /**
     * Same choice as getAdUnitId, but the fallback id is passed in rather than read from
     * pendingAdInfo.
     */
    private String resolveAdUnit(String defaultUnit) {
        return AdController.isFlagEnabled(abTestGroup) ? adUnitId : defaultUnit;
    }

    // 统计已就绪的激励缓存数量
    private int getCachedAdCount() {
        // Starts at 1 for this ad, which is ready on the show path that calls this, or at 2 when
        // RewardAdMaxManager2 is ready, then adds 1 for each other ready manager. Example:
        // RewardAdMaxManager2 ready, MaxRewardAdManager ready and MaxRewardAdManager2 not ready
        // gives 3.
        int count;
        if (RewardAdMaxManager2.getInstance().isReady()) {
            count = 2;
        } else {
            count = 1;
        }
        if (MaxRewardAdManager.getInstance().isReady()) {
            count++;
        }
        return MaxRewardAdManager2.getInstance().isReady().booleanValue() ? count + 1 : count;
    }

    /**
     * Three-step cycle. At attempt 0 it reloads at once with attempt 1. At attempt 1 it reloads
     * after 2 s through retryLoad with attempt 2. At attempt 2 or more it resets to 0 and stops,
     * so the next failure starts the cycle again.
     */
    private void scheduleRetryStep() {
        if (retryAttempt == 0) {
            retryAttempt++;
            loadWithPending();
        } else if (retryAttempt == 1) {
            retryRunnable = () -> retryLoad();
            mainHandler.postDelayed(retryRunnable, (long) 2000);
        } else {
            retryAttempt = 0;
        }
    }

    /**
     * The Rv77028 block runs on its own. The chain after it takes the first matching flag or
     * strategy. Each branch sets prices either directly through applyCorridor or through the
     * shared corridor callback.
     */
    private void applyFloorStrategy(String abTestGroup) {
        if(ExperimentFlags.isRv77028()){
            // The helper is asked for a factor with default 0.8 and a floor with default 0 for the
            // same unit.
            double corridorFactor = CorridorConfig.getFloorFactor(adUnitId, 0.8);
            double floorPrice = CorridorConfig.getFloorFactor(adUnitId, 0);
            AdFloorPrice2.updateRewardFloorPrice(
                    getClassName(),
                    adUnitId,
                    corridorFactor,
                    floorPrice,
                    getCorridorCallback()
            );
        }

        if(ExperimentFlags.isRv81012()){
            double corridorFactor = CorridorConfig.getFloorFactor(adUnitId, 0.8);
            AdFloorPrice.updateRewardFloorPrice(
                    getClassName(),
                    adUnitId,
                    corridorFactor,
                    getCorridorCallback()
            );
        }
        else if(ExperimentFlags.isRv77037()){
            // The last eCPM is read under the current priority score. A positive value selects the
            // last-eCPM corridor with the last-eCPM failure count; otherwise the dictionary
            // corridor with the dictionary failure count is used.
            double lastEcpm = ConfigManager.getRewardEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
            if(lastEcpm > 0){
                useLastEcpmCorridorWhenLoad = true;
                AdFloorPriceCalculator.setRewardLastEcpmPriceCorridors(adUnitId, lastEcpm, 1.5, 0.5, continueFailLastEcpm, this.getCorridorCallback());
            }else{
                useLastEcpmCorridorWhenLoad = false;
                AdFloorPriceCalculator.setInterDictPriceCorridorsSimple(adUnitId, 0.8, continueFailDict, this.getCorridorCallback());
            }
        }
        else if(ExperimentFlags.isRv77009()){
            // Rv77009 and Rv77010 only record the corridor source here; their helpers receive
            // continueFailNum either way.
            double lastEcpm = ConfigManager.getRewardEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
            if(lastEcpm > 0){
                useLastEcpmCorridorWhenLoad = true;
            }else{
                useLastEcpmCorridorWhenLoad = false;
            }
            PriceCorridorHelper2.setRewardPriceCorridorsBy77009(adUnitId, 0.6, continueFailNum, this.getCorridorCallback());
        }
        else if(ExperimentFlags.isRv77010()){
            double lastEcpm = ConfigManager.getRewardEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
            if(lastEcpm > 0){
                useLastEcpmCorridorWhenLoad = true;
            }else{
                useLastEcpmCorridorWhenLoad = false;
            }
            PriceCorridorHelper2.setRewardPriceCorridorsBy77010(adUnitId, 1.0, continueFailNum, this.getCorridorCallback());
        }
        else if(ExperimentFlags.isRv77005()){
            AdPriceCorridor.setRewardPriceAfterShow(getClassName(), adUnitId, 0.8, getCorridorCallback());
        }
        else if(ExperimentFlags.isRv77040()){
            double lastEcpm = ConfigManager.getRewardEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
            if(lastEcpm > 0){
                if(AdFlags.adEnabled){
                }
                useLastEcpmCorridorWhenLoad = true;
                // Passes the retry mark and retry count so that a retry can get a different
                // corridor. The mark is cleared after either branch, so only one load sees it.
                PriceCorridors.setRewardLastEcpmPriceCorridors(adUnitId, lastEcpm, useRetryEcpm,ecpmRetryAttempt,
                        PriceCorridors.getRewardFactor(),
                        0.5,
                        getCorridorCallback());
            }else{
                useLastEcpmCorridorWhenLoad = false;
                PriceCorridors.setRewardDictPriceCorridors(adUnitId, -1.0, getCorridorCallback());
            }
            useRetryEcpm = false;
        }
        else if(ExperimentFlags.isRv77008()){
            double lastEcpm = ConfigManager.getRewardEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
            if(AdFlags.adEnabled){
            }
            if(lastEcpm > 0){
                double floor = CorridorConfig.getFloorFactor(adUnitId, 0.8);
                // 重试加载时按重试次数额外降低地板系数
                if(useRetryEcpm){
                    // Example with the default factor 0.8: retry 1 gives 0.64 and retry 2 gives
                    // 0.512; other attempt counts keep 0.8. Either way the mark is cleared.
                    if(retryAttempt == 1){
                        floor = floor * 0.8;
                        if(AdFlags.adEnabled){
                        }
                    }else if(retryAttempt == 2){
                        floor = floor * 0.8 * 0.8;
                        if(AdFlags.adEnabled){
                        }
                    }
                    useRetryEcpm = false;
                }
                AdPriceCorridor.setRewardLastEcpmPriceCorridors(lastEcpm, this.adUnitId, floor, getCorridorCallback());
                // Returning skips the dictionary corridor and the flag reset below, since the flag
                // was already cleared above when set.
                return;
            }
            useRetryEcpm = false;
            PriceCorridorHelper2.setRewardDictPriceCorridorsBy77008(adUnitId, getCorridorCallback());
        }
        else if(ExperimentFlags.isRv75005()){
            FloorPriceDict5.applyRewardFloor(getClassName(), adUnitId, 0.6);
        }
        else if(ExperimentFlags.isRv75024()){
            double lastEcpm = ConfigManager.getRewardEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
            if(AdFlags.adEnabled){
            }
            if(lastEcpm > 0){
                double floor = AdScopeUtil.getFloorFactor(adUnitId, 0.6);
                AdPriceCorridor.setRewardLastEcpmPriceCorridors(lastEcpm, this.adUnitId, floor, getCorridorCallback());
                return;
            }
            AdPriceCorridor.setRewardDictPriceCorridors(adUnitId, getCorridorCallback());
        }
        else if(RemoteFlags.hasRvExtra74002()){
            // The floor comes from the cached value and the retry count that scheduleRetryStep
            // advances, and is applied only when positive. Passing 0 as the upper value leaves the
            // ceiling unchanged.
            double currFloor = CorridorFloorHelper.getFloorPriceByFailCount(retryAttempt, CorridorFloorHelper.cachedFloorPriceAlt);
            if(currFloor > 0){
                applyCorridor(0, currFloor);
            }
        }
        else if(isEachStrategy() && floorStrategy.usesLastEcpmCorridor()){
            // Passes the reward request state, which applyLastEcpmCorridor uses as the key suffix.
            applyLastEcpmCorridor(ConfigManager.getInstance().getRewardReqState());
        }
        else if (isEachStrategy() && floorStrategy.usesEcpmFactor()) {
            // Floor is the last eCPM times the unit factor (default 1). Example: last eCPM 4.0 and
            // factor 0.7 give a floor of 2.8. Nothing is set when no last eCPM is stored.
            double lastEcpm = ConfigManager.getRewardEcpm(ConfigManager.getInstance().getPriorityScore() + "");
            if (lastEcpm > 0) {
                double factor = CorridorConfig.getFloorFactor(adUnitId, 1);
                if(AdFlags.adEnabled){
                }
                applyCorridor(0, lastEcpm * factor);
            }
        }

        else if(isEachStrategy() && floorStrategy.usesServerFloor()){
            // 地板价策略1获取
            if (!floorPriceFetched) {
                // The server floor is fetched once. A positive floor is applied and exactly 0
                // clears the extra; a negative floor leaves the current extras in place.
                floorPriceFetched = true;
                floorPrice = AdPriceCalculator.getFloor1(adUnitId); // 服务器配置
            }
            if (floorPrice > 0) {
                applyCorridor(0, floorPrice);
            } else if (floorPrice == 0) {
                clearCorridor();
            }
        }
        else if(isEachStrategy() && floorStrategy.usesFloorPriceOnly()){
            // 地板价策略1获取
            if (!floorPriceFetched) {
                floorPriceFetched = true;
                floorPrice = AdPriceCalculator.getFloor1(adUnitId); // 服务器配置
            }
            // Applied as fetched; applyCorridor ignores a value of 0 or below.
            applyCorridor(0, floorPrice);
        }

    }

    /**
     * Reads the stored last eCPM and a boolean config, both keyed by the suffix. It sets a floor
     * of last eCPM times the unit factor only when both are set and this unit appears in the part
     * at index 2 of the server's unit-id list.
     */
    private void applyLastEcpmCorridor(String abTestGroup) {
        double lastEcpm = ConfigManager.getInstance().getMmkv().decodeDouble("reward_has_show_last_ecpm_" + abTestGroup);
        boolean canSetCorridorInter = ConfigManager.getInstance().getBooleanConfig("reward_has_show_can_set_corridor_" + abTestGroup, false);
        if (canSetCorridorInter && lastEcpm > 0) {
            String a2_tasks = AdController.getSplitPart(DynamicAdunitConfig.getServerRvAdunitIds(), ",", 2);
            if (!TextUtils.isEmpty(a2_tasks) && StringUtils.isInList(this.adUnitId, a2_tasks)) {
                double factor = CorridorConfig.getFloorFactor(adUnitId, 1);
                applyCorridor(0, lastEcpm * factor);
            }
        }
    }

    /**
     * Stamps the show start that trackShowEnd later measures against, then sends ad_show_start.
     */
    private void trackShowStart() {
        showStartTimeMillis = System.currentTimeMillis();
        JSONObject json = new JSONObject();
        try {
            json.put("ad_type", "s_ad_type_rewarded");
            json.put("ad_network", networkName);
            json.put("ad_placement", pendingAdInfo.rewardId);
            json.put("ad_unit_id", getAdUnitId());
            json.put("ad_scene_id", sceneId);
            GlDataManager.PrisaVan.hseventTracking("ad_show_start", json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends ad_show_ready, with is_ready 1 only for the exact state "ready".
     */
    private void trackShowReady(String state) {
        JSONObject json = new JSONObject();
        try {
            json.put("ad_type", "s_ad_type_rewarded");
            json.put("ad_network", networkName);
            json.put("ad_placement", pendingAdInfo.rewardId);
            json.put("ad_unit_id", getAdUnitId());
            json.put("ad_scene_id", sceneId);
            json.put("is_ready", "ready".equals(state) ? 1 : 0);
            new StringBuilder().append("clear3 two reward admax isReady== is_ready===").append(state).append(" isReady()===").append(isReady());
            GlDataManager.PrisaVan.hseventTracking("ad_show_ready", json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends ad_show_end with the time since trackShowStart and the pending settings' network and
     * placement, then clears the stamp.
     */
    private void trackShowEnd() {
        JSONObject json = new JSONObject();
        try {
            json.put("show_time", System.currentTimeMillis() - showStartTimeMillis);
            json.put("ad_type", "s_ad_type_rewarded");
            json.put("ad_network", pendingAdInfo.interstitialId);
            json.put("ad_placement", pendingAdInfo.rewardId);
            json.put("ad_unit_id", getAdUnitId());
            json.put("ad_scene_id", sceneId);
            json.put("end_type", "close");
            GlDataManager.PrisaVan.hseventTracking("ad_show_end", json);
            showStartTimeMillis = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends ad_load_end with load_status 1, taking network, placement and response id from the
     * loaded ad, plus the current floor and corridor fields.
     */
    private void trackLoadSucceeded(MaxAd maxAd) {
        JSONObject json = new JSONObject();
        try {
            List<String> keywords = ConfigManager.getInstance().getSegments();
            json.put(PeDataSDKEvent.HS_AD_PLAN, PeDataSDKEvent.AD_PLAN_MAX);
            json.put("ad_type", "s_ad_type_rewarded");
            json.put("load_status", 1);
            json.put("load_time", System.currentTimeMillis() - requestTime);
            json.put("ad_network", maxAd.getNetworkName());
            json.put("ad_response_id", maxAd.getCreativeId());
            json.put("ad_unit_id", maxAd.getAdUnitId());
            json.put("ad_placement", maxAd.getPlacement());
            json.put("error_code", 0);
            // Example: revenue 0.0012345678 becomes 1.2345678 per thousand, sent as "1.23457" (5
            // decimals, HALF_UP).
            json.put("ecpm", BigDecimal.valueOf(maxAd.getRevenue() * 1000).setScale(5, RoundingMode.HALF_UP).toString());
            json.put(PeDataSDKEvent.HS_AD_KEYWORD, keywords == null ? "n" : keywords.toString());
            ConfigManager.getInstance().appendSegmentInfo(json);
            json.put(PeDataSDKEvent.HS_AD_REQUEST_LATENCY, maxAd.getRequestLatencyMillis());
            // Sends -1 when the ad carries no waterfall.
            json.put(PeDataSDKEvent.HS_AD_WATERFALL_LATENCY, maxAd.getWaterfall() == null ? -1L : maxAd.getWaterfall().getLatencyMillis());
            json.put("ad_adunit_rprm", ConfigManager.getInstance().adTag);

            // Reports the values currently stored; the corridor fields stay -1 until applyCorridor
            // or clearCorridor has set them.
            AdController.putAdFloorPrice(json, this.floorPrice);
            AdController.putCorridorCeil(json, this.upperCorridor);
            AdController.putCorridorFloor(json, this.corridorFloor);

            AdController.putWaterfallNameAd(json, maxAd);
            AdController.putLoadId(json, requestId);

            GlDataManager.PrisaVan.hseventTracking("ad_load_end", json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends ad_load_end with load_status 0. Network, response id and placement come from the
     * pending settings, because a failure carries no ad.
     */
    private void trackLoadFailed(MaxError maxError) {
        JSONObject json = new JSONObject();
        try {
            List<String> keywords = ConfigManager.getInstance().getSegments();
            json.put(PeDataSDKEvent.HS_AD_PLAN, PeDataSDKEvent.AD_PLAN_MAX);
            json.put("ad_type", "s_ad_type_rewarded");
            json.put("load_status", 0);
            json.put("load_time", System.currentTimeMillis() - requestTime);
            json.put("ad_network", pendingAdInfo.interstitialId);
            json.put("ad_response_id", pendingAdInfo.appSecret);
            json.put("ad_unit_id", getAdUnitId());
            json.put("ad_placement", pendingAdInfo.rewardId);
            json.put(PeDataSDKEvent.HS_AD_KEYWORD, keywords == null ? "n" : keywords.toString());
            ConfigManager.getInstance().appendSegmentInfo(json);
            json.put(PeDataSDKEvent.HS_AD_REQUEST_LATENCY, maxError.getRequestLatencyMillis());
            json.put(PeDataSDKEvent.HS_AD_WATERFALL_LATENCY, maxError.getWaterfall() == null ? -1L : maxError.getWaterfall().getLatencyMillis());
            json.put("ad_adunit_rprm", ConfigManager.getInstance().adTag);

            AdController.putAdFloorPrice(json, this.floorPrice);
            AdController.putCorridorCeil(json, this.upperCorridor);
            AdController.putCorridorFloor(json, this.corridorFloor);

            AdController.putWaterfallNameError(json, maxError);


            GlDataManager.PrisaVan.hseventTracking("ad_load_end", json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends ad_click with the clicked ad's fields, the current scene and the stored ad id.
     */
    private void trackAdClick(MaxAd maxAd) {
        JSONObject json = new JSONObject();
        try {
            json.put("ad_network", maxAd.getNetworkName());
            json.put("ad_type", "s_ad_type_rewarded");
            json.put("ad_placement", maxAd.getNetworkPlacement());
            json.put("ad_unit_id", maxAd.getAdUnitId());
            json.put("ad_scene_id", sceneId);
            json.put("s_ad_id", ConfigManager.getInstance().getAdId());
            GlDataManager.PrisaVan.hseventTracking("ad_click", json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates one callback and reuses it across loads. Helpers hand back prices through
     * onFloorPrice, routed to applyCorridor, or clear them through onFloorCleared, routed to
     * clearCorridor.
     */
    private PriceCallback getCorridorCallback() {
        if (corridorCallback == null) {
            corridorCallback = new PriceCallback() {
                @Override
                public void onFloorPrice(double upperCorridor, double floorPrice) {
                    applyCorridor(upperCorridor, floorPrice);
                }

                @Override
                public void onFloorCleared() {
                    clearCorridor();
                }
            };
        }
        return corridorCallback;
    }
    /**
     * Firebase营销上报
     *
     * @param ad 广告实例
     */
    private void reportFirebaseRevenue(MaxAd ad) {
        try {
            // Runs only for installs younger than 90 days; under 7 days it also sends a
            // per-impression event with the raw revenue.
            if (ConfigManager.getInstance().getInstallDays() < 90) {
                double revenue = ad.getRevenue();
                BigDecimal currentRevenue = new BigDecimal(revenue);
                String storedRevenueStr = ConfigManager.getInstance().getString2("J_Revenue_Cache", "0.0");
                BigDecimal storedRevenue = new BigDecimal(storedRevenueStr);
                // The cached value is stored with String.valueOf(sum) and parsed back here through
                // BigDecimal.
                double sum = currentRevenue.add(storedRevenue).doubleValue();
                // Revenue below 0.01 is accumulated in J_Revenue_Cache. Once the sum reaches 0.01,
                // the events are sent with the sum as value and the cache
                // resets. Example: cached 0.004 + 0.007 = 0.011 is sent with value 0.011 and the
                // cache goes back to "0.0"; cached 0.004 + 0.003 = 0.007 is stored and nothing is
                // sent.
                if (sum >= 0.01) {
                    Bundle mapBundle = new Bundle();
                    mapBundle.putString("ad_platform", "appLovin");
                    mapBundle.putString("ad_source", ad.getNetworkName());
                    mapBundle.putString("ad_format", "rewardAd");
                    mapBundle.putString("ad_unit_name", ad.getAdUnitId());
                    mapBundle.putDouble("value", sum);
                    mapBundle.putString("currency", "USD");
                    GlDataManager.firebase.eventTracking("ad_impression", mapBundle);
                    GlDataManager.firebase.eventTracking("Total_Ads_Revenue_001", mapBundle);
                    ConfigManager.getInstance().putString2("J_Revenue_Cache", "0.0");
                } else {
                    ConfigManager.getInstance().putString2("J_Revenue_Cache", String.valueOf(sum));
                }
                // This event carries the single impression's revenue, not the accumulated sum, and
                // is sent whether or not the sum reached the threshold.
                if(ConfigManager.getInstance().getInstallDays() < 7){
                    Bundle mapBundle2 = new Bundle();
                    mapBundle2.putString("ad_platform", "appLovin");
                    mapBundle2.putString("ad_source", ad.getNetworkName());
                    mapBundle2.putString("ad_format", "rewardAd");
                    mapBundle2.putString("ad_unit_name", ad.getAdUnitId());
                    mapBundle2.putDouble("value", revenue);
                    mapBundle2.putString("currency", "USD");
                    GlDataManager.firebase.eventTracking("ad_impression_all", mapBundle2);
                }
            }
        } catch (Exception e) {
            // Exceptions are reported under a fixed tag and do not reach the SDK callback.
            AdEventReporter.reportListenerCatch("firebase_upload_error", e.getMessage(), "4003");
        }
    }

}
