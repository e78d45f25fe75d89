/*
 * Creates, loads and shows interstitial (type 1) and reward (type 2) ads from the plan that
 * AdConfig2 and DecisionManager resolve. Each type has a primary wrapper, used while the network
 * is available, and a secondary wrapper, loaded and shown with the OFFLINE type otherwise. A
 * preloaded wrapper acts as a last resort. The load methods build or rebuild wrappers when plan
 * IDs change, and the refresh methods trigger loads. The show methods pick a wrapper for the
 * current network state, then fall back to a pending AdGate callback, the preload, and finally an
 * error callback plus a new decision request.
 */
package app.ads.decision;

import android.text.TextUtils;

import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.model.push.PushManager;
import org.json.JSONObject;

import app.ads4.AdInteractionListener2;
import app.ads4.AdLoadCallback;
import app.ads4.AdNetworkType;
import app.analytics.EventReporter;
import app.decision.AdDataUtils;
import app.decision.AdEventReporter;
import app.decision.DecisionManager;
import app.push.decision.PlanItem;
import com.hs.adx.ad.core.AdError2;
import manager.AdDispatch;
import adwrapper.AdWrapper;
import adwrapper.InterstitialAdWrapper;
import adwrapper.RewardAdWrapper;
import adapi.AdData;
import adsdk.AdRequest;
import adsdk.MuteStatus;
import adsdk.RemoteConfig;

public class AdManager {
    /**
     * Online wrappers for the primary side. They are created by the load methods and destroyed and
     * recreated when AdConfig2.getAdId returns a different unit ID.
     */
    private static InterstitialAdWrapper interstitialPrimary;
    private static RewardAdWrapper rewardPrimary;
    /**
     * Set true by the secondary load callbacks. Set back to false when the secondary wrapper is
     * replaced or shown. While true, the refresh paths skip another offline load. Volatile so a
     * write from a load callback is seen by the refresh and show paths.
     */
    private static volatile boolean interstitialSecondaryLoaded;
    private static volatile boolean rewardSecondaryLoaded;
    /**
     * Offline wrappers for the secondary side. They exist only when that side matches the ad type.
     */
    private static InterstitialAdWrapper interstitialSecondary;
    private static RewardAdWrapper rewardSecondary;
    /**
     * Set by the primary interstitial's load error: true only for NO_FILL while the primary side
     * is in preload mode. showInterstitial reads it to bypass reportShowFailure and clears it
     * after every attempt.
     */
    private static boolean interstitialNoFill;
    /**
     * Set once initDecisionSdk passes its decision-data check, before the SDK init call.
     */
    private static boolean sdkInitialized;


    /**
     * Preloaded wrappers driven by the first plan item's showCount. They are shown only from
     * tryShowPreloaded and kept until showCount drops to 0.
     */
    private static RewardAdWrapper rewardPreload;
    private static InterstitialAdWrapper interstitialPreload;

    // 根据 showCount 创建或释放预加载广告
    private static synchronized void preparePreloadedAds() {
        // Without decision data, existing preload wrappers are left untouched.
        if (DecisionManager.getDecisionData() == null) return;
        PlanItem first = AdConfig2.getFirstConfig();
        // A missing first item counts as showCount 0, which destroys both preload wrappers and
        // nulls them so they can be rebuilt later.
        int tag = first == null ? 0 : first.showCount;
        if (tag == 0) {
            if (interstitialPreload != null) {
                interstitialPreload.destroy();
                interstitialPreload = null;
            }
            if (rewardPreload != null) {
                rewardPreload.destroy();
                rewardPreload = null;
            }
            return;
        }
        // Each wrapper is created once, and only when its source ID is non-empty (build for
        // interstitial, source for reward). A later change to build or source does not replace an
        // existing wrapper.
        if (interstitialPreload == null && !TextUtils.isEmpty(first.build)) {
            interstitialPreload = new InterstitialAdWrapper(first.build,first.code,true,DecisionManager.getCrossArray());
            // Preload events go to the same AppActivity interstitial callbacks as the primary and
            // secondary wrappers, so the game gets the same events whichever wrapper served the
            // ad.
            interstitialPreload.setInteractionListener(new AdInteractionListener2() {

                @Override
                public void onAdImpression(AdData adInfo) {
                    AppActivity.onSimpleShowInterstitialSuccess(AdDataUtils.convertAdInfo(adInfo));
                }

                @Override
                public void onAdClosed(boolean userRewarded, AdData adInfo) {
                    AppActivity.onSimpleShowInterstitialClose(adInfo);
                }

                @Override
                public void onAdClicked(AdData adInfo) {
                    AppActivity.onSimpleShowInterstitialClick(adInfo);
                }

                @Override
                public void onAdRewarded(AdData adInfo) {
                }

                @Override
                public void onAdRevenue(AdData adInfo) {

                }

                @Override
                public void onAdImpressionError(AdError2 error) {
                    AppActivity.onSimpleShowInterstitialError();
                }
            });

        }

        if (rewardPreload == null && !TextUtils.isEmpty(first.source)) {
            rewardPreload = new RewardAdWrapper(first.source,first.code,true,DecisionManager.getCrossArray());
            // Reward events pass userRewarded on close, matching the other reward wrappers.
            rewardPreload.setInteractionListener(new AdInteractionListener2() {

                @Override
                public void onAdImpression(AdData adInfo) {
                    AppActivity.onSimpleShowRewardSuccess(AdDataUtils.convertAdInfo(adInfo));
                }

                @Override
                public void onAdClosed(boolean userRewarded, AdData adInfo) {
                    AppActivity.onSimpleShowRewardClose(adInfo,userRewarded);
                }

                @Override
                public void onAdClicked(AdData adInfo) {
                    AppActivity.onSimpleShowRewardClick(adInfo);
                }

                @Override
                public void onAdRewarded(AdData adInfo) {
                }

                @Override
                public void onAdRevenue(AdData adInfo) {

                }

                @Override
                public void onAdImpressionError(AdError2 error) {
                    AppActivity.onSimpleShowRewardError();
                }
            });

        }

    }


    /**
     * Synchronized on the class lock together with the other wrapper-building methods, so
     * concurrent show and refresh calls do not build the same wrapper twice. The DecisionManager
     * values only gate creation and tag load reports. Each wrapper is keyed by the plan ID from
     * AdConfig2.getAdId.
     */
    private static synchronized void loadInterstitialAds() {
        String primaryAdId = DecisionManager.getDecisionValue(true);
        String secondaryAdId = DecisionManager.getDecisionValue(false);
        String primaryPlanId = AdConfig2.getAdId(1, true);
        String secondaryPlanId = AdConfig2.getAdId(1, false);

        // A wrapper whose unit ID no longer matches the plan is destroyed so the next block
        // rebuilds it. An empty plan ID keeps the old wrapper instead of dropping it.
        if (interstitialPrimary != null && !TextUtils.isEmpty(primaryPlanId) && !TextUtils.equals(interstitialPrimary.getAdUnitId(), primaryPlanId)) {
            interstitialPrimary.destroy();
            interstitialPrimary = null;
        }
        // Creation needs both the decision value and the plan ID to be non-empty.
        if (interstitialPrimary == null && !TextUtils.isEmpty(primaryAdId) && !TextUtils.isEmpty(primaryPlanId)) {
            interstitialPrimary = new InterstitialAdWrapper(primaryPlanId);
            interstitialPrimary.setDecisionParams(DecisionManager.getDecisionCode(true), DecisionManager.getCrossArray());
            interstitialPrimary.setLoadListener(new AdLoadCallback() {
                @Override
                public void onAdLoaded(AdData adInfo) {
                    AdEventReporter.reportAdLoadSuccess(1,primaryPlanId,primaryAdId);

                }

                @Override
                public void onAdLoadError(AdError2 error) {
                    // NO_FILL counts as no-fill only in preload mode (clickCount 1). Any other
                    // error, or NO_FILL outside preload mode, clears the flag.
                    if (AdConfig2.isInterstitialPreload(true) && error == AdError2.NO_FILL) {
                        setInterstitialNoFill(true);
                    }else{
                        setInterstitialNoFill(false);
                    }
                }
            });
            // The primary, secondary and preload interstitials all report to the same AppActivity
            // callbacks.
            interstitialPrimary.setInteractionListener(new AdInteractionListener2() {

                @Override
                public void onAdImpression(AdData adInfo) {
                    AppActivity.onSimpleShowInterstitialSuccess(AdDataUtils.convertAdInfo(adInfo));
                }

                @Override
                public void onAdClosed(boolean userRewarded, AdData adInfo) {
                    AppActivity.onSimpleShowInterstitialClose(adInfo);
                }

                @Override
                public void onAdClicked(AdData adInfo) {
                    AppActivity.onSimpleShowInterstitialClick(adInfo);
                }

                @Override
                public void onAdRewarded(AdData adInfo) {
                }

                @Override
                public void onAdRevenue(AdData adInfo) {

                }

                @Override
                public void onAdImpressionError(AdError2 error) {
                    AppActivity.onSimpleShowInterstitialError();
                }
            });

        }
        // Replacing the secondary wrapper also clears its loaded flag. Otherwise
        // refreshInterstitial and refreshAllAds would skip loading the new wrapper.
        if (interstitialSecondary != null && !TextUtils.isEmpty(secondaryPlanId) && !TextUtils.equals(interstitialSecondary.getAdUnitId(), secondaryPlanId)) {
            interstitialSecondary.destroy();
            interstitialSecondary = null;
            setInterstitialSecondaryLoaded(false);
        }
        // The secondary wrapper also needs matchesAdType(1, false). Example: a secondary side
        // whose hitCount is 2 gets no interstitial wrapper at all.
        boolean secondaryMatches = AdConfig2.matchesAdType(1, false);
        if (interstitialSecondary == null && !TextUtils.isEmpty(secondaryAdId) && !TextUtils.isEmpty(secondaryPlanId) && secondaryMatches) {
            interstitialSecondary = new InterstitialAdWrapper(secondaryPlanId);
            interstitialSecondary.setDecisionParams(DecisionManager.getDecisionCode(false), DecisionManager.getCrossArray());
            interstitialSecondary.setLoadListener(new AdLoadCallback() {
                @Override
                public void onAdLoaded(AdData adInfo) {
                    AdEventReporter.reportAdLoadSuccess(1,secondaryPlanId,secondaryAdId);
                    // Marks the offline ad as loaded, so refresh paths do not reload it until it
                    // is shown or replaced.
                    setInterstitialSecondaryLoaded(true);
                }

                @Override
                public void onAdLoadError(AdError2 error) {

                }
            });
            interstitialSecondary.setInteractionListener(new AdInteractionListener2() {

                @Override
                public void onAdImpression(AdData adInfo) {
                    AppActivity.onSimpleShowInterstitialSuccess(AdDataUtils.convertAdInfo(adInfo));
                }

                @Override
                public void onAdClosed(boolean userRewarded, AdData adInfo) {
                    AppActivity.onSimpleShowInterstitialClose(adInfo);
                }

                @Override
                public void onAdClicked(AdData adInfo) {
                    AppActivity.onSimpleShowInterstitialClick(adInfo);
                }

                @Override
                public void onAdRewarded(AdData adInfo) {
                }

                @Override
                public void onAdRevenue(AdData adInfo) {

                }

                @Override
                public void onAdImpressionError(AdError2 error) {
                    AppActivity.onSimpleShowInterstitialError();
                }
            });

        }
    }

    /**
     * Same rebuild-on-ID-change logic as loadInterstitialAds, for type 2. The primary load error
     * is ignored here, so rewards have no no-fill state.
     */
    private synchronized static void loadRewardAds() {
        String primaryAdId = DecisionManager.getDecisionValue(true);
        String primaryPlanId = AdConfig2.getAdId(2, true);
        String secondaryAdId = DecisionManager.getDecisionValue(false);
        String secondaryPlanId = AdConfig2.getAdId(2, false);
        if (rewardPrimary != null && !TextUtils.isEmpty(primaryPlanId) && !TextUtils.equals(rewardPrimary.getAdUnitId(), primaryPlanId)) {
            rewardPrimary.destroy();
            rewardPrimary = null;
        }
        if (rewardPrimary == null && !TextUtils.isEmpty(primaryPlanId) && !TextUtils.isEmpty(primaryAdId)) {
            rewardPrimary = new RewardAdWrapper(primaryPlanId);
            rewardPrimary.setDecisionParams(DecisionManager.getDecisionCode(true), DecisionManager.getCrossArray());
            rewardPrimary.setLoadListener(new AdLoadCallback() {
                @Override
                public void onAdLoaded(AdData adInfo) {
                    AdEventReporter.reportAdLoadSuccess(2,primaryPlanId,primaryAdId);
                }

                @Override
                public void onAdLoadError(AdError2 error) {

                }
            });
            // Reward show events, including userRewarded on close, go to the AppActivity reward
            // callbacks.
            rewardPrimary.setInteractionListener(new AdInteractionListener2() {

                @Override
                public void onAdImpression(AdData adInfo) {
                    AppActivity.onSimpleShowRewardSuccess(AdDataUtils.convertAdInfo(adInfo));
                }

                @Override
                public void onAdClosed(boolean userRewarded, AdData adInfo) {
                    AppActivity.onSimpleShowRewardClose(adInfo,userRewarded);
                }

                @Override
                public void onAdClicked(AdData adInfo) {
                    AppActivity.onSimpleShowRewardClick(adInfo);
                }

                @Override
                public void onAdRewarded(AdData adInfo) {
                }

                @Override
                public void onAdRevenue(AdData adInfo) {

                }

                @Override
                public void onAdImpressionError(AdError2 error) {
                    AppActivity.onSimpleShowRewardError();
                }
            });

        }

        if (rewardSecondary != null && !TextUtils.isEmpty(secondaryPlanId) && !TextUtils.equals(rewardSecondary.getAdUnitId(), secondaryPlanId)) {
            rewardSecondary.destroy();
            rewardSecondary = null;
            // Cleared for the same reason as for the secondary interstitial: the replacement must
            // be loaded by the next refresh.
            setRewardSecondaryLoaded(false);
        }
        // The secondary reward wrapper exists only when the secondary side matches type 2.
        boolean secondaryMatches = AdConfig2.matchesAdType(2, false);
        if (rewardSecondary == null && !TextUtils.isEmpty(secondaryPlanId) && !TextUtils.isEmpty(secondaryAdId) && secondaryMatches) {
            rewardSecondary = new RewardAdWrapper(secondaryPlanId);
            rewardSecondary.setDecisionParams(DecisionManager.getDecisionCode(false), DecisionManager.getCrossArray());
            rewardSecondary.setLoadListener(new AdLoadCallback() {
                @Override
                public void onAdLoaded(AdData adInfo) {
                    AdEventReporter.reportAdLoadSuccess(2,secondaryPlanId,secondaryAdId);
                    // Lets refreshReward and refreshAllAds skip reloading until this ad is shown
                    // or the wrapper is replaced.
                    setRewardSecondaryLoaded(true);
                }

                @Override
                public void onAdLoadError(AdError2 error) {

                }
            });
            rewardSecondary.setInteractionListener(new AdInteractionListener2() {

                @Override
                public void onAdImpression(AdData adInfo) {
                    AppActivity.onSimpleShowRewardSuccess(AdDataUtils.convertAdInfo(adInfo));
                }

                @Override
                public void onAdClosed(boolean userRewarded, AdData adInfo) {
                    AppActivity.onSimpleShowRewardClose(adInfo,userRewarded);
                }

                @Override
                public void onAdClicked(AdData adInfo) {
                    AppActivity.onSimpleShowRewardClick(adInfo);
                }

                @Override
                public void onAdRewarded(AdData adInfo) {
                }

                @Override
                public void onAdRevenue(AdData adInfo) {

                }

                @Override
                public void onAdImpressionError(AdError2 error) {
                    AppActivity.onSimpleShowRewardError();
                }
            });

        }
    }


    /**
     * Runs when no ready wrapper or pending callback handled a show. The preloaded wrapper is
     * tried first, and a started preload is reported as "ready". Otherwise the AppActivity error
     * callback fires, the show is reported as "default", and DecisionManager.requestDecision(3)
     * asks for a new decision. Example: adType 1 with showCount 0 leads to
     * onSimpleShowInterstitialError, a "default" report and requestDecision(3).
     */
    private static void reportShowFailure(int adType, boolean isPrimary, String planId, String adUnitId) {
        if (!tryShowPreloaded(adType)) {
            if (adType == 1) {
                AppActivity.onSimpleShowInterstitialError();
                AdEventReporter.reportAdShow(adType, planId, adUnitId, "default", getInterstitialInfo(isPrimary));
            } else {
                AppActivity.onSimpleShowRewardError();
                AdEventReporter.reportAdShow(adType, planId, adUnitId, "default", getRewardInfo(isPrimary));
            }
            DecisionManager.requestDecision(3);
        } else {
            if (adType == 1) {
                AdEventReporter.reportAdShow(adType, planId, adUnitId, "ready", getInterstitialInfo(isPrimary));
            } else {
                AdEventReporter.reportAdShow(adType, planId, adUnitId, "ready", getRewardInfo(isPrimary));
            }
        }
    }

    /**
     * Returns the side's wrapper report info, or "" when that wrapper was never built.
     */
    private static String getInterstitialInfo(boolean isPrimary) {
        if (isPrimary) {
            if (interstitialPrimary != null) return interstitialPrimary.getReportInfo();
        } else {
            if (interstitialSecondary != null) return interstitialSecondary.getReportInfo();
        }
        return "";
    }

    private static String getRewardInfo(boolean isPrimary) {
        if (isPrimary) {
            if (rewardPrimary != null) return rewardPrimary.getReportInfo();
        } else {
            if (rewardSecondary != null) return rewardSecondary.getReportInfo();
        }
        return "";
    }

    /**
     * 初始化广告 SDK
     */
    public static void initDecisionSdk() {
        try {
            // Without decision data nothing is initialised, and sdkInitialized stays false.
            if (DecisionManager.getDecisionData() == null) {
                return;
            }
            sdkInitialized = true;

            // The request carries the analytics distinct ID as user ID and AppActivity.adwaynum as
            // a string.
            AdRequest.Builder builder = new AdRequest.Builder()
                    .setUserId(GlDataManager.thinking.distinctId())
                    .setAdWayNum(String.valueOf(AppActivity.adwaynum));
            AdRequest config = builder.build();


            // Both init callbacks are empty, and nothing in this class waits on either of them
            // before loading.
            MuteStatus.init(AppActivity.app, "YOUR_APP_KEY", config, new MuteStatus.InitListener() {
                @Override
                public void onInitSuccess() {

                }

                @Override
                public void onInitFail(String string) {

                }
            });

        } catch (Exception e) {
            PushManager.trackPushResult("decision_error3", e.getMessage());
        }
    }

    /**
     * Rebuilds wrappers through loadInterstitialAds, then loads the one for the current network
     * state. RemoteConfig's decision value is set to that side's DecisionManager value before
     * loading. If the needed wrapper was not built, it returns without loading.
     */
    private static void  refreshInterstitial() {
        loadInterstitialAds();

        if (DecisionManager.isNetworkAvailable()) {
            if (interstitialPrimary == null){
                return;
            }
            RemoteConfig.getInstance().setDecisionValue(DecisionManager.getDecisionValue(true));
            // The primary interstitial uses plain load(), while the primary reward passes the
            // ONLINE type explicitly.
            interstitialPrimary.load();
        } else {
            if (interstitialSecondary == null){
                return;
            }
            // The value is set even when the load below is skipped because the ad is already
            // loaded.
            RemoteConfig.getInstance().setDecisionValue(DecisionManager.getDecisionValue(false));
            if (interstitialSecondaryLoaded){
                return;
            }
            interstitialSecondary.loadWithType(AdNetworkType.OFFLINE.getType());
        }
    }

    /**
     * Reward counterpart of refreshInterstitial, without the RemoteConfig update.
     */
    synchronized private static void refreshReward() {
        loadRewardAds();
        if (DecisionManager.isNetworkAvailable()) {
            if (rewardPrimary == null){
                return;
            }
            rewardPrimary.loadWithType(AdNetworkType.ONLINE.getType());
        } else {
            if (rewardSecondary == null){
                return;
            }
            if (rewardSecondaryLoaded){
                return;
            }
            rewardSecondary.loadWithType(AdNetworkType.OFFLINE.getType());
        }
    }


    /**
     * 获取广告配置数据并加载广告
     */
    public static void refreshAllAds() {
        try {
            if (DecisionManager.getDecisionData() == null) {
                return;
            }

            // Returning while offline means offline ads are only loaded here while the network is
            // up, so they are ready for a later offline show.
            if(!DecisionManager.isNetworkAvailable()){
                return;
            }
            // Both load methods run first so the wrappers exist and match the current plan IDs.
            // Only the secondary wrappers are loaded here; primary loads happen through
            // refreshAds.
            loadRewardAds();
            loadInterstitialAds();

            // The loaded flag prevents reloading an offline ad that is still waiting to be shown.
            if (rewardSecondary != null && !rewardSecondaryLoaded) {
                rewardSecondary.loadWithType(AdNetworkType.OFFLINE.getType());
            }

            // 插屏广告：如果有次选插屏且未加载成功，加载它
            if (interstitialSecondary != null && !interstitialSecondaryLoaded) {
                // RemoteConfig is pointed at the secondary value before the offline interstitial
                // load, as in refreshInterstitial.
                RemoteConfig.getInstance().setDecisionValue(DecisionManager.getDecisionValue(false));
                interstitialSecondary.loadWithType(AdNetworkType.OFFLINE.getType());
            }

        } catch (Exception e) {
            PushManager.trackPushResult("decision_error13", e.getMessage());
        }
    }

    public static void refreshAds() {

        try {
            if (DecisionManager.getDecisionData() == null) {
                return;
            }

            if(!DecisionManager.isNetworkAvailable()){
                return;
            }

            // Without a first plan item there is nothing to match against.
            PlanItem first = AdConfig2.getFirstConfig();
            if (first == null) {
                return;
            }
            // An inverted plan takes primary IDs and matches from remoteConfig, so loading waits
            // until remoteConfig is enabled.
            if (first.invert != 0) {
                if (!AdConfig2.isRemoteConfigReady()) {
                    return;
                }
            }

            // Each type is refreshed only when the primary side matches it. With invert 0 at most
            // one type matches, because hitCount holds one value. remoteConfig.containsItem can
            // match both.
            boolean interstitialMatches = AdConfig2.matchesAdType(1, true);
            boolean rewardMatches = AdConfig2.matchesAdType(2, true);
            if (rewardMatches){
                refreshReward();
            }
            if (interstitialMatches){
                refreshInterstitial();
            }

        } catch (Exception e) {
            PushManager.trackPushResult("decision_error14", e.getMessage());
        }
    }



    /**
     * Type 2 shows a reward, and any other value, not only 1, shows an interstitial. Exceptions
     * from either path are reported as decision_error16.
     */
    public static void showAdOfType(int adType) {
        try {
            if (adType == 2){
                showReward();
            }else{
                showInterstitial();
            }
        } catch (Exception e) {
            PushManager.trackPushResult("decision_error16", e.getMessage());
        }
    }

    /**
     * Refreshes the preload wrappers from the current showCount, then shows the one for adType if
     * it exists. True means a preloaded show was started, not that it succeeded. Synchronized so
     * preparing and showing do not interleave with another preload attempt.
     */
    synchronized private static boolean tryShowPreloaded(int adType) {
        try{
            preparePreloadedAds();
            if (adType == 2 && rewardPreload != null) {
                rewardPreload.showPreloaded(DecisionManager.getInsertEcpm(), GlDataManager.thinking::eventTracking);
                return true;
            }

            if (adType == 1 && interstitialPreload != null) {
                interstitialPreload.showPreloaded(DecisionManager.getRewardEcpm(), GlDataManager.thinking::eventTracking);
                return true;
            }

            return false;
        }catch (Exception e) {
        PushManager.trackPushResult("decision_error55", e.getMessage());
        return false;
    }
    }

    /**
     * Runs the stored after-ad callback at most once and then clears it. While no mediation
     * interstitial is ready the callback is dropped without running. If it throws, the catch clears it so it is
     * not retried.
     */
    private static boolean tryRunPendingInterstitial() {
        try{
            // AdDispatch's readiness decides whether the callback runs, not this class's wrappers.
            if (AdDispatch.interstitial.isReady()) {
                Runnable callback = AdGate.getAfterAdCallback();
                if (callback != null) {
                    callback.run();
                    AdGate.setAfterAdCallback(null);
                    // True makes showInterstitial report "giveup" instead of going on to the
                    // no-fill or failure path.
                    return true;
                }
            } else {
                AdGate.setAfterAdCallback(null);
            }
            return false;
        }catch (Exception e) {
            AdGate.setAfterAdCallback(null);
            PushManager.trackPushResult("decision_error56", e.getMessage());
            return false;
        }
    }

    /**
     * Same rule as tryRunPendingInterstitial, applied to the before-ad callback and gated on
     * the mediation reward being ready.
     */
    private static boolean tryRunPendingReward() {
        try{
            // The reward path reads the before-ad callback, unlike the interstitial path, which
            // reads the after-ad one.
            if (AdDispatch.reward.isReady()) {
                Runnable callback = AdGate.getBeforeAdCallback();
                if (callback != null) {
                    callback.run();
                    AdGate.setBeforeAdCallback(null);
                    // True makes showReward report "giveup" instead of calling reportShowFailure.
                    return true;
                }
            } else {
                AdGate.setBeforeAdCallback(null);
            }
            return false;
        }catch (Exception e) {
            AdGate.setBeforeAdCallback(null);
            PushManager.trackPushResult("decision_error57", e.getMessage());
            return false;
        }
    }

    /**
     * Rebuilds wrappers first so a changed plan ID applies before the show. Online order: show a
     * ready primary and report "ready"; else run a pending callback and report "giveup"; else take
     * the no-fill path (error callback and "default", without trying the preload or requesting a
     * decision) or reportShowFailure. Offline: show a secondary that is ready for the OFFLINE
     * type, else reportShowFailure.
     */
    public static void showInterstitial() {
        loadInterstitialAds();
        if (DecisionManager.isNetworkAvailable()) {
            EventReporter.reportSceneResult("decision_show", "yw_adx_cp");

            String planId = AdConfig2.getAdId(1, true);
            String adUnitId = DecisionManager.getDecisionValue(true);

            if (interstitialPrimary != null && interstitialPrimary.isReady()) {
                interstitialPrimary.show(DecisionManager.getRewardEcpm(),AdNetworkType.ONLINE.getType(), new AdWrapper.EventCallback() {
                    @Override
                    public void onEvent(String eventName, JSONObject eventData) {
                        GlDataManager.thinking.eventTracking(eventName,eventData);
                    }
                });
                AdEventReporter.reportAdShow(1, planId, adUnitId, "ready", getInterstitialInfo(true));
            } else {
                boolean pending = tryRunPendingInterstitial();
                if (pending) {
                    AdEventReporter.reportAdShow(1, planId, adUnitId, "giveup", getInterstitialInfo(true));
                } else {
                    if (interstitialNoFill) {
                        AppActivity.onSimpleShowInterstitialError();
                        AdEventReporter.reportAdShow(1, planId, adUnitId, "default", getInterstitialInfo(true));
                    } else {
                        reportShowFailure(1, true, planId, adUnitId);
                    }
                }
            }
        } else {
            EventReporter.reportSceneResult("decision_show", "ww_adx_cp");

            String planId = AdConfig2.getAdId(1, false);
            String adUnitId = DecisionManager.getDecisionValue(false);

            if (interstitialSecondary != null && interstitialSecondary.isReadyWithType(AdNetworkType.OFFLINE.getType())) {
                AdEventReporter.reportAdShow(1, planId, adUnitId, "ready", getInterstitialInfo(false));
                // The loaded flag is cleared before the show, so the next refresh loads a fresh
                // offline ad.
                setInterstitialSecondaryLoaded(false);
                interstitialSecondary.show(DecisionManager.getRewardEcpm(), AdNetworkType.OFFLINE.getType(), new AdWrapper.EventCallback() {
                    @Override
                    public void onEvent(String eventName, JSONObject eventData) {
                        GlDataManager.thinking.eventTracking(eventName,eventData);
                    }
                });
            } else {
                reportShowFailure(1, false, planId, adUnitId);
            }
        }

        // Cleared after every attempt, online or offline, so one NO_FILL affects at most the next
        // show.
        interstitialNoFill = false;
    }

    /**
     * Same order as showInterstitial but with no no-fill branch: an unready primary with no
     * pending callback always goes to reportShowFailure.
     */
    public static void showReward() {
        loadRewardAds();
        if (DecisionManager.isNetworkAvailable()) {
            EventReporter.reportSceneResult("decision_show", "yw_adx_jl");

            String planId = AdConfig2.getAdId(2, true);
            String adUnitId = DecisionManager.getDecisionValue(true);

            if (rewardPrimary != null && rewardPrimary.isReady()) {
                rewardPrimary.show(DecisionManager.getInsertEcpm(), AdNetworkType.ONLINE.getType(), new AdWrapper.EventCallback() {
                    @Override
                    public void onEvent(String eventName, JSONObject eventData) {
                        GlDataManager.thinking.eventTracking(eventName,eventData);
                    }
                });
                AdEventReporter.reportAdShow(2, planId, adUnitId, "ready", getRewardInfo(true));
            } else {
                boolean pending = tryRunPendingReward();
                if (pending) {
                    AdEventReporter.reportAdShow(2, planId, adUnitId, "giveup", getRewardInfo(true));
                } else {
                    reportShowFailure(2, true, planId, adUnitId);
                }
            }
        } else {
            EventReporter.reportSceneResult("decision_show", "ww_adx_jl");

            String planId = AdConfig2.getAdId(2, false);
            String adUnitId = DecisionManager.getDecisionValue(false);

            if (rewardSecondary != null && rewardSecondary.isReadyWithType(AdNetworkType.OFFLINE.getType())) {
                AdEventReporter.reportAdShow(2, planId, adUnitId, "ready", getRewardInfo(false));
                // Clearing the flag lets refreshReward or refreshAllAds load a new offline reward
                // after this one is used.
                setRewardSecondaryLoaded(false);
                rewardSecondary.show(DecisionManager.getInsertEcpm(), AdNetworkType.OFFLINE.getType(), new AdWrapper.EventCallback() {
                    @Override
                    public void onEvent(String eventName, JSONObject eventData) {
                        GlDataManager.thinking.eventTracking(eventName,eventData);
                    }
                });
            } else {
                reportShowFailure(2, false, planId, adUnitId);
            }
        }

    }

    /**
     * Package-level setters used by the load callbacks and the show paths to change the shared
     * loaded and no-fill flags.
     */
    static void setInterstitialSecondaryLoaded(boolean value) {
        interstitialSecondaryLoaded = value;
    }

    static void setInterstitialNoFill(boolean value) {
        interstitialNoFill = value;
    }

    static void setRewardSecondaryLoaded(boolean value) {
        rewardSecondaryLoaded = value;
    }
}
