/*
 * Two small stateless helpers: one reads the ringer mode to tell whether the phone is muted, the
 * other re-serializes a JSON object string with Gson pretty printing.
 */
package org.cocos2dx.javascript.utils;

import android.content.Context;
import android.media.AudioManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class AdqUtils {

    /// 开启了手机静音，或者勿扰模式
    public static boolean isDNDMode(Context context) {
        // Silent and vibrate both count as muted, while normal and any unlisted mode fall through
        // to false; the do-not-disturb policy itself is never queried.
        AudioManager audio = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        final int ringerMode = audio.getRingerMode();

        switch (ringerMode) {
            case AudioManager.RINGER_MODE_SILENT:
                return true;
            case AudioManager.RINGER_MODE_VIBRATE:
                return true;
            case AudioManager.RINGER_MODE_NORMAL:
                return false;
        }
        return false;
    }


    public static String toPrettyFormat(String json) {
        JsonParser parser = new JsonParser();
        // parse throws on malformed text and getAsJsonObject throws for arrays or primitives, so
        // only a JSON object string returns a result.
        JsonObject jsonObject = parser.parse(json).getAsJsonObject();

        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        return gson.toJson(jsonObject);
    }
}
