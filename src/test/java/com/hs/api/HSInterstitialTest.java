/*
 * Drives the public interstitial API for a unit id that has no config. After the SDK is
 * initialised, load must report exactly one PARAMETER_ERROR through the load listener. The ad must
 * also stay not ready with an eCPM of -1. The load finishes on another thread and calls back on
 * the main looper, so the test pumps the looper until an error arrives or about five seconds pass.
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
import com.hs.base.BasicSdkProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HSInterstitialTest {

    @Test
    public void loadOfUnitWithoutConfigReportsParameterErrorAndNothingIsReady() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Init comes before the ad is built; the last assertion checks that it marked
        // BasicSdkProxy as initialised.
        HsAdSdk.init(app, new HsAdSetting.Builder().setSSId("user-1").build());

        HSInterstitial ad = new HSInterstitial(app, "unit-without-config");
        List<AdError> errors = new ArrayList<>();
        ad.setAdLoadListener(new IAdListener.AdLoadListener() {
            @Override
            public void onAdLoaded(HSAd hsAd) {
                throw new AssertionError("no ad can load without a config");
            }

            @Override
            public void onAdLoadError(AdError adError) {
                errors.add(adError);
            }
        });
        ad.load();
        // the load runs on the SDK's worker thread and answers on the main looper
        for (int i = 0; i < 500 && errors.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // Exactly one error: a second callback for the same load would show up here as size 2.
        assertEquals(1, errors.size());
        assertEquals(AdError.PARAMETER_ERROR.getErrorCode(), errors.get(0).getErrorCode());
        assertFalse(ad.isAdReady(false));
        // A delta of 0 demands exactly -1, the value reported while nothing is loaded.
        assertEquals(-1, ad.getEcpm(), 0);
        assertTrue(BasicSdkProxy.hasInitialized());
    }
}
