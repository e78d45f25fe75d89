/*
 * Checks the consent flow for a user outside the consent regions. An activity is built with
 * Robolectric, the consent manager singleton gathers consent with a callback that records each
 * result, and the main looper is drained so posted callbacks run before the assertions.
 */
package org.cocos2dx.javascript.ump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.android.ump.FormError;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GoogleMobileAdsConsentManagerTest {

    @Test
    @Config(qualifiers = "en-rUS")
    public void outsideTheConsentRegionsTheGatheringEndsCleanAndAdsMayLoad() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GoogleMobileAdsConsentManager manager = GoogleMobileAdsConsentManager.getInstance(activity);
        List<FormError> results = new ArrayList<>();

        manager.gatherConsent(activity, results::add);
        // Without draining the main looper the callback may not have fired yet, and the list would
        // be empty.
        ShadowLooper.idleMainLooper();

        // Exactly one callback with a null error means gathering finished without a form error.
        assertEquals(1, results.size());
        assertNull(results.get(0));
        assertTrue(manager.canRequestAds());
        assertFalse(manager.isPrivacyOptionsRequired());
    }
}
