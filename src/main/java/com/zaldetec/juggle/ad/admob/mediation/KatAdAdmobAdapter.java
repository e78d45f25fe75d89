/*
 * Connects a host ad interface to Google Mobile Ads. It initializes the SDK, keeps the config and
 * init listener, and hands banner, interstitial and reward calls to singleton managers, posting
 * each call onto the activity's UI thread. There are three interstitial and three reward managers:
 * the base one, "One" and "Two". The "all" show methods choose among them using the A/B test
 * string read when init completes, the managers' ready state, static bidding-shown flags, and
 * static unit lists and maps that this class only reads. initAdSDK must run first, because
 * mAdConfig, mInitListener and abtest are all set there.
 */
package com.zaldetec.juggle.ad.admob.mediation;

import android.app.Activity;
import android.text.TextUtils;

import com.zaldetec.juggle.ad.admob.type.banner.AdmobBannerAdAdapter;
import com.zaldetec.juggle.ad.admob.type.interstitial.AdmobInterstitialAdManager;
import com.zaldetec.juggle.ad.admob.type.interstitial.OneAdmobInterstitialAdManager;
import com.zaldetec.juggle.ad.admob.type.interstitial.TwoAdmobInterstitialAdManager;
import com.zaldetec.juggle.ad.admob.type.reward.AdmobRewardAdManager;
import com.zaldetec.juggle.ad.admob.type.reward.OneAdmobRewardAdManager;
import com.zaldetec.juggle.ad.admob.type.reward.TwoAdmobRewardAdManager;
import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.ad.almax.base.AdEcpmInfo;
import com.zaldetec.juggle.ad.almax.base.BAdBaseInterface;
import com.zaldetec.juggle.ad.almax.base.StrAdInitStatusListener;
import com.zaldetec.juggle.ad.almax.type.banner.AlBannerAdListener;
import com.zaldetec.juggle.ad.almax.type.interstitial.PluInterstitialAdLoadListener;
import com.zaldetec.juggle.ad.almax.type.interstitial.RepInterstitialAdShowListener;
import com.zaldetec.juggle.ad.almax.type.merc.LiMrecAdListener;
import com.zaldetec.juggle.ad.almax.type.reward.EpiRewardAdLoadListener;
import com.zaldetec.juggle.ad.almax.type.reward.SteRewardAdShowListener;
import com.zaldetec.juggle.common.utils.AptLog;
import com.zaldetec.juggle.common.utils.EmmInitInfoUtils;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;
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
 * A single instance is reached through getInstance(). Its per-test routing state is split between
 * instance fields (abtest, mAdConfig) and static fields, so both must be consulted when tracing a
 * show call.
 */
public class KatAdAdmobAdapter implements BAdBaseInterface {
    private final static String TAG = "KatAdAdmobAdapter";
    /**
     * Read by interstitialShowWithSceneIDall. While it is false and abtest is in the
     * isShowNormalFirstIfBiddingNotShowedElseOrder group, interstitials go base-if-ready-else-One
     * instead of taking the ordered path. This class never assigns it.
     */
    public static boolean isBiddingInterstitialShowed = false;
    public static boolean isBiddingRewardShowed = false;
    /**
     * Null until onInitializationComplete copies it from VSPUtils. Before that, every
     * TextUtils-based predicate below returns false, because a null compared with a non-null
     * literal is not equal.
     */
    private String abtest;
    private WAdConfig mAdConfig;
    private StrAdInitStatusListener mInitListener;

    /**
     * Only index 0 is read. Its text chooses the manager through the "adunit1"/"adunit2"/"adunit3"
     * substring match. An empty list sends the "all" show methods to a fixed fallback manager.
     */
    public static List<String> iAdunitList = new ArrayList<>();
    public static List<String> rAdunitList = new ArrayList<>();
    /**
     * Each key is a unit slot name and each value is its order rank; the key with the smallest
     * value wins. For example, {"adunit3"=2, "adunit2"=1} gives "adunit2", which routes to the One
     * manager. This map is consulted only for groups in isShowAdByUnitIdOrder.
     */
    public static Map<String, Integer> iAdunitMap = new LinkedHashMap<>();
    public static Map<String, Integer> rAdunitMap = new LinkedHashMap<>();

    /**
     * Maps an AdMob ad unit ID to its rank (1 to 11). initUnitOrderMapByAbTest fills it and
     * getInterOrderByUnitId reads it. It is static and never cleared here, so entries persist for
     * the life of the process.
     */
    private static Map<String, Integer> interUnitIdOrderMap = new HashMap<>();
    private static Map<String, Integer> rewardUnitIdOrderMap = new HashMap<>();

    public static String showIntersManagerObjName;
    public static String showRewardManagerObjName;

    /**
     * When true, both "all" show methods skip every ordered path and use base-if-ready, otherwise
     * One, whatever the bidding flags are.
     */
    public boolean isShowAdByNormalAdFirst() {
        return StringUtils.equals(abtest, "bx203802");
    }

    /**
     * Groups that choose the interstitial slot by lowest rank in iAdunitMap and the reward slot by
     * rAdunitMap. These groups alone also get the unit-ID rank maps filled at init.
     */
    public boolean isShowAdByUnitIdOrder() {
        return TextUtils.equals("bx203103", abtest)
                                        ||
                StringUtils.equals(abtest, "bx203104c15")
                                        ||
                StringUtils.equals(abtest, "bx203104other")
                                        ||
                StringUtils.equals(abtest, "bx203505")
                                        ||
                StringUtils.equals(abtest, "bx203504")
                                        ||
                StringUtils.equals(abtest, "bx204103")
                ;
    }

    /**
     * For this group: if One is ready, show the first list entry's slot, or One itself when the
     * list is empty; otherwise show base if it is ready, else Two.
     */
    public boolean isShowNormalFirstIfOneNotReadyElseOrder() {
        return TextUtils.equals("bx204102", abtest);
    }

    /**
     * Static and takes the test name as an argument. For these groups the ordered routing is used
     * only after the matching bidding flag is true; until then base-then-One is used.
     */
    public static boolean isShowNormalFirstIfBiddingNotShowedElseOrder(String abTest) {
        return StringUtils.equals(abTest, "bx203804") ||
                StringUtils.equals(abTest, "bx203805") ||
                StringUtils.equals(abTest, "bx203803") ||
                StringUtils.equals(abTest, "bx203805_203806") ||
                StringUtils.equals(abTest, "bx203902") ||
                StringUtils.equals(abTest, "bx203903") ||
                StringUtils.equals(abTest, "bx203904") ||
                StringUtils.equals(abTest, "bx203906") ||
                StringUtils.equals(abTest, "bx203907") ||
                StringUtils.equals(abTest, "bx203903_203904") ||
                StringUtils.equals(abTest, "bx204002") ||
                StringUtils.equals(abTest, "bx204003")
                ;
    }

    /**
     * Copied from AptLog.debug once, when the class is initialized, so later changes to
     * AptLog.debug are not reflected here.
     */
    public static boolean isOpen3810 = AptLog.debug;
    /**
     * Shares its test value with isShowInsertBy204104: show the first list entry's slot, or fall
     * back to the Two manager when the list is empty.
     */
    public boolean isShowRewardBy204104() {
        return TextUtils.equals("bx204104", abtest);
    }
    public boolean isShowInsertBy204104() {
        return TextUtils.equals("bx204104", abtest);
    }

    /**
     * For these groups the reward order is fixed: Two if ready, else base if ready, else One.
     * Bidding flags and normal-first are ignored.
     */
    public boolean isShowRewardAdByThreePaOne() {
        return TextUtils.equals("bx204106", abtest)
                                        ||
                TextUtils.equals("bx204107", abtest);
    }

    /**
     * Interstitial counterpart of isShowRewardAdByThreePaOne, with the same groups and the same
     * Two, base, One priority.
     */
    public boolean isShowInsertAdByThreeOrnOne() {
        return TextUtils.equals("bx204106", abtest)
                                        ||
                TextUtils.equals("bx204107", abtest);
    }

    // test groups whose ads are reloaded automatically after being closed
    public static boolean isAutoLoadOnClosed(String abTest) {
        // Every group named by the routing predicates in this class also appears here, along with
        // a few groups that only reload.
        return StringUtils.equals(abTest, "bx203102") ||
                StringUtils.equals(abTest, "bx203103") ||
                StringUtils.equals(abTest, "bx203104c15") ||
                StringUtils.equals(abTest, "bx203104other") ||
                StringUtils.equals(abTest, "bx203202in") ||
                StringUtils.equals(abTest, "bx203505") ||
                StringUtils.equals(abTest, "bx203502") ||
                StringUtils.equals(abTest, "bx203503") ||
                StringUtils.equals(abTest, "bx203504") ||
                StringUtils.equals(abTest, "bx203702") ||
                StringUtils.equals(abTest, "bx203704") ||
                StringUtils.equals(abTest, "bx203802") ||
                StringUtils.equals(abTest, "bx203804") ||
                StringUtils.equals(abTest, "bx203805") ||
                StringUtils.equals(abTest, "bx203806") ||
                StringUtils.equals(abTest, "bx203803") ||
                StringUtils.equals(abTest, "bx203805_203806") ||
                StringUtils.equals(abTest, "bx203902") ||
                StringUtils.equals(abTest, "bx203903") ||
                StringUtils.equals(abTest, "bx203904") ||
                StringUtils.equals(abTest, "bx203906") ||
                StringUtils.equals(abTest, "bx203907") ||
                StringUtils.equals(abTest, "bx203903_203904") ||
                StringUtils.equals(abTest, "bx204002") ||
                StringUtils.equals(abTest, "bx204003") ||
                StringUtils.equals(abTest, "bx204102") ||
                StringUtils.equals(abTest, "bx204103") ||
                StringUtils.equals(abTest, "bx204106") ||
                StringUtils.equals(abTest, "bx204107") ||
                StringUtils.equals(abTest, "bx204104")
                            ;
    }

    /**
     * The holder class is initialized by the JVM on first access, so the instance is created
     * lazily and exactly once without explicit locking.
     */
    public static KatAdAdmobAdapter getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The One manager's closed-state change runs before its unit ID is swapped. An empty ID leaves
     * the manager untouched.
     */
    public static void resetOneAdmobIntersAdUnitId(String admobInterUnitId) {
        if (StringUtils.isNotEmpty(admobInterUnitId)) {
            OneAdmobInterstitialAdManager.getInstance().changeAdStateWhenClosed();
            OneAdmobInterstitialAdManager.getInstance().admobInterUnitId = admobInterUnitId;
        }
    }

    /**
     * Reward counterpart of resetOneAdmobIntersAdUnitId, with the same order of steps on the One
     * reward manager.
     */
    public static void resetOneAdmobRewardAdUnitId(String admobRewardUnitId) {
        if (StringUtils.isNotEmpty(admobRewardUnitId)) {
            OneAdmobRewardAdManager.getInstance().changeAdStateWhenClosed();
            OneAdmobRewardAdManager.getInstance().admobRewardUnitId = admobRewardUnitId;
        }
    }

    // 根据下标从字典中获取adunitId
    private String getInterUnitIdByOrder() {
        // A single entry is returned directly. Otherwise the entries are sorted by value;
        // Collections.sort is stable, so tied ranks keep LinkedHashMap insertion order. For
        // example, {"adunit1"=2, "adunit2"=2} yields "adunit1".
        String adUnitId;
        try {
            //sorted result
            if (iAdunitMap.size() == 1) {
                adUnitId = iAdunitMap.keySet().iterator().next();
            } else {
                List<Map.Entry<String, Integer>> entryList = new ArrayList<>(iAdunitMap.entrySet());
                Collections.sort(entryList, (o1, o2) -> o1.getValue().compareTo(o2.getValue()));
                adUnitId = entryList.get(0).getKey();  // 获取排序后的第一个 key-value 对
            }
        } catch (Exception e) {
            // Reached on an empty map (get(0) throws) or on a null rank during comparison.
            // "adunit1" routes to the base manager.
            adUnitId = "adunit1";
        }
        return adUnitId;
    }

    /**
     * Reward twin of getInterUnitIdByOrder: it reads rAdunitMap and uses the same single-entry
     * shortcut, stable sort and "adunit1" fallback.
     */
    private String getRewardUnitIdByOrder() {
        String adUnitId;
        try {
            //sorted result
            if (rAdunitMap.size() == 1) {
                adUnitId = rAdunitMap.keySet().iterator().next();
            } else {
                List<Map.Entry<String, Integer>> entryList = new ArrayList<>(rAdunitMap.entrySet());
                Collections.sort(entryList, (o1, o2) -> o1.getValue().compareTo(o2.getValue()));
                adUnitId = entryList.get(0).getKey();  // 获取排序后的第一个 key-value 对
            }
        } catch (Exception e) {
            adUnitId = "adunit1";
        }

        return adUnitId;
    }

    /**
     * 取得自有ad广告返回的下标
     **/
    public int getInterOrderByUnitId(String unitId) {
        // Returns -1 for an ID that is not in the map. That includes every ID when abtest is
        // outside the unit-order groups, because the map then stays empty.
        if (interUnitIdOrderMap != null && interUnitIdOrderMap.containsKey(unitId)) {
            // The stored Integer is unboxed to int here.
            return interUnitIdOrderMap.get(unitId);
        }
        return -1;
    }

    /**
     * Same lookup on the reward rank map, with -1 when the ID is absent.
     */
    public int getRewardOrderByUnitId(String unitId) {
        if (rewardUnitIdOrderMap != null && rewardUnitIdOrderMap.containsKey(unitId)) {
            return rewardUnitIdOrderMap.get(unitId);
        }
        return -1;
    }

    /**
     * Runs from the init callback after abtest is set. Only unit-order groups fill the maps:
     * bx203505 gets one set of eight IDs per format ranked 1 to 8, the other groups get a
     * different set of eight, and two groups then add extra ranks. Keys are only added or
     * overwritten, never removed.
     */
    private void initUnitOrderMapByAbTest() {
        if (isShowAdByUnitIdOrder()) {
            if (StringUtils.equals(abtest, "bx203505")) {
                interUnitIdOrderMap.put("ca-app-pub-0000000000000000/0000000101", 1);
                interUnitIdOrderMap.put("ca-app-pub-0000000000000000/0000000102", 2);
                interUnitIdOrderMap.put("ca-app-pub-0000000000000000/0000000103", 3);
                interUnitIdOrderMap.put("ca-app-pub-0000000000000000/0000000104", 4);
                interUnitIdOrderMap.put("ca-app-pub-0000000000000000/0000000105", 5);
                interUnitIdOrderMap.put("ca-app-pub-0000000000000000/0000000106", 6);
                interUnitIdOrderMap.put("ca-app-pub-0000000000000000/0000000107", 7);
                interUnitIdOrderMap.put("ca-app-pub-0000000000000000/0000000108", 8);

                rewardUnitIdOrderMap.put("ca-app-pub-0000000000000000/0000000201", 1);
                rewardUnitIdOrderMap.put("ca-app-pub-0000000000000000/0000000202", 2);
                rewardUnitIdOrderMap.put("ca-app-pub-0000000000000000/0000000203", 3);
                rewardUnitIdOrderMap.put("ca-app-pub-0000000000000000/0000000204", 4);
                rewardUnitIdOrderMap.put("ca-app-pub-0000000000000000/0000000205", 5);
                rewardUnitIdOrderMap.put("ca-app-pub-0000000000000000/0000000206", 6);
                rewardUnitIdOrderMap.put("ca-app-pub-0000000000000000/0000000207", 7);
                rewardUnitIdOrderMap.put("ca-app-pub-0000000000000000/0000000208", 8);
            } else {
                interUnitIdOrderMap.put("ca-app-pub-0000000000000000/0000000301", 1);
                interUnitIdOrderMap.put("ca-app-pub-0000000000000000/0000000302", 2);
                interUnitIdOrderMap.put("ca-app-pub-0000000000000000/0000000303", 3);
                interUnitIdOrderMap.put("ca-app-pub-0000000000000000/0000000304", 4);
                interUnitIdOrderMap.put("ca-app-pub-0000000000000000/0000000305", 5);
                interUnitIdOrderMap.put("ca-app-pub-0000000000000000/0000000306", 6);
                interUnitIdOrderMap.put("ca-app-pub-0000000000000000/0000000307", 7);
                interUnitIdOrderMap.put("ca-app-pub-0000000000000000/0000000308", 8);

                rewardUnitIdOrderMap.put("ca-app-pub-0000000000000000/0000000401", 1);
                rewardUnitIdOrderMap.put("ca-app-pub-0000000000000000/0000000402", 2);
                rewardUnitIdOrderMap.put("ca-app-pub-0000000000000000/0000000403", 3);
                rewardUnitIdOrderMap.put("ca-app-pub-0000000000000000/0000000404", 4);
                rewardUnitIdOrderMap.put("ca-app-pub-0000000000000000/0000000405", 5);
                rewardUnitIdOrderMap.put("ca-app-pub-0000000000000000/0000000406", 6);
                rewardUnitIdOrderMap.put("ca-app-pub-0000000000000000/0000000407", 7);
                rewardUnitIdOrderMap.put("ca-app-pub-0000000000000000/0000000408", 8);
            }

            // bx203104other adds one rank-10 ID per format. bx204103 adds ranks 9 to 11, so its
            // maps hold eleven entries each.
            if (StringUtils.equals(abtest, "bx203104other") ) {
                interUnitIdOrderMap.put("ca-app-pub-0000000000000000/0000000510", 10);
                rewardUnitIdOrderMap.put("ca-app-pub-0000000000000000/0000000610", 10);
            } else if(StringUtils.equals(abtest, "bx204103")){
                interUnitIdOrderMap.put("ca-app-pub-0000000000000000/0000000709", 9);
                interUnitIdOrderMap.put("ca-app-pub-0000000000000000/0000000710", 10);
                interUnitIdOrderMap.put("ca-app-pub-0000000000000000/0000000711", 11);
                rewardUnitIdOrderMap.put("ca-app-pub-0000000000000000/0000000809", 9);
                rewardUnitIdOrderMap.put("ca-app-pub-0000000000000000/0000000810", 10);
                rewardUnitIdOrderMap.put("ca-app-pub-0000000000000000/0000000811", 11);
            }
        }
    }

    /**
     * Private, so getInstance() is the only way to obtain the adapter.
     */
    private KatAdAdmobAdapter() {
    }

    private static class SingletonHolder {
        private static final KatAdAdmobAdapter instance = new KatAdAdmobAdapter();
    }

    @Override
    public void initAdSDK(Activity activity, WAdConfig adConfig, StrAdInitStatusListener initListener) {
        // Stored before the asynchronous init, so load and show guards pass as soon as this
        // returns, even before the SDK reports completion.
        mAdConfig = adConfig;
        mInitListener = initListener;
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                // The test group is read only once init completes, so routing before that sees a
                // null abtest.
                abtest = VSPUtils.getInstance().getAbTest();
                //get config adunitid by Order
                initUnitOrderMapByAbTest();

                Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                // Looks up the SDK's own adapter entry by class name. A missing entry leaves state
                // null, which is reported as failure.
                AdapterStatus status = statusMap.get("com.google.android.gms.ads.MobileAds");
                AdapterStatus.State state = status != null ? status.getInitializationState() : null;

                // Only READY counts as success; any other state, or null, sends false to the
                // listener and to the tracking event.
                if (AdapterStatus.State.READY == state) {
                    initListener.adSDKInitResult(true, EmmInitInfoUtils.getISOCountry());
                    initStates(true,activity);
                } else {
                    initListener.adSDKInitResult(false, EmmInitInfoUtils.getISOCountry());
                    initStates(false, activity);
                }

                // The ad inspector opens only when both debug flags are set; its close callback
                // does nothing.
                if (AptLog.debug_console_admob && AptLog.debug) {
                    MobileAds.openAdInspector(activity, new OnAdInspectorClosedListener() {
                        @Override
                        public void onAdInspectorClosed(AdInspectorError adInspectorError) {
                        }
                    });
                }
            }
        });

    }

    /**
     * Sends the "s_moudle_ad_init" tracking event with the platform, the result text and the
     * s_from value. The isad Boolean is unboxed, so it must not be null.
     */
    public void initStates(Boolean isad , Activity activity) {
        if (isad) {
            JSONObject instanceObj = new JSONObject();
            try {
                instanceObj.put("s_moudle_version", "22.1.2.1_d8a9ea6a");
                instanceObj.put("s_moudle_result", "true");
                instanceObj.put("s_moudle_platform", "admob");
                instanceObj.put("s_from", VSPUtils.getInstance().getsFrom());
            } catch (JSONException e) {
            }
            // Sent outside the try, so a JSONException on a put still sends the event with the
            // fields added before the exception.
            GlDataManager.thinking.eventTracking("s_moudle_ad_init", instanceObj);
        } else {
            JSONObject instanceObj = new JSONObject();
            try {
                instanceObj.put("s_moudle_version", "22.1.2.1_d8a9ea6a");
                instanceObj.put("s_moudle_result", "false");
                instanceObj.put("s_moudle_platform", "admob");
                instanceObj.put("s_from", VSPUtils.getInstance().getsFrom());
                GlDataManager.thinking.eventTracking("s_moudle_ad_init", instanceObj);
            } catch (JSONException e) {
            }
        }

    }

    public void putExtraParams(JSONObject params) {

    }
    /**
     * No revenue forwarding is done for this adapter.
     */
    @Override
    public void cutthadRevenue(AdEcpmInfo ecpmInfo, JSONObject extraJsonObject) {
    }

    @Override
    public boolean rewardVideoDestroyAndReloadCurrentAd(AdEcpmInfo ecpmInfo) {
        return false;
    }

    @Override
    public AdEcpmInfo getRewardVideoMaxAdEcpmInfo() {
        return null;
    }

    @Override
    public boolean interstitialDestroyAndReloadCurrentAd(AdEcpmInfo reason) {
        return false;
    }

    @Override
    public AdEcpmInfo getInterstitialMaxAdEcpmInfo() {
        return null;
    }

    @Override
    public void bannerHidden(Activity activity) {
        // Banner view changes are posted to the UI thread, so this method can be called from any
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdmobBannerAdAdapter.getInstance()
                        .hidden(activity);
            }
        });
    }

    @Override
    public void bannerShow(Activity activity, AlBannerAdListener listener) {
        // Without config or a banner unit ID the call returns silently and the listener is never
        // invoked.
        if (mAdConfig == null) {
            return;
        }
        if(mAdConfig.banner.adUnitId == null){
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdmobBannerAdAdapter.getInstance()
                        .show(activity, mAdConfig, listener, mInitListener);
            }
        });
    }

    /**
     * Destroys only the base interstitial manager; the One and Two managers keep their ads.
     */
    public void destroyInterstitial() {
        AdmobInterstitialAdManager.getInstance().destroy();
    }

    /**
     * Destroys only the base reward manager; the One and Two managers keep their ads.
     */
    public void destroyReward() {
        AdmobRewardAdManager.getInstance().destroy();
    }

    public int getBannerVisibility() {
        return AdmobBannerAdAdapter.getInstance().getVisibility();
    }


    public boolean getReadyByFormatTypeWithAll(String adType) {
        // Short-circuits: true as soon as any of the three managers is ready. A type other than
        // "reward" or "inter" gives false.
        return getReadyByAdType(adType) || getReadyByAdTypeone(adType) || getReadyByAdTypetwo(adType);
    }

    /**
     * Checks only the base manager. Any type other than "reward" or "inter" yields false.
     */
    @Override
    public boolean getReadyByAdType(String adType) {
        boolean isReady = false;
        if ("reward".equals(adType)) {
            isReady = AdmobRewardAdManager.getInstance().isReady();
        } else if ("inter".equals(adType)) {
            isReady = AdmobInterstitialAdManager.getInstance().isReady();
        }
        return isReady;
    }

    @Override
    public boolean getReadyByAdTypeone(String adType) {
        boolean isReady=false;
        if ("reward".equals(adType)) {
            isReady = OneAdmobRewardAdManager.getInstance().isReady();
        } else if ("inter".equals(adType)) {
            isReady = OneAdmobInterstitialAdManager.getInstance().isReady();
        }
        return isReady;
    }

    @Override
    public boolean getReadyByAdTypetwo(String adType) {
        boolean isReady=false;
        if ("reward".equals(adType)) {
            isReady = TwoAdmobRewardAdManager.getInstance().isReady();
        } else if ("inter".equals(adType)) {
            isReady = TwoAdmobInterstitialAdManager.getInstance().isReady();
        }
        return isReady;
    }

    public boolean getReadyByFormatTypeWithAll(WAdConfig.AdType adType) {
        // Any AdType other than rewardAd, banner included, is checked as "inter".
        String adtype ="inter";
        if(adType==WAdConfig.AdType.rewardAd){
            adtype = "reward";
        }
        return getReadyByFormatTypeWithAll( adtype );
    }

    @Override
    public void interstitialLoad(Activity activity, PluInterstitialAdLoadListener listener) {
        // Both config and the AdMob interstitial unit ID must be present; otherwise nothing loads
        // and the listener is not called.
        if (mAdConfig == null) {
            return;
        }
        if(mAdConfig.interstitial.admobUnitId == null){
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdmobInterstitialAdManager.getInstance()
                        .load(activity, mAdConfig, listener, mInitListener);
            }
        });
    }

    /**
     * Relies on initAdSDK having stored mAdConfig; there is no config check here, and the One
     * manager receives mAdConfig as it is.
     */
    @Override
    public void interstitialLoadone(Activity activity, PluInterstitialAdLoadListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OneAdmobInterstitialAdManager.getInstance()
                        .load(activity,mAdConfig,listener,mInitListener);
            }
        });
    }

    /**
     * Loads the Two manager, the slot that the "adunit3" match selects; it has the same reliance
     * on mAdConfig.
     */
    @Override
    public void interstitialLoadtwo(Activity activity, PluInterstitialAdLoadListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TwoAdmobInterstitialAdManager.getInstance()
                        .load(activity,mAdConfig,listener,mInitListener);
            }
        });
    }


    /**
     * Uses the fixed scene ID "show"; rewardShow passes an empty scene instead.
     */
    @Override
    public void interstitialShow(Activity activity, RepInterstitialAdShowListener listener) {
        if (mAdConfig == null) {
            return;
        }
        if(mAdConfig.interstitial.admobUnitId == null){
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdmobInterstitialAdManager.getInstance()
                        .showWithSceneID("show", activity, mAdConfig, listener, mInitListener);
            }
        });
    }

    @Override
    public void interstitialShowWithSceneID(String sceneID, Activity activity, RepInterstitialAdShowListener listener) {
        if (mAdConfig == null) {
            return;
        }
        if(mAdConfig.interstitial.admobUnitId == null){
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdmobInterstitialAdManager.getInstance()
                        .showWithSceneID(sceneID, activity, mAdConfig, listener, mInitListener);
            }
        });
    }

    @Override
    public void interstitialShowWithSceneIDone(String sceneID, Activity activity, RepInterstitialAdShowListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OneAdmobInterstitialAdManager.getInstance()
                        .showWithSceneID(sceneID,activity,mAdConfig,listener,mInitListener);
            }
        });
    }


    @Override
    public void interstitialShowWithSceneIDtwo(String sceneID, Activity activity, RepInterstitialAdShowListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TwoAdmobInterstitialAdManager.getInstance()
                        .showWithSceneID(sceneID,activity,mAdConfig,listener,mInitListener);
            }
        });
    }

    /**
     * Routes one interstitial show to one of three managers. The order is: the fixed Two/base/One
     * groups; then the ordered paths, gated by normal-first and the bidding flag; then
     * base-if-ready-else-One. Runs on the UI thread, so the ready checks and the show happen on
     * the same thread.
     */
    @Override
    public void interstitialShowWithSceneIDall(String sceneID, Activity activity, RepInterstitialAdShowListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(isShowInsertAdByThreeOrnOne()){
                    if (TwoAdmobInterstitialAdManager.getInstance().isReady()) {
                        TwoAdmobInterstitialAdManager.getInstance()
                                .showWithSceneID(sceneID,activity,mAdConfig,listener,mInitListener);
                    }else if (AdmobInterstitialAdManager.getInstance().isReady()) {
                        AdmobInterstitialAdManager.getInstance()
                                .showWithSceneID(sceneID,activity,mAdConfig,listener,mInitListener);
                    }else{
                        OneAdmobInterstitialAdManager.getInstance()
                                .showWithSceneID(sceneID,activity,mAdConfig,listener,mInitListener);
                    }

                } else {
                    // The ordered path applies when normal-first is off and either the bidding
                    // interstitial has been shown or the group is not bidding-gated. For example,
                    // "bx203804" with the flag false goes to base/One; once the flag is true it
                    // reaches the default list branch.
                    if (!isShowAdByNormalAdFirst() && (isBiddingInterstitialShowed || !isShowNormalFirstIfBiddingNotShowedElseOrder(abtest))) {
                        // Checked before isShowInsertBy204104, the reverse of the reward method's
                        // order. The groups do not overlap, so the result is the same.
                        if (isShowAdByUnitIdOrder()) {
                            // Guards the map: getInterUnitIdByOrder would otherwise fall back to
                            // "adunit1" anyway.
                            if( iAdunitMap.size() > 0 ){
                                String adunit = getInterUnitIdByOrder();
                                interShowWithSceneIdAllByUnitId(adunit  ,sceneID,activity,listener);
                            }else{
                                AdmobInterstitialAdManager.getInstance()
                                        .showWithSceneID(sceneID,activity,mAdConfig,listener,mInitListener);
                            }
                        }
                        else if(isShowInsertBy204104()){
                            if( iAdunitList.size() > 0 ) {
                                String adunit = iAdunitList.get(0);
                                interShowWithSceneIdAllByUnitId(adunit,sceneID,activity,listener);
                            }else {
                                TwoAdmobInterstitialAdManager.getInstance()
                                        .showWithSceneID(sceneID, activity, mAdConfig, listener, mInitListener);
                            }
                        }
                        else if (isShowNormalFirstIfOneNotReadyElseOrder()) {
                            // One's readiness gates the list path, but the slot shown is whatever
                            // the first list entry names, which need not be One.
                            if (OneAdmobInterstitialAdManager.getInstance().isReady()) {
                                if( iAdunitList.size() > 0 ) {
                                    String adunit = iAdunitList.get(0);
                                    interShowWithSceneIdAllByUnitId(adunit,sceneID,activity,listener);
                                }else {
                                    OneAdmobInterstitialAdManager.getInstance()
                                            .showWithSceneID(sceneID, activity, mAdConfig, listener, mInitListener);
                                }
                            }
                            else if (AdmobInterstitialAdManager.getInstance().isReady()) {
                                AdmobInterstitialAdManager.getInstance()
                                        .showWithSceneID(sceneID,activity,mAdConfig,listener,mInitListener);
                            }else {
                                TwoAdmobInterstitialAdManager.getInstance()
                                        .showWithSceneID(sceneID,activity,mAdConfig,listener,mInitListener);
                            }
                        }else {
                            // Default for any other ungated or bidding-shown group: the first list
                            // entry's slot, or base when the list is empty.
                            if( iAdunitList.size() > 0 ) {
                                String adunit = iAdunitList.get(0);
                                interShowWithSceneIdAllByUnitId(adunit  ,sceneID,activity,listener);
                            }else {
                                AdmobInterstitialAdManager.getInstance()
                                        .showWithSceneID(sceneID,activity,mAdConfig,listener,mInitListener);
                            }
                        }
                    }
                    else {
                        // Base is shown if it is ready; otherwise One is asked to show even if it
                        // is not ready.
                        if (AdmobInterstitialAdManager.getInstance().isReady()) {
                            AdmobInterstitialAdManager.getInstance()
                                    .showWithSceneID(sceneID,activity,mAdConfig,listener,mInitListener);
                        }
                        else {
                            OneAdmobInterstitialAdManager.getInstance()
                                    .showWithSceneID(sceneID,activity,mAdConfig,listener,mInitListener);
                        }

                    }
                }
            }
        });
    }

    // picks the interstitial manager whose slot name appears in the ad unit key
    private void interShowWithSceneIdAllByUnitId( String adunit, String sceneID, Activity activity, RepInterstitialAdShowListener listener) {
        // The first match wins. A key like "adunit12" contains "adunit1" and goes to base. A key
        // containing none of the three names shows nothing, and the listener is not called.
        if(adunit.contains("adunit1")){
            AdmobInterstitialAdManager.getInstance()
                    .showWithSceneID(sceneID,activity,mAdConfig,listener,mInitListener);
        }else if(adunit.contains("adunit2")){
            OneAdmobInterstitialAdManager.getInstance()
                    .showWithSceneID(sceneID,activity,mAdConfig,listener,mInitListener);
        }else  if(adunit.contains("adunit3")){
            TwoAdmobInterstitialAdManager.getInstance()
                    .showWithSceneID(sceneID,activity,mAdConfig,listener,mInitListener);
        }
    }

    @Override
    public void rewardLoad(Activity activity,  EpiRewardAdLoadListener listener) {
        // Same guards as interstitialLoad, applied to the reward config and its AdMob unit ID.
        if (mAdConfig == null) {
            return;
        }
        if(mAdConfig.reward.admobUnitId == null){
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdmobRewardAdManager.getInstance()
                        .load(activity, mAdConfig, listener, mInitListener);
            }
        });
    }

    /**
     * Despite the method name, this loads the Two reward manager, the slot matched by "adunit3".
     */
    @Override
    public void rewardLoadThree(Activity activity, EpiRewardAdLoadListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TwoAdmobRewardAdManager.getInstance()
                        .load(activity,mAdConfig,listener,mInitListener);
            }
        });
    }

    /**
     * Loads the One reward manager, the slot matched by "adunit2".
     */
    @Override
    public void rewardLoadtwo(Activity activity, EpiRewardAdLoadListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OneAdmobRewardAdManager.getInstance()
                        .load(activity,mAdConfig,listener,mInitListener);
            }
        });
    }

    /**
     * Always shows with an empty scene ID from the base manager, after the same guards as
     * rewardLoad.
     */
    @Override
    public void rewardShow(Activity activity, SteRewardAdShowListener listener) {

        if (mAdConfig == null) {
            return;
        }
        if(mAdConfig.reward.admobUnitId == null){
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdmobRewardAdManager.getInstance()
                        .showWithSceneID("", activity, mAdConfig, listener, mInitListener);
            }
        });
    }

    @Override
    public void rewardShowWithSceneId(String sceneID, Activity activity, SteRewardAdShowListener listener) {
        if (mAdConfig == null) {
            return;
        }
        if(mAdConfig.reward.admobUnitId == null){
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdmobRewardAdManager.getInstance()
                        .showWithSceneID(sceneID, activity, mAdConfig, listener, mInitListener);
            }
        });
    }

    /**
     * Reward twin of interstitialShowWithSceneIDall, gated by isBiddingRewardShowed. Here
     * isShowRewardBy204104 is tested before the unit-order groups.
     */
    @Override
    public void rewardShowWithSceneIdall(String sceneID, Activity activity, SteRewardAdShowListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(isShowRewardAdByThreePaOne()){
                    if (TwoAdmobRewardAdManager.getInstance().isReady()) {
                        TwoAdmobRewardAdManager.getInstance()
                                .showWithSceneID(sceneID, activity, mAdConfig, listener, mInitListener);
                    } else if(AdmobRewardAdManager.getInstance().isReady()){
                        AdmobRewardAdManager.getInstance()
                                .showWithSceneID(sceneID,activity,mAdConfig,listener,mInitListener);
                    }else{
                        OneAdmobRewardAdManager.getInstance()
                                .showWithSceneID(sceneID,activity,mAdConfig,listener,mInitListener);
                    }
                } else {
                    // For bidding-gated groups, isBiddingRewardShowed must be true before any
                    // ordered path is used.
                    if (!isShowAdByNormalAdFirst() && (isBiddingRewardShowed || !isShowNormalFirstIfBiddingNotShowedElseOrder(abtest))) {
                        if(isShowRewardBy204104()){
                            if( rAdunitList.size() > 0 ){
                                String adunit = rAdunitList.get(0);
                                rewardShowWithSceneIdAllByUnitId(adunit, sceneID, activity, listener);
                            } else {
                                TwoAdmobRewardAdManager.getInstance()
                                        .showWithSceneID(sceneID,activity,mAdConfig,listener,mInitListener);
                            }
                        } else{
                            if(isShowAdByUnitIdOrder()){
                                // When the map is empty the base manager is used directly, not the
                                // "adunit1" fallback of getRewardUnitIdByOrder.
                                if(rAdunitMap.size() > 0) {
                                    String adunit = getRewardUnitIdByOrder();
                                    rewardShowWithSceneIdAllByUnitId(adunit, sceneID, activity, listener);
                                } else {
                                    AdmobRewardAdManager.getInstance()
                                            .showWithSceneID(sceneID, activity, mAdConfig, listener, mInitListener);
                                }
                            } else if (isShowNormalFirstIfOneNotReadyElseOrder() ) {
                                // The ready test checks One, while the first list entry may name
                                // another slot.
                                if ( OneAdmobRewardAdManager.getInstance().isReady()) {
                                    if(rAdunitList.size() > 0 ){
                                        String adunit = rAdunitList.get(0);
                                        rewardShowWithSceneIdAllByUnitId(adunit, sceneID, activity, listener);
                                    } else {
                                        OneAdmobRewardAdManager.getInstance()
                                                .showWithSceneID(sceneID,activity,mAdConfig,listener,mInitListener);
                                    }

                                }else if (AdmobRewardAdManager.getInstance().isReady()) {
                                    AdmobRewardAdManager.getInstance()
                                            .showWithSceneID(sceneID,activity,mAdConfig,listener,mInitListener);
                                }else {
                                    TwoAdmobRewardAdManager.getInstance()
                                            .showWithSceneID(sceneID,activity,mAdConfig,listener,mInitListener);
                                }
                            } else {
                                //默认
                                if(rAdunitList.size() > 0 ){
                                    String adunit = rAdunitList.get(0);
                                    rewardShowWithSceneIdAllByUnitId(adunit, sceneID, activity, listener);
                                } else {
                                    AdmobRewardAdManager.getInstance()
                                            .showWithSceneID(sceneID,activity,mAdConfig,listener,mInitListener);
                                }
                            }
                        }
                    }
                    else {
                        // Base is shown if it is ready; otherwise One is asked to show regardless
                        // of its readiness.
                        if (AdmobRewardAdManager.getInstance().isReady()) {
                            AdmobRewardAdManager.getInstance()
                                    .showWithSceneID(sceneID,activity,mAdConfig,listener,mInitListener);
                        }
                        else {
                            OneAdmobRewardAdManager.getInstance()
                                    .showWithSceneID(sceneID,activity,mAdConfig,listener,mInitListener);
                        }

                    }
                }
            }
        });
    }

    // picks the reward manager whose slot name appears in the ad unit key
    private void rewardShowWithSceneIdAllByUnitId(String adunit  , String sceneID, Activity activity, SteRewardAdShowListener listener) {
        // Same substring dispatch as the interstitial version: "adunit1" is tested first, and an
        // unmatched key shows nothing.
        if(adunit.contains("adunit1")){
            AdmobRewardAdManager.getInstance()
                    .showWithSceneID(sceneID,activity,mAdConfig,listener,mInitListener);
        }else if(adunit.contains("adunit2")){
            OneAdmobRewardAdManager.getInstance()
                    .showWithSceneID(sceneID,activity,mAdConfig,listener,mInitListener);
        }else if(adunit.contains("adunit3")){
            TwoAdmobRewardAdManager.getInstance()
                    .showWithSceneID(sceneID,activity,mAdConfig,listener,mInitListener);
        }
    }

    @Override
    public void mrecsHidden(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void mrecsShow(Activity activity, LiMrecAdListener listener) {
        if (mAdConfig == null) {
            return;
        }
        if(mAdConfig.mrecs.adUnitId == null){
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public void reSetAdmobBannerAdID(String adUnitId) {
        AdmobBannerAdAdapter.getInstance().reSetAdmobBannerAdID(adUnitId);
    }

    /**
     * Mutates the shared config in place, so later guards and managers see the new ID. Before
     * initAdSDK this does nothing.
     */
    public void reSetAdmobInterAdID(String adUnitId) {
        if(mAdConfig != null){
            mAdConfig.interstitial.admobUnitId = adUnitId;
        }
    }

    /**
     * Same in-place update of the reward unit ID; nothing happens before init.
     */
    public void reSetAdmobRewardAdID(String adUnitId) {
        if(mAdConfig != null){
            mAdConfig.reward.admobUnitId = adUnitId;
        }
    }

    //banner
    public void setBannerLocation(WAdConfig.Banner.Location location, int integer) {
        // Must be called after initAdSDK; mAdConfig is dereferenced without a check. The location
        // and space take effect on the next banner show that reads the config.
        mAdConfig.banner.location = location;
        mAdConfig.banner.space = integer;
    }

    public void setBannerVisibility(int integer) {
        AdmobBannerAdAdapter.getInstance().setVisibility(integer);
    }

    /**
     * The parameter shadows the abtest field and is only forwarded to the banner adapter; this
     * adapter's abtest is unchanged.
     */
    public void setChangeUnitByEcpm(String abtest) {
        AdmobBannerAdAdapter.getInstance().setChangeUnitByEcpm(abtest);
    }

    /**
     * The refresh interval is stored only by the banner adapter; this class keeps no copy.
     */
    public void setRefreshSeconds(int refreshTime) {
        AdmobBannerAdAdapter.getInstance().setRefreshSeconds(refreshTime);
    }

    /**
     * Forwarded to the banner adapter, which decides whether its own refresh replaces the SDK's.
     */
    public void setUseCustomRefresh(boolean useCustomRefresh) {
        AdmobBannerAdAdapter.getInstance().setUseCustomRefresh(useCustomRefresh);
    }

    /**
     * Starting and stopping auto refresh both need the activity that hosts the banner.
     */
    public void startBannerAutoFresh(Activity activity) {
        AdmobBannerAdAdapter.getInstance().startAutoRefresh(activity);
    }


    public void stopBannerAutoFresh(Activity activity) {
        AdmobBannerAdAdapter.getInstance().stopAutoRefresh(activity);
    }
}
