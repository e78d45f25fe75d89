/*
 * Forwards player events to a VideoEventListener that can be attached later through
 * setVideoEventListener; until then every event is dropped. Each forward sits in a try block, so
 * an exception from the listener is logged under one tag instead of reaching the player. Progress
 * events become a quartile call plus a playing-state call. The prepared event combines the
 * player's duration with the duration carried by the ad data.
 */
package ads.events;

import ad.omid.bridge.AdUserInteraction;
import ad.omid.bridge.OmidException;
import ad.omid.bridge.VideoEventListener;
import ad.omid.events.OmidVideoEvents;
import app.log.AdxLogger;
import com.hs.adx.hella.internal.AdData;

public class OmidVideoEventAdapter implements OmidVideoEvents.EventListener {
    /**
     * Null until setVideoEventListener runs; every handler checks it before forwarding.
     */
    private VideoEventListener videoEventListener;
    /**
     * May be null; onPrepared then sends nothing.
     */
    private final AdData adData;
    public OmidVideoEventAdapter(AdData adData) {
        this.adData = adData;
    }

    @Override
    public void onBufferStart() {
        try {
            if (this.videoEventListener != null) {
                this.videoEventListener.onBufferStart();
            }
        } catch (OmidException e) {
            AdxLogger.logWarning("Omid.Video.KE", "onBufferStart exception: " + e.getMessage());
        }

    }

    @Override
    public void onBufferFinish() {
        if (this.videoEventListener != null) {
            try {
                this.videoEventListener.onBufferFinish();
            } catch (OmidException e) {
                AdxLogger.logWarning("Omid.Video.KE", "onBufferFinish exception: " + e.getMessage());
            }
        }

    }

    @Override
    public void onPlayingChanged(boolean isPlaying) {
        try {
            if (this.videoEventListener != null) {
                this.videoEventListener.onPlayingChanged(isPlaying);
            }
        } catch (OmidException e) {
            AdxLogger.logWarning("Omid.Video.KE", "onPlayStateChange exception: " + e.getMessage());
        }

    }

    @Override
    public void onProgress(int totalPlayIndex, int currentPosition, boolean isMute, boolean playing) {
        // Unlike the other handlers, this catch takes any Exception, so a runtime failure in
        // either forwarded call is logged as well.
        try {
            if (this.videoEventListener != null) {
                // Muted maps to 0.0 and unmuted to 1.0; e.g. isMute true sends 0.0 as the third
                // argument.
                float ratio = isMute ? 0.0F : 1.0F;
                this.videoEventListener.onQuartileReached(totalPlayIndex, currentPosition, ratio);
                // Sent after the quartile call on each progress tick, so the listener sees the
                // playing flag refreshed with every position.
                this.videoEventListener.onPlayingChanged(playing);
            }
        } catch (Exception e) {
            AdxLogger.logWarning("Omid.Video.KE", "onProgress exception: " + e.getMessage());
        }

    }

    @Override
    public void onVolumeChange(float volume) {
        if (this.videoEventListener != null) {
            try {
                this.videoEventListener.onVolumeChange(volume);
            } catch (OmidException e) {
                AdxLogger.logWarning("Omid.Video.KE", "onVolumeChange exception: " + e.getMessage());
            }
        }

    }

    @Override
    public void onSkipped() {
        if (this.videoEventListener != null) {
            try {
                this.videoEventListener.onSkipped();
            } catch (OmidException e) {
                AdxLogger.logWarning("Omid.Video.KE", "onSkipped exception: " + e.getMessage());
            }
        }
    }


    @Override
    public void onUserInteraction(AdUserInteraction adUserInteraction) {
        if (this.videoEventListener != null) {
            try {
                this.videoEventListener.onUserInteraction(adUserInteraction);
            } catch (OmidException e) {
                AdxLogger.logWarning("Omid.Video.KE", "onUserInteraction exception: " + e.getMessage());
            }
        }

    }

    @Override
    public void onCompletion() {
        if (this.videoEventListener != null) {
            try {
                this.videoEventListener.onCompletion();
            } catch (OmidException e) {
                AdxLogger.logWarning("Omid.Video.KE", "onCompletion exception: " + e.getMessage());
            }
        }
    }

    @Override
    public void onPrepared(int duration) {
        try {
            if (this.videoEventListener != null && this.adData != null) {
                // The ad data resolves the player's duration into the float argument, and this
                // happens before duration may be replaced below.
                float mediaPlayerDuration1 = adData.resolveDuration(duration);
                // A nonzero stored video duration overrides the player-reported one for the first
                // argument; e.g. player 15000 with stored 14000 sends 14000, while stored 0 keeps
                // 15000.
                if(0L != this.adData.getVideoDuration()){
                    duration= (int) this.adData.getVideoDuration();
                }
                this.videoEventListener.onStateReady(duration, mediaPlayerDuration1);
            }
        } catch (OmidException e) {
            // Failures here are logged at debug level, not as warnings like in the other handlers.
            AdxLogger.logDebug("Omid.Video.KE", "onPrepared error : " + e.toString());
        }
    }
    @Override
    public void setVideoEventListener(VideoEventListener videoEventListener) {
        this.videoEventListener = videoEventListener;
    }
}
