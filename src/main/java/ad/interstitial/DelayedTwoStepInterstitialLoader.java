/*
 * Starts loadtwo at once and races it against a main-thread timer of delaySeconds. A loadtwo
 * success forwards to the caller's listener, cancels the timer and calls loadone. A final failure
 * forwards the error and, if MaxInterstitialManager has no ready ad, cancels the timer and calls
 * load. If the timer fires first, loadAfterDelay chooses between loadone and load by readiness;
 * pendingTimeout holds the posted runnable and is null when none is pending.
 */
package ad.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import ads.loader.InterstitialAdLoader2;
import ads.loader.NullSafeRunnable;
import manager.AdDispatch;
import ad.dispatch.AdController;
import ad.model.AdSdkSettings;
import ad.parse.AdConfigParser;
import app.interstitial.AdLoadListener2;
import app.interstitial.AdShowListener;
import app.ads.interstitial.MaxInterstitialManager;
import app.interstitial.TwoOrnInterstitialAdMaxManager;
import com.zaldetec.juggle.common.utils.AdFlags;

public class DelayedTwoStepInterstitialLoader extends InterstitialAdLoader2 {
    /**
     * Main-looper handler, so the delayed check runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private NullSafeRunnable pendingTimeout;
    private final int delaySeconds;
    private final byte adType;

    public DelayedTwoStepInterstitialLoader(byte adType, int delaySeconds) {
        this.delaySeconds = delaySeconds;
        this.adType = adType;
    }

    /**
     * Timer body. When TwoOrnInterstitialAdMaxManager is ready it moves on to loadone; otherwise
     * it calls load only if MaxInterstitialManager has no ready ad, and does nothing when that one
     * is already filled.
     */
    private void loadAfterDelay(Activity activity, AdLoadListener2 listener) {
        try {
            // Freed first so the next doLoad can post a new timer.
            pendingTimeout = null;
            if (TwoOrnInterstitialAdMaxManager.getInstance().isAdReady()) {
                if (AdFlags.adEnabled) {
                    String message = "InsertFirstLoadTwoAfterNsCheckLoadOneOrOrnV4,"  + delaySeconds + "s后插屏广告 adUnitId: " + TwoOrnInterstitialAdMaxManager.getInstance().adUnitId + " is ready";
                }
                AdDispatch.interstitial.loadone(activity, listener);
            } else {
                if (AdFlags.adEnabled) {
                    String message = "InsertFirstLoadTwoAfterNsCheckLoadOneOrOrnV4,"  + delaySeconds + "s后插屏广告 adUnitId: " + TwoOrnInterstitialAdMaxManager.getInstance().adUnitId + " is not ready";
                }
                if(!MaxInterstitialManager.getInstance().isAdReady()){
                    AdDispatch.interstitial.load(activity, listener);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Removes and clears any pending timer; does nothing when none is posted.
     */
    private void cancelPendingTimeout() {
        try {
            if (pendingTimeout != null) {
                handler.removeCallbacks(pendingTimeout);
                pendingTimeout = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * 显示插屏广告
     *
     * @param activity   Activity 上下文
     * @param constPlace 广告位置标识
     * @param listener   广告显示监听
     */
    @Override
    public void showInterstitial(Activity activity, String constPlace, AdShowListener listener) {
        // Sets the shared flag, then hands the caller's listener straight to the show call without
        // wrapping it.
        AdController.appOpenLoaded = true;
        AdDispatch.interstitial.showWithSceneID(constPlace, activity, listener);
    }

    /**
     * 预加载插屏广告
     *
     * @param activity 上下文
     * @param listener 广告加载监听
     */
    @Override
    protected void doLoad(Activity activity, AdLoadListener2 listener) {
        try {
            // One timer at a time: repeated calls while one is pending do not add more.
            if (pendingTimeout == null) {
                pendingTimeout = new NullSafeRunnable(() -> {
                    loadAfterDelay(activity, listener);
                });
                // Converts seconds to milliseconds in long arithmetic; for example, 8 becomes 8000
                // ms.
                handler.postDelayed(pendingTimeout, delaySeconds * 1000L);
            }

            AdDispatch.interstitial.loadtwo(activity, new AdLoadListener2() {
                @Override
                public void onError(String unitId, String errorMsg) {
                    if (AdFlags.adEnabled) {
                        String message = "InsertFirstLoadTwoAfterNsCheckLoadOneOrOrnV4, loadtwo fail ," + errorMsg + ", adUnitId:" + unitId;
                    }
                    if (listener != null) {
                        listener.onError(unitId,errorMsg);
                    }

                    // Still-loading errors are ignored and the timer stays armed: isAdLoading
                    // decides for adType 2 and isAdLoadingOrTimeout for adType 1. Any other error
                    // falls through.
                    if ((adType != 2 || !AdConfigParser.isAdLoading(errorMsg)) && (adType != 1 || !AdConfigParser.isAdLoadingOrTimeout(errorMsg))) {
                        // When MaxInterstitialManager already holds an ad, the timer is left
                        // running, so loadAfterDelay still fires later.
                        if(!MaxInterstitialManager.getInstance().isAdReady()) {
                            cancelPendingTimeout();
                            AdDispatch.interstitial.load(activity, listener);
                        }
                    }
                }

                @Override
                public void onLoaded(AdSdkSettings settings) {
                    if (AdFlags.adEnabled) {
                        String message = "InsertFirstLoadTwoAfterNsCheckLoadOneOrOrnV4, loadtwo success, adUnitId: " + settings.bannerId;
                    }
                    if (listener != null) {
                        listener.onLoaded(settings);
                    }
                    cancelPendingTimeout();
                    // Follows a loadtwo success with loadone, passing the caller's listener so it
                    // also hears that result.
                    AdDispatch.interstitial.loadone(activity, listener);
                }
            });
        } catch (Exception e) {
        }
    }


}
