/*
 * Chains reward loads through AdDispatch.reward. doLoad starts loadThree and, without waiting,
 * calls loadAdUnit2IfIdle, which requests load only when the FloorCorridorHelper unit-2 check is
 * false. When loadThree succeeds, the caller is told first, and then loadtwo runs if the activity
 * is still alive. When loadThree fails, the caller is told, and then, unless loadStrategy filters
 * the message, loadAdUnit2IfIdle runs again. showRewarded passes the caller's listener straight to
 * the dispatcher.
 */
package app.reward2;

import ad.dispatch.AdController;
import ad.model.AdSdkSettings;
import ad.parse.AdConfigParser;
import ads.floor.FloorCorridorHelper;
import ads.loader.RewardedAdLoader;
import android.app.Activity;
import app.reward.AdListener2;
import app.reward.RewardAdListener;
import com.zaldetec.juggle.common.utils.AdFlags;
import manager.AdDispatch;

/**
 * 责任链加载策略
 * <ul>
 *   <li>三路激励加载成功 → Activity 未销毁时加载兜底广告单元</li>
 *   <li>三路激励加载失败 → 按 loadStrategy 过滤错误消息；否则在广告单元2未就绪时加载Pa激励</li>
 * </ul>
 */
public class ChainedRewardLoader3 extends RewardedAdLoader {

    /**
     * 2 drops isAdLoading failures and 1 drops isAdLoadingOrTimeout failures. Any other value lets
     * every failure go on to loadAdUnit2IfIdle.
     */
    private final byte loadStrategy;

    public ChainedRewardLoader3(byte loadStrategy) {
        this.loadStrategy = loadStrategy;
    }

    /** 检查广告单元2是否就绪，未就绪则加载Pa激励，否则跳过 */
    private void loadAdUnit2IfIdle(Activity activity, RewardAdListener listener) {
        try {
            // If the readiness check or the load throws, the exception is caught and nothing
            // further happens, so the listener gets no callback for that attempt.
            if (FloorCorridorHelper.checkRewardAdUnitReady2()) {
                boolean adDebug = AdFlags.adEnabled;
            } else {
                AdDispatch.reward.load(activity, listener);
            }
        } catch (Exception e) {
            if (AdFlags.adEnabled) {
                new StringBuilder().append("RewardFirstLoad1And2ThenLoad3By77036-checkLoadAdUnit2()   load error:").append(e.getMessage());
            }
        }
    }

    /** Activity 未销毁时加载激励 */
    private void loadWhenAlive(Activity activity, RewardAdListener listener) {
        // A null or destroyed activity skips loadtwo, and the listener is not notified.
        if (activity != null && !activity.isDestroyed()) {
            AdDispatch.reward.loadtwo(activity, listener);
        }
    }

    @Override
    public void showRewarded(Activity activity, String adUnitId, String placement, AdListener2 adBroadCast) {
        AdController.bannerBReady = true;
        AdDispatch.reward.showWithSceneId(adUnitId, activity, adBroadCast);
    }

    @Override
    protected void doLoad(Activity activity, RewardAdListener listener) {

        AdDispatch.reward.loadThree(activity, new RewardAdListener() {
            @Override
            public void onLoadSuccess(AdSdkSettings settings) {
                // 激励加载成功
                if (listener != null){
                    // The caller hears of the success before the follow-up loadtwo is requested.
                    listener.onLoadSuccess(settings);
                }
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("RewardFirstLoad1And2ThenLoad3By77036-loadReward()   onRewardLoadSuccess:").append(settings.bannerId);
                }
                loadWhenAlive(activity, listener);
            }

            @Override
            public void onLoadFail(String adUnitId, String errorMsg) {
                // 激励加载失败
                if (listener != null){
                    // The caller receives every failure, including ones the strategy check below
                    // filters out before any reload.
                    listener.onLoadFail(adUnitId,errorMsg);
                }
                if (loadStrategy == 2 && AdConfigParser.isAdLoading(errorMsg)) {
                    return;
                }
                if (loadStrategy == 1 && AdConfigParser.isAdLoadingOrTimeout(errorMsg)) {
                    return;
                }
                loadAdUnit2IfIdle(activity, listener);
            }
        });
        // Runs alongside loadThree, so load can be requested twice: once now, and again after a
        // loadThree failure if unit 2 is still not ready.
        loadAdUnit2IfIdle(activity, listener);
    }
}
