package app.reward;


import ads.floor.AdCutStats;

import android.app.Activity;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import app.ads.log.AdInfoLogger;
import app.ads.util.ExperimentFlags;
import ad.dispatch.AdController;
import ad.events.AdEventReporter;
import ad.events.CreativeIdHelper;
import ad.model.AdSdkSettings;
import funnel.FunnelTracker;
import java.util.HashMap;
import java.util.Map;

/**
 * MAX rewarded ad manager.
 */

public class RewardAdMaxManager2 implements MaxRewardedAdListener, MaxAdRevenueListener, com.zaldetec.juggle.ad.almax.base.AdMarker, MaxAdReviewListener {
    public String abTestGroup;

    private static final String logTag;

    private final Handler mainHandler;
    public Activity activity;
    public String adUnitId;
    private RewardAdListener adListener;
    private volatile int retryAttempt;
    private volatile boolean isLoadByRetryAttempt;
    private volatile boolean isLoading;
    private volatile boolean isCloseAutoLoad;

    private Runnable retryRunnable;

    private Runnable hideRunnable;
    private boolean firstLoadFlag;

    private AdSdkSettings adConfig2;


    private com.zaldetec.juggle.ad.almax.base.AdRevenueCallback adCallback2;

    public volatile double ecpm;
    public String abTestGroup2;
    AdSdkSettings adCallback;

    private volatile double lastPrice;
    private volatile long lastRequestTime;

    private int continueFailNum;


    private AdListener2 adHelper;


    private MaxRewardedAd rewardedAd;
    private Boolean pendingFlag;
    private int applovinFailCount;
    String adKey2;
    int adFormat2;
    Boolean isBidding;
    public Boolean adReadyFlag;
    private String placement;



    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        // The ad info is built before the callback because onAdPaid receives it.
        final AdSdkSettings callbackData = buildAdInfo(ad);
        AdInfoLogger.logRevenueAdInfo(ad, RewardAdMaxManager2.class.getSimpleName());

        // The callback is read once, so the null check and the call use the same object.
        com.zaldetec.juggle.ad.almax.base.AdRevenueCallback revenueCallback = adCallback2;
        if (revenueCallback != null) {
            revenueCallback.onAdPaid(callbackData);
        }
        // Under these flags the eCPM is kept on this instance. Otherwise it may be saved to the
        // store under the priority score joined with the unit id. Revenue is per impression, so
        // 0.002 becomes an eCPM of 2.0.
        if(ExperimentFlags.RemoteVariantChecks.isRv86016()||ExperimentFlags.isRv81017()){
            if (ad != null) {
                ecpm=ad.getRevenue()*1000;
            }
        }else{
            if (ad != null&&(ExperimentFlags.isRv86014()||ExperimentFlags.isRv85013())) {
                AdConfigStore.saveRewardEcpm(AdConfigStore.getInstance().getPriorityScore()+adUnitId, ad.getRevenue()*1000);
            }
        }



        // Any reporting failure is sent as "thinking_upload_error" with code "4003".
        // reportRevenue2 still runs after it.
        try {
            // This default is used when no activity is attached.
            String countryCode = "EN";
            Activity currentActivity = activity;
            if (currentActivity != null) {
                countryCode = AppLovinSdk.getInstance(currentActivity).getConfiguration().getCountryCode();
            }

            // Reporting below stops here when the revenue string matches, which also skips
            // reportRevenue2 at the end of this method.
            if (String.valueOf(ad.getRevenue()).equals("-1")){
                return;
            }

            // The inner catch lets a waterfall caching failure pass without blocking the revenue
            // events.
            try {
                String input = AdController.getWaterfallNameFromAd(ad);
                AdConfigStore.getInstance().cacheUnitValue(ad.getAdUnitId(),input);
            }catch (Throwable throwable){
                if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled){
                    new StringBuilder().append("onAdRevenuePaid error： ").append(throwable);
                }

            }

            GlDataManager.thinking.adRevenue(
                    "appLovin_sdk_ad_revenue",
                    ad.getRevenue(),
                    countryCode,
                    ad.getNetworkName(),
                    ad.getAdUnitId(),
                    ad.getFormat().getLabel(),
                    ad.getNetworkPlacement(),
                    ad.getCreativeId(),
                    CreativeIdHelper.getCreativeId(ad,placement),
                    abTestGroup2
            );

            Map<String, String> afParams = new HashMap<>();
            afParams.put("country", countryCode);
            afParams.put("ecpm_payload", String.valueOf(ad.getRevenue() * 1000));
            afParams.put("ad_plan", "max");
            GlDataManager.appsflyer.adRevenue(afParams, ad.getNetworkName(), ad.getRevenue());
        } catch (Exception e) {
            AdEventReporter.reportListenerCatch("thinking_upload_error", e.getMessage(),"4003");
        }

        reportRevenue2(ad);

    }

    @Override
    public void onCreativeIdGenerated(@NonNull String creativeId, @NonNull MaxAd ad) {
        new StringBuilder().append("creativeId:").append(creativeId);
        // The creative id is kept as the placement passed to CreativeIdHelper in later revenue
        // reports.
        this.placement=creativeId;
    }

    //    ---------Reward video interface-----------

    @Override
    public void onUserRewarded(final MaxAd ad, MaxReward reward) {
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.start(activity).event("s_funnel_sdk_rv_show_pa_5_max_onuserreward").param("adunitid", adUnitId).report();
        }

        // True only when a reward object arrived, and reported even without a helper.
        pendingFlag = reward != null;
        AdEventReporter.reportRewardedRewardSimple(pendingFlag);


        // With no helper, the funnel and reward events are still sent, but onRewarded is not.
        if (adHelper == null) {
            return;
        }

        AdSdkSettings callbackData = buildAdInfo(ad);
        adHelper.onRewarded(callbackData);
    }

    public double getEcpm() {
        // Returns 0.0 until ad info exists. A ratio of 0.003 gives 3.0.
        AdSdkSettings config=adCallback;
        if (config==null){
            return 0.0;
        }
        return config.ratio*1000;
    }

    public AdSdkSettings getAdInfo() {
        return adCallback;
    }

    public String getAdKey(){
        return AdCutStats.describeLoadState(isReady8(),isBidding,adFormat2,firstLoadFlag);
    }

    // Falls back to the ad unit id from the loaded configuration when the flag is off.
    public String getAdUnitId() {
        // When the flag is off, adConfig2 and its nested configs must already be set.
        if(AdController.isFlagEnabled(abTestGroup)){
            return adUnitId;
        }else {
            return adConfig2.unitConfig.rewardConfig.unitId;
        }
    }

    public String getTag(){
        return RewardAdMaxManager2.class.getSimpleName();
    }

    public String getNetworkName() {
        AdSdkSettings config=adCallback;
        if (config==null){
            return "";
        }
        // This returns the interstitialId field of the ad info, or "" when there is none.
        return config.interstitialId;
    }

    /**
     * INSTANCE is created on the first getInstance call, and class loading makes that creation
     * thread-safe.
     */
    private static class InstanceHolder {
        private static final RewardAdMaxManager2 INSTANCE = new RewardAdMaxManager2();

        static RewardAdMaxManager2 getInstance() {
            return InstanceHolder.INSTANCE;
        }
    }
}
