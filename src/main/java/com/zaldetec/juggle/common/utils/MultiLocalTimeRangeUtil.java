/*
 * Keeps, per ad unit id, a list of hour windows parsed from JSON, and answers lookups against the
 * hour from LocalTimeConfig.getCurrentHour(). parseBaseDataMultiLocalTimeRange2 groups every
 * window of an id into one list and swaps the finished map into multiTimeRanges. Each getter finds
 * the id, walks its list in order and returns one value from the first window whose start..end
 * contains the hour. The getters return -1 when nothing matches, nothing is parsed, or an
 * exception occurs.
 */
package com.zaldetec.juggle.common.utils;

import ad.config.LocalTimeConfig;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MultiLocalTimeRangeUtil {
  /**
   * Maps each ad unit id to its windows in the order the parser met them; it is null until a parse
   * completes, and each later parse replaces it whole.
   */
  private static Map<String, List<TimeRange>> multiTimeRanges;

  /**
   * Returns count from the first window that contains the hour, with inclusive bounds. Example:
   * windows [0-11] with count 2 and [12-23] with count 4 give 4 at hour 15, and with overlapping
   * windows the earlier one in the list wins. A window stored without count returns -1, the same
   * as a miss.
   */
  public static int getLocalTimeFailCount2(@NonNull String adUnitId) {
    int factor = -1;
    try {
      int localHour = LocalTimeConfig.getCurrentHour();
      if(multiTimeRanges != null && !multiTimeRanges.isEmpty()) {
        for(Map.Entry<String, List<TimeRange>> timeRangeLists : multiTimeRanges.entrySet()) {
          if(adUnitId.equals(timeRangeLists.getKey())) {
            List<TimeRange> timeRangeList = timeRangeLists.getValue();
            for (TimeRange timeRange :
                timeRangeList) {
              if(localHour >= timeRange.start && localHour <= timeRange.end) {
                factor = timeRange.count;
                if (AdFlags.debug) {
                  new StringBuilder().append("getLocalTimeFailCount factor: ").append(timeRange.count);
                }
                return factor;
              }
            }

          }
        }
      }
    } catch (Exception e) {
      if (AdFlags.debug) {
        new StringBuilder().append("getLocalTimeFailCount()   异常，e:").append(e.getMessage());
      }
      factor = -1;
    }
    return factor;
  }

  /**
   * Same walk as getLocalTimeFailCount2, returning floorFactor.
   */
  public static double getLocalTimeRangeFloorFactor(@NonNull String adUnitId) {
    double factor = -1;
    try {
      int localHour = LocalTimeConfig.getCurrentHour();
      if(multiTimeRanges != null && !multiTimeRanges.isEmpty()) {
        for(Map.Entry<String, List<TimeRange>> timeRangeLists : multiTimeRanges.entrySet()) {
          if(adUnitId.equals(timeRangeLists.getKey())) {
            List<TimeRange> timeRangeList = timeRangeLists.getValue();
            for (TimeRange timeRange :
                timeRangeList) {
              if(localHour >= timeRange.start && localHour <= timeRange.end) {
                factor = timeRange.floorFactor;
                if (AdFlags.debug) {
                  new StringBuilder().append("getLocalTimeRangeFactor factor: ").append(timeRange.floorFactor);
                }
                return factor;
              }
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
   * Same walk, returning floorFactor2.
   */
  public static double getLocalTimeRangeFloorFactor2(@NonNull String adUnitId) {
    double factor = -1;
    try {
      int localHour = LocalTimeConfig.getCurrentHour();
      if(multiTimeRanges != null && !multiTimeRanges.isEmpty()) {
        for(Map.Entry<String, List<TimeRange>> timeRangeLists : multiTimeRanges.entrySet()) {
          if(adUnitId.equals(timeRangeLists.getKey())) {
            List<TimeRange> timeRangeList = timeRangeLists.getValue();
            for (TimeRange timeRange :
                timeRangeList) {
              if(localHour >= timeRange.start && localHour <= timeRange.end) {
                factor = timeRange.floorFactor2;
                if (AdFlags.debug) {
                  new StringBuilder().append("getLocalTimeRangeFactor2 factor: ").append(timeRange.floorFactor2);
                }
                return factor;
              }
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
   * Same walk, returning the window's failFactor, which comes from the JSON key fail_factor;
   * failFactor2 is not read here.
   */
  public static double getLocalTimeRangeFailFactor2(@NonNull String adUnitId) {
    double factor = -1;
    try {
      int localHour = LocalTimeConfig.getCurrentHour();
      if(multiTimeRanges != null && !multiTimeRanges.isEmpty()) {
        for(Map.Entry<String, List<TimeRange>> timeRangeLists : multiTimeRanges.entrySet()) {
          if(adUnitId.equals(timeRangeLists.getKey())) {
            List<TimeRange> timeRangeList = timeRangeLists.getValue();
            for (TimeRange timeRange :
                timeRangeList) {
              if(localHour >= timeRange.start && localHour <= timeRange.end) {
                factor = timeRange.failFactor;
                if (AdFlags.debug) {
                  new StringBuilder().append("getLocalTimeRangeFailFactor factor: ").append(timeRange.failFactor);
                }
                return factor;
              }
            }

          }
        }
      }
    } catch (Exception e) {
      if (AdFlags.debug) {
        new StringBuilder().append("getLocalTimeRangeFailFactor()   异常，e:").append(e.getMessage());
      }
      factor = -1;
    }
    return factor;
  }


  /**
   * Builds into a local map, so any exception discards the whole parse and keeps the previous
   * multiTimeRanges. Examples are a key without a dash or a key with non-numeric hours.
   */
  public static void parseBaseDataMultiLocalTimeRange2(JSONObject mulLocalTimeRange2) {
    if (mulLocalTimeRange2 != null) {
      try {
        //每个广告位置下的对应的多时段信息
        Map<String, List<TimeRange>> tempTimeRanges = new HashMap<>();
        Iterator<String> iterator = mulLocalTimeRange2.keys();
        while (iterator.hasNext()) {
          String adUnitId = iterator.next();
          JSONObject adUnitIdObject = mulLocalTimeRange2.optJSONObject(adUnitId);
          if(adUnitIdObject != null) {
            Iterator<String> timeRangeKeys = adUnitIdObject.keys();
            while (timeRangeKeys.hasNext()) {
              String timeRange = timeRangeKeys.next();
              JSONObject timeRangeObject = adUnitIdObject.optJSONObject(timeRange);
              if(timeRangeObject != null) {
                // Turns "[8-20]" into start 8 and end 20. A reversed window such as [22-2] parses
                // but never matches, since the getters require start <= hour <= end.
                String[] timeRanges = timeRange.replaceAll("\\[", "").replaceAll("\\]", "").split("-");
                int start = Integer.parseInt(timeRanges[0]);
                int end = Integer.parseInt(timeRanges[1]);
                // Missing keys default to -1, matching the getters' no-match result.
                double floorFactor = timeRangeObject.optDouble("floor_factor", -1);
                double floorFactor2 = timeRangeObject.optDouble("floor_factor2", -1);
                int count = timeRangeObject.optInt("count", -1);
                double failCountFactor = timeRangeObject.optDouble("fail_factor", -1);
                double failCountFactor2 = timeRangeObject.optDouble("fail_factor2", -1);
                TimeRange range = new TimeRange(start, end, floorFactor, floorFactor2, count, failCountFactor, failCountFactor2);
                // Windows accumulate per id, so every window of an id survives, in the order that
                // JSONObject key iteration yields them.
                List<TimeRange> ranges = tempTimeRanges.get(adUnitId);
                if(ranges == null) {
                  ranges = new ArrayList<>();
                  ranges.add(range);
                  tempTimeRanges.put(adUnitId, ranges);
                } else {
                  ranges.add(range);
                }
              }
            }

          }
        }
        // Replaces the old map only after the full parse has succeeded.
        multiTimeRanges = tempTimeRanges;
        if (AdFlags.debug) {
          for(Map.Entry<String, List<TimeRange>> timeRangeLists : tempTimeRanges.entrySet()) {
            new StringBuilder().append("parseBaseDataMultiLocalTimeRange()   adUnitId:").append(timeRangeLists.getKey())
                .append(", timeRange:").append(timeRangeLists.getValue().toString());
          }
        }
      } catch (Exception e) {
        if (AdFlags.debug) {
          new StringBuilder().append("parseBaseDataMultiLocalTimeRange()   解析异常，e:").append(e.getMessage());
        }
      }
    }

  }

  /**
   * One parsed window; its fields are package-private and the getters read them directly.
   */
  public static class TimeRange {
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
     * Called through List.toString in the parser's debug loop.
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

}
