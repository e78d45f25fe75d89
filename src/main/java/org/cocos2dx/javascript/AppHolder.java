/*
 * Holds one static Application so any code can fetch it; setApplication stores it through
 * storeApplication, and getApplication returns null until that first call.
 */
package org.cocos2dx.javascript;

import android.app.Application;

/*
可以在任意位置拿到application
 */
public class AppHolder {

    private static Application application;

    public static Application getApplication() {
        return application;
    }

    public static void setApplication(Application application) {
        storeApplication(application);
    }

    private static void storeApplication(Application application) {
        AppHolder.application = application;
    }
}
