/*
 * Checks that DecorativePacket.enCode turns a JSON body into a JSON packet with two fields. Its
 * "key" field is a 128-byte encrypted block. Its "data" field, once Base64-decoded, is the fixed
 * IV bytes followed by the AES-CBC ciphertext of the gzipped body. The test undoes each layer with
 * the class's own key and IV constants: it strips the IV, decrypts, gunzips and compares the
 * result with the input.
 */
package com.hs.adx.utils.algo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DecorativePacketTest {

    @Test
    public void enCodeWrapsGzippedBodyAfterIvAndEncryptsKeyWithRsa() throws Exception {
        String body = "{\"placement_id\":\"p1\",\"ad_type\":2}";

        JSONObject packet = new JSONObject(DecorativePacket.enCode(body));

        // The RSA-encrypted AES key is one 1024-bit block.
        assertEquals(128, java.util.Base64.getDecoder().decode(packet.getString("key")).length);

        byte[] data = java.util.Base64.getDecoder().decode(packet.getString("data"));
        byte[] iv = DecorativePacket.AES_IV_PARAM.getBytes("UTF-8");
        // The IV goes in clear as a prefix, so the ciphertext starts at offset iv.length; the
        // copyOfRange below relies on that.
        assertArrayEquals(iv, Arrays.copyOf(data, iv.length));

        // Must use the same mode and padding as enCode, or doFinal fails or gives bytes the GZIP
        // reader rejects.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE,
                new SecretKeySpec(DecorativePacket.AES_SECRET_KEY.getBytes("UTF-8"), "AES"),
                new IvParameterSpec(iv));
        byte[] zipped = cipher.doFinal(Arrays.copyOfRange(data, iv.length, data.length));
        GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(zipped));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[256];
        // read returns -1 at the end of the stream, which ends the loop; with a non-empty buffer
        // it never returns 0.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        assertEquals(body, out.toString("UTF-8"));
    }
}
