/*
 * Starts loadThree and load together. It also schedules a one-shot main-thread timer that calls
 * loadPrimaryRewarded if RewardAdMaxManager2 is still not ready after delaySeconds. The timer is
 * held in timeoutTask. A loadThree success or a failure not treated as loading cancels it, and
 * retryAfterTimeout clears it when it fires, so at most one timer is pending.
 */
package app.reward2;

import ad.dispatch.AdController;
import ad.model.AdSdkSettings;
import ad.parse.AdConfigParser;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import manager.AdDispatch;
import ads.loader.NullSafeRunnable;
import ads.loader.RewardedAdLoader;
import app.reward.AdListener2;
import app.reward.RewardAdListener;
import app.reward.RewardAdMaxManager2;
import com.zaldetec.juggle.common.utils.AdFlags;

/**
 * 延迟激励广告加载器 — 加载第一个激励和 PA 激励，超时后第一个激励仍未就绪则再次加载。
 */
public class DelayedRewardLoader extends RewardedAdLoader {

    private final int delaySeconds;
    /**
     * Bound to the main looper, so retryAfterTimeout runs on the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Null when no timer is pending. Both cancelTimeout and retryAfterTimeout reset it so that a
     * later load can schedule a new one.
     */
    private NullSafeRunnable timeoutTask;

    public DelayedRewardLoader(int delaySeconds) {
        this.delaySeconds = delaySeconds;
    }

    /**
     * 加载第一个激励，并创建 delaySeconds 秒的超时检查。
     */
    private void loadThreeAfterDelay(Activity activity) {
        AdDispatch.reward.loadThree(activity, new RewardAdListener() {
            @Override
            public void onLoadSuccess(AdSdkSettings adInfo) {
                if (AdFlags.adEnabled) {
                    String logMessage = "loadThreeRewardAfterNsCheckLoadOne  loadThree onRewardLoadSuccess adUnitId:" + adInfo.bannerId;
                }
                // 加载成功则取消超时
                cancelTimeout();
            }

            @Override
            public void onLoadFail(String adUnitId, String errorMsg) {
                if (AdFlags.adEnabled) {
                    String logMessage = "loadThreeRewardAfterNsCheckLoadOne  loadThree onRewardLoadFile adUnitId:" + adUnitId + ",message:" + errorMsg;
                }
                // 当前激励未加载成功，可加载下一个
                if (!AdConfigParser.isAdLoading(errorMsg)) {
                    cancelTimeout();
                    loadPrimaryRewarded(activity);
                }
            }
        });

        try {
            // 创建超时任务
            if (timeoutTask == null) {
                timeoutTask = new NullSafeRunnable(() -> retryAfterTimeout(activity));
                mainHandler.postDelayed(timeoutTask, delaySeconds * 1000L);
            }
        } catch (Exception e) {

        }
    }

    /**
     * 超时处理：第一个激励仍未就绪则再次加载
     */
    private void retryAfterTimeout(Activity activity) {
        try {
            if (AdFlags.adEnabled) {

            }
            // Cleared first, so the finished task no longer counts as pending even if the check
            // below throws.
            timeoutTask = null;
            RewardAdMaxManager2 rewardManager = RewardAdMaxManager2.getInstance();
            if (!rewardManager.isReady()) {
                loadPrimaryRewarded(activity);
            } else {
                if (AdFlags.adEnabled) {

                }
            }
        } catch (Exception e) {

        }
    }

    private void cancelTimeout() {
        try {
            if (timeoutTask != null) {
                mainHandler.removeCallbacks(timeoutTask);
                timeoutTask = null;
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void showRewarded(Activity activity, String adUnit, String adUnitId, AdListener2 listener) {
        AdController.bannerBReady = true;
        AdDispatch.reward.showWithSceneId(adUnit, activity, listener);
    }

    @Override
    public void doLoad(Activity activity, RewardAdListener listener) {
        loadThreeAfterDelay(activity);

        // load is requested right after loadThree, without waiting for it or for the timer.
        AdDispatch.reward.load(activity, new RewardAdListener() {
            @Override
            public void onLoadFail(String adUnitId, String errorMsg) {
                String logMessage = "loadRewardPa fail, errorMsg:" + errorMsg;
            }

            @Override
            public void onLoadSuccess(AdSdkSettings adInfo) {
            }
        });
    }
}
