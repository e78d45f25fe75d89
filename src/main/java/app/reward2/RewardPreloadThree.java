/*
 * Preloads rewarded ads by starting loadThree and posting one delayed check. A loadThree success
 * only cancels the check. A loadThree failure that is not an in-progress load cancels the check
 * and starts both loadRewardOrn and loadPrimaryRewarded. If the delay ends first and
 * RewardAdMaxManager2 has nothing ready, showOrLoad starts those same two loads. Neither path
 * calls loadtwo.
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
import app.reward.RewardAdListener;
import app.reward.RewardAdMaxManager2;
import com.zaldetec.juggle.common.utils.AdFlags;

public class RewardPreloadThree extends RewardedAdLoader {

    /**
     * Seconds before the check; 5 gives 5000 ms.
     */
    private final int delaySeconds;
    /**
     * Main-looper Handler, so the check runs on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Non-null while a check is posted; doLoad posts only when it is null.
     */
    private NullSafeRunnable pendingTask;

    public RewardPreloadThree(int delaySeconds) {
        this.delaySeconds = delaySeconds;
    }

    @Override
    public void showRewarded(Activity context, String adId, String sceneName, AdListener2 listener) {
        // Sets AdController.bannerBReady before passing the show request through unchanged.
        AdController.bannerBReady = true;
        AdDispatch.reward.showWithSceneId(adId,context, listener);
    }

    @Override
    public void doLoad(Activity activity, RewardAdListener listener) {
        // loadThree is started before the delayed check is posted.
        AdDispatch.reward.loadThree(activity, new RewardAdListener() {
            @Override
            public void onLoadSuccess(AdSdkSettings setting) {
                if (AdFlags.adEnabled) {
                    String message = "loadRewardThree success,  adUnitId:"+ setting.bannerId;
                }
                // A success only ends the fallback; nothing is loaded or shown afterwards.
                cancelPendingTask();
            }

            @Override
            public void onLoadFail(String adUnitId, String errorMsg) {
                if (AdFlags.adEnabled) {
                    String message = "loadRewardThree fail, adUnitId:"+ adUnitId+",message:"+errorMsg;
                }
                // There is no type filter here. Only isAdLoading is checked, so any other failure,
                // including a timeout, goes on to the fallback loads, while the early return
                // leaves the delayed check pending.
                if(AdConfigParser.isAdLoading(errorMsg)){
                    //仅记录，不进入
                    return;
                }
                // Cancelled first so the delayed check cannot start the same two loads again.
                cancelPendingTask();
                loadRewardOrn(activity);
                loadPrimaryRewarded(activity);
            }
        });
        try {
            // Keeps a single check scheduled across repeated doLoad calls.
            if (pendingTask == null) {
                pendingTask = new NullSafeRunnable(() -> {
                    showOrLoad(activity);
                });
                // The long multiplication avoids int overflow for large delays.
                handler.postDelayed(pendingTask, delaySeconds * 1000L);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 🔄 封装核心逻辑：检查是否已准备好，若没有则加载
     */
    private void showOrLoad(Activity activity) {
        try {
            // The task has run, so clearing it lets the next doLoad post again.
            pendingTask = null;
            // A ready RewardAdMaxManager2 ends the check with no further loads.
            if (RewardAdMaxManager2.getInstance().isReady()) {
                if (AdFlags.adEnabled) {
                    String message = delaySeconds+"s后检查，激励广告 adUnitId: "+RewardAdMaxManager2.getInstance().adUnitId+" is ready";
                }
            } else {
                if (AdFlags.adEnabled) {
                    String message = delaySeconds+"s后检查，激励广告 adUnitId: "+RewardAdMaxManager2.getInstance().adUnitId+" is not ready";
                }
                loadRewardOrn(activity);
                loadPrimaryRewarded(activity);
            }
        } catch (Exception e) {
        }
    }

    /** 预加载激励广告 */
    private void loadRewardOrn(Activity activity) {
        // This listener only logs, so the result reaches no caller.
        AdDispatch.reward.load(activity, new RewardAdListener() {
            @Override
            public void onLoadSuccess(AdSdkSettings setting) {
                if (AdFlags.adEnabled) {
                    String message = "loadRewardOrn success, adUnitId:"+ setting.bannerId;
                }
            }

            @Override
            public void onLoadFail(String adUnitId, String errorMsg) {
                if (AdFlags.adEnabled) {
                    String message = "loadRewardOrn fail,  adUnitId:"+ adUnitId+",message:"+errorMsg;
                }
            }
        });
    }

    /**
     * 🛑 主动取消延时任务
     */
    private void cancelPendingTask() {
        try {
            // Does nothing when no check is pending.
            if (pendingTask != null) {
                handler.removeCallbacks(pendingTask);
                pendingTask = null;
            }
        } catch (Exception e) {
        }
    }

}
