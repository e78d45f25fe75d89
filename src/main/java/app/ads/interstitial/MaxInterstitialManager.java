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
import com.zaldetec.juggle.ad.almax.base.AdBaseCallback;
import com.zaldetec.juggle.ad.almax.base.AdBaseManager;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.BidFloorUtils;
import com.zaldetec.juggle.common.utils.CommonConfig;
import com.zaldetec.juggle.common.utils.DebugConfig;
import com.zaldetec.juggle.common.utils.PriceRatioUtils;
import com.zaldetec.juggle.common.utils.ThreadUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.zaldetec.juggle.datareport.core.api.PeDataSDKEvent;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import org.json.JSONObject;

import floor.AdEventTracker;
import floor.CorridorFloorCalculator;
import floor.CorridorPriceCalculator;
import floor.FloorFactorProvider;
import floor.FloorPriceCalculator;
import floor.FloorRetryLoader;
import floor.PriceMath;
import floor.RetryCorridorSetter;
import floor.RetryEcpmLoader;
import floor.RetryFloorCalculator2;
import funnel.FunnelTracker;
import model.AdInfo;
import report.AdLoadReporter;
import retry.FailFactorHelper;
import strategy.AdCallback;
import tracking.AdFlags;

/**
 * MAX 插屏广告管理器。
 * 负责插屏广告的价格走廊（地板价）设置以及加载、展示相关事件的上报。
 */
public class MaxInterstitialManager implements
        MaxAdListener,
        MaxAdRevenueListener,
        AdBaseCallback,
        MaxAdReviewListener {
    private static final String TAG = "d";
    //单次加载失败后重试的次数
    private volatile int retryAttempt = 0;
    private volatile int failCount = 0;
    public volatile static boolean autoLoadEnabled;
    public Activity activity = null;
    private boolean firstLoad;
    private InterstitialAdListener callback;
    private AdCallback adStrategy;
    private MaxInterstitialAd interstitialAd;
    private int code204Count = 0;
    private long lastLoadTime = 0;
    private Runnable retryRunnable = null;
    private Runnable onShowRunnable = null;
    private volatile boolean isAdLoading;
    private final Handler handler;
    private AdBaseManager adConfigListener;
    public AdInfo adData;
    Boolean isLoading = false;
    long lastRequestTime = 0;
    long lastShowTime = 0;
    long loadEndTime = 0;
    long lastCheckTime = 0;

    String errorMessage = "";
    int adCount=0;
    private int adSourceFlags = 0;
    public String adUnitId = "";
    /**
     * Reported in the load events. The corridor methods here declare local variables of the same
     * name, so none of them write this field.
     */
    private volatile double floorPrice = 0.0;
    private volatile double cachedPrice;
    private AdStateRecord adRecord;
    private boolean isLoadTimeout = false;
    private boolean autoFillEnabled = true;
    private volatile boolean isReadyToShow = false;
    private volatile boolean isLoadByRetry;
    AdInfo adCallback;
    private AdEventTracker adLoadState;
    private volatile double pendingPrice;
    private volatile boolean floorPriceCached = false;
    public static boolean b2bEnabled = true;
    private String adUnitTag = "";
    /**
     * Static, so shared by every instance. It is updated on each last-eCPM corridor decision.
     */
    public static volatile boolean hasLastEcpm ;
    int defaultAdCount = 0;
    int clickCount = 0;
    int loadCount = 0;
    public int cacheTimeout = 9999;
    public String abTestGroup = "n";
    int interstitialCount = 0;
    private volatile long loadStartTime;
    private volatile long showStartTime;
    private int continueFailNum = 0;
    public String sceneId = "default";
    String networkName = "";
    private volatile boolean isAdManagerEnable;
    public double defaultFloor = 0.0;
    /**
     * -1 means no corridor floor has been recorded yet. The retry paths compare it with 0 before
     * scaling it.
     */
    public volatile double lastCorridorFloor = -1;
    public volatile double ceilingPrice = -1;
    public volatile double lastEcpmValue = 0.0;
    private volatile boolean consecutiveFailLimitReached = false;
    private volatile int continueFailNumDict = 0;
    private volatile int continueFailNumLastEcpm = 0;

    /**
     * 私有构造器，必要时准备 Looper 并初始化主线程 Handler。
     */
    private MaxInterstitialManager() {
        // Looper.prepare throws if the thread already has a Looper, hence the null check. The main
        // thread always has one, so it is skipped there.
        if (!ThreadUtils.isMainThread() && Looper.myLooper() == null) {
            Looper.prepare();
        }

        // The handler is bound to the main Looper whatever thread constructs the manager, so
        // anything posted through it runs on the main thread.
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * 设置重试时的价格走廊区间。
     * 
     */
    private void applyRetryCorridor(double baseFloor, double failCorridorRatio) {
        // -1 marks "no corridor" and survives whenever no branch assigns a value.
        double corridorFloorPrice = -1;

        if (isLoadByRetry) {
            isLoadByRetry = false;

            // Another ad was shown while retrying. The retry count starts over and the base floor
            // is used instead of a decayed one.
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
                            .append(AdConfigStore.getInstance().getAbEach());
                }
                corridorFloorPrice = RetryFloorCalculator2.getBaseFloor(adUnitId, baseFloor);
            } else {
                if (retryAttempt == 1) {
                    corridorFloorPrice = RetryFloorCalculator2.getBaseFloor(adUnitId, baseFloor);
                } else if (retryAttempt > 1 && retryAttempt <= 5) {
                    failCorridorRatio = RetryFloorCalculator2.getFailFactor(adUnitId, failCorridorRatio);
                    // The floor decays geometrically with each failed attempt: base ×
                    // factor^(attempt−1). With base 2.0 and factor 0.8, attempt 2 gives 1.6 and
                    // attempt 3 gives 1.28. Attempt 0, or any attempt above 5, leaves -1, so no
                    // corridor is applied.
                    corridorFloorPrice = RetryFloorCalculator2.getBaseFloor(adUnitId, baseFloor) * Math.pow(failCorridorRatio, retryAttempt - 1);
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
                            .append(AdConfigStore.getInstance().getAbEach());

                }
            }
        } else {
            // A load that is not a retry always starts from the base floor.
            corridorFloorPrice = RetryFloorCalculator2.getBaseFloor(adUnitId, baseFloor);
        }

        // The corridor methods share three outcomes. A positive floor sets a corridor from 0 to
        // that floor. Exactly 0 clears the floor. A negative value makes no corridor call at all.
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
                        .append(AdConfigStore.getInstance().getAbEach());
            }
        }
    }

    /**
     * 基于上次展示ECPM设置价格走廊。
     * 
     */
    private void applyLastEcpmFloor() {
        // Once consecutive failures reach the limit (default 3), the counter restarts at 0 and the
        // floor is cleared. This happens before the last eCPM is read, so this load sets no
        // corridor from it.
        if (continueFailNum >= RetryCorridorSetter.getMaxFailCount(adUnitId, 3)) {
            continueFailNum = 0;
            resetFloorPrice();
            return;
        }
        double lastEcpm = AdConfigStore.getInterLastEcpm(String.valueOf(AdConfigStore.getInstance().getMaxShowCount()));
        if (lastEcpm > 0) {
            if (isLoadByRetry) {
                isLoadByRetry = false;
                // hasLastEcpm is static and shared by every instance. Only the first retry after
                // switching to last eCPM forces retryAttempt to 1.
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
                // A load not triggered by a retry starts the retry rule over at attempt 0.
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

            // The current retryAttempt, as adjusted above, is passed along with fixed constants.
            RetryCorridorSetter.setCorridorByLastEcpm(adUnitId, lastEcpm, retryAttempt, 4.0, 3.0, 0.0, 0.9, getFloorCallback());

        } else {
            hasLastEcpm = false;
            RetryCorridorSetter.setDefaultCorridor(adUnitId, getFloorCallback());
        }

    }

    /**
     * 设置加载时的价格走廊区间。
     * 根据重试状态和上次ECPM设置价格走廊。
     * 
     */
    private void applyCorridorFromLoad() {
        // This local shadows the floorPrice field. -1 marks "no corridor to apply" and stays if no
        // branch assigns a value.
        double floorPrice = -1;
        if (isLoadByRetry) {
            isLoadByRetry = false;
            isReadyToShow = false;
            // This needs a strictly positive previous floor. With the initial -1, or with 0,
            // floorPrice stays -1 and nothing is applied. Example: a previous floor of 2.0 with
            // ratio 0.9 gives 1.8.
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
                        .append(AdConfigStore.getInstance().getAbEach());
            }
        } else {
            if (isReadyToShow) {
                isReadyToShow = false;
                retryAttempt = 0;
            }

            double lastEcpm = AdConfigStore.getInterLastEcpm(String.valueOf(AdConfigStore.getInstance().getMaxShowCount()));
            if (lastEcpm > 0) {
                double floorPriceFactor = FloorFactorProvider.getFloorFactor(adUnitId, CommonConfig.getDefaultFloorFactor());
                // Example: a last eCPM of 3.0 with factor 0.8 gives a floor of 2.4.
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
                            .append(AdConfigStore.getInstance().getAbEach());
                }

            } else {
                // With no last eCPM, the configured corridor floor is used. Its default of -1
                // applies nothing.
                floorPrice = FloorFactorProvider.getCorridorFloor(adUnitId, -1);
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
                            .append(AdConfigStore.getInstance().getAbEach());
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
                        .append(AdConfigStore.getInstance().getAbEach());
            }
        }
    }

    /**
     * 基于广告单元设置价格走廊。
     * 根据上次展示ECPM或广告单元加载ECPM计算地板价。
     * 
     */
    private void applyAdUnitFloor() {
        // The default factor of 1.0 makes the floor equal to the eCPM it is based on.
        double floorPriceFactor = PriceRatioUtils.getFloorFactor(adUnitId, 1.0);
        double adunit2LoadEcpm = AdConfigStore.getInstance().getEcpmBase();
        double lastEcpm = AdConfigStore.getInterLastEcpm(String.valueOf(AdConfigStore.getInstance().getMaxShowCount()));
        double floorPrice;
        if (lastEcpm > 0) {
            floorPrice = lastEcpm * floorPriceFactor;
        } else {
            // Without a last shown eCPM, the base load eCPM is used instead. If that is 0 the
            // floor is cleared; if it is negative nothing is applied.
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
                    .append(AdConfigStore.getInstance().getAbEach());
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
                        .append(AdConfigStore.getInstance().getAbEach());
            }
        }
    }

    /**
     * 基于上次ECPM设置价格走廊，并带上重试状态。
     * 
     */
    private void applyEcpmFloorWithRetry(double factor) {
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
            hasLastEcpm = true;

            // The retry flag is passed before it is cleared below. The loader sees whether this
            // load is a retry, and the flag never carries over to the next load.
            RetryEcpmLoader.setCorridorByLastEcpm(adUnitId, lastEcpm, this.isLoadByRetry, failCount, factor, getFloorCallback());
        } else {

            hasLastEcpm = false;
            RetryEcpmLoader.setDefaultCorridor(adUnitId, -1.0, getFloorCallback());


        }
        isLoadByRetry = false;
    }

    /**
     * 基于最后ECPM设置价格走廊。
     * 
     */
    private void applyEcpmFloorCorridor(double factor) {

        double lastEcpm = AdConfigStore.getInterLastEcpm(String.valueOf(AdConfigStore.getInstance().getMaxShowCount()));
        if (lastEcpm > 0) {

            hasLastEcpm = true;

            // The argument order differs from RetryEcpmLoader: here the factor comes before the
            // retry flag.
            FloorRetryLoader.setCorridorByLastEcpm(adUnitId,lastEcpm,factor,this.isLoadByRetry, failCount, getFloorCallback());
        } else {


            hasLastEcpm = false;
            FloorRetryLoader.setDefaultCorridor(adUnitId, -1, getFloorCallback());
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
        // The funnel event needs an activity and enabled funnel tracking. The internal report
        // below is sent in every case.
        if (activity != null && FunnelTracker.isEnabled()) {
            FunnelTracker.with(activity)
                    .event("s_funnel_sdk_inter_one_load_max_3_load_fail")
                    .put("error", errorMsg)
                    .put("adunitid", adUnitId)
                    .report();
        }
        AdLoadReporter.reportLoadFail(extraInfo, errorMsg, adUnitId);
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
            // Unlike applyCorridorFromLoad, a previous floor of exactly 0 passes this check. It
            // yields 0, which clears the floor.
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
                        .append(AdConfigStore.getInstance().getAbEach());
            }
        } else {
            if (isReadyToShow) {
                isReadyToShow = false;
                retryAttempt = 0;
            }

            floorPrice = CorridorFloorCalculator.calcFloor(getLogName(), adUnitId, 1.5, 1.2);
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
                        .append(AdConfigStore.getInstance().getAbEach());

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

        if (lastEcpm > 0) {
            if (isLoadByRetry) {
                isLoadByRetry = false;
                // Attempts 1–2 reuse the previous floor unchanged, including -1, which applies
                // nothing. Attempts 3–5 scale it by the ratio, e.g. 2.0 × 0.8 = 1.6. Any other
                // attempt applies no corridor.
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
                floorPrice = CorridorPriceCalculator.calcFloor(getLogName(), adUnitId, baseFactor);
            }

        } else {
            // The retry flag is cleared here too, so a retry without a last eCPM gets the same
            // calculation as a fresh load.
            isLoadByRetry = false;
            floorPrice = CorridorPriceCalculator.calcFloor(getLogName(), adUnitId, baseFactor);
        }
        if (DebugConfig.enabled) {
            StringBuilder debugSb = new StringBuilder();
            debugSb.append("adUnitId: ")
                    .append(adUnitId)
                    .append(", corridorFloorPrice: ")
                    .append(floorPrice)
                    .append(", abeach: ")
                    .append(AdConfigStore.getInstance().getAbEach())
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
                        .append(AdConfigStore.getInstance().getAbEach());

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
        if (lastEcpm > 0) {
            double floorPriceFactor = PriceRatioUtils.getFloorFactor(adUnitId, coefficient);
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
            // This is reached only with a positive last eCPM; otherwise no corridor call is made.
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
            double floorPriceFactor = BidFloorUtils.getFloorFactor(adUnitId, 0.6);
            double failFactor = FailFactorHelper.getFailFactor(adUnitId, 3, continueFailNum);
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

            // A fail factor of 0 or below is ignored rather than zeroing the floor. Example: eCPM
            // 5.0, factor 0.6 and fail factor 0.5 give 1.5; without the fail factor the floor
            // would be 3.0.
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
        try {
            // Any exception, including one from a null ad, is caught and the click event is not
            // sent.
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
        boolean has8637Ecpm = AdConfigStore.hasEcpmRecord(segNamePrefix);
        boolean isInterBanner = AdConfigStore.getInstance().isBannerEnabled();
        double lastEcpm = AdConfigStore.getInterLastEcpm(segNamePrefix);
        // Without an eCPM record, banner-enabled units use a fixed per-unit floor. Every other
        // case scales the last eCPM by the factor.
        if (!has8637Ecpm) {
            if (isInterBanner) {
                floorPrice = FloorPriceCalculator.getFixedFloor(adUnitId);
            } else {
                floorPriceFactor = FloorPriceCalculator.getFloorFactor(adUnitId, coefficient);
                floorPrice = floorPriceFactor * lastEcpm;
            }
        } else {
            floorPriceFactor = FloorPriceCalculator.getFloorFactor(adUnitId, coefficient);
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

        // There is no sign check here, so a zero or negative result goes straight to
        // setPriceCorridors instead of clearing or skipping.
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
            // Load time is measured from lastRequestTime, the same base used by the success event.
            param.put("load_time", (System.currentTimeMillis() - lastRequestTime));
            // adData is dereferenced inside the try. If it is null, the exception is caught and no
            // ad_load_end event is sent.
            param.put("ad_network", adData.networkName);
            param.put("ad_response_id", adData.responseId);
            param.put("ad_unit_id", getAdUnitId());
            param.put("ad_placement", adData.placement);
            // A null segment list is reported as "n".
            param.put(PeDataSDKEvent.HS_AD_KEYWORD, segList == null ? "n" : segList.toString());
            AdConfigStore.getInstance().putSegment(param);

            param.put(PeDataSDKEvent.HS_AD_REQUEST_LATENCY, error.getRequestLatencyMillis());
            // Waterfall latency is reported as -1 when the error carries no waterfall.
            long latency = error.getWaterfall() == null ? -1L : error.getWaterfall().getLatencyMillis();
            param.put(PeDataSDKEvent.HS_AD_WATERFALL_LATENCY, latency);
            AdFlags.putFloorPrice(param, floorPrice);
            AdFlags.putCeilingPrice(param, ceilingPrice);
            AdFlags.putLastCorridorFloor(param, lastCorridorFloor);
            AdFlags.putError(param, error);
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
        boolean hasSegEcpm = AdConfigStore.hasSegmentEcpm(segName);
        // Returns without touching the corridor when the current segment has no eCPM record.
        if (!hasSegEcpm) {
            return;
        }

        double lastEcpm = AdConfigStore.getInterLastEcpm(segName);
        if (lastEcpm > 0) {
            double floorPriceFactor = PriceRatioUtils.getFloorFactor(adUnitId, coefficient);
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
            // Revenue is per impression, so × 1000 gives eCPM. BigDecimal.valueOf goes through
            // Double.toString, and scale 5 rounds half-up. Example: revenue 0.0012345678 is
            // reported as "1.23457".
            BigDecimal bigDecimal = BigDecimal.valueOf(ad.getRevenue() * 1000D);
            BigDecimal roundBigDecimal = bigDecimal.setScale(5, RoundingMode.HALF_UP);
            param.put("ecpm", roundBigDecimal.toString());
            param.put(PeDataSDKEvent.HS_AD_KEYWORD, segList == null ? "n" : segList.toString());
            AdConfigStore.getInstance().putSegment(param);

            param.put(PeDataSDKEvent.HS_AD_REQUEST_LATENCY, ad.getRequestLatencyMillis());
            long waterfallLatency = ad.getWaterfall() == null ? -1L : ad.getWaterfall().getLatencyMillis();
            param.put(PeDataSDKEvent.HS_AD_WATERFALL_LATENCY, waterfallLatency);
            AdFlags.putFloorPrice(param, floorPrice);
            AdFlags.putCeilingPrice(param, ceilingPrice);
            AdFlags.putLastCorridorFloor(param, lastCorridorFloor);
            AdFlags.putAd(param, ad);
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
        boolean hasSegEcpm = AdConfigStore.hasShowRecord(segName);
        if (hasSegEcpm) {
            lastShowEcpm = AdConfigStore.getInterLastEcpm(segName);
            // A negative price from calcPrice matches neither check below, so nothing is applied.
            floorPrice = PriceMath.calcPrice(lastShowEcpm, "type_middle_price_aduint");
        } else {
            // The default of -1 means no corridor when no floor is configured for the unit.
            floorPrice = FloorPriceCalculator.getDefaultFloor(adUnitId, -1);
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
                    .append(AdConfigStore.getInstance().getAbEach());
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

        double lastEcpm = AdConfigStore.getInterLastEcpm(segName);
        if (lastEcpm > 0) {
            double floorPriceFactor = PriceRatioUtils.getFloorFactor(adUnitId, coefficient);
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
            // Show time runs from loadEndTime. The reset to 0 comes only after the event is sent,
            // so an exception while building the event keeps the old start time.
            param.put("show_time", System.currentTimeMillis() - loadEndTime);
            param.put("ad_type", "s_ad_type_insert");
            param.put("ad_network", adData.networkName);
            param.put("ad_placement", adData.placement);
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
            floorPriceFactor = BidFloorUtils.getFloorFactor(adUnitId, coefficient1);
            double failFactor = FailFactorHelper.getFailFactorForRetry(adUnitId, coefficient2, continueFailNum);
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
            // Same rule as applyFailFactorFloor, with the failure limit passed in as coefficient2.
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
            param.put("ad_placement", adData.placement);
            param.put("ad_unit_id", getAdUnitId());
            param.put("ad_scene_id", sceneId);
            // Only the exact string "ready" counts as ready; null or any other value reports 0.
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

}
