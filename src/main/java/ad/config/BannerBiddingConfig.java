/*
 * Parses the banner bidding block of an extra JSON object into static fields: the block itself,
 * its "ba_base_abeach" label, and its refresh time, which arrives as a string and is stored as an
 * int.
 */
package ad.config;

import android.text.TextUtils;

import org.json.JSONObject;

import com.zaldetec.juggle.common.utils.AdFlags;

public class BannerBiddingConfig {
    public static String bannerBaseAbEach = "";
    public static int biddingBannerRefreshTime;
    public static JSONObject bannerBiddingJson;

    /**
     * A null extra throws inside the try and is caught, so nothing changes.
     */
    public static void parseBannerBidding(JSONObject extra) {
        try {
            if (extra.has("extra_bidding_banner_refresh_ba72006")) {
                bannerBiddingJson = extra.getJSONObject("extra_bidding_banner_refresh_ba72006");
                if (bannerBiddingJson != null && bannerBiddingJson.has("ba_base_abeach")) {
                    bannerBaseAbEach = bannerBiddingJson.getString("ba_base_abeach");
                }
                if (bannerBiddingJson != null && bannerBiddingJson.has("bidding_banner_refresh_time")) {
                    String bannerRefreshTimeStr = bannerBiddingJson.getString("bidding_banner_refresh_time");
                    // An empty string keeps the previous refresh time. A non-numeric value such as
                    // "30s" makes parseInt throw, which leaves the time unchanged even though the
                    // label may already have been updated.
                    if (!TextUtils.isEmpty(bannerRefreshTimeStr)) {
                        biddingBannerRefreshTime = Integer.parseInt(bannerRefreshTimeStr);
                    }
                }
            }
            if (AdFlags.adEnabled) {
                new StringBuilder().append("extra\u89e3\u6790\u7ed3\u679c ,ba72006:").append(bannerBiddingJson)
                        .append(",mBaAbEach:").append(bannerBaseAbEach).append(",mBiddingBannerRefreshTime:").append(biddingBannerRefreshTime);
            }
        } catch (Exception e) {

        }
    }
}
