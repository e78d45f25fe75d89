/*
 * Counts named app events in one process-wide instance, keeping per event how many times it fired
 * and the wall-clock millisecond of its last firing.
 */
package abtest;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the moments of the app that experiments wait for (for example "bannerLoaded"): each
 * triggerEvent counts the event and keeps when it last came.
 */
public class AbExperimentManager {

    private static final AbExperimentManager INSTANCE = new AbExperimentManager();

    private final Map<String, Integer> counts = new ConcurrentHashMap<>();
    private final Map<String, Long> lastTimes = new ConcurrentHashMap<>();

    private AbExperimentManager() {
    }

    public static AbExperimentManager getInstance() {
        return INSTANCE;
    }

    public void triggerEvent(String event) {
        // ConcurrentHashMap rejects null keys, so a null event is dropped here instead of
        // throwing.
        if (event == null) {
            return;
        }
        // merge stores 1 the first time an event is seen and adds 1 atomically after that, so
        // concurrent triggers of one event are all counted.
        counts.merge(event, 1, Integer::sum);
        lastTimes.put(event, System.currentTimeMillis());
    }
}
