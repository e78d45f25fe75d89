package ad.stats;

import app.events.EventListener;
import com.hs.adx.stats.AdStatsHelper;

import org.json.JSONObject;

/**
 * Each event goes to the single optional listener first, then always to AdStatsHelper. setListener
 * replaces the listener, and null removes it.
 */
public class EventDispatcher {

    private static EventListener listener = null;

    public static void dispatch(String eventName, JSONObject info) {
        if (info == null) {
            info = new JSONObject();
        }
        // report to outside listener
        if (listener != null) {
            listener.onEvent(eventName, info);
        }

        // report to the stats helper
        AdStatsHelper.onEvent(eventName, info);
    }

    public static void setListener(EventListener l) {
        listener = l;
    }
}
