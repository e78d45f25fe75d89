/*
 * Loads a rewarded ad from the primary unit and also arms a main-thread timer that, after
 * delaySeconds, requests the secondary unit unless DeviceStateCheck reports ready. A primary
 * success is forwarded and followed by the fallback load. A primary failure is forwarded and,
 * unless held back by the mode, followed by checkLoad. The timer is not cancelled by either
 * outcome, so the deadline check runs whatever the primary does.
 */
package reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import ads.AdLoadCallback;
import ads.AdShowCallback;
import base.BaseAdLoader;
import base.DelayedTask;
import com.zaldetec.juggle.common.utils.DebugConfig;
import device.DeviceStateCheck;
import errors.AdErrorChecks;
import flags.AdFlags;
import hub.AdHub;
import model.AdInfo;

/**
 * 激励广告策略：加载主广告单元，成功后加载兜底单元，失败（非受限错误）时检查加载；
 * 另在 delaySeconds 秒后，若 isPreloadReady() 为 false 则加载次广告单元
 */
public class RewardFirstLoadTwoCbLoadOneOrThenFour extends BaseAdLoader {
    /**
     * Held-back primary errors: no-fill for 2, frequency for 1, none for any other value.
     */
    private final byte mode;
    /**
     * Posts to the main looper, so the deadline check runs on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set while a deadline is pending and nulled when it runs, which lets a later loadReward arm a
     * fresh one.
     */
    private DelayedTask delayedTask;
    private final int delaySeconds;


    public RewardFirstLoadTwoCbLoadOneOrThenFour(byte mode, int delaySeconds) {
        this.mode = mode;
        this.delaySeconds = delaySeconds;
    }

    /**
     * A null or destroyed activity ends the deadline work before any unit is requested.
     */
    private void loadRewardIfActive(Activity activity, AdLoadCallback callback) {
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        if (isPreloadReady()) {
            if (DebugConfig.debugEnabled) {
            }
        } else {
            AdHub.loader.loadSecondary(activity, callback);
        }
    }

    /**
     * The secondary unit loads when DeviceStateCheck does not report ready.
     */
    private static boolean isPreloadReady() {
        return DeviceStateCheck.isReady();
    }

    private void runDelayedLoad(Activity activity, AdLoadCallback callback) {
        try {
            // Nulled before the check so a throw in it cannot leave the field set and block future
            // scheduling.
            delayedTask = null;
            loadRewardIfActive(activity, callback);
        } catch (Exception e) {
            if (DebugConfig.debugEnabled) {
                new StringBuilder().append("RewardFirstLoadTwoCbLoadOneOrOrnThenFour-loadReward()   delay task error:e").append(e.getMessage());
            }
        }
    }

    @Override
    public void showReward(Activity activity, String placement, String scene,
                           AdShowCallback callback) {
        AdFlags.rewardActive = true;
        AdHub.loader.showReward(placement, activity, callback);
    }

    @Override
    protected void loadReward(Activity activity, AdLoadCallback callback) {
        // Only one deadline is armed at a time; calls made while it waits keep the first activity
        // and callback.
        if (delayedTask == null) {
            delayedTask = new DelayedTask(() -> runDelayedLoad(activity, callback));
            // Milliseconds as a long; for example, delaySeconds 4 gives 4000.
            handler.postDelayed(delayedTask, delaySeconds * 1000L);
        }

        AdHub.loader.loadPrimary(activity, new AdLoadCallback() {
            @Override
            public void onLoadFail(String adUnitId, String errorMsg) {
                if (callback != null) {
                    callback.onLoadFail(adUnitId, errorMsg);
                }
                // For example, mode 2 with a no-fill error returns here after the caller has been
                // told, and checkLoad is skipped.
                if ((mode == 2 && AdErrorChecks.isNoFillError(errorMsg)) || (mode == 1 && AdErrorChecks.isFrequencyError(errorMsg))) {
                    return;
                }
                AdHub.loader.checkLoad(activity, callback);
            }

            @Override
            public void onLoadSuccess(AdInfo adInfo) {
                if (callback != null) {
                    callback.onLoadSuccess(adInfo);
                }
                // The fallback is requested only after a primary success, never after a failure.
                AdHub.loader.loadFallback(activity, callback);
            }
        });


    }
}
