/*
 * Loads rewarded ads by starting loadOrnReward first; after a success, or after a failure that
 * mode does not block, it starts loadThreeReward and then loadTwoReward with the caller's
 * callback. A success with positive revenue sets EcpmHolder.ecpmBase to revenue times 1000.
 * showRewardAd wraps the caller's callback so that a displayed ad reloads the Primary, Secondary
 * and Tertiary loaders before the caller is told.
 */
package reward;

import android.app.Activity;

import ads.AdLoadCallback;
import ads.AdLoaderPrimary;
import ads.AdShowCallback;
import hub.AdHub;
import loader.BaseAdLoader;
import model.AdInfo;
import state.EcpmHolder;

public class RewardLoadChainAlt extends BaseAdLoader {

    //模式：决定遇到哪类加载错误时不再继续加载
    private final byte mode;

    /**
     * mode 2 blocks the follow-up loads after a no-fill error and mode 1 after a network error.
     */
    public RewardLoadChainAlt(byte mode) {
        this.mode = mode;
    }

    @Override
    public void showRewardAd(Activity activity, String adUnitId, String adId, AdShowCallback callback) {
        settings.AdFlags.rewardFlag = true;
        // Events other than onAdDisplayed are only passed on after a null check.
        AdHub.INSTANCE.showReward(adUnitId, activity, new AdShowCallback() {
            @Override
            public void onAdHidden(AdInfo adInfo, Boolean flag) {
                if (callback != null) {
                    callback.onAdHidden(adInfo, flag);
                }
            }

            @Override
            public void onAdDisplayFailed(AdInfo adInfo, String errorMsg) {
                if (callback != null) {
                    callback.onAdDisplayFailed(adInfo, errorMsg);
                }
            }

            @Override
            public void onAdClicked(AdInfo sAdInfo) {
                if (callback != null) {
                    callback.onAdClicked(sAdInfo);
                }
            }

            @Override
            public void onAdDisplayed(AdInfo adInfo) {
                //展示后重新加载各广告位
                AdLoaderPrimary.getInstance().loadAd();
                // These reloads run before the caller's onAdDisplayed, which is called last.
                ads.AdLoaderSecondary.getInstance().loadAd();
                ads.AdLoaderTertiary.getInstance().loadAd();



                if (callback != null) {
                    callback.onAdDisplayed(adInfo);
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

    @Override
    protected void loadReward(Activity activity, AdLoadCallback callback) {
        //先加载一个广告位，结束后再加载其他广告位


        AdHub.INSTANCE.loadOrnReward(activity, new AdLoadCallback() {
            @Override
            public void onRewardLoadFail(String adUnitId, String errorMsg) {
                // The Orn failure is only forwarded when follow-up loads are blocked; otherwise
                // the callback goes on to units three and two.
                if (mode != 2 || !errors.AdErrorChecks.isNoFillError(errorMsg)) {
                    if (mode != 1 || !errors.AdErrorChecks.isNetworkError(errorMsg)) {  //此类错误时不继续加载
                        AdHub.INSTANCE.loadThreeReward(activity, callback);
                        AdHub.INSTANCE.loadTwoReward(activity, callback);
                        // Returning here keeps the failure from also reaching the callback below.
                        return;
                    }
                }
                // Reached only when mode blocked the follow-up loads. For example, with mode 2 and
                // a no-fill error, the caller gets this failure and nothing else from this call.
                if (callback != null) {
                    callback.onRewardLoadFail(adUnitId, errorMsg);
                }
            }

            @Override
            public void onRewardLoadSuccess(AdInfo sAdInfo) {
                if (sAdInfo != null) {
                    // For example, a revenue of 0.003 sets ecpmBase to 3.0; zero or negative
                    // revenue leaves the earlier value in place.
                    double ecpm = sAdInfo.revenue;
                    if (ecpm > 0) {
                        EcpmHolder.ecpmBase = ecpm * 1000;
                    }
                }

                // The follow-up loads start before the caller is told of the success, so their
                // results can arrive around that notice.
                AdHub.INSTANCE.loadThreeReward(activity, callback);
                AdHub.INSTANCE.loadTwoReward(activity, callback);

                // sAdInfo is forwarded even when null.
                if (callback != null) {
                    callback.onRewardLoadSuccess(sAdInfo);
                }
            }
        });
    }
}
