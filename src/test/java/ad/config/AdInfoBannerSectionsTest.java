/*
 * Loads the bidding banner through BiddingDeBannerAdAdapter and reads, by reflection, the
 * ad_refresh_seconds extra parameter the load gave the MAX ad view. It does this under different
 * ad_info extra sections and under the AppActivity revert switch. The AB code, the AbtestConfig
 * banner groups and the revert preference are saved first and put back in finally, and the two
 * refresh flags are cleared there too, because this static and stored state is shared with other
 * tests.
 */
package ad.config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import ad.model.AdSdkSettings;
import ad.parse.AdConfigParser;

import com.applovin.mediation.ads.MaxAdView;
import com.zaldetec.juggle.ad.almax.base.AdRevenueCallback;
import com.zaldetec.juggle.ad.almax.type.banner.BiddingDeBannerAdAdapter;
import com.zaldetec.juggle.common.utils.AbtestConfig;
import com.zaldetec.juggle.common.utils.AdConfigStore;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * The bidding banner's refresh job: the server's ad_info extra sections 5932 and 6104 turn the
 * banner plans on, and the bidding banner the game loads then refreshes every 5 s instead of 10 s,
 * unless the ad_info switch is_ad_info_revert_set_bidding_banner_10s keeps it at 10 s.
 */
@RunWith(RobolectricTestRunner.class)
public class AdInfoBannerSectionsTest {

    private static String refreshSecondsAfterLoad(Activity activity) throws Exception {
        BiddingDeBannerAdAdapter banner = BiddingDeBannerAdAdapter.getInstance();
        // Destroys any banner left from an earlier load, so showBanner builds a new ad view with
        // the current settings.
        banner.destroyBanner(activity);
        AdSdkSettings settings = new AdSdkSettings();
        settings.bannerConfig.slotId = "banner_bid";
        banner.showBanner(activity, settings, null, new AdRevenueCallback() {
            @Override public void onResult(Boolean success, String countryCode) { }
            @Override public void onAdClosed(AdSdkSettings adInfo) { }
            @Override public void onAdPaid(AdSdkSettings adInfo) { }
        });
        // Idling the main looper lets the load that showBanner posted run before the view's
        // parameters are read.
        shadowOf(Looper.getMainLooper()).idle();
        Field params = MaxAdView.class.getDeclaredField("extraParameters");
        params.setAccessible(true);
        // The map value is read as an object; toString gives "5" or "10".
        String seconds = ((Map<?, ?>) params.get(banner.getAdView())).get("ad_refresh_seconds").toString();
        // Destroyed again so the next call and later tests start without a banner.
        banner.destroyBanner(activity);
        return seconds;
    }

    private static void parseExtra(String key, String abtest, String extraAbtest) throws Exception {
        // Builds {key: {banner: {...}}} with the 5 s flag always true and hands it to the parser
        // as a string under ad_info.extra. Whether the flag takes effect depends on the two group
        // names.
        JSONObject section = new JSONObject().put("banner", new JSONObject()
                .put("banner_base_abtest", abtest)
                .put("banner_extra_abtest", extraAbtest)
                .put("banner_extra_biddingbanner_refresh_time_5", true));
        String extra = new JSONObject().put(key, section).toString();
        AdConfigParser.parseAdInfo(new JSONObject().put("ad_info", new JSONObject().put("extra", extra)));
    }

    @Test
    public void bannerPlanSectionsSetTheBiddingBannersRefresh() throws Exception {
        String abCode = AdConfigStore.getInstance().getAbTestCode();
        String base = AbtestConfig.bannerBaseAbtest;
        String extra = AbtestConfig.bannerExtraAbtest;
        boolean revert = ad.events.AdConfigPrefs.isRevertBiddingBanner10s();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        try {
            AdConfigStore.getInstance().setAbTestCode("bx5701other");
            // With AB code bx5701other and no section parsed yet, the banner refreshes every 10 s.
            assertEquals("10", refreshSecondsAfterLoad(activity));
            parseExtra("extra_business_abtest_5932", "bx5701other", "banner_extra_t3f4pangle_bx5932other");
            // Section 5932, whose base group bx5701other matches the AB code, switches the refresh
            // to 5 s.
            assertEquals("5", refreshSecondsAfterLoad(activity));
            // the ad_info switch back to 10 s, as AppActivity reads it from the MAX config
            Robolectric.buildActivity(AppActivity.class).setup();
            Method maxConfig = AppActivity.class.getDeclaredMethod("maxCloudControlAndReport", JSONObject.class, String.class);
            maxConfig.setAccessible(true);
            maxConfig.invoke(AppActivity.app, new JSONObject().put("is_ad_info_revert_set_bidding_banner_10s", "1"), "1");
            assertEquals("10", refreshSecondsAfterLoad(activity));
            // The switch goes back to 0 so the revert does not mask the 6104 case.
            maxConfig.invoke(AppActivity.app, new JSONObject().put("is_ad_info_revert_set_bidding_banner_10s", "0"), "1");

            // With the AB code changed to bx6101us, section 6104 gives 5 s as well.
            AdConfigStore.getInstance().setAbTestCode("bx6101us");
            parseExtra("extra_business_abtest_6104", "bx6101us", "banner_extra_bx6104us");
            assertEquals("5", refreshSecondsAfterLoad(activity));
        } finally {
            AdConfigStore.getInstance().setAbTestCode(abCode);
            AbtestConfig.bannerBaseAbtest = base;
            AbtestConfig.bannerExtraAbtest = extra;
            // Clears the two static flags that the sections set, so later tests start with auto
            // refresh off.
            BiddingBannerRefreshConfig.biddingBannerAutoRefresh = false;
            BannerRefreshSwitchConfig.bannerAutoRefreshSwitch = false;
            ad.events.AdConfigPrefs.setRevertBiddingBanner10s(revert);
        }
    }
}
