/*
 * Checks how the interstitial adapter reads the server parameter string from the mediation
 * configuration. With an adspaceid, it loads and hands an ad to the load callback. Without one, it
 * fails with an invalid-request error in the adapter's own error domain. The load helper builds
 * the configuration, runs the load, drains the main looper and returns a Recorder holding
 * whichever callback fired.
 */
package com.smaato.sdk.adapters.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration;
import com.smaato.sdk.interstitial.Interstitial;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SMAAdMobSmaatoInterstitialAdapterTest {

    /**
     * Records the one outcome of a load. onSuccess returns null rather than an event callback,
     * since no test here uses one.
     */
    private static class Recorder implements MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> {
        MediationInterstitialAd loaded;
        AdError error;

        @Override
        public MediationInterstitialAdCallback onSuccess(MediationInterstitialAd ad) {
            loaded = ad;
            return null;
        }

        @Override
        public void onFailure(AdError adError) {
            error = adError;
        }
    }

    /**
     * Only the server bundle's "parameter" entry is set. The other configuration arguments are
     * null or false.
     */
    private static Recorder load(String parameter) {
        Bundle server = new Bundle();
        server.putString("parameter", parameter);
        MediationInterstitialAdConfiguration configuration = new MediationInterstitialAdConfiguration(
                RuntimeEnvironment.getApplication(), null, server, null, false, null);
        Recorder recorder = new Recorder();
        new SMAAdMobSmaatoInterstitialAdapter().loadInterstitialAd(configuration, recorder);
        // Draining the main looper lets a callback posted there fire before the Recorder is read.
        shadowOf(Looper.getMainLooper()).idle();
        return recorder;
    }

    @Test
    public void loadsTheAdSpaceNamedInTheServerParameter() {
        Recorder recorder = load("adspaceid=130626424&publisherId=1100042525");

        assertNotNull(recorder.loaded);
        assertNull(recorder.error);
        // A successful load also leaves the adapter's class name set as the interstitial SDK's
        // mediation network name.
        assertEquals("SMAAdMobSmaatoInterstitialAdapter", Interstitial.getMediationNetworkName());
    }

    @Test
    public void missingAdSpaceFailsAsInvalidRequestInSmaatoDomain() {
        // No adspaceid key is sent, so no ad may arrive and error must be set; otherwise the
        // getCode call below would throw.
        Recorder recorder = load("publisherId=1100042525");

        assertNull(recorder.loaded);
        assertEquals(AdRequest.ERROR_CODE_INVALID_REQUEST, recorder.error.getCode());
        // The domain is the adapter's SMAAdError.ERROR_DOMAIN, not a domain taken from the ad
        // request.
        assertEquals(SMAAdError.ERROR_DOMAIN, recorder.error.getDomain());
    }
}
