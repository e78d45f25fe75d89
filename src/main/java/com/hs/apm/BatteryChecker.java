/*
 * Keeps the latest battery level, charging status and temperature in a singleton BatteryInfo that
 * is filled by a receiver for ACTION_BATTERY_CHANGED broadcasts. init registers that receiver with
 * the given context. Until a broadcast arrives, readers see the defaults "0%", "Unknown" and 0.0.
 * The receiver turns the raw intent extras into a percentage string, a status label and degrees.
 */
package com.hs.apm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

public class BatteryChecker {

    private BatteryChecker() {

    }

    /**
     * Holder idiom: the instance is built when getInstance is first called, and class
     * initialisation makes that thread-safe.
     */
    private static class BatteryCheckerHolder {
        private static final BatteryChecker instance = new BatteryChecker();
    }

    public static BatteryChecker getInstance() {
        return BatteryChecker.BatteryCheckerHolder.instance;
    }

    /**
     * Mutable snapshot that the receiver overwrites; getBatteryInfo hands out this same object.
     */
    public static class BatteryInfo {

        /**
         * 电量
         */
        private String batteryLevel = "0%";

        /**
         * 状态
         */
        private String batteryStatus = "Unknown";

        /**
         * 温度
         */
        private Float batteryTemperature = 0.0f;

        public String getBatteryLevel() {
            return batteryLevel;
        }

        public String getBatteryStatus() {
            return batteryStatus;
        }

        public float getBatteryTemperature() {
            return batteryTemperature;
        }

        public void updateBatteryInfo(String batteryLevel, String batteryStatus, float batteryTemperature) {
            this.batteryLevel = batteryLevel;
            this.batteryStatus = batteryStatus;
            this.batteryTemperature = batteryTemperature;
        }
    }

    private final BatteryInfo mBatteryInfo = new BatteryInfo();

    public BatteryInfo getBatteryInfo() {
        return mBatteryInfo;
    }

    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            // A missing scale falls back to 1, so the division below cannot divide by zero. A
            // missing status falls back to 1, which is BATTERY_STATUS_UNKNOWN.
            final int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            final int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 1);
            final int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 1);
            final int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);

            // A status outside these five cases leaves the previous values untouched.
            switch (status) {
                case BatteryManager.BATTERY_STATUS_DISCHARGING:
                    // Example: level 45 and scale 100 give "45%", and temperature 312 (tenths of a
                    // degree) gives 31.2. Integer division truncates, so level 2 with scale 3
                    // gives "66%".
                    mBatteryInfo.updateBatteryInfo(level * 100 / scale + "%", "Discharging", (float) temperature / 10.0f);
                    break;

                case BatteryManager.BATTERY_STATUS_CHARGING:
                    mBatteryInfo.updateBatteryInfo(level * 100 / scale + "%", "Charging", (float) temperature / 10.0f);
                    break;

                case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                    mBatteryInfo.updateBatteryInfo(level * 100 / scale + "%", "Not Charging", (float) temperature / 10.0f);
                    break;

                case BatteryManager.BATTERY_STATUS_FULL:
                    mBatteryInfo.updateBatteryInfo(level * 100 / scale + "%", "Full", (float) temperature / 10.0f);
                    break;

                case BatteryManager.BATTERY_STATUS_UNKNOWN:
                    mBatteryInfo.updateBatteryInfo(level * 100 / scale + "%", "Unknown", (float) temperature / 10.0f);
                    break;
            }
        }
    };

    public void init(Context context) {
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current state
        // straight away.
        context.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }
}
