/*
 * Receives the result of a rewarded ad load and writes it into the shared state of an
 * AdmobRewardAd2 owner: the ad, its ready flag, the retry counter and the pending retry runnable.
 * A failure clears the ad and, for certain abTest values, schedules a RetryTask on the owner's
 * main handler. A success stores the ad, attaches a PaidListener and updates the AdConfig ad unit
 * records.
 */
package ads.admob;

import android.app.Activity;

import com.zaldetec.juggle.common.utils.DebugConfig;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import config.AdConfig;

import java.util.concurrent.TimeUnit;

class LoadCallback extends RewardedAdLoadCallback {

    final AdmobRewardAd2 owner;
    final Activity activity;

    LoadCallback(AdmobRewardAd2 owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        // Handle the error.
        owner.rewardedAd = null;
        // The ad and ready flag are cleared before handleLoadFail runs, so the owner's state
        // already shows no ad when it is notified.
        owner.ready = false;
        owner.handleLoadFail(adError);


        // Only these abTest values get retry handling; for any other value a failure ends here and
        // retryCount is left unchanged.
        if (StringUtils.isEqual("bx204102", owner.abTest) || StringUtils.isEqual("bx204104", owner.abTest)
                || StringUtils.isEqual("bx204202", owner.abTest) || StringUtils.isEqual(owner.abTest, "bx204203") || StringUtils.isEqual("bx204207", owner.abTest)) {
            //--------全局判断，广告是否处于播放状态--------
            if (!com.zaldetec.juggle.common.utils.VSPUtils.getInstance().isForeground) {
                // When isForeground is false, any pending retry is cancelled and the counter is
                // reset, so the next failure starts the back-off again from 2 seconds.
                if (owner.retryRunnable != null) {
                    AdmobRewardAd2.getTag();
                    owner.mainHandler.removeCallbacks(owner.retryRunnable);
                    owner.retryRunnable = null;
                }
                owner.retryCount = 1;
            } else {
                // 最多重试三次，延迟按 2 的幂次增长
                if (owner.retryCount <= 3) {
                    // Starting from 1, three failures in a row raise retryCount to 2, 3 and 4 and
                    // wait 2, 4 and 8 seconds. A fourth failure finds 4, skips the retry and
                    // resets to 1.
                    owner.retryCount++;
                    long retryAfter = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(7, owner.retryCount - 1)));
                    owner.retryRunnable = new RetryTask(this);
                    owner.mainHandler.postDelayed(owner.retryRunnable, retryAfter);
                } else {
                    if (DebugConfig.debug) {
                        AdmobRewardAd2.getTag();
                        new StringBuilder().append("已经重试了三次，不再重试").append(", admobInterUnitId :").append(owner.adUnitId);
                    }
                    owner.retryCount = 1;
                }
            }
        }
    }

    @Override
    public void onAdLoaded(RewardedAd ad) {
        AdmobRewardAd2.getTag();
        new StringBuilder().append("clear_load").append(" onAdLoaded: interstitialAd").append(ad.toString());
        AdmobRewardAd2.getTag();
        new StringBuilder().append("Reward").append(" adapter class name: ").append(ad.getResponseInfo().getMediationAdapterClassName());

        // The ad is stored and marked ready before the paid listener is attached and
        // handleLoadSuccess runs.
        owner.rewardedAd = ad;
        owner.ready = true;


        owner.rewardedAd.setOnPaidEventListener(new PaidListener(this));
        owner.handleLoadSuccess();

        // 判断条件，广告储备--新广告位到位了，储备新鲜的admob广告
        if (AdConfig.getInstance().isAdUnitMapEnabled()) {
            // With the map enabled, the resolved unit id is stored under adunit3; otherwise
            // adunit3 is added back to the reserve, except for abTest bx204104.
            AdConfig.rewardAdUnitMap.put("adunit3", AdConfig.getInstance().resolveAdUnit(ad.getAdUnitId()));
            new StringBuilder().append("#OneAdmobRewardAd onAdLoaded rAdunitMap=").append(AdConfig.rewardAdUnitMap.toString());

        } else if (!StringUtils.isEqual(owner.abTest, "bx204104")) { //abtest
            // 广告储备--新的admob广告:需要再添加回去
            AdConfig.adUnitReserve.add("adunit3");
        }

        if (AdConfig.report3810Enabled) {
            owner.reportLoadSuccess3810();
        }

        if (StringUtils.isEqual("bx204102", owner.abTest) || StringUtils.isEqual("bx204104", owner.abTest)
                || StringUtils.isEqual("bx204202", owner.abTest) || StringUtils.isEqual(owner.abTest, "bx204203") || StringUtils.isEqual("bx204207", owner.abTest)) {
            // These are the same abTest values used on failure, so after a success the next retry
            // waits 2 seconds again.
            owner.retryCount = 1;
        }

    }

}
