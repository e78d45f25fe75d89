/*
 * Sends one envelope to the receiver as a gzipped POST body. getConnection prepares a POST
 * connection with JSON headers and returns null if opening fails. realUpload serializes the JSON
 * as UTF-8, gzips it, streams the bytes in 4 KB chunks, and reports success only for HTTP 200;
 * every exception yields false.
 */
package com.hs.athenaapm.upload;

import android.text.TextUtils;

import com.hs.athenaapm.utils.LogX;
import com.hs.athenaapm.utils.ZipUtils;

import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class UploadDataNetWork {
    public final String SUB_TAG = "HttpNetWork";

    private HttpURLConnection getConnection(String urlString) {
        URL url;
        try {
            url = new URL(urlString);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST"); //设置请求方式
            conn.setRequestProperty("Connection", "Keep-Alive"); // 设置Keep-Alive模式
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            return conn;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null return means the URL was malformed or the connection could not be opened.
        return null;
    }

    // Uploads the gzipped JSON payload; returns true on HTTP 200
    public boolean realUpload(JSONObject uploadData) {
        if (uploadData == null) {
            LogX.o("AthenaAPM", SUB_TAG, "realUpload uploadData is null");
            return false;
        }
        HttpURLConnection conn = null;
        String address = "https://apm-receiver.example/receiver";
        if (TextUtils.isEmpty(address)) {
            return false;
        }
        try {
            // A null connection makes getOutputStream throw, which the catch below turns into
            // false.
            conn = getConnection(address);
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            String jsonContent = uploadData.toString();
            byte[] content = ZipUtils.gZip(jsonContent.getBytes("UTF-8"));
            ByteArrayInputStream in = new ByteArrayInputStream(content);
            byte[] b = new byte[4096];
            int len;
            while ((len = in.read(b)) != -1) {
                out.write(b, 0, len);
            }
            out.flush();
            in.close();
            // Reading the status code completes the request; any code other than 200, including
            // other 2xx codes, counts as failure.
            if (conn.getResponseCode() == 200) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path out of the try, including the return statements above.
            if (conn != null) {
                try {
                    conn.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }
}
