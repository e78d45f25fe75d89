/*
 * Starts the primary interstitial load and arms a main-thread timer of delaySeconds. Whichever
 * comes first decides whether readiness is reported or an orn load is started. A primary success
 * cancels the timer and reports ready. A non-fatal primary failure cancels the timer and loads orn
 * once. If the timer fires first, it reports ready when the primary manager has an ad and
 * otherwise loads orn once. Only one orn attempt is made, with no retry. pendingTask is the shared
 * state that keeps overlapping loads from arming a second timer.
 */
package ad.interstitial2;

import app.ads.interstitial.AdStateRecord;
import app.ads.interstitial.InterstitialAdListener;
import com.zaldetec.juggle.common.utils.DebugConfig;
import adhub.AdHub;
import loader.DelayedTask;
import loader.InterstitialLoaderBase;
import model.AdInfo;
import errors.AdErrorChecks;
import config.AdFlags;
import ads.PrimaryInterstitialManager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class DelayedFirstInterstitial extends InterstitialLoaderBase {

    //** 延迟检查的秒数
    private final int delaySeconds;
    /**
     * This is the main-looper handler, so the check runs on the UI thread. Cancelling must go
     * through this same handler.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * This is non-null only while a check is scheduled, and it is cleared when the check runs or
     * is cancelled.
     */
    private DelayedTask pendingTask;

    /**
     * 插屏：InsertFirstLoadTwoAfterNsCheckLoadOneOrOrnV2-主广告+orn
     */

    public DelayedFirstInterstitial(int delaySeconds) {
        // The delay is kept in seconds. Example: 5 is posted as 5000 ms.
        this.delaySeconds = delaySeconds;
    }

    private void showIfReady(Activity activity) {
        try {
            // This is cleared before anything else, so a later load can arm a new timer even if
            // the ready check throws.
            pendingTask = null;
            if (PrimaryInterstitialManager.getInstance().isAdReady()) {
                if(DebugConfig.isDebug){
                    StringBuilder log = new StringBuilder();
                    PrimaryInterstitialManager manager = PrimaryInterstitialManager.getInstance();
                    log.append("InsertFirstLoadTwoAfterNsCheckLoadOneOrOrnV2, 5s后插屏广告 adUnitId: ").append(manager.adUnitId).append(" is ready");
                }
                onInterstitialReady(activity);
            } else {
                if(DebugConfig.isDebug){
                    StringBuilder log = new StringBuilder();
                    PrimaryInterstitialManager manager = PrimaryInterstitialManager.getInstance();
                    log.append("InsertFirstLoadTwoAfterNsCheckLoadOneOrOrnV2, 5s后插屏广告 adUnitId: ").append(manager.adUnitId).append(" is not ready");
                }
                // The primary ad is still not ready at expiry, so one orn attempt is made.
                loadOrnInterstitial(activity);
            }
        } catch (Exception e) {

        }
    }

    /**
     * The listener only logs in debug builds, so an orn failure is not retried and is not reported
     * to anyone.
     */
    private void loadOrnInterstitial(Activity activity) {
        AdHub.AdManager.loadInterOrn(activity, new AdStateRecord() {
            @Override
            public void onInterstitialLoadFail(String adUnitId, String errorMsg) {
                if(DebugConfig.isDebug){
                    StringBuilder log = new StringBuilder();
                    log.append("loadInterOrn-----onInterstitialLoadFail errorMsg:").append(errorMsg).append(", adUnitId : ").append(adUnitId);
                }
            }

            @Override
            public void onInterstitialLoadSuccess(AdInfo adInfo) {
                if(DebugConfig.isDebug){
                    StringBuilder log = new StringBuilder();
                    log.append("loadInterOrn-----onInterstitialLoadSuccess, adUnitId: ").append(adInfo.adUnitId);
                }
            }
        });
    }

    /**
     * Removes the pending check from the handler and clears the field. It does nothing when no
     * check is pending.
     */
    private void cancelPendingTask() {
        try {
            DelayedTask task = pendingTask;
            if (task != null) {
                handler.removeCallbacks(task);
                pendingTask = null;
            }
        } catch (Exception e) {

        }
    }

    //****** 展示部分 ************************

    @Override
    public void showInterstitial(Activity activity, String adUnitId, InterstitialAdListener adListener) {
        // The show flag is set before AdHub is asked to show the ad.
        AdFlags.interShowStarted = true;
        AdHub.AdManager.showInterAd(adUnitId, activity, adListener);
    }

    //****** 加载部分 ************************
    @Override
    protected void loadInterstitial(Activity activity, AdStateRecord listener) {
        // The primary request goes out first, and its callbacks race the timer armed below.
        AdHub.AdManager.loadInterOne(activity, new AdStateRecord() {
            @Override
            public void onInterstitialLoadSuccess(AdInfo adInfo) {
                if(DebugConfig.isDebug){
                    StringBuilder log = new StringBuilder();
                    log.append("InsertFirstLoadTwoAfterNsCheckLoadOneOrOrnV2, load interstitial ad success, adUnitId: ").append(adInfo.adUnitId);
                }
                // The timer is cancelled first, so the delayed check cannot also report ready or
                // start orn.
                cancelPendingTask();
                onInterstitialReady(activity);
            }

            @Override
            public void onInterstitialLoadFail(String adUnitId, String errorMsg) {
                if(DebugConfig.isDebug){
                    StringBuilder log = new StringBuilder();
                    log.append("InsertFirstLoadTwoAfterNsCheckLoadOneOrOrnV2, load interstitial ad fail ,").append(errorMsg).append(", adUnitId:").append(adUnitId);
                }
                // On a fatal error nothing happens here and the timer stays armed, so the later
                // check may still load orn.
                if(!AdErrorChecks.isFatalLoadError(errorMsg)){
                    cancelPendingTask();
                    loadOrnInterstitial(activity);
                }
            }
        });

        try {
            // Only one timer may be pending at a time, so a repeated call while one is pending
            // only restarts the primary load.
            if (pendingTask == null) {
                DelayedTask task = new DelayedTask(() -> {
                    showIfReady(activity);
                });
                pendingTask = task;
                // The cast to long comes before the multiply to avoid int overflow. Example: 10
                // seconds becomes 10000 ms.
                handler.postDelayed(task, (long)delaySeconds * 1000L);
            }
        } catch (Exception e) {

        }
    }

}
