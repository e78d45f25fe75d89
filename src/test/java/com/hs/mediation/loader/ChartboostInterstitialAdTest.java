/*
 * Loads and shows one interstitial through ChartboostInterstitialAd, with an adapter app key and
 * id stored in AdSettingHelper. The load listener receives the AdWrapper, which is cast to
 * FullScreenAdWrapper to show it, and the action callbacks are collected in order. After load the
 * loader must report ready. After show the sequence must be impression, revenue, closed, with no
 * click or completion, and the loader must no longer be ready.
 */
package com.hs.mediation.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.hs.ads.AdError;
import com.hs.ads.base.AdInfo;
import com.hs.ads.base.AdWrapper;
import com.hs.ads.base.FullScreenAdWrapper;
import com.hs.ads.base.IAdListener;
import com.hs.common.AdSettingHelper;
import com.hs.utils.ContextUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChartboostInterstitialAdTest {

    @Test
    public void loadStartsTheSdkWithTheConfiguredKeyCachesAndShowsOnce() {
        Application app = RuntimeEnvironment.getApplication();
        ContextUtils.setContext(app);
        // Set before load, which needs this key to start the SDK.
        AdSettingHelper.setAdapterAppKeyAndId("{\"12\":\"app1-sig1\"}");

        ChartboostInterstitialAd ad = new ChartboostInterstitialAd(app, "level_end");
        List<AdWrapper> loaded = new ArrayList<>();
        ad.setAdLoadListener(new IAdListener.AdLoadInnerListener() {
            @Override
            public void onAdLoadError(AdError adError) {
                // Throwing fails the test at once instead of waiting for the size check below.
                throw new AssertionError("load failed: " + adError);
            }

            @Override
            public void onAdLoaded(AdWrapper wrapper) {
                loaded.add(wrapper);
            }
        });
        ad.load(new AdInfo("unit-1", "level_end", "rid-1"));
        // Runs what load posted to the main looper before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, loaded.size());
        assertTrue(ad.isAdReady());

        List<String> actions = new ArrayList<>();
        loaded.get(0).setAdActionListener(new IAdListener.AdActionListener() {
            @Override
            public void onAdImpression() {
                actions.add("impression");
            }

            @Override
            public void onAdImpressionError(AdError adError) {
                actions.add("error");
            }

            @Override
            public void onAdRevenue() {
                actions.add("revenue");
            }

            @Override
            public void onAdClicked() {
                actions.add("clicked");
            }

            @Override
            public void onAdClosed(boolean hasAdComplete) {
                actions.add("closed");
            }

            @Override
            public void onAdCompleted() {
                actions.add("completed");
            }
        });
        ((FullScreenAdWrapper) loaded.get(0)).show();
        shadowOf(Looper.getMainLooper()).idle();

        List<String> expected = new ArrayList<>();
        expected.add("impression");
        expected.add("revenue");
        expected.add("closed");
        // The order is exact: revenue follows impression, and closed comes last.
        assertEquals(expected, actions);
        // A shown interstitial is spent.
        assertFalse(ad.isAdReady());
    }
}
