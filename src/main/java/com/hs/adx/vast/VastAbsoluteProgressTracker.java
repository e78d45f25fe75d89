/*
 * Holds a VAST tracker that fires at a fixed playback offset in milliseconds, adding that offset
 * to the message type, content and event kept by VastTracker; the short constructor defaults the
 * type to a tracking URL, and trackers compare by offset so a sorted list runs in firing order.
 */
package com.hs.adx.vast;

import androidx.annotation.NonNull;

import com.hs.adx.vast.utils.Preconditions;

import java.util.Locale;

public class VastAbsoluteProgressTracker extends VastTracker implements Comparable<VastAbsoluteProgressTracker> {
    private static final long serialVersionUID = 0L;
    private final int mTrackingMilliseconds;

    public VastAbsoluteProgressTracker(@NonNull MessageType messageType,
            @NonNull String content,
            int trackingMilliseconds, String event) {
        super(messageType, content,event);

        Preconditions.checkArgument(trackingMilliseconds >= 0);
        mTrackingMilliseconds = trackingMilliseconds;
    }

    public VastAbsoluteProgressTracker(@NonNull String content, int trackingMilliseconds, String event) {
        this(MessageType.TRACKING_URL, content, trackingMilliseconds, event);
    }


    @Override
    public String toString() {
        return String.format(Locale.US, "%dms: %s", mTrackingMilliseconds, getContent());
    }

    public int getTrackingMilliseconds(){
        return mTrackingMilliseconds;
    }

    @Override
    public int compareTo(@NonNull VastAbsoluteProgressTracker o) {
        // The result is positive when this offset is later, for example 5000 minus 2000 gives
        // 3000.
        return this.getTrackingMilliseconds() - o.getTrackingMilliseconds();
    }
}
