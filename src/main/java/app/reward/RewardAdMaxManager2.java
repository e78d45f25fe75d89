/*
 * Drives one rewarded ad from the AppLovin MAX SDK through load, show, failure retry and revenue
 * reporting. load stores the caller's activity, settings and listeners, rejects calls while an ad
 * is ready or loading, and blocks repeated no-fill requests. It then lets dispatchLoad set a floor
 * from the active experiment flags, arms a 65-second timeout and calls loadAd. SDK callbacks
 * update counters such as retryAttempt and continueFailNum, may post a delayed retry that calls
 * load again, and forward results to the stored listeners. Methods here apply floors with
 * setExtraParams and resetExtraParams, either directly or through the callback from
 * getFloorListener.
 */
package app.reward;

import ads.floor.MaxEcpmTracker;
import ads.floor.LastEcpmPriceProvider;
import com.zaldetec.juggle.common.utils.PoUtils;
import ads.floor.AdFloorStats;
import ads.floor.ThresholdFloorPrice;
import ads.floor.FloorPriceCalc;
import ads.floor.FloorPriceCalc2;
import ads.floor.FloorPriceCalculator;
import ads.floor.FloorPriceCalculator2;
import ads.floor.FloorPriceCalculator3;
import ads.floor.FloorPriceCalculator4;
import ads.floor.PriceCallback;
import ads.floor.PriceCorridorHelper;
import ads.floor.PriceProvider;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxErrorCode;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.AdScopeUtil;
import com.zaldetec.juggle.common.utils.CorridorConfig;
import ad.config.AdConfigItem;
import ad.events.AdEventReporter;
import ad.model.AdSdkSettings;
import org.json.JSONObject;
import app.ads.util.ExperimentFlags;
import abtest.MoreExperimentFlags;
import com.zaldetec.juggle.common.utils.AbtestConfig;
import com.zaldetec.juggle.common.utils.ConfigManager;
import com.zaldetec.juggle.common.utils.CorridorOneConfig;
import com.zaldetec.juggle.common.utils.CorridorTwoConfig;
import ad.dispatch.AdController;
import ads.floor.AdFloorPrice;
import ads.floor.AdFloorPrice2;
import ads.floor.AdFloorPrice3;
import ads.floor.AdFloorPriceCalculator;
import ads.floor.AdFloorPriceHelper;
import ads.floor.AdFloorPriceUpdater;
import ads.floor.AdLoadPricing;
import ads.floor.AdPlacementRules;
import ads.floor.AdPriceCorridor;
import ads.floor.CorridorFloorPrice;
import ads.floor.DictFloorPrice;
import ads.floor.PriceCorridor;
import ads.floor.FloorPriceDict4;
import ads.floor.PriceCorridors2;
import ads.floor.FailFactorFloorSetter;
import ads.floor.FloorPriceDict;
import ads.floor.FloorPriceDict3;
import ads.floor.FloorPriceDict5;
import ads.floor.FloorPriceManager;
import ads.floor.FloorPriceManager2;
import ads.floor.FloorPriceSetter;
import ads.floor.FloorPriceSetter3;
import ads.floor.FloorPriceSetter4;
import ads.floor.FloorPriceSetter6;
import ads.floor.FloorPriceUpdater;
import ads.floor.FloorPriceUpdater2;
import ads.floor.LegacyFloorPriceSetter;
import ads.floor.MediaSourceFloorConfig;
import ads.floor.PriceCorridor2;
import ads.floor.PriceCorridorHelper2;
import ads.floor.PriceCorridorHelper3;
import ads.floor.PriceCorridorSetter;
import ads.floor.PriceCorridorSetter2;
import ads.floor.PriceCorridorSetter3;
import ads.floor.PriceCorridorSetter4;
import ads.floor.PriceCorridorSetter5;
import ads.floor.PriceCorridorSetter6;
import ads.floor.PriceCorridors;
import ads.floor.FloorPriceSetter5;
import ads.floor.PriceCorridorUpdater;
import ads.floor.AdFloorPriceCalculator2;
import ads.floor.AdFloorPriceDict;
import ads.floor.CountryFactor;
import ads.floor.FloorPriceDict2;
import ads.floor.MediaSourceFloor;
import ads.floor.MediaSourceFloorPrice;
import android.os.Bundle;
import com.zaldetec.juggle.ad.almax.base.AdMarker;
import com.zaldetec.juggle.ad.almax.base.AdRevenueCallback;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;
import ads.floor.PriceCorridors3;
import ads.floor.FloorPriceHelper;
import ads.floor.MediaSourcePrice;
import android.os.SystemClock;
import android.text.TextUtils;
import java.util.UUID;
import ad.state.DynamicAdunitConfig;
import ad.config.AutoRetryAdUnitIdsHelper;
import app.ads.util.RemoteFlags;
import funnel.FunnelTracker;
import org.json.JSONException;
import ad.events.AdConfigPrefs;
import ad.events.CreativeIdHelper;
import ads.floor.AdCutStats;
import ads.floor.AdShowGate;
import app.ads.log.AdInfoLogger;
import com.applovin.mediation.MaxError;
import ads.floor.AdLoadCounter;
import floor.AdPriceCalculator;
import app.ads.util.ExperimentFlags.RemoteVariantChecks;
import androidx.annotation.NonNull;
import com.applovin.mediation.MaxReward;
import com.applovin.sdk.AppLovinSdk;
import java.util.HashMap;
import java.util.Map;
import ads.floor.FloorPriceBy85014;
import ads.floor.FloorPriceSetter2;
import ads.floor.PriceFloorSetter;
import ads.floor.AdFloorPriceHelper2;
import ads.floor.EcpmPriceTable;
import ads.factor.AdFailFactor;
import ad.state.DynamicConfigReporter;
import app.ecpm.RewardAdEcpmTracker;
import com.zaldetec.juggle.datareport.core.api.PeDataSDKEvent;
import java.util.List;
import ad.config.ExtraEcpmThresholdHelper;
import ads.floor.DictPriceCorridorSetter;
import ads.floor.EcpmThresholdHelper;
import ads.floor.FloorCorridorHelper;

/**
 * load and showAd register the instance with the SDK ad object three times: as the rewarded
 * listener, the revenue listener and the review listener. Callbacks for the current rewardedAd
 * therefore arrive in onAdLoaded, onAdLoadFailed, onAdDisplayed, onAdHidden, onAdRevenuePaid,
 * onUserRewarded and onCreativeIdGenerated.
 */
public class RewardAdMaxManager2 implements MaxRewardedAdListener, MaxAdRevenueListener, AdMarker,
        MaxAdReviewListener
{
    private static final String TAG;
    public static boolean isAdShowing;
    /**
     * Static and shared by every instance. loadWithCachedEcpm and setCorridorByFactor overwrite it
     * on each call with whether a positive last shown ecpm exists under the current priority
     * score.
     */
    public static volatile boolean globalHasEcpm;
    public static int showCount;
    /**
     * Wall-clock start of the current request, set in load. Success, failure and timeout reset it
     * to 0. While isBidding is true, the not-ready branch of showAd reports the current time minus
     * this value as the loading time.
     */
    private volatile long loadStartTime;
    private volatile long loadEndTime;
    private AdConfigItem adConfigItem;
    private PriceCallback floorListener;
    /**
     * The SDK ad object. load creates it on first use and replaces it when loadInfo.enabled is
     * set, and clearCachedAds destroys it and sets it to null. While it is null, isReady returns
     * false and both extra-parameter setters do nothing, so floors chosen before it exists are
     * lost.
     */
    private MaxRewardedAd rewardedAd;
    private boolean hasRewarded;
    AdSdkSettings currentAdSettings;
    private volatile double lastRevenue;
    /**
     * Boxed flag that the failure-retry runnable sets to true just before reloading. Under some
     * flag groups, load treats a false value as a caller-initiated load that resets retryAttempt
     * or continueFailNum, and then clears the flag. clearCachedAds refuses to destroy the ad while
     * it is TRUE.
     */
    private Boolean isLoading;
    /**
     * Number of failure retries in the current chain. onAdLoadFailed raises it up to a per-group
     * cap of 1, 2, 3 or 5 before it stops retrying, and onAdLoaded resets it to 0. Several floor
     * strategies read it to pick a retry step, and the retry delay is 2 raised to this value, in
     * seconds.
     */
    private volatile int retryAttempt;
    /**
     * Step index passed to the last-ecpm corridor helpers in the 78020, 77042, 77041 and 77040
     * groups. It goes up by one on each scheduled retry while hasLastEcpm is true, and returns to
     * 0 when a load succeeds in those groups.
     */
    private volatile int floorLevel;
    public Boolean isReady;
    public Activity activity;
    private int loadCount;
    private int showTimes;
    private long lastShowTime;
    /**
     * The pending failure-retry task on mainHandler; a non-null value means a retry is waiting. It
     * is cleared when the task runs, when load starts a request, on success, on a not-ready show
     * and on a background failure. checkAdShowedOnRetry and the 81010/81011 guard in load test it.
     */
    private Runnable retryRunnable;
    private Runnable timeoutRunnable;
    Boolean isShowCalled;
    long requestTime;
    long loadedTime;
    long showStartTime;
    long closeTime;
    String creativeId;
    int loadFailCount;
    public String adUnitId;
    private volatile double currentEcpm;
    private boolean hasShown;
    private boolean canAutoLoad;
    private volatile boolean isLoadingAd;
    /**
     * True while the next floor computation belongs to a failure retry. The retry runnable sets it
     * for a long list of groups, and the retry-once branches set it directly. Most floor methods
     * read it to choose between the retry formula and the fresh-load formula, then set it back to
     * false so it applies to one load.
     */
    private volatile boolean isLoadByRetryAttempt;
    /**
     * Set by checkAdShowedOnRetry when an ad is displayed, even if a retry is pending. The next
     * floor computation sees it, restarts retryAttempt or continueFailNum, and clears it. This
     * keeps a failure streak from carrying over past a successful display.
     */
    private volatile boolean isDestroyed;
    private volatile boolean isTimeout;
    /**
     * Set by onAdHidden just before the auto-reload in the 78018, 78024, 77044 and 77043 groups.
     * The corridor-factor methods then reuse corridorFactor instead of recomputing it. Every
     * method that reads the flag clears it at the end.
     */
    private volatile boolean isCloseAutoLoad;
    private String adNetwork;
    private int defaultShowCount;
    private volatile int loadStateCode;
    /**
     * The floor last written with a positive value by setExtraParams. resetExtraParams sets it to
     * 0, and it starts at -1. Retry formulas scale it, for example 2.0 × 0.9 = 1.8. A negative
     * value makes those formulas yield -1, which leaves the current parameter unchanged. It is
     * also sent in load-end reports.
     */
    public volatile double lastCorridorFloor;
    public volatile double lastLoadedFloor;
    public volatile double lastLoadedRevenue;
    private volatile int retryLoadCount;
    private volatile int showFailCount;
    /**
     * The factor last multiplied onto the last shown ecpm by the corridor-factor methods. A
     * close-triggered auto-reload reuses it when it is positive. setCorridorByFactor stores -1
     * when no ecpm exists, which forces the next auto-reload to recompute the factor.
     */
    private volatile double corridorFactor;
    /**
     * Records whether the previous corridor also applied the failure-retry factor, so that an
     * auto-reload after close applies that factor again. In the retry-once branches of
     * onAdLoadFailed, a true value suppresses the single retry and is cleared.
     */
    private volatile boolean useOtherCorridorFactor;
    private String lastNetworkName;
    public String rewardFlag;
    boolean isRetrying;
    public String networkName;
    int displayCount;
    String sceneName;
    /**
     * Bound to the main looper whatever thread builds the instance. The retry and timeout tasks
     * are posted here, so they run on the main thread, which is also where they are removed.
     */
    private final Handler mainHandler;

    static
    {
        TAG = "j";
    }

    /**
     * Private, so the only instance is the one InstanceHolder builds; getInstance returns it. The
     * body fills in starting values, including -1 for both last-floor fields, which means no floor
     * is known yet.
     */
    private RewardAdMaxManager2()
    {
        Boolean falseValue = Boolean.FALSE;
        isLoading = falseValue;
        retryAttempt = 0;
        floorLevel = 0;
        isReady = falseValue;
        isBidding = falseValue;
        activity = null;
        loadCount = 0;
        showTimes = 0;
        lastShowTime = 0L;
        retryRunnable = null;
        timeoutRunnable = null;
        isShowCalled = falseValue;
        requestTime = 0L;
        loadedTime = 0L;
        showStartTime = 0L;
        closeTime = 0L;
        creativeId = "";
        loadFailCount = 0;
        adUnitId = "";
        currentEcpm = 0.0;
        hasShown = false;
        canAutoLoad = true;
        isLoadingAd = false;
        isLoadByRetryAttempt = false;
        isDestroyed = false;
        isTimeout = false;
        isCloseAutoLoad = false;
        adNetwork = "";
        defaultShowCount = 0;
        loadStateCode = 0;
        lastCorridorFloor = -1.0;
        lastLoadedFloor = -1.0;
        lastLoadedRevenue = 0.0;
        retryLoadCount = 0;
        showFailCount = 0;
        corridorFactor = 1.0;
        useOtherCorridorFactor = false;
        lastNetworkName = "";
        rewardFlag = "n";
        isRetrying = false;
        networkName = "unknow";
        displayCount = 0;
        sceneName = "";
        // 非主线程且没有Looper时先准备Looper
        if (!PoUtils.isMainThread() && Looper.myLooper() == null)
        {
            Looper.prepare();
        }
        // Uses Looper.getMainLooper rather than the caller's looper. Tasks therefore run on the UI
        // thread even when the singleton is first touched from a background thread.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Used by the 78018 group with (2.0, 0.5). The floor is the last shown ecpm times the per-unit
     * factor, where baseFactor is the default. On a failure retry it is further multiplied by
     * getFailFactor2, where failFactor is the default. With config returning the defaults, a last
     * ecpm of 4.0 gives 8.0 on a fresh load and 4.0 on a retry. With no last ecpm, the dictionary
     * price is used instead, scaled the same way on a retry.
     */
    private void setCorridorPriceWithFactor(double baseFactor, double failFactor)
    {
        double corridorFloor;
        // The last shown ecpm is stored under the current priority score turned into a string.
        // Zero or a negative value means none is stored, which sends the method to the dictionary
        // branch.
        double lastEcpm = ConfigManager.getRewardEcpm(String.valueOf(AdConfigStore.getInstance().getPriorityScore()));
        if (lastEcpm > 0)
        {
            if (AdFlags.adEnabled)
            {
                new StringBuilder().append("adUnitId: ").append(adUnitId).append(",lastEcpm : ").append(lastEcpm)
                        .append(",isLoadByRetryAttempt:").append(isLoadByRetryAttempt).append(",isLoadByCloseAutoLoad:").append(isCloseAutoLoad)
                        .append(",lastLoadFloorCorridorFactor:").append(corridorFactor).append(",isUseOtherCorridorFactor:")
                        .append(useOtherCorridorFactor);
            }
            //自动补位时直接沿用上次系数
            if (isCloseAutoLoad && (corridorFactor > 0))
            {
                // Close-triggered reloads skip the config lookup and reuse the factor from the
                // previous corridor. This keeps the refill at the same level as the ad that just
                // closed.
                corridorFloor = lastEcpm * corridorFactor;
                if (AdFlags.adEnabled)
                {
                    new StringBuilder().append("adUnitId: ").append(adUnitId)
                            .append(" 自动补位需要直接 * ").append(corridorFactor)
                            .append("系数");
                }
                //叠加其他系数
                if (useOtherCorridorFactor)
                {
                    double otherCorridorFactor = AdScopeUtil.getFailFactor2(adUnitId, failFactor);
                    corridorFloor *= otherCorridorFactor;
                    if (AdFlags.adEnabled)
                    {
                        new StringBuilder().append("adUnitId: ").append(adUnitId)
                                .append(" 自动补位需要额外 * ").append(otherCorridorFactor);
                    }
                }
            }
            else
            {
                //系数根据广告位来
                corridorFactor = AdScopeUtil.getFloorFactor(adUnitId, baseFactor);
                // The new factor is stored in corridorFactor so that a later close-triggered
                // reload can reuse it. This write happens before the retry multiplier is applied,
                // so the multiplier is not folded into the stored value.
                corridorFloor = lastEcpm * corridorFactor;
                if (AdFlags.adEnabled)
                {
                }
                // Remembering that the retry factor was applied lets a following close-triggered
                // reload multiply it in again, because useOtherCorridorFactor stays true until a
                // fresh non-retry load sets it false.
                if (isLoadByRetryAttempt)
                {
                    double otherCorridorFactor = AdScopeUtil.getFailFactor2(adUnitId, failFactor);
                    corridorFloor *= otherCorridorFactor;
                    useOtherCorridorFactor = true;
                    if (AdFlags.adEnabled)
                    {
                        new StringBuilder().append("adUnitId: ").append(adUnitId)
                                .append(",失败重试需要多 *").append(otherCorridorFactor);
                    }
                }
                else
                {
                    useOtherCorridorFactor = false;
                }
            }
        }
        else // 没有ecpm时走字典价
        {
            // The dictionary lookup passes -1.0 as its default, so a unit with no dictionary entry
            // yields a negative price that leaves the parameter as it was. A retry multiplies that
            // negative value too, and it stays negative.
            corridorFloor = ThresholdFloorPrice.getAdUnitFloorPrice(adUnitId, -1.0);
            if (isLoadByRetryAttempt)
            {
                double otherCorridorFactor = AdScopeUtil.getFailFactor2(adUnitId, failFactor);
                corridorFloor *= otherCorridorFactor;
                if (AdFlags.adEnabled)
                {
                    new StringBuilder().append("adUnitId: ").append(adUnitId)
                            .append(",失败重试需要多 *").append(otherCorridorFactor);
                }
                useOtherCorridorFactor = true;
            }
            else
            {
                useOtherCorridorFactor = false;
            }
        }
        if (AdFlags.adEnabled)
        {
            new StringBuilder().append("adUnitId: ").append(adUnitId).append(",当前原有系数：")
                    .append(corridorFactor);
        }
        // Shared outcome rule: a positive value becomes the floor with a ceiling of 0, which
        // setExtraParams ignores, so the ceiling is untouched. Exactly 0 clears the floor. A
        // negative value changes nothing and only builds a debug message.
        if (corridorFloor > 0)
        {
            setExtraParams(0.0, corridorFloor);
        }
        else if (corridorFloor == 0)
        {
            resetExtraParams();
        }
        else if (AdFlags.adEnabled)
        {
            new StringBuilder()
                    .append("TwoOrnInterstitialAdMaxManager 不设置设置地板价, unitId: ")
                    .append(adUnitId).append(", abeach: ").append(AdConfigStore.getInstance().getBannerReqState());
        }
        // Both context flags are consumed here, so the next load counts as fresh unless a retry
        // runnable or onAdHidden sets them again.
        isLoadByRetryAttempt = false;
        isCloseAutoLoad = false;
    }

    /**
     * 按上次ecpm或字典价设置价格走廊
     */
    private void loadWithCachedEcpm(double ecpm)
    {
        // Runs for the 78020 group, where the parameter arrives as 3.0. With a positive last ecpm,
        // PriceCorridorHelper receives the last ecpm, this factor, the retry flag and floorLevel.
        // Otherwise it builds the dictionary corridor with a -1 default. In both cases it reports
        // back through getFloorListener, and globalHasEcpm records which path ran.
        double lastEcpm = ConfigManager.getRewardEcpm(String.valueOf(AdConfigStore.getInstance().getPriorityScore()));
        if (lastEcpm > 0)
        {
            globalHasEcpm = true;
            PriceCorridorHelper.setRewardLastEcpmPriceCorridors2(adUnitId, lastEcpm, ecpm, isLoadByRetryAttempt, floorLevel, getFloorListener());
        }
        else
        {
            globalHasEcpm = false;
            PriceCorridorHelper.setRewardDictPriceCorridors2(adUnitId, -1, getFloorListener());
        }
        // Cleared after the helper call so that the retry context applies to this one computation.
        isLoadByRetryAttempt = false;
    }

    /**
     * Used by the 78024 group with (3.0, 0.7). It follows the same last-ecpm rules as
     * setCorridorPriceWithFactor with three differences: the failure coefficient is looked up
     * before branching, globalHasEcpm is updated, and the no-ecpm path takes the dictionary price
     * without a retry multiplier. For example, last ecpm 2.0 × factor 3.0 = 6.0, and a retry gives
     * 6.0 × 0.7 = 4.2.
     */
    private void setCorridorByFactor(double ecpmfactor, double failFactor)
    {
        double corridorFloor;
        double lastEcpm = ConfigManager.getRewardEcpm(String.valueOf(AdConfigStore.getInstance().getPriorityScore()));
        if (lastEcpm > 0)
        {
            globalHasEcpm = true;

            if (AdFlags.adEnabled)
            {
                new StringBuilder().append("adUnitId: ").append(adUnitId).append(",lastEcpm : ").append(lastEcpm)
                        .append(",isLoadByRetryAttempt:").append(isLoadByRetryAttempt).append(",isLoadByCloseAutoLoad:").append(isCloseAutoLoad)
                        .append(",lastLoadFloorCorridorFactor:").append(corridorFactor).append(",isUseOtherCorridorFactor:")
                        .append(useOtherCorridorFactor);
            }
            // Fetched once even when unused, so the same coefficient serves both the retry branch
            // and the close-reload branch below.
            double failCoefficient = AdScopeUtil.getFailFactor2(adUnitId, failFactor);
            //自动补位时直接沿用上次系数
            if (isCloseAutoLoad && (corridorFactor > 0))
            {
                corridorFloor = lastEcpm * corridorFactor;
                if (AdFlags.adEnabled)
                {
                    new StringBuilder().append("adUnitId: ").append(adUnitId)
                            .append(" 自动补位需要直接 * ").append(corridorFactor)
                            .append("系数");
                }
                //叠加其他系数
                if (useOtherCorridorFactor)
                {
                    corridorFloor *= failCoefficient;
                    if (AdFlags.adEnabled)
                    {
                        new StringBuilder().append("adUnitId: ").append(adUnitId)
                                .append(" 自动补位需要额外 * ").append(failCoefficient);
                    }
                }
            }
            else
            {
                corridorFactor = AdScopeUtil.getFloorFactor(adUnitId, ecpmfactor);
                corridorFloor = lastEcpm * corridorFactor;
                if (AdFlags.adEnabled)
                {
                }
                if (isLoadByRetryAttempt)
                {
                    corridorFloor *= failCoefficient;
                    if (AdFlags.adEnabled)
                    {
                        new StringBuilder().append("adUnitId: ").append(adUnitId)
                                .append(",失败重试需要多 * ").append(failCoefficient);
                    }
                    useOtherCorridorFactor = true;
                }
                else
                {
                    useOtherCorridorFactor = false;
                }
            }
        }
        else
        {
            // The shared static flag is cleared here, so other readers see that no last ecpm
            // existed at this load.
            globalHasEcpm = false;
            //此广告位没有ecpm
            corridorFloor = ThresholdFloorPrice.getAdUnitFloorPrice(adUnitId, -1.0);
            //设置为-1
            corridorFactor = -1.0;

            if (AdFlags.adEnabled)
            {
            }
        }

        if (AdFlags.adEnabled)
        {
            new StringBuilder().append("adUnitId: ").append(adUnitId).append(",当前原有系数：")
                    .append(corridorFactor);
        }

        if (corridorFloor > 0)
        {
            setExtraParams(0.0, corridorFloor);
        }
        else if (corridorFloor == 0)
        {
            resetExtraParams();
        }
        else if (AdFlags.adEnabled)
        {
            new StringBuilder()
                    .append("TwoOrnInterstitialAdMaxManager 不设置设置地板价, unitId: ")
                    .append(adUnitId).append(", abeach: ").append(AdConfigStore.getInstance().getBannerReqState());
        }
        isLoadByRetryAttempt = false;
        isCloseAutoLoad = false;
    }


    /**
     * 设置地板价（失败重试）
     */
    private void setPriceCorridorByRetry()
    {
        // A retry scales the last applied floor by the per-unit retry factor, default 0.9, so 3.0
        // becomes 2.7. If no positive floor was applied before, it yields -1 and leaves the
        // parameter unchanged. A fresh load asks FloorPriceCalculator2, and if an ad was displayed
        // during the retry chain it first restarts retryAttempt.
        double corridorFloor;
        if (isLoadByRetryAttempt)
        {
            isLoadByRetryAttempt = false;
            isDestroyed = false;
            double retryAttemptFactor = CorridorConfig.getFloorFactorRetryAttempt(adUnitId, 0.9);
            if (lastCorridorFloor > 0)
            {
                corridorFloor = lastCorridorFloor * retryAttemptFactor;
            }
            else
            {
                corridorFloor = -1.0;
            }
            if (AdFlags.adEnabled)
            {
                new StringBuilder().append("设置地板价: ").append(corridorFloor)
                        .append(", isLoadByRetryAttempt: true, retryAttemptFactor : ").append(retryAttemptFactor)
                        .append(", lastCorridorFloor : ").append(lastCorridorFloor).append(", unitId: ").append(adUnitId).append(", abeach: ")
                        .append(AdConfigStore.getInstance().getRewardReqState());
            }
        }
        else
        {
            // isDestroyed is cleared on a retry as well as on a fresh load, but only the
            // fresh-load path also restarts retryAttempt.
            if (isDestroyed)
            {
                isDestroyed = false;
                retryAttempt = 0;
            }
            corridorFloor = FloorPriceCalculator2.computeRewardFloorPrice(adUnitId);
        }
        if (corridorFloor > 0)
        {
            setExtraParams(0.0, corridorFloor);
        }
        else if (corridorFloor == 0)
        {
            resetExtraParams();
        }
        else if (AdFlags.adEnabled)
        {
            new StringBuilder().append("不设置设置地板价, unitId: ").append(adUnitId)
                    .append(", abeach: ").append(AdConfigStore.getInstance().getRewardReqState());
        }
    }

    /**
     * 设置激励地板价
     */
    private void setPriceCorridorsByIncentive()
    {
        // Chosen by the 81006 variant. It takes the larger of the second unit's load ecpm and the
        // last shown ecpm and multiplies it by the per-unit factor, default 3.0. For example, 1.5
        // and 2.0 with the default give 6.0. If both are negative, nothing is written.
        double lastLoadEcpm = AdPriceCorridor.rewardAdUnit2Ecpm;
        double lastShowEcpm = ConfigManager.getRewardEcpm(String.valueOf(AdConfigStore.getInstance().getPriorityScore()));
        // Math.max means that a missing value (0 or less) on one side does not block the floor as
        // long as the other side is positive.
        double maxEcpm = Math.max(lastShowEcpm, lastLoadEcpm);
        if (AdFlags.adEnabled)
        {
            new StringBuilder().append("setPriceCorridorsBy81006()   激励 lastLoadEcpm:").append(lastLoadEcpm)
                    .append(", lastShowEcpm:").append(lastShowEcpm).append(", adUnitId:").append(adUnitId);
        }
        if (maxEcpm > 0)
        {
            double floorFactor = CorridorConfig.getFloorFactor(adUnitId, 3.0);
            if (AdFlags.adEnabled)
            {
                new StringBuilder().append("setPriceCorridorsBy81006()   激励 factor:").append(floorFactor)
                        .append(",adUnitId:").append(adUnitId);
            }
            setExtraParams(0.0, maxEcpm * floorFactor);
        }
        else if (maxEcpm == 0) //此广告位不需要地板价
        {
            resetExtraParams();
        }
    }


    /**
     * 异常上报
     */
    private void reportLoadFail(JSONObject options, String logfailmsg)
    {
        // The funnel event is sent only when funnel tracking is on. The AdEventReporter report
        // below is sent in either case, so every load-fail path through this method produces at
        // least that report.
        if (FunnelTracker.isEnabled())
        {
            FunnelTracker.with(activity).event("s_funnel_sdk_rv_load_pa_max_5_load_fail")
                    .put("adunitid", adUnitId)
                    .put("error", logfailmsg)
                    .send();
        }
        AdEventReporter.reportRewardedLoadFailTest(options, logfailmsg, adUnitId);
    }


    /**
     * 根据Ecpm 设置 corridor地板价
     */
    private void setCorridorFloorPrice()
    {
        // Used by the 81009 variant. With a last ecpm, the first retry reuses the previous floor
        // as it is. Retries 2 to 5 multiply it by the retry factor, default 0.8, so 2.5 becomes
        // 2.0. Any later retry yields -1 and leaves the floor. A fresh load, or a unit with no
        // ecpm, takes the per-unit price from FloorPriceCalculator.
        double corridorFloorPrice;
        if (ConfigManager.getRewardEcpm(String.valueOf(AdConfigStore.getInstance().getPriorityScore())) > 0)
        {
            if (isLoadByRetryAttempt) //失败重试
            {
                isLoadByRetryAttempt = false;
                isDestroyed = false;
                // At the first retry, lastCorridorFloor is copied without a sign check. A starting
                // value of -1 therefore flows through as "no change", and a 0 clears the floor
                // again.
                if (retryAttempt == 1)
                {
                    corridorFloorPrice = lastCorridorFloor;
                    if (AdFlags.adEnabled)
                    {
                        new StringBuilder().append("重试次数: ").append(retryAttempt).append(", adUnitId: ")
                                .append(adUnitId).append(", isLoadByRetryAttempt: true, corridorFloorPrice: ").append(corridorFloorPrice);
                    }
                }
                else if (retryAttempt >= 2 && retryAttempt <= 5 && lastCorridorFloor >= 0)
                {
                    // 走乘系数的地板价
                    corridorFloorPrice = lastCorridorFloor * CorridorConfig.getFloorFactorRetryAttempt(adUnitId, 0.8);
                    if (AdFlags.adEnabled)
                    {
                        new StringBuilder().append("重试次数: ").append(retryAttempt).append(", adUnitId: ")
                                .append(adUnitId).append(", isLoadByRetryAttempt: true, corridorFloorPrice: ").append(corridorFloorPrice);
                    }
                }
                else
                {
                    // Retries past the fifth, or a negative last floor, end here. The previous
                    // parameter stays in force for the retried request.
                    corridorFloorPrice = -1.0;
                }
            }
            else //正常流程
            {
                if (isDestroyed)
                {
                    isDestroyed = false;
                    retryAttempt = 0;
                }
                corridorFloorPrice = FloorPriceCalculator.getRewardFloorPriceByAdUnit(getTag(), adUnitId);
            }
        }
        else // 没有ecpm
        {
            // Without a stored ecpm, both context flags are dropped. The retry formula is never
            // used, and the per-unit price comes from the same calculator as a fresh load.
            isDestroyed = false;
            isLoadByRetryAttempt = false;
            corridorFloorPrice = FloorPriceCalculator.getRewardFloorPriceByAdUnit(getTag(), adUnitId);
        }
        if (AdFlags.adEnabled)
        {
            new StringBuilder().append("adUnitId: ").append(adUnitId).append(", corridorFloorPrice: ").append(corridorFloorPrice)
                    .append(", abeach: ").append(AdConfigStore.getInstance().getRewardReqState());
        }
        if (corridorFloorPrice > 0)
        {
            setExtraParams(0.0, corridorFloorPrice);
        }
        else if (corridorFloorPrice == 0)
        {
            resetExtraParams();
        }
        else if (AdFlags.adEnabled)
        {
            new StringBuilder().append("不设置设置地板价, unitId: ").append(adUnitId)
                    .append(", abeach: ").append(AdConfigStore.getInstance().getRewardReqState());
        }
    }

    /**
     * 使用失败重试价格作为地板价
     */
    private void setFloorPriceFromRetry()
    {
        // Used by the 81011 variant. It differs from setCorridorFloorPrice in one way: when an ad
        // was displayed during a retry chain, even a retry restarts from the calculator price with
        // retryAttempt at 0, instead of scaling the previous floor.
        double corridorFloorPrice;
        if (ConfigManager.getRewardEcpm(String.valueOf(AdConfigStore.getInstance().getPriorityScore())) > 0)
        {
            if (isLoadByRetryAttempt) //失败重试
            {
                isLoadByRetryAttempt = false;
                if (isDestroyed)
                {
                    isDestroyed = false;
                    retryAttempt = 0;
                    corridorFloorPrice = FloorPriceCalculator.getRewardFloorPriceByAdUnit(getTag(), adUnitId);
                }
                else if (lastCorridorFloor >= 0)
                {
                    // Each nested branch here needs a non-negative last floor. Attempt 1 reuses
                    // it, attempts 2 to 5 scale it by the default 0.8, and anything else falls
                    // back to -1.
                    if (retryAttempt == 1)
                    {
                        corridorFloorPrice = lastCorridorFloor;
                    }
                    else if (retryAttempt >= 2 && retryAttempt <= 5)
                    {
                        // 走乘系数的地板价
                        corridorFloorPrice = lastCorridorFloor * CorridorConfig.getFloorFactorRetryAttempt(adUnitId, 0.8);
                    }
                    else
                    {
                        corridorFloorPrice = -1.0;
                    }
                }
                else
                {
                    corridorFloorPrice = -1.0;
                }
            }
            else //正常流程
            {
                if (isDestroyed)//手动destroy
                {
                    isDestroyed = false;
                    retryAttempt = 0;
                }
                corridorFloorPrice = FloorPriceCalculator.getRewardFloorPriceByAdUnit(getTag(), adUnitId);
            }
        }
        else //广告位ecpm没有值
        {
            isDestroyed = false;
            isLoadByRetryAttempt = false;
            corridorFloorPrice = FloorPriceCalculator.getRewardFloorPriceByAdUnit(getTag(), adUnitId);
        }
        if (AdFlags.adEnabled)
        {
            new StringBuilder().append("adUnitId: ").append(adUnitId).append(", corridorFloorPrice: ").append(corridorFloorPrice)
                    .append(", abeach: ").append(AdConfigStore.getInstance().getRewardReqState());
        }
        if (corridorFloorPrice > 0)
        {
            setExtraParams(0.0, corridorFloorPrice);
        }
        else if (corridorFloorPrice == 0)
        {
            resetExtraParams();
        }
        else if (AdFlags.adEnabled)
        {
            new StringBuilder().append("不设置设置地板价, unitId: ").append(adUnitId)
                    .append(", abeach: ").append(AdConfigStore.getInstance().getRewardReqState());
        }
    }


    private void logWaterfallSegment(MaxAd ad)
    {
        // Only builds a debug string of the matched ad unit and waterfall name, and only when
        // debugging is on and an ad object exists, so a null ad is never dereferenced.
        if (AdFlags.adEnabled && ad != null)//调试模式并且ad不等于空的情况下
        {
            String waterfallName = ad.getWaterfall().getName();
            String matchAdUnitId = ad.getAdUnitId();//获取被匹中的AdUnitId,对应后台的adUnitId
            new StringBuilder().append("segment测试使用,获取到的adunit:")
                    .append(matchAdUnitId).append(",waterfall_name:").append(waterfallName);
        }
    }


    /**
     * Used by the 75022/75023 variants with factor 0.8. On a retry, the last positive floor is
     * multiplied by the factor directly, with no config lookup, so 2.5 becomes 2.0. A fresh load
     * asks the given provider. When the provider is null, the value stays -1 and nothing is
     * written.
     */
    private void setPriceByCalculator(double factor, PriceProvider provider)
    {
        // The flag is copied first and then cleared inside the branch, so the branch decision does
        // not depend on the later write.
        boolean retry = isLoadByRetryAttempt;
        double corridorFloorPrice = -1.0;
        if (retry) //失败重试
        {
            isLoadByRetryAttempt = false;
            isDestroyed = false;
            if (lastCorridorFloor > 0)
            {
                corridorFloorPrice = lastCorridorFloor * factor;
            }
            if (AdFlags.adEnabled)
            {
                new StringBuilder().append("设置地板价: ").append(corridorFloorPrice)
                        .append(", isLoadByRetryAttempt: true, lastCorridorFloor : ").append(lastCorridorFloor).append(",  unitId: ")
                        .append(adUnitId).append(", abeach: ").append(AdConfigStore.getInstance().getRewardReqState());
            }
        }
        else //正常流程
        {
            if (isDestroyed)
            {
                isDestroyed = false;
                retryAttempt = 0;
            }
            if (provider != null)
            {
                corridorFloorPrice = provider.getPrice(getTag(), adUnitId);
            }
        }
        if (corridorFloorPrice > 0)
        {
            setExtraParams(0.0, corridorFloorPrice);
        }
        else if (corridorFloorPrice == 0)
        {
            resetExtraParams();
        }
        else if (AdFlags.adEnabled)
        {
            new StringBuilder().append("不设置设置地板价, unitId: ").append(adUnitId)
                    .append(", abeach: ").append(AdConfigStore.getInstance().getRewardReqState());
        }
    }


    /**
     * Used by the 81019 variant with (4.0, 0.85). The retry steps match setCorridorFloorPrice but
     * use retryFactor as the config default. The fresh-load price comes from FloorPriceCalc with
     * ecpmFactor. This method never reads or clears isDestroyed.
     */
    private void setPriceByCorridorFloor(double ecpmFactor, double retryFactor)
    {
        double corridorFloorPrice;
        if (ConfigManager.getRewardEcpm(String.valueOf(AdConfigStore.getInstance().getPriorityScore())) > 0)
        {
            if (isLoadByRetryAttempt) //失败重试
            {
                isLoadByRetryAttempt = false;
                if (retryAttempt == 1)
                {
                    corridorFloorPrice = lastCorridorFloor;
                }
                else if (retryAttempt >= 2 && retryAttempt <= 5 && lastCorridorFloor >= 0)
                {
                    // 走乘系数的地板价
                    corridorFloorPrice = lastCorridorFloor * CorridorConfig.getFloorFactorRetryAttempt(adUnitId, retryFactor);
                }
                else
                {
                    corridorFloorPrice = -1.0;
                }
            }
            else
            {
                // FloorPriceCalc receives the ecpm factor that dispatchLoad passes in (4.0 for
                // 81019) as its default multiplier.
                corridorFloorPrice = FloorPriceCalc.getRewardFloorPrice(getTag(), adUnitId, ecpmFactor);
            }
        }
        else
        {
            // When no stored ecpm exists, the retry flag is discarded, so a retry and a fresh load
            // compute the same price.
            isLoadByRetryAttempt = false;
            corridorFloorPrice = FloorPriceCalc.getRewardFloorPrice(getTag(), adUnitId, ecpmFactor);
        }
        if (AdFlags.adEnabled)
        {
            new StringBuilder().append("adUnitId: ").append(adUnitId).append(", corridorFloorPrice: ").append(corridorFloorPrice)
                    .append(", abeach: ").append(AdConfigStore.getInstance().getRewardReqState());
        }
        if (corridorFloorPrice > 0)
        {
            setExtraParams(0.0, corridorFloorPrice);
        }
        else if (corridorFloorPrice == 0)
        {
            resetExtraParams();
        }
        else if (AdFlags.adEnabled)
        {
            new StringBuilder().append("不设置设置地板价, unitId: ").append(adUnitId)
                    .append(", abeach: ").append(AdConfigStore.getInstance().getBannerReqState());
        }
    }

    /**
     * 设置激励地板价
     */
    private void setPriceByPriceTable()
    {
        // Used by the 82025 variant. A retry multiplies the last floor by the retry factor,
        // default 0.9. Because the test is >= 0, a last floor of 0 from a previous reset gives 0,
        // which clears the floor again. A fresh load uses the statistics-based price from
        // AdFloorStats.
        double corridorFloorPrice;
        if (isLoadByRetryAttempt) //失败重试
        {
            isLoadByRetryAttempt = false;
            isDestroyed = false;
            if (lastCorridorFloor >= 0)
            {
                corridorFloorPrice = lastCorridorFloor * CorridorConfig.getFloorFactorRetryAttempt(adUnitId, 0.9);
            }
            else
            {
                corridorFloorPrice = -1.0;
            }
            if (AdFlags.adEnabled)
            {
                new StringBuilder().append("设置地板价: ").append(corridorFloorPrice)
                        .append(", isLoadByRetryAttempt: true, lastCorridorFloor : ").append(lastCorridorFloor).append(", unitId: ")
                        .append(adUnitId).append(", abeach: ").append(AdConfigStore.getInstance().getRewardReqState());
            }
        }
        else //正常流程
        {
            if (isDestroyed)
            {
                isDestroyed = false;
                retryAttempt = 0;
            }
            corridorFloorPrice = AdFloorStats.calcRewardFloorPrice(getTag(), adUnitId);
        }
        if (corridorFloorPrice > 0)
        {
            setExtraParams(0.0, corridorFloorPrice);
        }
        else if (corridorFloorPrice == 0)
        {
            resetExtraParams();
        }
        else if (AdFlags.adEnabled)
        {
            new StringBuilder().append("不设置设置地板价, unitId: ").append(adUnitId)
                    .append(", abeach: ").append(AdConfigStore.getInstance().getRewardReqState());
        }
    }


    /**
     * Used by the 85003 variant with 0.9 as the retry default. A retry scales the last floor. A
     * fresh load takes FloorPriceCalculator4's show-based price. isDestroyed is not consulted
     * here; load resets retryAttempt for this variant instead.
     */
    private void setPriceByRangeFactor(double factor)
    {
        double corridorFloorPrice;
        if (isLoadByRetryAttempt) //失败重试
        {
            isLoadByRetryAttempt = false;
            if (lastCorridorFloor >= 0)
            {
                corridorFloorPrice = lastCorridorFloor * CorridorConfig.getFloorFactorRetryAttempt(adUnitId, factor);
            }
            else
            {
                corridorFloorPrice = -1.0;
            }
            if (AdFlags.adEnabled)
            {
                new StringBuilder().append("设置地板价: ").append(corridorFloorPrice)
                        .append(", isLoadByRetryAttempt: true, lastCorridorFloor : ").append(lastCorridorFloor).append(", unitId: ")
                        .append(adUnitId).append(", abeach: ").append(AdConfigStore.getInstance().getRewardReqState());
            }
        }
        else //正常流程
        {
            corridorFloorPrice = FloorPriceCalculator4.getShowFloorPriceAlt(getTag(), adUnitId);
        }
        if (corridorFloorPrice > 0)
        {
            setExtraParams(0.0, corridorFloorPrice);
        }
        else if (corridorFloorPrice == 0)
        {
            resetExtraParams();
        }
        else if (AdFlags.adEnabled)
        {
            new StringBuilder().append("不设置设置地板价, unitId: ").append(adUnitId)
                    .append(", abeach: ").append(AdConfigStore.getInstance().getRewardReqState());
        }
    }

    /**
     * Used by the 85006 variant. The retry path scales the last floor by the default 0.9. A fresh
     * load calls FloorPriceCalc2 with 3.0 for both of its multipliers.
     */
    private void setPriceByPriceArea()
    {
        double corridorFloorPrice;
        if (isLoadByRetryAttempt) //失败重试
        {
            isLoadByRetryAttempt = false;
            if (lastCorridorFloor >= 0)
            {
                corridorFloorPrice = lastCorridorFloor * CorridorConfig.getFloorFactorRetryAttempt(adUnitId, 0.9);
            }
            else
            {
                corridorFloorPrice = -1.0;
            }
            if (AdFlags.adEnabled)
            {
                new StringBuilder().append("设置地板价: ").append(corridorFloorPrice)
                        .append(", isLoadByRetryAttempt: true, lastCorridorFloor : ").append(lastCorridorFloor).append(", unitId: ")
                        .append(adUnitId).append(", abeach: ").append(AdConfigStore.getInstance().getRewardReqState());
            }
        }
        else //正常流程
        {
            corridorFloorPrice = FloorPriceCalc2.getRewardFloorPrice(getTag(), adUnitId, 3.0, 3.0);
        }
        if (corridorFloorPrice > 0)
        {
            setExtraParams(0.0, corridorFloorPrice);
        }
        else if (corridorFloorPrice == 0)
        {
            resetExtraParams();
        }
        else if (AdFlags.adEnabled)
        {
            new StringBuilder().append("不设置设置地板价, unitId: ").append(adUnitId)
                    .append(", abeach: ").append(AdConfigStore.getInstance().getRewardReqState());
        }
    }

    /**
     * 不带加载回调地重新加载激励广告
     */
    private void reloadWithoutListener()
    {
        // Both currentAdSettings and activity must be set. If either is null the call does nothing.
        AdSdkSettings settings = this.currentAdSettings;
        // Used by the failure-retry runnable for 77024 and 75022/75023. Because load stores the
        // null, adListener stays null afterwards, so this and later loads report success and
        // failure to no load listener until a caller passes one to load again.
        if (settings != null)
        {
            Activity activity = this.activity;
            if (activity != null)
            {
                // null goes in as the third argument, while the stored adCallback2 is still
                // passed as the fourth.
                load(activity, settings, null, adCallback2);
                if (rewardedAd != null)
                {
                    new StringBuilder()
                            .append("WithoutLoadListener 当前max 激励重试广告位：")
                            .append(rewardedAd.getAdUnitId());
                }
            }
        }
    }
	private static final String logTag = RewardAdMaxManager2.class.getSimpleName();

    /**
     * Static flag read by setPriceCorridorsByEcpmRefresh. When it is true during a retry, the
     * extra 0.4 reduction is skipped and the flag is cleared. A fresh load always clears it.
     */
    public static boolean ecpmRefreshed;
    /**
     * This field is static and shared by every instance. The last-ecpm branches in dispatchLoad
     * overwrite it on each load before choosing between alternatePrice and continueFailNumDict. It is
     * volatile so every thread reads the latest write.
     */
    public static volatile boolean hasLastEcpm;
    /**
     * Static count of show attempts across instances. showAd increments it on both the ready and
     * the not-ready path, and the value is reported as the show-times field.
     */
    public static int adLoadCount;
    private AdConfigItem adConfig;
    /**
     * Set to true when the 65-second timeout fires, and set back to false whenever a timeout is
     * armed or cancelled. getAdKey passes it to describeLoadState.
     */
    private boolean firstLoadFlag;
    AdSdkSettings adInfo;
    /**
     * Counts consecutive NO_FILL failures: each NO_FILL adds one, and any other error code or a
     * success resets it. load blocks requests once it reaches 3, or 5 for high-priority units, and
     * zeroes it after each block.
     */
    private int callCount;
    long showStartTimeMillis;
    /**
     * Message of the latest load failure, cleared on success. The not-ready show report includes
     * it as the message field.
     */
    String loadErrorMessage;
    /**
     * Set to the last positive floor written, or to the server floor fetched in dispatchLoad, or
     * to getFloor2's value after a failure. It is reported in the load-end events.
     */
    private volatile double floorPrice;
    /**
     * Set to true the first time a server-floor branch runs. Nothing in this class sets it back to
     * false, so those branches reuse floorPrice from then on.
     */
    private boolean floorPriceFetched;
    /**
     * Checked by several floor methods to pick a first-load price, and set to false after each of
     * them runs.
     */
    private boolean isFirstLoad;
    /**
     * Failure streak passed to the step-based floor helpers. onAdLoadFailed raises it under rules
     * that depend on the group. onAdLoaded zeroes it in most groups, and isDestroyed or a
     * threshold in applyRetryCorridor and applyFailCountCorridor also zeroes it.
     */
    private int continueFailNum;
    /**
     * Counter passed to several floor helpers. onAdLoaded increments it on non-retry successes.
     * Failures clear it in some groups (85015, 85011/85012, 86014/85013, 85014, 86020/86015) and
     * increment it in the remaining ones.
     */
    private volatile int continueLoadNum;

    /**
     * In the 86016 and 81017 groups, onAdRevenuePaid sets it to the revenue × 1000; for example,
     * 0.0025 gives 2.5. The 77045/77046 branches overwrite it with the last shown ecpm. The 86016
     * and 81017 helpers read it.
     */
    public volatile double ecpm;
    /**
     * Integer copy of the last positive ceiling given to setExtraParams. The cast truncates, so
     * 3.7 is stored as 3. It is reported in load-end events and passed to the 81017 helper.
     */
    private volatile int corridorCeiling;
    /**
     * Failure count for the last-ecpm path of 77037/77038/77039. onAdLoadFailed increments it when
     * hasLastEcpm was true for that load, and onAdLoaded resets it.
     */
    private volatile int alternatePrice;
    boolean isFinished;
    public String showSceneId;

		// Chooses the floor-price strategy for the next rewarded load from the active experiment flags.
		private void dispatchLoad(String abTestKey) {

            // The flag checks form two independent if/else-if chains: this one, ending at the
            // MaxEcpmTracker call, and a second one that starts with isRv86007. A single load can
            // therefore run one branch from each chain in turn, and when both write a floor, the
            // later write replaces the earlier one. The isDestroyed blocks restart continueFailNum
            // when an ad was displayed during a retry chain.
            if (ExperimentFlags.isRv86013()){
                if (isDestroyed) {
                    continueFailNum = 0;
                    isDestroyed = false;
                }
                double bonus = 3, fixed = 3;
                PriceCorridor2.setRewardPriceCorridor(getTag(), adUnitId, continueFailNum, bonus, fixed, 1, 2, 0.9, 0.95, getFloorListener());
            }else if (ExperimentFlags.isRv86012()){
                if (isDestroyed) {
                    continueFailNum = 0;
                    isDestroyed = false;
                }
                double bonus = 3, fixed = 3;
                AdFloorPriceUpdater.updateFloorPrice(getTag(), adUnitId, continueFailNum, bonus, fixed, 1, 2, 0.9, 0.95, getFloorListener());
            }else if (ExperimentFlags.isRv86020()){
                // Unlike its neighbours, this branch does not reset the failure count on
                // isDestroyed. For this group, load and onAdLoaded manage continueFailNum instead.
                double bonus = 3.5, fixedGroup = 3.5, lowGroup = 3.5, fixedThreshold = 0.9, retryPercent = 0.2;
                int recentGroup = 2;
                FloorPriceSetter5.setRewardFloorWithStats(getTag(), adUnitId, continueFailNum, bonus, fixedGroup, lowGroup, fixedThreshold, continueLoadNum, recentGroup, retryPercent, getFloorListener());
            }else if (ExperimentFlags.RemoteVariantChecks.isRv85014()){
                // The 85014 check also appears in the second chain, which calls
                // setPriceCorridorsBy85014. The second call is reached only when no earlier test
                // in that chain matches.
                applyCorridorByFailure();
            }else if (ExperimentFlags.RemoteVariantChecks.isRv86016()){
                if (isDestroyed) {
                    continueFailNum = 0;
                    isDestroyed = false;
                }
                PriceCorridorSetter4.setRewardPriceCorridor(getTag(), adUnitId, 3.5, 3.5, 1, 0.9, continueFailNum, ecpm, getFloorListener());
            }else if (ExperimentFlags.RemoteVariantChecks.isRv86019()){
                if (isDestroyed) {
                    continueFailNum = 0;
                    isDestroyed = false;
                }
                final double bonus = 3, fixed = 3;
                final int fixedGroup = 1;
                final double threshold = 0.9;
                PriceCorridorSetter5.setRewardPriceCorridors(getTag(), adUnitId, bonus, fixed, fixedGroup, threshold, continueFailNum, true, getFloorListener());
            }else if (ExperimentFlags.isRv86011()){
                if (isDestroyed) {
                    continueFailNum = 0;
                    isDestroyed = false;
                }
                int startIndex = 1;
                double bonus = 3, attemptLower = 3.5, attemptUpper = 3;
                AdLoadCounter.setRewardPriceCorridors(getTag(), adUnitId, continueFailNum, startIndex,
                        bonus, attemptLower, attemptUpper, getFloorListener());
            }else if (ExperimentFlags.isRv86010()) {
                if (isDestroyed) {
                    continueFailNum = 0;
                    isDestroyed = false;
                }
                double midGapRate = 3, topGapRate = 3;
                int startFloorFromIndex = 1;
                PriceCorridorSetter3.setRewardPriceCorridors(getTag(), adUnitId, continueFailNum, startFloorFromIndex, midGapRate, topGapRate, getFloorListener());
            }else if (ExperimentFlags.isRv86009()) {
                if (isDestroyed) {
                    continueFailNum = 0;
                    isDestroyed = false;
                }
                double midGapRate = 3, topGapRate = 3;
                int startFloorFromIndex = 1;
                PriceCorridorSetter.setRewardPriceCorridors(getTag(), adUnitId, continueFailNum, startFloorFromIndex, midGapRate, topGapRate, getFloorListener());
            }else if (ExperimentFlags.isRv85005()) {
                if (isDestroyed) {
                    continueFailNum = 0;
                    isDestroyed = false;
                }
                double floorMultiplier = 3, floorTailRecipe = 3;
                int dictStartGate = 2;
                MaxEcpmTracker.setRewardCorridors(getTag(), adUnitId, continueFailNum, dictStartGate, floorMultiplier, floorTailRecipe, getFloorListener());
            }

			if (ExperimentFlags.isRv86007()) {
                if (isDestroyed) {
                    continueFailNum = 0;
                    isDestroyed = false;
                    if (AdFlags.adEnabled) {
                        String reqState = ConfigManager.getInstance().getRewardReqState();
                        String message = reqState + " -- unitId: " + adUnitId + "【底价更新】 \n ecpm有刷新，失败次数重置，失败次数: " + continueFailNum;
                    }
                }

                double maxCorridor = 3.0;
                int startRecipe = 1;
                CorridorFloorPrice.updateRewardCorridor(getTag(), adUnitId, maxCorridor, startRecipe, continueFailNum, getFloorListener());
            }else if (ExperimentFlags.isRv86014()) {
                // For 86014, a fresh load restarts retryAttempt before the setter reads it. The
                // retry flag is passed through and left set, and onAdLoaded or onAdLoadFailed
                // clears it for this group.
                if (!isLoadByRetryAttempt) retryAttempt = 0;

                double lastEcpmTail = 3.5;
                double abLastEcpmMax = 3.5;
                double lastEcpmHead = 3.5;
                int defaultAttempt = 1;
                double minFloor = 0.9;
                double maxFloor = 0.1;
                FloorPriceSetter4.setRewardFloorPrice(getTag(), adUnitId, isLoadByRetryAttempt, retryAttempt, continueLoadNum, lastEcpmTail, abLastEcpmMax, lastEcpmHead, defaultAttempt, minFloor, maxFloor, getFloorListener());
            }else if (ExperimentFlags.isRv85013()) {
                if (!isLoadByRetryAttempt) retryAttempt = 0;

                double lastEcpmTail = 3.5;
                double abLastEcpmMax = 3.5;
                double lastEcpmHead = 3.5;
                int defaultAttempt = 1;
                double minFloor = 0.9;
                double maxFloor = 0.1;
                FloorPriceSetter6.setRewardFloorPrice(getTag(), adUnitId, isLoadByRetryAttempt, retryAttempt, continueLoadNum, lastEcpmTail, abLastEcpmMax, lastEcpmHead, defaultAttempt, minFloor, maxFloor, getFloorListener());
			}else if (ExperimentFlags.isRv85024()) {
                if (isDestroyed) {
                    isDestroyed = false;
                    continueFailNum = 0;
                }
                double prevTopRatio = 3, latestTopRatio = 3;
                int floorIncrement = 2;
                FloorPriceSetter3.setRewardFloorPrice(getTag(), adUnitId, continueFailNum, floorIncrement, prevTopRatio, latestTopRatio, getFloorListener());
            }else if (ExperimentFlags.isRv85025Us()) {
                if (isDestroyed) {
                    isDestroyed = false;
                    continueFailNum = 0;
                }
                double topRatio = 3.5, lastRatio = 3.5; int step = 2;
                FloorPriceUpdater.applyRewardFloorPrice(getTag(), adUnitId, continueFailNum, step, topRatio, lastRatio, getFloorListener());
            }else if (ExperimentFlags.isRv85010Us()) {
                if (isDestroyed) {
                    isDestroyed = false;
                    continueFailNum = 0;
                }
                double revenueRatio = 3, packageRatio = 3;
                int stepSize = 2;
                FailFactorFloorSetter.setRewardAdunitFloorPrice(getTag(), adUnitId, continueFailNum, stepSize, revenueRatio, packageRatio, getFloorListener());
            }else if (ExperimentFlags.isRv85007()) {
                if (isDestroyed) {
                    continueFailNum = 0;
                    isDestroyed = false;
                }
                double expRatio = 3.5, premiumWindow = 4, abthreshold = 3.5;
                AdLoadPricing.setRewardPriceCorridors(getTag(), adUnitId, continueFailNum, 2, expRatio, premiumWindow, abthreshold, getFloorListener());
            }else if (ExperimentFlags.isRv85006()) {
                // 85006 delegates to setPriceByPriceArea, which handles the retry flag itself.
                // load has already reset retryAttempt for fresh loads in this group.
                setPriceByPriceArea();
            }else if (ExperimentFlags.isRv85016()) {
                // This 85016 call passes continueFailNum without touching isDestroyed. load zeroes
                // the count when the request was not started by the retry runnable.
                FloorPriceSetter.setRewardFloorPrice(getTag(), adUnitId, continueFailNum, 3.5, 3, 0.9, getFloorListener());
            }else if (ExperimentFlags.RemoteVariantChecks.isRv85017()) {
                setCorridorByLoad();
            }else if (ExperimentFlags.RemoteVariantChecks.isRv85014()) {
                setPriceCorridorsBy85014();
            }else if (ExperimentFlags.RemoteVariantChecks.isRv86015()) {
                applyCorridorByFailure();
            }else if (ExperimentFlags.isRv85026Us()) {
                if (isDestroyed) {
                    continueFailNum = 0;
                    isDestroyed = false;
                }
                double floorThreshold = 3.5, coreMultiplier = 3.5, baseWeight = 0.9; int scale = 1;
                // The gradient helper receives the failure count and reports the result through
                // the shared floor callback, which applies it with setExtraParams or
                // resetExtraParams.
                AdPriceCorridor.setRewardPriceByGradient(adUnitId, floorThreshold, coreMultiplier, baseWeight, scale, continueFailNum, getFloorListener());
            }else if (ExperimentFlags.isRv85018Us()) {
                if (isDestroyed) {
                    continueFailNum = 0;
                    isDestroyed = false;
                }
                double floorThreshold = 3.5, coeff = 3;
                int interval = 2;
                AdPriceCorridor.setRewardPriceByFailFactor(adUnitId, floorThreshold, coeff, interval, continueFailNum, getFloorListener());
            }else if (ExperimentFlags.RemoteVariantChecks.isRv85009()) {
                if (isDestroyed) {
                    continueFailNum = 0;
                    isDestroyed = false;
                }
                double baseValue = 3.5, expThreshold = 3.5;
                int floor = 2;
                LegacyFloorPriceSetter.setRewardFloorPrice(getTag(), adUnitId, baseValue, expThreshold, floor, continueFailNum, getFloorListener());
            }else if (ExperimentFlags.isRv85003()) {
                double baseThresholdRatio = 0.9;
                setPriceByRangeFactor(baseThresholdRatio);

            }else if (ExperimentFlags.isRv82125()){
                if (isDestroyed) {
                    continueFailNum = 0;
                    isDestroyed = false;
                }
                double factor_1 = 3.0, factor_2 = 1.0, factor_3 = 3.0;
                int startFloorIndex = 2;
                FloorPriceUpdater2.setRewardFloorPrice(getTag(), adUnitId, continueFailNum, startFloorIndex, factor_1, factor_2, factor_3, getFloorListener());
            }else if (ExperimentFlags.isRv85015() || ExperimentFlags.isRv85011()) {
                // These groups restart the failure count on any load that the retry runnable did
                // not start, rather than on isDestroyed. The helper also receives the retry flag,
                // 0.85 and continueLoadNum.
                if (!isLoadByRetryAttempt) {
                    continueFailNum = 0;
                }
				double multiplier = 3.5;
				double secondaryMultiplier = 3.0;
				int customBaseValue = 1;
				double exponent = 0.3;
				AdPriceCorridor.setRewardLoadEcpmPriceCorridors(adUnitId, isLoadByRetryAttempt, multiplier, secondaryMultiplier, continueFailNum, 0.85, continueLoadNum, customBaseValue, exponent, getFloorListener());
			} else if (ExperimentFlags.isRv85012()) {
                if (!isLoadByRetryAttempt) {
                    continueFailNum = 0;
                }

                double threshold = 3;
                double modifier = 3;
                double baseVal = 0.9;
                double floor = 10.0;
                AdPriceCorridor.setRewardPriceWithRetryFactors(adUnitId, isLoadByRetryAttempt, threshold, modifier, continueFailNum, baseVal, continueLoadNum, 1, floor, getFloorListener());
            }else if (ExperimentFlags.isRv82025()) {
                setPriceByPriceTable();
			}else if (ExperimentFlags.isRv81011()) {
                setFloorPriceFromRetry();

            } else if (ExperimentFlags.isRv81009()) {
                setCorridorFloorPrice();
            }else if (ExperimentFlags.isRv81017()) {
                // The failure count restarts on non-retry loads. The ecpm field and corridorCeiling are
                // passed as they stand, and neither is updated here.
                if (!isLoadByRetryAttempt) {
                    continueFailNum = 0;
                }

                double baseFactor = 4.0;
                int maxAttempts = 3;
                AdPriceCorridor.setRewardRetryPriceByClear(adUnitId, ecpm, baseFactor, maxAttempts, continueFailNum, corridorCeiling, getFloorListener());
            }else if (ExperimentFlags.isRv81019()) {
                double exponent = 4.0;
                double decayBase = 0.85;
                setPriceByCorridorFloor(exponent, decayBase);

            }else if (ExperimentFlags.RemoteVariantChecks.isRv81006()) {
                setPriceCorridorsByIncentive();
            }else if (ExperimentFlags.isRv81016()) {
                double baseCorridor = 5;
                double aggressiveMultiplier = 4;
                double defaultCorridor = 4;
                double minCorridor = 0.9;
                applyFailCountCorridor(baseCorridor, aggressiveMultiplier, defaultCorridor, minCorridor);

            }else if (ExperimentFlags.RemoteVariantChecks.isRv81007()) {
                if (isDestroyed) {
                    continueFailNum = 0;
                    isDestroyed = false;
                }
                double floorMultiplier = 3.0;
                PriceCorridorSetter2.setRewardPriceCorridors(adUnitId, floorMultiplier, 2, continueFailNum, getFloorListener());

            }else if (ExperimentFlags.isRv78025()) {
                applyRetryCorridor();
            }else if (ExperimentFlags.isRv78004OrRv78005()) {
                if (isDestroyed) {
                    continueFailNum = 0;
                    isDestroyed = false;
                }
                double floorThreshold = 3.0;
                AdPriceCorridor.setRewardPriceByThresholdTier(adUnitId, floorThreshold, 2, continueFailNum, getFloorListener());
            }else if (ExperimentFlags.isRv81014() || ExperimentFlags.isRv81013()) {
                if (isDestroyed) {
                    continueFailNum = 0;
                    isDestroyed = false;
                }
                // 81014/81013 use the last or inter-minimum ecpm with factors 4.0 and 3.0 and a
                // step count of 2. The fail-step factor comes from continueFailNum.
                applyLastEcpmCorridor(4.0, 3.0, 2);

            }else if (ExperimentFlags.isRv81015()) {
                if (isDestroyed) {
                    continueFailNum = 0;
                    isDestroyed = false;
                }
                double baseAggression = 4.0, floorThreshold = 3.0, maxAggression = 4.0;
                int retryCap = 2;
                // 81015 takes the higher of the last shown ecpm and the inter minimum and applies
                // that source's own factor before the fail step.
                applyMaxEcpmCorridor(baseAggression, floorThreshold, maxAggression, retryCap);

            }else if (ExperimentFlags.isRv78014()) {
                // 78014 retries at a fixed 2-second delay, so each retry quickly recomputes the
                // floor here from the reduced previous floor.
                applyRetryOrLastEcpmFloor();
            }else if (ExperimentFlags.isRv78011()) {
                FloorPriceManager2.applyRewardFloor(getTag(), adUnitId, 3.0, getFloorListener());
            }else if (ExperimentFlags.isRv81010() || ExperimentFlags.isRv78017()) {
                applyCorridorFloorPrice();

            }else if (ExperimentFlags.isRv81008() || ExperimentFlags.isRv78016()) {
                applyFloorPriceByAbTest();
            }else if (ExperimentFlags.isRv78020()) {
                double passThreshold = 3.0;
                loadWithCachedEcpm(passThreshold);
            }else if (ExperimentFlags.isRv78018()) {
                double baseMultiplier = 2.0;
                double lowTrafficWeight = 0.5;
                setCorridorPriceWithFactor(baseMultiplier, lowTrafficWeight);

            }else if (ExperimentFlags.isRv85023()) {
                if (isDestroyed) {
                    continueFailNum = 0;
                    isDestroyed = false;
                }
                double floor = 2;
                int floorStep = 2;
                double floorFactor = 0.8;
                AdPriceCorridor.setRewardPriceByShowState(adUnitId, floor, floor, floorStep, floorFactor, continueFailNum, getFloorListener());
            }else if (ExperimentFlags.isRv86005() || ExperimentFlags.isRv81020() || ExperimentFlags.isRv78008() || ExperimentFlags.isRv86006()) {
                // Within this combined group, the MoreExperimentFlags variant chooses one of nine
                // helpers, and the final else covers every unmatched variant with the
                // duration-based price. Each sub-branch first restarts continueFailNum if an ad
                // was displayed during a retry chain.
                if (MoreExperimentFlags.isSingleRatioFloorVariant()) {
                    if (isDestroyed) {
                        continueFailNum = 0;
                        isDestroyed = false;
                    }
                    PriceCorridorUpdater.setRewardPriceCorridors(getTag(), adUnitId, continueFailNum, 1, 3.0, 0.0, 0.9, getFloorListener());
                } else if (MoreExperimentFlags.isDoubleRatioFloorVariant()) {
                    if (isDestroyed) {
                        continueFailNum = 0;
                        isDestroyed = false;
                    }
                    PriceCorridor.setRewardPriceCorridors(getTag(), adUnitId, continueFailNum, 1, 3.0, 3.0, 0.0, 0.9, getFloorListener());
                } else if (MoreExperimentFlags.isTagFloorVariant() || MoreExperimentFlags.isTagFloorRetryVariant() || MoreExperimentFlags.isTagFloorStepVariant()) {
                    if (isDestroyed) {
                        continueFailNum = 0;
                        isDestroyed = false;
                    }
                    FloorPriceSetter3.setRewardFloorPrice(getTag(), adUnitId, continueFailNum, 2, 3.0, 3.0, getFloorListener());
                } else if (MoreExperimentFlags.isFailCountStepVariant()) {
                    if (isDestroyed) {
                        continueFailNum = 0;
                        isDestroyed = false;
                    }
                    AdPriceCorridor.setRewardPriceByBaseFactor(adUnitId, 3.0, 1, continueFailNum, getFloorListener());
                } else if (MoreExperimentFlags.isFailCountFloorVariant()) {
                    if (isDestroyed) {
                        continueFailNum = 0;
                        isDestroyed = false;
                    }
                    PriceCorridors2.setRewardPriceCorridorsByAdUnit1(adUnitId, 3.0, 2, continueFailNum, getFloorListener());
                } else if (MoreExperimentFlags.isBaseOffsetVariant() || (MoreExperimentFlags.isPlanGatedOffsetVariant() && !ConfigManager.getInstance().isFunnelFlag())) {
                    if (isDestroyed) {
                        continueFailNum = 0;
                        isDestroyed = false;
                    }
                    AdPriceCorridor.setRewardPriceCorridorsByExtra(adUnitId, 3.0, 0.0, 2, continueFailNum, getFloorListener());
                } else if (MoreExperimentFlags.isFloorOffsetVariant()) {
                    if (isDestroyed) {
                        continueFailNum = 0;
                        isDestroyed = false;
                    }
                    AdPriceCorridor.setRewardFloorPriceByThreshold(adUnitId, 3.0, 0.0, 2, continueFailNum, getFloorListener());
                } else if (MoreExperimentFlags.isFloorRatioVariant()) {
                    if (isDestroyed) {
                        continueFailNum = 0;
                        isDestroyed = false;
                    }
                    AdPriceCorridor.setRewardFloorPriceByFactor(adUnitId, 3.0, 1.0, 2, continueFailNum, getFloorListener());
                } else if (MoreExperimentFlags.isDoubleStepVariant()) {
                    if (isDestroyed) {
                        continueFailNum = 0;
                        isDestroyed = false;
                    }
                    AdPriceCorridor.setRewardPriceByEcpmTier(adUnitId, 3.0, 2, continueFailNum, getFloorListener());
                } else {
                    if (isDestroyed) {
                        continueFailNum = 0;
                        isDestroyed = false;
                    }
                    AdPriceCorridor.setRewardPriceByDuration(adUnitId, 3.0, 2, continueFailNum, getFloorListener());
                }
            }else if (ExperimentFlags.isRv78007()) {
                // This local variable hides the ecpm field, so the field keeps its value. Only the
                // constant 3.0 reaches the helper.
                double ecpm = 3.0;
                AdPriceCorridor.setRewardPriceByBaseEcpm(adUnitId, ecpm, getFloorListener());
            }else if (ExperimentFlags.isRv78003()) {
                double baseFactor = 1.0;
                AdFloorPrice3.requestFloorPriceAlt(adUnitId, baseFactor, getFloorListener());
            }else if (ExperimentFlags.isRv78024()) {
                double basePrice = 3.0;
                double growthFactor = 0.7;
                setCorridorByFactor(basePrice, growthFactor);

            }else if (ExperimentFlags.RemoteVariantChecks.isRv77004()) {
                double basePrice = 2;
                AdFloorPriceHelper.setRewardFloorPrice(adUnitId, basePrice, getFloorListener());
            }else if (ExperimentFlags.isRv77031()) {
                double floor = 4.0;
                setPriceCorridorsByRetryAttempt(floor);
            }else if (ExperimentFlags.isRv77039()) {
                double baseFactor = 1.5, minFactor = 1.0, maxFactor = 1.0;

                // hasLastEcpm is refreshed from the last ecpm stored under the current priority
                // score. When one exists, alternatePrice is the floor input; otherwise
                // continueFailNumDict is used.
                if (ConfigManager.getRewardEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore())) > 0d) {
                    hasLastEcpm = true;
                }else {
                    hasLastEcpm = false;
                }

                // Example: with a stored ecpm and three failures on that path, the helper receives
                // 3. After a success, onAdLoaded zeroes the counter for the path that was active.
                int finalPrice = hasLastEcpm ? alternatePrice : continueFailNumDict;

                DictFloorPrice.setRewardFloorPrice(getTag(), adUnitId, baseFactor, minFactor, maxFactor, finalPrice, getFloorListener());
            } else if (ExperimentFlags.RemoteVariantChecks.isRv77002()) {
                setPriceByMemory();

            }else if (ExperimentFlags.isRv77038()) {
                double baseline = 1.0;
                double threshold = 1.0;

                // Same choice as the isRv77039 group: alternatePrice with a stored last ecpm,
                // continueFailNumDict without.
                if (ConfigManager.getRewardEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore())) > 0d) {
                    hasLastEcpm = true;
                }else {
                    hasLastEcpm = false;
                }

                int floor = hasLastEcpm ? alternatePrice : continueFailNumDict;
                FloorPriceManager.applyRewardLastEcpmFloor(getTag(), adUnitId, baseline, threshold, floor, getFloorListener());
            }else if (ExperimentFlags.isRv77033()) {
                // The dictionary floor is looked up with factor 1.0. Only 0 and positive results
                // act; a negative result leaves the current parameter.
                double dictFloor = FloorPriceDict.getFloorPriceByLastEcpm(getTag(), adUnitId, 1.0);

                if (dictFloor > 0) {
                    double bonusRate = 0;
                    setExtraParams(bonusRate, dictFloor);

                } else if (dictFloor == 0) {
                    resetExtraParams();
                }
            }else if (ExperimentFlags.isRv77032()) {
                double baseValFactor = 1.0;
                applyCorridorPrice(baseValFactor);
            }else if (ExperimentFlags.RemoteVariantChecks.isRv77034()) {
                int degradationFactor = 1;
                setPriceByTwoPa(degradationFactor);

            }else if (ExperimentFlags.isRv77044()) {
                double degradationFactor = PriceCorridorHelper3.getInstallHourFactor();
                applyThresholdCorridor(degradationFactor, 0);

            }else if (ExperimentFlags.isRv77043()) {
                double baseValFactor = 1.5;
                applyAutoFillCorridor(baseValFactor, 0);
            }else if (ExperimentFlags.isRv77042()) {
                // Last-ecpm corridor with ratio 2. floorLevel is the retry step that
                // onAdLoadFailed raises while hasLastEcpm is true for this group.
                double lastEcpm = ConfigManager.getRewardEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));

                if (lastEcpm > 0) {
                    if (AdFlags.adEnabled) {
                        String message = "adUnitId: " + adUnitId + ",lastEcpm : " + lastEcpm + ",isLoadByRetryAttempt:" + isLoadByRetryAttempt + ",userLastEcpmRetryAttempt:" + floorLevel;
                    }

                    hasLastEcpm = true;
                    double defaultRatio = 2;
                    double lowerBoundRatio = 1;
                    double floor = 0.0;
                    LastEcpmPriceProvider.applyRewardEcpmCorridor(adUnitId, lastEcpm, isLoadByRetryAttempt, floorLevel, defaultRatio, lowerBoundRatio, floor, getFloorListener());
                } else {
                    hasLastEcpm = false;
                    double boundary = -1.0;
                    LastEcpmPriceProvider.applyRewardDictCorridor(adUnitId, boundary, getFloorListener());
                }

                // Cleared after either branch, so the retry context affects only this computation.
                isLoadByRetryAttempt = false;
            }else if (ExperimentFlags.isRv77041()) {
                double lastEcpm = ConfigManager.getRewardEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));

                if (lastEcpm > 0) {
                    if (AdFlags.adEnabled) {
                        String message = "adUnitId: " + adUnitId + ",lastEcpm : " + lastEcpm + ",isLoadByRetryAttempt:" + isLoadByRetryAttempt + ",userLastEcpmRetryAttempt:" + floorLevel;
                    }
                    hasLastEcpm = true;

                    double defaultRatio = 1.5;
                    double lowerBoundRatio = 1;
                    double floor = 0.0;
                    LastEcpmPriceProvider.applyRewardEcpmCorridor(adUnitId, lastEcpm, isLoadByRetryAttempt, floorLevel, defaultRatio, lowerBoundRatio, floor, getFloorListener());
                } else {
                    hasLastEcpm = false;
                    double boundary = -1.0;
                    LastEcpmPriceProvider.applyRewardDictCorridor(adUnitId, boundary, getFloorListener());
                }

                isLoadByRetryAttempt = false;
            }else if (ExperimentFlags.isRv77045()) {
                double lastEcpm = ConfigManager.getRewardEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
                // Keeps the ecpm field in step with the stored last ecpm. When the field had no
                // value and a last ecpm has now appeared, the failure count restarts. Example:
                // field 0 and stored 2.5 give continueFailNum = 0 and ecpm = 2.5. Field 3.0 and
                // stored 2.5 set ecpm to 2.5 and keep the count.
                if (ecpm <= 0 && lastEcpm > 0) {
                    continueFailNum = 0;
                    ecpm = lastEcpm;
                }else {
                    ecpm = lastEcpm;

                }

                // The helper receives the stored last ecpm, the constants 3 and 5, and the failure
                // count.
                ThresholdFloorPrice.applyEcpmFloorPriceSwitched(lastEcpm, adUnitId, 3, 5, continueFailNum, getFloorListener());
            } else if (ExperimentFlags.isRv77046()) {
                double lastEcpm = ConfigManager.getRewardEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
                if (ecpm <= 0 && lastEcpm > 0) {
                    continueFailNum = 0;
                    ecpm = lastEcpm;
                }else {
                    ecpm = lastEcpm;

                }

                FloorPriceDict4.applyFloorPriceFromEcpmAlt(getTag(), adUnitId, 3, 5, continueFailNum, getFloorListener());
            } else if (ExperimentFlags.isRv77023()) {
                AdFloorPriceCalculator2.applyRewardPriceCorridor(adUnitId, 2, 1, continueFailNum, getFloorListener());
            }else if (ExperimentFlags.isRv77022()) {
                AdFloorPriceCalculator2.applyRewardPriceCorridor(adUnitId, 3, 3, continueFailNum, getFloorListener());
            }else if (ExperimentFlags.isRv77024()) {
                AdFloorPriceCalculator2.applyRewardPriceCorridor(adUnitId, 6, 1, continueFailNum, getFloorListener());
            }else if (ExperimentFlags.isRv77029()) {
                double floor = 4;
                applyPriceCorridor(floor);
            }else if (ExperimentFlags.isRv77028()) {
                // Both factors come from the same getFloorFactor lookup; only the defaults differ,
                // 1.0 and 0. A unit with no configured factor therefore sends 1.0 and 0.
                double taFactor = CorridorConfig.getFloorFactor(adUnitId, 1.0);
                double mediationFactor = CorridorConfig.getFloorFactor(adUnitId, 0);
                AdFloorPrice2.updateRewardFloorPrice(getTag(), adUnitId, taFactor, mediationFactor, getFloorListener());

            }else if (ExperimentFlags.isRv75022OrRv75023()) {
                double floorFactor = 0.8;
                setPriceByCalculator(floorFactor, AdFloorPrice.newLoadEcpmFloorProvider());
            }else if (ExperimentFlags.isRv77037()) {
                double lastEcpm = ConfigManager.getRewardEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));

                // A positive last ecpm pairs with alternatePrice; otherwise the dictionary
                // corridor uses continueFailNumDict.
                if (lastEcpm > 0) {
                    hasLastEcpm = true;
                    double floorAdjustmentFactor = 3.0;
                    double startLevel = 0.0;
                    AdFloorPriceCalculator.setRewardLastEcpmPriceCorridors(adUnitId, lastEcpm, floorAdjustmentFactor, startLevel, alternatePrice, getFloorListener());
                } else {
                    hasLastEcpm = false;
                    double floorAdjustmentFactor = 1.0;
                    AdFloorPriceCalculator.setInterDictPriceCorridorsSimple(adUnitId, floorAdjustmentFactor, continueFailNumDict, getFloorListener());
                }
            }else if (ExperimentFlags.isRv75002()) {
                double adjFactor = 0.9;
                setPriceCorridorsByLastFloor(adjFactor);
            }else if (ExperimentFlags.isRv77006OrRv77007()) {
                double baseVal = 1.0;
                AdPriceCorridor.setRewardPriceAfterShow(getTag(), adUnitId, baseVal, getFloorListener());
            }else if (ExperimentFlags.RemoteVariantChecks.isFloorUpliftVariant()) {
                double multiplierUplift = 1.5;
                AdFloorPrice3.requestFloorPriceAlt(adUnitId, multiplierUplift, getFloorListener());
            }else if (ExperimentFlags.RemoteVariantChecks.isBaseFloorVariant()) {
                double multiplier = 1.0;
                AdFloorPrice3.requestFloorPriceAlt(adUnitId, multiplier, getFloorListener());
            }else if (ExperimentFlags.isRv77003()) {
                double multiplier = 1.0;
                AdFloorPrice3.requestFloorPriceAlt(adUnitId, multiplier, getFloorListener());
            }else if (ExperimentFlags.isRv77010()) {
                if ( ConfigManager.getRewardEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore())) > 0) {
                    hasLastEcpm = true;
                }else {
                    hasLastEcpm = false;

                }
                double baseValue = 1.0;
                PriceCorridorHelper2.setRewardPriceCorridorsBy77010(adUnitId, baseValue, continueFailNum, getFloorListener());
            }else if (ExperimentFlags.isRv77009()) {
                if ( ConfigManager.getRewardEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore())) > 0) {
                    hasLastEcpm = true;
                }else {
                    hasLastEcpm = false;

                }
                double multiplier = 1.5;
                PriceCorridorHelper2.setRewardPriceCorridorsBy77009(adUnitId, multiplier, continueFailNum, getFloorListener());
            }else if (ExperimentFlags.isRv77040()) {
                double lastEcpm = ConfigManager.getRewardEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
                if (lastEcpm > 0) {
                    if (AdFlags.adEnabled) {
                        String message = "adUnitId: " + adUnitId + ",lastEcpm : " + lastEcpm + ",isLoadByRetryAttempt:" + isLoadByRetryAttempt + ",userLastEcpmRetryAttempt:" + floorLevel;
                    }
                    hasLastEcpm = true;
                    double floor = PriceCorridors.getInterFactor();
                    double modFactor = 0.0;
                    PriceCorridors.setRewardLastEcpmPriceCorridors(adUnitId, lastEcpm, isLoadByRetryAttempt, floorLevel, floor, modFactor, getFloorListener());
                }else {
                    hasLastEcpm = false;
                    double dictDefaultValue = -1.0;
                    PriceCorridors.setRewardDictPriceCorridors(adUnitId, dictDefaultValue, getFloorListener());
                }
                isLoadByRetryAttempt = false;
            }else if (ExperimentFlags.isRv77008()) {
                double lastEcpm = ConfigManager.getRewardEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
                if (AdFlags.adEnabled) {
                    String message = "adUnitId: " + adUnitId + ",lastEcpm : " + lastEcpm;
                }

                if (lastEcpm > 0) {
                    // The base factor has a default of 2.0. It is reduced by 0.8 on the first
                    // retry and by 0.8 × 0.8 on the second, so 2.0 becomes 1.6 and then 1.28.
                    // onAdLoadFailed caps 77008 at two retries.
                    double factor = CorridorConfig.getFloorFactor(adUnitId, 2.0);
                    if(isLoadByRetryAttempt){
                        if(retryAttempt == 1){
                            factor = 0.8 * factor;
                            if (AdFlags.adEnabled) {
                                String message = "adUnitId: " + adUnitId + ",iRetryAttempt: " + retryAttempt + ",额外乘 0.8";
                            }
                        }else if(retryAttempt == 2){
                            factor = factor * 0.8 * 0.8;
                            if (AdFlags.adEnabled) {
                                String message = "adUnitId: " + adUnitId + ",iRetryAttempt: " + retryAttempt + ",额外乘 0.8 * 0.8";
                            }
                        }
                        // The retry flag is cleared only on this positive-ecpm retry path and on
                        // the dictionary path below. A fresh load with an ecpm leaves it as it
                        // was.
                        isLoadByRetryAttempt = false;
                    }

                    AdPriceCorridor.setRewardLastEcpmPriceCorridors(lastEcpm, adUnitId, factor, getFloorListener());
                }else {
                    isLoadByRetryAttempt = false;
                    PriceCorridorHelper2.setRewardDictPriceCorridorsBy77008(adUnitId, getFloorListener());

                }
            }else if (ExperimentFlags.isMediaSourceFloorVariant()) {
                // -1.0 is the default passed to the floor lookup, and the result goes to
                // setPriceCorridors4 unchanged.
                double floor = MediaSourceFloorConfig.getAdUnitFloorPrice(adUnitId, -1.0);
                setPriceCorridors4(floor, 0.9);
            }else if (ExperimentFlags.isMediaSourceCorridorVariant()) {
                double factor = 0.9;
                PriceCorridorSetter6.setRewardPriceCorridors(adUnitId, getFloorListener(), factor);
            }else if (ExperimentFlags.isRv75025()) {
                double floorFactor = 1.0;
                FloorPriceDict5.applyRewardFloor(getTag(), adUnitId, floorFactor);
            }else if (ExperimentFlags.isRetryCountCorridorVariant()) {
                AdPriceCorridor.setRewardPriceByFailCount(adUnitId, 3, 5, continueFailNum, getFloorListener());
            }else if (ExperimentFlags.isRv75005()) {
                double lastEcpm = ConfigManager.getRewardEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
                if (AdFlags.adEnabled) {
                    String message = "adUnitId :" + adUnitId + " lastEcpm:" + lastEcpm;
                }
                // With a stored ecpm, the corridor uses the per-unit factor, default 1.0.
                // Otherwise the plain dictionary corridor is used, and the retry flag and counters
                // are left unchanged.
                if (lastEcpm > 0) {
                    double floorFactor = AdScopeUtil.getFloorFactor(adUnitId, 1.0);
                    AdPriceCorridor.setRewardLastEcpmPriceCorridors(lastEcpm, adUnitId, floorFactor, getFloorListener());
                } else {
                    AdPriceCorridor.setRewardDictPriceCorridors(adUnitId, getFloorListener());
                }

                }else if(ExperimentFlags.isEcpmFloorVariant()) {
                double floor = 2;
                AdPriceCorridor.setRewardFloorPriceByEcpm(adUnitId, floor, getFloorListener());
            }else if(ExperimentFlags.isRv74011()) {
                double factor = MediaSourceFloorConfig.getAdUnitFloorPrice(adUnitId, -1.0);
                setPriceCorridors4(factor, 0.6);

            }else if(ExperimentFlags.isRv74008()) {
                double factor = 1.0;
                FloorPriceDict3.applyFloorPriceTwoTypes(getTag(), adUnitId, factor);
            }else if(ExperimentFlags.isRv72027()) {
                double floorFactor = 0.6;
                setPriceCorridorsByMediaSource(floorFactor);
            }else if(ExperimentFlags.isRv72023()) {
                double floor = 0.6;
                setPriceCorridorsByEcpmRefresh(floor);
            }else if(ExperimentFlags.isRv72008()) {
                // 72008 shares setPriceCorridors2 with 0.6 as the default factor. That method's
                // first-load dictionary branch depends on isFirstLoad.
                setPriceCorridors2(0.6);
            }else if (ExperimentFlags.isRv73002() || ExperimentFlags.isRv73003()) {
                double fixedPrice = 1;
                setPriceCorridors3(fixedPrice);

            } else if(ExperimentFlags.isRv72003()) {
                setPriceCorridorsAdapter();
            }else if(ExperimentFlags.isRv72122()) {
                double baseFactor = 1.0;
                int step = 5;
                double maxIncrement = 0.5;
                setPriceCorridorBySession(baseFactor, step, maxIncrement);
            }else if(ExperimentFlags.isRv72022()) {
                double baseFactor = 1.0;
                int step = 5;
                double maxIncrement = 0.5;
                setPriceBySession(baseFactor, step, maxIncrement);
            }else if(ExperimentFlags.isRv72005()) {
                double baseFactor = 1.0;
                int step = 5;
                setCorridorByFailCoefficient(baseFactor, step);
            }else if(ExperimentFlags.isRv72009()) {
                double floor = 0.6;
                setPriceCorridorsBy72009(floor);
            }else if(ExperimentFlags.isRv72024()) {
                double floor = 0.6;
                setPriceCorridors2(floor);
            }else if(ExperimentFlags.isRv72024Extra()) {
                double floor = 0.6;
                setPriceCorridors2(floor);
            }else if(ExperimentFlags.isRv71027()) {
                setCorridorByValidCoefficient(1.0);
            }else if(ExperimentFlags.isRv71024()) {
                double factor = 0.6;
                setFloorByShowState(factor);
            }else if(ExperimentFlags.isRv71023()) {
                double factor1 = 0.8, factor2 = 0.6;
                setCorridorByCoefficientAndLast(factor1, factor2);
            }else if(ExperimentFlags.isRv71006() || ExperimentFlags.isRv73004() || ExperimentFlags.isRv73005()) {
                double floor = 0.6;
                setPriceCorridors(floor);
            }else if(ExperimentFlags.isRv74009() || ExperimentFlags.isRv74010()) {
                double floor = 0.6;
                setPriceCorridorsByMediaSourceConfig(floor);
            }else if(ExperimentFlags.isRv74012()) {
                double floor = 0.6;
                setPriceCorridorsByMediaSourcePrice(floor);
            }else if(ExperimentFlags.isRv71025() || ExperimentFlags.isRv71026()) {
                double floor = 1.0;
                setCorridorByFloor(floor);
            }else if(ExperimentFlags.isRv71008()) {
                setCorridorByHighPrice();

            }else if(ExperimentFlags.isRv6827()) {
                setCorridorByEcpmFactor(0.7);
            }else if(ExperimentFlags.isRv71003Alt()) {
                setCorridorByValidCoefficient(1.0);

            }else if(ExperimentFlags.isRv71002OrRv71103()) {
                setCorridorByValidCoefficient(0.7);
            }else if(ExperimentFlags.isRv71022()) {
                double factor = 0.6;
                setFloorByLastShowEcpm(factor);
            }else if(ExperimentFlags.isRv6826()) {
                setCorridorByEcpmFactor(1.0);
            }else if(ExperimentFlags.isRv6825()) {
                setCorridorByEcpmFactor(0.8);
            }else if (ExperimentFlags.isRv6824()) {
                setCorridorByValidCoefficient(1.0);
            }else if(ExperimentFlags.isRv6823()) {
                setCorridorByCoefficient(1.0);
            }else if(ExperimentFlags.isRv6822()) {
                setCorridorByRewardEcpm(0.7);
            }else if(ExperimentFlags.isRv6802LowEcpm()) {
                setCorridorByRewardEcpm(1.0);
            }else if(ExperimentFlags.isRv6803()) {
                setCorridorBy6803();
            }else if(ExperimentFlags.isRv6705OrRv6727() || AdPlacementRules.isBx6727Allowed(abTestKey)  || AdPlacementRules.isBx6705Allowed(abTestKey)) {
                // The priority score is turned into the key for both the corridor switch and the
                // stored ecpm, so both come from the same source.
                String priorityKey = String.valueOf(ConfigManager.getInstance().getPriorityScore());
                boolean isUseLastEcpm = ConfigManager.isRewardCorridorForUnit(priorityKey);

                if (isUseLastEcpm) {
                    double max_ecpm_tmp = ConfigManager.getRewardEcpm(priorityKey);
                    if (max_ecpm_tmp > 0) {
                        double floorFactor = 0;
                        // Only with a fail count of 1 and reward enabled does the first load use the
                        // first-load factor (default 1.2). Every other load uses the second
                        // config's factor (default 1.0). For example, a lastEcpm of 2.0 gives a
                        // floor of 2.4 on the first load and 2.0 afterwards.
                        if (ConfigManager.getInstance().getRewardFailCount() == 1
                                && ConfigManager.getInstance().isRewardEnabled()) {
                            if (isFirstLoad) {
                                floorFactor = CorridorOneConfig.getFloorFactor(adUnitId, 1.2);
                            } else {
                                floorFactor = CorridorTwoConfig.getFloorFactor(adUnitId, 1.0);
                            }
                        } else {
                            floorFactor = CorridorTwoConfig.getFloorFactor(adUnitId, 1.0);
                        }
                        if (AdFlags.adEnabled) {
                            String message = "设置地板价系数: " + floorFactor + ", lastEcpm: " + max_ecpm_tmp + ", unitId: " + adUnitId + ", abtest: " + abTestKey;
                        }
                        // A zero product clears the floor. A positive product is written. A
                        // negative factor gives a negative product, which setExtraParams ignores.
                        if (max_ecpm_tmp * floorFactor == 0) {
                            resetExtraParams();

                        } else {
                            double p2p = 0;
                            setExtraParams(p2p, max_ecpm_tmp * floorFactor);

                        }

                    }
                }
                // isFirstLoad is set to false after this group runs, even when the switch is off
                // or no ecpm is stored.
                isFirstLoad = false;

            }else  if (AdPlacementRules.isBx6610Allowed(abTestKey)|| AdPlacementRules.isBx6609Allowed(abTestKey)) {
                // This group reads the switch and the ecpm under AbtestConfig.isRvExtraAbtest
                // rather than under the priority score, with a default factor of 0.8. A missing
                // ecpm leaves the floor unchanged.
                boolean isUseLastEcpm = ConfigManager.isRewardCorridorForUnit(AbtestConfig.isRvExtraAbtest);
                if (isUseLastEcpm) {
                    double ecpm = ConfigManager.getRewardEcpm(AbtestConfig.isRvExtraAbtest);
                    if (ecpm > 0) {
                        double factor = CorridorConfig.getFloorFactor(adUnitId, 0.8);
                        if (AdFlags.adEnabled) {
                            String message = "设置地板价系数: " + factor + ", unitId: " + adUnitId + ", abtest: " + abTestKey;
                        }
                        double p2p = 0;
                        setExtraParams(p2p, ecpm * factor);

                    }
                }

            }else if (AdPlacementRules.isBx6603Allowed(abTestKey)) {
                double ecpm = ConfigManager.getRewardEcpm(AbtestConfig.isRvExtraAbtest);
                if (ecpm > 0) {
                    double floorFactor = CorridorConfig.getFloorFactor(adUnitId, 1.0);

                    if (AdFlags.adEnabled) {
                        String message = "设置地板价系数: " + floorFactor + ", unitId: " + adUnitId + ", abtest: " + abTestKey;
                    }
                    double fixedPrice = 0;
                    setExtraParams(fixedPrice, ecpm * floorFactor);
                }

            }else if (isEachLoadable() && adConfig.isTagFloorEnabled()) {
                // The short-circuit on isEachLoadable guarantees adConfig is non-null before
                // isTagFloorEnabled is called.
                setCorridorByLastEcpmForGroup(ConfigManager.getInstance().getRewardReqState());
            }else if (AdPlacementRules.isBx6524Allowed(abTestKey)) {
                setCorridorByLastEcpm();
            }else if (AdPlacementRules.isBx9958jkcAllowed(abTestKey)) {
                setCorridorByLastEcpm();
            }else if (AdPlacementRules.isBx9958euAllowed(abTestKey)) {
                setCorridorByLastEcpm();
            }else if (AdPlacementRules.isBx9958lowecpmAllowed(abTestKey)) {
                // Here the stored ecpm is keyed by the A/B test key itself; a positive value times
                // the factor, default 1.0, becomes the floor.
                double ecpm = ConfigManager.getRewardEcpm(abTestKey);
                if (ecpm > 0) {
                    double floorFactor = CorridorConfig.getFloorFactor(adUnitId, 1.0);
                    if (AdFlags.adEnabled) {
                        String message = "设置地板价系数: " + floorFactor + ", unitId: " + adUnitId + ", abtest: " + abTestKey;
                    }
                    double p2p = 0;
                    setExtraParams(p2p, ecpm * floorFactor);

                }
            }else if ((isEachLoadable() && adConfig.isPriorityEcpmEnabled()) || AdPlacementRules.isBx6406Allowed() || AdController.isBx9959Plan()) {
                // Appending "" turns the priority score into the same string key that
                // String.valueOf produces elsewhere.
                double ecpm = ConfigManager.getRewardEcpm(ConfigManager.getInstance().getPriorityScore() + "");
                if (ecpm > 0) {
                    double floorFactor = CorridorConfig.getFloorFactor(adUnitId, 1.0);
                    if (AdFlags.adEnabled) {
                        String message = "设置地板价系数: " + floorFactor + ", unitId: " + adUnitId + ", abtest: " + abTestKey;
                    }
                    double p2p = 0;
                    setExtraParams(p2p, ecpm * floorFactor);

                }
            }else if (AdPlacementRules.isBx6525Allowed()) {
                // The floor is only set when the per-source corridor switch is on and the source has an ecpm.
                boolean isUseLastEcpm = ConfigManager.getInstance().getBooleanConfig("reward_useu_can_set_corridor" + ConfigManager.getInstance().getPriorityScore(), false);
                // The ecpm is read even when the switch is off, but it is used only when both
                // conditions hold.
                double ecpm = ConfigManager.getRewardEcpm(ConfigManager.getInstance().getPriorityScore() + "");
                if (isUseLastEcpm && ecpm > 0) {
                    double floorFactor = CorridorConfig.getFloorFactor(adUnitId, 1.0);
                    if (AdFlags.adEnabled) {
                        String message = "设置地板价系数: " + floorFactor + ", unitId: " + adUnitId + ", abtest: " + abTestKey;
                    }
                    double p2p = 0;
                    setExtraParams(p2p, ecpm * floorFactor);

                }
            }else if (AdPlacementRules.isBx6402Allowed(abTestKey)) {
                double ecpm = ConfigManager.getRewardEcpm(abTestKey);
                if (ecpm > 0) {
                    double floorFactor = CorridorConfig.getFloorFactor(adUnitId, 1.0);
                    if (AdFlags.adEnabled) {
                        String message = "设置地板价系数: " + floorFactor + ", unitId: " + adUnitId + ", abtest: " + abTestKey;
                    }
                    double p2p = 0;
                    setExtraParams(p2p, ecpm * floorFactor);
                }
            }else if (AdPlacementRules.isBx6502Allowed(abTestKey)) {
                // Same pattern as the bx6402 branch, with an extra per-key corridor switch that
                // must be on.
                boolean isUseLastEcpm = ConfigManager.isRewardCorridorForUnit(abTestKey);
                if (isUseLastEcpm) {
                    double ecpm = ConfigManager.getRewardEcpm(abTestKey);
                    if (ecpm > 0) {
                        double floorFactor = CorridorConfig.getFloorFactor(adUnitId, 1.0);
                        if (AdFlags.adEnabled) {
                            String message = "设置地板价系数: " + floorFactor + ", unitId: " + adUnitId + ", abtest: " + abTestKey;
                        }
                        double p2p = 0;
                        setExtraParams(p2p, ecpm * floorFactor);

                    }
                }

            }else if ((isEachLoadable() && adConfig.isServerFloorEnabled()) || AdController.isLowEcpmUnit(abTestKey)) {
                // The server floor price is fetched once and reused afterwards.
                if (!floorPriceFetched) {
                    floorPriceFetched = true;
                    String adUnitId = this.adUnitId;
                    floorPrice = AdPriceCalculator.getFloor1(adUnitId);
                    String message = "获取服务地板价1 floorPrice=" + floorPrice;
                }
                if (AdFlags.adEnabled) {
                    String message = "地板价floorPrice:" + floorPrice + ",adunit:" + adUnitId;
                }

                // onAdLoadFailed may have replaced floorPrice with getFloor2's value, and
                // setExtraParams also stores into it. A later load therefore applies the latest of
                // those values, not the first fetched one.
                if (floorPrice > 0) {
                    double p2p = 0;
                    setExtraParams(p2p, floorPrice);
                } else if (floorPrice == 0){
                    resetExtraParams();
                }
            }else if ((isEachLoadable() && adConfig.isServerFloorAlwaysEnabled()) || AdController.isBx6425Group(abTestKey)) {
                if (!floorPriceFetched) {
                    floorPriceFetched = true;
                    String adUnitId = this.adUnitId;
                    floorPrice = AdPriceCalculator.getFloor1(adUnitId);
                    String message = "获取服务地板价1 floorPrice=" + floorPrice;
                }
                if (AdFlags.adEnabled) {
                    String message = "地板价floorPrice:" + floorPrice + ",adunit:" + adUnitId;
                }

                // Written without a sign check. setExtraParams ignores 0 and negative values, so
                // this branch never clears a floor, unlike the branch above.
                double p2p = 0;
                setExtraParams(p2p, floorPrice);
            }

		}
    /**
     * Limit for exponential waiting in doReloadBy72010. Retries 1 to 5 wait 2, 4, 8, 16 and 32
     * seconds, and later ones wait a fixed 64 seconds.
     */
    private static final int MAX_RETRY_ATTEMPTS = 5;
    private PriceCallback adCache;
    /**
     * Read by setPriceCorridorsByRetryAttempt. A positive value makes retries scale this ecpm;
     * otherwise the retries fall back to the dictionary price.
     */
    private volatile double lastShowEcpmWhenFirstRetryAttempt;
    private Boolean readyFlag;
    /**
     * Counts consecutive failures whose message contains the checked host text, and resets on
     * other failures and on success. It is reported with the load-fail event.
     */
    private int applovinFailCount;
    /**
     * Wall-clock time when a no-fill streak reached its limit. load blocks requests until 600
     * seconds (high-priority units) or 30 minutes have passed since then, and resets it to 0 once
     * a request gets through.
     */
    private long lastNoFillTime;
    Boolean isBidding;
    /**
     * Read by setPriceCorridorsByLastFloor. When it is true on a fresh load, it restarts
     * retryAttempt, and both paths clear it.
     */
    private volatile boolean resetRetryOnNextLoad;
    /**
     * Set by a fresh load in setPriceCorridorsByRetryAttempt when a last ecpm exists but the
     * computed floor is exactly 0. While it is true, retries also use 0, which clears the floor
     * instead of computing a retry price.
     */
    private volatile boolean isZeroFloor;
    /**
     * Refreshed from ConfigManager at the start of every load. It selects the placement rules,
     * isEachLoadable, resolveAdUnitId and isSpecialAbTest.
     */
    public String abTestGroup;

    /**
     * Callers rely on this returning false when adConfig is null, as in isEachLoadable() &&
     * adConfig.isRetryEnabled(), so adConfig is dereferenced only after this check.
     */
    private boolean isEachLoadable() {
        // Both conditions are needed: the group must equal "each" and a config must be set.
        return StringUtils.isEqual(abTestGroup, "each") && adConfig != null;
    }

    /**
     * Accumulates revenue for installs younger than 90 days. Amounts are summed as BigDecimal with
     * the value cached in storage, and the two impression events are sent only once the total
     * reaches 0.01. Example: cache 0.006 plus 0.005 gives 0.011, which is sent and resets the
     * cache to "0.0". Cache 0.004 plus 0.003 gives 0.007, which is stored and sent later.
     */
    private void reportRevenue2(MaxAd ad) {
        try {
            if (ConfigManager.getInstance().getInstallDays() < 90) {
                // 先记录
                double upRevenue = ad.getRevenue();
                BigDecimal bTotalRevenue = new BigDecimal(upRevenue);
                // The cache holds a decimal string that defaults to "0.0". A stored value that
                // cannot be parsed throws, and the catch below reports it instead of crashing the
                // callback.
                String doubleStr = ConfigManager.getInstance().getString2("J_Revenue_Cache", "0.0");
                BigDecimal adMobOldRevenue = new BigDecimal(doubleStr);
                BigDecimal result = bTotalRevenue.add(adMobOldRevenue);
                double newRevenue = result.doubleValue();

                new StringBuilder().append("firebase TAICHI：当前revenue：").append(upRevenue)
                        .append("，存储revenue：").append(newRevenue);
                // 再上报，累计收益达到 0.01 时上报并清空缓存
                if (newRevenue >= 0.01) {
                    // The event carries the accumulated total, not this impression's revenue. The
                    // same bundle is sent under two event names.
                    Bundle adParams = new Bundle();
                    adParams.putString("ad_platform", "appLovin");
                    adParams.putString("ad_source", ad.getNetworkName());  // 例如 AdMob
                    adParams.putString("ad_format", "rewardAd");
                    adParams.putString("ad_unit_name", ad.getAdUnitId());
                    adParams.putDouble("value", newRevenue);
                    adParams.putString("currency", "USD");
                    GlDataManager.firebase.eventTracking("ad_impression", adParams);
                    GlDataManager.firebase.eventTracking("Total_Ads_Revenue_001", adParams);
                    ConfigManager.getInstance().putString2("J_Revenue_Cache", "0.0");
                } else {
                    String tempAdMobRevenue = String.valueOf(newRevenue);
                    ConfigManager.getInstance().putString2("J_Revenue_Cache", tempAdMobRevenue);
                }

                // ad_impression_all 广告
                if (ConfigManager.getInstance().getInstallDays() < 7) {
                    // For installs younger than 7 days, each impression is also sent with only its
                    // own revenue, whatever the cache holds.
                    Bundle adParams = new Bundle();
                    adParams.putString("ad_platform", "appLovin");
                    adParams.putString("ad_source", ad.getNetworkName());  // 例如 AdMob
                    adParams.putString("ad_format", "rewardAd");
                    adParams.putString("ad_unit_name", ad.getAdUnitId());
                    adParams.putDouble("value", upRevenue);
                    adParams.putString("currency", "USD");
                    GlDataManager.firebase.eventTracking("ad_impression_all", adParams);
                }

            }
        } catch (Exception e) {
            // Any failure in this reporting, including a null ad, is reported with code "4003" and
            // does not reach the SDK callback.
            AdEventReporter.reportListenerCatch("firebase_upload_error", e.getMessage(), "4003");
        }
    }

    /**
     * Used by 71022 with 0.6. With no last shown ecpm, the dictionary price (default -1) is used.
     * Otherwise the floor is factor × last ecpm; for example, 0.6 × 5.0 = 3.0. A negative result
     * changes nothing.
     */
    private void setFloorByLastShowEcpm(double countryFactor) {
        // 获取上次展示价格
        double lastShowEcpm = ConfigManager.getRewardEcpm("" + ConfigManager.getInstance().getPriorityScore());
        double curPrice;
        if (lastShowEcpm <= 0.0) {
            curPrice = FloorPriceDict2.getAdUnitFloorPrice(adUnitId, -1.0);
        } else {
            curPrice = CorridorConfig.getFloorFactor(adUnitId, countryFactor) * lastShowEcpm;
        }
        if (curPrice > 0) {
            setExtraParams(0.0, curPrice);
        } else if (curPrice == 0) {
            resetExtraParams();
        }
    }

    /**
     * Used by 71024. If an ad was shown under this priority key, the floor is last ecpm × factor.
     * A shown key with a stored ecpm of 0 or less leaves -1 and writes nothing. If nothing was
     * shown, the server floor is picked by install age: 24 hours or less uses the "in_24h" level,
     * and later installs use "24h_out".
     */
    private void setFloorByShowState(double countryFactor) {
        String priorityKey = String.valueOf(ConfigManager.getInstance().getPriorityScore());
        // 检查上次展示状态
        boolean hasShow = ConfigManager.isRewardShown(priorityKey);
        double curPrice = -1.0;
        if (hasShow) {
            double lastEcpm = ConfigManager.getRewardEcpm(priorityKey);
            if (lastEcpm > 0.0) {
                //有展示过广告，平滑过渡使用上次的 ecpm 和检测地板系数
                curPrice = lastEcpm * CorridorConfig.getFloorFactor(adUnitId, countryFactor);
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("设置地板价: ").append(curPrice).append(", hasShow: ")
                            .append(hasShow).append(", lastEcpm: ").append(lastEcpm).append(", unitId: ").append(adUnitId)
                            .append(", abeach: ").append(ConfigManager.getInstance().getAbCodeNum());
                }
            }
        } else {
            //没有展示过广告，安装时间不超过24小时用本地存起来的In_24h此时的ecpm作为地板价，超过24小时用本地存起来的24h_Out此时的ecpm作为地板价
            int installHour = ConfigManager.getInstance().getInstallHours();
            if (installHour <= 24) {
                curPrice = AdPriceCalculator.getFloor1ByLevel(adUnitId, "in_24h", -1.0);
            } else {
                curPrice = AdPriceCalculator.getFloor1ByLevel(adUnitId, "24h_out", -1.0);
            }
            if (AdFlags.adEnabled) {
                new StringBuilder().append("设置地板价: ").append(curPrice).append(", installHour = ")
                        .append(installHour).append(", hasShow: ").append(hasShow).append(", unitId: ").append(adUnitId)
                        .append(", abeach: ").append(ConfigManager.getInstance().getAbCodeNum());
            }
        }
        if (curPrice > 0) {
            setExtraParams(0.0, curPrice);
        } else if (curPrice == 0) {
            resetExtraParams();
        }
    }

    /**
     * Used by 72003. The country factor serves as the default per-unit multiplier on the last
     * shown ecpm. With no ecpm, the stored server floor (default -1) applies.
     */
    private void setPriceCorridorsAdapter() {
        double lastShowEcpm = ConfigManager.getRewardEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
        if (lastShowEcpm > 0.0) {
            double countryFactor = CountryFactor.getCountryFactor();
            setExtraParams(0.0, lastShowEcpm * CorridorConfig.getFloorFactor(adUnitId, countryFactor));
        } else {
            // 没有上次展示价格使用本地存储的地板价
            double floor = AdPriceCalculator.getFloor1WithDefault(this.adUnitId, -1.0);
            if (floor > 0.0) {
                setExtraParams(0.0, floor);
            } else if (floor == 0.0) {
                resetExtraParams();
            }
        }
    }

    /**
     * Used by 71006, 73004 and 73005. The branch depends on whether the priority key has a
     * recorded show rather than on the ecpm alone, so a shown key whose stored ecpm is not
     * positive keeps -1 and leaves the floor alone.
     */
    private void setPriceCorridors(double countryFactor) {
        String priorityKey = String.valueOf(ConfigManager.getInstance().getPriorityScore());
        // 检查上次展示状态
        boolean hasShow = ConfigManager.isRewardShown(priorityKey);
        double curPrice = -1.0;
        if (hasShow) {
            double lastEcpm = ConfigManager.getRewardEcpm(priorityKey);
            if (lastEcpm > 0.0) {
                //有展示过广告，平滑过渡使用上次的 ecpm 和检测地板系数
                curPrice = lastEcpm * CorridorConfig.getFloorFactor(adUnitId, countryFactor);
            }
            if (AdFlags.adEnabled) {
                new StringBuilder().append("设置地板价: ").append(curPrice).append(", hasShow: ")
                        .append(hasShow).append(", lastEcpm: ").append(lastEcpm).append(", unitId: ").append(adUnitId)
                        .append(", abeach: ").append(ConfigManager.getInstance().getAbCodeNum());
            }
        } else {
            //没有展示过广告，使用本地存储的地板价
            curPrice = AdPriceCalculator.getFloor1WithDefault(adUnitId, -1.0);
            if (AdFlags.adEnabled) {
                new StringBuilder().append("设置地板价: ").append(curPrice).append(", hasShow: ")
                        .append(hasShow).append(", unitId: ").append(adUnitId).append(", abeach: ")
                        .append(ConfigManager.getInstance().getAbCodeNum());
            }
        }
        if (curPrice > 0) {
            setExtraParams(0.0, curPrice);
        } else if (curPrice == 0) {
            resetExtraParams();
        } else if (AdFlags.adEnabled) {
            new StringBuilder().append("不设置设置地板价, unitId: ").append(adUnitId)
                    .append(", abeach: ").append(ConfigManager.getInstance().getAbCodeNum());
        }
    }


    /**
     * Used by 72009 with 0.6.
     */
    private void setPriceCorridorsBy72009(double countryFactor) {
        // At 48 controller retries or below, nothing is set and the previous extra params stay in force.
        if (AdController.retryCount > 48) {
            //获取上次展示价格
            double lastShowEcpm = ConfigManager.getRewardEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
            if (AdFlags.adEnabled) {
                new StringBuilder().append("setPriceCorridorsBy72009 adunitId: ").append(adUnitId).append(",lastShowEcpm: ")
                        .append(lastShowEcpm);
            }
            if (lastShowEcpm > 0.0) {
                // Example: last ecpm 4.0 × factor 0.6 = 2.4, and a retry halves it to 1.2. The
                // retry flag is consumed only here, when a positive ecpm exists and more than 48
                // controller retries have passed.
                double curPrice = lastShowEcpm * CorridorConfig.getFloorFactor(adUnitId, countryFactor);
                if (isLoadByRetryAttempt) {
                    // 重试加载时地板价减半
                    curPrice = curPrice * 0.5;
                    isLoadByRetryAttempt = false;
                    if (AdFlags.adEnabled) {
                        new StringBuilder().append("setPriceCorridorsBy72009  重试需要 * 0.5， adunitId: ")
                                .append(adUnitId).append(",地板价: ").append(curPrice);
                    }
                }
                setExtraParams(0.0, curPrice);
            }
        }
    }

    /**
     * Used by 72023 with 0.6. The base price is factor × last ecpm, or the dictionary price when
     * no ecpm exists. A retry where the last ecpm was not refreshed multiplies it by 0.4, so 3.0
     * becomes 1.2. A dictionary -1 stays negative and changes nothing.
     */
    private void setPriceCorridorsByEcpmRefresh(double countryFactor) {
        double lastShowEcpm = ConfigManager.getRewardEcpm("" + ConfigManager.getInstance().getPriorityScore());
        double curPrice;
        if (lastShowEcpm <= 0.0) {
            curPrice = FloorPriceDict5.getAdUnitFloorPrice(adUnitId, -1.0);
        } else {
            curPrice = CorridorConfig.getFloorFactor(adUnitId, countryFactor) * lastShowEcpm;
        }
        if (isLoadByRetryAttempt) {
            // 重试加载时，上次 ecpm 没有刷新则地板价再乘 0.4
            if (ecpmRefreshed) {
                ecpmRefreshed = false;
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("adUnitId:").append(adUnitId)
                            .append("，上次ecpm有刷新，不额外乘系数 ").append(curPrice);
                }
            } else {
                curPrice *= 0.4;
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("adUnitId:").append(adUnitId)
                            .append(",,上次ecpm无刷新,额外乘 0.4后，lastEcpm: ").append(curPrice);
                }
            }
            isLoadByRetryAttempt = false;
        } else {
            // A fresh load discards any earlier refresh mark, so only a refresh that happens after
            // this load can spare the next retry from the 0.4 cut.
            ecpmRefreshed = false;
        }
        if (curPrice > 0) {
            setExtraParams(0.0, curPrice);
        } else if (curPrice == 0) {
            resetExtraParams();
        } else if (AdFlags.adEnabled) {
        }
    }

    /**
     * Used by onAdLoadFailed when one of the 72010, 72110 or 72210 remote flags is on. This path
     * has no attempt cap: the attempt count keeps rising and the delay stops growing at 64
     * seconds. Example: the third failure waits 8 seconds, and the sixth waits 64.
     */
    private void doReloadBy72010() {
        try {
            retryAttempt++;
            // 指数退避：2 的重试次数次方秒，超过上限后固定 64 秒
            double delaySec = retryAttempt <= MAX_RETRY_ATTEMPTS ? Math.pow(2.0, retryAttempt) : 64.0;
            // The cast truncates the double; every value here is a whole number of seconds, so
            // nothing is lost.
            long mseconds = TimeUnit.SECONDS.toMillis((long) delaySec);
            retryRunnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        // The task removes itself and clears the field before reloading. load then
                        // finds no pending retry to cancel.
                        mainHandler.removeCallbacks(retryRunnable);
                        retryRunnable = null;
                        if (AdFlags.adEnabled) {
                            new StringBuilder().append("max 激励 正在重试第").append(retryAttempt)
                                    .append("次，较上次失败回调延迟时间为：").append(mseconds / 1000L).append("s");
                        }
                        // retryShowAd reloads with the stored settings and listeners. This path
                        // does not set isLoadByRetryAttempt, so floor strategies see the reload as
                        // fresh unless load's group rules say otherwise.
                        retryShowAd();
                        AdController.reportBusinessRetry(adUnitId);
                    } catch (Exception e) {
                        // pass
                    }
                }
            };
            // Posted to the main handler, so the reload runs on the UI thread even if the failure
            // callback arrived elsewhere.
            mainHandler.postDelayed(retryRunnable, mseconds);
        } catch (Exception e) {
            // 重试回调触发报错
        }
    }

    /**
     * Used by 72008, 72024 and 72024Extra. A first load takes the dictionary price. Later loads
     * take factor × last ecpm, or a fallback dictionary price when no ecpm exists. isFirstLoad is
     * set to false after each run.
     */
    private void setPriceCorridors2(double countryFactor) {
        double curPrice;
        if (isFirstLoad) {
            curPrice = FloorPriceDict2.getAdUnitFloorPrice(adUnitId, -1.0);
        } else {
            double lastShowEcpm = ConfigManager.getRewardEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
            if (lastShowEcpm <= 0.0) {
                curPrice = FloorPriceDict2.getFallbackFloorPrice(adUnitId, -1.0);
            } else {
                curPrice = CorridorConfig.getFloorFactor(adUnitId, countryFactor) * lastShowEcpm;
            }
        }
        if (curPrice > 0) {
            setExtraParams(0.0, curPrice);
        } else if (curPrice == 0) {
            resetExtraParams();
        }

        isFirstLoad = false;
    }

    /**
     * Used by 72027 with 0.6. A missing last ecpm falls back to the media-source dictionary price
     * with default -1, which leaves the floor unchanged.
     */
    private void setPriceCorridorsByMediaSource(double countryFactor) {
        double lastShowEcpm = ConfigManager.getRewardEcpm("" + ConfigManager.getInstance().getPriorityScore());
        double curPrice;
        if (lastShowEcpm <= 0.0) {
            curPrice = MediaSourceFloor.getAdUnitFloorPriceFromDict(adUnitId, -1.0);
        } else {
            curPrice = CorridorConfig.getFloorFactor(adUnitId, countryFactor) * lastShowEcpm;
        }
        if (curPrice > 0) {
            setExtraParams(0.0, curPrice);
        } else if (curPrice == 0) {
            resetExtraParams();
        }
    }

    /**
     * Starts at 1 to count this instance, whose ad showAd has just confirmed ready, and adds one
     * for each of the three other rewarded managers that reports ready. Example: two of them ready
     * gives 3.
     */
    private int countEnabledSdks() {
        int count = 1;
        if (MaxRewardAdManager2.getInstance().isReady()) {
            count += 1;
        }
        if (MaxRewardAdManager.getInstance().isReady()) {
            count += 1;
        }
        if (RewardAdMaxManager.getInstance().isReady()) {
            count += 1;
        }
        return count;
    }

    /**
     * Used by 73002/73003 with 1. It follows setPriceCorridors but takes the first-load dictionary
     * price from FloorPriceDict2 when the key has no recorded show.
     */
    private void setPriceCorridors3(double countryFactor) {
        String priorityKey = String.valueOf(ConfigManager.getInstance().getPriorityScore());
        // 检查上次展示状态
        boolean hasShow = ConfigManager.isRewardShown(priorityKey);
        double curPrice = -1.0;
        if (hasShow) {
            double lastEcpm = ConfigManager.getRewardEcpm(priorityKey);
            if (lastEcpm > 0.0) {
                curPrice = lastEcpm * CorridorConfig.getFloorFactor(adUnitId, countryFactor);
            }
            if (AdFlags.adEnabled) {
                new StringBuilder().append("设置地板价: ").append(curPrice).append(", hasShow: ")
                        .append(hasShow).append(", lastEcpm: ").append(lastEcpm).append(", unitId: ").append(adUnitId)
                        .append(", abeach: ").append(ConfigManager.getInstance().getAbCodeNum());
            }
        } else {
            curPrice = FloorPriceDict2.getAdUnitFloorPrice(adUnitId, -1.0);
            if (AdFlags.adEnabled) {
                new StringBuilder().append("设置地板价: ").append(curPrice).append(", hasShow: ")
                        .append(hasShow).append(", unitId: ").append(adUnitId).append(", abeach: ")
                        .append(ConfigManager.getInstance().getAbCodeNum());
            }
        }
        if (curPrice > 0) {
            setExtraParams(0.0, curPrice);
        } else if (curPrice == 0) {
            resetExtraParams();
        } else if (AdFlags.adEnabled) {
            new StringBuilder().append("不设置设置地板价, unitId: ").append(adUnitId)
                    .append(", abeach: ").append(ConfigManager.getInstance().getAbCodeNum());
        }
    }

    /**
     * Used by 74009/74010 with 0.6. The fallback price comes from the media-source config with
     * default -1.
     */
    private void setPriceCorridorsByMediaSourceConfig(double countryFactor) {
        double lastShowEcpm = ConfigManager.getRewardEcpm("" + ConfigManager.getInstance().getPriorityScore());
        double curPrice;
        if (lastShowEcpm <= 0.0) {
            curPrice = MediaSourceFloorConfig.getAdUnitFloorPrice(adUnitId, -1.0);
        } else {
            curPrice = CorridorConfig.getFloorFactor(adUnitId, countryFactor) * lastShowEcpm;
        }
        if (curPrice > 0) {
            setExtraParams(0.0, curPrice);
        } else if (curPrice == 0) {
            resetExtraParams();
        }
    }

    /**
     * The curPrice argument is the fallback used only when the priority key has no recorded show.
     * A recorded show replaces it with factor × last ecpm, or with -1 when that ecpm is not
     * positive.
     */
    private void setPriceCorridors4(double curPrice, double countryFactor) {
        String priorityKey = String.valueOf(ConfigManager.getInstance().getPriorityScore());
        boolean hasShow = ConfigManager.isRewardShown(priorityKey);
        if (hasShow) {
            double lastEcpm = ConfigManager.getRewardEcpm(priorityKey);
            if (lastEcpm > 0.0) {
                curPrice = CorridorConfig.getFloorFactor(adUnitId, countryFactor) * lastEcpm;
            } else {
                curPrice = -1.0;
            }

            if (AdFlags.adEnabled) {
                new StringBuilder().append("设置地板价: ").append(curPrice)
                        .append(", isLoadByRetryAttempt: false, hasShow: ").append(hasShow).append(", lastEcpm: ")
                        .append(lastEcpm).append(", unitId: ").append(adUnitId).append(", abeach: ")
                        .append(ConfigManager.getInstance().getAbCodeNum());
            }
        } else if (AdFlags.adEnabled) {
            new StringBuilder().append("设置地板价: ").append(curPrice)
                    .append(", isLoadByRetryAttempt: false, hasShow: ").append(hasShow).append(", unitId: ")
                    .append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getAbCodeNum());
        }

        if (curPrice > 0) {
            setExtraParams(0.0, curPrice);
        } else if (curPrice == 0) {
            resetExtraParams();
        } else if (AdFlags.adEnabled) {
            new StringBuilder().append("不设置设置地板价, unitId: ").append(adUnitId)
                    .append(", abeach: ").append(ConfigManager.getInstance().getAbCodeNum());
        }
    }

    /**
     * Used by 74012 with 0.6. The fallback price comes from the media-source price dictionary.
     */
    private void setPriceCorridorsByMediaSourcePrice(double countryFactor) {
        double lastShowEcpm = ConfigManager.getRewardEcpm("" + ConfigManager.getInstance().getPriorityScore());
        double curPrice;
        if (lastShowEcpm <= 0.0) {
            curPrice = MediaSourceFloorPrice.getFloorPriceFromDict(adUnitId, -1.0);
        } else {
            curPrice = CorridorConfig.getFloorFactor(adUnitId, countryFactor) * lastShowEcpm;
        }
        if (curPrice > 0) {
            setExtraParams(0.0, curPrice);
        } else if (curPrice == 0) {
            resetExtraParams();
        }
    }

    /**
     * When the group's flag is on, the adUnitId field is used; load may have taken it from the
     * dynamic server list. Otherwise the id passed in from the configuration is returned.
     */
    private String resolveAdUnitId(String fallbackUnitId) {
        return AdController.isFlagEnabled(abTestGroup) ? adUnitId : fallbackUnitId;
    }

    /**
     * Used by 75002 with 0.9. A retry scales the last positive floor, so 2.0 becomes 1.8. A fresh
     * load uses country factor × last ecpm when the key has a recorded show, and the dictionary
     * price otherwise.
     */
    private void setPriceCorridorsByLastFloor(double factor) {
        double curPrice = -1.0;
        if (isLoadByRetryAttempt) {
            // 重试加载时基于上次走廊地板价缩放
            isLoadByRetryAttempt = false;
            // The retry path also drops resetRetryOnNextLoad without restarting retryAttempt, so
            // only a fresh load acts on that mark.
            resetRetryOnNextLoad = false;
            if (lastCorridorFloor > 0.0) {
                curPrice = lastCorridorFloor * factor;
            }
            if (AdFlags.adEnabled) {
                new StringBuilder().append("设置地板价: ").append(curPrice)
                        .append(", isLoadByRetryAttempt: true, lastCorridorFloor : ").append(lastCorridorFloor)
                        .append(", unitId: ").append(adUnitId).append(", abeach: ")
                        .append(ConfigManager.getInstance().getBannerReqState());
            }
        } else {
            // A fresh load with the mark set restarts the retry count before the price is
            // computed.
            if (resetRetryOnNextLoad) {
                resetRetryOnNextLoad = false;
                retryAttempt = 0;
            }
            String priorityKey = String.valueOf(ConfigManager.getInstance().getPriorityScore());
            boolean hasShow = ConfigManager.isRewardShown(priorityKey);
            if (hasShow) {
                double lastEcpm = ConfigManager.getRewardEcpm(priorityKey);
                if (lastEcpm > 0.0) {
                    curPrice = CorridorConfig.getFloorFactor(adUnitId, CountryFactor.getCountryFactor()) * lastEcpm;
                }
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("设置地板价: ").append(curPrice)
                            .append(", isLoadByRetryAttempt: false, hasShow: ").append(hasShow).append(", lastEcpm: ")
                            .append(lastEcpm).append(", unitId: ").append(adUnitId).append(", abeach: ")
                            .append(ConfigManager.getInstance().getAbCodeNum());
                }
            } else {
                curPrice = AdFloorPriceDict.getDictFloorPrice(adUnitId, -1.0);
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("设置地板价: ").append(curPrice)
                            .append(", isLoadByRetryAttempt: false, hasShow: ").append(hasShow).append(", unitId: ")
                            .append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getAbCodeNum());
                }
            }
        }
        if (curPrice > 0) {
            setExtraParams(0.0, curPrice);
        } else if (curPrice == 0) {
            resetExtraParams();
        } else if (AdFlags.adEnabled) {
            new StringBuilder().append("不设置设置地板价, unitId: ").append(adUnitId)
                    .append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
        }
    }

    /**
     * Used by 77031 with 4.0. Retry 1 applies the per-unit factor to the ecpm captured for the
     * first retry. Retries 2 to 5 use a per-attempt dictionary factor. Without a captured ecpm,
     * both use the dictionary price, and later retries write nothing. A fresh load uses
     * getEcpmFloorPriceAlt.
     */
    private void setPriceCorridorsByRetryAttempt(double countryFactor) {
        double curPrice;
        if (isLoadByRetryAttempt) {
            isLoadByRetryAttempt = false;
            curPrice = -1.0;
            // When the previous fresh load produced a zero floor with an ecpm present, retries
            // keep the floor at 0, which clears it.
            if (!isZeroFloor) {
                // 首次重试按上次展示 ecpm 乘地板系数，之后按重试次数对应的系数缩放
                if (retryAttempt == 1) {
                    if (lastShowEcpmWhenFirstRetryAttempt > 0.0) {
                        curPrice = CorridorConfig.getFloorFactor(adUnitId, countryFactor) * lastShowEcpmWhenFirstRetryAttempt;
                    } else {
                        curPrice = AdFloorPriceDict.getDictFloorPrice(adUnitId, -1.0);
                    }
                } else if (retryAttempt > 1 && retryAttempt <= 5) {
                    // A negative per-attempt factor means no entry, so the price stays -1 and the
                    // floor is left unchanged.
                    if (lastShowEcpmWhenFirstRetryAttempt > 0.0) {
                        double retryFactor = AdFloorPriceDict.getFloorPriceByType(adUnitId, retryAttempt, -1.0);
                        if (retryFactor >= 0.0) {
                            curPrice = retryFactor * lastShowEcpmWhenFirstRetryAttempt;
                        }
                    } else {
                        curPrice = AdFloorPriceDict.getDictFloorPrice(adUnitId, -1.0);
                    }
                }
            } else {
                curPrice = 0.0;
            }
            if (AdFlags.adEnabled) {
                new StringBuilder().append("adUnitId: ").append(adUnitId).append(", lastShowEcpmWhenFirstRetryAttempt: ")
                        .append(lastShowEcpmWhenFirstRetryAttempt).append(", floorPrice: ").append(curPrice)
                        .append(", retryAttempt: ").append(retryAttempt);
            }
        } else {
            String scene = getTag();
            String unitId = adUnitId;
            curPrice = AdFloorPriceDict.getEcpmFloorPriceAlt(scene, unitId,
                    CorridorConfig.getFloorFactor(unitId, countryFactor),
                    CorridorConfig.getFloorFactor2(adUnitId, 0.0));
            // Marks the zero-floor case only when a last ecpm exists. A zero caused by a missing
            // ecpm does not block retry pricing.
            if (ConfigManager.getRewardEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore())) > 0.0
                    && curPrice == 0.0) {
                isZeroFloor = true;
            } else {
                isZeroFloor = false;
            }
        }
        if (curPrice > 0) {
            setExtraParams(0.0, curPrice);
        } else if (curPrice == 0) {
            resetExtraParams();
        } else if (AdFlags.adEnabled) {
            new StringBuilder().append("不设置设置地板价, unitId: ").append(adUnitId)
                    .append(", abeach: ").append(ConfigManager.getInstance().getAbCodeNum());
        }
    }

    /**
     * Creates one callback the first time and caches it in adCache, so every helper call shares
     * the same object. Its first argument goes into setExtraParams' first slot, which is stored as
     * corridorCeiling, and its second becomes the floor. A cleared signal maps to
     * resetExtraParams.
     */
    private PriceCallback getFloorListener() {
        if (adCache == null) {
            adCache = new PriceCallback() {
                @Override
                public void onFloorPrice(double floor, double reportPrice) {
                    setExtraParams(floor, reportPrice);
                }

                @Override
                public void onFloorCleared() {
                    resetExtraParams();
                }
            };
        }
        return adCache;
    }
    public static volatile boolean isAdPlaying;
    public Boolean adReadyFlag;
    private RewardAdListener adListener;
    /**
     * Revenue callback stored by load and showAd. onAdRevenuePaid calls its onAdPaid, and
     * onAdLoaded passes the loaded ad's settings to its onAdClosed.
     */
    private AdRevenueCallback adCallback2;
    /**
     * lastLoadTime is the elapsedRealtime when loadAd is issued, used for the funnel's
     * time-since-load. lastRequestTime is taken when showAd plays the ad, and onAdDisplayFailed
     * measures the elapsed time from it.
     */
    private volatile long lastLoadTime, lastRequestTime;
    /**
     * Wall-clock load start used for the loading time in the not-ready show report when no request
     * is in flight.
     */
    long defaultStartTime;
    private volatile boolean isCallbackRegistered;

    private volatile boolean isRequestPending;

    /**
     * Set to the wall-clock start in load. On success with a listener present, it becomes the
     * elapsed milliseconds; for example, a start at T and success at T+1500 store 1500. showAd
     * reports it as the loading time.
     */
    long loadDuration;
    /**
     * A fresh random UUID for each load. It is sent as a local extra parameter keyed by the unit
     * id and attached as the load id to the load-start and load-end events, so both events of one
     * request share the id.
     */
    private String adRevenueTag;

    /**
     * Holder-class idiom: the JVM initializes InstanceHolder on the first getInstance call, so the
     * instance is created lazily, once, and safely across threads without explicit locking.
     */
    private static class InstanceHolder {
        private static final RewardAdMaxManager2 INSTANCE = new RewardAdMaxManager2();

        static RewardAdMaxManager2 getInstance() {
            return InstanceHolder.INSTANCE;
        }
    }

    /**
     * Used by 77029 with 4. If an ad was displayed during a retry chain, retryAttempt restarts
     * first, so the helper receives 0 instead of the old attempt number. onAdLoadFailed retries
     * 77029 every 2 seconds.
     */
    private void applyPriceCorridor(double ecpm) {
        if (isDestroyed) {
            isDestroyed = false;
            retryAttempt = 0; // 重置重试次数
            if (AdFlags.adEnabled){
                StringBuilder sb = new StringBuilder();
                sb.append("重试期间有其他广告展示，重置 adUnitId:").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
            }
        }
        AdPriceCorridor.applyRewardCorridor(getTag(), retryAttempt, adUnitId, ecpm, 0.0, getFloorListener());
    }

    public static RewardAdMaxManager2 getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * -1.0 无地板价
     * 0 没有从接口获取到相关数据，走原先的默认的策略
     * > 0 接口返回正常，则拿此值设置广告地板价
     * @param ecpm
     */
    private void applyCorridorPrice(double ecpm) {
        // Called by 77032 with 1.0, which the helper receives as its ecpm argument; the result
        // follows the three cases described in the Javadoc above.
        double corridorFloorPrice = FloorPriceHelper.getRewardAdUnitFloorPrice2(adUnitId, ecpm);
        if (corridorFloorPrice > 0) {
            setExtraParams(0, corridorFloorPrice);
        } else if (corridorFloorPrice == 0) {
            // 没有从接口获取到相关数据，走原先的默认的策略
            resetExtraParams();
        } else {
            if (AdFlags.adEnabled){
                StringBuilder sb = new StringBuilder();
                sb.append("TwoPaRewardAdMaxManager-setPriceCorridorsBy77032()   不设置设置地板价, unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
            }
        }
    }

    /**
     * Used by 78014. A retry scales the last floor only when it is strictly positive, by the retry
     * factor with default 0.9. A fresh load uses the cached ecpm × per-unit factor (default 1.0),
     * or the install-hour price when no ecpm is cached.
     */
    private void applyRetryOrLastEcpmFloor() {
        double floorPrice = -1;

        if (isLoadByRetryAttempt) {
            // 失败重试回调触发，继承缓存地板价并乘以次数因子
            isLoadByRetryAttempt = false;
            isDestroyed = false; // 重置销毁标记
            // Example: a last floor of 3.0 with the default factor gives 2.7. A last floor of 0
            // keeps -1, so a cleared floor stays cleared.
            floorPrice = lastCorridorFloor > 0 ? lastCorridorFloor * CorridorConfig.getFloorFactorRetryAttempt(adUnitId, 0.9) : floorPrice;
            if (AdFlags.adEnabled){
                StringBuilder sb = new StringBuilder();
                sb.append("设置地板价: ").append(floorPrice).append(", isLoadByRetryAttempt: true, lastCorridorFloor : ").append(lastCorridorFloor).append(", unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
            }
        } else  {
            if (isDestroyed) {
                isDestroyed = false;
                retryAttempt = 0; // 重置重试次数
            }
            // 优先用缓存ECPM，其次用兜底
            double cachedEcpm = ConfigManager.getRewardEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
            if (cachedEcpm > 0) {
                floorPrice = cachedEcpm * CorridorConfig.getFloorFactor(adUnitId, 1.0);
                if (AdFlags.adEnabled){
                    StringBuilder sb = new StringBuilder();
                    sb.append("设置地板价: ").append(floorPrice).append(", isLoadByRetryAttempt: false, lastEcpm: ").append(cachedEcpm).append(", unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getRewardReqState());
                }
            } else {
                // 兜底保底价
                floorPrice = MediaSourcePrice.priceByInstallHour(adUnitId, -1);
                if (AdFlags.adEnabled){
                    StringBuilder sb = new StringBuilder();
                    sb.append("设置地板价: ").append(floorPrice).append(", isLoadByRetryAttempt: false, unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getRewardReqState());
                }
            }
        }
        // 应用全局设置
        if (floorPrice > 0) {
            setExtraParams(0, floorPrice);
        } else if (floorPrice == 0) {
            resetExtraParams();
        } else {
            if (AdFlags.adEnabled){
                StringBuilder sb = new StringBuilder();
                sb.append("不设置设置地板价, unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
            }
        }
    }

    /**
     * Used by 81008/78016. The five sub-branches share the same retry rule: last floor × retry
     * factor with default 0.9, applied when the last floor is 0 or more. They differ only in which
     * FloorPriceCalculator method prices a fresh load.
     */
    private void applyFloorPriceByAbTest() {
        // Remote flags are checked in order, so the first one that matches decides the fresh-load
        // calculator. The 82006 flag counts only when the funnel flag is off.
        if (RemoteFlags.hasRvExtra82022()) {
            double floorPrice = -1;
            if (isLoadByRetryAttempt) {
                // 失败重试回调触发，继承缓存地板价并乘以次数因子
                isLoadByRetryAttempt = false;
                isDestroyed = false; // 重置销毁标记
                floorPrice = lastCorridorFloor >= 0 ? lastCorridorFloor * (CorridorConfig.getFloorFactorRetryAttempt(adUnitId, 0.9)) : floorPrice;
                if (AdFlags.adEnabled){
                    StringBuilder sb = new StringBuilder();
                    sb.append("设置地板价: ").append(floorPrice).append(", isLoadByRetryAttempt: true, lastCorridorFloor : ").append(lastCorridorFloor).append(", unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getRewardReqState());
                }
            } else {
                if (isDestroyed) {
                    isDestroyed = false;
                    retryAttempt = 0; // 重置重试次数
                }
                floorPrice = FloorPriceCalculator.getRewardFloorPriceByAdUnit1By82022(getTag(), adUnitId);
            }
            // 应用全局设置
            if (floorPrice > 0) {
                setExtraParams(0, floorPrice);
            } else if (floorPrice == 0) {
                resetExtraParams();
            } else {
                if (AdFlags.adEnabled){
                    StringBuilder sb = new StringBuilder();
                    sb.append("不设置设置地板价, unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getRewardReqState());
                }
            }
        } else if(RemoteFlags.hasRvExtra82003() || (RemoteFlags.hasRvExtra82006() && !ConfigManager.getInstance().isFunnelFlag())) {
            // 82003, or 82006 without the funnel flag, prices a fresh load from the last show
            // ecpm.
            double floorPrice = -1;
            if (isLoadByRetryAttempt) {
                // 失败重试回调触发，继承缓存地板价并乘以次数因子
                isLoadByRetryAttempt = false;
                isDestroyed = false; // 重置销毁标记
                floorPrice = lastCorridorFloor >= 0 ? lastCorridorFloor * CorridorConfig.getFloorFactorRetryAttempt(adUnitId, 0.9) : floorPrice;
                if (AdFlags.adEnabled){
                    StringBuilder sb = new StringBuilder();
                    sb.append("设置地板价: ").append(floorPrice).append(", isLoadByRetryAttempt: true, lastCorridorFloor : ").append(lastCorridorFloor).append(", unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getRewardReqState());
                }
            } else {
                if (isDestroyed) {
                    isDestroyed = false;
                    retryAttempt = 0; // 重置重试次数
                }
                floorPrice = FloorPriceCalculator.getRewardFloorPriceByShowEcpm(getTag(), adUnitId);
            }
            // 应用全局设置
            if (floorPrice > 0) {
                setExtraParams(0, floorPrice);
            } else if (floorPrice == 0) {
                resetExtraParams();
            } else {
                if (AdFlags.adEnabled){
                    StringBuilder sb = new StringBuilder();
                    sb.append("不设置设置地板价, unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getRewardReqState());
                }
            }
        } else if(RemoteFlags.hasRvExtra82009()){
            double floorPrice = -1;
            if (isLoadByRetryAttempt) {
                // 失败重试回调触发，继承缓存地板价并乘以次数因子
                isLoadByRetryAttempt = false;
                isDestroyed = false; // 重置销毁标记
                floorPrice = lastCorridorFloor >= 0 ? lastCorridorFloor * CorridorConfig.getFloorFactorRetryAttempt(adUnitId, 0.9) : floorPrice;
                if (AdFlags.adEnabled){
                    StringBuilder sb = new StringBuilder();
                    sb.append("设置地板价: ").append(floorPrice).append(", isLoadByRetryAttempt: true, lastCorridorFloor : ").append(lastCorridorFloor).append(", unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getRewardReqState());
                }
            } else {
                if (isDestroyed) {
                    isDestroyed = false;
                    retryAttempt = 0; // 重置重试次数
                }
                floorPrice = FloorPriceCalculator.getRewardFloorPriceByAdUnit1By82003(getTag(), adUnitId);
            }
            // 应用全局设置
            if (floorPrice > 0) {
                setExtraParams(0, floorPrice);
            } else if (floorPrice == 0) {
                resetExtraParams();
            } else {
                if (AdFlags.adEnabled){
                    StringBuilder sb = new StringBuilder();
                    sb.append("不设置设置地板价, unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getRewardReqState());
                }
            }
        } else if (RemoteFlags.hasRvExtra82019()) {
            double floorPrice = -1;
            if (isLoadByRetryAttempt) {
                // 失败重试回调触发，继承缓存地板价并乘以次数因子
                isLoadByRetryAttempt = false;
                isDestroyed = false; // 重置销毁标记
                floorPrice = lastCorridorFloor >= 0 ? lastCorridorFloor * CorridorConfig.getFloorFactorRetryAttempt(adUnitId, 0.9) : floorPrice;
                if (AdFlags.adEnabled){
                    StringBuilder sb = new StringBuilder();
                    sb.append("设置地板价: ").append(floorPrice).append(", isLoadByRetryAttempt: true, lastCorridorFloor : ").append(lastCorridorFloor).append(", unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getRewardReqState());
                }
            } else {
                if (isDestroyed) {
                    isDestroyed = false;
                    retryAttempt = 0; // 重置重试次数
                }
                floorPrice = FloorPriceCalculator.getRewardFloorPriceWithThreshold(getTag(), adUnitId);
            }
            // 应用全局设置
            if (floorPrice > 0) {
                setExtraParams(0, floorPrice);
            } else if (floorPrice == 0) {
                resetExtraParams();
            } else {
                if (AdFlags.adEnabled){
                    StringBuilder sb = new StringBuilder();
                    sb.append("不设置设置地板价, unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getRewardReqState());
                }
            }
        } else {
            double floorPrice = -1;
            if (isLoadByRetryAttempt) {
                // 失败重试回调触发，继承缓存地板价并乘以次数因子
                isLoadByRetryAttempt = false;
                isDestroyed = false; // 重置销毁标记
                floorPrice = lastCorridorFloor >= 0 ? lastCorridorFloor * CorridorConfig.getFloorFactorRetryAttempt(adUnitId, 0.9) : floorPrice;
                if (AdFlags.adEnabled){
                    StringBuilder sb = new StringBuilder();
                    sb.append("设置地板价: ").append(floorPrice).append(", isLoadByRetryAttempt: true, lastCorridorFloor : ").append(lastCorridorFloor).append(", unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getRewardReqState());
                }
            } else {
                if (isDestroyed) {
                    isDestroyed = false;
                    retryAttempt = 0; // 重置重试次数
                }
                floorPrice = FloorPriceCalculator.getRewardFloorPriceByAdUnit(getTag(), adUnitId);
            }
            // 应用全局设置
            if (floorPrice > 0) {
                setExtraParams(0, floorPrice);
            } else if (floorPrice == 0) {
                resetExtraParams();
            } else {
                if (AdFlags.adEnabled){
                    StringBuilder sb = new StringBuilder();
                    sb.append("不设置设置地板价, unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getRewardReqState());
                }
            }
        }
    }

    /**
     * Copies whether the group is one of the special codes into the shared AdController flag. It
     * runs after a display, a display failure and a load failure that reaches the end of
     * onAdLoadFailed.
     */
    private void syncCorridorFlag() {
        AdController.interReady = isSpecialAbTest();
    }

    /**
     * Used by 81010/81017. On a retry after an ad was displayed, pricing restarts from the
     * calculator with retryAttempt at 0. Otherwise a retry scales the last floor by the retry
     * factor (default 0.9). A fresh load always uses the calculator.
     */
    private void applyCorridorFloorPrice() {
        double floorPrice = -1;

        if (isLoadByRetryAttempt) {
            // 失败重试回调触发，继承缓存地板价并乘以次数因子
            isLoadByRetryAttempt = false;
            // A display during the retry chain makes the old floor meaningless, so the calculator
            // price replaces the scaled one.
            if (isDestroyed) {
                // 如果广告销毁, 采取新的分层策略
                isDestroyed = false;
                retryAttempt = 0;
                if (AdFlags.adEnabled) {
                }
                floorPrice = FloorPriceCalculator.getRewardFloorPriceByAdUnit(getTag(), adUnitId);
            } else {
                floorPrice = lastCorridorFloor >= 0 ? lastCorridorFloor * CorridorConfig.getFloorFactorRetryAttempt(adUnitId, 0.9) : floorPrice;
            }
        } else {
            // 仅在非失败重试时处理销毁状态
            if (isDestroyed) {
                isDestroyed = false;
                retryAttempt = 0;
                if (AdFlags.adEnabled) {
                }
            }
            floorPrice = FloorPriceCalculator.getRewardFloorPriceByAdUnit(getTag(), adUnitId);
        }
        if (AdFlags.adEnabled) {
            StringBuilder sb = new StringBuilder();
            sb.append("adUnitId: ").append(adUnitId).append(", corridorFloorPrice: ").append(floorPrice).append(", abeach: ").append(ConfigManager.getInstance().getRewardReqState());
        }
        // 应用全局设置
        if (floorPrice > 0) {
            setExtraParams(0, floorPrice);
        } else if (floorPrice == 0) {
            resetExtraParams();
        } else {
            if (AdFlags.adEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("不设置设置地板价, unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getRewardReqState());
            }
        }
    }


    /**
     * @return true:广告正在加载中
     */
    public Boolean getLoadingFlag() {
        // Set true when a load is dispatched.
        return isBidding;
    }

    /**
     * 广告是否准备就绪，正常播广告之前应该先询问一下
     * @return true:准备完毕
     */
    public Boolean isReady() {
        // With no ad object this is FALSE without asking the SDK. Otherwise it returns the SDK's
        // own readiness for the current ad.
        return rewardedAd != null ? rewardedAd.isReady() : Boolean.FALSE;
    }

    /**
     * True when the group matches one of the nine listed codes. syncCorridorFlag copies the result
     * into the shared AdController flag.
     */
    public boolean isSpecialAbTest() {
        return StringUtils.matches("bx5310other", abTestGroup) || StringUtils.matches("bx5311other", abTestGroup) || StringUtils.matches("bx5406other", abTestGroup) || StringUtils.matches("bx5407other", abTestGroup) ||
                StringUtils.matches("bx5312other", abTestGroup) || StringUtils.matches("bx5313other", abTestGroup) || StringUtils.matches("bx5314other", abTestGroup)||
                StringUtils.matches(abTestGroup, "bx5503") || StringUtils.matches(abTestGroup, "bx5504");
    }

    /**
     * 请求激励广告
     * @param activity 页面容器
     * @param adSdkSettings 配置项
     */
    public void load(Activity activity, AdSdkSettings adSdkSettings, RewardAdListener rewardAdListener, AdRevenueCallback adRevenueCallback) {
        // The funnel event uses adUnitId before this call updates it, so it carries the id left
        // from the previous load.
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(activity).event("s_funnel_sdk_rv_load_pa_max_5").param("adunitid", adUnitId).send();
        }
        // Refreshed before anything else reads the group. Everything below, including dispatchLoad
        // and the no-fill rules, sees the current assignment.
        abTestGroup = ConfigManager.getInstance().getAbTestCode();
        // Stored so that retries and close-triggered reloads can call load again with the same
        // activity, settings and callbacks.
        this.currentAdSettings = adSdkSettings;
        this.activity = activity;
        this.adListener = rewardAdListener;
        this.adCallback2 = adRevenueCallback;
        // With dynamic ids allowed, the id is the part at index 2 of the comma-separated server
        // list, falling back to the same part of the configured name. The configured name is
        // overwritten with it unless the group flag is on.
        if (DynamicAdunitConfig.isAllowDynamicAdunitIdsByVideo()) { //是否配置PA的id
            adUnitId = AdController.getSplitPart(DynamicAdunitConfig.getServerRvAdunitIds(), ",", 2);
            if (TextUtils.isEmpty(adUnitId)) {
                adUnitId = AdController.getSplitPart(currentAdSettings.rewardConfig.loadInfo.name, ",", 2);
            }
            if (!TextUtils.isEmpty(adUnitId) && !AdController.isFlagEnabled(abTestGroup)) {
                adSdkSettings.rewardConfig.loadInfo.name = adUnitId;
            }
            StringBuilder builder = new StringBuilder();
            builder.append("pa修改后的adunitid:").append(adUnitId);
        } else if (AdController.isFlagEnabled(abTestGroup)) {
            adUnitId = adSdkSettings.rewardConfig.loadInfo.name;
        }

        // 82125/82025 count each load call, including calls that are rejected below, in
        // AdFloorStats.
        if (ExperimentFlags.isRv82125() || ExperimentFlags.isRv82025()) {
            AdFloorStats.recordRewardLoad();
        }


        // For these groups, a load that the retry runnable did not start restarts retryAttempt.
        // The retry flag is then cleared before dispatchLoad, so floor strategies in these groups
        // always see a fresh load.
        if (ExperimentFlags.isRv86013() || ExperimentFlags.isRv86011() || ExperimentFlags.isRv86007() || ExperimentFlags.isRv86010()
                || ExperimentFlags.isRv86005() || ExperimentFlags.isRv86009() || ExperimentFlags.isRv85024() || ExperimentFlags.isRv85025Us()
                || ExperimentFlags.isRv85005() || ExperimentFlags.isRv85026Us() || ExperimentFlags.isRv85007() || ExperimentFlags.isRv85023()
                || ExperimentFlags.RemoteVariantChecks.isRetryKeepTest() || ExperimentFlags.isRv85004() || ExperimentFlags.isRv82125() || ExperimentFlags.RemoteVariantChecks.isRetryFloorTest()
                || ExperimentFlags.isRv86006() || ExperimentFlags.RemoteVariantChecks.isRetryCorridorTest()
                 || ExperimentFlags.isRv78007() || ExperimentFlags.isRv78003() || ExperimentFlags.isRv78008()) {
            if (!isLoadByRetryAttempt) {
                retryAttempt = 0;
            }
            isLoadByRetryAttempt = false;
        } else if (ExperimentFlags.isRv86012() || ExperimentFlags.isRv81019() || ExperimentFlags.isRv81020() || ExperimentFlags.isRv78004OrRv78005()) {
            // For this second group, the isLoading mark from the retry runnable decides whether
            // retryAttempt restarts, and the mark is cleared so it covers one load.
            if (!isLoading) {
                retryAttempt = 0;
            }
            isLoading = false;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("TwoPaRewardAdMaxManager,load abtest:").append(abTestGroup);
        // If an ad is already loaded, the listener gets an immediate success with these settings
        // and no request is made. The code-20011 event is still logged through the load-fail
        // report.
        if (isReady()) {
            if (rewardAdListener != null) {
                adReadyFlag = true;
                rewardAdListener.onLoadSuccess(adSdkSettings);
            }
            // 上报ad_sdk_load_fail
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("s_ad_unit", resolveAdUnitId(adSdkSettings.rewardConfig.loadInfo.name));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            reportLoadFail(jsonObject, "jsdk=20011 max reward ad is ready, not to reload");
            return;
        }
        // A request already in flight rejects this call with code 20031. The first request keeps
        // its listener state, but adListener and the stored settings were already replaced above.
        if (isBidding) {
            if (rewardAdListener != null) {
                // 20031 max reward ad is loading, this call to load is invalid
                rewardAdListener.onLoadFail(resolveAdUnitId(adSdkSettings.rewardConfig.loadInfo.name), "jsdk=20031 max reward ad is loading, this call to load is invalid");
            }
            // 上报ad_sdk_load_fail
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("s_ad_unit", resolveAdUnitId(adSdkSettings.rewardConfig.loadInfo.name));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            reportLoadFail(jsonObject, "jsdk=20031 max reward ad is loading, this call to load is invalid");
            return;
        }
        if (ExperimentFlags.isRv81010() || ExperimentFlags.isRv81011()) {
            // For 81010/81011, a pending retry makes this call return with no callback and no
            // event, unless an ad was displayed since the retry was scheduled.
            if (retryRunnable != null && !isDestroyed) {
                return;
            }
        } else if (ExperimentFlags.isRv85006() || ExperimentFlags.isRv85003()) {
            // For 85006/85003, a caller-initiated load restarts retryAttempt, and the retry flag
            // stays set for setPriceByRangeFactor or setPriceByPriceArea to consume.
            if (!isLoadByRetryAttempt) {
                retryAttempt = 0;
            }
        } else if (ExperimentFlags.isRv85016()) {
            // 85016 restarts both counters when the runnable's isLoading mark is absent, then
            // clears the mark.
            if (!isLoading) {
                retryAttempt = 0;
                continueFailNum = 0;
            }
            isLoading = false;
        } else if (ExperimentFlags.isRv86020() || ExperimentFlags.RemoteVariantChecks.isFailCountTest()){
            // 86020 and the fail-count test restart only the failure streak for caller-initiated
            // loads.
            if (!isLoading) {
                continueFailNum = 0;
            }
            isLoading = false;
        }

        // The no-fill block applies unless one of the 72010 remote flags is on, the config
        // priority is 3, or the group is bx5702 or bx9965.
        if (!RemoteFlags.hasRvExtra72010() && !RemoteFlags.hasRvExtra72110() && !RemoteFlags.hasRvExtra72210()) {// 拦截规则
            if ((isEachLoadable() && adConfig.getPriority() == 3) || AdController.isBx5702Plan(abTestGroup) || AdController.isBx9965Plan(abTestGroup)) {
                //不拦截

            } else {
                long currentTime = System.currentTimeMillis();

                // High-priority units block for 600 seconds or after 5 no-fills; other units block
                // for 30 minutes or after 3. Example: a streak recorded at time t blocks a load at
                // t+300 s, while a load at t+700 s passes the 600-second rule.
                if ((isEachLoadable() && adConfig.getPriority() == 1) || AdController.isHighPriorityUnit(abTestGroup) || AdController.isBx5732Group(abTestGroup)) {//连续拦截规则

                    long intrerInterval = 600 * 1000L;

                    long intervalTime = intrerInterval / 1000;

                    long currentInterval = (currentTime - lastNoFillTime) / 1000;

                    int maxCount = 5;

                    int warnNum = callCount;

                    String msg;

                    StringBuilder sb = new StringBuilder();
                    sb.append("intercept with sequential no_fill and intervalTime=").append(intervalTime).append("s, currentInterval=")
                            .append(currentInterval).append("s, maxCount=").append(maxCount).append("，iWarnNum=")
                            .append(warnNum);
                    // lastNoFillTime is 0 until a streak is recorded, so the time test passes
                    // freely until then and only callCount can block.
                    if (currentTime - lastNoFillTime < intrerInterval || callCount >= maxCount) {
                        msg = "jsdk=20021 the user receives Max without filling for " + callCount + " consecutive times, the next valid request needs to wait 600 seconds!";
                        if (rewardAdListener != null) {
                            // 20021 Max ads lost these times, please wait
                            rewardAdListener.onLoadFail(resolveAdUnitId(adSdkSettings.rewardConfig.loadInfo.name), msg);
                        }
                        // 上报ad_sdk_load_fail
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("s_ad_unit", resolveAdUnitId(adSdkSettings.rewardConfig.loadInfo.name));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        reportLoadFail(jsonObject, msg);
                        // The streak count is zeroed after each block, so after the time window
                        // the next load goes ahead and a new streak must build up.
                        callCount = 0;
                        return;
                    }
                } else {
                    if (currentTime - lastNoFillTime < 30 * 60 * 1000 || callCount >= 3) {
                        if (rewardAdListener != null) {
                            // 20021 Max ads lost these times, please wait
                            rewardAdListener.onLoadFail(resolveAdUnitId(adSdkSettings.rewardConfig.loadInfo.name), "jsdk=20021 the user receives Max without filling for three consecutive times, the next valid request needs to wait 30 minutes!");
                        }
                        // 上报ad_sdk_load_fail
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("s_ad_unit", resolveAdUnitId(adSdkSettings.rewardConfig.loadInfo.name));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        reportLoadFail(jsonObject, "jsdk=20021 the user receives Max without filling for three consecutive times, the next valid request needs to wait 30 minutes!");
                        callCount = 0;
                        return;
                    }
                }
            }
        }
        // 是否配置PA的id
        if (DynamicAdunitConfig.isAllowDynamicAdunitIdsByVideo() && !TextUtils.isEmpty(adUnitId)) {
            // These strings are built and discarded. The code that follows creates the ad object
            // with the dynamic id instead of the configured name.
            StringBuilder logBuilder = new StringBuilder();
            logBuilder.append("max reward 开始请求pa......:").append(adUnitId);
            // The SDK object is created once and then reused. It is rebuilt when loadInfo.enabled
            // is set, and the flag is cleared so the rebuild happens once per enable.
            if (rewardedAd == null) {
                rewardedAd = MaxRewardedAd.getInstance(adUnitId, activity);
            } else if (currentAdSettings.rewardConfig.loadInfo.enabled) {
                rewardedAd = MaxRewardedAd.getInstance(adUnitId, activity);
                currentAdSettings.rewardConfig.loadInfo.enabled = false;
            }
        } else {
            StringBuilder logBuilder = new StringBuilder();
            logBuilder.append("max reward 开始请求......:").append(resolveAdUnitId(adSdkSettings.rewardConfig.loadInfo.name));
            if (rewardedAd == null) {
                rewardedAd = MaxRewardedAd.getInstance(resolveAdUnitId(adSdkSettings.rewardConfig.loadInfo.name), activity);
            } else if (currentAdSettings.rewardConfig.loadInfo.enabled) {
                rewardedAd = MaxRewardedAd.getInstance(resolveAdUnitId(adSdkSettings.rewardConfig.loadInfo.name), activity);
                currentAdSettings.rewardConfig.loadInfo.enabled = false;
            }
        }

        // These floors are set before the listeners and before dispatchLoad. A floor written by
        // dispatchLoad later in this call replaces them.
        if (ExperimentFlags.isRv85004()) {
            if (isDestroyed) {
                continueFailNum = 0;
                isDestroyed = false;
            }
            PriceCorridors3.applyRewardFloor(getTag(), adUnitId, continueFailNum, 2, 3.0, 3.0, getFloorListener());
        } else if (AdPlacementRules.isBx6402Allowed(abTestGroup)) {
            // Only a positive server floor is written here; 0 or a negative value leaves the
            // previous parameter.
            double floorPrice = AdPriceCalculator.getFloor1(adUnitId);
            StringBuilder sb = new StringBuilder();
            sb.append("interstitialAd TwoPa setPriceCorridorsByServerCorridorMap floorPrice:").append(floorPrice);
            if (floorPrice > 0) {
                setExtraParams(0, floorPrice);
            }
        }

        // Listeners are attached on every load because the object may have been created or
        // replaced above.
        if (rewardedAd != null) {
            rewardedAd.setListener(this);              // 使用 this 作为监听器
            rewardedAd.setRevenueListener(this);       // 使用 this 作为收益监听器
            // 设置审核监听器
            rewardedAd.setAdReviewListener(this);
        }

        // Must be set before dispatch so that a concurrent load call is rejected with 20031.
        isBidding = true;
        // Three start stamps are taken: loadStartTime for load-time reports, defaultStartTime for
        // the not-ready show report, and loadDuration, which becomes the elapsed time on success.
        loadStartTime = System.currentTimeMillis();
        defaultStartTime = System.currentTimeMillis();
        loadDuration = System.currentTimeMillis();
        // A new UUID per request lets load-start and load-end events be matched.
        adRevenueTag = UUID.randomUUID().toString();
        // The timeout is armed before dispatch. Success, failure and the comma-id abort below each
        // cancel it.
        startLoadTimeout();

        // The retry-request event is sent only once the controller has been initialized.
        if (AdController.initialized) {
            reportVideoState(false);
        }
        // Getting past the no-fill block ends the waiting window, so a later streak starts from
        // scratch.
        lastNoFillTime = 0;
        // A pending failure retry would start a second request, so this explicit load cancels it.
        if (retryRunnable != null) {
            mainHandler.removeCallbacks(retryRunnable);
            retryRunnable = null;
        }
        // A unit id that still contains a comma means the split did not produce a single id. The
        // request is abandoned, state is rolled back and the listener is told.
        if (DynamicAdunitConfig.isCommaSeparated(resolveAdUnitId(adSdkSettings.rewardConfig.loadInfo.name))) {
            StringBuilder logBuilder = new StringBuilder();
            logBuilder.append("激励load被拦截，原因:").append(resolveAdUnitId(adSdkSettings.rewardConfig.loadInfo.name));
            isBidding = false;
            loadStartTime = 0;
            cancelLoadTimeout();
            notifyLoadError(rewardAdListener, adSdkSettings);
        } else {
            // dispatchLoad runs after rewardedAd exists, because setExtraParams does nothing while
            // the ad object is null.
            dispatchLoad(abTestGroup);
            if (FunnelTracker.isEnabled()) {
                FunnelTracker.with(this.activity).event("s_funnel_sdk_rv_load_pa_max_5_loadad").param("adunitid", adUnitId).send();
            }
            // 记录开始加载时间
            lastLoadTime = SystemClock.elapsedRealtime();
            // 开始加载广告
            try {
                if (rewardedAd != null) {
                        // When the per-unit switch is on, only units listed in the helper disable
                        // SDK auto-retries. Otherwise each-loadable configs decide from adConfig.
                        if (AutoRetryAdUnitIdsHelper.isRewardAbEachValid()) {//是否开启设置禁止自动重试单广告位开关
                            if (AutoRetryAdUnitIdsHelper.isRewardAutoRetryDisabled(adUnitId)) {//是否设置禁止自动重试的广告位
                                rewardedAd.setExtraParameter("disable_auto_retries", "true");
                                if (AdFlags.adEnabled) {
                                    StringBuilder sb = new StringBuilder();
                                    sb.append("TwoPaRewardAdMaxManager-load()   激励 extra-设置单广告位disableAutoRetry ,adunit:").append(adUnitId);
                                }
                            }
                        } else {//不开关正常逻辑
                            if (isEachLoadable()) {
                                if (adConfig.isAutoRetryDisabled()) {
                                    rewardedAd.setExtraParameter("disable_auto_retries", "true");
                                    StringBuilder sb = new StringBuilder();
                                    sb.append("设置单广告位disableAutoRetry ,adunit:").append(adUnitId);
                                }
                            }
                        }
                    try {
                        // The key includes the unit id and the value is this request's UUID. A
                        // failure here is swallowed so that the load still starts.
                        rewardedAd.setLocalExtraParameter("params_adx_need_adunit_id_" + adUnitId, adRevenueTag);
                    } catch (Exception e) {
                        if (AdFlags.adEnabled) {
                            StringBuilder sb = new StringBuilder();
                            sb.append("adx setLocalExtraParameter error: ").append(e);
                        }
                    }
                    // An exception from loadAd is swallowed with no listener call. When the
                    // timeout is armed, isBidding stays true until the 65-second timeout clears it
                    // and reports 20041.
                    rewardedAd.loadAd();
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * The load-success detail is reported together with the current group and ad instance.
     */
    public void reportRevenue(MaxAd ad) {
        AdEventReporter.reportRewardedLoadSuccessDetail(ad, abTestGroup, rewardedAd);
    }

    public static volatile boolean sharedFlag;

    // 加载超时后执行的任务
    private Runnable hideRunnable;

    /**
     * Show listener stored by showAd. Display, click, hide, reward and display-failure callbacks
     * are forwarded to it when it is non-null.
     */
    private AdListener2 adHelper;

    public volatile double ecpm2;
    private volatile int index;
    private volatile double floorPrice2;

    /**
     * Set by onUserRewarded to whether a reward object arrived. onAdHidden passes it to the show
     * listener and then resets it to false.
     */
    private Boolean pendingFlag;
    private long loadTime;

    private int callCount3;

    private int callCount2;

    private volatile boolean loadFlag;

    private volatile boolean showFlag;

    private volatile int retryCount;

    public void checkAdShowedOnRetry() {
        // For 77006/77007, a display counts only while a retry is pending. For the long list
        // below, any call marks the display, so the next floor computation restarts its failure
        // state.
        if (ExperimentFlags.isRv77006OrRv77007()) {
            if (retryRunnable != null) {
                // 确认广告是否有展示
                isDestroyed = true;
                if (AdFlags.adEnabled) {
                    String logMessage = "有广告展示，isMaxAdShowedWhenRetryAttempt：" + isDestroyed;
                }
            }
        } else {
            if (ExperimentFlags.RemoteVariantChecks.isRv86019() || ExperimentFlags.RemoteVariantChecks.isRv86016() || ExperimentFlags.isRv86013()
                    || ExperimentFlags.isRv86011() || ExperimentFlags.isRv86012() || ExperimentFlags.isRv86010()
                    || ExperimentFlags.isRv86007() || ExperimentFlags.isRv86005() || ExperimentFlags.isRv86009()
                    || ExperimentFlags.isRv85005()||ExperimentFlags.isRv85026Us()||
                    ExperimentFlags.isRv85024()||ExperimentFlags.isRv85025Us()||
                    ExperimentFlags.isRv85010Us()||ExperimentFlags.isRv85007()||
                    ExperimentFlags.isRv85023()||ExperimentFlags.isRv85018Us()||ExperimentFlags.RemoteVariantChecks.isRv85009()||
                    ExperimentFlags.isRv85004()||ExperimentFlags.isRv82125()||ExperimentFlags.isRv82025()
                    ||ExperimentFlags.isRv81012()||ExperimentFlags.isRv81011()||ExperimentFlags.isRv81010()||ExperimentFlags.isRv81009()||ExperimentFlags.isRv81014()
                    ||ExperimentFlags.RemoteVariantChecks.isRv81007()||ExperimentFlags.isRv81015()||ExperimentFlags.isRv81019()||ExperimentFlags.isRv81020()
                    ||ExperimentFlags.isRv81013()|| ExperimentFlags.isRv81008()
                    ||ExperimentFlags.isRv86006()||ExperimentFlags.isRv78025()
                    || ExperimentFlags.isRv78004OrRv78005() || ExperimentFlags.isRv78014()
                    || ExperimentFlags.isRv78017() || ExperimentFlags.isRv78016()
                    || ExperimentFlags.isRv78008()||ExperimentFlags.isRv77031()
            ) {
                // 确认广告是否有展示
                isDestroyed = true;
                if (AdFlags.adEnabled) {
                    String logMessage = "有广告展示，isMaxAdShowedWhenRetryAttempt：" + isDestroyed;
                }
            }
        }
    }

    /** Drops the loaded ad, so the next load asks the network again. */
    public void clearCachedAds() {
        // Boolean.TRUE.equals handles the boxed flag without unboxing. Destruction is skipped
        // while a retry-triggered reload is marked in progress.
        if (rewardedAd != null && !Boolean.TRUE.equals(isLoading)) {
            rewardedAd.destroy();
            rewardedAd = null;
        }
    }

    public void reportRetryLoad() {
        // The request-count report receives the current retry number before the load-start event
        // is sent.
        AdEventReporter.reportRewardedRequestCount(retryAttempt);
        reportAdLoadStart();
    }

    /** 广告加载开始埋点 */
    public void reportAdLoadStart() {
        // If currentAdSettings is null, the exception is caught below and no load-start event is sent.
        JSONObject eventParams = new JSONObject();
        // A null currentAdSettings throws inside the try, so the event is dropped and only a stack
        // trace is printed.
        try {
            eventParams.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
            eventParams.put("s_ad_plan", "s_ad_plan_max");
            eventParams.put("ad_type", "s_ad_type_rewarded");
            eventParams.put("ad_network", currentAdSettings.interstitialId);
            eventParams.put("ad_placement", currentAdSettings.rewardId);
            eventParams.put("ad_unit_id", getAdUnitId());
            eventParams.put("ad_scene_id", showSceneId);
            eventParams.put("pred_ecpm", ConfigManager.getInstance().getRewardPreEcpm());
            eventParams.put("keywords", ConfigManager.getInstance().getSegments());
            eventParams.put("ad_adunit_rprm", ConfigManager.getInstance().adTag);
            ConfigManager.getInstance().appendSegmentInfo(eventParams);
            AdController.putLoadId(eventParams, adRevenueTag);
            // 地板价看板
            PriceCorridors3.putRewardCorridor(eventParams, adUnitId, continueFailNum, 2, 3.0, 3.0);
            GlDataManager.PrisaVan.hseventTracking("ad_load_start", eventParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void reportVideoState(boolean status) {
        // Reports the group, the current ad object and the given status through AdEventReporter.
        AdEventReporter.reportRewardedRetryRequest(abTestGroup, rewardedAd, status);
    }

    public void startLoadTimeout() {
        // With 73004 or 73005 on, no timeout is armed. A request that never calls back then leaves
        // isBidding true, and load keeps rejecting with 20031.
        if (!ExperimentFlags.isRv73004()&&
                !ExperimentFlags.isRv73005()
        ) {
            // Any earlier timer is removed first, so at most one timeout task is pending.
            cancelLoadTimeout();
            long timeoutMillis = TimeUnit.SECONDS.toMillis(65L);
            firstLoadFlag = false;
            // 加载超时处理
            Runnable timeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    mainHandler.removeCallbacks(hideRunnable);
                    hideRunnable = null;
                    getTag();
                    // Marks that the timeout fired. getAdKey reports this state until the next
                    // load arms or cancels a timer.
                    firstLoadFlag = true;

                    if (adListener != null) {
                        adListener.onLoadFail(getAdUnitId(), "jsdk=20041 max request timeout!!! time is 65s");
                    }

                    // Clearing isBidding lets the next load go ahead even though the SDK request
                    // was not stopped.
                    isBidding = false;
                    loadStartTime = 0L;

                    JSONObject eventParams = new JSONObject();
                    try {
                        eventParams.put("s_ad_unit", getAdUnitId());
                    } catch (Exception e) {
                    }
                    reportLoadFail(eventParams, "jsdk=20041 max request timeout!!! time is 65s");
                }
            };
            // The task is kept in hideRunnable so that cancelLoadTimeout and the failure-retry
            // runnable can remove it.
            hideRunnable = timeoutRunnable;
            mainHandler.postDelayed(timeoutRunnable, timeoutMillis);
        }
    }

    public void cancelLoadTimeout() {
        // Guarded by the same flags as startLoadTimeout, so with 73004/73005 on there is nothing
        // to cancel.
        if (!ExperimentFlags.isRv73004()&&
                !ExperimentFlags.isRv73005()
        ) {
            if (hideRunnable != null) {
                firstLoadFlag = false;
                mainHandler.removeCallbacks(hideRunnable);
                hideRunnable = null;
            }
        }
    }

    /** 重试加载广告*/
    public void retryShowAd() {
        // Despite the name, this reloads rather than shows, using the settings, activity and
        // listeners stored by load or showAd. It does nothing until both have been stored.
        if (currentAdSettings != null && activity != null) {
            load(activity, currentAdSettings, adListener, adCallback2);
            if (rewardedAd != null) {
                String retryLog = "当前max 激励重试广告位：" + rewardedAd.getAdUnitId();
            }
            // isFinished is set after the reload call returns, whatever load decided.
            isFinished = true;
        }
    }

    /** 根据 MaxAd 构建广告信息 */
    public AdSdkSettings buildAdInfo(MaxAd maxAd) {
        // Builds a new settings object on each call and keeps it in adInfo, so getEcpm and
        // getNetworkName reflect the latest callback. The fields are reused: bannerId holds the
        // unit id, interstitialId the network name, rewardId the placement, appSecret the creative
        // id and appKey the helper's creative id.
        adInfo = new AdSdkSettings();
        adInfo.adType = AdSdkSettings.AdType.rewardAd;
        adInfo.bannerId = maxAd.getAdUnitId();
        adInfo.interstitialId = maxAd.getNetworkName(); // network value
        adNetwork = maxAd.getNetworkName();
        adInfo.rewardId = maxAd.getNetworkPlacement(); // 广告位 value
        // Only for this one network name, mrecId takes the ad's dsp_name value.
        if ("HungryAds".equals(maxAd.getNetworkName())) {
            adInfo.mrecId = maxAd.getAdValue("dsp_name"); // dsp_name
            String adxCreativeInfo = "adx creativeId=" + maxAd.getCreativeId() + ",adxDspName=" + adInfo.mrecId;
        }
        adInfo.appSecret = maxAd.getCreativeId();
        // The helper receives the creative id from onCreativeIdGenerated as a fallback.
        adInfo.appKey = CreativeIdHelper.getCreativeId(maxAd, creativeId);
        String revenueText = "收入：" + maxAd.getRevenue();
        // A revenue of -1 leaves ratio at its default, so getEcpm does not report a negative value
        // from that case.
        if (maxAd.getRevenue() != -1) {
            adInfo.ratio = maxAd.getRevenue();
        }
        return adInfo;
    }

    public void setAdConfig(AdConfigItem adConfigItem) {
        // The config is only stored here. isEachLoadable reads it on later loads and callbacks.
        adConfig = adConfigItem;
        if (AdFlags.adEnabled && adConfig != null) {
            String adConfigInfo = "adUnitId:" + adUnitId + " " + adConfig.toString();
        }
    }

    public void showAd(String sceneId, Activity activity, AdSdkSettings ad, AdListener2 adHelper, AdRevenueCallback adRevenueCallback) {

        if (FunnelTracker.isEnabled()){
            FunnelTracker.with(activity).event("s_funnel_sdk_rv_show_scene_id_5_max").put("adunitid", adUnitId).report();
        }

        // Stored before the readiness check so that onAdHidden's auto-reload and the report
        // helpers use this show's settings and activity.
        currentAdSettings = ad;
        this.activity = activity;
        this.adHelper = adHelper;
        adCallback2 = adRevenueCallback;
        showSceneId = sceneId;
        JSONObject eventParams = new JSONObject();
        // The null check runs first, and isReady also returns FALSE for a null ad.
        if (rewardedAd != null && isReady()) {
            // Listeners are attached again before playing, in case the ad object was replaced
            // since the last load.
            rewardedAd.setListener(this);
            rewardedAd.setRevenueListener(this);
            rewardedAd.setAdReviewListener(this);
            if (FunnelTracker.isEnabled()){
                FunnelTracker.with(activity).event("s_funnel_sdk_rv_show_scene_id_5_max_showad").put("adunitid", adUnitId).report();
            }
            // Elapsed-clock stamp for onAdDisplayFailed's time from show request to failure.
            lastRequestTime = SystemClock.elapsedRealtime();
            rewardedAd.showAd();
            adReadyFlag = true;

            // The new report format delegates field filling to AdEventReporter. The legacy branch
            // builds the same kind of event by hand and sends it to the thinking tracker.
            if (AdConfigPrefs.isNewReportEnabled()) {
                try {
                    if (!AdController.bannerInitialized) {
                        // The cache count is added only while the banner manager is not
                        // initialized.
                        eventParams.put("s_ad_cache_num", countEnabledSdks());
                    }

                    // Incremented before the report, so the first show reports 1.
                    ++adLoadCount;

                    AdCutStats.fillRewardCutInfoByAd(eventParams, this);

                    String adUnitId = ad.rewardConfig.loadInfo.name;
                    AdEventReporter.fillRewardedReadyInfo(eventParams, resolveAdUnitId(adUnitId), adLoadCount, showSceneId,
                            adNetwork, loadDuration);
                    reportShowReady("ready");
                    reportShowStart();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else {
                // A JSONException stops the rest of this legacy report, including the ready and
                // start events.
                try {
                    if (!AdController.bannerInitialized) {
                        eventParams.put("s_ad_cache_num", countEnabledSdks());
                    }
                    String adUnitId = ad.rewardConfig.loadInfo.name;
                    eventParams.put("s_ad_type", "s_ad_type_rewarded");
                    eventParams.put("s_ad_unit", resolveAdUnitId(adUnitId));
                    eventParams.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
                    eventParams.put("s_ad_ready", "ready");
                    eventParams.put("s_ad_show_times", ++adLoadCount);
                    eventParams.put("s_ad_sceneid", showSceneId);
                    eventParams.put("s_ad_plan", "s_ad_plan_max");
                    eventParams.put("s_net_work", adNetwork);
                    eventParams.put("s_ad_loadingtime", loadDuration);
                    // The cold-start count defaults to 0 when it is not in storage.
                    eventParams.put("s_clod_start_num", ConfigManager.getInstance().getMmkv().getInt("clodStarNum", 0));
                    eventParams.put("game_type", ConfigManager.getInstance().getGameType());
                    eventParams.put("game_id", ConfigManager.getInstance().getGameId());
                    String event = AdEventReporter.resolveShowActionEvent(showSceneId);
                    AdEventReporter.fillAdId(event, eventParams);
                    AdCutStats.fillRewardCutInfoByAd(eventParams, this);
                    GlDataManager.thinking.eventTracking(event, eventParams);
                    reportShowReady("ready");
                    reportShowStart();
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        } else {
            // 用来 标记 reward 的 success 为 false
            if (FunnelTracker.isEnabled()){
                FunnelTracker.with(activity).event("s_funnel_sdk_rv_show_scene_id_5_max_no_ready").put("adunitid", adUnitId).report();
            }
            // Marks this show as not ready for any reader of adReadyFlag.
            adReadyFlag = false;
            // The in-flight load, if any, keeps running, but its 65-second timeout and any pending
            // failure retry are dropped.
            cancelLoadTimeout();
            if (retryRunnable != null) {
                mainHandler.removeCallbacks(retryRunnable);
                retryRunnable = null;
            }
            // The display failure is sent with the settings the caller passed, because no SDK ad
            // exists to build from.
            if (adHelper != null){
                adHelper.onAdDisplayFailed(ad, "max reward ad not ready!");
            }
            if (AdConfigPrefs.isNewReportEnabled()) {
                try {
                    ++adLoadCount;
                    // isBidding decides between "loading" with the time since the request started
                    // and "default" with the time since the last load began.
                    if (isBidding) {
                        eventParams.put("s_ad_ready", "loading");
                        eventParams.put("s_ad_loadingtime", System.currentTimeMillis() - loadStartTime);
                    } else {
                        eventParams.put("s_ad_ready", "default");
                        // defaultShowCount counts not-ready shows that land on the default path;
                        // s_ad_default is only written from the fourth such show onward, e.g. the
                        // count going from 3 to 4 adds the field with value 4.
                        defaultShowCount++;
                        if (defaultShowCount > 3) { // 只有大于3才加入字段
                            eventParams.put("s_ad_default", defaultShowCount);
                        }

                        long currentTimMillis = System.currentTimeMillis();
                        eventParams.put("s_ad_loadingtime", currentTimMillis - defaultStartTime);
                        eventParams.put("s_ad_msg", loadErrorMessage);
                    }

                    String adUnitId = ad.rewardConfig.loadInfo.name;
                    // The helper receives the resolved unit id, the scene, the show count and the
                    // last network name.
                    AdEventReporter.fillRewardedShowInfo(eventParams, resolveAdUnitId(adUnitId), sceneId, adLoadCount, adNetwork);
                    reportShowReady("load_deault");
                    reportShowStart();
                } catch (JSONException e) {
                }
            }else {
                try {
                    String adUnitId = ad.rewardConfig.loadInfo.name;
                    eventParams.put("s_ad_type", "s_ad_type_rewarded");
                    eventParams.put("s_ad_unit", resolveAdUnitId(adUnitId));
                    eventParams.put("s_ad_sceneid", sceneId);
                    eventParams.put("s_ad_show_times",++adLoadCount);
                    eventParams.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
                    if (isBidding) {
                        eventParams.put("s_ad_ready", "loading");
                        eventParams.put("s_ad_loadingtime", System.currentTimeMillis() - loadStartTime);
                    } else {
                        eventParams.put("s_ad_ready", "default");
                        defaultShowCount++;
                        if (defaultShowCount > 3) { // 只有大于3才加入字段
                            eventParams.put("s_ad_default", defaultShowCount);
                        }

                        long currentTimMillis = System.currentTimeMillis();
                        eventParams.put("s_ad_loadingtime", currentTimMillis - defaultStartTime);
                        eventParams.put("s_ad_msg", loadErrorMessage);
                    }
                    eventParams.put("s_ad_plan", "s_ad_plan_max");
                    eventParams.put("s_net_work", adNetwork);
                    eventParams.put("s_clod_start_num", ConfigManager.getInstance().getMmkv().getInt("clodStarNum", 0));
                    eventParams.put("game_type", ConfigManager.getInstance().getGameType());
                    eventParams.put("game_id", ConfigManager.getInstance().getGameId());
                    String event = AdEventReporter.resolveShowActionEvent(sceneId);
                    AdEventReporter.fillAdId(event, eventParams);
                    // The legacy path fills cut info without passing this instance, unlike the
                    // ready path.
                    AdCutStats.fillRewardCutInfo(eventParams);
                    GlDataManager.thinking.eventTracking(event, eventParams);
                    reportShowReady("load_deault");
                    reportShowStart();
                } catch (JSONException e) {
                }
            }
        }
    }

    /**
     * Only positive values are applied; zero or negative leaves the previous setting and field
     * untouched. The first value is stored in corridorCeiling, the second in both floorPrice and
     * lastCorridorFloor. Nothing happens at all while rewardedAd is null.
     */
    public void setExtraParams(double ceiling, double floor) {
        if (rewardedAd != null) {
            if (ceiling > 0) {
                // Values go to the SDK as decimal strings from String.valueOf; for example, 2.4 is
                // sent as "2.4".
                rewardedAd.setExtraParameter("mCv4b", String.valueOf(ceiling));
                corridorCeiling = (int) ceiling;
            }
            if (floor > 0) {
                rewardedAd.setExtraParameter("jC7Fp", String.valueOf(floor));
                floorPrice = floor;
                lastCorridorFloor = floor;
            }
        }
    }

    /**
     * Clears only the second parameter and its two fields; the first parameter and corridorCeiling keep
     * their values. Does nothing while rewardedAd is null.
     */
    public void resetExtraParams() {
        if (rewardedAd != null) {
            // "Clearing" writes "0" to the floor parameter rather than removing it; the 0 is what
            // later requests see.
            rewardedAd.setExtraParameter("jC7Fp", String.valueOf(0));
            floorPrice = 0;
            lastCorridorFloor = 0;
        }
    }

    @Override
    public void onAdClicked(MaxAd maxAd) {
        // The funnel records a click event before the show listener and the reports are called.
        if (FunnelTracker.isEnabled()){
            FunnelTracker.with(activity).event("s_funnel_sdk_rv_show_pa_5_max_click").put("adunitid", adUnitId).report();
        }
        // The show listener receives settings built from this ad, which also updates adInfo and
        // adNetwork.
        if (adHelper != null) {
            adHelper.onAdClicked(buildAdInfo(maxAd));
        }
        // Two click reports are sent, the simple AdEventReporter one and the ad_click event from
        // reportAdClick.
        AdEventReporter.reportRewardedClickSimple(maxAd, showSceneId);
        reportAdClick(maxAd);
        // After a click on an AdMob ad, loadInfo.name is replaced by loadInfo.value, so later
        // reports that resolve the unit from name use the new value; a null value keeps the old
        // name. This needs currentAdSettings, which showAd stores.
        if (maxAd.getNetworkName().contains("AdMob")) {
            AdSdkSettings.RewardConfig.LoadInfo loadInfo = currentAdSettings.rewardConfig.loadInfo;
            if (loadInfo.value != null) {
                loadInfo.name = loadInfo.value;
            }
        }
    }

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        // Milliseconds between showAd playing the ad and this failure, measured on the elapsed
        // clock.
        long elapsedRealtime = SystemClock.elapsedRealtime() - this.lastRequestTime;
        if (FunnelTracker.isEnabled()){
            FunnelTracker.with(this.activity).event("s_funnel_sdk_rv_show_pa_5_max_display_fail").put("adunitid", adUnitId).report();
        }
        AdEventReporter.reportRewardedShowFailAlt(maxAd, maxError.getMessage(), showSceneId, elapsedRealtime);
        // For these groups the reward switch is turned off. The 6705/6727 floor branch in
        // dispatchLoad reads that switch to choose its first-load factor.
        if (ExperimentFlags.isRv71023() || ExperimentFlags.isRv6705OrRv6727()
                || AdPlacementRules.isBx6727Allowed(abTestGroup) ||
                AdPlacementRules.isBx6705Allowed(abTestGroup)
        ) {// 激励开启控制
            ConfigManager.getInstance().setRewardEnabled(false);
        }
        AdSdkSettings buildAdInfo = buildAdInfo(maxAd);
        // When the gate allows, another ready rewarded ad is shown for the suffixed scene and this
        // failure is not passed to the show listener. Otherwise the listener gets the failure
        // message.
        if (AdShowGate.canShowOtherRewardReady(abTestGroup, maxError.getMessage(), elapsedRealtime)) {
            AdShowGate.showRewardVideo(showSceneId + "_s_impression_error", this.activity, this.adHelper, maxError.getMessage(), elapsedRealtime, buildAdInfo.interstitialId);
        } else {
            AdListener2 adListener2 = this.adHelper;
            if (adListener2 != null) {
                adListener2.onAdDisplayFailed(buildAdInfo, maxError.getMessage());
            }
        }
        // Runs after either outcome, so the shared flag follows the current group.
        syncCorridorFlag();

    }

    @Override
    public void onAdDisplayed(MaxAd maxAd) {
        // The funnel display event fires before the listener and the show-success report.
        if (FunnelTracker.isEnabled()){
            FunnelTracker.with(activity).event("s_funnel_sdk_rv_show_pa_5_max_display").put("adunitid", adUnitId).report();
        }
        AdInfoLogger.logDisplayedAdInfo(maxAd, RewardAdMaxManager2.class.getSimpleName());
        if (ExperimentFlags.isRv71023() || ExperimentFlags.isRv6705OrRv6727()
                || AdPlacementRules.isBx6727Allowed(abTestGroup) ||
                AdPlacementRules.isBx6705Allowed(abTestGroup)
        ) {// 激励开启控制
            ConfigManager.getInstance().setRewardEnabled(false);
        }
        // The listener receives settings built from the displayed ad, including its network and
        // revenue.
        if (adHelper != null) {
            adHelper.onAdDisplayed(buildAdInfo(maxAd));
        }
        AdEventReporter.reportRewardedShowSuccessScene(maxAd, showSceneId);
        // As in onAdDisplayFailed, the shared flag is synced after the display.
        syncCorridorFlag();
    }

    @Override
    public void onAdHidden(MaxAd maxAd) {
        if (FunnelTracker.isEnabled()){
            FunnelTracker.with(activity).event("s_funnel_sdk_rv_show_pa_5_max_click").put("adunitid", adUnitId).report();
        }
        // Close info is logged before the listener sees it.
        AdInfoLogger.logCloseAdInfo(maxAd,RewardAdMaxManager2.class.getSimpleName());
        AdSdkSettings buildAdInfo = buildAdInfo(maxAd);
        AdListener2 adListener2 = adHelper;
        if (adListener2 != null) {
            // pendingFlag may still be null when no reward callback has ever arrived, and the
            // listener receives that value as it is.
            adListener2.onAdHidden(buildAdInfo, pendingFlag);
        }
        // Reset after the hand-off, so the next show starts unrewarded until onUserRewarded sets
        // the flag.
        pendingFlag = false;
        // The show-end event measures from the start stamp that reportShowStart set when the ad
        // was shown.
        reportShowEnd();
        // Auto reload needs the activity and config that showAd stores. The three paths are tried
        // in order and at most one load runs. The first path reads adConfig, so setAdConfig must
        // have been called when isEachLoadable is true.
        if (!(currentAdSettings == null || activity == null)) {
            if (isEachLoadable() && adConfig.isAutoFillEnabled()) {
                if (ExperimentFlags.isRv78018()
                        || ExperimentFlags.isRv78024()||ExperimentFlags.isRv77044()
                                || ExperimentFlags.isRv77043()
                ) {
                    // Marks that this reload was triggered by a close, set before load starts it.
                    isCloseAutoLoad = true;
                }
                // 自动补位
                load(activity, currentAdSettings, adListener, adCallback2);
                String logMessage = "激励 自动补位：" + maxAd.getAdUnitId();
            } else if (AdController.isAutoLoadOnClosed(getAdUnitId())) {
                load(activity, currentAdSettings, adListener, adCallback2);
                String logMessage = "激励 自动补位：" + maxAd.getAdUnitId();
            } else if (AdController.isFilteredSlot(abTestGroup)
                    || AdController.isBx5732PlanB(abTestGroup)
            ) {
                if (!AdController.isSpecialPlacement2(abTestGroup)) {
                    load(activity, currentAdSettings, adListener, adCallback2);
                    String logMessage = "激励 自动补位：" + maxAd.getAdUnitId();
                }
            }
        }
    }
    /**
     * Code of the last load failure, zeroed on success. getAdKey passes it to describeLoadState.
     */
    int loadErrorCode;
    /**
     * Last shown ecpm captured on the first retry in the 77029 group.
     */
    private volatile double lastPrice;
    /**
     * Failure count for the dictionary path of 77037/77038/77039 and for 81017. It is incremented
     * on failure and reset on success.
     */
    private volatile int continueFailNumDict;

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        // 加载失败
        if (FunnelTracker.isEnabled()) {
            // The funnel gets the time since loadAd was issued, taken from the elapsed clock.
            FunnelTracker.begin(activity)
                    .event("s_funnel_sdk_rv_show_pa_5_max_onadloaded_fail")
                    .param("adunitid", adUnitId)
                    .putLong("s_funnel_tsi", SystemClock.elapsedRealtime() - lastLoadTime)
                    .report();
        }
        new StringBuilder()
                .append("error =")
                .append(error.getMessage())
                .append(", code =")
                .append(error.getCode());

        if (AdFlags.adEnabled) {
            new StringBuilder()
                    .append("onAdLoadFailed isLoadByRetryAttempt =")
                    .append(isLoadByRetryAttempt)
                    .append(", continueFailNum =")
                    .append(continueFailNum)
                    .append(",continueSuccessNum:")
                    .append(continueLoadNum);
        }

        // For 85015, a retry failure adds one. A fresh failure adds one only from 0, which
        // dispatchLoad has just restarted, so the count becomes 1. continueLoadNum is cleared
        // either way.
        if (ExperimentFlags.isRv85015()) {
            if (isLoadByRetryAttempt) {
                ++continueFailNum;
            } else if (continueFailNum == 0) {
                // With the fresh-load reset in dispatchLoad, this turns 0 into 1; a fresh failure
                // that finds a non-zero count leaves it unchanged.
                ++continueFailNum;
            }
            continueLoadNum = 0;
            isLoadByRetryAttempt = false;
            if (AdFlags.adEnabled) {
                new StringBuilder()
                        .append("85015 onAdLoadFailed isLoadByRetryAttempt =")
                        .append(isLoadByRetryAttempt)
                        .append(", continueFailNum =")
                        .append(continueFailNum)
                        .append(",continueSuccessNum:")
                        .append(continueLoadNum);
            }
        } else if (ExperimentFlags.isRv85012() || ExperimentFlags.isRv85011()) {
            // Retries extend the failure streak, while a fresh failure clears the success count
            // instead.
            if (isLoadByRetryAttempt) {
                ++continueFailNum;//重试要累加，
            } else {
                continueLoadNum = 0;
            }
            isLoadByRetryAttempt = false;
            if (AdFlags.adEnabled) {
                new StringBuilder()
                        .append("85011 onAdLoadFailed isLoadByRetryAttempt =")
                        .append(isLoadByRetryAttempt)
                        .append(", continueFailNum =")
                        .append(continueFailNum)
                        .append(",continueSuccessNum:")
                        .append(continueLoadNum);
            }
        } else if (ExperimentFlags.isRv86014() || ExperimentFlags.isRv85013()) {
            // For 86014/85013, the retry flag and success count are cleared. The stored ecpm under
            // priority score + unit id is zeroed, so the next floor has no last ecpm to work from.
            isLoadByRetryAttempt = false;
            continueLoadNum = 0;
            // The key is plain concatenation; for example, score 3 and unit "u1" give "3u1", the
            // same key onAdRevenuePaid writes.
            ConfigManager.saveRewardEcpm(ConfigManager.getInstance().getPriorityScore() + adUnitId, 0.0);
        } else if (RemoteVariantChecks.isRv85014()) {
            // 85014 clears only the retry flag and the success count; the failure streak is not
            // changed here.
            isLoadByRetryAttempt = false;
            continueLoadNum = 0;
            if (AdFlags.adEnabled) {
                new StringBuilder()
                        .append(getTag())
                        .append(" onAdLoadFailed().  continueSuccessNum 清零,adUnitId:")
                        .append(adUnitId);
            }
        } else if (ExperimentFlags.isRv86020() || RemoteVariantChecks.isRv86015()) {
            // 86020/86015 count every failure, retry or not.
            isLoadByRetryAttempt = false;
            continueLoadNum = 0;
            ++continueFailNum;
            if (AdFlags.adEnabled) {
                new StringBuilder()
                        .append(getTag())
                        .append(" onAdLoadFailed().  continueSuccessNum 清零,adUnitId:")
                        .append(adUnitId)
                        .append(",continueFailNum:")
                        .append(continueFailNum);
            }
        } else if (ExperimentFlags.isRv77039() || ExperimentFlags.isRv77038() || ExperimentFlags.isRv77037()) {
            // The counter raised depends on whether dispatchLoad found a last ecpm for this load,
            // matching the value it passed to the floor helper.
            if (hasLastEcpm) {
                ++alternatePrice;
            } else {
                ++continueFailNumDict;
            }
            ++continueFailNum;
            if (AdFlags.adEnabled) {
                new StringBuilder()
                        .append("onAdLoadFailed useLastEcpmCorridorWhenLoad: ")
                        .append(hasLastEcpm)
                        .append(",continueFailNumLastEcpm: ")
                        .append(alternatePrice)
                        .append(",continueFailNumDict: ")
                        .append(continueFailNumDict);
            }
        } else if (ExperimentFlags.isRv81017()) {
            // 81017 raises both failure counters and clears the retry flag.
            isLoadByRetryAttempt = false;
            ++continueFailNumDict;
            ++continueFailNum;
        } else if (ExperimentFlags.isRv77009() || ExperimentFlags.isRv77010()) {
            // 77009/77010 count failures only when a last ecpm was present at dispatch.
            if (hasLastEcpm) {
                ++continueFailNum;
            }
            if (AdFlags.adEnabled) {
                new StringBuilder()
                        .append("onAdLoadFailed useLastEcpmCorridorWhenLoad: ")
                        .append(hasLastEcpm)
                        .append(",continueFailNum: ")
                        .append(continueFailNum);
            }
        } else if (ExperimentFlags.isRv85018Us() || ExperimentFlags.isRv81014() || ExperimentFlags.isRv81015() || ExperimentFlags.isRv81020() || ExperimentFlags.isRv81013()
                || ExperimentFlags.isRv78004OrRv78005() || RemoteVariantChecks.isRv77036() || ExperimentFlags.isRv77045() || ExperimentFlags.isRv77046() || ExperimentFlags.isRv77024()
                || ExperimentFlags.isRv77022() || ExperimentFlags.isRv75022OrRv75023()) {
            // In these groups a failed retry does not add to the streak; only failures of fresh
            // loads count.
            if (isLoadByRetryAttempt) {
                isLoadByRetryAttempt = false;
                if (AdFlags.adEnabled) {
                    new StringBuilder()
                            .append("onAdLoadFailed   重试失败，continueFailNum 不累加,continueFailNum: ")
                            .append(continueFailNum);
                }

            } else {
                // A fresh failure raises both counters in this group.
                ++continueFailNum;
                ++continueLoadNum;
                if (AdFlags.adEnabled) {
                    new StringBuilder()
                            .append("onAdLoadFailed   失败，continueFailNum 累加,continueFailNum: ")
                            .append(continueFailNum);
                }
            }
        } else {
            // Default rule for all other groups: every failure raises both counters.
            ++continueFailNum;
            ++continueLoadNum;
            if (AdFlags.adEnabled) {
                new StringBuilder()
                        .append("onAdLoadFailed   失败，continueFailNum 累加,continueFailNum: ")
                        .append(continueFailNum);
            }
        }
        // Clearing isBidding lets a retry or a caller's next load go ahead.
        isBidding = false;
        loadStartTime = 0L;
        // Only NO_FILL extends the streak that load and the checks below use to stop requests; any
        // other code restarts it.
        if (error.getCode() == MaxErrorCode.NO_FILL) {
            ++callCount;
        } else {
            callCount = 0;
        }
        if (error.getMessage().contains("ms.applovin.com")) {
            ++applovinFailCount;
        } else {
            applovinFailCount = 0;
        }

        // After a failure, these configs refresh floorPrice from getFloor2. Because
        // floorPriceFetched stays true, the next server-floor load in dispatchLoad applies this
        // value.
        if ((isEachLoadable() && adConfig.isFailFloorEnabled()) || AdController.isLowEcpmUnit(abTestGroup)) {
            floorPrice = AdPriceCalculator.getFloor2(adUnitId);
            new StringBuilder()
                    .append("失败后 floorPrice=")
                    .append(floorPrice);
        } else if ((isEachLoadable() && adConfig.isFloorEnabled()) || AdController.isBx6425Group(abTestGroup)) {
            floorPrice = AdPriceCalculator.getFloor2(adUnitId);
            new StringBuilder()
                    .append("失败后 floorPrice=")
                    .append(floorPrice);
        }
        // The timeout is cancelled before reporting, so a timeout for this request cannot fire
        // after the failure.
        cancelLoadTimeout();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_ad_unit", adUnitId);
            jsonObject.put("s_ad_load_fail_num_test", String.valueOf(applovinFailCount));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Kept for the not-ready show report and for getAdKey.
        loadErrorMessage = error.getMessage();
        loadErrorCode = error.getCode();
        reportLoadFail(jsonObject, loadErrorMessage);
        // The load-end event records the latency and the waterfall from the error, plus the
        // current floor fields.
        reportLoadFailed(error);
        // The load listener is told about every failure before any retry decision.
        if (this.adListener != null) {
            this.adListener.onLoadFail(adUnitId, error.getMessage());
        }
        // Same exemptions as load's no-fill block. In the checks below, reaching the streak limit
        // records lastNoFillTime, restarts retryAttempt and returns without scheduling a retry or
        // syncing the flag.
        if ((!RemoteFlags.hasRvExtra72010() && !RemoteFlags.hasRvExtra72110() && !RemoteFlags.hasRvExtra72210() && ((!isEachLoadable() || this.adConfig.getPriority() != 3) &&
                !AdController.isBx5702Plan(abTestGroup))) && !AdController.isBx9965Plan(abTestGroup)) {
            // High-priority units allow 5 consecutive no-fills before stopping.
            if ((isEachLoadable() && this.adConfig.getPriority() == 1) || AdController.isHighPriorityUnit(abTestGroup) || AdController.isBx5732Group(abTestGroup)) {
                int maxCount = 5;
                new StringBuilder()
                        .append("record iDecisionTime and maxCount=")
                        .append(maxCount)
                        .append("，iWarnNum=")
                        .append(callCount);
                // Once the streak hits 5, load blocks requests for 600 seconds from the time
                // recorded here.
                if (callCount >= maxCount) {
                    retryAttempt = 0;
                    lastNoFillTime = System.currentTimeMillis();
                    new StringBuilder()
                            .append("失败code 204已连续")
                            .append(maxCount)
                            .append("次后续不在重试");
                    return;
                }
            } else if (callCount >= 3) {
                // Other units stop after 3 no-fills; load then waits 30 minutes.
                retryAttempt = 0;
                lastNoFillTime = System.currentTimeMillis();
                return;
            }
        }
        // The A/B code is read for a debug message only.
        String abCodeNum = ConfigManager.getInstance().getAbCodeNum();
        new StringBuilder()
                .append("abCodeNum:")
                .append(abCodeNum);
        // In the background, any pending retry is dropped and this branch schedules none.
        if (!com.zaldetec.juggle.common.utils.VSPUtils.getInstance().isForeground) {
            if (retryRunnable != null) {
                mainHandler.removeCallbacks(retryRunnable);
                retryRunnable = null;
            }
        } else if ((isEachLoadable() && this.adConfig.isRetryEnabled()) || ConfigManager.getInstance().isTestAdUnit() || AdController.isInWhitelist(adUnitId)) {

            // Without the 72010-family flags, this branch applies per-group retry caps and
            // exponential delays. With any of them on, doReloadBy72010 handles the retry instead.
            if (!RemoteFlags.hasRvExtra72010() && !RemoteFlags.hasRvExtra72110() && !RemoteFlags.hasRvExtra72210()) {
                // These groups allow 2 retries: the count rises to 2, and the third failure
                // returns without retrying.
                if (RemoteVariantChecks.isRv77036() || ExperimentFlags.isRv77041() || ExperimentFlags.isRv77040() || ExperimentFlags.isRv77008()) {
                    if (retryAttempt < 2) {
                        retryAttempt++;
                    } else {
                        return;
                    }
                } else if (ExperimentFlags.isRv72027()) {
                    // 72027 allows a single retry.
                    if (retryAttempt < 1) {
                        retryAttempt++;
                    } else {
                        return;
                    }
                } else if (!ExperimentFlags.isRv86020() && !RemoteVariantChecks.isRv86019() && !RemoteVariantChecks.isRv86016() && !ExperimentFlags.isRv86013() && !RemoteVariantChecks.isRv86015() &&
                        !ExperimentFlags.isRv86011() && !ExperimentFlags.isRv86012() && !ExperimentFlags.isRv86010() && !ExperimentFlags.isRv86007() && !ExperimentFlags.isRv86005() &&
                        !ExperimentFlags.isRv86009() && !ExperimentFlags.isRv86014() && !ExperimentFlags.isRv85013() && !ExperimentFlags.isRv85005() && !ExperimentFlags.isRv85026Us() &&
                        !RemoteVariantChecks.isRv85017() && !RemoteVariantChecks.isRv85014() && !ExperimentFlags.isRv85024() && !ExperimentFlags.isRv85025Us() && !ExperimentFlags.isRv85010Us() &&
                        !ExperimentFlags.isRv85007() && !ExperimentFlags.isRv85006() && !ExperimentFlags.isRv85023() && !ExperimentFlags.isRv85015() && !ExperimentFlags.isRv85018Us() &&
                        !RemoteVariantChecks.isRv85009() && !ExperimentFlags.isRv85012() && !ExperimentFlags.isRv85011() && !ExperimentFlags.isRv85003() && !ExperimentFlags.isRv85004() &&
                        !ExperimentFlags.isRv85016() && !ExperimentFlags.isRv82125() && !ExperimentFlags.isRv82025() && !ExperimentFlags.isRv81011() && !ExperimentFlags.isRv81010() &&
                        !ExperimentFlags.isRv81017() && !ExperimentFlags.isRv81009() && !ExperimentFlags.isRv81014() && !ExperimentFlags.isRv81016() && !RemoteVariantChecks.isRv81007() &&
                        !RemoteVariantChecks.isRv81006() && !ExperimentFlags.isRv81015() && !ExperimentFlags.isRv81019() && !ExperimentFlags.isRv81020() && !ExperimentFlags.isRv81013() &&
                        !ExperimentFlags.isRv81008() && !ExperimentFlags.isRv78004OrRv78005() && !ExperimentFlags.isRv86006() && !ExperimentFlags.isRv78025() && !ExperimentFlags.isRv78011() &&
                        !ExperimentFlags.isRv78017() && !ExperimentFlags.isRv78016() && !ExperimentFlags.isRv78008() && !ExperimentFlags.isRv78007() && !ExperimentFlags.isRv78003() &&
                        !ExperimentFlags.isRv78020() && !ExperimentFlags.isRv77031() && !ExperimentFlags.isRv77045() && !ExperimentFlags.isRv77042() && !ExperimentFlags.isRv77046() &&
                        !ExperimentFlags.isRv77029() && !ExperimentFlags.isRv77006OrRv77007() && !ExperimentFlags.isRv75002() && !ExperimentFlags.isRv75022OrRv75023()) {
                    // Groups not named in the long negation allow 3 retries. The named groups fall
                    // through to the cap of 5 below.
                    if (retryAttempt < 3) {
                        retryAttempt++;
                    } else {
                        return;
                    }
                } else if (retryAttempt < 5) {
                    // Named groups retry up to 5 times; the sixth failure in a chain returns
                    // without retrying.
                    retryAttempt++;
                } else {
                    return;
                }

                // Each scheduled retry moves the last-ecpm corridor one step when this load used a
                // last ecpm.
                if (ExperimentFlags.isRv78020() || ExperimentFlags.isRv77042() || ExperimentFlags.isRv77041() || ExperimentFlags.isRv77040()) {
                    if (hasLastEcpm) {
                        ++floorLevel;
                        if (AdFlags.adEnabled) {
                            new StringBuilder()
                                    .append("adUnitId: ")
                                    .append(adUnitId)
                                    .append(", onAdLoadFailed retry  userLastEcpmRetryAttempt++:")
                                    .append(floorLevel);
                        }
                    }
                }
                // The delay doubles with each attempt, capped at 2^7 seconds: attempt 1 waits 2 s,
                // attempt 3 waits 8 s, and attempt 5 waits 32 s.
                long delay = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(7, retryAttempt)));//2^(n)
                // 77029 uses a fixed 2-second delay and captures the last shown ecpm on its first
                // retry.
                if (ExperimentFlags.isRv77029()) {   //固定2秒
                    delay = TimeUnit.SECONDS.toMillis(2);
                    if (retryAttempt == 1) {
                        lastPrice = ConfigManager.getRewardEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
                    }
                } else if (ExperimentFlags.isRv81019() || ExperimentFlags.isRv78014() || ExperimentFlags.isRv77031()) {   //固定2秒
                    // These groups also retry after a fixed 2 seconds instead of using the
                    // doubling delay.
                    delay = TimeUnit.SECONDS.toMillis(2);
                }
                // The task clears the timeout reference, marks the load as a retry for the listed
                // groups, sets isLoading for load's group rules, and reloads.
                retryRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // The timeout was already cancelled above, so this removal only drops the
                        // stale reference before load arms a new timer.
                        mainHandler.removeCallbacks(hideRunnable);
                        hideRunnable = null;
                        if (ExperimentFlags.isRv86020() || ExperimentFlags.isRv86013() || RemoteVariantChecks.isRv86015() || ExperimentFlags.isRv86011() || ExperimentFlags.isRv86010() ||
                                ExperimentFlags.isRv86007() || ExperimentFlags.isRv86005() || ExperimentFlags.isRv86009() || ExperimentFlags.isRv86014() || ExperimentFlags.isRv85013() ||
                                ExperimentFlags.isRv85024() || ExperimentFlags.isRv85025Us() || ExperimentFlags.isRv85005() || ExperimentFlags.isRv85026Us() || RemoteVariantChecks.isRv85017() ||
                                RemoteVariantChecks.isRv85014() || ExperimentFlags.isRv85007() || ExperimentFlags.isRv85006() || ExperimentFlags.isRv85023() || ExperimentFlags.isRv85015() ||
                                RemoteVariantChecks.isRv85009() || ExperimentFlags.isRv85018Us() || ExperimentFlags.isRv85012() || ExperimentFlags.isRv85011() || ExperimentFlags.isRv85003() ||
                                ExperimentFlags.isRv85004() || ExperimentFlags.isRv82125() || ExperimentFlags.isRv82025() || ExperimentFlags.isRv81016() || ExperimentFlags.isRv81011() ||
                                ExperimentFlags.isRv81010() || ExperimentFlags.isRv81017() || ExperimentFlags.isRv81012() || ExperimentFlags.isRv81009() || ExperimentFlags.isRv81014() ||
                                RemoteVariantChecks.isRv81006() || RemoteVariantChecks.isRv81007() || ExperimentFlags.isRv81015() || ExperimentFlags.isRv81019() || ExperimentFlags.isRv81020() ||
                                ExperimentFlags.isRv81013() || ExperimentFlags.isRv81008() || ExperimentFlags.isRv78004OrRv78005() || ExperimentFlags.isRv86006() || ExperimentFlags.isRv78025() ||
                                ExperimentFlags.isRv78014() || ExperimentFlags.isRv78017() || ExperimentFlags.isRv78016() || ExperimentFlags.isRv78008() || ExperimentFlags.isRv78007() ||
                                ExperimentFlags.isRv78003() || ExperimentFlags.isRv78020() || RemoteVariantChecks.isRv77036() || ExperimentFlags.isRv77045() || ExperimentFlags.isRv77042() ||
                                ExperimentFlags.isRv77041() || ExperimentFlags.isRv77046() || ExperimentFlags.isRv77040() || ExperimentFlags.isRv77022() || ExperimentFlags.isRv77024() ||
                                ExperimentFlags.isRv77029() || ExperimentFlags.isRv77006OrRv77007() || ExperimentFlags.isRv77008() || ExperimentFlags.isRv72027() || ExperimentFlags.isRv75022OrRv75023()) {
                            // Setting the flag here, at run time, means floor strategies see the
                            // retry context only for the load this task starts.
                            isLoadByRetryAttempt = true;
                        }
                        // load reads this mark in some groups to tell retries from caller loads,
                        // then clears it.
                        isLoading = true;
                        getTag();
                        new StringBuilder()
                                .append("max reward 正在重试第")
                                .append(String.valueOf(retryAttempt))
                                .append("次");
                        // These groups reload without a load listener, so the retried result is
                        // not reported through adListener.
                        if (ExperimentFlags.isRv77024() || ExperimentFlags.isRv75022OrRv75023()) {
                            reloadWithoutListener();
                        } else {
                            RewardAdMaxManager2.this.retryShowAd();
                        }
                    }
                };
                // Posted on the main handler and stored in retryRunnable, where load, success, a
                // not-ready show or a background failure can cancel it.
                mainHandler.postDelayed(retryRunnable, delay);
            } else {
                // The 72010 family uses its own unlimited retry counter with the capped doubling
                // delay.
                doReloadBy72010();
            }
        } else if (ExperimentFlags.isRetryOnceOnFail()) {
            // Retry-once mode: the first failure reloads immediately with the retry flag set, and
            // a second failure ends the chain by restarting the counters.
            if (retryAttempt == 0) {
                retryAttempt++;
                isLoadByRetryAttempt = true;
                retryShowAd();
            } else {
                isLoadByRetryAttempt = false;
                retryAttempt = 0;
            }
        } else if (!ExperimentFlags.isCorridorRetryOnce() && !ExperimentFlags.isCorridorRetryOnceV2() && !ExperimentFlags.isCorridorRetryOnceV3()) {
            // With no corridor retry-once variant on, a single immediate retry happens only in
            // last-ecpm retry-once mode and only when a last ecpm was present.
            if (ExperimentFlags.isLastEcpmRetryOnce() && hasLastEcpm) {
                if (retryAttempt == 0) {
                    // When the previous corridor already included the failure factor, the retry is
                    // skipped and the flag cleared, so the extra factor is not applied twice.
                    if (useOtherCorridorFactor) {
                        useOtherCorridorFactor = false;
                        boolean logEnabled = AdFlags.adEnabled;
                    } else {
                        isLoadByRetryAttempt = true;
                        retryAttempt++;
                        retryShowAd();
                    }
                } else {
                    // A second failure ends the retry-once chain and clears every piece of retry
                    // context.
                    isLoadByRetryAttempt = false;
                    retryAttempt = 0;
                    useOtherCorridorFactor = false;
                }
            }
        } else if (retryAttempt == 0) {
            // Corridor retry-once variants: the first failure retries immediately unless the
            // previous corridor already used the failure factor.
            if (useOtherCorridorFactor) {
                useOtherCorridorFactor = false;
                if (AdFlags.adEnabled) {
                    ExperimentFlags.isCorridorRetryOnce();
                }
            } else {
                // The flag and counter are set before retryShowAd, so the floor computed inside
                // load sees the retry.
                isLoadByRetryAttempt = true;
                retryAttempt++;
                retryShowAd();
            }
        } else {
            // The failure of the single retry ends the chain.
            isLoadByRetryAttempt = false;
            retryAttempt = 0;
            useOtherCorridorFactor = false;
        }
        // Reached only when no early return happened above.
        syncCorridorFlag();
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        // Records the time from loadAd to this callback for the funnel.
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.begin(activity)
                    .event("s_funnel_sdk_rv_show_pa_5_max_onadloaded")
                    .param("adunitid", adUnitId)
                    .putLong("s_funnel_tsi", SystemClock.elapsedRealtime() - lastLoadTime)
                    .report();
        }

        // Logs the matched ad unit and waterfall only in debug mode.
        logWaterfallSegment(ad);

        new StringBuilder().append("clear_load onAdLoaded: maxAd").append(ad.toString());
        AdInfoLogger.logLoadedAdInfo(ad, RewardAdMaxManager2.class.getSimpleName());
        // Each of these groups keeps its own load-success statistics for the floor helpers.
        if (ExperimentFlags.isRv86012()) {
            ConfigManager.incrementRewardLoadCount(String.valueOf(ConfigManager.getInstance().getPriorityScore()), getAdUnitId());
        } else if (ExperimentFlags.isRv82125() || ExperimentFlags.isRv82025()) {
            AdFloorStats.recordRewardLoadSuccess();
        } else if (ExperimentFlags.isRv85007()) {
            AdLoadPricing.incrementRewardLoadSuccessCount();
        } else if (ExperimentFlags.isRv86013() || ExperimentFlags.isRv86011()) {
            AdLoadCounter.incrementRewardLoadSuccessCount();
        }

        // These groups drop the retry flag first, so the counter logic below treats this success
        // as a plain one.
        if (ExperimentFlags.isRv85018Us() || ExperimentFlags.isRv81017() || ExperimentFlags.isRv81014() || ExperimentFlags.isRv81015() || ExperimentFlags.isRv81020() ||
                ExperimentFlags.isRv81013() || ExperimentFlags.isRv78004OrRv78005() || RemoteVariantChecks.isRv77036() || ExperimentFlags.isRv77045() || ExperimentFlags.isRv77046() || ExperimentFlags.isRv77024() ||
                ExperimentFlags.isRv77022() || ExperimentFlags.isRv75022OrRv75023()) {
            isLoadByRetryAttempt = false;
        }

        if (AdFlags.adEnabled) {
            new StringBuilder()
                    .append("onAdLoaded isLoadByRetryAttempt =")
                    .append(isLoadByRetryAttempt)
                    .append(", continueFailNum =")
                    .append(continueFailNum)
                    .append(",continueSuccessNum=")
                    .append(continueLoadNum);
        }
        // For 85015/85012/85011, a successful retry ends the failure streak, while a fresh success
        // adds to the success count.
        if (ExperimentFlags.isRv85015() || ExperimentFlags.isRv85012() || ExperimentFlags.isRv85011()) {
            if (isLoadByRetryAttempt) {
                continueFailNum = 0;
            } else {
                ++continueLoadNum;
            }
            isLoadByRetryAttempt = false;
            if (AdFlags.adEnabled) {
                new StringBuilder()
                        .append("85011 onAdLoaded isLoadByRetryAttempt =")
                        .append(isLoadByRetryAttempt)
                        .append(", continueFailNum =")
                        .append(continueFailNum)
                        .append(",continueSuccessNum=")
                        .append(continueLoadNum);
            }
        } else if (ExperimentFlags.isRv86014() || ExperimentFlags.isRv85013() || RemoteVariantChecks.isRv85014()) {
            // For 86014/85013/85014, the failure streak is not changed; only a fresh success is
            // counted.
            if (isLoadByRetryAttempt) {
                isLoadByRetryAttempt = false;
            } else {
                ++continueLoadNum;
            }
            if (AdFlags.adEnabled) {
                new StringBuilder()
                        .append(getTag())
                        .append("onAdLoaded()   isLoadByRetryAttempt =")
                        .append(isLoadByRetryAttempt)
                        .append(",continueSuccessNum=")
                        .append(continueLoadNum);
            }
        } else if (RemoteVariantChecks.isRv86015() || ExperimentFlags.isRv86020()) {
            // 86015/86020 clear the failure streak on any success and count fresh successes.
            if (isLoadByRetryAttempt) {
                isLoadByRetryAttempt = false;
            } else {
                ++continueLoadNum;
            }
            this.continueFailNum = 0;
            if (AdFlags.adEnabled) {
                new StringBuilder()
                        .append(getTag())
                        .append("onAdLoaded()   isLoadByRetryAttempt =")
                        .append(isLoadByRetryAttempt)
                        .append(",continueSuccessNum=")
                        .append(continueLoadNum);
            }
        } else {
            // Default rule: a success ends the failure streak and is counted.
            this.continueFailNum = 0;
            ++continueLoadNum;
        }
        // Only the counter for the path used by this load is reset.
        if (ExperimentFlags.isRv77039() || ExperimentFlags.isRv77038() || ExperimentFlags.isRv77037()) {
            if (hasLastEcpm) {
                alternatePrice = 0;
            } else {
                continueFailNumDict = 0;
            }
        } else if (ExperimentFlags.isRv81017()) {
            continueFailNumDict = 0;
        }


        // Load state is cleared so that showAd sees no request in flight and load can run again.
        isBidding = false;
        loadStartTime = 0L;
        // A success ends the retry chain, so the next failure starts again from a short delay.
        retryAttempt = 0;
        // These groups move the last-ecpm corridor back to its first step.
        if (ExperimentFlags.isRv78020() || ExperimentFlags.isRv77042() || ExperimentFlags.isRv77041() || ExperimentFlags.isRv77040()) {
            floorLevel = 0;
        }
        // The error fields are cleared so the not-ready report and getAdKey stop showing the old
        // failure.
        loadErrorMessage = "";
        loadErrorCode = 0;
        // Any retry still pending is dropped, because an ad is now ready.
        if (this.retryRunnable != null) {
            mainHandler.removeCallbacks(this.retryRunnable);
            this.retryRunnable = null;
        }
        // Both failure streaks restart after a fill.
        callCount = 0;
        applovinFailCount = 0;
        // The success cancels the 65-second timeout so it cannot report a false timeout.
        cancelLoadTimeout();
        // Built once and shared by the listener and the revenue callback below.
        AdSdkSettings adSettings = buildAdInfo(ad);
        if (this.adListener != null) {
            // Converts the start stamp into elapsed milliseconds. When adListener is null, this
            // stays the raw start stamp.
            loadDuration = System.currentTimeMillis() - loadDuration;
            // Adds a fixed marker to the controller's shared list.
            AdController.pendingUnitIds.add("adunit3");
            new StringBuilder()
                    .append(abTestGroup)
                    .append(" adunit3 reward load成功，当前list ：")
                    .append(AdController.pendingUnitIds);
            this.adListener.onLoadSuccess(adSettings);
        }
        // The revenue callback also receives the loaded ad's settings on each successful load.
        if (this.adCallback2 != null) {
            this.adCallback2.onAdClosed(adSettings);
        }
        // The simple success report always runs; the detailed report below also waits for
        // controller initialization.
        AdEventReporter.reportRewardedLoadSuccessSimple(ad);
        // The detail is reported only once AdController.initialized is set; the load-success report
        // below always runs.
        if (AdController.initialized) {
            reportRevenue(ad);
        }
        // Sends the load-end success event with the rounded ecpm and the floor fields.
        reportLoadSuccess(ad);
    }



    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        // Built first so the revenue callback gets the network, placement and revenue of this
        // impression.
        final AdSdkSettings callbackData = buildAdInfo(ad);
        AdInfoLogger.logRevenueAdInfo(ad, RewardAdMaxManager2.class.getSimpleName());

        // The callback is copied to a local before the null check and the call.
        com.zaldetec.juggle.ad.almax.base.AdRevenueCallback revenueCallback = adCallback2;
        if (revenueCallback != null) {
            revenueCallback.onAdPaid(callbackData);
        }
        // For 86016/81017, the field ecpm is set to revenue × 1000; for example, 0.0025 becomes
        // 2.5. The dispatch helpers for those groups read it.
        if(ExperimentFlags.RemoteVariantChecks.isRv86016()||ExperimentFlags.isRv81017()){
            if (ad != null) {
                ecpm=ad.getRevenue()*1000;
            }
        }else{
            // For 86014/85013, the impression ecpm is saved under priority score + unit id, the
            // key that onAdLoadFailed zeroes.
            if (ad != null&&(ExperimentFlags.isRv86014()||ExperimentFlags.isRv85013())) {
                AdConfigStore.saveRewardEcpm(AdConfigStore.getInstance().getPriorityScore()+adUnitId, ad.getRevenue()*1000);
            }
        }



        try {
            // The country code defaults to "EN" when no activity is stored; otherwise it comes
            // from the SDK configuration.
            String countryCode = "EN";
            Activity currentActivity = activity;
            if (currentActivity != null) {
                countryCode = AppLovinSdk.getInstance(currentActivity).getConfiguration().getCountryCode();
            }

            // Reporting below stops here when the revenue is -1, which also skips
            // reportRevenue2 at the end of this method.
            if (ad.getRevenue() == -1){
                return;
            }

            try {
                // A failure to read or cache the waterfall name is caught here, so it does not
                // stop the revenue events.
                String input = AdController.getWaterfallNameFromAd(ad);
                AdConfigStore.getInstance().cacheUnitValue(ad.getAdUnitId(),input);
            }catch (Throwable throwable){
                if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled){
                }

            }

            // The revenue event carries this ad's network, unit, format, placement and both
            // creative ids, plus the show scene.
            GlDataManager.thinking.adRevenue(
                    "appLovin_sdk_ad_revenue",
                    ad.getRevenue(),
                    countryCode,
                    ad.getNetworkName(),
                    ad.getAdUnitId(),
                    ad.getFormat().getLabel(),
                    ad.getNetworkPlacement(),
                    ad.getCreativeId(),
                    CreativeIdHelper.getCreativeId(ad,creativeId),
                    showSceneId
            );

            // The attribution event gets the ecpm as a string, revenue × 1000, together with the
            // country and plan.
            Map<String, String> afParams = new HashMap<>();
            afParams.put("country", countryCode);
            afParams.put("ecpm_payload", String.valueOf(ad.getRevenue() * 1000));
            afParams.put("ad_plan", "max");
            // An exception from any of these reports is caught and reported with code "4003".
            GlDataManager.appsflyer.adRevenue(afParams, ad.getNetworkName(), ad.getRevenue());
        } catch (Exception e) {
            AdEventReporter.reportListenerCatch("thinking_upload_error", e.getMessage(),"4003");
        }

        // Runs after the try block, so a failure in the reports above does not stop the cumulative
        // revenue event.
        reportRevenue2(ad);

    }

    @Override
    public void onCreativeIdGenerated(@NonNull String creativeId, @NonNull MaxAd ad) {
        // The creative id is kept as the fallback passed to CreativeIdHelper in later revenue
        // reports.
        this.creativeId=creativeId;
    }

    //    ---------Reward video interface-----------

    @Override
    public void onUserRewarded(final MaxAd ad, MaxReward reward) {
        // The funnel gets the reward event before the reward flag is recorded.
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.start(activity).event("s_funnel_sdk_rv_show_pa_5_max_onuserreward").param("adunitid", adUnitId).report();
        }

        // A non-null reward object marks this show as rewarded for onAdHidden.
        pendingFlag = reward != null;
        AdEventReporter.reportRewardedRewardSimple(pendingFlag);


        // Without a show listener, only the funnel event and the reward report are sent.
        if (adHelper == null) {
            return;
        }

        AdSdkSettings callbackData = buildAdInfo(ad);
        adHelper.onUserRewarded(callbackData);
    }

    /**
     * Returns the last built ad's revenue × 1000, or 0 before any callback has built one. Example:
     * ratio 0.003 gives 3.0.
     */
    public double getEcpm() {
        AdSdkSettings config=adInfo;
        if (config==null){
            return 0.0;
        }
        return config.ratio*1000;
    }

    public AdSdkSettings getAdInfo() {
        return adInfo;
    }

    /**
     * Summarizes readiness, whether a request is in flight, the last error code and whether a
     * timeout fired, using describeLoadState.
     */
    public String getAdKey(){
        return AdCutStats.describeLoadState(isReady(),isBidding,loadErrorCode,firstLoadFlag);
    }

    // Falls back to the ad unit id from the loaded configuration when the flag is off.
    public String getAdUnitId() {
        // When the flag is off, currentAdSettings and its nested configs must already be set.
        if(AdController.isFlagEnabled(abTestGroup)){
            // With the flag on, the field value is used. load may have set it from the dynamic
            // server ids.
            return adUnitId;
        }else {
            return currentAdSettings.rewardConfig.loadInfo.name;
        }
    }

    /**
     * The simple class name is used as the tag argument for the floor helpers.
     */
    public String getTag(){
        return RewardAdMaxManager2.class.getSimpleName();
    }

    /**
     * Returns the network name stored in interstitialId by buildAdInfo, or "" before any ad has
     * been built.
     */
    public String getNetworkName() {
        AdSdkSettings config=adInfo;
        if (config==null){
            return "";
        }
        return config.interstitialId;
    }

    private volatile int loadRetryCount;

    /**
     * For 85014, a fresh load restarts retryAttempt before the setter reads it. The retry flag
     * goes in as it stands, and the load callbacks clear it for this group.
     */
    private void setPriceCorridorsBy85014() {
        if (!isLoadByRetryAttempt) {
            retryAttempt = 0;
        }
        FloorPriceBy85014.setRewardFloorPrice(getTag(), adUnitId, isLoadByRetryAttempt, retryAttempt, continueLoadNum, 3.5, 3.5, 3.5, 1, 0.9, 0.3, getFloorListener());
    }

    /**
     * Sends the ad_click event with this ad's network, placement, unit, scene and the ad id.
     * Exceptions only print a stack trace.
     */
    private void reportAdClick(MaxAd ad) {
        JSONObject params = new JSONObject();
        try {
            params.put("ad_network", ad.getNetworkName());
            params.put("ad_type", "s_ad_type_rewarded");
            params.put("ad_placement", ad.getNetworkPlacement());
            params.put("ad_unit_id", ad.getAdUnitId());
            params.put("ad_scene_id", showSceneId);
            params.put("s_ad_id", ConfigManager.getInstance().getAdId());
            GlDataManager.PrisaVan.hseventTracking("ad_click", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For 85017, a fresh load restarts retryAttempt, and the flag is cleared after the setter has
     * read the current attempt.
     */
    private void setCorridorByLoad() {
        if (!isLoadByRetryAttempt) {
            retryAttempt = 0;
        }
        FloorPriceSetter2.setRewardFloorPrice(getTag(), adUnitId, 3.0, 3.0, 0.9, 1, retryAttempt, getFloorListener());
        isLoadByRetryAttempt = false;
    }

    private void reportLoadFailed(MaxError error) {
        // A failed load has no MaxAd, so a null currentAdSettings throws inside the try and this
        // event is not sent.
        JSONObject params = new JSONObject();
        try {
            List<String> adKeyWords = ConfigManager.getInstance().getSegments();
            params.put(PeDataSDKEvent.HS_AD_PLAN, PeDataSDKEvent.AD_PLAN_MAX);
            params.put("ad_type", "s_ad_type_rewarded");
            params.put("load_status", 0);
            params.put("load_time", System.currentTimeMillis() - loadStartTime);
            // A failed load has no MaxAd, so network, response id and placement come from
            // currentAdSettings.
            params.put("ad_network", currentAdSettings.interstitialId);
            params.put("ad_response_id", currentAdSettings.appSecret);
            params.put("ad_unit_id", getAdUnitId());
            params.put("ad_placement", currentAdSettings.rewardId);
            params.put(PeDataSDKEvent.HS_AD_KEYWORD, adKeyWords == null ? "n" : adKeyWords.toString());
            ConfigManager.getInstance().appendSegmentInfo(params);
            // The waterfall latency is -1 when the error carries no waterfall.
            params.put(PeDataSDKEvent.HS_AD_REQUEST_LATENCY, error.getRequestLatencyMillis());
            params.put(PeDataSDKEvent.HS_AD_WATERFALL_LATENCY, error.getWaterfall() == null ? -1 : error.getWaterfall().getLatencyMillis());
            params.put("ad_adunit_rprm", ConfigManager.getInstance().adTag);
            // The floor, ceiling and last-floor fields at the time of failure are attached,
            // showing what the failed request was priced at.
            AdController.putAdFloorPrice(params, floorPrice);
            AdController.putCorridorCeil(params, corridorCeiling);
            AdController.putCorridorFloor(params, lastCorridorFloor);
            AdController.putWaterfallNameError(params, error);
            GlDataManager.PrisaVan.hseventTracking("ad_load_end", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used by 85014 in the first dispatch chain and by 86015. The setter receives the retry flag
     * and both counters, and the retry flag is not cleared here.
     */
    private void applyCorridorByFailure() {
        PriceFloorSetter.setRewardFloorPrice(getTag(), adUnitId, isLoadByRetryAttempt, continueFailNum, continueLoadNum
                , 3.5, 3.5, 3.5, 1, 0.9, 10.0, getFloorListener());
    }

    /**
     * Same load-end event as on failure, with load_status 1 and fields taken from the loaded ad.
     */
    private void reportLoadSuccess(MaxAd ad) {
        JSONObject params = new JSONObject();
        try {
            List<String> adKeyWords = ConfigManager.getInstance().getSegments();
            params.put(PeDataSDKEvent.HS_AD_PLAN, PeDataSDKEvent.AD_PLAN_MAX);
            params.put("ad_type", "s_ad_type_rewarded");
            params.put("load_status", 1);
            params.put("load_time", System.currentTimeMillis() - loadStartTime);
            params.put("ad_network", ad.getNetworkName());
            params.put("ad_response_id", ad.getCreativeId());
            params.put("ad_unit_id", ad.getAdUnitId());
            params.put("ad_placement", ad.getPlacement());
            params.put("error_code", 0);
            // The ecpm is revenue × 1000 rounded half-up to five decimals; for example,
            // 0.00123456789 gives 1.23457.
            BigDecimal revenueValue = BigDecimal.valueOf(ad.getRevenue() * 1000).setScale(5, BigDecimal.ROUND_HALF_UP);
            params.put("ecpm", revenueValue.toString());
            params.put(PeDataSDKEvent.HS_AD_KEYWORD, adKeyWords == null ? "n" : adKeyWords.toString());
            ConfigManager.getInstance().appendSegmentInfo(params);
            params.put(PeDataSDKEvent.HS_AD_REQUEST_LATENCY, ad.getRequestLatencyMillis());
            params.put(PeDataSDKEvent.HS_AD_WATERFALL_LATENCY, ad.getWaterfall() == null ? -1 : ad.getWaterfall().getLatencyMillis());
            params.put("ad_adunit_rprm", ConfigManager.getInstance().adTag);
            AdController.putAdFloorPrice(params, floorPrice);
            AdController.putCorridorCeil(params, corridorCeiling);
            AdController.putCorridorFloor(params, lastCorridorFloor);
            AdController.putWaterfallNameAd(params, ad);
            AdController.putLoadId(params, adRevenueTag);
            GlDataManager.PrisaVan.hseventTracking("ad_load_end", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used by 6827 (0.7), 6826 (1.0) and 6825 (0.8). Only a positive last ecpm writes a floor;
     * otherwise the previous floor stays.
     */
    private void setCorridorByEcpmFactor(double hourCoefficient) {
        String rewardTimeKey = String.valueOf(ConfigManager.getInstance().getPriorityScore());
        double lastEcpmReward = ConfigManager.getRewardEcpm(rewardTimeKey);
        if (lastEcpmReward > 0) {
            double factor = CorridorConfig.getFloorFactor(adUnitId, hourCoefficient);
            setExtraParams(0, lastEcpmReward * factor);
        }
    }

    /**
     * Used by 6803. The failure-step factor from continueFailNum, with 5 as its second argument,
     * multiplies the floor when it is positive. Example: last 3.0, factor 1.0 and step 0.8 give
     * 2.4.
     */
    private void setCorridorBy6803() {
        String rewardTimeKey = String.valueOf(ConfigManager.getInstance().getPriorityScore());
        double lastEcpmReward = ConfigManager.getRewardEcpm(rewardTimeKey);
        if (lastEcpmReward > 0) {
            double factor = AdScopeUtil.getFloorFactor(adUnitId, 1.0);
            double failFactor = AdFailFactor.getDefaultFailFactor(adUnitId, 5, continueFailNum);
            if (failFactor > 0) {
                setExtraParams(0, lastEcpmReward * factor * failFactor);
            } else {
                setExtraParams(0, lastEcpmReward * factor);
            }
        }
    }

    /**
     * show_time is measured from reportShowStart's stamp. The stamp is reset to 0 only after the
     * event is sent.
     */
    private void reportShowEnd() {
        JSONObject params = new JSONObject();
        try {
            params.put("show_time", System.currentTimeMillis() - showStartTimeMillis);
            params.put("ad_type", "s_ad_type_rewarded");
            params.put("ad_network", currentAdSettings.interstitialId);
            params.put("ad_placement", currentAdSettings.rewardId);
            params.put("ad_unit_id", getAdUnitId());
            params.put("ad_scene_id", showSceneId);
            params.put("end_type", "close");
            GlDataManager.PrisaVan.hseventTracking("ad_show_end", params);
            this.showStartTimeMillis = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used by 6822 (0.7) and 6802LowEcpm (1.0). If the corridor switch is off and rewards are
     * enabled, the server floor is used. Otherwise the factor × last ecpm is used, and a result of
     * 0 or less is ignored by setExtraParams rather than clearing the floor.
     */
    private void setCorridorByRewardEcpm(double hourCoefficient) {
        String rewardTimeKey = String.valueOf(ConfigManager.getInstance().getPriorityScore());
        boolean canSetPriceReward = ConfigManager.isRewardCorridorForUnit(rewardTimeKey);
        boolean rewardEnabled = ConfigManager.getInstance().isRewardEnabled();
        double lastEcpmReward = ConfigManager.getRewardEcpm(rewardTimeKey);
        double newFloorPrice;
        if (!canSetPriceReward && rewardEnabled) {
            newFloorPrice = AdPriceCalculator.getFloor1(adUnitId);
        } else {
            newFloorPrice = AdPriceCalculator.getFloorFactorWithDefault(adUnitId, hourCoefficient) * lastEcpmReward;
        }
        setExtraParams(0, newFloorPrice);
    }

    /**
     * is_ready is 1 only for "ready". The not-ready path passes "load_deault", which gives 0.
     */
    private void reportShowReady(final String isReady) {
        JSONObject params = new JSONObject();
        try {
            params.put("ad_type", "s_ad_type_rewarded");
            params.put("ad_network", adNetwork);
            params.put("ad_placement", currentAdSettings.rewardId);
            params.put("ad_unit_id", getAdUnitId());
            params.put("ad_scene_id", showSceneId);
            params.put("is_ready", "ready".equals(isReady) ? 1 : 0);
            new StringBuilder().append("clear3 two reward admax isReady== is_ready===").append(isReady).append(" isReady()===").append(isReady());
            GlDataManager.PrisaVan.hseventTracking("ad_show_ready", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used by 6823. It applies factor × last ecpm only when the per-key corridor switch is on and
     * the ecpm is positive.
     */
    private void setCorridorByCoefficient(double hourCoefficient) {
        int priorityScore = ConfigManager.getInstance().getPriorityScore();
        String rewardTimeKey = String.valueOf(priorityScore);
        boolean canSetCorridorReward = ConfigManager.isRewardCorridorForUnit(rewardTimeKey);
        if (canSetCorridorReward) {
            double lastEcpmReward = ConfigManager.getRewardEcpm(rewardTimeKey);
            if (lastEcpmReward > 0) {
                double factor = CorridorConfig.getFloorFactor(adUnitId, hourCoefficient);
                setExtraParams(0, lastEcpmReward * factor);
            }
        }
    }

    private void reportShowStart() {
        // The stamp is taken before the event is built, so reportShowEnd measures from the show
        // request.
        showStartTimeMillis = System.currentTimeMillis();
        JSONObject params = new JSONObject();
        try {
            params.put("ad_type", "s_ad_type_rewarded");
            params.put("ad_network", adNetwork);
            params.put("ad_placement", currentAdSettings.rewardId);
            params.put("ad_unit_id", getAdUnitId());
            params.put("ad_scene_id", showSceneId);
            GlDataManager.PrisaVan.hseventTracking("ad_show_start", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used by 71008. A shown key looks up a price from the table for its last ecpm; a key with no
     * show uses the stored server floor.
     */
    private void setCorridorByHighPrice() {
        int priorityScore = ConfigManager.getInstance().getPriorityScore();
        String rewardTimeKey = String.valueOf(priorityScore);
        boolean hasShow = ConfigManager.isRewardShown(rewardTimeKey);
        double lastEcpmReward = -1;
        double newFloorPrice = -1;
        if (hasShow) {
            lastEcpmReward = ConfigManager.getRewardEcpm(rewardTimeKey);
            newFloorPrice = EcpmPriceTable.getPriceFromPrimary(lastEcpmReward, "type_high_price_aduint");
        } else {
            newFloorPrice = AdPriceCalculator.getFloor1WithDefault(adUnitId, -1.0);
        }
        if (AdFlags.adEnabled) {
            new StringBuilder().append("设置地板价: ").append(newFloorPrice).append(", hasShow: ").append(hasShow).append(", lastEcpm: ").append(lastEcpmReward).append(", unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getRewardReqState());
        }
        if (newFloorPrice > 0) {
            setExtraParams(0, newFloorPrice);
        } else if (newFloorPrice == 0) {
            resetExtraParams();
        }
    }

    /**
     * Called when the unit id still contains a comma. The listener, if any, and the dynamic-config
     * reporter both get the same message.
     */
    private void notifyLoadError(RewardAdListener listener, AdSdkSettings config) {
        if (listener != null) {
            listener.onLoadFail(resolveAdUnitId(config.rewardConfig.loadInfo.name), "Incentive video advertising units have special symbols");
        }
        DynamicConfigReporter.reportRewardLoadFail(config, "Incentive video advertising units have special symbols");
    }

    /**
     * Used by 71027, 71003Alt and 6824 with 1.0, and by 71002/71103 with 0.7. A floor is written
     * only for a positive last ecpm.
     */
    private void setCorridorByValidCoefficient(double hourCoefficient) {
        int priorityScore = ConfigManager.getInstance().getPriorityScore();
        String rewardTimeKey = String.valueOf(priorityScore);
        if (!TextUtils.isEmpty(rewardTimeKey)) {
            double lastEcpmReward = ConfigManager.getRewardEcpm(rewardTimeKey);
            if (lastEcpmReward > 0) {
                double factor = CorridorConfig.getFloorFactor(adUnitId, hourCoefficient);
                setExtraParams(0, lastEcpmReward * factor);
            }
        }
    }

    /**
     * Used by 72005 with (1.0, 5). The floor is last ecpm × per-unit factor, times the
     * failure-step factor when that is positive.
     */
    private void setCorridorByFailCoefficient(double fullHourCoefficient, int coefficientTime) {
        int priorityScore = ConfigManager.getInstance().getPriorityScore();
        String rewardTimeKey = String.valueOf(priorityScore);
        double lastEcpmReward = ConfigManager.getRewardEcpm(rewardTimeKey);
        if (lastEcpmReward > 0) {
            double factor = AdScopeUtil.getFloorFactor(adUnitId, fullHourCoefficient);
            double failFactor = AdFailFactor.getFailFactorBy72005(adUnitId, coefficientTime, continueFailNum);
            if (failFactor > 0) {
                setExtraParams(0, lastEcpmReward * factor * failFactor);
            } else {
                setExtraParams(0, lastEcpmReward * factor);
            }
        }
    }

    /**
     * Same formula as setCorridorByFailCoefficient, but a missing last ecpm clears the floor
     * instead of leaving it. The session methods call it for their later loads.
     */
    private void setPriceByFailWhenNoEcpm(double fullHourCoefficient, int failNumTime) {
        int priorityScore = ConfigManager.getInstance().getPriorityScore();
        String rewardTimeKey = String.valueOf(priorityScore);
        double lastEcpmReward = ConfigManager.getRewardEcpm(rewardTimeKey);
        if (lastEcpmReward > 0) {
            double factor = AdScopeUtil.getFloorFactor(adUnitId, fullHourCoefficient);
            double failFactor = AdFailFactor.getFailFactorBy72005(adUnitId, failNumTime, continueFailNum);
            if (failFactor > 0) {
                setExtraParams(0, lastEcpmReward * factor * failFactor);
            } else {
                setExtraParams(0, lastEcpmReward * factor);
            }
        } else {
            resetExtraParams();
        }
    }

    /**
     * Used by the bx6524 and bx9958 groups. A positive per-group last ecpm and the group's switch
     * are both required, and the floor is set only when this unit's id contains the server id part
     * at index 2.
     */
    private void setCorridorByLastEcpm() {
        double lastEcpmReward = ConfigManager.getInstance().getMmkv().decodeDouble("reward_has_show_last_ecpm_" + abTestGroup);
        int canSetCorridorRewardInt = ConfigManager.getInstance().getBooleanConfig("reward_has_show_can_set_corridor_" + abTestGroup, false) ? 1 : 0;
        boolean canSetCorridorReward = canSetCorridorRewardInt == 1;
        if (canSetCorridorReward && lastEcpmReward > 0) {
            String adutindids = DynamicAdunitConfig.getServerRvAdunitIds();
            String sdkMaxRv = AdController.getSplitPart(adutindids, ",", 2);
            // An empty server id part disables the floor, so an absent server list cannot match
            // every unit.
            boolean other = !TextUtils.isEmpty(sdkMaxRv) && StringUtils.contains(adUnitId, sdkMaxRv);
            if (other) {
                double factor = CorridorConfig.getFloorFactor(adUnitId, 1.0);
                setExtraParams(0, lastEcpmReward * factor);
            }
        }
    }

    private void setCorridorByFloor(double fullHourCoefficient) {
        double newFloorPrice = -1;
        if (isFirstLoad) {
            newFloorPrice = AdPriceCalculator.getFloor1WithDefault(adUnitId, -1.0);
        } else {
            int priorityScore = ConfigManager.getInstance().getPriorityScore();
            String rewardTimeKey = String.valueOf(priorityScore);
            double lastEcpmReward = ConfigManager.getRewardEcpm(rewardTimeKey);
            if (lastEcpmReward <= 0) {
                newFloorPrice = AdPriceCalculator.getFloor2WithDefault(adUnitId, -1.0);
            } else {
                double factor = CorridorConfig.getFloorFactor(adUnitId, fullHourCoefficient);
                newFloorPrice = factor * lastEcpmReward;
            }
        }
        if (newFloorPrice > 0) {
            setExtraParams(0, newFloorPrice);
        } else if (newFloorPrice == 0) {
            resetExtraParams();
        }
        isFirstLoad = false;
    }

    /**
     * Same rule as setCorridorByLastEcpm, but both the ecpm and the switch are looked up under the
     * request state passed by dispatchLoad.
     */
    private void setCorridorByLastEcpmForGroup(String groupId) {
        double lastEcpmReward = ConfigManager.getInstance().getMmkv().decodeDouble("reward_has_show_last_ecpm_" + groupId);
        int canSetCorridorRewardInt = ConfigManager.getInstance().getBooleanConfig("reward_has_show_can_set_corridor_" + groupId, false) ? 1 : 0;
        boolean canSetCorridorReward = canSetCorridorRewardInt == 1;
        if (canSetCorridorReward && lastEcpmReward > 0) {
            String adutindids = DynamicAdunitConfig.getServerRvAdunitIds();
            String sdkMaxRv = AdController.getSplitPart(adutindids, ",", 2);
            boolean other = !TextUtils.isEmpty(sdkMaxRv) && StringUtils.contains(adUnitId, sdkMaxRv);
            if (other) {
                double factor = CorridorConfig.getFloorFactor(adUnitId, 1.0);
                setExtraParams(0, lastEcpmReward * factor);
            }
        }
    }

    /**
     * Used by 72022 with (1.0, 5, 0.5). On a first load, a session with a show today uses the last
     * session's max ecpm, and otherwise the last day's max × 0.5. Example: day max 4.0 with factor
     * 1.0 gives 2.0. Later loads use setPriceByFailWhenNoEcpm.
     */
    private void setPriceBySession(double hourCoefficient, int hourCount, double dayCoefficient) {
        if (RewardAdEcpmTracker.hasShowedToday()) {
            if (isFirstLoad) {
                double rewardLastSessionMaxEcpm = RewardAdEcpmTracker.getLastSessionMaxEcpm();
                if (rewardLastSessionMaxEcpm > 0) {
                    setExtraParams(0, AdScopeUtil.getFloorFactor(adUnitId, hourCoefficient) * rewardLastSessionMaxEcpm);
                }
                if (AdFlags.adEnabled)
                    new StringBuilder().append("setPriceCorridorBy72022 当天看过广告后的session adUnitId: ").append(adUnitId).append(",首次load ,rewardLastSessionMaxEcpm: ").append(rewardLastSessionMaxEcpm);
            } else {
                setPriceByFailWhenNoEcpm(hourCoefficient, hourCount);
                if (AdFlags.adEnabled)
                    new StringBuilder().append("setPriceCorridorBy72022 当天看过广告后的session adUnitId: ").append(adUnitId).append(",非首次load ");
            }
        } else {
            if (isFirstLoad) {
                double rewardLastDayMaxEcpm = RewardAdEcpmTracker.getLastDayMaxEcpm();
                if (rewardLastDayMaxEcpm > 0) {
                    setExtraParams(0, dayCoefficient * rewardLastDayMaxEcpm * AdScopeUtil.getFloorFactor(adUnitId, hourCoefficient));
                }
                if (AdFlags.adEnabled)
                    new StringBuilder().append("setPriceCorridorBy72022 未看过广告前的session adUnitId: ").append(adUnitId).append(",首次load ,rewardLastDayMaxEcpm: ").append(rewardLastDayMaxEcpm);
            } else {
                setPriceByFailWhenNoEcpm(hourCoefficient, hourCount);
                if (AdFlags.adEnabled)
                    new StringBuilder().append("setPriceCorridorBy72022 未看过广告前的session adUnitId: ").append(adUnitId).append(",非首次load ");
            }
        }
        // Set after either branch, so only one load per instance counts as first.
        isFirstLoad = false;
    }

    /**
     * Used by 71023 with (0.8, 0.6). The first-load factor applies only with a fail count of 1,
     * rewards enabled and isFirstLoad set; otherwise getFloorFactor2 is used. A zero product
     * clears the floor.
     */
    private void setCorridorByCoefficientAndLast(double fullHourCoefficient, double coefficientTime) {
        int priorityScore = ConfigManager.getInstance().getPriorityScore();
        String rewardTimeKey = String.valueOf(priorityScore);
        boolean canSetCorridorReward = ConfigManager.isRewardCorridorForUnit(rewardTimeKey);
        if (canSetCorridorReward) {
            double lastEcpmReward = ConfigManager.getRewardEcpm(rewardTimeKey);
            if (lastEcpmReward > 0) {
                double factor;
                if (ConfigManager.getInstance().getRewardFailCount() == 1 && ConfigManager.getInstance().isRewardEnabled() && isFirstLoad) {
                    factor = CorridorConfig.getFloorFactor(adUnitId, fullHourCoefficient);
                } else {
                    factor = CorridorConfig.getFloorFactor2(adUnitId, coefficientTime);
                }
                double newFloorPrice = lastEcpmReward * factor;
                if (newFloorPrice == 0) {
                    resetExtraParams();
                } else {
                    setExtraParams(0, newFloorPrice);
                }
            }
        }
        isFirstLoad = false;
    }

    /**
     * Used by 77002. The value from ecpmFloor picks the factor lookup: above 0 and below 4 uses a
     * default of 0.5, from 4 up to 8 uses 0.8, from 8 up uses 1.0, and 0 or less uses 0.5.
     * Example: 6 with last ecpm 2.5 gives 0.8 × 2.5 = 2.0.
     */
    private void setPriceByMemory() {
        int priorityScore = ConfigManager.getInstance().getPriorityScore();
        String rewardTimeKey = String.valueOf(priorityScore);
        double lastEcpmReward = ConfigManager.getRewardEcpm(rewardTimeKey);
        double newFloorPrice = -1;
        if (lastEcpmReward > 0) {
            double getRamGb = ConfigManager.getInstance().ecpmFloor;
            double factor;
            if (getRamGb > 0 && getRamGb < 4) {//<4g
                factor = CorridorConfig.getFloorFactor(adUnitId, 0.5);
            } else if (getRamGb >= 4 && getRamGb < 8) {// <8g
                factor = CorridorConfig.getFloorFactor2(adUnitId, 0.8);
            } else if (getRamGb >= 8) {  //>=8
                factor = CorridorConfig.getFloorFactor3(adUnitId, 1.0);
            } else {//默认设置
                factor = CorridorConfig.getFloorFactor(adUnitId, 0.5);
            }
            newFloorPrice = factor * lastEcpmReward;
            if (AdFlags.adEnabled) {
                new StringBuilder().append("设置地板价: ").append(newFloorPrice).append(", floorFactor: ").append(factor).append(", lastEcpm: ").append(lastEcpmReward).append(", unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getRewardReqState());
            }
        }
        if (newFloorPrice > 0) {
            setExtraParams(0, newFloorPrice);
        } else if (newFloorPrice == 0) {
            resetExtraParams();
        } else {
            if (AdFlags.adEnabled) {
                new StringBuilder().append("不设置地板价, unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getRewardReqState());
            }
        }
    }

    /**
     * Used by 77034 with 1. The helper's price follows the usual rule: positive sets the floor, 0
     * clears it, negative leaves it.
     */
    private void setPriceByTwoPa(int corridorDayNum) {
        double newFloorPrice = AdFloorPriceHelper2.getRewardAdUnitFloorPrice3(adUnitId, corridorDayNum);
        if (newFloorPrice > 0) {
            setExtraParams(0, newFloorPrice);
        } else if (newFloorPrice == 0) {
            resetExtraParams();
        } else {
            if (AdFlags.adEnabled) {
                new StringBuilder().append("TwoPaRewardAdMaxManager-setPriceCorridorsBy77034()   不设置设置地板价, unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
            }
        }
    }

    /**
     * Used by 72122 with (1.0, 5, 0.5). After a show today, every load uses
     * setPriceByFailWhenNoEcpm. Before one, only the first load uses the last day's max × 0.5 ×
     * per-unit factor.
     */
    private void setPriceCorridorBySession(double dealPrice, int maxBidECount, double rewardNumberHighEcpm) {
        if (RewardAdEcpmTracker.hasShowedToday()) {
            setPriceByFailWhenNoEcpm(dealPrice, maxBidECount);
        } else if (isFirstLoad) {
            double rewardLastDayMaxEcpm = RewardAdEcpmTracker.getLastDayMaxEcpm();
            if (rewardLastDayMaxEcpm > 0.0d) {
                setExtraParams(0.0d, rewardNumberHighEcpm * rewardLastDayMaxEcpm * AdScopeUtil.getFloorFactor(adUnitId, dealPrice));
            }
        } else {
            setPriceByFailWhenNoEcpm(dealPrice, maxBidECount);
        }
        this.isFirstLoad = false;
    }

    /**
     * Used by 78025. When the failure streak reaches the per-unit limit (default 5), the streak
     * restarts and the floor is cleared for this load.
     */
    private void applyRetryCorridor() {
        if (this.continueFailNum >= FloorCorridorHelper.getAdUnitIntConfig(this.adUnitId, 5)) {
            this.continueFailNum = 0;
            resetExtraParams();
            return;
        }
        double lastEcpm = ConfigManager.getRewardEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
        if (lastEcpm > 0.0d) {
            if (this.isLoadByRetryAttempt) {
                // A retry that follows a dictionary-priced load switches to the last-ecpm corridor
                // and starts it at step 1. A fresh load starts at step 0.
                if (!hasLastEcpm) {
                    hasLastEcpm = true;
                    this.retryAttempt = 1;
                    if (AdFlags.adEnabled) {
                        new StringBuilder().append("setPriceCorridorsBy77036()   重试字典切 last ecpm， iRetryAttempt = 1,adUnitId:").append(this.adUnitId);
                    }
                }
            } else {
                this.retryAttempt = 0;
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("setPriceCorridorsBy77036()   游戏方新load，规则重置，iRetryAttempt = 0,adUnitId:").append(this.adUnitId);
                }
            }
            // The helper receives the last ecpm, the current step and the constants 2.0, 1.0, 0.0
            // and 0.9.
            FloorCorridorHelper.setRewardFloorCorridorPrice2(this.adUnitId, lastEcpm, this.retryAttempt, 2.0d, 1.0d, 0.0d, 0.9d, getFloorListener());
            return;
        }
        // Without a last ecpm, the mark is cleared so a later retry with an ecpm switches over,
        // and the dictionary floor is used.
        hasLastEcpm = false;
        FloorCorridorHelper.getInsertFloorPriceFromDict(this.adUnitId, getFloorListener());
    }

    /**
     * Used by 81014/81013 with (4.0, 3.0, 2). The larger of the last ecpm and the inter minimum is
     * multiplied by the lastEcpmFactor-based factor. Without a last ecpm, the inter minimum uses
     * getFloorFactor2. Example: last 2.0, inter 3.0 and factor 3.0 give 9.0, and a step of 0.8
     * gives 7.2.
     */
    private void applyLastEcpmCorridor(double minEcpmFactor, double lastEcpmFactor, int retryCount) {
        double price;
        double lastEcpm = ConfigManager.getRewardEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
        if (AdFlags.adEnabled) {
            new StringBuilder().append("adUnitId: ").append(this.adUnitId).append(",lastEcpm: ").append(lastEcpm);
        }
        
        if (lastEcpm > 0.0d) {
            double adunit2LoadEcpm = ConfigManager.getInstance().getInterEcpmMin();
            if (AdFlags.adEnabled) {
                new StringBuilder().append("adUnitId: ").append(this.adUnitId).append(",adunit2LoadEcpm: ").append(adunit2LoadEcpm);
            }

            // Only a higher inter minimum replaces the last ecpm; the factor stays the last-ecpm
            // one.
            if (adunit2LoadEcpm > lastEcpm) {
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("adUnitId: ").append(this.adUnitId).append(", 使用adUnit2LoadEcpm : ").append(adunit2LoadEcpm);
                }
                lastEcpm = adunit2LoadEcpm;
            }
            double floorFactor = AdScopeUtil.getFloorFactor(this.adUnitId, lastEcpmFactor);
            if (AdFlags.adEnabled) {
                new StringBuilder().append("adUnitId: ").append(this.adUnitId).append(", * 系数: ").append(floorFactor);
            }
            price = lastEcpm * floorFactor;
        } else {
            double adunit2LoadEcpm = ConfigManager.getInstance().getInterEcpmMin();
            if (AdFlags.adEnabled) {
                new StringBuilder().append("adUnitId: ").append(this.adUnitId).append(",adunit2LoadEcpm: ").append(adunit2LoadEcpm);
            }
            if (adunit2LoadEcpm > 0.0d) {
                double floorFactor = AdScopeUtil.getFloorFactor2(this.adUnitId, minEcpmFactor);
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("adUnitId: ").append(this.adUnitId).append(", * 系数: ").append(floorFactor);
                }
                price = adunit2LoadEcpm * floorFactor;
            } else {
                price = -1.0d;
            }
        }

        // 根据设置的阶梯系数进行处理
        double failStepFactor = AdFailFactor.getFailFactorBy72005(this.adUnitId, retryCount, this.continueFailNum);
        // The step factor comes from continueFailNum with retryCount steps. It multiplies only
        // when both it and the price are positive.
        if (AdFlags.adEnabled) {
            new StringBuilder().append("adUnitId: ").append(this.adUnitId).append(", continueFailNum: ").append(this.continueFailNum);
        }
        
        if (price > 0.0d && failStepFactor > 0.0d) {
            if (AdFlags.adEnabled) {
                new StringBuilder().append("adUnitId: ").append(this.adUnitId).append(", * 阶梯系数: ").append(failStepFactor);
            }
            price *= failStepFactor;
        }
        if (price > 0.0d) {
            setExtraParams(0.0d, price);
        } else if (price == 0.0d) {
            resetExtraParams();
        } else if (AdFlags.adEnabled) {
            new StringBuilder().append("不设置设置地板价, unitId: ").append(this.adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getRewardReqState());
        }
    }

    /**
     * Used by 77043 with (1.5, 0). A fresh price is last ecpm × factor, where the factor choice
     * depends on an optional time-based threshold. Retries multiply by 0.6; for example, 5.0 × 1.5
     * = 7.5 becomes 4.5. Close-triggered reloads reuse the stored factor.
     */
    private void applyAutoFillCorridor(double defaultFactor, double belowThresholdFactor) {
        double price;
        double lastEcpm = ConfigManager.getRewardEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
        if (lastEcpm > 0.0d) {
            if (AdFlags.adEnabled) {
                new StringBuilder().append("adUnitId: ").append(this.adUnitId).append(",lastEcpm : ").append(lastEcpm)
                        .append(",isLoadByRetryAttempt:").append(this.isLoadByRetryAttempt).append(",isLoadByCloseAutoLoad:").append(this.isCloseAutoLoad)
                        .append(",lastLoadFloorCorridorFactor:").append(this.corridorFactor).append(",isUseOtherCorridorFactor:")
                        .append(this.useOtherCorridorFactor);
            }
            // The recompute path runs unless this is a close-triggered reload with a positive
            // stored factor.
            if (!(this.isCloseAutoLoad && this.corridorFactor > 0.0d)) {
                if (ExtraEcpmThresholdHelper.isRewardThresholdOpen()) {
                    double rewardEcpmThreshold = EcpmThresholdHelper.getRewardEcpmThresholdByTime(-1.0d);
                    if (AdFlags.adEnabled) {
                        new StringBuilder().append("adUnitId: ").append(this.adUnitId).append(" ecpmThreshold: ").append(rewardEcpmThreshold);
                    }
                    // At or above the time-based threshold, getFloorFactor with defaultFactor is used.
                    // Below it, getFloorFactor2 with belowThresholdFactor is used.
                    if (lastEcpm >= rewardEcpmThreshold) {
                        // At or above the threshold, the stored factor comes from getFloorFactor.
                        this.corridorFactor = AdScopeUtil.getFloorFactor(this.adUnitId, defaultFactor);
                        price = lastEcpm * this.corridorFactor;
                        if (AdFlags.adEnabled) {
                            new StringBuilder().append("adUnitId: ").append(this.adUnitId).append("   >= ecpmThreshold1= ")
                                    .append(rewardEcpmThreshold).append(",and * 系数：").append(this.corridorFactor);
                        }
                    } else {
                        this.corridorFactor = AdScopeUtil.getFloorFactor2(this.adUnitId, belowThresholdFactor);
                        price = lastEcpm * this.corridorFactor;
                        if (AdFlags.adEnabled) {
                            new StringBuilder().append("adUnitId: ").append(this.adUnitId).append("   < ecpmThreshold1= ").append(rewardEcpmThreshold)
                                    .append(",and * 系数：").append(this.corridorFactor);
                        }
                    }
                } else {
                    this.corridorFactor = AdScopeUtil.getFloorFactor(this.adUnitId, defaultFactor);
                    price = lastEcpm * this.corridorFactor;
                    if (AdFlags.adEnabled) {
                        new StringBuilder().append("adUnitId: ").append(this.adUnitId).append("   阈值开关关 and * 系数：").append(this.corridorFactor);
                    }
                }

                // The 0.6 retry cut is remembered in useOtherCorridorFactor, so a following
                // close-triggered reload repeats it.
                if (this.isLoadByRetryAttempt) {
                    price *= 0.6d;
                    if (AdFlags.adEnabled) {
                        new StringBuilder().append("adUnitId: ").append(this.adUnitId).append(",失败重试需要多 * 0.6");
                    }
                    this.useOtherCorridorFactor = true;
                } else {
                    this.useOtherCorridorFactor = false;
                }
            } else {
                // Close-triggered reloads reuse the factor and repeat the 0.6 cut if the previous
                // load used it.
                price = lastEcpm * this.corridorFactor;
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("adUnitId: ").append(this.adUnitId).append(" 自动补位需要直接 * ").append(this.corridorFactor).append("系数");
                }
                if (this.useOtherCorridorFactor) {
                    price *= 0.6d;
                    if (AdFlags.adEnabled) {
                        new StringBuilder().append("adUnitId: ").append(this.adUnitId).append(" 自动补位需要额外 * 0.6  ");
                    }
                }
            }
        } else {
            // Without a last ecpm, the dictionary price is used and still cut on a retry; a -1
            // stays negative and writes nothing.
            price = DictPriceCorridorSetter.getDictFloorPrice(this.adUnitId, -1.0d);
            if (this.isLoadByRetryAttempt) {
                price *= 0.6d;
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("adUnitId: ").append(this.adUnitId).append(",失败重试需要多 * 0.6");
                }
                this.useOtherCorridorFactor = true;
            } else {
                this.useOtherCorridorFactor = false;
            }
        }
        if (AdFlags.adEnabled) {
            new StringBuilder().append("adUnitId: ").append(this.adUnitId).append(",当前原有系数：").append(this.corridorFactor);
        }
        if (price > 0.0d) {
            setExtraParams(0.0d, price);
        } else if (price == 0.0d) {
            resetExtraParams();
        } else if (AdFlags.adEnabled) {
            new StringBuilder().append("TwoOrnInterstitialAdMaxManager 不设置设置地板价, unitId: ")
                    .append(this.adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
        }
        // Both context flags are consumed, so the next load starts fresh.
        this.isLoadByRetryAttempt = false;
        this.isCloseAutoLoad = false;
    }

    /**
     * Used by 81015 with (4.0, 3.0, 4.0, 2). A ratio is then applied, followed by the failure-step
     * factor.
     */
    private void applyMaxEcpmCorridor(double noLastEcpmFactor, double lastEcpmFactor, double minEcpmFactor, int retryCount) {
        double price;
        double lastEcpm = ConfigManager.getRewardEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
        if (AdFlags.adEnabled) {
            new StringBuilder().append("adUnitId: ").append(this.adUnitId).append(",lastEcpm: ").append(lastEcpm);
        }

        // With a last ecpm, whichever source is higher supplies both the base and its own factor.
        // Example: last 2.0 and inter 1.5 give 2.0 × 3.0 = 6.0.
        if (lastEcpm > 0.0d) {
            double adunit2LoadEcpm = ConfigManager.getInstance().getInterEcpmMin();
            if (AdFlags.adEnabled) {
                new StringBuilder().append("adUnitId: ").append(this.adUnitId).append(",adunit2LoadEcpm: ").append(adunit2LoadEcpm);
            }
            double finalFactor;
            // On a tie, the last shown eCPM wins. Each source has its own factor: getFloorFactor
            // with lastEcpmFactor for the last eCPM and getFloorFactor2 with minEcpmFactor for the inter
            // minimum.
            if (lastEcpm >= adunit2LoadEcpm) {
                finalFactor = AdScopeUtil.getFloorFactor(this.adUnitId, lastEcpmFactor);
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("adUnitId: ").append(this.adUnitId).append(", 使用上次展示ecpm : ").append(lastEcpm)
                            .append(", 系数：").append(finalFactor);
                }
            } else {
                finalFactor = AdScopeUtil.getFloorFactor2(this.adUnitId, minEcpmFactor);
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("adUnitId: ").append(this.adUnitId).append(", 使用adUnit2LoadEcpm : ")
                            .append(adunit2LoadEcpm).append(", 系数：").append(finalFactor);
                }
                lastEcpm = adunit2LoadEcpm;
            }
            price = lastEcpm * finalFactor;
        } else {
            // With no last ecpm, a positive inter minimum is multiplied by getFloorFactor3 with
            // the no-last-ecpm default. Otherwise the price is -1.
            double adunit2LoadEcpm = ConfigManager.getInstance().getInterEcpmMin();
            if (AdFlags.adEnabled) {
                new StringBuilder().append("adUnitId: ").append(this.adUnitId).append(",adunit2LoadEcpm: ").append(adunit2LoadEcpm);
            }
            if (adunit2LoadEcpm > 0.0d) {
                double floorFactor = AdScopeUtil.getFloorFactor3(this.adUnitId, noLastEcpmFactor);
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("adUnitId: ").append(this.adUnitId).append(", * 系数: ").append(floorFactor);
                }
                price = adunit2LoadEcpm * floorFactor;
            } else {
                price = -1.0d;
            }
        }

        // 根据设置的阶梯系数进行处理
        double failStepFactor = AdFailFactor.getFailFactorBy72005(this.adUnitId, retryCount, this.continueFailNum);
        if (AdFlags.adEnabled) {
            new StringBuilder().append("adUnitId: ").append(this.adUnitId).append(", continueFailNum: ").append(this.continueFailNum);
        }
        
        // The step factor applies only to a positive price and a positive factor, so a missing
        // step config leaves the price as computed.
        if (price > 0.0d && failStepFactor > 0.0d) {
            if (AdFlags.adEnabled) {
                new StringBuilder().append("adUnitId: ").append(this.adUnitId).append(", * 阶梯系数: ").append(failStepFactor);
            }
            price *= failStepFactor;
        }
        if (price > 0.0d) {
            setExtraParams(0.0d, price);
        } else if (price == 0.0d) {
            resetExtraParams();
        } else if (AdFlags.adEnabled) {
            new StringBuilder().append("不设置设置地板价, unitId: ").append(this.adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getRewardReqState());
        }
    }

    /**
     * Used by 77044 with the install-hour factor and 0. The flow is the same as
     * applyAutoFillCorridor, including the 0.6 retry cut and the reuse on close-triggered reloads.
     */
    private void applyThresholdCorridor(double defaultFactor, double belowThresholdFactor) {
        double price;
        double lastEcpm = ConfigManager.getRewardEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
        if (lastEcpm > 0.0d) {
            if (AdFlags.adEnabled) {
                new StringBuilder().append("adUnitId: ").append(this.adUnitId).append(",lastEcpm : ").append(lastEcpm)
                        .append(",isLoadByRetryAttempt:").append(this.isLoadByRetryAttempt).append(",isLoadByCloseAutoLoad:").append(this.isCloseAutoLoad)
                        .append(",lastLoadFloorCorridorFactor:").append(this.corridorFactor).append(",isUseOtherCorridorFactor:")
                        .append(this.useOtherCorridorFactor);
            }
            // Only close-triggered reloads with a positive stored factor skip recomputing it.
            if (!(this.isCloseAutoLoad && this.corridorFactor > 0.0d)) {
                if (ExtraEcpmThresholdHelper.isRewardThresholdOpen()) {
                    double rewardEcpmThreshold = EcpmThresholdHelper.getRewardEcpmThresholdByTime(-1.0d);
                    if (AdFlags.adEnabled) {
                        new StringBuilder().append("adUnitId: ").append(this.adUnitId).append(" ecpmThreshold: ").append(rewardEcpmThreshold);
                    }
                    if (lastEcpm >= rewardEcpmThreshold) {
                        // Same flow as applyAutoFillCorridor, but the above-threshold factor comes
                        // from LastEcpmPriceProvider. The below-threshold branch uses
                        // getFloorFactor with belowThresholdFactor.
                        this.corridorFactor = LastEcpmPriceProvider.getFloorPriceFactor(this.adUnitId, defaultFactor);
                        price = lastEcpm * this.corridorFactor;
                        if (AdFlags.adEnabled) {
                            new StringBuilder().append("adUnitId: ").append(this.adUnitId).append("   >= ecpmThreshold1= ")
                                    .append(rewardEcpmThreshold).append(",and * 系数：").append(this.corridorFactor);
                        }
                    } else {
                        this.corridorFactor = AdScopeUtil.getFloorFactor(this.adUnitId, belowThresholdFactor);
                        price = lastEcpm * this.corridorFactor;
                        if (AdFlags.adEnabled) {
                            new StringBuilder().append("adUnitId: ").append(this.adUnitId).append("   < ecpmThreshold1= ").append(rewardEcpmThreshold)
                                    .append(",and * 系数：").append(this.corridorFactor);
                        }
                    }
                } else {
                    this.corridorFactor = LastEcpmPriceProvider.getFloorPriceFactor(this.adUnitId, defaultFactor);
                    price = lastEcpm * this.corridorFactor;
                    if (AdFlags.adEnabled) {
                        new StringBuilder().append("adUnitId: ").append(this.adUnitId).append("   阈值开关关 and * 系数：").append(this.corridorFactor);
                    }
                }

                // The retry cut is recorded so that the next close-triggered reload applies it
                // again.
                if (this.isLoadByRetryAttempt) {
                    price *= 0.6d;
                    this.useOtherCorridorFactor = true;
                    if (AdFlags.adEnabled) {
                        new StringBuilder().append("adUnitId: ").append(this.adUnitId).append(",失败重试需要多 * 0.6");
                    }
                } else {
                    this.useOtherCorridorFactor = false;
                }
            } else {
                price = lastEcpm * this.corridorFactor;
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("adUnitId: ").append(this.adUnitId).append(" 自动补位需要直接 * ").append(this.corridorFactor).append("系数");
                }
                if (this.useOtherCorridorFactor) {
                    price *= 0.6d;
                    if (AdFlags.adEnabled) {
                        new StringBuilder().append("adUnitId: ").append(this.adUnitId).append(" 自动补位需要额外 * 0.6  ");
                    }
                }
            }
        } else {
            // The dictionary fallback gets the same 0.6 retry cut as the last-ecpm path.
            price = DictPriceCorridorSetter.getDictFloorPrice(this.adUnitId, -1.0d);
            if (this.isLoadByRetryAttempt) {
                price *= 0.6d;
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("adUnitId: ").append(this.adUnitId).append(",失败重试需要多 * 0.6");
                }
                this.useOtherCorridorFactor = true;
            } else {
                this.useOtherCorridorFactor = false;
            }
        }
        if (AdFlags.adEnabled) {
            new StringBuilder().append("adUnitId: ").append(this.adUnitId).append(",当前原有系数：").append(this.corridorFactor);
        }
        if (price > 0.0d) {
            setExtraParams(0.0d, price);
        } else if (price == 0.0d) {
            resetExtraParams();
        } else if (AdFlags.adEnabled) {
            new StringBuilder().append("TwoOrnInterstitialAdMaxManager 不设置设置地板价, unitId: ")
                    .append(this.adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
        }
        this.isLoadByRetryAttempt = false;
        this.isCloseAutoLoad = false;
    }

    /**
     * Used by 81016 with (5, 4, 4, 0.9). Once the failure streak reaches the per-unit count
     * (default 3), the streak restarts and the floor is cleared. Otherwise the helper prices the
     * load from the retry flag and attempt number.
     */
    private void applyFailCountCorridor(double defaultFactor, double noLastEcpmFactor, double minEcpmFactor, double bonusThreshold) {
        int defaultFailCount = AdScopeUtil.getCount(this.adUnitId, 3);
        
        if (AdFlags.adEnabled) {
            new StringBuilder().append("setPriceCorridorBy81016   adUnitId:").append(this.adUnitId).append(",defaultFailCount: ")
                    .append(defaultFailCount).append(",continueFailNum: ").append(this.continueFailNum);
        }

        // 判断是否是游戏方新的一轮，并重置规则
        if (!this.isLoadByRetryAttempt) {
            // A fresh load from the caller restarts the attempt count before the helper reads it.
            this.retryAttempt = 0;
            if (AdFlags.adEnabled) {
                new StringBuilder().append("setPriceCorridorBy81016   游戏方新load，规则重置，iRetryAttempt = 0,adUnitId:").append(this.adUnitId);
            }
        }

        // Example: with the default count of 3, the third consecutive failure makes the next load
        // run with no floor and the streak back at 0.
        if (this.continueFailNum >= defaultFailCount) {
            this.continueFailNum = 0;
            resetExtraParams();
            if (AdFlags.adEnabled) {
                new StringBuilder().append("setPriceCorridorBy81016   已经连续失败").append(defaultFailCount)
                        .append("次，这次清空地板价,adUnitId:").append(this.adUnitId);
            }
        } else {
            AdPriceCorridor.setRewardRetryPriceByLoad(this.adUnitId, defaultFactor, noLastEcpmFactor, minEcpmFactor, bonusThreshold, this.isLoadByRetryAttempt, this.retryAttempt, getFloorListener());
        }
        // Cleared after either branch, so the retry context covers this one load.
        this.isLoadByRetryAttempt = false;
    }
}
