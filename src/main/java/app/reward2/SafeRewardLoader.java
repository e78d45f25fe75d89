/*
 * Shows rewarded ads directly and loads by requesting only loadThree. A failure that is not
 * treated as still loading is followed by load, and a success by loadPrimaryRewarded. adType,
 * fixed at construction, chooses which failure messages count as still loading; those go to the
 * caller instead.
 */
package app.reward2;

import ad.dispatch.AdController;
import ad.model.AdSdkSettings;
import ad.parse.AdConfigParser;
import android.app.Activity;
import manager.AdDispatch;
import ads.loader.RewardedAdLoader;
import app.reward.AdListener2;
import app.reward.RewardAdListener;
import app.reward.RewardAdMaxManager2;
import com.zaldetec.juggle.common.utils.AdFlags;

/**
 * 补充激励广告加载器 — 第一个激励加载失败时加载 PA 激励。
 */
public class SafeRewardLoader extends RewardedAdLoader {

    private final byte adType;

    public SafeRewardLoader(byte adType) {
        this.adType = adType;
    }

    /**
     * 加载 PA 渠道激励广告，isRewardReady 为 true 时跳过
     */
    private void loadPaReward(Activity activity, RewardAdListener listener) {
        try {
            // When AdController.isRewardReady returns true, nothing is loaded and the listener
            // gets no callback from here.
            if (AdController.isRewardReady()) {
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
                    // 当前激励未加载成功，可加载下一个
                    if ((adType == 2 && AdConfigParser.isAdLoading(errorMsg))
                            || (adType == 1 && AdConfigParser.isAdLoadingOrTimeout(errorMsg))) {
                        if (listener != null) {
                            listener.onLoadFail(adUnitId, errorMsg);
                        }
                        return;
                    }
                    // The caller's listener is passed along, so it receives load's result in place
                    // of this failure.
                    loadPaReward(activity, listener);
                }

                @Override
                public void onLoadSuccess(AdSdkSettings adInfo) {
                    if (AdFlags.adEnabled) {
                        RewardAdMaxManager2.getInstance().getTag();
                        String logMessage = " onRewardLoadSuccess   adUnitId:" + RewardAdMaxManager2.getInstance().getAdUnitId();
                    }
                    // loadPrimaryRewarded takes only the activity, so the caller's listener gets
                    // no callback for this success here.
                    loadPrimaryRewarded(activity);
                }
            });
        } catch (Exception e) {
            // An exception while requesting loadThree is swallowed and the listener is not called.
            if (AdFlags.adEnabled) {

            }
        }
    }
}
