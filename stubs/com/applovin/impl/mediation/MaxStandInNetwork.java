package com.applovin.impl.mediation;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxErrorCode;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the AppLovin MAX SDK's ad server and the networks behind it (nothing is fetched).
 * A load fills at a price worked out from the request: the bid set for the unit (by a test, or by the
 * start command from the data file), else the one set for its format, else the floor the request
 * carries (extra parameter "jC7Fp", eCPM in USD). A request whose price band
 * ("jC7Fp" floor, "mCv4b" ceiling) the price falls outside gets no fill, and with no network
 * connection the load fails. The revenue of the filled ad is its price per impression (eCPM/1000).
 */
public final class MaxStandInNetwork {

    public static final String NETWORK_NAME = "AppLovin";
    static final String FLOOR_KEY = "jC7Fp";
    static final String CEILING_KEY = "mCv4b";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<String, Double> sBids = new HashMap<>();
    private static final Map<String, Double> sFormatBids = new HashMap<>();
    private static int sLoadCount = 0;

    private MaxStandInNetwork() {
    }

    /** Sets the eCPM (USD) the stand-in network bids for an ad unit (for tests). */
    public static synchronized void setBid(String adUnitId, double ecpm) {
        sBids.put(adUnitId, ecpm);
    }

    /** Sets the eCPM (USD) it bids for the units of a format (its label: "INTER", ...) that have no bid of their own. */
    public static synchronized void setFormatBid(String formatLabel, double ecpm) {
        sFormatBids.put(formatLabel, ecpm);
    }

    public static void post(Runnable r) {
        MAIN.post(r);
    }

    private static double parse(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean isOffline(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info == null || !info.isConnected();
    }

    /**
     * Runs one load for the unit. Returns a MaxAdImpl when it fills, else a MaxErrorImpl.
     */
    public static synchronized Object load(Context context, MaxAdFormat format, String adUnitId,
                                           Map<String, String> extraParameters, long startUptime) {
        long latency = SystemClock.uptimeMillis() - startUptime;
        String waterfallName = format.getLabel() + " " + adUnitId;
        if (adUnitId == null || adUnitId.isEmpty()) {
            MaxErrorImpl error = new MaxErrorImpl(MaxErrorCode.UNSPECIFIED, "Invalid ad unit id", latency);
            return error;
        }
        if (isOffline(context)) {
            MaxErrorImpl error = new MaxErrorImpl(MaxErrorCode.NO_NETWORK, "No network connection", latency);
            error.setWaterfall(new MaxWaterfallImpl(waterfallName, null, NETWORK_NAME, error, latency));
            return error;
        }
        double floor = parse(extraParameters.get(FLOOR_KEY));
        double ceiling = parse(extraParameters.get(CEILING_KEY));
        Double bid = sBids.containsKey(adUnitId) ? sBids.get(adUnitId) : sFormatBids.get(format.getLabel());
        double price = bid != null ? bid : floor;
        if (price < floor || (ceiling > 0 && price > ceiling)) {
            MaxErrorImpl error = new MaxErrorImpl(MaxErrorCode.NO_FILL, "No Fill", latency);
            error.setWaterfall(new MaxWaterfallImpl(waterfallName, null, NETWORK_NAME, error, latency));
            return error;
        }
        sLoadCount++;
        String creativeId = Integer.toHexString((adUnitId + "#" + sLoadCount).hashCode());
        MaxAdImpl ad = new MaxAdImpl(format, adUnitId, NETWORK_NAME, adUnitId, creativeId, price / 1000.0, latency);
        ad.putAdValue("dsp_name", NETWORK_NAME);
        ad.setWaterfall(new MaxWaterfallImpl(waterfallName, ad, NETWORK_NAME, null, latency));
        return ad;
    }
}
