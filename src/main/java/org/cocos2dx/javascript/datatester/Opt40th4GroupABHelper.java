/*
 * Stores and reports the user's group for the s_opt_launch_40_3 experiment and answers whether it
 * is group 4032 or 4033. getConfigFromDataTester reads opt_way_num and hands it to
 * persistUserGroupId. That method keeps the first stored group unless the incoming value is
 * "4039", which always overwrites it, and then reports the resulting group as sdk_way_num. Both
 * checks share one static id, loaded lazily from the launch_opt preferences and compared on each
 * call.
 */
package org.cocos2dx.javascript.datatester;

import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import org.cocos2dx.javascript.AppUtil;
import org.json.JSONArray;
import org.json.JSONObject;

public class Opt40th4GroupABHelper extends BaseABHelper {
    //ab 模块key
    private static final String OPT_AB_KEY_40_3 = "s_opt_launch_40_3";
    private final static String OPT_40_3_USER_GROUP_ID_KEY = "s_opt_40_3_user_group_id";
    private static final String OPT_WAY_NUM = "opt_way_num";
    //用户属性设置 key
    private static final String SDK_WAY_NUM = "sdk_way_num";
    /**
     * 实验组
     */
    private static final String OPT_40_GROUP_ID_TREATMENT_4031 = "4031";
    private static final String OPT_40_GROUP_ID_TREATMENT_4032 = "4032";
    private static final String OPT_40_GROUP_ID_TREATMENT_4033 = "4033";

    private final static String TAG = "com.hs.APMPortal";
    //user id
    private static String opt40UserID = "";

    private Opt40th4GroupABHelper() {
    }

    private static class InstanceHolder {
        private final static Opt40th4GroupABHelper instance = new Opt40th4GroupABHelper();

        public static Opt40th4GroupABHelper getInstanceHolder() {
            return Opt40th4GroupABHelper.InstanceHolder.instance;
        }
    }

    public static Opt40th4GroupABHelper getInstance() {
        return Opt40th4GroupABHelper.InstanceHolder.getInstanceHolder();
    }

    private void userSet(String key, String userValue) {
        try {
            // For example, "4032" is sent as {"sdk_way_num":[4032]}. Any Throwable from parsing or
            // from user_uniqAppend is caught and printed.
            JSONArray vastConfig = new JSONArray("[" + userValue + "]");
            JSONObject user_uniqAppend = new JSONObject();
            user_uniqAppend.put(key, vastConfig);
            GlDataManager.thinking.user_uniqAppend(user_uniqAppend);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    public void getConfigFromDataTester() {
        // When the inherited isP5 flag is set, only uploadP5WayNum runs and no group is persisted.
        if (isP5) {
            uploadP5WayNum();
            return;
        }
        JSONObject openingJson = DataTesterHelper.getAbTestConfig(OPT_AB_KEY_40_3);
        // A null or empty config, or one without opt_way_num, ends the fetch with nothing stored
        // or reported.
        if (openingJson == null || openingJson.length() == 0 || !openingJson.has(OPT_WAY_NUM))
            return;
        String userGroupIDValue = openingJson.optString(OPT_WAY_NUM);
        if (TextUtils.isEmpty(userGroupIDValue)) return;
        StringBuilder sb = new StringBuilder(Build.MODEL).append(" AB-user-group-ID: ").append(userGroupIDValue);
        persistUserGroupId(userGroupIDValue);
    }

    public String getId() {
        SharedPreferences sharedPreferences = AppUtil.getApplication().getSharedPreferences("launch_opt", 0);
        return sharedPreferences.getString((OPT_40_3_USER_GROUP_ID_KEY), "");
    }

    /**
     * 是否命中对应实验组
     */
    public boolean is40th4032() {

        // Shared with is40th4033. Once non-empty, the static id is never reloaded, so an overwrite
        // by persistUserGroupId later in the same process is not seen by these checks for the rest
        // of that process.
        if (TextUtils.isEmpty(opt40UserID)) {
            opt40UserID = getId();
        }
        if (!TextUtils.isEmpty(opt40UserID)) {
            boolean is40th4032 = OPT_40_GROUP_ID_TREATMENT_4032.equals(opt40UserID);
            if (is40th4032) {
                new StringBuilder().append(Build.MODEL).append(" match 4032");
            }
            return is40th4032;
        }
        return false;

    }

    public boolean is40th4033() {
        if (TextUtils.isEmpty(opt40UserID)) {
            opt40UserID = getId();
        }
        if (!TextUtils.isEmpty(opt40UserID)) {
            boolean is40th4033 = OPT_40_GROUP_ID_TREATMENT_4033.equals(opt40UserID);
            if (is40th4033) {
                new StringBuilder().append(Build.MODEL).append(" match is4033");
            }
            return is40th4033;
        }
        return false;

    }

    public void persistUserGroupId(String value) {
        String userGroupID = getId();

        // With nothing stored and "4031" incoming, 4031 is stored and reported. With "4031" stored
        // and "4033" incoming, 4031 is kept and reported. With "4031" stored and "4039" incoming,
        // 4039 replaces it and is reported.
        if (TextUtils.isEmpty(userGroupID) || "4039".equals(value)) {
            SharedPreferences sharedPreferences = AppUtil.getApplication().getSharedPreferences("launch_opt", 0);
            sharedPreferences.edit().putString(OPT_40_3_USER_GROUP_ID_KEY, value).apply();
            userSet(SDK_WAY_NUM, value);
        } else {
            userSet(SDK_WAY_NUM, userGroupID);
        }
    }

    @Override
    protected String getWayNumKey() {
        return OPT_WAY_NUM;
    }

    /**
     * Returns the same experiment key that getConfigFromDataTester queries.
     */
    @Override
    protected String getABTestKey() {
        return OPT_AB_KEY_40_3;
    }

    @Override
    protected String getLayerTypeKey() {
        return "layertype_0626_optY";
    }

}
