/*
 * Checks what DemokApplication does when the process starts and while activities come and go. It
 * publishes itself through several static holders, starts the HS tracker and keeps a stack of
 * activities from which the top, previous and ad activities are read. It also checks how a
 * conversion map from attribution is spread into static source fields and into the ad config
 * store.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.datareport.core.HSTracker;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DemokApplicationTest {

    @Test
    public void processStartHandsTheApplicationOnAndTracksActivities() {
        DemokApplication app = (DemokApplication) RuntimeEnvironment.getApplication();
        assertSame(app, DemokApplication.instance);
        assertSame(app, DemokApplication.appContext);
        assertSame(app, ApplicationHolder.getApplication());
        assertSame(app, AppContext.getApplication());
        // attachBaseContext runs before onCreate, so the create time is never earlier than the
        // attach time.
        assertTrue(DemokApplication.appCreateTime >= DemokApplication.attachTime);
        // The analytics start hands the distinct id to the HS tracker, which the game activity's start uses.
        assertTrue(HSTracker.isInitSdk());
        // No activity has started yet, so the app is not in the foreground.
        assertFalse(DemokApplication.isAppInForeground());

        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        // The later activity is the top, the earlier one is the previous, and the top activity is
        // also the one the ad code uses.
        assertTrue(DemokApplication.getAppInFront());
        assertSame(second.get(), app.getTopActivity());
        assertSame(first.get(), app.getPreviousActivity());
        assertSame(second.get(), app.getTopAdActivity());

        // closeOtherActivities finishes both activities, including the top one.
        app.closeOtherActivities();
        assertTrue(first.get().isFinishing());
        assertTrue(second.get().isFinishing());

        second.pause().stop().destroy();
        first.pause().stop().destroy();
        // Once both are destroyed the started count is back to 0, foregroundStartTime is reset to
        // 0 and there is no top activity.
        assertEquals(0, DemokApplication.getStartedActivityCount());
        assertEquals(0, DemokApplication.foregroundStartTime);
        assertNull(app.getTopActivity());
    }

    @Test
    public void attributionFillsTheSourceFieldsAndKeepsTheMediaSource() {
        Map<String, Object> conversion = new HashMap<>();
        conversion.put("media_source", "googleadwords_int");
        conversion.put("campaign", "spring");
        conversion.put("af_status", "Non-organic");
        // onAttribution copies media_source into both mediaSource and mediaSoure, keeps the
        // campaign, stores the whole map as JSON in afJson and saves the media source in
        // AdConfigStore under media_source.
        DemokApplication.onAttribution(conversion);

        assertEquals("googleadwords_int", DemokApplication.mediaSource);
        assertEquals("googleadwords_int", DemokApplication.mediaSoure);
        assertEquals("spring", DemokApplication.campaign);
        assertTrue(DemokApplication.afJson.contains("\"af_status\":\"Non-organic\""));
        assertEquals("googleadwords_int", AdConfigStore.getInstance().getString2("media_source", ""));
    }
}
