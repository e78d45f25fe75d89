/*
 * Loads an AdMob banner view for a spot and exposes it through IBannerAd. doStartLoadAd posts
 * startLoad to the UI thread, where a new AdView is built, its listener is wired to the base
 * class's notify and load-result methods, and an ad is requested. mAdView is set only on load
 * success and cleared on failure, so isAdReady and getAdView follow the latest load result. On
 * banner teardown the view is destroyed only in the banner-recycle test group.
 */
package com.hs.mediation.loader;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.zaldetec.juggle.ad.hs.config.ConfigSpUtil;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.hs.ads.SLog;
import com.hs.adx.utils.Task;
import com.hs.adx.utils.TaskHelper;
import com.hs.ads.base.AdFormat;
import com.hs.ads.base.BannerAdWrapper;
import com.hs.ads.base.IAdListener;
import com.hs.api.IBannerAd;

public class AdMobBannerAd extends BaseAdMobAd implements IBannerAd {
    private static final String TAG = "AdMob.BannerAd";
    /**
     * View from the latest successful load; null before any load and after a failed one.
     */
    private AdView mAdView;

    public AdMobBannerAd(Context context, String spotId) {
        super(context, spotId);
    }

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.BANNER;
    }

    private AdSize getAdMobAdSize() {
        // A configured height of 250 selects the 300x250 medium rectangle; any other height, e.g.
        // 50, falls back to the standard banner size.
        return getAdInfo().getAdSize().getHeight() == 250 ? AdSize.MEDIUM_RECTANGLE : AdSize.BANNER;
    }

    private void startLoad() {
        SLog.d(TAG, "AdMob.BannerAd#startLoad spotId:" + getSpotId());
        AdView adView = new AdView(getContext());
        adView.setAdUnitId(getSpotId());
        adView.setAdSize(getAdMobAdSize());
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                SLog.d(TAG, "AdMob.BannerAd#onAdClicked spotId:" + getSpotId());
                notifyAdAction(IAdListener.AdAction.AD_ACTION_CLICKED);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                SLog.d(TAG, "AdMob.BannerAd#onAdClosed spotId:" + getSpotId());
                notifyAdAction(IAdListener.AdAction.AD_ACTION_CLOSED);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                SLog.i(TAG, "AdMob.BannerAd#onAdFailedToLoad spotId:" + getSpotId() + ", duration:" + getLoadDuration() + ", error:" + adError.getMessage());
                // Cleared before the error is reported, so listeners reacting to it see
                // isAdReady() as false.
                mAdView = null;
                onAdLoadError(parseToHsError(adError));
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                SLog.d(TAG, "AdMob.BannerAd#onAdImpression spotId:" + getSpotId());
                // Revenue is emitted together with the impression; this class registers no
                // paid-event listener.
                notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_REVENUE);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                SLog.i(TAG, "AdMob.BannerAd#onAdLoaded spotId:" + getSpotId() + ", duration:" + getLoadDuration());
                // Stored before onAdLoaded so the wrapper's consumers find the ad ready.
                mAdView = adView;
                AdMobBannerAd.this.onAdLoaded(new BannerAdWrapper(getAdInfo(), AdMobBannerAd.this));
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                SLog.d(TAG, "AdMob.BannerAd#onAdOpened spotId:" + getSpotId());
            }
        });
        // The listener is set before loadAd so no callback of this request is missed.
        adView.loadAd(getAdRequest());
    }

    @Override
    protected void doStartLoadAd() {
        // AdView creation and loadAd run on the UI thread through TaskHelper.
        TaskHelper.getInstance().run(new Task.UICallBackTask() {
            @Override
            public void callBackOnUIThread() {
                startLoad();
            }
        });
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

        // Outside the test group the view is not destroyed, and in either case mAdView keeps its
        // reference, so isAdReady() is unchanged.
        if (ConfigSpUtil.isBannerRecycleTestGroup()) {
            SLog.d(TAG, "#onBannerDestroyed：mAdView = %1s", mAdView);

            if (null != mAdView) {
                mAdView.destroy();
            }
        }
    }
}
