/*
 * Lets a failed interstitial or rewarded show retry once with another already-loaded ad of the
 * same type. The retry is allowed only under experiment values from isOptShowFailPlan, and only
 * when any manager reports ready. Two AtomicBoolean one-shot flags, one per ad type, are taken by
 * the can-show checks and restored by the reset methods. The retry also requires exactly one
 * foreground activity, a failure within 600 ms and an acceptable error text. The show methods hand
 * the show to the adapter and report a stats event.
 */
package com.zaldetec.juggle.ad.almax.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.zaldetec.juggle.ad.almax.business.ApplovinStatsReportHelper;
import com.zaldetec.juggle.ad.almax.mediation.KatAdALMaxAdapter;
import com.zaldetec.juggle.ad.almax.type.interstitial.OneOrnInterstitialAdMaxManager;
import com.zaldetec.juggle.ad.almax.type.interstitial.OrnInterstitialAdMaxManager;
import com.zaldetec.juggle.ad.almax.type.interstitial.RepInterstitialAdShowListener;
import com.zaldetec.juggle.ad.almax.type.interstitial.TwoOrnInterstitialAdMaxManager;
import com.zaldetec.juggle.ad.almax.type.reward.OnePaRewardAdMaxManager;
import com.zaldetec.juggle.ad.almax.type.reward.PaRewardAdMaxManager;
import com.zaldetec.juggle.ad.almax.type.reward.SteRewardAdShowListener;
import com.zaldetec.juggle.common.utils.VSPUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class Business5309Helper {

    /**
     * Set from outside through the setter. The retry condition requires it to equal exactly 1.
     */
    private static volatile int foregroundActivityCount = 0;

    public static final String SHOW_ERROR_SUFFIX = "_s_impression_error";
    /**
     * True means a retry is still allowed. compareAndSet in the can-show checks turns it false,
     * and only resetInterImpressionTag sets it back.
     */
    private static final AtomicBoolean firstShowInterForFailImpression = new AtomicBoolean(true);
    private static final AtomicBoolean firstShowRewardForFailImpression = new AtomicBoolean(true);

    //检查是否可以在其他以加载的广告位进行展示
    public static boolean canShowOtherInterReadyAd(String abTest, String errorMsg, long durationTime) {
        if (isOptShowFailPlan(abTest)) {
            boolean isAdReady = getReadyAllByAdType("s_ad_type_insert");
            new StringBuilder().append("canShowOtherInterReadyAd abtest=").append(abTest).append(",errorMsg=").append(errorMsg)
                    .append(",durationTime=").append(durationTime).append(", firstShowInterForFailImpression=").append(firstShowInterForFailImpression.get())
                    .append(", isAdReady =").append(isAdReady);
            // Order matters. If no ad is ready, the flag is not consumed. But the flag is consumed
            // before the conditions run, so a failed condition still uses up the retry until a
            // reset.
            return isAdReady && firstShowInterForFailImpression.compareAndSet(true, false) && canShowOtherReadyAdByCondition(errorMsg, durationTime);
        }
        return false;
    }

    public static boolean canShowOtherReadyAdByCondition(String errorMsg, long durationTime) {
        boolean isErrorFlowProper = true;
        if (!TextUtils.isEmpty(errorMsg)) {
            // Null or empty messages count as acceptable. Only these two substrings block the
            // retry.
            isErrorFlowProper = !(errorMsg.contains("Attempting to show ad when activity is finishing") || errorMsg.contains("Attempting to show ad when another fullscreen ad is already showing"));
        }
        // A strict bound: 599 passes, 600 fails.
        boolean isDurationProper = durationTime < 600;//只处理600ms内的展示失败
        // Zero or two or more foreground activities both block the retry.
        boolean isActivityProper = (foregroundActivityCount == 1);
        new StringBuilder().append("canShowOtherReadyAdByCondition activityProper=").append(isActivityProper).append(", durationProper =").append(isDurationProper)
                .append(",errorProper=").append(isErrorFlowProper);
        return isActivityProper && isDurationProper && isErrorFlowProper;
    }

    public static boolean canShowOtherRewardReadyAd(String abTest, String errorMsg, long durationTime) {
        if (isOptShowFailPlan(abTest)) {
            boolean isAdReady = getReadyAllByAdType("s_ad_type_rewarded");
            new StringBuilder().append("canShowOtherRewardReadyAd abtest=").append(abTest).append(",errorMsg=").append(errorMsg)
                    .append(",durationTime=").append(durationTime).append(", firstShowInterForFailImpression=").append(firstShowRewardForFailImpression.get())
                    .append(", isAdReady =").append(isAdReady);
            // Same order as the interstitial path, using the rewarded flag: readiness first, then
            // the one-shot flag, then the conditions.
            return isAdReady && firstShowRewardForFailImpression.compareAndSet(true, false) && canShowOtherReadyAdByCondition(errorMsg, durationTime);
        }
        return false;
    }

    public static boolean getReadyAllByAdType(String adType) {
        // Any other adType string returns false.
        if ("s_ad_type_rewarded".equals(adType)) {
            if (Business5309Helper.isRewardReady()) {
                return true;
            }
        } else if ("s_ad_type_insert".equals(adType)) {
            if (Business5309Helper.isInterReady()) {
                return true;
            }
        }
        return false;
    }

    private static boolean isInterReady() {
        // True if any one of the three interstitial managers has an ad loaded.
        return OrnInterstitialAdMaxManager.getInstance().isReady()
                || OneOrnInterstitialAdMaxManager.getInstance().isReady()
                || TwoOrnInterstitialAdMaxManager.getInstance().isReady();
    }

    public static boolean isOptShowFailPlan(String abTest) {
        if (TextUtils.isEmpty(abTest)) {
            // An empty or null argument falls back to the stored VSPUtils A/B value.
            abTest = VSPUtils.getInstance().getAbTest();
        }
        // Case-insensitive, so "BX5408" also matches.
        return "bx5309useu".equalsIgnoreCase(abTest)
                || "bx5309jkc".equalsIgnoreCase(abTest)
                || "bx5309other".equalsIgnoreCase(abTest)
                || "bx5408".equalsIgnoreCase(abTest);
    }

    private static boolean isRewardReady() {
        return PaRewardAdMaxManager.getInstance().isReady()
                || OnePaRewardAdMaxManager.getInstance().isReady();
    }

    public static void resetInterImpressionTag(String abTest, String errorMsg) {
        // The flag is restored only for non-empty messages without SHOW_ERROR_SUFFIX. A message
        // containing the suffix leaves the retry consumed.
        if (isOptShowFailPlan(abTest) && !TextUtils.isEmpty(errorMsg) && !errorMsg.contains(SHOW_ERROR_SUFFIX)) {
            firstShowInterForFailImpression.compareAndSet(false, true);
        }
    }

    public static void resetRewardImpressionTag(String abTest, String errorMsg) {
        if (isOptShowFailPlan(abTest) && !TextUtils.isEmpty(errorMsg) && !errorMsg.contains(SHOW_ERROR_SUFFIX)) {
            firstShowRewardForFailImpression.compareAndSet(false, true);
        }
    }

    public static void setForegroundActivityCount(int foregroundActivityCount) {
        Business5309Helper.foregroundActivityCount = foregroundActivityCount;
    }

    public static void showOtherInterReadyAd(String sceneId, Activity activity, RepInterstitialAdShowListener showListener, String preId, long duration, String abTest) {
        // The show request goes out first, then the stats event, tagged with the insert type, is
        // reported.
        KatAdALMaxAdapter.getInstance().interstitialShowWithSceneIDall(sceneId, activity, showListener);
        ApplovinStatsReportHelper.statsAdShowAgainWhenFailEvent("s_ad_type_insert", sceneId, abTest, preId, duration);
    }

    public static void showOtherRewardReadyAd(String sceneId, Activity activity, SteRewardAdShowListener showListener, String preId, long duration, String abTest) {
        KatAdALMaxAdapter.getInstance().rewardShowWithSceneIdall(sceneId, activity, showListener);
        ApplovinStatsReportHelper.statsAdShowAgainWhenFailEvent("s_ad_type_rewarded", sceneId, abTest, preId, duration);
    }
}
