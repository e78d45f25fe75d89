/*
 * Loads rewarded ads with loadOrnReward first, then, after a success or after a failure that mode
 * does not block, starts loadThreeReward and loadTwoReward with the caller's callback. Its
 * handling matches the wrapping variant, but showRewardAd passes the caller's callback straight to
 * the hub, so no reload follows a display.
 */
package reward;

import android.app.Activity;

import ads.AdLoadCallback;
import ads.AdShowCallback;
import hub.AdHub;
import loader.BaseAdLoader;
import model.AdInfo;
import state.EcpmHolder;

public class RewardLoadChainSimple extends BaseAdLoader {

    //模式：决定遇到哪类加载错误时不再继续加载
    private final byte mode;

    public RewardLoadChainSimple(byte mode) {
        this.mode = mode;
    }

    @Override
    public void showRewardAd(Activity activity, String adUnitId, String adId, AdShowCallback callback) {
        settings.AdFlags.rewardFlag = true;
        // The caller's callback goes to the hub unchanged.
        AdHub.INSTANCE.showReward(adUnitId, activity, callback);
    }

    @Override
    protected void loadReward(Activity activity, AdLoadCallback callback) {
        //先加载一个广告位，结束后再加载其他广告位

        AdHub.INSTANCE.loadOrnReward(activity, new AdLoadCallback() {
            @Override
            public void onRewardLoadFail(String adUnitId, String errorMsg) {
                // The Orn failure is passed to callback only when mode blocks the follow-up
                // loads; otherwise the follow-up loads receive it.
                if (mode != 2 || !errors.AdErrorChecks.isNoFillError(errorMsg)) {
                    // mode 1 with a network error takes the inner else, and mode 2 with no-fill
                    // takes the outer else; both of these only forward the failure.
                    if (mode != 1 || !errors.AdErrorChecks.isNetworkError(errorMsg)) {  //此类错误时不继续加载
                        AdHub.INSTANCE.loadThreeReward(activity, callback);
                        AdHub.INSTANCE.loadTwoReward(activity, callback);
                   } else if (callback != null) {
                        // The network-error case under mode 1 ends here with only this failure
                        // reported.
                        callback.onRewardLoadFail(adUnitId, errorMsg);
                   }
                } else if (callback != null) {
                    // The no-fill case under mode 2 ends here with only this failure reported.
                    callback.onRewardLoadFail(adUnitId, errorMsg);
                }
            }

            @Override
            public void onRewardLoadSuccess(AdInfo sAdInfo) {
                if (sAdInfo != null) {
                    double ecpm = sAdInfo.revenue;
                    if (ecpm > 0) {
                        // A positive revenue is scaled by 1000, so for example 0.005 becomes 5.0
                        // in EcpmHolder.ecpmBase.
                        EcpmHolder.ecpmBase = ecpm * 1000;
                    }
                }
                // The follow-up loads start before the caller is told of the success.
                AdHub.INSTANCE.loadThreeReward(activity, callback);
                AdHub.INSTANCE.loadTwoReward(activity, callback);
                if (callback != null) {
                    callback.onRewardLoadSuccess(sAdInfo);
                }
            }
        });
    }
}
