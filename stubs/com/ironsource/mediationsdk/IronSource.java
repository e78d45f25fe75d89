// Stand-in for the ironSource SDK (demand-only mode): no service is reached. After initISDemandOnly with an
// app key, a load for an instance id answers on the main thread with an ad; show calls the listener back
// (opened, [rewarded,] closed) and spends the ad. Loads before init, or with an empty instance id, fail.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerLayout;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerListener;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyRewardedVideoListener;
import com.ironsource.mediationsdk.logger.IronSourceError;

import java.util.EnumSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class IronSource {
    public enum AD_UNIT {
        REWARDED_VIDEO, INTERSTITIAL, OFFERWALL, BANNER, NATIVE_AD
    }

    private static final Set<AD_UNIT> initializedUnits = EnumSet.noneOf(AD_UNIT.class);
    private static final Set<String> readyInterstitials = ConcurrentHashMap.newKeySet();
    private static final Set<String> readyRewardedVideos = ConcurrentHashMap.newKeySet();
    private static final Map<String, ISDemandOnlyBannerLayout> banners = new ConcurrentHashMap<>();
    private static volatile String appKey;
    private static volatile String userId;
    private static volatile Boolean consent;
    private static volatile Activity resumedActivity;
    private static ISDemandOnlyInterstitialListener interstitialListener;
    private static ISDemandOnlyRewardedVideoListener rewardedVideoListener;

    /** No advertising id can be read on this host. */
    public static String getAdvertiserId(Context context) {
        return null;
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static String getUserId() {
        return userId;
    }

    public static void setConsent(boolean value) {
        consent = value;
    }

    public static Boolean getConsent() {
        return consent;
    }

    /**
     * Unlike the real SDK, which starts its own setup with its servers, this only records the key
     * and units, at once and with no callback.
     */
    public static synchronized void initISDemandOnly(Context context, String key, AD_UNIT... adUnits) {
        if (key == null || key.isEmpty() || adUnits == null) {
            return;
        }
        appKey = key;
        for (AD_UNIT unit : adUnits) {
            initializedUnits.add(unit);
        }
    }

    private static synchronized boolean isInitialized(AD_UNIT unit) {
        return appKey != null && initializedUnits.contains(unit);
    }

    private static IronSourceError loadError(AD_UNIT unit, String instanceId) {
        if (!isInitialized(unit)) {
            return new IronSourceError(IronSourceError.ERROR_CODE_INIT_FAILED, "initISDemandOnly was not called for " + unit);
        }
        if (instanceId == null || instanceId.isEmpty()) {
            return new IronSourceError(IronSourceError.ERROR_CODE_GENERIC, "instance id is empty");
        }
        return null;
    }

    public static void onResume(Activity activity) {
        resumedActivity = activity;
    }

    public static void onPause(Activity activity) {
        if (resumedActivity == activity) {
            resumedActivity = null;
        }
    }

    // ---- interstitial ----

    public static void setISDemandOnlyInterstitialListener(ISDemandOnlyInterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void loadISDemandOnlyInterstitial(Activity activity, String instanceId) {
        // Every load that passes loadError succeeds here, while the real SDK can also report no
        // fill for an instance.
        new Handler(Looper.getMainLooper()).post(() -> {
            ISDemandOnlyInterstitialListener l = interstitialListener;
            IronSourceError error = loadError(AD_UNIT.INTERSTITIAL, instanceId);
            if (error != null) {
                if (l != null) l.onInterstitialAdLoadFailed(instanceId, error);
                return;
            }
            readyInterstitials.add(instanceId);
            if (l != null) l.onInterstitialAdReady(instanceId);
        });
    }

    public static boolean isISDemandOnlyInterstitialReady(String instanceId) {
        return instanceId != null && readyInterstitials.contains(instanceId);
    }

    public static void showISDemandOnlyInterstitial(String instanceId) {
        boolean ready = instanceId != null && readyInterstitials.remove(instanceId);
        new Handler(Looper.getMainLooper()).post(() -> {
            ISDemandOnlyInterstitialListener l = interstitialListener;
            if (l == null) return;
            if (!ready) {
                l.onInterstitialAdShowFailed(instanceId,
                        new IronSourceError(IronSourceError.ERROR_CODE_NO_ADS_TO_SHOW, "no ads to show"));
                return;
            }
            // Opened and closed follow at once in one task; the real SDK shows its own full-screen
            // activity and reports closed only when the user leaves it.
            l.onInterstitialAdOpened(instanceId);
            l.onInterstitialAdClosed(instanceId);
        });
    }

    // ---- rewarded video ----

    public static void setISDemandOnlyRewardedVideoListener(ISDemandOnlyRewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static void loadISDemandOnlyRewardedVideo(Activity activity, String instanceId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            ISDemandOnlyRewardedVideoListener l = rewardedVideoListener;
            IronSourceError error = loadError(AD_UNIT.REWARDED_VIDEO, instanceId);
            if (error != null) {
                if (l != null) l.onRewardedVideoAdLoadFailed(instanceId, error);
                return;
            }
            readyRewardedVideos.add(instanceId);
            if (l != null) l.onRewardedVideoAdLoadSuccess(instanceId);
        });
    }

    public static boolean isISDemandOnlyRewardedVideoAvailable(String instanceId) {
        return instanceId != null && readyRewardedVideos.contains(instanceId);
    }

    public static void showISDemandOnlyRewardedVideo(String instanceId) {
        boolean ready = instanceId != null && readyRewardedVideos.remove(instanceId);
        new Handler(Looper.getMainLooper()).post(() -> {
            ISDemandOnlyRewardedVideoListener l = rewardedVideoListener;
            if (l == null) return;
            if (!ready) {
                l.onRewardedVideoAdShowFailed(instanceId,
                        new IronSourceError(IronSourceError.ERROR_CODE_NO_ADS_TO_SHOW, "no ads to show"));
                return;
            }
            // As with interstitials, the real SDK plays the video and sends rewarded and closed on
            // user progress, not back to back as here.
            l.onRewardedVideoAdOpened(instanceId);
            l.onRewardedVideoAdRewarded(instanceId);
            l.onRewardedVideoAdClosed(instanceId);
        });
    }

    // ---- banner ----

    public static ISDemandOnlyBannerLayout createBannerForDemandOnly(Activity activity, ISBannerSize size) {
        if (activity == null) {
            return null;
        }
        return new ISDemandOnlyBannerLayout(activity, size);
    }

    /** A loaded banner is shown in its layout at once, so the impression follows the load. */
    public static void loadISDemandOnlyBanner(Activity activity, ISDemandOnlyBannerLayout layout, String instanceId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            ISDemandOnlyBannerListener l = layout == null ? null : layout.getBannerDemandOnlyListener();
            IronSourceError error = loadError(AD_UNIT.BANNER, instanceId);
            if (error == null && (layout == null || layout.isDestroyed())) {
                error = new IronSourceError(IronSourceError.ERROR_CODE_GENERIC, "banner layout is destroyed");
            }
            if (error != null) {
                if (l != null) l.onBannerAdLoadFailed(instanceId, error);
                return;
            }
            banners.put(instanceId, layout);
            if (l != null) {
                l.onBannerAdLoaded(instanceId);
                l.onBannerAdShown(instanceId);
            }
        });
    }

    public static void destroyISDemandOnlyBanner(String instanceId) {
        if (instanceId == null) {
            return;
        }
        ISDemandOnlyBannerLayout layout = banners.remove(instanceId);
        if (layout != null) {
            layout.destroy();
        }
    }
}
