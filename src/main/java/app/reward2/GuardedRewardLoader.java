/*
 * Shows rewarded ads directly. It loads by requesting loadThree, then load unless
 * PriceCorridorHelper says otherwise, then loadtwo, all reporting to the caller's listener.
 */
package app.reward2;

import ad.dispatch.AdController;
import android.app.Activity;
import manager.AdDispatch;
import ads.floor.PriceCorridorHelper;
import ads.loader.RewardedAdLoader;
import app.reward.AdListener2;
import app.reward.RewardAdListener;
import com.zaldetec.juggle.common.utils.AdFlags;

/**
 * PA 激励广告加载器 — 加载第一个和第三个激励，按条件加载 PA 激励。
 */
public class GuardedRewardLoader extends RewardedAdLoader {

    public GuardedRewardLoader() {
    }

    @Override
    public void showRewarded(Activity activity, String adUnit, String adUnitId, AdListener2 listener) {
        AdController.bannerBReady = true;
        AdDispatch.reward.showWithSceneId(adUnit, activity, listener);
    }

    @Override
    protected void doLoad(Activity activity, RewardAdListener listener) {
        try {
            // An exception here skips the two later requests and is swallowed. An exception inside
            // loadPaRewardSafe is caught there, so loadtwo still runs.
            AdDispatch.reward.loadThree(activity, listener);
            loadPaRewardSafe(activity, listener);
            AdDispatch.reward.loadtwo(activity, listener);
        } catch (Exception e) {
            if (AdFlags.adEnabled) {

            }
        }
    }

    /**
     * 仅在 rewardHasTwoOrMoreReady2 为 false 时加载 PA 激励广告。
     */
    private void loadPaRewardSafe(Activity activity, RewardAdListener listener) {
        try {
            // load is skipped when rewardHasTwoOrMoreReady2 returns true. Any exception from the
            // check or from the load is swallowed.
            if (PriceCorridorHelper.rewardHasTwoOrMoreReady2()) {
                if (AdFlags.adEnabled) {

                }
            } else {
                AdDispatch.reward.load(activity, listener);
            }
        } catch (Exception e) {
            if (AdFlags.adEnabled) {

            }
        }
    }
}
