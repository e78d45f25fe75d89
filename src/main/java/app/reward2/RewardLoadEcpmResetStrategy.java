/*
 * Loads rewarded ads starting with AdDispatch.reward.load, then calls loadThree and loadtwo unless
 * mode treats the failure as a stopping error. A successful first load records its ratio times
 * 1000 in AdPriceCorridor.rewardAdUnit2Ecpm; a failed one may reset that value to zero, depending
 * on remote flags. showRewarded sets AdController.bannerBReady and notifies three managers of a
 * display before it notifies the caller.
 */
package app.reward2;

import manager.AdDispatch;
import ads.floor.AdPriceCorridor;
import ads.floor.PriceCorridor;
import ads.loader.RewardedAdLoader;
import ad.dispatch.AdController;
import ad.model.AdSdkSettings;
import ad.parse.AdConfigParser;
import android.app.Activity;
import app.ads.util.RemoteFlags;
import app.reward.AdListener2;
import app.reward.MaxRewardAdManager;
import app.reward.MaxRewardAdManager2;
import app.reward.RewardAdListener;
import app.reward.RewardAdMaxManager2;
import com.zaldetec.juggle.common.utils.AdFlags;

public class RewardLoadEcpmResetStrategy extends RewardedAdLoader {

    /**
     * 1 stops the chain on in-progress or timeout errors and 2 only on in-progress ones; any other
     * value never stops it.
     */
    private final byte mode;

    public RewardLoadEcpmResetStrategy(byte mode) {
        this.mode = mode;
    }

    @Override
    public void showRewarded(Activity activity, String adUnitId, String tag, AdListener2 callback) {
        AdController.bannerBReady = true;
        final AdListener2 listener = callback;
        AdDispatch.reward.showWithSceneId(adUnitId, activity, new AdListener2() {
            @Override
            public void onAdClicked(AdSdkSettings prop) {
                if (listener != null) listener.onAdClicked(prop);
            }

            @Override
            public void onAdDisplayed(AdSdkSettings prop) {
                // The managers are notified before the caller's onAdDisplayed, so their state is
                // already updated when the caller reacts.
                RewardAdMaxManager2.getInstance().checkAdShowedOnRetry();
                MaxRewardAdManager2.getInstance().markRetryShown();
                MaxRewardAdManager.getInstance().checkAdShowing();
                if (listener != null) listener.onAdDisplayed(prop);
            }

            @Override
            public void onAdHidden(AdSdkSettings prop, Boolean rewardFlag) {
                if (listener != null) listener.onAdHidden(prop, rewardFlag);
            }

            @Override
            public void onUserRewarded(AdSdkSettings prop) {
                if (listener != null) listener.onUserRewarded(prop);
            }

            @Override
            public void onAdDisplayFailed(AdSdkSettings prop, String error) {
                if (listener != null) listener.onAdDisplayFailed(prop, error);
            }
        });
    }

    @Override
    protected void doLoad(final Activity activity, final RewardAdListener externalCallback) {
        AdDispatch.reward.load(activity, new RewardAdListener() {
            @Override
            public void onLoadFail(String adUnitId, String errorMsg) {
                // A stopping error is the only case in which the caller hears of this first
                // failure. Otherwise the failure is absorbed and only the follow-up loads can
                // report.
                if ((mode == 2 && AdConfigParser.isAdLoading(errorMsg))
                        || (mode == 1 && AdConfigParser.isAdLoadingOrTimeout(errorMsg))) {
                    if (externalCallback != null) externalCallback.onLoadFail(adUnitId, errorMsg);
                    return;
                }
                // The 86003 flag takes priority over 86004 when both are set. Under 86003 the
                // reset also needs PriceCorridor.rewardCorridorEnabled, while 86004 resets without
                // that check. With neither flag set, the stored value is left as it was.
                if (RemoteFlags.hasRvExtra86003()) {
                    if (PriceCorridor.rewardCorridorEnabled) {
                        AdPriceCorridor.rewardAdUnit2Ecpm = 0.0;
                    }
                    if (AdFlags.adEnabled) {
                        String msg = "86003方案:如果上次展示过广告那么在load adunit2失败之后将adunit2的ecpm重置为0  rewardUnit2LoadEcpm:" + AdPriceCorridor.rewardAdUnit2Ecpm;
                    }
                } else if (RemoteFlags.hasRvExtra86004()) {
                    AdPriceCorridor.rewardAdUnit2Ecpm = 0.0;
                    if (AdFlags.adEnabled) {
                        String msg = "86004方案:在load adunit2失败之后将adunit2的ecpm重置为0  rewardUnit2LoadEcpm:" + AdPriceCorridor.rewardAdUnit2Ecpm;
                    }
                }
                AdDispatch.reward.loadThree(activity, externalCallback);
                AdDispatch.reward.loadtwo(activity, externalCallback);
            }

            @Override
            public void onLoadSuccess(AdSdkSettings prop) {
                // A zero or negative ratio keeps the previous value; a ratio of 0.012 stores 12.0.
                if (prop != null && prop.ratio > 0.0) {
                    AdPriceCorridor.rewardAdUnit2Ecpm = prop.ratio * 1000;
                }
                AdDispatch.reward.loadThree(activity, externalCallback);
                AdDispatch.reward.loadtwo(activity, externalCallback);
                // The caller is notified only after both follow-up loads have started, and both of
                // them were handed the same listener.
                if (externalCallback != null) externalCallback.onLoadSuccess(prop);
            }
        });
    }
}
