/*
 * Keeps one Application in a static field for code that has no Context. getApplication returns
 * null until setApplication has run.
 */
package org.cocos2dx.javascript;

import android.app.Application;

public class ApplicationHolder {
    private static Application application;

    public static Application getApplication() {
        return application;
    }

    public static void setApplication(Application app){
        storeApplication(app);
    }

    private static void storeApplication(Application app) {
        application = app;
    }
}
