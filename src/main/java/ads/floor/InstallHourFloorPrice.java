/*
 * Looks up a unit's floor by install-age bucket alone, with no media-source level, through
 * AdPriceCalculator.getFloor1ByLevel. If anything throws, it returns defaultFloorPrice.
 */
package ads.floor;

import com.zaldetec.juggle.common.utils.ConfigManager;

import floor.AdPriceCalculator;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;

public class InstallHourFloorPrice {

    public static double getInstallHourFloorPrice(String adUnitId, double defaultFloorPrice) {
        double result = defaultFloorPrice;
        try {
            int installTimeHour = ConfigManager.getInstance().getInstallHours();
            String installTimeHourKey = "out_744h";
            // Buckets use inclusive upper bounds of 24, 168 and 744 hours.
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
                String message = "adUnitId: "+adUnitId + ",install hour: "+installTimeHour
                +",installHourKey : "+installTimeHourKey;
            }

            // Only the bucket string is passed; for example, 30 install hours query the key
            // 24_168h.
            result = AdPriceCalculator.getFloor1ByLevel(adUnitId,installTimeHourKey,defaultFloorPrice);
        }catch (Exception e){
            if(AdFlags.adEnabled){
                String message = "getAdUnitFloorPriceFromDictBy72029 error: "+e;
            }
        }

        return result;
    }
}
