package cn.thinkingdata.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import cn.thinkingdata.android.utils.TDLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for ThinkingData's analytics SDK (its receiver can't be reached here). It keeps every
 * event and user operation it is sent, in the SDK's record form (#type, #event_name,
 * #distinct_id, #account_id, #time, properties), merging the super properties and the duration
 * of a timed event into each event as the SDK does, and keeps the user's properties as the user_*
 * operations change them. The anonymous distinct id and the device id are made once per install
 * and kept in the app's preferences.
 */
public class ThinkingAnalyticsSDK {
    private static final String TAG = "ThinkingAnalyticsSDK";
    private static final Map<TDConfig, ThinkingAnalyticsSDK> INSTANCES = new HashMap<>();
    private static volatile boolean trackLog;

    private final TDConfig config;
    private final SharedPreferences prefs;
    /**
     * Every record stays in this list in memory for the life of the instance, and nothing goes to
     * the config's serverUrl. ThinkingData's SDK stores its events and uploads them to that
     * receiver.
     */
    private final List<JSONObject> records = new ArrayList<>();
    private final JSONObject superProperties = new JSONObject();
    private final JSONObject userProperties = new JSONObject();
    private final Map<String, Long> timedEvents = new HashMap<>();
    private final List<AutoTrackEventType> autoTrackEventTypes = new ArrayList<>();
    private String distinctId;
    private String accountId;

    private ThinkingAnalyticsSDK(TDConfig config, String prefsName) {
        this.config = config;
        this.prefs = config.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        String id = prefs.getString("distinctId", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("distinctId", id).apply();
        }
        distinctId = id;
        accountId = prefs.getString("accountId", null);
    }

    public static ThinkingAnalyticsSDK sharedInstance(TDConfig config) {
        synchronized (INSTANCES) {
            ThinkingAnalyticsSDK sdk = INSTANCES.get(config);
            if (sdk == null) {
                sdk = new ThinkingAnalyticsSDK(config, "com.thinkingdata.analyse_" + config.appId);
                INSTANCES.put(config, sdk);
            }
            return sdk;
        }
    }

    public static void enableTrackLog(boolean enableLog) {
        trackLog = enableLog;
        TDLog.setEnableLog(enableLog);
    }

    /** A light instance shares the project and device but has its own identity and super properties. */
    public ThinkingAnalyticsSDK createLightInstance() {
        return new ThinkingAnalyticsSDK(config, "com.thinkingdata.analyse_light_" + config.appId);
    }

    /**
     * Here the types are only listed, and no event is ever recorded from them. ThinkingData's SDK,
     * once this is called, records app start, end, install, crash, screen view and click events by
     * itself.
     */
    public synchronized void enableAutoTrack(List<AutoTrackEventType> eventTypeList) {
        for (AutoTrackEventType type : eventTypeList) {
            if (!autoTrackEventTypes.contains(type)) {
                autoTrackEventTypes.add(type);
            }
        }
    }

    // ---- events ----

    public void track(String eventName, JSONObject properties) {
        JSONObject merged = new JSONObject();
        synchronized (this) {
            try {
                putAll(merged, superProperties);
                if (properties != null) {
                    putAll(merged, properties);
                }
                Long start = timedEvents.remove(eventName);
                if (start != null) {
                    merged.put("#duration", (SystemClock.elapsedRealtime() - start) / 1000.0);
                }
            } catch (JSONException e) {
                TDLog.e(TAG, "track " + eventName + ": " + e.getMessage());
                return;
            }
        }
        record("track", eventName, merged);
    }

    public synchronized void timeEvent(String eventName) {
        timedEvents.put(eventName, SystemClock.elapsedRealtime());
    }

    /** Nothing is buffered for sending: every record is kept as it is made. */
    public void flush() {
        if (trackLog) {
            Log.i(TAG, "flush: " + getRecords().size() + " records kept");
        }
    }

    public synchronized void setSuperProperties(JSONObject properties) {
        try {
            putAll(superProperties, properties);
        } catch (JSONException e) {
            TDLog.e(TAG, "setSuperProperties: " + e.getMessage());
        }
    }

    public synchronized void unsetSuperProperty(String property) {
        superProperties.remove(property);
    }

    public synchronized void clearSuperProperties() {
        for (String key : keys(superProperties)) {
            superProperties.remove(key);
        }
    }

    // ---- identity ----

    public synchronized String getDistinctId() {
        return distinctId;
    }

    public synchronized void identify(String identity) {
        if (TextUtils.isEmpty(identity)) {
            return;
        }
        distinctId = identity;
        prefs.edit().putString("distinctId", identity).apply();
    }

    public synchronized void login(String loginId) {
        if (TextUtils.isEmpty(loginId)) {
            return;
        }
        accountId = loginId;
        prefs.edit().putString("accountId", loginId).apply();
    }

    public synchronized void logout() {
        accountId = null;
        prefs.edit().remove("accountId").apply();
    }

    public String getDeviceId() {
        String androidId = Settings.Secure.getString(config.context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        synchronized (this) {
            String id = prefs.getString("randomDeviceId", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                prefs.edit().putString("randomDeviceId", id).apply();
            }
            return id;
        }
    }

    public TDPresetProperties getPresetProperties() {
        int size = config.context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        String deviceType = size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "Tablet" : "Phone";
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        boolean simulator = fingerprint.startsWith("generic") || fingerprint.contains("robolectric")
                || String.valueOf(Build.MODEL).contains("Emulator") || String.valueOf(Build.PRODUCT).contains("sdk");
        return new TDPresetProperties("Android", Build.VERSION.RELEASE, deviceType, simulator);
    }

    // ---- user properties ----

    public void user_set(JSONObject properties) {
        synchronized (this) {
            try {
                putAll(userProperties, properties);
            } catch (JSONException e) {
                TDLog.e(TAG, "user_set: " + e.getMessage());
                return;
            }
        }
        record("user_set", null, properties);
    }

    public void user_setOnce(JSONObject properties) {
        synchronized (this) {
            try {
                for (String key : keys(properties)) {
                    if (!userProperties.has(key)) {
                        userProperties.put(key, properties.get(key));
                    }
                }
            } catch (JSONException e) {
                TDLog.e(TAG, "user_setOnce: " + e.getMessage());
                return;
            }
        }
        record("user_setOnce", null, properties);
    }

    public void user_add(JSONObject properties) {
        synchronized (this) {
            try {
                for (String key : keys(properties)) {
                    Object value = properties.get(key);
                    if (!(value instanceof Number)) {
                        TDLog.e(TAG, "user_add: " + key + " is not a number");
                        return;
                    }
                    userProperties.put(key, userProperties.optDouble(key, 0) + ((Number) value).doubleValue());
                }
            } catch (JSONException e) {
                TDLog.e(TAG, "user_add: " + e.getMessage());
                return;
            }
        }
        record("user_add", null, properties);
    }

    public void user_append(JSONObject properties) {
        appendList("user_append", properties, false);
    }

    public void user_uniqAppend(JSONObject properties) {
        appendList("user_uniq_append", properties, true);
    }

    public void user_unset(String property) {
        synchronized (this) {
            userProperties.remove(property);
        }
        try {
            record("user_unset", null, new JSONObject().put(property, 0));
        } catch (JSONException e) {
            TDLog.e(TAG, "user_unset: " + e.getMessage());
        }
    }

    public void user_delete() {
        synchronized (this) {
            for (String key : keys(userProperties)) {
                userProperties.remove(key);
            }
        }
        record("user_del", null, new JSONObject());
    }

    /** The records made so far, oldest first. */
    public synchronized List<JSONObject> getRecords() {
        return Collections.unmodifiableList(new ArrayList<>(records));
    }

    public synchronized JSONObject getUserProperties() {
        try {
            return new JSONObject(userProperties.toString());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private void appendList(String type, JSONObject properties, boolean unique) {
        synchronized (this) {
            try {
                for (String key : keys(properties)) {
                    JSONArray list = userProperties.optJSONArray(key);
                    if (list == null) {
                        list = new JSONArray();
                    }
                    JSONArray added = properties.getJSONArray(key);
                    for (int i = 0; i < added.length(); i++) {
                        Object item = added.get(i);
                        boolean present = false;
                        for (int j = 0; unique && j < list.length(); j++) {
                            present |= list.get(j).equals(item);
                        }
                        if (!present) {
                            list.put(item);
                        }
                    }
                    userProperties.put(key, list);
                }
            } catch (JSONException e) {
                TDLog.e(TAG, type + ": " + e.getMessage());
                return;
            }
        }
        record(type, null, properties);
    }

    private void record(String type, String eventName, JSONObject properties) {
        JSONObject record = new JSONObject();
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);
            format.setTimeZone(config.defaultTimeZone);
            synchronized (this) {
                record.put("#type", type);
                if (eventName != null) {
                    record.put("#event_name", eventName);
                }
                record.put("#distinct_id", distinctId);
                if (accountId != null) {
                    record.put("#account_id", accountId);
                }
                record.put("#time", format.format(new Date()));
                record.put("properties", new JSONObject(properties == null ? "{}" : properties.toString()));
                records.add(record);
            }
        } catch (JSONException e) {
            TDLog.e(TAG, type + ": " + e.getMessage());
            return;
        }
        if (trackLog) {
            Log.i(TAG, "[" + config.appId + "] " + record);
        }
    }

    private static void putAll(JSONObject target, JSONObject source) throws JSONException {
        for (String key : keys(source)) {
            target.put(key, source.get(key));
        }
    }

    private static List<String> keys(JSONObject json) {
        List<String> keys = new ArrayList<>();
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            keys.add(it.next());
        }
        return keys;
    }

    public enum AutoTrackEventType {
        APP_START,
        APP_END,
        APP_INSTALL,
        APP_CRASH,
        APP_VIEW_SCREEN,
        APP_CLICK
    }
}
