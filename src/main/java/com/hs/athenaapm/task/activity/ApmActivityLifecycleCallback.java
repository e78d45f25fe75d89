/*
 * Feeds activity lifecycle events into ActivityCore: creation starts the first-frame measurement,
 * while pause, stop or destroy clear the shared first-launch flag. Other callbacks do nothing.
 */
package com.hs.athenaapm.task.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hs.athenaapm.manager.TaskManager;

/**
 * Description:页面生命周期的监听
 */
public class ApmActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks {

    private final String SUB_TAG = "ApmActivityLifecycleCallback";

    private boolean isActivityTaskRunning() {
        return TaskManager.getInstance().isTaskCanWork("activity");
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        // This timestamp is the start point ActivityCore measures the first-frame delay from.
        ActivityCore.onCreateInfo(activity, System.currentTimeMillis());
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {

    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        // Once any activity pauses, stops or is destroyed, later creations are recorded as
        // HOT_START and no app-start time is measured.
        if (ActivityCore.isFirst) {
            ActivityCore.isFirst = false;
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        if (ActivityCore.isFirst) {
            ActivityCore.isFirst = false;
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        if (ActivityCore.isFirst) {
            ActivityCore.isFirst = false;
        }
    }
}
