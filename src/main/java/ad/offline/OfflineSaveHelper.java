/*
 * Keeps per-unit lists of offline ads in the preferences store "offline_adx_data", under the key
 * "ad_data_" plus the unit id. Each list is a JSON array of objects holding creative_id, ad_data
 * (the AdData as Gson JSON) and show_count. saveOfflineAdData replaces a unit's list on a
 * background task with every show_count at 0, and saveShowOfflineAd adds one to the shown
 * creative's count. getSavedAdData returns the least-shown entry, unless that entry has expired,
 * in which case it deletes it. removeOldSource separately clears ad resource files older than
 * eight days from the ads cache directory.
 */
package ad.offline;

import android.text.TextUtils;

import config.AdDefaults;
import app.log.AdxLogger;
import storage.PrefsStore;
import com.google.gson.Gson;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.utils.GlobalStore;
import com.hs.adx.utils.Task2;
import com.hs.adx.utils.TaskHelper;
import com.hs.adx.common.source.dl.SourceCacheUtils;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfflineSaveHelper {


    /**
     * Package-visible write into the same preferences store used by the rest of this class.
     */
    static void saveCache(String key, String value) {
        putCache(key, value);
    }

    /**
     * Returns the least-shown saved ad for unitId, or null when nothing is stored, the data cannot
     * be parsed or the chosen ad has expired.
     */
    public static AdData getSavedAdData(String unitId) {

        String adSaveData = readCache("ad_data_" + unitId);
        AdxLogger.logDebug("OfflineSaveHelper", "getSavedAdData adSaveData=" + adSaveData);
        if (TextUtils.isEmpty(adSaveData)) {
            return null;
        }

        try {
            JSONArray jsonArray = new JSONArray(adSaveData);
            if (jsonArray.length() == 0) {
                return null;
            }

            // lastShowCount -1 means nothing has been chosen yet, and the strict < keeps the first
            // of equal counts. Example: counts [2, 0, 1, 0] pick index 1.
            int targetIndex = -1;
            int lastShowCount = -1;

            JSONObject targetJsonObj = null;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject == null) {
                    continue;
                }
                // A missing show_count reads as 0, so such an entry counts as never shown.
                int showCount = jsonObject.optInt("show_count");
                if (lastShowCount == -1 || showCount < lastShowCount) {
                    targetIndex = i;
                    targetJsonObj = jsonObject;
                    lastShowCount = showCount;
                }
            }
            if (targetJsonObj != null) {
                String adData = targetJsonObj.optString("ad_data");

                Gson gson = new Gson();
                // Any failure to parse ad_data, or a null result, ends in the catch below, and the
                // method returns null.
                AdData result = gson.fromJson(adData, AdData.class);
                AdxLogger.logDebug("OfflineSaveHelper", "getSavedAdData adData creativeId=" + result.getCreativeId());

                boolean expired = isOfflineExpired(result);

                // An expired choice is removed from the stored list and null is returned; this
                // call does not try another entry, and the next call picks from the remaining
                // ones.
                if (expired) {
                    Object removedJsobObj = jsonArray.remove(targetIndex);
                    if (removedJsobObj != null) {
                        AdxLogger.logDebug("OfflineSaveHelper", "getSavedAdData remove expire ad=" + adData);
                        AdxLogger.logDebug("OfflineSaveHelper", "getSavedAdData remove expire jsonArray=" + jsonArray);
                        putCache("ad_data_" + unitId, jsonArray.toString());
                    }

                    return null;
                }

                return result;
            }

        } catch (Exception e) {
            AdxLogger.logWarning("OfflineSaveHelper", "getSavedAdData exception= " + e.getMessage());
        }

        return null;
    }

    /**
     * Opens the store on every call; a missing key gives an empty string.
     */
    private static String readCache(String key) {
        PrefsStore baseSharePreference = new PrefsStore(GlobalStore.getAppContext(), "offline_adx_data");
        return baseSharePreference.getString(key, "");
    }

    /**
     * Returns true for null data. An expire time of 0 falls back to
     * AdDefaults.getCacheMaxAgeMillis(). A non-positive createdAt, or a non-positive expire time
     * after the fallback, means the ad never expires. Example: an expire time of 3,600,000 ms and
     * creation 7,200,000 ms ago give duration 7,200,000 > 3,600,000, so the ad has expired.
     */
    private static boolean isOfflineExpired(AdData adData) {
        if (adData != null) {
            long expireTime = adData.getExpireMillis();
            if (expireTime == 0) {
                expireTime = AdDefaults.getCacheMaxAgeMillis();
            }
            if (adData.getCreatedAt() > 0) {
                long duration = System.currentTimeMillis() - adData.getCreatedAt();

                boolean isExpired = false;
                if (expireTime > 0 && (duration > expireTime)) {
                    isExpired = true;
                }

                AdxLogger.logFormatted("OfflineSaveHelper", "#isOfflineExpired expiredTime=%1$s, duration = %2$s, isExpired = %3$s", expireTime ,duration, isExpired);
                return isExpired;
            }
        } else {
            return true;
        }
        return false;
    }



    /**
     * Deletes top-level files in the ads cache directory whose last modification is more than
     * eight days old, keeping mraid.js. Subdirectory contents are not visited, and errors are only
     * logged.
     */
    public static void removeOldSource() {

        // 遍历删除文件夹
        try {
            File dir = SourceCacheUtils.getAdsCacheDir().toFile();
            if (dir == null  || !dir.exists()) {
                return;
            }
            if (dir.isDirectory()) {
                File[] files = dir.listFiles();
                if (files != null) {
                    for (File targetFile : files) {

                        if (targetFile == null || !targetFile.exists()) {
                            continue;
                        }
                        // 排除 mraid.js
                        if (targetFile.getName().equals("mraid.js")) {
                            continue;
                        }
                        AdxLogger.logDebug("OfflineSaveHelper", "targetFile: " + targetFile.getName());
                        long lastModified = targetFile.lastModified();
                        long duration = System.currentTimeMillis() - lastModified;

                        // Age in days as a fraction, at 86,400,000 ms per day: 777,600,000 ms is
                        // 9.0 days and is deleted, while exactly 8.0 days is kept.
                        double days = duration / (1000.0 * 60 * 60 * 24);

                        if (days > 8) { // 超过8天
                            String fileName = targetFile.getName();
                            boolean deleted = targetFile.delete();

                            if (deleted) {
                                if (AdxLogger.isDebugEnabled()) {
                                    AdxLogger.logDebug("OfflineSaveHelper", "文件已删除: " + fileName);
                                }
                            } else {
                                if (AdxLogger.isDebugEnabled()) {
                                    AdxLogger.logDebug("OfflineSaveHelper", "删除失败: " + fileName);
                                }
                            }
                        } else {
                            if (AdxLogger.isDebugEnabled()) {
                                AdxLogger.logDebug("OfflineSaveHelper", "文件未超过3天，无需删除");
                            }
                        }
                    }
                }
            }
        }catch (Exception e) {
            AdxLogger.logDebug("OfflineSaveHelper", "removeOldSource exception=" + e.getMessage());
        }
    }

    /**
     * Replaces the whole stored list for unitId, so earlier entries and their show counts are
     * lost. The write runs later on a background task, so a getSavedAdData right after this
     * returns may still read the old list.
     */
    public static void saveOfflineAdData(
            final String unitId,
            final List<AdData> adDataList) {

        TaskHelper.getInstance().execute(new Task2() {
            @Override
            public void doWork() throws Exception {
                try {
                    JSONArray jsonArray = new JSONArray();
                    // The list is read when the task runs, not when this method is called; null
                    // entries are skipped.
                    for (AdData adData : adDataList) {

                        if (adData == null) {
                            continue;
                        }

                        Gson gson = new Gson();
                        String adDataStr = gson.toJson(adData);

                        String creativeId = adData.getCreativeId();

                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("creative_id", creativeId);
                        jsonObject.put("ad_data", adDataStr);
                        // Every saved entry starts unshown, which gives it top priority in
                        // getSavedAdData.
                        jsonObject.put("show_count", 0);

                        jsonArray.put(jsonObject);
                    }

                    if (AdxLogger.isDebugEnabled()) {
                        StringBuffer creativeIdCollect = new StringBuffer();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            creativeIdCollect.append(jsonObject.optString("creative_id"));
                            creativeIdCollect.append(",");
                        }
                        AdxLogger.logDebug("OfflineSaveHelper", "saveOfflineAdData unitId=" + unitId + ",creativeId=" + creativeIdCollect);
                    }

                    // An empty or all-null list stores "[]", which getSavedAdData treats as no ad.
                    saveCache("ad_data_" + unitId, jsonArray.toString());
                } catch (JSONException e) {
                    AdxLogger.logDebug("OfflineSaveHelper", "saveOfflineAdData e=" + e.getMessage());
                }
            }
        });
    }

    /**
     * Runs on the caller's thread. Adds one to the show_count of every entry whose creative_id
     * equals the ad's, writing the list back after each match. Nothing happens when the unit has
     * no stored list or the creative id is empty, and JSON errors leave the stored list as it was.
     */
    public static void saveShowOfflineAd(AdData adData) {
        String unitId = adData.getAdUnitId();

        String adSaveData = readCache("ad_data_" + unitId);
        AdxLogger.logDebug("OfflineSaveHelper", "getSavedAdData adSaveData=" + adSaveData);
        if (TextUtils.isEmpty(adSaveData)) {
            return;
        }

        try {
            JSONArray jsonArray = new JSONArray(adSaveData);
            if (jsonArray.length() == 0) {
                return;
            }

            String creativeId = adData.getCreativeId();
            if (TextUtils.isEmpty(creativeId)) {
                return;
            }

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject == null) {
                    continue;
                }

                String targetCreativeId = jsonObject.optString("creative_id");
                if (creativeId.equals(targetCreativeId)) {
                    //展示次数加1
                    int showCount = jsonObject.optInt("show_count");
                    int saveNewShowCount = showCount + 1;
                    jsonObject.put("show_count", saveNewShowCount);
                    // jsonObject was already changed in place; putting it back at index i leaves
                    // the array contents the same.
                    jsonArray.put(i, jsonObject);

                    putCache("ad_data_" + unitId, jsonArray.toString());
                    if (AdxLogger.isDebugEnabled()) {
                        AdxLogger.logDebug("OfflineSaveHelper", "saveShowOfflineAd unitId:" + unitId + ",creativeId= " + creativeId + ",saveNewShowCount=" + saveNewShowCount);
                    }
                }
            }

        } catch (JSONException e) {
        }
    }

    /**
     * Writes into the same "offline_adx_data" store that readCache reads.
     */
    private static void putCache(String key, String value) {
        PrefsStore baseSharePreference = new PrefsStore(GlobalStore.getAppContext(), "offline_adx_data");
        baseSharePreference.putString(key, value);
    }
}
