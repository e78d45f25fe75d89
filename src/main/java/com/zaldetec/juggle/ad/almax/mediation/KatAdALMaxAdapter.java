/*
 * Fronts the AppLovin MAX SDK through one lazily created singleton. initAdSDK starts the SDK and
 * stores the ad config and init listener that later calls pass on, and most load and show entry
 * points return early while that config is null. Interstitials and rewarded video each run through
 * three slot managers, and the show-all methods pick the ready slot with the highest eCPM, keeping
 * the compared prices in instance fields. Banner, multi-banner, bidding-banner and MREC calls are
 * forwarded to their adapters, often on the UI thread. Many static predicates test a string
 * against fixed lists, and segments from addSegment reach only the newer init path, and only if
 * added before initAdSDK.
 */
package com.zaldetec.juggle.ad.almax.mediation;

import android.text.TextUtils;

import com.applovin.mediation.MaxSegmentCollection;
import com.applovin.sdk.AppLovinSdkSettings;
import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.ad.almax.base.BAdBaseInterface;
import com.zaldetec.juggle.ad.almax.base.StrAdInitStatusListener;
import com.zaldetec.juggle.ad.almax.business.SharedPrefsUtils;
import com.zaldetec.juggle.ad.almax.type.banner.BiddingDeBannerAdAdapter;
import com.zaldetec.juggle.ad.almax.type.interstitial.OneOrnInterstitialAdMaxManager;
import com.zaldetec.juggle.ad.almax.type.interstitial.OrnInterstitialAdMaxManager;
import com.zaldetec.juggle.ad.almax.type.interstitial.TwoOrnInterstitialAdMaxManager;
import com.zaldetec.juggle.ad.almax.type.reward.OnePaRewardAdMaxManager;
import com.zaldetec.juggle.ad.almax.type.reward.PaRewardAdMaxManager;
import com.zaldetec.juggle.ad.almax.type.reward.TwoPaRewardAdMaxManager;
import com.zaldetec.juggle.common.utils.AptLog;
import com.zaldetec.juggle.common.utils.ExtraBusinessHelperByBase;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import com.zaldetec.juggle.ad.almax.extra.ExtraBusinessHelperBy5932;
import com.zaldetec.juggle.ad.almax.extra.ExtraBusinessHelperBy6104;
import android.app.Activity;
import com.applovin.mediation.MaxSegment;
import com.zaldetec.juggle.ad.almax.type.banner.AlBannerAdListener;
import com.zaldetec.juggle.ad.almax.type.banner.DeBannerAdAdapter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.zaldetec.juggle.ad.almax.base.AdEcpmInfo;
import com.zaldetec.juggle.ad.almax.business.ApplovinStatsReportHelper;
import com.zaldetec.juggle.ad.almax.business.BusinessSdkAlmaxHelper;
import com.zaldetec.juggle.ad.almax.type.banner.ThreeBannerAdAdapter;
import com.zaldetec.juggle.ad.almax.type.interstitial.RepInterstitialAdShowListener;
import com.zaldetec.juggle.ad.almax.type.reward.SteRewardAdShowListener;
import com.zaldetec.juggle.ad.funnel.report.FunnelReportAction;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.zaldetec.juggle.datareport.core.mediation.ADataSDKContext;
import com.zaldetec.juggle.ad.almax.business.works.DynamicConfigModelSdk;
import com.zaldetec.juggle.ad.almax.helper.Business5309Helper;
import com.zaldetec.juggle.ad.almax.type.interstitial.PluInterstitialAdLoadListener;
import com.zaldetec.juggle.ad.almax.type.merc.LiMrecAdListener;
import com.zaldetec.juggle.ad.almax.type.merc.WrMrecAdAdapter;
import com.zaldetec.juggle.ad.almax.type.reward.EpiRewardAdLoadListener;

/**
 * Implements BAdBaseInterface as a single shared object that callers reach through getInstance;
 * the private constructor keeps it the only instance.
 */
public class KatAdALMaxAdapter implements BAdBaseInterface {

    /**
     * Holder idiom: the JVM initializes this nested class, and so creates the instance, only on
     * the first getInstance call, and class initialization makes that creation thread-safe without
     * explicit locking.
     */
    private static final class InstanceHolder {
        private static final KatAdALMaxAdapter instance = new KatAdALMaxAdapter();
    }
    private static final String TAG = KatAdALMaxAdapter.class.getSimpleName();

    public static final int NO_FILL_MAX_COUNT_SOFT = 5;
    /**
     * Both intervals are in milliseconds: 1000 * 60 * 30 = 1,800,000 ms, which is 30 minutes, and
     * 1000 * 60 * 10 = 600,000 ms, which is 10 minutes. They are public so the no-fill logic
     * outside this class can share the same values.
     */
    public static final int NO_FILL_INTERVAL_NORMAL = 1000 * 60 * 30;
    public static final int NO_FILL_INTERVAL_MIDDLE = 1000 * 60 * 10;

    public static List<String> iAdunitList = new ArrayList<String>();
    public static List<String> rAdunitList = new ArrayList<String>();
    /**
     * Stays null until setReloadUnitId first runs. isReloadByUnitId treats null as an empty list,
     * and after creation setReloadUnitId adds each non-empty id at most once.
     */
    public static List<String> reloadUnitList = null;

    /**
     * When true, the banner show methods call their adapter directly on the calling thread; when
     * false, they post that same call to the activity's UI thread with runOnUiThread.
     */
    public static boolean isAsyncLoadBanner = true;
    /**
     * Copied once from AptLog.debug when the class is first loaded, so later changes to
     * AptLog.debug do not change this value.
     */
    public static boolean isOpen3810 = AptLog.debug;
    /**
     * Volatile, so a write made on one thread is seen by reads on other threads, such as SDK
     * callback threads, without extra locking.
     */
    public static volatile boolean isLoadOneAdunitByBiddingShowOrLoadFail = false;
    public static volatile boolean isRvLoadOneAdunitByBiddingShowOrLoadFail = false;
    public static volatile boolean isCloseAdCacheNumReport = false;
    /**
     * Written only by setInterstitialMinPrice and read through getInterstitialMinPrice. It keeps
     * its previous value while the current group is anything other than bx6022other or
     * bx6023other. It can hold Double.MAX_VALUE when none of the three interstitial slots was
     * ready at the time of computation.
     */
    private static double interstitialMinPrice = 0;

    /**
     * Gate read by several predicates: their bx4903us and bx4903other entries only match while
     * this flag is true, and setStartWifi5G4G is the only writer.
     */
    private static boolean startWifi5G4G = false;
    /**
     * When true, both init-list builders append one more fixed unit id after the bidding banner
     * id, so that unit is also initialized by the SDK.
     */
    public static volatile boolean isUseGameBannerRefreshTime = true;

    /**
     * Stores the eCPM under the key ad_floor_price and overwrites any earlier value. org.json
     * rejects NaN and infinite doubles with an exception; that exception is swallowed here, so the
     * object is simply left unchanged.
     */
    public static void addFloorPrice(JSONObject data, double eCpm) {
        try {
            data.put("ad_floor_price", eCpm);
        } catch (Exception e) {}
    }

    /**
     * Precondition shared by the two extra-banner refresh checks. The given group and both
     * ExtraBusinessHelperByBase strings must all be non-empty; otherwise those checks return false
     * before comparing any values.
     */
    private static boolean extraBannerBaseNotEmpty(String extraStr){
       return !StringUtils.isEmpty(extraStr) && !StringUtils.isEmpty(ExtraBusinessHelperByBase.bannerBaseAbtest) && !StringUtils.isEmpty(ExtraBusinessHelperByBase.bannerExtraAbtest);
    }

    public static KatAdALMaxAdapter getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Counts how many interstitial slots (Orn, One, Two) hold a ready ad and, when the flag is
     * true, also those still loading. Because && binds tighter than ||, each test reads ready ||
     * (flag && loading). Example: Orn ready, One loading and Two idle gives 1 for false and 2 for
     * true. An exception from any manager makes the whole count 0.
     */
    public static int getInterstitialAdCacheCount(boolean isIncludingInLoading) {
        try {
            int numb = 0;
            if (OrnInterstitialAdMaxManager.getInstance().isReady() || Boolean.TRUE.equals(isIncludingInLoading) && OrnInterstitialAdMaxManager.getInstance().isLoading()) {
                numb += 1;
            }
            if (OneOrnInterstitialAdMaxManager.getInstance().isReady() || (Boolean.TRUE.equals(isIncludingInLoading) && OneOrnInterstitialAdMaxManager.getInstance().isLoading())) {
                numb += 1;
            }
            if (TwoOrnInterstitialAdMaxManager.getInstance().isReady() || (Boolean.TRUE.equals(isIncludingInLoading) && TwoOrnInterstitialAdMaxManager.getInstance().isLoading())) {
                numb += 1;
            }
            return numb;
        } catch (Exception ignored) {
        }
        return 0;
    }

    /**
     * Returns the last minimum computed by setInterstitialMinPrice, which is 0 until that method
     * has run for one of its two groups.
     */
    public static double getInterstitialMinPrice() {
        return interstitialMinPrice;
    }

    /**
     * Same counting as getInterstitialAdCacheCount, applied to the Pa, OnePa and TwoPa reward
     * slots, so the result is between 0 and 3. Any exception gives 0.
     */
    public static int getRewardAdCacheCount(boolean isIncludingInLoading) {
        try {
            int numb = 0;
            if (PaRewardAdMaxManager.getInstance().isReady() || Boolean.TRUE.equals(isIncludingInLoading) && PaRewardAdMaxManager.getInstance().isLoading()) {
                numb += 1;
            }
            if (OnePaRewardAdMaxManager.getInstance().isReady() || (Boolean.TRUE.equals(isIncludingInLoading) && OnePaRewardAdMaxManager.getInstance().isLoading())) {
                numb += 1;
            }
            if (TwoPaRewardAdMaxManager.getInstance().isReady() || (Boolean.TRUE.equals(isIncludingInLoading) && TwoPaRewardAdMaxManager.getInstance().isLoading())) {
                numb += 1;
            }
            return numb;
        } catch (Exception ignored) {
        }
        return 0;
    }

    /**
     * Splits multiString and returns the part at index. It returns an empty string when the input
     * is null, lacks the separator or is too short. The containment test is literal, but split
     * treats regex as a regular expression, so characters such as . or | keep their regex meaning.
     * Example: ("a,b,c", ",", 1) gives "b", and ("abc", ",", 0) gives "" because no comma is
     * present. split drops trailing empty parts, so ("a,", ",", 1) also gives "".
     */
    public static String getSubStringFormMulti(String multiString, String regex, int index) {
        try {
            if (multiString != null && multiString.contains(regex)) {
                String[] oldAdUnitId = multiString.split(regex);
                if (oldAdUnitId.length > index) {
                    new StringBuilder().append("multiString:").append(multiString).append(",index:").append(index)
                            .append(",返回的值:").append(oldAdUnitId[index]);
                    return oldAdUnitId[index];
                }
            }
        } catch (Exception ignore) {
        }
        new StringBuilder().append("multiString:").append(multiString).append(",index:").append(index)
                .append(",返回的值:").append(multiString);
        return "";
    }

    /**
     * 获取需要初始化的adunitid
     */
    private List<String> getInitializationAdUnitIdListBySegment(WAdConfig adConfig) {
        // Builds the ad unit list that initAdSDK passes to the initialization builder. Ids stored
        // in SharedPrefsUtils come first. Once the install is at least 7 days old, the stored old
        // ids take priority when present. If nothing was parsed, the config's banner, interstitial
        // and reward ids are used instead. The resulting list then gets the bidding banner primary
        // id, except for the isBX5525 groups, plus a fixed id while isUseGameBannerRefreshTime is
        // set.
        List<String> list = new ArrayList<String>();

        try {
            String maxSelectiveIds = SharedPrefsUtils.getMaxSelectiveIds();
            if (!TextUtils.isEmpty(maxSelectiveIds)) {
                int currentDaySinceInstall = VSPUtils.getInstance().getCurrentDaySinceInstall();
                // Day 7 is inclusive: a value of exactly 7 already selects the stored old ids.
                // Days 0 to 6 always use the current stored ids.
                if (currentDaySinceInstall >= 7) {
                    String maxSelectiveOldIds = SharedPrefsUtils.getMaxSelectiveOldIds();
                    if(!TextUtils.isEmpty(maxSelectiveOldIds)) {
                        setSelectiveId(list, maxSelectiveOldIds);
                    } else {
                        setSelectiveId(list, maxSelectiveIds);
                    }
                } else {
                    setSelectiveId(list, maxSelectiveIds);
                }
            }
        } catch (Exception e) {
        }

        // Also reached when the stored string holds a single id, because setSelectiveId only
        // parses strings that contain a comma.
        if (list.isEmpty()) {
            setSelectiveIdByEmpty(list, adConfig);
        }

        if (list.size() > 0) {
            // The bidding banner id is left out for exactly the groups isBX5525 matches, which are
            // also the only groups for which the multiBanner methods act.
            if (!isBX5525()) {
                list.add(BiddingDeBannerAdAdapter.primaryUnitId);
            }
            if(isUseGameBannerRefreshTime) {
                list.add("04ab26607809d987");
            }
            new StringBuilder().append("max selective init 的广告单元:").append(list.toString());
        }

        return list;
    }

    private int versionCode = 0;
    /**
     * Prices from the last show comparison. Which slot each field holds depends on the method:
     * comparePricesShowReward stores Pa in eCpmOne, while comparePricesShowRewardByContinueTwoPa
     * stores Pa in eCpmOrn. getComparePricesResult reads only eCpmOne and eCpmOrn.
     */
    public double eCpmOne = 0, eCpmOrn = 0, eCpmTwo = 0;
    /**
     * SystemClock.elapsedRealtime taken just before initialization starts, and passed on by
     * initStates. Elapsed realtime is monotonic and is not affected by changes to the wall clock.
     */
    public long initMaxTimes = 0;
    /**
     * Set by initAdSDK and read by most load and show methods, which return early while it is
     * null. reSetInterAdID and reSetRewardAdID change it in place, and setBannerLocation writes
     * into it; each change affects every later call that passes it to a manager.
     */
    private WAdConfig mAdConfig;
    private StrAdInitStatusListener mInitListener;
    /**
     * Collects segments from addSegment. initAdSDK builds it once on the newer init path, so
     * segments added after that call are not part of that initialization.
     */
    private final MaxSegmentCollection.Builder mSegmentCollection = MaxSegmentCollection.builder();
    /**
     * Null until the newer init path in initAdSDK stores the SDK settings here.
     * disableSequentialCache takes a non-null value as the sign that it can apply its ids
     * directly.
     */
    AppLovinSdkSettings mApplovinSettings = null;
    /**
     * Ids given to disableSequentialCache before the settings existed. initAdSDK applies them when
     * non-empty, and disableSequentialCache clears this field once it applies its ids directly.
     */
    String mDisableSequentialCacheAdunits = "";

    /**
     * Membership test that is true when abTest exactly equals one of the listed strings. The order
     * and grouping of entries do not matter. No entry here is gated by startWifi5G4G, unlike the
     * bx4903 entries in isBiddingNotAutoLoadOnClosed. Each related predicate keeps its own list,
     * so adding a group here does not add it anywhere else.
     */
    public static boolean isAutoLoadOnClosed(String abTest) {
        return StringUtils.equals(abTest, "bx3910_bx4906")
                || StringUtils.equals(abTest, "bx4406_bx4906")
                || StringUtils.equals(abTest, "bx4110_bx4906")
                || StringUtils.equals(abTest, "bx3803_bx4906")
                || StringUtils.equals(abTest, "bx4902us")
                || StringUtils.equals(abTest, "bx4902other")
                || StringUtils.equals(abTest, "bx4903us")
                || StringUtils.equals(abTest, "bx4903other")
                || StringUtils.equals(abTest, "bx4904us")
                || StringUtils.equals(abTest, "bx4904nous")
                || StringUtils.equals(abTest, "bx4902us_bx4908")
                || StringUtils.equals(abTest, "bx4902other_bx4908")
                || StringUtils.equals(abTest, "bx4908other")
                || StringUtils.equals(abTest, "bx4907us")
                || StringUtils.equals(abTest, "bx4907other")
                || StringUtils.equals(abTest, "bx4909us")
                || StringUtils.equals(abTest, "bx4909other")
                || StringUtils.equals(abTest, "bx4968_bx4966")
                || StringUtils.equals(abTest, "bx4968_bx4966_bx5025")
                || StringUtils.equals(abTest, "bx4902us_bx5026")
                || StringUtils.equals(abTest, "bx4902other_bx5026")
                || StringUtils.equals(abTest, "bx4902us_bx5027")
                || StringUtils.equals(abTest, "bx4902other_bx5027")
                || StringUtils.equals(abTest, "bx4902us_bx5028")
                || StringUtils.equals(abTest, "bx4902other_bx5028")
                || StringUtils.equals(abTest, "bx4966_bx5023")
                || StringUtils.equals(abTest, "bx5022us")
                || StringUtils.equals(abTest, "bx5022other")
                || StringUtils.equals(abTest, "bx5024us")
                || StringUtils.equals(abTest, "bx5024other")
                || StringUtils.equals(abTest, "bx5024us_bx5029")
                || StringUtils.equals(abTest, "bx5024other_bx5029")

                || StringUtils.equals(abTest, "bx5102useu")
                || StringUtils.equals(abTest, "bx5102other")
                || StringUtils.equals(abTest, "bx5104us")
                || StringUtils.equals(abTest, "bx5103us")
                || StringUtils.equals(abTest, "bx5103other")

                || StringUtils.equals(abTest, "bx5202useu")
                || StringUtils.equals(abTest, "bx5202other")
                || StringUtils.equals(abTest, "bx5203useu")
                || StringUtils.equals(abTest, "bx5203other")
                || StringUtils.equals(abTest, "bx5204useu")
                || StringUtils.equals(abTest, "bx5204other")
                || StringUtils.equals(abTest, "bx5205useu")
                || StringUtils.equals(abTest, "bx5205other")
                || StringUtils.equals(abTest, "bx5208useu")
                || StringUtils.equals(abTest, "bx5208other")
                || StringUtils.equals(abTest, "bx5209useu")
                || StringUtils.equals(abTest, "bx5209other")
                || StringUtils.equals(abTest, "bx5206useu")
                || StringUtils.equals(abTest, "bx5206other")
                || StringUtils.equals(abTest, "bx5310useu")
                || StringUtils.equals(abTest, "bx5310other")
                || StringUtils.equals(abTest, "bx5311useu")
                || StringUtils.equals(abTest, "bx5311other")
                || StringUtils.equals(abTest, "bx5406other")
                || StringUtils.equals(abTest, "bx5407other")
                || StringUtils.equals(abTest, "bx5312useu")
                || StringUtils.equals(abTest, "bx5312other")
                || StringUtils.equals(abTest, "bx5313useu")
                || StringUtils.equals(abTest, "bx5313other")
                || StringUtils.equals(abTest, "bx5314useu")
                || StringUtils.equals(abTest, "bx5314other")
                || StringUtils.equals(abTest, "bx5315useu")
                || StringUtils.equals(abTest, "bx5315other")
                || StringUtils.equals(abTest, "bx5207useu")
                || StringUtils.equals(abTest, "bx5207other")
                || StringUtils.equals(abTest, "bx203201in")
                || StringUtils.equals(abTest, "bx5302useu")
                || StringUtils.equals(abTest, "bx5302other")
                || StringUtils.equals("bx5304useu", abTest)
                || StringUtils.equals("bx5304other", abTest)
                || StringUtils.equals("bx5305useu", abTest)
                || StringUtils.equals("bx5305other", abTest)
                || StringUtils.equals("bx5422useu", abTest)
                || StringUtils.equals("bx5422other", abTest)
                || StringUtils.equals("bx5523", abTest)
                || StringUtils.equals("bx5524", abTest)

                || StringUtils.equals("bx5423useu", abTest)
                || StringUtils.equals("bx5423other", abTest)
                || StringUtils.equals("bx5308useu", abTest)
                || StringUtils.equals("bx5308other", abTest)
                || StringUtils.equals("bx5306useu", abTest)
                || StringUtils.equals("bx5306other", abTest)
                || StringUtils.equals(abTest, "bx5301other")
                || StringUtils.equals(abTest, "bx5301useu")
                || StringUtils.equals(abTest, "bx5301jkc")
                || StringUtils.equals(abTest, "bx5316other")

                || StringUtils.equals(abTest, "bx5316useu")
                || StringUtils.equals(abTest, "bx5316jkc")
                || StringUtils.equals(abTest, "bx5303other")
                || StringUtils.equals(abTest, "bx5303useu")
                || StringUtils.equals(abTest, "bx5303jkc")
                || StringUtils.equals(abTest, "bx5307other")
                || StringUtils.equals(abTest, "bx5307useu")
                || StringUtils.equals(abTest, "bx5307jkc")
                || StringUtils.equals(abTest, "bx5309other")
                || StringUtils.equals(abTest, "bx5309useu")
                || StringUtils.equals(abTest, "bx5309jkc")
                || StringUtils.equals(abTest, "bx5401")
                || StringUtils.equals(abTest, "bx5505")

                || StringUtils.equals(abTest, "bx5301useu_5351useu")
                || StringUtils.equals(abTest, "bx5301jkc_5351jkc")
                || StringUtils.equals(abTest, "bx5301other_5351other")

                || StringUtils.equals(abTest, "bx5301useu_5352useu")
                || StringUtils.equals(abTest, "bx5301jkc_5352jkc")
                || StringUtils.equals(abTest, "bx5301other_5352other")

                || StringUtils.equals(abTest, "bx5301useu_5353useu")
                || StringUtils.equals(abTest, "bx5301jkc_5353jkc")
                || StringUtils.equals(abTest, "bx5301other_5353other")

                || StringUtils.equals(abTest, "bx5408")
                || StringUtils.equals(abTest, "bx5402")
                || StringUtils.equals(abTest, "bx5403")
                || StringUtils.equals(abTest, "bx5405")

                || StringUtils.equals(abTest, "bx5424")
                || StringUtils.equals(abTest, "bx5425")
                || StringUtils.equals(abTest, "bx5426")

                || StringUtils.equals(abTest, "bx5501jkc")
                || StringUtils.equals(abTest, "bx5501other")
                || StringUtils.equals(abTest, "bx5401_5502")
                || StringUtils.equals(abTest, "bx5401_5525")

                || StringUtils.equals(abTest, "bx5502jkc")
                || StringUtils.equals(abTest, "bx5525jkc")
                || StringUtils.equals(abTest, "bx5502other")
                || StringUtils.equals(abTest, "bx5525other")

                || StringUtils.equals(abTest, "bx5503")
                || StringUtils.equals(abTest, "bx5504")

                || StringUtils.equals(abTest, "bx5506useu")
                || StringUtils.equals(abTest, "bx5506jkc")
                || StringUtils.equals(abTest, "bx5506other")

                || StringUtils.equals(abTest, "bx5508")

                || StringUtils.equals(abTest, "bx5529")
                || StringUtils.equals(abTest, "bx5522useu")
                || StringUtils.equals(abTest, "bx5522jkc")
                || StringUtils.equals(abTest, "bx5522other")

                || StringUtils.equals(abTest, "bx5526")
                || StringUtils.equals(abTest, "bx5527")
                || StringUtils.equals(abTest, "bx5528")

                || StringUtils.equals(abTest, "bx203703")
                || StringUtils.equals(abTest, "bx5701us")
                || StringUtils.equals(abTest, "bx5701eu")
                || StringUtils.equals(abTest, "bx5701jkc")
                || StringUtils.equals(abTest, "bx5701other")

                || StringUtils.equals(abTest, "bx5602us")
                || StringUtils.equals(abTest, "bx5602eu")
                || StringUtils.equals(abTest, "bx5602jkc")
                || StringUtils.equals(abTest, "bx5602other")

                || StringUtils.equals(abTest, "bx5603us")
                || StringUtils.equals(abTest, "bx5603eu")
                || StringUtils.equals(abTest, "bx5603jkc")
                || StringUtils.equals(abTest, "bx5603other")

                || StringUtils.equals(abTest, "bx5604us")
                || StringUtils.equals(abTest, "bx5604eu")
                || StringUtils.equals(abTest, "bx5604jkc")
                || StringUtils.equals(abTest, "bx5604other")
                || StringUtils.equals(abTest, "bx5905t3f4")
                || StringUtils.equals(abTest, "bx5903t3f4")

                || StringUtils.equals(abTest, "bx5622us")
                || StringUtils.equals(abTest, "bx5622eu")
                || StringUtils.equals(abTest, "bx5622jkc")
                || StringUtils.equals(abTest, "bx5622other")

                || StringUtils.equals(abTest, "bx5623us")
                || StringUtils.equals(abTest, "bx5623eu")
                || StringUtils.equals(abTest, "bx5623jkc")
                || StringUtils.equals(abTest, "bx5623other")

                || StringUtils.equals(abTest, "bx6001other")

                || StringUtils.equals(abTest, "bx6002uejkc")
                || StringUtils.equals(abTest, "bx6003uejkc")

                || StringUtils.equals(abTest, "bx6002other")
                || StringUtils.equals(abTest, "bx6003other")

                || StringUtils.equals(abTest, "bx6010us")
                || StringUtils.equals(abTest, "bx6010eu")
                || StringUtils.equals(abTest, "bx6010jkc")
                || StringUtils.equals(abTest, "bx6010other")

                || StringUtils.equals(abTest, "bx6005us")
                || StringUtils.equals(abTest, "bx6005eu")
                || StringUtils.equals(abTest, "bx6005jkc")
                || StringUtils.equals(abTest, "bx6005other")

                || StringUtils.equals(abTest, "bx6008us")
                || StringUtils.equals(abTest, "bx6008eu")
                || StringUtils.equals(abTest, "bx6008jkc")
                || StringUtils.equals(abTest, "bx6008other")

                || StringUtils.equals(abTest, "bx6004us")
                || StringUtils.equals(abTest, "bx6004eu")
                || StringUtils.equals(abTest, "bx6004jkc")
                || StringUtils.equals(abTest, "bx6004other")
                || StringUtils.equals(abTest, "bx6006")
                || StringUtils.equals(abTest, "bx6006other")
                || StringUtils.equals(abTest, "bx6007")
                || StringUtils.equals(abTest, "bx6007other")
                || StringUtils.equals(abTest, "bx6009net")

                || StringUtils.equals(abTest, "bx6024us")
                || StringUtils.equals(abTest, "bx6024eu")
                || StringUtils.equals(abTest, "bx6024jkc")
                || StringUtils.equals(abTest, "bx6024other")
                || StringUtils.equals(abTest, "bx6025")
                || StringUtils.equals(abTest, "bx6026")
                || StringUtils.equals(abTest, "bx6022")
                || StringUtils.equals(abTest, "bx6023")

                || StringUtils.equals(abTest, "bx6022other")
                || StringUtils.equals(abTest, "bx6023other")

                || StringUtils.equals(abTest, "bx6027us")
                || StringUtils.equals(abTest, "bx6027eu")
                || StringUtils.equals(abTest, "bx6027jkc")
                || StringUtils.equals(abTest, "bx6027other")

                || StringUtils.equals(abTest, "bx6101us")
                || StringUtils.equals(abTest, "bx9965us")
                || StringUtils.equals(abTest, "bx9963us")
                || StringUtils.equals(abTest, "bx6101other")
                || StringUtils.equals(abTest, "bx6306ru")
                || StringUtils.equals(abTest, "bx6101jkc")

                || StringUtils.equals(abTest, "bx6102us")
                || StringUtils.equals(abTest, "bx6102other")

                || StringUtils.equals(abTest, "bx6105us")
                || StringUtils.equals(abTest, "bx6105other")

                || StringUtils.equals(abTest, "bx6128other")

                || StringUtils.equals(abTest, "bx6124us")
                || StringUtils.equals(abTest, "bx6124eujkc")
                || StringUtils.equals(abTest, "bx6124other")

                || StringUtils.equals(abTest, "bx6125us")
                || StringUtils.equals(abTest, "bx6125eujkc")
                || StringUtils.equals(abTest, "bx6125other")

                || StringUtils.equals(abTest, "bx6124lowecpm")

                || StringUtils.equals(abTest, "bx6125lowecpm")

                || StringUtils.equals(abTest, "bx6132us")
                || StringUtils.equals(abTest, "bx6132eu")
                || StringUtils.equals(abTest, "bx6132jkc")
                || StringUtils.equals(abTest, "bx6132other")

                || StringUtils.equals(abTest, "bx6133us")
                || StringUtils.equals(abTest, "bx6133eu")
                || StringUtils.equals(abTest, "bx6133jkc")
                || StringUtils.equals(abTest, "bx6133other")

                || StringUtils.equals(abTest, "bx5933t3f4")
                || StringUtils.equals(abTest, "bx5935t3f4")
                || StringUtils.equals(abTest, "bx5936t3f4")
                || StringUtils.equals(abTest, "bx5937t3f4")

                || StringUtils.equals(abTest, "bx5951t3f3")
                || StringUtils.equals(abTest, "bx5951br")

                || StringUtils.equals(abTest, "bx5954t3f4")
                || StringUtils.equals(abTest, "bx5955t3f4")
                || StringUtils.equals(abTest, "bx5955t3f4")

                || StringUtils.equals(abTest, "bx6202us")
                || StringUtils.equals(abTest, "bx6202other")
                || StringUtils.equals(abTest, "bx6203us")
                || StringUtils.equals(abTest, "bx6203other")
                || StringUtils.equals(abTest, "bx6206us")
                || StringUtils.equals(abTest, "bx6206other")

                || StringUtils.equals(abTest, "bx6221eu")
                || StringUtils.equals(abTest, "bx6221jkc")
                || StringUtils.equals(abTest, "bx6401jkc")
                || StringUtils.equals(abTest, "bx6221lowecpm")
                || StringUtils.equals(abTest, "bx6204lowecpm")
                || StringUtils.equals(abTest, "bx6205lowecpm")

                || StringUtils.equals(abTest, "bx6223us")
                || StringUtils.equals(abTest, "bx6223eji")
                || StringUtils.equals(abTest, "bx6223other")

                || StringUtils.equals(abTest, "bx5952t3f3")
                || StringUtils.equals(abTest, "bx5952br")
                || StringUtils.equals(abTest, "bx5953in")
                || StringUtils.equals(abTest, "bx5953mx")
                || StringUtils.equals(abTest, "bx5953id")
                || StringUtils.equals(abTest, "bx5953br")

                || StringUtils.equals(abTest, "bx5956t3f4")
                || StringUtils.equals(abTest, "bx6405")
                || StringUtils.equals(abTest, "bx6505")

                || StringUtils.equals(abTest, "bx5957t3f4")
                || StringUtils.equals(abTest, "bx6406")

                || StringUtils.equals(abTest, "bx5961in")
                || StringUtils.equals(abTest, "bx5961id")
                || StringUtils.equals(abTest, "bx5961br")

                || StringUtils.equals(abTest, "bx6306phmxbr")
                || StringUtils.equals(abTest, "bx6402us")
                || StringUtils.equals(abTest, "bx6402jkc")
                || StringUtils.equals(abTest, "bx6402t8fh")
                || StringUtils.equals(abTest, "bx6402other")

                || StringUtils.equals(abTest, "bx6407")
                || StringUtils.equals(abTest, "bx6426")
                || StringUtils.equals(abTest, "bx6428us")
                || StringUtils.equals(abTest, "bx6428eu")
                || StringUtils.equals(abTest, "bx6425")
                || StringUtils.equals(abTest, "bx6427us")
                || StringUtils.equals(abTest, "bx6427eu")
                || StringUtils.equals(abTest, "bx6507")
                || StringUtils.equals(abTest, "bx6502")
                || StringUtils.equals(abTest, "bx6503");
    }

    /**
     * Reads the current group from VSPUtils and the stored hs_country_code_value, which defaults
     * to empty. It is true only for the three bx5307 groups combined with a country of RU in any
     * letter case, so ru also counts. An empty stored country gives false.
     */
    public static boolean isBX5307RU() {
        String abTest = VSPUtils.getInstance().getAbTest();
        if (StringUtils.equals(abTest, "bx5307useu")
                || StringUtils.equals(abTest, "bx5307jkc")
                || StringUtils.equals(abTest, "bx5307other")) {
            String country = VSPUtils.getInstance().getString("hs_country_code_value", "");
            if ("RU".equalsIgnoreCase(country)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the current group itself instead of taking a parameter. Its three groups enable
     * multiBannerShow, multiBannerHidden and multiBannerLoadAfterInit, and they drop the bidding
     * banner id from both init lists.
     */
    public static boolean isBX5525(){
        String abTest = VSPUtils.getInstance().getAbTest();
        if (StringUtils.equals(abTest, "bx5401_5525")
                || StringUtils.equals(abTest, "bx5525jkc")
                || StringUtils.equals(abTest, "bx5525other")) {
            return true;
        }
        return false;
    }

    /**
     * && binds tighter than ||, so bx4903us and bx4903other match only while isStartWifi5G4G is
     * true; every other entry matches without conditions. Example: with the flag false, bx4903us
     * gives false while bx4902us gives true.
     */
    public static boolean isBiddingNotAutoLoadOnClosed(String abTest) {
        return StringUtils.equals(abTest, "bx4902other")
                || StringUtils.equals(abTest, "bx4902us")
                || StringUtils.equals(abTest, "bx4903us") && isStartWifi5G4G()
                || StringUtils.equals(abTest, "bx4903other") && isStartWifi5G4G()
                || StringUtils.equals(abTest, "bx4904us")
                || StringUtils.equals(abTest, "bx4904nous")
                || StringUtils.equals(abTest, "bx4902us_bx4908")
                || StringUtils.equals(abTest, "bx4902other_bx4908")
                || StringUtils.equals(abTest, "bx4908other")
                || StringUtils.equals(abTest, "bx4907us")
                || StringUtils.equals(abTest, "bx3910_bx4906")
                || StringUtils.equals(abTest, "bx4907other")
                || StringUtils.equals(abTest, "bx4909us")
                || StringUtils.equals(abTest, "bx4909other")
                || StringUtils.equals(abTest, "bx4968_bx4966")
                || StringUtils.equals(abTest, "bx4968_bx4966_bx5025")
                || StringUtils.equals(abTest, "bx4902us_bx5026")
                || StringUtils.equals(abTest, "bx4902other_bx5026")
                || StringUtils.equals(abTest, "bx4902us_bx5027")
                || StringUtils.equals(abTest, "bx4902other_bx5027")
                || StringUtils.equals(abTest, "bx4902us_bx5028")
                || StringUtils.equals(abTest, "bx4902other_bx5028")
                || StringUtils.equals(abTest, "bx5022us")
                || StringUtils.equals(abTest, "bx5024us")
                || StringUtils.equals(abTest, "bx5024us_bx5029")

                || StringUtils.equals(abTest, "bx5102useu")
                || StringUtils.equals(abTest, "bx5102other")

                || StringUtils.equals(abTest, "bx5104us")
                || StringUtils.equals(abTest, "bx5103us")

                || StringUtils.equals(abTest, "bx5202useu")
                || StringUtils.equals(abTest, "bx5202other")
                || StringUtils.equals(abTest, "bx5203useu")
                || StringUtils.equals(abTest, "bx5203other")
                || StringUtils.equals(abTest, "bx5205useu")
                || StringUtils.equals(abTest, "bx5205other")
                || StringUtils.equals(abTest, "bx5208useu")
                || StringUtils.equals(abTest, "bx5208other")
                || StringUtils.equals(abTest, "bx5209useu")
                || StringUtils.equals(abTest, "bx5209other")
                || StringUtils.equals(abTest, "bx5206useu")
                || StringUtils.equals(abTest, "bx5206other")
                || StringUtils.equals(abTest, "bx5310useu")
                || StringUtils.equals(abTest, "bx5310other")
                || StringUtils.equals(abTest, "bx5311useu")
                || StringUtils.equals(abTest, "bx5311other")
                || StringUtils.equals(abTest, "bx5406other")
                || StringUtils.equals(abTest, "bx5407other")
                || StringUtils.equals(abTest, "bx5312useu")
                || StringUtils.equals(abTest, "bx5312other")
                || StringUtils.equals(abTest, "bx5313useu")
                || StringUtils.equals(abTest, "bx5313other")
                || StringUtils.equals(abTest, "bx5314useu")
                || StringUtils.equals(abTest, "bx5314other")
                || StringUtils.equals(abTest, "bx5207useu")
                || StringUtils.equals(abTest, "bx5207other")
                || StringUtils.equals(abTest, "bx203201in")
                || StringUtils.equals(abTest, "bx5403")
                || StringUtils.equals(abTest, "bx5503")
                || StringUtils.equals(abTest, "bx5504");
    }


    /**
     * Plain equality list with no flag gating. It is separate from isBiddingNotAutoLoadOnClosed,
     * so a group listed only here does not match there.
     */
    public static boolean isBiddingNotAutoLoadOnClosedByInter(String abTest) {
        // Inter
        return StringUtils.equals(abTest, "bx5501other")
                || StringUtils.equals(abTest, "bx5502other")
                || StringUtils.equals(abTest, "bx5506other")
                || StringUtils.equals(abTest, "bx5522other")
                || StringUtils.equals(abTest, "bx5525other")
                || StringUtils.equals(abTest, "bx5701other")
                || StringUtils.equals(abTest, "bx5602other")
                || StringUtils.equals(abTest, "bx5603other")
                || StringUtils.equals(abTest, "bx5604other")
                || StringUtils.equals(abTest, "bx5903t3f4")
                || StringUtils.equals(abTest, "bx5622other")
                || StringUtils.equals(abTest, "bx5623other")
                || StringUtils.equals(abTest, "bx6002other")
                || StringUtils.equals(abTest, "bx6003other")
                || StringUtils.equals(abTest, "bx6001other")
                || StringUtils.equals(abTest, "bx6010other")
                || StringUtils.equals(abTest, "bx6005other")
                || StringUtils.equals(abTest, "bx6008other")
                || StringUtils.equals(abTest, "bx6004other")
                || StringUtils.equals(abTest, "bx6024other")
                || StringUtils.equals(abTest, "bx6022other")
                || StringUtils.equals(abTest, "bx6023other")
                || StringUtils.equals(abTest, "bx6027other")
                || StringUtils.equals(abTest, "bx6124lowecpm")
                || StringUtils.equals(abTest, "bx6125lowecpm")
                || StringUtils.equals(abTest, "bx6132other")
                || StringUtils.equals(abTest, "bx6133other")
                || StringUtils.equals(abTest, "bx5933t3f4");
    }
    /**
     * Applies the same isStartWifi5G4G gating to bx4903us and bx4903other as
     * isBiddingNotAutoLoadOnClosed, but keeps its own list. For example, it lists bx5301jkc, which
     * that method does not.
     */
    public static boolean isBiddingNotAutoLoadOnClosedByRv(String adUnitId) {
        if (StringUtils.equals(adUnitId, "bx4902other")
                || StringUtils.equals(adUnitId, "bx4902us")
                || StringUtils.equals(adUnitId, "bx4903us") && isStartWifi5G4G()
                || StringUtils.equals(adUnitId, "bx4903other") && isStartWifi5G4G()
                || StringUtils.equals(adUnitId, "bx4904us")
                || StringUtils.equals(adUnitId, "bx4904nous")
                || StringUtils.equals(adUnitId, "bx4902us_bx4908")
                || StringUtils.equals(adUnitId, "bx4902other_bx4908")
                || StringUtils.equals(adUnitId, "bx4908other")
                || StringUtils.equals(adUnitId, "bx4907us")
                || StringUtils.equals(adUnitId, "bx3910_bx4906")
                || StringUtils.equals(adUnitId, "bx4907other")
                || StringUtils.equals(adUnitId, "bx4909us")
                || StringUtils.equals(adUnitId, "bx4909other")
                || StringUtils.equals(adUnitId, "bx4902us_bx5026")
                || StringUtils.equals(adUnitId, "bx4902other_bx5026")
                || StringUtils.equals(adUnitId, "bx4902us_bx5027")
                || StringUtils.equals(adUnitId, "bx4902other_bx5027")
                || StringUtils.equals(adUnitId, "bx4902us_bx5028")
                || StringUtils.equals(adUnitId, "bx4902other_bx5028")
                || StringUtils.equals(adUnitId, "bx5102other")
                || StringUtils.equals(adUnitId, "bx5202other")
                || StringUtils.equals(adUnitId, "bx5203other")
                || StringUtils.equals(adUnitId, "bx5204other")
                || StringUtils.equals(adUnitId, "bx5205other")
                || StringUtils.equals(adUnitId, "bx5208other")
                || StringUtils.equals(adUnitId, "bx5209other")
                || StringUtils.equals(adUnitId, "bx5206other")
                || StringUtils.equals(adUnitId, "bx5207other")
                || StringUtils.equals(adUnitId, "bx203201in")
                || StringUtils.equals(adUnitId, "bx5301other")
                || StringUtils.equals(adUnitId, "bx5301jkc")
                || StringUtils.equals(adUnitId, "bx5316other")
                || StringUtils.equals(adUnitId, "bx5316jkc")
                || StringUtils.equals(adUnitId, "bx5303other")
                || StringUtils.equals(adUnitId, "bx5303jkc")
                || StringUtils.equals(adUnitId, "bx5307other")
                || StringUtils.equals(adUnitId, "bx5307jkc")
                || StringUtils.equals(adUnitId, "bx5309other")
                || StringUtils.equals(adUnitId, "bx5309jkc")
                || StringUtils.equals(adUnitId, "bx5301jkc_5351jkc")
                || StringUtils.equals(adUnitId, "bx5301other_5351other")
                || StringUtils.equals(adUnitId, "bx5301jkc_5352jkc")
                || StringUtils.equals(adUnitId, "bx5301other_5352other")
                || StringUtils.equals(adUnitId, "bx5301jkc_5353jkc")
                || StringUtils.equals(adUnitId, "bx5301other_5353other")
        ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Four exact matches only. There is no prefix or suffix matching, so a value such as bx5722us
     * gives false.
     */
    public static boolean isCutEcpmByLoadCount(String adUnitId) {
        if (StringUtils.equals(adUnitId, "bx5722")
                || StringUtils.equals(adUnitId, "bx5723")
                || StringUtils.equals(adUnitId, "bx5724")
                || StringUtils.equals(adUnitId, "bx5725")
        ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The same five bx5732 strings also appear in isCancelInterstitialdNoFillJudge,
     * isRewardSoftNoFillJudge and isRewardAutoLoadOnClosed. Each method holds its own copy, so
     * changing the set means editing all four.
     */
    public static boolean isCutEcpmByLoadCountBy5732(String adUnitId) {
        if (StringUtils.equals("bx5732us", adUnitId)
                || StringUtils.equals("bx5732eu", adUnitId)
                || StringUtils.equals("bx5732jkc", adUnitId)
                || StringUtils.equals("bx5732lowecpm", adUnitId)
                || StringUtils.equals("bx5732other", adUnitId)
        ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Single exact match: only bx4111 gives true, and any other value, including bx4111 with a
     * suffix, gives false.
     */
    public static boolean isChangeKeywords(String adUnitId) {
        if (StringUtils.equals(adUnitId, "bx4111")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Single exact match on bx4107, kept apart from isChangeKeywords so that the two keyword
     * behaviours are selected independently.
     */
    public static boolean isDownKeywords(String adUnitId) {
        if (StringUtils.equals(adUnitId, "bx4107")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Covers only three _bx5023 combinations. bx4966_bx5023 is not included here, although
     * isLoadBidder and isLoadTwoInterBidFailLoadOther both list it.
     */
    public static boolean isInterAutoLoadOnClosed(String adUnitId) {
        if (StringUtils.equals(adUnitId, "bx3910_bx5023")
                || StringUtils.equals(adUnitId, "bx4406_bx5023")
                || StringUtils.equals(adUnitId, "bx4110_bx5023")
        ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Selects the fixed-order branch in interstitialShowWithSceneIDall, which tries Two, then Orn,
     * then One without comparing prices. That branch is reached only when none of the four
     * price-comparison tests before it match.
     */
    public static boolean isFirstHighLoadMoreTwoInter(String adUnitId) {
        if (StringUtils.equals(adUnitId, "bx4602")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Two exact matches; the same two strings are also in isThreeInterComparePrice and in the
     * reward group list inside rewardShowWithSceneIdall.
     */
    public static boolean isClearFloorPrice(String adUnitId) {
        if (StringUtils.equals("bx5306useu", adUnitId)
                || StringUtils.equals("bx5306other", adUnitId)
        ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same five strings as isCutEcpmByLoadCountBy5732 and the other bx5732 lists; each copy must
     * be changed on its own.
     */
    public static boolean isCancelInterstitialdNoFillJudge(String adUnitId) {
        if (StringUtils.equals("bx5732us", adUnitId)
                || StringUtils.equals("bx5732eu", adUnitId)
                || StringUtils.equals("bx5732jkc", adUnitId)
                || StringUtils.equals("bx5732lowecpm", adUnitId)
                || StringUtils.equals("bx5732other", adUnitId)

        ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The interstitial side lists only the two uejkc groups, while
     * isRewardSetCorridorFloorFailRepeatOnce also lists the bx6002other and bx6003other variants.
     */
    public static boolean isInterstitialSetCorridorFloorFailRepeatOnce(String adUnitId) {
        if (StringUtils.equals("bx6002uejkc", adUnitId)
                || StringUtils.equals("bx6003uejkc", adUnitId)
        ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The interstitial list includes bx6101us, bx6105us, bx6105other, bx9965us and bx9963us.
     * isRewardChangeIdTwiceWhenFailed lists none of those, but it does have bx6022other and
     * bx6023other, which are missing here.
     */
    public static boolean isInterstitialChangeIdTwiceWhenFailed(String adUnitId) {
        if (StringUtils.equals("bx6022", adUnitId)
                || StringUtils.equals("bx6023", adUnitId)
                || StringUtils.equals(adUnitId, "bx6101us")
                || StringUtils.equals(adUnitId, "bx6105us")
                || StringUtils.equals(adUnitId, "bx6105other")
                || StringUtils.equals(adUnitId, "bx9965us")
                || StringUtils.equals(adUnitId, "bx9963us")
                || StringUtils.equals(adUnitId, "bx6407")
                || StringUtils.equals(adUnitId, "bx6426")
                || StringUtils.equals(adUnitId, "bx6428us")
                || StringUtils.equals(adUnitId, "bx6428eu")
                || StringUtils.equals(adUnitId, "bx6427us")
                || StringUtils.equals(adUnitId, "bx6427eu")
        ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Uses String.equals on the literal, so a null argument gives false instead of throwing.
     */
    public static boolean isInterstitialBiddingAdunitBy895151391542ccca(String adUnitId) {
        if ("895151391542ccca".equals(adUnitId)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Two exact matches. Both strings also appear in isInterstitialChangeIdTwiceWhenFailed,
     * isCancelPaRewardNoFillJudge and isSetRewardCorridorWhenFailedReduceFloor.
     */
    public static boolean isInterstitialFirstLoadBidding4(String adUnitId) {
        if (StringUtils.equals(adUnitId, "bx6105us")
                || StringUtils.equals(adUnitId, "bx6105other")
        ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Matches the us and eujkc variants of bx6124 and bx6125. It does not match their other or
     * lowecpm variants, which the reward-side lists such as isCancelPaRewardNoFillJudge do
     * include.
     */
    public static boolean isInterstitialChangeIdByLoadFailAndClose(String adUnitId) {
        if (StringUtils.equals(adUnitId, "bx6124us")
                || StringUtils.equals(adUnitId, "bx6124eujkc")
                || StringUtils.equals(adUnitId, "bx6125us")
                || StringUtils.equals(adUnitId, "bx6125eujkc")
        ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same two strings as isRewardCorridorByServerA1WhenFailA2; the interstitial and reward sides
     * are kept as separate lists.
     */
    public static boolean isInterstitialCorridorByServerA1WhenFailA2(String adUnitId) {
        if (StringUtils.equals(adUnitId, "bx6425")
                || StringUtils.equals(adUnitId, "bx6507")
        ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same six strings as isRewardUseAddDynamicIds. All six are also in
     * isInterstitialChangeIdTwiceWhenFailed.
     */
    public static boolean isInterstitialUseAddDynamicIds(String adUnitId) {
        if (StringUtils.equals("bx6407", adUnitId)
                || StringUtils.equals("bx6426", adUnitId)
                || StringUtils.equals("bx6428us", adUnitId)
                || StringUtils.equals("bx6428eu", adUnitId)
                || StringUtils.equals(adUnitId, "bx6427us")
                || StringUtils.equals(adUnitId, "bx6427eu")
        ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only the two bx6427 variants; the bx6428 pair is handled by isInterSetCorridorFloorBy6428.
     */
    public static boolean isInterSetCorridorFloorBy6427USEU(String adUnitId) {
        if (StringUtils.equals("bx6427us", adUnitId)
                || StringUtils.equals("bx6427eu", adUnitId)
        ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only the two bx6428 variants; neither of the two corridor-floor checks matches the other's
     * strings.
     */
    public static boolean isInterSetCorridorFloorBy6428(String adUnitId) {
        if (StringUtils.equals("bx6428eu", adUnitId)
                || StringUtils.equals("bx6428us", adUnitId)
        ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The result is whatever SharedPrefsUtils.isFixAdUnitId reports from stored preferences at the
     * moment of the call.
     */
    public static boolean isFixAdUnitId(String adUnitId) {
        if (SharedPrefsUtils.isFixAdUnitId()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Called in interstitialShowWithSceneIDall with the current group from VSPUtils.getAbTest,
     * where a match selects the three-slot price comparison. Membership is exact equality. No
     * entry is gated by startWifi5G4G here, so bx4903us matches whatever that flag holds.
     */
    public static boolean isLoadBidder(String adUnitId) {
        if (StringUtils.equals(adUnitId, "bx3910")
                || StringUtils.equals(adUnitId, "bx4403")
                || StringUtils.equals(adUnitId, "bx4404")
                || StringUtils.equals(adUnitId, "bx4405us")
                || StringUtils.equals(adUnitId, "bx4405eu")
                || StringUtils.equals(adUnitId, "bx4405jkc")
                || StringUtils.equals(adUnitId, "bx4408")
                || StringUtils.equals(adUnitId, "bx4413")
                || StringUtils.equals(adUnitId, "bx4414")
                || StringUtils.equals(adUnitId, "bx4415us")
                || StringUtils.equals(adUnitId, "bx4416")
                || StringUtils.equals(adUnitId, "bx4417")
                || StringUtils.equals(adUnitId, "bx4603us")
                || StringUtils.equals(adUnitId, "bx4605us")
                || StringUtils.equals(adUnitId, "bx4609us")
                || StringUtils.equals(adUnitId, "bx4612us")
                || StringUtils.equals(adUnitId, "bx4613us")
                || StringUtils.equals(adUnitId, "bx4805us")
                || StringUtils.equals(adUnitId, "bx4805other")
                || StringUtils.equals(adUnitId, "bx4806us")
                || StringUtils.equals(adUnitId, "bx4806other")
                || StringUtils.equals(adUnitId, "bx4807us")
                || StringUtils.equals(adUnitId, "bx4808us")
                || StringUtils.equals(adUnitId, "bx4809us")
                || StringUtils.equals(adUnitId, "bx4810us")
                || StringUtils.equals(adUnitId, "bx3910_bx4606")
                || StringUtils.equals(adUnitId, "bx3910_bx4802")
                || StringUtils.equals(adUnitId, "bx3910_bx4906")
                || StringUtils.equals(adUnitId, "bx3910_bx4910")
                || StringUtils.equals(adUnitId, "bx3910_bx5023")
                || StringUtils.equals(adUnitId, "bx4902us")
                || StringUtils.equals(adUnitId, "bx4902other")
                || StringUtils.equals(adUnitId, "bx4903us")
                || StringUtils.equals(adUnitId, "bx4903other")
                || StringUtils.equals(adUnitId, "bx4904us")
                || StringUtils.equals(adUnitId, "bx4904nous")
                || StringUtils.equals(adUnitId, "bx4902us_bx4908")
                || StringUtils.equals(adUnitId, "bx4902other_bx4908")
                || StringUtils.equals(adUnitId, "bx4908other")
                || StringUtils.equals(adUnitId, "bx4907us")
                || StringUtils.equals(adUnitId, "bx4907other")
                || StringUtils.equals(adUnitId, "bx4909us")
                || StringUtils.equals(adUnitId, "bx4909other")
                || StringUtils.equals(adUnitId, "bx4968_bx4966")
                || StringUtils.equals(adUnitId, "bx4406_bx5023")
                || StringUtils.equals(adUnitId, "bx4110_bx5023")
                || StringUtils.equals(adUnitId, "bx4966_bx5023")
                || StringUtils.equals(adUnitId, "bx4968_bx4966_bx5025")
                || StringUtils.equals(adUnitId, "bx3910_bx5025")
                || StringUtils.equals(adUnitId, "bx4902us_bx5026")
                || StringUtils.equals(adUnitId, "bx4902other_bx5026")
                || StringUtils.equals(adUnitId, "bx4902us_bx5027")
                || StringUtils.equals(adUnitId, "bx4902other_bx5027")
                || StringUtils.equals(adUnitId, "bx4902us_bx5028")
                || StringUtils.equals(adUnitId, "bx4902other_bx5028")
                || StringUtils.equals(adUnitId, "bx5022us")
                || StringUtils.equals(adUnitId, "bx5024us")
                || StringUtils.equals(adUnitId, "bx5024us_bx5029")
                || StringUtils.equals(adUnitId, "bx5102useu")
                || StringUtils.equals(adUnitId, "bx5102other")
                || StringUtils.equals(adUnitId, "bx5104us")
                || StringUtils.equals(adUnitId, "bx5103us")
                || StringUtils.equals(adUnitId, "bx5202useu")
                || StringUtils.equals(adUnitId, "bx5202other")
                || StringUtils.equals(adUnitId, "bx5203useu")
                || StringUtils.equals(adUnitId, "bx5203other")
                || StringUtils.equals(adUnitId, "bx5204useu")
                || StringUtils.equals(adUnitId, "bx5204other")
                || StringUtils.equals(adUnitId, "bx5205useu")
                || StringUtils.equals(adUnitId, "bx5205other")
                || StringUtils.equals(adUnitId, "bx5208useu")
                || StringUtils.equals(adUnitId, "bx5208other")
                || StringUtils.equals(adUnitId, "bx5209useu")
                || StringUtils.equals(adUnitId, "bx5209other")
                || StringUtils.equals(adUnitId, "bx5206useu")
                || StringUtils.equals(adUnitId, "bx5206other")
                || StringUtils.equals(adUnitId, "bx5207useu")
                || StringUtils.equals(adUnitId, "bx5207other")
                || StringUtils.equals(adUnitId, "bx203201in")
                || StringUtils.equals(adUnitId, "bx5301other")
                || StringUtils.equals(adUnitId, "bx5301useu")
                || StringUtils.equals(adUnitId, "bx5301jkc")
                || StringUtils.equals(adUnitId, "bx5316other")
                || StringUtils.equals(adUnitId, "bx5316useu")
                || StringUtils.equals(adUnitId, "bx5316jkc")
                || StringUtils.equals(adUnitId, "bx5303other")
                || StringUtils.equals(adUnitId, "bx5303useu")
                || StringUtils.equals(adUnitId, "bx5303jkc")
                || StringUtils.equals(adUnitId, "bx5307other")
                || StringUtils.equals(adUnitId, "bx5307useu")
                || StringUtils.equals(adUnitId, "bx5307jkc")
                || StringUtils.equals(adUnitId, "bx5309other")
                || StringUtils.equals(adUnitId, "bx5309useu")
                || StringUtils.equals(adUnitId, "bx5309jkc")
                || StringUtils.equals(adUnitId, "bx5401")
                || StringUtils.equals(adUnitId, "bx5505")
                || StringUtils.equals(adUnitId, "bx5301useu_5351useu")
                || StringUtils.equals(adUnitId, "bx5301jkc_5351jkc")
                || StringUtils.equals(adUnitId, "bx5301other_5351other")
                || StringUtils.equals(adUnitId, "bx5301useu_5352useu")
                || StringUtils.equals(adUnitId, "bx5301jkc_5352jkc")
                || StringUtils.equals(adUnitId, "bx5301other_5352other")
                || StringUtils.equals(adUnitId, "bx5301useu_5353useu")
                || StringUtils.equals(adUnitId, "bx5301jkc_5353jkc")
                || StringUtils.equals(adUnitId, "bx5301other_5353other")
                || StringUtils.equals(adUnitId, "bx5408")
                || StringUtils.equals(adUnitId, "bx5402")
                || StringUtils.equals(adUnitId, "bx5403")
                || StringUtils.equals(adUnitId, "bx5405")
                || StringUtils.equals(adUnitId, "bx5501jkc")
                || StringUtils.equals(adUnitId, "bx5401_5502")
                || StringUtils.equals(adUnitId, "bx5401_5525")
                || StringUtils.equals(adUnitId, "bx5502jkc")
                || StringUtils.equals(adUnitId, "bx5525jkc")
                || StringUtils.equals(adUnitId, "bx5506useu")
                || StringUtils.equals(adUnitId, "bx5506jkc")
                || StringUtils.equals(adUnitId, "bx5508")
                || StringUtils.equals(adUnitId, "bx5522useu")
                || StringUtils.equals(adUnitId, "bx5522jkc")
                || StringUtils.equals(adUnitId, "bx5526")
                || StringUtils.equals(adUnitId, "bx5527")
                || StringUtils.equals(adUnitId, "bx5528")
                || StringUtils.equals(adUnitId, "bx5701us")
                || StringUtils.equals(adUnitId, "bx5701eu")
                || StringUtils.equals(adUnitId, "bx5701jkc")
                || StringUtils.equals(adUnitId, "bx5602us")
                || StringUtils.equals(adUnitId, "bx5602eu")
                || StringUtils.equals(adUnitId, "bx5602jkc")
                || StringUtils.equals(adUnitId, "bx5603us")
                || StringUtils.equals(adUnitId, "bx5603eu")
                || StringUtils.equals(adUnitId, "bx5603jkc")
                || StringUtils.equals(adUnitId, "bx5604us")
                || StringUtils.equals(adUnitId, "bx5604eu")
                || StringUtils.equals(adUnitId, "bx5604jkc")
                || StringUtils.equals(adUnitId, "bx5622us")
                || StringUtils.equals(adUnitId, "bx5622eu")
                || StringUtils.equals(adUnitId, "bx5622jkc")
                || StringUtils.equals(adUnitId, "bx5623us")
                || StringUtils.equals(adUnitId, "bx5623eu")
                || StringUtils.equals(adUnitId, "bx5623jkc")
                || StringUtils.equals(adUnitId, "bx6002uejkc")
                || StringUtils.equals(adUnitId, "bx6003uejkc")
                || StringUtils.equals(adUnitId, "bx6010us")
                || StringUtils.equals(adUnitId, "bx6010eu")
                || StringUtils.equals(adUnitId, "bx6010jkc")
                || StringUtils.equals(adUnitId, "bx6005us")
                || StringUtils.equals(adUnitId, "bx6005eu")
                || StringUtils.equals(adUnitId, "bx6005jkc")
                || StringUtils.equals(adUnitId, "bx6008us")
                || StringUtils.equals(adUnitId, "bx6008eu")
                || StringUtils.equals(adUnitId, "bx6008jkc")
                || StringUtils.equals(adUnitId, "bx6004us")
                || StringUtils.equals(adUnitId, "bx6004eu")
                || StringUtils.equals(adUnitId, "bx6004jkc")
                || StringUtils.equals(adUnitId, "bx6024us")
                || StringUtils.equals(adUnitId, "bx6024eu")
                || StringUtils.equals(adUnitId, "bx6024jkc")
                || StringUtils.equals(adUnitId, "bx6027us")
                || StringUtils.equals(adUnitId, "bx6027eu")
                || StringUtils.equals(adUnitId, "bx6027jkc")
                || StringUtils.equals(adUnitId, "bx6132us")
                || StringUtils.equals(adUnitId, "bx6132eu")
                || StringUtils.equals(adUnitId, "bx6132jkc")
                || StringUtils.equals(adUnitId, "bx5935t3f4")
                || StringUtils.equals(adUnitId, "bx5951t3f3")
                || StringUtils.equals(adUnitId, "bx5952t3f3")
                || StringUtils.equals(adUnitId, "bx5953in")
                || StringUtils.equals(adUnitId, "bx5953mx")
                || StringUtils.equals(adUnitId, "bx5953id")
                || StringUtils.equals(adUnitId, "bx5961id")
                || StringUtils.equals(adUnitId, "bx6206us")
                || StringUtils.equals(adUnitId, "bx6206other")
                || StringUtils.equals(adUnitId, "bx6221eu")
                || StringUtils.equals(adUnitId, "bx6402us")
                || StringUtils.equals(adUnitId, "bx6402jkc")
                || StringUtils.equals(adUnitId, "bx6402t8fh")
                || StringUtils.equals(adUnitId, "bx6402other")
        ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Single exact match on bx4604. That string is also in isNewBaseLine but not in isLoadBidder.
     */
    public static boolean isLoadBidderBy2s(String adUnitId) {
        if (StringUtils.equals(adUnitId, "bx4604")
        ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same ten strings as isSetRewardCorridorWhenFailedReduceFloor, kept as a separate list.
     */
    public static boolean isCancelPaRewardNoFillJudge(String adUnitId) {
        if (StringUtils.equals("bx6105us", adUnitId)
                || StringUtils.equals("bx6105other", adUnitId)
                || StringUtils.equals(adUnitId, "bx6124us")
                || StringUtils.equals(adUnitId, "bx6124eujkc")
                || StringUtils.equals(adUnitId, "bx6124other")
                || StringUtils.equals(adUnitId, "bx6125us")
                || StringUtils.equals(adUnitId, "bx6125eujkc")
                || StringUtils.equals(adUnitId, "bx6125other")
                || StringUtils.equals(adUnitId, "bx6124lowecpm")
                || StringUtils.equals(adUnitId, "bx6125lowecpm")
        ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Two exact matches. They also appear in isInterstitialChangeIdTwiceWhenFailed and in the
     * reward comparison list of rewardShowWithSceneIdall.
     */
    public static boolean isCancelNoFillJudgeByReward(String adUnitId) {
        if (StringUtils.equals(adUnitId, "bx9965us")
                || StringUtils.equals(adUnitId, "bx9963us")
        ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Exact-match list of bx57xx, bx62xx and bx6223 strings. Blank lines only group the entries
     * and do not change the result.
     */
    public static boolean isCancelNoFillJudge(String adUnitId) {
        if (StringUtils.equals("bx5704", adUnitId)
                || StringUtils.equals("bx5705", adUnitId)

                || StringUtils.equals("bx5702", adUnitId)
                || StringUtils.equals("bx5703", adUnitId)

                || StringUtils.equals("bx5722", adUnitId)
                || StringUtils.equals("bx5723", adUnitId)
                || StringUtils.equals("bx5724", adUnitId)
                || StringUtils.equals("bx5725", adUnitId)

                || StringUtils.equals("bx6202us", adUnitId)
                || StringUtils.equals("bx6202other", adUnitId)
                || StringUtils.equals("bx6203us", adUnitId)
                || StringUtils.equals("bx6203other", adUnitId)

                || StringUtils.equals(adUnitId, "bx6223us")
                || StringUtils.equals(adUnitId, "bx6223eji")
                || StringUtils.equals(adUnitId, "bx6223other")
        ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A null list means no unit has been registered yet, so the answer is false. Otherwise
     * List.contains compares by equals.
     */
    public static boolean isReloadByUnitId(String unitId) {
        return reloadUnitList != null && reloadUnitList.contains(unitId);
    }

    /**
     * Same six strings as isInterstitialUseAddDynamicIds, in a separate list.
     */
    public static boolean isRewardUseAddDynamicIds(String unitId) {
        return StringUtils.equals("bx6407", unitId)
                || StringUtils.equals(unitId, "bx6426")
                || StringUtils.equals(unitId, "bx6428us")
                || StringUtils.equals(unitId, "bx6428eu")
                || StringUtils.equals(unitId, "bx6427us")
                || StringUtils.equals(unitId, "bx6427eu");
    }

    /**
     * Only the two bx6427 variants, matching the interstitial counterpart
     * isInterSetCorridorFloorBy6427USEU.
     */
    public static boolean isRewardSetCorridorFloorBy6427USEU(String unitId) {
        return StringUtils.equals("bx6427us", unitId)
                || StringUtils.equals("bx6427eu", unitId);
    }

    /**
     * Only the two bx6428 variants, matching isInterSetCorridorFloorBy6428.
     */
    public static boolean isRewardSetCorridorFloorBy6428(String unitId) {
        return StringUtils.equals("bx6428eu", unitId)
                || StringUtils.equals("bx6428us", unitId);
    }

    /**
     * Same ten strings as isCancelPaRewardNoFillJudge.
     */
    public static boolean isSetRewardCorridorWhenFailedReduceFloor(String unitId) {
        return
                StringUtils.equals(unitId, "bx6105us")
                        || StringUtils.equals(unitId, "bx6105other")
                        || StringUtils.equals(unitId, "bx6124us")
                        || StringUtils.equals(unitId, "bx6124eujkc")
                        || StringUtils.equals(unitId, "bx6124other")
                        || StringUtils.equals(unitId, "bx6125us")
                        || StringUtils.equals(unitId, "bx6125eujkc")
                        || StringUtils.equals(unitId, "bx6125other")
                        || StringUtils.equals(unitId, "bx6124lowecpm")
                        || StringUtils.equals(unitId, "bx6125lowecpm");
    }

    /**
     * The five bx5732 strings, one of the four separate copies of that list in this class.
     */
    public static boolean isRewardSoftNoFillJudge(String unitId) {
        return StringUtils.equals("bx5732us", unitId)
                || StringUtils.equals("bx5732eu", unitId)
                || StringUtils.equals("bx5732jkc", unitId)
                || StringUtils.equals("bx5732lowecpm", unitId)
                || StringUtils.equals("bx5732other", unitId);
    }

    /**
     * Same four strings as isSetRewardCorridorByCountryParam; changing one list does not change
     * the other.
     */
    public static boolean isSetInterstitialCorridorByCountryParam(String unitId) {
        return
                StringUtils.equals(unitId, "bx6202us")
                        || StringUtils.equals(unitId, "bx6202other")
                        || StringUtils.equals(unitId, "bx6203us")
                        || StringUtils.equals(unitId, "bx6203other");
    }

    /**
     * Reward counterpart of isSetInterstitialCorridorByCountryParam, with identical entries.
     */
    public static boolean isSetRewardCorridorByCountryParam(String unitId) {
        return
                StringUtils.equals(unitId, "bx6202us")
                        || StringUtils.equals(unitId, "bx6202other")
                        || StringUtils.equals(unitId, "bx6203us")
                        || StringUtils.equals(unitId, "bx6203other");
    }

    /**
     * Lists the two uejkc groups together with bx6002other and bx6003other; the interstitial
     * counterpart lists only the first two.
     */
    public static boolean isRewardSetCorridorFloorFailRepeatOnce(String unitId) {
        return
                StringUtils.equals("bx6002uejkc", unitId)
                        || StringUtils.equals("bx6003uejkc", unitId)
                        || StringUtils.equals("bx6002other", unitId)
                        || StringUtils.equals("bx6003other", unitId);
    }

    /**
     * Same two strings as isInterstitialCorridorByServerA1WhenFailA2.
     */
    public static boolean isRewardCorridorByServerA1WhenFailA2(String unitId) {
        return
                StringUtils.equals(unitId, "bx6425")
                        || StringUtils.equals(unitId, "bx6507");
    }

    /**
     * Holds the same entries as isLoadBidingRewardOnce in a separate list. bx4903us and
     * bx4903other match only while isStartWifi5G4G is true.
     */
    public static boolean isOnePaInnerRewardReset(String unitId) {
        return
                StringUtils.equals(unitId, "bx4902us")
                        || StringUtils.equals(unitId, "bx4902other")
                        || (StringUtils.equals(unitId, "bx4903us") && isStartWifi5G4G())
                        || (StringUtils.equals(unitId, "bx4903other") && isStartWifi5G4G())
                        || StringUtils.equals(unitId, "bx4904us")
                        || StringUtils.equals(unitId, "bx4904nous")

                        || StringUtils.equals(unitId, "bx4902us_bx4908")
                        || StringUtils.equals(unitId, "bx4902other_bx4908")
                        || StringUtils.equals(unitId, "bx4908other")
                        || StringUtils.equals(unitId, "bx4907us")
                        || StringUtils.equals(unitId, "bx4907other")
                        || StringUtils.equals(unitId, "bx4909us")
                        || StringUtils.equals(unitId, "bx4909other")
                        || StringUtils.equals(unitId, "bx4902us_bx5026")
                        || StringUtils.equals(unitId, "bx4902other_bx5026")
                        || StringUtils.equals(unitId, "bx4902us_bx5027")
                        || StringUtils.equals(unitId, "bx4902other_bx5027")
                        || StringUtils.equals(unitId, "bx4902us_bx5028")
                        || StringUtils.equals(unitId, "bx4902other_bx5028")
                        || StringUtils.equals(unitId, "bx5102other")


                        || StringUtils.equals(unitId, "bx5202other")
                        || StringUtils.equals(unitId, "bx5203other")

                        || StringUtils.equals(unitId, "bx5204other")
                        || StringUtils.equals(unitId, "bx5205other")
                        || StringUtils.equals(unitId, "bx5208other")
                        || StringUtils.equals(unitId, "bx5209other")
                        || StringUtils.equals(unitId, "bx5206other")
                        || StringUtils.equals(unitId, "bx5207other")
                        || StringUtils.equals(unitId, "bx203201in")

                        || StringUtils.equals(unitId, "bx5301other")
                        || StringUtils.equals(unitId, "bx5301jkc")
                        || StringUtils.equals(unitId, "bx5316other")
                        || StringUtils.equals(unitId, "bx5316jkc")

                        || StringUtils.equals(unitId, "bx5303other")
                        || StringUtils.equals(unitId, "bx5303jkc")
                        || StringUtils.equals(unitId, "bx5307other")
                        || StringUtils.equals(unitId, "bx5307jkc")
                        || StringUtils.equals(unitId, "bx5309other")
                        || StringUtils.equals(unitId, "bx5309jkc")

                        || StringUtils.equals(unitId, "bx5301jkc_5351jkc")
                        || StringUtils.equals(unitId, "bx5301other_5351other")
                        || StringUtils.equals(unitId, "bx5301jkc_5352jkc")
                        || StringUtils.equals(unitId, "bx5301other_5352other")
                        || StringUtils.equals(unitId, "bx5301jkc_5353jkc")
                        || StringUtils.equals(unitId, "bx5301other_5353other");
    }

    /**
     * Reads the current group itself. It mixes plain groups with some bx5732, bx6402, bx6427 and
     * bx6428 variants, so it overlaps with other lists without matching any of them fully.
     */
    public static boolean isResetBiddingBannerRefreshTimeBy6221() {
        String abTest = VSPUtils.getInstance().getAbTest();
        return StringUtils.equals("bx6221eu", abTest)
                || StringUtils.equals("bx6221jkc", abTest)
                || StringUtils.equals(abTest, "bx6401jkc")
                || StringUtils.equals("bx6221lowecpm", abTest)
                || StringUtils.equals("bx5951br", abTest)
                || StringUtils.equals("bx5951t3f3", abTest)
                || StringUtils.equals("bx5952br", abTest)
                || StringUtils.equals("bx5952t3f3", abTest)
                || StringUtils.equals("bx6223eji", abTest)
                || StringUtils.equals("bx5953br", abTest)
                || StringUtils.equals("bx5953in", abTest)
                || StringUtils.equals("bx5953mx", abTest)
                || StringUtils.equals("bx5953id", abTest)
                || StringUtils.equals("bx5954t3f4", abTest)
                || StringUtils.equals("bx5955t3f4", abTest)
                || StringUtils.equals("bx5956t3f4", abTest)
                || StringUtils.equals("bx5957t3f4", abTest)
                || StringUtils.equals("bx5961in", abTest)
                || StringUtils.equals("bx5961id", abTest)
                || StringUtils.equals("bx5961br", abTest)
                || StringUtils.equals(abTest, "bx6306phmxbr")
                || StringUtils.equals(abTest, "bx5732eu")
                || StringUtils.equals(abTest, "bx5732jkc")
                || StringUtils.equals(abTest, "bx5732lowecpm")
                || StringUtils.equals(abTest, "bx6402jkc")
                || StringUtils.equals(abTest, "bx6402t8fh")
                || StringUtils.equals(abTest, "bx6428eu")
                || StringUtils.equals(abTest, "bx6427eu");
    }


    /**
     * Both combinations require the current group and bannerBaseAbtest to equal bx5701other. The
     * first only needs the extra string banner_extra_t3f4_bx5932other. The second needs the other
     * extra string and also ExtraBusinessHelperBy5932.biddingBannerAutoRefreshTime.
     */
    public static boolean isResetBiddingBannerRefreshTimeBy5932ByExtra() {
        String abTest = VSPUtils.getInstance().getAbTest();
        if (!extraBannerBaseNotEmpty(abTest)) return false;
        if (AptLog.debug) {
            // debug message is built but not output
            new StringBuilder().append("plan5932 条件:").append(abTest)
                    .append(",bannerBaseAbtest:").append(ExtraBusinessHelperByBase.bannerBaseAbtest)
                    .append(",bannerExtraAbtest:").append(ExtraBusinessHelperByBase.bannerExtraAbtest)
                    .append(",biddingBannerAutoRefreshTime:").append(ExtraBusinessHelperBy5932.biddingBannerAutoRefreshTime);
        }
        return (StringUtils.equals("bx5701other", abTest)
                && StringUtils.equals("bx5701other", ExtraBusinessHelperByBase.bannerBaseAbtest)
                && StringUtils.equals("banner_extra_t3f4_bx5932other", ExtraBusinessHelperByBase.bannerExtraAbtest))

                || (StringUtils.equals("bx5701other", abTest)
                && StringUtils.equals("bx5701other", ExtraBusinessHelperByBase.bannerBaseAbtest)
                && StringUtils.equals("banner_extra_t3f4pangle_bx5932other", ExtraBusinessHelperByBase.bannerExtraAbtest)
                && ExtraBusinessHelperBy5932.biddingBannerAutoRefreshTime);
    }


    /**
     * One of five base and extra pairs must match, with the current group equal to the base. The
     * outer parentheses then apply ExtraBusinessHelperBy6104.biddingBannerAutoRefreshTime to every
     * pair. Example: group bx6027eu with base bx6027eu and extra banner_extra_bx6104eu gives true
     * only while that flag is set.
     */
    public static boolean isResetBiddingBannerRefreshTimeBy6104ByExtra() {
        String abTest = VSPUtils.getInstance().getAbTest();
        if (!extraBannerBaseNotEmpty(abTest)) return false;
        if (AptLog.debug) {
            // debug message is built but not output
            new StringBuilder().append("条件:").append(abTest)
                    .append(",bannerBaseAbtest:").append(ExtraBusinessHelperByBase.bannerBaseAbtest)
                    .append(",bannerExtraAbtest:").append(ExtraBusinessHelperByBase.bannerExtraAbtest)
                    .append(",biddingBannerAutoRefreshTime:").append(ExtraBusinessHelperBy6104.biddingBannerAutoRefreshTime);
        }
        return (
                (StringUtils.equals("bx6101us", abTest)
                        && StringUtils.equals("bx6101us", ExtraBusinessHelperByBase.bannerBaseAbtest)
                        && StringUtils.equals("banner_extra_bx6104us", ExtraBusinessHelperByBase.bannerExtraAbtest))

                        || (StringUtils.equals("bx6027eu", abTest)
                        && StringUtils.equals("bx6027eu", ExtraBusinessHelperByBase.bannerBaseAbtest)
                        && StringUtils.equals("banner_extra_bx6104eu", ExtraBusinessHelperByBase.bannerExtraAbtest))

                        || (StringUtils.equals("bx6101jkc", abTest)
                        && StringUtils.equals("bx6101jkc", ExtraBusinessHelperByBase.bannerBaseAbtest)
                        && StringUtils.equals("banner_extra_bx6104jkc", ExtraBusinessHelperByBase.bannerExtraAbtest))

                        || (StringUtils.equals("bx6027other", abTest)
                        && StringUtils.equals("bx6027other", ExtraBusinessHelperByBase.bannerBaseAbtest)
                        && StringUtils.equals("banner_extra_bx6104_low", ExtraBusinessHelperByBase.bannerExtraAbtest))

                        || (StringUtils.equals("bx6101other", abTest)
                        && StringUtils.equals("bx6101other", ExtraBusinessHelperByBase.bannerBaseAbtest)
                        && StringUtils.equals("banner_extra_bx6104other", ExtraBusinessHelperByBase.bannerExtraAbtest)))
                && ExtraBusinessHelperBy6104.biddingBannerAutoRefreshTime;
    }

    /**
     * Unlike the two extra-based checks above, it takes the string as a parameter and depends on
     * no other state.
     */
    public static boolean isResetBiddingBannerRefreshTimeBy6306(String unitId) {
        return StringUtils.equals(unitId, "bx6306phmxbr") || StringUtils.equals(unitId, "bx6306ru");
    }

    /**
     * The five bx5732 strings again, used here for the reward auto-load-on-close decision.
     */
    public static boolean isRewardAutoLoadOnClosed(String unitId) {
        return StringUtils.equals("bx5732us", unitId)
                || StringUtils.equals("bx5732eu", unitId)
                || StringUtils.equals("bx5732jkc", unitId)
                || StringUtils.equals("bx5732lowecpm", unitId)
                || StringUtils.equals("bx5732other", unitId);
    }

    /**
     * Includes bx6022other and bx6023other, which isInterstitialChangeIdTwiceWhenFailed lacks, and
     * leaves out bx6101us, bx6105us, bx6105other, bx9965us and bx9963us.
     */
    public static boolean isRewardChangeIdTwiceWhenFailed(String unitId) {
        return StringUtils.equals("bx6022", unitId)
                || StringUtils.equals("bx6023", unitId)
                || StringUtils.equals("bx6022other", unitId)
                || StringUtils.equals("bx6023other", unitId)
                || StringUtils.equals("bx6407", unitId)
                || StringUtils.equals("bx6426", unitId)
                || StringUtils.equals("bx6428us", unitId)
                || StringUtils.equals("bx6428eu", unitId)
                || StringUtils.equals(unitId, "bx6427us")
                || StringUtils.equals(unitId, "bx6427eu");
    }


    /**
     * Exact equality with a fixed unit id literal; a null argument gives false because equals is
     * called on the literal.
     */
    public static boolean isRvBiddingAdunitBy5939ee5dadb29c90(String unitId) {
        return "5939ee5dadb29c90".equals(unitId);
    }

    /**
     * Compares against OnePaRewardAdMaxManager.BID_REWARD_ADUNIT_BX_5102, so the matching unit id
     * is defined in that manager and not here.
     */
    public static boolean isRvBiddingAdunitId(String unitId) {
        return OnePaRewardAdMaxManager.BID_REWARD_ADUNIT_BX_5102.equals(unitId);
    }

    /**
     * Exact-match list kept apart from isLoadBidder; adding a group to one list leaves the other
     * unchanged.
     */
    public static boolean isLoadTwoInterBidFailLoadOther(String unitId) {
        return StringUtils.equals(unitId, "bx3910_bx5023")
                || StringUtils.equals(unitId, "bx4406_bx5023")
                || StringUtils.equals(unitId, "bx4110_bx5023")
                || StringUtils.equals(unitId, "bx4966_bx5023")
                || StringUtils.equals(unitId, "bx5204useu")
                || StringUtils.equals(unitId, "bx5204other")
                || StringUtils.equals(unitId, "bx5301other")
                || StringUtils.equals(unitId, "bx5301useu")
                || StringUtils.equals(unitId, "bx5301jkc")
                || StringUtils.equals(unitId, "bx5316other")
                || StringUtils.equals(unitId, "bx5316useu")
                || StringUtils.equals(unitId, "bx5316jkc")
                || StringUtils.equals(unitId, "bx5303other")
                || StringUtils.equals(unitId, "bx5303useu")
                || StringUtils.equals(unitId, "bx5303jkc")
                || StringUtils.equals(unitId, "bx5307other")
                || StringUtils.equals(unitId, "bx5307useu")
                || StringUtils.equals(unitId, "bx5307jkc")
                || StringUtils.equals(unitId, "bx5309other")
                || StringUtils.equals(unitId, "bx5309useu")
                || StringUtils.equals(unitId, "bx5309jkc")
                || StringUtils.equals(unitId, "bx5401")
                || StringUtils.equals(unitId, "bx5505")
                || StringUtils.equals(unitId, "bx5301useu_5351useu")
                || StringUtils.equals(unitId, "bx5301jkc_5351jkc")
                || StringUtils.equals(unitId, "bx5301other_5351other")
                || StringUtils.equals(unitId, "bx5301useu_5352useu")
                || StringUtils.equals(unitId, "bx5301jkc_5352jkc")
                || StringUtils.equals(unitId, "bx5301other_5352other")
                || StringUtils.equals(unitId, "bx5301useu_5353useu")
                || StringUtils.equals(unitId, "bx5301jkc_5353jkc")
                || StringUtils.equals(unitId, "bx5301other_5353other")
                || StringUtils.equals(unitId, "bx5408")
                || StringUtils.equals(unitId, "bx5402")
                || StringUtils.equals(unitId, "bx5501jkc")
                || StringUtils.equals(unitId, "bx5401_5502")
                || StringUtils.equals(unitId, "bx5401_5525")
                || StringUtils.equals(unitId, "bx5502jkc")
                || StringUtils.equals(unitId, "bx5525jkc")
                || StringUtils.equals(unitId, "bx5506useu")
                || StringUtils.equals(unitId, "bx5506jkc")
                || StringUtils.equals(unitId, "bx5508")
                || StringUtils.equals(unitId, "bx5522useu")
                || StringUtils.equals(unitId, "bx5522jkc")
                || StringUtils.equals(unitId, "bx5526")
                || StringUtils.equals(unitId, "bx5527")
                || StringUtils.equals(unitId, "bx5528")
                || StringUtils.equals(unitId, "bx5701us")
                || StringUtils.equals(unitId, "bx5701eu")
                || StringUtils.equals(unitId, "bx5701jkc")
                || StringUtils.equals(unitId, "bx5602us")
                || StringUtils.equals(unitId, "bx5602eu")
                || StringUtils.equals(unitId, "bx5602jkc")
                || StringUtils.equals(unitId, "bx5603us")
                || StringUtils.equals(unitId, "bx5603eu")
                || StringUtils.equals(unitId, "bx5603jkc")
                || StringUtils.equals(unitId, "bx5604us")
                || StringUtils.equals(unitId, "bx5604eu")
                || StringUtils.equals(unitId, "bx5604jkc")
                || StringUtils.equals(unitId, "bx5622us")
                || StringUtils.equals(unitId, "bx5622eu")
                || StringUtils.equals(unitId, "bx5622jkc")
                || StringUtils.equals(unitId, "bx5623us")
                || StringUtils.equals(unitId, "bx5623eu")
                || StringUtils.equals(unitId, "bx5623jkc")
                || StringUtils.equals(unitId, "bx6002uejkc")
                || StringUtils.equals(unitId, "bx6003uejkc")
                || StringUtils.equals(unitId, "bx6010us")
                || StringUtils.equals(unitId, "bx6010eu")
                || StringUtils.equals(unitId, "bx6010jkc")
                || StringUtils.equals(unitId, "bx6005us")
                || StringUtils.equals(unitId, "bx6005eu")
                || StringUtils.equals(unitId, "bx6005jkc")
                || StringUtils.equals(unitId, "bx6008us")
                || StringUtils.equals(unitId, "bx6008eu")
                || StringUtils.equals(unitId, "bx6008jkc")
                || StringUtils.equals(unitId, "bx6004us")
                || StringUtils.equals(unitId, "bx6004eu")
                || StringUtils.equals(unitId, "bx6004jkc")
                || StringUtils.equals(unitId, "bx6024us")
                || StringUtils.equals(unitId, "bx6024eu")
                || StringUtils.equals(unitId, "bx6024jkc")
                || StringUtils.equals(unitId, "bx6027us")
                || StringUtils.equals(unitId, "bx6027eu")
                || StringUtils.equals(unitId, "bx6027jkc")
                || StringUtils.equals(unitId, "bx6132us")
                || StringUtils.equals(unitId, "bx6132eu")
                || StringUtils.equals(unitId, "bx6132jkc")
                || StringUtils.equals(unitId, "bx5935t3f4")
                || StringUtils.equals(unitId, "bx5951t3f3")
                || StringUtils.equals(unitId, "bx5952t3f3")
                || StringUtils.equals(unitId, "bx5953in")
                || StringUtils.equals(unitId, "bx5953mx")
                || StringUtils.equals(unitId, "bx5953id")
                || StringUtils.equals(unitId, "bx5961id")
                || StringUtils.equals(unitId, "bx6221eu")
                || StringUtils.equals(unitId, "bx6402us")
                || StringUtils.equals(unitId, "bx6402jkc")
                || StringUtils.equals(unitId, "bx6402t8fh")
                || StringUtils.equals(unitId, "bx6402other");
    }

    /**
     * Sole writer of the flag that gates the bx4903 entries. Changing it takes effect at the next
     * predicate call, because those predicates read it each time.
     */
    public static void setStartWifi5G4G(boolean startWifi5G4G) {
        KatAdALMaxAdapter.startWifi5G4G = startWifi5G4G;
    }

    public static boolean isStartWifi5G4G() {
        return startWifi5G4G;
    }

    // 需要进行软无填充判断的广告单元
    public static boolean isSoftNoFillJudge(String unitId) {
        // Exact-match list that the existing comment describes. Several entries are spread two to
        // a line, and the order of entries does not change the result.
        return StringUtils.equals("bx5401_5502", unitId) || StringUtils.equals("bx5502jkc", unitId)
                || StringUtils.equals("bx5502other", unitId) || StringUtils.equals(unitId, "bx5701us")
                || StringUtils.equals(unitId, "bx5701eu") || StringUtils.equals(unitId, "bx5701jkc")
                || StringUtils.equals(unitId, "bx5701other") || StringUtils.equals(unitId, "bx5602us")
                || StringUtils.equals(unitId, "bx5602eu") || StringUtils.equals(unitId, "bx5602jkc")
                || StringUtils.equals(unitId, "bx5602other") || StringUtils.equals(unitId, "bx5603us")
                || StringUtils.equals(unitId, "bx5603eu") || StringUtils.equals(unitId, "bx5603jkc")
                || StringUtils.equals(unitId, "bx5603other") || StringUtils.equals(unitId, "bx5604us")
                || StringUtils.equals(unitId, "bx5604eu") || StringUtils.equals(unitId, "bx5604jkc")
                || StringUtils.equals(unitId, "bx5604other") || StringUtils.equals(unitId, "bx5905t3f4")
                || StringUtils.equals(unitId, "bx5903t3f4") || StringUtils.equals(unitId, "bx5622us")
                || StringUtils.equals(unitId, "bx5622eu") || StringUtils.equals(unitId, "bx5622jkc")
                || StringUtils.equals(unitId, "bx5622other") || StringUtils.equals(unitId, "bx5623us")
                || StringUtils.equals(unitId, "bx5623eu") || StringUtils.equals(unitId, "bx5623jkc")
                || StringUtils.equals(unitId, "bx5623other") || StringUtils.equals(unitId, "bx5305other")
                || StringUtils.equals(unitId, "bx6001other") || StringUtils.equals(unitId, "bx6002uejkc")
                || StringUtils.equals(unitId, "bx6003uejkc") || StringUtils.equals(unitId, "bx6002other")
                || StringUtils.equals(unitId, "bx6003other") || StringUtils.equals(unitId, "bx6010us")
                || StringUtils.equals(unitId, "bx6010eu") || StringUtils.equals(unitId, "bx6010jkc")
                || StringUtils.equals(unitId, "bx6010other") || StringUtils.equals(unitId, "bx6005us")
                || StringUtils.equals(unitId, "bx6005eu") || StringUtils.equals(unitId, "bx6005jkc")
                || StringUtils.equals(unitId, "bx6005other") || StringUtils.equals(unitId, "bx6008us")
                || StringUtils.equals(unitId, "bx6008eu") || StringUtils.equals(unitId, "bx6008jkc")
                || StringUtils.equals(unitId, "bx6008other") || StringUtils.equals(unitId, "bx6004us")
                || StringUtils.equals(unitId, "bx6004eu") || StringUtils.equals(unitId, "bx6004jkc")
                || StringUtils.equals(unitId, "bx6004other") || StringUtils.equals(unitId, "bx6006")
                || StringUtils.equals(unitId, "bx6006other") || StringUtils.equals(unitId, "bx6007")
                || StringUtils.equals(unitId, "bx6007other") || StringUtils.equals(unitId, "bx6009net")
                || StringUtils.equals(unitId, "bx6024us") || StringUtils.equals(unitId, "bx6024eu")
                || StringUtils.equals(unitId, "bx6024jkc") || StringUtils.equals(unitId, "bx6024other")
                || StringUtils.equals(unitId, "bx6025") || StringUtils.equals(unitId, "bx6026")
                || StringUtils.equals(unitId, "bx6022") || StringUtils.equals(unitId, "bx6023")
                || StringUtils.equals(unitId, "bx6022other") || StringUtils.equals(unitId, "bx6023other")
                || StringUtils.equals(unitId, "bx6027us") || StringUtils.equals(unitId, "bx6027eu")
                || StringUtils.equals(unitId, "bx6027jkc") || StringUtils.equals(unitId, "bx6027other")
                || StringUtils.equals(unitId, "bx6101us") || StringUtils.equals(unitId, "bx9965us")
                || StringUtils.equals(unitId, "bx9963us") || StringUtils.equals(unitId, "bx6101other")
                || StringUtils.equals(unitId, "bx6306ru") || StringUtils.equals(unitId, "bx6101jkc")
                || StringUtils.equals(unitId, "bx6102us") || StringUtils.equals(unitId, "bx6102other")
                || StringUtils.equals(unitId, "bx6105us") || StringUtils.equals(unitId, "bx6105other")
                || StringUtils.equals(unitId, "bx6128other") || StringUtils.equals(unitId, "bx6124us")
                || StringUtils.equals(unitId, "bx6124eujkc") || StringUtils.equals(unitId, "bx6124other")
                || StringUtils.equals(unitId, "bx6125us") || StringUtils.equals(unitId, "bx6125eujkc")
                || StringUtils.equals(unitId, "bx6125other") || StringUtils.equals(unitId, "bx6124lowecpm")
                || StringUtils.equals(unitId, "bx6125lowecpm") || StringUtils.equals(unitId, "bx6132us")
                || StringUtils.equals(unitId, "bx6132eu") || StringUtils.equals(unitId, "bx6132jkc")
                || StringUtils.equals(unitId, "bx6132other") || StringUtils.equals(unitId, "bx6133us")
                || StringUtils.equals(unitId, "bx6133eu") || StringUtils.equals(unitId, "bx6133jkc")
                || StringUtils.equals(unitId, "bx6133other") || StringUtils.equals(unitId, "bx5933t3f4")
                || StringUtils.equals(unitId, "bx5935t3f4") || StringUtils.equals(unitId, "bx5936t3f4")
                || StringUtils.equals(unitId, "bx5937t3f4") || StringUtils.equals(unitId, "bx5951t3f3")
                || StringUtils.equals(unitId, "bx5951br") || StringUtils.equals(unitId, "bx5954t3f4")
                || StringUtils.equals(unitId, "bx5955t3f4") || StringUtils.equals(unitId, "bx6206us")
                || StringUtils.equals(unitId, "bx6206other") || StringUtils.equals(unitId, "bx6221eu")
                || StringUtils.equals(unitId, "bx6221jkc") || StringUtils.equals(unitId, "bx6401jkc")
                || StringUtils.equals(unitId, "bx6221lowecpm") || StringUtils.equals(unitId, "bx6204lowecpm")
                || StringUtils.equals(unitId, "bx6205lowecpm") || StringUtils.equals(unitId, "bx6223us")
                || StringUtils.equals(unitId, "bx6223eji") || StringUtils.equals(unitId, "bx6223other")
                || StringUtils.equals(unitId, "bx5952t3f3") || StringUtils.equals(unitId, "bx5952br")
                || StringUtils.equals(unitId, "bx5953in") || StringUtils.equals(unitId, "bx5953mx")
                || StringUtils.equals(unitId, "bx5953id") || StringUtils.equals(unitId, "bx5953br")
                || StringUtils.equals(unitId, "bx5956t3f4") || StringUtils.equals(unitId, "bx6405")
                || StringUtils.equals(unitId, "bx6505") || StringUtils.equals(unitId, "bx5957t3f4")
                || StringUtils.equals(unitId, "bx6406") || StringUtils.equals(unitId, "bx5961in")
                || StringUtils.equals(unitId, "bx5961id") || StringUtils.equals(unitId, "bx5961br")
                || StringUtils.equals(unitId, "bx6306phmxbr") || StringUtils.equals(unitId, "bx6402us")
                || StringUtils.equals(unitId, "bx6402jkc") || StringUtils.equals(unitId, "bx6402t8fh")
                || StringUtils.equals(unitId, "bx6402other") || StringUtils.equals(unitId, "bx6407")
                || StringUtils.equals(unitId, "bx6426") || StringUtils.equals(unitId, "bx6428us")
                || StringUtils.equals(unitId, "bx6428eu") || StringUtils.equals(unitId, "bx6425")
                || StringUtils.equals(unitId, "bx6427us") || StringUtils.equals(unitId, "bx6427eu")
                || StringUtils.equals(unitId, "bx6507") || StringUtils.equals(unitId, "bx6502")
                || StringUtils.equals(unitId, "bx6503");
    }

    /**
     * Used by interstitialShowWithSceneIDall as the first of four tests that select the three-slot
     * comparison. Because && binds tighter than ||, bx5424 and bx5425 count only while
     * VSPUtils.isOneCaseParallelLoadTwo is false, while bx5426 counts regardless.
     */
    private boolean isThreeInterComparePrice(String interId) {
        if (
                StringUtils.equals("bx5302useu", interId)
                        || StringUtils.equals("bx5302other", interId)
                        || StringUtils.equals("bx5304useu", interId)
                        || StringUtils.equals("bx5304other", interId)
                        || StringUtils.equals("bx5305useu", interId)
                        || StringUtils.equals("bx5305other", interId)
                        || StringUtils.equals("bx5523", interId)
                        || StringUtils.equals("bx5524", interId)
                        || StringUtils.equals("bx5422useu", interId)
                        || StringUtils.equals("bx5422other", interId)
                        || StringUtils.equals("bx5423useu", interId)
                        || StringUtils.equals("bx5423other", interId)
                        || StringUtils.equals("bx5306useu", interId)
                        || StringUtils.equals("bx5306other", interId)
                        || StringUtils.equals("bx5308useu", interId)
                        || StringUtils.equals("bx5308other", interId)
                        || StringUtils.equals(interId, "bx5310useu")
                        || StringUtils.equals(interId, "bx5310other")
                        || StringUtils.equals(interId, "bx5311useu")
                        || StringUtils.equals(interId, "bx5311other")
                        || StringUtils.equals(interId, "bx5406other")
                        || StringUtils.equals(interId, "bx5407other")
                        || StringUtils.equals(interId, "bx5312useu")
                        || StringUtils.equals(interId, "bx5312other")
                        || StringUtils.equals(interId, "bx5313useu")
                        || StringUtils.equals(interId, "bx5313other")
                        || StringUtils.equals(interId, "bx5314useu")
                        || StringUtils.equals(interId, "bx5314other")
                        || StringUtils.equals(interId, "bx5315useu")
                        || StringUtils.equals(interId, "bx5315other")
                        || StringUtils.equals(interId, "bx5424") && !VSPUtils.isOneCaseParallelLoadTwo
                        || StringUtils.equals(interId, "bx5425") && !VSPUtils.isOneCaseParallelLoadTwo
                        || StringUtils.equals(interId, "bx5426")
                        || StringUtils.equals(interId, "bx5501other")
                        || StringUtils.equals(interId, "bx5502other")
                        || StringUtils.equals(interId, "bx5525other")
                        || StringUtils.equals(interId, "bx5503")
                        || StringUtils.equals(interId, "bx5504")
                        || StringUtils.equals(interId, "bx5506other")
                        || StringUtils.equals(interId, "bx5529")
                        || StringUtils.equals(interId, "bx5522other")
                        || StringUtils.equals(interId, "bx5701other")
                        || StringUtils.equals(interId, "bx5602other")
                        || StringUtils.equals(interId, "bx5603other")
                        || StringUtils.equals(interId, "bx5604other")
                        || StringUtils.equals(interId, "bx5903t3f4")
                        || StringUtils.equals(interId, "bx5622other")
                        || StringUtils.equals(interId, "bx5623other")
                        || StringUtils.equals(interId, "bx6001other")
                        || StringUtils.equals(interId, "bx6002other")
                        || StringUtils.equals(interId, "bx6003other")
                        || StringUtils.equals(interId, "bx6010other")
                        || StringUtils.equals(interId, "bx6005other")
                        || StringUtils.equals(interId, "bx6008other")
                        || StringUtils.equals(interId, "bx6004other")
                        || StringUtils.equals(interId, "bx6006")
                        || StringUtils.equals(interId, "bx6006other")
                        || StringUtils.equals(interId, "bx6007")
                        || StringUtils.equals(interId, "bx6007other")
                        || StringUtils.equals(interId, "bx6009net")
                        || StringUtils.equals(interId, "bx6024other")
                        || StringUtils.equals(interId, "bx6022other")
                        || StringUtils.equals(interId, "bx6023other")
                        || StringUtils.equals(interId, "bx6027other")
                        || StringUtils.equals(interId, "bx6025")
                        || StringUtils.equals(interId, "bx6026")
                        || StringUtils.equals(interId, "bx6101other")
                        || StringUtils.equals(interId, "bx6306ru")
                        || StringUtils.equals(interId, "bx6101jkc")
                        || StringUtils.equals(interId, "bx6102us")
                        || StringUtils.equals(interId, "bx6102other")
                        || StringUtils.equals(interId, "bx6128other")
                        || StringUtils.equals(interId, "bx6124other")
                        || StringUtils.equals(interId, "bx6125other")
                        || StringUtils.equals(interId, "bx6124lowecpm")
                        || StringUtils.equals(interId, "bx6125lowecpm")
                        || StringUtils.equals(interId, "bx6132other")
                        || StringUtils.equals(interId, "bx6133other")
                        || StringUtils.equals(interId, "bx5933t3f4")
                        || StringUtils.equals(interId, "bx5936t3f4")
                        || StringUtils.equals(interId, "bx5937t3f4")
                        || StringUtils.equals(interId, "bx5951br")
                        || StringUtils.equals(interId, "bx5952br")
                        || StringUtils.equals(interId, "bx5953br")
                        || StringUtils.equals(interId, "bx6221jkc")
                        || StringUtils.equals(interId, "bx6401jkc")
                        || StringUtils.equals(interId, "bx6221lowecpm")
                        || StringUtils.equals(interId, "bx6204lowecpm")
                        || StringUtils.equals(interId, "bx6205lowecpm")
                        || StringUtils.equals(interId, "bx6223us")
                        || StringUtils.equals(interId, "bx6223eji")
                        || StringUtils.equals(interId, "bx6223other")
                        || StringUtils.equals(interId, "bx5956t3f4")
                        || StringUtils.equals(interId, "bx6405")
                        || StringUtils.equals(interId, "bx6505")
                        || StringUtils.equals(interId, "bx5957t3f4")
                        || StringUtils.equals(interId, "bx6406")
                        || StringUtils.equals(interId, "bx5961in")
                        || StringUtils.equals(interId, "bx6306phmxbr")
                        || StringUtils.equals(interId, "bx6425")
                        || StringUtils.equals(interId, "bx6507")
                        || StringUtils.equals(interId, "bx6502")
                        || StringUtils.equals(interId, "bx6503")
        ) {
            return true;
        }

        return false;
    }

    /**
     * True only for one fixed literal; calling equals on the literal makes a null argument give
     * false.
     */
    public static boolean isloadCorridor3AdunitByBiddingFailOrShowAllowAdunit(String interstitialKey) {
        return "YOUR_CORRIDOR_3_AD_UNIT_ID".equals(interstitialKey);
    }

    // bx6022other / bx6023other 时取三个插屏中已就绪广告的最低 eCPM
    private static void setInterstitialMinPrice(String interId) {
        // Any other group returns at once and leaves interstitialMinPrice as it was.
        if (StringUtils.equals("bx6022other", interId) || StringUtils.equals("bx6023other", interId)) {
            // Double.MAX_VALUE stands for a slot with no ready ad, so Math.min skips it. If no
            // slot is ready, the stored minimum becomes Double.MAX_VALUE.
            double orn1Ecpm = Double.MAX_VALUE;
            double orn2Ecpm = Double.MAX_VALUE;
            double orn3Ecpm = Double.MAX_VALUE;
            if (OrnInterstitialAdMaxManager.getInstance().isReady()) {
                orn1Ecpm = OrnInterstitialAdMaxManager.getInstance().getADeCPM();
            }
            if (OneOrnInterstitialAdMaxManager.getInstance().isReady()) {
                orn2Ecpm = OneOrnInterstitialAdMaxManager.getInstance().getADeCPM();
            }
            if (TwoOrnInterstitialAdMaxManager.getInstance().isReady()) {
                orn3Ecpm = TwoOrnInterstitialAdMaxManager.getInstance().getADeCPM();
            }

            // Example: Orn ready at 0.9, One not ready and Two ready at 1.3 give min(0.9,
            // min(MAX_VALUE, 1.3)) = 0.9.
            interstitialMinPrice = Math.min(orn1Ecpm, Math.min(orn2Ecpm, orn3Ecpm));
        }
    }

    /**
     * Adds the comma-separated parts at the given indexes to the reload list, skipping indexes out
     * of range. Example: ("a,b,c", 0, 2) adds a and c, while ("a,b,c", 5) adds nothing. A string
     * with no comma is added whole whatever indexes are passed, and an empty string is ignored.
     * Parts are not trimmed, so " b" is stored with its leading space.
     */
    public static void setReloadUnitByIndex(String multiString, int... index) {
        if (StringUtils.isEmpty(multiString)) {
            return;
        }
        try {
            if (multiString.contains(",")) {
                String[] strings = multiString.split(",");
                int stringLength = strings.length;
                for (int i : index) {
                    if (stringLength > i) {
                        setReloadUnitId(strings[i]);
                    }
                }
            } else {
                setReloadUnitId(multiString);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 添加幂次方重试的广告单元，已存在的不重复添加
     *
     * @param adUnitId
     */
    public static void setReloadUnitId(String adUnitId) {
        // The first call creates the list and adds the id as given. Later calls add only non-empty
        // ids that are not already present, so registering the same id twice is harmless.
        if (null == reloadUnitList) {
            reloadUnitList = new ArrayList<>();
            reloadUnitList.add(adUnitId);
        } else {
            if (StringUtils.isNotEmpty(adUnitId) && !reloadUnitList.contains(adUnitId)) {
                reloadUnitList.add(adUnitId);
            }
        }
    }

    /**
     * 从所有抽到的广告单元中设置初始化的信息.
     * @param adConfig
     * @param settings
     */
    private void setInitializationAdUnitIdList(WAdConfig adConfig, AppLovinSdkSettings settings) {
        // Used by the older init path in initAdSDK. It makes the same selection as
        // getInitializationAdUnitIdListBySegment, but writes the result into the given settings
        // with setInitializationAdUnitIds instead of returning it. The two methods keep separate
        // copies of this logic, so a change to the selection or to the appended ids must be made
        // in both.
        List<String> initMaxIdList = new ArrayList<>();
        try {
            String localSelectiveIds = SharedPrefsUtils.getMaxSelectiveIds();
            if (!TextUtils.isEmpty(localSelectiveIds)) {
                if(VSPUtils.getInstance().getCurrentDaySinceInstall() >= 7) {
                    // 如果安装天数 >= 7 优先使用保存的旧广告单元id
                    String localOldSelectiveIds = SharedPrefsUtils.getMaxSelectiveOldIds();
                    if (!TextUtils.isEmpty(localOldSelectiveIds)) {
                        setSelectiveId(initMaxIdList, localOldSelectiveIds);
                    } else {
                        setSelectiveId(initMaxIdList, localSelectiveIds);
                    }
                } else {
                    setSelectiveId(initMaxIdList, localSelectiveIds);
                }
            }
        } catch (Exception e) {
        }
        // 没有本地缓存时使用配置中的广告单元
        if (initMaxIdList.isEmpty()) {
            // An empty list at this point means either no stored ids, a single stored id without a
            // comma, or a failure while reading preferences.
            setSelectiveIdByEmpty(initMaxIdList, adConfig);
        }
        if (initMaxIdList.size() > 0) {
            // Same exclusion as the segment-based builder: the isBX5525 groups do not get the
            // bidding banner primary id.
            if (!isBX5525()) {
                initMaxIdList.add(BiddingDeBannerAdAdapter.primaryUnitId);
            }
            if (isUseGameBannerRefreshTime) {
                initMaxIdList.add("YOUR_GAME_BANNER_AD_UNIT_ID");
            }
            settings.setInitializationAdUnitIds(initMaxIdList);
        }
    }

    /**
     * Adds the config's banner, interstitial and reward unit ids in that order. Both callers run
     * this outside their try blocks, so an exception here reaches initAdSDK.
     */
    private void setSelectiveIdByEmpty(List<String> initMaxIdList, WAdConfig adConfig) {
        initMaxIdList.add(adConfig.banner.adUnitId);
        initMaxIdList.add(adConfig.interstitial.max.adUnitId);
        initMaxIdList.add(adConfig.reward.max.adUnitId);
    }

    /**
     * 设置虚拟值得广告单元id.
     * @param selectiveIdList
     * @param selectiveIds
     */
    private void setSelectiveId(List<String> selectiveIdList, String selectiveIds) {
        // Parses a comma-separated id string, trims each part and appends the parts in order. A
        // string with no comma adds nothing, so a single stored id is treated like no stored ids
        // and the caller falls back to the config. Example: " a, b ,c" adds a, b and c, while
        // "a,,b" adds a, an empty string and b.
        try{
            if(!TextUtils.isEmpty(selectiveIds) && selectiveIds.contains(",")) {
                String[] ids = selectiveIds.split(",");
                for (String id : ids) {
                    selectiveIdList.add(id.trim());
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 添加 Max 的 segment，并将每个 "key:value" 保存到 VSPUtils 中
     */
    public void addSegment(Integer key, List<Integer> intValues) {
        // Returns without change for a null or empty value list. Otherwise the segment joins the
        // builder that initAdSDK builds, and each non-null value is also recorded through VSPUtils
        // as "key:value". Example: key 3 with values [1, null, 2] records 3:1 and 3:2. The
        // VSPUtils step runs after the builder change, so a failure there still leaves the segment
        // added.
        if (null == mSegmentCollection || null == intValues || intValues.size() <= 0) {
            return;
        }
        MaxSegment maxSegment = new MaxSegment(key, intValues);
        mSegmentCollection.addSegment(maxSegment);
        try {
            for (int i = 0; i < intValues.size(); i++) {
                Integer intValue = intValues.get(i);
                if (null != intValue) {
                    String segment = key + ":" + intValue;
                    VSPUtils.getInstance().addSegmentKeywordByVspUtils(segment);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Posts hiding of the standard banner to the UI thread. runOnUiThread is called directly on
     * the activity, so the activity must not be null.
     */
    @Override
    public void bannerHidden(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DeBannerAdAdapter deBannerAdAdapter = DeBannerAdAdapter.getInstance();
                deBannerAdAdapter.hidden(activity);
            }
        });
    }

    /**
     * Unlike bannerHidden, this calls destroyBanner on the bidding banner adapter rather than
     * hiding it. The work is posted to the UI thread.
     */
    public void bannerHiddenByBidding(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BiddingDeBannerAdAdapter deBannerAdAdapter = BiddingDeBannerAdAdapter.getInstance();
                deBannerAdAdapter.destroyBanner(activity);
            }
        });
    }

    /**
     * String.matches must match the whole string, and the pattern only asks for an ASCII digit
     * first. So "12abc" passes here even though Integer.parseInt would later reject it. Null and
     * empty strings give false.
     */
    public static boolean startsWithDigit(String str) {
        if (TextUtils.isEmpty(str)) {
            // 如果字符串为空或为null，返回false
            return false;
        }
        // 使用正则表达式来检查字符串是否以数字开始
        return str.matches("^[0-9].*");
    }

    /**
     * Builds one MaxSegment from strings of the form key:value. Each value is collected, but key
     * keeps only the last parsed key. Example: ("7:1", "7:4", "x") gives key 7 with [1, 4], and
     * ("7:1", "8:2") gives key 8 with [1, 2]. A tail such as "5:3x" passes the digit test but
     * fails parseInt, and that exception makes the whole call return null. The method is
     * synchronized on the class.
     */
    public static synchronized MaxSegment keywordsParseCommonKeySegment (String... targetStr) {
        try {
            // Fewer than two arguments always give null, so a single "k:v" string is never parsed.
            if (null == targetStr || targetStr.length <= 1) {
                return null;
            } else {
                List<Integer> intValues = new ArrayList<>();
                int key = 0;
                for (String s : targetStr) {
                    if (s.contains(":")) {
                        String[] keyValues = s.split(":");
                        // Strings without a colon, or whose parts do not start with a digit, are
                        // skipped. A string such as "5:" splits into one part, so reading
                        // keyValues[1] throws and the catch returns null.
                        if (keyValues.length > 0 && startsWithDigit(keyValues[0]) && startsWithDigit(keyValues[1])) {
                            key = Integer.parseInt(keyValues[0]);
                            intValues.add(Integer.parseInt(keyValues[1]));
                        }
                    }
                }
                // Key 0 doubles as the sign that nothing was parsed, so input whose key is 0, such
                // as "0:5" together with "0:6", also yields null.
                if (key != 0) {
                    return new MaxSegment(key, intValues);
                }
                return null;
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Does nothing until initAdSDK has stored a config with a banner unit id. Whether the adapter
     * is called directly or through the UI thread depends on isAsyncLoadBanner.
     */
    @Override
    public void bannerShow(final Activity activity, final AlBannerAdListener listener) {
        if (null == mAdConfig) {
            return;
        }
        if (null == mAdConfig.banner.adUnitId) {
            return;
        }
        if (isAsyncLoadBanner) {
            DeBannerAdAdapter.getInstance().show(activity, mAdConfig, listener, mInitListener);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DeBannerAdAdapter.getInstance().show(activity, mAdConfig, listener, mInitListener);
                }
            });
        }
    }
// 开始初始化MAX的时间


    /////////////////////////////////////////////////////// 插屏广告 ///////////////////////////////////////////////////////


    /**
     * 单独显示插屏方法,主插屏未就绪时依次尝试预留插屏
     */
    public void bxplan10(String sceneId, Activity activity, final RepInterstitialAdShowListener exitListener) {
        // Always asks the Orn slot to show first, without checking mAdConfig. The readiness check
        // runs after that call, so it sees the state Orn's show left behind. If Orn is neither
        // ready nor in its isReadyState, the One slot is tried, then Two. If neither of those is
        // ready, no further slot is asked.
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
        // With both One and Orn ready, the higher eCPM shows and a tie goes to Orn; for example
        // One 1.2 against Orn 1.2 shows Orn. Otherwise both fields are reset to 0, so
        // getComparePricesResult returns empty. Orn is then asked if it is ready, else One is
        // asked whether or not it is ready. The Two slot is never considered here.
        if (OneOrnInterstitialAdMaxManager.getInstance().isReady() && OrnInterstitialAdMaxManager.getInstance().isReady()) {
            eCpmOne = OneOrnInterstitialAdMaxManager.getInstance().getADeCPM();
            eCpmOrn = OrnInterstitialAdMaxManager.getInstance().getADeCPM();
            if (eCpmOne > eCpmOrn) {
                OneOrnInterstitialAdMaxManager.getInstance().showWithSceneID(sceneId, activity, mAdConfig, exitListener, mInitListener);
            } else {
                OrnInterstitialAdMaxManager.getInstance().showWithSceneID(sceneId, activity, mAdConfig, exitListener, mInitListener);
            }
        } else {
            eCpmOrn = 0.0;
            eCpmOne = 0.0;
            if (OrnInterstitialAdMaxManager.getInstance().isReady()) {
                OrnInterstitialAdMaxManager.getInstance().showWithSceneID(sceneId, activity, mAdConfig, exitListener, mInitListener);
            } else {
                OneOrnInterstitialAdMaxManager.getInstance().showWithSceneID(sceneId, activity, mAdConfig, exitListener, mInitListener);
            }
        }
    }

    //************************** 激励广告 ******************************//

    public void comparePricesShowReward(String sceneId, Activity activity, SteRewardAdShowListener exitListener) {
        // eCpmOne holds the Pa price and eCpmOrn the OnePa price here. With both ready, Pa shows
        // only when strictly higher, so a tie goes to OnePa; for example Pa 2.0 against OnePa 1.5
        // shows Pa. Otherwise both fields are reset to 0, Pa shows if ready, and else OnePa is
        // asked. TwoPa is not considered. The funnel key is the same one
        // comparePricesShowRewardByContinueTwoPa reports.
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_rv_show_all_4").report();
        }
        if (OnePaRewardAdMaxManager.getInstance().isReady() && PaRewardAdMaxManager.getInstance().isReady()) {
            eCpmOne = PaRewardAdMaxManager.getInstance().getADeCPM();//Pa
            eCpmOrn = OnePaRewardAdMaxManager.getInstance().getADeCPM();//OnePa
            if (eCpmOne > eCpmOrn) {
                PaRewardAdMaxManager.getInstance().showWithSceneID(sceneId, activity, mAdConfig, exitListener, mInitListener);
            } else {
                OnePaRewardAdMaxManager.getInstance().showWithSceneID(sceneId, activity, mAdConfig, exitListener, mInitListener);
            }
        } else {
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
        // Reads all three reward prices, counting a slot that is not ready as 0. It then shows the
        // better of Pa and OnePa only if that price is strictly above TwoPa's; otherwise it falls
        // back in the order TwoPa, Pa, OnePa.
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_rv_show_all_4").report();
        }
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
        // With nothing ready, 0 > 0 is false and the fallback chain runs. Example: Pa 1.0, OnePa
        // 0.5 and TwoPa 1.0 give a maximum of 1.0, which is not above 1.0, so TwoPa shows. Any tie
        // with TwoPa therefore favours TwoPa.
        if (Math.max(eCpmOne, eCpmOrn) > eCpmTwo) {//onePa 和 Pa 两个大才展示,说明优先级高
            // Between Pa and OnePa a tie goes to OnePa. Here eCpmOrn holds Pa, which is the
            // reverse of how comparePricesShowReward uses the two fields.
            if (eCpmOrn > eCpmOne) {
                PaRewardAdMaxManager.getInstance().showWithSceneID(sceneId, activity, mAdConfig, exitListener, mInitListener);
            } else {
                OnePaRewardAdMaxManager.getInstance().showWithSceneID(sceneId, activity, mAdConfig, exitListener, mInitListener);
            }
        } else {
            //走多余的
            eCpmOrn = 0.0;
            // Resetting all three prices means getComparePricesResult returns an empty string
            // after any fallback show.
            eCpmOne = 0.0;
            eCpmTwo = 0.0;

            if (TwoPaRewardAdMaxManager.getInstance().isReady()) {//优先填充2次展示的
                TwoPaRewardAdMaxManager.getInstance().showWithSceneID(sceneId, activity, mAdConfig, exitListener, mInitListener);
            } else if (PaRewardAdMaxManager.getInstance().isReady()) {
                PaRewardAdMaxManager.getInstance().showWithSceneID(sceneId, activity, mAdConfig, exitListener, mInitListener);
            } else {//都没加载完毕,就走拉起onePa做个补偿
                OnePaRewardAdMaxManager.getInstance().showWithSceneID(sceneId, activity, mAdConfig, exitListener, mInitListener);
            }
        }

    }


    /**
     * Looks up each slot's eCPM by manager name through BusinessSdkAlmaxHelper and passes the
     * three prices in Two, Orn, One order to the helper that builds the result. Any exception
     * gives null, so callers must handle a null result.
     */
    @Override
    public AdEcpmInfo getInterstitialMaxAdEcpmInfo() {
        try {
            double twoEcpm = BusinessSdkAlmaxHelper.getADeCPMByIntersitial(TwoOrnInterstitialAdMaxManager.getInstance().getName());
            double ornEcpm = BusinessSdkAlmaxHelper.getADeCPMByIntersitial(OrnInterstitialAdMaxManager.getInstance().getName());
            double oneOrnEcpm = BusinessSdkAlmaxHelper.getADeCPMByIntersitial(OneOrnInterstitialAdMaxManager.getInstance().getName());
            return BusinessSdkAlmaxHelper.getInterstitialAdReadyEcpmResult(twoEcpm, ornEcpm, oneOrnEcpm);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Same lookup as the interstitial version for the reward slots, passed in Pa, OnePa, TwoPa
     * order. Any exception gives null.
     */
    @Override
    public AdEcpmInfo getRewardVideoMaxAdEcpmInfo() {
        try {
            double paEcpm = BusinessSdkAlmaxHelper.getADeCPMByRewardVideo(PaRewardAdMaxManager.getInstance().getName());
            double onePaEcom = BusinessSdkAlmaxHelper.getADeCPMByRewardVideo(OnePaRewardAdMaxManager.getInstance().getName());
            double twoPaEcpm = BusinessSdkAlmaxHelper.getADeCPMByRewardVideo(TwoPaRewardAdMaxManager.getInstance().getName());
            return BusinessSdkAlmaxHelper.getRewardVideoAdReadyEcpmResult(paEcpm, onePaEcom, twoPaEcpm);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Reads the package's versionCode from PackageManager. Any failure, such as the package not
     * being found, returns 0. It does not write the versionCode field.
     */
    public int getVersionCode(Activity activity) {
        try {
            PackageManager manager = activity.getPackageManager();
            PackageInfo info = manager.getPackageInfo(activity.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
        }
        return 0;

    }

    /**
     * Maps ecpmInfo to the matching interstitial config with
     * BusinessSdkAlmaxHelper.getInterMaxAdConfig and forwards that config's revenue, network,
     * unit, type, placement and creative fields to ADataSDKContext. When no config is found, the
     * same call is made with 0.0 revenue and empty strings, so customObject is still reported.
     * Exceptions are printed and swallowed.
     */
    @Override
    public void cutthadRevenue(AdEcpmInfo ecpmInfo, JSONObject customObject) {
        try {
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
        // The value "all" expands to the SDK's labels for banner, interstitial and rewarded,
        // joined by commas. Any other value, including an empty string, is passed on unchanged. It
        // is written to the settings of the SDK instance for this activity and replaces any
        // earlier value for that key.
        AppLovinSdkSettings settings = AppLovinSdk.getInstance(activity).getSettings();
        String adunits = adNameList;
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
        // Once the newer init path has stored mApplovinSettings, the ids are applied at once and
        // the pending field is cleared. Before that, they are kept in
        // mDisableSequentialCacheAdunits, which only the newer init path in initAdSDK reads and
        // applies.
        if (mApplovinSettings != null) {
            mApplovinSettings.setExtraParameter("disable_b2b_ad_unit_ids", adnames);
            mDisableSequentialCacheAdunits = "";
            return;
        }
        //先不设置,等设置setting时一起在initAdSDK中设置
        mDisableSequentialCacheAdunits = adnames;

    }

    /**
     * Destroys only the One interstitial slot; Orn and Two are left as they are.
     */
    public void destroyInterstitial() {
        OneOrnInterstitialAdMaxManager.getInstance().destroy();
    }

    /**
     * Destroys only the Pa reward slot; OnePa and TwoPa are left as they are.
     */
    public void destroyReward() {
        PaRewardAdMaxManager.getInstance().destroy();
    }


    /**
     * Maps "reward" to the Pa slot and "inter" to the Orn slot. Any other string, including
     * different letter case such as "Reward", gives false.
     */
    @Override
    public boolean getReadyByAdType(String adType) {
        if ("reward".equals(adType)) {
            return PaRewardAdMaxManager.getInstance().isReady();
        } else if ("inter".equals(adType)) {
            return OrnInterstitialAdMaxManager.getInstance().isReady();
        }
        return false;
    }

    /**
     * Same mapping on the second slots: "reward" checks OnePa and "inter" checks One, and any
     * other string gives false.
     */
    @Override
    public boolean getReadyByAdTypeone(String adType) {
        if ("reward".equals(adType)) {
            return OnePaRewardAdMaxManager.getInstance().isReady();
        } else if ("inter".equals(adType)) {
            return OneOrnInterstitialAdMaxManager.getInstance().isReady();
        }
        return false;
    }

    /**
     * Same mapping on the third slots: "reward" checks TwoPa and "inter" checks Two.
     */
    @Override
    public boolean getReadyByAdTypetwo(String adType) {
        if ("reward".equals(adType)) {
            return TwoPaRewardAdMaxManager.getInstance().isReady();
        } else if ("inter".equals(adType)) {
            return TwoOrnInterstitialAdMaxManager.getInstance().isReady();
        }
        return false;
    }

    /**
     * Reports the visibility of the three-banner adapter used by the multiBanner methods.
     */
    public int getBannerVisibilityByMultiBanner() {
        return ThreeBannerAdAdapter.getInstance().getVisibility();
    }

    /**
     * Same guards and threading rule as bannerShow, but forwards the call to the bidding banner
     * adapter.
     */
    public void bannerShowByBidding(final Activity activity, final AlBannerAdListener mayBelistener) {

        if (mAdConfig == null) return;

        if (mAdConfig.banner.adUnitId == null) return;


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

    /**
     * Visibility of the bidding banner adapter, which setBannerVisibilityByBidding changes.
     */
    public int getBannerVisibilityByBidding() {
        return BiddingDeBannerAdAdapter.getInstance().getVisibility();
    }

    /**
     * Visibility of the standard banner adapter, which setBannerVisibility changes.
     */
    public int getBannerVisibility() {
        return DeBannerAdAdapter.getInstance().getVisibility();
    }

    /**
     * Formats the larger and the smaller of eCpmOne and eCpmOrn around ">". Example: 0.8 and 1.5
     * give "1.5>0.8". Equal values, including both reset to 0, give an empty string. eCpmTwo is
     * never included.
     */
    public String getComparePricesResult() {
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
        // Stores the config and listener first, so load and show calls made after this point pass
        // their null checks even before the SDK callback arrives. The path is chosen by
        // SharedPrefsUtils.isAllowNewSelctiveInitFix. The newer path passes segments and selective
        // unit ids through an initialization configuration; the older one passes unit ids through
        // a settings object.
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_init_sdk_max").report();
        }
        this.mAdConfig = adConfig;
        mInitListener = listener;
        if (SharedPrefsUtils.isAllowNewSelctiveInitFix()) {
            //新的初始化方式: 通过初始化配置设置细分用户和需要初始化的广告位
            AppLovinSdkInitializationConfiguration.Builder builder = AppLovinSdkInitializationConfiguration.builder("YOUR_APPLOVIN_SDK_KEY", activity);
            builder.setMediationProvider("max");
            MaxSegmentCollection collection = null;
            if (mSegmentCollection != null) {
                // The segment collection is built here, once; segments added later through
                // addSegment are not sent in this initialization.
                collection = mSegmentCollection.build();
            }
            if (collection != null) {
                builder.setSegmentCollection(collection);
            }
            // Selective unit ids are used only when the interstitial config's adUnitId2 is exactly
            // "selective"; otherwise the builder gets no explicit unit list.
            if ("selective".equals(adConfig.interstitial.max.adUnitId2)) {
                List<String> adUnitIds = getInitializationAdUnitIdListBySegment(adConfig);
                if (adUnitIds != null && adUnitIds.size() > 0) {
                    builder.setAdUnitIds(adUnitIds);
                }
            }
            AppLovinSdkInitializationConfiguration configuration = builder.build();
            // The settings are kept so disableSequentialCache can apply its ids directly from now
            // on. The verbose logging, creative debugger and exception handler settings follow
            // AptLog.debug.
            mApplovinSettings = AppLovinSdk.getInstance(activity).getSettings();
            mApplovinSettings.setVerboseLogging(AptLog.debug);
            mApplovinSettings.setCreativeDebuggerEnabled(AptLog.debug);
            mApplovinSettings.setExceptionHandlerEnabled(AptLog.debug);
            //之前暂存的禁用串行加载广告位ID
            if (!StringUtils.isEmpty(mDisableSequentialCacheAdunits)) {
                mApplovinSettings.setExtraParameter("disable_b2b_ad_unit_ids", mDisableSequentialCacheAdunits);
            }
            // The start time is taken just before initialize, so initStates hands
            // ApplovinStatsReportHelper a time from this moment.
            initMaxTimes = SystemClock.elapsedRealtime();
            AppLovinSdk.getInstance(activity).initialize(configuration, new AppLovinSdk.SdkInitializationListener() {
                @Override
                public void onSdkInitialized(AppLovinSdkConfiguration sdkConfiguration) {
                    // The listener receives TRUE and the country code in both branches. Only the
                    // value passed to initStates differs: TRUE when the consent dialog state is
                    // known and FALSE when it is UNKNOWN.
                    if (sdkConfiguration.getConsentDialogState() != AppLovinSdkConfiguration.ConsentDialogState.UNKNOWN) {
                        listener.adSDKInitResult(Boolean.TRUE, sdkConfiguration.getCountryCode());
                        initStates(Boolean.TRUE, activity);
                    } else {
                        listener.adSDKInitResult(Boolean.TRUE, sdkConfiguration.getCountryCode());
                        initStates(Boolean.FALSE, activity);
                    }
                    // The mediation debugger opens only when both AptLog.debug_console_max and
                    // AptLog.debug are set.
                    if (AptLog.debug_console_max && AptLog.debug) {
                        AppLovinSdk.getInstance(activity).showMediationDebugger();
                    }
                }
            });
        } else {
            if ("selective".equals(adConfig.interstitial.max.adUnitId2)) {
                // A new settings object carries the selective unit ids into
                // AppLovinSdk.getInstance(settings, activity). In the non-selective case the
                // mediation provider is set on the default instance for the activity.
                AppLovinSdkSettings settings = new AppLovinSdkSettings(activity);
                setInitializationAdUnitIdList(adConfig, settings);
                AppLovinSdk.getInstance(settings, activity).setMediationProvider("max");
            } else {
                AppLovinSdk.getInstance(activity).setMediationProvider("max");
            }
            AppLovinSdk.getInstance(activity).getSettings().setVerboseLogging(AptLog.debug);
            AppLovinSdk.getInstance(activity).getSettings().setCreativeDebuggerEnabled(AptLog.debug);
            AppLovinSdk.getInstance(activity).getSettings().setExceptionHandlerEnabled(AptLog.debug);
            // Same start-time capture as the newer path, taken right before initializeSdk. This
            // path's callback mirrors the newer one but never opens the mediation debugger.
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
        // Runs as soon as the initialize call returns, without waiting for the callback. The user
        // identifier is set only when a distinct id exists.
        String distinctId = GlDataManager.thinking.distinctId();
        if (distinctId != null) {
            AppLovinSdk.getInstance(activity).setUserIdentifier(distinctId);
        }
    }

    /**
     * Passes the success flag, the start time recorded in initAdSDK and the stored config to
     * ApplovinStatsReportHelper.
     */
    public void initStates(Boolean success, Activity activity) {
        ApplovinStatsReportHelper.reportInitStates(success, initMaxTimes, mAdConfig);
    }

    /**
     * Each early return records its own funnel key, so the reports show which check stopped the
     * call. The choice of slot runs on the UI thread and first refreshes the stored minimum price
     * and the impression tag for the current group.
     */
    @Override
    public void interstitialShowWithSceneIDall(final String sceneId, final Activity activity, final RepInterstitialAdShowListener listener) {
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_inter_show_all_3").report();
        }
        if (this.mAdConfig == null) {
            if (FunnelReportAction.isAllowReport()) {
                FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_inter_show_all_3_return").report();
            }
            return;
        }
        if (this.mAdConfig.interstitial.max.adUnitId == null) {
            if (FunnelReportAction.isAllowReport()) {
                FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_inter_show_all_3_return_2").report();
            }
            return;
        }
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_inter_show_all_4").report();
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (FunnelReportAction.isAllowReport()) {
                    FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_inter_show_all_5").report();
                }
                String abTest = VSPUtils.getInstance().getAbTest();
                KatAdALMaxAdapter.setInterstitialMinPrice(abTest);
                Business5309Helper.resetInterImpressionTag(abTest, sceneId);
                // Four tests select the three-slot price comparison: isThreeInterComparePrice,
                // isLoadBidder, isFirstBidLoadMoreTwoInter and DynamicConfigModelSdk.isLoadBidder.
                // Any one of them is enough, and the later branches are tried only when all four
                // are false.
                if (KatAdALMaxAdapter.this.isThreeInterComparePrice(abTest) || KatAdALMaxAdapter.isLoadBidder(abTest) || KatAdALMaxAdapter.this.isFirstBidLoadMoreTwoInter(abTest) || DynamicConfigModelSdk.isLoadBidder()) {
                    // Show whichever ready interstitial has the highest eCPM
                    if (TwoOrnInterstitialAdMaxManager.getInstance().isReady() && OneOrnInterstitialAdMaxManager.getInstance().isReady()
                            && OrnInterstitialAdMaxManager.getInstance().isReady()) {
                        KatAdALMaxAdapter.this.eCpmTwo = TwoOrnInterstitialAdMaxManager.getInstance().getADeCPM();
                        KatAdALMaxAdapter.this.eCpmOne = OneOrnInterstitialAdMaxManager.getInstance().getADeCPM();
                        KatAdALMaxAdapter.this.eCpmOrn = OrnInterstitialAdMaxManager.getInstance().getADeCPM();
                        // The checks use > or ==, which together act as >=. So Two wins a tie with
                        // either other slot, and then One wins a tie with Orn. Example: Two 1.2,
                        // One 1.5 and Orn 0.8 show One, while Two 1.5 and One 1.5 show Two.
                        if (KatAdALMaxAdapter.this.eCpmTwo > Math.max(KatAdALMaxAdapter.this.eCpmOrn, KatAdALMaxAdapter.this.eCpmOne) ||
                                KatAdALMaxAdapter.this.eCpmTwo == Math.max(KatAdALMaxAdapter.this.eCpmOrn, KatAdALMaxAdapter.this.eCpmOne)) {
                            TwoOrnInterstitialAdMaxManager.getInstance().showWithSceneID(sceneId, activity, KatAdALMaxAdapter.this.mAdConfig, listener, KatAdALMaxAdapter.this.mInitListener);
                        } else if (KatAdALMaxAdapter.this.eCpmOne > Math.max(KatAdALMaxAdapter.this.eCpmTwo, KatAdALMaxAdapter.this.eCpmOrn) ||
                                KatAdALMaxAdapter.this.eCpmOne == Math.max(KatAdALMaxAdapter.this.eCpmTwo, KatAdALMaxAdapter.this.eCpmOrn)) {
                            OneOrnInterstitialAdMaxManager.getInstance().showWithSceneID(sceneId, activity, KatAdALMaxAdapter.this.mAdConfig, listener, KatAdALMaxAdapter.this.mInitListener);
                        } else if (KatAdALMaxAdapter.this.eCpmOrn > Math.max(KatAdALMaxAdapter.this.eCpmTwo, KatAdALMaxAdapter.this.eCpmOne) || KatAdALMaxAdapter.this.eCpmOrn == Math.max(KatAdALMaxAdapter.this.eCpmTwo, KatAdALMaxAdapter.this.eCpmOne)) {
                            OrnInterstitialAdMaxManager.getInstance().showWithSceneID(sceneId, activity, KatAdALMaxAdapter.this.mAdConfig, listener, KatAdALMaxAdapter.this.mInitListener);
                        } else {
                            OrnInterstitialAdMaxManager.getInstance().showWithSceneID(sceneId, activity, KatAdALMaxAdapter.this.mAdConfig, listener, KatAdALMaxAdapter.this.mInitListener);
                        }
                    } else if (TwoOrnInterstitialAdMaxManager.getInstance().isReady() && OneOrnInterstitialAdMaxManager.getInstance().isReady()) {
                        KatAdALMaxAdapter.this.eCpmTwo = TwoOrnInterstitialAdMaxManager.getInstance().getADeCPM();
                        KatAdALMaxAdapter.this.eCpmOne = OneOrnInterstitialAdMaxManager.getInstance().getADeCPM();
                        KatAdALMaxAdapter.this.eCpmOrn = 0.0D;
                        // For pairs, a strict > decides and a tie goes to the second slot in each
                        // test. Two against One picks Two on a tie, One against Orn picks Orn, and
                        // Two against Orn picks Orn. The price of the slot outside the pair is set
                        // to 0.
                        if (KatAdALMaxAdapter.this.eCpmOne > KatAdALMaxAdapter.this.eCpmTwo) {
                            OneOrnInterstitialAdMaxManager.getInstance().showWithSceneID(sceneId, activity, KatAdALMaxAdapter.this.mAdConfig, listener, KatAdALMaxAdapter.this.mInitListener);
                        } else {
                            TwoOrnInterstitialAdMaxManager.getInstance().showWithSceneID(sceneId, activity, KatAdALMaxAdapter.this.mAdConfig, listener, KatAdALMaxAdapter.this.mInitListener);
                        }
                    } else if (OneOrnInterstitialAdMaxManager.getInstance().isReady() && OrnInterstitialAdMaxManager.getInstance().isReady()) {
                        KatAdALMaxAdapter.this.eCpmOne = OneOrnInterstitialAdMaxManager.getInstance().getADeCPM();
                        KatAdALMaxAdapter.this.eCpmOrn = OrnInterstitialAdMaxManager.getInstance().getADeCPM();
                        KatAdALMaxAdapter.this.eCpmTwo = 0.0D;
                        if (KatAdALMaxAdapter.this.eCpmOne > KatAdALMaxAdapter.this.eCpmOrn) {
                            OneOrnInterstitialAdMaxManager.getInstance().showWithSceneID(sceneId, activity, KatAdALMaxAdapter.this.mAdConfig, listener, KatAdALMaxAdapter.this.mInitListener);
                        } else {
                            OrnInterstitialAdMaxManager.getInstance().showWithSceneID(sceneId, activity, KatAdALMaxAdapter.this.mAdConfig, listener, KatAdALMaxAdapter.this.mInitListener);
                        }
                    } else if (TwoOrnInterstitialAdMaxManager.getInstance().isReady() && OrnInterstitialAdMaxManager.getInstance().isReady()) {
                        KatAdALMaxAdapter.this.eCpmTwo = TwoOrnInterstitialAdMaxManager.getInstance().getADeCPM();
                        KatAdALMaxAdapter.this.eCpmOrn = OrnInterstitialAdMaxManager.getInstance().getADeCPM();
                        KatAdALMaxAdapter.this.eCpmOne = 0.0D;
                        if (KatAdALMaxAdapter.this.eCpmTwo > KatAdALMaxAdapter.this.eCpmOrn) {
                            TwoOrnInterstitialAdMaxManager.getInstance().showWithSceneID(sceneId, activity, KatAdALMaxAdapter.this.mAdConfig, listener, KatAdALMaxAdapter.this.mInitListener);
                        } else {
                            OrnInterstitialAdMaxManager.getInstance().showWithSceneID(sceneId, activity, KatAdALMaxAdapter.this.mAdConfig, listener, KatAdALMaxAdapter.this.mInitListener);
                        }
                    } else if (TwoOrnInterstitialAdMaxManager.getInstance().isReady()) {
                        // With a single ready slot, that slot shows and the other two prices are
                        // zeroed. With none ready, the final else still asks Orn to show and
                        // zeroes all three prices.
                        KatAdALMaxAdapter.this.eCpmTwo = TwoOrnInterstitialAdMaxManager.getInstance().getADeCPM();
                        KatAdALMaxAdapter.this.eCpmOrn = 0.0D;
                        KatAdALMaxAdapter.this.eCpmOne = 0.0D;
                        TwoOrnInterstitialAdMaxManager.getInstance().showWithSceneID(sceneId, activity, KatAdALMaxAdapter.this.mAdConfig, listener, KatAdALMaxAdapter.this.mInitListener);
                    } else if (OneOrnInterstitialAdMaxManager.getInstance().isReady()) {
                        KatAdALMaxAdapter.this.eCpmOne = OneOrnInterstitialAdMaxManager.getInstance().getADeCPM();
                        KatAdALMaxAdapter.this.eCpmOrn = 0.0D;
                        KatAdALMaxAdapter.this.eCpmTwo = 0.0D;
                        OneOrnInterstitialAdMaxManager.getInstance().showWithSceneID(sceneId, activity, KatAdALMaxAdapter.this.mAdConfig, listener, KatAdALMaxAdapter.this.mInitListener);
                    } else if (OrnInterstitialAdMaxManager.getInstance().isReady()) {
                        KatAdALMaxAdapter.this.eCpmOrn = OrnInterstitialAdMaxManager.getInstance().getADeCPM();
                        KatAdALMaxAdapter.this.eCpmOne = 0.0D;
                        KatAdALMaxAdapter.this.eCpmTwo = 0.0D;
                        OrnInterstitialAdMaxManager.getInstance().showWithSceneID(sceneId, activity, KatAdALMaxAdapter.this.mAdConfig, listener, KatAdALMaxAdapter.this.mInitListener);
                    } else {
                        KatAdALMaxAdapter.this.eCpmOrn = 0.0D;
                        KatAdALMaxAdapter.this.eCpmOne = 0.0D;
                        KatAdALMaxAdapter.this.eCpmTwo = 0.0D;
                        OrnInterstitialAdMaxManager.getInstance().showWithSceneID(sceneId, activity, KatAdALMaxAdapter.this.mAdConfig, listener, KatAdALMaxAdapter.this.mInitListener);
                    }
                    new StringBuilder().append("eCPM_One =").append(KatAdALMaxAdapter.this.eCpmOne).append("  eCPM_Orn = ").append(KatAdALMaxAdapter.this.eCpmOrn).append(" eCPM_Two = ").append(KatAdALMaxAdapter.this.eCpmTwo);
                } else if (KatAdALMaxAdapter.isFirstHighLoadMoreTwoInter(abTest)) {
                    // This fixed order, Two, then Orn, then One, compares no prices and leaves the
                    // eCpm fields as they were. One is asked last whether or not it is ready.
                    if (TwoOrnInterstitialAdMaxManager.getInstance().isReady()) {
                        TwoOrnInterstitialAdMaxManager.getInstance().showWithSceneID(sceneId, activity, KatAdALMaxAdapter.this.mAdConfig, listener, KatAdALMaxAdapter.this.mInitListener);
                    } else if (OrnInterstitialAdMaxManager.getInstance().isReady()) {
                        OrnInterstitialAdMaxManager.getInstance().showWithSceneID(sceneId, activity, KatAdALMaxAdapter.this.mAdConfig, listener, KatAdALMaxAdapter.this.mInitListener);
                    } else {
                        OneOrnInterstitialAdMaxManager.getInstance().showWithSceneID(sceneId, activity, KatAdALMaxAdapter.this.mAdConfig, listener, KatAdALMaxAdapter.this.mInitListener);
                    }
                } else if (KatAdALMaxAdapter.this.isComparePricesInter(abTest)) {
                    // isComparePricesInter returns true for every input, so any group not matched
                    // above goes to comparePricesShowInter.
                    KatAdALMaxAdapter.this.comparePricesShowInter(sceneId, activity, listener);
                } else {
                    OrnInterstitialAdMaxManager.getInstance().showWithSceneID(sceneId, activity, KatAdALMaxAdapter.this.mAdConfig, listener, KatAdALMaxAdapter.this.mInitListener);
                }
            }
        });
    }

    /**
     * Delegates to BusinessSdkAlmaxHelper.interstitialDestoryAd and returns its result unchanged.
     */
    @Override
    public boolean interstitialDestroyAndReloadCurrentAd(AdEcpmInfo entity) {
        return BusinessSdkAlmaxHelper.interstitialDestoryAd(entity);
    }

    /**
     * Loads the Orn slot with the stored config and init listener. A missing config or
     * interstitial unit id ends the call, each with its own funnel key.
     */
    @Override
    public void interstitialLoad(Activity activity, PluInterstitialAdLoadListener adLoadListener) {
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_inter_load_max").report();
        }
        if (this.mAdConfig == null) {
            if (FunnelReportAction.isAllowReport()) {
                FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_inter_load_max_return").report();
            }
            return;
        }
        if (this.mAdConfig.interstitial.max.adUnitId == null) {
            if (FunnelReportAction.isAllowReport()) {
                FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_inter_load_max_return2").report();
            }
            return;
        }
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_inter_load_max_2").report();
        }
        OrnInterstitialAdMaxManager.getInstance().load(activity, this.mAdConfig, adLoadListener, this.mInitListener);
    }

    /**
     * Same checks as interstitialLoad, with the one-slot funnel keys, and loads the One slot.
     */
    @Override
    public void interstitialLoadone(Activity activity, PluInterstitialAdLoadListener adLoadListener) {
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_inter_one_load_max").report();
        }
        if (this.mAdConfig == null) {
            if (FunnelReportAction.isAllowReport()) {
                FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_inter_one_load_max_return").report();
            }
            return;
        }
        if (this.mAdConfig.interstitial.max.adUnitId == null) {
            if (FunnelReportAction.isAllowReport()) {
                FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_inter_one_load_max_return2").report();
            }
            return;
        }
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_inter_one_load_max_2").report();
        }
        OneOrnInterstitialAdMaxManager.getInstance().load(activity, this.mAdConfig, adLoadListener, this.mInitListener);
    }

    /**
     * Loads the Two slot. Unlike the Orn and One variants, it returns without a funnel event when
     * the config is missing.
     */
    @Override
    public void interstitialLoadtwo(Activity activity, PluInterstitialAdLoadListener adLoadListener) {
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_inter_two_load_max").report();
        }
        if (this.mAdConfig == null) {
            return;
        }
        if (this.mAdConfig.interstitial.max.adUnitId == null) {
            if (FunnelReportAction.isAllowReport()) {
                FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_inter_two_load_max_return2").report();
            }
            return;
        }
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_inter_two_load_max_2").report();
        }
        TwoOrnInterstitialAdMaxManager.getInstance().load(activity, this.mAdConfig, adLoadListener, this.mInitListener);
    }

    /**
     * Shows the Orn slot without a scene id. The checks run on the calling thread and the show
     * itself runs on the UI thread.
     */
    @Override
    public void interstitialShow(final Activity activity, final RepInterstitialAdShowListener listener) {
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_inter_show_max_3").report();
        }
        if (this.mAdConfig == null) {
            if (FunnelReportAction.isAllowReport()) {
                FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_inter_show_max_return").report();
            }
            return;
        }
        if (this.mAdConfig.interstitial.max.adUnitId == null) {
            if (FunnelReportAction.isAllowReport()) {
                FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_inter_show_max_return_2").report();
            }
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (FunnelReportAction.isAllowReport()) {
                    FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_inter_show_max_4").report();
                }
                OrnInterstitialAdMaxManager.getInstance().show(activity, KatAdALMaxAdapter.this.mAdConfig, listener, KatAdALMaxAdapter.this.mInitListener);
            }
        });
    }

    /**
     * Same flow as interstitialShow, but passes the scene id to the Orn slot's showWithSceneID.
     */
    @Override
    public void interstitialShowWithSceneID(final String sceneId, final Activity activity, final RepInterstitialAdShowListener listener) {
        if (FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_inter_show_scene_id_3").report();
        }
        if (this.mAdConfig == null) {
            if (FunnelReportAction.isAllowReport()) {
                FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_inter_show_scene_id_return").report();
            }
            return;
        }
        if (this.mAdConfig.interstitial.max.adUnitId == null) {
            if (FunnelReportAction.isAllowReport()) {
                FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_inter_show_scene_id_return_2").report();
            }
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (FunnelReportAction.isAllowReport()) {
                    FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_inter_show_scene_id_4").report();
                }
                OrnInterstitialAdMaxManager.getInstance().showWithSceneID(sceneId, activity, KatAdALMaxAdapter.this.mAdConfig, listener, KatAdALMaxAdapter.this.mInitListener);
            }
        });
    }

    /**
     * Shows the One slot with a scene id on the UI thread; unlike the Orn variant, it records no
     * funnel events.
     */
    @Override
    public void interstitialShowWithSceneIDone(final String sceneId, final Activity activity, final RepInterstitialAdShowListener listener) {
        if (this.mAdConfig == null) {
            return;
        }
        if (this.mAdConfig.interstitial.max.adUnitId == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OneOrnInterstitialAdMaxManager.getInstance().showWithSceneID(sceneId, activity, KatAdALMaxAdapter.this.mAdConfig, listener, KatAdALMaxAdapter.this.mInitListener);
            }
        });
    }

    /**
     * Two-slot counterpart of interstitialShowWithSceneIDone, also without funnel events.
     */
    @Override
    public void interstitialShowWithSceneIDtwo(final String sceneId, final Activity activity, final RepInterstitialAdShowListener listener) {
        if (this.mAdConfig == null) {
            return;
        }
        if (this.mAdConfig.interstitial.max.adUnitId == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TwoOrnInterstitialAdMaxManager.getInstance().showWithSceneID(sceneId, activity, KatAdALMaxAdapter.this.mAdConfig, listener, KatAdALMaxAdapter.this.mInitListener);
            }
        });
    }

    /**
     * Single exact match on bx3610.
     */
    public boolean isChangeADUnitdAfterDay7(String sceneId) {
        return StringUtils.equals(sceneId, "bx3610");
    }

    /**
     * Exact-match list. isChangeADUnitdAfterDay7Case2ByRv holds these nine strings plus three
     * more.
     */
    public boolean isChangeADUnitdAfterDay7Case2(String sceneId) {
        return StringUtils.equals(sceneId, "bx3803") || StringUtils.equals(sceneId, "bx4405other") || StringUtils.equals(sceneId, "bx4418") ||
                StringUtils.equals(sceneId, "bx4415other") || StringUtils.equals(sceneId, "bx4611") || StringUtils.equals(sceneId, "bx3803_bx4406") ||
                StringUtils.equals(sceneId, "bx3803_bx4802") || StringUtils.equals(sceneId, "bx3803_bx4906") || StringUtils.equals(sceneId, "bx3803_bx4910");
    }

    /**
     * Reward version: the nine strings of isChangeADUnitdAfterDay7Case2, plus bx4968_bx4966,
     * bx4966_bx5023 and bx4968_bx4966_bx5025.
     */
    public boolean isChangeADUnitdAfterDay7Case2ByRv(String sceneId) {
        return StringUtils.equals(sceneId, "bx3803") || StringUtils.equals(sceneId, "bx4405other") || StringUtils.equals(sceneId, "bx4418") || StringUtils.equals(sceneId, "bx4415other") ||
                StringUtils.equals(sceneId, "bx4611") || StringUtils.equals(sceneId, "bx3803_bx4406") || StringUtils.equals(sceneId, "bx3803_bx4802") ||
                StringUtils.equals(sceneId, "bx3803_bx4906") || StringUtils.equals(sceneId, "bx3803_bx4910") || StringUtils.equals(sceneId, "bx4968_bx4966") || StringUtils.equals(sceneId, "bx4966_bx5023") ||
                StringUtils.equals(sceneId, "bx4968_bx4966_bx5025");
    }

    /**
     * Exact match on two strings; the second is the first with a suffix, and no prefix matching is
     * done.
     */
    public boolean isComparePricesThreeInter(String sceneId) {
        return StringUtils.equals(sceneId, "bx3608") || StringUtils.equals(sceneId, "bx3608_20240820");
    }

    /**
     * Single exact match on bx3810.
     */
    public boolean isDisableCache(String sceneId) {
        return StringUtils.equals(sceneId, "bx3810");
    }

    /**
     * Single exact match on bx3806, which isLoadBidingInter also lists.
     */
    public boolean isLoadBidingReward(String adUnitId) {
        return StringUtils.equals(adUnitId, "bx3806");
    }

    /**
     * Used as one of the four tests that select the three-slot interstitial comparison in
     * interstitialShowWithSceneIDall.
     */
    public boolean isFirstBidLoadMoreTwoInter(String adUnitId) {
        return StringUtils.equals(adUnitId, "bx3607") ||
                StringUtils.equals(adUnitId, "bx4804t1")||
                StringUtils.equals(adUnitId, "bx4804other");
    }

        /**
         * Exact match on five strings, bx3806 among them.
         */
        public boolean isLoadBidingInter(String adUnitId) {
        return StringUtils.equals(adUnitId, "bx3510")
                || StringUtils.equals(adUnitId, "bx3602")
                || StringUtils.equals(adUnitId, "bx3605")
                || StringUtils.equals(adUnitId, "bx3609")
                || StringUtils.equals(adUnitId, "bx3806");
    }

        /**
         * Single exact match on bx4104; isLoadChangeReward also matches bx4104, plus bx4405.
         */
        public boolean isLoadchangeAunitOne(String adUnitId) {
        return StringUtils.equals(adUnitId, "bx4104");
    }

    /**
     * Exact match on two strings. bx4405 here does not match variants such as bx4405us, which
     * isSetBx4405AdunitId covers.
     */
    public boolean isLoadChangeReward(String adUnitId) {
        return StringUtils.equals(adUnitId, "bx4104")
                || StringUtils.equals(adUnitId, "bx4405");
    }

        /**
         * Single exact match on bx3603.
         */
        public boolean isLoadBidingAIInter(String adUnitId) {
        return StringUtils.equals(adUnitId, "bx3603");
    }

        /**
         * Posts hiding of the MREC adapter to the UI thread; like the banner hide methods, it
         * needs a non-null activity.
         */
        @Override
        public void mrecsHidden(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WrMrecAdAdapter.getInstance().hidden(activity);
            }
        });
    }

    /**
     * Checks mrecs.adUnitId instead of the banner id, then shows on the UI thread.
     * isAsyncLoadBanner has no effect here.
     */
    @Override
    public void mrecsShow(final Activity activity, final LiMrecAdListener listener) {
        if(mAdConfig == null) {
            return;
        }

        if(mAdConfig.mrecs.adUnitId == null) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WrMrecAdAdapter.getInstance().show(activity, mAdConfig, listener, mInitListener);
            }
        });
    }

        /**
         * Does nothing unless the current group is one of the isBX5525 groups.
         */
        public void multiBannerHidden(final Activity activity) {
        if(!isBX5525()) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ThreeBannerAdAdapter.getInstance().hidden(activity);
            }
        });

    }

    /**
     * Acts only for the isBX5525 groups, after the same config and banner-id checks as bannerShow.
     * It then calls the three-banner adapter directly or through the UI thread, as
     * isAsyncLoadBanner decides.
     */
    public void multiBannerShow(final Activity activity, final AlBannerAdListener listener) {
        if(!isBX5525()) {
            return;
        }

        if(mAdConfig == null) {
            return;
        }

        if(mAdConfig.banner.adUnitId == null) {
            return;
        }

        if(isAsyncLoadBanner) {
            new StringBuilder().append("----------load banner-------").append(Thread.currentThread());
            ThreeBannerAdAdapter.getInstance().show(activity, mAdConfig, listener, mInitListener);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new StringBuilder().append("----------load banner-------").append(Thread.currentThread());
                    ThreeBannerAdAdapter.getInstance().show(activity, mAdConfig, listener, mInitListener);
                }
            });
        }
    }

    /**
     * Loads rather than shows the multi-banner. It checks the config but, unlike multiBannerShow,
     * not the banner unit id.
     */
    public void multiBannerLoadAfterInit(final Activity activity, final AlBannerAdListener listener) {
        if(!isBX5525()) {
            return;
        }

        if(mAdConfig == null) {
            return;
        }

        if(isAsyncLoadBanner) {
            new StringBuilder().append("----------load banner-------").append(Thread.currentThread());
            ThreeBannerAdAdapter.getInstance().load(activity, mAdConfig, listener, mInitListener);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new StringBuilder().append("----------load banner-------").append(Thread.currentThread());
                    ThreeBannerAdAdapter.getInstance().load(activity, mAdConfig, listener, mInitListener);
                }
            });
        }
    }

        /**
         * Overwrites the interstitial unit id in the shared config and sets isInterReset. The
         * managers receive this same config object on their next load or show call from this
         * class. Before initAdSDK it does nothing.
         */
        public void reSetInterAdID(String id) {
        if(mAdConfig != null) {
            mAdConfig.interstitial.max.adUnitId = id;
            mAdConfig.interstitial.max.isInterReset = true;
        }
    }

    /**
     * Reward counterpart: overwrites reward.max.adUnitId and sets isRewardReset. It does nothing
     * while the config is null.
     */
    public void reSetRewardAdID(String id) {
        if(mAdConfig != null) {
            mAdConfig.reward.max.adUnitId = id;
            mAdConfig.reward.max.isRewardReset = true;
        }
    }

        /**
         * Loads the Pa reward slot. A missing config or reward unit id ends the call, each
         * reported with its own funnel key.
         */
        @Override
        public void rewardLoad(final Activity activity, final EpiRewardAdLoadListener listener) {
        if(FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_rv_load_max_3").report();
        }

        if(mAdConfig == null) {
            if(FunnelReportAction.isAllowReport()) {
                FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_rv_load_max_3_return").report();
            }
            return;
        }

        if(mAdConfig.reward.max.adUnitId == null) {
            if(FunnelReportAction.isAllowReport()) {
                FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_rv_load_max_3_return_2").report();
            }
            return;
        }

        if(FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_rv_load_max_4").report();
        }

        PaRewardAdMaxManager.getInstance().load(activity, mAdConfig, listener, mInitListener);
    }

    /**
     * Loads the TwoPa reward slot, with the same checks and funnel pattern as rewardLoad.
     */
    @Override
    public void rewardLoadThree(final Activity activity, final EpiRewardAdLoadListener listener) {
        if(FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_rv_three_load_3").report();
        }

        if(mAdConfig == null) {
            if(FunnelReportAction.isAllowReport()) {
                FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_rv_three_load_3_return").report();
            }
            return;
        }

        if(mAdConfig.reward.max.adUnitId == null) {
            if(FunnelReportAction.isAllowReport()) {
                FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_rv_three_load_3_return_2").report();
            }
            return;
        }
        if(FunnelReportAction.isAllowReport()) {
            FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_rv_three_load_4").report();
        }
        TwoPaRewardAdMaxManager.getInstance().load(activity, mAdConfig, listener, mInitListener);
    }
        /**
         * Single exact match on bx4804t1, which isFirstBidLoadMoreTwoInter also lists.
         */
        public boolean isSetBx4804t1UnitId(String unitId) {
        return StringUtils.equals(unitId, "bx4804t1");
    }

        /**
         * Matches the us, other, jkc and eu variants of bx4405. The bare bx4405 is not included.
         */
        public boolean isSetBx4405AdunitId(String unitId) {
        return StringUtils.equals(unitId, "bx4405us") ||
                StringUtils.equals(unitId, "bx4405other")||
                StringUtils.equals(unitId, "bx4405jkc")||
                StringUtils.equals(unitId, "bx4405eu");
    }

        /**
         * Same entries as isOnePaInnerRewardReset. bx4903us and bx4903other match only while
         * isStartWifi5G4G is true.
         */
        public boolean isLoadBidingRewardOnce(String adUnitId) {
        return  StringUtils.equals(adUnitId, "bx4902us") ||
                StringUtils.equals(adUnitId, "bx4902other") ||
                (StringUtils.equals(adUnitId, "bx4903us") && isStartWifi5G4G())||
                (StringUtils.equals(adUnitId, "bx4903other") && isStartWifi5G4G())||
                StringUtils.equals(adUnitId, "bx4904us") ||
                StringUtils.equals(adUnitId, "bx4904nous")||
                StringUtils.equals(adUnitId, "bx4902us_bx4908")||
                StringUtils.equals(adUnitId, "bx4902other_bx4908")||
                StringUtils.equals(adUnitId, "bx4908other")||
                StringUtils.equals(adUnitId, "bx4907us")||
                StringUtils.equals(adUnitId, "bx4907other")||
                StringUtils.equals(adUnitId, "bx4909us")||
                StringUtils.equals(adUnitId, "bx4909other")||
                StringUtils.equals(adUnitId, "bx4902us_bx5026")||
                StringUtils.equals(adUnitId, "bx4902other_bx5026") ||
                StringUtils.equals(adUnitId, "bx4902us_bx5027")||
                StringUtils.equals(adUnitId, "bx4902other_bx5027")||
                StringUtils.equals(adUnitId, "bx4902us_bx5028")||
                StringUtils.equals(adUnitId, "bx4902other_bx5028")||
                StringUtils.equals(adUnitId, "bx5102other")||
                StringUtils.equals(adUnitId, "bx5202other")||
                StringUtils.equals(adUnitId, "bx5203other")||
                StringUtils.equals(adUnitId, "bx5204other")||
                StringUtils.equals(adUnitId, "bx5205other")||
                StringUtils.equals(adUnitId, "bx5208other")||
                StringUtils.equals(adUnitId, "bx5209other")||
                StringUtils.equals(adUnitId, "bx5206other")||
                StringUtils.equals(adUnitId, "bx5207other")||
                StringUtils.equals(adUnitId, "bx203201in")||
                StringUtils.equals(adUnitId, "bx5301other")||
                StringUtils.equals(adUnitId, "bx5301jkc")||
                StringUtils.equals(adUnitId, "bx5316other")||
                StringUtils.equals(adUnitId, "bx5316jkc")||
                StringUtils.equals(adUnitId, "bx5303other")||
                StringUtils.equals(adUnitId, "bx5303jkc")||
                StringUtils.equals(adUnitId, "bx5307other")||
                StringUtils.equals(adUnitId, "bx5307jkc")||
                StringUtils.equals(adUnitId, "bx5309other")||
                StringUtils.equals(adUnitId, "bx5309jkc")||
                StringUtils.equals(adUnitId, "bx5301jkc_5351jkc")||
                StringUtils.equals(adUnitId, "bx5301other_5351other")||
                StringUtils.equals(adUnitId, "bx5301jkc_5352jkc")||
                StringUtils.equals(adUnitId, "bx5301other_5352other")||
                StringUtils.equals(adUnitId, "bx5301jkc_5353jkc")||
                StringUtils.equals(adUnitId, "bx5301other_5353other");
    }

        /**
         * Includes bx4903us and bx4903other only while isStartWifi5G4G is true. The bx4903other
         * line has no parentheses but still groups as (equals && flag), because && binds tighter
         * than ||.
         */
        public boolean isNewBaseLine(String adUnitId) {
        return StringUtils.equals(adUnitId, "bx320011") ||
                StringUtils.equals(adUnitId, "bx4110") ||
                StringUtils.equals(adUnitId, "bx4109") ||
                StringUtils.equals(adUnitId, "bx4111") ||
                StringUtils.equals(adUnitId, "bx4107") ||
                StringUtils.equals(adUnitId, "bx3910") ||
                StringUtils.equals(adUnitId, "bx3607") ||
                StringUtils.equals(adUnitId, "bx3608") ||
                StringUtils.equals(adUnitId, "bx3608_20240820") ||
                StringUtils.equals(adUnitId, "bx3807") ||
                StringUtils.equals(adUnitId, "bx3808") ||
                StringUtils.equals(adUnitId, "bx3810") ||
                StringUtils.equals(adUnitId, "bx4102") ||
                StringUtils.equals(adUnitId, "bx4403") ||
                StringUtils.equals(adUnitId, "bx4404") ||
                StringUtils.equals(adUnitId, "bx4405") ||
                StringUtils.equals(adUnitId, "bx4405us") ||
                StringUtils.equals(adUnitId, "bx4405eu") ||
                StringUtils.equals(adUnitId, "bx4405jkc") ||
                StringUtils.equals(adUnitId, "bx4406") ||
                StringUtils.equals(adUnitId, "bx4407") ||
                StringUtils.equals(adUnitId, "bx4408") ||
                StringUtils.equals(adUnitId, "bx4409") ||
                StringUtils.equals(adUnitId, "bx4410") ||
                StringUtils.equals(adUnitId, "bx4411") ||
                StringUtils.equals(adUnitId, "bx4413") ||
                StringUtils.equals(adUnitId, "bx4414") ||
                StringUtils.equals(adUnitId, "bx4415us") ||
                StringUtils.equals(adUnitId, "bx4415jkc") ||
                StringUtils.equals(adUnitId, "bx4416") ||
                StringUtils.equals(adUnitId, "bx4417") ||
                StringUtils.equals(adUnitId, "bx4419") ||
                StringUtils.equals(adUnitId, "bx4602") ||
                StringUtils.equals(adUnitId, "bx4603us") ||
                StringUtils.equals(adUnitId, "bx4603other") ||
                StringUtils.equals(adUnitId, "bx4604") ||
                StringUtils.equals(adUnitId, "bx4605us") ||
                StringUtils.equals(adUnitId, "bx4605other") ||
                StringUtils.equals(adUnitId, "bx4609us") ||
                StringUtils.equals(adUnitId, "bx4609other") ||
                StringUtils.equals(adUnitId, "bx4612us") ||
                StringUtils.equals(adUnitId, "bx4612other") ||
                StringUtils.equals(adUnitId, "bx4613us") ||
                StringUtils.equals(adUnitId, "bx4613other") ||
                StringUtils.equals(adUnitId, "bx4805us") ||
                StringUtils.equals(adUnitId, "bx4805other") ||
                StringUtils.equals(adUnitId, "bx4806us") ||
                StringUtils.equals(adUnitId, "bx4806other") ||
                StringUtils.equals(adUnitId, "bx4807us") ||
                StringUtils.equals(adUnitId, "bx4807other") ||
                StringUtils.equals(adUnitId, "bx4808us") ||
                StringUtils.equals(adUnitId, "bx4808other") ||
                StringUtils.equals(adUnitId, "bx4809us") ||
                StringUtils.equals(adUnitId, "bx4809other") ||
                StringUtils.equals(adUnitId, "bx4810us") ||
                StringUtils.equals(adUnitId, "bx4810other") ||
                StringUtils.equals(adUnitId, "bx3910_bx4606") ||
                StringUtils.equals(adUnitId, "bx4406_bx4606") ||
                StringUtils.equals(adUnitId, "bx4110_bx4406") ||
                StringUtils.equals(adUnitId, "bx4110_bx4802") ||
                StringUtils.equals(adUnitId, "bx3910_bx4802") ||
                StringUtils.equals(adUnitId, "bx4406_bx4802") ||
                StringUtils.equals(adUnitId, "bx3910_bx4906") ||
                StringUtils.equals(adUnitId, "bx3910_bx4910") ||
                StringUtils.equals(adUnitId, "bx4406_bx4906") ||
                StringUtils.equals(adUnitId, "bx4406_bx4910") ||
                StringUtils.equals(adUnitId, "bx4110_bx4906") ||
                StringUtils.equals(adUnitId, "bx4110_bx4910") ||
                StringUtils.equals(adUnitId, "bx2963") ||
                StringUtils.equals(adUnitId, "bx4902us") ||
                StringUtils.equals(adUnitId, "bx4902other") ||
                (StringUtils.equals(adUnitId, "bx4903us") && isStartWifi5G4G())||
                StringUtils.equals(adUnitId, "bx4903other") && isStartWifi5G4G() ||
                StringUtils.equals(adUnitId, "bx4904us") ||
                StringUtils.equals(adUnitId, "bx4904nous")||
                StringUtils.equals(adUnitId, "bx4902us_bx4908")||
                StringUtils.equals(adUnitId, "bx4902other_bx4908")||
                StringUtils.equals(adUnitId, "bx4908other")||
                StringUtils.equals(adUnitId, "bx4907us")||
                StringUtils.equals(adUnitId, "bx4907other")||
                StringUtils.equals(adUnitId, "bx4909us")||
                StringUtils.equals(adUnitId, "bx4909other")||
                StringUtils.equals(adUnitId, "bx4968_bx4966")||
                StringUtils.equals(adUnitId, "bx3910_bx5025")||
                StringUtils.equals(adUnitId, "bx4406_bx5025")||
                StringUtils.equals(adUnitId, "bx4110_bx5025")||
                StringUtils.equals(adUnitId, "bx4968_bx4966_bx5025")||
                StringUtils.equals(adUnitId, "bx4902us_bx5026")||
                StringUtils.equals(adUnitId, "bx4902other_bx5026")||
                StringUtils.equals(adUnitId, "bx4902us_bx5027")||
                StringUtils.equals(adUnitId, "bx4902other_bx5027")||
                StringUtils.equals(adUnitId, "bx4902us_bx5028")||
                StringUtils.equals(adUnitId, "bx4902other_bx5028")||
                StringUtils.equals(adUnitId, "bx5022us")||
                StringUtils.equals(adUnitId, "bx5022other")||
                StringUtils.equals(adUnitId, "bx5024us")||
                StringUtils.equals(adUnitId, "bx5024other")||
                StringUtils.equals(adUnitId, "bx5024us_bx5029")||
                StringUtils.equals(adUnitId, "bx5024other_bx5029")||
                StringUtils.equals(adUnitId, "bx5102useu")||
                StringUtils.equals(adUnitId, "bx5102other")||
                StringUtils.equals(adUnitId, "bx5104us")||
                StringUtils.equals(adUnitId, "bx5103us")||
                StringUtils.equals(adUnitId, "bx5103other")||
                StringUtils.equals(adUnitId, "bx5202useu")||
                StringUtils.equals(adUnitId, "bx5202other")||
                StringUtils.equals(adUnitId, "bx5203useu")||
                StringUtils.equals(adUnitId, "bx5203other")||
                StringUtils.equals(adUnitId, "bx5204useu")||
                StringUtils.equals(adUnitId, "bx5204other")||
                StringUtils.equals(adUnitId, "bx5205useu")||
                StringUtils.equals(adUnitId, "bx5205other")||
                StringUtils.equals(adUnitId, "bx5208useu")||
                StringUtils.equals(adUnitId, "bx5208other")||
                StringUtils.equals(adUnitId, "bx5209useu")||
                StringUtils.equals(adUnitId, "bx5209other")||
                StringUtils.equals(adUnitId, "bx5206useu")||
                StringUtils.equals(adUnitId, "bx5206other")||
                StringUtils.equals(adUnitId, "bx5207useu")||
                StringUtils.equals(adUnitId, "bx5207other")||
                StringUtils.equals(adUnitId, "bx203201in")||
                StringUtils.equals(adUnitId, "bx5301other")||
                StringUtils.equals(adUnitId, "bx5301useu")||
                StringUtils.equals(adUnitId, "bx5301jkc")||
                StringUtils.equals(adUnitId, "bx5316other")||
                StringUtils.equals(adUnitId, "bx5316useu")||
                StringUtils.equals(adUnitId, "bx5316jkc")||
                StringUtils.equals(adUnitId, "bx5303other")||
                StringUtils.equals(adUnitId, "bx5303useu")||
                StringUtils.equals(adUnitId, "bx5303jkc")||
                StringUtils.equals(adUnitId, "bx5307other")||
                StringUtils.equals(adUnitId, "bx5307useu")||
                StringUtils.equals(adUnitId, "bx5307jkc")||
                StringUtils.equals(adUnitId, "bx5309other")||
                StringUtils.equals(adUnitId, "bx5309useu")||
                StringUtils.equals(adUnitId, "bx5309jkc")||
                StringUtils.equals(adUnitId, "bx5401") ||
                StringUtils.equals(adUnitId, "bx5505") ||
                StringUtils.equals(adUnitId, "bx5301useu_5351useu")||
                StringUtils.equals(adUnitId, "bx5301jkc_5351jkc") ||
                StringUtils.equals(adUnitId, "bx5301other_5351other")||
                StringUtils.equals(adUnitId, "bx5301useu_5352useu") ||
                StringUtils.equals(adUnitId, "bx5301jkc_5352jkc") ||
                StringUtils.equals(adUnitId, "bx5301other_5352other")||
                StringUtils.equals(adUnitId, "bx5301useu_5353useu")||
                StringUtils.equals(adUnitId, "bx5301jkc_5353jkc") ||
                StringUtils.equals(adUnitId, "bx5301other_5353other")||
                StringUtils.equals(adUnitId, "bx5408")||
                StringUtils.equals(adUnitId, "bx5402") ||
                StringUtils.equals(adUnitId, "bx5403") ||
                StringUtils.equals(adUnitId, "bx5405")||
                StringUtils.equals(adUnitId, "bx5501jkc") ||
                StringUtils.equals(adUnitId, "bx5401_5502")||
                StringUtils.equals(adUnitId, "bx5401_5525")||
                StringUtils.equals(adUnitId, "bx5502jkc") ||
                StringUtils.equals(adUnitId, "bx5525jkc")||
                StringUtils.equals(adUnitId, "bx5506useu")||
                StringUtils.equals(adUnitId, "bx5506jkc")||
                StringUtils.equals(adUnitId, "bx5508")||
                StringUtils.equals(adUnitId, "bx5522useu")||
                StringUtils.equals(adUnitId, "bx5522jkc")||
                StringUtils.equals(adUnitId, "bx5526") ||
                StringUtils.equals(adUnitId, "bx5527") ||
                StringUtils.equals(adUnitId, "bx5528") ||
                StringUtils.equals(adUnitId, "bx5701us")||
                StringUtils.equals(adUnitId, "bx5701eu")||
                StringUtils.equals(adUnitId, "bx5701jkc")||
                StringUtils.equals(adUnitId, "bx5602us")||
                StringUtils.equals(adUnitId, "bx5602eu")||
                StringUtils.equals(adUnitId, "bx5602jkc")||
                StringUtils.equals(adUnitId, "bx5603us")||
                StringUtils.equals(adUnitId, "bx5603eu")||
                StringUtils.equals(adUnitId, "bx5603jkc")||
                StringUtils.equals(adUnitId, "bx5604us")||
                StringUtils.equals(adUnitId, "bx5604eu")||
                StringUtils.equals(adUnitId, "bx5604jkc")||
                StringUtils.equals(adUnitId, "bx5622us")||
                StringUtils.equals(adUnitId, "bx5622eu")||
                StringUtils.equals(adUnitId, "bx5622jkc")||
                StringUtils.equals(adUnitId, "bx5623us")||
                StringUtils.equals(adUnitId, "bx5623eu")||
                StringUtils.equals(adUnitId, "bx5623jkc")||
                StringUtils.equals(adUnitId, "bx6002uejkc")||
                StringUtils.equals(adUnitId, "bx6003uejkc")||
                StringUtils.equals(adUnitId, "bx6010us")||
                StringUtils.equals(adUnitId, "bx6010eu")||
                StringUtils.equals(adUnitId, "bx6010jkc")||
                StringUtils.equals(adUnitId, "bx6005us")||
                StringUtils.equals(adUnitId, "bx6005eu")||
                StringUtils.equals(adUnitId, "bx6005jkc")||
                StringUtils.equals(adUnitId, "bx6008us")||
                StringUtils.equals(adUnitId, "bx6008eu")||
                StringUtils.equals(adUnitId, "bx6008jkc")||
                StringUtils.equals(adUnitId, "bx6004us")||
                StringUtils.equals(adUnitId, "bx6004eu")||
                StringUtils.equals(adUnitId, "bx6004jkc")||
                StringUtils.equals(adUnitId, "bx6024us")||
                StringUtils.equals(adUnitId, "bx6024eu")||
                StringUtils.equals(adUnitId, "bx6024jkc")||
                StringUtils.equals(adUnitId, "bx6027us")||
                StringUtils.equals(adUnitId, "bx6027eu")||
                StringUtils.equals(adUnitId, "bx6027jkc")||
                StringUtils.equals(adUnitId, "bx6132us")||
                StringUtils.equals(adUnitId, "bx6132eu")||
                StringUtils.equals(adUnitId, "bx6132jkc")||
                StringUtils.equals(adUnitId, "bx6133us")||
                StringUtils.equals(adUnitId, "bx6133eu")||
                StringUtils.equals(adUnitId, "bx6133jkc")||
                StringUtils.equals(adUnitId, "bx5935t3f4")||
                StringUtils.equals(adUnitId, "bx5951t3f3")||
                StringUtils.equals(adUnitId, "bx5952t3f3")||
                StringUtils.equals(adUnitId, "bx5953in")||
                StringUtils.equals(adUnitId, "bx5953mx")||
                StringUtils.equals(adUnitId, "bx5953id")||
                StringUtils.equals(adUnitId, "bx5961id")||
                StringUtils.equals(adUnitId, "bx6221eu")||
                StringUtils.equals(adUnitId, "bx6402us")||
                StringUtils.equals(adUnitId, "bx6402jkc")||
                StringUtils.equals(adUnitId, "bx6402t8fh")||
                StringUtils.equals(adUnitId, "bx6402other");
    }

    /**
     * Private, so getInstance through InstanceHolder is the only way to obtain an instance.
     */
    private KatAdALMaxAdapter() {
    }

    private void reportInterAndRewardPrice() {
    }

    /**
     * Returns true for every group, so rewardShowWithSceneIdall always takes one of the two
     * price-comparison paths.
     */
    public boolean isComparePricesReward(String abTest) {
        return true;
    }

    /**
     * Returns true for every group, so interstitialShowWithSceneIDall ends in
     * comparePricesShowInter whenever the earlier branches do not match.
     */
    public boolean isComparePricesInter(String abTest) {
        return true;
    }

    /**
     * Passes the high and low corridor values unchanged to the Orn slot manager; this class does
     * not order or validate them.
     */
    public void setInterstitialOrnPriceCorridors(double highPriceCorridor, double lowPriceCorridor) {
        OrnInterstitialAdMaxManager.getInstance().setPriceCorridors(highPriceCorridor, lowPriceCorridor);
        StringBuilder sb = new StringBuilder();
        sb.append("orn setInterstitialPriceCorridors high price =");
        sb.append(highPriceCorridor);
        sb.append("  low price = ");
        sb.append(lowPriceCorridor);
    }

    /**
     * Same forwarding as setInterstitialOrnPriceCorridors, to the Two slot manager.
     */
    public void setInterstitialTwoPriceCorridors(double highPriceCorridor, double lowPriceCorridor) {
        TwoOrnInterstitialAdMaxManager.getInstance().setPriceCorridors(highPriceCorridor, lowPriceCorridor);
        StringBuilder sb = new StringBuilder();
        sb.append("two setInterstitialPriceCorridors high price =");
        sb.append(highPriceCorridor);
        sb.append("  low price = ");
        sb.append(lowPriceCorridor);
    }

    /**
     * Same forwarding, to the One slot manager.
     */
    public void setInterstitialOneOrnPriceCorridors(double highPriceCorridor, double lowPriceCorridor) {
        OneOrnInterstitialAdMaxManager.getInstance().setPriceCorridors(highPriceCorridor, lowPriceCorridor);
        StringBuilder sb = new StringBuilder();
        sb.append("oneorn setInterstitialPriceCorridors high price =");
        sb.append(highPriceCorridor);
        sb.append("  low price = ");
        sb.append(lowPriceCorridor);
    }

    /**
     * Loads the OnePa reward slot, not TwoPa; TwoPa is loaded by rewardLoadThree.
     */
    @Override
    public void rewardLoadtwo(Activity activity, EpiRewardAdLoadListener mEpiRewardAdLoadListener) {

        if(FunnelReportAction.isAllowReport()){
            FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_rv_two_load_3").report();
        }

        if (mAdConfig == null) {

            if(FunnelReportAction.isAllowReport()){
                FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_rv_two_load_3_return").report();
            }

            return;
        }
        if (mAdConfig.reward.max.adUnitId == null) {

            if(FunnelReportAction.isAllowReport()){
                FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_rv_two_load_3_return_2").report();
            }

            return;
        }

        if(FunnelReportAction.isAllowReport()){
            FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_rv_two_load_4").report();
        }

        OnePaRewardAdMaxManager.getInstance().load(activity, mAdConfig, mEpiRewardAdLoadListener, mInitListener);

    }

    /**
     * Shows the Pa slot without a scene id. The checks run on the calling thread and the show runs
     * on the UI thread.
     */
    @Override
    public void rewardShow(Activity activity, SteRewardAdShowListener mSteRewardAdShowListener) {

        if(FunnelReportAction.isAllowReport()){
            FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_rv_show_3").report();
        }

        if (mAdConfig == null) {

            if(FunnelReportAction.isAllowReport()){
                FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_rv_show_3_return").report();
            }

            return;
        }
        if (mAdConfig.reward.max.adUnitId == null) {

            if(FunnelReportAction.isAllowReport()){
                FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_rv_show_3_return_2").report();
            }

            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if(FunnelReportAction.isAllowReport()){
                    FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_rv_show_4").report();
                }

                PaRewardAdMaxManager.getInstance().show(activity, mAdConfig, mSteRewardAdShowListener, mInitListener);
            }
        });
    }

    /**
     * Same flow as rewardShow, passing the scene id to Pa's showWithSceneID.
     */
    @Override
    public void rewardShowWithSceneId(String sceneID, Activity activity, SteRewardAdShowListener mSteRewardAdShowListener) {

        if(FunnelReportAction.isAllowReport()){
            FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_rv_show_scene_id_3").report();
        }

        if (mAdConfig == null) {

            if(FunnelReportAction.isAllowReport()){
                FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_rv_show_scene_id_3_return").report();
            }

            return;
        }
        if (mAdConfig.reward.max.adUnitId == null) {

            if(FunnelReportAction.isAllowReport()){
                FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_rv_show_scene_id_3_return_2").report();
            }

            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(FunnelReportAction.isAllowReport()){
                    FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_rv_show_scene_id_4").report();
                }

                PaRewardAdMaxManager.getInstance().showWithSceneID(sceneID,activity, mAdConfig, mSteRewardAdShowListener, mInitListener);
            }
        });
    }

    /**
     * Passes the corridor values unchanged to the OnePa manager.
     */
    public void setRewardOnePaPriceCorridors(double highPriceCorridor, double lowPriceCorridor) {
        OnePaRewardAdMaxManager.getInstance().setPriceCorridors(highPriceCorridor, lowPriceCorridor);
        StringBuilder sb = new StringBuilder();
        sb.append("onepa setRewardOnePaPriceCorridors high price =");
        sb.append(highPriceCorridor);
        sb.append("  low price = ");
        sb.append(lowPriceCorridor);
    }

    /**
     * Passes the corridor values unchanged to the Pa manager.
     */
    public void setRewardPaPriceCorridors(double highPriceCorridor, double lowPriceCorridor) {
        PaRewardAdMaxManager.getInstance().setPriceCorridors(highPriceCorridor, lowPriceCorridor);
        StringBuilder sb = new StringBuilder();
        sb.append("pa setRewardPaPriceCorridors high price =");
        sb.append(highPriceCorridor);
        sb.append("  low price = ");
        sb.append(lowPriceCorridor);
    }

    /**
     * Passes the corridor values unchanged to the TwoPa manager.
     */
    public void setRewardTwoPaPriceCorridors(double highPriceCorridor, double lowPriceCorridor) {
        TwoPaRewardAdMaxManager.getInstance().setPriceCorridors(highPriceCorridor, lowPriceCorridor);
        StringBuilder sb = new StringBuilder();
        sb.append("two pa setRewardPaPriceCorridors high price =");
        sb.append(highPriceCorridor);
        sb.append("  low price = ");
        sb.append(lowPriceCorridor);
    }

    /**
     * Starts auto refresh on the standard banner adapter only; the bidding and multi-banner
     * adapters have their own start methods.
     */
    public void startBannerAutoFresh(Activity activity) {
        DeBannerAdAdapter.getInstance().startAutoRefresh(activity);
    }

    //multi banner
    public void startBannerAutoFreshByMultiBanner(Activity activity) {
        // Starts auto refresh on the three-banner adapter. Unlike the multiBanner show methods, it
        // is not limited to the isBX5525 groups.
        ThreeBannerAdAdapter.getInstance().startAutoRefresh(activity);
    }

    public void startBannerAutoFreshByBidding(Activity activity) {
        // Starts refresh on the bidding banner adapter through its startRefresh method.
        BiddingDeBannerAdAdapter.getInstance().startRefresh(activity);
    }

    public void setRefreshSeconds(int sec) {
        // Sets the refresh interval, in seconds, on the standard banner adapter.
        DeBannerAdAdapter.getInstance().setRefreshSeconds(sec);
    }

    //multi banner
    public void setRefreshSecondsByMultiBanner(int sec) {
        // Sets the refresh interval, in seconds, on the three-banner adapter.
        ThreeBannerAdAdapter.getInstance().setRefreshSeconds(sec);
    }

    public void setRefreshSecondsByBidding(int sec) {
        // Forwards the value to the bidding adapter's setRefreshInterval.
        BiddingDeBannerAdAdapter.getInstance().setRefreshInterval(sec);
    }

    public void stopBannerAutoFresh(Activity activity) {
        // Stops auto refresh on the standard banner adapter only.
        DeBannerAdAdapter.getInstance().stopAutoRefresh(activity);
    }

    //multi banner
    public void stopBannerAutoFreshByMultiBanner(Activity activity) {
        // Stops auto refresh on the three-banner adapter.
        ThreeBannerAdAdapter.getInstance().stopAutoRefresh(activity);
    }

    public void stopBannerAutoFreshByBidding(Activity activity) {
        // Stops refresh on the bidding banner adapter.
        BiddingDeBannerAdAdapter.getInstance().stopRefresh(activity);
    }

    public void setBannerLocation(WAdConfig.Banner.Location location, int space) {
        // Writes the location and spacing into the shared config that the banner adapters receive
        // on their next show. It needs initAdSDK to have set the config first.
        mAdConfig.banner.location = location;
        mAdConfig.banner.space = space;
    }

    public void setBannerVisibility(int visibility) {
        // Sets the visibility of the standard banner adapter only.
        DeBannerAdAdapter.getInstance().setVisibility(visibility);
    }

    //multi banner
    public void setBannerVisibilityByMultiBanner(int visibility) {
        // Sets the visibility of the three-banner adapter.
        ThreeBannerAdAdapter.getInstance().setVisibility(visibility);
    }

    public void setBannerVisibilityByBidding(int visibility) {
        // Forwards the value to the bidding adapter's setVisibility2.
        BiddingDeBannerAdAdapter.getInstance().setVisibility2(visibility);
    }

    public void setDeBannerPriceCorridors(String unitId, double highPriceCorridor, double lowPriceCorridor) {
        StringBuilder sb = new StringBuilder();
        sb.append("currentUnitId:");
        sb.append(unitId);

        // Applies the corridor only when unitId is non-empty and equals the standard banner
        // adapter's current mAdUnitId. Example: with the adapter on unit X, a call for unit Y does
        // nothing.
        if (!TextUtils.isEmpty(unitId) && unitId.equals(DeBannerAdAdapter.getInstance().mAdUnitId)) {
            StringBuilder sb1 = new StringBuilder();
            sb1.append("setDeBannerPriceCorridors high price =");
            sb1.append(highPriceCorridor);
            sb1.append("  low price = ");
            sb1.append(lowPriceCorridor);
            DeBannerAdAdapter.getInstance().setPriceCorridors(highPriceCorridor, lowPriceCorridor);
        }
    }

    /**
     * Reports a funnel key at each early return, then picks the reward show path on the UI thread.
     */
    @Override
    public void rewardShowWithSceneIdall(String sceneID, Activity activity, SteRewardAdShowListener mSteRewardAdShowListener) {

        if(FunnelReportAction.isAllowReport()){
            FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_rv_show_all_3").report();
        }

        if (mAdConfig == null) {
            if(FunnelReportAction.isAllowReport()){
                FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_rv_show_all_3_return").report();
            }

            return;
        }
        if (mAdConfig.reward.max.adUnitId == null) {

            if(FunnelReportAction.isAllowReport()){
                FunnelReportAction.builder(activity).onEventKey("s_funnel_sdk_rv_show_all_3_return_2").report();
            }

            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reads the group on the UI thread at show time, so a group change made after the
                // call was posted is still seen.
                String abTest = VSPUtils.getInstance().getAbTest();
                // The impression tag is reset before any slot is chosen, for the group and scene
                // of this show.
                Business5309Helper.resetRewardImpressionTag(abTest, sceneID);

                //判断是否开启价格赛马
                if (isComparePricesReward(abTest)) {
                    // groups listed here continue with the two-pa comparison; all others use the plain comparison
                    if (StringUtils.equals("bx5302useu", abTest)
                            || StringUtils.equals("bx5302other", abTest)
                            || StringUtils.equals("bx5304useu", abTest)
                            || StringUtils.equals("bx5304other", abTest)
                            || StringUtils.equals("bx5310other", abTest)
                            || StringUtils.equals("bx5311other", abTest)
                            || StringUtils.equals("bx5406other", abTest)
                            || StringUtils.equals("bx5407other", abTest)
                            || StringUtils.equals("bx5305useu", abTest)
                            || StringUtils.equals("bx5305other", abTest)
                            || StringUtils.equals("bx5523", abTest)
                            || StringUtils.equals("bx5524", abTest)
                            || StringUtils.equals("bx5422useu", abTest)
                            || StringUtils.equals("bx5422other", abTest)
                            || StringUtils.equals("bx5423useu", abTest)
                            || StringUtils.equals("bx5423other", abTest)
                            || StringUtils.equals("bx5308useu", abTest)
                            || StringUtils.equals("bx5308other", abTest)
                            || StringUtils.equals("bx5312other", abTest)
                            || StringUtils.equals("bx5313other", abTest)
                            || StringUtils.equals("bx5314other", abTest)
                            || StringUtils.equals("bx5306useu", abTest)
                            || StringUtils.equals("bx5306other", abTest)
                            || StringUtils.equals("bx5312other", abTest)
                            || StringUtils.equals("bx5313other", abTest)
                            || StringUtils.equals("bx5315useu", abTest)
                            || StringUtils.equals("bx5315other", abTest)
                            || StringUtils.equals(abTest, "bx5401")
                            || StringUtils.equals(abTest, "bx5505")
                            || StringUtils.equals(abTest, "bx5408")
                            || StringUtils.equals(abTest, "bx5402")
                            || (StringUtils.equals(abTest, "bx5424") && !VSPUtils.isOneCaseParallelLoadTwo)
                            || StringUtils.equals(abTest, "bx5403")
                            || StringUtils.equals(abTest, "bx5405")
                            || (StringUtils.equals(abTest, "bx5425") && !VSPUtils.isOneCaseParallelLoadTwo)
                            || StringUtils.equals(abTest, "bx5426")
                            || StringUtils.equals(abTest, "bx5503")
                            || StringUtils.equals(abTest, "bx5504")
                            || StringUtils.equals(abTest, "bx5501jkc")
                            || StringUtils.equals(abTest, "bx5501other")
                            || StringUtils.equals(abTest, "bx5401_5502")
                            || StringUtils.equals(abTest, "bx5401_5525")
                            || StringUtils.equals(abTest, "bx5502jkc")
                            || StringUtils.equals(abTest, "bx5525jkc")
                            || StringUtils.equals(abTest, "bx5502other")
                            || StringUtils.equals(abTest, "bx5525other")
                            || StringUtils.equals(abTest, "bx5506useu")
                            || StringUtils.equals(abTest, "bx5506jkc")
                            || StringUtils.equals(abTest, "bx5506other")
                            || StringUtils.equals(abTest, "bx5508")
                            || StringUtils.equals(abTest, "bx5522useu")
                            || StringUtils.equals(abTest, "bx5522jkc")
                            || StringUtils.equals(abTest, "bx5522other")
                            || StringUtils.equals(abTest, "bx5529")
                            || StringUtils.equals(abTest, "bx5526")
                            || StringUtils.equals(abTest, "bx5527")
                            || StringUtils.equals(abTest, "bx5528")
                            || StringUtils.equals(abTest, "bx5701us")
                            || StringUtils.equals(abTest, "bx5701eu")
                            || StringUtils.equals(abTest, "bx5701jkc")
                            || StringUtils.equals(abTest, "bx5701other")
                            || StringUtils.equals(abTest, "bx5602us")
                            || StringUtils.equals(abTest, "bx5602eu")
                            || StringUtils.equals(abTest, "bx5602jkc")
                            || StringUtils.equals(abTest, "bx5602other")
                            || StringUtils.equals(abTest, "bx5603us")
                            || StringUtils.equals(abTest, "bx5603eu")
                            || StringUtils.equals(abTest, "bx5603jkc")
                            || StringUtils.equals(abTest, "bx5603other")
                            || StringUtils.equals(abTest, "bx5604us")
                            || StringUtils.equals(abTest, "bx5604eu")
                            || StringUtils.equals(abTest, "bx5604jkc")
                            || StringUtils.equals(abTest, "bx5604other")
                            || StringUtils.equals(abTest, "bx5903t3f4")
                            || StringUtils.equals(abTest, "bx5622us")
                            || StringUtils.equals(abTest, "bx5622eu")
                            || StringUtils.equals(abTest, "bx5622jkc")
                            || StringUtils.equals(abTest, "bx5622other")
                            || StringUtils.equals(abTest, "bx5623us")
                            || StringUtils.equals(abTest, "bx5623eu")
                            || StringUtils.equals(abTest, "bx5623jkc")
                            || StringUtils.equals(abTest, "bx5623other")
                            || StringUtils.equals(abTest, "bx6001other")
                            || StringUtils.equals(abTest, "bx6002uejkc")
                            || StringUtils.equals(abTest, "bx6003uejkc")
                            || StringUtils.equals(abTest, "bx6002other")
                            || StringUtils.equals(abTest, "bx6003other")
                            || StringUtils.equals(abTest, "bx6010us")
                            || StringUtils.equals(abTest, "bx6010eu")
                            || StringUtils.equals(abTest, "bx6010jkc")
                            || StringUtils.equals(abTest, "bx6010other")
                            || StringUtils.equals(abTest, "bx6005us")
                            || StringUtils.equals(abTest, "bx6005eu")
                            || StringUtils.equals(abTest, "bx6005jkc")
                            || StringUtils.equals(abTest, "bx6005other")
                            || StringUtils.equals(abTest, "bx6008us")
                            || StringUtils.equals(abTest, "bx6008eu")
                            || StringUtils.equals(abTest, "bx6008jkc")
                            || StringUtils.equals(abTest, "bx6008other")
                            || StringUtils.equals(abTest, "bx6004us")
                            || StringUtils.equals(abTest, "bx6004eu")
                            || StringUtils.equals(abTest, "bx6004jkc")
                            || StringUtils.equals(abTest, "bx6004other")
                            || StringUtils.equals(abTest, "bx6006")
                            || StringUtils.equals(abTest, "bx6006other")
                            || StringUtils.equals(abTest, "bx6007")
                            || StringUtils.equals(abTest, "bx6007other")
                            || StringUtils.equals(abTest, "bx6009net")
                            || StringUtils.equals(abTest, "bx6024us")
                            || StringUtils.equals(abTest, "bx6024eu")
                            || StringUtils.equals(abTest, "bx6024jkc")
                            || StringUtils.equals(abTest, "bx6024other")
                            || StringUtils.equals(abTest, "bx6025")
                            || StringUtils.equals(abTest, "bx6026")
                            || StringUtils.equals(abTest, "bx6027us")
                            || StringUtils.equals(abTest, "bx6027eu")
                            || StringUtils.equals(abTest, "bx6027jkc")
                            || StringUtils.equals(abTest, "bx6027other")
                            || StringUtils.equals(abTest, "bx6101us")
                            || StringUtils.equals(abTest, "bx6101other")
                            || StringUtils.equals(abTest, "bx6306ru")
                            || StringUtils.equals(abTest, "bx6101jkc")
                            || StringUtils.equals(abTest, "bx6102us")
                            || StringUtils.equals(abTest, "bx6102other")
                            || StringUtils.equals(abTest, "bx6128other")
                            || StringUtils.equals(abTest, "bx6132us")
                            || StringUtils.equals(abTest, "bx6132eu")
                            || StringUtils.equals(abTest, "bx6132jkc")
                            || StringUtils.equals(abTest, "bx6132other")
                            || StringUtils.equals(abTest, "bx5933t3f4")
                            || StringUtils.equals(abTest, "bx5935t3f4")
                            || StringUtils.equals(abTest, "bx5936t3f4")
                            || StringUtils.equals(abTest, "bx5937t3f4")
                            || StringUtils.equals(abTest, "bx5951t3f3")
                            || StringUtils.equals(abTest, "bx5951br")
                            || StringUtils.equals(abTest, "bx6206us")
                            || StringUtils.equals(abTest, "bx6206other")
                            || StringUtils.equals(abTest, "bx6221eu")
                            || StringUtils.equals(abTest, "bx6221jkc")
                            || StringUtils.equals(abTest, "bx6401jkc")
                            || StringUtils.equals(abTest, "bx6221lowecpm")
                            || StringUtils.equals(abTest, "bx6204lowecpm")
                            || StringUtils.equals(abTest, "bx6205lowecpm")
                            || StringUtils.equals(abTest, "bx6223us")
                            || StringUtils.equals(abTest, "bx9965us")
                            || StringUtils.equals(abTest, "bx9963us")
                            || StringUtils.equals(abTest, "bx6223eji")
                            || StringUtils.equals(abTest, "bx6223other")
                            || StringUtils.equals(abTest, "bx5952t3f3")
                            || StringUtils.equals(abTest, "bx5952br")
                            || StringUtils.equals(abTest, "bx5953in")
                            || StringUtils.equals(abTest, "bx5953mx")
                            || StringUtils.equals(abTest, "bx5953id")
                            || StringUtils.equals(abTest, "bx5953br")
                            || StringUtils.equals(abTest, "bx5956t3f4")
                            || StringUtils.equals(abTest, "bx6405")
                            || StringUtils.equals(abTest, "bx6505")
                            || StringUtils.equals(abTest, "bx5957t3f4")
                            || StringUtils.equals(abTest, "bx6406")
                            || StringUtils.equals(abTest, "bx5961in")
                            || StringUtils.equals(abTest, "bx5961id")
                            || StringUtils.equals(abTest, "bx5961br")
                            || StringUtils.equals(abTest, "bx6306phmxbr")
                            || StringUtils.equals(abTest, "bx5732us")
                            || StringUtils.equals(abTest, "bx5732eu")
                            || StringUtils.equals(abTest, "bx5732jkc")
                            || StringUtils.equals(abTest, "bx5732lowecpm")
                            || StringUtils.equals(abTest, "bx5732other")
                            || StringUtils.equals(abTest, "bx6402us")
                            || StringUtils.equals(abTest, "bx6402jkc")
                            || StringUtils.equals(abTest, "bx6402t8fh")
                            || StringUtils.equals(abTest, "bx6402other")
                            || StringUtils.equals(abTest, "bx6425")
                            || StringUtils.equals(abTest, "bx6507")
                            || StringUtils.equals(abTest, "bx6502")
                            || StringUtils.equals(abTest, "bx6503")) {
                        //综合价格赛马
                        comparePricesShowRewardByContinueTwoPa(sceneID, activity, mSteRewardAdShowListener);
                    } else {
                        //传统模式 瀑布流
                        comparePricesShowReward(sceneID, activity, mSteRewardAdShowListener);
                    }
                } else {
                    PaRewardAdMaxManager.getInstance().showWithSceneID(sceneID, activity, mAdConfig, mSteRewardAdShowListener, mInitListener);
                }
            }
        });
    }

    /**
     * Delegates to BusinessSdkAlmaxHelper.rewardVideoDestoryAd and returns its result unchanged.
     */
    @Override
    public boolean rewardVideoDestroyAndReloadCurrentAd(AdEcpmInfo adEcpmInfo) {
        return BusinessSdkAlmaxHelper.rewardVideoDestoryAd(adEcpmInfo);
    }

}
