/*
 * Small helpers for ad code. They cover a ringer check that counts vibrate as silent, two writers
 * that set s_ad_msg on a JsonBuilder or a JSONObject and skip null targets, and a Gson-based JSON
 * pretty printer.
 */
package utils;

import android.content.Context;
import android.media.AudioManager;

import com.zaldetec.juggle.common.utils.JsonBuilder;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public class AdUtils {
    public static boolean isSilentMode(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int ringerMode = audioManager.getRingerMode();
        // Vibrate counts as silent, so only the normal ringer mode returns false.
        return ringerMode == AudioManager.RINGER_MODE_SILENT || ringerMode == AudioManager.RINGER_MODE_VIBRATE;
    }

    public static void putAdMessage(JsonBuilder jsonBuilder, String msg) {
        if (jsonBuilder != null) {
            jsonBuilder.put("s_ad_msg", msg);
        }
    }

    public static void putAdMessageJson(JSONObject jsonObject, String msg) {
        if (jsonObject != null) {
            try {
                jsonObject.put("s_ad_msg", msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static String prettyPrintJson(String jsonStr){
        // The input must be a JSON object. An array or malformed text makes Gson throw, and the
        // exception reaches the caller.
        JsonObject json = new JsonParser().parse(jsonStr).getAsJsonObject();
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        return gson.toJson(json);
    }
}
