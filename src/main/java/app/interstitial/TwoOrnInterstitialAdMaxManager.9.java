package app.interstitial;
import ads.floor.AdCutStats;

import android.app.Activity;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.ConfigManager;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import java.util.HashMap;
import java.util.Map;

import ad.model.AdSdkSettings;
import app.ads.log.AdInfoLogger;
import app.ads.util.ExperimentFlags;
import ad.events.AdEventReporter;
import ad.events.CreativeIdHelper;
import ad.dispatch.AdController;
import funnel.FunnelTracker;
import tracking.LoadTracker;
import com.zaldetec.juggle.ad.almax.base.AdMarker;
import com.zaldetec.juggle.ad.almax.base.AdRevenueCallback;

/**
 * Max 插屏广告
 */
public class TwoOrnInterstitialAdMaxManager implements MaxAdListener, MaxAdRevenueListener, AdMarker, MaxAdReviewListener {
    private final static String TAG;
    private LoadTracker loadTracker;
    private MaxInterstitialAd interstitialAd;
    private volatile int retryAttempt = 0;
    private volatile int adCount = 0;
    public Activity activity = null;
    private AdConfig2 adHelper;
    private volatile long loadStartTime2;
    private volatile double floorPrice2;
    private boolean hasPendingLoad;
    AdSdkSettings adInfo2;
    public AdSdkSettings currentAd;
    private int showCount = 0;
    private long lastShowTime = 0L;
    Boolean isShowing = Boolean.FALSE;
    long loadStartTime = 0L;
    long loadEndTime = 0L;
    long showStartTime = 0L;
    int loadCount = 0;
    public volatile String adUnitId = "";
    private volatile double floorPrice = 0.0;
    private boolean autoLoad = true;
    private volatile boolean loading = false;
    private volatile boolean loaded = false;
    private volatile boolean timedOut = false;
    // creative id reported by onCreativeIdGenerated
    private String adInfo = "";
    private volatile int loadState = 0;
    public volatile double corridorFactor = 0.0;
    public String abTestGroup = "n";
    public String adGroup = "default";

    private final Handler mainHandler;
    private Runnable timeoutRunnable = null;

    private Runnable pendingTask = null;
    private AdRevenueCallback adCallback;

    private static class Holder {
        /**
         * Built on first getInstance() call; class initialisation makes this creation thread-safe
         * without locking.
         */
        private static final TwoOrnInterstitialAdMaxManager INSTANCE =
                new TwoOrnInterstitialAdMaxManager();

        static TwoOrnInterstitialAdMaxManager getInstance() {
            return Holder.INSTANCE;
        }
    }

    public void destroyAd() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    @Override
    public void onCreativeIdGenerated(@NonNull String s, @NonNull MaxAd maxAd) {
        new StringBuilder().append("creativeId:").append(s);
        // Kept as the fallback creative id for revenue reports.
        adInfo = s;
    }

    public double getRevenue(){
        // ratio is scaled by 1000, e.g. 0.002 gives 2.0; with no loaded ad info this is 0.0.
        return adInfo2 == null ? 0.0 : adInfo2.ratio * 1000.0;
    }

    public AdSdkSettings getAdInfo() {
        return adInfo2;
    }

    public String getLoadKey() {
        return AdCutStats.describeLoadState(isReady4(), getReadyFlag(), loadCount, hasPendingLoad);
    }

    public String getAdUnitId() {
        // When the group's flag is on, the unit id set on this manager wins over the configured
        // default unit.
        if( AdController.isFlagEnabled( abTestGroup ) ) {
            return adUnitId;
        } else {
            return currentAd.interstitialConfig.defaultUnit.unitId;
        }
    }

    public String getClassName() {
        return TwoOrnInterstitialAdMaxManager.class.getSimpleName();
    }

    public String getNetworkName() {
        return adInfo2 == null ? "" : adInfo2.adType;
    }

    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        if (FunnelTracker.isEnabled()) {
            FunnelTracker.with(activity).event("s_funnel_sdk_inter_show_two_onrevenue").param("adunitid", adUnitId).report();
        }
        AdInfoLogger.log(ad, TwoOrnInterstitialAdMaxManager.class.getSimpleName());

        AdSdkSettings info = createAdInfo(ad);
        // The callback and the experiment updates run before the reporting try block, so a
        // reporting failure cannot stop them.
        if (adCallback != null) {
            adCallback.onAdRevenue(info);
        }

        // Experiment groups are checked in order and only the first matching group acts, so the
        // corridor factor and the saved interstitial eCPM are never both updated for one
        // impression.
        if (ExperimentFlags.FeatureSwitchChecks.isFs86016() || ExperimentFlags.isFs81017()) {
            if (ad != null) {
                // MAX reports revenue per impression; times 1000 gives eCPM, e.g. 0.0025 becomes
                // 2.5.
                corridorFactor = ad.getRevenue() * 1000.0;
            }
        } else if ((ExperimentFlags.isFs86014() || ExperimentFlags.isFs85013())) {
            if (ad != null) {
                // The key joins the priority score with the unit id, so each score and unit pair
                // keeps its own eCPM.
                ConfigManager.saveInterEcpm(ConfigManager.getInstance().getPriorityScore() + adUnitId, ad.getRevenue() * 1000.0);
            }
        }
        try {
            // Falls back to "EN" when no activity is attached, because the SDK instance needs a
            // context.
            String countryCode = "EN";
            if (activity != null)
                countryCode = AppLovinSdk.getInstance(activity).getConfiguration().getCountryCode();

            if (String.valueOf(ad.getRevenue()).equals("-1")) return;
            // Caught separately, down to Throwable, so a waterfall-name failure still lets the
            // revenue events below be sent.
            try {
                String networkName = AdController.getWaterfallNameFromAd(ad);
                ConfigManager.getInstance().cacheUnitValue(ad.getAdUnitId(), networkName);
            } catch (Throwable th) {
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("onAdRevenuePaid error： ").append(th);
                }
            }
            // ThinkingDataPost
            GlDataManager.thinking.adRevenue("appLovin_sdk_ad_revenue", ad.getRevenue(), countryCode, ad.getNetworkName(), ad.getAdUnitId(), ad.getFormat().getLabel(), ad.getNetworkPlacement(), ad.getCreativeId(), CreativeIdHelper.getCreativeId(ad, adInfo), adGroup);
            Map<String, String> aFInAppEventParameters = new HashMap<>();
            aFInAppEventParameters.put("country", countryCode);
            aFInAppEventParameters.put("ecpm_payload", String.valueOf(ad.getRevenue() * 1000.0));
            aFInAppEventParameters.put("ad_plan", "max");

            //AppsFlyerPost
            GlDataManager.appsflyer.adRevenue(aFInAppEventParameters,
                    ad.getNetworkName(), ad.getRevenue());
        } catch (Exception e) {
            AdEventReporter.reportListenerCatch("thinking_upload_error", e.getMessage(),"4003");
        }
        // Runs after the catch, so it still runs when the reporting step throws.
        uploadAdRevenue(ad);
    }
}
