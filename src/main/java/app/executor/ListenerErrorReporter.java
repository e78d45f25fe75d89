/*
 * Sends a caught exception to the analytics tracker as an "s_app_listener_catch" event tagged with
 * a stage and code 7240.
 */
package app.executor;

import com.zaldetec.juggle.common.utils.EventParamBuilder;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import org.json.JSONObject;

/**
 * 监听错误上报工具类
 */
public class ListenerErrorReporter {

    /**
     * 上报捕获到的错误到数据分析平台
     * 
     * @param stage 错误发生的阶段或模块名称
     * @param exception 捕获到的异常
     */
    public static void reportCatchError(String stage, Exception exception) {
        try {
            // A null exception throws here and is swallowed like any tracking failure, so nothing
            // is reported.
            JSONObject errorParams = new EventParamBuilder()
                    .put("s_catch_msg", exception.toString())
                    .put("s_stage", stage)
                    .put("s_catch_code", "7240")
                    .build();
            GlDataManager.thinking.eventTracking("s_app_listener_catch", errorParams);
        } catch (Exception ignored) {
            // 上报失败时静默处理，避免产生二次错误
        }
    }

}
