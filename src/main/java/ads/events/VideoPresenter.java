/*
 * Drives the playback of one video ad. startPlayback lazily obtains a player from PlayerManager
 * and wires three listeners into it. The player's callbacks then become view updates, stats
 * reports and calls on the event listener. Lifecycle callbacks arrive through playerListener, size
 * changes through sizeListener, and position ticks through a weakly held progress listener. The
 * state field gates both the quartile reports and the interrupted-progress report. The player
 * field is shared by all of these paths and is set to null on error or release, so each path
 * checks it first.
 */
package ads.events;

import android.view.TextureView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ad.omid.events.AdInfo;
import ad.omid.events.OmidVideoEvents;
import ad.omid.events.PlayerManager;
import app.log.AdxLogger;

import java.lang.ref.WeakReference;

public class VideoPresenter {
    private WeakProgressListener progressListener;
    private String url;

    /**
     * True when there is no player or the current one has completed; any other player counts as
     * busy.
     */
    public boolean isPlayerIdle() {
        OmidVideoEvents localPlayer = player;
        if (localPlayer == null) {
            return true;
        } else {
            return localPlayer != null && localPlayer.isCompleted();
        }
    }
    /**
     * Holds the presenter through a WeakReference, so the player's hold on this listener does not
     * by itself keep the presenter reachable. Every callback reads the presenter afresh and does
     * nothing once it is gone.
     */
    private static class WeakProgressListener implements OmidVideoEvents.ProgressListener {

        private final WeakReference<VideoPresenter> presenterRef;

        protected WeakProgressListener(VideoPresenter presenter) {
            presenterRef = new WeakReference<>(presenter);
        }

        private OmidVideoEvents.EventListener getListener(){
            return null == presenterRef.get() ? null :presenterRef.get().eventListener;
        }

        @Nullable
        private VideoPresenter getPresenter(){
            return  presenterRef.get();
        }

        @Nullable
        private VideoViewCallback getViewCallback(){
            return null == presenterRef.get() ? null :presenterRef.get().viewCallback;
        }

        @Override
        public void onBufferingStart() {
            OmidVideoEvents.EventListener listener = getListener();
            if(listener != null){
                listener.onBufferStart();
            }
        }

        @Override
       public void onBufferingEnd() {
            OmidVideoEvents.EventListener listener = getListener();
            if(listener != null){
                listener .onBufferFinish();
            }
        }

        @Override
        public void onBuffering(int percent) {
            VideoViewCallback callback = getViewCallback();
            if(callback != null){
                callback.onBufferingUpdate(percent);
            }
        }

        @Override
        public void onProgressUpdate(int position) {
            // Reads the presenter once, so the callback, player and listener for this tick all
            // come from the same instance.
            VideoPresenter presenter = getPresenter();
            if(null != presenter){
                VideoViewCallback callback = presenter.viewCallback;
                OmidVideoEvents player = presenter.player;
                OmidVideoEvents.EventListener eventListener = presenter.eventListener;
                if(player != null){

                    int duration = player.getVideoDuration();
                    // Clamps an overshoot only when the duration is known; e.g. duration 15000 and
                    // position 15200 become 15000, while duration 0 leaves the position as
                    // reported.
                    if (position > duration && duration > 0) {
                        position = duration;
                    }

                    callback.onProgressChanged(duration, position);
                    // Milestone tracking runs on every tick, before the event listener gets the
                    // position together with the current mute flag and playing state.
                    presenter.reportProgressMilestones(position);
                    if(eventListener != null){
                        eventListener.onProgress(duration, position, presenter.volumeOn, player.isPlaying());
                    }
                }

            }
        }
    }

    private VideoViewCallback viewCallback;

    private AdInfo videoInfo;
    /**
     * Starts true; startPlayback overwrites it and toggleMute flips it.
     */
    private boolean volumeOn = true;
    /**
     * Set by startPlayback and used to compute elapsed milliseconds for the prepared and error
     * reports; onCompleted resets it to 0.
     */
    private long startTime = 0L;
    /**
     * Stays 0 until the first startPlayback, which sets it to 1; later starts leave it unchanged.
     */
    private int playCount = 0;

    /**
     * Order: IDLE before start and after an error, START at onStarted, then QUARTER, HALF and
     * THREEQUARTER as the position reaches each window, ending in STOP or COMPLETE.
     */
    public enum PlaybackState {
        IDLE,
        START,
        QUARTER,
        HALF,
        THREEQUARTER,
        STOP,
        COMPLETE
    }

    private PlaybackState state = PlaybackState.IDLE;

    /**
     * The last nonzero size from sizeListener; it is also sent with interrupted-progress reports
     * and by resendVideoSize.
     */
    private int videoWidth;
    private int videoHeight;
    /**
     * Cached at onStarted so reportComplete still has a duration when the player is gone; cleared
     * to 0 after each completion report.
     */
    private int videoDuration;
    private VideoStatsReporter statsReporter;

    private OmidVideoEvents player;

    private final OmidVideoEvents.EventListener eventListener;

    private OmidVideoEvents.PlaybackListener playerListener = new OmidVideoEvents.PlaybackListener() {
        @Override
        public void onPreparing() {
            AdxLogger.logDebug("VideoPresenter", "========== onPreparing() ==========");
            VideoPresenter.this.viewCallback.onPreparing();
        }

        @Override
        public void onPrepared() {
            AdxLogger.logDebug("VideoPresenter", "========== onPrepared() ==========");
            // The player may have been cleared by onError or releasePlayer before this callback
            // arrives.
            if (VideoPresenter.this.player == null) {
                return;
            }

            VideoPresenter.this.viewCallback.onPrepared();
            if (VideoPresenter.this.statsReporter != null) {
                // The elapsed time is measured from startPlayback, not from when the player was
                // obtained.
                VideoPresenter.this.statsReporter.reportPrepared(videoInfo,VideoPresenter.this.url, System.currentTimeMillis() - VideoPresenter.this.startTime);
            }

            if (VideoPresenter.this.eventListener != null) {
                int duration = VideoPresenter.this.player.getDuration();
                VideoPresenter.this.eventListener.onPrepared(duration);
            }

        }

        @Override
        public void onStarted() {
            AdxLogger.logDebug("VideoPresenter", "========== onStarted() ==========");
            if (VideoPresenter.this.player == null) {
                return;
            }

            VideoPresenter.this.viewCallback.onStarted();

            // Start and play are reported before state becomes START, so milestone tracking only
            // begins after these reports.
            reportStart();
            reportPlay(player.getCurrentPosition());

            VideoPresenter.this.state =PlaybackState. START;
            VideoPresenter.this.videoDuration = VideoPresenter.this.player.getVideoDuration();
        }

        @Override
        public void onPaused() {
            AdxLogger.logDebug("VideoPresenter", "========== onPaused() ==========");
            reportPause();
            VideoPresenter.this.viewCallback.onPaused();
            // The event listener is always told playing is false here, whatever the player
            // reports.
            notifyPlayStateChanged();
        }

        @Override
        public void onStopped() {
            AdxLogger.logDebug("VideoPresenter", "========== onStopped() ==========");
            // Skips the report when playback already completed or stopped, so repeated stops
            // report interrupted progress at most once.
            if (VideoPresenter.this.state != PlaybackState.COMPLETE && VideoPresenter.this.state != PlaybackState.STOP) {
                reportInterruptedProgress();
            }

            VideoPresenter.this.state = PlaybackState.STOP;
            VideoPresenter.this.viewCallback.onStopped();
        }

        @Override
        public void onCompleted() {
            AdxLogger.logDebug("VideoPresenter", "========== onCompleted() ==========");
            VideoPresenter.this.viewCallback.onCompleted();
            // reportComplete releases the url from PlayerManager before the interrupted-progress
            // check, and that check still runs when state had not yet reached COMPLETE or STOP.
            reportComplete();
            if (VideoPresenter.this.state != PlaybackState.COMPLETE && VideoPresenter.this.state != PlaybackState.STOP) {
                reportInterruptedProgress();
            }

            VideoPresenter.this.state = PlaybackState.COMPLETE;
            VideoPresenter.this.startTime = 0L;
            notifyCompleted();

        }

        @Override
        public void onError(String msg, Throwable e) {
            AdxLogger.logDebug("VideoPresenter", "onError() : reason = " + msg);
            // Drops the player reference and returns to IDLE, so the next startPlayback obtains a
            // player again; the view and the stats are told about the error whether or not a
            // player existed.
            if (VideoPresenter.this.player != null) {
                VideoPresenter.this.player = null;
                VideoPresenter.this.state = PlaybackState.IDLE;
            }

            VideoPresenter.this.viewCallback.onPlayError(msg, e);
            if (VideoPresenter.this.statsReporter != null) {
                VideoPresenter.this.statsReporter.reportError(videoInfo, VideoPresenter.this.url, System.currentTimeMillis() - VideoPresenter.this.startTime, msg);
            }
        }
    };

    private void notifyVideoSize(int width, int height) {
        if (viewCallback != null) {
            viewCallback.adjustVideoSize(width, height);
        }
    }

    private void notifyCompleted() {
        OmidVideoEvents.EventListener listener = eventListener;
        if (listener == null) {
            return;
        }

        listener.onCompletion();

    }

    public void notifyPlayStateChanged(){
        OmidVideoEvents.EventListener listener = eventListener;

        if (listener == null) {
            return;
        }
        listener.onPlayingChanged(false);
    }
    public void notifySkipped(){
        OmidVideoEvents.EventListener listener = eventListener;

        if (listener == null) {
            return;
        }
        listener.onSkipped();
    }

    public OmidVideoEvents.EventListener getEventListener() {
        return eventListener;
    }


    private void reportComplete() {
        if (statsReporter != null) {
            // Falls back to the duration cached at onStarted when the player is null.
            statsReporter.reportComplete(videoInfo,player != null ? player.getVideoDuration() : videoDuration, playCount);
        }

        // Lets PlayerManager free what it holds for this url once playback completes.
        PlayerManager.getInstance().release(url);
        videoDuration = 0;

        AdxLogger.logDebug("VideoPresenter", "statsComplete");
    }

    private void reportInterruptedProgress() {
        if (player == null) {
            return;
        }

        int position = player.getCurrentPosition();
        int duration = player.getVideoDuration();
        // Nothing is reported when playback never advanced or the duration is unknown; the start
        // argument is always 0.
        if (position == 0 || duration == 0) {
            return;
        }

        if (statsReporter != null) {
            statsReporter.reportInterruptedProgress(videoInfo,player.getVideoDuration(), 0, player.getCurrentPosition(),VideoPresenter.this.videoHeight, VideoPresenter.this.videoWidth);
        }
    }

    private void reportPause() {

        if (statsReporter != null) {
            statsReporter.reportPause(videoInfo);
        }

        AdxLogger.logDebug("VideoPresenter", "statsPause");
    }

    private void reportPlay(int position) {

        if (statsReporter != null) {
            statsReporter.reportPlay(videoInfo, playCount);
        }

        AdxLogger.logDebug("VideoPresenter", "statsPlay : " + position);
    }

    private void reportStart() {
        if (player == null) {
            return;
        }

        AdxLogger.logDebug("VideoPresenter", "statsStart, url = " + url);

        if (statsReporter != null) {
            statsReporter.reportStart(videoInfo, 0);
        }

        AdxLogger.logDebug("VideoPresenter", "statsStart");

    }

    private OmidVideoEvents.VideoSizeListener sizeListener = new OmidVideoEvents.VideoSizeListener() {
        @Override
        public void onSizeChanged(int width, int height, int videoSarNum, int videoSarDen) {
            if (width != 0 && height != 0) {

                // Repeated identical sizes do not notify the view again.
                if (videoWidth == width && videoHeight == height) return;

                AdxLogger.logDebug("VideoPresenter", "video size: width: " + width + ", height: " + height);
                videoWidth = width;
                videoHeight = height;

                notifyVideoSize(videoWidth, videoHeight);
            }else{
                // A zero width or height does not overwrite the stored size; the last good size is
                // sent again instead, if there is one.
                resendVideoSize();
            }
        }
    };

    public void initPlayer() {
        player = PlayerManager.getInstance().obtainPlayer();
        if (player != null) {
            // Releases and then re-inits the obtained player, so state left by an earlier user
            // does not carry over, before this presenter's listeners are attached.
            player.release();
            player.init();
            player.setPlaybackListener(playerListener);
            player.setOnVideoSizeChangedListener(sizeListener);
            player.setOnProgressUpdateListener(progressListener);
        }
    }

    public int getDuration(){
        return player == null ? 0 : player.getVideoDuration();
    }

    public OmidVideoEvents getPlayer() {
        return player;
    }

    public VideoPresenter(VideoViewCallback callback, OmidVideoEventAdapter eventListener) {
        viewCallback = callback;
        this.eventListener = eventListener;
        // Each presenter reports its stats through its own AdEventReporter.
        statsReporter = new AdEventReporter();
        // initPlayer attaches this same instance to each player it obtains.
        progressListener = new WeakProgressListener(this);
    }

    public void setVolumeOn(boolean isOn) {
        if (player != null) {
            player.setVolume(isOn ? 0 : 100);
        }
        // Mute and unmute are reported whether or not a player exists.
        if(null == statsReporter){
            return;
        }
        if (isOn) {
            statsReporter.reportUnmute(videoInfo);
        } else {
            statsReporter.reportMute(videoInfo);
        }
    }

    public void setDisplayView(TextureView displayView) {
        if (player != null) {
            player.setDisplay(displayView);
        }
    }

    private void reportProgressMilestones(int position) {
        if (player == null) {
            return;
        }

        // No milestones are reported before onStarted or after completion; STOP still allows them.
        if (state == PlaybackState.IDLE || state == PlaybackState.COMPLETE) {
            return;
        }

        if (statsReporter != null) {
            statsReporter.reportProgress(position);
        }

        // Example: duration 10000 gives quarter 2500, half 5000 and threeQuarters 7500, so the
        // quarter fires for positions 2000 to 3000 while state is START.
        int duration = player.getVideoDuration();
        int quarter = duration / 4;
        int half = duration / 2;
        // Derived from quarter, so integer rounding can differ from duration*3/4; e.g. duration
        // 10002 gives quarter 2500 and threeQuarters 7500 rather than 7501.
        int threeQuarters = quarter * 3;

        // Each milestone fires only from the state just before it, and the else-if chain lets at
        // most one fire per tick. A position that skips a whole window, e.g. a seek from 1000 to
        // 6000, leaves the quarter unreported; state then stays START, so the half and
        // three-quarter reports never fire either.
        int timeWindow = 500;
        if (position >= quarter - timeWindow && position <=  quarter + timeWindow && state == PlaybackState.START) {
            AdxLogger.logDebug("VideoPresenter", "quarter report");
            if (statsReporter != null) {
                statsReporter.reportQuarter(videoInfo, quarter, playCount);
            }

            state = PlaybackState.QUARTER;

        } else if (position >= half - timeWindow && position <=  half + timeWindow && state == PlaybackState.QUARTER) {
            AdxLogger.logDebug("VideoPresenter", "half report");
            if (statsReporter != null) {
                statsReporter.reportHalf(videoInfo, half, playCount);
            }

            state = PlaybackState.HALF;

        } else if (position >=  threeQuarters - timeWindow && position <=  threeQuarters + timeWindow && state == PlaybackState.HALF) {
            AdxLogger.logDebug("VideoPresenter", "threeQuarter report");
            if (statsReporter != null) {
                statsReporter.reportThreeQuarter(videoInfo, threeQuarters, playCount);
            }

            state = PlaybackState.THREEQUARTER;

        }
    }

    public void releasePlayer() {
        if (player == null) {
            return;
        }

        AdxLogger.logDebug("VideoPresenter", "releasePlayer");
        // Listeners are detached after release and the reference is cleared, so the next
        // startPlayback obtains a fresh player.
        player.release();
        player.setPlaybackListener(null);
        player.setOnVideoSizeChangedListener(null);
        player.setOnProgressUpdateListener(null);
        player = null;
    }

    public void pausePlayer() {
        if (player == null) {
            return;
        }

        player.pause();
    }

    public void resumePlayer() {
        if (player == null) {
            return;
        }

        player.resume();

        if (statsReporter != null) {
            // Resume is reported here, while pause reports come from onPaused and not from
            // pausePlayer.
            statsReporter.reportResume(videoInfo);
        }
    }
    public void setVideoInfo(@NonNull AdInfo info){
        videoInfo = info;
    };

    public void reportClose(){
        if (statsReporter != null) {
            statsReporter.reportClose(videoInfo);
        }

        AdxLogger.logDebug("VideoPresenter", "statsClose");
    }

    public boolean toggleMute() {
        // Flips volumeOn first, so setVolumeOn and notifyVolumeChanged see the new value; the
        // method returns that new value.
        if (volumeOn) {
            volumeOn = false;
            setVolumeOn(false);
        } else {
            volumeOn = true;
            setVolumeOn(true);
        }
        notifyVolumeChanged();
        return volumeOn;
    }

    /**
     * Notify that volume has changed.
     */
    private void notifyVolumeChanged() {
        OmidVideoEvents.EventListener listener = eventListener;
        if (listener == null) {
            return;
        }
        float volume = volumeOn ? 0.0f : 1.0f;
        listener.onVolumeChange(volume);
    }


    public void startPlayback(String url, boolean prepared,boolean volume, int currentPosition) {
            // Lazily obtains a player; if initPlayer throws or obtains nothing, the method returns
            // before the view is told to start.
            if (player == null) {
                try {
                    initPlayer();
                }catch (Exception e){
                    AdxLogger.logWarning("VideoPresenter","start error :: " + e);
                    return;
                }
                if (player == null) {
                    return;
                }

            }
        viewCallback.start();

        // The prepared flag becomes the player's auto-play setting.
        player.setAutoPlay(prepared);
        this.url = url;
        this.volumeOn = volume;
        // Restarts the clock used for the prepared and error elapsed-time reports.
        this.startTime = System.currentTimeMillis();
        setVolumeOn(this.volumeOn);
        AdxLogger.logDebug("VideoPresenter", "start");
        // The data source is set after auto-play and volume, and currentPosition is passed along
        // with it.
        player.setDataSource(url, currentPosition);
        // Example: 0 becomes 1 and 1 stays 1, so this line never raises playCount above 1.
        playCount = playCount == 0 ?++playCount : playCount;
    }

    public void stopPlayer() {
        if (player == null) {
            return;
        }

        player.stop();
        if (statsReporter != null) {
            // Stop is reported after the player call, whether or not stats were reported earlier.
            statsReporter.reportStop();
        }
    }

    public void resendVideoSize() {

        // Sends nothing until a nonzero size has been seen.
        if (videoWidth != 0 && videoHeight != 0) {
            notifyVideoSize(videoWidth, videoHeight);
        }

    }

}
