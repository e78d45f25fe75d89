/*
 * Guards a media player's life cycle with a static transition table. setState checks each
 * requested move against NEXT and two general rules, and reset is the only way back to IDLE. The
 * url, position, duration and autoplay fields are plain volatile values with no tie to the state.
 * setState is synchronized so that its check and write happen as one step, while the getters read
 * the volatile fields without a lock.
 */
package video;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * The state of one MediaPlayerWrapper's player, with the url, position, duration and autoplay flag
 * recorded for it. setState moves only along the MediaPlayer state diagram: IDLE to INITIALIZED,
 * INITIALIZED or STOPPED to PREPARING, PREPARING to PREPARED, PREPARED, STARTED, PAUSED and
 * PLAYBACKCOMPLETED on to the playback states they lead to; any state but END may go to ERROR or
 * END, and only reset() leaves ERROR or END.
 */
public class PlayerStateMachine {

    /**
     * An EnumMap keyed by the current state. Every state has an entry, and setState relies on
     * that, because NEXT.get(current) would otherwise be null and the contains call would throw.
     */
    private static final Map<PlayerState, EnumSet<PlayerState>> NEXT = new EnumMap<>(PlayerState.class);

    static {
        NEXT.put(PlayerState.IDLE, EnumSet.of(PlayerState.INITIALIZED));
        NEXT.put(PlayerState.INITIALIZED, EnumSet.of(PlayerState.PREPARING));
        NEXT.put(PlayerState.PREPARING, EnumSet.of(PlayerState.PREPARED));
        NEXT.put(PlayerState.PREPARED, EnumSet.of(PlayerState.STARTED, PlayerState.STOPPED));
        NEXT.put(PlayerState.STARTED, EnumSet.of(PlayerState.PAUSED, PlayerState.STOPPED, PlayerState.PLAYBACKCOMPLETED));
        NEXT.put(PlayerState.PAUSED, EnumSet.of(PlayerState.STARTED, PlayerState.STOPPED));
        NEXT.put(PlayerState.STOPPED, EnumSet.of(PlayerState.PREPARING));
        NEXT.put(PlayerState.PLAYBACKCOMPLETED, EnumSet.of(PlayerState.STARTED, PlayerState.STOPPED));
        // ERROR's only listed move is END; getting back to IDLE takes reset.
        NEXT.put(PlayerState.ERROR, EnumSet.of(PlayerState.END));
        NEXT.put(PlayerState.END, EnumSet.noneOf(PlayerState.class));
    }

    /**
     * Starts at IDLE, the same state reset returns to.
     */
    private volatile PlayerState state = PlayerState.IDLE;
    private volatile String url;
    private volatile int position;
    private volatile int duration;
    private volatile boolean autoPlay;

    /**
     * Back to IDLE with nothing recorded.
     */
    public void reset() {
        state = PlayerState.IDLE;
        url = null;
        position = 0;
        duration = 0;
        autoPlay = false;
    }

    public PlayerState getState() {
        return state;
    }

    /**
     * Staying in the same state is always accepted, and ERROR or END from any state but END; any
     * other move only where the diagram allows it. A refused move leaves the state as it was and
     * returns false.
     */
    public synchronized boolean setState(PlayerState next) {
        if (next == null) {
            return false;
        }
        PlayerState current = state;
        // Worked cases: PREPARING to STARTED is refused and returns false. STARTED to ERROR passes
        // by the general rule. END to ERROR fails, because current is END and END's set is empty.
        // PAUSED to PAUSED passes as a same-state move.
        if (next == current || NEXT.get(current).contains(next)
                || (current != PlayerState.END && (next == PlayerState.ERROR || next == PlayerState.END))) {
            state = next;
            return true;
        }
        return false;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        // Not checked against the state, so a url can be set even in END.
        this.url = url;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }
}
