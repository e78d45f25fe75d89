/*
 * Holds the A/B assignment object in memory in one lazily created instance and mirrors it to the
 * MMKV store from VSPUtils under one key. Reads load the stored JSON on first use, while set and
 * reset write through, so memory and storage change together. getLocalAbTestKeyValue flattens the
 * object into experiment-key to way-number pairs, which are used for the request body and the
 * monitor events.
 */
package org.cocos2dx.javascript.hsabtest;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.zaldetec.juggle.common.utils.JsonBuilder;
import com.zaldetec.juggle.common.utils.VSPUtils;

import java.util.Iterator;

import org.json.JSONObject;

public class HsAbTestManager {
    private static final String KEY_LOCAL_ABTEST_ALL_WAYS_DATA = "local_abtest_all_ways_data";

    @Nullable private JSONObject allAbTestJsonObj;

    public final String KEY_COMMON_WAY_NUM = "s_key_waynum";

    @Nullable
    public JSONObject getAllAbTestJsonObj() {
        // If the stored string is missing, empty or can't be parsed, the field stays null, so the
        // next call reads the store again.
        if (allAbTestJsonObj == null) {
            String jsonS = VSPUtils.getInstance().getMMKV().getString(KEY_LOCAL_ABTEST_ALL_WAYS_DATA, null);
            if (!TextUtils.isEmpty(jsonS)) {
                try {
                    allAbTestJsonObj = new JSONObject(jsonS);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return allAbTestJsonObj;
    }

    /**
     * Keeps only top-level entries whose value is a JSON object and takes their way number, or an
     * empty string if it is absent; for example, {"a":{"s_key_waynum":"2"},"b":5} gives {"a":"2"}.
     */
    public JSONObject getLocalAbTestKeyValue() {
        JsonBuilder jsonBuilder = new JsonBuilder();
        getAllAbTestJsonObj();
        if (allAbTestJsonObj != null) {
            Iterator<String> keys = allAbTestJsonObj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONObject jsonObject = allAbTestJsonObj.optJSONObject(key);
                if (jsonObject != null) {
                    String value = jsonObject.optString(KEY_COMMON_WAY_NUM);
                    jsonBuilder.put(key, value);
                }
            }
        }
        return jsonBuilder.builder();
    }

    public void resetAbTestJsonObj() {
        this.allAbTestJsonObj = null;
        VSPUtils.getInstance().getMMKV().removeValueForKey(KEY_LOCAL_ABTEST_ALL_WAYS_DATA);
    }

    /**
     * dataObj must be non-null because its toString is written to the store; the helper calls this
     * only with non-empty data.
     */
    public void setAllAbTestJsonObj(JSONObject dataObj) {
        allAbTestJsonObj = dataObj;
        VSPUtils.getInstance().getMMKV().putString(KEY_LOCAL_ABTEST_ALL_WAYS_DATA, dataObj.toString());
    }

    private static class SingletonHolder {
        private static final HsAbTestManager INSTANCE = new HsAbTestManager();
    }

    public static HsAbTestManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private HsAbTestManager() {
    }
}
