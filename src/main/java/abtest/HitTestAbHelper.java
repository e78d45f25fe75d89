/*
 * Runs the OPTA8 experiment as a lazily created singleton. checkHitTest turns on the Cocos2dx
 * hit-test flag for two way numbers. initData forwards the user's way number to the analytics user
 * profile, but only for ways in the OPTA8_712 family other than the value returned by
 * getPlaceholderLayer. No intervention report is made here.
 */
package abtest;

import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import abbase.AbHelperBase;
import org.cocos2dx.javascript.hsabtest.HsAbTestManager;
import org.cocos2dx.lib.Cocos2dxNativeLibrariesLoader;
import org.json.JSONArray;
import org.json.JSONObject;

public class HitTestAbHelper extends AbHelperBase {
    private static class Holder {
        private static final HitTestAbHelper instance = new HitTestAbHelper();
        static HitTestAbHelper get() {
            return instance;
        }
    }

    private HitTestAbHelper() {
    }

    public static HitTestAbHelper getInstance() {
        return Holder.get();
    }

    private void uploadWayNum(String wayNum) {
        try {
            // A substring match, not an equality test. OPTA8_7123 is uploaded, OPTA8_7125 is
            // blocked, and OPTA8_6999 fails the first test.
            if (wayNum.contains("OPTA8_712") && !wayNum.contains("OPTA8_7125")) {
                JSONArray jsonArray = new JSONArray("[" + wayNum + "]");
                JSONObject jsob = new JSONObject();
                jsob.put("s_ab_waynum", jsonArray);
                GlDataManager.thinking.user_uniqAppend(jsob);
            }
        } catch (Exception ignored) {

        }
    }

    public void checkHitTest() {
        String abTestKey = getABTestKey();
        String wayNumKey = getWayNumKey();
        try {
            JSONObject aConfig = HsAbTestManager.getInstance().getAllAbTestJsonObj();
            if (aConfig != null && aConfig.has(abTestKey)) {
                JSONObject experiment = aConfig.optJSONObject(abTestKey);
                if (experiment != null && experiment.has(wayNumKey)) {

                    String wayNum = experiment.getString(wayNumKey);
                    // Only these two ways switch the flag on. Nothing here switches it off, and
                    // other ways leave it as it was.
                    switch (wayNum) {
                        case "OPTA8_7122":
                        case "OPTA8_7123":
                            Cocos2dxNativeLibrariesLoader.setIsHitTest(true);
                            break;
                        default:
                            break;
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected boolean isFeatureEnabled() {
        return false;
    }

    @Override
    protected String setAbTestKey() {
        return "OPTA8";
    }

    @Override
    protected String getWayNumKey() {
        return S_OPT_WAY_NUM;
    }

    @Override
    protected String getCurrentTypeName() {
        return "Perf68th7Helper";
    }

    @Override
    protected void initData(String wayNum, JSONObject jsonObject) {
        try {
            // opt returns null for a missing key, so getString runs only when s_ab_waynum exists.
            if (jsonObject.opt("s_ab_waynum") != null) {
                uploadWayNum(jsonObject.getString("s_ab_waynum"));
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected String getPlaceholderLayer() {
        return "OPTA8_7125";
    }
}
