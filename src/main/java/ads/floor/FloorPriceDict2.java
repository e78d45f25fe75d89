/*
 * Ranks the install's media source into high, middle or low and buckets install age into two keys,
 * then asks AdPriceCalculator for a floor: getFallbackFloorPrice uses the Floor2 lookup and
 * getAdUnitFloorPrice the Floor1 lookup with identical inputs. The static mediaSource and afStatus
 * caches here are separate from FloorCorridorHelper's and are filled lazily from AdConfigStore.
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
 * Maps the install's media source and install-hour bucket to a floor from AdPriceCalculator. It uses
 * only two hour keys, in_24h and 24h_out.
 */
public class FloorPriceDict2 {
    /**
     * Cached media_source, read from the store only while empty; it is public, so an assignment
     * from outside changes what later calls use.
     */
    public static String mediaSource;
    public static String afStatus;
    /**
     * Eight high entries and ten middle ones; these tiers differ from FloorCorridorHelper's lists,
     * where two of these middle entries rank high, so the same source can get different levels in
     * the two classes.
     */
    private static List<String> highSources = new ArrayList<String>();
    private static List<String> middleSources = new ArrayList<String>();

    static {
        // 媒体来源在查找前会转成小写，列表里也存小写
        highSources.add("nubia8rk_int");
        highSources.add("lenovotabpai4p_int");
        highSources.add("restricted");
        highSources.add("unicornrujn_int");
        highSources.add("aura_int");
        highSources.add("Facebook Ads".toLowerCase());
        highSources.add("digitalturbine_int");
        highSources.add("tvscientific_int");

        middleSources.add("tiktokglobal_int");
        middleSources.add("applovin_int");
        middleSources.add("mintegral_int");
        middleSources.add("ironsource_int");
        middleSources.add("snapchat_int");
        middleSources.add("luckygames1_int");
        middleSources.add("appgrowth_int");
        middleSources.add("googleadwords_int");
        middleSources.add("onedigitalturbine_int");
        middleSources.add("organic");
    }

    /**
     * Returns the Floor2 value; any exception is swallowed in the catch and control falls through
     * to the return of defaultFloorPrice2 after it.
     */
    public static double getFallbackFloorPrice(String adUnitId, double defaultFloorPrice2) {
        try {
            if( StringUtils.isEmpty(mediaSource)){
                mediaSource = AdConfigStore.getInstance().getString2("media_source", "");
            }
            String source = mediaSource;
            if (StringUtils.isEmpty(source)) {
                if (StringUtils.isEmpty(afStatus)) {
                    afStatus = AdConfigStore.getInstance().getString2("af_status", "");
                }
                if (!TextUtils.isEmpty(afStatus)) {
                    // Only an Organic af_status, in any letter case, stands in for a missing media
                    // source; it is lowercased to organic and ranks middle.
                    if ("Organic".equalsIgnoreCase(afStatus)) {
                        source = afStatus;
                    }
                }
            }
            String level="low";
            if (StringUtils.isNotEmpty(source))  {
                source=source.toLowerCase();
                if (highSources.contains(source)) {
                    level="high";
                } else if (middleSources.contains(source)) {
                    level="middle";
                }
            }

            String installHourKey = "in_24h";
            int installHour = ConfigManager.getInstance().getInstallHours();
            // Strict greater-than: 24 hours or fewer, including 0, give in_24h, and 25 or more
            // give 24h_out, so 24 maps to in_24h and 25 to 24h_out.
            if (installHour > 24) {
                installHourKey = "24h_out";
            }

            if(AdFlags.adEnabled){
                StringBuilder stringBuilder=new StringBuilder();
                stringBuilder.append("adUnitId: " );
                stringBuilder.append(adUnitId);
                stringBuilder.append(",mediaSource: ");
                stringBuilder.append(source);
                stringBuilder.append(",level : ");
                stringBuilder.append(level);
                stringBuilder.append(",install hour: ");
                stringBuilder.append(installHour);
                stringBuilder.append(",installHourKey : ");
                stringBuilder.append(installHourKey);
            }

            // Passes defaultFloorPrice2 through as well; the level and key strings are used
            // exactly as built above.
            return AdPriceCalculator.getFloor2ByLevelAndHour(adUnitId,level,installHourKey,defaultFloorPrice2);
        } catch (Exception e) {
            if(AdFlags.adEnabled){
                StringBuilder stringBuilder=new StringBuilder();
                stringBuilder.append("getAdUnit2FloorPriceFromDict error: " );
                stringBuilder.append(e);
            }
        }
        return defaultFloorPrice2;
    }

    /**
     * Same level and hour derivation as getFallbackFloorPrice; only the lookup and the default
     * differ, and here the catch returns the default directly.
     */
    public static double getAdUnitFloorPrice(String adUnitId, double defaultFloorPrice){
        try {
            if( StringUtils.isEmpty(mediaSource)){
                mediaSource = AdConfigStore.getInstance().getString2("media_source", "");
            }
            String source = mediaSource;
            if (StringUtils.isEmpty(source)) {
                if (StringUtils.isEmpty(afStatus)) {
                    afStatus = AdConfigStore.getInstance().getString2("af_status", "");
                }
                if (!TextUtils.isEmpty(afStatus)) {
                    if ("Organic".equalsIgnoreCase(afStatus)) {
                        source = afStatus;
                    }
                }
            }
            String level="low";
            if (StringUtils.isNotEmpty(source))  {
                source=source.toLowerCase();
                if (highSources.contains(source)) {
                    level="high";
                } else if (middleSources.contains(source)) {
                    level="middle";
                }
            }

            String installHourKey = "in_24h";
            int installHour = ConfigManager.getInstance().getInstallHours();
            if (installHour > 24) {
                installHourKey = "24h_out";
            }

            if(AdFlags.adEnabled){
                StringBuilder stringBuilder=new StringBuilder();
                stringBuilder.append("adUnitId: " );
                stringBuilder.append(adUnitId);
                stringBuilder.append(",mediaSource: ");
                stringBuilder.append(source);
                stringBuilder.append(",level : ");
                stringBuilder.append(level);
                stringBuilder.append(",install hour: ");
                stringBuilder.append(installHour);
                stringBuilder.append(",installHourKey : ");
                stringBuilder.append(installHourKey);
            }
            // Reads the Floor1 lookup with the same level and hour key that getFallbackFloorPrice
            // passes to Floor2.
            return AdPriceCalculator.getFloor1ByLevelAndHour(adUnitId,level,installHourKey,defaultFloorPrice);
        } catch (Exception e) {
            if(AdFlags.adEnabled){
                StringBuilder stringBuilder=new StringBuilder();
                stringBuilder.append("getAdUnitFloorPriceFromDict error: " );
                stringBuilder.append(e);
            }
            return defaultFloorPrice;
        }
    }

}
