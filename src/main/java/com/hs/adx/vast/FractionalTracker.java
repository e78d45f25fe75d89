/*
 * A VAST tracker that pairs a playback fraction, which must not be negative, with its URL content
 * and event name, so trackers can be sorted by when they fire. The short constructor sets the
 * message type to a tracking URL. compareTo orders trackers by ascending fraction, and toString
 * prints the fraction before the content.
 */
package com.hs.adx.vast;

import androidx.annotation.NonNull;

import java.util.Locale;

import com.hs.adx.vast.utils.Preconditions;

public class FractionalTracker extends VastTracker implements Comparable<FractionalTracker>  {
    private static final long serialVersionUID = 0L;
    private final float mFraction;

    public FractionalTracker(@NonNull final String content, final float fraction, final String event) {
        this(MessageType.TRACKING_URL, content, fraction, event);
    }

    public FractionalTracker(@NonNull final MessageType trackerType, @NonNull final String content, final float fraction, final String event) {
        super(trackerType, content, event);
        // Zero and above pass; a negative fraction or NaN fails this check before the field is
        // set.
        Preconditions.checkArgument(fraction >= 0.0F);
        mFraction = fraction;
    }

    public float trackingFraction() {
        return mFraction;
    }

    @Override
    public int compareTo(@NonNull final FractionalTracker other) {
        final float otherTrackingFraction = other.trackingFraction();
        final float thisTrackingFraction = trackingFraction();
        return Double.compare(thisTrackingFraction, otherTrackingFraction);
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "%2f: %s", mFraction, getContent());
    }
}
