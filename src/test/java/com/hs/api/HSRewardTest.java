/*
 * Runs a rewarded unit through load and show with a one-entry waterfall stored in AdSettingHelper:
 * network id 1, ad format 3 and an eCPM of 2.5. Load events and action events go into one shared
 * list, so the later assertions see the whole sequence. The main looper is pumped while the load
 * runs elsewhere. After load, the ad must be ready and report the configured 2.5 as its eCPM.
 * After show, an impression must be recorded with no impression error, and the ad must no longer
 * be ready.
 */
package com.hs.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.hs.ads.AdError;
import com.hs.ads.base.IAdListener;
import com.hs.common.AdSettingHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A rewarded ad of the mediation SDK loaded through the network its unit config names. */
@RunWith(RobolectricTestRunner.class)
public class HSRewardTest {

    @Test
    public void theUnitsWaterfallLoadsTheConfiguredNetworkAndShowsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HsAdSdk.init(app, new HsAdSetting.Builder().setSSId("user-1").build());
        // Stored before the ad is built and loaded, so the waterfall for "reward-unit" is in place
        // when load reads it.
        AdSettingHelper.setConfigByUnitId("reward-unit", "{\"wfs\":[{\"nid\":1,\"n\":\"AppLovin\","
                + "\"placement_id\":\"applovin-zone\",\"ad_format\":3,\"ecpm\":2.5}]}");

        HSReward ad = new HSReward(app, "reward-unit");
        List<String> events = new ArrayList<>();
        ad.setAdLoadListener(new IAdListener.AdLoadListener() {
            @Override
            public void onAdLoaded(HSAd hsAd) {
                events.add("loaded");
            }

            @Override
            public void onAdLoadError(AdError adError) {
                events.add("error " + adError);
            }
        });
        ad.load();
        // Up to 500 rounds of 10 ms, ending as soon as either load callback adds an event.
        for (int i = 0; i < 500 && events.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Comparing the list's string form checks both that load succeeded and that it fired
        // exactly once.
        assertEquals("[loaded]", events.toString());
        assertTrue(ad.isAdReady(false));
        assertEquals(2.5, ad.getEcpm(), 0);

        ad.setAdActionListener(new IAdListener.AdActionListener() {
            @Override
            public void onAdImpression() {
                events.add("impression");
            }

            @Override
            public void onAdImpressionError(AdError adError) {
                events.add("impressionError " + adError);
            }

            @Override
            public void onAdRevenue() {
                events.add("revenue");
            }

            @Override
            public void onAdClicked() {
                events.add("clicked");
            }

            @Override
            public void onAdClosed(boolean hasAdComplete) {
                events.add("closed " + hasAdComplete);
            }

            @Override
            public void onAdCompleted() {
                events.add("completed");
            }
        });
        // The idle below runs whatever show posted to the main looper before the checks.
        ad.show();
        shadowOf(Looper.getMainLooper()).idle();

        // The event list is the failure message, so a failing run shows which events did arrive.
        assertTrue(events.toString(), events.contains("impression"));
        assertFalse(events.toString(), events.stream().anyMatch(e -> e.startsWith("impressionError")));
        // a shown ad is spent
        assertFalse(ad.isAdReady(false));
    }
}
