/*
 * Keeps two interstitial units and two rewarded units. One unit of each pair loads with the online
 * type and the other with the offline type, and whether the activity reports network access
 * decides which unit is checked or shown. The public load calls first initialise the ad SDK when
 * it is not yet initialised, then store the json and start both the online and the offline load
 * for that format. Per-unit flags stop duplicate loads: the online flags clear when a load
 * finishes, but an offline success blocks further loads of its unit until that ad closes. Show
 * calls wrap the caller's listener so that impressions, clicks, closes and revenue are also
 * reported, and each close starts the next load.
 */
package app.ads5;

import android.content.Context;
import android.util.Log;

import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

import app.ads4.AdInteractionListener2;
import app.ads4.AdLoadCallback;
import com.zaldetec.juggle.ad.almax.base.AdEcpmInfo;
import com.hs.adx.ad.core.AdError2;
import manager.AdDispatch;
import adwrapper.InterstitialAdWrapper;
import adwrapper.RewardAdWrapper;
import adapi.AdData;
import adsdk.AdRequest;
import adsdk.MuteStatus;

/**
 * Receives the outcome of initSdk; loadInterstitial and loadReward use it to put off loading until
 * initialisation succeeds.
 */
public class OfflineAdManager {
    public interface InitCallback {
        void onInitSuccess();
        void onInitFail(String error);
    }

    /**
     * Each wrapper is created on the first load of its unit and then kept for the life of the
     * singleton. While a wrapper is null, the ready checks return false and the show calls take
     * the not-ready branch.
     */
    private RewardAdWrapper offlineRewardedAd;
    private RewardAdWrapper rewardedAd;
    private InterstitialAdWrapper offlineInterstitialAd;
    private InterstitialAdWrapper interstitialAd;
    // Type 1 is used by the online units (1133/1134), type 2 by the offline units (1135/1136)
    private final int onlineType = 1;
    private final int offlineType = 2;

    /**
     * Holds the last json passed to a load for each format, empty until the first load. Online
     * load callbacks, show reports, listener reports and close-triggered reloads parse it when
     * they run, so a newer load changes the wayNum that later events report.
     */
    private String interstitialJson = "";
    private String rewardJson = "";

    /**
     * Set when an offline load succeeds and cleared when that offline ad closes, so until then
     * further offline load calls return early. Closing an offline ad reloads only its offline unit.
     */
    private boolean offlineInterstitialLoading = false;
    private boolean offlineRewardedLoading = false;

    /**
     * The loading flag is set just before the online load starts and is cleared on either load
     * outcome. The requested flag does the same for the offline unit but only covers the request
     * in flight. Volatile makes a write from a callback visible to the next load call.
     */
    private volatile boolean interstitialLoading = false;
    private volatile boolean offlineInterstitialRequested = false;

    private volatile boolean rewardedLoading = false;
    private volatile boolean offlineRewardedRequested = false;

    /**
     * Private so that getInstance is the only way to get the shared manager.
     */
    private OfflineAdManager() {
    }

    /**
     * Holder idiom: INSTANCE is built when this class is first initialised, which happens on the
     * first getInstance call, and JVM class initialisation builds it exactly once.
     */
    private static class InstanceHolder {
        private static final OfflineAdManager INSTANCE = new OfflineAdManager();

        static OfflineAdManager get() {
            return INSTANCE;
        }
    }

    public static OfflineAdManager getInstance() {
        return InstanceHolder.get();
    }

    /**
     * Returns the "game_wayNum" value as a string, or "" when the key is absent or the text is not
     * valid JSON. For example, {"game_wayNum":"7"} gives "7" and "{}" gives "".
     */
    private String parseWayNum(String adjsonStr){
        String wayNum = "";
        try {
            JSONObject adJson = new JSONObject(adjsonStr);
            if (adJson.has("game_wayNum")) {
                wayNum = adJson.getString("game_wayNum");
            }
        }catch (JSONException ignored){

        }
        return wayNum;
    }

    /**
     * True while the SDK reports it is not initialised; each public load call checks this again.
     */
    private boolean needsSdkInit() {
        return !MuteStatus.isInitialized();
    }

    /**
     * Passes the analytics distinct id and AppActivity.adwaynum into the init request and forwards
     * the result to callback unchanged.
     */
    private void initSdk(Context context, InitCallback callback) {
        MuteStatus.init(context, "YOUR_APP_KEY", new AdRequest.Builder()
                .setUserId(GlDataManager.thinking.distinctId())
                .setAdWayNum(String.valueOf(AppActivity.adwaynum))
                .build(), new MuteStatus.InitListener() {
            @Override
            public void onInitSuccess() {
                callback.onInitSuccess();
            }

            @Override
            public void onInitFail(String error) {
                callback.onInitFail(error);
            }
        });
    }

    /**
     * Stores the json before loading so that callbacks report its wayNum. Both loads receive the
     * parsed wayNum, not the raw json. If the online load throws, the exception is caught here and
     * the offline load for this call is skipped.
     */
    private void loadInterstitialJson(String json) {
        try {
            interstitialJson = json;
            loadInterstitialAd(parseWayNum(json));
            loadOfflineInterstitial(parseWayNum(json));
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }
    }

    /**
     * The first guard blocks loads while a loaded offline ad is waiting to be shown, and the
     * second blocks loads while a request is in flight. The listener is attached only when the
     * wrapper is created, so its reports use the adjson from that first call.
     */
    private void loadOfflineInterstitial(String adjson) {
        if (offlineInterstitialLoading) {
            return;
        }
        if (offlineInterstitialRequested) {
            return;
        }
        if (offlineInterstitialAd == null) {
            offlineInterstitialAd = new InterstitialAdWrapper("1135");
            offlineInterstitialAd.setLoadListener(new AdLoadCallback() {
                @Override
                public void onAdLoadError(AdError2 adError) {
                    offlineInterstitialRequested = false;
                    CrossAdReporter.reportCrossAdLoadFail("1135",
                            "s_ad_type_insert",
                            adjson,
                            adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(AdData adData) {
                    // Success sets the long-lived flag and frees the request flag. Only an offline
                    // close in InterstitialAdListener clears the long-lived flag again.
                    offlineInterstitialLoading = true;
                    offlineInterstitialRequested = false;
                    CrossAdReporter.reportCrossAdLoadSuccess("1135",
                            "s_ad_type_insert",
                            adjson);
                }
            });
        }

        // Set before loadWithType so a second call made before either callback returns early.
        offlineInterstitialRequested = true;
        offlineInterstitialAd.setWayNum(adjson);
        offlineInterstitialAd.loadWithType(offlineType);

        CrossAdReporter.reportCrossAdLoadStart("1135",
                "s_ad_type_insert",
                adjson);
    }

    /**
     * Mirrors loadOfflineInterstitial for the rewarded unit 1136, with the same success
     * flag and captured wayNum.
     */
    private void loadOfflineRewarded(String adjson) {
        if (offlineRewardedLoading) {
            return;
        }
        if (offlineRewardedRequested) {
            return;
        }
        // Like the interstitial unit, this listener keeps the adjson from the call that created
        // the wrapper.
        if (offlineRewardedAd == null) {
            offlineRewardedAd = new RewardAdWrapper("1136");
            offlineRewardedAd.setLoadListener(new AdLoadCallback() {
                @Override
                public void onAdLoadError(AdError2 adError) {
                    offlineRewardedRequested = false;
                    CrossAdReporter.reportCrossAdLoadFail("1136",
                            "s_ad_type_rewarded",
                            adjson,
                            adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(AdData adData) {
                    // Only RewardedAdListener.onAdClosed for the offline type resets this flag.
                    offlineRewardedLoading = true;
                    offlineRewardedRequested = false;
                    CrossAdReporter.reportCrossAdLoadSuccess("1136",
                            "s_ad_type_rewarded",
                            adjson);
                }
            });
        }

        offlineRewardedRequested = true;
        offlineRewardedAd.setWayNum(adjson);
        offlineRewardedAd.loadWithType(offlineType);

        CrossAdReporter.reportCrossAdLoadStart("1136",
                "s_ad_type_rewarded",
                adjson);
    }

    /**
     * jsonStr holds a wayNum here, because loadInterstitialJson passes parseWayNum(json). The
     * callbacks report the wayNum of interstitialJson as it is when they fire, not jsonStr.
     */
    private void loadInterstitialAd(String jsonStr) {
        if (interstitialLoading) {
            return;
        }

        if (interstitialAd == null) {
            interstitialAd = new InterstitialAdWrapper("1133");
            interstitialAd.setLoadListener(new AdLoadCallback() {
                @Override
                public void onAdLoadError(AdError2 adError) {
                    interstitialLoading = false;
                    CrossAdReporter.reportCrossAdLoadFail("1133",
                            "s_ad_type_insert",
                            parseWayNum(interstitialJson),
                            adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(AdData adData) {
                    interstitialLoading = false;
                    CrossAdReporter.reportCrossAdLoadSuccess("1133",
                            "s_ad_type_insert",
                            parseWayNum(interstitialJson));
                }
            });
        }

        // If the wrapper already has a load running while the flag is clear, nothing starts and
        // the flag stays false.
        if(interstitialAd.isLoading()){
            return;
        }
        // Set before the load starts so that repeated calls return at the first guard until a
        // callback clears the flag.
        interstitialLoading = true;
        interstitialAd.setWayNum(jsonStr);
        interstitialAd.loadWithType(onlineType);

        CrossAdReporter.reportCrossAdLoadStart("1133",
                "s_ad_type_insert",
                jsonStr);
    }

    /**
     * Same flow as loadInterstitialAd for unit 1134, with callbacks reporting the wayNum of
     * rewardJson.
     */
    private void loadRewardedAd(String jsonStr) {
        if (rewardedLoading) {
            return;
        }

        if (rewardedAd == null) {
            rewardedAd = new RewardAdWrapper("1134");
            rewardedAd.setLoadListener(new AdLoadCallback() {
                @Override
                public void onAdLoadError(AdError2 adError) {
                    rewardedLoading = false;
                    CrossAdReporter.reportCrossAdLoadFail("1134",
                            "s_ad_type_rewarded",
                            parseWayNum(rewardJson),
                            adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(AdData adData) {
                    rewardedLoading = false;
                    CrossAdReporter.reportCrossAdLoadSuccess("1134",
                            "s_ad_type_rewarded",
                            parseWayNum(rewardJson));
                }
            });
        }

        // Covers a load already running inside the wrapper that this manager's flag does not know
        // about.
        if(rewardedAd.isLoading()){
            return;
        }
        rewardedLoading = true;
        rewardedAd.setWayNum(jsonStr);
        rewardedAd.loadWithType(onlineType);

        CrossAdReporter.reportCrossAdLoadStart("1134",
                "s_ad_type_rewarded",
                jsonStr);
    }

    /**
     * A null activity counts as having no network, so the offline unit is checked. For example,
     * with the network down this returns false even when the online unit has an ad ready.
     */
    public boolean isInterstitialReady(AppActivity activity) {
        if (activity != null && activity.isNetworkAvailable()) {
            return interstitialAd != null && interstitialAd.isReadyWithType(onlineType);
        }
        return offlineInterstitialAd != null && offlineInterstitialAd.isReadyWithType(offlineType);
    }

    public boolean isRewardedReady(AppActivity activity) {
        if (activity != null && activity.isNetworkAvailable()) {
            return rewardedAd != null && rewardedAd.isReadyWithType(onlineType);
        }
        return offlineRewardedAd != null && offlineRewardedAd.isReadyWithType(offlineType);
    }

    /**
     * If initialisation fails, nothing loads and nothing is reported, so the json is not stored. A
     * later call checks needsSdkInit again.
     */
    public void loadInterstitial(Context context, String json) {
        if (needsSdkInit()) {
            initSdk(context, new InitCallback() {
                @Override
                public void onInitSuccess() {
                    loadInterstitialJson(json);
                }

                @Override
                public void onInitFail(String error) {
                    return;
                }
            });
        } else {
            loadInterstitialJson(json);
        }
    }

    /**
     * Same deferral as loadInterstitial, ending in loadRewardJson.
     */
    public void loadReward(Context context, String json) {
        if (needsSdkInit()) {
            initSdk(context, new InitCallback() {
                @Override
                public void onInitSuccess() {
                    loadRewardJson(json);
                }

                @Override
                public void onInitFail(String error) {
                    return;
                }
            });
        } else {
            loadRewardJson(json);
        }
    }

    /**
     * Public, unlike the interstitial counterpart, and follows the same order: store rewardJson,
     * then the online load, then the offline load.
     */
    public void loadRewardJson(String json) {
        try {
            rewardJson = json;
            loadRewardedAd(parseWayNum(json));
            loadOfflineRewarded(parseWayNum(json));
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }
    }

    /**
     * The ecpm comes from AdDispatch.interstitial and is 0 when there is no info. Unlike
     * isInterstitialReady, this method dereferences activity without a null check, so activity has
     * to be non-null here.
     */
    public void showInterstitial(AppActivity activity, OfflineAdManager.AdListener2 listener) {
        AdEcpmInfo adEcpmInfo = AdDispatch.interstitial.getMaxAdEcpmInfo();
        double ecpm = adEcpmInfo != null ? adEcpmInfo.getEcpm() : 0;
        if (activity.isNetworkAvailable()) {
            if (interstitialAd != null && interstitialAd.isReadyWithType(onlineType)) {
                // A new listener is attached on every show, carrying this wrapper and its type so
                // that the close handler knows which unit to reload.
                interstitialAd.setInteractionListener(new InterstitialAdListener(listener, interstitialAd, onlineType));
                interstitialAd.show(ecpm, onlineType, null);

                CrossAdReporter.reportCrossAdShowAction(true,
                        "1133",
                        "s_ad_type_insert",
                        parseWayNum(interstitialJson),
                        onlineType);
            } else {
                // When no ad is ready, NO_FILL goes straight to the caller and the failed show is
                // reported. No load is started from here.
                if (listener != null)
                    listener.onAdImpressionError(AdError2.NO_FILL);

                CrossAdReporter.reportCrossAdShowAction(false,
                        "1133",
                        "s_ad_type_insert",
                        parseWayNum(interstitialJson),
                        onlineType);
            }
        } else {
            if (offlineInterstitialAd != null && offlineInterstitialAd.isReadyWithType(offlineType)) {
                offlineInterstitialAd.setInteractionListener(new InterstitialAdListener(listener, offlineInterstitialAd, offlineType));
                offlineInterstitialAd.show(ecpm, offlineType, null);

                // Offline show reports use slot 1135 with the wayNum parsed from interstitialJson.
                CrossAdReporter.reportCrossAdShowAction(true,
                        "1135",
                        "s_ad_type_insert",
                        parseWayNum(interstitialJson),
                        offlineType);
            } else {
                if (listener != null)
                    listener.onAdImpressionError(AdError2.NO_FILL);

                CrossAdReporter.reportCrossAdShowAction(false,
                        "1135",
                        "s_ad_type_insert",
                        parseWayNum(interstitialJson),
                        offlineType);
            }
        }
    }

    public void showRewarded(AppActivity activity, OfflineAdManager.AdListener2 listener) {
        // Same network-based choice as showInterstitial, with the ecpm taken from
        // AdDispatch.reward.
        AdEcpmInfo adEcpmInfo = AdDispatch.reward.getMaxAdEcpmInfo();
        double ecpm = adEcpmInfo != null ? adEcpmInfo.getEcpm() : 0;
        if (activity.isNetworkAvailable()) {
            if (rewardedAd != null && rewardedAd.isReadyWithType(onlineType)) {
                rewardedAd.setInteractionListener(new RewardedAdListener(listener, rewardedAd, onlineType));
                rewardedAd.show(ecpm, onlineType, null);

                CrossAdReporter.reportCrossAdShowAction(true,
                        "1134",
                        "s_ad_type_rewarded",
                        parseWayNum(rewardJson),
                        onlineType);
            } else {
                if (listener != null)
                    listener.onAdImpressionError(AdError2.NO_FILL);

                CrossAdReporter.reportCrossAdShowAction(false,
                        "1134",
                        "s_ad_type_rewarded",
                        parseWayNum(rewardJson),
                        onlineType);
            }
        } else {
            // With no network only the offline unit 1136 is tried, even if the online unit has an
            // ad ready.
            if (offlineRewardedAd != null && offlineRewardedAd.isReadyWithType(offlineType)) {
                offlineRewardedAd.setInteractionListener(new RewardedAdListener(listener, offlineRewardedAd, offlineType));
                offlineRewardedAd.show(ecpm, offlineType, null);

                CrossAdReporter.reportCrossAdShowAction(true,
                        "1136",
                        "s_ad_type_rewarded",
                        parseWayNum(rewardJson),
                        offlineType);
            } else {
                if (listener != null)
                    listener.onAdImpressionError(AdError2.NO_FILL);

                CrossAdReporter.reportCrossAdShowAction(false,
                        "1136",
                        "s_ad_type_rewarded",
                        parseWayNum(rewardJson),
                        offlineType);
            }
        }
    }

    /**
     * An inner class so it can read the outer json fields and start reloads. Each event goes to
     * the caller's listener first and is reported afterwards.
     */
    class InterstitialAdListener implements AdInteractionListener2 {
        private final InterstitialAdWrapper interstitialAd;
        private final AdListener2 listener;
        private final int adType;

        public InterstitialAdListener(AdListener2 listener, InterstitialAdWrapper interstitialAd, int type) {
            this.listener = listener;
            this.interstitialAd = interstitialAd;
            this.adType = type;
        }

        @Override
        public void onAdImpressionError(AdError2 adError) {
            listener.onAdImpressionError(adError);

            // The slot is chosen from the type because an impression error has no AdData:
            // onlineType (1) maps to "1133" and anything else, such as offlineType (2), maps to
            // "1135".
            String adSlot = adType == onlineType ? "1133" : "1135";
            CrossAdReporter.reportCrossAdShowFail(adSlot,
                    "s_ad_type_insert",
                    parseWayNum(interstitialJson),
                    adError.getErrorMessage());
        }

        @Override
        public void onAdImpression(AdData adData) {
            listener.onAdImpression(adData);
            // Impressions, clicks and closes report the unit id carried by AdData rather than
            // deriving it from adType.
            CrossAdReporter.reportCrossAdShowSuccess(adData.getAdUnitId(),
                                                    "s_ad_type_insert",
                                                    parseWayNum(interstitialJson));
        }

        @Override
        public void onAdClicked(AdData adData) {
            listener.onAdClicked(adData);
            CrossAdReporter.reportCrossAdClick(adData.getAdUnitId(),
                                                "s_ad_type_insert",
                                                    parseWayNum(interstitialJson));

        }

        @Override
        public void onAdClosed(boolean rewarded, AdData adData) {
            // The caller hears about the close before the report and the reload run.
            listener.onAdClosed(rewarded, adData);

            CrossAdReporter.reportCrossAdClosed(adData.getAdUnitId(),
                    "s_ad_type_insert",
                    parseWayNum(interstitialJson));

            // An online close reloads using the last stored json. That reload also calls
            // loadOfflineInterstitial, which returns early while a loaded offline ad is unshown.
            // An offline close clears that flag and reloads only the offline unit.
            if (adType == onlineType) loadInterstitialJson(interstitialJson);
            else { offlineInterstitialLoading = false; loadOfflineInterstitial(parseWayNum(interstitialJson)); }
        }

        /**
         * Rewards are only forwarded; no report is made for them.
         */
        @Override
        public void onAdRewarded(AdData adData) {
            listener.onAdRewarded(adData);
        }

        /**
         * Revenue uses the unit id of the wrapper and the wayNum set by its last setWayNum,
         * together with the creative id and price from AdData.
         */
        @Override
        public void onAdRevenue(AdData adData) {
            listener.onAdRevenue(adData);
            CrossAdReporter.reportCrossAdRevenue(interstitialAd.getAdUnitId(),
                                                "s_ad_type_insert",
                                                    interstitialAd.getWayNum(),
                                                    adData.getCreativeId(),
                                                    adData.getPrice());
        }
    }

    /**
     * Mirrors InterstitialAdListener for the rewarded units, reading rewardJson instead.
     */
    class RewardedAdListener implements AdInteractionListener2 {
        private final RewardAdWrapper rewardedAd;
        private final AdListener2 listener;
        private final int adType;

        public RewardedAdListener(AdListener2 listener, RewardAdWrapper rewardedAd, int type) {
            this.listener = listener;
            this.rewardedAd = rewardedAd;
            this.adType = type;
        }

        @Override
        public void onAdImpressionError(AdError2 adError) {
            listener.onAdImpressionError(adError);

            // onlineType (1) gives "1134"; any other type, such as offlineType (2), gives "1136".
            String adSlot = adType == onlineType ? "1134" : "1136";
            CrossAdReporter.reportCrossAdShowFail(adSlot,
                    "s_ad_type_rewarded",
                    parseWayNum(rewardJson),
                    adError.getErrorMessage());
        }

        @Override
        public void onAdImpression(AdData adData) {
            listener.onAdImpression(adData);

            CrossAdReporter.reportCrossAdShowSuccess(adData.getAdUnitId(),
                                                     "s_ad_type_rewarded",
                                                    parseWayNum(rewardJson));
        }

        @Override
        public void onAdClicked(AdData adData) {
            listener.onAdClicked(adData);

            CrossAdReporter.reportCrossAdClick(adData.getAdUnitId(),
                                                "s_ad_type_rewarded",
                                                parseWayNum(rewardJson));
        }

        @Override
        public void onAdClosed(boolean rewarded, AdData adData) {
            // The close is forwarded before it is reported and before the next load starts.
            listener.onAdClosed(rewarded, adData);

            CrossAdReporter.reportCrossAdClosed(adData.getAdUnitId(),
                                            "s_ad_type_rewarded",
                                                parseWayNum(rewardJson));

            // An online close reloads both units and an offline close reloads only the offline
            // unit, using the last stored rewardJson.
            if (adType == onlineType) loadRewardJson(rewardJson);
            else { offlineRewardedLoading = false; loadOfflineRewarded(parseWayNum(rewardJson)); }
        }

        /**
         * Forwards the reward to the caller only, with no report.
         */
        @Override
        public void onAdRewarded(AdData adData) {
            listener.onAdRewarded(adData);
        }

        @Override
        public void onAdRevenue(AdData adData) {
            // The wayNum comes from the wrapper's last setWayNum, not from rewardJson.
            listener.onAdRevenue(adData);
            CrossAdReporter.reportCrossAdRevenue(rewardedAd.getAdUnitId(),
                    "s_ad_type_rewarded",
                    rewardedAd.getWayNum(),
                    adData.getCreativeId(),
                    adData.getPrice());
        }
    }

   /**
    * Callbacks for the caller of the show methods. When no ad is ready, the show methods call
    * onAdImpressionError with NO_FILL directly; every other event comes through the wrapping
    * listeners.
    */
   public interface AdListener2 {
        void onAdImpressionError(AdError2 adError);

        void onAdImpression(AdData adData);

        void onAdClicked(AdData adData);

        void onAdClosed(boolean rewarded, AdData adData);

        void onAdRewarded(AdData adData);

        void onAdRevenue(AdData adData);
    }

}
