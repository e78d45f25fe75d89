package app.ads.interstitial;

import android.app.Activity;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.zaldetec.juggle.ad.almax.base.AdBaseCallback;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.DebugConfig;
import com.zaldetec.juggle.common.utils.PriceRatioUtils;

import config.AdFlags;
import core.state.AdRetryState;
import feature.AdFeatureFlags;
import floor.AdEventTracker;
import floor.CacheFloorCalculator;
import floor.ConstFloorCalculator;
import floor.DefaultFloorCalculator;
import floor.DeviceStateCheck;
import floor.EcpmFloorCalculator;
import floor.EcpmHolder;
import floor.FloorPriceByRegion;
import floor.FloorPriceLookup;
import floor.FloorPriceSource;
import floor.LastShowFloorCalculator;
import floor.LogFloorCalculator;
import floor.RatioFloorCalculator;
import floor.RetryFloorCalculator;
import floor.RetryFloorTable;
import info.AdInfoBuilder;
import model.AdInfo;

/**
 * Max全屏广告
 */
public class MaxInterstitialManager implements MaxAdListener, MaxAdRevenueListener, AdBaseCallback, MaxAdReviewListener {
    private static final String TAG = "MaxInterstitialManager";
    private static class InstanceHolder {
        /**
         * Holder idiom: the instance is built when getInstance first loads InstanceHolder. JVM
         * class initialisation makes this happen once, even across threads.
         */
        private static final MaxInterstitialManager INSTANCE = new MaxInterstitialManager();

        static MaxInterstitialManager getInstance() {
            return INSTANCE;
        }
    }

    private MaxInterstitialAd interstitialAd;
    private AdEventTracker adLoadState;
    public AdInfo adData;
    AdInfo adCallback;
    /**
     * Each corridor builder reads this once and clears it, so only the next floor calculation
     * treats the load as a retry.
     */
    private volatile boolean isLoadByRetry; // 是否是重试触发的加载
    private volatile boolean destroyed;
    private volatile double cachedPrice; // 首次触发重试时的广告ecpm

    private volatile double retryBaseEcpm;
    /**
     * Static, so it is shared across all instances. setPriceCorridorFromLastShow clears it on
     * every load.
     */
    public volatile static boolean autoLoadEnabled;
    private volatile long loadStartTime; // 加载开始时间
    private volatile long showStartTime; // 展示开始时间

    /**
     * The corridor builders give retry floors only for small counts: attempts 1 to 3 or 1 to 5,
     * depending on the strategy.
     */
    private volatile int retryAttempt = 0; // 当前重试次数
    private Runnable retryRunnable = null;
    Boolean isLoading = false;
    long lastCheckTime = 0;
    int adCount = 0;
    private int adSourceFlags = 0;
    public String adUnitId = "";
    private volatile double floorPrice = 0.0;
    private boolean firstLoad = false;
    private boolean autoFillEnabled = true;
    private volatile boolean isReadyToShow222 = false;
    private volatile boolean floorPriceCached = false;
    private String adUnitTag = "";
    /**
     * -1 means no previous corridor, so retry floors that scale it yield no floor until a corridor
     * has been recorded.
     */
    public volatile double lastCorridorFloor = -1; // 记录上一次级联地板价，用于重试参考
    String networkName = "";

    private void setPriceCorridorByLastEcpm(double coefficient) {

        // Only applies above flag version 48. Otherwise the corridor is not touched at all.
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
            // isLoadByRetry is cleared only inside this branch. A retry with no positive last-show
            // ecpm keeps the flag set for the next corridor call.
            if (lastShowEcpm > 0) {
                double floorPrice = lastShowEcpm * PriceRatioUtils.getRatio(adUnitId, coefficient);
                // Example: last ecpm 10 with ratio 0.6 gives 6, and 4.8 on a retry.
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
        // With no positive last-show ecpm, the per-unit calculator result is used. Its -1.0
        // default means no floor change.
        if (lastShowEcpm <= 0) {
            floorPrice = EcpmFloorCalculator.getFloorPrice(adUnitId, -1.0);
        } else {
            floorPrice = lastShowEcpm * PriceRatioUtils.getRatio(adUnitId, coefficient);
        }
        if (isLoadByRetry) {
            // autoLoadEnabled is consumed here. The first retry after it is set keeps the plain
            // floor, and later retries get the extra 0.7.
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
                // Example: last ecpm 10 with ratio 0.5 gives 5. A retry without a refresh lowers
                // it to 3.5.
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
            // A normal load also clears the flag, so a refresh seen before this load cannot soften
            // a later retry.
            autoLoadEnabled = false;
        }

        if (DebugConfig.isDebug) {
            StringBuilder message = new StringBuilder();
            message.append("adUnitId:");
            message.append(adUnitId);
            message.append(",corridor floor price: ");
            message.append(floorPrice);
        }
        // Shared floor rule across these builders: a positive price sets a corridor starting at 0,
        // exactly 0 clears any floor, and a negative price (the -1 sentinel) leaves the current
        // setting untouched.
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
        if (lastShowEcpm <= 0) {
            floorPrice = LastShowFloorCalculator.getFloorPrice(adUnitId, -1.0);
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

        double floorPrice = -1.0;

        // 设置地板价
        if (isLoadByRetry) {
            isLoadByRetry = false;
            isReadyToShow222 = false;

            // A retry scales the previous corridor floor: 2.0 with coefficient 0.8 gives 1.6.
            // While lastCorridorFloor is still -1 or 0, the result is -1 and the floor is kept.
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
            // A non-retry load after isReadyToShow222 was set restarts the retry count at 0.
            if (isReadyToShow222) {
                isReadyToShow222 = false;
                retryAttempt = 0;
                if (DebugConfig.isDebug) {

                }
            }

            // Without a calculator, the price stays -1 and the floor is left unchanged.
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
        if (lastShowEcpm <= 0) {
            floorPrice = LogFloorCalculator.getFloorPrice(adUnitId, -1.0);
        } else {
            floorPrice = LogFloorCalculator.fromLastEcpm(lastShowEcpm);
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
        if (lastShowEcpm <= 0) {
            floorPrice = RatioFloorCalculator.getFloorPrice(adUnitId, -1.0);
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
        if (lastShowEcpm <= 0) {
            floorPrice = ConstFloorCalculator.getFloorPrice(adUnitId, -1.0);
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
        if (lastShowEcpm <= 0) {
            floorPrice = FloorPriceByRegion.getFloorPrice(adUnitId, -1.0);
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

        if (isLoadByRetry) {
            isLoadByRetry = false;
            // On a retry, the floorPrice argument is discarded in favour of the scaled previous
            // corridor floor.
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
                // After a show, the floor is the last ecpm times the unit ratio for
                // ratioCoefficient. A non-positive ecpm gives -1. With no show since, the caller's
                // floorPrice is used unchanged.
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

        if (isLoadByRetry) {
            isLoadByRetry = false;
            // When isReadyToShow222 is set, the retry count restarts at 0 and the floor is
            // recalculated as for a fresh load.
            if (isReadyToShow222) {
                isReadyToShow222 = false;
                retryAttempt = 0;
                floorPrice = RetryFloorCalculator.calculateFloorPrice(getLogName(), adUnitId, coefficient);
            } else {
                // Attempt 1 recalculates from scratch, and attempts 2 and 3 scale the previous
                // corridor floor. Beyond 3 the price stays -1. If lastCorridorFloor is still its
                // -1 start value, a positive ratio gives a negative product, so no floor is set.
                if (retryAttempt == 1) {
                    floorPrice = RetryFloorCalculator.calculateFloorPrice(getLogName(), adUnitId, coefficient);
                } else if (retryAttempt > 1 && retryAttempt <= 3) {
                    floorPrice = lastCorridorFloor * ratio;
                }
            }
        } else {
            isReadyToShow222 = false;
            floorPrice = RetryFloorCalculator.calculateFloorPrice(getLogName(), adUnitId, coefficient);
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

            // With a cached zero floor, every retry resets the floor. Otherwise attempt 1 uses the
            // first-retry ecpm times the unit ratio, attempts 2 to 5 use it times a per-attempt
            // table ratio, and attempts above 5 keep -1, so the floor is left as is.
            if (!floorPriceCached) {
                if (retryAttempt == 1) {
                    if (cachedPrice > 0) {
                        floorPrice = cachedPrice * PriceRatioUtils.getRatio(adUnitId, coefficient);
                    } else {
                        floorPrice = RetryFloorTable.getFloorPrice(adUnitId, -1.0);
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
                        double ratioValue = RetryFloorTable.getRetryRatio(adUnitId, retryAttempt, -1.0);
                        // A negative table ratio means no entry for this attempt, so the floor
                        // stays -1 and is not changed.
                        if (ratioValue >= 0) {
                            floorPrice = cachedPrice * ratioValue;
                        }
                    } else {
                        floorPrice = RetryFloorTable.getFloorPrice(adUnitId, -1.0);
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

            // A normal load computes the floor from both the unit ratio and the extra ratio. It
            // also decides whether retries should treat the floor as cached zero.
            floorPrice = RetryFloorTable.calculateFloorPrice(getLogName(), adUnitId, PriceRatioUtils.getRatio(adUnitId, coefficient), PriceRatioUtils.getExtraRatio(adUnitId, 0));
            // The floor is cached as "zero" only when a last-show ecpm exists and the calculated
            // floor is still 0. Later retries then keep resetting the floor instead of rebuilding
            // it from cachedPrice.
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
            floorPrice = CacheFloorCalculator.getFloorPrice(adUnitId, -1.0);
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

            // Only attempts 1 to 3 get a retry floor. Any other count, including 0, yields -1, so
            // the floor is left unchanged.
            if (retryAttempt == 1) {
                floorPrice = retryBaseEcpm;
            } else if (retryAttempt > 1 && retryAttempt <= 3) {
                // Geometric decay from the retry base. With base 2.0 and failFactor 0.5, attempt 2
                // gives 1.0 and attempt 3 gives 0.5.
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
            floorPrice = DeviceStateCheck.calculateFloorPrice(adUnitId, coefficient);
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

        // The calculator decides alone. Its sign follows the shared rule, with positive setting,
        // zero resetting, and negative leaving the floor.
        double floorPrice = DefaultFloorCalculator.calculateFloorPrice(adUnitId, coefficient);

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

        // Starts at 1 for this source and adds one per enabled check, so the result is 1 to 4.
        int count = 1;
        if (AdConfigManager.getInstance().isEnabled()) {
            count++;
        }
        if (AdSingletonA.getInstance().isEnabled()) {
            count++;
        }
        if (AppSettings.getInstance().isEnabled()) {
            count++;
        }

        return count;

    }

    private void setPriceCorridorByRetryState(double coefficient) {

        double floorPrice;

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
                // This path always uses ratio coefficient 4.0, whatever coefficient was passed in.
                // That coefficient only scales the retry floor.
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
                // With no show since the current show count, the per-unit lookup decides, and its
                // -1.0 default leaves the floor unchanged.
                floorPrice = FloorPriceLookup.getFloorPrice(adUnitId, -1.0);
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

    private AdEventTracker getFloorCallback() {

        // The tracker is created once and reused. Its callbacks always act on this singleton's
        // corridor and reset methods.
        if (adLoadState == null) {
            adLoadState = new AdEventTracker() {
                @Override
                public void onPriceCorridors(double floorPrice, double lastEcpm) {

                    setPriceCorridors(floorPrice, lastEcpm);

                }

                @Override
                public void onReset() {

                    resetFloorPrice();

                }
            };
        }

        return adLoadState;

    }

    private void resetAndSetPriceCorridor(double coefficient) {

        // The debug message reads this flag as "another ad was shown during retries". The retry
        // count restarts at 0.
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

        // Order matters: the retry count reset above must happen before EcpmHolder reads
        // retryAttempt.
        EcpmHolder.applyFloorPrice(getLogName(), retryAttempt, adUnitId, coefficient, 0.0, getFloorCallback());

    }

    public static MaxInterstitialManager getInstance() {
        return InstanceHolder.getInstance();
    }

    private void loadInterstitialAd(Activity mActivity) {
        // The adUnitId field is used only when the feature is on and the field is non-empty.
        // Otherwise the unit id comes from getAdUnitId().
        if (AdFeatureFlags.isOneOrnEnabled() && !TextUtils.isEmpty(adUnitId)) {
            new StringBuilder().append("max 开始请求one orn adunit......:").append(adUnitId);
            if (interstitialAd == null) {
                interstitialAd = new MaxInterstitialAd(adUnitId, mActivity);
            } else {
                // An existing ad object is reused unless needRecreate is set. The flag is cleared
                // right after, so only one recreation happens per request.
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
        // Returns "" until buildAdInfo has run at least once.
        return adCallback == null ? "" : this.adCallback.networkName;
    }

    public AdInfo buildAdInfo(MaxAd maxAd) {
        // Each call replaces adCallback with a fresh AdInfo. getCurrentNetworkName therefore
        // reflects the most recently built ad.
        this.adCallback = new AdInfo();
        this.adCallback.adType = AdInfo.AdFormat2.interstitialAd;
        if (maxAd != null) {
            this.adCallback.adUnitId = maxAd.getAdUnitId();
            this.adCallback.networkName = maxAd.getNetworkName();
            networkName = maxAd.getNetworkName();
            this.adCallback.networkPlacement = maxAd.getNetworkPlacement();
            if (!String.valueOf(maxAd.getRevenue()).equals("-1")) {
                this.adCallback.revenue = maxAd.getRevenue();
            }
            this.adCallback.extra = AdInfoBuilder.buildExtra(maxAd, adUnitTag);
            // dsp_name is read only for this network. For others, dspName keeps its AdInfo
            // default.
            if ("HungryAds".equals(maxAd.getNetworkName())) {
                this.adCallback.dspName = maxAd.getAdValue("dsp_name");
                new StringBuilder().append("adx creativeId=").append(maxAd.getCreativeId()).append(",adxDspName=").append(adCallback.dspName);
            }
            this.adCallback.creativeId = maxAd.getCreativeId();
        } else {
            // With no MaxAd, only the type and unit id are filled in. The other fields keep their
            // defaults.
            this.adCallback.adUnitId = getAdUnitId();
        }
        return this.adCallback;
    }

    /**
     * Reports the isLoading flag, not whether an ad is loaded. isAdReady covers that.
     */
    public Boolean getReadyState() {
        return this.isLoading;
    }

    public Boolean isAdReady() {
        // False until loadInterstitialAd has created the ad object.
        return this.interstitialAd != null ? this.interstitialAd.isReady() : false;
    }
}
