/*
 * Sends a tracking event on a background thread each time a GL surface view is hidden or shown.
 * Both methods build the same event, with code 7520 and an empty message; only the stage name
 * differs.
 */
package diagnostics;

import com.zaldetec.juggle.common.utils.BackgroundExecutor;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * GL SurfaceView 隐藏/显示事件上报。
 */
public class GlSurfaceReporter {

    public static void reportSurfaceHidden() {
        // Posting to the executor keeps JSON building and tracking off the caller's thread.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                JSONObject eventParams = new JSONObject();
                try {
                    // The event reuses the s_app_listener_catch name and its three fields. It is
                    // told apart from real exception reports only by its stage and code.
                    eventParams.put("s_catch_msg", "");
                    eventParams.put("s_stage", "hide_gl_surface_view");
                    eventParams.put("s_catch_code", "7520");
                    GlDataManager.thinking.eventTracking("s_app_listener_catch", eventParams);
                } catch (JSONException jsonException) {
                }
            }
        });
    }

    public static void reportSurfaceShown() {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                JSONObject eventParams = new JSONObject();
                try {
                    eventParams.put("s_catch_msg", "");
                    eventParams.put("s_stage", "show_gl_surface_view");
                    eventParams.put("s_catch_code", "7520");
                    GlDataManager.thinking.eventTracking("s_app_listener_catch", eventParams);
                } catch (JSONException jsonException) {
                }
            }
        });
    }
}
