/*
 * Reads the "s_opt_42_2" experiment and keeps the first non-empty group id in the "launch_opt"
 * preferences. Each fetch reports an id as the sdk_way_num user property. is42th4212 uses the id
 * fetched in this run, or the stored one when getConfigFromDatatester has not filled it.
 */
package org.cocos2dx.javascript.datatester;

import com.zaldetec.juggle.common.utils.JsonBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import org.cocos2dx.javascript.AppUtil;
import org.json.JSONObject;

public class Opt42th2GroupABHelper extends BaseABHelper {

    private static final String OPT_AB_KEY_42_2 = "s_opt_42_2";

    private static final String OPT_42_GROUP_ID_TREATMENT_4212 = "4212";

    private static final String OPT_WAY_NUM = "opt_way_num";

    private static final String OPT_42_2_USER_GROUP_ID_KEY = "s_opt_42_2_user_group_id";

    private static final String SDK_WAY_NUM = "sdk_way_num";

    private String userGroupId;

    private Opt42th2GroupABHelper() {}

    public static Opt42th2GroupABHelper getInstance() {
        return InstanceHolder.get();
    }

    private void userSet(String wayNum) {
        // Sends the id as a one-element array under sdk_way_num through user_uniqAppend.
        GlDataManager.thinking.user_uniqAppend(new JsonBuilder().putArray(SDK_WAY_NUM, new String[]{wayNum}).builder());
    }

    public void getConfigFromDatatester() {
        if (isP5) {
            uploadP5WayNum();
            return;
        }
        final JSONObject abtest = DataTesterHelper.getAbTestConfig(OPT_AB_KEY_42_2);
        if (abtest.has(OPT_WAY_NUM)) {
            // The field takes the fresh value even when a different id is already stored, so
            // is42th4212 follows it for this run; an empty id is neither stored nor reported.
            userGroupId = abtest.optString(OPT_WAY_NUM);
            if (StringUtils.isNotEmpty(userGroupId)) {
                persistUserGroupId(userGroupId);
            }
        }
    }

    public String getId() {
        return AppUtil.getApplication().getSharedPreferences("launch_opt", 0).getString(OPT_42_2_USER_GROUP_ID_KEY, "");
    }

    public boolean is42th4212() {
        // An empty field is filled from storage, so after a restart a stored "4212" still gives
        // true.
        if (StringUtils.isEmpty(userGroupId)) {
            userGroupId = getId();
        }
        return StringUtils.equals(OPT_42_GROUP_ID_TREATMENT_4212, userGroupId);
    }

    public void persistUserGroupId(String id) {
        // The preference is written only when nothing is stored yet. For example, stored "4211"
        // and fetched "4212" reports "4211".
        String preId = getId();
        if (StringUtils.isEmpty(preId)) {
            // Mode 0 is private; apply updates the in-memory copy at once and writes to disk
            // asynchronously.
            AppUtil.getApplication().getSharedPreferences("launch_opt", 0).edit()
                    .putString(OPT_42_2_USER_GROUP_ID_KEY, id).apply();
            userSet(id);
        } else {//之前保存过,那还是用之前的id
            userSet(preId);
        }
    }

    @Override
    protected String getABTestKey() {
        return OPT_AB_KEY_42_2;
    }

    @Override
    protected String getLayerTypeKey() {
        return "layertype_0626_optY";
    }

    @Override
    protected String getWayNumKey() {
        return OPT_WAY_NUM;
    }


    private static class InstanceHolder {
        private static final Opt42th2GroupABHelper INSTANCE = new Opt42th2GroupABHelper();

        static Opt42th2GroupABHelper get() {
            return INSTANCE;
        }
    }



}
