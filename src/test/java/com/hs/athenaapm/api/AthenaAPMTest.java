/*
 * Checks that an ANR record saved through AthenaAPM carries the app scene, ad platform and
 * foreground flag set before it. The Robolectric activity lifecycle drives the foreground flag:
 * after setup the app counts as foreground, and after pause and stop it does not. Saving runs on
 * AsyncThreadTask's thread. drainApmThread waits for that thread before the stored records are
 * read back and the one tagged "anr" is checked.
 */
package com.hs.athenaapm.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.hs.athenaapm.storage.StorageManager;
import com.hs.athenaapm.utils.AsyncThreadTask;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AthenaAPMTest {

    /**
     * Each round queues a latch countdown behind whatever is already on the task thread, so the
     * countdown fires after that earlier work. Each round fails after 5 seconds.
     */
    private static void drainApmThread() throws InterruptedException {
        // Two rounds: a record posted by the first may post its own write.
        for (int i = 0; i < 2; i++) {
            CountDownLatch latch = new CountDownLatch(1);
            AsyncThreadTask.execute(latch::countDown);
            assertTrue(latch.await(5, TimeUnit.SECONDS));
        }
    }

    @Test
    public void anrRecordCarriesTheStateTheAppAndItsActivitiesReported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AthenaAPMConfig config = new AthenaAPMConfig();
        config.appContext = app;
        config.appName = "game";
        // Init comes first; the scene and platform set below are what the saved record is expected
        // to copy.
        AthenaAPM.init(config);

        AthenaAPM.getAppState().setAppScene("level_3");
        AthenaAPM.getAdState().setPlatformType("max");

        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(AthenaAPM.getAppState().isForeground());
        activity.pause().stop();
        assertFalse(AthenaAPM.getAppState().isForeground());

        AthenaAPM.saveAnrError("main blocked at Game.update");
        drainApmThread();

        JSONObject anr = null;
        List<String> records = StorageManager.getInstance().readDataFromStorage(50);
        // If several anr records are stored, the last one read wins; if there are none, anr stays
        // null and getString below throws.
        for (String record : records) {
            JSONObject json = new JSONObject(record);
            if ("anr".equals(json.optString("tn"))) {
                anr = json;
            }
        }
        assertEquals("main blocked at Game.update", anr.getString("stack"));
        assertEquals("level_3", anr.getString("scene"));
        assertEquals("max", anr.getString("ad_p"));
        // fored is false because the activity was stopped before the ANR was saved.
        assertFalse(anr.getBoolean("fored"));
    }
}
