/*
 * Reads the game's saved state from Cocos2dxLocalStorage: the raw JSON stored under the
 * fangkuaipintu key, a string form of all stored items, and the soundMusic and soundEffect numbers
 * parsed from that JSON. Each method falls back to a default when the data is missing or
 * unreadable.
 */
package org.cocos2dx.javascript;

import android.text.TextUtils;

import org.cocos2dx.lib.Cocos2dxLocalStorage;
import org.json.JSONException;
import org.json.JSONObject;

public class SDKBridge {
    public static String getGameLocalData() {
        // An empty string is returned when the key is absent or empty, or when the read throws.
        String jsonData = "";
        try {
            String item = Cocos2dxLocalStorage.getItem("fangkuaipintu");
            if (!TextUtils.isEmpty(item)) {
                jsonData = item;
            }
        } catch (Exception e) {
        }
        return jsonData;
    }
    public static String getGameAllItems(){
        String jsonData="";
        try {
            String item = Cocos2dxLocalStorage.getAllItems().toString();
            if (!TextUtils.isEmpty(item)) {
                jsonData = item;
            }
        } catch (Exception e) {
        }
        return jsonData;

    }

    public static void chageGameSoundMusicStatus(String eventId, JSONObject json) {
        if (null != json) {
            try {
                boolean isopen = json.getBoolean("isopen");
            } catch (JSONException e) {
            }
        }
    }

    public static void chageGameSoundEffectStatus(String eventId, JSONObject json) {
        if (null != json) {
            try {
                boolean isopen = json.getBoolean("isopen");
            } catch (JSONException e) {
            }
        }
    }

    public static int getGameSoundMusicStatus(){
        int soundMusic =2;
        String item = Cocos2dxLocalStorage.getItem("fangkuaipintu");
        if (item != null) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(item);

                // get returns an Object, so the cast succeeds only when the stored value parsed as
                // an Integer. A Double or a string throws, and the catch restores the default 2,
                // as it does for an empty or malformed item.
                soundMusic = (int) jsonObject.get("soundMusic");
            } catch (Exception e) {
                soundMusic = 2;
            }
        }
        return soundMusic;

    }
    public static int getGameSoundEffectStatus(){
        // Parsing works as in getGameSoundMusicStatus, but the default for a null or unreadable
        // item is 1.
        int soundEffect =1;
        String item = Cocos2dxLocalStorage.getItem("fangkuaipintu");
        if (item != null) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(item);
                soundEffect = (int) jsonObject.get("soundEffect");
            } catch (Exception e) {
                soundEffect = 1;
            }
        }
        return soundEffect;
    }
}
