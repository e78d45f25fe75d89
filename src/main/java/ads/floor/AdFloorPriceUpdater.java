/*
 * Raises interstitial and rewarded floors by a power factor and reports them through
 * PriceCallback. setInsertPriceCorridor and updateFloorPrice build a base floor from the last
 * shown eCPM or, when none is stored, a ConfigManager eCPM value. They then multiply it by
 * getFailFactor's result, whose tier depends on a stored load count for one ad unit ID. The two
 * store methods call ConfigManager's reset methods for those counts when a response has is_first
 * equal to 1. getFailFactor, both update methods and both store methods swallow exceptions, so a
 * failure leaves the callback uncalled or nothing reset.
 */
package ads.floor;

import com.zaldetec.juggle.common.utils.ConfigManager;

import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.AdScopeUtil;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.StringUtils;

import org.json.JSONObject;

public class AdFloorPriceUpdater {
    /**
     * Reads the interstitial load count, kept per priority score and ad unit, for the ID that
     * getSplitPart returns with index 2 from the server's interstitial list. An empty ID gives 0.
     */
    public static int getLoadSuccessCount() {
        String adunit1 = ad.dispatch.AdController.getSplitPart(ad.state.DynamicAdunitConfig.getServerInterstitialAdunitIds(), ",", 2);
        int loadCount = 0;
        if (StringUtils.isNotEmpty(adunit1)) {
            loadCount = ConfigManager.getInterLoadCount(ConfigManager.getInstance().getPriorityScore() + "", adunit1);
        }
        return loadCount;
    }
// 计算failFactor的公共方法
    public static double getFailFactor(String mediationName, String adId, int successCount, int count, int defaultAdUnit1Count,
                                                int defaultAdUnit2Count, double defaultAdUnit1ExtraFloorPriceFactor, double defaultAdUnit2ExtraFloorPriceFactor) {
        // count selects the tier: at or above AdScopeUtil's threshold the unit-2 count and factor
        // are used, below it the unit-1 ones. The factor is raised to successCount divided by the
        // tier count, rounded down. For example, successCount 5, tier count 2 and factor 1.1 give
        // 1.1² = 1.21. The result stays 0, which callers treat as no change, when successCount is
        // below the tier count, when any of the three inputs is zero or negative, or when a lookup
        // throws.
        double failFactor = 0;
        try {
            int extraCount;
            double extraFloorPriceFactor;
            if (count >= AdScopeUtil.getThresholdCount(adId, 2)) {
                extraCount = AdScopeUtil.getCount2(adId, defaultAdUnit2Count);
                extraFloorPriceFactor = AdScopeUtil.getFailFactor2(adId, defaultAdUnit2ExtraFloorPriceFactor);
            } else {
                extraCount = AdScopeUtil.getCount(adId, defaultAdUnit1Count);
                extraFloorPriceFactor = AdScopeUtil.getFailFactor(adId, defaultAdUnit1ExtraFloorPriceFactor);
            }
            if (successCount > 0 && extraCount > 0 && extraFloorPriceFactor > 0) {
                int result = Math.floorDiv(successCount, extraCount);
                if (result > 0) {
                    failFactor = Math.pow(extraFloorPriceFactor, result);
                }
            }
            if (AdFlags.adEnabled) {
                String s = "getPowFailFactor  failFactor: " + failFactor + ", extraFailFactor: " + extraFloorPriceFactor + ", extraCount: " + extraCount + ", adUnit1LoadSuccessCount: " + count + ", continueFailNum:" + successCount;
            }
        } catch (Exception e) {
        }
        return failFactor;
    }

    public static int getRewardLoadSuccessCount() {
        // Rewarded counterpart of getLoadSuccessCount, using the server's rewarded ID list and the
        // rewarded load count.
        String adunit1 = ad.dispatch.AdController.getSplitPart(ad.state.DynamicAdunitConfig.getServerRvAdunitIds(), ",", 2);
        int loadCount = 0;
        if (StringUtils.isNotEmpty(adunit1)) {
            loadCount = ConfigManager.getRewardLoadCount(ConfigManager.getInstance().getPriorityScore() + "", adunit1);
        }
        return loadCount;
    }
    public static void setInsertPriceCorridor(String mediationName, String adId, int successCount,
                                                   double defaultAdUnit1ExtraFloorPriceFactor,
                                                   double defaultAdUnit2ExtraFloorPriceFactor,
                                                   int defaultAdUnit1Count, int defaultAdUnit2Count,
                                                   double defaultAdUnit1ExtraFloorPriceFactor2,
                                                   double defaultAdUnit2ExtraFloorPriceFactor2,
                                                   PriceCallback callback) {
        try {
            // The base floor prefers the last shown interstitial eCPM times AdScopeUtil's second
            // floor factor. Without one, it uses ConfigManager's interstitial eCPM value times the
            // first factor. Example: lastShowEcpm 0.5 and factor 1.2 give 0.6, and a failFactor of
            // 1.21 raises it to about 0.726.
            int count = getLoadSuccessCount();
            double adunit2LoadEcpm = ConfigManager.getInstance().getInterEcpmValue();
            double lastShowEcpm = AdConfigStore.getInterLastEcpm(ConfigManager.getInstance().getPriorityScore() + "");
            double floorPrice;
            double extraFloorPriceFactor;
            if (lastShowEcpm > 0) {
                extraFloorPriceFactor = AdScopeUtil.getFloorFactor2(adId, defaultAdUnit2ExtraFloorPriceFactor);
                floorPrice = extraFloorPriceFactor * lastShowEcpm;
            } else {
                extraFloorPriceFactor = AdScopeUtil.getFloorFactor(adId, defaultAdUnit1ExtraFloorPriceFactor);
                floorPrice = extraFloorPriceFactor * adunit2LoadEcpm;
            }
            if (callback != null) {
                // The ...Factor2 parameters become getFailFactor's per-tier factors, while the
                // first pair of factors only sets the base floor.
                double failFactor = getFailFactor(mediationName, adId, successCount, count, defaultAdUnit1Count,
                        defaultAdUnit2Count, defaultAdUnit1ExtraFloorPriceFactor2, defaultAdUnit2ExtraFloorPriceFactor2);
                if (failFactor > 0) {
                    floorPrice *= failFactor;
                }
                // Only a positive floor is set and only exactly 0 clears the floor. A negative or
                // NaN result calls neither method, so the previous floor stays.
                if (floorPrice > 0) {
                    if (AdFlags.adEnabled) {
                        String s = "设置地板价: " + floorPrice + ", lastShowEcpm: " + lastShowEcpm + ", adunit2LoadEcpm: " + adunit2LoadEcpm + ", successCount: " + count + ", extraFloorPriceFactor: " + extraFloorPriceFactor + ", failFactor: " + failFactor + ", continueFailNum: " + successCount + ", unitId: " + adId + ", abeach: " + ConfigManager.getInstance().getBannerReqState();
                    }
                    callback.onFloorPrice(0, floorPrice);
                } else if (floorPrice == 0) {
                    if (AdFlags.adEnabled) {
                        String s = "清空地板价, lastShowEcpm: " + lastShowEcpm + ", adunit2LoadEcpm: " + adunit2LoadEcpm + ", successCount: " + count + ", extraFloorPriceFactor: " + extraFloorPriceFactor + ", failFactor: " + failFactor + ", continueFailNum: " + successCount + ", unitId: " + adId + ", abeach: " + ConfigManager.getInstance().getBannerReqState();
                    }
                    callback.onFloorCleared();
                }
            }
        } catch (Exception e) {
        }
    }
    /**
     * Runs only when is_first is 1. The load-success count of the server's part-2 ID is reset
     * first, then that of adUnits[2] when adUnits has at least three entries. A null adUnits
     * throws after the first reset and is swallowed.
     */
    public static void storeFirstAdUnitIds(JSONObject extObj, String adUnits) {
        try {
            if (extObj != null && extObj.has("is_first")) {
                int isFirst = extObj.optInt("is_first", 0);
                // optInt yields 0 for a non-numeric value, so only a value of 1 triggers the
                // resets.
                if (isFirst == 1) {
                    //广告单元1
                    String adunit1 = ad.dispatch.AdController.getSplitPart(ad.state.DynamicAdunitConfig.getServerInterstitialAdunitIds(), ",", 2);
                    if (StringUtils.isNotEmpty(adunit1)) {
                        ConfigManager.resetInterLoadCount(ConfigManager.getInstance().getPriorityScore() + "", adunit1);
                    }
                    String[] adArray = adUnits.split(",");
                    if (adArray.length >= 3) {
                        String s = "adUnits:" + adUnits + ",ids[2]:" + adArray[2];
                        ConfigManager.resetInterLoadCount(ConfigManager.getInstance().getPriorityScore() + "", adArray[2]);
                    }
                }
            }
        } catch (Exception e) {
        }
    }
    /**
     * Rewarded counterpart of setInsertPriceCorridor. It uses the rewarded counts, eCPMs and
     * ab value.
     */
    public static void updateFloorPrice(String mediationName, String adId, int successCount,
                                                   double defaultAdUnit1ExtraFloorPriceFactor,
                                                   double defaultAdUnit2ExtraFloorPriceFactor,
                                                   int defaultAdUnit1Count, int defaultAdUnit2Count,
                                                   double defaultAdUnit1ExtraFloorPriceFactor2,
                                                   double defaultAdUnit2ExtraFloorPriceFactor2,
                                                   PriceCallback callback) {
        try {
            // The tiering count comes from the rewarded load count. The fallback base uses
            // getInterEcpmMin, where setInsertPriceCorridor uses getInterEcpmValue.
            int count = getRewardLoadSuccessCount();
            double adunit2LoadEcpm = ConfigManager.getInstance().getInterEcpmMin();
            double lastShowEcpm = AdConfigStore.getRewardLastEcpm(ConfigManager.getInstance().getPriorityScore() + "");
            double floorPrice;
            double extraFloorPriceFactor;
            if (lastShowEcpm > 0) {
                extraFloorPriceFactor = AdScopeUtil.getFloorFactor2(adId, defaultAdUnit2ExtraFloorPriceFactor);
                floorPrice = extraFloorPriceFactor * lastShowEcpm;
            } else {
                extraFloorPriceFactor = AdScopeUtil.getFloorFactor(adId, defaultAdUnit1ExtraFloorPriceFactor);
                floorPrice = extraFloorPriceFactor * adunit2LoadEcpm;
            }
            if (callback != null) {
                double failFactor = getFailFactor(mediationName, adId, successCount, count, defaultAdUnit1Count,
                        defaultAdUnit2Count, defaultAdUnit1ExtraFloorPriceFactor2, defaultAdUnit2ExtraFloorPriceFactor2);
                if (failFactor > 0) {
                    floorPrice *= failFactor;
                }
                // Same rule as the interstitial method: a positive floor is set, exactly 0 clears
                // it, and anything else leaves the previous floor.
                if (floorPrice > 0) {
                    if (AdFlags.adEnabled) {
                        String s = "设置地板价: " + floorPrice + ", lastShowEcpm: " + lastShowEcpm + ", adunit2LoadEcpm: " + adunit2LoadEcpm + ", successCount: " + count + ", extraFloorPriceFactor: " + extraFloorPriceFactor + ", failFactor: " + failFactor + ", continueFailNum: " + successCount + ", unitId: " + adId + ", abeach: " + ConfigManager.getInstance().getRewardReqState();
                    }
                    callback.onFloorPrice(0, floorPrice);
                } else if (floorPrice == 0) {
                    if (AdFlags.adEnabled) {
                        String s = "清空地板价, lastShowEcpm: " + lastShowEcpm + ", adunit2LoadEcpm: " + adunit2LoadEcpm + ", successCount: " + count + ", extraFloorPriceFactor: " + extraFloorPriceFactor + ", failFactor: " + failFactor + ", continueFailNum: " + successCount + ", unitId: " + adId + ", abeach: " + ConfigManager.getInstance().getRewardReqState();
                    }
                    callback.onFloorCleared();
                }
            }
        } catch (Exception e) {
        }
    }
    /**
     * Unlike storeFirstAdUnitIds, this has no server-list fallback. Nothing is reset unless
     * adUnits has at least three entries.
     */
    public static void storeFirstAdUnitIdsOnly(JSONObject extObj, String adUnits) {
        try {
            if (extObj != null && extObj.has("is_first")) {
                int isFirst = extObj.optInt("is_first", 0);
                if (isFirst == 1) {
                    // A null adUnits throws here and is swallowed, so nothing is reset.
                    String[] ids = adUnits.split(",");
                    if (ids.length >= 3) {
                        String s = "adUnits:" + adUnits + ",ids[2]:" + ids[2];
                        // Resets the rewarded load count for that ID under the current priority
                        // score.
                        ConfigManager.resetRewardLoadCount(ConfigManager.getInstance().getPriorityScore() + "", ids[2]);
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
