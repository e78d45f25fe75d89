/*
 * Picks the send time of a scheduled push from the plan number in AppActivity.opewaynum, after
 * first setting PushModel.taskType to "3000". getSendTimeMillis sends each 7xxx number and its
 * 8xxx partner to the same helper. Each helper returns an epoch-millis time, or 0 when no push
 * should be scheduled.
 */
package org.cocos2dx.javascript.model.push;

import com.zaldetec.juggle.common.utils.VSPUtils;

import java.util.Calendar;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.DateTimeUtils;

public class ActNumPush {

	public static long getSendTimeMillis(int hour) {
		PushModel.taskType = "3000";
		// A number outside these cases returns 0. A null opewaynum would throw
		// NullPointerException, since a String switch cannot take null.
		switch (AppActivity.opewaynum) {
			case "7013":
			case "8013":
				return push7013();
			case "7014":
			case "8014":
				return push7014();
			case "7015":
			case "8015":
				return push7015();
			case "7016":
			case "8016":
				return push7016();
			case "7017":
			case "8017":
				return push7017();
			case "7018":
				return push7018();
		}
		return 0;
	}

	public static long push7013() {
		// A missing first-cold-start record reads as 0. The latest cold start falls back to now
		// when it is absent.
		long first_cold_start_time = VSPUtils.getInstance().getMMKV().getLong("first_cold_start_time", 0);
		long push_7013_11 = DateTimeUtils.getTimeMillis(first_cold_start_time, 7, 12, 0);
		long push_7013_3 = DateTimeUtils.getTimeMillis(first_cold_start_time, 7, 0, 0);
		long cold_start_time = VSPUtils.getInstance().getMMKV().getLong("cold_start_time", System.currentTimeMillis());
		// Once the latest cold start reaches the day-7 00:00 mark counted from the first cold
		// start, the day-7 12:00 push is dropped.
		if (cold_start_time >= push_7013_3) {
			return 0;
		} else {
			return push_7013_11;
		}
	}

	public static long push7014() {
		Calendar nextDay = DateTimeUtils.getNextDay( 7, 12, 0);
		// The time from getNextDay is used only while it is still in the future. Otherwise 0 means
		// no push.
		if (System.currentTimeMillis() < nextDay.getTimeInMillis()) {
			return nextDay.getTimeInMillis();
		} else {
			return 0;
		}
	}

	public static long push7015() {
		Calendar nextDay = DateTimeUtils.getNextDay(7, 17, 45);
		if (System.currentTimeMillis() < nextDay.getTimeInMillis()) {
			return nextDay.getTimeInMillis();
		} else {
			return 0;
		}
	}

	public static long push7016() {
		Calendar nextDay = DateTimeUtils.getNextDay(1, 12, 0);
		if (System.currentTimeMillis() < nextDay.getTimeInMillis()) {
			return nextDay.getTimeInMillis();
		} else {
			return 0;
		}
	}

	public static long push7017() {
		Calendar nextDay = DateTimeUtils.getNextDay(1, 17, 45);
		if (System.currentTimeMillis() < nextDay.getTimeInMillis()) {
			return nextDay.getTimeInMillis();
		} else {
			return 0;
		}
	}

	/**
	 * Plan 7018 never schedules a push.
	 */
	public static long push7018() { return 0; }

}
