/*
 * Receives the outcome of one RewardedAd.load started by AdmobRewardAd.load and writes the result
 * back into that owner's shared fields. In group B both outcomes first try owner.loadFromPool, so
 * a directly loaded ad is not kept there. Otherwise a loaded ad becomes owner.rewardedAd and is
 * registered in AdmobAdapter's unit structures. A failure goes through owner.onLoadFailed and then
 * a retry policy chosen by the owner's A/B code: one immediate retry, backoff while in the
 * foreground, or an alternate unit id.
 */
package ads.admob;

import android.app.Activity;

import androidx.annotation.NonNull;

import app.admob.AdmobAdapter;
import ad.model.AdSdkSettings;

import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.ConfigManager;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.concurrent.TimeUnit;

/**
 * Keeps the activity and settings of the request that created it. Reloads pass owner.adConfig,
 * which a later load may have replaced, while logging and the unit swap use adSettings.
 */
class RewardLoadCallback extends RewardedAdLoadCallback {
    final AdmobRewardAd owner;
    final Activity activity;
    final AdSdkSettings adSettings;

    RewardLoadCallback(AdmobRewardAd owner, Activity activity, AdSdkSettings adSettings) {
        this.owner = owner;
        this.activity = activity;
        this.adSettings = adSettings;
    }

    /**
     * Ad failed to load.
     *
     * @param adError the error that occurred
     */
    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        // 尝试从预加载的 ad 中获取，并设置
        if (AdmobAdapter.getInstance().isBxAdUnitGroupB() && owner.loadFromPool(activity)) {
            return;
        }
        if (AdFlags.isAdEnabled) {
            new StringBuilder().append("Reward adunit1 load fail, admobInterUnitId: ").append(adSettings.rewardConfig.adUnitId)
                    .append(", ").append(adError.getMessage());
        }
        // The ad and the ready flag are cleared before onLoadFailed, so isReady is false when the
        // retry below calls load.
        owner.rewardedAd = null;
        owner.ready = false;
        owner.onLoadFailed(adError);
        // Groups bx203504, bx204106 and bx204107 get one immediate retry: retryTimes goes from 1
        // to 2 and load runs again. A second failure finds 2, gives up and resets the counter to 1
        // for the next cycle.
        if (StringUtils.equals(owner.abTestGroup, "bx203504")
                || StringUtils.equals(owner.abTestGroup, "bx204106")
                || StringUtils.equals(owner.abTestGroup, "bx204107")) {
            if (owner.retryTimes == 1) {
                owner.retryTimes++;
                if (AdFlags.isAdEnabled) {
                    new StringBuilder().append("admob 激励重试一次 retryTimes:").append(String.valueOf(owner.retryTimes))
                            .append(",admobRewardUnitId :").append(adSettings.rewardConfig.adUnitId);
                }
                // onLoadFailed has already cleared owner.loading, so this load is not rejected as
                // in flight.
                if (owner.adConfig != null) {
                    owner.load(activity, owner.adConfig, owner.callback, owner.showListener);
                }
            } else {
                if (AdFlags.isAdEnabled) {
                    new StringBuilder().append("admob 激励重试失败，不再重试 retryTimes:").append(String.valueOf(owner.retryTimes))
                            .append(",admobRewardUnitId :").append(adSettings.rewardConfig.adUnitId);
                }
                owner.retryTimes = 1;
            }
        } else if (StringUtils.equals("bx204102", owner.abTestGroup)
                || StringUtils.equals("bx204103", owner.abTestGroup)
                || StringUtils.equals("bx204104", owner.abTestGroup)
                || StringUtils.equals(owner.abTestGroup, "bx204202")
                || StringUtils.equals(owner.abTestGroup, "bx204203")
                || StringUtils.equals(owner.abTestGroup, "bx204207")
                || StringUtils.equals(owner.abTestGroup, "bx2044202")
                || StringUtils.equals(owner.abTestGroup, "bx2044207")
                || StringUtils.equals(owner.abTestGroup, "bx2044208")
        ) {
            // Exponential backoff, only in the foreground. retryTimes 1, 2, 3 become 2, 3, 4, with
            // delays of 2^(retryTimes-1) seconds: 2 s, 4 s, 8 s. The next failure sees 4 and
            // resets to 1. The cap of 7 (128 s) is never reached under the limit of 3.
            if (com.zaldetec.juggle.common.utils.VSPUtils.getInstance().isForeground) {
                if (owner.retryTimes <= 3) {
                    owner.retryTimes++;
                    long delayTime = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(7, owner.retryTimes - 1)));
                    // The runnable is stored on the owner so that load and show can cancel it.
                    // When it runs it clears that reference itself, so the load it starts finds
                    // nothing to cancel.
                    owner.retryRunnable = new Runnable() {
                        @Override
                        public void run() {
                            owner.handler.removeCallbacks(owner.retryRunnable);
                            owner.retryRunnable = null;
                            if (AdFlags.isAdEnabled) {
                                new StringBuilder().append("admob 激励正在重试第").append(String.valueOf(owner.retryTimes - 1))
                                        .append("次，较上次失败回调延迟时间为：")
                                        .append(String.valueOf((int) Math.pow(2, Math.min(7, owner.retryTimes - 1))))
                                        .append("s,  admobInterUnitId :").append(adSettings.rewardConfig.adUnitId);
                            }
                            // activity is the one captured when this callback was created, not
                            // owner.activity.
                            if (owner.adConfig != null && activity != null) {
                                owner.load(activity, owner.adConfig, owner.callback, owner.showListener);
                            }
                        }
                    };
                    owner.handler.postDelayed(owner.retryRunnable, delayTime);
                } else {
                    if (AdFlags.isAdEnabled) {
                        new StringBuilder().append("已经重试了三次，不再重试, admobInterUnitId :").append(adSettings.rewardConfig.adUnitId);
                    }
                    owner.retryTimes = 1;
                }
            } else {
                // In the background no retry is queued: any pending retry is cancelled and the
                // counter restarts at 1.
                if (owner.retryRunnable != null) {
                    owner.handler.removeCallbacks(owner.retryRunnable);
                    owner.retryRunnable = null;
                }
                owner.retryTimes = 1;
            }
        } else if (StringUtils.equals("bx204205", owner.abTestGroup)) {
            // Group bx204205 alternates between the configured unit and a fixed alternate id. The
            // first failure saves the configured id in backupUnitId, writes the alternate into
            // adSettings.rewardConfig and reloads. A failure on the alternate restores the saved
            // id without reloading. The settings object is changed in place, so every holder of it
            // sees the current id.
            if (adSettings == null) {
                return;
            }
            if (!StringUtils.isEmpty(adSettings.rewardConfig.adUnitId) && !StringUtils.equals(adSettings.rewardConfig.adUnitId, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX")) {
                // 切换到备用广告位后重新加载
                owner.backupUnitId = adSettings.rewardConfig.adUnitId;
                adSettings.rewardConfig.adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
                owner.load(activity, owner.adConfig, owner.callback, owner.showListener);
            } else if (!StringUtils.isEmpty(owner.backupUnitId) && !StringUtils.equals(owner.backupUnitId, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX") && StringUtils.equals(adSettings.rewardConfig.adUnitId, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX")) {
                adSettings.rewardConfig.adUnitId = owner.backupUnitId;
                owner.backupUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
            }
        }
    }

    /**
     * Ad successfully loaded.
     *
     * @param ad the loaded ad
     */
    @Override
    public void onAdLoaded(@NonNull RewardedAd ad) {
        new StringBuilder().append("robin_load onAdLoaded: interstitialAd").append(ad.toString());
        new StringBuilder().append("Reward adapter class name: ").append(ad.getResponseInfo().getMediationAdapterClassName());
        // groupb仍然从预加载中获取
        if (AdmobAdapter.getInstance().isBxAdUnitGroupB()) {
            // The freshly loaded ad is not kept in group B. If the pool is empty, a LoadAdError
            // with code -1 goes through onAdFailedToLoad, whose pool check fails again before the
            // normal failure handling and retries.
            if (!owner.loadFromPool(activity)) {
                onAdFailedToLoad(new LoadAdError(-1, "no preloading ad available", "load fail", null, null));
            }
        } else {
            if (AdFlags.isAdEnabled) {
                new StringBuilder().append("Reward adunit1 load success, admobInterUnitId: ").append(adSettings.rewardConfig.adUnitId);
            }
            // The ad is stored before onLoadSuccess because that method reads it through
            // buildAdInfo to fill in the unit and source name.
            owner.rewardedAd = ad;
            owner.ready = true;
            // Revenue is routed to owner.onPaidEvent2 from load time onward. show sets the same
            // listener again before displaying.
            owner.rewardedAd.setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(@NonNull AdValue adValue) {
                    owner.onPaidEvent2(adValue);
                }
            });

            owner.onLoadSuccess();

            // In group-2 mode the unit's order from getRewardOrder is stored in rewardUnitOrders
            // under the tag. Other modes append the tag to rewardUnitIds. show removes it from the
            // same structure.
            if (AdmobAdapter.getInstance().isSpecialInterGroup2()) {
                AdmobAdapter.rewardUnitOrders.put("adunit1", AdmobAdapter.getInstance().getRewardOrder(ad.getAdUnitId()));
                new StringBuilder().append("#AdmobRewardAd onAdLoaded rAdunitMap=").append(AdmobAdapter.rewardUnitOrders.toString());
            } else {
                AdmobAdapter.rewardUnitIds.add("adunit1");
            }

            if (AdmobAdapter.isDebug) {
                owner.reportRequestSuccess();
            }
            // For these retrying groups, success resets the counter, so the next failure starts a
            // new retry cycle at 1.
            if (StringUtils.equals(owner.abTestGroup, "bx203504")
                    || StringUtils.equals("bx204102", owner.abTestGroup)
                    || StringUtils.equals("bx204103", owner.abTestGroup)
                    || StringUtils.equals(owner.abTestGroup, "bx204106")
                    || StringUtils.equals(owner.abTestGroup, "bx204107")
                    || StringUtils.equals("bx204104", owner.abTestGroup)
                    || StringUtils.equals(owner.abTestGroup, "bx204202")
                    || StringUtils.equals(owner.abTestGroup, "bx204203")
                    || StringUtils.equals(owner.abTestGroup, "bx204207")) { //重置拉取次数
                owner.retryTimes = 1;
            }
        }
    }
}
