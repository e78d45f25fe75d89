/*
 * Maps the AdChannelType enum to channel implementations by returning the ADX or Pangle singleton.
 * Each lookup is also exposed on its own, with its concrete return type.
 */
package com.zaldetec.juggle.ad.channels;

import com.zaldetec.juggle.ad.channels.adx.impl.AdxChannelTypeImpl;
import com.zaldetec.juggle.ad.channels.base.AdChannelType;
import com.zaldetec.juggle.ad.channels.base.IAdChannelType;
import com.zaldetec.juggle.ad.channels.pangle.impl.PangleAdTypeImpl;

/**
 * Resolves a channel to its implementation. Each implementation is a process-wide singleton, so
 * every call for a channel returns the same object; a channel without one (BIGO, null) gives null.
 */
public final class AdChannelTypeFactory {

    private AdChannelTypeFactory() {
    }

    public static AdxChannelTypeImpl createAdxAdChannelType() {
        return AdxChannelTypeImpl.getInstance();
    }

    public static PangleAdTypeImpl createPangleAdChannelType() {
        return PangleAdTypeImpl.getInstance();
    }

    public static IAdChannelType createAdChannelType(AdChannelType adChannelType) {
        // Comparing enum constants with == also handles a null argument without throwing. Callers
        // must null-check the result before using it.
        if (adChannelType == AdChannelType.ADX) {
            return createAdxAdChannelType();
        } else if (adChannelType == AdChannelType.PANGLE) {
            return createPangleAdChannelType();
        }
        return null;
    }
}
