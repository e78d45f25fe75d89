/*
 * Checks that AdmobInterstitialManager2, with the ab test code set to bx204104, loads a fixed unit
 * id instead of the one in the settings, and that the load ends ready. The events list records
 * listener callbacks in order, so the test can check that the first callback is a successful load.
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
public class AdmobInterstitialManager2Test {

    /**
     * Filled by loadListener in call order. JUnit makes a new test instance per test method, so
     * each test starts with an empty list.
     */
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

    private AdSdkSettings settingsFor(String unitId) {
        AdSdkSettings settings = new AdSdkSettings();
        settings.interstitialConfig.adUnitId = unitId;
        return settings;
    }

    @Test
    public void theAbGroupPicksTheUnitThatIsLoaded() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdmobInterstitialManager2 manager = AdmobInterstitialManager2.getInstance();

        // bx204104 always loads its own unit, whatever the settings name
        String abTestCode = AdConfigStore.getInstance().getAbTestCode();
        // The previous code is saved beforehand and put back after the idle, so later tests keep
        // their own ab group.
        AdConfigStore.getInstance().setAbTestCode("bx204104");
        manager.load(activity, settingsFor("inter-unit-from-settings"), loadListener, null);
        // adUnitId is already set when load returns, before the looper runs, so the unit choice is
        // made synchronously.
        assertEquals("YOUR_ADMOB_INTER_UNIT_ID_01", manager.adUnitId);
        // Runs the queued load callback, after which events holds "loaded".
        shadowOf(Looper.getMainLooper()).idle();
        AdConfigStore.getInstance().setAbTestCode(abTestCode);

        assertEquals("loaded", events.get(0));
        assertTrue(manager.isReady());
    }
}
