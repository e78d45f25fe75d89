package ad.omid.bridge;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iab.omid.library.hungrystudio.adsession.AdSession;
import com.iab.omid.library.hungrystudio.adsession.AdSessionConfiguration;
import com.iab.omid.library.hungrystudio.adsession.AdSessionContext;
import com.iab.omid.library.hungrystudio.adsession.FriendlyObstructionPurpose;

import java.util.List;

/**
 * Thin adapter over one library AdSession. Every call is forwarded unchanged, and any exception is
 * rethrown as OmidException with the original as cause.
 */
public class AdSessionImpl implements AdSessionApi {


    private final AdSession session;

    /**
     * Filled by ObstructionSession.setObstructions and read by addPendingObstructions; this class
     * itself never reads it.
     */
    protected List<FriendlyObstruction> obstructions;

    public AdSessionImpl(AdSession session) {
        this.session = session;
    }

    public static AdSessionApi create(
            @NonNull final AdSessionConfiguration configuration,
            @NonNull final AdSessionContext context
    ) throws OmidException {
        try {
            AdSession session = AdSession.createAdSession(configuration, context);
            return new AdSessionImpl(session);
        } catch (Exception e) {
            throw new OmidException("Failed to create AdxSession", e);
        }
    }

    /**
     * Returns an AdEventsApi instance to track the ad events.
     *
     * @return AdEventsApi instance.
     */
    @Override
    public AdEventsApi getAdEvents() throws OmidException {
        // Each call builds a new AdEvents object for the same session rather than returning a
        // shared one.
        return AdEventsImpl.create(session);
    }

    @Override
    public void removeAllObstructions() throws OmidException {
        try {
            session.removeAllFriendlyObstructions();
        } catch (Exception ex) {
            throw new OmidException("Failed to remove all friendly obstructions", ex);
        }
    }

    /**
     * Adds a friendly obstruction to the ad session based on the provided purpose.
     *
     * @param view          the view to be considered as a friendly obstruction
     * @param type          the purpose of the obstruction
     * @param detailReasons the detailed reason of the obstruction
     * @throws OmidException if an unsupported purpose is provided or an error occurs
     */
    @Override
    public void addObstruction(View view, FriendlyObstructionType type, @Nullable String detailReasons) throws OmidException {
        try {
            // A null type throws from the switch. Like the unsupported-value exception below, it
            // is caught and wrapped again, so the specific message sits in the cause.
            switch (type) {
                // Each constant maps to the library purpose of the same name. A new
                // FriendlyObstructionType needs its own case here, or it is rejected.
                case FOB_CLOSE_AD:
                    session.addFriendlyObstruction(view, FriendlyObstructionPurpose.CLOSE_AD, detailReasons);
                    return;
                case FOB_NOT_VISIBLE:
                    session.addFriendlyObstruction(view, FriendlyObstructionPurpose.NOT_VISIBLE, detailReasons);
                    return;
                case FOB_VIDEO_CONTROLS:
                    session.addFriendlyObstruction(view, FriendlyObstructionPurpose.VIDEO_CONTROLS, detailReasons);
                    return;
                case FOB_OTHER:
                    session.addFriendlyObstruction(view, FriendlyObstructionPurpose.OTHER, detailReasons);
                    return;
                default:
                    throw new OmidException("Unsupported FriendlyObstructionPurpose: " + type);
            }
        } catch (Exception ex) {
            throw new OmidException("Failed to add friendly obstruction", ex);
        }
    }

    /**
     * Returns a MediaEventsApi instance to track media events.
     *
     * @return MediaEventsApi instance.
     */
    public MediaEventsApi getMediaEvents() throws OmidException {
        // Not part of AdSessionApi, so only callers holding an AdSessionImpl or a subclass can
        // reach media events.
        return MediaEventsImpl.create(session);
    }

    /**
     * Finishes the ad session and releases associated resources.
     *
     * @throws OmidException if ending fails
     */
    @Override
    public void finish() throws OmidException {
        try {
            session.finish();
        } catch (Exception e) {
            throw new OmidException("Failed to finish AdxSession", e);
        }
    }

    /**
     * Registers the view to be tracked during the ad session.
     *
     * @param adView the view of the ad
     * @throws OmidException if registration fails
     */
    @Override
    public void registerAdView(@Nullable View adView) throws OmidException {
        try {
            session.registerAdView(adView);
        } catch (Exception ex) {
            throw new OmidException("Failed to register ad view", ex);
        }
    }

    /**
     * Starts the ad session.
     *
     * @throws OmidException if starting fails
     */
    @Override
    public void start() throws OmidException {
        try {
            session.start();
        } catch (Exception e) {
            throw new OmidException("Failed to start AdxSession", e);
        }
    }
}
