/*
 * Reads values that the Cocos2d-x local storage keeps and hands them to Java callers.
 * getAllItemsJson returns every stored item as one JSON string, and getSoundEffect reads the
 * soundEffect field from the JSON stored under "fangkuaipintu". Both swallow errors and return a
 * default instead.
 */
package org.cocos2dx.javascript;

import android.text.TextUtils;

import org.cocos2dx.lib.Cocos2dxLocalStorage;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalStorageUtils {

    public LocalStorageUtils() {
    }

    public static void checkIsOpen(String jsonStr, JSONObject object) {
        if (object != null) {
            try {
                boolean isOpen = object.getBoolean("isopen");
            } catch (JSONException ex) {
            }
        }
    }

    public static void checkIsOpenFallback(String jsonStr, JSONObject object) {
        if (object != null) {
            try {
                boolean isOpen = object.getBoolean("isopen");
            } catch (JSONException ex) {
            }
        }
    }

    public static String getAllItemsJson() {
        String jsonData = "";
        // Any failure, such as getAllItems returning null, is caught, so callers get an empty
        // string rather than an exception.
        try {
            JSONObject json = Cocos2dxLocalStorage.getAllItems();
            jsonData = json.toString();
            if (TextUtils.isEmpty(jsonData)) {
                jsonData = "";
            }
        } catch (Exception ex) {
        }

        return jsonData;
    }

    public static int getSoundEffect() {
        int soundEffect = 1;
        String valueStr = Cocos2dxLocalStorage.getItem("fangkuaipintu");
        if (valueStr != null) {
            try {
                JSONObject json = new JSONObject(valueStr);
                // The cast needs an Integer value. A missing field, bad JSON or a non-integer
                // number such as 1.0 throws and is caught, which leaves the default of 1.
                soundEffect = (int) json.get("soundEffect");
            } catch (Exception ex) {
            }
        }
        return soundEffect;
    }
}
