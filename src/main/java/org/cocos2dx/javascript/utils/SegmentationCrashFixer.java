/*
 * When asked to run the second check, it logs a tracking event, finishes the activity and
 * terminates the process; otherwise it returns at once.
 */
package org.cocos2dx.javascript.utils;

import android.app.Activity;

import com.zaldetec.juggle.common.utils.JsonBuilder;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import org.cocos2dx.lib.Cocos2dxHelper;

public class SegmentationCrashFixer {

    public static void checkExitApp(Activity activity, boolean isSecondCheck) {
        // 开启 第二次 杀死进程
        if (!isSecondCheck) {
            return;
        }
        // Each step has its own try block, so a tracking failure cannot stop the exit that
        // follows.
        try {
            GlDataManager.thinking.eventTracking("s_app_listener_catch"
                    , new JsonBuilder()
                    .put("s_stage", "kill_process_second")
                    .put("s_catch_code", "6500")
                    .builder());
        } catch (Exception e) {
        }
        try {
            // Finishes the activity before terminating the process.
            activity.finish();
            Cocos2dxHelper.terminateProcess();
        } catch (Exception e) {
        }
    }
}
