/*
 * An entry point that forwards straight to PushLaunchHelper.runPushStartup and adds no checks or
 * state, so the order of calls is left to the caller.
 */
package pushinit;

import push.launch.PushLaunchHelper;

/**
 * Run by AppActivity once push is switched on by the getInfo config, after PushConfigManager and
 * PushScheduler have started: it runs the push start-up (the plans' dispatch and the one push path
 * this launch takes).
 */
public class PushInitializer {

    public static void init() {
        PushLaunchHelper.runPushStartup();
    }
}
