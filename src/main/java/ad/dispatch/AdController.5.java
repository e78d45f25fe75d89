package ad.dispatch;

import android.app.Activity;
import android.text.TextUtils;
import com.applovin.mediation.MaxSegment;
import com.applovin.mediation.MaxSegmentCollection;
import com.applovin.sdk.AppLovinSdkSettings;
import com.zaldetec.juggle.ad.almax.base.AdEcpmInfo;
import com.zaldetec.juggle.ad.almax.base.AdRevenueCallback;
import com.zaldetec.juggle.ad.almax.base.IAdPlatform;
import com.zaldetec.juggle.ad.almax.type.banner.BannerAdAdapter;
import com.zaldetec.juggle.ad.almax.type.banner.BiddingDeBannerAdAdapter;
import com.zaldetec.juggle.ad.almax.type.banner.MaxBannerAdAdapter;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.ConfigManager;
import com.zaldetec.juggle.common.utils.StringUtils;

import ad.model.AdSdkSettings;

import funnel.FunnelTracker;
import banner.BannerListener;
import app.interstitial.AdShowListener;
import app.interstitial.FourOrnInterstitialAdMaxManager;
import app.interstitial.MaxInterstitialManager;
import app.interstitial.MaxInterstitialManager2;
import app.interstitial.TwoOrnInterstitialAdMaxManager;
import app.reward.AdListener2;
import app.reward.MaxRewardAdManager;
import app.reward.MaxRewardAdManager2;
import app.reward.RewardAdMaxManager;
import app.reward.RewardAdMaxManager2;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * Dispatches banner, interstitial and rewarded calls to single-instance managers and keeps layer
 * and segment data. Most state is static and shared by every instance of this class.
 */
public class AdController implements IAdPlatform {
    private static HashMap<Integer, List<Integer>> segmentValues2;
    public static String bannerUnitId;
    public static String interUnitId;
    public static List<String> autoLoadOnClosedUnitIds;
    public static boolean loadDirectly;
    public static boolean secondarySwitch;
    public static volatile boolean initRequested;
    public static volatile boolean initCompleted;
    public static double corridorFloor;
    public static double corridorCeil;
    public static String extraConfig;
    /**
     * Layer price mapped to unit id in insertion order, filled by addLayerInterAdIds from
     * bannerUnitId.
     */
    public static final LinkedHashMap<Double, String> ecpmBannerUnits;
    /**
     * Layer price mapped to unit id in insertion order, filled by addLayerRewardAdIds from
     * interUnitId.
     */
    public static final LinkedHashMap<Double, String> ecpmInterUnits;
    private AdSdkSettings adConfig;//广告配置信息
    private AdRevenueCallback adListener;//广告事件回调
    private final MaxSegmentCollection.Builder segmentBuilder = com.applovin.mediation.a_2.a();//负责广告分层Keyword
    AppLovinSdkSettings sdkSettings = null;

    /**
     * Comma-joined ids gathered by both layer methods. Starts empty so the first id is stored
     * without a leading comma.
     */
    String disabledB2bUnitIds = "";
    public long initStartTime = 0L;
    public double bannerEcpm = 0.0;
    public double ecpmOrn = 0.0;
    public double otherEcpm = 0.0;

    public static boolean isAutoLoadOnClosed(String adUnitId) {
        new StringBuilder().append("isAutoLoadOnClosedByUnitId  adUnitId:").append(adUnitId);
        // A null list means no unit reloads on close. Matching is by exact equality of the id.
        List<String> unitIds = autoLoadOnClosedUnitIds;
        return unitIds != null && unitIds.contains(adUnitId);
    }

    public static boolean isRussiaRegion() {
        String abTestCode = ConfigManager.getInstance().getAbTestCode();
        // True only for these three A/B codes together with a stored country code equal to "RU" in
        // any letter case. A missing value falls back to "" and gives false.
        if (StringUtils.isEqual(abTestCode, "bx5307useu") || StringUtils.isEqual(abTestCode, "bx5307jkc") || StringUtils.isEqual(abTestCode, "bx5307other")) {
            if ("RU".equalsIgnoreCase(ConfigManager.getInstance().getString("hs_country_code_value", ""))) {
                return true;
            }
        }
        return false;
    }

    public static boolean isPriorityUnit(String placement) {
        // Membership in a fixed list of A/B codes; any code not listed, including a new variant of
        // a listed one, returns false.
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
     * Reads the current A/B code itself instead of taking an argument.
     */
    public static boolean isGroupedUnit() {
        String abTestCode = ConfigManager.getInstance().getAbTestCode();
        return StringUtils.isEqual(abTestCode, "bx5401_5525") || StringUtils.isEqual(abTestCode, "bx5525jkc") || StringUtils.isEqual(abTestCode, "bx5525other");
    }

    public static boolean isSpecialPlacement2(String placement) {
        // Two codes also need isAdEnabled(), which is evaluated only for them; the rest match on
        // the code alone.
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
        if (StringUtils.isEmpty(multiString)) {
            return;
        }
        try {
            if (multiString.contains(",")) {
                // split drops trailing empty parts, so "a,b," has length 2. An inner empty part,
                // as in "a,,c", is passed on as an empty id. For "a,b,c" with indexes 0 and 2, a
                // and c are set.
                String[] unitIds = multiString.split(",");
                int length = unitIds.length;
                for (int index : indexes) {
                    // A negative index passes this check and throws on the next line. The catch
                    // below then ends the loop, so later indexes are not applied while earlier
                    // ones stay set.
                    if (length > index) {
                        new StringBuilder().append("setAutoLoadOnClosedUnitByIndex  multiString:").append(multiString)
                                .append(",index:").append(index).append(",返回的值:").append(unitIds[index]);
                        setAutoLoadOnClosedUnit(unitIds[index]);
                    }
                }
            } else {
                // Without a comma the whole string is one id and the indexes are ignored.
                setAutoLoadOnClosedUnit(multiString);
            }
        } catch (Exception ignored) {
        }
    }

    public void setAdState(AdSdkSettings.BannerConfig.Position position, int width) {
        // adConfig must be set before this call; it is dereferenced without a check.
        adConfig.bannerConfig.position = position;
        adConfig.bannerConfig.width = width;
    }

    public void setBannerRefreshOne(int maxPrice) {
        BannerAdAdapter.getInstance().setVisibility3(maxPrice);

    }

    /**
     * 收集max bidding 分层网络请求数据
     */
    public void collectLayerAdIds(List<String> adIdList) {
        String abTest = ConfigManager.getInstance().getAbTestCode();
        // ABT测试分层
        if (StringUtils.isEqual("bx6702", abTest) || StringUtils.isEqual("bx6722", abTest) || StringUtils.isEqual(abTest, "bx6723")) {
            addLayerInterAdIds(adIdList);
            addLayerRewardAdIds(adIdList);
        }
    }

    public void setBannerRefreshOrn(int maxPrice) {
        BiddingDeBannerAdAdapter.getInstance().setVisibility2(maxPrice);

    }

    //收集分层网络的参数
    public void addLayerInterAdIds(List<String> adIdList) {
        try {
            if (StringUtils.isNotEmpty(bannerUnitId)) {
                // bannerUnitId holds '#'-separated "price_unitId" pairs. "1.5_abc#0.8_def" adds
                // abc and def to adIdList and maps 1.5 to abc and 0.8 to def, in that order. A
                // piece that does not split into exactly two parts on '_' is skipped. A piece with
                // an unparseable price, such as "_abc", still adds its id but gets no map entry.
                String[] positions = bannerUnitId.split("#");
                for (String pos : positions) {
                    if (StringUtils.isNotEmpty(pos) && pos.contains("_")) {
                        String[] pp = pos.split("_");
                        if (pp.length == 2 && StringUtils.isNotEmpty(pp[1])) {
                            adIdList.add(pp[1]);
                            try {
                                // disabledB2bUnitIds grows as one comma-joined list across both
                                // layer methods and every call. Nothing here clears it, so a
                                // second call repeats the same ids.
                                if (TextUtils.isEmpty(disabledB2bUnitIds)) {
                                    disabledB2bUnitIds = pp[1];
                                } else {
                                    disabledB2bUnitIds += "," + pp[1];
                                }
                            } catch (Exception ignored) {
                            }
                            try {
                                // A repeated price replaces the earlier unit id for that key, but
                                // the key keeps its first position in the map.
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
            if (AdFlags.adEnabled) {
                new StringBuilder().append("addLayerInterSelectInitAdIds error: ").append(e);
            }
        }
    }

    public void setBannerRefreshTwo(int maxPrice) {
        MaxBannerAdAdapter.getInstance().setVisibility4(maxPrice);
    }

    public void addLayerRewardAdIds(List<String> adIdList) {
        try {
            if (StringUtils.isNotEmpty(interUnitId)) {
                // Same "price_unitId#..." format as addLayerInterAdIds, read from interUnitId into
                // ecpmInterUnits. "2.0_x#bad" adds only x and maps 2.0 to x.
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
            if (AdFlags.adEnabled) {
                new StringBuilder().append("addLayerSelectInitAdIdsByReward error: ").append(e);
            }
        }
    }

    //设置分层网络价格
    public void setBannerPriceCorridors(String customUnitId, double maxPrice, double minPrice) {
        new StringBuilder().append("currentUnitId:").append(customUnitId);
        // Corridors apply only to the unit id BannerAdAdapter currently holds. Any other id, or an
        // empty one, is ignored.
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
        // Null or empty values add nothing, neither to the builder nor to ConfigManager.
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
                // Each non-null value is also recorded as "id:value", so id 3 with [1, 2] adds
                // "3:1" and "3:2". A failure here leaves the MaxSegment already added to the
                // builder.
                for (int i = 0; i < segmentValues.size(); i++) {
                    Integer segmentValue = segmentValues.get(i);
                    if (segmentValue != null) {
                        String segment = maxSegmentId + ":" + segmentValue;
                        ConfigManager.getInstance().addSegment(segment);
                    }
                }
            } catch (Exception e) {
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("addSegment KeywordByVspUtils error: ").append(e);
                }
            }
        }
    }

    public void setInterstitialCorridors(String customUnitId, double maxPrice, double minPrice) {
        new StringBuilder().append("setInterstitialCorridors currentUnitId:").append(customUnitId);
        if (TextUtils.isEmpty(customUnitId)) {
            return;
        }
        // MaxInterstitialManager2 is checked first, so an id equal to both managers' ids reaches
        // only it. An id matching neither is ignored.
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
        if (segmentValues == null) {
            return;
        }
        // segmentValues2 is static, so merges from every instance share one map.
        if (segmentValues2 == null) {
            segmentValues2 = new HashMap<>();
        }
        if (segmentValues2.containsKey(segmentId)) {
            //两个list合并
            Set<Integer> set = new HashSet<>();
            List<Integer> oldValues = segmentValues2.get(segmentId);
            if (oldValues != null) {
                set.addAll(oldValues);
            }
            set.addAll(segmentValues);
            segmentValues2.put(segmentId, CollectionUtils2.toUnmodifiableList(set));
        } else {
            //不存在直接添加
            segmentValues2.put(segmentId, segmentValues);
        }
    }

    public boolean isFrequencyUnit(String placement) {
        return StringUtils.isEqual(placement, "bx3610");
    }

    public void setOneInterstitialCorridors(double maxPrice, double minPrice) {
        MaxInterstitialManager.getInstance().setPriceCorridors(maxPrice, minPrice);
        new StringBuilder().append("oneorn setInterstitialPriceCorridors high price =").append(maxPrice)
                .append("  low price = ").append(minPrice);
    }

    public boolean isInterstitialHoldUnit(String unitId) {
        return StringUtils.isEqual(unitId, "bx3803") ||
                StringUtils.isEqual(unitId, "bx4405other") || StringUtils.isEqual(unitId, "bx4418") ||
                StringUtils.isEqual(unitId, "bx4415other") || StringUtils.isEqual(unitId, "bx4611") ||
                StringUtils.isEqual(unitId, "bx3803_bx4406") || StringUtils.isEqual(unitId, "bx3803_bx4802") ||
                StringUtils.isEqual(unitId, "bx3803_bx4906") || StringUtils.isEqual(unitId, "bx3803_bx4910");
    }

    public void setOrnInterstitialCorridors(double maxPrice, double minPrice) {
        MaxInterstitialManager2.getInstance().setPriceCorridor(maxPrice, minPrice);
        new StringBuilder().append("orn setInterstitialPriceCorridors high price =").append(maxPrice).append("  low price = ")
                .append(minPrice);
    }

    /**
     * Holds every code of isInterstitialHoldUnit plus three more, so those three hold banners
     * only.
     */
    public boolean isBannerHoldUnit(String unitId) {
        return StringUtils.isEqual(unitId, "bx3803") ||
                StringUtils.isEqual(unitId, "bx4405other") || StringUtils.isEqual(unitId, "bx4418") ||
                StringUtils.isEqual(unitId, "bx4415other") || StringUtils.isEqual(unitId, "bx4611") ||
                StringUtils.isEqual(unitId, "bx3803_bx4406") || StringUtils.isEqual(unitId, "bx3803_bx4802") ||
                StringUtils.isEqual(unitId, "bx3803_bx4906") || StringUtils.isEqual(unitId, "bx3803_bx4910") ||
                StringUtils.isEqual(unitId, "bx4968_bx4966") || StringUtils.isEqual(unitId, "bx4966_bx5023") ||
                StringUtils.isEqual(unitId, "bx4968_bx4966_bx5025");
    }

    public void setTwoInterstitialCorridors(double maxPrice, double minPrice) {
        TwoOrnInterstitialAdMaxManager.getInstance().setPriceCorridors(maxPrice, minPrice);
        new StringBuilder().append("two setInterstitialPriceCorridors high price =").append(maxPrice).append("  low price = ")
                .append(minPrice);
    }

    public void hideBanner(final Activity activity) {
        // The destroy call is posted to the UI thread, so it may run after hideBanner returns.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BiddingDeBannerAdAdapter.getInstance().destroyBanner(activity);
            }
        });
    }

    public void loadBanner(final Activity activity, BannerListener listener) {
        // A missing config or slot id returns without calling the listener.
        if (adConfig == null) {
            return;
        }
        if (adConfig.bannerConfig.slotId == null) {
            return;
        }
        // With loadDirectly set, showBanner is called on whatever thread called loadBanner.
        // Otherwise it goes through runOnUiThread, which runs it at once on the UI thread and
        // queues it from any other thread.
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

    public void showInterstitial(String unitId, Activity activity, AdShowListener listener) {
        if (MaxInterstitialManager.getInstance().isInterstitialReady() && MaxInterstitialManager2.getInstance().isReady3()) {
            new StringBuilder().append("eCPM_OneOrn =").append(MaxInterstitialManager.getInstance().getAdRevenue())
                    .append("  eCPM_Orn = ").append(MaxInterstitialManager2.getInstance().getLastEcpmPrice());
            // bannerEcpm and ecpmOrn keep the last compared pair. The reward path writes the same
            // fields.
            bannerEcpm = MaxInterstitialManager.getInstance().getAdRevenue();
            ecpmOrn = MaxInterstitialManager2.getInstance().getLastEcpmPrice();
            // Only a strictly higher revenue picks MaxInterstitialManager, so a tie shows
            // MaxInterstitialManager2.
            if (bannerEcpm > ecpmOrn) {
                MaxInterstitialManager.getInstance().showAd(unitId, activity, adConfig, listener, adListener);
            } else {
                MaxInterstitialManager2.getInstance().showWithSceneId(unitId, activity, adConfig, listener, adListener);
            }
        } else {
            // If the two are not both ready, the recorded values are reset and
            // MaxInterstitialManager2 is preferred. MaxInterstitialManager is asked to show even
            // when neither reports ready.
            ecpmOrn = 0;
            bannerEcpm = 0;
            if (MaxInterstitialManager2.getInstance().isReady3()) {
                MaxInterstitialManager2.getInstance().showWithSceneId(unitId, activity, adConfig, listener, adListener);
            } else {
                MaxInterstitialManager.getInstance().showAd(unitId, activity, adConfig, listener, adListener);
            }
        }
    }

    public void setBannerPadding(int hide) {
        // The value reaches BannerAdAdapter as its refresh time.
        BannerAdAdapter.getInstance().setRefreshTime(hide);
    }

    public void showCurrentInterstitial(String unitId, Activity activity, AdShowListener listener) {
        AdEcpmInfo info = getEcpmInfo();
        if (info != null) {
            // The first manager whose name equals the info's object name wins.
            // FourOrnInterstitialAdMaxManager is matched by getSimpleTag, the others by
            // getClassName. Null info or no match falls back to MaxInterstitialManager.
            if (MaxInterstitialManager2.getInstance().getClassName().equals(info.getObjName())) {
                MaxInterstitialManager2.getInstance().showWithSceneId(unitId, activity, adConfig, listener, adListener);
            } else if (MaxInterstitialManager.getInstance().getClassName().equals(info.getObjName())) {
                MaxInterstitialManager.getInstance().showAd(unitId, activity, adConfig, listener, adListener);
            } else if (TwoOrnInterstitialAdMaxManager.getInstance().getClassName().equals(info.getObjName())) {
                TwoOrnInterstitialAdMaxManager.getInstance().showInterstitial(unitId, activity, adConfig, listener, adListener);
            } else if (FourOrnInterstitialAdMaxManager.getInstance().getSimpleTag().equals(info.getObjName())) {
                FourOrnInterstitialAdMaxManager.getInstance().showWithSceneId(unitId, activity, adConfig, listener, adListener);
            } else {
                MaxInterstitialManager.getInstance().showAd(unitId, activity, adConfig, listener, adListener);
            }
        } else {
            MaxInterstitialManager.getInstance().showAd(unitId, activity, adConfig, listener, adListener);
        }
    }

    public void setBannerOffset(int refreshInterval) {
        // The value reaches BiddingDeBannerAdAdapter as its refresh interval.
        BiddingDeBannerAdAdapter.getInstance().setRefreshInterval(refreshInterval);
    }

    public void showRewardWithEcpm(String unitId, Activity activity, AdListener2 listener) {
        // Sent before any readiness check, with the same event name as showCurrentReward, so it
        // counts show attempts on both paths together.
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.create(activity).event("s_funnel_sdk_rv_show_all_4").send();
        }
        if (MaxRewardAdManager.getInstance().isReady6() && MaxRewardAdManager2.getInstance().isReady7()) {
            new StringBuilder().append("eCPM_PaReward =").append(MaxRewardAdManager2.getInstance().getLastEcpm1000())
                    .append("  eCPM_OnePaReward = ").append(MaxRewardAdManager.getInstance().getEcpm());
            bannerEcpm = MaxRewardAdManager2.getInstance().getLastEcpm1000();
            ecpmOrn = MaxRewardAdManager.getInstance().getEcpm();
            // Here bannerEcpm holds MaxRewardAdManager2's value, so a tie shows
            // MaxRewardAdManager.
            if (bannerEcpm > ecpmOrn) {
                MaxRewardAdManager2.getInstance().showWithScene(unitId, activity, adConfig, listener, adListener);
            } else {
                MaxRewardAdManager.getInstance().showAd(unitId, activity, adConfig, listener, adListener);
            }
        } else {
            // If the two are not both ready, the values reset to 0 and MaxRewardAdManager2 wins
            // when it is ready. Otherwise MaxRewardAdManager is asked to show regardless.
            ecpmOrn = 0;
            bannerEcpm = 0;
            if (MaxRewardAdManager2.getInstance().isReady7()) {
                MaxRewardAdManager2.getInstance().showWithScene(unitId, activity, adConfig, listener, adListener);
            } else {
                MaxRewardAdManager.getInstance().showAd(unitId, activity, adConfig, listener, adListener);
            }
        }
    }

    public void showCurrentReward(String unitId, Activity activity, AdListener2 listener) {
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.create(activity).event("s_funnel_sdk_rv_show_all_4").send();
        }
        AdEcpmInfo info = getBestEcpmInfo();
        if (info != null) {
            // MaxRewardAdManager2 and RewardAdMaxManager2 are matched by their tags, the other two
            // by class name. The first match wins, and null info or no match falls back to
            // MaxRewardAdManager.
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
}
