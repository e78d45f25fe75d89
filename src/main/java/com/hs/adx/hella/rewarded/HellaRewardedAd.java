/*
 * Wraps a rewarded placement for the shared ad base class, handing loading, readiness, showing and
 * teardown to one RewardedLoader that is created on the first innerLoad. Each innerLoad installs a
 * new FullScreenAdListener before starting the load. The listener maps the loader's callbacks onto
 * load success or failure and onto ad actions, including the rewarded action that the interstitial
 * wrapper leaves out. Every payload-carrying action sends the loader's AdData in a map under the
 * key "adData".
 */
package com.hs.adx.hella.rewarded;

import android.content.Context;

import com.hs.adx.ad.base.AdFormat;
import com.hs.adx.ad.base.FullScreenAdWrapper;
import com.hs.adx.ad.base.IAdListener;
import com.hs.adx.ad.base.IFullScreenAd;
import com.hs.adx.ad.core.AdError;
import com.hs.adx.hella.base.BaseHellaAd;
import com.hs.adx.hella.fullscreen.FullScreenAdListener;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.utils.log.Logger;

import java.util.HashMap;
import java.util.Map;

public class HellaRewardedAd extends BaseHellaAd implements IFullScreenAd {
    private static final String TAG = "Hella.Rewarded";

    /**
     * Private and created once; it stays null until innerLoad runs, and while it is null getAdData
     * returns null and isAdReady returns false.
     */
    private RewardedLoader mRewardedLoader;

    public HellaRewardedAd(Context context, String unitId) {
        super(context, unitId);
    }

    @Override
    protected void destroy() {
        // Does nothing when no load has created a loader yet.
        if (mRewardedLoader != null) {
            mRewardedLoader.destroy();
        }
    }

    @Override
    public AdData getAdData() {
        if (mRewardedLoader != null) {
            return mRewardedLoader.getAdData();
        }
        return null;
    }

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.REWARDED_AD;
    }


    @Override
    public void innerLoad() {
        super.innerLoad();
        Logger.d(TAG, "HellaRewardedAd#innerLoad() unitId=" + getAdUnitId());
        // Later loads reuse the loader built on the first call, which keeps the context and ad
        // info captured at that time.
        if (mRewardedLoader == null) {
            mRewardedLoader = new RewardedLoader(mContext, this.getAdInfo());
        }
        // The listener is set on every load, before loadAd, because the loader calls it from its
        // load callbacks without checking for null.
        mRewardedLoader.setRewardedAdListener(new FullScreenAdListener() {
            @Override
            public void onFullScreenAdFailed(AdError errorCode) {
                // The error message is only built and logged when debugging is on; the failure
                // itself is always passed on to onAdLoadError.
                if (Logger.isDebugging()) {
                    Logger.d(TAG, "#onRewardedVideoAdFailed ,error:" + errorCode.getErrorMessage());
                }
                onAdLoadError(errorCode);
            }

            @Override
            public void onFullScreenAdLoaded() {
                Logger.d(TAG, "#onRewardedVideoAdLoaded");
                // The wrapper holds this same instance, so whatever the base class's success path
                // hands out can later be shown.
                onAdLoaded(new FullScreenAdWrapper(getAdInfo(), HellaRewardedAd.this));
            }

            @Override
            public void onFullScreenAdShow(AdData adLoadData) {
                Logger.d(TAG, "#onRewardedVideoAdShown");
                Map<String, Object> adData = new HashMap<>();
                adData.put("adData", adLoadData);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION, adData);
            }

            @Override
            public void onFullScreenAdShowError(AdError errorCode) {
                if (Logger.isDebugging()) {
                    Logger.d(TAG, "#onRewardedVideoAdShowError:" + errorCode.getErrorMessage());
                }
                // A show error sends the impression-error action with no payload map.
                notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION_ERROR);
            }

            // This is the only callback that sends AD_ACTION_REWARDED, carrying the same AdData
            // payload as the other actions.
            @Override
            public void onFullScreenAdRewarded(AdData adLoadData) {
                Logger.d(TAG, "#onUserEarnedReward");
                Map<String, Object> adData = new HashMap<>();
                adData.put("adData", adLoadData);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_REWARDED, adData);
            }

            @Override
            public void onFullScreenAdDismiss(AdData adLoadData) {
                Logger.d(TAG, "#onRewardedVideoAdClose");
                Map<String, Object> adData = new HashMap<>();
                adData.put("adData", adLoadData);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_CLOSED, adData);
            }

            @Override
            public void onFullScreenAdClicked(AdData adLoadData) {
                Logger.d(TAG, "#onRewardedVideoAdClicked");
                Map<String, Object> adData = new HashMap<>();
                adData.put("adData", adLoadData);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_CLICKED, adData);
            }

            // The revenue callback logs nothing, but it still forwards the AdData just like the
            // click and dismiss callbacks.
            @Override
            public void onFullScreenAdRevenue(AdData adLoadData) {
                Map<String, Object> adData = new HashMap<>();
                adData.put("adData", adLoadData);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_REVENUE, adData);
            }
        });
        mRewardedLoader.loadAd();
        Logger.d(TAG, "#innerLoad()");
    }

    @Override
    public boolean isAdReady() {
        // Stays false until a load has created the loader; after that, the loader's own readiness
        // decides the result.
        return mRewardedLoader != null && mRewardedLoader.isAdReady();
    }

    @Override
    public void show() {
        Logger.d(TAG, "#HellaRewardedAd show(), unitId = " + getAdUnitId());
        // The loader is used directly here, so innerLoad must already have created it before show
        // is called.
        mRewardedLoader.show();
    }
}
