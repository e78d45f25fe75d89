/*
 * Adapts a Fyber fullscreen ad to IFullScreenAd as an interstitial. doStartLoadAd creates a spot,
 * attaches a fullscreen unit controller carrying a video content controller and an events
 * listener, and requests an ad for getSpotId(). A successful request reports a
 * FullScreenAdWrapper. show() then takes the spot's selected controller and displays it on the
 * running top activity. Display errors, dismissal, load failures and destroy() all call
 * releaseInter. That method destroys and nulls mSpot only when ConfigSpUtil.isOptErrorTestGroup()
 * is true. After such a release, isAdReady returns false.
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

public class FyberInterstitialAd extends BaseFyberAd implements IFullScreenAd {

    private static final String TAG = "Fyber.InterstitialAd";

    /**
     * Spot of the latest doStartLoadAd. It is null before the first load and after a release made
     * under the config flag.
     */
    private InneractiveAdSpot mSpot;

    public FyberInterstitialAd(Context context, String name) {
        super(context, name);
    }

    /**
     * Builds a new controller for every load. Its listener forwards clicks, impressions with
     * revenue, display errors and dismissal to notifyAdAction. Browser and external-app events are
     * only logged.
     */
    private InneractiveFullscreenUnitController createUnitController() {
        InneractiveFullscreenUnitController unitController = new InneractiveFullscreenUnitController();
        // For video ads, add the video content controller to the unit controller.
        InneractiveFullscreenVideoContentController videoController = new InneractiveFullscreenVideoContentController();
        unitController.addContentController(videoController);

        unitController.setEventsListener(new InneractiveFullscreenAdEventsListener() {
            @Override
            public void onAdClicked(InneractiveAdSpot inneractiveAdSpot) {
                SLog.d(TAG, "#onAdClicked spotId:" + getSpotId());
                notifyAdAction(IAdListener.AdAction.AD_ACTION_CLICKED);
            }

            @Override
            @Deprecated
            public void onAdImpression(InneractiveAdSpot inneractiveAdSpot) {
                SLog.d(TAG, "#onAdImpression spotId:" + getSpotId());
                notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_REVENUE);
            }

            @Override
            public void onAdWillCloseInternalBrowser(InneractiveAdSpot inneractiveAdSpot) {
                SLog.d(TAG, "#onAdWillCloseInternalBrowser spotId:" + getSpotId());
            }

            @Override
            public void onAdWillOpenExternalApp(InneractiveAdSpot inneractiveAdSpot) {
                SLog.d(TAG, "#onAdWillOpenExternalApp spotId:" + getSpotId());
            }

            @Override
            public void onAdEnteredErrorState(InneractiveAdSpot inneractiveAdSpot, InneractiveUnitController.AdDisplayError adDisplayError) {
                SLog.d(TAG, "#onAdEnteredErrorState spotId:" + getSpotId());
                // Sends IMPRESSION_ERROR carrying an AdError with code 6001 and the display
                // error's message. If building that extra throws, for example on a null
                // adDisplayError, the catch still sends IMPRESSION_ERROR without the extra.
                try {
                    Map<String, Object> extra = new HashMap<>();
                    extra.put("adError", new AdError(6001, adDisplayError.getMessage()));
                    notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION_ERROR, extra);
                } catch (Throwable e) {
                    notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION_ERROR);
                }
                // Runs after the error is reported, whether or not the extra could be built.
                releaseInter();
            }

            @Override
            public void onAdDismissed(InneractiveAdSpot inneractiveAdSpot) {
                SLog.d(TAG, "#onAdDismiss spotId:" + getSpotId());
                // CLOSED goes out before releaseInter, so listeners are notified while mSpot may
                // still exist.
                notifyAdAction(IAdListener.AdAction.AD_ACTION_CLOSED);
                releaseInter();
            }
        });
        return unitController;
    }

    private void releaseInter() {
        // The destroy is gated by the config flag. The null check makes repeated calls, such as a
        // dismissal followed by destroy(), do nothing the second time.
        if (ConfigSpUtil.isOptErrorTestGroup()) {
            if (null != mSpot) {
                mSpot.destroy();
                mSpot = null;
            }
        }
    }

    @Override
    protected void destroy() {
        releaseInter();
    }

    @Override
    protected void doStartLoadAd() {
        SLog.d(TAG, "#startLoad spotId:" + getSpotId());
        // A new spot replaces the previous reference on each load. The controller is created and
        // added before the request listener is set and requestAd is called.
        mSpot = InneractiveAdSpotManager.get().createSpot();
        InneractiveFullscreenUnitController unitController = createUnitController();
        mSpot.addUnitController(unitController);
        mSpot.setRequestListener(new InneractiveAdSpot.RequestListener() {
            @Override
            public void onInneractiveSuccessfulAdRequest(InneractiveAdSpot request) {
                // Success is reported without checking isReady. Readiness is checked later through
                // isAdReady in show().
                SLog.i(TAG, "#onAdLoaded spotId:" + getSpotId() + ", duration:" + getLoadDuration());
                onAdLoaded(new FullScreenAdWrapper(getAdInfo(), FyberInterstitialAd.this));
            }

            @Override
            public void onInneractiveFailedAdRequest(InneractiveAdSpot spot, InneractiveErrorCode errorCode) {
                SLog.i(TAG, "#onAdFailedToLoad spotId:" + getSpotId() + ", duration:" + getLoadDuration() + ", error:" + errorCode.toString());
                onAdLoadError(parseToHsError(errorCode));
                // The failure is reported first, then the spot is released under the config flag.
                releaseInter();
            }
        });

        InneractiveAdRequest request = new InneractiveAdRequest(getSpotId());
        mSpot.requestAd(request);
    }

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.INTERSTITIAL;
    }


    @Override
    public boolean isAdReady() {
        // Needs a spot, which may have been released, and the SDK's own ready state.
        return mSpot != null && mSpot.isReady();
    }

    @Override
    public void show() {
        if (isAdReady()) {
            // The cast holds because the only controller added to the spot is the fullscreen one
            // from createUnitController.
            InneractiveFullscreenUnitController unitController = (InneractiveFullscreenUnitController) mSpot.getSelectedUnitController();
            // The ad is shown on whatever activity CommonActivityLifecycle reports as running on
            // top.
            unitController.show(CommonActivityLifecycle.getInstance().getRunningTopActivity());
        } else {
            // A show call when not ready only logs a warning. No listener action is sent.
            SLog.w(TAG, "The interstitial ad wasn't ready yet.");
        }
    }
}
