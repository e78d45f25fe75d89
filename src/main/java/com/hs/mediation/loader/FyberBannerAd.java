/*
 * Adapts a Fyber (Inneractive) banner to the host's IBannerAd contract. doStartLoadAd hands off to
 * startLoad, which builds a fresh RelativeLayout container, a view unit controller with an events
 * listener, and a new spot, and then requests an ad for mSpotId. A ready response binds the
 * controller into the container, sets mIsLoaded and reports a BannerAdWrapper. Any other response
 * reports a load error. getAdView returns that container and isAdReady needs both the container
 * and the flag. onBannerDestroyed destroys the spot only when the recycle config flag is on.
 */
package com.hs.mediation.loader;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zaldetec.juggle.ad.hs.config.ConfigSpUtil;
import com.fyber.inneractive.sdk.external.ImpressionData;
import com.fyber.inneractive.sdk.external.InneractiveAdRequest;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager;
import com.fyber.inneractive.sdk.external.InneractiveAdViewEventsListenerWithImpressionData;
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController;
import com.fyber.inneractive.sdk.external.InneractiveErrorCode;
import com.fyber.inneractive.sdk.external.InneractiveUnitController;
import com.hs.ads.SLog;
import com.hs.ads.base.AdFormat;
import com.hs.ads.base.AdSize;
import com.hs.ads.base.BannerAdWrapper;
import com.hs.ads.base.IAdListener;
import com.hs.api.IBannerAd;

public class FyberBannerAd extends BaseFyberAd implements IBannerAd {

    private static final String TAG = "Fyber.BannerAd";
    /**
     * Rebuilt on every startLoad before the request is sent, so bindView in the success callback
     * always has a target. It stays non-null after any load attempt, failed ones included.
     */
    private ViewGroup adViewGroup;
    /**
     * Spot of the latest load. Each startLoad replaces the reference, and it is cleared only in
     * onBannerDestroyed under the config flag.
     */
    private InneractiveAdSpot mSpot;
    /**
     * Written only from the request callbacks. It is true only after a successful request whose
     * spot reports isReady, and false after either failure path.
     */
    private boolean mIsLoaded;

    public FyberBannerAd(Context context, String name) {
        super(context, name);
    }

    /**
     * All wiring happens before requestAd: the listener goes on the controller, the controller
     * goes on the spot, and the request listener is set. Callbacks from the request therefore find
     * everything in place.
     */
    private void startLoad() {
        SLog.d(TAG, "#startLoad spotId:" + mSpotId);
        InneractiveAdViewUnitController unitController = new InneractiveAdViewUnitController();

        InneractiveAdViewEventsListenerWithImpressionData adEventsListener = new InneractiveAdViewEventsListenerWithImpressionData() {
            @Override
            public void onAdClicked(InneractiveAdSpot inneractiveAdSpot) {
                SLog.d(TAG, "#onAdClicked spotId:" + mSpotId);
                // Clicks are forwarded as a single CLICKED action.
                notifyAdAction(IAdListener.AdAction.AD_ACTION_CLICKED);
            }

            // Impression and revenue are both reported from this callback and from the
            // ImpressionData overload below.
            @Override
            @Deprecated
            public void onAdImpression(InneractiveAdSpot inneractiveAdSpot) {
                SLog.d(TAG, "#onAdImpression spotId:" + mSpotId);
                // IMPRESSION is always sent before REVENUE, in both impression overloads.
                notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_REVENUE);
            }

            @Override
            public void onAdCollapsed(InneractiveAdSpot inneractiveAdSpot) {
                // Collapse, error state, expand, resize and the browser and app events are only
                // logged. They notify no listener and leave mIsLoaded untouched.
                SLog.d(TAG, "#onAdCollapsed spotId:" + mSpotId);
            }

            @Override
            public void onAdEnteredErrorState(InneractiveAdSpot inneractiveAdSpot, InneractiveUnitController.AdDisplayError adDisplayError) {
                SLog.d(TAG, "#onAdEnteredErrorState spotId:" + mSpotId);
            }

            @Override
            public void onAdExpanded(InneractiveAdSpot inneractiveAdSpot) {
                SLog.d(TAG, "#onAdExpanded spotId:" + mSpotId);
            }

            @Override
            public void onAdResized(InneractiveAdSpot inneractiveAdSpot) {
                SLog.d(TAG, "#onAdResized spotId:" + mSpotId);
            }

            @Override
            public void onAdWillCloseInternalBrowser(InneractiveAdSpot inneractiveAdSpot) {
                SLog.d(TAG, "#onAdWillCloseInternalBrowser spotId:" + mSpotId);
            }

            @Override
            public void onAdWillOpenExternalApp(InneractiveAdSpot inneractiveAdSpot) {
                SLog.d(TAG, "#onAdWillOpenExternalApp spotId:" + mSpotId);
            }

            @Override
            public void onAdImpression(InneractiveAdSpot inneractiveAdSpot, ImpressionData impressionData) {
                SLog.d(TAG, "#onAdImpressionWithData spotId:" + mSpotId);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_REVENUE);
            }
        };

        unitController.setEventsListener(adEventsListener);


        adViewGroup = new RelativeLayout(getContext());


        mSpot = InneractiveAdSpotManager.get().createSpot();
        mSpot.addUnitController(unitController);
        mSpot.setRequestListener(new InneractiveAdSpot.RequestListener() {
            @Override
            public void onInneractiveSuccessfulAdRequest(InneractiveAdSpot inneractiveAdSpot) {
                // A successful request can still leave the spot not ready. That case is turned
                // into a load failure mapped from SERVER_INVALID_RESPONSE.
                if (inneractiveAdSpot.isReady()) {
                    mIsLoaded = true;
                    SLog.i(TAG, "#onAdLoaded spotId:" + mSpotId + ", duration:" + getLoadDuration());
                    // bindView runs before onAdLoaded, so the container already has the unit bound
                    // when the wrapper is handed on.
                    unitController.bindView(adViewGroup);
                    onAdLoaded(new BannerAdWrapper(getAdInfo(), FyberBannerAd.this));
                } else {
                    mIsLoaded = false;
                    SLog.i(TAG, "#onAdFailedToLoad spotId:" + mSpotId + ", duration:" + getLoadDuration());
                    onAdLoadError(parseToHsError(InneractiveErrorCode.SERVER_INVALID_RESPONSE));
                }
            }

            @Override
            public void onInneractiveFailedAdRequest(InneractiveAdSpot inneractiveAdSpot, InneractiveErrorCode inneractiveErrorCode) {
                mIsLoaded = false;
                SLog.i(TAG, "#onAdFailedToLoad spotId:" + mSpotId + ", duration:" + getLoadDuration() + ", error:" + inneractiveErrorCode.toString());
                // The SDK's own error code is translated by parseToHsError before it is reported.
                onAdLoadError(parseToHsError(inneractiveErrorCode));
            }

        });

        InneractiveAdRequest adRequest = new InneractiveAdRequest(mSpotId);
        mSpot.requestAd(adRequest);
    }

    @Override
    protected void doStartLoadAd() {
        startLoad();
    }

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.BANNER;
    }

    @Override
    public AdSize getAdSize() {
        // The size comes from the ad info, not from measuring the rendered container.
        return getAdInfo().getAdSize();
    }

    @Override
    public View getAdView() {
        SLog.d(TAG, "FyberBannerAd#getAdView ");
        return adViewGroup;
    }

    @Override
    public boolean isAdReady() {
        // Both checks matter. After a failed load adViewGroup is non-null but mIsLoaded is false,
        // so this returns false. Before any load the container is null, which also gives false.
        return adViewGroup != null && mIsLoaded;
    }

    @Override
    protected void onBannerDestroyed() {
        SLog.d(TAG, "#onBannerDestroyed：%1s", mSpotId);
        // The spot is destroyed only when this flag is true; otherwise it is kept. Nulling it
        // after destroy means a repeated call skips the destroy.
        if (ConfigSpUtil.isBannerRecycleTestGroup()) {

            SLog.d(TAG, "#onBannerDestroyed：mSpot = %1s", mSpot);
            if (mSpot != null) {
                mSpot.destroy();
                mSpot = null;
            }
        }
    }
}
