/*
 * Picks a floor price for an ad unit from two keys: a tier ("high", "middle" or "low") found by
 * looking up the install's media source in two fixed lists, and an age key ("in_24h" or "24h_out")
 * from install hours. Both keys, the unit id and the caller's default go to
 * AdPriceCalculator.getFloor1ByLevelAndHour. The media source and af_status are fetched lazily
 * from AdConfigStore into static fields, and an exception anywhere falls back to the default
 * price.
 */
package ads.floor;

import com.zaldetec.juggle.common.utils.ConfigManager;

import floor.AdPriceCalculator;


import android.text.TextUtils;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取地板价格
 */
public class AdUnitFloorDict {

    /**
     * Cached media_source value; while it stays empty, every call reads AdConfigStore again.
     */
    public static String mediaSource;
    /**
     * Cached af_status, consulted only when no media source is known.
     */
    public static String afStatus;
    /**
     * Entries are lowercased on insert because lookups lowercase the source first, so "Facebook
     * Ads" matches as "facebook ads".
     */
    public static List<String> highLevelMediaSources = new ArrayList<>();
    public static List<String> middleLevelMediaSources = new ArrayList<>();

    static {
        highLevelMediaSources.add("nubia8rk_int".toLowerCase());
        highLevelMediaSources.add("lenovotabpai4p_int".toLowerCase());
        highLevelMediaSources.add("restricted".toLowerCase());
        highLevelMediaSources.add("unicornrujn_int".toLowerCase());
        highLevelMediaSources.add("aura_int".toLowerCase());
        highLevelMediaSources.add("Facebook Ads".toLowerCase());
        highLevelMediaSources.add("digitalturbine_int".toLowerCase());
        highLevelMediaSources.add("tvscientific_int".toLowerCase());

        middleLevelMediaSources.add("tiktokglobal_int".toLowerCase());
        middleLevelMediaSources.add("applovin_int".toLowerCase());
        middleLevelMediaSources.add("mintegral_int".toLowerCase());
        middleLevelMediaSources.add("ironsource_int".toLowerCase());
        middleLevelMediaSources.add("snapchat_int".toLowerCase());
        middleLevelMediaSources.add("luckygames1_int".toLowerCase());
        middleLevelMediaSources.add("appgrowth_int".toLowerCase());
        middleLevelMediaSources.add("googleadwords_int".toLowerCase());
        middleLevelMediaSources.add("onedigitalturbine_int".toLowerCase());
        middleLevelMediaSources.add("Organic".toLowerCase());
    }


    public static double getAdUnitFloorPrice(String adUnitId, double defPrice) {
        try {
            if (StringUtils.isEmpty(mediaSource)) {
                String network = AdConfigStore.getInstance().getString2("media_source", "");
                mediaSource = network;
            }
            // Works on a local copy so that substituting af_status never overwrites the cached
            // mediaSource.
            String ms = mediaSource;
            if (StringUtils.isEmpty(ms)) {
                if (StringUtils.isEmpty(afStatus)) {
                    String afs = AdConfigStore.getInstance().getString2("af_status", "");
                    afStatus = afs;
                }
                if (!TextUtils.isEmpty(afStatus)) {
                    // Only an af_status equal to Organic in any case is used, e.g. "ORGANIC"
                    // lowercases to "organic" and lands in the middle tier; other values leave ms
                    // empty and the tier low.
                    if ("Organic".equalsIgnoreCase(afStatus)) {
                        ms = afStatus;
                    }
                }
            }

            String level = "low";
            if (StringUtils.isNotEmpty(ms)) {
                ms = ms.toLowerCase();
                if (highLevelMediaSources.contains(ms)) {
                    level = "high";
                } else if (middleLevelMediaSources.contains(ms)) {
                    level = "middle";
                }
            }

            String installHourKey = "in_24h";
            // The value from getInstallHours is read as install hours. 24 or less, including 0,
            // gives "in_24h"; above 24 gives "24h_out".
            int installHour = ConfigManager.getInstance().getInstallHours();
            if (installHour > 24) {
                installHourKey = "24h_out";
            }
            if (AdFlags.adEnabled) {
                new StringBuilder().append("adUnitId: ").append(adUnitId).append(",mediaSource: ").append(ms)
                        .append(",level : ").append(level).append(",install hour: ").append(installHour)
                        .append(",installHourKey : ").append(installHourKey);
            }
            return AdPriceCalculator.getFloor1ByLevelAndHour(adUnitId, level, installHourKey, defPrice);
        } catch (Exception e) {
        }
        // Reached only after an exception, so callers get defPrice back unchanged.
        return defPrice;
    }

}
