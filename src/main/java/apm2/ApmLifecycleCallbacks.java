/*
 * Feeds activity lifecycle events to ActivityStartReporter. Each creation posts a start report
 * stamped with the current time, and each resume records the activity's simple name in a static
 * field. The first pause, stop or destroy of any activity ends the first-launch state, so
 * activities created after it report start type 2.
 */
package apm2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ApmLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    private final String tag = "ApmActivityLifecycleCallback";

    /**
     * Holds "NULL" until the first resume, then the most recently resumed activity; it is not
     * cleared on pause.
     */
    public static String currentActivityName = "NULL";

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        ActivityStartReporter.postActivityReport(activity, System.currentTimeMillis());
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        currentActivityName = activity.getClass().getSimpleName();
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        if (ActivityStartReporter.isFirstLaunch)
            ActivityStartReporter.isFirstLaunch = false;
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        if (ActivityStartReporter.isFirstLaunch)
            ActivityStartReporter.isFirstLaunch = false;
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        if (ActivityStartReporter.isFirstLaunch)
            ActivityStartReporter.isFirstLaunch = false;
    }
}
