/*
 * Tracks the user's group for the s_opt_40_5 experiment and answers whether it is group 4042, 4045
 * or 4048. getConfigFromDatatester copies opt_way_num into the userGroupId field and persists it
 * to the launch_opt preferences only if none is stored; it reports the value as sdk_way_num on
 * every fetch. The checks fall back to the stored id only while the field is empty. After a fetch
 * in the same process, they therefore compare against the freshly fetched value, not the stored
 * one.
 */
package org.cocos2dx.javascript.datatester;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaldetec.juggle.common.utils.JsonBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import org.cocos2dx.javascript.AppUtil;
import org.json.JSONObject;

public class Opt40th5GroupABHelper extends BaseABHelper {
    private final static String OPT_40_5_USER_GROUP_ID_KEY = "s_opt_40_5_user_group_id";
    private static final String OPT_WAY_NUM = "opt_way_num";
    private static final String SDK_WAY_NUM = "sdk_way_num";

    //ab 模块key
    private static final String OPT_AB_KEY_40_5 = "s_opt_40_5";

    /**
     * Held on the singleton. It stays null or empty until a fetch sets it or a check loads it from
     * preferences.
     */
    private String userGroupId;
    /**
     * 实验组
     */
    private static final String OPT_40_GROUP_ID_TREATMENT_4042 = "4042";
    private static final String OPT_40_GROUP_ID_TREATMENT_4045 = "4045";
    private static final String OPT_40_GROUP_ID_TREATMENT_4048 = "4048";

    private Opt40th5GroupABHelper() {

    }

    private static class InstanceHolder {
        private final static Opt40th5GroupABHelper instance = new Opt40th5GroupABHelper();

        public static Opt40th5GroupABHelper getInstanceHolder() {
            return Opt40th5GroupABHelper.InstanceHolder.instance;
        }
    }

    public static Opt40th5GroupABHelper getInstance() {
        return Opt40th5GroupABHelper.InstanceHolder.getInstanceHolder();
    }

    private void userSet(String userValue) {
        // Builds an object mapping sdk_way_num to a one-element array holding the value, and
        // passes it to GlDataManager.thinking.user_uniqAppend.
        GlDataManager.thinking.user_uniqAppend(new JsonBuilder().putArray(SDK_WAY_NUM, new String[]{userValue}).builder());
    }

    public void getConfigFromDatatester() {
        if (isP5) {
            uploadP5WayNum();
            return;
        }
        JSONObject openingJson = DataTesterHelper.getAbTestConfig(OPT_AB_KEY_40_5);
        if (openingJson.has(OPT_WAY_NUM)) {
            // An empty opt_way_num still overwrites userGroupId with "", which makes the next
            // check reload the id from preferences.
            userGroupId = openingJson.optString(OPT_WAY_NUM);
            if (StringUtils.isNotEmpty(userGroupId)) {
                persistUserGroupId(userGroupId);
            }
        }
    }

    public String getId() {
        SharedPreferences sharedPreferences = AppUtil.getApplication().getSharedPreferences(("launch_opt"), Context.MODE_PRIVATE);
        return sharedPreferences.getString(OPT_40_5_USER_GROUP_ID_KEY, "");
    }

    public boolean is40th4042() {
        // For example, with "4045" stored and no fetch yet, the field loads "4045", so is40th4045
        // returns true and the other two checks return false.
        if (StringUtils.isEmpty(userGroupId)) {
            userGroupId = getId();
        }
        return StringUtils.equals(OPT_40_GROUP_ID_TREATMENT_4042, userGroupId);
    }

    public boolean is40th4045() {
        if (StringUtils.isEmpty(userGroupId)) {
            userGroupId = getId();
        }
        return StringUtils.equals(OPT_40_GROUP_ID_TREATMENT_4045, userGroupId);
    }

    public boolean is40th4048() {
        if (StringUtils.isEmpty(userGroupId)) {
            userGroupId = getId();
        }
        return StringUtils.equals(OPT_40_GROUP_ID_TREATMENT_4048, userGroupId);
    }

    /**
     * Reporting happens on every call and uses the incoming value. With "4042" stored and "4048"
     * incoming, "4042" stays on disk but 4048 is reported.
     */
    public void persistUserGroupId(String value) {
        String userGroupID = getId();
        if (StringUtils.isEmpty(userGroupID)) {
            SharedPreferences sharedPreferences = AppUtil.getApplication().getSharedPreferences(("launch_opt"), Context.MODE_PRIVATE);
            sharedPreferences.edit().putString(OPT_40_5_USER_GROUP_ID_KEY, value).apply();
        }
        userSet(value);
    }

    @Override
    protected String getWayNumKey() {
        return OPT_WAY_NUM;
    }

    @Override
    protected String getABTestKey() {
        return OPT_AB_KEY_40_5;
    }

    @Override
    protected String getLayerTypeKey() {
        return "layertype_0626_optY";
    }

}
