/*
 * Checks that InterstitialAdManager answers a load at once when it already holds an ad, instead of
 * requesting another. The ab test code is set to empty first, so the outcome does not depend on a
 * group left behind by another test.
 */
package ad.interstitial.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import ad.model.AdSdkSettings;
import app.interstitial.AdLoadListener2;

import com.zaldetec.juggle.common.utils.AdConfigStore;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdManagerTest {

    private final List<String> events = new ArrayList<>();

    private final AdLoadListener2 loadListener = new AdLoadListener2() {
        @Override
        public void onLoaded(AdSdkSettings adConfig) {
            events.add("loaded");
        }

        @Override
        public void onError(String adUnitId, String message) {
            events.add("error " + message);
        }
    };

    @Test
    public void aHeldAdAnswersTheNextLoadAtOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InterstitialAdManager manager = InterstitialAdManager.getInstance();
        AdConfigStore.getInstance().setAbTestCode("");
        AdSdkSettings settings = new AdSdkSettings();
        settings.interstitialConfig.adUnitId = "inter-unit-3";

        manager.loadAd(activity, settings, loadListener, null);
        // Runs the first load's callback, so an ad is held before the second call.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("loaded", events.get(0));
        assertTrue(manager.isReady());

        // no second request is made: the listener hears at once that an ad is held
        manager.loadAd(activity, settings, loadListener, null);
        // No idle runs between the second loadAd and these checks, so the second "loaded" must
        // have been delivered synchronously. A size of 2 also shows that no error entry was added.
        assertEquals(2, events.size());
        assertEquals("loaded", events.get(1));
    }
}
