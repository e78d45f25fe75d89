package ad.omid.bridge;

import com.iab.omid.library.hungrystudio.adsession.AdEvents;
import com.iab.omid.library.hungrystudio.adsession.AdSession;
import com.iab.omid.library.hungrystudio.adsession.media.Position;
import com.iab.omid.library.hungrystudio.adsession.media.VastProperties;

/**
 * Forwards ad events to one library AdEvents. Instances only come from create, so the wrapped
 * object is never null after a successful create.
 */
public final class AdEventsImpl implements AdEventsApi {

    private final AdEvents adEvents;

    /**
     * Private constructor to prevent direct instantiation.
     * Use {@link #create(AdSession)} to instantiate this class.
     *
     * @param adEvents the AdEvents instance to track ad events
     */
    private AdEventsImpl(AdEvents adEvents) {
        this.adEvents = adEvents;
    }

    /**
     * Creates an instance of AdEventsImpl by initializing it with the given ad session.
     *
     * @param session the ad session used to track the ad events
     * @return an instance of AdEventsApi
     * @throws OmidException if the AdEvents creation fails
     */
    public static AdEventsApi create(AdSession session) throws OmidException {
        try {
            // Any rejection by the library when building AdEvents for this session is wrapped
            // below.
            AdEvents adEvents = AdEvents.createAdEvents(session);
            return new AdEventsImpl(adEvents);
        } catch (Exception e) {
            throw new OmidException("Failed to create AdxEvents", e);
        }
    }

    /**
     * Loads VAST ad events.
     * If the ad is skippable, it sets the VAST properties for skippable media with the skip offset;
     * otherwise, it sets them for non-skippable media.
     * The ad is then marked as loaded.
     *
     * @param skipable     true, if video ad can be skipped.
     * @param skipOffset   the skip offset in seconds
     * @param autoPlay     whether the media plays automatically
     * @param vastPosition value of VAST Position
     * @throws OmidException if an error occurs during VAST loading
     */
    @Override
    public void loadVast(boolean skipable, float skipOffset, boolean autoPlay, VastPosition vastPosition) throws OmidException {
        try {
            Position position;
            // A null vastPosition throws from the switch. It is reported, like the unsupported
            // case, as the cause of the outer OmidException.
            switch (vastPosition) {
                case VAST_PRE_ROLL:
                    position = Position.PREROLL;
                    break;
                case VAST_MID_ROLL:
                    position = Position.MIDROLL;
                    break;
                case VAST_POST_ROLL:
                    position = Position.POSTROLL;
                    break;
                case VAST_STANDALONE:
                    position = Position.STANDALONE;
                    break;
                default:
                    throw new IllegalArgumentException("Unsupported VastPosition: " + vastPosition);
            }
            VastProperties vastProperties;
            // skipOffset is used only for skippable media and ignored otherwise.
            // OmidVideoAdSession always passes autoPlay true and the standalone position.
            if (skipable) {
                vastProperties = VastProperties.createVastPropertiesForSkippableMedia(skipOffset, autoPlay, position);
            } else {
                vastProperties = VastProperties.createVastPropertiesForNonSkippableMedia(autoPlay, position);
            }
            // This loaded event carries the VAST properties, while load() sends the event without
            // them.
            adEvents.loaded(vastProperties);
        } catch (Exception ex) {
            throw new OmidException("Failed to load VAST ad with skip offset", ex);
        }
    }

    /**
     * Records the impression when an impression occurs in the ad.
     *
     * @throws OmidException if an error occurs during impression recording
     */
    @Override
    public void impressionOccurred() throws OmidException {
        try {
            adEvents.impressionOccurred();
        } catch (Exception ex) {
            throw new OmidException("Failed to record impression", ex);
        }
    }

    /**
     * Loads display ads.
     * The ad is marked as loaded.
     *
     * @throws OmidException if an error occurs during ad loading
     */
    @Override
    public void load() throws OmidException {
        try {
            // Loaded without VAST properties; video sessions use loadVast instead.
            adEvents.loaded();
        } catch (Exception ex) {
            throw new OmidException("Failed to load ad", ex);
        }
    }
}
