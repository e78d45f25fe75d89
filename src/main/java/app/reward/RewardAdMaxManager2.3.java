package app.reward;

import ads.floor.AdFloorPriceCalculator2;
import ads.floor.AdFloorPriceDict;
import ads.floor.CorridorConfig;
import ads.floor.CountryFactor;
import ads.floor.FloorPriceDict2;
import ads.floor.FloorPriceDict5;
import ads.floor.MediaSourceFloor;
import ads.floor.MediaSourceFloorConfig;
import ads.floor.MediaSourceFloorPrice;
import ads.floor.PriceCallback;
import android.os.Bundle;
import android.os.Handler;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.zaldetec.juggle.ad.almax.base.AdMarker;
import com.zaldetec.juggle.ad.almax.base.AdRevenueCallback;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.ConfigManager;
import com.zaldetec.juggle.common.utils.EnvUtils;
import com.zaldetec.juggle.common.utils.FloorFactorUtils;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import ad.dispatch.AdController;
import ad.events.AdEventReporter;
import loader.EachAdLoader;

import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

/**
 * Rewarded-ad manager for one ad unit that combines load, revenue and review callbacks with
 * floor-price and retry state. The static fields are shared by all instances.
 */
public class RewardAdMaxManager2 implements MaxRewardedAdListener, MaxAdRevenueListener, AdMarker, MaxAdReviewListener {
    /**
     * Retry delay grows only up to this attempt count. After that it is fixed at 64 seconds.
     */
    private static final int MAX_RETRY_ATTEMPTS = 5;

    public static boolean ecpmRefreshed;
    public static volatile boolean hasLastEcpm;
    public static int adLoadCount;
    private EachAdLoader eachAdLoader;
    private PriceCallback adCache;
    private MaxRewardedAd rewardedAd;
    private volatile double lastShowEcpmWhenFirstRetryAttempt;
    private AdRevenueCallback adCallback;
    private Boolean readyFlag;
    private volatile int retryAttempt;
    private int callCount;
    private int applovinFailCount;
    private long lastNoFillTime;
    private Runnable retryRunnable;
    Boolean isBidding;
    long loadStartTime;
    long loadEndTime;
    String sceneName;
    public String adUnitId;
    private boolean isFirstLoad;
    private volatile boolean isLoadByRetryAttempt;
    private volatile boolean resetRetryOnNextLoad;
    private volatile boolean isZeroFloor;
    public volatile double lastCorridorFloor;
    public String abTestGroup;
    private final Handler mainHandler;

    private boolean isEachLoadable() {
        // Both conditions are needed: the group must equal "each" and a loader must be present.
        return StringUtils.isEqual(abTestGroup, "each") && eachAdLoader != null;
    }

    private void reportRevenue2(MaxAd ad) {
        try {
            if (ConfigManager.getInstance().getConfigVersion() < 90) {
                // 先记录
                double upRevenue = ad.getRevenue();
                // new BigDecimal(double) keeps the exact binary value of the revenue before adding
                // it to the cached string value.
                BigDecimal bTotalRevenue = new BigDecimal(upRevenue);
                String doubleStr = ConfigManager.getInstance().getString2("J_Revenue_Cache", "0.0");
                BigDecimal adMobOldRevenue = new BigDecimal(doubleStr);
                BigDecimal result = bTotalRevenue.add(adMobOldRevenue);
                double newRevenue = result.doubleValue();

                new StringBuilder().append("firebase TAICHI：当前revenue：").append(upRevenue)
                        .append("，存储revenue：").append(newRevenue);
                // 再上报，累计收益达到 0.01 时上报并清空缓存
                if (newRevenue >= 0.01) {
                    Bundle adParams = new Bundle();
                    adParams.putString("ad_platform", "appLovin");
                    adParams.putString("ad_source", ad.getNetworkName());  // 例如 AdMob
                    adParams.putString("ad_format", "rewardAd");
                    adParams.putString("ad_unit_name", ad.getAdUnitId());
                    adParams.putDouble("value", upRevenue);
                    adParams.putString("currency", "USD");
                    new StringBuilder().append("firebase TAICHI：").append(adParams);
                    GlDataManager.firebase.eventTracking("ad_impression", adParams);
                    GlDataManager.firebase.eventTracking("Total_Ads_Revenue_001", adParams);
                    ConfigManager.getInstance().putString2("J_Revenue_Cache", "0.0");
                } else {
                    String tempAdMobRevenue = String.valueOf(newRevenue);
                    ConfigManager.getInstance().putString2("J_Revenue_Cache", tempAdMobRevenue);
                }

                // ad_impression_all 广告
                if (ConfigManager.getInstance().getConfigVersion() < 7) {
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
            AdEventReporter.reportListenerCatch("firebase_upload_error", e.getMessage(), "4003");
        }
    }

    private void GetExtraParams(double countryFactor) {
        // 获取上次展示价格
        double lastShowEcpm = ConfigManager.getRewardEcpm("" + ConfigManager.getInstance().getPriorityScore());
        if (AdFlags.adEnabled) {
            new StringBuilder().append("adUnitId:").append(adUnitId).append(",last show: ").append(lastShowEcpm);
        }
        double curPrice;
        // With no last shown ecpm, the configured per-unit floor is used as is, without the
        // country factor.
        if (lastShowEcpm <= 0.0) {
            curPrice = FloorPriceDict2.getAdUnitFloorPrice(adUnitId, -1.0);
        } else {
            curPrice = FloorFactorUtils.getFloorFactor(adUnitId, countryFactor) * lastShowEcpm;
        }
        if (AdFlags.adEnabled) {
            new StringBuilder().append("adUnitId:").append(adUnitId).append(",corridor floor price: ").append(curPrice);
        }
        // Shared rule for every corridor method: a positive price sets it as the floor, 0 clears
        // the floor, and a negative price leaves whatever was last set. -1.0 is the "not
        // configured" default passed to every lookup.
        if (curPrice > 0) {
            setExtraParams(0.0, curPrice);
        } else if (curPrice == 0) {
            resetExtraParams();
        }
    }

    private void GetExtraParams2(double countryFactor) {
        String priorityKey = String.valueOf(ConfigManager.getInstance().getPriorityScore());
        // 检查上次展示状态
        boolean hasShow = ConfigManager.isRewardShown(priorityKey);
        double curPrice = -1.0;
        // A unit that was shown but stored no positive ecpm keeps curPrice at -1, so the floor is
        // left unchanged.
        if (hasShow) {
            double lastEcpm = ConfigManager.getRewardEcpm(priorityKey);
            if (lastEcpm > 0.0) {
                //有展示过广告，平滑过渡使用上次的 ecpm 和检测地板系数
                curPrice = lastEcpm * FloorFactorUtils.getFloorFactor(adUnitId, countryFactor);
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("设置地板价: ").append(curPrice).append(", hasShow: ")
                            .append(hasShow).append(", lastEcpm: ").append(lastEcpm).append(", unitId: ").append(adUnitId)
                            .append(", abeach: ").append(ConfigManager.getInstance().getAbCodeNum());
                }
            }
        } else {
            //没有展示过广告，安装时间不超过24小时用本地存起来的In_24h此时的ecpm作为地板价，超过24小时用本地存起来的24h_Out此时的ecpm作为地板价
            int installHour = ConfigManager.getInstance().getSdkVersion();
            // The 24-hour boundary is inclusive, so installHour 24 still uses the in_24h level.
            if (installHour <= 24) {
                curPrice = CorridorConfig.getFloor1ByLevel(adUnitId, "in_24h", -1.0);
            } else {
                curPrice = CorridorConfig.getFloor1ByLevel(adUnitId, "24h_out", -1.0);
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

    private void setPriceCorridorsAdapter() {
        double lastShowEcpm = ConfigManager.getRewardEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
        if (lastShowEcpm > 0.0) {
            double countryFactor = CountryFactor.getCountryFactor();
            setExtraParams(0.0, lastShowEcpm * FloorFactorUtils.getFloorFactor(adUnitId, countryFactor));
        } else {
            // 没有上次展示价格使用本地存储的地板价
            double floor = CorridorConfig.getFloor1WithDefault(this.adUnitId, -1.0);
            if (floor > 0.0) {
                setExtraParams(0.0, floor);
            } else if (floor == 0.0) {
                resetExtraParams();
            }
        }
    }

    private void setPriceCorridors(double countryFactor) {
        String priorityKey = String.valueOf(ConfigManager.getInstance().getPriorityScore());
        // 检查上次展示状态
        boolean hasShow = ConfigManager.isRewardShown(priorityKey);
        double curPrice = -1.0;
        // A shown unit with no positive last ecpm keeps -1 rather than falling back to the stored
        // floor.
        if (hasShow) {
            double lastEcpm = ConfigManager.getRewardEcpm(priorityKey);
            if (lastEcpm > 0.0) {
                //有展示过广告，平滑过渡使用上次的 ecpm 和检测地板系数
                curPrice = lastEcpm * FloorFactorUtils.getFloorFactor(adUnitId, countryFactor);
            }
            if (AdFlags.adEnabled) {
                new StringBuilder().append("设置地板价: ").append(curPrice).append(", hasShow: ")
                        .append(hasShow).append(", lastEcpm: ").append(lastEcpm).append(", unitId: ").append(adUnitId)
                        .append(", abeach: ").append(ConfigManager.getInstance().getAbCodeNum());
            }
        } else {
            //没有展示过广告，使用本地存储的地板价
            curPrice = CorridorConfig.getFloor1WithDefault(adUnitId, -1.0);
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


    private void setPriceCorridorsBy72009(double countryFactor) {
        // At user level 48 or below, nothing is set and the previous extra params stay in force.
        if (AdController.userLevel > 48) {
            //获取上次展示价格
            double lastShowEcpm = ConfigManager.getRewardEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
            if (AdFlags.adEnabled) {
                new StringBuilder().append("setPriceCorridorsBy72009 adunitId: ").append(adUnitId).append(",lastShowEcpm: ")
                        .append(lastShowEcpm);
            }
            if (lastShowEcpm > 0.0) {
                double curPrice = lastShowEcpm * FloorFactorUtils.getFloorFactor(adUnitId, countryFactor);
                // The flag is cleared only when a positive last ecpm reaches this branch.
                // Otherwise it stays set for a later load.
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

    private void setPriceCorridorsByEcpmRefresh(double countryFactor) {
        double lastShowEcpm = ConfigManager.getRewardEcpm("" + ConfigManager.getInstance().getPriorityScore());
        if (AdFlags.adEnabled) {
            new StringBuilder().append("adUnitId:").append(adUnitId).append(",last show: ").append(lastShowEcpm);
        }
        double curPrice;
        if (lastShowEcpm <= 0.0) {
            curPrice = FloorPriceDict5.getFloorPrice(adUnitId, -1.0);
        } else {
            curPrice = FloorFactorUtils.getFloorFactor(adUnitId, countryFactor) * lastShowEcpm;
        }
        // The retry flag is consumed here, so only the first load after a retry gets the extra
        // factor. For example, a factor of 0.8 on a last ecpm of 2.0 gives 1.6, and without an
        // ecpm refresh that becomes 0.64.
        if (isLoadByRetryAttempt) {
            // 重试加载时，上次 ecpm 没有刷新则地板价再乘 0.4
            if (ecpmRefreshed) {
                ecpmRefreshed = false;
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("adUnitId:").append(adUnitId)
                            .append("，上次ecpm有刷新，不额外乘系数 ").append(curPrice);
                }
            } else {
                // Negative and zero prices stay negative and zero after scaling, so the keep or
                // clear outcome does not change.
                curPrice *= 0.4;
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("adUnitId:").append(adUnitId)
                            .append(",,上次ecpm无刷新,额外乘 0.4后，lastEcpm: ").append(curPrice);
                }
            }
            isLoadByRetryAttempt = false;
        } else {
            ecpmRefreshed = false;
        }
        if (AdFlags.adEnabled) {
            new StringBuilder().append("adUnitId:").append(adUnitId).append(",corridor floor price: ").append(curPrice);
        }
        if (curPrice > 0) {
            setExtraParams(0.0, curPrice);
        } else if (curPrice == 0) {
            resetExtraParams();
        } else if (AdFlags.adEnabled) {
            new StringBuilder().append("adUnitId:").append(adUnitId).append("：不设置地板价");
        }
    }

    private void doReloadBy72010() {
        try {
            if (AdFlags.adEnabled) {
                new StringBuilder().append("doReloadBy72010 adUnitId:").append(adUnitId);
            }
            retryAttempt++;
            // 指数退避：2 的重试次数次方秒，超过上限后固定 64 秒
            double delaySec = retryAttempt <= MAX_RETRY_ATTEMPTS ? Math.pow(2.0, retryAttempt) : 64.0;
            long mseconds = TimeUnit.SECONDS.toMillis((long) delaySec);
            retryRunnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        // The runnable drops its own callback and reference before retrying, so
                        // the field does not point at a task that has already run.
                        mainHandler.removeCallbacks(retryRunnable);
                        retryRunnable = null;
                        if (AdFlags.adEnabled) {
                            new StringBuilder().append("max 激励 正在重试第").append(retryAttempt)
                                    .append("次，较上次失败回调延迟时间为：").append(mseconds / 1000L).append("s");
                        }
                        retryShowAd();
                        AdController.reportBusinessRetry(adUnitId);
                    } catch (Exception e) {
                        // pass
                    }
                }
            };
            mainHandler.postDelayed(retryRunnable, mseconds);
        } catch (Exception e) {
            // 重试回调触发报错
            if (AdFlags.adEnabled) {
                new StringBuilder().append("doReloadBy72010 error: ").append(e);
            }
        }
    }

    private void setPriceCorridors2(double countryFactor) {
        double curPrice;
        if (isFirstLoad) {
            curPrice = FloorPriceDict2.getAdUnitFloorPrice(adUnitId, -1.0);
        } else {
            double lastShowEcpm = ConfigManager.getRewardEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
            if (AdFlags.adEnabled) {
                new StringBuilder().append("上次展示ecpm : ").append(lastShowEcpm);
            }
            if (lastShowEcpm <= 0.0) {
                curPrice = FloorPriceDict2.getFallbackFloorPrice(adUnitId, -1.0);
            } else {
                curPrice = FloorFactorUtils.getFloorFactor(adUnitId, countryFactor) * lastShowEcpm;
            }
        }
        if (AdFlags.adEnabled) {
            new StringBuilder().append("地板价floorPrice : ").append(curPrice).append(",adUnitId:").append(adUnitId);
        }
        if (curPrice > 0) {
            setExtraParams(0.0, curPrice);
        } else if (curPrice == 0) {
            resetExtraParams();
        }

        // Cleared even when no floor was set, so only the very first call uses the first-load
        // price and ignores the last ecpm.
        isFirstLoad = false;
    }

    private void setPriceCorridorsByMediaSource(double countryFactor) {
        double lastShowEcpm = ConfigManager.getRewardEcpm("" + ConfigManager.getInstance().getPriorityScore());
        if (AdFlags.adEnabled) {
            new StringBuilder().append("adUnitId:").append(adUnitId).append(",last show: ").append(lastShowEcpm);
        }
        double curPrice;
        if (lastShowEcpm <= 0.0) {
            curPrice = MediaSourceFloor.getFloorPrice(adUnitId, -1.0);
        } else {
            curPrice = FloorFactorUtils.getFloorFactor(adUnitId, countryFactor) * lastShowEcpm;
        }
        if (AdFlags.adEnabled) {
            new StringBuilder().append("adUnitId:").append(adUnitId).append(",corridor floor price: ").append(curPrice);
        }
        if (curPrice > 0) {
            setExtraParams(0.0, curPrice);
        } else if (curPrice == 0) {
            resetExtraParams();
        }
    }

    private int countEnabledSdks() {
        // Starts at 1 for this manager and adds one for each other manager that reports ready, so
        // the result ranges from 1 to 4.
        int count = 1;
        if (MaxRewardAdManager2.getInstance().isReady7()) {
            count += 1;
        }
        if (MaxRewardAdManager.getInstance().isReady6()) {
            count += 1;
        }
        if (RewardAdMaxManager.getInstance().isReady5()) {
            count += 1;
        }
        return count;
    }

    private void setPriceCorridors3(double countryFactor) {
        String priorityKey = String.valueOf(ConfigManager.getInstance().getPriorityScore());
        // 检查上次展示状态
        boolean hasShow = ConfigManager.isRewardShown(priorityKey);
        double curPrice = -1.0;
        if (hasShow) {
            double lastEcpm = ConfigManager.getRewardEcpm(priorityKey);
            if (lastEcpm > 0.0) {
                curPrice = lastEcpm * FloorFactorUtils.getFloorFactor(adUnitId, countryFactor);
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

    private void setPriceCorridorsByMediaSourceConfig(double countryFactor) {
        double lastShowEcpm = ConfigManager.getRewardEcpm("" + ConfigManager.getInstance().getPriorityScore());
        if (AdFlags.adEnabled) {
            new StringBuilder().append("adUnitId:").append(adUnitId).append(",last show: ").append(lastShowEcpm);
        }
        double curPrice;
        if (lastShowEcpm <= 0.0) {
            curPrice = MediaSourceFloorConfig.getFloorPrice(adUnitId, -1.0);
        } else {
            curPrice = FloorFactorUtils.getFloorFactor(adUnitId, countryFactor) * lastShowEcpm;
        }
        if (AdFlags.adEnabled) {
            new StringBuilder().append("adUnitId:").append(adUnitId).append(",corridor floor price: ").append(curPrice);
        }
        if (curPrice > 0) {
            setExtraParams(0.0, curPrice);
        } else if (curPrice == 0) {
            resetExtraParams();
        }
    }

    private void setPriceCorridors4(double curPrice, double countryFactor) {
        String priorityKey = String.valueOf(ConfigManager.getInstance().getPriorityScore());
        boolean hasShow = ConfigManager.isRewardShown(priorityKey);
        // The curPrice argument is used only when nothing was shown. When a show is recorded it is
        // replaced, becoming -1 if the last ecpm is not positive.
        if (hasShow) {
            double lastEcpm = ConfigManager.getRewardEcpm(priorityKey);
            if (lastEcpm > 0.0) {
                curPrice = FloorFactorUtils.getFloorFactor(adUnitId, countryFactor) * lastEcpm;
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

    private void setPriceCorridorsByMediaSourcePrice(double countryFactor) {
        double lastShowEcpm = ConfigManager.getRewardEcpm("" + ConfigManager.getInstance().getPriorityScore());
        if (AdFlags.adEnabled) {
            new StringBuilder().append("adUnitId:").append(adUnitId).append(",last show: ").append(lastShowEcpm);
        }
        double curPrice;
        if (lastShowEcpm <= 0.0) {
            curPrice = MediaSourceFloorPrice.getFloorPrice(adUnitId, -1.0);
        } else {
            curPrice = FloorFactorUtils.getFloorFactor(adUnitId, countryFactor) * lastShowEcpm;
        }
        if (AdFlags.adEnabled) {
            new StringBuilder().append("adUnitId:").append(adUnitId).append(",corridor floor price: ").append(curPrice);
        }
        if (curPrice > 0) {
            setExtraParams(0.0, curPrice);
        } else if (curPrice == 0) {
            resetExtraParams();
        }
    }

    private String resolveAdUnitId(String fallbackUnitId) {
        // Returns this instance's own unit id only when its A/B group is enabled. Otherwise the
        // caller's fallback is used.
        return AdController.isAbGroupEnabled(abTestGroup) ? adUnitId : fallbackUnitId;
    }

    /**
     * The factor argument is used only on the retry path. Non-retry loads take their factor from
     * AdFloorPriceDict with the environment country factor.
     */
    private void setPriceCorridorsByLastFloor(double factor) {
        double curPrice = -1.0;
        if (isLoadByRetryAttempt) {
            // 重试加载时基于上次走廊地板价缩放
            isLoadByRetryAttempt = false;
            // Clearing this on a retry keeps retryAttempt counting across retries. Only a
            // non-retry load resets it to 0.
            resetRetryOnNextLoad = false;
            if (lastCorridorFloor > 0.0) {
                // For example, a last corridor floor of 0.8 with a factor of 0.5 gives 0.4. If
                // there is no positive last floor, curPrice stays -1 and the floor is left
                // unchanged.
                curPrice = lastCorridorFloor * factor;
            }
            if (AdFlags.adEnabled) {
                new StringBuilder().append("设置地板价: ").append(curPrice)
                        .append(", isLoadByRetryAttempt: true, lastCorridorFloor : ").append(lastCorridorFloor)
                        .append(", unitId: ").append(adUnitId).append(", abeach: ")
                        .append(ConfigManager.getInstance().getBannerReqState2());
            }
        } else {
            if (resetRetryOnNextLoad) {
                resetRetryOnNextLoad = false;
                retryAttempt = 0;
            }
            String priorityKey = String.valueOf(ConfigManager.getInstance().getPriorityScore());
            boolean hasShow = ConfigManager.isRewardShown(priorityKey);
            if (hasShow) {
                double lastEcpm = ConfigManager.getRewardEcpm(priorityKey);
                if (lastEcpm > 0.0) {
                    curPrice = AdFloorPriceDict.getFloorFactor(adUnitId, EnvUtils.getCountryFactor()) * lastEcpm;
                }
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("设置地板价: ").append(curPrice)
                            .append(", isLoadByRetryAttempt: false, hasShow: ").append(hasShow).append(", lastEcpm: ")
                            .append(lastEcpm).append(", unitId: ").append(adUnitId).append(", abeach: ")
                            .append(ConfigManager.getInstance().getAbCodeNum());
                }
            } else {
                curPrice = AdFloorPriceDict.getFloorPrice(adUnitId, -1.0);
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
                    .append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState2());
        }
    }

    /**
     * On a retry load the floor comes from lastShowEcpmWhenFirstRetryAttempt, not the currently
     * stored ecpm. Attempt 1 uses the floor factor, attempts 2 to 5 use a per-attempt retry
     * factor, and any other count yields -1, which leaves the floor unchanged. For example, with a
     * stored value of 2.0 and a retry factor of 0.3 for attempt 3, the floor is 0.6.
     */
    private void setPriceCorridorsByRetryAttempt(double countryFactor) {
        double curPrice;
        if (isLoadByRetryAttempt) {
            isLoadByRetryAttempt = false;
            curPrice = -1.0;
            // isZeroFloor comes from the last non-retry load. When it is set, every retry clears
            // the floor instead of computing a new one.
            if (!isZeroFloor) {
                // 首次重试按上次展示 ecpm 乘地板系数，之后按重试次数对应的系数缩放
                if (retryAttempt == 1) {
                    if (lastShowEcpmWhenFirstRetryAttempt > 0.0) {
                        curPrice = FloorFactorUtils.getFloorFactor(adUnitId, countryFactor) * lastShowEcpmWhenFirstRetryAttempt;
                    } else {
                        curPrice = AdFloorPriceCalculator2.getFloorPrice(adUnitId, -1.0);
                    }
                } else if (retryAttempt > 1 && retryAttempt <= 5) {
                    if (lastShowEcpmWhenFirstRetryAttempt > 0.0) {
                        double retryFactor = AdFloorPriceCalculator2.getRetryFactor(adUnitId, retryAttempt, -1.0);
                        // A negative retry factor means none is configured. curPrice stays -1 and
                        // the current floor is kept.
                        if (retryFactor >= 0.0) {
                            curPrice = retryFactor * lastShowEcpmWhenFirstRetryAttempt;
                        }
                    } else {
                        curPrice = AdFloorPriceCalculator2.getFloorPrice(adUnitId, -1.0);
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
            String scene = getScene();
            String unitId = adUnitId;
            curPrice = AdFloorPriceCalculator2.calculateFloorPrice(scene, unitId,
                    FloorFactorUtils.getFloorFactor(unitId, countryFactor),
                    FloorFactorUtils.getSecondaryFactor(adUnitId, 0.0));
            // The flag is set only when a positive last ecpm still gives a computed floor of
            // exactly 0, so the retries that follow keep the floor cleared.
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

    private PriceCallback getFloorListener() {
        // Created once and reused, so every caller gets the same listener instance. It forwards
        // both the floor and the report price to setExtraParams.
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

}
