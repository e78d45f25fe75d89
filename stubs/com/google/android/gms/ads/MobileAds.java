package com.google.android.gms.ads;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.internal.GmaStandInServer;
import com.google.android.gms.ads.preload.PreloadCallback;
import com.google.android.gms.ads.preload.PreloadConfiguration;
import com.google.android.gms.ads.rewarded.RewardedAd;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Google Mobile Ads entry point: initialisation completes on the main looper with
 * the SDK itself ready; app volume and request configuration are kept; startPreload keeps a buffer
 * of loaded ads per ad unit (from the stand-in server), refilled each time one is polled.
 */
public class MobileAds {
    public static final String ERROR_DOMAIN = GmaStandInServer.DOMAIN;
    /**
     * Fixed at 23.6.0 whatever the app links against, while the SDK reports the version of its own
     * build.
     */
    private static final VersionInfo VERSION = new com.google.android.gms.ads.mediation.VersionInfo(23, 6, 0);

    private static RequestConfiguration sRequestConfiguration = new RequestConfiguration.Builder().build();
    private static boolean sAppMuted;
    private static boolean sInitialized;
    private static long sInitStart;
    private static final Map<String, ArrayDeque<Object>> sPreloaded = new HashMap<>();
    private static final Map<String, PreloadConfiguration> sPreloadConfigs = new HashMap<>();
    private static final Map<String, PreloadCallback> sPreloadCallbacks = new HashMap<>();

    public static void initialize(Context context) {
        initialize(context, null);
    }

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        sInitStart = SystemClock.uptimeMillis();
        GmaStandInServer.post(new Runnable() {
            @Override
            public void run() {
                sInitialized = true;
                if (listener != null) {
                    listener.onInitializationComplete(getInitializationStatus());
                }
            }
        });
    }

    public static InitializationStatus getInitializationStatus() {
        final boolean ready = sInitialized;
        final int latency = (int) (SystemClock.uptimeMillis() - sInitStart);
        final AdapterStatus status = new AdapterStatus() {
            @Override
            public State getInitializationState() {
                return ready ? State.READY : State.NOT_READY;
            }

            @Override
            public String getDescription() {
                return ready ? "Ready" : "Not initialized";
            }

            @Override
            public int getLatency() {
                return latency;
            }
        };
        return new InitializationStatus() {
            @Override
            public Map<String, AdapterStatus> getAdapterStatusMap() {
                Map<String, AdapterStatus> map = new HashMap<>();
                map.put(MobileAds.class.getName(), status);
                return Collections.unmodifiableMap(map);
            }
        };
    }

    public static void setAppMuted(boolean muted) {
        // Only stored: nothing in this stub reads the flag, whereas the SDK uses it to mute the
        // audio of the ads it plays.
        sAppMuted = muted;
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("Null passed to setRequestConfiguration.");
        }
        // Only stored: no load reads it, so listing test device ids changes nothing here, unlike
        // the SDK, which serves test ads to those devices.
        sRequestConfiguration = configuration;
    }

    public static VersionInfo getVersion() {
        return VERSION;
    }

    /** Deprecated in the SDK. */
    public static String getVersionString() {
        return VERSION.toString();
    }

    /** There is no inspector screen here; it reports that it failed to open. */
    public static void openAdInspector(Context context, final OnAdInspectorClosedListener listener) {
        GmaStandInServer.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdInspectorClosed(new AdInspectorError(AdInspectorError.ERROR_CODE_NOT_IN_TEST_MODE,
                            "Ad inspector cannot be opened because the device is not in test mode.", ERROR_DOMAIN));
                }
            }
        });
    }

    private static String key(String adUnitId, AdFormat format) {
        return format + "/" + adUnitId;
    }

    public static void startPreload(Context context, List<PreloadConfiguration> configurations, PreloadCallback callback) {
        for (PreloadConfiguration config : configurations) {
            String k = key(config.getAdUnitId(), config.getAdFormat());
            synchronized (sPreloaded) {
                sPreloadConfigs.put(k, config);
                sPreloadCallbacks.put(k, callback);
                if (!sPreloaded.containsKey(k)) {
                    sPreloaded.put(k, new ArrayDeque<>());
                }
            }
            fill(context, config);
        }
    }

    private static void fill(final Context context, final PreloadConfiguration config) {
        final String k = key(config.getAdUnitId(), config.getAdFormat());
        final long start = SystemClock.uptimeMillis();
        GmaStandInServer.post(new Runnable() {
            @Override
            public void run() {
                PreloadCallback callback;
                boolean added = false;
                synchronized (sPreloaded) {
                    ArrayDeque<Object> queue = sPreloaded.get(k);
                    callback = sPreloadCallbacks.get(k);
                    while (queue != null && queue.size() < config.getBufferSize()) {
                        GmaStandInServer.Result r = GmaStandInServer.load(context, config.getAdUnitId(),
                                config.getAdFormat(), config.getAdRequest(), start);
                        if (r.error != null) {
                            Log.w("MobileAds", "preload failed for " + config.getAdUnitId() + ": " + r.error.getMessage());
                            break;
                        }
                        queue.add(config.getAdFormat() == AdFormat.REWARDED
                                ? RewardedAd.create(config.getAdUnitId(), r.responseInfo, r.value)
                                : InterstitialAd.create(config.getAdUnitId(), r.responseInfo, r.value));
                        added = true;
                    }
                }
                if (added && callback != null) {
                    callback.onAdsAvailable(config);
                }
            }
        });
    }

    /** Used by pollAd: takes the next preloaded ad (or null) and starts refilling the buffer. */
    public static Object pollPreloaded(Context context, String adUnitId, AdFormat format) {
        String k = key(adUnitId, format);
        Object ad;
        PreloadConfiguration config;
        PreloadCallback callback;
        boolean exhausted;
        synchronized (sPreloaded) {
            ArrayDeque<Object> queue = sPreloaded.get(k);
            ad = queue != null ? queue.poll() : null;
            config = sPreloadConfigs.get(k);
            callback = sPreloadCallbacks.get(k);
            exhausted = queue != null && queue.isEmpty();
        }
        if (config != null) {
            if (exhausted && callback != null) {
                final PreloadCallback cb = callback;
                final PreloadConfiguration cfg = config;
                GmaStandInServer.post(new Runnable() {
                    @Override
                    public void run() {
                        cb.onAdsExhausted(cfg);
                    }
                });
            }
            fill(context, config);
        }
        return ad;
    }

    public static boolean isPreloadedAvailable(String adUnitId, AdFormat format) {
        synchronized (sPreloaded) {
            ArrayDeque<Object> queue = sPreloaded.get(key(adUnitId, format));
            return queue != null && !queue.isEmpty();
        }
    }
}
