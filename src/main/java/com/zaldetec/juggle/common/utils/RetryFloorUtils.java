/*
 * Looks up the ratio for the load after the first show in a public concurrent map, which other
 * code fills and may change.
 */
package com.zaldetec.juggle.common.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Per-ad-unit floor ratios the interstitial manager applies to the last floor on the first load
 * after the first show.
 * getRatio returns the caller's default when the id is empty or has no entry.
 */
public class RetryFloorUtils {
    public static final Map<String, Double> ratios = new ConcurrentHashMap<>();

    public static double getRatio(String adUnitId, double defValue) {
        // Checking for an empty id first means a null id is never passed to ConcurrentHashMap.get,
        // which throws on null keys.
        if (StringUtils.isNotEmpty(adUnitId)) {
            Double value = ratios.get(adUnitId);
            if (value != null) {
                return value;
            }
        }
        return defValue;
    }
}
