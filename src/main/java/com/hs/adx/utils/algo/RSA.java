/*
 * Parses the Base64 X.509 public key on every call, then encrypts a single block with RSA PKCS#1
 * v1.5 padding.
 */
package com.hs.adx.utils.algo;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption with a public key given as Base64 of its X.509 encoding (PKCS1 padding).
 */
public class RSA {

    public static byte[] encrypt(byte[] data, String publicKey) throws Exception {
        X509EncodedKeySpec spec = new X509EncodedKeySpec(Base64.decode(publicKey));
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(spec);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // Each call handles one block: with a 2048-bit key the data can be at most 256 − 11 = 245
        // bytes, otherwise doFinal throws.
        return cipher.doFinal(data);
    }
}
