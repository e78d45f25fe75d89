package ad.omid.bridge;

import com.iab.omid.library.hungrystudio.adsession.AdSession;
import com.iab.omid.library.hungrystudio.adsession.media.InteractionType;
import com.iab.omid.library.hungrystudio.adsession.media.MediaEvents;

/**
 * Forwards playback events to one library MediaEvents. Every method catches any exception,
 * including argument rejections from the library, and rethrows it as OmidException with the
 * original as cause. No ordering or state is checked here; OmidVideoAdSession does that filtering.
 */
public final class MediaEventsImpl implements MediaEventsApi {

    private final MediaEvents mediaEvents;

    /**
     * Private constructor to prevent direct instantiation.
     * Use {@link #create(AdSession)} instead.
     *
     * @param mediaEvents the MediaEvents instance to track media events
     */
    private MediaEventsImpl(MediaEvents mediaEvents) {
        this.mediaEvents = mediaEvents;
    }

    /**
     * Creates an instance of MediaEventsApi using the provided AdSession.
     *
     * @param session the AdSession to associate with media events tracking
     * @return an instance of MediaEventsApi
     * @throws OmidException if the media events creation fails
     */
    public static MediaEventsApi create(AdSession session) throws OmidException {
        try {
            // OmidVideoAdSession.startTracking builds this together with AdEvents before calling
            // start on the session.
            MediaEvents mediaEvents = MediaEvents.createMediaEvents(session);
            return new MediaEventsImpl(mediaEvents);
        } catch (Exception e) {
            throw new OmidException("Failed to create MediaEvents", e);
        }
    }

    /**
     * Signals the end of buffering.
     *
     * @throws OmidException if an error occurs during buffer finish event signaling
     */
    @Override
    public void bufferFinish() throws OmidException {
        try {
            // Buffer start and finish are forwarded one to one; nothing here checks that they come
            // in pairs.
            mediaEvents.bufferFinish();
        } catch (Exception ex) {
            throw new OmidException("Failed to finish buffering", ex);
        }
    }

    /**
     * Records the event of skipping the media.
     *
     * @throws OmidException if an error occurs during skip event recording
     */
    @Override
    public void skipped() throws OmidException {
        try {
            // Forwarded as is; a skip is sent even if the media has not started.
            mediaEvents.skipped();
        } catch (Exception ex) {
            throw new OmidException("Failed to record skipped media", ex);
        }
    }

    /**
     * Records a user interaction with the ad.
     *
     * @param adType the type of interaction, must not be null
     * @throws OmidException if an error occurs during interaction recording or the type is unsupported
     */
    @Override
    public void adUserInteraction(AdUserInteraction adType) throws OmidException {
        try {
            // A null adType throws from the switch and is wrapped like the unsupported case. Each
            // constant maps to the library type of the same name.
            switch (adType) {
                case OMID_CLICK:
                    mediaEvents.adUserInteraction(InteractionType.CLICK);
                    return;
                case OMID_INVITATION_ACCEPTED:
                    mediaEvents.adUserInteraction(InteractionType.INVITATION_ACCEPTED);
                    return;
                default:
                    throw new IllegalArgumentException("Unsupported ITType: " + adType);
            }
        } catch (Exception ex) {
            throw new OmidException("Failed to record ad user interaction", ex);
        }
    }

    /**
     * Signals the completion of the media event.
     *
     * @throws OmidException if an error occurs during completion event signaling
     */
    @Override
    public void complete() throws OmidException {
        try {
            // Forwarded from onCompletion without checking that the quartiles were sent first.
            mediaEvents.complete();
        } catch (Exception ex) {
            throw new OmidException("Failed to record complete", ex);
        }
    }

    /**
     * Signals the midpoint of the media event.
     *
     * @throws OmidException if an error occurs during midpoint signaling
     */
    @Override
    public void midpoint() throws OmidException {
        try {
            mediaEvents.midpoint();
        } catch (Exception ex) {
            throw new OmidException("Failed to record midpoint", ex);
        }
    }

    /**
     * Signals the start of buffering.
     *
     * @throws OmidException if an error occurs during buffer start event signaling
     */
    @Override
    public void bufferStart() throws OmidException {
        try {
            mediaEvents.bufferStart();
        } catch (Exception ex) {
            throw new OmidException("Failed to start buffering", ex);
        }
    }

    /**
     * Signals the reaching of the first quartile.
     *
     * @throws OmidException if an error occurs during first quartile signaling
     */
    @Override
    public void firstQuartile() throws OmidException {
        try {
            mediaEvents.firstQuartile();
        } catch (Exception ex) {
            throw new OmidException("Failed to record first quartile", ex);
        }
    }

    /**
     * Signals the reaching of the third quartile.
     *
     * @throws OmidException if an error occurs during third quartile signaling
     */
    @Override
    public void thirdQuartile() throws OmidException {
        try {
            mediaEvents.thirdQuartile();
        } catch (Exception ex) {
            throw new OmidException("Failed to record third quartile", ex);
        }
    }

    /**
     * Signals a change in volume.
     *
     * @param volume the new volume level
     * @throws OmidException if an error occurs during volume change signaling
     */
    @Override
    public void volumeChange(float volume) throws OmidException {
        try {
            // The volume is passed through without range checks here; a value the library rejects
            // becomes the cause of the OmidException.
            mediaEvents.volumeChange(volume);
        } catch (Exception ex) {
            throw new OmidException("Failed to change volume", ex);
        }
    }

    /**
     * Signals a pause event.
     *
     * @throws OmidException if an error occurs during pause event signaling
     */
    @Override
    public void pause() throws OmidException {
        try {
            // OmidVideoAdSession sends pause and resume only when the playing state changes, so
            // repeats are filtered there and not here.
            mediaEvents.pause();
        } catch (Exception ex) {
            throw new OmidException("Failed to pause media event", ex);
        }
    }

    /**
     * Signals a resume event.
     *
     * @throws OmidException if an error occurs during resume event signaling
     */
    @Override
    public void resume() throws OmidException {
        try {
            mediaEvents.resume();
        } catch (Exception ex) {
            throw new OmidException("Failed to resume media event", ex);
        }
    }

    /**
     * Signals the start of a media event with a specified duration and initial volume.
     *
     * @param duration       the total duration of the media
     * @param initialVolume  the starting volume level
     * @throws OmidException if an error occurs during start event signaling
     */
    @Override
    public void start(float duration, float initialVolume) throws OmidException {
        try {
            // Both values are forwarded unchanged. OmidVideoAdSession has already divided the
            // duration by 1000, e.g. 15000 becomes 15.0.
            mediaEvents.start(duration, initialVolume);
        } catch (Exception ex) {
            throw new OmidException("Failed to start media event", ex);
        }
    }
}
