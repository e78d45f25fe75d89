/*
 * Returns the dictionary floor price for an ad unit, raised by install age and attribution source.
 * The price is multiplied by 1.5 within the first 24 install hours, then by a further 1.5 for a
 * high-list source or 1.2 for a middle-list source. A non-positive dictionary price, or any
 * exception, makes the method return floorPriceDefault instead. The source is resolved through the
 * static mediaSource and afStatus caches, which are filled lazily from AdConfigStore.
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

public class MediaSourceFloor {

    /**
     * Public caches shared by every call. An empty mediaSource triggers a store read, and afStatus
     * is read only while mediaSource stays empty.
     */
    public static String mediaSource;
    public static String afStatus;
    /**
     * These lists are public and mutable, so entries added elsewhere change the tier for every
     * later call. Entries are stored lowercase for case-insensitive matching.
     */
    public static List<String> highMediaSources = new ArrayList<String>();

    public static List<String> middleMediaSources = new ArrayList<String>();

    static {
        highMediaSources.add("nubia8rk_int".toLowerCase());
        highMediaSources.add("lenovotabpai4p_int".toLowerCase());
        highMediaSources.add("restricted".toLowerCase());
        highMediaSources.add("unicornrujn_int".toLowerCase());
        highMediaSources.add("aura_int".toLowerCase());
        highMediaSources.add("Facebook Ads".toLowerCase());
        highMediaSources.add("digitalturbine_int".toLowerCase());
        highMediaSources.add("tvscientific_int".toLowerCase());
        highMediaSources.add("appgrowth_int".toLowerCase());
        highMediaSources.add("unityads_int".toLowerCase());

        middleMediaSources.add("tiktokglobal_int".toLowerCase());
        middleMediaSources.add("applovin_int".toLowerCase());
        middleMediaSources.add("mintegral_int".toLowerCase());
        middleMediaSources.add("ironsource_int".toLowerCase());
        middleMediaSources.add("snapchat_int".toLowerCase());
        middleMediaSources.add("luckygames1_int".toLowerCase());
        middleMediaSources.add("googleadwords_int".toLowerCase());
        middleMediaSources.add("onedigitalturbine_int".toLowerCase());
        middleMediaSources.add("Organic".toLowerCase());
    }

    /**
     * 获取广告单元地板价
     *
     * @param adUnitId          广告单元id
     * @param floorPriceDefault 默认地板价
     * @return double 地板价，字典价格不大于0或出错时返回默认地板价
     */
    public static double getAdUnitFloorPriceFromDict(String adUnitId, double floorPriceDefault) {
        try {
            // The dictionary lookup is given the default too, so the value tested below may
            // already be that default.
            double price = AdPriceCalculator.getFloor1WithDefault(adUnitId, floorPriceDefault);

            if (AdFlags.adEnabled) {
                new StringBuilder()
                    .append("getAdUnitFloorPriceFromDictBy74012 ")
                        .append("adUnit: ").append(adUnitId)
                            .append(",dict price:").append(price);
            }

            // A price of zero or less skips every boost and falls through to return
            // floorPriceDefault, not the dictionary value.
            if (price > 0) {
                int installHours = ConfigManager.getInstance().getInstallHours();

                // The check is inclusive at 24 hours, and zero or negative install hours also
                // count as within the first day.
                if (installHours <= 24) {
                    price = price * 1.5d;
                    if (AdFlags.adEnabled) {
                        new StringBuilder()
                            .append("getAdUnitFloorPriceFromDictBy74012 ")
                                .append("adUnitId: ").append(adUnitId)
                                    .append(",24h内 '*1.5'");
                    }
                }
                if (StringUtils.isEmpty(mediaSource)) {
                    mediaSource = AdConfigStore.getInstance().getString2("media_source", "");
                }

                // The source is resolved as in FloorPriceDict5.getAdUnitFloorPrice: a missing
                // source is replaced only by an organic af_status, and the cached mediaSource is
                // never overwritten.
                String curMediaSource = mediaSource;
                if (StringUtils.isEmpty(mediaSource)) {
                    if (StringUtils.isEmpty(afStatus)) {
                        afStatus = AdConfigStore.getInstance().getString2("af_status", "");
                    }
                    if (!TextUtils.isEmpty(afStatus)) {
                        if ("Organic".equalsIgnoreCase(afStatus)) {
                            curMediaSource = afStatus;
                        }
                    }
                }

                // The boosts compound. A dictionary price of 2.0 at 10 install hours with an
                // organic source gives 2.0 × 1.5 = 3.0, then × 1.2 = 3.6. A high-list source on
                // day three gives 3.0, and an unlisted source keeps the age-adjusted price.
                if (StringUtils.isNotEmpty(curMediaSource)) {
                    String lowerMedia = curMediaSource.toLowerCase();
                    if (highMediaSources.contains(lowerMedia)) {
                        price = price * 1.5d;
                        if (AdFlags.adEnabled) {
                            new StringBuilder()
                                .append("getAdUnitFloorPriceFromDictBy74012 ")
                                    .append("adUnitId:").append(adUnitId)
                                        .append(",high media source '*1.5'");
                        }
                    } else if (middleMediaSources.contains(lowerMedia)) {
                        if (AdFlags.adEnabled) {
                            new StringBuilder()
                                .append("getAdUnitFloorPriceFromDictBy74012 ")
                                    .append("adUnitId:").append(adUnitId)
                                        .append(",middle media source '*1.2'");
                        }
                        price = price * 1.2d;
                    }
                }
                return price;
            }
        } catch (Exception e) {
            // An exception after some boosts were applied discards them, because the method then
            // returns floorPriceDefault.
            if (AdFlags.adEnabled) {
                new StringBuilder()
                    .append("getAdUnitFloorPriceFromDictBy74012 ")
                        .append("error: ").append(e);
            }
        }

        return floorPriceDefault;
    }
}
