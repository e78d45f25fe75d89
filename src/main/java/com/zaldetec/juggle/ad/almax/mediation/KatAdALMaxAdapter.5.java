package com.zaldetec.juggle.ad.almax.mediation;

import android.app.Activity;
import android.text.TextUtils;
import com.applovin.mediation.MaxSegment;
import com.applovin.mediation.MaxSegmentCollection;
import com.applovin.sdk.AppLovinSdkSettings;
import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.ad.almax.base.BAdBaseInterface;
import com.zaldetec.juggle.ad.almax.base.StrAdInitStatusListener;
import com.zaldetec.juggle.ad.almax.business.SharedPrefsUtils;
import com.zaldetec.juggle.ad.almax.type.banner.AlBannerAdListener;
import com.zaldetec.juggle.ad.almax.type.banner.BiddingDeBannerAdAdapter;
import com.zaldetec.juggle.ad.almax.type.banner.DeBannerAdAdapter;
import com.zaldetec.juggle.ad.almax.type.interstitial.OneOrnInterstitialAdMaxManager;
import com.zaldetec.juggle.ad.almax.type.interstitial.OrnInterstitialAdMaxManager;
import com.zaldetec.juggle.ad.almax.type.interstitial.TwoOrnInterstitialAdMaxManager;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;

import java.util.ArrayList;
import java.util.List;

public class KatAdALMaxAdapter implements BAdBaseInterface {
    public static boolean isAsyncLoadBanner = false;
    /**
     * Read while the initialization ad unit list is built. It has to be set before that point to
     * take effect there.
     */
    public static volatile boolean isUseGameBannerRefreshTime = false;
    /**
     * Null until the first setReloadUnitId call, so readers must handle null.
     */
    public static List<String> reloadUnitList = null;
    private StrAdInitStatusListener mInitListener;
    private WAdConfig mAdConfig;

    private final MaxSegmentCollection.Builder mSegmentCollection = MaxSegmentCollection.builder();
    // 一键拉遍下的最低价
    private static double interstitialMinPrice;

    private static boolean startWifi5G4G;

    public static void setStartWifi5G4G(boolean startWifi5G4G) {
        KatAdALMaxAdapter.startWifi5G4G = startWifi5G4G;
    }

    public static boolean isStartWifi5G4G() {
        return startWifi5G4G;
    }

    // 需要进行软无填充判断的广告单元
    public static boolean isSoftNoFillJudge(String unitId) {
        // Exact, case-sensitive match against a fixed list. It is kept separately from
        // isThreeInterComparePrice, so a unit that belongs in both must be listed in each.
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

    private boolean isThreeInterComparePrice(String interId) {
        // && binds tighter than ||, so bx5424 and bx5425 match only while
        // VSPUtils.isOneCaseParallelLoadTwo is false. Every other id here matches whatever that
        // flag is.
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

    public static boolean isloadCorridor3AdunitByBiddingFailOrShowAllowAdunit(String interstitialKey) {
        // Exact, case-sensitive match on one fixed id. A null key gives false.
        return "YOUR_CORRIDOR_3_AD_UNIT_ID".equals(interstitialKey);
    }

    // bx6022other / bx6023other 时取三个插屏中已就绪广告的最低 eCPM
    private static void setInterstitialMinPrice(String interId) {
        // Any other id leaves interstitialMinPrice at its previous value.
        if (StringUtils.equals("bx6022other", interId) || StringUtils.equals("bx6023other", interId)) {
            // Each price starts at Double.MAX_VALUE so that a manager that is not ready never wins
            // the minimum. For example, ready eCPMs of 1.2 and 0.8 with the third not ready give
            // 0.8. With none ready, the field becomes Double.MAX_VALUE.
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

            interstitialMinPrice = Math.min(orn1Ecpm, Math.min(orn2Ecpm, orn3Ecpm));
        }
    }

    /**
     * Picks comma-separated entries by zero-based position. For example, "a,b,c" with indexes 0
     * and 2 registers "a" and "c". Positions past the end are skipped and entries are not trimmed.
     * A value without a comma is registered whole, whatever the indexes. An exception silently
     * stops the remaining indexes.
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
        // The first call creates the list and adds the id as given, even if it is empty. Later
        // calls skip empty ids and ids already present, so the list keeps first-registration
        // order.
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
        // Filled from the stored ids first, falling back to the config ids when nothing usable was
        // stored.
        List<String> initMaxIdList = new ArrayList<>();
        try {
            String localSelectiveIds = SharedPrefsUtils.getMaxSelectiveIds();
            if (!TextUtils.isEmpty(localSelectiveIds)) {
                // From install day 7, the old ids win over the current ones. They are read only
                // when the current ids are non-empty, never on their own.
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
            // This call sits outside the try. adConfig, its banner, interstitial.max and
            // reward.max must be non-null, or the exception reaches the caller.
            setSelectiveIdByEmpty(initMaxIdList, adConfig);
        }
        // Extra banner ids go after the selected ids. isUseGameBannerRefreshTime is read here, so
        // it must be set before initialization if the game banner id is to be included.
        if (initMaxIdList.size() > 0) {
            if (!isBX5525()) {
                initMaxIdList.add(BiddingDeBannerAdAdapter.BIDDING_BANNER_ADUNITID);
            }
            if (isUseGameBannerRefreshTime) {
                initMaxIdList.add("YOUR_GAME_BANNER_AD_UNIT_ID");
            }
            settings.setInitializationAdUnitIds(initMaxIdList);
        }
    }

    private void setSelectiveIdByEmpty(List<String> initMaxIdList, WAdConfig adConfig) {
        // Exactly three entries are always added, null unit ids included. This means the size
        // check below always passes after this fallback.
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
        try{
            // Only comma lists are split. A stored value holding a single id with no comma adds
            // nothing. The caller then falls back to the config ids, not to the other stored list.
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
        // mSegmentCollection is final and set at construction, so in practice only intValues is
        // checked. A null or empty list adds nothing.
        if (null == mSegmentCollection || null == intValues || intValues.size() <= 0) {
            return;
        }
        MaxSegment maxSegment = new MaxSegment(key, intValues);
        mSegmentCollection.addSegment(maxSegment);
        // The segment is already in the builder at this point, so a failure while recording
        // keywords does not undo it. Key 3 with [1, null, 2] records "3:1" and "3:2". Null
        // elements are skipped here but still passed to MaxSegment.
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

    @Override
    public void bannerHidden(final Activity activity) {
        // Hiding is posted to the UI thread, so the banner may still be visible when this returns.
        // activity must be non-null.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DeBannerAdAdapter deBannerAdAdapter = DeBannerAdAdapter.getInstance();
                deBannerAdAdapter.hidden(activity);
            }
        });
    }

    public void bannerHiddenByBidding(final Activity activity) {
        // Same as bannerHidden but for the bidding banner. Posted to the UI thread, with activity
        // required non-null.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BiddingDeBannerAdAdapter deBannerAdAdapter = BiddingDeBannerAdAdapter.getInstance();
                deBannerAdAdapter.hidden(activity);
            }
        });
    }

    /**
     * Only the first character is tested. "7abc" gives true, while null and "" give false.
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
     * Needs at least two strings. A single argument returns null even if it is valid. Every "k:v"
     * whose two parts start with a digit adds v, and key ends as the last such k. So ("3:1","4:2")
     * gives key 4 with [1,2]. A final key of 0 returns null.
     */
    public static synchronized MaxSegment keywordsParseCommonKeySegment (String... targetStr) {
        // Any failure makes the whole call return null. Examples are "3x:1" (parseInt fails), "3:"
        // (no second part) or a null element.
        try {
            if (null == targetStr || targetStr.length <= 1) {
                return null;
            } else {
                List<Integer> intValues = new ArrayList<>();
                int key = 0;
                for (String s : targetStr) {
                    if (s.contains(":")) {
                        String[] keyValues = s.split(":");
                        if (keyValues.length > 0 && startsWithDigit(keyValues[0]) && startsWithDigit(keyValues[1])) {
                            key = Integer.parseInt(keyValues[0]);
                            intValues.add(Integer.parseInt(keyValues[1]));
                        }
                    }
                }
                if (key != 0) {
                    return new MaxSegment(key, intValues);
                }
                return null;
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    @Override
    public void bannerShow(final Activity activity, final AlBannerAdListener listener) {
        // A missing config or banner unit id returns silently and the listener is never called.
        // mAdConfig.banner itself must be non-null.
        if (null == mAdConfig) {
            return;
        }
        if (null == mAdConfig.banner.adUnitId) {
            return;
        }
        // When true, show runs directly on the calling thread. Otherwise it is posted to the UI
        // thread and this method returns before the banner is shown.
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

}
