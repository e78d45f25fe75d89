/*
 * Decides whether the user is in group 3931, 3932 or 3933 of the s_opt_launch_39_3 experiment, and
 * reports the group as a user property. getConfigFromDatatester reads opt_way_num from the
 * experiment config and stores it in the launch_opt preferences only if nothing is stored yet, so
 * the first group seen sticks across launches. The is39th393x checks compare that stored id,
 * require isTarget() as well, and cache their answers in static Booleans for the life of the
 * process. A true check sets isNeedImpress. Only after that does getConfigFromDatatester set the
 * public string, call the config again and upload sdk_way_num, so a check must run before the
 * fetch for the upload to happen.
 */
package org.cocos2dx.javascript.datatester;

import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.AppUtil;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * AB插口分组
 */
@Deprecated
public class Opt39th4GroupABHelper extends BaseABHelper {
    //ab 模块key
    private static final String OPT_AB_KEY_39_3 = "s_opt_launch_39_3";
    private final static String OPT_39_3_USER_GROUP_ID_KEY = "s_opt_39_3_user_group_id";
    private static final String OPT_WAY_NUM = "opt_way_num";
    //用户属性设置 key
    private static final String SDK_WAY_NUM = "sdk_way_num";
    /**
     * 实验组
     */
    private static final String OPT_39_GROUP_ID_TREATMENT_3931 = "3931";
    private static final String OPT_39_GROUP_ID_TREATMENT_3932 = "3932";
    private static final String OPT_39_GROUP_ID_TREATMENT_3933 = "3933";

    private final static String TAG = "com.hs.APMPortal";
    //user id
    private static String opt39UserID = "";

    /**
     * Tri-state caches: null means not yet evaluated. Once set to true or false, the value is
     * returned as is for the rest of the process, because nothing in this class resets it.
     */
    private static Boolean is39th3931, is39th3932, is39th3933, isTarget;
    //需要上传opt打点
    private static boolean isNeedImpress = false;

    private Opt39th4GroupABHelper() {
    }

    /**
     * Holder idiom: the JVM initialises this nested class on the first getInstance call, and it
     * does so only once, so exactly one instance is built.
     */
    private static class InstanceHolder {
        private final static Opt39th4GroupABHelper instance = new Opt39th4GroupABHelper();

        public static Opt39th4GroupABHelper getInstanceHolder() {
            return InstanceHolder.instance;
        }
    }

    public static Opt39th4GroupABHelper getInstance() {
        return InstanceHolder.getInstanceHolder();
    }

    /**
     * 影响范围判断
     *
     * @return true   目标范围
     * false
     */
    private boolean isTarget() {
        // Evaluated once and cached, so later changes to AppActivity.s_optimize_userwaynum or
        // AppActivity.isADShow do not change the answer; TextUtils.equals also copes with a null
        // way number.
        if (isTarget == null) {
            isTarget = TextUtils.equals("lowless", AppActivity.s_optimize_userwaynum) && !AppActivity.isADShow;
        }
        StringBuilder sb = new StringBuilder(Build.MODEL).append(" is 39th4Group target: ").append(isTarget);
        return isTarget;
    }

    private String getId() {
        SharedPreferences sharedPreferences = AppUtil.getApplication().getSharedPreferences("launch_opt", 0);
        return sharedPreferences.getString((OPT_39_3_USER_GROUP_ID_KEY), "");
    }

    private void persistUserGroupId(String value) {
        String userGroupID = getId();
        // Only the first group id ever received is written. For example, with "3931" stored and
        // "3932" incoming, "3931" is kept.
        if (TextUtils.isEmpty(userGroupID)) {
            SharedPreferences sharedPreferences = AppUtil.getApplication().getSharedPreferences("launch_opt", 0);
            sharedPreferences.edit().putString(OPT_39_3_USER_GROUP_ID_KEY, value).apply();
        }
    }

    private void userSet(String key, String userValue) {
        try {
            // Wrapping the value in brackets makes a one-element JSON array, so "3931" is sent as
            // {"sdk_way_num":[3931]}. Any Throwable from parsing or from user_uniqAppend is caught
            // and printed.
            JSONArray vastConfig = new JSONArray("[" + userValue + "]");
            JSONObject user_uniqAppend = new JSONObject();
            user_uniqAppend.put(key, vastConfig);
            GlDataManager.thinking.user_uniqAppend(user_uniqAppend);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void getConfigFromDatatester() {
        if (isP5) {
            uploadP5WayNum();
            return;
        }
        JSONObject openingJson = DataTesterHelper.getAbTestConfigAll(OPT_AB_KEY_39_3);
        // Returns silently when the config is missing, empty or has no opt_way_num, leaving any
        // stored group untouched.
        if (openingJson == null || openingJson.length() == 0 || !openingJson.has(OPT_WAY_NUM)) {
            return;
        }
        String userGroupIDValue = openingJson.optString(OPT_WAY_NUM);
        if (TextUtils.isEmpty(userGroupIDValue)) {
            return;
        }
        StringBuilder sb = new StringBuilder(Build.MODEL).append(" AB-user-group-ID: ").append(userGroupIDValue);
        persistUserGroupId(userGroupIDValue);
        // 如果命中
        if (isNeedImpress) {
            // isNeedImpress is set only by a true is39th393x result, so these three steps run only
            // if such a check ran earlier in the process. The return value of the second config
            // call is discarded.
            PerformanceHelper.setOptPublicStr("Y");
            DataTesterHelper.getAbTestConfig(OPT_AB_KEY_39_3);
            userSet(SDK_WAY_NUM, userGroupIDValue);
        }
    }

    /**
     * 是否命中对应实验组
     */

    public boolean is39th3931() {
        if (is39th3931 != null) {
            return is39th3931;
        }
        // If nothing is stored yet, the result below is cached as false. Calling this before
        // getConfigFromDatatester has persisted a group keeps it false for the rest of the
        // process.
        if (TextUtils.isEmpty(opt39UserID)) {
            opt39UserID = getId();
        }
        if (!TextUtils.isEmpty(opt39UserID)) {
            // Both conditions must hold. For example, stored "3931" with isTarget() false yields
            // false and leaves isNeedImpress unchanged.
            is39th3931 = OPT_39_GROUP_ID_TREATMENT_3931.equals(opt39UserID) && isTarget();
            if (is39th3931) {
                new StringBuilder().append(Build.MODEL).append(" match 3931");
                isNeedImpress = true;
            }
        } else {
            is39th3931 = false;
        }

        return is39th3931;
    }


    public boolean is39th3932() {
        if (is39th3932 != null) {
            return is39th3932;
        }
        if (TextUtils.isEmpty(opt39UserID)) {
            opt39UserID = getId();
        }
        if (!TextUtils.isEmpty(opt39UserID)) {
            is39th3932 = OPT_39_GROUP_ID_TREATMENT_3932.equals(opt39UserID) && isTarget();
            if (is39th3932) {
                new StringBuilder().append(Build.MODEL).append(" match 3932");
                isNeedImpress = true;
            }
        } else {
            is39th3932 = false;
        }

        return is39th3932;
    }


    public boolean is39th3933() {
        if (is39th3933 != null) {
            return is39th3933;
        }
        if (TextUtils.isEmpty(opt39UserID)) {
            opt39UserID = getId();
        }
        if (!TextUtils.isEmpty(opt39UserID)) {
            is39th3933 = OPT_39_GROUP_ID_TREATMENT_3933.equals(opt39UserID) && isTarget();
            if (is39th3933) {
                new StringBuilder().append(Build.MODEL).append(" match 3933");
                isNeedImpress = true;
            }
        } else {
            is39th3933 = false;
        }

        return is39th3933;
    }

    @Override
    protected String getWayNumKey() {
        return OPT_WAY_NUM;
    }

    @Override
    protected String getABTestKey() {
        return OPT_AB_KEY_39_3;
    }

    @Override
    protected String getLayerTypeKey() {
        return "layertype_0626_optY";
    }
}
