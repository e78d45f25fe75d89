/*
 * Runs AbtestConfig.parseExtra on the config, then copies the banner refresh key into this class's
 * own static flag, which starts false.
 */
package ad.config;

import com.zaldetec.juggle.common.utils.AbtestConfig;

import org.json.JSONObject;

public class BannerRefreshConfigAlt extends AbtestConfig {
    public static boolean bannerAutoRefreshEnabled = false;

    public static void parseBannerRefresh(JSONObject config) {
        if (config == null) {
            return;
        }
        try {
            // Any exception skips the rest and leaves the flag unchanged, whether it comes from
            // here or from getJSONObject when "banner" is not an object.
            AbtestConfig.parseExtra(config);
            if (!config.has("banner")) {
                return;
            }
            JSONObject bannerObj = config.getJSONObject("banner");
            if (bannerObj.has("banner_extra_biddingbanner_refresh_time_5")) {
                bannerAutoRefreshEnabled = bannerObj.optBoolean("banner_extra_biddingbanner_refresh_time_5");
            }
        } catch (Exception ignored) {
        }
    }
}
