/*
 * Drives AdmobAdapter through the mediation callbacks. It initializes with the app key from the
 * "parameter" value, loads a rewarded ad with the unit from "label", and calls showAd.
 * loadCallback stores the loaded ad or the failure in fields, so tests read them only after idling
 * the main looper where the adapter posts its work. The second test loads without a label and
 * expects error 102 with no ad.
 */
package com.google.ads.mediation.moloco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.google.android.gms.ads.rewarded.RewardItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdmobAdapterTest {

    /**
     * Holds the show callbacks in the order they fire. loaded and failure stay null until a load
     * ends one way or the other.
     */
    private final List<String> events = new ArrayList<>();
    private MediationRewardedAd loaded;
    private AdError failure;

    /**
     * Builds a server-parameter Bundle with a single string entry.
     */
    private static Bundle params(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    /**
     * On success it keeps the ad and returns a show callback that logs each event by name, so
     * events covers only what happens after the load. On failure it keeps the AdError.
     */
    private MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> loadCallback() {
        return new MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback>() {
            @Override
            public MediationRewardedAdCallback onSuccess(MediationRewardedAd ad) {
                loaded = ad;
                return new MediationRewardedAdCallback() {
                    @Override public void onAdFailedToShow(AdError adError) { events.add("failedToShow"); }
                    @Override public void onUserEarnedReward(RewardItem rewardItem) { events.add("reward"); }
                    @Override public void onVideoStart() { events.add("videoStart"); }
                    @Override public void onVideoComplete() { events.add("videoComplete"); }
                    @Override public void reportAdClicked() { events.add("clicked"); }
                    @Override public void reportAdImpression() { events.add("impression"); }
                    @Override public void onAdOpened() { events.add("opened"); }
                    @Override public void onAdClosed() { events.add("closed"); }
                };
            }

            @Override
            public void onFailure(AdError adError) {
                failure = adError;
            }
        };
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rewardedAdLoadsAfterInitAndShowsInTheSdkOrder() {
        Context context = RuntimeEnvironment.getApplication();
        AdmobAdapter adapter = new AdmobAdapter();
        final String[] init = new String[1];
        adapter.initialize(context, new InitializationCompleteCallback() {
            @Override public void onInitializationSucceeded() { init[0] = "ok"; }
            @Override public void onInitializationFailed(String errorMessage) { init[0] = errorMessage; }
        }, Collections.singletonList(new MediationConfiguration(AdFormat.REWARDED, params("parameter", "app-key-1"))));
        idle();
        assertEquals("ok", init[0]);

        adapter.loadRewardedAd(new MediationRewardedAdConfiguration(context, null,
                params("label", "unit-rewarded"), null, false, null), loadCallback());
        idle();
        assertNull(failure);

        loaded.showAd(context);
        idle();
        // The list must match exactly, so an extra, missing or reordered callback fails the test.
        assertEquals(List.of("impression", "opened", "videoStart", "videoComplete", "reward", "closed"), events);
    }

    @Test
    public void loadWithoutAdUnitIdFailsWithInvalidServerParameters() {
        Context context = RuntimeEnvironment.getApplication();
        AdmobAdapter adapter = new AdmobAdapter();
        adapter.initialize(context, new InitializationCompleteCallback() {
            @Override public void onInitializationSucceeded() { }
            @Override public void onInitializationFailed(String errorMessage) { }
        }, Collections.singletonList(new MediationConfiguration(AdFormat.REWARDED, params("parameter", "app-key-1"))));
        idle();

        // An empty Bundle has no label, so the load fails with code 102 and no ad is handed out.
        adapter.loadRewardedAd(new MediationRewardedAdConfiguration(context, null,
                new Bundle(), null, false, null), loadCallback());
        idle();
        assertEquals(102, failure.getCode());
        assertNull(loaded);
    }
}
