/*
 * Exercises UncaughtExceptionTask, which startCrashCatch installs as the default
 * uncaught-exception handler. The first test calls that handler five times with the same crash and
 * checks the listener calls. It expects four onCrashCatch calls with needNotify true, then
 * onErrorHappensManyTimes with false, then a fifth onCrashCatch with false. The second test checks
 * that a main-thread crash without a message reaches whatever default handler was set before. Both
 * tests swap in the Manager config and the default handler and restore both in finally, since both
 * are process-wide.
 */
package com.hs.athenaapm.task.uncaught;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import com.hs.athenaapm.api.AthenaAPMConfig;
import com.hs.athenaapm.api.callback.OnUncaughtCrashListener;
import com.hs.athenaapm.manager.Manager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UncaughtExceptionTaskTest {

    @Test
    public void sameCrashStopsNotifyingAtItsFifthTimeAndIsReportedAsRepeatedOnce() {
        final List<String> calls = new ArrayList<>();
        AthenaAPMConfig config = new AthenaAPMConfig();
        config.appContext = RuntimeEnvironment.getApplication();
        config.onUncaughtCrashListener = new OnUncaughtCrashListener() {
            // Not recorded, so the expected list holds only the three other callbacks.
            @Override
            public void uncaughtException(Thread t, Throwable e) {
            }

            @Override
            public void onProcessNeedToKill(Thread t, Throwable e, boolean needNotify) {
                calls.add("kill");
            }

            @Override
            public void onErrorHappensManyTimes(Thread t, Throwable e, boolean needNotify) {
                calls.add("many:" + needNotify);
            }

            @Override
            public void onCrashCatch(Thread t, Throwable e, boolean needNotify) {
                calls.add("catch:" + needNotify);
            }
        };
        AthenaAPMConfig previous = Manager.getInstance().getConfig();
        Manager.getInstance().init(config);
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        try {
            UncaughtExceptionTask task = new UncaughtExceptionTask("uncaughtcrash");
            task.setCanWork(true);
            // The loop below fetches the installed handler through
            // getDefaultUncaughtExceptionHandler instead of keeping a reference.
            task.startCrashCatch();
            // Never started; it only serves as the crash's thread argument, and it is not the main
            // thread.
            Thread worker = new Thread("worker");
            // Same exception type and message each time, so the task sees five repeats of one
            // crash.
            for (int i = 0; i < 5; i++) {
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(worker, new IllegalStateException("boom"));
            }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
            Manager.getInstance().init(previous);
        }

        List<String> expected = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            expected.add("catch:true");
        }
        // At the fifth repeat onErrorHappensManyTimes fires once, and the crash callback after it
        // carries needNotify false.
        expected.add("many:false");
        expected.add("catch:false");
        assertEquals(expected, calls);
    }

    @Test
    public void aMainThreadCrashWithoutMessageGoesOnToTheHandlerThatWasThereBefore() {
        final List<Throwable> passedOn = new ArrayList<>();
        AthenaAPMConfig config = new AthenaAPMConfig();
        config.appContext = RuntimeEnvironment.getApplication();
        AthenaAPMConfig previous = Manager.getInstance().getConfig();
        Manager.getInstance().init(config);
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Built with no message, as the test requires.
        RuntimeException crash = new RuntimeException();
        try {
            // Set before startCrashCatch so the task finds this lambda as the earlier handler to
            // pass crashes on to.
            Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(e));
            UncaughtExceptionTask task = new UncaughtExceptionTask("uncaughtcrash");
            task.setCanWork(true);
            task.startCrashCatch();
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Looper.getMainLooper().getThread(), crash);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
            Manager.getInstance().init(previous);
        }
        // The same object, exactly once: the crash is passed on unchanged and not duplicated.
        assertEquals(Collections.singletonList(crash), passedOn);
    }
}
