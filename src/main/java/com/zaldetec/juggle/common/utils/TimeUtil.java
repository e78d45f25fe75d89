/*
 * Reports the whole days and whole hours elapsed since a stored first-open time, which is read
 * through VSPUtils. Each count is cached until its next boundary, so most calls skip the division.
 */
package com.zaldetec.juggle.common.utils;

public class TimeUtil {
    private static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;
    private static final long ONE_HOUR_MILLIS = 60 * 60 * 1000;

    private static volatile int cachedDaysSinceInstall;
    private static volatile int cachedHourSinceInstall;

    /**
     * The value -1 means the time is not loaded yet. installTime is shared by both counters, while
     * each next*UpdateTime holds the millisecond at which its cached count goes stale.
     */
    private static volatile long installTime = -1L;
    private static volatile long nextDayUpdateTime = -1L;
    private static volatile long nextHourUpdateTime = -1L;

    private static int calculateDaysSinceInstall(long currentTimeMillis) {
        return (int) ((currentTimeMillis - installTime) / ONE_DAY_MILLIS);
    }

    private static int calculateHoursSinceInstall(long currentTimeMillis) {
        return (int) ((currentTimeMillis - installTime) / ONE_HOUR_MILLIS);
    }

    public static int getCurrentDaySinceInstall() {
        long currentTimeMillis = System.currentTimeMillis();
        if (installTime == -1L) {
            installTime = getInstallTime();
            nextDayUpdateTime = installTime + ONE_DAY_MILLIS;
        }

        // Example: install at T and now at T + 2.5 days gives 2, and the next update is set to T +
        // 3 days; before T + 1 day the cached default 0 is returned. If the hour method loaded
        // installTime first, nextDayUpdateTime is still -1, and this branch computes at once.
        if (currentTimeMillis >= nextDayUpdateTime) {
            cachedDaysSinceInstall = calculateDaysSinceInstall(currentTimeMillis);
            nextDayUpdateTime = installTime + (cachedDaysSinceInstall + 1) * ONE_DAY_MILLIS;
        }

        return cachedDaysSinceInstall;
    }

    public static int getCurrentHourSinceInstall() {
        long currentTimeMillis = System.currentTimeMillis();
        if (installTime == -1L) {
            installTime = getInstallTime();
            nextHourUpdateTime = installTime + ONE_HOUR_MILLIS;
        }

        if (currentTimeMillis >= nextHourUpdateTime) {
            cachedHourSinceInstall = calculateHoursSinceInstall(currentTimeMillis);
            nextHourUpdateTime = installTime + (cachedHourSinceInstall + 1) * ONE_HOUR_MILLIS;
        }

        return cachedHourSinceInstall;
    }

    private static long getInstallTime() {
        if (installTime == -1L || installTime == 1L) {
            // When nothing is stored the default is 1, so the counts are then measured from just
            // after the epoch.
            installTime = VSPUtils.getInstance().getLong("s_is_first_open_time", 1L);
        }
        return installTime;
    }
}
