/*
 * Closes an interstitial or reward ad once it has been on screen past a configured time, for ADQD4
 * test groups. initData turns the feature on for the five ADQD4_18xx keys, reads the switch and
 * the per-type thresholds, and initializes TalneTixManager. showAdPage must run when an ad
 * appears: it stores the config, resets the once-per-show guard and, for networks outside the
 * whitelist, registers a timeout listener. The listener compares the real show time with the
 * threshold and closes the ad activity. closeAdPage must run when the ad closes or fails, so late
 * callbacks find no config.
 */
package org.cocos2dx.javascript.datatester.talnetix;

import android.content.Context;

import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.common.utils.AptLog;
import com.renmeria.adqualitysdk.TalneTixManager;
import com.renmeria.adqualitysdk.analysis.AdJsonBuilder;
import com.renmeria.adqualitysdk.intervention.adtime.AdTimeManager;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.datatester.talnetix.base.HsAbtestBaseABHelper;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

/**
 * ADQD4 广告时长自动关闭
 */
@Deprecated(since = "其他原因，终止上线")
public class TalneTix18AdOverlongTime10Helper extends HsAbtestBaseABHelper {

    /**
     * Read from is_enable in initData and passed to closeAdActivity on each close; set to false
     * when the group key does not match.
     */
    @Deprecated(since = "其他原因，终止上线")
    public boolean isEnableDelayTime = false;
    /**
     * Static master switch, true only for the ADQD4_1801 to ADQD4_1805 keys; it gates listener
     * registration, the close and the forward in closeAdPage.
     */
    @Deprecated(since = "其他原因，终止上线")
    public static boolean isEnable18AdOverlongTime = false;
    /**
     * Compared directly with the real show duration, so they share its unit; they default to 0
     * when the key is absent and keep their last values when a later initData turns the feature
     * off.
     */
    public long interstitialDelayTime;
    public long rewardDelayTime;

    /**
     * Set when a close is issued and cleared only by showAdPage, so repeated callbacks for one ad
     * close it at most once.
     */
    private boolean isAllReadyCloseAdActivity = false;
    private TalneTix18AdOverlongTime10Helper() {
    }

    /**
     * A null config or any other ad type gives 0, and every duration is at least 0, so the first
     * callback would close the ad.
     */
    private long getCurrentDelayTime(WAdConfig currentAdConfig) {
        if (currentAdConfig != null) {
            if (currentAdConfig.adType == WAdConfig.AdType.interstitialAd) {
                return interstitialDelayTime;
            } else if (currentAdConfig.adType == WAdConfig.AdType.rewardAd) {
                return rewardDelayTime;
            }
        }
        return 0;
    }

    /**
     * 赋值：广告配置 config
     *
     * @see #isInWhite(WAdConfig)
     */
    private WAdConfig currentAdConfig;

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization makes that creation thread-safe.
     */
    private static class InstanceHolder {
        private static final TalneTix18AdOverlongTime10Helper instance = new TalneTix18AdOverlongTime10Helper();
    }

    public static TalneTix18AdOverlongTime10Helper getInstance() {
        return InstanceHolder.instance;
    }

    private void init(Context context) {
        if (context == null) {
            return;
        }
        TalneTixManager.getInstance().init(context);
    }

    /**
     * 在 {@link TalneTix18AdOverlongTime10Helper#isInWhite(WAdConfig)} 之后再调用
     */
    private void preCloseAdActivity(Context context, long delayTime) {

        // Measured when the callback fires: with delayTime 10, a duration of 12 closes the ad,
        // while 8 leaves it open until a later callback.
        long adRealShowDuration = AdTimeManager.getInstance().getAdRealShowDuration();
        if (AptLog.debug) {
            StringBuilder sb = new StringBuilder();
            sb.append("TalneTix18AdOverlongTime10Helper closeAdActivity");
            sb.append(", getAdRealShowDuration=【");
            sb.append(adRealShowDuration);
            sb.append("】");
            sb.append(", delayTime=【").append(delayTime).append("】");
            sb.append(", isEnable=【").append(isEnableDelayTime).append("】");
            String networkName = currentAdConfig != null ? currentAdConfig.networkName : "";
            sb.append(", networkName=").append(networkName);
            sb.append(", interstitialDelayTime=").append(interstitialDelayTime);
            sb.append(", rewardDelayTime=").append(rewardDelayTime);
        }
        // 策略开启、本次展示尚未关闭过、且广告展示时长达到可配时长时才处理
        if (isEnable18AdOverlongTime && !isAllReadyCloseAdActivity && adRealShowDuration >= delayTime) {
            // Set before closeAdActivity so any further callback for this show fails the guard.
            isAllReadyCloseAdActivity = true;
            closeAdActivity(context, currentAdConfig, isEnableDelayTime, TalneTix18AdOverlongTime10Helper.class);
        }
    }

    /**
     * 广告关闭或展示失败时调用
     */
    public void closeAdPage() {
        // Cleared whether or not the feature is on, so a timeout callback after the ad is gone
        // skips the close.
        currentAdConfig = null;
        if (isEnable18AdOverlongTime) {
            TalneTixManager.getInstance().closeAdPage();
        }
    }

    @Override
    protected void initData(String wayNumKey, JSONObject controller) {
        try {
            // Any other key turns both switches off; a null key throws here and is caught below.
            switch (wayNumKey) {
                case "ADQD4_1801":
                case "ADQD4_1802":
                case "ADQD4_1803":
                case "ADQD4_1804":
                case "ADQD4_1805":
                    isEnable18AdOverlongTime = true;
                    isEnableDelayTime = controller.optBoolean("is_enable");
                    interstitialDelayTime = controller.optLong("interstitial_delay_time", 0);
                    rewardDelayTime = controller.optLong("reward_delay_time", 0);
                    if (AptLog.debug) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("AdQuality18AdOverlongTime10Helper");
                        sb.append(" wayNumKey=").append(wayNumKey);
                        sb.append(", isEnable=").append(isEnableDelayTime);
                        sb.append(", interstitialDelayTime=").append(interstitialDelayTime);
                        sb.append(", rewardDelayTime=").append(rewardDelayTime);
                    }
                    break;
                default:
                    isEnable18AdOverlongTime = false;
                    isEnableDelayTime = false;
                    break;
            }

            if (isEnable18AdOverlongTime) {
                Context context = Cocos2dxActivity.getContext();
                if (context != null) {
                    init(context);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 广告网络是否在白名单中，config 为空时视为在白名单
     */
    public boolean isInWhite(WAdConfig adConfig) {
        // A null config counts as whitelisted, so showAdPage returns before registering anything.
        if (adConfig != null) {
            return TalneTixManager.getInstance().isInWhiteList(adConfig.networkName);
        }
        return true;
    }

    @Override
    protected String getCurrentTypeName() {
        return TalneTix18AdOverlongTime10Helper.class.getSimpleName();
    }

    @Override
    protected boolean isFeatureEnabled() {
        return isEnable18AdOverlongTime;
    }

    @Override
    protected String setAbTestKey() {
        return "ADQD4";
    }

    /**
     * 广告展示时调用，非白名单广告注册超时关闭监听
     */
    public void showAdPage(WAdConfig config) {
        // Reset before the whitelist check, so a whitelisted ad still clears the previous ad's
        // state.
        currentAdConfig = config;
        isAllReadyCloseAdActivity = false;
        if (isInWhite(config)) {
            return;
        }
        if (isEnable18AdOverlongTime) {
            if (config == null) {
                return;
            }
            onAdQInterveneAllReady(AdJsonBuilder.getJsonBuilder(config));

            // The manager's delayTime argument is ignored; the lambda rereads currentAdConfig when
            // it fires, so a cleared config skips the close and the threshold follows the current
            // ad type.
            TalneTixManager.getInstance().setOnCloseAdTimeoutListener(delayTime -> {
                WAdConfig adConfig = currentAdConfig;
                if (adConfig != null) {
                    preCloseAdActivity(AppActivity.app, getCurrentDelayTime(adConfig));
                }
            });
        }
    }
}
