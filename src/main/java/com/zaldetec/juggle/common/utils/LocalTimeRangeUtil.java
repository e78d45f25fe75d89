/*
 * Maps each ad unit id to one hour window, with floor, fail and count values parsed from JSON, and
 * answers lookups against the hour from LocalTimeConfig.getCurrentHour().
 * parseBaseDataLocalTimeRange2 builds a fresh map and swaps it into timeRanges. The floor-factor
 * getters scan that map on every call and return the matching window's value, or else -1 or a
 * caller default. initSessionTimeRangeMap copies the windows that contain the hour at its first
 * call into sessionRanges, which getSessionTimeRange then serves. It must run after parsing,
 * because a call made earlier locks in an empty map.
 */
package com.zaldetec.juggle.common.utils;

import ad.config.LocalTimeConfig;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

@Deprecated
public class LocalTimeRangeUtil {

  /**
   * Holds one window per ad unit id; it is null until the first parse completes, and each later
   * parse replaces it whole.
   */
  private static Map<String, TimeRange> timeRanges;
  /**
   * Created once by initSessionTimeRangeMap and never rebuilt; while it is null,
   * getSessionTimeRange returns null.
   */
  private static Map<String, SessionTimeRange> sessionRanges;

  /**
   * Scans the entries for the id and returns floorFactor if the current hour lies within
   * start..end, both ends included. Example: window [8-20] at hour 20 gives its floor_factor,
   * while at hour 21 the result is -1. The result is also -1 when nothing is parsed, the id has no
   * window, the window lacked floor_factor, or an exception occurs, so callers cannot tell these
   * cases apart.
   */
  public static double getLocalTimeFloorFactor(@NonNull String adUnitId) {
    double factor = -1;
    try {
      int localHour = LocalTimeConfig.getCurrentHour();
      if(timeRanges != null && !timeRanges.isEmpty()) {
        for(Map.Entry<String, TimeRange> timeRange : timeRanges.entrySet()) {
          if(adUnitId.equals(timeRange.getKey())) {
            TimeRange range = timeRange.getValue();
            if(localHour >= range.start && localHour <= range.end) {
              factor = range.floorFactor;
              if (AdFlags.debug) {
                new StringBuilder().append("getLocalTimeRangeFactor factor: ").append(range.floorFactor);
              }
              return factor;
            }
          }
        }
      }
    } catch (Exception e) {
      if (AdFlags.debug) {
        new StringBuilder().append("getLocalTimeRangeFactor()   异常，e:").append(e.getMessage());
      }
      factor = -1;
    }
    return factor;
  }

  /**
   * Same matching as getLocalTimeFloorFactor, returning floorFactor2 or -1.
   */
  public static double getLocalTimeFloorFactor2(@NonNull String adUnitId) {
    double factor = -1;
    try {
      int localHour = LocalTimeConfig.getCurrentHour();
      if(timeRanges != null && !timeRanges.isEmpty()) {
        for(Map.Entry<String, TimeRange> timeRange : timeRanges.entrySet()) {
          if(adUnitId.equals(timeRange.getKey())) {
            TimeRange range = timeRange.getValue();
            if(localHour >= range.start && localHour <= range.end) {
              factor = range.floorFactor2;
              if (AdFlags.debug) {
                new StringBuilder().append("getLocalTimeRangeFactor2 factor: ").append(range.floorFactor2);
              }
              return factor;
            }
          }
        }
      }
    } catch (Exception e) {
      if (AdFlags.debug) {
        new StringBuilder().append("getLocalTimeRangeFactor2()   异常，e:").append(e.getMessage());
      }
      factor = -1;
    }
    return factor;
  }

  /**
   * Returns the matching window's floorFactor2. value comes back only when there is no match or an
   * exception occurs, so a matching window stored without floor_factor2 still yields -1.
   */
  public static double getLocalTimeFloorFactorOrDefault(@NonNull String adUnitId, double value) {
    double factor = value;
    try {
      int localHour = LocalTimeConfig.getCurrentHour();
      if(timeRanges != null && !timeRanges.isEmpty()) {
        for(Map.Entry<String, TimeRange> timeRange : timeRanges.entrySet()) {
          if(adUnitId.equals(timeRange.getKey())) {
            TimeRange range = timeRange.getValue();
            if(localHour >= range.start && localHour <= range.end) {
              factor = range.floorFactor2;
              if (AdFlags.debug) {
                new StringBuilder().append("getLocalTimeRangeFactor2 factor: ").append(range.floorFactor2);
              }
              return factor;
            }
          }
        }
      }
    } catch (Exception e) {
      if (AdFlags.debug) {
        new StringBuilder().append("getLocalTimeRangeFactor2()   异常，e:").append(e.getMessage());
      }
      factor = value;
    }
    return factor;
  }

  /**
   * Reads the per-session snapshot rather than the live windows, so the answer reflects the hour
   * at which initSessionTimeRangeMap ran. Returns null for an empty id, before that call, or when
   * the id's window did not contain that hour.
   */
  public static SessionTimeRange getSessionTimeRange(@NonNull String adUnitId) {
    try {
      if(StringUtils.isEmpty(adUnitId)) {
        return null;
      }
      if(sessionRanges != null && !sessionRanges.isEmpty()) {
        return sessionRanges.get(adUnitId);
      }
    } catch (Exception e) {

    }
    return null;
  }

  /**
   * Expects {adUnitId: {"[start-end]": {floor_factor, floor_factor2, count, fail_factor,
   * fail_factor2}}}. Results go into a local map first, so any exception abandons the whole parse
   * and the previous timeRanges stay in use. Examples are a key without a dash or a key with
   * non-numeric hours.
   */
  public static void parseBaseDataLocalTimeRange2(JSONObject localTimeRange2) {
    if (localTimeRange2 != null) {
      try {
        Map<String, TimeRange> tempTimeRanges = new HashMap<>();
        Iterator<String> iterator = localTimeRange2.keys();
        while (iterator.hasNext()) {
          String adUnitId = iterator.next();
          JSONObject adUnitIdObject = localTimeRange2.optJSONObject(adUnitId);
          if(adUnitIdObject != null) {
            Iterator<String> timeRangeKeys = adUnitIdObject.keys();
            while (timeRangeKeys.hasNext()) {
              String timeRange = timeRangeKeys.next();
              JSONObject timeRangeObject = adUnitIdObject.optJSONObject(timeRange);
              if(timeRangeObject != null) {
                // Strips the brackets and splits on the dash: "[8-20]" becomes ["8", "20"], giving
                // start 8 and end 20.
                String[] timeRanges = timeRange.replaceAll("\\[", "").replaceAll("\\]", "").split("-");
                int start = Integer.parseInt(timeRanges[0]);
                int end = Integer.parseInt(timeRanges[1]);
                // Missing keys default to -1, the same value the getters return when no window
                // matches.
                double floorFactor = timeRangeObject.optDouble("floor_factor", -1);
                double floorFactor2 = timeRangeObject.optDouble("floor_factor2", -1);
                int count = timeRangeObject.optInt("count", -1);
                double failCountFactor = timeRangeObject.optDouble("fail_factor", -1);
                double failCountFactor2 = timeRangeObject.optDouble("fail_factor2", -1);
                // put keeps one window per id, so when an id lists several windows, only the one
                // iterated last survives.
                tempTimeRanges.put(adUnitId, new TimeRange(start, end, floorFactor, floorFactor2, count, failCountFactor, failCountFactor2));
              }
            }
          }
        }
        // Swapped in only after every key has parsed, so readers never see a half-built map.
        timeRanges = tempTimeRanges;
        if (AdFlags.debug) {
          for(Map.Entry<String, TimeRange> timeRange : tempTimeRanges.entrySet()) {
            new StringBuilder().append("parseBaseDataLocalTimeRange()   adUnitId:").append(timeRange.getKey())
                .append(", timeRange:").append(timeRange.getValue());
          }
        }
      } catch (Exception e) {
        if (AdFlags.debug) {
          new StringBuilder().append("parseBaseDataLocalTimeRange()   解析异常，e:").append(e.getMessage());
        }
      }
    }
  }

  /**
   * The null check makes this a one-time call; later parses do not refresh sessionRanges.
   */
  public static void initSessionTimeRangeMap() {
    if(sessionRanges != null) {
      return;
    }
    // Assigned before the emptiness check, so calling this before any parse leaves a permanent
    // empty map.
    sessionRanges = new HashMap<>();
    if(timeRanges == null || timeRanges.isEmpty()) {
      return;
    }
    try {
      // The hour is read once here, and later hour changes do not alter the snapshot, even after
      // the hour leaves a window.
      int localHour = LocalTimeConfig.getCurrentHour();
      for(Map.Entry<String, TimeRange> entry : timeRanges.entrySet()) {
        String adUnitId = entry.getKey();
        if(StringUtils.isEmpty(adUnitId)) {
          continue;
        }
        TimeRange timeRange = entry.getValue();
        // Bounds are inclusive on both ends; a window whose start exceeds its end, such as [22-2],
        // never matches.
        if(localHour >= timeRange.start && localHour <= timeRange.end) {
          SessionTimeRange tempRange = new SessionTimeRange();
          tempRange.floorFactor = timeRange.floorFactor;
          tempRange.floorFactor2 = timeRange.floorFactor2;
          tempRange.failFactor = timeRange.failFactor;
          tempRange.failFactor2 = timeRange.failFactor2;
          tempRange.count = timeRange.count;
          sessionRanges.put(adUnitId, tempRange);
        }
      }
      if (AdFlags.debug) {
        for(Map.Entry<String, SessionTimeRange> entry : sessionRanges.entrySet()) {
          String adUnitId = entry.getKey();
          if(StringUtils.isEmpty(adUnitId)) {
            continue;
          }

          JSONObject sessionRangeObject = new JSONObject();
          SessionTimeRange sessionRange = entry.getValue();
          if(sessionRange != null) {
            sessionRangeObject.put("floorFactor", sessionRange.floorFactor);
            sessionRangeObject.put("floorFactor2", sessionRange.floorFactor2);
            sessionRangeObject.put("failFactor", sessionRange.failFactor);
            sessionRangeObject.put("failFactor2", sessionRange.failFactor2);
            sessionRangeObject.put("count", sessionRange.count);
          }
          new StringBuilder().append("setSessionTimeRangeMap()  adUnitId:").append(adUnitId)
              .append(", sessionRange: ").append(sessionRangeObject.toString());
        }
      }
    } catch (Exception e) {

    }
  }

  /**
   * Plain holder of one parsed window; its fields are package-private and the enclosing class
   * reads them directly.
   */
  @Deprecated
  static class TimeRange {
    int start;
    int end;
    double floorFactor;
    double floorFactor2;
    int count;
    double failFactor;
    double failFactor2;

    TimeRange(int start, int end, double floorFactor, double floorFactor2, int count, double failFactor, double failFactor2) {
      this.start = start;
      this.end = end;
      this.floorFactor = floorFactor;
      this.floorFactor2 = floorFactor2;
      this.count = count;
      this.failFactor = failFactor;
      this.failFactor2 = failFactor2;
    }

    /**
     * Feeds the debug loop in parseBaseDataLocalTimeRange2.
     */
    @NonNull
    @Override
    public String toString() {
      return "TimeRange{" +
          "start=" + start +
          ", end=" + end +
          ", floorFactor=" + floorFactor +
          ", floorFactor2=" + floorFactor2 +
          ", count=" + count +
          ", failFactor=" + failFactor +
          ", failFacto2=" + failFactor2 +
          '}';
    }
  }

  /**
   * Copy of a window's values without its hours, returned by getSessionTimeRange. The returned
   * object is the map's own entry, so a caller's changes affect the shared snapshot.
   */
  public static class SessionTimeRange {
    public double floorFactor;
    public double floorFactor2;
    public int count;
    public double failFactor;
    public double failFactor2;

    public SessionTimeRange() {
    }
  }

}
