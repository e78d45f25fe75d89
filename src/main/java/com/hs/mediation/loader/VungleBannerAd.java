/*
 * Loads and serves a Vungle banner of the fixed BANNER size. doStartLoadAd queues loadBannerAd on
 * a UI callback task. That method fetches a bid token, asks VungleHelper to dispose of any earlier
 * ad for this spot and ad unit, and then creates and loads a new BannerAd wired to mListener. The
 * listener reports load success or error to the base class and sends impression, revenue, click
 * and impression-error actions to the host. getAdView hands out the current BannerAd's view, and
 * onBannerDestroyed releases it only in one config group.
 */
package com.hs.mediation.loader;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.zaldetec.juggle.ad.hs.config.ConfigSpUtil;
import com.hs.ads.SLog;
import com.hs.adx.utils.Task;
import com.hs.adx.utils.TaskHelper;
import com.hs.ads.base.AdFormat;
import com.hs.ads.base.AdSize;
import com.hs.ads.base.BannerAdWrapper;
import com.hs.ads.base.IAdListener;
import com.hs.api.IBannerAd;
import com.hs.mediation.helper.VungleHelper;
import com.vungle.ads.BannerAd;
import com.vungle.ads.BannerAdListener;
import com.vungle.ads.BannerAdSize;
import com.vungle.ads.BaseAd;
import com.vungle.ads.VungleError;

public class VungleBannerAd extends BaseVungleAd implements IBannerAd {
    private static final String TAG = "Vungle.BannerAd";
    /**
     * Replaced on each load and cleared only in onBannerDestroyed. The readiness check and
     * getAdView both read through this field.
     */
    private BannerAd vungleBanner;
    /**
     * Holds the token fetched at the start of the most recent load; that same value is passed to
     * BannerAd.load.
     */
    private String mBidToken;

    /**
     * A single listener instance is reused for every BannerAd this object creates.
     */
    private final BannerAdListener mListener = new BannerAdListener() {
        @Override
        public void onAdLoaded(@NonNull BaseAd baseAd) {
            SLog.i(TAG, "#onAdLoaded" + " spotId:" + getSpotId() + ", duration:" + getLoadDuration());

            dealAdLoaded();
        }

        @Override
        public void onAdFailedToLoad(@NonNull BaseAd baseAd,@NonNull VungleError vungleError) {
            SLog.d(TAG, "#onLoadError" + " placementId = " + mSpotId + ", throwable = " + vungleError.getErrorMessage());
            onAdLoadError(parseToHsError(vungleError));
        }

        @Override
        public void onAdFailedToPlay(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
            SLog.d(TAG, "#onShowError placementId = " + baseAd.getPlacementId() + ", exception = " + vungleError.getErrorMessage());
            // Play failures after loading become impression errors with no error payload attached.
            notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION_ERROR);
        }

        @Override
        public void onAdImpression(@NonNull BaseAd baseAd) {
            SLog.d(TAG, "#onAdViewed placementId = " + baseAd.getPlacementId());
            notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION);
            notifyAdAction(IAdListener.AdAction.AD_ACTION_REVENUE);
            // The banner is registered with VungleHelper under the spot id only after it records
            // an impression.
            VungleHelper.addLoadedAd(mSpotId, vungleBanner);
        }

        // Leaving the application is neither logged nor reported to the host.
        @Override
        public void onAdLeftApplication(@NonNull BaseAd baseAd) {

        }

        @Override
        public void onAdClicked(@NonNull BaseAd baseAd) {
            SLog.d(TAG, "#onAdClick placementId = " + baseAd.getPlacementId());
            notifyAdAction(IAdListener.AdAction.AD_ACTION_CLICKED);
        }

        @Override
        public void onAdEnd(@NonNull BaseAd baseAd) {
            // Start and end are only logged; a banner ending sends no close action.
            SLog.d(TAG, "#onAdEnd placementId = " + baseAd.getPlacementId());
        }

        @Override
        public void onAdStart(@NonNull BaseAd baseAd) {
            SLog.d(TAG, "#onAdStart placementReferenceId = " + baseAd.getPlacementId());
        }
    };


    public VungleBannerAd(Context context, String spotId) {
        super(context, spotId);
    }

    private void dealAdLoaded() {
        BannerAdWrapper bannerAdWrapper = new BannerAdWrapper(getAdInfo(), this);
        onAdLoaded(bannerAdWrapper);
    }
    private void loadBannerAd() {
        mBidToken = getBidToken();
        SLog.d(TAG, "#startLoad spotId:" + mSpotId + ", bidToken=" + mBidToken);

        // This runs before vungleBanner is overwritten, so any ad VungleHelper still holds for
        // this spot and ad unit is dealt with first.
        VungleHelper.destroyLastAdIfHas(mSpotId, getAdUnitId());

        //      设置BANNER 类型广告的尺寸
        vungleBanner = new BannerAd(getContext(), mSpotId, BannerAdSize.BANNER);
        vungleBanner.setAdListener(mListener);
        vungleBanner.load(mBidToken);
    }

    @Override
    protected void doStartLoadAd() {
        SLog.d(TAG, "#startLoad spotId:" + mSpotId);
        TaskHelper.getInstance().run(new Task.UICallBackTask() {
            @Override
            public void callBackOnUIThread() {
                loadBannerAd();
            }
        });
    }

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.BANNER;
    }

    @Override
    public AdSize getAdSize() {
        return getAdInfo().getAdSize();
    }

    @Override
    public View getAdView() {
        // Returns null whenever the banner or its view is missing, so callers must handle a null
        // view.
        if (vungleBanner != null && isAdReady()) {
            SLog.d(TAG, "#getAdView isAdReady mSpotId= " + mSpotId);
            return vungleBanner.getBannerView();
        }
        SLog.d(TAG, "#getAdView is not AdReady mSpotId= " + mSpotId);
        return null;
    }

    @Override
    public boolean isAdReady() {
        // There is no separate loaded flag: readiness is whatever getBannerView returns at call
        // time.
        return vungleBanner != null && vungleBanner.getBannerView() != null;
    }

    @Override
    protected void onBannerDestroyed() {
        SLog.d(TAG, "#onBannerDestroyed：%1s",mSpotId);
        // The banner is finished, detached and dropped only when isBannerRecycleTestGroup is true.
        // Otherwise the field keeps the old banner, and isAdReady may still return true.
        if (ConfigSpUtil.isBannerRecycleTestGroup()) {
            SLog.d(TAG, "#onBannerDestroyed：vungleBanner = %1s", vungleBanner);
            if (vungleBanner != null) {
                vungleBanner.finishAd();
                // Clearing the listener cuts this banner off from mListener, which later BannerAds
                // created by this object will reuse.
                vungleBanner.setAdListener(null);
                vungleBanner = null;
            }
        }
    }
}
