/*
 * Keeps the s_opt_33 user group id and a set of memory thresholds exposed through getters.
 * getConfigFromDatatester reads opt_way_num from the experiment config and passes it to
 * persistUserGroupId. That method keeps the first non-empty id ever stored under
 * s_opt_33_user_group_id in MMKV, and appends the stored id to the user's sdk_way_num list on
 * every call. is33th3322 compares the stored id with 3322, and isTestShowType matches a show type
 * against testShowType.
 */
package org.cocos2dx.javascript.datatester;

import android.text.TextUtils;

import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import org.json.JSONArray;
import org.json.JSONObject;

@Deprecated
public class OptABHelper extends BaseABHelper {
    private static final String OPT_AB_KEY_33 = "s_opt_33";
    private static final String TAG = "com.hs.APMPortal";
    private static final String SDK_WAY_NUM = "sdk_way_num";
    private static final String OPT_WAY_NUM = "opt_way_num";
    private static final String OPT_AB_KEY_ENABLE = "enable";
    private static final String OPT_AB_KEY_LEVEL = "level";
    private static final String OPT_AB_KEY_TYPE = "test_show_type";

    private static final String OPT_33_GROUP_ID_TREATMENT = "3322";
    private static final String OPT_33_USER_GROUP_ID_KEY = "s_opt_33_user_group_id";
    static String testShowType = "";

    /**
     * Defaults returned by the getters below. Among these, only initUsedMemoryLevel has a setter,
     * so the other thresholds keep these values.
     */
    private static float initUsedMemoryLevel = 0.6f;
    private static float usedMemoryLevel = 0.8f;
    private static float usedMemoryLevelWhenShow = 0.85f;
    private static float trimTimeRange = 60000;
    private static int memoryTrimLevel = -1;

    private static boolean enable;

    private OptABHelper() {
    }

    private static class InstanceHolder {
        private static final OptABHelper instance = new OptABHelper();
    }

    public static OptABHelper getInstance() {
        return InstanceHolder.instance;
    }


    /**
     * Wraps one value in a JSON array and appends it under the key. For example, key sdk_way_num
     * and 3322 give {"sdk_way_num":[3322]}. Any failure is printed and swallowed.
     */
    private void userSet(String key, String waynum) {
        try {
            String userIDArray = "[" + waynum + "]";
            JSONArray userArray = new JSONArray(userIDArray);
            JSONObject jsonId = new JSONObject();
            jsonId.put(key, userArray);
            GlDataManager.thinking.user_uniqAppend(jsonId);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    protected String getABTestKey() {
        return OPT_AB_KEY_33;
    }

    @Override
    protected String getLayerTypeKey() {
        return "layertype_0626_optY";
    }

    @Override
    protected String getWayNumKey() {
        return OPT_WAY_NUM;
    }



    public void getConfigFromDatatester() {
        if (isP5) {
            uploadP5WayNum();
            return;
        }
        // A null or empty config, a missing key or an empty opt_way_num all leave the stored group
        // id unchanged.
        JSONObject jsonObject = DataTesterHelper.getAbTestConfig(OPT_AB_KEY_33);
        if (jsonObject == null || jsonObject.length() == 0){
            return;
        }
        if (jsonObject.has(OPT_WAY_NUM)) {
            String wayNum = jsonObject.optString(OPT_WAY_NUM);
            if (TextUtils.isEmpty(wayNum)) {
                return;
            }
            persistUserGroupId(wayNum);
        }
    }

    public float getInitUsedMemoryLevel() {
        return initUsedMemoryLevel;
    }

    public int getMemoryTrimLevel() {
        return memoryTrimLevel;
    }

    public float getTrimTimeRange() {
        return trimTimeRange;
    }

    public float getUsedMemoryLevel() {
        return usedMemoryLevel;
    }

    public float getUsedMemoryLevelWhenShow() {
        return usedMemoryLevelWhenShow;
    }

    public boolean is33th3322() {
        // An id that was never stored reads as empty and gives false.
        String userGroupId = VSPUtils.getInstance().getMMKV().getString(OPT_33_USER_GROUP_ID_KEY, "");
        if (!TextUtils.isEmpty(userGroupId)) {
            return OPT_33_GROUP_ID_TREATMENT.equals(userGroupId);
        }
        return false;
    }

    public boolean isTestShowType(String showType) {
        // The value all acts as a wildcard. Otherwise the show type must match testShowType
        // exactly.
        if (StringUtils.equals(testShowType, "all")) {
            return true;
        }
        if (StringUtils.equals(testShowType, showType)) {
            return true;
        }
        return false;
    }

    public void persistUserGroupId(String userGroupId) {
        // The first stored id wins. With 3322 already stored, a call with 3323 keeps 3322 and
        // appends [3322]. The append happens on every call in both branches.
        String hasGroupId = VSPUtils.getInstance().getMMKV().getString(OPT_33_USER_GROUP_ID_KEY, "");
        if (TextUtils.isEmpty(hasGroupId)) {
            VSPUtils.getInstance().getMMKV().putString(OPT_33_USER_GROUP_ID_KEY, userGroupId);
            userSet(SDK_WAY_NUM, userGroupId);
        } else {
            userSet(SDK_WAY_NUM, hasGroupId);
        }
    }

    public void setInitUsedMemoryLevel(float initUsedMemoryLevel) {
        OptABHelper.initUsedMemoryLevel = initUsedMemoryLevel;
    }

    /**
     * 获取对应用户的组属性
     */
    private String intToUserGroupId(int userGroup) {
        // Only 5, 10 and 15 map to ids; for example 10 gives 3003. Any other number gives an empty
        // string.
        switch (userGroup) {
            case 5:
                return "3002";
            case 10:
                return "3003";
            case 15:
                return "3004";
            default:
                return "";
        }
    }
}
