/*
 * Encrypts a string with AES in CBC mode under a fresh random IV. It returns the IV followed by
 * the ciphertext as one Base64 string without line breaks.
 */
package utils;

import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 实现AES/CBC/PKCS5Padding模式，随机IV，Base64输出
 */
public class AesEncryptor {

    /**
     * AES加密，返回Base64字符串
     * @param plainText 明文字符串
     * @param key 密钥字符串
     * @return Base64加密结果
     * @throws Exception 异常
     */
    public static String encryptAes(String plainText, String key) throws Exception {
        // 1. 生成随机16字节IV
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        IvParameterSpec ivSpec = new IvParameterSpec(iv);

        // The key bytes are used directly, in the default charset, so the key must encode to 16,
        // 24 or 32 bytes, or init throws InvalidKeyException.
        SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES");

        // 2. 用IvParameterSpec初始化Cipher，PKCS5Padding模拟PKCS7
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);

        byte[] encrypted = cipher.doFinal(plainText.getBytes());

        // 3. IV和密文拼接
        byte[] ivAndCipher = new byte[iv.length + encrypted.length];
        System.arraycopy(iv, 0, ivAndCipher, 0, iv.length);
        System.arraycopy(encrypted, 0, ivAndCipher, iv.length, encrypted.length);

        // 4. Base64编码
        return Base64.encodeToString(ivAndCipher, Base64.NO_WRAP);
    }
}
