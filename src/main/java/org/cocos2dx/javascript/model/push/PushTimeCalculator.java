/*
 * Maps codes 7013 to 7018 and 8013 to 8017 to a send time, setting PushScheduler.pushTaskType to
 * "3000" on every call. Each paired 7xxx/8xxx code shares a helper. The weekend helpers return a
 * calendar time from DateUtils only if it is still in the future and 0 otherwise, and 0 is also
 * the result for a code that sends nothing.
 */
package org.cocos2dx.javascript.model.push;

import java.util.Calendar;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.DateUtils;

public class PushTimeCalculator {

    /**
     * The type is written before the switch, so unmatched codes still change pushTaskType. A null
     * code throws NullPointerException at the switch.
     */
    public static long getTimeForWayNum(int index){

        PushScheduler.pushTaskType = "3000";

        String opewaynum = AppActivity.opewaynum;
        switch (opewaynum) {
            case "7013":
            case "8013":{
                return getFirstColdStartNoon();//首次冷启动后第7天12点
            }
            case "7014":
            case "8014":{
                return getSaturdayNoon();//本周周六的12点
            }
            case "7015":
            case "8015":{
                return getSaturdayEvening();//本周周六的17:45点
            }

            case "7016":
            case "8016":{
                return getSundayNoon();//本周周日的12点
            }
            case "7017":
            case "8017":{
                return getSundayEvening();//本周周日的17:45点
            }
            case "7018":{
                return getNoTimeSlot();//不发

            }
        }
        return 0L;

    }


    /**
     * Compares the last cold start (defaulting to now) with 0:00 of the seventh day after the
     * first cold start. If it is earlier, the seventh day's 12:00 is returned; otherwise 0. With
     * the first start on day D, a cold start on day D+3 yields D+7 12:00, while one on D+7 at
     * 06:00 yields 0.
     */
    public static long getFirstColdStartNoon() {
        long firstColdStartTime = AdConfigStore.getInstance().getMmkv().getLong("first_cold_start_time", 0);
        long firstDayNoon = DateUtils.getDayTimeMillis(firstColdStartTime, 7, 12, 0);

        long firstDaySevenAm = DateUtils.getDayTimeMillis(firstColdStartTime, 7, 0, 0);
        long coldStartTime = AdConfigStore.getInstance().getMmkv().getLong("cold_start_time", System.currentTimeMillis());

        if (coldStartTime < firstDaySevenAm) {
            return firstDayNoon;
        }
        return 0L;
    }

    public static long getSaturdayNoon() {
        java.util.Calendar cal = DateUtils.getNextWeekdayTime(Calendar.SATURDAY, 12, 0);
        // The comparison is strict: at exactly the calendar time or later, 0 is returned. The
        // three helpers below follow the same rule.
        return System.currentTimeMillis()<cal.getTimeInMillis()?cal.getTimeInMillis():0L;
    }


    public static long getSaturdayEvening() {
        java.util.Calendar cal = DateUtils.getNextWeekdayTime(Calendar.SATURDAY, 17, 45);
        return System.currentTimeMillis()<cal.getTimeInMillis()?cal.getTimeInMillis():0L;
    }

    public static long getSundayNoon() {
        java.util.Calendar cal = DateUtils.getNextWeekdayTime(Calendar.SUNDAY, 12, 0);
        return System.currentTimeMillis()<cal.getTimeInMillis()?cal.getTimeInMillis():0L;
    }

    public static long getSundayEvening() {
        java.util.Calendar cal = DateUtils.getNextWeekdayTime(Calendar.SUNDAY, 17, 45);
        return System.currentTimeMillis()<cal.getTimeInMillis()?cal.getTimeInMillis():0L;

    }
    /**
     * Constant 0, the same value the other helpers use for no time.
     */
    public static long getNoTimeSlot() {
        return 0;
    }
}
