/*
 * A process-wide singleton that, once registered with the Application, follows activity callbacks.
 * It keeps a weak reference to the latest created or resumed activity. setCurrentActivity lets
 * code supply an activity directly, and getRunningTopActivity hands the tracked activity to
 * loaders.
 */
package com.hs.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Tracks the activity on top (the last one resumed or set) for loaders that need an Activity to
 * show an ad. Holds it weakly.
 */
public class CommonActivityLifecycle implements Application.ActivityLifecycleCallbacks {
    private static final CommonActivityLifecycle INSTANCE = new CommonActivityLifecycle();

    /**
     * Weak, so tracking never keeps a destroyed activity alive. It starts empty.
     */
    private WeakReference<Activity> mTopActivity = new WeakReference<>(null);
    private boolean mRegistered;

    private CommonActivityLifecycle() {
    }

    public static CommonActivityLifecycle getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Application application) {
        // Registers at most once. A null Application leaves it unregistered, so a later call can
        // still register.
        if (mRegistered || application == null) {
            return;
        }
        mRegistered = true;
        application.registerActivityLifecycleCallbacks(this);
    }

    public void setCurrentActivity(Activity activity) {
        mTopActivity = new WeakReference<>(activity);
    }

    public Activity getRunningTopActivity() {
        Activity activity = mTopActivity.get();
        // A finishing activity is treated as absent, so callers get null rather than an activity
        // that is about to close.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        return activity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        setCurrentActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Pausing or stopping does not clear the reference, so a backgrounded app still reports
        // its last activity.
        setCurrentActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only when the destroyed activity is the tracked one. Destroying an older
        // activity leaves the current one in place.
        if (mTopActivity.get() == activity) {
            mTopActivity = new WeakReference<>(null);
        }
    }
}
