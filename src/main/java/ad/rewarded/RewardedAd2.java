/*
 * Wraps a rewarded video load in the AdLoaderBase lifecycle. innerLoad creates or reuses a
 * RewardedLoader and attaches a listener that turns each loader callback into a notifyAdLoaded,
 * notifyLoadFailed or notifyAdAction call, then starts the load. isAdReady, getAdData and show all
 * delegate to that same loader, so show depends on innerLoad having run first. innerDestroy
 * releases the loader.
 */
package ad.rewarded;

import android.content.Context;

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

/**
 * Rewarded Video 广告
 */
public class RewardedAd2 extends AdLoaderBase implements Showable {
    private static final String TAG = "Hella.Rewarded";

    public RewardedAd2(Context context) {
        super(context);
    }

    /**
     * Created on the first innerLoad and kept for later loads. It is null until then, which is why
     * the readiness and data getters check it.
     */
    private RewardedLoader loader;

    @Override
    protected void innerDestroy() {
        if (loader != null) {
            loader.destroy();
        }
    }

    @Override
    public void innerLoad() {
        super.innerLoad();

        AdxLogger.logDebug(TAG, "HellaRewardedAd#innerLoad() unitId=" + getUnitId());

        // Reuses an existing loader, so repeated loads rebind the same object instead of creating
        // a new one per request.
        RewardedLoader loader = this.loader;
        if (loader == null) {
            loader = new RewardedLoader(context, this.getAdRecord());
        }
        this.loader = loader;

        // Each event that carries AdData is forwarded with that data under the key "adData" in a
        // fresh map. Show errors use the key "adError" instead.
        AdLifecycleListener listener = new AdLifecycleListener() {
            @Override
            public void onAdLoaded() {
                AdxLogger.logDebug(TAG, "#onRewardedVideoAdLoaded");
                // The loaded info pairs the ad record with this object, so a receiver can later
                // call show on it through Showable.
                notifyAdLoaded(new ShowableAdInfo(getAdRecord(), RewardedAd2.this));
            }

            @Override
            public void onAdLoadFailed(AdError2 error) {
                if (AdxLogger.isDebugEnabled()) {
                    AdxLogger.logDebug(TAG, "#onRewardedVideoAdFailed ,error:" + error.getErrorMessage());
                }
                notifyLoadFailed(error);
            }

            @Override
            public void onAdShown(AdData adData) {
                AdxLogger.logDebug(TAG, "#onRewardedVideoAdShown");
                Map<String, Object> map = new HashMap<>();
                map.put("adData", adData);
                notifyAdAction(AdAction.AD_ACTION_IMPRESSION, map);
            }

            @Override
            public void onAdShowError(AdError2 error) {
                if (AdxLogger.isDebugEnabled()) {
                    AdxLogger.logDebug(TAG, "#onRewardedVideoAdShowError:" + error.getErrorMessage());
                }
                Map<String, Object> map = new HashMap<>();
                map.put("adError", error);
                notifyAdAction(AdAction.AD_ACTION_IMPRESSION_ERROR, map);
            }

            @Override
            public void onAdClicked(AdData adData) {
                AdxLogger.logDebug(TAG, "#onRewardedVideoAdClicked");
                Map<String, Object> map = new HashMap<>();
                map.put("adData", adData);
                notifyAdAction(AdAction.AD_ACTION_CLICKED, map);
            }

            @Override
            public void onAdClosed(AdData adData) {
                AdxLogger.logDebug(TAG, "#onRewardedVideoAdClose");
                Map<String, Object> map = new HashMap<>();
                map.put("adData", adData);
                notifyAdAction(AdAction.AD_ACTION_CLOSED, map);
            }

            @Override
            public void onUserEarnedReward(AdData adData) {
                AdxLogger.logDebug(TAG, "#onUserEarnedReward");
                Map<String, Object> map = new HashMap<>();
                map.put("adData", adData);
                notifyAdAction(AdAction.AD_ACTION_REWARDED, map);
            }

            // Revenue events are forwarded without a debug log, unlike the other callbacks.
            @Override
            public void onAdRevenue(AdData adData) {
                Map<String, Object> map = new HashMap<>();
                map.put("adData", adData);
                notifyAdAction(AdAction.AD_ACTION_REVENUE, map);
            }
        };

        // The listener is set before startLoad so callbacks fired during loading reach it. On a
        // reused loader it replaces the previous listener.
        this.loader.setListener(listener);
        this.loader.startLoad();

        AdxLogger.logDebug(TAG, "#innerLoad()");
    }

    @Override
    public boolean isAdReady() {
        RewardedLoader loader = this.loader;
        return loader != null && loader.isAdLoaded();
    }

    @Override
    public AdData getAdData() {
        RewardedLoader loader = this.loader;
        return loader != null ? loader.getLoadedAdData() : null;
    }

    @Override
    public void show() {
        AdxLogger.logDebug(TAG, "#HellaRewardedAd show(), unitId = " + getUnitId());
        // Dereferences the loader directly, so calling show before innerLoad has created one
        // throws a NullPointerException.
        this.loader.show();
    }

}
