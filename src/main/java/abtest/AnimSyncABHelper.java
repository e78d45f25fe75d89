/*
 * Reads this helper's experiment group from the A/B config and, for selected groups, switches the
 * GL surface wrapper into its sync mode. It also exposes the resulting flags through getters. A
 * single lazily created instance holds the state. The constructor reads the "game_optimize_test"
 * switch once, and when that switch is false, both loadWayNum and initData return without doing
 * anything. loadWayNum pulls the assignment from HsAbTestManager, while initData sends the raw
 * "s_ab_waynum" value to user-property reporting through reportWayNum.
 */
package abtest;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import org.cocos2dx.javascript.hsabtest.HsAbTestManager;
import org.cocos2dx.lib.GLSurfaceViewWrapper;
import org.json.JSONArray;
import org.json.JSONObject;
import abbase.AbHelperBase;

public class AnimSyncABHelper extends AbHelperBase {
    private boolean animEnabled = false;
    private boolean useSync = false;
    /**
     * -1 means no animation type has been read. It changes only for groups 6852 to 6855, where
     * optInt gives 0 if "animType" is absent.
     */
    private int animType = -1;
    private boolean report = false;
    /**
     * Assigned only in the constructor from AdConfigStore, defaulting to true when the key is
     * missing, so the instance keeps the value it saw at creation.
     */
    private boolean enabled = true;

    /**
     * Holder idiom: INSTANCE is created the first time getInstance runs, so the constructor's
     * config read happens at that moment.
     */
    private static class InstanceHolder {
        private static final AnimSyncABHelper INSTANCE = new AnimSyncABHelper();

        static AnimSyncABHelper getInstance() {
            return AnimSyncABHelper.InstanceHolder.INSTANCE;
        }
    }

    public static AnimSyncABHelper getInstance() {
        return AnimSyncABHelper.InstanceHolder.getInstance();
    }

    private AnimSyncABHelper() {
        enabled = AdConfigStore.getInstance().getBooleanConfig("game_optimize_test",true);
    }

    private void reportWayNum(String wayNum) {
        try {
            // Only values containing the "OPTA6_685" prefix are sent, and values containing the
            // placeholder "OPTA6_6859" are excluded. For example, "OPTA6_6853" is reported and
            // "OPTA6_6859" is not.
            if (wayNum.contains("OPTA6_685") && !wayNum.contains("OPTA6_6859")) {
                // The value is wrapped in brackets and parsed as a JSON array so it can be
                // appended as a list property. A parse error lands in the empty catch and nothing
                // is reported.
                JSONArray jsonArray = new JSONArray("[" + wayNum + "]");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("s_ab_waynum", jsonArray);
                GlDataManager.thinking.user_uniqAppend(jsonObject);
            }
        } catch (Exception localException) {}
    }

    public int getAnimType() {
        return animType;
    }

    public boolean isAnimEnabled() {
        return animEnabled;
    }

    public boolean isUseSync() {
        return useSync;
    }

    public void loadWayNum() {
        String abTestKey = getABTestKey();
        String wayNumKey = getWayNumKey();
        try {
            if (!enabled) {
                return;
            }
            JSONObject abTestConfig = HsAbTestManager.getInstance().getAllAbTestJsonObj();
            if (abTestConfig != null && abTestConfig.has(abTestKey)) {
                JSONObject objInfo = abTestConfig.optJSONObject(abTestKey);
                if (objInfo != null && objInfo.has(wayNumKey)) {
                    String wayNumStr = objInfo.getString(wayNumKey);
                    // Groups 6852 to 6855 set animEnabled and useSync and also read animType and
                    // report from the group's object. Groups 6856 and 6857 turn on sync in the
                    // wrapper and set animEnabled, but leave useSync false. Any other group leaves
                    // every field at its default.
                    switch (wayNumStr) {
                        case "OPTA6_6852":
                        case "OPTA6_6853":
                        case "OPTA6_6854":
                        case "OPTA6_6855":
                            GLSurfaceViewWrapper.setUseSync(true);
                            animEnabled = true;
                            useSync = true;
                            animType = objInfo.optInt("animType");
                            report = objInfo.optBoolean("report");
                            break;
                        case "OPTA6_6856":
                        case "OPTA6_6857":
                            animEnabled = true;
                            GLSurfaceViewWrapper.setUseSync(true);
                            break;
                    }
                }
            }
        } catch (Exception localException) {}
    }

    @Override
    protected String getWayNumKey() {
        return S_OPT_WAY_NUM;
    }

    @Override
    protected void initData(String abTestLayer, JSONObject data) {
        try {
            if (!enabled) {
                return;
            }
            // opt returns null for a missing key, so data without a way number is skipped here
            // rather than making getString throw.
            if (data.opt("s_ab_waynum") != null) {
                String wayNum = data.getString("s_ab_waynum");
                reportWayNum(wayNum);
            }
        } catch (Exception localException) {}
    }

    @Override
    protected String setAbTestKey() {
        return "OPTA6";
    }

    @Override
    protected String getPlaceholderLayer() {
        return "OPTA6_6859";
    }

    @Override
    protected String getCurrentTypeName() {
        return "Perf68th3Helper";
    }

    @Override
    protected boolean isFeatureEnabled() {
        return false;
    }
}
