/*
 * Keeps the season configuration from the key-value store returned by getMMKV() in static fields.
 * It answers whether the server closed the season feature and whether the cached season is still
 * running. Each reader loads from the store only on its first call, marked by a boolean flag, and
 * serves later calls from memory. saveCacheJSONObject and savePageKV write to both memory and the
 * store.
 */
package org.cocos2dx.javascript.season;

import com.zaldetec.juggle.common.utils.JsonBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;

import org.cocos2dx.javascript.JSONUtils;
import org.json.JSONObject;

public class SeasonCheck {
    public static final String TAG = "SeasonCheck";
    public static final String TAG_EXPAND = TAG + " : ";
    /**
     * Filled by the first getCache call or by saveCacheJSONObject; null before either runs.
     */
    public static JSONObject cacheJSONObject;
    private static boolean isGetCache = false;
    private static boolean isServerCache = false;
    private static boolean isServerCache_event = false;

    /**
     * 检查服务端是否关闭赛季功能
     *
     * @return 是否关闭
     */
    public static boolean checckServerCache() {
        boolean result = false;
        // The first call reads "is_close_season", defaulting to false, and copies it into
        // SeasonConstants.is_close_season. Later calls read only that field, so a change in the
        // store after the first call goes unseen. isServerCache_event limits the s_season_unusual
        // upload to once per process. It sends code 102 if the flag is true at the first read, and
        // 101 if it only becomes true later.
        if (!isServerCache) {
            // 第一次才判断
            result = VSPUtils.getInstance().getMMKV().getBoolean("is_close_season", false);
            SeasonConstants.is_close_season = result;
            isServerCache = true;
            if (result) {
                // 第一次上报
                if (!isServerCache_event) {
                    isServerCache_event = true;
                    SeasonData.uploadEvent("s_season_unusual", SeasonCodeEnum.CONFIG_SERVER_CLOSE_CACHE.toJson());
                }
            }
        } else {
            // 内存取
            result = SeasonConstants.is_close_season;
            if (result) {
                // 第一次上报
                if (!isServerCache_event) {
                    isServerCache_event = true;
                    SeasonData.uploadEvent("s_season_unusual", SeasonCodeEnum.CONFIG_SERVER_CLOSE.toJson());
                }
            }
        }
        return result;
    }

    /**
     * 获取的缓存对象
     *
     * @return 缓存对象
     */
    public static JSONObject getCache() {
        // The first call parses the stored "season" string, defaulting to "", and sets isGetCache
        // whatever the result, even null. After that, only the in-memory copy is returned, which
        // saveCacheJSONObject keeps current.
        if (!isGetCache) {
            // 第一次就是disk取
            JSONObject cacheJSONObject = JSONUtils.newJSONObject(VSPUtils.getInstance().getMMKV().getString("season", ""));
            SeasonCheck.cacheJSONObject = cacheJSONObject;
            isGetCache = true;
            return cacheJSONObject;
        } else {
            // 不是第一次就内存取
            return cacheJSONObject;
        }
    }

    /**
     * 是否存在本地缓存
     *
     * @return 是否存在本地缓存
     */
    public static boolean isExitCache() {
        JSONObject jsonObject = getCache();
        return jsonObject != null;
    }

    /**
     * 是否正在进行中
     *
     * @return 是否正在进行中
     */
    public static boolean isInProgress() {
        if (!isExitCache()) {
            return false;
        }
        try {
            JSONObject jsonObject = getCache();
            if (!jsonObject.has("s_time_end")) {
                return false;
            }
            long now = TimeUtils.getTimeUnixBySECOND();
            long endTime = jsonObject.getLong("s_time_end");
            // The end time is inclusive: when now equals s_time_end the season is still in
            // progress, and one second later it has expired. A missing or non-numeric s_time_end
            // yields false.
            if (now > endTime) {
                // 已过期
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 存储接口数据
     *
     * @param jsonObject 接口的JSONObject
     */
    public static void saveCacheJSONObject(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        String string = jsonObject.toString();
        if (StringUtils.isEmpty(string)) {
            return;
        }
        // Memory is updated before the store. isGetCache is not touched, so a later first getCache
        // call reloads this same string from the store.
        SeasonCheck.cacheJSONObject = jsonObject;
        VSPUtils.getInstance().getMMKV().putString("season", string);
    }

    /**
     * 存储本地缓存
     */
    public static void savePageKV(String key, Object value) {
        if (StringUtils.isEmpty(key) || value == null) {
            return;
        }
        // Only edits an existing cache; when there is none, the key and value are dropped rather
        // than starting a new object.
        if (!isExitCache()) {
            // 不存在本地缓存
            return;
        }
        // 确定数据存在，才做下一步
        JSONObject cacheJSONObject = getCache();
        JsonBuilder jsonBuilder = new JsonBuilder(cacheJSONObject);
        jsonBuilder.put(key, value);
        saveCacheJSONObject(jsonBuilder.builder());
    }
}
