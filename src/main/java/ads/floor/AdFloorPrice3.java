/*
 * Computes an ad floor price by scaling a configured base floor by four multipliers: media source,
 * install age, a show count and campaign type. If the base floor is missing or any exception
 * occurs, it falls back to the caller's default. Two nearly identical pricing methods differ only
 * in which show counter they read. The request methods prefer a stored last eCPM times a corridor
 * factor, fall back to the scaled floor, and report the result through a callback. Attribution
 * strings read from the config store are cached in static fields that every method shares.
 */
package ads.floor;

import com.zaldetec.juggle.common.utils.ConfigManager;

import floor.AdPriceCalculator;

import android.text.TextUtils;

import com.zaldetec.juggle.common.utils.ShowCountRecorder;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.DebugConfig;
import com.zaldetec.juggle.common.utils.CorridorConfig;
import com.zaldetec.juggle.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AdFloorPrice3 {
    /**
     * Cached media source, loaded lazily from the config store and reread on each call while it is
     * null or empty, so an empty stored value is fetched again every time.
     */
    public static String sMediaSource;
    /**
     * Cached attribution status, consulted only when the media source is empty; it uses the same
     * lazy, retry-while-empty caching.
     */
    public static String sAfStatus;

    /**
     * Entries are lowercase, so lookups after toLowerCase() are case-insensitive exact matches:
     * topMediaSources gives 1.5, midMediaSources 1.2, anything else 1.0.
     */
    private static List<String> topMediaSources = new ArrayList<>();
    private static List<String> midMediaSources = new ArrayList<>();
    /**
     * A campaign must equal an entry as a whole, not contain it: "roas" matches, but a longer name
     * that includes it does not.
     */
    private static List<String> topCampaigns = new ArrayList<>();

    static {
        topMediaSources.add("nubia8rk_int".toLowerCase());
        topMediaSources.add("lenovotabpai4p_int".toLowerCase());
        topMediaSources.add("restricted".toLowerCase());
        topMediaSources.add("unicornrujn_int".toLowerCase());
        topMediaSources.add("aura_int".toLowerCase());
        topMediaSources.add("Facebook Ads".toLowerCase());
        topMediaSources.add("digitalturbine_int".toLowerCase());
        topMediaSources.add("tvscientific_int".toLowerCase());
        topMediaSources.add("appgrowth_int".toLowerCase());
        topMediaSources.add("unityads_int".toLowerCase());

        midMediaSources.add("tiktokglobal_int".toLowerCase());
        midMediaSources.add("applovin_int".toLowerCase());
        midMediaSources.add("mintegral_int".toLowerCase());
        midMediaSources.add("ironsource_int".toLowerCase());
        midMediaSources.add("snapchat_int".toLowerCase());
        midMediaSources.add("luckygames1_int".toLowerCase());
        midMediaSources.add("googleadwords_int".toLowerCase());
        midMediaSources.add("onedigitalturbine_int".toLowerCase());
        // Stored as "organic", so an Organic fallback from af_status lands in this tier and gets
        // 1.2.
        midMediaSources.add("Organic".toLowerCase());


        topCampaigns.add("ROAS".toLowerCase());
        topCampaigns.add("VBO".toLowerCase());
        topCampaigns.add("AEO".toLowerCase());
        topCampaigns.add("CPP".toLowerCase());
        topCampaigns.add("CPE".toLowerCase());

    }

    /**
     * Cached campaign name, lazily loaded and retried while empty; it keeps its stored casing and
     * is lowercased only for comparison.
     */
    public static String sCampaign;


    /**
     * Returns base × media × install × show × campaign ratios. Example: base 0.5, top media (1.5),
     * installed 10 hours ago (1.5), no inserts shown yet so count 0 becomes 1 (2.0), and a listed
     * campaign (1.3) give 0.5 × 5.85 = 2.925.
     */
    public static double getFloorPrice(String adUnitId, double defaultValue) {
        try {
            // The -1 default marks a missing base floor; any negative value returns defaultValue
            // before any attribution is read.
            double floorPrice = AdPriceCalculator.getFloor1WithDefault(adUnitId, -1);
            if (floorPrice < 0) {
                return defaultValue;
            }

            if (StringUtils.isEmpty(sMediaSource)) {
                sMediaSource = AdConfigStore.getInstance().getString2("media_source", "");
            }

            String mediaSource = sMediaSource;

            // af_status counts only when no media source is known, and then only if it equals
            // "Organic" ignoring case; any other status leaves the media ratio at 1.0.
            if (StringUtils.isEmpty(mediaSource)) {
                if (StringUtils.isEmpty(sAfStatus)) {
                    sAfStatus = AdConfigStore.getInstance().getString2("af_status", "");
                }

                if (!TextUtils.isEmpty(sAfStatus) && "Organic".equalsIgnoreCase(sAfStatus)) {
                    mediaSource = sAfStatus;
                }
            }

            double mediaSourceRatio = 1.0;
            if (StringUtils.isNotEmpty(mediaSource)) {
                mediaSource = mediaSource.toLowerCase();

                if (topMediaSources.contains(mediaSource)) {
                    mediaSourceRatio = 1.5;

                } else {
                    if (midMediaSources.contains(mediaSource)) {
                        mediaSourceRatio = 1.2;
                    }
                }
            }

            // Installs up to and including 24 hours old get 1.5; from 25 hours on the ratio is
            // 1.0.
            double installTimeRatio = 1.5;
            int installHour = ConfigManager.getInstance().getInstallHours();
            if (installHour > 24) {
                installTimeRatio = 1.0;
            }

            int showCount = ShowCountRecorder.getNewInsertShowCount();

            // The count is shifted by one so the first show falls in band 1–10; a negative count
            // becomes Integer.MAX_VALUE, which lands in the 51-and-over band (1.1).
            double showCountRatio = getShowCountMultiplier(showCount >= 0 ? showCount + 1 : Integer.MAX_VALUE, 1.0);

            // adjust price by campaign
            if (StringUtils.isEmpty(sCampaign)) {
                sCampaign = AdConfigStore.getInstance().getString2("campaign", "");
            }
            double campaignRatio = 1.0;
            if (StringUtils.isNotEmpty(sCampaign)) {
                if (topCampaigns.contains(sCampaign.toLowerCase())) {
                    campaignRatio = 1.3;
                }
            }

            if (DebugConfig.isDebug) {
                new StringBuilder()
                        .append("adUnitId: ").append(adUnitId)
                        .append(",mediaSource: ").append(mediaSource)
                        .append(",install hour: ").append(installHour)
                        .append(", showCount : ").append(showCount >= 0 ? showCount + 1 : "100+")
                        .append(", campaign : ").append(sCampaign);
            }


            return mediaSourceRatio * installTimeRatio * showCountRatio * campaignRatio * floorPrice;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Same computation as getFloorPrice, except that the show multiplier comes from the reward
     * show counter instead of the insert counter; both methods share the cached attribution
     * fields.
     */
    public static double getFloorPriceVerbose(String adUnitId, double defaultValue) {
        try {
            double floorPrice = AdPriceCalculator.getFloor1WithDefault(adUnitId, -1);
            if (floorPrice < 0) {
                return defaultValue;
            }
            if (StringUtils.isEmpty(sMediaSource)) {
                sMediaSource = AdConfigStore.getInstance().getString2("media_source", "");
            }
            String mediaSource = sMediaSource;
            if (StringUtils.isEmpty(mediaSource)) {
                if (StringUtils.isEmpty(sAfStatus)) {
                    sAfStatus = AdConfigStore.getInstance().getString2("af_status", "");
                }
                if (!TextUtils.isEmpty(sAfStatus) && "Organic".equalsIgnoreCase(sAfStatus)) {
                    mediaSource = sAfStatus;
                }
            }
            double mediaSourceRatio = 1.0;
            if (StringUtils.isNotEmpty(mediaSource)) {
                mediaSource = mediaSource.toLowerCase();

                if (topMediaSources.contains(mediaSource)) {
                    mediaSourceRatio = 1.5;
                } else {
                    if (midMediaSources.contains(mediaSource)) {
                        mediaSourceRatio = 1.2;
                    }
                }
            }

            double installTimeRatio = 1.5;
            int installHour = ConfigManager.getInstance().getInstallHours();
            if (installHour > 24) {
                installTimeRatio = 1.0;
            }

            int showCount = ShowCountRecorder.getNewRewardShowCount();

            double showCountRatio = getShowCountMultiplier(showCount >= 0 ? showCount + 1 : Integer.MAX_VALUE, 1.0);

            // adjust price by campaign
            if (StringUtils.isEmpty(sCampaign)) {
                sCampaign = AdConfigStore.getInstance().getString2("campaign", "");
            }
            double campaignRatio = 1.0;
            if (StringUtils.isNotEmpty(sCampaign)) {
                if (topCampaigns.contains(sCampaign.toLowerCase())) {
                    campaignRatio = 1.3;
                }
            }

            if (DebugConfig.isDebug) {
                new StringBuilder()
                        .append("adUnitId: ").append(adUnitId)
                        .append(",mediaSource: ").append(mediaSource)
                        .append(",install hour: ").append(installHour)
                        .append(", showCount : ").append(showCount >= 0 ? showCount + 1 : "100+")
                        .append(", campaign : ").append(sCampaign);
            }
            return mediaSourceRatio * installTimeRatio * showCountRatio * campaignRatio * floorPrice;
        } catch (Exception e) {

            return defaultValue;
        }
    }


    /**
     * Synchronized on the class, so it excludes the other request method but not direct calls to
     * getFloorPrice. The priority score, as a string, selects the stored interstitial last eCPM.
     * When that eCPM is positive, the floor is factor × eCPM, e.g. 0.8 × 10 = 8.0; defaultValue
     * serves only as the factor's fallback.
     */
    public synchronized static void requestFloorPrice(String adUnitId, double defaultValue, PriceCallback callback) {
        String lastEcpmStr = String.valueOf(ConfigManager.getInstance().getPriorityScore());
        double lastEcpm = AdConfigStore.getInterLastEcpm(lastEcpmStr);
        if (lastEcpm > 0) {
            double ratio = CorridorConfig.getFloorFactor(adUnitId, defaultValue);
            if (callback != null) {
                // A positive price is reported with first argument 0 and zero clears the floor; a
                // negative value triggers no callback, so callers cannot rely on being called
                // back.
                if (ratio > 0) {
                    double floorPrice = ratio * lastEcpm;
                    callback.onFloorPrice(0, floorPrice);
                } else if (ratio == 0) {
                    callback.onFloorCleared();
                }
            }
        } else {
            // The -1 failure value means a missing base floor or an exception produces no callback
            // at all.
            double floorPrice = getFloorPrice(adUnitId, -1);
            if (callback != null) {
                if (floorPrice > 0) {
                    callback.onFloorPrice(0, floorPrice);
                } else if (floorPrice == 0) {
                    callback.onFloorCleared();
                }
            }
        }
    }

    /**
     * Reward counterpart of requestFloorPrice: it reads the reward last eCPM and falls back to
     * getFloorPriceVerbose, with identical callback rules.
     */
    public synchronized static void requestFloorPriceAlt(String adUnitId, double defaultValue, PriceCallback callback) {
        String lastEcpmStr = String.valueOf(ConfigManager.getInstance().getPriorityScore());
        double lastEcpm = AdConfigStore.getRewardLastEcpm(lastEcpmStr);
        if (lastEcpm > 0) {
            double ratio = CorridorConfig.getFloorFactor(adUnitId, defaultValue);
            if (callback != null) {
                if (ratio > 0) {
                    double floorPrice = ratio * lastEcpm;
                    callback.onFloorPrice(0, floorPrice);
                } else if (ratio == 0) {
                    callback.onFloorCleared();
                }
            }
        } else {
            double floorPrice = getFloorPriceVerbose(adUnitId, -1);
            if (callback != null) {
                if (floorPrice > 0) {
                    callback.onFloorPrice(0, floorPrice);
                } else if (floorPrice == 0) {
                    callback.onFloorCleared();
                }
            }
        }
    }

    /**
     * Maps a one-based count to a multiplier by band: 1–10 → 2.0, 11–20 → 1.5, 21–40 → 1.3, 41–50
     * → 1.2, 51 and up → 1.1. Zero or negative counts return defaultValue. Example: 15 → 1.5.
     */
    private static double getShowCountMultiplier(int showCount, double defaultValue) {
        double multiplier = defaultValue;

        if (showCount >= 1 && showCount <= 10) {
            multiplier = 2.0;
        } else if (showCount >= 11 && showCount <= 20) {
            multiplier = 1.5;
        } else if (showCount >= 21 && showCount <= 40) {
            multiplier = 1.3;
        } else if (showCount >= 41 && showCount <= 50) {
            multiplier = 1.2;
        } else if (showCount >= 51) {
            multiplier = 1.1;
        }


        return multiplier;
    }


}
