/*
 * Static holder that builds a string of distinct option letters and reports it under
 * "s_opt_public" through RemoteConfigLoader.reportMap. reportDefault adds "A" only while enabled
 * is set. The string is kept apart from AdShowTest's, though both report under the same key.
 */
package app.abtest3;

import android.text.TextUtils;

import java.util.HashMap;

public class OptReporter {

    public static String publicOpt = "";
    public static long reportIntervalMs = 15000L;
    public static boolean flagged = false;
    public static boolean enabled = false;

    public static void appendAndReport(String opt) {
        try {
            HashMap<String, Object> params = new HashMap<>();
            if (TextUtils.isEmpty(publicOpt)) {
                publicOpt = opt;
            } else {
                // Each letter is kept once: "A", then "Z", then "A" yields "AZ". Any exception is
                // swallowed.
                if (!publicOpt.contains(opt)) {
                    publicOpt = publicOpt + opt;
                }
            }
            params.put("s_opt_public", publicOpt);
            RemoteConfigLoader.reportMap(params);
        } catch (Throwable ignored) { }
    }

    public static void reportDefault() {
        if (enabled) {
            appendAndReport("A");
        }
    }
}
