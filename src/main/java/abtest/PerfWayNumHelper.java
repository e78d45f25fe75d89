/*
 * Applies this helper's experiment group to the Cocos engine and to the stored "s_opt_way_num"
 * string, and reports the raw way number as a user property. loadWayNum reads the group from
 * HsAbTestManager. Depending on the group, it sets the engine's hitTest flag with a version code
 * of 8000, and it stores "OPTA5_6877", clears the stored value, or leaves it alone. initData
 * uploads the "s_ab_waynum" value and sends the execute-finish report only while firstRun is still
 * set.
 */
package abtest;

import com.fenletra.sdk.analysis.AdqJsonBuilder;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import org.cocos2dx.javascript.hsabtest.HsAbTestManager;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONArray;
import org.json.JSONObject;
import abbase.AbHelperBase;

public class PerfWayNumHelper extends AbHelperBase {
    private boolean firstRun = true;
    /**
     * Set together with Cocos2dxHelper.hitTest for groups 6874 to 6877 and returned by isHitTest.
     */
    private boolean hitTest = false;

    private static class InstanceHolder {
        private static final PerfWayNumHelper INSTANCE = new PerfWayNumHelper();

        static PerfWayNumHelper getInstance() {
            return PerfWayNumHelper.InstanceHolder.INSTANCE;
        }
    }

    public static PerfWayNumHelper getInstance() {
        return InstanceHolder.getInstance();
    }

    private PerfWayNumHelper() {
    }

    private void uploadWayNum(String wayNum) {
        try {
            // Wrapping in brackets lets the value be appended as a JSON array. A parse or send
            // error is swallowed and nothing is uploaded.
            JSONArray jsonArray = new JSONArray("[" + wayNum + "]");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("s_ab_waynum", jsonArray);
            GlDataManager.thinking.user_uniqAppend(jsonObject);
        } catch (Exception e) {
        }
    }

    private void reportOnce(){
        // firstRun is cleared only after the send returns. An exception propagates to initData's
        // catch and leaves firstRun true, so a later call tries again.
        if (firstRun) {
            onAdQInterveneExecuteFinish(AdqJsonBuilder.getJsonBuilder(), true);
            firstRun = false;
        }
    }

    public boolean isHitTest(){
        return hitTest;
    }


    public void loadWayNum() {
        String abTestKey = getABTestKey();
        String wayNumKey = getWayNumKey();
        try {
            JSONObject abTestConfig = HsAbTestManager.getInstance().getAllAbTestJsonObj();
            if (abTestConfig != null && abTestConfig.has(abTestKey)) {
                JSONObject objInfo = abTestConfig.optJSONObject(abTestKey);
                if (objInfo != null && objInfo.has(wayNumKey)) {
                    String wayNumStr = objInfo.getString(wayNumKey);
                    // Groups 6872 and 6873 store "OPTA5_6877" without enabling hit test. Groups
                    // 6874 and 6875 enable hit test without touching the stored string. Groups
                    // 6876 and 6877 do both. Groups 6871 and 6878 store an empty string. Any other
                    // group, including the placeholder 6879, changes nothing.
                    switch (wayNumStr) {
                        case "OPTA5_6872":
                        case "OPTA5_6873":
                            AdConfigStore.getInstance().putString("s_opt_way_num", "OPTA5_6877");
                            break;
                        case "OPTA5_6874":
                        case "OPTA5_6875":
                            Cocos2dxHelper.hitTest = true;
                            Cocos2dxHelper.setVerCode(8000);
                            hitTest = true;
                            break;
                        case "OPTA5_6876":
                        case "OPTA5_6877":
                            hitTest = true;
                            Cocos2dxHelper.hitTest = true;
                            Cocos2dxHelper.setVerCode(8000);
                            AdConfigStore.getInstance().putString("s_opt_way_num", "OPTA5_6877");
                            break;
                        case "OPTA5_6871":
                        case "OPTA5_6878":
                            AdConfigStore.getInstance().putString("s_opt_way_num", "");
                            break;
                        default:
                            break;
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    protected String getWayNumKey() {
        return S_OPT_WAY_NUM;
    }

    @Override
    protected void initData(String abTestLayer, JSONObject data) {
        try {
            if (data.opt("s_ab_waynum") != null) {
                String wayNum = data.getString("s_ab_waynum");
                uploadWayNum(wayNum);
            }
            // Runs whether or not the data carried a way number, because uploadWayNum catches its
            // own errors.
            reportOnce();
        } catch (Exception e) {
        }
    }

    @Override
    protected String setAbTestKey() {
        return "OPTA5";
    }

    @Override
    protected String getPlaceholderLayer() {
        return "OPTA5_6879";
    }

    @Override
    protected String getCurrentTypeName() {
        return "Perf68th2Helper";
    }

    @Override
    protected boolean isFeatureEnabled() {
        return false;
    }
}
