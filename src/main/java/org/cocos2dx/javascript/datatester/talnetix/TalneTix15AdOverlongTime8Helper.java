/*
 * Runs one A/B-tested ad-quality intervention that force-closes an interstitial or rewarded ad
 * page once it has been on screen for a configured time. initData reads the experiment variant and
 * its delays, enables the feature and initialises TalneTixManager. showAdPage records the current
 * ad and registers a timeout listener with the manager. When that listener fires, closeAdActivity
 * compares the real show duration with the delay for the ad's type and closes the page at most
 * once per shown ad. closeAdPage clears the recorded ad, and all state lives in one shared
 * singleton.
 */
package org.cocos2dx.javascript.datatester.talnetix;

import android.content.Context;

import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.common.utils.AptLog;
import com.renmeria.adqualitysdk.TalneTixManager;
import com.renmeria.adqualitysdk.analysis.AdJsonBuilder;
import com.zaldetec.juggle.common.utils.JsonBuilder;
import com.renmeria.adqualitysdk.intervention.adtime.AdTimeManager;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.datatester.talnetix.base.HsAbtestBaseABHelper;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

/**
 * @Description 广告投放，用于访问AdQuality SDK 广告干预场景
 */
@Deprecated(since = "2024年11月07日 其他原因，不能完成上线")
public class TalneTix15AdOverlongTime8Helper extends HsAbtestBaseABHelper {
    /**
     * Static switch set only by initData. It gates both the closing check and the closeAdPage
     * hand-off to the manager.
     */
    @Deprecated(since = "2024年11月07日 其他原因，不能完成上线")
    public static boolean isEnable15AdOverlongTime;
    /**
     * Read from "is_enable" and only forwarded as the third argument of the inherited
     * closeAdActivity. Closing here is gated by isEnable15AdOverlongTime, not by this flag.
     */
    @Deprecated(since = "2024年11月07日 其他原因，不能完成上线")
    public boolean isEnableDelayTime = false;
    /**
     * Chosen by getCurrentDelayTime for interstitial ads and compared directly with
     * AdTimeManager's real show duration, so it must be in the same unit.
     */
    public long interstitialDelayTime;//插屏广告强制关闭展示时长
    public long rewardDelayTime;//激励广告强制关闭展示时长

    public long forceCloseMaxClickCount;//强制关闭最大点击次数。
    public long forceCloseInterstitialTime;//插屏广告强制关闭展示时长
    public long forceCloseRewardTime;//激励广告强制关闭展示时长

    /**
     * Ad currently on screen. showAdPage sets it and closeAdPage nulls it. The timeout listener
     * reads this field when it fires, so the delay follows whichever ad is current at that moment.
     */
    private WAdConfig currentAdConfig;

    /**
     * Once-per-page guard so repeated timeout callbacks close the page a single time. showAdPage
     * resets it.
     */
    private boolean isAllReadyCloseAdActivity = false;

    private TalneTix15AdOverlongTime8Helper() {
    }

    /**
     * Closes only when the feature is on, the ad has been shown at least delayTime, and no close
     * has happened yet. Example: with delayTime 5000, a callback at 4999 does nothing, one at 5000
     * closes the page, and later callbacks are skipped by the guard.
     */
    private void closeAdActivity(Context context , long delayTime) {
        long showTime = AdTimeManager.getInstance().getAdRealShowDuration();

        if (AptLog.debug) {
            String sb = "TalneTix15AdOverlongTime8Helper closeAdActivity" +
                    ", getAdRealShowDuration=【" + showTime + "】" +
                    ", delayTime=【" + delayTime + "】" +
                    ", isEnable=【" + isEnableDelayTime + "】" +
                    ", networkName=" + currentAdConfig.networkName +
                    ", interstitialDelayTime=" + interstitialDelayTime + ", rewardDelayTime=" + rewardDelayTime;
        }

        if (isEnable15AdOverlongTime) {
            if (showTime >= delayTime) {
                if (!isAllReadyCloseAdActivity) {
                    isAllReadyCloseAdActivity = true;
                    closeAdActivity(context, currentAdConfig, isEnableDelayTime, TalneTix15AdOverlongTime8Helper.class);
                }
            }
        }
    }

    /**
     * Interstitial and rewarded ads get their own delays. A null config or any other ad type
     * yields 0, which any show duration of zero or more satisfies.
     */
    private long getCurrentDelayTime(WAdConfig wAdConfig) {
        long delayTime = 0;
        if (wAdConfig != null) {
            if (wAdConfig.adType == WAdConfig.AdType.interstitialAd) {
                delayTime = interstitialDelayTime;
            } else if (wAdConfig.adType == WAdConfig.AdType.rewardAd) {
                delayTime = rewardDelayTime;
            }
        }

        return delayTime;
    }
    
    private void init(Context context) {
        if (context == null) {
            return;
        }

        TalneTixManager.getInstance().init(context);
    }

    /**
     * Clears the current ad first, so a late timeout callback sees no ad type and uses delay 0.
     * The manager is only told to close the page when the feature is enabled.
     */
    public void closeAdPage() {
        currentAdConfig = null;
        if (isEnable15AdOverlongTime) {
            TalneTixManager.getInstance().closeAdPage();
        }
    }

    /**
     * Keys must match exactly. A null key or a null value throws, is caught below, and may leave
     * the flags partly updated.
     */
    @Override
    protected void initData(String wayNumKey, JSONObject value) {
        try {
            switch (wayNumKey) {
                case "ADQA1_1501":
                case "ADQA1_1502":
                case "ADQA1_1503":
                case "ADQA1_1504":
                case "ADQA1_1505":
                case "ADQA1_1506":
                case "ADQA1_1507":
                case "ADQA1_1508":
                case "ADQA1_1509":
                case "ADQA1_1510":
                case "ADQA1_1511":
                case "ADQA1_1512":
                case "ADQA1_1513": {
                    isEnable15AdOverlongTime = true;
                    isEnableDelayTime = value.optBoolean("is_enable");
                    // Absent keys fall back to 0, and an absent "is_enable" reads as false.
                    interstitialDelayTime = value.optLong("interstitial_delay_time", 0);
                    rewardDelayTime = value.optLong("reward_delay_time", 0);


                    forceCloseMaxClickCount = value.optLong("force_close_max_click_count", 0);
                    forceCloseInterstitialTime = value.optLong("force_close_interstitial_time", 0);
                    forceCloseRewardTime = value.optLong("force_close_reward_time", 0);
                    String sb = "AdQuality15AdOverlongTime8Helper" +
                            " wayNumKey=" + wayNumKey +
                            ", isEnable=" + isEnableDelayTime +
                            ", interstitialDelayTime=" + interstitialDelayTime +
                            ", rewardDelayTime=" + rewardDelayTime;
                } break;

                // Any other variant switches the feature off. Delays parsed by an earlier call are
                // kept but no longer used for closing.
                default:
                    isEnable15AdOverlongTime = false;
                    isEnableDelayTime = false;
                    break;
            }

            // The manager is initialised only when enabled and a Cocos2dx context exists.
            // Otherwise the init call is skipped.
            if (isEnable15AdOverlongTime) {
                Context context = null;
                context = Cocos2dxActivity.getContext();

                if (context != null) {
                    init(context);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null config counts as whitelisted, so callers skip intervention for it.
     */
    public boolean isInWhite(WAdConfig wAdConfig) {
        if (wAdConfig != null) {
            return TalneTixManager.getInstance().isInWhiteList(wAdConfig.networkName);
        }
        return true;
    }

    /**
     * The ad is stored and the guard reset before the whitelist check, so whitelisted or null ads
     * still replace the previous page's state.
     */
    public void showAdPage(String wayNumKey, WAdConfig wAdConfig) {
        currentAdConfig = wAdConfig;

        isAllReadyCloseAdActivity = false;

        if (isInWhite(currentAdConfig)) {
            return;
        }

        if (isEnable15AdOverlongTime) {
            if (wAdConfig != null) {
                JsonBuilder builder = AdJsonBuilder.getJsonBuilder(wAdConfig);
                onAdQInterveneAllReady(builder);
                // The lambda reads currentAdConfig when it runs, not the wAdConfig passed here.
                TalneTixManager.getInstance().setOnCloseAdTimeoutListener((duration) -> {
                    closeAdActivity(AppActivity.app, getCurrentDelayTime(currentAdConfig));
                });
            }
        }
    }

    @Override
    protected String setAbTestKey() {
        return "ADQA1";
    }

    @Override
    protected String getCurrentTypeName() {
        return TalneTix15AdOverlongTime8Helper.class.getSimpleName();
    }

    @Override
    protected boolean isFeatureEnabled() {
        return isEnable15AdOverlongTime;
    }

    /**
     * Holder idiom: the instance is built on the first call through class initialisation, which
     * the JVM performs once.
     */
    public static TalneTix15AdOverlongTime8Helper getInstance() {
        return SingletonHolder.get();
    }

    /**
     * 单例模式=内部类的方式
     */
    private static class SingletonHolder {
        private final static TalneTix15AdOverlongTime8Helper instance = new TalneTix15AdOverlongTime8Helper();

        public static TalneTix15AdOverlongTime8Helper get() {
            return instance;
        }
    }
}
