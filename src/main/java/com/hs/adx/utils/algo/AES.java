/*
 * Encrypts with AES-CBC, using the caller's raw key bytes and a fixed IV taken as the UTF-8 bytes
 * of DecorativePacket.AES_IV_PARAM.
 */
package com.hs.adx.utils.algo;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption of the request packet: CBC with PKCS5 padding, the IV being DecorativePacket's
 * AES_IV_PARAM (DecorativePacket puts that IV in front of what this returns).
 */
public class AES {

    public static byte[] encrypt(byte[] data, byte[] key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        IvParameterSpec iv = new IvParameterSpec(DecorativePacket.AES_IV_PARAM.getBytes("UTF-8"));
        // The key must be 16, 24 or 32 bytes long and the IV exactly 16, otherwise init throws.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), iv);
        return cipher.doFinal(data);
    }
}
