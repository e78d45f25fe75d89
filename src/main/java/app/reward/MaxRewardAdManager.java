/*
 * A single process-wide instance holds one MaxRewardedAd, plus the activity, settings and
 * listeners of the latest load or show call. Later SDK callbacks go to whichever listeners were
 * stored last. load checks the unit switch, the unit id, the ready state and the loading state
 * before asking the SDK. A failed load posts a delayed retry that calls load again with the
 * remembered arguments. The rewarded flag links onUserRewarded to the close report in onAdHidden.
 */
package app.reward;

import ad.config.AdConfigItem;
import ad.dispatch.AdController;
import ad.model.AdSdkSettings;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.zaldetec.juggle.ad.almax.base.AdMarker;
import com.zaldetec.juggle.ad.almax.base.AdRevenueCallback;

import java.util.concurrent.TimeUnit;

/**
 * MAX rewarded manager of the second ("two") reward unit: the unit id is part 1 of the
 * comma-separated reward load name. Loads one MaxRewardedAd, shows it, hands the load and show
 * events to the caller's listeners and retries a failed load with a growing delay. The floor and
 * ceiling price (setPriceParams) go to the ad as extra parameters, as with the other managers. As
 * they do, it gives the revenue callback's onAdClosed (the app's ready notice) when an ad loads, and
 * loads again on close when AdController.isAutoLoadOnClosed lists its unit.
 */
public class MaxRewardAdManager implements MaxRewardedAdListener, MaxAdRevenueListener, AdMarker {
    /** Index of this manager's unit in the comma-separated reward load name. */
    private static final int UNIT_INDEX = 1;
    /** Set by AdController.enableRewardFlags, as MaxInterstitialManager.autoLoadEnabled is by enableInitFlags. */
    public static volatile boolean biddingFallbackEnabled;

    /**
     * Created per unit id in load and dropped by clearCachedAds.
     */
    private MaxRewardedAd rewardedAd;
    public String adUnitId = "";
    /** True from loadAd until the load's callback. */
    public volatile boolean loading = false;
    private Activity activity;
    private AdSdkSettings adConfig;
    private RewardAdListener loadListener;
    private AdListener2 showListener;
    private AdRevenueCallback revenueCallback;
    /**
     * Unit switches: isLoadEnabled gates load and isShowEnabled gates showAd. When this is null,
     * both are allowed.
     */
    private AdConfigItem unitConfig;
    /** Settings of the ad that loaded last; revenue per impression in ratio. */
    private AdSdkSettings currentAd;
    /**
     * Cleared by each showAd and set by onUserRewarded, so onAdHidden reports whether this show
     * paid out.
     */
    private boolean rewarded = false;
    /**
     * Number of failed loads in a row. It sets the retry delay and is reset by a successful load.
     */
    private volatile int retryCount = 0;
    private Runnable retryTask = null;
    /** Set when another ad shows while a retry waits; the retry then starts its backoff again. */
    private volatile boolean shownDuringRetry = false;
    /**
     * Code of the last failed load, 0 after a success. getState reads it.
     */
    private int lastErrorCode = 0;
    private volatile double floorPrice = -1;
    private volatile double ceilingPrice = -1;
    /**
     * Retries run on the main looper.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Holder idiom: class initialization creates the instance thread-safely on the first
     * getInstance call.
     */
    private static class InstanceHolder {
        private static final MaxRewardAdManager INSTANCE = new MaxRewardAdManager();
    }

    private MaxRewardAdManager() {
    }

    public static MaxRewardAdManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void setAdUnitConfig(AdConfigItem config) {
        unitConfig = config;
    }

    public Boolean isReady6() {
        return rewardedAd != null && rewardedAd.isReady();
    }

    public Boolean isReady() {
        return isReady6();
    }

    /** Whether a load is in flight. */
    public boolean getReadyFlag() {
        return loading;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /** The unit in use, else the one the load settings name. */
    public String getAdUnitIdOrDefault() {
        // Before any load, adUnitId is empty. If settings are known, the unit is read from them
        // instead.
        if (!TextUtils.isEmpty(adUnitId) || adConfig == null) {
            return adUnitId;
        }
        return unitFromConfig(adConfig);
    }

    public String getClassName() {
        return MaxRewardAdManager.class.getSimpleName();
    }

    public AdSdkSettings getCurrentAd() {
        return currentAd;
    }

    /** eCPM of the ad that loaded last (revenue per impression × 1000), 0 before any. */
    public double getEcpm() {
        // For example, a ratio of 0.004 gives 4.0.
        return currentAd == null ? 0 : currentAd.ratio * 1000;
    }

    /**
     * Gives the same value as getEcpm.
     */
    public double getPrice() {
        return getEcpm();
    }

    public String getState() {
        // The checks run in order, so a ready ad wins over the loading flag, and an old fail code
        // is hidden while a new load runs.
        if (isReady6()) {
            return "ready";
        }
        if (loading) {
            return "loading";
        }
        if (lastErrorCode != 0) {
            return "failCode:" + lastErrorCode;
        }
        return "no_load";
    }

    private static String unitFromConfig(AdSdkSettings settings) {
        // settings, rewardConfig and loadInfo must be non-null, or this throws. For the name "a, b
        // , c", part 1 is "b". A name with no comma gives an empty id and fails with 20061.
        String names = settings.rewardConfig.loadInfo.name;
        if (names == null) {
            return "";
        }
        String[] parts = names.split(",");
        return parts.length > UNIT_INDEX ? parts[UNIT_INDEX].trim() : "";
    }

    public void load(Activity activity, AdSdkSettings settings, RewardAdListener listener, AdRevenueCallback callback) {
        // The arguments are stored before any check, so a refused call still changes the listeners
        // that later callbacks and retries use.
        this.activity = activity;
        this.adConfig = settings;
        this.loadListener = listener;
        this.revenueCallback = callback;
        String unitId = unitFromConfig(settings);
        // The load switch is off. The call fails with 20051, and no retry is scheduled.
        if (unitConfig != null && !unitConfig.isLoadEnabled()) {
            if (listener != null) {
                listener.onLoadFail(unitId, "jsdk=20051 max reward ad load is off for this unit");
            }
            return;
        }
        if (TextUtils.isEmpty(unitId)) {
            if (listener != null) {
                listener.onLoadFail(unitId, "jsdk=20061 max reward ad unit id is empty");
            }
            return;
        }
        // An ad already waiting is reported as loaded again with the last load's info, without a
        // network request.
        if (isReady6()) {
            if (listener != null) {
                listener.onLoadSuccess(currentAd);
            }
            return;
        }
        // Only one load runs at a time. The running load's result goes to this call's listener,
        // because the listener was stored above.
        if (loading) {
            if (listener != null) {
                listener.onLoadFail(unitId, "jsdk=20031 max reward ad is loading, this call to load is invalid");
            }
            return;
        }
        // A new SDK ad is taken only on first use or when the unit id changes, and the prices set
        // so far are applied to it before it loads.
        if (rewardedAd == null || !unitId.equals(adUnitId)) {
            adUnitId = unitId;
            rewardedAd = MaxRewardedAd.getInstance(unitId, activity);
            rewardedAd.setListener(this);
            rewardedAd.setRevenueListener(this);
            applyPrices();
        }
        // Set before loadAd, so the callback that clears it cannot run first.
        loading = true;
        rewardedAd.loadAd();
    }

    public void showAd(String sceneId, Activity activity, AdSdkSettings settings, AdListener2 listener, AdRevenueCallback callback) {
        this.activity = activity;
        this.adConfig = settings;
        this.showListener = listener;
        this.revenueCallback = callback;
        // && binds tighter than ||, so the show fails when the unit switch is off or when no ad is
        // ready. The listener gets the passed settings, not the loaded ad's info.
        if (unitConfig != null && !unitConfig.isShowEnabled() || !isReady6()) {
            if (listener != null) {
                listener.onAdDisplayFailed(settings, "jsdk=20012 max reward ad is not ready");
            }
            return;
        }
        // Cleared before every show, so a reward from an earlier show is not reported for this
        // one.
        rewarded = false;
        rewardedAd.showAd(sceneId, activity);
    }

    /** Notes that an ad showed, so a retry that is waiting starts its backoff again. */
    public void checkAdShowing() {
        // Only matters while a retry is pending. Otherwise the flag stays clear.
        if (retryTask != null) {
            shownDuringRetry = true;
        }
    }

    /** Sets the ceiling and the floor eCPM of the next load; values of 0 or less are left out. */
    public void setPriceParams(double ceiling, double floor) {
        // A non-positive value keeps the previous price. resetPrice is the way to clear the floor.
        if (ceiling > 0) {
            ceilingPrice = ceiling;
        }
        if (floor > 0) {
            floorPrice = floor;
        }
        // Applies the prices now if the ad exists. Otherwise load applies them when it creates the
        // ad.
        applyPrices();
    }

    /** Takes the floor off the next load. */
    public void resetPrice() {
        // Marks the floor unset, so applyPrices no longer sends it, and sets the ad's floor
        // parameter to "0" at once.
        floorPrice = -1;
        if (rewardedAd != null) {
            rewardedAd.setExtraParameter("jC7Fp", String.valueOf(0));
        }
    }

    private void applyPrices() {
        if (rewardedAd == null) {
            return;
        }
        if (ceilingPrice > 0) {
            rewardedAd.setExtraParameter("mCv4b", String.valueOf(ceilingPrice));
        }
        if (floorPrice > 0) {
            rewardedAd.setExtraParameter("jC7Fp", String.valueOf(floorPrice));
        }
    }

    /** Drops the loaded ad, so the next load asks the network again. */
    public void clearCachedAds() {
        // Skipped while a load runs. currentAd is dropped as well, so getEcpm gives 0 until the
        // next load.
        if (rewardedAd != null && !loading) {
            rewardedAd.destroy();
            rewardedAd = null;
            currentAd = null;
        }
    }

    /**
     * Reuses the fields of AdSdkSettings: bannerId holds the unit, interstitialId the network
     * name, rewardId the placement and appSecret the creative id.
     */
    private AdSdkSettings buildAdInfo(MaxAd ad) {
        AdSdkSettings info = new AdSdkSettings();
        info.adType = AdSdkSettings.AdType.rewardAd;
        info.bannerId = ad.getAdUnitId();
        info.interstitialId = ad.getNetworkName();
        info.rewardId = ad.getNetworkPlacement();
        info.appSecret = ad.getCreativeId();
        // A revenue of -1 is not copied, so ratio stays as a new AdSdkSettings has it.
        if (ad.getRevenue() != -1) {
            info.ratio = ad.getRevenue();
        }
        return info;
    }

    private void scheduleRetry() {
        // No retry without a stored activity and settings, and never two at once.
        if (retryTask != null || activity == null || adConfig == null) {
            return;
        }
        retryCount += 1;
        // 2, 4, 8, 16 and 32 s for failures 1 to 5, then 64 s for each later failure.
        long delay = TimeUnit.SECONDS.toMillis(retryCount <= 5 ? (long) Math.pow(2, retryCount) : 64);
        retryTask = new Runnable() {
            @Override
            public void run() {
                // Cleared first, so a failure of the load below can schedule the next retry.
                retryTask = null;
                // An ad shown during the wait restarts the backoff at 2 s.
                if (shownDuringRetry) {
                    shownDuringRetry = false;
                    retryCount = 0;
                }
                load(activity, adConfig, loadListener, revenueCallback);
            }
        };
        mainHandler.postDelayed(retryTask, delay);
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        loading = false;
        // Success clears the failure state and the retry count, so the next failure backs off from
        // 2 s.
        retryCount = 0;
        lastErrorCode = 0;
        currentAd = buildAdInfo(ad);
        if (loadListener != null) {
            loadListener.onLoadSuccess(currentAd);
        }
        if (revenueCallback != null) {
            revenueCallback.onAdClosed(currentAd);
        }
    }

    @Override
    public void onAdLoadFailed(String failedUnitId, MaxError error) {
        loading = false;
        // The code stays until the next success, for getState.
        lastErrorCode = error.getCode();
        if (loadListener != null) {
            loadListener.onLoadFail(failedUnitId, error.getMessage());
        }
        // If a retry is already pending, this failure adds none.
        scheduleRetry();
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        if (showListener != null) {
            showListener.onAdDisplayed(buildAdInfo(ad));
        }
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        if (showListener != null) {
            showListener.onAdClicked(buildAdInfo(ad));
        }
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        if (showListener != null) {
            // Unlike the interstitial manager, this one passes the SDK's error message on.
            showListener.onAdDisplayFailed(buildAdInfo(ad), error.getMessage());
        }
    }

    @Override
    public void onUserRewarded(MaxAd ad, MaxReward reward) {
        // Set before the listener hears it, so the flag reaches onAdHidden even if the listener
        // throws.
        rewarded = true;
        if (showListener != null) {
            showListener.onUserRewarded(buildAdInfo(ad));
        }
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        AdSdkSettings info = buildAdInfo(ad);
        if (showListener != null) {
            showListener.onAdHidden(info, rewarded);
        }
        // The check uses the unit loaded last. The reload repeats load with the latest call's
        // settings and listeners.
        if (AdController.isAutoLoadOnClosed(adUnitId)) {
            load(activity, adConfig, loadListener, revenueCallback);
        }
    }

    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        // Paid revenue goes to the revenue callback of the latest load or show call.
        if (revenueCallback != null) {
            revenueCallback.onAdPaid(buildAdInfo(ad));
        }
    }
}
