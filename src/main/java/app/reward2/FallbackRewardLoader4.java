/*
 * doLoad starts loadThree and, in the same try block, the main load with the caller's listener. A
 * loadThree success goes to loadAdUnit4, which calls loadtwo. A failure, unless loadStrategy
 * filters it, goes to loadAdUnit4IfIdle, which calls loadFour only when neither
 * RewardAdMaxManager2 nor MaxRewardAdManager is ready. Each step catches and drops exceptions, so
 * a throw produces no callback. loadThree's own result is not forwarded; the caller's listener
 * only sees the calls it is passed to.
 */
package app.reward2;

import ad.dispatch.AdController;
import ad.model.AdSdkSettings;
import ad.parse.AdConfigParser;
import android.app.Activity;
import app.reward.MaxRewardAdManager;
import app.reward.RewardAdListener;
import app.reward.RewardAdMaxManager2;
import com.zaldetec.juggle.common.utils.AdFlags;
import manager.AdDispatch;
import ads.loader.RewardedAdLoader;
import app.reward.AdListener2;

/**
 * 激励广告兜底加载策略
 * <ul>
 *   <li>三路激励加载成功 → 加载兜底广告单元</li>
 *   <li>三路激励加载失败 → 按 loadStrategy 过滤错误消息；否则在两路都未就绪时加载4路广告单元</li>
 * </ul>
 */
public class FallbackRewardLoader4 extends RewardedAdLoader {

    /**
     * 2 drops isAdLoading failures and 1 drops isAdLoadingOrTimeout failures. Any other value
     * sends every failure to loadAdUnit4IfIdle.
     */
    private final byte loadStrategy;

    public FallbackRewardLoader4(byte loadStrategy) {
        this.loadStrategy = loadStrategy;
    }

    /** 就绪则不加载，未就绪则加载4路广告单元 */
    private void loadAdUnit4IfIdle(Activity activity, RewardAdListener listener) {
        try {
            // The managers are checked in order, RewardAdMaxManager2 first and then
            // MaxRewardAdManager. The first one that is ready stops the load, and loadFour runs
            // only when both are idle.
            if (RewardAdMaxManager2.getInstance().isReady()) {
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("RewardFirstLoad1And2AfterLoad3And4By77008 adunit:").append(RewardAdMaxManager2.getInstance().getAdUnitId()).append(" is ready and not load adUnit4");
                }
            } else if (MaxRewardAdManager.getInstance().isReady()) {
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("RewardFirstLoad1And2AfterLoad3And4By77008 adunit:").append(MaxRewardAdManager.getInstance().getAdUnitIdOrDefault()).append(" is ready and not load adUnit4");
                }
            } else {
                AdDispatch.reward.loadFour(activity, listener);
            }
        } catch (Exception e) {
        }
    }

    /** 加载兜底广告单元 */
    private void loadAdUnit4(Activity activity, RewardAdListener listener) {
        try {
            // Calls loadtwo, not loadFour, and any exception is swallowed.
            AdDispatch.reward.loadtwo(activity, listener);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void showRewarded(Activity activity, String adUnitId, String placement, AdListener2 adBroadCast) {
        AdController.bannerBReady = true;
        AdDispatch.reward.showWithSceneId(adUnitId, activity, adBroadCast);
    }

    @Override
    protected void doLoad(Activity activity, RewardAdListener listener) {
        try {
            boolean adDebug = AdFlags.adEnabled;
        AdDispatch.reward.loadThree(activity, new RewardAdListener() {
            @Override
            public void onLoadSuccess(AdSdkSettings settings) {
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("RewardFirstLoad1And2AfterLoad3And4By77008 onRewardLoadSuccess adUnitId： ").append(RewardAdMaxManager2.getInstance().getAdUnitId());
                }
                // A loadThree success leads to loadtwo every time, without any readiness check.
                loadAdUnit4(activity, listener);
            }

            @Override
            public void onLoadFail(String adUnitId, String errorMsg) {
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("RewardFirstLoad1And2AfterLoad3And4By77008 onRewardLoadFile adUnitId： ").append(RewardAdMaxManager2.getInstance().getAdUnitId());
                }
                if (loadStrategy == 2 && AdConfigParser.isAdLoading(errorMsg)) {
                    return;
                }
                if (loadStrategy == 1 && AdConfigParser.isAdLoadingOrTimeout(errorMsg)) {
                    return;
                }
                loadAdUnit4IfIdle(activity, listener);
            }
        });
        // Shares the try block with loadThree, so if loadThree throws, this load is skipped.
        AdDispatch.reward.load(activity, listener);
        } catch (Exception e) {
        }
    }

}
