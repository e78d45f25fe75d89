/*
 * Encrypts and decrypts strings with AES in CBC mode using PKCS5 padding. The key comes from the
 * raw bytes of a string. encrypt generates a random IV, prepends it to the ciphertext and
 * Base64-encodes the result; decrypt splits that same layout back apart, so the two methods must
 * be used as a pair.
 */
package org.cocos2dx.javascript.utils;

import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密工具类
 * 支持字符串的加密和解密操作
 */
public class AesEncryptionUtils {
    
    private static final String ALGORITHM = "AES";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16; // AES块大小为16字节
    
    /**
     * 加密字符串
     * @param plainText 需要加密的明文
     * @param key 密钥
     * @return Base64编码的加密结果(包含IV)
     */
    public static String encrypt(String plainText, String key) throws Exception {
        // 生成随机IV
        byte[] iv = new byte[IV_LENGTH];
        // A fresh random IV on every call means the same plaintext and key give a different output
        // each time; decrypt recovers the IV from the first 16 bytes.
        new SecureRandom().nextBytes(iv);
        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        
        // 生成密钥
        SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), ALGORITHM);
        
        // 初始化加密器
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // The key is the string's bytes in the default charset, and init throws
        // InvalidKeyException unless that is 16, 24 or 32 bytes long.
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
        
        // 执行加密
        byte[] encrypted = cipher.doFinal(plainText.getBytes());
        
        // 组合IV和加密数据
        byte[] combined = new byte[IV_LENGTH + encrypted.length];
        // Layout is IV then ciphertext. Example: a 5-byte plaintext pads to one 16-byte block,
        // giving 32 combined bytes and 44 Base64 characters. A 16-byte plaintext gains a full
        // padding block, giving 48 bytes.
        System.arraycopy(iv, 0, combined, 0, IV_LENGTH);
        System.arraycopy(encrypted, 0, combined, IV_LENGTH, encrypted.length);
        
        // 返回Base64编码结果
        return Base64.encodeToString(combined, Base64.NO_WRAP);
    }
    
    /**
     * 解密字符串
     * @param cipherText Base64编码的加密文本(包含IV)
     * @param key 密钥
     * @return 解密后的明文
     */
    public static String decrypt(String cipherText, String key) throws Exception {
        // 解码Base64
        byte[] combined = Base64.decode(cipherText, Base64.DEFAULT);
        
        // 提取IV和加密数据
        byte[] iv = new byte[IV_LENGTH];
        // Input that decodes to fewer than 16 bytes makes arraycopy throw. The remainder after the
        // IV must be a whole number of 16-byte blocks, or doFinal fails.
        System.arraycopy(combined, 0, iv, 0, IV_LENGTH);
        
        byte[] encrypted = new byte[combined.length - IV_LENGTH];
        System.arraycopy(combined, IV_LENGTH, encrypted, 0, encrypted.length);
        
        // 生成密钥
        SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), ALGORITHM);
        
        // 初始化解密器
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // A wrong key or altered data makes doFinal throw a padding error, or it returns garbled
        // text.
        cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(iv));
        
        // 执行解密
        byte[] decrypted = cipher.doFinal(encrypted);
        // Uses the default charset, matching the one encrypt used for the plaintext bytes.
        return new String(decrypted);
    }

}
