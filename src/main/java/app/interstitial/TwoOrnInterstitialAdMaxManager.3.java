package app.interstitial;

import ads.factor.AdFailFactor;
import ads.floor.AdPriceCorridorSetter;
import ads.floor.CountryFactor;
import ads.floor.DictPriceCorridorSetter;
import ads.floor.EcpmPriceTable;
import ads.floor.EcpmThresholdHelper;
import ads.floor.FloorPriceConfig;
import ad.config.ExtraEcpmThresholdHelper;
import ad.dispatch.AdController;
import ad.model.AdSdkSettings;
import ad.state.DynamicAdunitConfig;
import app.ecpm.InsertAdEcpmTracker;
import android.text.TextUtils;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.zaldetec.juggle.ad.almax.base.AdMarker;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.AdScopeUtil;
import com.zaldetec.juggle.common.utils.ConfigManager;
import com.zaldetec.juggle.common.utils.CorridorConfig;
import com.zaldetec.juggle.common.utils.StringUtils;

/**
 * max插屏广告管理
 */
public class TwoOrnInterstitialAdMaxManager
        implements MaxAdListener, MaxAdRevenueListener,
        AdMarker, MaxAdReviewListener {
    private volatile int adCount = 0;
    private Runnable pendingTask = null;
    long firstRequestTime = 0;
    public volatile String adUnitId = "";
    /**
     * True only until the first floor computation that clears it, which distinguishes the first
     * load from later loads.
     */
    private boolean autoLoad = true;
    private volatile boolean isLoadByRetryAttempt = false;
    private volatile boolean autoReloadEnabled = false;
    private volatile int continueFailNum = 0;
    /**
     * Factor from the last floor computation, kept across loads so an auto-reload can reuse it; it
     * starts at 1.
     */
    private volatile double lastLoadFloorCorridorFactor = 1;
    /**
     * True when the last computed floor included the retry * 0.6 cut; read on the next
     * auto-reload.
     */
    private volatile boolean hasLoadedEcpm = false;
    private AdConfig2 adHelper;
    int errorCount = 0;
    public int ecpmCeiling = 9999;

    public String abTestGroup = "n";
    public String adGroup = "default";
    String adCacheKey = "";
    AdSdkSettings adInfo2;
    private boolean hasPendingLoad;

    private void applyLastShowFloorPrice(double corridorFactor) {
        String scoreStr = String.valueOf(ConfigManager.getInstance().getPriorityScore());
        // The floor is set only when the unit is enabled for the current priority score; otherwise
        // the corridor is left as it is.
        if (ConfigManager.isInterCorridorForUnit(scoreStr)) {
            double lastShowEcpm = ConfigManager.getInterEcpm(scoreStr);
            // A last shown ecpm of 0 or below means nothing was recorded, so no floor is set.
            if (lastShowEcpm > 0) {
                // 获取上次展示ecpm * 系数
                double factor = CorridorConfig.getFloorFactor(adUnitId, corridorFactor);
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("设置地板价系数: ").append(factor).append(", unitId: ").append(adUnitId).append(", abtest: ").append(abTestGroup);
                }
                setPriceCorridors(0, lastShowEcpm * factor);
            }
        }
    }

    /**
     * 按自动加载情况设置价格地板
     */
    private void applyAutoLoadFloorPrice(double corridorFactor) {
        double newFloorPrice;
        if (autoLoad) {
            newFloorPrice = FloorPriceConfig.getFloor1WithDefault(adUnitId, -1);
        } else {
            String scoreStr = String.valueOf(ConfigManager.getInstance().getPriorityScore());
            double lastShowEcpm = ConfigManager.getInterEcpm(scoreStr);
            if (AdFlags.adEnabled) {
                new StringBuilder().append("上次展示ecpm : ").append(lastShowEcpm);
            }
            // With no last shown ecpm the second configured floor is used instead of a product.
            if (lastShowEcpm <= 0) {
                newFloorPrice = FloorPriceConfig.getFloor2WithDefault(adUnitId, -1);
            } else {
                // Example: last shown ecpm 10 and factor 0.7 give a floor of 7.
                newFloorPrice = CorridorConfig.getFloorFactor(adUnitId, corridorFactor) * lastShowEcpm;
            }
        }
        if (AdFlags.adEnabled) {
            new StringBuilder().append("地板价floorPrice : ").append(newFloorPrice).append(",adUnitId:").append(adUnitId);
        }
        // -1 defaults and negative products leave the current corridor as it is; only exactly 0
        // resets it.
        if (newFloorPrice > 0) {
            setPriceCorridors(0, newFloorPrice);
        } else if (newFloorPrice == 0) {
            resetPriceCorridors();
        }
        // Cleared after the first call, so every later call takes the last-shown-ecpm branch.
        autoLoad = false;
    }

    /**
     * 展示过时按上次展示ecpm的档位价设置地板价，否则使用配置的地板价
     */
    private void applyHighPriceFloor() {
        String scoreStr = String.valueOf(ConfigManager.getInstance().getPriorityScore());
        boolean hasShow = ConfigManager.isInterShown(scoreStr);
        // -1 is only a log placeholder when there has been no show; the floor then comes from
        // configuration.
        double lastShowEcpm = -1;
        double fLoorPrice;
        if (hasShow) {
            lastShowEcpm = ConfigManager.getInterEcpm(scoreStr);
            // After a show, the floor is looked up from the price table for the last shown ecpm,
            // not multiplied by a factor.
            fLoorPrice = EcpmPriceTable.getPriceFromSecondary(lastShowEcpm, "type_high_price_aduint");
        } else {
            fLoorPrice = FloorPriceConfig.getFloor1WithDefault(adUnitId, -1);
        }
        if (AdFlags.adEnabled) {
            new StringBuilder().append("设置地板价: ").append(fLoorPrice)
                    .append(", hasShow: ").append(hasShow)
                    .append(", lastEcpm: ").append(lastShowEcpm)
                    .append(", unitId: ").append(adUnitId)
                    .append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
        }
        // A non-positive table or config result other than 0 leaves the corridor unchanged.
        if (fLoorPrice > 0) {
            setPriceCorridors(0, fLoorPrice);
        } else if (fLoorPrice == 0) {
            resetPriceCorridors();
        }
    }

    private void applyMemoryFloorPrice() {
        String scoreStr = String.valueOf(ConfigManager.getInstance().getPriorityScore());
        double lastShowEcpm = ConfigManager.getInterEcpm(scoreStr);
        // The country factor is passed as the default for the floor factor.
        if (lastShowEcpm > 0) {
            double countryFactor = CountryFactor.getCountryFactor();
            // 获取上次展示ecpm * 系数
            double factor = CorridorConfig.getFloorFactor(adUnitId, countryFactor);
            setPriceCorridors(0, lastShowEcpm * factor);
        } else {
            // Without a last shown ecpm the configured floor is used; the -1 default changes
            // nothing.
            double newFloorPrice;
            newFloorPrice = FloorPriceConfig.getFloor1WithDefault(adUnitId, -1);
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
        String scoreStr = String.valueOf(ConfigManager.getInstance().getPriorityScore());
        // Floor multiplied from the last shown ecpm only; nothing is cleared when there is no
        // ecpm.
        if (!TextUtils.isEmpty(scoreStr)) {
            double lastShowEcpm = ConfigManager.getInterEcpm(scoreStr);
            if (lastShowEcpm > 0) {
                // 获取上次展示ecpm * 系数
                double factor = CorridorConfig.getFloorFactor(adUnitId, corridorFactor);
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("设置地板价系数: ").append(factor).append(", unitId: ").append(adUnitId).append(", abtest: ").append(abTestGroup);
                }
                setPriceCorridors(0, lastShowEcpm * factor);
            }
        }
    }

    /**
     * 72022：
     * 若当天看过广告，首次拉取按本session最大ecpm * 系数设置地板价，非首次按上次展示ecpm设置
     * 若当天没有看过广告，首次拉取按前一天最大ecpm * 系数设置地板价，非首次按上次展示ecpm设置
     */
    private void applySessionPriceCorridor(double corridorFactor, int failNum, double factor2) {
        double insertLastSessionMaxEcpm;
        if (InsertAdEcpmTracker.hasShowedToday()) {// 当天看过广告
            // Only the first load uses the session or previous-day maximum; when that maximum is 0
            // or below, the corridor is not touched.
            if (autoLoad) {
                insertLastSessionMaxEcpm = InsertAdEcpmTracker.getLastSessionMaxEcpm();
                if (insertLastSessionMaxEcpm > 0) {
                    double factor = AdScopeUtil.getFloorFactor(adUnitId, corridorFactor);
                    setPriceCorridors(0, insertLastSessionMaxEcpm * factor);
                }
                new StringBuilder().append("setPriceCorridorBy72022 当天看过广告后的session adUnitId: ").append(adUnitId).append(",首次load ").append(",insertLastSessionMaxEcpm: ").append(insertLastSessionMaxEcpm);
            } else {
                applyFailureFactorFloor(corridorFactor, failNum);
                new StringBuilder().append("setPriceCorridorBy72022 当天看过广告后的session adUnitId: ").append(adUnitId).append(",非首次load ");
            }
        } else {  // 未看过广告
            if (autoLoad) {
                insertLastSessionMaxEcpm = InsertAdEcpmTracker.getLastDayMaxEcpm();
                if (insertLastSessionMaxEcpm > 0) {
                    // factor2 scales the previous-day maximum on top of the floor factor. Example:
                    // 0.5 * 10 * 0.8 = 4.
                    setPriceCorridors(0, factor2 * insertLastSessionMaxEcpm * AdScopeUtil.getFloorFactor(adUnitId, corridorFactor));
                }
                new StringBuilder().append("setPriceCorridorBy72022 未看过广告前的session adUnitId: ").append(adUnitId).append(",首次load ").append(",insertLastDayMaxEcpm: ").append(insertLastSessionMaxEcpm);
            } else {
                applyFailureFactorFloor(corridorFactor, failNum);
                new StringBuilder().append("setPriceCorridorBy72022 未看过广告前的session adUnitId: ").append(adUnitId).append(",非首次load ");
            }
        }
        // Cleared so that later loads go through applyFailureFactorFloor.
        autoLoad = false;
    }

    /**
     * 72005：
     * 若上次展示ecpm有值，则设置地板价为 上次展示ecpm * 系数x*y（x为地板价系数，y为失败系数，y不大于0时只乘x）
     */
    private void applyFailurePriceCorridor(double corridorFactor, int failNum) {
        String scoreStr = String.valueOf(ConfigManager.getInstance().getPriorityScore());
        double lastShowEcpm = ConfigManager.getInterEcpm(scoreStr);
        // Unlike applyFailureFactorFloor, an absent last ecpm leaves the current corridor in
        // place.
        if (lastShowEcpm > 0) {
            double factor = AdScopeUtil.getFloorFactor(adUnitId, corridorFactor);
            double failFactor = AdFailFactor.getFailFactorBy72005(adUnitId, failNum, continueFailNum);
            new StringBuilder().append("72005设置地板价系数: ").append(factor).append(", unitId: ").append(adUnitId).append(", failFactor: ").append(failFactor).append(" continueFailNum:").append(continueFailNum);
            // A fail factor of 0 or below is ignored rather than zeroing the floor. Example: ecpm
            // 10, factor 0.9 and fail factor 0.5 give 4.5; with fail factor 0 the floor is 9.
            if (failFactor > 0) {
                setPriceCorridors(0, lastShowEcpm * factor * failFactor);
            } else {
                setPriceCorridors(0, lastShowEcpm * factor);
            }
        }
    }

    private void applyMemorySizeFloorPrice() {
        String scoreStr = String.valueOf(ConfigManager.getInstance().getPriorityScore());
        double lastShowEcpm = ConfigManager.getInterEcpm(scoreStr);
        double newFloorPrice;
        if (lastShowEcpm > 0) {
            double factor = 0;
            final double ecpmFloor = ConfigManager.getInstance().ecpmFloor;
            if (AdFlags.adEnabled) { // ecpmFloor 为内存大小
                new StringBuilder().append("获取到的内存大小:").append(ecpmFloor).append(" GB");
            }
            // Ranges are (0,4), [4,8) and [8,∞); zero, negative or NaN values fall to the last
            // branch with the 0.5 default.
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
            // -1 marks that no last shown ecpm exists, so the corridor is left unchanged instead
            // of being reset.
            newFloorPrice = -1;
        }
        // If the chosen factor is 0, the product is 0 and the corridor is reset rather than set.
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
        String scoreStr = String.valueOf(ConfigManager.getInstance().getPriorityScore());
        double lastShowEcpm = ConfigManager.getInterEcpm(scoreStr);
        if (lastShowEcpm > 0) {
            double factor = AdScopeUtil.getFloorFactor(adUnitId, corridorFactor);
            double failFactor = AdFailFactor.getFailFactorBy72005(adUnitId, failNum, continueFailNum);
            new StringBuilder().append("72022设置地板价系数: ").append(factor)
                    .append(", unitId: ").append(adUnitId)
                    .append(", failFactor: ").append(failFactor)
                    .append(" continueFailNum:").append(continueFailNum);
            // A fail factor of 0 or below falls back to ecpm * factor alone.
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
    private void applySessionCorridorV2(double corridorFactor, int failNum, double factor2) {
        double insertLastDayMaxEcpm;

        // On a day with a show every load uses the failure-factor floor, with no special
        // first-load case.
        if (InsertAdEcpmTracker.hasShowedToday()) {
            applyFailureFactorFloor(corridorFactor, failNum);
            new StringBuilder().append("setPriceCorridorBy72122 当天看过广告后的session adUnitId: ").append(adUnitId);
        } else {
            if (autoLoad) {
                insertLastDayMaxEcpm = InsertAdEcpmTracker.getLastDayMaxEcpm();
                if (insertLastDayMaxEcpm > 0) {
                    setPriceCorridors(0, factor2 * insertLastDayMaxEcpm * AdScopeUtil.getFloorFactor(adUnitId, corridorFactor));
                }
                new StringBuilder().append("setPriceCorridorBy72122 未看过广告前的session adUnitId: ").append(adUnitId).append(",首次load ").append(",insertLastDayMaxEcpm: ").append(insertLastDayMaxEcpm);
            } else {
                applyFailureFactorFloor(corridorFactor, failNum);
                new StringBuilder().append("setPriceCorridorBy72122 未看过广告前的session adUnitId: ").append(adUnitId).append(",非首次load ");
            }
        }
        // Cleared for the same reason as in applySessionPriceCorridor.
        autoLoad = false;
    }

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
            // Only the part returned for index 2 of the server unit id list is used. An empty
            // part, or a unit that StringUtils.contains does not match, leaves the corridor
            // unchanged.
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
    private void applyAutoLoadCorridor(double corridorFactor, double factor2) {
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
            // On an auto-reload the factor kept from the previous computation is reused instead of
            // choosing a new one. Before any computation it is still the initial 1, so the floor
            // equals the last shown ecpm.
            if (autoReloadEnabled && lastLoadFloorCorridorFactor > 0) {
                floorPrice = lastEcpm * lastLoadFloorCorridorFactor;
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("adUnitId: ").append(adUnitId)
                            .append(" 自动补位需要直接 * ").append(lastLoadFloorCorridorFactor).append("系数");
                }
                // hasLoadedEcpm records that the previous floor was cut by 0.6 for a retry, so an
                // auto-reload repeats the same cut. With lastEcpm 10 and a kept factor of 0.8, a
                // retry gives 10 * 0.8 * 0.6 = 4.8, and the following auto-reload again gives 4.8.
                if (hasLoadedEcpm) {
                    floorPrice *= 0.6;
                    if (AdFlags.adEnabled) {
                        new StringBuilder().append("adUnitId: ").append(adUnitId)
                                .append(" 自动补位需要额外 * 0.6 ");
                    }
                }
            } else {
                if (ExtraEcpmThresholdHelper.isInterstitialThresholdOpen()) {//阈值开关开
                    double ecpmThreshold1 = EcpmThresholdHelper.getInterEcpmThresholdByTime(-1);
                    if (AdFlags.adEnabled) {
                        new StringBuilder().append("adUnitId: ").append(adUnitId)
                                .append(" ecpmThreshold: ").append(ecpmThreshold1);
                    }
                    // The comparison is >=, so an ecpm equal to the threshold takes the high-ecpm
                    // factor.
                    if (lastEcpm >= ecpmThreshold1) {//高ecpm
                        lastLoadFloorCorridorFactor = AdScopeUtil.getFloorFactor(adUnitId, corridorFactor);
                        floorPrice = lastEcpm * lastLoadFloorCorridorFactor;
                        if (AdFlags.adEnabled) {
                            new StringBuilder().append("adUnitId: ").append(adUnitId).append("   >= ecpmThreshold1= ").append(ecpmThreshold1).append(",and * 系数：").append(lastLoadFloorCorridorFactor);
                        }
                    } else {//低ecpm
                        lastLoadFloorCorridorFactor = AdScopeUtil.getFloorFactor2(adUnitId, factor2);
                        floorPrice = lastEcpm * lastLoadFloorCorridorFactor;
                        if (AdFlags.adEnabled) {
                            new StringBuilder().append("adUnitId: ").append(adUnitId).append("   < ecpmThreshold1= ").append(ecpmThreshold1).append(",and * 系数：").append(lastLoadFloorCorridorFactor);
                        }
                    }
                } else {//阈值开关关
                    lastLoadFloorCorridorFactor = AdScopeUtil.getFloorFactor(adUnitId, corridorFactor);
                    floorPrice = lastEcpm * lastLoadFloorCorridorFactor;
                    if (AdFlags.adEnabled) {
                        new StringBuilder().append("adUnitId: ").append(adUnitId).append("   阈值开关关 and * 系数：").append(lastLoadFloorCorridorFactor);
                    }
                }
                //失败重试 额外*0.6
                if (isLoadByRetryAttempt) {
                    hasLoadedEcpm = true;
                    floorPrice *= 0.6;
                    if (AdFlags.adEnabled) {
                        new StringBuilder().append("adUnitId: ").append(adUnitId).append(" 失败重试需要多 * 0.6");
                    }
                } else {
                    hasLoadedEcpm = false;
                }
            }
        } else {
            // Without a last shown ecpm the auto-reload flag is ignored and
            // lastLoadFloorCorridorFactor is left unchanged. The -1 default stays negative after *
            // 0.6 and leaves the corridor untouched; a configured 0 stays 0 and resets it.
            floorPrice = DictPriceCorridorSetter.getDictFloorPrice(adUnitId, -1);
            if (isLoadByRetryAttempt) {
                hasLoadedEcpm = true;
                floorPrice *= 0.6;
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("adUnitId: ").append(adUnitId).append(" 失败重试需要多 * 0.6");
                }
            } else {
                hasLoadedEcpm = false;
            }

        }
        if (AdFlags.adEnabled) {
            new StringBuilder().append("adUnitId: ").append(adUnitId).append(",当前原有系数：").append(lastLoadFloorCorridorFactor);
        }
        // A positive floor is applied, exactly 0 clears the corridor, and a negative value such as
        // the -1 default keeps whatever corridor is already set.
        if (floorPrice > 0) {
            setPriceCorridors(0, floorPrice);
        } else if (floorPrice == 0) {
            resetPriceCorridors();
        } else {
            if (AdFlags.adEnabled) {
                new StringBuilder().append("TwoOrnInterstitialAdMaxManager 不设置设置地板价, unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
            }
        }
        // Both trigger flags are cleared after every call, so a retry or auto-reload mark affects
        // exactly one floor computation; the caller must set them again before each load it wants
        // treated that way.
        isLoadByRetryAttempt = false;
        autoReloadEnabled = false;
    }

    /**
     * The parameter shadows the field of the same name, so the storage keys use the caller's
     * group, not this.abTestGroup.
     */
    private void applyCorridorForAbTest(String abTestGroup) {
        double onceEcpm = ConfigManager.getInstance().getMmkv().decodeDouble("inter_has_show_last_ecpm_" + abTestGroup);
        boolean isOnceShowV2 = ConfigManager.getInstance().getBooleanConfig("inter_has_show_can_set_corridor_" + abTestGroup, false);
        if (AdFlags.adEnabled) {
            new StringBuilder().append("是否设置地板价系数canSetCorridorInter:").append(isOnceShowV2)
                    .append(",lastEcpm= ").append(onceEcpm)
                    .append(", unitId: ").append(adUnitId)
                    .append(", abtest: ").append(abTestGroup);
        }
        if (isOnceShowV2 && onceEcpm > 0) {
            // Despite its name, scoreStr here holds part of the ad unit id list, not a priority
            // score.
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

            // Same flow as applyAutoLoadCorridor, except that the high-ecpm and threshold-off
            // factors come from AdPriceCorridorSetter, and the low-ecpm factor uses period as its
            // default.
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
                    double ecpmThreshold1 = EcpmThresholdHelper.getInterEcpmThresholdByTime(-1);
                    if (AdFlags.adEnabled) {
                        new StringBuilder().append("adUnitId: ").append(adUnitId)
                                .append(" ecpmThreshold: ").append(ecpmThreshold1);
                    }
                    if (lastEcpmV2 >= ecpmThreshold1) {//高ecpm
                        lastLoadFloorCorridorFactor = AdPriceCorridorSetter.getFloorPriceFactor(adUnitId, corridorFactorV2);
                        floorPrice = lastEcpmV2 * lastLoadFloorCorridorFactor;
                        if (AdFlags.adEnabled) {
                            new StringBuilder().append("adUnitId: ").append(adUnitId).append("   >= ecpmThreshold1= ").append(ecpmThreshold1).append(",and * 系数：").append(lastLoadFloorCorridorFactor);
                        }

                    } else {//低ecpm
                        lastLoadFloorCorridorFactor = AdScopeUtil.getFloorFactor(adUnitId, period);
                        floorPrice = lastEcpmV2 * lastLoadFloorCorridorFactor;
                        if (AdFlags.adEnabled) {
                            new StringBuilder().append("adUnitId: ").append(adUnitId).append("   < ecpmThreshold1= ").append(ecpmThreshold1).append(",and * 系数：").append(lastLoadFloorCorridorFactor);
                        }
                    }
                } else {//阈值开关关
                    lastLoadFloorCorridorFactor = AdPriceCorridorSetter.getFloorPriceFactor(adUnitId, corridorFactorV2);
                    floorPrice = lastEcpmV2 * lastLoadFloorCorridorFactor;
                    if (AdFlags.adEnabled) {
                        new StringBuilder().append("adUnitId: ").append(adUnitId).append("   阈值开关关 and * 系数：").append(lastLoadFloorCorridorFactor);
                    }
                }
                //失败重试 额外*0.6
                if (isLoadByRetryAttempt) {
                    floorPrice *= 0.6;
                    if (AdFlags.adEnabled) {
                        new StringBuilder().append("adUnitId: ").append(adUnitId).append(" 失败重试需要多 * 0.6");
                    }
                    hasLoadedEcpm = true;
                } else {
                    hasLoadedEcpm = false;
                }
            }
        } else {
            floorPrice = DictPriceCorridorSetter.getDictFloorPrice(adUnitId, -1);
            if (isLoadByRetryAttempt) {
                floorPrice *= 0.6;
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("adUnitId: ").append(adUnitId).append(" 失败重试需要多 * 0.6");
                }
                hasLoadedEcpm = true;
            } else {
                hasLoadedEcpm = false;
            }
        }

        if (AdFlags.adEnabled) {
            new StringBuilder().append("adUnitId: ").append(adUnitId).append(",当前原有系数：").append(lastLoadFloorCorridorFactor);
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
        // Cleared here for the same one-load-only reason as in applyAutoLoadCorridor.
        isLoadByRetryAttempt = false;
        autoReloadEnabled = false;
    }

}
