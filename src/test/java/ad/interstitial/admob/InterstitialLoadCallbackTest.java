/*
 * Checks the retry rule for a failed AdmobInterstitialManager load in the bx204106 group: one
 * immediate retry and no more. The first round keeps the network off throughout, so both the load
 * and its retry fail. The second round runs only the first task and then restores connectivity
 * before the rest run, so the retry succeeds. The ab code is restored and the held ad cleared in
 * finally, so this singleton's state does not leak into other tests.
 */
package ad.interstitial.admob;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import ad.model.AdSdkSettings;
import app.interstitial.AdLoadListener2;
import app.interstitial.RecordingListeners;

import com.zaldetec.juggle.common.utils.ConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The retry rules of a failed admob interstitial load (the "admob" platform's interstitial job). */
@RunWith(RobolectricTestRunner.class)
public class InterstitialLoadCallbackTest {

    private final List<String> events = new ArrayList<>();

    private final AdLoadListener2 loadListener = RecordingListeners.load(events);

    @Test
    public void theImmediateRetryGroupsRetryAFailedLoadOnceOnly() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdmobInterstitialManager manager = AdmobInterstitialManager.getInstance();
        manager.clearAd();
        AdSdkSettings settings = new AdSdkSettings();
        settings.interstitialConfig.adUnitId = "ca-inter-retry";
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        String abTest = ConfigManager.getInstance().getAbTestCode();
        ConfigManager.getInstance().setAbTestCode("bx204106");
        try {
            // offline: the load fails, its one retry runs at once and fails too, then nothing more
            shadowOf(cm).setActiveNetworkInfo(null);
            manager.load(activity, settings, loadListener, null);
            // Thirty seconds of looper time would also run any delayed retry. Two events therefore
            // show the retry count is one, not merely that later retries were still waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
            assertEquals(2, events.size());
            // The second entry is the retry's failure, reported with the same network error
            // message.
            assertEquals("error Network error.", events.get(1));

            // next time the retry is what loads the ad
            events.clear();
            manager.load(activity, settings, loadListener, null);
            // Only the first queued task runs while offline, which fails the original load; the
            // retry is still queued when the network comes back.
            shadowOf(Looper.getMainLooper()).runOneTask();
            // A connected Wi-Fi network info is installed between the two tasks, so the retry
            // finds the network up.
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("error Network error.", events.get(0));
            assertEquals("loaded", events.get(1));
        } finally {
            ConfigManager.getInstance().setAbTestCode(abTest);
            // Clears the ad loaded in the second round.
            manager.clearAd();
        }
    }
}
