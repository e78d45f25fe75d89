/*
 * Holds one Application in a static field shared across the process; getApplication returns null
 * until init has stored it.
 */
package org.cocos2dx.javascript;

import android.app.Application;

public class AppContextHolder {


    /**
     * Each later init call replaces the stored value.
     */
    private static Application application;

    /**
     * 获取 Application
     */
    public static Application getApplication() {
        return application;
    }

    /**
     * 初始化
     */
    public static void init(Application app) {
        setApplication(app);
    }

    /**
     * 给 Application 赋值
     */
    private static void setApplication(Application app) {
        application = app;
    }
}
