/*
 * Loads a rewarded ad from the primary unit while a main-thread timer waits delaySeconds and then
 * requests the secondary unit unless DeviceStateCheck reports ready. The primary's result is
 * forwarded to the caller first. A success then starts the fallback load, and a failure the mode
 * does not hold back starts checkLoad. Neither outcome cancels the timer. Showing wraps the
 * caller's callback, and on close AdUnitStateTwo is marked closed and AdUnitStateOne marked shown
 * before the caller is told.
 */
package reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import ads.AdLoadCallback;
import ads.AdShowCallback;
import ads.AdUnitStateOne;
import ads.AdUnitStateTwo;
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
public class RewardFirstLoadTwoCbLoadOneOrThenFourAlt extends BaseAdLoader {

    /**
     * Selects the held-back primary errors: 2 for no-fill, 1 for frequency, and none otherwise.
     */
    private final byte mode;
    /**
     * Main-looper handler; the deadline task runs on the main thread regardless of the calling
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Non-null while a deadline is pending; runDelayedLoad nulls it so the next loadReward can
     * schedule again.
     */
    private DelayedTask delayedTask;
    /**
     * Deadline length in seconds, turned into milliseconds by multiplying with 1000L.
     */
    private final int delaySeconds;


    public RewardFirstLoadTwoCbLoadOneOrThenFourAlt(byte mode, int delaySeconds) {
        this.mode = mode;
        this.delaySeconds = delaySeconds;
    }

    /**
     * Activity state is not checked here, so the secondary load is requested with whatever
     * activity was captured. Any exception is swallowed inside this method.
     */
    private void loadRewardIfActive(Activity activity, AdLoadCallback callback) {
        try {
            if (isPreloadReady()) {
                if (DebugConfig.debugEnabled) {
                }
            } else {
                AdHub.loader.loadSecondary(activity, callback);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * The secondary unit loads when DeviceStateCheck does not report ready.
     */
    private static boolean isPreloadReady() {
        return DeviceStateCheck.isReady();
    }

    /**
     * Clears the pending marker first, then runs the readiness check; exceptions from it only
     * build a debug string.
     */
    private void runDelayedLoad(Activity activity, AdLoadCallback callback) {
        try {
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
        // The flag is raised before the show is delegated, and each event is forwarded only when
        // callback is non-null.
        AdFlags.rewardActive = true;
        AdHub.loader.showReward(placement, activity, new AdShowCallback() {
            @Override
            public void onShowSuccess(AdInfo adInfo, Boolean isReward) {
                if (callback != null) {
                    callback.onShowSuccess(adInfo, isReward);
                }
            }

            @Override
            public void onShowFail(AdInfo adInfo, String message) {
                if (callback != null) {
                    callback.onShowFail(adInfo, message);
                }
            }

            @Override
            public void onClick(AdInfo adInfo) {
                if (callback != null) {
                    callback.onClick(adInfo);
                }
            }

            @Override
            public void onClose(AdInfo adInfo) {
                // Both unit states are updated, two then one, before the caller's onClose runs.
                AdUnitStateTwo.getInstance().markClosed();
                AdUnitStateOne.getInstance().markShown();
                if (callback != null) {
                    callback.onClose(adInfo);
                }
            }

            @Override
            public void onReward(AdInfo adInfo) {
                if (callback != null) {
                    callback.onReward(adInfo);
                }
            }
        });
    }

    @Override
    protected void loadReward(Activity activity, AdLoadCallback callback) {

        // Skips scheduling while a deadline is pending, so the task keeps the activity and
        // callback from the call that armed it.
        if (delayedTask == null) {

            delayedTask = new DelayedTask(() -> {
                runDelayedLoad(activity, callback);
            });

            // The long product keeps large delaySeconds values from overflowing; for example, 6
            // becomes 6000 ms.
            handler.postDelayed(delayedTask, delaySeconds * 1000L);
        }


        AdHub.loader.loadPrimary(activity, new AdLoadCallback() {
            @Override
            public void onLoadFail(String adUnitId, String errorMsg) {
                if (callback != null) {
                    callback.onLoadFail(adUnitId, errorMsg);
                }
                // For example, mode 1 with a frequency error leaves only the forwarded failure;
                // mode 1 with a no-fill error also runs checkLoad.
                if ((mode == 2 && AdErrorChecks.isNoFillError(errorMsg)) ||
                        (mode == 1 && AdErrorChecks.isFrequencyError(errorMsg))) {
                } else {
                    AdHub.loader.checkLoad(activity, callback);
                }
            }

            @Override
            public void onLoadSuccess(AdInfo adInfo) {
                if (callback != null) {
                    callback.onLoadSuccess(adInfo);
                }

                // Requested only after the caller has been told of the primary success.
                AdHub.loader.loadFallback(activity, callback);
            }
        });


    }


}
