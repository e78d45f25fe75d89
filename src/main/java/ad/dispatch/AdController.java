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

import app.interstitial.MaxInterstitialManager;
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

/**
 * Static AB-test predicates and JSON helpers for ad events, plus per-instance state for SDK
 * initialization. Most state is static and shared by every caller.
 */
public class AdController implements AdAdapter {

    private final static String logTag = "b";
    /**
     * One builder per instance; every call to addSegmentsToAdapter adds the segments to it again.
     */
    private final MaxSegmentCollection.Builder segmentBuilder = MaxSegmentCollection.builder();
    /**
     * Static and shared; null means addSegmentsToAdapter adds nothing.
     */
    private static HashMap<Integer, List<Integer>> segmentValues;
    AppLovinSdkSettings sdkSettings = null;
    String disabledB2bUnitIds = "";
    String disabledAutoRetryFormats = "";
    public long initStartTime = 0L;
    private int loadRetryCount = 0;
    public static List<String> adUnitIds = new ArrayList<>();
    public static List<String> pendingUnitIds = new ArrayList<>();
    public static List<String> bannerSceneIds = null;
    public static List<String> autoLoadOnClosedUnitIds = null;

    public static String interUnitId;
    public static String bannerUnitId;
    public static boolean loadDirectly = true;

    /**
     * Copied once at class initialization; later changes to AdFlags.adEnabled are not seen here.
     */
    public static boolean initialized = AdFlags.adEnabled;

    /**
     * volatile makes writes visible to other threads but does not make a read followed by a write
     * atomic. The same applies to the flags below.
     */
    public static volatile boolean bannerLoaded = false;

    public static volatile boolean interReady = false;

    public static volatile boolean bannerInitialized = false;
    public static volatile boolean appOpenLoaded = false;
    public static volatile boolean bannerAReady = false;
    public static volatile boolean bannerBReady = false;
    public static volatile boolean autoReload = false;
    public static volatile boolean adLoading = true;
    /**
     * -1 means unset; putCorridorCeil and putCorridorFloor skip it.
     */
    public static double corridorCeil = -1;
    public static double corridorFloor = -1;
    public static String cachedUnitId = "";
    public static String lastAbTest = "";
    private static boolean adEnabled;
    public double bannerEcpm = 0;
    public double ecpmOrn = 0;
    public double ecpmTwo = 0;
    public double fourPaCpm = 0;
    private AdSdkSettings adConfig;
    private AdRevenueCallback adListener;
    private static double baseEcpm;
    /**
     * Keyed by eCPM and kept in insertion order; a second unit with an equal eCPM replaces the
     * first.
     */
    public static final LinkedHashMap<Double, String> ecpmBannerUnits = new LinkedHashMap<>();
    public static final LinkedHashMap<Double, String> ecpmInterUnits = new LinkedHashMap<>();
    public static int retryCount = 0;

    /**
     * Private, so instances are created only inside this class.
     */
    private AdController() {}

    public static boolean isBx5501Plan(String abtestCode) {
        // A code here can also match other plan checks: bx6124lowecpm and bx6125lowecpm are in
        // isBx6105Plan too, and bx6022other and bx6023other in isBx6022Plan.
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

    public static boolean isPlanGroupC(String abtestCode) {
        // The bx4903 codes count only while isBx4903Enabled() is true; every other code matches
        // unconditionally.
        return StringUtils.isEqual(abtestCode, "bx4902us")
                || StringUtils.isEqual(abtestCode, "bx4902other")
                || (StringUtils.isEqual(abtestCode, "bx4903us")
                        && isBx4903Enabled())
                || (StringUtils.isEqual(abtestCode, "bx4903other")
                        && isBx4903Enabled())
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

    public static boolean isPlanBx6722A(String abtestCode) {
        // The A to D variants each accept only "bx6722", as the bx6723 variants each accept only
        // "bx6723". They are separate methods, so editing one leaves the others unchanged.
        return StringUtils.isEqual("bx6722", abtestCode);
    }

    public static void setReloadUnitByIndex(String multiString, int... index) {
        if (StringUtils.isEmpty(multiString)) return;
        try {
            if (multiString.contains(",")) {
                String[] split = multiString.split(",");
                int length = split.length;
                // A negative index throws inside the try, which ends the loop, so indices after it
                // are not processed.
                for (int i : index) {
                    // Indices past the end are skipped. String.split drops trailing empty fields,
                    // so "a,b," has length 2, while "a,,b" yields an empty entry at index 1.
                    // Example: "a,b,c" with indices 0 and 2 adds "a" and "c".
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
                // Without a comma the whole string is added once, whatever indices were passed.
                addReloadUnitId2(multiString);
            }
        } catch (Exception ignored) {
        }
    }

    public static void addReloadUnitId(String adUnitId) {
        new StringBuilder().append("自动补位广告单元 setReloadUnitId ").append(" adUnitId:").append(adUnitId);
        // The first call creates the list and adds adUnitId without the empty or duplicate check.
        // Later calls skip empty ids and ids already present.
        if (autoLoadOnClosedUnitIds == null) {
            autoLoadOnClosedUnitIds = new ArrayList<>();
            autoLoadOnClosedUnitIds.add(adUnitId);
        } else if (StringUtils.isNotEmpty(adUnitId) && !autoLoadOnClosedUnitIds.contains(adUnitId)) {
            autoLoadOnClosedUnitIds.add(adUnitId);
        }
    }

    public static void putCorridorCeil(JSONObject jsonObject, double corridorCeil) {
        // -1 is the unset value, matching the initial corridorCeil and corridorFloor fields, so it
        // is never written. JSONObject.put rejects NaN and infinities with a JSONException, which
        // is dropped here, as is the exception from a null jsonObject.
        if (corridorCeil != -1) {
            try {
                jsonObject.put("corridor_ceil", corridorCeil);
            } catch (Exception ignored) {}
        }
    }

    public static boolean isInWhitelist(String adUnitId) {
        // False when no scene list has been set, rather than throwing.
        return bannerSceneIds != null && bannerSceneIds.contains(adUnitId);
    }

    public static boolean isPlanGroupB(String abtestCode) {
        // Same list as isPlanGroupC, plus "bx3910_bx4906".
        return StringUtils.isEqual(abtestCode, "bx4902other")
                || StringUtils.isEqual(abtestCode, "bx4902us")
                || (StringUtils.isEqual(abtestCode, "bx4903us")
                        && isBx4903Enabled())
                || (StringUtils.isEqual(abtestCode, "bx4903other")
                        && isBx4903Enabled())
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

    public static boolean isPlanBx6722B(String abtestCode) {
        return StringUtils.isEqual(abtestCode, "bx6722");
    }

    public static void putWaterfallNameAd(JSONObject jsonObject, MaxAd maxAd) {
        // Any exception, including one from the name lookup, is swallowed and leaves jsonObject
        // unchanged.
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

    public static boolean isPlanBx6722C(String abtestCode) {
        return StringUtils.isEqual(abtestCode, "bx6722");
    }

    public static void putCorridorFloor(JSONObject jsonObject, double corridorFloor) {
        // Same -1 rule as putCorridorCeil.
        if (corridorFloor != -1) {
            try {
                jsonObject.put("corridor_floor", corridorFloor);
            } catch (Exception ignored) {}
        }
    }

    public static boolean isPlanBx6722D(String abtestCode) {
        return StringUtils.isEqual("bx6722", abtestCode);
    }

    public static void putWaterfallNameError(JSONObject jsonObject, MaxError maxError) {
        // Same handling as putWaterfallNameAd, with the name taken from the error.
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

    public static boolean isPlanBx6723A(String abtestCode) {
        return StringUtils.isEqual("bx6723", abtestCode);
    }

    public static void putAdFloorPrice(JSONObject jsonObject, double adFloorPrice) {
        try {
            // Unlike the corridor values, the floor price is written whatever its value, including
            // -1 or 0.
            jsonObject.put("ad_floor_price", adFloorPrice);
        } catch (Exception ignored) {}
    }

    public static boolean isBx9959Plan() {
        // Reads the current AB code on every call rather than taking it as an argument.
        String abtestCode = ConfigManager.getInstance().getAbTestCode();
        return StringUtils.isEqual(abtestCode, "bx9959jkc")
                || StringUtils.isEqual(abtestCode, "bx9959lowecpm_thirteen");
    }

    public static boolean isBx5732PlanA(String abtestCode) {
        return StringUtils.isEqual("bx5732us", abtestCode)
                || StringUtils.isEqual("bx5732eu", abtestCode)
                || StringUtils.isEqual("bx5732jkc", abtestCode)
                || StringUtils.isEqual("bx5732lowecpm", abtestCode)
                || StringUtils.isEqual("bx5732other", abtestCode);
    }

    public static boolean isBx5702Plan(String abtestCode) {
        // Accepts every code isBx5722Plan accepts, so a bx5722 to bx5725 code passes both checks.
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

    public static boolean isBx9965Plan(String abtestCode) {
        return StringUtils.isEqual(abtestCode, "bx9965us")
                || StringUtils.isEqual(abtestCode, "bx9963us");
    }

    public static void applyBannerEcpm(double ecpmPrice) {
        if (AdFlags.adEnabled) {
            new StringBuilder().append("lastShowBannerEcpm : ").append(ecpmPrice);
        }
        if (ecpmPrice > 0) {
            // Both the raw price and the quantized price must be positive; otherwise the banner
            // adapter is left as it is.
            double quantized = quantize(ecpmPrice);
            if (quantized > 0) {
                if (AdFlags.adEnabled) {
                    new StringBuilder()
                            .append("设置天花板价格 : ")
                            .append(quantized);
                }
                // The quantized price goes in as the first argument, with 0.0 as the second.
                BannerAdAdapter.getInstance().setExtraParameters(quantized, 0.0);
            }
        }
    }

    public static void putLoadId(JSONObject jsonObject, String loadId) {
        // A null jsonObject is ignored; a failing put is dropped.
        if (jsonObject != null) {
            try {
                jsonObject.put("load_id", loadId);
            } catch (Exception ignored) {}
        }
    }

    public static boolean isBx6702Plan(String abtestCode) {
        return StringUtils.isEqual(abtestCode, "bx6702")
                || StringUtils.isEqual(abtestCode, "bx6723");
    }

    public static boolean isPlanBx6723B(String abtestCode) {
        return StringUtils.isEqual(abtestCode, "bx6723");
    }

    private void addSegmentsToAdapter() {
        if (null != segmentValues) {
            for (Map.Entry<Integer, List<Integer>> entry : segmentValues.entrySet()) {
                Integer key = entry.getKey();
                List<Integer> value = entry.getValue();
                // Null keys, and null or empty value lists, are skipped entirely.
                if (key != null && value != null && value.size() > 0) {
                    // The segment is added before its keywords, so a failure while registering
                    // keywords leaves the segment in place and only skips that key's remaining
                    // keywords. Null values are skipped for keywords but stay in the list given to
                    // MaxSegment.
                    segmentBuilder.addSegment(new MaxSegment(key, value));
                    try {
                        for (Integer integer : value) {
                            if (integer != null) {
                                // Example: key 3 with values [1, 4] registers "3:1" and "3:4".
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

    public static boolean isBx6702PlanB(String abtestCode) {
        return StringUtils.isEqual(abtestCode, "bx6702")
                || StringUtils.isEqual(abtestCode, "bx6723");
    }

    public static boolean isPlanBx6723C(String abtestCode) {
        return StringUtils.isEqual(abtestCode, "bx6723");
    }

    private void initSelectiveUnits(AdSdkSettings adConfig, AppLovinSdkSettings appLovinSdkSettings) {
        List<String> selectedUnits = new ArrayList<>();
        try {
            String maxSelectiveIds = AdConfigPrefs.getMaxSelectiveIds();
            if (!TextUtils.isEmpty(maxSelectiveIds)) {
                // From config version 7 the old id list wins when present, but it is consulted
                // only if the current list is non-empty.
                if (ConfigManager.getInstance().getConfigVersion() >= 7) {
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
        // An exception while reading or splitting leaves whatever splitUnitIds already added. The
        // defaults are used only if the list is still empty.
        if (selectedUnits.isEmpty()) {
            addDefaultUnitIds(selectedUnits, adConfig);
        }
        // The extra ids below are appended only after a base list exists, so on their own they
        // never switch on selective initialization. Duplicates are not removed.
        if (selectedUnits.size() > 0) {
            if (!isGroupedUnit()) {
                String unitId = BiddingDeBannerAdAdapter.primaryUnitId;
                selectedUnits.add(unitId);
            }
            if (adLoading) {
                selectedUnits.add("YOUR_MAX_AD_UNIT_ID");
            }
            collectLayerAdIds(selectedUnits);
            new StringBuilder()
                    .append("max selective init 的广告单元:")
                    .append(selectedUnits.toString());
            // Only reached with a non-empty list; when nothing was found, the SDK settings are
            // left untouched.
            appLovinSdkSettings.setInitializationAdUnitIds(selectedUnits);
        }
    }

    public static boolean isBx6702PlanC(String abtestCode) {
        // Unlike isBx6702Plan and isBx6702PlanB, this variant matches "bx6722" instead of
        // "bx6723".
        return StringUtils.isEqual(abtestCode, "bx6702")
                || StringUtils.isEqual(abtestCode, "bx6722");
    }

    public static boolean isPlanBx6723D(String abtestCode) {
        return StringUtils.isEqual("bx6723", abtestCode);
    }

    public static boolean isBx6105Plan(String abtestCode) {
        // Overlaps the bx6702 and bx6722 checks, so one code can satisfy several plan predicates
        // at once.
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
        // Only these two codes update baseEcpm; for any other code it keeps its previous value.
        if (StringUtils.isEqual("bx6022other", abtestCode)
                || StringUtils.isEqual("bx6023other", abtestCode)) {
            // A unit that is not ready contributes Double.MAX_VALUE, so it can never be the
            // minimum. Example: ready prices 1.2 and 0.8 with the third unit not ready give 0.8.
            // With no unit ready, baseEcpm becomes Double.MAX_VALUE.
            double tryAgainPrice1 =
                    MaxInterstitialManager2.getInstance().isReady3().booleanValue()
                            ? MaxInterstitialManager2.getInstance()
                                    .getLastEcpmPrice()
                            : Double.MAX_VALUE;
            double tryAgainPrice2 =
                    MaxInterstitialManager.getInstance().isInterstitialReady().booleanValue()
                            ? MaxInterstitialManager.getInstance().getAdRevenue()
                            : Double.MAX_VALUE;
            double tryAgainPrice3 =
                    TwoOrnInterstitialAdMaxManager.getInstance().isReady4().booleanValue()
                            ? TwoOrnInterstitialAdMaxManager.getInstance().getRevenue()
                            : Double.MAX_VALUE;
            baseEcpm = Math.min(tryAgainPrice1, Math.min(tryAgainPrice2, tryAgainPrice3));
        }
    }

    public static void putWaterfallName(JSONObject jsonObject, String waterfallName) {
        try {
            // Empty names are never written, so an existing waterfall_name is not overwritten with
            // an empty one.
            if (jsonObject != null && StringUtils.isNotEmpty(waterfallName)) {
                jsonObject.put("waterfall_name", waterfallName);
            }
        } catch (Exception ignored) {}
    }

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
            // && binds tighter than ||, so the first alternative (banner_extra_t3f4_bx5932other)
            // passes without biddingBannerAutoRefresh. Only the t3f4pangle alternative also
            // requires it. Both alternatives need abtestCode and AbtestConfig.bannerBaseAbtest to
            // equal "bx5701other".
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
            // All five alternatives sit inside one parenthesis, so bannerAutoRefreshSwitch is
            // required for every one of them, unlike the extra-plan check above. Each alternative
            // needs the AB code and bannerBaseAbtest to equal each other, plus one specific
            // bannerExtraAbtest.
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

    public static boolean isPlanUnitsEnabled() {
        String abtestCode = ConfigManager.getInstance().getAbTestCode();
        // Includes the bx5732 eu, jkc and lowecpm codes but not bx5732us or bx5732other, which the
        // isBx5732Plan checks accept. Reads the current AB code on every call.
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

    public static void enableInitFlags() {
        // These flags are only ever set to true here; nothing in this class clears them.
        TwoOrnInterstitialAdMaxManager.ecpmRefreshed = true;
        MaxInterstitialManager.ecpmRefreshed = true;
    }

    public static boolean isBx4111Plan(String abtestCode) {
        return StringUtils.isEqual(abtestCode, "bx4111");
    }

    public static boolean isRewardReady() {
        // Both units are queried before returning, and both must be ready for true.
        boolean ready1 = RewardAdMaxManager2.getInstance().isReady8();
        boolean ready2 = MaxRewardAdManager.getInstance().isReady6();
        if (AdFlags.adEnabled) {
            new StringBuilder()
                    .append("reward isReadyAdUnit1: ")
                    .append(ready1)
                    .append(",isReadyAdUnit3: ")
                    .append(ready2);
        }
        return ready1 && ready2;
    }

    public static boolean isBx6306Plan(String abtestCode) {
        return StringUtils.isEqual(abtestCode, "bx6306phmxbr")
                || StringUtils.isEqual(abtestCode, "bx6306ru");
    }

    public static void enableRewardFlags() {
        // Same rule as enableInitFlags: only set to true here, never cleared in this class.
        RewardAdMaxManager2.ecpmRefreshed = true;
        MaxRewardAdManager.biddingFallbackEnabled = true;
    }

    /**
     * Readiness comes only from RewardAdMaxManager2.isReady8, the same call isRewardReady uses for
     * its first unit.
     */
    public static boolean isInterReady() {
        boolean adUnit1 = RewardAdMaxManager2.getInstance().isReady8();
        if (AdFlags.adEnabled) {
            new StringBuilder().append("inter isReadyAdUnitId1 : ").append(adUnit1);
        }
        return adUnit1;
    }

    public static boolean isBx5306Plan(String abtestCode) {
        return StringUtils.isEqual("bx5306useu", abtestCode)
                || StringUtils.isEqual("bx5306other", abtestCode);
    }

    public static boolean isBx5732PlanB(String abtestCode) {
        return StringUtils.isEqual("bx5732us", abtestCode)
                || StringUtils.isEqual("bx5732eu", abtestCode)
                || StringUtils.isEqual("bx5732jkc", abtestCode)
                || StringUtils.isEqual("bx5732lowecpm", abtestCode)
                || StringUtils.isEqual("bx5732other", abtestCode);
    }

    public static boolean isBx5722Plan(String abtestCode) {
        return StringUtils.isEqual("bx5722", abtestCode)
                || StringUtils.isEqual("bx5723", abtestCode)
                || StringUtils.isEqual("bx5724", abtestCode)
                || StringUtils.isEqual("bx5725", abtestCode);
    }

    public static boolean isBx6022Plan(String abtestCode) {
        // "bx6428eu" and "bx6427eu" also appear in isPlanUnitsEnabled, and the two "other" codes
        // in isBx5501Plan.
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

    public static boolean isBx5732PlanC(String abtestCode) {
        return StringUtils.isEqual("bx5732us", abtestCode)
                || StringUtils.isEqual("bx5732eu", abtestCode)
                || StringUtils.isEqual("bx5732jkc", abtestCode)
                || StringUtils.isEqual("bx5732lowecpm", abtestCode)
                || StringUtils.isEqual("bx5732other", abtestCode);
    }
}
