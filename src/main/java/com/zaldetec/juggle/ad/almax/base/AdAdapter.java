package com.zaldetec.juggle.ad.almax.base;

import android.app.Activity;

import app.interstitial.AdLoadListener2;
import app.interstitial.AdShowListener;
import app.reward.AdListener2;
import app.ads4.AdLoadCallback;
import ad.model.AdSdkSettings;
import com.zaldetec.juggle.ad.almax.type.banner.BannerListener;

import org.json.JSONObject;

/**
 * Per-network adapter contract: load and show for reward, native, interstitial, banner and splash
 * formats, banner visibility control, and eCPM reporting and comparison.
 */
public interface AdAdapter {

    /**
     * 加载视频激励广告
     */
    void loadRewardAd(String adUnitId, Activity activity, AdShowListener listener);

    void showRewardAd(Activity activity, AdListener2 listener);

    void loadNativeAd(String adUnitId, Activity activity, AdLoadCallback listener);

    void showNativeAd(Activity activity, AdListener2 listener);


    void showInterstitialAd(Activity activity, AdListener2 listener);


    void loadInterstitialAd(String adUnitId, Activity activity, AdShowListener listener);

    void loadBannerAd(String adUnitId, Activity activity, AdLoadCallback listener);

    void showBannerAd(Activity activity, BannerListener listener);
    /**
     * Unlike the other show methods, this reports through an AdRevenueCallback rather than a
     * listener.
     */
    void showBiddingAd(Activity activity, AdSdkSettings adInfo, AdRevenueCallback adCallback);
    void showBanner(Activity activity, AdLoadListener2 adListener2);

    void removeBanner(Activity activity, AdLoadListener2 adListener2);
    void hideBanner(Activity activity, AdLoadListener2 adListener2);
    void refreshBanner(Activity activity, AdLoadListener2 adListener2);

    void showSplashAd(Activity activity, AdListener2 listener);
    void reportEcpm(AdEcpmInfo ecpmInfo, JSONObject adValue);

    AdEcpmInfo getEcpmInfo();

    void destroyAd(Activity activity);
    boolean isAdReady(String adUnitId);
    boolean isEcpmHigher(AdEcpmInfo ecpmInfo);
    AdEcpmInfo getBestEcpmInfo();


}
