package reward;

import android.app.Activity;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxRewardedAdListener;
import com.zaldetec.juggle.ad.almax.base.AdMarker;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.AdScopeUtil;
import com.zaldetec.juggle.common.utils.ConfigManager;
import ad.config.ExtraEcpmThresholdHelper;
import app.ecpm.RewardAdEcpmTracker;
import ads.factor.AdFailFactor;
import ads.floor.AdPriceCorridor;
import ads.floor.AdPriceCorridorSetter;
import ads.floor.DictPriceCorridorSetter;
import ads.floor.EcpmThresholdHelper;
import ads.floor.FloorCorridorHelper;
import ad.model.AdSdkSettings;

/**
 * Rewarded ad listener for one ad unit that sets a floor price before each load, using one of
 * several corridor strategies.
 */
public class AdParamTwo implements MaxRewardedAdListener, MaxAdRevenueListener, AdMarker, MaxAdReviewListener {
    private static final String logTag;
    public Activity activity;
    public Boolean adReadyFlag;
    public String adUnitId;
    String adKey;
    AdSdkSettings adCallback;
    private int callCount;
    private int continueFailNum;
    long lastLoadTime2;
    private volatile int retryAttempt;

    private boolean firstLoadFlag;
    private boolean isFirstLoad;
    private volatile boolean isCloseAutoLoad;
    private volatile boolean isLoadByRetryAttempt;
    /**
     * Shared across all instances. It records whether the retry sequence has already been pinned
     * to a last eCPM.
     */
    public static volatile boolean hasLastEcpm;
    /**
     * Kept between loads so an autofill load can reuse the factor of the load it replaces.
     */
    private volatile double corridorFactor;
    /**
     * True when the load that set corridorFactor was a retry, so autofill reuse applies the 0.6
     * cut again.
     */
    private volatile boolean useOtherCorridorFactor;

    private void setPriceCorridorBySession(double dealPrice, int maxBidECount, double rewardNumberHighEcpm) {
        // Once an ad has been shown today, the same fail-based pricing as a non-first load is
        // used.
        if (RewardAdEcpmTracker.hasShowedToday()) {
            setPriceByFailWhenNoEcpm(dealPrice, maxBidECount);
            new StringBuilder().append("setPriceCorridorBy72122 当天看过广告后的session adUnitId: ").append(adUnitId);
        } else if (isFirstLoad) {
            double rewardLastDayMaxEcpm = RewardAdEcpmTracker.getLastDayMaxEcpm();
            // For example, rewardNumberHighEcpm 1.2 times a last-day max of 5.0 times a floor
            // factor of 0.8 gives 4.8. If there is no last-day max, nothing is set and the current
            // floor stays.
            if (rewardLastDayMaxEcpm > 0.0d) {
                setExtraParams(0.0d, rewardNumberHighEcpm * rewardLastDayMaxEcpm * AdScopeUtil.getFloorFactor(adUnitId, dealPrice));
            }
            new StringBuilder().append("setPriceCorridorBy72122 未看过广告前的session adUnitId: ").append(adUnitId).append(",首次load ,rewardLastDayMaxEcpm: ").append(rewardLastDayMaxEcpm);
        } else {
            setPriceByFailWhenNoEcpm(dealPrice, maxBidECount);
            new StringBuilder().append("setPriceCorridorBy72122 未看过广告前的session adUnitId: ").append(adUnitId).append(",非首次load ");
        }
        // Cleared on every path, so the last-day maximum is used at most once per instance, and
        // only before an ad has been shown today.
        this.isFirstLoad = false;
    }

    private void applyRetryCorridor() {
        // After the configured number of consecutive failures, the counter and the floor are both
        // reset, so the next load goes out without a floor.
        if (this.continueFailNum >= FloorCorridorHelper.getAdUnitIntConfig(this.adUnitId, 5)) {
            this.continueFailNum = 0;
            resetExtraParams();
            return;
        }
        double lastEcpm = ConfigManager.getRewardEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
        if (lastEcpm > 0.0d) {
            if (this.isLoadByRetryAttempt) {
                if (!hasLastEcpm) {
                    hasLastEcpm = true;
                    this.retryAttempt = 1;
                    if (AdFlags.adEnabled) {
                        new StringBuilder().append("setPriceCorridorsBy77036()   重试字典切 last ecpm， iRetryAttempt = 1,adUnitId:").append(this.adUnitId);
                    }
                }
            } else {
                // A load that is not a retry starts the retry sequence over at 0.
                this.retryAttempt = 0;
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("setPriceCorridorsBy77036()   游戏方新load，规则重置，iRetryAttempt = 0,adUnitId:").append(this.adUnitId);
                }
            }
            FloorCorridorHelper.setRewardFloorCorridorPrice2(this.adUnitId, lastEcpm, this.retryAttempt, 2.0d, 1.0d, 0.0d, 0.9d, getFloorListener());
            return;
        }
        // Without a last eCPM, the shared flag is cleared and the floor is taken from the
        // dictionary instead.
        hasLastEcpm = false;
        FloorCorridorHelper.getInsertFloorPriceFromDict(this.adUnitId, getFloorListener());
    }

    private void applyLastEcpmCorridor(double number1, double number2, int retryCount) {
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

            // The larger of the last shown eCPM and the inter minimum is used. For example,
            // lastEcpm 3.0 and adunit2LoadEcpm 4.0 with a factor of 0.9 give a floor of 3.6.
            if (adunit2LoadEcpm > lastEcpm) {
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("adUnitId: ").append(this.adUnitId).append(", 使用adUnit2LoadEcpm : ").append(adunit2LoadEcpm);
                }
                lastEcpm = adunit2LoadEcpm;
            }
            double useFloorFactor3 = AdScopeUtil.getFloorFactor(this.adUnitId, number2);
            if (AdFlags.adEnabled) {
                new StringBuilder().append("adUnitId: ").append(this.adUnitId).append(", * 系数: ").append(useFloorFactor3);
            }
            price = lastEcpm * useFloorFactor3;
        } else {
            double adunit2LoadEcpm = ConfigManager.getInstance().getInterEcpmMin();
            if (AdFlags.adEnabled) {
                new StringBuilder().append("adUnitId: ").append(this.adUnitId).append(",adunit2LoadEcpm: ").append(adunit2LoadEcpm);
            }
            if (adunit2LoadEcpm > 0.0d) {
                double useFloorFactor32 = AdScopeUtil.getFloorFactor2(this.adUnitId, number1);
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("adUnitId: ").append(this.adUnitId).append(", * 系数: ").append(useFloorFactor32);
                }
                price = adunit2LoadEcpm * useFloorFactor32;
            } else {
                price = -1.0d;
            }
        }

        // 根据设置的阶梯系数进行处理
        double failStepFactor = AdFailFactor.getFailFactorBy72005(this.adUnitId, retryCount, this.continueFailNum);
        if (AdFlags.adEnabled) {
            new StringBuilder().append("adUnitId: ").append(this.adUnitId).append(", continueFailNum: ").append(this.continueFailNum);
        }
        
        // A non-positive step factor is ignored rather than zeroing the price. A zero price here
        // can only come from a zero floor factor.
        if (price > 0.0d && failStepFactor > 0.0d) {
            if (AdFlags.adEnabled) {
                new StringBuilder().append("adUnitId: ").append(this.adUnitId).append(", * 阶梯系数: ").append(failStepFactor);
            }
            price *= failStepFactor;
        }
        // The sign of price picks the action: a positive value sets it as the floor, exactly 0
        // clears the floor, and a negative value means no source was available and the current
        // floor is left as is.
        if (price > 0.0d) {
            setExtraParams(0.0d, price);
        } else if (price == 0.0d) {
            resetExtraParams();
        } else if (AdFlags.adEnabled) {
            new StringBuilder().append("不设置设置地板价, unitId: ").append(this.adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getRewardAbeach());
        }
    }

    private void applyAutoFillCorridor(double param1, double param2) {
        double price;
        double lastEcpm = ConfigManager.getRewardEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
        if (lastEcpm > 0.0d) {
            if (AdFlags.adEnabled) {
                new StringBuilder().append("adUnitId: ").append(this.adUnitId).append(",lastEcpm : ").append(lastEcpm)
                        .append(",isLoadByRetryAttempt:").append(this.isLoadByRetryAttempt).append(",isLoadByCloseAutoLoad:").append(this.isCloseAutoLoad)
                        .append(",lastLoadFloorCorridorFactor:").append(this.corridorFactor).append(",isUseOtherCorridorFactor:")
                        .append(this.useOtherCorridorFactor);
            }
            // The factor is recomputed unless this is an autofill load and an earlier load left a
            // positive corridorFactor. Recomputing stores the new factor for a later autofill load
            // to reuse.
            if (!(this.isCloseAutoLoad && this.corridorFactor > 0.0d)) {
                if (ExtraEcpmThresholdHelper.isRewardThresholdOpen()) {
                    double rewardEcpmThreshold = EcpmThresholdHelper.getRewardEcpmThresholdByTime(-1.0d);
                    if (AdFlags.adEnabled) {
                        new StringBuilder().append("adUnitId: ").append(this.adUnitId).append(" ecpmThreshold: ").append(rewardEcpmThreshold);
                    }
                    // At or above the time-based threshold, getFloorFactor with param1 is used.
                    // Below it, getFloorFactor2 with param2 is used.
                    if (lastEcpm >= rewardEcpmThreshold) {
                        this.corridorFactor = AdScopeUtil.getFloorFactor(this.adUnitId, param1);
                        price = lastEcpm * this.corridorFactor;
                        if (AdFlags.adEnabled) {
                            new StringBuilder().append("adUnitId: ").append(this.adUnitId).append("   >= ecpmThreshold1= ")
                                    .append(rewardEcpmThreshold).append(",and * 系数：").append(this.corridorFactor);
                        }
                    } else {
                        this.corridorFactor = AdScopeUtil.getFloorFactor2(this.adUnitId, param2);
                        price = lastEcpm * this.corridorFactor;
                        if (AdFlags.adEnabled) {
                            new StringBuilder().append("adUnitId: ").append(this.adUnitId).append("   < ecpmThreshold1= ").append(rewardEcpmThreshold)
                                    .append(",and * 系数：").append(this.corridorFactor);
                        }
                    }
                } else {
                    this.corridorFactor = AdScopeUtil.getFloorFactor(this.adUnitId, param1);
                    price = lastEcpm * this.corridorFactor;
                    if (AdFlags.adEnabled) {
                        new StringBuilder().append("adUnitId: ").append(this.adUnitId).append("   阈值开关关 and * 系数：").append(this.corridorFactor);
                    }
                }

                if (this.isLoadByRetryAttempt) {
                    // Retry loads bid lower. For example, lastEcpm 5.0 times factor 0.8 gives 4.0,
                    // and times 0.6 gives 2.4.
                    price *= 0.6d;
                    if (AdFlags.adEnabled) {
                        new StringBuilder().append("adUnitId: ").append(this.adUnitId).append(",失败重试需要多 * 0.6");
                    }
                    this.useOtherCorridorFactor = true;
                } else {
                    this.useOtherCorridorFactor = false;
                }
            } else {
                // Autofill reuse: when the previous load stored a positive factor, the same factor
                // is applied again so this load bids like the one it replaces. The extra 0.6 comes
                // back only if that earlier load was a retry, as recorded in
                // useOtherCorridorFactor.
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
            // With no last eCPM the factor is not updated, so corridorFactor keeps the value from
            // an earlier load. The dictionary default is -1, and -1 times 0.6 is -0.6, which is
            // still negative and leaves the floor untouched.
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
        // Both flags are one-shot. They are cleared after every call, so the caller must set them
        // again before each retry or autofill load.
        this.isLoadByRetryAttempt = false;
        this.isCloseAutoLoad = false;
    }

    private void applyMaxEcpmCorridor(double number1, double number2, double number3, int retryCount) {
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
            double finalFactor;
            // On a tie, the last shown eCPM wins. Each source has its own factor: getFloorFactor
            // with number2 for the last eCPM and getFloorFactor2 with number3 for the inter
            // minimum.
            if (lastEcpm >= adunit2LoadEcpm) {
                finalFactor = AdScopeUtil.getFloorFactor(this.adUnitId, number2);
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("adUnitId: ").append(this.adUnitId).append(", 使用上次展示ecpm : ").append(lastEcpm)
                            .append(", 系数：").append(finalFactor);
                }
            } else {
                finalFactor = AdScopeUtil.getFloorFactor2(this.adUnitId, number3);
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("adUnitId: ").append(this.adUnitId).append(", 使用adUnit2LoadEcpm : ")
                            .append(adunit2LoadEcpm).append(", 系数：").append(finalFactor);
                }
                lastEcpm = adunit2LoadEcpm;
            }
            price = lastEcpm * finalFactor;
        } else {
            double adunit2LoadEcpm = ConfigManager.getInstance().getInterEcpmMin();
            if (AdFlags.adEnabled) {
                new StringBuilder().append("adUnitId: ").append(this.adUnitId).append(",adunit2LoadEcpm: ").append(adunit2LoadEcpm);
            }
            if (adunit2LoadEcpm > 0.0d) {
                // With no last eCPM, this strategy uses getFloorFactor3, unlike
                // applyLastEcpmCorridor, which uses getFloorFactor2.
                double useFloorFactor33 = AdScopeUtil.getFloorFactor3(this.adUnitId, number1);
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("adUnitId: ").append(this.adUnitId).append(", * 系数: ").append(useFloorFactor33);
                }
                price = adunit2LoadEcpm * useFloorFactor33;
            } else {
                price = -1.0d;
            }
        }

        // 根据设置的阶梯系数进行处理
        double useFloorFactor4 = AdFailFactor.getFailFactorBy72005(this.adUnitId, retryCount, this.continueFailNum);
        if (AdFlags.adEnabled) {
            new StringBuilder().append("adUnitId: ").append(this.adUnitId).append(", continueFailNum: ").append(this.continueFailNum);
        }
        
        if (price > 0.0d && useFloorFactor4 > 0.0d) {
            if (AdFlags.adEnabled) {
                new StringBuilder().append("adUnitId: ").append(this.adUnitId).append(", * 阶梯系数: ").append(useFloorFactor4);
            }
            price *= useFloorFactor4;
        }
        if (price > 0.0d) {
            setExtraParams(0.0d, price);
        } else if (price == 0.0d) {
            resetExtraParams();
        } else if (AdFlags.adEnabled) {
            new StringBuilder().append("不设置设置地板价, unitId: ").append(this.adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getRewardAbeach());
        }
    }

    private void applyThresholdCorridor(double param1, double param2) {
        double price;
        double lastEcpm = ConfigManager.getRewardEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
        if (lastEcpm > 0.0d) {
            if (AdFlags.adEnabled) {
                new StringBuilder().append("adUnitId: ").append(this.adUnitId).append(",lastEcpm : ").append(lastEcpm)
                        .append(",isLoadByRetryAttempt:").append(this.isLoadByRetryAttempt).append(",isLoadByCloseAutoLoad:").append(this.isCloseAutoLoad)
                        .append(",lastLoadFloorCorridorFactor:").append(this.corridorFactor).append(",isUseOtherCorridorFactor:")
                        .append(this.useOtherCorridorFactor);
            }
            if (!(this.isCloseAutoLoad && this.corridorFactor > 0.0d)) {
                if (ExtraEcpmThresholdHelper.isRewardThresholdOpen()) {
                    double rewardEcpmThreshold = EcpmThresholdHelper.getRewardEcpmThresholdByTime(-1.0d);
                    if (AdFlags.adEnabled) {
                        new StringBuilder().append("adUnitId: ").append(this.adUnitId).append(" ecpmThreshold: ").append(rewardEcpmThreshold);
                    }
                    if (lastEcpm >= rewardEcpmThreshold) {
                        // Same flow as applyAutoFillCorridor, but the above-threshold factor comes
                        // from AdPriceCorridorSetter. The below-threshold branch uses
                        // getFloorFactor with param2.
                        this.corridorFactor = AdPriceCorridorSetter.getFloorPriceFactor(this.adUnitId, param1);
                        price = lastEcpm * this.corridorFactor;
                        if (AdFlags.adEnabled) {
                            new StringBuilder().append("adUnitId: ").append(this.adUnitId).append("   >= ecpmThreshold1= ")
                                    .append(rewardEcpmThreshold).append(",and * 系数：").append(this.corridorFactor);
                        }
                    } else {
                        this.corridorFactor = AdScopeUtil.getFloorFactor(this.adUnitId, param2);
                        price = lastEcpm * this.corridorFactor;
                        if (AdFlags.adEnabled) {
                            new StringBuilder().append("adUnitId: ").append(this.adUnitId).append("   < ecpmThreshold1= ").append(rewardEcpmThreshold)
                                    .append(",and * 系数：").append(this.corridorFactor);
                        }
                    }
                } else {
                    this.corridorFactor = AdPriceCorridorSetter.getFloorPriceFactor(this.adUnitId, param1);
                    price = lastEcpm * this.corridorFactor;
                    if (AdFlags.adEnabled) {
                        new StringBuilder().append("adUnitId: ").append(this.adUnitId).append("   阈值开关关 and * 系数：").append(this.corridorFactor);
                    }
                }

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

    private void applyFailCountCorridor(double factor1, double factor2, double factor3, double bonusThreshold) {
        int defaultFailCount = AdScopeUtil.getCount(this.adUnitId, 3);
        
        if (AdFlags.adEnabled) {
            new StringBuilder().append("setPriceCorridorBy81016   adUnitId:").append(this.adUnitId).append(",defaultFailCount: ")
                    .append(defaultFailCount).append(",continueFailNum: ").append(this.continueFailNum);
        }

        // 判断是否是游戏方新的一轮，并重置规则
        if (!this.isLoadByRetryAttempt) {
            this.retryAttempt = 0;
            if (AdFlags.adEnabled) {
                new StringBuilder().append("setPriceCorridorBy81016   游戏方新load，规则重置，iRetryAttempt = 0,adUnitId:").append(this.adUnitId);
            }
        }

        // The reset of retryAttempt above happens before this check, so a fresh load starts at 0
        // even when the failure limit is hit. Reaching the limit clears the floor and restarts the
        // count.
        if (this.continueFailNum >= defaultFailCount) {
            this.continueFailNum = 0;
            resetExtraParams();
            if (AdFlags.adEnabled) {
                new StringBuilder().append("setPriceCorridorBy81016   已经连续失败").append(defaultFailCount)
                        .append("次，这次清空地板价,adUnitId:").append(this.adUnitId);
            }
        } else {
            AdPriceCorridor.setRewardRetryPriceByLoad(this.adUnitId, factor1, factor2, factor3, bonusThreshold, this.isLoadByRetryAttempt, this.retryAttempt, getFloorListener());
        }
        // Only the retry flag is cleared here. isCloseAutoLoad is left as it was.
        this.isLoadByRetryAttempt = false;
    }
}
