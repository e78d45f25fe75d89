/*
 * A single shared facade that forwards ad loading, showing, readiness checks and settings to one
 * of two backends, chosen by the public platform string. "admob" routes to the AdmobAdapter
 * singleton, and any other value routes to AdController.getSelectiveUnitIds(). init must run
 * first: it stores adConfig and the revenue callback, sets platform from adConfig.mediator and
 * starts the SDK. Until then most load, show and readiness methods return early or return false.
 * The setters that branch on platform run against the default "max" if they are called before
 * init, and a later selectPlatform or init redirects all following calls.
 */
package manager;

import android.app.Activity;
import android.content.Context;

import com.applovin.sdk.AppLovinSdk;
import com.zaldetec.juggle.ad.almax.base.AdAdapter;
import com.zaldetec.juggle.ad.almax.base.AdEcpmInfo;
import com.zaldetec.juggle.ad.almax.base.AdRevenueCallback;
import com.zaldetec.juggle.ad.channels.base.AdChannelType;
import com.zaldetec.juggle.ad.channels.base.AdFormat2;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.DeviceInfo;

import app.admob.AdmobAdapter;
import app.ads2.SdkAvailability;
import com.zaldetec.juggle.ad.almax.type.banner.BannerListener;
import ad.direct.DirectAdHelper;
import ad.dispatch.AdController;
import funnel.FunnelTracker;
import app.interstitial.AdLoadListener2;
import app.interstitial.AdShowListener;
import ad.model.AdSdkSettings;
import ad.parse.AdUnitConfig;
import ad.parse.FloorPriceCut;
import app.reward.AdListener2;
import app.reward.RewardAdListener;

import java.util.List;

import org.json.JSONObject;

public class AdManager {
    /**
     * Uses the holder idiom: the JVM initializes SingletonHolder on the first call, so exactly one
     * instance is created, lazily and thread-safely, without explicit locking.
     */
    public static AdManager getInstance() {
        return SingletonHolder.INSTANCE;
    }


    private static class SingletonHolder {
        private static final AdManager INSTANCE = new AdManager();
    }

    /**
     * The private constructor means getInstance is the only way to obtain the manager.
     */
    private AdManager() {
    }

    /**
     * Written only by init. The load, show, readiness, eCPM and report methods check it for null
     * before doing any work, so a null value here means the manager has not been initialized.
     */
    public AdSdkSettings adConfig = null;
    /**
     * Stored by init and passed on to the backend's initSdk along with adConfig.
     */
    public AdRevenueCallback adCallback = null;

    /**
     * Replaced by every interstitial load call, even one that then returns early because adConfig
     * is null.
     */
    private AdLoadListener2 interstitialListener = null;
    /**
     * Replaced by each interstitial show call before its adConfig check, so it holds the most
     * recent listener passed in.
     */
    private AdShowListener interstitialShowListener = null;
    /**
     * Replaced by each rewarded load call, including calls made before init.
     */
    private RewardAdListener rewardedListener = null;
    /**
     * Replaced by each rewarded show call before the adConfig check.
     */
    private AdListener2 rewardedShowListener = null;

    /**
     * Holds the backend that selectPlatform returned during init, used here for initSdk. The other
     * methods resolve the backend again through getAdPlatform.
     */
    private AdAdapter platformManager = null;
    /**
     * 默认使用applovin平台
     */
    public String platform = "max";   //max admob


    /**
     * 删除广告位
     */
    public void removeAdPlacements(Integer key, List<Integer> placements) {
        // Goes to AdController whatever the platform is. setAdPlacements adds a segment and this
        // merges one, using the same key and list shape.
        AdController.getSelectiveUnitIds().mergeSegment(key, placements);
    }


    /**
     * 插屏缓存数量
     */
    public int getInterstitialCacheCount() {
        // On "max" it reads the AdController B count. On "admob" it returns
        // AdmobAdapter.getRewardState. Any other platform takes the final return, which gives the
        // same result as "max".
        if ("max".equals(platform)) {
            return AdController.getSelectiveUnitIds().getBannerBCacheCount();
        } else if ("admob".equals(platform)) {
            return AdmobAdapter.getInstance().getRewardState();
        }
        return AdController.getSelectiveUnitIds().getBannerBCacheCount();
    }

    /**
     * 激励缓存数量
     */
    public int getRewardedCacheCount() {
        // On "max" it reads the AdController A count, and on "admob" AdmobAdapter.getInterState.
        // Unknown platforms fall through to the "max" result.
        if ("max".equals(platform)) {
            return AdController.getSelectiveUnitIds().getBannerACacheCount();
        } else if ("admob".equals(platform)) {
            return AdmobAdapter.getInstance().getInterState();
        }
        return AdController.getSelectiveUnitIds().getBannerACacheCount();
    }


    /**
     * 原生缓存数量
     */
    public int getBannerCacheCount() {
        // Both paths make the same call, so the result does not depend on platform.
        if ("max".equals(platform)) {
            return AdController.getSelectiveUnitIds().getBannerCCacheCount();
        }
        return AdController.getSelectiveUnitIds().getBannerCCacheCount();
    }

    /**
     * 国家
     */
    public String getCountryCode2(Context context) {
        // On "max" the code asks the AppLovin SDK configuration for the country, which is why a
        // Context is required. Every other platform uses DeviceInfo.getCountryIso3, which does not
        // use the context.
        if ("max".equals(platform)) {
            String countryCode = AppLovinSdk.getInstance(context).getConfiguration().getCountryCode();
            return countryCode;
        } else {
            return DeviceInfo.getCountryIso3();
        }
    }

    // 根据广告平台返回唯一实例
    public AdAdapter getAdPlatform() {
        // Resolves the backend again on every call, so a change to platform takes effect at the
        // next call with no re-initialization.
        if ("admob".equals(platform)) {
            return AdmobAdapter.getInstance();
        } else {
            return AdController.getSelectiveUnitIds();
        }
    }

    /**
     * Returns null before init and on every platform other than "max". On "max", getAdPlatform
     * resolves to AdController and its getEcpmInfo is returned.
     */
    public AdEcpmInfo getInterstitialInfo() {
        if (adConfig == null) return null;
        if ("max".equals(platform)) {
            return getAdPlatform().getEcpmInfo();
        } else {
            return null;
        }
    }

    /**
     * Follows the same gating as getInterstitialInfo but asks the backend for getBestEcpmInfo. It
     * is null before init or off "max".
     */
    public AdEcpmInfo getRewardedInfo() {
        if (adConfig == null) return null;
        if ("max".equals(platform)) {
            return getAdPlatform().getBestEcpmInfo();
        } else {
            return null;
        }
    }

    /**
     * Has a side effect: it overwrites platform, so calling it only to fetch a backend also
     * reroutes every later platform-branched method. The return mirrors getAdPlatform.
     */
    public AdAdapter selectPlatform(String currentPlatFormType) {
        platform = currentPlatFormType;
        if ("admob".equals(platform)) {
            return AdmobAdapter.getInstance();
        } else {
            return AdController.getSelectiveUnitIds();
        }

    }

    /**
     * Does not check adConfig, so before init it queries whichever backend the current platform
     * selects (AdController under the default "max").
     */
    public boolean isAdUnitAvailable(String channel) {
        return getAdPlatform().isAdReady(channel);
    }


    /**
     * adConfig must be non-null because its mediator is read at once. A null mediator does not
     * equal "admob", so it selects AdController. The fields are stored before initSdk so that any
     * readiness check made during SDK start sees the new config.
     */
    public void init(Activity activity, AdSdkSettings adConfig, AdRevenueCallback adCallback) {
        this.adCallback = adCallback;
        this.adConfig = adConfig;
        this.platformManager = selectPlatform(adConfig.mediator);
        platformManager.initSdk(activity, adConfig, adCallback);
    }

    /**
     * Returns false before init. On "admob" it returns isAnyInterReady. On "max" it returns true
     * if any of four sources reports availability. Any other platform, or any exception thrown by
     * a backend query, leaves ready false.
     */
    public boolean isInterstitialReady() {
        if (adConfig == null) {
            return false;
        }
        boolean ready = false;
        try {
            if ("admob".equals(platform)) {
                ready = AdmobAdapter.getInstance().isAnyInterReady();
            } else if ("max".equals(platform)) {
                // Only runs when AdFlags.debug is set, so the extra backend queries in the builder
                // cost nothing in normal runs.
                if (AdFlags.debug) {
                    new StringBuilder().append("插屏:max:").append(AdController.getSelectiveUnitIds().isAnyInterstitialOrRewardedCached())
                            .append(",pangle:").append(app.ads2.AdManager.getInstance().isLoading(AdChannelType.PANGLE, AdFormat2.interstitialAd))
                            .append(",isPanglePlatform:").append(FloorPriceCut.getInstance().isPangleAdNetwork())
                            .append("，adx：").append(app.ads2.AdManager.getInstance().isLoading(AdChannelType.ADX, AdFormat2.interstitialAd))
                            .append(",hasOpenAdxPlatform:").append(AdUnitConfig.getInstance().isAdxPlatform());
                }
                // Evaluated left to right and stops at the first true. && binds tighter than ||,
                // so the unparenthesized ADX term still reads as "ADX enabled and ADX ready". For
                // example, if AdController has nothing but Pangle is enabled and ready, the result
                // is true without consulting ADX or the direct own-ad check.
                return AdController.getSelectiveUnitIds().isAnyAdLoading() ||
                        (FloorPriceCut.getInstance().isPangleAdNetwork() && app.ads2.AdManager.getInstance().isReady(AdChannelType.PANGLE, AdFormat2.interstitialAd)) ||
                        AdUnitConfig.getInstance().isAdxPlatform() && app.ads2.AdManager.getInstance().isReady(AdChannelType.ADX, AdFormat2.interstitialAd) ||
                        (SdkAvailability.isPreferredReady() && DirectAdHelper.isInsertDirectReady(AdFormat2.interstitialAd)); //自有广告
            }
        } catch (Exception e) {
        }
        // Only the "admob" branch assigns ready. The "max" branch returns directly, so reaching
        // this line means either admob's answer or false.
        return ready;
    }


    /**
     * Same shape as isInterstitialReady, but on "admob" built from isAnyInterShowing; the direct
     * own-ad check uses isRewardDirectReady.
     */
    public boolean isInterstitialReadyLimited() {
        // Like the unlimited check, it returns false before init or for an unknown platform.
        if (adConfig == null) {
            return false;
        }
        boolean ready = false;
        try {
            if ("admob".equals(platform)) {
                ready = AdmobAdapter.getInstance().isAnyInterShowing();
            } else if ("max".equals(platform)) {
                if (AdFlags.debug) {
                    new StringBuilder().append("插屏:max:").append(AdController.getSelectiveUnitIds().isAnyAdLoading())
                            .append(",pangle:").append(app.ads2.AdManager.getInstance().isReady(AdChannelType.PANGLE, AdFormat2.interstitialAd))
                            .append(",isPanglePlatform:").append(FloorPriceCut.getInstance().isPangleAdNetwork())
                            .append("，adx：").append(app.ads2.AdManager.getInstance().isReady(AdChannelType.ADX, AdFormat2.interstitialAd))
                            .append(",hasOpenAdxPlatform:").append(AdUnitConfig.getInstance().isAdxPlatform());
                }
                // The first three terms are identical to isInterstitialReady, so both methods
                // agree whenever AdController, Pangle or ADX reports availability. They can differ
                // only in the final own-ad term.
                return AdController.getSelectiveUnitIds().isAnyAdLoading() ||
                        (FloorPriceCut.getInstance().isPangleAdNetwork() && app.ads2.AdManager.getInstance().isReady(AdChannelType.PANGLE, AdFormat2.interstitialAd)) ||
                        AdUnitConfig.getInstance().isAdxPlatform() && app.ads2.AdManager.getInstance().isReady(AdChannelType.ADX, AdFormat2.interstitialAd) ||
                        (SdkAvailability.isPreferredReady() && DirectAdHelper.isRewardDirectReady(AdFormat2.interstitialAd)); //自有广告
            }
        } catch (Exception e) {
        }
        // An exception from any backend query is caught and ignored, so a failing check reads as
        // not ready instead of propagating to the caller.
        return ready;
    }


    //插屏

    public void loadInterstitial(Activity activity, AdLoadListener2 listener) {
        // The listener is stored before the init check, so it is kept even when this call does
        // nothing.
        this.interstitialListener = listener;
        // Before init only a "_return" funnel event is sent, and the listener is never called from
        // here. The caller therefore gets neither onLoaded nor onError.
        if (adConfig == null) {
            if (FunnelTracker.isEnabled()) {
                FunnelTracker.with(activity).setEventName("s_funnel_sdk_inter_load_return").send();
            }
            return;
        }
        if (FunnelTracker.isEnabled()) {
            // The "_2" event marks that the call passed the init gate and reached the backend.
            // Comparing it with the "_return" event in funnel data separates calls made too early
            // from calls that were forwarded.
            FunnelTracker.with(activity).setEventName("s_funnel_sdk_inter_load_2").send();
        }
        // Goes to whichever backend platform currently selects, and the load outcome is delivered
        // through the listener.
        getAdPlatform().loadInter(activity, listener);
    }


    /**
     * Follows the same gate and funnel pattern as loadInterstitial. Only the event names and the
     * backend entry point (refreshBanner) differ.
     */
    public void loadInterstitialTwo(Activity activity, AdLoadListener2 listener) {
        this.interstitialListener = listener;
        if (adConfig == null) {
            if (FunnelTracker.isEnabled()) {
                FunnelTracker.with(activity).setEventName("s_funnel_sdk_inter_load_two_return").send();
            }
            return;
        }
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(activity).setEventName("s_funnel_sdk_inter_load_two_2").send();
        }
        getAdPlatform().refreshBanner(activity, listener);
    }

    /**
     * Same gate pattern, forwarding to the backend's loadInterOne with "_one_" event names.
     */
    public void loadInterstitialOne(Activity activity, AdLoadListener2 listener) {
        this.interstitialListener = listener;
        if (adConfig == null) {
            if (FunnelTracker.isEnabled()) {
                FunnelTracker.with(activity).setEventName("s_funnel_sdk_inter_load_one_return").send();
            }
            return;
        }
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(activity).setEventName("s_funnel_sdk_inter_load_one_2").send();
        }
        getAdPlatform().loadInterOne(activity, listener);
    }


    /**
     * Same gate pattern, forwarding to loadInterFour with "_four_" event names.
     */
    public void loadInterstitialFour(Activity activity, AdLoadListener2 listener) {
        this.interstitialListener = listener;
        if (adConfig == null) {
            if (FunnelTracker.isEnabled()) {
                FunnelTracker.with(activity).setEventName("s_funnel_sdk_inter_load_four_return").send();
            }
            return;
        }
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(activity).setEventName("s_funnel_sdk_inter_load_four_2").send();
        }
        getAdPlatform().loadInterFour(activity, listener);
    }

    /**
     * Before init no show is attempted and the AdShowListener receives no callback. After init the
     * placement name is passed through unchanged to showInterstitial.
     */
    public void showInterstitialByScene(String placement, Activity activity, AdShowListener listener) {
        this.interstitialShowListener = listener;
        if (adConfig == null) {
            if (FunnelTracker.isEnabled()) {
                FunnelTracker.with(activity).setEventName("s_funnel_sdk_inter_show_scene_id_return").send();
            }
            return;
        }
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(activity).setEventName("s_funnel_sdk_inter_show_scene_id_2").send();
        }
        getAdPlatform().showInterstitial(placement, activity, listener);
    }

    /**
     * Same gate as showInterstitialByScene, but the backend entry point is loadInterstitialAd with
     * the same placement, activity and listener.
     */
    public void showInterstitialAll(String placement, Activity activity, AdShowListener listener) {
        this.interstitialShowListener = listener;
        if (adConfig == null) {
            if (FunnelTracker.isEnabled()) {
                FunnelTracker.with(activity).setEventName("s_funnel_sdk_inter_show_all_return").send();
            }
            return;
        }
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(activity).setEventName("s_funnel_sdk_inter_show_all_2").send();
        }
        getAdPlatform().loadInterstitialAd(placement, activity, listener);
    }



    /**
     * 设置启动页广告位
     */
    public void setAdPlacements(Integer id, List<Integer> placements) {
        // Always targets AdController, even on "admob". removeAdPlacements uses the same id and
        // list shape.
        AdController.getSelectiveUnitIds().addSegment(id, placements);
    }


    /**
     * 展示原生
     */
    public void loadNativeAd(Activity activity, BannerListener listener) {
        // On "max" it calls AdController.loadBanner, and on "admob" AdmobAdapter.showBannerAd2.
        // Any other platform makes this a no-op with no listener callback.
        if ("max".equals(platform)) {
            AdController.getSelectiveUnitIds().loadBanner(activity, listener);
        } else if ("admob".equals(platform)) {
            AdmobAdapter.getInstance().showBannerAd2(activity, listener);
        }
    }

    /**
     * 拉原生
     */
    public void showNativeAd(Activity activity, BannerListener listener) {
        // Unlike loadNativeAd, this routes through getAdPlatform, so an unknown platform still
        // reaches AdController.
        getAdPlatform().showBannerAd(activity, listener);
    }


    //激励

    public boolean canShowRewardedAd() {
        // Returns false before init, for an unknown platform, or when a backend query throws.
        // Otherwise it reports whether any rewarded source is available.
        if (adConfig == null) {
            return false;
        }
        try {
            if ("admob".equals(platform)) {
                return AdmobAdapter.getInstance().isAnyRewardReady();
            } else if ("max".equals(platform)) {
                if (AdFlags.debug) {
                    new StringBuilder().append("激励:max:").append(AdController.getSelectiveUnitIds().isAnyRewardedReadyExt())
                            .append(",pangle:").append(app.ads2.AdManager.getInstance().isLoading(AdChannelType.PANGLE, AdFormat2.rewardAd))
                            .append("isPanglePlatform():").append(FloorPriceCut.getInstance().isPangleAdNetwork())
                            .append("，adx：").append(app.ads2.AdManager.getInstance().isLoading(AdChannelType.ADX, AdFormat2.rewardAd))
                            .append(",hasOpenAdxPlatform:").append(AdUnitConfig.getInstance().isAdxPlatform());
                }
                // The same four-way OR as the interstitial check, but over rewardAd formats. The
                // own-ad term is gated by SdkAvailability.isFallbackReady rather than
                // isPreferredReady, so the interstitial and rewarded own-ad paths can be enabled
                // independently.
                return AdController.getSelectiveUnitIds().isAnyRewardedLoadingExt() ||
                        (FloorPriceCut.getInstance().isPangleAdNetwork() && app.ads2.AdManager.getInstance().isReady(AdChannelType.PANGLE, AdFormat2.rewardAd)) ||
                        AdUnitConfig.getInstance().isAdxPlatform() && app.ads2.AdManager.getInstance().isReady(AdChannelType.ADX, AdFormat2.rewardAd) ||
                        (SdkAvailability.isFallbackReady() && DirectAdHelper.isInsertDirectReady(AdFormat2.rewardAd)); //自有广告

            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Mirror of canShowRewardedAd, with isAnyRewardShowing on "admob" and the direct own-ad check
     * isRewardDirectReady; exceptions also yield false.
     */
    public boolean canShowRewardedAdLimited() {
        // Same structure as canShowRewardedAd, including false before init and false on
        // exceptions.
        if (adConfig == null) {
            return false;
        }
        try {
            if ("admob".equals(platform)) {
                return AdmobAdapter.getInstance().isAnyRewardShowing();
            } else if ("max".equals(platform)) {
                if (AdFlags.debug) {
                    new StringBuilder().append("激励:max:").append(AdController.getSelectiveUnitIds().isAnyRewardedLoadingExt())
                            .append(",pangle:").append(app.ads2.AdManager.getInstance().isReady(AdChannelType.PANGLE, AdFormat2.rewardAd))
                            .append("isPanglePlatform():").append(FloorPriceCut.getInstance().isPangleAdNetwork())
                            .append("，adx：").append(app.ads2.AdManager.getInstance().isReady(AdChannelType.ADX, AdFormat2.rewardAd))
                            .append(",hasOpenAdxPlatform:").append(AdUnitConfig.getInstance().isAdxPlatform());
                }
                // Shares its first three terms with canShowRewardedAd, so the two differ only in
                // which direct helper decides the own-ad term.
                return AdController.getSelectiveUnitIds().isAnyRewardedLoadingExt() ||
                        (FloorPriceCut.getInstance().isPangleAdNetwork() && app.ads2.AdManager.getInstance().isReady(AdChannelType.PANGLE, AdFormat2.rewardAd)) ||
                        AdUnitConfig.getInstance().isAdxPlatform() && app.ads2.AdManager.getInstance().isReady(AdChannelType.ADX, AdFormat2.rewardAd) ||
                        (SdkAvailability.isFallbackReady() && DirectAdHelper.isRewardDirectReady(AdFormat2.rewardAd)); //自有广告

            }
        } catch (Exception e) {
        }
        return false;
    }


    /**
     * Unlike the interstitial loads, this sends an entry event before the init check. A call made
     * before init therefore records both "s_funnel_sdk_rv_load" and "s_funnel_sdk_rv_load_return",
     * and a call after init records the entry event followed by "_2".
     */
    public void loadRewarded(Activity activity, RewardAdListener listener) {
        this.rewardedListener = listener;
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(activity).setEventName("s_funnel_sdk_rv_load").send();
        }
        if (adConfig == null) {
            if (FunnelTracker.isEnabled()) {
                FunnelTracker.with(activity).setEventName("s_funnel_sdk_rv_load_return").send();
            }
            return;
        }
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(activity).setEventName("s_funnel_sdk_rv_load_2").send();
        }
        // The load result reaches the caller only through the RewardAdListener handed to the
        // backend.
        getAdPlatform().loadReward(activity, listener);
    }

    /**
     * Sends its entry event before storing the listener. Neither step depends on the other, so the
     * order has no effect.
     */
    public void loadRewardedTwo(Activity activity, RewardAdListener listener) {
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(activity).setEventName("s_funnel_sdk_rv_two_load").send();
        }
        this.rewardedListener = listener;
        if (adConfig == null) {
            if (FunnelTracker.isEnabled()) {
                FunnelTracker.with(activity).setEventName("s_funnel_sdk_rv_two_load_return").send();
            }
            return;
        }
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(activity).setEventName("s_funnel_sdk_rv_two_load_2").send();
        }
        getAdPlatform().loadRewardTwo(activity, listener);
    }

    /**
     * Same gate and three-event funnel. The backend method called is showNativeAd, using its
     * overload that takes a RewardAdListener.
     */
    public void loadRewardedThree(Activity activity, RewardAdListener listener) {
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(activity).setEventName("s_funnel_sdk_rv_three_load").send();
        }
        this.rewardedListener = listener;
        if (adConfig == null) {
            if (FunnelTracker.isEnabled()) {
                FunnelTracker.with(activity).setEventName("s_funnel_sdk_rv_three_load_return").send();
            }
            return;
        }
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(activity).setEventName("s_funnel_sdk_rv_three_load_2").send();
        }
        getAdPlatform().showNativeAd(activity, listener);
    }

    /**
     * Same gate pattern as the other rewarded loads, forwarding to loadRewardFour.
     */
    public void loadRewardedFour(Activity activity, RewardAdListener listener) {
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(activity).setEventName("s_funnel_sdk_rv_four_load").send();
        }
        this.rewardedListener = listener;
        if (adConfig == null) {
            if (FunnelTracker.isEnabled()) {
                FunnelTracker.with(activity).setEventName("s_funnel_sdk_rv_four_load_return").send();
            }
            return;
        }
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(activity).setEventName("s_funnel_sdk_rv_four_load_2").send();
        }
        getAdPlatform().loadRewardFour(activity, listener);
    }

    /**
     * Records an entry event, then the "_return" or "_2" outcome. After init the placement name is
     * passed to the backend's loadNativeAd together with the AdListener2.
     */
    public void showRewardedByScene(String placementName, Activity activity, AdListener2 listener) {
        this.rewardedShowListener = listener;
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(activity).setEventName("s_funnel_sdk_rv_show_scene_id").send();
        }
        if (adConfig == null) {
            if (FunnelTracker.isEnabled()) {
                FunnelTracker.with(activity).setEventName("s_funnel_sdk_rv_show_scene_id_return").send();
            }
            return;
        }
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(activity).setEventName("s_funnel_sdk_rv_show_scene_id_2").send();
        }
        getAdPlatform().loadNativeAd(placementName, activity, listener);
    }

    /**
     * Same three-event sequence as showRewardedByScene, but the backend entry point is showReward.
     */
    public void showRewardedAll(String placementName, Activity activity, AdListener2 listener) {
        this.rewardedShowListener = listener;
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(activity).setEventName("s_funnel_sdk_rv_show_all").send();
        }
        if (adConfig == null) {
            if (FunnelTracker.isEnabled()) {
                FunnelTracker.with(activity).setEventName("s_funnel_sdk_rv_show_all_return").send();
            }
            return;
        }
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(activity).setEventName("s_funnel_sdk_rv_show_all_2").send();
        }
        getAdPlatform().showReward(placementName, activity, listener);
    }


    /**
     * 设置原生广告展示间隔
     */
    public void setBannerPadding(int bannerTimePadding) {
        // The value goes to setBannerRefreshTime on "max" and setBannerRefreshSeconds on "admob".
        // Other platforms drop it. Because the choice depends on platform, a call before init
        // always goes to AdController.
        if ("max".equals(platform)) {
            AdController.getSelectiveUnitIds().setBannerRefreshTime(bannerTimePadding);
        } else if ("admob".equals(platform)) {
            AdmobAdapter.getInstance().setBannerRefreshSeconds(bannerTimePadding);
        }
    }


    /**
     * 1.设置插屏缓存个数 2.激励缓存个数
     */
    public void setRewardedCacheCount(int count) {
        // On "max" the count goes to setBannerOffset, and on "admob" to setInterLevel. Any other
        // platform ignores it.
        if ("max".equals(platform)) {
            AdController.getSelectiveUnitIds().setBannerOffset(count);
        } else if ("admob".equals(platform)) {
            AdmobAdapter.getInstance().setInterLevel(count);
        }
    }

    /**
     * Passes the Position2 key and value to setAdState on "max" or setRewardConfig on "admob".
     * Other platforms ignore it.
     */
    public void setAdSlotCount(AdSdkSettings.BannerConfig.Position2 placementId, int config) {
        if ("max".equals(platform)) {
            AdController.getSelectiveUnitIds().setAdState(placementId, config);
        } else if ("admob".equals(platform)) {
            AdmobAdapter.getInstance().setRewardConfig(placementId, config);
        }
    }


    /**
     * 设置load广告重试次数
     */
    public void setLoadRetryCount(int count) {
        // On "max" it calls setBannerVisibility, and on "admob" setRewardLimit, each with the same
        // count.
        if ("max".equals(platform)) {
            AdController.getSelectiveUnitIds().setBannerVisibility(count);
        } else if ("admob".equals(platform)) {
            AdmobAdapter.getInstance().setRewardLimit(count);
        }
    }


    /**
     * 设置显示广告重试次数
     */
    public void setShowRetryCount(int count) {
        // On "max" it calls setBannerRefreshOrn, and on "admob" setRewardLevel. Any other platform
        // ignores it.
        if ("max".equals(platform)) {
            AdController.getSelectiveUnitIds().setBannerRefreshOrn(count);
        } else if ("admob".equals(platform)) {
            AdmobAdapter.getInstance().setRewardLevel(count);
        }
    }


    /**
     * 设置广告加载优先级
     */
    public void setAdPriority(int type) {
        // Only "max" has a target here. On "admob" this call has no effect.
        if ("max".equals(platform)) {
            AdController.getSelectiveUnitIds().setBannerRefreshTwo(type);
        }
    }


    /**
     * 设置排序用到的关键词
     */
    @Deprecated
    public void setKeywords(Context context, List<String> keywords) {
        // keywords must be non-null on "max", because toString is called on it. The list is stored
        // in AdConfigStore, not passed to a backend.
        if ("max".equals(platform)) {
            new StringBuilder().append("设置的keyword:").append(keywords.toString());
            AdConfigStore.getInstance().setSegments(keywords);
        }
    }


    /**
     * 暂停展示圆角小窗口
     */
    public void pauseBanner(Activity activity) {
        // On "max" it calls AdController.loadBannerB, and on "admob"
        // AdmobAdapter.preloadRewardActivity, each with the activity.
        if ("max".equals(platform)) {
            AdController.getSelectiveUnitIds().loadBannerB(activity);
        } else if ("admob".equals(platform)) {
            AdmobAdapter.getInstance().preloadRewardActivity(activity);
        }
    }

    /**
     * 销毁圆角小窗口广告
     */
    public void destroyBanner(Activity activity) {
        // On "max" it calls loadBannerA, and on "admob" preloadInterActivity.
        if ("max".equals(platform)) {
            AdController.getSelectiveUnitIds().loadBannerA(activity);
        } else if ("admob".equals(platform)) {
            AdmobAdapter.getInstance().preloadInterActivity(activity);
        }
    }

    /**
     * 隐藏圆角小窗口广告
     */
    public void hideBanner(Activity activity) {
        // Only "max" forwards, to loadBannerC. Other platforms do nothing.
        if ("max".equals(platform)) {
            AdController.getSelectiveUnitIds().loadBannerC(activity);
        }
    }


    /**
     * 恢复圆角小窗口广告
     */
    public void showBanner(Activity activity, BannerListener listener) {
        // Only "max" forwards, to loadBannerAlternate with the listener. On other platforms the
        // listener is not called.
        if ("max".equals(platform)) {
            AdController.getSelectiveUnitIds().loadBannerAlternate(activity, listener);
        }
    }

    /**
     * 设置开屏广告id
     */
    public void setOpenAdUnitId(String openAdUnitId) {
        // The "admob" branch is tested first but the cases cannot overlap. The id goes to
        // setRewardAdUnitId on admob or setInterstitialAdUnitId on max.
        if ("admob".equals(platform)) {
            AdmobAdapter.getInstance().setRewardAdUnitId(openAdUnitId);
        } else if ("max".equals(platform)) {
            AdController.getSelectiveUnitIds().setInterstitialAdUnitId(openAdUnitId);
        }
    }

    /**
     * 设置原生广告id
     */
    public void setNativeAdUnitId(String nativeAdUnitId) {
        // The id goes to setInterAdUnitId on admob or setRewardedAdUnitId on max. Other platforms
        // ignore it.
        if ("admob".equals(platform)) {
            AdmobAdapter.getInstance().setInterAdUnitId(nativeAdUnitId);
        } else if ("max".equals(platform)) {
            AdController.getSelectiveUnitIds().setRewardedAdUnitId(nativeAdUnitId);
        }
    }

    /**
     * 展示圆角小窗口广告
     */
    public void initBanner(Activity activity) {
        // Forwards to AdController.hideBanner on "max". It has no admob path.
        if ("max".equals(platform)) {
            AdController.getSelectiveUnitIds().hideBanner(activity);
        }
    }

    /**
     * 预加载圆角小窗口广告
     */
    public void loadBanner(Activity activity, BannerListener listener) {
        // Only "max" forwards, to loadBannerVariant. Elsewhere the listener receives nothing.
        if ("max".equals(platform)) {
            AdController.getSelectiveUnitIds().loadBannerVariant(activity, listener);
        }
    }

    /**
     * 销毁所有广告（适配缓存模式回收缓存广告）
     */
    public void destroyAd(Activity activity) {
        // Has no adConfig check and uses getAdPlatform, so it runs even before init, against the
        // current backend.
        getAdPlatform().destroyAd(activity);
    }

    /**
     * 预加载全屏（适配启动预加载）
     */
    public void preloadSplash(Activity activity) {
        // On "max" it calls hideBannerA, and on "admob" showInterActivity.
        if ("max".equals(platform)) {
            AdController.getSelectiveUnitIds().hideBannerA(activity);
        } else if ("admob".equals(platform)) {
            AdmobAdapter.getInstance().showInterActivity(activity);
        }
    }



    /**
     * 预加载全屏（适配启动预加载）
     */
    public void pauseSplash(Activity activity) {
        // Only "max" forwards, to AdController.showBanner.
        if ("max".equals(platform)) {
            AdController.getSelectiveUnitIds().showBanner(activity);
        }
    }


    /**
     * 展示全屏（适配启动预加载）
     */
    public void showOpenAd(Activity activity) {
        // On "max" it calls hideBannerC, and on "admob" preloadReward.
        if ("max".equals(platform)) {
            AdController.getSelectiveUnitIds().hideBannerC(activity);
        } else if ("admob".equals(platform)) {
            AdmobAdapter.getInstance().preloadReward(activity);
        }
    }

    /**
     * 展示插全屏（适配启动预加载）
     */
    public void showSplash(Activity activity) {
        // On "max" it calls hideBannerB, and on "admob" showRewardActivity.
        if ("max".equals(platform)) {
            AdController.getSelectiveUnitIds().hideBannerB(activity);
        } else if ("admob".equals(platform)) {
            AdmobAdapter.getInstance().showRewardActivity(activity);
        }
    }



    /**
     * 广告收益上报
     */
    public void reportAdEvent(AdEcpmInfo adInfo, JSONObject customObject) {
        // Returns silently before init. Only "max" reports, so on "admob" the revenue data passed
        // in is not sent anywhere from here.
        if (adConfig == null) {
            return;
        }
        if ("max".equals(platform)) {
            getAdPlatform().reportEcpm(adInfo, customObject);
        }
    }

    /**
     * 切换后台之后的资源回收
     */
    public void preloadAds() {
        // On the selected backend, destroys the interstitial ads first and then the rewarded ads.
        // An unknown platform destroys nothing.
        if ("max".equals(platform)) {
            AdController.getSelectiveUnitIds().destroyInterAd();
            AdController.getSelectiveUnitIds().destroyRewardedAd();
        } else if ("admob".equals(platform)) {
            AdmobAdapter.getInstance().destroyInter();
            AdmobAdapter.getInstance().destroyReward();
        }
    }


    /**
     * 开屏页设置userID
     */
    public void setUserId(Activity context, String verifyKey) {
        // Only "max" uses the key, passing it with the activity to disableAutoRetry. Other
        // platforms ignore it.
        if ("max".equals(platform)) {
            AdController.getSelectiveUnitIds().disableAutoRetry(context, verifyKey);
        }
    }


    /**
     * 设置价格占位符
     */
    public void setVerifyKey(Activity context, String verifyKey) {
        // Only "max" forwards, to disableSequentialCache with the activity and key.
        if ("max".equals(platform)) {
            AdController.getSelectiveUnitIds().disableSequentialCache(context, verifyKey);
        }
    }

    /**
     * Returns false before init and on any platform other than "max". On "max" the answer is the
     * backend's isEcpmHigher result for the given info.
     */
    public boolean isAdReady(AdEcpmInfo adEcpmInfo) {
        if (adConfig == null) {
            return false;
        }
        if ("max".equals(platform)) {
            return getAdPlatform().isEcpmHigher(adEcpmInfo);
        } else {
            return false;
        }
    }
}
