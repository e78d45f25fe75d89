/*
 * Resets process-wide state before each test's Application is set up. It empties SpSetting's map
 * and ContextUtils' context by reflection, cancels the background pool's queued tasks, then waits
 * a bounded time for the running ones to end.
 */
package org.cocos2dx.javascript;

import com.hs.adx.utils.ContextUtils;
import com.hs.adx.utils.setting.SpSetting;
import com.zaldetec.juggle.common.utils.BackgroundExecutor;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Future;

/**
 * Each test's Application starts as a new process does (registered in META-INF/services): the
 * process-wide background pool holds no task that an earlier test's start scheduled, such as
 * AppActivity's default ad SDK start 15 s after a returning user's launch, which would otherwise
 * apply its ad config in a later test. A task that an earlier test started, such as an ad's revenue
 * reports, ends before the test begins (waited for up to 3 s), so what it hands to JS is not
 * taken for the new test's. The ADX SDK's process-wide context (ContextUtils) and SpSetting's cache
 * of preference files start empty, so the new Application's start opens no file of an earlier
 * test's Application, and a value written there is not lost when the garbage collector clears that
 * weakly held entry and a read opens this test's file.
 */
public class NewProcessPlugin implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        try {
            // Both fields are static, so get(null) and set(null, null) reach them without an
            // instance. A renamed or removed field surfaces as the IllegalStateException below
            // instead of being skipped.
            Field files = SpSetting.class.getDeclaredField("mSPHashMap");
            files.setAccessible(true);
            ((Map<?, ?>) files.get(null)).clear();
            Field context = ContextUtils.class.getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        BackgroundExecutor pool = BackgroundExecutor.getInstance();
        // Each queued entry is cast to Future. cancel(false) leaves tasks that already run alone,
        // and purge then drops the cancelled entries from the queue.
        for (Runnable task : pool.getQueue()) {
            ((Future<?>) task).cancel(false);
        }
        pool.purge();
        // Polls every 10 ms until no task is active or 3000 ms have passed. On timeout the setup
        // goes on with tasks still running.
        long end = System.currentTimeMillis() + 3000;
        while (pool.getActiveCount() > 0 && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag for the caller and skips the rest of the wait.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
