package reward;

import ads.floor.FloorPriceBy85014;
import ads.floor.FloorPriceSetter2;
import ads.floor.PriceFloorSetter;
import floor.FloorPriceConfig;
import ads.floor.AdFloorPriceHelper2;
import ads.floor.EcpmPriceTable;
import ads.factor.AdFailFactor;
import ad.model.AdSdkSettings;
import ad.dispatch.AdController;
import ad.state.DynamicAdunitConfig;
import ad.state.DynamicConfigReporter;
import app.ecpm.RewardAdEcpmTracker;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxRewardedAdListener;
import com.zaldetec.juggle.ad.almax.base.AdMarker;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.CorridorConfig;
import com.zaldetec.juggle.common.utils.AdScopeUtil;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.ConfigManager;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.zaldetec.juggle.datareport.core.api.PeDataSDKEvent;

import java.math.BigDecimal;
import java.util.List;
import org.json.JSONObject;
import android.app.Activity;
import ad.config.ExtraEcpmThresholdHelper;
import ads.floor.AdPriceCorridor;
import ads.floor.AdPriceCorridorSetter;
import ads.floor.DictPriceCorridorSetter;
import ads.floor.EcpmThresholdHelper;
import ads.floor.FloorCorridorHelper;

// Rewarded MAX ad manager: sets floor prices and price corridors for rewarded ads and
// reports their load, show and click events.
public class AdParamTwo implements MaxRewardedAdListener, MaxAdRevenueListener, AdMarker, MaxAdReviewListener {

    int adFormat;

    private AdSdkSettings adConfig2;
    String adKey2;
    public String adUnitId;

    private volatile int retryAttempt;
    private int callCount;

    private String adRevenueTag;
    String adKey;
    boolean isFinished;
    private boolean isFirstLoad;//首次请求
    private volatile long lastRequestTime;
    private volatile boolean isLoadByRetryAttempt;
    private int continueFailNum;
    private volatile int continueLoadNum;
    private volatile int loadRetryCount;
    private volatile int loadFailCount;
    /**
     * Sent in load events as the corridor ceil.
     */
    public volatile double bidFloor; //打点值，ceil机制
    /**
     * Sent in load events as the corridor floor.
     */
    public volatile double lastCorridorFloor; //打点值，floor机制
    private volatile double floorPrice;
    public String abTestGroup;//ab分组
    public String abTestGroup2;

    /**
     * Static, so the value is shared by every instance.
     */
    public volatile static boolean hasLastEcpm;

    private volatile double corridorFactor;

    private volatile boolean useOtherCorridorFactor;

    long loadStartTime;
    long lastLoadTime2;

    /**
     * Boxed, so it can be null as well as true or false.
     */
    Boolean isBidding;

    private void setPriceCorridorsBy85014() {
        // A load the game asks for, not a retry, restarts the retry count at 0 before it goes to
        // the floor setter. A retry keeps its count.
        if (!isLoadByRetryAttempt) {
            retryAttempt = 0;
            if (AdFlags.adEnabled) {
                new StringBuilder().append("setPriceCorridorsBy85014   游戏方新load，规则重置，iRetryAttempt = 0,adUnitId:").append(adUnitId);
            }
        }
        FloorPriceBy85014.setRewardFloorPrice(getTag(), adUnitId, isLoadByRetryAttempt, retryAttempt, continueLoadNum, 3.5, 3.5, 3.5, 1, 0.9, 0.3, getFloorListener());
    }

    private void reportAdClick(MaxAd ad) {
        JSONObject params = new JSONObject();
        try {
            params.put("ad_network", ad.getNetworkName());
            params.put("ad_type", "s_ad_type_rewarded");
            params.put("ad_placement", ad.getNetworkPlacement());
            params.put("ad_unit_id", ad.getAdUnitId());
            params.put("ad_scene_id", abTestGroup2);
            params.put("s_ad_id", ConfigManager.getInstance().getConfigCode());
            GlDataManager.PrisaVan.hseventTracking("ad_click", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setCorridorByLoad() {
        if (!isLoadByRetryAttempt) {
            retryAttempt = 0;
            if (AdFlags.adEnabled) {
                new StringBuilder().append("setPriceCorridorsBy85017   游戏方新load，规则重置，iRetryAttempt = 0").append(",adUnitId:").append(adUnitId);
            }
        }
        FloorPriceSetter2.setRewardFloorPrice(getTag(), adUnitId, 3.0, 3.0, 0.9, 1, retryAttempt, getFloorListener());
        // The retry flag is cleared only here, so the next call counts as a new load unless a
        // retry sets the flag again. setPriceCorridorsBy85014 and applyCorridorByFailure leave the
        // flag as it is.
        isLoadByRetryAttempt = false;
    }

    private void reportLoadFailed(MaxError error) {
        JSONObject params = new JSONObject();
        try {
            List<String> adKeyWords = ConfigManager.getInstance().getSegments();
            params.put(PeDataSDKEvent.HS_AD_PLAN, PeDataSDKEvent.AD_PLAN_MAX);
            params.put("ad_type", "s_ad_type_rewarded");
            params.put("load_status", 0);
            // Load time is measured from loadStartTime, which must be set when the load starts.
            params.put("load_time", System.currentTimeMillis() - loadStartTime);
            // A failed load has no MaxAd, so network, response id and placement come from
            // adConfig2.
            params.put("ad_network", adConfig2.networkName);
            params.put("ad_response_id", adConfig2.responseId);
            params.put("ad_unit_id", getAdUnitId());
            params.put("ad_placement", adConfig2.placement);
            // "n" marks the case where no segments are available.
            params.put(PeDataSDKEvent.HS_AD_KEYWORD, adKeyWords == null ? "n" : adKeyWords.toString());
            ConfigManager.getInstance().appendSegmentInfo(params);
            params.put(PeDataSDKEvent.HS_AD_REQUEST_LATENCY, error.getRequestLatencyMillis());
            // -1 marks a response without waterfall info.
            params.put(PeDataSDKEvent.HS_AD_WATERFALL_LATENCY, error.getWaterfall() == null ? -1 : error.getWaterfall().getLatencyMillis());
            params.put("ad_adunit_rprm", ConfigManager.getInstance().adTag);
            // Floor, ceil and corridor floor are the values last set by the pricing methods, so
            // each event shows the prices that applied to that request.
            AdController.putAdFloorPrice(params, floorPrice);
            AdController.putCorridorCeil(params, bidFloor);
            AdController.putCorridorFloor(params, lastCorridorFloor);
            AdController.putWaterfallNameError(params, error);
            GlDataManager.PrisaVan.hseventTracking("ad_load_end", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applyCorridorByFailure() {
        // This passes continueFailNum where the other setters pass retryAttempt, and it never
        // resets either counter.
        PriceFloorSetter.setRewardFloorPrice(getTag(), adUnitId, isLoadByRetryAttempt, continueFailNum, continueLoadNum
                , 3.5, 3.5, 3.5, 1, 0.9, 10.0, getFloorListener());
    }

    private void reportLoadSuccess(MaxAd ad) {
        JSONObject params = new JSONObject();
        try {
            List<String> adKeyWords = ConfigManager.getInstance().getSegments();
            params.put(PeDataSDKEvent.HS_AD_PLAN, PeDataSDKEvent.AD_PLAN_MAX);
            params.put("ad_type", "s_ad_type_rewarded");
            params.put("load_status", 1);
            params.put("load_time", System.currentTimeMillis() - loadStartTime);
            params.put("ad_network", ad.getNetworkName());
            // On success the creative id is reported as the response id.
            params.put("ad_response_id", ad.getCreativeId());
            params.put("ad_unit_id", ad.getAdUnitId());
            params.put("ad_placement", ad.getPlacement());
            params.put("error_code", 0);
            // MAX reports revenue per impression, so multiplying by 1000 gives eCPM, rounded
            // half-up to 5 decimals. For example, 0.0012345678 becomes 1.2345678, which is
            // reported as "1.23457".
            BigDecimal revenueValue = BigDecimal.valueOf(ad.getRevenue() * 1000).setScale(5, BigDecimal.ROUND_HALF_UP);
            params.put("ecpm", revenueValue.toString());
            params.put(PeDataSDKEvent.HS_AD_KEYWORD, adKeyWords == null ? "n" : adKeyWords.toString());
            ConfigManager.getInstance().appendSegmentInfo(params);
            params.put(PeDataSDKEvent.HS_AD_REQUEST_LATENCY, ad.getRequestLatencyMillis());
            params.put(PeDataSDKEvent.HS_AD_WATERFALL_LATENCY, ad.getWaterfall() == null ? -1 : ad.getWaterfall().getLatencyMillis());
            params.put("ad_adunit_rprm", ConfigManager.getInstance().adTag);
            AdController.putAdFloorPrice(params, floorPrice);
            AdController.putCorridorCeil(params, bidFloor);
            AdController.putCorridorFloor(params, lastCorridorFloor);
            AdController.putWaterfallNameAd(params, ad);
            AdController.putLoadId(params, adRevenueTag);
            GlDataManager.PrisaVan.hseventTracking("ad_load_end", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setCorridorByEcpmFactor(double hourCoefficient) {
        // The stored reward eCPM is keyed by the current priority score as a string.
        String rewardTimeKey = String.valueOf(ConfigManager.getInstance().getPriorityScore());
        double lastEcpmReward = ConfigManager.getRewardEcpm(rewardTimeKey);
        // No stored eCPM (0 or below) means no call at all, so the previous extra params stay in
        // effect.
        if (lastEcpmReward > 0) {
            double factor = CorridorConfig.getFloorFactor(adUnitId, hourCoefficient);
            if (AdFlags.adEnabled) {
                new StringBuilder().append("设置地板价系数: ").append(factor).append(", unitId: ").append(adUnitId).append(", abtest: ").append(abTestGroup);
            }
            setExtraParams(0, lastEcpmReward * factor);
        }
    }

    private void setCorridorBy6803() {
        String rewardTimeKey = String.valueOf(ConfigManager.getInstance().getPriorityScore());
        double lastEcpmReward = ConfigManager.getRewardEcpm(rewardTimeKey);
        if (lastEcpmReward > 0) {
            double factor = AdScopeUtil.getFloorFactor(adUnitId, 1.0);
            double failFactor = AdFailFactor.getFailFactorBy6803(adUnitId, 5, continueFailNum);
            new StringBuilder().append("6803设置地板价系数: ").append(factor).append(", unitId: ").append(adUnitId).append(", failFactor: ").append(failFactor).append(" continueFailNum:").append(continueFailNum);
            // A fail factor of 0 or below means no failure adjustment. For example, eCPM 10 with
            // factor 0.8 and fail factor 0.5 gives 4.0, while fail factor 0 gives 8.0.
            if (failFactor > 0) {
                setExtraParams(0, lastEcpmReward * factor * failFactor);
            } else {
                setExtraParams(0, lastEcpmReward * factor);
            }
        }
    }

    private void reportShowEnd() {
        JSONObject params = new JSONObject();
        try {
            // Measured from the timestamp that reportShowStart sets.
            params.put("show_time", System.currentTimeMillis() - lastLoadTime2);
            params.put("ad_type", "s_ad_type_rewarded");
            params.put("ad_network", adConfig2.networkName);
            params.put("ad_placement", adConfig2.placement);
            params.put("ad_unit_id", getAdUnitId());
            params.put("ad_scene_id", abTestGroup2);
            params.put("end_type", "close");
            GlDataManager.PrisaVan.hseventTracking("ad_show_end", params);
            // Reset only after the event is sent. If tracking throws, the old start time remains.
            this.lastLoadTime2 = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setCorridorByRewardEcpm(double hourCoefficient) {
        String rewardTimeKey = String.valueOf(ConfigManager.getInstance().getPriorityScore());
        boolean canSetPriceReward = ConfigManager.isRewardPriceForUnit(rewardTimeKey);
        boolean rewardEnabled = ConfigManager.getInstance().isRewardEnabled();
        double lastEcpmReward = ConfigManager.getRewardEcpm(rewardTimeKey);
        double newFloorPrice;
        // A fixed per-unit floor is used when the reward price is not allowed for this key but
        // reward is enabled. Otherwise factor times the last eCPM is used, and the result is
        // passed on even when it is 0 or negative.
        if (!canSetPriceReward && rewardEnabled) {
            newFloorPrice = FloorPriceConfig.getUnitFloorPrice(adUnitId);
        } else {
            newFloorPrice = FloorPriceConfig.getFloorFactor(adUnitId, hourCoefficient) * lastEcpmReward;
        }
        if (AdFlags.adEnabled) {
            new StringBuilder().append("设置地板价: ").append(newFloorPrice).append(", lastEcpm: ").append(lastEcpmReward).append(", unitId: ").append(adUnitId).append(", abtest: ").append(abTestGroup);
        }
        setExtraParams(0, newFloorPrice);
    }

    private void reportShowReady(final String isReady) {
        JSONObject params = new JSONObject();
        try {
            params.put("ad_type", "s_ad_type_rewarded");
            params.put("ad_network", adKey);
            params.put("ad_placement", adConfig2.placement);
            params.put("ad_unit_id", getAdUnitId());
            params.put("ad_scene_id", abTestGroup2);
            // Only the exact string "ready" counts as 1. null or any other value gives 0.
            params.put("is_ready", "ready".equals(isReady) ? 1 : 0);
            new StringBuilder().append("clear3 two reward admax isReady== is_ready===").append(isReady).append(" isReady()===").append(isReady());
            GlDataManager.PrisaVan.hseventTracking("ad_show_ready", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setCorridorByCoefficient(double hourCoefficient) {
        int priorityScore = ConfigManager.getInstance().getPriorityScore();
        String rewardTimeKey = String.valueOf(priorityScore);
        boolean canSetCorridorReward = ConfigManager.isRewardCorridorForUnit(rewardTimeKey);
        if (canSetCorridorReward) {
            double lastEcpmReward = ConfigManager.getRewardEcpm(rewardTimeKey);
            if (lastEcpmReward > 0) {
                double factor = CorridorConfig.getFloorFactor(adUnitId, hourCoefficient);
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("设置地板价系数: ").append(factor).append(", unitId: ").append(adUnitId).append(", abtest: ").append(abTestGroup);
                }
                setExtraParams(0, lastEcpmReward * factor);
            }
        }
    }

    private void reportShowStart() {
        lastLoadTime2 = System.currentTimeMillis();
        JSONObject params = new JSONObject();
        try {
            params.put("ad_type", "s_ad_type_rewarded");
            params.put("ad_network", adKey);
            params.put("ad_placement", adConfig2.placement);
            params.put("ad_unit_id", getAdUnitId());
            params.put("ad_scene_id", abTestGroup2);
            GlDataManager.PrisaVan.hseventTracking("ad_show_start", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setCorridorByHighPrice() {
        int priorityScore = ConfigManager.getInstance().getPriorityScore();
        String rewardTimeKey = String.valueOf(priorityScore);
        boolean hasShow = ConfigManager.isRewardShown(rewardTimeKey);
        // These -1 sentinels are kept only for logging on the not-shown path. That path reads the
        // first-load price instead.
        double lastEcpmReward = -1;
        double newFloorPrice = -1;
        if (hasShow) {
            lastEcpmReward = ConfigManager.getRewardEcpm(rewardTimeKey);
            newFloorPrice = EcpmPriceTable.getPriceFromPrimary(lastEcpmReward, "type_high_price_aduint");
        } else {
            newFloorPrice = FloorPriceConfig.getFirstLoadFloorPrice(adUnitId, -1.0);
        }
        if (AdFlags.adEnabled) {
            new StringBuilder().append("设置地板价: ").append(newFloorPrice).append(", hasShow: ").append(hasShow).append(", lastEcpm: ").append(lastEcpmReward).append(", unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getRewardReqState());
        }
        // Three outcomes: a positive price sets the floor, exactly 0 clears the extra params, and
        // a negative price leaves the current setting unchanged.
        if (newFloorPrice > 0) {
            setExtraParams(0, newFloorPrice);
        } else if (newFloorPrice == 0) {
            resetExtraParams();
        }
    }

    /**
     * config must not be null. The invalid unit is reported even when there is no listener.
     */
    private void notifyInvalidAdUnit(AdErrorListener listener, AdSdkSettings config) {
        if (listener != null) {
            listener.onError(resolveAdUnitId(config.unitConfig.reward.adUnitId), "Incentive video advertising units have special symbols");
        }
        DynamicConfigReporter.reportInvalidAdUnit(config, "Incentive video advertising units have special symbols");
    }

    private void setCorridorByValidCoefficient(double hourCoefficient) {
        int priorityScore = ConfigManager.getInstance().getPriorityScore();
        String rewardTimeKey = String.valueOf(priorityScore);
        if (!TextUtils.isEmpty(rewardTimeKey)) {
            double lastEcpmReward = ConfigManager.getRewardEcpm(rewardTimeKey);
            if (lastEcpmReward > 0) {
                double factor = CorridorConfig.getFloorFactor(adUnitId, hourCoefficient);
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("设置地板价系数: ").append(factor).append(", unitId: ").append(adUnitId).append(", abtest: ").append(abTestGroup);
                }
                setExtraParams(0, lastEcpmReward * factor);
            }
        }
    }

    private void setCorridorByFailCoefficient(double fullHourCoefficient, int coefficientTime) {
        int priorityScore = ConfigManager.getInstance().getPriorityScore();
        String rewardTimeKey = String.valueOf(priorityScore);
        double lastEcpmReward = ConfigManager.getRewardEcpm(rewardTimeKey);
        if (lastEcpmReward > 0) {
            double factor = AdScopeUtil.getFloorFactor(adUnitId, fullHourCoefficient);
            double failFactor = AdFailFactor.getFailFactorBy72005(adUnitId, coefficientTime, continueFailNum);
            if (AdFlags.adEnabled) {
                new StringBuilder().append("72005设置地板价系数: ").append(factor).append(", unitId: ").append(adUnitId).append(", failFactor: ").append(failFactor).append(" continueFailNum:").append(continueFailNum);
            }
            if (failFactor > 0) {
                setExtraParams(0, lastEcpmReward * factor * failFactor);
            } else {
                setExtraParams(0, lastEcpmReward * factor);
            }
        }
    }

    private void setPriceByFailWhenNoEcpm(double fullHourCoefficient, int failNumTime) {
        int priorityScore = ConfigManager.getInstance().getPriorityScore();
        String rewardTimeKey = String.valueOf(priorityScore);
        double lastEcpmReward = ConfigManager.getRewardEcpm(rewardTimeKey);
        if (lastEcpmReward > 0) {
            double factor = AdScopeUtil.getFloorFactor(adUnitId, fullHourCoefficient);
            double failFactor = AdFailFactor.getFailFactorBy72005(adUnitId, failNumTime, continueFailNum);
            if (AdFlags.adEnabled) {
                new StringBuilder().append("72022设置地板价系数: ").append(factor).append(", unitId: ").append(adUnitId).append(", failFactor: ").append(failFactor).append(" continueFailNum:").append(continueFailNum);
            }
            if (failFactor > 0) {
                setExtraParams(0, lastEcpmReward * factor * failFactor);
            } else {
                setExtraParams(0, lastEcpmReward * factor);
            }
        } else {
            // Unlike setCorridorBy6803 and setCorridorByFailCoefficient, a missing eCPM here
            // clears the floor instead of leaving the old one.
            resetExtraParams();
        }
    }

    private void setCorridorByLastEcpm() {
        // The last eCPM and the corridor switch are stored per A/B group, so changing abTestGroup
        // reads another group's values.
        double lastEcpmReward = ConfigManager.getInstance().getMmkv().decodeDouble("reward_has_show_last_ecpm_" + abTestGroup);
        int canSetCorridorRewardInt = ConfigManager.getInstance().getBooleanConfig("reward_has_show_can_set_corridor_" + abTestGroup, false) ? 1 : 0;
        boolean canSetCorridorReward = canSetCorridorRewardInt == 1;
        if (AdFlags.adEnabled) {
            new StringBuilder().append("是否设置地板价系数canSetCorridorInter:").append(canSetCorridorReward).append(",lastEcpm= ").append(lastEcpmReward).append(", unitId: ").append(adUnitId).append(", abtest: ").append(abTestGroup);
        }
        if (canSetCorridorReward && lastEcpmReward > 0) {
            String adutindids = DynamicAdunitConfig.getServerRvAdunitIds();
            String sdkMaxRv = AdController.getSplitPart(adutindids, ",", 2);
            // The corridor is set only when this unit id contains the part at index 2 of the
            // server RV unit list. An empty part turns it off.
            boolean other = !TextUtils.isEmpty(sdkMaxRv) && StringUtils.contains(adUnitId, sdkMaxRv);
            if (other) {
                double factor = CorridorConfig.getFloorFactor(adUnitId, 1.0);
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("设置地板价系数: ").append(factor).append(", unitId: ").append(adUnitId).append(", abtest: ").append(abTestGroup);
                }
                setExtraParams(0, lastEcpmReward * factor);
            }
        }
    }

    private void setCorridorByFloor(double fullHourCoefficient) {
        double newFloorPrice = -1;
        // The first load uses the configured first-load price. The -1.0 default means nothing is
        // applied when no price is configured.
        if (isFirstLoad) {
            newFloorPrice = FloorPriceConfig.getFirstLoadFloorPrice(adUnitId, -1.0);
        } else {
            int priorityScore = ConfigManager.getInstance().getPriorityScore();
            String rewardTimeKey = String.valueOf(priorityScore);
            double lastEcpmReward = ConfigManager.getRewardEcpm(rewardTimeKey);
            if (AdFlags.adEnabled) {
                new StringBuilder().append("上次展示ecpm : ").append(lastEcpmReward);
            }
            // With no stored eCPM for this priority key, a fixed no-eCPM price is used instead of
            // a factor times zero.
            if (lastEcpmReward <= 0) {
                newFloorPrice = FloorPriceConfig.getNoEcpmFloorPrice(adUnitId, -1.0);
            } else {
                double factor = CorridorConfig.getFloorFactor(adUnitId, fullHourCoefficient);
                newFloorPrice = factor * lastEcpmReward;
            }
        }
        if (AdFlags.adEnabled) {
            new StringBuilder().append("地板价floorPrice : ").append(newFloorPrice).append(",adUnitId:").append(adUnitId);
        }
        // Same rule as the other setters: a positive price is applied, 0 clears, and -1 (nothing
        // found) changes nothing.
        if (newFloorPrice > 0) {
            setExtraParams(0, newFloorPrice);
        } else if (newFloorPrice == 0) {
            resetExtraParams();
        }
        // isFirstLoad is cleared on every path, so the first-load floor is only used on the first
        // call after the flag is set.
        isFirstLoad = false;
    }

    private void setCorridorByLastEcpmForGroup(String groupId) {
        // Same as setCorridorByLastEcpm, but for a caller-given group instead of abTestGroup.
        double lastEcpmReward = ConfigManager.getInstance().getMmkv().decodeDouble("reward_has_show_last_ecpm_" + groupId);
        int canSetCorridorRewardInt = ConfigManager.getInstance().getBooleanConfig("reward_has_show_can_set_corridor_" + groupId, false) ? 1 : 0;
        boolean canSetCorridorReward = canSetCorridorRewardInt == 1;
        if (AdFlags.adEnabled) {
            new StringBuilder().append("是否设置地板价系数canSetCorridorInter:").append(canSetCorridorReward).append(",lastEcpm= ").append(lastEcpmReward).append(", unitId: ").append(adUnitId).append(", abtest: ").append(groupId);
        }
        if (canSetCorridorReward && lastEcpmReward > 0) {
            String adutindids = DynamicAdunitConfig.getServerRvAdunitIds();
            String sdkMaxRv = AdController.getSplitPart(adutindids, ",", 2);
            boolean other = !TextUtils.isEmpty(sdkMaxRv) && StringUtils.contains(adUnitId, sdkMaxRv);
            if (other) {
                double factor = CorridorConfig.getFloorFactor(adUnitId, 1.0);
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("设置地板价系数: ").append(factor).append(", unitId: ").append(adUnitId).append(", abtest: ").append(groupId);
                }
                setExtraParams(0, lastEcpmReward * factor);
            }
        }
    }

    private void setPriceBySession(double hourCoefficient, int hourCount, double dayCoefficient) {
        // There are four cases. Already shown today and first load uses the last session's max
        // eCPM. Not shown today and first load uses the last day's max eCPM times dayCoefficient.
        // Any later load falls back to the fail-factor pricing.
        if (RewardAdEcpmTracker.hasShowedToday()) {
            if (isFirstLoad) {
                double rewardLastSessionMaxEcpm = RewardAdEcpmTracker.getLastSessionMaxEcpm();
                if (rewardLastSessionMaxEcpm > 0) {
                    setExtraParams(0, AdScopeUtil.getFloorFactor(adUnitId, hourCoefficient) * rewardLastSessionMaxEcpm);
                }
                if (AdFlags.adEnabled)
                    new StringBuilder().append("setPriceCorridorBy72022 当天看过广告后的session adUnitId: ").append(adUnitId).append(",首次load ,rewardLastSessionMaxEcpm: ").append(rewardLastSessionMaxEcpm);
            } else {
                setPriceByFailWhenNoEcpm(hourCoefficient, hourCount);
                if (AdFlags.adEnabled)
                    new StringBuilder().append("setPriceCorridorBy72022 当天看过广告后的session adUnitId: ").append(adUnitId).append(",非首次load ");
            }
        } else {
            if (isFirstLoad) {
                double rewardLastDayMaxEcpm = RewardAdEcpmTracker.getLastDayMaxEcpm();
                if (rewardLastDayMaxEcpm > 0) {
                    // For example, dayCoefficient 0.9, last-day max 10 and factor 0.8 give a floor
                    // of 7.2.
                    setExtraParams(0, dayCoefficient * rewardLastDayMaxEcpm * AdScopeUtil.getFloorFactor(adUnitId, hourCoefficient));
                }
                if (AdFlags.adEnabled)
                    new StringBuilder().append("setPriceCorridorBy72022 未看过广告前的session adUnitId: ").append(adUnitId).append(",首次load ,rewardLastDayMaxEcpm: ").append(rewardLastDayMaxEcpm);
            } else {
                setPriceByFailWhenNoEcpm(hourCoefficient, hourCount);
                if (AdFlags.adEnabled)
                    new StringBuilder().append("setPriceCorridorBy72022 未看过广告前的session adUnitId: ").append(adUnitId).append(",非首次load ");
            }
        }
        // This is cleared even when the first load set no floor because the stored max eCPM was 0
        // or below.
        isFirstLoad = false;
    }

    private void setCorridorByCoefficientAndLast(double fullHourCoefficient, double coefficientTime) {
        int priorityScore = ConfigManager.getInstance().getPriorityScore();
        String rewardTimeKey = String.valueOf(priorityScore);
        boolean canSetCorridorReward = ConfigManager.isRewardCorridorForUnit(rewardTimeKey);
        if (canSetCorridorReward) {
            double lastEcpmReward = ConfigManager.getRewardEcpm(rewardTimeKey);
            if (lastEcpmReward > 0) {
                double factor;
                // The full-hour coefficient is used only on the first load when the fail count is
                // exactly 1 and reward is enabled. Every other case uses getFloorFactor2 with
                // coefficientTime.
                if (ConfigManager.getInstance().getRewardFailCount() == 1 && ConfigManager.getInstance().isRewardEnabled() && isFirstLoad) {
                    factor = CorridorConfig.getFloorFactor(adUnitId, fullHourCoefficient);
                } else {
                    factor = CorridorConfig.getFloorFactor2(adUnitId, coefficientTime);
                }
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("设置地板价系数: ").append(factor).append(", lastEcpm: ").append(lastEcpmReward).append(", unitId: ").append(adUnitId).append(", abtest: ").append(abTestGroup);
                }
                double newFloorPrice = lastEcpmReward * factor;
                // A product of exactly 0 clears the floor. Any other value, including a negative
                // one, is applied.
                if (newFloorPrice == 0) {
                    resetExtraParams();
                } else {
                    setExtraParams(0, newFloorPrice);
                }
            }
        }
        // This is cleared even when the corridor is not allowed or no eCPM is stored.
        isFirstLoad = false;
    }

    private void setPriceByMemory() {
        int priorityScore = ConfigManager.getInstance().getPriorityScore();
        String rewardTimeKey = String.valueOf(priorityScore);
        double lastEcpmReward = ConfigManager.getRewardEcpm(rewardTimeKey);
        // -1 stays when no eCPM is stored, which takes the "no floor" branch below.
        double newFloorPrice = -1;
        if (lastEcpmReward > 0) {
            double getRamGb = ConfigManager.getInstance().ecpmFloor;
            if (AdFlags.adEnabled) {
                new StringBuilder().append("获取到的内存大小:").append(getRamGb).append(" GB");
            }
            double factor;
            // The value read from ecpmFloor is treated as device RAM in GB. The bands are (0,4)
            // with 0.5, [4,8) with 0.8 and 8 or more with 1.0. A value of 0 or below falls back to
            // 0.5.
            if (getRamGb > 0 && getRamGb < 4) {//<4g
                factor = CorridorConfig.getFloorFactor(adUnitId, 0.5);
            } else if (getRamGb >= 4 && getRamGb < 8) {// <8g
                factor = CorridorConfig.getFloorFactor2(adUnitId, 0.8);
            } else if (getRamGb >= 8) {  //>=8
                factor = CorridorConfig.getFloorFactor3(adUnitId, 1.0);
            } else {//默认设置
                factor = CorridorConfig.getFloorFactor(adUnitId, 0.5);
            }
            // For example, with 6 GB, a factor of 0.8 and a last eCPM of 5, the floor is 4.0.
            newFloorPrice = factor * lastEcpmReward;
            if (AdFlags.adEnabled) {
                new StringBuilder().append("设置地板价: ").append(newFloorPrice).append(", floorFactor: ").append(factor).append(", lastEcpm: ").append(lastEcpmReward).append(", unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getRewardReqState());
            }
        }
        if (newFloorPrice > 0) {
            setExtraParams(0, newFloorPrice);
        } else if (newFloorPrice == 0) {
            resetExtraParams();
        } else {
            if (AdFlags.adEnabled) {
                new StringBuilder().append("不设置地板价, unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getRewardReqState());
            }
        }
    }

    private void setPriceByTwoPa(int corridorDayNum) {
        // A positive price sets the floor and 0 clears it. A negative price leaves the current
        // setting untouched.
        double newFloorPrice = AdFloorPriceHelper2.getRewardAdUnitFloorPrice3(adUnitId, corridorDayNum);
        if (newFloorPrice > 0) {
            setExtraParams(0, newFloorPrice);
        } else if (newFloorPrice == 0) {
            resetExtraParams();
        } else {
            if (AdFlags.adEnabled) {
                new StringBuilder().append("TwoPaRewardAdMaxManager-setPriceCorridorsBy77034()   不设置设置地板价, unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
            }
        }
    }
    private static String logTag;
    public Activity activity;
    public Boolean adReadyFlag;
    AdSdkSettings adCallback;

    private boolean firstLoadFlag;
    private volatile boolean isCloseAutoLoad;

    private void setPriceCorridorBySession(double dealPrice, int maxBidECount, double rewardNumberHighEcpm) {
        // Once an ad has been shown today, the same fail-based pricing as a non-first load is
        // used.
        if (RewardAdEcpmTracker.hasShowedToday()) {
            setPriceByFailWhenNoEcpm(dealPrice, maxBidECount);
            new StringBuilder().append("setPriceCorridorBy72122 当天看过广告后的session adUnitId: ").append(adUnitId);
        } else if (isFirstLoad) {
            double rewardLastDayMaxEcpm = RewardAdEcpmTracker.getLastDayMaxEcpm();
            // For example, rewardNumberHighEcpm 1.2 times a last-day max of 5.0 times a floor
            // factor of 0.8 gives 4.8. If there is no last-day max, nothing is set and the current
            // floor stays.
            if (rewardLastDayMaxEcpm > 0.0d) {
                setExtraParams(0.0d, rewardNumberHighEcpm * rewardLastDayMaxEcpm * AdScopeUtil.getFloorFactor(adUnitId, dealPrice));
            }
            new StringBuilder().append("setPriceCorridorBy72122 未看过广告前的session adUnitId: ").append(adUnitId).append(",首次load ,rewardLastDayMaxEcpm: ").append(rewardLastDayMaxEcpm);
        } else {
            setPriceByFailWhenNoEcpm(dealPrice, maxBidECount);
            new StringBuilder().append("setPriceCorridorBy72122 未看过广告前的session adUnitId: ").append(adUnitId).append(",非首次load ");
        }
        // Cleared on every path, so the last-day maximum is used at most once per instance, and
        // only before an ad has been shown today.
        this.isFirstLoad = false;
    }

    private void applyRetryCorridor() {
        // After the configured number of consecutive failures, the counter and the floor are both
        // reset, so the next load goes out without a floor.
        if (this.continueFailNum >= FloorCorridorHelper.getAdUnitIntConfig(this.adUnitId, 5)) {
            this.continueFailNum = 0;
            resetExtraParams();
            return;
        }
        double lastEcpm = ConfigManager.getRewardEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
        if (lastEcpm > 0.0d) {
            if (this.isLoadByRetryAttempt) {
                if (!hasLastEcpm) {
                    hasLastEcpm = true;
                    this.retryAttempt = 1;
                    if (AdFlags.adEnabled) {
                        new StringBuilder().append("setPriceCorridorsBy77036()   重试字典切 last ecpm， iRetryAttempt = 1,adUnitId:").append(this.adUnitId);
                    }
                }
            } else {
                // A load that is not a retry starts the retry sequence over at 0.
                this.retryAttempt = 0;
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("setPriceCorridorsBy77036()   游戏方新load，规则重置，iRetryAttempt = 0,adUnitId:").append(this.adUnitId);
                }
            }
            FloorCorridorHelper.setRewardFloorCorridorPrice2(this.adUnitId, lastEcpm, this.retryAttempt, 2.0d, 1.0d, 0.0d, 0.9d, getFloorListener());
            return;
        }
        // Without a last eCPM, the shared flag is cleared and the floor is taken from the
        // dictionary instead.
        hasLastEcpm = false;
        FloorCorridorHelper.getInsertFloorPriceFromDict(this.adUnitId, getFloorListener());
    }

    private void applyLastEcpmCorridor(double number1, double number2, int retryCount) {
        double price;
        double lastEcpm = ConfigManager.getRewardEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
        if (AdFlags.adEnabled) {
            new StringBuilder().append("adUnitId: ").append(this.adUnitId).append(",lastEcpm: ").append(lastEcpm);
        }
        
        if (lastEcpm > 0.0d) {
            double adunit2LoadEcpm = ConfigManager.getInstance().getInterEcpmMin();
            if (AdFlags.adEnabled) {
                new StringBuilder().append("adUnitId: ").append(this.adUnitId).append(",adunit2LoadEcpm: ").append(adunit2LoadEcpm);
            }

            // The larger of the last shown eCPM and the inter minimum is used. For example,
            // lastEcpm 3.0 and adunit2LoadEcpm 4.0 with a factor of 0.9 give a floor of 3.6.
            if (adunit2LoadEcpm > lastEcpm) {
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("adUnitId: ").append(this.adUnitId).append(", 使用adUnit2LoadEcpm : ").append(adunit2LoadEcpm);
                }
                lastEcpm = adunit2LoadEcpm;
            }
            double useFloorFactor3 = AdScopeUtil.getFloorFactor(this.adUnitId, number2);
            if (AdFlags.adEnabled) {
                new StringBuilder().append("adUnitId: ").append(this.adUnitId).append(", * 系数: ").append(useFloorFactor3);
            }
            price = lastEcpm * useFloorFactor3;
        } else {
            double adunit2LoadEcpm = ConfigManager.getInstance().getInterEcpmMin();
            if (AdFlags.adEnabled) {
                new StringBuilder().append("adUnitId: ").append(this.adUnitId).append(",adunit2LoadEcpm: ").append(adunit2LoadEcpm);
            }
            if (adunit2LoadEcpm > 0.0d) {
                double useFloorFactor32 = AdScopeUtil.getFloorFactor2(this.adUnitId, number1);
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("adUnitId: ").append(this.adUnitId).append(", * 系数: ").append(useFloorFactor32);
                }
                price = adunit2LoadEcpm * useFloorFactor32;
            } else {
                price = -1.0d;
            }
        }

        // 根据设置的阶梯系数进行处理
        double failStepFactor = AdFailFactor.getFailFactorBy72005(this.adUnitId, retryCount, this.continueFailNum);
        if (AdFlags.adEnabled) {
            new StringBuilder().append("adUnitId: ").append(this.adUnitId).append(", continueFailNum: ").append(this.continueFailNum);
        }
        
        // A non-positive step factor is ignored rather than zeroing the price. A zero price here
        // can only come from a zero floor factor.
        if (price > 0.0d && failStepFactor > 0.0d) {
            if (AdFlags.adEnabled) {
                new StringBuilder().append("adUnitId: ").append(this.adUnitId).append(", * 阶梯系数: ").append(failStepFactor);
            }
            price *= failStepFactor;
        }
        // The sign of price picks the action: a positive value sets it as the floor, exactly 0
        // clears the floor, and a negative value means no source was available and the current
        // floor is left as is.
        if (price > 0.0d) {
            setExtraParams(0.0d, price);
        } else if (price == 0.0d) {
            resetExtraParams();
        } else if (AdFlags.adEnabled) {
            new StringBuilder().append("不设置设置地板价, unitId: ").append(this.adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getRewardAbeach());
        }
    }

    private void applyAutoFillCorridor(double param1, double param2) {
        double price;
        double lastEcpm = ConfigManager.getRewardEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
        if (lastEcpm > 0.0d) {
            if (AdFlags.adEnabled) {
                new StringBuilder().append("adUnitId: ").append(this.adUnitId).append(",lastEcpm : ").append(lastEcpm)
                        .append(",isLoadByRetryAttempt:").append(this.isLoadByRetryAttempt).append(",isLoadByCloseAutoLoad:").append(this.isCloseAutoLoad)
                        .append(",lastLoadFloorCorridorFactor:").append(this.corridorFactor).append(",isUseOtherCorridorFactor:")
                        .append(this.useOtherCorridorFactor);
            }
            // The factor is recomputed unless this is an autofill load and an earlier load left a
            // positive corridorFactor. Recomputing stores the new factor for a later autofill load
            // to reuse.
            if (!(this.isCloseAutoLoad && this.corridorFactor > 0.0d)) {
                if (ExtraEcpmThresholdHelper.isRewardThresholdOpen()) {
                    double rewardEcpmThreshold = EcpmThresholdHelper.getRewardEcpmThresholdByTime(-1.0d);
                    if (AdFlags.adEnabled) {
                        new StringBuilder().append("adUnitId: ").append(this.adUnitId).append(" ecpmThreshold: ").append(rewardEcpmThreshold);
                    }
                    // At or above the time-based threshold, getFloorFactor with param1 is used.
                    // Below it, getFloorFactor2 with param2 is used.
                    if (lastEcpm >= rewardEcpmThreshold) {
                        this.corridorFactor = AdScopeUtil.getFloorFactor(this.adUnitId, param1);
                        price = lastEcpm * this.corridorFactor;
                        if (AdFlags.adEnabled) {
                            new StringBuilder().append("adUnitId: ").append(this.adUnitId).append("   >= ecpmThreshold1= ")
                                    .append(rewardEcpmThreshold).append(",and * 系数：").append(this.corridorFactor);
                        }
                    } else {
                        this.corridorFactor = AdScopeUtil.getFloorFactor2(this.adUnitId, param2);
                        price = lastEcpm * this.corridorFactor;
                        if (AdFlags.adEnabled) {
                            new StringBuilder().append("adUnitId: ").append(this.adUnitId).append("   < ecpmThreshold1= ").append(rewardEcpmThreshold)
                                    .append(",and * 系数：").append(this.corridorFactor);
                        }
                    }
                } else {
                    this.corridorFactor = AdScopeUtil.getFloorFactor(this.adUnitId, param1);
                    price = lastEcpm * this.corridorFactor;
                    if (AdFlags.adEnabled) {
                        new StringBuilder().append("adUnitId: ").append(this.adUnitId).append("   阈值开关关 and * 系数：").append(this.corridorFactor);
                    }
                }

                if (this.isLoadByRetryAttempt) {
                    // Retry loads bid lower. For example, lastEcpm 5.0 times factor 0.8 gives 4.0,
                    // and times 0.6 gives 2.4.
                    price *= 0.6d;
                    if (AdFlags.adEnabled) {
                        new StringBuilder().append("adUnitId: ").append(this.adUnitId).append(",失败重试需要多 * 0.6");
                    }
                    this.useOtherCorridorFactor = true;
                } else {
                    this.useOtherCorridorFactor = false;
                }
            } else {
                // Autofill reuse: when the previous load stored a positive factor, the same factor
                // is applied again so this load bids like the one it replaces. The extra 0.6 comes
                // back only if that earlier load was a retry, as recorded in
                // useOtherCorridorFactor.
                price = lastEcpm * this.corridorFactor;
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("adUnitId: ").append(this.adUnitId).append(" 自动补位需要直接 * ").append(this.corridorFactor).append("系数");
                }
                if (this.useOtherCorridorFactor) {
                    price *= 0.6d;
                    if (AdFlags.adEnabled) {
                        new StringBuilder().append("adUnitId: ").append(this.adUnitId).append(" 自动补位需要额外 * 0.6  ");
                    }
                }
            }
        } else {
            // With no last eCPM the factor is not updated, so corridorFactor keeps the value from
            // an earlier load. The dictionary default is -1, and -1 times 0.6 is -0.6, which is
            // still negative and leaves the floor untouched.
            price = DictPriceCorridorSetter.getDictFloorPrice(this.adUnitId, -1.0d);
            if (this.isLoadByRetryAttempt) {
                price *= 0.6d;
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("adUnitId: ").append(this.adUnitId).append(",失败重试需要多 * 0.6");
                }
                this.useOtherCorridorFactor = true;
            } else {
                this.useOtherCorridorFactor = false;
            }
        }
        if (AdFlags.adEnabled) {
            new StringBuilder().append("adUnitId: ").append(this.adUnitId).append(",当前原有系数：").append(this.corridorFactor);
        }
        if (price > 0.0d) {
            setExtraParams(0.0d, price);
        } else if (price == 0.0d) {
            resetExtraParams();
        } else if (AdFlags.adEnabled) {
            new StringBuilder().append("TwoOrnInterstitialAdMaxManager 不设置设置地板价, unitId: ")
                    .append(this.adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
        }
        // Both flags are one-shot. They are cleared after every call, so the caller must set them
        // again before each retry or autofill load.
        this.isLoadByRetryAttempt = false;
        this.isCloseAutoLoad = false;
    }

    private void applyMaxEcpmCorridor(double number1, double number2, double number3, int retryCount) {
        double price;
        double lastEcpm = ConfigManager.getRewardEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
        if (AdFlags.adEnabled) {
            new StringBuilder().append("adUnitId: ").append(this.adUnitId).append(",lastEcpm: ").append(lastEcpm);
        }

        if (lastEcpm > 0.0d) {
            double adunit2LoadEcpm = ConfigManager.getInstance().getInterEcpmMin();
            if (AdFlags.adEnabled) {
                new StringBuilder().append("adUnitId: ").append(this.adUnitId).append(",adunit2LoadEcpm: ").append(adunit2LoadEcpm);
            }
            double finalFactor;
            // On a tie, the last shown eCPM wins. Each source has its own factor: getFloorFactor
            // with number2 for the last eCPM and getFloorFactor2 with number3 for the inter
            // minimum.
            if (lastEcpm >= adunit2LoadEcpm) {
                finalFactor = AdScopeUtil.getFloorFactor(this.adUnitId, number2);
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("adUnitId: ").append(this.adUnitId).append(", 使用上次展示ecpm : ").append(lastEcpm)
                            .append(", 系数：").append(finalFactor);
                }
            } else {
                finalFactor = AdScopeUtil.getFloorFactor2(this.adUnitId, number3);
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("adUnitId: ").append(this.adUnitId).append(", 使用adUnit2LoadEcpm : ")
                            .append(adunit2LoadEcpm).append(", 系数：").append(finalFactor);
                }
                lastEcpm = adunit2LoadEcpm;
            }
            price = lastEcpm * finalFactor;
        } else {
            double adunit2LoadEcpm = ConfigManager.getInstance().getInterEcpmMin();
            if (AdFlags.adEnabled) {
                new StringBuilder().append("adUnitId: ").append(this.adUnitId).append(",adunit2LoadEcpm: ").append(adunit2LoadEcpm);
            }
            if (adunit2LoadEcpm > 0.0d) {
                // With no last eCPM, this strategy uses getFloorFactor3, unlike
                // applyLastEcpmCorridor, which uses getFloorFactor2.
                double useFloorFactor33 = AdScopeUtil.getFloorFactor3(this.adUnitId, number1);
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("adUnitId: ").append(this.adUnitId).append(", * 系数: ").append(useFloorFactor33);
                }
                price = adunit2LoadEcpm * useFloorFactor33;
            } else {
                price = -1.0d;
            }
        }

        // 根据设置的阶梯系数进行处理
        double useFloorFactor4 = AdFailFactor.getFailFactorBy72005(this.adUnitId, retryCount, this.continueFailNum);
        if (AdFlags.adEnabled) {
            new StringBuilder().append("adUnitId: ").append(this.adUnitId).append(", continueFailNum: ").append(this.continueFailNum);
        }
        
        if (price > 0.0d && useFloorFactor4 > 0.0d) {
            if (AdFlags.adEnabled) {
                new StringBuilder().append("adUnitId: ").append(this.adUnitId).append(", * 阶梯系数: ").append(useFloorFactor4);
            }
            price *= useFloorFactor4;
        }
        if (price > 0.0d) {
            setExtraParams(0.0d, price);
        } else if (price == 0.0d) {
            resetExtraParams();
        } else if (AdFlags.adEnabled) {
            new StringBuilder().append("不设置设置地板价, unitId: ").append(this.adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getRewardAbeach());
        }
    }

    private void applyThresholdCorridor(double param1, double param2) {
        double price;
        double lastEcpm = ConfigManager.getRewardEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
        if (lastEcpm > 0.0d) {
            if (AdFlags.adEnabled) {
                new StringBuilder().append("adUnitId: ").append(this.adUnitId).append(",lastEcpm : ").append(lastEcpm)
                        .append(",isLoadByRetryAttempt:").append(this.isLoadByRetryAttempt).append(",isLoadByCloseAutoLoad:").append(this.isCloseAutoLoad)
                        .append(",lastLoadFloorCorridorFactor:").append(this.corridorFactor).append(",isUseOtherCorridorFactor:")
                        .append(this.useOtherCorridorFactor);
            }
            if (!(this.isCloseAutoLoad && this.corridorFactor > 0.0d)) {
                if (ExtraEcpmThresholdHelper.isRewardThresholdOpen()) {
                    double rewardEcpmThreshold = EcpmThresholdHelper.getRewardEcpmThresholdByTime(-1.0d);
                    if (AdFlags.adEnabled) {
                        new StringBuilder().append("adUnitId: ").append(this.adUnitId).append(" ecpmThreshold: ").append(rewardEcpmThreshold);
                    }
                    if (lastEcpm >= rewardEcpmThreshold) {
                        // Same flow as applyAutoFillCorridor, but the above-threshold factor comes
                        // from AdPriceCorridorSetter. The below-threshold branch uses
                        // getFloorFactor with param2.
                        this.corridorFactor = AdPriceCorridorSetter.getFloorPriceFactor(this.adUnitId, param1);
                        price = lastEcpm * this.corridorFactor;
                        if (AdFlags.adEnabled) {
                            new StringBuilder().append("adUnitId: ").append(this.adUnitId).append("   >= ecpmThreshold1= ")
                                    .append(rewardEcpmThreshold).append(",and * 系数：").append(this.corridorFactor);
                        }
                    } else {
                        this.corridorFactor = AdScopeUtil.getFloorFactor(this.adUnitId, param2);
                        price = lastEcpm * this.corridorFactor;
                        if (AdFlags.adEnabled) {
                            new StringBuilder().append("adUnitId: ").append(this.adUnitId).append("   < ecpmThreshold1= ").append(rewardEcpmThreshold)
                                    .append(",and * 系数：").append(this.corridorFactor);
                        }
                    }
                } else {
                    this.corridorFactor = AdPriceCorridorSetter.getFloorPriceFactor(this.adUnitId, param1);
                    price = lastEcpm * this.corridorFactor;
                    if (AdFlags.adEnabled) {
                        new StringBuilder().append("adUnitId: ").append(this.adUnitId).append("   阈值开关关 and * 系数：").append(this.corridorFactor);
                    }
                }

                if (this.isLoadByRetryAttempt) {
                    price *= 0.6d;
                    this.useOtherCorridorFactor = true;
                    if (AdFlags.adEnabled) {
                        new StringBuilder().append("adUnitId: ").append(this.adUnitId).append(",失败重试需要多 * 0.6");
                    }
                } else {
                    this.useOtherCorridorFactor = false;
                }
            } else {
                price = lastEcpm * this.corridorFactor;
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("adUnitId: ").append(this.adUnitId).append(" 自动补位需要直接 * ").append(this.corridorFactor).append("系数");
                }
                if (this.useOtherCorridorFactor) {
                    price *= 0.6d;
                    if (AdFlags.adEnabled) {
                        new StringBuilder().append("adUnitId: ").append(this.adUnitId).append(" 自动补位需要额外 * 0.6  ");
                    }
                }
            }
        } else {
            price = DictPriceCorridorSetter.getDictFloorPrice(this.adUnitId, -1.0d);
            if (this.isLoadByRetryAttempt) {
                price *= 0.6d;
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("adUnitId: ").append(this.adUnitId).append(",失败重试需要多 * 0.6");
                }
                this.useOtherCorridorFactor = true;
            } else {
                this.useOtherCorridorFactor = false;
            }
        }
        if (AdFlags.adEnabled) {
            new StringBuilder().append("adUnitId: ").append(this.adUnitId).append(",当前原有系数：").append(this.corridorFactor);
        }
        if (price > 0.0d) {
            setExtraParams(0.0d, price);
        } else if (price == 0.0d) {
            resetExtraParams();
        } else if (AdFlags.adEnabled) {
            new StringBuilder().append("TwoOrnInterstitialAdMaxManager 不设置设置地板价, unitId: ")
                    .append(this.adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
        }
        this.isLoadByRetryAttempt = false;
        this.isCloseAutoLoad = false;
    }

    private void applyFailCountCorridor(double factor1, double factor2, double factor3, double bonusThreshold) {
        int defaultFailCount = AdScopeUtil.getCount(this.adUnitId, 3);
        
        if (AdFlags.adEnabled) {
            new StringBuilder().append("setPriceCorridorBy81016   adUnitId:").append(this.adUnitId).append(",defaultFailCount: ")
                    .append(defaultFailCount).append(",continueFailNum: ").append(this.continueFailNum);
        }

        // 判断是否是游戏方新的一轮，并重置规则
        if (!this.isLoadByRetryAttempt) {
            this.retryAttempt = 0;
            if (AdFlags.adEnabled) {
                new StringBuilder().append("setPriceCorridorBy81016   游戏方新load，规则重置，iRetryAttempt = 0,adUnitId:").append(this.adUnitId);
            }
        }

        // The reset of retryAttempt above happens before this check, so a fresh load starts at 0
        // even when the failure limit is hit. Reaching the limit clears the floor and restarts the
        // count.
        if (this.continueFailNum >= defaultFailCount) {
            this.continueFailNum = 0;
            resetExtraParams();
            if (AdFlags.adEnabled) {
                new StringBuilder().append("setPriceCorridorBy81016   已经连续失败").append(defaultFailCount)
                        .append("次，这次清空地板价,adUnitId:").append(this.adUnitId);
            }
        } else {
            AdPriceCorridor.setRewardRetryPriceByLoad(this.adUnitId, factor1, factor2, factor3, bonusThreshold, this.isLoadByRetryAttempt, this.retryAttempt, getFloorListener());
        }
        // Only the retry flag is cleared here. isCloseAutoLoad is left as it was.
        this.isLoadByRetryAttempt = false;
    }
}
