/*
 * Interstitial loader that starts loadtwo and loadfour at once and arms a main-looper timer that
 * checks TwoOrnInterstitialAdMaxManager after delaySeconds. Whichever happens first decides the
 * next step. A loadtwo success cancels the timer and calls loadPrimaryInterstitial, and a loadtwo
 * failure that is not tolerated cancels it and runs loadFallback. If the timer fires first, it
 * calls loadPrimaryInterstitial when that manager is ready and loadFallback otherwise. delayedTask
 * holds the pending timer, so at most one check is queued per instance.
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
import app.interstitial.FourOrnInterstitialAdMaxManager;
import app.ads.interstitial.MaxInterstitialManager;
import app.interstitial.TwoOrnInterstitialAdMaxManager;
import com.zaldetec.juggle.common.utils.AdFlags;

public class DelayedFirstLoadInterstitial extends InterstitialAdLoader2 {
    /**
     * Bound to the main looper, so the delayed check runs on the main thread whichever thread
     * doLoad was called on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Seconds to wait before the check; it is multiplied by 1000L when posting, so 5 becomes a
     * 5000 ms delay computed in long arithmetic.
     */
    private final int delaySeconds;
    /**
     * With 2, loadtwo errors accepted by isAdLoading are ignored; with 1, those accepted by
     * isAdLoadingOrTimeout are ignored; other values ignore none.
     */
    private final byte loadMode;
    /**
     * The queued check, or null when none is pending; doLoad arms a new one only while this is
     * null.
     */
    private NullSafeRunnable delayedTask;

    public DelayedFirstLoadInterstitial(byte loadMode, int delaySeconds) {
        this.loadMode = loadMode;
        this.delaySeconds = delaySeconds;
    }


    /**
     * Run by the timer. It clears delayedTask first so that a later doLoad can arm a new check,
     * then picks loadPrimaryInterstitial or loadFallback by whether TwoOrnInterstitialAdMaxManager
     * has an ad ready. Any exception is swallowed.
     */
    private void showOrLoadDelayed(Activity activity, AdLoadListener2 listener) {
        try {
            delayedTask = null;
            if (TwoOrnInterstitialAdMaxManager.getInstance().isAdReady()) {
                if (AdFlags.adEnabled) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("InsertFirstLoad1And4AfterLoad2Or3By77009, 5s后插屏广告 adUnitId: ");
                    sb.append(TwoOrnInterstitialAdMaxManager.getInstance().adUnitId);
                    sb.append(" is ready");
                }
                loadPrimaryInterstitial(activity);
            } else {
                if (AdFlags.adEnabled) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("InsertFirstLoad1And4AfterLoad2Or3By77009, 5s后插屏广告 adUnitId: ");
                    sb.append(TwoOrnInterstitialAdMaxManager.getInstance().adUnitId);
                    sb.append(" is not ready");
                }
                loadFallback(activity, listener);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Starts nothing when TwoOrnInterstitialAdMaxManager, MaxInterstitialManager or
     * FourOrnInterstitialAdMaxManager reports a ready ad, checked in that order. Only when none of
     * the three is ready does it call load with the caller's listener. Exceptions are caught and
     * not rethrown.
     */
    private void loadFallback(Activity activity, AdLoadListener2 listener) {
        try {
            if (TwoOrnInterstitialAdMaxManager.getInstance().isAdReady()) {
                if (AdFlags.adEnabled) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("InsertFirstLoad1And4AfterLoad2Or3By77009 adunit:");
                    sb.append(TwoOrnInterstitialAdMaxManager.getInstance().getAdUnitId());
                    sb.append(" is ready and not load adUnit2");
                }
            } else if (MaxInterstitialManager.getInstance().isAdReady()) {
                if (AdFlags.adEnabled) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("InsertFirstLoad1And4AfterLoad2Or3By77009 adunit:");
                    sb.append(MaxInterstitialManager.getInstance().getAdUnitId());
                    sb.append(" is ready and not load adUnit2");
                }
            } else if (FourOrnInterstitialAdMaxManager.getInstance().isReady()) {
                if (AdFlags.adEnabled) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("InsertFirstLoad1And4AfterLoad2Or3By77009 adunit:");
                    sb.append(FourOrnInterstitialAdMaxManager.getInstance().getAdUnitId());
                    sb.append(" is ready and not load adUnit2");
                }
            } else {
                AdDispatch.interstitial.load(activity, listener);
            }
        } catch (Exception e) {
            if (AdFlags.adEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("InsertFirstLoad1And4AfterLoad2Or3By77009 loadInterOrn error: ");
                sb.append(e);
            }
        }
    }


    /**
     * Removes the queued check, if there is one, and clears the field; when nothing is pending it
     * does nothing, so it can be called from both callbacks.
     */
    void cancelDelayedTask() {
        try {
            if (delayedTask != null) {
                handler.removeCallbacks(delayedTask);
                delayedTask = null;
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void showInterstitial(Activity activity, String adUnitId, AdShowListener showListener) {
        // This loader sets AdController.bannerAReady, not appOpenLoaded, before showing.
        AdController.bannerAReady = true;
        AdDispatch.interstitial.showWithSceneID(adUnitId, activity, showListener);
    }


    @Override protected void doLoad(Activity activity, AdLoadListener2 listener) {
        try {
            // A doLoad call while a check is pending neither re-arms nor restarts the timer, so
            // the first delay stands.
            if (delayedTask == null) {
                // The lambda keeps this call's activity and listener; later doLoad calls made
                // while it is pending do not replace them.
                NullSafeRunnable task = new NullSafeRunnable(() -> DelayedFirstLoadInterstitial.this.showOrLoadDelayed(activity, listener));
                delayedTask = task;
                handler.postDelayed(task, delaySeconds * 1000L);
            }
            AdDispatch.interstitial.loadtwo(activity, new AdLoadListener2() {
                @Override
                public void onLoaded(AdSdkSettings settings) {
                    if (AdFlags.adEnabled) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("InsertFirstLoad1And4AfterLoad2Or3By77009, load interstitial ad success, adUnitId: ");
                        sb.append(TwoOrnInterstitialAdMaxManager.getInstance().getAdUnitId());
                    }

                    // Cancelling first stops the timer from also reaching loadPrimaryInterstitial
                    // or loadFallback after this success.
                    cancelDelayedTask();
                    DelayedFirstLoadInterstitial.this.loadPrimaryInterstitial(activity);
                }

                @Override
                public void onError(String adUnitId, String errorMsg) {
                    if (AdFlags.adEnabled) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("InsertFirstLoad1And4AfterLoad2Or3By77009, load interstitial ad fail ,");
                        sb.append(errorMsg);
                        sb.append(", adUnitId:");
                        sb.append(adUnitId);

                    }
                    // Errors tolerated by the current load mode do not trigger the fallback
                    if ((loadMode == 2 && AdConfigParser.isAdLoading(errorMsg))) {
                        return;
                    }
                    // Reached in mode 2 only for errors isAdLoading rejects. Mode 1 ignores
                    // isAdLoadingOrTimeout errors and leaves the timer running; for any other mode
                    // or error the timer is cancelled and the fallback runs at once.
                    if ((loadMode!= 1 || !AdConfigParser.isAdLoadingOrTimeout(errorMsg))) {
                        cancelDelayedTask();
                        loadFallback(activity, listener);
                    }
                }
            });
            // loadfour starts right after loadtwo without waiting for it, and it reports straight
            // to the caller's listener.
            AdDispatch.interstitial.loadfour(activity, listener);
        } catch (Exception e) {
            if (AdFlags.adEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("InsertFirstLoad1And4AfterLoad2Or3By77009 loadInsert error: ");
                sb.append(e);
            }
        }
    }
}
