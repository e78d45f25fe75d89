/*
 * Runs InterstitialAdManager in the bx204106 group on the "admob" platform: init, loadtwo, then
 * showWithSceneIDall, checking the order of events. It then shows twice while offline to check
 * that a show with nothing held reports showFailed. The ab test code and the shadowed network
 * state are global, so both are saved before the try and put back in finally. The shared
 * RecordingListeners and the revenue callback write into one list, so the assertions fix their
 * relative order.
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
import app.interstitial.AdShowListener;
import app.interstitial.RecordingListeners;

import com.google.android.gms.ads.internal.GmaStandInServer;
import com.zaldetec.juggle.ad.almax.base.AdRevenueCallback;
import com.zaldetec.juggle.common.utils.ConfigManager;

import manager.AdDispatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * On the "admob" platform the game's second interstitial (AdDispatch.interstitial.loadtwo, which
 * showLoad's interstitialLoad calls) is shown first by showWithSceneIDall in the bx204106 group.
 */
@RunWith(RobolectricTestRunner.class)
public class InterstitialAdManagerShowTest {

    private final List<String> events = new ArrayList<>();

    /**
     * RecordingListeners writes into the same list that the revenue callback below appends to.
     */
    private final AdLoadListener2 loadListener = RecordingListeners.load(events);

    private final AdShowListener showListener = RecordingListeners.show(events);

    @Test
    public void theHeldSecondUnitIsShownAndAShowWithNoneHeldFails() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InterstitialAdManager manager = InterstitialAdManager.getInstance();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so the finally block can restore connectivity after the
        // test turns it off.
        NetworkInfo online = cm.getActiveNetworkInfo();
        String abTest = ConfigManager.getInstance().getAbTestCode();
        ConfigManager.getInstance().setAbTestCode("bx204106");
        try {
            AdSdkSettings settings = new AdSdkSettings();
            settings.mediator = "admob";
            settings.interstitialConfig.adUnitId = "ca-inter-6";
            // The bid goes on the fixed second unit rather than the settings' ca-inter-6, because
            // that is the unit the show reports below. 1,500,000 micros comes back as paid 1.5.
            GmaStandInServer.setBidMicros("YOUR_ADMOB_INTERSTITIAL_UNIT_ID_2", 1_500_000L);
            AdDispatch.initAdSDK(activity, settings, new AdRevenueCallback() {
                @Override public void onResult(Boolean success, String countryCode) { }
                @Override public void onAdClosed(AdSdkSettings a) { events.add("ready " + a.adType); }
                @Override public void onAdPaid(AdSdkSettings a) { events.add("paid " + a.ratio); }
            });
            idle();
            AdDispatch.interstitial.loadtwo(activity, loadListener);
            idle();
            AdDispatch.interstitial.showWithSceneIDall("level_end", activity, showListener);
            idle();
            // the group loads the next one as soon as the ad is closed
            assertEquals(Arrays.asList("loaded", "ready interstitialAd",
                    "shown YOUR_ADMOB_INTERSTITIAL_UNIT_ID_2", "paid 1.5", "closed", "loaded", "ready interstitialAd"), events);

            // offline the next shown ad is not replaced, and a show with none held fails
            shadowOf(cm).setActiveNetworkInfo(null);
            // This show takes the ad reloaded after the first close. While offline no replacement
            // is loaded, so nothing is held afterwards.
            manager.showAd("level_end", activity, settings, showListener, null);
            idle();
            // Events are cleared only after the first offline show, so the assertion sees just the
            // second show's outcome.
            events.clear();
            manager.showAd("level_end", activity, settings, showListener, null);
            idle();
            // A list holding only showFailed means nothing else was recorded for the show made
            // with no ad held.
            assertEquals(Arrays.asList("showFailed"), events);
        } finally {
            // Restored in finally, so connectivity comes back even when an assertion above fails.
            shadowOf(cm).setActiveNetworkInfo(online);
            ConfigManager.getInstance().setAbTestCode(abTest);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
