/*
 * Returns two retry settings per ad type, read from AdConfigHelper, and fixed network timeouts in
 * milliseconds: 8000 for connect, 30000 for read and write.
 */
package app.timeout;

import app.cloudconfig.AdConfigHelper;

public class TimeoutConfig {

    public static int parseMillisPrimary(String adType) {
        return AdConfigHelper.getAdRetryInterval(adType);
    }

    public static int parseMillisSecondary(String adType) {
        return AdConfigHelper.getAdRetry(adType);
    }

    // Network defaults
    public static int getConnectTimeout() { return 8000; }

    public static int getReadTimeout() { return 30000; }

    public static int getWriteTimeout() { return 30000; }
}
