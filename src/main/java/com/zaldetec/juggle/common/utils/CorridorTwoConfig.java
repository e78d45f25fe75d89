/*
 * Stores per-key corridor entries parsed from the "corridor_2" JSON and serves their floor factor
 * with a fallback. parseBaseData fills a new entry for each object-valued key and puts it into the
 * shared map, overwriting any earlier entry for that key; getFloorFactor reads from that map and
 * falls back to defValue for an empty channel or a key with no entry.
 */
package com.zaldetec.juggle.common.utils;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Floor/ceiling corridor values parsed from the "corridor_2" config, stored per key.
 */
public class CorridorTwoConfig {

    /**
     * Six doubles that start at 0.0 and stay there when their JSON key is missing; being private,
     * they are written only by parseBaseData.
     */
    public static class CorridorTwoEntry {
        private double floor1;
        private double floor2;
        private double ceiling1;
        private double ceiling2;
        private double floorFactor;
        private double ceilingFactor;
    }

    // config key -> entry
    public static final Map<String, CorridorTwoEntry> corridorTwoEntries = new ConcurrentHashMap<>();

    /**
     * A parsed entry without "floor_factor" yields 0.0, not defValue: after {"m":{"floor1":2}},
     * getFloorFactor("m", 1.1) returns 0.0, and only an unparsed channel such as "n" returns 1.1.
     */
    public static double getFloorFactor(String channel, double defValue) {
        if (StringUtils.isNotEmpty(channel)) {
            CorridorTwoEntry entry = corridorTwoEntries.get(channel);
            if (entry != null) {
                if (AdFlags.adEnabled) {
                    StringBuilder builder = new StringBuilder();
                    builder.append("parseBaseDataCorridor2");
                    builder.append(":  ");
                    builder.append("floorFactor = ");
                    builder.append(entry.floorFactor);
                }
                return entry.floorFactor;
            }
        }

        if (AdFlags.adEnabled) {
            StringBuilder builder = new StringBuilder();
            builder.append("parseBaseDataCorridor2");
            builder.append(" ： ");
            builder.append("defValue floorFactor = ");
            builder.append(defValue);
        }

        return defValue;
    }

    /**
     * Null or empty input returns early. Each object-valued key replaces its whole entry, so a key
     * omitted from a later config keeps its old entry, while a field omitted under a re-sent key
     * drops back to 0.0. One bad key is skipped by the inner catch without ending the loop.
     */
    public static void parseBaseData(JSONObject baseData) {
        try {
            if (baseData == null || baseData.length() <= 0) {
                return;
            }

            if (AdFlags.adEnabled) {
                StringBuilder builder = new StringBuilder();
                builder.append("parseBaseDataCorridor2");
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
                            CorridorTwoEntry entry = new CorridorTwoEntry();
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

                            corridorTwoEntries.put(key, entry);
                        } catch (Exception e) {
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

}
