/*
 * Fixed defaults for ad refresh, caching, timeouts, retries, queue and pool sizes, and debug mode.
 */
package config;

public class AdDefaults {

    public static long getRefreshIntervalMillis() {
        // Equals 3,600,000 ms.
        return (long) 60 * 60 * 1000L; // 60min
    }

    public static long getCacheMaxAgeMillis() {
        // Equals 604,800,000 ms. The long literal makes the multiplication use long arithmetic.
        return 7 * 24 * 3600000L; // 7day
    }

    public static int getTimeoutMillis() {
        return 30000; // 30s
    }

    public static int getConnectTimeoutMillis() {
        return 30 * 1000; // 30s
    }

    public static int getRetryCount() {
        return 2;
    }

    public static int getQueueSize() {
        return 4;
    }

    public static int getBatchSize() {
        return 2;
    }

    public static int getThreadCount() {
        return 4;
    }

    public static int getMinPoolSize() {
        // The minimum and maximum pool sizes are both 5.
        return 5;
    }

    public static int getMaxPoolSize() {
        return 5;
    }

    public static long getMaxFileBytes() {
        // Equals 2,097,152 bytes, computed as an int and then widened to long.
        return 2 * 1024 * 1024;
    }

    public static boolean isDebugEnabled() {
        return false;
    }
}
