/*
 * Defines the contract between a video player and the presenter that drives it. The presenter
 * calls the control and query methods, and the player reports back through the three listeners
 * handed to it by the setters. EventListener extends KeyEventListener, so one object receives both
 * forwarded player events and user interactions.
 */
package ad.omid.events;

import android.view.TextureView;

import ad.omid.bridge.AdUserInteraction;
import ad.omid.bridge.VideoEventListener;

/**
 * A video player as VideoPresenter drives it (media.player.MediaPlayerWrapper is the one
 * implementation), with the listeners it reports to and the OMID event listener the presenter
 * forwards player events to.
 */
public interface OmidVideoEvents {

    /**
     * Player state changes, delivered on the main thread.
     */
    interface PlaybackListener {
        void onPreparing();

        void onPrepared();

        void onStarted();

        void onPaused();

        void onStopped();

        void onCompleted();

        void onError(String reason, Throwable e);
    }

    /**
     * Playback position and buffering, delivered on the main thread.
     */
    interface ProgressListener {
        void onProgressUpdate(int position);

        /**
         * The first frame is rendered; duration is the player's cached duration.
         */
        default void onRenderStart(int duration) {
        }

        void onBufferingStart();

        void onBufferingEnd();

        void onBuffering(int percent);
    }

    interface VideoSizeListener {
        void onSizeChanged(int width, int height, int videoSarNum, int videoSarDen);
    }

    /**
     * What the ad views hand to OMID: user interactions in, and the session's listener set.
     */
    interface KeyEventListener {
        void onUserInteraction(AdUserInteraction adUserInteraction);

        void setVideoEventListener(VideoEventListener videoEventListener);
    }

    /**
     * Player events forwarded to OMID.
     */
    interface EventListener extends KeyEventListener {
        /**
         * Buffering arrives as a start call and a finish call, so a listener must track the state
         * between the two.
         */
        void onBufferStart();

        void onBufferFinish();

        void onPlayingChanged(boolean isPlaying);

        /**
         * Delivers duration, position, mute state and playing state together in one call.
         */
        void onProgress(int duration, int currentPosition, boolean isMute, boolean playing);

        void onVolumeChange(float volume);

        void onSkipped();

        void onCompletion();

        /**
         * Takes the duration at prepare time, unlike PlaybackListener.onPrepared, which has no
         * arguments.
         */
        void onPrepared(int duration);
    }

    void init();

    void release();

    void stop();

    void pause();

    void resume();

    boolean isCompleted();

    boolean isPlaying();

    /**
     * Loads source and prepares it; playback starts at delayTime milliseconds.
     */
    void setDataSource(String source, int delayTime);

    /**
     * Sets whether playback begins by itself once the source is prepared.
     */
    void setAutoPlay(boolean autoPlay);

    void setDisplay(TextureView textureView);

    /**
     * 0..100.
     */
    void setVolume(int volume);

    int getCurrentPosition();

    /**
     * The duration cached when rendering started.
     */
    int getVideoDuration();

    /**
     * The duration the media player reports now.
     */
    int getDuration();

    void setPlaybackListener(PlaybackListener playbackListener);

    void setOnProgressUpdateListener(ProgressListener listener);

    void setOnVideoSizeChangedListener(VideoSizeListener listener);
}
