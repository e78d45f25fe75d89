/*
 * Hashes a string's default-charset bytes with SHA-1 and returns the raw digest. A private helper
 * formats bytes as lowercase hexadecimal.
 */
package org.cocos2dx.javascript.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 哈希字符串处理类
 *
 */
public final class HashUtils {

    private static MessageDigest messageDigest;
    private static final String TAG = "HashUtils";
    private static final int BUFFER_SIZE = 8192;
    private static final String DIGEST_NAME = "SHA-1";

    private HashUtils() {

    }

    private static String byteToHex(byte[] data) {
        String hash = "";
        for (byte b : data) {
            // Masking turns the signed byte into 0 to 255, and single digits are zero-padded. For
            // example, 0x0A becomes "a" and then "0a", and -1 becomes "ff", so a 20-byte SHA-1
            // digest gives 40 characters.
            int intV = b & 0xFF;
            String hex = Integer.toHexString(intV);
            if (hex.length() == 1) {
                hash += ("0" + hex);
            } else {
                hash += hex;
            }
        }
        return hash;
    }

    public static byte[] getSHA1(String input) {
        try {
            // A new MessageDigest is created per call because instances are not thread-safe. The
            // result is 20 bytes, or null only when SHA-1 is unavailable.
            MessageDigest messageDigest = MessageDigest.getInstance(DIGEST_NAME);
            messageDigest.update(input.getBytes());
            return messageDigest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }
}
