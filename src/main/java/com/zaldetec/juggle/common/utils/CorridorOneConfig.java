/*
 * Stores per-key corridor entries parsed from the "corridor_1" JSON and serves their floor factor
 * with a fallback. parseBaseData builds a complete entry for each object-valued key and puts it
 * into the shared map, replacing any older entry; getFloorFactor then reads from that map and
 * returns defValue for an empty channel or a key that was never parsed.
 */
package com.zaldetec.juggle.common.utils;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Floor/ceiling corridor values parsed from the "corridor_1" config, stored per key.
 */
public class CorridorOneConfig {

    /**
     * Six doubles that default to 0.0 when their JSON key is absent; they are private, so only
     * parseBaseData sets them.
     */
    public static class CorridorOneEntry {
        private double floor1;
        private double floor2;
        private double ceiling1;
        private double ceiling2;
        private double floorFactor;
        private double ceilingFactor;
    }

    // config key -> entry
    public static final Map<String, CorridorOneEntry> corridorOneEntries = new ConcurrentHashMap<>();

    /**
     * An entry parsed without "floor_factor" returns 0.0 rather than defValue: after parsing
     * {"k":{"ceiling_factor":1.5}}, getFloorFactor("k", 0.9) returns 0.0, while
     * getFloorFactor("z", 0.9) returns 0.9.
     */
    public static double getFloorFactor(String channel, double defValue) {
        if (StringUtils.isNotEmpty(channel)) {
            CorridorOneEntry entry = corridorOneEntries.get(channel);
            if (entry != null) {
                if (AdFlags.adEnabled) {
                    StringBuilder builder = new StringBuilder();
                    builder.append("parseBaseDataCorridor1");
                    builder.append(":  ");
                    builder.append("floorFactor = ");
                    builder.append(entry.floorFactor);
                }
                return entry.floorFactor;
            }
        }

        if (AdFlags.adEnabled) {
            StringBuilder builder = new StringBuilder();
            builder.append("parseBaseDataCorridor1");
            builder.append(" ： ");
            builder.append("defValue floorFactor = ");
            builder.append(defValue);
        }

        return defValue;
    }

    /**
     * Null or empty input leaves the map unchanged. Non-object values are skipped, entries for
     * keys not in this input survive, and a failure on one key, caught by the inner try, does not
     * stop the rest. A non-numeric value under a known key is stored as NaN by optDouble.
     */
    public static void parseBaseData(JSONObject baseData) {
        try {
            if (baseData == null || baseData.length() <= 0) {
                return;
            }

            if (AdFlags.adEnabled) {
                StringBuilder builder = new StringBuilder();
                builder.append("parseBaseDataCorridor1");
                builder.append(" ： ");
                builder.append(baseData);

            }

            Iterator<String> iterator = baseData.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (StringUtils.isNotEmpty(key)) {
                    JSONObject jo = baseData.optJSONObject(key);
                    if (jo != null) {
                        try {
                            CorridorOneEntry entry = new CorridorOneEntry();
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

                            if (jo.has("ceiling_factor")) {
                                entry.ceilingFactor = jo.optDouble("ceiling_factor");
                            }

                            corridorOneEntries.put(key, entry);
                        } catch (Exception e) {
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

}
