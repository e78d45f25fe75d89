/*
 * Computes MD5 digests of byte arrays or of SFile contents. It returns null instead of throwing
 * when the input is null, MD5 is unavailable or reading fails. One MessageDigest is created lazily
 * under a lock and is never updated itself. Every hash works on a clone of it, so calls never
 * share digest state and each copy starts empty.
 */
package com.hs.adx.utils.algo;

import com.hs.adx.common.source.dl.filehelper.SFile;
import com.hs.adx.utils.log.Logger;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HashUtils {
    private static final String TAG = "HashUtils";

    private static final String DIGEST_NAME = "MD5";

    private static final int BUFFER_SIZE = 8192;

    private static MessageDigest messageDigest;

    /**
     * Creates the shared instance once. If MD5 is missing, the field stays null, and every later
     * call tries again and returns null.
     */
    private static synchronized MessageDigest getMessageDigest() {
        if (messageDigest == null) {
            try {
                messageDigest = MessageDigest.getInstance(DIGEST_NAME);
            } catch (NoSuchAlgorithmException e) {
                Logger.w(TAG, e.getMessage(), e);
            }
        }
        return messageDigest;
    }

    /**
     * If cloning fails, the shared instance itself is returned, and the caller then updates that
     * shared digest directly.
     */
    private static MessageDigest getMessageDigestCopy() {
        MessageDigest messageDigest = getMessageDigest();
        if (messageDigest != null) {
            try {
                messageDigest = (MessageDigest) messageDigest.clone();
            } catch (Exception e) {
                Logger.d(TAG, e.toString());
            }
        }
        return messageDigest;
    }

    private HashUtils() {
    }

    public static byte[] hash(byte[] data) {
        if (data == null) {
            return null;
        } else {
            MessageDigest digest = getMessageDigestCopy();
            if (digest == null) {
                return null;
            } else {
                digest.update(data);
                return digest.digest();
            }
        }
    }

    public static byte[] hashEx(SFile file) {
        if (file == null) return null;

        MessageDigest digest = getMessageDigestCopy();
        if (digest == null) return null;

        return hash(digest, file);
    }

    /**
     * Feeds the given digest with the file in 8192-byte chunks; a 20000-byte file is read as 8192,
     * 8192 and 3616 bytes. The file is always closed and the elapsed time is logged, so 1500 ms
     * shows as 1.5 s. digest() resets the passed digest, and file must not be null.
     */
    public static byte[] hash(MessageDigest digest, SFile file) {
        long bgTime = System.currentTimeMillis();
        long totalReadBytes = 0;

        byte[] buffer = new byte[BUFFER_SIZE];

        try {
            file.open(SFile.OpenMode.Read);
            int readBytes = 0;

            while ((readBytes = file.read(buffer)) != -1) {
                digest.update(buffer, 0, readBytes);
                totalReadBytes += readBytes;
            }

            return digest.digest();
        } catch (FileNotFoundException e) {
            Logger.w(TAG, e.getMessage(), e);
        } catch (IOException e) {
            Logger.w(TAG, e.getMessage(), e);
        } finally {
            file.close();

            Logger.v(TAG, totalReadBytes + " bytes file hash -> " +
                    (System.currentTimeMillis() - bgTime) / 1000.0 + " s.");
        }

        // Reached only after one of the caught read or open exceptions.
        return null;
    }
}
