/*
 * Loads rewarded ads in two stages: loadOrnReward first, then loadTwoReward and loadThreeReward
 * with the caller's callback, started after a success or after a failure that mode does not block.
 * A success with positive revenue stores revenue times 1000 as the average ecpm in AdConfigStore.
 * Showing passes the caller's callback to the hub unchanged, so no loader is reloaded on display.
 */
package reward;

import android.app.Activity;

import ads.AdLoadCallback;
import ads.AdShowCallback;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import hub.AdHub;
import loader.BaseAdLoader;
import model.AdInfo;

public class RewardLoad1And3Strategy extends BaseAdLoader {

    private static final String TAG = RewardLoad1And3Strategy.class.getSimpleName();

    //模式：决定遇到哪类加载错误时不再继续加载
    private final byte mode;

    public RewardLoad1And3Strategy(byte mode) {
        this.mode = mode;
    }

    @Override
    public void showRewardAd(Activity activity, String adUnitId, String adId, AdShowCallback callback) {
        settings.AdFlags.rewardFlag = true;
        // The caller's callback goes to the hub as is; unlike the wrapping loaders, a display here
        // does not reload the loader singletons.
        AdHub.INSTANCE.showReward(adUnitId, activity, callback);
    }

    @Override
    protected void loadReward(Activity activity, AdLoadCallback callback) {
        try {
            AdHub.INSTANCE.loadOrnReward(activity, new AdLoadCallback() {
                @Override
                public void onRewardLoadSuccess(AdInfo sAdInfo) {
                    if (callback != null) {
                        callback.onRewardLoadSuccess(sAdInfo);
                    }
                    // For example, a revenue of 0.004 sets the average ecpm to 4.0; zero or
                    // negative revenue leaves the earlier average in place.
                    if(sAdInfo != null){
                      if(sAdInfo.revenue > 0){
                          //请求广告成功，设置请求平均ecpm
                          AdConfigStore.getInstance().setAvgEcpm(sAdInfo.revenue * 1000);
                      }
                    }

                    if (com.zaldetec.juggle.common.utils.DebugConfig.isDebug) {
                        new StringBuilder().append("  onRewardLoadSuccess:").append(sAdInfo.adUnitId).append(",ecpm : ").append(  AdConfigStore.getInstance().getAvgEcpm());
                    }

                    //加载成功后继续加载其他广告位
                    AdHub.INSTANCE.loadTwoReward(activity, callback);
                    // The follow-up loads start after the caller has been told of the success, and
                    // each reports straight to the caller.
                    AdHub.INSTANCE.loadThreeReward(activity, callback);


                }

                @Override
                public void onRewardLoadFail(String adUnitId, String errorMsg) {
                    if (callback != null) {
                        callback.onRewardLoadFail(adUnitId, errorMsg);
                    }
                    // mode 2 stops on no-fill and mode 1 stops on a network error; any other mode
                    // always starts both follow-ups.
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
