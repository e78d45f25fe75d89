/*
 * When the flag is set, tracks a kill_process_second event with code 6500, finishes the given
 * activity and ends the process through Cocos2dxHelper. When the flag is false, it does nothing.
 */
package utils;

import android.app.Activity;

import com.zaldetec.juggle.common.utils.EventParamBuilder;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import org.cocos2dx.lib.Cocos2dxHelper;

public class ProcessKiller {
    public static void killProcess(Activity activity, boolean killProcess){
        // 仅在需要时退出进程
        if(!killProcess){
            return;
        }

        // Tracking has its own try, so a tracking failure cannot stop the shutdown.
        try {
            GlDataManager.thinking.eventTracking("s_app_listener_catch", new EventParamBuilder().put("s_stage", "kill_process_second").put("s_catch_code", "6500").build());
        } catch (Exception e) {

        }

        try {
            activity.finish();
            Cocos2dxHelper.terminateProcess();
        } catch (Exception ignored) {
        }

    }
}
