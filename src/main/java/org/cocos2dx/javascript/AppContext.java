package org.cocos2dx.javascript;

import android.app.Application;

/**
 * getApplication returns null until setup has been called, so setup must run first.
 */
public class AppContext {

    /**
     * Global application variable
     */
    private static Application application;

    /**
     * Get the application
     *
     * @return application
     */
    public static Application getApplication() {
        return application;
    }

    /**
     * Sets the application
     *
     * @param application
     */
    private static void setApplication(Application application) {
        AppContext.application = application;
    }

    public static void setup(Application application) {
        AppContext.setApplication(application);
    }
}
