/*
 * Reads the "banner_extra_biddingbanner_refresh_time_5" flag from the "banner" section into a
 * static boolean, after passing the object to the inherited parseExtra. BiddingBannerRefreshConfig
 * reads the same key into its own field.
 */
package ad.config;

import com.zaldetec.juggle.common.utils.AbtestConfig;
import org.json.JSONObject;

public class BannerRefreshSwitchConfig extends AbtestConfig {

    public static boolean bannerAutoRefreshSwitch;

    public static void parseBannerRefreshSwitch(JSONObject businessObj) {
        if (businessObj != null) {
            try {
                parseExtra(businessObj);
                if (businessObj.has("banner")) {
                    JSONObject bannerObj = businessObj.getJSONObject("banner");
                    if (bannerObj.has("banner_extra_biddingbanner_refresh_time_5")) {
                        // optBoolean gives false for a value that is neither a boolean nor
                        // "true"/"false" text; an absent key or a caught exception leaves the
                        // previous value.
                        bannerAutoRefreshSwitch = bannerObj.optBoolean("banner_extra_biddingbanner_refresh_time_5");
                        StringBuilder sb = new StringBuilder();
                        sb.append("biddingBannerAutoRefreshTime:");
                        sb.append(bannerAutoRefreshSwitch);
                    }
                }
            } catch (Exception e) {
            }
        }
    }
}
