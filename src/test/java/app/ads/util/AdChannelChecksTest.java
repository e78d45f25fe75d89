/*
 * Checks two AdChannelChecks answers that come from parsed config. The bidding banner switch
 * follows BannerBiddingConfig's section, and the banner channel follows the banner group that
 * AbtestConfig parses.
 */
package app.ads.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ad.config.BannerBiddingConfig;
import com.zaldetec.juggle.common.utils.AbtestConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdChannelChecksTest {

    /**
     * Puts the group and the refresh time, both as strings, into a section under the
     * extra_bidding_banner_refresh_ba72006 key and parses it.
     */
    private static void parseBidding(String abEach, String refreshTime) throws Exception {
        JSONObject section = new JSONObject().put("ba_base_abeach", abEach).put("bidding_banner_refresh_time", refreshTime);
        BannerBiddingConfig.parseBannerBidding(new JSONObject().put("extra_bidding_banner_refresh_ba72006", section));
    }

    @Test
    public void biddingBannerRefreshNeedsAListedGroupAndAPositiveTime() throws Exception {
        parseBidding("ba72007", "30");
        assertTrue(AdChannelChecks.isAdEnabled());
        // A refresh time of 0 turns the switch off even for the same group.
        parseBidding("ba72007", "0");
        assertFalse(AdChannelChecks.isAdEnabled());
        // An unlisted group is off even with a positive time.
        parseBidding("ba99999", "30");
        assertFalse(AdChannelChecks.isAdEnabled());
    }

    @Test
    public void bannerChannelComesFromTheParsedBannerGroup() throws Exception {
        // ba6805usother counts as the other channel and not as ba72006. Parsing ba72006 next swaps
        // both answers, so each parse replaces the earlier group.
        AbtestConfig.parseExtra(new JSONObject().put("banner", new JSONObject().put("banner_base_abtest", "ba6805usother")));
        assertTrue(AdChannelChecks.isOtherChannel());
        assertFalse(AdChannelChecks.isBa72006Channel());
        AbtestConfig.parseExtra(new JSONObject().put("banner", new JSONObject().put("banner_base_abtest", "ba72006")));
        assertFalse(AdChannelChecks.isOtherChannel());
        assertTrue(AdChannelChecks.isBa72006Channel());
    }
}
