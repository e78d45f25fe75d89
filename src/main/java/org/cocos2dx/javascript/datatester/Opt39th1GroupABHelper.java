/*
 * Decides whether this device falls in one of three treatment groups of a launch experiment, and
 * reports the exposure. The group id is read from the "launch_opt" preferences. Each is39th390x
 * check computes its answer once and caches it in a static Boolean, which is true only when the id
 * matches and isTarget holds. A true answer sets isNeedImpress, which getConfigFromDatatester
 * reads after storing the way taken from the full AB config. The checks must therefore run first
 * for the "Y" public string and the user property to be sent. All state is static and lasts for
 * the life of the process.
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
public class Opt39th1GroupABHelper extends BaseABHelper {
    private static final String OPT_AB_KEY_39_0 = "s_opt_launch_39_0";
    private static final String OPT_39_0_USER_GROUP_ID_KEY = "s_opt_39_0_user_group_id";
    private static final String OPT_WAY_NUM = "opt_way_num";
    private static final String SDK_WAY_NUM = "sdk_way_num";

    private static final String OPT_39_GROUP_ID_TREATMENT_3901 = "3901";
    private static final String OPT_39_GROUP_ID_TREATMENT_3902 = "3902";
    private static final String OPT_39_GROUP_ID_TREATMENT_3903 = "3903";

    /**
     * Filled from the preferences by the first check that finds it empty, and shared by all three
     * checks.
     */
    private static String opt39UserID = "";
    private static Boolean is39th3901;
    private static Boolean is39th3902;
    private static Boolean is39th3903;
    private static Boolean isTarget;
    /**
     * Set to true only by a check that matches; nothing sets it back to false.
     */
    private static boolean isNeedImpress;

    private Opt39th1GroupABHelper() {
    }

    private String getId(){
        SharedPreferences sp = AppUtil.getApplication().getSharedPreferences("launch_opt", Context.MODE_PRIVATE);
        return sp.getString(OPT_39_0_USER_GROUP_ID_KEY, "");
    }

    public static Opt39th1GroupABHelper getInstance() {
        return Opt39th1GroupABHelperHolder.INSTANCE;
    }

    private boolean isTarget() {
        if (null == isTarget) {
            // Evaluated once: the AppActivity values seen on the first call are kept even if they
            // change later. Target means way num "line8" with no ad shown.
            isTarget = TextUtils.equals("line8", AppActivity.s_optimize_userwaynum) && !AppActivity.isADShow;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(Build.MODEL).append(" is 39th1Group target: ").append(isTarget);
        return isTarget;
    }

    private void persistUserGroupId(String way)
    {
        // The first stored way wins and a later, different way is ignored; checks already cached
        // keep their answers.
        if (TextUtils.isEmpty(getId())) {
            SharedPreferences sp = AppUtil.getApplication().getSharedPreferences("launch_opt", Context.MODE_PRIVATE);
            sp.edit().putString(OPT_39_0_USER_GROUP_ID_KEY, way).apply();
        }
    }

    private void userSet(String propertyName, String value) {
        try {
            // Brackets turn the value into a one-element JSON array, so "3901" sends
            // {"sdk_way_num":[3901]}. Parse or report errors are printed and swallowed.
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
        return OPT_AB_KEY_39_0;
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
            JSONObject jobj = DataTesterHelper.getAbTestConfigAll(OPT_AB_KEY_39_0);
            if (null != jobj && jobj.length() != 0 && jobj.has(OPT_WAY_NUM)) {
                String way = jobj.optString(OPT_WAY_NUM);
                if (!TextUtils.isEmpty(way)) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(Build.MODEL).append(" AB-user-group-ID: ").append(way);


                    persistUserGroupId(way);


                    // This is false unless an is39th390x check returned true earlier in this
                    // process. Each call made while it is true repeats the report.
                    if(isNeedImpress)
                    {
                        PerformanceHelper.setOptPublicStr("Y");
                        DataTesterHelper.getAbTestConfig(OPT_AB_KEY_39_0);
                        userSet(SDK_WAY_NUM, way);
                    }
                }
            }
        }
    }

    public boolean is39th3901() {
        // A cached false is final: calling this before any group id is stored returns false for
        // the rest of the process.
        if (null != is39th3901) {
            return is39th3901;
        }
        if (TextUtils.isEmpty(opt39UserID)) {
            opt39UserID = getId();
        }
        if (!TextUtils.isEmpty(opt39UserID)) {
            // The && stops early, so isTarget is evaluated only when the id equals 3901.
            is39th3901 = OPT_39_GROUP_ID_TREATMENT_3901.equals(opt39UserID) && isTarget();

            if(is39th3901) {
                StringBuilder builder = new StringBuilder();
                builder.append(Build.MODEL).append(" match 3901");
                isNeedImpress = true;
            }
        } else {
            is39th3901 = false;
        }
        return is39th3901;
    }

    public boolean is39th3902() {
        // Uses the same caching as is39th3901 and shares opt39UserID and isNeedImpress with it.
        if (null != is39th3902) {
            return is39th3902;
        }
        if (TextUtils.isEmpty(opt39UserID)) {
            opt39UserID = getId();
        }

        if (!TextUtils.isEmpty(opt39UserID)) {
            is39th3902 = OPT_39_GROUP_ID_TREATMENT_3902.equals(opt39UserID) && isTarget();

            if(is39th3902)
            {
                StringBuilder builder = new StringBuilder();
                builder.append(Build.MODEL).append(" match 3902");
                isNeedImpress = true;
            }
        } else {
            is39th3902 = false;
        }
        return is39th3902;
    }

    public boolean is39th3903() {
        if (null != is39th3903) {
            return is39th3903;
        }
        if (TextUtils.isEmpty(opt39UserID)) {
            opt39UserID = getId();
        }

        if (!TextUtils.isEmpty(opt39UserID)) {
            is39th3903 = OPT_39_GROUP_ID_TREATMENT_3903.equals(opt39UserID) && isTarget();

            if(is39th3903)
            {
                StringBuilder builder = new StringBuilder();
                builder.append(Build.MODEL).append(" match 3903");
                isNeedImpress = true;
            }
        } else {
            is39th3903 = false;
        }
        return is39th3903;
    }

    private static class Opt39th1GroupABHelperHolder {
        private static final Opt39th1GroupABHelper INSTANCE = new Opt39th1GroupABHelper();
    }
}
