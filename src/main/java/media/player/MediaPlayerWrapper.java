/*
 * Drives an Android MediaPlayer through a PlayerStateMachine that holds the current state, url,
 * start position, duration and auto-play flag, and reports events to playback, progress and
 * video-size listeners. init() must run first: it starts a HandlerThread for progress polling, a
 * main-thread Handler for callbacks, the player and the state machine. Before that, the null
 * guards stop playback calls from acting. A source then goes through setDataSource, prepare and
 * onPrepared, and with auto-play on it reaches STARTED through resumeMedia. Each notify method
 * changes the state at once on the calling thread and posts the listener call to the main thread.
 * Meanwhile a MSG_CHECK_PROGRESS message re-sends itself every 500 ms to report the position.
 */
package media.player;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;

import app.log.AdxLogger;

import com.hs.adx.common.source.dl.SourceManager;

import com.didiglobal.booster.instrument.ShadowHandlerThread;
import com.didiglobal.booster.instrument.ShadowThread;
import com.hs.adx.utils.Task2;
import com.hs.adx.utils.TaskHelper;

import ad.omid.events.OmidVideoEvents;
import video.PlayerState;
import video.PlayerStateMachine;

public class MediaPlayerWrapper implements OmidVideoEvents, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnVideoSizeChangedListener {
    /**
     * This is the only message the player thread handles. sendDelayedMessage removes any pending
     * copy first, so at most one progress check is queued.
     */
    private static final int MSG_CHECK_PROGRESS = 10;
    private static String TAG = "MediaPlayerWrapper";
    /**
     * Volatile because several threads read it and release() sets it to null.
     */
    private volatile MediaPlayer player;
    /**
     * Runs the looper of messageHandler, where updateProgressLoop executes.
     */
    private HandlerThread thread;
    private PlayerStateMachine stateMachine;
    private PlayerHandler messageHandler;
    /**
     * Posts every listener callback onto the main looper.
     */
    private Handler mainHandler;
    private PlaybackListener listener;
    private ProgressListener progressListener;
    private VideoSizeListener videoSizeListener;

    /**
     * The notify methods share one pattern. The state changes immediately on the calling thread
     * and the listener call is posted to the main thread. The listener is read when the post runs,
     * so a listener set in between still receives the call. Before init(), they do nothing, not
     * even the state change.
     */
    private void notifyCompleted() {
        if (stateMachine == null || mainHandler == null) {
            return;
        }

        stateMachine.setState(PlayerState.PLAYBACKCOMPLETED);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onCompleted();
                }
            }
        });
    }

    private void notifyError(final String reason, final Throwable e) {
        if (stateMachine == null || mainHandler == null) {
            return;
        }

        stateMachine.setState(PlayerState.ERROR);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(reason, e);
                }
            }
        });

        AdxLogger.logDebug(TAG, "notifyError: " + reason);
    }

    private void notifyPaused() {
        if (stateMachine == null || mainHandler == null) {
            return;
        }

        stateMachine.setState(PlayerState.PAUSED);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPaused();
                }
            }
        });

        // Stops polling while paused; the resume paths send MSG_CHECK_PROGRESS again to restart
        // it.
        cancelMessage(MSG_CHECK_PROGRESS);
    }

    private void notifyPrepared() {
        if (stateMachine == null || mainHandler == null) {
            return;
        }
        stateMachine.setState(PlayerState.PREPARED);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPrepared();
                }
            }
        });
    }

    private void notifyPreparing() {
        if (stateMachine == null || mainHandler == null) {
            return;
        }
        stateMachine.setState(PlayerState.PREPARING);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPreparing();
                }
            }
        });
    }

    private void notifyProgress(final int position) {
        if (mainHandler == null) {
            return;
        }

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (progressListener != null) {
                    progressListener.onProgressUpdate(position);
                }
            }
        });
    }

    private void notifyStarted() {
        if (stateMachine == null || mainHandler == null) {
            return;
        }

        stateMachine.setState(PlayerState.STARTED);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStarted();
                }
            }
        });
    }

    private void notifyStopped() {
        if (stateMachine == null || mainHandler == null) {
            return;
        }

        stateMachine.setState(PlayerState.STOPPED);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStopped();
                }
            }
        });
    }

    private void prepare() {
        try {
            if (stateMachine == null) {
                return;
            }

            // Only INITIALIZED, reached after setDataSourceInternal, and STOPPED can be prepared.
            // From any other state, such as IDLE after a rejected source, the call is silently
            // dropped.
            if (stateMachine.getState() != PlayerState.STOPPED && stateMachine.getState() != PlayerState.INITIALIZED) {
                return;
            }

            AdxLogger.logDebug(TAG, "Initializing(): ");
            // PREPARING is set before prepareAsync, so the state is already correct when
            // onPrepared arrives. If prepareAsync throws, notifyError moves the state to ERROR.
            notifyPreparing();
            player.prepareAsync();
        } catch (Exception ex) {
            notifyError("prepare_failed", ex);
            AdxLogger.logDebug(TAG, "Initializing(): Exception " + ex.toString());
        }
    }

    /**
     * Calls start without checking the state; the callers decide when. On failure only a log line
     * is written and the state stays as it was.
     */
    private void resumeMedia() {
        if (stateMachine == null || player == null) {
            AdxLogger.logDebug(TAG, "resumeMedia(): No media data or no media player.");
            return;
        }

        try {
            AdxLogger.logDebug(TAG, "resumeMedia(): Current state = " + stateMachine.getState());
            player.start();
            notifyStarted();
        } catch (Exception e) {
            AdxLogger.logDebug(TAG, "resumeMedia(): Exception " + e.toString());
        }
    }

    private void sendDelayedMessage(int what, Object obj, long delay) {
        if (messageHandler == null || thread == null || !thread.isAlive()) {
            return;
        }

        // Dropping the pending copy first keeps a single polling chain even when several paths
        // restart the loop.
        messageHandler.removeMessages(what);

        Message msg = messageHandler.obtainMessage();
        msg.what = what;
        msg.obj = obj;
        messageHandler.sendMessageDelayed(msg, delay);
    }

    /**
     * The source is replaced by what SourceManager.getCache returns before any check is made.
     */
    private void setDataSourceInternal(String source, int delayTime) {
        source = SourceManager.getCache(source);
        AdxLogger.logDebug(TAG, "setDataSource(): " + delayTime + ", " + source);
        if (!validateSource(source)) {
            return;
        }

        if (player == null || stateMachine == null) {
            AdxLogger.logDebug(TAG, "setDataSource(): No player.");
            return;
        }

        // The same url as the one already stored is ignored, so a repeated call does not open the
        // stream again.
        if (TextUtils.equals(stateMachine.getUrl(), source)) {
            AdxLogger.logDebug(TAG, "setDataSource(): This url has been already prepared");
            return;
        }

        // Only an IDLE player accepts a new source; otherwise nothing changes here, and the
        // following prepare() acts only if the state is STOPPED.
        if (stateMachine.getState() != PlayerState.IDLE) {
            AdxLogger.logDebug(TAG, "setDataSource(): CurrentState not IDLE");
            return;
        }

        try {
            AdxLogger.logDebug(TAG, "setDataSource(): Current state = " + stateMachine.getState());
            // The url and delayTime are stored before the player call, so after a failure the
            // ERROR state still keeps the url that restart() replays. delayTime becomes the
            // position onPrepared seeks to; 3000 starts playback 3 s in.
            stateMachine.setUrl(source);
            stateMachine.setPosition(delayTime);
            player.setDataSource(source);
            stateMachine.setState(PlayerState.INITIALIZED);
        } catch (Exception e) {
            notifyError("prepare_failed", e);
            AdxLogger.logDebug(TAG, "setDataSource(): Exception " + e.toString());
        }
    }

    /**
     * Only an empty source is rejected, with a file_path_null error. Any non-empty string returns
     * true whatever its scheme.
     */
    private boolean validateSource(String source) {
        if (TextUtils.isEmpty(source)) {
            notifyError("file_path_null", null);
            return false;
        }

        if (isNetworkUrl(source) || isFileUrl(source)) {
            return true;
        }

        return true;
    }

    private void cancelMessage(int what) {
        if (messageHandler == null || thread == null || !thread.isAlive()) {
            return;
        }

        messageHandler.removeMessages(what);
    }

    /**
     * Does nothing while a player exists. After release() has cleared it, the next init() builds a
     * new player and a new state machine, with this wrapper registered for all six MediaPlayer
     * callbacks.
     */
    private void createPlayer() {
        if (player != null) {
            return;
        }

        AdxLogger.logDebug(TAG, "doCreatePlayer()");
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(this);
        player.setOnErrorListener(this);
        player.setOnCompletionListener(this);
        player.setOnInfoListener(this);
        player.setOnBufferingUpdateListener(this);
        player.setOnVideoSizeChangedListener(this);
        player.reset();

        stateMachine = new PlayerStateMachine();
        stateMachine.reset();
    }

    private void applyDisplay(Object surfaceHolder) {
        if (stateMachine == null || player == null) {
            AdxLogger.logDebug(TAG, "doSetDisplay(): No media data or no media player.");
            return;
        }

        try {
            AdxLogger.logDebug(TAG, "doSetDisplay(): Current state = " + stateMachine.getState());
            // A TextureView's SurfaceTexture is wrapped in a new Surface, handed to the player and
            // then released locally. Any other object, null included, clears the player's surface.
            // Exceptions are only logged.
            if (surfaceHolder instanceof Surface) {
                player.setSurface((Surface) surfaceHolder);
            } else if (surfaceHolder instanceof TextureView) {
                Surface s = new Surface(((TextureView) surfaceHolder).getSurfaceTexture());
                player.setSurface(s);
                s.release();
            } else {
                player.setSurface(null);
            }
        } catch (Exception e) {
            AdxLogger.logDebug(TAG, "doSetDisplay(): Exception " + e.toString());
        }
    }

    /**
     * Runs on the player thread. After completion or release, the position is pinned to the stored
     * duration, reported once more, and polling stops. In STARTED, PAUSED or STOPPED, the live
     * position is read and reported, say 1234 ms, and the check is sent again 500 ms later. Other
     * states report nothing but keep polling.
     */
    private void updateProgressLoop() {
        if (stateMachine == null) {
            return;
        }
        try {
            if (stateMachine.getState() == PlayerState.PLAYBACKCOMPLETED
                    || stateMachine.getState() == PlayerState.END) {
                stateMachine.setPosition(stateMachine.getDuration());
                notifyProgress(stateMachine.getPosition());
            } else if (player != null
                    && (stateMachine.getState() == PlayerState.STARTED
                    || stateMachine.getState() == PlayerState.PAUSED
                    || stateMachine.getState() == PlayerState.STOPPED)) {
                stateMachine.setPosition(getCurrentPosition());
                notifyProgress(stateMachine.getPosition());
            }
        } catch (Exception e) {
        }
        // The state is checked after the try block, so polling continues even when reading the
        // position failed.
        if (stateMachine.getState() == PlayerState.PLAYBACKCOMPLETED
                || stateMachine.getState() == PlayerState.END) {
            cancelMessage(MSG_CHECK_PROGRESS);
        } else {
            sendDelayedMessage(MSG_CHECK_PROGRESS, null, 500L);
        }
    }

    private boolean isNetworkUrl(String source) {
        return source.startsWith("http://") || source.startsWith("https://")
                || source.startsWith("rtmp://");
    }

    private boolean isFileUrl(String source) {
        return source.startsWith("file://");
    }

    /**
     * Needs a player, so this is a no-op after release() until init() runs again. States not
     * matched below, such as PREPARING, PREPARED, STARTED or INITIALIZED, do nothing.
     */
    public void restart() {
        if (stateMachine == null || player == null) {
            AdxLogger.logDebug(TAG, "reStart(): No media data or no media player.");
            return;
        }

        AdxLogger.logDebug(TAG, "reStart(): Current state = " + stateMachine.getState());

        // ERROR, END and IDLE rebuild from scratch. The saved url is read before both resets, and
        // playUrl then runs the full set-source, prepare and auto-start path.
        if (stateMachine.getState() == PlayerState.ERROR || stateMachine.getState() == PlayerState.END
                || stateMachine.getState() == PlayerState.IDLE) {

            String url = stateMachine.getUrl();
            player.reset();
            stateMachine.reset();
            stateMachine.setAutoPlay(true);
            playUrl(url);
        } else if (stateMachine.getState() == PlayerState.STOPPED) {

            // STOPPED needs a new prepare. With auto-play on and position 0, onPrepared starts
            // from the beginning.
            stateMachine.setAutoPlay(true);
            seekTo(0);
            prepare();
        } else if (stateMachine.getState() == PlayerState.PAUSED) {
            // A paused or completed player restarts from 0 without preparing, and polling resumes
            // at once.
            seekTo(0);
            resumeMedia();
            sendDelayedMessage(MSG_CHECK_PROGRESS, null, 0L);
        } else if (stateMachine.getState() == PlayerState.PLAYBACKCOMPLETED) {
            seekTo(0);
            resumeMedia();
            sendDelayedMessage(MSG_CHECK_PROGRESS, null, 0L);
        }
    }

    public void seekTo(int msec) {
        if (stateMachine == null || player == null) {
            AdxLogger.logDebug(TAG, "seekTo(): No media data or no player.");
            return;
        }

        AdxLogger.logDebug(TAG, "seekTo(): Current state = " + stateMachine.getState());
        try {
            // The position is stored first, so a seek made before preparation is still applied
            // when onPrepared seeks to the stored position.
            stateMachine.setPosition(msec);
            player.seekTo(msec);
        } catch (Exception e) {
            AdxLogger.logDebug(TAG, "seekTo(): Exception " + e.toString());
        }
    }

    /**
     * Always starts from position 0.
     */
    public void playUrl(String url) {
        setDataSource(url, 0);
    }

    @Override
    public void stop() {
        if (stateMachine == null || player == null) {
            AdxLogger.logDebug(TAG, "stopPlay(): No media data or no media player.");
            return;
        }

        AdxLogger.logDebug(TAG, "stopPlay(): Current state = " + stateMachine.getState());

        // Only these four states are stopped. The player is stopped before polling is cancelled
        // and STOPPED is set, so a failed stop leaves both unchanged.
        if (stateMachine.getState() != PlayerState.PREPARED && stateMachine.getState() != PlayerState.STARTED
                && stateMachine.getState() != PlayerState.PAUSED
                && stateMachine.getState() != PlayerState.PLAYBACKCOMPLETED) {
            AdxLogger.logDebug(TAG, "stopPlay(): wrong states. Don't need stop");
            return;
        }

        try {
            player.stop();

            cancelMessage(MSG_CHECK_PROGRESS);
            notifyStopped();
        } catch (Exception e) {
            AdxLogger.logDebug(TAG, "stopPlay(): Exception " + e.toString());
        }
    }

    /**
     * END is set before the player is freed, so isCompleted() reports true afterwards and
     * updateProgressLoop would stop. The HandlerThread and both handlers are kept, and the state
     * machine remains with state END.
     */
    @Override
    public void release() {
        try {
            cancelMessage(MSG_CHECK_PROGRESS);
            if (stateMachine != null) {
                AdxLogger.logDebug(TAG, "doReleasePlayer(): Current state = " + stateMachine.getState());
                stateMachine.setState(PlayerState.END);
            }
            if (player != null) {
                player.release();
                player = null;
            }
        } catch (Exception e) {
            AdxLogger.logInfo(TAG, "releasePlayer exception " + e);
        }
    }

    @Override
    public boolean isCompleted() {
        return stateMachine != null && (stateMachine.getState() == PlayerState.PLAYBACKCOMPLETED || stateMachine.getState() == PlayerState.END);
    }

    /**
     * Recreates the thread and both handlers when any of them is missing or the thread has died,
     * quitting the old thread first. getLooper() waits until the new thread's looper exists.
     * createPlayer() then builds the player only if none exists.
     */
    @Override
    public void init() {
        if (thread == null || !thread.isAlive() || messageHandler == null || mainHandler == null) {
            if (thread != null) {
                thread.quit();
            }
            thread = new ShadowHandlerThread(TAG, "\u200bcom.hs.adx.video.mediaplayer.MediaPlayerWrapper");
            ShadowThread.setThreadName(thread, "\u200bcom.hs.adx.video.mediaplayer.MediaPlayerWrapper").start();
            messageHandler = new PlayerHandler(thread.getLooper());
            mainHandler = new Handler(Looper.getMainLooper());
        }
        createPlayer();
    }


    /**
     * Routes MSG_CHECK_PROGRESS to updateProgressLoop on the player thread; other message codes
     * are ignored.
     */
    private class PlayerHandler extends Handler {
        public PlayerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_CHECK_PROGRESS) {
                updateProgressLoop();
            }
        }
    }

    @Override
    public void setPlaybackListener(PlaybackListener playbackListener) {
        listener = playbackListener;
    }

    @Override
    public void setDataSource(final String source, final int delayTime) {
        // On the main thread, the work is passed to TaskHelper rather than run inline; on any
        // other thread, it runs directly. prepare() follows in both cases and acts only if the
        // state reached INITIALIZED or was STOPPED.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            TaskHelper.getInstance().execute(new Task2() {
                @Override
                public void doWork() {
                    setDataSourceInternal(source, delayTime);
                    prepare();
                }
            });
        }
        else {
            setDataSourceInternal(source, delayTime);
            prepare();
        }
    }

    @Override
    public void setDisplay(TextureView textureView) {
        applyDisplay(textureView);
    }

    /**
     * Returns 0 when there is no player, as after release(), or when the call throws.
     */
    @Override
    public int getCurrentPosition() {
        int position = 0;
        try {
            if (player != null) {
                position = player.getCurrentPosition();
            }
        } catch (Exception ignored) {

        }

        return position;
    }

    /**
     * Reads the duration cached in onInfo at render start, whereas getDuration asks the player
     * directly.
     */
    @Override
    public int getVideoDuration() {
        if (stateMachine == null) {
            return 0;
        } else {
            return stateMachine.getDuration();
        }
    }

    @Override
    public int getDuration() {
        if (player == null) {
            return 0;
        }

        return player.getDuration();
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
        if (stateMachine != null) {
            stateMachine.setAutoPlay(autoPlay);
        }
    }

    /**
     * True only when the player reports playing and the state machine is in STARTED.
     */
    @Override
    public boolean isPlaying() {
        return player != null && stateMachine != null
                && player.isPlaying()
                && stateMachine.getState() == PlayerState.STARTED;
    }

    @Override
    public void pause() {
        if (stateMachine == null || player == null) {
            AdxLogger.logDebug(TAG, "pausePlay(): No media data or no media player.");
            return;
        }

        if (stateMachine.getState() == PlayerState.PAUSED) {
            AdxLogger.logDebug(TAG, "pausePlay(): No action, mCurrentState = PAUSED");
            return;
        }

        // Before STARTED, pausing only turns auto-play off, so a pending preparation ends in
        // PREPARED instead of starting.
        if (stateMachine.getState() != PlayerState.STARTED) {
            stateMachine.setAutoPlay(false);
            AdxLogger.logDebug(TAG, "pausePlay(): Haven't started, stop autoplay");
            return;
        }

        try {
            AdxLogger.logDebug(TAG, "pausePlay(): Current state = " + stateMachine.getState());
            player.pause();
            notifyPaused();
        } catch (Exception e) {
            AdxLogger.logDebug(TAG, "pausePlay(): Exception " + e.toString());
        }
    }

    @Override
    public void setVolume(int volume) {
        if (player == null) {
            return;
        }

        AdxLogger.logDebug(TAG, "setVolume(): Current volume = " + volume);
        // Clamps the value to 0..100 and scales it to MediaPlayer's 0.0..1.0 range for both
        // channels. For example, 150 becomes 1.0 and 35 becomes 0.35.
        if (volume < 0) {
            volume = 0;
        } else if (volume > 100) {
            volume = 100;
        }

        float playerVolume = 0.01f * volume;
        player.setVolume(playerVolume, playerVolume);
    }

    @Override
    public void resume() {
        if (stateMachine == null || player == null) {
            AdxLogger.logDebug(TAG, "resumePlay(): No media data or no media player.");
            return;
        }

        AdxLogger.logDebug(TAG, "resumePlay(): Current state = " + stateMachine.getState());
        // Auto-play is set first, so every preparing path below ends by starting playback in
        // onPrepared. A PREPARING player also starts once prepared, even though that case only
        // logs.
        stateMachine.setAutoPlay(true);

        switch (stateMachine.getState()) {
            case IDLE:
                playUrl(stateMachine.getUrl());
                break;
            // A completed player is stopped, rewound to 0 in the state machine and prepared again,
            // rather than started directly.
            case PLAYBACKCOMPLETED:
                stop();
                stateMachine.setPosition(0);
                prepare();
                break;
            case STOPPED:
                stateMachine.setPosition(0);
                prepare();
                break;
            case PAUSED:
                resumeMedia();
                sendDelayedMessage(MSG_CHECK_PROGRESS, null, 0L);
                break;
            case STARTED:
                try {
                    if (!player.isPlaying()) {
                        resumeMedia();
                    } else {
                        AdxLogger.logDebug(TAG, "resumePlay(): Do nothing as invalid state = " + stateMachine.getState());
                    }
                } catch (Exception ignored) {
                }
                break;
            case ERROR:
                restart();
                break;
            // A prepared player that isn't playing re-runs onPrepared, which applies the stored
            // position and, with auto-play now on, starts it.
            case PREPARED:
                try {
                    if (!player.isPlaying()) {
                        onPrepared(player);
                    }
                } catch (Exception e) {
                }
                break;
            default:
                AdxLogger.logDebug(TAG, "resumePlay(): Do nothing as invalid state = " + stateMachine.getState());
                break;
        }
    }

    /**
     * Marks PLAYBACKCOMPLETED. The next progress check then reports the full duration and stops
     * polling.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        notifyCompleted();
    }

    /**
     * Returning true marks the error as handled, so MediaPlayer does not also call onCompletion.
     * The player is reset to its idle state while the state machine stays in ERROR; resume() and
     * restart() recover from that by replaying the saved url.
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        notifyError("error_unknown", null);
        AdxLogger.logDebug(TAG, "onError(): Exception what = " + what + " extra = " + extra);
        if(mediaPlayer != null) {
            mediaPlayer.reset();
        }
        cancelMessage(MSG_CHECK_PROGRESS);

        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {

        if (mediaPlayer == null || stateMachine == null) {
            return false;
        }

        // The duration becomes the larger of the stored value and the player's, and polling starts
        // at once. This is the only place that sets the duration used when playback completes.
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            stateMachine.setDuration(Math.max(stateMachine.getDuration(), mediaPlayer.getDuration()));
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (progressListener != null) {
                        progressListener.onRenderStart(stateMachine.getDuration());
                    }
                }
            });
            sendDelayedMessage(MSG_CHECK_PROGRESS, null, 0L);
            return true;
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            // Buffering start and end only notify the progress listener; the state is left as it
            // is.
            if (mainHandler != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (progressListener != null) {
                            progressListener.onBufferingStart();
                        }
                    }
                });
            }
            return true;
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            if (mainHandler != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (progressListener != null) {
                            progressListener.onBufferingEnd();
                        }
                    }
                });
            }
            return true;
        }

        // Other info codes are reported back as not handled.
        return false;
    }

    /**
     * Called by MediaPlayer after prepareAsync, and directly by resume() in PREPARED. An exception
     * from the seek or the start moves the state to ERROR.
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        try {
            AdxLogger.logDebug(TAG, "onPrepared");
            notifyPrepared();
            // A position of 0 skips the seek. Any other value comes from setDataSource or seekTo.
            if (stateMachine.getPosition() != 0) {
                player.seekTo(stateMachine.getPosition());
            }
            if (stateMachine.isAutoPlay()) {
                resumeMedia();
            }
        } catch (Exception e) {
            notifyError("start_media_error", e);
            AdxLogger.logDebug(TAG, "onPrepared(): Exception " + e.toString());
        }
    }

    /**
     * Buffer percentage is not forwarded; buffering is reported through onInfo instead.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {

    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, final int width, final int height) {
        // A zero width or height resets the player and reports invalid_video_size, leaving the
        // state in ERROR.
        if (width == 0 || height == 0) {
            if (player != null) {
                player.reset();
            }
            notifyError("invalid_video_size", null);
            return;
        }

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (videoSizeListener != null) {
                    // The same width and height are passed for both pairs of arguments.
                    videoSizeListener.onSizeChanged(width, height, width, height);
                }
            }
        });
    }

    @Override
    public void setOnProgressUpdateListener(ProgressListener listener) {
        progressListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(VideoSizeListener listener) {
        videoSizeListener = listener;
    }

}
