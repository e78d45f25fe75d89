/*
 * Adapts an InterstitialLoader to the AdLoaderBase and Showable contract. startRequest creates the
 * loader once, attaches a lifecycle listener that turns loader callbacks into notifyLoadError,
 * onAdLoaded or notifyAdAction events, and starts loading. isReady and getAdData delegate to the
 * loader, show launches the ad through it, and closing the ad releases it. show needs an earlier
 * startRequest to have created the loader.
 */
package app.interstitial2;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

import ad.hella.AdLoaderBase;

import ad.multisection.AdLifecycleListener;

import app.ads4.AdAction;
import app.ads4.Showable;
import app.ads4.ShowableAdInfo;

import app.log.AdxLogger;

import com.hs.adx.ad.core.AdError2;
import com.hs.adx.hella.internal.AdData;

public class InterstitialAd2 extends AdLoaderBase implements Showable {

    /**
     * Null until the first startRequest, and kept after release.
     */
    protected InterstitialLoader loader;

    public InterstitialAd2(@NonNull Context pContext) {
        super(pContext);
    }

    @Override
    protected void onAdClosed() {
        // Guards against a close that arrives before any request. The field is not cleared, so the
        // next startRequest reuses the released loader.
        if (loader != null) {
            loader.release();
        }
    }

    @Override
    public void startRequest() {
        super.startRequest();
        AdxLogger.logInfo("Hella.InterstitialAd", "HellaInterstitialAd#innerLoad() unitId=" + getPlacementId());
        // Built once with the request info from the first call. Later calls keep that loader and
        // only replace its listener.
        if (loader == null) loader = new InterstitialLoader(context, getRequestInfo());
        loader.setListener(new AdLifecycleListener() {
            @Override
            public void onAdError(AdError2 error) {
                notifyLoadError(error);
                if (AdxLogger.isDebugEnabled()) AdxLogger.logInfo("Hella.InterstitialAd", "#onInterstitialFailed errorCode=" + error.getErrorMessage());
            }

            @Override
            public void onAdShown(AdData adData) {
                AdxLogger.logInfo("Hella.InterstitialAd", "#onInterstitialShown");
                Map<String, Object> params = new HashMap<>();
                params.put("adData", adData);
                notifyAdAction(AdAction.AD_ACTION_IMPRESSION, params);

            }

            @Override
            public void onAdFailed(AdError2 error) {

                if (AdxLogger.isDebugEnabled()) AdxLogger.logInfo("Hella.InterstitialAd", "#onInterstitialShowError:" + error.getErrorMessage());

                Map<String, Object> params = new HashMap<>();
                params.put("adError", error);
                notifyAdAction(AdAction.AD_ACTION_IMPRESSION_ERROR, params);

            }

            // This callback is forwarded as AD_ACTION_CLOSED, together with the ad data.
            @Override
            public void onAdClicked(AdData adData) {
                AdxLogger.logInfo("Hella.InterstitialAd", "#onInterstitialDismissed");
                Map<String, Object> params = new HashMap<>();
                params.put("adData", adData);
                notifyAdAction(AdAction.AD_ACTION_CLOSED, params);
            }

            // This callback is forwarded as AD_ACTION_CLICKED. Load completion reaches the base
            // class through onAdReset instead.
            @Override
            public void onAdLoaded(AdData adData) {
                AdxLogger.logInfo("Hella.InterstitialAd", "#onInterstitialClicked");
                Map<String, Object> params = new HashMap<>();
                params.put("adData", adData);
                notifyAdAction(AdAction.AD_ACTION_CLICKED, params);

            }

            // InterstitialLoader calls onAdReset when loading finishes, and this passes a
            // ShowableAdInfo that wraps this ad to the base class's onAdLoaded.
            @Override
            public void onAdReset() {
                InterstitialAd2.this.onAdLoaded(new ShowableAdInfo(getRequestInfo(),InterstitialAd2.this));
                AdxLogger.logInfo("Hella.InterstitialAd", "#onInterstitialLoaded");
            }

            // This callback is forwarded as AD_ACTION_REVENUE.
            @Override
            public void onAdClosed(AdData adData) {
                Map<String, Object> params = new HashMap<>();
                params.put("adData", adData);
                notifyAdAction(AdAction.AD_ACTION_REVENUE, params);
            }

            // Does nothing for interstitials.
            @Override
            public void onAdRewarded(AdData adData) {
            }
        });
        loader.load();
    }

    @Override
    public boolean isReady() {
        // False before any request, and whenever the loader reports no ready ad.
        return loader != null && loader.isAdReady();
    }

    @Override
    public AdData getAdData() {
        // Null before the first startRequest; after that, the loader's best ad.
        if(loader != null) {
            return loader.getBestAd();
        }
        return null;
    }

    @Override
    public void show() {
        AdxLogger.logInfo("Hella.InterstitialAd", "Interstitial show, mUnitId = " + getPlacementId());

        loader.showAd();
    }
}
