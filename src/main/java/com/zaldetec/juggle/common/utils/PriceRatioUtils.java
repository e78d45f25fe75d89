/*
 * Holds five public concurrent maps from ad unit id to a ratio or factor, written by other code,
 * and one private lookup that every getter calls with its own map. A missing entry or an empty id
 * yields the caller's default: getMidFloorFactor("", 1.2) returns 1.2.
 */
package com.zaldetec.juggle.common.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Per-ad-unit price ratios that the interstitial manager multiplies a last eCPM by to get a
 * floor. Each getter returns the caller's default when the id is empty or has no entry.
 */
public class PriceRatioUtils {
    public static final Map<String, Double> ratios = new ConcurrentHashMap<>();
    public static final Map<String, Double> extraRatios = new ConcurrentHashMap<>();
    public static final Map<String, Double> retryFloorRatios = new ConcurrentHashMap<>();
    public static final Map<String, Double> midFloorFactors = new ConcurrentHashMap<>();
    public static final Map<String, Double> highFloorFactors = new ConcurrentHashMap<>();

    /**
     * The emptiness test runs first because ConcurrentHashMap.get throws on a null key. The map
     * cannot store null values, so a non-null result is always a stored entry.
     */
    private static double get(Map<String, Double> map, String adUnitId, double defValue) {
        if (StringUtils.isNotEmpty(adUnitId)) {
            Double value = map.get(adUnitId);
            if (value != null) {
                return value;
            }
        }
        return defValue;
    }

    public static double getRatio(String adUnitId, double defValue) {
        return get(ratios, adUnitId, defValue);
    }

    /** Same entry as getRatio. */
    public static double getRatioOr(String adUnitId, double defValue) {
        return get(ratios, adUnitId, defValue);
    }

    public static double getExtraRatio(String adUnitId, double defValue) {
        return get(extraRatios, adUnitId, defValue);
    }

    /**
     * Reads its own map, so a unit may have a retry ratio without a plain ratio, and each falls
     * back to its default independently.
     */
    public static double getRetryFloorRatio(String adUnitId, double defValue) {
        return get(retryFloorRatios, adUnitId, defValue);
    }

    public static double getMidFloorFactor(String adUnitId, double defValue) {
        return get(midFloorFactors, adUnitId, defValue);
    }

    public static double getHighFloorFactor(String adUnitId, double defValue) {
        return get(highFloorFactors, adUnitId, defValue);
    }
}
