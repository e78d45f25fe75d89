/*
 * Exposes the ad SDK to the app as static calls, each of which forwards to the PAdSDKContext
 * singleton, so no state is kept in this class. Top-level methods cover setup, lifecycle,
 * segments, country code, keywords, muting and ad unit replacement. Nested classes group calls by
 * format: plain banner, bidding banner, multi banner, MREC, interstitial and rewarded. initAdSDK
 * and the three interstitial load methods first send a funnel event when FunnelReportAction allows
 * reporting, and then delegate in every case.
 */
package com.zaldetec.juggle.ad.api;

import android.app.Activity;
import android.content.Context;

import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.ad.almax.base.AdEcpmInfo;
import com.zaldetec.juggle.ad.almax.base.StrAdInitStatusListener;
import com.zaldetec.juggle.ad.almax.type.banner.AlBannerAdListener;
import com.zaldetec.juggle.ad.almax.type.interstitial.PluInterstitialAdLoadListener;
import com.zaldetec.juggle.ad.almax.type.interstitial.RepInterstitialAdShowListener;
import com.zaldetec.juggle.ad.almax.type.reward.EpiRewardAdLoadListener;
import com.zaldetec.juggle.ad.almax.type.reward.SteRewardAdShowListener;
import com.zaldetec.juggle.ad.funnel.report.FunnelReportAction;
import com.zaldetec.juggle.ad.mediation.PAdSDKContext;

import java.util.List;

import org.json.JSONObject;

/**
 * 用于管理广告SDK的自定义方式
 */
public class FiAdManager {

    /**
     * 主动设置国家码，以便于在国家码获取不到时，可以进行主动设置
     * @param segmentId 分层id
     * @param countryCodes 对应的国家码列表
     */
    public static void addSegment(Integer segmentId, List<Integer> countryCodes) {
        // The segment id and its country code list are forwarded unchanged; how segments are
        // stored and matched is decided by the context.
        PAdSDKContext.getInstance().addSegment(segmentId, countryCodes);
    }


    /**
     * 销毁clearKeysWords
     * 已废弃，请不要使用
     */
    @Deprecated
    public static void clearKeysWords(Context context) {
        // Despite the deprecation, the call still reaches the context.
        PAdSDKContext.getInstance().clearKeysWords(context);
    }


    /**
     * Cutthad 竞价 数据 反传 进行 竞价决策
     * @param mAdEcpmInfo v2参数设置 + 自身Max 收益
     * @param cutthadPriceJsonObject  Cutthad 竞价 反传
     */
    public static void cutthadRevenue( AdEcpmInfo mAdEcpmInfo,  JSONObject cutthadPriceJsonObject) {
        // The ECPM info and the JSON price object are passed straight through, with no parsing or
        // null checks here.
        PAdSDKContext.getInstance().cutthadRevenue(mAdEcpmInfo,cutthadPriceJsonObject);
    }


    /**
     * 禁止重试加载广告
     */
    public static void disableAutoRetryByAdFormats(Activity activity, String adUnitIdentifier) {
        // The activity and unit identifier are passed on as given, with no check that the
        // identifier matches a configured unit.
        PAdSDKContext.getInstance().disableAutoRetryByAdFormats(activity, adUnitIdentifier);
    }



    /**
     * 禁用串联缓存
     */
    public static void disableSequentialCache(Activity activity, String input) {
        // The input string is forwarded as given; its expected format is defined by the context.
        PAdSDKContext.getInstance().disableSequentialCache(activity, input);
    }


    /**
     * 获取国家码
     */
    public static String getCountryCode(Context context) {
        // Returns the context's value directly, with no caching or default added here.
        return PAdSDKContext.getInstance().getCountryCode(context);
    }

    /**
     * 获取广告校验码
     * 已废弃，请不要使用
     */
    @Deprecated
    public static String getKeywords(Context context) {
        return PAdSDKContext.getInstance().getKeywords(context);
    }

    /**
     * 获取对应的广告是否加载完成
     */
    public static boolean getReadyByAdType(String type) {
        // The type string is interpreted by the context; no validation happens here, so an unknown
        // type gets whatever the context returns.
        return PAdSDKContext.getInstance().getReadyByAdType(type);
    }

    /**
     * 获取聚合广告SDK版本号
     */
    public static String getSDKVersion() {
        // Returns the context's version string unchanged.
        return PAdSDKContext.getInstance().getSDKVersion();
    }


    /**
     * SDK的初始化
     * @param initStatusListener 初始化的监听器
     */
    public static void initAdSDK(Activity activity, WAdConfig adConfig, StrAdInitStatusListener initStatusListener) {
        // The s_funnel_sdk_init_sdk event is sent before initialization starts and only when
        // reporting is allowed. Initialization runs either way.
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_init_sdk").report();
        }
        // The activity, config and listener are handed over unchanged, so the context receives the
        // same config object the caller holds.
        PAdSDKContext.getInstance().initAdSDK(activity, adConfig, initStatusListener);
    }


    /**
     * 广告SDK 生命周期的管理
     * @param activity 当前Activity
     */
    public static void onCreate(Activity activity) {
        // Every lifecycle method here forwards the activity, except onDestroy.
        PAdSDKContext.getInstance().onCreate(activity);
    }


    /**
     * 广告SDK 生命周期的管理
     * @param activity 当前Activity
     */
    public static void onDestroy(Activity activity) {
        // The activity parameter is not passed on; the context's destroyAd is called instead.
        PAdSDKContext.getInstance().destroyAd();
    }


    /**
     * 广告SDK 生命周期的管理
     * @param activity 当前Activity
     */
    public static void onPause(Activity activity) {
        // Forwards the activity to the context's pause handling.
        PAdSDKContext.getInstance().onPause(activity);
    }

    /**
     * 广告SDK 生命周期的管理
     * @param activity 当前Activity
     */
    public static void onResume(Activity activity) {
        // Forwards the activity to the context's resume handling.
        PAdSDKContext.getInstance().onResume(activity);
    }

    /**
     * 替换广告ID
     */
    public static void reSetBannerAdID(String id) {
        // Each reSet method passes the new id to the context method for its own format; nothing
        // here touches an ad that is already loaded.
        PAdSDKContext.getInstance().reSetBannerAdID(id);
    }



    /**
     * 替换广告ID
     */
    public static void reSetInterAdID(String id) {
        PAdSDKContext.getInstance().reSetInterAdID(id);
    }



    /**
     * 替换广告ID
     */
    public static void reSetRewardAdID(String id) {
        PAdSDKContext.getInstance().reSetRewardAdID(id);
    }


    /**
     * 设置关键词操作，已废弃，请不要使用
     */
    @Deprecated
    public static void setKeywords(Context context,List<String> keywords) {
        PAdSDKContext.getInstance().setKeywords(context, keywords);
    }


    /**
     * 设置广告静音
     */
    public static void setMaxAdMuted(Context context,Boolean muted) {
        // The Boolean is forwarded unchanged, so a null value reaches the context as null.
        PAdSDKContext.getInstance().setMaxAdMuted(context, muted);
    }


    /**
     * Plain banner calls. setBannerLocation writes the same context setting that bannerByBidding
     * and MultiBanner use, while the other calls go to plain-banner context methods.
     */
    public static class banner{

        /**
         * set banner 轮播时间间隔
         * @param secondTime 配置的轮播时间间隔
         */
        public static void setAutoFreshTime(int secondTime) {
            // The seconds value is forwarded without a range check, so zero or negative values
            // reach the context as given.
            PAdSDKContext.getInstance().setAutoFreshTime(secondTime);
        }

        /**
         * 预留属性: 获取 banner 显示的可见性
         */
        public static int getBannerVisibility() {
            // Pairs with setBannerVisibility below; the meaning of the int is whatever the context
            // stores.
            return PAdSDKContext.getInstance().getBannerVisibility();
        }

        /**
         * banner 隐藏
         */
        public static void hidden(Activity activity) {
            PAdSDKContext.getInstance().bannerAdHidden(activity);
        }

        /**
         * banner 异步加载
         */
        public static void setBannerAsyLoad(boolean bannerAsyLoad) {
            PAdSDKContext.getInstance().setBannerAsyLoad(bannerAsyLoad);
        }

        /**
         * 设置 banner的位置
         * @param location 位于页面的上方或是哪里
         * @param space banner 居中显示时 距离边界的边距
         */
        public static void setBannerLocation(WAdConfig.Banner.Location location,int space) {
            PAdSDKContext.getInstance().setBannerLocation(location,space);
        }

        /**
         * 预留属性 : 更新 banner 显示时应该显示的可见性
         */
        public static void setBannerVisibility(int visibility) {
            PAdSDKContext.getInstance().setBannerVisibility(visibility);
        }

        /**
         * banner 普通显示，可以正常按照configuration中的顺序进行竞价
         */
        public static void show(Activity activity, AlBannerAdListener listener) {
            // Forwards to bannerAdShow, the same context method that mrecs.show uses.
            PAdSDKContext.getInstance().bannerAdShow(activity,listener);
        }

        /**
         * 开启 banner 自动轮播
         */
        public static void startAutoFresh(Activity activity) {
            PAdSDKContext.getInstance().startBannerAutoFresh(activity);
        }

        /**
         * 停止 banner 自动轮播
         */
        public static void stopBannerAutoFresh(Activity activity) {
            PAdSDKContext.getInstance().stopBannerAutoFresh(activity);
        }
    }



    /**
     * Calls for the bidding banner go to the ByBidding variants in the context. The exception is
     * setBannerLocation, which shares the plain banner's setting.
     */
    public static class bannerByBidding{
        /**
         * banner 直接竞价显示，只显示变现平台的banner ID
         */
        public static void show(Activity activity, AlBannerAdListener listener) {
            PAdSDKContext.getInstance().bannerAdShowByBidding(activity,listener);
        }


        /**
         * 设置 banner的位置
         * @param location 位于页面的上方或是哪里
         * @param space banner 居中显示时 距离边界的边距
         */
        public static void setBannerLocation(WAdConfig.Banner.Location location,int space) {
            // Writes the same location and space as banner.setBannerLocation, so whichever call
            // runs last sets the value for all banner groups.
            PAdSDKContext.getInstance().setBannerLocation(location,space);
        }


        /**
         * 广告隐藏
         */
        public static void hidden(Activity activity) {
            PAdSDKContext.getInstance().bannerAdHiddenByBidding(activity);
        }

        /**
         * 广告轮播
         */
        public static void startAutoFresh(Activity activity) {
            PAdSDKContext.getInstance().startBannerAutoFreshByBidding(activity);
        }

        /**
         * 设置 banner 轮播时间间隔
         * @param bannerFreshTime 配置的轮播时间间隔
         */
        public static void setAutoFreshTime(int bannerFreshTime) {
            // Sent to setAutoFreshTimeByBidding, separate from the plain banner's refresh time.
            PAdSDKContext.getInstance().setAutoFreshTimeByBidding(bannerFreshTime);
        }

        /**
         * banner 异步加载
         */
        public static void setBannerAsyLoad(boolean bannerAsyLoad) {
            PAdSDKContext.getInstance().setBannerAsyLoadByBidding(bannerAsyLoad);
        }

        /**
         * 预留属性 : 更新 banner 显示时应该显示的可见性
         */
        public static void setBannerVisibility(int bannerVisibility) {
            PAdSDKContext.getInstance().setBannerVisibilityByBidding(bannerVisibility);
        }

        /**
         * 预留属性: 获取 banner 显示的可见性
         */
        public static int getBannerVisibility() {
            return PAdSDKContext.getInstance().getBannerVisibilityByBidding();
        }

        /**
         * 停止 banner 自动轮播
         */
        public static void stopBannerAutoFresh(Activity activity) {
            PAdSDKContext.getInstance().stopBannerAutoFreshByBidding(activity);
        }

    }


    /**
     * MultiBanner has its own load step besides show. Its calls use the MultiBanner variants in
     * the context, except setBannerLocation.
     */
    public static class MultiBanner{
        /**
         * 隐藏 banner
         */
        public static void hidden(Activity activity) {
            PAdSDKContext.getInstance().multiBannerAdHidden(activity);
        }

        /**
         * load banner
         */
        public static void load(Activity activity, AlBannerAdListener listener) {
            // load and show go to different context methods, multiBannerAdLoad and
            // multiBannerAdShow.
            PAdSDKContext.getInstance().multiBannerAdLoad(activity, listener);
        }

        /**
         * set banner 轮播时间间隔
         * @param bannerFreshTime 配置的轮播时间间隔
         */
        public static void setAutoFreshTime(int bannerFreshTime) {
            PAdSDKContext.getInstance().setAutoFreshTimeByMultiBanner(bannerFreshTime);
        }

        /**
         * 设置 banner的位置
         * @param location 位于页面的上方或是哪里
         * @param space banner 居中显示时 距离边界的边距
         */
        public static void setBannerLocation(WAdConfig.Banner.Location location,int space) {
            PAdSDKContext.getInstance().setBannerLocation(location,space);
        }

        /**
         * banner 异步加载
         */
        public static void setBannerAsyLoad(boolean bannerAsyLoad) {
            PAdSDKContext.getInstance().setBannerAsyLoadByMultiBanner(bannerAsyLoad);
        }

        /**
         * 预留属性 : 更新 banner 显示时应该显示的可见性
         */
        public static void setBannerVisibility(int bannerVisibility) {
            // Visibility for the multi banner is kept apart from the plain and bidding banners
            // through its own context method.
            PAdSDKContext.getInstance().setBannerVisibilityByMultiBanner(bannerVisibility);

        }

        /**
         * 预留属性: 获取 banner 显示的可见性
         */
        public static int getBannerVisibility() {
            return PAdSDKContext.getInstance().getBannerVisibilityByMultiBanner();
        }

        /**
         * banner 普通显示，可以正常按照configuration中的顺序进行竞价
         */
        public static void show(Activity activity, AlBannerAdListener listener) {
            PAdSDKContext.getInstance().multiBannerAdShow(activity,listener);
        }

        /**
         * 开启自动轮播功能
         */
        public static void startAutoFresh(Activity activity) {
            PAdSDKContext.getInstance().startBannerAutoFreshByMultiBanner(activity);
        }


        /**
         * 停止 banner 自动轮播
         */
        public static void stopBannerAutoFresh(Activity activity) {
            PAdSDKContext.getInstance().stopBannerAutoFreshByMultiBanner(activity);
        }

    }


    /**
     * mrecs.hidden and mrecs.show call bannerAdHidden and bannerAdShow, the same context methods
     * as banner.hidden and banner.show.
     */
    public static class mrecs{


        /**
         * 广告隐藏
         */
        public static void hidden(Activity activity) {
            PAdSDKContext.getInstance().bannerAdHidden(activity);
        }

        /**
         * banner 普通显示，可以正常按照configuration中的顺序进行竞价
         */
        public static void show(Activity activity, AlBannerAdListener listener) {
            PAdSDKContext.getInstance().bannerAdShow(activity,listener);
        }
    }

    /**
     * Interstitial calls. There are three load entry points, each with its own funnel event key
     * and context method. The show variants differ by whether a scene id is given and by the all
     * suffix, which maps to a separate context method.
     */
    public static class interstitial{
        /**
         * 插屏广告 load
         */
        public static void load(Activity activity, PluInterstitialAdLoadListener listener) {
            // The funnel event is sent only when reporting is allowed; the load runs either way.
            if (FunnelReportAction.isAllowReport()) {
                FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_inter_load").report();
            }
            PAdSDKContext.getInstance().interstitialAdLoad(activity,listener);

        }

        /**
         * 插屏广告 load
         */
        public static void loadone(Activity activity, PluInterstitialAdLoadListener listener) {
            if (FunnelReportAction.isAllowReport()) {
                FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_inter_one_load").report();
            }
            PAdSDKContext.getInstance().interstitialAdLoadone(activity,listener);

        }

        /**
         * 插屏广告 load
         */
        public static void loadtwo(Activity activity, PluInterstitialAdLoadListener listener) {
            if (FunnelReportAction.isAllowReport()) {
                FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_inter_two_load").report();
            }
            PAdSDKContext.getInstance().interstitialAdLoadtwo(activity,listener);

        }

        /**
         * 获取一个最高收益的插屏广告显示出来
         */
        public static void show(Activity activity,RepInterstitialAdShowListener listener) {
            // Takes no scene id; choosing which loaded ad to show is left to the context.
            PAdSDKContext.getInstance().interstitialAdShow(activity,listener);
        }


        /**
         * 获取一个最高收益的插屏广告显示出来
         * @param interstitialAdShowWithSceneId  场景id
         */
        public static void showWithSceneID(String interstitialAdShowWithSceneId,Activity activity,
                                           RepInterstitialAdShowListener listener) {

            // The scene id is passed first, ahead of the activity, in the same order the context
            // method takes.
            PAdSDKContext.getInstance().interstitialAdShowWithSceneID(interstitialAdShowWithSceneId,activity,listener);

        }


        /**
         * 获取一个最高收益的插屏广告显示出来
         * @param interstitialAdShowWithSceneId  场景id
         */
        public static void showWithSceneIDall(String interstitialAdShowWithSceneId,Activity activity,
                                           RepInterstitialAdShowListener listener) {
            PAdSDKContext.getInstance().interstitialAdShowWithSceneIDall(interstitialAdShowWithSceneId,activity,listener);
        }


        /**
         * 重新build 当前的广告信息类
         * @param mAdEcpmInfo 已执行加载的简单的广告信息类
         * @return  返回结果是 是否重新build 广告信息
         */
        public static boolean destroyAndReloadCurrentAd(AdEcpmInfo mAdEcpmInfo) {
            // Returns the context's boolean on whether the ad info was rebuilt, without looking at
            // it here.
            return PAdSDKContext.getInstance().destroyAndReloadCurrentAd(mAdEcpmInfo);
        }


        /**
         * mMaxAdEcpmInfo 获取广告信息 + 自身max数据收益
         */
        public static AdEcpmInfo getMaxAdEcpmInfo(){
            // Returns the context's info object as is; null handling is up to the caller.
            return PAdSDKContext.getInstance().getMaxAdEcpmInfo();
        }

    }

    /**
     * Rewarded calls follow the interstitial ones, but none of the three load methods sends a
     * funnel event. destroyAndReloadCurrentAd and getMaxAdEcpmInfo map to the ByRewardVideo
     * context methods.
     */
    public static class reward{
        /**
         * 激励视频广告 load
         */
        public static void load(Activity activity, EpiRewardAdLoadListener listener) {
            PAdSDKContext.getInstance().rewardAdLoad(activity,listener);


        }


        /**
         * 激励视频广告 load
         */
        public static void loadtwo(Activity activity, EpiRewardAdLoadListener listener) {
            PAdSDKContext.getInstance().rewardAdLoadtwo(activity,listener);


        }

        /**
         * 激励视频广告 load
         */
        public static void loadThree(Activity activity, EpiRewardAdLoadListener listener) {
            PAdSDKContext.getInstance().rewardAdLoadThree(activity,listener);


        }


        /**
         * 获取一个最高收益的激励视频广告显示出来
         */
        public static void show(Activity activity, SteRewardAdShowListener listener) {
            PAdSDKContext.getInstance().rewardAdShow(activity,listener);
        }



        /**
         * 获取一个最高收益的激励视频广告显示出来
         * @param rewardAdShowWithSceneId  场景id
         */
        public static void showWithSceneId(String rewardAdShowWithSceneId,Activity activity, SteRewardAdShowListener listener) {
            // The scene id comes first, as in the interstitial version, and the listener receives
            // the SteRewardAdShowListener callbacks.
            PAdSDKContext.getInstance().rewardAdShowWithSceneID(rewardAdShowWithSceneId,activity,listener);

        }


        /**
         * 获取一个最高收益的激励视频广告显示出来
         * @param rewardAdShowWithSceneId  场景id
         */
        public static void showWithSceneIdall(String rewardAdShowWithSceneId,Activity activity, SteRewardAdShowListener listener) {
            PAdSDKContext.getInstance().rewardAdShowWithSceneIDall(rewardAdShowWithSceneId,activity,listener);

        }


        /**
         * 重新build 当前的广告信息类
         * @param mAdEcpmInfo 已执行加载的简单的广告信息类
         * @return  返回结果是 是否重新build 广告信息
         */
        public static boolean destroyAndReloadCurrentAd(AdEcpmInfo mAdEcpmInfo) {
            // Uses the reward-specific context method, so interstitial ad info is not affected.
            return PAdSDKContext.getInstance().destroyAndReloadCurrentAdByRewardVideo(mAdEcpmInfo);
        }

        /**
         * mMaxAdEcpmInfo 获取广告信息 + 自身max数据收益
         */
        public static AdEcpmInfo getMaxAdEcpmInfo(){
            return PAdSDKContext.getInstance().getMaxAdEcpmInfoByRewardVideo();
        }



        }
}
