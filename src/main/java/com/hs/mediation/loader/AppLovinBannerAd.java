/*
 * Wraps an AppLovin 320x50 banner view as an IBannerAd inside the BaseAppLovinAd load lifecycle. A
 * load request hops to the UI thread and creates an AppLovinAdView. Its listeners translate
 * AppLovin load, display, click and error events into the base class's onAdLoaded, onAdLoadError
 * and notifyAdAction calls, and then the view is asked for the next ad. The view is kept in
 * mAdView only once an ad has arrived, and that field drives readiness, what getAdView hands out
 * and what is destroyed at teardown.
 */
package com.hs.mediation.loader;

import android.content.Context;
import android.view.View;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinAdViewDisplayErrorCode;
import com.applovin.adview.AppLovinAdViewEventListener;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.zaldetec.juggle.ad.hs.config.ConfigSpUtil;
import com.hs.ads.AdError;
import com.hs.ads.SLog;
import com.hs.adx.utils.Task;
import com.hs.adx.utils.TaskHelper;
import com.hs.ads.base.AdFormat;
import com.hs.ads.base.AdSize;
import com.hs.ads.base.BannerAdWrapper;
import com.hs.ads.base.IAdListener;
import com.hs.api.IBannerAd;

public class AppLovinBannerAd extends BaseAppLovinAd implements IBannerAd {
    private static final String TAG = "AppLovin.BannerAd";

    /**
     * Set only when an ad is received and cleared on a load failure; non-null means the banner is
     * ready.
     */
    private AppLovinAdView mAdView;

    public AppLovinBannerAd(Context context, String spotId) {
        super(context, spotId);
    }

    @Override
    protected void doStartLoadAd() {
        // View creation is posted to the UI thread because startLoad builds an Android view.
        TaskHelper.getInstance().run(new Task.UICallBackTask() {
            @Override
            public void callBackOnUIThread() {
                startLoad();
            }
        });
    }

    private void startLoad() {
        SLog.d(TAG, "AppLovin.BannerAd#startLoad spotId:" + getSpotId());
        // Any configured size other than AdSize.BANNER fails the load at once with
        // UN_SUPPORT_TYPE_ERROR, and no view is created.
        if (getAdSize() != AdSize.BANNER) {
            SLog.w(TAG, "AppLovin only support 320x50 size.");
            onAdLoadError(AdError.UN_SUPPORT_TYPE_ERROR);
        } else {
            // The view stays a local until adReceived. Assigning it to mAdView only then keeps
            // isAdReady false while the request is in flight.
            AppLovinAdView adView = new AppLovinAdView(AppLovinAdSize.BANNER, mSpotId, getActivityContext());
            adView.setAdLoadListener(new AppLovinAdLoadListener() {
                @Override
                public void adReceived(AppLovinAd appLovinAd) {
                    SLog.i(TAG, "AppLovin.BannerAd#onAdLoaded spotId:" + mSpotId + ", duration:" + getLoadDuration());
                    mAdView = adView;
                    onAdLoaded(new BannerAdWrapper(getAdInfo(), AppLovinBannerAd.this));
                }

                @Override
                public void failedToReceiveAd(int errorCode) {
                    SLog.i(TAG, "AppLovin.BannerAd#onAdFailedToLoad spotId:" + mSpotId + ", duration:" + getLoadDuration() + ", errorCode:" + errorCode);
                    mAdView = null;
                    onAdLoadError(parseToHsError(errorCode));
                }
            });
            adView.setAdDisplayListener(new AppLovinAdDisplayListener() {
                @Override
                public void adDisplayed(AppLovinAd appLovinAd) {
                    SLog.d(TAG, "AppLovin.BannerAd#adDisplayed spotId:" + mSpotId);
                }

                @Override
                public void adHidden(AppLovinAd appLovinAd) {
                    SLog.d(TAG, "AppLovin.BannerAd#adHidden spotId:" + mSpotId);
                    // AppLovin hiding the banner is reported to listeners as a close.
                    notifyAdAction(IAdListener.AdAction.AD_ACTION_CLOSED);
                }
            });
            adView.setAdClickListener(appLovinAd -> {
                SLog.d(TAG, "AppLovin.BannerAd#onAdClicked spotId:" + mSpotId);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_CLICKED);
            });
            adView.setAdViewEventListener(new AppLovinAdViewEventListener() {
                @Override
                public void adClosedFullscreen(AppLovinAd appLovinAd, AppLovinAdView appLovinAdViewEventListener) {
                    SLog.d(TAG, "AppLovin.BannerAd#adClosedFullscreen spotId:" + mSpotId);
                }

                @Override
                public void adFailedToDisplay(AppLovinAd appLovinAd, AppLovinAdView appLovinAdViewEventListener, AppLovinAdViewDisplayErrorCode appLovinAdViewDisplayErrorCode) {
                    SLog.d(TAG, "AppLovin.BannerAd#adFailedToDisplay spotId:" + mSpotId);
                    // A display failure after a successful load is reported as an impression error
                    // rather than a load error.
                    notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION_ERROR);
                }

                @Override
                public void adLeftApplication(AppLovinAd appLovinAd, AppLovinAdView appLovinAdViewEventListener) {
                    SLog.d(TAG, "AppLovin.BannerAd#adLeftApplication spotId:" + mSpotId);
                }

                @Override
                public void adOpenedFullscreen(AppLovinAd appLovinAd, AppLovinAdView appLovinAdViewEventListener) {
                    SLog.d(TAG, "AppLovin.BannerAd#adOpenedFullscreen spotId:" + mSpotId);
                }
            });
            // loadNextAd is called last, after every listener is attached, so the load result
            // reaches the adReceived and failedToReceiveAd handlers above.
            adView.loadNextAd();
        }
    }

    @Override
    public AdSize getAdSize() {
        return getAdInfo().getAdSize();
    }

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.BANNER;
    }

    @Override
    public boolean isAdReady() {
        return mAdView != null;
    }

    @Override
    public View getAdView() {
        // Each call reports an impression and a revenue event, so calling getAdView twice reports
        // them twice. It returns null if no ad has been received.
        notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION);
        notifyAdAction(IAdListener.AdAction.AD_ACTION_REVENUE);
        return mAdView;
    }

    @Override
    protected void onBannerDestroyed() {
        SLog.d(TAG, "#onBannerDestroyed\uff1a%1s", mSpotId);
        // The view is destroyed only when the banner-recycle test group flag is on. Otherwise this
        // method only logs, and mAdView keeps its reference.
        if (ConfigSpUtil.isBannerRecycleTestGroup()) {
            SLog.d(TAG, "#onBannerDestroyed\uff1amAdView = %1s", mAdView);
            if (mAdView != null) {
                mAdView.destroy();
            }
        }
    }
}
