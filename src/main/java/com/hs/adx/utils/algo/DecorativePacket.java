/*
 * Prepares request payloads in two ways. enCode gzips a string and encrypts it with AES, then puts
 * the IV bytes in front. It encrypts the AES key with RSA and returns both values as Base64 fields
 * of a JSON object. enCodeWithJson and deCode instead use plain Base64, with every character
 * swapped for its mirror in a 65-character alphabet; doing the swap twice gives back the input.
 */
package com.hs.adx.utils.algo;

import com.hs.adx.utils.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

/**
 * 对数据包进行加密封装
 */

public class DecorativePacket {

    private static final String TAG = "DecorativePacket";


    /**
     * RSA公钥
     */
    private static final String RSA_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDP/mMTjjId7bf+gPue7ZylgzLieesivh/Mn+W/0WmXynXDK/BbgqlNKmjSR9iilZ7/wX9rn8buZgLf5nXT99AcHZfBavzTMgQoreAZGswh8rtuTLxz222UqLKfModzZ/oHuSyAkAbnRrX6Lj2Mj1dXlswWfxQc2ZY2JS5tCTqCMwIDAQAB";
    public static final String AES_SECRET_KEY = "YOUR_AES_KEY_16B";
    public static final String AES_IV_PARAM = "927cd011ebecb7ca";

    /**
     * Undoes the mirror swap in place inside encodeStr, then Base64-decodes the result and builds
     * the string with the platform default charset. A byte that is not in the alphabet makes
     * indexOf return -1, so 64 - at is 65 and the lookup throws ArrayIndexOutOfBoundsException.
     */
    public static String deCode(byte[] encodeStr) throws UnsupportedEncodingException {
        long len = encodeStr.length;
        String base64Alphabet = "C1eWgtN/ZOJ=qw2TXyhxjV+0SlUL35R6ri9G4uamPfQpK78AdHbBczFnYEskMDIvo";
        byte[] base64AlphabetBytes = base64Alphabet.getBytes();
        // Each character is replaced by its mirror in the alphabet
        for (int i = 0; i < len; i++) {
            int at = base64Alphabet.indexOf(encodeStr[i]);
            // The alphabet has 65 entries, so index 0 maps to 64, 10 maps to 54, and 32 maps to
            // itself.
            encodeStr[i] = base64AlphabetBytes[64 - at];
        }
        byte[] decodeByte = Base64.decode(new String(encodeStr));
        return new String(decodeByte);
    }

    public static String enCode(String codeStr) throws Exception {
        //Gzip compress
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        GZIPOutputStream gos = new GZIPOutputStream(os);
        gos.write(codeStr.getBytes("UTF-8"));
        // Closing the stream writes the gzip trailer, so os must be read only after this.
        gos.close();
        byte[] zippedData = os.toByteArray();
        //Aes
        byte[] key = DecorativePacket.AES_SECRET_KEY.getBytes("UTF-8");
        zippedData = AES.encrypt(zippedData, key);

        byte[] ivBytes = DecorativePacket.AES_IV_PARAM.getBytes("UTF-8");
        // The 16 IV bytes come first and the ciphertext follows from index 16; 48 bytes of
        // ciphertext give a 64-byte array.
        byte[] ivAndEncryptedBytes = Arrays.copyOf(ivBytes, ivBytes.length + zippedData.length);
        System.arraycopy(zippedData, 0, ivAndEncryptedBytes, ivBytes.length, zippedData.length);
        //rsaData
        String rsaKey = "";
        String encordData = "";
        // Gzip and AES errors above propagate unchanged. Errors in the RSA, Base64 and JSON steps
        // are logged and replaced by a generic Exception that drops the cause.
        try {
            byte[] rsaKeys = RSA.encrypt(key, RSA_PUBLIC_KEY);
            rsaKey = Base64.encode(rsaKeys);
            encordData = Base64.encode(ivAndEncryptedBytes);

            JSONObject jsonObjects = new JSONObject();
            jsonObjects.put("key", rsaKey);
            jsonObjects.put("data", encordData);
            return jsonObjects.toString();
        } catch (Exception e) {
            Logger.d(TAG, "enCode fail exception: " + e.getMessage());
            throw new Exception("encrpyt failed");
        }
    }

    public static String enCodeWithJson(JSONObject json) {
        String codeStr = json.toString();
        Logger.d("NetworkClient", "codeStr: " + codeStr);
        // NO_WRAP keeps line breaks out of the output, because a newline is not in the alphabet
        // and would make the swap below throw.
        byte[] encodeByte = android.util.Base64.encode(codeStr.getBytes(), android.util.Base64.NO_WRAP);
        long len = encodeByte.length;
        String base64Alphabet = "C1eWgtN/ZOJ=qw2TXyhxjV+0SlUL35R6ri9G4uamPfQpK78AdHbBczFnYEskMDIvo";
        byte[] base64AlphabetBytes = base64Alphabet.getBytes();
        // Each character is replaced by its mirror in the alphabet
        for (int i = 0; i < len; i++) {
            int at = base64Alphabet.indexOf(encodeByte[i]);
            encodeByte[i] = base64AlphabetBytes[64 - at];
        }
        String result = new String(encodeByte);
        return result;
    }
}
