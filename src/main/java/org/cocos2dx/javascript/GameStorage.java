/*
 * Reads game state from Cocos2dxLocalStorage, the engine's local key-value store. It returns
 * either one JSON dump of all items or a single setting taken from a JSON item. getChannelName
 * only forwards a string from DecisionManager.
 */
package org.cocos2dx.javascript;

import android.text.TextUtils;

import app.decision.DecisionManager;

import org.cocos2dx.lib.Cocos2dxLocalStorage;
import org.json.JSONException;
import org.json.JSONObject;

public class GameStorage {
    
    // 判断开关
    public static void verifyOpenFlag(String name, JSONObject json) {
        if (json != null) {
            try {
                // 判断是否开启了开关
                boolean isOpen = json.getBoolean("isopen");
            } catch (JSONException e) {
            }
        }
    }
    
    // 判断开关
    public static void validateOpenFlag(String name, JSONObject json) {
        if (json != null) {
            try {
                // 判断是否开启了开关
                boolean isOpen = json.getBoolean("isopen");
            } catch (JSONException e) {
            }
        }
    }

    public static String getAllStorageItems() {
        // Returns "" when the read fails, including when getAllItems gives null, and when the text
        // is empty.
        String jsonData = "";
        try {
            // 获取游戏数据
            JSONObject gameData = Cocos2dxLocalStorage.getAllItems();
            String allItems = gameData.toString();
            if (!TextUtils.isEmpty(allItems)){
                jsonData = allItems;
            }
        } catch (Exception e) {
        }
        return jsonData;
    }

    public static int getSoundEffectLevel() {
        String jsonString = Cocos2dxLocalStorage.getItem("fangkuaipintu");
        int soundEffect = 1; // 默认值

        if (jsonString != null) {
            // A missing item, unparsable text or an absent field all leave the default of 1. The
            // cast unboxes an Integer, so a value stored as 1.0 throws ClassCastException and also
            // keeps 1.
            try {
                // 创建JSONObject以解析字符串
                JSONObject jsonObject = new JSONObject(jsonString);
                // 获取soundEffect字段的值
                soundEffect = (int) jsonObject.get("soundEffect");
            } catch (Exception e) {
            }
        }

        return soundEffect;
    }

    public static String getChannelName() {
        // Returns DecisionManager.getFeatureControlJson() unchanged.
        return DecisionManager.getFeatureControlJson();
    }

}
