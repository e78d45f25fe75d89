/*
 * A singleton channel that plugs the Pangle adapters into the base channel manager through its
 * three create hooks and passes client-bidding results on to them. Each notify method reads one of
 * the inherited ad maps, chosen by format, through forEachBidding. That method keeps only ads that
 * implement PAGClientBidding and report ready, optionally narrows them to one unit id, and then
 * calls win or loss on each.
 */
package pangle;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.api.PAGClientBidding;
import com.zaldetec.juggle.ad.channels.base.AdChannelManager;
import com.zaldetec.juggle.ad.channels.base.AdConfig2;
import com.zaldetec.juggle.ad.channels.base.AdFormat2;
import com.zaldetec.juggle.ad.channels.base.ChannelAd;
import com.zaldetec.juggle.ad.channels.base.ChannelSdk;
import com.zaldetec.juggle.ad.channels.pangle.adapter.PangleInterstitialAdapter;
import com.zaldetec.juggle.ad.channels.pangle.adapter.PangleRewardedChannelAd;
import com.zaldetec.juggle.ad.channels.pangle.adapter.PangleSdkAdapter;

import java.util.Map;

/**
 * The Pangle channel of the ad manager: keeps the Pangle ads per unit id and hands the client
 * bidding results (win or loss against the mediation price) to the loaded ones.
 */
public class LogTags extends AdChannelManager {
    /**
     * Holder idiom: the JVM builds INSTANCE once, on the first getInstance call, without any
     * explicit locking.
     */
    private static class InstanceHolder {
        private static final LogTags INSTANCE = new LogTags();
    }

    public static LogTags getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private LogTags() {
    }

    @Override
    protected ChannelSdk createChannelSdk(AdConfig2 config) {
        return new PangleSdkAdapter(config);
    }

    @Override
    protected ChannelAd createInterstitialAd(AdConfig2 config) {
        return new PangleInterstitialAdapter(config);
    }

    @Override
    protected ChannelAd createRewardAd(AdConfig2 config) {
        return new PangleRewardedChannelAd(config);
    }

    private Map<String, ChannelAd> adsOf(AdFormat2 format) {
        // Any format other than rewardAd, null included, maps to the interstitial ads.
        return format == AdFormat2.rewardAd ? rewardAds : interstitialAds;
    }

    /** Every loaded Pangle ad of the format, or only the one of adConfig's unit when given. */
    private void forEachBidding(AdConfig2 adConfig, AdFormat2 format, BiddingAction action) {
        for (ChannelAd ad : adsOf(format).values()) {
            // Ads that are not ready are skipped, and an ad that does not implement
            // PAGClientBidding cannot take a bidding result.
            if (!(ad instanceof PAGClientBidding) || !ad.isReady(false)) {
                continue;
            }
            // TextUtils.equals treats two nulls as equal, so a config with a null unit id matches
            // ads whose unit id is also null.
            if (adConfig != null && !TextUtils.equals(adConfig.adUnitId, ad.adUnitId)) {
                continue;
            }
            action.run((PAGClientBidding) ad);
        }
    }

    private interface BiddingAction {
        void run(PAGClientBidding bidding);
    }

    public void notifyWin(AdFormat2 format, final Double ecpm) {
        // With no config, every ready bidding ad of the format receives the same win price.
        forEachBidding(null, format, bidding -> bidding.win(ecpm));
    }

    public void notifyWinWithAd(AdConfig2 adConfig, AdFormat2 format, final Double ecpm) {
        forEachBidding(adConfig, format, bidding -> bidding.win(ecpm));
    }

    public void notifyLoss(AdFormat2 format, final Double ecpm, final String lossReason, final String winBidder) {
        // As with notifyWin, every ready bidding ad of the format gets the loss, with the same
        // price, reason and winning bidder.
        forEachBidding(null, format, bidding -> bidding.loss(ecpm, lossReason, winBidder));
    }

    public void notifyLossWithAd(AdConfig2 adConfig, AdFormat2 format, final Double ecpm, final String lossReason, final String winBidder) {
        forEachBidding(adConfig, format, bidding -> bidding.loss(ecpm, lossReason, winBidder));
    }
}
