/*
 * Races a loadtwo request against a timer. doLoad bumps the AdConfigStore failure counter, starts
 * loadtwo, schedules loadAfterCheck on the main looper after delaySeconds, and fires a plain load
 * whose results are ignored. A loadtwo success cancels the timer. A failure that is not an
 * in-progress error cancels it and calls loadPrimaryInterstitial at once. If the timer fires
 * first, loadPrimaryInterstitial runs unless TwoOrnInterstitialAdMaxManager is ready. The caller's
 * listener is never called.
 */
package ad.interstitial;

import ads.loader.InterstitialAdLoader2;
import ads.loader.NullSafeRunnable;
import ad.dispatch.AdController;
import manager.AdDispatch;
import ad.model.AdSdkSettings;
import ad.parse.AdConfigParser;
import app.interstitial.AdLoadListener2;
import app.interstitial.AdShowListener;
import app.interstitial.TwoOrnInterstitialAdMaxManager;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 加载一条的同时安排延迟检查：若延迟到期时仍未就绪，则加载主插屏
 */
public class LoadThreeInterDelayed extends InterstitialAdLoader2 {
    private final int delaySeconds;
    /**
     * Bound to the main looper, so the delayed check always runs on the main thread, whatever
     * thread doLoad is called from.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds at most one scheduled check, and null means none is pending. loadAfterCheck and
     * cancelRetry both clear it.
     */
    private NullSafeRunnable pendingRetry;

    public LoadThreeInterDelayed(int delaySeconds) {
        this.delaySeconds = delaySeconds;
    }

    // 延迟到期后检查，未就绪则加载
    private void loadAfterCheck(Activity activity) {
        try {
            // Cleared first, so a later loadThreeInter can schedule a fresh check even if the code
            // below throws.
            pendingRetry = null;

            if (!TwoOrnInterstitialAdMaxManager.getInstance().isAdReady()) {
                loadPrimaryInterstitial(activity);
            } else {
                // 已就绪，跳过本次加载
            }

        } catch (Exception e) {
        }
    }

    private void loadThreeInter(Activity activity) {
        AdDispatch.interstitial.loadtwo(activity, new AdLoadListener2() {
            @Override
            public void onLoaded(AdSdkSettings info) {
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("loadThreeInterAfterNsCheckLoadOne loadtwo ").append("onInterstitialLoadSuccess adUnitId: ").append(info.bannerId);
                }
                // 加载成功，取消待执行的检查
                cancelRetry();
            }

            @Override
            public void onError(String posId, String message) {

                // 不需要重播的特定场景
                if (AdConfigParser.isAdLoading(message)) {
                    // An in-progress failure leaves the timer running, so the delayed readiness
                    // check still decides whether to load the primary unit.
                    return;
                }

                // 取消待执行的检查
                cancelRetry();
                loadPrimaryInterstitial(activity);
            }
        });

        try {

            // 尚无待执行的检查任务时才创建
            if (pendingRetry == null) {
                pendingRetry = new NullSafeRunnable(() -> loadAfterCheck(activity));
                // Example: delaySeconds 5 posts the check 5000 ms later. Multiplying by 1000L does
                // the math in long, so large delays cannot overflow int.
                handler.postDelayed(pendingRetry, delaySeconds * 1000L);
            }

        } catch (Exception e) {
        }
    }

    @Override
    public void showInterstitial(Activity activity, String posID, AdShowListener listener) {
        AdController.appOpenLoaded = true;
        AdDispatch.interstitial.showWithSceneID(posID, activity, listener);
    }

    @Override
    public void doLoad(Activity activity, AdLoadListener2 listener) {
        // Incremented on every doLoad before any request starts, regardless of how the loads turn
        // out.
        AdConfigStore.getInstance().incrementInterFail();
        loadThreeInter(activity);

        // Runs alongside loadtwo with an empty listener, so its outcome affects neither the timer
        // nor the caller.
        AdDispatch.interstitial.load(activity, new AdLoadListener2() {
            @Override
            public void onLoaded(AdSdkSettings info) {

            }

            @Override
            public void onError(String posId, String message) {
            }
        });
    }

    /**
     * Removes the pending check from the handler and clears the reference. It does nothing when no
     * check is pending, and any exception is swallowed.
     */
    void cancelRetry() {
        try {
            if (pendingRetry != null) {
                handler.removeCallbacks(pendingRetry);
                pendingRetry = null;
            }
        } catch (Exception e) {
        }
    }
}
