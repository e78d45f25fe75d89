/*
 * Covers the game's floor calls on the native side: reading the top cached eCPM per ad type,
 * answering an eCPM cut request to JS, and uploading cut data as analytics events. Each test
 * builds an AppActivity. The MAX tests start the SDK with a 3.0 bid and cache one interstitial,
 * and they show that interstitial at the end so no cached ad leaks into later tests. jsAfter
 * returns the JS strings evaluated during the given action, which lets each test see only its own
 * callbacks.
 */
package ads.cut;

import static org.cocos2dx.javascript.EvaluatedJs.jsAfter;
import static org.junit.Assert.assertEquals;

import cn.thinkingdata.android.TDConfig;
import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.zaldetec.juggle.common.utils.AdConfigStore;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.DemokApplication;
import org.cocos2dx.javascript.ServerAdStart;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashSet;
import java.util.List;

/** The game's floor calls: the top cached eCPM it reads, and the cut request it answers to JS. */
@RunWith(RobolectricTestRunner.class)
public class CutJobsTest {

    @Test
    public void getMaxEcpmReadsTheTopCachedInterstitial() {
        Robolectric.buildActivity(AppActivity.class).setup();
        // Starts MAX with an interstitial unit, a rewarded unit and a bid of 3.0.
        ServerAdStart.startMax("inter_a", "rv_a", 3.0);
        // Before anything is loaded, the answer is an empty JSON object and not an error.
        assertEquals("{}", AppActivity.callNativeGetMaxEcpm("1"));
        ServerAdStart.loadInterstitial();
        // max_ecpm is the 3.0 bid written as 3, and adn is the unit id.
        assertEquals("{\"max_ecpm\":3,\"adn\":\"inter_a\"}", AppActivity.callNativeGetMaxEcpm("1"));
        // No rewarded ad is cached, and other types read nothing.
        assertEquals("{}", AppActivity.callNativeGetMaxEcpm("2"));
        assertEquals("{}", AppActivity.callNativeGetMaxEcpm("3"));
        // Once shown, the ad is no longer cached.
        jsAfter(() -> AppActivity.showInterstitialReal("4", "level_end"));
        assertEquals("{}", AppActivity.callNativeGetMaxEcpm("1"));
    }

    /** The eCPM cut answers "{}" off MAX, only for ad_type "1", and not at all when switched off. */
    @Test
    public void cutPreEcpmAnswersOnlyWhenAskedForTheInterstitialAndSwitchedOn() {
        Robolectric.buildActivity(AppActivity.class).setup();
        String platform = DemokApplication.mediationPlatform;
        // The cut is asked for while the platform is AdMob, which is why the answer below is "{}".
        DemokApplication.mediationPlatform = "admob";
        try {
            String ask = "{\"ad_type\":\"1\",\"game_way\":\"12\",\"service_type\":\"ecpm\",\"cut_data\":{}}";
            assertEquals(List.of("window.cutCallback('{}')"), jsAfter(() -> AppActivity.callNativeCutPreEcpm(ask)));
            // Changing ad_type to "2" means no callback is sent to JS.
            assertEquals(List.of(), jsAfter(() -> AppActivity.callNativeCutPreEcpm(ask.replace("\"1\"", "\"2\""))));
            // The store switch turns the answer off even for ad_type "1"; finally sets it back to
            // true for later tests.
            AdConfigStore.getInstance().getMmkv().putBoolean("is_open_cut_pre_ecpm", false);
            assertEquals(List.of(), jsAfter(() -> AppActivity.callNativeCutPreEcpm(ask)));
        } finally {
            DemokApplication.mediationPlatform = platform;
            AdConfigStore.getInstance().getMmkv().putBoolean("is_open_cut_pre_ecpm", true);
        }
    }

    /** The cut upload reports the top cached interstitial, under the event its service_type names. */
    @Test
    public void uploadCutDataReportsTheCachedInterstitialUnderItsServiceType() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();
        ServerAdStart.startMax("inter_a", "rv_a", 3.0);
        ServerAdStart.loadInterstitial();
        // The analytics SDK stores its records in memory; the count taken here separates this
        // test's events from earlier ones.
        ThinkingAnalyticsSDK sdk = ThinkingAnalyticsSDK.sharedInstance(
                TDConfig.getInstance(AppActivity.app, "YOUR_TA_APP_ID", null));
        int seen = sdk.getRecords().size();
        AppActivity.callNativeUploadCutData("{\"service_type\":\"block_session_control\",\"cut_price\":4}");
        // With no service_type given, the upload is reported under ad_low_ecpm_cut.
        AppActivity.callNativeUploadCutData("{\"cut_price\":4}");
        // Input that is not JSON must not throw.
        AppActivity.callNativeUploadCutData("not json");
        LinkedHashSet<String> names = new LinkedHashSet<>();
        JSONObject block = null;
        // The set keeps first-seen order, so the assert also checks that the block_session_control
        // event came first.
        for (JSONObject r : sdk.getRecords().subList(seen, sdk.getRecords().size())) {
            String name = r.optString("#event_name");
            if (name.equals("block_session_control") || name.equals("ad_low_ecpm_cut")) {
                names.add(name);
                if (block == null) block = r.getJSONObject("properties");
            }
        }
        assertEquals(List.of("block_session_control", "ad_low_ecpm_cut"), List.copyOf(names));
        // 0.003 is the 3.0 bid divided by 1000, the revenue of one impression.
        assertEquals(0.003, block.getDouble("revenue"), 1e-9);
        assertEquals("inter_a", block.getString("adUnitId"));
        // Shows the cached interstitial so no later test finds it.
        jsAfter(() -> AppActivity.showInterstitialReal("4", "level_end"));
    }
}
