package app.interstitial;
import ads.floor.AdPriceCorridor;
import ads.floor.CorridorConfig;
import ads.floor.FloorPriceDict2;
import ads.floor.FloorPriceSetter2;
import ads.floor.ThresholdFloorPrice;
import ads.factor.AdFailFactor;
import ad.dispatch.AdController;
import ad.events.AdEventReporter;
import android.os.Bundle;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.zaldetec.juggle.ad.almax.base.AdMarker;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.AdScopeUtil;
import com.zaldetec.juggle.common.utils.ConfigManager;
import com.zaldetec.juggle.common.utils.FloorFactorUtils;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import java.math.BigDecimal;

import ad.callback.AdLoadCallback;

/**
 * Interstitial ad manager for AppLovin MAX: computes floor prices from the last shown ECPM,
 * configured factors and failure counts, applies them to the price corridor and reports revenue.
 */
public class TwoOrnInterstitialAdMaxManager implements MaxAdListener, MaxAdRevenueListener, AdMarker, MaxAdReviewListener {

    private static final String TAG;
    public volatile String adUnitId = "";
    private volatile double floorPrice = 0.0;

    public String abTestGroup = "n";
    private Runnable pendingTask = null;

    private volatile int retryAttempt = 0;
    /**
     * Static, so these flags are shared by every manager instance.
     */
    public static volatile boolean hasLastEcpm;
    public static volatile boolean ecpmRefreshed;
    private volatile int adCount = 0;
    private boolean hasFetchedFloorPrice = false;
    private boolean autoLoad = true;
    private volatile boolean isLoadByRetryAttempt = false;
    private volatile boolean autoReloadEnabled = false;
    private volatile int continueFailNum = 0;
    private AdConfig2 adHelper;
    private AdLoadCallback adConfig;
    private volatile boolean hasLoadedEcpm = false;
    /**
     * Starts at 1.0, so the first auto-reload can reuse it without reading a factor.
     */
    private volatile double corridorFactor = 1.0;

    // Clears the floor price after too many consecutive failures, otherwise applies the retry corridor.
    private void setPriceCorridorByDefaultFail(double floorA, double floorB, double floorC, double retryFactor) {
        int failCount = AdScopeUtil.getCount(adUnitId, 3);
        if (AdFlags.adEnabled) {
            new StringBuilder().append("setPriceCorridorBy81016   adUnitId:").append(adUnitId).append(",defaultFailCount: ")
                    .append(failCount).append(",continueFailNum: ").append(continueFailNum);
        }
        // A load not flagged as a retry starts the corridor rules from the first step.
        if (!isLoadByRetryAttempt) {
            retryAttempt = 0;
            if (AdFlags.adEnabled) {
                new StringBuilder().append("setPriceCorridorBy81016   游戏方新load，规则重置，iRetryAttempt = 0,adUnitId:").append(adUnitId);
            }
        }
        // Once the streak reaches the configured count, the counter restarts at 0 and the floor is
        // cleared instead of stepped. A count of 0 or less clears on every call.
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
        // The retry flag holds for one call only; the next load is treated as fresh unless the
        // caller sets it again.
        isLoadByRetryAttempt = false;
    }


    long firstRequestTime = 0L;
    String extraInfo = "";

    private boolean isEachAbTest() {
        return StringUtils.equals(abTestGroup, "each") && adConfig != null;
    }

    private void loadAdWithCorridor() {
        if (!isLoadByRetryAttempt) {
            retryAttempt = 0;
        }
        FloorPriceSetter2.setInterFloorPrice(getClassName(), adUnitId, 3.0, 3.0, 0.9, 1, retryAttempt, getCorridorListener());
        // Consumes the retry flag so it applies to this one load only.
        isLoadByRetryAttempt = false;
    }

    private void applyFloorPrice(String str) {
        // && binds tighter than ||, so a special placement enters this branch whatever the A/B
        // group. isEachAbTest() also ensures adConfig is non-null before it is used.
        if (isEachAbTest() && adConfig.useServerFloorPrice() || AdController.isSpecialPlacement(str)) {
            // The server floor is read once per instance and then reused; both branches share this
            // flag, so whichever branch runs first does the fetch.
            if (!hasFetchedFloorPrice) {
                hasFetchedFloorPrice = true;
                floorPrice = CorridorConfig.getFloor1(adUnitId);
                StringBuilder append = new StringBuilder().append("获取服务地板价1 floorPrice=");
                append.append(floorPrice);
            }
            if (AdFlags.adEnabled) {
                StringBuilder append2 = new StringBuilder().append("地板价floorPrice:");
                append2.append(floorPrice);
                append2.append(",adunit:");
                append2.append(adUnitId);
            }
            // A negative floor leaves the corridor unchanged here, while the branch below passes
            // floorPrice on unconditionally, including zero or negative values.
            if (floorPrice > 0.0d) {
                setPriceCorridors(0.0d, floorPrice);
            } else if (floorPrice == 0.0d) {
                resetPriceCorridors();
            }
        } else if ((isEachAbTest() && adConfig.forceServerFloorPrice()) || AdController.isBx6425Unit(str)) {
            if (!hasFetchedFloorPrice) {
                hasFetchedFloorPrice = true;
                floorPrice = CorridorConfig.getFloor1(adUnitId);
                StringBuilder append3 = new StringBuilder().append("获取服务地板价1 floorPrice=");
                append3.append(floorPrice);
            }
            if (AdFlags.adEnabled) {
                StringBuilder append4 = new StringBuilder().append("地板价floorPrice:");
                append4.append(floorPrice);
                append4.append(",adunit:");
                append4.append(adUnitId);
            }
            setPriceCorridors(0.0d, floorPrice);
        }
    }

    private void setPriceByLastShow(double floor) {
        double interEcpm = ConfigManager.getInterEcpm("" + ConfigManager.getInstance().getPriorityScore());
        if (AdFlags.adEnabled) {
            new StringBuilder().append("adUnitId:").append(adUnitId).append(",last show: ").append(interEcpm);
        }
        // The floor factor applies only to a real last ECPM; without one, the unit's dictionary
        // price is used as is, with -1 when none is set. Example: last ECPM 2.0 and factor 0.8
        // give 1.6.
        if (interEcpm <= 0.0d) {
            interEcpm = FloorPriceDict2.getAdUnitFloorPrice(adUnitId, -1.0d);
        } else {
            interEcpm *= FloorFactorUtils.getFloorFactor(adUnitId, floor);
        }
        if (AdFlags.adEnabled) {
            new StringBuilder().append("adUnitId:").append(adUnitId).append(",corridor floor price: ").append(interEcpm);
        }
        // A positive value sets the corridor, zero clears it, and a negative value leaves it as it
        // was.
        if (interEcpm > 0.0d) {
            setPriceCorridors(0.0d, interEcpm);
        } else if (interEcpm == 0.0d) {
            resetPriceCorridors();
        }
    }

    // Uses the last shown ECPM when there was a show, otherwise the configured price by install age.
    private void setFloorPriceByShowState(double floor) {
        String valueOf = String.valueOf(ConfigManager.getInstance().getPriorityScore());
        boolean hasShow = ConfigManager.isInterShown(valueOf);
        double floor1ByLevel = -1.0d;
        if (hasShow) {
            double interEcpm = ConfigManager.getInterEcpm(valueOf);
            if (interEcpm > 0.0d) {
                floor1ByLevel = interEcpm * FloorFactorUtils.getFloorFactor(adUnitId, floor);
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("设置地板价: ").append(floor1ByLevel).append(", hasShow: ")
                            .append(hasShow).append(", lastEcpm: ").append(interEcpm).append(", unitId: ").append(adUnitId)
                            .append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
                }
            }
        } else {
            int sdkVersion = ConfigManager.getInstance().getSdkVersion();
            // The key depends on whether the value is at most 24; the log labels this value
            // installHour.
            floor1ByLevel = sdkVersion <= 24 ? CorridorConfig.getFloor1ByLevel(adUnitId, "in_24h", -1.0d) : CorridorConfig.getFloor1ByLevel(adUnitId, "24h_out", -1.0d);
            if (AdFlags.adEnabled) {
                new StringBuilder().append("设置地板价: ").append(floor1ByLevel).append(", installHour = ")
                        .append(sdkVersion).append(", hasShow: ").append(hasShow).append(", unitId: ").append(adUnitId)
                        .append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
            }
        }
        // A shown ad with no positive ECPM keeps -1 here, so the corridor is left unchanged.
        if (floor1ByLevel > 0.0d) {
            setPriceCorridors(0.0d, floor1ByLevel);
        } else if (floor1ByLevel == 0.0d) {
            resetPriceCorridors();
        }
    }

    private void setFloorPriceByEcpm(double lastLoadFactor, double lastShowFactor) {
        double floorFactor2;
        String valueOf = String.valueOf(ConfigManager.getInstance().getPriorityScore());
        if (ConfigManager.isInterCorridorForUnit(valueOf)) {
            double interEcpm = ConfigManager.getInterEcpm(valueOf);
            if (interEcpm > 0.0d) {
                // The load factor is used only while autoLoad is still true, the fail count is
                // exactly 1 and interstitials are enabled; every other case uses the show factor.
                if (ConfigManager.getInstance().getInterFailCount() != 1 || !ConfigManager.getInstance().isInterEnabled() || !autoLoad) {
                    floorFactor2 = FloorFactorUtils.getFloorFactor2(adUnitId, lastShowFactor);
                } else {
                    floorFactor2 = FloorFactorUtils.getFloorFactor(adUnitId, lastLoadFactor);
                }
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("设置地板价系数: ").append(floorFactor2).append(", lastEcpm: ").append(interEcpm)
                            .append(", unitId: ").append(adUnitId).append(", abtest: ").append(abTestGroup);
                }
                double d = interEcpm * floorFactor2;
                // Only an exact zero clears the corridor; any other product, including a negative
                // one from a negative factor, is passed to setPriceCorridors.
                if (d == 0.0d) {
                    resetPriceCorridors();
                } else {
                    setPriceCorridors(0.0d, d);
                }
            }
        }
        // Cleared on every call, so only the first call per instance can take the load-factor
        // path.
        autoLoad = false;
    }

    private void setPriceCorridorByEcpm(double lastLoadFactor, double lastShowFactor) {
        double newFactor;
        double value;
        double value3 = ConfigManager.getInterEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
        if (value3 > 0.0d) {
            if (AdFlags.adEnabled) {
                new StringBuilder().append("adUnitId: ").append(adUnitId).append(",lastEcpm : ").append(value3)
                        .append(",isLoadByRetryAttempt:").append(isLoadByRetryAttempt).append(",isLoadByCloseAutoLoad:").append(autoReloadEnabled)
                        .append(",lastLoadFloorCorridorFactor:").append(corridorFactor).append(",isUseOtherCorridorFactor:")
                        .append(hasLoadedEcpm);
            }
            // Same factor reuse as the retry variant, but the no-ECPM branch below leaves
            // corridorFactor unchanged, so a later auto-reload can still reuse an older factor.
            if (!(autoReloadEnabled && corridorFactor > 0.0d)) {
                corridorFactor = AdScopeUtil.getFloorFactor(adUnitId, lastLoadFactor);
                value = value3 * corridorFactor;
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("adUnitId: ").append(adUnitId).append(" * 系数：").append(corridorFactor);
                }
                if (isLoadByRetryAttempt) {
                    newFactor = AdScopeUtil.getFailFactor2(adUnitId, lastShowFactor);
                    value *= newFactor;
                    if (AdFlags.adEnabled) {
                        new StringBuilder().append("adUnitId: ").append(adUnitId).append(" 失败重试需要多 * ").append(newFactor);
                    }
                    hasLoadedEcpm = true;
                } else {
                    hasLoadedEcpm = false;
                }
            } else {
                value = value3 * corridorFactor;
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("adUnitId: ").append(adUnitId).append(" 自动补位需要直接 * ").append(corridorFactor).append("系数");
                }
                if (hasLoadedEcpm) {
                    newFactor = AdScopeUtil.getFailFactor2(adUnitId, lastShowFactor);
                    value *= newFactor;
                    if (AdFlags.adEnabled) {
                        new StringBuilder().append("adUnitId: ").append(adUnitId).append(" 自动补位需要额外 * ").append(newFactor);
                    }
                }
            }
        } else {
            value = ThresholdFloorPrice.getAdUnitFloorPrice(adUnitId, -1.0d);
            if (isLoadByRetryAttempt) {
                newFactor = AdScopeUtil.getFailFactor2(adUnitId, lastShowFactor);
                value *= newFactor;
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("adUnitId: ").append(adUnitId).append(" 失败重试需要多 * ").append(newFactor);
                }
                hasLoadedEcpm = true;
            } else {
                hasLoadedEcpm = false;
            }
        }
        if (AdFlags.adEnabled) {
            StringBuilder append9 = new StringBuilder().append("adUnitId: ").append(adUnitId).append(",当前原有系数：");
            append9.append(corridorFactor);
        }
        if (value > 0.0d) {
            setPriceCorridors(0.0d, value);
        } else if (value == 0.0d) {
            resetPriceCorridors();
        } else if (AdFlags.adEnabled) {
            new StringBuilder().append("TwoOrnInterstitialAdMaxManager 不设置设置地板价, unitId: ").append(adUnitId)
                    .append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
        }
        isLoadByRetryAttempt = false;
        autoReloadEnabled = false;
    }

    private void setPriceCorridorByRetry(double lastLoadFactor, double lastShowFactor) {
        double value;
        double value2 = ConfigManager.getInterEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
        if (value2 > 0.0d) {
            double failFactor2 = AdScopeUtil.getFailFactor2(adUnitId, lastShowFactor);
            // hasLastEcpm is static, so the last instance to run this method decides the value for
            // all instances.
            hasLastEcpm = true;
            if (AdFlags.adEnabled) {
                new StringBuilder().append("adUnitId: ").append(adUnitId).append(",lastEcpm : ").append(value2)
                        .append(",isLoadByRetryAttempt:").append(isLoadByRetryAttempt).append(",isLoadByCloseAutoLoad:").append(autoReloadEnabled)
                        .append(",lastLoadFloorCorridorFactor:").append(corridorFactor).append(",isUseOtherCorridorFactor:")
                        .append(hasLoadedEcpm);
            }
            // An auto-reload with a positive remembered factor reuses the previous load's factor;
            // otherwise a fresh factor is read and stored for the next auto-reload.
            if (!(autoReloadEnabled && corridorFactor > 0.0d)) {
                corridorFactor = AdScopeUtil.getFloorFactor(adUnitId, lastLoadFactor);
                value = value2 * corridorFactor;
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("adUnitId: ").append(adUnitId).append(" * 系数：").append(corridorFactor);
                }
                // hasLoadedEcpm records that this load was a retry, so a following auto-reload
                // also applies the fail factor. Example: ECPM 1.0, factor 0.9, fail factor 0.8
                // gives 0.72.
                if (isLoadByRetryAttempt) {
                    hasLoadedEcpm = true;
                    value *= failFactor2;
                    if (AdFlags.adEnabled) {
                        new StringBuilder().append("adUnitId: ").append(adUnitId).append(" 失败重试需要多 * ").append(failFactor2);
                    }
                } else {
                    hasLoadedEcpm = false;
                }
            } else {
                value = value2 * corridorFactor;
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("adUnitId: ").append(adUnitId).append(" 自动补位需要直接 * ").append(corridorFactor).append("系数");
                }
                if (hasLoadedEcpm) {
                    value *= failFactor2;
                    if (AdFlags.adEnabled) {
                        new StringBuilder().append("adUnitId: ").append(adUnitId).append(" 自动补位需要额外 *  ").append(failFactor2);
                    }
                }
            }
        } else {
            hasLastEcpm = false;
            value = ThresholdFloorPrice.getAdUnitFloorPrice(adUnitId, -1.0d);
            // Setting the factor to -1 makes the next auto-reload fail the corridorFactor > 0
            // test, so it computes a fresh factor instead of reusing one from an earlier
            // ECPM-based load.
            corridorFactor = -1.0d;
            if (AdFlags.adEnabled) {
                StringBuilder append9 = new StringBuilder().append("adUnitId: ").append(adUnitId).append(",fromDictPrice：");
                append9.append(value);
            }
        }
        if (AdFlags.adEnabled) {
            StringBuilder append10 = new StringBuilder().append("adUnitId: ").append(adUnitId).append(",当前原有系数：");
            append10.append(corridorFactor);
        }
        if (value > 0.0d) {
            setPriceCorridors(0.0d, value);
        } else if (value == 0.0d) {
            resetPriceCorridors();
        } else if (AdFlags.adEnabled) {
            new StringBuilder().append("TwoOrnInterstitialAdMaxManager 不设置设置地板价, unitId: ").append(adUnitId)
                    .append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
        }
        // Both flags are consumed here so they affect only this one load.
        isLoadByRetryAttempt = false;
        autoReloadEnabled = false;
    }

    // Takes the higher of the last shown ECPM and the second unit's load ECPM, then applies the step factor.
    private void setPriceByAdUnit2Ecpm(double newFactor, double lastLoadFactor, int retryAttempt) {
        double adunit2LoadEcpm;
        double factorValue;
        // This local floorPrice shadows the field of the same name, so nothing here changes the
        // cached server floor; the retryAttempt parameter likewise shadows the field.
        double floorPrice = ConfigManager.getInterEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
        if (AdFlags.adEnabled) {
            StringBuilder append = new StringBuilder().append("adUnitId: ").append(adUnitId).append(",lastEcpm: ");
            append.append(floorPrice);
        }
        if (floorPrice > 0.0d) {
            adunit2LoadEcpm = ConfigManager.getInstance().getInterEcpmValue();
            if (AdFlags.adEnabled) {
                StringBuilder append2 = new StringBuilder().append("adUnitId: ").append(adUnitId).append(",adunit2LoadEcpm: ").append(adunit2LoadEcpm);
            }
            // The higher of the two ECPMs is used. Example: last shown 1.2 and second unit 1.5
            // gives 1.5; with factor 0.9 that is 1.35, and a step factor of 0.8 then gives 1.08.
            if (adunit2LoadEcpm > floorPrice) {
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("adUnitId: ").append(adUnitId).append(", 使用adUnit2LoadEcpm : ").append(adunit2LoadEcpm);
                }
                floorPrice = adunit2LoadEcpm;
            }
            factorValue = AdScopeUtil.getFloorFactor(adUnitId, lastLoadFactor);
            if (AdFlags.adEnabled) {
                new StringBuilder().append("adUnitId: ").append(adUnitId).append(", * 系数: ").append(factorValue);
            }
            floorPrice = floorPrice * factorValue;
        } else {
            adunit2LoadEcpm = ConfigManager.getInstance().getInterEcpmValue();
            if (AdFlags.adEnabled) {
                StringBuilder append3 = new StringBuilder().append("adUnitId: ").append(adUnitId).append(",adunit2LoadEcpm: ").append(adunit2LoadEcpm);
            }
            if (adunit2LoadEcpm > 0.0d) {
                factorValue = AdScopeUtil.getFloorFactor2(adUnitId, newFactor);
                if (AdFlags.adEnabled) {
                    StringBuilder append4 = new StringBuilder().append("adUnitId: ").append(adUnitId).append(", * 系数: ");
                    append4.append(factorValue);
                }
                floorPrice = adunit2LoadEcpm * factorValue;
            } else {
                floorPrice = -1.0d;
            }
        }
        double newFactor2 = AdFailFactor.getFailFactorBy72005(adUnitId, retryAttempt, continueFailNum);
        if (AdFlags.adEnabled) {
            StringBuilder append5 = new StringBuilder().append("adUnitId: ").append(adUnitId).append(", continueFailNum: ");
            append5.append(continueFailNum);
        }
        // The step factor is applied only to a positive price; -1 stays -1 and leaves the corridor
        // unchanged.
        if (floorPrice > 0.0d && newFactor2 > 0.0d) {
            if (AdFlags.adEnabled) {
                StringBuilder append6 = new StringBuilder().append("adUnitId: ").append(adUnitId).append(", * 阶梯系数: ");
                append6.append(newFactor2);
            }
            floorPrice *= newFactor2;
        }
        if (floorPrice > 0.0d) {
            setPriceCorridors(0.0d, floorPrice);
        } else if (floorPrice == 0.0d) {
            resetPriceCorridors();
        } else if (AdFlags.adEnabled) {
            StringBuilder append7 = new StringBuilder().append("不设置设置地板价, unitId: ").append(adUnitId).append(", abeach: ");
            append7.append(ConfigManager.getInstance().getBannerReqState());
        }
    }

    private void setPriceByLastEcpmOrAdUnit2(double lastShowFactor, double maxFactor, double lastLoadFactor, int i) {
        double floorFactor;
        double floorFactor2;
        String valueOf = String.valueOf(ConfigManager.getInstance().getPriorityScore());
        double interEcpm = ConfigManager.getInterEcpm(valueOf);
        if (AdFlags.adEnabled) {
            StringBuilder append = new StringBuilder().append("adUnitId: ").append(adUnitId).append(",lastEcpm: ");
            append.append(interEcpm);
        }
        if (interEcpm > 0.0d) {
            double interEcpmValue = ConfigManager.getInstance().getInterEcpmValue();
            if (AdFlags.adEnabled) {
                StringBuilder append2 = new StringBuilder().append("adUnitId: ").append(adUnitId).append(",adunit2LoadEcpm: ").append(interEcpmValue);
            }
            // On a tie the last shown ECPM wins and uses maxFactor; only a strictly higher
            // second-unit ECPM switches to getFloorFactor2 with lastLoadFactor.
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
                StringBuilder append7 = new StringBuilder().append("adUnitId: ").append(adUnitId).append(",adunit2LoadEcpm: ").append(interEcpmValue2);
            }
            if (interEcpmValue2 > 0.0d) {
                // With no last shown ECPM, the second unit's load ECPM is scaled by
                // getFloorFactor3 with lastShowFactor, a different factor source from both
                // branches above.
                double floorFactor22 = AdScopeUtil.getFloorFactor3(adUnitId, lastShowFactor);
                if (AdFlags.adEnabled) {
                    StringBuilder append8 = new StringBuilder().append("adUnitId: ").append(adUnitId).append(", * 系数: ");
                    append8.append(floorFactor22);
                }
                floorFactor = interEcpmValue2 * floorFactor22;
            } else {
                floorFactor = -1.0d;
            }
        }
        double failFactorBy72005 = AdFailFactor.getFailFactorBy72005(adUnitId, i, continueFailNum);
        if (AdFlags.adEnabled) {
            StringBuilder append9 = new StringBuilder().append("adUnitId: ").append(adUnitId).append(", continueFailNum: ");
            append9.append(continueFailNum);
        }
        if (floorFactor > 0.0d && failFactorBy72005 > 0.0d) {
            if (AdFlags.adEnabled) {
                StringBuilder append10 = new StringBuilder().append("adUnitId: ").append(adUnitId).append(", * 阶梯系数: ");
                append10.append(failFactorBy72005);
            }
            floorFactor *= failFactorBy72005;
        }
        if (floorFactor > 0.0d) {
            setPriceCorridors(0.0d, floorFactor);
        } else if (floorFactor == 0.0d) {
            resetPriceCorridors();
        } else if (AdFlags.adEnabled) {
            StringBuilder append11 = new StringBuilder().append("不设置设置地板价, unitId: ").append(adUnitId).append(", abeach: ");
            append11.append(ConfigManager.getInstance().getBannerReqState());
        }
    }

    // Accumulates small revenues in a cache and reports to Firebase once the sum reaches 0.01.
    private void uploadAdRevenue(MaxAd ad) {
        try {
            // Nothing is reported or cached at config version 90 or above.
            if (ConfigManager.getInstance().getConfigVersion() < 90) {
                double revenue = ad.getRevenue();
                BigDecimal currentRevenue = new BigDecimal(revenue);
                String cacheRevenue = ConfigManager.getInstance().getString2("J_Revenue_Cache", "0.0");
                // The cached sum is kept as a string and parsed with BigDecimal; a malformed value
                // throws and is handled by the catch below. Example: cached 0.004 plus 0.007 gives
                // 0.011, which sends and resets the cache, while 0.003 plus 0.004 stores 0.007.
                double doubleValue = currentRevenue.add(new BigDecimal(cacheRevenue)).doubleValue();
                new StringBuilder().append("firebase TAICHI：当前revenue：").append(revenue)
                        .append("，存储revenue：").append(doubleValue);
                if (doubleValue >= 0.01d) {
                    Bundle bundle = new Bundle();
                    bundle.putString("ad_platform", "appLovin");
                    bundle.putString("ad_source", ad.getNetworkName());
                    bundle.putString("ad_format", "interstitialAd");
                    bundle.putString("ad_unit_name", ad.getAdUnitId());
                    bundle.putDouble("value", revenue);
                    bundle.putString("currency", "USD");
                    new StringBuilder().append("firebase TAICHI：").append(bundle);
                    GlDataManager.firebase.eventTracking("ad_impression", bundle);
                    GlDataManager.firebase.eventTracking("Total_Ads_Revenue_001", bundle);
                    ConfigManager.getInstance().putString2("J_Revenue_Cache", "0.0");
                } else {
                    String data = String.valueOf(doubleValue);
                    ConfigManager.getInstance().putString2("J_Revenue_Cache", data);
                }
                // Nested inside the version-90 check, so this extra event is sent only below
                // version 7, whether or not the threshold was reached.
                if (ConfigManager.getInstance().getConfigVersion() < 7) {
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("ad_platform", "appLovin");
                    bundle2.putString("ad_source", ad.getNetworkName());
                    bundle2.putString("ad_format", "interstitialAd");
                    bundle2.putString("ad_unit_name", ad.getAdUnitId());
                    bundle2.putDouble("value", revenue);
                    bundle2.putString("currency", "USD");
                    GlDataManager.firebase.eventTracking("ad_impression_all", bundle2);
                }
            }
        } catch (Exception e) {
            AdEventReporter.reportListenerCatch("firebase_upload_error", e.getMessage(), "4003");
        }
    }

}
