/*
 * Checks whether this device sits in one of three treatment groups of a third launch-experiment
 * group, and reports that exposure. The group id is read from the "launch_opt" preferences under
 * this helper's own key. Each is39th392x check computes once and caches a static Boolean that is
 * true only when the id matches and isTarget holds. A match sets isNeedImpress, which
 * getConfigFromDatatester consults after storing the way from the full AB config. The checks must
 * be called first for the "Y" public string and the user property to go out. All fields are static
 * and live as long as the process.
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
public class Opt39th3GroupABHelper extends BaseABHelper {
    private static final String OPT_AB_KEY_39_2 = "s_opt_launch_39_2";
    private static final String OPT_39_2_USER_GROUP_ID_KEY = "s_opt_39_2_user_group_id";
    private static final String OPT_WAY_NUM = "opt_way_num";
    private static final String SDK_WAY_NUM = "sdk_way_num";

    private static final String OPT_39_GROUP_ID_TREATMENT_3921 = "3921";
    private static final String OPT_39_GROUP_ID_TREATMENT_3922 = "3922";
    private static final String OPT_39_GROUP_ID_TREATMENT_3923 = "3923";

    /**
     * The first check that finds this empty fills it from the preferences; all three checks share
     * it.
     */
    private static String opt39UserID = "";
    private static Boolean is39th3921;
    private static Boolean is39th3922;
    private static Boolean is39th3923;
    private static Boolean isTarget;
    /**
     * Becomes true only when a check matches, and is never reset.
     */
    private static boolean isNeedImpress;
    private Opt39th3GroupABHelper() {
    }

    private String getId(){
        SharedPreferences sp = AppUtil.getApplication().getSharedPreferences("launch_opt", Context.MODE_PRIVATE);
        return sp.getString(OPT_39_2_USER_GROUP_ID_KEY, "");
    }

    public static Opt39th3GroupABHelper getInstance() {
        return Opt39th3GroupABHelperHolder.INSTANCE;
    }


    private boolean isTarget() {
        if (null == isTarget) {
            // Fixed at the first call, so later changes to the AppActivity fields have no effect.
            // Target means way num "lowDeviceHighCost" with no ad shown.
            isTarget = TextUtils.equals("lowDeviceHighCost", AppActivity.s_optimize_userwaynum) && !AppActivity.isADShow;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(Build.MODEL).append(" is 39th3Group target: ").append(isTarget);
        return isTarget;
    }

    private void persistUserGroupId(String way)
    {
        // Only the first way is stored; any later value is ignored once an id exists.
        if (TextUtils.isEmpty(getId())) {
            SharedPreferences sp = AppUtil.getApplication().getSharedPreferences("launch_opt", Context.MODE_PRIVATE);
            sp.edit().putString(OPT_39_2_USER_GROUP_ID_KEY, way).apply();

        }
    }

    private void userSet(String propertyName, String value) {
        try {

            // Brackets form a one-element JSON array, so "3921" is reported as
            // {"sdk_way_num":[3921]}. Errors are printed and not rethrown.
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
        return OPT_AB_KEY_39_2;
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
            JSONObject jobj = DataTesterHelper.getAbTestConfigAll(OPT_AB_KEY_39_2);
            if (null != jobj && jobj.length() != 0 && jobj.has(OPT_WAY_NUM)) {
                String way = jobj.optString(OPT_WAY_NUM);
                if (!TextUtils.isEmpty(way)) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(Build.MODEL).append(" AB-user-group-ID: ").append(way);


                    persistUserGroupId(way);


                    // False unless an is39th392x check matched earlier in this process. Each call
                    // made while it is true sends the report again.
                    if(isNeedImpress)
                    {
                        PerformanceHelper.setOptPublicStr("Y");
                        DataTesterHelper.getAbTestConfig(OPT_AB_KEY_39_2);
                        userSet(SDK_WAY_NUM, way);
                    }
                }
            }
        }
    }

    public boolean is39th3921() {
        // A cached answer is permanent: a false computed before any group id is stored holds until
        // the process restarts.
        if (null != is39th3921) {
            return is39th3921;
        }
        if (TextUtils.isEmpty(opt39UserID)) {
            opt39UserID = getId();
        }

        if (!TextUtils.isEmpty(opt39UserID)) {
            // The && short-circuits, so isTarget runs only when the id equals 3921.
            is39th3921 = OPT_39_GROUP_ID_TREATMENT_3921.equals(opt39UserID) && isTarget();

            if(is39th3921) {
                StringBuilder builder = new StringBuilder();
                builder.append(Build.MODEL).append(" match 3921");
                isNeedImpress = true;
            }
        } else {
            is39th3921 = false;
        }
        return is39th3921;
    }

    public boolean is39th3922() {
        // Follows the same caching as is39th3921 and shares opt39UserID and isNeedImpress with it.
        if (null != is39th3922) {
            return is39th3922;
        }
        if (TextUtils.isEmpty(opt39UserID)) {
            opt39UserID = getId();

        }

        if (!TextUtils.isEmpty(opt39UserID)) {
            is39th3922 = OPT_39_GROUP_ID_TREATMENT_3922.equals(opt39UserID) && isTarget();

            if(is39th3922)
            {
                StringBuilder builder = new StringBuilder();
                builder.append(Build.MODEL).append(" match 3922");
                isNeedImpress = true;
            }
        } else {
            is39th3922 = false;
        }
        return is39th3922;
    }

    public boolean is39th3923() {
        if (null != is39th3923) {
            return is39th3923;
        }
        if (TextUtils.isEmpty(opt39UserID)) {
            opt39UserID = getId();

        }

        if (!TextUtils.isEmpty(opt39UserID)) {
            is39th3923 = OPT_39_GROUP_ID_TREATMENT_3923.equals(opt39UserID) && isTarget();

            if(is39th3923)
            {
                StringBuilder builder = new StringBuilder();
                builder.append(Build.MODEL).append(" match 3923");
                isNeedImpress = true;
            }
        } else {
            is39th3923 = false;
        }
        return is39th3923;
    }

    private static class Opt39th3GroupABHelperHolder {
        private static final Opt39th3GroupABHelper INSTANCE = new Opt39th3GroupABHelper();
    }
}
