/*
 * Runs one AppLovin MAX interstitial as a singleton that loads, prices, retries, shows and reports
 * it. loadNew picks the ad unit from the A/B group and returns early while an ad is ready, a
 * request is in flight or a no-fill cool-down holds. Otherwise the first matching group chooses a
 * floor, which setPriceCorridors writes onto the ad or resetFloorPrice clears, and then loadAd
 * runs under a 65-second timeout. The SDK callbacks update the counters and flags those floor
 * rules read on the next load, and they schedule or start retries that call loadNew again.
 * showInterstitial shows a ready ad and reports either outcome.
 */
package app.ads.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.zaldetec.juggle.ad.almax.base.AdMarker;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.JsonBuilder;
import flags.GroupFlags;
import report.AdReportSession;
import status.AdStatus;
import tracking.ReportMode;
import com.zaldetec.juggle.common.utils.AdScopeUtil;
import com.zaldetec.juggle.common.utils.CommonConfig;
import com.zaldetec.juggle.common.utils.DebugConfig;
import com.zaldetec.juggle.common.utils.PriceRatioUtils;
import com.zaldetec.juggle.common.utils.PoUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.zaldetec.juggle.datareport.core.api.PeDataSDKEvent;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import org.json.JSONObject;

import ads.floor.PriceCallback;
import com.zaldetec.juggle.ad.almax.helper.Business5309Helper;
import ads.floor.FloorPriceCalc2;
import ads.floor.FloorPriceCalc;
import ads.floor.FloorPriceCalculator2;
import ads.floor.FloorPriceCalculator;
import floor.AdPriceCalculator;
import ads.floor.PriceCorridorHelper;
import ads.floor.EcpmPriceTable;
import ads.floor.FloorCorridorHelper;
import ads.floor.PriceCorridorApplier;
import ads.floor.DictPriceCorridorSetter;
import funnel.FunnelTracker;
import ad.model.AdSdkSettings;
import app.interstitial.AdLoadListener2;
import app.interstitial.AdShowListener;
import com.zaldetec.juggle.ad.almax.base.AdRevenueCallback;
import ad.state.DynamicConfigReporter;
import ads.floor.AdShowGate;
import com.zaldetec.juggle.ad.almax.business.ApplovinStatsReportHelper;
import ads.factor.AdFailFactor;
import strategy.AdCallback;
import com.zaldetec.juggle.common.utils.AdFlags;
import android.os.Bundle;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.zaldetec.juggle.common.utils.EcpmFactorUtils;
import com.zaldetec.juggle.common.utils.StringUtils;
import feature.AdFeatureFlags;
import ad.state.DynamicAdunitConfig;
import ads.floor.PriceCorridorHelper3;
import ads.floor.AdUnitFloorDict;
import ads.floor.MediaSourceFloorPrice;
import ads.floor.FloorPriceTable;
import app.ecpm.InsertAdEcpmTracker;
import core.state.AdRetryState;
import ads.floor.MediaSourceFloor;
import ads.floor.FloorPriceDict2;
import ads.floor.FloorPriceHelper;
import ads.floor.AdFloorPriceHelper;
import ads.floor.AdPriceCorridor;
import ads.floor.AdFloorPrice;
import app.interstitial.MaxInterstitialManager2;
import app.interstitial.TwoOrnInterstitialAdMaxManager;
import floor.FloorPriceSource;
import app.interstitial.FourOrnInterstitialAdMaxManager;
import ads.floor.AdFloorPriceDict;
import ad.events.CreativeIdHelper;
import android.os.SystemClock;
import com.zaldetec.juggle.ad.almax.helper.BusinessCorridorHelper;
import com.zaldetec.juggle.common.utils.FloorRatioUtils;
import com.zaldetec.juggle.common.utils.RetryFloorUtils;
import java.util.LinkedHashMap;
import java.util.Map;
import org.json.JSONException;
import abtest.AdScene;
import abtest.AdStateCheck;
import com.zaldetec.juggle.ad.almax.bean.Corridor;
import com.zaldetec.juggle.ad.almax.helper.SessionCorridorHelper;
import com.zaldetec.juggle.common.utils.AppContextHolder;
import env.UnitIdChecker;
import feature.AdFeatureChecks;
import floor.AdCorridorConfig;
import ads.floor.DictFloorPrice;
import ads.floor.PriceCorridorSetter6;
import com.zaldetec.juggle.ad.almax.helper.BusinessEcpmMapHelperBy5732;
import com.zaldetec.juggle.ad.almax.extra.ExtraBusinessHelperBy5732;
import com.zaldetec.juggle.ad.almax.helper.BusinessEcpmMapHelper;
import com.zaldetec.juggle.ad.almax.helper.CutRelatedReportHelper;
import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import ads.floor.FloorPriceDict3;
import ads.floor.AdFloorPrice3;
import ads.floor.PriceCorridorHelper2;
import ads.floor.ThresholdFloorPrice;
import ads.floor.AdFloorPriceCalculator2;
import ads.floor.AdCutStats;
import ads.floor.MediaSourceFloorConfig;
import ad.dispatch.AdController;
import com.zaldetec.juggle.ad.almax.mediation.KatAdALMaxAdapter;
import ads.floor.PriceCorridors;
import ads.floor.FloorPriceEstimator;
import ads.floor.LastEcpmPriceProvider;
import ads.floor.FloorPriceDict4;
import ads.floor.AdFloorPriceCalculator;
import ads.floor.FloorPriceDict5;
import ads.floor.FloorPriceManager;
import sdk.SdkFlags;
import androidx.annotation.NonNull;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import abtest.AbGroups;
import abtest.ReloadGroups;
import com.zaldetec.juggle.ad.almax.AdLogUtils;
import strategy.AbGroupMatcher;
import strategy.AdSlotState;

/**
 * MAX 插屏广告管理器。
 * 负责插屏广告的价格走廊（地板价）设置以及加载、展示相关事件的上报。
 */
public class MaxInterstitialManager implements
        MaxAdListener,
        MaxAdRevenueListener,
        AdMarker,
        MaxAdReviewListener {
    private static final String TAG = "d";
    //单次加载失败后重试的次数
    private volatile int retryAttempt = 0;
    /**
     * Counts retries made while the failed load was priced from a last-shown eCPM, for the groups
     * listed in onAdLoadFailed. It is passed as the retry count to the last-eCPM corridor helpers
     * in applyEcpmFloorWithRetry, applyEcpmFloorCorridor and several loadNew branches. onAdLoaded
     * zeroes it for the same groups.
     */
    private volatile int failCount = 0;
    /**
     * Static flag that setPriceCorridorFromLastShow reads on a retry load: when true, the retry
     * floor skips the extra 0.7 multiplier. That method leaves it false after every call, so a set
     * flag affects at most one load.
     */
    public volatile static boolean autoLoadEnabled;
    /**
     * Host activity, stored by loadNew and showInterstitial. reloadAd, retryShowAd and onAdHidden
     * reload only while it and adData are non-null. Funnel events and the AppLovin SDK instance
     * are obtained through it.
     */
    public Activity activity = null;
    /**
     * Set the first time a server floor is fetched in loadNew's server-floor branches, so
     * BusinessCorridorHelper is asked once per manager. The fetched value then lives in
     * floorPrice.
     */
    private boolean firstLoad;
    /**
     * Show listener passed to showInterstitial. isEachAbTest also requires it to be non-null, so
     * behaviour driven by adStrategy stays off until the first show call.
     */
    private AdShowListener callback;
    /**
     * Strategy set through setAdUnitConfig. It is dereferenced only after isEachAbTest() returns
     * true. It supplies the mode, retry and corridor switches used by loadNew, onAdLoadFailed and
     * onAdHidden.
     */
    private AdCallback adStrategy;
    /**
     * The MAX ad object. createInterstitialAd builds it when it is null or when
     * AdRetryState.needRecreate is set. reloadAd and the bucket branches of loadNew set it to null
     * so that the next creation uses the current unit id.
     */
    private MaxInterstitialAd interstitialAd;
    /**
     * Consecutive load failures with error code 204. Any other error code or a successful load
     * resets it. onAdLoadFailed stops retrying at 3, or at 5 in decision groups. loadNew rejects a
     * request once the count reaches its limit and resets the count to 0 when it does.
     */
    private int code204Count = 0;
    /**
     * Time at which onAdLoadFailed last gave up on the 204 limit, or 0. loadNew zeroes it once a
     * request goes ahead. While it is 0, now minus 0 is far above 600 or 1800 seconds, so only the
     * 204 count can trip the cool-down.
     */
    private long lastLoadTime = 0;
    /**
     * Pending retry posted on handler by onAdLoadFailed or scheduleReload. loadNew, the not-ready
     * show path and a failure while in the background remove it before anything else can reload.
     */
    private Runnable retryRunnable = null;
    /**
     * Holds the 65-second request timeout that startRequestTimeout posts and cancelRequestTimeout
     * removes.
     */
    private Runnable onShowRunnable = null;
    /**
     * Retry marker for the eCPM-factor, retry-count-load and fail-count-load groups. The retry
     * runnable sets it for the groups it lists. loadNew keeps retryAttempt only when the marker is
     * set, then clears it before choosing a floor.
     */
    private volatile boolean isAdLoading;
    /**
     * Bound to the main looper, so retry and timeout runnables run on the main thread whichever
     * thread called loadNew.
     */
    private final Handler handler;
    private AdRevenueCallback adConfigListener;
    public AdSdkSettings adData;
    private volatile double revenue;
    private volatile boolean isAdShowing;
    private AdReportSession reportSession;
    String loadErrorMsg = "";
    private int cacheCount = 0;
    private boolean hasShown = false;
    /**
     * Set by updateAdShownOnRetry when another ad is showing during a retry window.
     */
    private volatile boolean isMaxAdShowedWhenRetryAttempt = false;
    public volatile double ecpm = 0.0;
    private volatile int displayCount = 0;
    int notReadyCount = 0;
    /**
     * True from the moment loadNew issues a request until onAdLoaded, onAdLoadFailed or the
     * timeout clears it. loadNew rejects a second request while it is true, and getReadyState
     * returns it.
     */
    Boolean isLoading = false;
    /**
     * Start time of the current request, zeroed when the request ends. It gives load_time in the
     * load_end events and the loading time reported when a show finds the ad still loading.
     */
    long lastRequestTime = 0;
    /**
     * Stamped at load start, not at show. The not-ready show path reports now minus this value as
     * s_ad_loadingtime when no load is running.
     */
    long lastShowTime = 0;
    /**
     * Stamped by reportShowStart when a show is reported. trackShowEnd uses it to compute
     * show_time and then zeroes it.
     */
    long loadEndTime = 0;
    /**
     * Stamped at load start. onAdLoaded turns it into the load duration by subtracting it from now
     * when adRecord is set, and showInterstitial reports that value as s_ad_loadingtime.
     */
    long lastCheckTime = 0;

    /**
     * errorMessage and adCount hold the message and code of the last load error, and onAdLoaded
     * clears both. adCount goes into getAdKey's load-state summary.
     */
    String errorMessage = "";
    int adCount=0;
    /**
     * Counts consecutive failures whose message contains a fixed host string. Any other failure or
     * a load resets it, and it is reported as s_ad_load_fail_num_test.
     */
    private int adSourceFlags = 0;
    /**
     * Unit id kept on this instance. getAdUnitId returns it only when AdFlags.isEnabled holds for
     * the group; otherwise it returns the name in adData's load info, so the two can differ.
     */
    public String adUnitId = "";
    /**
     * Last positive floor written by setPriceCorridors, or 0 after resetFloorPrice. It is also the
     * server-floor cache of the server-floor groups and the value onAdLoadFailed refreshes for the
     * refresh and fallback groups. Load events report it.
     */
    private volatile double floorPrice = 0.0;
    /**
     * Last-shown eCPM that onAdLoadFailed captures on the first retry of the olive group.
     * setPriceCorridorByFloor scales it on retries and falls back to a dictionary floor when it is
     * not positive.
     */
    private volatile double cachedPrice;
    /**
     * Load listener from loadNew. It receives onLoaded or onError for request outcomes, including
     * early rejections, a blocked unit and the timeout.
     */
    private AdLoadListener2 adRecord;
    /**
     * Set when the 65-second timer fires. It is cleared when a new timer starts or a pending one
     * is cancelled. The retry-reset branch of loadNew keeps retryAttempt while it is true.
     */
    private boolean isLoadTimeout = false;
    /**
     * True until the first call of a strategy that reads it: setFloorByEcpmFactor,
     * setFloorPriceByEcpm, setFloorByCorridor or the 72022 and 72122 methods. That call is treated
     * as the first load, and the flag is then cleared.
     */
    private boolean autoFillEnabled = true;
    /**
     * Read and cleared by applyRetryCorridor and the load-corridor strategies. When they find it
     * set, they restart retryAttempt at 0.
     */
    private volatile boolean isReadyToShow = false;
    /**
     * Set by the retry runnable just before retryShowAd reloads. Floor strategies read it to tell
     * a retry from a fresh load and then clear it, so it describes at most one load.
     */
    private volatile boolean isLoadByRetry;
    /**
     * AdSdkSettings rebuilt by buildAdInfo on SDK callbacks. It is distinct from the adCallback
     * parameter of loadNew, which is stored into adData.
     */
    AdSdkSettings adCallback;
    /**
     * Lazily created callback shared by the floor helpers; see getFloorCallback.
     */
    private PriceCallback adLoadState;
    private volatile double pendingPrice;
    /**
     * Set by setPriceCorridorByFloor when a last eCPM exists but the computed floor is 0. The next
     * retry in that strategy then uses floor 0, which clears the floor, instead of a cached-price
     * floor.
     */
    private volatile boolean floorPriceCached = false;
    /**
     * Static switch for the dynamic-unit branch of loadNew: that branch can add the unit to the
     * SDK's B2B exclusion list only while this is true.
     */
    public static boolean b2bEnabled = true;
    /**
     * Creative id from onCreativeIdGenerated. CreativeIdHelper combines it with the MaxAd in
     * buildAdInfo and in revenue reporting.
     */
    private String adUnitTag = "";
    /**
     * Static, and set per load by the last-eCPM strategies: true when a last-shown eCPM was found.
     * onAdLoadFailed and onAdLoaded use it to choose which of the two fail counters to bump or
     * reset.
     */
    public static volatile boolean hasLastEcpm ;
    int defaultAdCount = 0;
    int clickCount = 0;
    int loadCount = 0;
    public int cacheTimeout = 9999;
    /**
     * Replaced from AdConfigStore on every loadNew. Most unit and floor choices key on it.
     */
    public String abTestGroup = "n";
    int interstitialCount = 0;
    /**
     * elapsedRealtime at loadAd, used for the s_funnel_tsi duration of the loaded and failed
     * funnel events.
     */
    private volatile long loadStartTime;
    /**
     * elapsedRealtime at showAd. onAdDisplayFailed reports the gap as the failed show's duration
     * and passes it to the retry-show gate.
     */
    private volatile long showStartTime;
    /**
     * Consecutive load failures. onAdLoaded and some loadNew branches reset it, and the
     * fail-factor strategies pass it when picking a fail factor for the floor.
     */
    private int continueFailNum = 0;
    public String sceneId = "default";
    String networkName = "";
    private volatile boolean isAdManagerEnable;
    public double defaultFloor = 0.0;
    /**
     * Floor last written to the ad: -1 until the first positive floor, 0 after resetFloorPrice.
     * Retry strategies scale it, and most check that it is positive first, so -1 and 0 usually
     * produce no retry floor.
     */
    public volatile double lastCorridorFloor = -1;
    /**
     * Last positive ceiling written, -1 until one is set. resetFloorPrice leaves it alone, and
     * load events report it.
     */
    public volatile double ceilingPrice = -1;
    /**
     * Last-shown eCPM seen at the previous scheduled-load or second-load pass. A change from not
     * positive to positive resets continueFailNum there.
     */
    public volatile double lastEcpmValue = 0.0;
    /**
     * Set in the fail-limit group once continueFailNum reaches its threshold. The fail-factor
     * branch of loadNew then uses a fail factor instead of the floor factor. Nothing in this class
     * resets it.
     */
    private volatile boolean consecutiveFailLimitReached = false;
    /**
     * These two fail counters separate loads priced from a last-eCPM corridor from loads priced
     * from a dictionary floor. hasLastEcpm picks between them in the Beige, Bronze and Cedar
     * branch of onAdLoadFailed. The corridor-setter, simple-corridor and eCPM-floor groups pass
     * them in.
     */
    private volatile int continueFailNumDict = 0;
    private volatile int continueFailNumLastEcpm = 0;

    /**
     * 私有构造器，必要时准备 Looper 并初始化主线程 Handler。
     */
    private MaxInterstitialManager() {
        // A thread without a looper gets one prepared here. The handler always uses the main
        // looper, so posted runnables run on the main thread.
        if (!PoUtils.isMainThread() && Looper.myLooper() == null) {
            Looper.prepare();
        }

        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * 设置重试时的价格走廊区间。
     * 
     */
    private void applyRetryCorridor(double baseFloor, double failCorridorRatio) {
        // Starts at -1, which means the current floor is left alone unless a branch below assigns
        // a value.
        double corridorFloorPrice = -1;

        // On a retry load the flag is consumed here. If isReadyToShow was set, the retry count
        // restarts and the dictionary floor is used. Otherwise attempt 1 uses the dictionary
        // floor, and attempts 2 to 5 multiply it by the fail factor from AdScopeUtil raised to
        // attempt minus 1: a dictionary floor of 2.0 with 0.9 at attempt 3 gives 2.0 × 0.81 =
        // 1.62. Attempt 0 or above 5 keeps -1.
        if (isLoadByRetry) {
            isLoadByRetry = false;

            if (isReadyToShow) {
                isReadyToShow = false;
                retryAttempt = 0;
                if (DebugConfig.enabled) {
                    StringBuilder debugSb = new StringBuilder();
                    debugSb.append("OneOrnInterstitialAdMaxManager-setPriceCorridorsBy77035()")
                            .append("   重试期间有其他广告展示，重置")
                            .append(" adUnitId:")
                            .append(adUnitId)
                            .append(", abeach: ")
                            .append(AdConfigStore.getInstance().getAbTestCode());
                }
                corridorFloorPrice = AdFloorPriceDict.getDictFloorPrice(adUnitId, baseFloor);
            } else {
                if (retryAttempt == 1) {
                    corridorFloorPrice = AdFloorPriceDict.getDictFloorPrice(adUnitId, baseFloor);
                } else if (retryAttempt > 1 && retryAttempt <= 5) {
                    failCorridorRatio = AdScopeUtil.getFailFactor(adUnitId, failCorridorRatio);
                    corridorFloorPrice = AdFloorPriceDict.getDictFloorPrice(adUnitId, baseFloor) * Math.pow(failCorridorRatio, retryAttempt - 1);
                }
                if (DebugConfig.enabled) {
                    StringBuilder debugSb = new StringBuilder();
                    debugSb.append("OneOrnInterstitialAdMaxManager-setPriceCorridorsBy77035()")
                            .append("   失败重试第 ")
                            .append(retryAttempt).append(" 次，设置地板价：")
                            .append(corridorFloorPrice)
                            .append(", unitId: ")
                            .append(adUnitId)
                            .append(", failFactor: ")
                            .append(failCorridorRatio)
                            .append(", abeach: ")
                            .append(AdConfigStore.getInstance().getAbTestCode());

                }
            }
        } else {
            corridorFloorPrice = AdFloorPriceDict.getDictFloorPrice(adUnitId, baseFloor);
        }

        // Three outcomes shared by most floor methods below. A positive value becomes the floor.
        // Exactly 0 clears a floor set earlier. A negative value changes nothing, so the ad keeps
        // whatever floor the previous load left. setPriceCorridors ignores non-positive values,
        // which is why 0 needs resetFloorPrice.
        if (corridorFloorPrice > 0) {
            setPriceCorridors(0.0, corridorFloorPrice);
        } else if (corridorFloorPrice == 0.0) {
            resetFloorPrice();
        } else {
            if (DebugConfig.enabled) {
                StringBuilder debugSb = new StringBuilder();
                debugSb.append("OneOrnInterstitialAdMaxManager-setPriceCorridorsBy77035()")
                        .append("   不设置设置地板价, unitId: ")
                        .append(adUnitId)
                        .append(", abeach: ")
                        .append(AdConfigStore.getInstance().getAbTestCode());
            }
        }
    }

    /**
     * 基于上次展示ECPM设置价格走廊。
     * 
     */
    private void applyLastEcpmFloor() {
        // Once continueFailNum reaches the value FloorCorridorHelper.getAdUnitIntConfig returns
        // for this unit with argument 3, the counter restarts and the floor is cleared, and no
        // corridor is requested for this load.
        if (continueFailNum >= FloorCorridorHelper.getAdUnitIntConfig(adUnitId, 3)) {
            continueFailNum = 0;
            resetFloorPrice();
            return;
        }
        // Last-shown eCPM stored under the current max show count; most strategies below use the
        // same lookup.
        double lastEcpm = AdConfigStore.getInterLastEcpm(String.valueOf(AdConfigStore.getInstance().getMaxShowCount()));
        if (lastEcpm > 0) {
            // A retry that first finds a last eCPM turns hasLastEcpm on and restarts at attempt 1;
            // later retries keep the count. A fresh load restarts it at 0. Either way the count
            // goes to FloorCorridorHelper along with getFloorCallback, which the helper calls to
            // set or clear the floor.
            if (isLoadByRetry) {
                isLoadByRetry = false;
                if (!hasLastEcpm) {
                    hasLastEcpm = true;
                    retryAttempt = 1;
                    if (DebugConfig.enabled) {
                        StringBuilder debugSb = new StringBuilder();
                        debugSb.append("setPriceCorridorsBy77036()")
                                .append("   重试字典切 last ecpm")
                                .append("， iRetryAttempt = ").append(1)
                                .append(",adUnitId:")
                                .append(adUnitId);
                    }
                }

            } else {
                retryAttempt = 0;
                if (DebugConfig.enabled) {
                    StringBuilder debugSb = new StringBuilder();
                    debugSb.append("setPriceCorridorsBy77036()")
                            .append("   游戏方新load，规则重置，")
                            .append("iRetryAttempt = ").append(0)
                            .append(",adUnitId:")
                            .append(adUnitId);
                }
            }

            FloorCorridorHelper.setCorridorByLastEcpm(adUnitId, lastEcpm, retryAttempt, 4.0, 3.0, 0.0, 0.9, getFloorCallback());

        } else {
            // With no last eCPM, the dictionary floor is requested and hasLastEcpm goes false, so
            // groups that track both counters book a failure of this load as a dictionary failure.
            hasLastEcpm = false;
            FloorCorridorHelper.getInsertFloorPriceFromDict(adUnitId, getFloorCallback());
        }

    }

    /**
     * 设置加载时的价格走廊区间。
     * 根据重试状态和上次ECPM设置价格走廊。
     * 
     */
    private void applyCorridorFromLoad() {
        double floorPrice = -1;
        // On a retry, the previous floor is scaled by the retry ratio (default 0.9), so 3.0
        // becomes 2.7. Without a positive previous floor the value stays -1 and nothing changes.
        if (isLoadByRetry) {
            isLoadByRetry = false;
            isReadyToShow = false;
            if (lastCorridorFloor > 0) {
                //0.9表示底价为上一次底价的 90%
                floorPrice = lastCorridorFloor * PriceRatioUtils.getRetryFloorRatio(adUnitId, 0.9);
            }
            if (DebugConfig.enabled) {
                StringBuilder debugSb = new StringBuilder();
                debugSb.append("设置地板价: ")
                        .append(floorPrice)
                        .append(", isLoadByRetryAttempt: ")
                        .append(true)
                        .append(", lastCorridorFloor : ")
                        .append(lastCorridorFloor)
                        .append(", unitId: ")
                        .append(adUnitId)
                        .append(", abeach: ")
                        .append(AdConfigStore.getInstance().getAbTestCode());
            }
        } else {
            // A fresh load after isReadyToShow was set restarts the retry sequence from 0.
            if (isReadyToShow) {
                isReadyToShow = false;
                retryAttempt = 0;
            }

            double lastEcpm = AdConfigStore.getInterLastEcpm(String.valueOf(AdConfigStore.getInstance().getMaxShowCount()));
            // A fresh load with a last eCPM uses last eCPM × floor factor, whose default comes
            // from CommonConfig: 2.0 × 0.7 gives 1.4. Without a last eCPM it uses the unit's
            // configured floor, or -1 if there is none.
            if (lastEcpm > 0) {
                double floorPriceFactor = AdScopeUtil.getFloorFactor(adUnitId, CommonConfig.getDefaultFloorFactor());
                floorPrice = lastEcpm * floorPriceFactor;
                if (DebugConfig.enabled) {
                    StringBuilder debugSb = new StringBuilder();
                    debugSb.append("设置地板价: ")
                            .append(floorPrice)
                            .append(", lastEcpm: ")
                            .append(lastEcpm)
                            .append(", floorPriceFactor: ")
                            .append(floorPriceFactor)
                            .append(", unitId: ")
                            .append(adUnitId)
                            .append(", abeach: ")
                            .append(AdConfigStore.getInstance().getAbTestCode());
                }

            } else {
                floorPrice = FloorCorridorHelper.getAdUnitFloorPrice(adUnitId, -1);
                if (DebugConfig.enabled) {
                    StringBuilder debugSb = new StringBuilder();
                    debugSb.append("设置地板价: ")
                            .append(floorPrice)
                            .append(", lastEcpm: ")
                            .append(lastEcpm)
                            .append(", corridorFloorPrice: ")
                            .append(floorPrice)
                            .append(", unitId: ")
                            .append(adUnitId)
                            .append(", abeach: ")
                            .append(AdConfigStore.getInstance().getAbTestCode());
                }
            }
        }

        if (floorPrice > 0) {
            setPriceCorridors(0.0, floorPrice);
        } else if (floorPrice == 0.0) {
            resetFloorPrice();
        } else {
            if (DebugConfig.enabled) {
                StringBuilder debugSb = new StringBuilder();
                debugSb.append("不设置设置地板价, unitId: ")
                        .append(adUnitId)
                        .append(", abeach: ")
                        .append(AdConfigStore.getInstance().getAbTestCode());
            }
        }
    }

    /**
     * 基于广告单元设置价格走廊。
     * 根据上次展示ECPM或广告单元加载ECPM计算地板价。
     * 
     */
    private void applyAdUnitFloor() {
        double floorPriceFactor = AdScopeUtil.getFloorFactor(adUnitId, 1.0);
        double adunit2LoadEcpm = AdConfigStore.getInstance().getEcpmBase();
        double lastEcpm = AdConfigStore.getInterLastEcpm(String.valueOf(AdConfigStore.getInstance().getMaxShowCount()));
        double floorPrice;
        // The last-shown eCPM is used when positive; otherwise the stored base eCPM. With factor
        // 1.0, a base of 1.2 and no last show, the floor is 1.2. If both are 0 the floor is 0,
        // which clears it.
        if (lastEcpm > 0) {
            floorPrice = lastEcpm * floorPriceFactor;
        } else {
            floorPrice = adunit2LoadEcpm * floorPriceFactor;
        }
        if (DebugConfig.enabled) {
            StringBuilder debugSb = new StringBuilder();
            debugSb.append("设置地板价: ")
                    .append(floorPrice)
                    .append(", lastShowEcpm: ")
                    .append(lastEcpm)
                    .append(", adunit2LoadEcpm: ")
                    .append(adunit2LoadEcpm)
                    .append(", floorPriceFactor: ")
                    .append(floorPriceFactor)
                    .append(", unitId: ")
                    .append(adUnitId)
                    .append(", abeach: ")
                    .append(AdConfigStore.getInstance().getAbTestCode());
        }

        if (floorPrice > 0) {
            setPriceCorridors(0.0, floorPrice);
        } else if (floorPrice == 0.0) {
            resetFloorPrice();
        } else {
            if (DebugConfig.enabled) {
                StringBuilder debugSb = new StringBuilder();
                debugSb.append("不设置设置地板价, unitId: ")
                        .append(adUnitId)
                        .append(", abeach: ")
                        .append(AdConfigStore.getInstance().getAbTestCode());
            }
        }
    }

    /**
     * 基于上次ECPM设置价格走廊，并带上重试状态。
     * 
     */
    private void applyEcpmFloorWithRetry(double factor) {
        // The last eCPM, the retry flag and failCount go to PriceCorridorApplier, which reports
        // back through getFloorCallback. Without a last eCPM, only the dictionary corridor is
        // requested.
        double lastEcpm = AdConfigStore.getInterLastEcpm(String.valueOf(AdConfigStore.getInstance().getMaxShowCount()));
        if (lastEcpm > 0) {
            if (DebugConfig.enabled) {
                StringBuilder debugSb = new StringBuilder();
                debugSb.append("adUnitId: ")
                        .append(adUnitId)
                        .append(",lastEcpm : ")
                        .append(lastEcpm)
                        .append(",isLoadByRetryAttempt:")
                        .append(this.isLoadByRetry)
                        .append(",userLastEcpmRetryAttempt:")
                        .append(failCount)
                ;

            }
            // Recorded so that a failure of this load counts against the last-eCPM counter in the
            // groups that keep both.
            hasLastEcpm = true;

            PriceCorridorApplier.setInterLastEcpmPriceCorridors(adUnitId, lastEcpm, this.isLoadByRetry, failCount, factor, getFloorCallback());
        } else {

            hasLastEcpm = false;
            PriceCorridorApplier.setInterDictPriceCorridors(adUnitId, -1.0, getFloorCallback());


        }
        // Cleared after either branch, so this load consumes the retry flag and the next fresh
        // load is not taken for a retry.
        isLoadByRetry = false;
    }

    /**
     * 基于最后ECPM设置价格走廊。
     * 
     */
    private void applyEcpmFloorCorridor(double factor) {

        // Same flow as applyEcpmFloorWithRetry, but through PriceCorridorHelper, with factor
        // passed before the retry flag and the default corridor as fallback.
        double lastEcpm = AdConfigStore.getInterLastEcpm(String.valueOf(AdConfigStore.getInstance().getMaxShowCount()));
        if (lastEcpm > 0) {

            hasLastEcpm = true;

            PriceCorridorHelper.setCorridorByLastEcpm(adUnitId,lastEcpm,factor,this.isLoadByRetry, failCount, getFloorCallback());
        } else {


            hasLastEcpm = false;
            PriceCorridorHelper.setCorridorByDefault(adUnitId, -1, getFloorCallback());
        }

        isLoadByRetry = false;
    }

    /**
     * 上报加载失败信息。
     * 同时上报到 SDK 事件跟踪与内部统计。
     * 
     * @param extraInfo 额外信息的键值对
     * @param errorMsg 错误信息
     */
    private void reportLoadFailure(JSONObject extraInfo, String errorMsg) {
        // The funnel event needs an activity and enabled funnel tracking. The stats report below
        // is sent in every case.
        if (activity != null && FunnelTracker.isEnabled()) {
            FunnelTracker.with(activity)
                    .event("s_funnel_sdk_inter_one_load_max_3_load_fail")
                    .put("error", errorMsg)
                    .put("adunitid", adUnitId)
                    .report();
        }
        ApplovinStatsReportHelper.reportInterOneLoadFailTest(extraInfo, errorMsg, adUnitId);
    }



    /**
     * 根据重试状态设置价格走廊。
     * 
     */
    private void applyGameFloor() {
        double floorPrice = -1;

        if (isLoadByRetry) {
            isLoadByRetry = false;
            isReadyToShow = false;
            // Unlike applyCorridorFromLoad, this accepts a previous floor of 0, which gives floor
            // 0 and clears the floor; only the initial -1 leads to no change.
            if (lastCorridorFloor >= 0) {
                //0.9表示底价为上一次底价的 90%
                double factor = PriceRatioUtils.getRetryFloorRatio(adUnitId, 0.9);
                floorPrice = lastCorridorFloor * factor;
            }
            if (DebugConfig.enabled) {
                StringBuilder debugSb = new StringBuilder();
                debugSb.append("设置地板价: ")
                        .append(floorPrice)
                        .append(", isLoadByRetryAttempt: ")
                        .append(true)
                        .append(", lastCorridorFloor : ")
                        .append(lastCorridorFloor)
                        .append(", unitId: ")
                        .append(adUnitId)
                        .append(", abeach: ")
                        .append(AdConfigStore.getInstance().getAbTestCode());
            }
        } else {
            if (isReadyToShow) {
                isReadyToShow = false;
                retryAttempt = 0;
            }

            // On a fresh load, FloorPriceCalc2 computes the floor from the log name and unit with
            // the constants 1.5 and 1.2.
            floorPrice = FloorPriceCalc2.getInterFloorPrice(getLogName(), adUnitId, 1.5, 1.2);
        }

        if (floorPrice > 0) {
            setPriceCorridors(0.0, floorPrice);
        } else if (floorPrice == 0.0) {
            resetFloorPrice();
        } else {
            if (DebugConfig.enabled) {
                StringBuilder debugSb = new StringBuilder();
                debugSb.append("不设置设置地板价, unitId: ")
                        .append(adUnitId)
                        .append(", abeach: ")
                        .append(AdConfigStore.getInstance().getAbTestCode());

            }
        }
    }

    /**
     * 基于重试设置价格走廊（自定义因子）。
     * 
     * @param baseFactor 基础因子
     * @param multiplier 乘数因子
     */
    private void applyFloorByRetry(double baseFactor, double multiplier) {
        double floorPrice;

        double lastEcpm = AdConfigStore.getInterLastEcpm(String.valueOf(AdConfigStore.getInstance().getMaxShowCount()));

        // Retries are told apart only when a last eCPM exists. Attempts 1 and 2 reuse the previous
        // floor as is. Attempts 3 to 5 scale it by the retry ratio, whose default is multiplier,
        // and other attempts leave the floor alone. With loadNew's multiplier of 1.0, attempts 3
        // to 5 keep the same floor unless PriceRatioUtils returns another ratio.
        if (lastEcpm > 0) {
            if (isLoadByRetry) {
                isLoadByRetry = false;
                if (retryAttempt >= 1 && retryAttempt <= 2) {
                    floorPrice = lastCorridorFloor;
                } else if (retryAttempt > 2 && retryAttempt <= 5) {
                    if (lastCorridorFloor >= 0) {
                        double factor = PriceRatioUtils.getRetryFloorRatio(adUnitId, multiplier);

                        floorPrice = lastCorridorFloor * factor;
                    } else {
                        floorPrice = -1;
                    }
                } else {
                    floorPrice = -1;
                }
            } else {
                floorPrice = FloorPriceCalc.getInterFloorPrice(getLogName(), adUnitId, baseFactor);
            }

        } else {
            // Without a last eCPM, the retry flag is dropped and the load is priced like a fresh
            // one.
            isLoadByRetry = false;
            floorPrice = FloorPriceCalc.getInterFloorPrice(getLogName(), adUnitId, baseFactor);
        }
        if (DebugConfig.enabled) {
            StringBuilder debugSb = new StringBuilder();
            debugSb.append("adUnitId: ")
                    .append(adUnitId)
                    .append(", corridorFloorPrice: ")
                    .append(floorPrice)
                    .append(", abeach: ")
                    .append(AdConfigStore.getInstance().getAbTestCode())
            ;

        }

        if (floorPrice > 0) {
            setPriceCorridors(0.0, floorPrice);
        } else if (floorPrice == 0.0) {
            resetFloorPrice();
        } else {
            if (DebugConfig.enabled) {
                StringBuilder debugSb = new StringBuilder();
                debugSb.append("不设置设置地板价, unitId: ")
                        .append(adUnitId)
                        .append(", abeach: ")
                        .append(AdConfigStore.getInstance().getAbTestCode());

            }
        }
    }

    /**
     * 打印广告瀑布流信息。
     * 用于调试目的，输出广告单元和瀑布流名称。
     * 
     * @param ad MAX 广告对象
     */
    private void logWaterfallInfo(MaxAd ad) {
        // Builds a debug string from the loaded ad's waterfall name and unit; nothing is sent.
        if (DebugConfig.enabled) {
            if (ad != null) {
                String waterfall = ad.getWaterfall().getName();
                String currentUnitId = ad.getAdUnitId();
                StringBuilder logBuilder = new StringBuilder();
                logBuilder.append("segment测试使用,获取到的adunit:")
                        .append(currentUnitId)
                        .append(",waterfall_name:")
                        .append(waterfall);

            }
        }
    }

    /**
     * 基于因子设置价格走廊。
     * 使用系数调整基于ECPM的地板价。
     * 
     * @param coefficient 系数因子
     */
    private void applyFloorFactor(double coefficient) {
        double lastEcpm = AdConfigStore.getInterLastEcpm(String.valueOf(AdConfigStore.getInstance().getMaxShowCount()));
        // Acts only when a last eCPM exists: last eCPM 2.0 with factor 0.6 gives floor 1.2.
        // Without a last eCPM the ad keeps its previous floor, since nothing is cleared here.
        if (lastEcpm > 0) {
            double floorPriceFactor = AdScopeUtil.getFloorFactor(adUnitId, coefficient);
            double floorPrice = lastEcpm * floorPriceFactor;
            if (DebugConfig.enabled) {
                StringBuilder debugSb = new StringBuilder();
                debugSb.append("设置地板价系数: ")
                        .append(floorPriceFactor)
                        .append(", unitId: ")
                        .append(adUnitId)
                        .append(", abtest: ")
                        .append(abTestGroup);
            }
            setPriceCorridors(0.0, floorPrice);
        }
    }

    /**
     * 基于失败因子设置价格走廊。
     * 根据失败次数调整地板价策略。
     * 
     */
    private void applyFailFactorFloor() {
        double lastEcpm = AdConfigStore.getInterLastEcpm(String.valueOf(AdConfigStore.getInstance().getMaxShowCount()));
        if (lastEcpm > 0) {
            double floorPriceFactor = AdScopeUtil.getFloorFactor(adUnitId, 0.6);
            // The fail factor depends on the consecutive failure count. A positive one multiplies
            // the floor: last eCPM 2.0, factor 0.6 and fail factor 0.8 give 0.96. A non-positive
            // one leaves 1.2.
            double failFactor = AdFailFactor.getDefaultFailFactor(adUnitId, 3, continueFailNum);
            StringBuilder debugSb = new StringBuilder();
            debugSb.append("6803设置地板价系数: ")
                    .append(floorPriceFactor)
                    .append(", unitId: ")
                    .append(adUnitId)
                    .append(", failFactor: ")
                    .append(failFactor)
                    .append(" continueFailNum:")
                    .append(continueFailNum)
            ;

            if (failFactor > 0) {
                double floorPrice = lastEcpm * floorPriceFactor * failFactor;
                setPriceCorridors(0.0, floorPrice);
            } else {
                double floorPrice = lastEcpm * floorPriceFactor;
                setPriceCorridors(0.0, floorPrice);
            }
        }
    }

    /**
     * 跟踪广告点击事件。
     * 上报点击事件到 SDK 事件系统。
     * 
     * @param ad MAX 广告对象
     */
    private void trackAdClick(MaxAd ad) {
        JSONObject param = new JSONObject();
        // Any exception while building the event, including from a null ad, is caught and printed,
        // so a failed report does not interrupt the click callback.
        try {
            param.put("ad_network", ad.getNetworkName());
            param.put("ad_type", "s_ad_type_insert");
            param.put("ad_placement", ad.getNetworkPlacement());
            param.put("ad_unit_id", ad.getAdUnitId());
            param.put("ad_scene_id", sceneId);
            param.put("s_ad_id", AdConfigStore.getInstance().getPreloadBanner());
            GlDataManager.PrisaVan.hseventTracking("ad_click", param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 基于系数设置价格走廊。
     * 
     * @param coefficient 系数因子
     */
    private void applyCoefficientFloor(double coefficient) {
        String segNamePrefix = String.valueOf(AdConfigStore.getInstance().getMaxShowCount());
        double floorPriceFactor;
        double floorPrice;
        boolean has8637Ecpm = AdConfigStore.isInterCorridorSet(segNamePrefix);
        boolean isInterBanner = AdConfigStore.getInstance().isBannerEnabled();
        double lastEcpm = AdConfigStore.getInterLastEcpm(segNamePrefix);
        // When no corridor is recorded for the current show count and the banner flag is on,
        // FloorPriceCalculator2 supplies the floor; otherwise it is factor × last eCPM.
        // setPriceCorridors is called unconditionally but ignores non-positive values, so a
        // missing last eCPM leaves the old floor.
        if (!has8637Ecpm) {
            if (isInterBanner) {
                floorPrice = FloorPriceCalculator2.getFloorPrice(adUnitId);
            } else {
                floorPriceFactor = AdPriceCalculator.getFloorFactorWithDefault(adUnitId, coefficient);
                floorPrice = floorPriceFactor * lastEcpm;
            }
        } else {
            floorPriceFactor = AdPriceCalculator.getFloorFactorWithDefault(adUnitId, coefficient);
            floorPrice = floorPriceFactor * lastEcpm;
        }
        if (DebugConfig.enabled) {
            StringBuilder debugSb = new StringBuilder();
            debugSb.append("设置地板价: ")
                    .append(floorPrice)
                    .append(", lastEcpm: ")
                    .append(lastEcpm)
                    .append(", unitId: ")
                    .append(adUnitId)
                    .append(", abtest: ")
                    .append(abTestGroup);
        }

        setPriceCorridors(0.0, floorPrice);
    }

    /**
     * 跟踪广告加载失败事件。
     * 上报加载失败信息到 SDK 事件系统。
     * 
     * @param error MAX 错误对象
     */
    private void trackLoadFailed(MaxError error) {
        JSONObject param = new JSONObject();
        try {
            List<String> segList = AdConfigStore.getInstance().getTestSegments();

            param.put(PeDataSDKEvent.HS_AD_PLAN, PeDataSDKEvent.AD_PLAN_MAX);
            param.put("ad_type", "s_ad_type_insert");
            param.put("load_status", 0);
            param.put("load_time", (System.currentTimeMillis() - lastRequestTime));
            // Network, response id and placement come from adData's interstitialId, appSecret and
            // rewardId rather than from the error. The request and waterfall latencies are added
            // below.
            param.put("ad_network", adData.interstitialId);
            param.put("ad_response_id", adData.appSecret);
            param.put("ad_unit_id", getAdUnitId());
            param.put("ad_placement", adData.rewardId);
            param.put(PeDataSDKEvent.HS_AD_KEYWORD, segList == null ? "n" : segList.toString());
            AdConfigStore.getInstance().putSegment(param);

            param.put(PeDataSDKEvent.HS_AD_REQUEST_LATENCY, error.getRequestLatencyMillis());
            // A missing waterfall is reported as latency -1.
            long latency = error.getWaterfall() == null ? -1L : error.getWaterfall().getLatencyMillis();
            param.put(PeDataSDKEvent.HS_AD_WATERFALL_LATENCY, latency);
            // The floor, ceiling and last corridor floor in effect for this request are attached
            // to the event.
            AdController.putAdFloorPrice(param, floorPrice);
            AdController.putCorridorCeil(param, ceilingPrice);
            AdController.putCorridorFloor(param, lastCorridorFloor);
            AdController.putWaterfallNameError(param, error);
            GlDataManager.PrisaVan.hseventTracking("ad_load_end", param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 基于ECPM因子设置价格走廊。
     * 
     * @param coefficient 系数因子
     */
    private void applyEcpmFactorFloor(double coefficient) {
        String segName = String.valueOf(AdConfigStore.getInstance().getMaxShowCount());
        boolean hasSegEcpm = AdConfigStore.isInterShownInSession(segName);
        // Does nothing unless an interstitial was shown in the session recorded under the current
        // show count.
        if (!hasSegEcpm) {
            return;
        }

        double lastEcpm = AdConfigStore.getInterLastEcpm(segName);
        if (lastEcpm > 0) {
            double floorPriceFactor = AdScopeUtil.getFloorFactor(adUnitId, coefficient);
            double floorPrice = lastEcpm * floorPriceFactor;

            if (DebugConfig.enabled) {
                StringBuilder debugSb = new StringBuilder();
                debugSb.append("设置地板价系数: ")
                        .append(floorPriceFactor)
                        .append(", unitId: ")
                        .append(adUnitId)
                        .append(", abtest: ")
                        .append(abTestGroup);
            }
            setPriceCorridors(0.0, floorPrice);
        }
    }

    /**
     * 跟踪广告加载成功事件。
     * 上报加载成功信息到 SDK 事件系统。
     * 
     * @param ad MAX 广告对象
     */
    private void trackLoadSuccess(MaxAd ad) {
        JSONObject param = new JSONObject();
        try {
            List<String> segList = AdConfigStore.getInstance().getTestSegments();

            param.put(PeDataSDKEvent.HS_AD_PLAN, PeDataSDKEvent.AD_PLAN_MAX);
            param.put("ad_type", "s_ad_type_insert");
            param.put("load_status", 1);
            param.put("load_time", (System.currentTimeMillis() - lastRequestTime));
            param.put("ad_network", ad.getNetworkName());
            param.put("ad_response_id", ad.getCreativeId());
            param.put("ad_unit_id", ad.getAdUnitId());
            param.put("ad_placement", ad.getPlacement());
            param.put("error_code", 0);
            // eCPM is revenue × 1000 rounded half-up to 5 places: revenue 0.0012345678 gives
            // 1.2345678, reported as 1.23457.
            BigDecimal bigDecimal = BigDecimal.valueOf(ad.getRevenue() * 1000D);
            BigDecimal roundBigDecimal = bigDecimal.setScale(5, RoundingMode.HALF_UP);
            param.put("ecpm", roundBigDecimal.toString());
            param.put(PeDataSDKEvent.HS_AD_KEYWORD, segList == null ? "n" : segList.toString());
            AdConfigStore.getInstance().putSegment(param);

            param.put(PeDataSDKEvent.HS_AD_REQUEST_LATENCY, ad.getRequestLatencyMillis());
            long waterfallLatency = ad.getWaterfall() == null ? -1L : ad.getWaterfall().getLatencyMillis();
            param.put(PeDataSDKEvent.HS_AD_WATERFALL_LATENCY, waterfallLatency);
            AdController.putAdFloorPrice(param, floorPrice);
            AdController.putCorridorCeil(param, ceilingPrice);
            AdController.putCorridorFloor(param, lastCorridorFloor);
            AdController.putWaterfallNameAd(param, ad);
            GlDataManager.PrisaVan.hseventTracking("ad_load_end", param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 基于中位ECPM设置价格走廊。
     * 有展示记录时按上次ECPM计算中位价，否则使用广告单元默认地板价。
     */
    private void applyMiddlePriceFloor() {
        String segName = String.valueOf(AdConfigStore.getInstance().getMaxShowCount());
        double floorPrice = -1;
        double lastShowEcpm = -1;
        // With a recorded show, the floor comes from EcpmPriceTable's middle-price type for the
        // last eCPM. Without one, it is floor 2 of AdPriceCalculator with default -1. A negative
        // result leaves the floor unchanged.
        boolean hasSegEcpm = AdConfigStore.isInterShownSince(segName);
        if (hasSegEcpm) {
            lastShowEcpm = AdConfigStore.getInterLastEcpm(segName);
            floorPrice = EcpmPriceTable.getPriceFromPrimary(lastShowEcpm, "type_middle_price_aduint");
        } else {
            floorPrice = AdPriceCalculator.getFloor2WithDefault(adUnitId, -1);
        }
        if (DebugConfig.enabled) {
            StringBuilder debugSb = new StringBuilder();
            debugSb.append("设置地板价: ")
                    .append(floorPrice)
                    .append(", hasShow: ")
                    .append(hasSegEcpm)
                    .append(", lastEcpm: ")
                    .append(lastShowEcpm)
                    .append(", unitId: ")
                    .append(adUnitId)
                    .append(", abeach: ")
                    .append(AdConfigStore.getInstance().getAbTestCode());
        }

        if (floorPrice > 0) {
            setPriceCorridors(0.0, floorPrice);
        } else if (floorPrice == 0.0) {
            resetFloorPrice();
        }
    }

    /**
     * 基于ECPM因子设置价格走廊（条件检查）。
     * 仅在分组名不为空时设置地板价。
     * 
     * @param coefficient 系数因子
     */
    private void applyEcpmFactorFloorIfSet(double coefficient) {
        String segName = String.valueOf(AdConfigStore.getInstance().getMaxShowCount());
        boolean hasSeg = !TextUtils.isEmpty(segName);
        if (!hasSeg) {
            return;
        }

        // Like applyEcpmFactorFloor, but gated only on the show-count key. A positive last eCPM
        // times the floor factor becomes the floor; otherwise nothing changes.
        double lastEcpm = AdConfigStore.getInterLastEcpm(segName);
        if (lastEcpm > 0) {
            double floorPriceFactor = AdScopeUtil.getFloorFactor(adUnitId, coefficient);
            double floorPrice = lastEcpm * floorPriceFactor;

            if (DebugConfig.enabled) {
                StringBuilder debugSb = new StringBuilder();
                debugSb.append("设置地板价系数: ")
                        .append(floorPriceFactor)
                        .append(", unitId: ")
                        .append(adUnitId)
                        .append(", abtest: ")
                        .append(abTestGroup);
            }
            setPriceCorridors(0.0, floorPrice);
        }
    }

    /**
     * 跟踪广告展示结束事件。
     * 上报展示结束信息到 SDK 事件系统。
     */
    private void trackShowEnd() {
        JSONObject param = new JSONObject();
        try {
            // show_time runs from the timestamp reportShowStart left in loadEndTime, which is
            // zeroed once the event is sent.
            param.put("show_time", System.currentTimeMillis() - loadEndTime);
            param.put("ad_type", "s_ad_type_insert");
            param.put("ad_network", adData.interstitialId);
            param.put("ad_placement", adData.rewardId);
            param.put("ad_unit_id", getAdUnitId());
            param.put("ad_scene_id", sceneId);
            param.put("end_type", "close");
            GlDataManager.PrisaVan.hseventTracking("ad_show_end", param);
            loadEndTime = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 基于失败因子设置ECPM价格走廊。
     * 根据失败次数调整走廊策略。
     * 
     * @param coefficient1 第一个系数
     * @param coefficient2 第二个系数
     */
    private void applyFailFactorEcpmFloor(double coefficient1, int coefficient2) {
        double lastEcpm = AdConfigStore.getInterLastEcpm(String.valueOf(AdConfigStore.getInstance().getMaxShowCount()));
        final double floorPriceFactor;
        if (lastEcpm > 0) {
            floorPriceFactor = AdScopeUtil.getFloorFactor(adUnitId, coefficient1);
            // Same arithmetic as applyFailFactorFloor, but the fail factor comes from
            // getFailFactorBy72005, and its integer argument is passed in (3 from loadNew).
            double failFactor = AdFailFactor.getFailFactorBy72005(adUnitId, coefficient2, continueFailNum);
            StringBuilder debugSb = new StringBuilder();
            debugSb.append("72005设置地板价系数: ")
                    .append(floorPriceFactor)
                    .append(", unitId: ")
                    .append(adUnitId)
                    .append(", failFactor: ")
                    .append(failFactor)
                    .append(" continueFailNum:")
                    .append(continueFailNum)
            ;
            if (failFactor > 0) {
                double floorPrice = lastEcpm * floorPriceFactor * failFactor;
                setPriceCorridors(0.0, floorPrice);
            } else {
                double floorPrice = lastEcpm * floorPriceFactor;
                setPriceCorridors(0.0, floorPrice);
            }
        }
    }

    /**
     * 跟踪广告就绪状态。
     * 上报广告就绪状态到 SDK 事件系统。
     * 
     * @param rdReady 就绪状态字符串
     */
    private void trackAdReady(String rdReady) {
        JSONObject param = new JSONObject();
        try {
            param.put("ad_type", "s_ad_type_insert");
            param.put("ad_network", networkName);
            param.put("ad_placement", adData.rewardId);
            param.put("ad_unit_id", getAdUnitId());
            param.put("ad_scene_id", sceneId);
            // is_ready is 1 only for the exact string "ready". The not-ready show path passes
            // another label and reports 0.
            param.put("is_ready", "ready".equals(rdReady) ? 1 : 0);

            StringBuilder debugSb = new StringBuilder();
            debugSb.append("clear3 admax oneor inter isReady== is_ready===")
                    .append(rdReady)
                    .append(" isReady()===")
                    .append(isAdReady());
            GlDataManager.PrisaVan.hseventTracking("ad_show_ready", param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static boolean adShowing;
    private volatile double currentEcpm;
    private boolean loadPending;
    AdSdkSettings cachedAdData;
    private volatile int loadState = 0;
    public int sortIndex = 9999;
    public double lastRevenue = 0.0;

    /**
     * Last eCPM × a per-unit factor from EcpmFactorUtils (default adjustedPrice), times the fail
     * factor when that is positive: 2.0 × 0.6 × 0.8 = 0.96. Unlike applyFailFactorFloor, a missing
     * last eCPM clears the floor instead of keeping the old one.
     */
    private void setFloorWithFailFactor(double adjustedPrice, int failFactorSet) {
        double lastShowEcpm = AdConfigStore.getInterLastEcpm(
                String.valueOf(AdConfigStore.getInstance().getMaxShowCount()));
        if (lastShowEcpm > 0.0) {
            double ecpmFactor = EcpmFactorUtils.getLastShowFactor(adUnitId, adjustedPrice);
            double factor = AdFailFactor.getDefaultFailFactor(adUnitId, failFactorSet, continueFailNum);
            new StringBuilder()
                    .append("72022设置地板价系数: ").append(ecpmFactor)
                    .append(", unitId: ").append(adUnitId)
                    .append(", failFactor: ").append(factor)
                    .append(" continueFailNum:").append(continueFailNum);
            if (factor > 0.0) {
                setPriceCorridors(0.0, lastShowEcpm * ecpmFactor * factor);
            } else {
                setPriceCorridors(0.0, lastShowEcpm * ecpmFactor);
            }
        } else {
            resetFloorPrice();
        }
    }

    private void reportShowStart() {
        // Stamps the show start that trackShowEnd later subtracts. The stamp is set before the
        // event is built, so it holds even if reporting throws.
        loadEndTime = System.currentTimeMillis();
        JSONObject eventParams = new JSONObject();
        try {
            eventParams.put("ad_type", "s_ad_type_insert");
            eventParams.put("ad_network", networkName);
            eventParams.put("ad_placement", adData.rewardId);
            eventParams.put("ad_unit_id", getAdUnitId());
            eventParams.put("ad_scene_id", sceneId);
            GlDataManager.PrisaVan.hseventTracking("ad_show_start", eventParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the last eCPM and the can-set flag persisted under keys that end in this group's name.
     */
    private void setCorridorFromLastEcpm() {
        double lastShowEcpm = AdConfigStore.getInstance().getVal().decodeDouble(
                "inter_has_show_last_ecpm_" + abTestGroup);
        boolean canSetCorridor = AdConfigStore.getInstance().getBoolean2(
                "inter_has_show_can_set_corridor_" + abTestGroup, false);
        if (DebugConfig.debug) {
            new StringBuilder()
                    .append("是否设置地板价系数canSetCorridorInter:").append(canSetCorridor)
                    .append(",lastEcpm= ").append(lastShowEcpm)
                    .append(", unitId: ").append(adUnitId)
                    .append(", abtest: ").append(abTestGroup);
        }
        // Applies only when the persisted flag allows it, a last eCPM is stored, and this unit
        // equals the id that AdController.getSplitPart takes from the server unit list. The
        // variable named floorPrice holds a factor (default 0.6), so a last eCPM of 2.5 gives
        // floor 1.5.
        if (canSetCorridor && lastShowEcpm > 0.0) {
            String csvAdUnitIds = AdController.getSplitPart(DynamicAdunitConfig.getServerInterstitialAdunitIds(), ",", 1);
            if (!TextUtils.isEmpty(csvAdUnitIds) && StringUtils.isEqual(adUnitId, csvAdUnitIds)) {
                double floorPrice = AdScopeUtil.getFloorFactor(adUnitId, 0.6);
                new StringBuilder()
                        .append("设置地板价系数: ").append(floorPrice)
                        .append(", unitId: ").append(adUnitId)
                        .append(", abtest: ").append(abTestGroup);
                setPriceCorridors(0.0, lastShowEcpm * floorPrice);
            }
        }
    }

    private void reportUnitIdError() {
        // Used when loadNew finds the unit blocked: the load listener and the dynamic-config
        // reporter both receive a fixed message.
        if (adRecord != null) {
            adRecord.onError(getAdUnitId(), "Interstitial advertising units have special symbols");
        }
        DynamicConfigReporter.reportInsertLoadFail(adData, "Interstitial advertising units have special symbols");
    }

    /**
     * Same check as setCorridorFromLastEcpm, except the persisted keys are built from the supplied
     * string instead of abTestGroup; loadNew passes the reward status.
     */
    private void setCorridorForAbTest(String abTest) {
        double corridorFloor = AdConfigStore.getInstance().getVal().decodeDouble("inter_has_show_last_ecpm_" + abTest);
        boolean canSet = AdConfigStore.getInstance().getBoolean2("inter_has_show_can_set_corridor_" + abTest, false);
        if (DebugConfig.debug) {
            new StringBuilder().append("是否设置地板价系数canSetCorridorInter:")
                    .append(canSet).append(",lastEcpm= ").append(corridorFloor)
                    .append(", unitId: ").append(adUnitId)
                    .append(", abeach: ").append(abTest);
        }
        if (canSet && corridorFloor > 0.0) {
            String csvAdUnitIds = AdController.getSplitPart(DynamicAdunitConfig.getServerInterstitialAdunitIds(), ",", 1);
            if (!TextUtils.isEmpty(csvAdUnitIds) && StringUtils.isEqual(adUnitId, csvAdUnitIds)) {
                double floorPrice = AdScopeUtil.getFloorFactor(adUnitId, 0.6);
                new StringBuilder().append("设置地板价系数: ").append(floorPrice)
                        .append(", unitId: ").append(adUnitId)
                        .append(", abeach: ").append(abTest);
                setPriceCorridors(0.0, corridorFloor * floorPrice);
            }
        }
    }

    private void setFloorByEcpmFactor(double firstShowFactor, double defaultFactor) {
        String corridorKey = String.valueOf(AdConfigStore.getInstance().getMaxShowCount());
        if (AdConfigStore.isInterCorridorSet(corridorKey)) {
            double lastEcpm = AdConfigStore.getInterLastEcpm(corridorKey);
            if (lastEcpm > 0.0) {
                double factor;
                // The first-show factor applies only when exactly one interstitial has been shown,
                // the banner flag is on and this is the first call. Otherwise the mid factor is
                // used. With last eCPM 2.0 and loadNew's 0.95 default, the floor is 1.9.
                if (AdConfigStore.getInstance().getInterShowCount() == 1L
                        && AdConfigStore.getInstance().isBannerEnabled() && autoFillEnabled) {
                    factor = AdScopeUtil.getFloorFactor(adUnitId, firstShowFactor);
                } else {
                    factor = PriceRatioUtils.getMidFloorFactor(adUnitId, defaultFactor);
                }
                if (DebugConfig.debug) {
                    new StringBuilder().append("设置地板价系数: ").append(factor)
                            .append(", lastEcpm: ").append(lastEcpm)
                            .append(", unitId: ").append(adUnitId)
                            .append(", abtest: ").append(abTestGroup);
                }
                double floorPrice = lastEcpm * factor;
                if (floorPrice == 0.0) {
                    resetFloorPrice();
                } else {
                    setPriceCorridors(0.0, floorPrice);
                }
            }
        }
        // Cleared even when no corridor was recorded, so the first-show factor can be chosen on
        // one call at most.
        autoFillEnabled = false;
    }

    // Depending on the group, the id is kept on this instance or on the shared ad config.
    private void setUnitId(String id) {
        if (AdFlags.usesOwnUnitId(abTestGroup)) {
            adUnitId = id;
        } else {
            // Writing into adData's load info changes the name getAdUnitId returns whenever
            // AdFlags.isEnabled is false for the group.
            adData.interstitialConfig.loadInfo.name = id;
        }
    }

    private void setupDynamicUnitId() {
        try {
            if (DynamicAdunitConfig.isAllowDynamicAdunitIds()) {
                // The id comes from the server unit list, or from adData's own name when that is
                // empty. It is written back to adData unless the group keeps its own id.
                adUnitId = AdController.getSplitPart(DynamicAdunitConfig.getServerInterstitialAdunitIds(), ",", 1);
                if (TextUtils.isEmpty(adUnitId)) {
                    adUnitId = AdController.getSplitPart(adData.interstitialConfig.loadInfo.name, ",", 1);
                }
                if (!TextUtils.isEmpty(adUnitId) && !AdFlags.usesOwnUnitId(abTestGroup)) {
                    adData.interstitialConfig.loadInfo.name = adUnitId;
                }
                // When B2B is off for the group, this unit is added to the comma-separated
                // disable_b2b_ad_unit_ids extra parameter. It is appended only to a non-empty
                // existing value that does not already contain the id: "a,b" with unit c becomes
                // "a,b,c". Exceptions in the whole method are swallowed.
                if (!AdFlags.getInstance().isB2bEnabled(abTestGroup)) {
                    AppLovinSdk sdk = AppLovinSdk.getInstance(activity);
                    AppLovinSdkSettings settings = sdk.getSettings();
                    String disabledUnits = settings.getExtraParameters().get("disable_b2b_ad_unit_ids");
                    if (StringUtils.isNotEmpty(disabledUnits) && !disabledUnits.contains(getAdUnitId())) {
                        settings.setExtraParameter("disable_b2b_ad_unit_ids",
                                disabledUnits + "," + getAdUnitId());
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Revenue is accumulated in the "J_Revenue_Cache" string until it reaches 0.01, and only then
     * are the events sent. For example, a cached 0.004 plus 0.007 gives 0.011, so the events go
     * out and the cache resets to "0.0". A cached 0.003 plus 0.004 gives 0.007, which is stored
     * back unsent. The whole method runs only in the first 90 days since install.
     */
    private void reportRevenue(MaxAd maxAd) {
        try {
            if (AdConfigStore.getInstance().getInstallDays() < 90) {
                double revenue = maxAd.getRevenue();
                // new BigDecimal(double) keeps the exact binary value of the revenue, and the
                // cached string is parsed alongside it. A cached value that does not parse throws
                // and ends in the catch below.
                BigDecimal cumulative = new BigDecimal(revenue)
                        .add(new BigDecimal(AdConfigStore.getInstance().getString2("J_Revenue_Cache", "0.0")));
                double total = cumulative.doubleValue();
                new StringBuilder().append("firebase TAICHI：当前revenue：").append(revenue)
                        .append("，存储revenue：").append(total);
                if (total >= 0.01) {
                    Bundle bundle = new Bundle();
                    bundle.putString("ad_platform", "appLovin");
                    bundle.putString("ad_source", maxAd.getNetworkName());
                    bundle.putString("ad_format", "interstitialAd");
                    bundle.putString("ad_unit_name", maxAd.getAdUnitId());
                    // "value" carries the accumulated total, this impression's revenue included.
                    bundle.putDouble("value", total);
                    bundle.putString("currency", "USD");
                    GlDataManager.firebase.eventTracking("ad_impression", bundle);
                    GlDataManager.firebase.eventTracking("Total_Ads_Revenue_001", bundle);
                    AdConfigStore.getInstance().putString2("J_Revenue_Cache", "0.0");
                } else {
                    AdConfigStore.getInstance().putString2("J_Revenue_Cache", String.valueOf(total));
                }
                // Under 7 days since install, each impression's own revenue is also sent, without
                // accumulation, as ad_impression_all.
                if (AdConfigStore.getInstance().getInstallDays() < 7) {
                    Bundle bundleAll = new Bundle();
                    bundleAll.putString("ad_platform", "appLovin");
                    bundleAll.putString("ad_source", maxAd.getNetworkName());
                    bundleAll.putString("ad_format", "interstitialAd");
                    bundleAll.putString("ad_unit_name", maxAd.getAdUnitId());
                    bundleAll.putDouble("value", revenue);
                    bundleAll.putString("currency", "USD");
                    GlDataManager.firebase.eventTracking("ad_impression_all", bundleAll);
                }
            }
        } catch (Exception e) {
            // Any failure is reported as firebase_upload_error with the exception message and code
            // 4003.
            ApplovinStatsReportHelper.reportExtracted("firebase_upload_error", e.getMessage(), "4003");
        }
    }

    private void setFloorPriceByEcpm(double defaultFactor) {
        double floorPrice;
        // On the first call the floor is floor 2 of AdPriceCalculator. Later calls use last eCPM ×
        // floor factor, or floor 1 when there is no last eCPM: with factor 1.0 and last eCPM 1.8
        // the floor is 1.8.
        if (autoFillEnabled) {
            floorPrice = AdPriceCalculator.getFloor2WithDefault(adUnitId, -1.0);
        } else {
            double lastEcpm = AdConfigStore.getInterLastEcpm(
                    String.valueOf(AdConfigStore.getInstance().getMaxShowCount()));
            if (lastEcpm <= 0.0) {
                floorPrice = AdPriceCalculator.getFloor1WithDefault(adUnitId, -1.0);
            } else {
                floorPrice = AdScopeUtil.getFloorFactor(adUnitId, defaultFactor) * lastEcpm;
            }
        }
        if (DebugConfig.debug) {
            new StringBuilder().append("地板价floorPrice : ").append(floorPrice)
                    .append(",adUnitId:").append(adUnitId);
        }
        if (floorPrice > 0.0) {
            setPriceCorridors(0.0, floorPrice);
        } else if (floorPrice == 0.0) {
            resetFloorPrice();
        }
        autoFillEnabled = false;
    }

    private boolean isEachAbTest() {
        // True only for the "each" group once a show listener exists. Every adStrategy switch in
        // this class sits behind this check.
        return StringUtils.isEqual(abTestGroup, "each") && callback != null;
    }

    private void setPriceCorridorBy72022(double firstSessionFactor, int failFactorSet, double pendingPriceFactor) {
        // Four cases. The first load after a show today uses the last session's max eCPM ×
        // last-show factor. The first load with no show today uses previous day's max ×
        // pendingPriceFactor × factor, so 3.0 × 0.5 × 0.6 = 0.9. Later loads use
        // setFloorWithFailFactor in both cases. A missing max leaves the floor unchanged.
        if (InsertAdEcpmTracker.hasShowedToday()) {
            if (autoFillEnabled) {
                double sessionMaxEcpm = InsertAdEcpmTracker.getLastSessionMaxEcpm();
                if (sessionMaxEcpm > 0.0) {
                    setPriceCorridors(0.0, sessionMaxEcpm * EcpmFactorUtils.getLastShowFactor(adUnitId, firstSessionFactor));
                }
                new StringBuilder()
                        .append("setPriceCorridorBy72022 当天看过广告后的session adUnitId: ")
                        .append(adUnitId).append(",首次load ,insertLastSessionMaxEcpm: ")
                        .append(sessionMaxEcpm);
            } else {
                setFloorWithFailFactor(firstSessionFactor, failFactorSet);
                new StringBuilder()
                        .append("setPriceCorridorBy72022 当天看过广告后的session adUnitId: ")
                        .append(adUnitId).append(",非首次load ");
            }
        } else {
            if (autoFillEnabled) {
                double prevDayMaxEcpm = InsertAdEcpmTracker.getLastDayMaxEcpm();
                if (prevDayMaxEcpm > 0.0) {
                    setPriceCorridors(0.0, prevDayMaxEcpm * pendingPriceFactor
                            * EcpmFactorUtils.getLastShowFactor(adUnitId, firstSessionFactor));
                }
                new StringBuilder()
                        .append("setPriceCorridorBy72022 未看过广告前的session adUnitId: ")
                        .append(adUnitId).append(",首次load ,insertLastDayMaxEcpm: ")
                        .append(prevDayMaxEcpm);
            } else {
                setFloorWithFailFactor(firstSessionFactor, failFactorSet);
                new StringBuilder()
                        .append("setPriceCorridorBy72022 未看过广告前的session adUnitId: ")
                        .append(adUnitId).append(",非首次load ");
            }
        }
        autoFillEnabled = false;
    }

    private void setFloorByMemory() {
        double floorPrice = -1.0;
        double lastEcpm = AdConfigStore.getInterLastEcpm(
                String.valueOf(AdConfigStore.getInstance().getMaxShowCount()));
        if (lastEcpm > 0.0) {
            // The tier input is AdConfigStore's lastEcpm field, read into memoryGb. Below 4 uses
            // factor 0.3, 4 to below 8 the mid factor 0.5, 8 and above the high factor 0.7, and
            // non-positive values 0.3. A value of 6 with last eCPM 2.0 gives floor 1.0.
            double memoryGb = AdConfigStore.getInstance().lastEcpm;
            double factor;
            if (memoryGb > 0.0 && memoryGb < 4.0) {
                factor = AdScopeUtil.getFloorFactor(adUnitId, 0.3);
            } else if (memoryGb >= 4.0 && memoryGb < 8.0) {
                factor = PriceRatioUtils.getMidFloorFactor(adUnitId, 0.5);
            } else if (memoryGb >= 8.0) {
                factor = PriceRatioUtils.getHighFloorFactor(adUnitId, 0.7);
            } else {
                factor = AdScopeUtil.getFloorFactor(adUnitId, 0.3);
            }
            floorPrice = factor * lastEcpm;
            if (DebugConfig.debug) {
                new StringBuilder().append("设置地板价: ").append(floorPrice)
                        .append(", floorFactor: ").append(factor)
                        .append(", lastEcpm: ").append(lastEcpm)
                        .append(", unitId: ").append(adUnitId)
                        .append(", abeach: ").append(AdConfigStore.getInstance().getRewardStatus());
            }
        }
        if (floorPrice > 0.0) {
            setPriceCorridors(0.0, floorPrice);
        } else if (floorPrice == 0.0) {
            resetFloorPrice();
        } else if (DebugConfig.debug) {
            new StringBuilder().append("不设置地板价, unitId: ").append(adUnitId)
                    .append(", abeach: ").append(AdConfigStore.getInstance().getRewardStatus());
        }
    }

    private void setPriceCorridorBy72122(double defaultPriceFactor, int failFactorSet, double pendingPriceFactor) {
        // A show today means the fail-factor floor on every load. Otherwise the first load uses
        // previous day's max × pendingPriceFactor × factor, and later loads the fail-factor floor.
        if (InsertAdEcpmTracker.hasShowedToday()) {
            setFloorWithFailFactor(defaultPriceFactor, failFactorSet);
            new StringBuilder().append("setPriceCorridorBy72122 当天看过广告后的session adUnitId: ")
                    .append(adUnitId);
        } else if (autoFillEnabled) {
            double prevDayMaxEcpm = InsertAdEcpmTracker.getLastDayMaxEcpm();
            if (prevDayMaxEcpm > 0.0) {
                setPriceCorridors(0.0, pendingPriceFactor * prevDayMaxEcpm
                        * EcpmFactorUtils.getLastShowFactor(adUnitId, defaultPriceFactor));
            }
            new StringBuilder()
                    .append("setPriceCorridorBy72122 未看过广告前的session adUnitId: ")
                    .append(adUnitId).append(",首次load ,insertLastDayMaxEcpm: ")
                    .append(prevDayMaxEcpm);
        } else {
            setFloorWithFailFactor(defaultPriceFactor, failFactorSet);
            new StringBuilder()
                    .append("setPriceCorridorBy72122 未看过广告前的session adUnitId: ")
                    .append(adUnitId).append(",非首次load ");
        }
        autoFillEnabled = false;
    }

    private void setFloorAndLoadK1() {
        double lastEcpm = AdConfigStore.getInterLastEcpm(
                String.valueOf(AdConfigStore.getInstance().getMaxShowCount()));
        // Delegates to DictPriceCorridorSetter with fixed constants, or to the dictionary floor
        // without a last eCPM. The retry flag is consumed afterwards.
        if (lastEcpm > 0.0) {
            DictPriceCorridorSetter.setInterLastEcpmPriceCorridors3(adUnitId, lastEcpm, isLoadByRetry, 1, 3.5, 0.0, getFloorCallback());
        } else {
            DictPriceCorridorSetter.setInterDictPriceCorridors(adUnitId, -1.0, getFloorCallback());
        }
        isLoadByRetry = false;
    }

    private void setFloorAndLoadL1() {
        double lastEcpm = AdConfigStore.getInterLastEcpm(
                String.valueOf(AdConfigStore.getInstance().getMaxShowCount()));
        // Like setFloorAndLoadK1, but PriceCorridorHelper3 supplies an install-hour factor.
        if (lastEcpm > 0.0) {
            PriceCorridorHelper3.setInterLastEcpmPriceCorridors4(adUnitId, lastEcpm, isLoadByRetry, 1,
                    PriceCorridorHelper3.getInstallHourFactor(), 0.0, getFloorCallback());
        } else {
            PriceCorridorHelper3.setInterDictPriceCorridors(adUnitId, -1.0, getFloorCallback());
        }
        isLoadByRetry = false;
    }

    private void setFloorByAdUnit2Ecpm(double defaultFactor, double lastShowFactor, int failFactorSet) {
        double floorPrice = -1.0;
        double lastEcpm = AdConfigStore.getInterLastEcpm(
                String.valueOf(AdConfigStore.getInstance().getMaxShowCount()));
        if (DebugConfig.debug) {
            new StringBuilder().append("adUnitId: ").append(adUnitId)
                    .append(",lastEcpm: ").append(lastEcpm);
        }
        // With a last show, the larger of it and the stored base eCPM is scaled by the last-show
        // factor; last 1.5, base 2.0 and factor 0.6 give 1.2. Without a last show, a positive base
        // eCPM is scaled by the load factor instead.
        if (lastEcpm > 0.0) {
            double adUnit2LoadEcpm = AdConfigStore.getInstance().getEcpmBase();
            if (DebugConfig.debug) {
                new StringBuilder().append("adUnitId: ").append(adUnitId)
                        .append(",adunit2LoadEcpm: ").append(adUnit2LoadEcpm);
            }
            if (adUnit2LoadEcpm > lastEcpm) {
                lastEcpm = adUnit2LoadEcpm;
                if (DebugConfig.debug) {
                    new StringBuilder().append("adUnitId: ").append(adUnitId)
                            .append(", 使用adUnit2LoadEcpm : ").append(adUnit2LoadEcpm);
                }
            }
            double adjustedPrice = EcpmFactorUtils.getLastShowFactor(adUnitId, lastShowFactor);
            if (DebugConfig.debug) {
                new StringBuilder().append("adUnitId: ").append(adUnitId)
                        .append(", * 系数: ").append(adjustedPrice);
            }
            floorPrice = lastEcpm * adjustedPrice;
        } else {
            double adunit2LoadEcpm = AdConfigStore.getInstance().getEcpmBase();
            if (DebugConfig.debug) {
                new StringBuilder().append("adUnitId: ").append(adUnitId)
                        .append(",adunit2LoadEcpm: ").append(adunit2LoadEcpm);
            }
            if (adunit2LoadEcpm > 0.0) {
                double adjustedPrice = EcpmFactorUtils.getLoadEcpmFactor(adUnitId, defaultFactor);
                if (DebugConfig.debug) {
                    new StringBuilder().append("adUnitId: ").append(adUnitId)
                            .append(", * 系数: ").append(adjustedPrice);
                }
                floorPrice = adunit2LoadEcpm * adjustedPrice;
            }
        }
        double factor = AdFailFactor.getDefaultFailFactor(adUnitId, failFactorSet, continueFailNum);
        if (DebugConfig.debug) {
            new StringBuilder().append("adUnitId: ").append(adUnitId)
                    .append(", continueFailNum: ").append(continueFailNum);
        }
        // A positive fail factor then scales the floor, so 1.2 × 0.8 = 0.96. With neither eCPM the
        // floor stays -1 and nothing changes.
        if (floorPrice > 0.0 && factor > 0.0) {
            if (DebugConfig.debug) {
                new StringBuilder().append("adUnitId: ").append(adUnitId)
                        .append(", * 阶梯系数: ").append(factor);
            }
            floorPrice *= factor;
        }
        if (floorPrice > 0.0) {
            setPriceCorridors(0.0, floorPrice);
        } else if (floorPrice == 0.0) {
            resetFloorPrice();
        } else if (DebugConfig.debug) {
            new StringBuilder().append("不设置设置地板价, unitId: ").append(adUnitId)
                    .append(", abeach: ").append(AdConfigStore.getInstance().getRewardStatus());
        }
    }

    private void setFloorByLastShowOrG2() {
        double lastEcpm = AdConfigStore.getInterLastEcpm(
                String.valueOf(AdConfigStore.getInstance().getMaxShowCount()));
        // Last eCPM × floor factor (default from PriceCorridors) when there was a show; otherwise
        // AdPriceCalculator's floor 2 with its own zero and negative handling.
        if (lastEcpm > 0.0) {
            double factor = PriceCorridors.getInterFactor();
            setPriceCorridors(0.0, lastEcpm * AdScopeUtil.getFloorFactor(adUnitId, factor));
        } else {
            double g2Floor = AdPriceCalculator.getFloor2WithDefault(adUnitId, -1.0);
            if (g2Floor > 0.0) {
                setPriceCorridors(0.0, g2Floor);
            } else if (g2Floor == 0.0) {
                resetFloorPrice();
            }
        }
    }

    private void setCorridorFloor(int corridorIndex) {
        double floorPrice;
        double lastEcpm = AdConfigStore.getInterLastEcpm("" + AdConfigStore.getInstance().getMaxShowCount());
        if (DebugConfig.debug) {
            new StringBuilder().append("adUnitId:").append(adUnitId)
                    .append(",last show: ").append(lastEcpm);
        }
        if (lastEcpm <= 0.0) {
            floorPrice = AdPriceCalculator.getFloor1WithDefault(adUnitId, -1.0);
        } else {
            // The int index is passed as the default factor, so loadNew's 1 means last eCPM × 1.0
            // unless AdScopeUtil returns another factor.
            floorPrice = lastEcpm * AdScopeUtil.getFloorFactor(adUnitId, corridorIndex);
        }
        if (DebugConfig.debug) {
            new StringBuilder().append("adUnitId:").append(adUnitId)
                    .append(",corridor floor price: ").append(floorPrice);
        }
        if (floorPrice > 0.0) {
            setPriceCorridors(0.0, floorPrice);
        } else if (floorPrice == 0.0) {
            resetFloorPrice();
        }
    }

    private void setFloorByHasShow(double defaultFactor) {
        String specifyDate = String.valueOf(AdConfigStore.getInstance().getMaxShowCount());
        boolean hasShown = AdConfigStore.isInterShownSince(specifyDate);
        double floorPrice = -1.0;
        if (hasShown) {
            double lastEcpm = AdConfigStore.getInterLastEcpm(specifyDate);
            if (lastEcpm > 0.0) {
                floorPrice = lastEcpm * AdScopeUtil.getFloorFactor(adUnitId, defaultFactor);
                if (DebugConfig.debug) {
                    new StringBuilder().append("设置地板价: ").append(floorPrice)
                            .append(", hasShow: ").append(hasShown)
                            .append(", lastEcpm: ").append(lastEcpm)
                            .append(", unitId: ").append(adUnitId)
                            .append(", abeach: ").append(AdConfigStore.getInstance().getRewardStatus());
                }
            }
        } else {
            // Without a show, floor 1 is looked up under the in_24h key for installs up to 24
            // hours old and under 24h_out after that; hour 24 still counts as in.
            int installHour = AdConfigStore.getInstance().getInstallHours();
            if (installHour <= 24) {
                floorPrice = AdPriceCalculator.getFloor1ByInstallHour(adUnitId, "in_24h", -1.0);
            } else {
                floorPrice = AdPriceCalculator.getFloor1ByInstallHour(adUnitId, "24h_out", -1.0);
            }
            if (DebugConfig.debug) {
                new StringBuilder().append("设置地板价: ").append(floorPrice)
                        .append(", installHour = ").append(installHour)
                        .append(", hasShow: ").append(hasShown)
                        .append(", unitId: ").append(adUnitId)
                        .append(", abeach: ").append(AdConfigStore.getInstance().getRewardStatus());
            }
        }
        if (floorPrice > 0.0) {
            setPriceCorridors(0.0, floorPrice);
        } else if (floorPrice == 0.0) {
            resetFloorPrice();
        }
    }

    /**
     * This has the same shape as setFloorPriceByEcpm, but takes its first-load and no-show floors
     * from AdPriceCalculator's floor 1 and floor 2.
     */
    private void setFloorByCorridor(double defaultFactor) {
        double floorPrice;
        if (autoFillEnabled) {
            floorPrice = AdPriceCalculator.getFloor1WithDefault(adUnitId, -1.0);
        } else {
            double lastEcpm = AdConfigStore.getInterLastEcpm(
                    String.valueOf(AdConfigStore.getInstance().getMaxShowCount()));
            if (lastEcpm <= 0.0) {
                floorPrice = AdPriceCalculator.getFloor2WithDefault(adUnitId, -1.0);
            } else {
                floorPrice = AdScopeUtil.getFloorFactor(adUnitId, defaultFactor) * lastEcpm;
            }
        }
        if (DebugConfig.debug) {
            new StringBuilder().append("地板价floorPrice : ").append(floorPrice)
                    .append(",adUnitId:").append(adUnitId);
        }
        if (floorPrice > 0.0) {
            setPriceCorridors(0.0, floorPrice);
        } else if (floorPrice == 0.0) {
            resetFloorPrice();
        }
        // Cleared so that the floor-1 branch serves the first call only.
        autoFillEnabled = false;
    }

    private void setFloorByRetryOrLast(double defaultFactor, double lastShowFactor) {
        double floorPrice = -1.0;
        if (isLoadByRetry) {
            isLoadByRetry = false;
            if (lastCorridorFloor > 0.0) {
                // On a retry, the previous floor is multiplied by defaultFactor with no ratio
                // lookup, so 2.0 and loadNew's 0.8 give 1.6. The retry count and isReadyToShow are
                // not touched here.
                floorPrice = lastCorridorFloor * defaultFactor;
            }
            if (DebugConfig.debug) {
                new StringBuilder().append("设置地板价: ").append(floorPrice)
                        .append(", isLoadByRetryAttempt: true, lastCorridorFloor : ")
                        .append(lastCorridorFloor)
                        .append(", unitId: ").append(adUnitId)
                        .append(", abeach: ").append(AdConfigStore.getInstance().getRewardStatus());
            }
        } else {
            String specifyDate = String.valueOf(AdConfigStore.getInstance().getMaxShowCount());
            boolean hasShown = AdConfigStore.isInterShownSince(specifyDate);
            if (hasShown) {
                double lastEcpm = AdConfigStore.getInterLastEcpm(specifyDate);
                if (lastEcpm > 0.0) {
                    floorPrice = lastEcpm * AdScopeUtil.getFloorFactor(adUnitId, lastShowFactor);
                }
                if (DebugConfig.debug) {
                    new StringBuilder().append("设置地板价: ").append(floorPrice)
                            .append(", isLoadByRetryAttempt: false, hasShow: ")
                            .append(hasShown).append(", lastEcpm: ").append(lastEcpm)
                            .append(", unitId: ").append(adUnitId)
                            .append(", abeach: ").append(AdConfigStore.getInstance().getRewardStatus());
                }
            } else {
                floorPrice = AdPriceCalculator.getFloor2WithDefault(adUnitId, -1.0);
                if (DebugConfig.debug) {
                    new StringBuilder()
                            .append("设置地板价: ").append(floorPrice)
                            .append(", isLoadByRetryAttempt: false, hasShow: ").append(hasShown)
                            .append(", unitId: ").append(adUnitId)
                            .append(", abeach: ").append(AdConfigStore.getInstance().getRewardStatus());
                }
            }
        }
        if (floorPrice > 0.0) {
            setPriceCorridors(0.0, floorPrice);
        } else if (floorPrice == 0.0) {
            resetFloorPrice();
        } else if (DebugConfig.debug) {
            new StringBuilder().append("不设置设置地板价, unitId: ").append(adUnitId)
                    .append(", abeach: ").append(AdConfigStore.getInstance().getRewardStatus());
        }
    }
    /**
     * Holder idiom: the JVM creates INSTANCE once, under class-initialization locking, when
     * getInstance first touches this class, so the constructor runs on that first caller's thread.
     */
    private static class InstanceHolder {
        private static final MaxInterstitialManager INSTANCE = new MaxInterstitialManager();

        static MaxInterstitialManager getInstance() {
            return INSTANCE;
        }
    }
 // 是否是重试触发的加载
    private volatile boolean destroyed;
 // 首次触发重试时的广告ecpm

    private volatile double retryBaseEcpm;
    /**
     * Read and cleared by the bidder, corridor-floor, retry-state and reset strategies; where they
     * find it set before pricing, retryAttempt restarts at 0.
     */
    private volatile boolean isReadyToShow222 = false;

    private void setPriceCorridorByLastEcpm(double coefficient) {

        // Acts only when AdFlags.version exceeds 48 and a last eCPM exists. The floor is last eCPM
        // × ratio, cut by a further 0.8 on a retry, so 2.0 with ratio 1.0 becomes 1.6. Otherwise
        // no floor change.
        if (AdFlags.version > 48) {

            String maxShowCount = String.valueOf(AdConfigStore.getInstance().getMaxShowCount());
            double lastShowEcpm = AdConfigStore.getInterLastEcpm(maxShowCount);
            if (DebugConfig.isDebug) {
                StringBuilder message = new StringBuilder();
                message.append("setPriceCorridorsBy72009 adunitId: ");
                message.append(adUnitId);
                message.append(",lastShowEcpm: ");
                message.append(lastShowEcpm);

            }
            if (lastShowEcpm > 0) {
                double floorPrice = lastShowEcpm * PriceRatioUtils.getRatio(adUnitId, coefficient);
                if (isLoadByRetry) {
                    floorPrice *= 0.8;
                    isLoadByRetry = false;
                    if (DebugConfig.isDebug) {
                        StringBuilder message = new StringBuilder();
                        message.append("setPriceCorridorsBy72009  ");
                        message.append("重试需要 * 0.8");
                        message.append("， adunitId: ");
                        message.append(adUnitId);
                        message.append(",地板价: ");
                        message.append(floorPrice);
                    }
                }
                setPriceCorridors(0, floorPrice);
            }

        }

    }

    /**
     * 重试加载时：上次 ecpm 有刷新则不额外乘系数，否则再乘以 0.7
     */
    private void setPriceCorridorFromLastShow(double coefficient) {

        String maxShowCount = "" + AdConfigStore.getInstance().getMaxShowCount();
        double lastShowEcpm = AdConfigStore.getInterLastEcpm(maxShowCount);
        if (DebugConfig.isDebug) {
            StringBuilder message = new StringBuilder();
            message.append("adUnitId:");
            message.append(adUnitId);
            message.append(",last show: ");
            message.append(lastShowEcpm);
        }
        double floorPrice;
        // The base floor is the media-source dictionary floor without a last show, otherwise last
        // eCPM × ratio: 2.0 and 0.5 give 1.0, and a retry without the refresh flag turns that into
        // 0.7.
        if (lastShowEcpm <= 0) {
            floorPrice = MediaSourceFloorPrice.getFloorPriceFromDict(adUnitId, -1.0);
        } else {
            floorPrice = lastShowEcpm * PriceRatioUtils.getRatio(adUnitId, coefficient);
        }
        if (isLoadByRetry) {
            if (autoLoadEnabled) {
                autoLoadEnabled = false;
                if (DebugConfig.isDebug) {
                    StringBuilder message = new StringBuilder();
                    message.append("adUnitId:");
                    message.append(adUnitId);
                    message.append("，上次ecpm有刷新，不额外乘系数 ");
                    message.append(floorPrice);
                }
            } else {
                floorPrice = floorPrice * 0.7;
                if (DebugConfig.isDebug) {
                    StringBuilder message = new StringBuilder();
                    message.append("adUnitId:");
                    message.append(adUnitId);
                    message.append(",上次ecpm无刷新,额外乘 0.7后，lastEcpm: ");
                    message.append(floorPrice);
                }
            }
            isLoadByRetry = false;
        } else {
            // A fresh load also drops the refresh flag, so only a flag set between a fresh load
            // and its retry spares the retry the 0.7 cut.
            autoLoadEnabled = false;
        }

        if (DebugConfig.isDebug) {
            StringBuilder message = new StringBuilder();
            message.append("adUnitId:");
            message.append(adUnitId);
            message.append(",corridor floor price: ");
            message.append(floorPrice);
        }
        if (floorPrice > 0) {
            setPriceCorridors(0, floorPrice);
        } else if (floorPrice == 0) {
            resetFloorPrice();
        } else {
            if (DebugConfig.isDebug) {
                StringBuilder message = new StringBuilder();
                message.append("adUnitId:");
                message.append(adUnitId);
                message.append("：");
                message.append("不设置地板价");
            }
        }
    }

    private void setPriceCorridorByRatio(double coefficient) {

        String maxShowCount = "" + AdConfigStore.getInstance().getMaxShowCount();
        double lastShowEcpm = AdConfigStore.getInterLastEcpm(maxShowCount);
        if (DebugConfig.isDebug) {
            StringBuilder message = new StringBuilder();
            message.append("adUnitId:");
            message.append(adUnitId);
            message.append(",last show: ");
            message.append(lastShowEcpm);
        }
        double floorPrice;
        // Last eCPM × ratio, or LastEcpmPriceProvider's floor when there is no last show.
        if (lastShowEcpm <= 0) {
            floorPrice = LastEcpmPriceProvider.getFloorPrice(adUnitId, -1.0);
        } else {
            floorPrice = lastShowEcpm * PriceRatioUtils.getRatio(adUnitId, coefficient);
        }
        if (DebugConfig.isDebug) {
            StringBuilder message = new StringBuilder();
            message.append("adUnitId:");
            message.append(adUnitId);
            message.append(",corridor floor price: ");
            message.append(floorPrice);
        }
        if (floorPrice > 0) {
            setPriceCorridors(0, floorPrice);
        } else if (floorPrice == 0) {
            resetFloorPrice();
        }
    }

    private void setPriceCorridorByBidder(double coefficient, FloorPriceSource floorCalculator) {

        // On a retry, previous floor × coefficient (0.9 from loadNew), or -1 when no positive
        // floor exists. On a fresh load the supplied FloorPriceSource computes the floor; loadNew
        // passes FloorPriceEstimator::getInterFloorPrice, and a null source leaves -1.
        double floorPrice = -1.0;

        // 设置地板价
        if (isLoadByRetry) {
            isLoadByRetry = false;
            isReadyToShow222 = false;

            floorPrice = lastCorridorFloor > 0 ? lastCorridorFloor * coefficient : -1.0;

            if (DebugConfig.isDebug) {
                StringBuilder message = new StringBuilder();
                message.append("设置地板价: ");
                message.append(floorPrice);
                message.append(", isLoadByRetryAttempt: true, lastCorridorFloor : ");
                message.append(lastCorridorFloor);
                message.append(", unitId: ");
                message.append(adUnitId);
                message.append(", abeach: ");
                message.append(AdConfigStore.getInstance().getRewardStatus());
            }
        } else {
            if (isReadyToShow222) {
                isReadyToShow222 = false;
                retryAttempt = 0;
                if (DebugConfig.isDebug) {

                }
            }

            if (floorCalculator != null) {
                floorPrice = floorCalculator.getFloorPrice(getLogName(), adUnitId);
            }

        }

        // 是否设置地板价
        if (floorPrice > 0) {
            setPriceCorridors(0, floorPrice);
        } else if (floorPrice == 0) {
            resetFloorPrice();
        } else {
            if (DebugConfig.isDebug) {
                StringBuilder message = new StringBuilder();
                message.append("不设置设置地板价, unitId: ");
                message.append(adUnitId);
                message.append(", abeach: ");
                message.append(AdConfigStore.getInstance().getRewardStatus());
            }
        }

    }

    private void setPriceCorridorByFunction() {

        String maxShowCount = "" + AdConfigStore.getInstance().getMaxShowCount();
        double lastShowEcpm = AdConfigStore.getInterLastEcpm(maxShowCount);
        if (DebugConfig.isDebug) {
            StringBuilder message = new StringBuilder();
            message.append("adUnitId:");
            message.append(adUnitId);
            message.append(",last show: ");
            message.append(lastShowEcpm);
        }
        double floorPrice;
        // No ratio here: FloorPriceTable maps the last eCPM to a floor, or gives the unit's
        // factor-table value when nothing was shown.
        if (lastShowEcpm <= 0) {
            floorPrice = FloorPriceTable.getFloorPriceFactor(adUnitId, -1.0);
        } else {
            floorPrice = FloorPriceTable.getInterFloorPriceAfterAdShow(lastShowEcpm);
        }

        if (DebugConfig.isDebug) {
            StringBuilder message = new StringBuilder();
            message.append("adUnitId:");
            message.append(adUnitId);
            message.append(",corridor floor price: ");
            message.append(floorPrice);
        }
        if (floorPrice > 0) {
            setPriceCorridors(0, floorPrice);
        } else if (floorPrice == 0) {
            resetFloorPrice();
        }

    }

    private void setPriceCorridorByIndex(int coefficient) {

        String maxShowCount = "" + AdConfigStore.getInstance().getMaxShowCount();
        double lastShowEcpm = AdConfigStore.getInterLastEcpm(maxShowCount);
        if (DebugConfig.isDebug) {
            StringBuilder message = new StringBuilder();
            message.append("adUnitId:");
            message.append(adUnitId);
            message.append(",last show: ");
            message.append(lastShowEcpm);
        }
        double floorPrice;
        // AdFloorPrice3's floor without a last show; otherwise the int coefficient serves as the
        // default ratio.
        if (lastShowEcpm <= 0) {
            floorPrice = AdFloorPrice3.getFloorPrice(adUnitId, -1.0);
        } else {
            floorPrice = lastShowEcpm * PriceRatioUtils.getRatio(adUnitId, coefficient);
        }
        if (DebugConfig.isDebug) {
            StringBuilder message = new StringBuilder();
            message.append("adUnitId:");
            message.append(adUnitId);
            message.append(",corridor floor price: ");
            message.append(floorPrice);
        }
        if (floorPrice > 0) {
            setPriceCorridors(0, floorPrice);
        } else if (floorPrice == 0) {
            resetFloorPrice();
        }

    }

    private void setPriceCorridorByCoefficient(double coefficient) {

        String maxShowCount = "" + AdConfigStore.getInstance().getMaxShowCount();
        double lastShowEcpm = AdConfigStore.getInterLastEcpm(maxShowCount);
        if (DebugConfig.isDebug) {
            StringBuilder message = new StringBuilder();
            message.append("adUnitId:");
            message.append(adUnitId);
            message.append(",last show: ");
            message.append(lastShowEcpm);
        }
        double floorPrice;
        // AdUnitFloorDict's unit floor without a last show. loadNew calls this with 0.6, 0.7 and
        // 1.0 from different groups.
        if (lastShowEcpm <= 0) {
            floorPrice = AdUnitFloorDict.getAdUnitFloorPrice(adUnitId, -1.0);
        } else {
            floorPrice = lastShowEcpm * PriceRatioUtils.getRatio(adUnitId, coefficient);
        }

        if (DebugConfig.isDebug) {
            StringBuilder message = new StringBuilder();
            message.append("adUnitId:");
            message.append(adUnitId);
            message.append(",corridor floor price: ");
            message.append(floorPrice);
        }
        if (floorPrice > 0) {
            setPriceCorridors(0, floorPrice);
        } else if (floorPrice == 0) {
            resetFloorPrice();
        }

    }

    private void setPriceCorridorByRatioTable(double coefficient) {

        String maxShowCount = "" + AdConfigStore.getInstance().getMaxShowCount();
        double lastShowEcpm = AdConfigStore.getInterLastEcpm(maxShowCount);
        if (DebugConfig.isDebug) {
            StringBuilder message = new StringBuilder();
            message.append("adUnitId:");
            message.append(adUnitId);
            message.append(",last show: ");
            message.append(lastShowEcpm);
        }
        double floorPrice;
        // MediaSourceFloor's dictionary floor without a last show.
        if (lastShowEcpm <= 0) {
            floorPrice = MediaSourceFloor.getAdUnitFloorPriceFromDict(adUnitId, -1.0);
        } else {
            floorPrice = lastShowEcpm * PriceRatioUtils.getRatio(adUnitId, coefficient);
        }
        if (DebugConfig.isDebug) {
            StringBuilder message = new StringBuilder();
            message.append("adUnitId:");
            message.append(adUnitId);
            message.append(",corridor floor price: ");
            message.append(floorPrice);
        }
        if (floorPrice > 0) {
            setPriceCorridors(0, floorPrice);
        } else if (floorPrice == 0) {
            resetFloorPrice();
        }

    }

    private void setPriceCorridorByLastShow(double coefficient, double floorPrice, double ratioCoefficient) {

        // floorPrice arrives as the fallback for a unit that was never shown; a retry or a
        // recorded show replaces it. On a retry it is previous floor × coefficient. After a show
        // it is ratio × last eCPM, or -1 when the last eCPM is not positive.
        if (isLoadByRetry) {
            isLoadByRetry = false;
            floorPrice = lastCorridorFloor > 0 ? lastCorridorFloor * coefficient : -1.0;
            if (DebugConfig.isDebug) {
                StringBuilder message = new StringBuilder();
                message.append("设置地板价: ");
                message.append(floorPrice);
                message.append(", isLoadByRetryAttempt: true, lastCorridorFloor : ");
                message.append(lastCorridorFloor);
                message.append(", unitId: ");
                message.append(adUnitId);
                message.append(", abeach: ");
                message.append(AdConfigStore.getInstance().getRewardStatus());
            }
        } else {
            String maxShowCount = String.valueOf(AdConfigStore.getInstance().getMaxShowCount());
            boolean hasShow = AdConfigStore.isInterShownSince(maxShowCount);
            if (hasShow) {
                double lastShowEcpm = AdConfigStore.getInterLastEcpm(maxShowCount);
                floorPrice = lastShowEcpm > 0 ? PriceRatioUtils.getRatio(adUnitId, ratioCoefficient) * lastShowEcpm : -1;
                if (DebugConfig.isDebug) {
                    StringBuilder message = new StringBuilder();
                    message.append("设置地板价: ");
                    message.append(floorPrice);
                    message.append(", isLoadByRetryAttempt: false, hasShow: ");
                    message.append(hasShow);
                    message.append(", lastEcpm: ");
                    message.append(lastShowEcpm);
                    message.append(", unitId: ");
                    message.append(adUnitId);
                    message.append(", abeach: ");
                    message.append(AdConfigStore.getInstance().getRewardStatus());
                }
            } else if (DebugConfig.isDebug) {
                // 未展示过时沿用传入的地板价
                StringBuilder message = new StringBuilder();
                message.append("设置地板价: ");
                message.append(floorPrice);
                message.append(", isLoadByRetryAttempt: false, hasShow: ");
                message.append(hasShow);
                message.append(", unitId: ");
                message.append(adUnitId);
                message.append(", abeach: ");
                message.append(AdConfigStore.getInstance().getRewardStatus());
            }
        }

        if (floorPrice > 0) {
            setPriceCorridors(0, floorPrice);
        } else if (floorPrice == 0) {
            resetFloorPrice();
        } else {
            if (DebugConfig.isDebug) {
                StringBuilder message = new StringBuilder();
                message.append("不设置设置地板价, unitId: ");
                message.append(adUnitId);
                message.append(", abeach: ");
                message.append(AdConfigStore.getInstance().getRewardStatus());
            }
        }

    }

    private void setPriceCorridorByCorridorFloor(double coefficient, double ratio) {

        double floorPrice = -1.0;

        // On a retry with isReadyToShow222 set, the count restarts and a fresh floor is computed;
        // attempt 1 also computes fresh. Attempts 2 and 3 take previous floor × ratio, so 2.0 ×
        // 0.9 = 1.8, and later attempts keep -1. A previous floor of -1 gives -0.9, which changes
        // nothing.
        if (isLoadByRetry) {
            isLoadByRetry = false;
            if (isReadyToShow222) {
                isReadyToShow222 = false;
                retryAttempt = 0;
                floorPrice = FloorPriceCalc.getInterFloorPrice(getLogName(), adUnitId, coefficient);
            } else {
                if (retryAttempt == 1) {
                    floorPrice = FloorPriceCalc.getInterFloorPrice(getLogName(), adUnitId, coefficient);
                } else if (retryAttempt > 1 && retryAttempt <= 3) {
                    floorPrice = lastCorridorFloor * ratio;
                }
            }
        } else {
            isReadyToShow222 = false;
            floorPrice = FloorPriceCalc.getInterFloorPrice(getLogName(), adUnitId, coefficient);
        }
        if (DebugConfig.isDebug) {
            StringBuilder message = new StringBuilder();
            message.append("adUnitId: ");
            message.append(adUnitId);
            message.append(", corridorFloorPrice: ");
            message.append(floorPrice);
            message.append(", abeach: ");
            message.append(AdConfigStore.getInstance().getRewardStatus());
        }
        if (floorPrice > 0) {
            setPriceCorridors(0, floorPrice);
        } else if (floorPrice == 0) {
            resetFloorPrice();
        } else {
            if (DebugConfig.isDebug) {
                StringBuilder message = new StringBuilder();
                message.append("不设置设置地板价, unitId: ");
                message.append(adUnitId);
                message.append(", abeach: ");
                message.append(AdConfigStore.getInstance().getRewardStatus());
            }
        }

    }

    private void setPriceCorridorByFloor(double coefficient) {

        double floorPrice = -1.0;

        if (isLoadByRetry) {
            isLoadByRetry = false;

            // Retry path. If the fresh load found a last eCPM but a zero floor, retries use 0 and
            // clear the floor. Otherwise attempt 1 uses cachedPrice × ratio, so 2.0 × 2.0 = 4.0.
            // Attempts 2 to 5 use cachedPrice × the per-attempt value from AdFloorPriceDict when
            // that value is not negative. Without a cached price, both use the dictionary floor.
            if (!floorPriceCached) {
                if (retryAttempt == 1) {
                    if (cachedPrice > 0) {
                        floorPrice = cachedPrice * PriceRatioUtils.getRatio(adUnitId, coefficient);
                    } else {
                        floorPrice = AdFloorPriceDict.getDictFloorPrice(adUnitId, -1.0);
                    }
                    if (DebugConfig.isDebug) {
                        StringBuilder message = new StringBuilder();
                        message.append("adUnitId: ");
                        message.append(adUnitId);
                        message.append(", lastShowEcpmWhenFirstRetryAttempt: ");
                        message.append(cachedPrice);
                        message.append(", floorPrice: ");
                        message.append(floorPrice);
                        message.append(", retryAttempt: ");
                        message.append(retryAttempt);

                    }
                } else if (retryAttempt > 1 && retryAttempt <= 5) {
                    if (cachedPrice > 0) {
                        double ratioValue = AdFloorPriceDict.getFloorPriceByType(adUnitId, retryAttempt, -1.0);
                        if (ratioValue >= 0) {
                            floorPrice = cachedPrice * ratioValue;
                        }
                    } else {
                        floorPrice = AdFloorPriceDict.getDictFloorPrice(adUnitId, -1.0);
                    }
                }
            } else {
                floorPrice = 0.0;
            }

            if (DebugConfig.isDebug) {
                StringBuilder message = new StringBuilder();
                message.append("adUnitId: ");
                message.append(adUnitId);
                message.append(", lastShowEcpmWhenFirstRetryAttempt: ");
                message.append(cachedPrice);
                message.append(", floorPrice: ");
                message.append(floorPrice);
                message.append(", retryAttempt: ");
                message.append(retryAttempt);
            }

        } else {

            // On a fresh load the floor is eCPM-based, using the ratio and the extra ratio.
            // floorPriceCached records the case of a last eCPM with a zero floor for the retries
            // that follow.
            floorPrice = AdFloorPriceDict.getEcpmFloorPrice(getLogName(), adUnitId, PriceRatioUtils.getRatio(adUnitId, coefficient), PriceRatioUtils.getExtraRatio(adUnitId, 0));
            if (AdConfigStore.getInterLastEcpm(String.valueOf(AdConfigStore.getInstance().getMaxShowCount())) > 0 && floorPrice == 0) {
                floorPriceCached = true;
            } else {
                floorPriceCached = false;
            }
        }

        if (floorPrice > 0) {
            setPriceCorridors(0, floorPrice);
        } else if (floorPrice == 0) {
            resetFloorPrice();
        } else {
            if (DebugConfig.isDebug) {
                StringBuilder message = new StringBuilder();
                message.append("不设置设置地板价, unitId: ");
                message.append(adUnitId);
                message.append(", abeach: ");
                message.append(AdConfigStore.getInstance().getRewardStatus());
            }
        }

    }

    private void setPriceCorridorByCache(double coefficient) {

        String maxShowCount = "" + AdConfigStore.getInstance().getMaxShowCount();
        double lastShowEcpm = AdConfigStore.getInterLastEcpm(maxShowCount);
        if (DebugConfig.isDebug) {
            StringBuilder message = new StringBuilder();
            message.append("adUnitId:");
            message.append(adUnitId);
            message.append(",last show: ");
            message.append(lastShowEcpm);
        }
        double floorPrice;
        if (lastShowEcpm <= 0) {
            floorPrice = FloorPriceDict2.getAdUnitFloorPrice(adUnitId, -1.0);
        } else {
            floorPrice = lastShowEcpm * PriceRatioUtils.getRatio(adUnitId, coefficient);
        }
        if (DebugConfig.isDebug) {
            StringBuilder message = new StringBuilder();
            message.append("adUnitId:");
            message.append(adUnitId);
            message.append(",corridor floor price: ");
            message.append(floorPrice);
        }
        if (floorPrice > 0) {
            setPriceCorridors(0, floorPrice);
        } else if (floorPrice == 0) {
            resetFloorPrice();
        }

    }

    private void setPriceCorridorByFailFactor(double coefficient, double failFactor) {

        double floorPrice;

        if (isLoadByRetry) {

            isLoadByRetry = false;

            // Attempt 1 pins the current floor as the retry base. Attempts 2 and 3 shrink it by
            // failFactor per step: base 2.0 with 0.9 gives 1.8, then 1.62. From attempt 4 the
            // floor is left alone.
            if (retryAttempt == 1) {
                retryBaseEcpm = lastCorridorFloor;
                floorPrice = retryBaseEcpm;
            } else if (retryAttempt > 1 && retryAttempt <= 3) {
                floorPrice = retryBaseEcpm * Math.pow(failFactor, retryAttempt - 1);
            } else {
                floorPrice = -1;
            }

            if (DebugConfig.isDebug) {
                StringBuilder message = new StringBuilder();
                message.append("OneOrnInterstitialAdMaxManager-setPriceCorridorsBy77034()   失败重试第 ");
                message.append(retryAttempt);
                message.append(" 次，设置地板价：");
                message.append(floorPrice);
                message.append(", unitId: ");
                message.append(adUnitId);
                message.append(", failFactor: ");
                message.append(failFactor);
                message.append(", abeach: ");
                message.append(AdConfigStore.getInstance().getRewardStatus());
            }
        } else {
            // Fresh loads take FloorPriceHelper's floor with the coefficient.
            floorPrice = FloorPriceHelper.getFloorPrice(adUnitId, coefficient);
            if (DebugConfig.isDebug) {
                StringBuilder message = new StringBuilder();
                message.append("OneOrnInterstitialAdMaxManager-setPriceCorridorsBy77034()   设置地板价：");
                message.append(floorPrice);
                message.append(", unitId: ");
                message.append(adUnitId);
                message.append(", failFactor: ");
                message.append(failFactor);
                message.append(", abeach: ");
                message.append(AdConfigStore.getInstance().getRewardStatus());
            }
        }

        if (floorPrice > 0) {
            setPriceCorridors(0, floorPrice);
        } else if (floorPrice == 0) {
            resetFloorPrice();
        } else {
            if (DebugConfig.isDebug) {
                StringBuilder message = new StringBuilder();
                message.append("OneOrnInterstitialAdMaxManager-setPriceCorridorsBy77034()   不设置设置地板价, unitId: ");
                message.append(adUnitId);
                message.append(", abeach: ");
                message.append(AdConfigStore.getInstance().getRewardStatus());
            }
        }

    }

    private void setPriceCorridorByDefault(double coefficient) {

        // A single lookup, AdFloorPriceHelper's insert floor, with no retry or last-show logic.
        double floorPrice = AdFloorPriceHelper.getInsertFloorPrice(adUnitId, coefficient);

        if (floorPrice > 0) {
            setPriceCorridors(0, floorPrice);
        } else if (floorPrice == 0) {
            resetFloorPrice();
        } else {
            if (DebugConfig.isDebug) {
                StringBuilder message = new StringBuilder();
                message.append("OneOrnInterstitialAdMaxManager-setPriceCorridorsBy77032()   不设置设置地板价, unitId: ");
                message.append(adUnitId);
                message.append(", abeach: ");
                message.append(AdConfigStore.getInstance().getRewardStatus());
            }
        }

    }

    private int getAdSourceCount() {

        // Starts at 1 for this manager and adds one for each of the three other interstitial
        // managers that report ready, so the result is 1 to 4. It is reported as s_ad_cache_num.
        int count = 1;
        if (MaxInterstitialManager2.getInstance().isReady()) {
            count++;
        }
        if (TwoOrnInterstitialAdMaxManager.getInstance().isAdReady()) {
            count++;
        }
        if (FourOrnInterstitialAdMaxManager.getInstance().isReady()) {
            count++;
        }

        return count;

    }

    private void setPriceCorridorByRetryState(double coefficient) {

        double floorPrice;

        // On a retry, previous floor × coefficient (0.42 or 0.6 from loadNew). On a fresh load
        // with a show, last eCPM × ratio with default 4.0; without a show, FloorPriceManager's
        // dictionary floor.
        if (isLoadByRetry) {
            isLoadByRetry = false;
            isReadyToShow222 = false;
            floorPrice = lastCorridorFloor > 0 ? lastCorridorFloor * coefficient : -1.0;
            if (DebugConfig.isDebug) {
                StringBuilder message = new StringBuilder();
                message.append("设置地板价: ");
                message.append(floorPrice);
                message.append(", isLoadByRetryAttempt: true, lastCorridorFloor : ");
                message.append(lastCorridorFloor);
                message.append(", unitId: ");
                message.append(adUnitId);
                message.append(", abeach: ");
                message.append(AdConfigStore.getInstance().getRewardStatus());
            }
        } else {
            if (isReadyToShow222) {
                isReadyToShow222 = false;
                retryAttempt = 0;
                if (DebugConfig.isDebug) {
                }
            }

            String maxShowCount = String.valueOf(AdConfigStore.getInstance().getMaxShowCount());
            boolean hasShow = AdConfigStore.isInterShownSince(maxShowCount);
            if (hasShow) {
                double lastShowEcpm = AdConfigStore.getInterLastEcpm(maxShowCount);
                floorPrice = lastShowEcpm > 0 ? lastShowEcpm * PriceRatioUtils.getRatio(adUnitId, 4.0) : -1;
                if (DebugConfig.isDebug) {
                    StringBuilder message = new StringBuilder();
                    message.append("设置地板价: ");
                    message.append(floorPrice);
                    message.append(", isLoadByRetryAttempt: false, hasShow: ");
                    message.append(hasShow);
                    message.append(", lastEcpm: ");
                    message.append(lastShowEcpm);
                    message.append(", unitId: ");
                    message.append(adUnitId);
                    message.append(", abeach: ");
                    message.append(AdConfigStore.getInstance().getRewardStatus());
                }
            } else {
                floorPrice = FloorPriceManager.getFloorPriceFromDict(adUnitId, -1.0);
                if (DebugConfig.isDebug) {
                    StringBuilder message = new StringBuilder();
                    message.append("设置地板价: ");
                    message.append(floorPrice);
                    message.append(", isLoadByRetryAttempt: false, hasShow: ");
                    message.append(hasShow);
                    message.append(", unitId: ");
                    message.append(adUnitId);
                    message.append(", abeach: ");
                    message.append(AdConfigStore.getInstance().getRewardStatus());
                }
            }
        }

        if (floorPrice > 0) {
            setPriceCorridors(0, floorPrice);
        } else if (floorPrice == 0) {
            resetFloorPrice();
        } else {
            if (DebugConfig.isDebug) {
                StringBuilder message = new StringBuilder();
                message.append("不设置设置地板价, unitId: ");
                message.append(adUnitId);
                message.append(", abeach: ");
                message.append(AdConfigStore.getInstance().getRewardStatus());
            }
        }

    }

    private PriceCallback getFloorCallback() {

        // Created once and reused by the asynchronous floor helpers. onFloorPrice forwards its two
        // arguments, in order, as setPriceCorridors' ceiling and floor; onFloorCleared clears the
        // floor.
        if (adLoadState == null) {
            adLoadState = new PriceCallback() {
                @Override
                public void onFloorPrice(double floorPrice, double lastEcpm) {

                    setPriceCorridors(floorPrice, lastEcpm);

                }

                @Override
                public void onFloorCleared() {

                    resetFloorPrice();

                }
            };
        }

        return adLoadState;

    }

    private void resetAndSetPriceCorridor(double coefficient) {

        // Restarts the retry count if isReadyToShow222 was set, then lets AdPriceCorridor price
        // the load from that count through the shared callback.
        if (isReadyToShow222) {
            isReadyToShow222 = false;
            retryAttempt = 0;
            if (DebugConfig.isDebug) {
                StringBuilder message = new StringBuilder();
                message.append("重试期间有其他广告展示，重置 adUnitId:");
                message.append(adUnitId);
                message.append(", abeach: ");
                message.append(AdConfigStore.getInstance().getRewardStatus());
            }
        }

        // Order matters: the retry count reset above must happen before AdPriceCorridor reads
        // retryAttempt.
        AdPriceCorridor.setInterPriceByRetry(getLogName(), retryAttempt, adUnitId, coefficient, 0.0, getFloorCallback());

    }

    public static MaxInterstitialManager getInstance() {
        // Returns the single instance created by InstanceHolder.
        return InstanceHolder.getInstance();
    }

    private void createInterstitialAd(Activity mActivity) {
        // The unit id comes from the instance field when OneOrn is enabled and the field is set,
        // otherwise from getAdUnitId. An existing ad is kept unless AdRetryState.needRecreate is
        // set, and that flag is cleared after rebuilding. To pick up a new unit, the field must
        // first be set to null.
        if (AdFeatureFlags.isOneOrnEnabled() && !TextUtils.isEmpty(adUnitId)) {
            if (interstitialAd == null) {
                interstitialAd = new MaxInterstitialAd(adUnitId, mActivity);
            } else {
                if (AdRetryState.needRecreate) {
                    interstitialAd = new MaxInterstitialAd(adUnitId, mActivity);
                    AdRetryState.needRecreate = false;
                }
            }
        } else {
            new StringBuilder().append("max 开始请求......").append(getAdUnitId());
            if (interstitialAd == null) {
                interstitialAd = new MaxInterstitialAd(getAdUnitId(), mActivity);
            } else {
                if (AdRetryState.needRecreate) {
                    interstitialAd = new MaxInterstitialAd(getAdUnitId(), mActivity);
                    AdRetryState.needRecreate = false;
                }
            }
        }
    }

    public String getCurrentNetworkName() {
        // Network of the ad most recently passed to buildAdInfo; empty before buildAdInfo first
        // runs.
        return adCallback == null ? "" : this.adCallback.interstitialId;
    }

    public AdSdkSettings buildAdInfo(MaxAd maxAd) {
        // Each call replaces adCallback with a fresh AdSdkSettings. getCurrentNetworkName therefore
        // reflects the most recently built ad.
        this.adCallback = new AdSdkSettings();
        this.adCallback.adType = AdSdkSettings.AdType.interstitialAd;
        if (maxAd != null) {
            this.adCallback.bannerId = maxAd.getAdUnitId();
            this.adCallback.interstitialId = maxAd.getNetworkName();
            networkName = maxAd.getNetworkName();
            this.adCallback.rewardId = maxAd.getNetworkPlacement();
            if (!String.valueOf(maxAd.getRevenue()).equals("-1")) {
                this.adCallback.ratio = maxAd.getRevenue();
            }
            this.adCallback.appKey = CreativeIdHelper.getCreativeId(maxAd, adUnitTag);
            // dsp_name is read only for this network. For others, mrecId (the DSP name) keeps its
            // AdSdkSettings default.
            if ("HungryAds".equals(maxAd.getNetworkName())) {
                this.adCallback.mrecId = maxAd.getAdValue("dsp_name");
                new StringBuilder().append("adx creativeId=").append(maxAd.getCreativeId()).append(",adxDspName=").append(adCallback.mrecId);
            }
            this.adCallback.appSecret = maxAd.getCreativeId();
        } else {
            this.adCallback.bannerId = getAdUnitId();
        }
        return this.adCallback;
    }

    public Boolean getReadyState() {
        // Returns the loading flag, which is true while a request is in flight.
        return this.isLoading;
    }

    public Boolean isAdReady() {
        // False until an ad object exists; after that, the SDK object's own readiness.
        return this.interstitialAd != null ? this.interstitialAd.isReady() : false;
    }
    private volatile double fallbackEcpm;
    private volatile long loadFinishTime;
    /**
     * True until the show-count corridor branch of loadNew runs once; it gates the first-show
     * ratio there.
     */
    private boolean isFirstShowLoad = true;
    /**
     * When set, the fail-count, retry-floor and retry-count branches of loadNew zero
     * continueFailNum before pricing and then clear it.
     */
    private volatile boolean needResetFailNum = false;
    int adShowCount = 0;
    String adPlacement = "";

    /**
     * Stores the caller's settings and listeners first, so retries and reloads can call it again
     * with the same values. Each retry re-enters this method, so every guard and floor rule below
     * runs on retries too. It must run before showInterstitial can find a ready ad.
     */
    public void loadNew(Activity activity, AdSdkSettings adCallback, AdLoadListener2 callback, AdRevenueCallback adConfigListener) {
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(activity)
                    .setStep("s_funnel_sdk_inter_one_load_max_3")
                    .send();
        }
        // The adCallback parameter becomes adData, not the adCallback field, and the load listener
        // becomes adRecord.
        this.adData = adCallback;
        this.activity = activity;
        this.adRecord = callback;
        this.adConfigListener = adConfigListener;
        // The group is re-read on every call, so a group change takes effect at the next load,
        // retries included.
        this.abTestGroup = AdConfigStore.getInstance().getAbtestGroup();
        String logMessage = "OneOrnInterstitialAdMaxManager,插屏load abtest:" + abTestGroup;

        if (DynamicAdunitConfig.isAllowDynamicAdunitIds()) {
            // Dynamic ids come from the server list unless the group is bx6702 or bx6723, which
            // choose their unit further down.
            if (!StringUtils.isEqual("bx6702", abTestGroup) && !StringUtils.isEqual(abTestGroup, "bx6723")) {
                adUnitId = AdController.getSplitPart(DynamicAdunitConfig.getServerInterstitialAdunitIds(), ",", 1);
                if (TextUtils.isEmpty(adUnitId)) {
                    adUnitId = AdController.getSplitPart(adData.interstitialConfig.loadInfo.name, ",", 1);
                }
                if (!TextUtils.isEmpty(adUnitId) && !AdFlags.isUnitBlocked(abTestGroup)) {
                    adData.interstitialConfig.loadInfo.name = adUnitId;
                }
                logMessage = "oneorn设置dynamic:" + adUnitId;
                // Same exclusion-append rule as in setupDynamicUnitId, here also gated by the
                // static b2bEnabled.
                if (b2bEnabled && !AdFlags.getFlagConfig().isB2bAllowed(abTestGroup)) {
                    //禁用b2b appLovinSdkSettings
                    AppLovinSdkSettings appLovinSdkSettings = AppLovinSdk.getInstance(activity).getSettings();
                    String disableB2bIdStr = appLovinSdkSettings.getExtraParameters().get("disable_b2b_ad_unit_ids");
                    if (StringUtils.isNotEmpty(disableB2bIdStr) && !disableB2bIdStr.contains(getAdUnitId())) {
                        appLovinSdkSettings.setExtraParameter("disable_b2b_ad_unit_ids", disableB2bIdStr + "," + getAdUnitId());
                    }
                }
            }
        } else {
            // Static ids: a blocked group takes adData's name. The chains below then set a fixed
            // id per group through setUnitId, and each branch follows it with the B2B exclusion
            // append.
            if (AdFlags.isUnitBlocked(abTestGroup)) {
                adUnitId = adData.interstitialConfig.loadInfo.name;
            }
            if (!AdFlags.getFlagConfig().isOneOrnUnitGroup(abTestGroup) && !AdFeatureChecks.isOneOrnUnitOn()) {
                if (abTestGroup.equals("bx3103") || abTestGroup.equals("bx320010")) {
                    setUnitId("e50d1180f3a8aa78");
                    //禁用b2b appLovinSdkSettings
                    AppLovinSdkSettings appLovinSdkSettings = AppLovinSdk.getInstance(activity).getSettings();
                    String disableB2bIdStr = appLovinSdkSettings.getExtraParameters().get("disable_b2b_ad_unit_ids");
                    if (StringUtils.isNotEmpty(disableB2bIdStr) && !disableB2bIdStr.contains(getAdUnitId())) {
                        appLovinSdkSettings.setExtraParameter("disable_b2b_ad_unit_ids", disableB2bIdStr + "," + getAdUnitId());
                    }
                } else if (AdFlags.getFlagConfig().isGaidPoolGroup(abTestGroup)) {
                    setUnitId("7526997d3b69a67f");
                    //禁用b2b appLovinSdkSettings
                    AppLovinSdkSettings appLovinSdkSettings = AppLovinSdk.getInstance(activity).getSettings();
                    String disableB2bIdStr = appLovinSdkSettings.getExtraParameters().get("disable_b2b_ad_unit_ids");
                    if (StringUtils.isNotEmpty(disableB2bIdStr) && !disableB2bIdStr.contains(getAdUnitId())) {
                        appLovinSdkSettings.setExtraParameter("disable_b2b_ad_unit_ids", disableB2bIdStr + "," + getAdUnitId());
                    }
                } else if (AdFlags.getFlagConfig().isSecondPoolGroup(abTestGroup)) {
                    setUnitId("987523ff6517a0a7");
                    //禁用b2b appLovinSdkSettings
                    AppLovinSdkSettings appLovinSdkSettings = AppLovinSdk.getInstance(activity).getSettings();
                    String disableB2bIdStr = appLovinSdkSettings.getExtraParameters().get("disable_b2b_ad_unit_ids");
                    if (StringUtils.isNotEmpty(disableB2bIdStr) && !disableB2bIdStr.contains(getAdUnitId())) {
                        appLovinSdkSettings.setExtraParameter("disable_b2b_ad_unit_ids", disableB2bIdStr + "," + getAdUnitId());
                    }
                } else if (AdFlags.getFlagConfig().isMixPoolGroup(abTestGroup)) {
                    setUnitId("ed497dfdd31c95c2");
                    //禁用b2b appLovinSdkSettings
                    AppLovinSdkSettings appLovinSdkSettings = AppLovinSdk.getInstance(activity).getSettings();
                    String disableB2bIdStr = appLovinSdkSettings.getExtraParameters().get("disable_b2b_ad_unit_ids");
                    if (StringUtils.isNotEmpty(disableB2bIdStr) && !disableB2bIdStr.contains(getAdUnitId())) {
                        appLovinSdkSettings.setExtraParameter("disable_b2b_ad_unit_ids", disableB2bIdStr + "," + getAdUnitId());
                    }
                } else if (StringUtils.isEqual(abTestGroup, "bx3606")) {
                    setUnitId("824ec30fa3f7e045");
                    //禁用b2b appLovinSdkSettings
                    AppLovinSdkSettings appLovinSdkSettings = AppLovinSdk.getInstance(activity).getSettings();
                    String disableB2bIdStr = appLovinSdkSettings.getExtraParameters().get("disable_b2b_ad_unit_ids");
                    if (StringUtils.isNotEmpty(disableB2bIdStr) && !disableB2bIdStr.contains(getAdUnitId())) {
                        appLovinSdkSettings.setExtraParameter("disable_b2b_ad_unit_ids", disableB2bIdStr + "," + getAdUnitId());
                    }
                } else if (AdFlags.getFlagConfig().isUnconditionalUnitGroup(abTestGroup)) {
                    // Under 7 days since install selects the first unit; anything else selects
                    // the second.
                    if (AdConfigStore.getInstance().getInstallDays() < 7) {
                        setUnitId("c578b8337b5b8edc");
                    } else {
                        setUnitId("8d8fbdcb108ee9f6");
                    }
                    //禁用b2b appLovinSdkSettings
                    AppLovinSdkSettings appLovinSdkSettings = AppLovinSdk.getInstance(activity).getSettings();
                    String disableB2bIdStr = appLovinSdkSettings.getExtraParameters().get("disable_b2b_ad_unit_ids");
                    if (StringUtils.isNotEmpty(disableB2bIdStr) && !disableB2bIdStr.contains(getAdUnitId())) {
                        appLovinSdkSettings.setExtraParameter("disable_b2b_ad_unit_ids", disableB2bIdStr + "," + getAdUnitId());
                    }
                } else if (AdFlags.getFlagConfig().isCloudUnitGroup(abTestGroup) || AdFeatureChecks.isCloudUnitOn()) {
                    // Cloud unit groups are split by install age: under 7 days one id (bx4418 gets
                    // its own), 7 days or more another.
                    if (AdConfigStore.getInstance().getInstallDays() < 7) {
                        if (StringUtils.isEqual(abTestGroup, "bx4418")) {
                            setUnitId("8d8fbdcb108ee9f6");
                        } else {
                            setUnitId("7854b23b73c5b331");
                        }
                    } else {
                        if (StringUtils.isEqual(abTestGroup, "bx4418")) {
                            setUnitId("318751cf4db840b4");
                        } else {
                            setUnitId("ac539bedf6408e20");
                        }
                    }
                    // These two checks run after the install-age choice and override it, and the
                    // mix-self check wins last.
                    if (StringUtils.isEqual(abTestGroup, "bx4611")) {
                        setUnitId("8d8fbdcb108ee9f6");
                    }
                    if (AdFlags.getFlagConfig().isMixSelfGroup(abTestGroup)) {
                        setUnitId("ed497dfdd31c95c2");
                    }
                    //禁用b2b appLovinSdkSettings
                    AppLovinSdkSettings appLovinSdkSettings = AppLovinSdk.getInstance(activity).getSettings();
                    String disableB2bIdStr = appLovinSdkSettings.getExtraParameters().get("disable_b2b_ad_unit_ids");
                    if (StringUtils.isNotEmpty(disableB2bIdStr) && !disableB2bIdStr.contains(getAdUnitId())) {
                        appLovinSdkSettings.setExtraParameter("disable_b2b_ad_unit_ids", disableB2bIdStr + "," + getAdUnitId());
                    }
                } else if (AdFlags.getFlagConfig().isOutputBoostGroup(abTestGroup) ||
                        StringUtils.isEqual(abTestGroup, "bx3910_bx5023") ||
                        StringUtils.isEqual(abTestGroup, "bx4406_bx5023") ||
                        StringUtils.isEqual(abTestGroup, "bx4110_bx5023") ||
                        StringUtils.isEqual(abTestGroup, "bx4966_bx5023")
                ) {
                    setUnitId("f95b3e11b6796c41");
                    //禁用b2b appLovinSdkSettings
                    AppLovinSdkSettings appLovinSdkSettings = AppLovinSdk.getInstance(activity).getSettings();
                    String disableB2bIdStr = appLovinSdkSettings.getExtraParameters().get("disable_b2b_ad_unit_ids");
                    if (StringUtils.isNotEmpty(disableB2bIdStr) && !disableB2bIdStr.contains(getAdUnitId())) {
                        appLovinSdkSettings.setExtraParameter("disable_b2b_ad_unit_ids", disableB2bIdStr + "," + getAdUnitId());
                    }
                }
            } else {
                // OneOrn unit groups: a long chain of exact group names maps to fixed ids, and an
                // unmatched group gets the default id at the end. The B2B exclusion is applied
                // once after the chain.
                if (StringUtils.isEqual(abTestGroup, "bx4403")) {
                    setUnitId("03930d4681c96c38");
                } else if (StringUtils.isEqual(abTestGroup, "bx4404")) {
                    setUnitId("f95b3e11b6796c41");
                } else if (StringUtils.isEqual(abTestGroup, "bx4405") ||
                        StringUtils.isEqual(abTestGroup, "bx4405us") ||
                        StringUtils.isEqual(abTestGroup, "bx4405eu") ||
                        StringUtils.isEqual(abTestGroup, "bx4405jkc")) {
                    setUnitId("ed497dfdd31c95c2");
                } else if (StringUtils.isEqual(abTestGroup, "bx4406") ||
                        StringUtils.isEqual(abTestGroup, "bx4406_bx4606") ||
                        StringUtils.isEqual(abTestGroup, "bx4406_bx4802") ||
                        StringUtils.isEqual(abTestGroup, "bx4406_bx4906") ||
                        StringUtils.isEqual(abTestGroup, "bx4406_bx4910") ||
                        StringUtils.isEqual(abTestGroup, "bx4406_bx5025") ||
                        AdFeatureChecks.isCoverUnitOn()) {
                    setUnitId("c578b8337b5b8edc");
                } else if (StringUtils.isEqual(abTestGroup, "bx4409") ||
                        StringUtils.isEqual(abTestGroup, "bx4410") ||
                        StringUtils.isEqual(abTestGroup, "bx4411")
                ) {
                    setUnitId("c578b8337b5b8edc");
                } else if (StringUtils.isEqual(abTestGroup, "bx4414")) {
                    setUnitId("b4287bdadbae2b23");
                } else if (StringUtils.isEqual(abTestGroup, "bx4602")) {
                    setUnitId("cae9f14ac117903d");
                } else if (StringUtils.isEqual(abTestGroup, "bx4603us") ||
                        StringUtils.isEqual(abTestGroup, "bx4603other") ||
                        StringUtils.isEqual(abTestGroup, "bx4604") ||
                        StringUtils.isEqual(abTestGroup, "bx4605us") ||
                        StringUtils.isEqual(abTestGroup, "bx4605other") ||
                        StringUtils.isEqual(abTestGroup, "bx4609us") ||
                        StringUtils.isEqual(abTestGroup, "bx4609other") ||
                        StringUtils.isEqual(abTestGroup, "bx4805us") ||
                        StringUtils.isEqual(abTestGroup, "bx4805other") ||
                        StringUtils.isEqual(abTestGroup, "bx4807us") ||
                        StringUtils.isEqual(abTestGroup, "bx4807other") ||
                        StringUtils.isEqual(abTestGroup, "bx4808us") ||
                        StringUtils.isEqual(abTestGroup, "bx4808other") ||
                        AdFeatureChecks.isOutputUnitOn() ||
                        StringUtils.isEqual(abTestGroup, "bx4902us") ||
                        StringUtils.isEqual(abTestGroup, "bx4902other") ||
                        (StringUtils.isEqual(abTestGroup, "bx4903us") && AdFlags.isSpecialRegion()) ||
                        (StringUtils.isEqual(abTestGroup, "bx4903other") && AdFlags.isSpecialRegion()) ||
                        StringUtils.isEqual(abTestGroup, "bx4904us") ||
                        StringUtils.isEqual(abTestGroup, "bx4904nous") ||
                        StringUtils.isEqual(abTestGroup, "bx4909us") ||
                        StringUtils.isEqual(abTestGroup, "bx4909other") ||
                        StringUtils.isEqual(abTestGroup, "bx5204useu") ||
                        StringUtils.isEqual(abTestGroup, "bx5204other") ||
                        StringUtils.isEqual(abTestGroup, "bx5301other") ||
                        StringUtils.isEqual(abTestGroup, "bx5301useu") ||
                        StringUtils.isEqual(abTestGroup, "bx5301jkc") ||
                        StringUtils.isEqual(abTestGroup, "bx5316other") ||
                        StringUtils.isEqual(abTestGroup, "bx5316useu") ||
                        StringUtils.isEqual(abTestGroup, "bx5316jkc") ||
                        StringUtils.isEqual(abTestGroup, "bx5401") ||
                        StringUtils.isEqual(abTestGroup, "bx5408") ||
                        StringUtils.isEqual(abTestGroup, "bx5402")
                ) {
                    setUnitId("f95b3e11b6796c41");
                } else if (StringUtils.isEqual(abTestGroup, "bx4902us_bx5026") ||
                        StringUtils.isEqual(abTestGroup, "bx4902other_bx5026") ||
                        StringUtils.isEqual(abTestGroup, "bx4902us_bx5027") ||
                        StringUtils.isEqual(abTestGroup, "bx4902other_bx5027") ||
                        StringUtils.isEqual(abTestGroup, "bx4902us_bx5028") ||
                        StringUtils.isEqual(abTestGroup, "bx4902other_bx5028")
                ) {
                    setUnitId("8d8fbdcb108ee9f6");
                } else if (StringUtils.isEqual(abTestGroup, "bx4902us_bx4908") ||
                        StringUtils.isEqual(abTestGroup, "bx4902other_bx4908") ||
                        StringUtils.isEqual(abTestGroup, "bx4908other") ||
                        StringUtils.isEqual(abTestGroup, "bx4968_bx4966") ||
                        StringUtils.isEqual(abTestGroup, "bx4968_bx4966_bx5025")
                ) {
                    setUnitId("318751cf4db840b4");
                } else if (StringUtils.isEqual(abTestGroup, "bx4907us") ||
                        StringUtils.isEqual(abTestGroup, "bx4907other")
                ) {
                    setUnitId("8d8fbdcb108ee9f6");
                } else if (StringUtils.isEqual(abTestGroup, "bx4809us") ||
                        StringUtils.isEqual(abTestGroup, "bx4809other")
                ) {
                    setUnitId("8d8fbdcb108ee9f6");
                } else if (StringUtils.isEqual(abTestGroup, "bx4612us") ||
                        StringUtils.isEqual(abTestGroup, "bx4612other") ||
                        StringUtils.isEqual(abTestGroup, "bx4613us") ||
                        StringUtils.isEqual(abTestGroup, "bx4613other") ||
                        StringUtils.isEqual(abTestGroup, "bx4810us") ||
                        StringUtils.isEqual(abTestGroup, "bx4810other") ||
                        AdFeatureChecks.isGeneralUnitOn()
                ) {
                    setUnitId("318751cf4db840b4");
                } else if (StringUtils.isEqual(abTestGroup, "bx4806us") ||
                        StringUtils.isEqual(abTestGroup, "bx4806other")
                ) {
                    // For these two groups the region decides between two ids.
                    if (AdFlags.isSpecialRegion()) {
                        setUnitId("f95b3e11b6796c41");
                    } else {
                        setUnitId("ed497dfdd31c95c2");
                    }
                } else if (StringUtils.isEqual(abTestGroup, "bx5022us") ||
                        StringUtils.isEqual(abTestGroup, "bx5022other") ||
                        StringUtils.isEqual(abTestGroup, "bx5024us") ||
                        StringUtils.isEqual(abTestGroup, "bx5024other") ||
                        StringUtils.isEqual(abTestGroup, "bx5024us_bx5029") ||
                        StringUtils.isEqual(abTestGroup, "bx5024other_bx5029") ||
                        StringUtils.isEqual(abTestGroup, "bx5102useu") ||
                        StringUtils.isEqual(abTestGroup, "bx5102other") ||
                        StringUtils.isEqual(abTestGroup, "bx5208useu") ||
                        StringUtils.isEqual(abTestGroup, "bx5208other") ||
                        StringUtils.isEqual(abTestGroup, "bx5104us") ||
                        StringUtils.isEqual(abTestGroup, "bx5202useu") ||
                        StringUtils.isEqual(abTestGroup, "bx5202other") ||
                        StringUtils.isEqual(abTestGroup, "bx5205useu") ||
                        StringUtils.isEqual(abTestGroup, "bx5205other") ||
                        StringUtils.isEqual(abTestGroup, "bx5209useu") ||
                        StringUtils.isEqual(abTestGroup, "bx5209other") ||
                        StringUtils.isEqual(abTestGroup, "bx5103us") ||
                        StringUtils.isEqual(abTestGroup, "bx5103other") ||
                        StringUtils.isEqual(abTestGroup, "bx203201in")
                ) {
                    setUnitId("d71aa03382fef9b5");

                } else if (StringUtils.isEqual(abTestGroup, "bx5206useu") ||
                        StringUtils.isEqual(abTestGroup, "bx5206other") ||
                        StringUtils.isEqual(abTestGroup, "bx5207useu") ||
                        StringUtils.isEqual(abTestGroup, "bx5207other")
                ) {
                    setUnitId("8d8fbdcb108ee9f6");
                } else if (StringUtils.isEqual(abTestGroup, "bx3608_20240820")) {
                    setUnitId("d71aa03382fef9b5");
                } else if (
                        StringUtils.isEqual(abTestGroup, "bx5203useu") ||
                                StringUtils.isEqual(abTestGroup, "bx5203other")
                ) {
                    setUnitId("b4287bdadbae2b23");
                } else {
                    setUnitId("1ee7f8f6900c64de");
                }
                if (!AdFlags.getFlagConfig().isB2bAllowed(abTestGroup)) {
                    //禁用b2b appLovinSdkSettings
                    AppLovinSdkSettings appLovinSdkSettings = AppLovinSdk.getInstance(activity).getSettings();
                    String disableB2bIdStr = appLovinSdkSettings.getExtraParameters().get("disable_b2b_ad_unit_ids");
                    if (StringUtils.isNotEmpty(disableB2bIdStr) && !disableB2bIdStr.contains(getAdUnitId())) {
                        appLovinSdkSettings.setExtraParameter("disable_b2b_ad_unit_ids", disableB2bIdStr + "," + getAdUnitId());
                    }
                }
            }
        }

        // In these groups the retry flag only decides whether retryAttempt survives: a fresh load
        // restarts it at 0 and a retry keeps it. The flag is cleared before any floor rule runs,
        // so every strategy below sees a fresh load for this call.
        if (AdScene.isRetryCountGroup() || AdScene.isRatioLoadGroup() || AdScene.isFloorRatioGroup()) {
            if (!isLoadByRetry) {
                retryAttempt = 0;
            }
            isLoadByRetry = false;
        } else if (AdScene.isEcpmFactorGroup() || AdScene.isRetryCountLoadGroup() || AdScene.isFailCountLoadGroup()) {
            if (!isAdLoading) {
                retryAttempt = 0;
            }
            isAdLoading = false;
        }
        // A ready ad is reported as loaded again and no request is made; the stats call records it
        // with code 10011. destroyed is cleared on this early return and the next two.
        if (isAdReady()) {
            destroyed = false;
            if (adRecord != null) {
                adRecord.onLoaded(adData);
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("s_ad_unit", getAdUnitId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            reportLoadFailure(jsonObject, "jsdk=10011 max interstitial ad is ready, not to reload");
            return;
        }
        // A request already in flight rejects this call with code 10031.
        if (isLoading) {
            destroyed = false;
            if (adRecord != null) {
                adRecord.onError(getAdUnitId(), "jsdk=10031 max interstitial ad is loading, this call to load is invalid");
            }
            JSONObject failParams = new JSONObject();
            try {
                failParams.put("s_ad_unit", getAdUnitId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            reportLoadFailure(failParams, "jsdk=10031 max interstitial ad is loading, this call to load is invalid");
            return;
        }
        /**======================规避频繁请求到No Fill问题================================**/
        if (!AdStateCheck.isNoFillCheckOff() && !AdStateCheck.isNoFillRetryOff() && !AdStateCheck.isNoFillRequestOff()
                && (!isEachAbTest() || adStrategy.getMode() != 3)
                && !AdFlags.isNoFillExemptGroup(abTestGroup)
                && !AdFlags.isNoFillExemptRegion(abTestGroup)
                && !AdFlags.isNoFillExemptPool(abTestGroup)) {
            // No-fill cool-down outside exempt groups. Short-wait groups reject while under 600 s
            // since lastLoadTime or with 5 or more 204s; the rest use 1800 s and 3. lastLoadTime
            // is stamped only when onAdLoadFailed gives up on 204s, so a call 300 s later is
            // rejected. The rejection zeroes code204Count but not the time, so calls stay blocked
            // until the window passes.
            long currentTime = System.currentTimeMillis();
            if (isEachAbTest() && adStrategy.getMode() == 1 || AdFlags.isShortWaitGroup(abTestGroup) || AdFlags.isShortWaitRegion(abTestGroup)) {
                String msg = "intercept with sequential no_fill and intervalTime=" + (600) + "s" +
                        ", currentInterval=" + ((currentTime - lastLoadTime) / 1000L) + "s" + ", maxCount=" + (5)
                        + "，iWarnNum=" + code204Count;
                if (currentTime - lastLoadTime < 600000 || code204Count >= 5) {
                    String unfill = "jsdk=10021 the user receives Max without filling for "
                            + code204Count + " consecutive times, the next valid request needs to wait 600 seconds!";
                    if (adRecord != null) {
                        adRecord.onError(getAdUnitId(), unfill);
                    }
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("s_ad_unit", getAdUnitId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    reportLoadFailure(jsonObject, unfill);
                    code204Count = 0;
                    destroyed = false;
                    return;
                }
            } else if (currentTime - lastLoadTime < 1800000L || code204Count >= 3) {
                if (adRecord != null) {
                    adRecord.onError(getAdUnitId(),
                            "jsdk=10021 the user receives Max without filling for three consecutive times, the next valid request needs to wait 30 minutes!");
                }
                JSONObject failParams = new JSONObject();
                try {
                    failParams.put("s_ad_unit", getAdUnitId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                reportLoadFailure(failParams,
                        "jsdk=10021 the user receives Max without filling for three consecutive times, the next valid request needs to wait 30 minutes!");
                code204Count = 0;
                destroyed = false;
                return;
            }
        }
        // bx6723 picks the unit by eCPM: AdController maps the group's last eCPM to an id,
        // otherwise the first value in ecpmBannerUnits is taken. A changed id drops the ad object
        // so it is rebuilt for the new unit, and an empty id falls back to a fixed one.
        if (StringUtils.isEqual("bx6723", abTestGroup)) {
            //获取最近一次的ecpm
            double lastEcpm = AdConfigStore.getInterLastEcpm(abTestGroup);
            String dynamicUnitId;
            if (lastEcpm > 0.0) {
                dynamicUnitId = AdController.getInterUnitIdByEcpm(lastEcpm);
            } else {
                LinkedHashMap map = AdController.ecpmBannerUnits;
                if (!map.isEmpty()) {
                    Map.Entry firstEntry = (Map.Entry) map.entrySet().iterator().next();
                    if (firstEntry != null) {
                        dynamicUnitId = (String) firstEntry.getValue();
                    } else {
                        dynamicUnitId = "";
                    }
                } else {
                    dynamicUnitId = "";
                }
            }
            if (StringUtils.isNotEmpty(dynamicUnitId) && !StringUtils.isEqual(dynamicUnitId, adUnitId)) {
                adUnitId = dynamicUnitId;
                interstitialAd = null;
            }
            if (StringUtils.isEmpty(adUnitId)) {
                adUnitId = "c578b8337b5b8edc";
                interstitialAd = null;
                if (DebugConfig.debug) logMessage = "  分桶 adUnitId 获取失败 使用代码写死的 : " + adUnitId;
            }
            if (DebugConfig.debug) logMessage = "  分桶 adUnitId : " + adUnitId;
        } else if (StringUtils.isEqual("bx6702", abTestGroup)) {
            // bx6702 uses the bucket eCPM only when this manager's log name matches the bucket
            // group name. Otherwise, or when the id ends up empty, setupDynamicUnitId picks the
            // unit.
            String listName = getLogName();
            if (StringUtils.isEqual(listName, AdFlags.bucketGroupName)) {
                String dynamicUnitId = AdController.getInterUnitIdByEcpm(AdFlags.bucketEcpm);
                if (StringUtils.isNotEmpty(dynamicUnitId) && !StringUtils.isEqual(dynamicUnitId, adUnitId)) {
                    adUnitId = dynamicUnitId;
                    interstitialAd = null;
                    if (DebugConfig.debug) logMessage = "  分桶 adUnitId : " + adUnitId;
                }
                if (StringUtils.isEmpty(adUnitId)) {
                    setupDynamicUnitId();
                    interstitialAd = null;
                    if (DebugConfig.debug) logMessage = "  adUnitId : " + adUnitId;
                }
            } else {
                setupDynamicUnitId();
                if (DebugConfig.debug) logMessage = "  adUnitId : " + adUnitId;
            }
        }

        // In safe mode, an IllegalArgumentException from building the ad object is swallowed,
        // which leaves the previous object, or null, in place. The floor calls below do nothing on
        // a null ad.
        if (SdkFlags.isSafeMode()) {
            try {
                createInterstitialAd(activity);
            } catch (IllegalArgumentException e) {
            }
        } else {
            createInterstitialAd(activity);
        }
        // Floor selection: the first matching group wins, so a user in several groups gets only
        // the earliest branch. Each branch writes a floor, clears it, leaves it, or hands a
        // callback to a helper that does one of these.
        if (AdScene.isEcpmFactorGroup()) {
            this.setFloorByEcpmFactor(1.0, 0.95);
        } else if (AdScene.isGameFloorGroup()) {
            this.applyGameFloor();
        } else if (AdScene.isRevenueReportGroup()) {
            AdFloorPrice.updateInterFloorPrice(getLogName(), adUnitId, 1.0, getFloorCallback());
        } else if (AdScene.isFailCountLoadGroup()) {
            if (needResetFailNum) {
                continueFailNum = 0;
                needResetFailNum = false;
            }
            AdPriceCorridor.setInsertPriceByFailCount(adUnitId, 1.0, 1, continueFailNum, getFloorCallback());
        } else if (AdScene.isRetryFloorGroup()) {
            if (needResetFailNum) {
                continueFailNum = 0;
                needResetFailNum = false;
            }
            applyFloorByRetry(1.5, 1.0);
        } else if (AdScene.isLoadCorridorGroup()) {
            applyCorridorFromLoad();
        } else if (AdScene.isTrackGroup()) {
            FloorPriceCalculator2.setInterFloorPrice(getLogName(), adUnitId, 1.0, getFloorCallback());
        } else if (AdScene.isDefaultCorridorGroup() || AdScene.isDefaultCorridorExtraGroup()) {
            applyAdUnitFloor();
        } else if (AdScene.isEcpmRetryGroup()) {
            this.applyEcpmFloorWithRetry(3.5);
        } else if (AdScene.sceneSub.isRetryCorridorGroup()) {
            applyRetryCorridor(1.5, 0.9);
        } else if (AdScene.isRetryCountLoadGroup() || AdScene.isRetryCountGroup()) {
            if (needResetFailNum) {
                continueFailNum = 0;
                needResetFailNum = false;
            }
            AdPriceCorridor.setInsertPriceByEcpmTier(adUnitId, 1.0, 1, continueFailNum, getFloorCallback());
        } else if (AdScene.isRatioLoadGroup()) {
            AdPriceCorridor.setInsertPriceByBaseEcpm(adUnitId, 1.0, getFloorCallback());
        } else if (AdScene.isFloorRatioGroup()) {
            AdFloorPrice3.requestFloorPrice(adUnitId, 2.0, getFloorCallback());
        } else if (AdScene.isLevelCorridorGroup() || AdScene.isLevelCorridorExtraGroup()) {
            setFloorByCorridor(1.0);
        } else if (AdScene.isFloorCorridorGroup()) {
            this.setPriceCorridorByFloor(2.0);
        } else if (AdScene.isCorridorSetterGroup()) {
            // hasLastEcpm is set before pricing so that the matching counter is passed now and
            // incremented by onAdLoadFailed later.
            double lastEcpm = AdConfigStore.getInterLastEcpm(String.valueOf(AdConfigStore.getInstance().getMaxShowCount()));
            if (lastEcpm > 0.0) {
                hasLastEcpm = true;
            } else {
                hasLastEcpm = false;
            }
            DictFloorPrice.setInsertFloorPrice(getLogName(), adUnitId, 2.0, 1.5, 3.0, hasLastEcpm ? continueFailNumLastEcpm : continueFailNumDict, getFloorCallback());
        } else if (AdScene.isSimpleCorridorGroup()) {
            double lastEcpm = AdConfigStore.getInterLastEcpm(String.valueOf(AdConfigStore.getInstance().getMaxShowCount()));
            if (lastEcpm > 0.0) {
                hasLastEcpm = true;
            } else {
                hasLastEcpm = false;
            }
            FloorPriceManager.applyInterLastEcpmFloor(getLogName(), adUnitId, 2.0, 3.0, hasLastEcpm ? continueFailNumLastEcpm : continueFailNumDict, getFloorCallback());
        } else if (AdScene.sceneSub.isRetryOrLastGroup()) {
            applyLastEcpmFloor();
        } else if (AdScene.isCorridorFloorGroup()) {
            setPriceCorridorByCorridorFloor(0.8, 0.9);
        } else if (AdScene.isRatioTableGroup()) {
            setPriceCorridorByRatioTable(0.6);
        } else if (AdScene.isRatioCorridorGroup()) {
            setFloorAndLoadL1();
        } else if (AdScene.isLastShowCorridorGroup()) {
            setFloorByLastShowOrG2();
        } else if (AdScene.isLastEcpmRetryGroup()) {
            // The two last-eCPM retry groups differ only in the constant 3.0 versus 4.0 passed to
            // LastEcpmPriceProvider; both consume the retry flag.
            double lastEcpm = AdConfigStore.getInterLastEcpm(String.valueOf(AdConfigStore.getInstance().getMaxShowCount()));
            if (lastEcpm > 0.0) {
                if (DebugConfig.debug) {
                    logMessage = "adUnitId: " + adUnitId + "," + "lastEcpm : " + lastEcpm + "," + "isLoadByRetryAttempt:" + isLoadByRetry + "," + "userLastEcpmRetryAttempt:" + failCount;
                }
                hasLastEcpm = true;
                LastEcpmPriceProvider.applyInterEcpmCorridor(adUnitId, lastEcpm, isLoadByRetry, failCount, 3.0, 3.0, 0.0, getFloorCallback());
            } else {
                hasLastEcpm = false;
                LastEcpmPriceProvider.applyInterDictCorridor(adUnitId, -1.0, getFloorCallback());
            }
            isLoadByRetry = false;
        } else if (AdScene.sceneSub.isAdUnitCorridorGroup()) {
            setPriceCorridorByFailFactor(0.8, 0.9);
        } else if (AdScene.isScheduledLoadGroup()) {
            // When a last eCPM appears for the first time since the previous pass, failures
            // counted without it are discarded: lastEcpmValue 0 followed by 1.5 resets
            // continueFailNum.
            double lastEcpm = AdConfigStore.getInterLastEcpm(String.valueOf(AdConfigStore.getInstance().getMaxShowCount()));
            if (lastEcpmValue <= 0.0 && lastEcpm > 0.0) {
                continueFailNum = 0;
            }
            lastEcpmValue = lastEcpm;
            ThresholdFloorPrice.applyEcpmFloorPrice(lastEcpm, adUnitId, 1, 3, continueFailNum, getFloorCallback());
        } else if (AdScene.isSecondLoadGroup()) {
            // Same reset as in the scheduled-load group, done before FloorPriceDict4 prices from
            // the count.
            double lastEcpm = AdConfigStore.getInterLastEcpm(String.valueOf(AdConfigStore.getInstance().getMaxShowCount()));
            if (lastEcpmValue <= 0.0 && lastEcpm > 0.0) {
                continueFailNum = 0;
                lastEcpmValue = lastEcpm;
            } else {
                lastEcpmValue = lastEcpm;
            }
            FloorPriceDict4.applyFloorPriceFromEcpm(getLogName(), adUnitId, 1, 3, continueFailNum, getFloorCallback());
        } else if (AdScene.isPriorityLoadGroup()) {
            // The three priority groups call the same calculator with the integer pairs (6,2),
            // (2,1) and (1,2).
            AdFloorPriceCalculator2.applyInterPriceCorridor(adUnitId, 6, 2, continueFailNum, getFloorCallback());
        } else if (AdScene.isPriorityLoadLowGroup()) {
            AdFloorPriceCalculator2.applyInterPriceCorridor(adUnitId, 2, 1, continueFailNum, getFloorCallback());
        } else if (AdScene.isPriorityLoadHighGroup()) {
            AdFloorPriceCalculator2.applyInterPriceCorridor(adUnitId, 1, 2, continueFailNum, getFloorCallback());
        } else if (AdScene.isLastEcpmRetryHighGroup()) {
            double lastEcpm = AdConfigStore.getInterLastEcpm(String.valueOf(AdConfigStore.getInstance().getMaxShowCount()));
            if (lastEcpm > 0.0) {
                if (DebugConfig.debug) {
                    logMessage = "adUnitId: " + adUnitId + "," + "lastEcpm : " + lastEcpm + "," + "isLoadByRetryAttempt:" + isLoadByRetry + "," + "userLastEcpmRetryAttempt:" + failCount;
                }
                hasLastEcpm = true;
                LastEcpmPriceProvider.applyInterEcpmCorridor(adUnitId, lastEcpm, isLoadByRetry, failCount, 4.0, 3.0, 0.0, getFloorCallback());
            } else {
                hasLastEcpm = false;
                LastEcpmPriceProvider.applyInterDictCorridor(adUnitId, -1.0, getFloorCallback());
            }
            isLoadByRetry = false;
        } else if (AdScene.isDefaultFloorGroup()) {
            this.setFloorPriceByEcpm(1.0);
        } else if (AdScene.isPriceTableGroup()) {
            // The method reference adapts FloorPriceEstimator to the FloorPriceSource used on
            // fresh loads.
            setPriceCorridorByBidder(0.9, FloorPriceEstimator::getInterFloorPrice);
        } else if (AdScene.isGroupLoadGroup()) {
            AdPriceCorridor.setInterPriceByShowEcpm(getLogName(), adUnitId, 1.0, getFloorCallback());
        } else if (AdScene.isCacheCorridorGroup()) {
            this.setPriceCorridorByCache(0.8);
        } else if (AdScene.sceneSub.isHighFloorRatioGroup()) {
            AdFloorPrice3.requestFloorPrice(adUnitId, 2.5, getFloorCallback());
        } else if (AdScene.sceneSub.isFloorRatioSubGroup()) {
            AdFloorPrice3.requestFloorPrice(adUnitId, 2.0, getFloorCallback());
        } else if (AdScene.isFloorRatioExtraGroup()) {
            AdFloorPrice3.requestFloorPrice(adUnitId, 2.0, getFloorCallback());
        } else if (AdScene.isEcpmFloorGroup()) {
            double lastFloor = AdConfigStore.getInterLastEcpm(String.valueOf(AdConfigStore.getInstance().getMaxShowCount()));
            if (lastFloor > 0.0) {
                hasLastEcpm = true;
                AdFloorPriceCalculator.setInterLastEcpmPriceCorridors(adUnitId, lastFloor, 5.0, 0.0, continueFailNumLastEcpm, getFloorCallback());
            } else {
                hasLastEcpm = false;
                AdFloorPriceCalculator.setInterDictPriceCorridors(adUnitId, 2.0, continueFailNumDict, getFloorCallback());
            }
        } else if (AdScene.isFloorLoadGroup()) {
            double lastFloor = AdConfigStore.getInterLastEcpm(String.valueOf(AdConfigStore.getInstance().getMaxShowCount()));
            if (lastFloor > 0.0) {
                hasLastEcpm = true;
            } else {
                hasLastEcpm = false;
            }
            PriceCorridorHelper2.setInsertPriceCorridorsBy77009(adUnitId, 1.0, continueFailNum, getFloorCallback());

        } else if (AdScene.isHighFloorLoadGroup()) {
            double lastFloor = AdConfigStore.getInterLastEcpm(String.valueOf(AdConfigStore.getInstance().getMaxShowCount()));
            if (lastFloor > 0.0) {
                hasLastEcpm = true;
            } else {
                hasLastEcpm = false;
            }
            PriceCorridorHelper2.setInsertPriceCorridorsBy77010(adUnitId, 3.0, continueFailNum, getFloorCallback());
        } else if (AdScene.isRetryHelperGroup()) {
            double lastFloor = AdConfigStore.getInterLastEcpm(String.valueOf(AdConfigStore.getInstance().getMaxShowCount()));
            if (lastFloor > 0.0) {
                if (DebugConfig.debug) {
                    logMessage = "adUnitId: " + adUnitId + "," + "lastEcpm : " + lastFloor + "," + "isLoadByRetryAttempt:" + isLoadByRetry + "," + "userLastEcpmRetryAttempt:" + failCount;
                }
                hasLastEcpm = true;
                PriceCorridors.setInterLastEcpmPriceCorridors(adUnitId, lastFloor, isLoadByRetry, failCount, PriceCorridors.computeInterFactor(), 0.0, getFloorCallback());
            } else {
                hasLastEcpm = false;
                PriceCorridors.setInterDictPriceCorridors(adUnitId, -1.0, getFloorCallback());
            }
            isLoadByRetry = false;
        } else if (AdScene.isRetryFactorGroup()) {
            // Retry-factor group: the ratio defaults to 5.0 and is multiplied by 0.8 on attempt 1
            // and by 0.64 on attempt 2, so 5.0 becomes 4.0 and then 3.2. Later attempts use the
            // full ratio. The retry flag is consumed in both branches.
            double lastFloor = AdConfigStore.getInterLastEcpm(String.valueOf(AdConfigStore.getInstance().getMaxShowCount()));
            if (DebugConfig.debug) {
                logMessage = "adUnitId: " + adUnitId + "," + "lastEcpm : " + lastFloor;
            }
            if (lastFloor > 0.0) {
                double fixedRatio = PriceRatioUtils.getRatio(adUnitId, 5.0);
                if (isLoadByRetry) {
                    if (retryAttempt == 1) {
                        fixedRatio *= 0.8;
                        if (DebugConfig.debug) {
                            logMessage = "adUnitId: " + adUnitId + "," + "iRetryAttempt: " + retryAttempt + "," + "额外乘 0.8";
                        }
                    } else if (retryAttempt == 2) {
                        fixedRatio = fixedRatio * 0.8 * 0.8;
                        if (DebugConfig.debug) {
                            logMessage = "adUnitId: " + adUnitId + "," + "iRetryAttempt: " + retryAttempt + "," + "额外乘 0.8 * 0.8";
                        }
                    }
                    isLoadByRetry = false;
                }
                AdPriceCorridor.setInterLastEcpmPriceCorridors(lastFloor, adUnitId, fixedRatio, getFloorCallback());
            } else {
                isLoadByRetry = false;
                PriceCorridorHelper2.setInterDictPriceCorridorsBy77008(adUnitId, getFloorCallback());
            }
        } else if (AdScene.isRegionCorridorGroup()) {
            setPriceCorridorByLastShow(0.8, MediaSourceFloorConfig.getAdUnitFloorPrice(adUnitId, -1.0), 3.0);
        } else if (AdScene.isCustomLoadGroup()) {
            PriceCorridorSetter6.setInterPriceCorridors(adUnitId, getFloorCallback(), 2.0);
        } else if (AdScene.isGroupFloorGroup()) {
            FloorPriceDict5.applyInterstitialFloor(getLogName(), adUnitId, 3.0);
        } else if (AdScene.isRangeLoadGroup()) {
            AdPriceCorridor.setInterPriceByFailCount(adUnitId, 1, 3, continueFailNum, getFloorCallback());
        } else if (AdScene.isFailFactorGroup()) {
            // Fail-factor group: the floor factor defaults to 4.0 until
            // consecutiveFailLimitReached is set; from then on a fail factor with default 2.0 is
            // used.
            double lastEcpm = AdConfigStore.getInterLastEcpm(String.valueOf(AdConfigStore.getInstance().getMaxShowCount()));
            if (DebugConfig.debug) {
                logMessage = "adUnitId :" + adUnitId + " " + "lastEcpm:" + lastEcpm;
            }
            if (lastEcpm > 0.0) {
                double floorFactor = AdScopeUtil.getFloorFactor(adUnitId, 4.0);
                if (consecutiveFailLimitReached) {
                    floorFactor = AdScopeUtil.getFailFactor(adUnitId, 2.0);
                    if (DebugConfig.debug) {
                        logMessage = "adUnitId :" + adUnitId + " " + "loadFailThreeTimeConsecutively floorFactor change :" + floorFactor;
                    }
                } else {
                    if (DebugConfig.debug) {
                        logMessage = "adUnitId :" + adUnitId + " " + "floorFactor:" + floorFactor;
                    }
                }
                AdPriceCorridor.setInterLastEcpmPriceCorridors(lastEcpm, adUnitId, floorFactor, getFloorCallback());
            } else {
                AdPriceCorridor.setInterDictPriceCorridors(adUnitId, getFloorCallback());
            }
        } else if (AdScene.isFactorLoadGroup()) {
            AdPriceCorridor.setInterPriceByEcpmDict(adUnitId, 1.0, getFloorCallback());
        } else if (AdScene.isRegionRatioGroup()) {
            setPriceCorridorByLastShow(PriceRatioUtils.getRatioOr(adUnitId, 0.9), MediaSourceFloorConfig.getAdUnitFloorPrice(adUnitId, -1.0), 1.2);
        } else if (AdScene.isFloorLoaderGroup()) {
            FloorPriceDict3.applyFloorPriceAllTypes(getLogName(), adUnitId, 1.5);
        } else if (AdScene.isServerFloorGroup()) {
            setFloorAndLoadK1();
        } else if (AdScene.isPriceIndexGroup()) {
            applyEcpmFactorFloorIfSet(1.0);
        } else if (AdScene.isCoefficientTableGroup()) {
            applyCoefficientFloor(1.0);
        } else if (AdScene.isSceneUnitGroup()) {
            setupDynamicUnitId();
        } else if (AdScene.isMemoryFloorGroup()) {
            setFloorByMemory();
        } else if (AdScene.isLocalCorridorGroup()) {
            setPriceCorridorBy72022(0.6, 3, 0.5);
        } else if (AdScene.isGeneralCorridorGroup()) {
            setPriceCorridorBy72122(0.6, 3, 0.5);
        } else if (AdScene.isPercentCorridorGroup() || AdScene.isPercentCorridorExtraGroup()) {
            applyFloorFactor(0.6);
        } else if (AdScene.isIndexCorridorGroup()) {
            applyFailFactorEcpmFloor(0.6, 3);
        } else if (AdScene.isLastEcpmCorridorGroup()) {
            setPriceCorridorByLastEcpm(1.0);
        } else if (AdScene.isRetryOrLastLowGroup()) {
            setFloorByRetryOrLast(0.6, 1.0);
        } else if (AdScene.isRetryOrLastHighGroup()) {
            setFloorByRetryOrLast(0.8, 1.0);
        } else if (AdScene.isCoefficientGroup()) {
            setPriceCorridorByCoefficient(0.6);
        } else if (AdScene.isHasShowGroup()) {
            setFloorByHasShow(1.0);
        } else if (AdScene.isShowFactorGroup()) {
            setFloorByEcpmFactor(1.2, 0.8);
        } else if (AdScene.isPlainCorridorGroup()) {
            setPriceCorridorByDefault(1.0);
        } else if (AdScene.isHistoryCorridorGroup() || AdScene.isHistoryCorridorExtraGroup()) {
            applyEcpmFactorFloor(1.0);
        } else if (AdScene.isCorridorFloorLevelGroup()) {
            this.setCorridorFloor(1);
        } else if (AdScene.isCorridorLevelGroup()) {
            setPriceCorridorByIndex(1);
        } else if (AdScene.isStepCorridorGroup() || AdScene.isStepCorridorExtraGroup()) {
            applyEcpmFloorCorridor(0.5);
        } else if (AdScene.isClearFloorGroup()) {
            this.resetFloorPrice();
        } else if (AdScene.isShowFloorGroup()) {
            setPriceCorridorFromLastShow(0.5);
        } else if (AdScene.isCoefficientMidGroup()) {
            setPriceCorridorByCoefficient(0.7);
        } else if (AdScene.isCoefficientFullGroup()) {
            setPriceCorridorByCoefficient(1.0);
        } else if (AdScene.isFunctionCorridorGroup()) {
            setPriceCorridorByFunction();
        } else if (AdScene.isShowFloorLowGroup()) {
            setPriceCorridorFromLastShow(0.4);
        } else if (AdScene.isCoefficientLowGroup()) {
            setPriceCorridorByCoefficient(0.6);
        } else if (AdScene.isRatioLevelGroup()) {
            setPriceCorridorByRatio(0.6);
        } else if (AdScene.isRetryStateGroup()) {
            setPriceCorridorByRetryState(0.42);
        } else if (AdScene.isRetryStateHighGroup()) {
            setPriceCorridorByRetryState(0.6);
        } else if (AdScene.isGroupCorridorGroup() || AdScene.isGroupCorridorExtraGroup()) {
            applyFailFactorFloor();
        } else if (AdScene.isShowCountCorridorOn() || AdCorridorConfig.isShowCountCorridorGroup(abTestGroup) || AdCorridorConfig.isShowCountFloorGroup(abTestGroup)) {
            String currLoadShowCount = String.valueOf(AdConfigStore.getInstance().getMaxShowCount());
            if (AdConfigStore.isInterCorridorSet(currLoadShowCount)) {
                double lastFloor = AdConfigStore.getInterLastEcpm(currLoadShowCount);
                if (lastFloor > 0.0) {
                    double fixedRatio;
                    if (AdConfigStore.getInstance().getInterShowCount() == 1L && AdConfigStore.getInstance().isBannerEnabled() && isFirstShowLoad) {
                        fixedRatio = RetryFloorUtils.getRatio(adUnitId, 0.8);
                    } else {
                        fixedRatio = FloorRatioUtils.getRatio(adUnitId, 0.6);
                    }
                    if (DebugConfig.debug) {
                        logMessage = "设置地板价系数: " + fixedRatio + ", " + "lastEcpm: " + lastFloor + ", unitId: " + adUnitId + ", abtest: " + abTestGroup;
                    }
                    double maxFloor = lastFloor * fixedRatio;
                    if (maxFloor == 0.0) {
                        resetFloorPrice();
                    } else {
                        setPriceCorridors(0.0, maxFloor);
                    }
                }
            }
            isFirstShowLoad = false;
        } else if (AdCorridorConfig.isInterKeyCorridorGroup(abTestGroup) || AdCorridorConfig.isInterKeyFloorGroup(abTestGroup)) {
            if (AdConfigStore.isInterCorridorSet(String.valueOf(AdConfigStore.getInstance().getMaxShowCount()))) {
                double lastFloor = AdConfigStore.getInterLastEcpm(String.valueOf(AdConfigStore.getInstance().getMaxShowCount()));
                if (lastFloor > 0.0) {
                    double fixedRatio = PriceRatioUtils.getRatio(adUnitId, 0.5);
                    if (DebugConfig.debug) {
                        logMessage = "设置地板价系数: " + fixedRatio + ", " + "unitId: " + adUnitId + ", abtest: " + abTestGroup;
                    }
                    setPriceCorridors(0.0, lastFloor * fixedRatio);
                }
            }
        } else if (AdCorridorConfig.isInterKeyRatioGroup(abTestGroup)) {
            double lastFloor = AdConfigStore.getInterLastEcpm(String.valueOf(AdConfigStore.getInstance().getMaxShowCount()));
            if (lastFloor > 0.0) {
                double fixedRatio = PriceRatioUtils.getRatio(adUnitId, 0.6);
                if (DebugConfig.debug) {
                    logMessage = "设置地板价系数: " + fixedRatio + ", " + "unitId: " + adUnitId + ", abtest: " + abTestGroup;
                }
                setPriceCorridors(0.0, lastFloor * fixedRatio);
            }
        } else if (isEachAbTest() && adStrategy.isShowCountCorridor()) {
            setCorridorForAbTest(AdConfigStore.getInstance().getRewardStatus());
        } else if (AdCorridorConfig.isLastEcpmGroup(abTestGroup)) {
            setCorridorFromLastEcpm();
        } else if (AdCorridorConfig.isLastEcpmRegionGroup(abTestGroup)) {
            setCorridorFromLastEcpm();
        } else if (AdCorridorConfig.isLastEcpmPoolGroup(abTestGroup)) {
            setCorridorFromLastEcpm();
        } else if (AdCorridorConfig.isFullRatioGroup(abTestGroup)) {
            // These branches look up the last eCPM by group name instead of show count, and they
            // differ only in the default ratio.
            double lastFloor = AdConfigStore.getInterLastEcpm(abTestGroup);
            if (lastFloor > 0.0) {
                double fixedRatio = PriceRatioUtils.getRatio(adUnitId, 1.0);
                if (DebugConfig.debug) {
                    logMessage = "设置地板价系数: " + fixedRatio + ", " + "unitId: " + adUnitId + ", abtest: " + abTestGroup;
                }
                setPriceCorridors(0.0, lastFloor * fixedRatio);
            }
        } else if (AdCorridorConfig.isHighRatioGroup(abTestGroup)) {
            double lastFloor = AdConfigStore.getInterLastEcpm(abTestGroup);
            if (lastFloor > 0.0) {
                double fixedRatio = PriceRatioUtils.getRatio(adUnitId, 1.5);
                if (DebugConfig.debug) {
                    logMessage = "设置地板价系数: " + fixedRatio + ", " + "unitId: " + adUnitId + ", abtest: " + abTestGroup;
                }
                setPriceCorridors(0.0, lastFloor * fixedRatio);
            }
        } else if (AdCorridorConfig.isHighRatioRegionGroup(abTestGroup)) {
            double lastFloor = AdConfigStore.getInterLastEcpm(abTestGroup);
            if (lastFloor > 0.0) {
                double fixedRatio = PriceRatioUtils.getRatio(adUnitId, 1.5);
                if (DebugConfig.debug) {
                    logMessage = "设置地板价系数: " + fixedRatio + ", " + "unitId: " + adUnitId + ", abtest: " + abTestGroup;
                }
                setPriceCorridors(0.0, lastFloor * fixedRatio);
            }
        } else if (isEachAbTest() && adStrategy.isLastEcpmCorridor() || AdCorridorConfig.isShowCountLowRatioOn() || AdFlags.isLastEcpmCorridorOn()) {
            double lastFloor = AdConfigStore.getInterLastEcpm("" + AdConfigStore.getInstance().getMaxShowCount());
            if (lastFloor > 0.0) {
                double fixedRatio = PriceRatioUtils.getRatio(adUnitId, 0.4);
                if (DebugConfig.debug) {
                    logMessage = "设置地板价系数: " + fixedRatio + ", " + "unitId: " + adUnitId + ", abtest: " + abTestGroup;
                }
                setPriceCorridors(0.0, lastFloor * fixedRatio);
            }
        } else if (AdCorridorConfig.isUseuCorridorGroup(abTestGroup)) {
            // Besides a last eCPM, this needs the persisted useu flag for the current show count.
            boolean isSetCorridor = AdConfigStore.getInstance().getBoolean("inter_useu_can_set_corridor" + AdConfigStore.getInstance().getMaxShowCount(), false);
            double lastFloor = AdConfigStore.getInterLastEcpm("" + AdConfigStore.getInstance().getMaxShowCount());
            if (isSetCorridor && lastFloor > 0.0) {
                double fixedRatio = PriceRatioUtils.getRatio(adUnitId, 0.4);
                if (DebugConfig.debug) {
                    logMessage = "设置地板价系数: " + fixedRatio + ", " + "unitId: " + adUnitId + ", abtest: " + abTestGroup;
                }
                setPriceCorridors(0.0, lastFloor * fixedRatio);
            }
        } else if (isEachAbTest() && adStrategy.isUseuCorridor() || AdCorridorConfig.isUseuCorridorOn()) {
            boolean isSetCorridor = AdConfigStore.getInstance().getBoolean("inter_useu_can_set_corridor" + AdConfigStore.getInstance().getMaxShowCount(), false);
            double lastFloor = AdConfigStore.getInterLastEcpm("" + AdConfigStore.getInstance().getMaxShowCount());
            if (isSetCorridor && lastFloor > 0.0) {
                double fixedRatio = PriceRatioUtils.getRatio(adUnitId, 0.4);
                if (DebugConfig.debug) {
                    logMessage = "设置地板价系数: " + fixedRatio + ", " + "unitId: " + adUnitId + ", abtest: " + abTestGroup;
                }
                setPriceCorridors(0.0, lastFloor * fixedRatio);
            }
        } else if (AdCorridorConfig.isLowRatioGroup(abTestGroup)) {
            double lastFloor = AdConfigStore.getInterLastEcpm(abTestGroup);
            if (lastFloor > 0.0) {
                double fixedRatio = PriceRatioUtils.getRatio(adUnitId, 0.3);
                if (DebugConfig.debug) {
                    logMessage = "设置地板价系数: " + fixedRatio + ", " + "unitId: " + adUnitId + ", abtest: " + abTestGroup;
                }
                setPriceCorridors(0.0, lastFloor * fixedRatio);
            }
        } else if (AdCorridorConfig.isShownSinceGroup(abTestGroup)) {
            if (AdConfigStore.isInterShownSince(abTestGroup)) {
                double lastFloor = AdConfigStore.getInterLastEcpm(abTestGroup);
                if (lastFloor > 0.0) {
                    double fixedRatio = PriceRatioUtils.getRatio(adUnitId, 0.6);
                    if (DebugConfig.debug) {
                        logMessage = "设置地板价系数: " + fixedRatio + ", " + "unitId: " + adUnitId + ", abtest: " + abTestGroup;
                    }
                    setPriceCorridors(0.0, lastFloor * fixedRatio);
                }
            }
        } else if (AdCorridorConfig.isServerCorridorGroup(abTestGroup)) {
            // Server corridor: a positive floor from BusinessCorridorHelper is applied; otherwise
            // the floor is left as it was.
            double serverFloor = BusinessCorridorHelper.getCorridorFloorPriceByUnitId1(adUnitId);
            logMessage = "interstitialAd OneOrn setPriceCorridorsByServerCorridorMap floorPrice:" + serverFloor;
            if (serverFloor > 0.0) {
                setPriceCorridors(0.0, serverFloor);
            }
        } else if (!SessionCorridorHelper.isSetSessionCorridor(abTestGroup)
                && !AdFlags.isCutFloorByFormat(abTestGroup)
                && !AdFlags.isCutFloorByContext(abTestGroup)) {
            // Retry-reset group: if destroyed was set by the immediate-retry path, the floor is
            // cleared and an attempt is counted. Without it, a load that did not time out restarts
            // the count.
            if (AdFlags.isRetryResetGroup(abTestGroup)) {
                logMessage = "OneOrnInterstitialAdMaxManager,iRetryAttempt:" + retryAttempt
                        + "  isLoadTimeout:" + isLoadTimeout
                        + " isSetCorridorFloorFailRepeat:" + destroyed;
                if (destroyed) {
                    this.resetFloorPrice();
                    destroyed = false;
                    retryAttempt++;
                } else if (!isLoadTimeout) {
                    retryAttempt = 0;
                }
            } else if (isEachAbTest() && adStrategy.isServerFloor() || AdFlags.isServerFloorOnceGroup(abTestGroup)) {
                // 服务端地板价只取一次
                if (!this.firstLoad) {
                    // Cached in the floorPrice field, which setPriceCorridors, resetFloorPrice and
                    // onAdLoadFailed also overwrite, so later loads reuse whatever that field last
                    // held.
                    this.firstLoad = true;
                    this.floorPrice = BusinessCorridorHelper.getCorridorFloorPriceByUnitId1(adUnitId);
                    logMessage = "获取服务地板价1 " + "floorPrice=" + floorPrice;
                }
                if (DebugConfig.debug) {
                    logMessage = "地板价floorPrice:" + floorPrice + "," + "adunit:" + adUnitId;
                }
                if (floorPrice > 0.0) {
                    setPriceCorridors(0.0, floorPrice);
                } else if (floorPrice == 0.0) {
                    this.resetFloorPrice();
                }
            } else if (isEachAbTest() && adStrategy.isServerFloorAlways() || AdFlags.isServerFloorAlwaysGroup(abTestGroup)) {
                if (!this.firstLoad) {
                    this.firstLoad = true;
                    this.floorPrice = BusinessCorridorHelper.getCorridorFloorPriceByUnitId1(adUnitId);
                    logMessage = "获取服务地板价1 " + "floorPrice=" + floorPrice;
                }
                if (DebugConfig.debug) {
                    logMessage = "地板价floorPrice:" + floorPrice + "," + "adunit:" + adUnitId;
                }
                // Called without a sign check; setPriceCorridors ignores a non-positive value.
                setPriceCorridors(0.0, floorPrice);
            }
        } else if (AdCorridorConfig.isResetFloorOn()) {
            resetFloorPrice();
        } else if (AdFlags.isCutFloorByContext(abTestGroup)) {
            // Cut-floor groups look up a floor by the cut load count, using Integer.MAX_VALUE as
            // the key when the count is not positive. The floor is stored for reporting and then
            // applied.
            int adCutLoadCount = CutRelatedReportHelper.interstitialCutLoadCount;
            String cutLogMessage = "interstitialCutLoadCount:" + adCutLoadCount + " abtest:" + abTestGroup;
            double cutFloor = BusinessEcpmMapHelperBy5732.getEcpmByCutLoadCount(ExtraBusinessHelperBy5732.getIsExtraMapType(), adCutLoadCount > 0 ? adCutLoadCount : Integer.MAX_VALUE);
            CutRelatedReportHelper.setInterstitialCutFloor(cutFloor);
            setPriceCorridors(0.0, cutFloor);
        } else if (AdFlags.isCutFloorByFormat(abTestGroup)) {
            int adCutLoadCount = CutRelatedReportHelper.interstitialCutLoadCount;
            String cutLogMessage = "interstitialCutLoadCount:" + adCutLoadCount + " abtest:" + abTestGroup;
            double cutFloor = BusinessEcpmMapHelper.getEcpmByCutLoadCount(WAdConfig.AdType.interstitialAd, abTestGroup, adCutLoadCount > 0 ? adCutLoadCount : Integer.MAX_VALUE);
            CutRelatedReportHelper.setInterstitialCutFloor(cutFloor);
            setPriceCorridors(0.0, cutFloor);
        } else {
            // Fallback: a cached session corridor is applied only for the same unit, with its high
            // price as ceiling and its low price as floor.
            Corridor cache = SessionCorridorHelper.getInterstitialCorridor();
            if (cache != null && adUnitId.equals(cache.getUnitId())) {
                setPriceCorridors(cache.getHighPrice(), cache.getLowPrice());
            }
        }

        // Listeners are attached on every load, because the object may have just been rebuilt.
        MaxInterstitialAd ad = interstitialAd;
        if (ad != null) {
            ad.setListener(this);
            interstitialAd.setRevenueListener(this);
            interstitialAd.setAdReviewListener(this);
        }

        // From here the request counts as in flight: isLoading is set and the start times are
        // stamped before reporting.
        isLoading = Boolean.TRUE;
        this.lastRequestTime = System.currentTimeMillis();
        lastShowTime = System.currentTimeMillis();
        this.lastCheckTime = System.currentTimeMillis();
        reportCacheAndLoadStart();
        if (AdFlags.reportStatusEnabled) {
            reportAdStatus();
        }

        // A retry still queued from an earlier failure is removed so it cannot start a second
        // request.
        Runnable runnable = this.retryRunnable;
        if (runnable != null) {
            handler.removeCallbacks(runnable);
            this.retryRunnable = null;
        }

        startRequestTimeout();
        // Zeroing lastLoadTime ends any no-fill cool-down once a request actually goes ahead.
        lastLoadTime = 0L;
        // The block check below runs after isLoading, the start stamps and the timeout are set, so
        // a blocked unit returns with isLoading true until the timeout, if enabled, clears it.
        logMessage = "oneorn adunitid:" + getAdUnitId();
        //尝试拦截load
        if (AdFeatureFlags.isBlocked(getAdUnitId())) {
            logMessage = "插屏load被拦截，原因:" + getAdUnitId();
            reportUnitIdError();
            return;
        }

        // 加载广告
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(activity)
                    .setStep("s_funnel_sdk_inter_one_load_max_4")
                    .put("adunitid", adUnitId)
                    .send();
        }
        if (interstitialAd != null) {
            if (FunnelTracker.isEnabled()) {
                FunnelTracker.with(activity)
                        .setStep("s_funnel_sdk_inter_one_load_max_loadad")
                        .put("adunitid", adUnitId)
                        .send();
            }
            loadStartTime = SystemClock.elapsedRealtime();
            try {

                // 控制禁用自动重试逻辑
                if (UnitIdChecker.isAutoRetryControlOn()) {
                    // 检查是否在禁用自动重试列表中
                    if (UnitIdChecker.isAutoRetryDisabled(adUnitId)) {
                        interstitialAd.setExtraParameter("disable_auto_retries", "true");
                        if (DebugConfig.debug)
                            logMessage = "OneOrnInterstitialAdMaxManager-load()   插屏 extra-设置单广告位disableAutoRetry ,adunit:" + adUnitId;
                    }
                } else if (isEachAbTest() && adStrategy.isAutoRetryDisabled()) {
                    // Strategy-driven alternative, used when the per-unit auto-retry control is
                    // off.
                    interstitialAd.setExtraParameter("disable_auto_retries", "true");
                    logMessage = "设置单广告位disableAutoRetry ,adunit:" + adUnitId;
                }

                // Any exception from loadAd is swallowed without informing the load listener.
                interstitialAd.loadAd();
            } catch (Exception e) {
            }
        }
    }
    public static volatile boolean globalFlag;
    public static boolean globalOption;
    private volatile boolean requestFlag;
    /**
     * Floor recorded by the violet group when its first retry is scheduled.
     */
    private volatile double retryFloor;
    private AdSlotState slotState;
    private boolean secondaryFlag;
    private Runnable timeoutRunnable = null;
    long requestTime = 0L;
    private boolean isFirstLoad = true;
    private volatile boolean showPending = false;
    int requestCount = 0;
    int fillCount = 0;
    int impressionCount = 0;
    public int priority = 9999;
    String extraInfo = "";
    public double revenueValue = 0.0;

    public void setPriceCorridors(double ceiling, double floor) {
        // Needs the ad object, so it does nothing before createInterstitialAd has built one. Only
        // positive values are written, as strings under two extra parameter keys. A positive floor
        // also becomes lastCorridorFloor, the base for the next retry. Passing 0 therefore clears
        // nothing; resetFloorPrice does that.
        if (interstitialAd != null) {
            if (ceiling > 0) {
                if (DebugConfig.enabled) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("unit3-OneOrnInterstitialAdMaxManager-setPriceCorridors   设置oneOrn inter 天花板:");
                    stringBuilder.append(ceiling);
                    stringBuilder.append("abtest:");
                    stringBuilder.append(abTestGroup);
                    stringBuilder.append(",adUnitId:");
                    stringBuilder.append(adUnitId);
                }
                interstitialAd.setExtraParameter("mCv4b", String.valueOf(ceiling));
                this.ceilingPrice = ceiling;
            }

            if (floor > 0) {
                if (DebugConfig.enabled) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("unit3-OneOrnInterstitialAdMaxManager-setPriceCorridors   设置oneOrn inter 地板价:");
                    stringBuilder.append(floor);
                    stringBuilder.append("abtest:");
                    stringBuilder.append(abTestGroup);
                    stringBuilder.append(",adUnitId:");
                    stringBuilder.append(adUnitId);
                }
                interstitialAd.setExtraParameter("jC7Fp", String.valueOf(floor));
                this.floorPrice = floor;
                this.lastCorridorFloor = floor;
            }
        }
    }

    //清理之前设置的地板价
    public void resetFloorPrice() {
        // Writes "0" under the floor key and zeroes both floor fields, so retry strategies that
        // need a positive previous floor set none. The ceiling key and ceilingPrice are left as
        // they were.
        if (interstitialAd != null) {
            interstitialAd.setExtraParameter("jC7Fp", String.valueOf(0));
            this.floorPrice = 0;
            this.lastCorridorFloor = 0;
        }
    }

    public void reloadAd() {
        // Drops the ad object so that loadNew rebuilds it with the current unit, reusing the
        // stored listeners.
        if (adData != null && activity != null) {
            interstitialAd = null;
            if (adData != null && activity != null) {
                loadNew(activity, adData, adRecord, adConfigListener);
            }
        }
    }

    public void destroyAd() {
        // Destroys the SDK object but keeps the reference, so the next loadNew reuses that object
        // unless reloadAd sets it to null or needRecreate is set.
        MaxInterstitialAd currentAd = this.interstitialAd;
        if (currentAd != null) {
            currentAd.destroy();
        }
    }

    @Override
    public void onAdClicked(final MaxAd ad) {
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(this.activity).event("s_funnel_sdk_inter_show_one_click").putString("adunitid", this.adUnitId).send();
        }
        AdSdkSettings info = buildAdInfo(ad);
        if (null != callback) callback.onAdClicked(info);
        ApplovinStatsReportHelper.reportInterOneClick(ad, sceneId);
        trackAdClick(ad);
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        // Time from showAd to the failure; both the report and the retry-show gate take it.
        long fShowTime = SystemClock.elapsedRealtime() - showStartTime;
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(this.activity).event("s_funnel_sdk_inter_show_one_display_fail").putString("adunitid", this.adUnitId).send();
        }
        ApplovinStatsReportHelper.reportInterOneShowFail(ad, error.getMessage(), sceneId, fShowTime);
        // Some groups turn the banner flag off after a show attempt, whether it failed here or
        // succeeded in onAdDisplayed.
        if (AbGroups.isAmberGroup() || AbGroups.isAzureGroup() || AbGroupMatcher.isDisplayCropGroup(abTestGroup) || AbGroupMatcher.isDisplayTrimGroup(abTestGroup)) {
            AdConfigStore.getInstance().setBannerEnabled(false);
        }
        AdSdkSettings info = buildAdInfo(ad);
        // When a retry show is started, the callback's onAdShowFailed is not called.
        if (Business5309Helper.canShowOtherInterReadyAd(abTestGroup, error.getMessage(), fShowTime)) {
            // When the gate approves the failure, another ready interstitial is shown under an
            // event name built from the scene.
            String retryEvent = sceneId + "_s_impression_error";
            AdShowGate.showInterstitial(retryEvent, activity, callback, error.getMessage(), fShowTime, info.interstitialId);
        } else if (null != callback) callback.onAdShowFailed(info);
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(this.activity).event("s_funnel_sdk_inter_show_one_display").putString("adunitid", this.adUnitId).send();
        }
        AdLogUtils.showAdInfoLog(ad, MaxInterstitialManager.class.getSimpleName());

        if (AbGroups.isAmberGroup() || AbGroups.isAzureGroup() || AbGroupMatcher.isDisplayCropGroup(abTestGroup) || AbGroupMatcher.isDisplayTrimGroup(abTestGroup)) {
            AdConfigStore.getInstance().setBannerEnabled(false);
        }
        AdSdkSettings info = buildAdInfo(ad);
        if (null != callback) callback.onAdShown(info, ad.getAdUnitId());

        ApplovinStatsReportHelper.reportInterOneShowSuccess(ad, sceneId);
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(this.activity).event("s_funnel_sdk_inter_show_one_onhidden").putString("adunitid", this.adUnitId).send();
        }
        AdLogUtils.closeAdInfoLog(ad, MaxInterstitialManager.class.getSimpleName());

        /**
         * 插屏广告关闭时回调
         */
        AdSdkSettings info = buildAdInfo(ad);
        if (null != callback) callback.onAdClosed(info);

        // Closing sends ad_show_end. Strategies, units or groups marked for auto reload then start
        // a new load with the stored listeners.
        trackShowEnd();
        // 某些策略下缓存用完自动重新加载
        if (this.adData != null && this.activity != null
                && (isEachAbTest() && adStrategy.reloadOnHidden() || AdFlags.isAutoReloadUnit(getAdUnitId())
                || AdFlags.isAutoReloadGroup(this.abTestGroup) || AdFlags.isHiddenReloadGroup(this.abTestGroup))) {
            loadNew(this.activity, this.adData, adRecord, adConfigListener);
            new StringBuilder().append("自动补位：").append(ad.getAdUnitId());
        }
    }

    /**
     * The adUnitId parameter shadows the field, so every use of adUnitId in this method is the
     * unit the SDK reports, not the instance's id.
     */
    @Override
    public void onAdLoadFailed(final String adUnitId, MaxError error) {
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(this.activity).event("s_funnel_sdk_inter_show_one_onadloaded_fail").putString("adunitid", adUnitId).putLong("s_funnel_tsi", SystemClock.elapsedRealtime() - loadStartTime).send();
        }
        new StringBuilder().append("error =").append(error.getMessage()).append(", code =").append(error.getCode());
        new StringBuilder().append("isLoadByRetryAttempt =").append(this.isLoadByRetry).append(", continueFailNum =").append(this.continueFailNum);
        // Beige, Bronze and Cedar count a failure twice: in the counter that matches the floor
        // source this load used, and in continueFailNum.
        if (AbGroups.isBeigeGroup() || AbGroups.isBronzeGroup() || AbGroups.isCedarGroup()) {
            if (this.hasLastEcpm) {
                continueFailNumLastEcpm++;
            } else {
                continueFailNumDict++;
            }
            continueFailNum++;
            if (DebugConfig.enabled) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("onAdLoadFailed");
                stringBuilder.append(" useLastEcpmCorridorWhenLoad: ");
                stringBuilder.append(this.hasLastEcpm);
                stringBuilder.append(",continueFailNumLastEcpm: ");
                stringBuilder.append(continueFailNumLastEcpm);
                stringBuilder.append(",continueFailNumDict: ");
                stringBuilder.append(continueFailNumDict);
            }
        } else if (AbGroups.isCharcoalGroup() || AbGroups.isCobaltGroup()) {
            if (this.hasLastEcpm) {
                continueFailNum++;
            }
            if (DebugConfig.enabled) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("onAdLoadFailed");
                stringBuilder.append(" useLastEcpmCorridorWhenLoad: ");
                stringBuilder.append(this.hasLastEcpm);
                stringBuilder.append(",continueFailNum: ");
                stringBuilder.append(continueFailNum);
            }
        } else if ((!(AbGroups.isCopperGroup() || AbGroups.isCoralGroup() || AbGroups.isCrimsonGroup() || AbGroups.isCyanGroup() || AbGroups.isEbonyGroup() || AbGroups.isEmeraldGroup()) || !this.isLoadByRetry)) {
            continueFailNum++;
        } else {
            this.isLoadByRetry = false;
        }
        // The limit defaults to 3 when AdScopeUtil has no threshold for the unit. Reaching it sets
        // the flag, and nothing in this method clears it.
        if (AbGroups.isFailLimitGroup()) {
            int maxWarnNum = AdScopeUtil.getThresholdCount(adUnitId, 3);
            if (continueFailNum >= maxWarnNum) {
                consecutiveFailLimitReached = true;
            }
        }
        // The request is over: the loading flag and the start time are cleared before any listener
        // is told.
        this.isLoading = false;
        lastRequestTime = 0;
        // Consecutive no-fill: a 204 extends the run and any other code ends it.
        if (error.getCode() == 204) {
            code204Count++;
        } else {
            code204Count = 0;
        }
        // Refresh and fallback groups replace the floorPrice field with the server value for later
        // reporting and reuse; the ad's extra parameter is not changed here.
        if (isEachAbTest() && adStrategy.refreshFloorOnFail() || AdFlags.isFloorRefreshGroup(abTestGroup)) {
            floorPrice = BusinessCorridorHelper.getCorridorFloorPriceByUnitId2(adUnitId);
        } else if (isEachAbTest() && adStrategy.fallbackFloorOnFail() || AdFlags.isFloorFallbackGroup(abTestGroup)) {
            floorPrice = BusinessCorridorHelper.getCorridorFloorPriceByUnitId2(adUnitId);
        }
        cancelRequestTimeout();

        if (this.adRecord != null) {
            this.adRecord.onError(adUnitId, error.getMessage());

        }
        if (error.getMessage().contains("ms.applovin.com")) {
            adSourceFlags++;
        } else {
            adSourceFlags = 0;
        }
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("s_ad_load_fail_num_test", String.valueOf(adSourceFlags));
            jsonObject.put("s_ad_unit", adUnitId);
            errorMessage = error.getMessage();
            adCount = error.getCode();
            reportLoadFailure(jsonObject, errorMessage);
            trackLoadFailed(error);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Give-up rule outside the exempt and reload groups: at 3 consecutive 204s, or 5 in
        // decision groups, retries stop, the count restarts and lastLoadTime is stamped, which
        // starts loadNew's cool-down.
        if (!ReloadGroups.isWheatGroup() && !ReloadGroups.isWineGroup() && !ReloadGroups.isZincGroup() && !(isEachAbTest() && adStrategy.getRetryMode() == 3) && !AdFlags.isNoFillUnlimitedGroup(abTestGroup)
                && !AdFlags.isNoFillIgnoredGroup(abTestGroup) && !AdFlags.isNoFillExemptGroup(abTestGroup)) {
            if (isEachAbTest() && adStrategy.getRetryMode() == 1 || AdFlags.isDecisionGroup(abTestGroup) || AdFlags.isDecisionExtendedGroup(abTestGroup)) {
                int s_decision_max_warn_num = 5;
                if (code204Count >= s_decision_max_warn_num) {
                    retryAttempt = 0;
                    lastLoadTime = System.currentTimeMillis();
                    return;
                }
            } else {
                if (code204Count >= 3) {
                    retryAttempt = 0;
                    lastLoadTime = System.currentTimeMillis();
                    return;
                }

            }
        }

        // A retry is scheduled only while the app is in the foreground. Otherwise any pending retry is
        // removed and nothing new is posted, so a failure in that state ends the chain.
        if (!com.zaldetec.juggle.common.utils.VSPUtils.getInstance().isForeground) {
            if (null != this.retryRunnable) {
                this.handler.removeCallbacks(retryRunnable);
                this.retryRunnable = null;
            }
        } else {
            // Retries need a strategy, the skip-AB setting or a retry-listed unit. Groups that
            // reload through scheduleReload return before the caps below.
            if (isEachAbTest() && adStrategy.retryOnFail() ||
                    AdConfigStore.getInstance().isSkipAb() || AdFlags.isRetryUnit(adUnitId)) {
                if (ReloadGroups.isWheatGroup() || ReloadGroups.isWineGroup() || ReloadGroups.isZincGroup()) {
                    scheduleReload();
                    return;
                }

                // Caps are checked before incrementing, so a cap of n allows n retries. With the
                // default cap of 3, failures at counts 0, 1 and 2 schedule retries and the fourth
                // failure stops.
                if (AbGroups.Extra.isTopazGroup() || AbGroups.isGarnetGroup() || AbGroups.isGoldGroup() || AbGroups.isHazelGroup()) {
                    if (this.retryAttempt >= 2) {
                        return;
                    }
                } else if (AbGroups.isIndigoGroup() || AbGroups.isCopperGroup() || AbGroups.isCoralGroup() || AbGroups.isIvoryGroup() || AbGroups.isCrimsonGroup() ||
                        AbGroups.isJadeGroup() || AbGroups.isKhakiGroup() || AbGroups.isLavenderGroup() || AbGroups.isLemonGroup() || AbGroups.isLilacGroup() || AbGroups.isLimeGroup() || AbGroups.isMagentaGroup() || AbGroups.isMaroonGroup()
                        || AbGroups.isMauveGroup() || AbGroups.isMintGroup() || AbGroups.isNavyGroup() || AbGroups.isCyanGroup() || AbGroups.Extra.isUmberGroup() || AbGroups.isOchreGroup() || AbGroups.isEbonyGroup() || AbGroups.isOliveGroup() || AbGroups.isOnyxGroup() || AbGroups.isEmeraldGroup()
                        || AbGroups.isOrchidGroup() || AbGroups.isPeachGroup() || AbGroups.isPearlGroup() || AbGroups.isPlumGroup()) {
                    if (this.retryAttempt >= 5) {
                        return;
                    }
                } else if (AbGroups.isRubyGroup()) {
                    if (this.retryAttempt >= 1) {
                        return;
                    }
                } else {
                    if (this.retryAttempt >= 3) {
                        return;
                    }
                }

                this.retryAttempt++;
                // failCount grows for these groups only while the failed load was priced from a
                // last eCPM.
                if ((AbGroups.isJadeGroup() || AbGroups.isMauveGroup() || AbGroups.isMintGroup() || AbGroups.isOchreGroup() || AbGroups.isGarnetGroup() || AbGroups.isGoldGroup()) && this.hasLastEcpm) {
                    this.failCount++;
                    if (DebugConfig.enabled) {
                        new StringBuilder().append("adUnitId: ").append(adUnitId).append(", onAdLoadFailed retry ").append(" userLastEcpmRetryAttempt++:").append(this.failCount);
                    }
                }

                // Backoff is 2^min(7, attempt) seconds: 2, 4, 8 and so on. With the caps above,
                // the longest is 32 s at attempt 5. Olive, indigo and navy use a flat 2 s, and
                // jade, rust and saffron a flat 3 s.
                long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(7, retryAttempt)));

                if (AbGroups.isOliveGroup()) {
                    delayMillis = TimeUnit.SECONDS.toMillis(2);
                    if (this.retryAttempt == 1) {
                        // Olive captures the last eCPM on its first retry as the base that
                        // setPriceCorridorByFloor scales.
                        cachedPrice = AdConfigStore.getInterLastEcpm(String.valueOf(AdConfigStore.getInstance().getMaxShowCount()));
                    }
                } else if (AbGroups.isJadeGroup() || AbGroups.isRustGroup() || AbGroups.isSaffronGroup()) {
                    delayMillis = TimeUnit.SECONDS.toMillis(3);
                } else if (AbGroups.isIndigoGroup() || AbGroups.isNavyGroup()) {
                    delayMillis = TimeUnit.SECONDS.toMillis(2);
                }
                if (AbGroups.Extra.isVioletGroup() && retryAttempt == 1) {
                    // Violet records the floor in force when its first retry is scheduled.
                    retryFloor = lastCorridorFloor;
                    if (DebugConfig.enabled) {
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append("OneOrnInterstitialAdMaxManager-onAdLoadFailed()   将要执行第一次重试任务，记录地板价：");
                        stringBuilder.append(retryFloor);
                        stringBuilder.append(",adUnit:");
                        stringBuilder.append(adUnitId);
                    }
                }
                retryRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // The runnable clears retryRunnable first, so loadNew finds no queued
                        // retry when it checks.
                        handler.removeCallbacks(retryRunnable);
                        retryRunnable = null;

                        if (AdFlags.isFloorResetOnRetryGroup(abTestGroup)) {
                            resetFloorPrice();
                        }
                        if (AbGroups.isIndigoGroup() || AbGroups.isCopperGroup() || AbGroups.isCoralGroup() || AbGroups.isIvoryGroup() || AbGroups.isCrimsonGroup() ||
                                AbGroups.isJadeGroup() || AbGroups.isSalmonGroup() || AbGroups.isLimeGroup() || AbGroups.isMagentaGroup() || AbGroups.isMaroonGroup() || AbGroups.isMauveGroup() || AbGroups.isMintGroup()
                                || AbGroups.Extra.isTopazGroup() || AbGroups.isCyanGroup() || AbGroups.Extra.isUmberGroup() || AbGroups.isRustGroup() || AbGroups.isSaffronGroup()
                                || AbGroups.isOchreGroup() || AbGroups.isGarnetGroup() || AbGroups.isSandGroup() || AbGroups.Extra.isVioletGroup() || AbGroups.isEbonyGroup()
                                || AbGroups.isGoldGroup() || AbGroups.isOliveGroup() || AbGroups.isScarletGroup() || AbGroups.isSepiaGroup() || AbGroups.isHazelGroup()
                                || AbGroups.isEmeraldGroup() || AbGroups.isPeachGroup() || AbGroups.isSilverGroup() || AbGroups.isSlateGroup() || AbGroups.isTanGroup() || AbGroups.isTealGroup()
                                || (AbGroups.isPearlGroup() && retryAttempt >= 3)) {
                            // These groups mark the coming load with isAdLoading for loadNew's
                            // retry bookkeeping.
                            isAdLoading = true;
                        }
                        // Set for every group, so the floor strategy of the reload treats it as a
                        // retry.
                        isLoadByRetry = true;

                        if (!(AbGroups.isNavyGroup() || AbGroups.isOliveGroup())) {
                            if (DebugConfig.enabled) {
                                if (AbGroups.isJadeGroup() || AbGroups.isRustGroup() || AbGroups.isSaffronGroup()) {
                                    StringBuilder stringBuilder = new StringBuilder();
                                    stringBuilder.append("max ");
                                    stringBuilder.append("插屏");
                                    stringBuilder.append("正在重试第");
                                    stringBuilder.append(String.valueOf(retryAttempt));
                                    stringBuilder.append("次，较上次失败回调延迟时间为：");
                                    stringBuilder.append("3");
                                    stringBuilder.append("s");
                                } else {
                                    StringBuilder stringBuilder = new StringBuilder();
                                    stringBuilder.append("max ");
                                    stringBuilder.append("插屏");
                                    stringBuilder.append("正在重试第");
                                    stringBuilder.append(String.valueOf(retryAttempt));
                                    stringBuilder.append("次，较上次失败回调延迟时间为：");
                                    stringBuilder.append(String.valueOf((int) Math.pow(2, Math.min(7, retryAttempt))));

                                    stringBuilder.append("s");
                                }
                            }

                        } else {
                            StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder.append("max ");
                            stringBuilder.append("插屏");
                            stringBuilder.append("正在重试第");
                            stringBuilder.append(String.valueOf(retryAttempt));
                            stringBuilder.append("次，较上次失败回调延迟时间为：");
                            stringBuilder.append("2");
                            stringBuilder.append("s");
                        }
                        // Reloads through loadNew with the stored activity, settings and
                        // listeners.
                        retryShowAd();
                    }
                };
                handler.postDelayed(retryRunnable, delayMillis);
            } else if (AdFlags.isImmediateRetryGroup(abTestGroup) && this.retryAttempt == 0) {
                // Immediate-retry groups reload at once, on the first failure only, with destroyed
                // set for loadNew's retry-reset branch.
                destroyed = true;
                retryShowAd();
            } else if (StringUtils.isEqual("bx6604lowecpm", this.abTestGroup)) {
                // bx6604lowecpm alternates like retryOnce: one immediate reload after a first
                // failure, then the count resets and the next failure stops.
                if (this.retryAttempt == 0) {
                    this.retryAttempt++;
                    retryShowAd();
                } else {
                    this.retryAttempt = 0;
                }
            } else if (StringUtils.isEqual("bx6702", this.abTestGroup)) {
                // bx6702 retries once, and only for the unit that AdController.getSplitPart takes
                // from the bucket unit list.
                if (AdFeatureFlags.isBucketEnabled()) {
                    String adGroup = AdFeatureFlags.getBucketUnits();
                    if (StringUtils.isEqual(adUnitId, AdController.getSplitPart(adGroup, ",", 1))) {// 只有特殊的单位才重试一次
                        retryOnce();
                    } else {
                        if (DebugConfig.enabled) {
                            StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder.append("分桶adUnitId:");
                            stringBuilder.append(adUnitId);
                            stringBuilder.append("   不重试");
                        }
                    }
                }
            } else if (AdFlags.isRetryOnceGroup(abTestGroup) || AbGroups.isSageGroup()) {
                retryOnce();
            }
        }
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(this.activity).event("s_funnel_sdk_inter_show_one_onadloaded").putString("adunitid", this.adUnitId).putLong("s_funnel_tsi", SystemClock.elapsedRealtime() - loadStartTime).send();
        }
        logWaterfallInfo(ad);

        new StringBuilder().append("clear_load onAdLoaded: maxAd").append(ad.toString());

        AdLogUtils.loadedAdInfoLog(ad, MaxInterstitialManager.class.getSimpleName());


        // The Copper, Coral, Crimson, Cyan, Ebony and Emerald groups drop a leftover retry flag on
        // success.
        if (AbGroups.isCopperGroup() || AbGroups.isCoralGroup() || AbGroups.isCrimsonGroup() || AbGroups.isCyanGroup() || AbGroups.isEbonyGroup() || AbGroups.isEmeraldGroup()) {
            this.isLoadByRetry = false;
        }
        // Failure streaks, the retry count, the 204 run and the host counter all restart on
        // success.
        continueFailNum = 0;
        if (AbGroups.isBeigeGroup() || AbGroups.isBronzeGroup() || AbGroups.isCedarGroup()) {
            if (this.hasLastEcpm) {
                continueFailNumLastEcpm = 0;
            } else {
                continueFailNumDict = 0;
            }
            if (DebugConfig.enabled) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("onAdLoaded");
                stringBuilder.append(" useLastEcpmCorridorWhenLoad: ");
                stringBuilder.append(this.hasLastEcpm);
                stringBuilder.append(",continueFailNumLastEcpm: ");
                stringBuilder.append(continueFailNumLastEcpm);
                stringBuilder.append(",continueFailNumDict: ");
                stringBuilder.append(continueFailNumDict);
            }
        }
        this.isLoading = false;
        this.lastRequestTime = 0;
        this.retryAttempt = 0;
        if (AbGroups.isJadeGroup() || AbGroups.isMauveGroup() || AbGroups.isMintGroup() || AbGroups.isOchreGroup() || AbGroups.isGarnetGroup() || AbGroups.isGoldGroup()) {
            this.failCount = 0;
        }
        adSourceFlags = 0;
        errorMessage = "";
        adCount = 0;
        code204Count = 0;
        cancelRequestTimeout();
        AdSdkSettings adInfo = buildAdInfo(ad);


        if (adRecord != null) {
            // lastCheckTime becomes the load duration here: a start stamp 1000 ms earlier gives
            // 1000. Without adRecord it stays a timestamp.
            lastCheckTime = System.currentTimeMillis() - lastCheckTime;
            //adUnit2成功 数组增加
            if (AdFlags.getInstance().isUnitListGroup(abTestGroup)) {
                // Unit-list groups append the adunit2 marker to a shared list; showInterstitial
                // removes it after a show.
                AdFlags.unitList.add("adunit2");
            }
            new StringBuilder().append("bx0912list adunit2 load成功，当前list ：").append(AdFlags.unitList);

            adRecord.onLoaded(adInfo);

        }
        if (adConfigListener != null) {
            // The revenue callback's onAdClosed is invoked on load with the built info.
            adConfigListener.onAdClosed(adInfo);
        }
        try {
            ApplovinStatsReportHelper.reportInterOneLoadSuccess(ad);

            // When AdFlags.reportDisplayOnLoad is set, the display is reported at load time.
            if (AdFlags.reportDisplayOnLoad) {
                reportAdDisplayed(ad);
            }
            trackLoadSuccess(ad);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onAdRevenuePaid(final MaxAd ad) {
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(this.activity).event("s_funnel_sdk_inter_show_one_onrevenue").putString("adunitid", this.adUnitId).send();
        }

        AdLogUtils.revenueAdInfoLog(ad, MaxInterstitialManager.class.getSimpleName());
        // bx6702 records the log name once and the latest revenue as eCPM, revenue × 1000, so
        // 0.002 gives 2.0.
        if (StringUtils.isEqual("bx6702", this.abTestGroup)) {
            if (StringUtils.isEmpty(AdFlags.logName)) {
                AdFlags.logName = getLogName();
            }
            if (ad != null) {
                AdFlags.lastRevenueEcpm = (ad.getRevenue() * 1000);
            }
        }
        AdSdkSettings info = buildAdInfo(ad);
        if (adConfigListener != null) {
            // Keyword groups tag the info before it reaches onAdPaid.
            if (AdFlags.isDownKeywordsGroup(abTestGroup) || AdFlags.isKeywordsTagGroup(abTestGroup)) {
                info.tag = "downkeywords";
            }
            adConfigListener.onAdPaid(info);
        }
        // thinking上报广告收益，appsflyer上报广告收益
        try {
            // The country defaults to EN when there is no activity.
            String country = "EN";
            if(activity!=null){
                country =  AppLovinSdk.getInstance(activity).getConfiguration().getCountryCode();
            }

            // A revenue of -1.0 returns from the whole method, skipping the reports below and
            // reportRevenue.
            if (ad.getRevenue() == -1.0) {
                return;
            }

            try {
                // The waterfall name is stored per unit; any Throwable here is ignored so revenue
                // reporting continues.
                String corridor = AdController.getWaterfallNameFromAd(ad);
                AdConfigStore.getInstance().putCorridor(ad.getAdUnitId(), corridor);
            } catch (Throwable error) {
            }
            GlDataManager.thinking.adRevenue(
                    "appLovin_sdk_ad_revenue",
                    ad.getRevenue(),
                    country,
                    ad.getNetworkName(),
                    ad.getAdUnitId(),
                    ad.getFormat().getLabel(),
                    ad.getNetworkPlacement(),
                    ad.getCreativeId(),
                    CreativeIdHelper.getCreativeId(ad, adUnitTag),
                    sceneId
            );

            //上报广告收益
            Map<String, String> afEventValues = new HashMap<String, String>();
            afEventValues.put("country", country);
            // ecpm_payload is revenue × 1000 as a string.
            afEventValues.put("ecpm_payload", String.valueOf(ad.getRevenue() * 1000));
            afEventValues.put("ad_plan", "max");
            GlDataManager.appsflyer.adRevenue(afEventValues, ad.getNetworkName(), ad.getRevenue());
        } catch (Exception e) {
            // Report failures are sent as thinking_upload_error with code 4003.
            ApplovinStatsReportHelper.reportExtracted("thinking_upload_error", e.getMessage(), "4003");
        }

        // Runs after the catch, so accumulation still happens when the reports above threw, but
        // not after the -1.0 early return.
        reportRevenue(ad);
    }

    @Override
    public void onCreativeIdGenerated(@NonNull String creativeId, @NonNull MaxAd ad) {
        adUnitTag = creativeId;
    }

    /**
     * 重试一次的公共逻辑
     */
    public void retryOnce() {
        // Alternates: a first failure moves the count from 0 to 1 and reloads at once; the next
        // failure finds 1, resets it to 0 and stops. A success in between also resets the count
        // through onAdLoaded.
        if (this.retryAttempt == 0) {
            this.retryAttempt++;
            retryShowAd();
        } else {
            this.retryAttempt = 0;
        }
    }

    private volatile boolean isRequesting;

    private volatile boolean isShowing = false;
    long showTime = 0L;
    String lastMessage = "";


    // 重试策略
    public void scheduleReload() {
        try {

            // Attempt n waits 2^n seconds up to n = 5 (32 s), then 64 s; n = 3 gives 8 s. This
            // method checks no attempt cap.
            retryAttempt++;

            double delaySeconds = retryAttempt <= 5 ? Math.pow(2.0, retryAttempt) : 64.0;
            long delayMillis = TimeUnit.SECONDS.toMillis((long) delaySeconds);
            retryRunnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        handler.removeCallbacks(retryRunnable);
                        retryRunnable = null;
                        if (DebugConfig.isDebug) {
                            new StringBuilder().append("max 插屏 正在重试第").append(retryAttempt)
                                    .append("次，较上次失败回调延迟时间为：").append(delayMillis / 1000L).append("s");
                        }
                        // Reloads first, then reports the retry for the unit.
                        retryShowAd();
                        AdController.reportBusinessRetry(adUnitId);
                    } catch (Exception ignored) {

                    }

                }
            };
            handler.postDelayed(retryRunnable, delayMillis);

        } catch (Exception e) {
        }
    }

    // Revenue of the current ad, scaled by 1000
    public double getRevenue() {
        if (adCallback == null) return 0;
        return adCallback.ratio * 1000.0;
    }

    public AdSdkSettings getAdInfo() {
        return adCallback;
    }

    public String getAdKey() {
        // Summarises readiness, the loading flag, the last error code and the timeout flag through
        // AdCutStats.
        return AdCutStats.describeLoadState(isAdReady(), getReadyState(), adCount, isLoadTimeout);
    }

    public String getAdUnitId() {
        // The source depends on the group: the instance field when AdFlags.isEnabled holds,
        // otherwise adData's load-info name, which needs adData set by loadNew or showInterstitial
        // first.
        if (AdFlags.isEnabled(abTestGroup)) {
            return adUnitId;
        }
        return adData.interstitialConfig.loadInfo.name;
    }

    public String getLogName() {
        // The class's simple name, used as a key by several floor calculators and compared with
        // the bucket group name in loadNew.
        return MaxInterstitialManager.class.getSimpleName();
    }


    public void reportAdDisplayed(MaxAd ad) {
        ApplovinStatsReportHelper.reportLoadSuccess3810(ad, abTestGroup, interstitialAd);
    }

    public void updateAdShownOnRetry() {
        // Without delayed or fixed retry, any kind of ad currently showing sets the flag. With
        // either retry mode, a queued retry alone sets it. Nothing in this class clears it.
        if (!AdStatus.isDelayedRetryEnabled() && !AdStatus.isFixedRetryEnabled()) {
            if (AdStatus.isBannerShowing() || AdStatus.isInterstitialShowing() || AdStatus.isRewardedShowing()
                    || AdStatus.isAppOpenShowing() || AdStatus.isNativeShowing() || AdStatus.isMrecShowing()
                    || AdStatus.isSplashShowing() || AdStatus.Mediation.isShowing() || AdStatus.isPopupShowing()) {
                isMaxAdShowedWhenRetryAttempt = true;
                if (DebugConfig.isDebug) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("有广告展示，isMaxAdShowedWhenRetryAttempt：");
                    sb.append(isMaxAdShowedWhenRetryAttempt);
                }
            }
        } else if (retryRunnable != null) {
            isMaxAdShowedWhenRetryAttempt = true;
        }
    }


    public void retryShowAd() {
        // Loads rather than shows: it calls loadNew with the stored state, and does nothing until
        // an activity and settings have been stored.
        if (adData != null && activity != null) {
            loadNew(activity, adData, adRecord, adConfigListener);
            if (interstitialAd != null) {
                StringBuilder sb = new StringBuilder();
                sb.append("当前max 插屏重试广告位：");
                sb.append(interstitialAd.getAdUnitId());
            }
        }
    }

    public void reportLoadStart() {
        JSONObject param = new JSONObject();
        try {
            // The module version is a fixed string; pred_ecpm and the test segments come from
            // AdConfigStore.
            param.put("s_moudle_version", "12.0.1.7_f2b9fc60");
            param.put("s_ad_plan", "s_ad_plan_max");
            param.put("ad_type", "s_ad_type_insert");
            param.put("ad_network", this.adData.interstitialId);
            param.put("ad_placement", this.adData.rewardId);
            param.put("ad_unit_id", getAdUnitId());
            param.put("ad_scene_id", this.sceneId);
            param.put("pred_ecpm", AdConfigStore.getInstance().getInterPreEcpm());
            param.put("keywords", AdConfigStore.getInstance().getTestSegments());
            AdConfigStore.getInstance().putSegment(param);
            GlDataManager.PrisaVan.hseventTracking("ad_load_start", param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reportCacheAndLoadStart() {
        // The request test report carries the current retryAttempt alongside the load-start event.
        ApplovinStatsReportHelper.reportInterOneRequestTest(retryAttempt);
        reportLoadStart();
    }

    public void reportAdStatus() {
        ApplovinStatsReportHelper.reportRequest3810(abTestGroup, interstitialAd);
    }


    public void setAdUnitConfig(AdCallback strategy) {
        // A strategy installed here turns on the checks guarded by isEachAbTest, once a show
        // listener exists and the group is "each".
        this.adStrategy = strategy;
        if (DebugConfig.isDebug && strategy != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("adUnitId:");
            sb.append(this.adUnitId);
            sb.append(" ");
            sb.append(this.adStrategy.toString());
        }
    }


    public void showInterstitial(String sceneId, final Activity activity, AdSdkSettings info, AdShowListener callback, final AdRevenueCallback listener) {

        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(activity).event("s_funnel_sdk_inter_show_one_scene_id_6").param("adunitid", adUnitId).send();
        }

        // Listeners given here replace earlier ones; onAdHidden, onAdClicked and onAdDisplayFailed
        // report to them.
        this.activity = activity;
        this.adData = info;
        this.callback = callback;
        this.adConfigListener = listener;

        StringBuilder showLog = new StringBuilder();
        showLog.append("OneOrnInterstitialAdMaxManager,插屏showwithsceneid abtest:");
        showLog.append(this.abTestGroup);
        showLog.append(",adunitid:");
        showLog.append(getAdUnitId());

        //获取重试广告位逻辑
        if (!AdFlags.isPreloadGroup(abTestGroup)) {
            // Outside preload groups, adData's unit name is rewritten per group, which affects
            // later reads of adData; the ad object already loaded keeps its own unit.
            if (AdFeatureFlags.isMultiPlatform()) {
                // Multi-platform mode copies the instance id into adData when the id is set.
                if (!TextUtils.isEmpty(adUnitId)) {
                    adData.interstitialConfig.loadInfo.name = adUnitId;
                }
            } else if (AdFlags.getInstance().isRetryUnitGroup(abTestGroup) || GroupFlags.useRetryUnits()) {
                if (StringUtils.equals(abTestGroup, "bx4403")) {
                    adData.interstitialConfig.loadInfo.name = "YOUR_AD_UNIT_ID_12";
                } else if (StringUtils.equals(abTestGroup, "bx4404")) {
                    adData.interstitialConfig.loadInfo.name = "YOUR_AD_UNIT_ID_10";
                } else if (StringUtils.equals(abTestGroup, "bx4405") || StringUtils.equals(abTestGroup, "bx4405us") || StringUtils.equals(abTestGroup, "bx4405eu") || StringUtils.equals(abTestGroup, "bx4405jkc")) {
                    adData.interstitialConfig.loadInfo.name = "YOUR_AD_UNIT_ID_03";
                } else if (StringUtils.equals(abTestGroup, "bx4409") || StringUtils.equals(abTestGroup, "bx4410") || StringUtils.equals(abTestGroup, "bx4411")) {
                    adData.interstitialConfig.loadInfo.name = "YOUR_AD_UNIT_ID_05";
                } else if (StringUtils.equals(abTestGroup, "bx4414")) {
                    adData.interstitialConfig.loadInfo.name = "YOUR_AD_UNIT_ID_13";
                } else if (StringUtils.equals(abTestGroup, "bx4602")) {
                    adData.interstitialConfig.loadInfo.name = "YOUR_AD_UNIT_ID_14";
                } else if (StringUtils.equals(abTestGroup, "bx4603us") || StringUtils.equals(abTestGroup, "bx4603other") || StringUtils.equals(abTestGroup, "bx4604") || StringUtils.equals(abTestGroup, "bx4605us") || StringUtils.equals(abTestGroup, "bx4605other") || StringUtils.equals(abTestGroup, "bx4609us") || StringUtils.equals(abTestGroup, "bx4609other") || StringUtils.equals(abTestGroup, "bx4805us") || StringUtils.equals(abTestGroup, "bx4805other") || StringUtils.equals(abTestGroup, "bx4807us") || StringUtils.equals(abTestGroup, "bx4807other") || StringUtils.equals(abTestGroup, "bx4808us") || StringUtils.equals(abTestGroup, "bx4808other") || StringUtils.equals(abTestGroup, "bx4902us") || StringUtils.equals(abTestGroup, "bx4902other")
                        || (StringUtils.equals(abTestGroup, "bx4903us") && AdFlags.isPrimaryRegion()) || (StringUtils.equals(abTestGroup, "bx4903other") && AdFlags.isPrimaryRegion()) || StringUtils.equals(abTestGroup, "bx4904us") || StringUtils.equals(abTestGroup, "bx4904nous") || StringUtils.equals(abTestGroup, "bx4909us") || StringUtils.equals(abTestGroup, "bx4909other") || GroupFlags.useSecondaryUnits()
                    ) {
                    adData.interstitialConfig.loadInfo.name = "YOUR_AD_UNIT_ID_10";
                } else if (StringUtils.equals(abTestGroup, "bx4902us_bx5026") || StringUtils.equals(abTestGroup, "bx4902other_bx5026") ||
                        StringUtils.equals(abTestGroup, "bx4902us_bx5027") || StringUtils.equals(abTestGroup, "bx4902other_bx5027") ||
                        StringUtils.equals(abTestGroup, "bx4902us_bx5028") || StringUtils.equals(abTestGroup, "bx4902other_bx5028")
                ) {
                    adData.interstitialConfig.loadInfo.name = "YOUR_AD_UNIT_ID_06";
                } else if (StringUtils.equals(abTestGroup, "bx4902us_bx4908") || StringUtils.equals(abTestGroup, "bx4902other_bx4908")
                        || StringUtils.equals(abTestGroup, "bx4908other") || StringUtils.equals(abTestGroup, "bx4968_bx4966")
                        || StringUtils.equals(abTestGroup, "bx4968_bx4966_bx5025")
                ) {
                    adData.interstitialConfig.loadInfo.name = "YOUR_AD_UNIT_ID_08";
                } else if (StringUtils.equals(abTestGroup, "bx4907us") || StringUtils.equals(abTestGroup, "bx4907other")
                ) {
                    adData.interstitialConfig.loadInfo.name = "YOUR_AD_UNIT_ID_06";
                } else if (StringUtils.equals(abTestGroup, "bx4806us") || StringUtils.equals(abTestGroup, "bx4806other")
                ) {
                    if (AdFlags.isPrimaryRegion()) {
                        adData.interstitialConfig.loadInfo.name = "YOUR_AD_UNIT_ID_10";
                    } else {
                        adData.interstitialConfig.loadInfo.name = "YOUR_AD_UNIT_ID_03";
                    }
                } else if (StringUtils.equals(abTestGroup, "bx4809us") || StringUtils.equals(abTestGroup, "bx4809other")
                ) {
                    adData.interstitialConfig.loadInfo.name = "YOUR_AD_UNIT_ID_06";
                } else if (
                        StringUtils.equals(abTestGroup, "bx4612us") || StringUtils.equals(abTestGroup, "bx4612other") || StringUtils.equals(abTestGroup, "bx4613us") || StringUtils.equals(abTestGroup, "bx4613other") || StringUtils.equals(abTestGroup, "bx4810us") || StringUtils.equals(abTestGroup, "bx4810other") || GroupFlags.useTertiaryUnits()
                ) {
                    adData.interstitialConfig.loadInfo.name = "YOUR_AD_UNIT_ID_08";
                } else if (StringUtils.equals(abTestGroup, "bx5022us") || StringUtils.equals(abTestGroup, "bx5022other")
                        || StringUtils.equals(abTestGroup, "bx5024us") || StringUtils.equals(abTestGroup, "bx5024other")
                        || StringUtils.equals(abTestGroup, "bx5024us_bx5029") || StringUtils.equals(abTestGroup, "bx5024other_bx5029")
                        || StringUtils.equals(abTestGroup, "bx5102useu") || StringUtils.equals(abTestGroup, "bx5102other")
                        || StringUtils.equals(abTestGroup, "bx5208useu") || StringUtils.equals(abTestGroup, "bx5208other")
                        || StringUtils.equals(abTestGroup, "bx5104us") || StringUtils.equals(abTestGroup, "bx5202useu")
                        || StringUtils.equals(abTestGroup, "bx5202other") || StringUtils.equals(abTestGroup, "bx5205useu")
                        || StringUtils.equals(abTestGroup, "bx5205other") || StringUtils.equals(abTestGroup, "bx5209useu")
                        || StringUtils.equals(abTestGroup, "bx5209other") || StringUtils.equals(abTestGroup, "bx5103us")
                        || StringUtils.equals(abTestGroup, "bx5103other") || StringUtils.equals(abTestGroup, "bx203201in")

                ) {
                    adData.interstitialConfig.loadInfo.name = "YOUR_AD_UNIT_ID_15";
                } else if (StringUtils.equals(abTestGroup, "bx5206useu") || StringUtils.equals(abTestGroup, "bx5206other")
                        || StringUtils.equals(abTestGroup, "bx5207useu") || StringUtils.equals(abTestGroup, "bx5207other")

                ) {
                    adData.interstitialConfig.loadInfo.name = "YOUR_AD_UNIT_ID_06";
                } else if (StringUtils.equals(abTestGroup, "bx3608_20240820")

                ) {
                    adData.interstitialConfig.loadInfo.name = "YOUR_AD_UNIT_ID_15";
                } else if (StringUtils.equals(abTestGroup, "bx5203useu") || StringUtils.equals(abTestGroup, "bx5203other")
                ) {
                    adData.interstitialConfig.loadInfo.name = "YOUR_AD_UNIT_ID_13";
                } else {
                    adData.interstitialConfig.loadInfo.name = "YOUR_AD_UNIT_ID_16";
                }
            } else if (abTestGroup.equals("bx3103") || StringUtils.equals(abTestGroup, "bx320010")) {
                adData.interstitialConfig.loadInfo.name = "YOUR_AD_UNIT_ID_11";
            } else if (AdFlags.getInstance().isGeoUnitGroup(abTestGroup) || StringUtils.equals(abTestGroup, "bx3910_bx5023")
                    || StringUtils.equals(abTestGroup, "bx4406_bx5023") || StringUtils.equals(abTestGroup, "bx4110_bx5023")
                    || StringUtils.equals(abTestGroup, "bx4966_bx5023")) {
                adData.interstitialConfig.loadInfo.name = "YOUR_AD_UNIT_ID_10";
            } else if (AdFlags.getInstance().isFloorLowGroup(abTestGroup)) {
                adData.interstitialConfig.loadInfo.name = "YOUR_AD_UNIT_ID_01";
            } else if (AdFlags.getInstance().isFloorMidGroup(abTestGroup)) {
                adData.interstitialConfig.loadInfo.name = "YOUR_AD_UNIT_ID_02";
            } else if (AdFlags.getInstance().isFloorHighGroup(abTestGroup)) {
                adData.interstitialConfig.loadInfo.name = "YOUR_AD_UNIT_ID_03";
            } else if (StringUtils.equals(abTestGroup, "bx3606")) {
                adData.interstitialConfig.loadInfo.name = "YOUR_AD_UNIT_ID_04";
            } else if (AdFlags.getInstance().isDayTierGroup(abTestGroup)) {
                // Installs under 7 days old and those 7 days or older get different retry units.
                if (AdConfigStore.getInstance().getInstallDays() < 7) {
                    adData.interstitialConfig.loadInfo.name = "YOUR_AD_UNIT_ID_05";
                } else {
                    adData.interstitialConfig.loadInfo.name = "YOUR_AD_UNIT_ID_06";
                }
            } else if ((AdFlags.getInstance().isAtbTierGroup(abTestGroup)) || GroupFlags.useAtbUnits()) {
                if (AdConfigStore.getInstance().getInstallDays() < 7) {
                    if (StringUtils.equals(abTestGroup, "bx4418")) {
                        adData.interstitialConfig.loadInfo.name = "YOUR_AD_UNIT_ID_06";
                    } else {
                        adData.interstitialConfig.loadInfo.name = "YOUR_AD_UNIT_ID_07";
                    }
                } else {
                    if (StringUtils.equals(abTestGroup, "bx4418")) {
                        adData.interstitialConfig.loadInfo.name = "YOUR_AD_UNIT_ID_08";
                    } else {
                        adData.interstitialConfig.loadInfo.name = "YOUR_AD_UNIT_ID_09";
                    }
                }
                // These two checks run after the install-age choice and overwrite it. When both
                // match, the ATB override wins because it is applied last.
                if (StringUtils.equals(abTestGroup, "bx4611")) {
                    adData.interstitialConfig.loadInfo.name = "YOUR_AD_UNIT_ID_06";
                }
                if (AdFlags.getInstance().isAtbOverrideGroup(abTestGroup)) {
                    adData.interstitialConfig.loadInfo.name = "YOUR_AD_UNIT_ID_03";
                }
            }
        }

        // The scene id is stored before the show, so callbacks and reports carry it.
        this.sceneId = sceneId;
        MaxInterstitialAd ad = interstitialAd;
        // Ready path: listeners are re-attached and the show start stamped before showAd;
        // reporting follows.
        if (ad != null && ad.isReady()) {
            interstitialAd.setListener(this);
            interstitialAd.setRevenueListener(this);
            interstitialAd.setAdReviewListener(this);

            if (FunnelTracker.isEnabled()) {
                FunnelTracker.with(activity).event("s_funnel_sdk_inter_show_one_scene_id_6_showad").param("adunitid", adUnitId).send();
            }
            showStartTime = SystemClock.elapsedRealtime();
            interstitialAd.showAd();

            JSONObject params = new JSONObject();

            // Both report modes increment MaxInterstitialManager2.showCount exactly once per call. The
            // simplified mode increments it before passing it on, and the full mode uses a
            // pre-increment inside put.
            if (ReportMode.isSimplified()) {
                try {
                    MaxInterstitialManager2.showCount++;
                    boolean priceTest = KatAdALMaxAdapter.getInstance().isComparePricesInter(abTestGroup);
                    if (priceTest) {
                        String comparePricesResult = KatAdALMaxAdapter.getInstance().getComparePricesResult();
                        if (StringUtils.isNotEmpty(comparePricesResult)) {
                            if (comparePricesResult.contains(">")) {
                                StringBuilder sb = new StringBuilder();
                                sb.append("comparePricesResult = ");
                                sb.append(comparePricesResult);
                                // The comparison string is split on '>' as high > low: "3.2>1.5"
                                // reports high 3.2 and low 1.5. Without a second part, no prices
                                // are added.
                                String[] split = comparePricesResult.split(">");
                                if (split.length > 1) {
                                    params.put("s_ad_lowprice", split[1]);
                                    params.put("s_ad_highprice", split[0]);
                                    try {
                                        //用来判断是否 应该要展示第一广告位 却展示了第2广告位
                                        if (KatAdALMaxAdapter.iAdunitList.size() > 1 && !StringUtils.equals(KatAdALMaxAdapter.iAdunitList.get(0), "adunit2")) {
                                            params.put("s_ad_should_show", "adunit1");
                                            params.put("s_ad_high_show", "adunit2");
                                        }
                                    } catch (Exception e) {
                                        ApplovinStatsReportHelper.reportExtractedByMonitor(abTestGroup, "adunit2_error");
                                    }
                                }
                            }
                        }
                    }
                    try {
                        // The adunit2 marker is removed after every ready show, whatever the
                        // comparison found.
                        KatAdALMaxAdapter.iAdunitList.remove("adunit2");
                    } catch (Exception e) {
                        ApplovinStatsReportHelper.reportExtractedByMonitor(abTestGroup, "adunit2_error");
                    }
                    if (!KatAdALMaxAdapter.isCloseAdCacheNumReport) {
                        // 缓存池的广告数量
                        params.put("s_ad_cache_num", getAdSourceCount());
                    }
                    // The simplified report takes the show count and lastCheckTime as arguments
                    // rather than as parameters.
                    ApplovinStatsReportHelper.reportInterOneShowId(params, getAdUnitId(), this.sceneId, MaxInterstitialManager2.showCount, this.networkName, this.lastCheckTime);

                    // Order: the ready event first, then reportShowStart, whose timestamp
                    // trackShowEnd uses when the ad closes.
                    trackAdReady("ready");

                    reportShowStart();

                } catch (JSONException e) {
                }
            } else {
                try {
                    params.put("s_ad_type", "s_ad_type_insert");
                    params.put("s_ad_unit", getAdUnitId());
                    params.put("s_ad_sceneid", this.sceneId);

                    params.put("s_moudle_version", "12.0.1.7_f2b9fc60");
                    params.put("s_ad_plan", "s_ad_plan_max");
                    params.put("s_ad_ready", "ready");

                    // 统计展示次数
                    params.put("s_ad_show_times", ++MaxInterstitialManager2.showCount);
                    if (!KatAdALMaxAdapter.isCloseAdCacheNumReport) {
                        // 缓存池的广告数量
                        params.put("s_ad_cache_num", getAdSourceCount());
                    }
                    boolean priceTest = KatAdALMaxAdapter.getInstance().isComparePricesInter(abTestGroup);
                    if (priceTest) {
                        String comparePricesResult = KatAdALMaxAdapter.getInstance().getComparePricesResult();
                        if (StringUtils.isNotEmpty(comparePricesResult)) {
                            if (comparePricesResult.contains(">")) {
                                StringBuilder sb = new StringBuilder();
                                sb.append("comparePricesResult = ");
                                sb.append(comparePricesResult);
                                String[] split = comparePricesResult.split(">");
                                if (split.length > 1) {
                                    params.put("s_ad_lowprice", split[1]);
                                    params.put("s_ad_highprice", split[0]);
                                    try {
                                        //用来判断是否 应该要展示第一广告位 却展示了第2广告位
                                        if (KatAdALMaxAdapter.iAdunitList.size() > 1 && !StringUtils.equals(KatAdALMaxAdapter.iAdunitList.get(0), "adunit2")) {
                                            params.put("s_ad_should_show", "adunit1");
                                            params.put("s_ad_high_show", "adunit2");
                                        }
                                    } catch (Exception e) {
                                        JsonBuilder core = new JsonBuilder();
                                        core.put("s_abtest", abTestGroup);
                                        core.put("s_monitor_type", "adunit2_error");
                                        GlDataManager.thinking.eventTracking("s_bx_monitor", core.build());
                                    }
                                }
                            }
                        }
                    }
                    try {
                        KatAdALMaxAdapter.iAdunitList.remove("adunit2");
                    } catch (Exception e) {
                        JsonBuilder core = new JsonBuilder();
                        core.put("s_abtest", abTestGroup);
                        core.put("s_monitor_type", "adunit2_error");
                        GlDataManager.thinking.eventTracking("s_bx_monitor", core.build());
                    }
                    params.put("s_net_work", this.networkName);
                    params.put("s_ad_loadingtime", this.lastCheckTime);
                    params.put("s_ad_loadnum", "plan1");
                    // User way, cold-start count and preload values are read from storage on each
                    // show.
                    params.put("s_ad_userway", AdConfigStore.getInstance().getString2("s_ad_numway", "n"));
                    params.put("s_clod_start_num",AdConfigStore.getInstance().getMmkv().getInt("clodStarNum",0));
                    params.put("game_type",AdConfigStore.getInstance().getPreloadReward());
                    params.put("game_id",AdConfigStore.getInstance().getPreloadInter());
                    String eventName = ApplovinStatsReportHelper.getAdShowActionEventName(this.sceneId);
                    ApplovinStatsReportHelper.addSAdIdForShow(eventName, params);

                    // The ready path passes this manager so show details can be added. The
                    // not-ready path below uses fillInterstitialCutInfo with the parameters only.
                    AdCutStats.fillInterstitialCutInfoByAd(params, this);

                    GlDataManager.thinking
                            .eventTracking(eventName, params);

                    trackAdReady("ready");

                    reportShowStart();

                } catch (JSONException e) {
                }
            }
        } else {
            // Not-ready path: the request timeout and any queued retry are cancelled, and the show
            // listener gets a failure whose info carries only the ad type and unit id.
            if (FunnelTracker.isEnabled()) {
                FunnelTracker.with(activity).event("s_funnel_sdk_inter_show_one_scene_id_no_ready").param("adunitid", adUnitId).send();
            }
            cancelRequestTimeout();
            if (retryRunnable != null) {
                handler.removeCallbacks(retryRunnable);
                retryRunnable = null;
            }
            if (this.callback != null) {
                this.callback.onAdShowFailed(buildAdInfo(null));
            }
            JSONObject params = new JSONObject();

            if (ReportMode.isSimplified()) {
                try {
                    // While loading, the report gives how long the request has run. Otherwise it
                    // is a default case: it is counted, s_ad_default is added from the fourth such
                    // show on, and the last load error message is attached.
                    if (isLoading) {
                        params.put("s_ad_ready", "loading");
                        params.put("s_ad_loadingtime", System.currentTimeMillis() - lastRequestTime);
                    } else {
                        params.put("s_ad_ready", "default");
                        defaultAdCount++;
                        if (defaultAdCount > 3) {
                            params.put("s_ad_default", defaultAdCount);
                        }
                        params.put("s_ad_loadingtime", System.currentTimeMillis() - lastShowTime);
                        params.put("s_ad_msg", loadErrorMsg);
                    }
                    // The count is incremented before being passed, matching the pre-increment in
                    // the full mode.
                    MaxInterstitialManager2.showCount++;

                    ApplovinStatsReportHelper.reportInterOneShowId(params, getAdUnitId(), sceneId, MaxInterstitialManager2.showCount, this.networkName);
                    trackAdReady("loading or default");
                    reportShowStart();

                } catch (JSONException e) {
                }
            } else {
                try {
                    params.put("s_ad_type", "s_ad_type_insert");
                    params.put("s_ad_unit", getAdUnitId());
                    params.put("s_moudle_version", "12.0.1.7_f2b9fc60");
                    params.put("s_ad_sceneid", sceneId);

                    if (isLoading) {
                        params.put("s_ad_ready", "loading");
                        params.put("s_ad_loadingtime", System.currentTimeMillis() - lastRequestTime);
                    } else {
                        params.put("s_ad_ready", "default");
                        defaultAdCount++;
                        if (defaultAdCount > 3) {
                            params.put("s_ad_default", defaultAdCount);
                        }
                        params.put("s_ad_loadingtime", System.currentTimeMillis() - lastShowTime);
                        params.put("s_ad_msg", loadErrorMsg);
                    }
                    // 统计展示次数
                    params.put("s_ad_show_times", ++MaxInterstitialManager2.showCount);
                    params.put("s_ad_userway", AdConfigStore.getInstance().getString2("s_ad_numway", "n"));
                    params.put("s_ad_plan", "s_ad_plan_max");
                    params.put("s_net_work", this.networkName);
                    params.put("s_ad_loadnum", "plan1");
                    params.put("s_ad_userway", AdConfigStore.getInstance().getString2("s_ad_numway", "n"));
                    params.put("s_clod_start_num",AdConfigStore.getInstance().getMmkv().getInt("clodStarNum",0));
                    params.put("game_type",AdConfigStore.getInstance().getPreloadReward());
                    params.put("game_id",AdConfigStore.getInstance().getPreloadInter());
                    String eventName = ApplovinStatsReportHelper.getAdShowActionEventName(this.sceneId);
                    ApplovinStatsReportHelper.addSAdIdForShow(eventName, params);

                    // Without an ad object, only the parameters go to the cut-info helper.
                    AdCutStats.fillInterstitialCutInfo(params);
                    GlDataManager.thinking
                            .eventTracking(eventName, params);
                    trackAdReady("loading or default");
                    reportShowStart();
                } catch (JSONException e) {
                }
            }
        }
    }

    public void startRequestTimeout() {
        // Unless timeout checks are off, any earlier timer is replaced by a 65-second one. When it
        // fires, it marks the timeout, tells the load listener, clears the loading state and
        // reports; it does not touch the SDK request.
        if (!AdStatus.isTimeoutCheckDisabled() && !AdStatus.isTimeoutCheckSkipped()) {
            cancelRequestTimeout();
            long timeout = TimeUnit.SECONDS.toMillis(65);
            isLoadTimeout = false;
            onShowRunnable = new Runnable() {
                @Override
                public void run() {
                    handler.removeCallbacks(onShowRunnable);
                    onShowRunnable = null;
                    StringBuilder sb = new StringBuilder();
                    sb.append(TAG);
                    isLoadTimeout = true;
                    if (adRecord != null) {
                        adRecord.onError(getAdUnitId(), "jsdk=10041 max request timeout!!! time is 65s");
                    }
                    isLoading = Boolean.FALSE;
                    lastRequestTime = 0L;
                    JSONObject param = new JSONObject();
                    try {
                        param.put("s_ad_unit", getAdUnitId());
                    } catch (Exception e) {
                    }
                    reportLoadFailure(param, "jsdk=10041 max request timeout!!! time is 65s");
                }
            };
            handler.postDelayed(onShowRunnable, timeout);

        }
    }

    public void cancelRequestTimeout() {
        // Same guard as startRequestTimeout. isLoadTimeout is cleared only when a timer was still
        // pending, so a timeout that already fired stays recorded.
        if (!AdStatus.isTimeoutCheckDisabled() && !AdStatus.isTimeoutCheckSkipped()) {
            if (onShowRunnable != null) {
                isLoadTimeout = false;
                handler.removeCallbacks(onShowRunnable);
                onShowRunnable = null;
            }
        }
    }

}
