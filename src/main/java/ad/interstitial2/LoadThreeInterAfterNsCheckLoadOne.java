/*
 * Starts AdManager.loadTwo with a timeout, plus AdManager.loadOrn, on each doLoad; the caller's
 * listener is used by neither. The inherited load(activity) is called again in two cases: two
 * fails with an error that stopsFallback does not accept, or AdSingletonA is still not ready when
 * the delaySeconds timeout fires. show passes the caller's listener straight to AdManager.show.
 */
package ad.interstitial2;

import app.ads.interstitial.AdSingletonA;
import app.ads.interstitial.AdStateRecord;
import app.ads.interstitial.InterstitialAdListener;
import hub.AdHub.AdManager;
import base.DelayedTask;
import base.InterstitialLoaderBase;
import model.AdInfo;
import errors.AdErrorChecks;
import flags.AdFlags;
import com.zaldetec.juggle.common.utils.DebugConfig;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 同时加载二和 Orn；二在 delaySeconds 秒内未就绪或加载失败时，重新发起加载流程
 */
public class LoadThreeInterAfterNsCheckLoadOne extends InterstitialLoaderBase {
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Pending timeout task, null when none is scheduled. It is cleared both by the timeout itself
     * and by cancelTimeout, so at most one is scheduled at a time.
     */
    private DelayedTask timeoutTask;
    private final int delaySeconds;

    public LoadThreeInterAfterNsCheckLoadOne(int delaySeconds) {
        this.delaySeconds = delaySeconds;
    }

    /** 超时后，二仍未就绪则重新发起加载
     */
    private void loadIfNotReady(Activity activity) {
        try {
            timeoutTask = null;
            if (!AdSingletonA.getInstance().isAdReady()) {
                // The retry goes through the inherited load, not through loadWithTimeout directly.
                load(activity);
            }
        } catch (Exception e) {
        }
    }

    /** 加载二，并启动超时任务
     */
    private void loadWithTimeout(Activity activity) {
        AdManager.loadTwo(activity, new AdStateRecord() {
            @Override
            public void onLoadFailed(String adUnitId, String message) {
                if (DebugConfig.isDebug) {
                    new StringBuilder()
                            .append("loadThreeInterAfterNsCheckLoadOne  loadtwo onInterstitialLoadFail adUnitId:")
                            .append(adUnitId).append(",message:").append(message);
                }
                // In both branches the timeout is cancelled, so a failure does not also trigger
                // the timeout retry; only non-stopping errors start a new load.
                if(AdErrorChecks.stopsFallback(message)){
                    // 不再继续加载
                    cancelTimeout();
                }else {
                    cancelTimeout();
                    load(activity);
                }
            }

            @Override
            public void onLoaded(AdInfo adInfo) {
                if (DebugConfig.isDebug) {
                    new StringBuilder()
                            .append("loadThreeInterAfterNsCheckLoadOne loadtwo onInterstitialLoadSuccess adUnitId: ")
                            .append(adInfo.adUnitId);
                }
                cancelTimeout();
            }
        });
        try {
            // Scheduled after loadTwo is started; the delay is computed as a long, so 4 seconds
            // gives 4000 ms.
            if (timeoutTask == null) {
                timeoutTask = new DelayedTask(() -> loadIfNotReady(activity));
                handler.postDelayed(timeoutTask, delaySeconds * 1000L);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void show(Activity activity, String adUnitId, InterstitialAdListener listener) {
        AdFlags.interstitialShowCalled = true;
        AdManager.show(adUnitId, activity, listener);
    }

    @Override
    public void doLoad(Activity activity, AdStateRecord listener) {
        loadWithTimeout(activity);
        // Results from Orn are ignored here.
        AdManager.loadOrn(activity, new AdStateRecord() {
            @Override
            public void onLoadFailed(String adUnitId, String message) {
            }

            @Override
            public void onLoaded(AdInfo adInfo) {

            }
        });
    }

    void cancelTimeout() {
        try {
            // Read into a local so the null check and the removal act on the same task object.
            DelayedTask task = timeoutTask;
            if (task != null) {
                handler.removeCallbacks(task);
                timeoutTask = null;
            }
        } catch (Exception e) {
        }
    }
}
