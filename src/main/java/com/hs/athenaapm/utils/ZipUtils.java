/*
 * Compresses and decompresses whole byte arrays in memory in GZIP format, copying through a
 * 4096-byte buffer; neither method throws, and failures are printed instead.
 */
package com.hs.athenaapm.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class ZipUtils {
    /**
     * Returns null when compression fails, for example on a null input array.
     */
    public static byte[] gZip(byte[] data) {
        byte[] b = null;
        try {
            ByteArrayInputStream bis = new ByteArrayInputStream(data);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(bos);
            byte[] buf = new byte[4096];
            int len;
            while ((len = bis.read(buf, 0, buf.length)) > 0) {
                gzip.write(buf, 0, len);
            }
            // Closing the GZIP stream writes its trailer into bos, so it must happen before
            // toByteArray or the result would be incomplete.
            gzip.close();
            bis.close();
            b = bos.toByteArray();
            bos.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return b;
    }


    public static byte[] unGZip(byte[] data) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            ByteArrayInputStream bis = new ByteArrayInputStream(data);
            GZIPInputStream gzip = new GZIPInputStream(bis);
            byte[] buf = new byte[4096];
            int num;
            while ((num = gzip.read(buf)) >= 0) {
                bos.write(buf, 0, num);
            }
            bis.close();
            gzip.close();
            bos.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // On corrupt or non-GZIP input this returns whatever was decoded before the failure,
        // possibly an empty array, but never null.
        return bos.toByteArray();
    }
}
