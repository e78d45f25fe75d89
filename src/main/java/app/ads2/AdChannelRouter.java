/*
 * Maps an ad channel type to the singleton adapter for that channel, with one getter each for
 * Pangle, ADX and Bigo. Any other type, null included, falls back to the Pangle adapter.
 */
package app.ads2;

import com.zaldetec.juggle.ad.channels.base.AdChannelService;
import com.zaldetec.juggle.ad.channels.base.AdChannelType;

import adx.AdxBidder;
import bigo.BigoAdapter;
import pangle.LogTags;

public class AdChannelRouter {

    /**
     * Synchronized on the class, so concurrent lookups run one at a time.
     */
    public static synchronized AdChannelService getChannelAdapter(AdChannelType type) {
        if (type == AdChannelType.PANGLE) {
            return AdChannelRouter.getPangleAdapter();
        } else if (type == AdChannelType.ADX) {
            return AdChannelRouter.getAdxAdapter();
        } else if (type == AdChannelType.BIGO) {
            return AdChannelRouter.getBigoAdapter();
        }
        return AdChannelRouter.getPangleAdapter();
    }

    public static AdxBidder getAdxAdapter() {
        return AdxBidder.getInstance();
    }

    public static BigoAdapter getBigoAdapter() {
        return BigoAdapter.getInstance();
    }

    public static LogTags getPangleAdapter() {
        return LogTags.getInstance();
    }

}
