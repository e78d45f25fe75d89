// Stand-in for the IAB Open Measurement media events of one session: each event is checked against the
// session state and kept on the session; duration and volume are validated as the OM SDK does.
package com.iab.omid.library.hungrystudio.adsession.media;

import com.iab.omid.library.hungrystudio.adsession.AdSession;
import com.iab.omid.library.hungrystudio.adsession.MediaEventsAccess;

public final class MediaEvents {
    private final AdSession session;

    private MediaEvents(AdSession session) {
        this.session = session;
    }

    public static MediaEvents createMediaEvents(AdSession session) {
        MediaEventsAccess.register(session);
        return new MediaEvents(session);
    }

    private void send(String event) {
        MediaEventsAccess.checkStarted(session);
        session.record(event);
    }

    private static void checkVolume(float volume) {
        if (volume < 0f || volume > 1f) {
            throw new IllegalArgumentException("Invalid Media volume");
        }
    }

    public void start(float duration, float mediaPlayerVolume) {
        if (duration <= 0f) {
            throw new IllegalArgumentException("Invalid Media duration");
        }
        checkVolume(mediaPlayerVolume);
        send("start:" + duration + ":" + mediaPlayerVolume);
    }

    public void firstQuartile() {
        send("firstQuartile");
    }

    public void midpoint() {
        send("midpoint");
    }

    public void thirdQuartile() {
        send("thirdQuartile");
    }

    public void complete() {
        send("complete");
    }

    public void pause() {
        send("pause");
    }

    public void resume() {
        send("resume");
    }

    public void bufferStart() {
        send("bufferStart");
    }

    public void bufferFinish() {
        send("bufferFinish");
    }

    public void skipped() {
        send("skipped");
    }

    public void volumeChange(float mediaPlayerVolume) {
        checkVolume(mediaPlayerVolume);
        send("volumeChange:" + mediaPlayerVolume);
    }

    public void adUserInteraction(InteractionType interactionType) {
        if (interactionType == null) {
            throw new IllegalArgumentException("InteractionType is null");
        }
        send("adUserInteraction:" + interactionType);
    }
}
