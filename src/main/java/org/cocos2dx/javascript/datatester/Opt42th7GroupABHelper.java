/*
 * Runs one remote A/B experiment and answers whether this device is in its treatment group.
 * getConfigFromDatatester reads the group id from DataTesterHelper into the userGroupId field and
 * keeps the first id seen in VSPUtils storage. It also reports the exposure through userSet until
 * the experiment hit is confirmed. is42th4262 reads the same id and is the only place that sets
 * the static isExposure flag, which updateHeaderInfoD needs before it adds "D" to the header. The
 * instance is a lazily built singleton from the holder class.
 */
package org.cocos2dx.javascript.datatester;

import com.zaldetec.juggle.common.utils.JsonBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import org.cocos2dx.javascript.model.CheckConfigHelper;
import org.json.JSONObject;

public class Opt42th7GroupABHelper extends BaseABHelper{
    private static final String OPT_AB_KEY_44_5 = "s_opt_44_5";
    // 实验组id 4442
    private static final String OPT_44_GROUP_ID_TREATMENT_4442 = "4442";

    // 存储在VSP的key
    private static final String OPT_44_5_USER_GROUP_ID_KEY = "s_opt_44_5_user_group_id";
    private static final String OPT_WAY_NUM = "opt_way_num"; // 中台上传的key
    private static final String OPT_44_5_IS_EXPOSURE_KEY = "s_opt_44_5_is_exposure"; // 是否需要曝光过
    private static final String SDK_WAY_NUM = "sdk_way_num"; // sdk端曝光回传的key
    /**
     * Static and false until is42th4262 runs with a non-empty id; until then updateHeaderInfoD
     * does nothing.
     */
    private static boolean isExposure = false;

    /**
     * Latest id read in this process. It can differ from the stored id, since persistUserGroupId
     * keeps only the first one.
     */
    private String userGroupId;


    private Opt42th7GroupABHelper() {
        super();
    }

    private static class Opt42th7GroupABHelperHolder {
        private static final Opt42th7GroupABHelper INSTANCE = new Opt42th7GroupABHelper();

        static Opt42th7GroupABHelper get() {
            return INSTANCE;
        }
    }

    public static Opt42th7GroupABHelper getInstance() {
        return Opt42th7GroupABHelperHolder.get();
    }

    /**
     * 曝光设置埋点
     * @param groupId
     */
    private void userSet(String groupId) {
        JSONObject jsonObject = new JsonBuilder().putArray(SDK_WAY_NUM, new String[]{groupId}).builder();
        GlDataManager.thinking.user_uniqAppend(jsonObject);
    }


    /**
     *  从DataTester获取配置
     */
    public void getConfigFromDatatester() {
        // When isP5 is set, only the base class upload runs and nothing below is read, stored or
        // reported.
        if (isP5) {
            uploadP5WayNum();
            return;
        }

        JSONObject opt = DataTesterHelper.getAbTestConfigAll(OPT_AB_KEY_44_5);
        if (opt.has(OPT_WAY_NUM)) {
            userGroupId = opt.optString(OPT_WAY_NUM);
            if(StringUtils.isNotEmpty(userGroupId)){
                persistUserGroupId(userGroupId);
                // The flag stays false until a hit has been confirmed, so userSet runs again on
                // each call until the lookup below has the way key.
                boolean isNeedExposure = VSPUtils.getInstance().getBoolean(OPT_44_5_IS_EXPOSURE_KEY, false);
                if (!isNeedExposure) {
                    JSONObject ret = DataTesterHelper.getAbTestConfig(OPT_AB_KEY_44_5);
                    if (ret.has(OPT_WAY_NUM)) {
                        VSPUtils.getInstance().putBoolean(OPT_44_5_IS_EXPOSURE_KEY, true);
                    }
                    userSet(userGroupId);
                }
                // Runs whether or not a report was sent, but sets the header only if is42th4262
                // has already set isExposure.
                updateHeaderInfoD();
            }
        }
    }

    public String getId() {
        return VSPUtils.getInstance().getMMKV().getString(OPT_44_5_USER_GROUP_ID_KEY, "");
    }

    /**
     * 4442组且内存在3.1g-4g之间时返回true
     */
    public boolean is42th4262(){


        // Falls back to the stored id when config has not filled the field in this process.
        if (StringUtils.isEmpty(userGroupId)) {
            userGroupId = getId();
        }


        isExposure = StringUtils.isNotEmpty(userGroupId);

        if (StringUtils.equals(OPT_44_GROUP_ID_TREATMENT_4442, userGroupId)) {
            // Inclusive range: 3.1 and 4.0 both pass, while 4.2 returns false even in group 4442.
            if(CheckConfigHelper.totalMemG >= 3.1 && CheckConfigHelper.totalMemG <= 4.0){
                return true;
            }
        }
        return false;
    }


    /**
     * 持久化group id 信息
     *
     * @param id
     */
    public void persistUserGroupId(String id) {
        String kvId = getId();
        // Write-once: a stored id is never replaced, so a later different id from config is kept
        // only in the field.
        if (StringUtils.isEmpty(kvId)) {
            VSPUtils.getInstance().getMMKV().putString(OPT_44_5_USER_GROUP_ID_KEY, id);
        }
    }

    public void updateHeaderInfoD() {
        if (isExposure) {
            setOptPublicStr("D");
        }
    }


    @Override
    protected String getABTestKey() {
        return OPT_AB_KEY_44_5;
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
