/*
 * Reads the s_adq_0701 A/B config, stores its way number as a user property, and sets
 * isEnableAdq0701, which other code reads through isEnableAdq0701(). For way numbers 0701 to 0704
 * the flag takes the boolean isEnable from the same config; any other way number clears it.
 */
package org.cocos2dx.javascript.datatester.talnetix;

import android.text.TextUtils;

import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import org.cocos2dx.javascript.datatester.BaseABHelper;
import org.cocos2dx.javascript.datatester.DataTesterHelper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated(since = "已经废弃，实验关闭")
public class TalneTix7FixAdTimeHelper extends BaseABHelper {
    private final String AB_TEST_KEY = "s_adq_0701";
    private final String WAY_NUM_KEY = "adq_way_num";
    /**
     * Once true, later calls to getConfigFromDatatester return early, so the value is fixed for
     * the process.
     */
    private boolean isEnableAdq0701 = false;

    private TalneTix7FixAdTimeHelper() {
    }

    private static class SingletonHolder {
        private static final TalneTix7FixAdTimeHelper instance = new TalneTix7FixAdTimeHelper();

        static TalneTix7FixAdTimeHelper get() {
            return instance;
        }
    }

    public static TalneTix7FixAdTimeHelper getInstance() {
        return SingletonHolder.get();
    }

    @Deprecated(since = "已经废弃，实验关闭")
    public boolean isEnableAdq0701() {
        return isEnableAdq0701;
    }

    @Override
    protected String getABTestKey() {
        return AB_TEST_KEY;
    }

    @Override
    protected String getWayNumKey() {
        return WAY_NUM_KEY;
    }

    @Override
    protected String getLayerTypeKey() {
        return "layertype_0626_aqY";
    }

    public void getConfigFromDatatester() {
        if (isP5) {
            uploadP5WayNum();
            return;
        } else if (isEnableAdq0701) {
            return;
        }
        String wayNumKey = "";
        try {
            JSONObject jsonObject = DataTesterHelper.getAbTestConfigAll(AB_TEST_KEY);
            if (jsonObject.has(WAY_NUM_KEY)) {
                wayNumKey = jsonObject.getString(WAY_NUM_KEY);
                if (!TextUtils.isEmpty(wayNumKey)) {
                    try {
                        JSONArray list = new JSONArray("[" + wayNumKey + "]");
                        JSONObject propertyJson = new JSONObject();
                        propertyJson.put(WAY_NUM_KEY, list);
                        GlDataManager.thinking.user_uniqAppend(propertyJson);
                    } catch (JSONException exception) {
                        exception.printStackTrace();
                    }
                    DataTesterHelper.getAbTestConfig(AB_TEST_KEY);

                }
            } else {
                // If adq_way_num is absent, the flag keeps its current value.
                return;
            }

            switch (wayNumKey) {
                case "0701":
                case "0702":
                case "0703":
                case "0704":
                    // getBoolean throws if isEnable is missing or not a boolean; the catch below
                    // then leaves the flag unchanged.
                    boolean isEnable = jsonObject.getBoolean("isEnable");
                    isEnableAdq0701 = isEnable;
                    break;
                default:
                    isEnableAdq0701 = false;
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void configByLocalStore() {

    }
}
