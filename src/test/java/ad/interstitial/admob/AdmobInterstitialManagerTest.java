/*
 * Tests the load and show cycle of AdmobInterstitialManager, both directly and through AdDispatch
 * on the "admob" platform. Listener callbacks are written as short strings into one list, so each
 * test can assert the exact order of load, show, paid and close events. The direct tests call
 * clearAd() first because the manager is a singleton whose held ad would otherwise carry over
 * between tests. The looper is idled after each step so posted callbacks run.
 */
package ad.interstitial.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import ad.model.AdSdkSettings;
import app.interstitial.AdLoadListener2;
import app.interstitial.AdShowListener;

import com.google.android.gms.ads.internal.GmaStandInServer;
import com.zaldetec.juggle.ad.almax.base.AdRevenueCallback;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import manager.AdDispatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdmobInterstitialManagerTest {

    /**
     * Shared by both listeners. Entries are prefixed with the event kind and, for shows, carry the
     * unit id.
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

    /**
     * Records every show outcome, so an unexpected click or failure shows up in the full-list
     * assertion of the dispatch test.
     */
    private final AdShowListener showListener = new AdShowListener() {
        @Override
        public void onAdShown(AdSdkSettings adConfig, String adUnitId) {
            events.add("shown " + adUnitId);
        }

        @Override
        public void onAdClicked(AdSdkSettings adConfig) {
            events.add("clicked");
        }

        @Override
        public void onAdClosed(AdSdkSettings adConfig) {
            events.add("closed");
        }

        @Override
        public void onAdShowFailed(AdSdkSettings adConfig) {
            events.add("show failed");
        }
    };

    private AdSdkSettings settingsFor(String unitId) {
        AdSdkSettings settings = new AdSdkSettings();
        settings.interstitialConfig.adUnitId = unitId;
        return settings;
    }

    @Test
    public void aLoadedInterstitialIsReadyAndShowsOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdmobInterstitialManager manager = AdmobInterstitialManager.getInstance();
        // Drops any ad left on this singleton by an earlier test, so the first event is this
        // load's.
        manager.clearAd();

        manager.load(activity, settingsFor("inter-unit-1"), loadListener, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("loaded", events.get(0));
        assertTrue(manager.isReady());

        // A show consumes the held ad, so isReady turns false afterwards without any new load.
        manager.show("level_end", activity, settingsFor("inter-unit-1"), showListener, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.contains("shown inter-unit-1"));
        assertFalse(manager.isReady());
    }

    @Test
    public void aSecondLoadWhileOneIsInFlightIsRefused() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdmobInterstitialManager manager = AdmobInterstitialManager.getInstance();
        manager.clearAd();

        manager.load(activity, settingsFor("inter-unit-2"), loadListener, null);
        // The second call comes before the looper runs, while the first request is still pending.
        // It is refused at once with the jsdk=10031 error, which becomes the first event; the
        // first load's success arrives only after idle.
        manager.load(activity, settingsFor("inter-unit-2"), loadListener, null);
        assertEquals("error jsdk=10031 admob interstitial ad is loading, this call to load is invalid", events.get(0));

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("loaded", events.get(1));
    }

    /** The job: on the "admob" platform AdDispatch loads and shows it and the paid impression is reported. */
    @Test
    public void throughTheAdmobPlatformItLoadsShowsAndReportsThePaidRevenue() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Cleared because the dispatch test expects its first load to make a real request.
        AdmobInterstitialManager.getInstance().clearAd();
        AdSdkSettings settings = new AdSdkSettings();
        settings.mediator = "admob";
        settings.interstitialConfig.adUnitId = "ca-inter-1";
        settings.rewardConfig.adUnitId = "ca-rv-1";
        // 2,500,000 micros is 2.5 in currency units, which the paid callback reports as ratio 2.5.
        GmaStandInServer.setBidMicros("ca-inter-1", 2_500_000L);
        AdDispatch.initAdSDK(activity, settings, new AdRevenueCallback() {
            // These callback entries go into the same list as the listener entries, so the
            // expected list below fixes their relative order.
            @Override public void onResult(Boolean success, String countryCode) { events.add("init " + success); }
            @Override public void onAdClosed(AdSdkSettings a) { events.add("ready " + a.adType); }
            @Override public void onAdPaid(AdSdkSettings a) { events.add("paid " + a.ratio + " " + a.interstitialId); }
        });
        idle();
        AdDispatch.interstitial.load(activity, loadListener);
        idle();
        // A load while one is held answers at once and requests nothing.
        AdDispatch.interstitial.load(activity, loadListener);
        idle();
        AdDispatch.interstitial.showWithSceneID("level_end", activity, showListener);
        idle();
        // Trace: init succeeds. The first load gives "loaded" and then the ready callback for
        // interstitialAd. The second load answers "loaded" with no new ready entry. The show gives
        // the unit id, then paid 2.5 from AdMob Network, then closed.
        assertEquals(Arrays.asList("init true", "loaded", "ready interstitialAd", "loaded",
                "shown ca-inter-1", "paid 2.5 AdMob Network", "closed"), events);
    }

    /**
     * Advancing two seconds lets delayed SDK callbacks run; the plain idle() used in the other
     * tests only runs tasks already due.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
