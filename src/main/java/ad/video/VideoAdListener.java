/*
 * Callbacks for a video ad's readiness, with a possible error, and for playback start and end.
 */
package ad.video;

import com.hs.adx.ad.core.AdError2;

public interface VideoAdListener {
    void onAdReady(AdError2 error);
    void onVideoStart();
    void onVideoEnd();
}
