/*
 * Holds a VAST tracker that fires at a fraction of playback, adding that fraction to the type,
 * content and event kept by VastTracker; trackers sort in ascending order by fraction, so 0.25
 * comes before 0.5.
 */
package com.hs.adx.vast;

import androidx.annotation.NonNull;

import com.hs.adx.vast.utils.Preconditions;

import java.util.Locale;

public class VastFractionalProgressTracker extends VastTracker implements Comparable<VastFractionalProgressTracker> {
    private static final long serialVersionUID = 0L;
    private final float mFraction;

    public VastFractionalProgressTracker(@NonNull MessageType messageType,
            @NonNull String content,
            float fraction,
            String event) {
        super(messageType, content, event);

        // Only a lower bound is checked, so values above 1 are accepted.
        Preconditions.checkArgument(fraction >= 0);
        mFraction = fraction;
    }

    public VastFractionalProgressTracker(@NonNull String content, float fraction, String event) {
        this(MessageType.TRACKING_URL, content, fraction, event);
    }

    @Override
    public String toString() {
        // The %2f format sets a minimum width of 2 with the default six decimals, so 0.25 prints
        // as 0.250000.
        return String.format(Locale.US, "%2f: %s", mFraction, getContent());
    }

    public float trackingFraction() {
        return mFraction;
    }

    @Override
    public int compareTo(@NonNull VastFractionalProgressTracker o) {
        double thisFraction = trackingFraction();
        double otherFraction = o.trackingFraction();

        return Double.compare(thisFraction, otherFraction);
    }
}
