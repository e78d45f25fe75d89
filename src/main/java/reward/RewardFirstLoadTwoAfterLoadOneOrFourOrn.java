/*
 * Loads a rewarded ad by requesting the primary and fallback units back to back, with the fallback
 * started without waiting for the primary's outcome. The primary's result is forwarded to the
 * caller first. A success then runs checkLoad, while a failure may request the secondary unit
 * unless the mode holds the error back or AdUnitStateOne is already available. Showing forwards
 * every event to the caller and marks AdUnitStateOne shown on close.
 */
package reward;

import android.app.Activity;

import ads.AdLoadCallback;
import ads.AdShowCallback;
import ads.AdUnitStateOne;
import base.BaseAdLoader;
import com.zaldetec.juggle.common.utils.DebugConfig;
import errors.AdErrorChecks;
import flags.AdFlags;
import hub.AdHub;
import model.AdInfo;

/**
 * 激励广告策略：加载主广告单元的同时加载兜底广告单元；
 * 主单元加载成功后检查加载，加载失败（非受限错误）且 AdUnitStateOne 不可用时加载次广告单元
 */
public class RewardFirstLoadTwoAfterLoadOneOrFourOrn extends BaseAdLoader {
    /**
     * 2 holds back no-fill errors and 1 holds back frequency errors; those errors never trigger
     * the secondary load.
     */
    private byte mode;

    public RewardFirstLoadTwoAfterLoadOneOrFourOrn(byte mode) {
        this.mode = mode;
    }

    @Override
    public void showReward(Activity activity, String placement, String scene,
                           AdShowCallback callback) {
        AdFlags.rewardActive = true;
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
                // AdUnitStateOne is updated before the caller's onClose, so the next availability
                // check in loadReward sees the close.
                AdUnitStateOne.getInstance().markShown();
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
    public void loadReward(Activity activity,
                           AdLoadCallback callback) {

        // No try block here, so exceptions from these loader calls reach the caller of loadReward.
        AdHub.loader.loadPrimary(activity, new AdLoadCallback() {

            @Override
            public void onLoadFail(String adUnitId, String errorMsg) {
                if (DebugConfig.debugEnabled) {
                    new StringBuilder()
                            .append("RewardFirstLoadTwoAfterLoadOneOrnOrFourOrn  loadThree onRewardLoadFile adUnitId:").append(adUnitId).append(",message:").append(errorMsg);
                }

                if (callback != null) {
                    callback.onLoadFail(adUnitId, errorMsg);
                }

                // Any one of the three conditions skips the secondary load. For example, mode 1
                // with a no-fill error and AdUnitStateOne unavailable falls through to
                // loadSecondary.
                if ((mode == 2 && AdErrorChecks.isNoFillError(errorMsg)) || (mode == 1 && AdErrorChecks.isFrequencyError(errorMsg))
                        || AdUnitStateOne.getInstance().isAvailable()) {
                    return;
                }
                AdHub.loader.loadSecondary(activity, callback);
            }

            @Override
            public void onLoadSuccess(AdInfo adInfo) {
                if (DebugConfig.debugEnabled) {
                    new StringBuilder()
                            .append("RewardFirstLoadTwoAfterLoadOneOrnOrFourOrn  loadThree onRewardLoadSuccess adUnitId:").append(adInfo.adUnitId);
                }
                if (callback != null) {
                    callback.onLoadSuccess(adInfo);
                }
                // checkLoad runs only after the caller has been told of the success.
                AdHub.loader.checkLoad(activity, callback);
            }
        });

        // Issued right after the primary request, so both units load in parallel and the fallback
        // reports straight to callback.
        AdHub.loader.loadFallback(activity, callback);


    }
}
