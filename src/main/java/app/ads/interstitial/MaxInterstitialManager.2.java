package app.ads.interstitial;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.zaldetec.juggle.ad.almax.base.AdBaseCallback;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.DebugConfig;
import com.zaldetec.juggle.common.utils.EcpmFactorUtils;
import com.zaldetec.juggle.common.utils.PriceRatioUtils;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import java.math.BigDecimal;
import org.json.JSONObject;

import callback.AdCallback;
import feature.AdErrorReporter;
import feature.AdFeatureFlags;
import flags.AdFlags;
import floor.ConstFloorCalculator;
import floor.FloorFactorConfig;
import floor.FloorPriceCalculator;
import floor.RatioFloorCalculator;
import floor.SteppedFloorCalculator;
import model.AdInfo;
import report.AdLoadReporter;
import retry.FailFactorHelper;
import session.SessionEcpmStore;

/**
 * 插屏广告管理器（AppLovin MAX），负责地板价（价格走廊）的设置与相关上报。
 */
public class MaxInterstitialManager implements MaxAdListener, MaxAdRevenueListener, AdBaseCallback,
        MaxAdReviewListener {

    private static final String TAG;

    /**
     * Static, so it is shared by every manager instance.
     */
    public static volatile boolean autoLoadEnabled;
    public static boolean adShowing;
    private volatile boolean isLoadByRetry;
    private AdCallback callback;
    private volatile double currentEcpm;
    private MaxInterstitialAd interstitialAd;
    private boolean loadPending;
    AdInfo cachedAdData;
    private AdRecord adRecord;
    public AdInfo adData;
    private volatile long lastLoadTime;
    public Activity activity = null;
    private Runnable retryRunnable = null;
    long loadEndTime = 0L;
    long loadStartTime = 0L;
    int retryAttempt = 0;
    public String adUnitId = "";
    /**
     * Marks the first load; each floor method that reads it clears it.
     */
    private boolean autoFillEnabled = true;
    private int continueFailNum = 0;
    /**
     * Stays -1 until a corridor floor is recorded; retries then scale this value.
     */
    public volatile double lastCorridorFloor = -1.0;
    private volatile int loadState = 0;
    int loadCount = 0;
    public int sortIndex = 9999;
    public String abTestGroup = "n";
    int failCount = 0;
    public String sceneId = "default";
    String networkName = "";
    public double lastRevenue = 0.0;

    /**
     * The floor is the last shown eCPM times the last-show factor, times the fail factor when that
     * factor is positive. For example, 10 × 0.6 × 0.8 gives 4.8; with no fail factor it is 6.0.
     * adjustedPrice is only the default passed to getLastShowFactor. Without a positive last eCPM
     * the floor is reset instead.
     */
    private void setFloorWithFailFactor(double adjustedPrice, int failFactorSet) {
        double lastShowEcpm = AdConfigStore.getInterLastEcpm(
                String.valueOf(AdConfigStore.getInstance().getMaxShowCount()));
        if (lastShowEcpm > 0.0) {
            double ecpmFactor = EcpmFactorUtils.getLastShowFactor(adUnitId, adjustedPrice);
            double factor = FailFactorHelper.getFailFactor(adUnitId, failFactorSet, continueFailNum);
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

    /**
     * A null adData throws inside the try, so the event is not sent; loadEndTime is still updated.
     */
    private void reportShowStart() {
        loadEndTime = System.currentTimeMillis();
        JSONObject eventParams = new JSONObject();
        try {
            eventParams.put("ad_type", "s_ad_type_insert");
            eventParams.put("ad_network", networkName);
            eventParams.put("ad_placement", adData.placement);
            eventParams.put("ad_unit_id", getAdUnitId());
            eventParams.put("ad_scene_id", sceneId);
            GlDataManager.PrisaVan.hseventTracking("ad_show_start", eventParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A corridor is set only when the stored flag allows it, there is a positive last eCPM, and
     * this unit equals the id taken from the dynamic id list.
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
        if (canSetCorridor && lastShowEcpm > 0.0) {
            String csvAdUnitIds = AdFlags.splitAndGet(AdFeatureFlags.getDynamicUnitIds(), ",", 1);
            if (!TextUtils.isEmpty(csvAdUnitIds) && StringUtils.isEqual(adUnitId, csvAdUnitIds)) {
                double floorPrice = PriceRatioUtils.getFloorFactor(adUnitId, 0.6);
                new StringBuilder()
                        .append("设置地板价系数: ").append(floorPrice)
                        .append(", unitId: ").append(adUnitId)
                        .append(", abtest: ").append(abTestGroup);
                setPriceCorridors(0.0, lastShowEcpm * floorPrice);
            }
        }
    }

    /**
     * The record is optional, but the error reporter is always called.
     */
    private void reportUnitIdError() {
        if (adRecord != null) {
            adRecord.onError(getAdUnitId(), "Interstitial advertising units have special symbols");
        }
        AdErrorReporter.reportError(adData, "Interstitial advertising units have special symbols");
    }

    /**
     * This is the same rule as setCorridorFromLastEcpm, but keyed by the given group instead of
     * abTestGroup.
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
            String csvAdUnitIds = AdFlags.splitAndGet(AdFeatureFlags.getDynamicUnitIds(), ",", 1);
            if (!TextUtils.isEmpty(csvAdUnitIds) && StringUtils.isEqual(adUnitId, csvAdUnitIds)) {
                double floorPrice = PriceRatioUtils.getFloorFactor(adUnitId, 0.6);
                new StringBuilder().append("设置地板价系数: ").append(floorPrice)
                        .append(", unitId: ").append(adUnitId)
                        .append(", abeach: ").append(abTest);
                setPriceCorridors(0.0, corridorFloor * floorPrice);
            }
        }
    }

    /**
     * The first-show factor applies only when exactly one interstitial has been shown, the banner
     * is enabled and this is the first load; otherwise the mid factor applies. If the corridor is
     * not set or the last eCPM is not positive, nothing is changed, yet the first-load flag is
     * still cleared.
     */
    private void setFloorByEcpmFactor(double firstShowFactor, double defaultFactor) {
        String corridorKey = String.valueOf(AdConfigStore.getInstance().getMaxShowCount());
        if (AdConfigStore.isInterCorridorSet(corridorKey)) {
            double lastEcpm = AdConfigStore.getInterLastEcpm(corridorKey);
            if (lastEcpm > 0.0) {
                double factor;
                if (AdConfigStore.getInstance().getInterShowCount() == 1L
                        && AdConfigStore.getInstance().isBannerEnabled() && autoFillEnabled) {
                    factor = PriceRatioUtils.getFloorFactor(adUnitId, firstShowFactor);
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
                // A computed floor of exactly zero resets the corridor instead of setting a zero
                // floor.
                if (floorPrice == 0.0) {
                    resetFloorPrice();
                } else {
                    setPriceCorridors(0.0, floorPrice);
                }
            }
        }
        autoFillEnabled = false;
    }

    // Depending on the group, the id is kept on this instance or on the shared ad config.
    private void setUnitId(String id) {
        if (AdFlags.usesOwnUnitId(abTestGroup)) {
            adUnitId = id;
        } else {
            adData.config.unit.adUnitId = id;
        }
    }

    /**
     * The id comes from the dynamic list, falling back to the configured unit id string. It is
     * written back to the shared config only for groups that do not keep their own id.
     */
    private void setupDynamicUnitId() {
        try {
            if (AdFeatureFlags.isDynamicUnitEnabled()) {
                adUnitId = AdFlags.splitAndGet(AdFeatureFlags.getDynamicUnitIds(), ",", 1);
                if (TextUtils.isEmpty(adUnitId)) {
                    adUnitId = AdFlags.splitAndGet(adData.config.unit.adUnitId, ",", 1);
                }
                if (!TextUtils.isEmpty(adUnitId) && !AdFlags.usesOwnUnitId(abTestGroup)) {
                    adData.config.unit.adUnitId = adUnitId;
                }
                new StringBuilder().append("oneorn设置dynamic:").append(adUnitId);
                if (!AdFlags.getInstance().isB2bEnabled(abTestGroup)) {
                    AppLovinSdk sdk = AppLovinSdk.getInstance(activity);
                    AppLovinSdkSettings settings = sdk.getSettings();
                    String disabledUnits = (String) settings.getExtraParameters().get("disable_b2b_ad_unit_ids");
                    // The id is appended only when the extra parameter already holds a non-empty
                    // list. contains is a substring test on that comma-separated string.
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
     * back unsent. The whole method runs only while getScreenWidth() is below 90.
     */
    private void reportRevenue(MaxAd maxAd) {
        try {
            if (AdConfigStore.getInstance().getScreenWidth() < 90) {
                double revenue = maxAd.getRevenue();
                // BigDecimal keeps the many small sums from drifting the way repeated double
                // addition would. A cache string that will not parse throws, and the catch below
                // reports it with code "4003".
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
                    // "value" carries this impression's revenue, not the accumulated total; the
                    // total only decides whether the events are sent at all.
                    bundle.putDouble("value", revenue);
                    bundle.putString("currency", "USD");
                    new StringBuilder().append("firebase TAICHI：").append(bundle);
                    GlDataManager.firebase.eventTracking("ad_impression", bundle);
                    GlDataManager.firebase.eventTracking("Total_Ads_Revenue_001", bundle);
                    AdConfigStore.getInstance().putString2("J_Revenue_Cache", "0.0");
                } else {
                    AdConfigStore.getInstance().putString2("J_Revenue_Cache", String.valueOf(total));
                }
                // This second event is sent on every impression, whether or not the 0.01 threshold
                // was reached above.
                if (AdConfigStore.getInstance().getScreenWidth() < 7) {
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
            AdLoadReporter.reportError("firebase_upload_error", e.getMessage(), "4003");
        }
    }

    /**
     * On the first load the default floor is used; later loads use the factor times the last shown
     * eCPM, or the no-show floor when there is none. Result rule: above zero sets the corridor,
     * exactly zero resets it, and the -1 default leaves it as it was.
     */
    private void setFloorPriceByEcpm(double defaultFactor) {
        double floorPrice;
        if (autoFillEnabled) {
            floorPrice = FloorPriceCalculator.getDefaultFloor(adUnitId, -1.0);
        } else {
            double lastEcpm = AdConfigStore.getInterLastEcpm(
                    String.valueOf(AdConfigStore.getInstance().getMaxShowCount()));
            if (DebugConfig.debug) {
                new StringBuilder().append("上次展示ecpm : ").append(lastEcpm);
            }
            if (lastEcpm <= 0.0) {
                floorPrice = FloorPriceCalculator.getNoShowFloor(adUnitId, -1.0);
            } else {
                floorPrice = PriceRatioUtils.getFloorFactor(adUnitId, defaultFactor) * lastEcpm;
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

    /**
     * This is true only for the "each" group and only when a callback is attached.
     */
    private boolean isEachAbTest() {
        return StringUtils.isEqual(abTestGroup, "each") && callback != null;
    }

    /**
     * The branch depends on whether an ad was shown today. Only the first load of this instance
     * (autoFillEnabled) uses the session or previous-day maximum; later loads go through the
     * fail-factor path. For example, a previous-day maximum of 5, a pendingPriceFactor of 0.8 and
     * a last-show factor of 0.5 give a floor of 2.0.
     */
    private void setPriceCorridorBy72022(double firstSessionFactor, int failFactorSet, double pendingPriceFactor) {
        if (SessionEcpmStore.hasShownToday()) {
            if (autoFillEnabled) {
                double sessionMaxEcpm = SessionEcpmStore.getLastSessionMaxEcpm();
                // A non-positive session maximum leaves the corridor unchanged rather than
                // resetting it.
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
                double prevDayMaxEcpm = SessionEcpmStore.getLastDayMaxEcpm();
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
        // The first-load flag is cleared on every path, so the first-load branch runs at most once
        // per instance until something sets it again.
        autoFillEnabled = false;
    }

    /**
     * The value is banded by GB: below 4 uses the low factor (0.3 default), 4 up to but not
     * including 8 uses the mid factor (0.5), and 8 or more uses the high factor (0.7). Zero,
     * negative or NaN values fall to the low factor. Without a positive last eCPM the floor stays
     * -1 and the corridor is untouched.
     */
    private void setFloorByMemory() {
        double floorPrice = -1.0;
        double lastEcpm = AdConfigStore.getInterLastEcpm(
                String.valueOf(AdConfigStore.getInstance().getMaxShowCount()));
        if (lastEcpm > 0.0) {
            double memoryGb = AdConfigStore.getInstance().lastEcpm;
            if (DebugConfig.debug) {
                new StringBuilder().append("获取到的内存大小:").append(memoryGb).append(" GB");
            }
            double factor;
            if (memoryGb > 0.0 && memoryGb < 4.0) {
                factor = PriceRatioUtils.getFloorFactor(adUnitId, 0.3);
            } else if (memoryGb >= 4.0 && memoryGb < 8.0) {
                factor = PriceRatioUtils.getMidFloorFactor(adUnitId, 0.5);
            } else if (memoryGb >= 8.0) {
                factor = PriceRatioUtils.getHighFloorFactor(adUnitId, 0.7);
            } else {
                factor = PriceRatioUtils.getFloorFactor(adUnitId, 0.3);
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

    /**
     * Once an ad has been shown today, even the first load goes straight to the fail-factor path;
     * the previous-day maximum is used only before any show today.
     */
    private void setPriceCorridorBy72122(double defaultPriceFactor, int failFactorSet, double pendingPriceFactor) {
        if (SessionEcpmStore.hasShownToday()) {
            setFloorWithFailFactor(defaultPriceFactor, failFactorSet);
            new StringBuilder().append("setPriceCorridorBy72122 当天看过广告后的session adUnitId: ")
                    .append(adUnitId);
        } else if (autoFillEnabled) {
            double prevDayMaxEcpm = SessionEcpmStore.getLastDayMaxEcpm();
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

    /**
     * The floor is computed by the calculator and handed back through the callback. The retry flag
     * is cleared afterwards, so only one load sees it.
     */
    private void setFloorAndLoadK1() {
        double lastEcpm = AdConfigStore.getInterLastEcpm(
                String.valueOf(AdConfigStore.getInstance().getMaxShowCount()));
        if (lastEcpm > 0.0) {
            SteppedFloorCalculator.calculate(adUnitId, lastEcpm, isLoadByRetry, 1, 3.5, 0.0, getFloorCallback());
        } else {
            SteppedFloorCalculator.calculateDefault(adUnitId, -1.0, getFloorCallback());
        }
        isLoadByRetry = false;
    }

    /**
     * This mirrors setFloorAndLoadK1, with the ratio calculator and its maximum ratio in place of
     * the fixed 3.5.
     */
    private void setFloorAndLoadL1() {
        double lastEcpm = AdConfigStore.getInterLastEcpm(
                String.valueOf(AdConfigStore.getInstance().getMaxShowCount()));
        if (lastEcpm > 0.0) {
            RatioFloorCalculator.calculate(adUnitId, lastEcpm, isLoadByRetry, 1,
                    RatioFloorCalculator.getMaxRatio(), 0.0, getFloorCallback());
        } else {
            RatioFloorCalculator.calculateDefault(adUnitId, -1.0, getFloorCallback());
        }
        isLoadByRetry = false;
    }

    /**
     * The base is the larger of the last shown eCPM and getEcpmBase(). For example, a last eCPM of
     * 3 and a base of 4 with a factor of 0.5 give 2.0, and a fail factor of 0.9 lowers that to
     * 1.8. With no last show, the base alone is used with the load factor. With neither, the floor
     * stays -1 and the corridor is left untouched.
     */
    private void setFloorByAdUnit2Ecpm(double defaultFactor, double lastShowFactor, int failFactorSet) {
        double floorPrice = -1.0;
        double lastEcpm = AdConfigStore.getInterLastEcpm(
                String.valueOf(AdConfigStore.getInstance().getMaxShowCount()));
        if (DebugConfig.debug) {
            new StringBuilder().append("adUnitId: ").append(adUnitId)
                    .append(",lastEcpm: ").append(lastEcpm);
        }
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
        double factor = FailFactorHelper.getFailFactor(adUnitId, failFactorSet, continueFailNum);
        if (DebugConfig.debug) {
            new StringBuilder().append("adUnitId: ").append(adUnitId)
                    .append(", continueFailNum: ").append(continueFailNum);
        }
        // The fail factor is applied only when both the floor and the factor are positive, so a
        // zero or negative factor cannot wipe out a computed floor.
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

    /**
     * With no positive last show, the default floor applies; a negative default leaves the
     * corridor untouched.
     */
    private void setFloorByLastShowOrG2() {
        double lastEcpm = AdConfigStore.getInterLastEcpm(
                String.valueOf(AdConfigStore.getInstance().getMaxShowCount()));
        if (lastEcpm > 0.0) {
            double factor = FloorFactorConfig.getFactor();
            setPriceCorridors(0.0, lastEcpm * PriceRatioUtils.getFloorFactor(adUnitId, factor));
        } else {
            double g2Floor = FloorPriceCalculator.getDefaultFloor(adUnitId, -1.0);
            if (g2Floor > 0.0) {
                setPriceCorridors(0.0, g2Floor);
            } else if (g2Floor == 0.0) {
                resetFloorPrice();
            }
        }
    }

    /**
     * corridorIndex is widened to double and passed as the default factor for getFloorFactor.
     */
    private void setCorridorFloor(int corridorIndex) {
        double floorPrice;
        double lastEcpm = AdConfigStore.getInterLastEcpm("" + AdConfigStore.getInstance().getMaxShowCount());
        if (DebugConfig.debug) {
            new StringBuilder().append("adUnitId:").append(adUnitId)
                    .append(",last show: ").append(lastEcpm);
        }
        if (lastEcpm <= 0.0) {
            floorPrice = ConstFloorCalculator.getFirstLoadFloor(adUnitId, -1.0);
        } else {
            floorPrice = lastEcpm * PriceRatioUtils.getFloorFactor(adUnitId, corridorIndex);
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

    /**
     * Without a show since the key, the install-hour bucket picks the floor: 24 or less uses
     * "in_24h", anything above uses "24h_out". After a show with no positive last eCPM, the floor
     * stays -1 and the corridor is untouched.
     */
    private void setFloorByHasShow(double defaultFactor) {
        String specifyDate = String.valueOf(AdConfigStore.getInstance().getMaxShowCount());
        boolean hasShown = AdConfigStore.isInterShownSince(specifyDate);
        double floorPrice = -1.0;
        if (hasShown) {
            double lastEcpm = AdConfigStore.getInterLastEcpm(specifyDate);
            if (lastEcpm > 0.0) {
                floorPrice = lastEcpm * PriceRatioUtils.getFloorFactor(adUnitId, defaultFactor);
                if (DebugConfig.debug) {
                    new StringBuilder().append("设置地板价: ").append(floorPrice)
                            .append(", hasShow: ").append(hasShown)
                            .append(", lastEcpm: ").append(lastEcpm)
                            .append(", unitId: ").append(adUnitId)
                            .append(", abeach: ").append(AdConfigStore.getInstance().getRewardStatus());
                }
            }
        } else {
            int installHour = AdConfigStore.getInstance().getScreenHeight();
            if (installHour <= 24) {
                floorPrice = FloorPriceCalculator.getFloorByInstallTime(adUnitId, "in_24h", -1.0);
            } else {
                floorPrice = FloorPriceCalculator.getFloorByInstallTime(adUnitId, "24h_out", -1.0);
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
     * from ConstFloorCalculator.
     */
    private void setFloorByCorridor(double defaultFactor) {
        double floorPrice;
        if (autoFillEnabled) {
            floorPrice = ConstFloorCalculator.getFirstLoadFloor(adUnitId, -1.0);
        } else {
            double lastEcpm = AdConfigStore.getInterLastEcpm(
                    String.valueOf(AdConfigStore.getInstance().getMaxShowCount()));
            if (DebugConfig.debug) {
                new StringBuilder().append("上次展示ecpm : ").append(lastEcpm);
            }
            if (lastEcpm <= 0.0) {
                floorPrice = ConstFloorCalculator.getNoShowFloor(adUnitId, -1.0);
            } else {
                floorPrice = PriceRatioUtils.getFloorFactor(adUnitId, defaultFactor) * lastEcpm;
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

    /**
     * The retry flag is consumed here before anything else, so only the load that follows a retry
     * uses the retry floor. For example, a lastCorridorFloor of 2.0 with a defaultFactor of 0.8
     * gives 1.6. While lastCorridorFloor is still -1, the floor stays -1 and nothing is set.
     */
    private void setFloorByRetryOrLast(double defaultFactor, double lastShowFactor) {
        double floorPrice = -1.0;
        if (isLoadByRetry) {
            isLoadByRetry = false;
            if (lastCorridorFloor > 0.0) {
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
                    floorPrice = lastEcpm * PriceRatioUtils.getFloorFactor(adUnitId, lastShowFactor);
                }
                if (DebugConfig.debug) {
                    new StringBuilder().append("设置地板价: ").append(floorPrice)
                            .append(", isLoadByRetryAttempt: false, hasShow: ")
                            .append(hasShown).append(", lastEcpm: ").append(lastEcpm)
                            .append(", unitId: ").append(adUnitId)
                            .append(", abeach: ").append(AdConfigStore.getInstance().getRewardStatus());
                }
            } else {
                floorPrice = FloorPriceCalculator.getDefaultFloor(adUnitId, -1.0);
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
}
