/*
 * Loads rewarded ads by first calling loadOrnReward, and on success records an average ecpm in
 * AdConfigStore, then starts loadTwoReward and loadThreeReward with the caller's callback. On
 * failure, the same two loads start unless mode blocks them: 2 blocks on no-fill and 1 on a
 * network error. showRewardAd wraps the caller's callback so that a displayed ad first reloads the
 * Primary, Secondary and Tertiary loaders and then tells the caller.
 */
package reward;

import android.app.Activity;

import ads.AdLoadCallback;
import ads.AdLoaderPrimary;
import ads.AdLoaderSecondary;
import ads.AdShowCallback;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import hub.AdHub;
import loader.BaseAdLoader;
import model.AdInfo;

public class RewardLoad1And3Plain extends BaseAdLoader {

    private static final String TAG = RewardLoad1And3Plain.class.getSimpleName();

    //模式：决定遇到哪类加载错误时不再继续加载
    private final byte mode;

    /**
     * mode is fixed for this instance and read only in the failure handler of loadReward.
     */
    public RewardLoad1And3Plain(byte mode) {
        this.mode = mode;
    }

    @Override
    public void showRewardAd(Activity activity, String adUnitId, String adId, AdShowCallback callback) {
        settings.AdFlags.rewardFlag = true;
        // Only onAdDisplayed adds work; every other event is passed on after a null check.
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
                //展示后重新加载各广告位
                AdLoaderPrimary.getInstance().loadAd();

                // All three reloads are started before the caller's onAdDisplayed runs.
                AdLoaderSecondary.getInstance().loadAd();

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
        try {
            // Any exception from starting the first load is swallowed, and the caller is not told.
            AdHub.INSTANCE.loadOrnReward(activity, new AdLoadCallback() {
                @Override
                public void onRewardLoadSuccess(AdInfo sAdInfo) {
                    if (callback != null) {
                        callback.onRewardLoadSuccess(sAdInfo);
                    }
                    if (com.zaldetec.juggle.common.utils.DebugConfig.isDebug) {
                        new StringBuilder().append("  onRewardLoadSuccess:").append(sAdInfo.adUnitId);

                    }

                    // Only a positive revenue updates the average; for example 0.0015 is stored as
                    // 1.5, while 0 leaves the earlier value in place.
                    if(sAdInfo != null){
                        if(sAdInfo.revenue > 0){
                            //请求广告成功，设置请求平均ecpm
                            AdConfigStore.getInstance().setAvgEcpm(sAdInfo.revenue * 1000);
                        }
                    }

                    //加载成功后继续加载其他广告位
                    AdHub.INSTANCE.loadTwoReward(activity, callback);
                    // Both loads are started one after the other with the same callback, so the
                    // caller can get two more results, in whatever order the hub returns them.
                    AdHub.INSTANCE.loadThreeReward(activity, callback);

                }

                @Override
                public void onRewardLoadFail(String adUnitId, String errorMsg) {
                    if (callback != null) {
                        callback.onRewardLoadFail(adUnitId, errorMsg);
                    }
                    // Example: with mode 1 and a network error, neither follow-up starts, and the
                    // caller has only the failure forwarded above.
                    if (mode != 2 || !errors.AdErrorChecks.isNoFillError(errorMsg)) {
                        if (mode != 1 || !errors.AdErrorChecks.isNetworkError(errorMsg)) {  //此类错误时不继续加载
                            //加载失败，依次加载其他广告位
                            AdHub.INSTANCE.loadTwoReward(activity, callback);
                            AdHub.INSTANCE.loadThreeReward(activity, callback);
                        }
                    }
                }
            });
        } catch (Exception e) {
            if (com.zaldetec.juggle.common.utils.DebugConfig.isDebug) {
            }
        }
    }
}
