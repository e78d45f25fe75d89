/*
 * Seeds and serves offline ads from JSON files bundled in assets, keyed by ad unit id.
 * loadEmbeddedAd maps a known unit id to its asset, and parseEmbeddedAd reads the creatives of the
 * first placement. If nothing is cached yet, it stores them as a JSON array under "ad_data_" plus
 * the unit id in the embedded_offline_adx_data preferences. getSavedAd then picks the stored ad
 * with the fewest shows whose app is not installed, and markShown increments the show_count of a
 * shown creative. All of these use the same preference key, so the others find nothing until the
 * cache has been seeded.
 */
package ad.offline;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.utils.CommonUtils;
import com.hs.adx.utils.FileUtils;
import com.hs.adx.utils.GlobalStore;

import ad.multisection.AdClickHelper;
import app.ads4.AdFormat2;
import app.log.AdxLogger;
import storage.PrefsStore;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 内嵌离线广告管理。
 * 从 assets 的 offline ad json 文件读取广告设置。
 */
public class EmbeddedOfflineAdCache {

    /**
     * Only unit ids present here have a bundled asset, and loadEmbeddedAd rejects any other id
     * before reading assets.
     */
    private static final HashMap<String, String> assetNames = new HashMap<>();

    static {
        assetNames.put("1242", "1242-offline-inter.json");
        assetNames.put("1243", "1243-offline-reward.json");
        assetNames.put("1283", "1283-offline-inter.json");
        assetNames.put("1285", "1285-offline-inter.json");
        assetNames.put("1287", "1287-offline-inter.json");
    }

    @NonNull
    private static JSONObject buildOfflineAdJson(JSONObject adJson, String unitId, AdFormat2 format, String label, String sessionId, Object adObject) throws JSONException {
        // Wraps the creative in AdData with the unit, format and other call-site values, and
        // stores it as a Gson string under ad_data. creative_id is copied out so markShown can
        // match entries without deserializing them, and show_count starts at 0.
        AdData adData = new AdData(adJson);
        adData.setAdUnitId(unitId);
        adData.setAdFormat(format);
        adData.setOpenAppLabel(label);
        adData.setSessionId(sessionId);
        adData.setAdObject(adObject);
        adData.setMacroReplaceEnabled(true);
        String adDataStr = new Gson().toJson(adData);
        String creativeId = adData.getCreativeId();
        JSONObject adjsonObject = new JSONObject();
        adjsonObject.put("creative_id", creativeId);
        adjsonObject.put("ad_data", adDataStr);
        adjsonObject.put("show_count", 0);
        return adjsonObject;
    }

    public static AdData getSavedAd(String unitId) {
        String adSaveDataString = readCache("ad_data_" + unitId);
        AdxLogger.logDebug("EmbeddedOfflineSaveHelper", "getSavedAdData adSaveData=" + adSaveDataString);
        if (TextUtils.isEmpty(adSaveDataString)) {
            return null;
        }
        try {
            JSONArray jsonArray = new JSONArray(adSaveDataString);
            if (jsonArray.length() == 0) {
                return null;
            }
            JSONObject adObjectJson;
            AdData adData = null;
            // Picks the stored ad with the lowest show_count among those whose app is not
            // installed, and on a tie keeps the earlier entry because the test is strictly less
            // than. For example, with counts [2 installed, 3, 1], the first entry is skipped and
            // minCount stays -1. The second is then taken with minCount 3, and the third replaces
            // it, so the ad shown once is returned.
            int minCount = -1;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject != null) {
                    int showCount = jsonObject.optInt("show_count");
                    adObjectJson = minCount == -1 || showCount < minCount ? jsonObject : null;
                    if (null != adObjectJson) {
                        String adDataStr = adObjectJson.optString("ad_data");
                        AdData ad = new Gson().fromJson(adDataStr, AdData.class);
                        if (!isAppInstalled(ad)) {
                            minCount = showCount;
                            adData = ad;
                        }
                    }
                }
            }
            // Null when every stored app is installed. A Gson or JSON error also ends in null
            // through the catch.
            return adData;
        } catch (Exception e) {
            AdxLogger.logWarning("EmbeddedOfflineSaveHelper", "getSavedAdData exception= " + e.getMessage());
        }
        return null;
    }

    private static String readCache(String key) {
        // Creates a new PrefsStore on the global app context for each read. A missing key yields
        // "", which callers treat as no cache.
        return new PrefsStore(GlobalStore.getAppContext(), "embedded_offline_adx_data").getString(key, "");
    }

    private static boolean isAppInstalled(AdData ad) {
        if(ad == null) {
            return false;
        }
        boolean installed = false;
        try {
            // Checks the ad's base package name. Any error counts as not installed, so the ad
            // stays eligible.
            installed = AdClickHelper.isAppInstalled(GlobalStore.getAppContext(), ad.getBasePackageName());
            if (installed) {
                AdxLogger.logDebug("EmbeddedOfflineSaveHelper", "app is installed :" + ad.getBasePackageName());
            }
        } catch (Exception e) {
            AdxLogger.logDebug("EmbeddedOfflineSaveHelper", "isAppInstalledByAdData exception=" + e.getMessage());
        }
        return installed;
    }

    /**
     * 从 embedded json 解析广告配置，本地无缓存时写入缓存。
     *
     * @param context   上下文
     * @param unitId    广告位 ID
     * @param assetName asset 中 json 文件名
     * @param format    广告格式
     */
    public static void parseEmbeddedAd(Context context, String unitId, String assetName, AdFormat2 format, String label, Object adObject) {
        try {
            // The asset needs data.placements whose first entry has code 200 and a non-empty
            // creatives array. Later placements are ignored, and any parse error is only logged.
            String assetContent = FileUtils.loadJSFromAssets(context, assetName);
            JSONObject jsonBody = new JSONObject(assetContent);
            JSONObject dataObject = jsonBody.optJSONObject("data");
            if (dataObject == null) {
                return;
            }
            JSONArray placementsArray = dataObject.optJSONArray("placements");
            if (placementsArray == null || placementsArray.length() == 0) {
                return;
            }
            JSONObject jsonObject = placementsArray.getJSONObject(0);
            if (jsonObject == null) {
                return;
            }
            int code = jsonObject.optInt("code");
            JSONArray jsonArray = code == 200 && jsonObject.has("creatives") ? jsonObject.getJSONArray("creatives") : null;
            if (jsonArray == null || jsonArray.length() == 0) {
                return;
            }
            String jsonUnitId = "";
            if (jsonObject.has("placement")) {
                jsonUnitId = jsonObject.optString("placement");
            }
            // The placement id inside the file must equal the requested unit id, otherwise nothing
            // is written.
            if (!unitId.equals(jsonUnitId)) {
                AdxLogger.logWarning("EmbeddedOfflineSaveHelper", "unitId not match return passUnitId=" + unitId + ", unitId=" + jsonUnitId);
                return;
            }
            String adSaveDataString = readCache("ad_data_" + jsonUnitId);
            AdxLogger.logDebug("EmbeddedOfflineSaveHelper", "getSavedAdData adSaveData=" + adSaveDataString);
            // Writes only when the cache is empty. Once entries exist, the asset is not read into
            // them again, so stored show counts are kept and later asset changes are not applied.
            if (TextUtils.isEmpty(adSaveDataString)) {
                JSONArray saveArray = new JSONArray();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject adObjectJson = jsonArray.getJSONObject(i);
                    JSONObject adJson = buildOfflineAdJson(adObjectJson, jsonUnitId, format, CommonUtils.getJsonString(dataObject, "abcfgs"), label, adObject);
                    saveArray.put(adJson);
                }
                writeCache("ad_data_" + jsonUnitId, saveArray.toString());
                if (AdxLogger.isDebugEnabled()) {
                    StringBuilder creativeIds = new StringBuilder();
                    for (int i = 0; i < saveArray.length(); i++) {
                        creativeIds.append(saveArray.getJSONObject(i).optString("creative_id")).append(",");
                    }
                    AdxLogger.logDebug("EmbeddedOfflineSaveHelper", "saveOfflineAdData unitId=" + jsonUnitId + ",creativeId=" + creativeIds);
                }
            }
        } catch (Exception e) {
            AdxLogger.logDebug("EmbeddedOfflineSaveHelper", "parseEmbeddedAdData exception=" + e.getMessage());
        }
    }

    /**
     * 按广告位查找内嵌的 asset json，并写入本地缓存。
     */
    public static void loadEmbeddedAd(Context context, String unitId, AdFormat2 format, String label, Object adObject) {
        // Null, empty and unmapped unit ids stop here, before any asset is read.
        if (TextUtils.isEmpty(unitId) || !assetNames.containsKey(unitId)) {
            AdxLogger.logWarning("EmbeddedOfflineSaveHelper", "unitId not match return passUnitId=" + unitId);
            return;
        }
        String embeddedJsonName = assetNames.get(unitId);
        if (AdxLogger.isDebugEnabled()) {
            AdxLogger.logWarning("EmbeddedOfflineSaveHelper", "unitId match assetName=" + embeddedJsonName);
        }
        EmbeddedOfflineAdCache.parseEmbeddedAd(context, unitId, embeddedJsonName, format, label, adObject);
    }


    /**
     * 增加对应素材的 show_count。
     */
    public static void markShown(AdData adData) {
        String unitId = adData.getAdUnitId();
        String adSaveDataString = readCache("ad_data_" + unitId);
        AdxLogger.logDebug("EmbeddedOfflineSaveHelper", "getSavedAdData adSaveData=" + adSaveDataString);
        if (TextUtils.isEmpty(adSaveDataString)) {
            return;
        }
        try {
            // A malformed cached array throws a JSONException, which is ignored and leaves all
            // counts unchanged.
            JSONArray jsonArray = new JSONArray(adSaveDataString);
            if (jsonArray.length() == 0) {
                return;
            }
            // Entries are matched by creative id, so without one nothing changes.
            String passCreativeId = adData.getCreativeId();
            if (TextUtils.isEmpty(passCreativeId)) {
                return;
            }
            // Every entry with a matching creative_id is incremented and the whole array is
            // written back each time. A duplicated creative therefore gains one show per copy; for
            // example, counts 0 and 0 become 1 and 1.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject adObjectJson = jsonArray.getJSONObject(i);
                if (adObjectJson == null) {
                    continue;
                }
                String creativeId = adObjectJson.optString("creative_id");
                if (!passCreativeId.equals(creativeId)) {
                    continue;
                }
                int showCount = adObjectJson.optInt("show_count");
                int saveNewShowCount = showCount + 1;
                adObjectJson.put("show_count", saveNewShowCount);
                jsonArray.put(i, adObjectJson);
                writeCache("ad_data_" + unitId, jsonArray.toString());
                if (AdxLogger.isDebugEnabled()) {
                    AdxLogger.logDebug("EmbeddedOfflineSaveHelper", "saveShowOfflineAd unitId:" + unitId + ",creativeId= " + passCreativeId + ",saveNewShowCount=" + saveNewShowCount);
                }
            }
        } catch (JSONException ignored) {
        }
    }

    private static void writeCache(String adSaveDataName, String adSaveDataString) {
        // Writes to the same preferences file that readCache reads, replacing the previous array
        // for that key.
        new PrefsStore(GlobalStore.getAppContext(), "embedded_offline_adx_data").putString(adSaveDataName, adSaveDataString);
    }
}
