/*
 * Runs the same parse as BannerRefreshSwitchConfig but stores into its own static boolean:
 * parseExtra runs first, then the "banner" section's refresh flag is copied if present.
 */
package ad.config;

import com.zaldetec.juggle.common.utils.AbtestConfig;
import org.json.JSONObject;

public class BiddingBannerRefreshConfig extends AbtestConfig {

    public static boolean biddingBannerAutoRefresh;

    public static void parseBannerRefreshConfig(JSONObject businessObj) {
        if (businessObj != null) {
            try {
                parseExtra(businessObj);
                if (businessObj.has("banner")) {
                    JSONObject bannerObj = businessObj.getJSONObject("banner");
                    if (bannerObj.has("banner_extra_biddingbanner_refresh_time_5")) {
                        // A non-boolean value becomes false through optBoolean. If the key is
                        // missing or any step throws, the field keeps its earlier value, which
                        // defaults to false.
                        biddingBannerAutoRefresh = bannerObj.optBoolean("banner_extra_biddingbanner_refresh_time_5");
                        StringBuilder sb = new StringBuilder();
                        sb.append("biddingBannerAutoRefreshTime:");
                        sb.append(biddingBannerAutoRefresh);
                    }
                }
            } catch (Exception e) {
            }
        }
    }
}
