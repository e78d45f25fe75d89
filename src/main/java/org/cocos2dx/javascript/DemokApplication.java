/*
 * Runs once per process. attachBaseContext stamps the first time. onCreate then, in a fixed order,
 * resets the counters, publishes itself to the static holders, restores the stored platform, layer
 * and media source, applies the kill switches, and starts crash reporting, the lite and device
 * checks, APM and analytics, then registers lifecycle callbacks last. State lives in public static
 * fields that any code may read or write without locking. The callbacks keep activityList with the
 * resumed activity last and keep the started count that drives the foreground flag, and the
 * top-activity and close helpers read both.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.startup.blackswan.BlackSwanController;

import com.bugsnag.android.Bugsnag;
import com.hs.athenaapm.api.AthenaAPM;
import com.hs.athenaapm.api.AthenaAPMConfig;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.VSPUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.zaldetec.juggle.datareport.core.api.IntDataAFInterface;
import com.zaldetec.juggle.datareport.core.api.LizDataInitConfig;

import org.cocos2dx.javascript.apm.AthenaApmManager;
import org.cocos2dx.javascript.model.DeviceOptimizer;
import org.json.JSONObject;

import java.util.LinkedList;
import java.util.Map;

import report.LiteModeHelper;

/**
 * The process's Application. It hands itself to the context holders, keeps the process-wide
 * start times, SDK kill switches, attribution data, ad platform and lite/memory flags that the
 * rest of the app reads as static fields, and tracks the activity stack, the number of started
 * activities and the foreground state.
 */
public class DemokApplication extends Application {

    /**
     * Set in onCreate and kept for the life of the process.
     */
    public static DemokApplication instance;
    public static Context appContext;
    public static Context mAppContext;
    public static Context v;

    // Start times (ms since the epoch).
    public static long attachTime;
    public static long appStartTime;
    public static long appCreateTime;
    public static long createTime;
    public static long startTime;
    public static long firstOpenTime;
    public static long foregroundStartTime;
    public static long bugsnagStartTime;
    public static long initSdkDelay;
    public static String startupFlag = "";
    public static String startupTag = "";

    // SDK kill switches: cleared by the device checks, never set back here.
    public static boolean isInitFireBase = true;
    public static boolean isInitAppsFlyer = true;
    public static boolean isInitHSTrack = true;
    public static boolean isReportEnabled = true;

    // Device, lite and memory flags.
    public static boolean isFirstLaunch = true;
    public static boolean isLowRAM = false;
    public static boolean isLowRamMode = false;
    public static boolean isLiteMode = false;
    public static String memoryType = "";

    // Attribution data.
    public static String mediaSource = "";
    public static String mediaSoure = "";
    public static String campaign = "";
    public static String afJson = "";
    public static String afConversionJson = "";
    public static String conversionData = "";
    public static String appsflyerInfo = "";

    // Ad platform ("max" or "admob") as the callers read it.
    public static String adPlatform = "max";
    public static String platformType = "max";
    public static String platform = "max";
    public static String pendingTag = "max";
    public static String mediationPlatform = "";
    public static String l = "max";
    public static String adName = "max";
    public static String adPlan = "max";
    public static String layerType = "";
    public static String layertype = "";
    public static String planTag = "";

    // Request ids of the eCPM requests.
    public static String reqUUID = "";
    public static String reqBannerUUID = "";
    public static String appsFlyerExtra = "";
    public static String bannerReqId = "";
    public static String extraInfo = "";

    // Where the user is ("game" or "ad") and whether the user is new.
    public static String stage = "game";
    public static String userType = "";

    // Activity counting: actInt and activityCount are the number of started activities.
    public static int actInt = 0;
    public static int activityCount = 0;
    private static int createdActivityCount = 0;
    private static boolean activityCreateFinished = false;

    private final LinkedList<Activity> activityList = new LinkedList<>();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        attachTime = System.currentTimeMillis();
        appStartTime = attachTime;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appCreateTime = System.currentTimeMillis();
        createTime = appCreateTime;
        startTime = appCreateTime;
        // attachBaseContext normally sets attachTime first; this fallback keeps attachTime and
        // appStartTime from staying 0, so elapsed times are never measured from the epoch.
        if (attachTime == 0) {
            attachTime = appCreateTime;
            appStartTime = appCreateTime;
        }
        // A new process has no started activity yet.
        activityCount = 0;
        actInt = 0;
        createdActivityCount = 0;
        // 0 means not in the foreground; onActivityStarted sets a time when the count reaches 1.
        foregroundStartTime = 0;
        // Assigned before the holder calls below, so anything those calls trigger already sees
        // instance and appContext set.
        instance = this;
        appContext = this;
        mAppContext = this;
        v = this;
        AppContext.setup(this);
        AppContextHolder.init(this);
        AppHolder.setApplication(this);
        ApplicationHolder.setApplication(this);

        try {
            // firstInstallTime survives app updates, so this is the first install, not this
            // launch; on any failure, the create time is used instead.
            firstOpenTime = getPackageManager().getPackageInfo(getPackageName(), 0).firstInstallTime;
        } catch (Exception e) {
            firstOpenTime = appCreateTime;
        }
        // The platform and layer chosen in an earlier run (stored by AppActivity).
        String storedPlatform = AdConfigStore.getInstance().getMmkv().getString("currentPlatformType", "");
        // An empty stored value keeps the "max" defaults of the fields.
        if (!TextUtils.isEmpty(storedPlatform)) {
            setPlatform(storedPlatform);
        }
        String storedLayer = AdConfigStore.getInstance().getString2("key_layer_type_0808", "");
        if (!TextUtils.isEmpty(storedLayer)) {
            setLayerType(storedLayer);
        }
        // Read before attribution arrives, so mediaSource holds the last run's value until
        // onAttribution replaces it.
        mediaSource = AdConfigStore.getInstance().getString2("media_source", "");
        mediaSoure = mediaSource;
        // The SDK switches the stored disable list clears, then the device's level (which
        // AppActivity's create reads), before the SDKs start.
        BlackSwanController.initDisableSDKS();
        // Started ahead of the checks and SDKs below, so a crash in any of them happens after
        // crash reporting is up.
        if (BlackSwanController.isInitBugSnag) {
            Bugsnag.start(this);
        }
        // checkLite has to run before liteMode is copied; the copy is a snapshot and does not
        // follow later changes to LiteModeHelper.liteMode.
        LiteModeHelper.checkLite(this);
        isLiteMode = LiteModeHelper.liteMode;
        DeviceOptimizer.checkDeviceLevel(this);
        // The APM (frame drop, stall, crash monitors) starts with the process while its A/B
        // switch, stored by an earlier run, is on.
        if (AthenaApmManager.getInstance().isApmOpen()) {
            AthenaAPMConfig apmConfig = new AthenaAPMConfig();
            apmConfig.appContext = this;
            AthenaAPM.init(apmConfig);
            AthenaAPM.attach();
        }
        // Runs after the kill switches are final, because initAnalytics reads them.
        initAnalytics();
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // This file only ever sets isLowRAM to true; it never clears it.
        if (am != null && am.isLowRamDevice()) {
            isLowRAM = true;
        }
        // Registered last; Android creates the first activity only after Application.onCreate
        // returns, so no activity is missed.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activityList.add(activity);
                // Counts every create and is never decremented, so it reaches 2 once a second
                // activity, or a recreated one, is created.
                createdActivityCount++;
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Counted on start and stop, not resume and pause. When the game starts an ad
                // activity, the ad starts before the game stops, so the count goes 1, 2, 1 and the
                // app never looks backgrounded.
                activityCount++;
                actInt = activityCount;
                // Called on every start, not only the first; onAppBackground is likewise called on
                // every stop.
                EventTracker.OnlineTimeTracker.onAppForeground();
                if (activityCount == 1) {
                    foregroundStartTime = System.currentTimeMillis();
                    VSPUtils.getInstance().isForeground = true;
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Keeps the resumed activity at the top of the list.
                if (activityList.remove(activity)) {
                    activityList.add(activity);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // The guard keeps the count at 0 when a stop arrives without a matching counted
                // start.
                if (activityCount > 0) {
                    activityCount--;
                }
                actInt = activityCount;
                EventTracker.OnlineTimeTracker.onAppBackground();
                if (activityCount == 0) {
                    // Reset only when the last started activity stops, e.g. after Home with a
                    // count of 1.
                    foregroundStartTime = 0;
                    VSPUtils.getInstance().isForeground = false;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Removed on destroy, so the list never holds an activity past onDestroy.
                activityList.remove(activity);
            }
        });
    }

    /**
     * Starts the analytics and attribution platforms that the kill switches leave on. The
     * attribution (AppsFlyer conversion data) fills the attribution fields and keeps the media
     * source for later runs. The distinct id that thinking reports starts the HS tracker as its
     * user identity (the game activity's start turns the tracker's auto-tracking on).
     */
    private void initAnalytics() {
        LizDataInitConfig config = new LizDataInitConfig();
        config.thinkingAppId = THINKING_APP_ID;
        config.appsflyerAppId = APPSFLYER_APP_ID;
        // Each platform starts only when both this class's switch and the disable list's switch
        // are true.
        config.isInitFirebase = isInitFireBase && BlackSwanController.isInitFireBase;
        config.isInitAppsFlyer = isInitAppsFlyer && BlackSwanController.isInitAppsFlyer;
        config.isInitThinking = isInitHSTrack && BlackSwanController.isInitThinking;
        // The AppsFlyer callback forwards conversion data to onAttribution, which writes the
        // static fields with no locking on whatever thread the SDK calls back on.
        GlDataManager.init(this, config, distinctId -> GlDataManager.init(this, distinctId), new IntDataAFInterface() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> result) {
                onAttribution(result);
            }
        });
    }

    /** Keeps the attribution data AppsFlyer reports for this install. */
    static void onAttribution(Map<String, Object> result) {
        // Null conversion data leaves every attribution field as it was.
        if (result == null) {
            return;
        }
        // JSONObject(Map) serialises the whole map once, and the same text goes into all four
        // fields.
        String json = new JSONObject(result).toString();
        afJson = json;
        afConversionJson = json;
        conversionData = json;
        appsflyerInfo = json;
        Object source = result.get("media_source");
        // Only a present media_source overwrites and persists; a missing key keeps the value
        // stored last run, which onCreate reads back.
        if (source != null) {
            mediaSource = String.valueOf(source);
            mediaSoure = mediaSource;
            AdConfigStore.getInstance().putString2("media_source", mediaSource);
        }
        Object campaignName = result.get("campaign");
        // campaign is not persisted, so it stays empty in a run where no conversion data arrives.
        if (campaignName != null) {
            campaign = String.valueOf(campaignName);
        }
    }

    /** Sets the ad platform ("max" or "admob") under every name the code reads it by. */
    public static void setPlatform(String platformName) {
        // The value is not checked: whatever is passed, including null, lands in every field.
        mediationPlatform = platformName;
        adPlatform = platformName;
        platformType = platformName;
        platform = platformName;
        pendingTag = platformName;
        l = platformName;
        adName = platformName;
        adPlan = platformName;
    }

    /** Sets the layout layer (e.g. "p95") under every name the code reads it by. */
    public static void setLayerType(String type) {
        // Like setPlatform, no check is made, so null passes through to all three fields.
        layerType = type;
        layertype = type;
        planTag = type;
    }

    /** True while at least one activity of the app is started. */
    public static boolean isAppInForeground() {
        // The count is 1 while the game runs, 2 while an ad activity is also started, and 0 after
        // Home.
        return activityCount > 0;
    }

    /**
     * Gives the same answer as isAppInForeground.
     */
    public static boolean getAppInFront() {
        return isAppInForeground();
    }

    public static int getStartedActivityCount() {
        return activityCount;
    }

    /** Called by AppActivity at the end of its onCreate, before finishActivityCreate. */
    public static void postActivityCreate() {
        // Above 1 only when another activity, or a recreated one, was created earlier in this
        // process; a cold start with a single create leaves isFirstLaunch true.
        if (createdActivityCount > 1) {
            isFirstLaunch = false;
        }
    }

    /** Marks the first activity create as done; later creates are not the cold start. */
    public static void finishActivityCreate() {
        // Once set, nothing here clears it for the rest of the process.
        activityCreateFinished = true;
    }

    public static boolean isActivityCreateFinished() {
        return activityCreateFinished;
    }

    /** The live activities, oldest first; the last one is the top. */
    public LinkedList<Activity> getActivityList() {
        // Returns the live list itself, not a copy; the lifecycle callbacks change it on the main
        // thread, so read it there.
        return activityList;
    }

    public Activity getTopActivity() {
        // null when no activity is alive.
        return activityList.isEmpty() ? null : activityList.getLast();
    }

    /** The activity below the top one, or null when there is none. */
    public Activity getPreviousActivity() {
        // With the list [game, ad] this returns the game activity.
        return activityList.size() < 2 ? null : activityList.get(activityList.size() - 2);
    }

    /** The top activity when it is not the game activity (an ad or other page over the game). */
    public Activity getTopAdActivity() {
        Activity top = getTopActivity();
        // null both when the list is empty and when the game activity is on top.
        return top == null || isGameActivity(top) ? null : top;
    }

    /** Finishes every live activity except the game activity. */
    public void closeOtherActivities() {
        // Iterates over a copy, so removals by the lifecycle callbacks cannot disturb the loop;
        // isFinishing skips activities already closing.
        for (Activity activity : new LinkedList<>(activityList)) {
            if (!isGameActivity(activity) && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /** Finishes the top activity when it is not the game activity. */
    public void closeOtherActivity() {
        Activity top = getTopAdActivity();
        // The isFinishing check avoids calling finish twice on an activity already closing.
        if (top != null && !top.isFinishing()) {
            top.finish();
        }
    }

    /** The game activity, matched by name so this class builds without it. */
    private static boolean isGameActivity(Activity activity) {
        // The whole class name must match, so a subclass of the game activity does not count as
        // the game.
        return GAME_ACTIVITY.equals(activity.getClass().getName());
    }

    private static final String GAME_ACTIVITY = "org.cocos2dx.javascript.AppActivity";
    private static final String THINKING_APP_ID = "YOUR_TA_APP_ID";
    private static final String APPSFLYER_APP_ID = "YOUR_AF_DEV_KEY";

    public boolean isNetworkAvailable() {
        // Reports false without a ConnectivityManager, with no active network, or while still
        // connecting.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
