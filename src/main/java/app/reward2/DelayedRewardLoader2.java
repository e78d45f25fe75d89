/*
 * Races loadThree against a main-looper timer, and whichever settles first picks the next load. A
 * loadThree success cancels the timer and calls the inherited loadPrimaryRewarded. A failure other
 * than isAdLoading cancels the timer and calls loadPaReward, while an isAdLoading failure leaves
 * the timer running. When the timer fires, onDelayedCheck calls loadPrimaryRewarded if
 * RewardAdMaxManager2 is ready and loadPaReward if it is not. delayedTask is the shared state: it
 * is non-null while a check is pending, and every path that ends the race clears it.
 */
package app.reward2;

import ad.dispatch.AdController;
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
import manager.AdDispatch;

/**
 * 激励广告延迟加载策略（N秒后根据加载结果决策后续加载）
 * <ul>
 *   <li>先加载三路激励，同时提交N秒的延迟检查任务</li>
 *   <li>三路加载成功 → 取消延迟任务并执行主加载</li>
 *   <li>三路加载失败且不是加载中错误 → 取消延迟任务并加载Pa激励</li>
 *   <li>延迟N秒后：若 RewardAdMaxManager2 已就绪 → 执行主加载，否则加载Pa激励</li>
 * </ul>
 */
public class DelayedRewardLoader2 extends RewardedAdLoader {

    /**
     * Given in seconds and converted with a long multiply; for example, 5 becomes a 5000 ms delay.
     */
    private final int delaySeconds;
    /**
     * Bound to the main looper, so the delayed check runs on the UI thread whichever thread calls
     * doLoad.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The posted check, or null when none is pending. Both cancelPendingTask and onDelayedCheck
     * reset it.
     */
    private NullSafeRunnable delayedTask;

    public DelayedRewardLoader2(int delaySeconds) {
        this.delaySeconds = delaySeconds;
    }

    /** 加载三路激励，并提交N秒后的就绪检查任务 */
    private void loadThreeWithDelay(Activity activity) {
        AdDispatch.reward.loadThree(activity, new RewardAdListener(){
            @Override
            public void onLoadSuccess(AdSdkSettings settings) {
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("loadThreeRewardAfterNsCheckLoadOne  loadThree onRewardLoadSuccess adUnitId:").append(settings.bannerId);
                }
                // Cancelled first, so the timer cannot later start a second load on top of this
                // one.
                DelayedRewardLoader2.this.cancelPendingTask();
                DelayedRewardLoader2.this.loadPrimaryRewarded(activity);
            }

            @Override
            public void onLoadFail(String adUnitId, String message) {
                // An isAdLoading failure is ignored here, and the pending delayed check makes the
                // decision instead.
                if (!AdConfigParser.isAdLoading(message)) {
                    // 不是加载中错误：取消延迟任务并立即加载Pa激励
                    DelayedRewardLoader2.this.cancelPendingTask();
                    DelayedRewardLoader2.this.loadPaReward(activity);
                }

            }
        });

        try {
            // Only one check can be pending at a time. A doLoad while one is pending still calls
            // loadThree but keeps the existing timer rather than restarting it.
            if (delayedTask == null) {
                delayedTask = new NullSafeRunnable(() -> onDelayedCheck(activity));
                // The timer is posted after loadThree is called. If loadThree reports back
                // synchronously, the cancel finds nothing to remove, and this timer still gets
                // posted.
                handler.postDelayed(delayedTask, delaySeconds * 1000L);
            }
        } catch (Exception ignored) {
        }
    }

    /** 延迟N秒后执行的检查逻辑：就绪则执行主加载，未就绪则加载Pa激励 */
    private void onDelayedCheck(Activity activity) {
        try {
            boolean adDebug = AdFlags.adEnabled;
        // Cleared before choosing a load, so the next doLoad can post a fresh check.
        delayedTask = null;
        // Readiness is read only when the timer fires, not when doLoad ran.
        if (RewardAdMaxManager2.getInstance().isReady()) {
            if (AdFlags.adEnabled) {
                new StringBuilder().append("loadThreeRewardAfterNsCheckLoadOne, 5s后插屏广告 adUnitId: ").append(RewardAdMaxManager2.getInstance().adUnitId).append(" is ready");
            }
            loadPrimaryRewarded(activity);
        } else {
            if (AdFlags.adEnabled) {
                new StringBuilder().append("loadThreeRewardAfterNsCheckLoadOne, 5s后插屏广告 adUnitId: ").append(RewardAdMaxManager2.getInstance().adUnitId).append(" is not ready");
            }
            loadPaReward(activity);
        }
        } catch (Exception ignored) {
        }
    }

    /** 取消已提交但未执行的延迟检测任务 */
    private void cancelPendingTask() {
        try {
            if (delayedTask != null) {
                // removeCallbacks drops the task only if it has not run yet. Nulling the field
                // lets a later doLoad post a new check.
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
        // The outcome of this load is discarded, because both callbacks are empty.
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
