/*
 * Works out whether this device belongs to one of three treatment groups of a second
 * launch-experiment group, and reports that exposure. The group id comes from the "launch_opt"
 * preferences under this helper's own key. Each is39th391x check caches its answer in a static
 * Boolean: true only when the id matches and isTarget holds. A match sets isNeedImpress, which
 * getConfigFromDatatester reads after storing the way from the full AB config. The checks must run
 * before it, or the "Y" public string and the user property are not sent. All state is static for
 * the whole process.
 */
package org.cocos2dx.javascript.datatester;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.AppUtil;
import org.json.JSONArray;
import org.json.JSONObject;

@Deprecated
public class Opt39th2GroupABHelper extends BaseABHelper {
    private static final String OPT_AB_KEY_39_1 = "s_opt_launch_39_1";
    private static final String OPT_39_1_USER_GROUP_ID_KEY = "s_opt_39_1_user_group_id";
    private static final String OPT_WAY_NUM = "opt_way_num";
    private static final String SDK_WAY_NUM = "sdk_way_num";

    private static final String OPT_39_GROUP_ID_TREATMENT_3911 = "3911";
    private static final String OPT_39_GROUP_ID_TREATMENT_3912 = "3912";
    private static final String OPT_39_GROUP_ID_TREATMENT_3913 = "3913";

    /**
     * Loaded from the preferences by whichever check first finds it empty, and then shared by all
     * three checks.
     */
    private static String opt39UserID = "";
    private static Boolean is39th3911;
    private static Boolean is39th3912;
    private static Boolean is39th3913;
    private static Boolean isTarget;

    /**
     * Only a matching check sets this to true; nothing clears it.
     */
    private static boolean isNeedImpress;
    private Opt39th2GroupABHelper() {
    }

    private String getId(){
        SharedPreferences sp = AppUtil.getApplication().getSharedPreferences("launch_opt", Context.MODE_PRIVATE);
        return sp.getString(OPT_39_1_USER_GROUP_ID_KEY, "");
    }

    public static Opt39th2GroupABHelper getInstance() {
        return Opt39th2GroupABHelperHolder.INSTANCE;
    }


    private boolean isTarget() {
        if (null == isTarget) {
            // Computed on the first call only, so later changes to the AppActivity fields are not
            // seen. Target means way num "lowmore" while no ad is shown.
            isTarget = TextUtils.equals("lowmore", AppActivity.s_optimize_userwaynum) && !AppActivity.isADShow;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(Build.MODEL).append(" is 39th2Group target: ").append(isTarget);
        return isTarget;
    }

    private void persistUserGroupId(String way)
    {
        // Keeps only the first way ever stored; a different way arriving later does not overwrite
        // it.
        if (TextUtils.isEmpty(getId())) {
            SharedPreferences sp = AppUtil.getApplication().getSharedPreferences("launch_opt", Context.MODE_PRIVATE);
            sp.edit().putString(OPT_39_1_USER_GROUP_ID_KEY, way).apply();
        }
    }

    private void userSet(String propertyName, String value) {

        try {
            // The brackets make a one-element JSON array, so "3911" is sent as
            // {"sdk_way_num":[3911]}. Any failure is printed and nothing is rethrown.
            JSONArray valueArr = new JSONArray("[" + value + "]");
            JSONObject json = new JSONObject();
            json.put(propertyName, valueArr);
            GlDataManager.thinking.user_uniqAppend(json);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getABTestKey() {
        return OPT_AB_KEY_39_1;
    }

    @Override
    protected String getWayNumKey() {
        return OPT_WAY_NUM;
    }

    @Override
    protected String getLayerTypeKey() {
        return "layertype_0626_optY";
    }

    public void getConfigFromDatatester() {
        if(isP5){
            uploadP5WayNum();
        }else{
            //走全量下发
            JSONObject jobj = DataTesterHelper.getAbTestConfigAll(OPT_AB_KEY_39_1);
            if (null != jobj && jobj.length() != 0 && jobj.has(OPT_WAY_NUM)) {
                String way = jobj.optString(OPT_WAY_NUM);
                if (!TextUtils.isEmpty(way)) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(Build.MODEL).append(" AB-user-group-ID: ").append(way);


                    persistUserGroupId(way);


                    // Stays false unless an is39th391x check matched earlier in this process.
                    // While it is true, every call repeats the report.
                    if(isNeedImpress)
                    {
                        PerformanceHelper.setOptPublicStr("Y");
                        DataTesterHelper.getAbTestConfig(OPT_AB_KEY_39_1);
                        userSet(SDK_WAY_NUM, way);
                    }
                }
            }
        }
    }

    public boolean is39th3911() {
        // Once cached, the answer never changes: a false computed before a group id is stored
        // stays false until the process restarts.
        if (null != is39th3911) {
            return is39th3911;
        }
        if (TextUtils.isEmpty(opt39UserID)) {
            opt39UserID = getId();
        }

        if (!TextUtils.isEmpty(opt39UserID)) {
            // Because of the &&, isTarget is consulted only when the id equals 3911.
            is39th3911 = (OPT_39_GROUP_ID_TREATMENT_3911.equals(opt39UserID) && isTarget());
            if(is39th3911) {
                StringBuilder builder = new StringBuilder();
                builder.append(Build.MODEL).append(" match 3911");
                isNeedImpress = true;
            }
        } else {
            is39th3911 = false;
        }
        return is39th3911;
    }

    public boolean is39th3912() {
        // Same caching as is39th3911, sharing opt39UserID and isNeedImpress.
        if (null != is39th3912) {
            return is39th3912;
        }
        if (TextUtils.isEmpty(opt39UserID)) {
            opt39UserID = getId();
        }

        if (!TextUtils.isEmpty(opt39UserID)) {
            is39th3912 = (OPT_39_GROUP_ID_TREATMENT_3912.equals(opt39UserID) && isTarget());
            if(is39th3912)
            {
                StringBuilder builder = new StringBuilder();
                builder.append(Build.MODEL).append(" match 3912");
                isNeedImpress = true;
            }
        } else {
            is39th3912 = false;
        }
        return is39th3912;
    }

    public boolean is39th3913() {
        if (null != is39th3913) {
            return is39th3913;
        }
        if (TextUtils.isEmpty(opt39UserID)) {
            opt39UserID = getId();
        }

        if (!TextUtils.isEmpty(opt39UserID)) {
            is39th3913 = (OPT_39_GROUP_ID_TREATMENT_3913.equals(opt39UserID) && isTarget());

            if(is39th3913)
            {
                StringBuilder builder = new StringBuilder();
                builder.append(Build.MODEL).append(" match 3913");
                isNeedImpress = true;
            }
        } else {
            is39th3913 = false;
        }
        return is39th3913;
    }

    private static class Opt39th2GroupABHelperHolder {
        private static final Opt39th2GroupABHelper INSTANCE = new Opt39th2GroupABHelper();
    }
}
