/*
 * Loads rewarded ads on two tracks: an immediate loadThreeReward followed by one more hub load,
 * and a loadFourReward that a main-thread timer starts after delaySeconds. mode decides which
 * loadThreeReward failure stops the follow-up: 2 stops on no-fill, 1 stops on a network error, and
 * any other value does not stop it. When the timer fires, DeviceStateCheck.isReady decides whether
 * loadFourReward runs. Showing an ad reloads the Secondary and Tertiary loaders and stores an ecpm
 * value built from the shown ad's revenue.
 */
package reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import ads.AdLoadCallback;
import ads.AdShowCallback;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import hub.AdHub;
import loader.BaseAdLoader;
import loader.DelayedTask;
import model.AdInfo;
import state.DeviceStateCheck;

public class RewardDelayedLoadOneOrFour extends BaseAdLoader {

    //延迟加载的秒数
    private final int delaySeconds;


    /**
     * Non-null only while a timer is posted and has not fired, so repeated loadReward calls do not
     * stack timers. The activity and callback captured are those of the call that posted the
     * timer; later calls made during the wait do not replace them.
     */
    private DelayedTask delayTask;

    /**
     * Bound to the main looper, so onDelayReached runs on the main thread whatever thread called
     * loadReward.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    //模式：决定遇到哪类加载错误时不再继续加载
    private final byte mode;

    /**
     * delaySeconds is later multiplied by 1000L, so for example 5 gives a 5000 ms delay, and the
     * long multiply cannot overflow int.
     */
    public RewardDelayedLoadOneOrFour(byte mode, int delaySeconds) {
        this.mode = mode;
        this.delaySeconds = delaySeconds;
    }


    @Override
    public void showRewardAd(Activity activity, String adUnitId, String adId, AdShowCallback callback) {
        settings.AdFlags.delayedRewardFlag = true;
        AdHub.INSTANCE.showReward(adUnitId, activity, new AdShowCallback() {
            @Override
            public void onAdHidden(AdInfo adInfo, Boolean result) {
                if (callback != null) {
                    callback.onAdHidden(adInfo, result);
                }
            }

            @Override
            public void onAdDisplayFailed(AdInfo adInfo, String errorMsg) {
                if (callback != null) {
                    callback.onAdDisplayFailed(adInfo, errorMsg);
                }
            }

            @Override
            public void onAdClicked(AdInfo adInfo) {
                if (callback != null) {
                    callback.onAdClicked(adInfo);
                }
            }

            @Override
            public void onAdDisplayed(AdInfo adInfo) {
                if (callback != null) {
                    callback.onAdDisplayed(adInfo);
                }

                //展示后重新加载其他广告位
                ads.AdLoaderSecondary.getInstance().loadAd();
                // These reloads run after the caller's onAdDisplayed has returned.
                ads.AdLoaderTertiary.getInstance().loadAd();

                // The ecpm is revenue times 1000, so for example a revenue of 0.002 is stored as
                // 2.0, under a key made from getMaxShowCount as a string.
                if(adInfo!=null){
                    AdConfigStore.setRewardLastEcpm( String.valueOf(AdConfigStore.getInstance().getMaxShowCount()), adInfo.revenue * 1000);
                }
            }

            @Override
            public void onUserRewarded(AdInfo adInfo) {
                if (callback != null) {
                    callback.onUserRewarded(adInfo);
                }
            }
        });
    }


    /**
     * 调度延迟任务，并立即开始加载
     */
    @Override
    protected void loadReward(Activity activity, AdLoadCallback callback) {

        // 创建新任务但不立即加载
        if (delayTask == null) {
            delayTask = new DelayedTask(() -> onDelayReached(activity, callback));
            // The timer is posted before the immediate load starts, so both tracks run side by
            // side.
            handler.postDelayed(delayTask, delaySeconds * 1000L);
        }
        AdHub.INSTANCE.loadThreeReward(activity, new AdLoadCallback() {
            @Override
            public void onRewardLoadFail(String adUnitId, String errorMsg) {
                if (callback != null) {
                    callback.onRewardLoadFail(adUnitId, errorMsg);
                }
                // Example: with mode 2 and a no-fill error, loadTwoReward is skipped; with mode 1
                // and the same no-fill error it still runs. The caller has already been told about
                // the failure either way.
                if (mode != 2 || !errors.AdErrorChecks.isNoFillError(errorMsg)) {
                    if (mode != 1 || !errors.AdErrorChecks.isNetworkError(errorMsg)) {  //此类错误时不继续加载
                        //加载失败，继续加载其他广告位
                        AdHub.INSTANCE.loadTwoReward(activity, callback);
                    }
                }
            }

            @Override
            public void onRewardLoadSuccess(AdInfo sAdInfo) {
                // On success, loadOrnReward gets the caller's callback directly, so its results
                // reach the caller without this wrapper's fallback logic.
                if (callback != null) {
                    callback.onRewardLoadSuccess(sAdInfo);
                }

                //加载成功，继续加载其他广告位
                AdHub.INSTANCE.loadOrnReward(activity, callback);

            }
        });
    }

    /**
     * 执行立即加载激励广告（由延迟任务触发）
     */
    private void loadRewardNow(Activity activity, AdLoadCallback callback) {
        // When the device check passes, nothing is loaded and no new timer is posted; the delayed
        // track starts again only on the next loadReward.
        if (isReady()) {
           ;
        } else {
            AdHub.INSTANCE.loadFourReward(activity, callback);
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
            // Cleared before loading, so a later loadReward can post a new timer even if
            // loadRewardNow throws.
            delayTask = null;

            loadRewardNow(activity, callback);
        } catch (Exception e) {
            if (com.zaldetec.juggle.common.utils.DebugConfig.isDebug) {
               ;
            }
        }
    }
}
