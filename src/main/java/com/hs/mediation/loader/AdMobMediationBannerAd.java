/*
 * Loads an AdMob banner through the mediation base class and also records mediation response data
 * in the ad's AdInfo. As in the plain banner loader, doStartLoadAd runs startLoad on the UI
 * thread, which builds an AdView, wires its listener and requests an ad. On load, mAdView is
 * stored, response data is appended without a value and a BannerAdWrapper is reported. Each paid
 * event appends the data again with its AdValue and emits revenue. isAdReady and getAdView follow
 * mAdView, and the view is destroyed only in the banner-recycle test group.
 */
package com.hs.mediation.loader;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.zaldetec.juggle.ad.hs.config.ConfigSpUtil;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.hs.ads.SLog;
import com.hs.adx.utils.Task;
import com.hs.adx.utils.TaskHelper;
import com.hs.ads.base.AdFormat;
import com.hs.ads.base.AdInfo;
import com.hs.ads.base.BannerAdWrapper;
import com.hs.ads.base.IAdListener;
import com.hs.api.IBannerAd;

public class AdMobMediationBannerAd extends BaseAdMobMediationAd implements IBannerAd {
    private static final String TAG = "AdMobMediation.BannerAd";
    /**
     * View from the latest successful load; null before any load and after a failure.
     */
    private AdView mAdView;

    public AdMobMediationBannerAd(Context context, String spotId) {
        super(context, spotId);
    }

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.BANNER;
    }

    private void generateMediationData(AdInfo adInfo, AdValue adValue) {
        // Without a loaded view there is no response info, so a paid event after a failed load
        // leaves AdInfo unchanged.
        if (null == mAdView) {
            return;
        }
        appendAdInfoWithResult(mAdView.getResponseInfo(), adInfo, adValue);
    }


    private AdSize getAdMobAdSize() {
        // Always the standard banner size, while getAdSize reports the configured size from
        // AdInfo.
        return AdSize.BANNER;
    }

    private void startLoad() {
        SLog.d(TAG, "AdMobMediation.BannerAd#startLoad spotId:" + getSpotId());
        AdView adView = new AdView(getContext());
        adView.setAdUnitId(getSpotId());
        adView.setAdSize(getAdMobAdSize());
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                SLog.d(TAG, "AdMobMediation.BannerAd#onAdClicked spotId:" + getSpotId());
                notifyAdAction(IAdListener.AdAction.AD_ACTION_CLICKED);
            }

            @Override
            public void onAdClosed() {
                SLog.d(TAG, "AdMobMediation.BannerAd#onAdClosed spotId:" + getSpotId());
                notifyAdAction(IAdListener.AdAction.AD_ACTION_CLOSED);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                SLog.i(TAG, "AdMobMediation.BannerAd#onAdFailedToLoad spotId:" + getSpotId() + ", duration:" + getLoadDuration() + ", error:" + adError.getMessage());
                // Cleared before reporting, so isAdReady() is false when the error reaches
                // listeners.
                mAdView = null;
                onAdLoadError(parseToHsError(adError));
            }

            @Override
            public void onAdImpression() {
                SLog.d(TAG, "AdMobMediation.BannerAd#onAdImpression spotId:" + getSpotId());
                // Only the impression is emitted here; revenue comes from the paid-event listener.
                notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION);
            }

            @Override
            public void onAdLoaded() {
                SLog.i(TAG, "AdMobMediation.BannerAd#onAdLoaded spotId:" + getSpotId() + ", duration:" + getLoadDuration());
                // Must be set first, because generateMediationData reads the response info from
                // mAdView.
                mAdView = adView;
                AdInfo adInfo = getAdInfo();
                // A null value records the response data at load time, with no revenue attached.
                generateMediationData(adInfo, null);
                AdMobMediationBannerAd.this.onAdLoaded(new BannerAdWrapper(getAdInfo(), AdMobMediationBannerAd.this));
            }

            @Override
            public void onAdOpened() {
                SLog.d(TAG, "AdMobMediation.BannerAd#onAdOpened spotId:" + getSpotId());
            }
        });
        adView.loadAd(getAdRequest());
        // Registered on the same view, so each paid event updates this ad's AdInfo.
        adView.setOnPaidEventListener(getAdRevenueListener());
    }

    @Override
    protected void doStartLoadAd() {
        TaskHelper.getInstance().run(new Task.UICallBackTask() {
            @Override
            public void callBackOnUIThread() {
                startLoad();
            }
        });
    }

    /**
     * Each call builds a new listener. Every paid event refreshes the mediation data with its
     * value, logs the result and emits a revenue action.
     */
    protected OnPaidEventListener getAdRevenueListener() {
        return new OnPaidEventListener() {
            @Override
            public void onPaidEvent(@NonNull AdValue adValue) {
                AdInfo adInfo = getAdInfo();
                generateMediationData(adInfo, adValue);
                SLog.d(TAG, "AdMobMediation.BannerAd#onAdRevenuePaid adInfo="
                        + (null != adInfo.getMediationResultData() ? adInfo.getMediationResultData().toString() : ""));
                notifyAdAction(IAdListener.AdAction.AD_ACTION_REVENUE);
            }
        };
    }

    @Override
    public boolean isAdReady() {
        return mAdView != null;
    }

    @Override
    public com.hs.ads.base.AdSize getAdSize() {
        return getAdInfo().getAdSize();
    }

    @Override
    public View getAdView() {
        return isAdReady() ? mAdView : null;
    }

    @Override
    protected void onBannerDestroyed() {
        SLog.d(TAG, "#onBannerDestroyed：%1s", mSpotId);

        // Outside the test group the view is not destroyed, and mAdView keeps its reference in
        // either case.
        if (ConfigSpUtil.isBannerRecycleTestGroup()) {
            SLog.d(TAG, "#onBannerDestroyed：mAdView = %1s", mAdView);

            if (null != mAdView) {
                mAdView.destroy();
            }
        }
    }
}
