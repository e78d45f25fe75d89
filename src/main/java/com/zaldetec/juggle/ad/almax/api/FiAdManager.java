/*
 * Static entry points the host app calls for ad setup, lifecycle, targeting keywords, mute,
 * country code and version queries, and for loading and showing reward, interstitial, banner and
 * mrec ads. Every method forwards straight to the shared PAdSDKContext singleton with the same
 * arguments, so all state and all choice of ad channel live there and nothing is kept in this
 * class. Calls are grouped by ad type into lower-case nested classes, so call sites read as
 * FiAdManager.reward.load(...) or FiAdManager.banner.show(...).
 */
package com.zaldetec.juggle.ad.almax.api;

import android.app.Activity;
import android.content.Context;

import com.zaldetec.juggle.ad.almax.base.StrAdInitStatusListener;
import com.zaldetec.juggle.ad.almax.mediation.PAdSDKContext;
import com.zaldetec.juggle.ad.almax.type.banner.AlBannerAdListener;
import com.zaldetec.juggle.ad.almax.type.interstitial.PluInterstitialAdLoadListener;
import com.zaldetec.juggle.ad.almax.type.interstitial.RepInterstitialAdShowListener;
import com.zaldetec.juggle.ad.almax.type.reward.EpiRewardAdLoadListener;
import com.zaldetec.juggle.ad.almax.type.reward.SteRewardAdShowListener;

import java.util.List;

/**
 * @descripe 对外API接口定义.
 */
public class FiAdManager {


    /**
     * 调用广告 SDK 初始化.
     *
     * @param activity   只持Activity  的环境
     * @param initListener 广告 SDK 初始化回调方法
     */
    public static void initAdSDK(Activity activity, WAdConfig adConfig, StrAdInitStatusListener initListener) {
        // Hands the Activity, config and listener to PAdSDKContext, which owns initialisation;
        // this class keeps no reference to any of them.
        PAdSDKContext.getInstance().initAdSDK(activity, adConfig, initListener);
    }

    // 记录一些生命周期
    public static void onCreate(Activity activity) {
        PAdSDKContext.getInstance().onCreate(activity);
    }

    /**
     * The activity argument is not passed on, because destroyAd takes no arguments.
     */
    public static void onDestroy(Activity activity) {
        PAdSDKContext.getInstance().destroyAd();
    }

    /**
     * The list goes to PAdSDKContext as given; clearKeysWords below forwards the paired clear
     * call.
     */
    public static void setKeywords(Context context, List<String> keywords) {
        PAdSDKContext.getInstance().setKeywords(context, keywords);
    }

    public static void clearKeysWords(Context context) {
        PAdSDKContext.getInstance().clearKeysWords(context);
    }


    public static String getCountryCode(Context context) {
        return PAdSDKContext.getInstance().getCountryCode(context);
    }

    /**
     * The boxed Boolean is forwarded as is, so a null value reaches PAdSDKContext unchanged.
     */
    public static void setMaxAdMuted(Context context, Boolean isMuted) {
        PAdSDKContext.getInstance().setMaxAdMuted(context, isMuted);
    }


    public static String getSDKVersion() {
        return PAdSDKContext.getInstance().getSDKVersion();
    }

    /**
     * Load and show are separate calls, and each one is forwarded on its own without checking what
     * the other has done.
     */
    public static class reward {
        public static void load(Activity activity, EpiRewardAdLoadListener rewardAdLoadListener) {
            PAdSDKContext.getInstance().rewardAdLoad(activity, rewardAdLoadListener);
        }

        public static void show(Activity activity, SteRewardAdShowListener rewardAdShowListener) {
            PAdSDKContext.getInstance().rewardAdShow(activity, rewardAdShowListener);
        }


        /**
         * 使用策略id抽取广告展示
         */
        public static void showWithSceneId(String sceneID, Activity activity, SteRewardAdShowListener rewardAdShowListener) {
            // The scene ID comes first here, ahead of the Activity, unlike the order in load and
            // show.
            PAdSDKContext.getInstance().rewardAdShowWithSceneID(sceneID, activity, rewardAdShowListener);
        }
    }

    /**
     * Same shape as the reward group, with its own interstitial load and show listener types.
     */
    public static class interstitial {
        public static void load(Activity activity, PluInterstitialAdLoadListener interstitialAdLoadListener) {
            PAdSDKContext.getInstance().interstitialAdLoad(activity, interstitialAdLoadListener);
        }

        public static void show(Activity activity, RepInterstitialAdShowListener interstitialAdShowListener) {
            PAdSDKContext.getInstance().interstitialAdShow(activity, interstitialAdShowListener);
        }

        public static void showWithSceneID(String sceneID, Activity activity, RepInterstitialAdShowListener interstitialAdShowListener) {
            PAdSDKContext.getInstance().interstitialAdShowWithSceneID(sceneID, activity, interstitialAdShowListener);
        }
    }

    /**
     * Banner display and auto-refresh controls, all keyed by the Activity except the refresh
     * interval.
     */
    public static class banner {
        public static void show(Activity activity, AlBannerAdListener bannerListener) {
            PAdSDKContext.getInstance().bannerAdShow(activity, bannerListener);
        }

        public static void hidden(Activity activity) {
            PAdSDKContext.getInstance().bannerAdHidden(activity);
        }

        public static void startAutoFresh(Activity activity) {
            PAdSDKContext.getInstance().startBannerAutoFresh(activity);
        }

        public static void stopBannerAutoFresh(Activity activity) {
            PAdSDKContext.getInstance().stopBannerAutoFresh(activity);
        }

        /**
         * The interval is taken in seconds as passed; no range check happens here, so zero or
         * negative values reach PAdSDKContext unchanged.
         */
        public static void setAutoFreshTime(int timeByseconds) {
            PAdSDKContext.getInstance().setAutoFreshTime(timeByseconds);
        }

    }


    /**
     * Both calls go to the same PAdSDKContext banner methods that FiAdManager.banner uses, with an
     * AlBannerAdListener.
     */
    public static class mrecs {
        public static void show(Activity activity, AlBannerAdListener obstructionlistener) {
            PAdSDKContext.getInstance().bannerAdShow(activity, obstructionlistener);
        }

        public static void hidden(Activity activity) {
            PAdSDKContext.getInstance().bannerAdHidden(activity);
        }
    }

}
