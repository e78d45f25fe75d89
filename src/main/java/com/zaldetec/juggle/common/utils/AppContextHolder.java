/*
 * Lazily caches the application Context, fetched by reflectively calling
 * currentActivityThread().getApplication() on android.app.ActivityThread.
 */
package com.zaldetec.juggle.common.utils;

import android.content.Context;
import android.util.Log;

public class AppContextHolder {

    private static Context appContext;

    /**
     *  通过反射获取当前应用的 Application
     */
    public static Object currentApplication() {
        return ReflectUtils.reflect("android.app.ActivityThread")
                .method("currentActivityThread")
                .method("getApplication")
                .get();
    }

    public static Context getAppContext() {
        // A throw or a null result leaves appContext null, so the lookup is tried again on the
        // next call.
        if (appContext == null) {
            try {
                Context app = (Context) currentApplication();
                if (app != null) {
                    appContext = app;
                }
            } catch (Throwable e) {
                String string = Log.getStackTraceString(e);

            }
        }
        return appContext;
    }

}
