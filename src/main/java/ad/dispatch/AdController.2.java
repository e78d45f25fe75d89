package ad.dispatch;

import android.text.TextUtils;

import com.applovin.mediation.MaxSegmentCollection;
import com.zaldetec.juggle.ad.almax.base.AdAdapter;
import com.zaldetec.juggle.ad.almax.type.banner.BiddingDeBannerAdAdapter;
import com.zaldetec.juggle.common.utils.AbtestConfig;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.StringUtils;

import ad.config.LocalTimeConfig;
import ad.events.AdConfigPrefs;
import ad.model.AdSdkSettings;

import app.ads.util.ExperimentFlags;
import app.interstitial.FourOrnInterstitialAdMaxManager;
import app.interstitial.MaxInterstitialManager;
import app.interstitial.MaxInterstitialManager2;
import app.interstitial.TwoOrnInterstitialAdMaxManager;
import app.reward.MaxRewardAdManager;
import app.reward.MaxRewardAdManager2;
import app.reward.RewardAdMaxManager;
import app.reward.RewardAdMaxManager2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

// This file is part 2 of 8 of the AdController class. This part holds the ad unit
// ID checks, the ECPM layer lookups and the helpers for local time and selective init.
// Members used here but declared in other parts:
//   private AdController()
//   public static boolean isInterReady()
//   public static boolean isGroupedUnit()
//   public void collectLayerAdIds(List<String> list)
public class AdController implements AdAdapter {
    private static double baseEcpm;
    private static boolean adEnabled;
    public static List<String> bannerSceneIds;
    public static boolean initialized;
    public static volatile boolean initializing;
    public static volatile boolean adLoading;
    public static double corridorCeil;
    public static final LinkedHashMap<Double, String> ecpmBannerUnits;
    public static final LinkedHashMap<Double, String> ecpmInterUnits;

    private final MaxSegmentCollection.Builder segmentBuilder = com.applovin.mediation.a_2.a();

    
public static double getBaseEcpm() {
        return baseEcpm;
    }

    /**
     * All three values must be non-empty; any one empty gives false.
     */
    private static boolean isConfigValid(String animData) {
        return !StringUtils.isEmpty(animData) && !StringUtils.isEmpty(AbtestConfig.bannerBaseAbtest) && !StringUtils.isEmpty(AbtestConfig.bannerExtraAbtest);
    }

    /**
     * Exact match against the literal id. Null gives false, because equals is called on the
     * literal.
     */
    public static boolean isAppKeyA(String keya) {
        return "YOUR_MAX_AD_UNIT_ID_A".equals(keya);
    }

    /**
     * Exact match against the literal id; null gives false.
     */
    public static boolean isAppKeyB(String keyb) {
        return "YOUR_MAX_AD_UNIT_ID_B".equals(keyb);
    }


    /**
     * True only when the extra test is one of the two listed values and both unitId and the base
     * test equal "bx6601". Any exception gives false.
     */
    public static boolean isRvExtraBx6623(String unitId) {
        // bx6601 组在激励额外实验下的判断
        try {
            if (StringUtils.isEqual("is_rv_extra_bx6623", AbtestConfig.isRvExtraAbtest)) {
                if (StringUtils.isEqual("bx6601", unitId) && StringUtils.isEqual("bx6601", AbtestConfig.isRvBaseAbtest)) {
                    return true;
                }
            } else if (StringUtils.isEqual("is_rv_extra_bx6724", AbtestConfig.isRvExtraAbtest)) {
                if (StringUtils.isEqual("bx6601", unitId) && StringUtils.isEqual("bx6601", AbtestConfig.isRvBaseAbtest)) {
                    return true;
                }
            }
        }catch (Exception e){

        }
        return false;
    }


    /**
     * Same rule as isRvExtraBx6623, with the two bx6607 extra test values.
     */
    public static boolean isRvExtraBx6607(String unitId) {
        // bx6601 组在激励额外实验下的判断
        try {
            if (StringUtils.isEqual("is_rv_extra_bx6607_thirteen", AbtestConfig.isRvExtraAbtest)) {
                if (StringUtils.isEqual("bx6601", unitId) && StringUtils.isEqual("bx6601", AbtestConfig.isRvBaseAbtest)) {
                    return true;
                }
            } else if (StringUtils.isEqual("is_rv_extra_bx6607_five", AbtestConfig.isRvExtraAbtest)) {
                if (StringUtils.isEqual("bx6601", unitId) && StringUtils.isEqual("bx6601", AbtestConfig.isRvBaseAbtest)) {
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
        boolean isInTime = LocalTimeConfig.isInterstitialInLocalTime();
        if (AdFlags.adEnabled) {
            StringBuilder sb = new StringBuilder();
            sb.append("inters isInTime: ").append(isInTime);
        }
        // Outside the local time window isInterReady2 is not queried at all, since && stops at the
        // first false.
        return isInTime && isInterReady2();
    }

    
    public static boolean isRewardInTimeReady() {
        boolean isInTime = LocalTimeConfig.isRewardInLocalTime();
        if (AdFlags.adEnabled) {
            StringBuilder sb = new StringBuilder();
            sb.append("reward isInTime: ").append(isInTime);
        }
        // Same ordering: readiness is only checked once LocalTimeConfig.isRewardInLocalTime()
        // holds.
        return isInTime && isInterReady();
    }


    public static boolean isInterReady2() {
        boolean isReadyAdUnitId1 = TwoOrnInterstitialAdMaxManager.getInstance().isReady4();
        if (AdFlags.adEnabled) {
            StringBuilder sb = new StringBuilder();
            sb.append("inter isReadyAdUnitId1 : ").append(isReadyAdUnitId1);
        }

        return isReadyAdUnitId1;
    }
    
    public static boolean isInsertReady() {
        boolean isReadyAdUnitId1 = TwoOrnInterstitialAdMaxManager.getInstance().isReady4();
        boolean isReadyAdUnitId3 = MaxInterstitialManager.getInstance().isInterstitialReady();
        if (AdFlags.adEnabled) {
            StringBuilder sb = new StringBuilder();
            sb.append("insert isReadyAdUnit1: ").append(isReadyAdUnitId1).append(",isReadyAdUnit3: ").append(isReadyAdUnitId3);
        }
        // Both units must be ready; one ready unit alone gives false.
        return (isReadyAdUnitId1 && isReadyAdUnitId3);
    }



    

    public static boolean isEqualsE2(String unitId) {
        return MaxRewardAdManager.secondaryUnitId.equals(unitId) ;
    }


    /**
     * Null and empty give false. Otherwise the first character must be an ASCII digit 0 to 9, so
     * "7abc" passes and " 7" does not. Since . does not match line breaks, a string with a newline
     * after the first digit also gives false.
     */
    public static boolean startsWithDigit(String str) {
        //是否是数字开头
        return !TextUtils.isEmpty(str) && str.matches("^[0-9].*");
    }


    /**
     * Counts how many of the four interstitial managers are ready, from 0 to 4. With
     * needCheckLoading true, a unit that is still loading also counts. Each manager adds at most
     * one, and any exception from a manager makes the whole count 0 rather than a partial total.
     */
    public static int countReadyRewardUnits(boolean needCheckLoading) {
        try {
            int count = 0;
            if (FourOrnInterstitialAdMaxManager.getInstance().isAdReady() || (needCheckLoading && FourOrnInterstitialAdMaxManager.getInstance().isAdLoading())) {
                count++;
            }
            if (MaxInterstitialManager.getInstance().isInterstitialReady() || (needCheckLoading && MaxInterstitialManager.getInstance().isInterstitialLoading())) {
                count++;
            }
            if (TwoOrnInterstitialAdMaxManager.getInstance().isReady4() || (needCheckLoading && TwoOrnInterstitialAdMaxManager.getInstance().isLoading())) {
                count++;
            }
            if (MaxInterstitialManager2.getInstance().isReady() || (needCheckLoading && MaxInterstitialManager2.getInstance().isLoading())) {
                count++;
            }
            return  count;
        }catch (Exception e){
            return 0;
        }
    }

    /**
     * Same counting over the four reward managers: 0 to 4, with loading state counted only when
     * needCheckLoading is true, and 0 on any exception.
     */
    public static int countReadyInterUnits(boolean needCheckLoading) {
        try {
            int count = 0;
            if (MaxRewardAdManager2.getInstance().isReady7() || (needCheckLoading && MaxRewardAdManager2.getInstance().isLoading())) {
                count++;
            }
            if (MaxRewardAdManager.getInstance().isReady6() || (needCheckLoading && MaxRewardAdManager.getInstance().getReadyFlag())) {
                count++;
            }
            if (RewardAdMaxManager2.getInstance().isReady8() || (needCheckLoading && RewardAdMaxManager2.getInstance().getLoadingFlag())) {
                count++;
            }
            if (RewardAdMaxManager.getInstance().isReady5() || (needCheckLoading && RewardAdMaxManager.getInstance().getIsLoading())) {
                count++;
            }
            return  count;
        }catch (Exception e){
            return 0;
        }
    }

    /**
     * Any of the three flags is enough, but each still needs the MaxInterstitialManager unit to be
     * ready.
     */
    public static boolean isRewardLoadable() {
        return  (ExperimentFlags.isInterReadyFlag() && MaxInterstitialManager.getInstance().isInterstitialReady()) ||
                (ExperimentFlags.isInterReadyFlagAlt() && MaxInterstitialManager.getInstance().isInterstitialReady()) ||
                (ExperimentFlags.isInterReadyFlagExtra() && MaxInterstitialManager.getInstance().isInterstitialReady());
    }


    /**
     * Walks ecpmBannerUnits in insertion order and returns the id of the first entry whose key is
     * strictly greater than adEcpm. The map must therefore be filled in ascending key order for
     * each key to act as an upper bound. With keys 1.0, 5.0 and 10.0, an ecpm of 3.2 gives the 5.0
     * id and an ecpm of exactly 5.0 gives the 10.0 id. Zero, negative, NaN or values at or above
     * the last key return "", as does any exception thrown while iterating.
     */
    public static String getInterUnitIdByEcpm(double adEcpm) {
        if(adEcpm > 0){
            try {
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
     * Same bucket rule as getInterUnitIdByEcpm, applied to ecpmInterUnits. The first key in
     * insertion order strictly above adEcpm wins, and zero, negative, out-of-range or failing
     * lookups give "".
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
     * Exact matches against a fixed list. Every id of isBx6002Group, isBx6105Group, isBx6022Group
     * and isBx6425Unit is in it, while the ids of isBx5732Group and isBx5023Group are not.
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
        // The first call creates the list and adds the id as given. Later calls skip empty ids and
        // ids already present, keeping insertion order.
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
    public static boolean isBx6425Unit(String unitId) {
        return StringUtils.isEqual(unitId, "bx6425") || StringUtils.isEqual(unitId, "bx6507") || StringUtils.isEqual("bx6601", unitId);
    }

    /**
     * Accepts the same three ids as isBx6425Unit, from a separate list.
     */
    public static boolean isBx6425Group(String unitId) {
        return StringUtils.isEqual(unitId, "bx6425") || StringUtils.isEqual(unitId, "bx6507") || StringUtils.isEqual("bx6601", unitId);
    }


    /**
     * Covers two fixed low ecpm ids, plus bx6601 when one of the four extra reward tests is
     * active. Otherwise bx6601 is not a low ecpm unit here.
     */
    public static boolean isLowEcpmUnit(String str) {
        if (StringUtils.isEqual("bx6608lowecpm", str) ||
                isRvExtraBx6623(str) ||
                StringUtils.isEqual(str, "bx6605lowecpm") ||
                isRvExtraBx6607(str)
        ) {
            return true;
        }
        return false;
    }


    public static boolean isBx4107(String str) {
        if (StringUtils.isEqual(str, "bx4107")) {
            return true;
        }
        return false;
    }



    public static boolean isFlagEnabled(String unitId) {
        return AdConfigPrefs.isFixAdUnitId();
    }



    public static boolean isBx6002Group(String unitId) {
        if (StringUtils.isEqual("bx6002uejkc", unitId) || StringUtils.isEqual("bx6003uejkc", unitId) || StringUtils.isEqual("bx6002other", unitId) || StringUtils.isEqual("bx6003other", unitId))
            return true;
        return false;
    }

    public static boolean isBx6427Unit(String unitId) {
        return StringUtils.isEqual("bx6427us", unitId) || StringUtils.isEqual("bx6427eu", unitId);
    }

    
    /**
     * Accepts the same two ids as isBx6427Unit, from a separate list.
     */
    public static boolean isBx6427Group(String unitId) {
        return StringUtils.isEqual("bx6427us", unitId) || StringUtils.isEqual("bx6427eu", unitId);
    }


    
    public static boolean isBx5732Group(String unitId) {
        if (StringUtils.isEqual("bx5732us", unitId) || StringUtils.isEqual("bx5732eu", unitId) || StringUtils.isEqual("bx5732jkc", unitId) || StringUtils.isEqual("bx5732lowecpm", unitId) || StringUtils.isEqual("bx5732other", unitId))
            return true;
        return false;
    }



    public static boolean isBx6428Unit(String unitId) {
        return StringUtils.isEqual("bx6428eu", unitId) || StringUtils.isEqual("bx6428us", unitId);
    }

    
    /**
     * All six ids here are also in isBx6022Group. The two lists are kept separately, so a change
     * to one does not reach the other.
     */
    public static boolean isBx6407Group(String unitId) {
        if (StringUtils.isEqual("bx6407", unitId) || StringUtils.isEqual(unitId, "bx6426") || StringUtils.isEqual(unitId, "bx6428us") || StringUtils.isEqual(unitId, "bx6428eu") || StringUtils.isEqual(unitId, "bx6427us") || StringUtils.isEqual(unitId, "bx6427eu"))
            return true;
        return false;
    }


    
    public static boolean isBx6428Group(String unitId) {
        // Accepts the same two ids as isBx6428Unit, from a separate list.
        return StringUtils.isEqual("bx6428eu", unitId) || StringUtils.isEqual("bx6428us", unitId);
    }


    public static boolean isBx4602(String str) {
        if (StringUtils.isEqual(str, "bx4602")) {
            return true;
        }
        return false;
    }


    
    public static boolean isBx5023Group(String unitId) {
        if (StringUtils.isEqual(unitId, "bx3910_bx5023") || StringUtils.isEqual(unitId, "bx4406_bx5023") || StringUtils.isEqual(unitId, "bx4110_bx5023"))
            return true;
        return false;
    }


    
    public static boolean isBx6124Group(String unitId) {
        return  StringUtils.isEqual(unitId, "bx6124us") ||
                StringUtils.isEqual(unitId, "bx6124eujkc") ||
                StringUtils.isEqual(unitId, "bx6125us") ||
                StringUtils.isEqual(unitId, "bx6125eujkc");
    }


    
    public static boolean isBx6022Group(String unitId) {

        return  StringUtils.isEqual( "bx6022", unitId) ||
                StringUtils.isEqual( "bx6023", unitId) ||
                StringUtils.isEqual(unitId, "bx6101us") ||
                StringUtils.isEqual(unitId, "bx6105us") ||
                StringUtils.isEqual(unitId, "bx6105other") ||
                StringUtils.isEqual(unitId, "bx9965us") ||
                StringUtils.isEqual(unitId, "bx9963us") ||
                StringUtils.isEqual(unitId, "bx6407") ||
                StringUtils.isEqual(unitId, "bx6426") ||
                StringUtils.isEqual(unitId, "bx6428us") ||
                StringUtils.isEqual(unitId, "bx6428eu") ||
                StringUtils.isEqual(unitId, "bx6427us") ||
                StringUtils.isEqual(unitId, "bx6427eu");
    }


    
    public static boolean isBx6105Group(String unitId) {
        if (StringUtils.isEqual(unitId, "bx6105us") || StringUtils.isEqual(unitId, "bx6105other")
                || StringUtils.isEqual(unitId, "bx6124us") || StringUtils.isEqual(unitId, "bx6124eujkc")
                || StringUtils.isEqual(unitId, "bx6124other")
                || StringUtils.isEqual(unitId, "bx6125us") || StringUtils.isEqual(unitId, "bx6125eujkc")
                || StringUtils.isEqual(unitId, "bx6125other")

                || StringUtils.isEqual(unitId, "bx6124lowecpm")
                || StringUtils.isEqual(unitId, "bx6125lowecpm")

        ) {
            return true;
        }
        return false;
    }


    
    public static boolean isBx6202Group(String unitId) {
        return StringUtils.isEqual(unitId, "bx6202us") || StringUtils.isEqual(unitId, "bx6202other") || StringUtils.isEqual(unitId, "bx6203us") || StringUtils.isEqual(unitId, "bx6203other");

    }

    
    /**
     * Accepts the same four ids as isBx6202Group, from a separate list.
     */
    public static boolean isBx6202Unit(String unitId) {
        return StringUtils.isEqual(unitId, "bx6202us") || StringUtils.isEqual(unitId, "bx6202other") || StringUtils.isEqual(unitId, "bx6203us") || StringUtils.isEqual(unitId, "bx6203other");
    }

    
    public static boolean isAdEnabled() {
        return adEnabled;
    }

    public static void setAdEnabled(boolean adEnabled) {
        AdController.adEnabled = adEnabled;
    }

    /**
     * Only a value containing a comma is split. A single id with no comma adds nothing, so
     * buildSelectiveInitUnitIds then falls back to the default ids. Parts are trimmed: "a, b" adds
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
            }
        } catch (Exception e) {
        }
    }

    /**
     * Every settings path must be non-null or this throws. A null unit id itself is added as it
     * is.
     */
    private void addDefaultUnitIds(List<String> ids, AdSdkSettings settings) {
        ids.add(settings.bannerConfig.unitId);
        ids.add(settings.interstitialConfig.primary.adUnitId);
        ids.add(settings.rewardConfig.primary.adUnitId);
    }

    /**
     * Builds the ad unit list for selective init. Configured ids come first, and only when they
     * yield nothing are the three ids from settings used. After that the banner primary id, the
     * fixed unit when adLoading is set, and the layer ids are appended in that order. No duplicate
     * check is made here.
     */
    private List<String> buildSelectiveInitUnitIds(AdSdkSettings settings) {
        List<String> ids = new ArrayList<>();

        // 1。附加广告位
        try {
            String maxSelectiveIds = AdConfigPrefs.getMaxSelectiveIds();
            if (!TextUtils.isEmpty(maxSelectiveIds)) {
                // 2。根据配置版本选择使用哪个字段

                if (AdConfigStore.getInstance().getConfigVersion() >= 7) {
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
        // Also reached when the configured string held a single id with no comma.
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
                ids.add("YOUR_MAX_AD_UNIT_ID_C");
            }
            collectLayerAdIds(ids);
            StringBuilder sb = new StringBuilder();
            sb.append("max selective init 的广告单元:").append(ids.toString());
        }
        return ids;
    }

    
    /**
     * The isFs78011 branch needs at least two of the four units from countReadyRewardUnits to be
     * fully loaded. Units still loading are not counted here.
     */
    public static boolean isSelectiveRewardReady() {
        return  (ExperimentFlags.isFs77038() && MaxInterstitialManager.getInstance().isInterstitialReady()) ||
                (ExperimentFlags.isFs77039() && MaxInterstitialManager.getInstance().isInterstitialReady()) ||
                (ExperimentFlags.isFs78011() && countReadyRewardUnits(false) > 1);
    }

    /**
     * Any of the three flags together with a ready MaxRewardAdManager unit gives true.
     */
    public static boolean isSelectiveInterReady() {
        return  (ExperimentFlags.isFs86005() && MaxRewardAdManager.getInstance().isReady6()) ||
                (ExperimentFlags.isFs85016() && MaxRewardAdManager.getInstance().isReady6()) ||
                (ExperimentFlags.isFs85024() && MaxRewardAdManager.getInstance().isReady6());
    }

    
    /**
     * Likewise, isRv78011 needs at least two ready units from countReadyInterUnits, with loading
     * ones excluded.
     */
    public static boolean isRewardSelectiveReady() {
        return  (ExperimentFlags.isRv77038() && MaxRewardAdManager.getInstance().isReady6()) ||
                (ExperimentFlags.isRv77039() && MaxRewardAdManager.getInstance().isReady6()) ||
                (ExperimentFlags.isRv78011() && countReadyInterUnits(false) > 1) ;
    }

    /**
     * Returns the shared AdController instance, not a list of ids.
     */
    public static AdController getSelectiveUnitIds() {
        return InstanceHolder.getInstance();
    }

    /**
     * Holder idiom: the instance is created on the first getSelectiveUnitIds call, and JVM class
     * initialization makes that creation happen once even with concurrent callers.
     */
    private static class InstanceHolder {
        private static final AdController INSTANCE = new AdController();
        static AdController getInstance() {
            return INSTANCE;
        }
    }

}
