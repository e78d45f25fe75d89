/*
 * Returns the 20-byte SHA-1 digest of a string's default-charset bytes. It uses a fresh
 * MessageDigest on each call and returns null if SHA-1 is unavailable.
 */
package utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Sha1Hasher {
    // 对字符串生成 SHA-1 哈希
    private static MessageDigest digest;

    public static byte[] sha1(String input) {
        byte[] result = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            digest.update(input.getBytes()); // 更新摘要
            result = digest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }
}
