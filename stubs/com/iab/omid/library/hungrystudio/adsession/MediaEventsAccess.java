// Stand-in helper for the IAB Open Measurement media events: the session checks they need.
package com.iab.omid.library.hungrystudio.adsession;

public final class MediaEventsAccess {
    private MediaEventsAccess() {
    }

    public static void register(AdSession session) {
        if (session == null) {
            throw new IllegalArgumentException("AdSession is null");
        }
        if (!session.getConfiguration().isNativeMediaEventsOwner()) {
            throw new IllegalStateException("Cannot create MediaEvents for JavaScript AdSession");
        }
        if (session.isStarted()) {
            throw new IllegalStateException("MediaEvents can not be created after the AdSession has started");
        }
        session.checkActive();
        if (session.hasMediaEvents) {
            throw new IllegalStateException("MediaEvents already exists for AdSession");
        }
        session.hasMediaEvents = true;
    }

    public static void checkStarted(AdSession session) {
        session.checkStarted();
    }
}
