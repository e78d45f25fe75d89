/*
 * Parses the shared extra A/B settings through AbtestConfig.parseExtra, then sets a static
 * auto-refresh flag from the banner object's key when that key exists.
 */
package ad.config;

import com.zaldetec.juggle.common.utils.AbtestConfig;

import org.json.JSONObject;

public class BannerRefreshConfig extends AbtestConfig {
    public static boolean bannerAutoRefreshEnabled = false;

    public static void parseBannerRefresh(JSONObject config) {
        if (config == null) {
            return;
        }
        try {
            AbtestConfig.parseExtra(config);
            if (!config.has("banner")) {
                return;
            }
            JSONObject bannerObj = config.getJSONObject("banner");
            // Without the key the flag keeps its old value; a non-boolean value yields false.
            if (bannerObj.has("banner_extra_biddingbanner_refresh_time_5")) {
                bannerAutoRefreshEnabled = bannerObj.optBoolean("banner_extra_biddingbanner_refresh_time_5");
            }
        } catch (Exception ignored) {
        }
    }
}
