package com.google.android.gms.ads.internal;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the Google Mobile Ads ad server (nothing is fetched). A request for an ad unit fills
 * unless the unit id is missing or there is no network connection; the filled ad is worth the bid
 * a test set for the unit (micros of USD, precise), or nothing (value 0, precision unknown).
 * Callbacks are delivered on the main looper.
 */
public final class GmaStandInServer {
    public static final String DOMAIN = "com.google.android.gms.ads";
    public static final String ADAPTER = "com.google.ads.mediation.admob.AdMobAdapter";
    public static final String AD_SOURCE = "AdMob Network";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<String, Long> sBidMicros = new HashMap<>();

    private GmaStandInServer() {
    }

    /** Sets the value (micros of USD) the stand-in network bids for an ad unit (for tests). */
    public static synchronized void setBidMicros(String adUnitId, long valueMicros) {
        sBidMicros.put(adUnitId, valueMicros);
    }

    public static void post(Runnable r) {
        MAIN.post(r);
    }

    /** The outcome of one load. */
    public static final class Result {
        public final LoadAdError error;
        public final ResponseInfo responseInfo;
        public final AdValue value;

        Result(LoadAdError error, ResponseInfo responseInfo, AdValue value) {
            this.error = error;
            this.responseInfo = responseInfo;
            this.value = value;
        }
    }

    /**
     * The request and the format are never read, so every unit fills the same way whatever the
     * request carries, whereas the SDK sends the request to its server and the answer can differ.
     */
    public static synchronized Result load(Context context, String adUnitId, AdFormat format, AdRequest request, long startUptime) {
        long latency = SystemClock.uptimeMillis() - startUptime;
        String responseId = UUID.randomUUID().toString();
        if (adUnitId == null || adUnitId.trim().isEmpty()) {
            return new Result(new LoadAdError(AdRequest.ERROR_CODE_INVALID_REQUEST,
                    "Invalid request: ad unit id is missing.", DOMAIN, null, null), null, null);
        }
        if (isOffline(context)) {
            return new Result(new LoadAdError(AdRequest.ERROR_CODE_NETWORK_ERROR,
                    "Network error.", DOMAIN, null, null), null, null);
        }
        AdapterResponseInfo adapter = new AdapterResponseInfo(ADAPTER, latency, null, AD_SOURCE);
        ResponseInfo info = new ResponseInfo(responseId, Collections.singletonList(adapter), adapter);
        Long bid = sBidMicros.get(adUnitId);
        AdValue value = bid != null
                ? AdValue.zza(AdValue.PrecisionType.PRECISE, "USD", bid)
                : AdValue.zza(AdValue.PrecisionType.UNKNOWN, "USD", 0L);
        return new Result(null, info, value);
    }

    public static AdError alreadyShown() {
        return new AdError(1, "The ad has already been shown.", DOMAIN);
    }

    private static boolean isOffline(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni == null || !ni.isConnected();
    }
}
