package com.zaldetec.juggle.ad.almax.mediation;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxSegmentCollection;
import com.applovin.mediation.b_2;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.applovin.sdk.AppLovinSdkSettings;
import com.applovin.sdk.a_2;
import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.ad.almax.base.AdEcpmInfo;
import com.zaldetec.juggle.ad.almax.base.BAdBaseInterface;
import com.zaldetec.juggle.ad.almax.base.StrAdInitStatusListener;
import com.zaldetec.juggle.ad.almax.business.ApplovinStatsReportHelper;
import com.zaldetec.juggle.ad.almax.business.BusinessSdkAlmaxHelper;
import com.zaldetec.juggle.ad.almax.business.SharedPrefsUtils;
import com.zaldetec.juggle.ad.almax.type.banner.AlBannerAdListener;
import com.zaldetec.juggle.ad.almax.type.banner.BiddingDeBannerAdAdapter;
import com.zaldetec.juggle.ad.almax.type.banner.DeBannerAdAdapter;
import com.zaldetec.juggle.ad.almax.type.banner.ThreeBannerAdAdapter;
import com.zaldetec.juggle.ad.almax.type.interstitial.OneOrnInterstitialAdMaxManager;
import com.zaldetec.juggle.ad.almax.type.interstitial.OrnInterstitialAdMaxManager;
import com.zaldetec.juggle.ad.almax.type.interstitial.RepInterstitialAdShowListener;
import com.zaldetec.juggle.ad.almax.type.interstitial.TwoOrnInterstitialAdMaxManager;
import com.zaldetec.juggle.ad.almax.type.reward.OnePaRewardAdMaxManager;
import com.zaldetec.juggle.ad.almax.type.reward.PaRewardAdMaxManager;
import com.zaldetec.juggle.ad.almax.type.reward.SteRewardAdShowListener;
import com.zaldetec.juggle.ad.almax.type.reward.TwoPaRewardAdMaxManager;
import com.zaldetec.juggle.ad.funnel.report.FunnelReportAction;
import com.zaldetec.juggle.common.utils.AptLog;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.zaldetec.juggle.datareport.core.mediation.ADataSDKContext;
import java.util.List;

import org.json.JSONObject;

public class KatAdALMaxAdapter implements BAdBaseInterface {

    private WAdConfig mAdConfig;// 广告配置文件
    private StrAdInitStatusListener mInitListener;             // sdk初始化结果回调
    public static boolean isAsyncLoadBanner = false;//是否异步加载banner
    private final MaxSegmentCollection.Builder mSegmentCollection = b_2.a();//细分用户broupID设置
    public double eCpmOne = 0.0, eCpmOrn = 0.0, eCpmTwo = 0.0;   //比价用的广告eCPM
    AppLovinSdkSettings mApplovinSettings = null;
    String mDisableSequentialCacheAdunits = "";
    public long initMaxTimes = 0L;// 开始初始化MAX的时间


    /////////////////////////////////////////////////////// 插屏广告 ///////////////////////////////////////////////////////


    /**
     * 单独显示插屏方法,主插屏未就绪时依次尝试预留插屏
     */
    public void bxplan10(String sceneId, Activity activity, final RepInterstitialAdShowListener exitListener) {
        // The main interstitial is always asked to show first, even when it is not ready. A
        // reserve unit is tried only when the main one is neither ready nor flagged by
        // isReadyState. At most one reserve is shown, and One is tried before Two.
        OrnInterstitialAdMaxManager.getInstance().showWithSceneID(sceneId, activity, mAdConfig, exitListener, mInitListener);
        if ((!OrnInterstitialAdMaxManager.getInstance().isReady() && !OrnInterstitialAdMaxManager.getInstance().isReadyState)) {
            if (OneOrnInterstitialAdMaxManager.getInstance().isReady()) {//预留插屏 1份
                OneOrnInterstitialAdMaxManager.getInstance().showWithSceneID(sceneId, activity, mAdConfig, exitListener, mInitListener);
            } else if (TwoOrnInterstitialAdMaxManager.getInstance().isReady()) {//预留插屏 2份
                TwoOrnInterstitialAdMaxManager.getInstance().showWithSceneID(sceneId, activity, mAdConfig, exitListener, mInitListener);
            }
        }
    }


    /**
     * 插屏 比价 Max点位
     */
    public void comparePricesShowInter(String sceneId, Activity activity, final RepInterstitialAdShowListener exitListener) {
        // The two units are compared only when both are ready. The comparison is strict, so a tie
        // such as 1.2 against 1.2 shows the Orn unit.
        if (OneOrnInterstitialAdMaxManager.getInstance().isReady() && OrnInterstitialAdMaxManager.getInstance().isReady()) {
            eCpmOne = OneOrnInterstitialAdMaxManager.getInstance().getADeCPM();
            eCpmOrn = OrnInterstitialAdMaxManager.getInstance().getADeCPM();
            if (eCpmOne > eCpmOrn) {
                OneOrnInterstitialAdMaxManager.getInstance().showWithSceneID(sceneId, activity, mAdConfig, exitListener, mInitListener);
            } else {
                OrnInterstitialAdMaxManager.getInstance().showWithSceneID(sceneId, activity, mAdConfig, exitListener, mInitListener);
            }
        } else {
            // Zeroing both values makes getComparePricesResult return "" after a show that was not
            // a real comparison.
            eCpmOrn = 0.0;
            eCpmOne = 0.0;
            if (OrnInterstitialAdMaxManager.getInstance().isReady()) {
                OrnInterstitialAdMaxManager.getInstance().showWithSceneID(sceneId, activity, mAdConfig, exitListener, mInitListener);
            } else {
                // When neither unit is ready, OneOrn is still asked to show, so a show call is
                // always made.
                OneOrnInterstitialAdMaxManager.getInstance().showWithSceneID(sceneId, activity, mAdConfig, exitListener, mInitListener);
            }
        }
    }

    //************************** 激励广告 ******************************//

    public void comparePricesShowReward(String sceneId, Activity activity, SteRewardAdShowListener exitListener) {
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_rv_show_all_4").report();
        }
        // In this method eCpmOne holds Pa's eCPM and eCpmOrn holds OnePa's. A tie shows OnePa.
        if (OnePaRewardAdMaxManager.getInstance().isReady() && PaRewardAdMaxManager.getInstance().isReady()) {
            eCpmOne = PaRewardAdMaxManager.getInstance().getADeCPM();//Pa
            eCpmOrn = OnePaRewardAdMaxManager.getInstance().getADeCPM();//OnePa
            if (eCpmOne > eCpmOrn) {
                PaRewardAdMaxManager.getInstance().showWithSceneID(sceneId, activity, mAdConfig, exitListener, mInitListener);
            } else {
                OnePaRewardAdMaxManager.getInstance().showWithSceneID(sceneId, activity, mAdConfig, exitListener, mInitListener);
            }
        } else {
            // Cleared so getComparePricesResult returns "" when only one or no reward unit was
            // ready.
            eCpmOrn = 0.0;
            eCpmOne = 0.0;
            if (PaRewardAdMaxManager.getInstance().isReady()) {
                PaRewardAdMaxManager.getInstance().showWithSceneID(sceneId, activity, mAdConfig, exitListener, mInitListener);
            } else {
                OnePaRewardAdMaxManager.getInstance().showWithSceneID(sceneId, activity, mAdConfig, exitListener, mInitListener);
            }
        }
    }


    /**
     * 连穿
     */
    public void comparePricesShowRewardByContinueTwoPa(String sceneId, Activity activity, SteRewardAdShowListener exitListener) {
        // This uses the same funnel key as comparePricesShowReward, so both entry points count
        // toward one event.
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_rv_show_all_4").report();
        }
        // A unit that is not ready counts as 0 eCPM, so any ready unit outranks it.
        if (PaRewardAdMaxManager.getInstance().isReady()) {//pa
            eCpmOrn = PaRewardAdMaxManager.getInstance().getADeCPM();
        } else {
            eCpmOrn = 0.0;
        }
        if (OnePaRewardAdMaxManager.getInstance().isReady()) {//onePa
            eCpmOne = OnePaRewardAdMaxManager.getInstance().getADeCPM();
        } else {
            eCpmOne = 0.0;
        }
        if (TwoPaRewardAdMaxManager.getInstance().isReady()) {//twoPa
            eCpmTwo = TwoPaRewardAdMaxManager.getInstance().getADeCPM();
        } else {
            eCpmTwo = 0.0;
        }
        // This is a strict comparison, so TwoPa wins ties with the better of Pa and OnePa.
        // Example: Pa 0.8, OnePa not ready (0), TwoPa 0.5 gives 0.8 > 0.5, so Pa is shown. When
        // none is ready, all values are 0 and the else branch ends at OnePa.
        if (Math.max(eCpmOne, eCpmOrn) > eCpmTwo) {//onePa 和 Pa 两个大才展示,说明优先级高
            // A tie between Pa and OnePa shows OnePa.
            if (eCpmOrn > eCpmOne) {
                PaRewardAdMaxManager.getInstance().showWithSceneID(sceneId, activity, mAdConfig, exitListener, mInitListener);
            } else {
                OnePaRewardAdMaxManager.getInstance().showWithSceneID(sceneId, activity, mAdConfig, exitListener, mInitListener);
            }
        } else {
            //走多余的
            eCpmOrn = 0.0;
            // All three values are cleared, so getComparePricesResult returns "" after the
            // fallback path.
            eCpmOne = 0.0;
            eCpmTwo = 0.0;

            // Fallback order is TwoPa, then Pa, then OnePa. OnePa is asked to show without a
            // readiness check.
            if (TwoPaRewardAdMaxManager.getInstance().isReady()) {//优先填充2次展示的
                TwoPaRewardAdMaxManager.getInstance().showWithSceneID(sceneId, activity, mAdConfig, exitListener, mInitListener);
            } else if (PaRewardAdMaxManager.getInstance().isReady()) {
                PaRewardAdMaxManager.getInstance().showWithSceneID(sceneId, activity, mAdConfig, exitListener, mInitListener);
            } else {//都没加载完毕,就走拉起onePa做个补偿
                OnePaRewardAdMaxManager.getInstance().showWithSceneID(sceneId, activity, mAdConfig, exitListener, mInitListener);
            }
        }

    }


    @Override
    public AdEcpmInfo getInterstitialMaxAdEcpmInfo() {
        try {
            // Arguments are passed in the order two, orn, oneOrn. Any exception makes this method
            // return null, so callers must handle null.
            double twoEcpm = BusinessSdkAlmaxHelper.getADeCPMByIntersitial(TwoOrnInterstitialAdMaxManager.getInstance().getName());
            double ornEcpm = BusinessSdkAlmaxHelper.getADeCPMByIntersitial(OrnInterstitialAdMaxManager.getInstance().getName());
            double oneOrnEcpm = BusinessSdkAlmaxHelper.getADeCPMByIntersitial(OneOrnInterstitialAdMaxManager.getInstance().getName());
            return BusinessSdkAlmaxHelper.getInterstitialAdReadyEcpmResult(twoEcpm, ornEcpm, oneOrnEcpm);
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public AdEcpmInfo getRewardVideoMaxAdEcpmInfo() {
        try {
            // Arguments are passed in the order pa, onePa, twoPa. Any exception returns null.
            double paEcpm = BusinessSdkAlmaxHelper.getADeCPMByRewardVideo(PaRewardAdMaxManager.getInstance().getName());
            double onePaEcom = BusinessSdkAlmaxHelper.getADeCPMByRewardVideo(OnePaRewardAdMaxManager.getInstance().getName());
            double twoPaEcpm = BusinessSdkAlmaxHelper.getADeCPMByRewardVideo(TwoPaRewardAdMaxManager.getInstance().getName());
            return BusinessSdkAlmaxHelper.getRewardVideoAdReadyEcpmResult(paEcpm, onePaEcom, twoPaEcpm);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Returns 0 when the package lookup fails.
     */
    public int getVersionCode(Activity activity) {
        try {
            PackageManager manager = activity.getPackageManager();
            PackageInfo info = manager.getPackageInfo(activity.getPackageName(), 0);
            int versionCode = info.versionCode;
            return versionCode;
        } catch (Exception e) {
        }
        return 0;

    }

    @Override
    public void cutthadRevenue(AdEcpmInfo ecpmInfo, JSONObject customObject) {
        try {
            // When no config matches ecpmInfo, a zero-revenue record with empty fields is still
            // sent, so customObject is always reported. Exceptions are only printed.
            WAdConfig interMaxAdConfig = BusinessSdkAlmaxHelper.getInterMaxAdConfig(ecpmInfo);
            if (interMaxAdConfig != null) {
                ADataSDKContext.getInstance().cutthadRevenue(interMaxAdConfig.adRevenue, "", interMaxAdConfig.networkName, interMaxAdConfig.adUnitId, interMaxAdConfig.adType.name(), interMaxAdConfig.networkPlacement, interMaxAdConfig.adCreateId, interMaxAdConfig.adCreateReviewId, "", customObject);
            } else {
                //空结构
                ADataSDKContext.getInstance().cutthadRevenue(0.0, "", "", "", "", "", "", "", "", customObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 禁止 自动重试
     *
     * @param activity   用于获取config的上下文
     * @param adNameList 需要禁止重试的 广告格式,"all" 表示全部
     */
    public void disableAutoRetryByAdFormats(Activity activity, String adNameList) {
        AppLovinSdkSettings settings = AppLovinSdk.getInstance(activity).getSettings();
        String adunits = adNameList;
        // "all" expands to the banner, interstitial and rewarded format labels joined by commas.
        // Any other value is passed through unchanged.
        if (StringUtils.equals("all", adNameList)) {
            adunits = MaxAdFormat.BANNER.getLabel() + "," + MaxAdFormat.INTERSTITIAL.getLabel() + "," + MaxAdFormat.REWARDED.getLabel();
        }
        settings.setExtraParameter("disable_auto_retry_ad_formats", adunits);
    }

    /**
     * 禁用串行加载 广告位ID
     *
     * @param activity 上下文
     * @param adnames  禁止串行加载的 广告位ID
     */
    public void disableSequentialCache(final Activity activity, final String adnames) {
        // Settings exist only once initAdSDK has taken the new init path. Before that the value is
        // held and applied there. A second call before init replaces the held value. The legacy
        // init path never reads it.
        if (mApplovinSettings != null) {
            mApplovinSettings.setExtraParameter("disable_b2b_ad_unit_ids", adnames);
            mDisableSequentialCacheAdunits = "";
            return;
        }
        //先不设置,等设置setting时一起在initAdSDK中设置
        mDisableSequentialCacheAdunits = adnames;

    }

    public void destroyInterstitial() {
        OneOrnInterstitialAdMaxManager.getInstance().destroy();
    }

    public void destroyReward() {
        PaRewardAdMaxManager.getInstance().destroy();
    }


    @Override
    public boolean getReadyByAdType(String adType) {
        // Only "reward" and "inter" are recognized. Any other value, including null, returns
        // false.
        if ("reward".equals(adType)) {
            return PaRewardAdMaxManager.getInstance().isReady();
        } else if ("inter".equals(adType)) {
            return OrnInterstitialAdMaxManager.getInstance().isReady();
        }
        return false;
    }

    @Override
    public boolean getReadyByAdTypeone(String adType) {
        if ("reward".equals(adType)) {
            return OnePaRewardAdMaxManager.getInstance().isReady();
        } else if ("inter".equals(adType)) {
            return OneOrnInterstitialAdMaxManager.getInstance().isReady();
        }
        return false;
    }

    @Override
    public boolean getReadyByAdTypetwo(String adType) {
        if ("reward".equals(adType)) {
            return PaRewardAdMaxManager.getInstance().isReady();
        } else if ("inter".equals(adType)) {
            return TwoOrnInterstitialAdMaxManager.getInstance().isReady();
        }
        return false;
    }

    public int getBannerVisibilityByMultiBanner() {
        return ThreeBannerAdAdapter.getInstance().getVisibility();
    }

    public void bannerShowByBidding(final Activity activity, final AlBannerAdListener mayBelistener) {

        // Returns silently before initAdSDK has stored a config, or when no banner unit id is set.
        if (mAdConfig == null) return;

        if (mAdConfig.banner.adUnitId == null) return;


        // The flag is static, so it applies to every instance. When it is false, the show is
        // posted through runOnUiThread, which runs at once if the caller is already on the UI
        // thread.
        if (isAsyncLoadBanner) {
            BiddingDeBannerAdAdapter.getInstance().show(activity, mAdConfig, mayBelistener, mInitListener);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BiddingDeBannerAdAdapter.getInstance().show(activity, mAdConfig, mayBelistener, mInitListener);
                }
            });
        }
    }

    public int getBannerVisibilityByBidding() {
        return BiddingDeBannerAdAdapter.getInstance().getVisibility();
    }

    public int getBannerVisibility() {
        return DeBannerAdAdapter.getInstance().getVisibility();
    }

    public String getComparePricesResult() {
        // Example: eCpmOne 1.5 and eCpmOrn 0.9 give "1.5>0.9". Equal values, including both reset
        // to 0, give "". eCpmTwo is never included.
        if (eCpmOrn != eCpmOne) {
            return Math.max(eCpmOne, eCpmOrn) + ">" + Math.min(eCpmOne, eCpmOrn);
        } else {
            return "";
        }
    }

    /**
     * 初始化 MAX SDK
     */
    @Override
    public void initAdSDK(final Activity activity, WAdConfig adConfig, final StrAdInitStatusListener listener) {
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_init_sdk_max").report();
        }
        // The config and listener are stored before init starts. The show methods and initStates
        // read these fields.
        this.mAdConfig = adConfig;
        mInitListener = listener;
        if (SharedPrefsUtils.isAllowNewSelctiveInitFix()) {
            //新的初始化方式: 通过初始化配置设置细分用户和需要初始化的广告位
            AppLovinSdkInitializationConfiguration.Builder builder = a_2.a("YOUR_APPLOVIN_SDK_KEY", activity);
            builder.setMediationProvider("max");
            MaxSegmentCollection collection = null;
            if (mSegmentCollection != null) {
                collection = mSegmentCollection.build();
            }
            if (collection != null) {
                builder.setSegmentCollection(collection);
            }
            // "selective" restricts initialization to the ad units picked by segment. A null or
            // empty list leaves the builder's default.
            if ("selective".equals(adConfig.interstitial.max.adUnitId2)) {
                List<String> adUnitIds = getInitializationAdUnitIdListBySegment(adConfig);
                if (adUnitIds != null && adUnitIds.size() > 0) {
                    builder.setAdUnitIds(adUnitIds);
                }
            }
            AppLovinSdkInitializationConfiguration configuration = builder.build();
            // Assigning mApplovinSettings here switches disableSequentialCache to apply values
            // immediately. The held value is then set below, before initialize is called.
            mApplovinSettings = AppLovinSdk.getInstance(activity).getSettings();
            mApplovinSettings.setVerboseLogging(AptLog.debug);
            mApplovinSettings.setCreativeDebuggerEnabled(AptLog.debug);
            mApplovinSettings.setExceptionHandlerEnabled(AptLog.debug);
            //之前暂存的禁用串行加载广告位ID
            if (!StringUtils.isEmpty(mDisableSequentialCacheAdunits)) {
                mApplovinSettings.setExtraParameter("disable_b2b_ad_unit_ids", mDisableSequentialCacheAdunits);
            }
            // elapsedRealtime is not affected by wall-clock changes. initStates reports the init
            // time measured from this point.
            initMaxTimes = SystemClock.elapsedRealtime();
            AppLovinSdk.getInstance(activity).initialize(configuration, new AppLovinSdk.SdkInitializationListener() {
                @Override
                public void onSdkInitialized(AppLovinSdkConfiguration sdkConfiguration) {
                    // The listener always gets TRUE. Only the stats report distinguishes an
                    // UNKNOWN consent dialog state.
                    if (sdkConfiguration.getConsentDialogState() != AppLovinSdkConfiguration.ConsentDialogState.UNKNOWN) {
                        listener.adSDKInitResult(Boolean.TRUE, sdkConfiguration.getCountryCode());
                        initStates(Boolean.TRUE, activity);
                    } else {
                        listener.adSDKInitResult(Boolean.TRUE, sdkConfiguration.getCountryCode());
                        initStates(Boolean.FALSE, activity);
                    }
                    // The mediation debugger opens only when both debug flags are on.
                    if (AptLog.debug_console_max && AptLog.debug) {
                        AppLovinSdk.getInstance(activity).showMediationDebugger();
                    }
                }
            });
        } else {
            if ("selective".equals(adConfig.interstitial.max.adUnitId2)) {
                // A fresh settings object carries the selected unit list into getInstance before
                // the mediation provider is set.
                AppLovinSdkSettings settings = new AppLovinSdkSettings(activity);
                setInitializationAdUnitIdList(adConfig, settings);
                AppLovinSdk.getInstance(settings, activity).setMediationProvider("max");
            } else {
                AppLovinSdk.getInstance(activity).setMediationProvider("max");
            }
            AppLovinSdk.getInstance(activity).getSettings().setVerboseLogging(AptLog.debug);
            AppLovinSdk.getInstance(activity).getSettings().setCreativeDebuggerEnabled(AptLog.debug);
            AppLovinSdk.getInstance(activity).getSettings().setExceptionHandlerEnabled(AptLog.debug);
            initMaxTimes = SystemClock.elapsedRealtime();
            AppLovinSdk.initializeSdk(activity, new AppLovinSdk.SdkInitializationListener() {
                @Override
                public void onSdkInitialized(AppLovinSdkConfiguration sdkConfiguration) {
                    if (sdkConfiguration.getConsentDialogState() != AppLovinSdkConfiguration.ConsentDialogState.UNKNOWN) {
                        listener.adSDKInitResult(Boolean.TRUE, sdkConfiguration.getCountryCode());
                        initStates(Boolean.TRUE, activity);
                    } else {
                        listener.adSDKInitResult(Boolean.TRUE, sdkConfiguration.getCountryCode());
                        initStates(Boolean.FALSE, activity);
                    }
                }
            });
        }
        // This runs right after initialization is started, without waiting for the callback. A
        // null distinctId is skipped.
        String distinctId = GlDataManager.thinking.distinctId();
        if (distinctId != null) {
            AppLovinSdk.getInstance(activity).setUserIdentifier(distinctId);
        }
    }

    /**
     * Uses the initMaxTimes and mAdConfig from the most recent initAdSDK call.
     */
    public void initStates(Boolean success, Activity activity) {
        ApplovinStatsReportHelper.reportInitStates(success, initMaxTimes, mAdConfig);
    }

}
