/*
 * Declares the ad-level events a session reports: a VAST or plain load, then the impression.
 */
package ad.omid.bridge;

public interface AdEventsApi {
    void loadVast(boolean skipable, float skipOffset, boolean autoPlay, VastPosition vastPosition) throws OmidException;;
    void impressionOccurred() throws OmidException;
    void load() throws OmidException;
}
