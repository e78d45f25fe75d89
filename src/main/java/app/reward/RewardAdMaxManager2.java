package app.reward;

import ads.floor.AdFloorStats;
import ads.floor.DictPriceProvider;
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

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.zaldetec.juggle.ad.almax.base.AdLoadListener;
import com.zaldetec.juggle.ad.almax.base.BaseAdManager;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.AdScopeUtil;
import com.zaldetec.juggle.common.utils.CorridorConfig;
import com.zaldetec.juggle.common.utils.EnvUtils;
import ad.config.AdConfigItem;
import ad.events.AdEventReporter;
import ad.funnel.FunnelTracker;
import ad.model.AdSdkSettings;
import org.json.JSONObject;

/**
 * Rewarded ad manager built on an AppLovin MAX rewarded ad. It also receives revenue and review
 * callbacks. Every floor setter below follows one rule: a positive price becomes the floor, zero
 * clears the extra params, and a negative price leaves the previous floor in place.
 */
public class RewardAdMaxManager2 implements MaxRewardedAdListener, MaxAdRevenueListener, BaseAdManager,
        MaxAdReviewListener
{
    private static final String TAG;
    public static boolean isAdShowing;
    /**
     * Static and volatile, so it is shared by every instance and holds whichever value was written
     * last.
     */
    public static volatile boolean globalHasEcpm;
    /**
     * Static, so the count is shared by every instance.
     */
    public static int showCount;
    private volatile long loadStartTime;
    private volatile long loadEndTime;
    private AdConfigItem adConfigItem;
    private PriceCallback floorListener;
    private MaxRewardedAd rewardedAd;
    private boolean hasRewarded;
    AdSdkSettings adConfig2;
    private volatile double lastRevenue;
    private RewardAdCallback rewardCallback;
    private RewardAdTracker adTracker;
    private AdLoadListener loadListener;
    private AdSdkSettings loadSettings;
    private Boolean isLoading;
    private volatile int retryAttempt;
    private volatile int floorLevel;
    public Boolean isReady;
    public Activity activity;
    private int loadCount;
    private int showTimes;
    private long lastShowTime;
    private Runnable retryRunnable;
    private Runnable timeoutRunnable;
    Boolean isShowCalled;
    long requestTime;
    long loadedTime;
    long showStartTime;
    long closeTime;
    String placement;
    int loadFailCount;
    public String adUnitId;
    private volatile double currentEcpm;
    private boolean hasShown;
    private boolean canAutoLoad;
    private volatile boolean isLoadingAd;
    private volatile boolean isLoadByRetryAttempt;
    private volatile boolean isDestroyed;
    private volatile boolean isTimeout;
    private volatile boolean isCloseAutoLoad;
    private String adKey;
    private int adFormat;
    private volatile int loadStateCode;
    public volatile double lastCorridorFloor;
    public volatile double lastLoadedFloor;
    public volatile double lastLoadedRevenue;
    private volatile int retryLoadCount;
    private volatile int showFailCount;
    private volatile double corridorFactor;
    private volatile boolean useOtherCorridorFactor;
    private String lastNetworkName;
    public String rewardFlag;
    boolean isRetrying;
    public String networkName;
    int displayCount;
    String sceneName;
    private final Handler mainHandler;

    static
    {
        TAG = "j";
    }

    /**
     * Private constructor. lastCorridorFloor and lastLoadedFloor start at -1.0, so retry-based
     * floors compute -1 and keep the current floor until a real floor is recorded.
     */
    private RewardAdMaxManager2()
    {
        Boolean falseValue = Boolean.FALSE;
        isLoading = falseValue;
        retryAttempt = 0;
        floorLevel = 0;
        isReady = falseValue;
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
        placement = "";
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
        adKey = "";
        adFormat = 0;
        loadStateCode = 0;
        lastCorridorFloor = -1.0;
        lastLoadedFloor = -1.0;
        lastLoadedRevenue = 0.0;
        retryLoadCount = 0;
        showFailCount = 0;
        // Starting at 1.0 means a close auto-load before any factor lookup uses lastEcpm itself as
        // the floor.
        corridorFactor = 1.0;
        useOtherCorridorFactor = false;
        lastNetworkName = "";
        rewardFlag = "n";
        isRetrying = false;
        networkName = "unknow";
        displayCount = 0;
        sceneName = "";
        // 非主线程且没有Looper时先准备Looper
        if (!EnvUtils.isMainThread() && Looper.myLooper() == null)
        {
            // A looper is prepared only for a background thread that has none. mainHandler is
            // bound to the main looper whichever thread builds the manager.
            Looper.prepare();
        }
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Builds a floor from the last reward ecpm times a per-unit corridor factor, or from the
     * dictionary price when there is no ecpm. baseFactor and failFactor are only defaults handed
     * to AdScopeUtil.
     */
    private void setCorridorPriceWithFactor(double baseFactor, double failFactor)
    {
        double corridorFloor;
        // The stored reward ecpm is looked up under the priority score as a string. A value of
        // zero or less counts as having no ecpm.
        double lastEcpm = AdConfigStore.getRewardEcpm(String.valueOf(AdConfigStore.getInstance().getPriorityScore()));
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
                // A close auto-load reuses the corridorFactor saved by the previous load instead
                // of reading the unit config. For example, lastEcpm 2.0 with a saved factor of 0.8
                // gives a floor of 1.6. A saved factor of zero or less falls through to a fresh
                // lookup.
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
                    // useOtherCorridorFactor records that the previous load was a retry, so its
                    // fail factor applies again here. With a fail factor of 0.5 the 1.6 floor
                    // above drops to 0.8.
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
                corridorFactor = AdScopeUtil.getCorridorFactor(adUnitId, baseFactor);
                // The factor is stored so a close auto-load that follows can reuse it.
                corridorFloor = lastEcpm * corridorFactor;
                if (AdFlags.adEnabled)
                {
                    new StringBuilder().append("adUnitId: ").append(adUnitId).append(" * 系数：").append(corridorFactor);
                }
                if (isLoadByRetryAttempt)
                {
                    double otherCorridorFactor = AdScopeUtil.getFailFactor2(adUnitId, failFactor);
                    corridorFloor *= otherCorridorFactor;
                    // Set so that a close auto-load right after this retry applies the fail factor
                    // again.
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
            // With no stored ecpm the floor comes from the dictionary price, with -1.0 as the
            // default. This method leaves corridorFactor as it was on this branch.
            corridorFloor = DictPriceProvider.getAdUnitFloorPrice(adUnitId, -1.0);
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
        // The sign decides the action. Above zero sets the floor, exactly zero clears it, and
        // below zero changes nothing. In that last case the floor from the previous load stays on
        // the ad object.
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
        // Both load-kind flags are consumed on every call. The next load then counts as a normal
        // one unless the caller sets a flag again before it.
        isLoadByRetryAttempt = false;
        isCloseAutoLoad = false;
    }

    /**
     * 按上次ecpm或字典价设置价格走廊
     */
    private void loadWithCachedEcpm(double ecpm)
    {
        double lastEcpm = AdConfigStore.getRewardEcpm(String.valueOf(AdConfigStore.getInstance().getPriorityScore()));
        if (lastEcpm > 0)
        {
            // globalHasEcpm is static, so it reflects the latest call made on any instance.
            globalHasEcpm = true;
            // This path sets the corridor through PriceCorridorHelper with the floor listener, not
            // through setExtraParams.
            PriceCorridorHelper.setRewardLastEcpmPriceCorridors2(adUnitId, lastEcpm, ecpm, isLoadByRetryAttempt, floorLevel, getFloorListener());
        }
        else
        {
            globalHasEcpm = false;
            PriceCorridorHelper.setRewardDictPriceCorridors2(adUnitId, -1, getFloorListener());
        }
        // The retry flag is read before being cleared, so it affects only this one load.
        isLoadByRetryAttempt = false;
    }

    /**
     * Same flow as setCorridorPriceWithFactor, but it also updates globalHasEcpm. It marks
     * corridorFactor -1 when there is no ecpm.
     */
    private void setCorridorByFactor(double ecpmfactor, double failFactor)
    {
        double corridorFloor;
        double lastEcpm = AdConfigStore.getRewardEcpm(String.valueOf(AdConfigStore.getInstance().getPriorityScore()));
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
            // Read up front, but used only by the retry and auto-load branches.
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
                corridorFactor = AdScopeUtil.getCorridorFactor(adUnitId, ecpmfactor);
                corridorFloor = lastEcpm * corridorFactor;
                if (AdFlags.adEnabled)
                {
                    new StringBuilder().append("adUnitId: ").append(adUnitId).append("* 系数：").append(corridorFactor);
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
            // With no ecpm, corridorFactor becomes -1. The next close auto-load then fails its
            // factor check and recomputes. useOtherCorridorFactor is left as it was, and no fail
            // factor is applied on this branch.
            globalHasEcpm = false;
            //此广告位没有ecpm
            corridorFloor = DictPriceProvider.getAdUnitFloorPrice(adUnitId, -1.0);
            //设置为-1
            corridorFactor = -1.0;

            if (AdFlags.adEnabled)
            {
                new StringBuilder().append("adUnitId: ").append(adUnitId).append(",fromDictPrice：").append(corridorFloor);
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
        double corridorFloor;
        if (isLoadByRetryAttempt)
        {
            isLoadByRetryAttempt = false;
            // A retry also clears isDestroyed, which keeps retryAttempt as it is.
            isDestroyed = false;
            // The retry floor is the last corridor floor times the retry factor, default 0.9, so
            // 2.0 becomes 1.8. While lastCorridorFloor is still its initial -1.0, the result is -1
            // and the current floor stays.
            double retryAttemptFactor = AdScopeUtil.getRetryAttemptFactor(adUnitId, 0.9);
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
            // After a destroy, a normal load restarts the retry count from zero.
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
        double lastLoadEcpm = AdFloorStats.lastLoadEcpm;
        double lastShowEcpm = AdConfigStore.getRewardEcpm(String.valueOf(AdConfigStore.getInstance().getPriorityScore()));
        // The base is the higher of the last loaded and last shown ecpm. For example, 0.5 and 0.4
        // give 0.5, and the default factor 3.0 turns that into a floor of 1.5.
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
            // A zero maximum clears the floor. A negative maximum falls through both branches and
            // leaves the floor untouched.
            resetExtraParams();
        }
    }


    /**
     * 异常上报
     */
    private void reportLoadFail(JSONObject options, String logfailmsg)
    {
        // The funnel event goes out only when the tracker is enabled. The reporter call after it
        // always runs.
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
        double corridorFloorPrice;
        if (AdConfigStore.getRewardEcpm(String.valueOf(AdConfigStore.getInstance().getPriorityScore())) > 0)
        {
            if (isLoadByRetryAttempt) //失败重试
            {
                isLoadByRetryAttempt = false;
                isDestroyed = false;
                // Retry 1 reuses lastCorridorFloor as it is, even -1.0, which leaves the floor
                // unchanged. Retries 2 to 5 scale it by the configured factor, default 0.8, so 2.0
                // becomes 1.6. Any other count, or a negative last floor, gives -1.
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
            // Without ecpm both flags are cleared, so a pending retry is not carried into the next
            // load.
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
        double corridorFloorPrice;
        if (AdConfigStore.getRewardEcpm(String.valueOf(AdConfigStore.getInstance().getPriorityScore())) > 0)
        {
            if (isLoadByRetryAttempt) //失败重试
            {
                isLoadByRetryAttempt = false;
                // Unlike setCorridorFloorPrice, a destroy during a retry restarts the count and
                // falls back to the normal calculator price.
                if (isDestroyed)
                {
                    isDestroyed = false;
                    retryAttempt = 0;
                    corridorFloorPrice = FloorPriceCalculator.getRewardFloorPriceByAdUnit(getTag(), adUnitId);
                }
                else if (lastCorridorFloor >= 0)
                {
                    // Here retry 1 is also guarded by lastCorridorFloor being zero or more. A last
                    // floor of 0 gives 0 and clears the floor.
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
        // The waterfall is read only when the flag is on and ad is non-null, so a null ad is
        // ignored.
        if (AdFlags.adEnabled && ad != null)//调试模式并且ad不等于空的情况下
        {
            String waterfallName = ad.getWaterfall().getName();
            String matchAdUnitId = ad.getAdUnitId();//获取被匹中的AdUnitId,对应后台的adUnitId
            new StringBuilder().append("segment测试使用,获取到的adunit:")
                    .append(matchAdUnitId).append(",waterfall_name:").append(waterfallName);
        }
    }


    private void setPriceByCalculator(double factor, PriceProvider provider)
    {
        // The factor is applied as given, not through CorridorConfig, and only when
        // lastCorridorFloor is above zero. Otherwise the price stays -1 and the floor is kept.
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
            // A null provider leaves the price at -1, so the previous floor stays.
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


    private void setPriceByCorridorFloor(double ecpmFactor, double retryFactor)
    {
        double corridorFloorPrice;
        if (AdConfigStore.getRewardEcpm(String.valueOf(AdConfigStore.getInstance().getPriorityScore())) > 0)
        {
            if (isLoadByRetryAttempt) //失败重试
            {
                // This variant leaves isDestroyed and retryAttempt untouched on every path.
                isLoadByRetryAttempt = false;
                // Retry 1 uses lastCorridorFloor with no sign check. An initial -1.0 therefore
                // keeps the previous floor.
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
                corridorFloorPrice = FloorPriceCalc.getRewardFloorPrice(getTag(), adUnitId, ecpmFactor);
            }
        }
        else
        {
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
        double corridorFloorPrice;
        if (isLoadByRetryAttempt) //失败重试
        {
            isLoadByRetryAttempt = false;
            isDestroyed = false;
            if (lastCorridorFloor >= 0)
            {
                // The retry floor scales the last floor by the configured factor, default 0.9. A
                // last floor of 0 yields 0, which clears the floor.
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
            corridorFloorPrice = FloorPriceCalculator3.getRewardFloorPrice(getTag(), adUnitId);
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


    private void setPriceByRangeFactor(double factor)
    {
        double corridorFloorPrice;
        if (isLoadByRetryAttempt) //失败重试
        {
            // Neither this method nor setPriceByPriceArea clears isDestroyed or resets
            // retryAttempt.
            isLoadByRetryAttempt = false;
            if (lastCorridorFloor >= 0)
            {
                // The factor argument is only the default for the configured retry factor. For
                // example, 1.0 with 0.9 gives 0.9.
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
        // Both loadSettings and activity must be set. If either is null the call does nothing.
        AdSdkSettings settings = this.loadSettings;
        if (settings != null)
        {
            Activity activity = this.activity;
            if (activity != null)
            {
                // null goes in as the third argument, while the stored loadListener is still
                // passed as the fourth.
                loadRewardedAd(activity, settings, null, loadListener);
                if (rewardedAd != null)
                {
                    new StringBuilder()
                            .append("WithoutLoadListener 当前max 激励重试广告位：")
                            .append(rewardedAd.getAdUnitId());
                }
            }
        }
    }
}
