/*
 * Runs the same two-track rewarded load as the delayed loaders: an immediate loadThreeReward whose
 * outcome leads to loadTwoReward or loadOrnReward, and a timed loadFourReward that runs after
 * delaySeconds unless DeviceStateCheck.isReady is true. mode 2 stops the failure follow-up on
 * no-fill and mode 1 stops it on a network error. Showing passes the caller's callback to the hub
 * unchanged, with no reloads or ecpm recording.
 */
package reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import ads.AdLoadCallback;
import ads.AdShowCallback;
import hub.AdHub;
import loader.BaseAdLoader;
import loader.DelayedTask;
import model.AdInfo;
import state.DeviceStateCheck;

public class RewardDelayedLoadV3 extends BaseAdLoader {

    //延迟加载的秒数
    private final int delaySeconds;

    /**
     * Holds the posted timer until it fires; while it is non-null, further loadReward calls start
     * only the immediate track.
     */
    private DelayedTask delayTask;

    /**
     * Keeps the delayed load on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    //模式：决定遇到哪类加载错误时不再继续加载
    private final byte mode;

    public RewardDelayedLoadV3(byte mode, int delaySeconds) {
        this.mode = mode;
        this.delaySeconds = delaySeconds;
    }


    @Override
    public void showRewardAd(Activity activity, String adUnitId, String adId, AdShowCallback callback) {
        settings.AdFlags.delayedRewardFlag = true;
        // The caller's callback goes to the hub as is, so no reload follows a display here.
        AdHub.INSTANCE.showReward(adUnitId, activity, callback);
    }


    /**
     * 调度延迟任务，并立即开始加载
     */
    @Override
    protected void loadReward(Activity activity, AdLoadCallback callback) {
        // 创建新任务但不立即加载
        if (delayTask == null) {
            delayTask = new DelayedTask(() -> onDelayReached(activity, callback));
            // The delay is in milliseconds, so for example delaySeconds 3 gives 3000 ms; the
            // timer's activity and callback come from the call that posted it.
            handler.postDelayed(delayTask, delaySeconds * 1000L);
        }
        AdHub.INSTANCE.loadThreeReward(activity, new AdLoadCallback() {
            @Override
            public void onRewardLoadFail(String adUnitId, String errorMsg) {
                if (callback != null) {
                    callback.onRewardLoadFail(adUnitId, errorMsg);
                }
                // The follow-up is skipped only for the mode's matching error class; for example,
                // mode 0 continues after every failure.
                if (mode != 2 || !errors.AdErrorChecks.isNoFillError(errorMsg)) {
                    if (mode != 1 || !errors.AdErrorChecks.isNetworkError(errorMsg)) {  //此类错误时不继续加载
                        //加载失败，继续加载其他广告位
                        AdHub.INSTANCE.loadTwoReward(activity, callback);
                    }
                }
            }

            @Override
            public void onRewardLoadSuccess(AdInfo sAdInfo) {
                // The caller hears of the success before loadOrnReward is started with the same
                // callback.
                if (callback != null) {
                    callback.onRewardLoadSuccess(sAdInfo);
                }

                //加载成功，继续加载其他广告位
                AdHub.INSTANCE.loadOrnReward(activity, callback);

            }
        });
    }

    /**
     * 检查条件并加载4广告
     */
    private void loadRewardNow(Activity activity, AdLoadCallback callback) {
        try {
            // A passing device check skips loadFourReward and leaves no timer pending until the
            // next loadReward.
            if (isReady()) {
                if (com.zaldetec.juggle.common.utils.DebugConfig.isDebug)
                    ;
            } else {
                if (com.zaldetec.juggle.common.utils.DebugConfig.isDebug) {
                   ;
                }
                // The caller's callback is passed straight through, so loadFourReward reports to
                // it directly.
                AdHub.INSTANCE.loadFourReward(activity, callback);
            }
        } catch (Exception e) {
            if (com.zaldetec.juggle.common.utils.DebugConfig.isDebug)
               ;
        }
    }

    private static boolean isReady() {

        return DeviceStateCheck.isReady();
    }

    /**
     * 延迟任务执行的具体操作
     */
    private void onDelayReached(Activity activity, AdLoadCallback callback) {
        try {
            // Cleared first, so a failure further on cannot leave the timer slot blocked.
            delayTask = null;
            if (com.zaldetec.juggle.common.utils.DebugConfig.isDebug)
              ;
            loadRewardNow(activity, callback);
        } catch (Exception e) {
            if (com.zaldetec.juggle.common.utils.DebugConfig.isDebug)
               ;
        }
    }
}
