/*
 * Loads and shows rewarded ads through AdDispatch.reward, picking follow-up loads from manager
 * readiness and from the network named in the loaded ad. doLoad first reports an ad that
 * RewardAdMaxManager2 or MaxRewardAdManager already has ready. Otherwise it requests loadThree and
 * hands the caller's listener to load or loadtwo, depending on that result. showRewarded wraps the
 * caller's listener. After an ad is hidden, the wrapper has autoLoadOnAdClose start one new load,
 * chosen by matching the shown ad unit against each manager's adUnitId.
 */
package app.reward2;

import ad.dispatch.AdController;
import ad.model.AdSdkSettings;
import android.app.Activity;
import manager.AdDispatch;
import ads.loader.RewardedAdLoader;
import app.reward.AdListener2;
import app.reward.MaxRewardAdManager;
import app.reward.MaxRewardAdManager2;
import app.reward.RewardAdListener;
import app.reward.RewardAdMaxManager2;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.StringUtils;

/**
 * 激励广告加载器 — 第一个激励加载成功后按广告网络加载 PA 或第三个激励，
 * 展示结束后重新加载刚展示的广告位。
 */
public class AutoReloadRewardLoader extends RewardedAdLoader {

    @Override
    public void showRewarded(Activity activity, String adUnit, String adUnitId, AdListener2 listener) {
        // AdController.bannerBReady is set to true before each show request, ahead of any
        // callback.
        AdController.bannerBReady = true;
        AdDispatch.reward.showWithSceneId(adUnit, activity, new AdListener2() {
            @Override
            public void onAdDisplayed(AdSdkSettings adInfo) {
                if (listener != null) {
                    listener.onAdDisplayed(adInfo);
                }
            }

            @Override
            public void onUserRewarded(AdSdkSettings adInfo) {
                if (listener != null) {
                    listener.onUserRewarded(adInfo);
                }
            }

            @Override
            public void onAdHidden(AdSdkSettings adInfo, Boolean rewarded) {
                // The caller hears of the hide first. The reload that follows is given no
                // listener, so the caller gets no callback for it.
                if (listener != null) {
                    listener.onAdHidden(adInfo, rewarded);
                }
                // 重新加载刚展示的广告位
                autoLoadOnAdClose(activity, adInfo);
            }

            @Override
            public void onAdClicked(AdSdkSettings adInfo) {
                if (listener != null) {
                    listener.onAdClicked(adInfo);
                }
            }

            @Override
            public void onAdDisplayFailed(AdSdkSettings adInfo, String message) {
                String logMessage = "onRewardAdShowError errorMsg:" + message;
                if (listener != null) {
                    listener.onAdDisplayFailed(adInfo, message);
                }
            }
        });
    }

    @Override
    protected void doLoad(Activity activity, RewardAdListener listener) {
        // 如果第一激励已就绪，直接返回成功
        if (RewardAdMaxManager2.getInstance().isReady()) {
            if (listener != null) {
                listener.onLoadSuccess(RewardAdMaxManager2.getInstance().getAdInfo());
            }
            return;
        }
        // 如果第三激励已就绪，直接返回成功
        if (MaxRewardAdManager.getInstance().isReady()) {
            if (listener != null) {
                listener.onLoadSuccess(MaxRewardAdManager.getInstance().getCurrentAd());
            }
            return;
        }
        // 如果第三激励正在加载，返回失败
        if (MaxRewardAdManager.getInstance().getReadyFlag()) {
            if (listener != null) {
                listener.onLoadFail(MaxRewardAdManager.getInstance().adUnitId, "jsdk=20031 max reward ad is loading, this call to load is invalid");
            }
            return;
        }
        AdDispatch.reward.loadThree(activity, new RewardAdListener() {
            @Override
            public void onLoadFail(String adUnitId, String errorMsg) {
                // A failed first load ends here and is reported to the caller's listener.
                String logMessage = "RewardLoadOneWhenSuccessLoadOther, onRewardLoadFile, adUnitId: " + adUnitId + ",  errorMsg: " + errorMsg;
                if (listener != null) {
                    listener.onLoadFail(adUnitId, errorMsg);
                }
            }

            @Override
            public void onLoadSuccess(AdSdkSettings adInfo) {
                if (AdFlags.adEnabled && adInfo != null) {
                    String logMessage = "RewardLoadOneWhenSuccessLoadOther, onRewardLoadSuccess, adUnitId: " + adInfo.bannerId + ",  networkName: " + adInfo.interstitialId;
                }
                // The caller's listener is not told of this loadThree success; it is handed to the
                // next load instead. The match on interstitialId ignores case, so "AdMob" lowers
                // to "admob" and picks load. A null adInfo or an empty interstitialId picks
                // loadtwo.
                if (adInfo != null && StringUtils.isNotEmpty(adInfo.interstitialId) && adInfo.interstitialId.toLowerCase().contains("admob")) {
                    AdDispatch.reward.load(activity, listener);
                } else {
                    AdDispatch.reward.loadtwo(activity, listener);
                }
            }
        });
    }

    /**
     * autoLoadOnAdClose：重新加载与刚展示的 adUnit 对应的激励。
     */
    private void autoLoadOnAdClose(Activity activity, AdSdkSettings adInfo) {
        // Nothing is reloaded unless both an activity and the shown ad's info are present. Any
        // exception from the matching or from the load is swallowed.
        if (activity == null || adInfo == null) return;
        try {
            if (AdFlags.adEnabled) {
                String logMessage = "autoLoadOnAdClose 当前展示的adUnitId:" + adInfo.bannerId;
            }
            // Only the first match runs. RewardAdMaxManager2's unit triggers loadThree,
            // MaxRewardAdManager2's triggers load, and MaxRewardAdManager's triggers loadtwo. An
            // ad unit that matches none triggers nothing.
            if (StringUtils.isSameAdUnit(RewardAdMaxManager2.getInstance().adUnitId, adInfo.bannerId)) {
                AdDispatch.reward.loadThree(activity, null);
            } else if (StringUtils.isSameAdUnit(MaxRewardAdManager2.getInstance().adUnitId, adInfo.bannerId)) {
                AdDispatch.reward.load(activity, null);
            } else if (StringUtils.isSameAdUnit(MaxRewardAdManager.getInstance().adUnitId, adInfo.bannerId)) {
                AdDispatch.reward.loadtwo(activity, null);
            }
        } catch (Exception e) {

        }
    }
}
