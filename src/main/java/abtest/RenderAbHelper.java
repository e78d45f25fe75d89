/*
 * Runs the OPTA1 experiment as a lazily created singleton. checkWayNum records is_enable for eight
 * way numbers. Depending on the pair, it also stops Cocos2dx frame drawing, writes OPTC3_6517 as
 * the stored s_opt_way_num, or does both. initData only forwards the user's way number to the
 * analytics user profile. Nothing in this class undoes these changes.
 */
package abtest;

import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import abbase.AbHelperBase;
import org.cocos2dx.javascript.hsabtest.HsAbTestManager;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import org.cocos2dx.lib.Cocos2dxRenderer;
import org.json.JSONArray;
import org.json.JSONObject;

public class RenderAbHelper extends AbHelperBase {
    /**
     * True only for the ways that also stop frame drawing, and it is what isEnabled returns.
     */
    private boolean enabled;
    /**
     * Holds the experiment's is_enable. optBoolean gives false when the key is missing.
     */
    private boolean isEnable;

    private static class Holder {
        private static final RenderAbHelper instance = new RenderAbHelper();

        static RenderAbHelper get() {
            return instance;
        }
    }

    private RenderAbHelper() {
        this.enabled = false;
        this.isEnable = false;
    }

    public static RenderAbHelper getInstance() {
        return Holder.get();
    }

    // 上传ab实验方案
    private void uploadWayNum(String wayNum) {
        try {
            // The value is parsed inside brackets as a JSON array. A parse failure skips the
            // upload silently.
            JSONArray jsonArray = new JSONArray("[" + wayNum + "]");
            JSONObject jsob = new JSONObject();
            jsob.put("s_ab_waynum", jsonArray);
            GlDataManager.thinking.user_uniqAppend(jsob);
        } catch (Exception ignored) {

        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void checkWayNum() {
        String abTestKey = getABTestKey();
        String wayNumKey = getWayNumKey();
        try {
            JSONObject aConfig = HsAbTestManager.getInstance().getAllAbTestJsonObj();
            if (aConfig != null && aConfig.has(abTestKey)) {
                JSONObject experiment = aConfig.optJSONObject(abTestKey);
                if (experiment != null && experiment.has(wayNumKey)) {

                    String wayNum = experiment.getString(wayNumKey);
                    switch (wayNum) {
                        case "OPTA1_6582":
                        case "OPTA1_6583":
                            isEnable = experiment.optBoolean("is_enable");
                            Cocos2dxRenderer.sCanDrawFrame = false;
                            enabled = true;
                            break;
                        // This pair overwrites the stored way number but leaves drawing and
                        // enabled unchanged.
                        case "OPTA1_6584":
                        case "OPTA1_6585":
                            isEnable = experiment.optBoolean("is_enable");
                            AdConfigStore.getInstance().putString2("s_opt_way_num", "OPTC3_6517");
                            break;
                        // This pair combines both effects above: it overwrites the way number and
                        // stops drawing.
                        case "OPTA1_6586":
                        case "OPTA1_6587":
                            isEnable = experiment.optBoolean("is_enable");
                            AdConfigStore.getInstance().putString2("s_opt_way_num", "OPTC3_6517");
                            Cocos2dxRenderer.sCanDrawFrame = false;
                            enabled = true;
                            break;
                        // This pair records is_enable only.
                        case "OPTA1_6581":
                        case "OPTA1_6588":
                            isEnable = experiment.optBoolean("is_enable");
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
        return "OPTA1";
    }

    @Override
    protected String getWayNumKey() {
        return S_OPT_WAY_NUM;
    }

    @Override
    protected String getCurrentTypeName() {
        return "Perf65th5Helper";
    }

    @Override
    protected void initData(String wayNum, JSONObject jsonObject) {
        try {
            // opt returns null for a missing key, so getString runs only when s_ab_waynum exists.
            if (jsonObject.opt("s_ab_waynum") != null) {
                uploadWayNum(jsonObject.getString("s_ab_waynum"));
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    protected String getPlaceholderLayer() {
        return "OPTA1_6589";
    }
}
