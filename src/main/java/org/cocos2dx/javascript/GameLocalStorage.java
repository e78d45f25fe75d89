/*
 * Reads game settings and state from the Cocos2d-x local storage and wraps the channel ID lookup
 * for the game's Java side. Each reader falls back to a default when the stored data is missing or
 * malformed: an empty string for the full dump, 1 for the sound effect setting.
 */
package org.cocos2dx.javascript;

import android.text.TextUtils;

import org.cocos2dx.lib.Cocos2dxLocalStorage;
import org.json.JSONException;
import org.json.JSONObject;

import channel.ChannelUtils;

public class GameLocalStorage {

    /**
     * Returns the whole local storage as one JSON string, or "" when the storage is empty or
     * reading it throws (including a null result from getAllItems).
     */
    public static String getAllItemsJson() {
        String result = "";
        try {
            JSONObject jsonObject = Cocos2dxLocalStorage.getAllItems();
            String gameAllItems = jsonObject.toString();
            if (!TextUtils.isEmpty(gameAllItems)) {
                result = gameAllItems;
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 音效
     *
     * @return int 音效设置，读取失败时为 1
     */
    public static int getSoundEffect() {
        // The default 1 is returned when the item is absent, is not valid JSON, lacks
        // "soundEffect", or holds a value that is not an Integer.
        int soundEffect = 1;
        int ret;
        String strJSON = Cocos2dxLocalStorage.getItem("fangkuaipintu");
        try {
            if (strJSON != null) {
                JSONObject jsArray = new JSONObject(strJSON);
                // The cast unboxes through Integer, so {"soundEffect":0} yields 0, while a stored
                // 0.5 (a Double) throws ClassCastException and the default 1 is kept.
                ret = (int) jsArray.get("soundEffect");
                soundEffect = ret;
            }
        } catch (Exception exception) {
        }
        return soundEffect;
    }

    /**
     * 读取参数中的 isopen 标记
     */
    public static void checkOpenFlagLegacy(String key, JSONObject value) {
        if (value != null) {
            try {
                value.getBoolean("isopen");
            } catch (JSONException e) {
            }
        }
    }

    /**
     * 读取参数中的 isopen 标记
     */
    public static void checkOpenFlag(String key, JSONObject value) {
        if(value != null){
            try {
                value.getBoolean("isopen");
            } catch (JSONException e) {
            }
        }
    }

    /**
     * 获取渠道ID
     */
    public static String getChannelId() {
        return ChannelUtils.getChannelId();
    }

}
