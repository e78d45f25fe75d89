/*
 * Takes an ADX interstitial through the DefaultIntersAdTypeAdapter lifecycle. _loadAd creates or
 * reuses the HSAdxInterstitial for the unit, stores the delivered HellaAd and its eCPM, and
 * reports a config that includes the load duration. _showInter attaches callbacks for that show
 * and shows the ad on the UI thread. mLoadedAd is shared by the readiness check, config building
 * and bid notices. resetAfterClose clears it after a show failure, and the base class is told
 * through isAdCloseAutoLoad that this adapter auto-loads after a close.
 */
package com.zaldetec.juggle.ad.channels.adx.adapter;

import android.app.Activity;
import android.os.SystemClock;

import com.zaldetec.juggle.ad.channels.base.AdChannelType;
import com.zaldetec.juggle.ad.channels.base.ChannelAdConfig;
import com.zaldetec.juggle.ad.channels.base.ChannelErrorType;
import com.zaldetec.juggle.ad.channels.base.DefaultIntersAdTypeAdapter;
import com.zaldetec.juggle.ad.channels.base.IAdLoadListener;
import com.zaldetec.juggle.ad.channels.base.IIntersAdInteractionListener;
import com.zaldetec.juggle.common.utils.AptLog;
import com.hs.adx.ad.api.HSAdxInterstitial;
import com.hs.adx.ad.base.IAdListener;
import com.hs.adx.ad.core.AdError;
import com.hs.adx.api.HellaAd;

/**
 * ADX interstitial channel adapter: one HSAdxInterstitial per unit, holding the ad it loaded until
 * it is shown and closed. Bid results go to the loaded ad's win or loss notice urls.
 */
public class AdxIntersAdapter extends DefaultIntersAdTypeAdapter {

    /**
     * Reused across loads of the same unit and replaced when the unit id changes. It is volatile
     * so that a write is seen by other threads reading it.
     */
    private volatile HSAdxInterstitial mInterstitialAd;
    /**
     * Set on a successful load and cleared by resetAfterClose. While it is null there is no ad to
     * show, describe or bid with.
     */
    private volatile HellaAd mLoadedAd;

    public AdxIntersAdapter(ChannelAdConfig channelAdConfig) {
        super(channelAdConfig);
    }

    @Override
    public AdChannelType getAdChannelType() {
        return AdChannelType.ADX;
    }

    @Override
    public boolean hasChannelAd() {
        // All three must hold: an interstitial object, a delivered ad, and the SDK reporting it
        // ready. A null ad fails the check even when isAdReady is true.
        return mInterstitialAd != null && mLoadedAd != null && mInterstitialAd.isAdReady();
    }

    public boolean isCrossAd() {
        // Read once into a local, so a concurrent reset cannot null it between the check and the
        // call.
        HellaAd ad = mLoadedAd;
        return ad != null && ad.isCrossAd();
    }

    @Override
    public ChannelAdConfig createWAdConfig() {
        ChannelAdConfig cfg = super.createWAdConfig();
        // Starts from the base config and adds the held ad's details. With no ad held, the base
        // config is returned unchanged.
        return AdxAdInfo.fill(cfg, mLoadedAd);
    }

    /**
     * Sends the bid result of the held ad: a win to its notice urls, a loss to its loss urls
     * with the winning price. Nothing is sent while no ad is held.
     */
    public void notifyComparePriceResult(boolean isAdxWin, double winPrice, double lossPrice, String dspName) {
        HellaAd ad = mLoadedAd;
        // Also requires the base class's isReady, so no url is hit unless both conditions hold.
        if (ad == null || !isReady()) {
            return;
        }
        if (AptLog.debug) {
            new StringBuilder().append("adx inters adUnitId:").append(adUnitId)
                    .append(" notifyComparePriceResult isAdxWin: ").append(isAdxWin).append(",winPrice: ").append(winPrice)
                    .append(",lossPrice:").append(lossPrice).append(",dspName:").append(dspName);
        }
        // winPrice is sent on both paths, while lossPrice and dspName are not sent at all.
        AdxAdInfo.notifyBidResult(ad, isAdxWin, winPrice);
    }

    @Override
    protected void _loadAd(String adUnitId, IAdLoadListener adLoadLister) {
        // A new interstitial is made only on the first load or when the unit changes. A repeat
        // load of the same unit reuses the object and only replaces its load listener. adUnitId
        // must be non-null, because equals is called on it.
        if (mInterstitialAd == null || !adUnitId.equals(mInterstitialAd.getAdUnitId())) {
            mInterstitialAd = new HSAdxInterstitial(adUnitId);
        }
        // elapsedRealtime is monotonic, so the load duration is not affected by wall-clock
        // changes.
        final long startTime = SystemClock.elapsedRealtime();
        mInterstitialAd.setAdLoadListener(new IAdListener.AdLoadListener() {
            @Override
            public void onAdLoaded(HellaAd ad) {
                mLoadedAd = ad;
                // Revenue is per impression, and multiplying by 1000 gives the eCPM: 0.0025
                // becomes 2.5. A null ad gives -1.
                ecpm = ad != null ? ad.getRevenue() * 1000 : -1;
                // Built after mLoadedAd is assigned, so the reported config carries the new ad's
                // details.
                ChannelAdConfig adConfig = createWAdConfig();
                adConfig.loadDuration = SystemClock.elapsedRealtime() - startTime;
                AdxIntersAdapter.this.onAdLoaded(adConfig);
            }

            @Override
            public void onAdLoadError(AdError error) {
                // mLoadedAd is not cleared on error, so this config still describes any ad left
                // from an earlier load.
                ChannelAdConfig adConfig = createWAdConfig();
                adConfig.loadDuration = SystemClock.elapsedRealtime() - startTime;
                // Passes the SDK's numeric code and message, with the unit id, to the base
                // onError.
                AdxIntersAdapter.this.onError(adConfig, adUnitId, error.getErrorCode(), error.getErrorMessage());
            }
        });
        // The listener is set before load is called, so no load result can arrive without a
        // listener.
        mInterstitialAd.load();
    }

    @Override
    protected void _showInter(Activity activity, String adUnitId, ChannelAdConfig adConfig,
                              IIntersAdInteractionListener interactionListener) {
        final HSAdxInterstitial interstitialAd = mInterstitialAd;
        // Before any load has run there is no interstitial, so failure is reported at once with
        // the model-null code and nothing is shown.
        if (interstitialAd == null) {
            if (interactionListener != null) {
                interactionListener.onAdShowFailed(createWAdConfig(), ChannelErrorType.AD_SHOW_INTERS_MODEL_NULL.getCode(),
                        ChannelErrorType.getErrorMsg(getAdChannelType(), ChannelErrorType.AD_SHOW_INTERS_MODEL_NULL));
            }
            return;
        }
        // Stored in the base field before the SDK callbacks are attached.
        mShowActionListener = interactionListener;
        // Taken at show time, so every callback of this show reports the ad that was shown.
        final ChannelAdConfig showConfig = createWAdConfig();
        interstitialAd.setAdActionListener(new IAdListener.AdActionListener() {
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
                    interactionListener.onAdDismissed(showConfig);
                }
                // The listener hears the dismiss first, and the base close handling runs after it.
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
            }
        });
        // Read before posting to the UI thread, so a reset in between cannot change which show
        // method runs.
        final boolean crossAd = isCrossAd();
        // A caller config with crossAdLossMaxEcpm 1.8 shows a cross ad at 1.8. With no config,
        // ChannelAdConfig.ADX_CROSS_DEFAULT_ECPM is used.
        final double crossEcpm = adConfig != null ? adConfig.crossAdLossMaxEcpm : ChannelAdConfig.ADX_CROSS_DEFAULT_ECPM;
        // activity must be non-null here, because runOnUiThread is called on it without a check.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A cross ad is shown with the best losing eCPM, any other ad as it is.
                if (crossAd) {
                    interstitialAd.showCrossAd(crossEcpm);
                } else {
                    interstitialAd.show();
                }
            }
        });
    }

    @Override
    public void resetAfterClose() {
        // The base reset runs first, and then the held ad is dropped, so readiness checks and bid
        // notices see no ad until the next load.
        super.resetAfterClose();
        mLoadedAd = null;
    }

    @Override
    public boolean isAdCloseAutoLoad() {
        // Always true for ADX interstitials, whatever the unit or the state of the ad.
        return true;
    }
}
