/*
 * Runs an A/B-tested ad intervention that force-closes an interstitial or rewarded ad page after
 * the user has clicked it more than a configured number of times and it has been shown long
 * enough. initData reads the variant, thresholds and times, enables the feature and initialises
 * TalneTixManager, keeping its context. showAdPage records the ad, resets the click count and
 * once-guard, and registers a click-and-timeout listener. Both clickAd and that listener run the
 * same check in closeAdActivity, so either a click or a manager callback can trigger the close, at
 * most once per shown ad.
 */
package org.cocos2dx.javascript.datatester.talnetix;

import android.content.Context;

import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.common.utils.AptLog;
import com.renmeria.adqualitysdk.TalneTixManager;
import com.renmeria.adqualitysdk.analysis.AdJsonBuilder;
import com.zaldetec.juggle.common.utils.JsonBuilder;
import com.renmeria.adqualitysdk.intervention.adtime.AdTimeManager;

import org.cocos2dx.javascript.datatester.talnetix.base.HsAbtestBaseABHelper;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

/**
 * @Description 广告投放，用于访问AdQuality SDK 广告干预场景
 */
@Deprecated(since = "2024年10月31日 其他原因，不能完成上线")
public class TalneTix16AdOverlongTime9ClickHelper extends HsAbtestBaseABHelper {
    /**
     * Static switch set only by initData. It is the last condition checked before closing.
     */
    @Deprecated(since = "2024年10月31日 其他原因，不能完成上线")
    public static boolean isEnable16AdOverlongTime;
    @Deprecated(since = "2024年10月31日 其他原因，不能完成上线")
    public boolean isEnableDelayTime = false;

    /**
     * The initial value 2 only holds until an enabled initData call, which replaces it with the
     * configured count or 0.
     */
    public long forceCloseMaxClickCount = 2;//强制关闭最大点击次数。
    public long forceCloseInterstitialTime;//插屏广告强制关闭展示时长
    public long forceCloseRewardTime;//激励广告强制关闭展示时长

    /**
     * Clicks on the current non-whitelisted ad, zeroed by showAdPage through resetClickCount.
     */
    private int clickedAdCount;
    /**
     * Context saved by init and handed to the inherited close call. It stays null if init never
     * ran.
     */
    private Context mContext;
    private WAdConfig currentAdConfig;

    public long interstitialDelayTime;
    public long rewardDelayTime;

    /**
     * Ensures the inherited close runs once per shown ad. showAdPage resets it.
     */
    private boolean isAllReadyCloseAdActivity = false;

    private TalneTix16AdOverlongTime9ClickHelper() {
    }

    /**
     * All four conditions must hold, and the click test is strict. Example: with
     * forceCloseMaxClickCount 2 and forceCloseRewardTime 3000, a rewarded ad closes on the third
     * click if shown for 3000 or more. If it was only shown 2500 at that click, it closes on a
     * later click or listener callback once 3000 is reached.
     */
    private void closeAdActivity() {
        long delayTime = getCurrentDelayTime(currentAdConfig);
        long showTime = AdTimeManager.getInstance().getAdRealShowDuration();

        if (AptLog.debug) {
            String sb = "TalneTix16AdOverlongTime9ClickHelper closeAdActivity" +
                    ", getAdRealShowDuration=【" + showTime + "】" +
                    ", delayTime=【" + delayTime + "】" +
                    ", isEnable=【" + isEnableDelayTime + "】" +
                    ", networkName=" + currentAdConfig.networkName +
                    ", interstitialDelayTime=" + interstitialDelayTime + ", rewardDelayTime=" + rewardDelayTime;
        }

        if (clickedAdCount > forceCloseMaxClickCount) {
            if (showTime >= delayTime) {
                if (!isAllReadyCloseAdActivity) {
                    if (isEnable16AdOverlongTime) {
                        isAllReadyCloseAdActivity = true;
                        closeAdActivity(mContext, currentAdConfig, isEnableDelayTime, TalneTix16AdOverlongTime9ClickHelper.class);
                    }
                }
            }
        }
    }

    /**
     * Unlike the time-only variant, this uses the forceClose times rather than
     * interstitialDelayTime and rewardDelayTime. A null config or another ad type gives 0.
     */
    private long getCurrentDelayTime(WAdConfig wAdConfig) {
        long delayTime = 0;
        if (wAdConfig != null) {
            if (wAdConfig.adType == WAdConfig.AdType.interstitialAd) {
                delayTime = forceCloseInterstitialTime;
            } else if (wAdConfig.adType == WAdConfig.AdType.rewardAd) {
                delayTime = forceCloseRewardTime;
            }
        }

        return delayTime;
    }
    
    private void init(Context context) {
        if (context == null) {
            return;
        }
        mContext = context;

        TalneTixManager.getInstance().init(context);
    }

    private void resetClickCount() {
        clickedAdCount = 0;
    }

    /**
     * Whitelisted ads, including a null current config, neither count clicks nor trigger a close.
     */
    public void clickAd() {
        if (isInWhite(currentAdConfig)) {
            return;
        }
        clickedAdCount++;

        closeAdActivity();
    }

    @Override
    protected void initData(String wayNumKey, JSONObject value) {
        try {
            switch (wayNumKey) {
                case "ADQB2_1601":
                case "ADQB2_1602":
                case "ADQB2_1603":
                case "ADQB2_1604":
                case "ADQB2_1605":
                case "ADQB2_1606":
                case "ADQB2_1607":
                case "ADQB2_1608":
                case "ADQB2_1609":
                case "ADQB2_1610":
                case "ADQB2_1611":
                case "ADQB2_1612":
                case "ADQB2_1613":{
                    isEnable16AdOverlongTime = true;
                    isEnableDelayTime = value.optBoolean("is_enable");
                    interstitialDelayTime = value.optLong("interstitial_delay_time", 0);
                    rewardDelayTime = value.optLong("reward_delay_time", 0);

                    // With the key absent, the threshold becomes 0, so the first click already
                    // exceeds it.
                    forceCloseMaxClickCount = value.optLong("force_close_max_click_count", 0);
                    forceCloseInterstitialTime = value.optLong("force_close_interstitial_time", 0);
                    forceCloseRewardTime = value.optLong("force_close_reward_time", 0);
                    String sb = "TalneTix16AdOverlongTime9ClickHelper " +
                            "wayNumKey=" + wayNumKey +
                            ", isEnable=" + isEnableDelayTime +
                            ", interstitialDelayTime=" + interstitialDelayTime +
                            ", rewardDelayTime=" + rewardDelayTime;
                } break;

                // Other variants disable the feature, while previously parsed thresholds stay in
                // the fields.
                default:
                    isEnable16AdOverlongTime = false;
                    isEnableDelayTime = false;
                    break;
            }

            if (isEnable16AdOverlongTime) {
                Context context = Cocos2dxActivity.getContext();

                if (context != null) {
                    init(context);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isInWhite(WAdConfig wAdConfig) {
        if (wAdConfig != null) {
            return TalneTixManager.getInstance().isInWhiteList(wAdConfig.networkName);
        }
        return true;
    }

    /**
     * The count and guard are reset before the whitelist check, so every new ad starts from zero
     * clicks.
     */
    public void showAdPage(String wayNumKey, WAdConfig wAdConfig) {
        currentAdConfig = wAdConfig;

        isAllReadyCloseAdActivity = false;
        resetClickCount();

        if (isInWhite(currentAdConfig)) {
            return;
        }

        if (isEnable16AdOverlongTime) {
            if (wAdConfig != null) {
                JsonBuilder builder = AdJsonBuilder.getJsonBuilder(currentAdConfig);
                onAdQInterveneAllReady(builder);
                // The callback ignores the duration it receives and re-runs the full check against
                // the current ad and click count.
                TalneTixManager.getInstance().setOnCloseAdClickAndTimeoutListener((duration) -> {
                    closeAdActivity();
                });
            }
        }
    }

    /**
     * Prefix shared by every variant key accepted in initData.
     */
    @Override
    protected String setAbTestKey() {
        return "ADQB2";
    }

    @Override
    protected String getCurrentTypeName() {
        return TalneTix16AdOverlongTime9ClickHelper.class.getSimpleName();
    }

    @Override
    protected boolean isFeatureEnabled() {
        return isEnable16AdOverlongTime;
    }

    /**
     * Single instance created on first use through holder class initialisation.
     */
    public static TalneTix16AdOverlongTime9ClickHelper getInstance() {
        return SingletonHolder.get();
    }

    /**
     * 单例模式=内部类的方式
     */
    private static class SingletonHolder {
        private final static TalneTix16AdOverlongTime9ClickHelper instance = new TalneTix16AdOverlongTime9ClickHelper();

        public static TalneTix16AdOverlongTime9ClickHelper get() {
            return instance;
        }
    }
}
