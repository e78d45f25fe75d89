/*
 * Times win-count pushes and limits how often they fire. canPerformAction checks a candidate time
 * against an 8:00–23:00 window, a cap of one per calendar day and a cap of three per week, using
 * history kept in two VSPUtils string sets, and it records the time when allowed. push8001 and
 * push8002 build a next-day time and return it only if canPerformAction allows it, or 0 otherwise.
 * getSendTimeMillis maps the ls00n plan codes to a task type and a Push9 timing.
 */
package org.cocos2dx.javascript.model.push;

import android.util.Log;

import com.zaldetec.juggle.common.utils.VSPUtils;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.DateTimeUtils;

public class WinNumPush {

    /**
     * Weekly cap: a fourth action in the same YEAR and WEEK_OF_YEAR is refused.
     */
    private static final int MAX_DATES = 3;
    /**
     * Daily cap of one action. push8001 and push8002 also pass it as the day offset, which puts
     * their times on the next day.
     */
    private static final int MAX_DAY_TIME = 1;
    /**
     * Both sets receive the same millisecond value on each allowed action, one counted per day and
     * the other per week.
     */
    private static final String ACTION_DATES = "actionDates";
    private static final String ACTION_TIMES = "actionTimes";
    public static final String TAG = "WinNumPush";


    // 8.00 - 23.00
    public static boolean canPerformAction(long currTime) {
        long todayStartTime = DateTimeUtils.getTimeMillis(currTime, 0, 8, 0);
        long todayEndTime = DateTimeUtils.getTimeMillis(currTime, 0, 23, 0);

        // Both bounds are inclusive. Example: 07:59 and 23:00:01 on the day of currTime are
        // refused, while 23:00:00 exactly passes.
        if (currTime < todayStartTime || currTime > todayEndTime)
            return false;

        // Entries are decimal millisecond strings written by this method; a non-numeric entry
        // would make Long.parseLong throw NumberFormatException.
        Set<String> actionTimesString = VSPUtils.getInstance().getStringSet(ACTION_TIMES, new HashSet<>());
        Set<String> actionDatesString = VSPUtils.getInstance().getStringSet(ACTION_DATES, new HashSet<>());

        // Day and week are compared against currTime, not against the present moment.
        Calendar currentTime = Calendar.getInstance();
        currentTime.setTimeInMillis(currTime);

        // Count the recorded actions on the current day
        Set<String> filteredActionTimes = new HashSet<>();
        int todayCount = 0;
        for (String timeString : actionTimesString) {
            Calendar actionTime = Calendar.getInstance();
            actionTime.setTimeInMillis(Long.parseLong(timeString));

            boolean isSameDay = (currentTime.get(Calendar.YEAR) == actionTime.get(Calendar.YEAR)) && (currentTime.get(Calendar.DAY_OF_YEAR) == actionTime.get(Calendar.DAY_OF_YEAR));
            if (isSameDay) {
                todayCount++;
            }
            // Every stored entry is copied over whether or not it matches, so the history only
            // grows.
            filteredActionTimes.add(timeString);
        }

        // Example: one earlier entry on the same calendar day as currTime gives todayCount 1,
        // which is not below 1, so the method refuses.
        if (todayCount >= MAX_DAY_TIME) {
            return false;
        }

        // Count the recorded actions in the current week
        Set<String> filteredActionDates = new HashSet<>();
        int weekCount = 0;
        for (String dateString : actionDatesString) {
            Calendar actionDate = Calendar.getInstance();
            actionDate.setTimeInMillis(Long.parseLong(dateString));

            boolean isSameWeek = (currentTime.get(Calendar.YEAR) == actionDate.get(Calendar.YEAR)) && (currentTime.get(Calendar.WEEK_OF_YEAR) == actionDate.get(Calendar.WEEK_OF_YEAR));

            if (isSameWeek) {
                weekCount++;
            }
            filteredActionDates.add(dateString);
        }

        // Three earlier entries in the same week are enough to refuse, even on a new day.
        if (weekCount >= MAX_DATES) {
            return false;
        }

        // Recording happens only on success, so each true result uses up a daily and a weekly
        // slot. Calling this just to test availability changes state.
        filteredActionTimes.add(String.valueOf(currTime));
        VSPUtils.getInstance().putStringSet(ACTION_TIMES, filteredActionTimes);
        filteredActionDates.add(String.valueOf(currTime));
        VSPUtils.getInstance().putStringSet(ACTION_DATES, filteredActionDates);

        return true;
    }



    /**
     * 胜场数量流失
     */
    public static long getSendTimeMillis(int notificationID) {
        // opewaynum must be non-null, because a switch on a null String throws
        // NullPointerException. Codes outside ls001–ls005 return 0 and leave taskType unchanged.
        switch (AppActivity.opewaynum) {
            case "ls001":
                PushModel.taskType = "lsds201";
                return Push9.timeLS001();
            case "ls002":
                PushModel.taskType = "lsds02";
                return Push9.timeLS002();
            case "ls003":
                PushModel.taskType = "lsds03";
                return Push9.timeLS003();
            case "ls004":
                PushModel.taskType = "lsds204";
                return Push9.timeLS004();
            case "ls005":
                PushModel.taskType = "lsds205";
                return Push9.timeLS005();
            default:
                break;
        }
        return 0;
    }

    /**
     * 胜场数--连胜
     */
    public static long push8001() {
        // The time is tomorrow at 12:00. It is checked against the caps for that future moment,
        // not for now.
        long timeMillis = DateTimeUtils.getTimeMillis(System.currentTimeMillis(), MAX_DAY_TIME, 12, 0);
        if (canPerformAction(timeMillis))
            return timeMillis;
        return 0;
    }

    /**
     * 胜场数--胜场中断
     */
    public static long push8002(int todayContinuityCount) {
        // Applies only from a run of three wins upward; 2 or fewer returns 0.
        if (todayContinuityCount > 2) {
            int currHour = PushModel.getMaxHour();
            Log.i(TAG, "连胜--当前胜出的小时: " + currHour);
            // -1 from getMaxHour means there is no hour to use, so 0 is returned. Otherwise the
            // push goes out the next day at that hour, minute 0, if the caps allow it.
            if (currHour != -1) {
                long timeMillis = DateTimeUtils.getTimeMillis(System.currentTimeMillis(), MAX_DAY_TIME, currHour, 0);
                if (canPerformAction(timeMillis))
                    return timeMillis;
            }
        }
        return 0;
    }
}
