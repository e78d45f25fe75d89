/*
 * Tracks whether the app is in the foreground by counting activities that have started but not yet
 * stopped, using the application's activity lifecycle callbacks. One shared instance comes from
 * getInstance. init must run with a non-null Application before registerObserver has any effect,
 * because the listener list is only created there. When the count rises from zero or falls back to
 * zero, the new state is first written to Manager's app state and then passed to each registered
 * listener.
 */
package com.hs.athenaapm.task.fps;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hs.athenaapm.manager.Manager;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于监测应用前后台状态变化
 *
 */
public class ForegroundBackgroundMonitor implements Application.ActivityLifecycleCallbacks {
    private static final String SUB_TAG = "ForegroundBackgroundMonitor";
    private Application mContext;
    private List<OnAppForegroundBackgroundChangeListener> mListeners = null;
    /**
     * Number of activities that are started and not yet stopped; it is updated only by
     * onActivityStarted and onActivityStopped.
     */
    private int activityCount = 0;
    private boolean isInBackground = false;
    private volatile boolean isInitFinish = false;

    public interface OnAppForegroundBackgroundChangeListener {
        /**
         * 应用前后台状态切换回调接口
         *
         * @param isBackground true=切到后台；false=切到前台
         */
        void onAppBackground(boolean isBackground);
    }

    /**
     * 获取单例对象
     */
    public static final ForegroundBackgroundMonitor getInstance() {
        return ForegroundMonitorHolder.instance;
    }

    /**
     * 初始化
     *
     * @param context 上下文
     */
    public void init(Application context) {
        if (context != null) {
            // 只初始化一次
            if (isInitFinish) {
                return;
            }

            // The flag is set before the list is created and the callbacks are registered. Any
            // later init call, even with a different Application, returns at the check above.
            isInitFinish = true;

            this.mContext = context;
            mListeners = new ArrayList<>();
            mContext.registerActivityLifecycleCallbacks(this);
        }
    }

    /**
     * 反初始化
     */
    public void stopMonitoring() {
        if (mContext != null) {
            mContext.unregisterActivityLifecycleCallbacks(this);
        }
    }

    /**
     * 注册监听
     *
     * @param listener OnAppForegroundBackgroundChangeListener
     */
    public void registerObserver(OnAppForegroundBackgroundChangeListener listener) {
        // Before init the list is null, so a registration is silently dropped. A duplicate is
        // ignored, so each listener is called at most once per change.
        if (listener != null && mListeners != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /**
     * 注销监听
     *
     * @param listener OnAppForegroundBackgroundChangeListener
     */
    public void unregisterObserver(OnAppForegroundBackgroundChangeListener listener) {
        if (listener != null && mListeners != null) {
            mListeners.remove(listener);
        }
    }

    /**
     * 更新应用状态并通知所有监听者
     *
     * @param isBackground 是否在后台
     */
    private void notifyObservers(boolean isBackground) {
        // The global app state is updated before listeners run, so a listener that reads it sees
        // the new value.
        Manager.getInstance().getAppState().setForeground(!isBackground);
        for (OnAppForegroundBackgroundChangeListener listener : mListeners) {
            listener.onAppBackground(isBackground);
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // Only the step up from zero counts as coming to the foreground. If activity B starts
        // while A is still started (count 1), no notification fires.
        if (activityCount == 0) {
            isInBackground = false;
            notifyObservers(isInBackground);
        }
        activityCount++;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        // The clamp keeps the count at zero when an activity that started before the callbacks
        // were registered is later stopped. A count going from 2 to 1 sends no event; going from 1
        // to 0 reports background.
        activityCount = Math.max(0, activityCount - 1);
        if (activityCount == 0) {
            isInBackground = true;
            notifyObservers(isInBackground);
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }

    private ForegroundBackgroundMonitor() {

    }

    private static class ForegroundMonitorHolder {
        /**
         * Created once, when getInstance first loads the holder class.
         */
        private static final ForegroundBackgroundMonitor instance = new ForegroundBackgroundMonitor();
    }
}
