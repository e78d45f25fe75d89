/*
 * Fixed download settings used by the downloader; every method returns a constant, so changing a
 * limit means editing its return value.
 */
package com.hs.adx.common.source.config;

public class SourceConfig {
    private static final String TAG = "SourceConfig";

    public static int connectTimeout() {
        return 30000;
    }

    public static long getSourceExpireTimeDay() {
        return 3600000;
    }

    public static int maxConnectionPool() {
        return 5;
    }

    public static int maxPicCount() {
        return 5;
    }

    /**
     * SourceDLService.onError compares a task's retry count with this value, so 2 allows two
     * retries before a failure is reported.
     */
    public static int maxRetryCount() {
        return 2;
    }

    public static int maxSliceCount() {
        return 4;
    }

    public static int maxThreadCore() {
        return 4;
    }

    public static int maxVideoCount() {
        return 2;
    }

    public static long minSliceLength() {
        return 2097152;
    }

    public static boolean openSliceDownload() {
        return false;
    }

    public static int rwTimeout() {
        return 30000;
    }
}
