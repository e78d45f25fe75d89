/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, and exchanges ciphertext
 * as unwrapped Base64. Both directions derive the cipher key with getAESKey and build the IV from
 * the key string's own bytes. To round-trip, encrypt and decrypt must be given the same key
 * string. Every checked crypto failure becomes a null return rather than an exception.
 */
package com.zaldetec.juggle.common.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {

    /**
     * AES-128 key size in bytes. getAESKey always returns an array of exactly this length.
     */
    private static final int SECURE_KEY_LENGTH = 16;
    public static final String IV_STRING = "p15oWAjIDb513jon";

    /**
     * 解密
     *
     * @param decryptStr 待解密的Base64字符串
     * @return 解密后 的String
     */
    public static String decrypt(String decryptStr, String key) {

        if (decryptStr == null) {
            return null;
        }
        String decryptString;
        // Decoding runs outside the try. Malformed Base64 therefore raises
        // IllegalArgumentException from android.util.Base64 instead of returning null.
        byte[] decryptBytes = Base64.decode(decryptStr,Base64.NO_WRAP);
        try {
            byte[] keyBytes = getAESKey(key);
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
            // "算法/模式/补码方式"
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The IV is the key string's bytes in the platform charset, and CBC needs exactly 16
            // of them. Any other length makes init throw InvalidAlgorithmParameterException, and
            // the method returns null.
            byte iv[] = key.getBytes();
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivParameterSpec);
            // A wrong key or corrupted data usually surfaces here as BadPaddingException.
            // Ciphertext that is not a multiple of 16 bytes surfaces as IllegalBlockSizeException.
            // Both yield null.
            byte[] decryptedBytes = cipher.doFinal(decryptBytes);
            decryptString = new String(decryptedBytes, "UTF-8");
            return decryptString;

        } catch (UnsupportedEncodingException e) {
            return null;
        } catch (NoSuchAlgorithmException e) {
            return null;
        } catch (NoSuchPaddingException e) {
            return null;
        } catch (InvalidKeyException e) {
            return null;
        } catch (InvalidAlgorithmParameterException e) {
            return null;
        } catch (IllegalBlockSizeException e) {
            return null;
        } catch (BadPaddingException e) {
            return null;
        }
    }

    /**
     * 加密
     *
     * @param encryptKey 需要加密的字符串
     * @return 加密之后的Base64字符串
     */
    public static String encrypt(String encryptKey, String key) {
        if (encryptKey == null) {
            return null;
        }

        byte[] encryptedBytes = null;
        try {
            byte[] keyBytes = getAESKey(key);
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            byte[] iv = key.getBytes();
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivParameterSpec);
            // The plaintext is encoded with the platform default charset, while decrypt decodes
            // with UTF-8. Android's default charset is UTF-8, so the two match there.
            encryptedBytes = cipher.doFinal(encryptKey.getBytes());
            // PKCS5 padding rounds the ciphertext up to the next multiple of 16 bytes. A 5-byte
            // input yields 16 bytes, which is 24 Base64 characters. A 16-byte input gains a full
            // padding block and yields 32 bytes, which is 44 characters.
            String enStr = Base64.encodeToString(encryptedBytes,Base64.NO_WRAP);
            return enStr;

        } catch (UnsupportedEncodingException e) {
            return null;
        } catch (NoSuchAlgorithmException e) {
            return null;
        } catch (NoSuchPaddingException e) {
            return null;
        } catch (InvalidAlgorithmParameterException e) {
            return null;
        } catch (InvalidKeyException e) {
            return null;
        } catch (IllegalBlockSizeException e) {
            return null;
        } catch (BadPaddingException e) {
            return null;
        }
    }


    /**
     * 把指定的String key转换成byte[]
     *
     * @param key 待转成byte[] 的String
     * @return 长度16的byte[]
     * @throws UnsupportedEncodingException
     */
    public static byte[] getAESKey(String key) throws UnsupportedEncodingException {
        // Truncates or zero-pads the UTF-8 bytes to 16. A 10-byte key becomes those 10 bytes
        // followed by six zero bytes; a 20-byte key keeps its first 16. A null key throws
        // NullPointerException, which neither encrypt nor decrypt catches.
        byte[] keyByte = key.getBytes("UTF-8");
        byte[] keyBytes = new byte[SECURE_KEY_LENGTH];
        System.arraycopy(keyByte, 0, keyBytes, 0, Math.min(keyByte.length, SECURE_KEY_LENGTH));
        return keyBytes;
    }


}
