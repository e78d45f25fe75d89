/*
 * Chooses floor prices for ad units from two inputs. The first is the install's attribution
 * source, bucketed into a high, middle or low level. The second is the hours since install,
 * bucketed into four ranges. getAdUnitFloorPrice turns those two keys into a table lookup through
 * AdPriceCalculator. The two apply methods prefer a price scaled from the last shown eCPM, gated
 * by an optional threshold per install-hour bucket, and fall back to the table lookup when no last
 * eCPM exists; they report their result only through PriceCallback.
 */
package ads.floor;

import com.zaldetec.juggle.common.utils.ConfigManager;

import floor.AdPriceCalculator;

import ad.config.ExtraEcpmThresholdHelper;
import ads.factor.AdFailFactor;
import android.text.TextUtils;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.AdScopeUtil;
import com.zaldetec.juggle.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class FloorPriceDict4 {
    /**
     * Holds lower-cased attribution sources that map to the high level. Lookups lower-case the
     * source before calling contains, so entries must stay lower case.
     */
    public static List<String> highMediaSources = new ArrayList<>();
    /**
     * Holds sources that map to the middle level, including organic installs.
     */
    public static List<String> middleMediaSources = new ArrayList<>();

    /**
     * Caches the value read from the media_source key. It is re-read only while null or empty, so
     * once non-empty it sticks for the life of the class.
     */
    public static String mediaSource;
    /**
     * Caches the af_status value, which is consulted only when no media source is known.
     */
    public static String afStatus;

    static {
        highMediaSources.add("nubia8rk_int".toLowerCase());
        highMediaSources.add("lenovotabpai4p_int".toLowerCase());
        highMediaSources.add("restricted".toLowerCase());
        highMediaSources.add("unicornrujn_int".toLowerCase());
        highMediaSources.add("aura_int".toLowerCase());
        highMediaSources.add("Facebook Ads".toLowerCase());
        highMediaSources.add("digitalturbine_int".toLowerCase());
        highMediaSources.add("tvscientific_int".toLowerCase());
        middleMediaSources.add("tiktokglobal_int".toLowerCase());
        middleMediaSources.add("applovin_int".toLowerCase());
        middleMediaSources.add("mintegral_int".toLowerCase());
        middleMediaSources.add("ironsource_int".toLowerCase());
        middleMediaSources.add("snapchat_int".toLowerCase());
        middleMediaSources.add("luckygames1_int".toLowerCase());
        middleMediaSources.add("appgrowth_int".toLowerCase());
        middleMediaSources.add("googleadwords_int".toLowerCase());
        middleMediaSources.add("onedigitalturbine_int".toLowerCase());
        middleMediaSources.add("Organic".toLowerCase());
    }


    /**
     * Returns the table floor for adUnitId, or defaultPrice if anything throws. The source is the
     * media source, or else af_status when that equals Organic ignoring case; an unknown or empty
     * source leaves the level at low. For example, no media source and an af_status of ORGANIC
     * give the source organic and the level middle.
     */
    public static double getAdUnitFloorPrice(String adUnitId, double defaultPrice) {
        try {
            if (StringUtils.isEmpty(mediaSource)) {
                mediaSource = AdConfigStore.getInstance().getString2("media_source", "");
            }
            String source = mediaSource;
            if (StringUtils.isEmpty(source)) {
                if (StringUtils.isEmpty(afStatus)) {
                    afStatus = AdConfigStore.getInstance().getString2("af_status", "");
                }
                if (!TextUtils.isEmpty(afStatus) && "Organic".equalsIgnoreCase(afStatus)) {
                    source = afStatus;
                }
            }
            String level = "low";
            if (StringUtils.isNotEmpty(source)) {
                source = source.toLowerCase();
                if (highMediaSources.contains(source)) {
                    level = "high";
                } else if (middleMediaSources.contains(source)) {
                    level = "middle";
                }
            }
            String installHourKey = getInstallHourKey();
            if (AdFlags.adEnabled) {
                new StringBuilder()
                        .append("adUnitId: ")
                        .append(adUnitId)
                        .append(",mediaSource: ").append(source)
                        .append(",level : ").append(level)
                        .append(",installHourKey : ").append(installHourKey);
            }
            return AdPriceCalculator.getFloor1ByLevelAndHour(adUnitId, level, installHourKey, defaultPrice);
        } catch (Exception e) {
            if (AdFlags.adEnabled) {
                new StringBuilder()
                        .append("getAdUnitFloorPriceFromDict error: ")
                        .append(e);
            }
            return defaultPrice;
        }
    }

    // Buckets the hours since install into a lookup key
    private static String getInstallHourKey() {
        int installHours = ConfigManager.getInstance().getInstallHours();
        // Each bucket excludes its lower bound: 24 hours gives in_24h, 25 and 168 give 24_168h,
        // 744 gives 168_744h, and 745 gives out_744h.
        if (installHours > (31 * 24)) {
            return "out_744h";
        }
        if (installHours > (24 * 7))
            return "168_744h";
        if (installHours > 24) {
            return "24_168h";
        } else {
            return "in_24h";
        }

    }

    /**
     * Computes an interstitial floor and reports it. A positive price goes to onFloorPrice with
     * 0.0 as the first argument, and a price of exactly zero calls onFloorCleared. A negative
     * price, such as -1 from a failed table lookup, triggers no callback at all.
     */
    public static void applyFloorPriceFromEcpm(String placement, String adUnitId, int defaultFactor, int continueFailNum, int failLimit, PriceCallback callback) {
        double floorPrice = 0.0;
        double lastEcpm = AdConfigStore.getInterLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
        if (lastEcpm > 0) {
            String installHourKey = getInstallHourKey();
            boolean isThresholdSwitchOpen = ExtraEcpmThresholdHelper.isInterstitialThresholdOpen();
            double ecpmThreshold = 0;
            // The threshold stays at 0, which lets any positive last eCPM pass, when the test flag
            // is set or the interstitial threshold switch is off. Otherwise the bucket's threshold
            // is looked up with 0 as its default.
            if (!ConfigManager.getInstance().isTestFlag() && isThresholdSwitchOpen) {
                ecpmThreshold = EcpmThresholdHelper.getInterEcpmThresholdByKey(installHourKey, ecpmThreshold);
            }
            // When the last eCPM is below the threshold, floorPrice keeps its initial 0.0, which
            // later clears the floor rather than skipping the callback.
            if (lastEcpm >= ecpmThreshold) {
                double floorFactor = AdScopeUtil.getFloorFactor(adUnitId, defaultFactor);
                double failFactor = AdFailFactor.getFailFactorBy72005(adUnitId, continueFailNum, failLimit);
                // A non-positive fail factor is ignored rather than allowed to zero the floor. For
                // example, a last eCPM of 2.0, a unit factor of 0.8 and a fail factor of 0.5 give
                // 0.4 × 2.0 = 0.8.
                if (failFactor > 0) {
                    floorFactor *= failFactor;
                }
                floorPrice = floorFactor * lastEcpm;
            }
            if (AdFlags.adEnabled) {
                new StringBuilder()
                        .append("adUnitId: ").append(adUnitId)
                        .append(", lastEcpm: ").append(lastEcpm)
                        .append(",isThresholdSwitchOpen: ").append(isThresholdSwitchOpen)
                        .append(",installTimeHourKey:").append(installHourKey)
                        .append(", ecpmThreshold : ").append(ecpmThreshold)
                        .append(",floorPrice: ").append(floorPrice);
            }
        } else {
            // With no positive last eCPM, the table price is used with -1 as the default, so a
            // lookup that throws leaves a negative price and no callback.
            floorPrice = getAdUnitFloorPrice(adUnitId, -1);
            if (AdFlags.adEnabled) {
                new StringBuilder()
                        .append("adUnitId: ").append(adUnitId)
                        .append(", lastEcpm: ").append(lastEcpm)
                        .append(", floorPrice: ").append(floorPrice);
            }
        }
        if (callback != null) {
            if (floorPrice > 0) {
                callback.onFloorPrice(0.0, floorPrice);
            } else if (floorPrice == 0) {
                callback.onFloorCleared();
            }
        }
    }

    /**
     * Rewarded counterpart of applyFloorPriceFromEcpm. It reads the rewarded last eCPM and the
     * reward threshold switch, and skips the threshold when the funnel flag is set. The fallback
     * goes through the same table lookup.
     */
    public static void applyFloorPriceFromEcpmAlt(String placement, String adUnitId, int defaultFactor, int continueFailNum, int failLimit, PriceCallback callback) {
        double floorPrice = 0.0;
        double lastEcpm = AdConfigStore.getRewardLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
        if (lastEcpm > 0) {
            String installHourKey = getInstallHourKey();
            boolean isThresholdSwitchOpen = ExtraEcpmThresholdHelper.isRewardThresholdOpen();
            double ecpmThreshold = 0;
            if (!ConfigManager.getInstance().isFunnelFlag() && isThresholdSwitchOpen) {
                ecpmThreshold = EcpmThresholdHelper.getRewardEcpmThresholdByKey(installHourKey, ecpmThreshold);
            }
            if (lastEcpm >= ecpmThreshold) {
                double floorFactor = AdScopeUtil.getFloorFactor(adUnitId, defaultFactor);
                double failFactor = AdFailFactor.getFailFactorBy72005(adUnitId, continueFailNum, failLimit);
                if (failFactor > 0) {
                    floorFactor *= failFactor;
                }
                // Uses the same formula as the interstitial path: unit factor, times any positive
                // fail factor, times the rewarded last eCPM.
                floorPrice = floorFactor * lastEcpm;
            }
            if (AdFlags.adEnabled) {
                new StringBuilder()
                        .append("adUnitId: ").append(adUnitId)
                        .append(", lastEcpm: ").append(lastEcpm)
                        .append(",isThresholdSwitchOpen: ").append(isThresholdSwitchOpen)
                        .append(",installTimeHourKey:").append(installHourKey)
                        .append(", ecpmThreshold : ").append(ecpmThreshold)
                        .append(",floorPrice: ").append(floorPrice);
            }
        } else {
            floorPrice = getAdUnitFloorPrice(adUnitId, -1);
            if (AdFlags.adEnabled) {
                new StringBuilder()
                        .append("adUnitId: ").append(adUnitId)
                        .append(", lastEcpm: ").append(lastEcpm)
                        .append(", floorPrice: ").append(floorPrice);
            }
        }
        if (callback != null) {
            if (floorPrice > 0) {
                callback.onFloorPrice(0.0, floorPrice);
            } else if (floorPrice == 0) {
                callback.onFloorCleared();
            }
        }
    }
}
