/*
 * Static date helpers built on Calendar in the default time zone, several of them anchored to the
 * install timestamp from AppActivity.getInstallTime. The install-based methods shift the install
 * moment by whole calendar days and then snap to the start (00:00:00.000) or the end
 * (23:59:59.000) of that day. getCurDayNatureDaySinceInstall counts calendar days from the end of
 * the install day. The other helpers compare days, find the next given weekday at a set time,
 * format a timestamp and build a timestamp offset by days.
 */
package org.cocos2dx.javascript;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/*
***************************************
*** time tools ***
***************************************
 */
public class DateTimeUtils {

    // 时间戳 ms
    public static long getTimeStameLong2() {
        return System.currentTimeMillis();
    }

    // 一天 / 一小时的毫秒数
    public static long getNormalOneDayMillis() {
        // A fixed 86,400,000 ms, which fits in int arithmetic; it ignores daylight-saving days of
        // 23 or 25 hours.
        return 24 * 60 * 60 * 1000;
    }
    public static long getNormalhourMillis() {
        return 1 * 60 * 60 * 1000;
    }

    // 当前属于安装后的第几个自然日（安装当天为0）
    public static int getCurDayNatureDaySinceInstall() {
        long curTime = getTimeStameLong2();
        long installDayEndTime = getInstallTimeNatureEndDay(0);
        if (curTime < installDayEndTime) {
            return 0;
        }
        // Example: the install day ends at 23:59:59.000 on day D. At 10:00 on D+1 the gap is about
        // 10 hours, which divides to 0, plus 1 gives 1. At 00:00:00.500 on D+2 the gap is just
        // over one day, giving 2.
        long day = (curTime - installDayEndTime) / getNormalOneDayMillis() + 1L;
        return (int) day;
    }

    // get install days
    // 返回第N天自然日结束时间戳
    // day >0 未来自然日 day < 0 历史自然日
    public static long getInstallTimeNatureEndDay(int day) {
        long installTime = AppActivity.getInstallTime();

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(installTime);
        // Adding to DAY_OF_YEAR rolls across month and year ends, so day may be negative or large.
        calendar.add(Calendar.DAY_OF_YEAR, day);

        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        // Milliseconds are zeroed, so the value is exactly 23:59:59.000 of the shifted day.
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar.getTimeInMillis();
    }

    public static long getInstallTimeNatureDay(int day) {
        long installTime = AppActivity.getInstallTime();

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(installTime);
        calendar.add(Calendar.DAY_OF_YEAR, day);

        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar.getTimeInMillis();
    }

    // 返回当前第N天属于app 安装的第几天
    public static int getInstallTimeNatureDays(int day) {
        long curTime = System.currentTimeMillis();
        long todyBeginTime = getInstallTimeNatureDay(day);
        long todyEndTime = getInstallTimeNatureEndDay(day);
        // Both bounds are inclusive. For example, day 3 returns 3 only while now falls within the
        // third calendar day after the install day, and otherwise returns -1.
        if (curTime >= todyBeginTime && curTime <= todyEndTime) {
            return day;
        }
        return -1;
    }

    public static boolean isSameDay(long timestamp1, long timestamp2) {
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();

        cal1.setTimeInMillis(timestamp1);
        cal2.setTimeInMillis(timestamp2);

        // Compares year and day of year in the default time zone, so two instants a minute apart
        // across local midnight count as different days.
        return (cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR));
    }

    public static boolean isConsecutiveDay(long prevTimestamp, long currentTimestamp) {
        Calendar prevDay = Calendar.getInstance();
        Calendar currentDay = Calendar.getInstance();

        prevDay.setTimeInMillis(prevTimestamp);
        currentDay.setTimeInMillis(currentTimestamp);

        // Moving the earlier timestamp forward one day and then comparing dates handles month and
        // year ends, e.g. the last day of one year followed by the first day of the next.
        prevDay.add(Calendar.DAY_OF_YEAR, 1);

        return (prevDay.get(Calendar.YEAR) == currentDay.get(Calendar.YEAR) &&
                prevDay.get(Calendar.DAY_OF_YEAR) == currentDay.get(Calendar.DAY_OF_YEAR));
    }

    /**
     * dayOfWeek takes Calendar constants (SUNDAY=1 to SATURDAY=7). Adding 7 keeps the difference
     * non-negative before % 7, e.g. Saturday (7) seen from Monday (2) gives 5.
     */
    public static Calendar getNextDay(int dayOfWeek, int hourOfDay, int minute) {
        int daysToWait;

        // 获取当前时间
        Calendar calendar = Calendar.getInstance();

        // 计算下一个指定的星期几
        daysToWait = (dayOfWeek - calendar.get(Calendar.DAY_OF_WEEK) + 7) % 7;
        if (daysToWait == 0) {
            // 如果今天就是该星期几，那么就顺延到下一周
            daysToWait = 7;
        }

        // 设置为指定的时和分
        calendar.add(Calendar.DAY_OF_YEAR, daysToWait);
        // Today never counts, even if the target time is still ahead, so the result is always 1 to
        // 7 days out.
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar;
    }
    /**
     * Same weekday arithmetic as getNextDay with Calendar.SATURDAY, set to 12:00.
     */
    public static void getNextSaturday() {
        int daysToWaitToSaturday;

        // 获取当前时间
        Calendar today = Calendar.getInstance();

        // 计算下一个周六
        daysToWaitToSaturday = (Calendar.SATURDAY - today.get(Calendar.DAY_OF_WEEK) + 7) % 7;
        if (daysToWaitToSaturday == 0) {
            // 如果今天是周六了，那么就顺延到下一个周六
            daysToWaitToSaturday = 7;
        }

        // 设置时间为中午12点
        today.add(Calendar.DAY_OF_YEAR, daysToWaitToSaturday);
        today.set(Calendar.HOUR_OF_DAY, 12);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
    }

    // tiemmillis 
    public static String getTime(long tiemmillis) {
        Date date = new Date(tiemmillis);
        // A new formatter is built on each call, using 24-hour HH and the default locale and time
        // zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return dateFormat.format(date);
    }

    // offest day 
    public static long getTimeMillis(long basetiemmillis, int offestday, int hour, int min) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(basetiemmillis);
        calendar.add(Calendar.DAY_OF_YEAR, offestday);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, min);
        // Milliseconds are not reset, so the result keeps the millisecond part of the base. For
        // example, a base ending in 123 ms with offset 1 and 9:30 gives the next day at
        // 09:30:00.123.
        calendar.set(Calendar.SECOND, 0);


        return calendar.getTime().getTime();
    }
}
