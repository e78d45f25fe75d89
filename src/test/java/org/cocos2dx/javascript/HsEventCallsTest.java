/*
 * Checks that AppActivity's hsEventTrack and hsEventUserSet reach the instance HSTracker holds
 * once the game has started. Events are read back from that instance's records, and user
 * properties from its user properties.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.zaldetec.juggle.datareport.core.HSTracker;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The game's own HS events and user properties, sent from JS after a cold start. */
@RunWith(RobolectricTestRunner.class)
public class HsEventCallsTest {

    /**
     * Returns the most recent record with that event name, or null if there is none.
     */
    private static JSONObject lastEvent(ThinkingAnalyticsSDK sdk, String name) {
        JSONObject last = null;
        for (JSONObject r : sdk.getRecords()) {
            if (name.equals(r.optString("#event_name"))) {
                last = r;
            }
        }
        return last;
    }

    @Test
    public void hsEventsAndUserPropertiesReachTheHsTrackerAndBadJsonIsDropped() throws Exception {
        // HSTracker has an instance only after the game's start, so AppActivity is launched and
        // the looper drained first.
        Robolectric.buildActivity(AppActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ThinkingAnalyticsSDK tracker = HSTracker.getInstance();
        assertNotNull(tracker);

        AppActivity.hsEventTrack("hs_level_win", "{\"level\":4}");
        assertEquals(4, lastEvent(tracker, "hs_level_win").getJSONObject("properties").getInt("level"));

        // The user property keeps the JSON text as it came.
        AppActivity.hsEventUserSet("hs_bag", "{\"coins\":9}");
        assertEquals("{\"coins\":9}", tracker.getUserProperties().getString("hs_bag"));

        // Properties that are not valid JSON drop the event, so no record of it exists.
        AppActivity.hsEventTrack("hs_bad_event", "not json");
        assertNull(lastEvent(tracker, "hs_bad_event"));
    }
}
