/*
 * True when the stored last-open time lies between now minus the given seconds and now; a time in
 * the future fails.
 */
package app.rules;

import com.zaldetec.juggle.common.utils.ConfigManager;

public class SessionTimeChecker {

    public static boolean isOpenedWithin(long seconds) {

        long now = System.currentTimeMillis();

        long last = ConfigManager.getInstance().getLong("s_is_last_open_time", 0L);

        return (last >= now - seconds * 1000) && (last<=now);
    }



}
