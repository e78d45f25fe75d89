/*
 * Callbacks a video player feeds to the tracker; the implementation in OmidVideoAdSession forwards
 * them to media and ad events, filtering out repeated ready, quartile and playing-state calls.
 */
package ad.omid.bridge;

public interface VideoEventListener {
    void onBufferStart() throws OmidException;

    void onQuartileReached(int videoDuration, int currentPosition, float volume) throws OmidException;

    void onVolumeChange(float volume) throws OmidException;

    void onUserInteraction(AdUserInteraction interactionType) throws OmidException;

    void onSkipped() throws OmidException;
    void onBufferFinish() throws OmidException;

    void onPlayingChanged(boolean playing) throws OmidException;

    void onStateReady(int videoDuration, float skipOffset) throws OmidException;

    void onCompletion() throws OmidException;
}
