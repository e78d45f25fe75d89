/*
 * Plugs the Bigo network into the shared channel manager as one lazily created instance. It
 * overrides the three factory hooks so that each returns the matching Bigo class, built from the
 * given AdConfig2: the SDK initializer, the interstitial and the rewarded ad.
 */
package bigo;

import com.zaldetec.juggle.ad.channels.base.AdChannelManager;
import com.zaldetec.juggle.ad.channels.base.AdConfig2;
import com.zaldetec.juggle.ad.channels.base.ChannelAd;
import com.zaldetec.juggle.ad.channels.base.ChannelSdk;

import ads.bigo.BigoInitializer;
import ads.bigo.BigoInterstitialAd;
import ads.bigo.BigoRewardAd;

/**
 * The Bigo channel of the ad manager: keeps the Bigo interstitial and rewarded ads per unit id.
 */
public class BigoAdapter extends AdChannelManager {
    /**
     * The holder class loads on the first getInstance call, which gives a lazily built single
     * instance without explicit locking.
     */
    private static class InstanceHolder {
        private static final BigoAdapter INSTANCE = new BigoAdapter();
    }

    public static BigoAdapter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Private, so getInstance is the only way to obtain the adapter.
     */
    private BigoAdapter() {
    }

    @Override
    protected ChannelSdk createChannelSdk(AdConfig2 config) {
        return new BigoInitializer(config);
    }

    @Override
    protected ChannelAd createInterstitialAd(AdConfig2 config) {
        return new BigoInterstitialAd(config);
    }

    @Override
    protected ChannelAd createRewardAd(AdConfig2 config) {
        return new BigoRewardAd(config);
    }
}
