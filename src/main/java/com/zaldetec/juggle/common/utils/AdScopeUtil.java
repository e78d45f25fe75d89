/*
 * Keeps per-ad-unit tuning numbers that parseBaseDataScope reads from a JSON object, and hands
 * them back by ad unit id. Parsing fills the shared static map scopes with one ScopeConfig per id.
 * Each getter looks up the id and returns one field of that entry, or the caller's default when
 * the id is empty or has no entry. A getter falls back only when the entry is missing, not when a
 * key is missing: a key absent from the JSON leaves its field at zero. Later parses add or replace
 * entries, and nothing removes them.
 */
package com.zaldetec.juggle.common.utils;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class AdScopeUtil {
  /**
   * Shared by the parser and every getter; the concurrent map lets lookups run while a parse is
   * storing entries. Keys are ad unit ids and values are whole ScopeConfig objects, which a later
   * parse replaces as a unit.
   */
  public static final Map<String,  ScopeConfig> scopes = new ConcurrentHashMap<>();

  /**
   * Falls back to defValue only when the id is empty or has no entry. Example: after parsing
   * {"u1":{"fail_factor":0.5}}, getCount("u1", 3) returns 0 because count was never set, while
   * getCount("u2", 3) returns 3.
   */
  public static int getCount(String adUnitId, int defValue) {
    if(StringUtils.isNotEmpty(adUnitId)) {
      ScopeConfig scopeConfig = scopes.get(adUnitId);
      if(scopeConfig != null) {
        if (AdFlags.debug) {
          new StringBuilder().append("getCount:  count = ").append(scopeConfig.count);
        }
        return scopeConfig.count;
      }
    }
    return defValue;
  }

  /**
   * Same lookup as getCount, reading count2; an entry whose JSON lacked count2 yields 0, not
   * defValue.
   */
  public static int getCount2(String adUnitId, int defValue) {
    if(StringUtils.isNotEmpty(adUnitId)) {
      ScopeConfig scopeConfig = scopes.get(adUnitId);
      if(scopeConfig != null) {
        if (AdFlags.debug) {
          new StringBuilder().append("getCount2:  count2 = ").append(scopeConfig.count2);
        }
        return scopeConfig.count2;
      }
    }
    return defValue;
  }

  /**
   * Returns the entry's failFactor, which may be NaN if the JSON held a non-numeric fail_factor,
   * because optDouble yields NaN for such a value.
   */
  public static double getFailFactor(String adUnitId, double defValue) {
    if(StringUtils.isNotEmpty(adUnitId)) {
      ScopeConfig scopeConfig = scopes.get(adUnitId);
      if(scopeConfig != null) {
        if (AdFlags.debug) {
          new StringBuilder().append("getFailFactor:  failFactor = ").append(scopeConfig.failFactor);
        }
        return scopeConfig.failFactor;
      }
    }
    return defValue;
  }

  /**
   * Reads failFactor2 the same way; an entry stored without fail_factor2 returns 0.0.
   */
  public static double getFailFactor2(String adUnitId, double defValue) {
    if(StringUtils.isNotEmpty(adUnitId)) {
      ScopeConfig scopeConfig = scopes.get(adUnitId);
      if(scopeConfig != null) {
        if (AdFlags.debug) {
          new StringBuilder().append("getFailFactor2:  failFactor2 = ").append(scopeConfig.failFactor2);
        }
        return scopeConfig.failFactor2;
      }
    }
    return defValue;
  }

  /**
   * Reads floorFactor; the result is zero when the entry's JSON had no floor_factor.
   */
  public static double getFloorFactor(String adUnitId, double defValue) {
    if(StringUtils.isNotEmpty(adUnitId)) {
      ScopeConfig scopeConfig = scopes.get(adUnitId);
      if(scopeConfig != null) {
        if (AdFlags.debug) {
          new StringBuilder().append("getFloorFactor:  floorFactor = ").append(scopeConfig.floorFactor);
        }
        return scopeConfig.floorFactor;
      }
    }
    return defValue;
  }

  /**
   * Unlike the getters above, wraps the lookup in a try, so any exception from the id check or the
   * map lookup also ends in defValue.
   */
  public static double getFloorFactor2(String adUnitId, double defValue) {
    try {
      if(StringUtils.isNotEmpty(adUnitId)) {
        ScopeConfig scopeConfig = scopes.get(adUnitId);
        if(scopeConfig != null) {
          if (AdFlags.debug) {
            new StringBuilder().append("getFloorFactor2:  floorFactor = ").append(scopeConfig.floorFactor2);
          }
          return scopeConfig.floorFactor2;
        }
      }
    } catch (Exception e) { }
    return defValue;
  }

  /**
   * Same guarded lookup as getFloorFactor2, reading floorFactor3.
   */
  public static double getFloorFactor3(String adUnitId, double defValue) {
    try {
      if(StringUtils.isNotEmpty(adUnitId)) {
        ScopeConfig scopeConfig = scopes.get(adUnitId);
        if(scopeConfig != null) {
          if (AdFlags.debug) {
            new StringBuilder().append("getFloorFactor3:  floorFactor = ").append(scopeConfig.floorFactor3);
          }
          return scopeConfig.floorFactor3;
        }
      }
    } catch (Exception e) { }
    return defValue;
  }

  /**
   * Same guarded lookup, reading floorFactor4.
   */
  public static double getFloorFactor4(String adUnitId, double defValue) {
    try {
      if(StringUtils.isNotEmpty(adUnitId)) {
        ScopeConfig scopeConfig = scopes.get(adUnitId);
        if(scopeConfig != null) {
          if (AdFlags.debug) {
            new StringBuilder().append("getFloorFactor4:  floorFactor = ").append(scopeConfig.floorFactor4);
          }
          return scopeConfig.floorFactor4;
        }
      }
    } catch (Exception e) { }
    return defValue;
  }

  /**
   * Same guarded lookup, reading floorFactorAdd, which comes from the JSON key floor_factor_add.
   */
  public static double getFloorFactorAdd(String adUnitId, double defValue) {
    try {
      if(StringUtils.isNotEmpty(adUnitId)) {
        ScopeConfig scopeConfig = scopes.get(adUnitId);
        if(scopeConfig != null) {
          if (AdFlags.debug) {
            new StringBuilder().append("getFloorFactorAdd:  floorFactorAdd = ").append(scopeConfig.floorFactorAdd);
          }
          return scopeConfig.floorFactorAdd;
        }
      }
    } catch (Exception e) { }
    return defValue;
  }

  /**
   * Same guarded lookup, reading floorPriceAdd, which comes from the JSON key floor_price_add.
   */
  public static double getFloorPriceAdd(String adUnitId, double defValue) {
    try {
      if(StringUtils.isNotEmpty(adUnitId)) {
        ScopeConfig scopeConfig = scopes.get(adUnitId);
        if(scopeConfig != null) {
          if (AdFlags.debug) {
            new StringBuilder().append("getFloorPriceAdd:  floorPriceAdd = ").append(scopeConfig.floorPriceAdd);
          }
          return scopeConfig.floorPriceAdd;
        }
      }
    } catch (Exception e) { }
    return defValue;
  }

  /**
   * Has no try block, like getCount; returns thresholdCount, which stays 0 when threshold_count
   * was absent.
   */
  public static int getThresholdCount(String adUnitId, int defValue) {
    if(StringUtils.isNotEmpty(adUnitId)) {
      ScopeConfig scopeConfig = scopes.get(adUnitId);
      if(scopeConfig != null) {
        if (AdFlags.debug) {
          new StringBuilder().append("getThresholdCount:  thresholdCount = ").append(scopeConfig.thresholdCount);
        }
        return scopeConfig.thresholdCount;
      }
    }
    return defValue;
  }

  /**
   * Reads one settings object per ad unit id; only keys present in an entry are applied.
   * @param scope map of ad unit id to its settings
   */
  public static void parseBaseDataScope(JSONObject scope) {
    // A null or empty object returns without touching scopes, so the entries from the previous
    // parse stay in force.
    if (scope != null) {
      try {
        if(scope.length() <= 0) {
          return;
        }
        // Any exception that escapes the loop ends it; entries already stored in this pass stay in
        // the map and the remaining ids are skipped.
        Iterator<String> iterator = scope.keys();
        while (iterator.hasNext()) {
          String adUnitId = iterator.next();
          if(StringUtils.isNotEmpty(adUnitId)) {
            // optJSONObject gives null for a value that is not an object, so such ids are skipped
            // and keep any earlier entry.
            JSONObject scopeConfig = scope.optJSONObject(adUnitId);
            if(scopeConfig != null) {
              // An exception while reading the first three keys drops only this id, and the loop
              // goes on with the next one.
              try {
                // Because each id gets a fresh object, a re-parse replaces the whole entry.
                // Example: if u1 first had count 5 and fail_factor 0.5 and is later sent with only
                // count 5, its failFactor drops back to 0.0 instead of keeping 0.5.
                ScopeConfig configInfo = new ScopeConfig();
                if(scopeConfig.has("floor_factor")) {
                  // has() decides whether the field is set; optDouble then turns a present but
                  // non-numeric value into NaN, and optInt (used for count) turns it into 0.
                  configInfo.floorFactor =  scopeConfig.optDouble("floor_factor");
                }
                if(scopeConfig.has("count")) {
                  configInfo.count =  scopeConfig.optInt("count");
                }
                if(scopeConfig.has("fail_factor")) {
                  configInfo.failFactor =  scopeConfig.optDouble("fail_factor");
                }
                // a failure in these keys still stores the entry
                try {
                  if(scopeConfig.has("floor_factor2")) {
                    configInfo.floorFactor2 =  scopeConfig.optDouble("floor_factor2");
                  }
                  if(scopeConfig.has("floor_factor3")) {
                    configInfo.floorFactor3 =  scopeConfig.optDouble("floor_factor3");
                  }
                  if(scopeConfig.has("floor_factor4")) {
                    configInfo.floorFactor4 =  scopeConfig.optDouble("floor_factor4");
                  }
                  if(scopeConfig.has("fail_factor2")) {
                    configInfo.failFactor2 =  scopeConfig.optDouble("fail_factor2");
                  }
                  if(scopeConfig.has("floor_price_add")) {
                    configInfo.floorPriceAdd =  scopeConfig.optDouble("floor_price_add");
                  }
                  if(scopeConfig.has("floor_factor_add")) {
                    configInfo.floorFactorAdd =  scopeConfig.optDouble("floor_factor_add");
                  }
                  if(scopeConfig.has("count2")) {
                    configInfo.count2 =  scopeConfig.optInt("count2");
                  }
                  if(scopeConfig.has("threshold_count")) {
                    configInfo.thresholdCount =  scopeConfig.optInt("threshold_count");
                  }
                } catch (Exception e) {

                }
                // Replaces any earlier entry for the same id. This runs even when the inner block
                // above failed part-way, which leaves the keys after the failure at zero.
                scopes.put(adUnitId, configInfo);
              }catch (Exception e) {

              }
            }
          }
        }
      } catch (Exception e) {

      }
    }
  }

  /**
   * Holds one id's values; every field defaults to zero and is private, so only the enclosing
   * class reads and writes it.
   */
  public static class ScopeConfig {
    private double floorFactor;
    private int count;
    private double failFactor;
    private double floorFactor2;
    private double floorFactor3;
    private double floorFactor4;
    private double failFactor2;
    private double floorPriceAdd;
    private double floorFactorAdd;
    private int count2;
    private int thresholdCount;
  }

}
