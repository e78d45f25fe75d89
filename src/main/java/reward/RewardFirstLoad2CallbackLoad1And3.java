/*
 * Loads a rewarded ad as a chain: the fallback unit is requested first, and only its outcome
 * starts checkLoad followed by the primary load. A fallback failure that the mode holds back stops
 * the chain after the caller is told. Success always continues the chain and may first store an
 * average ecpm in AdConfigStore. Showing wraps the caller's callback and marks AdUnitStateMain
 * shown when the ad closes.
 */
package reward;

import android.app.Activity;

import ads.AdLoadCallback;
import ads.AdShowCallback;
import ads.AdUnitStateMain;
import base.BaseAdLoader;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.DebugConfig;
import errors.AdErrorChecks;
import flags.AdFlags;
import hub.AdHub;
import model.AdInfo;

/**
 * 激励广告策略：先加载兜底广告单元，其加载回调后（失败时需非受限错误）检查加载并加载主广告单元；
 * 加载成功且 ecpm 大于 0 时更新平均 ecpm
 */
public class RewardFirstLoad2CallbackLoad1And3 extends BaseAdLoader {
    /**
     * 2 stops the chain on no-fill errors, 1 on frequency errors; any other value never stops it.
     */
    private final byte mode;
    private static final String TAG = RewardFirstLoad2CallbackLoad1And3.class.getSimpleName();

    public RewardFirstLoad2CallbackLoad1And3(byte mode) {
        this.mode = mode;
    }


    @Override
    public void showReward(Activity activity, String placement, String scene,
                           AdShowCallback callback) {
        // This loader raises rewardActiveTwo rather than rewardActive before delegating the show.
        AdFlags.rewardActiveTwo = true;
        AdHub.loader.showReward(placement, activity, new AdShowCallback() {
            @Override
            public void onShowSuccess(AdInfo adInfo, Boolean isReward) {
                if (callback != null) {
                    callback.onShowSuccess(adInfo, isReward);
                }
            }

            @Override
            public void onShowFail(AdInfo adInfo, String message) {
                if (callback != null) {
                    callback.onShowFail(adInfo, message);
                }
            }

            @Override
            public void onClick(AdInfo adInfo) {
                if (callback != null) {
                    callback.onClick(adInfo);
                }
            }

            @Override
            public void onClose(AdInfo adInfo) {
                // The main unit is marked shown before the caller's onClose runs, so the caller
                // already sees the updated state.
                AdUnitStateMain.getInstance().markShown();
                if (callback != null) {
                    callback.onClose(adInfo);
                }
            }

            @Override
            public void onReward(AdInfo adInfo) {
                if (callback != null) {
                    callback.onReward(adInfo);
                }
            }
        });
    }

    @Override
    protected void loadReward(Activity activity, AdLoadCallback callback) {
        try {


            AdHub.loader.loadFallback(activity, new AdLoadCallback() {

                @Override
                public void onLoadFail(String adUnitId, String errorMsg) {
                    // The caller is told of the failure before the mode decides whether the chain
                    // continues.
                    if (callback != null) {
                        callback.onLoadFail(adUnitId, errorMsg);
                    }
                    // For example, mode 2 with a no-fill error stops here; mode 2 with a frequency
                    // error still goes on to checkLoad and the primary load.
                    if ((mode == 2 && AdErrorChecks.isNoFillError(errorMsg)) ||
                            (mode == 1 && AdErrorChecks.isFrequencyError(errorMsg))) {
                    } else {
                        // checkLoad runs before loadPrimary on both the failure and the success
                        // path.
                        AdHub.loader.checkLoad(activity, callback);
                        AdHub.loader.loadPrimary(activity, callback);
                    }
                }

                @Override
                public void onLoadSuccess(AdInfo adInfo) {
                    if (callback != null) {
                        callback.onLoadSuccess(adInfo);
                    }
                    if (DebugConfig.debugEnabled) {
                        new StringBuilder().append(TAG).append("-loadReward()").append("   onRewardLoadSuccess:").append(adInfo.adUnitId);
                    }

                    if (adInfo != null) {
                        // Only positive values are stored, so a zero or negative ecpm leaves the
                        // saved average unchanged.
                        if (adInfo.ecpm > 0.0) {
                            // Stored scaled by 1000; for example, an ecpm of 0.0025 is saved as
                            // 2.5.
                            AdConfigStore.getInstance().setAvgEcpm(adInfo.ecpm * 1000.0);
                        }

                    }

                    // The chain continues after every success, whether or not an ecpm was stored.
                    AdHub.loader.checkLoad(activity, callback);
                    AdHub.loader.loadPrimary(activity, callback);
                }
            });

        } catch (Exception e) {
            if (DebugConfig.debugEnabled) {
            }
        }
    }


}
