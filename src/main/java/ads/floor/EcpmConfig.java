/*
 * Looks up an ECPM for an interstitial or reward placement at a given index, using per-country
 * JSON assets bundled with the app. getEcpm picks the country code, falling back to OTHERS, and
 * asks loadEcpmTable for that country's table. loadEcpmTable parses the asset through readEcpmJson
 * and keeps non-empty results in a shared cache. getEcpm then walks the ascending tiers for the
 * one whose range holds the index. Every missing context, table, key or tier yields 0.
 */
package ads.floor;

import android.annotation.SuppressLint;
import android.text.TextUtils;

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

import ad.model.AdSdkSettings;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AppContextHolder;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"DiscouragedApi"})
public final class EcpmConfig {
	// These are upper-case codes, and an empty code or one not in this list is replaced by OTHERS.
	private static final List<String> supportedCountries = Arrays.asList("AU", "BE", "BR", "CA", "DE", "ES", "FR", "GB", "ID", "IN", "IT", "JP", "KR", "MX", "NL", "PH", "PL", "RU", "TH", "TR", "TW", "US", "OTHERS");
	// Maps a country code to its parsed table, and each table maps a key joined from three JSON
	// levels to its tiers sorted by upperBound.
	private static final Map<String, Map<String, List<PriceTier>>> ecpmCache = new ConcurrentHashMap();

	// A tier covers indexes in (lowerBound, upperBound], and lowerBound is set after sorting
	// rather than read from JSON.
	private static class PriceTier {
        public long upperBound;
        public long lowerBound;
        public double ecpm;
	}

	private static Map<String, List<PriceTier>> loadEcpmTable(String countryCode) {
		Map<String, List<PriceTier>> cachedTable;
		if (ecpmCache.containsKey(countryCode)) {
			cachedTable = ecpmCache.get(countryCode);
		} else {
			cachedTable = null;
		}
		// An empty table is never cached, so a country whose asset is missing or yields nothing is
		// read and parsed again on every call; concurrent first calls may each parse, and the
		// later put replaces the earlier one.
		if (cachedTable != null && !cachedTable.isEmpty()) {
			return cachedTable;
		}
        cachedTable = new ConcurrentHashMap<>();
		JSONObject root = readEcpmJson(countryCode);
		if (root != null && root.length() > 0) {
			Iterator<String> adTypeCodes = root.keys();
			while (adTypeCodes.hasNext()) {
				String adTypeCode = adTypeCodes.next();
				if (!TextUtils.isEmpty(adTypeCode)) {
					JSONObject adTypeJson = null;
					try { adTypeJson = root.getJSONObject(adTypeCode); } catch (JSONException e) {}
					if (adTypeJson != null) {
						Iterator<String> placeCodes = adTypeJson.keys();
						while (placeCodes.hasNext()) {
							String placeCode = placeCodes.next();
							if (!TextUtils.isEmpty(placeCode)) {
								JSONObject placeJson = null;
								try { placeJson = adTypeJson.getJSONObject(placeCode); } catch (JSONException e) {}
								if (placeJson != null) {
									Iterator<String> platformCodes = placeJson.keys();
									while (platformCodes.hasNext()) {
										String platformCode = platformCodes.next();
										if (!TextUtils.isEmpty(platformCode)) {
											JSONObject platformJson = null;
											try { platformJson = placeJson.getJSONObject(platformCode); } catch (JSONException e) {}
											if (platformJson != null) {
												List<PriceTier> tiers = new ArrayList<>();
												Iterator<String> cutKeys = platformJson.keys();
												while (cutKeys.hasNext()) {
													String cutKey = cutKeys.next();
													if (!TextUtils.isEmpty(cutKey)) {
														// Each cut key is an upper bound and its value is
														// the ECPM; values of zero or below are skipped, and
														// "100+" means no upper limit.
														double ecpmValue = platformJson.optDouble(cutKey);
														if (Double.compare(ecpmValue, 0.0d) > 0) {
															long upperBound = -1;
															if (TextUtils.equals("100+", cutKey)) {
																upperBound = Long.MAX_VALUE;
															} else {
																// A key that is not a whole number leaves upperBound
																// at -1, and the check below then drops it.
																try { upperBound = Long.parseLong(cutKey.trim()); } catch (Exception e) {}
															}
															if (upperBound >= 0) {
																PriceTier tier = new PriceTier();
																tier.upperBound = upperBound;
																tier.ecpm = ecpmValue;
																tiers.add(tier);
															}
														}
													}
												}
												// Sorting ascending lets each lower bound come from
												// the tier before it; e.g. keys "3", "10" and "100+"
												// give (0,3], (3,10] and (10, Long.MAX_VALUE], and
												// equal upper bounds leave the later tier with an
												// empty range.
												Collections.sort(tiers, new Comparator<PriceTier>() {
                                                    @Override
                                                    public int compare(PriceTier a, PriceTier b) {
                                                        return BigDecimal.valueOf(a.upperBound).compareTo(BigDecimal.valueOf(b.upperBound));
                                                    }
                                                });
                                                // Each tier starts where the previous (sorted) tier ends
                                                long prevUpper = 0;
                                                for (int i = 0; i < tiers.size(); i++) { PriceTier t = tiers.get(i); t.lowerBound = prevUpper; prevUpper = t.upperBound; }
                                                // getEcpm looks up country_placementId_is or
                                                // country_placementId_rv, so a lookup hits only when
                                                // the three levels hold the country code as stored,
                                                // the placement id and the ad type code, in that
                                                // order.
                                                String key = new StringBuilder().append(adTypeCode).append("_").append(placeCode).append("_").append(platformCode).toString();
                                                cachedTable.put(key, tiers);
											}
										}
									}
								}
							}
						}
					}
				}
			}
			if (!cachedTable.isEmpty()) {
				ecpmCache.put(countryCode, cachedTable);
			}
		}
		return cachedTable;
	}

	public static double getEcpm(AdSdkSettings.AdType adType, String placementId, long podAdIndex) {
		String adTypeCode;
		if (AppContextHolder.getAppContext() == null || TextUtils.isEmpty(placementId)) {
			return 0.0d;
		}
		// The code keeps its stored case in the cache key and lookup key; only the membership test
		// upper-cases it, and only the asset name lower-cases it.
		String countryCode = AdConfigStore.getInstance().getString2("hs_country_code_value", "n2");
		if (TextUtils.isEmpty(countryCode) || !supportedCountries.contains(countryCode.toUpperCase())) {
			countryCode = "OTHERS";
		}
		Map<String, List<PriceTier>> ecpmTable = loadEcpmTable(countryCode);
		if (ecpmTable == null || ecpmTable.isEmpty()) {
			return 0.0d;
		}
		if (adType == AdSdkSettings.AdType.interstitialAd) {
			adTypeCode = "is";
		} else if (adType == AdSdkSettings.AdType.rewardAd) {
			adTypeCode = "rv";
		} else {
			adTypeCode = null;
		}
		if (TextUtils.isEmpty(adTypeCode)) {
			return 0.0d;
		}
		String lookupKey = new StringBuilder().append(countryCode).append("_").append(placementId).append("_").append(adTypeCode).toString();
		List<PriceTier> tiers = ecpmTable.get(lookupKey);
		if (tiers == null || tiers.isEmpty()) {
			return 0.0d;
		}
		for (PriceTier tier : tiers) {
			// An index of 0 or below, or one above the highest bound, matches no tier and returns
			// 0; with the example tiers, index 5 returns the ECPM stored under "10".
			if (podAdIndex > tier.lowerBound && podAdIndex <= tier.upperBound) {
				return tier.ecpm;
			}
		}
		return 0.0d;
	}

	private static JSONObject readEcpmJson(String countryCode) {
		StringBuilder sb = new StringBuilder();
		InputStream is = null;
		BufferedReader bufferedReader = null;
		try {
			is = AppContextHolder.getAppContext().getAssets().open(new StringBuilder().append("ecpmconfig/ecpm_config_").append(countryCode.toLowerCase()).append(".json").toString());
			bufferedReader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
			while (true) {
				String line = bufferedReader.readLine();
				if (line != null) {
					sb.append(line);
				} else {
					return new JSONObject(sb.toString());
				}
			}
		} catch (Exception e) {
			new StringBuilder().append("getEcpmByCutLoadCount: ").append(e.getMessage());
			return null;
		} finally {
			try {
				if (bufferedReader != null) {
					bufferedReader.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (Exception ignored) {
			}
		}
	}
}
