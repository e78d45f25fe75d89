/*
 * Keeps a per-key table of corridor floor, ceiling and factor numbers parsed from JSON, and
 * answers lookups with a caller-supplied fallback. parseBaseData turns each object-valued key of
 * its input into a new entry and stores it in the shared concurrent map, and each getter reads one
 * field from the entry for a channel. Callers must parse before reading: until then, and for
 * unknown or empty channels, every getter returns defValue. Entries are replaced whole and never
 * removed, so across calls the table only grows or overwrites.
 */
package com.zaldetec.juggle.common.utils;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Floor/ceiling corridor values parsed from the "corridor" config, stored per key.
 */
public class CorridorConfig {

    /**
     * Mutable holder filled only by parseBaseData; every field starts at 0.0 and stays there when
     * its JSON key is absent. The fields are private, so code outside this class reaches them only
     * through the getters.
     */
    public static class CorridorEntry {
        private double floor1;
        private double floor2;
        private double ceiling1;
        private double ceiling2;
        private double floorFactor;
        private double floorFactor2;
        private double floorFactor3;
        private double ceilingFactor;
        /**
         * Five retry-attempt factors, read from "floor_factor_retry_attempt" through
         * "floor_factor_retry_attempt5", each with a matching getter.
         */
        private double floorFactorRetryAttempt;
        private double floorFactorRetryAttempt2;
        private double floorFactorRetryAttempt3;
        private double floorFactorRetryAttempt4;
        private double floorFactorRetryAttempt5;
    }

    // config key -> entry
    public static final Map<String, CorridorEntry> corridorEntries = new ConcurrentHashMap<>();

    /**
     * The fallback applies only when StringUtils.isNotEmpty rejects the channel or the channel has
     * no entry; an entry that lacks "ceiling_factor" returns 0.0, not defValue. Example: after
     * parsing {"x":{"floor_factor":0.8}}, getCeilingFactor("x", 1.2) returns 0.0 while
     * getCeilingFactor("y", 1.2) returns 1.2.
     */
    public static double getCeilingFactor(String channel, double defValue) {
        if (StringUtils.isNotEmpty(channel)) {
            CorridorEntry entry = corridorEntries.get(channel);
            if (entry != null) {
                if (AdFlags.adEnabled) {
                    StringBuilder builder = new StringBuilder();
                    builder.append("parseBaseDataCorridor");
                    builder.append(":  ");
                    builder.append("ceilingFactor = ");
                    builder.append(entry.ceilingFactor);
                }
                return entry.ceilingFactor;
            }
        }

        if (AdFlags.adEnabled) {
            StringBuilder builder = new StringBuilder();
            builder.append("parseBaseDataCorridor");
            builder.append(" ： ");
            builder.append("defValue ceilingFactor = ");
            builder.append(defValue);
        }

        return defValue;
    }

    /**
     * Same lookup as getCeilingFactor, but for "floor_factor"; with the example above,
     * getFloorFactor("x", 1.0) gives 0.8. A value that was present but not numeric was stored by
     * optDouble as NaN and comes back as NaN.
     */
    public static double getFloorFactor(String channel, double defValue) {
        if (StringUtils.isNotEmpty(channel)) {
            CorridorEntry entry = corridorEntries.get(channel);
            if (entry != null) {
                if (AdFlags.adEnabled) {
                    StringBuilder builder = new StringBuilder();
                    builder.append("parseBaseDataCorridor");
                    builder.append(":  ");
                    builder.append("floorFactor = ");
                    builder.append(entry.floorFactor);
                }
                return entry.floorFactor;
            }
        }

        if (AdFlags.adEnabled) {
            StringBuilder builder = new StringBuilder();
            builder.append("parseBaseDataCorridor");
            builder.append(" ： ");
            builder.append("defValue floorFactor = ");
            builder.append(defValue);
        }

        return defValue;
    }

    /**
     * Returns the entry's "floor_factor2" value; the zero-versus-default rule of getCeilingFactor
     * applies unchanged.
     */
    public static double getFloorFactor2(String channel, double defValue) {
        if (StringUtils.isNotEmpty(channel)) {
            CorridorEntry entry = corridorEntries.get(channel);
            if (entry != null) {
                if (AdFlags.adEnabled) {
                    StringBuilder builder = new StringBuilder();
                    builder.append("parseBaseDataCorridor");
                    builder.append(":  ");
                    builder.append("floorFactor2 = ");
                    builder.append(entry.floorFactor2);
                }
                return entry.floorFactor2;
            }
        }

        if (AdFlags.adEnabled) {
            StringBuilder builder = new StringBuilder();
            builder.append("parseBaseDataCorridor");
            builder.append(" ： ");
            builder.append("defValue floorFactor2 = ");
            builder.append(defValue);
        }

        return defValue;
    }

    /**
     * Returns the entry's "floor_factor3" value under the same fallback rule as the other getters.
     */
    public static double getFloorFactor3(String channel, double defValue) {
        if (StringUtils.isNotEmpty(channel)) {
            CorridorEntry entry = corridorEntries.get(channel);
            if (entry != null) {
                if (AdFlags.adEnabled) {
                    StringBuilder builder = new StringBuilder();
                    builder.append("parseBaseDataCorridor");
                    builder.append(":  ");
                    builder.append("floorFactor3 = ");
                    builder.append(entry.floorFactor3);
                }
                return entry.floorFactor3;
            }
        }

        if (AdFlags.adEnabled) {
            StringBuilder builder = new StringBuilder();
            builder.append("parseBaseDataCorridor");
            builder.append(" ： ");
            builder.append("defValue floorFactor3 = ");
            builder.append(defValue);
        }

        return defValue;
    }

    /**
     * The retry-attempt getters differ only in which field they return, so adding a field means
     * adding its key in parseBaseData and a getter alongside these.
     */
    public static double getFloorFactorRetryAttempt(String channel, double defValue) {
        if (StringUtils.isNotEmpty(channel)) {
            CorridorEntry entry = corridorEntries.get(channel);
            if (entry != null) {
                if (AdFlags.adEnabled) {
                    StringBuilder builder = new StringBuilder();
                    builder.append("parseBaseDataCorridor");
                    builder.append(":  ");
                    builder.append("floorFactorRetryAttempt = ");
                    builder.append(entry.floorFactorRetryAttempt);
                }
                return entry.floorFactorRetryAttempt;
            }
        }

        if (AdFlags.adEnabled) {
            StringBuilder builder = new StringBuilder();
            builder.append("parseBaseDataCorridor");
            builder.append(" ： ");
            builder.append("defValue floorFactorRetryAttempt = ");
            builder.append(defValue);
        }

        return defValue;
    }

    /**
     * Second retry-attempt factor; an entry parsed without its key yields 0.0.
     */
    public static double getFloorFactorRetryAttempt2(String channel, double defValue) {
        if (StringUtils.isNotEmpty(channel)) {
            CorridorEntry entry = corridorEntries.get(channel);
            if (entry != null) {
                if (AdFlags.adEnabled) {
                    StringBuilder builder = new StringBuilder();
                    builder.append("parseBaseDataCorridor");
                    builder.append(":  ");
                    builder.append("floorFactorRetryAttempt2 = ");
                    builder.append(entry.floorFactorRetryAttempt2);
                }
                return entry.floorFactorRetryAttempt2;
            }
        }

        if (AdFlags.adEnabled) {
            StringBuilder builder = new StringBuilder();
            builder.append("parseBaseDataCorridor");
            builder.append(" ： ");
            builder.append("defValue floorFactorRetryAttempt2 = ");
            builder.append(defValue);
        }

        return defValue;
    }

    /**
     * Third retry-attempt factor, same lookup and fallback as the first.
     */
    public static double getFloorFactorRetryAttempt3(String channel, double defValue) {
        if (StringUtils.isNotEmpty(channel)) {
            CorridorEntry entry = corridorEntries.get(channel);
            if (entry != null) {
                if (AdFlags.adEnabled) {
                    StringBuilder builder = new StringBuilder();
                    builder.append("parseBaseDataCorridor");
                    builder.append(":  ");
                    builder.append("floorFactorRetryAttempt3 = ");
                    builder.append(entry.floorFactorRetryAttempt3);
                }
                return entry.floorFactorRetryAttempt3;
            }
        }

        if (AdFlags.adEnabled) {
            StringBuilder builder = new StringBuilder();
            builder.append("parseBaseDataCorridor");
            builder.append(" ： ");
            builder.append("defValue floorFactorRetryAttempt3 = ");
            builder.append(defValue);
        }

        return defValue;
    }

    /**
     * Fourth retry-attempt factor, same lookup and fallback as the first.
     */
    public static double getFloorFactorRetryAttempt4(String channel, double defValue) {
        if (StringUtils.isNotEmpty(channel)) {
            CorridorEntry entry = corridorEntries.get(channel);
            if (entry != null) {
                if (AdFlags.adEnabled) {
                    StringBuilder builder = new StringBuilder();
                    builder.append("parseBaseDataCorridor");
                    builder.append(":  ");
                    builder.append("floorFactorRetryAttempt4 = ");
                    builder.append(entry.floorFactorRetryAttempt4);
                }
                return entry.floorFactorRetryAttempt4;
            }
        }

        if (AdFlags.adEnabled) {
            StringBuilder builder = new StringBuilder();
            builder.append("parseBaseDataCorridor");
            builder.append(" ： ");
            builder.append("defValue floorFactorRetryAttempt4 = ");
            builder.append(defValue);
        }

        return defValue;
    }

    /**
     * Fifth retry-attempt factor, same lookup and fallback as the first.
     */
    public static double getFloorFactorRetryAttempt5(String channel, double defValue) {
        if (StringUtils.isNotEmpty(channel)) {
            CorridorEntry entry = corridorEntries.get(channel);
            if (entry != null) {
                if (AdFlags.adEnabled) {
                    StringBuilder builder = new StringBuilder();
                    builder.append("parseBaseDataCorridor");
                    builder.append(":  ");
                    builder.append("floorFactorRetryAttempt5 = ");
                    builder.append(entry.floorFactorRetryAttempt5);
                }
                return entry.floorFactorRetryAttempt5;
            }
        }

        if (AdFlags.adEnabled) {
            StringBuilder builder = new StringBuilder();
            builder.append("parseBaseDataCorridor");
            builder.append(" ： ");
            builder.append("defValue floorFactorRetryAttempt5 = ");
            builder.append(defValue);
        }

        return defValue;
    }

    /**
     * Null or empty input returns without changing the map. For each non-empty key whose value is
     * a JSON object, a fresh entry is filled and put, replacing any earlier entry for that key;
     * keys whose value is not an object are skipped, and keys absent from this input keep their
     * old entries. Example: parsing {"a":{"floor1":1}} and then {"a":{"ceiling1":2},"b":5} leaves
     * "a" with floor1 0.0 and ceiling1 2.0, and no entry for "b".
     */
    public static void parseBaseData(JSONObject baseData) {
        try {
            if (baseData == null || baseData.length() <= 0) {
                return;
            }

            if (AdFlags.adEnabled) {
                StringBuilder builder = new StringBuilder();
                builder.append("parseBaseDataCorridor");
                builder.append(" ： ");
                builder.append(baseData);

            }

            // Each key writes only its own map slot, so the order of iteration does not change the
            // final table.
            Iterator<String> iterator = baseData.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (StringUtils.isNotEmpty(key)) {
                    JSONObject jo = baseData.optJSONObject(key);
                    if (jo != null) {
                        // A failure while building one entry drops only that key and lets the loop
                        // continue; the outer catch is reached only when iteration itself fails,
                        // and that ends the loop early.
                        try {
                            // The entry is built in full before the put, so a concurrent getter
                            // sees either the old entry or the complete new one, never a
                            // half-filled one.
                            CorridorEntry entry = new CorridorEntry();
                            // The has() guards keep absent keys at 0.0; optDouble on a present
                            // non-numeric value yields NaN instead of throwing.
                            if (jo.has("floor1")) {
                                entry.floor1 = jo.optDouble("floor1");
                            }

                            if (jo.has("floor2")) {
                                entry.floor2 = jo.optDouble("floor2");
                            }

                            if (jo.has("ceiling1")) {
                                entry.ceiling1 = jo.optDouble("ceiling1");
                            }

                            if (jo.has("ceiling2")) {
                                entry.ceiling2 = jo.optDouble("ceiling2");
                            }

                            if (jo.has("floor_factor")) {
                                entry.floorFactor = jo.optDouble("floor_factor");
                            }

                            if (jo.has("floor_factor2")) {
                                entry.floorFactor2 = jo.optDouble("floor_factor2");
                            }

                            if (jo.has("floor_factor3")) {
                                entry.floorFactor3 = jo.optDouble("floor_factor3");
                            }

                            if (jo.has("ceiling_factor")) {
                                entry.ceilingFactor = jo.optDouble("ceiling_factor");
                            }

                            if (jo.has("floor_factor_retry_attempt")) {
                                entry.floorFactorRetryAttempt = jo.optDouble("floor_factor_retry_attempt");
                            }

                            if (jo.has("floor_factor_retry_attempt2")) {
                                entry.floorFactorRetryAttempt2 = jo.optDouble("floor_factor_retry_attempt2");
                            }

                            if (jo.has("floor_factor_retry_attempt3")) {
                                entry.floorFactorRetryAttempt3 = jo.optDouble("floor_factor_retry_attempt3");
                            }

                            if (jo.has("floor_factor_retry_attempt4")) {
                                entry.floorFactorRetryAttempt4 = jo.optDouble("floor_factor_retry_attempt4");
                            }

                            if (jo.has("floor_factor_retry_attempt5")) {
                                entry.floorFactorRetryAttempt5 = jo.optDouble("floor_factor_retry_attempt5");
                            }

                            // The put replaces the previous entry as a whole, so fields missing
                            // from the new object revert to 0.0 rather than keeping their old
                            // values.
                            corridorEntries.put(key, entry);
                        } catch (Exception e) {
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

}
