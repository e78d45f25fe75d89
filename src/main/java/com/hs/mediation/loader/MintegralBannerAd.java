/*
 * Shows Mintegral banners through the shared mediation banner interface. doStartLoadAd builds an
 * MBBannerView sized from the ad size and connects the SDK banner events to the base's load result
 * and ad actions. It then loads either from the bid token or with a plain load and registers an
 * app-wide activity lifecycle callback that forwards resume and pause to the view.
 * onBannerDestroyed unregisters that callback and releases the view only for the config test
 * group.
 */
package com.hs.mediation.loader;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import android.app.Application;

import com.hs.ads.SLog;
import com.hs.utils.ContextUtils;
import com.hs.ads.base.IAdListener;
import com.hs.ads.base.AdFormat;
import com.hs.ads.base.AdSize;
import com.hs.ads.base.BannerAdWrapper;
import com.hs.api.IBannerAd;
import com.hs.mediation.helper.MintegralHelper;
import com.mbridge.msdk.out.BannerAdListener;
import com.mbridge.msdk.out.BannerSize;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.out.MBridgeIds;

import com.zaldetec.juggle.ad.hs.config.ConfigSpUtil;

public class MintegralBannerAd extends BaseMintegralAd implements IBannerAd {
    private static final String TAG = "Mintegral.BannerAd";

    /**
     * Replaced on each doStartLoadAd; isAdReady reports true as soon as it exists, before the SDK
     * reports a load.
     */
    private MBBannerView mbBannerView;
    private String mBidToken;
    /**
     * Kept so it can be unregistered; non-null also stops addLifeCycleListener from registering a
     * second time.
     */
    private Application.ActivityLifecycleCallbacks mLifecycleCallbacks;

    public MintegralBannerAd(Context context, String spotId) {
        super(context, spotId);
    }

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.BANNER;
    }

    @Override
    public AdSize getAdSize() {
        return getAdInfo().getAdSize();
    }

    /**
     * AdSize.BANNER maps to 320x50 with a leading 4, and every other size falls back to 300x250
     * with a leading 2, both passed to BannerSize as given.
     */
    private BannerSize getMBAdSize() {
        AdSize adSize = getAdSize();
        if (adSize == AdSize.BANNER) {
            return new BannerSize(4, 320, 50);
        }

        return new BannerSize(2, 300, 250);
    }

    @Override
    protected void doStartLoadAd() {
        // The token is fetched even for a plain load, where it is only logged.
        mBidToken = getBidToken();
        SLog.d(TAG, "Mintegral.BannerAd#startLoad spotId:" + mSpotId + ", mBidToken:" + mBidToken + ", adSize:" + getAdSize().toString());
        mbBannerView = new MBBannerView(getContext());
        // Placement and unit come from splitting mSpotId at '-'; a spot id without '-' passes
        // empty strings for both.
        mbBannerView.init(getMBAdSize(), getRealPlacementId(mSpotId), getRealUnitId(mSpotId));
        mbBannerView.setAllowShowCloseBtn(true);
        mbBannerView.setRefreshTime(0);

        // Dimensions are dp converted to pixels, e.g. 320x50 at density 3 gives 960x150 px.
        mbBannerView.setLayoutParams(new FrameLayout.LayoutParams(MintegralHelper.dip2px(getMBAdSize().getWidth()), MintegralHelper.dip2px(getMBAdSize().getHeight())));
        mbBannerView.setBannerAdListener(new BannerAdListener() {
            @Override
            public void onLoadSuccessed(MBridgeIds ids) {
                SLog.i(TAG, "Mintegral.BannerAd" + (isBidRequest() ? "#onBidLoadSuccessed spotId: " : "#onLoadSuccessed spotId:") + mSpotId + getLoadDurationLog());
                onAdLoaded(new BannerAdWrapper(getAdInfo(), MintegralBannerAd.this));
            }

            @Override
            public void onLoadFailed(MBridgeIds ids, String msg) {
                SLog.i(TAG, "Mintegral.BannerAd" + (isBidRequest() ? "#onBidLoadFailed spotId: " : "#onLoadFailed spotId:") + mSpotId + getLoadDurationLog() + ", error:" + msg);
                onAdLoadError(parseToHsError(msg));
            }

            @Override
            public void onLogImpression(MBridgeIds ids) {
                SLog.d(TAG, "Mintegral.BannerAd" + (isBidRequest() ? "#onBidLogImpression spotId: " : "#onLogImpression spotId:") + mSpotId);
                // One SDK impression is reported as both an impression and a revenue action.
                notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_REVENUE);
            }

            @Override
            public void onClick(MBridgeIds ids) {
                SLog.d(TAG, "Mintegral.BannerAd" + (isBidRequest() ? "#onBidClick spotId: " : "#onClick spotId:") + mSpotId);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_CLICKED);
            }

            @Override
            public void onLeaveApp(MBridgeIds ids) {
                SLog.d(TAG, "Mintegral.BannerAd" + (isBidRequest() ? "#onBidLeaveApp spotId: " : "#onLeaveApp spotId:") + mSpotId);
            }

            @Override
            public void showFullScreen(MBridgeIds ids) {

            }

            @Override
            public void closeFullScreen(MBridgeIds ids) {

            }

            @Override
            public void onCloseBanner(MBridgeIds ids) {
                SLog.d(TAG, "Mintegral.BannerAd" + (isBidRequest() ? "#onBidCloseBanner spotId: " : "#onCloseBanner spotId:") + mSpotId);
                // Enabled by setAllowShowCloseBtn above; a close from the banner's button is
                // reported as the closed action.
                notifyAdAction(IAdListener.AdAction.AD_ACTION_CLOSED);
            }
        });

        // Bid requests load from the bid token. Other requests use a regular load call.
        if (isBidRequest()) {
            mbBannerView.loadFromBid(mBidToken);
        } else {
            mbBannerView.load();
        }
        // A lifecycle listener is registered once and removed when the banner is destroyed. It
        // forwards resume and pause of any activity to the current view.
        addLifeCycleListener();
    }

    private boolean isBidRequest() {
        return isBiddingLoad();
    }

    @Override
    public boolean isAdReady() {
        return mbBannerView != null;
    }

    @Override
    public View getAdView() {
        return mbBannerView;
    }

    @Override
    protected void onBannerDestroyed() {
        SLog.d(TAG, "#onBannerDestroyed：%1s", mSpotId);
        // Unregistered from the same application context it was registered on, and cleared so a
        // later load can register again.
        if (mLifecycleCallbacks != null) {
            ((Application) ContextUtils.getContext().getApplicationContext()).unregisterActivityLifecycleCallbacks(mLifecycleCallbacks);
            mLifecycleCallbacks = null;
        }
        // The view is released only when the config flag is on; otherwise it stays referenced by
        // mbBannerView.
        if (ConfigSpUtil.isOptErrorTestGroup()) {
            SLog.d(TAG, "#onBannerDestroyed：mbBannerView = %1s", mbBannerView);
            if (mbBannerView != null) {
                mbBannerView.release();
            }
        }
    }

    /**
     * The callback reads mbBannerView at event time, so after a reload it drives the newest view;
     * it reacts to every activity in the app, not only the one hosting the banner.
     */
    private void addLifeCycleListener() {
        if (mLifecycleCallbacks != null) {
            return;
        }
        mLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                if (mbBannerView != null) {
                    mbBannerView.onResume();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (mbBannerView != null) {
                    mbBannerView.onPause();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }
        };
        ((Application) ContextUtils.getContext().getApplicationContext()).registerActivityLifecycleCallbacks(mLifecycleCallbacks);
    }

}
