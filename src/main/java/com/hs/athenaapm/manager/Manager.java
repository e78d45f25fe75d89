/*
 * Process-wide singleton that keeps what the APM was started with, plus the state objects its
 * parts share. init stores the config and takes the Application from its context. It prefers the
 * application context and falls back to the given context when that is itself an Application.
 * getContext prefers the config's context and uses the stored Application only when the config has
 * none.
 */
package com.hs.athenaapm.manager;

import android.app.Application;
import android.content.Context;

import com.hs.athenaapm.api.AthenaAPMConfig;
import com.hs.athenaapm.api.callback.OnBlockListener;
import com.hs.athenaapm.api.state.AdState;
import com.hs.athenaapm.api.state.AppState;

/**
 * The APM's shared state: the app's config and context, the app and ad state, and the block
 * listener.
 */
public class Manager {
    private static final Manager INSTANCE = new Manager();
    /**
     * Static, so the Application can be read without the instance. It stays null until init finds
     * an Application.
     */
    private static volatile Application sApplication;

    private volatile AthenaAPMConfig mConfig = new AthenaAPMConfig();
    private final AppState mAppState = new AppState();
    private final AdState mAdState = new AdState();
    /**
     * Volatile, so a listener set on one thread is seen by the threads that read it. It is null
     * until setOnBlockListener is called.
     */
    private volatile OnBlockListener mOnBlockListener;

    public static Manager getInstance() {
        return INSTANCE;
    }

    /**
     * The Application the APM was started with, or null before init.
     */
    public static Application getApplication() {
        return sApplication;
    }

    public void init(AthenaAPMConfig config) {
        // A null config leaves the previous config and Application untouched.
        if (config == null) {
            return;
        }
        mConfig = config;
        if (config.appContext != null) {
            Context appContext = config.appContext.getApplicationContext();
            if (appContext instanceof Application) {
                sApplication = (Application) appContext;
            } else if (config.appContext instanceof Application) {
                sApplication = (Application) config.appContext;
            }
        }
    }

    public AthenaAPMConfig getConfig() {
        return mConfig;
    }

    public Context getContext() {
        // Null when the config has no context and init never stored an Application.
        return mConfig.appContext != null ? mConfig.appContext.getApplicationContext() : sApplication;
    }

    public AppState getAppState() {
        return mAppState;
    }

    public AdState getAdState() {
        return mAdState;
    }

    public OnBlockListener getOnBlockListener() {
        return mOnBlockListener;
    }

    public void setOnBlockListener(OnBlockListener listener) {
        mOnBlockListener = listener;
    }
}
