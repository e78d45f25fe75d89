/*
 * A process-wide singleton map from video url to playback position. prepare seeds a url at 0,
 * savePosition overwrites it, and getPosition reads it back, returning 0 for unknown urls.
 */
package model;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The position each video url was left at, so the next play of the url resumes there. Kept for
 * the life of the process; positions are saved from background tasks.
 */
public class VideoProgressCache {

    private static final VideoProgressCache INSTANCE = new VideoProgressCache();

    /**
     * A ConcurrentHashMap, so saves from background threads and reads from other threads need no
     * extra locking.
     */
    private final Map<String, Integer> positions = new ConcurrentHashMap<>();

    public static VideoProgressCache getInstance() {
        return INSTANCE;
    }

    private VideoProgressCache() {
    }

    /**
     * Makes an entry for url, at the start unless a position was saved before.
     */
    public void prepare(String url) {
        // ConcurrentHashMap throws NullPointerException on null keys, so every method turns a null
        // url into a no-op or 0.
        if (url == null) {
            return;
        }
        // putIfAbsent keeps any position saved earlier, so preparing a url again does not rewind
        // it.
        positions.putIfAbsent(url, 0);
    }

    public int getPosition(String url) {
        if (url == null) {
            return 0;
        }
        Integer position = positions.get(url);
        return position == null ? 0 : position;
    }

    public void savePosition(String url, int position) {
        if (url == null) {
            return;
        }
        positions.put(url, position);
    }
}
