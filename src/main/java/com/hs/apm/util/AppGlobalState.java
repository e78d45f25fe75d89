/*
 * Tracks app-wide runtime state and turns changes into APM events and metrics through
 * Apm.getInstance(). Battery-changed broadcasts update the cached level, charging, low-battery and
 * temperature fields, and only transitions are reported. Memory trims at running levels raise a
 * warning counter and send both an event and a metric. Activity resume and pause keep a count of
 * resumed activities. The idle handler and the frame callback each report a launch milestone once.
 */
package com.hs.apm.util;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Choreographer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hs.apm.Apm;
import com.hs.apm.model.EventType;
import com.hs.apm.model.MetricType;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class AppGlobalState extends BroadcastReceiver implements Application.ActivityLifecycleCallbacks,
        Choreographer.FrameCallback, ComponentCallbacks2, MessageQueue.IdleHandler {
    /**
     * Number of activities currently resumed: raised in onActivityResumed and lowered in
     * onActivityPaused, so zero means none is in the foreground.
     */
    public volatile int activeActivityCount = 0;
    /**
     * Last running-level trim level received, -1 until the first memory warning.
     */
    public volatile int trimLevel = -1;
    /**
     * SystemClock.elapsedRealtime() milliseconds of the last memory warning, 0 until one arrives.
     */
    public volatile long lastTrimTime = 0;

    /**
     * Last reported level as a fraction from 0 to 1; the starting value lies outside that range,
     * so the first valid reading always differs and is reported.
     */
    public double batteryLevel = -0.0001;
    /**
     * Null until the first battery broadcast, so that broadcast reports the initial state and
     * later ones report only changes; batteryLow works the same way.
     */
    public Boolean charging = null;
    public Boolean batteryLow = null;
    /**
     * Last reported temperature in tenths of a degree Celsius, -1 before any report.
     */
    public int temperature = -1;

    /**
     * Running total of memory warnings since this object was created.
     */
    private volatile int memoryWarnCount = 0;
    private volatile int firstMemoryWarnCount = 0;

    /**
     * Cleared by the first doFrame call, so APP_FRAME_START is sent once even if more frame
     * callbacks run.
     */
    private AtomicBoolean firstFrame = new AtomicBoolean(true);

    /**
     * Each report method wraps one changed value in a JSON payload named after the change and
     * sends it as a BATTERY event; JSON or tracking errors are printed and swallowed.
     */
    private void reportChargingState(boolean currentState) {
        JSONObject customInfo = new JSONObject();
        try {
            customInfo.put("event_name", "BATTERY_CHARGE_CHANGED");
            customInfo.put("is_battery_charging", currentState);
            Apm.getInstance().trackEvent(EventType.BATTERY, customInfo);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void reportBatteryLevel(double currentBatteryLeft) {
        JSONObject customInfo = new JSONObject();
        try {
            customInfo.put("event_name", "BATTERY_LEVEL_CHANGED");
            customInfo.put("battery_left", currentBatteryLeft);
            Apm.getInstance().trackEvent(EventType.BATTERY, customInfo);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void reportBatteryLow(boolean currentLow) {
        JSONObject customInfo = new JSONObject();
        try {
            customInfo.put("event_name", "BATTERY_LOW_CHANGED");
            customInfo.put("is_battery_low", currentLow);
            Apm.getInstance().trackEvent(EventType.BATTERY, customInfo);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void reportTemperature(int currentTemperature) {
        JSONObject customInfo = new JSONObject();
        try {
            customInfo.put("event_name", "BATTERY_TEMPERATURE_CHANGED");
            customInfo.put("batter_temperature", currentTemperature);
            Apm.getInstance().trackEvent(EventType.BATTERY, customInfo);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only battery-changed intents carry the extras read below, so anything else is dropped.
        if (intent == null) {
            return;
        }
        if (!TextUtils.equals(Intent.ACTION_BATTERY_CHANGED, intent.getAction())) {
            return;
        }
        double batteryLevel = BatteryUtils.getBatteryLevel(intent);
        // Readings outside 0..1 are skipped without touching the cache; a valid reading is
        // reported only when it differs from the last one.
        if (batteryLevel >= 0d && batteryLevel <= 1d) {
            if (batteryLevel != this.batteryLevel) {
                this.batteryLevel = batteryLevel;
                reportBatteryLevel(batteryLevel);
            }
        }
        // A missing status extra yields -1, which counts as not charging, as do the full and
        // discharging states.
        final boolean isCharging = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1) == BatteryManager.BATTERY_STATUS_CHARGING;
        if (charging == null) {
            charging = isCharging;
            reportChargingState(isCharging);
        } else if (isCharging != charging) {
            charging = isCharging;
            reportChargingState(isCharging);
        }

        // EXTRA_BATTERY_LOW is read only from API 28 (Android P) onward, so on older devices
        // batteryLow stays null and nothing is reported.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            final boolean isBatteryLow = intent.getBooleanExtra(BatteryManager.EXTRA_BATTERY_LOW, false);
            if (batteryLow == null) {
                batteryLow = isBatteryLow;
                reportBatteryLow(isBatteryLow);
            } else if (isBatteryLow != batteryLow){
                batteryLow = isBatteryLow;
                reportBatteryLow(isBatteryLow);
            }
        }

        // The temperature extra is given in tenths of a degree Celsius
        final int batteryTemperatureWithOneDigitAfterPoint  = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
        if (batteryTemperatureWithOneDigitAfterPoint < 0) {
            return;
        }
        // Integer division compares whole degrees, and an unchanged whole degree means no report.
        // Java truncates -1/10 to 0, so before the first report a raw reading of 0 to 9 is also
        // skipped.
        if (batteryTemperatureWithOneDigitAfterPoint / 10 == temperature / 10) {
            return;
        }
        // A report also needs a gap of more than 10 tenths from the last reported value. Example:
        // with 255 cached, 262 has a new whole degree (26 vs 25) but a gap of 7 and stays silent;
        // 266 has a gap of 11 and is reported and cached.
        final int absDiff = Math.abs(batteryTemperatureWithOneDigitAfterPoint - temperature);
        if (absDiff > 10) {
            temperature = batteryTemperatureWithOneDigitAfterPoint;
            reportTemperature(temperature);
        }
    }

    @Override
    public void onLowMemory() {
    }

    // Only the trim levels sent while the app is running count as memory warnings
    @Override
    public void onTrimMemory(int level) {

        // Levels such as TRIM_MEMORY_UI_HIDDEN or TRIM_MEMORY_COMPLETE return here without being
        // counted.
        if (level != ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL &&
                        level != ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW &&
                        level != ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE) {
            return;
        }
        // The count and trim state are updated before reporting, so both the event and the metric
        // below carry the new count.
        memoryWarnCount++;
        final long thisTrimTime = SystemClock.elapsedRealtime();
        this.trimLevel = level;
        this.lastTrimTime = thisTrimTime;
        JSONObject customInfo = new JSONObject();
        try {
            customInfo.put("event_name", "TRIM_MEMORY");
            customInfo.put("warn_count", memoryWarnCount);
            customInfo.put("warn_level", level);
            Apm.getInstance().trackEvent(EventType.MEMORY, customInfo);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Captures the count at the first warning this object sees; later warnings leave it
        // unchanged.
        if (firstMemoryWarnCount == 0) {
            firstMemoryWarnCount = memoryWarnCount;
        }

        // The same warning is also sent as a MEMORY_WARN metric, in its own try block so a failed
        // event above does not stop it.
        try {
            JSONObject extraInfoAboutCurrentWarn = new JSONObject();
            extraInfoAboutCurrentWarn.put("memory_warn_count", memoryWarnCount);
            extraInfoAboutCurrentWarn.put("memory_warn_count_first_capture", firstMemoryWarnCount);
            extraInfoAboutCurrentWarn.put("memory_warn_level", level);
            Apm.getInstance().reportMetric(MetricType.MEMORY_WARN, extraInfoAboutCurrentWarn);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {

    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        activeActivityCount++;
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        activeActivityCount--;
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }

    // Returning false removes this handler after its first run
    @Override
    public boolean queueIdle() {
        JSONObject customInfo = new JSONObject();
        try {
            customInfo.put("event_name", "QUEUE_IDLE");
            Apm.getInstance().trackEvent(EventType.LAUNCH, customInfo);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // So QUEUE_IDLE is reported only the first time the queue runs out of messages after this
        // handler is added.
        return false;
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        // compareAndSet lets exactly one call switch the flag, so only one call builds and sends
        // the event.
        if (firstFrame.compareAndSet(true, false)) {
            JSONObject customInfo = new JSONObject();
            try {
                customInfo.put("event_name", "APP_FRAME_START");
            } catch (Throwable e) {
                e.printStackTrace();
            }
            Apm.getInstance().trackEvent(EventType.LAUNCH, customInfo);
        }
    }
}
