/*
 * Wraps a Bigo rewarded video ad as a channel ad in the framework. doLoadInterstitial requests an
 * ad for a slot and stores the result in rewardAd before reporting it with its load time.
 * doShowReward registers this object as the ad's interaction listener and shows the ad on the main
 * thread. The inherited autoReloadEnabled flag serves as the earned-reward flag for the current
 * show: doShowReward and onAdError clear it, onAdRewarded sets it, and onAdClosed passes it to
 * onRewardVerify. Closing the ad destroys it, clears rewardAd and calls reloadAd.
 */
package ads.bigo;

import android.app.Activity;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.zaldetec.juggle.ad.channels.base.AdChannelType;
import com.zaldetec.juggle.ad.channels.base.AdConfig2;
import com.zaldetec.juggle.ad.channels.base.ChannelErrorType;
import com.zaldetec.juggle.ad.channels.base.AdLoadListener2;
import com.zaldetec.juggle.ad.channels.base.RewardChannelAd;
import com.zaldetec.juggle.ad.channels.base.RewardShowListener;
import com.zaldetec.juggle.common.utils.AdFlags;

import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.RewardAdInteractionListener;
import sg.bigo.ads.api.RewardVideoAd;
import sg.bigo.ads.api.RewardVideoAdLoader;
import sg.bigo.ads.api.RewardVideoAdRequest;

import app.adreport.AdEventReporter;

public class BigoRewardAd extends RewardChannelAd implements RewardAdInteractionListener {
    /**
     * Null until a load succeeds and set back to null once onAdClosed destroys it.
     */
    RewardVideoAd rewardAd;
    public BigoRewardAd(AdConfig2 adConfig) {
        super(adConfig);
    }

    /**
     * Reached only through the task that doShowReward posts after isAdUsable has passed.
     */
    private void showAd(Activity activity){
        rewardAd.show(activity);
    }

    /**
     * Forwards an auction loss to the loaded ad's bid object only when both the ad and its bid
     * exist.
     */
    public void notifyLoss(Double firstPrice, String firstBidder, int lossReason) {
        if (rewardAd != null && rewardAd.getBid() != null) {
            if (AdFlags.adEnabled) {
                new StringBuilder().append(getChannel()).append("_").append(getFormat()).append("  notifyLoss firstPrice: ").append(firstPrice).append(",firstBidder:").append(firstBidder)
                        .append(",lossReason:").append(lossReason);
            }
            rewardAd.getBid().notifyLoss(firstPrice, firstBidder, lossReason);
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
        if (rewardAd != null && rewardAd.getBid() != null) {
            if (AdFlags.adEnabled) {
                new StringBuilder().append(getChannel()).append("_").append(getFormat()).append("  notifyWin secondPrice: ").append(secondPrice).append(",secondBidder:").append(secondBidder);
            }
            rewardAd.getBid().notifyWin(secondPrice, secondBidder);
        } else {
            if (AdFlags.adEnabled) {
                new StringBuilder().append(getChannel()).append("_").append(getFormat()).append(" notifyWin fail and not fill");
            }
        }
    }

    @Override
    protected void doLoadInterstitial(String adUnitId, AdLoadListener2 listener2) {

        RewardVideoAdRequest adRequest = new RewardVideoAdRequest.Builder()
                .withSlotId(adUnitId)
                .build();
        // A monotonic start time that both load callbacks subtract to get loadTime in
        // milliseconds.
        long startTime = SystemClock.elapsedRealtime();
        RewardVideoAdLoader rewardLoader = new RewardVideoAdLoader.Builder()
                .withAdLoadListener(new AdLoadListener<RewardVideoAd>() {
                    @Override
                    public void onAdLoaded(@NonNull RewardVideoAd rewardVideoAd) {

                        try {
                            // Stored before toAdConfig is called, because toAdConfig fills the
                            // creative ID and revenue only for a usable ad.
                            BigoRewardAd.this.rewardAd = rewardVideoAd;
                            if (AdFlags.adEnabled) {
                                new StringBuilder().append(" bigo reward onAdLoaded  ecpm : ").append(BigoRewardAd.this.getRevenue());
                            }
                            AdConfig2 adConfig2 = BigoRewardAd.this.toAdConfig();
                            adConfig2.loadTime = SystemClock.elapsedRealtime() - startTime;
                            BigoRewardAd.this.onAdLoaded2(adConfig2);
                        } catch (Exception e) {
                            // Callback exceptions are reported instead of being thrown back into
                            // the SDK.
                            AdEventReporter.reportAppListenerException(BigoRewardAd.this.getChannel(), "reward load onAdLoaded", e);
                        }
                    }

                    @Override
                    public void onError(@NonNull AdError error) {
                        try {
                            if (AdFlags.adEnabled) {
                                new StringBuilder().append(" bigo reward Callback --> onError: ").append(error.getCode()).append(", ").append(String.valueOf(error.getMessage()));
                            }
                            // On error no ad is stored, so the config has only the base fields
                            // plus loadTime.
                            AdConfig2 adConfig2 = BigoRewardAd.this.toAdConfig();
                            adConfig2.loadTime = SystemClock.elapsedRealtime() - startTime;
                            BigoRewardAd.this.onAdLoadError2(adConfig2, adUnitId, error.getCode(), error.getMessage());
                        } catch (Exception e) {
                            AdEventReporter.reportAppListenerException(BigoRewardAd.this.getChannel(), "reward load onError", e);
                        }
                    }
                }).build();
        rewardLoader.loadAd(adRequest);
    }

    @Override
    public void doShowReward(Activity activity, String adUnitId, AdConfig2 adConfig, RewardShowListener listener2) {
        // Clears the earned flag before any show attempt, so a reward from an earlier show never
        // carries into this one.
        autoReloadEnabled = false;
        // A missing or expired ad fails at once with AD_SHOW_REWARD_AD_INVALID.
        if (isAdUsable()) {
            // The listener and the interaction hook are set before posting, so callbacks fired
            // during the show reach them.
            this.rewardListener = listener2;
            rewardAd.setAdInteractionListener(this);
            // show is posted to the base class's main-thread handler.
            mainHandler.post(() -> showAd(activity));

        } else {
            if (AdFlags.adEnabled) {
            }
            if (listener2 != null) {
                AdConfig2 config = toAdConfig();
                ChannelErrorType fail = ChannelErrorType.AD_SHOW_REWARD_AD_INVALID;
                listener2.onAdShowFailed(config, fail.getCode(), fail.getMessage());
            }
        }
    }

    @Override
    public AdConfig2 toAdConfig() {
        AdConfig2 config = super.toAdConfig();
        // With no usable ad, the base config is returned without creative or revenue fields.
        if (isAdUsable()) {
            config.adCreateId = rewardAd.getCreativeId();
            config.adCreateReviewId = rewardAd.getCreativeId();
            config.adChannelType = getChannel();
            if (rewardAd.getBid() != null) {
                // The price is divided by 1000 for adRevenue: a price of 4.0 gives 0.004, while
                // getRevenue reports 4.0.
                config.adRevenue = rewardAd.getBid().getPrice() / 1000d;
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
        // With no ad or bid, revenue keeps its earlier value.
        if (rewardAd != null && rewardAd.getBid() != null) {
            revenue = rewardAd.getBid().getPrice();
        }
        // Zero is turned into -1, so a price of 0 reports -1.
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
        return rewardAd != null && !rewardAd.isExpired();
    }

    @Override
    public void onAdClicked() {
        if (AdFlags.adEnabled) {
            new StringBuilder().append(getChannel()).append("_").append(getFormat()).append(" ad show Callback --> onAdClicked");
        }
        if (rewardListener != null) {
            rewardListener.onAdClicked(toAdConfig());
        }
    }

    @Override
    public void onAdClosed() {
        if (AdFlags.adEnabled) {
            new StringBuilder().append(getChannel()).append("_").append(getFormat()).append(" ad show Callback --> onAdClosed  isEarned:").append(autoReloadEnabled);
        }
        if (rewardListener != null) {
            // The second argument is true only if onAdRewarded fired after the show began;
            // otherwise it is false.
            rewardListener.onRewardVerify(toAdConfig(), autoReloadEnabled);
        }
        try {
            // Destroyed only after the listener has had its config, so toAdConfig still saw a
            // usable ad.
            if (rewardAd != null) {
                rewardAd.destroy();
                rewardAd = null;
            }
        } catch (Exception e) {
            AdEventReporter.reportAppListenerException(getChannel(), "reward destroy", e);
        }
        // Starts a new load, since the destroyed ad cannot be shown again.
        reloadAd();
    }

    @Override
    public void onAdError(@NonNull AdError error) {
        if (AdFlags.adEnabled) {
            new StringBuilder().append(getChannel()).append("_").append(getFormat()).append(" ad show Callback --> onAdError code: ").append(error.getCode()).append(",errMsg: ").append(error.getMessage());
        }
        if (rewardListener != null) {
            rewardListener.onAdShowFailed(toAdConfig(), error.getCode(), error.getMessage());
        }
        // A failed show clears the earned flag before the base class's resetState runs.
        autoReloadEnabled = false;
        resetState();
    }

    @Override
    public void onAdImpression() {
        if (AdFlags.adEnabled) {
            new StringBuilder().append(getChannel()).append("_").append(getFormat()).append(" ad show Callback --> onAdImpression");
        }
        if (rewardListener != null) {
            // One impression produces onAdShown and then onAdClosed, each with a fresh config
            // snapshot.
            rewardListener.onAdShown(toAdConfig());
        }
        // A rewarded ad's close is told by onRewardVerify; onAdClosed passes the impression on.
        if (rewardListener != null) {
            rewardListener.onAdClosed(toAdConfig());
        }
    }

    @Override
    public void onAdOpened() {
        if (AdFlags.adEnabled) {
            new StringBuilder().append(getChannel()).append("_").append(getFormat()).append(" ad show Callback --> onAdOpened");
        }
    }

    @Override
    public void onAdRewarded() {
        // Marks the reward as earned; onAdClosed reads this flag when the ad closes.
        autoReloadEnabled = true;
        if (AdFlags.adEnabled) {
            new StringBuilder().append(getChannel()).append("_").append(getFormat()).append(" ad show Callback --> onAdRewarded");
        }
    }

    @Override
    public void onExpired() {
        // The ad has expired, so the config passed to onAdLoaded2 lacks the creative and revenue
        // fields.
        if (loadListener != null) {
            loadListener.onAdLoaded2(toAdConfig());
        }
    }
}
