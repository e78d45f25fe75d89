/*
 * Turns bytes into single-line Base64 text and returns an empty string instead of failing on null
 * input.
 */
package org.cocos2dx.javascript.utils;

import android.util.Base64;

/**
 * Base64 text of a byte array, on one line (no wrapping); null gives "".
 */
public class Base64Utils {

    public static String encode(byte[] data) {
        if (data == null) {
            return "";
        }
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
