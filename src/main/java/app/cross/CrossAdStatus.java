/*
 * Keeps the day and the show count in static fields and writes them to the MMKV-backed config only
 * when persist is called. refresh loads them at most once per day. Callers need to refresh before
 * recordShow and persist after it; otherwise a count can be added to a stale day or lost.
 */
package app.cross;

import com.zaldetec.juggle.common.utils.ConfigManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.cocos2dx.javascript.model.push.PushManager;

/**
 * The day's cross-ad show status behind the decision plan: refresh reads the stored day and show
 * count (a new day starts again from 0), recordShow counts a cross show, persist stores the
 * status. The status is ready once it has been refreshed for the current day.
 */
public class CrossAdStatus {
    private static final String KEY_DAY = "key_cross_ad_status_day";
    private static final String KEY_SHOW_COUNT = "key_cross_ad_status_show_count";

    /**
     * Empty until the first successful refresh, so isReady stays false before that.
     */
    private static String day = "";
    private static int showCount = 0;

    private static String today() {
        // Eight-digit year, month and day in the device's default time zone, made with a new
        // formatter on every call.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    public static synchronized void refresh() {
        try {
            String now = today();
            // Already loaded for today. The in-memory count may hold shows that are not yet
            // persisted, so it must not be reloaded from storage.
            if (now.equals(day)) {
                return;
            }
            String storedDay = ConfigManager.getInstance().getMmkv().getString(KEY_DAY, "");
            // A stored count carries over only when it was saved on the same day. A count saved on
            // an earlier day gives 0.
            showCount = now.equals(storedDay)
                    ? ConfigManager.getInstance().getMmkv().getInt(KEY_SHOW_COUNT, 0) : 0;
            day = now;
        } catch (Exception e) {
            // day is set last, so after a failure it is unchanged, isReady stays false and the
            // next refresh tries again.
            PushManager.trackPushResult("decision_cross_refresh", e.getMessage());
        }
    }

    public static synchronized void recordShow() {
        // Counts in memory only. The count is lost unless persist runs afterwards.
        showCount++;
    }

    public static synchronized void persist() {
        try {
            // The day is stored together with the count so that refresh can tell whether the count
            // belongs to today.
            ConfigManager.getInstance().getMmkv().putString(KEY_DAY, day);
            ConfigManager.getInstance().getMmkv().putInt(KEY_SHOW_COUNT, showCount);
        } catch (Exception e) {
            PushManager.trackPushResult("decision_cross_persist", e.getMessage());
        }
    }

    public static synchronized boolean isReady() {
        return today().equals(day);
    }
}
