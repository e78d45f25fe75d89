package org.cocos2dx.javascript;

import com.zaldetec.juggle.common.utils.BackgroundExecutor;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.util.concurrent.Future;

/**
 * Each test's Application starts as a new process does (registered in META-INF/services): the
 * process-wide background pool holds no task that an earlier test's start scheduled, such as
 * AppActivity's default ad SDK start 15 s after a returning user's launch, which would otherwise
 * apply its ad config in a later test. A task that an earlier test started, such as an ad's revenue
 * reports, ends before the test begins (waited for up to 3 s), so what it hands to JS is not
 * taken for the new test's.
 */
public class NewProcessPlugin implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        BackgroundExecutor pool = BackgroundExecutor.getInstance();
        for (Runnable task : pool.getQueue()) {
            ((Future<?>) task).cancel(false);
        }
        pool.purge();
        long end = System.currentTimeMillis() + 3000;
        while (pool.getActiveCount() > 0 && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
