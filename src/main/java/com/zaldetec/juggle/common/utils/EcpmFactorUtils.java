/*
 * Keeps two public concurrent maps from ad unit id to eCPM factor, which other code fills and may
 * change at any time, with one shared lookup that both getters go through.
 */
package com.zaldetec.juggle.common.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Per-ad-unit eCPM factors for the interstitial floor. Each getter returns the caller's default
 * when the id is empty or has no entry.
 */
public class EcpmFactorUtils {
    public static final Map<String, Double> lastShowFactors = new ConcurrentHashMap<>();
    public static final Map<String, Double> loadEcpmFactors = new ConcurrentHashMap<>();

    private static double get(Map<String, Double> map, String adUnitId, double defValue) {
        // Testing for emptiness first also keeps a null id away from ConcurrentHashMap.get, which
        // throws on a null key.
        if (StringUtils.isNotEmpty(adUnitId)) {
            Double value = map.get(adUnitId);
            if (value != null) {
                return value;
            }
        }
        return defValue;
    }

    public static double getLastShowFactor(String adUnitId, double defValue) {
        return get(lastShowFactors, adUnitId, defValue);
    }

    public static double getLoadEcpmFactor(String adUnitId, double defValue) {
        return get(loadEcpmFactors, adUnitId, defValue);
    }
}
