/*
 * A single static getter with no caching; each call reads the field afresh.
 */
package org.cocos2dx.javascript;

import android.app.Application;

/**
 * The process's Application, as DemokApplication set it up (null before its onCreate).
 */
public class AppUtil {

    public static Application getApplication() {
        return DemokApplication.instance;
    }
}
