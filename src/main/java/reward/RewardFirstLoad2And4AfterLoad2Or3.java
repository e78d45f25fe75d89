/*
 * Loads a rewarded ad by requesting the primary and secondary units at once while a main-thread
 * timer waits delaySeconds as a deadline. A primary success, or a primary failure the mode does
 * not hold back, cancels the timer and decides at once. Success is passed to checkLoad. Failure
 * runs the readiness chain, which loads the fallback only if the main unit and unit states one and
 * three are all unavailable. When the timer wins instead, AdUnitStateMain's availability picks
 * between those two paths. Showing wraps the caller's callback, and after a successful show from
 * AdUnitStateTwo's unit the same readiness chain runs again to refill the slot.
 */
package reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import ads.AdLoadCallback;
import ads.AdShowCallback;
import ads.AdUnitStateMain;
import ads.AdUnitStateOne;
import ads.AdUnitStateThree;
import ads.AdUnitStateTwo;
import base.BaseAdLoader;
import base.DelayedTask;
import com.zaldetec.juggle.common.utils.DebugConfig;
import com.zaldetec.juggle.common.utils.StringUtils;
import errors.AdErrorChecks;
import flags.AdFlags;
import hub.AdHub;
import model.AdInfo;

/**
 * 激励广告策略：同时加载主、次广告单元，并在 delaySeconds 秒后按 AdUnitStateMain 的状态
 * 检查加载或在其他单元都不可用时加载兜底单元；主单元加载回调后取消延迟任务。
 * AdUnitStateTwo 的广告展示成功后自动补位
 */
public class RewardFirstLoad2And4AfterLoad2Or3 extends BaseAdLoader {
    /**
     * Picks the held-back primary errors: 2 means no-fill, 1 means frequency, and any other value
     * means none are held back.
     */
    private final byte mode;
    /**
     * Main-looper handler, so the deadline task always runs on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds the pending deadline task; null means no timer is armed, and both firing and
     * cancelling reset it to null.
     */
    private DelayedTask delayedTask;
    /**
     * Seconds before the deadline; for example, 3 is scheduled as 3000 ms.
     */
    private final int delaySeconds;

    public RewardFirstLoad2And4AfterLoad2Or3(byte mode, int delaySeconds) {
        this.mode = mode;
        this.delaySeconds = delaySeconds;
    }


    /**
     * Runs at the deadline. The field is nulled before anything else so loadReward may schedule
     * again even if a later step throws, and all exceptions are swallowed.
     */
    private void loadRewardAfterDelay(Activity activity, AdLoadCallback callback) {
        try {
            delayedTask = null;

            if (AdUnitStateMain.getInstance().isAvailable()) {

                if (DebugConfig.debugEnabled) {
                    new StringBuilder().append("RewardFirstLoad2And4AfterLoad2Or3By75024 5s后激励广告").append(" adUnitId: ").append(AdUnitStateMain.getInstance().adUnitId).append(" is ready");
                }

                showReadyReward(activity, callback);
            } else {

                if (DebugConfig.debugEnabled) {
                    new StringBuilder().append("RewardFirstLoad2And4AfterLoad2Or3By75024 5s后激励广告").append(" adUnitId: ").append(AdUnitStateMain.getInstance().adUnitId).append(" is not ready");
                }

                loadRewardIfNotReady(activity, callback);
            }


        } catch (Exception ignored) {
        }
    }

    /**
     * Wraps checkLoad in a try block so neither the timer nor the load callback can be broken by
     * its exceptions.
     */
    private void showReadyReward(Activity activity, AdLoadCallback callback) {
        try {
            AdHub.loader.checkLoad(activity, callback);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void showReward(Activity activity, String placement, String scene,
                           AdShowCallback callback) {
        // The flag is set before delegating, and every callback event is forwarded only when
        // callback is non-null.
        AdFlags.rewardActive = true;
        AdHub.loader.showReward(placement, activity, new AdShowCallback() {
            @Override
            public void onShowSuccess(AdInfo adInfo, Boolean isReward) {
                // The caller hears of the success before the refill check runs.
                if (callback != null) {
                    callback.onShowSuccess(adInfo, isReward);
                }

                try {
                    if (adInfo != null) {
                        // Compares the shown ad's unit id with AdUnitStateTwo's; only a match
                        // starts the refill, and any other unit is left as is.
                        if (StringUtils.isSameValue(adInfo.adUnitId, AdUnitStateTwo.getInstance().getAdUnitId())) {
                            if (DebugConfig.debugEnabled) {
                                new StringBuilder().append("adunitId: ").append(adInfo.adUnitId).append(",").append("自动补位");
                            }

                            // Passes null as callback, so the refill reports its result to no
                            // caller; it uses the activity given to showReward.
                            loadRewardIfNotReady(activity, null);
                        }
                    }

                } catch (Exception e) {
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
        try {
            if (DebugConfig.debugEnabled) {
            }

            // Skips scheduling when a timer is already waiting, so repeat calls keep the first
            // call's activity and callback in the deadline task.
            if (delayedTask == null) {
                delayedTask = new DelayedTask(() -> loadRewardAfterDelay(activity, callback));
                // The long multiplier keeps large delaySeconds values from overflowing int
                // milliseconds.
                handler.postDelayed(delayedTask, delaySeconds * 1000L);
            }

            // Primary results are consumed by this wrapper and are not forwarded to callback.
            AdHub.loader.loadPrimary(activity, new AdLoadCallback() {

                @Override
                public void onLoadFail(String adUnitId, String errorMsg) {


                    // With a held-back error nothing happens here, and the timer later decides
                    // from AdUnitStateMain; for example, mode 1 with a frequency error waits.
                    // Other errors cancel the timer so the chain below is not repeated at the
                    // deadline.
                    if ((mode == 2 && AdErrorChecks.isNoFillError(errorMsg)) ||
                            (mode == 1 && AdErrorChecks.isFrequencyError(errorMsg))) {
                    } else {
                        cancelDelayedTask();
                        loadRewardIfNotReady(activity, callback);
                    }
                }

                @Override
                public void onLoadSuccess(AdInfo adInfo) {
                    if (DebugConfig.debugEnabled) {
                        new StringBuilder().append("RewardFirstLoad2And4AfterLoad2Or3By75024 load reward load success, adUnitId: ").append(AdUnitStateMain.getInstance().getAdUnitId());
                    }
                    // Cancelled before checkLoad so the deadline cannot trigger a second decision.
                    cancelDelayedTask();
                    showReadyReward(activity, callback);
                }
            });
            // Requested immediately, in parallel with the primary, reporting directly to callback.
            AdHub.loader.loadSecondary(activity, callback);
        } catch (Exception e) {
        }
    }

    /**
     * Returns early at the first available unit among main, one and three, in that order; the
     * fallback is requested only when all three are unavailable.
     */
    public void loadRewardIfNotReady(Activity activity, AdLoadCallback callback) {
        try {
            if (AdUnitStateMain.getInstance().isAvailable()) {
                if (DebugConfig.debugEnabled) {
                    new StringBuilder().append("RewardFirstLoad2And4AfterLoad2Or3By75024 adunit:").append(AdUnitStateMain.getInstance().getAdUnitId()).append(" is ready and not load adUnit2");
                }

                return;
            }

            if (AdUnitStateOne.getInstance().isAvailable()) {
                if (DebugConfig.debugEnabled) {
                    new StringBuilder().append("RewardFirstLoad2And4AfterLoad2Or3By75024 adunit:").append(AdUnitStateOne.getInstance().getAdUnitId()).append(" is ready and not load adUnit2");
                }
                return;
            }

            if (AdUnitStateThree.getInstance().isAvailable()) {
                if (DebugConfig.debugEnabled) {
                    new StringBuilder().append("RewardFirstLoad2And4AfterLoad2Or3By75024 adunit:").append(AdUnitStateThree.getInstance().getAdUnitId()).append(" is ready and not load adUnit2");
                }
                return;
            }


            AdHub.loader.loadFallback(activity, callback);

        } catch (Exception e) {
        }
    }


    /**
     * A no-op without a pending task; otherwise it unposts the task and nulls the field so a new
     * timer can be armed.
     */
    void cancelDelayedTask() {
        try {
            if (delayedTask != null) {
                handler.removeCallbacks(delayedTask);
                delayedTask = null;
            }
        } catch (Exception p) {
        }
    }


}
