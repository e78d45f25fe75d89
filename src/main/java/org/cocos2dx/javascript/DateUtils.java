/*
 * Time helpers built on java.util.Calendar in the device's default time zone. They cover same-day
 * and next-day checks, building a timestamp for a given day and clock time, formatting, and
 * counting calendar days since install. getDaysSinceInstall builds on getInstallDayEnd, which
 * reads the install timestamp from AppActivity.getInstallTime.
 */
package org.cocos2dx.javascript;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间工具类 - 集合所有时间计算相关函数
 */
public class DateUtils {

    /**
     * 获取一天的毫秒数
     */
    public static long getDayMillis() {
        // This is 86,400,000 ms. The L suffix makes the last multiplication long.
        return 24 * 60 * 60 * 1000L;
    }

    /**
     * 判断两个时间戳是否为同一天
     * @param time1 时间戳1（毫秒）
     * @param time2 时间戳2（毫秒）
     * @return 是否为同一天
     */
    public static boolean isSameDay(long time1, long time2) {
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        cal1.setTimeInMillis(time1);
        cal2.setTimeInMillis(time2);
        
        // Comparing year plus day of year means 23:59 and 00:01 of the next day count as different
        // days, while two times 20 hours apart on one date match.
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
                && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 判断第二个时间戳是否是第一个时间戳的第二天
     * @param time1 时间戳1（毫秒）
     * @param time2 时间戳2（毫秒）
     * @return 是否为次日
     */
    public static boolean isNextDaySameDay(long time1, long time2) {
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        
        cal1.setTimeInMillis(time1);
        cal2.setTimeInMillis(time2);
        
        // Adding one day to time1 rolls over year ends, so the last day of a year followed by the
        // first day of the next counts as next day.
        cal1.add(Calendar.DAY_OF_YEAR, 1);
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
                && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 获取当前时间戳
     * @return 当前时间戳（毫秒）
     */
    public static long now() {
        return System.currentTimeMillis();
    }

    /**
     * 获取指定天数和时间的时间戳
     * @param baseTime 基准时间戳（毫秒）
     * @param dayOffset 天数偏移（0=当天，1=次日，以此类推）
     * @param hour 小时（0-23）
     * @param minute 分钟（0-59）
     * @return 目标时间戳（毫秒）
     */
    public static long getDayTimeMillis(long baseTime, int dayOffset, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(baseTime);
        calendar.add(Calendar.DAY_OF_YEAR, dayOffset);
        // Hour and minute are set after the day shift. Seconds are zeroed, but milliseconds keep
        // the value from baseTime.
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTime().getTime();
    }

    /**
     * 格式化时间戳为可读格式
     * @param timestamp 时间戳（毫秒）
     * @return 格式化后的时间字符串
     */
    public static String formatDateTime(long timestamp) {
        Date date = new Date(timestamp);
        // A new formatter is built on each call, and its output uses the default time zone and
        // locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }

    /**
     * 获取下个指定星期几的指定时间
     * @param targetDayOfWeek 目标星期几（Calendar.MONDAY, Calendar.TUESDAY, etc.）
     * @param hour 小时（0-23）
     * @param minute 分钟（0-59）
     * @return 下个指定星期的日历对象
     */
    public static Calendar getNextWeekdayTime(int targetDayOfWeek, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        
        // 计算距离目标星期的天数
        int currentDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // The +7 keeps the difference non-negative before the modulo. Example: today Wednesday (4)
        // and target Monday (2) give (2 - 4 + 7) % 7 = 5 days ahead.
        int daysToAdd = (targetDayOfWeek - currentDayOfWeek + 7) % 7;
        // A target equal to today always moves a full week ahead, even when the requested time is
        // still later today.
        if (daysToAdd == 0) {
            daysToAdd = 7; // 如果是同一天，则去下一周
        }
        
        // 添加天数
        calendar.add(Calendar.DAY_OF_YEAR, daysToAdd);
        
        // 设置时间
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        
        return calendar;
    }

    /**
     * 获取安装日之后第dayOffset天的23:59:59时间戳
     * @param dayOffset 相对安装日的天数偏移
     * @return 时间戳（毫秒）
     */
    public static long getInstallDayEnd(int dayOffset) {
        // 获取安装时间戳
        long installTime = AppActivity.getInstallTime();

        // 获取目标当天的 23:59:59
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(installTime);
        calendar.add(Calendar.DAY_OF_YEAR,dayOffset);

        // The day shift is applied before the clock is set, so dayOffset 0 gives 23:59:59.000 of
        // the install day itself.
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 0);  // 注意：一定要把毫秒设为0

        return calendar.getTimeInMillis();
    }

    /**
     * 计算从安装开始到现在的系统日,从0开始
     * @return 当前日
     */
    public static int getDaysSinceInstall() {
        long now = now();
        long day0End = getInstallDayEnd(0);
        // Any time up to the end of the install day counts as day 0.
        if (now < day0End) {
            return 0;
        }
        // Example: 1 second after day0End gives 1000 / 86,400,000 = 0, plus 1, which is day 1.
        // Exactly 24 hours after gives 1 + 1 = 2.
        long day = (now - day0End) / getDayMillis() + 1;
        String str = "day = "+day;
        return (int) day;
    }
}
