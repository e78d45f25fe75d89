/*
 * Adapts an ADX interstitial to the app's InterstitialAdChannel contract. loadAd creates a single
 * AdxInterstitial per channel, hands it a load callback and starts loading, then reports success
 * or failure to the base class with load time and ad metadata. showAd registers this object as the
 * SDK event listener and posts a show to the main handler, either priced against a competing
 * channel or immediately. The SDK's click, close, revenue, impression and show-error events are
 * forwarded to the stored ShowListener with an AdChannel built from the AdxAd. loadAd holds the ad
 * from load success until close, and createChannelInfo, isReady and isAdReady read it.
 */
package ad.adx;

import android.app.Activity;
import android.os.SystemClock;

import com.zaldetec.juggle.ad.channels.base.AdChannel;
import com.zaldetec.juggle.ad.channels.base.AdErrorCode;
import com.zaldetec.juggle.ad.channels.base.AdLoadListener;
import com.zaldetec.juggle.ad.channels.base.AdPlatform;
import com.zaldetec.juggle.ad.channels.base.InterstitialAdChannel;
import com.zaldetec.juggle.ad.channels.base.ShowListener;
import com.zaldetec.juggle.common.utils.DebugFlags;
import com.hs.adx.ad.core.AdxError;

import adscene.SceneConfig;
import adxinterstitial.AdxInterstitial;
import adxlistener.AdxInterstitialEvents;
import adxlistener.AdxLoadCallback;
import adxsdk.AdxAd;

public class AdxInterstitialAd extends InterstitialAdChannel implements AdxInterstitialEvents {

    /**
     * Volatile, together with the synchronized re-check in loadAd, lets concurrent loads that
     * share the same lock create at most one instance and see it once it is published.
     */
    private volatile AdxInterstitial adxInterstitial;

    /**
     * Ad from the most recent successful load, cleared in onAdClosed; it supplies the metadata for
     * createChannelInfo and notifyShow and gates isReady and isAdReady.
     */
    private AdxAd loadAd;

    public AdxInterstitialAd(AdChannel config) {
        super(config);
    }


    @Override
    public AdPlatform getPlatform() {
        return AdPlatform.ADX;
    }


    /**
     * Turns the competing channel's value into a price floor: revenue is multiplied by 1000 to get
     * an eCPM (revenue 0.002 gives 2.0), otherwise maxEcpm is used. A null channel or a
     * non-positive result falls back to 0.0001, so the SDK is always given a positive price.
     */
    private void showInterCrossAd(AdChannel inter) {
        double lossMaxEcpm = 0.0001d;
        if (inter != null) {
            lossMaxEcpm = inter.revenue > 0 ? inter.revenue * 1000 : inter.maxEcpm;
        }
        if (lossMaxEcpm <= 0) {
            lossMaxEcpm = 0.0001d;
        }
        // Relies on adxInterstitial being non-null; showAd checks this before posting.
        adxInterstitial.showWithPrice(lossMaxEcpm);
    }

    private void showAdNow() {
        adxInterstitial.showNow();
    }

    @Override
    protected boolean isLoaded() {
        return adxInterstitial != null && adxInterstitial.isShowable();
    }

    /**
     * Refreshes the cached ecpm from the SDK when an interstitial exists; otherwise the last
     * cached value is kept. A value of 0 is reported as -1.
     */
    @Override
    public double getEcpm() {
        if (adxInterstitial != null) {
            this.ecpm = adxInterstitial.getEcpm();
        }
        if (this.ecpm == 0) {
            this.ecpm = -1;
        }
        return this.ecpm;
    }

    /**
     * Stricter than isLoaded: it also needs a held loaded ad, and it asks the SDK for isLoaded
     * rather than isShowable.
     */
    @Override
    public boolean isReady() {
        return loadAd != null && adxInterstitial != null && adxInterstitial.isLoaded();
    }

    /**
     * Calls super.createChannelInfo rather than this class's override, because the override calls
     * buildAdInfo(loadAd) and would recurse. A null adxAd returns the base info unchanged.
     */
    public AdChannel buildAdInfo(AdxAd adxAd) {
        AdChannel adInfo = super.createChannelInfo();
        if (adxAd != null) {
            adInfo.creativeId = adxAd.getCreativeId();
            adInfo.adCreativeId = adxAd.getCreativeId();
            adInfo.revenue = adxAd.getRevenue();
            adInfo.networkName = adxAd.getNetworkName();
            adInfo.networkPlacement = adxAd.getNetworkPlacement();
            adInfo.dspName = adxAd.getDspName();
            adInfo.dspId = adxAd.getDspId();
            adInfo.adId = adxAd.getAdId();
            adInfo.bidId = adxAd.getBidId();
            adInfo.requestId = adxAd.getRequestId();
            adInfo.videoUrl = adxAd.getVideoUrl();

            adInfo.compareAd = adxAd.isCompareAd();
        }
        return adInfo;
    }

    @Override
    protected void loadAd(final String unitId, AdLoadListener listener) {

        if (adxInterstitial == null) {
            synchronized (lock) {
                if (adxInterstitial == null) {
                    // unitId only takes effect on first creation; later loads with a different
                    // unitId reuse the existing instance.
                    adxInterstitial = new AdxInterstitial(unitId);
                }
            }
        }
        // elapsedRealtime is monotonic, so loadTime is not skewed by wall-clock changes during the
        // request.
        final long startTime = SystemClock.elapsedRealtime();
        adxInterstitial.load(new AdxLoadCallback() {
            @Override
            public void onLoadSuccess(AdxAd adxAd) {
                // Stored before onLoadSuccess runs, so anything reached from it already sees the
                // new ad through createChannelInfo and isReady.
                loadAd = adxAd;
                AdChannel adInfo = buildAdInfo(adxAd);
                adInfo.loadTime = SystemClock.elapsedRealtime() - startTime;
                AdxInterstitialAd.this.onLoadSuccess(adInfo);
            }

            @Override
            public void onLoadError(AdxError error) {
                // createChannelInfo still returns the previous ad's metadata here if an earlier ad
                // is still held.
                AdChannel adInfo = createChannelInfo();
                adInfo.loadTime = SystemClock.elapsedRealtime() - startTime;
                onLoadFail(adInfo, unitId, error.getErrorCode(), error.getErrorMessage());
            }
        });
        // The callback is handed to load before startLoad is called.
        adxInterstitial.startLoad();
    }

    /**
     * Listener and event sink are set before the post, so SDK events raised during the show reach
     * this object. A priced show is used when the held ad is a compare ad or the scene is a
     * compare scene; otherwise showNow. With no interstitial, the listener gets
     * AD_SHOW_INTERS_MODEL_NULL.
     */
    @Override
    protected void showAd(Activity activity, String showScene, final AdChannel inter, ShowListener listener) {
        if (adxInterstitial != null) {
            this.listener = listener;
            adxInterstitial.setEventListener(this);
            if (isAdReady() || SceneConfig.getInstance().isCompareScene(showScene)) {
                mainHandler.post(() -> showInterCrossAd(inter));
            } else {
                mainHandler.post(()-> showAdNow());
            }
        } else {
            if (DebugFlags.isDebug) {
            }
            if (listener != null) {
                AdChannel info = createChannelInfo();
                AdErrorCode errorCode = AdErrorCode.AD_SHOW_INTERS_MODEL_NULL;
                listener.onAdShowFail(info, errorCode.getCode(), AdErrorCode.getErrorMsg(getPlatform(), errorCode));
            }
        }
    }

    /**
     * True only when an ad is held and the SDK marked it as a compare ad.
     */
    public boolean isAdReady() {
        return loadAd != null && loadAd.isCompareAd();
    }

    /**
     * Passes the external auction outcome to the SDK only while a loaded ad is held; lossPrice
     * appears only in the debug string and is not sent.
     */
    public void notifyComparePriceResult(boolean isAdxWin, double winPrice, double lossPrice, String winNetWorkName) {
        if (adxInterstitial != null && loadAd != null && adxInterstitial.isLoaded()) {
            if (DebugFlags.isDebug) {
                new StringBuilder().append(getPlatform()).append("_").append(getName())
                        .append("_adUnitId:").append(adUnitId)
                        .append(" notifyComparePriceResult isAdxWin: ").append(isAdxWin)
                        .append(",winPrice： ").append(winPrice)
                        .append(",lossPrice:").append(lossPrice)
                        .append(",dspName:").append(winNetWorkName);
            }
            adxInterstitial.notifyComparePrice(isAdxWin, winPrice, winNetWorkName);
        } else {
            if (DebugFlags.isDebug) {
                new StringBuilder().append(getPlatform()).append("_").append(getName())
                        .append(" notifyComparePriceResult fail and not fill");
            }
        }
    }

    @Override
    public void onAdClicked(AdxAd adxAd) {
        if (DebugFlags.isDebug) {
            new StringBuilder().append(getPlatform()).append("_").append(getName()).append(" ad show Callback --> onAdClicked");
        }
        if (listener != null) {
            listener.onAdClicked(buildAdInfo(adxAd));
        }
    }

    /**
     * Notifies with the closing ad's info, then clears loadAd before onShowFinish, so afterwards
     * isReady and isAdReady are false and createChannelInfo falls back to base info.
     */
    @Override
    public void onAdClosed(boolean completion, AdxAd adxAd) {
        if (DebugFlags.isDebug) {
            new StringBuilder().append(getPlatform()).append("_").append(getName())
                    .append(" ad show Callback --> onAdClosed")
                    .append("  isEarned:").append(completion);
        }
        if (listener != null) {
            listener.onAdClosed(buildAdInfo(adxAd));
        }
        loadAd = null;
        onShowFinish();
    }

    @Override
    public void onAdRevenue(AdxAd adxAd) {
        if (DebugFlags.isDebug) {
            new StringBuilder().append(getPlatform()).append("_").append(getName()).append(" ad show Callback --> onAdRevenue");
        }
        if (listener != null) {
            listener.onAdRevenue(buildAdInfo(adxAd));
        }
    }

    @Override
    public void onAdImpression(AdxAd adxAd) {
        if (DebugFlags.isDebug) {
            new StringBuilder().append(getPlatform()).append("_").append(getName()).append(" ad show Callback --> onAdImpression");
        }
        if (listener != null) {
            listener.onAdImpression(buildAdInfo(adxAd));
        }
    }

    /**
     * Rewards are not forwarded to the listener.
     */
    @Override public void onAdRewarded(AdxAd adxAd) {
        if (DebugFlags.isDebug) {
            new StringBuilder().append(getPlatform()).append("_").append(getName()).append(" ad show Callback --> onAdRewarded");
        }
    }

    /**
     * Always true; this channel applies no show-time gating of its own.
     */
    @Override
    public boolean isAutoShow() {
        return true;
    }

    @Override
    public boolean canShow(Activity activity) {
        return true;
    }

    /**
     * Prefers the held ad's metadata over the base class's plain info.
     */
    @Override
    public AdChannel createChannelInfo() {
        if (loadAd != null) {
            return buildAdInfo(loadAd);
        }
        return super.createChannelInfo();
    }

    /**
     * Uses the base class's showListener, not the listener from showAd; with no held ad,
     * buildAdInfo returns base info.
     */
    @Override
    public void notifyShow() {
        if (showListener != null) {
            showListener.onShow(buildAdInfo(loadAd));
        }
    }

    /**
     * Reports the failure with the SDK's code and message, then calls onShowFail; unlike
     * onAdClosed, loadAd is kept.
     */
    @Override
    public void onShowError(AdxError adxError) {
        if (DebugFlags.isDebug) {
            new StringBuilder().append(getPlatform()).append("_").append(getName())
                    .append(" ad show Callback --> onAdImpressionError")
                    .append(" error: ").append(adxError);
        }
        if (listener != null) {
            listener.onAdShowFail(createChannelInfo(), adxError.getErrorCode(), adxError.getErrorMessage());
        }
        onShowFail();
    }
}
