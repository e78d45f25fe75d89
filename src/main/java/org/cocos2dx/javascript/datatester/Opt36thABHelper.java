/*
 * Keeps the user's group id for one launch experiment in the "launch_opt" preferences and turns it
 * into static feature flags. Unless the inherited isP5 flag is set, getConfigFromDatatester reads
 * "opt_way_num" from the AB config for its key. It stores that value only if no id is stored yet,
 * reports it as a user property, and then calls updateHeaderInfo. getOptId caches the stored id in
 * optId, and configByLocalStore maps that id to isAsyncLoad and isExposure. configByLocalStore
 * must therefore run before updateHeaderInfo for the "A" header to be set.
 */
package org.cocos2dx.javascript.datatester;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import org.cocos2dx.javascript.AppUtil;
import org.json.JSONArray;
import org.json.JSONObject;

@Deprecated
public class Opt36thABHelper extends BaseABHelper {
    private static final String OPT_AB_KEY_36 = "s_opt_launch_36";
    private static final String OPT_36_USER_GROUP_ID_KEY = "s_opt_36_user_group_id";
    private static final String OPT_WAY_NUM = "opt_way_num";
    private static final String SDK_WAY_NUM = "sdk_way_num";

    /**
     * Only configByLocalStore writes these two flags, and it never resets them to false.
     */
    public static boolean isAsyncLoad;
    public static boolean isExposure;
    private static final String OPT_36_GROUP_ID_TREATMENT_3622 = "3622";
    private static final String OPT_36_GROUP_ID_TREATMENT_3623 = "3623";
    private static final String OPT_36_GROUP_ID_TREATMENT_3624 = "3624";

    /**
     * Caches the stored group id. While it is empty, each getOptId call reads the preferences
     * again.
     */
    public static String optId = "";
    private Opt36thABHelper() {
    }

    private void userSet(String propertyName, String value) {
        try {
            // Wrapping the value in brackets parses it as a one-element array, so "3622" becomes
            // {"sdk_way_num":[3622]} holding a number. A value that fails to parse is printed and
            // nothing is sent.
            JSONArray valueArr = new JSONArray("[" + value + "]");
            JSONObject json = new JSONObject();
            json.put(propertyName, valueArr);
            GlDataManager.thinking.user_uniqAppend(json);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static Opt36thABHelper getInstance() {
        return Opt36thABHelperHolder.INSTANCE;
    }

    private static class Opt36thABHelperHolder {
        private static final Opt36thABHelper INSTANCE = new Opt36thABHelper();
    }


    public void configByLocalStore() {
        String id = getOptId();
        // Any id other than these three cases leaves both flags as they were.
        switch (id) {
            case "3632":
                isAsyncLoad = true;
                isExposure = true;
                break;
            case "3633":
                isExposure = true;
                break;
            case "3631":
                isExposure = true;
                break;
            default:
        }
    }

    public void getConfigFromDatatester() {
        if(isP5){
            uploadP5WayNum();
        }else{
            //从abtest取id
            JSONObject jobj = DataTesterHelper.getAbTestConfig(OPT_AB_KEY_36);
            if (null != jobj && jobj.length() != 0 && jobj.has(OPT_WAY_NUM)) {
                String way = jobj.optString(OPT_WAY_NUM);
                if (!TextUtils.isEmpty(way)) {

                    // The id is stored and reported only when none is stored yet; updateHeaderInfo
                    // runs either way.
                    persistUserGroupId(way);
                    updateHeaderInfo();
                }
            }
        }
    }

    public String getOptId(){
        if (StringUtils.isEmpty(optId)) {
            SharedPreferences sp = AppUtil.getApplication().getSharedPreferences("launch_opt", Context.MODE_PRIVATE);
            optId = sp.getString(OPT_36_USER_GROUP_ID_KEY, "");
        }

        return optId;
    }

    public boolean is36th3622()
    {
        return OPT_36_GROUP_ID_TREATMENT_3622.equals(getOptId());

    }

    public boolean is36th3623()
    {
        return OPT_36_GROUP_ID_TREATMENT_3623.equals(getOptId());
    }

    public boolean is36th3624()
    {
        return OPT_36_GROUP_ID_TREATMENT_3624.equals(getOptId());
    }

    public void persistUserGroupId(String way)
    {
        // apply() updates the in-memory preferences at once, so the next getOptId sees the new way
        // even before it reaches disk.
        if (TextUtils.isEmpty(getOptId())) {
            SharedPreferences sp = AppUtil.getApplication().getSharedPreferences("launch_opt", Context.MODE_PRIVATE);
            sp.edit().putString(OPT_36_USER_GROUP_ID_KEY, way).apply();
            userSet(SDK_WAY_NUM, way);

        }
    }
    public void updateHeaderInfo() {
        if (Opt36thABHelper.isExposure) {
            PerformanceHelper.setOptPublicStr("A");
        }
    }

    @Override
    protected String getABTestKey() {
        return OPT_AB_KEY_36;
    }

    @Override
    protected String getWayNumKey() {
        return OPT_WAY_NUM;
    }

    @Override
    protected String getLayerTypeKey() {
        return "layertype_0626_optY";
    }

}
