/*
 * Simulates a returning user's cold start with no network and checks that the ad_info saved from
 * an earlier run is parsed and used. The test writes a past first-open time and a saved ad_info
 * JSON into the stores, removes the active network and clears the activity's init-wait flag. It
 * then builds the activity and drains the main looper. The asserts read values that exist only in
 * the saved JSON: a pre_ecpm entry, the mediation platform derived from ad_platform "1", and a
 * ready SDK. Every changed static and stored key is reset in finally, because other tests share
 * the same JVM and stores.
 */
package ad.parse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import ad.state.DynamicAdunitConfig;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.ConfigManager;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.DemokApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** An offline returning user's cold start applies the server's ad_info saved from an earlier run. */
@RunWith(RobolectricTestRunner.class)
public class SavedAdInfoStartTest {

    @Test
    public void theSavedAdInfoIsParsedAndStartsTheAdSdk() throws Exception {
        String platform = DemokApplication.mediationPlatform;
        String inter = AppActivity.maxInterstitialId;
        String reward = AppActivity.maxRewardId;
        String interIds = DynamicAdunitConfig.getServerInterstitialAdunitIds();
        String rewardIds = DynamicAdunitConfig.getServerRvAdunitIds();
        // The default of 1 is only what is read back when no value is stored; whatever is read
        // gets written back in finally.
        long firstOpen = ConfigManager.getInstance().getLong("s_is_first_open_time", 1L);
        // A first-open time far in the past makes this start count as a returning user rather than
        // a new one.
        ConfigManager.getInstance().putLong("s_is_first_open_time", 1_700_000_000_000L);
        // Written together with the saved JSON below and reset to 0 in finally.
        AdConfigStore.getInstance().putInt("key_use_save_ad_info_adwaynum", 12);
        AdConfigStore.getInstance().putString2("key_use_save_ad_info_json",
                "{\"ad_platform\":\"1\",\"insert\":{\"adunit\":\"saved_inter\",\"keywords\":[]},\"reward\":{\"adunit\":\"saved_rv\",\"keywords\":[]},\"pre_ecpm\":{\"version\":\"v1\",\"interstitial\":{\"saved_start\":1.5}}}");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the start cannot fetch a fresh ad_info, so the saved one is the
        // only source.
        shadowOf(cm).setActiveNetworkInfo(null);
        // a new process: an earlier start in this JVM (a new user) may have left the game's init wait on
        Field wait = AppActivity.class.getDeclaredField("isWaitGameCallInit");
        wait.setAccessible(true);
        // The previous value is kept so finally can put back whatever an earlier test left.
        Object waited = wait.get(null);
        wait.set(null, Boolean.FALSE);
        try {
            // setup() runs the activity through its start-up callbacks, and the idle() after it
            // runs what they posted to the main looper.
            Robolectric.buildActivity(AppActivity.class).setup();
            shadowOf(Looper.getMainLooper()).idle();
            // 1.5 is found only under "saved_start" in the saved pre_ecpm, so this proves the
            // saved JSON was parsed.
            assertEquals(1.5, AdConfigParser.getInterstitialEcpm("saved_start"), 0.0);
            // The saved ad_platform is "1", and the start turns that into the "max" mediation
            // platform.
            assertEquals("max", DemokApplication.mediationPlatform);
            // The bridge answers with the string "true", not a boolean.
            assertEquals("true", AppActivity.callNativeInitAdSdk());
        } finally {
            wait.set(null, waited);
            DemokApplication.mediationPlatform = platform;
            AppActivity.maxInterstitialId = inter;
            AppActivity.maxRewardId = reward;
            // Puts back the allowed interstitial and rewarded unit id lists that applying the
            // saved config may have changed.
            DynamicAdunitConfig.setAllowDynamicAdunitIds(interIds);
            DynamicAdunitConfig.setAllowDynamicAdunitIdsByVideo(rewardIds);
            ConfigManager.getInstance().putLong("s_is_first_open_time", firstOpen);
            AdConfigStore.getInstance().putInt("key_use_save_ad_info_adwaynum", 0);
            // Clearing the JSON keeps later starts in this JVM from finding a saved ad_info.
            AdConfigStore.getInstance().putString2("key_use_save_ad_info_json", "");
        }
    }
}
