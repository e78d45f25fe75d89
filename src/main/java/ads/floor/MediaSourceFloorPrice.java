/*
 * Maps the cached attribution source to a high, middle or low level and the install age to one of
 * four buckets. It then asks AdPriceCalculator for the matching floor, falling back to
 * defaultFloorPrice on any exception.
 */
package ads.floor;

import com.zaldetec.juggle.common.utils.ConfigManager;

import floor.AdPriceCalculator;

import android.text.TextUtils;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.StringUtils;

/**
 * Same lookup as FloorPriceManager.getFloorPriceFromDict, but with level lists from AdUnitFloorDict.
 * Its own cached mediaSource and afStatus fill independently of FloorPriceManager's.
 */
public class MediaSourceFloorPrice {
    /**
     * Filled from the media_source key on the first call that finds it empty, then shared by every
     * call in this class.
     */
    public static String mediaSource;
    public static String afStatus;

    public static double getFloorPriceFromDict(String adUnitId, double defaultFloorPrice) {
        double result = defaultFloorPrice;
        try {
            if(StringUtils.isEmpty(mediaSource)){
                mediaSource = AdConfigStore.getInstance().getString2("media_source", "");
            }
            String mediaSourceValue = mediaSource;
            // af_status matters only when no media source is known, and only an Organic value (in
            // any case) becomes the source. The lower-cased string then has to appear in one of
            // the AdUnitFloorDict lists to rise above low.
            if(StringUtils.isEmpty(mediaSourceValue)){
                if(StringUtils.isEmpty(afStatus)){
                    afStatus = AdConfigStore.getInstance().getString2("af_status", "");
                }
                if(!TextUtils.isEmpty(afStatus)){
                    if("Organic".equalsIgnoreCase(afStatus)){
                        mediaSourceValue = afStatus;
                    }
                }
            }

            String level = "low";
            if(StringUtils.isNotEmpty(mediaSourceValue)){
                // The source is lower-cased before contains(), so only lower-case entries in the
                // AdUnitFloorDict lists can match.
                mediaSourceValue = mediaSourceValue.toLowerCase();
                if(AdUnitFloorDict.highLevelMediaSources.contains(mediaSourceValue)){
                    level = "high";
                }else if(AdUnitFloorDict.middleLevelMediaSources.contains(mediaSourceValue)){
                    level = "middle";
                }
            }

            int installTimeHour = ConfigManager.getInstance().getInstallHours();
            String installTimeHourKey = "out_744h";
            // Inclusive bounds: 24 hours maps to in_24h, 744 to 168_744h, and 745 to out_744h.
            if(installTimeHour <= 744){
                installTimeHourKey = "168_744h";
                if(installTimeHour <= 168){
                    installTimeHourKey = "24_168h";
                    if(installTimeHour <= 24){
                        installTimeHourKey = "in_24h";
                    }
                }
            }

            if(AdFlags.adEnabled){
                String message = "adUnitId: "+adUnitId+",mediaSource: "+mediaSourceValue
                        +",level : "+level
                        +",install hour: "+installTimeHour
                        +",installHourKey : "+installTimeHourKey;
            }

            result = AdPriceCalculator.getFloor1ByLevelAndHour(adUnitId,level,installTimeHourKey,defaultFloorPrice);
        }catch (Exception e){
            if(AdFlags.adEnabled){
                String message = "getAdUnitFloorPriceFromDict error: "+e;
            }
        }

        // Still holds defaultFloorPrice if any step threw.
        return result;
    }
}
