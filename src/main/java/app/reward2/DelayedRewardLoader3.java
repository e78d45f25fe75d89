/*
 * Starts a loadThree request and a delayed fallback check together, and passes every loadThree
 * result to the caller's listener before acting on it. A success cancels the check and calls
 * loadtwo. A failure the type filter does not ignore cancels the check and calls load, but only
 * when MaxRewardAdManager has nothing ready. If the delay ends first, showOrLoad calls loadtwo
 * when RewardAdMaxManager2 is ready, or else load under the same MaxRewardAdManager condition.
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
import app.reward.RewardAdMaxManager2;
import com.zaldetec.juggle.common.utils.AdFlags;

public class DelayedRewardLoader3 extends RewardedAdLoader {

    /**
     * Failure filter. 2 ignores messages AdConfigParser.isAdLoading accepts, 1 ignores those
     * isAdLoadingOrTimeout accepts, and other values ignore none.
     */
    private final byte type;
    private final int delaySeconds;
    /**
     * Uses the main looper, so the delayed check always runs on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Non-null while a check is posted; cleared when the check runs or is cancelled.
     */
    private NullSafeRunnable pendingTask;

    public DelayedRewardLoader3(byte type, int delaySeconds) {
        this.delaySeconds = delaySeconds;
        this.type = type;
    }

    @Override
    public void showRewarded(Activity context, String adId, String sceneName, AdListener2 listener) {
        // Sets AdController.bannerBReady before passing the show request through unchanged.
        AdController.bannerBReady = true;
        AdDispatch.reward.showWithSceneId(adId,context, listener);
    }

    @Override
    public void doLoad(Activity activity, RewardAdListener listener) {
        try {
            // Only one check is kept scheduled, and later doLoad calls reuse it.
            if (pendingTask == null) {
                pendingTask = new NullSafeRunnable(() -> {
                    showOrLoad(activity, listener);
                });
                // Long multiplication, so 5 seconds becomes 5000 ms with no int overflow for large
                // values.
                handler.postDelayed(pendingTask, delaySeconds * 1000L);
            }
            AdDispatch.reward.loadThree(activity, new RewardAdListener() {
                @Override
                public void onLoadSuccess(AdSdkSettings setting) {
                    if (AdFlags.adEnabled) {
                        String message = "RewardFirstLoadThreeAfterNsCheckLoadOneOrOrnV4  loadThree success, adUnitId:"+ setting.bannerId;
                    }
                    // The caller hears of the success first, then the fallback is cancelled, then
                    // loadtwo gets the same listener.
                    if (listener != null) {
                        listener.onLoadSuccess(setting);
                    }
                    cancelPendingTask();
                    AdDispatch.reward.loadtwo(activity, listener);
                }

                @Override
                public void onLoadFail(String adUnitId, String errorMsg) {
                    if (AdFlags.adEnabled) {
                        String message = "RewardFirstLoadThreeAfterNsCheckLoadOneOrOrnV4  loadThree fail,  adUnitId:"+ adUnitId+",message:"+errorMsg;
                    }
                    // Forwarded before the type filter, so the caller sees every failure,
                    // including ones ignored below.
                    if (listener != null) {
                        listener.onLoadFail(adUnitId, errorMsg);
                    }

                    // The early return keeps the delayed check pending, so showOrLoad still runs
                    // when the delay ends.
                    if(type == 2 && AdConfigParser.isAdLoading(errorMsg)){
                        //仅记录，不进入
                        return;
                    }
                    if(type == 1 && AdConfigParser.isAdLoadingOrTimeout(errorMsg)){
                        //仅记录，不进入
                        //在加载中或超时
                        return;
                    }
                    // If MaxRewardAdManager already has an ad ready, nothing is cancelled and no
                    // load starts; the pending check then runs showOrLoad later.
                    if(!MaxRewardAdManager.getInstance().isReady()) {
                        cancelPendingTask();
                        AdDispatch.reward.load(activity, listener);
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * 🔄 封装核心逻辑：检查是否已准备好，若没有则加载
     */
    private void showOrLoad(Activity activity, RewardAdListener listener) {
        try {
            if (AdFlags.adEnabled) {
                String message = "RewardFirstLoadThreeAfterNsCheckLoadOneOrOrnV4 "+delaySeconds+"s后 检查";
            }
            // The task has run, so clearing the field lets the next doLoad schedule again.
            pendingTask = null;
            if (RewardAdMaxManager2.getInstance().isReady()) {
                if (AdFlags.adEnabled) {
                    String message = "RewardFirstLoadThreeAfterNsCheckLoadOneOrOrnV4,"+delaySeconds+"s后激励广告 adUnitId: "+RewardAdMaxManager2.getInstance().adUnitId+" is ready";
                }
                AdDispatch.reward.loadtwo(activity, listener);
            } else {
                if (AdFlags.adEnabled) {
                    String message = "RewardFirstLoadThreeAfterNsCheckLoadOneOrOrnV4,"+delaySeconds+"s后插屏广告 adUnitId: "+RewardAdMaxManager2.getInstance().adUnitId+" is not ready";
                }
                // Example: RewardAdMaxManager2 not ready and MaxRewardAdManager ready, so the
                // check ends here with no load.
                if(!MaxRewardAdManager.getInstance().isReady()) {
                    AdDispatch.reward.load(activity, listener);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 🛑 主动取消延时任务
     */
    private void cancelPendingTask() {
        try {
            // With nothing pending this is a no-op.
            if (pendingTask != null) {
                handler.removeCallbacks(pendingTask);
                pendingTask = null;
            }
        } catch (Exception e) {
        }
    }
}
