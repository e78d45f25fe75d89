package app.interstitial;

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

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.zaldetec.juggle.ad.almax.base.AdRevenueCallback;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.CorridorConfig;
import com.zaldetec.juggle.common.utils.RetryFactorConfig;
import com.zaldetec.juggle.common.utils.StringUtils;
import org.json.JSONObject;

import ad.callback.AdLoadCallback;
import ad.dispatch.AdController;
import ad.events.AdEventReporter;
import ad.model.AdSdkSettings;
import app.ads.util.RemoteFlags;
import funnel.FunnelTracker;

public class TwoOrnInterstitialAdMaxManager implements
        MaxAdListener, MaxAdRevenueListener, com.zaldetec.juggle.ad.almax.base.AdManager, MaxAdReviewListener {

    private static final String TAG = "j";
    private volatile long loadStartTime2;
    private volatile long lastShowTime;
    private volatile int retryAttempt = 0;
    private volatile int adCount = 0;
    public Activity activity = null;
    private int attemptCount = 0;
    private long lastNoFillTime = 0;
    private Runnable pendingTask = null;
    private Runnable timeoutRunnable = null;
    Boolean isLoading = false;
    long loadStartTime = 0;
    long defaultStartTime = 0;
    long firstRequestTime = 0;
    long ecpmFloor = 0;
    String placement = "";
    int loadCount = 0;
    private int failToMaxCount = 0;
    public volatile String adUnitId = "";
    private volatile double floorPrice = 0;
    private boolean hasFetchedFloorPrice = false;

    AdSdkSettings adInfo2;
    public AdSdkSettings currentAd;
    private MaxInterstitialAd interstitialAd;
    private volatile double currentEcpm;
    private AdConfig2 adHelper;
    private boolean autoLoad = true;
    /**
     * Set when a load comes from a retry. Each corridor setter clears it after use, so it affects
     * only one load.
     */
    private volatile boolean isLoadByRetryAttempt = false;
    private volatile boolean closed = false;
    private volatile boolean autoReloadEnabled = false;
    /**
     * When set, the next corridor calculation resets retryAttempt to 0 (or, on some retry paths,
     * is just cleared).
     */
    private volatile boolean clicked = false;
    private volatile boolean isLoadFinished = false;
    private String adInfo = "";
    private AdConfig3 adListener;
    private volatile int continueFailNum = 0;

    private volatile int continueSuccessNum=0;
    /**
     * 上一次落地价
     */
    public volatile double lastCorridorFloor = -1;

    public volatile double lastFloorPrice = -1;

    public volatile double corridorFactor = 0;
    private volatile int continueFailNumDict = 0;
    private volatile int continueFailNumLastEcpm = 0;
    private volatile double retryFactor = 1;

    /**
     * Static, so this is shared by all instances of the manager.
     */
    public static volatile boolean ecpmRefreshed;

    /**
     * Static and shared by all instances. It decides whether the corridor logic treats a last eCPM
     * as present.
     */
    public static volatile boolean hasLastEcpm;
    private volatile boolean hasLoadedEcpm = false;

    private AdLoadCallback adConfig;

    private AdRevenueCallback adCallback;
    private PriceCallback adConfigHolder;

    private boolean hasPendingLoad;


    private final Handler mainHandler;

    /**
     * The constructor is private, so only this class can create instances. A non-main thread
     * without a Looper gets one prepared, so Handlers later created on that thread do not fail.
     * mainHandler is always bound to the main looper, so anything posted through it runs on the UI
     * thread whichever thread built the manager.
     */
    private TwoOrnInterstitialAdMaxManager() {

        if (!com.zaldetec.juggle.common.utils.EnvUtils.isMainThread() && Looper.myLooper() == null) {
            Looper.prepare();
        }

        mainHandler = new Handler(Looper.getMainLooper());
    }


    private String adUnitTag = "";

    int showCount = 0;
    int loadRetryNum = 0;

    int errorCount = 0;

    public int ecpmCeiling = 9999;
    public String abTestGroup = "n";
    public String adGroup = "default";

    String adCacheKey = "";


    private void reportRetryLoad(double price) {
        // When clicked is set, the retry sequence starts over from attempt 0 before the price is
        // passed on. The flag is consumed so the reset happens only once.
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
        // && binds tighter than ||, so only "bx4903other" also needs AdController.isAdEnabled();
        // every other listed group matches on its name alone. Names are compared exactly, so a new
        // group counts here only once it is added to this list.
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

    private void applyCorridorPriceW(double factor){
        // The returned price follows the same sign rule as the other setters: above 0 sets,
        // exactly 0 clears, below 0 keeps the current corridor.
        double floorPrice2 = FloorPriceHelper.getFloorPrice(adUnitId, factor);
        if (floorPrice2 > 0) {
            setPriceCorridors(0, floorPrice2);
        } else if (floorPrice2 == 0) {
            resetPriceCorridors();
        } else {
            if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled) {
                new StringBuilder().append("TwoOrnInterstitialAdMaxManager-setPriceCorridorsBy77032()   不设置设置地板价, unitId: ")
                        .append(adUnitId).append(", abeach: ").append(AdConfigStore.getInstance().getBannerReqState());
            }
        }
    }

    private void applyCorridorPriceX(double factor) {
        // Same rule as applyCorridorPriceW, but with prices taken from AdFloorPriceHelper2.
        double floorPrice2 = AdFloorPriceHelper2.getFloorPrice(adUnitId, factor);
        if (floorPrice2 > 0) {
            setPriceCorridors(0, floorPrice2);
        } else if (floorPrice2 == 0) {
            resetPriceCorridors();
        } else {
            if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled) {
                new StringBuilder().append("TwoOrnInterstitialAdMaxManager-setPriceCorridorsBy77034()   不设置设置地板价, unitId: ")
                        .append(adUnitId).append(", abeach: ").append(AdConfigStore.getInstance().getBannerReqState());
            }
        }
    }

    /**
     * Once continueFailNum reaches the limit from FloorCorridorHelper (default 5), the counter
     * goes back to 0 and the corridor is cleared, so the next failures count again from zero.
     * Below the limit the corridor comes from the last eCPM when one exists, otherwise from the
     * dictionary.
     */
    private void resetCorridorAfterFailures() {
        if (continueFailNum >= FloorCorridorHelper.getMaxFailCount(adUnitId, 5)) {
            continueFailNum = 0;
            resetPriceCorridors();

            if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled) {
                new StringBuilder().append("TwoOrnInterstitialAdMaxManager-setPriceCorridorsBy77036   已经连续失败 5 次，清空地板价,adUnitId:")
                        .append(adUnitId);
            }
        } else {
            // The score is turned into a string and parsed back to a double. Any value of 0 or
            // below counts as "no last eCPM".
            double lastEcpm = AdConfigStore.toDouble(String.valueOf(AdConfigStore.getInstance().getPriorityScore()));

            if (lastEcpm > 0) {
                if (isLoadByRetryAttempt) {
                    // hasLastEcpm is static, so this switch is shared by every instance. Only the
                    // first retry after it was cleared forces retryAttempt to 1. Later retries
                    // keep whatever retryAttempt has reached.
                    if (!hasLastEcpm) {
                        hasLastEcpm = true;
                        retryAttempt = 1;
                        if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled) {
                            new StringBuilder().append("setPriceCorridorsBy77036()   重试字典切 last ecpm， iRetryAttempt = 1,adUnitId:")
                                    .append(adUnitId);
                        }
                    }
                } else {
                    retryAttempt = 0;
                    if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled) {
                        new StringBuilder().append("setPriceCorridorsBy77036()   游戏方新load，规则重置，iRetryAttempt = 0,adUnitId:")
                                .append(adUnitId);
                    }
                }
                FloorCorridorHelper.setCorridorByLastEcpm(adUnitId, lastEcpm, retryAttempt, 2, 1, 0, 0.9, getCorridorListener());
            } else {
                FloorCorridorHelper.setCorridorByDict(adUnitId, getCorridorListener());
                // Clearing the static flag here means the next retry that does find a last eCPM
                // restarts at retryAttempt 1.
                hasLastEcpm = false;
                if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled) {
                    new StringBuilder().append("TwoOrnInterstitialAdMaxManager-setPriceCorridorsBy77036   last ecpm < 0, 使用字典, adUnitId:")
                            .append(adUnitId);
                }
            }
        }
    }

    /**
     * isLoadByRetryAttempt is cleared on the retry path, so a following load counts as fresh
     * unless a retry sets it again.
     */
    private void setPriceCorridorsForLoad() {
        double num = -1.0;
        if(isLoadByRetryAttempt) {
            isLoadByRetryAttempt = false;
            clicked = false;
            // A retry lowers the previous corridor floor by the retry factor (default 0.9): a
            // floor of 10.0 gives 9.0. With no previous floor (-1) or a floor of 0, the result is
            // -1 and the corridor is left as it is.
            num =  lastCorridorFloor > 0? lastCorridorFloor * CorridorConfig.getRetryFactor( adUnitId, 0.9): -1.0;
            if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled) {
                new StringBuilder().append("设置地板价: ").append(num)
                        .append(", isLoadByRetryAttempt: true, lastCorridorFloor : ").append(lastCorridorFloor)
                        .append(", unitId: ").append(adUnitId).append(", abeach: ")
                        .append(AdConfigStore.getInstance().getBannerReqState());
            }
        } else {
            // On a fresh load, a pending click resets the retry count. On the retry path above,
            // clicked is only cleared.
            if(clicked) {
                clicked = false;
                retryAttempt = 0;
            }
            double lastEcpm = AdConfigStore.toDouble(String.valueOf(AdConfigStore.getInstance().getPriorityScore()));
            if (lastEcpm > 0) {
                // The last eCPM is scaled by a factor, default 1.0, so 5.0 gives a floor of 5.0
                // unless the factor is configured.
                num = lastEcpm * CorridorConfig.getLastEcpmFactor(adUnitId, 1.0);
                if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled) {
                    new StringBuilder().append("设置地板价: ").append(num)
                            .append(", isLoadByRetryAttempt: false, lastEcpm: ").append(lastEcpm)
                            .append(", unitId: ").append(adUnitId).append(", abeach: ")
                            .append(AdConfigStore.getInstance().getBannerReqState());
                }
            } else {
                // The fallback default is -1, so a unit with no media-source price keeps its
                // current corridor.
                num = MediaSourcePrice.getFloorPrice(adUnitId, -1.0);
                if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled) {
                    new StringBuilder().append("设置地板价: ").append(num)
                            .append(", isLoadByRetryAttempt: false, unitId: ").append(adUnitId).append(", abeach: ")
                            .append(AdConfigStore.getInstance().getBannerReqState());
                }
            }

        }
        // Every corridor setter uses the same three-way rule: above 0 sets a corridor from 0 to
        // the price, exactly 0 clears the corridor, below 0 leaves it unchanged.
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
     * Flags are checked in a fixed order: 82022, then 82003 or 82006 outside test mode, then
     * 82009, then 82019, then the default. Only the first match is used. The retry handling is the
     * same in every branch; only the calculator for fresh loads differs.
     */
    private void setPriceCorridorsByNetwork() {
        double corridorFloorPrice = -1;
        if(RemoteFlags.isExtra82022()){
            if (isLoadByRetryAttempt) {
                isLoadByRetryAttempt = false;
                clicked = false;
                // Unlike setPriceCorridorsForLoad, this check uses >= 0. A previous floor of
                // exactly 0 therefore gives 0 and clears the corridor instead of leaving it
                // unchanged.
                if (lastCorridorFloor >= 0) {
                    corridorFloorPrice = lastCorridorFloor * CorridorConfig.getRetryFactor(adUnitId, 0.9);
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
                corridorFloorPrice = FloorPriceCalculator.getFloorPriceBy82022(getClassName(), adUnitId);
            }
        }else if (RemoteFlags.isExtra82003() || (RemoteFlags.isExtra82006() && !AdConfigStore.getInstance().isTestFlag())) {
            if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled) {
                new StringBuilder().append("setPriceCorridorsBy78016()   ---------->isInsertBy82003Extra,adUnit:")
                        .append(adUnitId);
            }
            if (isLoadByRetryAttempt) {
                isLoadByRetryAttempt = false;
                clicked = false;
                if(lastCorridorFloor >= 0) {
                    corridorFloorPrice = lastCorridorFloor * CorridorConfig.getRetryFactor(adUnitId, 0.9);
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
                corridorFloorPrice = FloorPriceCalculator.getFloorPriceBy82003( getClassName(), adUnitId);
            }
        } else {
            if (RemoteFlags.isExtra82009()) {
                if (isLoadByRetryAttempt) {
                    isLoadByRetryAttempt = false;
                    clicked = false;
                    if(lastCorridorFloor >= 0) {
                        corridorFloorPrice = lastCorridorFloor * CorridorConfig.getRetryFactor(adUnitId, 0.9);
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
                    corridorFloorPrice = FloorPriceCalculator.getFloorPriceBy82009(getClassName(), adUnitId);
                }
            } else if(RemoteFlags.isExtra82019()) {
                if (isLoadByRetryAttempt) {
                    isLoadByRetryAttempt = false;
                    clicked = false;
                    if(lastCorridorFloor >= 0) {
                        corridorFloorPrice = lastCorridorFloor * CorridorConfig.getRetryFactor(adUnitId, 0.9);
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
                    corridorFloorPrice = FloorPriceCalculator.getFloorPriceBy82019( getClassName(), adUnitId);
                }
            }
            else {
                if (isLoadByRetryAttempt) {
                    isLoadByRetryAttempt = false;
                    clicked = false;
                    if(lastCorridorFloor >= 0) {
                        corridorFloorPrice = lastCorridorFloor * CorridorConfig.getRetryFactor(adUnitId, 0.9);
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
                    corridorFloorPrice = FloorPriceCalculator.getDefaultFloorPrice(getClassName(), adUnitId);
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

    private void reportLoadFail(JSONObject adLoadCallParam, String message) {
        // The funnel event needs both the tracker to be enabled and an activity. The load failure
        // is always reported to AdEventReporter.
        if(FunnelTracker.isEnabled() && activity != null){
            FunnelTracker.with(activity)
                    .event("s_funnel_sdk_inter_two_load_max_3_load_fail")
                    .param("error", message)
                    .param("adunitid", adUnitId)
                    .report();
        }
        AdEventReporter.reportLoadFail(adLoadCallParam, message, adUnitId);
    }

    /**
     * Here a retry that follows a click does not scale the last floor. It resets retryAttempt and
     * asks the default calculator for a fresh floor, the same as a new load.
     */
    private void setPriceCorridorsDefault() {
        double corridorFloorPrice = -1;
        if (isLoadByRetryAttempt) {
            isLoadByRetryAttempt = false;
            if(clicked) {
                clicked = false;
                retryAttempt = 0;
                if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled) {
                }
                corridorFloorPrice =  FloorPriceCalculator.getDefaultFloorPrice(getClassName(), adUnitId);
            } else {
                // A previous floor of 0 gives 0 and clears the corridor. The -1 sentinel leaves
                // corridorFloorPrice at -1, so the corridor is untouched.
                if(lastCorridorFloor >= 0) {
                    corridorFloorPrice = lastCorridorFloor * CorridorConfig.getRetryFactor(adUnitId, 0.9);
                }
            }
        } else {
            if(clicked) {
                clicked = false;
                retryAttempt = 0;
                if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled) {
                }
            }
            corridorFloorPrice = FloorPriceCalculator.getDefaultFloorPrice(getClassName(), adUnitId);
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
     * The retry flag is read by the helper first and only then cleared, so the corridor for this
     * load still sees whether it was a retry.
     */
    private void reportEcpmLoad(double ecpm) {
        double lastEcpm = AdConfigStore.toDouble(String.valueOf(AdConfigStore.getInstance().getPriorityScore()));
        if (lastEcpm > 0) {
            // hasLastEcpm is static, so this result is visible to every instance, including how
            // retries are counted in resetCorridorAfterFailures.
            hasLastEcpm = true;
            PriceCorridorHelper.setCorridorByLastEcpm(adUnitId, lastEcpm, ecpm, isLoadByRetryAttempt, adCount, getCorridorListener());
        } else {
            hasLastEcpm = false;
            PriceCorridorHelper.setCorridorByDefault( adUnitId, -1, getCorridorListener());
        }
        isLoadByRetryAttempt = false;
    }

    private void logWaterfallSegment(MaxAd ad) {
        if(com.zaldetec.juggle.common.utils.AdFlags.adEnabled){
            if(ad != null) {
                // The local adUnitId hides the field and holds the unit the ad was actually served
                // from.
                String waterfallName = ad.getWaterfall().getName();
                String adUnitId = ad.getAdUnitId();
                new StringBuilder().append("segment测试使用,获取到的adunit:").append(adUnitId)
                        .append(",waterfall_name:").append(waterfallName);
            }
        }
    }

    private void setPriceCorridorsByFactor() {
        double floorPrice1;
        double retryAttemptFactor;
        if(isLoadByRetryAttempt) {
            isLoadByRetryAttempt = false;
            clicked = false;
            // This path reads its factor from RetryFactorConfig, not CorridorConfig. The default
            // is 0.9, so a previous floor of 20.0 gives 18.0.
            retryAttemptFactor = RetryFactorConfig.getRetryFactor(adUnitId, 0.9);
            // Only a positive previous floor is scaled. 0 or -1 gives -1 and leaves the corridor
            // unchanged.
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
            // A fresh load takes its floor from FloorPriceCalculator2 after any pending click has
            // reset the retry count.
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

}
