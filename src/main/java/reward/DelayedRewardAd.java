/*
 * Schedules one main-looper check after delaySeconds, then requests the three-ad reward and
 * forwards its results to the caller. A three-ad success cancels the check and loads the one-ad
 * reward. A failure that adType does not treat as final cancels the check and loads Orn, if Orn is
 * not ready. If the check still runs, it loads the one-ad reward when the reward is ready, or
 * otherwise Orn when Orn is not ready. The caller's callback is passed to every follow-up load, so
 * it can be called several times.
 */
package reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import ads.AdLoadCallback;
import ads.AdShowCallback;
import ads.OrnAdManager;
import ads.RewardAdManager;
import com.zaldetec.juggle.common.utils.DebugConfig;
import config.AdFlags;
import hub.AdHub;
import loader.BaseAdLoader;
import loader.DelayedTask;
import model.AdInfo;
import util.AdErrorChecks;

/**
 * Loads the three-ad reward and, after a delay, loads the one-ad reward if the reward is ready,
 * or the Orn reward if neither is ready.
 */
public class DelayedRewardAd extends BaseAdLoader {
    /**
     * Delay before the check, in seconds; for example, 4 becomes 4000 ms when posted.
     */
    private final int delaySeconds;
    /**
     * Selects which failure counts as final: 2 makes no-fill final and 1 makes times-ran-out
     * final. Any other value treats every failure as non-final.
     */
    private final byte adType;
    /**
     * Main-looper handler, so the check runs on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The one pending check, or null when none is scheduled.
     */
    private DelayedTask pendingTask;

    public DelayedRewardAd(byte type, int seconds) {
        delaySeconds = seconds;
        adType = type;
    }

    private void checkAfterDelay(final Activity activity, final AdLoadCallback callback) {
        try {
            if (DebugConfig.isDebug) {
                new StringBuilder().append("RewardFirstLoadThreeAfterNsCheckLoadOneOrOrnV4 ").append(delaySeconds)
                        .append("s后 检查");
            }
            //只执行一次
            pendingTask = null;

            // Readiness is read from the shared RewardAdManager, so a reward loaded by another
            // path also leads to the one-ad load.
            if (RewardAdManager.getInstance().isReady()) {
                if (DebugConfig.isDebug) {
                    new StringBuilder().append("RewardFirstLoadThreeAfterNsCheckLoadOneOrOrnV4,").append(delaySeconds)
                            .append("s后激励广告 adUnitId: ").append(RewardAdManager.getInstance().adUnitId)
                            .append(" is ready");
                }
                AdHub.instance.loadOne(activity, callback);
            } else {
                if (DebugConfig.isDebug) {
                    new StringBuilder().append("RewardFirstLoadThreeAfterNsCheckLoadOneOrOrnV4,").append(delaySeconds)
                            .append("s后插屏广告 adUnitId: ").append(RewardAdManager.getInstance().adUnitId)
                            .append(" is not ready");
                }
                // Orn is requested only when it is not already ready, so a ready Orn ad is not
                // reloaded.
                if (!OrnAdManager.getInstance().isReady()) {
                    AdHub.instance.loadOrn(activity, callback);
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * Removes the pending check and clears the field so a later loadAd can schedule a new one. It
     * does nothing when no check is pending.
     */
    private void cancelPendingCheck() {
        try {
            if (pendingTask != null) {
                handler.removeCallbacks(pendingTask);
                pendingTask = null;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void show(Activity activity, String unitId, String scene, AdShowCallback callback) {
        // The global showingAd flag is set before AdHub shows the ad, and nothing in this class
        // clears it.
        AdFlags.showingAd = true;
        AdHub.instance.show(unitId, activity, callback);
    }

    @Override
    public void loadAd(final Activity activity, final AdLoadCallback callback) {
        try {
            // 延迟显示任务，只执行一次
            if (pendingTask == null) {
                // Scheduled before loadThree is called, so even a result reported at once can
                // cancel it. Only one check is kept: a repeated loadAd leaves the first check,
                // with its first activity and callback, in place.
                pendingTask = new DelayedTask(() -> {
                    checkAfterDelay(activity, callback);
                });
                // The delay in milliseconds is computed as a long.
                handler.postDelayed(pendingTask, (long) delaySeconds * 1000);
            }

            //加载最新激励视频
            AdHub.instance.loadThree(activity, new AdLoadCallback() {
                @Override
                public void onAdLoadFailed(String unitId, String errorMsg) {
                    if (DebugConfig.isDebug) {
                        new StringBuilder()
                                .append("RewardFirstLoadThreeAfterNsCheckLoadOneOrOrnV4  loadThree fail,  adUnitId:")
                                .append(unitId).append(",message:").append(errorMsg);
                    }

                    // Every three-ad failure reaches the caller before any fallback, including
                    // failures treated as final.
                    if (callback != null) {
                        callback.onAdLoadFailed(unitId, errorMsg);
                    }

                    // Example: adType 2 with a no-fill message stops here and leaves the delayed
                    // check pending. adType 2 with any other message, or adType 0 with any
                    // message, goes on to the Orn step. adType 1 stops only on times-ran-out.
                    if (adType != 2 || !AdErrorChecks.isNoFill(errorMsg)) {
                        if (adType != 1 || !AdErrorChecks.isTimesRanOut(errorMsg)) {
                            // When Orn is already ready, the pending check is not cancelled and
                            // still runs later.
                            if (!OrnAdManager.getInstance().isReady()) {
                                cancelPendingCheck();
                                AdHub.instance.loadOrn(activity, callback);
                            }
                        }
                    }
                }

                @Override
                public void onAdLoaded(AdInfo info) {
                    if (DebugConfig.isDebug) {
                        new StringBuilder()
                                .append("RewardFirstLoadThreeAfterNsCheckLoadOneOrOrnV4  loadThree success, adUnitId:")
                                .append(info.adUnitId);
                    }

                    if (callback != null) {
                        callback.onAdLoaded(info);
                    }

                    // Cancelled after the success is forwarded, so the delayed check cannot start
                    // a second one-ad or Orn load.
                    cancelPendingCheck();

                    // The one-ad load reports to the caller's callback too.
                    AdHub.instance.loadOne(activity, callback);
                }
            });
        } catch (Exception e) {
        }

    }

}
