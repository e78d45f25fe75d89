/*
 * Records the user's group for the s_opt_launch_39_6 experiment and answers whether it is group
 * 3962. getConfigFromDataTester takes opt_way_num from the config and passes it to
 * persistUserGroupId. That method keeps the first value ever stored in the launch_opt preferences
 * and reports the stored value, not the incoming one, as the sdk_way_num user property. is39th3962
 * loads the stored id lazily into a static field and compares it again on every call, without
 * caching the boolean answer.
 */
package org.cocos2dx.javascript.datatester;

import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import org.cocos2dx.javascript.AppUtil;
import org.json.JSONArray;
import org.json.JSONObject;

public class Opt39th7GroupABHelper extends BaseABHelper {
    //ab 模块key
    private static final String OPT_AB_KEY_39_6 = "s_opt_launch_39_6";
    private final static String OPT_39_6_USER_GROUP_ID_KEY = "s_opt_39_6_user_group_id";
    /**
     * 实验组
     */
    private static final String OPT_39_GROUP_ID_TREATMENT_3961 = "3961";
    private static final String OPT_39_GROUP_ID_TREATMENT_3962 = "3962";
    private static final String OPT_39_GROUP_ID_TREATMENT_3963 = "3963";
    private final static String TAG = "com.hs.APMPortal";
    //user id
    private static String opt39UserID = "";

    private static final String OPT_WAY_NUM = "opt_way_num";
    private static final String SDK_WAY_NUM = "sdk_way_num";

    private Opt39th7GroupABHelper() {
    }

    private static class InstanceHolder {
        private final static Opt39th7GroupABHelper instance = new Opt39th7GroupABHelper();

        public static Opt39th7GroupABHelper getInstanceHolder() {
            return InstanceHolder.instance;
        }
    }


    public static Opt39th7GroupABHelper getInstance() {
        return InstanceHolder.getInstanceHolder();
    }

    private void userSet(String key, String userValue) {
        try {
            // For example, "3962" is sent as {"sdk_way_num":[3962]}. Any Throwable from parsing or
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
        // When the inherited isP5 flag is set, only uploadP5WayNum runs; no group is read, stored
        // or reported.
        if (isP5) {
            uploadP5WayNum();
            return;
        }
        JSONObject openingJson = DataTesterHelper.getAbTestConfig(OPT_AB_KEY_39_6);
        // A null or empty config, or one without opt_way_num, leaves both the preferences and the
        // reported property unchanged.
        if (openingJson == null || openingJson.length() == 0 || !openingJson.has(OPT_WAY_NUM)) return;
        String userGroupIDValue = openingJson.optString(OPT_WAY_NUM);
        if (TextUtils.isEmpty(userGroupIDValue)) return;
        StringBuilder sb = new StringBuilder(Build.MODEL).append(" AB-user-group-ID: ").append(userGroupIDValue);
        persistUserGroupId(userGroupIDValue);
    }

    public String getId() {
        SharedPreferences sharedPreferences = AppUtil.getApplication().getSharedPreferences("launch_opt", 0);
        return sharedPreferences.getString((OPT_39_6_USER_GROUP_ID_KEY), "");
    }

    /**
     * 是否命中对应实验组
     */
    public boolean is39th3962() {
        // opt39UserID is reloaded from preferences only while it is empty, so once loaded it is
        // reused. While nothing is stored, every call rereads preferences and returns false.
        if (TextUtils.isEmpty(opt39UserID)) {
            opt39UserID = getId();
        }
        if (!TextUtils.isEmpty(opt39UserID)) {
            boolean is39th3962 = OPT_39_GROUP_ID_TREATMENT_3962.equals(opt39UserID);
            if (is39th3962) {
                new StringBuilder().append(Build.MODEL).append(" match 3962");
            }
            return is39th3962;
        }
        return false;
    }

    public void persistUserGroupId(String value) {
        String userGroupID = getId();
        // The first value wins. With "3961" stored and "3962" incoming, "3961" is kept and 3961 is
        // reported, so the property is sent on every fetch but always names the persisted group.
        if (TextUtils.isEmpty(userGroupID)) {
            SharedPreferences sharedPreferences = AppUtil.getApplication().getSharedPreferences("launch_opt", 0);
            sharedPreferences.edit().putString(OPT_39_6_USER_GROUP_ID_KEY, value).apply();
            userSet(SDK_WAY_NUM, value);
        } else {
            userSet(SDK_WAY_NUM, userGroupID);
        }
    }

    @Override
    protected String getWayNumKey() {
        return OPT_WAY_NUM;
    }

    @Override
    protected String getABTestKey() {
        return OPT_AB_KEY_39_6;
    }

    @Override
    protected String getLayerTypeKey() {
        return "layertype_0626_optY";
    }

}
