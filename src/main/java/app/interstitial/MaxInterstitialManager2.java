/*
 * A single process-wide instance holds one MaxInterstitialAd, plus the activity, settings and
 * listeners of the latest load or show call. Later SDK callbacks go to whichever listeners were
 * stored last. load checks the config switch, the unit id, the ready state and the loading state
 * before asking the SDK. onAdLoaded and onAdLoadFailed clear the loading flag, and a failure posts
 * a delayed retry on the main thread that repeats load with the remembered arguments.
 */
package app.interstitial;

import ad.callback.AdLoadCallback;
import ad.dispatch.AdController;
import ad.model.AdSdkSettings;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.zaldetec.juggle.ad.almax.base.AdMarker;
import com.zaldetec.juggle.ad.almax.base.AdRevenueCallback;

import java.util.concurrent.TimeUnit;

/**
 * MAX interstitial manager of the Orn unit: the unit id is part 0 of the comma-separated
 * interstitial load name (the "one", "two" and "four" managers take parts 1, 2 and 3). Loads one MaxInterstitialAd, shows it, hands the load and show events to
 * the caller's listeners and retries a failed load with a growing delay. The floor and ceiling
 * price (setPriceCorridor) go to the ad as extra parameters, as with the other managers.
 * AdShowListener hears a display as onAdShown, a click as onAdClicked and a failed or refused show
 * as onAdShowFailed, as AppActivity's listeners read them. As the other managers, it gives the
 * revenue callback's onAdClosed (the app's ready notice) when an ad loads, and loads again on close
 * when AdController.isAutoLoadOnClosed lists its unit.
 */
public class MaxInterstitialManager2 implements MaxAdListener, MaxAdRevenueListener, AdMarker {
    /** Index of this manager's unit in the comma-separated interstitial load name. */
    private static final int UNIT_INDEX = 0;
    /** Interstitials shown through the Orn managers since start. */
    public static int showCount = 0;

    /**
     * Created per unit id in load and dropped by destroyAd. Null means no ad is loaded or loading.
     */
    private MaxInterstitialAd interstitialAd;
    public String adUnitId = "";
    /** Settings of the ad that loaded last; revenue per impression in ratio. Null until a load succeeds. */
    public AdSdkSettings requestInfo;
    /**
     * Set just before loadAd and cleared by either load callback or by destroyAd. While it is
     * true, further load calls are refused.
     */
    private volatile Boolean loading = false;
    /**
     * activity, adConfig and the listeners come from the latest load or show call, so retries and
     * reloads can repeat that call.
     */
    private Activity activity;
    private AdSdkSettings adConfig;
    private AdLoadListener2 loadListener;
    private AdShowListener showListener;
    private AdRevenueCallback revenueCallback;
    /**
     * External switches: isPreload gates loading and isEnabled gates showing. When this is null,
     * both are allowed.
     */
    private AdLoadCallback config;
    /**
     * Number of failed loads in a row, reset by a successful load. It sets the retry delay.
     */
    private volatile int retryCount = 0;
    /** Code of the last failed load, 0 after a successful one. */
    private volatile int lastErrorCode = 0;
    /**
     * The retry posted on the main handler. While it is non-null, a second retry is not scheduled.
     */
    private Runnable retryTask = null;
    /** Set when another ad shows while a retry waits; the retry then starts its backoff again. */
    private volatile boolean shownDuringRetry = false;
    /**
     * -1 means unset. Only positive prices are sent to the ad.
     */
    private volatile double floorPrice = -1;
    private volatile double ceilingPrice = -1;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Holder idiom: class initialization creates the instance thread-safely on the first
     * getInstance call.
     */
    private static class InstanceHolder {
        private static final MaxInterstitialManager2 INSTANCE = new MaxInterstitialManager2();
    }

    private MaxInterstitialManager2() {
    }

    public static MaxInterstitialManager2 getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void setConfig(AdLoadCallback config) {
        this.config = config;
    }

    /**
     * False after destroyAd, because the ad object is then null.
     */
    public Boolean isReady3() {
        return interstitialAd != null && interstitialAd.isReady();
    }

    public Boolean isReady() {
        return isReady3();
    }

    public Boolean getIsLoading() {
        return loading;
    }

    public Boolean isLoading() {
        return loading;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /** The unit in use, else the one the load settings name. */
    public String getCurrentAdUnitId() {
        // Before any load, adUnitId is empty. If settings are already known, the unit is read from
        // them instead.
        if (!TextUtils.isEmpty(adUnitId) || adConfig == null) {
            return adUnitId;
        }
        return unitFromConfig(adConfig);
    }

    public String getClassName() {
        return MaxInterstitialManager2.class.getSimpleName();
    }

    /** Cache state for the cut report: ready, loading, the last fail code or no_load. */
    public String getState() {
        // The checks run in order, so a ready ad wins over the loading flag, and an old fail code
        // is hidden while a new load runs.
        if (isReady3()) {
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

    public AdSdkSettings getCurrentAdInfo() {
        return requestInfo;
    }

    /** eCPM of the ad that loaded last (revenue per impression × 1000), 0 before any. */
    public double getLastEcpmPrice() {
        // For example, a ratio of 0.0025 gives 2.5.
        return requestInfo == null ? 0 : requestInfo.ratio * 1000;
    }

    private static String unitFromConfig(AdSdkSettings settings) {
        // settings, interstitialConfig and loadInfo must be non-null, or this throws. For the name
        // "a , b, c, d", part 0 is "a". A name without commas gives the whole trimmed name.
        String names = settings.interstitialConfig.loadInfo.name;
        if (names == null) {
            return "";
        }
        String[] parts = names.split(",");
        return parts.length > UNIT_INDEX ? parts[UNIT_INDEX].trim() : "";
    }

    public void load(Activity activity, AdSdkSettings settings, AdLoadListener2 listener, AdRevenueCallback callback) {
        // The arguments are stored before any check, so even a refused call changes which
        // listeners later callbacks use and what a retry repeats.
        this.activity = activity;
        this.adConfig = settings;
        this.loadListener = listener;
        this.revenueCallback = callback;
        String unitId = unitFromConfig(settings);
        // The load switch is off. The call fails with 10051, and no retry is scheduled.
        if (config != null && !config.isPreload()) {
            if (listener != null) {
                listener.onError(unitId, "jsdk=10051 max interstitial ad load is off for this unit");
            }
            return;
        }
        if (TextUtils.isEmpty(unitId)) {
            if (listener != null) {
                listener.onError(unitId, "jsdk=10061 max interstitial ad unit id is empty");
            }
            return;
        }
        // An ad already waiting is reported as loaded again with the info of the last load,
        // without a network request.
        if (isReady3()) {
            if (listener != null) {
                listener.onLoaded(requestInfo);
            }
            return;
        }
        // Only one load runs at a time. The running load's outcome still arrives, but it goes to
        // this call's listener, because the listener was stored above.
        if (loading) {
            if (listener != null) {
                listener.onError(unitId, "jsdk=10031 max interstitial ad is loading, this call to load is invalid");
            }
            return;
        }
        // A new SDK ad object is made only on first use or when the unit id changes. Prices set so
        // far are applied to it before its first load.
        if (interstitialAd == null || !unitId.equals(adUnitId)) {
            adUnitId = unitId;
            interstitialAd = new MaxInterstitialAd(unitId, activity);
            interstitialAd.setListener(this);
            interstitialAd.setRevenueListener(this);
            applyPrices();
        }
        // Set before loadAd, so the load callback that clears the flag cannot run before it is
        // set.
        loading = true;
        interstitialAd.loadAd();
    }

    public void showWithSceneId(String sceneId, Activity activity, AdSdkSettings settings, AdShowListener listener, AdRevenueCallback callback) {
        this.activity = activity;
        this.adConfig = settings;
        this.showListener = listener;
        this.revenueCallback = callback;
        // && binds tighter than ||, so the show fails when the config turns showing off or when no
        // ad is ready. The listener then gets the last loaded info, which may be null.
        if (config != null && !config.isEnabled() || !isReady3()) {
            if (listener != null) {
                listener.onAdShowFailed(requestInfo);
            }
            return;
        }
        // Counted before the SDK shows the ad, so a show that later fails in onAdDisplayFailed
        // still counts.
        showCount++;
        interstitialAd.showAd(sceneId, activity);
    }

    /** Loads again with the settings and listeners of the last load. */
    public void reloadOnRequest() {
        // Does nothing until a load or show call has stored an activity and settings.
        if (activity != null && adConfig != null) {
            load(activity, adConfig, loadListener, revenueCallback);
        }
    }

    /** Notes that an ad showed, so a retry that is waiting starts its backoff again. */
    public void markRetryShown() {
        // Only matters while a retry is pending. Otherwise the flag stays clear.
        if (retryTask != null) {
            shownDuringRetry = true;
        }
    }

    /** Sets the ceiling and the floor eCPM of the next load; values of 0 or less are left out. */
    public void setPriceCorridor(double ceiling, double floor) {
        // A non-positive value keeps the previous price, so a price cannot be cleared through this
        // method once it is set.
        if (ceiling > 0) {
            ceilingPrice = ceiling;
        }
        if (floor > 0) {
            floorPrice = floor;
        }
        // Applies the prices now if the ad object exists. Otherwise load applies them when it
        // creates the object.
        applyPrices();
    }

    private void applyPrices() {
        if (interstitialAd == null) {
            return;
        }
        if (ceilingPrice > 0) {
            interstitialAd.setExtraParameter("mCv4b", String.valueOf(ceilingPrice));
        }
        if (floorPrice > 0) {
            interstitialAd.setExtraParameter("jC7Fp", String.valueOf(floorPrice));
        }
    }

    /** Drops the loaded ad, so the next load asks the network again. */
    public void refresh() {
        // Skipped while a load runs, so the pending load callback still has its ad object.
        if (interstitialAd != null && !loading) {
            destroyAd();
        }
    }

    public void destroyAd() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
            // Clearing loading lets the next load start at once. requestInfo is kept, so
            // getLastEcpmPrice still reports the last load.
            interstitialAd = null;
            loading = false;
        }
    }

    /**
     * Reuses the fields of AdSdkSettings for the ad's own data: bannerId holds the unit,
     * interstitialId the network name, rewardId the placement and appSecret the creative id.
     */
    private AdSdkSettings buildAdInfo(MaxAd ad) {
        AdSdkSettings info = new AdSdkSettings();
        info.adType = AdSdkSettings.AdType.interstitialAd;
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
        // No retry is scheduled without a stored activity and settings, and never two at once.
        if (retryTask != null || activity == null || adConfig == null) {
            return;
        }
        retryCount += 1;
        // The delay doubles per failure from 2 s: 1 gives 2 s, 3 gives 8 s, 5 gives 32 s, and the
        // 6th and later failures wait 64 s.
        long delay = TimeUnit.SECONDS.toMillis(retryCount <= 5 ? (long) Math.pow(2, retryCount) : 64);
        retryTask = new Runnable() {
            @Override
            public void run() {
                // Cleared first, so a failure of the reload below can schedule the next retry.
                retryTask = null;
                // An ad shown during the wait restarts the backoff, so the next failure waits 2 s
                // again.
                if (shownDuringRetry) {
                    shownDuringRetry = false;
                    retryCount = 0;
                }
                // Goes through load, so the load switch and the ready and loading checks still
                // apply.
                reloadOnRequest();
            }
        };
        mainHandler.postDelayed(retryTask, delay);
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        // Success clears the failure state and the retry count, so the next failure backs off from
        // 2 s.
        loading = false;
        retryCount = 0;
        lastErrorCode = 0;
        requestInfo = buildAdInfo(ad);
        if (loadListener != null) {
            loadListener.onLoaded(requestInfo);
        }
        if (revenueCallback != null) {
            revenueCallback.onAdClosed(requestInfo);
        }
    }

    @Override
    public void onAdLoadFailed(String failedUnitId, MaxError error) {
        loading = false;
        // The code stays until the next success, for getState.
        lastErrorCode = error.getCode();
        if (loadListener != null) {
            loadListener.onError(failedUnitId, error.getMessage());
        }
        // Runs after the listener has heard the failure. If a retry is already pending, this
        // failure adds none.
        scheduleRetry();
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        if (showListener != null) {
            // The listener also gets the unit id of the ad that was displayed.
            showListener.onAdShown(buildAdInfo(ad), ad.getAdUnitId());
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
        // The SDK error is not passed on. The listener only gets the ad info.
        if (showListener != null) {
            showListener.onAdShowFailed(buildAdInfo(ad));
        }
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        AdSdkSettings info = buildAdInfo(ad);
        if (showListener != null) {
            showListener.onAdClosed(info);
        }
        // The check uses the unit this manager loaded last. The reload reuses the settings and
        // listeners of the latest call.
        if (AdController.isAutoLoadOnClosed(adUnitId)) {
            reloadOnRequest();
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
