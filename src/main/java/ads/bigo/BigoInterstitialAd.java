/*
 * Wraps a Bigo interstitial ad as a channel ad in the framework. doLoadInterstitial requests an ad
 * for a slot; on success it stores the ad in interstitialAd and reports it through onAdLoaded2
 * with the measured load time. doShowInterstitial then registers this object as the ad's
 * interaction listener and shows the ad on the main thread. The SDK's interaction callbacks are
 * forwarded to showListener, each with a fresh toAdConfig snapshot, and closing the ad destroys it
 * and calls reloadAd. The interstitialAd field is the shared state that toAdConfig, getRevenue and
 * isAdUsable all read.
 */
package ads.bigo;

import android.app.Activity;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.zaldetec.juggle.ad.channels.base.AdChannelType;
import com.zaldetec.juggle.ad.channels.base.AdConfig2;
import com.zaldetec.juggle.ad.channels.base.ChannelErrorType;
import com.zaldetec.juggle.ad.channels.base.AdLoadListener2;
import com.zaldetec.juggle.ad.channels.base.InterstitialChannelAd;
import com.zaldetec.juggle.ad.channels.base.InterstitialShowListener;
import com.zaldetec.juggle.common.utils.AdFlags;

import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdInteractionListener;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.InterstitialAd;
import sg.bigo.ads.api.InterstitialAdLoader;
import sg.bigo.ads.api.InterstitialAdRequest;

import app.adreport.AdEventReporter;

public class BigoInterstitialAd extends InterstitialChannelAd implements AdInteractionListener {
    /**
     * Null until a load succeeds and set back to null after onAdClosed destroys it; the callers
     * check it before use.
     */
    InterstitialAd interstitialAd;


    public BigoInterstitialAd(AdConfig2 adConfig) {
        super(adConfig);
    }

    /**
     * Reached only through the task that doShowInterstitial posts after isAdUsable has passed.
     */
    private void showAd(Activity activity){
        interstitialAd.show(activity);
    }

    /**
     * Forwards an auction loss to the loaded ad's bid object; with no ad or no bid, nothing is
     * forwarded.
     */
    public void notifyLoss(Double firstPrice, String firstBidder, int lossReason) {
        if (interstitialAd != null && interstitialAd.getBid() != null) {
            if (AdFlags.adEnabled) {
                new StringBuilder().append(getChannel()).append("_").append(getFormat()).append("  notifyLoss firstPrice: ").append(firstPrice).append(",firstBidder:").append(firstBidder)
                        .append(",lossReason:").append(lossReason);
            }
            interstitialAd.getBid().notifyLoss(firstPrice, firstBidder, lossReason);
        } else {
            if (AdFlags.adEnabled) {
                new StringBuilder().append(getChannel()).append("_").append(getFormat()).append(" notifyLoss fail and not fill");
            }
        }
    }

    /**
     * This uses the same guard as notifyLoss: without a loaded ad and bid, the win is not
     * forwarded.
     */
    public void notifyWin(Double secondPrice, String secondBidder) {
        if (interstitialAd != null && interstitialAd.getBid() != null) {
            if (AdFlags.adEnabled) {
                new StringBuilder().append(getChannel()).append("_").append(getFormat()).append("  notifyWin secondPrice: ").append(secondPrice).append(",secondBidder:").append(secondBidder);
            }
            interstitialAd.getBid().notifyWin(secondPrice, secondBidder);
        } else {
            if (AdFlags.adEnabled) {
                new StringBuilder().append(getChannel()).append("_").append(getFormat()).append(" notifyWin fail and not fill");
            }
        }
    }

    @Override
    protected void doLoadInterstitial(String adUnitId, AdLoadListener2 listener2) {

        InterstitialAdRequest interstitialAdRequest = new InterstitialAdRequest.Builder()
                .withSlotId(adUnitId)
                .build();
        // elapsedRealtime is monotonic, so loadTime is unaffected by wall-clock changes; both
        // callbacks subtract this same start value.
        long startTime = SystemClock.elapsedRealtime();
        InterstitialAdLoader interstitialAdLoader = new InterstitialAdLoader.Builder()
                .withAdLoadListener(new AdLoadListener<InterstitialAd>() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {

                        try {
                            // The ad must be stored before toAdConfig runs, because toAdConfig
                            // fills the creative ID and revenue only while isAdUsable is true.
                            BigoInterstitialAd.this.interstitialAd = interstitialAd;
                            if (AdFlags.adEnabled) {
                                new StringBuilder().append(" bigo Inters onAdLoaded  ecpm : ").append(BigoInterstitialAd.this.getRevenue());
                            }
                            AdConfig2 adConfig2 = BigoInterstitialAd.this.toAdConfig();
                            adConfig2.loadTime = SystemClock.elapsedRealtime() - startTime;
                            BigoInterstitialAd.this.onAdLoaded2(adConfig2);
                        } catch (Exception e) {
                            // Exceptions inside the SDK callback are reported here rather than
                            // thrown back into the SDK.
                            AdEventReporter.reportAppListenerException(BigoInterstitialAd.this.getChannel(), "inter load onAdLoaded", e);
                        }
                    }

                    @Override
                    public void onError(@NonNull AdError error) {
                        try {
                            if (AdFlags.adEnabled) {
                                new StringBuilder().append(" bigo inters Callback --> onError: ").append(error.getCode()).append(", ").append(String.valueOf(error.getMessage()));
                            }
                            // No ad is stored on error, so this config carries only the base
                            // class's fields plus loadTime.
                            AdConfig2 adConfig2 = BigoInterstitialAd.this.toAdConfig();
                            adConfig2.loadTime = SystemClock.elapsedRealtime() - startTime;
                            BigoInterstitialAd.this.onAdLoadError2(adConfig2, adUnitId, error.getCode(), error.getMessage());
                        } catch (Exception e) {
                            AdEventReporter.reportAppListenerException(BigoInterstitialAd.this.getChannel(), "inter load onError", e);
                        }
                    }
                }).build();
        interstitialAdLoader.loadAd(interstitialAdRequest);
    }

    @Override
    protected void doShowInterstitial(Activity activity, String adUnitId, AdConfig2 adConfig, InterstitialShowListener listener2) {
        // A missing or expired ad fails at once with AD_SHOW_INTERS_AD_INVALID instead of calling
        // show.
        if (isAdUsable()) {
            // The listener and the interaction hook are set before the show is posted, so
            // callbacks fired during the show can find them.
            this.showListener = listener2;
            interstitialAd.setAdInteractionListener(this);
            // show runs through the base class's main-thread handler, whatever thread called this
            // method.
            mainHandler.post(() -> showAd(activity));
        } else {
            if (AdFlags.adEnabled) {
            }
            if (listener2 != null) {
                AdConfig2 config = toAdConfig();
                ChannelErrorType fail = ChannelErrorType.AD_SHOW_INTERS_AD_INVALID;
                listener2.onAdShowFailed(config, fail.getCode(), fail.getMessage());
            }
        }
    }

    @Override
    public AdConfig2 toAdConfig() {
        AdConfig2 config = super.toAdConfig();
        // With no usable ad, the base config is returned unchanged.
        if (isAdUsable()) {
            config.adCreateId = interstitialAd.getCreativeId();
            config.adCreateReviewId = interstitialAd.getCreativeId();
            config.adChannelType = getChannel();
            if (interstitialAd.getBid() != null) {
                // The bid price is divided by 1000 here: a price of 2.5 gives adRevenue 0.0025,
                // while getRevenue returns the undivided 2.5.
                config.adRevenue = interstitialAd.getBid().getPrice() / 1000d;
            }
            config.adFormatType = getFormat();
            config.adUnitId = adUnitId;
            config.networkName = getChannel().adn;
        }
        return config;
    }

    @Override
    public AdChannelType getChannel() {
        return AdChannelType.BIGO;
    }

    @Override
    public double getRevenue() {
        // revenue keeps its previous value when no ad or bid is present.
        if (interstitialAd != null && interstitialAd.getBid() != null) {
            revenue = interstitialAd.getBid().getPrice();
        }
        // A zero value becomes -1: a price of 0 gives -1, while a price of 3.2 stays 3.2.
        if (revenue == 0) {
            revenue = -1;
        }
        return revenue;
    }

    @Override
    public boolean shouldAutoReload() {
        return true;
    }

    @Override
    public boolean isAdUsable() {
        return interstitialAd != null && !interstitialAd.isExpired();
    }

    @Override
    public void onAdClicked() {
        if (AdFlags.adEnabled) {
            new StringBuilder().append(getChannel()).append("_").append(getFormat()).append(" ad show Callback --> onAdClicked");
        }
        if (showListener != null) {
            showListener.onAdClicked(toAdConfig());
        }
    }

    @Override
    public void onAdClosed() {
        if (AdFlags.adEnabled) {
            new StringBuilder().append(getChannel()).append("_").append(getFormat()).append(" ad show Callback --> onAdClosed ");
        }
        // The listener is told before the ad is destroyed, so toAdConfig still sees a usable ad
        // and fills the creative and revenue fields.
        if (showListener != null) {
            showListener.onAdClosed(toAdConfig());
        }
        try {
            if (interstitialAd != null) {
                interstitialAd.destroy();
                interstitialAd = null;
            }
        } catch (Exception e) {
            AdEventReporter.reportAppListenerException(getChannel(), "inter destroy", e);
        }
        // Starts a new load after the close, since the destroyed ad cannot be shown again.
        reloadAd();
    }

    @Override
    public void onAdError(@NonNull AdError error) {
        if (AdFlags.adEnabled) {
            new StringBuilder().append(getChannel()).append("_").append(getFormat()).append(" ad show Callback --> onAdError code: ").append(error.getCode()).append(",errMsg: ").append(error.getMessage());
        }
        if (showListener != null) {
            showListener.onAdShowFailed(toAdConfig(), error.getCode(), error.getMessage());
        }
        // After the failure is reported, the base class's resetState runs; this method does not
        // destroy the stored ad.
        resetState();
    }

    @Override
    public void onAdImpression() {
        if (AdFlags.adEnabled) {
            new StringBuilder().append(getChannel()).append("_").append(getFormat()).append(" ad show Callback --> onAdImpression");
        }
        // One impression produces both onAdShown and onAdImpression, each with its own config
        // snapshot.
        if (showListener != null) {
            showListener.onAdShown(toAdConfig());
        }
        if (showListener != null) {
            showListener.onAdImpression(toAdConfig());
        }
    }

    @Override
    public void onAdOpened() {
        if (AdFlags.adEnabled) {
            new StringBuilder().append(getChannel()).append("_").append(getFormat()).append(" ad show Callback --> onAdOpened");
        }
    }

    @Override
    public void onExpired() {
        // The ad is expired at this point, so isAdUsable is false and the config passed to
        // onAdLoaded2 carries only the base fields.
        if (loadListener != null) {
            loadListener.onAdLoaded2(toAdConfig());
        }
    }
}
