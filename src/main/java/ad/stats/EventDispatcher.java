package ad.stats;

import callback.EventListener;
import report.EventReporter;

import org.json.JSONObject;

/**
 * Each event goes to the single optional listener first, then always to EventReporter. setListener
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

        // report to the event reporter
        EventReporter.report(eventName, info);
    }

    public static void setListener(EventListener l) {
        listener = l;
    }
}
