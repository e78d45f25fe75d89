/*
 * Loads rewarded ads in two phases. doLoad requests loadThree at once: a success chains load, and
 * a failure the mode does not filter chains loadtwo. doLoad also queues one delayed check on the
 * main thread. When that check runs, loadAfterDelay clears pendingLoad and tryLoad requests
 * loadFour only if isAdReady reports false. pendingLoad is the shared state that keeps at most one
 * delayed check queued. Showing goes straight to AdDispatch.reward after AdController.autoReload
 * is turned on.
 */
package app.reward2;

import ads.floor.AdFloorPriceHelper2;
import ads.loader.NullSafeRunnable;
import ads.loader.RewardedAdLoader;
import ad.dispatch.AdController;
import ad.model.AdSdkSettings;
import ad.parse.AdConfigParser;
import manager.AdDispatch;
import app.reward.AdListener2;
import app.reward.RewardAdListener;
import com.zaldetec.juggle.common.utils.AdFlags;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 组合加载策略 1. 当前时刻先加载原位 2. 延时之后若已就绪的广告不足，加载广告位4
 */
public class DelayedRewardAd extends RewardedAdLoader {
    /**
     * Bound to the main looper, so the delayed check runs on the main thread whichever thread
     * called doLoad.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Decides which failure messages end the fallback chain: 2 stops on ad-loading messages, 1 on
     * loading-or-timeout messages, and any other value never stops it.
     */
    private final byte mode;
    private final int delaySeconds;
    /**
     * Non-null while a delayed check is queued; loadAfterDelay clears it when it runs.
     */
    private NullSafeRunnable pendingLoad;

    public DelayedRewardAd(byte mode, int delaySeconds) {
        this.mode = mode;
        this.delaySeconds = delaySeconds;
    }

    @Override
    public void showRewarded(Activity activity, String placement, String unitId, AdListener2 adListener) {
        // Raised before every show; nothing in this class resets it.
        AdController.autoReload = true;
        AdDispatch.reward.showWithSceneId(placement, activity, adListener);
    }


    @Override
    protected void doLoad(Activity activity, RewardAdListener rewardAdListener) {
        // Only the first doLoad in a delay window queues a check, and that check keeps the
        // activity and listener of that first call.
        if (pendingLoad == null) {
            // 延迟任务（delaySeconds秒后执行）
            pendingLoad = new NullSafeRunnable(() -> loadAfterDelay(activity, rewardAdListener));

            // The long multiplication keeps a large delay from overflowing int; for example, 5
            // seconds becomes 5000 ms.
            handler.postDelayed(pendingLoad, delaySeconds * 1000L);
        }

        // 当前时刻先加载原位
        AdDispatch.reward.loadThree(activity, new RewardAdListener() {
            @Override
            public void onLoadSuccess(AdSdkSettings adUnit) {
                // The caller hears of the success before the chained load starts.
                if (rewardAdListener != null) {
                    rewardAdListener.onLoadSuccess(adUnit);
                }
                AdDispatch.reward.load(activity, rewardAdListener);

            }

            @Override
            public void onLoadFail(String adUnitId, String msg) {
                if (rewardAdListener != null) {
                    rewardAdListener.onLoadFail(adUnitId, msg);
                }

                // A filtered failure has already been reported to the caller above; it only skips
                // loadtwo.
                if (mode == 2 && AdConfigParser.isAdLoading(msg)) {
                    return;
                }
                if (mode == 1 && AdConfigParser.isAdLoadingOrTimeout(msg)) {
                    return;
                }
                // 原位失败之后，加载广告位3
                AdDispatch.reward.loadtwo(activity, rewardAdListener);
            }
        });

    }

    private void loadAfterDelay(Activity activity, RewardAdListener rewardAdListener) {
        try {
            // Cleared first, so a later doLoad can queue a fresh check even if tryLoad throws.
            pendingLoad = null;
            if (AdFlags.isAdEnabled) {
                new StringBuilder().append("RewardFirstLoadTwoCbLoadOneOrOrnThenFourV3-loadReward==>").append(this.delaySeconds)
                        .append("\u79d2\u540e\u5f00\u59cb\u52a0\u8f7d\u6fc0\u52b1 adunitId4");
            }
            tryLoad(activity, rewardAdListener);
        } catch (Exception e) {
            if (AdFlags.isAdEnabled) {
                new StringBuilder()
                        .append("RewardFirstLoadTwoCbLoadOneOrOrnThenFourV3-loadReward()   delay task error:e")
                        .append(e.getMessage());
            }
        }
    }

    private static boolean isAdReady() {
        return AdFloorPriceHelper2.rewardHasTwoOrMoreReady3();
    }


    private void tryLoad(Activity activity, RewardAdListener rewardAdListener) {
        try {
            if (isAdReady()) {
                if (AdFlags.isAdEnabled) {
                }
            } else {
                if (AdFlags.isAdEnabled) {
                }
                // Reached only when isAdReady returns false; when it returns true, loadFour is not
                // requested.
                AdDispatch.reward.loadFour(activity, rewardAdListener);

            }
        } catch (Exception e) {
            if (AdFlags.isAdEnabled) {
                new StringBuilder()
                        .append("RewardFirstLoadTwoCbLoadOneOrOrnThenFourV3-checkLoadFour()   delay task error:e")
                        .append(e.getMessage());
            }
        }
    }

}
