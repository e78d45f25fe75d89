/*
 * Starts the ad SDK with reward unit rv_no_retry and parses an auto_retry_ad_unit_ids section that
 * lists that unit. It then loads a rewarded ad through AdDispatch.reward and checks the
 * disable_auto_retries extra parameter that MAX's internal impl received. The reward manager's
 * loading flag and cached ads are reset, and an empty section is parsed in finally, because the
 * manager is a shared singleton.
 */
package ad.config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import ad.model.AdSdkSettings;
import ad.parse.AdConfigParser;
import app.reward.MaxRewardAdManager2;
import app.reward.RewardAdListener;

import com.applovin.impl.mediation.MaxStandInNetwork;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.zaldetec.juggle.ad.almax.base.AdRevenueCallback;

import manager.AdDispatch;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

/**
 * The rewarded load job: the server's ad_info extra section auto_retry_ad_unit_ids names the
 * reward units whose loads ask MAX for no automatic retries.
 */
@RunWith(RobolectricTestRunner.class)
public class AdInfoRewardSectionsTest {

    private static void parseAutoRetry(String abEach, String units) throws Exception {
        // The unit list is one comma-separated string under reward, with the base_abeach group
        // beside it.
        String extra = new JSONObject().put("auto_retry_ad_unit_ids", new JSONObject()
                .put("reward", new JSONObject()
                        .put("base_abeach", abEach)
                        .put("disable_auto_retry_ad_unit_ids", units))).toString();
        AdConfigParser.parseAdInfo(new JSONObject().put("ad_info", new JSONObject().put("extra", extra)));
    }

    /** The extra parameters the reward load handed the MAX ad of the unit. */
    private static Object sentParameter(String unit, String key) throws Exception {
        Field implField = MaxRewardedAd.class.getDeclaredField("impl");
        implField.setAccessible(true);
        // MaxRewardedAd.getInstance(unit) gives the ad for that unit, so the parameters read are
        // the ones from that unit's load.
        Object impl = implField.get(MaxRewardedAd.getInstance(unit));
        Field params = impl.getClass().getDeclaredField("extraParameters");
        params.setAccessible(true);
        // Returns null when the key was never set.
        return ((Map<?, ?>) params.get(impl)).get(key);
    }

    @Test
    public void theAutoRetrySectionTurnsOffRetriesForItsRewardUnits() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdSdkSettings settings = new AdSdkSettings();
        settings.mediator = "max";
        settings.rewardConfig.loadInfo.name = "rv_no_retry";
        settings.rewardConfig.loadInfo.enabled = true;
        AdDispatch.initAdSDK(activity, settings, new AdRevenueCallback() {
            @Override public void onResult(Boolean success, String countryCode) { }
            @Override public void onAdClosed(AdSdkSettings adInfo) { }
            @Override public void onAdPaid(AdSdkSettings adInfo) { }
        });
        // A bid of 2.0 on rv_no_retry lets the load fill.
        MaxStandInNetwork.setBid("rv_no_retry", 2.0);
        MaxRewardAdManager2 manager = MaxRewardAdManager2.getInstance();
        // Cleared before the load, so it starts as if no other load were running.
        manager.isLoading = false;
        try {
            // rv_no_retry is the second of two ids in the list, so the whole list is matched, not
            // only its first entry.
            parseAutoRetry("rv77007", "rv_other,rv_no_retry");
            AdDispatch.reward.load(activity, new RewardAdListener() {
                @Override public void onLoadFail(String id, String msg) { }
                @Override public void onLoadSuccess(AdSdkSettings c) { }
            });
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The parameter reads as the string "true", not as a Boolean.
            assertEquals("true", sentParameter("rv_no_retry", "disable_auto_retries"));
        } finally {
            // An empty group and list leave no unit with retries turned off for later tests.
            parseAutoRetry("", "");
            manager.clearCachedAds();
            manager.isLoading = false;
        }
    }
}
