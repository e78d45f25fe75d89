/*
 * Declares what an ad platform implementation offers: SDK init with a WAdConfig, load and show for
 * rewarded and interstitial ads in plain, numbered and scene-id forms, show and hide for banner
 * and mrec views, eCPM queries, destroy-and-reload calls, readiness checks and a revenue call.
 * Load and show methods return void, so their outcome reaches callers only through the listener
 * passed in.
 */
package com.zaldetec.juggle.ad.almax.base;

import android.app.Activity;

import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.ad.almax.type.banner.AlBannerAdListener;
import com.zaldetec.juggle.ad.almax.type.interstitial.PluInterstitialAdLoadListener;
import com.zaldetec.juggle.ad.almax.type.interstitial.RepInterstitialAdShowListener;
import com.zaldetec.juggle.ad.almax.type.merc.LiMrecAdListener;
import com.zaldetec.juggle.ad.almax.type.reward.EpiRewardAdLoadListener;
import com.zaldetec.juggle.ad.almax.type.reward.SteRewardAdShowListener;

import org.json.JSONObject;

public interface BAdBaseInterface {

    // 初始化sdk
    void initAdSDK(Activity act, WAdConfig adConfig, StrAdInitStatusListener listener);

    // reward激励视频
    void rewardLoad(Activity act, EpiRewardAdLoadListener listener);

    /**
     * Takes the same arguments as rewardLoad; only the name suffix tells the three load variants
     * apart.
     */
    void rewardLoadtwo(Activity act, EpiRewardAdLoadListener listener);

    void rewardLoadThree(Activity act, EpiRewardAdLoadListener listener);

    void rewardShow(Activity act, SteRewardAdShowListener listener);

    /**
     * Takes an AdEcpmInfo of the kind getRewardVideoMaxAdEcpmInfo returns and answers with a
     * boolean instead of a listener.
     */
    boolean rewardVideoDestroyAndReloadCurrentAd(AdEcpmInfo ecpmInfo);

    // 奖励视频-包含sceneId
    void rewardShowWithSceneId(String sceneId, Activity act, SteRewardAdShowListener listener);

    void rewardShowWithSceneIdall(String sceneId, Activity act, SteRewardAdShowListener listener);


    // 插屏广告
    void interstitialLoad(Activity act, PluInterstitialAdLoadListener listener);

    void interstitialLoadone(Activity act, PluInterstitialAdLoadListener listener);

    void interstitialLoadtwo(Activity act, PluInterstitialAdLoadListener listener);

    void interstitialShow(Activity act, RepInterstitialAdShowListener listener);

    // 插屏广告-包含sceneId
    void interstitialShowWithSceneID(String sceneId, Activity act, RepInterstitialAdShowListener listener);

    void interstitialShowWithSceneIDone(String sceneId, Activity act, RepInterstitialAdShowListener listener);

    void interstitialShowWithSceneIDtwo(String sceneId, Activity act, RepInterstitialAdShowListener listener);

    void interstitialShowWithSceneIDall(String sceneId, Activity act, RepInterstitialAdShowListener listener);


    // banner
    void bannerShow(Activity act, AlBannerAdListener listener);

    /**
     * Hiding takes only the Activity and no listener, so it reports nothing back.
     */
    void bannerHidden(Activity act);


    // mrecs
    void mrecsShow(Activity act, LiMrecAdListener listener);

    void mrecsHidden(Activity act);

    //获取ecpm
    AdEcpmInfo getRewardVideoMaxAdEcpmInfo();

    AdEcpmInfo getInterstitialMaxAdEcpmInfo();

    boolean interstitialDestroyAndReloadCurrentAd(AdEcpmInfo ecpmInfo);

    /**
     * The three readiness checks share one String argument and answer synchronously with a
     * boolean.
     */
    boolean getReadyByAdType(String djs);

    boolean getReadyByAdTypeone(String djs);

    boolean getReadyByAdTypetwo(String djs);

    /**
     * Public like every interface method; it takes eCPM info plus a JSONObject and returns
     * nothing.
     */
    public void cutthadRevenue(AdEcpmInfo adEcpmInfo, JSONObject jsonObject);
}
