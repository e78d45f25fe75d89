/*
 * A single shared instance creates players for video presenters and, after a url finishes playing,
 * resets that url's saved resume position in VideoProgressCache.
 */
package ad.omid.events;

import media.player.MediaPlayerWrapper;
import model.VideoProgressCache;

/**
 * Hands each video presenter its player, and ends the playback of a url.
 */
public class PlayerManager {

    /**
     * Created eagerly when the class loads; the class keeps no other state.
     */
    private static final PlayerManager INSTANCE = new PlayerManager();

    public static PlayerManager getInstance() {
        return INSTANCE;
    }

    private PlayerManager() {
    }

    /**
     * A new player each time; the presenter that obtains it resets, inits and releases it.
     */
    public OmidVideoEvents obtainPlayer() {
        return new MediaPlayerWrapper();
    }

    /**
     * Playback of url has completed: its saved resume position goes back to the start, so the next
     * play of the url begins at 0.
     */
    public void release(String url) {
        // A null url is ignored rather than passed to the cache.
        if (url == null) {
            return;
        }
        VideoProgressCache.getInstance().savePosition(url, 0);
    }
}
