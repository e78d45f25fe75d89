/*
 * Runnable that starts reward ad loading, choosing a path from AbTestFlags. Without the primary
 * flag it calls callRewardLoad first. When s_optimize_userwaynum is "normal" it then uses the
 * special loader, the prepare-then-schedule path, or the default loader, whose callback handles
 * failure according to the flags. The three-reward listener is registered with AdManager on the
 * first qualifying run only, guarded by a static AtomicBoolean shared across instances.
 */
package org.cocos2dx.javascript;

import ad.sdk.config.AdBaseConfig;
import adstrategy.AdManager;
import adstrategy.RewardStrategy;

import com.zaldetec.juggle.ad.channels.base.AdChannel;
import com.zaldetec.juggle.ad.channels.base.AdEventListener;
import com.zaldetec.juggle.common.utils.StringUtils;

import adcallback.AdLoadCallback;

import org.cocos2dx.javascript.model.AbTestFlags;

import java.util.concurrent.atomic.AtomicBoolean;

class RewardAdLoadTask implements Runnable {
    /**
     * Set to true once and never reset, so repeated runs do not stack AdEventListeners on
     * AdManager.
     */
    private static final AtomicBoolean sThreeRewardListenerAdded = new AtomicBoolean(false);

    RewardAdLoadTask() {}

    @Override
    public void run() {
        if (!AbTestFlags.isPrimaryEnabled()) {
            AppActivity.callRewardLoad();
        }
        // Any other value of s_optimize_userwaynum ends the run here, after the primary check
        // above.
        if (StringUtils.isEqual(AppActivity.s_optimize_userwaynum, "normal")) {
            if (AbTestFlags.isSpecialRewardEnabled()) {
                RewardStrategy.loadReward(AppActivity.app);
            } else if (AbTestFlags.isPreloadEnabled()) {
                RewardStrategy.prepare(AppActivity.app);
                // Loading is scheduled 2000 ms after prepare.
                RewardStrategy.scheduleLoad(AppActivity.app, 2000L);
            } else {
                adloader.ErrorReporter.adLoader.loadReward(AppActivity.app, new AdLoadCallback() {
                    @Override
                    public void onLoadFail(String adChannel, String errorMsg) {
                        // With the primary flag on, a failed default load falls back to
                        // callRewardLoad, and the script is not told of the failure.
                        if (AbTestFlags.isPrimaryEnabled()) {
                            AppActivity.callRewardLoad();
                        } else if (AbTestFlags.isFallbackEnabled()) {
                            AppActivity.evalString("rewardCallback", "rewardFail");
                            // The third loader is skipped when isFallbackMessage accepts errorMsg;
                            // "rewardFail" and onAdLoadFail happen either way.
                            if (!AbTestFlags.isFallbackMessage(errorMsg)) {
                                AppActivity.callRewardThreeLoad();
                            }
                            AppActivity.onAdLoadFail(adChannel, errorMsg);
                        } else {
                            AppActivity.evalString("rewardCallback", "rewardFail");
                            AppActivity.onAdLoadFail(adChannel, errorMsg);
                        }
                    }

                    @Override
                    public void onLoadSuccess(AdBaseConfig config) {
                        // Under the primary flag, callRewardLoad runs on success too, before the
                        // success hook.
                        if (AbTestFlags.isPrimaryEnabled()) {
                            AppActivity.callRewardLoad();
                        }
                        AppActivity.onAdLoadSuccess(config);
                    }
                });
            }
            // The first run with this flag on passes in a listener object. Its onLoadFail reports
            // slotName as the channel argument.
            if (AbTestFlags.isThreeRewardEnabled() && sThreeRewardListenerAdded.compareAndSet(false, true)) {
                AdManager.getInstance().addListener(new AdEventListener() {
                    @Override
                    public void onLoaded(AdChannel channel) {
                    }

                    @Override
                    public void onLoadFail(AdChannel channel, String slotName, int errorCode, String message) {
                        AppActivity.evalString("rewardCallback", "rewardFail");
                        AppActivity.onAdLoadFail(slotName, message);
                    }
                });
            }
        }
    }

}
