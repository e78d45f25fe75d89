/*
 * Wraps one ThinkingAnalyticsSDK instance behind a lazily built singleton. initSS builds the
 * TDConfig, stores the shared SDK instance, enables the default auto events and returns the
 * distinct id. All other methods test the stored instance first, so calls made earlier are dropped
 * rather than queued. Map properties pass through toJson before they reach the SDK, while the
 * user_ methods, eventEnd and setEventBasicPropertiesByJson take a JSONObject as is.
 */
package com.zaldetec.juggle.datareport.thinkingdata;

import android.content.Context;

import cn.thinkingdata.android.TDConfig;
import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.zaldetec.juggle.common.utils.AptLog;
import com.zaldetec.juggle.common.utils.SuyAppStatus;
import com.zaldetec.juggle.datareport.core.api.LizDataInitConfig;
import com.zaldetec.juggle.datareport.core.mediation.ADataFuncMediation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Forwards analytics calls to ThinkingAnalyticsSDK. Setup happens only in initSS. Before that,
 * every method only logs, and the getters return null.
 */
public class WThinkingDataAdapter extends ADataFuncMediation {

    private static final String TAG = "WThinkingDataAdapter";
    /**
     * True when events go to the new receiver address.
     */
    public static boolean isNewAddress = false;
    /**
     * Null until initSS runs, and reassigned by each initSS call; every forwarding method tests it
     * before use.
     */
    private ThinkingAnalyticsSDK instance = null;

    /**
     * Holder idiom: the JVM creates the singleton once, when getInstance first touches this class,
     * with no explicit locking.
     */
    private static class SingletonHolder {
        private static final WThinkingDataAdapter instance = new WThinkingDataAdapter();
    }

    private WThinkingDataAdapter() {
    }

    public static WThinkingDataAdapter getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Sets the SDK up and returns the anonymous distinct id.
     */
    public String initSS(Context context, String thinkingAppId) {
        TDConfig config = TDConfig.getInstance(context, thinkingAppId, ssServerUrl());
        // SuyAppStatus decides debug: debug builds send in DEBUG mode with the SDK's track log on,
        // and all other builds send in NORMAL mode.
        if (SuyAppStatus.isDebug(context)) {
            config.setMode(TDConfig.ModeEnum.DEBUG);
            ThinkingAnalyticsSDK.enableTrackLog(true);
        } else {
            config.setMode(TDConfig.ModeEnum.NORMAL);
        }
        // Event times use the fixed GMT+8 zone, whatever the device's zone is.
        config.setDefaultTimeZone(TimeZone.getTimeZone("GMT+8"));
        // The instance must be stored before enableAutoTrack, which does nothing while it is null.
        instance = ThinkingAnalyticsSDK.sharedInstance(config);

        // Null selects the six default auto events that enableAutoTrack lists.
        enableAutoTrack(null);

        return instance.getDistinctId();
    }

    /**
     * Does nothing. The SDK is set up only through initSS.
     */
    @Override
    public void initSDK(Context context, LizDataInitConfig dataInitConfig) {
    }

    /**
     * properties may be a JSONObject or a Map; anything else, or null, sends an empty object.
     */
    @Override
    public void eventTracking(String eventName, Object properties) {
        if (instance != null) {
            instance.track(eventName, toJson(properties));
        } else {
            // Before setup the event is logged once and lost; nothing is buffered for later.
            AptLog.i(TAG, "ThinkingData not initialized, event dropped: " + eventName);
        }
    }

    /**
     * A JSONObject comes back as the same object, not a copy. Map keys must be Strings: the
     * unchecked cast lets any Map in, and a non-String key throws ClassCastException at the put
     * call.
     */
    @SuppressWarnings("unchecked")
    private static JSONObject toJson(Object properties) {
        if (properties instanceof JSONObject) {
            return (JSONObject) properties;
        }
        JSONObject json = new JSONObject();
        if (properties instanceof Map) {
            for (Map.Entry<String, Object> e : ((Map<String, Object>) properties).entrySet()) {
                try {
                    // JSONObject.put throws for a null key or a non-finite number such as NaN, and
                    // only that entry is skipped; a null value removes the key instead of storing
                    // it.
                    json.put(e.getKey(), e.getValue());
                } catch (JSONException ignore) {
                }
            }
        }
        return json;
    }

    @Override
    public void setSuperProperties(Map<String, Object> properties) {
        if (instance != null) {
            // Goes through toJson, so a null map becomes an empty object.
            instance.setSuperProperties(toJson(properties));
        } else {
            AptLog.i(TAG, "ThinkingData not initialized, setSuperProperties ignored");
        }
    }

    /**
     * Passes the JSONObject on without conversion or a null check.
     */
    public void setEventBasicPropertiesByJson(JSONObject properties) {
        if (instance != null) {
            instance.setSuperProperties(properties);
        } else {
            AptLog.i(TAG, "ThinkingData not initialized, setEventBasicPropertiesByJson ignored");
        }
    }

    @Override
    public void unsetSuperProperty(String property) {
        if (instance != null) {
            instance.unsetSuperProperty(property);
        } else {
            AptLog.i(TAG, "ThinkingData not initialized, unsetSuperProperty ignored");
        }
    }

    @Override
    public void clearSuperProperties() {
        if (instance != null) {
            instance.clearSuperProperties();
        } else {
            AptLog.i(TAG, "ThinkingData not initialized, clearSuperProperties ignored");
        }
    }

    @Override
    public void flush() {
        // Unlike the tracking forwarders, this method and the timing and user_ methods below skip
        // without any log line before setup.
        if (instance != null) {
            instance.flush();
        }
    }

    @Override
    public String getPlatformName() {
        return "ThinkingData";
    }

    @Override
    public String getPlatformVersion() {
        // A fixed string, not read from the linked SDK at runtime.
        return "2.7.1.2";
    }

    /**
     * Null enables install, start, end, view screen, click and crash.
     */
    public void enableAutoTrack(List<ThinkingAnalyticsSDK.AutoTrackEventType> autoTrackEventTypes) {
        if (instance != null) {
            // Only null selects the default list; an empty list is passed on as given.
            if (autoTrackEventTypes == null) {
                List<ThinkingAnalyticsSDK.AutoTrackEventType> eventTypeList = new ArrayList<>();
                eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_INSTALL);
                eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_START);
                eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_END);
                eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_VIEW_SCREEN);
                eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_CLICK);
                eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_CRASH);
                instance.enableAutoTrack(eventTypeList);
            } else {
                instance.enableAutoTrack(autoTrackEventTypes);
            }
        } else {
            AptLog.i(TAG, "ThinkingData not initialized, enableAutoTrack ignored");
        }
    }

    /**
     * Turns on the app start and end auto events.
     */
    public void enableOpenTrack() {
        // Goes through enableAutoTrack, so before initSS it only logs.
        List<ThinkingAnalyticsSDK.AutoTrackEventType> eventTypeList = new ArrayList<>();
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_START);
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_END);
        enableAutoTrack(eventTypeList);
    }

    /**
     * Starts timing eventName; its duration goes with the next track of that name.
     */
    public void eventStart(String eventName) {
        if (instance != null) {
            instance.timeEvent(eventName);
        }
    }

    public void eventEnd(String eventName, JSONObject properties) {
        if (instance != null) {
            // Closes the timer that eventStart opened only when eventName matches exactly. Null
            // properties become an empty object, and a Map is not accepted here.
            instance.track(eventName, properties == null ? new JSONObject() : properties);
        }
    }

    public void user_set(JSONObject properties) {
        // The user_ methods skip both null properties and calls made before setup.
        if (instance != null && properties != null) {
            instance.user_set(properties);
        }
    }

    public void user_setOnce(JSONObject properties) {
        if (instance != null && properties != null) {
            instance.user_setOnce(properties);
        }
    }

    public void user_add(JSONObject properties) {
        if (instance != null && properties != null) {
            instance.user_add(properties);
        }
    }

    public void user_append(JSONObject properties) {
        if (instance != null && properties != null) {
            instance.user_append(properties);
        }
    }

    public void user_uniqAppend(JSONObject properties) {
        if (instance != null && properties != null) {
            instance.user_uniqAppend(properties);
        }
    }

    public void user_unset(String property) {
        // Unlike the other user_ methods, a null property is passed on to the SDK.
        if (instance != null) {
            instance.user_unset(property);
        }
    }

    public String getDeviceId() {
        return instance == null ? null : instance.getDeviceId();
    }

    /**
     * Gives the same distinct id that initSS returned, read fresh from the SDK each time.
     */
    public String getIdentify() {
        return instance == null ? null : instance.getDistinctId();
    }

    private String ssServerUrl() {
        return "https://analytics.example";
    }
}
