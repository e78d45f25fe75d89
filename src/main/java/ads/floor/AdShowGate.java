/*
 * Decides whether, after a failed full-screen ad show, a second already-loaded interstitial or
 * rewarded ad may be shown, and starts that show. canShowOtherInterReady and
 * canShowOtherRewardReady pass only for A/B codes matched by isBx5Abtest, only when a unit of that
 * type is ready, and only once per arming of a per-type flag. After that,
 * canShowOtherReadyByCondition checks the error text, the elapsed value and the activity state.
 * The mark methods re-arm the flags, setActivityState feeds the shared state, and showInterstitial
 * or showRewardVideo hands the ad to AdController and reports the repeat.
 */
package ads.floor;

import com.zaldetec.juggle.common.utils.ConfigManager;

import android.app.Activity;
import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import ad.dispatch.AdController;
import ad.events.AdEventReporter;
import app.interstitial.AdShowListener;
import app.ads.interstitial.MaxInterstitialManager;
import app.interstitial.MaxInterstitialManager2;
import app.interstitial.TwoOrnInterstitialAdMaxManager;
import app.reward.AdListener2;
import app.reward.MaxRewardAdManager;
import app.reward.MaxRewardAdManager2;
import com.zaldetec.juggle.common.utils.AdConfigStore;

public class AdShowGate {
    /**
     * One-shot permit for the interstitial path. It starts true, a successful compareAndSet in
     * canShowOtherInterReady consumes it, and only markInterFailImpression sets it back; being
     * atomic, two concurrent callers cannot both take it.
     */
    private static final AtomicBoolean interFirstFailPending = new AtomicBoolean(true);
    /**
     * Independent one-shot permit for the rewarded path, consumed in canShowOtherRewardReady and
     * re-armed by markRewardFailImpression.
     */
    private static final AtomicBoolean rewardFirstFailPending = new AtomicBoolean(true);
    /**
     * Written by setActivityState and read from any thread; only the value 1 lets a repeat show
     * pass, so the initial 0 blocks repeats until it is set.
     */
    private static volatile int activityState;

    /**
     * Example: a qualifying code, a ready interstitial, an empty error, showingTs 100 and activity
     * state 1 give true on the first call, and false on every later call until
     * markInterFailImpression re-arms the permit.
     */
    public static boolean canShowOtherInterReady(String abTest, String exceptionMessage, long showingTs) {
        boolean abtest = isBx5Abtest(abTest);
        boolean hasPending = false;
        if (abtest) {
            boolean adReady = isAdReady("s_ad_type_insert");
            StringBuilder sb = new StringBuilder();
            sb.append("canShowOtherInterReadyAd ");
            sb.append("abtest=");
            sb.append(abTest);
            sb.append(",errorMsg=");
            sb.append(exceptionMessage);
            sb.append(",durationTime=");
            sb.append(showingTs);
            sb.append(", firstShowInterForFailImpression=");
            AtomicBoolean atomicBoolean = interFirstFailPending;
            sb.append(atomicBoolean.get());
            sb.append(", isAdReady =");
            sb.append(adReady);
            if (adReady) {
                // The permit is taken before the conditions are checked, so a call that then fails
                // canShowOtherReadyByCondition still uses up the single chance. An unready ad
                // leaves the permit untouched, because this check is nested inside adReady.
                if (atomicBoolean.compareAndSet(true, false)) {
                    boolean canShowAdByError = canShowOtherReadyByCondition(exceptionMessage, showingTs);
                    if (canShowAdByError) {
                        hasPending = true;
                    }
                }
            }
        }
        return hasPending;
    }

    /**
     * ANDs three filters. A null or empty error passes, and an error containing either listed
     * message fails. showingTs must be below 600, so 599 passes and 600 fails, and activityState
     * must equal 1.
     */
    public static boolean canShowOtherReadyByCondition(String exceptionMessage, long showingTs) {
        boolean errorFilter;
        boolean hasError = !TextUtils.isEmpty(exceptionMessage);
        if (hasError) {
            boolean containFinishing = exceptionMessage.contains("Attempting to show ad when activity is finishing");
            boolean containFullShowing = exceptionMessage.contains("Attempting to show ad when another fullscreen ad is already showing");
            errorFilter = !containFinishing && !containFullShowing;
        } else {
            errorFilter = true;
        }
        boolean timeFilter = showingTs < 600;
        boolean available = activityState == 1;
        StringBuilder sb = new StringBuilder();
        sb.append("canShowOtherReadyAdByCondition ");
        sb.append("activityProper=");
        sb.append(available);
        sb.append(", durationProper =");
        sb.append(timeFilter);
        sb.append(",errorProper=");
        sb.append(errorFilter);
        if (errorFilter && timeFilter) {
            if (available) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rewarded twin of canShowOtherInterReady, using the rewarded scene key and
     * rewardFirstFailPending, so consuming one permit never affects the other.
     */
    public static boolean canShowOtherRewardReady(String abTest, String exceptionMessage, long showingTs) {
        boolean abtest = isBx5Abtest(abTest);
        boolean hasPending = false;
        if (abtest) {
            boolean adReady = isAdReady("s_ad_type_rewarded");
            StringBuilder sb = new StringBuilder();
            sb.append("canShowOtherRewardReadyAd ");
            sb.append("abtest=");
            sb.append(abTest);
            sb.append(",errorMsg=");
            sb.append(exceptionMessage);
            sb.append(",durationTime=");
            sb.append(showingTs);
            sb.append(", firstShowInterForFailImpression=");
            AtomicBoolean atomicBoolean = rewardFirstFailPending;
            sb.append(atomicBoolean.get());
            sb.append(", isAdReady =");
            sb.append(adReady);
            if (adReady) {
                if (atomicBoolean.compareAndSet(true, false)) {
                    boolean canShowAdByError = canShowOtherReadyByCondition(exceptionMessage, showingTs);
                    if (canShowAdByError) {
                        hasPending = true;
                    }
                }
            }
        }
        return hasPending;
    }

    /**
     * Any other key, including null, yields false, because equals is called on the literal.
     */
    public static boolean isAdReady(String scene) {
        boolean reward = "s_ad_type_rewarded".equals(scene);
        if (reward) {
            return isRewardReady();
        }
        boolean inter = "s_ad_type_insert".equals(scene);
        if (inter) {
            return isInterReady();
        }
        return false;
    }

    /**
     * The || chain stops at the first ready manager, so the later managers are not queried once
     * one is ready.
     */
    private static boolean isInterReady() {
        return MaxInterstitialManager2.getInstance().isReady()
                || MaxInterstitialManager.getInstance().isAdReady()
                || TwoOrnInterstitialAdMaxManager.getInstance().isAdReady();
    }

    /**
     * Null or empty input falls back to the configured code. Matching ignores case, so "BX5408"
     * qualifies, and a null configured code matches nothing and returns false.
     */
    public static boolean isBx5Abtest(String abTest) {
        if (TextUtils.isEmpty(abTest)) {
            abTest = ConfigManager.getInstance().getAbTestCode();
        }
        boolean a1 = "bx5309useu".equalsIgnoreCase(abTest);
        boolean a2 = "bx5309jkc".equalsIgnoreCase(abTest);
        boolean a3 = "bx5309other".equalsIgnoreCase(abTest);
        boolean a4 = "bx5408".equalsIgnoreCase(abTest);
        if (!a1) {
            if (!a2) {
                if (!a3) {
                    if (!a4) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    private static boolean isRewardReady() {
        return MaxRewardAdManager2.getInstance().isReady()
                || MaxRewardAdManager.getInstance().isReady();
    }

    /**
     * Re-arms only for a qualifying code and a non-empty error lacking "_s_impression_error";
     * compareAndSet(false, true) makes repeated calls harmless.
     */
    public static void markInterFailImpression(String abTest, String exceptionMessage) {
        boolean abtest = isBx5Abtest(abTest);
        if (abtest && !TextUtils.isEmpty(exceptionMessage)) {
            boolean normal = exceptionMessage.contains("_s_impression_error");
            if (!normal) {
                interFirstFailPending.compareAndSet(false, true);
            }
        }
    }

    public static void markRewardFailImpression(String abTest, String exceptionMessage) {
        boolean abtest = isBx5Abtest(abTest);
        if (abtest && !TextUtils.isEmpty(exceptionMessage)) {
            boolean normal = exceptionMessage.contains("_s_impression_error");
            if (!normal) {
                rewardFirstFailPending.compareAndSet(false, true);
            }
        }
    }

    /**
     * Any int is stored, but only 1 counts as suitable for a repeat show.
     */
    public static void setActivityState(int state) {
        activityState = state;
    }

    /**
     * alpha goes both to AdController and to the report, while beta, the original error and
     * showingTs go only to the report.
     */
    public static void showInterstitial(String alpha, Activity activity, AdShowListener adShowListener, String exceptionMessage, long showingTs, String beta) {
        AdController.getSelectiveUnitIds().loadInterstitialAd(alpha, activity, adShowListener);
        AdEventReporter.reportShowAgainForFail("s_ad_type_insert", alpha, beta, exceptionMessage, showingTs);
    }

    /**
     * Calls showReward rather than loadInterstitialAd, then reports under the rewarded scene key.
     */
    public static void showRewardVideo(String alpha, Activity activity, AdListener2 adShowListener, String exceptionMessage, long showingTs, String beta) {
        AdController.getSelectiveUnitIds().showReward(alpha, activity, adShowListener);
        AdEventReporter.reportShowAgainForFail("s_ad_type_rewarded", alpha, beta, exceptionMessage, showingTs);
    }
}
