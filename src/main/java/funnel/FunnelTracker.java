/*
 * Builds one analytics event per funnel step through a fluent chain: a factory gives a
 * FunnelTracker, event names the step, param fills a JSONObject, and send hands the name and the
 * JSONObject to GlDataManager.thinking. The tracker holds no state and ignores its context, so all
 * factory aliases and all naming aliases act alike. send never reads the switch, so the gate holds
 * only where a caller has checked isEnabled first.
 */
package funnel;

import android.content.Context;

import com.zaldetec.juggle.common.utils.VSPUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Funnel events of the app start and ad load steps. Events go to the analytics tracker only while
 * the funnel report switch ("key_is_allow_funnel_report", set from the server config) is on; the
 * callers check isEnabled() before building one.
 * Usage: FunnelTracker.with(context).event("s_funnel_x").param("adunitid", id).send().
 */
public class FunnelTracker {

    private FunnelTracker() {
    }

    public static boolean isEnabled() {
        // Any exception while reading the stored switch counts as off, so a failure there never
        // reaches the caller.
        try {
            return VSPUtils.getInstance().isAllowFunnelReport();
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean enableFunnlTracker() {
        return isEnabled();
    }

    /**
     * The context is neither read nor kept; each call returns a fresh tracker.
     */
    public static FunnelTracker with(Context context) {
        return new FunnelTracker();
    }

    public static FunnelTracker forActivity(Context context) {
        return with(context);
    }

    public static FunnelTracker forContext(Context context) {
        return with(context);
    }

    public static FunnelTracker create(Context context) {
        return with(context);
    }

    public static FunnelTracker start(Context context) {
        return with(context);
    }

    public static FunnelTracker begin(Context context) {
        return with(context);
    }

    public Event event(String name) {
        return new Event(name);
    }

    public Event setEventName(String name) {
        return event(name);
    }

    public Event stage(String name) {
        return event(name);
    }

    public Event addStep(String name) {
        return event(name);
    }

    public Event setStep(String name) {
        return event(name);
    }

    /** One funnel event with its parameters. */
    public static class Event {
        private final String name;
        /**
         * Filled by param and passed on in send as this same object.
         */
        private final JSONObject params = new JSONObject();

        Event(String name) {
            this.name = name;
        }

        public Event param(String key, Object value) {
            try {
                // JSONObject.put throws for a null key or a non-finite number such as NaN; that
                // parameter is dropped and the chain continues. A null value removes the key
                // instead of storing it.
                params.put(key, value);
            } catch (JSONException ignored) {
            }
            return this;
        }

        public Event addParam(String key, Object value) {
            return param(key, value);
        }

        public Event put(String key, Object value) {
            return param(key, value);
        }

        public Event putString(String key, String value) {
            return param(key, value);
        }

        public Event putLong(String key, long value) {
            return param(key, value);
        }

        /** Sends the event; an event without a name is dropped. */
        public void send() {
            if (name == null || name.isEmpty()) {
                return;
            }
            GlDataManager.thinking.eventTracking(name, params);
        }

        public void report() {
            send();
        }
    }
}
