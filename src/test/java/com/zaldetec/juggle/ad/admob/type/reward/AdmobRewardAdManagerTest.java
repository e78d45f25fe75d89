/*
 * Checks the AdMob rewarded manager's load path. A load with a unit id ends with an ad held and
 * ready. A second load while it is held answers from the held ad without waiting. A load with an
 * empty unit id fails and leaves nothing ready. The listener turns each callback into a string in
 * events, and destroy resets the singleton before each test.
 */
package com.zaldetec.juggle.ad.admob.type.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.ad.almax.type.reward.EpiRewardAdLoadListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdmobRewardAdManagerTest {

    private final List<String> events = new ArrayList<>();

    private final EpiRewardAdLoadListener listener = new EpiRewardAdLoadListener() {
        @Override
        public void onRewardLoadSuccess(WAdConfig adConfig) {
            // Includes the unit id and network name, so the test can check both values the manager
            // fills into the config it passes back.
            events.add("loaded " + adConfig.adUnitId + " from " + adConfig.networkName);
        }

        @Override
        public void onRewardLoadFail(String errCode, String errorMsg) {
            events.add("failed " + errCode + ": " + errorMsg);
        }
    };

    private WAdConfig configFor(String unitId) {
        WAdConfig config = new WAdConfig();
        config.reward.admobUnitId = unitId;
        return config;
    }

    @Test
    public void aLoadedRewardIsReadyAndALaterLoadAnswersWithItAtOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdmobRewardAdManager manager = AdmobRewardAdManager.getInstance();
        // The manager is a shared singleton, so an ad held from another test is dropped first.
        manager.destroy();

        // null is passed for the init listener, and the load still completes.
        manager.load(activity, configFor("reward-unit-1"), listener, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(manager.isReady());
        // The network name the manager reports for this source is "AdMob Network".
        assertEquals("loaded reward-unit-1 from AdMob Network", events.get(0));

        // while the ad is held no new request is made: the listener hears at once that one is loaded
        manager.load(activity, configFor("reward-unit-1"), listener, null);
        // No idle precedes this check, so the second success was delivered during the load call
        // itself.
        assertEquals(2, events.size());
        assertTrue(events.get(1).startsWith("loaded "));
        assertTrue(manager.isReady());
    }

    @Test
    public void aLoadWithoutUnitIdFailsAndLeavesNoAd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdmobRewardAdManager manager = AdmobRewardAdManager.getInstance();
        manager.destroy();

        // An empty unit id must fail before any ad is held.
        manager.load(activity, configFor(""), listener, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(manager.isReady());
        // errCode is empty, so nothing stands between "failed " and the colon.
        assertEquals("failed : Invalid request: ad unit id is missing.", events.get(0));
    }
}
