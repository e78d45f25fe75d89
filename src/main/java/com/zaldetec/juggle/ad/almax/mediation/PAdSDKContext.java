/*
 * Acts as the single entry point for the ad layer: one process-wide instance keeps the config,
 * init listener, last activity and load listeners, and routes each call to a platform adapter.
 * Full-screen loads and shows pick the adapter through adPlatform, using the first entry of the
 * config's adChannelList, or Max when the list is empty. Init, banner, MREC, auto-refresh and
 * destroy go straight to the Max adapter. initAdSDK must run first, because every full-screen call
 * returns early while mAdconfig is null. The config is public so adapters can read it back on each
 * call, and the Pangle adapter may append to its channel list.
 */
package com.zaldetec.juggle.ad.almax.mediation;

import android.app.Activity;
import android.content.Context;

import com.applovin.sdk.AppLovinSdk;
import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.ad.almax.base.BAdBaseInterface;
import com.zaldetec.juggle.ad.almax.base.StrAdInitStatusListener;
import com.zaldetec.juggle.ad.almax.type.banner.AlBannerAdListener;
import com.zaldetec.juggle.ad.almax.type.interstitial.PluInterstitialAdLoadListener;
import com.zaldetec.juggle.ad.almax.type.interstitial.RepInterstitialAdShowListener;
import com.zaldetec.juggle.ad.almax.type.merc.LiMrecAdListener;
import com.zaldetec.juggle.ad.almax.type.reward.EpiRewardAdLoadListener;
import com.zaldetec.juggle.ad.almax.type.reward.SteRewardAdShowListener;
import com.zaldetec.juggle.common.utils.AptLog;

import java.util.List;

/**
 * 广告融合SDK接口
 * 广告SDK管理类(单例模式),全局唯一
 */
public class PAdSDKContext {
    private final static String TAG = PAdSDKContext.class.getSimpleName();
    /**
     * Overwritten by initAdSDK and by every full-screen load or show, so it holds the most recent
     * activity; switchPlatform reloads with it.
     */
    private Activity mActivity = null;//保存广告初始化Activity
    /**
     * Null until initAdSDK runs; each full-screen method checks it before routing, and the Pangle
     * adapter re-reads this field on every call instead of keeping its own copy.
     */
    public WAdConfig mAdconfig = null;//保存广告配置参数
    /**
     * Stored so the Pangle adapter can pass it along when it starts its own initialisation from a
     * load.
     */
    public StrAdInitStatusListener mInitListener = null;//广告初始化结果回调

    // 插屏广告回调监听
    private PluInterstitialAdLoadListener mInterstitialAdLoadListener = null;

    // 插屏广告展示回调监听
    private RepInterstitialAdShowListener mInterstitialAdShowListener = null;

    // 激励视频广告回调监听
    private EpiRewardAdLoadListener mRewardAdLoadListener = null;

    // 激励视频广告展示回调监听
    private SteRewardAdShowListener mRewardAdShowListener = null;

    // 中介广告平台拓展接口对象
    private BAdBaseInterface mBaseInterface = null;

    /**
     * 构造函数
     */
    private PAdSDKContext() {

    }

    /**
     * 获取PAdSDKContext单例对象
     *
     * @return PAdSDKContext对象
     */
    public static PAdSDKContext getInstance() {
        // The JVM initialises the holder class only on first access, so the instance is created
        // lazily and exactly once without locking.
        return SingletonHolder.instance;
    }

    /**
     * 静态内部类,实现单例,避免线程安全问题
     */
    private static class SingletonHolder {
        private static PAdSDKContext instance = new PAdSDKContext();
    }

    /**
     * 生命周期
     *
     * @param activity Activity 主Activity
     */
    public void onCreate(Activity activity) {

    }

    /**
     * Only the Max adapter is initialised here. The fields are set first so that any later call
     * reads this config and listener, including the Pangle adapter's own deferred init.
     */
    public void initAdSDK(final Activity activity, WAdConfig adconfig, StrAdInitStatusListener adInitStatusListener) {
        /*** 广告SDK初始化, 传入广泛上下文(activity)和广告配置 */
        this.mInitListener = adInitStatusListener;
        this.mActivity = activity;
        this.mAdconfig = adconfig;
        KatAdALMaxAdapter.getInstance().initAdSDK(activity, this.mAdconfig, this.mInitListener);
    }

    /**
     * Keywords go to the AppLovin SDK instance for this context, whichever channel adPlatform
     * would pick.
     */
    public void setKeywords(Context context, List<String> keywords) {
        /*** 给广告设置tag */
        AppLovinSdk.getInstance(context).getTargetingData().setKeywords(keywords);

    }

    /**
     * Clears all AppLovin targeting data, not only the keywords set above.
     */
    public void clearKeysWords(Context context) {
        /*** 清除广告tag */
        AppLovinSdk.getInstance(context).getTargetingData().clearAll();
    }

    public String getCountryCode(Context context) {
        /*** 获取后台国家 */
        return AppLovinSdk.getInstance(context).getConfiguration().getCountryCode();
    }

    public void setMaxAdMuted(Context context, Boolean isMuted) {
        /*** 设置广告静音 */
        AppLovinSdk.getInstance(context).getSettings().setMuted(isMuted);
    }

    /**
     * Banner and MREC calls always target the Max adapter and ignore adChannelList.
     */
    public void bannerAdShow(Activity activity, AlBannerAdListener alBannerAdListener) {
        /*** banner广告展示, 传入广泛上下文(activity)和banner状态回调 */
        KatAdALMaxAdapter.getInstance().bannerShow(activity, alBannerAdListener);
    }


    public void bannerAdHidden(Activity activity) {
        /*** banner广告隐藏, 传入广泛上下文(activity) */
        KatAdALMaxAdapter.getInstance().bannerHidden(activity);
    }

    public void mrecsAdShow(Activity activity, LiMrecAdListener alBannerAdListener) {
        /*** mrec广告展示, 传入广泛上下文(activity)和mrec状态回调 */
        KatAdALMaxAdapter.getInstance().mrecsShow(activity, alBannerAdListener);
    }


    public void mrecsAdHidden(Activity activity) {
        /*** mrec广告隐藏, 传入广泛上下文(activity) */
        KatAdALMaxAdapter.getInstance().mrecsHidden(activity);
    }

    /**
     * The activity and listener are saved before the null-config check, so switchPlatform can
     * repeat this load later even if this call returned early.
     */
    public void rewardAdLoad(Activity activity, EpiRewardAdLoadListener rewardAdLoadListener) {
        /*** 激励视频广告预加载, 传入广泛上下文(activity)和激励视频广告预加载回调 */
        this.mActivity = activity;
        // 注册激励视频广告load回调
        this.mRewardAdLoadListener = rewardAdLoadListener;
        // 由于调用中介广告平台前未初始化，直接返回
        if (mAdconfig == null) {
            AptLog.i(TAG, "SDK未初始化！");
            return;
        }

        // 根据广告优先级加载广告
        if (mAdconfig.adChannelList.isEmpty()) {
            mBaseInterface = adPlatform(WAdConfig.AdChannel.Max);
        } else {
            mBaseInterface = adPlatform(mAdconfig.adChannelList.get(0));
        }

        // 激励视频广告加载
        mBaseInterface.rewardLoad(activity, rewardAdLoadListener);

    }

    /**
     * Routing is worked out again here instead of reusing the load's adapter, so if the channel
     * list changed in between, the show can reach a different adapter than the load. Example: the
     * list is empty at load time, so Max loads; a Pangle init success then appends Pangle, and
     * this show goes to the Pangle adapter.
     */
    public void rewardAdShow(Activity activity, SteRewardAdShowListener rewardAdShowListener) {
        /*** 激励视频广告展示, 传入广泛上下文(activity)和激励视频广告展示回调 */
        this.mActivity = activity;
        // 注册激励视频广告展示回调
        this.mRewardAdShowListener = rewardAdShowListener;
        // 由于调用中介广告平台前未初始化，直接返回
        if (mAdconfig == null) {
            AptLog.i(TAG, "SDK未初始化！");
            return;
        }

        // 根据广告优先级展示广告
        if (mAdconfig.adChannelList.isEmpty()) {
            mBaseInterface = adPlatform(WAdConfig.AdChannel.Max);
        } else {
            mBaseInterface = adPlatform(mAdconfig.adChannelList.get(0));
        }
        // 调用广告接口展示激励视频广告
        mBaseInterface.rewardShow(activity, rewardAdShowListener);
    }

    /**
     * The scene ID is forwarded unchanged; otherwise this matches rewardAdShow.
     */
    public void rewardAdShowWithSceneID(String sceneID,Activity activity, SteRewardAdShowListener rewardAdShowListener) {
        /*** 激励视频广告展示, 传入广泛上下文(activity)和激励视频广告展示回调 */
        this.mActivity = activity;
        // 注册激励视频广告展示回调
        this.mRewardAdShowListener = rewardAdShowListener;
        // 由于调用中介广告平台前未初始化，直接返回
        if (mAdconfig == null) {
            AptLog.i(TAG, "SDK未初始化！");
            return;
        }

        // 根据广告优先级展示广告
        if (mAdconfig.adChannelList.isEmpty()) {
            mBaseInterface = adPlatform(WAdConfig.AdChannel.Max);
        } else {
            mBaseInterface = adPlatform(mAdconfig.adChannelList.get(0));
        }
        // 调用广告接口展示激励视频广告
        mBaseInterface.rewardShowWithSceneId(sceneID,activity, rewardAdShowListener);
    }

    /**
     * 插屏广告预加载
     *
     * @param activity                 激活的Activity
     * @param interstitialAdLoadListener 插屏广告预加载回调
     */
    public void interstitialAdLoad(Activity activity, PluInterstitialAdLoadListener interstitialAdLoadListener) {
        // 保存传入的activity
        this.mActivity = activity;

        // 保存传入的插屏广告预加载回调接口
        this.mInterstitialAdLoadListener = interstitialAdLoadListener;

        // 由于调用中介广告平台前未初始化，直接返回
        if (mAdconfig == null) {
            AptLog.i(TAG, "SDK未初始化！");
            return;
        }

        // 根据广告优先级加载广告
        if (mAdconfig.adChannelList.isEmpty()) {
            // Same priority rule as the reward path: first listed channel, else Max.
            mBaseInterface = adPlatform(WAdConfig.AdChannel.Max);
        } else {
            mBaseInterface = adPlatform(mAdconfig.adChannelList.get(0));
        }

        //调用中介接口进行插屏广告预加载
        mBaseInterface.interstitialLoad(activity, interstitialAdLoadListener);
    }

    /**
     * 插屏广告展示
     *
     * @param activity                 激活的Activity
     * @param interstitialAdShowListener 插屏广告展示回调
     */
    public void interstitialAdShow(Activity activity, RepInterstitialAdShowListener interstitialAdShowListener) {
        // 保存传入的activity
        this.mActivity = activity;

        // 保存传入的插屏广告展示回调接口
        this.mInterstitialAdShowListener = interstitialAdShowListener;

        // 由于调用中介广告平台前未初始化，直接返回
        if (mAdconfig == null) {
            AptLog.i(TAG, "SDK未初始化！");
            return;
        }

        // 根据广告优先级加载广告
        if (mAdconfig.adChannelList.isEmpty()) {
            mBaseInterface = adPlatform(WAdConfig.AdChannel.Max);
        } else {
            mBaseInterface = adPlatform(mAdconfig.adChannelList.get(0));
        }

        //调用中介接口进行插屏广告展示
        mBaseInterface.interstitialShow(activity, interstitialAdShowListener);
    }

    /**
     * 插屏广告展示
     *
     * @param activity                   激活的Activity
     * @param interstitialAdShowListener 插屏广告展示回调
     */
    public void interstitialAdShowWithSceneID(String sceneID,Activity activity, RepInterstitialAdShowListener interstitialAdShowListener) {
        // 保存传入的activity
        this.mActivity = activity;

        // 保存传入的插屏广告展示回调接口
        this.mInterstitialAdShowListener = interstitialAdShowListener;

        // 由于调用中介广告平台前未初始化，直接返回
        if (mAdconfig == null) {
            AptLog.i(TAG, "SDK未初始化！");
            return;
        }

        // 根据广告优先级加载广告
        if (mAdconfig.adChannelList.isEmpty()) {
            mBaseInterface = adPlatform(WAdConfig.AdChannel.Max);
        } else {
            mBaseInterface = adPlatform(mAdconfig.adChannelList.get(0));
        }

        //调用中介接口进行插屏广告展示
        mBaseInterface.interstitialShowWithSceneID(sceneID,activity, interstitialAdShowListener);
    }

    /**
     * 获取SDK版本
     *
     * @return SDK版本号。
     */
    public String getSDKVersion() {
        // The version string comes from WAdConfig, not from any adapter or from the AppLovin SDK.
        return WAdConfig.getSdkVersion();
    }

    /**
     * 切换广告平台进行预加载
     *
     * @param adChannel 广告平台
     * @param adType    广告类型
     */
    public void switchPlatform(WAdConfig.AdChannel adChannel, WAdConfig.AdType adType) {

        // 根据广告类型进行预加载操作
        switch (adType) {
            // Uses the stored mActivity and the listener saved by the last interstitialAdLoad;
            // before any such call that listener is still null.
            case interstitialAd:
                // 插屏广告预加载
                adPlatform(adChannel).interstitialLoad(mActivity, mInterstitialAdLoadListener);
                break;
            case rewardAd:
                // 激励视频广告预加载
                adPlatform(adChannel).rewardLoad(mActivity, mRewardAdLoadListener);
                break;
            // Any other ad type does nothing.
            default:
                break;
        }
    }

    /**
     * 根据广告平台类型获取广告平台扩展对象
     *
     * @param adChannel 广告平台类型
     * @return BaseInterface 对象
     */

    public BAdBaseInterface adPlatform(WAdConfig.AdChannel adChannel) {
        // Maps Max, Facebook and Pangle to their singleton adapters; any other channel value
        // returns null.
        switch (adChannel) {
            case Max:
                return KatAdALMaxAdapter.getInstance();
            case Facebook:
                return AnAdMetaAdapter.getInstance();
            case Pangle:
                return YeAdPangleAdapter.getInstance();
            default:
                return null;
        }
    }

    /**
     * 销毁插屏和激励视频广告
     */
    public void destroyAd() {
        // Only the Max adapter's interstitial and reward ads are destroyed; no other adapter is
        // called.
        KatAdALMaxAdapter.getInstance().destroyInterstitial();
        KatAdALMaxAdapter.getInstance().destroyReward();
    }

    /**
     * Auto-refresh control and the refresh interval go only to the Max adapter.
     */
    public void startBannerAutoFresh(Activity activity){
        KatAdALMaxAdapter.getInstance().startBannerAutoFresh(activity);
    }

    public void stopBannerAutoFresh(Activity activity){
        KatAdALMaxAdapter.getInstance().stopBannerAutoFresh(activity);
    }

    /**
     * Seconds are passed through without checks.
     */
    public void setAutoFreshTime(int refreshSeconds){
        KatAdALMaxAdapter.getInstance().setRefreshSeconds(refreshSeconds);
    }
}
