/*
 * Keeps a test-server flag in memory and in preferences under ad_use_test_servers. The setter
 * writes both and raises the log level when enabling. The getter reads preferences once per
 * process and then relies on the in-memory value.
 */
package app.ad.session;

import android.content.Context;

import app.log.AdxLogger;
import storage.PrefsStore;

/**
 * 测试服开关配置，开关状态保存在本地偏好中。
 * <p>可调用 {@link #setUseTestServers(Context, boolean)} 切换。
 */
public final class TestServerConfig {

    private static boolean useTestServers;
    private static boolean initialized;

    public static void setUseTestServers(Context context, boolean enabled) {
        useTestServers = enabled;
        initialized = true;
        new PrefsStore(context).putBoolean("ad_use_test_servers", useTestServers);
        if (useTestServers) {
            // Turning the flag off does not lower the log level again.
            AdxLogger.setLogLevel(2);
        }
    }

    public static boolean isUseTestServers(Context context) {
        // If no value is stored, the default of false stays. Preference writes made elsewhere
        // after the first read are not seen.
        if (!initialized) {
            PrefsStore prefs = new PrefsStore(context);
            if (prefs.contains("ad_use_test_servers")) {
                useTestServers = prefs.getBoolean("ad_use_test_servers", useTestServers);
            }
            initialized = true;
        }
        return useTestServers;
    }
}
