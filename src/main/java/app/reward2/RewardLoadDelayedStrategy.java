/*
 * Runs a rewarded load chain on AdDispatch.reward and also posts a deferred loadFour call to the
 * main thread, at most one pending at a time. doLoad schedules the deferred task if none is
 * pending, then calls loadThree. A success notifies the caller and then runs load; a failure that
 * mode does not treat as a stopping error runs loadtwo. The deferred task clears delayedTask
 * before running, which lets the next doLoad schedule another, and it skips loadFour while
 * AdFloorPriceHelper2.rewardHasTwoOrMoreReady3 is true. showRewarded wraps the caller's listener
 * and records each display.
 */
package app.reward2;

import manager.AdDispatch;
import ads.floor.AdFloorPriceHelper2;
import ads.loader.NullSafeRunnable;
import ads.loader.RewardedAdLoader;
import ad.dispatch.AdController;
import ad.model.AdSdkSettings;
import ad.parse.AdConfigParser;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import app.reward.AdListener2;
import app.reward.MaxRewardAdManager;
import app.reward.MaxRewardAdManager2;
import app.reward.RewardAdListener;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;

/**
 * Chains the rewarded unit loads and schedules one extra load after a configurable delay.
 */
public class RewardLoadDelayedStrategy extends RewardedAdLoader {

    /**
     * Values compared against mode in the loadThree failure handler. Any other mode value matches
     * neither branch, so every failure goes on to loadtwo.
     */
    private static final byte MODE_ONE = 1;
    private static final byte MODE_TWO = 2;

    private final byte mode;
    private final int delaySeconds;
    /**
     * Bound to the main looper, so the deferred load runs on the UI thread whichever thread called
     * doLoad.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Non-null while a deferred load is posted and has not yet run; doLoad checks it so that
     * pending tasks never stack.
     */
    private NullSafeRunnable delayedTask;

    /**
     * delaySeconds is turned into milliseconds when the task is posted; for example 5 gives a 5000
     * ms delay.
     */
    public RewardLoadDelayedStrategy(byte mode, int delaySeconds) {
        this.mode = mode;
        this.delaySeconds = delaySeconds;
    }

    private void tryLoad(Activity activity, final RewardAdListener externalCallback) {
        if (RewardLoadDelayedStrategy.shouldSkipLoad()) {
            boolean logEnabled = AdFlags.adEnabled;
        } else {
            AdDispatch.reward.loadFour(activity, externalCallback);
        }
    }

    private static boolean shouldSkipLoad() {
        return AdFloorPriceHelper2.rewardHasTwoOrMoreReady3();
    }

    /**
     * Clears delayedTask before loading, so that even if tryLoad throws, a later doLoad can
     * schedule a new task.
     */
    private void runDelayedLoad(Activity activity, final RewardAdListener externalCallback) {
        try {
            delayedTask = null;
            tryLoad(activity, externalCallback);
        } catch (Exception e) {
            if (AdFlags.adEnabled) {
                String msg = "RewardFirstLoadTwoCbLoadOneOrOrnThenFour-loadReward()   delay task error:e" + e.getMessage();
            }
        }
    }

    @Override
    public void showRewarded(Activity activity, String adUnitId, String tag, AdListener2 callback) {
        AdController.autoReload = true;
        final AdListener2 listener = callback;
        AdDispatch.reward.showWithSceneId(adUnitId, activity, new AdListener2() {
            @Override
            public void onAdClicked(AdSdkSettings prop) {
                if (listener != null) listener.onAdClicked(prop);
            }

            @Override
            public void onAdDisplayed(AdSdkSettings prop) {
                if (listener != null) listener.onAdDisplayed(prop);
                MaxRewardAdManager2.getInstance().markRetryShown();
                MaxRewardAdManager.getInstance().checkAdShowing();
                if (prop != null) {
                    // Stores the ad's ratio times 1000 under the current priority score; for
                    // example a ratio of 0.004 is saved as 4.0. A null ad saves nothing.
                    AdConfigStore.saveRewardEcpm(String.valueOf(AdConfigStore.getInstance().getPriorityScore()), prop.ratio * 1000);
                }
            }

            @Override
            public void onAdHidden(AdSdkSettings prop, Boolean rewardFlag) {
                if (listener != null) listener.onAdHidden(prop, rewardFlag);
            }

            @Override
            public void onUserRewarded(AdSdkSettings prop) {
                if (listener != null) listener.onUserRewarded(prop);
            }

            @Override
            public void onAdDisplayFailed(AdSdkSettings prop, String error) {
                if (listener != null) listener.onAdDisplayFailed(prop, error);
            }
        });
    }

    @Override
    protected void doLoad(final Activity activity, final RewardAdListener externalCallback) {
        // The deferred task keeps the activity and listener of the doLoad that scheduled it; later
        // calls made while it is pending do not replace them.
        if (delayedTask == null) {
            final RewardLoadDelayedStrategy self = this;
            delayedTask = new NullSafeRunnable(() -> self.runDelayedLoad(activity, externalCallback));
            handler.postDelayed(delayedTask, delaySeconds * 1000L);
        }

        AdDispatch.reward.loadThree(activity, new RewardAdListener() {
            @Override
            public void onLoadFail(String adUnitId, String errorMsg) {
                if (externalCallback != null) externalCallback.onLoadFail(adUnitId, errorMsg);
                // Mode 1 also stops on a timeout; mode 2 stops only when a load is already in
                // progress.
                if ((mode == MODE_TWO && AdConfigParser.isAdLoading(errorMsg))
                        || (mode == MODE_ONE && AdConfigParser.isAdLoadingOrTimeout(errorMsg))) {
                    return;
                }
                AdDispatch.reward.loadtwo(activity, externalCallback);
            }

            @Override
            public void onLoadSuccess(AdSdkSettings prop) {
                if (externalCallback != null) externalCallback.onLoadSuccess(prop);
                // After a loadThree success, load runs as well, with the caller's listener passed
                // directly so its results reach the caller.
                AdDispatch.reward.load(activity, externalCallback);
            }
        });
    }
}
