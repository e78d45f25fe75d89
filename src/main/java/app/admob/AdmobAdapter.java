/*
 * Routes AdMob ad requests for rewarded, interstitial and banner ads to a set of manager
 * singletons: three reward sources, three interstitial sources and two banner managers. initSdk
 * has to run first. It stores the settings and the revenue callback that every manager call
 * receives, starts MobileAds, and when initialisation completes it caches the A/B test group,
 * fills the unit-order maps and reports the result. The show methods move to the UI thread and
 * test group predicates in a fixed order to choose one source. Some of them also read the public
 * static unit lists, order maps and filter flags, which other code writes before a show.
 */
package app.admob;

import android.app.Activity;
import android.text.TextUtils;

import ad.banner2.AdmobBannerManager;
import ad.banner2.BannerAd;
import com.zaldetec.juggle.ad.almax.type.banner.BannerListener;
import ad.model.AdSdkSettings;
import app.interstitial.AdLoadListener2;
import app.interstitial.AdShowListener;
import ad.interstitial.admob.AdmobInterstitialManager;
import ad.interstitial.admob.AdmobInterstitialManager2;
import ad.interstitial.admob.InterstitialAdManager;
import ads.admob.AdmobRewardAd;
import ads.admob.AdmobRewardAd2;
import ads.admob.RewardAdManager;
import app.reward.AdListener2;
import app.reward.RewardAdListener;

import com.zaldetec.juggle.ad.almax.base.AdAdapter;
import com.zaldetec.juggle.ad.almax.base.AdEcpmInfo;
import com.zaldetec.juggle.ad.almax.base.AdRevenueCallback;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.ConfigManager;
import com.zaldetec.juggle.common.utils.DeviceInfo;
import com.zaldetec.juggle.common.utils.EventParamBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.google.android.gms.ads.AdInspectorError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnAdInspectorClosedListener;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single process-wide instance, reached through getInstance. Instance state (settings, callback,
 * group) is written by initSdk, while the unit lists, order maps and filter flags are static and
 * shared by all callers.
 */
public class AdmobAdapter implements AdAdapter {
    private static final String TAG = "c";
    public static String interUnitOverride;
    public static String rewardUnitOverride;
    /**
     * Keys are ad-unit labels and values are priorities; getRewardUnitIdByOrder picks the key with
     * the lowest value. Only keys containing adunit1, adunit2 or adunit3 lead to a show in
     * showRewardByAdUnit. The LinkedHashMap keeps insertion order, which decides ties after the
     * stable sort.
     */
    public static Map<String, Integer> rewardUnitOrders = new LinkedHashMap();
    /**
     * Null until the MobileAds completion listener sets it, so group checks made before then see
     * no group.
     */
    private String abTestGroup;
    /**
     * Set by initSdk and passed by reference to every manager call; the setters further down
     * change it in place, so later loads see the new slot ids.
     */
    private AdSdkSettings adConfig;
    /**
     * Revenue callback from initSdk, handed unchanged to every load and show call so the managers
     * can report through it.
     */
    private AdRevenueCallback adListener;
    /**
     * Only the first element is read: showInterByAdUnit uses it to choose the interstitial source
     * in several group branches. An empty list sends those branches to a fixed fallback source.
     */
    public static List<String> interUnitIds = new ArrayList();
    /**
     * Only the first element is read, by showReward, to choose the reward source; when empty, each
     * branch has its own fixed fallback.
     */
    public static List<String> rewardUnitIds = new ArrayList();
    /**
     * Interstitial counterpart of rewardUnitOrders, read by getInterUnitIdByOrder for the
     * ordered-unit groups.
     */
    public static Map<String, Integer> interUnitOrders = new LinkedHashMap();
    /**
     * Unit-id to priority map filled by initUnitIds and read by getInterOrder. initUnitIds only
     * adds entries and never clears it, so a key put for one group stays after a later
     * initialisation with another group.
     */
    private static Map<String, Integer> interIdOrderMap = new HashMap();
    private static Map<String, Integer> rewardIdOrderMap = new HashMap();
    public static boolean isDebug = AdFlags.adEnabled;
    /**
     * When true, groups in isSpecialInterGroup still take the group-based branch of
     * loadInterstitialAd instead of the plain two-source fallback.
     */
    public static boolean interFilterEnabled;
    /**
     * Reward counterpart of interFilterEnabled; in showReward it also lets bx204202_204207 into
     * the group-based branch.
     */
    public static boolean rewardFilterEnabled;

    /**
     * The holder class is initialised on the first getInstance call, and JVM class initialisation
     * runs once, so every caller gets the same instance, created lazily.
     */
    private static class SingletonHolder {
        private static final AdmobAdapter INSTANCE = new AdmobAdapter();
    }

    public static AdmobAdapter getInstance() {
        return SingletonHolder.INSTANCE;
    }

    // Fixed unit priorities for the ordered-unit test groups.
    private void initUnitIds() {
        // Fills the maps only for groups in isSpecialInterGroup2. A group matching bx203505 gets
        // the A keys at orders 1 to 8, and every other such group gets the B keys.
        if (isSpecialInterGroup2()) {
            if (StringUtils.matches(this.abTestGroup, "bx203505")) {
                interIdOrderMap.put("ADMOB_INTER_UNIT_ID_A1", 1);
                interIdOrderMap.put("ADMOB_INTER_UNIT_ID_A2", 2);
                interIdOrderMap.put("ADMOB_INTER_UNIT_ID_A3", 3);
                interIdOrderMap.put("ADMOB_INTER_UNIT_ID_A4", 4);
                interIdOrderMap.put("ADMOB_INTER_UNIT_ID_A5", 5);
                interIdOrderMap.put("ADMOB_INTER_UNIT_ID_A6", 6);
                interIdOrderMap.put("ADMOB_INTER_UNIT_ID_A7", 7);
                interIdOrderMap.put("ADMOB_INTER_UNIT_ID_A8", 8);
                rewardIdOrderMap.put("ADMOB_REWARD_UNIT_ID_A1", 1);
                rewardIdOrderMap.put("ADMOB_REWARD_UNIT_ID_A2", 2);
                rewardIdOrderMap.put("ADMOB_REWARD_UNIT_ID_A3", 3);
                rewardIdOrderMap.put("ADMOB_REWARD_UNIT_ID_A4", 4);
                rewardIdOrderMap.put("ADMOB_REWARD_UNIT_ID_A5", 5);
                rewardIdOrderMap.put("ADMOB_REWARD_UNIT_ID_A6", 6);
                rewardIdOrderMap.put("ADMOB_REWARD_UNIT_ID_A7", 7);
                rewardIdOrderMap.put("ADMOB_REWARD_UNIT_ID_A8", 8);
            } else {
                interIdOrderMap.put("ADMOB_INTER_UNIT_ID_B1", 1);
                interIdOrderMap.put("ADMOB_INTER_UNIT_ID_B2", 2);
                interIdOrderMap.put("ADMOB_INTER_UNIT_ID_B3", 3);
                interIdOrderMap.put("ADMOB_INTER_UNIT_ID_B4", 4);
                interIdOrderMap.put("ADMOB_INTER_UNIT_ID_B5", 5);
                interIdOrderMap.put("ADMOB_INTER_UNIT_ID_B6", 6);
                interIdOrderMap.put("ADMOB_INTER_UNIT_ID_B7", 7);
                interIdOrderMap.put("ADMOB_INTER_UNIT_ID_B8", 8);
                rewardIdOrderMap.put("ADMOB_REWARD_UNIT_ID_B1", 1);
                rewardIdOrderMap.put("ADMOB_REWARD_UNIT_ID_B2", 2);
                rewardIdOrderMap.put("ADMOB_REWARD_UNIT_ID_B3", 3);
                rewardIdOrderMap.put("ADMOB_REWARD_UNIT_ID_B4", 4);
                rewardIdOrderMap.put("ADMOB_REWARD_UNIT_ID_B5", 5);
                rewardIdOrderMap.put("ADMOB_REWARD_UNIT_ID_B6", 6);
                rewardIdOrderMap.put("ADMOB_REWARD_UNIT_ID_B7", 7);
                rewardIdOrderMap.put("ADMOB_REWARD_UNIT_ID_B8", 8);
            }
            // The early return keeps a bx203104other group from also reaching the bx204103 check.
            // Traced for a group matching bx204103: B1 to B8 go in at 1 to 8, then D9, D10 and D11
            // at 9, 10 and 11, for eleven entries in each map.
            if (StringUtils.matches(this.abTestGroup, "bx203104other")) {
                interIdOrderMap.put("ADMOB_INTER_UNIT_ID_C10", 10);
                rewardIdOrderMap.put("ADMOB_REWARD_UNIT_ID_C10", 10);
                return;
            }
            if (StringUtils.matches(this.abTestGroup, "bx204103")) {
                interIdOrderMap.put("ADMOB_INTER_UNIT_ID_D9", 9);
                interIdOrderMap.put("ADMOB_INTER_UNIT_ID_D10", 10);
                interIdOrderMap.put("ADMOB_INTER_UNIT_ID_D11", 11);
                rewardIdOrderMap.put("ADMOB_REWARD_UNIT_ID_D9", 9);
                rewardIdOrderMap.put("ADMOB_REWARD_UNIT_ID_D10", 10);
                rewardIdOrderMap.put("ADMOB_REWARD_UNIT_ID_D11", 11);
            }
        }
    }

    /**
     * True when the group matches any of the listed codes under StringUtils.matches; nothing in
     * this class calls it.
     */
    public static boolean isSupportedRewardGroup(String group) {
        return StringUtils.matches(group, "bx203102") || StringUtils.matches(group, "bx203103") || StringUtils.matches(group, "bx203104c15") || StringUtils.matches(group, "bx203104other") || StringUtils.matches(group, "bx203202in") || StringUtils.matches(group, "bx203505") || StringUtils.matches(group, "bx203502") || StringUtils.matches(group, "bx203503") || StringUtils.matches(group, "bx203504") || StringUtils.matches(group, "bx203702") || StringUtils.matches(group, "bx203704") || StringUtils.matches(group, "bx203802") || StringUtils.matches(group, "bx203804") || StringUtils.matches(group, "bx203805") || StringUtils.matches(group, "bx203806") || StringUtils.matches(group, "bx203803") || StringUtils.matches(group, "bx203805_203806") || StringUtils.matches(group, "bx203902") || StringUtils.matches(group, "bx203903") || StringUtils.matches(group, "bx203904") || StringUtils.matches(group, "bx203906") || StringUtils.matches(group, "bx203907") || StringUtils.matches(group, "bx203903_203904") || StringUtils.matches(group, "bx204002") || StringUtils.matches(group, "bx204003") || StringUtils.matches(group, "bx204102") || StringUtils.matches(group, "bx204103") || StringUtils.matches(group, "bx204106") || StringUtils.matches(group, "bx204107") || StringUtils.matches(group, "bx204104") || StringUtils.matches(group, "bx204205") || StringUtils.matches(group, "bx204202") || StringUtils.matches(group, "bx204207") || StringUtils.matches(group, "bx204203") || StringUtils.matches(group, "bx204202_204207");
    }

    /**
     * Groups for which showReward and loadInterstitialAd leave the group-based branch, unless the
     * matching filter flag is set, and use the plain fallback.
     */
    public static boolean isSpecialInterGroup(String group) {
        return StringUtils.matches(group, "bx203804") || StringUtils.matches(group, "bx203805") || StringUtils.matches(group, "bx203803") || StringUtils.matches(group, "bx203805_203806") || StringUtils.matches(group, "bx203902") || StringUtils.matches(group, "bx203903") || StringUtils.matches(group, "bx203904") || StringUtils.matches(group, "bx203906") || StringUtils.matches(group, "bx203907") || StringUtils.matches(group, "bx203903_203904") || StringUtils.matches(group, "bx204002") || StringUtils.matches(group, "bx204003") || StringUtils.matches(group, "bx204205");
    }

    /**
     * Consulted only on the reward path. On the interstitial path this group reaches the blend
     * logic instead.
     */
    public static boolean isBx204202Group(String group) {
        return StringUtils.matches(group, "bx204202_204207");
    }

    /**
     * Chooses the source by substring, testing adunit1 first: a label such as adunit10 contains
     * adunit1 and goes to AdmobInterstitialManager. A label with none of the three substrings
     * shows nothing, and this method does not call adShowListener. A null label throws
     * NullPointerException inside the UI-thread runnable.
     */
    private void showInterByAdUnit(String adUnit, final String sceneId, final Activity activity, final AdShowListener adShowListener) {
        if (adUnit.contains("adunit1")) {
            AdmobInterstitialManager.getInstance().show(sceneId, activity, this.adConfig, adShowListener, this.adListener);
        } else if (adUnit.contains("adunit2")) {
            AdmobInterstitialManager2.getInstance().show(sceneId, activity, this.adConfig, adShowListener, this.adListener);
        } else if (adUnit.contains("adunit3")) {
            InterstitialAdManager.getInstance().showAd(sceneId, activity, this.adConfig, adShowListener, this.adListener);
        }
    }

    /**
     * One entry is returned directly. Otherwise the entries are copied, sorted ascending by value
     * and the first key is taken. Example: {adunit2=3, adunit1=1, adunit3=2} sorts to adunit1,
     * adunit3, adunit2, so adunit1 is returned. Any exception, such as a null priority or an empty
     * map, yields adunit1, though callers already check that the map is not empty.
     */
    private String getInterUnitIdByOrder() {
        try {
            new StringBuilder().append("#getInterUnitIdByOrder iAdunitMap=").append(interUnitOrders.toString());
            if (interUnitOrders.size() == 1) {
                return interUnitOrders.keySet().iterator().next();
            }
            ArrayList entries = new ArrayList(interUnitOrders.entrySet());
            // Collections.sort is stable, so units with equal priority keep the LinkedHashMap
            // insertion order and the first one inserted wins.
            Collections.sort(entries, (left, right) -> compareInterOrder((Map.Entry) left, (Map.Entry) right));
            return (String) ((Map.Entry) entries.get(0)).getKey();
        } catch (Exception e) {
            return "adunit1";
        }
    }

    /**
     * Ascending order by priority value; a null value throws NullPointerException, which
     * getInterUnitIdByOrder catches.
     */
    private static int compareInterOrder(Map.Entry<String, Integer> first, Map.Entry<String, Integer> second) {
        return first.getValue().compareTo(second.getValue());
    }

    /**
     * Same substring dispatch as showInterByAdUnit: adunit1 goes to AdmobRewardAd, adunit2 to
     * AdmobRewardAd2 and adunit3 to RewardAdManager. A label with none of these shows nothing and
     * this method does not call the listener.
     */
    private void showRewardByAdUnit(String adUnit, final String sceneId, final Activity activity, final AdListener2 listener) {
        if (adUnit.contains("adunit1")) {
            AdmobRewardAd.getInstance().show(sceneId, activity, this.adConfig, listener, this.adListener);
        } else if (adUnit.contains("adunit2")) {
            AdmobRewardAd2.getInstance().show(sceneId, activity, this.adConfig, listener, this.adListener);
        } else if (adUnit.contains("adunit3")) {
            RewardAdManager.getInstance().show(sceneId, activity, this.adConfig, listener, this.adListener);
        }
    }

    /**
     * Ascending comparison used by getRewardUnitIdByOrder; a null value throws
     * NullPointerException.
     */
    private static int compareRewardOrder(Map.Entry<String, Integer> first, Map.Entry<String, Integer> second) {
        return first.getValue().compareTo(second.getValue());
    }

    /**
     * Same selection as getInterUnitIdByOrder over rewardUnitOrders: a single key is returned as
     * is, otherwise the key with the lowest priority, and adunit1 on any exception.
     */
    private String getRewardUnitIdByOrder() {
        try {
            new StringBuilder().append("#getRewardUnitIdByOrder rAdunitMap=").append(rewardUnitOrders.toString());
            if (rewardUnitOrders.size() == 1) {
                return rewardUnitOrders.keySet().iterator().next();
            }
            ArrayList entries = new ArrayList(rewardUnitOrders.entrySet());
            Collections.sort(entries, (left, right) -> compareRewardOrder((Map.Entry) left, (Map.Entry) right));
            return (String) ((Map.Entry) entries.get(0)).getKey();
        } catch (Exception e) {
            return "adunit1";
        }
    }

    /**
     * Null or empty ids are ignored. Otherwise updateUnitSwitchState runs on
     * AdmobInterstitialManager2 before its adUnitId field is replaced. The static
     * interUnitOverride field is not written here.
     */
    public static void setInterUnitOverride(String unitId) {
        if (StringUtils.isNotEmpty(unitId)) {
            AdmobInterstitialManager2.getInstance().updateUnitSwitchState();
            AdmobInterstitialManager2.getInstance().adUnitId = unitId;
        }
    }

    /**
     * Null or empty ids are ignored. Otherwise updateRewardFilter runs on AdmobRewardAd2 before
     * its unitId field is replaced; rewardUnitOverride is not written here.
     */
    public static void setRewardUnitOverride(String unitId) {
        if (StringUtils.isNotEmpty(unitId)) {
            AdmobRewardAd2.getInstance().updateRewardFilter();
            AdmobRewardAd2.getInstance().unitId = unitId;
        }
    }

    /**
     * Empty implementation: this adapter starts no load for this call and never calls
     * rewardAdListener.
     */
    @Override
    public void loadRewardFour(Activity activity, RewardAdListener rewardAdListener) {
    }

    /**
     * Both branches send the same s_moudle_ad_init event and differ only in the result string. On
     * the success path the event is sent after the try, so it still goes out if a put throws. On
     * the failure path the send is inside the try and is skipped if a put throws. success must not
     * be null, since it is unboxed.
     */
    public void reportInitEvent(final Boolean success, final Activity activity) {
        if (success.booleanValue()) {
            JSONObject params = new JSONObject();
            try {
                params.put("s_moudle_version", "22.1.2.1_fe9d0f56a");
                params.put("s_moudle_result", "true");
                params.put("s_moudle_platform", "admob");
                params.put("s_from", ConfigManager.getInstance().getPreloadMode());
            } catch (JSONException ignored) {
            }
            GlDataManager.thinking.eventTracking("s_moudle_ad_init", params);
        } else {
            JSONObject params = new JSONObject();
            try {
                params.put("s_moudle_version", "22.1.2.1_fe9d0f56a");
                params.put("s_moudle_result", "false");
                params.put("s_moudle_platform", "admob");
                params.put("s_from", ConfigManager.getInstance().getPreloadMode());
                GlDataManager.thinking.eventTracking("s_moudle_ad_init", params);
            } catch (JSONException ignored) {
            }
        }
    }

    /**
     * No eCPM reporting is done for this adapter.
     */
    @Override
    public void reportEcpm(AdEcpmInfo adEcpmInfo, JSONObject jsonObject) {
    }

    public void onExtraData(JSONObject jsonObject) {
    }

    /**
     * This adapter supplies no eCPM data, so callers get null here and from getBestEcpmInfo.
     */
    @Override
    public AdEcpmInfo getEcpmInfo() {
        return null;
    }

    @Override
    public boolean isEcpmHigher(AdEcpmInfo adEcpmInfo) {
        return false;
    }

    @Override
    public AdEcpmInfo getBestEcpmInfo() {
        return null;
    }

    /**
     * Returns true as soon as any of the three reward sources reports it is loading, checked in
     * the order RewardAdManager, AdmobRewardAd2, AdmobRewardAd. Any exception from a manager gives
     * false.
     */
    public boolean isAnyRewardReady() {
        try {
            if (RewardAdManager.getInstance().getLoading() || AdmobRewardAd2.getInstance().getIsLoading() || AdmobRewardAd.getInstance().isLoading()) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns true when any of the three reward sources reports isReady, in the same order as
     * above; an exception gives false.
     */
    public boolean isAnyRewardShowing() {
        try {
            if (RewardAdManager.getInstance().isReady() || AdmobRewardAd2.getInstance().isReady() || AdmobRewardAd.getInstance().isReady()) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Writes into adConfig.bannerConfig in place, so adConfig and its bannerConfig must already
     * exist. Called before initSdk, it throws NullPointerException.
     */
    public void setRewardConfig(AdSdkSettings.BannerConfig.Position2 position, int width) {
        this.adConfig.bannerConfig.position = position;
        this.adConfig.bannerConfig.width = width;
    }

    /**
     * The banner setters and getters below come in pairs. The first of each pair drives
     * AdmobBannerManager unconditionally. The second drives BannerAd only when isRewardSdkUnit is
     * true, which reads the test code from ConfigManager on every call and not the cached
     * abTestGroup.
     */
    public void setRewardLimit(int visibility) {
        AdmobBannerManager.getInstance().setVisibility(visibility);
    }

    public void setRewardLevel(int visibility) {
        // Outside the isRewardSdkUnit groups the visibility change is dropped silently.
        if (isRewardSdkUnit()) {
            BannerAd.getInstance().setVisibility(visibility);
        }
    }

    public void setBannerRefreshSeconds(int refreshSeconds) {
        // The refresh interval value is passed through unchanged; its unit and range are decided
        // by AdmobBannerManager.
        AdmobBannerManager.getInstance().setRefreshSeconds(refreshSeconds);
    }

    /**
     * Sets the BannerAd refresh interval, only for isRewardSdkUnit groups; otherwise the call does
     * nothing.
     */
    public void setInterLevel(int refreshSeconds) {
        if (isRewardSdkUnit()) {
            BannerAd.getInstance().setRefreshSeconds(refreshSeconds);
        }
    }

    public void setRewardMuted(boolean enabled) {
        // Turns AdmobBannerManager's automatic refresh on or off.
        AdmobBannerManager.getInstance().setRefreshEnabled(enabled);
    }

    public void setInterMuted(boolean enabled) {
        // Applies only to isRewardSdkUnit groups; the value goes to BannerAd's auto-refresh
        // permission.
        if (isRewardSdkUnit()) {
            BannerAd.getInstance().setAutoRefreshAllowed(enabled);
        }
    }

    public int getRewardState() {
        // Returns whatever visibility AdmobBannerManager reports.
        return AdmobBannerManager.getInstance().getVisibility();
    }

    public int getInterState() {
        // Outside the isRewardSdkUnit groups this returns 8 without asking BannerAd.
        if (isRewardSdkUnit()) {
            return BannerAd.getInstance().getVisibility();
        }
        return 8;
    }

    public void preloadReward(final Activity activity) {
        // Destroys the BannerAd banner for this activity, on the UI thread, and only for
        // isRewardSdkUnit groups.
        if (isRewardSdkUnit()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BannerAd.getInstance().destroyBanner(activity);
                }
            });
        }
    }

    public void destroyReward() {
        // Clears only AdmobRewardAd; the other two reward sources keep any loaded ad.
        AdmobRewardAd.getInstance().clearAd();
    }

    public void destroyInter() {
        // Clears only AdmobInterstitialManager; AdmobInterstitialManager2 and
        // InterstitialAdManager are not touched.
        AdmobInterstitialManager.getInstance().clearAd();
    }

    public void preloadRewardActivity(Activity activity) {
        // Starts auto-refresh of AdmobBannerManager for this activity; showRewardActivity below
        // stops it.
        AdmobBannerManager.getInstance().startAutoRefresh(activity);
    }

    public void showRewardActivity(Activity activity) {
        AdmobBannerManager.getInstance().stopAutoRefresh(activity);
    }

    public void preloadInterActivity(Activity activity) {
        // Starts BannerAd auto-refresh for isRewardSdkUnit groups only; showInterActivity stops it
        // under the same check.
        if (isRewardSdkUnit()) {
            BannerAd.getInstance().startAutoRefresh(activity);
        }
    }

    public void showInterActivity(Activity activity) {
        if (isRewardSdkUnit()) {
            BannerAd.getInstance().stopAutoRefresh(activity);
        }
    }

    public void setRewardTag(String units) {
        // The units string goes unchanged to AdmobBannerManager.setEcpmUnits.
        AdmobBannerManager.getInstance().setEcpmUnits(units);
    }

    public void showBannerAd2(final Activity activity, final BannerListener bannerListener) {
        // Two guards run before the UI-thread post: the group check, then adConfig. If either
        // fails the method returns and does not call bannerListener.
        if (isRewardSdkUnit()) {
            if (this.adConfig == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BannerAd.getInstance().showBanner(activity, AdmobAdapter.this.adConfig, bannerListener, AdmobAdapter.this.adListener);
                }
            });
        }
    }

    /**
     * Type strings are matched exactly and case-sensitively: reward or inter. Anything else gives
     * false. Only the AdmobRewardAd2 and AdmobInterstitialManager2 sources are queried here.
     */
    public boolean isBiddingReady(String adType) {
        if ("reward".equals(adType)) {
            return AdmobRewardAd2.getInstance().isReady();
        }
        if ("inter".equals(adType)) {
            return AdmobInterstitialManager2.getInstance().isReady();
        }
        return false;
    }

    /**
     * Queries the same two managers as isAdReady: AdmobRewardAd for reward and
     * AdmobInterstitialManager for inter.
     */
    public boolean isNonBiddingReady(String adType) {
        if ("reward".equals(adType)) {
            return AdmobRewardAd.getInstance().isReady();
        }
        if ("inter".equals(adType)) {
            return AdmobInterstitialManager.getInstance().isReady();
        }
        return false;
    }

    public boolean isAnyReady(String adType) {
        // Short-circuits at the first true. RewardAdManager and InterstitialAdManager are not
        // consulted here. Example: with only RewardAdManager loaded, isAnyReady("reward") is
        // false.
        return isAdReady(adType) || isBiddingReady(adType) || isNonBiddingReady(adType);
    }

    public boolean isTypeReady(AdSdkSettings.AdType adType) {
        // Any value other than rewardAd, null included, is checked as inter.
        return isAnyReady(adType == AdSdkSettings.AdType.rewardAd ? "reward" : "inter");
    }

    public boolean isAnyInterReady() {
        // True when any of the three interstitial sources reports it is loading, checked in the
        // order InterstitialAdManager, AdmobInterstitialManager2, AdmobInterstitialManager; an
        // exception gives false.
        try {
            if (InterstitialAdManager.getInstance().getLoading() || AdmobInterstitialManager2.getInstance().getLoading() || AdmobInterstitialManager.getInstance().getLoading()) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean isAnyInterShowing() {
        // True when any interstitial source reports isReady, in the same order as above; an
        // exception gives false.
        try {
            if (InterstitialAdManager.getInstance().isReady() || AdmobInterstitialManager2.getInstance().isReady() || AdmobInterstitialManager.getInstance().isReady()) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    public int getRewardOrder(String unitId) {
        // Returns -1 for an id not in the map. Example: after initialisation for a group matching
        // bx203505, ADMOB_REWARD_UNIT_ID_A3 gives 3 and a B key gives -1.
        Map<String, Integer> map = rewardIdOrderMap;
        return (map == null || !map.containsKey(unitId)) ? -1 : rewardIdOrderMap.get(unitId).intValue();
    }

    public int getInterOrder(String unitId) {
        // Interstitial counterpart of getRewardOrder: the priority from interIdOrderMap, or -1
        // when the id is absent.
        Map<String, Integer> map = interIdOrderMap;
        return (map == null || !map.containsKey(unitId)) ? -1 : interIdOrderMap.get(unitId).intValue();
    }

    // Picks which reward source to show depending on the A/B test group.
    @Override
    public void showReward(final String sceneId, final Activity activity, final AdListener2 listener) {
        // runOnUiThread runs the block at once on the UI thread, or posts it from other threads.
        // The group is read when the block runs, not when showReward is called.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // For bx204106 and bx204107 the ready check falls through RewardAdManager, then
                // AdmobRewardAd. AdmobRewardAd2 is asked to show without a ready check.
                if (AdmobAdapter.this.isBx204106Or204107Reward()) {
                    if (RewardAdManager.getInstance().isReady()) {
                        RewardAdManager.getInstance().show(sceneId, activity, AdmobAdapter.this.adConfig, listener, AdmobAdapter.this.adListener);
                    } else if (AdmobRewardAd.getInstance().isReady()) {
                        AdmobRewardAd.getInstance().show(sceneId, activity, AdmobAdapter.this.adConfig, listener, AdmobAdapter.this.adListener);
                    } else {
                        AdmobRewardAd2.getInstance().show(sceneId, activity, AdmobAdapter.this.adConfig, listener, AdmobAdapter.this.adListener);
                    }
                } else if (AdmobAdapter.this.isBx204203Group()) {
                    // bx204203 tries the sources in reverse of the branch above: AdmobRewardAd2 if
                    // ready, then AdmobRewardAd if ready, otherwise RewardAdManager without a
                    // check.
                    boolean biddingReady = AdmobRewardAd2.getInstance().isReady();
                    String tag = AdmobAdapter.TAG;
                    new StringBuilder().append("abtest = ").append(AdmobAdapter.this.abTestGroup).append(", isOneRewardBiddingReady =").append(biddingReady);
                    if (biddingReady) {
                        AdmobRewardAd2.getInstance().show(sceneId, activity, AdmobAdapter.this.adConfig, listener, AdmobAdapter.this.adListener);
                    } else {
                        boolean rewardReady = AdmobRewardAd.getInstance().isReady();
                        String innerTag = AdmobAdapter.TAG;
                        new StringBuilder().append("abtest = ").append(AdmobAdapter.this.abTestGroup).append(", isOrnRewardReady =").append(rewardReady);
                        if (rewardReady) {
                            AdmobRewardAd.getInstance().show(sceneId, activity, AdmobAdapter.this.adConfig, listener, AdmobAdapter.this.adListener);
                        } else {
                            RewardAdManager.getInstance().show(sceneId, activity, AdmobAdapter.this.adConfig, listener, AdmobAdapter.this.adListener);
                        }
                    }
                } else if (!AdmobAdapter.this.isBx203802() && (AdmobAdapter.rewardFilterEnabled || !AdmobAdapter.isSpecialInterGroup(AdmobAdapter.this.abTestGroup)) && (AdmobAdapter.rewardFilterEnabled || !AdmobAdapter.isBx204202Group(AdmobAdapter.this.abTestGroup))) {
                    // bx204104 uses the first label in rewardUnitIds and falls back to
                    // RewardAdManager when the list is empty.
                    if (AdmobAdapter.this.isBx204104Reward()) {
                        if (AdmobAdapter.rewardUnitIds.size() > 0) {
                            String adUnit = AdmobAdapter.rewardUnitIds.get(0);
                            AdmobAdapter.this.showRewardByAdUnit(adUnit, sceneId, activity, listener);
                        } else {
                            RewardAdManager.getInstance().show(sceneId, activity, AdmobAdapter.this.adConfig, listener, AdmobAdapter.this.adListener);
                        }
                    } else if (AdmobAdapter.this.isSpecialInterGroup2()) {
                        // Ordered-unit groups use the lowest-priority label in rewardUnitOrders;
                        // an empty map sends the show to AdmobRewardAd.
                        if (AdmobAdapter.rewardUnitOrders.size() > 0) {
                            String rewardUnitIdByOrder = AdmobAdapter.this.getRewardUnitIdByOrder();
                            AdmobAdapter.this.showRewardByAdUnit(rewardUnitIdByOrder, sceneId, activity, listener);
                        } else {
                            String tag = AdmobAdapter.TAG;
                            AdmobRewardAd.getInstance().show(sceneId, activity, AdmobAdapter.this.adConfig, listener, AdmobAdapter.this.adListener);
                        }
                    } else if (AdmobAdapter.this.isBx2044207Reward()) {
                        // The ready check is made on AdmobRewardAd2, but the first rewardUnitIds
                        // label may name another source. Example: a label containing adunit1 shows
                        // AdmobRewardAd even though only AdmobRewardAd2 was checked.
                        if (AdmobRewardAd2.getInstance().isReady()) {
                            if (AdmobAdapter.rewardUnitIds.size() > 0) {
                                String adUnit = AdmobAdapter.rewardUnitIds.get(0);
                                AdmobAdapter.this.showRewardByAdUnit(adUnit, sceneId, activity, listener);
                            } else {
                                AdmobRewardAd2.getInstance().show(sceneId, activity, AdmobAdapter.this.adConfig, listener, AdmobAdapter.this.adListener);
                            }
                        } else {
                            String tag = AdmobAdapter.TAG;
                            AdmobRewardAd.getInstance().show(sceneId, activity, AdmobAdapter.this.adConfig, listener, AdmobAdapter.this.adListener);
                        }
                    } else if (AdmobAdapter.this.isBx2044208Reward()) {
                        String tag = AdmobAdapter.TAG;
                        // bx2044208 always shows AdmobRewardAd, with no ready check and no use of
                        // the unit lists.
                        AdmobRewardAd.getInstance().show(sceneId, activity, AdmobAdapter.this.adConfig, listener, AdmobAdapter.this.adListener);
                    } else if (AdmobAdapter.this.isRewardBlendGroup()) {
                        // Blend groups prefer AdmobRewardAd2 when it is ready, routed through the
                        // first rewardUnitIds label if there is one. Then comes AdmobRewardAd if
                        // ready, and finally RewardAdManager without a check.
                        if (AdmobRewardAd2.getInstance().isReady()) {
                            if (AdmobAdapter.rewardUnitIds.size() > 0) {
                                String adUnit = AdmobAdapter.rewardUnitIds.get(0);
                                AdmobAdapter.this.showRewardByAdUnit(adUnit, sceneId, activity, listener);
                            } else {
                                AdmobRewardAd2.getInstance().show(sceneId, activity, AdmobAdapter.this.adConfig, listener, AdmobAdapter.this.adListener);
                            }
                        } else if (AdmobRewardAd.getInstance().isReady()) {
                            String tag = AdmobAdapter.TAG;
                            AdmobRewardAd.getInstance().show(sceneId, activity, AdmobAdapter.this.adConfig, listener, AdmobAdapter.this.adListener);
                        } else {
                            String tag = AdmobAdapter.TAG;
                            RewardAdManager.getInstance().show(sceneId, activity, AdmobAdapter.this.adConfig, listener, AdmobAdapter.this.adListener);
                        }
                    } else if (AdmobAdapter.rewardUnitIds.size() > 0) {
                        // Groups matching none of the checks above use the first rewardUnitIds
                        // label, or AdmobRewardAd when the list is empty. This includes a null
                        // abTestGroup.
                        String adUnit = AdmobAdapter.rewardUnitIds.get(0);
                        AdmobAdapter.this.showRewardByAdUnit(adUnit, sceneId, activity, listener);
                    } else {
                        String tag = AdmobAdapter.TAG;
                        AdmobRewardAd.getInstance().show(sceneId, activity, AdmobAdapter.this.adConfig, listener, AdmobAdapter.this.adListener);
                    }
                } else if (AdmobRewardAd.getInstance().isReady()) {
                    // Fallback for groups kept out of the group-based branch: AdmobRewardAd if
                    // ready, otherwise AdmobRewardAd2 without a ready check.
                    String tag = AdmobAdapter.TAG;
                    AdmobRewardAd.getInstance().show(sceneId, activity, AdmobAdapter.this.adConfig, listener, AdmobAdapter.this.adListener);
                } else {
                    String tag = AdmobAdapter.TAG;
                    AdmobRewardAd2.getInstance().show(sceneId, activity, AdmobAdapter.this.adConfig, listener, AdmobAdapter.this.adListener);
                }
            }
        });
    }

    // Picks which interstitial source to show depending on the A/B test group.
    @Override
    public void loadInterstitialAd(final String sceneId, final Activity activity, final AdShowListener adShowListener) {
        // Same threading and branch order as showReward. bx204106, bx204107 and bx204203 ignore
        // interFilterEnabled.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // bx204106 and bx204107 check InterstitialAdManager, then
                // AdmobInterstitialManager, and ask AdmobInterstitialManager2 to show without a
                // ready check.
                if (AdmobAdapter.this.isBx204106Or204107()) {
                    if (InterstitialAdManager.getInstance().isReady()) {
                        InterstitialAdManager.getInstance().showAd(sceneId, activity, AdmobAdapter.this.adConfig, adShowListener, AdmobAdapter.this.adListener);
                    } else if (AdmobInterstitialManager.getInstance().isReady()) {
                        AdmobInterstitialManager.getInstance().show(sceneId, activity, AdmobAdapter.this.adConfig, adShowListener, AdmobAdapter.this.adListener);
                    } else {
                        AdmobInterstitialManager2.getInstance().show(sceneId, activity, AdmobAdapter.this.adConfig, adShowListener, AdmobAdapter.this.adListener);
                    }
                } else if (AdmobAdapter.this.isBx204203Group()) {
                    // bx204203 tries AdmobInterstitialManager2, then AdmobInterstitialManager,
                    // then InterstitialAdManager without a check, the reverse of the branch above.
                    boolean biddingReady = AdmobInterstitialManager2.getInstance().isReady();
                    String tag = AdmobAdapter.TAG;
                    new StringBuilder().append("abtest = ").append(AdmobAdapter.this.abTestGroup).append(", isOneInterBiddingReady =").append(biddingReady);
                    if (biddingReady) {
                        AdmobInterstitialManager2.getInstance().show(sceneId, activity, AdmobAdapter.this.adConfig, adShowListener, AdmobAdapter.this.adListener);
                    } else {
                        boolean interReady = AdmobInterstitialManager.getInstance().isReady();
                        String innerTag = AdmobAdapter.TAG;
                        new StringBuilder().append("abtest = ").append(AdmobAdapter.this.abTestGroup).append(", isOrnInterReady =").append(interReady);
                        if (interReady) {
                            AdmobInterstitialManager.getInstance().show(sceneId, activity, AdmobAdapter.this.adConfig, adShowListener, AdmobAdapter.this.adListener);
                        } else {
                            InterstitialAdManager.getInstance().showAd(sceneId, activity, AdmobAdapter.this.adConfig, adShowListener, AdmobAdapter.this.adListener);
                        }
                    }
                } else if (!AdmobAdapter.this.isBx203802() && (AdmobAdapter.interFilterEnabled || !AdmobAdapter.isSpecialInterGroup(AdmobAdapter.this.abTestGroup))) {
                    // Here the ordered-unit groups are tested before bx204104, while showReward
                    // tests bx204104 first. No group satisfies both checks, so the result is the
                    // same.
                    if (AdmobAdapter.this.isSpecialInterGroup2()) {
                        if (AdmobAdapter.interUnitOrders.size() > 0) {
                            String interUnitIdByOrder = AdmobAdapter.this.getInterUnitIdByOrder();
                            AdmobAdapter.this.showInterByAdUnit(interUnitIdByOrder, sceneId, activity, adShowListener);
                        } else {
                            String tag = AdmobAdapter.TAG;
                            AdmobInterstitialManager.getInstance().show(sceneId, activity, AdmobAdapter.this.adConfig, adShowListener, AdmobAdapter.this.adListener);
                        }
                    } else if (AdmobAdapter.this.isBx204104()) {
                        // bx204104 uses the first interUnitIds label and falls back to
                        // InterstitialAdManager when the list is empty.
                        if (AdmobAdapter.interUnitIds.size() > 0) {
                            String adUnit = AdmobAdapter.interUnitIds.get(0);
                            AdmobAdapter.this.showInterByAdUnit(adUnit, sceneId, activity, adShowListener);
                        } else {
                            InterstitialAdManager.getInstance().showAd(sceneId, activity, AdmobAdapter.this.adConfig, adShowListener, AdmobAdapter.this.adListener);
                        }
                    } else if (AdmobAdapter.this.isBx2044207Group()) {
                        // The ready check is on AdmobInterstitialManager2, but the first
                        // interUnitIds label decides which source is actually shown.
                        if (AdmobInterstitialManager2.getInstance().isReady()) {
                            if (AdmobAdapter.interUnitIds.size() > 0) {
                                String adUnit = AdmobAdapter.interUnitIds.get(0);
                                AdmobAdapter.this.showInterByAdUnit(adUnit, sceneId, activity, adShowListener);
                            } else {
                                AdmobInterstitialManager2.getInstance().show(sceneId, activity, AdmobAdapter.this.adConfig, adShowListener, AdmobAdapter.this.adListener);
                            }
                        } else {
                            String tag = AdmobAdapter.TAG;
                            AdmobInterstitialManager.getInstance().show(sceneId, activity, AdmobAdapter.this.adConfig, adShowListener, AdmobAdapter.this.adListener);
                        }
                    } else if (AdmobAdapter.this.isBx2044208Group()) {
                        String tag = AdmobAdapter.TAG;
                        // bx2044208 always shows AdmobInterstitialManager, with no ready check.
                        AdmobInterstitialManager.getInstance().show(sceneId, activity, AdmobAdapter.this.adConfig, adShowListener, AdmobAdapter.this.adListener);
                    } else if (!AdmobAdapter.this.isRewardBlendGroup() && !AdmobAdapter.this.isBx204202_204207Group()) {
                        if (AdmobAdapter.interUnitIds.size() > 0) {
                            String adUnit = AdmobAdapter.interUnitIds.get(0);
                            AdmobAdapter.this.showInterByAdUnit(adUnit, sceneId, activity, adShowListener);
                        } else {
                            String tag = AdmobAdapter.TAG;
                            AdmobInterstitialManager.getInstance().show(sceneId, activity, AdmobAdapter.this.adConfig, adShowListener, AdmobAdapter.this.adListener);
                        }
                    } else if (AdmobInterstitialManager2.getInstance().isReady()) {
                        // Blend groups and bx204202_204207 prefer AdmobInterstitialManager2 when
                        // it is ready, through the first interUnitIds label if present.
                        if (AdmobAdapter.interUnitIds.size() > 0) {
                            String adUnit = AdmobAdapter.interUnitIds.get(0);
                            AdmobAdapter.this.showInterByAdUnit(adUnit, sceneId, activity, adShowListener);
                        } else {
                            String tag = AdmobAdapter.TAG;
                            AdmobInterstitialManager2.getInstance().show(sceneId, activity, AdmobAdapter.this.adConfig, adShowListener, AdmobAdapter.this.adListener);
                        }
                    } else if (AdmobInterstitialManager.getInstance().isReady()) {
                        // Next comes AdmobInterstitialManager if ready; otherwise
                        // InterstitialAdManager is asked to show without a check.
                        String tag = AdmobAdapter.TAG;
                        AdmobInterstitialManager.getInstance().show(sceneId, activity, AdmobAdapter.this.adConfig, adShowListener, AdmobAdapter.this.adListener);
                    } else {
                        String tag = AdmobAdapter.TAG;
                        InterstitialAdManager.getInstance().showAd(sceneId, activity, AdmobAdapter.this.adConfig, adShowListener, AdmobAdapter.this.adListener);
                    }
                } else if (AdmobInterstitialManager.getInstance().isReady()) {
                    String tag = AdmobAdapter.TAG;
                    // Fallback for bx203802 and for special groups with interFilterEnabled false:
                    // AdmobInterstitialManager if ready, else AdmobInterstitialManager2 unchecked.
                    AdmobInterstitialManager.getInstance().show(sceneId, activity, AdmobAdapter.this.adConfig, adShowListener, AdmobAdapter.this.adListener);
                } else {
                    String tag = AdmobAdapter.TAG;
                    AdmobInterstitialManager2.getInstance().show(sceneId, activity, AdmobAdapter.this.adConfig, adShowListener, AdmobAdapter.this.adListener);
                }
            }
        });
    }

    public boolean isBx203802() {
        // Uses StringUtils.matches, unlike the TextUtils.equals checks below, which are exact and
        // null-safe.
        return StringUtils.matches(this.abTestGroup, "bx203802");
    }

    public boolean isBx204106Or204107() {
        // Same test as isBx204106Or204107Reward; one copy is used on the interstitial path and one
        // on the reward path.
        return TextUtils.equals("bx204106", this.abTestGroup) || TextUtils.equals("bx204107", this.abTestGroup);
    }

    public boolean isBx204104() {
        return TextUtils.equals("bx204104", this.abTestGroup);
    }

    public boolean isBx2044207Group() {
        return TextUtils.equals("bx2044207", this.abTestGroup);
    }

    public boolean isBx2044208Group() {
        return TextUtils.equals("bx2044208", this.abTestGroup);
    }

    public boolean isRewardBlendGroup() {
        // Three exact matches plus a StringUtils.matches check for bx2044202. bx204202_204207 is
        // not included and is handled separately in each show method.
        return TextUtils.equals("bx204102", this.abTestGroup) || TextUtils.equals("bx204202", this.abTestGroup) || TextUtils.equals("bx204207", this.abTestGroup) || StringUtils.matches(this.abTestGroup, "bx2044202");
    }

    public boolean isBx204202_204207Group() {
        return TextUtils.equals("bx204202_204207", this.abTestGroup);
    }

    public boolean isBx204203Group() {
        return TextUtils.equals("bx204203", this.abTestGroup);
    }

    public boolean isBx204106Or204107Reward() {
        return TextUtils.equals("bx204106", this.abTestGroup) || TextUtils.equals("bx204107", this.abTestGroup);
    }

    public boolean isBx204104Reward() {
        return TextUtils.equals("bx204104", this.abTestGroup);
    }

    public boolean isBx2044208Reward() {
        return TextUtils.equals("bx2044208", this.abTestGroup);
    }

    public boolean isSpecialInterGroup2() {
        // Groups that use the unit-order maps. initUnitIds fills the id maps only for these
        // groups, and both show methods pick a unit by priority for them.
        return TextUtils.equals("bx203103", this.abTestGroup) || StringUtils.matches(this.abTestGroup, "bx203104c15") || StringUtils.matches(this.abTestGroup, "bx203104other") || StringUtils.matches(this.abTestGroup, "bx203505") || StringUtils.matches(this.abTestGroup, "bx203504") || StringUtils.matches(this.abTestGroup, "bx204103");
    }

    public boolean isBxAdUnitGroupA() {
        // Reads the test code from ConfigManager on each call instead of using abTestGroup, so it
        // works before initialisation completes; isBxAdUnitGroupB tests the same three codes.
        String abTestCode = ConfigManager.getInstance().getAbTestCode();
        return StringUtils.matches(abTestCode, "bx2044202") || StringUtils.matches(abTestCode, "bx2044207") || StringUtils.matches(abTestCode, "bx2044208");
    }

    public boolean isBxAdUnitGroupB() {
        String abTestCode = ConfigManager.getInstance().getAbTestCode();
        return StringUtils.matches(abTestCode, "bx2044202") || StringUtils.matches(abTestCode, "bx2044207") || StringUtils.matches(abTestCode, "bx2044208");
    }

    public boolean isRewardSdkUnit() {
        // Also reads ConfigManager directly, so the BannerAd methods above can act before the
        // MobileAds completion callback has set abTestGroup.
        String abTestCode = ConfigManager.getInstance().getAbTestCode();
        return StringUtils.matches(abTestCode, "bx204207") || StringUtils.matches(abTestCode, "bx204202_204207") || StringUtils.matches(abTestCode, "bx2044202") || StringUtils.matches(abTestCode, "bx2044207") || StringUtils.matches(abTestCode, "bx2044208");
    }

    @Override
    public boolean isAdReady(String adType) {
        if ("reward".equals(adType)) {
            return AdmobRewardAd.getInstance().isReady();
        }
        if ("inter".equals(adType)) {
            return AdmobInterstitialManager.getInstance().isReady();
        }
        return false;
    }

    public boolean isBx2044207Reward() {
        return TextUtils.equals("bx2044207", this.abTestGroup);
    }

    /**
     * Loads AdmobRewardAd2.
     */
    @Override
    public void loadReward(final Activity activity, final RewardAdListener rewardAdListener) {
        // No adConfig guard here, unlike loadRewardTwo; called before initSdk, the manager
        // receives a null config.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdmobRewardAd2.getInstance().load(activity, AdmobAdapter.this.adConfig, rewardAdListener, AdmobAdapter.this.adListener);
            }
        });
    }

    @Override
    public void loadInterOne(final Activity activity, final AdLoadListener2 listener) {
        // Loads AdmobInterstitialManager2 on the UI thread, also without an adConfig guard.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdmobInterstitialManager2.getInstance().load(activity, AdmobAdapter.this.adConfig, listener, AdmobAdapter.this.adListener);
            }
        });
    }

    @Override
    public void loadInterFour(Activity activity, AdLoadListener2 listener) {
    }

    // AdMob has no separate by-scene reward path; the scene id goes to the same show.
    @Override
    public void loadNativeAd(String sceneId, Activity activity, AdListener2 listener) {
        showReward(sceneId, activity, listener);
    }

    @Override
    public void showInterstitial(final String sceneId, final Activity activity, final AdShowListener adShowListener) {
        // Returns without calling adShowListener when adConfig or its interstitial slot id is
        // null. No group routing happens: the show always goes to AdmobInterstitialManager.
        if (this.adConfig == null || this.adConfig.interstitialConfig.adUnitId == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdmobInterstitialManager.getInstance().show(sceneId, activity, AdmobAdapter.this.adConfig, adShowListener, AdmobAdapter.this.adListener);
            }
        });
    }

    @Override
    public void loadRewardTwo(final Activity activity, final RewardAdListener rewardAdListener) {
        // Same guard on the reward slot id; the load always goes to AdmobRewardAd.
        if (this.adConfig == null || this.adConfig.rewardConfig.adUnitId == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdmobRewardAd.getInstance().load(activity, AdmobAdapter.this.adConfig, rewardAdListener, AdmobAdapter.this.adListener);
            }
        });
    }

    @Override
    public void destroyAd(final Activity activity) {
        // Destroys only the AdmobBannerManager banner; the BannerAd banner is destroyed by
        // preloadReward.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdmobBannerManager.getInstance().destroy(activity);
            }
        });
    }

    @Override
    public void loadInter(final Activity activity, final AdLoadListener2 listener) {
        // Needs the interstitial slot id that setRewardAdUnitId writes; without it the call
        // returns silently.
        if (this.adConfig == null || this.adConfig.interstitialConfig.adUnitId == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdmobInterstitialManager.getInstance().load(activity, AdmobAdapter.this.adConfig, listener, AdmobAdapter.this.adListener);
            }
        });
    }

    @Override
    public void refreshBanner(final Activity activity, final AdLoadListener2 listener) {
        // Starts a load on InterstitialAdManager with the interstitial listener; no banner manager
        // is touched.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InterstitialAdManager.getInstance().loadAd(activity, AdmobAdapter.this.adConfig, listener, AdmobAdapter.this.adListener);
            }
        });
    }

    @Override
    public void showNativeAd(final Activity activity, final RewardAdListener rewardAdListener) {
        // Starts a load on RewardAdManager; this is the only call in this class that loads that
        // source.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RewardAdManager.getInstance().load(activity, AdmobAdapter.this.adConfig, rewardAdListener, AdmobAdapter.this.adListener);
            }
        });
    }

    @Override
    public void showBannerAd(final Activity activity, final BannerListener bannerListener) {
        // Needs a banner slot id in adConfig; without it the call returns and bannerListener is
        // not called.
        if (this.adConfig == null || this.adConfig.bannerConfig.slotId == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdmobBannerManager.getInstance().load(activity, AdmobAdapter.this.adConfig, bannerListener, AdmobAdapter.this.adListener);
            }
        });
    }

    /**
     * Writes the interstitial slot id that showInterstitial and loadInter require. Has no
     * effect before initialize.
     */
    public void setRewardAdUnitId(String unitId) {
        if (this.adConfig != null) {
            this.adConfig.interstitialConfig.adUnitId = unitId;
        }
    }

    /**
     * Writes the reward slot id that loadRewardTwo requires. Has no effect before initialize.
     */
    public void setInterAdUnitId(String unitId) {
        if (this.adConfig != null) {
            this.adConfig.rewardConfig.adUnitId = unitId;
        }
    }

    /**
     * Private, so the holder's field is the only instance.
     */
    private AdmobAdapter() {
    }

    @Override
    public void initSdk(final Activity activity, AdSdkSettings adSdkSettings, final AdRevenueCallback callback) {
        // Both fields are stored before MobileAds.initialize, so load and show calls made before
        // initialisation completes still pass the config and callback to the managers.
        this.adConfig = adSdkSettings;
        this.adListener = callback;
        // If MobileAds.initialize itself throws, the completion listener never runs.
        // callback.onResult is not called, abTestGroup stays null and the order maps stay
        // empty; only the catch event below is sent.
        try {
            MobileAds.initialize(activity, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus status) {
                    // abTestGroup is set only here, after the SDK reports completion. Until then
                    // it is null, so every TextUtils.equals group check is false, and showReward
                    // and loadInterstitialAd route as if there were no group.
                    AdmobAdapter.this.abTestGroup = ConfigManager.getInstance().getAbTestCode();
                    AdmobAdapter.this.initUnitIds();
                    // A missing entry for this key leaves the state null, which takes the failure
                    // branch below.
                    AdapterStatus mobileAdsStatus = status.getAdapterStatusMap().get("com.google.android.gms.ads.MobileAds");
                    AdapterStatus.State state = mobileAdsStatus != null ? mobileAdsStatus.getInitializationState() : null;
                    // The enum constant is on the left, so a null state compares false without
                    // throwing. Each branch calls callback.onResult with the country code before
                    // sending the init event.
                    if (AdapterStatus.State.READY == state) {
                        Boolean result = Boolean.TRUE;
                        callback.onResult(result, DeviceInfo.getCountryCode());
                        AdmobAdapter.this.reportInitEvent(result, activity);
                    } else {
                        Boolean result = Boolean.FALSE;
                        callback.onResult(result, DeviceInfo.getCountryCode());
                        AdmobAdapter.this.reportInitEvent(result, activity);
                    }
                    // Debug builds open the AdMob ad inspector.
                    if (AdFlags.inspectorEnabled && AdFlags.adEnabled) {
                        MobileAds.openAdInspector(activity, new OnAdInspectorClosedListener() {
                            @Override
                            public void onAdInspectorClosed(AdInspectorError error) {
                                // A null error means the inspector closed without one, and nothing
                                // more happens.
                                if (error != null) {
                                    try {
                                        new StringBuilder().append("onAdInspectorClosed_error:").append(error.getMessage());
                                    } catch (Exception ignored) {
                                    }
                                }
                            }
                        });
                        // Exceptions while reading the adapter statuses are swallowed so they
                        // cannot escape the completion callback.
                        try {
                            Map<String, AdapterStatus> adapterStatusMap = status.getAdapterStatusMap();
                            for (String adapterName : adapterStatusMap.keySet()) {
                                AdapterStatus adapterStatus = adapterStatusMap.get(adapterName);
                                String.format("Adapter name: %s, Description: %s, Latency: %d", adapterName,
                                        adapterStatus.getDescription(), Integer.valueOf(adapterStatus.getLatency()));
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
            });
        } catch (Exception e) {
            // The failure is reported under s_app_listener_catch with the exception message.
            // onResult is not sent.
            EventParamBuilder params = new EventParamBuilder();
            params.put("s_stage", "admob_init_sdk_fail");
            params.put("s_catch_code", "4790");
            params.put("s_catch_msg", e.getMessage());
            GlDataManager.thinking.eventTracking("s_app_listener_catch", params.build());
        }
    }
}
