/*
 * Plugs the Facebook Audience Network SDK into the mediation layer as one ad channel, reached
 * through a lazily built singleton. Loads first make sure that SDK is initialised: if it is not,
 * the request's Activity and listener are stored, a pending flag is set and initialisation starts.
 * On success, fbload replays the pending load; on failure, the pending ad types are switched to
 * the Pangle channel through PAdSDKContext. Each load and show rereads the config from
 * PAdSDKContext, stops if it or the Facebook ad unit ID is null, and runs the real work on the UI
 * thread through EnsIntestitialAdMetaManager or BeRewardAdMetaManager.
 */
package com.zaldetec.juggle.ad.almax.mediation;

import android.app.Activity;

import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.ad.almax.base.AdEcpmInfo;
import com.zaldetec.juggle.ad.almax.base.BAdBaseInterface;
import com.zaldetec.juggle.ad.almax.base.StrAdInitStatusListener;
import com.zaldetec.juggle.ad.almax.type.banner.AlBannerAdListener;
import com.zaldetec.juggle.ad.almax.type.interstitial.EnsIntestitialAdMetaManager;
import com.zaldetec.juggle.ad.almax.type.interstitial.PluInterstitialAdLoadListener;
import com.zaldetec.juggle.ad.almax.type.interstitial.RepInterstitialAdShowListener;
import com.zaldetec.juggle.ad.almax.type.merc.LiMrecAdListener;
import com.zaldetec.juggle.ad.almax.type.reward.BeRewardAdMetaManager;
import com.zaldetec.juggle.ad.almax.type.reward.EpiRewardAdLoadListener;
import com.zaldetec.juggle.ad.almax.type.reward.SteRewardAdShowListener;
import com.zaldetec.juggle.common.utils.AptLog;
import com.zaldetec.juggle.common.utils.SuyAppStatus;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * It is its own AudienceNetworkAds.InitListener, so onInitialized below receives the result of the
 * initialize call started in initAdSDK.
 */
public class AnAdMetaAdapter implements BAdBaseInterface, AudienceNetworkAds.InitListener {

    private static final String TAG = "AnAdMetaAdapter";
    /**
     * mActivity and the two load listeners hold the latest load request so fbload can replay it;
     * each new load overwrites them, so only the most recent request per type is replayed.
     */
    private Activity mActivity;
    private WAdConfig mAdConfig;
    private StrAdInitStatusListener mInitListener;
    private PluInterstitialAdLoadListener mInterstitialAdLoadListener;
    private EpiRewardAdLoadListener mRewardAdLoadListener;

    /**
     * Set true in initAdSDK when the SDK is already initialised or in onInitialized on success,
     * and false on failure; loads read it to decide whether to wait.
     */
    public Boolean isFBInitSuccess = false;
    // 当前代码执行时，facebook 是否初始化成功，如果没有初始化成功，标记如下
    private Boolean isINeedLoad = false;
    /**
     * Reward counterpart of isINeedLoad: set by rewardLoad while init is pending, cleared by
     * fbload before the replay, and read on init failure to move reward ads to Pangle.
     */
    private Boolean isRNeedLoad = false;

    /**
     * Holder idiom: the instance is built when getInstance first touches SingletonHolder, and JVM
     * class initialisation creates it once even with concurrent callers.
     */
    private static class SingletonHolder {
        private static AnAdMetaAdapter instance = new AnAdMetaAdapter();
    }

    private AnAdMetaAdapter() {
    }

    public static AnAdMetaAdapter getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    public void initAdSDK(Activity mContext, WAdConfig WAdConfig, StrAdInitStatusListener initListener) {
        // The passed config and listener replace the stored ones, and later loads and shows hand
        // this stored listener to the ad managers.
        this.mAdConfig = WAdConfig;
        this.mInitListener = initListener;

        this.mActivity = mContext;
        AptLog.i(TAG, "Facebook 开始初始化！！！");
        // Initialisation starts only when the SDK reports it is not yet done; otherwise the
        // success path runs at once, with no callback to wait for.
        if (!AudienceNetworkAds.isInitialized(mContext)) {
            if (SuyAppStatus.isDebug(mContext)) {
                AdSettings.turnOnSDKDebugger(mContext);
            }
            AudienceNetworkAds.buildInitSettings(mContext)
                    .withInitListener(this)
                    .initialize();
        } else {
            isFBInitSuccess = true;
            // Example: interstitialLoad with isFBInitSuccess false sets isINeedLoad and calls
            // initAdSDK; if the SDK is already up, fbload clears the flag and calls
            // interstitialLoad again, which now passes the check and loads.
            fbload();
        }
    }

    @Override
    public void onInitialized(AudienceNetworkAds.InitResult result) {
        // On success the flag is set and pending loads are replayed before the init event is
        // tracked, so a JSON error in tracking cannot hold back the loads.
        if (result.isSuccess()) {
            AptLog.i(TAG, "fb 初始化成功！");
            isFBInitSuccess = true;
            fbload();
            try {
                JSONObject properties = new JSONObject();
                properties.put("s_moudle_version", WAdConfig.getSdkVersion());
                properties.put("s_moudle_result", "true");
                GlDataManager.thinking.eventTracking("s_moudle_ad_fb_init", properties);
            } catch (JSONException e) {

            }
        } else {
            AptLog.i(TAG, "fb 初始化失败！");
            isFBInitSuccess = false;
            // A pending request is not retried on Facebook; its ad type is switched to the Pangle
            // channel instead, which is why both pending flags are read here.
            if (isINeedLoad) {
                PAdSDKContext.getInstance().switchPlatform(WAdConfig.AdChannel.Pangle, WAdConfig.AdType.interstitialAd);
            }
            if (isRNeedLoad) {
                PAdSDKContext.getInstance().switchPlatform(WAdConfig.AdChannel.Pangle, WAdConfig.AdType.rewardAd);
            }
            try {
                JSONObject properties = new JSONObject();
                properties.put("s_moudle_version", WAdConfig.getSdkVersion());
                properties.put("s_moudle_result", "false");
                GlDataManager.thinking.eventTracking("s_moudle_ad_fb_init", properties);
            } catch (JSONException e) {
            }
        }
    }

    public void fbload() {
        // Adds Facebook to the config's channel list; the contains check stops repeated successful
        // inits from adding duplicates.
        if (!mAdConfig.adChannelList.contains(WAdConfig.AdChannel.Facebook)) {
            mAdConfig.adChannelList.add(WAdConfig.AdChannel.Facebook);
        }
        if (isINeedLoad) {
            // The flag is cleared before the replay so that the replayed interstitialLoad, now
            // seeing isFBInitSuccess true, loads instead of parking the request again.
            isINeedLoad = false;
            this.interstitialLoad(mActivity, mInterstitialAdLoadListener);
        }
        if (isRNeedLoad) {
            isRNeedLoad = false;
            this.rewardLoad(mActivity, mRewardAdLoadListener);
        }
    }

    @Override
    public void bannerShow(Activity activity, AlBannerAdListener bannerAdListener) {

    }

    @Override
    public void bannerHidden(Activity activity) {
    }

    @Override
    public void mrecsShow(Activity activity, LiMrecAdListener bannerAdListener) {

    }

    @Override
    public void mrecsHidden(Activity activity) {

    }

    @Override
    public void interstitialLoad(Activity activity, PluInterstitialAdLoadListener interstitialAdLoadListener) {
        // The config from PAdSDKContext replaces the field on every call, so the config stored by
        // initAdSDK only holds until the next load or show.
        mAdConfig = PAdSDKContext.getInstance().mAdconfig;
        if (mAdConfig == null) {
            AptLog.i(TAG, "未初始化传参！！！");
            return;
        }
        // A null Facebook interstitial ad unit ID ends the request here, and no listener is
        // called.
        if (mAdConfig.interstitial.facebook.adUnitId == null) {
            AptLog.i(TAG, "interstital facebook 广告位为空！！！");
            return;
        }
        this.mActivity = activity;
        this.mInterstitialAdLoadListener = interstitialAdLoadListener;
        // When the SDK is not ready, the request is parked: its Activity and listener were stored
        // just above, the flag marks it pending, and initAdSDK runs with the config and listener
        // held by PAdSDKContext.
        if (!isFBInitSuccess) {
            isINeedLoad = true;
            this.initAdSDK(mActivity, PAdSDKContext.getInstance().mAdconfig, PAdSDKContext.getInstance().mInitListener);
            return;
        }
        // runOnUiThread runs the Runnable at once when already on the UI thread and otherwise
        // posts it there, so the manager call always runs on that thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 广告
                EnsIntestitialAdMetaManager.getInstance().load(activity, mAdConfig, interstitialAdLoadListener, mInitListener);
            }
        });
    }

    @Override
    public void interstitialShow(Activity activity, RepInterstitialAdShowListener interstitialAdShowListener) {
        // Shows skip the init check and the pending flags that loads use; they only need the
        // config and the ad unit ID to be non-null.
        mAdConfig = PAdSDKContext.getInstance().mAdconfig;
        if (mAdConfig == null) {
            AptLog.i(TAG, "未初始化传参！！！");
            return;
        }
        if (mAdConfig.interstitial.facebook.adUnitId == null) {
            AptLog.i(TAG, "interstital facebook 广告位为空！！！");
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 展示
                EnsIntestitialAdMetaManager.getInstance().show(activity, mAdConfig, interstitialAdShowListener, mInitListener);
            }
        });

    }

    @Override
    public void interstitialShowWithSceneID(String SceneID, Activity activity, RepInterstitialAdShowListener interstitialAdShowListener) {
        mAdConfig = PAdSDKContext.getInstance().mAdconfig;
        if (mAdConfig == null) {
            AptLog.i(TAG, "未初始化传参！！！");
            return;
        }
        if (mAdConfig.interstitial.facebook.adUnitId == null) {
            AptLog.i(TAG, "facebook interstital 广告位为空！！！");
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 展示
                EnsIntestitialAdMetaManager.getInstance().showWithSceneID(SceneID, activity, mAdConfig, interstitialAdShowListener, mInitListener);
            }
        });
    }

    @Override
    public void rewardLoad(Activity activity, EpiRewardAdLoadListener rewardAdLoadListener) {
        // Same guards and parking as interstitialLoad, but using the reward ad unit ID and
        // isRNeedLoad.
        mAdConfig = PAdSDKContext.getInstance().mAdconfig;
        if (mAdConfig == null) {
            AptLog.i(TAG, "未初始化传参！！！");
            return;
        }
        if (mAdConfig.reward.facebook.adUnitId == null) {
            AptLog.i(TAG, "reward facebook 广告位为空！！！");
            return;
        }
        this.mActivity = activity;
        this.mRewardAdLoadListener = rewardAdLoadListener;
        if (!isFBInitSuccess) {
            isRNeedLoad = true;
            this.initAdSDK(mActivity, PAdSDKContext.getInstance().mAdconfig, PAdSDKContext.getInstance().mInitListener);
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 加载
                BeRewardAdMetaManager.getInstance().load(activity, mAdConfig, rewardAdLoadListener, mInitListener);
            }
        });
    }

    @Override
    public void rewardShow(Activity activity, SteRewardAdShowListener rewardAdShowListener) {
        mAdConfig = PAdSDKContext.getInstance().mAdconfig;
        if (mAdConfig == null) {
            AptLog.i(TAG, "未初始化传参！！！");
            return;
        }
        if (mAdConfig.reward.facebook.adUnitId == null) {
            AptLog.i(TAG, "reward facebook 广告位为空！！！");
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 展示
                BeRewardAdMetaManager.getInstance().show(activity, mAdConfig, rewardAdShowListener, mInitListener);
            }
        });
    }

    @Override
    public void rewardShowWithSceneId(String SceneID, Activity activity, SteRewardAdShowListener rewardAdShowListener) {
        mAdConfig = PAdSDKContext.getInstance().mAdconfig;
        if (mAdConfig == null) {
            AptLog.i(TAG, "未初始化传参！！！");
            return;
        }
        if (mAdConfig.reward.facebook.adUnitId == null) {
            AptLog.i(TAG, "reward facebook 广告位为空！！！");
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 展示
                BeRewardAdMetaManager.getInstance().show(activity, mAdConfig, rewardAdShowListener, mInitListener);
            }
        });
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

    /**
     * Returns null rather than an empty AdEcpmInfo, so callers must null-check the result from
     * this channel.
     */
    @Override
    public AdEcpmInfo getRewardVideoMaxAdEcpmInfo() {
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

    /**
     * The argument is ignored, and every ad type reports not ready.
     */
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

    /**
     * Neither adEcpmInfo nor jsonObject is read or changed.
     */
    @Override
    public void cutthadRevenue(AdEcpmInfo adEcpmInfo, JSONObject jsonObject) {
    }
}
