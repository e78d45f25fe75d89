package app.interstitial;

import ads.factor.AdFailFactor;
import ads.floor.AdFloorStats;
import ads.floor.AdPriceCalculator;
import ads.floor.AdPriceCorridor;
import ads.floor.FloorPriceBy85014;
import ads.floor.FloorPriceCalc;
import ads.floor.FloorPriceCalc2;
import ads.floor.FloorPriceCalculator;
import ads.floor.FloorPriceCalculator4;
import ads.floor.PriceFloorSetter;
import ads.floor.PriceProvider;

import ad.dispatch.AdController;
import ad.model.AdSdkSettings;
import ad.state.DynamicConfigReporter;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.zaldetec.juggle.ad.almax.base.AdLoadCallback;
import com.zaldetec.juggle.ad.almax.base.AdMarker;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.AdScopeUtil;
import com.zaldetec.juggle.common.utils.ConfigManager;
import com.zaldetec.juggle.common.utils.CorridorConfig;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.zaldetec.juggle.datareport.core.api.PeDataSDKEvent;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import org.json.JSONObject;

/**
 * MAX 插屏广告管理器
 **/
public class TwoOrnInterstitialAdMaxManager implements MaxAdListener, MaxAdRevenueListener, AdMarker, MaxAdReviewListener {

    private MaxInterstitialAd interstitialAd;
    // 广告回调
    private AdConfig2 adHelper;
    private AdLoadCallback adCallback;

    // 配置类
    public AdSdkSettings currentAd;

    // 重试次数
    private volatile int retryAttempt = 0;
    private volatile int adCount = 0;

    public Activity activity = null;
    private Runnable pendingTask = null; // 记录当前的 Runnable

    // 广告加载开始时间
    long loadStartTime = 0;
    // 广告显示开始时间
    long firstRequestTime = 0;

    String placement = "";
    // 广告单元ID
    public volatile String adUnitId = "";
    // 广告底价
    private volatile double floorPrice = 0.0;

    // 是否为失败后的重试加载
    private volatile boolean isLoadByRetryAttempt = false;
    private volatile boolean closed = false;
    private volatile boolean clicked = false;

    // 连续失败的数量
    private volatile int continueFailNum = 0;
    // 连续广告请求成功的数量
    private volatile int continueSuccessNum = 0;
    // 上次设置的地板价
    public volatile double lastCorridorFloor = -1.0;
    // 上报用的地板价
    public volatile double lastFloorPrice = -1.0;
    private volatile int continueFailNumDict = 0;
    private volatile int continueFailNumLastEcpm = 0;

    // 比例默认=1.0
    private volatile double ratio = 1.0;

    private volatile boolean hasLoadedEcpm = false;

    // tag名
    private String adUnitTag = "";
    int loadRetryNum = 0;

    /**
     * 广告实验abtest分组id
     */
    public String abTestGroup = "n";
    /**
     * 广告场景id
     */
    public String adGroup = "default";

    /**
     * 展示事件中上报的广告平台
     */
    String adCacheKey = "";

    /**
     * Uses the larger of the last loaded and last shown eCPM, multiplied by the configured factor
     * (default 3.0). For example, load 0.5 and show 1.2 give a floor of 1.2 × 3.0 = 3.6. Only
     * exactly zero resets the corridors; a negative maximum leaves them unchanged.
     */
    private void setPriceCorridorByLastEcpm() {
        double lastLoadEcpm = AdPriceCorridor.insertAdUnit2Ecpm;
        double lastShowEcpm = ConfigManager.getInterEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
        double maxEcpm = Math.max(lastShowEcpm, lastLoadEcpm);
        if (AdFlags.adEnabled) {
            new StringBuilder().append("setPriceCorridorsBy81006()   插屏 lastLoadEcpm:").append(lastLoadEcpm)
                    .append(", lastShowEcpm:").append(lastShowEcpm).append(", adUnitId:").append(adUnitId);
        }
        if (maxEcpm > 0) {
            double factor = CorridorConfig.getFloorFactor(adUnitId, 3.0);
            if (AdFlags.adEnabled) {
                new StringBuilder().append("setPriceCorridorsBy81006()   插屏 factor:").append(factor)
                        .append(",adUnitId:").append(adUnitId);
            }
            setPriceCorridors(0, maxEcpm * factor);
        } else if (maxEcpm == 0.0){
            resetPriceCorridors();
        }
    }

    /**
     * 重新加载广告
     */
    private void reloadAd() {
        // Reload runs only when both the config and the activity are known; otherwise it returns
        // without doing anything.
        if (currentAd != null && activity != null) {
            load4(activity, currentAd, null, adCallback);
            if (interstitialAd != null) {
                new StringBuilder().append("WithoutLoadListener 当前max 插屏重试广告位：").append(interstitialAd.getAdUnitId());
            }
        }
    }


    /**
     * Picks the floor for the next load when a stored interstitial eCPM exists. On a retry,
     * attempt 1 reuses the last corridor floor and attempts 2 to 5 scale it by the configured
     * retry factor (default 0.8, e.g. 2.0 × 0.8 = 1.6). Any other attempt gives -1, which leaves
     * the floor unset. Without a stored eCPM the retry state is dropped and the calculator price
     * is used.
     */
    private void resolveRetryFloorPrice() {
        double floorPrice;
        if (ConfigManager.getInterEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore())) > 0) {
            if (isLoadByRetryAttempt) {
                // Clearing the flag here makes the next call treat the load as fresh unless the
                // caller marks it as a retry again.
                isLoadByRetryAttempt = false;
                clicked = false;
                // This branch does not test lastCorridorFloor. While the field still holds its
                // initial -1.0, the result is negative and nothing is set.
                if (retryAttempt == 1) {
                    floorPrice = lastCorridorFloor;
                    if (AdFlags.adEnabled) {
                        new StringBuilder().append("重试次数: ").append(retryAttempt).append(", adUnitId: ")
                                .append(adUnitId).append(", isLoadByRetryAttempt: true, corridorFloorPrice: ").append(floorPrice);
                    }
                } else if (retryAttempt >= 2 && retryAttempt <= 5 && lastCorridorFloor >= 0) {
                    floorPrice = lastCorridorFloor * CorridorConfig.getFloorFactorRetryAttempt(adUnitId, 0.8);
                    if (AdFlags.adEnabled) {
                        new StringBuilder().append("重试次数: ").append(retryAttempt).append(", adUnitId: ")
                                .append(adUnitId).append(", isLoadByRetryAttempt: true, corridorFloorPrice: ").append(floorPrice);
                    }
                } else {
                    floorPrice = -1;
                }
            } else {
                // A click ends the retry sequence, so the counter restarts from zero before a
                // fresh calculator price is taken.
                if (clicked) {
                    clicked = false;
                    retryAttempt = 0;
                }
                floorPrice = FloorPriceCalculator.getInterFloorPriceByAdUnit(getClassName(), adUnitId);
            }
        } else {
            clicked = false;
            isLoadByRetryAttempt = false;
            floorPrice = FloorPriceCalculator.getInterFloorPriceByAdUnit(getClassName(), adUnitId);
        }
        if (AdFlags.adEnabled) {
            new StringBuilder().append("adUnitId: ").append(adUnitId).append(", corridorFloorPrice: ").append(floorPrice)
                    .append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
        }

        // Same rule in every floor path: a positive price sets the corridor floor, exactly zero
        // resets the corridors, and a negative price changes nothing.
        if (floorPrice > 0) {
            setPriceCorridors(0, floorPrice);
        } else if (floorPrice == 0) {
            resetPriceCorridors();
        } else {
            if (AdFlags.adEnabled) {
                new StringBuilder().append("不设置设置地板价, unitId: ").append(adUnitId)
                        .append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
            }
        }
    }

    private void reportAdClick(MaxAd ad) {
        JSONObject eventValues = new JSONObject();
        try {
            eventValues.put("ad_network", ad.getNetworkName());
            eventValues.put("ad_type", "s_ad_type_insert");
            eventValues.put("ad_placement", ad.getNetworkPlacement()); // 广告网络的广告位
            eventValues.put("ad_unit_id", ad.getAdUnitId()); // 广告单元ID
            eventValues.put("ad_scene_id", adGroup); // 广告场景ID
            eventValues.put("s_ad_id", ConfigManager.getInstance().getConfigCode());
            GlDataManager.PrisaVan.hseventTracking("ad_click", eventValues);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }


    /**
     * Same as resolveRetryFloorPrice except that a click during a retry wins. The counter is reset
     * and the calculator price is used instead of the last corridor floor. Here a negative
     * lastCorridorFloor yields -1 for every attempt, including the first.
     */
    private void resolveFloorPriceOnLoadStart() {
        double floorPrice;
        if (ConfigManager.getInterEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore())) > 0) {
            if (isLoadByRetryAttempt) {
                isLoadByRetryAttempt = false;
                if (clicked) {
                    clicked = false;
                    retryAttempt = 0;
                    floorPrice = FloorPriceCalculator.getInterFloorPriceByAdUnit(getClassName(), adUnitId);
                } else {
                    if (lastCorridorFloor >= 0) {
                        if (retryAttempt == 1) {
                            floorPrice = lastCorridorFloor;
                        } else if (retryAttempt >= 2 && retryAttempt <= 5) {
                            floorPrice = lastCorridorFloor * CorridorConfig.getFloorFactorRetryAttempt(adUnitId, 0.8);
                        } else {
                            floorPrice = -1.0;
                        }
                    } else {
                        floorPrice = -1.0;
                    }
                }
            } else {
                if (clicked) {
                    clicked = false;
                    retryAttempt = 0;
                }
                floorPrice = FloorPriceCalculator.getInterFloorPriceByAdUnit(getClassName(), adUnitId);
            }
        } else {
            clicked = false;
            isLoadByRetryAttempt = false;
            floorPrice = FloorPriceCalculator.getInterFloorPriceByAdUnit(getClassName(), adUnitId);
        }

        if (AdFlags.adEnabled) {
            new StringBuilder().append("adUnitId: ").append(adUnitId).append(", corridorFloorPrice: ").append(floorPrice)
                    .append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
        }

        if (floorPrice > 0) {
            setPriceCorridors(0, floorPrice);
        } else if (floorPrice == 0) {
            resetPriceCorridors();
        } else {
            if (AdFlags.adEnabled) {
                new StringBuilder().append("不设置设置地板价, unitId: ").append(adUnitId)
                        .append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
            }
        }
    }

    /**
     * 广告加载失败后上报
     *
     * @param error 错误信息
     */
    private void reportAdLoadFailed(MaxError error) {
        JSONObject eventValues = new JSONObject();
        try {
            List<String> segments = ConfigManager.getInstance().getSegments();
            eventValues.put(PeDataSDKEvent.HS_AD_PLAN, PeDataSDKEvent.AD_PLAN_MAX); // 广告方案
            eventValues.put("ad_type", "s_ad_type_insert"); // 广告类型
            eventValues.put("load_status", 0);
            eventValues.put("load_time", System.currentTimeMillis() - loadStartTime);
            // A failed load has no MaxAd, so network, response id and placement come from
            // currentAd. A null currentAd throws inside the try, so the event is skipped and only
            // the stack trace is printed.
            eventValues.put("ad_network", currentAd.interstitialId); // 广告平台
            eventValues.put("ad_response_id", currentAd.appSecret); // 竞价id
            eventValues.put("ad_unit_id", getAdUnitId()); // 广告ID
            eventValues.put("ad_placement", currentAd.rewardId); // 广告位ID
            // A null segment list is reported as "n" rather than omitted.
            eventValues.put(PeDataSDKEvent.HS_AD_KEYWORD, segments == null ? "n" : segments.toString());
            eventValues.put(PeDataSDKEvent.HS_AD_REQUEST_LATENCY, error.getRequestLatencyMillis());
            // The waterfall may be null; -1 marks the latency as unknown.
            eventValues.put(PeDataSDKEvent.HS_AD_WATERFALL_LATENCY, error.getWaterfall() == null ? -1 : error.getWaterfall().getLatencyMillis());
            eventValues.put("ad_adunit_rprm", ConfigManager.getInstance().adSource);
            // 增加分群信息
            ConfigManager.getInstance().appendSegmentInfo(eventValues);

            // These report the floorPrice field, not the local values computed by the floor
            // methods.
            AdController.putCorridorCeil(eventValues, floorPrice);
            AdController.putCorridorFloor(eventValues, lastFloorPrice);
            AdController.putAdFloorPrice(eventValues, lastCorridorFloor);
            AdController.putWaterfallNameError(eventValues, error);
            GlDataManager.PrisaVan.hseventTracking("ad_load_end", eventValues);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * The retry path multiplies the last corridor floor by ratio directly (e.g. 2.0 × 0.9 = 1.8).
     * The test is strictly greater than zero, so a stored floor of 0 gives -1, and nothing is set
     * rather than a reset. A null provider also gives -1.
     */
    private void applyFloorPriceFromCallback(double ratio, PriceProvider priceProvider) {
        double finalPrice = -1.0;

        if (isLoadByRetryAttempt) {
            isLoadByRetryAttempt = false;
            clicked = false;

            finalPrice = (lastCorridorFloor > 0) ? lastCorridorFloor * ratio : -1.0;

            if (AdFlags.adEnabled) {
                new StringBuilder().append("设置地板价: ").append(finalPrice)
                        .append(", isLoadByRetryAttempt: true, lastCorridorFloor : ").append(lastCorridorFloor)
                        .append(", unitId: ").append(adUnitId)
                        .append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
            }

        } else {
            if (clicked) {
                clicked = false;
                retryAttempt = 0;
            }

            finalPrice = (priceProvider != null)
                    ? priceProvider.getPrice(getClassName(), adUnitId)
                    : -1.0;
        }

        if (finalPrice > 0) {
            setPriceCorridors(0, finalPrice);
        } else if (finalPrice == 0) {
            resetPriceCorridors();
        } else if (AdFlags.adEnabled) {
            new StringBuilder().append("不设置设置地板价, unitId: ").append(adUnitId)
                    .append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
        }
    }


    /**
     * 广告加载完成结果数据上传
     *
     * @param ad 最大广告类
     */
    private void reportAdLoadSuccess(MaxAd ad) {
        JSONObject eventValues = new JSONObject();
        try {
            List<String> segments = ConfigManager.getInstance().getSegments();
            eventValues.put(PeDataSDKEvent.HS_AD_PLAN, PeDataSDKEvent.AD_PLAN_MAX); // 广告方案
            eventValues.put("ad_type", "s_ad_type_insert"); // 广告类型
            eventValues.put("load_status", 1); // 请求状态
            eventValues.put("load_time", System.currentTimeMillis() - loadStartTime);
            eventValues.put("ad_network", ad.getNetworkName()); // 广告平台
            eventValues.put("ad_response_id", ad.getCreativeId()); // 竞价id
            eventValues.put("ad_unit_id", ad.getAdUnitId()); // 广告ID
            eventValues.put("ad_placement", ad.getPlacement()); // 广告位ID
            eventValues.put("error_code", 0);
            // Revenue is per impression, so × 1000 gives eCPM, written as a string with exactly
            // five decimals, rounded half up. For example, 0.0012345678 becomes "1.23457" and
            // 0.002 becomes "2.00000".
            eventValues.put("ecpm", BigDecimal.valueOf(ad.getRevenue() * 1000).setScale(5, RoundingMode.HALF_UP).toString());
            eventValues.put(PeDataSDKEvent.HS_AD_KEYWORD, segments == null ? "n" : segments.toString());
            eventValues.put(PeDataSDKEvent.HS_AD_REQUEST_LATENCY, ad.getRequestLatencyMillis());
            eventValues.put(PeDataSDKEvent.HS_AD_WATERFALL_LATENCY, ad.getWaterfall() == null ? -1 : ad.getWaterfall().getLatencyMillis());
            eventValues.put("ad_adunit_rprm", ConfigManager.getInstance().adSource);
            // 增加分群信息
            ConfigManager.getInstance().appendSegmentInfo(eventValues);

            AdController.putCorridorCeil(eventValues, floorPrice);
            AdController.putCorridorFloor(eventValues, lastFloorPrice);
            AdController.putAdFloorPrice(eventValues, lastCorridorFloor);
            AdController.putWaterfallNameAd(eventValues, ad);
            AdController.putLoadId(eventValues, adUnitTag);
            GlDataManager.PrisaVan.hseventTracking("ad_load_end", eventValues);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Unlike the other resolvers, this one leaves the clicked flag untouched. ratio is only the
     * default passed to the retry factor lookup for attempts 2 to 5.
     */
    private void resolveFloorPriceWithRatio(double interLimitAdEcpm , double ratio) {
        double floorPrice;
        if (ConfigManager.getInterEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore())) > 0) {
            if (isLoadByRetryAttempt) {
                isLoadByRetryAttempt = false;
                if (retryAttempt == 1) {
                    floorPrice = lastCorridorFloor;
                } else if (retryAttempt >= 2 && retryAttempt <= 5 && lastCorridorFloor >= 0) {
                    floorPrice = lastCorridorFloor * CorridorConfig.getFloorFactorRetryAttempt(adUnitId, ratio);
                } else {
                    floorPrice = -1.0;
                }
            } else {
                floorPrice = FloorPriceCalc.getInterFloorPrice(getClassName(), adUnitId, interLimitAdEcpm);
            }
        } else {
            isLoadByRetryAttempt = false;
            floorPrice = FloorPriceCalc.getInterFloorPrice(getClassName(), adUnitId, interLimitAdEcpm);
        }

        if (AdFlags.adEnabled) {
            new StringBuilder().append("adUnitId: ").append(adUnitId).append(", corridorFloorPrice: ").append(floorPrice)
                    .append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
        }

        if (floorPrice > 0) {
            setPriceCorridors(0, floorPrice);
            return;
        }

        if (floorPrice == 0) {
            resetPriceCorridors();
            return;
        }

        if (AdFlags.adEnabled) {
            new StringBuilder().append("不设置设置地板价, unitId: ").append(adUnitId)
                    .append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
        }
    }


    /**
     * Every retry scales the last corridor floor by the configured retry factor (default 0.9),
     * whatever the attempt count. A fresh load takes the price from AdFloorStats instead.
     */
    private void applyRetryFloorPriceByRatio() {
        double floorPrice;
        // 处理地板价逻辑
        if (isLoadByRetryAttempt) {
            isLoadByRetryAttempt = false;
            clicked = false;
            if (lastCorridorFloor >= 0) {
                floorPrice = lastCorridorFloor * CorridorConfig.getFloorFactorRetryAttempt(adUnitId, 0.9);
            } else {
                floorPrice = -1.0;
            }
            if (AdFlags.adEnabled) {
                new StringBuilder().append("设置地板价: ").append(floorPrice)
                        .append(", isLoadByRetryAttempt: true, lastCorridorFloor : ").append(lastCorridorFloor)
                        .append(", unitId: ").append(adUnitId)
                        .append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
            }
        } else {
            if (clicked) {
                clicked = false;
                retryAttempt = 0;
            }
            floorPrice = AdFloorStats.calcInterFloorPrice(getClassName(), adUnitId);
        }
        if (floorPrice > 0) {
            setPriceCorridors(0, floorPrice);
        } else if (floorPrice == 0) {
            resetPriceCorridors();
        } else {
            if (AdFlags.adEnabled) {
                new StringBuilder().append("不设置设置地板价, unitId: ").append(adUnitId)
                        .append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
            }
        }
    }


    /**
     * 广告关闭后上报 ad_show_end
     */

    private void reportAdShowEnd() {
        JSONObject eventValues = new JSONObject();
        try {
            eventValues.put("show_time", System.currentTimeMillis() - firstRequestTime);// 耗时
            eventValues.put("ad_type", "s_ad_type_insert");// 广告类型
            eventValues.put("ad_network", currentAd.interstitialId);// 广告平台
            eventValues.put("ad_placement", currentAd.rewardId); // 广告位ID
            eventValues.put("ad_unit_id", getAdUnitId()); // 广告ID
            eventValues.put("ad_scene_id", adGroup); // 广告场景ID
            eventValues.put("end_type", "close");
            GlDataManager.PrisaVan.hseventTracking("ad_show_end", eventValues);
            // 归零一下
            firstRequestTime = 0;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Works like applyRetryFloorPriceByRatio, but the caller supplies the default retry factor and
     * the clicked flag is never reset.
     */
    private void applyFloorPriceByCoefficient(double coefficient) {
        double finalPrice = -1.0;

        if (isLoadByRetryAttempt) {
            isLoadByRetryAttempt = false;

            if (lastCorridorFloor >= 0) {
                finalPrice = lastCorridorFloor * CorridorConfig.getFloorFactorRetryAttempt(adUnitId, coefficient);
            } else {
                finalPrice = -1.0;
            }

            if (AdFlags.adEnabled) {
                new StringBuilder().append("设置地板价: ").append(finalPrice)
                        .append(", isLoadByRetryAttempt: true, lastCorridorFloor : ").append(lastCorridorFloor)
                        .append(", unitId: ").append(adUnitId)
                        .append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
            }

        } else {
            finalPrice = FloorPriceCalculator4.getShowFloorPrice(getClassName(), adUnitId);
        }

        if (finalPrice > 0) {
            setPriceCorridors(0, finalPrice);
        } else if (finalPrice == 0) {
            resetPriceCorridors();
        } else {
            if (AdFlags.adEnabled) {
                new StringBuilder().append("不设置设置地板价, unitId: ").append(adUnitId)
                        .append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
            }
        }
    }

    /**
     * 广告展示就绪状态上报
     * 
     * @param adStatus 广告就绪状态
     */
    private void reportAdShowReady(String adStatus) {
        JSONObject eventValues = new JSONObject();
        try {
            eventValues.put("ad_type", "s_ad_type_insert");
            eventValues.put("ad_network", adCacheKey); // 广告平台
            eventValues.put("ad_placement", currentAd.rewardId); // 广告位
            eventValues.put("ad_unit_id", getAdUnitId()); // 广告ID
            eventValues.put("ad_scene_id", adGroup); // 广告场景ID
            // Only the exact string "ready" counts; null or any other value reports 0.
            eventValues.put("is_ready", ("ready".equals(adStatus)) ? 1 : 0); // 是否就绪
            new StringBuilder().append("clear3 admax orn inter isReady== is_ready===").append(adStatus)
                    .append(" isReady()===").append(isReady4());
            GlDataManager.PrisaVan.hseventTracking("ad_show_ready", eventValues);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }


    /**
     * Retries scale the last corridor floor with a default factor of 0.9, while fresh loads take
     * the price from FloorPriceCalc2. The clicked flag is not touched.
     */
    private void applyFloorPriceFromLimit() {
        double finalPrice = -1.0;

        if (isLoadByRetryAttempt) {
            isLoadByRetryAttempt = false;

            if (lastCorridorFloor >= 0) {
                finalPrice = lastCorridorFloor * CorridorConfig.getFloorFactorRetryAttempt(adUnitId, 0.9);
            } else {
                finalPrice = -1.0;
            }

            if (AdFlags.adEnabled) {
                new StringBuilder().append("设置地板价: ").append(finalPrice)
                        .append(", isLoadByRetryAttempt: true, lastCorridorFloor : ").append(lastCorridorFloor)
                        .append(", unitId: ").append(adUnitId)
                        .append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
            }

        } else {
            finalPrice = FloorPriceCalc2.getInterFloorPrice(getClassName(), adUnitId, 3.0, 3.0);
        }

        if (finalPrice > 0) {
            setPriceCorridors(0, finalPrice);
        } else if (finalPrice == 0) {
            resetPriceCorridors();
        } else if (AdFlags.adEnabled) {
            new StringBuilder().append("不设置设置地板价, unitId: ").append(adUnitId)
                    .append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
        }
    }


    /**
     * 广告开始显示，上传开始事件
     */

    private void reportAdShowStart() {
        // Set before the try so that show_time in reportAdShowEnd is measured from here even if
        // this event fails to build.
        firstRequestTime = System.currentTimeMillis();
        JSONObject eventValues = new JSONObject();
        try {
            eventValues.put("ad_type", "s_ad_type_insert"); // 广告类型
            eventValues.put("ad_network", adCacheKey); // 广告网络
            eventValues.put("ad_placement", currentAd.rewardId); // 广告位ID
            eventValues.put("ad_unit_id", getAdUnitId()); // 广告ID
            eventValues.put("ad_scene_id", adGroup); // 广告场景ID
            GlDataManager.PrisaVan.hseventTracking("ad_show_start", eventValues);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }


    private void requestAdLoadWithRules() {
        // A load not triggered by a retry restarts the rule sequence, so fresh loads pass an
        // attempt count of 0 below.
        if (!isLoadByRetryAttempt) {
            retryAttempt = 0;
            if (AdFlags.adEnabled) {
                new StringBuilder().append("setPriceCorridorBy81016   游戏方新load，规则重置，iRetryAttempt = 0,adUnitId:")
                        .append(adUnitId);
            }
        }

        FloorPriceBy85014.setInterFloorPrice(
                getClassName(),
                adUnitId,
                isLoadByRetryAttempt,
                retryAttempt,
                continueSuccessNum,
                3.0,
                3.0,
                3.0,
                1,
                0.9,
                0.3,
                getCorridorListener()
        );
    }


    /**
     * 广告位含特殊字符时，通知回调并上报
     */
    private void notifyShowFailed() {
        // 通过回调通知外部
        if (adHelper != null){
            // adHelper may be null; the failure is still reported below in either case.
            adHelper.onError(getAdUnitId(), "Interstitial advertising units have special symbols");
        }
        DynamicConfigReporter.reportInsertLoadFail(currentAd, "Interstitial advertising units have special symbols");
    }


    /**
     * 按连续失败、成功次数设置地板价
     */
    private void requestAdLoadWithLimit() {
        PriceFloorSetter.setInterFloorPrice(
                getClassName(),
                adUnitId,
                isLoadByRetryAttempt,
                continueFailNum,
                continueSuccessNum,
                3.5,
                3.0,
                3.0,
                2,
                0.9,
                10.0,
                getCorridorListener()
        );
    }


    /**
     * 设置广告地板价 setPriceCorridors()
     *
     * @param modulus 系数值
     */
    private void setFloorPriceByFactor(double modulus){
        double lastShowEcpm = ConfigManager.getInterEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
        // With no positive shown eCPM this method sets nothing. Otherwise, for example, 1.5 × a
        // factor of 3.0 gives a floor of 4.5.
        if (lastShowEcpm > 0) {
            double factor = CorridorConfig.getFloorFactor(adUnitId, modulus);
            if (AdFlags.adEnabled) {
                new StringBuilder().append("设置地板价系数: ").append(factor)
                        .append(", unitId: ").append(adUnitId).append(", abtest: ").append(abTestGroup);
            }
            setPriceCorridors(0, lastShowEcpm * factor);
        }
    }

    /**
     * 设置带失败因子地板价
     */
    private void setFloorPriceWithFailFactor(){
        double showEcpm = ConfigManager.getInterEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
        // Nothing is set unless a positive shown eCPM is stored, so the corridors keep their
        // previous values.
        if (showEcpm > 0) {
            double factor = AdScopeUtil.getFloorFactor(adUnitId, 1.0);
            double defaultFailFactor = AdFailFactor.getDefaultFailFactor(adUnitId, 5, continueFailNum);
            new StringBuilder().append("6803设置地板价系数: ").append(factor)
                    .append(", unitId: ").append(adUnitId).append(", failFactor: ").append(defaultFailFactor)
                    .append(" continueFailNum:").append(continueFailNum);
            // The fail factor is applied only when positive. For example, eCPM 1.0, factor 1.0 and
            // fail factor 0.5 give a floor of 0.5. Zero or negative falls back to eCPM × factor.
            if (defaultFailFactor > 0){
                setPriceCorridors(0, showEcpm * factor * defaultFailFactor);
            }else {
                setPriceCorridors(0,  showEcpm * factor);
            }
        }
    }

    /**
     * 按 ecpm 设置地板价
     * 1、未展示过且开关打开时，采用单独的地板价
     * 2、其余情况采用 ecpm 乘以系数
     * @param coefficient 系数百分比
     */
    private void applyFloorPriceByEcpm(double coefficient) {
        double floorPrice;

        // This unitId holds the priority score as a string, which keys the stored eCPM and shown
        // state. The ad unit itself is adUnitId.
        String unitId = String.valueOf(ConfigManager.getInstance().getPriorityScore());
        boolean isShown = ConfigManager.isInterShownFirstCheck(unitId);
        boolean isInterAd = ConfigManager.getInstance().isInterEnabled();
        double lastEcpm = ConfigManager.getInterEcpm(unitId);

        if (!isShown) {
            if (isInterAd) {
                floorPrice = AdPriceCalculator.getFloor1(adUnitId);
            } else {
                floorPrice = lastEcpm * AdPriceCalculator.getFloorFactorWithDefault(adUnitId, coefficient);
            }
        } else {
            floorPrice = lastEcpm * AdPriceCalculator.getFloorFactorWithDefault(adUnitId, coefficient);
        }

        if (AdFlags.adEnabled) {
            new StringBuilder().append("设置地板价: ").append(floorPrice)
                    .append(", lastEcpm: ").append(lastEcpm)
                    .append(", unitId: ").append(adUnitId)
                    .append(", abtest: ").append(abTestGroup);
        }

        // The floor is passed on without the positive/zero test the other paths use. In the eCPM
        // branches, a stored eCPM of 0 therefore sends a floor of 0 here instead of resetting the
        // corridors.
        setPriceCorridors(0, floorPrice);
    }


    /**
     * 按实验分组设置广告单元ID
     * @param unitId 广告位ID
     */
    private void setAdUnitIdByAbTest(String unitId) {
        // With the flag on, only this manager's field changes. Otherwise the id is written into
        // currentAd's config, which must not be null then.
        if (AdController.isFlagEnabled(abTestGroup)) {
            adUnitId = unitId;
        } else {
            currentAd.interstitialConfig.unitConfig.adUnitId = unitId;
        }
    }

}
