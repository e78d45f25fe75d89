/*
 * Builds a request signature from a JSONObject. sortParamWithKey rebuilds the object with its keys
 * in ascending order at every nesting level. appendStringParam flattens it into back-to-back
 * key=value pairs with dotted paths and adds a fixed suffix. encryptParam hashes that string with
 * SHA-1 and Base64-encodes it, and encryptPostParam runs the three steps in that order. The order
 * matters because the flattened string follows the object's key iteration order, so flattening
 * unsorted input can give a different sign for the same data. Every method is static synchronized,
 * so calls from different threads take turns on the class lock.
 */
package org.cocos2dx.javascript.utils;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SortParamKeyUtils {

    /**
     * 把拼接好的字符串加密得到 sign
     *
     * @param postJsonObj json 拼接的参数
     * @return String   加密后的sign
     */
    public static String encryptPostParam(JSONObject postJsonObj) {
        // Worked example: {"b":1,"a":{"y":2,"x":3}} is sorted to {"a":{"x":3,"y":2},"b":1},
        // flattened to "a.x=3a.y=2b=1" plus the suffix, then hashed and encoded.
        return encryptParam(appendStringParam(sortParamWithKey(postJsonObj)));
    }

    /**
     * 对字符串做 SHA1 后 Base64 编码得到 sign
     *
     * @param stringBuilder  string参数  测试字符串使用   有json  String类型参数 可使用此方法
     * @return String  sign
     */
    public static synchronized String encryptParam(String stringBuilder) {
        // Accepts any already joined string, so a caller that builds its own parameter string can
        // skip sorting and flattening; the result is only as stable as that string.
        return Base64Utils.encode(HashUtils.getSHA1(stringBuilder));
    }

    /**
     * json 拼接参数，末尾追加固定密钥
     * @param jsonObject  json
     */
    public static synchronized String appendStringParam(JSONObject jsonObject) {
        StringBuilder stringBuilder = new StringBuilder();
        Iterator<String> keys = jsonObject.keys();
        String key;
        // Keys are visited in the object's own iteration order, so pass the sorted object to get a
        // repeatable result. A key whose get throws is skipped and adds nothing.
        while (keys.hasNext()) {
            key = keys.next();
            try {
                Object value = jsonObject.get(key);
                stringBuilder.append(generateValueByKey(key, value));
            } catch (JSONException e) {
            }
        }

        // The suffix is appended even for an empty object, so an empty input yields the suffix
        // alone.
        return stringBuilder.append("YOUR_SIGN_SALT").toString();
    }

    /**
     * Recursive flattener. Non-empty objects recurse with key + "." + childKey, and non-empty
     * arrays recurse with key + "." + index. Anything else, including an empty object or array,
     * writes key=value using the value's string form. For example, key "p" with value [5,{"q":1}]
     * gives "p.0=5p.1.q=1", and an empty array gives "p=[]".
     */
    private static synchronized String generateValueByKey(String key, Object value) {
        StringBuilder stringBuilder = new StringBuilder();
        if (value instanceof JSONObject && ((JSONObject) value).length() > 0) {
            //头部key 用于拼接 子级key
            String myKey = key + ".";
            JSONObject jsonObject = (JSONObject) value;
            Iterator<String> keys = jsonObject.keys();
            String k;
            while (keys.hasNext()) {
                k = keys.next();
                try {
                    Object o = jsonObject.get(k);
                    stringBuilder.append(generateValueByKey(myKey + k, o));
                } catch (JSONException e) {
                }
            }
        } else if (value instanceof JSONArray && ((JSONArray) value).length() > 0) {
            JSONArray jsonArray = (JSONArray) value;
            for (int i = 0; i < jsonArray.length(); i++) {
                //头部key 用于拼接 子级下标
                String myKey = key + "." + i;
                try {
                    stringBuilder.append(generateValueByKey(myKey, jsonArray.get(i)));
                } catch (JSONException e) {
                }
            }
        } else {
            //KEY 拼接
            stringBuilder.append(key).append("=").append(value);
        }

        return stringBuilder.toString();
    }

    /**
     * 解析json
     * @param jsonObject  jsson
     * @return Map
     */
    private static synchronized Map<String, Object> parseJsonToMap(@NonNull JSONObject jsonObject) {
        // A HashMap loses key order here; order is restored only by the TreeMap copy in
        // sortParamWithKey.
        Map<String, Object> map = new HashMap<>();

        for (Iterator iterator = jsonObject.keys(); iterator.hasNext(); ) {
            String key = (String) iterator.next();
            try {
                Object value = jsonObject.get(key);
                Object result = parseValueByType(value);
                map.put(key, result);
            } catch (JSONException exception) {
                // Unlike the flattening step, a read failure here is not swallowed; it surfaces to
                // the caller as a RuntimeException.
                throw new RuntimeException(exception);
            }
        }
        return map;
    }

    /**
     * 对数据类型进行判定
     *
     * @param value 待判定的值
     */
    private static synchronized Object parseValueByType(Object value) {
        // Nested objects are sorted recursively. Arrays are rebuilt element by element in their
        // original index order, so their elements are never reordered; only the objects inside
        // them are.
        Object result;
        if (value instanceof JSONObject) {
            result = sortParamWithKey((JSONObject) value);
        } else if (value instanceof JSONArray) {
            try {
                JSONArray jsonArray = new JSONArray();
                JSONArray array = (JSONArray) value;
                for (int i = 0; i < array.length(); i++) {
                    Object parseValue = parseValueByType(array.get(i));
                    jsonArray.put(parseValue);
                }
                result = jsonArray;
            } catch (JSONException exception) {
                // If reading an element fails, the original array is kept as is, without its
                // nested objects sorted.
                result = value;
                new StringBuilder().append("exception = ").append(exception.getMessage());
            }

        } else {
            result = value;
        }
        return result;
    }


    /**
     * 根据 Key 进行排序
     * @param jsonObject  json格式化数据
     * @return sortDatas  TreeMap 天然按key排序
     */
    public static synchronized JSONObject sortParamWithKey(JSONObject jsonObject) {
        // Null or empty input gives a fresh empty object, so callers never receive null.
        if (jsonObject == null || jsonObject.length() == 0) {
            return new JSONObject();
        }
        Map<String, Object> sortValue = parseJsonToMap(jsonObject);
        // TreeMap orders by String natural ordering, which is case-sensitive and character by
        // character: "B" sorts before "a", and "a10" sorts before "a2".
        TreeMap<String, Object> sortDatas = new TreeMap<>(sortValue);
        return new JSONObject(sortDatas);
    }


}
