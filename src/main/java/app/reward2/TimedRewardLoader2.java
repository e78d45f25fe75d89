/*
 * doLoad fires loadThree and load together and sends a failure from either one to the caller's
 * listener. It also posts a main-looper callback that calls the inherited loadPrimaryRewarded
 * after delaySeconds, however those loads ended. Successes are not forwarded. Each doLoad posts
 * its own timer, and no reference to it is kept, so it cannot be cancelled.
 */
package app.reward2;

import ad.model.AdSdkSettings;
import ads.loader.RewardedAdLoader;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import app.reward.AdListener2;
import app.reward.RewardAdListener;
import com.zaldetec.juggle.common.utils.AdFlags;
import manager.AdDispatch;
import ad.dispatch.AdController;

/**
 * 激励广告定时加载策略
 * <ul>
 *   <li>触发时：立即加载三路激励和Pa激励，并启动延迟定时器</li>
 *   <li>延迟N秒后：执行主加载</li>
 * </ul>
 */
public class TimedRewardLoader2 extends RewardedAdLoader {

    /**
     * Given in seconds and multiplied by 1000L; for example, 3 becomes 3000 ms.
     */
    private final int delaySeconds;

    public TimedRewardLoader2(int delaySeconds) {
        this.delaySeconds = delaySeconds;
    }

    /** 延迟N秒后执行主加载 */
    private void loadThreeDelayed(Activity activity) {
        // Calls loadPrimaryRewarded without checking readiness or earlier results.
        loadPrimaryRewarded(activity);
    }

    @Override
    public void showRewarded(Activity activity, String adUnitId, String placement, AdListener2 adBroadCast) {
        AdController.bannerBReady = true;
        AdDispatch.reward.showWithSceneId(adUnitId, activity, adBroadCast);
    }

    @Override
    protected void doLoad(Activity activity, RewardAdListener listener) {
        // 1. 立即加载三路激励和Pa激励
        AdDispatch.reward.loadThree(activity, new RewardAdListener() {
            @Override
            public void onLoadSuccess(AdSdkSettings settings) {
               new StringBuilder().append("loadRewardThree  load success, adsource:").append(settings.interstitialId);
            }

            @Override
            public void onLoadFail(String adUnitId, String errorMsg) {
                // Only failures reach the caller; a loadThree success is not forwarded.
                listener.onLoadFail(adUnitId,errorMsg);
            }
        });
        AdDispatch.reward.load(activity, new RewardAdListener() {
            @Override
            public void onLoadSuccess(AdSdkSettings settings) {
                if(AdFlags.adEnabled){
                    new StringBuilder().append("loadRewardPa  load success, adsource:").append(settings.interstitialId).append(", adUnitId: ").append(settings.bannerId);
                }
            }

            @Override
            public void onLoadFail(String adUnitId, String errorMsg) {
                if(AdFlags.adEnabled){
                }
                // Each of the two loads can report a failure, so one doLoad can lead to two
                // onLoadFail calls on the caller.
                listener.onLoadFail(adUnitId,errorMsg);
            }
        });

        // 2. 延迟N秒后执行主加载
        new Handler(Looper.getMainLooper()).postDelayed(() -> loadThreeDelayed(activity), delaySeconds * 1000L);

    }

}
