/*
 * Wraps an OMID session for a native video ad and turns player callbacks into OMID media and ad
 * events. After the factory creates the session and the caller optionally supplies obstructions,
 * startTracking registers the video view, adds those obstructions, builds the listener once and
 * starts the session; only after that does getVideoListener return the listener. The listener
 * keeps its own state across callbacks (whether the load was sent, the highest quartile so far and
 * the last playing flag), so repeated or backward callbacks send nothing.
 */
package ad.omid.bridge;

import android.view.View;

import androidx.annotation.NonNull;

import com.iab.omid.library.hungrystudio.adsession.AdSession;
import com.iab.omid.library.hungrystudio.adsession.AdSessionConfiguration;
import com.iab.omid.library.hungrystudio.adsession.AdSessionContext;

public class OmidVideoAdSession extends ObstructionSession {


    /**
     * Null until the first startTracking call; later calls reuse it, so the quartile and load
     * state survive.
     */
    private VideoEventListenerImpl  videoListener;

    private OmidVideoAdSession(AdSession session) {
        super(session);
    }

    /**
     * Mirrors AdSessionImpl.create but returns this subclass, which keeps the video-specific
     * methods reachable.
     */
    public static OmidVideoAdSession create2(
            @NonNull final AdSessionConfiguration configuration,
            @NonNull final AdSessionContext context
    ) throws OmidException {
        try {
            AdSession session = AdSession.createAdSession(configuration, context);
            return new OmidVideoAdSession(session);
        } catch (Exception e) {
            throw new OmidException("Failed to create AdxSession", e);
        }
    }


    @Override
    public void finish() throws OmidException {
        super.finish();
    }

    /**
     * Returns the configured video event listener.
     * @return VideoEventListener instance
     * @throws OmidException if startTracking() has not been called
     */
    public VideoEventListener getVideoListener() throws OmidException {
        // Throws until startTracking has built the listener.
        if (videoListener == null) {
            throw new OmidException("ODVideoKEListener is not initialized. Call start() first.");
        }
        return videoListener;
    }


    /**
     * Starts the tracking of a video view.
     *
     * @param videoView The video view to be tracked.
     */
    public void startTracking(@NonNull View videoView) throws OmidException {
        // The view and obstructions are applied before start() is called, so tracking begins with
        // them in place.
        this.registerAdView(videoView);
        this.addPendingObstructions();
        if (videoListener == null) {
            AdEventsApi adEventsApi = this.getAdEvents();
            MediaEventsApi mediaEventsApi = this.getMediaEvents();
            videoListener = new VideoEventListenerImpl(mediaEventsApi, adEventsApi);
        }
        this.start();
    }

    private static class VideoEventListenerImpl implements VideoEventListener {
        private final MediaEventsApi mediaEvents;
        private final AdEventsApi adEvents;
        /**
         * Set only after loadVast succeeds, so if a load fails, a later onStateReady tries again.
         */
        private volatile boolean stateReported = false;

        // Quartile tracking
        private QuartileCalculator.Quartile lastQuartile = QuartileCalculator.Quartile.UNKNOWN;

        // Playback state tracking
        private volatile boolean playing = true;

        public VideoEventListenerImpl(@NonNull MediaEventsApi mediaEvents, @NonNull AdEventsApi adEvents) {
            this.mediaEvents = mediaEvents;
            this.adEvents = adEvents;
        }

        /**
         * START calls media start with the duration divided by 1000 (for example, 30000 is sent as
         * 30.0) and the volume unchanged, then records the impression; the other quartiles map one
         * to one onto OMID calls.
         */
        private void sendQuartile(final float duration, final QuartileCalculator.Quartile quartile, final float volume) throws OmidException {
            switch (quartile) {
                case START:
                    mediaEvents.start(duration / 1000f, volume);
                    adEvents.impressionOccurred();
                    break;
                case FIRST:
                    mediaEvents.firstQuartile();
                    break;
                case SECOND:
                    mediaEvents.midpoint();
                    break;
                case THIRD:
                    mediaEvents.thirdQuartile();
                    break;
                case UNKNOWN:
                    // no-op
                    break;
            }
        }

        @Override
        public void onBufferStart() throws OmidException {
            mediaEvents.bufferStart();
        }

        @Override
        public void onVolumeChange(float volume) throws OmidException {
            log("onVolumeChange called with volume: " + volume);
            mediaEvents.volumeChange(volume);
        }

        @Override
        public void onSkipped() throws OmidException {
            mediaEvents.skipped();
        }

        @Override
        public void onUserInteraction(AdUserInteraction type) throws OmidException {
            log("onUserInteraction called with type: " + type);
            mediaEvents.adUserInteraction(type);
        }

        @Override
        public void onPlayingChanged(boolean playing) {
            try {
                // Because the listener starts out as playing, an initial true sends nothing and
                // the first false sends pause. The flag changes only after the call succeeds, so a
                // failed call is retried on the next matching callback, and the failure itself is
                // swallowed.
                if (playing != this.playing) {
                    if (playing) {
                        mediaEvents.resume();
                    } else {
                        mediaEvents.pause();
                    }
                    this.playing = playing;
                }
            } catch (OmidException ignored) {
            }
        }

        @Override
        public void onBufferFinish() throws OmidException {
            mediaEvents.bufferFinish();
        }

        @Override
        public void onStateReady(final int videoDuration, final float skipOffset) throws OmidException {
            if (stateReported) {
                return;
            }

            log("onStateReady called with skipTime: " + skipOffset);
            // Skippable only when the offset is positive and below the duration; for example,
            // offset 5 with duration 30 is skippable, while 0 or 30 is not.
            boolean isSkipable = (skipOffset > 0f) && skipOffset < videoDuration;
            // Always reported as auto-play in the standalone position.
            adEvents.loadVast(isSkipable, skipOffset, true, VastPosition.VAST_STANDALONE);
            stateReported = true;
        }

        @Override
        public void onQuartileReached(final int videoDuration, final int currentPosition, final float volume) throws OmidException {
            // The position-to-duration ratio picks the bucket: with a duration of 20000, position
            // 0 gives START, 6000 (0.3) gives FIRST and 16000 (0.8) gives THIRD. A zero duration
            // gives THIRD.
            QuartileCalculator.Quartile omidQuartileAd = QuartileCalculator.getQuartile(currentPosition, videoDuration);
            // Only a strictly later quartile is sent, so repeats and backward seeks send nothing;
            // a jump from UNKNOWN straight to FIRST sends only FIRST, so the START branch and its
            // impression do not run.
            if (omidQuartileAd != lastQuartile && omidQuartileAd.ordinal() > lastQuartile.ordinal()) {
                log("sendOmidQuartile: " + videoDuration + ", currentPosition: " + currentPosition + ", quartile: " + omidQuartileAd + ", lastQuartile: " + lastQuartile);
                sendQuartile(videoDuration, omidQuartileAd, volume);
                lastQuartile = omidQuartileAd;
            }
        }

        @Override
        public void onCompletion() throws OmidException {
            mediaEvents.complete();
        }
    }

    private static void log(String message) {
        // Messages are built but not written anywhere.
    }

}
