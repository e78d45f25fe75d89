/*
 * Declares the video playback events a session reports: start with duration and volume, quartile
 * progress, buffering, pause and resume, volume change, skip, completion and user interaction.
 */
package ad.omid.bridge;

public interface MediaEventsApi {
    void bufferFinish() throws OmidException;
    void skipped() throws OmidException;
    void adUserInteraction(AdUserInteraction adType) throws OmidException;
    void complete() throws OmidException;
    void midpoint() throws OmidException;
    void bufferStart() throws OmidException;
    void firstQuartile() throws OmidException;
    void thirdQuartile() throws OmidException;
    void volumeChange(float volume) throws OmidException;
    void pause() throws OmidException;
    void resume() throws OmidException;
    void start(float duration, float startingVolume) throws OmidException;
}
