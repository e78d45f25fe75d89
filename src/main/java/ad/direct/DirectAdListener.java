/*
 * Callbacks for direct-ad readiness, display and per-channel bid win or loss results.
 */
package ad.direct;

import com.zaldetec.juggle.ad.channels.base.AdConfig2;

public interface DirectAdListener {
    void onAdReady(AdConfig2 adConfig);
    void onAdShown(AdConfig2 adConfig);
    void onChannelResult(String adUnitId, Boolean isWin, String channelType);
}
