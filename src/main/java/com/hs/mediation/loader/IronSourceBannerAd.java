/*
 * Loads an IronSource demand-only banner for one spot and exposes it as a view. The load runs on
 * the UI thread and is refused if the spot already has a cached ad, if no banner layout could be
 * created, or if IronSourceHelper reports a recent banner still showing. Otherwise it attaches a
 * listener and asks the SDK to load. The listener maps loaded, failed, clicked and shown events
 * onto the base ad's callbacks, and a show records its time in IronSourceHelper so that later
 * loads on the same spot are gated by the refresh interval.
 */
package com.hs.mediation.loader;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.hs.ads.CommonActivityLifecycle;
import com.hs.ads.SLog;
import com.hs.ads.base.AdFormat;
import com.hs.ads.base.AdSize;
import com.hs.ads.base.BannerAdWrapper;
import com.hs.ads.base.IAdListener;
import com.hs.ads.core.AdCacheManager;
import com.hs.adx.utils.Task;
import com.hs.adx.utils.TaskHelper;
import com.hs.api.IBannerAd;
import com.hs.mediation.helper.IronSourceHelper;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerLayout;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerListener;
import com.ironsource.mediationsdk.logger.IronSourceError;


public class IronSourceBannerAd extends BaseIronSourceAd implements IBannerAd {
    private static final String TAG = "IronSource.BannerAd";
    /**
     * Created anew by every load attempt that passes the cache check; getAdView and isAdReady read
     * it.
     */
    private ISDemandOnlyBannerLayout mBannerView;

    protected IronSourceBannerAd(Context context, String placementId) {
        super(context, placementId);
    }

    @Override
    protected void doStartLoadAd() {
        // The banner layout is created and loaded inside startLoad, which is posted to the UI
        // thread here.
        TaskHelper.getInstance().run(new Task.UICallBackTask() {
            @Override
            public void callBackOnUIThread() {
                startLoad();
            }
        });
    }

    private void startLoad() {
        SLog.d(TAG, "IronSource.BannerAd#startLoad spotId:" + mSpotId);
        // Error 524 is not in parseToHsError's table, so it reaches the caller as code 5001 with
        // this message; the same holds for 508 and 620 below.
        if (AdCacheManager.getInstance().getCachedAdBySpotId(getAdInfo()) != null) {
            SLog.d(TAG, "IronSource.BannerAd#Cannot load because has cached ad with same placement");
            onAdLoadError(parseToHsError(new IronSourceError(524, "Cannot load because has cached ad with same placementId")));
            return;
        }
        Activity topActivity = CommonActivityLifecycle.getInstance().getRunningTopActivity();
        // Uses whatever activity is in front at this moment; the branch below treats a null layout
        // as the case of no top activity and reports error 508.
        this.mBannerView = IronSource.createBannerForDemandOnly(topActivity, ISBannerSize.BANNER);
        if (this.mBannerView == null) {
            SLog.i(TAG, "IronSource.BannerAd#onBannerFailed topActivity is null:" + mSpotId + ", topActivity=" + CommonActivityLifecycle.getInstance().getRunningTopActivity());
            onAdLoadError(parseToHsError(new IronSourceError(508, "init Fail for topActivity is null")));
            return;
        } else if (IronSourceHelper.hasShowingAd(mSpotId, getAdUnitId())) {
            SLog.i(TAG, "IronSource.BannerAd#Cannot load because showing is in progress");
            onAdLoadError(parseToHsError(new IronSourceError(620, "Cannot load because showing is in progress")));
            return;
        } else {
            this.mBannerView.setBannerDemandOnlyListener(new ISDemandOnlyBannerListener() {
                @Override
                public void onBannerAdLoaded(String spotId) {
                    SLog.i(IronSourceBannerAd.TAG, "IronSource.BannerAd#onBannerAdLoaded spotId:" + mSpotId + ", duration:" + getLoadDuration());
                    onAdLoaded(new BannerAdWrapper(getAdInfo(), IronSourceBannerAd.this));
                }

                @Override
                public void onBannerAdLoadFailed(String spotId, IronSourceError ironSourceError) {
                    SLog.i(IronSourceBannerAd.TAG, "IronSource.BannerAd#onBannerAdLoadFailed spotId:" + mSpotId + ", duration:" + getLoadDuration() + ", error:" + ironSourceError.toString());
                    onAdLoadError(parseToHsError(ironSourceError));
                }

                @Override
                public void onBannerAdClicked(String spotId) {
                    SLog.d(IronSourceBannerAd.TAG, "IronSource.BannerAd#onBannerAdClicked spotId:" + mSpotId);
                    notifyAdAction(IAdListener.AdAction.AD_ACTION_CLICKED);
                }

                @Override
                public void onBannerAdLeftApplication(String spotId) {
                    SLog.d(IronSourceBannerAd.TAG, "IronSource.BannerAd#onBannerAdLeftApplication spotId:" + mSpotId);
                }

                @Override
                public void onBannerAdShown(String spotId) {
                    SLog.d(IronSourceBannerAd.TAG, "IronSource.BannerAd#onBannerAdShown spotId:" + mSpotId);
                    notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION);
                    notifyAdAction(IAdListener.AdAction.AD_ACTION_REVENUE);
                    // Stores the show time that hasShowingAd compares against on the next load for
                    // this spot.
                    IronSourceHelper.addLoadedAd(mSpotId);
                }
            });
            // The SDK reports the outcome through the listener attached above, which must be set
            // before this call.
            IronSource.loadISDemandOnlyBanner(topActivity, this.mBannerView, mSpotId);
        }
    }

    @Override
    public View getAdView() {
        SLog.d(TAG, "IronSource.BannerAd#getAdView spotId:" + mSpotId);
        return this.mBannerView;
    }

    @Override
    protected void destroy() {
        // Destroys the banner by spot id, the same call hasShowingAd makes for an expired banner.
        IronSource.destroyISDemandOnlyBanner(mSpotId);
    }

    @Override
    public AdSize getAdSize() {
        return getAdInfo().getAdSize();
    }

    @Override
    public boolean isAdReady() {
        // Becomes true as soon as a layout is created, which happens before the load result
        // arrives and even when the load is then refused.
        return this.mBannerView != null;
    }

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.BANNER;
    }
}
