/*
 * Routes named events to registered listeners and delivers them on the Android main thread. A
 * dispatch from the main thread runs the listeners inline, and one from any other thread is posted
 * to a main-looper Handler. Listeners are kept per event name in copy-on-write lists inside a
 * concurrent map, and one process-wide instance is created lazily through a holder class. A static
 * sticky map holds payloads, and each one goes to the next listener registered under its name and
 * is then dropped.
 */
package app.events;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus {

    private static ConcurrentHashMap<String, Object> stickyEvents = new ConcurrentHashMap<>();
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private ConcurrentHashMap<String, List<EventListener>> listeners = new ConcurrentHashMap<String, List<EventListener>>();

    private static class SingletonHolder {
        /**
         * The JVM creates this instance on the first getInstance call, and class initialization
         * makes that creation thread-safe.
         */
        private final static EventBus instance = new EventBus();
    }

    public static EventBus getInstance() {
        return SingletonHolder.instance;
    }


    public void dispatchEvent(String eventName) {
        dispatchEventWithData(eventName, null);
    }

    public <T> void dispatchEventWithData(String eventName, T data) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        try {
            // The list object is captured here. Its copy-on-write iterator takes a snapshot when
            // the runnable runs, so a posted dispatch sees the listeners present at that moment.
            final List<EventListener> listenerList = listeners.get(eventName);
            if (listenerList != null) {
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        for (EventListener listener : listenerList) {
                            listener.onEvent(eventName, data);
                        }
                    }
                };
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    r.run();
                } else {
                    mainHandler.post(r);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addListener(String eventName, EventListener listener) {
        if (!TextUtils.isEmpty(eventName) && null != listener) {
            List<EventListener> list = listeners.get(eventName);
            if (list == null) {
                list = new CopyOnWriteArrayList<EventListener>();
                list.add(listener);
                listeners.put(eventName, list);
            } else {
                // Registering the same listener again is ignored, so it receives each event once.
                if (!list.contains(listener)) {
                    list.add(listener);
                }
            }
            if (stickyEvents.containsKey(eventName)) {
                // remove both returns the payload and clears it. Only the first listener
                // registered after the payload was stored receives it, and it runs synchronously
                // on the registering thread, not on the main thread.
                listener.onEvent(eventName, stickyEvents.remove(eventName));
            }
        }
    }

    public void removeListener(String eventName, EventListener listener) {
        if (!TextUtils.isEmpty(eventName) && null != listener) {
            try {
                List<EventListener> list = listeners.get(eventName);
                if (list != null) {
                    list.remove(listener);
                    // Removing the emptied list makes later dispatches for that name do nothing
                    // until addListener creates a new list.
                    if (list.isEmpty()) {
                        listeners.remove(eventName);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
