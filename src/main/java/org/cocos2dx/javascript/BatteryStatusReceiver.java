/*
 * Caches the latest battery level and charging state from battery broadcasts in static volatile
 * fields, so any thread can read them through the static getters. Until the first broadcast
 * arrives, the level is null and charging is false.
 */
package org.cocos2dx.javascript;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import org.cocos2dx.javascript.model.CheckConfigHelper;

public class BatteryStatusReceiver extends BroadcastReceiver {
	private static volatile String batteryLevel;
	private static volatile boolean charging;

	public static String getBatteryLevel() {
		return batteryLevel;
	}

	public static boolean isCharging() {
		return charging;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// If any step throws, both fields keep their previous values.
		try {
			int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
			int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
			int status = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
			// Only AC, USB or wireless counts as charging; a missing extra (-1) or 0 counts as not
			// charging.
			charging = status == BatteryManager.BATTERY_PLUGGED_AC || status == BatteryManager.BATTERY_PLUGGED_USB || status == BatteryManager.BATTERY_PLUGGED_WIRELESS;
			// For example, level 45 with scale 100 gives 45.0, which is then passed to
			// formatNumber.
			batteryLevel = String.valueOf(CheckConfigHelper.formatNumber(level * 100.0F / scale));
		} catch (Exception ignored) {
		}
	}

}
