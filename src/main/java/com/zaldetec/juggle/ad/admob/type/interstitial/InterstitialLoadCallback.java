/*
 * Receives the outcome of one request started by AdmobInterstitialAdManager.load() and writes the
 * ad and flags straight into the manager's fields. On failure it clears the ad and lets the
 * manager report. Then, depending on the manager's abtest group, it reloads once at once,
 * schedules up to three delayed retries through RetryLoadTask, or does nothing. On success it
 * stores the ad, attaches PaidEventListener for revenue, registers the unit with KatAdAdmobAdapter
 * and ends any retry sequence.
 */
package com.zaldetec.juggle.ad.admob.type.interstitial;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.zaldetec.juggle.ad.admob.mediation.KatAdAdmobAdapter;
import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.common.utils.AptLog;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

/**
 * One instance is made per load call and captures that call's config and activity. Retries reuse
 * that activity but take the manager's latest config and listeners.
 */
class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    final AdmobInterstitialAdManager adManager;
    final WAdConfig config;
    final Activity activity;

    InterstitialLoadCallback(AdmobInterstitialAdManager adManager, WAdConfig config, Activity activity) {
        this.adManager = adManager;
        this.config = config;
        this.activity = activity;
    }
    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
        // Ad and flag are cleared before invokeAdLoadFailed, which also clears isLoading so load()
        // accepts the retries below.
        adManager.mInterstitialAd = null;
        adManager.isReady = false;
        adManager.invokeAdLoadFailed(adError);

        // Single immediate retry. The first failure (retryTimes 1) bumps the count to 2 and
        // reloads; a failure at any other count ends the sequence and resets it to 1.
        if (StringUtils.equals(adManager.abtest, "bx203504") || StringUtils.equals(adManager.abtest, "bx204106") || StringUtils
                .equals(adManager.abtest, "bx204107")) {
            int sencode = 1;
            if (adManager.retryTimes == sencode) {
                adManager.retryTimes++;
                if (AptLog.debug) {
                    new StringBuilder().append("admob 插屏重试一次 retryTimes:").append(String.valueOf(adManager.retryTimes))
                            .append(",admobInterUnitId :").append(config.interstitial.admobUnitId);
                }

                if (adManager.mAdConfig != null) {
                    adManager.load(activity, adManager.mAdConfig, adManager.mInterstitialAdLoadListener,
                            adManager.mInitStatusListener);
                }
            }else{
                if (AptLog.debug) {
                    new StringBuilder().append("admob 插屏重试失败，不再重试 retryTimes:")
                            .append(String.valueOf(adManager.retryTimes)).append(",admobInterUnitId :")
                            .append(config.interstitial.admobUnitId);
                }
                adManager.retryTimes = 1;
            }
        } else if (StringUtils.equals("bx204102", adManager.abtest) || StringUtils.equals("bx204103", adManager.abtest) || StringUtils
                .equals(adManager.abtest, "bx204104")) {
            //指数安全延迟重试、3次重试

            //App在后台时停止重试
            if (!VSPUtils.getInstance().isForeground) {
                // In the background no retry is made: any scheduled one is cancelled and the count
                // reset.
                if (adManager.retryTask != null) {
                    adManager.handler.removeCallbacks(adManager.retryTask);
                    adManager.retryTask = null;
                }
                adManager.retryTimes = 1;
                return;
            }

            // Delay after the increment is 2 to the power retryTimes − 1 seconds. retryTimes 2, 3
            // and 4 give 2, 4 and 8 s, so at most three delayed retries follow, and the cap of 2^7
            // s is not reached. The failure after the third retry resets the count.
            if (adManager.retryTimes <= 3) {
                adManager.retryTimes++;
                //指数安全延迟
                long delaySec = TimeUnit.SECONDS.toMillis((long) Math.pow(2.0, Math.min(7, adManager.retryTimes - 1)));
                adManager.retryTask = new RetryLoadTask(this);
                adManager.handler.postDelayed(adManager.retryTask, delaySec);
            } else {
                if (AptLog.debug) {
                    new StringBuilder().append("admob 插屏已经重试了三次，不再重试, admobInterUnitId :")
                            .append(config.interstitial.admobUnitId);
                }
                adManager.retryTimes = 1;
            }
        }

    }

    @Override
    public void onAdLoaded(@NonNull @NotNull InterstitialAd interstitialAd) {
        new StringBuilder().append("clear_load onAdLoaded: interstitialAd").append(interstitialAd.toString());

        // 获取AdMob真实渠道的适配器类名
        new StringBuilder().append("Interstitial adapter class name: ")
                .append(interstitialAd.getResponseInfo().getMediationAdapterClassName());

        // The ad must be stored and flagged ready before invokeAdLoaded, whose trasfromAdInfo
        // reads mInterstitialAd.
        adManager.mInterstitialAd = interstitialAd;
        adManager.isReady = true;
        adManager.mInterstitialAd.setOnPaidEventListener(new PaidEventListener(this));
        adManager.invokeAdLoaded();

        // Registers adunit1 either in the map, with its order from getInterOrderByUnitId, or in
        // the list. showWithSceneID removes it the same way.
        if (KatAdAdmobAdapter.getInstance().isShowAdByUnitIdOrder()) {
            KatAdAdmobAdapter.iAdunitMap.put("adunit1", KatAdAdmobAdapter.getInstance().getInterOrderByUnitId(interstitialAd.getAdUnitId()));
            new StringBuilder().append("#AdmobIngterAd onAdLoaded iAdunitMap=")
                    .append(KatAdAdmobAdapter.iAdunitMap.toString());
        } else {
            KatAdAdmobAdapter.iAdunitList.add("adunit1");
        }

        if(KatAdAdmobAdapter.isOpen3810){
            adManager.loadSuccess3810();
        }
        // Any of the retrying groups restarts its count on success.
        if(StringUtils.equals(adManager.abtest, "bx203504") || StringUtils.equals("bx204102", adManager.abtest)
                || StringUtils.equals("bx204103", adManager.abtest)
                || StringUtils.equals(adManager.abtest, "bx204104")
                || StringUtils.equals(adManager.abtest, "bx204106") || StringUtils.equals(adManager.abtest, "bx204107")) {
            adManager.retryTimes = 1;
        }

    }
}
