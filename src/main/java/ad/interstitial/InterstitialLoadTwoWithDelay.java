/*
 * Starts loadtwo immediately and posts a delayed readiness check on the main thread. A loadtwo
 * failure with anything but a still-loading error starts both load (through loadFallback) and
 * loadPrimaryInterstitial. A check that finds TwoOrnInterstitialAdMaxManager still without an ad
 * does the same. A loadtwo success only cancels the check; pendingTimeout holds the posted check
 * and is null otherwise.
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
import app.interstitial.TwoOrnInterstitialAdMaxManager;
import com.zaldetec.juggle.common.utils.AdFlags;

public class InterstitialLoadTwoWithDelay extends InterstitialAdLoader2 {
    private final int delaySeconds;
    /**
     * Main-looper handler, so the check runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private NullSafeRunnable pendingTimeout;

    public InterstitialLoadTwoWithDelay(int delaySeconds) {
        this.delaySeconds = delaySeconds;
    }

    /**
     * Delayed check: a ready TwoOrn ad ends it with nothing further; otherwise it starts load and
     * loadPrimaryInterstitial one after the other without waiting.
     */
    private void showWhenReady(Activity activity) {
        try {
            // Cleared first so a later doLoad may post a new check.
            pendingTimeout = null;
            if (TwoOrnInterstitialAdMaxManager.getInstance().isAdReady()) {
                if (AdFlags.adEnabled) {
                    String message = delaySeconds + "s后检查，插屏广告 adUnitId: " + TwoOrnInterstitialAdMaxManager.getInstance().adUnitId + " is ready";
                }
            } else {
                if (AdFlags.adEnabled) {
                    String message = delaySeconds + "s后检查，插屏广告 adUnitId: " + TwoOrnInterstitialAdMaxManager.getInstance().adUnitId + " is not ready";
                }
                loadFallback(activity);
                loadPrimaryInterstitial(activity);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Starts load with a local listener whose callbacks only build messages, so the outcome of
     * this load does not steer any later step here.
     */
    private void loadFallback(Activity activity) {
        // loadInterOrOrn
        AdDispatch.interstitial.load(activity, new AdLoadListener2() {
            @Override
            public void onError(String unitId, String errorMsg) {
                if (AdFlags.adEnabled) {
                    String message = "loadInterOrn fail errorMsg:" + errorMsg + ", adUnitId : " + unitId;
                }
            }

            @Override
            public void onLoaded(AdSdkSettings settings) {
                if (AdFlags.adEnabled) {
                    String message = "loadInterOrn success, adUnitId: " + settings.bannerId;
                }
            }
        });
    }

    /**
     * Removes and clears a posted check; does nothing when no check is pending.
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
        // Sets the shared AdController flag, then forwards the show with the caller's listener
        // unchanged.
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
        AdDispatch.interstitial.loadtwo(activity, new AdLoadListener2() {
            @Override
            public void onError(String unitId, String errorMsg) {
                if (AdFlags.adEnabled) {
                    String message = "loadInsertTwo fail ," + errorMsg + ", adUnitId:" + unitId;
                }
                // Only isAdLoading is consulted, with no adType distinction: any error it does not
                // accept as still loading starts both fallback loads at once.
                if (!AdConfigParser.isAdLoading(errorMsg)) {
                    // Cancelled so the check cannot start the same two loads again later.
                    cancelPendingTimeout();
                    loadFallback(activity);
                    loadPrimaryInterstitial(activity);
                }
            }

            @Override
            public void onLoaded(AdSdkSettings settings) {
                if (AdFlags.adEnabled) {
                    String message = "loadInsertTwo success, adUnitId: " + settings.bannerId;
                }
                // A success needs no further load; cancelling keeps the check from running.
                cancelPendingTimeout();
            }
        });
        // The timer is posted after loadtwo has been started; the null guard keeps repeated doLoad
        // calls to one pending check.
        try {
            if (pendingTimeout == null) {
                pendingTimeout = new NullSafeRunnable(() -> {
                    showWhenReady(activity);
                });
                // Delay in milliseconds, computed as a long; for example, 3 becomes 3000.
                handler.postDelayed(pendingTimeout, delaySeconds * 1000L);
            }
        } catch (Exception e) {

        }
    }


}
