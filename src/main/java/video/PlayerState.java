/*
 * Ten states whose legal moves PlayerStateMachine's table defines; END has no way out except
 * reset.
 */
package video;

/**
 * The states of an android.media.MediaPlayer as media.player.MediaPlayerWrapper tracks them.
 */
public enum PlayerState {
    IDLE,
    INITIALIZED,
    PREPARING,
    PREPARED,
    STARTED,
    PAUSED,
    STOPPED,
    PLAYBACKCOMPLETED,
    ERROR,
    END
}
