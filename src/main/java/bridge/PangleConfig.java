/*
 * Returns false for a null config and true on the Pangle channel. Otherwise it matches the network
 * name by text.
 */
package bridge;

import com.zaldetec.juggle.ad.channels.base.AdChannelType;
import com.zaldetec.juggle.ad.channels.base.AdConfig2;

/**
 * Tells whether an ad's config comes from Pangle: either the channel is Pangle or the network that
 * filled it (as the mediation names it) is Pangle.
 */
public class PangleConfig {

    public static boolean isPangleAd(AdConfig2 adConfig) {
        if (adConfig == null) {
            return false;
        }
        if (adConfig.adChannelType == AdChannelType.PANGLE) {
            return true;
        }
        // This is a case-insensitive substring match, so "Pangle_Bidding" and "PANGLE" both count.
        // A null name gives false.
        return adConfig.networkName != null && adConfig.networkName.toLowerCase().contains("pangle");
    }
}
