/*
 * Hashes a string with SHA-1: getSHA1 builds a fresh MessageDigest per call, digests the string's
 * default-charset bytes and returns the raw 20 bytes, or null if SHA-1 is unavailable.
 */
package org.cocos2dx.javascript.pay.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Tool class that calculates SHA-1 digests
 */
public final class HashUtils {
    private static final String TAG = "HashUtils";
    private static final String DIGEST_NAME = "SHA-1";
    private static final int BUFFER_SIZE = 8192;
    private static MessageDigest mDigest;

    private HashUtils() {
    }

    private static String byteToHex(final byte[] buffer) {
        String h = "";

        for (int i = 0; i < buffer.length; i++) {
            // Masking with 0xFF stops negative bytes from sign-extending, and single digits get a
            // leading zero, so each byte becomes exactly two characters: -1 gives "ff" and 10
            // gives "0a".
            String temp = Integer.toHexString(buffer[i] & 0xFF);
            if (temp.length() == 1) {
                h = h + "0" + temp;
            } else {
                h = h + temp;
            }
        }

        return h;
    }

    public static byte[] getSHA1(String publickey) {
        try {
            MessageDigest mDigest = MessageDigest.getInstance(DIGEST_NAME);
            mDigest.update(publickey.getBytes());
            byte[] ha = mDigest.digest();
            return ha;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }
}
