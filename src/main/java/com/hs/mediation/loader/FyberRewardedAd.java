/*
 * Adapts a Fyber fullscreen ad to IFullScreenAd as a rewarded ad. doStartLoadAd creates a spot,
 * attaches a fullscreen unit controller that carries a video content controller, an events
 * listener and a rewarded listener, and requests an ad for mSpotId. A successful request reports a
 * FullScreenAdWrapper. show() then displays the spot's selected controller on the running top
 * activity. Display errors, dismissal, load failures and destroy() go through releaseReward. That
 * method destroys and nulls mSpot only when ConfigSpUtil.isOptErrorTestGroup() is true, which
 * makes isAdReady return false afterwards.
 */
package com.hs.mediation.loader;

import android.content.Context;

import com.zaldetec.juggle.ad.hs.config.ConfigSpUtil;
import com.fyber.inneractive.sdk.external.InneractiveAdRequest;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager;
import com.fyber.inneractive.sdk.external.InneractiveErrorCode;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListener;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenVideoContentController;
import com.fyber.inneractive.sdk.external.InneractiveUnitController;
import com.hs.ads.AdError;
import com.hs.ads.CommonActivityLifecycle;
import com.hs.ads.SLog;
import com.hs.ads.base.AdFormat;
import com.hs.ads.base.FullScreenAdWrapper;
import com.hs.ads.base.IAdListener;
import com.hs.api.IFullScreenAd;

import java.util.HashMap;
import java.util.Map;

public class FyberRewardedAd extends BaseFyberAd implements IFullScreenAd {

    private static final String TAG = "Fyber.RewardedAd";

    /**
     * Spot of the latest load. It is null before any load and after a release under the config
     * flag.
     */
    private InneractiveAdSpot mSpot;

    public FyberRewardedAd(Context context, String name) {
        super(context, name);
    }

    /**
     * A new controller is made per load. The events listener maps clicks, impressions with
     * revenue, display errors and dismissal onto notifyAdAction, and the rewarded listener maps
     * the earned reward onto COMPLETE.
     */
    private InneractiveFullscreenUnitController createFullscreenUnitController() {
        InneractiveFullscreenUnitController unitController = new InneractiveFullscreenUnitController();
        // For video ads, add the video content controller to the unit controller.
        InneractiveFullscreenVideoContentController videoController = new InneractiveFullscreenVideoContentController();
        unitController.addContentController(videoController);

        unitController.setEventsListener(new InneractiveFullscreenAdEventsListener() {
            @Override
            public void onAdClicked(InneractiveAdSpot inneractiveAdSpot) {
                SLog.d(TAG, "#onAdClicked spotId:" + mSpotId);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_CLICKED);
            }

            @Override
            @Deprecated
            public void onAdImpression(InneractiveAdSpot inneractiveAdSpot) {
                SLog.d(TAG, "#onAdImpression spotId:" + mSpotId);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION);
                // REVENUE is sent right after IMPRESSION for every impression callback.
                notifyAdAction(IAdListener.AdAction.AD_ACTION_REVENUE);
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
            public void onAdEnteredErrorState(InneractiveAdSpot inneractiveAdSpot, InneractiveUnitController.AdDisplayError adDisplayError) {
                SLog.d(TAG, "#onAdEnteredErrorState spotId:" + mSpotId);
                // Attaches an AdError with code 6001 and the display error's message as the
                // "adError" extra. If that throws, for instance on a null adDisplayError, the
                // plain IMPRESSION_ERROR is sent instead.
                try {
                    Map<String, Object> extra = new HashMap<>();
                    extra.put("adError", new AdError(6001, adDisplayError.getMessage()));
                    notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION_ERROR, extra);
                } catch (Throwable e) {
                    notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION_ERROR);
                }
                releaseReward();
            }

            @Override
            public void onAdDismissed(InneractiveAdSpot inneractiveAdSpot) {
                SLog.d(TAG, "#onAdDismissed spotId:" + mSpotId);
                // CLOSED is sent before the release, so listeners see it while the spot may still
                // be held.
                notifyAdAction(IAdListener.AdAction.AD_ACTION_CLOSED);
                releaseReward();
            }
        });

        // The reward signal is reported as COMPLETE, separately from CLOSED. Its timing relative
        // to dismissal is up to the SDK.
        unitController.setRewardedListener(inneractiveAdSpot -> {
            SLog.d(TAG, "#onUserEarnedReward spotId:" + mSpotId);
            notifyAdAction(IAdListener.AdAction.AD_ACTION_COMPLETE);
        });
        return unitController;
    }

    private void releaseReward() {
        // Destruction happens only under this flag. Nulling mSpot makes a later call, such as
        // destroy() after a dismissal, a no-op.
        if (ConfigSpUtil.isOptErrorTestGroup()) {
            if (mSpot != null) {
                mSpot.destroy();
                mSpot = null;
            }
        }
    }

    @Override
    protected void destroy() {
        releaseReward();
    }

    @Override
    protected void doStartLoadAd() {
        SLog.d(TAG, "#startLoad spotId:" + mSpotId);

        // Each load creates a fresh spot and overwrites the field. The controller and request
        // listener are attached before requestAd.
        mSpot = InneractiveAdSpotManager.get().createSpot();
        InneractiveFullscreenUnitController unitController = createFullscreenUnitController();
        mSpot.addUnitController(unitController);
        mSpot.setRequestListener(new InneractiveAdSpot.RequestListener() {
            @Override
            public void onInneractiveSuccessfulAdRequest(InneractiveAdSpot inneractiveAdSpot) {
                SLog.i(TAG, "#onAdLoaded spotId:" + mSpotId + ", duration:" + getLoadDuration());
                // The load is reported without an isReady check. show() relies on isAdReady for
                // that.
                onAdLoaded(new FullScreenAdWrapper(getAdInfo(), FyberRewardedAd.this));
            }

            @Override
            public void onInneractiveFailedAdRequest(InneractiveAdSpot spot, InneractiveErrorCode errorCode) {
                SLog.i(TAG, "#onAdFailedToLoad spotId:" + mSpotId + ", duration:" + getLoadDuration() + ", error:" + errorCode.toString());
                onAdLoadError(parseToHsError(errorCode));
                // The error is reported first, and then the spot is released if the flag is on.
                releaseReward();
            }
        });

        InneractiveAdRequest request = new InneractiveAdRequest(mSpotId);
        mSpot.requestAd(request);
    }

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.REWARDED_AD;
    }


    @Override
    public boolean isAdReady() {
        // False when the spot was never created, was released, or the SDK reports it not ready.
        return mSpot != null && mSpot.isReady();
    }

    @Override
    public void show() {
        if (isAdReady()) {
            // Safe to cast, since the only controller added to the spot is the fullscreen one
            // built in createFullscreenUnitController.
            InneractiveFullscreenUnitController unitController = (InneractiveFullscreenUnitController) mSpot.getSelectedUnitController();
            unitController.show(CommonActivityLifecycle.getInstance().getRunningTopActivity());
        } else {
            // When not ready, nothing is shown and no listener action is sent; only this warning
            // is logged.
            SLog.w(TAG, "The rewarded ad wasn't ready yet.");
        }
    }
}
