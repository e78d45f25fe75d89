/*
 * Loads and shows an AppLovin interstitial for a zone id as an IFullScreenAd. doStartLoadAd asks
 * the AppLovinSdk ad service for the next ad in the zone and stores the AppLovinAd it receives.
 * show then builds a fresh interstitial dialog whose listeners turn display, dismissal and click
 * into notifyAdAction events, and renders the stored ad. mInterstitialAd is the only state: it
 * marks readiness, and destroy, load failure and dismissal release it only when the opt-error test
 * group flag is on.
 */
package com.hs.mediation.loader;

import android.content.Context;

import androidx.annotation.NonNull;

import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdService;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.zaldetec.juggle.ad.hs.config.ConfigSpUtil;
import com.hs.ads.SLog;
import com.hs.ads.base.AdFormat;
import com.hs.ads.base.FullScreenAdWrapper;
import com.hs.ads.base.IAdListener;
import com.hs.api.IFullScreenAd;

public class AppLovinInterstitialAd extends BaseAppLovinAd implements IFullScreenAd {
    private static final String TAG = "AppLovin.InterstitialAd";
    /**
     * Holds the loaded ad between load and show; readiness is simply this field being non-null.
     */
    private AppLovinAd mInterstitialAd;

    public AppLovinInterstitialAd(Context context, String spotId) {
        super(context, spotId);
    }

    @Override
    protected void destroy() {
        releaseInter();
    }

    private void releaseInter() {
        // Outside the opt-error test group the reference is kept, so isAdReady stays true after
        // dismissal or destroy.
        if (ConfigSpUtil.isOptErrorTestGroup() && mInterstitialAd != null) {
            mInterstitialAd = null;
        }
    }

    @Override
    protected void doStartLoadAd() {
        SLog.d(TAG, "#startLoad spotId:" + mSpotId);
        AppLovinSdk sdk = AppLovinSdk.getInstance(getActivityContext());
        AppLovinAdService appLovinAdService = sdk.getAdService();
        appLovinAdService.loadNextAdForZoneId(mSpotId, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd appLovinAd) {
                SLog.i(TAG, "AppLovin.InterstitialAd#onAdLoaded spotId:" + mSpotId
                        + ", duration:" + getLoadDuration());
                mInterstitialAd = appLovinAd;
                onAdLoaded(new FullScreenAdWrapper(getAdInfo(), AppLovinInterstitialAd.this));
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                SLog.i(TAG, "AppLovin.InterstitialAd#onAdError spotId:" + mSpotId
                        + ", duration:" + getLoadDuration()
                        + ", errorCode:" + errorCode);
                // The failure is reported to listeners before the reference is released, and the
                // release still depends on the test-group flag.
                onAdLoadError(parseToHsError(errorCode));
                releaseInter();
            }
        });
    }

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.INTERSTITIAL;
    }

    @Override
    public boolean isAdReady() {
        return mInterstitialAd != null;
    }

    @Override
    public void show() {
        // Calling show before a successful load only logs a warning, and no event reaches
        // listeners.
        if (isAdReady()) {
            createAppLovinInterstitialAdDialog().showAndRender(mInterstitialAd);
        } else {
            SLog.w(TAG, "The interstitial ad wasn't ready yet.");
        }
    }

    @NonNull
    private AppLovinInterstitialAdDialog createAppLovinInterstitialAdDialog() {
        AppLovinSdk sdk = AppLovinSdk.getInstance(getActivityContext());
        // A new dialog and a new set of listeners are created on every show, so listeners from
        // earlier shows do not pile up.
        AppLovinInterstitialAdDialog appLovinInterstitialAdDialog = com.applovin.adview.AppLovinInterstitialAd.create(sdk, getActivityContext());
        appLovinInterstitialAdDialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd appLovinAd) {
                SLog.d(TAG, "AppLovin.InterstitialAd#onAdShowed spotId:" + mSpotId);
                // Impression and revenue are both reported when AppLovin says the ad is displayed,
                // not when show is called.
                notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_REVENUE);
            }

            @Override
            public void adHidden(AppLovinAd appLovinAd) {
                SLog.d(TAG, "AppLovin.InterstitialAd#onAdDismiss spotId:" + mSpotId);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_CLOSED);
                releaseInter();
            }
        });
        appLovinInterstitialAdDialog.setAdClickListener(appLovinAd -> {
            SLog.d(TAG, "AppLovin.InterstitialAd#onAdClick spotId:" + mSpotId);
            notifyAdAction(IAdListener.AdAction.AD_ACTION_CLICKED);
        });
        appLovinInterstitialAdDialog.setAdVideoPlaybackListener(new AppLovinAdVideoPlaybackListener() {
            @Override
            public void videoPlaybackBegan(AppLovinAd appLovinAd) {
                SLog.d(TAG, "AppLovin.InterstitialAd#videoPlaybackBegan spotId:" + mSpotId);
            }

            @Override
            public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean fullyWatched) {
                SLog.d(TAG, "AppLovin.InterstitialAd#videoPlaybackEnded spotId:" + mSpotId);
            }
        });
        return appLovinInterstitialAdDialog;
    }

}
