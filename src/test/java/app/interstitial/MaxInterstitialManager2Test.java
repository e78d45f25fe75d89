/*
 * Drives the MaxInterstitialManager2 singleton through load and show with listeners that write
 * each callback to a list. It checks the order of those events, the ready flag, the ecpm price and
 * the state string. Bids set on MaxStandInNetwork make a unit load at that price; with no network
 * the load fails, and a retry 2 s later loads. The manager is shared across tests, so the later
 * tests clear it with destroyAd first, while the event list is new for each test instance.
 */
package app.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import ad.callback.AdLoadCallback;
import ad.model.AdSdkSettings;

import com.applovin.impl.mediation.MaxStandInNetwork;
import com.applovin.mediation.MaxErrorCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MaxInterstitialManager2Test {

    private final List<String> events = new ArrayList<>();

    /**
     * Writes the loaded settings' bannerId, which the first test expects to name the unit that
     * loaded.
     */
    private final AdLoadListener2 loadListener = new AdLoadListener2() {
        @Override
        public void onLoaded(AdSdkSettings adConfig) {
            events.add("loaded " + adConfig.bannerId);
        }

        @Override
        public void onError(String adUnitId, String message) {
            events.add("error " + adUnitId + " " + message);
        }
    };

    private final AdShowListener showListener = new AdShowListener() {
        @Override
        public void onAdShown(AdSdkSettings adConfig, String adUnitId) {
            events.add("displayed");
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
            events.add("failed");
        }
    };

    /**
     * Builds settings whose interstitial unit list is the comma-separated names; the first name is
     * the unit the tests expect to load or to be named in an error.
     */
    private AdSdkSettings settings(String names) {
        AdSdkSettings settings = new AdSdkSettings();
        settings.interstitialConfig.loadInfo.name = names;
        return settings;
    }

    @Test
    public void loadsOrnUnitThenShowsAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MaxInterstitialManager2 manager = MaxInterstitialManager2.getInstance();
        manager.setConfig(new AdLoadCallback.Builder().preload(true).enabled(true).retryCount(3).build());
        MaxStandInNetwork.setBid("it_orn", 3.0);

        manager.load(activity, settings("it_orn,it_one"), loadListener, null);
        // The load is still running right after the call and finishes only when the main looper is
        // idled.
        assertTrue(manager.getIsLoading());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("loaded it_orn", events.get(0));
        assertTrue(manager.isReady3());
        // The price reported is the 3.0 bid set for it_orn.
        assertEquals(3.0, manager.getLastEcpmPrice(), 1e-9);

        // showCount is static and may hold counts from other tests, so the check compares against
        // the value read before this show.
        int shown = MaxInterstitialManager2.showCount;
        manager.showWithSceneId("scene", activity, settings("it_orn,it_one"), showListener, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown + 1, MaxInterstitialManager2.showCount);
        assertTrue(events.contains("displayed"));
        assertEquals("closed", events.get(events.size() - 1));
        // Closing uses up the ad, so the manager is not ready again until another load.
        assertFalse(manager.isReady3());
    }

    @Test
    public void refusesShowWhenNotReadyAndLoadWhenPreloadOff() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MaxInterstitialManager2 manager = MaxInterstitialManager2.getInstance();
        // Clears any ad the previous test may have left, so the show below finds nothing ready.
        manager.destroyAd();
        manager.setConfig(new AdLoadCallback.Builder().build());
        manager.showWithSceneId("scene", activity, settings("b,a"), showListener, null);
        // The refused show reports failed at once, without idling the looper.
        assertEquals("failed", events.get(0));

        manager.setConfig(new AdLoadCallback.Builder().preload(false).build());
        manager.load(activity, settings("b,a"), loadListener, null);
        // With preload off, the load answers at once with an error naming the first unit, b.
        assertEquals("error b jsdk=10051 max interstitial ad load is off for this unit", events.get(1));
    }

    @Test
    public void failedLoadShowsFailCodeUntilTheRetryLoads() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MaxInterstitialManager2 manager = MaxInterstitialManager2.getInstance();
        manager.destroyAd();
        manager.setConfig(new AdLoadCallback.Builder().build());
        MaxStandInNetwork.setBid("st_orn", 2.0);
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the load fails with NO_NETWORK and the state string carries that
        // code.
        shadowOf(cm).setActiveNetworkInfo(null);

        manager.load(activity, settings("st_orn,st_one"), loadListener, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("error st_orn No network connection", events.get(0));
        assertEquals("failCode:" + MaxErrorCode.NO_NETWORK, manager.getState());

        // The first retry waits 2 s and reloads the same unit.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The network is restored before the clock moves, so the retry's load succeeds.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("loaded st_orn", events.get(1));
        assertEquals("ready", manager.getState());
        // Leaves the shared manager empty for the next test.
        manager.destroyAd();
    }
}
