/*
 * Same race as the other delayed strategy, but the timer is posted before loadThree is called. A
 * loadThree success cancels the timer and calls the inherited loadPrimaryRewarded. A
 * non-isAdLoading failure cancels it and calls loadPaReward. When the timer fires, onDelayedCheck
 * chooses between the two based on whether RewardAdMaxManager2 is ready. delayedTask holds the
 * pending check and is null when none is pending.
 */
package app.reward2;

import ad.model.AdSdkSettings;
import ad.parse.AdConfigParser;
import ad.dispatch.AdController;
import ads.loader.NullSafeRunnable;
import ads.loader.RewardedAdLoader;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import app.reward.AdListener2;
import app.reward.RewardAdListener;
import app.reward.RewardAdMaxManager2;
import com.zaldetec.juggle.common.utils.AdFlags;
import manager.AdDispatch;

/**
 * 激励广告延迟检查加载策略
 * <ul>
 *   <li>先提交N秒的延迟检查任务，再加载三路激励</li>
 *   <li>三路加载成功 → 取消延迟任务并执行主加载</li>
 *   <li>三路加载失败且不是加载中错误 → 取消延迟任务并加载Pa激励</li>
 *   <li>延迟N秒后：若 RewardAdMaxManager2 已就绪 → 执行主加载，否则加载Pa激励</li>
 * </ul>
 */
public class RetryRewardLoader extends RewardedAdLoader {

    /**
     * Given in seconds; for example, 5 becomes 5000 ms via the long multiply.
     */
    private final int delaySeconds;
    /**
     * Bound to the main looper, so the check runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private NullSafeRunnable delayedTask;

    public RetryRewardLoader(int delaySeconds) {
        this.delaySeconds = delaySeconds;
    }

    /** 提交N秒后的就绪检查任务，并加载三路激励 */
    private void loadThreeWithDelay(Activity activity) {
        try {
            // The timer is posted first, so even a synchronous loadThree callback finds
            // delayedTask set and can cancel it. A doLoad while a check is pending keeps the
            // existing timer.
            if (delayedTask == null) {
                delayedTask = new NullSafeRunnable(() -> onDelayedCheck(activity));
                handler.postDelayed(delayedTask, delaySeconds * 1000L);
            }
        // Inside the same try block, so if posting the timer throws, loadThree is never called.
        AdDispatch.reward.loadThree(activity, new RewardAdListener(){
            @Override
            public void onLoadSuccess(AdSdkSettings settings) {
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("loadThreeRewardAfterNsCheckLoadOne  loadThree onRewardLoadSuccess adUnitId:").append(settings.bannerId);
                }
                // Cancelled before the primary load, so the timer cannot start another load later.
                RetryRewardLoader.this.cancelPendingTask();
                RetryRewardLoader.this.loadPrimaryRewarded(activity);
            }

            @Override
            public void onLoadFail(String adUnitId, String message) {
                // An isAdLoading failure leaves the timer running, and its check decides the next
                // load.
                if (!AdConfigParser.isAdLoading(message)) {
                    // 不是加载中错误：取消延迟任务并立即加载Pa激励
                    RetryRewardLoader.this.cancelPendingTask();
                    RetryRewardLoader.this.loadPaReward(activity);
                }

            }
        });
        }catch (Exception e){

        }

    }

    /** 延迟N秒后执行的检查逻辑：就绪则执行主加载，未就绪则加载Pa激励 */
    private void onDelayedCheck(Activity activity) {
        try {
            boolean adDebug = AdFlags.adEnabled;
            // Cleared first, so a later doLoad can post a new check.
            delayedTask = null;
            if (RewardAdMaxManager2.getInstance().isReady()) {
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("loadThreeRewardAfterNsCheckLoadOne, 5s后插屏广告 adUnitId: ").append(RewardAdMaxManager2.getInstance().adUnitId).append(" is ready");
                }
                // Readiness is sampled only when the timer fires.
                loadPrimaryRewarded(activity);
            } else {
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("loadThreeRewardAfterNsCheckLoadOne, 5s后插屏广告 adUnitId: ").append(RewardAdMaxManager2.getInstance().adUnitId).append(" is not ready");
                }
                loadPaReward(activity);
            }
        }catch (Exception e){

        }
    }

    /** 取消已提交但未执行的延迟检测任务 */
    private void cancelPendingTask() {
        try {
            if (delayedTask != null) {
                // Removes the task only if it has not run yet, and nulling the field allows a
                // fresh post.
                handler.removeCallbacks(delayedTask);
                delayedTask = null;
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void showRewarded(Activity activity, String adUnitId, String placement, AdListener2 adBroadCast) {
        AdController.bannerBReady = true;
        AdDispatch.reward.showWithSceneId(adUnitId, activity, adBroadCast);
    }

    @Override
    public void doLoad(Activity activity, RewardAdListener listener) {
        boolean adDebug = AdFlags.adEnabled;
        loadThreeWithDelay(activity);
    }

    /** 加载Pa激励 */
    public void loadPaReward(Activity activity) {
        // The outcome is discarded, because both callbacks are empty.
        AdDispatch.reward.load(activity, new RewardAdListener() {
            @Override
            public void onLoadSuccess(AdSdkSettings settings) {
            }

            @Override
            public void onLoadFail(String adUnitId, String errorMsg) {
            }
        });
    }

}
