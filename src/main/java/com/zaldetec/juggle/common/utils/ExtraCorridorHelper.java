/*
 * Keeps per-ad-unit corridor numbers (two floors, two ceilings and two factors) in a shared
 * concurrent map keyed by unit id. parseBaseDataCorridor fills the map from a JSON object whose
 * keys are unit ids and whose values are config objects. The six getters each read one field, and
 * fall back to the caller's default when the unit id is rejected or has no entry. Entries are
 * replaced whole, never merged, and this class never removes them.
 */
package com.zaldetec.juggle.common.utils;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class ExtraCorridorHelper {

    /**
     * Unset fields stay 0.0. A unit configured with only floor1 returns 0.0 from getCeiling1, not
     * the caller's default.
     */
    public static class AdUnitCorridorConfig {
        private double floor1;
        private double floor2;

        private double ceiling1;
        private double ceiling2;

        private double floorFactor;
        private double ceilingFactor;
    }

    /**
     * This map is shared by every parse and get call, across threads. Parsing skips empty keys,
     * and nothing here removes an entry.
     */
    public static final Map<String, AdUnitCorridorConfig> sCorridorMaps = new ConcurrentHashMap<>();

    /**
     * The default applies only when StringUtils.isNotEmpty rejects unitId or the map has no entry.
     * A stored entry wins even when its value is 0.0 or NaN: config {"floor1":"abc"} stores NaN,
     * and getFloor1 then returns NaN.
     */
    public static double getFloor1(String unitId, double defaultV) {
        if (StringUtils.isNotEmpty(unitId)) {
            AdUnitCorridorConfig adUnitCorridorConfig = sCorridorMaps.get(unitId);
            if (adUnitCorridorConfig != null) {
                double floor1 = adUnitCorridorConfig.floor1;
                if (AptLog.debug) {
                    String msg = "parseBaseDataCorridor:  floor1 = " + floor1;
                }
                return floor1;
            }
        }
        if (AptLog.debug) {
            String msg = "parseBaseDataCorridor ： defValue floor1 = " + defaultV;
        }
        return defaultV;
    }

    /**
     * Same fallback rule as getFloor1, applied to floor2.
     */
    public static double getFloor2(String unitId, double defaultV) {
        if (StringUtils.isNotEmpty(unitId)) {
            AdUnitCorridorConfig adUnitCorridorConfig = sCorridorMaps.get(unitId);
            if (adUnitCorridorConfig != null) {
                double floor2 = adUnitCorridorConfig.floor2;
                if (AptLog.debug) {
                    String msg = "parseBaseDataCorridor:  floor2 = " + floor2;
                }
                return floor2;
            }
        }
        if (AptLog.debug) {
            String msg = "parseBaseDataCorridor ： defValue floor2 = " + defaultV;
        }
        return defaultV;
    }


    /**
     * Same fallback rule, applied to ceiling1; a stored 0.0 is returned instead of the default.
     */
    public static double getCeiling1(String unitId, double defaultV) {
        if (StringUtils.isNotEmpty(unitId)) {
            AdUnitCorridorConfig adUnitCorridorConfig = sCorridorMaps.get(unitId);
            if (adUnitCorridorConfig != null) {
                double ceiling1 = adUnitCorridorConfig.ceiling1;
                if (AptLog.debug) {
                    String msg = "parseBaseDataCorridor:  ceiling1 = " + ceiling1;
                }
                return ceiling1;
            }
        }
        if (AptLog.debug) {
            String msg = "parseBaseDataCorridor ： defValue ceiling1 = " + defaultV;
        }
        return defaultV;
    }

    /**
     * Same fallback rule, applied to ceiling2.
     */
    public static double getCeiling2(String unitId, double defaultV) {
        if (StringUtils.isNotEmpty(unitId)) {
            AdUnitCorridorConfig adUnitCorridorConfig = sCorridorMaps.get(unitId);
            if (adUnitCorridorConfig != null) {
                double ceiling2 = adUnitCorridorConfig.ceiling2;
                if (AptLog.debug) {
                    String msg = "parseBaseDataCorridor:  ceiling2 = " + ceiling2;
                }
                return ceiling2;
            }
        }
        if (AptLog.debug) {
            String msg = "parseBaseDataCorridor ： defValue ceiling2 = " + defaultV;
        }
        return defaultV;
    }

    /**
     * Same fallback rule, applied to floorFactor.
     */
    public static double getFloorFactor(String unitId, double defaultV) {
        if (StringUtils.isNotEmpty(unitId)) {
            AdUnitCorridorConfig adUnitCorridorConfig = sCorridorMaps.get(unitId);
            if (adUnitCorridorConfig != null) {
                double floorFactor = adUnitCorridorConfig.floorFactor;
                if (AptLog.debug) {
                    String msg = "parseBaseDataCorridor:  floorFactor = " + floorFactor;
                }
                return floorFactor;
            }
        }
        if (AptLog.debug) {
            String msg = "parseBaseDataCorridor ： defValue floorFactor = " + defaultV;
        }
        return defaultV;
    }

    /**
     * Same rule for ceilingFactor. As with the other getters, the stored value is returned with no
     * range check.
     */
    public static double getCeilingFactor(String unitId, double defaultV) {
        if (StringUtils.isNotEmpty(unitId)) {
            AdUnitCorridorConfig adUnitCorridorConfig = sCorridorMaps.get(unitId);
            if (adUnitCorridorConfig != null) {
                double ceilingFactor = adUnitCorridorConfig.ceilingFactor;
                if (AptLog.debug) {
                    String msg = "parseBaseDataCorridor:  ceilingFactor = " + ceilingFactor;
                }
                return ceilingFactor;
            }
        }
        if (AptLog.debug) {
            String msg = "parseBaseDataCorridor ： defValue ceilingFactor = " + defaultV;
        }
        return defaultV;
    }

    /**
     * Each key of corridorObject is a unit id whose value is a config object. For example,
     * {"u1":{"floor1":0.5},"u2":3} replaces u1 with floor1 0.5 and the other five fields at 0.0.
     * u2 is not an object, so it is skipped and keeps any entry it already had.
     */
    public static void parseBaseDataCorridor(JSONObject corridorObject) {
        try {
            if (corridorObject != null) {
                // An empty object changes nothing, so existing entries survive.
                if (corridorObject.length() > 0) {
                    if (AptLog.debug) {
                        String msg = "parseBaseDataCorridor ： " + corridorObject;
                    }
                    Iterator<String> iterator = corridorObject.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        if (StringUtils.isNotEmpty(key)) {
                            JSONObject config = corridorObject.optJSONObject(key);
                            if (config != null) {
                                // Each unit has its own try, so a failure for one unit skips only
                                // that unit and iteration goes on.
                                try {
                                    // A fresh object per unit means keys absent from this config
                                    // reset to 0.0 instead of keeping their previous values.
                                    AdUnitCorridorConfig adUnitCorridorConfig = new AdUnitCorridorConfig();
                                    if (config.has("floor1")) {
                                        // optDouble yields NaN for a value that is not a number,
                                        // and NaN is stored as is.
                                        double floor1 = config.optDouble("floor1");
                                        adUnitCorridorConfig.floor1 = floor1;
                                    }
                                    if (config.has("floor2")) {
                                        double floor2 = config.optDouble("floor2");
                                        adUnitCorridorConfig.floor2 = floor2;
                                    }


                                    if (config.has("ceiling1")) {
                                        double ceiling1 = config.optDouble("ceiling1");
                                        adUnitCorridorConfig.ceiling1 = ceiling1;
                                    }
                                    if (config.has("ceiling2")) {
                                        double ceiling2 = config.optDouble("ceiling2");
                                        adUnitCorridorConfig.ceiling2 = ceiling2;
                                    }

                                    if (config.has("floor_factor")) {
                                        double floorFactor = config.optDouble("floor_factor");
                                        adUnitCorridorConfig.floorFactor = floorFactor;
                                    }

                                    if (config.has("ceiling_factor")) {
                                        double ceilingFactor = config.optDouble("ceiling_factor");
                                        adUnitCorridorConfig.ceilingFactor = ceilingFactor;
                                    }
                                    // put replaces any earlier config for the same unit id whole;
                                    // fields are never merged.
                                    sCorridorMaps.put(key, adUnitCorridorConfig);
                                } catch (Exception e) {

                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }


}
