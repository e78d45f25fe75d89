/*
 * Turns strings and JSON into an encoded text form and back, and builds JSON from maps. enCode and
 * enCodeWithJson Base64-encode the text and then swap each character for another through a fixed
 * key table, while deCode applies the same swap and then Base64-decodes. init builds a fixed
 * sample request object, and the two map helpers serialize a Map through JSON.
 */
package org.cocos2dx.javascript.model;

import android.util.Base64;

import com.zaldetec.juggle.common.utils.PoUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Orcode {
    /**
     * @param byteDatas 解码的字符串
     * @return 解码后的还原字符串
     */
    public static String deCode(byte[] byteDatas){
        // Each byte is found in the key and replaced by the key byte at 64 minus that position;
        // because 64 - (64 - p) = p, the swap undoes itself, which is how this loop reverses
        // enCode. The caller's byteDatas array is overwritten in place.
        String bytemapKey = "C1eWgtN/ZOJ=qw2TXyhxjV+0SlUL35R6ri9G4uamPfQpK78AdHbBczFnYEskMDIvo";
        byte[] keyByte = bytemapKey.getBytes();

        long i=0;
        for ( i=0;i<byteDatas.length;i++)
        {
            int index=bytemapKey.indexOf(byteDatas[(int)i]);
            byteDatas[(int)i] = keyByte[(int)(64-index)];
        }

        // Each swapped byte is turned into one char to rebuild the Base64 text before decoding.
        String base64String="";
        for ( i=0;i<byteDatas.length;i++)
        {
            base64String=base64String+""+(char)byteDatas[(int)i];
        }
        // NO_WRAP matches the flag used when encoding, and the decoded bytes become a String in
        // the platform default charset, the same one getBytes uses in enCode.
        String afterDecodeStr = new String(Base64.decode(base64String,Base64.NO_WRAP));

        return afterDecodeStr;
    }

    /**
     * @param tobeEncodeStr 编码的字符串
     * @return 编码后的混淆字符串
     */
    public static String enCode(String tobeEncodeStr){

        // NO_WRAP keeps line breaks out, so every byte is a Base64 character that the key lookup
        // below can find.
        byte[] encBytes = Base64.encode(tobeEncodeStr.getBytes(),Base64.NO_WRAP);

        String bytemapKey = "C1eWgtN/ZOJ=qw2TXyhxjV+0SlUL35R6ri9G4uamPfQpK78AdHbBczFnYEskMDIvo";
        byte[] keyByte = bytemapKey.getBytes();

        for (int i=0;i<encBytes.length;++i)
        {
            int index=bytemapKey.indexOf(encBytes[i]);
            encBytes[i] = keyByte[(int)(64-index)];
        }
        return new String(encBytes);
    }

    /**
     * Same steps as enCode, applied to object.toString(); a null object throws before any
     * encoding.
     */
    public static String enCodeWithJson(JSONObject object){
        String codeStr = object.toString();
        byte[] encBytes = Base64.encode(codeStr.getBytes(),Base64.NO_WRAP);

        String bytemapKey = "C1eWgtN/ZOJ=qw2TXyhxjV+0SlUL35R6ri9G4uamPfQpK78AdHbBczFnYEskMDIvo";
        byte[] keyByte = bytemapKey.getBytes();

        for (int i=0;i<encBytes.length;++i)
        {
            int index=bytemapKey.indexOf(encBytes[i]);
            encBytes[i] = keyByte[(int)(64-index)];
        }
        return new String(encBytes);
    }

    public static String getJsonStrWithMap(Map map) {
        String codeStr = PoUtils.maptoJsonObject(map).toString();
        return codeStr;
    }

    /**
     * 初始化业务JSON请求信息
     *
     * @return 返回JSON
     */
    public static JSONObject init() {
        // Builds a new object with the same fixed values on every call and prints it to standard
        // output before returning it.
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("userwaynum", 0);
            jSONObject.put("jyid", "");
            jSONObject.put("country", "zh-Hans_JO");
            jSONObject.put("bundleId", "com.ceshi.ad.jishu.zy");
            jSONObject.put("sdkVersioon", "BSHWBXSDK_Max_V11.5.0");
            jSONObject.put("idfa", "4FA80DA0-0C33-4913-81FE-BA5D83F6EEF3");
            jSONObject.put("network", "WIFI");
            jSONObject.put("dname", "iPhone8");
            jSONObject.put("systemPlatform", "iOS");
            jSONObject.put("osversion", "13.3");
            jSONObject.put("task_id", "");
            jSONObject.put("modelname", "iPhone10,1");
            jSONObject.put("language", "zh-Hans-JO");
            jSONObject.put("idfv", "4DCC425A-BC4D-4410-AD22-0EE398BAE219");
            jSONObject.put("timezone", "Asia\\/Shanghai");
            jSONObject.put("pgrpid", "");
            jSONObject.put("thinkuid", "4DCC425A-BC4D-4410-AD22-0EE398BAE219_660");
            jSONObject.put("appVersion", "1.1.0");
            jSONObject.put("systemUpdateTime", "1599305981.650225");
            jSONObject.put("ddd", "abse");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        System.out.println("orcode---" + jSONObject.toString());
        return jSONObject;
    }

    /**
     * A null map gives null, and a JSONException from any entry drops the whole conversion and
     * returns null rather than a partial string.
     */
    public static String maptoJsonstring(Map<String, String> data){
        if (data ==null)
            return null;

        JSONObject jsonObject =new JSONObject();
        for(Map.Entry<String, String> entry:data.entrySet()){
            try {
                jsonObject.put(entry.getKey(),entry.getValue());
            } catch (JSONException e) {
                return null;
            }
        }
        return jsonObject.toString();
    }


}
