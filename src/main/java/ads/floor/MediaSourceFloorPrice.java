package ads.floor;

import android.text.TextUtils;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.LogUtils;
import com.zaldetec.juggle.common.utils.StringUtils;

/**
 * Same lookup as FloorPriceManager.getFloorPriceFromDict, but with level lists from AdParamTwo.
 * Its own cached mediaSource and afStatus fill independently of FloorPriceManager's.
 */
public class MediaSourceFloorPrice {
    public static String mediaSource;
    public static String afStatus;

    public static double getFloorPriceFromDict(String adUnitId, double defaultFloorPrice) {
        double result = defaultFloorPrice;
        try {
            if(StringUtils.isEmpty(mediaSource)){
                mediaSource = AdConfigStore.getInstance().getString2("media_source", "");
            }
            String mediaSourceValue = mediaSource;
            // "Organic" in af_status substitutes only when no media source is stored.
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
                // AdParamTwo lists can match.
                mediaSourceValue = mediaSourceValue.toLowerCase();
                if(AdParamTwo.highLevelMediaSources.contains(mediaSourceValue)){
                    level = "high";
                }else if(AdParamTwo.middleLevelMediaSources.contains(mediaSourceValue)){
                    level = "middle";
                }
            }

            int installTimeHour = AdConfigStore.getInstance().getSdkVersion();
            String installTimeHourKey = "out_744h";
            // Upper edges 24, 168 and 744 are inclusive, matching FloorPriceManager.
            if(installTimeHour <= 744){
                installTimeHourKey = "168_744h";
                if(installTimeHour <= 168){
                    installTimeHourKey = "24_168h";
                    if(installTimeHour <= 24){
                        installTimeHourKey = "in_24h";
                    }
                }
            }

            if(LogUtils.adEnabled){
                String message = "adUnitId: "+adUnitId+",mediaSource: "+mediaSourceValue
                        +",level : "+level
                        +",install hour: "+installTimeHour
                        +",installHourKey : "+installTimeHourKey;
            }

            result = AdPriceCalculator.getFloor1ByLevelAndHour(adUnitId,level,installTimeHourKey,defaultFloorPrice);
        }catch (Exception e){
            if(LogUtils.adEnabled){
                String message = "getAdUnitFloorPriceFromDict error: "+e;
            }
        }

        return result;
    }
}
