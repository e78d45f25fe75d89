/*
 * Chooses a push send time and records the matching task type in PushModel.taskType, based on
 * sendType and the plan number in AppActivity.opewaynum. sendType 3–5 and 6–9 map to fixed day
 * offsets. Every other value goes to a three-way split, whose group is drawn once from the clock
 * and cached in MMKV. Plan numbers in isFive1021 override that group with "1021". The time itself
 * comes from PushModel.getTimeMillis with a day offset, the given hour and minute 0.
 */
package org.cocos2dx.javascript.model.push;

import com.zaldetec.juggle.common.utils.VSPUtils;

import java.util.Date;

import org.cocos2dx.javascript.AppActivity;

/** @noinspection SpellCheckingInspection, unused*/
public class FiveNumPush {

	public static long getSendTimeMillis(int sendType, int hour) {
		long currentTimeMillis = new Date().getTime();
		if (sendType == 3 || sendType == 4 || sendType == 5) {
			PushModel.taskType = "1012";
			int day;
			// Plan numbers listed in isFive1012 push after 1 day, all others after 2.
			if (isFive1012()) { day = 1; } else { day = 2; };
			return PushModel.getTimeMillis(day, hour, 0);
		}
		if (sendType == 6 || sendType == 7 || sendType == 8 || sendType == 9) {
			PushModel.taskType = "1013";
			return PushModel.getTimeMillis(3, hour, 0);
		}

		// 按当前时间对 3 取模分组，分组结果缓存，抽 1/3
		long hsPushIndex = 9;
		hsPushIndex = VSPUtils.getInstance().getMMKV().getLong("index_3310", hsPushIndex);
		// 9 marks "not drawn yet", because % 3 only yields 0, 1 or 2. The stored index keeps a
		// device in one group across calls. For example, a clock value of 1000 gives 1000 % 3 = 1,
		// so the task is "1022" on day 4.
		if (hsPushIndex == 9) {
			hsPushIndex = currentTimeMillis % 3;
			VSPUtils.getInstance().getMMKV().putLong("index_3310", hsPushIndex);
		}

		// This check runs after the index is drawn and saved, so the cached group exists even when
		// this branch wins.
		if (isFive1021()) {
			PushModel.taskType = "1021";
			return PushModel.getTimeMillis(3, hour, 0);
		}
		if (hsPushIndex == 0) {
			PushModel.taskType = "1021";
			return PushModel.getTimeMillis(3, hour,0);
		} else if (hsPushIndex == 1) {
			PushModel.taskType = "1022";
			return PushModel.getTimeMillis(4, hour, 0);
		} else if (hsPushIndex == 2) {
			PushModel.taskType = "1023";
			return PushModel.getTimeMillis(5, hour, 0);
		}
		return 0;
	}

	public static boolean isFive1012() {
		return AppActivity.opewaynum.equals("6003") || AppActivity.opewaynum.equals("6004") ||
				AppActivity.opewaynum.equals("7000") || AppActivity.opewaynum.equals("7001") ||
				AppActivity.opewaynum.equals("8000") || AppActivity.opewaynum.equals("8001") ||
				AppActivity.opewaynum.equals("9000") || AppActivity.opewaynum.equals("9001") ||
				AppActivity.opewaynum.equals("9999");
	}

	/**
	 * Holds the same numbers as isFive1012 except "6003".
	 */
	public static boolean isFive1021() {
		return AppActivity.opewaynum.equals("6004") ||
				AppActivity.opewaynum.equals("7000") || AppActivity.opewaynum.equals("7001") ||
				AppActivity.opewaynum.equals("8000") || AppActivity.opewaynum.equals("8001") ||
				AppActivity.opewaynum.equals("9000") || AppActivity.opewaynum.equals("9001") ||
				AppActivity.opewaynum.equals("9999");
	}

}
