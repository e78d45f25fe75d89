/*
 * Declares what a wrapped ad session offers: getting its ad-event reporter, managing friendly
 * obstructions, registering the tracked view, and starting and finishing tracking; each call may
 * raise OmidException.
 */
package ad.omid.bridge;

import android.view.View;

import androidx.annotation.Nullable;

public interface AdSessionApi {

    AdEventsApi getAdEvents() throws OmidException;

    void removeAllObstructions() throws OmidException;;

    void addObstruction(View view, FriendlyObstructionType purpose, @Nullable String description) throws OmidException;

    void finish() throws OmidException;

    void registerAdView(@Nullable View adView) throws OmidException;

    void start() throws OmidException;
}
