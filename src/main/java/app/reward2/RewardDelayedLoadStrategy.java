/*
 * Loads rewarded ads in two timed stages and shows them through a forwarding listener. doLoad
 * queues one delayed task on the main looper and at once calls loadThree. A loadThree failure
 * leads to loadtwo unless loadMode stops it, and a success leads to load; both follow-up loads get
 * the caller's listener directly. When the delay ends, runDelayedLoad clears the pending task and
 * calls loadFour unless shouldSkipLoad returns true. showRewarded sets AdController.autoReload and
 * passes every show callback on to the caller's listener, skipping a null one.
 */
package app.reward2;

import ad.dispatch.AdController;
import manager.AdDispatch;
import ad.parse.AdConfigParser;
import ad.model.AdSdkSettings;
import ads.floor.AdFloorPriceHelper2;
import ads.loader.NullSafeRunnable;
import ads.loader.RewardedAdLoader;
import app.reward.AdListener2;
import app.reward.MaxRewardAdManager;
import app.reward.MaxRewardAdManager2;
import app.reward.RewardAdListener;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import com.zaldetec.juggle.common.utils.AdFlags;

public class RewardDelayedLoadStrategy extends RewardedAdLoader {
    /**
     * Picks which load errors end the fallback: 2 stops on errors accepted by isAdLoading, 1 stops
     * on isAdLoadingOrTimeout, and any other value always falls back to loadtwo.
     */
    private final byte loadMode;
    private final int delaySeconds;
    /**
     * Non-null while a delayed load is queued, so doLoad cannot post a second task before the
     * first has run.
     */
    private NullSafeRunnable pendingDelayTask;
    /**
     * Bound to the main looper, so the delayed load always runs on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    public RewardDelayedLoadStrategy(byte loadMode, int delaySeconds){
        this.loadMode = loadMode;
        this.delaySeconds = delaySeconds;
    }
    private void tryLoadReward(Activity activity, RewardAdListener listener) {
        try {
            // loadFour is skipped whenever AdFloorPriceHelper2.rewardHasTwoOrMoreReady3 returns
            // true.
            if (shouldSkipLoad()) {
                if (AdFlags.adEnabled) {
                    // 跳过本次加载
                }
                return;
            }
            // Any exception from loadFour is swallowed by the catch below, so the delayed stage
            // never throws out of the handler.
            AdDispatch.reward.loadFour(activity, listener);
        } catch (Exception ignore) {
        }
    }
    private static boolean shouldSkipLoad() {
        return AdFloorPriceHelper2.rewardHasTwoOrMoreReady3();
    }
    private void runDelayedLoad(Activity activity, RewardAdListener listener) {
        try {
            // Cleared before loading, so a later doLoad can queue a new delayed task even if the
            // load below throws.
            pendingDelayTask = null;
            tryLoadReward(activity, listener);
        } catch (Exception e) {
            if (AdFlags.adEnabled) {
                String message = "RewardFirstLoadTwoCbLoadOneOrOrnThenFour-loadReward()   delay task error:e" + e.getMessage();
            }
        }
    }
    @Override
    public void showRewarded(Activity activity, String titleStr, String messageStr, AdListener2 listener) {
        AdController.autoReload = true;
        AdDispatch.reward.showWithSceneId(titleStr, activity, new AdListener2(){
            @Override
            public void onAdClicked(AdSdkSettings adSdkSettings) {
                if(listener!=null){
                    listener.onAdClicked(adSdkSettings);
                }
            }

            @Override
            public void onAdDisplayed(AdSdkSettings adSdkSettings) {
                // Both manager hooks run for every displayed ad, before the caller hears
                // onAdDisplayed.
                MaxRewardAdManager2.getInstance().markRetryShown();
                MaxRewardAdManager.getInstance().checkAdShowing();
                if(listener!=null){
                    listener.onAdDisplayed(adSdkSettings);
                }
            }

            @Override
            public void onAdHidden(AdSdkSettings adSdkSettings, Boolean reward) {
                if(listener!=null){
                    listener.onAdHidden(adSdkSettings,reward);
                }
            }
            @Override
            public void onUserRewarded(AdSdkSettings adSdkSettings) {
                if(listener!=null){
                    listener.onUserRewarded(adSdkSettings);
                }
            }
            @Override
            public void onAdDisplayFailed(AdSdkSettings adSdkSettings, String e) {
                if(listener!=null){
                    listener.onAdDisplayFailed(adSdkSettings,e);
                }
            }
        });
    }

    @Override
    protected void doLoad(Activity activity,RewardAdListener listener) {
        // Only the first doLoad while no task is pending schedules the delay; loadThree below
        // still runs on every call.
        if (pendingDelayTask == null) {
            pendingDelayTask = new NullSafeRunnable(() -> runDelayedLoad(activity, listener));
            // The cast to long before multiplying keeps large values from overflowing int; a delay
            // of 5 seconds becomes 5000 ms.
            mainHandler.postDelayed(pendingDelayTask, (long) delaySeconds * 1000L);
        }
        AdDispatch.reward.loadThree(activity, new RewardAdListener() {
            @Override
            public void onLoadFail(String rewardId, String errorMsg) {
                if(listener!=null){
                    listener.onLoadFail(rewardId,errorMsg);
                }
                // For example, with loadMode 2 an error that isAdLoading accepts ends here, while
                // loadMode 1 checks isAdLoadingOrTimeout instead.
                if (loadMode == 2 && AdConfigParser.isAdLoading(errorMsg)) {
                    return;
                }
                if (loadMode == 1 && AdConfigParser.isAdLoadingOrTimeout(errorMsg)) {
                    return;
                }
                AdDispatch.reward.loadtwo(activity,listener);
            }

            @Override
            public void onLoadSuccess(AdSdkSettings ratio) {
                if(listener!=null){
                    listener.onLoadSuccess(ratio);
                }
                // After loadThree succeeds, load is started too, with the caller's listener so its
                // result reaches the caller.
                AdDispatch.reward.load(activity,listener);
            }
        });
    }
}
