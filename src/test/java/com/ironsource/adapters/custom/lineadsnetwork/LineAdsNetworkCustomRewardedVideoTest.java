/*
 * Tests a custom rewarded-video adapter through its mediation-facing API. The adapter is
 * initialised with app_id and is_test, then a rewarded ad is loaded from a slot_id and shown.
 * Every listener callback appends a short tag to the shared events list, so whole sequences can be
 * compared, and init results go into a one-element array. The second test shows without loading
 * and expects a single show failure.
 */
package com.ironsource.adapters.custom.lineadsnetwork;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ironsource.mediationsdk.adunit.adapter.listener.NetworkInitializationListener;
import com.ironsource.mediationsdk.adunit.adapter.listener.RewardedVideoAdListener;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrorType;
import com.ironsource.mediationsdk.model.NetworkSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LineAdsNetworkCustomRewardedVideoTest {

    /**
     * Shared by both listeners; JUnit builds a new test instance per method, so each test starts
     * empty.
     */
    private final List<String> events = new ArrayList<>();

    private final RewardedVideoAdListener listener = new RewardedVideoAdListener() {
        @Override public void onAdLoadSuccess() { events.add("loaded"); }
        // Only the error code is kept for load failures and only the message for show failures, so
        // assertions compare those.
        @Override public void onAdLoadFailed(AdapterErrorType errorType, int errorCode, String errorMessage) { events.add("loadFailed " + errorCode); }
        @Override public void onAdOpened() { events.add("opened"); }
        @Override public void onAdShowSuccess() { events.add("shown"); }
        @Override public void onAdShowFailed(int errorCode, String errorMessage) { events.add("showFailed " + errorMessage); }
        @Override public void onAdClicked() { events.add("clicked"); }
        @Override public void onAdClosed() { events.add("closed"); }
        @Override public void onAdStarted() { events.add("started"); }
        @Override public void onAdEnded() { events.add("ended"); }
        @Override public void onAdRewarded() { events.add("rewarded"); }
    };

    /**
     * An array so the anonymous listener can write into it; it stays null until a callback
     * arrives.
     */
    private final String[] init = new String[1];
    private final NetworkInitializationListener initListener = new NetworkInitializationListener() {
        @Override public void onInitSuccess() { init[0] = "ok"; }
        @Override public void onInitFailed(int errorCode, String errorMessage) { init[0] = errorCode + " " + errorMessage; }
    };

    @Test
    public void rewardedAdLoadsFromItsSlotAndShowsThroughToTheReward() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LineAdsNetworkCustomAdapter adapter = new LineAdsNetworkCustomAdapter();
        // Init must report back synchronously, since init[0] is checked right after without idling
        // the looper.
        adapter.init(new AdData(null, Map.of("app_id", "line-app-1", "is_test", "TRUE"), null), activity, initListener);
        assertEquals("ok", init[0]);

        // The NetworkSettings carries the initialised adapter, tying this ad to it.
        LineAdsNetworkCustomRewardedVideo rewarded =
                new LineAdsNetworkCustomRewardedVideo(new NetworkSettings("LineAdsNetwork", adapter));
        AdData slot = new AdData(null, Map.of("slot_id", "slot-7"), null);
        rewarded.loadAd(slot, activity, listener);
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one load callback and no show events yet.
        assertEquals(List.of("loaded"), events);

        rewarded.showAd(slot, listener);
        shadowOf(Looper.getMainLooper()).idle();
        // The full order of a completed view: show success, opened, video start and end, the
        // reward, then close.
        assertEquals(List.of("loaded", "shown", "opened", "started", "ended", "rewarded", "closed"), events);
    }

    @Test
    public void showWithoutLoadedAdFails() {
        LineAdsNetworkCustomRewardedVideo rewarded =
                new LineAdsNetworkCustomRewardedVideo(new NetworkSettings("LineAdsNetwork", new LineAdsNetworkCustomAdapter()));
        rewarded.showAd(new AdData(null, Map.of("slot_id", "slot-7"), null), listener);
        shadowOf(Looper.getMainLooper()).idle();
        // The failure message is matched word for word.
        assertEquals(List.of("showFailed FiveAdVideoReward object unexpectedly null"), events);
    }
}
