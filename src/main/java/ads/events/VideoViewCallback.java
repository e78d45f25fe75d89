/*
 * Because every method has a default, a method added here leaves existing views compiling
 * unchanged.
 */
package ads.events;

/**
 * What VideoPresenter tells the video view about its player. Each view overrides the events it
 * acts on; the others do nothing.
 */
public interface VideoViewCallback {
    /** Playback is being started. */
    default void start() {
    }

    default void onPreparing() {
    }

    default void onPrepared() {
    }

    default void onStarted() {
    }

    default void onPaused() {
    }

    default void onPlayResume() {
    }

    default void onStopped() {
    }

    default void onCompleted() {
    }

    default void onPlayError(String reason, Throwable e) {
    }

    /**
     * Carries the duration along with the position, while updateProgress carries a single time
     * value.
     */
    default void onProgressChanged(int duration, int position) {
    }

    default void updateProgress(int time) {
    }

    default void onBufferingUpdate(int percent) {
    }

    default void onBufferingStart() {
    }

    default void onBufferingEnd() {
    }

    default void onVolumeChanged(int volume) {
    }

    default void onWindowFocusGained() {
    }

    /** The video's own size is known. */
    default void adjustVideoSize(int videoWidth, int videoHeight) {
    }
}
