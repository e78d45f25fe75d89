/*
 * Sets per-unit price corridors, each with a floor of 0, on the selective unit ids held by
 * AdController, and triggers ad reloads after bidding show or load failures. Each pricing method
 * compares adConfig.bannerId with fixed unit literals and computes a ceiling as 1000 × a price × a
 * multiplier; the price is the live ratio, a cached ratio or a supplied estimate. The cache is a
 * static per-unit map filled by cachePrice and read by getCachedPrice. The failure handlers start
 * a fresh interstitial or reward load when A/B checks match, with listeners that ignore the
 * result.
 */
package ad.keyword;

import android.text.TextUtils;

import ad.dispatch.AdController;
import ad.model.AdSdkSettings;

import app.interstitial.AdLoadListener2;
import app.reward.RewardAdListener;

import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.ConfigManager;
import com.zaldetec.juggle.common.utils.StringUtils;

import manager.AdDispatch;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.model.AbTestFlags;

public class AdPricing {

    /**
     * Keyed by ad unit id; once a unit holds a positive price it is never replaced, so the first
     * positive ratio seen for a unit sticks for the life of the process.
     */
    private static Map<String, Double> priceCache = new ConcurrentHashMap<>();

    // ============ 价格缓存管理 ============

    private static double getCachedPrice(String adUnitId) {
        // Returns 0 for an empty id, a missing key or a null value, so callers compute a 0 ceiling
        // for any unit not yet cached.
        if (TextUtils.isEmpty(adUnitId)) return 0;
        if (priceCache.containsKey(adUnitId)) {
            Double price = priceCache.get(adUnitId);
            return price != null ? price : 0;
        }
        return 0;
    }

    public static void cachePrice(String adUnitId, double price) {
        // Stores only when the 4904 flag is on, the id is non-empty and the price is positive.
        // Caching 0.004 and then 0.006 for one unit leaves 0.004.
        if (!AbTestFlags.isBx4904Enabled() || TextUtils.isEmpty(adUnitId) || price <= 0) return;
        // The field is not final, so it is rebuilt here if it was ever nulled.
        if (priceCache == null) {
            priceCache = new ConcurrentHashMap<>();
        }
        if (priceCache.containsKey(adUnitId)) {
            Double existingPrice = priceCache.get(adUnitId);
            // An existing entry is overwritten only when it is absent or non-positive, which keeps
            // the first positive value.
            if (existingPrice == null || existingPrice <= 0) {
                priceCache.put(adUnitId, price);
            }
        } else {
            priceCache.put(adUnitId, price);
        }
    }

    // ============ Bidding展示/加载失败处理 ============

    public static void handleBiddingShowOrLoadFail(AppActivity activity, String adUnitId) {
        StringBuilder sb = new StringBuilder();
        sb.append("handleBiddingAdunitShowOrLoadFail adUnitId:").append(adUnitId);
        // Any one of the three A/B checks is enough to start a new interstitial load; the empty
        // listener means this method never observes whether that load succeeds.
        if ((AbTestFlags.isBx4902GroupTest() && AdController.isAppKeyB(adUnitId)) || AbTestFlags.matchesAbtestRule(adUnitId) || AbTestFlags.isSameAbtestChannel(adUnitId)) {
            AdDispatch.interstitial.load(activity, new AdLoadListener2() {
                @Override
                public void onLoaded(AdSdkSettings adConfig) {
                }

                @Override
                public void onError(String adUnitId, String errorMessage) {
                }
            });
        }
    }

    public static void handleRvBiddingShowOrLoadFail(AppActivity activity, String adUnitId) {
        StringBuilder sb = new StringBuilder();
        sb.append("handleRvBiddingAdunitShowOrLoadFail adUnitId:").append(adUnitId);
        // Checks run in order and the first match wins; both branches issue the same reward load,
        // and if neither matches nothing is loaded.
        if (AbTestFlags.matchesStoredValue2(adUnitId)) {
            AdDispatch.reward.load(activity, new RewardAdListener() {
                @Override
                public void onLoadFail(String errorCode, String errorMessage) {
                }

                @Override
                public void onLoadSuccess(AdSdkSettings adConfig) {
                }
            });
        } else if ((AbTestFlags.isAbtestGroupEnabled() && AdController.isAppKeyA(adUnitId)) || (AbTestFlags.isAbtestGroupEnabled() && AdController.isEqualsE2(adUnitId))) {
            AdDispatch.reward.load(activity, new RewardAdListener() {
                @Override
                public void onLoadFail(String errorCode, String errorMessage) {
                }

                @Override
                public void onLoadSuccess(AdSdkSettings adConfig) {
                }
            });
        }
    }

    /**
     * Returns AdController.bannerLoaded directly; this class never writes that value.
     */
    public static boolean isBiddingSwitchOn() {
        return AdController.bannerLoaded;
    }

    // ============ 方案4903 ============

    public static boolean useCountryRule = false;
    /**
     * Read lazily from ConfigManager "ip_country" (default "n2") on first use with the country
     * rule and kept afterwards. It is re-read only while it is still null.
     */
    private static String countryCode = null;

    public static void applyPlan4903Prices(AdSdkSettings adConfig) {
        StringBuilder sb = new StringBuilder();
        sb.append("ByPlan4903 :").append(adConfig.bannerId);
        // Until AbTestFlags reports ready, the 3.0 / 3.0 multipliers apply whatever the country
        // rule says.
        if (!AbTestFlags.isReady()) {
            applyCeilingPricesWithRatio(adConfig, 3.0, 3.0);
        } else {
            if (useCountryRule) {
                if (countryCode == null) {
                    countryCode = ConfigManager.getInstance().getString2("ip_country", "n2");
                }
                // The comparison ignores case. The listed countries get 3.0 / 3.0 and all others
                // get 1.5 / 2.0. With ratio 0.005, unit f95b3e11b6796c41 gets 1000 × 0.005 × 1.5 =
                // 7.5 outside the list and 15.0 inside it.
                if ("US".equalsIgnoreCase(countryCode) || "CA".equalsIgnoreCase(countryCode) || "AU".equalsIgnoreCase(countryCode) || "JP".equalsIgnoreCase(countryCode) || "KR".equalsIgnoreCase(countryCode) || "DE".equalsIgnoreCase(countryCode) || "FR".equalsIgnoreCase(countryCode)) {
                    applyCeilingPricesWithRatio(adConfig, 3.0, 3.0);
                } else {
                    applyCeilingPricesWithRatio(adConfig, 1.5, 2.0);
                }
            } else {
                // Without the country rule only these two units are touched, with multipliers 1.2
                // and 1.5; any other bannerId leaves the corridors unchanged. With ratio 0.01 the
                // interstitial ceiling is 12.0.
                if (StringUtils.isEqual(adConfig.bannerId, "f95b3e11b6796c41")) {
                    AdController.getSelectiveUnitIds().setOneInterstitialCorridors((1000.0 * adConfig.ratio) * 1.2, 0.0);
                }
                if (StringUtils.isEqual(adConfig.bannerId, "c355811e05cdd578")) {
                    AdController.getSelectiveUnitIds().setOnePaPriceCorridors((1000.0 * adConfig.ratio) * 1.5, 0.0);
                }
            }
        }
    }

    // ============ 天花板系列 ============

    public static void applyCeilingPrices(AdSdkSettings adConfig, String abTest) {
        // Reads adConfig.interstitialConfig.adUnitId and adConfig.rewardConfig.adUnitId below, so
        // both configs must be non-null.
        StringBuilder sb = new StringBuilder();
        sb.append("adConfig.adUnitId:").append(adConfig.bannerId);
        sb.append("去设置天花板 abtest:").append(abTest);
        sb.append("去设置天花板interstitial adUnitId:").append(adConfig.interstitialConfig.adUnitId);
        sb.append("去设置天花板reward adUnitId:").append(adConfig.rewardConfig.adUnitId);
        // Caches first and then reads back, so the ceiling uses the first positive ratio ever
        // cached for this unit, not the current one. If ratio 0.004 came first and 0.008 now, unit
        // cae9f14ac117903d gets 1000 × 0.004 × 2.0 = 8.0. With the 4904 flag off nothing is added
        // and an uncached unit gets 0.
        cachePrice(adConfig.bannerId, adConfig.ratio);
        double cachedPrice = getCachedPrice(adConfig.bannerId);

        // Two independent chains run: one sets interstitial corridors and one sets PaPrice
        // corridors. A bannerId can equal only one literal, so at most one setter fires.
        if (StringUtils.isEqual(adConfig.bannerId, "cae9f14ac117903d")) {
            AdController.getSelectiveUnitIds().setOrnInterstitialCorridors((1000.0 * cachedPrice) * 2.0, 0.0);
        } else if (StringUtils.isEqual(adConfig.bannerId, "f95b3e11b6796c41")) {
            AdController.getSelectiveUnitIds().setOneInterstitialCorridors((1000.0 * cachedPrice) * 3.0, 0.0);
        }
        if (StringUtils.isEqual(adConfig.bannerId, "840721b5df7b2827")) {
            AdController.getSelectiveUnitIds().setPaPriceCorridors((1000.0 * cachedPrice) * 2.0, 0.0);
        } else if (StringUtils.isEqual(adConfig.bannerId, "c355811e05cdd578")) {
            AdController.getSelectiveUnitIds().setOnePaPriceCorridors((1000.0 * cachedPrice) * 3.0, 0.0);
        }
    }

    /**
     * Uses the live ratio, without the cache, and a separate set of unit literals: 2.0 for the
     * first unit of each pair and 3.0 for the second.
     */
    public static void applyFallbackPrices(AdSdkSettings adConfig, String abTest) {
        if (StringUtils.isEqual(adConfig.bannerId, "33a1b6ea47f679a2")) {
            if (AdFlags.adEnabled) {
            }
            AdController.getSelectiveUnitIds().setOrnInterstitialCorridors((1000.0 * adConfig.ratio) * 2.0, 0.0);
        } else if (StringUtils.isEqual(adConfig.bannerId, "8d8fbdcb108ee9f6")) {
            if (AdFlags.adEnabled) {
            }
            AdController.getSelectiveUnitIds().setOneInterstitialCorridors((1000.0 * adConfig.ratio) * 3.0, 0.0);
        }
        if (StringUtils.isEqual(adConfig.bannerId, "74704a86b034c2f0")) {
            if (AdFlags.adEnabled) {
            }
            AdController.getSelectiveUnitIds().setPaPriceCorridors((1000.0 * adConfig.ratio) * 2.0, 0.0);
        } else if (StringUtils.isEqual(adConfig.bannerId, "afe099e67bfaabb1")) {
            if (AdFlags.adEnabled) {
            }
            AdController.getSelectiveUnitIds().setOnePaPriceCorridors((1000.0 * adConfig.ratio) * 3.0, 0.0);
        }
    }

    /**
     * A positive emcpm is passed through unchanged; a zero or negative one is replaced by 1000 ×
     * ratio × 2.0 or 3.0 depending on the unit. For c355811e05cdd578 with emcpm 0 and ratio 0.005
     * the ceiling becomes 15.0.
     */
    public static void setCeilingPriceFromEstimate(AdSdkSettings adConfig, String abTest, double emcpm) {
        if (StringUtils.isEqual(adConfig.bannerId, "cae9f14ac117903d")) {
            if (emcpm > 0.0d) {
            } else {
                emcpm = 1000.0d * adConfig.ratio * 2.0d;
            }
            AdController.getSelectiveUnitIds().setOrnInterstitialCorridors(emcpm, 0.0);
        } else if (StringUtils.isEqual(adConfig.bannerId, "f95b3e11b6796c41")) {
            if (emcpm > 0.0d) {
            } else {
                emcpm = 1000.0d * adConfig.ratio * 3.0d;
            }
            AdController.getSelectiveUnitIds().setOneInterstitialCorridors(emcpm, 0.0);
        }
        if (StringUtils.isEqual(adConfig.bannerId, "840721b5df7b2827")) {
            if (emcpm > 0.0d) {
            } else {
                emcpm = 1000.0d * adConfig.ratio * 2.0d;
            }
            AdController.getSelectiveUnitIds().setPaPriceCorridors(emcpm, 0.0);
        } else if (StringUtils.isEqual(adConfig.bannerId, "c355811e05cdd578")) {
            if (emcpm > 0.0d) {
            } else {
                emcpm = 1000.0d * adConfig.ratio * 3.0d;
            }
            AdController.getSelectiveUnitIds().setOnePaPriceCorridors(emcpm, 0.0);
        }
    }

    /**
     * Only f95b3e11b6796c41 and c355811e05cdd578 use the supplied multipliers; cae9f14ac117903d
     * and 840721b5df7b2827 always use 2.0.
     */
    private static void applyCeilingPricesWithRatio(AdSdkSettings adConfig, double interstitialRatio, double rewardRatio) {
        if (StringUtils.isEqual(adConfig.bannerId, "cae9f14ac117903d")) {
            AdController.getSelectiveUnitIds().setOrnInterstitialCorridors((1000.0 * adConfig.ratio) * 2.0, 0.0);
        } else if (StringUtils.isEqual(adConfig.bannerId, "f95b3e11b6796c41")) {
            AdController.getSelectiveUnitIds().setOneInterstitialCorridors((1000.0 * adConfig.ratio) * interstitialRatio, 0.0);
        }
        if (StringUtils.isEqual(adConfig.bannerId, "840721b5df7b2827")) {
            AdController.getSelectiveUnitIds().setPaPriceCorridors((1000.0 * adConfig.ratio) * 2.0, 0.0);
        } else if (StringUtils.isEqual(adConfig.bannerId, "c355811e05cdd578")) {
            AdController.getSelectiveUnitIds().setOnePaPriceCorridors((1000.0 * adConfig.ratio) * rewardRatio, 0.0);
        }
    }
}
