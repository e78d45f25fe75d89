// Stand-in for the IAB Open Measurement ad events of one session: impression and loaded, each once and in
// session order; the events are kept on the session.
package com.iab.omid.library.hungrystudio.adsession;

import com.iab.omid.library.hungrystudio.adsession.media.VastProperties;

public final class AdEvents {
    private final AdSession session;
    private boolean impressionSent;
    private boolean loadedSent;

    private AdEvents(AdSession session) {
        this.session = session;
    }

    public static AdEvents createAdEvents(AdSession session) {
        if (session == null) {
            throw new IllegalArgumentException("AdSession is null");
        }
        session.checkActive();
        if (session.hasAdEvents) {
            throw new IllegalStateException("AdEvents already exists for AdSession");
        }
        session.hasAdEvents = true;
        return new AdEvents(session);
    }

    public void impressionOccurred() {
        session.checkStarted();
        if (!session.getConfiguration().isNativeImpressionOwner()) {
            throw new IllegalStateException("Impression event is not owned by this AdSession");
        }
        if (!impressionSent) {
            impressionSent = true;
            session.record("impression");
        }
    }

    public void loaded() {
        loadedEvent(null);
    }

    public void loaded(VastProperties vastProperties) {
        if (vastProperties == null) {
            throw new IllegalArgumentException("VastProperties is null");
        }
        loadedEvent(vastProperties);
    }

    private void loadedEvent(VastProperties vastProperties) {
        session.checkStarted();
        if (loadedSent) {
            throw new IllegalStateException("Loaded event can only be sent once");
        }
        loadedSent = true;
        session.record(vastProperties == null ? "loaded" : "loaded:" + vastProperties);
    }
}
