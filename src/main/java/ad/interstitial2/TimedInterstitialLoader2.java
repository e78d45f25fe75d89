/*
 * Loads Two with a timeout and Orn in parallel, and calls the inherited loadInsert again if Two
 * fails or is not ready when the timeout fires. loadInsertInner increments a counter in
 * AdConfigStore, calls loadWithTimeout and requests Orn with a record that does nothing with the
 * result. The caller's stateRecord is not passed to any load. loadWithTimeout posts at most one
 * DelayedTask on the main looper; a Two success or a non-blocked failure cancels it, and
 * onLoadTimeout clears it before deciding.
 */
package ad.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import app.ads.interstitial.AdStateRecord;
import app.ads.interstitial.InterstitialAdListener;
import app.ads.interstitial.TwoOrnInterstitialManager;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.DebugConfig;
import d1.AdHub;
import j1.DelayedTask;
import j1.InterstitialLoaderBase;
import s0.AdInfo;
import w1.AdErrorChecks;
import y0.AdFlags;

public class TimedInterstitialLoader2 extends InterstitialLoaderBase {
    /**
     * Timeout in seconds, converted to milliseconds when posted; for example, 5 gives 5000 ms.
     */
    private final int interTime;
    /**
     * Bound to the main looper, so the timeout runs on the UI thread whichever thread started the
     * load.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Non-null only while a timeout is pending; guards against posting a second one.
     */
    private DelayedTask timeoutTask;

    public TimedInterstitialLoader2(int interTime) {
        this.interTime = interTime;
    }

    @Override
    public void showInterstitial(Activity activity, String adUnitId, InterstitialAdListener adCallback) {
        AdFlags.showingInterstitial = true;
        AdHub.AdManager.showInterstitial(adUnitId, activity, adCallback);
    }

    @Override
    public void loadInsertInner(Activity activity, AdStateRecord stateRecord) {
        // The counter is bumped before any load is requested.
        AdConfigStore.getInstance().incrementInterCount();
        loadWithTimeout(activity);
        AdHub.AdManager.loadOrnInterstitial(activity, new AdStateRecord() {
            @Override
            public void onInterstitialLoadFail(String adUnitId, String errorMessage) {
                StringBuilder sb = new StringBuilder();
                sb.append("loadInterOrn-----onInterstitialLoadFail errorMsg:");
                sb.append(errorMessage);
            }

            @Override
            public void onInterstitialLoadSuccess(AdInfo adInfo) {
            }
        });
    }

    private void loadWithTimeout(Activity activity) {
        AdHub.AdManager.loadTwoInterstitial(activity, new AdStateRecord() {
            @Override
            public void onInterstitialLoadFail(String adUnitId, String errorMessage) {
                if (DebugConfig.isDebug) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("loadThreeInterAfterNsCheckLoadOne  loadtwo onInterstitialLoadFail adUnitId:");
                    sb.append(adUnitId);
                    sb.append(",message:");
                    sb.append(errorMessage);
                }
                // A retry-blocked error leaves the timeout pending, so onLoadTimeout still runs
                // later. Any other error cancels the timeout and calls loadInsert at once.
                if (!AdErrorChecks.isRetryBlockedError(errorMessage)) {
                    cancelTimeout();
                    loadInsert(activity);
                }
            }

            @Override
            public void onInterstitialLoadSuccess(AdInfo adInfo) {
                if (DebugConfig.isDebug) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("loadThreeInterAfterNsCheckLoadOne loadtwo onInterstitialLoadSuccess adUnitId: ");
                    sb.append(adInfo.adUnitId);
                }
                cancelTimeout();
            }
        });
        try {
            // If a timeout is already pending, it is kept as posted rather than extended.
            if (this.timeoutTask == null) {
                DelayedTask delayedTask = new DelayedTask(() -> onLoadTimeout(activity));
                this.timeoutTask = delayedTask;
                this.handler.postDelayed(this.timeoutTask, ((long) this.interTime) * 1000);
            }
        } catch (Exception unused) {
        }
    }

    private void onLoadTimeout(Activity activity) {
        try {
            if (DebugConfig.isDebug) {
            }
            // Cleared first, so a loadInsert from here can post a fresh timeout.
            this.timeoutTask = null;
            // Reloads only when the Two manager has no ready ad.
            if (!TwoOrnInterstitialManager.getInstance().isAdReady()) {
                loadInsert(activity);
            } else if (DebugConfig.isDebug) {
            }
        } catch (Exception unused) {
        }
    }

    void cancelTimeout() {
        try {
            DelayedTask delayedTask = this.timeoutTask;
            if (delayedTask != null) {
                // removeCallbacks drops the pending post, and nulling the field lets the next
                // loadWithTimeout post a new one.
                this.handler.removeCallbacks(delayedTask);
                this.timeoutTask = null;
            }
        } catch (Exception unused) {
        }
    }
}
