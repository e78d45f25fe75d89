/*
 * Feeds FrameDropTask synthetic frame times in nanoseconds and checks which gaps become
 * "frame_drop" records. Gaps of 4321 ms are stored; gaps of 150 ms and 5000 ms are not. The
 * Manager singleton gets a fresh config for the run, and the previous one is restored in finally
 * so other tests keep theirs. Records are written on AsyncThreadTask's thread, so two latch rounds
 * wait for it before storage is read back and each record's dt is collected.
 */
package com.hs.athenaapm.task.framedrop;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hs.athenaapm.api.AthenaAPMConfig;
import com.hs.athenaapm.manager.Manager;
import com.hs.athenaapm.storage.StorageManager;
import com.hs.athenaapm.utils.AsyncThreadTask;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FrameDropTaskTest {

    @Test
    public void onlyFrameGapsBetween200And5000MsAreStoredAsFrameDrops() throws Exception {
        AthenaAPMConfig config = new AthenaAPMConfig();
        config.appContext = RuntimeEnvironment.getApplication();
        AthenaAPMConfig previous = Manager.getInstance().getConfig();
        Manager.getInstance().init(config);
        FrameDropTask task = new FrameDropTask("framedrop");
        try {
            task.setCanWork(true);
            // doFrame takes nanoseconds, so every step is scaled by this; t starts at 1000 ms.
            long ms = 1_000_000L;
            long t = 1_000 * ms;
            // This first call sets the starting time that the first 4321 ms gap is measured from.
            task.doFrame(t);
            // ten stored gaps of 4321 ms, each followed by a gap too short (150 ms) and one too long (5000 ms)
            for (int i = 0; i < 10; i++) {
                task.doFrame(t += 4321 * ms);
                task.doFrame(t += 150 * ms);
                task.doFrame(t += 5000 * ms);
            }
        } finally {
            // Switched off in finally, so a throwing doFrame still leaves the task stopped before
            // the config is restored.
            task.setCanWork(false);
            Manager.getInstance().init(previous);
        }
        for (int i = 0; i < 2; i++) {
            CountDownLatch latch = new CountDownLatch(1);
            AsyncThreadTask.execute(latch::countDown);
            assertTrue(latch.await(5, TimeUnit.SECONDS));
        }

        Set<Long> gaps = new HashSet<>();
        // 1000 is the read limit, well above the 31 frames fed in even if each one wrote a record.
        for (String record : StorageManager.getInstance().readDataFromStorage(1000)) {
            JSONObject json = new JSONObject(record);
            if ("frame_drop".equals(json.optString("tn"))) {
                gaps.add(json.getLong("dt"));
            }
        }
        assertTrue(gaps.toString(), gaps.contains(4321L));
        assertFalse(gaps.toString(), gaps.contains(150L));
        assertFalse(gaps.toString(), gaps.contains(5000L));
    }
}
