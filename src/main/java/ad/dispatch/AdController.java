/*
 * Routes banner, interstitial and rewarded ad requests for an Android app through the AppLovin MAX
 * SDK and a set of singleton ad managers. initSdk stores the ad settings and the revenue callback
 * and starts the SDK. Most load and show methods return early until that config exists, then pass
 * it to a manager. Show methods choose among ready managers by comparing their eCPMs or by
 * AdPlayUtil's pick, and leave the compared values in shared instance fields. Static predicates
 * match A/B test codes against fixed lists to decide which path runs. Static state holds layered
 * eCPM-to-unit maps, reload id lists, merged segments and SDK parameters kept until the settings
 * object exists.
 */
package ad.dispatch;

import android.text.TextUtils;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxSegment;
import com.applovin.mediation.MaxSegmentCollection;
import com.applovin.sdk.AppLovinSdkSettings;
import com.zaldetec.juggle.ad.almax.base.AdAdapter;
import com.zaldetec.juggle.ad.almax.base.AdRevenueCallback;
import com.zaldetec.juggle.ad.almax.type.banner.BannerAdAdapter;
import com.zaldetec.juggle.ad.almax.type.banner.BiddingDeBannerAdAdapter;
import com.zaldetec.juggle.common.utils.AbtestConfig;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.ConfigManager;
import com.zaldetec.juggle.common.utils.StringUtils;
import ad.config.BannerRefreshSwitchConfig;
import ad.config.BiddingBannerRefreshConfig;
import ad.events.AdConfigPrefs;
import ad.model.AdSdkSettings;
import app.ads.interstitial.MaxInterstitialManager;
import app.interstitial.MaxInterstitialManager2;
import app.interstitial.TwoOrnInterstitialAdMaxManager;
import app.reward.MaxRewardAdManager;
import app.reward.RewardAdMaxManager2;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import ad.config.LocalTimeConfig;
import app.ads.util.ExperimentFlags;
import app.interstitial.FourOrnInterstitialAdMaxManager;
import app.reward.MaxRewardAdManager2;
import app.reward.RewardAdMaxManager;
import org.json.JSONException;
import com.zaldetec.juggle.ad.funnel.report.BusinessCommonReport;
import android.app.Activity;
import com.zaldetec.juggle.ad.almax.base.AdEcpmInfo;
import com.zaldetec.juggle.ad.almax.type.banner.MaxBannerAdAdapter;
import funnel.FunnelTracker;
import com.zaldetec.juggle.ad.almax.type.banner.BannerListener;
import app.interstitial.AdShowListener;
import app.reward.AdListener2;
import java.util.HashSet;
import java.util.Set;
import android.os.SystemClock;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.applovin.mediation.ads.MaxAdView;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import ad.events.AdPlayUtil;
import ads.floor.AdShowGate;
import app.reward.RewardAdListener;
import ad.events.AdEventReporter;
import ad.state.DynamicConfigFlags;
import app.interstitial.AdLoadListener2;
import com.zaldetec.juggle.datareport.core.mediation.ADataSDKContext;

/**
 * Implements AdAdapter with one AdSdkSettings and one AdRevenueCallback per instance, both handed
 * to each manager load or show call made here. The instance eCPM fields are overwritten by each
 * show decision and are shared by the interstitial and rewarded paths, so a value read after a
 * rewarded show reflects that show. Static fields are process-wide and are changed by static
 * setters without locking; buildSegment is the only synchronized method.
 */
public class AdController implements AdAdapter {

    private final static String logTag = "b";
    /**
     * Collects segments from addSegment and addSegmentsToAdapter; the newer path of initSdk builds
     * it into the segment collection given to the SDK. It is final and created with the instance,
     * so the null checks against it always pass.
     */
    private final MaxSegmentCollection.Builder segmentBuilder = MaxSegmentCollection.builder();
    /**
     * Set in addSegmentsToAdapter to the same map object segmentValues2 holds at that moment, not
     * a copy.
     */
    private static HashMap<Integer, List<Integer>> segmentValues;
    /**
     * Null until the newer path of initSdk stores the SDK settings object here.
     * disableAutoRetryByFormats and disableSequentialCache test it: while it is null they only
     * keep their argument in the string fields below, and once it is set they write the extra
     * parameter at once. The older init path leaves it null.
     */
    AppLovinSdkSettings sdkSettings = null;
    /**
     * Comma-separated unit ids for the disable_b2b_ad_unit_ids extra parameter, held here until
     * SDK settings exist. disableSequentialCache replaces the value, while addLayerInterAdIds and
     * addLayerRewardAdIds append to it, so layered ids collected during initSdk join whatever was
     * stored before. initSdk writes it to the settings only when it is non-empty.
     */
    String disabledB2bUnitIds = "";
    /**
     * Ad formats stored by disableAutoRetryByFormats before SDK settings exist. initSdk applies
     * them only when the value is non-empty and the current A/B test code equals "each", and it
     * expands "all" into the banner, interstitial and rewarded labels first.
     */
    String disabledAutoRetryFormats = "";
    /**
     * Set from SystemClock.elapsedRealtime just before the SDK initialize call on either path.
     * reportStartResult passes it on with the config, so the start is measured from that moment;
     * the value stays 0 if initSdk has not run.
     */
    public long initStartTime = 0L;
    private int loadRetryCount = 0;
    public static List<String> adUnitIds = new ArrayList<>();
    public static List<String> pendingUnitIds = new ArrayList<>();
    /**
     * Ids recorded by addReloadUnitId2, either directly or through setReloadUnitByIndex;
     * isInWhitelist reports membership. Null until the first addition.
     */
    public static List<String> bannerSceneIds = null;
    /**
     * Ids recorded by addReloadUnitId, either directly or through setAutoLoadOnClosedUnitByIndex,
     * and checked by isAutoLoadOnClosed. Null until the first addition.
     */
    public static List<String> autoLoadOnClosedUnitIds = null;

    /**
     * Layered reward source made of '#'-separated entries of the form price_id.
     * addLayerRewardAdIds parses it into ecpmInterUnits and into the selective init id list; for
     * example "1.0_u1#3.0_u2" maps 1.0 to u1 and 3.0 to u2.
     */
    public static String interUnitId;
    /**
     * Layered source read by addLayerInterAdIds in the same price_id#price_id form; its entries
     * fill ecpmBannerUnits, the map getInterUnitIdByEcpm searches.
     */
    public static String bannerUnitId;
    /**
     * Chooses the thread for the banner load methods: when true they call the adapter on the
     * caller's thread, when false they post the same call with runOnUiThread.
     */
    public static boolean loadDirectly = true;

    /**
     * Copied from AdFlags.adEnabled once, when the class is initialized; later changes to that
     * flag do not reach this field.
     */
    public static boolean initialized = AdFlags.adEnabled;

    public static volatile boolean bannerLoaded = false;

    public static volatile boolean interReady = false;

    public static volatile boolean bannerInitialized = false;
    /**
     * One of the conditions in loadInterstitialAd that sends a show to the highest-eCPM choice
     * among the three interstitial managers.
     */
    public static volatile boolean appOpenLoaded = false;
    /**
     * When true, loadInterstitialAd checks nothing else and shows through showCurrentInterstitial,
     * which follows the pick returned by getEcpmInfo.
     */
    public static volatile boolean bannerAReady = false;
    /**
     * In showReward, when autoReload is false, this flag or a group B placement code sends the
     * show through the three-way showRewardedAuto instead of the two-way showRewardWithEcpm.
     */
    public static volatile boolean bannerBReady = false;
    /**
     * When true, showReward uses showCurrentReward, so getBestEcpmInfo decides, and bannerBReady
     * is not consulted.
     */
    public static volatile boolean autoReload = false;
    /**
     * Starts true; while true, both selective init builders append one more fixed unit id to the
     * list they give the SDK.
     */
    public static volatile boolean adLoading = true;
    /**
     * Both fields start at -1, the value putCorridorCeil and putCorridorFloor treat as unset and
     * leave out of the JSON.
     */
    public static double corridorCeil = -1;
    public static double corridorFloor = -1;
    public static String cachedUnitId = "";
    public static String lastAbTest = "";
    /**
     * Set by setAdEnabled and read through isAdEnabled. In the shown predicates it gates only the
     * bx4903us and bx4903other codes. Starts false.
     */
    private static boolean adEnabled;
    /**
     * Last eCPM values compared by a show method. Each show path reassigns them and often zeroes
     * them when it falls back, and their meaning depends on the path: in showRewardWithEcpm
     * bannerEcpm holds MaxRewardAdManager2's value, while in showInterstitial it holds
     * MaxInterstitialManager's. getEcpmCompareText reads bannerEcpm and ecpmOrn.
     */
    public double bannerEcpm = 0;
    public double ecpmOrn = 0;
    public double ecpmTwo = 0;
    public double fourPaCpm = 0;
    /**
     * Null until initSdk stores it. The config-guarded load and show methods return early while it
     * is null, and setters such as setAdState dereference it without a check, so they need initSdk
     * to have run first.
     */
    private AdSdkSettings adConfig;
    /**
     * Revenue callback from initSdk, passed unchanged into each manager and adapter load or show
     * call in this class so their results reach the same listener.
     */
    private AdRevenueCallback adListener;
    /**
     * Minimum eCPM among the ready interstitial managers, written only by updateMinEcpmFloor and
     * read through getBaseEcpm. Starts at 0.0 and becomes Double.MAX_VALUE when an update finds
     * none of the three ready.
     */
    private static double baseEcpm;
    /**
     * Price-to-unit map built from bannerUnitId by addLayerInterAdIds. LinkedHashMap keeps
     * insertion order, which is the order getInterUnitIdByEcpm scans; a repeated price keeps its
     * first position but takes the newer id. Nothing in this class clears it, so repeated parses
     * only add or replace entries.
     */
    public static final LinkedHashMap<Double, String> ecpmBannerUnits = new LinkedHashMap<>();
    /**
     * Same structure for the reward layers, built from interUnitId by addLayerRewardAdIds and
     * scanned by getRewardUnitIdByEcpm.
     */
    public static final LinkedHashMap<Double, String> ecpmInterUnits = new LinkedHashMap<>();
    public static int retryCount = 0;

    /**
     * Private so that InstanceHolder creates the only instance; callers reach it through
     * getSelectiveUnitIds.
     */
    private AdController() {}

    /**
     * True only when the code equals one of the listed values. There is no prefix or pattern
     * matching, so a listed code with an added suffix does not match.
     */
    public static boolean isBx5501Plan(String abtestCode) {
        return StringUtils.isEqual(abtestCode, "bx5501other")
                || StringUtils.isEqual(abtestCode, "bx5502other")
                || StringUtils.isEqual(abtestCode, "bx5506other")
                || StringUtils.isEqual(abtestCode, "bx5522other")
                || StringUtils.isEqual(abtestCode, "bx5525other")
                || StringUtils.isEqual(abtestCode, "bx5701other")
                || StringUtils.isEqual(abtestCode, "bx5602other")
                || StringUtils.isEqual(abtestCode, "bx5603other")
                || StringUtils.isEqual(abtestCode, "bx5604other")
                || StringUtils.isEqual(abtestCode, "bx5903t3f4")
                || StringUtils.isEqual(abtestCode, "bx5622other")
                || StringUtils.isEqual(abtestCode, "bx5623other")
                || StringUtils.isEqual(abtestCode, "bx6002other")
                || StringUtils.isEqual(abtestCode, "bx6003other")
                || StringUtils.isEqual(abtestCode, "bx6001other")
                || StringUtils.isEqual(abtestCode, "bx6010other")
                || StringUtils.isEqual(abtestCode, "bx6005other")
                || StringUtils.isEqual(abtestCode, "bx6008other")
                || StringUtils.isEqual(abtestCode, "bx6004other")
                || StringUtils.isEqual(abtestCode, "bx6024other")
                || StringUtils.isEqual(abtestCode, "bx6022other")
                || StringUtils.isEqual(abtestCode, "bx6023other")
                || StringUtils.isEqual(abtestCode, "bx6027other")
                || StringUtils.isEqual(abtestCode, "bx6124lowecpm")
                || StringUtils.isEqual(abtestCode, "bx6125lowecpm")
                || StringUtils.isEqual(abtestCode, "bx6132other")
                || StringUtils.isEqual(abtestCode, "bx6133other")
                || StringUtils.isEqual(abtestCode, "bx5933t3f4");
    }

    /**
     * isAbGroupBx49Bundle holds the same codes but compares with StringUtils.matches instead of
     * isEqual; isPlanGroupB holds the same codes plus bx3910_bx4906.
     */
    public static boolean isPlanGroupC(String abtestCode) {
        // The bx4903 codes count only while isAdEnabled() is true; every other code matches
        // unconditionally.
        return StringUtils.isEqual(abtestCode, "bx4902us")
                || StringUtils.isEqual(abtestCode, "bx4902other")
                || (StringUtils.isEqual(abtestCode, "bx4903us")
                        && isAdEnabled())
                || (StringUtils.isEqual(abtestCode, "bx4903other")
                        && isAdEnabled())
                || StringUtils.isEqual(abtestCode, "bx4904us")
                || StringUtils.isEqual(abtestCode, "bx4904nous")
                || StringUtils.isEqual(abtestCode, "bx4902us_bx4908")
                || StringUtils.isEqual(abtestCode, "bx4902other_bx4908")
                || StringUtils.isEqual(abtestCode, "bx4908other")
                || StringUtils.isEqual(abtestCode, "bx4907us")
                || StringUtils.isEqual(abtestCode, "bx4907other")
                || StringUtils.isEqual(abtestCode, "bx4909us")
                || StringUtils.isEqual(abtestCode, "bx4909other")
                || StringUtils.isEqual(abtestCode, "bx4902us_bx5026")
                || StringUtils.isEqual(abtestCode, "bx4902other_bx5026")
                || StringUtils.isEqual(abtestCode, "bx4902us_bx5027")
                || StringUtils.isEqual(abtestCode, "bx4902other_bx5027")
                || StringUtils.isEqual(abtestCode, "bx4902us_bx5028")
                || StringUtils.isEqual(abtestCode, "bx4902other_bx5028")
                || StringUtils.isEqual(abtestCode, "bx5102other")
                || StringUtils.isEqual(abtestCode, "bx5202other")
                || StringUtils.isEqual(abtestCode, "bx5203other")
                || StringUtils.isEqual(abtestCode, "bx5204other")
                || StringUtils.isEqual(abtestCode, "bx5205other")
                || StringUtils.isEqual(abtestCode, "bx5208other")
                || StringUtils.isEqual(abtestCode, "bx5209other")
                || StringUtils.isEqual(abtestCode, "bx5206other")
                || StringUtils.isEqual(abtestCode, "bx5207other")
                || StringUtils.isEqual(abtestCode, "bx203201in")
                || StringUtils.isEqual(abtestCode, "bx5301other")
                || StringUtils.isEqual(abtestCode, "bx5301jkc")
                || StringUtils.isEqual(abtestCode, "bx5316other")
                || StringUtils.isEqual(abtestCode, "bx5316jkc")
                || StringUtils.isEqual(abtestCode, "bx5303other")
                || StringUtils.isEqual(abtestCode, "bx5303jkc")
                || StringUtils.isEqual(abtestCode, "bx5307other")
                || StringUtils.isEqual(abtestCode, "bx5307jkc")
                || StringUtils.isEqual(abtestCode, "bx5309other")
                || StringUtils.isEqual(abtestCode, "bx5309jkc")
                || StringUtils.isEqual(abtestCode, "bx5301jkc_5351jkc")
                || StringUtils.isEqual(abtestCode, "bx5301other_5351other")
                || StringUtils.isEqual(abtestCode, "bx5301jkc_5352jkc")
                || StringUtils.isEqual(abtestCode, "bx5301other_5352other")
                || StringUtils.isEqual(abtestCode, "bx5301jkc_5353jkc")
                || StringUtils.isEqual(abtestCode, "bx5301other_5353other");
    }

    /**
     * This method and isPlanBx6722B, C and D all test equality with "bx6722" alone; only the
     * argument order differs.
     */
    public static boolean isPlanBx6722A(String abtestCode) {
        return StringUtils.isEqual("bx6722", abtestCode);
    }

    /**
     * Adds chosen entries of a comma-separated id string to bannerSceneIds. For "a,b,c" with
     * indexes 0 and 2 it adds "a" and "c"; an index at or past the number of parts is skipped. An
     * empty string returns at once.
     */
    public static void setReloadUnitByIndex(String multiString, int... index) {
        if (StringUtils.isEmpty(multiString)) return;
        try {
            // A value with no comma is taken whole and the indexes are ignored, so "a" with index
            // 3 still adds "a".
            if (multiString.contains(",")) {
                // String.split drops trailing empty parts, so "a,b," has length 2 and index 2 is
                // skipped. Parts are not trimmed here, so " b" keeps its leading space.
                String[] split = multiString.split(",");
                int length = split.length;
                for (int i : index) {
                    // A negative index passes this test and throws when used; the catch below then
                    // ends the loop, so any later indexes are not processed.
                    if (length > i) {
                        String response = split[i];
                        new StringBuilder()
                                .append("setReloadUnitByIndex ")
                                .append(" multiString:")
                                .append(multiString)
                                .append(",index:")
                                .append(i)
                                .append(",返回的值:")
                                .append(response);
                        addReloadUnitId2(response);
                    }
                }
            } else {
                addReloadUnitId2(multiString);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Adds an id to autoLoadOnClosedUnitIds without duplicates. On the first call the list is
     * created and the id is added with no emptiness check; after that, empty ids and ids already
     * present are ignored.
     */
    public static void addReloadUnitId(String adUnitId) {
        if (autoLoadOnClosedUnitIds == null) {
            autoLoadOnClosedUnitIds = new ArrayList<>();
            autoLoadOnClosedUnitIds.add(adUnitId);
        } else if (StringUtils.isNotEmpty(adUnitId) && !autoLoadOnClosedUnitIds.contains(adUnitId)) {
            autoLoadOnClosedUnitIds.add(adUnitId);
        }
    }

    /**
     * Writes corridor_ceil unless the value is the -1 unset marker. JSONObject.put rejects NaN and
     * infinite doubles with JSONException, and a null object throws NullPointerException; both are
     * caught, so such calls leave the JSON as it was.
     */
    public static void putCorridorCeil(JSONObject jsonObject, double corridorCeil) {
        if (corridorCeil != -1) {
            try {
                jsonObject.put("corridor_ceil", corridorCeil);
            } catch (Exception ignored) {}
        }
    }

    /**
     * False while no id has been recorded, because the list stays null until addReloadUnitId2
     * first runs.
     */
    public static boolean isInWhitelist(String adUnitId) {
        return bannerSceneIds != null && bannerSceneIds.contains(adUnitId);
    }

    /**
     * Same list as isPlanGroupC with bx3910_bx4906 added; the bx4903 codes again need
     * isAdEnabled() to be true.
     */
    public static boolean isPlanGroupB(String abtestCode) {
        return StringUtils.isEqual(abtestCode, "bx4902other")
                || StringUtils.isEqual(abtestCode, "bx4902us")
                || (StringUtils.isEqual(abtestCode, "bx4903us")
                        && isAdEnabled())
                || (StringUtils.isEqual(abtestCode, "bx4903other")
                        && isAdEnabled())
                || StringUtils.isEqual(abtestCode, "bx4904us")
                || StringUtils.isEqual(abtestCode, "bx4904nous")
                || StringUtils.isEqual(abtestCode, "bx4902us_bx4908")
                || StringUtils.isEqual(abtestCode, "bx4902other_bx4908")
                || StringUtils.isEqual(abtestCode, "bx4908other")
                || StringUtils.isEqual(abtestCode, "bx4907us")
                || StringUtils.isEqual(abtestCode, "bx3910_bx4906")
                || StringUtils.isEqual(abtestCode, "bx4907other")
                || StringUtils.isEqual(abtestCode, "bx4909us")
                || StringUtils.isEqual(abtestCode, "bx4909other")
                || StringUtils.isEqual(abtestCode, "bx4902us_bx5026")
                || StringUtils.isEqual(abtestCode, "bx4902other_bx5026")
                || StringUtils.isEqual(abtestCode, "bx4902us_bx5027")
                || StringUtils.isEqual(abtestCode, "bx4902other_bx5027")
                || StringUtils.isEqual(abtestCode, "bx4902us_bx5028")
                || StringUtils.isEqual(abtestCode, "bx4902other_bx5028")
                || StringUtils.isEqual(abtestCode, "bx5102other")
                || StringUtils.isEqual(abtestCode, "bx5202other")
                || StringUtils.isEqual(abtestCode, "bx5203other")
                || StringUtils.isEqual(abtestCode, "bx5204other")
                || StringUtils.isEqual(abtestCode, "bx5205other")
                || StringUtils.isEqual(abtestCode, "bx5208other")
                || StringUtils.isEqual(abtestCode, "bx5209other")
                || StringUtils.isEqual(abtestCode, "bx5206other")
                || StringUtils.isEqual(abtestCode, "bx5207other")
                || StringUtils.isEqual(abtestCode, "bx203201in")
                || StringUtils.isEqual(abtestCode, "bx5301other")
                || StringUtils.isEqual(abtestCode, "bx5301jkc")
                || StringUtils.isEqual(abtestCode, "bx5316other")
                || StringUtils.isEqual(abtestCode, "bx5316jkc")
                || StringUtils.isEqual(abtestCode, "bx5303other")
                || StringUtils.isEqual(abtestCode, "bx5303jkc")
                || StringUtils.isEqual(abtestCode, "bx5307other")
                || StringUtils.isEqual(abtestCode, "bx5307jkc")
                || StringUtils.isEqual(abtestCode, "bx5309other")
                || StringUtils.isEqual(abtestCode, "bx5309jkc")
                || StringUtils.isEqual(abtestCode, "bx5301jkc_5351jkc")
                || StringUtils.isEqual(abtestCode, "bx5301other_5351other")
                || StringUtils.isEqual(abtestCode, "bx5301jkc_5352jkc")
                || StringUtils.isEqual(abtestCode, "bx5301other_5352other")
                || StringUtils.isEqual(abtestCode, "bx5301jkc_5353jkc")
                || StringUtils.isEqual(abtestCode, "bx5301other_5353other");
    }

    /**
     * Equality with "bx6722", the same result as isPlanBx6722A.
     */
    public static boolean isPlanBx6722B(String abtestCode) {
        return StringUtils.isEqual(abtestCode, "bx6722");
    }

    /**
     * Takes the waterfall name of a loaded ad and writes it as waterfall_name. An ad with no
     * waterfall gives an empty name, and putWaterfallName then writes nothing.
     */
    public static void putWaterfallNameAd(JSONObject jsonObject, MaxAd maxAd) {
        try {
            putWaterfallName(jsonObject, getWaterfallNameFromAd(maxAd));
        } catch (Exception e) {
            if (AdFlags.adEnabled) {
                new StringBuilder()
                        .append("addWaterFallNameMaxAd error: ")
                        .append(e);
            }
        }
    }

    /**
     * Equality with "bx6722", as in the A and B variants.
     */
    public static boolean isPlanBx6722C(String abtestCode) {
        return StringUtils.isEqual(abtestCode, "bx6722");
    }

    /**
     * Writes corridor_floor unless the value is -1; failures are swallowed as in putCorridorCeil.
     */
    public static void putCorridorFloor(JSONObject jsonObject, double corridorFloor) {
        if (corridorFloor != -1) {
            try {
                jsonObject.put("corridor_floor", corridorFloor);
            } catch (Exception ignored) {}
        }
    }

    /**
     * Equality with "bx6722", with the argument order of the A variant.
     */
    public static boolean isPlanBx6722D(String abtestCode) {
        return StringUtils.isEqual("bx6722", abtestCode);
    }

    /**
     * Same as putWaterfallNameAd but takes the name from a load error's waterfall, so failed loads
     * can be tagged in the same JSON field.
     */
    public static void putWaterfallNameError(JSONObject jsonObject, MaxError maxError) {
        try {
            putWaterfallName(jsonObject, getWaterfallNameFromError(maxError));
        } catch (Exception e) {
            if (AdFlags.adEnabled) {
                new StringBuilder()
                        .append("addWaterFallNameMaxError error: ")
                        .append(e);
            }
        }
    }

    /**
     * This method and isPlanBx6723B, C and D test equality with "bx6723" alone.
     */
    public static boolean isPlanBx6723A(String abtestCode) {
        return StringUtils.isEqual("bx6723", abtestCode);
    }

    /**
     * Unlike the corridor helpers, writes the value with no -1 check, so a -1 floor is recorded as
     * -1. A null object or a non-finite value is swallowed by the catch.
     */
    public static void putAdFloorPrice(JSONObject jsonObject, double adFloorPrice) {
        try {
            jsonObject.put("ad_floor_price", adFloorPrice);
        } catch (Exception ignored) {}
    }

    /**
     * Reads the current A/B test code itself instead of taking a parameter, so the result follows
     * ConfigManager at the moment of the call.
     */
    public static boolean isBx9959Plan() {
        String abtestCode = ConfigManager.getInstance().getAbTestCode();
        return StringUtils.isEqual(abtestCode, "bx9959jkc")
                || StringUtils.isEqual(abtestCode, "bx9959lowecpm_thirteen");
    }

    /**
     * Same five codes as isBx5732PlanB, isBx5732PlanC and isBx5732Group.
     */
    public static boolean isBx5732PlanA(String abtestCode) {
        return StringUtils.isEqual("bx5732us", abtestCode)
                || StringUtils.isEqual("bx5732eu", abtestCode)
                || StringUtils.isEqual("bx5732jkc", abtestCode)
                || StringUtils.isEqual("bx5732lowecpm", abtestCode)
                || StringUtils.isEqual("bx5732other", abtestCode);
    }

    /**
     * Contains all the codes of isBx5722Plan and isBx6202Group, plus bx5702 to bx5705 and the
     * bx6223 variants.
     */
    public static boolean isBx5702Plan(String abtestCode) {
        return StringUtils.isEqual("bx5704", abtestCode)
                || StringUtils.isEqual("bx5705", abtestCode)
                || StringUtils.isEqual("bx5702", abtestCode)
                || StringUtils.isEqual("bx5703", abtestCode)
                || StringUtils.isEqual("bx5722", abtestCode)
                || StringUtils.isEqual("bx5723", abtestCode)
                || StringUtils.isEqual("bx5724", abtestCode)
                || StringUtils.isEqual("bx5725", abtestCode)
                || StringUtils.isEqual("bx6202us", abtestCode)
                || StringUtils.isEqual("bx6202other", abtestCode)
                || StringUtils.isEqual("bx6203us", abtestCode)
                || StringUtils.isEqual("bx6203other", abtestCode)
                || StringUtils.isEqual(abtestCode, "bx6223us")
                || StringUtils.isEqual(abtestCode, "bx6223eji")
                || StringUtils.isEqual(abtestCode, "bx6223other");
    }

    /**
     * Matches bx9965us and bx9963us.
     */
    public static boolean isBx9965Plan(String abtestCode) {
        return StringUtils.isEqual(abtestCode, "bx9965us")
                || StringUtils.isEqual(abtestCode, "bx9963us");
    }

    /**
     * Turns an eCPM into a banner price ceiling. Non-positive input does nothing. Otherwise
     * mapRevenueLevel quantizes it, and values of 2.0 or more come back as -1 and are skipped. For
     * 0.35 the level is 1.5, so the banner gets ceiling 1.5 and floor 0.0.
     */
    public static void applyBannerEcpm(double ecpmPrice) {
        if (ecpmPrice > 0) {
            double quantized = mapRevenueLevel(ecpmPrice);
            if (quantized > 0) {
                if (AdFlags.adEnabled) {
                    new StringBuilder()
                            .append("设置天花板价格 : ")
                            .append(quantized);
                }
                // Only the ceiling comes from the input; the floor argument is fixed at 0.0.
                BannerAdAdapter.getInstance().setExtraParameters(quantized, 0.0);
            }
        }
    }

    /**
     * A null object is skipped here. A null loadId is passed to put, which under org.json rules
     * removes any existing load_id instead of storing a value.
     */
    public static void putLoadId(JSONObject jsonObject, String loadId) {
        if (jsonObject != null) {
            try {
                jsonObject.put("load_id", loadId);
            } catch (Exception ignored) {}
        }
    }

    /**
     * Matches bx6702 and bx6723. isBx6702PlanB holds the same pair, while isBx6702PlanC pairs
     * bx6702 with bx6722.
     */
    public static boolean isBx6702Plan(String abtestCode) {
        return StringUtils.isEqual(abtestCode, "bx6702")
                || StringUtils.isEqual(abtestCode, "bx6723");
    }

    /**
     * Equality with "bx6723".
     */
    public static boolean isPlanBx6723B(String abtestCode) {
        return StringUtils.isEqual(abtestCode, "bx6723");
    }

    /**
     * Moves the merged segment map into the SDK segment builder. The newer path of initSdk calls
     * it right before the builder is built.
     */
    private void addSegmentsToAdapter() {
        // Merges made through mergeSegment reach the SDK only if they happen before this line
        // runs.
        segmentValues = segmentValues2;
        if (null != segmentValues) {
            for (Map.Entry<Integer, List<Integer>> entry : segmentValues.entrySet()) {
                Integer key = entry.getKey();
                List<Integer> value = entry.getValue();
                // Null keys, null lists and empty lists are skipped, the same check addSegment
                // makes.
                if (key != null && value != null && value.size() > 0) {
                    segmentBuilder.addSegment(new MaxSegment(key, value));
                    try {
                        for (Integer integer : value) {
                            if (integer != null) {
                                // Each value is also registered with ConfigManager as "key:value";
                                // key 5 with values [1, 2] registers "5:1" and "5:2". A failure
                                // during this registration is swallowed after the segment was
                                // already added to the builder.
                                String keyword = key + ":" + integer;
                                ConfigManager.getInstance().addSegment(keyword);
                                new StringBuilder()
                                        .append("addSegmentKeyword ")
                                        .append(keyword);
                            }
                        }
                    } catch (Exception ignored) {}
                }
            }
        }
    }

    /**
     * Same pair as isBx6702Plan: bx6702 and bx6723.
     */
    public static boolean isBx6702PlanB(String abtestCode) {
        return StringUtils.isEqual(abtestCode, "bx6702")
                || StringUtils.isEqual(abtestCode, "bx6723");
    }

    /**
     * Equality with "bx6723".
     */
    public static boolean isPlanBx6723C(String abtestCode) {
        return StringUtils.isEqual(abtestCode, "bx6723");
    }

    /**
     * Builds the unit list for the older init path and stores it on the given settings object. It
     * mirrors buildSelectiveInitUnitIds but reads install days from ConfigManager instead of
     * AdConfigStore, appends a different fixed id when adLoading is set, and writes to the
     * settings instead of returning the list.
     */
    private void initSelectiveUnits(AdSdkSettings adConfig, AppLovinSdkSettings appLovinSdkSettings) {
        List<String> selectedUnits = new ArrayList<>();
        try {
            // An exception while reading or splitting stops with whatever was added so far; the
            // defaults are used only if nothing was added.
            String maxSelectiveIds = AdConfigPrefs.getMaxSelectiveIds();
            if (!TextUtils.isEmpty(maxSelectiveIds)) {
                // From install day 7 the old id list wins when present, but it is consulted
                // only if the current list is non-empty.
                if (ConfigManager.getInstance().getInstallDays() >= 7) {
                    String maxSelectiveOldIds = AdConfigPrefs.getMaxSelectiveOldIds();
                    if (!TextUtils.isEmpty(maxSelectiveOldIds)) {
                        splitUnitIds(selectedUnits, maxSelectiveOldIds);
                    } else {
                        splitUnitIds(selectedUnits, maxSelectiveIds);
                    }
                } else {
                    splitUnitIds(selectedUnits, maxSelectiveIds);
                }
            }
        } catch (Exception ignored) {}
        // addDefaultUnitIds is outside the try, so a missing banner, interstitial or reward config
        // inside adConfig throws out of initSdk.
        if (selectedUnits.isEmpty()) {
            addDefaultUnitIds(selectedUnits, adConfig);
        }
        if (selectedUnits.size() > 0) {
            // The primary bidding banner unit joins the list unless the current A/B test code is
            // one of the grouped codes checked by isGroupedUnit.
            if (!isGroupedUnit()) {
                String unitId = BiddingDeBannerAdAdapter.primaryUnitId;
                selectedUnits.add(unitId);
            }
            // adLoading starts true, so this fixed id is added unless some caller has cleared the
            // flag.
            if (adLoading) {
                selectedUnits.add("YOUR_MAX_AD_UNIT_ID");
            }
            // Adds layered unit ids only for the bx6702, bx6722 and bx6723 codes; as a side effect
            // it fills the eCPM maps and appends to disabledB2bUnitIds.
            collectLayerAdIds(selectedUnits);
            new StringBuilder()
                    .append("max selective init 的广告单元:")
                    .append(selectedUnits.toString());
            // The list can contain duplicates and empty strings taken from the configured value;
            // it is passed on as built.
            appLovinSdkSettings.setInitializationAdUnitIds(selectedUnits);
        }
    }

    /**
     * Matches bx6702 and bx6722.
     */
    public static boolean isBx6702PlanC(String abtestCode) {
        return StringUtils.isEqual(abtestCode, "bx6702")
                || StringUtils.isEqual(abtestCode, "bx6722");
    }

    /**
     * Equality with "bx6723".
     */
    public static boolean isPlanBx6723D(String abtestCode) {
        return StringUtils.isEqual("bx6723", abtestCode);
    }

    /**
     * Besides the bx6105, bx6124 and bx6125 variants that isBx6105Group lists, this also accepts
     * bx6702 and bx6722.
     */
    public static boolean isBx6105Plan(String abtestCode) {
        return StringUtils.isEqual("bx6105us", abtestCode)
                || StringUtils.isEqual(abtestCode, "bx6702")
                || StringUtils.isEqual(abtestCode, "bx6722")
                || StringUtils.isEqual("bx6105other", abtestCode)
                || StringUtils.isEqual(abtestCode, "bx6124us")
                || StringUtils.isEqual(abtestCode, "bx6124eujkc")
                || StringUtils.isEqual(abtestCode, "bx6124other")
                || StringUtils.isEqual(abtestCode, "bx6125us")
                || StringUtils.isEqual(abtestCode, "bx6125eujkc")
                || StringUtils.isEqual(abtestCode, "bx6125other")
                || StringUtils.isEqual(abtestCode, "bx6124lowecpm")
                || StringUtils.isEqual(abtestCode, "bx6125lowecpm");
    }

    // Lowest eCPM among the interstitial units that are ready
    private static void updateMinEcpmFloor(String abtestCode) {
        // Only the bx6022other and bx6023other codes update the floor; for any other code baseEcpm
        // keeps its earlier value. A manager that is not ready contributes Double.MAX_VALUE, so it
        // cannot be the minimum while another is ready.
        if (StringUtils.isEqual("bx6022other", abtestCode)
                || StringUtils.isEqual("bx6023other", abtestCode)) {
            double tryAgainPrice1 =
                    MaxInterstitialManager2.getInstance().isReady().booleanValue()
                            ? MaxInterstitialManager2.getInstance()
                                    .getLastEcpmPrice()
                            : Double.MAX_VALUE;
            double tryAgainPrice2 =
                    MaxInterstitialManager.getInstance().isAdReady().booleanValue()
                            ? MaxInterstitialManager.getInstance().getRevenue()
                            : Double.MAX_VALUE;
            double tryAgainPrice3 =
                    TwoOrnInterstitialAdMaxManager.getInstance().isAdReady().booleanValue()
                            ? TwoOrnInterstitialAdMaxManager.getInstance().getRevenue()
                            : Double.MAX_VALUE;
            // Example: MaxInterstitialManager2 ready at 2.1, MaxInterstitialManager ready at 1.4
            // and TwoOrn not ready give 1.4; with none ready the result is Double.MAX_VALUE.
            baseEcpm = Math.min(tryAgainPrice1, Math.min(tryAgainPrice2, tryAgainPrice3));
        }
    }

    /**
     * Writes waterfall_name only for a non-null object and a non-empty name, so an earlier value
     * is not replaced by an empty lookup.
     */
    public static void putWaterfallName(JSONObject jsonObject, String waterfallName) {
        try {
            if (jsonObject != null && StringUtils.isNotEmpty(waterfallName)) {
                jsonObject.put("waterfall_name", waterfallName);
            }
        } catch (Exception ignored) {}
    }

    /**
     * True only for the code bx5701other when the base banner test is also bx5701other and the
     * extra banner test holds one of two values. isConfigValid first requires the code and both
     * banner test strings to be non-empty.
     */
    public static boolean isBannerExtraPlanActive() {
        String abtestCode = ConfigManager.getInstance().getAbTestCode();
        if (isConfigValid(abtestCode)) {
            if (AdFlags.adEnabled) {
                new StringBuilder()
                        .append("plan5932 条件:")
                        .append(abtestCode)
                        .append(",bannerBaseAbtest:")
                        .append(AbtestConfig.bannerBaseAbtest)
                        .append(",bannerExtraAbtest:")
                        .append(AbtestConfig.bannerExtraAbtest)
                        .append(",biddingBannerAutoRefreshTime:")
                        .append(BiddingBannerRefreshConfig.biddingBannerAutoRefresh);
            }
            // Because && binds tighter than ||, the bidding banner auto-refresh flag is needed
            // only with the pangle extra value; "banner_extra_t3f4_bx5932other" qualifies without
            // it.
            if (StringUtils.isEqual("bx5701other", abtestCode)
                            && StringUtils.isEqual(
                                    "bx5701other", AbtestConfig.bannerBaseAbtest)
                            && StringUtils.isEqual(
                                    "banner_extra_t3f4_bx5932other",
                                    AbtestConfig.bannerExtraAbtest)
                    || (StringUtils.isEqual("bx5701other", abtestCode)
                            && StringUtils.isEqual("bx5701other", AbtestConfig.bannerBaseAbtest)
                            && StringUtils.isEqual(
                                    "banner_extra_t3f4pangle_bx5932other",
                                    AbtestConfig.bannerExtraAbtest)
                            && BiddingBannerRefreshConfig.biddingBannerAutoRefresh)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks five pairings in which the code and the base banner test share one value and the
     * extra banner test holds the matching value; the banner auto-refresh switch must also be on.
     */
    public static boolean isBannerBasePlanActive() {
        String abtestCode = ConfigManager.getInstance().getAbTestCode();
        if (isConfigValid(abtestCode)) {
            if (AdFlags.adEnabled) {
                new StringBuilder()
                        .append("条件:")
                        .append(abtestCode)
                        .append(",bannerBaseAbtest:")
                        .append(AbtestConfig.bannerBaseAbtest)
                        .append(",bannerExtraAbtest:")
                        .append(AbtestConfig.bannerExtraAbtest)
                        .append(",biddingBannerAutoRefreshTime:")
                        .append(BannerRefreshSwitchConfig.bannerAutoRefreshSwitch);
            }
            // The outer parentheses put the refresh switch outside the ||, so it applies to all
            // five pairings, unlike isBannerExtraPlanActive. Example: code bx6027eu, base bx6027eu
            // and extra banner_extra_bx6104eu give true with the switch on and false with it off.
            if ((StringUtils.isEqual("bx6101us", abtestCode)
                                    && StringUtils.isEqual(
                                            "bx6101us", AbtestConfig.bannerBaseAbtest)
                                    && StringUtils.isEqual(
                                            "banner_extra_bx6104us",
                                            AbtestConfig.bannerExtraAbtest)
                            || (StringUtils.isEqual("bx6027eu", abtestCode)
                                    && StringUtils.isEqual(
                                            "bx6027eu", AbtestConfig.bannerBaseAbtest)
                                    && StringUtils.isEqual(
                                            "banner_extra_bx6104eu",
                                            AbtestConfig.bannerExtraAbtest))
                            || (StringUtils.isEqual("bx6101jkc", abtestCode)
                                    && StringUtils.isEqual(
                                            "bx6101jkc", AbtestConfig.bannerBaseAbtest)
                                    && StringUtils.isEqual(
                                            "banner_extra_bx6104jkc",
                                            AbtestConfig.bannerExtraAbtest))
                            || (StringUtils.isEqual("bx6027other", abtestCode)
                                    && StringUtils.isEqual(
                                            "bx6027other", AbtestConfig.bannerBaseAbtest)
                                    && StringUtils.isEqual(
                                            "banner_extra_bx6104_low",
                                            AbtestConfig.bannerExtraAbtest))
                            || (StringUtils.isEqual("bx6101other", abtestCode)
                                    && StringUtils.isEqual(
                                            "bx6101other", AbtestConfig.bannerBaseAbtest)
                                    && StringUtils.isEqual(
                                            "banner_extra_bx6104other",
                                            AbtestConfig.bannerExtraAbtest)))
                    && BannerRefreshSwitchConfig.bannerAutoRefreshSwitch) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the current code from ConfigManager and tests it against a fixed list.
     */
    public static boolean isPlanUnitsEnabled() {
        String abtestCode = ConfigManager.getInstance().getAbTestCode();
        return StringUtils.isEqual("bx6221eu", abtestCode)
                || StringUtils.isEqual("bx6221jkc", abtestCode)
                || StringUtils.isEqual(abtestCode, "bx6401jkc")
                || StringUtils.isEqual("bx6221lowecpm", abtestCode)
                || StringUtils.isEqual("bx5951br", abtestCode)
                || StringUtils.isEqual("bx5981br", abtestCode)
                || StringUtils.isEqual("bx5951t3f3", abtestCode)
                || StringUtils.isEqual(abtestCode, "bx5981mx")
                || StringUtils.isEqual("bx5952br", abtestCode)
                || StringUtils.isEqual("bx5952t3f3", abtestCode)
                || StringUtils.isEqual("bx6223eji", abtestCode)
                || StringUtils.isEqual("bx5953br", abtestCode)
                || StringUtils.isEqual("bx5953in", abtestCode)
                || StringUtils.isEqual("bx5953mx", abtestCode)
                || StringUtils.isEqual("bx5953id", abtestCode)
                || StringUtils.isEqual("bx5954t3f4", abtestCode)
                || StringUtils.isEqual("bx5955t3f4", abtestCode)
                || StringUtils.isEqual("bx5956t3f4", abtestCode)
                || StringUtils.isEqual("bx5957t3f4", abtestCode)
                || StringUtils.isEqual("bx5961in", abtestCode)
                || StringUtils.isEqual("bx5981in", abtestCode)
                || StringUtils.isEqual("bx5961id", abtestCode)
                || StringUtils.isEqual("bx5981id", abtestCode)
                || StringUtils.isEqual("bx5961br", abtestCode)
                || StringUtils.isEqual("bx5981brnotwifi", abtestCode)
                || StringUtils.isEqual(abtestCode, "bx6306phmxbr")
                || StringUtils.isEqual(abtestCode, "bx5732eu")
                || StringUtils.isEqual(abtestCode, "bx5732jkc")
                || StringUtils.isEqual(abtestCode, "bx5732lowecpm")
                || StringUtils.isEqual(abtestCode, "bx6402jkc")
                || StringUtils.isEqual(abtestCode, "bx6402t8fh")
                || StringUtils.isEqual(abtestCode, "bx6428eu")
                || StringUtils.isEqual(abtestCode, "bx6427eu");
    }

    /**
     * Sets two static flags on interstitial managers; nothing in this class resets them
     * afterwards.
     */
    public static void enableInitFlags() {
        TwoOrnInterstitialAdMaxManager.ecpmRefreshed = true;
        MaxInterstitialManager.autoLoadEnabled = true;
    }

    /**
     * Equality with "bx4111".
     */
    public static boolean isBx4111Plan(String abtestCode) {
        return StringUtils.isEqual(abtestCode, "bx4111");
    }

    /**
     * Needs both RewardAdMaxManager2 and MaxRewardAdManager to be ready; either one alone gives
     * false.
     */
    public static boolean isRewardReady() {
        boolean ready1 = RewardAdMaxManager2.getInstance().isReady();
        boolean ready2 = MaxRewardAdManager.getInstance().isReady();
        if (AdFlags.adEnabled) {
            new StringBuilder()
                    .append("reward isReadyAdUnit1: ")
                    .append(ready1)
                    .append(",isReadyAdUnit3: ")
                    .append(ready2);
        }
        return ready1 && ready2;
    }

    /**
     * Matches bx6306phmxbr and bx6306ru.
     */
    public static boolean isBx6306Plan(String abtestCode) {
        return StringUtils.isEqual(abtestCode, "bx6306phmxbr")
                || StringUtils.isEqual(abtestCode, "bx6306ru");
    }

    /**
     * Sets static flags on two reward managers; nothing in this class resets them afterwards.
     */
    public static void enableRewardFlags() {
        RewardAdMaxManager2.ecpmRefreshed = true;
        MaxRewardAdManager.biddingFallbackEnabled = true;
    }

    /**
     * Readiness comes only from RewardAdMaxManager2.isReady, the same call isRewardReady uses for
     * its first unit.
     */
    public static boolean isInterReady() {
        boolean adUnit1 = RewardAdMaxManager2.getInstance().isReady();
        return adUnit1;
    }

    /**
     * Matches bx5306useu and bx5306other.
     */
    public static boolean isBx5306Plan(String abtestCode) {
        return StringUtils.isEqual("bx5306useu", abtestCode)
                || StringUtils.isEqual("bx5306other", abtestCode);
    }

    /**
     * Same five bx5732 codes as isBx5732PlanA.
     */
    public static boolean isBx5732PlanB(String abtestCode) {
        return StringUtils.isEqual("bx5732us", abtestCode)
                || StringUtils.isEqual("bx5732eu", abtestCode)
                || StringUtils.isEqual("bx5732jkc", abtestCode)
                || StringUtils.isEqual("bx5732lowecpm", abtestCode)
                || StringUtils.isEqual("bx5732other", abtestCode);
    }

    /**
     * The four codes bx5722 to bx5725, all of which isBx5702Plan also accepts.
     */
    public static boolean isBx5722Plan(String abtestCode) {
        return StringUtils.isEqual("bx5722", abtestCode)
                || StringUtils.isEqual("bx5723", abtestCode)
                || StringUtils.isEqual("bx5724", abtestCode)
                || StringUtils.isEqual("bx5725", abtestCode);
    }

    /**
     * Holds bx6022 and bx6023 with their other variants plus the bx6407 group. isBx6022Group
     * differs: it leaves out the other variants and adds bx6101us, the bx6105 pair, bx9965us and
     * bx9963us.
     */
    public static boolean isBx6022Plan(String abtestCode) {
        return StringUtils.isEqual("bx6022", abtestCode)
                || StringUtils.isEqual("bx6023", abtestCode)
                || StringUtils.isEqual("bx6022other", abtestCode)
                || StringUtils.isEqual("bx6023other", abtestCode)
                || StringUtils.isEqual("bx6407", abtestCode)
                || StringUtils.isEqual("bx6426", abtestCode)
                || StringUtils.isEqual("bx6428us", abtestCode)
                || StringUtils.isEqual("bx6428eu", abtestCode)
                || StringUtils.isEqual(abtestCode, "bx6427us")
                || StringUtils.isEqual(abtestCode, "bx6427eu");
    }

    /**
     * Same five codes as isBx5732PlanA.
     */
    public static boolean isBx5732PlanC(String abtestCode) {
        return StringUtils.isEqual("bx5732us", abtestCode)
                || StringUtils.isEqual("bx5732eu", abtestCode)
                || StringUtils.isEqual("bx5732jkc", abtestCode)
                || StringUtils.isEqual("bx5732lowecpm", abtestCode)
                || StringUtils.isEqual("bx5732other", abtestCode);
    }
    public static volatile boolean initializing;

    
/**
 * Returns the last value set by updateMinEcpmFloor: 0.0 before any update, Double.MAX_VALUE after
 * an update that found nothing ready.
 */
public static double getBaseEcpm() {
        return baseEcpm;
    }

    /**
     * Guards both banner plan checks: the code and both AbtestConfig banner strings must be
     * non-empty, so an unset config gives false before any comparison.
     */
    private static boolean isConfigValid(String animData) {
        return !StringUtils.isEmpty(animData) && !StringUtils.isEmpty(AbtestConfig.bannerBaseAbtest) && !StringUtils.isEmpty(AbtestConfig.bannerExtraAbtest);
    }

    /**
     * Calls equals on the literal, so a null argument gives false instead of an exception.
     */
    public static boolean isAppKeyA(String keya) {
        return "YOUR_MAX_AD_UNIT_ID_A".equals(keya);
    }

    /**
     * Same null handling as isAppKeyA, against a different literal.
     */
    public static boolean isAppKeyB(String keyb) {
        return "YOUR_MAX_AD_UNIT_ID_B".equals(keyb);
    }


    /**
     * True only when the extra test is one of the two listed values and both abtestCode and the base
     * test equal "bx6601". Any exception gives false.
     */
    public static boolean isRvExtraBx6623(String abtestCode) {
        // bx6601 组在激励额外实验下的判断
        try {
            // Both extra values lead to the same inner test, so either one, with code and base
            // test both equal to bx6601, returns true.
            if (StringUtils.isEqual("is_rv_extra_bx6623", AbtestConfig.isRvExtraAbtest)) {
                if (StringUtils.isEqual("bx6601", abtestCode) && StringUtils.isEqual("bx6601", AbtestConfig.isRvBaseAbtest)) {
                    return true;
                }
            } else if (StringUtils.isEqual("is_rv_extra_bx6724", AbtestConfig.isRvExtraAbtest)) {
                if (StringUtils.isEqual("bx6601", abtestCode) && StringUtils.isEqual("bx6601", AbtestConfig.isRvBaseAbtest)) {
                    return true;
                }
            }
        }catch (Exception e){

        }
        return false;
    }


    /**
     * Same shape as isRvExtraBx6623 but for the two bx6607 extra values; any other extra value, or
     * a code or base test other than bx6601, gives false.
     */
    public static boolean isRvExtraBx6607(String abtestCode) {
        // bx6601 组在激励额外实验下的判断
        try {
            if (StringUtils.isEqual("is_rv_extra_bx6607_thirteen", AbtestConfig.isRvExtraAbtest)) {
                if (StringUtils.isEqual("bx6601", abtestCode) && StringUtils.isEqual("bx6601", AbtestConfig.isRvBaseAbtest)) {
                    return true;
                }
            } else if (StringUtils.isEqual("is_rv_extra_bx6607_five", AbtestConfig.isRvExtraAbtest)) {
                if (StringUtils.isEqual("bx6601", abtestCode) && StringUtils.isEqual("bx6601", AbtestConfig.isRvBaseAbtest)) {
                    return true;
                }
            }
        }catch (Exception e){

        }
        return false;
    }

    
    /**
     * 插屏是否处于本地时间段内且已就绪。
     */
    public static boolean isIntersInTime() {
        // The readiness check through isInterReady2 runs only when the local-time test passed,
        // since && stops at the first false term.
        boolean isInTime = LocalTimeConfig.isInterstitialInLocalTime();
        if (AdFlags.adEnabled) {
            StringBuilder sb = new StringBuilder();
            sb.append("inters isInTime: ").append(isInTime);
        }
        return isInTime && isInterReady2();
    }

    
    /**
     * Pairs the reward local-time window with isInterReady, which reads RewardAdMaxManager2's
     * readiness.
     */
    public static boolean isRewardInTimeReady() {
        boolean isInTime = LocalTimeConfig.isRewardInLocalTime();
        if (AdFlags.adEnabled) {
            StringBuilder sb = new StringBuilder();
            sb.append("reward isInTime: ").append(isInTime);
        }
        return isInTime && isInterReady();
    }


    /**
     * Readiness of the TwoOrn interstitial manager alone; isIntersInTime and isInsertReady build
     * on the same call.
     */
    public static boolean isInterReady2() {
        boolean isReadyAdUnitId1 = TwoOrnInterstitialAdMaxManager.getInstance().isAdReady();
        if (AdFlags.adEnabled) {
            StringBuilder sb = new StringBuilder();
            sb.append("inter isReadyAdUnitId1 : ").append(isReadyAdUnitId1);
        }

        return isReadyAdUnitId1;
    }
    
    /**
     * True only when both TwoOrn and MaxInterstitialManager are ready.
     */
    public static boolean isInsertReady() {
        boolean isReadyAdUnitId1 = TwoOrnInterstitialAdMaxManager.getInstance().isAdReady();
        boolean isReadyAdUnitId3 = MaxInterstitialManager.getInstance().isAdReady();
        if (AdFlags.adEnabled) {
            StringBuilder sb = new StringBuilder();
            sb.append("insert isReadyAdUnit1: ").append(isReadyAdUnitId1).append(",isReadyAdUnit3: ").append(isReadyAdUnitId3);
        }
        return (isReadyAdUnitId1 && isReadyAdUnitId3);
    }



    

    /**
     * Calls equals on MaxRewardAdManager's adUnitId field, so that field must be non-null; a null
     * argument simply gives false.
     */
    public static boolean isEqualsE2(String unitId) {
        return MaxRewardAdManager.getInstance().adUnitId.equals(unitId) ;
    }


    /**
     * String.matches needs the whole text to match, and '.' does not match line breaks, so "1a"
     * gives true but a digit followed by a newline and more text gives false. Null and empty text
     * give false before the regex runs.
     */
    public static boolean startsWithDigit(String text) {
        //是否是数字开头
        return !TextUtils.isEmpty(text) && text.matches("^[0-9].*");
    }


    /**
     * Counts the four interstitial managers that are ready, or, when needCheckLoading is true,
     * also those whose second flag is set. Each manager adds at most one, so the result runs from
     * 0 to 4. Example: TwoOrn and MaxInterstitialManager ready and FourOrn loading give 3 with
     * needCheckLoading true and 2 with it false.
     */
    public static int countReadyInterUnits(boolean needCheckLoading) {
        try {
            int count = 0;
            if (FourOrnInterstitialAdMaxManager.getInstance().isReady() || (needCheckLoading && FourOrnInterstitialAdMaxManager.getInstance().getLoadingFlag())) {
                count++;
            }
            // For this manager the second test reads getReadyState, where the others read a
            // loading getter.
            if (MaxInterstitialManager.getInstance().isAdReady() || (needCheckLoading && MaxInterstitialManager.getInstance().getReadyState())) {
                count++;
            }
            if (TwoOrnInterstitialAdMaxManager.getInstance().isAdReady() || (needCheckLoading && TwoOrnInterstitialAdMaxManager.getInstance().isLoading())) {
                count++;
            }
            if (MaxInterstitialManager2.getInstance().isReady() || (needCheckLoading && MaxInterstitialManager2.getInstance().isLoading())) {
                count++;
            }
            return  count;
        }catch (Exception e){
            // An exception from any manager throws away the partial count and returns 0.
            return 0;
        }
    }

    /**
     * Same counting over the four reward managers; for MaxRewardAdManager the second test is
     * getReadyFlag. Any exception gives 0.
     */
    public static int countReadyRewardUnits(boolean needCheckLoading) {
        try {
            int count = 0;
            if (MaxRewardAdManager2.getInstance().isReady() || (needCheckLoading && MaxRewardAdManager2.getInstance().isLoading())) {
                count++;
            }
            if (MaxRewardAdManager.getInstance().isReady() || (needCheckLoading && MaxRewardAdManager.getInstance().getReadyFlag())) {
                count++;
            }
            if (RewardAdMaxManager2.getInstance().isReady() || (needCheckLoading && RewardAdMaxManager2.getInstance().getLoadingFlag())) {
                count++;
            }
            if (RewardAdMaxManager.getInstance().isReady() || (needCheckLoading && RewardAdMaxManager.getInstance().getIsLoading())) {
                count++;
            }
            return  count;
        }catch (Exception e){
            return 0;
        }
    }

    /**
     * Amounts to MaxInterstitialManager being ready while at least one of the three experiment
     * flags is on; the flags are read in order and evaluation stops at the first true term.
     */
    public static boolean isInterLoadable() {
        return  (ExperimentFlags.isInterReadyFlag() && MaxInterstitialManager.getInstance().isAdReady()) ||
                (ExperimentFlags.isInterReadyFlagAlt() && MaxInterstitialManager.getInstance().isAdReady()) ||
                (ExperimentFlags.isInterReadyFlagExtra() && MaxInterstitialManager.getInstance().isAdReady());
    }


    /**
     * Picks the layered unit for an eCPM by scanning ecpmBannerUnits in insertion order and
     * returning the id of the first price strictly greater than the eCPM. With entries 1.0 to A,
     * 3.0 to B and 10.0 to C, an eCPM of 2.5 gives B, 3.0 gives C and 12 gives "". A non-positive
     * eCPM gives "" without scanning.
     */
    public static String getInterUnitIdByEcpm(double adEcpm) {
        if(adEcpm > 0){
            try {
                // Because the first larger price wins, entries stored in descending order would
                // return the highest price instead of the nearest one, so the order of the source
                // string matters.
                for (Map.Entry<Double, String> entry : ecpmBannerUnits.entrySet()) {
                    Double key = entry.getKey();
                    String value = entry.getValue();
                    if (adEcpm < key) {
                        if (AdFlags.adEnabled) {
                            StringBuilder sb = new StringBuilder();
                            sb.append("getLayerIntersAdUnitIdByEcpm ecpm : ").append(adEcpm).append(",对应分桶Id: ").append(value);
                        }
                        return value;
                    }
                }
            }catch (Exception e){
                if (AdFlags.adEnabled) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("getLayerIntersAdUnitIdByEcpmDefault error: ").append(e);
                }
            }
        }
        return "";
    }

    /**
     * Same search over ecpmInterUnits, the map built from interUnitId; returns "" when the eCPM is
     * not positive, when no price exceeds it, or when an exception occurs.
     */
    public static String getRewardUnitIdByEcpm(double adEcpm) {

        if(adEcpm > 0){
            try {
                for (Map.Entry<Double, String> entry : ecpmInterUnits.entrySet()) {
                    Double key = entry.getKey();
                    String value = entry.getValue();
                    if (adEcpm < key) {
                        if (AdFlags.adEnabled) {
                            StringBuilder sb = new StringBuilder();
                            sb.append("getLayerRewardAdUnitIdByEcpm ecpm : ").append(adEcpm).append(",对应分桶Id: ").append(value);
                        }
                        return value;
                    }
                }
            }catch (Exception e){
                if (AdFlags.adEnabled) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("getLayerRewardAdUnitIdByEcpm error: ").append(e);
                }
            }
        }
        return "";
    }

    /**
     * Pure membership test against a fixed list of codes; no manager state is read.
     */
    public static  boolean isHighPriorityUnit(String unitId) {
        return StringUtils.isEqual("bx5401_5502", unitId)
                || StringUtils.isEqual("bx5502jkc", unitId)
                || StringUtils.isEqual(unitId, "bx6725")
                || StringUtils.isEqual(unitId, "bx9958eu")
                || StringUtils.isEqual("bx9958jkc", unitId)
                || StringUtils.isEqual("bx5502other", unitId)
                || StringUtils.isEqual(unitId, "bx6602lowecpm")
                || StringUtils.isEqual(unitId, "bx6604lowecpm")
                || StringUtils.isEqual(unitId, "bx6606lowecpm")
                || StringUtils.isEqual("bx6608lowecpm", unitId)
                || StringUtils.isEqual(unitId, "bx5701us")
                || StringUtils.isEqual(unitId, "bx5701us")
                || StringUtils.isEqual(unitId, "bx5701eu")
                || StringUtils.isEqual(unitId, "bx5701jkc")
                || StringUtils.isEqual(unitId, "bx5701other")
                || StringUtils.isEqual(unitId, "bx5602us")
                || StringUtils.isEqual(unitId, "bx5602eu")
                || StringUtils.isEqual(unitId, "bx5602jkc")
                || StringUtils.isEqual(unitId, "bx5602other")
                || StringUtils.isEqual(unitId, "bx5603us")
                || StringUtils.isEqual(unitId, "bx5603eu")
                || StringUtils.isEqual(unitId, "bx5603jkc")
                || StringUtils.isEqual(unitId, "bx5603other")
                || StringUtils.isEqual(unitId, "bx5604us")
                || StringUtils.isEqual(unitId, "bx5604eu")
                || StringUtils.isEqual(unitId, "bx5604jkc")
                || StringUtils.isEqual(unitId, "bx5604other")
                || StringUtils.isEqual(unitId, "bx5905t3f4")
                || StringUtils.isEqual(unitId, "bx5903t3f4")
                || StringUtils.isEqual(unitId, "bx5622us")
                || StringUtils.isEqual(unitId, "bx5622eu")
                || StringUtils.isEqual(unitId, "bx5622jkc")
                || StringUtils.isEqual(unitId, "bx5622other")
                || StringUtils.isEqual(unitId, "bx5623us")
                || StringUtils.isEqual(unitId, "bx5623eu")
                || StringUtils.isEqual(unitId, "bx5623jkc")
                || StringUtils.isEqual(unitId, "bx5623other")
                || StringUtils.isEqual(unitId, "bx5305other")
                || StringUtils.isEqual(unitId, "bx6001other")
                || StringUtils.isEqual(unitId, "bx6002uejkc")
                || StringUtils.isEqual(unitId, "bx6003uejkc")
                || StringUtils.isEqual(unitId, "bx6002other")
                || StringUtils.isEqual(unitId, "bx6003other")
                || StringUtils.isEqual(unitId, "bx6010us")
                || StringUtils.isEqual(unitId, "bx6010eu")
                || StringUtils.isEqual(unitId, "bx6010jkc")
                || StringUtils.isEqual(unitId, "bx6010other")
                || StringUtils.isEqual(unitId, "bx6005us")
                || StringUtils.isEqual(unitId, "bx6005eu")
                || StringUtils.isEqual(unitId, "bx6005jkc")
                || StringUtils.isEqual(unitId, "bx6005other")
                || StringUtils.isEqual(unitId, "bx6008us")
                || StringUtils.isEqual(unitId, "bx6008eu")
                || StringUtils.isEqual(unitId, "bx6008jkc")
                || StringUtils.isEqual(unitId, "bx6008other")
                || StringUtils.isEqual(unitId, "bx6004us")
                || StringUtils.isEqual(unitId, "bx6004eu")
                || StringUtils.isEqual(unitId, "bx6004jkc")
                || StringUtils.isEqual(unitId, "bx6004other")
                || StringUtils.isEqual(unitId, "bx6006")
                || StringUtils.isEqual(unitId, "bx6006other")
                || StringUtils.isEqual(unitId, "bx6007")
                || StringUtils.isEqual(unitId, "bx6007other")
                || StringUtils.isEqual(unitId, "bx6009net")
                || StringUtils.isEqual(unitId, "bx6024us")
                || StringUtils.isEqual(unitId, "bx6024eu")
                || StringUtils.isEqual(unitId, "bx6024jkc")
                || StringUtils.isEqual(unitId, "bx6024other")
                || StringUtils.isEqual(unitId, "bx6025")
                || StringUtils.isEqual(unitId, "bx6026")
                || StringUtils.isEqual(unitId, "bx6022")
                || StringUtils.isEqual(unitId, "bx6023")
                || StringUtils.isEqual(unitId, "bx6022other")
                || StringUtils.isEqual(unitId, "bx6023other")
                || StringUtils.isEqual(unitId, "bx6027us")
                || StringUtils.isEqual(unitId, "bx6027eu")
                || StringUtils.isEqual(unitId, "bx6027jkc")
                || StringUtils.isEqual(unitId, "bx6027other")
                || StringUtils.isEqual(unitId, "bx6101us")
                || StringUtils.isEqual(unitId, "bx9965us")
                || StringUtils.isEqual(unitId, "bx9963us")
                || StringUtils.isEqual(unitId, "bx6101other")
                || StringUtils.isEqual(unitId, "bx6306ru")
                || StringUtils.isEqual(unitId, "bx6101jkc")
                || StringUtils.isEqual(unitId, "bx6102us")
                || StringUtils.isEqual(unitId, "bx6102other")
                || StringUtils.isEqual(unitId, "bx6105us")
                || StringUtils.isEqual(unitId, "bx6105other")
                || StringUtils.isEqual(unitId, "bx6128other")
                || StringUtils.isEqual(unitId, "bx6124us")
                || StringUtils.isEqual(unitId, "bx6124eujkc")
                || StringUtils.isEqual(unitId, "bx6124other")
                || StringUtils.isEqual(unitId, "bx6125us")
                || StringUtils.isEqual(unitId, "bx6125eujkc")
                || StringUtils.isEqual(unitId, "bx6125other")
                || StringUtils.isEqual(unitId, "bx6124lowecpm")
                || StringUtils.isEqual(unitId, "bx6125lowecpm")
                || StringUtils.isEqual(unitId, "bx6132us")
                || StringUtils.isEqual(unitId, "bx6132eu")
                || StringUtils.isEqual(unitId, "bx6132jkc")
                || StringUtils.isEqual(unitId, "bx6132other")
                || StringUtils.isEqual(unitId, "bx6133us")
                || StringUtils.isEqual(unitId, "bx6133eu")
                || StringUtils.isEqual(unitId, "bx6133jkc")
                || StringUtils.isEqual(unitId, "bx6133other")
                || StringUtils.isEqual(unitId, "bx5933t3f4")
                || StringUtils.isEqual(unitId, "bx5935t3f4")
                || StringUtils.isEqual(unitId, "bx5936t3f4")
                || StringUtils.isEqual(unitId, "bx5937t3f4")
                || StringUtils.isEqual(unitId, "bx5951t3f3")
                || StringUtils.isEqual(unitId, "bx5981mx")
                || StringUtils.isEqual(unitId, "bx5951br")
                || StringUtils.isEqual(unitId, "bx5981br")
                || StringUtils.isEqual(unitId, "bx5954t3f4")
                || StringUtils.isEqual(unitId, "bx5955t3f4")
                || StringUtils.isEqual(unitId, "bx6206us")
                || StringUtils.isEqual(unitId, "bx6206other")
                || StringUtils.isEqual(unitId, "bx6221eu")
                || StringUtils.isEqual(unitId, "bx6221jkc")
                || StringUtils.isEqual(unitId, "bx6401jkc")
                || StringUtils.isEqual(unitId, "bx6221lowecpm")
                || StringUtils.isEqual(unitId, "bx6204lowecpm")
                || StringUtils.isEqual(unitId, "bx6205lowecpm")
                || StringUtils.isEqual(unitId, "bx6223us")
                || StringUtils.isEqual(unitId, "bx6223eji")
                || StringUtils.isEqual(unitId, "bx6223other")
                || StringUtils.isEqual(unitId, "bx5952t3f3")
                || StringUtils.isEqual(unitId, "bx5952br")
                || StringUtils.isEqual(unitId, "bx5953in")
                || StringUtils.isEqual(unitId, "bx5953mx")
                || StringUtils.isEqual(unitId, "bx5953id")
                || StringUtils.isEqual(unitId, "bx5953br")
                || StringUtils.isEqual(unitId, "bx5956t3f4")
                || StringUtils.isEqual(unitId, "bx6405")
                || StringUtils.isEqual(unitId, "bx6505")
                || StringUtils.isEqual(unitId, "bx5957t3f4")
                || StringUtils.isEqual(unitId, "bx6406")
                || StringUtils.isEqual("bx9959other", unitId)
                || StringUtils.isEqual("bx9959lowecpm_thirteen", unitId)
                || StringUtils.isEqual("bx9959jkc", unitId)
                || StringUtils.isEqual(unitId, "bx9959us")
                || StringUtils.isEqual(unitId, "bx9958uscaau")
                || StringUtils.isEqual(unitId, "bx9958other")
                || StringUtils.isEqual(unitId, "bx5961in")
                || StringUtils.isEqual(unitId, "bx5981in")
                || StringUtils.isEqual(unitId, "bx5961id")
                || StringUtils.isEqual(unitId, "bx5981id")
                || StringUtils.isEqual(unitId, "bx5961br")
                || StringUtils.isEqual(unitId, "bx5981brnotwifi")
                || StringUtils.isEqual(unitId, "bx6306phmxbr")
                || StringUtils.isEqual(unitId, "bx6402us")
                || StringUtils.isEqual(unitId, "bx6402jkc")
                || StringUtils.isEqual(unitId, "bx6402t8fh")
                || StringUtils.isEqual(unitId, "bx6402other")
                || StringUtils.isEqual(unitId, "bx6407")
                || StringUtils.isEqual(unitId, "bx6426")
                || StringUtils.isEqual(unitId, "bx6428us")
                || StringUtils.isEqual(unitId, "bx6428eu")
                || StringUtils.isEqual(unitId, "bx6425")
                || StringUtils.isEqual("bx6601", unitId)
                || StringUtils.isEqual(unitId, "bx6427us")
                || StringUtils.isEqual(unitId, "bx6427eu")
                || StringUtils.isEqual(unitId, "bx6507")
                || StringUtils.isEqual(unitId, "bx6502")
                || StringUtils.isEqual(unitId, "bx6503")
                || StringUtils.isEqual(unitId, "bx6522")
                || StringUtils.isEqual(unitId, "bx6523")
                || StringUtils.isEqual(unitId, "bx9958lowecpm")
                || StringUtils.isEqual(unitId, "bx6605lowecpm")
                || StringUtils.isEqual(unitId, "bx6705");
    }

    
    
    /**
     * 记录需要幂次方重试的广告单元
     *
     */
    public static void addReloadUnitId2(String bannerUnitId) {
        StringBuilder sb = new StringBuilder();
        sb.append("幂次方重试广告单元 setReloadUnitId  adUnitId:").append(bannerUnitId);
        // The first call creates the list and adds the id with no emptiness check. Later calls
        // skip empty ids and ids already present, so after the first entry the list keeps
        // insertion order without duplicates.
        if (bannerSceneIds == null) {
            bannerSceneIds =  new ArrayList<>();
            bannerSceneIds.add(bannerUnitId);
        } else {
            if (StringUtils.isNotEmpty(bannerUnitId) && !bannerSceneIds.contains(bannerUnitId)) {
                bannerSceneIds.add(bannerUnitId);
            }
        }
    }


    /**
     * 判断当前广告单元是否属于 bx6425 / bx6507 / bx6601。
     *
     */
    public static boolean isBx6425Unit(String abtestCode) {
        // isBx6425Group returns the same result; both accept bx6425, bx6507 and bx6601.
        return StringUtils.isEqual(abtestCode, "bx6425") || StringUtils.isEqual(abtestCode, "bx6507") || StringUtils.isEqual("bx6601", abtestCode);
    }

    /**
     * Same three codes as isBx6425Unit.
     */
    public static boolean isBx6425Group(String abtestCode) {
        return StringUtils.isEqual(abtestCode, "bx6425") || StringUtils.isEqual(abtestCode, "bx6507") || StringUtils.isEqual("bx6601", abtestCode);
    }


    /**
     * Same terms in the same order as isSpecialPlacement: two fixed codes plus the two bx6601
     * reward extra checks, which read AbtestConfig and run only when the terms before them failed.
     */
    public static boolean isLowEcpmUnit(String abtestCode) {
        if (StringUtils.isEqual("bx6608lowecpm", abtestCode) ||
                isRvExtraBx6623(abtestCode) ||
                StringUtils.isEqual(abtestCode, "bx6605lowecpm") ||
                isRvExtraBx6607(abtestCode)
        ) {
            return true;
        }
        return false;
    }


    /**
     * Equality with "bx4107".
     */
    public static boolean isBx4107(String abtestCode) {
        if (StringUtils.isEqual(abtestCode, "bx4107")) {
            return true;
        }
        return false;
    }



    /**
     * The unit id is not consulted; every id gets whatever AdConfigPrefs.isFixAdUnitId reports.
     */
    public static boolean isFlagEnabled(String unitId) {
        return AdConfigPrefs.isFixAdUnitId();
    }



    /**
     * The uejkc and other variants of bx6002 and bx6003; isUejkcPlacement checks only the uejkc
     * pair.
     */
    public static boolean isBx6002Group(String abtestCode) {
        if (StringUtils.isEqual("bx6002uejkc", abtestCode) || StringUtils.isEqual("bx6003uejkc", abtestCode) || StringUtils.isEqual("bx6002other", abtestCode) || StringUtils.isEqual("bx6003other", abtestCode))
            return true;
        return false;
    }

    /**
     * Matches bx6427us and bx6427eu, as isBx6427Group does.
     */
    public static boolean isBx6427Unit(String abtestCode) {
        return StringUtils.isEqual("bx6427us", abtestCode) || StringUtils.isEqual("bx6427eu", abtestCode);
    }

    
    /**
     * Same pair as isBx6427Unit.
     */
    public static boolean isBx6427Group(String abtestCode) {
        return StringUtils.isEqual("bx6427us", abtestCode) || StringUtils.isEqual("bx6427eu", abtestCode);
    }


    
    /**
     * Same five codes as the isBx5732Plan variants.
     */
    public static boolean isBx5732Group(String abtestCode) {
        if (StringUtils.isEqual("bx5732us", abtestCode) || StringUtils.isEqual("bx5732eu", abtestCode) || StringUtils.isEqual("bx5732jkc", abtestCode) || StringUtils.isEqual("bx5732lowecpm", abtestCode) || StringUtils.isEqual("bx5732other", abtestCode))
            return true;
        return false;
    }



    /**
     * Matches bx6428eu and bx6428us, as isBx6428Group does.
     */
    public static boolean isBx6428Unit(String abtestCode) {
        return StringUtils.isEqual("bx6428eu", abtestCode) || StringUtils.isEqual("bx6428us", abtestCode);
    }

    
    /**
     * Same six codes as isPlacementGroupD: bx6407, bx6426 and the us and eu variants of bx6428 and
     * bx6427.
     */
    public static boolean isBx6407Group(String abtestCode) {
        if (StringUtils.isEqual("bx6407", abtestCode) || StringUtils.isEqual(abtestCode, "bx6426") || StringUtils.isEqual(abtestCode, "bx6428us") || StringUtils.isEqual(abtestCode, "bx6428eu") || StringUtils.isEqual(abtestCode, "bx6427us") || StringUtils.isEqual(abtestCode, "bx6427eu"))
            return true;
        return false;
    }


    
    /**
     * Same pair as isBx6428Unit.
     */
    public static boolean isBx6428Group(String abtestCode) {
        return StringUtils.isEqual("bx6428eu", abtestCode) || StringUtils.isEqual("bx6428us", abtestCode);
    }


    /**
     * Equality with "bx4602"; loadInterstitialAd uses it for a fixed Two, Orn, One show order.
     */
    public static boolean isBx4602(String abtestCode) {
        if (StringUtils.isEqual(abtestCode, "bx4602")) {
            return true;
        }
        return false;
    }


    
    /**
     * Three bx5023 combination codes; bx4966_bx5023 is not among them.
     */
    public static boolean isBx5023Group(String abtestCode) {
        if (StringUtils.isEqual(abtestCode, "bx3910_bx5023") || StringUtils.isEqual(abtestCode, "bx4406_bx5023") || StringUtils.isEqual(abtestCode, "bx4110_bx5023"))
            return true;
        return false;
    }


    
    /**
     * Only the us and eujkc variants of bx6124 and bx6125; the other and lowecpm variants that
     * isBx6105Group accepts are left out.
     */
    public static boolean isBx6124Group(String abtestCode) {
        return  StringUtils.isEqual(abtestCode, "bx6124us") ||
                StringUtils.isEqual(abtestCode, "bx6124eujkc") ||
                StringUtils.isEqual(abtestCode, "bx6125us") ||
                StringUtils.isEqual(abtestCode, "bx6125eujkc");
    }


    
    /**
     * Overlaps isBx6022Plan on bx6022, bx6023 and the bx6407 group, and adds bx6101us, the bx6105
     * pair, bx9965us and bx9963us.
     */
    public static boolean isBx6022Group(String abtestCode) {

        return  StringUtils.isEqual( "bx6022", abtestCode) ||
                StringUtils.isEqual( "bx6023", abtestCode) ||
                StringUtils.isEqual(abtestCode, "bx6101us") ||
                StringUtils.isEqual(abtestCode, "bx6105us") ||
                StringUtils.isEqual(abtestCode, "bx6105other") ||
                StringUtils.isEqual(abtestCode, "bx9965us") ||
                StringUtils.isEqual(abtestCode, "bx9963us") ||
                StringUtils.isEqual(abtestCode, "bx6407") ||
                StringUtils.isEqual(abtestCode, "bx6426") ||
                StringUtils.isEqual(abtestCode, "bx6428us") ||
                StringUtils.isEqual(abtestCode, "bx6428eu") ||
                StringUtils.isEqual(abtestCode, "bx6427us") ||
                StringUtils.isEqual(abtestCode, "bx6427eu");
    }


    
    /**
     * The bx6105 pair and each listed bx6124 and bx6125 variant, without the bx6702 and bx6722
     * codes that isBx6105Plan adds.
     */
    public static boolean isBx6105Group(String abtestCode) {
        if (StringUtils.isEqual(abtestCode, "bx6105us") || StringUtils.isEqual(abtestCode, "bx6105other")
                || StringUtils.isEqual(abtestCode, "bx6124us") || StringUtils.isEqual(abtestCode, "bx6124eujkc")
                || StringUtils.isEqual(abtestCode, "bx6124other")
                || StringUtils.isEqual(abtestCode, "bx6125us") || StringUtils.isEqual(abtestCode, "bx6125eujkc")
                || StringUtils.isEqual(abtestCode, "bx6125other")

                || StringUtils.isEqual(abtestCode, "bx6124lowecpm")
                || StringUtils.isEqual(abtestCode, "bx6125lowecpm")

        ) {
            return true;
        }
        return false;
    }


    
    /**
     * Same four codes as isBx6202Unit.
     */
    public static boolean isBx6202Group(String abtestCode) {
        return StringUtils.isEqual(abtestCode, "bx6202us") || StringUtils.isEqual(abtestCode, "bx6202other") || StringUtils.isEqual(abtestCode, "bx6203us") || StringUtils.isEqual(abtestCode, "bx6203other");

    }

    
    /**
     * Same four codes as isBx6202Group, all also accepted by isBx5702Plan.
     */
    public static boolean isBx6202Unit(String abtestCode) {
        return StringUtils.isEqual(abtestCode, "bx6202us") || StringUtils.isEqual(abtestCode, "bx6202other") || StringUtils.isEqual(abtestCode, "bx6203us") || StringUtils.isEqual(abtestCode, "bx6203other");
    }

    
    /**
     * Starts false; while false, the bx4903us and bx4903other codes fail each predicate that pairs
     * them with this check.
     */
    public static boolean isAdEnabled() {
        return adEnabled;
    }

    /**
     * Changes the result of later plan checks at once, since each check reads the field when it
     * runs.
     */
    public static void setAdEnabled(boolean adEnabled) {
        AdController.adEnabled = adEnabled;
    }

    /**
     * A value containing a comma is split. A single id with no comma is added as it is, trimmed.
     * Parts are trimmed: "a, b" adds
     * "a" and "b", while "a,,b" also adds an empty string. String.split drops trailing empty
     * parts, so "a,b," adds two ids. Any exception is swallowed and leaves what was already added.
     */
    private void splitUnitIds(List<String> ids, String source) {
        try {
            // 逗号分隔的广告单元
            if (!TextUtils.isEmpty(source) && source.contains(",")) {
                String[] parts = source.split(",");
                for (String part : parts) {
                    ids.add(part.trim());
                }
            } else if (!TextUtils.isEmpty(source)) {
                ids.add(source.trim());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Adds the banner slot id and the interstitial and reward unit ids, in that order, even if
     * they are null. There is no null handling, so a missing settings object or sub-config throws.
     */
    private void addDefaultUnitIds(List<String> ids, AdSdkSettings settings) {
        ids.add(settings.bannerConfig.slotId);
        ids.add(settings.interstitialConfig.adUnitId);
        ids.add(settings.rewardConfig.adUnitId);
    }

    /**
     * Returns the unit list for the newer init path: configured ids or defaults, then the primary
     * bidding banner unless the code is grouped, then a fixed id when adLoading is set, then
     * layered ids. initSdk gives it to the initialization builder only when it is non-empty.
     */
    private List<String> buildSelectiveInitUnitIds(AdSdkSettings settings) {
        List<String> ids = new ArrayList<>();

        // 1。附加广告位
        try {
            String maxSelectiveIds = AdConfigPrefs.getMaxSelectiveIds();
            if (!TextUtils.isEmpty(maxSelectiveIds)) {
                // 2。根据配置版本选择使用哪个字段

                if (AdConfigStore.getInstance().getInstallDays() >= 7) {
                    // Install days here come from AdConfigStore, whereas initSelectiveUnits reads
                    // them from ConfigManager.
                    String maxSelectOldIds = AdConfigPrefs.getMaxSelectiveOldIds();
                    if (!TextUtils.isEmpty(maxSelectOldIds)) {
                        splitUnitIds(ids, maxSelectOldIds);
                    }else {
                        splitUnitIds(ids, maxSelectiveIds);
                    }
                } else {
                    splitUnitIds(ids, maxSelectiveIds);
                }
            }
        } catch (Exception e) {
        }
        // Also reached when splitting the configured string added nothing.
        // addDefaultUnitIds always adds three entries, so the size check below passes on every
        // path that gets there. A null settings throws out of this method, because this call is
        // not inside the try.
        if (ids.isEmpty()) {
            addDefaultUnitIds(ids, settings);
        }
        if (ids.size() > 0){
            if (!isGroupedUnit()) {
                ids.add(BiddingDeBannerAdAdapter.primaryUnitId);
            }
            if (adLoading){
                // A different fixed id from the one initSelectiveUnits appends.
                ids.add("YOUR_MAX_AD_UNIT_ID_C");
            }
            // Runs during initSdk before the b2b check there, so the layered ids it appends to
            // disabledB2bUnitIds are included when initSdk applies that field.
            collectLayerAdIds(ids);
            StringBuilder sb = new StringBuilder();
            sb.append("max selective init 的广告单元:").append(ids.toString());
        }
        // Never null; it may hold nulls from the default ids or empty strings from the configured
        // value.
        return ids;
    }

    
    /**
     * The isFs78011 branch needs at least two of the four units from countReadyInterUnits to be
     * fully loaded. Units still loading are not counted here.
     */
    public static boolean isSelectiveInterReady() {
        // The first two branches differ only in the flag they read; both need
        // MaxInterstitialManager to be ready.
        return  (ExperimentFlags.isFs77038() && MaxInterstitialManager.getInstance().isAdReady()) ||
                (ExperimentFlags.isFs77039() && MaxInterstitialManager.getInstance().isAdReady()) ||
                (ExperimentFlags.isFs78011() && countReadyInterUnits(false) > 1);
    }

    /**
     * Each of the three branches needs MaxRewardAdManager to be ready, so the result is that
     * readiness whenever at least one of the flags is on.
     */
    public static boolean isSelectiveRewardReady() {
        return  (ExperimentFlags.isFs86005() && MaxRewardAdManager.getInstance().isReady()) ||
                (ExperimentFlags.isFs85016() && MaxRewardAdManager.getInstance().isReady()) ||
                (ExperimentFlags.isFs85024() && MaxRewardAdManager.getInstance().isReady());
    }

    
    /**
     * Likewise, isRv78011 needs at least two ready units from countReadyRewardUnits, with loading
     * ones excluded.
     */
    public static boolean isRewardSelectiveReady() {
        // The first two branches need MaxRewardAdManager to be ready; the third counts ready units
        // across all four reward managers.
        return  (ExperimentFlags.isRv77038() && MaxRewardAdManager.getInstance().isReady()) ||
                (ExperimentFlags.isRv77039() && MaxRewardAdManager.getInstance().isReady()) ||
                (ExperimentFlags.isRv78011() && countReadyRewardUnits(false) > 1) ;
    }

    /**
     * Returns the single AdController instance held by InstanceHolder.
     */
    public static AdController getSelectiveUnitIds() {
        return InstanceHolder.getInstance();
    }

    /**
     * Holder idiom: the JVM initializes this class on the first call to getInstance and creates
     * INSTANCE once, so the instance is built lazily and all callers share it without locking.
     */
    private static class InstanceHolder {
        private static final AdController INSTANCE = new AdController();

        static AdController getInstance() {
            return INSTANCE;
        }
    }


    /**
     * Returns {"session_id": id} as a JSON string, or "" when ConfigManager holds no session id;
     * initSdk sends it as the extra_map parameter.
     */
    public static String getSessionJson() {
        String sessionJson = "";
        try {
            String sessionId = ConfigManager.getInstance().getString2("session_id", "");
            // An empty or missing id gives "" rather than an empty JSON object.
            if (!TextUtils.isEmpty(sessionId)) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("session_id", sessionId);
                sessionJson = jsonObject.toString();
            }
        } catch (JSONException ignored) {
        }
        return sessionJson;
    }



    // 参数格式为 "key:id"，key 与 id 都须为数字
    public synchronized static MaxSegment buildSegment(String... configs) {
        try {
            // Needs at least two configs; a single config, even a valid one, returns null.
            if (configs == null || configs.length <= 1) return null;
            List<Integer> ids = new ArrayList<>();
            int segmentKey = 0;
            // Each valid "key:id" config sets the key and adds its id, so the last valid key wins
            // and ids from all configs are kept. ("3:10", "3:11") gives segment 3 with [10, 11];
            // ("3:10", "4:20") gives segment 4 with [10, 20].
            for (String config : configs) {
                if (config.contains(":")) {
                    String[] split = config.split(":");
                    // startsWithDigit checks only the first character, so "12a:5" reaches
                    // parseInt, throws, and the catch returns null for the whole call. A config
                    // such as "5:" splits into one part, and reading split[1] also ends in null.
                    if (split.length > 0 && startsWithDigit(split[0]) && startsWithDigit(split[1])) {
                        segmentKey = Integer.parseInt(split[0]);
                        ids.add(Integer.parseInt(split[1]));
                    }
                }
            }
            // A key of 0, or no valid config at all, gives null.
            return segmentKey == 0 ? null : new MaxSegment(segmentKey, ids);
        } catch (Exception ignored) {
        }
        return null;
    }






    // 判断是不是特殊key
    public static boolean isSpecialKey(String ecpm) {
        // Plain equality with a fixed string; a null argument gives false.
        String ecpmKey = "f95b3e11b6796c41";
        return ecpmKey.equals(ecpm);
    }

    public static boolean isSpecialPlacement(String adPlacement) {
        // The || chain stops at the first match. isRvExtraBx6623 and isRvExtraBx6607 run
        // only when none of the checks before them matched.
        return StringUtils.isEqual("bx6608lowecpm", adPlacement) || isRvExtraBx6623(adPlacement)
                || StringUtils.isEqual(adPlacement, "bx6605lowecpm") || isRvExtraBx6607(adPlacement);
    }


    /**
     * Placement list that, in loadInterstitialAd, sends a show to the highest-eCPM choice among
     * the three interstitial managers. bx5424 and bx5425 count only while
     * ConfigManager.bx5424Disabled is false.
     */
    private boolean isPlacementGroupA(String placement) {
        return StringUtils.isEqual("bx5302useu", placement) || StringUtils.isEqual("bx5302other", placement)
                || StringUtils.isEqual(placement, "bx6725")
                || StringUtils.isEqual(placement, "bx9958eu")
                || StringUtils.isEqual("bx9958jkc", placement)
                || StringUtils.isEqual(placement, "bx6602lowecpm")
                || StringUtils.isEqual(placement, "bx6606lowecpm")
                || StringUtils.isEqual("bx6608lowecpm", placement)
                || StringUtils.isEqual("bx5304useu", placement) || StringUtils.isEqual("bx5304other", placement)
                || StringUtils.isEqual("bx5305useu", placement) || StringUtils.isEqual("bx5305other", placement)
                || StringUtils.isEqual("bx5523", placement) || StringUtils.isEqual("bx5524", placement)
                || StringUtils.isEqual("bx5422useu", placement) || StringUtils.isEqual("bx5422other", placement)
                || StringUtils.isEqual("bx5423useu", placement) || StringUtils.isEqual("bx5423other", placement)
                || StringUtils.isEqual("bx5306useu", placement) || StringUtils.isEqual("bx5306other", placement)
                || StringUtils.isEqual("bx5308useu", placement) || StringUtils.isEqual("bx5308other", placement)
                || StringUtils.isEqual(placement, "bx5310useu") || StringUtils.isEqual(placement, "bx5310other")
                || StringUtils.isEqual(placement, "bx5311useu") || StringUtils.isEqual(placement, "bx5311other")
                || StringUtils.isEqual(placement, "bx5406other")
                || StringUtils.isEqual(placement, "bx5407other")
                || StringUtils.isEqual(placement, "bx5312useu") || StringUtils.isEqual(placement, "bx5312other")
                || StringUtils.isEqual(placement, "bx5313useu") || StringUtils.isEqual(placement, "bx5313other")
                || StringUtils.isEqual(placement, "bx5314useu") || StringUtils.isEqual(placement, "bx5314other")
                || StringUtils.isEqual(placement, "bx5315useu") || StringUtils.isEqual(placement, "bx5315other")
                || (StringUtils.isEqual(placement, "bx5424") && !ConfigManager.bx5424Disabled)
                || (StringUtils.isEqual(placement, "bx5425") && !ConfigManager.bx5424Disabled)
                || StringUtils.isEqual(placement, "bx5426")
                ||    StringUtils.isEqual(placement, "bx5501other")
                || StringUtils.isEqual(placement, "bx5502other")
                || StringUtils.isEqual(placement, "bx5525other")
                || StringUtils.isEqual(placement, "bx5503")  || StringUtils.isEqual(placement, "bx5504")
                || StringUtils.isEqual(placement, "bx5506other") || StringUtils.isEqual(placement, "bx5529")
                || StringUtils.isEqual(placement, "bx5522other")
                || StringUtils.isEqual(placement, "bx5701other")
                || StringUtils.isEqual(placement, "bx5602other")
                || StringUtils.isEqual(placement, "bx5603other")
                || StringUtils.isEqual(placement, "bx5604other")
                || StringUtils.isEqual(placement, "bx5903t3f4")
                || StringUtils.isEqual(placement, "bx5622other")
                || StringUtils.isEqual(placement, "bx5623other")
                || StringUtils.isEqual(placement, "bx6001other")
                || StringUtils.isEqual(placement, "bx6002other")
                || StringUtils.isEqual(placement, "bx6003other")
                || StringUtils.isEqual(placement, "bx6010other")
                || StringUtils.isEqual(placement, "bx6005other")
                || StringUtils.isEqual(placement, "bx6008other")
                || StringUtils.isEqual(placement, "bx6004other")
                || StringUtils.isEqual(placement, "bx6006") || StringUtils.isEqual(placement, "bx6006other")
                || StringUtils.isEqual(placement, "bx6007") || StringUtils.isEqual(placement, "bx6007other")
                || StringUtils.isEqual(placement, "bx6009net")
                || StringUtils.isEqual(placement, "bx6024other")
                || StringUtils.isEqual(placement, "bx6022other")
                || StringUtils.isEqual(placement, "bx6023other")
                || StringUtils.isEqual(placement, "bx6027other")
                || StringUtils.isEqual(placement, "bx6025") || StringUtils.isEqual(placement, "bx6026")
                || StringUtils.isEqual(placement, "bx6101other")
                || StringUtils.isEqual(placement, "bx6306ru")
                || StringUtils.isEqual(placement, "bx6101jkc")
                || StringUtils.isEqual(placement, "bx6102us")
                || StringUtils.isEqual(placement, "bx6102other")
                || StringUtils.isEqual(placement, "bx6128other")
                || StringUtils.isEqual(placement, "bx6124other")
                || StringUtils.isEqual(placement, "bx6125other")
                || StringUtils.isEqual(placement, "bx6124lowecpm")
                || StringUtils.isEqual(placement, "bx6125lowecpm")
                || StringUtils.isEqual(placement, "bx6132other")
                || StringUtils.isEqual(placement, "bx6133other")
                || StringUtils.isEqual(placement, "bx5933t3f4")
                || StringUtils.isEqual(placement, "bx5936t3f4")
                || StringUtils.isEqual(placement, "bx5937t3f4")
                || StringUtils.isEqual(placement, "bx5951br")
                || StringUtils.isEqual(placement, "bx5981br")
                || StringUtils.isEqual(placement, "bx5952br")
                || StringUtils.isEqual(placement, "bx5953br")
                || StringUtils.isEqual(placement, "bx6221jkc")
                || StringUtils.isEqual(placement, "bx6401jkc")
                || StringUtils.isEqual(placement, "bx6221lowecpm")
                || StringUtils.isEqual(placement, "bx6204lowecpm")
                || StringUtils.isEqual(placement, "bx6205lowecpm")
                || StringUtils.isEqual(placement, "bx6223us")
                || StringUtils.isEqual(placement, "bx6223eji")
                || StringUtils.isEqual(placement, "bx6223other")
                || StringUtils.isEqual(placement, "bx5956t3f4")
                || StringUtils.isEqual(placement, "bx6405")
                || StringUtils.isEqual(placement, "bx6505")
                || StringUtils.isEqual(placement, "bx5957t3f4")
                || StringUtils.isEqual(placement, "bx6406")
                || StringUtils.isEqual("bx9959other", placement)
                || StringUtils.isEqual("bx9959lowecpm_thirteen", placement)
                || StringUtils.isEqual("bx9959jkc", placement)
                || StringUtils.isEqual(placement, "bx9959us")
                || StringUtils.isEqual(placement, "bx9958uscaau")
                || StringUtils.isEqual(placement, "bx9958other")
                || StringUtils.isEqual(placement, "bx5961in")
                || StringUtils.isEqual(placement, "bx5981in")
                || StringUtils.isEqual(placement, "bx6306phmxbr")
                || StringUtils.isEqual(placement, "bx6425")
                || StringUtils.isEqual("bx6601", placement)
                || StringUtils.isEqual(placement, "bx6507")
                || StringUtils.isEqual(placement, "bx6502")
                || StringUtils.isEqual(placement, "bx6503")
                || StringUtils.isEqual(placement, "bx6523")
                || StringUtils.isEqual(placement, "bx9958lowecpm")
                || StringUtils.isEqual(placement, "bx6605lowecpm")
                || StringUtils.isEqual(placement, "bx6705")
                ;
    }

    /**
     * Placement list that makes showReward use the three-way showRewardedAuto. As in group A,
     * bx5424 and bx5425 count only while ConfigManager.bx5424Disabled is false.
     */
    private boolean isPlacementGroupB(String placement) {
        return StringUtils.isEqual("bx5302useu", placement) || StringUtils.isEqual("bx5302other", placement)
                || StringUtils.isEqual(placement, "bx6725")
                || StringUtils.isEqual(placement, "bx9958eu")
                || StringUtils.isEqual("bx9958jkc", placement)
                || StringUtils.isEqual(placement, "bx6602lowecpm")
                || StringUtils.isEqual(placement, "bx6606lowecpm")
                || StringUtils.isEqual("bx6608lowecpm", placement)
                || StringUtils.isEqual("bx5304useu", placement) || StringUtils.isEqual("bx5304other", placement)
                || StringUtils.isEqual("bx5310other", placement)
                || StringUtils.isEqual("bx5311other", placement)
                || StringUtils.isEqual("bx5406other", placement)
                || StringUtils.isEqual("bx5407other", placement)
                || StringUtils.isEqual("bx5305useu", placement) || StringUtils.isEqual("bx5305other", placement)
                || StringUtils.isEqual("bx5523", placement) || StringUtils.isEqual("bx5524", placement)
                || StringUtils.isEqual("bx5422useu", placement) || StringUtils.isEqual("bx5422other", placement)
                || StringUtils.isEqual("bx5423useu", placement) || StringUtils.isEqual("bx5423other", placement)
                || StringUtils.isEqual("bx5308useu", placement) || StringUtils.isEqual("bx5308other", placement)
                || StringUtils.isEqual("bx5312other", placement)
                || StringUtils.isEqual("bx5313other", placement)
                || StringUtils.isEqual("bx5314other", placement)
                || StringUtils.isEqual("bx5306useu", placement) || StringUtils.isEqual("bx5306other", placement)
                || StringUtils.isEqual("bx5312other", placement)
                || StringUtils.isEqual("bx5313other", placement)
                || StringUtils.isEqual("bx5315useu", placement) || StringUtils.isEqual("bx5315other", placement)
                || StringUtils.isEqual(placement, "bx5401")
                || StringUtils.isEqual(placement, "bx5505")
                || StringUtils.isEqual(placement, "bx5408")
                || StringUtils.isEqual(placement, "bx5402")
                || (StringUtils.isEqual(placement, "bx5424") && !ConfigManager.bx5424Disabled)
                || StringUtils.isEqual(placement, "bx5403")
                || StringUtils.isEqual(placement, "bx5405")
                || (StringUtils.isEqual(placement, "bx5425") && !ConfigManager.bx5424Disabled)
                || StringUtils.isEqual(placement, "bx5426")
                || StringUtils.isEqual(placement, "bx5503") || StringUtils.isEqual(placement, "bx5504")
                || StringUtils.isEqual(placement, "bx5501jkc") || StringUtils.isEqual(placement, "bx5501other")
                || StringUtils.isEqual(placement, "bx5401_5502")
                || StringUtils.isEqual(placement, "bx5401_5525")
                || StringUtils.isEqual(placement, "bx5502jkc")  || StringUtils.isEqual(placement, "bx5525jkc")
                || StringUtils.isEqual(placement, "bx5502other") || StringUtils.isEqual(placement, "bx5525other")
                || StringUtils.isEqual(placement, "bx5506useu") || StringUtils.isEqual(placement, "bx5506jkc") || StringUtils.isEqual(placement, "bx5506other") || StringUtils.isEqual(placement, "bx5508")
                || StringUtils.isEqual(placement, "bx5522useu") || StringUtils.isEqual(placement, "bx5522jkc") || StringUtils.isEqual(placement, "bx5522other") || StringUtils.isEqual(placement, "bx5529")
                || StringUtils.isEqual(placement, "bx5526")
                || StringUtils.isEqual(placement, "bx5527")
                || StringUtils.isEqual(placement, "bx5528")
                || StringUtils.isEqual(placement, "bx5701us")
                || StringUtils.isEqual(placement, "bx5701eu")
                || StringUtils.isEqual(placement, "bx5701jkc")
                || StringUtils.isEqual(placement, "bx5701other")
                || StringUtils.isEqual(placement, "bx5602us")
                || StringUtils.isEqual(placement, "bx5602eu")
                || StringUtils.isEqual(placement, "bx5602jkc")
                || StringUtils.isEqual(placement, "bx5602other")
                || StringUtils.isEqual(placement, "bx5603us")
                || StringUtils.isEqual(placement, "bx5603eu")
                || StringUtils.isEqual(placement, "bx5603jkc")
                || StringUtils.isEqual(placement, "bx5603other")
                || StringUtils.isEqual(placement, "bx5604us")
                || StringUtils.isEqual(placement, "bx5604eu")
                || StringUtils.isEqual(placement, "bx5604jkc")
                || StringUtils.isEqual(placement, "bx5604other")
                || StringUtils.isEqual(placement, "bx5903t3f4")
                || StringUtils.isEqual(placement, "bx5622us")
                || StringUtils.isEqual(placement, "bx5622eu")
                || StringUtils.isEqual(placement, "bx5622jkc")
                || StringUtils.isEqual(placement, "bx5622other")
                || StringUtils.isEqual(placement, "bx5623us")
                || StringUtils.isEqual(placement, "bx5623eu")
                || StringUtils.isEqual(placement, "bx5623jkc")
                || StringUtils.isEqual(placement, "bx5623other")
                || StringUtils.isEqual(placement, "bx6001other")
                || StringUtils.isEqual(placement, "bx6002uejkc")
                || StringUtils.isEqual(placement, "bx6003uejkc")
                || StringUtils.isEqual(placement, "bx6002other")
                || StringUtils.isEqual(placement, "bx6003other")
                || StringUtils.isEqual(placement, "bx6010us")
                || StringUtils.isEqual(placement, "bx6010eu")
                || StringUtils.isEqual(placement, "bx6010jkc")
                || StringUtils.isEqual(placement, "bx6010other")
                || StringUtils.isEqual(placement, "bx6005us")
                || StringUtils.isEqual(placement, "bx6005eu")
                || StringUtils.isEqual(placement, "bx6005jkc")
                || StringUtils.isEqual(placement, "bx6005other")
                || StringUtils.isEqual(placement, "bx6008us")
                || StringUtils.isEqual(placement, "bx6008eu")
                || StringUtils.isEqual(placement, "bx6008jkc")
                || StringUtils.isEqual(placement, "bx6008other")
                || StringUtils.isEqual(placement, "bx6004us")
                || StringUtils.isEqual(placement, "bx6004eu")
                || StringUtils.isEqual(placement, "bx6004jkc")
                || StringUtils.isEqual(placement, "bx6004other")
                || StringUtils.isEqual(placement, "bx6006") || StringUtils.isEqual(placement, "bx6006other")
                || StringUtils.isEqual(placement, "bx6007") || StringUtils.isEqual(placement, "bx6007other")
                || StringUtils.isEqual(placement, "bx6009net")
                || StringUtils.isEqual(placement, "bx6024us")
                || StringUtils.isEqual(placement, "bx6024eu")
                || StringUtils.isEqual(placement, "bx6024jkc")
                || StringUtils.isEqual(placement, "bx6024other")
                || StringUtils.isEqual(placement, "bx6025") || StringUtils.isEqual(placement, "bx6026")
                || StringUtils.isEqual(placement, "bx6027us")
                || StringUtils.isEqual(placement, "bx6027eu")
                || StringUtils.isEqual(placement, "bx6027jkc")
                || StringUtils.isEqual(placement, "bx6027other")
                || StringUtils.isEqual(placement, "bx6101us")
                || StringUtils.isEqual(placement, "bx6101other")
                || StringUtils.isEqual(placement, "bx6306ru")
                || StringUtils.isEqual(placement, "bx6101jkc")
                || StringUtils.isEqual(placement, "bx6102us")
                || StringUtils.isEqual(placement, "bx6102other")
                || StringUtils.isEqual(placement, "bx6128other")
                || StringUtils.isEqual(placement, "bx6132us")
                || StringUtils.isEqual(placement, "bx6132eu")
                || StringUtils.isEqual(placement, "bx6132jkc")
                || StringUtils.isEqual(placement, "bx6132other")
                || StringUtils.isEqual(placement, "bx5933t3f4")
                || StringUtils.isEqual(placement, "bx5935t3f4")
                || StringUtils.isEqual(placement, "bx5936t3f4")
                || StringUtils.isEqual(placement, "bx5937t3f4")
                || StringUtils.isEqual(placement, "bx5951t3f3")
                || StringUtils.isEqual(placement, "bx5981mx")
                || StringUtils.isEqual(placement, "bx5951br")
                || StringUtils.isEqual(placement, "bx5981br")
                || StringUtils.isEqual(placement, "bx6206us")
                || StringUtils.isEqual(placement, "bx6206other")
                || StringUtils.isEqual(placement, "bx6221eu")
                || StringUtils.isEqual(placement, "bx6221jkc")
                || StringUtils.isEqual(placement, "bx6401jkc")
                || StringUtils.isEqual(placement, "bx6221lowecpm")
                || StringUtils.isEqual(placement, "bx6204lowecpm")
                || StringUtils.isEqual(placement, "bx6205lowecpm")
                || StringUtils.isEqual(placement, "bx6223us")
                || StringUtils.isEqual(placement, "bx9965us")
                || StringUtils.isEqual(placement, "bx9963us")
                || StringUtils.isEqual(placement, "bx6223eji")
                || StringUtils.isEqual(placement, "bx6223other")
                || StringUtils.isEqual(placement, "bx5952t3f3")
                || StringUtils.isEqual(placement, "bx5952br")
                || StringUtils.isEqual(placement, "bx5953in")
                || StringUtils.isEqual(placement, "bx5953mx")
                || StringUtils.isEqual(placement, "bx5953id")
                || StringUtils.isEqual(placement, "bx5953br")
                || StringUtils.isEqual(placement, "bx5956t3f4")
                || StringUtils.isEqual(placement, "bx6405")
                || StringUtils.isEqual(placement, "bx9958other")
                || StringUtils.isEqual(placement, "bx6505")
                || StringUtils.isEqual(placement, "bx5957t3f4")
                || StringUtils.isEqual(placement, "bx6406")
                || StringUtils.isEqual("bx9959other", placement)
                || StringUtils.isEqual("bx9959lowecpm_thirteen", placement)
                || StringUtils.isEqual("bx9959jkc", placement)
                || StringUtils.isEqual(placement, "bx9959us")
                || StringUtils.isEqual(placement, "bx9958uscaau")
                || StringUtils.isEqual(placement, "bx9958lowecpm")
                || StringUtils.isEqual(placement, "bx5961in")
                || StringUtils.isEqual(placement, "bx5981in")
                || StringUtils.isEqual(placement, "bx5961id")
                || StringUtils.isEqual(placement, "bx5981id")
                || StringUtils.isEqual(placement, "bx5961br")
                || StringUtils.isEqual(placement, "bx5981brnotwifi")
                || StringUtils.isEqual(placement, "bx6306phmxbr")
                || StringUtils.isEqual(placement, "bx5732us")
                || StringUtils.isEqual(placement, "bx5732eu")
                || StringUtils.isEqual(placement, "bx5732jkc")
                || StringUtils.isEqual(placement, "bx5732lowecpm")
                || StringUtils.isEqual(placement, "bx5732other")
                || StringUtils.isEqual(placement, "bx6402us")
                || StringUtils.isEqual(placement, "bx6402jkc")
                || StringUtils.isEqual(placement, "bx6402t8fh")
                || StringUtils.isEqual(placement, "bx6402other")
                || StringUtils.isEqual(placement, "bx6425")
                || StringUtils.isEqual("bx6601", placement)
                || StringUtils.isEqual(placement, "bx6507")
                || StringUtils.isEqual(placement, "bx6502")
                || StringUtils.isEqual(placement, "bx6503")
                || StringUtils.isEqual(placement, "bx6523")
                || StringUtils.isEqual(placement, "bx6605lowecpm")
                || StringUtils.isEqual(placement, "bx6705");
    }

    /**
     * Matches the bx6105us and bx6105other pair.
     */
    public static boolean isPlacementGroupC(String placement) {
        return StringUtils.isEqual(placement, "bx6105us")
                || StringUtils.isEqual(placement, "bx6105other");
    }

    /**
     * Same six codes as isBx6407Group.
     */
    public static boolean isPlacementGroupD(String placement) {
        return StringUtils.isEqual("bx6407", placement)
                || StringUtils.isEqual("bx6426", placement)
                || StringUtils.isEqual("bx6428us", placement)
                || StringUtils.isEqual("bx6428eu", placement)
                || StringUtils.isEqual(placement, "bx6427us")
                || StringUtils.isEqual(placement, "bx6427eu")
                ;
    }

    /**
     * Returns one part of a separated string: getSplitPart("a#b", "#", 1) gives "b". A null
     * string, a string without the separator, or an index past the last part gives "".
     */
    public static String getSplitPart(String multiString, String separator, int index) {
        try {
            if (multiString != null && multiString.contains(separator)) {
                // String.split treats the separator as a regular expression, so "." or "|" do not
                // split on that literal character, while "#", "_" and "," do. Trailing empty parts
                // are dropped, which shortens the array.
                String[] parts = multiString.split(separator);
                if (parts.length > index) {
                    new StringBuilder().append("multiString:").append(multiString).append(",index:").append(index)
                            .append(",\u8fd4\u56de\u7684\u503c:").append(parts[index]);
                    return parts[index];
                }
            }
        } catch (Exception ignored) {
        }
        new StringBuilder().append("multiString:").append(multiString).append(",index:").append(index)
                .append(",\u8fd4\u56de\u7684\u503c:").append(multiString);
        // Any failure, including a negative index, ends here with "" rather than the original
        // string.
        return "";
    }



    /**
     * Matches bx6002uejkc and bx6003uejkc.
     */
    public static boolean isUejkcPlacement(String placementId) {
        return StringUtils.isEqual("bx6002uejkc", placementId)
                || StringUtils.isEqual("bx6003uejkc", placementId)
                ;
    }


    // 获取 MaxError 的 waterfall 名称
    public static String getWaterfallNameFromError(MaxError error) {
        // Returns the error's waterfall name, or "" when the error or its waterfall is null or the
        // name is empty; an exception from the SDK getters also gives "".
        String waterFallName = "";
        if (error != null) {
            try {
                if (error.getWaterfall() != null
                        && StringUtils.isNotEmpty(error.getWaterfall().getName())) {
                    waterFallName = error.getWaterfall().getName();
                }
            } catch (Exception e) {
            }
        }
        return waterFallName;
    }

    // 获取 MaxAd 的 waterfall 名称
    public static String getWaterfallNameFromAd(MaxAd ad) {
        // Same lookup for a loaded ad.
        String waterFallName = "";
        if (ad != null) {
            try {
                if (ad.getWaterfall() != null
                        && StringUtils.isNotEmpty(ad.getWaterfall().getName())) {
                    waterFallName = ad.getWaterfall().getName();
                }
            } catch (Exception e) {
            }
        }
        return waterFallName;
    }

    /**
     * Equality with "bx4604".
     */
    public static boolean isBx4604Slot(String slotId){
        return StringUtils.isEqual(slotId,"bx4604");
    }

    // 判断广告位是否在该名单内
    public static boolean isTrackedSlot(String slotId) {
        // Slot list that loadInterstitialAd checks as one of the conditions for the highest-eCPM
        // interstitial choice.
        return  StringUtils.isEqual(slotId, "bx3910")
                || StringUtils.isEqual(slotId, "bx4403")
                || StringUtils.isEqual(slotId, "bx4404")
                || StringUtils.isEqual(slotId, "bx4405us")
                || StringUtils.isEqual(slotId, "bx4405eu")
                || StringUtils.isEqual(slotId, "bx4405jkc")
                || StringUtils.isEqual(slotId, "bx4408")
                || StringUtils.isEqual(slotId, "bx4413")
                || StringUtils.isEqual(slotId, "bx4414")
                || StringUtils.isEqual(slotId, "bx4415us")
                || StringUtils.isEqual(slotId, "bx4416")
                || StringUtils.isEqual(slotId, "bx4417")
                || StringUtils.isEqual(slotId, "bx4603us")
                || StringUtils.isEqual(slotId, "bx4605us")
                || StringUtils.isEqual(slotId, "bx4609us")
                || StringUtils.isEqual(slotId, "bx4612us")
                || StringUtils.isEqual(slotId, "bx4613us")
                || StringUtils.isEqual(slotId, "bx4805us")
                || StringUtils.isEqual(slotId, "bx4805other")
                || StringUtils.isEqual(slotId, "bx4806us")
                || StringUtils.isEqual(slotId, "bx4806other")
                || StringUtils.isEqual(slotId, "bx4807us")
                || StringUtils.isEqual(slotId, "bx4808us")
                || StringUtils.isEqual(slotId, "bx4809us")
                || StringUtils.isEqual(slotId, "bx4810us")
                || StringUtils.isEqual(slotId, "bx3910_bx4606")
                || StringUtils.isEqual(slotId, "bx3910_bx4802")
                || StringUtils.isEqual(slotId, "bx3910_bx4906")
                || StringUtils.isEqual(slotId, "bx3910_bx4910")
                || StringUtils.isEqual(slotId, "bx3910_bx5023")
                || StringUtils.isEqual(slotId, "bx4902us")
                || StringUtils.isEqual(slotId, "bx4902other")
                || StringUtils.isEqual(slotId, "bx4903us")
                || StringUtils.isEqual(slotId, "bx4903other")
                || StringUtils.isEqual(slotId, "bx4904us")
                || StringUtils.isEqual(slotId, "bx4904nous")
                || StringUtils.isEqual(slotId, "bx4902us_bx4908")
                || StringUtils.isEqual(slotId, "bx4902other_bx4908")
                || StringUtils.isEqual(slotId, "bx4908other")
                || StringUtils.isEqual(slotId, "bx4907us")
                || StringUtils.isEqual(slotId, "bx4907other")
                || StringUtils.isEqual(slotId, "bx4909us")
                || StringUtils.isEqual(slotId, "bx4909other")
                || StringUtils.isEqual(slotId, "bx4968_bx4966")
                || StringUtils.isEqual(slotId, "bx4406_bx5023")
                || StringUtils.isEqual(slotId, "bx4110_bx5023")
                || StringUtils.isEqual(slotId, "bx4966_bx5023")
                || StringUtils.isEqual(slotId, "bx4968_bx4966_bx5025")
                || StringUtils.isEqual(slotId, "bx3910_bx5025")
                || StringUtils.isEqual(slotId, "bx4902us_bx5026")
                || StringUtils.isEqual(slotId, "bx4902other_bx5026")
                || StringUtils.isEqual(slotId, "bx4902us_bx5027")
                || StringUtils.isEqual(slotId, "bx4902other_bx5027")
                || StringUtils.isEqual(slotId, "bx4902us_bx5028")
                || StringUtils.isEqual(slotId, "bx4902other_bx5028")
                || StringUtils.isEqual(slotId, "bx5022us")
                || StringUtils.isEqual(slotId, "bx5024us")
                || StringUtils.isEqual(slotId, "bx5024us_bx5029")
                || StringUtils.isEqual(slotId, "bx5102useu")
                || StringUtils.isEqual(slotId, "bx5102other")
                || StringUtils.isEqual(slotId, "bx5104us")
                || StringUtils.isEqual(slotId, "bx5103us")
                || StringUtils.isEqual(slotId, "bx5202useu")
                || StringUtils.isEqual(slotId, "bx5202other")
                || StringUtils.isEqual(slotId, "bx5203useu")
                || StringUtils.isEqual(slotId, "bx5203other")
                || StringUtils.isEqual(slotId, "bx5204useu")
                || StringUtils.isEqual(slotId, "bx5204other")
                || StringUtils.isEqual(slotId, "bx5205useu")
                || StringUtils.isEqual(slotId, "bx5205other")
                || StringUtils.isEqual(slotId, "bx5208useu")
                || StringUtils.isEqual(slotId, "bx5208other")
                || StringUtils.isEqual(slotId, "bx5209useu")
                || StringUtils.isEqual(slotId, "bx5209other")
                || StringUtils.isEqual(slotId, "bx5206useu")
                || StringUtils.isEqual(slotId, "bx5206other")
                || StringUtils.isEqual(slotId, "bx5207useu")
                || StringUtils.isEqual(slotId, "bx5207other")
                || StringUtils.isEqual(slotId, "bx203201in")
                || StringUtils.isEqual(slotId, "bx5301other")
                || StringUtils.isEqual(slotId, "bx5301useu")
                || StringUtils.isEqual(slotId, "bx5301jkc")
                || StringUtils.isEqual(slotId, "bx5316other")
                || StringUtils.isEqual(slotId, "bx5316useu")
                || StringUtils.isEqual(slotId, "bx5316jkc")
                || StringUtils.isEqual(slotId, "bx5303other")
                || StringUtils.isEqual(slotId, "bx5303useu")
                || StringUtils.isEqual(slotId, "bx5303jkc")
                || StringUtils.isEqual(slotId, "bx5307other")
                || StringUtils.isEqual(slotId, "bx5307useu")
                || StringUtils.isEqual(slotId, "bx5307jkc")
                || StringUtils.isEqual(slotId, "bx5309other")
                || StringUtils.isEqual(slotId, "bx5309useu")
                || StringUtils.isEqual(slotId, "bx5309jkc")
                || StringUtils.isEqual(slotId, "bx5401")
                || StringUtils.isEqual(slotId, "bx5505")
                || StringUtils.isEqual(slotId, "bx5301useu_5351useu")
                || StringUtils.isEqual(slotId, "bx5301jkc_5351jkc")
                || StringUtils.isEqual(slotId, "bx5301other_5351other")
                || StringUtils.isEqual(slotId, "bx5301useu_5352useu")
                || StringUtils.isEqual(slotId, "bx5301jkc_5352jkc")
                || StringUtils.isEqual(slotId, "bx5301other_5352other")
                || StringUtils.isEqual(slotId, "bx5301useu_5353useu")
                || StringUtils.isEqual(slotId, "bx5301jkc_5353jkc")
                || StringUtils.isEqual(slotId, "bx5301other_5353other")
                || StringUtils.isEqual(slotId, "bx5408")
                || StringUtils.isEqual(slotId, "bx5402")
                || StringUtils.isEqual(slotId, "bx5403")
                || StringUtils.isEqual(slotId, "bx5405")
                || StringUtils.isEqual(slotId, "bx5501jkc")
                || StringUtils.isEqual(slotId, "bx5401_5502")
                || StringUtils.isEqual(slotId, "bx5401_5525")
                || StringUtils.isEqual(slotId, "bx5502jkc")
                || StringUtils.isEqual(slotId, "bx5525jkc")
                || StringUtils.isEqual(slotId, "bx5506useu")
                || StringUtils.isEqual(slotId, "bx5506jkc")
                || StringUtils.isEqual(slotId, "bx5508")
                || StringUtils.isEqual(slotId, "bx5522useu")
                || StringUtils.isEqual(slotId, "bx5522jkc")
                || StringUtils.isEqual(slotId, "bx5526")
                || StringUtils.isEqual(slotId, "bx5527")
                || StringUtils.isEqual(slotId, "bx5528")
                // 5701 5602 5603 5604
                || StringUtils.isEqual(slotId, "bx5701us")
                || StringUtils.isEqual(slotId, "bx5701eu")
                || StringUtils.isEqual(slotId, "bx5701jkc")
                || StringUtils.isEqual(slotId, "bx5602us")
                || StringUtils.isEqual(slotId, "bx5602eu")
                || StringUtils.isEqual(slotId, "bx5602jkc")
                || StringUtils.isEqual(slotId, "bx5603us")
                || StringUtils.isEqual(slotId, "bx5603eu")
                || StringUtils.isEqual(slotId, "bx5603jkc")
                || StringUtils.isEqual(slotId, "bx5604us")
                || StringUtils.isEqual(slotId, "bx5604eu")
                || StringUtils.isEqual(slotId, "bx5604jkc")
                // 5622
                || StringUtils.isEqual(slotId, "bx5622us")
                || StringUtils.isEqual(slotId, "bx5622eu")
                || StringUtils.isEqual(slotId, "bx5622jkc")
                || StringUtils.isEqual(slotId, "bx5623us")
                || StringUtils.isEqual(slotId, "bx5623eu")
                || StringUtils.isEqual(slotId, "bx5623jkc")
                || StringUtils.isEqual(slotId, "bx6002uejkc")
                || StringUtils.isEqual(slotId, "bx6003uejkc")
                || StringUtils.isEqual(slotId, "bx6010us")
                || StringUtils.isEqual(slotId, "bx6010eu")
                || StringUtils.isEqual(slotId, "bx6010jkc")
                || StringUtils.isEqual(slotId, "bx6005us")
                || StringUtils.isEqual(slotId, "bx6005eu")
                || StringUtils.isEqual(slotId, "bx6005jkc")
                || StringUtils.isEqual(slotId, "bx6008us")
                || StringUtils.isEqual(slotId, "bx6008eu")
                || StringUtils.isEqual(slotId, "bx6008jkc")
                // 6004
                || StringUtils.isEqual(slotId, "bx6004us")
                || StringUtils.isEqual(slotId, "bx6004eu")
                || StringUtils.isEqual(slotId, "bx6004jkc")
                //6024 6027
                || StringUtils.isEqual(slotId, "bx6024us")
                || StringUtils.isEqual(slotId, "bx6024eu")
                || StringUtils.isEqual(slotId, "bx6024jkc")
                || StringUtils.isEqual(slotId, "bx6027us")
                || StringUtils.isEqual(slotId, "bx6027eu")
                || StringUtils.isEqual(slotId, "bx6027jkc")
                || StringUtils.isEqual(slotId, "bx6132us")
                || StringUtils.isEqual(slotId, "bx6132eu")
                || StringUtils.isEqual(slotId, "bx6132jkc")
                || StringUtils.isEqual(slotId, "bx5935t3f4")
                || StringUtils.isEqual(slotId, "bx5951t3f3")
                || StringUtils.isEqual(slotId, "bx5981mx")
                || StringUtils.isEqual(slotId, "bx5952t3f3")
                || StringUtils.isEqual(slotId, "bx5953in")
                || StringUtils.isEqual(slotId, "bx5953mx")
                || StringUtils.isEqual(slotId, "bx5953id")
                || StringUtils.isEqual(slotId, "bx5961id")
                || StringUtils.isEqual(slotId, "bx5981id")
                || StringUtils.isEqual(slotId, "bx6206us")
                || StringUtils.isEqual(slotId, "bx6206other")
                || StringUtils.isEqual(slotId, "bx6221eu")
                || StringUtils.isEqual(slotId, "bx6402us")
                || StringUtils.isEqual(slotId, "bx6402jkc")
                || StringUtils.isEqual(slotId, "bx6402t8fh")
                || StringUtils.isEqual(slotId, "bx6402other");
    }
    
    /**
     * 开关打开时上报 business_72010_retry 事件
     */
    public static void reportBusinessRetry(String adslotId) {
        try {
            // Reporting stays on unless the is_open_business_72010_report config is set to false,
            // since the default passed is true.
            boolean isOpen = ConfigManager.getInstance().getBooleanConfig("is_open_business_72010_report", true);
            if (isOpen) {
                // Sends the current priority score with the slot id; any exception from the config
                // or the report is swallowed so the caller carries on.
                BusinessCommonReport.report("business_72010_retry", ConfigManager.getInstance().getPriorityScore(), adslotId);
            }
        } catch (Exception e) {
            // 忽略异常
        }
    }
    
    /**
     * Membership test against a fixed slot list; entries that appear twice do not change the
     * result.
     */
    public static boolean isFilteredSlot(String slotId) {
        return StringUtils.isEqual(slotId, "bx3910_bx4906")
                || StringUtils.isEqual(slotId, "bx6725")
                || StringUtils.isEqual(slotId, "bx6723")
                || StringUtils.isEqual(slotId, "bx6702")
                || StringUtils.isEqual(slotId, "bx6722")
                || StringUtils.isEqual(slotId, "bx9958eu")
                || StringUtils.isEqual("bx9958jkc", slotId)
                || StringUtils.isEqual(slotId, "bx6602lowecpm")
                || StringUtils.isEqual(slotId, "bx6604lowecpm")
                || StringUtils.isEqual(slotId, "bx6606lowecpm")
                || StringUtils.isEqual("bx6608lowecpm", slotId)
                || StringUtils.isEqual(slotId, "bx4406_bx4906")
                || StringUtils.isEqual(slotId, "bx4110_bx4906")
                || StringUtils.isEqual(slotId, "bx3803_bx4906")
                || StringUtils.isEqual(slotId, "bx4902us")
                || StringUtils.isEqual(slotId, "bx4902other")
                || StringUtils.isEqual(slotId, "bx4903us")
                || StringUtils.isEqual(slotId, "bx4903other")
                || StringUtils.isEqual(slotId, "bx4904us")
                || StringUtils.isEqual(slotId, "bx4904nous")
                || StringUtils.isEqual(slotId, "bx4902us_bx4908")
                || StringUtils.isEqual(slotId, "bx4902other_bx4908")
                || StringUtils.isEqual(slotId, "bx4908other")
                || StringUtils.isEqual(slotId, "bx4907us")
                || StringUtils.isEqual(slotId, "bx4907other")
                || StringUtils.isEqual(slotId, "bx4909us")
                || StringUtils.isEqual(slotId, "bx4909other")
                || StringUtils.isEqual(slotId, "bx4968_bx4966")
                || StringUtils.isEqual(slotId, "bx4968_bx4966_bx5025")
                || StringUtils.isEqual(slotId, "bx4902us_bx5026")
                || StringUtils.isEqual(slotId, "bx4902other_bx5026")
                || StringUtils.isEqual(slotId, "bx4902us_bx5027")
                || StringUtils.isEqual(slotId, "bx4902other_bx5027")
                || StringUtils.isEqual(slotId, "bx4902us_bx5028")
                || StringUtils.isEqual(slotId, "bx4902other_bx5028")
                || StringUtils.isEqual(slotId, "bx4966_bx5023")
                || StringUtils.isEqual(slotId, "bx5022us")
                || StringUtils.isEqual(slotId, "bx5022other")
                || StringUtils.isEqual(slotId, "bx5024us")
                || StringUtils.isEqual(slotId, "bx5024other")
                || StringUtils.isEqual(slotId, "bx5024us_bx5029")
                || StringUtils.isEqual(slotId, "bx5024other_bx5029")
                || StringUtils.isEqual(slotId, "bx5102useu")
                || StringUtils.isEqual(slotId, "bx5102other")
                || StringUtils.isEqual(slotId, "bx5104us")
                || StringUtils.isEqual(slotId, "bx5103us")
                || StringUtils.isEqual(slotId, "bx5103other")
                || StringUtils.isEqual(slotId, "bx5202useu")
                || StringUtils.isEqual(slotId, "bx5202other")
                || StringUtils.isEqual(slotId, "bx5203useu")
                || StringUtils.isEqual(slotId, "bx5203other")
                || StringUtils.isEqual(slotId, "bx5204useu")
                || StringUtils.isEqual(slotId, "bx5204other")
                || StringUtils.isEqual(slotId, "bx5205useu")
                || StringUtils.isEqual(slotId, "bx5205other")
                || StringUtils.isEqual(slotId, "bx5208useu")
                || StringUtils.isEqual(slotId, "bx5208other")
                || StringUtils.isEqual(slotId, "bx5209useu")
                || StringUtils.isEqual(slotId, "bx5209other")
                || StringUtils.isEqual(slotId, "bx5206useu")
                || StringUtils.isEqual(slotId, "bx5206other")
                || StringUtils.isEqual(slotId, "bx5310useu")
                || StringUtils.isEqual(slotId, "bx5310other")
                || StringUtils.isEqual(slotId, "bx5311useu")
                || StringUtils.isEqual(slotId, "bx5311other")
                || StringUtils.isEqual(slotId, "bx5406other")
                || StringUtils.isEqual(slotId, "bx5407other")
                || StringUtils.isEqual(slotId, "bx5312useu")
                || StringUtils.isEqual(slotId, "bx5312other")
                || StringUtils.isEqual(slotId, "bx5313useu")
                || StringUtils.isEqual(slotId, "bx5313other")
                || StringUtils.isEqual(slotId, "bx5314useu")
                || StringUtils.isEqual(slotId, "bx5314other")
                || StringUtils.isEqual(slotId, "bx5315useu")
                || StringUtils.isEqual(slotId, "bx5315other")
                || StringUtils.isEqual(slotId, "bx5207useu")
                || StringUtils.isEqual(slotId, "bx5207other")
                || StringUtils.isEqual(slotId, "bx203201in")
                || StringUtils.isEqual(slotId, "bx5302useu")
                || StringUtils.isEqual(slotId, "bx5302other")
                || StringUtils.isEqual("bx5304useu", slotId)
                || StringUtils.isEqual("bx5304other", slotId)
                || StringUtils.isEqual("bx5305useu", slotId)
                || StringUtils.isEqual("bx5305other", slotId)
                || StringUtils.isEqual("bx5422useu", slotId)
                || StringUtils.isEqual("bx5422other", slotId)
                || StringUtils.isEqual("bx5523", slotId)
                || StringUtils.isEqual("bx5524", slotId)
                || StringUtils.isEqual("bx5423useu", slotId)
                || StringUtils.isEqual("bx5423other", slotId)
                || StringUtils.isEqual("bx5308useu", slotId)
                || StringUtils.isEqual("bx5308other", slotId)
                || StringUtils.isEqual("bx5306useu", slotId)
                || StringUtils.isEqual("bx5306other", slotId)
                || StringUtils.isEqual(slotId, "bx5301other")
                || StringUtils.isEqual(slotId, "bx5301useu")
                || StringUtils.isEqual(slotId, "bx5301jkc")
                || StringUtils.isEqual(slotId, "bx5316other")
                || StringUtils.isEqual(slotId, "bx5316useu")
                || StringUtils.isEqual(slotId, "bx5316jkc")
                || StringUtils.isEqual(slotId, "bx5303other")
                || StringUtils.isEqual(slotId, "bx5303useu")
                || StringUtils.isEqual(slotId, "bx5303jkc")
                || StringUtils.isEqual(slotId, "bx5307other")
                || StringUtils.isEqual(slotId, "bx5307useu")
                || StringUtils.isEqual(slotId, "bx5307jkc")
                || StringUtils.isEqual(slotId, "bx5309other")
                || StringUtils.isEqual(slotId, "bx5309useu")
                || StringUtils.isEqual(slotId, "bx5309jkc")
                || StringUtils.isEqual(slotId, "bx5401")
                || StringUtils.isEqual(slotId, "bx5505")
                || StringUtils.isEqual(slotId, "bx5301useu_5351useu")
                || StringUtils.isEqual(slotId, "bx5301jkc_5351jkc")
                || StringUtils.isEqual(slotId, "bx5301other_5351other")
                || StringUtils.isEqual(slotId, "bx5301useu_5352useu")
                || StringUtils.isEqual(slotId, "bx5301jkc_5352jkc")
                || StringUtils.isEqual(slotId, "bx5301other_5352other")
                || StringUtils.isEqual(slotId, "bx5301useu_5353useu")
                || StringUtils.isEqual(slotId, "bx5301jkc_5353jkc")
                || StringUtils.isEqual(slotId, "bx5301other_5353other")
                || StringUtils.isEqual(slotId, "bx5408")
                || StringUtils.isEqual(slotId, "bx5402")
                || StringUtils.isEqual(slotId, "bx5403")
                || StringUtils.isEqual(slotId, "bx5405")
                || StringUtils.isEqual(slotId, "bx5424")
                || StringUtils.isEqual(slotId, "bx5425")
                || StringUtils.isEqual(slotId, "bx5426")
                || StringUtils.isEqual(slotId, "bx5501jkc")
                || StringUtils.isEqual(slotId, "bx5501other")
                || StringUtils.isEqual(slotId, "bx5401_5502")
                || StringUtils.isEqual(slotId, "bx5401_5525")
                || StringUtils.isEqual(slotId, "bx5502jkc")
                || StringUtils.isEqual(slotId, "bx5525jkc")
                || StringUtils.isEqual(slotId, "bx5502other")
                || StringUtils.isEqual(slotId, "bx5525other")
                || StringUtils.isEqual(slotId, "bx5503")
                || StringUtils.isEqual(slotId, "bx5504")
                || StringUtils.isEqual(slotId, "bx5506useu")
                || StringUtils.isEqual(slotId, "bx5506jkc")
                || StringUtils.isEqual(slotId, "bx5506other")
                || StringUtils.isEqual(slotId, "bx5508")
                || StringUtils.isEqual(slotId, "bx5529")
                || StringUtils.isEqual(slotId, "bx5522useu")
                || StringUtils.isEqual(slotId, "bx5522jkc")
                || StringUtils.isEqual(slotId, "bx5522other")
                || StringUtils.isEqual(slotId, "bx5526")
                || StringUtils.isEqual(slotId, "bx5527")
                || StringUtils.isEqual(slotId, "bx5528")
                || StringUtils.isEqual(slotId, "bx203703")
                // 5701 5602 5603 5604
                || StringUtils.isEqual(slotId, "bx5701us")
                || StringUtils.isEqual(slotId, "bx5701eu")
                || StringUtils.isEqual(slotId, "bx5701jkc")
                || StringUtils.isEqual(slotId, "bx5701other")
                || StringUtils.isEqual(slotId, "bx5602us")
                || StringUtils.isEqual(slotId, "bx5602eu")
                || StringUtils.isEqual(slotId, "bx5602jkc")
                || StringUtils.isEqual(slotId, "bx5602other")
                || StringUtils.isEqual(slotId, "bx5603us")
                || StringUtils.isEqual(slotId, "bx5603eu")
                || StringUtils.isEqual(slotId, "bx5603jkc")
                || StringUtils.isEqual(slotId, "bx5603other")
                || StringUtils.isEqual(slotId, "bx5604us")
                || StringUtils.isEqual(slotId, "bx5604eu")
                || StringUtils.isEqual(slotId, "bx5604jkc")
                || StringUtils.isEqual(slotId, "bx5604other")
                // 5905 5903
                || StringUtils.isEqual(slotId, "bx5905t3f4")
                || StringUtils.isEqual(slotId, "bx5903t3f4")
                // 5622
                || StringUtils.isEqual(slotId, "bx5622us")
                || StringUtils.isEqual(slotId, "bx5622eu")
                || StringUtils.isEqual(slotId, "bx5622jkc")
                || StringUtils.isEqual(slotId, "bx5622other")
                || StringUtils.isEqual(slotId, "bx5623us")
                || StringUtils.isEqual(slotId, "bx5623eu")
                || StringUtils.isEqual(slotId, "bx5623jkc")
                || StringUtils.isEqual(slotId, "bx5623other")
                || StringUtils.isEqual(slotId, "bx6001other")
                //6002 6003
                || StringUtils.isEqual(slotId, "bx6002uejkc")
                || StringUtils.isEqual(slotId, "bx6003uejkc")
                || StringUtils.isEqual(slotId, "bx6002other")
                || StringUtils.isEqual(slotId, "bx6003other")
                || StringUtils.isEqual(slotId, "bx6010us")
                || StringUtils.isEqual(slotId, "bx6010eu")
                || StringUtils.isEqual(slotId, "bx6010jkc")
                || StringUtils.isEqual(slotId, "bx6010other")
                || StringUtils.isEqual(slotId, "bx6005us")
                || StringUtils.isEqual(slotId, "bx6005eu")
                || StringUtils.isEqual(slotId, "bx6005jkc")
                || StringUtils.isEqual(slotId, "bx6005other")
                || StringUtils.isEqual(slotId, "bx6008us")
                || StringUtils.isEqual(slotId, "bx6008eu")
                || StringUtils.isEqual(slotId, "bx6008jkc")
                || StringUtils.isEqual(slotId, "bx6008other")
                // 6004
                || StringUtils.isEqual(slotId, "bx6004us")
                || StringUtils.isEqual(slotId, "bx6004eu")
                || StringUtils.isEqual(slotId, "bx6004jkc")
                || StringUtils.isEqual(slotId, "bx6004other")
                //6006 6007
                || StringUtils.isEqual(slotId, "bx6006")
                || StringUtils.isEqual(slotId, "bx6006other")
                || StringUtils.isEqual(slotId, "bx6007")
                || StringUtils.isEqual(slotId, "bx6007other")
                //6009
                || StringUtils.isEqual(slotId, "bx6009net")
                //6024 6027
                || StringUtils.isEqual(slotId, "bx6024us")
                || StringUtils.isEqual(slotId, "bx6024eu")
                || StringUtils.isEqual(slotId, "bx6024jkc")
                || StringUtils.isEqual(slotId, "bx6024other")
                || StringUtils.isEqual(slotId, "bx6025")
                || StringUtils.isEqual(slotId, "bx6026")
                || StringUtils.isEqual(slotId, "bx6022")
                || StringUtils.isEqual(slotId, "bx6023")
                || StringUtils.isEqual(slotId, "bx6022other")
                || StringUtils.isEqual(slotId, "bx6023other")
                || StringUtils.isEqual(slotId, "bx6027us")
                || StringUtils.isEqual(slotId, "bx6027eu")
                || StringUtils.isEqual(slotId, "bx6027jkc")
                || StringUtils.isEqual(slotId, "bx6027other")
                // 6101
                || StringUtils.isEqual(slotId, "bx6101us")
                || StringUtils.isEqual(slotId, "bx9965us")
                || StringUtils.isEqual(slotId, "bx9963us")
                || StringUtils.isEqual(slotId, "bx6101other")
                || StringUtils.isEqual(slotId, "bx6306ru")
                || StringUtils.isEqual(slotId, "bx6101jkc")
                || StringUtils.isEqual(slotId, "bx6102us")
                || StringUtils.isEqual(slotId, "bx6102other")
                || StringUtils.isEqual(slotId, "bx6105us")
                || StringUtils.isEqual(slotId, "bx6105other")
                || StringUtils.isEqual(slotId, "bx6128other")
                || StringUtils.isEqual(slotId, "bx6124us")
                || StringUtils.isEqual(slotId, "bx6124eujkc")
                || StringUtils.isEqual(slotId, "bx6124other")
                || StringUtils.isEqual(slotId, "bx6125us")
                || StringUtils.isEqual(slotId, "bx6125eujkc")
                || StringUtils.isEqual(slotId, "bx6125other")
                || StringUtils.isEqual(slotId, "bx6124lowecpm")
                || StringUtils.isEqual(slotId, "bx6125lowecpm")
                || StringUtils.isEqual(slotId, "bx6132us")
                || StringUtils.isEqual(slotId, "bx6132eu")
                || StringUtils.isEqual(slotId, "bx6132jkc")
                || StringUtils.isEqual(slotId, "bx6132other")
                || StringUtils.isEqual(slotId, "bx6133us")
                || StringUtils.isEqual(slotId, "bx6133eu")
                || StringUtils.isEqual(slotId, "bx6133jkc")
                || StringUtils.isEqual(slotId, "bx6133other")
                // 5933
                || StringUtils.isEqual(slotId, "bx5933t3f4")
                || StringUtils.isEqual(slotId, "bx5935t3f4")
                || StringUtils.isEqual(slotId, "bx5936t3f4")
                || StringUtils.isEqual(slotId, "bx5937t3f4")
                // 5951
                || StringUtils.isEqual(slotId, "bx5951t3f3")
                || StringUtils.isEqual(slotId, "bx5981mx")
                || StringUtils.isEqual(slotId, "bx5951br")
                || StringUtils.isEqual(slotId, "bx5981br")
                || StringUtils.isEqual(slotId, "bx5954t3f4")
                // 5955
                || StringUtils.isEqual(slotId, "bx5955t3f4")
                || StringUtils.isEqual(slotId, "bx5955t3f4")
                // 6202
                || StringUtils.isEqual(slotId, "bx6202us")
                || StringUtils.isEqual(slotId, "bx6202other")
                // 6203
                || StringUtils.isEqual(slotId, "bx6203us")
                || StringUtils.isEqual(slotId, "bx6203other")
                // 6206
                || StringUtils.isEqual(slotId, "bx6206us")
                || StringUtils.isEqual(slotId, "bx6206other")
                // 6221
                || StringUtils.isEqual(slotId, "bx6221eu")
                || StringUtils.isEqual(slotId, "bx6221jkc")
                // 6401
                || StringUtils.isEqual(slotId, "bx6401jkc")
                || StringUtils.isEqual(slotId, "bx6221lowecpm")
                || StringUtils.isEqual(slotId, "bx6204lowecpm")
                || StringUtils.isEqual(slotId, "bx6205lowecpm")
                // 6223
                || StringUtils.isEqual(slotId, "bx6223us")
                || StringUtils.isEqual(slotId, "bx6223eji")
                || StringUtils.isEqual(slotId, "bx6223other")
                //5952
                || StringUtils.isEqual(slotId, "bx5952t3f3")
                || StringUtils.isEqual(slotId, "bx5952br")

                //5953
                || StringUtils.isEqual(slotId, "bx5953in")
                || StringUtils.isEqual(slotId, "bx5953mx")
                || StringUtils.isEqual(slotId, "bx5953id")
                || StringUtils.isEqual(slotId, "bx5953br")
                //5956
                || StringUtils.isEqual(slotId, "bx5956t3f4")
                //6405
                || StringUtils.isEqual(slotId, "bx6405")
                //6505
                || StringUtils.isEqual(slotId, "bx6505")
                // 5957
                || StringUtils.isEqual(slotId, "bx5957t3f4")
                // 6406
                || StringUtils.isEqual(slotId, "bx6406")
                || StringUtils.isEqual("bx9959other", slotId)
                || StringUtils.isEqual("bx9959lowecpm_thirteen", slotId)
                || StringUtils.isEqual("bx9959jkc", slotId)
                || StringUtils.isEqual(slotId, "bx9959us")
                || StringUtils.isEqual(slotId, "bx9958uscaau")
                || StringUtils.isEqual(slotId, "bx9958other")
                // 5961-5981
                || StringUtils.isEqual(slotId, "bx5961in")
                || StringUtils.isEqual(slotId, "bx5981in")
                || StringUtils.isEqual(slotId, "bx5961id")
                || StringUtils.isEqual(slotId, "bx5981id")
                || StringUtils.isEqual(slotId, "bx5961br")
                || StringUtils.isEqual(slotId, "bx5981brnotwifi")
                || StringUtils.isEqual(slotId, "bx6306phmxbr")
                // 6402
                || StringUtils.isEqual(slotId, "bx6402us")
                || StringUtils.isEqual(slotId, "bx6402jkc")
                || StringUtils.isEqual(slotId, "bx6402t8fh")
                || StringUtils.isEqual(slotId, "bx6402other")
                // 6407
                || StringUtils.isEqual(slotId, "bx6407")
                // 6426
                || StringUtils.isEqual(slotId, "bx6426")

                // 6428
                || StringUtils.isEqual(slotId, "bx6428us")
                || StringUtils.isEqual(slotId, "bx6428eu")
                // 6425
                || StringUtils.isEqual(slotId, "bx6425")
                // 6601
                || StringUtils.isEqual("bx6601", slotId)
                // 6427
                || StringUtils.isEqual(slotId, "bx6427us")
                || StringUtils.isEqual(slotId, "bx6427eu")
                // 6507
                || StringUtils.isEqual(slotId, "bx6507")
                // 6502
                || StringUtils.isEqual(slotId, "bx6502")
                // 6503
                || StringUtils.isEqual(slotId, "bx6503")
                // 6522
                || StringUtils.isEqual(slotId, "bx6522")
                // 6523
                || StringUtils.isEqual(slotId, "bx6523")
                // 9958low 6605LowEcpm 6705
                || StringUtils.isEqual(slotId, "bx9958lowecpm")
                || StringUtils.isEqual(slotId, "bx6605lowecpm")
                || StringUtils.isEqual(slotId, "bx6705");
    }
    /**
     * Merged segment values from mergeSegment, keyed by segment id; null until the first merge.
     * addSegmentsToAdapter copies the reference into segmentValues during init.
     */
    private static HashMap<Integer, List<Integer>> segmentValues2;
    public static boolean secondarySwitch;
    public static volatile boolean initRequested;
    public static volatile boolean initCompleted;
    public static String extraConfig;
    public double otherEcpm = 0.0;

    /**
     * Reads the static list into a local once, so the null check and contains use the same
     * reference.
     */
    public static boolean isAutoLoadOnClosed(String adUnitId) {
        List<String> unitIds = autoLoadOnClosedUnitIds;
        return unitIds != null && unitIds.contains(adUnitId);
    }

    /**
     * True only for the three bx5307 codes when the stored country code equals "RU", ignoring
     * case. An unset country code defaults to "" and gives false.
     */
    public static boolean isRussiaRegion() {
        String abTestCode = ConfigManager.getInstance().getAbTestCode();
        if (StringUtils.isEqual(abTestCode, "bx5307useu") || StringUtils.isEqual(abTestCode, "bx5307jkc") || StringUtils.isEqual(abTestCode, "bx5307other")) {
            if ("RU".equalsIgnoreCase(ConfigManager.getInstance().getString("hs_country_code_value", ""))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Membership test against fixed placement codes; no state is read.
     */
    public static boolean isPriorityUnit(String placement) {
        return StringUtils.isEqual(placement, "bx3910_bx5023") || StringUtils.isEqual(placement, "bx4406_bx5023") || StringUtils.isEqual(placement, "bx4110_bx5023") || StringUtils.isEqual(placement, "bx4966_bx5023") ||
                StringUtils.isEqual(placement, "bx5204useu") || StringUtils.isEqual(placement, "bx5204other") || StringUtils.isEqual(placement, "bx5301other") ||
                StringUtils.isEqual(placement, "bx5301useu") || StringUtils.isEqual(placement, "bx5301jkc") || StringUtils.isEqual(placement, "bx5316other") || StringUtils.isEqual(placement, "bx5316useu") ||
                StringUtils.isEqual(placement, "bx5316jkc") || StringUtils.isEqual(placement, "bx5303other") || StringUtils.isEqual(placement, "bx5303useu") || StringUtils.isEqual(placement, "bx5303jkc") ||
                StringUtils.isEqual(placement, "bx5307other") || StringUtils.isEqual(placement, "bx5307useu") || StringUtils.isEqual(placement, "bx5307jkc") ||
                StringUtils.isEqual(placement, "bx5309other") || StringUtils.isEqual(placement, "bx5309useu") || StringUtils.isEqual(placement, "bx5309jkc") || StringUtils.isEqual(placement, "bx5401") ||
                StringUtils.isEqual(placement, "bx5505") || StringUtils.isEqual(placement, "bx5301useu_5351useu") || StringUtils.isEqual(placement, "bx5301jkc_5351jkc") ||
                StringUtils.isEqual(placement, "bx5301other_5351other") | StringUtils.isEqual(placement, "bx5301useu_5352useu") ||
                StringUtils.isEqual(placement, "bx5301jkc_5352jkc") || StringUtils.isEqual(placement, "bx5301other_5352other") || StringUtils.isEqual(placement, "bx5301useu_5353useu") ||
                StringUtils.isEqual(placement, "bx5301jkc_5353jkc") || StringUtils.isEqual(placement, "bx5301other_5353other") || StringUtils.isEqual(placement, "bx5408") ||
                StringUtils.isEqual(placement, "bx5402") || StringUtils.isEqual(placement, "bx5501jkc") || StringUtils.isEqual(placement, "bx5401_5502") ||
                StringUtils.isEqual(placement, "bx5401_5525") || StringUtils.isEqual(placement, "bx5502jkc") || StringUtils.isEqual(placement, "bx5525jkc") ||
                StringUtils.isEqual(placement, "bx5506useu") || StringUtils.isEqual(placement, "bx5506jkc") || StringUtils.isEqual(placement, "bx5508") ||
                StringUtils.isEqual(placement, "bx5522useu") || StringUtils.isEqual(placement, "bx5522jkc") || StringUtils.isEqual(placement, "bx5526") || StringUtils.isEqual(placement, "bx5527") ||
                StringUtils.isEqual(placement, "bx5528") || StringUtils.isEqual(placement, "bx5701us") || StringUtils.isEqual(placement, "bx5701eu") || StringUtils.isEqual(placement, "bx5701jkc") ||
                StringUtils.isEqual(placement, "bx5602us") || StringUtils.isEqual(placement, "bx5602eu") || StringUtils.isEqual(placement, "bx5602jkc") ||
                StringUtils.isEqual(placement, "bx5603us") || StringUtils.isEqual(placement, "bx5603eu") || StringUtils.isEqual(placement, "bx5603jkc") ||
                StringUtils.isEqual(placement, "bx5604us") || StringUtils.isEqual(placement, "bx5604eu") || StringUtils.isEqual(placement, "bx5604jkc") ||
                StringUtils.isEqual(placement, "bx5622us") || StringUtils.isEqual(placement, "bx5622eu") || StringUtils.isEqual(placement, "bx5622jkc") ||
                StringUtils.isEqual(placement, "bx5623us") || StringUtils.isEqual(placement, "bx5623eu") || StringUtils.isEqual(placement, "bx5623jkc") ||
                StringUtils.isEqual(placement, "bx6002uejkc") || StringUtils.isEqual(placement, "bx6003uejkc") ||
                StringUtils.isEqual(placement, "bx6010us") || StringUtils.isEqual(placement, "bx6010eu") || StringUtils.isEqual(placement, "bx6010jkc") ||
                StringUtils.isEqual(placement, "bx6005us") || StringUtils.isEqual(placement, "bx6005eu") || StringUtils.isEqual(placement, "bx6005jkc") ||
                StringUtils.isEqual(placement, "bx6008us") || StringUtils.isEqual(placement, "bx6008eu") || StringUtils.isEqual(placement, "bx6008jkc") ||
                StringUtils.isEqual(placement, "bx6004us") || StringUtils.isEqual(placement, "bx6004eu") || StringUtils.isEqual(placement, "bx6004jkc") ||
                StringUtils.isEqual(placement, "bx6024us") || StringUtils.isEqual(placement, "bx6024eu") || StringUtils.isEqual(placement, "bx6024jkc") ||
                StringUtils.isEqual(placement, "bx6027us") || StringUtils.isEqual(placement, "bx6027eu") || StringUtils.isEqual(placement, "bx6027jkc") ||
                StringUtils.isEqual(placement, "bx6132us") || StringUtils.isEqual(placement, "bx6132eu") || StringUtils.isEqual(placement, "bx6132jkc") ||
                StringUtils.isEqual(placement, "bx5935t3f4") || StringUtils.isEqual(placement, "bx5951t3f3") || StringUtils.isEqual(placement, "bx5981mx") ||
                StringUtils.isEqual(placement, "bx5952t3f3") ||
                StringUtils.isEqual(placement, "bx5953in") || StringUtils.isEqual(placement, "bx5953mx") ||
                StringUtils.isEqual(placement, "bx5953id") || StringUtils.isEqual(placement, "bx5961id") || StringUtils.isEqual(placement, "bx5981id") ||
                StringUtils.isEqual(placement, "bx6221eu") ||
                StringUtils.isEqual(placement, "bx6402us") || StringUtils.isEqual(placement, "bx6402jkc")
                || StringUtils.isEqual(placement, "bx6402t8fh") || StringUtils.isEqual(placement, "bx6402other");
    }

    /**
     * Reads the current A/B code. When true, selective init leaves out the primary bidding banner
     * unit, and showBanner, loadBannerVariant and loadBannerAlternate are allowed to act on
     * MaxBannerAdAdapter.
     */
    public static boolean isGroupedUnit() {
        String abTestCode = ConfigManager.getInstance().getAbTestCode();
        return StringUtils.isEqual(abTestCode, "bx5401_5525") || StringUtils.isEqual(abTestCode, "bx5525jkc") || StringUtils.isEqual(abTestCode, "bx5525other");
    }

    /**
     * As in isPlanGroupB, the bx4903 codes count only while isAdEnabled() is true.
     */
    public static boolean isSpecialPlacement2(String placement) {
        return StringUtils.isEqual(placement, "bx4902other") || StringUtils.isEqual(placement, "bx4902us") ||
                (StringUtils.isEqual(placement, "bx4903us") && isAdEnabled()) || (StringUtils.isEqual(placement, "bx4903other") && isAdEnabled()) ||
                StringUtils.isEqual(placement, "bx4904us") || StringUtils.isEqual(placement, "bx4904nous") ||
                StringUtils.isEqual(placement, "bx4902us_bx4908") || StringUtils.isEqual(placement, "bx4902other_bx4908") ||
                StringUtils.isEqual(placement, "bx4908other") || StringUtils.isEqual(placement, "bx4907us") ||
                StringUtils.isEqual(placement, "bx3910_bx4906") || StringUtils.isEqual(placement, "bx4907other") ||
                StringUtils.isEqual(placement, "bx4909us") || StringUtils.isEqual(placement, "bx4909other") ||
                StringUtils.isEqual(placement, "bx4968_bx4966") || StringUtils.isEqual(placement, "bx4968_bx4966_bx5025") ||
                StringUtils.isEqual(placement, "bx4902us_bx5026") || StringUtils.isEqual(placement, "bx4902other_bx5026") ||
                StringUtils.isEqual(placement, "bx4902us_bx5027") || StringUtils.isEqual(placement, "bx4902other_bx5027") ||
                StringUtils.isEqual(placement, "bx4902us_bx5028") || StringUtils.isEqual(placement, "bx4902other_bx5028") ||
                StringUtils.isEqual(placement, "bx5022us") || StringUtils.isEqual(placement, "bx5024us") ||
                StringUtils.isEqual(placement, "bx5024us_bx5029") ||
                StringUtils.isEqual(placement, "bx5102useu") || StringUtils.isEqual(placement, "bx5102other") ||
                StringUtils.isEqual(placement, "bx5104us") || StringUtils.isEqual(placement, "bx5103us") ||
                StringUtils.isEqual(placement, "bx5202useu") || StringUtils.isEqual(placement, "bx5202other") ||
                StringUtils.isEqual(placement, "bx5203useu") || StringUtils.isEqual(placement, "bx5203other") ||
                StringUtils.isEqual(placement, "bx5205useu") || StringUtils.isEqual(placement, "bx5205other") ||
                StringUtils.isEqual(placement, "bx5208useu") || StringUtils.isEqual(placement, "bx5208other") ||
                StringUtils.isEqual(placement, "bx5209useu") || StringUtils.isEqual(placement, "bx5209other") ||
                StringUtils.isEqual(placement, "bx5206useu") || StringUtils.isEqual(placement, "bx5206other") ||
                StringUtils.isEqual(placement, "bx5310useu") || StringUtils.isEqual(placement, "bx5310other") ||
                StringUtils.isEqual(placement, "bx5311useu") || StringUtils.isEqual(placement, "bx5311other") ||
                StringUtils.isEqual(placement, "bx5406other") || StringUtils.isEqual(placement, "bx5407other") ||
                StringUtils.isEqual(placement, "bx5312useu") || StringUtils.isEqual(placement, "bx5312other") ||
                StringUtils.isEqual(placement, "bx5313useu") || StringUtils.isEqual(placement, "bx5313other") ||
                StringUtils.isEqual(placement, "bx5314useu") || StringUtils.isEqual(placement, "bx5314other") ||
                StringUtils.isEqual(placement, "bx5207useu") || StringUtils.isEqual(placement, "bx5207other") ||
                StringUtils.isEqual(placement, "bx203201in") || StringUtils.isEqual(placement, "bx5403") ||
                StringUtils.isEqual(placement, "bx5503") || StringUtils.isEqual(placement, "bx5504");
    }

    // 逗号分隔的多个广告id，按下标取出后逐个设置
    public static void setAutoLoadOnClosedUnitByIndex(String multiString, int... indexes) {
        // Same indexing rules as setReloadUnitByIndex, but ids go to autoLoadOnClosedUnitIds
        // through addReloadUnitId. For "x,y" with index 1 it records "y"; a value without a comma
        // is recorded whole.
        if (StringUtils.isEmpty(multiString)) {
            return;
        }
        try {
            if (multiString.contains(",")) {
                String[] unitIds = multiString.split(",");
                int length = unitIds.length;
                for (int index : indexes) {
                    if (length > index) {
                        new StringBuilder().append("setAutoLoadOnClosedUnitByIndex  multiString:").append(multiString)
                                .append(",index:").append(index).append(",返回的值:").append(unitIds[index]);
                        addReloadUnitId(unitIds[index]);
                    }
                }
            } else {
                addReloadUnitId(multiString);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Writes the banner position and width into the stored config, which later banner loads pass
     * to the adapters; adConfig must already be set by initSdk.
     */
    public void setAdState(AdSdkSettings.BannerConfig.Position2 position, int width) {
        adConfig.bannerConfig.position = position;
        adConfig.bannerConfig.width = width;
    }

    /**
     * Passes the value unchanged to BannerAdAdapter.setVisibility3.
     */
    public void setBannerVisibility(int visibility) {
        BannerAdAdapter.getInstance().setVisibility3(visibility);

    }

    /**
     * 收集max bidding 分层网络请求数据
     */
    public void collectLayerAdIds(List<String> adIdList) {
        // Layered ids are collected only for bx6702, bx6722 and bx6723; for other codes the list,
        // the maps and disabledB2bUnitIds stay as they were.
        String abTest = ConfigManager.getInstance().getAbTestCode();
        // ABT测试分层
        if (StringUtils.isEqual("bx6702", abTest) || StringUtils.isEqual("bx6722", abTest) || StringUtils.isEqual(abTest, "bx6723")) {
            // Entries from bannerUnitId are added first, then those from interUnitId, so the list
            // receives them in that order.
            addLayerInterAdIds(adIdList);
            addLayerRewardAdIds(adIdList);
        }
    }

    /**
     * Passes the value as is to BiddingDeBannerAdAdapter.setVisibility2.
     */
    public void setBannerRefreshOrn(int maxPrice) {
        BiddingDeBannerAdAdapter.getInstance().setVisibility2(maxPrice);

    }

    //收集分层网络的参数
    public void addLayerInterAdIds(List<String> adIdList) {
        // Parses bannerUnitId; for "0.5_abc#2_def" each id goes into the list and into
        // disabledB2bUnitIds, and ecpmBannerUnits maps 0.5 to abc and 2.0 to def.
        try {
            if (StringUtils.isNotEmpty(bannerUnitId)) {
                String[] positions = bannerUnitId.split("#");
                for (String pos : positions) {
                    if (StringUtils.isNotEmpty(pos) && pos.contains("_")) {
                        String[] pp = pos.split("_");
                        // Splitting on "_" must give exactly two parts, so an id that itself
                        // contains "_" drops the whole entry; an entry with an empty id is dropped
                        // too.
                        if (pp.length == 2 && StringUtils.isNotEmpty(pp[1])) {
                            adIdList.add(pp[1]);
                            try {
                                // Builds the comma list: the first id fills an empty field and
                                // later ids follow a comma. Parsing again appends the same ids
                                // again.
                                if (TextUtils.isEmpty(disabledB2bUnitIds)) {
                                    disabledB2bUnitIds = pp[1];
                                } else {
                                    disabledB2bUnitIds += "," + pp[1];
                                }
                            } catch (Exception ignored) {
                            }
                            try {
                                // A price that does not parse as a double leaves the id in the
                                // list and in disabledB2bUnitIds but out of the map, so
                                // getInterUnitIdByEcpm cannot return it.
                                ecpmBannerUnits.put(Double.parseDouble(pp[0]), pp[1]);
                            } catch (Exception ignored) {
                            }
                        }
                    }
                }
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("addLayerSelectInitAdIdsByInters layerIntersEcpmAdUnitMap: ")
                            .append(ecpmBannerUnits.toString());
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Passes the value as is to MaxBannerAdAdapter.setVisibility4.
     */
    public void setBannerRefreshTwo(int maxPrice) {
        MaxBannerAdAdapter.getInstance().setVisibility4(maxPrice);
    }

    /**
     * Same parsing as addLayerInterAdIds applied to interUnitId, filling ecpmInterUnits; its ids
     * join the same disabledB2bUnitIds list.
     */
    public void addLayerRewardAdIds(List<String> adIdList) {
        try {
            if (StringUtils.isNotEmpty(interUnitId)) {
                String[] positions = interUnitId.split("#");
                for (String pos : positions) {
                    if (StringUtils.isNotEmpty(pos) && pos.contains("_")) {
                        String[] pp = pos.split("_");
                        if (pp.length == 2 && StringUtils.isNotEmpty(pp[1])) {
                            adIdList.add(pp[1]);
                            try {
                                if (TextUtils.isEmpty(disabledB2bUnitIds)) {
                                    disabledB2bUnitIds = pp[1];
                                } else {
                                    disabledB2bUnitIds += "," + pp[1];
                                }
                            } catch (Exception ignored) {
                            }
                            try {
                                ecpmInterUnits.put(Double.parseDouble(pp[0]), pp[1]);
                            } catch (Exception ignored) {
                            }
                        }
                    }
                }
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("addLayerSelectInitAdIdsByReward layerRewardEcpmAdUnitMap: ")
                            .append(ecpmInterUnits.toString());
                }
            }
        } catch (Exception e) {
        }
    }

    //设置分层网络价格
    public void setBannerPriceCorridors(String customUnitId, double maxPrice, double minPrice) {
        // Applies the corridor only when the id equals BannerAdAdapter's current unitId; any other
        // id is ignored.
        if (!TextUtils.isEmpty(customUnitId) && customUnitId.equals(BannerAdAdapter.getInstance().unitId)) {
            new StringBuilder().append("setDeBannerPriceCorridors high price =").append(maxPrice).append("  low price = ")
                    .append(minPrice);
            BannerAdAdapter.getInstance().setExtraParameters(maxPrice, minPrice);
        }
    }

    /**
     * 设置segment广告分层数据
     */
    public void addSegment(Integer maxSegmentId, List<Integer> segmentValues) {
        // Adds one segment straight to the builder, unlike mergeSegment, which only stores values
        // until addSegmentsToAdapter runs. A null or empty list is ignored, and each non-null
        // value is registered with ConfigManager as "id:value".
        if (segmentBuilder != null && segmentValues != null && segmentValues.size() > 0) {
            if (AdFlags.adEnabled) {
                new StringBuilder().append("添加的segment:").append(maxSegmentId).append("value:")
                        .append(segmentValues.toString());
            }
            MaxSegment maxSegment = new MaxSegment(maxSegmentId, segmentValues);
            segmentBuilder.addSegment(maxSegment);
            if (AdFlags.adEnabled) {
                new StringBuilder().append("maxSegment.toString():").append(maxSegment.toString());
            }
            try {
                for (int i = 0; i < segmentValues.size(); i++) {
                    Integer segmentValue = segmentValues.get(i);
                    if (segmentValue != null) {
                        String segment = maxSegmentId + ":" + segmentValue;
                        ConfigManager.getInstance().addSegment(segment);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Routes the corridor to the interstitial manager whose adUnitId matches.
     * MaxInterstitialManager2 is tested first, and an id that matches neither manager is ignored.
     */
    public void setInterstitialCorridors(String customUnitId, double maxPrice, double minPrice) {
        if (TextUtils.isEmpty(customUnitId)) {
            return;
        }
        if (customUnitId.equals(MaxInterstitialManager2.getInstance().adUnitId)) {
            MaxInterstitialManager2.getInstance().setPriceCorridor(maxPrice, minPrice);
            new StringBuilder().append("setInterstitialCorridors Orn high =").append(maxPrice).append("  low = ")
                    .append(minPrice);
        } else if (customUnitId.equals(MaxInterstitialManager.getInstance().adUnitId)) {
            MaxInterstitialManager.getInstance().setPriceCorridors(maxPrice, minPrice);
            new StringBuilder().append("setInterstitialCorridors One high =").append(maxPrice).append("  low = ")
                    .append(minPrice);
        }
    }

    // 合并segment
    public void mergeSegment(Integer segmentId, List<Integer> segmentValues) {
        // Stores segment values for addSegmentsToAdapter to use at init; a null list is ignored.
        if (segmentValues == null) {
            return;
        }
        // A new id stores the caller's list object itself, so changes the caller makes to that
        // list later are seen at init.
        if (segmentValues2 == null) {
            segmentValues2 = new HashMap<>();
        }
        if (segmentValues2.containsKey(segmentId)) {
            //两个list合并
            Set<Integer> set = new HashSet<>();
            // For an existing id, the old and new values are combined through a HashSet, which
            // removes duplicates and does not keep order: old [1, 2] merged with [2, 3] stores 1,
            // 2 and 3 in some order.
            List<Integer> oldValues = segmentValues2.get(segmentId);
            if (oldValues != null) {
                set.addAll(oldValues);
            }
            set.addAll(segmentValues);
            // The union replaces the earlier list through CollectionUtils2.toUnmodifiableList.
            segmentValues2.put(segmentId, CollectionUtils2.toUnmodifiableList(set));
        } else {
            //不存在直接添加
            segmentValues2.put(segmentId, segmentValues);
        }
    }

    /**
     * Equality with "bx3610".
     */
    public boolean isFrequencyUnit(String placement) {
        return StringUtils.isEqual(placement, "bx3610");
    }

    /**
     * Sets MaxInterstitialManager's corridor directly, without the unit id check of
     * setInterstitialCorridors.
     */
    public void setOneInterstitialCorridors(double maxPrice, double minPrice) {
        MaxInterstitialManager.getInstance().setPriceCorridors(maxPrice, minPrice);
        new StringBuilder().append("oneorn setInterstitialPriceCorridors high price =").append(maxPrice)
                .append("  low price = ").append(minPrice);
    }

    /**
     * Hold list for interstitials; isBannerHoldUnit has these codes plus three bx4966 and bx4968
     * combinations.
     */
    public boolean isInterstitialHoldUnit(String abtestCode) {
        return StringUtils.isEqual(abtestCode, "bx3803") ||
                StringUtils.isEqual(abtestCode, "bx4405other") || StringUtils.isEqual(abtestCode, "bx4418") ||
                StringUtils.isEqual(abtestCode, "bx4415other") || StringUtils.isEqual(abtestCode, "bx4611") ||
                StringUtils.isEqual(abtestCode, "bx3803_bx4406") || StringUtils.isEqual(abtestCode, "bx3803_bx4802") ||
                StringUtils.isEqual(abtestCode, "bx3803_bx4906") || StringUtils.isEqual(abtestCode, "bx3803_bx4910");
    }

    /**
     * Sets MaxInterstitialManager2's corridor directly, with no unit id check.
     */
    public void setOrnInterstitialCorridors(double maxPrice, double minPrice) {
        MaxInterstitialManager2.getInstance().setPriceCorridor(maxPrice, minPrice);
        new StringBuilder().append("orn setInterstitialPriceCorridors high price =").append(maxPrice).append("  low price = ")
                .append(minPrice);
    }

    /**
     * The interstitial hold codes plus bx4968_bx4966, bx4966_bx5023 and bx4968_bx4966_bx5025.
     */
    public boolean isBannerHoldUnit(String abtestCode) {
        return StringUtils.isEqual(abtestCode, "bx3803") ||
                StringUtils.isEqual(abtestCode, "bx4405other") || StringUtils.isEqual(abtestCode, "bx4418") ||
                StringUtils.isEqual(abtestCode, "bx4415other") || StringUtils.isEqual(abtestCode, "bx4611") ||
                StringUtils.isEqual(abtestCode, "bx3803_bx4406") || StringUtils.isEqual(abtestCode, "bx3803_bx4802") ||
                StringUtils.isEqual(abtestCode, "bx3803_bx4906") || StringUtils.isEqual(abtestCode, "bx3803_bx4910") ||
                StringUtils.isEqual(abtestCode, "bx4968_bx4966") || StringUtils.isEqual(abtestCode, "bx4966_bx5023") ||
                StringUtils.isEqual(abtestCode, "bx4968_bx4966_bx5025");
    }

    /**
     * Sets TwoOrn's corridor directly, with no unit id check.
     */
    public void setTwoInterstitialCorridors(double maxPrice, double minPrice) {
        TwoOrnInterstitialAdMaxManager.getInstance().setPriceCorridors(maxPrice, minPrice);
        new StringBuilder().append("two setInterstitialPriceCorridors high price =").append(maxPrice).append("  low price = ")
                .append(minPrice);
    }

    /**
     * Destroys the bidding banner on the UI thread, whichever thread calls this.
     */
    public void hideBanner(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BiddingDeBannerAdAdapter.getInstance().destroyBanner(activity);
            }
        });
    }

    /**
     * Shows the bidding banner with the stored config; returns without action when initSdk has not
     * run or the banner slot id is null.
     */
    public void loadBanner(final Activity activity, BannerListener listener) {
        if (adConfig == null) {
            return;
        }
        if (adConfig.bannerConfig.slotId == null) {
            return;
        }
        // loadDirectly true keeps the caller's thread; false posts the same call to the UI thread.
        if (loadDirectly) {
            new StringBuilder().append("----------load banner-------").append(Thread.currentThread());
            BiddingDeBannerAdAdapter.getInstance().showBanner(activity, adConfig, listener, adListener);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new StringBuilder().append("----------load banner-------").append(Thread.currentThread());
                    BiddingDeBannerAdAdapter.getInstance().showBanner(activity, adConfig, listener, adListener);
                }
            });
        }
    }

    /**
     * Two-way interstitial choice between MaxInterstitialManager, whose value goes to bannerEcpm,
     * and MaxInterstitialManager2, whose value goes to ecpmOrn. loadInterstitialAd reaches it when
     * shouldShowAd is true.
     */
    public void showInterstitial(String unitId, Activity activity, AdShowListener listener) {
        if (MaxInterstitialManager.getInstance().isAdReady() && MaxInterstitialManager2.getInstance().isReady()) {
            new StringBuilder().append("eCPM_OneOrn =").append(MaxInterstitialManager.getInstance().getRevenue())
                    .append("  eCPM_Orn = ").append(MaxInterstitialManager2.getInstance().getLastEcpmPrice());
            bannerEcpm = MaxInterstitialManager.getInstance().getRevenue();
            ecpmOrn = MaxInterstitialManager2.getInstance().getLastEcpmPrice();
            // Strict comparison, so a tie goes to MaxInterstitialManager2: 1.2 against 1.2 shows
            // through MaxInterstitialManager2, while 1.5 against 1.2 shows through
            // MaxInterstitialManager.
            if (bannerEcpm > ecpmOrn) {
                MaxInterstitialManager.getInstance().showInterstitial(unitId, activity, adConfig, listener, adListener);
            } else {
                MaxInterstitialManager2.getInstance().showWithSceneId(unitId, activity, adConfig, listener, adListener);
            }
        } else {
            // With at most one ready, the fields are zeroed and MaxInterstitialManager2 is
            // preferred; otherwise MaxInterstitialManager is asked to show even when it is not
            // ready, leaving the outcome to that manager.
            ecpmOrn = 0;
            bannerEcpm = 0;
            if (MaxInterstitialManager2.getInstance().isReady()) {
                MaxInterstitialManager2.getInstance().showWithSceneId(unitId, activity, adConfig, listener, adListener);
            } else {
                MaxInterstitialManager.getInstance().showInterstitial(unitId, activity, adConfig, listener, adListener);
            }
        }
    }

    /**
     * Passes the refresh time in seconds to BannerAdAdapter.
     */
    public void setBannerRefreshTime(int refreshSeconds) {
        BannerAdAdapter.getInstance().setRefreshTime(refreshSeconds);
    }

    /**
     * Shows through the interstitial manager that getEcpmInfo picked, by matching the pick's
     * object name against each manager's name getter.
     */
    public void showCurrentInterstitial(String unitId, Activity activity, AdShowListener listener) {
        AdEcpmInfo info = getEcpmInfo();
        if (info != null) {
            // The name getters differ by manager (getClassName, getLogName, getSimpleTag), and
            // each must equal the key getEcpmInfo used for that manager for the match to work.
            if (MaxInterstitialManager2.getInstance().getClassName().equals(info.getObjName())) {
                MaxInterstitialManager2.getInstance().showWithSceneId(unitId, activity, adConfig, listener, adListener);
            } else if (MaxInterstitialManager.getInstance().getLogName().equals(info.getObjName())) {
                MaxInterstitialManager.getInstance().showInterstitial(unitId, activity, adConfig, listener, adListener);
            } else if (TwoOrnInterstitialAdMaxManager.getInstance().getClassName().equals(info.getObjName())) {
                TwoOrnInterstitialAdMaxManager.getInstance().showInterstitial(unitId, activity, adConfig, listener, adListener);
            } else if (FourOrnInterstitialAdMaxManager.getInstance().getSimpleTag().equals(info.getObjName())) {
                FourOrnInterstitialAdMaxManager.getInstance().showWithSceneId(unitId, activity, adConfig, listener, adListener);
            } else {
                // An unrecognized name, or a null pick, falls back to MaxInterstitialManager.
                MaxInterstitialManager.getInstance().showInterstitial(unitId, activity, adConfig, listener, adListener);
            }
        } else {
            MaxInterstitialManager.getInstance().showInterstitial(unitId, activity, adConfig, listener, adListener);
        }
    }

    /**
     * Passes the interval to BiddingDeBannerAdAdapter.setRefreshInterval.
     */
    public void setBannerOffset(int refreshInterval) {
        BiddingDeBannerAdAdapter.getInstance().setRefreshInterval(refreshInterval);
    }

    /**
     * Two-way reward choice between MaxRewardAdManager2 and MaxRewardAdManager; when tracking is
     * enabled a funnel event is sent first.
     */
    public void showRewardWithEcpm(String unitId, Activity activity, AdListener2 listener) {
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.create(activity).event("s_funnel_sdk_rv_show_all_4").send();
        }
        if (MaxRewardAdManager.getInstance().isReady() && MaxRewardAdManager2.getInstance().isReady()) {
            new StringBuilder().append("eCPM_PaReward =").append(MaxRewardAdManager2.getInstance().getLastEcpm1000())
                    .append("  eCPM_OnePaReward = ").append(MaxRewardAdManager.getInstance().getEcpm());
            // On this path bannerEcpm holds MaxRewardAdManager2's value and ecpmOrn holds
            // MaxRewardAdManager's, the reverse of their roles in showRewardedAuto.
            bannerEcpm = MaxRewardAdManager2.getInstance().getLastEcpm1000();
            ecpmOrn = MaxRewardAdManager.getInstance().getEcpm();
            // MaxRewardAdManager2 must be strictly higher to win; a tie shows through
            // MaxRewardAdManager, so 2.0 against 2.0 uses MaxRewardAdManager.
            if (bannerEcpm > ecpmOrn) {
                MaxRewardAdManager2.getInstance().showWithScene(unitId, activity, adConfig, listener, adListener);
            } else {
                MaxRewardAdManager.getInstance().showAd(unitId, activity, adConfig, listener, adListener);
            }
        } else {
            ecpmOrn = 0;
            bannerEcpm = 0;
            // With at most one ready, MaxRewardAdManager2 is preferred; otherwise
            // MaxRewardAdManager is asked to show whether or not it is ready.
            if (MaxRewardAdManager2.getInstance().isReady()) {
                MaxRewardAdManager2.getInstance().showWithScene(unitId, activity, adConfig, listener, adListener);
            } else {
                MaxRewardAdManager.getInstance().showAd(unitId, activity, adConfig, listener, adListener);
            }
        }
    }

    /**
     * Shows through the reward manager getBestEcpmInfo picked, matched by each manager's name
     * getter; a null pick or an unknown name falls back to MaxRewardAdManager.
     */
    public void showCurrentReward(String unitId, Activity activity, AdListener2 listener) {
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.create(activity).event("s_funnel_sdk_rv_show_all_4").send();
        }
        AdEcpmInfo info = getBestEcpmInfo();
        if (info != null) {
            if (MaxRewardAdManager2.getInstance().getTag2().equals(info.getObjName())) {
                MaxRewardAdManager2.getInstance().showWithScene(unitId, activity, adConfig, listener, adListener);
            } else if (MaxRewardAdManager.getInstance().getClassName().equals(info.getObjName())) {
                MaxRewardAdManager.getInstance().showAd(unitId, activity, adConfig, listener, adListener);
            } else if (RewardAdMaxManager2.getInstance().getTag().equals(info.getObjName())) {
                RewardAdMaxManager2.getInstance().showAd(unitId, activity, adConfig, listener, adListener);
            } else if (RewardAdMaxManager.getInstance().getClassName().equals(info.getObjName())) {
                RewardAdMaxManager.getInstance().showWithSceneId(unitId, activity, adConfig, listener, adListener);
            } else {
                MaxRewardAdManager.getInstance().showAd(unitId, activity, adConfig, listener, adListener);
            }
        } else {
            MaxRewardAdManager.getInstance().showAd(unitId, activity, adConfig, listener, adListener);
        }
    }

    public static final LinkedHashMap<Double, String> ecpmMap = new LinkedHashMap<>();
    public double ecpmOther = 0;

    // 在三路激励中按 eCPM 选择展示的一路
    public void showRewardedAuto(String unitId, Activity activity, AdListener2 rewardShowListener) {
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(activity).event("s_funnel_sdk_rv_show_all_4").send();
        }
        // Three-way reward choice, where a manager that is not ready contributes 0. ecpmOrn takes
        // MaxRewardAdManager2's value, bannerEcpm MaxRewardAdManager's and ecpmTwo
        // RewardAdMaxManager2's.
        if (MaxRewardAdManager2.getInstance().isReady()) {
            ecpmOrn = MaxRewardAdManager2.getInstance().getLastEcpm1000();
        } else {
            ecpmOrn = 0;
        }
        if (MaxRewardAdManager.getInstance().isReady()) {
            bannerEcpm = MaxRewardAdManager.getInstance().getEcpm();
        } else {
            bannerEcpm = 0;
        }
        if (RewardAdMaxManager2.getInstance().isReady()) {
            ecpmTwo = RewardAdMaxManager2.getInstance().getEcpm();
        } else {
            ecpmTwo = 0;
        }
        // Example: ecpmOrn 2.0, bannerEcpm 1.5 and ecpmTwo 1.0 give a max of 2.0, above 1.0, so
        // MaxRewardAdManager2 shows. With ecpmOrn and bannerEcpm both 2.0, the tie goes to
        // MaxRewardAdManager.
        double max = Math.max(bannerEcpm, ecpmOrn);
        // Strict >: when RewardAdMaxManager2's value equals the best of the other two, including
        // when all three are 0 because none is ready, the else branch runs.
        if (max > ecpmTwo) {
            if (ecpmOrn > bannerEcpm) {
                MaxRewardAdManager2.getInstance().showWithScene(unitId, activity, adConfig, rewardShowListener, adListener);
            } else {
                MaxRewardAdManager.getInstance().showAd(unitId, activity, adConfig, rewardShowListener, adListener);
            }
        } else {
            // The fields are zeroed, then readiness alone decides: RewardAdMaxManager2 first, then
            // MaxRewardAdManager2, then MaxRewardAdManager, which is asked to show even when it is
            // not ready.
            ecpmOrn = 0;
            bannerEcpm = 0;
            ecpmTwo = 0;
            if (RewardAdMaxManager2.getInstance().isReady()) {
                RewardAdMaxManager2.getInstance().showAd(unitId, activity, adConfig, rewardShowListener, adListener);
            } else if (MaxRewardAdManager2.getInstance().isReady()) {
                MaxRewardAdManager2.getInstance().showWithScene(unitId, activity, adConfig, rewardShowListener, adListener);
            } else {
                MaxRewardAdManager.getInstance().showAd(unitId, activity, adConfig, rewardShowListener, adListener);
            }
        }
    }

    /**
     * Equality with "bx3810" through StringUtils.equals.
     */
    public boolean isBx3810Unit(String abtestCode) {
        return StringUtils.equals(abtestCode, "bx3810");
    }

    /**
     * 动态修改当前激励广告位的价格走廊（pa 或 one pa）
     *
     * @param unitId    当前广告位
     * @param highEcpm  最高价
     * @param lowEcpm   最低价
     */
    public void setRewardCorridors(String unitId, double highEcpm, double lowEcpm) {
        // Routes the corridor to MaxRewardAdManager2 or MaxRewardAdManager by matching adUnitId;
        // the two managers take it through differently named setters, and an empty or unknown id
        // does nothing.
        if (!TextUtils.isEmpty(unitId)) {
            if (unitId.equals(MaxRewardAdManager2.getInstance().adUnitId)) {
                MaxRewardAdManager2.getInstance().setExtraFloor(highEcpm, lowEcpm);
            } else if (unitId.equals(MaxRewardAdManager.getInstance().adUnitId)) {
                MaxRewardAdManager.getInstance().setPriceParams(highEcpm, lowEcpm);
            }
        }
    }

    /**
     * 插屏广告-销毁
     */
    public void destroyInterAd() {
        // Destroys only MaxInterstitialManager's ad; the other interstitial managers are left as
        // they are.
        MaxInterstitialManager.getInstance().destroyAd();
    }

    /**
     * 动态修改 one pa 的价格走廊
     *
     * @param highEcpm  最高价
     * @param lowEcpm   最低价
     */
    public void setOnePaPriceCorridors(double highEcpm, double lowEcpm) {
        // Sets MaxRewardAdManager's corridor with no unit id check.
        MaxRewardAdManager.getInstance().setPriceParams(highEcpm, lowEcpm);
    }

    /**
     * 激励广告-销毁
     */
    public void destroyRewardedAd() {
        // Destroys only MaxRewardAdManager2's ad.
        MaxRewardAdManager2.getInstance().destroy();
    }

    /**
     * Matches bx3607, bx4804t1 and bx4804other; loadInterstitialAd counts these toward the
     * highest-eCPM interstitial path.
     */
    public boolean isSpecialRewardUnit(String abtestCode) {
        return StringUtils.equals(abtestCode, "bx3607") || StringUtils.equals(abtestCode, "bx4804t1") || StringUtils.equals(abtestCode, "bx4804other");
    }

    /**
     * 动态修改 pa 的价格走廊
     *
     * @param highEcpm  最高价
     * @param lowEcpm   最低价
     */
    public void setPaPriceCorridors(double highEcpm, double lowEcpm) {
        // Sets MaxRewardAdManager2's floor pair with no unit id check.
        MaxRewardAdManager2.getInstance().setExtraFloor(highEcpm, lowEcpm);
    }

    /**
     * Writes disable_auto_retry_ad_formats straight onto the settings of the SDK instance for this
     * activity, with no stored fallback and no A/B check, unlike disableAutoRetryByFormats.
     */
    public void disableAutoRetry(Activity activity, String adFormats) {
        AppLovinSdk appLovinSdk = AppLovinSdk.getInstance(activity);
        AppLovinSdkSettings appLovinSdkSettings = appLovinSdk.getSettings();
        // Any value other than "all" is passed through as given; "all" becomes the banner,
        // interstitial and rewarded labels joined by commas.
        String adFormat = !StringUtils.equals("all", adFormats) ? adFormats : MaxAdFormat.BANNER.getLabel() + "," + MaxAdFormat.INTERSTITIAL.getLabel() + "," + MaxAdFormat.REWARDED.getLabel();
        appLovinSdkSettings.setExtraParameter("disable_auto_retry_ad_formats", adFormat);
    }

    /**
     * 动态修改二排 pa 的价格走廊
     *
     * @param highEcpm  最高价
     * @param lowEcpm   最低价
     */
    public void setTwoPaPriceCorridors(double highEcpm, double lowEcpm) {
        // Sets RewardAdMaxManager2's corridor with no unit id check.
        RewardAdMaxManager2.getInstance().setExtraParams(highEcpm, lowEcpm);
    }

    /**
     * 按广告格式禁用自动重试；SDK 设置未就绪时先暂存，初始化时再设置
     */
    public void disableAutoRetryByFormats(Activity activity, String adFormats) {
        // After newer-path init the parameter is written now and the stored value cleared. Before
        // it, the formats are stored for initSdk, which applies them only when the A/B code is
        // "each". The activity argument is not used.
        if (sdkSettings != null) {
            String extraParam = adFormats;
            //all：代表全部的广告都 不自动加载下一个
            if (StringUtils.equals("all", adFormats)) {
                extraParam = MaxAdFormat.BANNER.getLabel() + "," + MaxAdFormat.INTERSTITIAL.getLabel() + "," + MaxAdFormat.REWARDED.getLabel();
            }
            sdkSettings.setExtraParameter("disable_auto_retry_ad_formats", extraParam);
            disabledAutoRetryFormats = "";
        } else {
            // A later call before init replaces the stored value instead of adding to it.
            disabledAutoRetryFormats = adFormats;
        }
    }

    /**
     * 禁用 B2B 广告位的序列缓存；SDK 设置未就绪时先暂存，初始化时再设置
     */
    public void disableSequentialCache(Activity activity, String b2bUnitIds) {
        // Writes disable_b2b_ad_unit_ids at once when settings exist, or stores the ids for
        // initSdk. Once applied, the stored value is cleared, so later layered parses start a
        // fresh list.
        if (sdkSettings != null) {
            sdkSettings.setExtraParameter("disable_b2b_ad_unit_ids", b2bUnitIds);
            disabledB2bUnitIds = "";
        } else {
            // Replaces the stored value, including any ids that addLayerInterAdIds or
            // addLayerRewardAdIds appended before init.
            disabledB2bUnitIds = b2bUnitIds;
        }
    }

    /**
     * Restarts auto refresh on BannerAdAdapter's view when one exists; with no view nothing
     * happens.
     */
    public void loadBannerB(final Activity activity) {
        MaxAdView adView = BannerAdAdapter.getInstance().getAdView();
        if (adView != null) adView.startAutoRefresh();
    }

    // 激励广告加载（two）
    @Override
    public void loadRewardTwo(final Activity activity, RewardAdListener rewardAdListener) {

        // Loads through MaxRewardAdManager. When tracking is enabled, each exit sends its own
        // funnel event: missing config, a null reward unit name, or the load itself.
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(activity).event("s_funnel_sdk_rv_two_load_3").send();
        }
        if(this.adConfig == null){
            if (FunnelTracker.isEnabled()) {
                FunnelTracker.with(activity).event("s_funnel_sdk_rv_two_load_3_return").send();
            }
            return;
        }
        // The reward unit name must be non-null, for example after setRewardedAdUnitId; until then
        // the load is skipped.
        if(this.adConfig.rewardConfig.loadInfo.name == null){
            if (FunnelTracker.isEnabled()) {
                FunnelTracker.with(activity).event("s_funnel_sdk_rv_two_load_3_return_2").send();
            }
            return;
        }
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(activity).event("s_funnel_sdk_rv_two_load_4").send();
        }
        // The stored config and revenue callback go with the listener, so this manager reports
        // through the same callback as the others.
        MaxRewardAdManager.getInstance().load(activity, adConfig, rewardAdListener, adListener);
    }

    /**
     * Returns BannerAdAdapter.getVisibility as is.
     */
    public int getBannerBCacheCount(){
        return BannerAdAdapter.getInstance().getVisibility();
    }

    /**
     * Starts refresh on the bidding banner adapter with no config check.
     */
    public void loadBannerA(final Activity activity) {
        BiddingDeBannerAdAdapter.getInstance().startRefresh(activity);
    }

    // 插屏广告加载（one）
    @Override
    public void loadInterOne(final Activity activity, AdLoadListener2 interLoadListener) {
        // Loads through MaxInterstitialManager.loadNew behind the same config guard as the reward
        // loaders, but checks the interstitial unit name and sends interstitial funnel events.
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(activity).event("s_funnel_sdk_inter_one_load_max").send();
        }
        if(this.adConfig == null){
            if (FunnelTracker.isEnabled()) {
                FunnelTracker.with(activity).event("s_funnel_sdk_inter_one_load_max_return").send();
            }
            return;
        }
        if(this.adConfig.interstitialConfig.loadInfo.name == null){
            if (FunnelTracker.isEnabled()) {
                FunnelTracker.with(activity).event("s_funnel_sdk_inter_one_load_max_return2").send();
            }
            return;
        }
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(activity).event("s_funnel_sdk_inter_one_load_max_2").send();
        }
        MaxInterstitialManager.getInstance().loadNew(activity, adConfig, interLoadListener, adListener);
    }

    /**
     * Returns BiddingDeBannerAdAdapter.getVisibility as is.
     */
    public int getBannerACacheCount(){
        return BiddingDeBannerAdAdapter.getInstance().getVisibility();
    }

    /**
     * Matches the us, other, jkc and eu variants of bx4405.
     */
    public boolean isBx4405Unit(String abtestCode) {
        return StringUtils.equals(abtestCode, "bx4405us") || StringUtils.equals(abtestCode, "bx4405other") || StringUtils.equals(abtestCode, "bx4405jkc") || StringUtils.equals(abtestCode, "bx4405eu");
    }

    /**
     * Starts auto refresh on MaxBannerAdAdapter with no grouped-code or config check.
     */
    public void loadBannerC(final Activity activity) {
        MaxBannerAdAdapter.getInstance().startAutoRefresh(activity);
    }

    // 激励广告加载
    @Override
    public void loadReward(final Activity activity, final RewardAdListener rewardAdListener) {
        // Loads through MaxRewardAdManager2 after the same config and reward unit name guards,
        // each exit marked by its own funnel event.
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(activity).event("s_funnel_sdk_rv_load_max_3").send();
        }
        if(this.adConfig == null){
            if (FunnelTracker.isEnabled()) {
                FunnelTracker.with(activity).event("s_funnel_sdk_rv_load_max_3_return").send();
            }
            return;
        }
        if(this.adConfig.rewardConfig.loadInfo.name == null){
            if (FunnelTracker.isEnabled()) {
                FunnelTracker.with(activity).event("s_funnel_sdk_rv_load_max_3_return_2").send();
            }
            return;
        }
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(activity).event("s_funnel_sdk_rv_load_max_4").send();
        }
        MaxRewardAdManager2.getInstance().load(activity, adConfig, rewardAdListener, adListener);
    }

    /**
     * Returns MaxBannerAdAdapter.getVisibility as is.
     */
    public int getBannerCCacheCount(){
        return MaxBannerAdAdapter.getInstance().getVisibility();
    }

    /**
     * Equality with "bx4804t1".
     */
    public boolean isBx4804T1Unit(String abtestCode) {
        return StringUtils.equals(abtestCode, "bx4804t1");
    }

    /**
     * Only "reward" and "inter" are recognized, mapped to MaxRewardAdManager2 and
     * MaxInterstitialManager2; the other managers are not consulted.
     */
    @Override
    public boolean isAdReady(String unitType){
        if("reward".equals(unitType)){
            return MaxRewardAdManager2.getInstance().isReady();
        }
        if("inter".equals(unitType)){
            return MaxInterstitialManager2.getInstance().isReady();
        }
        // Any other type, including null, gives false; the literal-first equals calls keep null
        // from throwing.
        return false;
    }

    // 两路激励 eCPM 不同时返回 "高>低"，否则为空
    public String getEcpmCompareText() {
        // Uses whatever the last show left in the two fields, whether interstitial or reward.
        // bannerEcpm 2.0 and ecpmOrn 1.5 give "2.0>1.5"; equal values, such as both zeroed by a
        // fallback, give "".
        if (ecpmOrn != bannerEcpm) {
            return Math.max(bannerEcpm, ecpmOrn) + ">" + Math.min(bannerEcpm, ecpmOrn);
        }
        return "";
    }

    /**
     * Stops auto refresh on BannerAdAdapter's view when one exists.
     */
    public void hideBannerB(final Activity activity) {
        MaxAdView adView = BannerAdAdapter.getInstance().getAdView();
        if (adView != null) adView.stopAutoRefresh();
    }

    // 激励广告加载（four）
    @Override
    public void loadRewardFour(final Activity activity, RewardAdListener rewardAdListener) {

        // Loads through RewardAdMaxManager after the config and reward unit name guards.
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(activity).event("s_funnel_sdk_rv_four_load_3").send();
        }
        if(this.adConfig == null){
            if (FunnelTracker.isEnabled()) {
                FunnelTracker.with(activity).event("s_funnel_sdk_rv_four_load_3_return").send();
            }
            return;
        }
        if(this.adConfig.rewardConfig.loadInfo.name == null){
            if (FunnelTracker.isEnabled()) {
                FunnelTracker.with(activity).event("s_funnel_sdk_rv_four_load_3_return_2").send();
            }
            return;
        }
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(activity).event("s_funnel_sdk_rv_four_load_4").send();
        }
        RewardAdMaxManager.getInstance().load(activity, adConfig, rewardAdListener, adListener);
    }

    /**
     * Stops refresh on the bidding banner adapter.
     */
    public void hideBannerA(final Activity activity) {
        BiddingDeBannerAdAdapter.getInstance().stopRefresh(activity);
    }

    /**
     * Looks up each interstitial manager's stored eCPM by its name and lets
     * AdPlayUtil.randomAdByRatio pick one; showCurrentInterstitial then matches the pick's object
     * name. Any exception gives null, and that caller then falls back to MaxInterstitialManager.
     */
    @Override
    public AdEcpmInfo getEcpmInfo(){
        AdEcpmInfo ecpmInfo = null;
        try{
            double twoEcpm = AdPlayUtil.getPlacementEcpm(TwoOrnInterstitialAdMaxManager.getInstance().getClassName());
            double ornEcpm = AdPlayUtil.getPlacementEcpm(MaxInterstitialManager2.getInstance().getClassName());
            double one = AdPlayUtil.getPlacementEcpm(MaxInterstitialManager.getInstance().getLogName());
            // The fourth value is keyed by the manager's simple tag rather than class name.
            double four = AdPlayUtil.getPlacementEcpm(FourOrnInterstitialAdMaxManager.getInstance().getSimpleTag());

            StringBuilder sb = new StringBuilder();
            sb.append("插屏")
                    .append(" twoEcpm").append(":").append(twoEcpm)
                    .append(",")
                    .append("ornEcpm").append(":").append(ornEcpm)
                    .append(",")
                    .append("oneOrnEcpm").append(":").append(one)
                    .append(", ")
                    .append("fourOrnEcpm").append(": ").append(four);
            // The values are passed in the order Two, Orn, One, Four.
            ecpmInfo = AdPlayUtil.randomAdByRatio(twoEcpm, ornEcpm, one, four);
        }catch (Exception e){

        }
        return ecpmInfo;
    }

    /**
     * Stops auto refresh on MaxBannerAdAdapter.
     */
    public void hideBannerC(final Activity activity) {
        MaxBannerAdAdapter.getInstance().stopAutoRefresh(activity);
    }

    // 激励广告展示
    @Override
    public void showReward(final String unitId, final Activity activity, final AdListener2 rewardShowListener) {
        // Rewarded show entry point: checks the stored config and reward unit name on the calling
        // thread, then chooses a manager and shows on the UI thread.
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(activity).event("s_funnel_sdk_rv_show_all_3").send();
        }
        if(this.adConfig == null){
            if (FunnelTracker.isEnabled()) {
                FunnelTracker.with(activity).event("s_funnel_sdk_rv_show_all_3_return").send();
            }
            return;
        }
        if(this.adConfig.rewardConfig.loadInfo.name == null){
            if (FunnelTracker.isEnabled()) {
                FunnelTracker.with(activity).event("s_funnel_sdk_rv_show_all_3_return_2").send();
            }
            return;
        }
        // Readiness checks and the show itself both run in this posted task, so readiness is read
        // on the UI thread just before showing.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String abTestCode = ConfigManager.getInstance().getAbTestCode();
                // The AdShowGate call runs before any choice is made, so it happens for each
                // attempt that passes the guards, whichever manager ends up showing.
                AdShowGate.markRewardFailImpression(abTestCode, unitId);
                // shouldLoadAd returns true as written, so the selection below runs.
                if (shouldLoadAd(abTestCode)) {
                    // Precedence: autoReload first, then bannerBReady or a group B placement, then
                    // the two-way default.
                    if (autoReload) {
                        showCurrentReward(unitId, activity, rewardShowListener);
                    } else {
                        if (bannerBReady || isPlacementGroupB(abTestCode)) {
                            showRewardedAuto(unitId, activity, rewardShowListener);
                        } else {
                            showRewardWithEcpm(unitId, activity, rewardShowListener);
                        }
                    }
                } else {
                    MaxRewardAdManager2.getInstance().showWithScene(unitId, activity, adConfig, rewardShowListener, adListener);
                }
            }
        });
    }

    // 初始化 AppLovin SDK
    @Override
    public void initSdk(final Activity activity, final AdSdkSettings adConfig, final AdRevenueCallback adListener) {
        // Stores config and listener, then sets up and starts the SDK along one of two paths
        // chosen by AdConfigPrefs.isNewSelectiveInitEnabled, and finally sets the user identifier.
        // Only the newer path applies segments and stored extra parameters and sets sdkSettings.
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(activity).event("s_funnel_sdk_init_sdk_max").send();
        }
        // Stored before anything else, so loaders called later pass their config guards even while
        // the SDK is still starting.
        this.adConfig = adConfig;
        this.adListener = adListener;
        if (AdConfigPrefs.isNewSelectiveInitEnabled()) {
            // The initialization builder takes the fixed SDK key literal and the activity, with
            // MAX as the mediation provider.
            AppLovinSdkInitializationConfiguration.Builder initConfigBuilder = AppLovinSdkInitializationConfiguration.builder("YOUR_APPLOVIN_SDK_KEY", activity);
            initConfigBuilder.setMediationProvider("max");

            MaxSegmentCollection maxSegmentCollection = null;
            // segmentBuilder is final and non-null, so merged segments are always added and a
            // collection is always built here.
            if (segmentBuilder != null) {
                addSegmentsToAdapter();
                maxSegmentCollection = segmentBuilder.build();
            }

            if (maxSegmentCollection != null) {
                initConfigBuilder.setSegmentCollection(maxSegmentCollection);
            }

            // Selective unit ids are used when the interstitial config's load mode is "selective";
            // that one setting governs the list for all formats. The local list shadows the static
            // adUnitIds field, which stays unchanged.
            if ("selective".equals(adConfig.interstitialConfig.loadInfo.value)) {
                List<String> adUnitIds = buildSelectiveInitUnitIds(adConfig);
                if (adUnitIds != null && adUnitIds.size() > 0)
                    initConfigBuilder.setAdUnitIds(adUnitIds);
            }
            AppLovinSdkInitializationConfiguration initConfig = initConfigBuilder.build();

            // From here sdkSettings is set, so later calls to disableAutoRetryByFormats and
            // disableSequentialCache write their parameters at once.
            sdkSettings = AppLovinSdk.getInstance(activity).getSettings();
            // Verbose logging, the creative debugger and the SDK exception handler all follow
            // AdFlags.adEnabled.
            sdkSettings.setVerboseLogging(AdFlags.adEnabled);
            sdkSettings.setCreativeDebuggerEnabled(AdFlags.adEnabled);
            sdkSettings.setExceptionHandlerEnabled(AdFlags.adEnabled);
            // Applies the stored b2b ids, which now include any layered ids appended by
            // buildSelectiveInitUnitIds above. The stored value is not cleared here.
            if (!StringUtils.isEmpty(disabledB2bUnitIds)) {
                sdkSettings.setExtraParameter("disable_b2b_ad_unit_ids", disabledB2bUnitIds);
            }

            // Stored auto-retry formats apply only when the A/B test code is exactly "each";
            // otherwise they stay stored and are not applied.
            if (!StringUtils.isEmpty(disabledAutoRetryFormats) && StringUtils.equals("each", ConfigManager.getInstance().getAbTestCode())) {
                //all：代表全部的广告都 不自动加载下一个
                if (StringUtils.equals("all", disabledAutoRetryFormats)) {
                    disabledAutoRetryFormats = MaxAdFormat.BANNER.getLabel() + "," + MaxAdFormat.INTERSTITIAL.getLabel() + "," + MaxAdFormat.REWARDED.getLabel();
                }
                sdkSettings.setExtraParameter("disable_auto_retry_ad_formats", disabledAutoRetryFormats);
            }
            // Sensor data collection is disabled when the s_opt_way_num config holds one specific
            // value.
            if (StringUtils.equals("OPTA5_6877", ConfigManager.getInstance().getString("s_opt_way_num", ""))) {
                sdkSettings.setExtraParameter("disable_sensor_data_collection", "true");
            }
            try {
                // The priority score and session JSON go out as extra parameters; an exception
                // skips whatever remains of these two writes but does not stop initialization.
                String priorityAbtestScore = String.valueOf(ConfigManager.getInstance().getPriorityScore());
                sdkSettings.setExtraParameter("ad_way_num", priorityAbtestScore);
                sdkSettings.setExtraParameter("extra_map", AdController.getSessionJson());
            } catch (Exception ignore) {
            }

            new StringBuilder().append("currentThread----AppLovinSdk.initializeSdk----").append(Thread.currentThread().getName());
            // Taken right before initialize, so reportStartResult measures the SDK start from this
            // point.
            initStartTime = SystemClock.elapsedRealtime();
            // The listener's onResult comes from this SDK callback, not from initSdk; loaders only
            // check the stored config and do not wait for it.
            AppLovinSdk.getInstance(activity).initialize(initConfig, new AppLovinSdk.SdkInitializationListener() {
                @Override
                public void onSdkInitialized(final AppLovinSdkConfiguration config) {
                    // Both branches report success and the country code to the listener; only the
                    // start result differs: TRUE when the consent dialog state is known, FALSE
                    // when it is UNKNOWN.
                    if (config.getConsentDialogState() != AppLovinSdkConfiguration.ConsentDialogState.UNKNOWN) {
                        adListener.onResult(Boolean.TRUE, config.getCountryCode());
                        reportStartResult(Boolean.TRUE, activity);
                    } else {
                        adListener.onResult(Boolean.TRUE, config.getCountryCode());
                        reportStartResult(Boolean.FALSE, activity);
                    }
                    // The mediation debugger opens only when both trackEnabled and adEnabled are
                    // set.
                    if (AdFlags.trackEnabled && AdFlags.adEnabled) {
                        AppLovinSdk.getInstance(activity).showMediationDebugger();
                    }
                    if (AdFlags.adEnabled) {
                        try {
                            for (MaxSegment segment : AppLovinSdk.getInstance(activity).getSegmentCollection().getSegments()) {
                            }
                        } catch (Exception ignore) {
                        }
                    }
                }
            });
        } else {
            // Older path: in "selective" load mode the unit list goes on a new settings object
            // used to obtain the SDK instance. sdkSettings stays null on this path, so the
            // stored-parameter methods keep storing, and no segments or extra parameters are
            // applied.
            if ("selective".equals(adConfig.interstitialConfig.loadInfo.value)) {
                AppLovinSdkSettings settings = new AppLovinSdkSettings(activity);
                initSelectiveUnits(adConfig, settings);
                AppLovinSdk.getInstance(settings, activity).setMediationProvider("max");
            } else {
                AppLovinSdk.getInstance(activity).setMediationProvider("max");
            }

            // Debug settings on this path go through getInstance(activity).getSettings(), after
            // the instance was obtained.
            AppLovinSdk.getInstance(activity).getSettings().setVerboseLogging(AdFlags.adEnabled);
            AppLovinSdk.getInstance(activity).getSettings().setCreativeDebuggerEnabled(AdFlags.adEnabled);
            AppLovinSdk.getInstance(activity).getSettings().setExceptionHandlerEnabled(AdFlags.adEnabled);

            new StringBuilder().append("currentThread----AppLovinSdk.initializeSdk----").append(Thread.currentThread().getName());
            // Taken right before initializeSdk, as on the newer path.
            initStartTime = SystemClock.elapsedRealtime();
            // Same consent-based result reporting as the newer path, without the mediation
            // debugger.
            AppLovinSdk.initializeSdk(activity, new AppLovinSdk.SdkInitializationListener() {
                @Override
                public void onSdkInitialized(final AppLovinSdkConfiguration config) {
                    if (config.getConsentDialogState() != AppLovinSdkConfiguration.ConsentDialogState.UNKNOWN) {
                        adListener.onResult(Boolean.TRUE, config.getCountryCode());
                        reportStartResult(Boolean.TRUE, activity);
                    } else {
                        adListener.onResult(Boolean.TRUE, config.getCountryCode());
                        reportStartResult(Boolean.FALSE, activity);
                    }
                }
            });
        }
        // Runs right after initialization is requested, not inside the callback; when the data
        // manager has no distinct id, no user identifier is set.
        final String distinctId = GlDataManager.thinking.distinctId();
        if (distinctId != null) {
            AppLovinSdk.getInstance(activity).setUserIdentifier(distinctId);
        }
    }

    @Override
    public void destroyAd(final Activity activity) {
        // Only BannerAdAdapter's banner is destroyed; BiddingDeBannerAdAdapter and MaxBannerAdAdapter are left as
        // they are.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BannerAdAdapter.getInstance().destroy(activity);
            }
        });
    }

    // 插屏广告加载
    @Override
    public void loadInter(final Activity activity, final AdLoadListener2 interLoadListener) {

        // Loads through MaxInterstitialManager2 after the config and interstitial unit name
        // guards.
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(activity).event("s_funnel_sdk_inter_load_max").send();
        }
        if(this.adConfig == null){
            if (FunnelTracker.isEnabled()) {
                FunnelTracker.with(activity).event("s_funnel_sdk_inter_load_max_return").send();
            }
            return;
        }
        if(this.adConfig.interstitialConfig.loadInfo.name == null){
            if (FunnelTracker.isEnabled()) {
                FunnelTracker.with(activity).event("s_funnel_sdk_inter_load_max_return2").send();
            }
            return;
        }
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(activity).event("s_funnel_sdk_inter_load_max_2").send();
        }
        MaxInterstitialManager2.getInstance().load(activity, adConfig, interLoadListener, adListener);
    }

    // 插屏广告加载（four）
    @Override
    public void loadInterFour(final Activity activity, AdLoadListener2 interLoadListener) {

        // Loads through FourOrnInterstitialAdMaxManager. Unlike the other loaders, a missing
        // config returns without sending a funnel event.
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(activity).event("s_funnel_sdk_inter_four_load_max").send();
        }
        if (adConfig == null) {
            return;
        }
        if(this.adConfig.interstitialConfig.loadInfo.name == null){
            if (FunnelTracker.isEnabled()) {
                FunnelTracker.with(activity).event("s_funnel_sdk_inter_four_load_max_return2").send();
            }
            return;
        }
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(activity).event("s_funnel_sdk_inter_four_load_max_2").send();
        }
        FourOrnInterstitialAdMaxManager.getInstance().load(activity, adConfig, interLoadListener, adListener);
    }

    /**
     * Loads the TwoOrn interstitial manager, guarded by the interstitial unit name, and sends
     * inter_two funnel events.
     */
    @Override
    public void refreshBanner(Activity activity, AdLoadListener2 listener) {
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(activity).event("s_funnel_sdk_inter_two_load_max").send();
        }

        if (adConfig == null) return;
        if (adConfig.interstitialConfig.loadInfo.name == null) {
            if (FunnelTracker.isEnabled()) {
                FunnelTracker.with(activity).event("s_funnel_sdk_inter_two_load_max_return2").send();
            }
            return;
        }
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(activity).event("s_funnel_sdk_inter_two_load_max_2").send();
        }
        TwoOrnInterstitialAdMaxManager.getInstance().load(activity, adConfig, listener, adListener);
    }

    /**
     * Loads RewardAdMaxManager2, guarded by config and reward unit name, with rv_three funnel
     * events.
     */
    @Override
    public void showNativeAd(Activity activity, RewardAdListener rewardListener) {
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(activity).event("s_funnel_sdk_rv_three_load_3").send();
        }

        if (adConfig == null) {
            if (FunnelTracker.isEnabled()) {
                FunnelTracker.with(activity).event("s_funnel_sdk_rv_three_load_3_return").send();
            }
            return;
        }
        if (adConfig.rewardConfig.loadInfo.name == null) {
            if (FunnelTracker.isEnabled()) {
                FunnelTracker.with(activity).event("s_funnel_sdk_rv_three_load_3_return_2").send();
            }
            return;
        }

        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(activity).event("s_funnel_sdk_rv_three_load_4").send();
        }
        RewardAdMaxManager2.getInstance().load(activity, adConfig, rewardListener, adListener);
    }

    /**
     * Shows BannerAdAdapter's banner with the same guards and thread rule as loadBanner.
     */
    @Override
    public void showBannerAd(Activity activity, BannerListener bannerListener) {
        if (adConfig == null) return;
        if (adConfig.bannerConfig.slotId == null) return;
        if (loadDirectly) {
            new StringBuilder().append("----------load banner-------").append(Thread.currentThread());
            BannerAdAdapter.getInstance().showBanner(activity, adConfig, bannerListener, adListener);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new StringBuilder().append("----------load banner-------").append(Thread.currentThread());
                    BannerAdAdapter.getInstance().showBanner(activity, adConfig, bannerListener, adListener);
                }
            });
        }
    }

    /**
     * Returns the result of AdPlayUtil.resetAdState for the given info.
     */
    @Override
    public boolean isEcpmHigher(AdEcpmInfo adEcpmInfo) {
        return AdPlayUtil.resetAdState(adEcpmInfo);
    }

    /**
     * For grouped codes only, destroys MaxBannerAdAdapter's banner on the UI thread; other codes
     * return at once.
     */
    public void showBanner(Activity activity){
        if (!isGroupedUnit())return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MaxBannerAdAdapter.getInstance().destroy(activity);
            }
        });
    }

    /**
     * Reads each reward manager's stored value by its name and lets AdPlayUtil.randomAdByPriority
     * choose, in the order MaxRewardAdManager2, MaxRewardAdManager, RewardAdMaxManager2,
     * RewardAdMaxManager. Any exception gives null, which sends showCurrentReward to
     * MaxRewardAdManager.
     */
    @Override
    public AdEcpmInfo getBestEcpmInfo(){
        try {
            double paEcpm = AdPlayUtil.getPlacementValue(MaxRewardAdManager2.getInstance().getTag2());
            double onePaEcom = AdPlayUtil.getPlacementValue(MaxRewardAdManager.getInstance().getClassName());
            double twoPaEcpm = AdPlayUtil.getPlacementValue(RewardAdMaxManager2.getInstance().getTag());
            double fourPaEcom = AdPlayUtil.getPlacementValue(RewardAdMaxManager.getInstance().getClassName());
            new StringBuilder().append("激励 paEcpm:").append(paEcpm).append(",onePaEcom:").append(onePaEcom)
                    .append(",twoPaEcpm: ").append(twoPaEcpm).append(", fourPaEcom: ").append(fourPaEcom);
            return AdPlayUtil.randomAdByPriority(paEcpm, onePaEcom, twoPaEcpm, fourPaEcom);
        } catch (Exception e) {

        }

        return null;
    }

    /**
     * Passes the start result, initStartTime and the stored config to AdEventReporter; the
     * activity is not used.
     */
    public void reportStartResult(Boolean result, Activity activity) {
        AdEventReporter.fillModuleInitInfo(result, initStartTime, adConfig);
    }

    /**
     * Requires a grouped unit and a config. Unlike loadBannerAlternate, it does not check
     * bannerConfig.slotId before init.
     */
    public void loadBannerVariant(Activity activity, BannerListener bannerListener) {
        if (!isGroupedUnit()) return;
        if (adConfig == null) return;
        if (loadDirectly) {
            new StringBuilder().append("----------load banner-------").append(Thread.currentThread());
            MaxBannerAdAdapter.getInstance().init(activity, adConfig, bannerListener, adListener);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new StringBuilder().append("----------load banner-------").append(Thread.currentThread());
                    MaxBannerAdAdapter.getInstance().init(activity, adConfig, bannerListener, adListener);
                }
            });
        }
    }

    /**
     * Shows a rewarded ad for a scene through MaxRewardAdManager2 on the UI thread, with no eCPM
     * comparison, after the config and reward unit name guards.
     */
    @Override
    public void loadNativeAd(final String sceneId, final Activity activity, final AdListener2 listener) {
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(activity).event("s_funnel_sdk_rv_show_scene_id_3").send();
        }

        if (adConfig == null) {
            if (FunnelTracker.isEnabled()) {
                FunnelTracker.with(activity).event("s_funnel_sdk_rv_show_scene_id_3_return").send();
            }
            return;
        }
        if (adConfig.rewardConfig.loadInfo.name == null) {
            if (FunnelTracker.isEnabled()) {
                FunnelTracker.with(activity).event("s_funnel_sdk_rv_show_scene_id_3_return_2").send();
            }
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (FunnelTracker.isEnabled()) {
                    FunnelTracker.with(activity).event("s_funnel_sdk_rv_show_scene_id_4").send();
                }
                MaxRewardAdManager2.getInstance().showWithScene(sceneId, activity, adConfig, listener, adListener);
            }
        });
    }

    /**
     * True when TwoOrn or MaxInterstitialManager2 is loading or MaxInterstitialManager's ready
     * state is set; an exception gives false.
     */
    @Deprecated
    public boolean isAnyInterstitialCached() {
        boolean isInterstitialCached = false;
        try {
            isInterstitialCached = TwoOrnInterstitialAdMaxManager.getInstance().isLoading() || MaxInterstitialManager2.getInstance().getIsLoading()
                    || MaxInterstitialManager.getInstance().getReadyState();
        } catch (Exception ex) {
        }
        return isInterstitialCached;
    }


    /**
     * Loads and shows MaxBannerAdAdapter's banner for grouped codes once the config and banner
     * slot id are set, on the thread chosen by loadDirectly.
     */
    public void loadBannerAlternate(Activity activity, BannerListener bannerListener) {
        if (!isGroupedUnit()) return;
        if (adConfig == null) return;
        if (adConfig.bannerConfig.slotId == null) return;
        if (loadDirectly) {
            // just load banner unit
            new StringBuilder().append("----------load banner-------").append(Thread.currentThread());
            MaxBannerAdAdapter.getInstance().loadAndShow(activity, adConfig, bannerListener, adListener);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new StringBuilder().append("----------load banner-------").append(Thread.currentThread());
                    MaxBannerAdAdapter.getInstance().loadAndShow(activity, adConfig, bannerListener, adListener);
                }
            });
        }
    }

    /**
     * Interstitial show entry point: checks config and interstitial unit name on the calling
     * thread, then on the UI thread updates the floor, records the attempt and picks a manager by
     * the rules below.
     */
    @Override
    public void loadInterstitialAd(final String sceneId, final Activity activity, final AdShowListener listener) {
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(activity).event("s_funnel_sdk_inter_show_all_3").send();
        }

        if (adConfig == null) {
            if (FunnelTracker.isEnabled()) {
                FunnelTracker.with(activity).event("s_funnel_sdk_inter_show_all_3_return").send();
            }
            return;
        }
        if (adConfig.interstitialConfig.loadInfo.name == null) {
            if (FunnelTracker.isEnabled()) {
                FunnelTracker.with(activity).event("s_funnel_sdk_inter_show_all_3_return_2").send();
            }
            return;
        }

        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(activity).event("s_funnel_sdk_inter_show_all_4").send();
        }
        // Readiness checks and the show run together in this posted task on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (FunnelTracker.isEnabled()) {
                    FunnelTracker.with(activity).event("s_funnel_sdk_inter_show_all_5").send();
                }
                // The A/B code here comes from AdConfigStore, while showReward reads it from
                // ConfigManager.
                String abTest = AdConfigStore.getInstance().getAbTestCode();
                // Updating the minimum eCPM floor and marking the impression happen before any branch, so every show
                // attempt is recorded whichever source ends up showing.
                updateMinEcpmFloor(abTest);
                AdShowGate.markInterFailImpression(abTest, sceneId);
                // Precedence: bannerAReady follows getEcpmInfo's pick; next, appOpenLoaded, group
                // A, tracked slots, the special reward codes or the load-bidder flag pick the
                // highest eCPM among ready managers; then bx4602's fixed order; then
                // showInterstitial.
                if (bannerAReady) {
                    showCurrentInterstitial(sceneId, activity, listener);
                } else if (appOpenLoaded || isPlacementGroupA(abTest) || isTrackedSlot(abTest)||isSpecialRewardUnit(abTest) || DynamicConfigFlags.isLoadBidder()) {
                    // Show the ready interstitial with the highest eCPM
                    if (TwoOrnInterstitialAdMaxManager.getInstance().isAdReady() && MaxInterstitialManager.getInstance().isAdReady() && MaxInterstitialManager2.getInstance().isReady()) {
                        // All three ready: ties go to TwoOrn first, then MaxInterstitialManager,
                        // because each test accepts equality with the maximum. Two 1.0, One 1.0,
                        // Orn 0.8 shows Two; Two 0.5, One 1.0, Orn 1.0 shows One.
                        ecpmTwo = TwoOrnInterstitialAdMaxManager.getInstance().getRevenue();
                        bannerEcpm = MaxInterstitialManager.getInstance().getRevenue();
                        ecpmOrn = MaxInterstitialManager2.getInstance().getLastEcpmPrice();
                        if (ecpmTwo > Math.max(ecpmOrn, bannerEcpm) || ecpmTwo == Math.max(ecpmOrn, bannerEcpm)) {
                            TwoOrnInterstitialAdMaxManager.getInstance().showInterstitial(sceneId, activity, adConfig, listener, adListener);
                        } else if (bannerEcpm > Math.max(ecpmTwo, ecpmOrn) || bannerEcpm == Math.max(ecpmTwo, ecpmOrn)) {
                            MaxInterstitialManager.getInstance().showInterstitial(sceneId, activity, adConfig, listener, adListener);
                        } else if (ecpmOrn > Math.max(ecpmTwo, bannerEcpm) || ecpmOrn == Math.max(ecpmTwo, bannerEcpm)) {
                            MaxInterstitialManager2.getInstance().showWithSceneId(sceneId, activity, adConfig, listener, adListener);
                        } else {
                            // One of the three values always equals the maximum, so this branch is
                            // reached only when a value is NaN, since comparisons with NaN are
                            // false.
                            MaxInterstitialManager2.getInstance().showWithSceneId(sceneId, activity, adConfig, listener, adListener);
                        }
                    } else if (TwoOrnInterstitialAdMaxManager.getInstance().isAdReady() && MaxInterstitialManager.getInstance().isAdReady()) {
                        // Two and One ready: One needs a strictly higher value, so a tie shows
                        // Two.
                        ecpmTwo = TwoOrnInterstitialAdMaxManager.getInstance().getRevenue();
                        bannerEcpm = MaxInterstitialManager.getInstance().getRevenue();
                        ecpmOrn = 0d;
                        if (bannerEcpm > ecpmTwo) {
                            MaxInterstitialManager.getInstance().showInterstitial(sceneId, activity, adConfig, listener, adListener);
                        } else {
                            TwoOrnInterstitialAdMaxManager.getInstance().showInterstitial(sceneId, activity, adConfig, listener, adListener);
                        }
                    } else if (MaxInterstitialManager.getInstance().isAdReady() && MaxInterstitialManager2.getInstance().isReady()) {
                        // One and Orn ready: One needs a strictly higher value, so a tie shows
                        // Orn.
                        bannerEcpm = MaxInterstitialManager.getInstance().getRevenue();
                        ecpmOrn = MaxInterstitialManager2.getInstance().getLastEcpmPrice();
                        ecpmTwo = 0d;
                        if (bannerEcpm > ecpmOrn) {
                            MaxInterstitialManager.getInstance().showInterstitial(sceneId, activity, adConfig, listener, adListener);
                        } else {
                            // 显示Orn
                            MaxInterstitialManager2.getInstance().showWithSceneId(sceneId, activity, adConfig, listener, adListener);
                        }
                    } else if (TwoOrnInterstitialAdMaxManager.getInstance().isAdReady() && MaxInterstitialManager2.getInstance().isReady()) {
                        // Two and Orn ready: Two needs a strictly higher value, so a tie shows
                        // Orn.
                        ecpmTwo = TwoOrnInterstitialAdMaxManager.getInstance().getRevenue();
                        ecpmOrn = MaxInterstitialManager2.getInstance().getLastEcpmPrice();
                        bannerEcpm = 0d;
                        if (ecpmTwo > ecpmOrn) {
                            TwoOrnInterstitialAdMaxManager.getInstance().showInterstitial(sceneId, activity, adConfig, listener, adListener);
                        } else {
                            // 显示Orn
                            MaxInterstitialManager2.getInstance().showWithSceneId(sceneId, activity, adConfig, listener, adListener);
                        }
                    } else if (TwoOrnInterstitialAdMaxManager.getInstance().isAdReady()) {
                        // A single ready manager is shown, and the fields of the other two are
                        // zeroed.
                        ecpmTwo = TwoOrnInterstitialAdMaxManager.getInstance().getRevenue();
                        ecpmOrn = 0d;
                        bannerEcpm = 0d;
                        TwoOrnInterstitialAdMaxManager.getInstance().showInterstitial(sceneId, activity, adConfig, listener, adListener);
                    } else if (MaxInterstitialManager.getInstance().isAdReady()) {
                        bannerEcpm = MaxInterstitialManager.getInstance().getRevenue();
                        ecpmOrn = 0d;
                        ecpmTwo = 0d;
                        MaxInterstitialManager.getInstance().showInterstitial(sceneId, activity, adConfig, listener, adListener);
                    } else if (MaxInterstitialManager2.getInstance().isReady()) {
                        ecpmOrn = MaxInterstitialManager2.getInstance().getLastEcpmPrice();
                        bannerEcpm = 0d;
                        ecpmTwo = 0d;
                        MaxInterstitialManager2.getInstance().showWithSceneId(sceneId, activity, adConfig, listener, adListener);
                    } else {
                        // None ready: the fields are zeroed and MaxInterstitialManager2 is still
                        // asked to show, leaving the outcome to that manager.
                        ecpmOrn = 0d;
                        bannerEcpm = 0d;
                        ecpmTwo = 0d;
                        MaxInterstitialManager2.getInstance().showWithSceneId(sceneId, activity, adConfig, listener, adListener);
                    }
                    new StringBuilder().append("eCPM_One =").append(bannerEcpm).append("  eCPM_Orn = ")
                            .append(ecpmOrn).append(" eCPM_Two = ").append(ecpmTwo);
                } else if (isBx4602(abTest)) {
                    // Fixed order: Two, then Orn, then One
                    if (TwoOrnInterstitialAdMaxManager.getInstance().isAdReady()) {
                        // No eCPM comparison here: the first ready of Two and Orn shows, otherwise
                        // MaxInterstitialManager is asked whether or not it is ready.
                        TwoOrnInterstitialAdMaxManager.getInstance().showInterstitial(sceneId, activity, adConfig, listener, adListener);
                    } else if (MaxInterstitialManager2.getInstance().isReady()) {
                        MaxInterstitialManager2.getInstance().showWithSceneId(sceneId, activity, adConfig, listener, adListener);
                    } else {
                        MaxInterstitialManager.getInstance().showInterstitial(sceneId, activity, adConfig, listener, adListener);
                    }
                } else if (shouldShowAd(abTest)) {
                    // shouldShowAd returns true as written, so codes that get this far use
                    // showInterstitial.
                    showInterstitial(sceneId, activity, listener);
                } else {
                    MaxInterstitialManager2.getInstance().showWithSceneId(sceneId, activity, adConfig, listener, adListener);
                }
            }
        });
    }

    /**
     * Like isAnyInterstitialCached, but also true when FourOrn's loading flag is set; no reward
     * manager is consulted.
     */
    public boolean isAnyInterstitialOrRewardedCached() {
        boolean isInterstitialCached = false;
        try {
            isInterstitialCached = TwoOrnInterstitialAdMaxManager.getInstance().isLoading() || MaxInterstitialManager2.getInstance().getIsLoading()
                    || MaxInterstitialManager.getInstance().getReadyState() || FourOrnInterstitialAdMaxManager.getInstance().getLoadingFlag();
        } catch (Exception ex) {
        }
        return isInterstitialCached;
    }

    /**
     * StringUtils.matches against "bx3603".
     */
    public boolean isAbGroup3603(String abTest) {
        return StringUtils.matches(abTest, "bx3603");
    }

    /**
     * Sets the interstitial unit name and enables it in the stored config; before initSdk it does
     * nothing. A non-null name is what lets the interstitial loaders and the show method pass
     * their guard.
     */
    public void setInterstitialAdUnitId(String interstitialAdUnitId) {
        if (adConfig != null) {
            adConfig.interstitialConfig.loadInfo.name = interstitialAdUnitId;
            adConfig.interstitialConfig.loadInfo.enabled = true;
        }
    }

    /**
     * Finds the settings tied to this eCPM info and reports revenue with its ratio, ids, ad type
     * and app credentials plus the JSON; when none is found, 0.0 and empty strings go with the
     * JSON. Exceptions are printed, not thrown.
     */
    @Override
    public void reportEcpm(AdEcpmInfo adEcpmInfo, JSONObject json) {
        try {
            AdSdkSettings adapterDuration = AdPlayUtil.getAdapterByAd(adEcpmInfo);
            new StringBuilder().append("cutthadRevenue AdEcpmInfo: ").append(adEcpmInfo).append(",WadConfig:").append(adapterDuration)
                    .append(",json：").append(json);
            // adType.name() needs a non-null adType; a null one throws into the catch, and nothing
            // is reported.
            if (adapterDuration != null) {
                ADataSDKContext.getInstance().cutthadRevenue(adapterDuration.ratio, "", adapterDuration.interstitialId,
                        adapterDuration.bannerId, adapterDuration.adType.name(), adapterDuration.rewardId, adapterDuration.appSecret, adapterDuration.appKey,
                        "", json);
            } else {
                ADataSDKContext.getInstance().cutthadRevenue(0.0, "", "", "", "", "", "", "", "", json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when any of the four interstitial managers is ready; an exception gives false.
     */
    public boolean isAnyAdLoading() {
        boolean isAdLoading = false;
        try {
            isAdLoading = TwoOrnInterstitialAdMaxManager.getInstance().isAdReady() || MaxInterstitialManager2.getInstance().isReady()
                    || MaxInterstitialManager.getInstance().isAdReady() || FourOrnInterstitialAdMaxManager.getInstance().isReady();
        } catch (Exception ex) {
        }
        return isAdLoading;
    }

    /**
     * StringUtils.matches against five codes.
     */
    public boolean isAbGroupMultiple(String abTest) {
        return StringUtils.matches(abTest, "bx3510") || StringUtils.matches(abTest, "bx3602") || StringUtils.matches(abTest, "bx3605")
                || StringUtils.matches(abTest, "bx3609") || StringUtils.matches(abTest, "bx3806");
    }

    /**
     * Reward counterpart of setInterstitialAdUnitId; the reward loaders' guard checks this name.
     */
    public void setRewardedAdUnitId(String rewardedAdUnitId) {
        if (adConfig != null) {
            adConfig.rewardConfig.loadInfo.name = rewardedAdUnitId;
            adConfig.rewardConfig.loadInfo.enabled = true;
        }
    }

    /**
     * Readiness of TwoOrn, MaxInterstitialManager2 or MaxInterstitialManager; FourOrn is left out,
     * unlike isAnyAdLoading.
     */
    @Deprecated
    public boolean isAnyAdLoaded() {
        boolean isAdLoading = false;
        try {
            isAdLoading = TwoOrnInterstitialAdMaxManager.getInstance().isAdReady() || MaxInterstitialManager2.getInstance().isReady()
                    || MaxInterstitialManager.getInstance().isAdReady();
        } catch (Exception ex) {
        }
        return isAdLoading;
    }

    /**
     * StringUtils.matches against "bx3806".
     */
    public boolean isAbGroup3806(String abTest) {
        return StringUtils.matches(abTest, "bx3806");
    }

    /**
     * Same codes as isPlanGroupC, compared with StringUtils.matches; the bx4903 codes again need
     * isAdEnabled().
     */
    public boolean isAbGroupBx49Bundle(String abTest) {
        return StringUtils.matches(abTest, "bx4902us") || StringUtils.matches(abTest, "bx4902other") || (StringUtils.matches(abTest, "bx4903us") && isAdEnabled()) || (StringUtils.matches(abTest, "bx4903other") && isAdEnabled()) || StringUtils.matches(abTest, "bx4904us")
                || StringUtils.matches(abTest, "bx4904nous") || StringUtils.matches(abTest, "bx4902us_bx4908") || StringUtils.matches(abTest, "bx4902other_bx4908")
                || StringUtils.matches(abTest, "bx4908other") || StringUtils.matches(abTest, "bx4907us") || StringUtils.matches(abTest, "bx4907other")
                || StringUtils.matches(abTest, "bx4909us") || StringUtils.matches(abTest, "bx4909other") || StringUtils.matches(abTest, "bx4902us_bx5026")
                || StringUtils.matches(abTest, "bx4902other_bx5026") || StringUtils.matches(abTest, "bx4902us_bx5027") || StringUtils.matches(abTest, "bx4902other_bx5027")
                || StringUtils.matches(abTest, "bx4902us_bx5028") || StringUtils.matches(abTest, "bx4902other_bx5028") || StringUtils.matches(abTest, "bx5102other")
                || StringUtils.matches(abTest, "bx5202other")
                || StringUtils.matches(abTest, "bx5203other")
                || StringUtils.matches(abTest, "bx5204other")
                || StringUtils.matches(abTest, "bx5205other")
                || StringUtils.matches(abTest, "bx5208other")
                || StringUtils.matches(abTest, "bx5209other")
                || StringUtils.matches(abTest, "bx5206other")
                || StringUtils.matches(abTest, "bx5207other")
                || StringUtils.matches(abTest,"bx203201in")
                || StringUtils.matches(abTest, "bx5301other") || StringUtils.matches(abTest, "bx5301jkc") || StringUtils.matches(abTest, "bx5316other") || StringUtils.matches(abTest, "bx5316jkc")
                || StringUtils.matches(abTest, "bx5303other") || StringUtils.matches(abTest, "bx5303jkc") || StringUtils.matches(abTest, "bx5307other") || StringUtils.matches(abTest, "bx5307jkc")
                || StringUtils.matches(abTest, "bx5309other") || StringUtils.matches(abTest, "bx5309jkc") || StringUtils.matches(abTest, "bx5301jkc_5351jkc") || StringUtils.matches(abTest, "bx5301other_5351other")
                || StringUtils.matches(abTest, "bx5301jkc_5352jkc") || StringUtils.matches(abTest, "bx5301other_5352other") || StringUtils.matches(abTest, "bx5301jkc_5353jkc") || StringUtils.matches(abTest, "bx5301other_5353other");
    }

    /**
     * Combines three reward managers' loading or ready flags with ||; RewardAdMaxManager is left
     * out, unlike isAnyRewardedReadyExt.
     */
    @Deprecated
    public boolean isAnyRewardedLoaded() {
        boolean isRewardedLoaded = false;
        try {
            isRewardedLoaded = RewardAdMaxManager2.getInstance().getLoadingFlag() || MaxRewardAdManager.getInstance().getReadyFlag()
                    || MaxRewardAdManager2.getInstance().isLoading();
        } catch (Exception ex) {
        }
        return isRewardedLoaded;
    }

    /**
     * Matches bx4104 or bx4405 through StringUtils.matches.
     */
    public boolean isAbGroup4104Or4405(String abTest) {
        return StringUtils.matches(abTest, "bx4104") || StringUtils.matches(abTest, "bx4405");
    }

    /**
     * Adds RewardAdMaxManager's loading flag to the three checks of isAnyRewardedLoaded; an
     * exception gives false.
     */
    public boolean isAnyRewardedReadyExt() {
        boolean isRewardedLoaded = false;
        try {
            isRewardedLoaded = RewardAdMaxManager2.getInstance().getLoadingFlag() || MaxRewardAdManager.getInstance().getReadyFlag()
                    || MaxRewardAdManager2.getInstance().isLoading() || RewardAdMaxManager.getInstance().getIsLoading();
        } catch (Exception ex) {
        }
        return isRewardedLoaded;
    }

    /**
     * True when any of the four reward managers is ready; an exception gives false.
     */
    public boolean isAnyRewardedLoadingExt() {
        boolean isRewardedLoading = false;
        try {
            isRewardedLoading = RewardAdMaxManager2.getInstance().isReady() || MaxRewardAdManager.getInstance().isReady()
                    || MaxRewardAdManager2.getInstance().isReady() || RewardAdMaxManager.getInstance().isReady();
        } catch (Exception ex) {
        }
        return isRewardedLoading;
    }


    /**
     * StringUtils.matches against "bx4104".
     */
    public boolean isAbGroup4104(String abTest) {
        return StringUtils.matches(abTest, "bx4104");
    }

    /**
     * Readiness of three reward managers, without RewardAdMaxManager; an exception gives false.
     */
    @Deprecated
    public boolean isAnyRewardedLoading() {
        boolean isRewardedLoading = false;
        try {
            isRewardedLoading = RewardAdMaxManager2.getInstance().isReady() || MaxRewardAdManager.getInstance().isReady()
                    || MaxRewardAdManager2.getInstance().isReady();
        } catch (Exception ex) {
        }
        return isRewardedLoading;
    }

    /**
     * Fixed list compared through StringUtils.equals. In the bx4903 terms && binds tighter than
     * ||, so those codes count only while isAdEnabled() is true, as in the predicates that use
     * parentheses.
     */
    public boolean isSupportedPlacement(String placement) {
        return StringUtils.equals(placement, "bx320011") || StringUtils.equals(placement, "bx4110") || StringUtils.equals(placement, "bx4109")
                || StringUtils.equals(placement, "bx4111") || StringUtils.equals(placement, "bx4107") || StringUtils.equals(placement, "bx3910")
                || StringUtils.equals(placement, "bx3607") || StringUtils.equals(placement, "bx3608") || StringUtils.equals(placement, "bx3608_20240820")
                || StringUtils.equals(placement, "bx3807") || StringUtils.equals(placement, "bx3808") || StringUtils.equals(placement, "bx3810")
                || StringUtils.equals(placement, "bx4102") || StringUtils.equals(placement, "bx4403") || StringUtils.equals(placement, "bx4404")
                || StringUtils.equals(placement, "bx4405") || StringUtils.equals(placement, "bx4405us") || StringUtils.equals(placement, "bx4405eu")
                || StringUtils.equals(placement, "bx4405jkc") || StringUtils.equals(placement, "bx4406") || StringUtils.equals(placement, "bx4407") || StringUtils.equals(placement, "bx4408") || StringUtils.equals(placement, "bx4409") || StringUtils.equals(placement, "bx4410")
                || StringUtils.equals(placement, "bx4411")  || StringUtils.equals(placement, "bx4413") || StringUtils.equals(placement, "bx4414") || StringUtils.equals(placement, "bx4415us")
                || StringUtils.equals(placement, "bx4415jkc") || StringUtils.equals(placement, "bx4416") || StringUtils.equals(placement, "bx4417") || StringUtils.equals(placement, "bx4419")
                || StringUtils.equals(placement, "bx4602") || StringUtils.equals(placement, "bx4603us") || StringUtils.equals(placement, "bx4603other") || StringUtils.equals(placement, "bx4604")
                || StringUtils.equals(placement, "bx4605us") || StringUtils.equals(placement, "bx4605other") || StringUtils.equals(placement, "bx4609us") || StringUtils.equals(placement, "bx4609other")
                || StringUtils.equals(placement, "bx4612us") || StringUtils.equals(placement, "bx4612other")|| StringUtils.equals(placement, "bx4613us") || StringUtils.equals(placement, "bx4613other")
                || StringUtils.equals(placement, "bx4805us") || StringUtils.equals(placement, "bx4805other") || StringUtils.equals(placement, "bx4806us") || StringUtils.equals(placement, "bx4806other")
                || StringUtils.equals(placement, "bx4807us") || StringUtils.equals(placement, "bx4807other") || StringUtils.equals(placement, "bx4808us") || StringUtils.equals(placement, "bx4808other")
                || StringUtils.equals(placement, "bx4809us") || StringUtils.equals(placement, "bx4809other") || StringUtils.equals(placement, "bx4810us") || StringUtils.equals(placement, "bx4810other")
                || StringUtils.equals(placement, "bx3910_bx4606") || StringUtils.equals(placement, "bx4406_bx4606") || StringUtils.equals(placement, "bx4110_bx4406")
                || StringUtils.equals(placement, "bx4110_bx4802") || StringUtils.equals(placement, "bx3910_bx4802") || StringUtils.equals(placement, "bx4406_bx4802")
                || StringUtils.equals(placement, "bx3910_bx4906") || StringUtils.equals(placement, "bx3910_bx4910") || StringUtils.equals(placement, "bx4406_bx4906")
                || StringUtils.equals(placement, "bx4406_bx4910") || StringUtils.equals(placement, "bx4110_bx4906") || StringUtils.equals(placement, "bx4110_bx4910")
                || StringUtils.equals(placement, "bx2963")
                || StringUtils.equals(placement, "bx4902us") || StringUtils.equals(placement, "bx4902other")
                || StringUtils.equals(placement, "bx4903us") && isAdEnabled() || StringUtils.equals(placement, "bx4903other") && isAdEnabled()
                || StringUtils.equals(placement, "bx4904us") || StringUtils.equals(placement, "bx4904nous")
                || StringUtils.equals(placement, "bx4902us_bx4908") || StringUtils.equals(placement, "bx4902other_bx4908")
                || StringUtils.equals(placement, "bx4908other")
                || StringUtils.equals(placement, "bx4907us") || StringUtils.equals(placement, "bx4907other")
                || StringUtils.equals(placement, "bx4909us") || StringUtils.equals(placement, "bx4909other")
                || StringUtils.equals(placement, "bx4968_bx4966") || StringUtils.equals(placement, "bx3910_bx5025")
                || StringUtils.equals(placement, "bx4406_bx5025") || StringUtils.equals(placement, "bx4110_bx5025") || StringUtils.equals(placement, "bx4968_bx4966_bx5025")
                || StringUtils.equals(placement, "bx4902us_bx5026") || StringUtils.equals(placement, "bx4902other_bx5026")
                || StringUtils.equals(placement, "bx4902us_bx5027") || StringUtils.equals(placement, "bx4902other_bx5027")
                || StringUtils.equals(placement, "bx4902us_bx5028") || StringUtils.equals(placement, "bx4902other_bx5028")
                || StringUtils.equals(placement, "bx5022us") || StringUtils.equals(placement, "bx5022other")
                || StringUtils.equals(placement, "bx5024us") || StringUtils.equals(placement, "bx5024other")
                || StringUtils.equals(placement, "bx5024us_bx5029") || StringUtils.equals(placement, "bx5024other_bx5029")
                || StringUtils.equals(placement, "bx5102useu") || StringUtils.equals(placement, "bx5102other")
                || StringUtils.equals(placement, "bx5104us") || StringUtils.equals(placement, "bx5103us") || StringUtils.equals(placement, "bx5103other")
                || StringUtils.equals(placement, "bx5202useu") || StringUtils.equals(placement, "bx5202other")
                || StringUtils.equals(placement, "bx5203useu") || StringUtils.equals(placement, "bx5203other")
                || StringUtils.equals(placement, "bx5204useu") || StringUtils.equals(placement, "bx5204other")
                || StringUtils.equals(placement, "bx5205useu") || StringUtils.equals(placement, "bx5205other")
                || StringUtils.equals(placement, "bx5208useu") || StringUtils.equals(placement, "bx5208other")
                || StringUtils.equals(placement, "bx5209useu") || StringUtils.equals(placement, "bx5209other")
                || StringUtils.equals(placement, "bx5206useu") || StringUtils.equals(placement, "bx5206other")
                || StringUtils.equals(placement, "bx5207useu") || StringUtils.equals(placement, "bx5207other")
                || StringUtils.equals(placement, "bx203201in")
                || StringUtils.equals(placement, "bx5301other") || StringUtils.equals(placement, "bx5301useu") || StringUtils.equals(placement, "bx5301jkc")
                || StringUtils.equals(placement, "bx5316other") || StringUtils.equals(placement, "bx5316useu") || StringUtils.equals(placement, "bx5316jkc")
                || StringUtils.equals(placement, "bx5303other") || StringUtils.equals(placement, "bx5303useu") || StringUtils.equals(placement, "bx5303jkc")
                || StringUtils.equals(placement, "bx5307other") || StringUtils.equals(placement, "bx5307useu") || StringUtils.equals(placement, "bx5307jkc")
                || StringUtils.equals(placement, "bx5309other") || StringUtils.equals(placement, "bx5309useu") || StringUtils.equals(placement, "bx5309jkc")
                || StringUtils.equals(placement, "bx5401") || StringUtils.equals(placement, "bx5505")
                || StringUtils.equals(placement, "bx5301useu_5351useu") || StringUtils.equals(placement, "bx5301jkc_5351jkc")
                || StringUtils.equals(placement, "bx5301other_5351other")
                | StringUtils.equals(placement, "bx5301useu_5352useu") || StringUtils.equals(placement, "bx5301jkc_5352jkc")
                || StringUtils.equals(placement, "bx5301other_5352other")
                || StringUtils.equals(placement, "bx5301useu_5353useu") || StringUtils.equals(placement, "bx5301jkc_5353jkc")
                || StringUtils.equals(placement, "bx5301other_5353other")
                || StringUtils.equals(placement, "bx5408") || StringUtils.equals(placement, "bx5402") || StringUtils.equals(placement, "bx5403") || StringUtils.equals(placement, "bx5405")
                || StringUtils.equals(placement, "bx5501jkc") || StringUtils.equals(placement, "bx5401_5502") || StringUtils.equals(placement, "bx5401_5525") || StringUtils.equals(placement, "bx5502jkc") || StringUtils.equals(placement, "bx5525jkc")
                || StringUtils.equals(placement, "bx5506useu") || StringUtils.equals(placement, "bx5506jkc") || StringUtils.equals(placement, "bx5508") || StringUtils.equals(placement, "bx5522useu") || StringUtils.equals(placement, "bx5522jkc") || StringUtils.equals(placement, "bx5526")
                || StringUtils.equals(placement, "bx5527") || StringUtils.equals(placement, "bx5528")
                || StringUtils.equals(placement, "bx5701us") || StringUtils.equals(placement, "bx5701eu") || StringUtils.equals(placement, "bx5701jkc")
                || StringUtils.equals(placement, "bx5602us") || StringUtils.equals(placement, "bx5602eu") || StringUtils.equals(placement, "bx5602jkc")
                || StringUtils.equals(placement, "bx5603us")  || StringUtils.equals(placement, "bx5603eu")  || StringUtils.equals(placement, "bx5603jkc")
                || StringUtils.equals(placement, "bx5604us")  || StringUtils.equals(placement, "bx5604eu")
                || StringUtils.equals(placement, "bx5604jkc") || StringUtils.equals(placement, "bx5622us") || StringUtils.equals(placement, "bx5622eu")
                || StringUtils.equals(placement, "bx5622jkc") || StringUtils.equals(placement, "bx5623us") || StringUtils.equals(placement, "bx5623eu") || StringUtils.equals(placement, "bx5623jkc")
                || StringUtils.equals(placement, "bx6002uejkc") || StringUtils.equals(placement, "bx6003uejkc")
                || StringUtils.equals(placement, "bx6010us") || StringUtils.equals(placement, "bx6010eu") || StringUtils.equals(placement, "bx6010jkc")
                || StringUtils.equals(placement, "bx6005us") || StringUtils.equals(placement, "bx6005eu") || StringUtils.equals(placement, "bx6005jkc")
                || StringUtils.equals(placement, "bx6008us") || StringUtils.equals(placement, "bx6008eu") || StringUtils.equals(placement, "bx6008jkc")
                || StringUtils.equals(placement, "bx6004us") || StringUtils.equals(placement, "bx6004eu") || StringUtils.equals(placement, "bx6004jkc")
                || StringUtils.equals(placement, "bx6024us") || StringUtils.equals(placement, "bx6024eu") || StringUtils.equals(placement, "bx6024jkc")
                || StringUtils.equals(placement, "bx6027us") || StringUtils.equals(placement, "bx6027eu") || StringUtils.equals(placement, "bx6027jkc")
                || StringUtils.equals(placement, "bx6132us") || StringUtils.equals(placement, "bx6132eu") || StringUtils.equals(placement, "bx6132jkc")
                || StringUtils.equals(placement, "bx6133us") || StringUtils.equals(placement, "bx6133eu") || StringUtils.equals(placement, "bx6133jkc")
                || StringUtils.equals(placement, "bx5935t3f4") || StringUtils.equals(placement, "bx5951t3f3") || StringUtils.equals(placement, "bx5981mx")
                || StringUtils.equals(placement, "bx5952t3f3")
                || StringUtils.equals(placement, "bx5953in")
                || StringUtils.equals(placement, "bx5953mx")
                || StringUtils.equals(placement, "bx5953id")
                || StringUtils.equals(placement, "bx5961id")
                || StringUtils.equals(placement, "bx5981id")
                || StringUtils.equals(placement, "bx6221eu")
                || StringUtils.equals(placement, "bx6402us") || StringUtils.equals(placement, "bx6402jkc")
                || StringUtils.equals(placement, "bx6402t8fh") || StringUtils.equals(placement, "bx6402other");

    }

    // Maps a revenue value to its level; -1 when it is not positive or not below 2.0
    public static double mapRevenueLevel(double value) {
        // Non-positive and NaN inputs fail this test and return -1. Bands are tested from the
        // lowest up and each upper bound is exclusive: 0.005 gives 0.1, 0.03 gives 0.4 and 0.099
        // gives 1.0.
        if (value > 0.0) {
            if (value < 0.01) {
                return 0.1;
            }
            if (value < 0.02) {
                return 0.2;
            }
            if (value < 0.03) {
                return 0.3;
            }
            if (value < 0.04) {
                return 0.4;
            }
            if (value < 0.05) {
                return 0.5;
            }
            if (value < 0.06) {
                return 0.6;
            }
            if (value < 0.07) {
                return 0.7;
            }
            if (value < 0.08) {
                return 0.8;
            }
            if (value < 0.09) {
                return 0.9;
            }
            if (value < 0.1) {
                return 1.0;
            }
            // Above 0.1 the bands widen: 0.25 gives 1.5, 0.75 gives 3.0 and 1.5 gives 5.0, while
            // 2.0 or more reaches -1, which applyBannerEcpm skips.
            if (value < 0.5) {
                return 1.5;
            }
            if (value < 1.0) {
                return 3.0;
            }
            if (value < 2.0) {
                return 5.0;
            }
        }
        return -1.0;
    }

    /**
     * Returns true for any placement, so showReward always takes its selection branch as written.
     */
    public boolean shouldLoadAd(String placement) {
        return true;
    }

    /**
     * Returns true for any placement, so codes reaching that point in loadInterstitialAd go to
     * showInterstitial.
     */
    public boolean shouldShowAd(String placement) {
        return true;
    }
}
