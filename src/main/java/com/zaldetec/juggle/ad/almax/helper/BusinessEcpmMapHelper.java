/*
 * Maps a count value to an eCPM for a country, unit ID and ad type, using tables in bundled JSON
 * assets. getEcpmByCutLoadCount reduces the stored country to a listed code or OTHERS. It then
 * asks getCutLoadCountEcpmMap for that country's table, which on first use parses
 * ecpmconfig/ecpm_config_<country>.json into sorted bucket lists and caches non-empty results in a
 * concurrent map. The lookup returns the eCPM of the first bucket whose range (lower, upper]
 * contains the count, and 0 otherwise.
 */
package com.zaldetec.juggle.ad.almax.helper;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.common.utils.AptLog;
import com.zaldetec.juggle.common.utils.ContextUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("DiscouragedApi")
public final class BusinessEcpmMapHelper {
    private static final String TAG = "BusinessEcpmMapHelper";

    /**
     * Country codes that have their own asset; comparison is made after upper-casing, and any
     * other code uses OTHERS.
     */
    private static final List<String> sCountry = Arrays.asList(
            "AU", "BE", "BR", "CA", "DE", "ES", "FR", "GB", "ID", "IN", "IT", "JP", "KR", "MX", "NL", "PH", "PL", "RU", "TH", "TR", "TW", "US", "OTHERS"
    );

    /**
     * Maps country to a map from "<level1>_<level2>_<level3>" keys to bucket lists sorted
     * ascending by upperBound. Only non-empty maps are stored, so a country whose asset is missing
     * or empty is re-read on every call.
     */
    private static final Map<String, Map<String, List<CutLoadBucket>>> sCutLoadCountMapEcpmCache = new ConcurrentHashMap<>();

    /**
     * Covers counts greater than lowerBound and at most upperBound. lowerBound is the previous
     * bucket's upperBound, or 0 for the first bucket.
     */
    private static class CutLoadBucket {
        public long lowerBound;
        public long upperBound;
        public double ecpm;
    }

    /**
     * The asset nests three object levels, then a map from range key to eCPM. Since the lookup
     * uses country_unitId_app, a hit needs level 1 equal to the country string, level 2 the unit
     * ID, and level 3 "is" or "rv".
     */
    private static Map<String, List<CutLoadBucket>> getCutLoadCountEcpmMap(String country) {
        Map<String, List<CutLoadBucket>> cutLoadCountEcpmMap
                = sCutLoadCountMapEcpmCache.containsKey(country) ? sCutLoadCountMapEcpmCache.get(country) : null;
        if (cutLoadCountEcpmMap != null && !cutLoadCountEcpmMap.isEmpty()) {
            return cutLoadCountEcpmMap;
        }

        cutLoadCountEcpmMap = new ConcurrentHashMap<>();
        JSONObject data = readJsonFromRaw(country);
        if (data != null && data.length() > 0) {
            Iterator<String> appitr = data.keys();
            while (appitr.hasNext()) {
                String app = appitr.next();

                if (TextUtils.isEmpty(app)) {
                    continue;
                }

                JSONObject app_content = null;
                try {
                    // Values that are not JSON objects are skipped at every level instead of
                    // aborting the parse.
                    app_content = data.getJSONObject(app);
                } catch (JSONException ignored) {
                }

                if (app_content == null) {
                    continue;
                }

                Iterator<String> appPackageItr = app_content.keys();
                while (appPackageItr.hasNext()) {
                    String app_package = appPackageItr.next();

                    if (TextUtils.isEmpty(app_package)) {
                        continue;
                    }

                    JSONObject app_package_content = null;
                    try {
                        app_package_content = app_content.getJSONObject(app_package);
                    } catch (JSONException ignored) {
                    }

                    if (app_package_content == null) {
                        continue;
                    }

                    Iterator<String> app_package_content_itr = app_package_content.keys();
                    while (app_package_content_itr.hasNext()) {
                        String app_package_content_key = app_package_content_itr.next();

                        if (TextUtils.isEmpty(app_package_content_key)) {
                            continue;
                        }

                        JSONObject itemValue = null;
                        try {
                            itemValue = app_package_content.getJSONObject(app_package_content_key);
                        } catch (JSONException ignored) {
                        }

                        if (itemValue == null) {
                            continue;
                        }

                        List<CutLoadBucket> cutLoadBuckets = new ArrayList<>();
                        Iterator<String> itr = itemValue.keys();
                        while (itr.hasNext()) {
                            String cutLoadRangeStr = itr.next();

                            if (TextUtils.isEmpty(cutLoadRangeStr)) {
                                continue;
                            }

                            double ecpm = itemValue.optDouble(cutLoadRangeStr);
                            // Zero and negative eCPM values drop the range entirely, so they never
                            // form a bucket.
                            if (Double.compare(ecpm, 0) > 0) {
                                long ceiling = -1;

                                // "100+" makes an unbounded top bucket. Other keys must parse as
                                // non-negative longs; otherwise ceiling stays -1 and the entry is
                                // ignored.
                                if (TextUtils.equals("100+", cutLoadRangeStr)) {
                                    ceiling = Long.MAX_VALUE;
                                } else {
                                    try {
                                        ceiling = Long.parseLong(cutLoadRangeStr.trim());
                                    } catch (Exception ignored) {

                                    }
                                }

                                if (ceiling >= 0) {
                                    CutLoadBucket cutLoadBucket = new CutLoadBucket();
                                    cutLoadBucket.upperBound = ceiling;
                                    cutLoadBucket.ecpm = ecpm;

                                    cutLoadBuckets.add(cutLoadBucket);
                                }
                            }
                        }

                        // Sorting by upper bound gives each bucket its lower bound from the
                        // previous one in the loop below.
                        Collections.sort(cutLoadBuckets, new Comparator<CutLoadBucket>() {
                            @Override
                            public int compare(CutLoadBucket o1, CutLoadBucket o2) {
                                return BigDecimal.valueOf(o1.upperBound).compareTo(BigDecimal.valueOf(o2.upperBound));
                            }
                        });

                        // For example, keys "5":1.2, "20":0.8 and "100+":0.3 give the buckets
                        // (0,5], (5,20] and (20,Long.MAX_VALUE].
                        long tmpLowestBound = 0;
                        for (int index = 0; index < cutLoadBuckets.size(); index++) {
                            CutLoadBucket item = cutLoadBuckets.get(index);
                            item.lowerBound = tmpLowestBound;

                            tmpLowestBound = item.upperBound;
                        }

                        String key = app + "_" + app_package + "_" + app_package_content_key;
                        cutLoadCountEcpmMap.put(key, cutLoadBuckets);
                    }
                }
            }

            if (!cutLoadCountEcpmMap.isEmpty()) {
                sCutLoadCountMapEcpmCache.put(country, cutLoadCountEcpmMap);
            }
        }

        return cutLoadCountEcpmMap;
    }

    /**
     * Returns 0 when there is no application context, the unit ID is empty, the table is empty,
     * the ad type is neither interstitial nor reward, the key is absent, or no bucket holds the
     * count. Because the first lower bound is exclusive, a count of 0 or below always gets 0.
     */
    public static double getEcpmByCutLoadCount(WAdConfig.AdType adType, String unitId, long cutLoadCount) {
        if (ContextUtils.getApplicationContext() == null || TextUtils.isEmpty(unitId)) {
            return 0;
        }

        // When nothing is stored, the default is not one of the listed codes, so it becomes
        // OTHERS.
        String country = VSPUtils.getInstance().getString("hs_country_code_value", "n2");
        // Only the membership test upper-cases. A stored "us" stays "us" for the cache key and the
        // lookup key, and becomes lowercase in the asset file name.
        if (TextUtils.isEmpty(country) || !sCountry.contains(country.toUpperCase())) {
            country = "OTHERS";
        }

        Map<String, List<CutLoadBucket>> cutLoadCountEcpmMap = getCutLoadCountEcpmMap(country);
        if (cutLoadCountEcpmMap == null || cutLoadCountEcpmMap.isEmpty()) {
            return 0;
        }

        String app = null;
        if (adType == WAdConfig.AdType.interstitialAd) {
            app = "is";
        } else if (adType == WAdConfig.AdType.rewardAd) {
            app = "rv";
        }

        if (TextUtils.isEmpty(app)) {
            return 0;
        }

        double rlt = 0;

        List<CutLoadBucket> cutLoadBuckets = cutLoadCountEcpmMap.get(country + "_" + unitId + "_" + app);
        if (cutLoadBuckets != null && !cutLoadBuckets.isEmpty()) {
            for (CutLoadBucket item : cutLoadBuckets) {
                // The first bucket in ascending order wins. With the buckets above, a count of 5
                // gives 1.2, a count of 6 gives 0.8, and a count of 500 gives 0.3.
                if (cutLoadCount > item.lowerBound && cutLoadCount <= item.upperBound) {
                    rlt = item.ecpm;
                    break;
                }
            }
        }

        return rlt;
    }

    /**
     * Lines are joined without separators. A missing asset, empty content or invalid JSON throws
     * inside the try, so the method logs the error and returns null after closing the streams.
     */
    private static JSONObject readJsonFromRaw(String country) {
        InputStream isr = null;
        BufferedReader br = null;
        StringBuilder builder = new StringBuilder();
        try {
            isr = ContextUtils.getApplicationContext().getAssets().open("ecpmconfig/ecpm_config_" + country.toLowerCase() + ".json");
            br = new BufferedReader(new InputStreamReader(isr, StandardCharsets.UTF_8));
            String line;
            while ((line = br.readLine()) != null) {
                builder.append(line);
            }
            return new JSONObject(builder.toString());
        } catch (Exception e) {
            AptLog.e("getEcpmByCutLoadCount: " + e.getMessage());

        } finally {
            try {
                if (br != null) {
                    br.close();
                }
                if (isr != null) {
                    isr.close();
                }
            } catch (Exception ignored) {
            }
        }
        return null;
    }
}
