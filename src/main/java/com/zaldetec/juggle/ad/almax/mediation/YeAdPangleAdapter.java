/*
 * Adapts the Pangle ad SDK to the shared ad interface for interstitial and rewarded ads; the
 * banner, MREC and extra slot methods are empty. Each load or show re-reads the config from
 * PAdSDKContext and returns early if it or the Pangle ad unit ID is null, then calls the Pangle
 * manager on the activity's UI thread. A load that comes before Pangle is ready sets a pending
 * flag, starts initialisation and returns; the success callback clears the flag and repeats that
 * load. Success also appends Pangle to the config's channel list, and both outcomes send a
 * tracking event.
 */
package com.zaldetec.juggle.ad.almax.mediation;

import android.app.Activity;

import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.ad.almax.base.AdEcpmInfo;
import com.zaldetec.juggle.ad.almax.base.BAdBaseInterface;
import com.zaldetec.juggle.ad.almax.base.StrAdInitStatusListener;
import com.zaldetec.juggle.ad.almax.type.banner.AlBannerAdListener;
import com.zaldetec.juggle.ad.almax.type.interstitial.ArInterstitialAdPangleManager;
import com.zaldetec.juggle.ad.almax.type.interstitial.PluInterstitialAdLoadListener;
import com.zaldetec.juggle.ad.almax.type.interstitial.RepInterstitialAdShowListener;
import com.zaldetec.juggle.ad.almax.type.merc.LiMrecAdListener;
import com.zaldetec.juggle.ad.almax.type.reward.AgRewardAdPangleManager;
import com.zaldetec.juggle.ad.almax.type.reward.EpiRewardAdLoadListener;
import com.zaldetec.juggle.ad.almax.type.reward.SteRewardAdShowListener;
import com.zaldetec.juggle.common.utils.AptLog;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import org.json.JSONException;
import org.json.JSONObject;

public class YeAdPangleAdapter implements BAdBaseInterface {

    private final static String TAG = YeAdPangleAdapter.class.getSimpleName();

    // 广告配置参数
    private WAdConfig mAdConfig;

    // 广告初始化结果回调
    private StrAdInitStatusListener mInitListener;

    // 保存上下文对象activity
    private Activity mActivity;

    // 插屏广告加载回调接口
    private PluInterstitialAdLoadListener mInterstitialAdLoadListener;

    // 激励视频加载回调接口
    private EpiRewardAdLoadListener mRewardAdLoadListener;

    /**
     * Set only by the init callbacks, true on success and false on failure; while it is false,
     * loads are deferred instead of being sent to Pangle.
     */
    public Boolean isPangleInitSuccess = false;//Pangle广告平台初始化状态

    //广告预加载接口调用滞后标志
    private Boolean isINeedLoad = false; //插屏广告预加载调用标识
    /**
     * Together with isINeedLoad, records a load that must run once initialisation succeeds; each
     * flag is set by its load method and cleared in the success callback.
     */
    private Boolean isRNeedLoad = false; //激励视频广告预加载调用标识

    // 私有构造函数
    private YeAdPangleAdapter() {

    }

    /**
     * 获取AdPangleAdapter 单例对象
     *
     * @return AdPangleAdapter 对象
     */
    public static YeAdPangleAdapter getInstance() {
        // Same lazy holder idiom as PAdSDKContext: one instance, created on first access.
        return SingletonHolder.instance;
    }

    /**
     * 静态内部类 实现单例避免线程安全问题
     */
    private static class SingletonHolder {
        private static YeAdPangleAdapter instance = new YeAdPangleAdapter();
    }

    /**
     * May run more than once. It is called directly and again by each load that finds Pangle not
     * ready, and each time it starts a new TTAdSdk.init with the latest config and activity. The
     * fields are stored before the appid check, so even an early return replaces the saved config.
     */
    @Override
    public void initAdSDK(Activity activity, WAdConfig adConfig, StrAdInitStatusListener initListener) {
        // 保存广告配置参数
        this.mAdConfig = adConfig;
        // 保存广告初始化结果回调接口
        this.mInitListener = initListener;
        // 保存调用activity对象
        this.mActivity = activity;

        // Pangle appid为空时无法初始化
        if (adConfig.init.pangle.appid == null) {
            // With a null appid nothing is initialised and no callback fires, so a deferred load
            // stays pending until a later init succeeds.
            AptLog.i(TAG, "Pangle 初始化appid为空, 请检查初始化参数！！！");
            return;
        }

        //SDK初始化状态
        AptLog.i(TAG, "TTSDK是否已经初始化：" + String.valueOf(TTAdSdk.isInitSuccess()));

        /*** 初始化pangle广告平台 */
        TTAdConfig config = new TTAdConfig.Builder()
                .appId(adConfig.init.pangle.appid)
                .supportMultiProcess(false)
                .coppa(0)
                .build();

        // The callback runs later, after the calling load has already returned; the deferred work
        // happens inside success.
        TTAdSdk.init(activity, config, new TTAdSdk.InitCallback() {

            @Override
            public void success() {
                AptLog.i(TAG, "Pangle 初始化成功！");
                // Set before the pending loads run, so the repeated loads pass the readiness check
                // and go to the manager instead of deferring again.
                isPangleInitSuccess = true;
                //记录成功渠道
                if (!mAdConfig.adChannelList.contains(WAdConfig.AdChannel.Pangle)) {
                    // When mAdConfig is the object held by PAdSDKContext, as it is after any load
                    // or show here, this edits the list PAdSDKContext routes by. An empty list
                    // becomes [Pangle], so later full-screen calls pick this adapter, while [Max]
                    // becomes [Max, Pangle] and routing stays on Max.
                    mAdConfig.adChannelList.add(WAdConfig.AdChannel.Pangle);
                }

                /*** Pangle初始化完成后进行广告加载 **/
                if (isINeedLoad) {//进行插屏广告加载
                    // Cleared before the reload so a later success callback does not run the same
                    // load again.
                    isINeedLoad = false;
                    // Uses the activity and listener saved by the most recent deferred call: two
                    // interstitial loads with listeners A and then B before success lead to a
                    // single load with B.
                    interstitialLoad(mActivity, mInterstitialAdLoadListener);
                }
                if (isRNeedLoad) {//进行激励视频广告加载
                    isRNeedLoad = false;
                    rewardLoad(mActivity, mRewardAdLoadListener);
                }

                // Built in both callbacks; if a put throws JSONException, the event is not sent
                // and the error is dropped.
                JSONObject initData = new JSONObject();
                try {
                    initData.put("s_moudle_version", WAdConfig.getSdkVersion());
                    // The result is sent as the text "true" or "false", not as a JSON boolean.
                    initData.put("s_moudle_result", "true");
                    GlDataManager.thinking.eventTracking("s_moudle_ad_pangle_init", initData);
                } catch (JSONException e) {
                }
            }

            @Override
            public void fail(int code, String msg) {
                AptLog.i(TAG, "Pangle初始化失败：" + msg);
                // The pending flags stay set after a failure, so the next load sees Pangle not
                // ready and starts initialisation again.
                isPangleInitSuccess = false;
                JSONObject initData = new JSONObject();
                try {
                    initData.put("s_moudle_version", WAdConfig.getSdkVersion());
                    initData.put("s_moudle_result", "false");
                    GlDataManager.thinking.eventTracking("s_moudle_ad_pangle_init", initData);
                } catch (JSONException e) {
                }
            }
        });

    }

    /**
     * 插屏广告加载
     *
     * @param activity                 调用广告SDK的activity对象
     * @param interstitialAdLoadListener 插屏广告加载接口
     */
    @Override
    public void interstitialLoad(Activity activity, PluInterstitialAdLoadListener interstitialAdLoadListener) {

        // 获取融合SDK广告配置参数
        this.mAdConfig = PAdSDKContext.getInstance().mAdconfig;

        // 由于初始化传入广告配置为空，直接返回
        if (mAdConfig == null) {
            // The config is taken from PAdSDKContext each time, so a fresh initAdSDK there is
            // picked up without re-initialising this adapter.
            AptLog.i(TAG, "未初始化传参！！！");
            return;
        }

        // 由于pangle interstitial广告ID为空，直接返回
        if (mAdConfig.interstitial.pangle.adUnitId == null) {
            // Checked before the activity and listener are saved, so a missing ad unit leaves the
            // previous ones in place.
            AptLog.i(TAG, "interstital pangle 广告位为空！！！");
            return;
        }

        // 保存传入的Activity对象
        this.mActivity = activity;

        // 保存插屏广告加载回调
        this.mInterstitialAdLoadListener = interstitialAdLoadListener;

        // Not ready: remember the load, start initialisation with PAdSDKContext's config and
        // listener, and let the success callback repeat this call.
        if (!isPangleInitSuccess) {//pangle平台未初始化
            isINeedLoad = true;
            initAdSDK(mActivity, PAdSDKContext.getInstance().mAdconfig, PAdSDKContext.getInstance().mInitListener);
            return;
        }

        /*** Pangle广告插屏广告预加载 */
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The runnable uses the parameters, not the fields, so a later call that
                // overwrites mActivity does not change this load; mInitListener is whatever the
                // last initAdSDK stored.
                ArInterstitialAdPangleManager.getInstance().load(activity, mAdConfig, interstitialAdLoadListener, mInitListener);
            }
        });
    }

    /**
     * 插屏广告展示
     *
     * @param activity                   调用广告SDK的Activity对象
     * @param interstitialAdShowListener 插屏广告展示回调
     */
    @Override
    public void interstitialShow(Activity activity, RepInterstitialAdShowListener interstitialAdShowListener) {

        // 获取融合SDK广告配置参数
        this.mAdConfig = PAdSDKContext.getInstance().mAdconfig;

        // 由于初始化传入广告配置为空，直接返回
        if (mAdConfig == null) {
            // Shows skip the readiness check and store nothing; they go straight to the Pangle
            // manager.
            AptLog.i(TAG, "未初始化传参！！！");
            return;
        }

        // 由于pangle interstitial广告ID为空，直接返回
        if (mAdConfig.interstitial.pangle.adUnitId == null) {
            AptLog.i(TAG, "pangle interstital 广告位为空！！！");
            return;
        }

        /*** Pangle插屏广告展示 */
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ArInterstitialAdPangleManager.getInstance().show(activity, mAdConfig, interstitialAdShowListener, mInitListener);
            }
        });
    }

    /**
     * 插屏广告展示
     *
     * @param activity                   调用广告SDK的Activity对象
     * @param interstitialAdShowListener 插屏广告展示回调
     */
    @Override
    public void interstitialShowWithSceneID(String sceneID, Activity activity, RepInterstitialAdShowListener interstitialAdShowListener) {

        // 获取融合SDK广告配置参数
        this.mAdConfig = PAdSDKContext.getInstance().mAdconfig;

        // 由于初始化传入广告配置为空，直接返回
        if (mAdConfig == null) {
            AptLog.i(TAG, "未初始化传参！！！");
            return;
        }

        // 由于pangle interstitial广告ID为空，直接返回
        if (mAdConfig.interstitial.pangle.adUnitId == null) {
            AptLog.i(TAG, "pangle interstital 广告位为空！！！");
            return;
        }

        /*** Pangle插屏广告展示 */
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same as interstitialShow, with the scene ID forwarded unchanged.
                ArInterstitialAdPangleManager.getInstance().showWithSceneID(sceneID,activity, mAdConfig, interstitialAdShowListener, mInitListener);
            }
        });
    }

    /**
     * 激励视频加载
     *
     * @param activity            调用广告SDK的activity对象
     * @param rewardAdLoadListener 激励视频加载接口
     */
    @Override
    public void rewardLoad(Activity activity, EpiRewardAdLoadListener rewardAdLoadListener) {

        // 获取融合SDK广告配置参数
        this.mAdConfig = PAdSDKContext.getInstance().mAdconfig;

        // 由于初始化传入广告配置为空，直接返回
        if (mAdConfig == null) {
            AptLog.i(TAG, "未初始化传参！！！");
            return;
        }

        // 由于pangle reward广告ID为空，直接返回
        if (mAdConfig.reward.pangle.adUnitId == null) {
            // The reward path mirrors the interstitial one, using the reward ad unit ID and
            // isRNeedLoad.
            AptLog.i(TAG, "pangle reward 广告位为空！！！");
            return;
        }

        // 保存传入的Activity对象
        this.mActivity = activity;

        // 保存激励视频加载回调
        this.mRewardAdLoadListener = rewardAdLoadListener;

        if (!isPangleInitSuccess) {
            isRNeedLoad = true;
            // Each call made before success starts initialisation again and overwrites the saved
            // listener; only the last one is reloaded.
            initAdSDK(mActivity, PAdSDKContext.getInstance().mAdconfig, PAdSDKContext.getInstance().mInitListener);
            return;
        }

        /*** Pangle激励视频广告预加载 */
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AgRewardAdPangleManager.getInstance().load(activity, mAdConfig, rewardAdLoadListener, mInitListener);
            }
        });
    }

    /**
     * 激励视频广告展示
     *
     * @param activity             调用广告SDK的Activity对象
     * @param rewardAdShowListener 激励视频展示回调
     */
    @Override
    public void rewardShow(Activity activity, SteRewardAdShowListener rewardAdShowListener) {
        // 获取融合SDK广告配置参数
        this.mAdConfig = PAdSDKContext.getInstance().mAdconfig;

        // 由于初始化传入广告配置为空，直接返回
        if (mAdConfig == null) {
            AptLog.i(TAG, "未初始化传参！！！");
            return;
        }

        // 由于pangle reward广告ID为空，直接返回
        if (mAdConfig.reward.pangle.adUnitId == null) {
            AptLog.i(TAG, "pangle reward 广告位为空！！！");
            return;
        }

        /*** Pangle激励视频广告展示 */
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // As with interstitials there is no readiness check; the show reaches the manager
                // even if initialisation has not succeeded.
                AgRewardAdPangleManager.getInstance().show(activity, mAdConfig,rewardAdShowListener,mInitListener);
            }
        });

    }

    /**
     * 激励视频广告展示
     *
     * @param activity             调用广告SDK的Activity对象
     * @param rewardAdShowListener 激励视频展示回调
     */
    @Override
    public void rewardShowWithSceneId(String sceneId, Activity activity, SteRewardAdShowListener rewardAdShowListener) {
        // 获取融合SDK广告配置参数
        this.mAdConfig = PAdSDKContext.getInstance().mAdconfig;

        // 由于初始化传入广告配置为空，直接返回
        if (mAdConfig == null) {
            AptLog.i(TAG, "未初始化传参！！！");
            return;
        }

        // 由于pangle reward广告ID为空，直接返回
        if (mAdConfig.reward.pangle.adUnitId == null) {
            AptLog.i(TAG, "pangle reward 广告位为空！！！");
            return;
        }

        /*** Pangle激励视频广告展示 */
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The scene ID is forwarded unchanged to the manager.
                AgRewardAdPangleManager.getInstance().showWithSceneId(sceneId,activity, mAdConfig,rewardAdShowListener,mInitListener);
            }
        });
    }

    /**
     * Pangle banners and MRECs are not handled here: the listener is never called, so this method
     * gives callers no load or failure event.
     */
    @Override
    public void bannerShow(Activity activity, AlBannerAdListener bannerAdListener) {
    }

    @Override
    public void bannerHidden(Activity activity) {
    }

    @Override
    public void mrecsShow(Activity activity, LiMrecAdListener mrecsAdListener) {
    }

    @Override
    public void mrecsHidden(Activity activity) {
    }

    /**
     * The second and third slots, the "all" shows, the eCPM lookups, destroy-and-reload, readiness
     * and the cut revenue report are Max features; PAdSDKContext sends them only to the Max
     * adapter, so here they do nothing and report no ad.
     */
    @Override
    public void rewardLoadtwo(Activity activity, EpiRewardAdLoadListener listener) {
    }

    @Override
    public void rewardLoadThree(Activity activity, EpiRewardAdLoadListener listener) {
    }

    @Override
    public boolean rewardVideoDestroyAndReloadCurrentAd(AdEcpmInfo ecpmInfo) {
        return false;
    }

    @Override
    public void rewardShowWithSceneIdall(String sceneId, Activity activity, SteRewardAdShowListener listener) {
    }

    @Override
    public void interstitialLoadone(Activity activity, PluInterstitialAdLoadListener listener) {
    }

    @Override
    public void interstitialLoadtwo(Activity activity, PluInterstitialAdLoadListener listener) {
    }

    @Override
    public void interstitialShowWithSceneIDone(String sceneId, Activity activity, RepInterstitialAdShowListener listener) {
    }

    @Override
    public void interstitialShowWithSceneIDtwo(String sceneId, Activity activity, RepInterstitialAdShowListener listener) {
    }

    @Override
    public void interstitialShowWithSceneIDall(String sceneId, Activity activity, RepInterstitialAdShowListener listener) {
    }

    @Override
    public AdEcpmInfo getRewardVideoMaxAdEcpmInfo() {
        // Both eCPM lookups return null rather than an empty AdEcpmInfo object.
        return null;
    }

    @Override
    public AdEcpmInfo getInterstitialMaxAdEcpmInfo() {
        return null;
    }

    @Override
    public boolean interstitialDestroyAndReloadCurrentAd(AdEcpmInfo ecpmInfo) {
        return false;
    }

    @Override
    public boolean getReadyByAdType(String djs) {
        return false;
    }

    @Override
    public boolean getReadyByAdTypeone(String djs) {
        return false;
    }

    @Override
    public boolean getReadyByAdTypetwo(String djs) {
        return false;
    }

    @Override
    public void cutthadRevenue(AdEcpmInfo adEcpmInfo, JSONObject jsonObject) {
    }
}
