/*
 * Reads experiment 6104 config: shared base parsing, then an optional "banner" object whose
 * refresh-time boolean lands in a static flag that is false by default.
 */
package com.zaldetec.juggle.ad.almax.extra;

import com.zaldetec.juggle.common.utils.ExtraBusinessHelperByBase;

import org.json.JSONObject;

public class ExtraBusinessHelperBy6104 extends ExtraBusinessHelperByBase {

    public static boolean biddingBannerAutoRefreshTime = false;

    public static void parseJson(JSONObject json) {
        if (json == null) {
            return;
        }
        try {
            parseBase(json);

            // banner_extra_biddingbanner_refresh_time_5
            if(json.has("banner")){
                // If "banner" is present but not a JSON object, this throws. The swallowed
                // exception keeps the flag unchanged.
                JSONObject bannerJson = json.getJSONObject("banner");

                if(bannerJson.has("banner_extra_biddingbanner_refresh_time_5")){
                    // The key's presence, not its truth, gates the write. A present but
                    // non-boolean value stores false through optBoolean.
                    ExtraBusinessHelperBy6104.biddingBannerAutoRefreshTime = bannerJson.optBoolean("banner_extra_biddingbanner_refresh_time_5");
                    new StringBuilder().append("biddingBannerAutoRefreshTime:").append(ExtraBusinessHelperBy6104.biddingBannerAutoRefreshTime);
                }
            }

        } catch (Exception ignore) {
        }
    }

}
