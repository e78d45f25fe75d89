/*
 * Converts JSON to and from Base64 text whose characters are remapped through a 65-character
 * table. encode Base64-encodes the JSON text without line breaks, then replaces each character
 * found at position j with the one at position 64 - j. decode applies the same remapping to its
 * argument array in place before Base64-decoding it. A byte missing from the table gives index 65
 * and throws.
 */
package org.cocos2dx.javascript.model;

import android.util.Base64;

import org.json.JSONObject;

public class CustomBase64Codec {

    public static String decode(byte[] encoded) {
        long size = encoded.length;
        byte[] temp = "C1eWgtN/ZOJ=qw2TXyhxjV+0SlUL35R6ri9G4uamPfQpK78AdHbBczFnYEskMDIvo".getBytes();
        for (int i = 0; i < size; i++) {
            byte vt = encoded[i];
            int j = "C1eWgtN/ZOJ=qw2TXyhxjV+0SlUL35R6ri9G4uamPfQpK78AdHbBczFnYEskMDIvo".indexOf(vt);
            encoded[i] = temp[64 - j];
        }
        byte[] decodeBytes = Base64.decode(new String(encoded), Base64.NO_WRAP);
        return new String(decodeBytes);
    }

    public static String encode(JSONObject object) {
        // JSON数据准备
        String codeStr = object.toString();
        byte[] encodeBytes = Base64.encode(codeStr.getBytes(), Base64.NO_WRAP);

        //自定义映射
        long size = encodeBytes.length;
        byte[] temp = "C1eWgtN/ZOJ=qw2TXyhxjV+0SlUL35R6ri9G4uamPfQpK78AdHbBczFnYEskMDIvo".getBytes();
        for (int i = 0; i < size; i++) {
            byte vt = encodeBytes[i];
            int j = "C1eWgtN/ZOJ=qw2TXyhxjV+0SlUL35R6ri9G4uamPfQpK78AdHbBczFnYEskMDIvo".indexOf(vt);
            encodeBytes[i] = temp[64 - j];
        }
        return new String(encodeBytes);
    }
}
