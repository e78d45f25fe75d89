/*
 * Turns the AdData fetched by the base loader into a concrete full-screen ad through
 * FullScreenAdFactory, marks it as a rewarded ad, and reports the result to the
 * FullScreenAdListener set by its owner. Launch failures during show go through a helper that
 * skips reporting when no listener is set. The load callbacks and the null-context branch of show
 * do call the listener directly, so it must be set before loading.
 */
package com.hs.adx.hella.rewarded;

import android.content.ActivityNotFoundException;
import android.content.Context;

import androidx.annotation.NonNull;

import com.hs.adx.ad.base.AdFormat;
import com.hs.adx.ad.base.AdInfo;
import com.hs.adx.ad.core.AdError;
import com.hs.adx.hella.activity.FullScreenActivity;
import com.hs.adx.hella.base.BaseHandleLoader;
import com.hs.adx.hella.fullscreen.AbsBaseFullScreenAd;
import com.hs.adx.hella.fullscreen.FullScreenAdFactory;
import com.hs.adx.hella.fullscreen.FullScreenAdListener;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.utils.log.Logger;

public class RewardedLoader extends BaseHandleLoader {
    private final static String TAG = "Hella.RewardedLoader";
    /**
     * Reassigned on every onAdLoaded; it holds null when the factory found no match, and that null
     * value is what startRewardActivity passes on.
     */
    private AbsBaseFullScreenAd mBaseRewarded;
    private FullScreenAdListener mAdListener;

    public RewardedLoader(Context context, AdInfo adInfo) {
        super(context, adInfo);
    }

    /**
     * The only listener call in this class that checks for a missing listener; it is used for
     * launch failures.
     */
    private void onFullScreenAdShowError(AdError errorCode) {
        if (mAdListener != null) {
            mAdListener.onFullScreenAdShowError(errorCode);
        }
    }

    private void onRewardedAdLoaded() {
        Logger.d(TAG, "rewarded ad loaded.");
        mAdListener.onFullScreenAdLoaded();
    }

    private void startRewardActivity() {
        Logger.d(TAG, "ad rewarded find type and show");
        try {
            // A missing activity is caught first so it gets its manifest-specific message. Any
            // other exception is reported with its own message and logged together with the
            // exception.
            FullScreenActivity.launch(mContext, mBaseRewarded);
        } catch (ActivityNotFoundException e) {
            onFullScreenAdShowError(new AdError(AdError.ErrorCode.INTERNAL_ERROR, "AdRewarded not found - did you declare it in AndroidManifest.xml?"));
            Logger.w(TAG, "AdRewarded not found - did you declare it in AndroidManifest.xml?");
        } catch (Exception e) {
            onFullScreenAdShowError(new AdError(AdError.ErrorCode.INTERNAL_ERROR, e.getMessage()));
            Logger.w(TAG, e);
        }
    }

    @Override
    protected void onAdLoadError(AdError errorCode) {
        mAdListener.onFullScreenAdFailed(errorCode);
    }

    @Override
    protected void onAdLoaded() {
        // The data is fetched once and the same object is used both for the factory lookup and for
        // the ad setup below.
        AdData adData = getAdData();

        AbsBaseFullScreenAd ad = FullScreenAdFactory.getInstance().getFullScreenAd(adData);
        mBaseRewarded = ad;
        // There are three outcomes. If the factory finds no match, UN_SUPPORT_TYPE_ERROR is
        // reported. If the ad is set up but not ready, NO_FILL is reported. Otherwise the ad is
        // reported as loaded.
        if (ad == null) {
            onAdLoadError(AdError.UN_SUPPORT_TYPE_ERROR);
            return;
        }

        // The data, the listener and the rewarded format are applied before the readiness check,
        // so isAdReady sees the ad once it has been fully set up.
        mBaseRewarded.setAdDataAndListener(adData, mAdListener);
        mBaseRewarded.setAdFormat(AdFormat.REWARDED_AD);
        if (!isAdReady()) {
            onAdLoadError(new AdError(AdError.ErrorCode.NO_FILL, "no Ad return"));
            return;
        }
        onRewardedAdLoaded();
    }

    public void setRewardedAdListener(@NonNull FullScreenAdListener adListener) {
        mAdListener = adListener;
    }

    public void show() {
        // A missing context is reported straight to the listener without launching; unlike
        // startRewardActivity's errors, this branch does not go through the null-checking helper.
        if (mContext == null) {
            Logger.w(TAG, "context is null.");
            mAdListener.onFullScreenAdShowError(new AdError(AdError.ErrorCode.INTERNAL_ERROR, "context is null"));
            return;
        }
        startRewardActivity();
    }
}
