/*
 * Routes every ad request from the app to one of three mediation adapters. The adapter is chosen
 * by the string in currentPlatFormType: "admob", "hs", or anything else, which falls back to the
 * max adapter. initAdSDK comes first: it stores the config and the init listener, picks the
 * adapter from the config's platformType and starts that adapter's own initialization. Most
 * interstitial and reward load/show calls check that a config is present, report funnel events
 * through FunnelReportAction when reporting is allowed, and then delegate to the current adapter.
 * Multi-banner, bidding-banner, eCPM and mute helpers act only when the type is exactly "max".
 */
package com.zaldetec.juggle.ad.mediation;

import android.app.Activity;
import android.content.Context;

import com.applovin.sdk.AppLovinSdk;
import com.zaldetec.juggle.ad.admob.mediation.KatAdAdmobAdapter;
import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.ad.almax.base.AdEcpmInfo;
import com.zaldetec.juggle.ad.almax.base.BAdBaseInterface;
import com.zaldetec.juggle.ad.almax.base.StrAdInitStatusListener;
import com.zaldetec.juggle.ad.almax.mediation.KatAdALMaxAdapter;
import com.zaldetec.juggle.ad.almax.type.banner.AlBannerAdListener;
import com.zaldetec.juggle.ad.almax.type.interstitial.PluInterstitialAdLoadListener;
import com.zaldetec.juggle.ad.almax.type.interstitial.RepInterstitialAdShowListener;
import com.zaldetec.juggle.ad.almax.type.merc.LiMrecAdListener;
import com.zaldetec.juggle.ad.almax.type.reward.EpiRewardAdLoadListener;
import com.zaldetec.juggle.ad.almax.type.reward.SteRewardAdShowListener;
import com.zaldetec.juggle.ad.funnel.report.FunnelReportAction;
import com.zaldetec.juggle.ad.hs.mediation.KatAdHSAdapter;
import com.zaldetec.juggle.common.utils.EmmInitInfoUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * Process-wide singleton whose plain, unsynchronized instance fields hold the selected platform
 * and config, so every caller sees the same routing state.
 */
public class PAdSDKContext {
    private static final String TAG = "PAdSDKContext";

    /**
     * Set by initAdSDK. While it is null, the load, show, reload and eCPM methods below return
     * early, so it works as the initialized flag. It is public, so other classes can also read or
     * replace it.
     */
    public WAdConfig mAdconfig = null;
    /**
     * Holds the listener from the last initAdSDK call; the same object is also handed to the
     * adapter's own initAdSDK.
     */
    public StrAdInitStatusListener mInitListener = null;

    /**
     * Each of these holds the listener from the most recent call of its kind. It is assigned
     * before the config check, so it is replaced even when that call returns early.
     */
    private PluInterstitialAdLoadListener mInterstitialAdLoadListener = null;
    private RepInterstitialAdShowListener mInterstitialAdShowListener = null;
    private EpiRewardAdLoadListener mRewardAdLoadListener = null;
    private SteRewardAdShowListener mRewardAdShowListener = null;

    /**
     * Adapter chosen at init. Later calls do not read this field; they resolve the adapter again
     * through getCurrentPlatform from currentPlatFormType.
     */
    private BAdBaseInterface mBaseInterface = null;
    /**
     * Platform key that every dispatch below reads. It starts as "max", so before initialization,
     * calls that go through getCurrentPlatform reach the max adapter. For example, after init with
     * platformType "xyz", getCurrentPlatform still returns the max adapter, yet destroyAd,
     * startBannerAutoFresh and the max-only methods do nothing, because none of their exact-match
     * branches equal "xyz".
     */
    public String currentPlatFormType = "max";

    /**
     * Initialization-on-demand holder: JVM class initialization runs once, so the instance is
     * built exactly once, on the first getInstance call, with no explicit locking.
     */
    private static class SingletonHolder{
        private static final PAdSDKContext instance = new PAdSDKContext();
    }

    public static PAdSDKContext getInstance(){
        return SingletonHolder.instance;
    }
    /**
     * Private so that getInstance is the only way to obtain the object.
     */
    private PAdSDKContext(){}

    public void onCreate(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    /**
     * Reads a static value from WAdConfig, so it does not depend on initAdSDK having run.
     */
    public String getSDKVersion() {
        return WAdConfig.getSdkVersion();
    }

    /**
     * Unlike getCurrentPlatform, this writes the given type into currentPlatFormType before
     * resolving it, which changes the routing for every later call. "admob" and "hs" map to their
     * adapters. Any other value, including null, yields the max adapter, because each comparison
     * calls equals on the literal.
     */
    public BAdBaseInterface getPlatformIML(String platFormType) {
        currentPlatFormType = platFormType;

        if ("admob".equals(currentPlatFormType)) {
            return KatAdAdmobAdapter.getInstance();
        } else if ("hs".equals(currentPlatFormType)) {
            return KatAdHSAdapter.getInstance();
        }
        //默认是max
        return KatAdALMaxAdapter.getInstance();
    }

    /**
     * Read-only counterpart of getPlatformIML: it resolves the adapter from the stored type
     * without changing the type. Adapters are fetched through their own getInstance on every call
     * rather than cached here.
     */
    public BAdBaseInterface getCurrentPlatform() {
        if ("admob".equals(currentPlatFormType)) {
            return KatAdAdmobAdapter.getInstance();
        } else if ("hs".equals(currentPlatFormType)) {
            return KatAdHSAdapter.getInstance();
        }
        //默认是max
        return KatAdALMaxAdapter.getInstance();
    }

    /**
     * Listener and config are stored before the adapter starts, so mAdconfig is non-null from here
     * on, whatever the adapter's initialization later reports. adconfig must not be null, since
     * its platformType is read directly.
     */
    public void initAdSDK(Activity activity, WAdConfig adconfig, StrAdInitStatusListener listener) {
        this.mInitListener = listener;
        this.mAdconfig = adconfig;

        // Choosing the adapter also sets currentPlatFormType, which every later dispatch in this
        // class reads.
        mBaseInterface = getPlatformIML(adconfig.platformType);
        mBaseInterface.initAdSDK(activity, adconfig, listener);
    }

    /**
     * Destroys the interstitial and reward ads on the adapter that exactly matches the current
     * type. There is no fallback branch here, so a type other than the three keys destroys
     * nothing.
     */
    public void destroyAd() {
        if ("max".equals(currentPlatFormType)) {
            KatAdALMaxAdapter.getInstance().destroyInterstitial();
            KatAdALMaxAdapter.getInstance().destroyReward();
        } else if ("admob".equals(currentPlatFormType)) {
            KatAdAdmobAdapter.getInstance().destroyInterstitial();
            KatAdAdmobAdapter.getInstance().destroyReward();
        } else if ("hs".equals(currentPlatFormType)) {
            KatAdHSAdapter.getInstance().destroyInterstitial();
            KatAdHSAdapter.getInstance().destroyReward();
        }
    }

    //======================================bannerAd========================
    public void bannerAdShow(Activity activity, AlBannerAdListener listener) {
        // Goes through getCurrentPlatform, so with an unrecognized type it still reaches the max
        // adapter, whereas the exact-match banner setters below do nothing in that case.
        getCurrentPlatform().bannerShow(activity, listener);
    }

    public void bannerAdHidden(Activity activity) {
        getCurrentPlatform().bannerHidden(activity);
    }

    /**
     * Exact-match dispatch: a type other than "max", "admob" or "hs" leaves auto-refresh
     * untouched.
     */
    public void startBannerAutoFresh(Activity activity) {
        if ("max".equals(currentPlatFormType)) {
            KatAdALMaxAdapter.getInstance().startBannerAutoFresh(activity);
        } else if ("admob".equals(currentPlatFormType)) {
            KatAdAdmobAdapter.getInstance().startBannerAutoFresh(activity);
        } else if ("hs".equals(currentPlatFormType)) {
            KatAdHSAdapter.getInstance().startBannerAutoFresh(activity);
        }
    }

    /**
     * Dispatches by the type at the time of the call. If the platform changes between
     * startBannerAutoFresh and this call, stop goes to a different adapter than start did.
     */
    public void stopBannerAutoFresh(Activity activity) {
        if ("max".equals(currentPlatFormType)) {
            KatAdALMaxAdapter.getInstance().stopBannerAutoFresh(activity);
        } else if ("admob".equals(currentPlatFormType)) {
            KatAdAdmobAdapter.getInstance().stopBannerAutoFresh(activity);
        } else if ("hs".equals(currentPlatFormType)) {
            KatAdHSAdapter.getInstance().stopBannerAutoFresh(activity);
        }
    }

    /**
     * Seconds are passed to the adapter's setRefreshSeconds unchanged; no range check happens
     * here.
     */
    public void setAutoFreshTime(int seconds) {
        if ("max".equals(currentPlatFormType)) {
            KatAdALMaxAdapter.getInstance().setRefreshSeconds(seconds);
        } else if ("admob".equals(currentPlatFormType)) {
            KatAdAdmobAdapter.getInstance().setRefreshSeconds(seconds);
        } else if ("hs".equals(currentPlatFormType)) {
            KatAdHSAdapter.getInstance().setRefreshSeconds(seconds);
        }
    }

    /**
     * Location and color are forwarded as given; how the color is applied is decided inside the
     * adapter.
     */
    public void setBannerLocation(WAdConfig.Banner.Location location, int color) {
        if ("max".equals(currentPlatFormType)) {
            KatAdALMaxAdapter.getInstance().setBannerLocation(location, color);
        } else if ("admob".equals(currentPlatFormType)) {
            KatAdAdmobAdapter.getInstance().setBannerLocation(location, color);
        } else if ("hs".equals(currentPlatFormType)) {
            KatAdHSAdapter.getInstance().setBannerLocation(location, color);
        }
    }

    /**
     * visi is an int passed through unchanged, with no mapping or validation here.
     */
    public void setBannerVisibility(int visi) {
        if ("max".equals(currentPlatFormType)) {
            KatAdALMaxAdapter.getInstance().setBannerVisibility(visi);
        } else if ("admob".equals(currentPlatFormType)) {
            KatAdAdmobAdapter.getInstance().setBannerVisibility(visi);
        } else if ("hs".equals(currentPlatFormType)) {
            KatAdHSAdapter.getInstance().setBannerVisibility(visi);
        }
    }

    /**
     * Falls back to the max adapter's value when the type matches none of the keys, so every path
     * returns a value.
     */
    public int getBannerVisibility() {
        if ("max".equals(currentPlatFormType)) {
            return KatAdALMaxAdapter.getInstance().getBannerVisibility();
        } else if ("admob".equals(currentPlatFormType)) {
            return KatAdAdmobAdapter.getInstance().getBannerVisibility();
        } else if ("hs".equals(currentPlatFormType)) {
            return KatAdHSAdapter.getInstance().getBannerVisibility();
        }
        return KatAdALMaxAdapter.getInstance().getBannerVisibility();
    }

    //=======================多个banner===============================
    //初始化后，开始加载
    public void multiBannerAdLoad(Activity activity, AlBannerAdListener adListener) {
        // Only the max adapter supports multiple banners; with any other type nothing is loaded
        // and adListener is never passed on.
        if ("max".equals(currentPlatFormType)) {
            KatAdALMaxAdapter.getInstance().multiBannerLoadAfterInit(activity, adListener);
        }
    }

    //显示多个banner
    public void multiBannerAdShow(Activity activity, AlBannerAdListener adListener) {
        if ("max".equals(currentPlatFormType)) {
            // Max-only, like the load above; for other types the listener is dropped without any
            // callback from this class.
            KatAdALMaxAdapter.getInstance().multiBannerShow(activity, adListener);
        }
    }

    //隐藏多个banner
    public void multiBannerAdHidden(Activity activity) {
        if ("max".equals(currentPlatFormType)) {
            KatAdALMaxAdapter.getInstance().multiBannerHidden(activity);
        }
    }

    public void startBannerAutoFreshByMultiBanner(Activity activity) {
        // Multi-banner refresh has its own start and stop methods on the adapter, separate from
        // the single-banner startBannerAutoFresh.
        if ("max".equals(currentPlatFormType)) {
            KatAdALMaxAdapter.getInstance().startBannerAutoFreshByMultiBanner(activity);
        }
    }

    public void stopBannerAutoFreshByMultiBanner(Activity activity) {
        if ("max".equals(currentPlatFormType)) {
            KatAdALMaxAdapter.getInstance().stopBannerAutoFreshByMultiBanner(activity);
        }
    }

    public void setAutoFreshTimeByMultiBanner(int seconds) {
        // Interval for the multi-banner set, kept apart from setAutoFreshTime through
        // setRefreshSecondsByMultiBanner.
        if ("max".equals(currentPlatFormType)) {
            KatAdALMaxAdapter.getInstance().setRefreshSecondsByMultiBanner(seconds);
        }
    }

    public void setBannerAsyLoadByMultiBanner(boolean asy) {
        // Writes the same static isAsyncLoadBanner flag as setBannerAsyLoad and
        // setBannerAsyLoadByBidding, so whichever of the three runs last sets the shared value.
        if ("max".equals(currentPlatFormType)) {
            KatAdALMaxAdapter.isAsyncLoadBanner = asy;
        }
    }

    public void setBannerVisibilityByMultiBanner(int visi) {
        if ("max".equals(currentPlatFormType)) {
            KatAdALMaxAdapter.getInstance().setBannerVisibilityByMultiBanner(visi);
        }
    }

    public int getBannerVisibilityByMultiBanner() {
        // Both branches return the max adapter's multi-banner visibility, so the platform check
        // does not change the result.
        if ("max".equals(currentPlatFormType)) {
            return KatAdALMaxAdapter.getInstance().getBannerVisibilityByMultiBanner();
        }
        return KatAdALMaxAdapter.getInstance().getBannerVisibilityByMultiBanner();
    }

    //=====================bannerByBidding===============================
    public void bannerAdShowByBidding(Activity activity, AlBannerAdListener listener) {
        // Bidding banners are handled only by the max adapter; for other types the call does
        // nothing.
        if ("max".equals(currentPlatFormType)) {
            KatAdALMaxAdapter.getInstance().bannerShowByBidding(activity, listener);
        }
    }

    public void bannerAdHiddenByBidding(Activity activity) {
        if ("max".equals(currentPlatFormType)) {
            KatAdALMaxAdapter.getInstance().bannerHiddenByBidding(activity);
        }
    }

    public void startBannerAutoFreshByBidding(Activity activity) {
        if ("max".equals(currentPlatFormType)) {
            KatAdALMaxAdapter.getInstance().startBannerAutoFreshByBidding(activity);
        }
    }

    public void stopBannerAutoFreshByBidding(Activity activity) {
        if ("max".equals(currentPlatFormType)) {
            KatAdALMaxAdapter.getInstance().stopBannerAutoFreshByBidding(activity);
        }
    }

    public void setAutoFreshTimeByBidding(int seconds) {
        // Separate refresh interval for the bidding banner, set through setRefreshSecondsByBidding
        // rather than the standard setRefreshSeconds.
        if ("max".equals(currentPlatFormType)) {
            KatAdALMaxAdapter.getInstance().setRefreshSecondsByBidding(seconds);
        }
    }

    public void setBannerAsyLoad(boolean asy) {
        // Static flag on the adapter class, assigned directly rather than through getInstance, and
        // shared with the multi-banner and bidding setters.
        if ("max".equals(currentPlatFormType)) {
            KatAdALMaxAdapter.isAsyncLoadBanner = asy;
        }
    }

    public void setBannerAsyLoadByBidding(boolean asy) {
        if ("max".equals(currentPlatFormType)) {
            KatAdALMaxAdapter.isAsyncLoadBanner = asy;
        }
    }

    public void setBannerVisibilityByBidding(int visi) {
        if ("max".equals(currentPlatFormType)) {
            KatAdALMaxAdapter.getInstance().setBannerVisibilityByBidding(visi);
        }
    }

    public int getBannerVisibilityByBidding() {
        // As with the multi-banner getter, the result is the max adapter's bidding visibility
        // whatever the type.
        if ("max".equals(currentPlatFormType)) {
            return KatAdALMaxAdapter.getInstance().getBannerVisibilityByBidding();
        }
        return KatAdALMaxAdapter.getInstance().getBannerVisibilityByBidding();
    }

    //=======================mrec広告==========================
    public void mrecsAdShow(Activity activity, LiMrecAdListener adListener) {
        // MREC calls use getCurrentPlatform, so they reach the max adapter even for unrecognized
        // types, and they have no config check or funnel report.
        getCurrentPlatform().mrecsShow(activity, adListener);
    }

    public void mrecsAdHidden(Activity activity) {
        getCurrentPlatform().mrecsHidden(activity);
    }

    //=======================插全屏广告==========================
    public void interstitialAdLoad(Activity activity, PluInterstitialAdLoadListener id) {
        // Sequence shared by the interstitial load variants: store the listener, then report
        // "_return" and stop if initAdSDK has not run, otherwise report "_2" and load. Each report
        // checks isAllowReport on its own. For example, before init with reporting allowed, one
        // call emits only s_funnel_sdk_inter_load_return and the adapter is never called.
        mInterstitialAdLoadListener = id;
        if (mAdconfig == null) {
            if (FunnelReportAction.isAllowReport()) {
                FunnelReportAction.builder(activity)
                        .onEventKey("s_funnel_sdk_inter_load_return")
                        .report();
            }
            return;
        }
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(activity)
                    .onEventKey("s_funnel_sdk_inter_load_2")
                    .report();
        }
        getCurrentPlatform().interstitialLoad(activity, id);
    }

    public boolean getReadyByAdType(String adType) {
        // Readiness is not gated on mAdconfig; before init it asks whichever adapter the default
        // "max" type resolves to.
        return getCurrentPlatform().getReadyByAdType(adType);
    }

    public void interstitialAdShow(Activity activity, RepInterstitialAdShowListener id) {
        // Same guard-and-report sequence as interstitialAdLoad, with the show event keys,
        // dispatching to interstitialShow.
        mInterstitialAdShowListener = id;
        if (mAdconfig == null) {
            if (FunnelReportAction.isAllowReport()) {
                FunnelReportAction.builder(activity)
                        .onEventKey("s_funnel_sdk_inter_show_return")
                        .report();
            }
            return;
        }
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(activity)
                    .onEventKey("s_funnel_sdk_inter_show_2")
                    .report();
        }
        getCurrentPlatform().interstitialShow(activity, id);
    }

    public void interstitialAdShowWithSceneID(String adId , Activity activity, RepInterstitialAdShowListener id) {
        // adId is forwarded unchanged as the first argument of the adapter's
        // interstitialShowWithSceneID; the events use the scene_id keys.
        mInterstitialAdShowListener = id;
        if (mAdconfig == null) {
            if (FunnelReportAction.isAllowReport()) {
                FunnelReportAction.builder(activity)
                        .onEventKey("s_funnel_sdk_inter_show_scene_id_return")
                        .report();
            }
            return;
        }
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(activity)
                    .onEventKey("s_funnel_sdk_inter_show_scene_id_2")
                    .report();
        }
        getCurrentPlatform().interstitialShowWithSceneID(adId,activity, id);
    }

    //=======================有奖视频广告==========================
    public void rewardAdLoad(Activity activity, EpiRewardAdLoadListener ea) {
        /** 漏斗上报：激励视频广告拉取 **/
        mRewardAdLoadListener = ea;
        // Unlike the interstitial loads, the reward path emits an entry event before the config
        // check. With reporting allowed, one call therefore produces two events:
        // s_funnel_sdk_rv_load, then either s_funnel_sdk_rv_load_return (and stop) or
        // s_funnel_sdk_rv_load_2 followed by the adapter's rewardLoad.
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction
                    .builder(activity)
                    .onEventKey("s_funnel_sdk_rv_load")
                    .report();
        }
        if (mAdconfig == null) {
            if (FunnelReportAction.isAllowReport()) {
                FunnelReportAction
                        .builder(activity)
                        .onEventKey("s_funnel_sdk_rv_load_return")
                        .report();
            }
            return;
        }
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction
                    .builder(activity)
                    .onEventKey("s_funnel_sdk_rv_load_2")
                    .report();
        }
        getCurrentPlatform().rewardLoad(activity, ea);
    }

    public void rewardAdLoadtwo(Activity activity, EpiRewardAdLoadListener ea) {
        // Mirrors rewardAdLoad with its own "two" event keys and the adapter's rewardLoadtwo. Here
        // the entry event is reported before the listener is stored.
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(activity)
                    .onEventKey("s_funnel_sdk_rv_two_load")
                    .report();
        }
        mRewardAdLoadListener = ea;
        if (mAdconfig == null) {
            if (FunnelReportAction.isAllowReport()) {
                FunnelReportAction.builder(activity)
                        .onEventKey("s_funnel_sdk_rv_two_load_return")
                        .report();
            }
            return;
        }
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(activity)
                    .onEventKey("s_funnel_sdk_rv_two_load_2")
                    .report();
        }
        getCurrentPlatform().rewardLoadtwo(activity, ea);
    }

    public void rewardAdLoadThree(Activity activity, EpiRewardAdLoadListener ea) {
        // Third reward-load variant, dispatching to rewardLoadThree with "three" event keys. All
        // three reward loads overwrite the same mRewardAdLoadListener.
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(activity)
                    .onEventKey("s_funnel_sdk_rv_three_load")
                    .report();
        }
        mRewardAdLoadListener = ea;
        if (mAdconfig == null) {
            if (FunnelReportAction.isAllowReport()) {
                FunnelReportAction.builder(activity)
                        .onEventKey("s_funnel_sdk_rv_three_load_return")
                        .report();
            }
            return;
        }
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(activity)
                    .onEventKey("s_funnel_sdk_rv_three_load_2")
                    .report();
        }
        getCurrentPlatform().rewardLoadThree(activity, ea);
    }

    public void interstitialAdLoadtwo(Activity activity, PluInterstitialAdLoadListener id) {
        // Interstitial load variants share mInterstitialAdLoadListener with interstitialAdLoad, so
        // only the most recent listener from any variant is kept here.
        mInterstitialAdLoadListener = id;
        if (mAdconfig == null) {
            if (FunnelReportAction.isAllowReport()) {
                FunnelReportAction.builder(activity)
                        .onEventKey("s_funnel_sdk_inter_load_two_return")
                        .report();
            }
            return;
        }
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(activity)
                    .onEventKey("s_funnel_sdk_inter_load_two_2")
                    .report();
        }
        getCurrentPlatform().interstitialLoadtwo(activity, id);
    }

    public void interstitialAdLoadone(Activity activity, PluInterstitialAdLoadListener id) {
        // Same pattern as interstitialAdLoadtwo, using the "one" keys and the adapter's
        // interstitialLoadone.
        mInterstitialAdLoadListener = id;
        if (mAdconfig == null) {
            if (FunnelReportAction.isAllowReport()) {
                FunnelReportAction.builder(activity)
                        .onEventKey("s_funnel_sdk_inter_load_one_return")
                        .report();
            }
            return;
        }
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(activity)
                    .onEventKey("s_funnel_sdk_inter_load_one_2")
                    .report();
        }
        getCurrentPlatform().interstitialLoadone(activity, id);
    }

    public boolean getReadyByAdTypeone(String adType) {
        // Readiness for the "one" variant, answered by the adapter. Like getReadyByAdType, it has
        // no config check.
        return getCurrentPlatform().getReadyByAdTypeone(adType);
    }

    public boolean getReadyByAdTypetwo(String adType) {
        return getCurrentPlatform().getReadyByAdTypetwo(adType);
    }

    public void rewardAdShow(Activity activity, SteRewardAdShowListener ea) {
        // Emits s_funnel_sdk_rv_show on every call, then either the "_return" or the "_2" event
        // depending on whether a config is set, mirroring rewardAdLoad.
        mRewardAdShowListener = ea;
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(activity)
                    .onEventKey("s_funnel_sdk_rv_show")
                    .report();
        }
        if (mAdconfig == null) {
            if (FunnelReportAction.isAllowReport()) {
                FunnelReportAction.builder(activity)
                        .onEventKey("s_funnel_sdk_rv_show_return")
                        .report();
            }
            return;
        }
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(activity)
                    .onEventKey("s_funnel_sdk_rv_show_2")
                    .report();
        }
        getCurrentPlatform().rewardShow(activity, ea);
    }

    public void interstitialAdShowWithSceneIDtwo(String adId, Activity activity, RepInterstitialAdShowListener id) {
        // Unlike the other show methods, the "two" and "one" scene variants skip funnel reporting
        // entirely; when no config is set they return with no event.
        mInterstitialAdShowListener = id;
        if (mAdconfig == null) {
            return;
        }
        getCurrentPlatform().interstitialShowWithSceneIDtwo(adId, activity, id);
    }

    public void interstitialAdShowWithSceneIDone(String adId, Activity activity, RepInterstitialAdShowListener id) {
        mInterstitialAdShowListener = id;
        if (mAdconfig == null) {
            return;
        }
        getCurrentPlatform().interstitialShowWithSceneIDone(adId, activity, id);
    }

    public void interstitialAdShowWithSceneIDall(String adId, Activity activity, RepInterstitialAdShowListener id) {
        // Reports with the "all" keys and dispatches to interstitialShowWithSceneIDall; it has no
        // entry event before the config check.
        mInterstitialAdShowListener = id;
        if (mAdconfig == null) {
            if (FunnelReportAction.isAllowReport()) {
                FunnelReportAction.builder(activity)
                        .onEventKey("s_funnel_sdk_inter_show_all_return")
                        .report();
            }
            return;
        }
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(activity)
                    .onEventKey("s_funnel_sdk_inter_show_all_2")
                    .report();
        }
        getCurrentPlatform().interstitialShowWithSceneIDall(adId, activity, id);
    }

    public void rewardAdShowWithSceneID(String placement, Activity activity, SteRewardAdShowListener ea) {
        // placement is forwarded as the first argument of the adapter's rewardShowWithSceneId. The
        // event sequence matches rewardAdShow, using the scene_id keys.
        mRewardAdShowListener = ea;
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(activity)
                    .onEventKey("s_funnel_sdk_rv_show_scene_id")
                    .report();
        }
        if (mAdconfig == null) {
            if (FunnelReportAction.isAllowReport()) {
                FunnelReportAction.builder(activity)
                        .onEventKey("s_funnel_sdk_rv_show_scene_id_return")
                        .report();
            }
            return;
        }
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(activity)
                    .onEventKey("s_funnel_sdk_rv_show_scene_id_2")
                    .report();
        }
        getCurrentPlatform().rewardShowWithSceneId(placement, activity, ea);
    }

    public void rewardAdShowWithSceneIDall(String placement, Activity activity, SteRewardAdShowListener ea) {
        // Same three-step reporting as rewardAdShow, with the "all" keys, ending in
        // rewardShowWithSceneIdall.
        mRewardAdShowListener = ea;
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(activity)
                    .onEventKey("s_funnel_sdk_rv_show_all")
                    .report();
        }
        if (mAdconfig == null) {
            if (FunnelReportAction.isAllowReport()) {
                FunnelReportAction.builder(activity)
                        .onEventKey("s_funnel_sdk_rv_show_all_return")
                        .report();
            }
            return;
        }
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(activity)
                    .onEventKey("s_funnel_sdk_rv_show_all_2")
                    .report();
        }
        getCurrentPlatform().rewardShowWithSceneIdall(placement, activity, ea);
    }

    public boolean destroyAndReloadCurrentAd(AdEcpmInfo maxAdEcpmInfo) {
        // Returns false without touching any adapter when no config is set or the type is not
        // "max"; only in the max case is the adapter's boolean result passed back.
        if (mAdconfig == null) {
            return false;
        }
        if ("max".equals(currentPlatFormType)) {
            return getCurrentPlatform().interstitialDestroyAndReloadCurrentAd(maxAdEcpmInfo);
        }
        return false;
    }

    public boolean destroyAndReloadCurrentAdByRewardVideo(AdEcpmInfo maxAdEcpmInfo) {
        // Reward-video counterpart of destroyAndReloadCurrentAd, with the same false result when
        // uninitialized or not on max.
        if (mAdconfig == null) {
            return false;
        }
        if ("max".equals(currentPlatFormType)) {
            return getCurrentPlatform().rewardVideoDestroyAndReloadCurrentAd(maxAdEcpmInfo);
        }
        return false;
    }

    public AdEcpmInfo getMaxAdEcpmInfo() {
        // A null result means either not initialized or a non-max platform; the caller cannot tell
        // which from the result alone.
        if (mAdconfig == null) {
            return null;
        }
        if ("max".equals(currentPlatFormType)) {
            return getCurrentPlatform().getInterstitialMaxAdEcpmInfo();
        }
        return null;
    }

    public AdEcpmInfo getMaxAdEcpmInfoByRewardVideo() {
        // Reward-video eCPM info, with the same null cases as getMaxAdEcpmInfo.
        if (mAdconfig == null) {
            return null;
        }
        if ("max".equals(currentPlatFormType)) {
            return getCurrentPlatform().getRewardVideoMaxAdEcpmInfo();
        }
        return null;
    }

    public void cutthadRevenue(AdEcpmInfo biddingEcpmInfo, JSONObject cutthadPriceJsonObject) {
        // Forwards the bidding eCPM info and the price JSON to the adapter only after init and
        // only on max; otherwise the call is ignored without any result.
        if (mAdconfig == null) {
            return;
        }
        if ("max".equals(currentPlatFormType)) {
            getCurrentPlatform().cutthadRevenue(biddingEcpmInfo, cutthadPriceJsonObject);
        }
    }

    public void setMaxAdMuted(Context context, Boolean isMuteVideo) {
        // Sets mute directly on the AppLovin SDK settings for the given context rather than
        // through the adapter, and without checking mAdconfig.
        if ("max".equals(currentPlatFormType)) {
            AppLovinSdk.getInstance(context).getSettings().setMuted(isMuteVideo);
        }
    }


    public void disableAutoRetryByAdFormats(Activity activity, String adType) {
        // adType is forwarded as given to the max adapter; other types ignore the call.
        if ("max".equals(currentPlatFormType)) {
            KatAdALMaxAdapter.getInstance().disableAutoRetryByAdFormats(activity, adType);
        }
    }

    public void disableSequentialCache(Activity activity, String adType) {
        // Same max-only forwarding as disableAutoRetryByAdFormats, for the sequential-cache
        // setting.
        if ("max".equals(currentPlatFormType)) {
            KatAdALMaxAdapter.getInstance().disableSequentialCache(activity, adType);
        }
    }

    public void reSetRewardAdID(String rewardAdID) {
        // Passes the new reward ID to the current adapter; the admob adapter takes it through its
        // own reSetAdmobRewardAdID. Nothing is reloaded by this method.
        if ("admob".equals(currentPlatFormType)) {
            KatAdAdmobAdapter.getInstance().reSetAdmobRewardAdID(rewardAdID);
        } else if ("max".equals(currentPlatFormType)) {
            KatAdALMaxAdapter.getInstance().reSetRewardAdID(rewardAdID);
        } else if ("hs".equals(currentPlatFormType)) {
            KatAdHSAdapter.getInstance().reSetRewardAdID(rewardAdID);
        }
    }

    public void reSetInterAdID(String interAdId) {
        // Same dispatch as reSetRewardAdID, for the interstitial ID.
        if ("admob".equals(currentPlatFormType)) {
            KatAdAdmobAdapter.getInstance().reSetAdmobInterAdID(interAdId);
        } else if ("max".equals(currentPlatFormType)) {
            KatAdALMaxAdapter.getInstance().reSetInterAdID(interAdId);
        } else if ("hs".equals(currentPlatFormType)) {
            KatAdHSAdapter.getInstance().reSetInterAdID(interAdId);
        }
    }

    public void reSetBannerAdID(String bannerAdID) {
        // Only the admob adapter is given a new banner ID; for the max and hs types the call has
        // no effect.
        if ("admob".equals(currentPlatFormType)) {
            KatAdAdmobAdapter.getInstance().reSetAdmobBannerAdID(bannerAdID);
        }
    }

    public void addSegment(Integer age, List<Integer> demographics) {
        // Always goes to the max adapter, with no platform or config check, so it is forwarded
        // even while another platform is active.
        KatAdALMaxAdapter.getInstance().addSegment(age, demographics);
    }

    //=========================关键字===========================
    @Deprecated
    public void setKeywords(Context context, List<String> words) {
        // Keywords go to the VSPUtils singleton rather than to an adapter, and only when the type
        // is "max"; the context argument is not read.
        if ("max".equals(currentPlatFormType)) {
            VSPUtils.getInstance().setKeywords(words);
        }
    }

    @Deprecated
    public String getKeywords(Context context) {
        if ("max".equals(currentPlatFormType)) {
        }
        return "";
    }

    @Deprecated
    public void clearKeysWords(Context context) {
        if ("max".equals(currentPlatFormType)) {
        }
    }

    public String getCountryCode(Context context) {
        // For "max", the code comes from the AppLovin SDK configuration for this context; any
        // other type falls back to EmmInitInfoUtils.getISOCountry().
        if ("max".equals(currentPlatFormType)) {
            return AppLovinSdk.getInstance(context).getConfiguration().getCountryCode();
        }
        return EmmInitInfoUtils.getISOCountry();
    }

}
