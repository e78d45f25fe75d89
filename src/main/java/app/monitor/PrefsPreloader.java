/*
 * Queues a task on the shared BackgroundExecutor that opens two SharedPreferences files under
 * DemokApplication.appContext and reads one string from each.
 */
package app.monitor;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaldetec.juggle.common.utils.BackgroundExecutor;

import org.cocos2dx.javascript.DemokApplication;

public class PrefsPreloader {

    /**
     * Returns as soon as the task is queued; the reads happen later on the executor's thread.
     */
    public static void preloadCache() {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Any exception, including one from a null appContext, is swallowed, so nothing
                // fails back to the caller.
                try {
                    // The values are not used; reading them loads these preference files early.
                    SharedPreferences sharedPreferences = DemokApplication.appContext.getSharedPreferences("Mediation_Shared_Preferences", Context.MODE_PRIVATE);
                    String last_response = sharedPreferences.getString("last_response", "");

                    SharedPreferences privatePreferences = DemokApplication.appContext.getSharedPreferences("admob", Context.MODE_PRIVATE);
                    String app_settings_json = privatePreferences.getString("app_settings_json", "");
                } catch (Exception ignore) {
                }
            }
        });
    }
}
