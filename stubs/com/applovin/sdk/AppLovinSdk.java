package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxSegmentCollection;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AppLovin SDK entry point (nothing is fetched): one instance per app, holding
 * its settings; initialisation completes on the main looper and calls every waiting listener back
 * with the configuration worked out on this device.
 */
public class AppLovinSdk {
    public static final String VERSION = "13.0.1";
    public static final int VERSION_CODE = 13000199;

    private static AppLovinSdk sInstance;

    private final Context context;
    private final AppLovinSdkSettings settings;
    private final AppLovinSdkConfiguration configuration;
    private final List<SdkInitializationListener> pending = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private AppLovinSdkInitializationConfiguration initializationConfiguration;
    private AppLovinAdService adService;
    private AppLovinTargetingData targetingData;
    private String mediationProvider;
    private String userIdentifier;
    private boolean initializing;
    private boolean initialized;

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    private AppLovinSdk(Context context, AppLovinSdkSettings settings) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.settings = settings != null ? settings : new AppLovinSdkSettings(this.context);
        this.configuration = new AppLovinSdkConfiguration(this.context);
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AppLovinSdk(context, null);
        }
        return sInstance;
    }

    public static synchronized AppLovinSdk getInstance(AppLovinSdkSettings settings, Context context) {
        if (sInstance == null) {
            sInstance = new AppLovinSdk(context, settings);
        }
        return sInstance;
    }

    /**
     * The sdkKey is dropped here, whereas in the SDK it names the account the instance works for.
     */
    public static AppLovinSdk getInstance(String sdkKey, AppLovinSdkSettings settings, Context context) {
        return getInstance(settings, context);
    }

    public static void initializeSdk(Context context) {
        getInstance(context).initializeSdk();
    }

    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        getInstance(context).initializeSdk(listener);
    }

    public void initializeSdk() {
        initializeSdk((SdkInitializationListener) null);
    }

    public void initializeSdk(SdkInitializationListener listener) {
        synchronized (this) {
            if (listener != null) {
                pending.add(listener);
            }
            if (initializing) {
                return;
            }
            initializing = true;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                List<SdkInitializationListener> toCall;
                synchronized (AppLovinSdk.this) {
                    initialized = true;
                    initializing = false;
                    toCall = new ArrayList<>(pending);
                    pending.clear();
                }
                for (SdkInitializationListener l : toCall) {
                    l.onSdkInitialized(configuration);
                }
            }
        });
    }

    public void initialize(AppLovinSdkInitializationConfiguration initConfig, SdkInitializationListener listener) {
        this.initializationConfiguration = initConfig;
        if (initConfig != null && initConfig.getMediationProvider() != null) {
            mediationProvider = initConfig.getMediationProvider();
        }
        initializeSdk(listener);
    }

    public synchronized boolean isInitialized() {
        return initialized;
    }

    /** True once the SDK has been initialised (it is then enabled). */
    public synchronized boolean isEnabled() {
        return initialized;
    }

    public synchronized AppLovinTargetingData getTargetingData() {
        if (targetingData == null) {
            targetingData = new AppLovinTargetingData();
        }
        return targetingData;
    }

    /** The segments given at initialisation; none before, or when none were given. */
    public MaxSegmentCollection getSegmentCollection() {
        MaxSegmentCollection given = initializationConfiguration == null ? null : initializationConfiguration.getSegmentCollection();
        return given != null ? given : MaxSegmentCollection.builder().build();
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public AppLovinSdkConfiguration getConfiguration() {
        return configuration;
    }

    public synchronized AppLovinAdService getAdService() {
        if (adService == null) {
            adService = new AppLovinAdService(this);
        }
        return adService;
    }

    /** Sets the id the SDK sends with its requests for this user. */
    public synchronized void setUserIdentifier(String userIdentifier) {
        // Here the id is only stored, and nothing reads it back or sends it anywhere.
        this.userIdentifier = userIdentifier;
    }

    public void setMediationProvider(String provider) {
        mediationProvider = provider;
    }

    /** Opens the mediation debugger; there is no debugger screen here, so it only logs. */
    public void showMediationDebugger() {
        android.util.Log.i("AppLovinSdk", "mediation debugger requested (not available in the stand-in)");
    }

    public Context getContext() {
        return context;
    }
}
