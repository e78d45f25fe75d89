package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;

/**
 * Stand-in for Firebase Remote Config (its server can't be reached here): a fetch fails, as it
 * does offline, so no value is ever activated and every getter answers Remote Config's static
 * default for a key it does not hold (false, 0, 0.0, "").
 */
public class FirebaseRemoteConfig {
    public static final boolean DEFAULT_VALUE_FOR_BOOLEAN = false;
    public static final long DEFAULT_VALUE_FOR_LONG = 0L;
    public static final double DEFAULT_VALUE_FOR_DOUBLE = 0.0;
    public static final String DEFAULT_VALUE_FOR_STRING = "";

    private static FirebaseRemoteConfig instance;

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /**
     * Always fails, where Remote Config fetches from its server, and the getters ignore their key,
     * never giving the cached or in-app default values Remote Config can return.
     */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.forException(new IOException("The Remote Config server can't be reached."));
    }

    public boolean getBoolean(String key) {
        return DEFAULT_VALUE_FOR_BOOLEAN;
    }

    public long getLong(String key) {
        return DEFAULT_VALUE_FOR_LONG;
    }

    public double getDouble(String key) {
        return DEFAULT_VALUE_FOR_DOUBLE;
    }

    public String getString(String key) {
        return DEFAULT_VALUE_FOR_STRING;
    }
}
