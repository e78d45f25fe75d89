/*
 * Drives the AdMob interstitial manager through a load, one show and a repeat show. Each listener
 * callback is recorded as a string in events, and each revenue value in revenues. The load and
 * show listeners feed events, while the init listener only keeps revenue and ignores init and
 * ready results. The manager is a singleton, so destroy runs first to drop any ad an earlier test
 * left.
 */
package com.zaldetec.juggle.ad.admob.type.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.ad.almax.base.StrAdInitStatusListener;
import com.zaldetec.juggle.ad.almax.type.interstitial.PluInterstitialAdLoadListener;
import com.zaldetec.juggle.ad.almax.type.interstitial.RepInterstitialAdShowListener;

import com.google.android.gms.ads.internal.GmaStandInServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdmobInterstitialAdManagerTest {

    /**
     * Shared by the load and show listeners in call order, so the assertions can check both what
     * happened and that the load came first.
     */
    private final List<String> events = new ArrayList<>();

    private final PluInterstitialAdLoadListener loadListener = new PluInterstitialAdLoadListener() {
        @Override
        public void onInterstitialLoadSuccess(WAdConfig adConfig) {
            events.add("loaded");
        }

        @Override
        public void onInterstitialLoadFail(String errCode, String errorMsg) {
            events.add("load failed: " + errorMsg);
        }
    };

    private final RepInterstitialAdShowListener showListener = new RepInterstitialAdShowListener() {
        @Override
        public void onInterstitialAdShowSuccess(WAdConfig adInfo) {
            events.add("shown " + adInfo.adUnitId);
        }

        @Override
        public void onInterstitialAdShowError(WAdConfig adInfo, String msg) {
            events.add("show error: " + msg);
        }

        @Override
        public void onInterstitialAdClosed(WAdConfig adInfo) {
            events.add("closed");
        }

        @Override
        public void onInterstitialAdClicked(WAdConfig adInfo) {
            events.add("clicked");
        }
    };

    /**
     * Revenue as the init listener's adRevenue callback receives it, one entry per payment.
     */
    private final List<Double> revenues = new ArrayList<>();

    private final StrAdInitStatusListener initListener = new StrAdInitStatusListener() {
        @Override
        public void adSDKInitResult(Boolean initStatus, String msg) {
        }

        @Override
        public void adReadyNotify(WAdConfig adConfig) {
        }

        @Override
        public void adRevenue(WAdConfig adConfig) {
            revenues.add(adConfig.adRevenue);
        }
    };

    /**
     * Only the AdMob interstitial unit id is set; every other WAdConfig field keeps its default.
     */
    private static WAdConfig configFor(String unitId) {
        WAdConfig config = new WAdConfig();
        config.interstitial.admobUnitId = unitId;
        return config;
    }

    @Test
    public void aLoadedInterstitialShowsOnceAndItsRevenueReachesTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdmobInterstitialAdManager manager = AdmobInterstitialAdManager.getInstance();
        manager.destroy();
        // the network bids 1500 micros for this unit
        GmaStandInServer.setBidMicros("inter-unit-1", 1500L);

        // The load completes only once the main looper is drained, so isReady is checked after
        // idle.
        manager.load(activity, configFor("inter-unit-1"), loadListener, initListener);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.isReady());

        manager.showWithSceneID("scene-1", activity, configFor("inter-unit-1"), showListener, initListener);
        // Shown, closed and the revenue all arrive during this one idle, so the ad is opened and
        // dismissed without any input.
        shadowOf(Looper.getMainLooper()).idle();

        // The load success must be the first event, ahead of any show callback.
        assertEquals("loaded", events.get(0));
        assertTrue(events.contains("shown inter-unit-1"));
        assertTrue(events.contains("closed"));
        // Exactly one payment, carrying the 0.0015 derived from the bid.
        assertEquals(Arrays.asList(0.0015), revenues);

        // the ad is spent: a second show answers at once that none is ready
        events.clear();
        // There is no idle before the check. The not-ready error is delivered during the call, so
        // it is already the first event.
        manager.showWithSceneID("scene-2", activity, configFor("inter-unit-1"), showListener, initListener);
        assertEquals("show error: admob interstitial ad not ready!", events.get(0));
    }
}
