/*
 * Keeps the default push configs in two static maps, one by storage key and one by key, and
 * overlays server JSON onto them. reloadConfigs must run first: it clears both maps and refills
 * them from DefaultPushConfigs, discarding earlier server values. applyServerConfig then walks
 * push_info and updates enable, score and unit scores in place for each entry whose key matches a
 * stored config. Unknown keys are ignored, so the server can change configs but not add them. Both
 * maps hold the same objects, so an update made through one is visible through the other.
 */
package app.push3;

import android.text.TextUtils;

import java.util.HashMap;

import org.cocos2dx.javascript.model.push.PushManager;
import org.json.JSONArray;
import org.json.JSONObject;

public class PushConfigManager {
    private static final HashMap<String, PushConfig> configsBySpKey = new HashMap<>();
    private static final HashMap<String, PushConfig> configsByKey = new HashMap<>();

    // 按 sp_key 查找
    public static PushConfig findByKey(String key) {
        // Despite the parameter name, the lookup is by storage key; it returns null before
        // reloadConfigs runs or for an unknown key.
        return configsBySpKey.get(key);
    }

    public static void reloadConfigs(){
        // Exceptions are swallowed, which can leave the maps partly filled.
        try{
            configsBySpKey.clear();
            configsByKey.clear();
            PushConfig[] defaultConfigs = DefaultPushConfigs.createDefaults();
            for (PushConfig config : defaultConfigs) {
                // 保存到映射表
                configsBySpKey.put(config.getSpKey(), config);
                configsByKey.put(config.getKey(), config);
            }

        }catch (Exception e){
        }
    }

    public static void applyServerConfig(JSONObject config) {
        try {
            if (config == null) {
                // 配置为空的情况下, 按照默认的设置
                return;
            }
            JSONArray pushInfoArray = config.optJSONArray("push_info");
            if (pushInfoArray == null) {
                return;
            }

            // getJSONObject throws on a non-object item, which stops the loop. Earlier entries
            // stay applied, and the error is tracked as push_error2.
            for (int i = 0; i < pushInfoArray.length(); i++) {
                JSONObject pushConfig = pushInfoArray.getJSONObject(i);
                applyConfig(pushConfig);
            }
        }catch (Exception e){
            PushManager.trackPushResult("push_error2", e.getMessage());
        }
    }

    /**
     * Updates only units that already exist in the config, and skips items without a score field.
     * Scores are read as ints, so 2.7 becomes 2. A malformed item silently stops the remaining
     * items.
     */
    public static void applyUnitScores(JSONArray scores, PushConfig config) {
        if (scores == null) {
            return;
        }
        try {
            for (int j = 0; j < scores.length(); j++) {
                JSONObject scoreJson = scores.getJSONObject(j);
                String unitKey = null;
                if (scoreJson.has("key")) {
                    unitKey = scoreJson.optString("key", "");
                }

                if (!TextUtils.isEmpty(unitKey)) {
                    PushConfig.UnitScore unitScore = config.getUnit(unitKey);
                    if (unitScore != null && scoreJson.has("score")) {
                        unitScore.setScore(scoreJson.optInt("score", -1));
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    private static void applyConfig(JSONObject pushConfig) {
        if (pushConfig == null)
            return;
        String key = null;
        if (pushConfig.has("key")) {
            key = pushConfig.optString("key");
        }

        if (TextUtils.isEmpty(key))
            return;

        PushConfig storedConfig = configsByKey.get(key);
        if (storedConfig == null)
            return;

        // Absent fields leave the stored value unchanged; an enable value that cannot be read as a
        // boolean becomes false.
        if (pushConfig.has("enable")) {
            storedConfig.setEnabled(pushConfig.optBoolean("enable", false));
        }

        if (pushConfig.has("score")) {
            // Read with optInt, so a fractional server score loses its fraction before being
            // stored as a float.
            float score = pushConfig.optInt("score", 0);
            storedConfig.setScore(score);
        }

        if (pushConfig.has("units")) {
            JSONArray units = pushConfig.optJSONArray("units");
            applyUnitScores(units, storedConfig);
        }
    }
}
