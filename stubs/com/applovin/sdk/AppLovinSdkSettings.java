package com.applovin.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for the AppLovin SDK settings: keeps each value it is given. */
public class AppLovinSdkSettings {
    private final Map<String, String> extraParameters = new HashMap<>();
    private boolean muted;
    private boolean verboseLogging;
    private boolean creativeDebuggerEnabled = true;
    private boolean exceptionHandlerEnabled = true;
    private String userIdentifier;
    private List<String> initializationAdUnitIds = new ArrayList<>();

    public AppLovinSdkSettings(Context context) {
    }

    public synchronized void setExtraParameter(String key, String value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            extraParameters.remove(key);
        } else {
            extraParameters.put(key, value);
        }
    }

    public synchronized Map<String, String> getExtraParameters() {
        return Collections.unmodifiableMap(new HashMap<>(extraParameters));
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public boolean isMuted() {
        return muted;
    }

    /**
     * This switch, like the creative debugger and exception handler switches, only stores a flag
     * that nothing here reads, whereas the SDK acts on each of them, for example by writing more
     * logs.
     */
    public void setVerboseLogging(boolean verboseLogging) {
        this.verboseLogging = verboseLogging;
    }

    public void setCreativeDebuggerEnabled(boolean enabled) {
        this.creativeDebuggerEnabled = enabled;
    }

    public void setExceptionHandlerEnabled(boolean enabled) {
        this.exceptionHandlerEnabled = enabled;
    }

    public void setUserIdentifier(String userIdentifier) {
        this.userIdentifier = userIdentifier;
    }

    public void setInitializationAdUnitIds(List<String> ids) {
        this.initializationAdUnitIds = ids != null ? new ArrayList<>(ids) : new ArrayList<String>();
    }
}
