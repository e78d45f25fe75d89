/*
 * Handles the result of one rewarded ad load for an AdmobRewardAd owner, writing the loaded ad and
 * ready flag into the owner's fields and calling its success or failure handler. On failure, the
 * owner's abTest value picks a recovery policy: one immediate reload, up to three delayed reloads
 * with exponential backoff while in the foreground, or switching the ad unit id and reloading.
 * Retry state lives on the owner in retryTimes, retryRunnable and fallbackUnitId, so it persists
 * across the callback instances each load creates.
 */
package ads.admob;

import android.app.Activity;
import android.util.Log;

import com.zaldetec.juggle.common.utils.DebugConfig;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import core.AdConfig;
import model.AdInfo;

import java.util.concurrent.TimeUnit;

class AdmobRewardLoadCallback extends RewardedAdLoadCallback {
    final AdmobRewardAd owner;
    final AdInfo adInfo;
    /**
     * Kept so that retries can pass the same activity back into owner.load.
     */
    final Activity activity;

    AdmobRewardLoadCallback(AdmobRewardAd owner, AdInfo adInfo, Activity activity) {
        this.owner = owner;
        this.adInfo = adInfo;
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(RewardedAd interstitialAd) {
        Log.d(AdmobRewardAd.TAG, "clear_load onAdLoaded: interstitialAd" + interstitialAd.toString());
        Log.d(AdmobRewardAd.TAG, "Reward adapter class name: " + interstitialAd.getResponseInfo().getMediationAdapterClassName());

        // The ad is stored and marked ready before handleLoadSuccess runs, so the owner's handler
        // already sees the new ad.
        owner.rewardedAd = interstitialAd;
        owner.ready = true;
        owner.rewardedAd.setOnPaidEventListener(new PaidEventListener(this));
        owner.handleLoadSuccess();
        // In map mode the key that getAdUnitKey returns for the loaded unit id is stored under
        // "adunit1"; otherwise only the name is added to the set.
        if (AdConfig.getConfig().isMapMode()) {
            AdConfig.adUnitMap.put("adunit1", AdConfig.getConfig().getAdUnitKey(interstitialAd.getAdUnitId()));
            Log.d(AdmobRewardAd.TAG, "#AdmobRewardAd onAdLoaded rAdunitMap=" + AdConfig.adUnitMap.toString());
        } else {
            AdConfig.adUnitSet.add("adunit1");
        }

        if (AdConfig.debugEnabled) {
            owner.logLoadSuccess();
        }

        // For these abTest values a successful load resets the counter to 1, so the next failure
        // starts its retry sequence from the beginning.
        if (StringUtils.isEqual(owner.abTest, "bx203504") || StringUtils.isEqual("bx204102", owner.abTest)
                || StringUtils.isEqual("bx204103", owner.abTest) || StringUtils.isEqual(owner.abTest, "bx204106") || StringUtils.isEqual(owner.abTest, "bx204107")
                || StringUtils.isEqual("bx204104", owner.abTest) || StringUtils.isEqual(owner.abTest, "bx204202") || StringUtils.isEqual(owner.abTest, "bx204203") || StringUtils.isEqual(owner.abTest, "bx204207")) {
            owner.retryTimes = 1;
        }
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // The ad and ready flag are cleared before handleLoadFail, so the owner's state shows no
        // loaded ad when its handler runs.
        owner.rewardedAd = null;
        owner.ready = false;
        owner.handleLoadFail(loadAdError);

        if (StringUtils.isEqual(owner.abTest, "bx203504") || StringUtils.isEqual(owner.abTest, "bx204106") || StringUtils.isEqual(owner.abTest, "bx204107")) {
            // 只重试一次
            if (owner.retryTimes == 1) {
                // retryTimes 1 becomes 2 and the reload starts at once; if that reload fails too,
                // the check sees 2, takes the else branch and resets to 1 without reloading.
                owner.retryTimes++;
                if (DebugConfig.debug) {
                    Log.d(AdmobRewardAd.TAG, "admob 激励重试一次 retryTimes:" + String.valueOf(owner.retryTimes) + ",admobRewardUnitId :" + this.adInfo.rewardUnit.unitId);
                }
                if (owner.adInfo != null) {
                    owner.load(activity, owner.adInfo, owner.rewardCallback, owner.adCallback);
                }
            } else {
                if (DebugConfig.debug) {
                    Log.d(AdmobRewardAd.TAG, "admob 激励重试失败，不再重试 retryTimes:" + String.valueOf(owner.retryTimes) + ",admobRewardUnitId :" + this.adInfo.rewardUnit.unitId);
                }
                owner.retryTimes = 1;
            }
        } else if (StringUtils.isEqual("bx204102", owner.abTest) || StringUtils.isEqual("bx204103", owner.abTest) || StringUtils.isEqual("bx204104", owner.abTest) || StringUtils.isEqual(owner.abTest, "bx204202") || StringUtils.isEqual(owner.abTest, "bx204203") || StringUtils.isEqual(owner.abTest, "bx204207")) {
            // 指数退避重试，最多三次
            if (com.zaldetec.juggle.common.utils.VSPUtils.getInstance().isForeground) {
                if (owner.retryTimes <= 3) {
                    owner.retryTimes++;
                    // Worked example from 1: successive failures raise retryTimes to 2, 3, 4 with
                    // delays 2^1, 2^2, 2^3 = 2, 4, 8 seconds; the next failure finds 4, gives up
                    // and resets to 1. min(7, ...) caps the exponent at 7, i.e. 128 seconds.
                    long retryAdDelayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(7, owner.retryTimes - 1)));
                    // The task is stored on the owner so a failure while in the background can
                    // cancel it.
                    owner.retryRunnable = new RetryLoadTask(this);
                    owner.mainHandler.postDelayed(owner.retryRunnable, retryAdDelayMillis);
                } else {
                    if (DebugConfig.debug) {
                        Log.d(AdmobRewardAd.TAG, "已经重试了三次，不再重试, admobInterUnitId :" + adInfo.rewardUnit.unitId);
                    }
                    owner.retryTimes = 1;
                }
            } else {
                // In the background no retry is scheduled and any pending one is removed, so the
                // counter restarts at 1 for later loads.
                if (owner.retryRunnable != null) {
                    owner.mainHandler.removeCallbacks(owner.retryRunnable);
                    owner.retryRunnable = null;
                }
                owner.retryTimes = 1;
            }

        } else if (StringUtils.isEqual("bx204205", owner.abTest)) {
            // 在原广告位与备用广告位之间切换
            if (adInfo != null) {
                // Failure on the configured unit: remember it in fallbackUnitId, point adInfo at
                // the hard-coded unit id and reload.
                if (!StringUtils.isEmpty(adInfo.rewardUnit.unitId) && !StringUtils.isEqual(adInfo.rewardUnit.unitId, "ca-app-pub-0000000000000000/0000000000")) {
                    owner.fallbackUnitId = adInfo.rewardUnit.unitId;
                    adInfo.rewardUnit.unitId = "ca-app-pub-0000000000000000/0000000000";
                    owner.load(activity, owner.adInfo, owner.rewardCallback, owner.adCallback);
                } else {
                    // Failure on the hard-coded unit: restore the remembered id and set
                    // fallbackUnitId to the hard-coded id, without reloading, so the next load
                    // uses the configured unit again.
                    if (!StringUtils.isEmpty(owner.fallbackUnitId) && !StringUtils.isEqual(owner.fallbackUnitId, "ca-app-pub-0000000000000000/0000000000") && StringUtils.isEqual(adInfo.rewardUnit.unitId, "ca-app-pub-0000000000000000/0000000000")) {
                        adInfo.rewardUnit.unitId = (owner.fallbackUnitId);
                        owner.fallbackUnitId = "ca-app-pub-0000000000000000/0000000000";
                    }
                }
            }
        }
    }
}
