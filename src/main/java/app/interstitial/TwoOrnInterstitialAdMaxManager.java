/*
 * Manages one AppLovin MAX interstitial unit as a process-wide singleton. load picks the unit id
 * from the experiment group and applies a floor or ceiling price chosen by long chains of
 * experiment switches. It then registers this object as the SDK listener and starts the request
 * under a 65-second timeout. The SDK callbacks update shared counters such as continueFailNum,
 * continueSuccessNum, retryAttempt, isLoadByRetryAttempt and clicked, send reports, and after a
 * failure may post a delayed retry on the main-thread Handler that calls load again. The floor
 * rules read and clear those same fields, so each rule depends on how the previous callback left
 * them. showInterstitial shows a ready ad or reports why none is ready; load must run first,
 * because showing and getAdUnitId read the settings and SDK object that load stores.
 */
package app.interstitial;

import ads.floor.DictFloorPrice;
import ads.floor.MaxEcpmTracker;
import ads.floor.LastEcpmPriceProvider;
import com.zaldetec.juggle.common.utils.PoUtils;
import ads.floor.AdFloorPriceHelper2;
import ads.floor.AdPriceCorridor;
import ads.floor.FloorCorridorHelper;
import ads.floor.FloorPriceCalculator;
import ads.floor.FloorPriceCalculator2;
import ads.floor.FloorPriceHelper;
import ads.floor.MediaSourcePrice;
import ads.floor.PriceCallback;
import ads.floor.PriceCorridorHelper;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxErrorCode;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.zaldetec.juggle.ad.almax.base.AdRevenueCallback;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.CorridorConfig;
import com.zaldetec.juggle.common.utils.StringUtils;
import org.json.JSONObject;

import ad.callback.AdLoadCallback;
import ad.dispatch.AdController;
import ad.events.AdEventReporter;
import ad.model.AdSdkSettings;
import app.ads.util.RemoteFlags;
import funnel.FunnelTracker;
import ads.factor.AdFailFactor;
import ads.floor.AdFloorStats;
import ads.floor.AdFloorPrice;
import floor.AdPriceCalculator;
import ads.floor.FloorPriceBy85014;
import ads.floor.FloorPriceCalc;
import ads.floor.FloorPriceCalc2;
import ads.floor.FloorPriceCalculator4;
import ads.floor.PriceFloorSetter;
import ads.floor.PriceProvider;
import ad.state.DynamicConfigReporter;
import com.applovin.mediation.MaxError;
import com.zaldetec.juggle.ad.almax.base.AdMarker;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.AdScopeUtil;
import com.zaldetec.juggle.common.utils.ConfigManager;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.zaldetec.juggle.datareport.core.api.PeDataSDKEvent;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import ads.floor.CountryFactor;
import ads.floor.DictPriceCorridorSetter;
import ads.floor.EcpmPriceTable;
import ads.floor.EcpmThresholdHelper;
import ad.config.ExtraEcpmThresholdHelper;
import ad.state.DynamicAdunitConfig;
import app.ecpm.InsertAdEcpmTracker;
import android.text.TextUtils;
import ads.floor.FloorPriceDict2;
import ads.floor.FloorPriceSetter2;
import ads.floor.ThresholdFloorPrice;
import android.os.Bundle;
import ads.floor.AdFloorPriceDict;
import ads.floor.AdLevelResolver;
import ads.floor.AdUnitFloorDict;
import ads.floor.FloorPriceDict5;
import ads.floor.InstallHourFloorPrice;
import ads.floor.MediaSourceFloor;
import ads.floor.MediaSourceFloorConfig;
import ads.floor.MediaSourceFloorPrice;
import ad.events.CreativeIdHelper;
import com.zaldetec.juggle.common.utils.ShowCountRecorder;
import static app.ads.util.ExperimentFlags.*;
import ad.config.AutoRetryAdUnitIdsHelper;
import ad.events.AdConfigPrefs;
import ad.state.DynamicConfigFlags;
import ads.floor.AdFloorPrice2;
import ads.floor.AdFloorPrice3;
import ads.floor.AdFloorPriceCalculator;
import ads.floor.AdFloorPriceCalculator2;
import ads.floor.AdFloorPriceUpdater;
import ads.floor.AdLoadCounter;
import ads.floor.AdLoadPricing;
import ads.floor.AdPlacementRules;
import ads.floor.CorridorFloorPrice;
import ads.floor.PriceCorridor;
import ads.floor.FailFactorFloorSetter;
import ads.floor.FloorPriceApplier;
import ads.floor.FloorPriceDict;
import ads.floor.FloorPriceDict3;
import ads.floor.FloorPriceDict4;
import ads.floor.FloorPriceManager;
import ads.floor.FloorPriceSetter;
import ads.floor.FloorPriceSetter3;
import ads.floor.FloorPriceSetter4;
import ads.floor.FloorPriceSetter5;
import ads.floor.FloorPriceSetter6;
import ads.floor.FloorPriceUpdater;
import ads.floor.FloorPriceUpdater2;
import ads.floor.PriceCorridorUpdater;
import ads.floor.PriceCorridors2;
import ads.floor.LegacyFloorPriceSetter;
import ads.floor.LegacyPriceCorridorSetter;
import ads.floor.PriceCorridor2;
import ads.floor.PriceCorridorHelper2;
import ads.floor.PriceCorridorHelper3;
import ads.floor.PriceCorridorSetter3;
import ads.floor.PriceCorridorSetter4;
import ads.floor.PriceCorridorSetter5;
import ads.floor.PriceCorridorSetter6;
import ads.floor.PriceCorridors;
import ads.floor.PriceCorridors3;
import ads.floor.PriceCorridorSetter2;
import ads.floor.FloorPriceManager2;
import app.ads.util.ExperimentFlags.FeatureSwitchChecks;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.zaldetec.juggle.common.utils.AbtestConfig;
import com.zaldetec.juggle.common.utils.CorridorOneConfig;
import com.zaldetec.juggle.common.utils.CorridorTwoConfig;
import java.util.UUID;
import org.json.JSONException;
import ads.floor.AdCutStats;
import ads.floor.AdShowGate;
import app.ads.log.AdInfoLogger;
import app.ads.util.ExperimentFlags;
import android.os.SystemClock;
import java.util.concurrent.TimeUnit;
import androidx.annotation.NonNull;
import java.util.HashMap;
import java.util.Map;

/**
 * Receives load, display, revenue and creative-id callbacks on one object, because load registers
 * this instance for all three SDK listener slots. The private constructor makes getInstance the
 * only way to reach it, so every caller shares the fields below.
 */
public class TwoOrnInterstitialAdMaxManager implements
        MaxAdListener, MaxAdRevenueListener, AdMarker, MaxAdReviewListener {

    private static final String TAG = "j";
    private volatile long loadStartTime2;
    /**
     * Elapsed-realtime stamp taken just before showAd. onAdDisplayFailed subtracts it to report
     * how long the failed show ran, and AdShowGate uses that duration to decide on a fallback ad.
     */
    private volatile long lastShowTime;
    /**
     * Number of automatic retries in the current run of failures. onAdLoadFailed raises it before
     * posting a retry and stops at the switch-dependent cap of 1, 2, 3 or 5. onAdLoaded sets it to
     * 0, and fresh loads, clicks and the no-fill limit reset it as well. Several floor rules step
     * their price by it, for example attempt 1 keeps the last floor while attempts 2 to 5 multiply
     * it by a factor.
     */
    private volatile int retryAttempt = 0;
    /**
     * Retry step for the last-eCPM rules under isFs78020, isFs77040, isFs77041 and isFs77042.
     * onAdLoadFailed raises it when a retry follows a last-eCPM load, and the corridor helpers
     * receive it to step the price. onAdLoaded resets it to 0, except under isFs77040, where every
     * success raises it instead.
     */
    private volatile int adCount = 0;
    /**
     * Activity from the latest load or show. Retries, refills and SDK settings lookups reuse it,
     * and retryLoad and reloadAd do nothing while it is null.
     */
    public Activity activity = null;
    /**
     * Consecutive NO_FILL failures. Any other error code or a successful load sets it back to 0.
     * The no-fill throttle in load and onAdLoadFailed compares it with 3, or with 5 for
     * high-priority groups and retry-count-1 configs.
     */
    private int attemptCount = 0;
    /**
     * Wall-clock time when the no-fill limit was reached. load refuses requests for 30 minutes
     * after it, or 600 seconds for high-priority groups. At 0 the elapsed time is huge, so only
     * attemptCount can block. Each load that reaches the request stage sets it back to 0.
     */
    private long lastNoFillTime = 0;
    /**
     * Delayed retry posted on mainHandler by onAdLoadFailed; non-null means a retry is waiting.
     * load, the not-ready branch of showInterstitial and a move to the background remove it, so an
     * old retry cannot fire on top of a newer request. The runnable clears it when it runs.
     */
    private Runnable pendingTask = null;
    private Runnable timeoutRunnable = null;
    /**
     * True from the moment load starts a request until onAdLoaded, onAdLoadFailed, the 65-second
     * timeout or the comma-separated-unit abort clears it. While true, load rejects further calls
     * with code 10031, and showInterstitial reports the state as "loading".
     */
    Boolean isLoading = false;
    /**
     * Wall-clock start of the current request, the base for load_time and for the "loading" wait
     * in show reports. Both load callbacks report first and then set it to 0.
     */
    long loadStartTime = 0;
    /**
     * Start of the latest request. Unlike loadStartTime it is kept after the request ends, so the
     * not-ready show report can measure the "default" wait from it.
     */
    long defaultStartTime = 0;
    /**
     * Set in reportAdShowStart when an ad is displayed. reportAdShowEnd computes show_time from it
     * and then sets it back to 0.
     */
    long firstRequestTime = 0;
    /**
     * Holds time, not price. load stores the wall-clock start here. onAdLoaded replaces it with
     * the elapsed load milliseconds, but only when a load listener is set. showInterstitial passes
     * it to reportInterstitialPlan2Ready.
     */
    long ecpmFloor = 0;
    /**
     * Message of the last load failure. The not-ready show report sends it as s_ad_msg, and
     * getLoadKey reads the matching code.
     */
    String loadErrorMessage = "";
    int loadErrorCode = 0;
    /**
     * Consecutive failures whose message contains the fixed host string checked in onAdLoadFailed.
     * Any other failure or a success resets it. It only feeds the s_ad_load_fail_num_test report
     * field.
     */
    private int failToMaxCount = 0;
    /**
     * Unit id chosen in load. getAdUnitId returns it only for groups where
     * AdController.isFlagEnabled holds; every other group keeps its id in
     * currentAd.interstitialConfig.loadInfo.name.
     */
    public volatile String adUnitId = "";
    /**
     * Latest floor applied through setPriceCorridors, 0 after resetPriceCorridors, or the server
     * floor fetched by applyFloorPrice and onAdLoadFailed. The load reports send it through
     * putCorridorCeil.
     */
    private volatile double floorPrice = 0;
    /**
     * Makes applyFloorPrice fetch floor1 only on its first run. Nothing in this class sets it back
     * to false, so later loads reuse floorPrice unless onAdLoadFailed replaces it with floor2.
     */
    private boolean hasFetchedFloorPrice = false;

    /**
     * Object most recently returned by buildAdInfo. getRevenue, getNetworkName and the show
     * reports read it, so their values describe the last ad that raised any callback.
     */
    AdSdkSettings adInfo;
    /**
     * Settings passed by the caller to load or showInterstitial. Non-flag groups read and write
     * the active unit id through its loadInfo.name, and the failure and show reports take network,
     * placement and response id from it.
     */
    public AdSdkSettings currentAd;
    private MaxInterstitialAd interstitialAd;
    private volatile double currentEcpm;
    /**
     * Load listener from the latest load call. reloadAd passes null, which replaces it, so load
     * callbacks skip the listener until a later load supplies one.
     */
    private AdLoadListener2 adHelper;
    /**
     * True until the first floor rule that consumes it runs. Several rules treat true as the first
     * request after start-up and then set it to false; no code in this class sets it back to true.
     */
    private boolean autoLoad = true;
    /**
     * Marks the current load as an automatic retry. The retry runnable or the immediate retry path
     * in onAdLoadFailed sets it. Floor rules read it to shrink the previous floor and then clear
     * it, and for many switches load clears it before any rule runs.
     */
    private volatile boolean isLoadByRetryAttempt = false;
    /**
     * Set to true by the retry runnable just before it reloads. Under some switches load treats a
     * call with closed still false as a fresh call from the game, resets the retry or failure
     * counters, and then sets closed to false.
     */
    private volatile boolean closed = false;
    /**
     * Set in onAdHidden before an automatic refill when isFs78018, isFs78024, isFs77044 or
     * isFs77043 holds. Their floor rules then reuse the previous factor instead of choosing a new
     * one, and they clear the mark afterwards.
     */
    private volatile boolean autoReloadEnabled = false;
    /**
     * Set by updateRetryFlag when an ad is shown while a retry ladder is running. The next load or
     * floor rule takes this as a restart: it clears the mark and resets retryAttempt or
     * continueFailNum.
     */
    private volatile boolean clicked = false;
    /**
     * Read only by applyRetryAttemptFloor. It is set on a fresh load whose history price came out
     * exactly 0 while a last eCPM exists, so the retries that follow clear the floor instead of
     * pricing from the dictionary.
     */
    private volatile boolean isLoadFinished = false;
    /**
     * Creative id delivered by onCreativeIdGenerated. The revenue report hands it to
     * CreativeIdHelper.
     */
    private String creativeId = "";
    private AdShowListener adListener;
    /**
     * Consecutive failed loads. Most switches raise it in onAdLoadFailed and zero it in
     * onAdLoaded, but some count only fresh failures or only retry failures. A click during
     * retries resets it before the next floor is computed, and many corridor helpers use it to
     * step the floor down.
     */
    private volatile int continueFailNum = 0;

    /**
     * Consecutive successful loads. Failures zero it under most switches, and the threshold and
     * statistics floor helpers receive it.
     */
    private volatile int continueSuccessNum=0;
    /**
     * 上一次落地价
     */
    public volatile double lastCorridorFloor = -1;

    /**
     * Sent in the load reports through putCorridorFloor; it starts at -1.
     */
    public volatile double lastFloorPrice = -1;

    /**
     * Its meaning depends on the switch. setPriceCorridorByEcpm and setPriceCorridorByRetry reuse
     * it as the floor factor on refills, and -1 there means the dictionary was used.
     * onAdRevenuePaid stores revenue times 1000 in it under isFs86016 and isFs81017. Under
     * isFs77045 and isFs77046 load stores the last eCPM in it.
     */
    public volatile double corridorFactor = 0;
    /**
     * Failure counts split by where the last floor came from: the dictionary or the last shown
     * eCPM. hasLastEcpm picks which one onAdLoadFailed raises and which one onAdLoaded resets, so
     * a change of source starts a new count.
     */
    private volatile int continueFailNumDict = 0;
    private volatile int continueFailNumLastEcpm = 0;
    private volatile double retryFactor = 1;

    /**
     * Static and read by applyCorridorFloor. While true, a retry keeps the full price instead of
     * multiplying it by 0.4. That method clears it on every call.
     */
    public static volatile boolean ecpmRefreshed;

    /**
     * Static record of whether the last floor came from a last shown eCPM. Failure handling uses
     * it to pick a counter and to raise adCount, and under isFs78024 an immediate retry happens
     * only while it is true.
     */
    public static volatile boolean hasLastEcpm;
    /**
     * True when a retry already applied the reduced factor. An automatic refill then applies the
     * reduction again, and the immediate retry path in onAdLoadFailed skips one retry and clears
     * it.
     */
    private volatile boolean hasLoadedEcpm = false;

    /**
     * Per-group loading rules given by setConfig. Every use goes through isEachAbTest, which also
     * requires a non-null value, so null simply turns those rules off.
     */
    private AdLoadCallback adConfig;

    private AdRevenueCallback adCallback;
    /**
     * Single PriceCallback built lazily by getCorridorListener and handed to every corridor
     * helper.
     */
    private PriceCallback adConfigHolder;

    /**
     * True after the 65-second timeout fired, until the next timer starts or the timer is
     * cancelled; getLoadKey reports it.
     */
    private boolean hasPendingLoad;


    /**
     * Bound to the main looper, so the timeout and retry runnables run on the main thread
     * whichever thread posts them.
     */
    private final Handler mainHandler;

    /**
     * Runs once, on the first getInstance call through Holder.
     */
    private TwoOrnInterstitialAdMaxManager() {

        // On a background thread without a looper, a looper is prepared for that thread; the
        // handler below is still bound to the main looper.
        if (!PoUtils.isMainThread() && Looper.myLooper() == null) {
            Looper.prepare();
        }

        mainHandler = new Handler(Looper.getMainLooper());
    }


    /**
     * Random UUID created for each request. The load-start and load-success reports carry it as
     * the load id, and it is set as a local extra parameter on the SDK object.
     */
    private String adUnitTag = "";

    int showCount = 0;
    int loadRetryNum = 0;

    int errorCount = 0;

    public int ecpmCeiling = 9999;
    /**
     * Experiment group code, read again from ConfigManager on every load. It selects unit ids,
     * floor rules, refill behaviour and retry limits.
     */
    public String abTestGroup = "n";
    /**
     * Scene id sent as ad_scene_id in the click, show-ready, show-start and show-end reports.
     */
    public String adGroup = "default";

    /**
     * Network name of the latest ad seen by buildAdInfo, used in the show-ready and show-start
     * reports.
     */
    String adNetwork = "";


    /**
     * Used under isFs77029 with a price of 4. If an ad was shown during retries, the ladder first
     * restarts at attempt 0. The helper then prices the request from retryAttempt and the given
     * price and reports the result through the shared callback.
     */
    private void reportRetryLoad(double price) {
        if (clicked) {
            clicked = false;
            retryAttempt = 0;
            if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled) {
                new StringBuilder().append("重试期间有其他广告展示，重置 adUnitId:").append(adUnitId)
                        .append(", abeach: ").append(AdConfigStore.getInstance().getBannerReqState());
            }
        }
        AdPriceCorridor.setInterPriceByRetry(getClassName(), retryAttempt, adUnitId, price, 0, getCorridorListener());
    }




    // abtest组判断
    private boolean isSpecialAbGroup() {
        // True for the listed group codes. Because && binds tighter than ||, bx4903other counts
        // only while AdController.isAdEnabled() is true, while every other code counts on its own.
        // syncRetryFlag copies the result into AdController.bannerLoaded after each display,
        // display failure and load failure.
        return StringUtils.isEqual("bx4902other", abTestGroup) ||
                StringUtils.isEqual("bx4904nous", abTestGroup) ||
                StringUtils.isEqual(abTestGroup, "bx4903other") && AdController.isAdEnabled() ||
                StringUtils.isEqual("bx4907other", abTestGroup) ||
                StringUtils.isEqual("bx4909other", abTestGroup) ||
                StringUtils.isEqual("bx4902other_bx5026", abTestGroup) ||
                StringUtils.isEqual("bx4902other_bx5027", abTestGroup) ||
                StringUtils.isEqual("bx4902other_bx5028", abTestGroup) ||
                StringUtils.isEqual("bx5102other", abTestGroup) ||
                StringUtils.isEqual(abTestGroup, "bx5202other") ||
                StringUtils.isEqual(abTestGroup, "bx5203other") ||
                StringUtils.isEqual(abTestGroup, "bx5205other") ||
                StringUtils.isEqual(abTestGroup, "bx5208other") ||
                StringUtils.isEqual(abTestGroup, "bx5209other") ||
                StringUtils.isEqual(abTestGroup, "bx5206other") ||
                StringUtils.isEqual(abTestGroup, "bx5207other") ||
                StringUtils.isEqual(abTestGroup, "bx5310other") ||
                StringUtils.isEqual(abTestGroup, "bx5311other") ||
                StringUtils.isEqual(abTestGroup, "bx5406other") ||
                StringUtils.isEqual(abTestGroup, "bx5407other") ||
                StringUtils.isEqual(abTestGroup, "bx5312other") ||
                StringUtils.isEqual(abTestGroup, "bx5313other") ||
                StringUtils.isEqual(abTestGroup, "bx5314other") ||
                StringUtils.isEqual(abTestGroup, "bx203201in") ||
                StringUtils.isEqual(abTestGroup, "bx5501other") ||
                StringUtils.isEqual(abTestGroup, "bx5502other") ||
                StringUtils.isEqual(abTestGroup, "bx5525other") ||
                StringUtils.isEqual(abTestGroup, "bx5503") ||
                StringUtils.isEqual(abTestGroup, "bx5504") ||
                StringUtils.isEqual(abTestGroup, "bx5506other") ||
                StringUtils.isEqual(abTestGroup, "bx5522other") ||
                StringUtils.isEqual(abTestGroup, "bx5701other") ||
                StringUtils.isEqual(abTestGroup, "bx5602other") ||
                StringUtils.isEqual(abTestGroup, "bx5603other") || StringUtils.isEqual(abTestGroup, "bx5604other") || StringUtils.isEqual(abTestGroup, "bx5903t3f4") || StringUtils.isEqual(abTestGroup, "bx5622other") || StringUtils.isEqual(abTestGroup, "bx5623other") || StringUtils.isEqual(abTestGroup, "bx6001other") || StringUtils.isEqual(abTestGroup, "bx6002other") || StringUtils.isEqual(abTestGroup, "bx6003other") || StringUtils.isEqual(abTestGroup, "bx6010other") || StringUtils.isEqual(abTestGroup, "bx6005other") || StringUtils.isEqual(abTestGroup, "bx6008other") || StringUtils.isEqual(abTestGroup, "bx6004other") || StringUtils.isEqual(abTestGroup, "bx6024other") || StringUtils.isEqual(abTestGroup, "bx6022other") || StringUtils.isEqual(abTestGroup, "bx6023other") || StringUtils.isEqual(abTestGroup, "bx6027other") || StringUtils.isEqual(abTestGroup, "bx6124lowecpm") || StringUtils.isEqual(abTestGroup, "bx6125lowecpm") || StringUtils.isEqual(abTestGroup, "bx6132other") || StringUtils.isEqual(abTestGroup, "bx6133other") || StringUtils.isEqual(abTestGroup, "bx5933t3f4");
    }

    /**
     * Floor from FloorPriceHelper with the given factor, applied by sign. A positive price becomes
     * the floor with no ceiling, exactly 0 clears the floor, and a negative price leaves the
     * previous floor in place. Most rules below end with the same three-way choice.
     */
    private void applyCorridorPriceW(double factor){
        double price = FloorPriceHelper.getFloorPrice(adUnitId, factor);
        if (price > 0) {
            setPriceCorridors(0, price);
        } else if (price == 0) {
            resetPriceCorridors();
        } else {
            if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled) {
                new StringBuilder().append("TwoOrnInterstitialAdMaxManager-setPriceCorridorsBy77032()   不设置设置地板价, unitId: ")
                        .append(adUnitId).append(", abeach: ").append(AdConfigStore.getInstance().getBannerReqState());
            }
        }
    }

    /**
     * Used under isFs77034 with factor 1. It follows the same sign rule as applyCorridorPriceW,
     * but the price comes from AdFloorPriceHelper2.
     */
    private void applyCorridorPriceX(double factor) {
        double price = AdFloorPriceHelper2.getFloorPrice(adUnitId, factor);
        if (price > 0) {
            setPriceCorridors(0, price);
        } else if (price == 0) {
            resetPriceCorridors();
        } else {
            if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled) {
                new StringBuilder().append("TwoOrnInterstitialAdMaxManager-setPriceCorridorsBy77034()   不设置设置地板价, unitId: ")
                        .append(adUnitId).append(", abeach: ").append(AdConfigStore.getInstance().getBannerReqState());
            }
        }
    }

    /**
     * Used under isFs77036.
     */
    private void resetCorridorAfterFailures() {
        // Once continueFailNum reaches the configured limit (5 by default), the floor is cleared
        // once and the count starts over. Otherwise the floor follows the last shown eCPM, or the
        // dictionary when no eCPM is stored.
        if (continueFailNum >= FloorCorridorHelper.getAdUnitIntConfig(adUnitId, 5)) {
            continueFailNum = 0;
            resetPriceCorridors();

            if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled) {
                new StringBuilder().append("TwoOrnInterstitialAdMaxManager-setPriceCorridorsBy77036   已经连续失败 5 次，清空地板价,adUnitId:")
                        .append(adUnitId);
            }
        } else {
            // The last interstitial eCPM stored under the priority score. Any value of 0 or below
            // counts as "no last eCPM".
            double lastEcpm = ConfigManager.getInterEcpm(String.valueOf(AdConfigStore.getInstance().getPriorityScore()));

            // On the first retry that finds a last eCPM, the ladder jumps to attempt 1 and
            // hasLastEcpm records the switch, so later retries keep counting from there.
            if (lastEcpm > 0) {
                if (isLoadByRetryAttempt) {
                    if (!hasLastEcpm) {
                        hasLastEcpm = true;
                        retryAttempt = 1;
                        if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled) {
                            new StringBuilder().append("setPriceCorridorsBy77036()   重试字典切 last ecpm， iRetryAttempt = 1,adUnitId:")
                                    .append(adUnitId);
                        }
                    }
                } else {
                    // A fresh load from the game always starts the last-eCPM ladder at attempt 0.
                    retryAttempt = 0;
                    if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled) {
                        new StringBuilder().append("setPriceCorridorsBy77036()   游戏方新load，规则重置，iRetryAttempt = 0,adUnitId:")
                                .append(adUnitId);
                    }
                }
                FloorCorridorHelper.setCorridorByLastEcpm(adUnitId, lastEcpm, retryAttempt, 2, 1, 0, 0.9, getCorridorListener());
            } else {
                // Without a positive last eCPM the dictionary supplies the floor and hasLastEcpm
                // is reset, so the next retry that finds an eCPM switches source again.
                FloorCorridorHelper.getInsertFloorPriceFromDict(adUnitId, getCorridorListener());
                hasLastEcpm = false;
                if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled) {
                    new StringBuilder().append("TwoOrnInterstitialAdMaxManager-setPriceCorridorsBy77036   last ecpm < 0, 使用字典, adUnitId:")
                            .append(adUnitId);
                }
            }
        }
    }

    /**
     * Used under isFs78014. A retry shrinks the previous floor, for example 5.0 times the default
     * retry factor 0.9 gives 4.5, and leaves the floor alone when none was set. A fresh load uses
     * the last shown eCPM times the floor factor (default 1.0), or the install-hour price when no
     * eCPM is stored.
     */
    private void setPriceCorridorsForLoad() {
        double num = -1.0;
        // The retry path clears clicked without touching retryAttempt; only a fresh load after a
        // click resets the ladder to 0.
        if(isLoadByRetryAttempt) {
            isLoadByRetryAttempt = false;
            clicked = false;
            num =  lastCorridorFloor > 0? lastCorridorFloor * CorridorConfig.getFloorFactorRetryAttempt(adUnitId, 0.9): -1.0;
            if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled) {
                new StringBuilder().append("设置地板价: ").append(num)
                        .append(", isLoadByRetryAttempt: true, lastCorridorFloor : ").append(lastCorridorFloor)
                        .append(", unitId: ").append(adUnitId).append(", abeach: ")
                        .append(AdConfigStore.getInstance().getBannerReqState());
            }
        } else {
            if(clicked) {
                clicked = false;
                retryAttempt = 0;
            }
            double lastEcpm = ConfigManager.getInterEcpm(String.valueOf(AdConfigStore.getInstance().getPriorityScore()));
            if (lastEcpm > 0) {
                num = lastEcpm * CorridorConfig.getFloorFactor(adUnitId, 1.0);
                if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled) {
                    new StringBuilder().append("设置地板价: ").append(num)
                            .append(", isLoadByRetryAttempt: false, lastEcpm: ").append(lastEcpm)
                            .append(", unitId: ").append(adUnitId).append(", abeach: ")
                            .append(AdConfigStore.getInstance().getBannerReqState());
                }
            } else {
                // With no last eCPM the install-hour price applies, defaulting to -1, which keeps
                // the current floor.
                num = MediaSourcePrice.priceByInstallHour(adUnitId, -1.0);
                if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled) {
                    new StringBuilder().append("设置地板价: ").append(num)
                            .append(", isLoadByRetryAttempt: false, unitId: ").append(adUnitId).append(", abeach: ")
                            .append(AdConfigStore.getInstance().getBannerReqState());
                }
            }

        }
        // Sign rule: positive sets the floor, 0 clears it, negative keeps the previous floor.
        if (num > 0) {
            setPriceCorridors(0, num);
        } else if(num == 0){
            resetPriceCorridors();
        } else {
            if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled) {
                new StringBuilder().append("不设置设置地板价, unitId: ").append(adUnitId)
                        .append(", abeach: ").append(AdConfigStore.getInstance().getBannerReqState());
            }
        }
    }

    /**
     * Used under isFs81008 or isFs78016. A remote extra flag picks the calculator for fresh loads,
     * in this order: 82022; 82003, or 82006 outside the test flag; 82009; 82019; and finally the
     * plain per-unit price. Every branch handles retries the same way, multiplying
     * lastCorridorFloor by the retry factor (default 0.9).
     */
    private void setPriceCorridorsByNetwork() {
        double corridorFloorPrice = -1;
        // All branches start from -1, so a retry with no floor on record leaves the current floor
        // in place.
        if(RemoteFlags.hasFsExtra82022()){
            if (isLoadByRetryAttempt) {
                isLoadByRetryAttempt = false;
                clicked = false;
                // This check accepts 0, so after a reset a retry computes 0 and clears the floor
                // again instead of leaving it.
                if (lastCorridorFloor >= 0) {
                    corridorFloorPrice = lastCorridorFloor * CorridorConfig.getFloorFactorRetryAttempt(adUnitId, 0.9);
                }
                if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled) {
                    new StringBuilder().append("设置地板价: ").append(corridorFloorPrice)
                            .append(", isLoadByRetryAttempt: true, lastCorridorFloor : ").append(lastCorridorFloor)
                            .append(", unitId: ").append(adUnitId).append(", abeach: ")
                            .append(AdConfigStore.getInstance().getBannerReqState());
                }
            } else {
                if (clicked) {
                    clicked = false;
                    retryAttempt = 0;
                }
                // A fresh load first drops any restart mark, zeroing retryAttempt if an ad was
                // shown during retries, and then takes the price from this flag's calculator.
                corridorFloorPrice = FloorPriceCalculator.getInterFloorPriceByAdUnit1By82022(getClassName(), adUnitId);
            }
        }else if (RemoteFlags.hasFsExtra82003() || (RemoteFlags.hasFsExtra82006() && !AdConfigStore.getInstance().isTestFlag())) {
            if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled) {
                new StringBuilder().append("setPriceCorridorsBy78016()   ---------->isInsertBy82003Extra,adUnit:")
                        .append(adUnitId);
            }
            if (isLoadByRetryAttempt) {
                isLoadByRetryAttempt = false;
                clicked = false;
                if(lastCorridorFloor >= 0) {
                    corridorFloorPrice = lastCorridorFloor * CorridorConfig.getFloorFactorRetryAttempt(adUnitId, 0.9);
                }
                if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled) {
                    new StringBuilder().append("设置地板价: ").append(corridorFloorPrice)
                            .append(", isLoadByRetryAttempt: true, lastCorridorFloor : ").append(lastCorridorFloor)
                            .append(", unitId: ").append(adUnitId).append(", abeach: ")
                            .append(AdConfigStore.getInstance().getBannerReqState());
                }
            } else {
                if(clicked) {
                    clicked = false;
                    retryAttempt = 0;
                }
                corridorFloorPrice = FloorPriceCalculator.getInterFloorPriceByAdUnit1By82003(getClassName(), adUnitId);
            }
        } else {
            if (RemoteFlags.hasFsExtra82009()) {
                if (isLoadByRetryAttempt) {
                    isLoadByRetryAttempt = false;
                    clicked = false;
                    if(lastCorridorFloor >= 0) {
                        corridorFloorPrice = lastCorridorFloor * CorridorConfig.getFloorFactorRetryAttempt(adUnitId, 0.9);
                    }
                    if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled) {
                        new StringBuilder().append("设置地板价: ").append(corridorFloorPrice)
                                .append(", isLoadByRetryAttempt: true, lastCorridorFloor : ").append(lastCorridorFloor)
                                .append(", unitId: ").append(adUnitId).append(", abeach: ")
                                .append(AdConfigStore.getInstance().getBannerReqState());
                    }
                } else {
                    if(clicked) {
                        clicked = false;
                        retryAttempt = 0;
                    }
                    corridorFloorPrice = FloorPriceCalculator.getInterFloorPriceByShowEcpm(getClassName(), adUnitId);
                }
            } else if(RemoteFlags.hasFsExtra82019()) {
                if (isLoadByRetryAttempt) {
                    isLoadByRetryAttempt = false;
                    clicked = false;
                    if(lastCorridorFloor >= 0) {
                        corridorFloorPrice = lastCorridorFloor * CorridorConfig.getFloorFactorRetryAttempt(adUnitId, 0.9);
                    }
                    if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled) {
                        new StringBuilder().append("设置地板价: ").append(corridorFloorPrice)
                                .append(", isLoadByRetryAttempt: true, lastCorridorFloor : ").append(lastCorridorFloor)
                                .append(", unitId: ").append(adUnitId).append(", abeach: ")
                                .append(AdConfigStore.getInstance().getBannerReqState());
                    }
                } else {
                    if(clicked) {
                        clicked = false;
                        retryAttempt = 0;
                    }
                    corridorFloorPrice = FloorPriceCalculator.getInterFloorPriceWithThreshold(getClassName(), adUnitId);
                }
            }
            else {
                if (isLoadByRetryAttempt) {
                    isLoadByRetryAttempt = false;
                    clicked = false;
                    if(lastCorridorFloor >= 0) {
                        corridorFloorPrice = lastCorridorFloor * CorridorConfig.getFloorFactorRetryAttempt(adUnitId, 0.9);
                    }
                    if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled) {
                        new StringBuilder().append("设置地板价: ").append(corridorFloorPrice)
                                .append(", isLoadByRetryAttempt: true, lastCorridorFloor : ").append(lastCorridorFloor)
                                .append(", unitId: ").append(adUnitId).append(", abeach: ")
                                .append(AdConfigStore.getInstance().getBannerReqState());
                    }
                } else {
                    if(clicked) {
                        clicked = false;
                        retryAttempt = 0;
                    }
                    corridorFloorPrice = FloorPriceCalculator.getInterFloorPriceByAdUnit(getClassName(), adUnitId);
                }
            }
        }

        if (corridorFloorPrice > 0) {
            setPriceCorridors(0, corridorFloorPrice);
        } else if(corridorFloorPrice == 0){
            resetPriceCorridors();
        } else {
            if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled) {
                new StringBuilder().append("不设置设置地板价, unitId: ").append(adUnitId)
                        .append(", abeach: ").append(AdConfigStore.getInstance().getBannerReqState());
            }
        }
    }

    /**
     * Sends the funnel event only when funnel tracking is on and an activity is known, but always
     * writes the failure log through AdEventReporter with the current unit id.
     */
    private void reportLoadFail(JSONObject adLoadCallParam, String message) {
        if(FunnelTracker.isEnabled() && activity != null){
            FunnelTracker.with(activity)
                    .event("s_funnel_sdk_inter_two_load_max_3_load_fail")
                    .param("error", message)
                    .param("adunitid", adUnitId)
                    .report();
        }
        AdEventReporter.reportInterstitialLoadFailLog(adLoadCallParam, message, adUnitId);
    }

    /**
     * Used under isFs81010 or isFs78017. Unlike the other retry rules, a retry that follows a show
     * restarts the ladder and prices from the per-unit calculator as if it were a fresh load. A
     * plain retry multiplies lastCorridorFloor by the retry factor, default 0.9.
     */
    private void setPriceCorridorsDefault() {
        double corridorFloorPrice = -1;
        if (isLoadByRetryAttempt) {
            isLoadByRetryAttempt = false;
            // The retry flag is consumed first, so even a restarted retry counts as handled.
            if(clicked) {
                clicked = false;
                retryAttempt = 0;
                if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled) {
                }
                corridorFloorPrice =  FloorPriceCalculator.getInterFloorPriceByAdUnit(getClassName(), adUnitId);
            } else {
                if(lastCorridorFloor >= 0) {
                    corridorFloorPrice = lastCorridorFloor * CorridorConfig.getFloorFactorRetryAttempt(adUnitId, 0.9);
                }
            }
        } else {
            if(clicked) {
                clicked = false;
                retryAttempt = 0;
                if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled) {
                }
            }
            corridorFloorPrice = FloorPriceCalculator.getInterFloorPriceByAdUnit(getClassName(), adUnitId);
        }
        if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled) {
            new StringBuilder().append("adUnitId: ").append(adUnitId).append(", corridorFloorPrice: ")
                    .append(corridorFloorPrice).append(", abeach: ")
                    .append(AdConfigStore.getInstance().getBannerReqState());
        }
        if (corridorFloorPrice > 0) {
            setPriceCorridors(0, corridorFloorPrice);
        } else if(corridorFloorPrice == 0){
            resetPriceCorridors();
        } else {
            if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled) {
                new StringBuilder().append("不设置设置地板价, unitId: ").append(adUnitId)
                        .append(", abeach: ").append(AdConfigStore.getInstance().getBannerReqState());
            }
        }
    }

    /**
     * Used under isFs78020 with an eCPM of 3. It chooses the last-eCPM corridor or the default
     * dictionary corridor and records the choice in hasLastEcpm, which onAdLoadFailed checks
     * before raising adCount. The retry flag is consumed only after the helper has read it.
     */
    private void reportEcpmLoad(double ecpm) {
        double lastEcpm = ConfigManager.getInterEcpm(String.valueOf(AdConfigStore.getInstance().getPriorityScore()));
        if (lastEcpm > 0) {
            hasLastEcpm = true;
            PriceCorridorHelper.setCorridorByLastEcpm(adUnitId, lastEcpm, ecpm, isLoadByRetryAttempt, adCount, getCorridorListener());
        } else {
            hasLastEcpm = false;
            PriceCorridorHelper.setCorridorByDefault( adUnitId, -1, getCorridorListener());
        }
        isLoadByRetryAttempt = false;
    }

    /**
     * Debug trace of the waterfall that filled the ad. It does nothing unless debug logging is on,
     * and a null ad is skipped.
     */
    private void logWaterfallSegment(MaxAd ad) {
        if(com.zaldetec.juggle.common.utils.AdFlags.adEnabled){
            if(ad != null) {
                String waterfallName = ad.getWaterfall().getName();
                String adUnitId = ad.getAdUnitId();
                new StringBuilder().append("segment测试使用,获取到的adunit:").append(adUnitId)
                        .append(",waterfall_name:").append(waterfallName);
            }
        }
    }

    /**
     * Used under isFs81012. The retry rule matches setPriceCorridorsForLoad: lastCorridorFloor
     * times the retry factor, or -1 when no floor was set. Fresh loads take the price from
     * FloorPriceCalculator2.
     */
    private void setPriceCorridorsByFactor() {
        double floorPrice1;
        double retryAttemptFactor;
        if(isLoadByRetryAttempt) {
            isLoadByRetryAttempt = false;
            clicked = false;
            retryAttemptFactor = CorridorConfig.getFloorFactorRetryAttempt(adUnitId, 0.9);
            floorPrice1 = lastCorridorFloor > 0? lastCorridorFloor * retryAttemptFactor : -1.0;
            if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled) {
                new StringBuilder().append("设置地板价: ").append(floorPrice1)
                        .append(", isLoadByRetryAttempt: true, retryAttemptFactor : ").append(retryAttemptFactor)
                        .append(", lastCorridorFloor : ").append(lastCorridorFloor).append(", unitId: ")
                        .append(adUnitId).append(", abeach: ").append(AdConfigStore.getInstance().getBannerReqState());
            }
        } else {
            if(clicked) {
                clicked = false;
                retryAttempt = 0;
            }
            floorPrice1 = FloorPriceCalculator2.getFloorPrice(adUnitId);
        }
        if (floorPrice1 > 0) {
            setPriceCorridors(0, floorPrice1);
        } else if (floorPrice1 == 0) {
            resetPriceCorridors();
        } else {
            if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled) {
                new StringBuilder().append("不设置设置地板价, unitId: ").append(adUnitId)
                        .append(", abeach: ").append(AdConfigStore.getInstance().getBannerReqState());
            }
        }
    }

    // 比例默认=1.0
    private volatile double ratio = 1.0;

    /**
     * Used under FeatureSwitchChecks.isFs81006. The base is the higher of the last load eCPM kept
     * for unit 2 in AdPriceCorridor and the last shown eCPM. For example, 2.0 and 1.5 give 2.0.
     */
    private void setPriceCorridorByLastEcpm() {
        double lastLoadEcpm = AdPriceCorridor.insertAdUnit2Ecpm;
        double lastShowEcpm = ConfigManager.getInterEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
        double maxEcpm = Math.max(lastShowEcpm, lastLoadEcpm);
        if (AdFlags.adEnabled) {
            new StringBuilder().append("setPriceCorridorsBy81006()   插屏 lastLoadEcpm:").append(lastLoadEcpm)
                    .append(", lastShowEcpm:").append(lastShowEcpm).append(", adUnitId:").append(adUnitId);
        }
        if (maxEcpm > 0) {
            // The floor factor defaults to 3.0, so the example above yields 6.0. A maximum of
            // exactly 0 clears the floor, and a negative maximum leaves it.
            double factor = CorridorConfig.getFloorFactor(adUnitId, 3.0);
            if (AdFlags.adEnabled) {
                new StringBuilder().append("setPriceCorridorsBy81006()   插屏 factor:").append(factor)
                        .append(",adUnitId:").append(adUnitId);
            }
            setPriceCorridors(0, maxEcpm * factor);
        } else if (maxEcpm == 0.0){
            resetPriceCorridors();
        }
    }

    /**
     * 重新加载广告
     */
    private void reloadAd() {
        // The retry runnable takes this path under isFs77024 or isFs75022OrFs75023. Passing null
        // as the load listener replaces adHelper, so later load callbacks notify no listener until
        // a load brings one. The revenue callback is kept.
        if (currentAd != null && activity != null) {
            load(activity, currentAd, null, adCallback);
            if (interstitialAd != null) {
                new StringBuilder().append("WithoutLoadListener 当前max 插屏重试广告位：").append(interstitialAd.getAdUnitId());
            }
        }
    }


    /**
     * Used under isFs81009. With a last shown eCPM, retry 1 keeps lastCorridorFloor as it is, and
     * retries 2 to 5 multiply it by the retry factor (default 0.8, so 5.0 becomes 4.0). Later
     * attempts leave the floor. Without a last eCPM every load, retry or not, is priced as fresh
     * and both marks are cleared.
     */
    private void resolveRetryFloorPrice() {
        double floorPrice;
        if (ConfigManager.getInterEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore())) > 0) {
            if (isLoadByRetryAttempt) {
                isLoadByRetryAttempt = false;
                clicked = false;
                // Attempt 1 copies lastCorridorFloor directly, so -1 (never set) leaves the floor
                // and 0 clears it.
                if (retryAttempt == 1) {
                    floorPrice = lastCorridorFloor;
                    if (AdFlags.adEnabled) {
                        new StringBuilder().append("重试次数: ").append(retryAttempt).append(", adUnitId: ")
                                .append(adUnitId).append(", isLoadByRetryAttempt: true, corridorFloorPrice: ").append(floorPrice);
                    }
                } else if (retryAttempt >= 2 && retryAttempt <= 5 && lastCorridorFloor >= 0) {
                    // Example: retryAttempt 3, lastCorridorFloor 5.0 and a configured factor of
                    // 0.8 give a floor of 4.0.
                    floorPrice = lastCorridorFloor * CorridorConfig.getFloorFactorRetryAttempt(adUnitId, 0.8);
                    if (AdFlags.adEnabled) {
                        new StringBuilder().append("重试次数: ").append(retryAttempt).append(", adUnitId: ")
                                .append(adUnitId).append(", isLoadByRetryAttempt: true, corridorFloorPrice: ").append(floorPrice);
                    }
                } else {
                    floorPrice = -1;
                }
            } else {
                if (clicked) {
                    clicked = false;
                    retryAttempt = 0;
                }
                floorPrice = FloorPriceCalculator.getInterFloorPriceByAdUnit(getClassName(), adUnitId);
            }
        } else {
            clicked = false;
            isLoadByRetryAttempt = false;
            floorPrice = FloorPriceCalculator.getInterFloorPriceByAdUnit(getClassName(), adUnitId);
        }
        if (AdFlags.adEnabled) {
            new StringBuilder().append("adUnitId: ").append(adUnitId).append(", corridorFloorPrice: ").append(floorPrice)
                    .append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
        }

        if (floorPrice > 0) {
            setPriceCorridors(0, floorPrice);
        } else if (floorPrice == 0) {
            resetPriceCorridors();
        } else {
            if (AdFlags.adEnabled) {
                new StringBuilder().append("不设置设置地板价, unitId: ").append(adUnitId)
                        .append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
            }
        }
    }

    /**
     * Sends ad_click with the network, placement and unit id of the clicked ad, the scene and the
     * advertising id. Any exception is printed and the event is dropped.
     */
    private void reportAdClick(MaxAd ad) {
        JSONObject eventValues = new JSONObject();
        try {
            eventValues.put("ad_network", ad.getNetworkName());
            eventValues.put("ad_type", "s_ad_type_insert");
            eventValues.put("ad_placement", ad.getNetworkPlacement()); // 广告网络的广告位
            eventValues.put("ad_unit_id", ad.getAdUnitId()); // 广告单元ID
            eventValues.put("ad_scene_id", adGroup); // 广告场景ID
            eventValues.put("s_ad_id", ConfigManager.getInstance().getAdId());
            GlDataManager.PrisaVan.hseventTracking("ad_click", eventValues);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }


    /**
     * Used under isFs81011. It follows the same steps as resolveRetryFloorPrice, with two
     * differences. A retry after a show restarts at attempt 0 with the calculator price. A
     * negative lastCorridorFloor yields -1 before the attempt number is checked.
     */
    private void resolveFloorPriceOnLoadStart() {
        double floorPrice;
        if (ConfigManager.getInterEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore())) > 0) {
            if (isLoadByRetryAttempt) {
                isLoadByRetryAttempt = false;
                // A show during retries turns this retry into a fresh start.
                if (clicked) {
                    clicked = false;
                    retryAttempt = 0;
                    floorPrice = FloorPriceCalculator.getInterFloorPriceByAdUnit(getClassName(), adUnitId);
                } else {
                    if (lastCorridorFloor >= 0) {
                        if (retryAttempt == 1) {
                            floorPrice = lastCorridorFloor;
                        } else if (retryAttempt >= 2 && retryAttempt <= 5) {
                            floorPrice = lastCorridorFloor * CorridorConfig.getFloorFactorRetryAttempt(adUnitId, 0.8);
                        } else {
                            floorPrice = -1.0;
                        }
                    } else {
                        floorPrice = -1.0;
                    }
                }
            } else {
                if (clicked) {
                    clicked = false;
                    retryAttempt = 0;
                }
                floorPrice = FloorPriceCalculator.getInterFloorPriceByAdUnit(getClassName(), adUnitId);
            }
        } else {
            clicked = false;
            isLoadByRetryAttempt = false;
            floorPrice = FloorPriceCalculator.getInterFloorPriceByAdUnit(getClassName(), adUnitId);
        }

        if (AdFlags.adEnabled) {
            new StringBuilder().append("adUnitId: ").append(adUnitId).append(", corridorFloorPrice: ").append(floorPrice)
                    .append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
        }

        if (floorPrice > 0) {
            setPriceCorridors(0, floorPrice);
        } else if (floorPrice == 0) {
            resetPriceCorridors();
        } else {
            if (AdFlags.adEnabled) {
                new StringBuilder().append("不设置设置地板价, unitId: ").append(adUnitId)
                        .append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
            }
        }
    }

    /**
     * 广告加载失败后上报
     *
     * @param error 错误信息
     */
    private void reportAdLoadFailed(MaxError error) {
        // Builds ad_load_end with load_status 0. Network, response id and placement come from
        // currentAd, not from an ad object. A null currentAd throws inside the try and the event
        // is dropped.
        JSONObject eventValues = new JSONObject();
        try {
            List<String> segments = ConfigManager.getInstance().getSegments();
            eventValues.put(PeDataSDKEvent.HS_AD_PLAN, PeDataSDKEvent.AD_PLAN_MAX); // 广告方案
            eventValues.put("ad_type", "s_ad_type_insert"); // 广告类型
            eventValues.put("load_status", 0);
            // load_time needs loadStartTime, which is why onAdLoadFailed calls this before zeroing
            // it.
            eventValues.put("load_time", System.currentTimeMillis() - loadStartTime);
            eventValues.put("ad_network", currentAd.interstitialId); // 广告平台
            eventValues.put("ad_response_id", currentAd.appSecret); // 竞价id
            eventValues.put("ad_unit_id", getAdUnitId()); // 广告ID
            eventValues.put("ad_placement", currentAd.rewardId); // 广告位ID
            eventValues.put(PeDataSDKEvent.HS_AD_KEYWORD, segments == null ? "n" : segments.toString());
            eventValues.put(PeDataSDKEvent.HS_AD_REQUEST_LATENCY, error.getRequestLatencyMillis());
            eventValues.put(PeDataSDKEvent.HS_AD_WATERFALL_LATENCY, error.getWaterfall() == null ? -1 : error.getWaterfall().getLatencyMillis());
            eventValues.put("ad_adunit_rprm", ConfigManager.getInstance().adSource);
            // 增加分群信息
            ConfigManager.getInstance().appendSegmentInfo(eventValues);

            AdController.putCorridorCeil(eventValues, floorPrice);
            AdController.putCorridorFloor(eventValues, lastFloorPrice);
            AdController.putAdFloorPrice(eventValues, lastCorridorFloor);
            AdController.putWaterfallNameError(eventValues, error);
            GlDataManager.PrisaVan.hseventTracking("ad_load_end", eventValues);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Used under isFs75022OrFs75023 with ratio 0.8. A retry multiplies a positive
     * lastCorridorFloor by ratio, so 5.0 becomes 4.0, and otherwise leaves the floor. A fresh load
     * asks the provider, and a null provider counts as no price.
     */
    private void applyFloorPriceFromCallback(double ratio, PriceProvider priceProvider) {
        double finalPrice = -1.0;

        if (isLoadByRetryAttempt) {
            isLoadByRetryAttempt = false;
            clicked = false;

            finalPrice = (lastCorridorFloor > 0) ? lastCorridorFloor * ratio : -1.0;

            if (AdFlags.adEnabled) {
                new StringBuilder().append("设置地板价: ").append(finalPrice)
                        .append(", isLoadByRetryAttempt: true, lastCorridorFloor : ").append(lastCorridorFloor)
                        .append(", unitId: ").append(adUnitId)
                        .append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
            }

        } else {
            if (clicked) {
                clicked = false;
                retryAttempt = 0;
            }

            // The provider receives the class name and unit id and returns the price for a fresh
            // load.
            finalPrice = (priceProvider != null)
                    ? priceProvider.getPrice(getClassName(), adUnitId)
                    : -1.0;
        }

        if (finalPrice > 0) {
            setPriceCorridors(0, finalPrice);
        } else if (finalPrice == 0) {
            resetPriceCorridors();
        } else if (AdFlags.adEnabled) {
            new StringBuilder().append("不设置设置地板价, unitId: ").append(adUnitId)
                    .append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
        }
    }


    /**
     * 广告加载完成结果数据上传
     *
     * @param ad 最大广告类
     */
    private void reportAdLoadSuccess(MaxAd ad) {
        // Builds the successful ad_load_end from the loaded ad. load_time uses loadStartTime, so
        // onAdLoaded calls this before zeroing it.
        JSONObject eventValues = new JSONObject();
        try {
            List<String> segments = ConfigManager.getInstance().getSegments();
            eventValues.put(PeDataSDKEvent.HS_AD_PLAN, PeDataSDKEvent.AD_PLAN_MAX); // 广告方案
            eventValues.put("ad_type", "s_ad_type_insert"); // 广告类型
            eventValues.put("load_status", 1); // 请求状态
            eventValues.put("load_time", System.currentTimeMillis() - loadStartTime);
            eventValues.put("ad_network", ad.getNetworkName()); // 广告平台
            eventValues.put("ad_response_id", ad.getCreativeId()); // 竞价id
            eventValues.put("ad_unit_id", ad.getAdUnitId()); // 广告ID
            eventValues.put("ad_placement", ad.getPlacement()); // 广告位ID
            eventValues.put("error_code", 0);
            // Revenue times 1000, rounded half-up to five decimals. For example, revenue
            // 0.0012345678 is sent as "1.23457".
            eventValues.put("ecpm", BigDecimal.valueOf(ad.getRevenue() * 1000).setScale(5, RoundingMode.HALF_UP).toString());
            eventValues.put(PeDataSDKEvent.HS_AD_KEYWORD, segments == null ? "n" : segments.toString());
            eventValues.put(PeDataSDKEvent.HS_AD_REQUEST_LATENCY, ad.getRequestLatencyMillis());
            eventValues.put(PeDataSDKEvent.HS_AD_WATERFALL_LATENCY, ad.getWaterfall() == null ? -1 : ad.getWaterfall().getLatencyMillis());
            eventValues.put("ad_adunit_rprm", ConfigManager.getInstance().adSource);
            // 增加分群信息
            ConfigManager.getInstance().appendSegmentInfo(eventValues);

            AdController.putCorridorCeil(eventValues, floorPrice);
            AdController.putCorridorFloor(eventValues, lastFloorPrice);
            AdController.putAdFloorPrice(eventValues, lastCorridorFloor);
            AdController.putWaterfallNameAd(eventValues, ad);
            AdController.putLoadId(eventValues, adUnitTag);
            GlDataManager.PrisaVan.hseventTracking("ad_load_end", eventValues);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Used under isFs81019 with 4 and 0.85. The retry path leaves clicked untouched. Attempt 1
     * reuses lastCorridorFloor, and attempts 2 to 5 multiply it by the retry factor whose default
     * is ratio, so 4.0 gives 3.4 at 0.85. Other attempts leave the floor.
     */
    private void resolveFloorPriceWithRatio(double interLimitAdEcpm , double ratio) {
        double floorPrice;
        if (ConfigManager.getInterEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore())) > 0) {
            if (isLoadByRetryAttempt) {
                isLoadByRetryAttempt = false;
                if (retryAttempt == 1) {
                    floorPrice = lastCorridorFloor;
                } else if (retryAttempt >= 2 && retryAttempt <= 5 && lastCorridorFloor >= 0) {
                    // A negative lastCorridorFloor gives -1 here, so the floor is kept.
                    floorPrice = lastCorridorFloor * CorridorConfig.getFloorFactorRetryAttempt(adUnitId, ratio);
                } else {
                    floorPrice = -1.0;
                }
            } else {
                floorPrice = FloorPriceCalc.getInterFloorPrice(getClassName(), adUnitId, interLimitAdEcpm);
            }
        } else {
            isLoadByRetryAttempt = false;
            floorPrice = FloorPriceCalc.getInterFloorPrice(getClassName(), adUnitId, interLimitAdEcpm);
        }

        if (AdFlags.adEnabled) {
            new StringBuilder().append("adUnitId: ").append(adUnitId).append(", corridorFloorPrice: ").append(floorPrice)
                    .append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
        }

        if (floorPrice > 0) {
            setPriceCorridors(0, floorPrice);
            return;
        }

        if (floorPrice == 0) {
            resetPriceCorridors();
            return;
        }

        if (AdFlags.adEnabled) {
            new StringBuilder().append("不设置设置地板价, unitId: ").append(adUnitId)
                    .append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
        }
    }


    /**
     * Used under isFs82025. Retries multiply lastCorridorFloor by the retry factor (default 0.9).
     * Fresh loads take the price from AdFloorStats, which load and onAdLoaded also feed with load
     * and success counts for this switch.
     */
    private void applyRetryFloorPriceByRatio() {
        double floorPrice;
        // 处理地板价逻辑
        if (isLoadByRetryAttempt) {
            isLoadByRetryAttempt = false;
            clicked = false;
            if (lastCorridorFloor >= 0) {
                floorPrice = lastCorridorFloor * CorridorConfig.getFloorFactorRetryAttempt(adUnitId, 0.9);
            } else {
                floorPrice = -1.0;
            }
            if (AdFlags.adEnabled) {
                new StringBuilder().append("设置地板价: ").append(floorPrice)
                        .append(", isLoadByRetryAttempt: true, lastCorridorFloor : ").append(lastCorridorFloor)
                        .append(", unitId: ").append(adUnitId)
                        .append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
            }
        } else {
            if (clicked) {
                clicked = false;
                retryAttempt = 0;
            }
            // After a show during retries the ladder restarts before the fresh price is read.
            floorPrice = AdFloorStats.calcInterFloorPrice(getClassName(), adUnitId);
        }
        if (floorPrice > 0) {
            setPriceCorridors(0, floorPrice);
        } else if (floorPrice == 0) {
            resetPriceCorridors();
        } else {
            if (AdFlags.adEnabled) {
                new StringBuilder().append("不设置设置地板价, unitId: ").append(adUnitId)
                        .append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
            }
        }
    }


    /**
     * 广告关闭后上报 ad_show_end
     */

    private void reportAdShowEnd() {
        // Sends ad_show_end with end_type "close" and the time since reportAdShowStart stamped
        // firstRequestTime. The stamp is zeroed only when the event was built without an
        // exception, and a null currentAd skips both.
        JSONObject eventValues = new JSONObject();
        try {
            eventValues.put("show_time", System.currentTimeMillis() - firstRequestTime);// 耗时
            eventValues.put("ad_type", "s_ad_type_insert");// 广告类型
            eventValues.put("ad_network", currentAd.interstitialId);// 广告平台
            eventValues.put("ad_placement", currentAd.rewardId); // 广告位ID
            eventValues.put("ad_unit_id", getAdUnitId()); // 广告ID
            eventValues.put("ad_scene_id", adGroup); // 广告场景ID
            eventValues.put("end_type", "close");
            GlDataManager.PrisaVan.hseventTracking("ad_show_end", eventValues);
            // 归零一下
            firstRequestTime = 0;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Used under isFs85003 with 0.9. Retries multiply lastCorridorFloor by the retry factor whose
     * default is coefficient, and leave clicked alone. Fresh loads use the show-based price from
     * FloorPriceCalculator4.
     */
    private void applyFloorPriceByCoefficient(double coefficient) {
        double finalPrice = -1.0;

        if (isLoadByRetryAttempt) {
            isLoadByRetryAttempt = false;

            if (lastCorridorFloor >= 0) {
                finalPrice = lastCorridorFloor * CorridorConfig.getFloorFactorRetryAttempt(adUnitId, coefficient);
            } else {
                finalPrice = -1.0;
            }

            if (AdFlags.adEnabled) {
                new StringBuilder().append("设置地板价: ").append(finalPrice)
                        .append(", isLoadByRetryAttempt: true, lastCorridorFloor : ").append(lastCorridorFloor)
                        .append(", unitId: ").append(adUnitId)
                        .append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
            }

        } else {
            finalPrice = FloorPriceCalculator4.getShowFloorPrice(getClassName(), adUnitId);
        }

        if (finalPrice > 0) {
            setPriceCorridors(0, finalPrice);
        } else if (finalPrice == 0) {
            resetPriceCorridors();
        } else {
            if (AdFlags.adEnabled) {
                new StringBuilder().append("不设置设置地板价, unitId: ").append(adUnitId)
                        .append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
            }
        }
    }

    /**
     * 广告展示就绪状态上报
     * 
     * @param adStatus 广告就绪状态
     */
    private void reportAdShowReady(String adStatus) {
        // is_ready is 1 only for the exact status "ready"; showInterstitial passes "load_default"
        // when nothing was ready. A null currentAd drops the event.
        JSONObject eventValues = new JSONObject();
        try {
            eventValues.put("ad_type", "s_ad_type_insert");
            eventValues.put("ad_network", adNetwork); // 广告平台
            eventValues.put("ad_placement", currentAd.rewardId); // 广告位
            eventValues.put("ad_unit_id", getAdUnitId()); // 广告ID
            eventValues.put("ad_scene_id", adGroup); // 广告场景ID
            eventValues.put("is_ready", ("ready".equals(adStatus)) ? 1 : 0); // 是否就绪
            new StringBuilder().append("clear3 admax orn inter isReady== is_ready===").append(adStatus)
                    .append(" isReady()===").append(isAdReady());
            GlDataManager.PrisaVan.hseventTracking("ad_show_ready", eventValues);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }


    /**
     * Used under isFs85006. Retries multiply lastCorridorFloor by the retry factor (default 0.9).
     * Fresh loads take the FloorPriceCalc2 price with both limits at 3.0.
     */
    private void applyFloorPriceFromLimit() {
        double finalPrice = -1.0;

        if (isLoadByRetryAttempt) {
            isLoadByRetryAttempt = false;

            if (lastCorridorFloor >= 0) {
                finalPrice = lastCorridorFloor * CorridorConfig.getFloorFactorRetryAttempt(adUnitId, 0.9);
            } else {
                finalPrice = -1.0;
            }

            if (AdFlags.adEnabled) {
                new StringBuilder().append("设置地板价: ").append(finalPrice)
                        .append(", isLoadByRetryAttempt: true, lastCorridorFloor : ").append(lastCorridorFloor)
                        .append(", unitId: ").append(adUnitId)
                        .append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
            }

        } else {
            finalPrice = FloorPriceCalc2.getInterFloorPrice(getClassName(), adUnitId, 3.0, 3.0);
        }

        if (finalPrice > 0) {
            setPriceCorridors(0, finalPrice);
        } else if (finalPrice == 0) {
            resetPriceCorridors();
        } else if (AdFlags.adEnabled) {
            new StringBuilder().append("不设置设置地板价, unitId: ").append(adUnitId)
                    .append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
        }
    }


    /**
     * 广告开始显示，上传开始事件
     */

    private void reportAdShowStart() {
        // The display time is stamped before the event is built, so reportAdShowEnd measures from
        // here even if this event fails.
        firstRequestTime = System.currentTimeMillis();
        JSONObject eventValues = new JSONObject();
        try {
            eventValues.put("ad_type", "s_ad_type_insert"); // 广告类型
            eventValues.put("ad_network", adNetwork); // 广告网络
            eventValues.put("ad_placement", currentAd.rewardId); // 广告位ID
            eventValues.put("ad_unit_id", getAdUnitId()); // 广告ID
            eventValues.put("ad_scene_id", adGroup); // 广告场景ID
            GlDataManager.PrisaVan.hseventTracking("ad_show_start", eventValues);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }


    /**
     * Despite the name, this only prices the next request, through FloorPriceBy85014. load calls
     * it under FeatureSwitchChecks.isFs85014, and showInterstitial calls it after every show
     * attempt under any switch. A fresh request restarts the ladder at 0; the retry mark is passed
     * on but not cleared here.
     */
    private void requestAdLoadWithRules() {
        if (!isLoadByRetryAttempt) {
            retryAttempt = 0;
            if (AdFlags.adEnabled) {
                new StringBuilder().append("setPriceCorridorBy81016   游戏方新load，规则重置，iRetryAttempt = 0,adUnitId:")
                        .append(adUnitId);
            }
        }

        FloorPriceBy85014.setInterFloorPrice(
                getClassName(),
                adUnitId,
                isLoadByRetryAttempt,
                retryAttempt,
                continueSuccessNum,
                3.0,
                3.0,
                3.0,
                1,
                0.9,
                0.3,
                getCorridorListener()
        );
    }


    /**
     * 广告位含特殊字符时，通知回调并上报
     */
    private void notifyShowFailed() {
        // 通过回调通知外部
        if (adHelper != null){
            // load calls this when the unit id contains a comma. The load listener gets onError,
            // and the failure goes to DynamicConfigReporter with the current settings; the show
            // listener is not involved.
            adHelper.onError(getAdUnitId(), "Interstitial advertising units have special symbols");
        }
        DynamicConfigReporter.reportInsertLoadFail(currentAd, "Interstitial advertising units have special symbols");
    }


    /**
     * 按连续失败、成功次数设置地板价
     */
    private void requestAdLoadWithLimit() {
        // Used under FeatureSwitchChecks.isFs86015. The helper receives the retry mark and both
        // the failure and success streaks, and reports its price through the shared callback.
        PriceFloorSetter.setInterFloorPrice(
                getClassName(),
                adUnitId,
                isLoadByRetryAttempt,
                continueFailNum,
                continueSuccessNum,
                3.5,
                3.0,
                3.0,
                2,
                0.9,
                10.0,
                getCorridorListener()
        );
    }


    /**
     * 设置广告地板价 setPriceCorridors()
     *
     * @param modulus 系数值
     */
    private void setFloorPriceByFactor(double modulus){
        // Used under isFs6827 with 0.7, isFs6826 with 1 and isFs6825 with 0.8. A last shown eCPM
        // of 2.0 with factor 0.7 gives a floor of 1.4. With no last eCPM nothing changes, not even
        // a reset.
        double lastShowEcpm = ConfigManager.getInterEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
        if (lastShowEcpm > 0) {
            double factor = CorridorConfig.getFloorFactor(adUnitId, modulus);
            if (AdFlags.adEnabled) {
                new StringBuilder().append("设置地板价系数: ").append(factor)
                        .append(", unitId: ").append(adUnitId).append(", abtest: ").append(abTestGroup);
            }
            setPriceCorridors(0, lastShowEcpm * factor);
        }
    }

    /**
     * 设置带失败因子地板价
     */
    private void setFloorPriceWithFailFactor(){
        // Used under isFs6803. Nothing happens without a last eCPM.
        double showEcpm = ConfigManager.getInterEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
        if (showEcpm > 0) {
            double factor = AdScopeUtil.getFloorFactor(adUnitId, 1.0);
            // The fail factor comes from AdFailFactor with a count of 5 and continueFailNum. A
            // positive factor scales the floor, for example 2.0 × 1.0 × 0.8 = 1.6; otherwise last
            // eCPM × factor is used.
            double defaultFailFactor = AdFailFactor.getDefaultFailFactor(adUnitId, 5, continueFailNum);
            new StringBuilder().append("6803设置地板价系数: ").append(factor)
                    .append(", unitId: ").append(adUnitId).append(", failFactor: ").append(defaultFailFactor)
                    .append(" continueFailNum:").append(continueFailNum);
            if (defaultFailFactor > 0){
                setPriceCorridors(0, showEcpm * factor * defaultFailFactor);
            }else {
                setPriceCorridors(0,  showEcpm * factor);
            }
        }
    }

    /**
     * 按 ecpm 设置地板价
     * 1、未展示过且开关打开时，采用单独的地板价
     * 2、其余情况采用 ecpm 乘以系数
     * @param coefficient 系数百分比
     */
    private void applyFloorPriceByEcpm(double coefficient) {
        // Used under FeatureSwitchChecks.isFs77035 with 2, isFs6822 with 0.7 and isFs6802LowEcpm
        // with 1. The result always goes to setPriceCorridors, which ignores values of 0 or below,
        // so this rule never clears a floor.
        double floorPrice;

        String unitId = String.valueOf(ConfigManager.getInstance().getPriorityScore());
        // Only a first request (nothing shown yet) with the inter switch on uses the separate
        // floor1 price; every other case multiplies the last eCPM.
        boolean isShown = ConfigManager.isInterShownFirstCheck(unitId);
        boolean isInterAd = ConfigManager.getInstance().isInterEnabled();
        double lastEcpm = ConfigManager.getInterEcpm(unitId);

        if (!isShown) {
            if (isInterAd) {
                floorPrice = AdPriceCalculator.getFloor1(adUnitId);
            } else {
                floorPrice = lastEcpm * AdPriceCalculator.getFloorFactorWithDefault(adUnitId, coefficient);
            }
        } else {
            floorPrice = lastEcpm * AdPriceCalculator.getFloorFactorWithDefault(adUnitId, coefficient);
        }

        if (AdFlags.adEnabled) {
            new StringBuilder().append("设置地板价: ").append(floorPrice)
                    .append(", lastEcpm: ").append(lastEcpm)
                    .append(", unitId: ").append(adUnitId)
                    .append(", abtest: ").append(abTestGroup);
        }

        setPriceCorridors(0, floorPrice);
    }


    /**
     * 按实验分组设置广告单元ID
     * @param unitId 广告位ID
     */
    private void setAdUnitIdByAbTest(String unitId) {
        // Mirrors getAdUnitId: flag-enabled groups keep the id in adUnitId, all others in
        // currentAd's loadInfo.name, so currentAd must be set before this runs.
        if (AdController.isFlagEnabled(abTestGroup)) {
            adUnitId = unitId;
        } else {
            currentAd.interstitialConfig.loadInfo.name = unitId;
        }
    }
    /**
     * Factor chosen on the last regular load by applyAutoLoadCorridor or applyAutoLoadCorridorV2.
     * An automatic refill multiplies the last eCPM by it instead of choosing again.
     */
    private volatile double lastLoadFloorCorridorFactor = 1;

    private void applyLastShowFloorPrice(double corridorFactor) {
        // Used under isFs6823. last eCPM × floor factor is applied only when corridor setting is
        // allowed for the priority-score key and a positive eCPM is stored; otherwise the floor
        // stays as it was.
        String scoreStr = String.valueOf(ConfigManager.getInstance().getPriorityScore());
        if (ConfigManager.isInterCorridorForUnit(scoreStr)) {
            double lastShowEcpm = ConfigManager.getInterEcpm(scoreStr);
            if (lastShowEcpm > 0) {
                // 获取上次展示ecpm * 系数
                double factor = CorridorConfig.getFloorFactor(adUnitId, corridorFactor);
                setPriceCorridors(0, lastShowEcpm * factor);
            }
        }
    }

    /**
     * 按自动加载情况设置价格地板
     */
    private void applyAutoLoadFloorPrice(double corridorFactor) {
        // Used under isFs71025 or isFs71026 with factor 1. The first call uses floor1. Later calls
        // use last eCPM × factor, or floor2 when no eCPM is stored. A negative result leaves the
        // floor unchanged.
        double newFloorPrice;
        if (autoLoad) {
            newFloorPrice = AdPriceCalculator.getFloor1WithDefault(adUnitId, -1);
        } else {
            String scoreStr = String.valueOf(ConfigManager.getInstance().getPriorityScore());
            double lastShowEcpm = ConfigManager.getInterEcpm(scoreStr);
            if (lastShowEcpm <= 0) {
                newFloorPrice = AdPriceCalculator.getFloor2WithDefault(adUnitId, -1);
            } else {
                newFloorPrice = CorridorConfig.getFloorFactor(adUnitId, corridorFactor) * lastShowEcpm;
            }
        }
        if (newFloorPrice > 0) {
            setPriceCorridors(0, newFloorPrice);
        } else if (newFloorPrice == 0) {
            resetPriceCorridors();
        }
        autoLoad = false;
    }

    /**
     * 展示过时按上次展示ecpm的档位价设置地板价，否则使用配置的地板价
     */
    private void applyHighPriceFloor() {
        // Used under isFs71008. After a show, the floor is looked up in the secondary price table
        // for the last eCPM; before any show floor1 is used. A negative price leaves the floor and
        // 0 clears it.
        String scoreStr = String.valueOf(ConfigManager.getInstance().getPriorityScore());
        boolean hasShow = ConfigManager.isInterShown(scoreStr);
        double lastShowEcpm = -1;
        double fLoorPrice;
        if (hasShow) {
            lastShowEcpm = ConfigManager.getInterEcpm(scoreStr);
            fLoorPrice = EcpmPriceTable.getPriceFromSecondary(lastShowEcpm, "type_high_price_aduint");
        } else {
            fLoorPrice = AdPriceCalculator.getFloor1WithDefault(adUnitId, -1);
        }
        if (AdFlags.adEnabled) {
            new StringBuilder().append("设置地板价: ").append(fLoorPrice)
                    .append(", hasShow: ").append(hasShow)
                    .append(", lastEcpm: ").append(lastShowEcpm)
                    .append(", unitId: ").append(adUnitId)
                    .append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
        }
        if (fLoorPrice > 0) {
            setPriceCorridors(0, fLoorPrice);
        } else if (fLoorPrice == 0) {
            resetPriceCorridors();
        }
    }

    private void applyMemoryFloorPrice() {
        // Used under isFs72003. With a last eCPM, the country factor serves as the default floor
        // factor, so 2.0 with a default of 0.5 gives 1.0. Without one, floor1 applies by the usual
        // sign rule.
        String scoreStr = String.valueOf(ConfigManager.getInstance().getPriorityScore());
        double lastShowEcpm = ConfigManager.getInterEcpm(scoreStr);
        if (lastShowEcpm > 0) {
            double countryFactor = CountryFactor.getCountryFactor();
            // 获取上次展示ecpm * 系数
            double factor = CorridorConfig.getFloorFactor(adUnitId, countryFactor);
            setPriceCorridors(0, lastShowEcpm * factor);
        } else {
            double newFloorPrice;
            newFloorPrice = AdPriceCalculator.getFloor1WithDefault(adUnitId, -1);
            if (newFloorPrice > 0) {
                setPriceCorridors(0, newFloorPrice);
            } else if (newFloorPrice == 0) {
                resetPriceCorridors();
            }
        }
    }

    /**
     * 若上次展示ecpm有值，则设置地板价为 上次展示ecpm * 系数
     * 若上次展示ecpm无值，则不设置地板价
     */
    private void applyLastEcpmFloorPrice(double corridorFactor) {
        // Used under isFs71027, isFs71003Alt and isFs6824 with factor 1, and under
        // isFs71002OrFs71103 with 0.7. With no positive stored eCPM the floor is left alone.
        String scoreStr = String.valueOf(ConfigManager.getInstance().getPriorityScore());
        if (!TextUtils.isEmpty(scoreStr)) {
            double lastShowEcpm = ConfigManager.getInterEcpm(scoreStr);
            if (lastShowEcpm > 0) {
                // 获取上次展示ecpm * 系数
                double factor = CorridorConfig.getFloorFactor(adUnitId, corridorFactor);
                setPriceCorridors(0, lastShowEcpm * factor);
            }
        }
    }

    /**
     * 72022：
     * 若当天看过广告，首次拉取按本session最大ecpm * 系数设置地板价，非首次按上次展示ecpm设置
     * 若当天没有看过广告，首次拉取按前一天最大ecpm * 系数设置地板价，非首次按上次展示ecpm设置
     */
    private void applySessionPriceCorridor(double corridorFactor, int failNum, double maxEcpmScale) {
        // Used under isFs72022 with factor 1, fail count 5 and scale 0.5. Only the first call,
        // while autoLoad is true, uses a session or previous-day maximum. Later calls go through
        // applyFailureFactorFloor, which clears the floor when no last eCPM exists.
        double insertLastSessionMaxEcpm;
        if (InsertAdEcpmTracker.hasShowedToday()) {// 当天看过广告
            if (autoLoad) {
                insertLastSessionMaxEcpm = InsertAdEcpmTracker.getLastSessionMaxEcpm();
                if (insertLastSessionMaxEcpm > 0) {
                    double factor = AdScopeUtil.getFloorFactor(adUnitId, corridorFactor);
                    setPriceCorridors(0, insertLastSessionMaxEcpm * factor);
                }
            } else {
                applyFailureFactorFloor(corridorFactor, failNum);
            }
        } else {  // 未看过广告
            if (autoLoad) {
                insertLastSessionMaxEcpm = InsertAdEcpmTracker.getLastDayMaxEcpm();
                if (insertLastSessionMaxEcpm > 0) {
                    // maxEcpmScale scales the previous-day maximum on top of the floor factor. Example:
                    // 0.5 * 10 * 0.8 = 4.
                    setPriceCorridors(0, maxEcpmScale * insertLastSessionMaxEcpm * AdScopeUtil.getFloorFactor(adUnitId, corridorFactor));
                }
            } else {
                applyFailureFactorFloor(corridorFactor, failNum);
            }
        }
        autoLoad = false;
    }

    /**
     * 72005：
     * 若上次展示ecpm有值，则设置地板价为 上次展示ecpm * 系数x*y（x为地板价系数，y为失败系数，y不大于0时只乘x）
     */
    private void applyFailurePriceCorridor(double corridorFactor, int failNum) {
        // Used under isFs72005 with 1 and 5. For example, last eCPM 2.0, factor 1.0 and fail
        // factor 0.6 give 1.2, and a fail factor of 0 or less drops out. Without a last eCPM the
        // floor stays as it was.
        String scoreStr = String.valueOf(ConfigManager.getInstance().getPriorityScore());
        double lastShowEcpm = ConfigManager.getInterEcpm(scoreStr);
        if (lastShowEcpm > 0) {
            double factor = AdScopeUtil.getFloorFactor(adUnitId, corridorFactor);
            double failFactor = AdFailFactor.getFailFactorBy72005(adUnitId, failNum, continueFailNum);
            if (failFactor > 0) {
                setPriceCorridors(0, lastShowEcpm * factor * failFactor);
            } else {
                setPriceCorridors(0, lastShowEcpm * factor);
            }
        }
    }

    private void applyMemorySizeFloorPrice() {
        // Used under isFs72029. Without a last eCPM the floor is kept.
        String scoreStr = String.valueOf(ConfigManager.getInstance().getPriorityScore());
        double lastShowEcpm = ConfigManager.getInterEcpm(scoreStr);
        double newFloorPrice;
        if (lastShowEcpm > 0) {
            double factor = 0;
            // This local is ConfigManager's value, not this class's timestamp field. It picks
            // which factor getter and default apply; for example, a value of 6 uses
            // getFloorFactor2 with default 0.8, so a last eCPM of 3.0 gives 2.4.
            final double ecpmFloor = ConfigManager.getInstance().ecpmFloor;
            if (AdFlags.adEnabled) { // ecpmFloor 为内存大小
            }
            if (ecpmFloor > 0 && ecpmFloor < 4) {// （0,4）的系数为0.5
                factor = CorridorConfig.getFloorFactor(adUnitId, 0.5);
            } else if (ecpmFloor >= 4 && ecpmFloor < 8) {// [4,8）  系数为0.8
                factor = CorridorConfig.getFloorFactor2(adUnitId, 0.8);
            } else if (ecpmFloor >= 8) { //[8,+∞）  系数为1.0
                factor = CorridorConfig.getFloorFactor3(adUnitId, 1.0);
            } else {  //其余情况系数为0.5
                factor = CorridorConfig.getFloorFactor(adUnitId, 0.5);
            }
            // 获取上次展示ecpm * 系数
            newFloorPrice = lastShowEcpm * factor;
            if (AdFlags.adEnabled) {
                new StringBuilder().append("设置地板价: ").append(newFloorPrice)
                        .append(", floorFactor: ").append(factor)
                        .append(", lastEcpm: ").append(lastShowEcpm)
                        .append(", unitId: ").append(adUnitId)
                        .append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
            }
        } else {
            newFloorPrice = -1;
        }
        if (newFloorPrice > 0) {
            setPriceCorridors(0, newFloorPrice);
        } else if (newFloorPrice == 0) {
            resetPriceCorridors();
        } else {
            if (AdFlags.adEnabled) {
                new StringBuilder().append("不设置地板价, unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
            }
        }
    }

    /**
     * 上次展示ecpm有值时按 上次展示ecpm * 系数 * 失败系数 设置地板价，否则重置地板价
     */
    private void applyFailureFactorFloor(double corridorFactor, int failNum) {
        // Shared by applySessionPriceCorridor and applySessionCorridorV2 after their first call.
        // Unlike applyFailurePriceCorridor, it clears the floor when no last eCPM is stored.
        String scoreStr = String.valueOf(ConfigManager.getInstance().getPriorityScore());
        double lastShowEcpm = ConfigManager.getInterEcpm(scoreStr);
        if (lastShowEcpm > 0) {
            double factor = AdScopeUtil.getFloorFactor(adUnitId, corridorFactor);
            double failFactor = AdFailFactor.getFailFactorBy72005(adUnitId, failNum, continueFailNum);
            new StringBuilder().append("72022设置地板价系数: ").append(factor)
                    .append(", unitId: ").append(adUnitId)
                    .append(", failFactor: ").append(failFactor)
                    .append(" continueFailNum:").append(continueFailNum);
            if (failFactor > 0) {
                setPriceCorridors(0, lastShowEcpm * factor * failFactor);
            } else {
                setPriceCorridors(0, lastShowEcpm * factor);
            }
        } else {
            resetPriceCorridors();
        }
    }

    /**
     * 72122：
     * 若当天看过广告，则根据上次展示ecpm设置地板价
     * 若当天没有看过广告，首次拉取按前一天最大ecpm * 系数设置地板价，非首次按上次展示ecpm设置
     */
    private void applySessionCorridorV2(double corridorFactor, int failNum, double maxEcpmScale) {
        // Used under isFs72122 with 1, 5 and 0.5. Once an ad has been shown today, every call goes
        // through applyFailureFactorFloor. Otherwise the first call uses 0.5 × previous-day
        // maximum × factor, for example 0.5 × 8.0 × 1.0 = 4.0.
        double insertLastDayMaxEcpm;

        if (InsertAdEcpmTracker.hasShowedToday()) {
            applyFailureFactorFloor(corridorFactor, failNum);
        } else {
            if (autoLoad) {
                insertLastDayMaxEcpm = InsertAdEcpmTracker.getLastDayMaxEcpm();
                if (insertLastDayMaxEcpm > 0) {
                    setPriceCorridors(0, maxEcpmScale * insertLastDayMaxEcpm * AdScopeUtil.getFloorFactor(adUnitId, corridorFactor));
                }
            } else {
                applyFailureFactorFloor(corridorFactor, failNum);
            }
        }
        autoLoad = false;
    }

    /**
     * Used for groups allowed by isBx6524Allowed, isBx9958jkcAllowed and isBx9958euAllowed. It
     * reads a cached last eCPM and a permission flag stored per experiment group. The floor is set
     * only when both allow it and StringUtils.contains(adUnitId, part 2 of the server unit list)
     * holds; otherwise nothing changes.
     */
    private void applyInterstitialCorridorFromLastShow() {
        // 有展示过, 且有缓存ecpm
        double lastEcpm = ConfigManager.getInstance().getMmkv().decodeDouble("inter_has_show_last_ecpm_" + abTestGroup);
        // 是否设置地板价系数
        boolean canSetCorridorInter = ConfigManager.getInstance().getBooleanConfig("inter_has_show_can_set_corridor_" + abTestGroup, false);
        if (AdFlags.adEnabled) {
            new StringBuilder().append("是否设置地板价系数canSetCorridorInter:").append(canSetCorridorInter)
                    .append(",lastEcpm= ").append(lastEcpm)
                    .append(", unitId: ").append(adUnitId)
                    .append(", abtest: ").append(abTestGroup);
        }
        // 设置地板价系数
        if (canSetCorridorInter && lastEcpm > 0) {
            String serverInterstitialAdunitIds = AdController.getSplitPart(DynamicAdunitConfig.getServerInterstitialAdunitIds(), ",", 2);
            if (!TextUtils.isEmpty(serverInterstitialAdunitIds)) {
                if (StringUtils.contains(adUnitId, serverInterstitialAdunitIds)) {
                    double corridorFactor = CorridorConfig.getFloorFactor(adUnitId, 1.0);
                    new StringBuilder().append("设置地板价系数: ").append(corridorFactor)
                            .append(", unitId: ").append(adUnitId)
                            .append(", abtest: ").append(abTestGroup);
                    setPriceCorridors(0, lastEcpm * corridorFactor);
                }
            }
        }
    }

    /**
     * 上次展示ecpm有值时：
     * 1. 关闭后自动补位且上次系数大于0，以 lastEcpm * 上次系数 作为地板价，使用过其他系数时再 * 0.6
     * 2. 否则按阈值开关及ecpm阈值选取系数，lastEcpm * 系数 作为地板价，失败重试时再 * 0.6
     * 上次展示ecpm无值时，取配置的地板价，失败重试时再 * 0.6
     */
    private void applyAutoLoadCorridor(double corridorFactor, double belowThresholdFactor) {
        // Used under isFs77043 with 1.5 and 0. Example: on an automatic refill with last eCPM 2.0
        // and stored factor 1.5 the floor is 3.0, or 1.8 when the previous load was a reduced
        // retry. The dictionary price defaults to -1, and -1 × 0.6 stays negative, so the floor is
        // kept. Both marks are consumed at the end.
        String scoreStr = String.valueOf(ConfigManager.getInstance().getPriorityScore());
        double lastEcpm = ConfigManager.getInterEcpm(scoreStr);
        double floorPrice;
        if (lastEcpm > 0) {
            if (AdFlags.adEnabled) {
                new StringBuilder().append("adUnitId: ").append(adUnitId)
                        .append(",lastEcpm : ").append(lastEcpm)
                        .append(",isLoadByRetryAttempt:").append(isLoadByRetryAttempt)
                        .append(",isLoadByCloseAutoLoad:").append(autoReloadEnabled)
                        .append(",lastLoadFloorCorridorFactor:").append(lastLoadFloorCorridorFactor)
                        .append(",isUseOtherCorridorFactor:").append(hasLoadedEcpm);
            }
            // A refill with a positive stored factor skips the threshold logic entirely.
            if (autoReloadEnabled && lastLoadFloorCorridorFactor > 0) {
                floorPrice = lastEcpm * lastLoadFloorCorridorFactor;
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("adUnitId: ").append(adUnitId)
                            .append(" 自动补位需要直接 * ").append(lastLoadFloorCorridorFactor).append("系数");
                }
                if (hasLoadedEcpm) {
                    floorPrice *= 0.6;
                    if (AdFlags.adEnabled) {
                        new StringBuilder().append("adUnitId: ").append(adUnitId)
                                .append(" 自动补位需要额外 * 0.6 ");
                    }
                }
            } else {
                // With the threshold open, a last eCPM at or above the time-based threshold takes
                // the regular factor and a lower one takes getFloorFactor2 with
                // belowThresholdFactor. The chosen factor is stored for the next refill.
                if (ExtraEcpmThresholdHelper.isInterstitialThresholdOpen()) {//阈值开关开
                    double ecpmThreshold = EcpmThresholdHelper.getInterEcpmThresholdByTime(-1);
                    if (AdFlags.adEnabled) {
                        new StringBuilder().append("adUnitId: ").append(adUnitId)
                                .append(" ecpmThreshold: ").append(ecpmThreshold);
                    }
                    if (lastEcpm >= ecpmThreshold) {//高ecpm
                        lastLoadFloorCorridorFactor = AdScopeUtil.getFloorFactor(adUnitId, corridorFactor);
                        floorPrice = lastEcpm * lastLoadFloorCorridorFactor;
                    } else {//低ecpm
                        lastLoadFloorCorridorFactor = AdScopeUtil.getFloorFactor2(adUnitId, belowThresholdFactor);
                        floorPrice = lastEcpm * lastLoadFloorCorridorFactor;
                    }
                } else {//阈值开关关
                    lastLoadFloorCorridorFactor = AdScopeUtil.getFloorFactor(adUnitId, corridorFactor);
                    floorPrice = lastEcpm * lastLoadFloorCorridorFactor;
                }
                //失败重试 额外*0.6
                if (isLoadByRetryAttempt) {
                    hasLoadedEcpm = true;
                    floorPrice *= 0.6;
                } else {
                    hasLoadedEcpm = false;
                }
            }
        } else {
            // Without a last eCPM the dictionary price is used; a retry still multiplies it by 0.6
            // and sets hasLoadedEcpm.
            floorPrice = DictPriceCorridorSetter.getDictFloorPrice(adUnitId, -1);
            if (isLoadByRetryAttempt) {
                hasLoadedEcpm = true;
                floorPrice *= 0.6;
            } else {
                hasLoadedEcpm = false;
            }

        }
        if (floorPrice > 0) {
            setPriceCorridors(0, floorPrice);
        } else if (floorPrice == 0) {
            resetPriceCorridors();
        } else {
            if (AdFlags.adEnabled) {
                new StringBuilder().append("TwoOrnInterstitialAdMaxManager 不设置设置地板价, unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
            }
        }
        isLoadByRetryAttempt = false;
        autoReloadEnabled = false;
    }

    private void applyCorridorForAbTest(String abTestGroup) {
        // Used when the each-group config enables corridors, with the banner request state as the
        // key. It follows the same steps as applyInterstitialCorridorFromLastShow, but the cache
        // keys use the given string instead of the field.
        double onceEcpm = ConfigManager.getInstance().getMmkv().decodeDouble("inter_has_show_last_ecpm_" + abTestGroup);
        boolean isOnceShowV2 = ConfigManager.getInstance().getBooleanConfig("inter_has_show_can_set_corridor_" + abTestGroup, false);
        if (AdFlags.adEnabled) {
            new StringBuilder().append("是否设置地板价系数canSetCorridorInter:").append(isOnceShowV2)
                    .append(",lastEcpm= ").append(onceEcpm)
                    .append(", unitId: ").append(adUnitId)
                    .append(", abtest: ").append(abTestGroup);
        }
        if (isOnceShowV2 && onceEcpm > 0) {
            String scoreStr = AdController.getSplitPart(DynamicAdunitConfig.getServerInterstitialAdunitIds(), ",", 2);
            if (!TextUtils.isEmpty(scoreStr)) {
                if (StringUtils.contains(adUnitId, scoreStr)) {
                    double corridorFactorV2 = CorridorConfig.getFloorFactor(adUnitId, 1.0);
                    new StringBuilder().append("设置地板价系数: ").append(corridorFactorV2)
                            .append(", unitId: ").append(adUnitId)
                            .append(", abtest: ").append(abTestGroup);
                    setPriceCorridors(0, onceEcpm * corridorFactorV2);
                }
            }
        }
    }

    private void applyAutoLoadCorridorV2(double corridorFactorV2, double period) {
        // Used under isFs77044 with the install-hour factor and 0. The flow matches
        // applyAutoLoadCorridor, except that the high-eCPM and no-threshold factors come from
        // LastEcpmPriceProvider and the low-eCPM factor from AdScopeUtil.getFloorFactor with
        // period as its default.
        String scoreStr = String.valueOf(ConfigManager.getInstance().getPriorityScore());
        double lastEcpmV2 = ConfigManager.getInterEcpm(scoreStr);
        double floorPrice;
        if (lastEcpmV2 > 0) {
            if (AdFlags.adEnabled) {
                new StringBuilder().append("adUnitId: ").append(adUnitId)
                        .append(",lastEcpm : ").append(lastEcpmV2)
                        .append(",isLoadByRetryAttempt:").append(isLoadByRetryAttempt)
                        .append(",isLoadByCloseAutoLoad:").append(autoReloadEnabled)
                        .append(",lastLoadFloorCorridorFactor:").append(lastLoadFloorCorridorFactor)
                        .append(",isUseOtherCorridorFactor:").append(hasLoadedEcpm);
            }

            if (autoReloadEnabled && lastLoadFloorCorridorFactor > 0) {
                floorPrice = lastEcpmV2 * lastLoadFloorCorridorFactor;
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("adUnitId: ").append(adUnitId)
                            .append(" 自动补位需要直接 * ").append(lastLoadFloorCorridorFactor).append("系数");
                }
                if (hasLoadedEcpm) {
                    floorPrice *= 0.6;
                    if (AdFlags.adEnabled) {
                        new StringBuilder().append("adUnitId: ").append(adUnitId)
                                .append(" 自动补位需要额外 * 0.6  ");
                    }
                }
            } else {
                if (ExtraEcpmThresholdHelper.isInterstitialThresholdOpen()) {
                    double ecpmThreshold = EcpmThresholdHelper.getInterEcpmThresholdByTime(-1);
                    if (AdFlags.adEnabled) {
                        new StringBuilder().append("adUnitId: ").append(adUnitId)
                                .append(" ecpmThreshold: ").append(ecpmThreshold);
                    }
                    if (lastEcpmV2 >= ecpmThreshold) {//高ecpm
                        lastLoadFloorCorridorFactor = LastEcpmPriceProvider.getFloorPriceFactor(adUnitId, corridorFactorV2);
                        floorPrice = lastEcpmV2 * lastLoadFloorCorridorFactor;

                    } else {//低ecpm
                        lastLoadFloorCorridorFactor = AdScopeUtil.getFloorFactor(adUnitId, period);
                        floorPrice = lastEcpmV2 * lastLoadFloorCorridorFactor;
                    }
                } else {//阈值开关关
                    lastLoadFloorCorridorFactor = LastEcpmPriceProvider.getFloorPriceFactor(adUnitId, corridorFactorV2);
                    floorPrice = lastEcpmV2 * lastLoadFloorCorridorFactor;
                }
                //失败重试 额外*0.6
                if (isLoadByRetryAttempt) {
                    floorPrice *= 0.6;
                    hasLoadedEcpm = true;
                } else {
                    hasLoadedEcpm = false;
                }
            }
        } else {
            floorPrice = DictPriceCorridorSetter.getDictFloorPrice(adUnitId, -1);
            if (isLoadByRetryAttempt) {
                floorPrice *= 0.6;
                hasLoadedEcpm = true;
            } else {
                hasLoadedEcpm = false;
            }
        }

        if (floorPrice > 0) {
            setPriceCorridors(0, floorPrice);
        } else if (floorPrice == 0) {
            resetPriceCorridors();
        } else {
            if (AdFlags.adEnabled) {
                new StringBuilder().append("TwoOrnInterstitialAdMaxManager 不设置设置地板价, unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
            }
        }
        isLoadByRetryAttempt = false;
        autoReloadEnabled = false;
    }

    // Clears the floor price after too many consecutive failures, otherwise applies the retry corridor.
    private void setPriceCorridorByDefaultFail(double floorA, double floorB, double floorC, double retryFactor) {
        // Used under isFs81016 with 4, 3, 3 and 0.9. The failure limit defaults to 3.
        int failCount = AdScopeUtil.getCount(adUnitId, 3);
        if (AdFlags.adEnabled) {
            new StringBuilder().append("setPriceCorridorBy81016   adUnitId:").append(adUnitId).append(",defaultFailCount: ")
                    .append(failCount).append(",continueFailNum: ").append(continueFailNum);
        }
        if (!isLoadByRetryAttempt) {
            retryAttempt = 0;
        }
        // Reaching the limit clears the floor once and restarts the count. Otherwise the helper
        // prices by load or retry position. The retry mark reaches the helper first and is
        // consumed at the end.
        if (continueFailNum >= failCount) {
            continueFailNum = 0;
            resetPriceCorridors();
            if (AdFlags.adEnabled) {
                new StringBuilder().append("setPriceCorridorBy81016   已经连续失败").append(failCount)
                        .append("次，这次清空地板价,adUnitId:").append(adUnitId);
            }
        } else {
            AdPriceCorridor.setInsertRetryPriceByLoad(adUnitId, floorA, floorB, floorC, retryFactor, isLoadByRetryAttempt, retryAttempt, getCorridorListener());
        }
        isLoadByRetryAttempt = false;
    }
    /**
     * Extra text passed to CreativeIdHelper when buildAdInfo resolves the creative id.
     */
    String extraInfo = "";

    private boolean isEachAbTest() {
        // True only for group "each" with a config present. Conditions written as isEachAbTest()
        // && adConfig.x() depend on short-circuit evaluation to avoid a NullPointerException.
        return StringUtils.equals(abTestGroup, "each") && adConfig != null;
    }

    private void loadAdWithCorridor() {
        // Used under FeatureSwitchChecks.isFs85017. Fresh loads restart the ladder, the helper
        // gets the current attempt, and the retry mark is consumed afterwards.
        if (!isLoadByRetryAttempt) {
            retryAttempt = 0;
        }
        FloorPriceSetter2.setInterFloorPrice(getClassName(), adUnitId, 3.0, 3.0, 0.9, 1, retryAttempt, getCorridorListener());
        isLoadByRetryAttempt = false;
    }

    private void applyFloorPrice(String abGroup) {
        // Runs in load after the switch-selected rule, so it can override that floor. Because &&
        // binds tighter than ||, a special-placement or bx6425 group qualifies without the each
        // config. The first branch applies the sign rule; the second always passes floorPrice,
        // which setPriceCorridors ignores at 0 or below.
        if (isEachAbTest() && adConfig.useServerFloorPrice() || AdController.isSpecialPlacement(abGroup)) {
            // Each branch fetches floor1 only once per instance and reuses floorPrice afterwards.
            if (!hasFetchedFloorPrice) {
                hasFetchedFloorPrice = true;
                floorPrice = AdPriceCalculator.getFloor1(adUnitId);
                StringBuilder logBuilder = new StringBuilder().append("获取服务地板价1 floorPrice=");
                logBuilder.append(floorPrice);
            }
            if (AdFlags.adEnabled) {
                StringBuilder logBuilder = new StringBuilder().append("地板价floorPrice:");
                logBuilder.append(floorPrice);
                logBuilder.append(",adunit:");
                logBuilder.append(adUnitId);
            }
            if (floorPrice > 0.0d) {
                setPriceCorridors(0.0d, floorPrice);
            } else if (floorPrice == 0.0d) {
                resetPriceCorridors();
            }
        } else if ((isEachAbTest() && adConfig.forceServerFloorPrice()) || AdController.isBx6425Unit(abGroup)) {
            if (!hasFetchedFloorPrice) {
                hasFetchedFloorPrice = true;
                floorPrice = AdPriceCalculator.getFloor1(adUnitId);
                StringBuilder logBuilder = new StringBuilder().append("获取服务地板价1 floorPrice=");
                logBuilder.append(floorPrice);
            }
            if (AdFlags.adEnabled) {
                StringBuilder logBuilder = new StringBuilder().append("地板价floorPrice:");
                logBuilder.append(floorPrice);
                logBuilder.append(",adunit:");
                logBuilder.append(adUnitId);
            }
            setPriceCorridors(0.0d, floorPrice);
        }
    }

    private void setPriceByLastShow(double floor) {
        // Used under isFs71022 with 0.6. Without a last eCPM the FloorPriceDict2 price is used as
        // it is; its default of -1 keeps the floor. With one, the floor is last eCPM × factor, for
        // example 3.0 × 0.6 = 1.8.
        double interEcpm = ConfigManager.getInterEcpm("" + ConfigManager.getInstance().getPriorityScore());
        if (interEcpm <= 0.0d) {
            interEcpm = FloorPriceDict2.getAdUnitFloorPrice(adUnitId, -1.0d);
        } else {
            interEcpm *= CorridorConfig.getFloorFactor(adUnitId, floor);
        }
        if (interEcpm > 0.0d) {
            setPriceCorridors(0.0d, interEcpm);
        } else if (interEcpm == 0.0d) {
            resetPriceCorridors();
        }
    }

    // Uses the last shown ECPM when there was a show, otherwise the configured price by install age.
    private void setFloorPriceByShowState(double defaultFactor) {
        // Used under isFs71024 with 0.6. After a show with no positive eCPM the value stays -1 and
        // the floor is kept.
        String priorityScore = String.valueOf(ConfigManager.getInstance().getPriorityScore());
        boolean hasShow = ConfigManager.isInterShown(priorityScore);
        double floor1ByLevel = -1.0d;
        if (hasShow) {
            double interEcpm = ConfigManager.getInterEcpm(priorityScore);
            if (interEcpm > 0.0d) {
                floor1ByLevel = interEcpm * CorridorConfig.getFloorFactor(adUnitId, defaultFactor);
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("设置地板价: ").append(floor1ByLevel).append(", hasShow: ")
                            .append(hasShow).append(", lastEcpm: ").append(interEcpm).append(", unitId: ").append(adUnitId)
                            .append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
                }
            }
        } else {
            int installHours = ConfigManager.getInstance().getInstallHours();
            // Installs up to 24 hours old use the "in_24h" level, and older ones "24h_out".
            floor1ByLevel = installHours <= 24 ? AdPriceCalculator.getFloor1ByLevel(adUnitId, "in_24h", -1.0d) : AdPriceCalculator.getFloor1ByLevel(adUnitId, "24h_out", -1.0d);
            if (AdFlags.adEnabled) {
                new StringBuilder().append("设置地板价: ").append(floor1ByLevel).append(", installHour = ")
                        .append(installHours).append(", hasShow: ").append(hasShow).append(", unitId: ").append(adUnitId)
                        .append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
            }
        }
        if (floor1ByLevel > 0.0d) {
            setPriceCorridors(0.0d, floor1ByLevel);
        } else if (floor1ByLevel == 0.0d) {
            resetPriceCorridors();
        }
    }

    private void setFloorPriceByEcpm(double lastLoadFactor, double lastShowFactor) {
        // Used under isFs71023 with 0.8 and 0.6. Nothing is set unless corridor setting is allowed
        // for the key and a positive eCPM is stored, but autoLoad is cleared in every case.
        double floorFactor2;
        String valueOf = String.valueOf(ConfigManager.getInstance().getPriorityScore());
        if (ConfigManager.isInterCorridorForUnit(valueOf)) {
            double interEcpm = ConfigManager.getInterEcpm(valueOf);
            if (interEcpm > 0.0d) {
                // The first-load factor applies only when the inter fail count is exactly 1, the
                // inter switch is on and autoLoad is still true; every other case uses
                // getFloorFactor2 with lastShowFactor. A product of 0 clears the floor, and a
                // negative one is ignored by setPriceCorridors.
                if (ConfigManager.getInstance().getInterFailCount() != 1 || !ConfigManager.getInstance().isInterEnabled() || !autoLoad) {
                    floorFactor2 = CorridorConfig.getFloorFactor2(adUnitId, lastShowFactor);
                } else {
                    floorFactor2 = CorridorConfig.getFloorFactor(adUnitId, lastLoadFactor);
                }
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("设置地板价系数: ").append(floorFactor2).append(", lastEcpm: ").append(interEcpm)
                            .append(", unitId: ").append(adUnitId).append(", abtest: ").append(abTestGroup);
                }
                double floor = interEcpm * floorFactor2;
                if (floor == 0.0d) {
                    resetPriceCorridors();
                } else {
                    setPriceCorridors(0.0d, floor);
                }
            }
        }
        autoLoad = false;
    }

    private void setPriceCorridorByEcpm(double lastLoadFactor, double lastShowFactor) {
        // Used under isFs78018 with 2 and 0.5. Example: last eCPM 2.0, factor 2.0 and fail factor
        // 0.5 give 2.0 on a retry, 4.0 on a regular load. Without a last eCPM the threshold
        // dictionary supplies the price, reduced the same way on a retry.
        double newFactor;
        double floor;
        double lastEcpm = ConfigManager.getInterEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
        if (lastEcpm > 0.0d) {
            if (AdFlags.adEnabled) {
                new StringBuilder().append("adUnitId: ").append(adUnitId).append(",lastEcpm : ").append(lastEcpm)
                        .append(",isLoadByRetryAttempt:").append(isLoadByRetryAttempt).append(",isLoadByCloseAutoLoad:").append(autoReloadEnabled)
                        .append(",lastLoadFloorCorridorFactor:").append(corridorFactor).append(",isUseOtherCorridorFactor:")
                        .append(hasLoadedEcpm);
            }
            // A regular load stores a fresh factor in corridorFactor, and a retry also multiplies
            // by the fail factor and marks hasLoadedEcpm. A refill with a positive stored factor
            // reuses it, reapplying the fail factor after a reduced retry.
            if (!(autoReloadEnabled && corridorFactor > 0.0d)) {
                corridorFactor = AdScopeUtil.getFloorFactor(adUnitId, lastLoadFactor);
                floor = lastEcpm * corridorFactor;
                if (isLoadByRetryAttempt) {
                    newFactor = AdScopeUtil.getFailFactor2(adUnitId, lastShowFactor);
                    floor *= newFactor;
                    hasLoadedEcpm = true;
                } else {
                    hasLoadedEcpm = false;
                }
            } else {
                floor = lastEcpm * corridorFactor;
                if (hasLoadedEcpm) {
                    newFactor = AdScopeUtil.getFailFactor2(adUnitId, lastShowFactor);
                    floor *= newFactor;
                }
            }
        } else {
            floor = ThresholdFloorPrice.getAdUnitFloorPrice(adUnitId, -1.0d);
            if (isLoadByRetryAttempt) {
                newFactor = AdScopeUtil.getFailFactor2(adUnitId, lastShowFactor);
                floor *= newFactor;
                hasLoadedEcpm = true;
            } else {
                hasLoadedEcpm = false;
            }
        }
        if (AdFlags.adEnabled) {
            StringBuilder logBuilder = new StringBuilder().append("adUnitId: ").append(adUnitId).append(",当前原有系数：");
            logBuilder.append(corridorFactor);
        }
        if (floor > 0.0d) {
            setPriceCorridors(0.0d, floor);
        } else if (floor == 0.0d) {
            resetPriceCorridors();
        } else if (AdFlags.adEnabled) {
            new StringBuilder().append("TwoOrnInterstitialAdMaxManager 不设置设置地板价, unitId: ").append(adUnitId)
                    .append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
        }
        isLoadByRetryAttempt = false;
        autoReloadEnabled = false;
    }

    private void setPriceCorridorByRetry(double lastLoadFactor, double lastShowFactor) {
        // Used under isFs78024 with 3 and 0.7. It works like setPriceCorridorByEcpm but also
        // records hasLastEcpm, which onAdLoadFailed requires before an immediate retry. A retry
        // without a last eCPM is not reduced.
        double floor;
        double lastEcpm = ConfigManager.getInterEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
        if (lastEcpm > 0.0d) {
            double failFactor = AdScopeUtil.getFailFactor2(adUnitId, lastShowFactor);
            hasLastEcpm = true;
            if (AdFlags.adEnabled) {
                new StringBuilder().append("adUnitId: ").append(adUnitId).append(",lastEcpm : ").append(lastEcpm)
                        .append(",isLoadByRetryAttempt:").append(isLoadByRetryAttempt).append(",isLoadByCloseAutoLoad:").append(autoReloadEnabled)
                        .append(",lastLoadFloorCorridorFactor:").append(corridorFactor).append(",isUseOtherCorridorFactor:")
                        .append(hasLoadedEcpm);
            }
            if (!(autoReloadEnabled && corridorFactor > 0.0d)) {
                corridorFactor = AdScopeUtil.getFloorFactor(adUnitId, lastLoadFactor);
                floor = lastEcpm * corridorFactor;
                if (isLoadByRetryAttempt) {
                    hasLoadedEcpm = true;
                    floor *= failFactor;
                } else {
                    hasLoadedEcpm = false;
                }
            } else {
                floor = lastEcpm * corridorFactor;
                if (hasLoadedEcpm) {
                    floor *= failFactor;
                }
            }
        } else {
            // Using the dictionary sets corridorFactor to -1, so the next refill chooses a new
            // factor instead of reusing one.
            hasLastEcpm = false;
            floor = ThresholdFloorPrice.getAdUnitFloorPrice(adUnitId, -1.0d);
            corridorFactor = -1.0d;
            if (AdFlags.adEnabled) {
                StringBuilder logBuilder = new StringBuilder().append("adUnitId: ").append(adUnitId).append(",fromDictPrice：");
                logBuilder.append(floor);
            }
        }
        if (AdFlags.adEnabled) {
            StringBuilder logBuilder = new StringBuilder().append("adUnitId: ").append(adUnitId).append(",当前原有系数：");
            logBuilder.append(corridorFactor);
        }
        if (floor > 0.0d) {
            setPriceCorridors(0.0d, floor);
        } else if (floor == 0.0d) {
            resetPriceCorridors();
        } else if (AdFlags.adEnabled) {
            new StringBuilder().append("TwoOrnInterstitialAdMaxManager 不设置设置地板价, unitId: ").append(adUnitId)
                    .append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
        }
        isLoadByRetryAttempt = false;
        autoReloadEnabled = false;
    }

    // Takes the higher of the last shown ECPM and the second unit's load ECPM, then applies the step factor.
    private void setPriceByAdUnit2Ecpm(double newFactor, double lastLoadFactor, int retryAttempt) {
        double adunit2LoadEcpm;
        double factorValue;
        // Used under isFs81014 or isFs81013 with 4, 3 and 2. The retryAttempt parameter shadows
        // the field and reaches AdFailFactor as a count. Example: last shown 2.0 and unit-2 load
        // eCPM 3.0 give 3.0 × 3 (default factor) = 9.0, and a step factor of 0.5 makes 4.5.
        double floorPrice = ConfigManager.getInterEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
        if (AdFlags.adEnabled) {
            StringBuilder logBuilder = new StringBuilder().append("adUnitId: ").append(adUnitId).append(",lastEcpm: ");
            logBuilder.append(floorPrice);
        }
        if (floorPrice > 0.0d) {
            adunit2LoadEcpm = ConfigManager.getInstance().getInterEcpmValue();
            if (AdFlags.adEnabled) {
                StringBuilder logBuilder = new StringBuilder().append("adUnitId: ").append(adUnitId).append(",adunit2LoadEcpm: ").append(adunit2LoadEcpm);
            }
            // The unit-2 load eCPM replaces the shown eCPM only when it is strictly higher.
            if (adunit2LoadEcpm > floorPrice) {
                floorPrice = adunit2LoadEcpm;
            }
            factorValue = AdScopeUtil.getFloorFactor(adUnitId, lastLoadFactor);
            floorPrice = floorPrice * factorValue;
        } else {
            adunit2LoadEcpm = ConfigManager.getInstance().getInterEcpmValue();
            if (AdFlags.adEnabled) {
                StringBuilder logBuilder = new StringBuilder().append("adUnitId: ").append(adUnitId).append(",adunit2LoadEcpm: ").append(adunit2LoadEcpm);
            }
            if (adunit2LoadEcpm > 0.0d) {
                factorValue = AdScopeUtil.getFloorFactor2(adUnitId, newFactor);
                if (AdFlags.adEnabled) {
                    StringBuilder logBuilder = new StringBuilder().append("adUnitId: ").append(adUnitId).append(", * 系数: ");
                    logBuilder.append(factorValue);
                }
                floorPrice = adunit2LoadEcpm * factorValue;
            } else {
                floorPrice = -1.0d;
            }
        }
        double newFactor2 = AdFailFactor.getFailFactorBy72005(adUnitId, retryAttempt, continueFailNum);
        if (AdFlags.adEnabled) {
            StringBuilder logBuilder = new StringBuilder().append("adUnitId: ").append(adUnitId).append(", continueFailNum: ");
            logBuilder.append(continueFailNum);
        }
        if (floorPrice > 0.0d && newFactor2 > 0.0d) {
            if (AdFlags.adEnabled) {
                StringBuilder logBuilder = new StringBuilder().append("adUnitId: ").append(adUnitId).append(", * 阶梯系数: ");
                logBuilder.append(newFactor2);
            }
            floorPrice *= newFactor2;
        }
        if (floorPrice > 0.0d) {
            setPriceCorridors(0.0d, floorPrice);
        } else if (floorPrice == 0.0d) {
            resetPriceCorridors();
        } else if (AdFlags.adEnabled) {
            StringBuilder logBuilder = new StringBuilder().append("不设置设置地板价, unitId: ").append(adUnitId).append(", abeach: ");
            logBuilder.append(ConfigManager.getInstance().getBannerReqState());
        }
    }

    private void setPriceByLastEcpmOrAdUnit2(double lastShowFactor, double maxFactor, double lastLoadFactor, int defCount) {
        double floorFactor;
        double floorFactor2;
        // Used under isFs81015 with 4, 3, 4 and 2. With no shown eCPM, the unit-2 value takes
        // getFloorFactor3 with lastShowFactor as its default. The step factor then applies as in
        // setPriceByAdUnit2Ecpm, with defCount as the count.
        String valueOf = String.valueOf(ConfigManager.getInstance().getPriorityScore());
        double interEcpm = ConfigManager.getInterEcpm(valueOf);
        if (AdFlags.adEnabled) {
            StringBuilder logBuilder = new StringBuilder().append("adUnitId: ").append(adUnitId).append(",lastEcpm: ");
            logBuilder.append(interEcpm);
        }
        if (interEcpm > 0.0d) {
            double interEcpmValue = ConfigManager.getInstance().getInterEcpmValue();
            if (AdFlags.adEnabled) {
                StringBuilder logBuilder = new StringBuilder().append("adUnitId: ").append(adUnitId).append(",adunit2LoadEcpm: ").append(interEcpmValue);
            }
            // Ties go to the shown eCPM with maxFactor as the default factor; a higher unit-2 load
            // eCPM takes over with getFloorFactor2 and lastLoadFactor.
            if (interEcpm >= interEcpmValue) {
                floorFactor2 = AdScopeUtil.getFloorFactor(adUnitId, maxFactor);
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("adUnitId: ").append(adUnitId).append(", 使用上次展示ecpm : ").append(interEcpm)
                            .append(", 系数：").append(floorFactor2);
                }
            } else {
                floorFactor2 = AdScopeUtil.getFloorFactor2(adUnitId, lastLoadFactor);
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("adUnitId: ").append(adUnitId).append(", 使用adUnit2LoadEcpm : ").append(interEcpmValue)
                            .append(", 系数：").append(floorFactor2);
                }
                interEcpm = interEcpmValue;
            }
            floorFactor = interEcpm * floorFactor2;
        } else {
            double interEcpmValue2 = ConfigManager.getInstance().getInterEcpmValue();
            if (AdFlags.adEnabled) {
                StringBuilder logBuilder = new StringBuilder().append("adUnitId: ").append(adUnitId).append(",adunit2LoadEcpm: ").append(interEcpmValue2);
            }
            if (interEcpmValue2 > 0.0d) {
                double floorFactor22 = AdScopeUtil.getFloorFactor3(adUnitId, lastShowFactor);
                if (AdFlags.adEnabled) {
                    StringBuilder logBuilder = new StringBuilder().append("adUnitId: ").append(adUnitId).append(", * 系数: ");
                    logBuilder.append(floorFactor22);
                }
                floorFactor = interEcpmValue2 * floorFactor22;
            } else {
                floorFactor = -1.0d;
            }
        }
        double failFactorBy72005 = AdFailFactor.getFailFactorBy72005(adUnitId, defCount, continueFailNum);
        if (AdFlags.adEnabled) {
            StringBuilder logBuilder = new StringBuilder().append("adUnitId: ").append(adUnitId).append(", continueFailNum: ");
            logBuilder.append(continueFailNum);
        }
        if (floorFactor > 0.0d && failFactorBy72005 > 0.0d) {
            if (AdFlags.adEnabled) {
                StringBuilder logBuilder = new StringBuilder().append("adUnitId: ").append(adUnitId).append(", * 阶梯系数: ");
                logBuilder.append(failFactorBy72005);
            }
            floorFactor *= failFactorBy72005;
        }
        if (floorFactor > 0.0d) {
            setPriceCorridors(0.0d, floorFactor);
        } else if (floorFactor == 0.0d) {
            resetPriceCorridors();
        } else if (AdFlags.adEnabled) {
            StringBuilder logBuilder = new StringBuilder().append("不设置设置地板价, unitId: ").append(adUnitId).append(", abeach: ");
            logBuilder.append(ConfigManager.getInstance().getBannerReqState());
        }
    }

    // Accumulates small revenues in a cache and reports to Firebase once the sum reaches 0.01.
    private void uploadAdRevenue(MaxAd ad) {
        try {
            // Only installs younger than 90 days report. For example, a cached 0.004 plus a new
            // 0.007 gives 0.011, which reaches 0.01, so two events are sent and the cache goes
            // back to "0.0". Below the threshold the sum is stored. An exception, for example a
            // null ad or an unparsable cache, is reported instead.
            if (ConfigManager.getInstance().getInstallDays() < 90) {
                double revenue = ad.getRevenue();
                BigDecimal currentRevenue = new BigDecimal(revenue);
                String cacheRevenue = ConfigManager.getInstance().getString2("J_Revenue_Cache", "0.0");
                double doubleValue = currentRevenue.add(new BigDecimal(cacheRevenue)).doubleValue();
                new StringBuilder().append("firebase TAICHI：当前revenue：").append(revenue)
                        .append("，存储revenue：").append(doubleValue);
                // The reported value is the accumulated sum, not this impression's revenue.
                if (doubleValue >= 0.01d) {
                    Bundle bundle = new Bundle();
                    bundle.putString("ad_platform", "appLovin");
                    bundle.putString("ad_source", ad.getNetworkName());
                    bundle.putString("ad_format", "interstitialAd");
                    bundle.putString("ad_unit_name", ad.getAdUnitId());
                    bundle.putDouble("value", doubleValue);
                    bundle.putString("currency", "USD");
                    GlDataManager.firebase.eventTracking("ad_impression", bundle);
                    GlDataManager.firebase.eventTracking("Total_Ads_Revenue_001", bundle);
                    ConfigManager.getInstance().putString2("J_Revenue_Cache", "0.0");
                } else {
                    String data = String.valueOf(doubleValue);
                    ConfigManager.getInstance().putString2("J_Revenue_Cache", data);
                }
                // Installs younger than 7 days also get an event per impression with the raw
                // revenue, whether or not the threshold was reached.
                if (ConfigManager.getInstance().getInstallDays() < 7) {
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
            AdEventReporter.reportListenerCatch("firebase_upload_error", e.getMessage(), "4003");
        }
    }

    /**
     * Holds the single instance. The JVM initializes this nested class once, under its
     * class-initialization lock, on the first getInstance call, so the constructor runs on
     * whichever thread asks first.
     */
    private static class Holder {
        private static final TwoOrnInterstitialAdMaxManager INSTANCE =
                new TwoOrnInterstitialAdMaxManager();

        static TwoOrnInterstitialAdMaxManager getInstance() {
            return Holder.INSTANCE;
        }
    }
    private Runnable loadRunnable = null;
    /**
     * Last shown eCPM captured on the first retry under isFs77029. applyRetryAttemptFloor uses it
     * as the retry base and falls back to the dictionary while it is 0 or less.
     */
    private volatile double retryBaseEcpm;
    private volatile double cachedEcpm = 0.0;
    private boolean switchFlag = false;
    /**
     * Cleared by applyFloorWithFirstLoad after its first call.
     */
    private boolean isFirstLoad = true;

    public static TwoOrnInterstitialAdMaxManager getInstance(){
        return Holder.getInstance() ;
    }

    private void applyFloorByBaseEcpm(double rate) {
        // Used under isFs73002 or isFs73003 with factor 1. After a show, the floor is last eCPM ×
        // factor and is kept when no eCPM is stored. Before a show, FloorPriceDict2 supplies the
        // price with a default of -1, and the sign rule applies.
        double floorPrice = -1;
        String up = String.valueOf(ConfigManager.getInstance().getPriorityScore());
        boolean hasShow = ConfigManager.isInterShown(up);
        if (hasShow) {
            double lastEcpm = ConfigManager.getInterEcpm(up);
            if (lastEcpm > 0) {
                floorPrice = lastEcpm * CorridorConfig.getFloorFactor(adUnitId, rate);
            }

            if (AdFlags.adEnabled) {
                new StringBuilder().append("设置地板价: ").append(floorPrice).append(", hasShow: ").append(hasShow).append(", lastEcpm: ").append(lastEcpm).append(", unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
            }
        } else {
            floorPrice = FloorPriceDict2.getAdUnitFloorPrice(adUnitId, floorPrice);
            if (AdFlags.adEnabled) {
                new StringBuilder().append("设置地板价: ").append(floorPrice).append(", hasShow: ").append(hasShow).append(", unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
            }
        }
        if (floorPrice > 0) {
            setPriceCorridors(0.0, floorPrice);
        } else if (floorPrice == 0) {
            resetPriceCorridors();
        } else {
            if (AdFlags.adEnabled) {
                new StringBuilder().append("不设置设置地板价, unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
            }
        }
    }

    private void applyFloorFromSettings(double rate) {
        // Used under isFs77032 with 1. It matches applyFloorByBaseEcpm, with AdUnitFloorDict as
        // the source before any show.
        double floorPrice = -1;
        String up = String.valueOf(ConfigManager.getInstance().getPriorityScore());
        boolean hasShow = ConfigManager.isInterShown(up);
        if (hasShow) {
            double lastEcpm = ConfigManager.getInterEcpm(up);
            if (lastEcpm > 0) {
                floorPrice = lastEcpm * CorridorConfig.getFloorFactor(adUnitId, rate);
            }

            if (AdFlags.adEnabled) {
                new StringBuilder().append("设置地板价: ").append(floorPrice).append(", hasShow: ").append(hasShow).append(", lastEcpm: ").append(lastEcpm).append(", unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
            }
        } else {
            floorPrice = AdUnitFloorDict.getAdUnitFloorPrice(adUnitId, floorPrice);
            if (AdFlags.adEnabled) {
                new StringBuilder().append("设置地板价: ").append(floorPrice).append(", hasShow: ").append(hasShow).append(", unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
            }
        }
        if (floorPrice > 0) {
            setPriceCorridors(0.0, floorPrice);
        } else if (floorPrice == 0) {
            resetPriceCorridors();
        } else {
            if (AdFlags.adEnabled) {
                new StringBuilder().append("不设置设置地板价, unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
            }
        }
    }

    private void applyRetryFloor(double rate) {
        // Used under isFs72034 with 0.6. A retry multiplies a positive lastCorridorFloor by rate,
        // so 5.0 becomes 3.0. Before any show, the install-hour price applies, defaulting to -1.
        double floorPrice = -1;
        if (isLoadByRetryAttempt) {
            //设置retry地板价，并且重置retry因子
            isLoadByRetryAttempt = false;
            clicked = false;
            if (lastCorridorFloor > 0){
                floorPrice = lastCorridorFloor * rate;
            }

            if (AdFlags.adEnabled) {
                new StringBuilder().append("设置地板价: ").append(floorPrice).append(", isLoadByRetryAttempt: true, lastCorridorFloor : ").append(lastCorridorFloor).append(", unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
            }
        } else {
            if(clicked){
                //如果点击 ，重置loadByRetry状态
                clicked = false;
                retryAttempt = 0;
            }
            String up = String.valueOf(ConfigManager.getInstance().getPriorityScore());
            boolean hasShow = ConfigManager.isInterShown(up);
            if (hasShow) {
                double lastEcpm = ConfigManager.getInterEcpm(up);
                if (lastEcpm > 0) {
                    // After a show, the level price for the new-insert show count is multiplied by
                    // the last eCPM.
                    floorPrice = AdLevelResolver.getPriceByShowCount(adUnitId, ShowCountRecorder.getNewInsertShowCount()) * lastEcpm;
                }

                if (AdFlags.adEnabled) {
                    new StringBuilder().append("设置地板价: ").append(floorPrice).append(", isLoadByRetryAttempt: false, hasShow: ").append(hasShow).append(", lastEcpm: ").append(lastEcpm).append(", unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
                }
            } else {
                floorPrice = AdLevelResolver.getPriceByInstallHour(adUnitId, floorPrice);
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("设置地板价: ").append(floorPrice).append(", isLoadByRetryAttempt: false, hasShow: ").append(hasShow).append(", unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
                }
            }
        }

        if (floorPrice > 0) {
            setPriceCorridors(0.0, floorPrice);
        } else if (floorPrice == 0) {
            resetPriceCorridors();
        } else {
            if (AdFlags.adEnabled) {
                new StringBuilder().append("不设置设置地板价, unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
            }
        }
    }

    private void syncRetryFlag() {
        // Writes isSpecialAbGroup into the shared AdController.bannerLoaded after each display,
        // display failure and load failure.
        AdController.bannerLoaded = isSpecialAbGroup();
    }

    /**
     * Retry requests take retryBaseEcpm as the base. Attempt 1 uses the unit's floor factor and
     * attempts 2 to 5 use a per-attempt factor. Attempts outside 1 to 5 leave the floor at -1, so
     * the corridor keeps its previous value.
     */
    private void applyRetryAttemptFloor(double rate) {
        // Used under isFs77031 with 4. Example: retryBaseEcpm 2.0 with a configured factor of 4
        // gives 8.0 on attempt 1.
        double floorPrice;
        if (isLoadByRetryAttempt){
            isLoadByRetryAttempt = false;
            floorPrice = -1;
            // Once a fresh load has set isLoadFinished, every retry of that run clears the floor.
            if (isLoadFinished){
                floorPrice = 0;
            }else {
                if (retryAttempt == 1){
                    if (retryBaseEcpm > 0){
                        double dictFactor = CorridorConfig.getFloorFactor(adUnitId, rate);
                        floorPrice = dictFactor * retryBaseEcpm ;
                    }else {
                        floorPrice = AdFloorPriceDict.getDictFloorPrice(adUnitId, -1);
                    }
                }else if (retryAttempt > 1 && retryAttempt <= 5){
                    if (retryBaseEcpm > 0){
                        double dictFactor = AdFloorPriceDict.getFloorPriceByType(adUnitId,retryAttempt, -1);
                        if (dictFactor >= 0){
                            floorPrice = dictFactor * retryBaseEcpm ;
                        }
                    }else {
                        floorPrice = AdFloorPriceDict.getDictFloorPrice(adUnitId, -1);
                    }
                }
            }
        }else {
            String className = getClassName();
            double historyEcpmFactor = CorridorConfig.getFloorFactor(adUnitId,rate);
            double defaultEcpm = CorridorConfig.getFloorFactor2(adUnitId,0);
            floorPrice = AdFloorPriceDict.getEcpmFloorPrice(className,adUnitId,historyEcpmFactor,defaultEcpm);
            double ecpm = ConfigManager.getInterEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
            // A fresh load marks isLoadFinished only when its history price is exactly 0 while a
            // positive last eCPM exists; any other result clears the mark.
            if (ecpm > 0 && floorPrice == 0){
                isLoadFinished = true;
            }else {
                isLoadFinished = false;
            }
        }
        if (floorPrice > 0) {
            setPriceCorridors(0.0, floorPrice);
        } else if (floorPrice == 0) {
            resetPriceCorridors();
        } else {
            if (AdFlags.adEnabled) {
                new StringBuilder().append("不设置设置地板价, unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
            }
        }
    }

    private void applyFloorByCorridor(double defaultFactor) {
        // Used under isFs72027 with 0.6. The media-source dictionary covers the case with no last
        // eCPM; otherwise the floor is last eCPM × factor. Negative prices keep the floor.
        double lastShowEcpm = ConfigManager.getInterEcpm("" + ConfigManager.getInstance().getPriorityScore());
        double floorPrice;
        if (lastShowEcpm <= 0) {
            floorPrice = MediaSourceFloor.getAdUnitFloorPriceFromDict(adUnitId, -1);
        } else {
            floorPrice = CorridorConfig.getFloorFactor(adUnitId, defaultFactor) * lastShowEcpm;
        }
        if (floorPrice > 0) {
            setPriceCorridors(0, floorPrice);
        } else if (floorPrice == 0) {
            resetPriceCorridors();
        }
    }

    private void applyCorridorFloorK(double defaultFactor) {
        // Used under isFs74009 or isFs74010, with the same rule and MediaSourceFloorConfig as the
        // dictionary.
        double lastShowEcpm = ConfigManager.getInterEcpm("" + ConfigManager.getInstance().getPriorityScore());
        double floorPrice;
        if (lastShowEcpm <= 0) {
            floorPrice = MediaSourceFloorConfig.getAdUnitFloorPrice(adUnitId, -1);
        } else {
            floorPrice = CorridorConfig.getFloorFactor(adUnitId, defaultFactor) * lastShowEcpm;
        }
        if (floorPrice > 0) {
            setPriceCorridors(0, floorPrice);
        } else if (floorPrice == 0) {
            resetPriceCorridors();
        }
    }
    private void applyCorridorFloor(double defaultFactor) {
        // Used under isFs74012 with 0.6. A negative dictionary price stays negative after the
        // reduction and keeps the floor.
        double lastShowEcpm = ConfigManager.getInterEcpm("" + ConfigManager.getInstance().getPriorityScore());
        double floorPrice;
        if (lastShowEcpm <= 0) {
            floorPrice = MediaSourceFloorPrice.getFloorPriceFromDict(adUnitId, -1);
        } else {
            floorPrice = CorridorConfig.getFloorFactor(adUnitId, defaultFactor) * lastShowEcpm;
        }
        // A retry multiplies the price by 0.4, for example 5.0 to 2.0, unless ecpmRefreshed was
        // set. ecpmRefreshed is cleared on both paths.
        if (isLoadByRetryAttempt){
            if (ecpmRefreshed) {
                ecpmRefreshed = false;
            }else {
                floorPrice *= 0.4;
            }
            isLoadByRetryAttempt = false;
        }else {
            ecpmRefreshed = false;
        }
        if (floorPrice > 0) {
            setPriceCorridors(0, floorPrice);
        } else if (floorPrice == 0) {
            resetPriceCorridors();
        } else {
        }
    }

    private void applyFloorCorridor72009(double defaultFactor) {
        // Used under isFs72009 with 0.6, and only after AdController.retryCount passes 48. With a
        // last eCPM, the floor is eCPM × factor, halved on a retry. Without an eCPM nothing
        // changes and the retry mark is not consumed.
        if (AdController.retryCount > 48){
            double lastShowEcpm = ConfigManager.getInterEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
            if (lastShowEcpm > 0){
                double floorPrice = lastShowEcpm * CorridorConfig.getFloorFactor(adUnitId,defaultFactor);
                if (isLoadByRetryAttempt){
                    floorPrice *= 0.5;
                    isLoadByRetryAttempt = false;
                }
                setPriceCorridors(0,floorPrice);
            }
        }
    }

    // The floor price is taken from the dictionary on the first load, afterwards from the last shown ecpm
    private void applyFloorWithFirstLoad(double rate) {
        // Used under isFs72024 and isFs72008 with 0.6. Later loads with no last eCPM fall back to
        // floor2. A negative price keeps the floor, and isFirstLoad is cleared whatever happened.
        double floorPrice;
        if (isFirstLoad) {
            floorPrice = AdPriceCalculator.getFloor1WithDefault(adUnitId, -1);
        } else {
            double lastEcpm = ConfigManager.getInterEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
            if (lastEcpm <= 0) {
                floorPrice = AdPriceCalculator.getFloor2WithDefault(adUnitId, -1);
            } else {
                floorPrice = CorridorConfig.getFloorFactor(adUnitId, rate) * lastEcpm;
            }
        }
        if (floorPrice > 0) {
            setPriceCorridors(0.0, floorPrice);
        } else if (floorPrice == 0) {
            resetPriceCorridors();
        }
        isFirstLoad = false;
    }

    private void applyCorridorFloorDict5(double defaultFactor) {
        // Used under isFs72023 with 0.6; FloorPriceDict5 supplies the price when no last eCPM is
        // stored.
        double lastShowEcpm = ConfigManager.getInterEcpm("" + ConfigManager.getInstance().getPriorityScore());
        double floorPrice;
        if (lastShowEcpm <= 0) {
            floorPrice = FloorPriceDict5.getAdUnitFloorPrice(adUnitId, -1);
        } else {
            floorPrice = CorridorConfig.getFloorFactor(adUnitId, defaultFactor) * lastShowEcpm;
        }
        if (floorPrice > 0) {
            setPriceCorridors(0, floorPrice);
        } else if (floorPrice == 0) {
            resetPriceCorridors();
        }
    }

    private void applyFloorWithDefault(double floorPrice, double rate) {
        // Used under isFs77007 with 0.9 and isFs74011 with 0.6. The passed floorPrice, which the
        // caller reads from MediaSourceFloorConfig, is used only before any show. After a show it
        // is replaced by last eCPM × factor, or by -1 without an eCPM.
        String up = String.valueOf(ConfigManager.getInstance().getPriorityScore());
        boolean hasShow = ConfigManager.isInterShown(up);
        if (hasShow) {
            double lastEcpm = ConfigManager.getInterEcpm(up);
            if (lastEcpm > 0) {
                floorPrice = CorridorConfig.getFloorFactor(adUnitId, rate) * lastEcpm;
            } else {
                floorPrice = -1;
            }
            if (AdFlags.adEnabled) {
                new StringBuilder().append("设置地板价: ").append(floorPrice).append(", isLoadByRetryAttempt: false, hasShow: ").append(hasShow).append(", lastEcpm: ").append(lastEcpm).append(", unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
            }
        } else if (AdFlags.adEnabled) {
            new StringBuilder().append("设置地板价: ").append(floorPrice).append(", isLoadByRetryAttempt: false, hasShow: ").append(hasShow).append(", unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
        }
        if (floorPrice > 0) {
            setPriceCorridors(0.0, floorPrice);
        } else if (floorPrice == 0) {
            resetPriceCorridors();
        } else if (AdFlags.adEnabled) {
            new StringBuilder().append("不设置设置地板价, unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
        }
    }

    private void applyCorridorFloorInstallHour(double defaultFactor) {
        // Used under isFs71006, isFs73004 and isFs73005 with 0.6; the install-hour price covers
        // the case with no last eCPM.
        double lastShowEcpm = ConfigManager.getInterEcpm("" + ConfigManager.getInstance().getPriorityScore());
        double floorPrice;
        if (lastShowEcpm <= 0) {
            floorPrice = InstallHourFloorPrice.getInstallHourFloorPrice(adUnitId, -1);
        } else {
            floorPrice = CorridorConfig.getFloorFactor(adUnitId, defaultFactor) * lastShowEcpm;
        }
        if (floorPrice > 0) {
            setPriceCorridors(0, floorPrice);
        } else if (floorPrice == 0) {
            resetPriceCorridors();
        }
    }

    private PriceCallback getCorridorListener() {
        // Created on first use and shared by all helpers. onFloorPrice forwards its two values
        // unchanged as setPriceCorridors(ceiling, floor), so a helper reporting (0, x) sets only
        // the floor x. onFloorCleared resets the floor.
        if (adConfigHolder == null) {
            adConfigHolder = new PriceCallback() {
                @Override
                public void onFloorPrice(double min, double max) {
                    TwoOrnInterstitialAdMaxManager.this.setPriceCorridors(min, max);
                }

                @Override
                public void onFloorCleared() {
                    TwoOrnInterstitialAdMaxManager.this.resetPriceCorridors();
                }
            };
        }
        return adConfigHolder;
    }

    private void loadInterstitial(Activity activity){
        // Creates the SDK object when none exists, or recreates it once when loadInfo.enabled asks
        // for it and then clears that flag. Dynamic mode with a non-empty adUnitId uses that
        // field; every other case uses getAdUnitId. load is prepared for an
        // IllegalArgumentException from here.
        if (DynamicAdunitConfig.isAllowDynamicAdunitIds() && !TextUtils.isEmpty(adUnitId)) {
            if (interstitialAd == null){
                interstitialAd = new MaxInterstitialAd(adUnitId, activity);
            }else {
                // Without the enabled flag the existing object is kept, even if the unit id has
                // changed since it was created.
                if (currentAd.interstitialConfig.loadInfo.enabled){
                    interstitialAd = new MaxInterstitialAd(adUnitId, activity);
                    currentAd.interstitialConfig.loadInfo.enabled = false;
                }
            }
        } else {
            new StringBuilder().append("max 开始请求......").append(getAdUnitId());
            if (interstitialAd == null){
                interstitialAd = new MaxInterstitialAd(getAdUnitId(), activity);
            }else {
                if (currentAd.interstitialConfig.loadInfo.enabled){
                    interstitialAd = new MaxInterstitialAd(getAdUnitId(), activity);
                    currentAd.interstitialConfig.loadInfo.enabled = false;
                }
            }
        }
    }

    /**
     * Each call replaces adInfo with a fresh object and returns it. With a null ad, only the type
     * and getAdUnitId() are filled in. adCacheKey follows the network of the latest ad.
     */
    public AdSdkSettings buildAdInfo(MaxAd ad) {
        // A revenue of -1 leaves ratio at its default. getRevenue and getNetworkName read the
        // object built here.
        AdSdkSettings info = new AdSdkSettings();
        adInfo = info;
        info.adType = AdSdkSettings.AdType.interstitialAd;
        if (ad != null) {
            info.bannerId = ad.getAdUnitId();
            adInfo.interstitialId = ad.getNetworkName();
            adNetwork = ad.getNetworkName();
            adInfo.rewardId = ad.getNetworkPlacement();
            if (ad.getRevenue() != -1) {
                adInfo.ratio = ad.getRevenue();
            }
            adInfo.appKey = CreativeIdHelper.getCreativeId(ad, extraInfo);
            // For one specific network name, the DSP name from the ad values is copied into
            // mrecId.
            if ("HungryAds".equals(ad.getNetworkName())) {
                adInfo.mrecId = ad.getAdValue("dsp_name");
                new StringBuilder().append("adx creativeId=").append(ad.getCreativeId()).append(",adxDspName=").append(adInfo.mrecId);
            }
            adInfo.appSecret = ad.getCreativeId();
        } else {
            info.bannerId = getAdUnitId();
        }
        return adInfo;
    }

    public Boolean isLoading() {
        return isLoading;
    }

    public Boolean isAdReady() {
        // Reads the field once, so the null check and isReady see the same object; without an SDK
        // object the answer is false.
        MaxInterstitialAd ad = interstitialAd;
        if (ad != null) {
            return ad.isReady();
        }
        return Boolean.FALSE;
    }
  private PriceCallback corridorListener;
  private boolean loadFlag;

  private int requestCount = 0;
  public int thresholdCount = 9999;
  public String scene = "default";
  String extraData = "";

  /**
   * Entry point for every request: from the game, retries, refills and reloadAd. Steps run in a
   * fixed order. Store arguments, pick the unit id, update retry counters, and reject the call
   * when an ad is ready, a load is running or the no-fill throttle holds. Then create the SDK
   * object, run one floor rule from each chain, attach listeners, mark loading, arm the timeout,
   * apply the server floor and request. Early rejections report through reportLoadFail.
   */
  public void load(Activity activity, AdSdkSettings info, AdLoadListener2 adHelper, AdRevenueCallback adRevenueCallback) {
    if (FunnelTracker.enableFunnlTracker()) {
      FunnelTracker.with(activity).event("s_funnel_sdk_inter_two_load_max_3").send();
    }

    // The listener, callback and settings are replaced on every call, even by null arguments.
    this.currentAd = info;
    this.activity = activity;
    this.adHelper = adHelper;
    this.adCallback = adRevenueCallback;
    // The group is read again, so a changed experiment takes effect from this request on.
    this.abTestGroup = ConfigManager.getInstance().getAbTestCode();
    new StringBuilder().append("TwoOrnInterstitialAdMaxManager,插屏load abtest:").append(this.abTestGroup);

    // Dynamic mode: part 2 of the server list wins, with part 2 of loadInfo.name as the fallback.
    if (DynamicAdunitConfig.isAllowDynamicAdunitIds()) {
      //顺序获取服务端填的
      adUnitId = AdController.getSplitPart(DynamicAdunitConfig.getServerInterstitialAdunitIds(), ",", 2);
      if (TextUtils.isEmpty(adUnitId)){
        adUnitId = AdController.getSplitPart(this.currentAd.interstitialConfig.loadInfo.name, ",", 2);
      }

      // Non-flag groups write the chosen id back into loadInfo.name, so getAdUnitId returns it.
      if (!TextUtils.isEmpty(adUnitId) && !AdController.isFlagEnabled(this.abTestGroup)) {
        this.currentAd.interstitialConfig.loadInfo.name = adUnitId;
      }

    } else {
      // Fixed mode: flag-enabled groups copy loadInfo.name into adUnitId, and the group checks
      // below may overwrite it with a literal unit id.
      if (AdController.isFlagEnabled(this.abTestGroup)) {
        adUnitId = this.currentAd.interstitialConfig.loadInfo.name;
      }

      // Groups in these sets get a literal unit id through setAdUnitIdByAbTest, chosen by group
      // code, with the fourth literal id as the fallback.
      if (AdController.isTrackedSlot(this.abTestGroup) || AdController.getSelectiveUnitIds().isSpecialRewardUnit(abTestGroup) || DynamicConfigFlags.isLoadBidder()) {

        if (AdController.isPriorityUnit(this.abTestGroup)) {
          setAdUnitIdByAbTest("YOUR_AD_UNIT_ID_2");//插屏
        } else if (StringUtils.isEqual(abTestGroup, "bx5102useu") ||
                StringUtils.isEqual(abTestGroup, "bx5102other") ||
                StringUtils.isEqual(abTestGroup, "bx5208useu") ||
                StringUtils.isEqual(abTestGroup, "bx5208other") ||
                StringUtils.isEqual(abTestGroup, "bx5202useu") ||
                StringUtils.isEqual(abTestGroup, "bx5202other") ||
                StringUtils.isEqual(abTestGroup, "bx5205useu") ||
                StringUtils.isEqual(abTestGroup, "bx5205other") ||
                StringUtils.isEqual(abTestGroup, "bx5209useu") ||
                StringUtils.isEqual(abTestGroup, "bx5209other") ||
                StringUtils.isEqual(abTestGroup, "bx5206useu") ||
                StringUtils.isEqual(abTestGroup, "bx5206other") ||
                StringUtils.isEqual(abTestGroup, "bx5207useu") ||
                StringUtils.isEqual(abTestGroup, "bx5207other") ||
                StringUtils.isEqual(abTestGroup, "bx5203useu") ||
                StringUtils.isEqual(abTestGroup, "bx5203other") ||
                StringUtils.isEqual(abTestGroup, "bx203201in")) {
          setAdUnitIdByAbTest("YOUR_AD_UNIT_ID_3");//插屏
        } else if (StringUtils.isEqual(abTestGroup, "bx5104us")) {
          setAdUnitIdByAbTest("YOUR_AD_UNIT_ID_3");//插屏
        } else if (StringUtils.isEqual(abTestGroup, "bx5103us")) {
          setAdUnitIdByAbTest("YOUR_AD_UNIT_ID_3");//插屏
        } else {
          setAdUnitIdByAbTest("YOUR_AD_UNIT_ID_4");//插屏
        }
        // keep this ad unit in the SDK's list of ad units excluded from B2B demand
        final AppLovinSdkSettings settings = AppLovinSdk.getInstance(activity).getSettings();
        // This assumes the SDK stored this extra as a String; any other type throws
        // ClassCastException. When the extra is absent or empty, nothing is added, so the list is
        // only ever extended, never created here.
        String disableB2BAdUnitIds = settings.getExtraParameters().get("disable_b2b_ad_unit_ids");
        if (StringUtils.isNotEmpty(disableB2BAdUnitIds)) {
          // contains is a substring test, so an id that appears inside a longer listed id also
          // counts as present.
          if (!disableB2BAdUnitIds.contains(getAdUnitId())) {
            settings.setExtraParameter("disable_b2b_ad_unit_ids", disableB2BAdUnitIds + "," + getAdUnitId());
          }
        }
      } else if (AdController.isBx4604Slot(this.abTestGroup)) {

        // The 4604 and 4602 slot groups share the first literal id and the same list update.
        setAdUnitIdByAbTest("YOUR_AD_UNIT_ID_1");
        final AppLovinSdkSettings settings = AppLovinSdk.getInstance(activity).getSettings();
        String disableB2BAdUnitIds = settings.getExtraParameters().get("disable_b2b_ad_unit_ids");
        if (StringUtils.isNotEmpty(disableB2BAdUnitIds)) {
          if (!disableB2BAdUnitIds.contains(getAdUnitId())) {
            settings.setExtraParameter("disable_b2b_ad_unit_ids", disableB2BAdUnitIds + "," + getAdUnitId());
          }
        }
      } else if (AdController.isBx4602(this.abTestGroup)) {

        setAdUnitIdByAbTest("YOUR_AD_UNIT_ID_1");
        final AppLovinSdkSettings settings = AppLovinSdk.getInstance(activity).getSettings();
        String disableB2BAdUnitIds = settings.getExtraParameters().get("disable_b2b_ad_unit_ids");
        if (StringUtils.isNotEmpty(disableB2BAdUnitIds)) {
          if (!disableB2BAdUnitIds.contains(getAdUnitId())) {
            settings.setExtraParameter("disable_b2b_ad_unit_ids", disableB2BAdUnitIds + "," + getAdUnitId());
          }
        }
      }
    }

    // These groups count each interstitial load, the twin of the reward load count.
    if (isFs82125() || isFs82025()) {
      AdFloorStats.recordInterLoad();
    }

    // When none of the listed switches is on, isFs86012, isFs81019, isFs81020 and
    // isFs78004OrFs78005 use closed to tell game calls from retries, and a game call restarts
    // retryAttempt. When any listed switch is on, a fresh call restarts retryAttempt and the retry
    // mark is consumed here. The floor code below then sees every such load as fresh, while
    // retryAttempt keeps its count.
    if (!isFs86013() && !isFs86011() && !isFs86010()
            && !isFs86007() && !isFs86005()
            && !isFs86009() && !isFs85024() && !isFs85025Us()
            && !isFs85005() && !isFs85026Us() && !isFs85007()
            && !isFs85023() && !FeatureSwitchChecks.isFs85009() && !isFs85004()
            && !isFs82125() && !isFs86006() && !FeatureSwitchChecks.isFs81007()
            && !FeatureSwitchChecks.isFs81006()
            && !isFs78008() && !isFs78007() && !isFs78003()
    ) {
      if (isFs86012() || isFs81019() || isFs81020() || isFs78004OrFs78005() ) {
        if (!closed) {
          this.retryAttempt = 0;
        }
        this.closed = false;
      }
    } else {
      if (!this.isLoadByRetryAttempt) {
        this.retryAttempt = 0;
      }
      this.isLoadByRetryAttempt = false;
    }

    // A ready ad is not reloaded. The listener hears onLoaded with the current settings, and the
    // call is logged as a load failure with code 10011. This return comes before isLoading, the
    // timeout and the floor setup.
    if (isAdReady()) {

      if (this.adHelper != null) {
        adHelper.onLoaded(this.currentAd);
      }

      JSONObject params = new JSONObject();
      try {
        params.put("s_ad_unit", getAdUnitId());
      } catch (JSONException e) {
        e.printStackTrace();
      }
      String errorStr = "jsdk=10011 max interstitial ad is ready, not to reload";
      reportLoadFail(params, errorStr);
      return;
    }

    // A second call while a request runs is rejected with code 10031 and changes nothing.
    if (isLoading) {

      if (this.adHelper != null) {
        adHelper.onError(getAdUnitId(), "jsdk=10031 max interstitial ad is loading, this call to load is invalid");
      }
      JSONObject params = new JSONObject();
      try {
        params.put("s_ad_unit", getAdUnitId());
      } catch (JSONException e) {
        e.printStackTrace();
      }
      reportLoadFail(params, "jsdk=10031 max interstitial ad is loading, this call to load is invalid");
      return;
    }

    // Under isFs81010 or isFs81011, a call is dropped silently while a retry is pending and no
    // show has happened, so the scheduled retry stays the only request. The other branches only
    // reset counters.
    if (isFs81010() || isFs81011()) {
      if (this.pendingTask != null) {
        if (!this.clicked) {
          boolean logEnabled = AdFlags.adEnabled;
          return;
        }
      }
    } else if(isFs85006() || isFs85003()){
      if (!this.isLoadByRetryAttempt) {
        this.retryAttempt = 0;
      }
    } else if (isFs85016()) {
      // isFs85016 restarts both retryAttempt and continueFailNum on a game call, then clears
      // closed.
      if (!this.closed) {
        this.retryAttempt = 0;
        this.continueFailNum = 0;
      }
      this.closed = false;
    } else if (isFs86020() || FeatureSwitchChecks.isFs86015()) {
      if (!this.closed) {
        this.continueFailNum = 0;
      }
      this.closed = false;
    }

    // No-fill throttle. It is skipped for the 72010-family remote flags, retry-count-3 configs and
    // the 5702 and 5732 plans. Example: three no-fills in a row at time T set lastNoFillTime to T.
    // A call at T+10 minutes is refused and attemptCount reset, and a call at T+31 minutes passes.
    if (!(RemoteFlags.hasFsExtra72010() || RemoteFlags.hasFsExtra72110() || RemoteFlags.hasFsExtra72210()) &&
            !(isEachAbTest() && this.adConfig.getRetryCount() == 3) &&
            !AdController.isBx5702Plan(this.abTestGroup) &&
            !AdController.isBx5732PlanA(this.abTestGroup)) {

      long currentTime = System.currentTimeMillis();

      // Retry-count-1 configs and high-priority groups get a 600-second window and a limit of 5
      // instead of 30 minutes and 3.
      if (isEachAbTest() && this.adConfig.getRetryCount() == 1 || AdController.isHighPriorityUnit(this.abTestGroup)) {

        new StringBuilder().append("intercept with sequential no_fill and intervalTime=").append(600)
                .append("s, currentInterval=").append((currentTime - lastNoFillTime) / 1000).append("s")
                .append(", maxCount=").append(5).append("，iWarnNum=").append(attemptCount);
        if (currentTime - lastNoFillTime < 600 * 1000 || attemptCount >= 5) {
          String errorStr = "jsdk=10021 the user receives Max without filling for "+ attemptCount +" consecutive times, the next valid request needs to wait 600 seconds!";
          if (this.adHelper != null) {
            adHelper.onError(getAdUnitId(), errorStr);
          }
          JSONObject params = new JSONObject();
          try {
            params.put("s_ad_unit", getAdUnitId());
          } catch (JSONException e) {
            e.printStackTrace();
          }
          reportLoadFail(params, errorStr);
          attemptCount = 0;
          return;
        }
      } else {

        if (currentTime - lastNoFillTime < 30 * 60 * 1000 || attemptCount >= 3) {
          if (this.adHelper != null) {
            adHelper.onError(getAdUnitId(), "jsdk=10021 the user receives Max without filling for three consecutive times, the next valid request needs to wait 30 minutes!");
          }
          JSONObject params = new JSONObject();
          try {
            params.put("s_ad_unit", getAdUnitId());
          } catch (JSONException e) {
            e.printStackTrace();
          }
          reportLoadFail(params, "jsdk=10021 the user receives Max without filling for three consecutive times, the next valid request needs to wait 30 minutes!");
          attemptCount = 0;
          return;
        }
      }

    }
    // A new request supersedes any scheduled retry.
    if (this.pendingTask != null) {
      mainHandler.removeCallbacks(this.pendingTask);
      this.pendingTask = null;
    }

    // With the flag on, an IllegalArgumentException from setup is swallowed and the method
    // continues to the floor setup. With it off, the exception leaves load and nothing below
    // runs.
    if (AdConfigPrefs.isFixMaxInterstitialBug()) {
      try {
        loadInterstitial(activity);
      }catch (IllegalArgumentException ignored){
      }
    }else {
      loadInterstitial(activity);
    }

    // First floor chain: at most one of these switches runs. A click seen during retries resets
    // continueFailNum so the failure ladder restarts. The second chain below is independent and
    // may also set a floor for the same request.
    if (isFs86013()) {
      if (clicked) {
        clicked = false;
        continueFailNum = 0;
      }
      PriceCorridor2.setInsertPriceCorridor(getClassName(), adUnitId, continueFailNum, 3, 3, 1, 2, 0.9, 0.95, getCorridorListener());
    } else if (isFs86012()) {
      if (clicked) {
        clicked = false;
        continueFailNum = 0;
      }
      AdFloorPriceUpdater.setInsertPriceCorridor(getClassName(), adUnitId, continueFailNum,3, 3, 1, 2, 0.9, 0.95, getCorridorListener());
    } else if (isFs86017()) {
      if (clicked) {
        clicked = false;
        continueFailNum = 0;
      }
      FloorPriceApplier.applyFloorPrice(getClassName(), adUnitId, continueFailNum,1,0.9, 3, 3, getCorridorListener());
    } else if (isFs86020()) {
      // isFs86020 passes both streaks and does not reset on a click.
      FloorPriceSetter5.setInterFloorWithStats(getClassName(), adUnitId, continueFailNum,3.5, 3,
              3,
              0.9, continueSuccessNum,2, 0.2, getCorridorListener());
    } else if (isFs86011()) {
      if (clicked) {
        continueFailNum = 0;
        clicked = false;
      }

      AdLoadCounter.setInsertPriceCorridors(getClassName(), adUnitId, continueFailNum, 1, 3, 3.5, 3, getCorridorListener());
    } else if (FeatureSwitchChecks.isFs86016()) {
      if (clicked) {
        continueFailNum = 0;
        clicked = false;
      }
      PriceCorridorSetter4.setInsertPriceCorridor(getClassName(), adUnitId, 3.5, 3, 1, 0.9, continueFailNum, corridorFactor, getCorridorListener());
    } else if (FeatureSwitchChecks.isFs86019()) {
      if (clicked) {
        continueFailNum = 0;
        clicked = false;
      }
      PriceCorridorSetter5.setInsertPriceCorridors(getClassName(), adUnitId, 3, 3, 1, 0.9, continueFailNum, true, getCorridorListener());
    } else if (isFs86010()) {
      if (clicked) {
        continueFailNum = 0;
        clicked = false;
      }

      PriceCorridorSetter3.setInsertPriceCorridors(getClassName(), adUnitId, continueFailNum, 1, 3, 3, getCorridorListener());
    } else if (FeatureSwitchChecks.isFs86015()) {
      // FeatureSwitchChecks.isFs86015 goes through requestAdLoadWithLimit with both streaks.
      requestAdLoadWithLimit();
    } else if (isFs86009()) {
      if (clicked) {
        continueFailNum = 0;
        clicked = false;
      }

      LegacyPriceCorridorSetter.setInsertPriceCorridors(getClassName(), adUnitId, continueFailNum, 1, 3, 3, getCorridorListener());
    } else if (isFs85005()) {
      if (clicked) {
        continueFailNum = 0;
        clicked = false;
      }

      MaxEcpmTracker.setInterstitialCorridors(getClassName(), adUnitId, continueFailNum, 2, 3, 3, getCorridorListener());
    }

    // Second chain, evaluated whether or not the first chain ran. If no listed switch matches and
    // none of isFs86005, isFs81020, isFs78008 or isFs86006 holds, the nested group of older
    // switches and experiment groups is tried. Otherwise the remote-flag plans decide, ending in
    // the duration rule.
    if (isFs86007()) {
      if (clicked) {
        continueFailNum = 0;
        clicked = false;
        if (AdFlags.adEnabled) {
          new StringBuilder().append(ConfigManager.getInstance().getBannerReqState()).append(" -- unitId: ").append(adUnitId)
                  .append("【底价更新】 \n ecpm有刷新，失败次数重置，失败次数: ").append(continueFailNum);
        }
      }

      CorridorFloorPrice.updateInterCorridor(getClassName(), adUnitId, 3, 1, continueFailNum, getCorridorListener());
    } else if (isFs86014()) {
      // isFs86014 restarts the ladder on a fresh load and passes the retry mark and success streak
      // to FloorPriceSetter4 without consuming the mark.
      if (!this.isLoadByRetryAttempt) {
        this.retryAttempt = 0;
      }
      FloorPriceSetter4.setInterFloor(getClassName(), adUnitId, isLoadByRetryAttempt, retryAttempt, continueSuccessNum,
              3.5, 3, 3, 1, 0.9, 0.1, getCorridorListener());
    } else if (isFs85013()) {
      if (!this.isLoadByRetryAttempt) {
        this.retryAttempt = 0;
      }
      FloorPriceSetter6.setInterFloorPrice(getClassName(), adUnitId, isLoadByRetryAttempt, retryAttempt, continueSuccessNum,
              3.5, 3, 3, 1, 0.9, 0.1, getCorridorListener());
    } else if (isFs85024()) {
      if (clicked) {
        clicked = false;
        continueFailNum = 0;
      }
      FloorPriceSetter3.setInsertFloorPrice(getClassName(), adUnitId, continueFailNum, 2, 3, 3, getCorridorListener());
    } else if (isFs85025Us()) {
      if (clicked) {
        clicked = false;
        continueFailNum = 0;
      }
      FloorPriceUpdater.applyFloorPrice(getClassName(), adUnitId, continueFailNum, 2, 3.5, 3.5, getCorridorListener());
    } else if (isFs85010Us()) {
      if (clicked) {
        clicked = false;
        continueFailNum = 0;
      }
      FailFactorFloorSetter.setRewardAdunitFloorPrice(getClassName(), adUnitId, continueFailNum, 2, 3, 3, getCorridorListener());
    }  else if (isFs85016()) {
      // isFs85016 uses the fallback setter with the current failure count and does not reset on a
      // click.
      FloorPriceSetter.setInterFloorPriceFallback(getClassName(), adUnitId, continueFailNum,3.5, 3, 0.9, getCorridorListener());
    } else if (isFs85026Us()) {
      if (clicked) {
        continueFailNum = 0;
        clicked = false;
      }

      AdPriceCorridor.setInsertPriceByGradientFactor(adUnitId, 3.5, 3.5, 0.9, 1, continueFailNum, getCorridorListener());
    } else if (isFs85007()) {
      if (clicked) {
        continueFailNum = 0;
        clicked = false;
      }

      AdLoadPricing.setInsertPriceCorridors(getClassName(), adUnitId, continueFailNum, 2, 3.5, 4, 3.5, getCorridorListener());
    } else if (FeatureSwitchChecks.isFs85017()) {
      loadAdWithCorridor();
    } else if (isFs85006()) {
      applyFloorPriceFromLimit();
    } else if (isFs85004()) {
      if (clicked) {
        continueFailNum = 0;
        clicked = false;
      }
      PriceCorridors3.applyInterstitialFloor(getClassName(), adUnitId, continueFailNum, 2,3, 3, getCorridorListener());
    } else if (FeatureSwitchChecks.isFs85014()) {
      requestAdLoadWithRules();
    } else if (isFs85018Us()) {
      if (clicked) {
        continueFailNum = 0;
        clicked = false;
      }

      AdPriceCorridor.setInsertPriceByShowState(adUnitId, 3, 3.5, 2, continueFailNum, getCorridorListener());
    } else if (FeatureSwitchChecks.isFs85009()) {
      if (clicked) {
        continueFailNum = 0;
        clicked = false;
      }

      LegacyFloorPriceSetter.setInterFloorPrice(getClassName(), adUnitId, 3.5, 3.5, 2, continueFailNum, getCorridorListener());
    } else if (isFs85003()) {
      applyFloorPriceByCoefficient(0.9);
    } else if (isFs82125()) {
      if (clicked) {
        continueFailNum = 0;
        clicked = false;
      }

      FloorPriceUpdater2.setFloorPrice(getClassName(), adUnitId, continueFailNum, 2, 3, 1, 3, getCorridorListener());
    } else if (isFs85015() || isFs85011()) {
      // isFs85015 and isFs85011 restart the failure count on a fresh load and pass the retry mark
      // and success streak to the threshold helper.
      if (!this.isLoadByRetryAttempt) {
        continueFailNum = 0;
      }
      AdPriceCorridor.setRewardLoadPriceByThreshold(adUnitId, isLoadByRetryAttempt, 3.5, 3, continueFailNum, 0.85, continueSuccessNum, 1, 0.3, getCorridorListener());
    } else if (isFs85012()) {
      if (!this.isLoadByRetryAttempt) {
        continueFailNum = 0;
      }
      AdPriceCorridor.setInterLoadPriceByThreshold(adUnitId, isLoadByRetryAttempt, 3, 3, continueFailNum, 0.9, continueSuccessNum, 1, 10, getCorridorListener());
    } else if (isFs82025()) {
      applyRetryFloorPriceByRatio();
    } else if (isFs81011()) {
      resolveFloorPriceOnLoadStart();
    } else if (isFs81009()) {
      resolveRetryFloorPrice();
    } else if (isFs81017()) {
      if (!this.isLoadByRetryAttempt) {
        continueFailNum = 0;
      }
      // isFs81017 passes corridorFactor, which onAdRevenuePaid fills with the last revenue × 1000,
      // together with both failure counts.
      AdPriceCorridor.setInsertPriceByClearFloor(adUnitId, corridorFactor, 4, 3, continueFailNum,continueFailNumDict, getCorridorListener());
    } else if (isFs81019()) {

      // isFs81019 prices with a limit eCPM of 4 and a retry ratio of 0.85.
      resolveFloorPriceWithRatio(4, 0.85);
    } else if (FeatureSwitchChecks.isFs81006()) {
      setPriceCorridorByLastEcpm();
    } else if (FeatureSwitchChecks.isFs81007()) {
      if (clicked) {
        continueFailNum = 0;
        clicked = false;

      }

      PriceCorridorSetter2.setInsertPriceCorridors(adUnitId,3,2,continueFailNum, getCorridorListener());
    } else if (isFs78014()) {
      setPriceCorridorsForLoad();
    } else if (isFs78004OrFs78005()) {
      if (clicked) {
        continueFailNum = 0;
        clicked = false;
      }
      AdPriceCorridor.setInsertPriceByEcpmTier(adUnitId, 3, 2, continueFailNum, getCorridorListener());
    } else if (isFs81014() || isFs81013()) {

      if (clicked) {
        continueFailNum = 0;
        clicked = false;

      }

      // Passes 4 as the factor for the unit-2 eCPM alone, 3 for the higher of the two, and 2 as
      // the step count.
      setPriceByAdUnit2Ecpm(4, 3, 2);
    } else if (isFs81015()) {
      if (clicked) {
        continueFailNum = 0;
        clicked = false;
      }
      setPriceByLastEcpmOrAdUnit2(4,3,4,2);
    } else if (isFs81016()) {
      setPriceCorridorByDefaultFail(4, 3, 3, 0.9);
    } else if (isFs78011()) {
      FloorPriceManager2.applyInterstitialFloor(getClassName(), this.adUnitId, 3, getCorridorListener());
    } else if (isFs81012()) {
      setPriceCorridorsByFactor();
    } else if (isFs81010() || isFs78017()) {
      setPriceCorridorsDefault();
    } else if (isFs81008() || isFs78016()) {
      setPriceCorridorsByNetwork();
    } else if (isFs78018()) {
      setPriceCorridorByEcpm(2,0.5);
    } else if (FeatureSwitchChecks.isFs77035()) {
      applyFloorPriceByEcpm(2);
    } else if (isFs85023()) {
      if (clicked) {
        continueFailNum = 0;
        clicked = false;
      }
      AdPriceCorridor.setInsertPriceByFailMultiplier(adUnitId, 3, 3, 2, 0.8, continueFailNum, getCorridorListener());
    } else if (!isFs86005() && !isFs81020() && !isFs78008() && !isFs86006()) {
      if (isFs78007()) {
        AdPriceCorridor.setInsertPriceByBaseEcpm(this.adUnitId, 3, getCorridorListener());
      } else if (isFs78003()) {
        AdFloorPrice3.requestFloorPrice(adUnitId, 1, getCorridorListener());
      } else if (isFs78020()) {
        // isFs78020 sends 3 as the eCPM argument, and its retries step through adCount.
        reportEcpmLoad(3);
      } else if (isFs78024()) {
        setPriceCorridorByRetry(3, 0.7);
      } else if (isFs77031()) {
        // isFs77031 prices retries from retryBaseEcpm with factor 4.
        applyRetryAttemptFloor(4);
      } else if (isFs77039()) {
        // hasLastEcpm picks which failure counter the helper sees, and onAdLoadFailed raises the
        // same counter if this load fails.
        hasLastEcpm = ConfigManager.getInterEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore())) > 0 ? true : false;
        DictFloorPrice.setInsertFloorPrice(getClassName(), adUnitId, 1.5, 1, 1, hasLastEcpm ? continueFailNumLastEcpm : continueFailNumDict, getCorridorListener());
      } else if (FeatureSwitchChecks.isFs77036()) {
        resetCorridorAfterFailures();
      } else if (isFs77038()) {
        hasLastEcpm = ConfigManager.getInterEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore())) > 0 ? true : false;
        FloorPriceManager.applyInterLastEcpmFloor(getClassName(), adUnitId, 1, 1, hasLastEcpm ? continueFailNumLastEcpm : continueFailNumDict, getCorridorListener());
      } else if (isFs77033()) {
        double floorPrice = FloorPriceDict.getFloorPriceByEcpm(getClassName(), this.adUnitId, 1);
        if (floorPrice > 0) {
          setPriceCorridors(0, floorPrice);
        } else if (floorPrice == 0) {
          resetPriceCorridors();
        }
      } else if (isFs77032()) {
        applyFloorFromSettings(1);
      } else if (FeatureSwitchChecks.isFs77034()) {
        applyCorridorPriceX(1);
      } else if (isFs77044()) {
        // isFs77044 takes its regular factor from the install-hour helper, with 0 for the low-eCPM
        // default.
        applyAutoLoadCorridorV2(PriceCorridorHelper3.getInstallHourFactor(), 0);
      } else if (isFs77043()) {
        applyAutoLoadCorridor(1.5, 0);
      }else if (isFs77042()) {
        // Last-eCPM corridor with adCount as the retry step. onAdLoadFailed raises adCount only
        // while hasLastEcpm is true, and the retry mark is consumed after the helper reads it.
        double userLastEcpm  = ConfigManager.getInterEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
        if (userLastEcpm > 0) {
          if (AdFlags.adEnabled) {
            new StringBuilder().append("adUnitId: ").append(adUnitId).append(",lastEcpm : ").append(userLastEcpm)
                    .append(",isLoadByRetryAttempt:").append(isLoadByRetryAttempt)
                    .append(",userLastEcpmRetryAttempt:").append(adCount);
          }
          hasLastEcpm = true;
          LastEcpmPriceProvider.applyInterEcpmCorridor(this.adUnitId, userLastEcpm, isLoadByRetryAttempt,
                  adCount,2,1,0,getCorridorListener());
        } else {
          hasLastEcpm = false;
          LastEcpmPriceProvider.applyInterDictCorridor(this.adUnitId, -1, getCorridorListener());
        }
        isLoadByRetryAttempt = false;
      } else if (isFs77029()) {
        reportRetryLoad(4);
      } else if (isFs77028()) {
        // isFs77028 passes two configured factor values as the maximum and minimum floor prices,
        // with defaults 1 and 0.
        double maxFloorPrice = CorridorConfig.getFloorFactor(adUnitId, 1);
        double minFloorPrice = CorridorConfig.getFloorFactor(adUnitId, 0);
        AdFloorPrice2.updateInsertFloorPrice(getClassName(),
                adUnitId, maxFloorPrice, minFloorPrice,
                getCorridorListener());
      } else if (isFs75022OrFs75023()) {
        // isFs75022OrFs75023 uses ratio 0.8 for retries and an eCPM-based provider for fresh
        // loads.
        applyFloorPriceFromCallback(0.8, AdFloorPrice.newEcpmFloorProvider());
      } else if (isFs77041()) {
        double userLastEcpm  = ConfigManager.getInterEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
        if (userLastEcpm > 0) {
          if (AdFlags.adEnabled) {
            new StringBuilder().append("adUnitId: ").append(adUnitId).append(",lastEcpm : ").append(userLastEcpm)
                    .append(",isLoadByRetryAttempt:").append(isLoadByRetryAttempt)
                    .append(",userLastEcpmRetryAttempt:").append(adCount);
          }
          hasLastEcpm = true;
          LastEcpmPriceProvider.applyInterEcpmCorridor(this.adUnitId, userLastEcpm, isLoadByRetryAttempt,
                  adCount,1.5,1,0,getCorridorListener());
        } else {
          hasLastEcpm = false;
          LastEcpmPriceProvider.applyInterDictCorridor(this.adUnitId, -1, getCorridorListener());
        }

        isLoadByRetryAttempt = false;
      } else if (isFs77045()) {
        // isFs77045 and isFs77046 store the last eCPM in corridorFactor. The first load that finds
        // an eCPM after none was stored restarts the failure count.
        double userLastEcpm  = ConfigManager.getInterEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
        //如果有上次ecpm
        if (corridorFactor <= 0 && userLastEcpm > 0) {
          continueFailNum = 0;
        }
        corridorFactor = userLastEcpm;
        ThresholdFloorPrice.applyEcpmFloorPrice(userLastEcpm, adUnitId, 3, 5, continueFailNum, getCorridorListener());
      } else if (isFs77046()){
        double userLastEcpm  = ConfigManager.getInterEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
        //如果有上次ecpm
        if (corridorFactor <= 0 && userLastEcpm > 0) {
          continueFailNum = 0;
          corridorFactor = userLastEcpm;
        } else {
          corridorFactor = userLastEcpm;
        }
        // isFs77046 takes its price from FloorPriceDict4 with the same failure count.
        FloorPriceDict4.applyFloorPriceFromEcpm(getClassName(), adUnitId, 3, 5,continueFailNum,getCorridorListener());
      } else if (isFs77023()) {
        // The three applyInterPriceCorridor switches differ only in their two numeric settings.
        AdFloorPriceCalculator2.applyInterPriceCorridor(adUnitId, 2, 1, continueFailNum, getCorridorListener());
      } else if (isFs77022()) {
        AdFloorPriceCalculator2.applyInterPriceCorridor(adUnitId, 3, 3, continueFailNum, getCorridorListener());
      } else if (isFs77024()) {
        AdFloorPriceCalculator2.applyInterPriceCorridor(adUnitId, 6, 1, continueFailNum, getCorridorListener());
      } else if (isFs77006OrFs77007()) {
        AdPriceCorridor.setInterPriceAfterShow(getClassName(), adUnitId, 0.9, getCorridorListener());
      } else if (isFs77005()) {
        AdPriceCorridor.setInterPriceByShowEcpm(getClassName(),adUnitId,1,getCorridorListener());
      } else if (FeatureSwitchChecks.isFs77002HighFactor()) {
        AdFloorPrice3.requestFloorPrice(adUnitId, 1.5, getCorridorListener());
      } else if (FeatureSwitchChecks.isFs77002()) {
        AdFloorPrice3.requestFloorPrice(adUnitId, 1, getCorridorListener());
      } else if (isFs77037()) {
        double userLastEcpm = ConfigManager.getInterEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
        if (userLastEcpm > 0) {
          hasLastEcpm = true;
          AdFloorPriceCalculator.setInterLastEcpmPriceCorridors(adUnitId, userLastEcpm, 3,0, continueFailNumLastEcpm, getCorridorListener());
        } else {
          hasLastEcpm = false;
          AdFloorPriceCalculator.setInterDictPriceCorridors(adUnitId,1,continueFailNumDict, getCorridorListener());
        }
      } else if (isFsDictFloor()) {
        hasLastEcpm = ConfigManager.getInterEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore())) > 0 ? true : false;
        AdFloorPriceCalculator.setInterDictPriceCorridors(adUnitId, 1, continueFailNum, getCorridorListener());
      } else if (isFsDictFloorHigh()) {
        hasLastEcpm = ConfigManager.getInterEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore())) > 0 ? true : false;
        AdFloorPriceCalculator.setInterDictPriceCorridors(adUnitId, 1.5, continueFailNum, getCorridorListener());
      } else if (isFs77040()) {
        double userLastEcpm  = ConfigManager.getInterEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
        if (userLastEcpm > 0) {
          if (AdFlags.adEnabled) {
            new StringBuilder().append("adUnitId: ").append(adUnitId).append(",lastEcpm : ").append(userLastEcpm)
                    .append(",isLoadByRetryAttempt:").append(isLoadByRetryAttempt)
                    .append(",userLastEcpmRetryAttempt:").append(adCount);
          }
          hasLastEcpm = true;
          PriceCorridors.setInterLastEcpmPriceCorridors(adUnitId, userLastEcpm, isLoadByRetryAttempt, adCount, PriceCorridors.computeInterFactor(), 0, getCorridorListener());
        } else {
          hasLastEcpm = false;
          PriceCorridors.setInterDictPriceCorridors(adUnitId, -1, getCorridorListener());
        }
        isLoadByRetryAttempt = false;
      } else if (isFs77008()) {
        double userLastEcpm  = ConfigManager.getInterEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
        if (userLastEcpm > 0) {
          // isFs77008: with the default factor 2, retry 1 gives 2 × 0.8 = 1.6 and retry 2 gives 2
          // × 0.64 = 1.28, while later retries use the full factor. The retry mark is cleared on
          // both branches.
          double initCorridor = CorridorConfig.getFloorFactor(adUnitId, 2);
          if (isLoadByRetryAttempt) {
            if (retryAttempt == 1) {
              initCorridor = initCorridor * 0.8;
              if (AdFlags.adEnabled) {
                new StringBuilder().append("adUnitId: ").append(adUnitId).append(",iRetryAttempt: ").append(retryAttempt)
                        .append(",额外乘 0.8");
              }
            } else if (retryAttempt == 2) {
              initCorridor = initCorridor * 0.8 * 0.8;
              if (AdFlags.adEnabled) {
                new StringBuilder().append("adUnitId: ").append(adUnitId).append(",iRetryAttempt: ").append(retryAttempt)
                        .append(",额外乘 0.8 * 0.8");
              }
            }
            isLoadByRetryAttempt = false;
          }
          AdPriceCorridor.setInterLastEcpmPriceCorridors(userLastEcpm, adUnitId, initCorridor, getCorridorListener());
        } else {
          isLoadByRetryAttempt = false;
          PriceCorridorHelper2.setInterDictPriceCorridorsBy77008(adUnitId, getCorridorListener());
        }
      } else if (FeatureSwitchChecks.isFs77004()) {
        AdFloorPrice3.requestFloorPrice(adUnitId, 1, getCorridorListener());
      } else if (isFs77007()) {
        // isFs77007 reads the media-source price first, and applyFloorWithDefault uses it only
        // before any show.
        applyFloorWithDefault(MediaSourceFloorConfig.getAdUnitFloorPrice(adUnitId, -1), 0.9);
      } else if (isFs77005ByShowState()) {
        PriceCorridorSetter6.setInterPriceCorridors(adUnitId, getCorridorListener(), 0.9);
      } else if (FeatureSwitchChecks.isFs77002()) {
        FloorPriceDict5.applyInterstitialFloor(getClassName(), this.adUnitId, 1);
      } else if (isFs75002()) {
        AdPriceCorridor.setInterPriceByFailCount(adUnitId, 3, 5, continueFailNum, getCorridorListener());
      } else if (isFs75024()) {
        double lastEcpm = ConfigManager.getInterEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
        if (lastEcpm > 0) {
          double initCorridor = AdScopeUtil.getFloorFactor(adUnitId, 1);
          AdPriceCorridor.setInterLastEcpmPriceCorridors(lastEcpm, adUnitId, initCorridor, getCorridorListener());
        } else {
          AdPriceCorridor.setInterDictPriceCorridors(adUnitId, getCorridorListener());
        }
      } else if (isFs75027()) {
        AdPriceCorridor.setInterPriceByEcpmDict(adUnitId,2,getCorridorListener());
      } else if (isFs74011()) {
        applyFloorWithDefault(MediaSourceFloorConfig.getAdUnitFloorPrice(adUnitId, -1), 0.6);
      } else if (isFs74008()) {
        FloorPriceDict3.applyFloorPriceAllTypes(getClassName(), adUnitId, 1);
      } else if (isFs72029()) {
        applyMemorySizeFloorPrice();
      } else if (isFs72027()) {
        applyFloorByCorridor(0.6);
      } else if (isFs72023()) {
        applyCorridorFloorDict5(0.6);
      } else if (isFs73002() || isFs73003()) {
        applyFloorByBaseEcpm(1);
      } else if (isFs72003()) {
        applyMemoryFloorPrice();
      } else if (isFs72122()) {
        applySessionCorridorV2(1, 5, 0.5);
      } else if (isFs72022()) {
        applySessionPriceCorridor(1, 5 , 0.5);
      } else if (isFs72005()) {
        applyFailurePriceCorridor(1, 5);
      } else if (isFs72009()) {
        applyFloorCorridor72009(0.6);
      } else if (isFs72024()) {
        applyFloorWithFirstLoad(0.6);
      } else if (isFs72008()) {
        applyFloorWithFirstLoad(0.6);
      }  else if (isFs71027()) {
        applyLastEcpmFloorPrice(1);
      } else if (isFs71024()) {
        setFloorPriceByShowState(0.6);
      } else if (isFs71023()) {
        setFloorPriceByEcpm(0.8, 0.6);
      } else if (isFs71006() || isFs73004() || isFs73005()) {
        applyCorridorFloorInstallHour(0.6);
      } else if (isFs74012()) {
        applyCorridorFloor(0.6);
      } else if (isFs74009() || isFs74010()) {
        applyCorridorFloorK(0.6);
      } else if (isFs72034()) {
        applyRetryFloor(0.6);
      } else if (isFs71025() || isFs71026()) {
        applyAutoLoadFloorPrice(1);
      } else if (isFs71008()) {
        applyHighPriceFloor();
      }  else if (isFs6827()) {
        setFloorPriceByFactor(0.7);
      } else if (isFs71003Alt()) {
        applyLastEcpmFloorPrice(1);
      } else if (isFs71002OrFs71103()) {
        applyLastEcpmFloorPrice(0.7);
      } else if (isFs71022()) {
        setPriceByLastShow(0.6);
      } else if (isFs6826()) {
        setFloorPriceByFactor(1);
      } else if (isFs6825()) {
        setFloorPriceByFactor(0.8);
      } else if (isFs6824()) {
        applyLastEcpmFloorPrice(1);
      } else if (isFs6823()) {
        applyLastShowFloorPrice(1);
      } else if (isFs6822()) {
        applyFloorPriceByEcpm(0.7);
      } else if(isFs6802LowEcpm()) {
        applyFloorPriceByEcpm(1);
      } else if(isFs6803()) {
        setFloorPriceWithFailFactor();
      } else if(isFs6705OrFs6727() || AdPlacementRules.isBx6727Allowed(this.abTestGroup) || AdPlacementRules.isBx6705Allowed(this.abTestGroup) ){
        String key = String.valueOf(ConfigManager.getInstance().getPriorityScore());
        boolean canSetCorridor = ConfigManager.isInterCorridorForUnit(key);
        if (canSetCorridor) {
          double userLastEcpm  = ConfigManager.getInterEcpm(key);
          if (userLastEcpm > 0) {
            double coefficient;
            // The first-load coefficient (default 1.2) needs an inter fail count of 1, the inter
            // switch on and autoLoad still true; otherwise the second config applies, default 1.
            if (ConfigManager.getInstance().getInterFailCount()==1 && ConfigManager.getInstance().isInterEnabled() && autoLoad) {
              coefficient = CorridorOneConfig.getFloorFactor(adUnitId, 1.2);
            } else {
              coefficient = CorridorTwoConfig.getFloorFactor(adUnitId, 1);
            }
            if(AdFlags.adEnabled){
              new StringBuilder().append("设置地板价系数: ").append(coefficient).append(", lastEcpm: ").append(userLastEcpm)
                      .append(", unitId: ").append(adUnitId).append(", abtest: ").append(abTestGroup);
            }
            double ecpm = userLastEcpm * coefficient;
            if (ecpm==0){
              resetPriceCorridors();
            } else {
              setPriceCorridors(0, ecpm);
            }
          }
        }
        this.autoLoad = false;
      } else if(AdPlacementRules.isBx6610Allowed(this.abTestGroup)|| AdPlacementRules.isBx6609Allowed(this.abTestGroup)) {
        // These groups read the eCPM under the key held in AbtestConfig.isRvExtraAbtest, not under
        // the priority score.
        if (ConfigManager.isInterCorridorForUnit(AbtestConfig.isRvExtraAbtest)) {
          double userLastEcpm = ConfigManager.getInterEcpm(AbtestConfig.isRvExtraAbtest);
          if (userLastEcpm > 0) {
            double coefficient = CorridorConfig.getFloorFactor(adUnitId, 0.8);
            if (AdFlags.adEnabled) {
              new StringBuilder().append("设置地板价系数: ").append(coefficient).append(", unitId: ").append(adUnitId)
                      .append(", abtest: ").append(abTestGroup);
            }
            setPriceCorridors(0, userLastEcpm * coefficient);
          }
        }
      } else if(AdPlacementRules.isBx6603Allowed(this.abTestGroup)) {
        double userLastEcpm = ConfigManager.getInterEcpm(AbtestConfig.isRvExtraAbtest);
        if (userLastEcpm > 0) {
          double coefficient = CorridorConfig.getFloorFactor(adUnitId, 1);
          if(AdFlags.adEnabled){
            new StringBuilder().append("设置地板价系数: ").append(coefficient).append(", unitId: ").append(adUnitId)
                    .append(", abtest: ").append(abTestGroup);
          }
          setPriceCorridors(0, userLastEcpm * coefficient);
        }
      } else if(this.isEachAbTest() && this.adConfig.isCorridorEnabled()) {
        applyCorridorForAbTest(ConfigManager.getInstance().getBannerReqState());
      } else if (AdPlacementRules.isBx6524Allowed(this.abTestGroup)) {
        applyInterstitialCorridorFromLastShow();
      }  else if (AdPlacementRules.isBx9958jkcAllowed(this.abTestGroup)) {
        applyInterstitialCorridorFromLastShow();
      } else if (AdPlacementRules.isBx9958euAllowed(this.abTestGroup)) {
        applyInterstitialCorridorFromLastShow();
      } else if (AdPlacementRules.isBx9958lowecpmAllowed(this.abTestGroup)) {
        // These groups store the eCPM under the group code itself.
        double userLastEcpm = ConfigManager.getInterEcpm(this.abTestGroup);
        if (userLastEcpm > 0) {
          double coefficient = CorridorConfig.getFloorFactor(adUnitId, 1);
          if(AdFlags.adEnabled){
            new StringBuilder().append("设置地板价系数: ").append(coefficient).append(", unitId: ").append(adUnitId)
                    .append(", abtest: ").append(abTestGroup);
          }
          setPriceCorridors(0, userLastEcpm * coefficient);
        }
      } else if (AdPlacementRules.isBx6523Allowed(this.abTestGroup)) {
        double userLastEcpm = ConfigManager.getInterEcpm(this.abTestGroup);
        if (userLastEcpm > 0) {
          double coefficient = CorridorConfig.getFloorFactor(adUnitId, 1);
          if(AdFlags.adEnabled){
            new StringBuilder().append("设置地板价系数: ").append(coefficient).append(", unitId: ").append(adUnitId)
                    .append(", abtest: ").append(abTestGroup);
          }
          setPriceCorridors(0, userLastEcpm * coefficient);
        }
      } else if((this.isEachAbTest() && this.adConfig.isLastEcpmCorridorEnabled()) || AdPlacementRules.isBx6406Allowed() || AdController.isBx9959Plan()) {

        // Both branches apply the same rule: last eCPM × factor with a default of 1.
        if(isFs86002()){
          double userLastEcpm = ConfigManager.getInterEcpm(ConfigManager.getInstance().getPriorityScore() + "");
          if (userLastEcpm > 0) {
            double coefficient = CorridorConfig.getFloorFactor(adUnitId, 1);
            if(AdFlags.adEnabled){
              new StringBuilder().append("设置地板价系数: ").append(coefficient).append(", unitId: ").append(adUnitId)
                      .append(", abtest: ").append(abTestGroup);
            }
            setPriceCorridors(0, userLastEcpm * coefficient);
          }
        } else {

          double userLastEcpm = ConfigManager.getInterEcpm(ConfigManager.getInstance().getPriorityScore() + "");
          if (userLastEcpm > 0) {
            double coefficient = CorridorConfig.getFloorFactor(adUnitId, 1);
            if(AdFlags.adEnabled){
              new StringBuilder().append("设置地板价系数: ").append(coefficient).append(", unitId: ").append(adUnitId)
                      .append(", abtest: ").append(abTestGroup);
            }
            setPriceCorridors(0, userLastEcpm * coefficient);
          }
        }
      } else if(AdController.isBx6425Unit(this.abTestGroup)) {
        // Only when the stored permission flag for the priority score is true and an eCPM exists.
        boolean canSetCorridor = ConfigManager.getInstance().getBooleanConfig("inter_useu_can_set_corridor" + ConfigManager.getInstance().getPriorityScore(), false);
        double userLastEcpm = ConfigManager.getInterEcpm(ConfigManager.getInstance().getPriorityScore() + "");
        if (canSetCorridor && userLastEcpm > 0) {
          double coefficient = CorridorConfig.getFloorFactor(adUnitId, 1);
          if(AdFlags.adEnabled){
            new StringBuilder().append("设置地板价系数: ").append(coefficient).append(", unitId: ").append(adUnitId)
                    .append(", abtest: ").append(abTestGroup);
          }
          setPriceCorridors(0, userLastEcpm * coefficient);
        }
      } else if(isEachAbTest() && adConfig.isUseuCorridorEnabled()|| AdPlacementRules.isBx6525Allowed()) {
        boolean canSetCorridor = ConfigManager.getInstance().getBooleanConfig("inter_useu_can_set_corridor" + ConfigManager.getInstance().getPriorityScore(), false);
        double userLastEcpm = ConfigManager.getInterEcpm(ConfigManager.getInstance().getPriorityScore() + "");
        if (canSetCorridor && userLastEcpm > 0) {
          double coefficient = CorridorConfig.getFloorFactor(adUnitId, 1);
          if(AdFlags.adEnabled){
            new StringBuilder().append("设置地板价系数: ").append(coefficient).append(", unitId: ").append(adUnitId)
                    .append(", abtest: ").append(abTestGroup);
          }
          setPriceCorridors(0, userLastEcpm * coefficient);
        }
      } else if(AdPlacementRules.isBx6402Allowed(this.abTestGroup)) {
        double userLastEcpm = ConfigManager.getInterEcpm(this.abTestGroup);
        if (userLastEcpm > 0) {
          double coefficient = CorridorConfig.getFloorFactor(adUnitId, 1);
          if(AdFlags.adEnabled){
            new StringBuilder().append("设置地板价系数: ").append(coefficient).append(", unitId: ").append(adUnitId)
                    .append(", abtest: ").append(abTestGroup);
          }
          setPriceCorridors(0, userLastEcpm * coefficient);
        }
      } else if(AdPlacementRules.isBx6502Allowed(this.abTestGroup)) {
        if (ConfigManager.isInterCorridorForUnit(this.abTestGroup)) {
          double userLastEcpm = ConfigManager.getInterEcpm(this.abTestGroup);
          if (userLastEcpm > 0) {
            double coefficient = CorridorConfig.getFloorFactor(adUnitId, 1);
            if(AdFlags.adEnabled){
              new StringBuilder().append("设置地板价系数: ").append(coefficient).append(", unitId: ").append(adUnitId)
                      .append(", abtest: ").append(abTestGroup);
            }
            setPriceCorridors(0, userLastEcpm * coefficient);
          }
        }
      } else if (AdPlacementRules.isBx6503Allowed(this.abTestGroup)) {
        //设置插屏地板价
        double floor = AdPriceCalculator.getFloor1(adUnitId);
        // Fixed floor1 price; 0 or below leaves the floor unchanged.
        if (floor > 0) {
          setPriceCorridors(0, floor);
        }
      }
    } else if (RemoteFlags.useStepFloorCorridor()) {
      // Remote-flag plans. The final else ensures that one of these rules runs whenever this part
      // of the chain is reached, and each one restarts the failure ladder after a click.
      if (clicked) {
        continueFailNum = 0;
        clicked = false;
      }
      PriceCorridorUpdater.setInsertPriceCorridors(getClassName(), adUnitId, continueFailNum, 1, 3, 0, 0.9, getCorridorListener());
    } else if (RemoteFlags.useStepFloorCeilingCorridor()) {
      if (clicked) {
        continueFailNum = 0;
        clicked = false;
      }
      PriceCorridor.setInsertPriceCorridors(getClassName(), adUnitId, continueFailNum, 1, 3, 3, 0, 0.9, getCorridorListener());
    } else if (RemoteFlags.isFixedCorridorPlan() || RemoteFlags.isFixedCorridorPlanV2() || RemoteFlags.isFixedCorridorPlanV3()) {
      if (clicked) {
        continueFailNum = 0;
        clicked = false;
      }
      FloorPriceSetter3.setInsertFloorPrice(getClassName(), adUnitId, continueFailNum, 2, 3, 3, getCorridorListener());
    } else if (RemoteFlags.isFailStepCorridorPlan()) {
      if (clicked) {
        continueFailNum = 0;
        clicked = false;
      }
      AdPriceCorridor.setInsertPriceByBaseFactor(adUnitId, 3, 1, continueFailNum, getCorridorListener());
    } else if (RemoteFlags.isInterCorridorPlan()) {
      if (clicked) {
        continueFailNum = 0;
        clicked = false;
      }
      PriceCorridors2.setInsertPriceCorridorsByAdUnit1(adUnitId, 3, 2, continueFailNum, getCorridorListener());
    } else if (RemoteFlags.isBidderCorridorPlan()
            || (RemoteFlags.isBidderCorridorFallbackPlan() && !AdConfigStore.getInstance().isTestFlag())) {
      if (clicked) {
        continueFailNum = 0;
        clicked = false;
      }
      AdPriceCorridor.setInsertPriceByThreshold(adUnitId, 3, 0, 2, continueFailNum, getCorridorListener());
    } else if (RemoteFlags.isMinFloorCorridorPlan()) {
      if (clicked) {
        continueFailNum = 0;
        clicked = false;
      }
      AdPriceCorridor.setInsertFloorPriceByFactor(adUnitId, 3, 0, 2, continueFailNum, getCorridorListener());
    } else if (RemoteFlags.isFloorRatioCorridorPlan()) {
      if (clicked) {
        continueFailNum = 0;
        clicked = false;
      }
      AdPriceCorridor.setInsertFloorPriceByThreshold(adUnitId, 3, 1, 2, continueFailNum, getCorridorListener());
    } else if (RemoteFlags.isRequestCountCorridorPlan()) {
      if (clicked) {
        continueFailNum = 0;
        clicked = false;
      }
      AdPriceCorridor.setInsertPriceByEcpmTier(adUnitId, 3, 2, continueFailNum, getCorridorListener());
    } else {
      if (clicked) {
        continueFailNum = 0;
        clicked = false;
      }
      // Default rule when no remote plan matches.
      AdPriceCorridor.setInsertPriceByDuration(adUnitId, 3, 2, continueFailNum, getCorridorListener());
    }

    // Listeners are attached on every load, because loadInterstitial may have replaced the SDK
    // object.
    if (interstitialAd != null) {
      interstitialAd.setListener(this);
      interstitialAd.setRevenueListener(this);
      interstitialAd.setAdReviewListener(this);
    }

    // From here on a second load call is rejected as already loading. All three timestamps mark
    // the start of this request.
    isLoading = true;
    // loadStartTime is zeroed when the request ends; defaultStartTime is kept for the not-ready
    // show report.
    loadStartTime = System.currentTimeMillis();
    defaultStartTime = System.currentTimeMillis();
    ecpmFloor = System.currentTimeMillis();

    // New tag for each request; the reports and the local extra parameter below carry it.
    adUnitTag = UUID.randomUUID().toString();
    onLoadStarted();

    // The start events go out before the request, and the detail report is sent only when
    // AdController is initialized.
    if (AdController.initialized) {
      reportRequestDetail();
    }

    // The timeout is armed before the final checks, which is why the comma-separated abort below
    // must cancel it.
    startTimeoutTimer();

    // A request that gets this far ends any no-fill waiting window.
    lastNoFillTime = 0;

    // The load is abandoned after isLoading, the timestamps, the tag and the timeout timer have
    // been set; isLoading and the timer are cleared again. The abort is reported through
    // notifyShowFailed.
    if (DynamicAdunitConfig.isCommaSeparated(getAdUnitId())){
      new StringBuilder().append("插屏load被拦截，原因:").append(getAdUnitId());
      isLoading = false;
      loadStartTime = 0;
      cancelTimeoutTimer();
      notifyShowFailed();
      return;
    }

    // The server floor comes last, so it can replace the floor chosen by the chains above.
    applyFloorPrice(this.abTestGroup);
    new StringBuilder().append("two adunitid:").append(getAdUnitId());
    if (FunnelTracker.enableFunnlTracker()) {
      FunnelTracker.with(activity).event("s_funnel_sdk_inter_two_load_max_loadad").param("adunitid", adUnitId).send();
    }
    // Any exception while configuring or requesting is discarded here. load never throws from
    // this block, and it makes no adHelper callback for such a failure.
    if (interstitialAd != null) {
      try {
        // Auto-retries are turned off per unit when the unit list is valid, and otherwise by the
        // each-group config. The extra parameter is set before loadAd, so it applies to this
        // request.
        if (AutoRetryAdUnitIdsHelper.isInterstitialAbEachValid()) {
          if (AutoRetryAdUnitIdsHelper.isInterstitialAutoRetryDisabled(adUnitId)) {
            interstitialAd.setExtraParameter("disable_auto_retries", "true");
            if (AdFlags.adEnabled) {
              new StringBuilder()
                      .append("TwoOrnInterstitialAdMaxManager-load()   插屏 extra-设置单广告位disableAutoRetry ,adunit:")
                      .append(adUnitId);
            }
          }
        } else {
          if (isEachAbTest() && adConfig.isAutoRetryDisabled()) {
            interstitialAd.setExtraParameter("disable_auto_retries", "true");
          }
        }
        // A failure to set the local extra is ignored, so the request still goes out.
        String adxKey = "params_adx_need_adunit_id_" + adUnitId;
        try {
          interstitialAd.setLocalExtraParameter(adxKey, adUnitTag);
        }catch (Exception e){
        }
        interstitialAd.loadAd();
      } catch (Exception e) {
      }
    }
  }
    private Runnable timeoutTask = null;
    private boolean loadRequested = false;
    private boolean firstLoad = true;
    private volatile boolean loadInProgress = false;
    private volatile boolean maxAdShowedWhenRetryAttempt = false;
    private volatile boolean reloadPending = false;
    /**
     * Last positive ceiling passed to setPriceCorridors; resetPriceCorridors leaves it.
     */
    public volatile double lastCorridorCeiling = -1.0;
    public volatile double lastRevenue = 0.0;
    private volatile int loadFailCount = 0;
    private volatile int loadSuccessCount = 0;
    private volatile double floorMultiplier = 1.0;
    /**
     * Number of show attempts that found neither a ready ad nor a running load. s_ad_default is
     * added from the fourth such attempt.
     */
    int defaultCount = 0;
    int retryCount = 0;
    /**
     * Scene from the latest showInterstitial, sent in the show, click and load-start reports.
     */
    public String sceneId = "default";
    String networkName = "";

    public void reportLoadSuccess(MaxAd maxAd) {
        // Detailed load-success report built from the ad, the group and the SDK object.
        AdEventReporter.reportInterstitialLoadSuccessDetail(maxAd, abTestGroup, interstitialAd);
    }

    public void updateRetryFlag() {
        // Called from outside when some ad is shown. Under isFs77006OrFs77007 the show is marked
        // only while a retry is pending; under the listed switches it is always marked. The mark
        // makes the next load or floor rule restart its counters.
        if (ExperimentFlags.isFs77006OrFs77007()) {
            if (pendingTask != null) {
                maxAdShowedWhenRetryAttempt = true;
                clicked = true;
                boolean debugEnabled = AdFlags.adEnabled;
            }
        } else if (ExperimentFlags.isFs86017() || ExperimentFlags.FeatureSwitchChecks.isFs86016() ||
                ExperimentFlags.FeatureSwitchChecks.isFs86019() || ExperimentFlags.isFs86013() ||
                ExperimentFlags.isFs86005() || ExperimentFlags.isFs86011() ||
                ExperimentFlags.isFs86012() || ExperimentFlags.isFs86010() ||
                ExperimentFlags.isFs86009() || ExperimentFlags.isFs86007() ||
                ExperimentFlags.isFs85005() || ExperimentFlags.isFs85026Us() ||
                ExperimentFlags.isFs85024() || ExperimentFlags.isFs85025Us() ||
                ExperimentFlags.isFs85010Us() || ExperimentFlags.isFs85007() ||
                ExperimentFlags.isFs85023() || ExperimentFlags.isFs85018Us() ||
                ExperimentFlags.FeatureSwitchChecks.isFs85009() || ExperimentFlags.isFs85004() ||
                ExperimentFlags.isFs82125() || ExperimentFlags.isFs82025() ||
                ExperimentFlags.isFs81012() || ExperimentFlags.isFs81011() ||
                ExperimentFlags.isFs81010() || ExperimentFlags.isFs81009() ||
                ExperimentFlags.isFs81014() || ExperimentFlags.FeatureSwitchChecks.isFs81007() ||
                ExperimentFlags.isFs81015() || ExperimentFlags.isFs81019() ||
                ExperimentFlags.isFs81020() || ExperimentFlags.isFs81013() ||
                ExperimentFlags.isFs81008() || ExperimentFlags.isFs78025() ||
                ExperimentFlags.isFs78004OrFs78005() || ExperimentFlags.isFs86006() ||
                ExperimentFlags.isFs78014() || ExperimentFlags.isFs78017() ||
                ExperimentFlags.isFs78016() || ExperimentFlags.isFs78008() || ExperimentFlags.isFs77031()) {
            maxAdShowedWhenRetryAttempt = true;
            clicked = true;
            if (AdFlags.adEnabled) {
                new StringBuilder().append("有广告展示，isMaxAdShowedWhenRetryAttempt：")
                        .append(maxAdShowedWhenRetryAttempt);
            }
        }
    }

    public void retryLoad() {
        // Retry entry point. It reloads with the stored settings, listener and callback, and does
        // nothing without both settings and an activity.
        if (currentAd != null && activity != null) {
            load(activity, currentAd, adHelper, adCallback);
            if (interstitialAd != null) {
                new StringBuilder().append("当前max 插屏重试广告位：").append(interstitialAd.getAdUnitId());
            }
        }
    }

    public void reportLoadStart() {
        // ad_load_start with unit, scene, predicted eCPM, segments, and the corridor that
        // PriceCorridors3 reports for continueFailNum, 2, 3.0 and 3.0. It runs before the request,
        // so a null currentAd drops the event.
        JSONObject eventParams = new JSONObject();
        try {
            eventParams.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
            eventParams.put("s_ad_plan", "s_ad_plan_max");
            eventParams.put("ad_type", "s_ad_type_insert");
            eventParams.put("ad_network", currentAd.interstitialId);
            eventParams.put("ad_placement", currentAd.rewardId);
            eventParams.put("ad_unit_id", getAdUnitId());
            eventParams.put("ad_scene_id", sceneId);
            eventParams.put("pred_ecpm", AdConfigStore.getInstance().getInterPreEcpm());
            eventParams.put("keywords", AdConfigStore.getInstance().getSegments());
            eventParams.put("ad_adunit_rprm", ConfigManager.getInstance().adSource);
            AdConfigStore.getInstance().appendSegmentInfo(eventParams);
            AdController.putLoadId(eventParams, adUnitTag);
            PriceCorridors3.putInterstitialCorridor(eventParams, adUnitId, continueFailNum, 2, 3.0d, 3.0d);
            GlDataManager.PrisaVan.hseventTracking("ad_load_start", eventParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onLoadStarted() {
        // Passes the current retry attempt as the request count, then sends the start event.
        AdEventReporter.reportInterstitialRequestCount(retryAttempt);
        reportLoadStart();
    }

    public void reportRequestDetail() {
        // Detail report of the request; load sends it only when AdController is initialized.
        AdEventReporter.reportInterstitialRequestDetail(abTestGroup, interstitialAd);
    }

    public void setConfig(AdLoadCallback adLoadCallback) {
        // Stores the per-group rules. null is accepted and turns off every isEachAbTest branch.
        this.adConfig = adLoadCallback;
        if (!AdFlags.adEnabled || adLoadCallback == null) {
            return;
        }
        new StringBuilder().append("adUnitId:").append(this.adUnitId).append(" ").append(this.adConfig.toString());
    }

    public void showInterstitial(String scene, Activity activity, AdSdkSettings adSdkSettings, AdShowListener adShowListener, AdRevenueCallback adRevenueCallback) {
        // Shows the ready ad or reports why none is ready. Both paths normally finish with
        // requestAdLoadWithRules, which prices the next request; a JSONException in the report
        // skips it.
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(activity).event("s_funnel_sdk_inter_show_two_scene_id_6").put("adunitid", adUnitId).report();
        }
        this.activity = activity;
        currentAd = adSdkSettings;
        adListener = adShowListener;
        adCallback = adRevenueCallback;
        new StringBuilder().append("TwoOrnInterstitialAdMaxManager,插屏showWithSceneID abtest:").append(this.abTestGroup)
                .append(",adunitid:").append(getAdUnitId());
        // For non-flag groups, loadInfo.name is rewritten by group rules before anything is shown,
        // so getAdUnitId reports the matching id.
        if (!AdController.isFlagEnabled(this.abTestGroup)) {
            if (DynamicAdunitConfig.isAllowDynamicAdunitIds()) {
                if (TextUtils.isEmpty(this.adUnitId)) {
                    currentAd.interstitialConfig.loadInfo.name = this.adUnitId;
                }
            } else if (!AdController.isTrackedSlot(this.abTestGroup) && !AdController.getSelectiveUnitIds().isSpecialRewardUnit(this.abTestGroup) && !DynamicConfigFlags.isLoadBidder()) {
                if (AdController.isBx4602(this.abTestGroup)) {
                    currentAd.interstitialConfig.loadInfo.name = "YOUR_AD_UNIT_ID_1";
                } else if (AdController.isPriorityUnit(this.abTestGroup)) {
                    currentAd.interstitialConfig.loadInfo.name = "YOUR_AD_UNIT_ID_2";
                }
            } else if (StringUtils.isEqual("bx5102useu", this.abTestGroup) || StringUtils.isEqual("bx5102other", this.abTestGroup) || StringUtils.isEqual(this.abTestGroup, "bx5208useu") || StringUtils.isEqual(this.abTestGroup, "bx5208other") || StringUtils.isEqual(this.abTestGroup, "bx5202useu") || StringUtils.isEqual(this.abTestGroup, "bx5202other") || StringUtils.isEqual(this.abTestGroup, "bx5205useu") || StringUtils.isEqual(this.abTestGroup, "bx5205other") || StringUtils.isEqual(this.abTestGroup, "bx5209useu") || StringUtils.isEqual(this.abTestGroup, "bx5209other") || StringUtils.isEqual(this.abTestGroup, "bx5206useu") || StringUtils.isEqual(this.abTestGroup, "bx5206other") || StringUtils.isEqual(this.abTestGroup, "bx5207useu") || StringUtils.isEqual(this.abTestGroup, "bx5207other") || StringUtils.isEqual(this.abTestGroup, "bx5203useu") || StringUtils.isEqual(this.abTestGroup, "bx5203other") || StringUtils.isEqual(this.abTestGroup, "bx203201in")) {
                currentAd.interstitialConfig.loadInfo.name = "YOUR_AD_UNIT_ID_3";
            } else if (StringUtils.isEqual(this.abTestGroup, "bx5104us")) {
                setAdUnitIdByAbTest("YOUR_AD_UNIT_ID_3");
            } else {
                currentAd.interstitialConfig.loadInfo.name = "YOUR_AD_UNIT_ID_4";
            }
        }
        // Every later show and click report uses this scene.
        sceneId = scene;
        MaxInterstitialAd maxInterstitialAd = interstitialAd;
        // Ready path: listeners are attached again in case the SDK object changed, and the show
        // time is stamped for onAdDisplayFailed.
        if (maxInterstitialAd != null && maxInterstitialAd.isReady()) {
            interstitialAd.setListener(this);
            interstitialAd.setRevenueListener(this);
            interstitialAd.setAdReviewListener(this);
            if (FunnelTracker.isEnabled()) {
                FunnelTracker.with(activity).event("s_funnel_sdk_inter_show_two_scene_id_6_showad").put("adunitid", adUnitId).report();
            }
            lastShowTime = SystemClock.elapsedRealtime();
            interstitialAd.showAd();
            // The show counter lives in MaxInterstitialManager2 and is shared with that class.
            MaxInterstitialManager2.showCount++;
            AdEventReporter.reportInterstitialPlan2Ready(getAdUnitId(), sceneId, MaxInterstitialManager2.showCount, networkName, ecpmFloor);
            reportAdShowReady("ready");
            // The floor for the next request is set right after showAd, without waiting for the
            // display callback.
            requestAdLoadWithRules();
            return;
        }

        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(activity).event("s_funnel_sdk_inter_show_two_scene_id_6_no_ready").put("adunitid", adUnitId).report();
        }
        // Not-ready path: the timeout and any pending retry are cancelled, so an ongoing request
        // no longer reports a timeout.
        cancelTimeoutTimer();
        Runnable task = this.pendingTask;
        if (task != null) {
            mainHandler.removeCallbacks(task);
            this.pendingTask = null;
        }
        AdShowListener adShowListener2 = adListener;
        if (adShowListener2 != null) {
            // The show listener hears onAdShowFailed with minimal info built from the current unit
            // id.
            adShowListener2.onAdShowFailed(buildAdInfo(null));
        }
        JSONObject eventParams = new JSONObject();
        // The newer report path fills user info and returns early; the older path builds the
        // longer event sent through GlDataManager.thinking.
        boolean isNewReportEnabled = AdConfigPrefs.isNewReportEnabled();
        try {
            if (isNewReportEnabled) {
                // "loading" measures from loadStartTime. "default" measures from defaultStartTime
                // and carries the load error message.
                if (isLoading) {
                    eventParams.put("s_ad_ready", "loading");
                    eventParams.put("s_ad_loadingtime", System.currentTimeMillis() - this.loadStartTime);
                } else {
                    eventParams.put("s_ad_ready", "default");
                    // Example: the fourth not-ready attempt with no running load adds s_ad_default
                    // = 4, while the first three omit it. This class never resets the counter.
                    int defaultTimes = this.defaultCount + 1;
                    this.defaultCount = defaultTimes;
                    if (defaultTimes > 3) {
                        eventParams.put("s_ad_default", defaultTimes);
                    }
                    eventParams.put("s_ad_loadingtime", System.currentTimeMillis() - this.defaultStartTime);
                    eventParams.put("s_ad_msg", this.loadErrorMessage);
                    eventParams.put("s_ad_loadplan", "plan2");
                }
                AdEventReporter.fillInterstitialUserInfo(eventParams, getAdUnitId(), scene, this.networkName);
                reportAdShowReady("load_default");
                requestAdLoadWithRules();
                return;
            }
            eventParams.put("s_ad_type", "s_ad_type_insert");
            eventParams.put("s_ad_unit", getAdUnitId());
            eventParams.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
            eventParams.put("s_ad_sceneid", scene);
            if (isLoading) {
                eventParams.put("s_ad_ready", "loading");
                eventParams.put("s_ad_loadingtime", System.currentTimeMillis() - this.loadStartTime);
            } else {
                eventParams.put("s_ad_ready", "default");
                int defaultTimes = this.defaultCount + 1;
                this.defaultCount = defaultTimes;
                if (defaultTimes > 3) {
                    eventParams.put("s_ad_default", defaultTimes);
                }
                eventParams.put("s_ad_loadingtime", System.currentTimeMillis() - this.defaultStartTime);
                eventParams.put("s_ad_msg", this.loadErrorMessage);
                eventParams.put("s_ad_loadplan", "plan2");
            }
            eventParams.put("s_ad_plan", "s_ad_plan_max");
            eventParams.put("s_net_work", this.networkName);
            eventParams.put("s_ad_userway", AdConfigStore.getInstance().getString("s_ad_numway", "n"));
            eventParams.put("s_clod_start_num", AdConfigStore.getInstance().getMmkv().getInt("clodStarNum", 0));
            eventParams.put("game_type", AdConfigStore.getInstance().getGameType());
            eventParams.put("game_id", AdConfigStore.getInstance().getGameId());
            String resolveShowActionEvent = AdEventReporter.resolveShowActionEvent(sceneId);
            AdEventReporter.fillAdId(resolveShowActionEvent, eventParams);
            AdCutStats.fillInterstitialCutInfo(eventParams);
            GlDataManager.thinking.eventTracking(resolveShowActionEvent, eventParams);
            reportAdShowReady("load_default");
            requestAdLoadWithRules();
        } catch (JSONException ignored) {
        }
    }

    public void startTimeoutTimer() {
        // With isFs73004 or isFs73005 there is no timeout, and cancelTimeoutTimer skips those
        // switches too.
        if (ExperimentFlags.isFs73004() || ExperimentFlags.isFs73005()) {
            return;
        }
        cancelTimeoutTimer();
        long millis = TimeUnit.SECONDS.toMillis(65L);
        // Any earlier timer is removed first, so only one timer is armed.
        this.hasPendingLoad = false;
        // Reports a load timeout when no load result arrives within 65 seconds
        timeoutTask = new Runnable() {
            @Override
            public void run() {
                // On expiry the listener gets error 10041, isLoading is cleared so the game can
                // load again, and the timeout is reported.
                mainHandler.removeCallbacks(timeoutTask);
                timeoutTask = null;
                hasPendingLoad = true;
                if (adHelper != null) {
                    adHelper.onError(
                            TwoOrnInterstitialAdMaxManager.this.getAdUnitId(),
                            "jsdk=10041 max request timeout!!! time is 65s"
                    );
                }
                // The SDK request itself keeps running, so a late onAdLoaded or onAdLoadFailed
                // still runs its handler.
                isLoading = Boolean.FALSE;
                loadStartTime = 0L;
                JSONObject eventParams = new JSONObject();
                try {
                    eventParams.put("s_ad_unit", TwoOrnInterstitialAdMaxManager.this.getAdUnitId());
                } catch (Exception ignored) {
                }
                reportLoadFail(eventParams, "jsdk=10041 max request timeout!!! time is 65s");
            }
        };
        mainHandler.postDelayed(timeoutTask, millis);
    }

    public void cancelTimeoutTimer() {
        // Also clears hasPendingLoad. It does nothing when no timer is armed.
        if (ExperimentFlags.isFs73004() || ExperimentFlags.isFs73005()) {
            return;
        }
        if (timeoutTask != null) {
            this.hasPendingLoad = false;
            mainHandler.removeCallbacks(timeoutTask);
            timeoutTask = null;
        }
    }

    /**
     * Sets the ceiling and the floor. A value of zero or below leaves that side's parameter and
     * recorded value unchanged. For example, (5.0, 0) updates only the ceiling. Nothing happens
     * while no instance exists.
     */
    public void setPriceCorridors(double ceiling, double floor) {
        // The floor is stored in both floorPrice and lastCorridorFloor, and lastCorridorFloor is
        // the base for the retry rules. Both values travel to the SDK as extra parameters on the
        // current object.
        MaxInterstitialAd maxInterstitialAd = this.interstitialAd;
        if (maxInterstitialAd != null) {
            if (ceiling > 0.0d) {
                if (AdFlags.adEnabled) {
                    String ceilingLog = "unit1-TwoOrnInterstitialAdMaxManager-setPriceCorridors   设置two inter 天花板:" + ceiling + ",adUnitId:" + this.adUnitId;
                }
                this.interstitialAd.setExtraParameter("mCv4b", String.valueOf(ceiling));
                this.lastCorridorCeiling = ceiling;
            }
            if (floor > 0.0d) {
                if (AdFlags.adEnabled) {
                    String floorLog = "unit1-TwoOrnInterstitialAdMaxManager-setPriceCorridors   设置two inter 地板价:" + floor + ",adUnitId:" + this.adUnitId;
                }
                this.interstitialAd.setExtraParameter("jC7Fp", String.valueOf(floor));
                this.floorPrice = floor;
                this.lastCorridorFloor = floor;
            }
        }
    }

    public void resetPriceCorridors() {
        // Sends a floor of "0" and records 0 in both floor fields; the ceiling parameter and
        // lastCorridorCeiling stay. Retry rules that accept lastCorridorFloor of 0 or more then
        // compute 0 and clear again, while rules needing a positive value leave the floor. Without
        // an SDK object nothing happens.
        MaxInterstitialAd maxInterstitialAd = this.interstitialAd;
        if (maxInterstitialAd != null) {
            maxInterstitialAd.setExtraParameter("jC7Fp", String.valueOf(0));
            this.floorPrice = 0.0d;
            this.lastCorridorFloor = 0.0d;
        }
    }

    @Override
    public void onAdClicked(MaxAd maxAd) {
        // Notifies the show listener and sends two click reports.
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(this.activity).event("s_funnel_sdk_inter_show_two_click").put("adunitid", this.adUnitId).report();
        }
        AdSdkSettings createAdInfo = buildAdInfo(maxAd);
        AdShowListener adShowListener = this.adListener;
        if (adShowListener != null) {
            adShowListener.onAdClicked(createAdInfo);
        }
        AdEventReporter.reportInterstitialClickSimple(maxAd, this.sceneId);
        reportAdClick(maxAd);
        // For one network-name substring, loadInfo.value replaces loadInfo.name when it is set,
        // which changes the id getAdUnitId returns for non-flag groups.
        if (maxAd.getNetworkName().contains("AdMob")) {
            AdSdkSettings.InterstitialConfig.LoadInfo loadInfo = this.currentAd.interstitialConfig.loadInfo;
            String value = loadInfo.value;
            if (value != null) {
                loadInfo.name = value;
            }
        }
    }

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        // Time from showAd to this failure, used in the report and by AdShowGate.
        long elapsedRealtime = SystemClock.elapsedRealtime() - this.lastShowTime;
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(this.activity).event("s_funnel_sdk_inter_show_two_display_fail").put("adunitid", this.adUnitId).report();
        }
        AdEventReporter.reportInterstitialShowFailQuiet(maxAd, maxError.getMessage(), this.sceneId, elapsedRealtime);
        // These switches turn the inter switch off on both display success and failure, and the
        // first-load rules check that switch through isInterEnabled.
        if (ExperimentFlags.isFs71023() || ExperimentFlags.isFs6705OrFs6727() || AdPlacementRules.isBx6727Allowed(this.abTestGroup) || AdPlacementRules.isBx6705Allowed(this.abTestGroup)) {
            AdConfigStore.getInstance().setInterEnabled(false);
        }
        AdSdkSettings createAdInfo = buildAdInfo(maxAd);
        // The gate may hand the show to another ready interstitial, with the scene suffixed
        // "_s_impression_error". Otherwise the listener gets the failure.
        if (AdShowGate.canShowOtherInterReady(this.abTestGroup, maxError.getMessage(), elapsedRealtime)) {
            AdShowGate.showInterstitial(this.sceneId + "_s_impression_error", this.activity, this.adListener, maxError.getMessage(), elapsedRealtime, createAdInfo.interstitialId);
        } else {
            AdShowListener adShowListener = this.adListener;
            if (adShowListener != null) {
                adShowListener.onAdShowFailed(createAdInfo);
            }
        }
        syncRetryFlag();
    }

    @Override
    public void onAdDisplayed(MaxAd maxAd) {
        // Notifies the show listener with the displayed unit id, reports the show, and stamps the
        // start time for ad_show_end.
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(this.activity).event("s_funnel_sdk_inter_show_two_display").put("adunitid", this.adUnitId).report();
        }
        AdInfoLogger.logDisplayedAdInfo(maxAd, TwoOrnInterstitialAdMaxManager.class.getSimpleName());
        // Same inter-switch reset as in onAdDisplayFailed.
        if (ExperimentFlags.isFs71023() || ExperimentFlags.isFs6705OrFs6727() || AdPlacementRules.isBx6727Allowed(this.abTestGroup) || AdPlacementRules.isBx6705Allowed(this.abTestGroup)) {
            AdConfigStore.getInstance().setInterEnabled(false);
        }
        AdSdkSettings createAdInfo = buildAdInfo(maxAd);
        AdShowListener adShowListener = this.adListener;
        if (adShowListener != null) {
            adShowListener.onAdShown(createAdInfo, maxAd.getAdUnitId());
        }
        AdEventReporter.reportInterstitialShowSuccess(maxAd, this.sceneId);
        reportAdShowStart();
        syncRetryFlag();
    }

    @Override
    public void onAdHidden(MaxAd maxAd) {
        // Closes the show and may refill at once. No refill happens without settings and an
        // activity.
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(this.activity).event("s_funnel_sdk_inter_show_two_onhidden").put("adunitid", this.adUnitId).report();
        }
        AdInfoLogger.logCloseAdInfo(maxAd, TwoOrnInterstitialAdMaxManager.class.getSimpleName());
        AdSdkSettings createAdInfo = buildAdInfo(maxAd);
        AdShowListener adShowListener = this.adListener;
        if (adShowListener != null) {
            adShowListener.onAdClosed(createAdInfo);
        }
        reportAdShowEnd();
        if (this.currentAd != null && this.activity != null) {
            // The each-group config decides first, then unit-level auto-load, then the filtered
            // groups.
            if (isEachAbTest() && this.adConfig.shouldReload()) {
                // For these switches the refill is marked, so their floor rules reuse the previous
                // factor.
                if (ExperimentFlags.isFs78018() || ExperimentFlags.isFs78024() || ExperimentFlags.isFs77044() || ExperimentFlags.isFs77043()) {
                    this.autoReloadEnabled = true;
                }
                load(this.activity, this.currentAd, this.adHelper, this.adCallback);
                new StringBuilder().append("自动补位：").append(maxAd.getAdUnitId());
            } else if (AdController.isAutoLoadOnClosed(getAdUnitId())) {
                load(this.activity, this.currentAd, this.adHelper, this.adCallback);
                new StringBuilder().append("自动补位：").append(maxAd.getAdUnitId());
            } else if ((AdController.isFilteredSlot(this.abTestGroup) || AdController.isBx5023Group(this.abTestGroup)) && !AdController.isSpecialPlacement2(this.abTestGroup) && !AdController.isPlanGroupB(this.abTestGroup)) {
                load(this.activity, this.currentAd, this.adHelper, this.adCallback);
                new StringBuilder().append("自动补位：").append(maxAd.getAdUnitId());
            }
        }
    }
    int responseCount = 0;

    @Override
    public void onAdLoadFailed(String unitId, MaxError error) {
        // Handles a failed request in a fixed order. It updates the streak counters, clears
        // isLoading, counts no-fills, refreshes the server floor, cancels the timeout, notifies
        // the listener and reports. Then it applies the no-fill limit and schedules retries. The
        // listener runs after isLoading is cleared, so it may start a new load from onError.
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(activity).event("s_funnel_sdk_inter_show_two_onadloaded_fail")
                    .putString("adunitid", unitId)
                    .putLong("s_funnel_tsi", SystemClock.elapsedRealtime() - loadStartTime2)
                    .report();
        }
        String errMsg = "error =" + error.getMessage() + ", code =" + error.getCode();
        if (AdFlags.adEnabled) {
            String logMsg = "onAdLoadFailed isLoadByRetryAttempt =" + isLoadByRetryAttempt
                    + ", continueFailNum =" + continueFailNum
                    + ",continueSuccessNum:" + continueSuccessNum;
        }
        if (ExperimentFlags.isFs85015()) {
            // isFs85015 counts a failure only on a retry or when no streak is running. A fresh
            // failure at 0 gives 1, but a fresh failure at 1 stays at 1.
            if (isLoadByRetryAttempt || continueFailNum == 0) {
                continueFailNum++;
            }
            continueSuccessNum = 0;
            isLoadByRetryAttempt = false;
            if (AdFlags.adEnabled) {
                String logMsg = "85011 onAdLoadFailed isLoadByRetryAttempt =" + isLoadByRetryAttempt
                        + ", continueFailNum =" + continueFailNum
                        + ",continueSuccessNum:" + continueSuccessNum;
            }
        } else if (ExperimentFlags.isFs85012() || ExperimentFlags.isFs85011()) {
            // isFs85012 and isFs85011 count only retry failures; a fresh failure ends the success
            // streak instead.
            if (isLoadByRetryAttempt) {
                continueFailNum++;
            } else {
                continueSuccessNum = 0;
            }
            isLoadByRetryAttempt = false;
            if (AdFlags.adEnabled) {
                String logMsg = "85011 onAdLoadFailed isLoadByRetryAttempt =" + isLoadByRetryAttempt
                        + ", continueFailNum =" + continueFailNum
                        + ",continueSuccessNum:" + continueSuccessNum;
            }
        } else if (ExperimentFlags.isFs86014() || ExperimentFlags.isFs85013()) {
            // The stored eCPM for this score and unit is zeroed, so the next floor treats the unit
            // as having no last eCPM until onAdRevenuePaid stores a new one.
            isLoadByRetryAttempt = false;
            continueSuccessNum = 0;
            String waterfallKey = AdConfigStore.getInstance().getPriorityScore() + unitId;
            AdConfigStore.saveInterEcpm(waterfallKey, 0D);
        } else if (ExperimentFlags.FeatureSwitchChecks.isFs85014()) {
            isLoadByRetryAttempt = false;
            continueSuccessNum = 0;
            if (AdFlags.adEnabled) {
                String logMsg = getClassName() + " onAdLoadFailed().  continueSuccessNum 清零"
                        + ",adUnitId:" + unitId;
            }
        } else if (ExperimentFlags.isFs86020()|| ExperimentFlags.FeatureSwitchChecks.isFs86015()) {
            isLoadByRetryAttempt = false;
            continueFailNum++;
            continueSuccessNum = 0;
            if (AdFlags.adEnabled) {
                String logMsg = getClassName() + " onAdLoadFailed().  continueSuccessNum 清零"
                        + ",adUnitId:" + unitId
                        + ",continueFailNum:" + continueFailNum;
            }
        } else if (ExperimentFlags.isFs77039() || ExperimentFlags.isFs77038() || ExperimentFlags.isFs77037()) {
            // The failure goes to the counter that matches the source of the last floor.
            if (hasLastEcpm) {
                continueFailNumLastEcpm++;
            } else {
                continueFailNumDict++;
            }
            continueFailNum++;
            if (AdFlags.adEnabled) {
                String logMsg = "onAdLoadFailed useLastEcpmCorridorWhenLoad: " + hasLastEcpm +
                        ",continueFailNumLastEcpm: " + continueFailNumLastEcpm +
                        ",continueFailNumDict: " + continueFailNumDict;
            }
        } else if (ExperimentFlags.isFs81017()) {
            isLoadByRetryAttempt = false;
            continueFailNumDict++;
            continueFailNum++;
        } else if (ExperimentFlags.isFs77009()) {
            // isFs77009 counts only failures of last-eCPM loads.
            if (hasLastEcpm) {
                continueFailNum++;
            }
            if (AdFlags.adEnabled) {
                String logMsg = "onAdLoadFailed useLastEcpmCorridorWhenLoad: " + hasLastEcpm +
                        ",continueFailNum: " + continueFailNum;
            }
        } else if (ExperimentFlags.isFs85018Us()
                || ExperimentFlags.isFs81014()
                || ExperimentFlags.isFs81020()
                || ExperimentFlags.isFs81015()
                || ExperimentFlags.isFs81013()
                || ExperimentFlags.isFs78004OrFs78005()
                || ExperimentFlags.FeatureSwitchChecks.isFs77036()
                || ExperimentFlags.isFs77045()
                || ExperimentFlags.isFs77046()
                || ExperimentFlags.isFs75022OrFs75023()
                || ExperimentFlags.isFs77024()
                || ExperimentFlags.isFs77022()
        ) {
            // These switches ignore retry failures apart from clearing the mark; only a fresh
            // failure lengthens the streak.
            if (isLoadByRetryAttempt) {
                isLoadByRetryAttempt = false;
            } else {
                continueFailNum++;
                continueSuccessNum = 0;
            }

        } else {
            // Default: every failure lengthens the failure streak and ends the success streak.
            continueFailNum++;
            continueSuccessNum = 0;
        }

        isLoading = false;
        int errorCode = error.getCode();
        //204 请求无广告投放
        if (errorCode == MaxErrorCode.NO_FILL) {
            // Only consecutive NO_FILL codes build up toward the throttle.
            attemptCount++;
        } else {
            attemptCount = 0;
        }
        // Selected groups refresh the server floor from floor2, and applyFloorPrice reuses it on
        // the next load.
        if (isEachAbTest() && this.adConfig.isCorridorFloorEnabled()) {
            floorPrice = AdPriceCalculator.getFloor2(unitId);
            String logMsg = "失败后 floorPrice=" + floorPrice;
        } else if (AdController.isSpecialPlacement(abTestGroup)) {
            floorPrice = AdPriceCalculator.getFloor2(unitId);
            String logMsg = "失败后 floorPrice=" + floorPrice;
        } else if (isEachAbTest() && this.adConfig.isFloorRefreshEnabled()) {
            floorPrice = AdPriceCalculator.getFloor2(unitId);
            String logMsg = "失败后 floorPrice=" + floorPrice;
        } else if (AdController.isBx6425Unit(abTestGroup)) {
            floorPrice = AdPriceCalculator.getFloor2(unitId);
            String logMsg = "失败后 floorPrice=" + floorPrice;
        }
        // The request is over, so its timeout must not fire later.
        cancelTimeoutTimer();
        if (adHelper != null) adHelper.onError(unitId, error.getMessage());
        if (error.getMessage().contains("ms.applovin.com")) {
            failToMaxCount++;
        } else {
            failToMaxCount = 0;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("s_ad_load_fail_num_test", String.valueOf(failToMaxCount));
            params.put("s_ad_unit", unitId);
            // loadErrorMessage and loadErrorCode hold the last failure message and code until onAdLoaded
            // clears them.
            loadErrorMessage = error.getMessage();
            loadErrorCode = error.getCode();
            reportLoadFail(params, loadErrorMessage);
            reportAdLoadFailed(error);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Zeroed only after both reports have used it.
        loadStartTime = 0;
        // Stop retrying after too many consecutive no-fill responses, unless a plan lifts the limit
        if (!RemoteFlags.hasFsExtra72010() && !RemoteFlags.hasFsExtra72110()
                && !RemoteFlags.hasFsExtra72210()
                && !(isEachAbTest() && this.adConfig.getRetryCount() == 3)
                && !AdController.isBx5702Plan(abTestGroup)
                && !AdController.isBx5732PlanA(abTestGroup)
        ) {
            // Example: the third consecutive no-fill in a regular group stores the time, resets
            // retryAttempt and returns. No retry is scheduled, and load refuses calls for 30
            // minutes.
            if ((isEachAbTest() && this.adConfig.getRetryCount() == 1)
                    || AdController.isHighPriorityUnit(abTestGroup)) {
                String logMsg = "record iDecisionTime and maxCount=" + 5 + "，iWarnNum=" + attemptCount;
                if (attemptCount >= 5) {
                    retryAttempt = 0;
                    lastNoFillTime = System.currentTimeMillis();
                    String logMsg2 = "失败code 204已连续" + 5 + "次后续不在重试";
                    return;
                }
            } else if (attemptCount >= 3) {
                retryAttempt = 0;
                lastNoFillTime = System.currentTimeMillis();
                return;
            }
        }

        // In the background any pending retry is removed and none is scheduled. Retries are
        // scheduled only in the foreground.
        if (!com.zaldetec.juggle.common.utils.VSPUtils.getInstance().isForeground) {
            if (pendingTask != null) {
                mainHandler.removeCallbacks(pendingTask);
                pendingTask = null;
            }
        } else {
            // Scheduled retries exist only for each-group configs with retries enabled. The cap
            // depends on the switch: 2, 1, 5 or the default 3.
            if (isEachAbTest() && this.adConfig.isRetryEnabled()) {
                int preLoadCount = 3;
                if (ExperimentFlags.FeatureSwitchChecks.isFs77036() || ExperimentFlags.isFs77041()
                        || ExperimentFlags.isFs77040() || ExperimentFlags.isFs77008()) {
                    preLoadCount = 2;
                } else if (ExperimentFlags.isFs72027()) {
                    preLoadCount = 1;
                } else if (ExperimentFlags.isFs86020()
                        || ExperimentFlags.isFs86017()
                        || ExperimentFlags.FeatureSwitchChecks.isFs86019()
                        || ExperimentFlags.FeatureSwitchChecks.isFs86016()
                        || ExperimentFlags.isFs86013()
                        || ExperimentFlags.FeatureSwitchChecks.isFs86015()
                        || ExperimentFlags.isFs86005()
                        || ExperimentFlags.isFs86011()
                        || ExperimentFlags.isFs86012()
                        || ExperimentFlags.isFs86010()
                        || ExperimentFlags.isFs86009()
                        || ExperimentFlags.isFs86007()
                        || ExperimentFlags.isFs86014()
                        || ExperimentFlags.isFs85013()
                        || ExperimentFlags.isFs85005()
                        || ExperimentFlags.isFs85026Us()
                        || ExperimentFlags.FeatureSwitchChecks.isFs85017()
                        || ExperimentFlags.FeatureSwitchChecks.isFs85014()
                        || ExperimentFlags.isFs85024()
                        || ExperimentFlags.isFs85025Us()
                        || ExperimentFlags.isFs85010Us()
                        || ExperimentFlags.isFs85007()
                        || ExperimentFlags.isFs85006()
                        || ExperimentFlags.isFs85023()
                        || ExperimentFlags.isFs85015()
                        || ExperimentFlags.isFs85018Us()
                        || ExperimentFlags.FeatureSwitchChecks.isFs85009()
                        || ExperimentFlags.isFs85012()
                        || ExperimentFlags.isFs85011()
                        || ExperimentFlags.isFs85003()
                        || ExperimentFlags.isFs85004()
                        || ExperimentFlags.isFs85016()
                        || ExperimentFlags.isFs82125()
                        || ExperimentFlags.isFs82025()
                        || ExperimentFlags.isFs81011()
                        || ExperimentFlags.isFs81010()
                        || ExperimentFlags.isFs81017()
                        || ExperimentFlags.isFs81009()
                        || ExperimentFlags.isFs81014()
                        || ExperimentFlags.isFs81016()
                        || ExperimentFlags.FeatureSwitchChecks.isFs81007()
                        || ExperimentFlags.isFs81015()
                        || ExperimentFlags.FeatureSwitchChecks.isFs81006()
                        || ExperimentFlags.isFs81019()
                        || ExperimentFlags.isFs81020()
                        || ExperimentFlags.isFs81013()
                        || ExperimentFlags.isFs81008()
                        || ExperimentFlags.isFs78004OrFs78005()
                        || ExperimentFlags.isFs78025()
                        || ExperimentFlags.isFs86006()
                        || ExperimentFlags.isFs78011()
                        || ExperimentFlags.isFs78017()
                        || ExperimentFlags.isFs78016()
                        || ExperimentFlags.isFs78008()
                        || ExperimentFlags.isFs78007()
                        || ExperimentFlags.isFs78003()
                        || ExperimentFlags.isFs78020()
                        || ExperimentFlags.isFs77031()
                        || ExperimentFlags.isFs77042()
                        || ExperimentFlags.isFs77045()
                        || ExperimentFlags.isFs77046()
                        || ExperimentFlags.isFs77029()
                        || ExperimentFlags.isFs77006OrFs77007()
                        || ExperimentFlags.isFs75002()
                        || ExperimentFlags.isFs75022OrFs75023()
                ) {
                    preLoadCount = 5;
                }
                // At the cap no retry is posted, and retryAttempt stays there until a success or a
                // fresh load resets it.
                if (retryAttempt >= preLoadCount) return;
                retryAttempt++;
                // adCount advances only when the failed load used a last eCPM.
                if ((ExperimentFlags.isFs78020() || ExperimentFlags.isFs77042() || ExperimentFlags.isFs77041() || ExperimentFlags.isFs77040()) && hasLastEcpm) {
                    adCount++;
                    if (AdFlags.adEnabled) {
                        String logMsg = "adUnitId: " + unitId + ", onAdLoadFailed retry  userLastEcpmRetryAttempt++:" + adCount;
                    }
                }

                // The delay is 2 to the power min(7, attempt) seconds, so attempts 1, 3 and 7 wait
                // 2, 8 and 128 seconds.
                long retryDelay = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(7, retryAttempt)));
                // isFs77029 waits a fixed 2 seconds and captures the retry base eCPM on the first
                // attempt; isFs81019, isFs78014 and isFs77031 also wait 2 seconds.
                if (ExperimentFlags.isFs77029()) {
                    retryDelay = TimeUnit.SECONDS.toMillis(2);//2s
                    if (retryAttempt == 1) {
                        retryBaseEcpm = ConfigManager.getInterEcpm(String.valueOf(AdConfigStore.getInstance().getPriorityScore()));
                    }
                } else if (ExperimentFlags.isFs81019() || ExperimentFlags.isFs78014() || ExperimentFlags.isFs77031()) {
                    retryDelay = TimeUnit.SECONDS.toMillis(2);//2s
                }

                pendingTask = new Runnable() {
                    @Override
                    public void run() {
                        // The runnable clears its own reference before reloading, so load sees no
                        // pending retry.
                        mainHandler.removeCallbacks(pendingTask);
                        pendingTask = null;
                        if (ExperimentFlags.isFs86020()
                                || ExperimentFlags.isFs86013()
                                || ExperimentFlags.FeatureSwitchChecks.isFs86015()
                                || ExperimentFlags.isFs86005()
                                || ExperimentFlags.isFs86011()
                                || ExperimentFlags.isFs86010()
                                || ExperimentFlags.isFs86009()
                                || ExperimentFlags.isFs86007()
                                || ExperimentFlags.isFs86014()
                                || ExperimentFlags.isFs85013()
                                || ExperimentFlags.isFs85024()
                                || ExperimentFlags.isFs85025Us()
                                || ExperimentFlags.isFs85005()
                                || ExperimentFlags.isFs85026Us()
                                || ExperimentFlags.FeatureSwitchChecks.isFs85017()
                                || ExperimentFlags.FeatureSwitchChecks.isFs85014()
                                || ExperimentFlags.isFs85007()
                                || ExperimentFlags.isFs85006()
                                || ExperimentFlags.isFs85023()
                                || ExperimentFlags.isFs85015()
                                || ExperimentFlags.FeatureSwitchChecks.isFs85009()
                                || ExperimentFlags.isFs85018Us()
                                || ExperimentFlags.isFs85012()
                                || ExperimentFlags.isFs85011()
                                || ExperimentFlags.isFs85003()
                                || ExperimentFlags.isFs85004()
                                || ExperimentFlags.isFs82125()
                                || ExperimentFlags.isFs82025()
                                || ExperimentFlags.isFs81016()
                                || ExperimentFlags.isFs81011()
                                || ExperimentFlags.isFs81010()
                                || ExperimentFlags.isFs81017()
                                || ExperimentFlags.isFs81012()
                                || ExperimentFlags.isFs81009()
                                || ExperimentFlags.isFs81014()
                                || ExperimentFlags.FeatureSwitchChecks.isFs81006()
                                || ExperimentFlags.FeatureSwitchChecks.isFs81007()
                                || ExperimentFlags.isFs81019()
                                || ExperimentFlags.isFs81015()
                                || ExperimentFlags.isFs81020()
                                || ExperimentFlags.isFs81013()
                                || ExperimentFlags.isFs81008()
                                || ExperimentFlags.isFs78004OrFs78005()
                                || ExperimentFlags.isFs78025()
                                || ExperimentFlags.isFs78014()
                                || ExperimentFlags.isFs86006()
                                || ExperimentFlags.isFs78017()
                                || ExperimentFlags.isFs78016()
                                || ExperimentFlags.isFs78008()
                                || ExperimentFlags.isFs78007()
                                || ExperimentFlags.isFs78003()
                                || ExperimentFlags.isFs78020()
                                || ExperimentFlags.FeatureSwitchChecks.isFs77036()
                                || ExperimentFlags.isFs77045()
                                || ExperimentFlags.isFs77042()
                                || ExperimentFlags.isFs77041()
                                || ExperimentFlags.isFs77046()
                                || ExperimentFlags.isFs77040()
                                || ExperimentFlags.isFs77022()
                                || ExperimentFlags.isFs77024()
                                || ExperimentFlags.isFs77029()
                                || ExperimentFlags.isFs77006OrFs77007()
                                || ExperimentFlags.isFs77008()
                                || ExperimentFlags.isFs75022OrFs75023()
                                || ExperimentFlags.isFs72027()
                        ) {
                            // For the listed switches the next load is marked as a retry.
                            isLoadByRetryAttempt = true;
                        }
                        // closed tells load's closed checks that this call comes from a retry.
                        closed = true;

                        if (ExperimentFlags.isFs78014() || ExperimentFlags.isFs77031() || ExperimentFlags.isFs77029()) {
                            if (AdFlags.adEnabled) {
                                String tag = TAG;
                                String logMsg = "max 插屏正在重试第" + String.valueOf(retryAttempt) + "次，较上次失败回调延迟时间为：" + String.valueOf(2) + "s";
                            }
                        } else {
                            String tag = TAG;
                            String logMsg = "max 插屏正在重试第" + String.valueOf(retryAttempt) + "次，较上次失败回调延迟时间为：" + String.valueOf((int) Math.pow(2, Math.min(7, retryAttempt))) + "s";
                        }

                        // These experiments go through reloadAd instead of retryLoad.
                        if (ExperimentFlags.isFs77024()
                                || ExperimentFlags.isFs75022OrFs75023()
                        ) {
                            reloadAd();
                        } else {
                            retryLoad();
                        }
                    }
                };
                mainHandler.postDelayed(pendingTask, retryDelay);
            }
        }
        // The shared flag is refreshed before the immediate retry path runs, whatever the
        // scheduled path did.
        syncRetryFlag();

        // A second retry path, also limited to the foreground. Its retries run at once, with no delay.
        if (!com.zaldetec.juggle.common.utils.VSPUtils.getInstance().isForeground) {
            if (pendingTask != null) {
                mainHandler.removeCallbacks(pendingTask);
                pendingTask = null;
            }
        } else {
            // isFs72009 retries once at once, and a second failure ends the ladder. An immediate
            // retry whose load reaches the request stage also removes any retry posted above.
            if (ExperimentFlags.isFs72009()) {
                if (retryAttempt == 0) {
                    // retry once
                    retryAttempt++;
                    isLoadByRetryAttempt = true;
                    retryLoad();
                } else {
                    isLoadByRetryAttempt = false;
                    retryAttempt = 0;
                }

            } else if (ExperimentFlags.isFs78018() || ExperimentFlags.isFs77044() || ExperimentFlags.isFs77043()) {
                // For these switches, a failure right after a reduced retry only clears the mark.
                // Otherwise one immediate retry runs, and a failure of that retry resets
                // everything.
                if (retryAttempt == 0) {
                    if (hasLoadedEcpm) {
                        if (AdFlags.adEnabled) {
                            ExperimentFlags.isFs78018();
                        }
                        hasLoadedEcpm = false;
                    } else {
                        isLoadByRetryAttempt = true;
                        retryAttempt++;
                        retryLoad();
                    }
                } else {
                    isLoadByRetryAttempt = false;
                    retryAttempt = 0;
                    hasLoadedEcpm = false;
                }
            } else if (ExperimentFlags.isFs78024()) {
                // isFs78024 retries only when the last floor came from a last eCPM.
                if (hasLastEcpm) {
                    if (retryAttempt == 0) {
                        if (hasLoadedEcpm) {
                            hasLoadedEcpm = false;
                        } else {
                            isLoadByRetryAttempt = true;
                            retryAttempt++;
                            retryLoad();
                        }
                    } else {
                        isLoadByRetryAttempt = false;
                        retryAttempt = 0;
                        hasLoadedEcpm = false;
                    }
                }
            }
        }
    }

    @Override
    public void onAdLoaded(MaxAd maxAd) {
        // Handles a filled request: per-switch success counts and streaks, reset of retry and
        // failure state, timeout cancel, listener calls and reports. The ladder fields and
        // isLoading are reset before the listener runs, so a load started from onLoaded is not
        // rejected and begins at attempt 0.
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(activity).event("s_funnel_sdk_inter_show_two_onadloaded")
                    .putString("adunitid", adUnitId)
                    .putLong("s_funnel_tsi", SystemClock.elapsedRealtime() - loadStartTime2)
                    .report();
        }

        logWaterfallSegment(maxAd);
        String logMsg = "clear_load onAdLoaded: maxAd" + maxAd.toString();
        AdInfoLogger.logLoadedAdInfo(maxAd, TwoOrnInterstitialAdMaxManager.class.getSimpleName());
        // Success counts feed the statistics helpers that the matching floor rules read on the
        // next load.
        if (ExperimentFlags.isFs86012()) {
            ConfigManager.incrementInterLoadCount(String.valueOf(AdConfigStore.getInstance().getPriorityScore()),
                    getAdUnitId());
        } else if (ExperimentFlags.isFs82125() || ExperimentFlags.isFs82025()) {
            AdFloorStats.recordInterLoadSuccess();
        } else if (ExperimentFlags.isFs85007()) {
            AdLoadPricing.incrementInterLoadSuccessCount();
        } else if (ExperimentFlags.isFs86013() || ExperimentFlags.isFs86011()) {
            AdLoadCounter.incrementInterLoadSuccessCount();
        }
        // These switches clear the retry mark on success; the others keep it until a floor rule or
        // load consumes it.
        if (ExperimentFlags.isFs85018Us()
                || ExperimentFlags.isFs81017()
                || ExperimentFlags.isFs81014()
                || ExperimentFlags.isFs81020()
                || ExperimentFlags.isFs81015()
                || ExperimentFlags.isFs81013()
                || ExperimentFlags.isFs78004OrFs78005()
                || ExperimentFlags.FeatureSwitchChecks.isFs77036()
                || ExperimentFlags.isFs77045()
                || ExperimentFlags.isFs77046()
                || ExperimentFlags.isFs75022OrFs75023()
                || ExperimentFlags.isFs77024()
                || ExperimentFlags.isFs77022()) {
            isLoadByRetryAttempt = false;
        }
        if (AdFlags.adEnabled) {
            logMsg = "onAdLoaded isLoadByRetryAttempt =" + isLoadByRetryAttempt
                    + ", continueFailNum =" + continueFailNum
                    + ",continueSuccessNum=" + continueSuccessNum;
        }
        if (ExperimentFlags.isFs85015()) {
            // A retry success ends the failure streak, and a fresh success extends the success
            // streak.
            if (isLoadByRetryAttempt) {
                continueFailNum = 0;
            } else {
                continueSuccessNum++;
            }
            isLoadByRetryAttempt = false;
            if (AdFlags.adEnabled) {
                logMsg = "85011 onAdLoaded isLoadByRetryAttempt =" + isLoadByRetryAttempt
                        + ", continueFailNum =" + continueFailNum
                        + ",continueSuccessNum=" + continueSuccessNum;
            }
        } else if (ExperimentFlags.isFs85012() || ExperimentFlags.isFs85011()) {
            if (isLoadByRetryAttempt) {
                continueFailNum = 0;
            } else {
                continueSuccessNum++;
            }
            isLoadByRetryAttempt = false;
            if (AdFlags.adEnabled) {
                logMsg = "85011 onAdLoaded isLoadByRetryAttempt =" + isLoadByRetryAttempt
                        + ", continueFailNum =" + continueFailNum
                        + ",continueSuccessNum=" + continueSuccessNum;
            }
        } else if (ExperimentFlags.isFs86014() || ExperimentFlags.isFs85013() || ExperimentFlags.FeatureSwitchChecks.isFs85014()) {
            if (isLoadByRetryAttempt) {
                isLoadByRetryAttempt = false;
            } else {
                continueSuccessNum++;
            }
            if (AdFlags.adEnabled) {
                logMsg = getClassName() + "onAdLoaded()   isLoadByRetryAttempt =" + isLoadByRetryAttempt + ",continueSuccessNum=" + continueSuccessNum;
            }
        } else if (ExperimentFlags.FeatureSwitchChecks.isFs86015() || ExperimentFlags.isFs86020()) {
            if (isLoadByRetryAttempt) {
                isLoadByRetryAttempt = false;
            } else {
                continueSuccessNum++;
            }
            continueFailNum = 0;
            if (AdFlags.adEnabled) {
                logMsg = this.getClassName() + "onAdLoaded()   isLoadByRetryAttempt =" + isLoadByRetryAttempt + ",continueSuccessNum=" + continueSuccessNum;
            }
        } else {
            // Default: any success ends the failure streak and extends the success streak.
            continueFailNum = 0;
            continueSuccessNum++;
        }

        // Only the counter that matches the last floor's source is reset.
        if (ExperimentFlags.isFs77039() || ExperimentFlags.isFs77038() || ExperimentFlags.isFs77037()) {
            if (hasLastEcpm) {
                continueFailNumLastEcpm = 0;
            } else {
                continueFailNumDict = 0;
            }
        } else if (ExperimentFlags.isFs81017()) {
            continueFailNumDict = 0;
        }
        // The ladder restarts after any success.
        isLoading = false;
        retryAttempt = 0;
        // The last-eCPM switches restart adCount on success, except isFs77040, which counts
        // successes in it.
        if (ExperimentFlags.isFs78020() || ExperimentFlags.isFs77042() || ExperimentFlags.isFs77041()) {
            adCount = 0;
        } else if (ExperimentFlags.isFs77040()) {
            adCount++;
        }
        // All failure traces are cleared, so the not-ready show report and getLoadKey describe a
        // clean state.
        failToMaxCount = 0;
        loadErrorMessage = "";
        loadErrorCode = 0;
        attemptCount = 0;
        cancelTimeoutTimer();

        AdSdkSettings adInfo = buildAdInfo(maxAd);
        // With a listener, ecpmFloor becomes the load duration in milliseconds and "adunit3" is
        // added to AdController.adUnitIds before onLoaded.
        if (adHelper != null) {
            ecpmFloor = System.currentTimeMillis() - ecpmFloor;
            AdController.adUnitIds.add("adunit3");
            String log = "bx0912list adunit3 load成功，当前list ：" + AdController.adUnitIds;
            adHelper.onLoaded(adInfo);
        }
        if (adCallback != null) {
            adCallback.onAdClosed(adInfo);
        }
        AdEventReporter.reportInterstitialLoadSuccess(maxAd);
        // The load-success detail report is sent only when AdController is initialized.
        if (AdController.initialized) {
            reportLoadSuccess(maxAd);
        }
        // Runs before loadStartTime is zeroed, because load_time depends on it.
        reportAdLoadSuccess(maxAd);
        loadStartTime = 0;
    }
    Boolean isShowing = Boolean.FALSE;
    long loadEndTime = 0L;
    long showStartTime = 0L;
    private volatile boolean loading = false;
    private volatile boolean loaded = false;
    private volatile boolean timedOut = false;
    private volatile int loadState = 0;

    public void destroyAd() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    @Override
    public void onCreativeIdGenerated(@NonNull String creativeId, @NonNull MaxAd maxAd) {
        this.creativeId = creativeId;
    }

    public double getRevenue(){
        // eCPM of the latest built ad: ratio times 1000, so revenue 0.002 gives 2.0. It is 0.0
        // before any ad info exists.
        return adInfo == null ? 0.0 : adInfo.ratio * 1000.0;
    }

    public AdSdkSettings getAdInfo() {
        return adInfo;
    }

    public String getLoadKey() {
        // Summary of readiness, loading state, last error code and whether the timeout fired,
        // formatted by AdCutStats.
        return AdCutStats.describeLoadState(isAdReady(), isLoading(), loadErrorCode, hasPendingLoad);
    }

    public String getAdUnitId() {
        // Flag-enabled groups use adUnitId; all others read currentAd, which load or
        // showInterstitial must have set.
        if( AdController.isFlagEnabled( abTestGroup ) ) {
            return adUnitId;
        } else {
            return currentAd.interstitialConfig.loadInfo.name;
        }
    }

    public String getClassName() {
        // Fixed simple name passed to the helpers as the caller key.
        return TwoOrnInterstitialAdMaxManager.class.getSimpleName();
    }

    public String getNetworkName() {
        return adInfo == null ? "" : adInfo.interstitialId;
    }

    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        // Forwards the revenue to the callback, stores eCPM for the switches that price from it,
        // then reports.
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(activity).event("s_funnel_sdk_inter_show_two_onrevenue").param("adunitid", adUnitId).report();
        }
        AdInfoLogger.logRevenueAdInfo(ad, TwoOrnInterstitialAdMaxManager.class.getSimpleName());

        AdSdkSettings info = buildAdInfo(ad);
        if (adCallback != null) {
            adCallback.onAdPaid(info);
        }

        // isFs86016 and isFs81017 keep revenue × 1000 in corridorFactor, and load passes it to
        // their corridor helpers. isFs86014 and isFs85013 store it per score and unit, and
        // onAdLoadFailed zeroes that entry.
        if (ExperimentFlags.FeatureSwitchChecks.isFs86016() || ExperimentFlags.isFs81017()) {
            if (ad != null) {
                corridorFactor = ad.getRevenue() * 1000.0;
            }
        } else if ((ExperimentFlags.isFs86014() || ExperimentFlags.isFs85013())) {
            if (ad != null) {
                ConfigManager.saveInterEcpm(ConfigManager.getInstance().getPriorityScore() + adUnitId, ad.getRevenue() * 1000.0);
            }
        }
        try {
            // The country defaults to "EN" when no activity is known.
            String countryCode = "EN";
            if (activity != null)
                countryCode = AppLovinSdk.getInstance(activity).getConfiguration().getCountryCode();

            // A revenue of -1 returns from the whole method, skipping the reports and
            // uploadAdRevenue.
            if (ad.getRevenue() == -1) return;
            try {
                // A failure while caching the waterfall name does not stop the revenue reports.
                String networkName = AdController.getWaterfallNameFromAd(ad);
                ConfigManager.getInstance().cacheUnitValue(ad.getAdUnitId(), networkName);
            } catch (Throwable ignored) {
            }
            // ThinkingDataPost
            GlDataManager.thinking.adRevenue("appLovin_sdk_ad_revenue", ad.getRevenue(), countryCode, ad.getNetworkName(), ad.getAdUnitId(), ad.getFormat().getLabel(), ad.getNetworkPlacement(), ad.getCreativeId(), CreativeIdHelper.getCreativeId(ad, creativeId), adGroup);
            // The eCPM payload is revenue times 1000, sent next to the raw revenue.
            Map<String, String> aFInAppEventParameters = new HashMap<>();
            aFInAppEventParameters.put("country", countryCode);
            aFInAppEventParameters.put("ecpm_payload", String.valueOf(ad.getRevenue() * 1000.0));
            aFInAppEventParameters.put("ad_plan", "max");

            //AppsFlyerPost
            GlDataManager.appsflyer.adRevenue(aFInAppEventParameters,
                    ad.getNetworkName(), ad.getRevenue());
        } catch (Exception e) {
            AdEventReporter.reportListenerCatch("thinking_upload_error", e.getMessage(),"4003");
        }
        // Runs outside the try above, so a report failure there does not skip the accumulated
        // revenue upload.
        uploadAdRevenue(ad);
    }

}
