/*
 * Interstitial loader that arms a main-looper timer checking TwoOrnInterstitialAdMaxManager after
 * delaySeconds and then starts loadtwo. A loadtwo success cancels the timer and calls
 * loadPrimaryInterstitial. A failure that AdConfigParser.isAdLoading does not accept cancels the
 * timer and runs loadFallback, which calls load. If the timer fires first, it calls
 * loadPrimaryInterstitial when that manager is ready and loadFallback otherwise. delayedTask is
 * the single pending check, shared by the timer, the callbacks and cancelDelayedTask.
 */
package ad.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import ad.dispatch.AdController;
import ad.model.AdSdkSettings;
import ad.parse.AdConfigParser;
import ads.loader.InterstitialAdLoader2;
import ads.loader.NullSafeRunnable;
import manager.AdDispatch;
import app.interstitial.AdLoadListener2;
import app.interstitial.AdShowListener;
import app.interstitial.TwoOrnInterstitialAdMaxManager;
import com.zaldetec.juggle.common.utils.AdFlags;

public class DelayedLoadTwoInterstitial extends InterstitialAdLoader2{
    /**
     * The queued check, or null; it is set only by doLoad and cleared when it runs or is
     * cancelled.
     */
    private NullSafeRunnable delayedTask;
    /**
     * Bound to the main looper, so the delayed check runs on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Seconds before the check; it is multiplied by 1000L, so 5 gives 5000 ms in long arithmetic.
     */
    private final int delaySeconds;
    public DelayedLoadTwoInterstitial(int _delaySeconds) {
        delaySeconds = _delaySeconds;
    }
    /**
     * Timer body. It clears delayedTask so that a later doLoad can arm again, then picks
     * loadPrimaryInterstitial or loadFallback by whether TwoOrnInterstitialAdMaxManager is ready.
     * Exceptions are swallowed.
     */
    private void showOrLoadDelayed(Activity activity) {
        try {
            delayedTask = null;
            if (TwoOrnInterstitialAdMaxManager.getInstance().isAdReady()) {
                if (AdFlags.adEnabled) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("InsertFirstLoadTwoAfterNsCheckLoadOneOrOrnV2, 5s后插屏广告 adUnitId: ");
                    sb.append(TwoOrnInterstitialAdMaxManager.getInstance().adUnitId);
                    sb.append(" is ready");
                }
                loadPrimaryInterstitial(activity);

            } else {
                if (AdFlags.adEnabled) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("InsertFirstLoadTwoAfterNsCheckLoadOneOrOrnV2, 5s后插屏广告 adUnitId: ");
                    sb.append(TwoOrnInterstitialAdMaxManager.getInstance().adUnitId);
                    sb.append(" is not ready");
                }
                loadFallback(activity);
            }
        } catch (Exception e) {}
    }


    /**
     * Calls load with its own listener and checks no manager for a ready ad first, so the outcome
     * does not reach doLoad's caller.
     */
    private void loadFallback(Activity activity) {
        AdDispatch.interstitial.load(activity, new AdLoadListener2() {
            @Override
            public void onError(String adUnitId,String errorMsg) {
                if (AdFlags.adEnabled) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("loadInterOrn-----onInterstitialLoadFail errorMsg:");
                    sb.append(errorMsg);
                    sb.append(", adUnitId : ");
                    sb.append(adUnitId);
                }
            }

            @Override
            public void onLoaded(AdSdkSettings settings) {
                if (AdFlags.adEnabled) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("loadInterOrn-----onInterstitialLoadSuccess, adUnitId: ");
                    sb.append(settings.bannerId);
                }
            }
        });
    }

    /**
     * Does nothing when no check is pending, so either callback may call it whether or not the
     * timer has already fired.
     */
    private void cancelDelayedTask() {
        try {
            if (delayedTask != null) {
                handler.removeCallbacks(delayedTask);
                delayedTask = null;
            }
        } catch (Exception ignore) {
        }
    }


    @Override
    public void showInterstitial(Activity activity, String adUnitId, AdShowListener showListener) {
        AdController.appOpenLoaded = true;
        AdDispatch.interstitial.showWithSceneID(adUnitId, activity, showListener);
    }


    @Override protected void doLoad(Activity activity, AdLoadListener2 listener) {
        try {
            // Check again after the configured delay unless a check is already pending
            if (delayedTask == null) {
                // The timer is armed before loadtwo starts, so a loadtwo callback can cancel it
                // unless it has already fired. The lambda keeps this call's activity.
                delayedTask = new NullSafeRunnable(() -> showOrLoadDelayed(activity));
                handler.postDelayed(delayedTask, delaySeconds * 1000L);
            }
            // Exceptions from arming the timer or starting loadtwo are swallowed; if arming
            // succeeded, the delayed check still runs.
            AdDispatch.interstitial.loadtwo(activity, new AdLoadListener2() {
                @Override
                public void onLoaded(AdSdkSettings settings) {
                    if (AdFlags.adEnabled) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("InsertFirstLoadTwoAfterNsCheckLoadOneOrOrnV2, load interstitial ad success, adUnitId: ");
                        sb.append(settings.bannerId);
                    }

                    // Cancelling stops the timer from also calling loadPrimaryInterstitial or
                    // loadFallback after this success.
                    cancelDelayedTask();
                    loadPrimaryInterstitial(activity);
                }

                @Override
                public void onError(String adUnitId, String errorMsg) {
                    if (AdFlags.adEnabled) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("InsertFirstLoadTwoAfterNsCheckLoadOneOrOrnV2, load interstitial ad fail ,");
                        sb.append(errorMsg);
                        sb.append(", adUnitId:");
                        sb.append(adUnitId);
                    }
                    // Any error isAdLoading rejects cancels the timer and falls back at once. An
                    // accepted error leaves the timer to decide later.
                    if ((!AdConfigParser.isAdLoading(errorMsg))) {
                        cancelDelayedTask();
                        loadFallback(activity);
                    }
                }
            });
        } catch (Exception e) {
        }
    }
}
