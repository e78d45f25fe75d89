/*
 * Turns strings into a scrambled Base64 form and back, and builds JSON text from maps for request
 * parameters. enCode and enCodeWithJson Base64-encode without line breaks, then replace every
 * output byte through a fixed 65-character table. deCode applies the same byte swap first and
 * Base64-decodes afterwards, so its input must be text that enCode produced. The table is copied
 * into a byte array on each call, and no state is kept between calls.
 */
package com.zaldetec.juggle.ad.hs.config;

import android.util.Base64;

import com.zaldetec.juggle.common.utils.PoUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Orcode {
    /**
     * The caller's array is overwritten in place. Each byte is replaced by the table entry at 64
     * minus that byte's position in the table, so the first and last entries trade places. A byte
     * that is not in the table makes indexOf return -1, which gives index 65 and throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String deCode(byte[] data) {
        long length = data.length;
        byte[] bytes = "C1eWgtN/ZOJ=qw2TXyhxjV+0SlUL35R6ri9G4uamPfQpK78AdHbBczFnYEskMDIvo".getBytes();
        for (int i = 0; ((long) i) < length; i++) {
            data[i] = bytes[64 - "C1eWgtN/ZOJ=qw2TXyhxjV+0SlUL35R6ri9G4uamPfQpK78AdHbBczFnYEskMDIvo".indexOf(data[i])];
        }
        // Flag 2 is Base64.NO_WRAP, which matches the encoders. The decoded bytes become a String
        // in the platform default charset.
        return new String(Base64.decode(new String(data), 2));
    }

    public static String enCode(String str) {
        byte[] encode = Base64.encode(str.getBytes(), 2);
        long length = encode.length;
        byte[] bytes = "C1eWgtN/ZOJ=qw2TXyhxjV+0SlUL35R6ri9G4uamPfQpK78AdHbBczFnYEskMDIvo".getBytes();
        for (int i = 0; ((long) i) < length; i++) {
            encode[i] = bytes[64 - "C1eWgtN/ZOJ=qw2TXyhxjV+0SlUL35R6ri9G4uamPfQpK78AdHbBczFnYEskMDIvo".indexOf(encode[i])];
        }
        return new String(encode);
    }

    /**
     * Only jsonString is encoded, so the result is the same as enCode(jsonObject.toString()).
     */
    public static String enCodeWithJson(JSONObject jsonObject) {
        String jsonString = jsonObject.toString();
        StringBuilder sb = new StringBuilder();
        sb.append("codeStr: ");
        sb.append(jsonString);
        byte[] encode = Base64.encode(jsonString.getBytes(), 2);
        long length = encode.length;
        byte[] bytes = "C1eWgtN/ZOJ=qw2TXyhxjV+0SlUL35R6ri9G4uamPfQpK78AdHbBczFnYEskMDIvo".getBytes();
        for (int i = 0; ((long) i) < length; i++) {
            encode[i] = bytes[64 - "C1eWgtN/ZOJ=qw2TXyhxjV+0SlUL35R6ri9G4uamPfQpK78AdHbBczFnYEskMDIvo".indexOf(encode[i])];
        }
        return new String(encode);
    }

    public static String getJsonStrWithMap(Map map) {
        JSONObject maptoJsonObject = PoUtils.maptoJsonObject(map);
        StringBuilder sb = new StringBuilder();
        sb.append("codeStr: ");
        sb.append(maptoJsonObject);
        return maptoJsonObject.toString();
    }

    /**
     * A null map returns null. Because of StringBuilder.append, a null key or value becomes the
     * text "null". If a put fails, the whole map is dropped and null is returned, not partial
     * JSON.
     */
    public static String maptoJsonstring(Map<String, String> map) {
        if (map == null) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        for (Map.Entry entry : map.entrySet()) {
            try {
                StringBuilder keyBuilder = new StringBuilder();
                keyBuilder.append((String) entry.getKey());
                String key = keyBuilder.toString();
                StringBuilder valueBuilder = new StringBuilder();
                valueBuilder.append((String) entry.getValue());
                jsonObject.put(key, valueBuilder.toString());
            } catch (JSONException unused) {
                return null;
            }
        }
        return jsonObject.toString();
    }
}
