/*
 * Loads and shows ADX rewarded ads for one ad unit through HSAdxReward, feeding results into the
 * base rewarded adapter flow. _loadAd reuses or rebuilds the HSAdxReward for the unit, and its
 * load callback stores the returned HellaAd, derives ecpm and passes a config carrying the load
 * duration to the base onAdLoaded. _showReward installs a new action listener for each show,
 * forwards its events to the interaction listener and posts the show call to the UI thread.
 * mLoadedAd is read by readiness checks, config creation and bid notices, and resetAfterClose
 * clears it after a close or a failed impression.
 */
package com.zaldetec.juggle.ad.channels.adx.adapter;

import android.app.Activity;
import android.os.SystemClock;

import com.zaldetec.juggle.ad.channels.base.AdChannelType;
import com.zaldetec.juggle.ad.channels.base.ChannelAdConfig;
import com.zaldetec.juggle.ad.channels.base.ChannelErrorType;
import com.zaldetec.juggle.ad.channels.base.DefaultRewardedAdTypeAdapter;
import com.zaldetec.juggle.ad.channels.base.IAdLoadListener;
import com.zaldetec.juggle.ad.channels.base.IRewardedAdInteractionListener;
import com.zaldetec.juggle.common.utils.AptLog;
import com.hs.adx.ad.api.HSAdxReward;
import com.hs.adx.ad.base.IAdListener;
import com.hs.adx.ad.core.AdError;
import com.hs.adx.api.HellaAd;

/**
 * ADX rewarded channel adapter: one HSAdxReward per unit, holding the ad it loaded until
 * it is shown and closed. Bid results go to the loaded ad's win or loss notice urls.
 */
public class AdxRewardedAdapter extends DefaultRewardedAdTypeAdapter {

    /**
     * Both fields are volatile so writes made in callbacks are visible to readers on other
     * threads. Readers copy a field to a local once, so each check and use sees the same value.
     */
    private volatile HSAdxReward mRewardedAd;
    private volatile HellaAd mLoadedAd;

    public AdxRewardedAdapter(ChannelAdConfig channelAdConfig) {
        super(channelAdConfig);
    }

    @Override
    public AdChannelType getAdChannelType() {
        return AdChannelType.ADX;
    }

    @Override
    public boolean hasChannelAd() {
        // True only when a unit object exists, a load result is held and the SDK also reports the
        // ad ready. After resetAfterClose, mLoadedAd is null, so this stays false until the next
        // successful load.
        return mRewardedAd != null && mLoadedAd != null && mRewardedAd.isAdReady();
    }

    public boolean isCrossAd() {
        // The local copy keeps a concurrent reset between the null check and isCrossAd from
        // turning into a NullPointerException.
        HellaAd ad = mLoadedAd;
        return ad != null && ad.isCrossAd();
    }

    @Override
    public ChannelAdConfig createWAdConfig() {
        ChannelAdConfig cfg = super.createWAdConfig();
        // Every load callback and every show builds its config here, so the values come from
        // whichever ad is held at that moment.
        return AdxAdInfo.fill(cfg, mLoadedAd);
    }

    /**
     * Sends the bid result of the held ad: a win to its notice urls, a loss to its loss urls
     * with the winning price. Nothing is sent while no ad is held.
     */
    public void notifyComparePriceResult(boolean isAdxWin, double winPrice, double lossPrice, String dspName) {
        HellaAd ad = mLoadedAd;
        // Both a held ad and the base isReady() are required before any notice is sent.
        if (ad == null || !isReady()) {
            return;
        }
        if (AptLog.debug) {
            new StringBuilder().append("adx reward adUnitId:").append(adUnitId)
                    .append(" notifyComparePriceResult isAdxWin: ").append(isAdxWin).append(",winPrice: ").append(winPrice)
                    .append(",lossPrice:").append(lossPrice).append(",dspName:").append(dspName);
        }
        AdxAdInfo.notifyBidResult(ad, isAdxWin, winPrice);
    }

    @Override
    protected void _loadAd(String adUnitId, IAdLoadListener adLoadLister) {
        // A new HSAdxReward is built only when none exists or the unit id differs. Otherwise the
        // same object is loaded again, and the listener below replaces the one set on the previous
        // load.
        if (mRewardedAd == null || !adUnitId.equals(mRewardedAd.getAdUnitId())) {
            mRewardedAd = new HSAdxReward(adUnitId);
        }
        final long startTime = SystemClock.elapsedRealtime();
        mRewardedAd.setAdLoadListener(new IAdListener.AdLoadListener() {
            @Override
            public void onAdLoaded(HellaAd ad) {
                // Stored before createWAdConfig so the config below is filled from this ad.
                mLoadedAd = ad;
                // Revenue is scaled by 1000 into ecpm, so 0.0025 becomes 2.5. A null ad records
                // -1.
                ecpm = ad != null ? ad.getRevenue() * 1000 : -1;
                ChannelAdConfig adConfig = createWAdConfig();
                adConfig.loadDuration = SystemClock.elapsedRealtime() - startTime;
                AdxRewardedAdapter.this.onAdLoaded(adConfig);
            }

            @Override
            public void onAdLoadError(AdError error) {
                ChannelAdConfig adConfig = createWAdConfig();
                adConfig.loadDuration = SystemClock.elapsedRealtime() - startTime;
                // The error path leaves mLoadedAd unchanged and reports the SDK code and message
                // along with the elapsed load time.
                AdxRewardedAdapter.this.onError(adConfig, adUnitId, error.getErrorCode(), error.getErrorMessage());
            }
        });
        mRewardedAd.load();
    }

    @Override
    public void _showReward(Activity activity, String adUnitId, ChannelAdConfig adConfig,
                            IRewardedAdInteractionListener interactionListener) {
        final HSAdxReward rewardedAd = mRewardedAd;
        if (rewardedAd == null) {
            if (interactionListener != null) {
                interactionListener.onAdShowFailed(createWAdConfig(), ChannelErrorType.AD_SHOW_REWARD_MODEL_NULL.getCode(),
                        ChannelErrorType.getErrorMsg(getAdChannelType(), ChannelErrorType.AD_SHOW_REWARD_MODEL_NULL));
            }
            return;
        }
        // Kept on the base field so base-class handling can reach this show's listener.
        mShowRewardListener = interactionListener;
        // Taken at show time, so every callback of this show reports the ad that was shown.
        final ChannelAdConfig showConfig = createWAdConfig();
        // Whether this show earned its reward, told to the listener when the ad closes.
        final boolean[] rewarded = {false};
        rewardedAd.setAdActionListener(new IAdListener.AdActionListener() {
            @Override
            public void onAdImpression(HellaAd ad) {
                if (interactionListener != null) {
                    interactionListener.onAdShowed(showConfig);
                }
            }

            @Override
            public void onAdImpressionError(AdError adError) {
                if (interactionListener != null) {
                    interactionListener.onAdShowFailed(showConfig, adError.getErrorCode(), adError.getErrorMessage());
                }
                // The ad that failed to show is dropped.
                resetAfterClose();
            }

            @Override
            public void onAdClicked(HellaAd ad) {
                if (interactionListener != null) {
                    interactionListener.onAdClicked(showConfig);
                }
            }

            @Override
            public void onAdClosed(boolean isByClick, HellaAd ad) {
                if (interactionListener != null) {
                    // rewarded[0] is true only if onAdRewarded arrived before the close.
                    interactionListener.onAdDismissed(showConfig, rewarded[0]);
                }
                // The base close handling runs only after the listener has received the reward
                // result.
                OnAdClose();
            }

            @Override
            public void onAdRevenue(HellaAd ad) {
                if (interactionListener != null) {
                    interactionListener.onAdRevenue(showConfig);
                }
            }

            @Override
            public void onAdRewarded(HellaAd ad) {
                rewarded[0] = true;
                if (interactionListener != null) {
                    interactionListener.onUserEarnedReward(showConfig);
                }
            }
        });
        // Read on the calling thread before posting, so a reset before the runnable runs cannot
        // change which show call is made.
        final boolean crossAd = isCrossAd();
        // If no adConfig is passed, the default cross eCPM constant is used.
        final double crossEcpm = adConfig != null ? adConfig.crossAdLossMaxEcpm : ChannelAdConfig.ADX_CROSS_DEFAULT_ECPM;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A cross ad is shown with the best losing eCPM, any other ad as it is.
                if (crossAd) {
                    rewardedAd.showCrossAd(crossEcpm);
                } else {
                    rewardedAd.show();
                }
            }
        });
    }

    @Override
    public void resetAfterClose() {
        super.resetAfterClose();
        // Dropping the held ad makes hasChannelAd false and stops notifyComparePriceResult from
        // sending anything until the next load.
        mLoadedAd = null;
    }

    @Override
    public boolean isAdCloseAutoLoad() {
        return true;
    }
}
