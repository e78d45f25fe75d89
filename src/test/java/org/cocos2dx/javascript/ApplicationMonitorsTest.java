/*
 * Checks two things the Application starts next to the game. The first is VSPUtils' isForeground
 * flag, which follows the activity lifecycle and is read by the ad retries. The second is the APM,
 * which starts only when a switch stored on an earlier run is on, and which then writes the game's
 * events to its storage.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.monitor.ReportClient;

import com.hs.athenaapm.manager.TaskManager;
import com.hs.athenaapm.storage.StorageManager;
import com.hs.athenaapm.utils.AsyncThreadTask;
import com.zaldetec.juggle.common.utils.VSPUtils;

import org.cocos2dx.javascript.ad.TalneTixFirstInit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** What the Application starts beside the game: the foreground flag the ad retries read, and the APM. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationMonitorsTest {

    @Test
    public void theAppGoingToTheBackgroundClearsTheFlagTheAdRetriesRead() {
        // A plain Activity is enough because the flag follows any activity's start and stop, not
        // only AppActivity's.
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(VSPUtils.getInstance().isForeground);
        game.pause().stop();
        assertFalse(VSPUtils.getInstance().isForeground);
        game.start().resume();
        assertTrue(VSPUtils.getInstance().isForeground);
        game.pause().stop().destroy();
    }

    @Test
    public void aLaunchWithTheApmSwitchStoredStartsTheApmAndItKeepsTheGamesEvents() throws Exception {
        // Calling onCreate again makes the application read the stored switch the way a later
        // launch would, and the switch is turned off again in finally.
        TalneTixFirstInit.getInstance().saveAthenaAPMSwitch(true);
        try {
            // The next launch reads the switch an earlier run stored.
            RuntimeEnvironment.getApplication().onCreate();
            assertTrue(TaskManager.getInstance().getTask("watchdog").isWorking);

            ReportClient.getInstance().logEvent("gameStart");
            // A no-op task is queued on AsyncThreadTask and awaited for up to 5 s, which gives the
            // event's write time to finish before the storage is read.
            CountDownLatch latch = new CountDownLatch(1);
            AsyncThreadTask.execute(latch::countDown);
            assertTrue(latch.await(5, TimeUnit.SECONDS));
            boolean kept = false;
            // Up to 100 stored records are read, and the event counts as kept if any one of them
            // holds both data_tracking and gameStart.
            for (String record : StorageManager.getInstance().readDataFromStorage(100)) {
                kept |= record.contains("\"data_tracking\"") && record.contains("\"gameStart\"");
            }
            assertTrue(kept);
            // The watchdog is stopped so that it does not keep running after the test.
            TaskManager.getInstance().getTask("watchdog").setCanWork(false);
        } finally {
            TalneTixFirstInit.getInstance().saveAthenaAPMSwitch(false);
        }
    }
}
