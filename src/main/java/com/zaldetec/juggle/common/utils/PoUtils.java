/*
 * Static helpers for JSON, Map and Bundle conversion, MD5 hex digests, Base64, the main-thread
 * check and the debuggable check. They also measure network latency by running the system ping
 * binary and parsing the number after " = " on its summary line. getPingTime blocks the caller
 * until ping exits. getPingTimeThrad reads the output on a background thread and reports through
 * CommandThreadPingCallBack. getMinDoubleNum picks the smallest of several such results and treats
 * 0 as a failed measurement.
 */
package com.zaldetec.juggle.common.utils;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Looper;

import com.didiglobal.booster.instrument.ShadowThread;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PoUtils {

    /**
     * Receives the parsed ping value, or 0.0 when nothing could be parsed or reading failed.
     */
    public interface CommandThreadPingCallBack {
        void pingTime(double pingTimeValue);
    }

    public static String getTimeStame() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * Copies only top-level keys. Nested objects and arrays stay as JSONObject and JSONArray
     * values. Null input or malformed JSON gives null rather than an empty map.
     */
    public static Map<String, Object> jsonStringToMap(String jsonString) {
        if (jsonString == null) {
            return null;
        }

        Map<String, Object> mapData = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonString); //提供json字符串
            Iterator<String> iterator = jsonObject.keys();
            String key = null;
            while (iterator.hasNext()) {
                key = iterator.next();
                mapData.put(key, jsonObject.get(key));
            }
            return mapData;
        } catch (JSONException e) {
        }
        return null;
    }

    /**
     * Copies only String, Integer, Double, Float and Long values, and drops anything else, such as
     * Boolean or nested JSON. Each value matches at most one instanceof branch.
     */
    public static Bundle mapToBundle(Map<String, Object> map) {
        if (map == null) {
            return null;
        }

        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            if (entry.getValue() instanceof String) {
                bundle.putString(entry.getKey(), String.valueOf(entry.getValue()));
            }

            if (entry.getValue() instanceof Integer) {
                bundle.putInt(entry.getKey(), (Integer) entry.getValue());
            }

            if (entry.getValue() instanceof Double) {
                bundle.putDouble(entry.getKey(), (Double) entry.getValue());
            }

            if (entry.getValue() instanceof Float) {
                bundle.putFloat(entry.getKey(), (Float) entry.getValue());
            }

            if (entry.getValue() instanceof Long) {
                bundle.putLong(entry.getKey(), (long) entry.getValue());
            }
        }

        return bundle;
    }

    /**
     * putOpt skips entries whose key or value is null. A JSONException, such as a NaN or infinite
     * Double, makes the whole result null instead of a partial object.
     */
    public static JSONObject maptoJsonObject(Map<String, Object> data) {
        if (data == null) {
            return null;
        }

        JSONObject jsonobject = new JSONObject();
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            try {
                jsonobject.putOpt(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                return null;
            }
        }

        return jsonobject;
    }

    /**
     * Same conversion as maptoJsonObject, with the same null and exception rules, but returns the
     * compact JSON text.
     */
    public static String maptoJsonstring(Map<String, Object> data) {
        if (data == null) {
            return null;
        }

        JSONObject jsonobject = new JSONObject();
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            try {
                jsonobject.putOpt(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                return null;
            }
        }

        return jsonobject.toString();
    }

    /**
     * Loads the class named path + "." + clsname, for example "a.b" and "C" give "a.b.C". Returns
     * null when that class cannot be found.
     */
    public static Class<?> checkClsExist(String path,String clsname) {
        try {
            return Class.forName(path + "." + clsname);
        } catch (ClassNotFoundException e) {
            StringBuilder builder = new StringBuilder();
            builder.append(clsname);
            builder.append("适配器不存在 ");
            builder.append(e.toString());
            return null;
        }
    }

    /**
     * getBytes uses the platform default charset. NO_WRAP keeps the Base64 output on one line with
     * no trailing newline.
     */
    public static String stringToBase64(String origin) {
        return android.util.Base64.encodeToString(origin.getBytes(), android.util.Base64.NO_WRAP);
    }

    public static Boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * 字符串 md5 加密.
     *
     * @param password 密码
     * @return String 加密后密码
     */
    public static String stringToMD5(String password) {
        // MD5 is 16 bytes, so the result is 32 lowercase hex characters. A missing MD5 provider
        // gives null.
        byte[] hash = null;
        try {
            hash = MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // Masking turns a signed byte such as -1 into 255, so the hex is "ff" and not
            // "ffffffff". The zero pad turns 0x0a into "0a" rather than "a".
            int largerB = b & 0xFF;
            if (largerB < 0x10) hex.append("0");
            hex.append(Integer.toHexString(largerB));
        }

        return hex.toString();
    }

    /**
     * 获取ping时间
     * time ：ping包数
     * ipaddress: ping的网络地址
     */
    public static Double getPingTime(int time, String ipaddress){
        double ping_time = 0.0;
        String result = "";
        Process p = null;
        try {
            // Runs the device's ping with -c so it stops after time packets and then prints its
            // summary.
            String ping = "/system/bin/ping -c " + time + " "+ipaddress;

            p = Runtime.getRuntime().exec(ping);

            InputStreamReader r = new InputStreamReader(p.getInputStream());
            BufferedReader in = new BufferedReader(r);

            // Drops the first time lines before scanning. Every remaining line is still checked
            // for "avg", so the summary after the replies is still read.
            for (int index = 0; index < time; index++) {
                in.readLine();
            }
            String line ;
            while ((line = in.readLine()) != null) {
                // On a summary such as "rtt min/avg/max/mdev = 10.1/12.3/15.0/1.2 ms", splitting
                // on " = " gives two parts, and the first "/" field of the second part, "10.1", is
                // kept.
                if (line.contains("avg")) {
                    String[] temp = line.split(" = ");
                    if (temp.length==2){
                        temp = temp[1].split("/");
                        if (temp.length!=0){
                            result = temp[0];
                        }
                    }
                }
            }
            // With no summary line, for example an unreachable host, result stays empty and 0.0 is
            // returned. An IOException also gives 0.0.
            if (!result.equals("")) {
                ping_time = Double.parseDouble(result);
            }
        } catch (IOException e) {
        } finally {
            // Destroys the child process on every path once reading is done.
            if (null!=p){
                p.destroy();
            }
        }
        return ping_time;
    }

    /**
     * Starts the process on the caller's thread. If exec throws, no thread starts and the callback
     * is never invoked. Otherwise the callback runs on the background thread, not the main thread.
     */
    public static void getPingTimeThrad(int time, String ipAddress, CommandThreadPingCallBack callBack) {

        String pingCommond = "/system/bin/ping -c " + time + " " + ipAddress;

        try {
            // 执行命令并获取输出
            Process process = Runtime.getRuntime().exec(pingCommond);
            InputStreamReader r = new InputStreamReader(process.getInputStream());
            BufferedReader in = new BufferedReader(r);

            Thread mThread = new ShadowThread(new Runnable() {
                @Override
                public void run() {
                    double ping_time = 0.0;
                    String result = "";
                    String line = null;
                    boolean dataOk = true;
                    try {
                        // Reads until end of stream, so the thread waits for ping to finish before
                        // reporting.
                        while (dataOk) {
                            line = in.readLine();
                            if (line != null) {
                                if (line.contains("avg")) {
                                    String[] temp = line.split(" = ");
                                    if (temp.length == 2) {
                                        temp = temp[1].split("/");
                                        if (temp.length != 0) {
                                            result = temp[0];
                                        }
                                    }
                                }
                            } else {
                                dataOk = false;
                            }
                        }
                        if (!result.equals("")) {
                            ping_time = Double.parseDouble(result);
                        }
                    } catch (IOException e) {
                    }
                    // Reports before destroying the process, so the callback fires even when
                    // parsing found nothing (value 0.0).
                    callBack.pingTime(ping_time);
                    process.destroy();
                }
            }, "\u200bcom.block.juggle.common.utils.PoUtils");

            ShadowThread.setThreadName(mThread, "\u200bcom.block.juggle.common.utils.PoUtils").start();
        } catch (IOException e) {
        }

    }

    public static Double getMinDoubleNum(ArrayList<Double> mRes) {
        // An empty list yields 9999. A 0 (failed ping) is taken only while nothing else is held and
        // is replaced by the next element, so [5.0, 0.0, 7.0] gives 5.0 and [0.0, 7.0] gives 7.0.
        Double minNum = 9999d;
        for (Double tDouble:mRes) {
            if (minNum == 0) {
                minNum = tDouble;
            } else if (minNum > tDouble && (tDouble != 0 || minNum == 9999d)) {
                minNum = tDouble;
            }
        }
        return minNum;
    }

    /**
     * FLAG_DEBUGGABLE comes from the app's own ApplicationInfo. Any exception, for example a null
     * activity, gives false.
     */
    public static Boolean isDebug(Activity activity) {
        try {
            return (0 != (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (Exception e) {

        }
        return false;
    }
}
