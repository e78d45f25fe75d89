/*
 * Assigns the group of one A/B experiment and uses it to decide how ANRs are counted.
 * getConfigFromDatatester takes the id from DataTesterHelper, stores it once and reports it
 * through userSet. getNewAnrTimes reloads the stored id and adds one to the caller's count per
 * day, per hour, per process run or per call, depending on the group. The is46th checks compare a
 * cached userGroupId field, which falls back to storage when empty.
 */
package org.cocos2dx.javascript.datatester;

import com.zaldetec.juggle.common.utils.JsonBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import org.json.JSONObject;

public class Opt46th3GroupABHelper extends BaseABHelper{
    private static final String OPT_AB_KEY_46_3 = "s_opt_46_3";

    private static final String OPT_46_GROUP_ID_TREATMENT_4622 = "4622";
    private static final String OPT_46_GROUP_ID_TREATMENT_4623 = "4623";
    private static final String OPT_46_GROUP_ID_TREATMENT_4624 = "4624";

    private static final String OPT_46_3_USER_GROUP_ID_KEY = "s_opt_46_3_user_group_id";

    private static final String OPT_WAY_NUM = "opt_way_num"; // 中台上传的key
    private static final String SDK_WAY_NUM = "sdk_way_num"; // sdk端曝光回传的key

    // 本小时内已记录过ANR的标记key
    private static final String IS_ANR_AT_HOUR = "isAnrAtHour";
    // 当天已记录过ANR的标记key
    private static final String IS_ANR_AT_DAY = "isAnrAtDay";
    /**
     * Static and in memory only, so the once-per-run rule for 4624 starts over when the process
     * restarts.
     */
    private static boolean isAnrAtBoot = false;

    /**
     * Cache used by the is46th checks. getNewAnrTimes reloads it from storage on every call.
     */
    private String userGroupId;



    private Opt46th3GroupABHelper() {
        super();
    }

    private static class Opt46th3GroupABHelperHolder {
        private static final Opt46th3GroupABHelper INSTANCE = new Opt46th3GroupABHelper();

        static Opt46th3GroupABHelper get() {
            return INSTANCE;
        }
    }

    public static Opt46th3GroupABHelper getInstance() {
        return Opt46th3GroupABHelperHolder.get();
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
        if (isP5) {
            uploadP5WayNum();
            return;
        }

        // Only a non-empty way value goes on to persistUserGroupId, which stores it if nothing is
        // stored and reports the stored id.
        JSONObject opt = DataTesterHelper.getAbTestConfig(OPT_AB_KEY_46_3);
        if (opt.has(OPT_WAY_NUM)) {
            userGroupId = opt.optString(OPT_WAY_NUM);
            if(StringUtils.isNotEmpty(userGroupId)){
                persistUserGroupId(userGroupId);

            }
        }
    }

    public String getId() {
        return VSPUtils.getInstance().getMMKV().getString(OPT_46_3_USER_GROUP_ID_KEY, "");
    }

    /**
     * 4622：每天只计一次ANR
     * 4623：每小时只计一次ANR
     * 4624：每次启动只计一次ANR
     * 其他分组：每次ANR都计数
     *
     * @param newAnrTimes
     * @return
     */
    public int getNewAnrTimes(int newAnrTimes) {

        // Reloads the stored id each time, so a later config id that was never stored does not
        // change the counting rule.
        userGroupId = getId();

        // Example: input 2 in group 4622 returns 3 the first time, and returns 2 while
        // IS_ANR_AT_DAY reads true. An empty or unknown id takes the default branch and always
        // adds one.
        switch (userGroupId) {
            case OPT_46_GROUP_ID_TREATMENT_4622:
                if (!VSPUtils.getInstance().getMMKV().getBoolean(IS_ANR_AT_DAY, false)) {
                    // The third argument is 24*60*60 = 86400, against 60*60 = 3600 for the hourly
                    // key below.
                    VSPUtils.getInstance().getMMKV().putBoolean(IS_ANR_AT_DAY, true, 24 * 60 * 60);
                    newAnrTimes += 1;
                }
                break;
            case OPT_46_GROUP_ID_TREATMENT_4623:
                if (!VSPUtils.getInstance().getMMKV().getBoolean(IS_ANR_AT_HOUR, false)) {
                    VSPUtils.getInstance().getMMKV().putBoolean(IS_ANR_AT_HOUR, true, 60 * 60);
                    newAnrTimes += 1;
                }
                break;
            case OPT_46_GROUP_ID_TREATMENT_4624:
                // Only the first ANR in this process run is counted for 4624.
                if (!Opt46th3GroupABHelper.isAnrAtBoot) {
                    Opt46th3GroupABHelper.isAnrAtBoot = true;
                    newAnrTimes += 1;
                }
                break;
            default:
                newAnrTimes += 1;
        }

        return newAnrTimes;
    }

    public boolean is46th4622() {

        // The field is used when already set, so an id read in this process takes precedence over
        // storage.
        if (StringUtils.isEmpty(userGroupId)) {
            userGroupId = getId();
        }


        if (StringUtils.equals(OPT_46_GROUP_ID_TREATMENT_4622, userGroupId)) {
            return true;
        }
        return false;
    }

    public boolean is46th4623() {

        if (StringUtils.isEmpty(userGroupId)) {
            userGroupId = getId();
        }


        if (StringUtils.equals(OPT_46_GROUP_ID_TREATMENT_4623, userGroupId)) {
            return true;
        }
        return false;
    }

    public boolean is46th4624() {

        if (StringUtils.isEmpty(userGroupId)) {
            userGroupId = getId();
        }


        if (StringUtils.equals(OPT_46_GROUP_ID_TREATMENT_4624, userGroupId)) {
            return true;
        }
        return false;
    }


    /**
     * 持久化group id 信息
     *
     * @param newGroupId
     */
    public void persistUserGroupId(String newGroupId) {
        String kvId = getId();
        // Write-once: a stored id is never replaced by a later one.
        if (StringUtils.isEmpty(kvId)) {
            VSPUtils.getInstance().getMMKV().putString(OPT_46_3_USER_GROUP_ID_KEY, newGroupId);
            kvId = newGroupId;
        }
        // Reports the stored id. The first save sends the received id, and later calls send the
        // kept one.
        userSet(kvId);
    }



    @Override
    protected String getABTestKey() {
        return OPT_AB_KEY_46_3;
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
