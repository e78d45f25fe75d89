/*
 * Starts the ad SDK with the max mediator and one interstitial unit, loads it through
 * AdDispatch.interstitial.loadtwo and shows it through showWithSceneIDall. The events from the app
 * callback and the recording listeners go into one shared list for checking. The manager singleton
 * is cleared first, and the ab test code changed for the show is put back afterwards.
 */
package app.interstitial;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import ad.model.AdSdkSettings;

import com.applovin.impl.mediation.MaxStandInNetwork;
import com.zaldetec.juggle.ad.almax.base.AdRevenueCallback;
import com.zaldetec.juggle.common.utils.AdConfigStore;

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
 * The second interstitial unit (AdDispatch.interstitial.loadtwo, as showLoad's two-unit groups,
 * AdLoadHelper.loadTwoInterstitial and the admob-less retries call it) and its show through
 * showWithSceneIDall.
 */
@RunWith(RobolectricTestRunner.class)
public class TwoOrnInterstitialAdMaxManagerTest {

    private final List<String> events = new ArrayList<>();

    /**
     * Writes the SDK init result, the adType passed to onAdClosed (expected once the unit has
     * loaded) and the ratio of each paid ad.
     */
    private final AdRevenueCallback appCallback = new AdRevenueCallback() {
        @Override public void onResult(Boolean success, String countryCode) { events.add("init " + success); }
        @Override public void onAdClosed(AdSdkSettings adInfo) { events.add("ready " + adInfo.adType); }
        @Override public void onAdPaid(AdSdkSettings adInfo) { events.add("paid " + adInfo.ratio); }
    };

    private final AdLoadListener2 loadListener = RecordingListeners.load(events);

    private final AdShowListener showListener = RecordingListeners.show(events);

    /**
     * Builds a new activity and starts the ad SDK with the given unit enabled; idle(0) runs the
     * posted init without moving the clock.
     */
    private Activity startAds(String unit) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdSdkSettings settings = new AdSdkSettings();
        settings.mediator = "max";
        settings.interstitialConfig.loadInfo.name = unit;
        settings.interstitialConfig.loadInfo.enabled = true; // a new unit: the manager makes its ad object again
        AdDispatch.initAdSDK(activity, settings, appCallback);
        idle(0);
        return activity;
    }

    @Test
    public void theSecondUnitLoadsTellsTheAppItIsReadyAndShowsOnce() {
        MaxStandInNetwork.setBid("inter_two", 3.0);
        Activity activity = startAds("inter_two");
        TwoOrnInterstitialAdMaxManager manager = TwoOrnInterstitialAdMaxManager.getInstance();
        manager.destroyAd(); // an ad or a load an earlier test left behind
        // isLoading is reset directly so this test's load starts from an idle manager.
        manager.isLoading = false;

        AdDispatch.interstitial.loadtwo(activity, loadListener);
        idle(0);
        // a held ad answers the next load at once, without a new request
        AdDispatch.interstitial.loadtwo(activity, loadListener);
        // Compares only the last three events, since init events can come first; Math.max keeps
        // the range valid when fewer were written.
        assertEquals(events.toString(), Arrays.asList("loaded", "ready interstitialAd", "loaded"), events.subList(Math.max(0, events.size() - 3), events.size()));

        // the fixed-order group shows the second unit first
        String abTest = AdConfigStore.getInstance().getAbTestCode();
        AdConfigStore.getInstance().setAbTestCode("bx4602");
        events.clear();
        try {
            AdDispatch.interstitial.showWithSceneIDall("level_end", activity, showListener);
            idle(0);
        } finally {
            // Restored in finally so a failed show still leaves the shared ab test code as it was.
            AdConfigStore.getInstance().setAbTestCode(abTest);
        }
        // The paid entry reports 0.003 for the 3.0 bid set on inter_two, that is, the bid divided
        // by 1000.
        assertEquals(Arrays.asList("shown inter_two", "paid 0.003", "closed"), events);
        // After the close the ad is used up, so the manager reports no ready ad.
        assertEquals(false, manager.isAdReady());
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
