/*
 * Sends one JSON object to a fixed receiver URL. It opens a POST connection, writes the compressed
 * UTF-8 JSON text as the body, and reports the outcome as a boolean.
 */
package apm.upload;

import android.text.TextUtils;

import apmutil.ApmLogger;
import apmutil.PushSender;

import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class HttpUploader {
    public final String tag = "HttpNetWork";

    public HttpUploader(){
    }

    /**
     * Any setup failure is printed and returns null. The getOutputStream call in upload then
     * throws, and upload's catch turns that into false.
     */
    private HttpURLConnection openConnection(String url){
        try {
            URL uploadUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) uploadUrl.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");

            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            return conn;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean upload(JSONObject uploadData){
        if(uploadData == null){
            ApmLogger.e("AthenaAPM", tag, "realUpload uploadData is null");
            return false;
        }
        String uploadUrl = "https://apm-receiver.example/receiver";
        if(TextUtils.isEmpty(uploadUrl)){
            return false;
        }

        HttpURLConnection conn = null;
        try {
            conn = openConnection(uploadUrl);

            DataOutputStream ds = new DataOutputStream(conn.getOutputStream());
            String post_data= uploadData.toString();
            // The body is PushSender.compress applied to the JSON text's UTF-8 bytes, not the raw
            // JSON.
            byte[] zipData = PushSender.compress(post_data.getBytes("UTF-8"));
            ByteArrayInputStream is = new ByteArrayInputStream(zipData);

            // Copies the compressed bytes in chunks of up to 4096 until read returns -1; a
            // 10000-byte payload goes out as 4096, 4096 and 1808.
            final int eachTimeWriteSize = 4096;
            byte[] buffer = new byte[eachTimeWriteSize];
            int numReadByte;
            while (true) {
                numReadByte = is.read(buffer);
                if (numReadByte != -1) {
                    ds.write(buffer, 0, numReadByte);
                } else {
                    break;
                }
            }
            ds.flush();
            is.close();
            // 获取响应代码
            int responseCode = conn.getResponseCode();
            // Only status 200 counts as success; any other code, including other 2xx codes,
            // returns false.
            if (responseCode == 200) {
                return true;
            }else{
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // The connection is dropped whether the upload succeeded, failed or threw.
            if (conn != null){
                try{conn.disconnect();}catch (Exception e){e.printStackTrace();}
            }
        }
    }
}
