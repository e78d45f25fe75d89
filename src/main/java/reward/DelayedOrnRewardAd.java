/*
 * Requests the three-ad reward and schedules one readiness check on the main looper after
 * delaySeconds. A three-ad success cancels the check. A failure other than no-fill cancels it and
 * loads Orn at once. A no-fill failure leaves the check pending, and the check loads Orn and calls
 * onLoadFinished only if the reward is still not ready. pendingTask ties these paths together. The
 * caller's load callback is never called.
 */
package reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import ads.AdLoadCallback;
import ads.AdShowCallback;
import ads.RewardAdManager;
import com.zaldetec.juggle.common.utils.DebugConfig;
import config.AdFlags;
import hub.AdHub;
import loader.BaseAdLoader;
import loader.DelayedTask;
import model.AdInfo;
import util.AdErrorChecks;

/**
 * Loads the three-ad reward; if it fails or is still not ready after the delay, the Orn reward
 * is loaded.
 */
public class DelayedOrnRewardAd extends BaseAdLoader {
    /**
     * Delay before the readiness check, converted to milliseconds as a long: for example, 5 gives
     * 5000 ms.
     */
    private final int delaySeconds;
    /**
     * Uses a main-looper handler, so the check runs on the main thread whichever thread called
     * loadAd.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The one scheduled check, or null when none is pending; loadAd uses it to avoid scheduling a
     * second check.
     */
    private DelayedTask pendingTask;

    public DelayedOrnRewardAd(int seconds) {
        delaySeconds = seconds;
    }

    private void checkAfterDelay(final Activity activity) {
        try {
            // Cleared first, so a later loadAd can schedule a new check even if the code below
            // throws.
            pendingTask = null;

            // Readiness comes from the shared RewardAdManager state, not from this loader's own
            // load result.
            if (RewardAdManager.getInstance().isReady()) {
                if (DebugConfig.isDebug) {
                    new StringBuilder().append(delaySeconds).append("s后检查，激励广告 adUnitId: ")
                            .append(RewardAdManager.getInstance().adUnitId).append(" is ready");
                }
            } else {
                if (DebugConfig.isDebug) {
                    new StringBuilder().append(delaySeconds).append("s后检查，激励广告 adUnitId: ")
                            .append(RewardAdManager.getInstance().adUnitId).append(" is not ready");
                }

                // Reached only when the reward is not ready. If the reward is ready, the check
                // ends without loading Orn or calling onLoadFinished.
                loadOrnAd(activity);
                onLoadFinished(activity);
            }
        } catch (Exception e) {
        }

    }

    /**
     * The Orn results only build debug text and are not passed to any caller.
     */
    private void loadOrnAd(final Activity activity) {
        //加载Orn激励视频
        AdHub.instance.loadOrn(activity, new AdLoadCallback() {
            @Override
            public void onAdLoadFailed(String unitId, String message) {
                if (DebugConfig.isDebug) {
                    new StringBuilder().append("loadRewardOrn fail,  adUnitId:").append(unitId).append(",message:")
                            .append(message);
                }

            }

            @Override
            public void onAdLoaded(AdInfo info) {
                if (DebugConfig.isDebug) {
                    new StringBuilder().append("loadRewardOrn success, adUnitId:").append(info.adUnitId);
                }

            }
        });
    }

    /**
     * Removes the pending check from the handler and clears the field so the next loadAd can
     * schedule one. It does nothing when no check is pending.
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
        //加载最新激励视频
        AdHub.instance.loadThree(activity, new AdLoadCallback() {
            @Override
            public void onAdLoadFailed(String unitId, String message) {
                if (DebugConfig.isDebug) {
                    new StringBuilder().append("loadRewardThree fail, adUnitId:").append(unitId).append(",message:")
                            .append(message);
                }

                // A no-fill failure is left to the delayed check. Any other error cancels the
                // check before loading Orn, so the check and this branch do not both load Orn.
                if (!AdErrorChecks.isNoFill(message)) {
                    cancelPendingCheck();
                    loadOrnAd(activity);
                    onLoadFinished(activity);
                }
            }

            @Override
            public void onAdLoaded(AdInfo info) {
                if (DebugConfig.isDebug) {
                    new StringBuilder().append("loadRewardThree success,  adUnitId:").append(info.adUnitId);
                }

                // the reward is loaded, so the delayed check is no longer needed
                cancelPendingCheck();
            }
        });

        try {
            // 延迟显示任务，只执行一次
            if (pendingTask == null) {
                // The check is added only if none is pending, so a repeated loadAd keeps the first
                // check, which holds the first activity. If loadThree has already reported success
                // at this point, the cancel found nothing. The check then still runs, sees the
                // reward ready and does nothing.
                pendingTask = new DelayedTask(() -> {
                    checkAfterDelay(activity);
                });
                // A delay of 0 runs the check as soon as the main loop reaches it.
                handler.postDelayed(pendingTask, (long) delaySeconds * 1000);
            }
        } catch (Exception e) {
        }

    }
}
