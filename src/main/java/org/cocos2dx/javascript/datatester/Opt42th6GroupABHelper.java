/*
 * Reads the "s_opt_44_4" experiment, keeps the first non-empty group id in MMKV, and reports the
 * fetched id as the sdk_way_num user property until an exposure flag is set. It then asks for the
 * "D" header tag. is42th4252 chooses the treatment branch from group "4432" plus a device memory
 * range. It also sets the static isExposure that updateHeaderInfoD checks, so the tag is requested
 * only after is42th4252 has seen an id in this process.
 */
package org.cocos2dx.javascript.datatester;

import com.zaldetec.juggle.common.utils.JsonBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import org.cocos2dx.javascript.model.CheckConfigHelper;
import org.json.JSONObject;

public class Opt42th6GroupABHelper extends BaseABHelper {

    private static final String OPT_AB_KEY_44_4 = "s_opt_44_4";

    private static final String OPT_44_GROUP_ID_TREATMENT_4432 = "4432";

    private static final String OPT_WAY_NUM = "opt_way_num";

    private static final String OPT_44_4_USER_GROUP_ID_KEY = "s_opt_44_4_user_group_id";

    private static final String SDK_WAY_NUM = "sdk_way_num";

    private static final String OPT_44_4_IS_EXPOSURE_KEY = "s_opt_44_4_is_exposure";

    /**
     * Stays false until is42th4252 runs, then holds whether any stored or fetched group id exists.
     */
    private static boolean isExposure;
    private String userGroupId;

    private Opt42th6GroupABHelper() {
    }

    public static Opt42th6GroupABHelper getInstance() {
        return Opt42th6GroupABHelper.InstanceHolder.get();
    }

    private static class InstanceHolder {
        private static final Opt42th6GroupABHelper INSTANCE = new Opt42th6GroupABHelper();

        static Opt42th6GroupABHelper get() {
            return INSTANCE;
        }
    }

    private void userSet(String wayNum) {
        GlDataManager.thinking.user_uniqAppend(new JsonBuilder().putArray(SDK_WAY_NUM, new String[]{wayNum}).builder());
    }

    public void getConfigFromDatatester() {
        if (isP5) {
            uploadP5WayNum();
            return;
        }
        // The full config gives the group id; the exposure flag relies on a separate
        // getAbTestConfig lookup below.
        final JSONObject abtest = DataTesterHelper.getAbTestConfigAll(OPT_AB_KEY_44_4);
        if (abtest.has(OPT_WAY_NUM)) {
            userGroupId = abtest.optString(OPT_WAY_NUM);
            if (StringUtils.isNotEmpty(userGroupId)) {
                // Saved only when MMKV holds nothing, while userGroupId keeps the fetched value
                // for this run.
                persistUserGroupId(userGroupId);
                boolean isNeedExposure = VSPUtils.getInstance().getBoolean(OPT_44_4_IS_EXPOSURE_KEY, false);
                // Until the flag is true, each call reports the fetched id again. The flag is set
                // only when getAbTestConfig also contains the way number.
                if (!isNeedExposure) {
                    final JSONObject exposureConfig = DataTesterHelper.getAbTestConfig(OPT_AB_KEY_44_4);
                    if (exposureConfig.has(OPT_WAY_NUM)) {
                        VSPUtils.getInstance().putBoolean(OPT_44_4_IS_EXPOSURE_KEY, true);
                    }
                    userSet(userGroupId);
                }
                // Runs for every non-empty id, whether the report above happened or not.
                updateHeaderInfoD(); //下面的方法会在header的头信息中添加Opt公共字段(曝光后要打标)
            }
        }
    }

    public String getId() {
        return VSPUtils.getInstance().getMMKV().getString(OPT_44_4_USER_GROUP_ID_KEY, "");
    }

    /**
     * 判断是否属于分层4432组别，并且符合内存限制
     */
    public boolean is42th4252() {
        // An empty field is filled from MMKV before isExposure is computed.
        if (StringUtils.isEmpty(userGroupId)) {
            userGroupId = getId();
        }
        isExposure = StringUtils.isNotEmpty(userGroupId);
        // The bounds include both ends. Group "4432" with totalMemG 2.1 or 3.1 gives true; 2.0 or
        // 3.2 gives false, and so does any other group.
        if (StringUtils.equals(OPT_44_GROUP_ID_TREATMENT_4432, userGroupId)
                && CheckConfigHelper.totalMemG >= 2.1 && CheckConfigHelper.totalMemG <= 3.1) {
            return true;
        }
        return false;
    }

    public void persistUserGroupId(String id) {
        String preId = getId();
        // Nothing is reported here; getConfigFromDatatester handles reporting.
        if (StringUtils.isEmpty(preId)) {
            VSPUtils.getInstance().getMMKV().putString(OPT_44_4_USER_GROUP_ID_KEY, id);
        }
    }

    @Override
    protected String getABTestKey() {
        return OPT_AB_KEY_44_4;
    }

    @Override
    protected String getLayerTypeKey() {
        return "layertype_0626_optY";
    }

    @Override
    protected String getWayNumKey() {
        return OPT_WAY_NUM;
    }

    //下面的方法会在header的头信息中添加Opt公共字段
    public void updateHeaderInfoD() {
        // Has no effect until is42th4252 has set isExposure to true.
        if (isExposure) {
            setOptPublicStr("D");
        }
    }
}
