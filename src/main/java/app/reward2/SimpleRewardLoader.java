/*
 * Shows rewarded ads directly and loads by requesting loadThree and load together. A loadThree
 * success also triggers loadPrimaryRewarded.
 */
package app.reward2;

import ad.dispatch.AdController;
import ad.model.AdSdkSettings;
import android.app.Activity;
import manager.AdDispatch;
import ads.loader.RewardedAdLoader;
import app.reward.AdListener2;
import app.reward.RewardAdListener;
import app.reward.RewardAdMaxManager2;
import com.zaldetec.juggle.common.utils.AdFlags;

/**
 * 简单激励广告加载器 — 加载第一个激励和 PA 激励。
 */
public class SimpleRewardLoader extends RewardedAdLoader {

    @Override
    public void showRewarded(Activity activity, String adUnit, String adUnitId, AdListener2 listener) {
        AdController.bannerBReady = true;
        AdDispatch.reward.showWithSceneId(adUnit, activity, listener);
    }

    @Override
    protected void doLoad(Activity activity, RewardAdListener listener) {
        try {
            AdDispatch.reward.loadThree(activity, new RewardAdListener() {
                @Override
                public void onLoadFail(String adUnitId, String errorMsg) {
                    if (AdFlags.adEnabled) {
                        RewardAdMaxManager2.getInstance().getTag();
                        String logMessage = " onRewardLoadFile  adUnitId:" + RewardAdMaxManager2.getInstance().getAdUnitId() + ",errorMsg : " + errorMsg;
                    }
                }

                @Override
                public void onLoadSuccess(AdSdkSettings adInfo) {
                    if (AdFlags.adEnabled) {
                        RewardAdMaxManager2.getInstance().getTag();
                        String logMessage = " onRewardLoadSuccess   adUnitId:" + RewardAdMaxManager2.getInstance().getAdUnitId();
                    }
                    // Only the activity is passed on, so the caller is not told of this success
                    // either.
                    loadPrimaryRewarded(activity);
                }
            });
            // Requested right after loadThree; the caller's listener hears only load's results. An
            // exception from loadThree skips this request and is swallowed.
            AdDispatch.reward.load(activity, listener);
        } catch (Exception e) {
            if (AdFlags.adEnabled) {

            }
        }
    }
}
