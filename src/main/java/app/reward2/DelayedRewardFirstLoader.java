/*
 * Loads a rewarded ad by racing a loadThree request against a delayed fallback check. doLoad posts
 * one check on a main-looper Handler, then starts loadThree with its own listener and loadFour
 * with the caller's listener. A loadThree success cancels the check and calls loadtwo. A loadThree
 * failure that the type filter does not ignore cancels the check and runs loadRewardIfNeeded. If
 * the delay ends first, showOrLoad makes that choice itself. pendingTask is the state shared
 * between doLoad, the callbacks and the delayed check, and is non-null while a check is scheduled.
 */
package app.reward2;

import ad.dispatch.AdController;
import manager.AdDispatch;
import ad.model.AdSdkSettings;
import ad.parse.AdConfigParser;
import ads.loader.NullSafeRunnable;
import ads.loader.RewardedAdLoader;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import app.reward.AdListener2;
import app.reward.MaxRewardAdManager;
import app.reward.RewardAdListener;
import app.reward.RewardAdMaxManager;
import app.reward.RewardAdMaxManager2;
import com.zaldetec.juggle.common.utils.AdFlags;

public class DelayedRewardFirstLoader extends RewardedAdLoader {

    /**
     * Chooses which load-failure messages are ignored. 2 ignores those AdConfigParser.isAdLoading
     * accepts, 1 ignores those isAdLoadingOrTimeout accepts, and any other value ignores none.
     */
    private final byte type;
    /**
     * Wait before the fallback check, in seconds; 5 becomes 5000 ms when posted.
     */
    private final int delaySeconds;
    /**
     * Bound to the main looper, so the delayed check runs on the main thread whichever thread
     * called doLoad.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kept so the check can be removed again; null means nothing is scheduled and lets doLoad post
     * a new one.
     */
    private NullSafeRunnable pendingTask;

    public DelayedRewardFirstLoader(byte type, int delaySeconds) {
        this.type = type;
        this.delaySeconds = delaySeconds;
    }

    /**
     * Sets the shared AdController.autoReload flag, then passes the show request to
     * AdDispatch.reward unchanged.
     */
    @Override
    public void showRewarded(Activity context, String adId, String sceneName, AdListener2 listener) {
        AdController.autoReload = true;
        AdDispatch.reward.showWithSceneId(adId,context, listener);
    }

    @Override
    protected void doLoad(Activity context, RewardAdListener listener) {
        try {
            boolean adEnabled = AdFlags.adEnabled;
                // The null check stops repeated doLoad calls from stacking delayed checks; a call
                // made while one is pending only restarts the loads.
                if (pendingTask == null) {
                    pendingTask = new NullSafeRunnable(() -> {
                        showOrLoad(context, listener);
                    });
                    // The 1000L makes the product a long, so a large delay cannot overflow int; a
                    // delay of 0 runs the check on the next main-loop pass.
                    handler.postDelayed(pendingTask, delaySeconds * 1000L);
                }
                // This listener is not the caller's. Its result only decides between cancelling
                // the fallback and moving on, and the caller's listener is handed on to loadtwo or
                // load.
                AdDispatch.reward.loadThree(context, new RewardAdListener() {
                    @Override
                    public void onLoadSuccess(AdSdkSettings setting) {
                        if(AdFlags.adEnabled) {
                            String message = "RewardFirstLoad1And4AfterLoad2Or3By77009 load reward load success, adUnitId: "+ RewardAdMaxManager2.getInstance().getAdUnitId();
                        }
                        // Cancel before calling loadtwo so the delayed check cannot later run a
                        // second loadtwo for the same request.
                        cancelPendingTask();
                        showReadyReward(context, listener);
                    }

                    @Override
                    public void onLoadFail(String adUnitId, String errorMsg) {
                        if(AdFlags.adEnabled) {
                            String message = "RewardFirstLoad1And4AfterLoad2Or3By77009, load reward load fail ," +
                                    errorMsg + ", adUnitId:" + adUnitId;
                        }
                        // Returning leaves the delayed check scheduled, so an ignored failure is
                        // still followed up by showOrLoad once the delay ends. Example: with type
                        // 2, a message isAdLoading accepts returns here; with type 0 neither check
                        // applies.
                        if(type == 2 && AdConfigParser.isAdLoading(errorMsg)){
                            //仅记录，不进入
                            return;
                        }
                        if(type == 1 && AdConfigParser.isAdLoadingOrTimeout(errorMsg)){
                            //仅记录，不进入
                            //在加载中或超时
                            return;
                        }
                        cancelPendingTask();
                        loadRewardIfNeeded(context, listener); //加载
                    }
                });
                // Started right after loadThree without waiting for it, and reports straight to
                // the caller's listener.
                AdDispatch.reward.loadFour(context, listener);
        } catch (Exception e) {
            if (AdFlags.adEnabled) {
                String message = "RewardFirstLoad1And4AfterLoad2Or3By77009 loadReward error: " + e;
            }
        }
    }

    /**
     * 🔄 封装核心逻辑：检查是否已准备好，若没有则加载
     */
    private void showOrLoad(Activity activity, RewardAdListener listener) {
        try {
            // Cleared first because the task has already run. This lets the next doLoad post a
            // fresh check and makes a later cancelPendingTask do nothing.
            pendingTask = null;
            if (RewardAdMaxManager2.getInstance().isReady()) {
                if(AdFlags.adEnabled) {
                    String message = "RewardFirstLoad1And4AfterLoad2Or3By77009 5s后激励广告 adUnitId: "+RewardAdMaxManager2.getInstance().adUnitId+" is ready";
                }
                showReadyReward(activity, listener);
            } else {
                if(AdFlags.adEnabled) {
                    String message = "RewardFirstLoad1And4AfterLoad2Or3By77009 5s后激励广告 adUnitId: "+RewardAdMaxManager2.getInstance().adUnitId+" is not ready";
                }
                loadRewardIfNeeded(activity, listener);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Wraps loadtwo so that an exception from it is swallowed instead of escaping into a load
     * callback or the Handler.
     */
    private void showReadyReward(Activity activity, RewardAdListener listener) {
        try {
            AdDispatch.reward.loadtwo(activity, listener);
        } catch (Exception e) {
        }
    }

    /**
     * Checks RewardAdMaxManager2, MaxRewardAdManager and RewardAdMaxManager in that order, and the
     * first one that is ready ends the chain. AdDispatch.reward.load is called only when none of
     * the three is ready.
     */
    public void loadRewardIfNeeded(Activity activity, RewardAdListener listener) {
        try {
                if (RewardAdMaxManager2.getInstance().isReady()) {
                    if(AdFlags.adEnabled) {
                        String message = "RewardFirstLoad1And4AfterLoad2Or3By77009 adunit:"+RewardAdMaxManager2.getInstance().getAdUnitId()+" is ready and not load adUnit2";
                    }
                } else if (MaxRewardAdManager.getInstance().isReady()) {
                    if(AdFlags.adEnabled) {
                        String message = "RewardFirstLoad1And4AfterLoad2Or3By77009 adunit:"+MaxRewardAdManager.getInstance().getAdUnitIdOrDefault()+" is ready and not load adUnit2";
                    }
                } else if (RewardAdMaxManager.getInstance().isReady()) {
                    if(AdFlags.adEnabled) {
                        String message = "RewardFirstLoad1And4AfterLoad2Or3By77009 adunit:"+ RewardAdMaxManager.getInstance().getAdUnitId()+" is ready and not load adUnit2";
                    }
                } else {
                    AdDispatch.reward.load(activity, listener);
                }
        } catch (Exception e) {
            if (AdFlags.adEnabled) {
                String message = "RewardFirstLoad1And4AfterLoad2Or3By77009 loadRewardPa error: " + e;
            }
        }
    }

    /**
     * 🛑 主动取消延时任务
     */
    void cancelPendingTask() {
        try {
            // Does nothing when no check is pending, so both the success path and the failure path
            // can call it without checking first.
            if (pendingTask != null) {
                handler.removeCallbacks(pendingTask);
                pendingTask = null;
            }
        } catch (Exception e) {
        }
    }

}
