package com.zaldetec.juggle.common.utils;

import android.content.Context;
import android.util.Log;

public class ContextUtils {
    private static Context sApplicationContext;

    public static Object currentActivityThread() {
        Object obj = ReflectUtils.reflect("android.app.ActivityThread")
                .method("currentActivityThread")
                .method("getApplication")
                .get();

        return obj;
    }

     public static Context getApplicationContext() {
        if (sApplicationContext == null) {
            try {
                Context context = (Context) currentActivityThread();
                if (context != null) {
                    sApplicationContext = context;
                }
            } catch (Throwable e) {
                Log.getStackTraceString(e);
            }
        }
        return sApplicationContext;
    }
}
