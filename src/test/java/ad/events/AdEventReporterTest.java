/*
 * Drives one MAX rewarded ad through init, load and a scene-tagged show under Robolectric, then
 * reads the records held by the ThinkingAnalyticsSDK instance to check which events were reported
 * and with which properties. Analytics is initialised before the ad SDK, so events fired during
 * load and show land in the same SDK instance the test reads. Each asynchronous step is followed
 * by idle(), so queued main-looper callbacks run before the next assertion.
 */
package ad.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import ad.model.AdSdkSettings;
import app.reward.RewardAdListener;

import cn.thinkingdata.android.TDConfig;
import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.applovin.impl.mediation.MaxStandInNetwork;
import com.zaldetec.juggle.ad.almax.base.AdRevenueCallback;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.zaldetec.juggle.datareport.core.api.LizDataInitConfig;

import manager.AdDispatch;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The analytics events a MAX rewarded ad reports as it loads, shows and rewards. */
@RunWith(RobolectricTestRunner.class)
public class AdEventReporterTest {

    @Test
    public void aShownRewardedAdReportsItsShowWithUnitAndScene() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LizDataInitConfig config = new LizDataInitConfig();
        config.thinkingAppId = "test-thinking-app";
        config.isInitFirebase = false;
        // GlDataManager gets the same app id that the TDConfig below uses, so sharedInstance
        // returns the instance matched to that id, which is the one last() reads.
        GlDataManager.init(context, config, null, null);
        ThinkingAnalyticsSDK sdk = ThinkingAnalyticsSDK.sharedInstance(
                TDConfig.getInstance(context, "test-thinking-app", "https://analytics.example"));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdSdkSettings settings = new AdSdkSettings();
        settings.mediator = "max";
        settings.rewardConfig.loadInfo.name = "rv_a";
        // The bid is set on the unit named in rewardConfig.loadInfo.name, so the load below has an
        // ad to fill.
        MaxStandInNetwork.setBid("rv_a", 5.0);
        AdDispatch.initAdSDK(activity, settings, new AdRevenueCallback() {
            @Override public void onResult(Boolean success, String countryCode) { }
            @Override public void onAdClosed(AdSdkSettings adInfo) { }
            @Override public void onAdPaid(AdSdkSettings adInfo) { }
        });
        // Runs the init work queued on the main looper before the load is requested.
        idle();
        AdDispatch.reward.load(activity, new RewardAdListener() {
            @Override public void onLoadFail(String id, String msg) { }
            @Override public void onLoadSuccess(AdSdkSettings c) { }
        });
        idle();
        JSONObject loaded = last(sdk, "s_ad_load_success");
        assertNotNull(loaded);
        assertEquals("rv_a", loaded.getString("s_ad_unit"));
        // The scene id given here is expected back as s_ad_sceneid on the show event; a null
        // listener is enough because only the reported events are checked.
        AdDispatch.reward.showWithSceneId("level_end", activity, null);
        idle();
        JSONObject shown = last(sdk, "s_ad_show_success");
        assertNotNull(shown);
        assertEquals("s_ad_type_rewarded", shown.getString("s_ad_type"));
        assertEquals("rv_a", shown.getString("s_ad_unit"));
        assertEquals("level_end", shown.getString("s_ad_sceneid"));
        // If no s_ad_rewarded event was recorded, last() returns null and this line fails with a
        // NullPointerException rather than an assertion message.
        assertEquals(true, last(sdk, "s_ad_rewarded").getBoolean("s_ad_rewarded"));
    }

    /**
     * Scans every record in order and keeps the properties of the last one whose #event_name
     * matches, so a repeated event resolves to its most recent report. Returns null when nothing
     * matches, or when the matching record has no properties object.
     */
    private static JSONObject last(ThinkingAnalyticsSDK sdk, String name) {
        JSONObject last = null;
        for (JSONObject r : sdk.getRecords()) {
            if (name.equals(r.optString("#event_name"))) {
                last = r.optJSONObject("properties");
            }
        }
        return last;
    }

    /**
     * Advances the main looper by two seconds of fake time, running delayed tasks as well as
     * queued ones, so callbacks posted with a short delay also fire.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
