/*
 * Shows rewarded ads directly and loads by requesting loadThree and load together, then loadtwo
 * after a loadThree success.
 */
package app.reward2;

import ad.dispatch.AdController;
import ad.model.AdSdkSettings;
import android.app.Activity;
import manager.AdDispatch;
import ads.loader.RewardedAdLoader;
import app.reward.AdListener2;
import app.reward.RewardAdListener;

/**
 * 激励备份加载器 — 加载第一个激励和 PA 激励，第一个激励成功后加载第三个激励。
 */
public class FallbackRewardLoader extends RewardedAdLoader {

    public FallbackRewardLoader() {
    }

    @Override
    public void showRewarded(Activity activity, String adUnit, String adUnitId, AdListener2 listener) {
        AdController.bannerBReady = true;
        AdDispatch.reward.showWithSceneId(adUnit, activity, listener);
    }

    @Override
    protected void doLoad(Activity activity, RewardAdListener listener) {
        AdDispatch.reward.loadThree(activity, new RewardAdListener() {
            @Override
            public void onLoadSuccess(AdSdkSettings adInfo) {
                // The caller hears of the success before loadtwo is requested with the same
                // listener, so one doLoad can deliver several callbacks to it.
                if (listener != null) {
                    listener.onLoadSuccess(adInfo);
                }
                AdDispatch.reward.loadtwo(activity, listener);
            }

            @Override
            public void onLoadFail(String adUnitId, String errorMsg) {
                if (listener != null) {
                    listener.onLoadFail(adUnitId, errorMsg);
                }
            }
        });
        // Requested right after loadThree rather than from its callbacks, and it reports straight
        // to the caller's listener.
        AdDispatch.reward.load(activity, listener);
    }
}
