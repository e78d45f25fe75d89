package com.google.firebase;

import android.content.Context;

/**
 * Stand-in for Firebase's FirebaseApp (Firebase's services can't be reached here): the default
 * app, holding the application context it was initialized with.
 */
public class FirebaseApp {
    private static FirebaseApp defaultApp;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /** Makes the default app on first call; later calls return the same app. */
    public static synchronized FirebaseApp initializeApp(Context context) {
        // Always makes the app; Firebase's initializeApp reads the options from the app's
        // resources and returns null when they are missing.
        if (defaultApp == null) {
            Context app = context.getApplicationContext();
            defaultApp = new FirebaseApp(app != null ? app : context);
        }
        return defaultApp;
    }

    /** The default app; fails when no one has initialized it, as in Firebase. */
    public static synchronized FirebaseApp getInstance() {
        if (defaultApp == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process.");
        }
        return defaultApp;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
