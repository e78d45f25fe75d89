/*
 * Central static entry point for ad decisions. It reads the active slot plan and the remote config
 * held in AdConfig2, and answers whether mediation or cross ads may show for an ad type, depending
 * on network state. init restores stored decisions, schedules gating and requests a decision. Each
 * ad result triggers another request, whose response updates DecisionStore or clears state. Ad
 * show requests go through runWithAd and showAdCross, which either run the callback at once or
 * hand it to AdGate. Ad type 2 means reward and every other value means interstitial throughout.
 */
package app.decision;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import manager.AdDispatch;
import ads.manager.AdLoadHelper;
import app.ads.decision.AdConfig2;
import app.ads.decision.AdGate;
import app.ads.decision.AdManager;
import app.ads.decision.DecisionStore;
import app.ads.decision.OfflinePlan;
import app.cross.CrossAdStatus;
import app.decision2.DecisionRequest;
import app.push.decision.AdSlots;
import app.push.decision.DecisionConfig;
import app.push.decision.KeyValue;
import app.push.decision.PlanItem;
import com.zaldetec.juggle.ad.almax.base.AdEcpmInfo;
import network.ResponseCallback;
import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.DemokApplication;
import org.cocos2dx.javascript.model.push.PushManager;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;

public class DecisionManager {
    public static AdSlots getDecisionData() {
        return AdConfig2.activeConfig;
    }

    public static PlanItem getCurrentDecision() {
        return getDecision(isNetworkAvailable());
    }

    /**
     * Returns "" when no plan is active. Otherwise the plan chooses its value for the online or
     * offline case.
     */
    public synchronized static String getDecisionValue(boolean isOnline) {
        final AdSlots data = AdConfig2.activeConfig;
        if (data == null) {
            return "";
        }
        return data.getValue(isOnline);
    }

    public static PlanItem getDecision(boolean isOnline) {
        final AdSlots data = AdConfig2.activeConfig;
        if (data == null) {
            return null;
        }
        return data.getItem(isOnline);
    }

    public static JSONArray getCrossArray() {
        AdSlots data = AdConfig2.activeConfig;
        if (data == null) {
            return new JSONArray();
        }
        return data.getCodes();
    }

    public static String getDecisionCode(boolean isOnline) {
        final AdSlots data = AdConfig2.activeConfig;
        if (data == null) {
            return "";
        }
        return data.getCode(isOnline);
    }

    public static String getDecisionFlag() {
        final AdSlots data = AdConfig2.activeConfig;
        if (data == null) {
            return "";
        }
        return data.getFirstCode();
    }

    /**
     * Returns 0.0 when the reward dispatcher has no eCPM info. getInsertEcpm below does the same
     * for interstitials.
     */
    public static double getRewardEcpm() {
        double ecpm = 0.0D;
        AdEcpmInfo ecpmInfo = AdDispatch.reward.getMaxAdEcpmInfo();
        if (ecpmInfo != null) {
            ecpm = ecpmInfo.getEcpm();
        }
        return ecpm;
    }

    public static double getInsertEcpm() {
        double ecpm = 0.0D;
        AdEcpmInfo ecpmInfo = AdDispatch.interstitial.getMaxAdEcpmInfo();
        if (ecpmInfo != null) {
            ecpm = ecpmInfo.getEcpm();
        }
        return ecpm;
    }

    /**
     * Builds output only when the saved plan's impressionCount is 2 or 3. The info field holds the
     * inner object as a JSON string, giving
     * {"name":"featureControl","info":"{\"feature\":…,\"isOpen\":true}"}. A missing plan, any
     * other count, or an error returns "".
     */
    public static String getFeatureControlJson() {
        try {
            String resultStr = "";
            PlanItem item = DecisionStore.getSavedPlan6();
            if (item == null) {
                return resultStr;
            }
            if (item.impressionCount == 2 || item.impressionCount == 3) {
                JSONObject result = new JSONObject();
                JSONObject object = new JSONObject();
                result.put("name", "featureControl");
                if (item.impressionCount == 2) {
                    object.put("feature", 327936022);
                    object.put("isOpen", true);
                } else if (item.impressionCount == 3) {
                    object.put("feature", 327936021);
                    object.put("isOpen", true);
                }
                result.put("info", object.toString());
                resultStr = result.toString();
            }
            return resultStr;
        } catch (Exception error) {
            PushManager.trackPushResult("decision_error73", error.getMessage());
        }
        return "";
    }

    /**
     * May return null until setCache has run for that ad type.
     */
    public static KeyValue getCache(int adType) {
        if (adType == 2) {
            return rewardCache;
        }

        return insertCache;
    }

    /**
     * Creates the holder on first use and then overwrites both fields, so only the latest
     * name/code pair per ad type is kept.
     */
    public static void setCache(int adType, String name, String code) {
        if (adType == 2) {
            if (rewardCache == null) {
                rewardCache = new KeyValue();
            }
            rewardCache.key = name;
            rewardCache.value = code;
        } else {
            if (insertCache == null) {
                insertCache = new KeyValue();
            }
            insertCache.key = name;
            insertCache.value = code;
        }
    }

    /**
     * Restores stored decision info before anything reads it. It then hands next to AdGate and
     * starts the block timeout. It refreshes and persists the cross status, initialises the
     * decision SDK and requests a decision with reason 2. notifyNoNetwork runs after 2000 ms, and
     * only if the main handler exists.
     */
    public static void init(final Runnable next) {
        DecisionStore.restoreDecisionInfo();
        AdGate.runAfterDelay(next);
        AdGate.scheduleBlockTimeout();

        CrossAdStatus.refresh();
        CrossAdStatus.persist();

        AdManager.initDecisionSdk();
        requestDecision(2);

        Handler handler = AdLoadHelper.mainHandler;
        if (handler != null) {
            handler.postDelayed(
                    DecisionStore::notifyNoNetwork,
                    2000L
            );
        }
    }

    /**
     * Getter and setter synchronize on the class, whereas setDecisionData writes activeConfig
     * without locking.
     */
    public static synchronized DecisionConfig getGlobalConfig() {
        return AdConfig2.remoteConfig;
    }

    public static synchronized void setGlobalConfig(DecisionConfig data) {
        AdConfig2.remoteConfig = data;
    }

    public static void setDecisionData(AdSlots data) {
        AdConfig2.activeConfig = data;
    }

    /**
     * Skips an empty plan and the "plan_local_default" marker. Anything else must parse as JSON,
     * or the error is reported under decision_error72 and nothing is saved.
     */
    public static void loadLocalPlan() {
        try {
            final String localStr = OfflinePlan.getOfflinePlan();
            if (!TextUtils.isEmpty(localStr) && !TextUtils.equals(localStr, "plan_local_default")) {
                JSONObject dataObj = new JSONObject(localStr);
                DecisionStore.saveDecisionInfo(dataObj);
            }
        } catch (Exception error) {
            PushManager.trackPushResult("decision_error72", error.getMessage());
        }
    }

    /**
     * Does nothing without an active plan. The primary config replaces the online item when
     * AdConfig2 has one. A remote fetch happens only when online and the primary's invert equals
     * 1. A missing primary, invert other than 1, or being offline clears the decision instead.
     * Callers pass reason 2 from init and 3 after an ad result.
     */
    public static void requestDecision(int reason) {
        try {
            final AdSlots data = getDecisionData();
            if (data == null) {
                return;
            }

            PlanItem primary = AdConfig2.getActiveConfig(true);
            if (AdConfig2.hasConfig()) {
                primary = AdConfig2.getPrimaryConfig();
            }

            if (primary == null) {
                clearDecision();
                return;
            }

            if (isNetworkAvailable()) {
                if (primary.invert == 1) {
                    fetchDecision(reason);
                } else {
                    clearDecision();
                }
            } else {
                clearDecision();
            }
        } catch (Exception error) {
            PushManager.trackPushResult("decision_error4", error.getMessage());
        }
    }

    /**
     * The payload is read from data.data of the response. A missing outer "data" object throws
     * inside onSuccess and takes the failure path there: clear the AI repository and report 7061
     * with stage decision_failure2. A transport failure instead resets pending gate messages and
     * restores the previous repository.
     */
    public static void fetchDecision(int reason) {
        DecisionRequest request = new DecisionRequest(reason);
        request.send(new ResponseCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject result = new JSONObject(data);
                    JSONObject object = result.optJSONObject("data");
                    JSONObject payload = object.optJSONObject("data");

                    DecisionStore.applyAiRepository(payload, false);

                    String message = payload == null ? "" : payload.toString();
                    AdEventReporter.reportCatch(message, "7060", "");
                } catch (Exception error) {
                    PushManager.trackPushResult("decision_error46", error.getMessage());

                    DecisionStore.clearAiRepository();
                    AdEventReporter.reportCatch(error.getMessage(), "7061", "decision_failure2");
                }
            }

            @Override
            public void onFailure(IOException error) {
                AdGate.resetPendingMessages();
                AdEventReporter.reportCatch(error.getMessage(), "7061", "decision_failure1");

                DecisionStore.restoreAiRepository();
            }
        });
    }

    /**
     * Refreshes ads and drops messages AdGate is holding, so queued callbacks from the last
     * decision are not replayed.
     */
    public static void clearDecision() {
        AdManager.refreshAds();
        AdManager.refreshAllAds();
        AdGate.resetPendingMessages();
    }

    /**
     * Prefers the application context. When appContext is not a DemokApplication it asks
     * AppActivity.app. Any exception, including a null activity, counts as offline.
     */
    public static boolean isNetworkAvailable() {
        try {
            Context context = DemokApplication.appContext;
            if (context instanceof DemokApplication) {
                return ((DemokApplication) context).isNetworkAvailable();
            }

            return AppActivity.app.isNetworkAvailable();
        } catch (Exception error) {
            PushManager.trackPushResult("decision_error51", error.getMessage());
        }

        return false;
    }

    /**
     * False without a remote config. Otherwise the config must be enabled and the ad type must
     * match for the current network state.
     */
    public static boolean canShowAd(int adType) {
        DecisionConfig config = getGlobalConfig();
        if (config == null) {
            return false;
        }

        return config.isEnabled() && AdConfig2.matchesAdType(adType, isNetworkAvailable());
    }

    /**
     * False when offline or when no item is active. When invert is 0 and the cross status is not
     * ready it also returns false. Otherwise it is true only for a "break" item whose ad type
     * matches.
     */
    public static boolean canShowBreak(int adType) {
        try {
            if (!isNetworkAvailable()) {
                return false;
            }

            boolean isOnline = isNetworkAvailable();
            PlanItem item = AdConfig2.getActiveConfig(isOnline);
            if (item == null) {
                return false;
            }

            if (item.invert != 0 || CrossAdStatus.isReady()) {
                return TextUtils.equals(item.type, "break") && AdConfig2.matchesAdType(adType, isOnline);
            }
        } catch (Exception error) {
            PushManager.trackPushResult("decision_error48", error.getMessage());
        }

        return false;
    }

    /**
     * Offline, a matching ad type is enough. Online, a "break" plan blocks the show, and any other
     * plan also needs the remote config to be ready. For example: online + "break" gives false;
     * offline + match gives true.
     */
    public synchronized static boolean isShowAllowed(int adType) {
        final AdSlots data = AdConfig2.activeConfig;
        if (data == null) {
            return false;
        }

        boolean isOnline = isNetworkAvailable();
        String type = AdConfig2.getConfigName(isOnline);
        if (!AdConfig2.matchesAdType(adType, isOnline)) {
            return false;
        }

        if (!isOnline) {
            return true;
        }
        // 阻断
        if (TextUtils.equals(type, "break")) {
            return false;
        }

        return AdConfig2.isRemoteConfigReady();
    }

    /**
     * With no item or a non-zero invert it applies the same rules as isShowAllowed. With invert 0
     * it requires the cross status to be ready, and then blocks only an online "break" plan.
     */
    public synchronized static boolean isCrossShowAllowed(int adType) {
        final AdSlots data = AdConfig2.activeConfig;
        if (data == null) {
            return false;
        }

        boolean isOnline = isNetworkAvailable();
        String type = AdConfig2.getConfigName(isOnline);
        PlanItem item = AdConfig2.getActiveConfig(isOnline);
        if (item == null || item.invert != 0) {
            if (AdConfig2.matchesAdType(adType, isOnline)) {
                if (!isOnline) {
                    return true;
                }
                if (TextUtils.equals(type, "break")) {
                    return false;
                }

                return AdConfig2.isRemoteConfigReady();
            }
            return false;
        }

        if (!CrossAdStatus.isReady()) {
            return false;
        }

        // 阻断
        if (TextUtils.equals(type, "break")) {
            if (isOnline) {
                return false;
            }
        }

        return true;
    }

    /**
     * Runs next directly when no plan exists. If the show is allowed, next goes through AdGate
     * only while the gate is open or scheduled. If it is not allowed, AdGate always decides
     * whether next runs or waits.
     */
    public static void runWithAd(final Runnable next, int adType) {
        final AdSlots data = getDecisionData();
        if (data == null) {
            next.run();
            return;
        }

        AdManager.refreshAllAds();
        if (isShowAllowed(adType)) {
            // When the show is allowed but the gate is neither open nor scheduled, next runs
            // immediately.
            if (AdGate.gateOpen || AdGate.scheduled) {
                AdGate.runOrQueue(next, adType);
            } else {
                next.run();
            }

            return;
        }

        AdGate.runOrQueue(next, adType);
    }

    /**
     * Forwards isReward into handleAdResult's isShow slot with eCPM 0. So a non-reward result
     * saves an eCPM of 0 for code.
     */
    public static void onAdResult(int code, final boolean isReward) {
        handleAdResult(code, isReward, 0);
    }

    /**
     * The eCPM is saved only when isShow is false. A new decision is requested with reason 3 in
     * every case.
     */
    public static void handleAdResult(int code, boolean isShow, double ecpm) {
        if (!isShow) {
            AdConfig2.saveEcpm(code, ecpm);
        }

        requestDecision(3);
    }

    /**
     * Runs next directly when no plan exists. On the cross path the callback is set in the
     * before-ad slot for reward or the after-ad slot otherwise. It is set just before
     * showAdOfType, and both slots are cleared right after. Otherwise AdGate shows or queues the
     * ad, and yw_mediation is reported only when online. The cross status is refreshed, the show
     * is counted and the status is persisted on both paths.
     */
    public static void showAdCross(final Runnable next, final int adType) {
        final AdSlots data = getDecisionData();
        if (data == null) {
            next.run();
            return;
        }

        if (DecisionManager.isCrossShowAllowed(adType)) {
            if (adType == 2) {
                AdGate.setBeforeAdCallback(next);
            } else {
                AdGate.setAfterAdCallback(next);
            }
            AdManager.showAdOfType(adType);

            if (DecisionManager.isNetworkAvailable()) {
                AdEventReporter.reportModuleResult("yw_adxcross");
            } else {
                AdEventReporter.reportModuleResult("ww_adxcross");
            }

            AdGate.setBeforeAdCallback(null);
            AdGate.setAfterAdCallback(null);

            // 进去一条消息
            AppActivity.evalString("getDecisionInfo", "");
        } else {
            AdGate.showAdOrQueue(next, adType);

            if (DecisionManager.isNetworkAvailable()) {
                AdEventReporter.reportModuleResult("yw_mediation");
            }
        }

        CrossAdStatus.refresh();
        CrossAdStatus.recordShow();
        CrossAdStatus.persist();
    }

    /**
     * Written by AdEventReporter.setSuperWayNums. The two caches stay null until setCache runs for
     * their ad type.
     */
    public static JSONArray crossWays;
    public static KeyValue rewardCache;
    public static KeyValue insertCache;
}
