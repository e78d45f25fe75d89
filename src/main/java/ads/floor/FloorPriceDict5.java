/*
 * Picks floor prices for interstitial and rewarded ad loads. getAdUnitFloorPrice ranks the
 * install's attribution source as high, middle or low using the two static lists, puts install age
 * into one of four hour ranges, and asks AdPriceCalculator for the price of that pair. The two
 * apply methods have two sources for the floor. When an ad of that format has been shown since the
 * current priority score, they use the last show eCPM times a corridor factor; otherwise they use
 * the tiered price with a default of -1. They then route the result by adName to one of three
 * managers: a positive floor is set, zero clears it, and a negative value leaves the manager
 * untouched. mediaSource and afStatus are static caches, filled lazily from AdConfigStore and
 * shared by every call.
 */
package ads.floor;

import com.zaldetec.juggle.common.utils.ConfigManager;

import floor.AdPriceCalculator;


import android.text.TextUtils;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.StringUtils;

import app.interstitial.FourOrnInterstitialAdMaxManager;
import app.ads.interstitial.MaxInterstitialManager;
import app.interstitial.TwoOrnInterstitialAdMaxManager;
import app.reward.MaxRewardAdManager;
import app.reward.RewardAdMaxManager;
import app.reward.RewardAdMaxManager2;

import java.util.ArrayList;
import java.util.List;

public class FloorPriceDict5 {

    /**
     * Cached attribution source, read from the "media_source" store key while it is empty. Because
     * it is public, a value assigned elsewhere is used as is and skips the store read.
     */
    public static String mediaSource;
    /**
     * Cached attribution status from "af_status". It is read only when no media source is known,
     * and it is used only to recognize an organic install.
     */
    public static String afStatus;

    /**
     * Entries are lowercased on insert, so lookups with the lowercased source match regardless of
     * case. The high list is checked first, so a source in both lists would rank high.
     */
    private static List<String> highMediaSources = new ArrayList<String>();
    private static List<String> middleMediaSources = new ArrayList<String>();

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
        // This organic entry is what puts installs with no media source but an organic af_status
        // into the middle tier.
        middleMediaSources.add("Organic".toLowerCase());
    }

    /**
     * 获取广告单元地板价
     *
     * @param adUnitId          广告单元id
     * @param floorPriceDefault 默认地板价
     */
    public static double getAdUnitFloorPrice(String adUnitId, double floorPriceDefault) {
        // This is also the result when anything below throws, because the catch leaves price
        // untouched.
        double price = floorPriceDefault;
        try {
            // While the cache is empty, the store is read on every call, so an empty stored value
            // is looked up again each time.
            if (StringUtils.isEmpty(mediaSource)) {
                mediaSource = AdConfigStore.getInstance().getString2("media_source", "");
            }

            // Kept in a local so that the organic fallback below never overwrites the cached
            // mediaSource.
            String realMediaSource = mediaSource;
            if (StringUtils.isEmpty(mediaSource)) {
                if (StringUtils.isEmpty(afStatus)) {
                    afStatus = AdConfigStore.getInstance().getString2("af_status", "");
                }
                if (!TextUtils.isEmpty(afStatus)) {
                    // Only an organic status stands in for the source; any other af_status leaves
                    // it empty, and the tier falls to low.
                    if ("Organic".equalsIgnoreCase(afStatus)) {
                        realMediaSource = afStatus;
                    }
                }
            }
            // Sources absent from both lists, and an empty source, stay at low.
            String level = "low";
            if (StringUtils.isNotEmpty(realMediaSource)) {
                realMediaSource = realMediaSource.toLowerCase();
                if (highMediaSources.contains(realMediaSource)) {
                    level = "high";
                } else if (middleMediaSources.contains(realMediaSource)) {
                    level = "middle";
                }
            }

            // Upper bounds are inclusive: 24 hours gives in_24h, 25 gives 24_168h, 168 still gives
            // 24_168h, 744 gives 168_744h and 745 gives out_744h. Zero or negative hours land in
            // in_24h. Every branch assigns the key, so its initial value never reaches the lookup.
            int installHour = ConfigManager.getInstance().getInstallHours();
            String installHourKey = "out_744h";
            if (installHour > 744) {
                installHourKey = "out_744h";
            } else if (installHour > 168) {
                installHourKey = "168_744h";
            } else if (installHour > 24) {
                installHourKey = "24_168h";
            } else {
                installHourKey = "in_24h";
            }
            if (AdFlags.adEnabled) {
                new StringBuilder()
                    .append("adUnitId: ").append(adUnitId)
                        .append(",mediaSource: ").append(realMediaSource)
                            .append(",level : ").append(level)
                                .append(",install hour: ").append(installHour)
                                    .append(",installHourKey : ").append(installHourKey);
            }
            // Example: media_source "Organic" and 30 install hours resolve to level middle and key
            // 24_168h. floorPriceDefault is passed through to the calculator as its fallback.
            price = AdPriceCalculator.getFloor1ByLevelAndHour(adUnitId, level, installHourKey, floorPriceDefault);
        } catch (Exception e) {
            if (AdFlags.adEnabled) {
                new StringBuilder()
                    .append("getAdUnitFloorPriceFromDict error: ").append(e);
            }
        }

        return price;
    }

    /**
     * 等级差异化设置插屏广告地板价
     */
    public static void applyInterstitialFloor(String adName, String adUnitId, double floorPriceDefault) {
        // Any exception is swallowed, so a failure before the dispatch below leaves every manager
        // unchanged.
        try {
            // -1 means leave the manager alone. It stays -1 when a show is recorded but its eCPM
            // is not positive.
            double floorPrice = -1;
            // The priority score, as a string, keys both the show check and the stored eCPM, so
            // shows recorded under another score do not count here.
            String canShowId = String.valueOf(ConfigManager.getInstance().getPriorityScore());
            boolean hasShow = AdConfigStore.isInterShownSince(canShowId);
            if (hasShow) {
                double lastEcpm = AdConfigStore.getInterLastEcpm(canShowId);
                if (lastEcpm > 0) {
                    // Example: lastEcpm 2.0 and a factor of 0.8 give a floor of 1.6.
                    // floorPriceDefault is used only as an argument to this factor lookup.
                    floorPrice = lastEcpm * com.zaldetec.juggle.common.utils.CorridorConfig.getFloorFactor(adUnitId, floorPriceDefault);
                }
                if (AdFlags.adEnabled) {
                    new StringBuilder()
                        .append("设置地板价: ").append(floorPrice)
                            .append(", hasShow: ").append(hasShow)
                                .append(", lastEcpm: ").append(lastEcpm)
                                    .append(", unitId: ").append(adUnitId)
                                        .append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
                }
            } else {
                // A -1 default keeps the no-change meaning when the dictionary path falls back,
                // including when getAdUnitFloorPrice catches an exception.
                floorPrice = getAdUnitFloorPrice(adUnitId, -1);
                if (AdFlags.adEnabled) {
                    new StringBuilder()
                        .append("设置地板价: ").append(floorPrice)
                            .append(", hasShow: ").append(hasShow)
                                .append(", unitId: ").append(adUnitId)
                                    .append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
                }
            }

            // The manager is chosen by comparing adName with each manager's own name getter, in
            // order. Only the first match is updated, and a name matching none changes nothing. A
            // positive floor is passed with 0 as the first argument.
            if (floorPrice > 0) {
                if (StringUtils.isEqual(adName, MaxInterstitialManager.getInstance().getLogName())) {
                    MaxInterstitialManager.getInstance().setPriceCorridors(0d, floorPrice);
                } else if (StringUtils.isEqual(adName, TwoOrnInterstitialAdMaxManager.getInstance().getClassName())) {
                    TwoOrnInterstitialAdMaxManager.getInstance().setPriceCorridors(0d, floorPrice);
                } else if (StringUtils.isEqual(adName, FourOrnInterstitialAdMaxManager.getInstance().getSimpleTag())) {
                    FourOrnInterstitialAdMaxManager.getInstance().setCorridor(0d, floorPrice);
                }
            } else if (floorPrice == 0) {
                // Exactly zero, for instance from a zero factor or a zero dictionary price, clears
                // the floor instead of setting it.
                if (StringUtils.isEqual(adName, MaxInterstitialManager.getInstance().getLogName())) {
                    MaxInterstitialManager.getInstance().resetFloorPrice();
                } else if (StringUtils.isEqual(adName, TwoOrnInterstitialAdMaxManager.getInstance().getClassName())) {
                    TwoOrnInterstitialAdMaxManager.getInstance().resetPriceCorridors();
                } else if (StringUtils.isEqual(adName, FourOrnInterstitialAdMaxManager.getInstance().getSimpleTag())) {
                    FourOrnInterstitialAdMaxManager.getInstance().resetCorridor();
                }
                if (AdFlags.adEnabled) {
                    new StringBuilder()
                        .append("清空地板价, hasShow: ").append(hasShow)
                            .append(", unitId: ").append(adUnitId)
                                .append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
                }
            } else {
                // Negative floors, including the -1 sentinel, reach here and leave the manager
                // unchanged.
                if (AdFlags.adEnabled) {
                    new StringBuilder()
                        .append("不设置设置地板价, unitId: ").append(adUnitId)
                            .append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 等级差异化设置激励广告地板价
     */
    public static void applyRewardFloor(String adName, String adUnitId, double floorPriceDefault) {
        // Same flow as applyInterstitialFloor, but it reads the rewarded show record and eCPM and
        // dispatches to the three rewarded managers. Exceptions are swallowed.
        try {
            double floorPrice = -1;
            String canShowId = String.valueOf(ConfigManager.getInstance().getPriorityScore());
            // Rewarded shows are tracked separately, so an interstitial show since this score does
            // not switch this method to the eCPM path.
            boolean hasShow = AdConfigStore.isRewardShownSince(canShowId);
            if (hasShow) {
                double lastEcpm = AdConfigStore.getRewardLastEcpm(canShowId);
                if (lastEcpm > 0) {
                    floorPrice = lastEcpm * com.zaldetec.juggle.common.utils.CorridorConfig.getFloorFactor(adUnitId, floorPriceDefault);
                }
                if (AdFlags.adEnabled) {
                    new StringBuilder()
                        .append("设置地板价: ").append(floorPrice)
                            .append(", hasShow: ").append(hasShow)
                                .append(", lastEcpm: ").append(lastEcpm)
                                    .append(", unitId: ").append(adUnitId)
                                        .append(", abeach: ").append(ConfigManager.getInstance().getRewardReqState());
                }
            } else {
                // The -1 default works as in the interstitial case: a dictionary fallback or error
                // leaves the rewarded managers untouched.
                floorPrice = getAdUnitFloorPrice(adUnitId, -1);
                if (AdFlags.adEnabled) {
                    new StringBuilder()
                        .append("设置地板价: ").append(floorPrice)
                            .append(", hasShow: ").append(hasShow)
                                .append(", unitId: ").append(adUnitId)
                                    .append(", abeach: ").append(ConfigManager.getInstance().getRewardReqState());
                }
            }

            // Each rewarded manager is matched through a different name getter and takes the floor
            // through its own setter, with 0 as the first argument in all three.
            if (floorPrice > 0) {
                if (StringUtils.isEqual(adName, MaxRewardAdManager.getInstance().getClassName())) {
                    MaxRewardAdManager.getInstance().setPriceParams(0d, floorPrice);
                } else if (StringUtils.isEqual(adName, RewardAdMaxManager2.getInstance().getTag())) {
                    RewardAdMaxManager2.getInstance().setExtraParams(0d, floorPrice);
                } else if (StringUtils.isEqual(adName, RewardAdMaxManager.getInstance().getClassName())) {
                    RewardAdMaxManager.getInstance().applyCorridor(0d, floorPrice);
                }
            } else if (floorPrice == 0) {
                // Zero clears the floor through each manager's own reset method.
                if (StringUtils.isEqual(adName, MaxRewardAdManager.getInstance().getClassName())) {
                    MaxRewardAdManager.getInstance().resetPrice();
                } else if (StringUtils.isEqual(adName, RewardAdMaxManager2.getInstance().getTag())) {
                    RewardAdMaxManager2.getInstance().resetExtraParams();
                } else if (StringUtils.isEqual(adName, RewardAdMaxManager.getInstance().getClassName())) {
                    RewardAdMaxManager.getInstance().clearCorridor();
                }
                if (AdFlags.adEnabled) {
                    new StringBuilder()
                        .append("清空地板价, hasShow: ").append(hasShow)
                            .append(", unitId: ").append(adUnitId)
                                .append(", abeach: ").append(ConfigManager.getInstance().getRewardReqState());
                }
            } else {
                if (AdFlags.adEnabled) {
                    new StringBuilder()
                        .append("不设置设置地板价, unitId: ").append(adUnitId)
                            .append(", abeach: ").append(ConfigManager.getInstance().getRewardReqState());
                }
            }
        } catch (Exception ignored) {
        }
    }
}
