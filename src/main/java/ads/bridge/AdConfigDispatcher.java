/*
 * Routes an incoming banner ad config to one banner segment-reporting strategy, chosen from A/B
 * test flags, and then runs the bidding banner step. dispatchAdConfig tests the flags in a fixed
 * order, and only the first match acts; if none match, handleNormalBanner switches on
 * BannerPelriMex.normalBannerAbTest. Several branches also add segment 1217, but only while
 * install hours are 72 or less. Failures inside the two handlers are reported as
 * s_app_listener_catch tracking events, while other failures in dispatchAdConfig are swallowed.
 */
package ads.bridge;

import com.zaldetec.juggle.ad.api.FiAdManager;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.BannerPelriMex;
import com.zaldetec.juggle.common.utils.EventParamBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import ad.config.BannerAbTestFlags;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;

/**
 * Banner广告配置分发处理类
 */
public class AdConfigDispatcher {

    /**
     * 分发广告配置到对应的Banner策略处理
     */
    public static void dispatchAdConfig(JSONObject jsonObject) {
        // One try covers the whole chain and handleBiddingBanner, so an exception from an earlier
        // branch skips the bidding step and is silently dropped.
        try {
            // 根据A/B测试配置分发到不同的处理逻辑
            if (BannerAbTestFlags.isUsBannerGroupB() || BannerAbTestFlags.isUsBannerGroupA() || BannerAbTestFlags.isUsBannerGroupC()) {
                AdStrategyManager.reportBannerSegmentsAndKeywords();
            } else if (BannerAbTestFlags.isT3f4BannerAbA()) {
                // 5974号: 按SDK版本下发不同参数
                if (AdConfigStore.getInstance().getInstallHours() <= 72) {
                    FiAdManager.addSegment(5974, SingletonListHelper.wrapAsList(1));
                } else {
                    FiAdManager.addSegment(5974, SingleObjectList.of(2));
                }
            } else if (BannerAbTestFlags.isBanner6726Enabled()) {
                AdStrategyManager.setBannerAvgKeywordUs();
            } else if (BannerAbTestFlags.isT3f4BannerAbD()) {
                AdStrategyManager.reportBannerMaxEcpmSegment();
            } else if (BannerAbTestFlags.isT3f4BannerAbC()) {
                AdStrategyManager.reportSegment5976();
            } else if (StringUtils.containsCode("bx5981in", AppActivity.abtest)
                    || StringUtils.containsCode("bx5981id", AppActivity.abtest)
                    || StringUtils.containsCode("bx5981mx", AppActivity.abtest)
                    || StringUtils.containsCode("bx5981br", AppActivity.abtest)
                    || StringUtils.containsCode("bx5981brnotwifi", AppActivity.abtest)) {
                AdStrategyManager.reportBannerLastEcpmSegments();
            } else if (BannerAbTestFlags.isPreinstallBannerNormalAb()) {
                AdStrategyManager.reportBannerLastEcpmSegments();
            } else if (BannerAbTestFlags.isT3f4BannerAbB()) {
                // Uses the same handler as three normal-banner groups below, plus segment 1217
                // with value 3 for installs up to 72 hours old.
                AdStrategyManager.handleBannerAvgEcpmFirst(jsonObject);
                if (AdConfigStore.getInstance().getInstallHours() <= 72) {
                    FiAdManager.addSegment(1217, SingleObjectListA.of(3));
                }
            } else if (BannerAbTestFlags.isPreinstallBannerNormalAb2()) {
                AdStrategyManager.reportBannerLastEcpmSegments();
            } else {
                handleNormalBanner(BannerPelriMex.normalBannerAbTest, jsonObject);
            }

            // 处理Bidding系列的Banner配置
            handleBiddingBanner(BannerPelriMex.biddingBannerAbTest, jsonObject);

        } catch (Exception e) {
            // 捕获异常，避免影响主流程
        }
    }

    /**
     * 处理Bidding系列的Banner配置
     *
     * @param abtest A/B测试标识
     * @param config 广告配置JSONObject
     */
    private static void handleBiddingBanner(String abtest, JSONObject config) {
        try {
            // A switch on a null String would throw NullPointerException, so the value is checked
            // first; an empty or unmatched value does nothing.
            if (StringUtils.isNotEmpty(abtest)) {
                switch (abtest) {
                    // This is the only listed group and it takes no action, so a call that throws
                    // nothing changes no state.
                    case "bx6401_bidding_banner_eu":
                        // 该分组无需额外处理
                        break;
                }
            }
        } catch (Exception e) {
            // 异常埋点上报
            final EventParamBuilder params = new EventParamBuilder();
            // The stage label uses the global AppActivity.abtest, not the abtest parameter.
            params.put("s_stage", "getBiddingBannerConfigFromServer_fail_" + AppActivity.abtest);
            params.put("s_catch_msg", e.toString());
            params.put("s_catch_code", "4110");
            GlDataManager.thinking.eventTracking("s_app_listener_catch", params.build());
        }
    }

    /**
     * 处理普通Banner配置
     * 根据abtest分发到不同的处理逻辑
     */
    private static void handleNormalBanner(String abtest, JSONObject config) {
        try {
            if (!StringUtils.isNotEmpty(abtest)) {
                return;
            }

            // A group value not listed matches no case and returns with no action and no event.
            switch (abtest) {
                case "bx6401_normal_banner_us":
                    AdStrategyManager.reportBannerAvgEcpm();
                    if (AdConfigStore.getInstance().getInstallHours() <= 72) {
                        FiAdManager.addSegment(1217, SingleObjectListC.of(3));
                    }
                    break;

                case "bx6401_normal_banner_jkc":
                    AdStrategyManager.handleFirstBannerAvgSegment(config);
                    if (AdConfigStore.getInstance().getInstallHours() <= 72) {
                        FiAdManager.addSegment(1217, SingleObjectListE.of(3));
                    }
                    break;

                case "bx6401_normal_banner_eu":
                case "bx6401_normal_banner_lowecpm":
                case "bx6401_normal_banner_other":
                    AdStrategyManager.handleBannerAvgEcpmFirst(config);
                    if (AdConfigStore.getInstance().getInstallHours() <= 72) {
                        FiAdManager.addSegment(1217, SingleObjectListG.of(3));
                    }
                    break;
            }

        } catch (Exception e) {
            // 异常埋点上报
            final EventParamBuilder params = new EventParamBuilder();
            // The event has the same shape and code 4110 as in the bidding handler; only the stage
            // prefix tells the two apart.
            params.put("s_stage", "getNormalBannerConfigFromServer_fail_" + AppActivity.abtest);
            params.put("s_catch_msg", e.toString());
            params.put("s_catch_code", "4110");
            GlDataManager.thinking.eventTracking("s_app_listener_catch", params.build());
        }
    }
}
