/*
 * Maps this helper's experiment group to a small integer in the static wayNum and reports once
 * that the intervention ran. The constructor sets active when the single instance is created, and
 * the later checks pass unless other code clears that public field. loadWayNum reads the group
 * from HsAbTestManager, and parseWayNum turns it into 0 to 3. initData logs a per-layer event and
 * calls reportOnce, which sends the execute-finish report only on its first successful call.
 */
package abtest;

import com.fenletra.sdk.analysis.AdqJsonBuilder;

import app.monitor.ReportClient;
import org.cocos2dx.javascript.hsabtest.HsAbTestManager;
import org.json.JSONObject;
import abbase.AbHelperBase;

public class PerfOptimizeHelper67 extends AbHelperBase {
    public static boolean active = false;
    /**
     * True means the report is still pending. reportOnce sends while it is true and then clears
     * it.
     */
    public static boolean reported = true;
    /**
     * Ranges from 0 to 3. It is 0 both by default and for groups 6791 and 6792, so those two cases
     * cannot be told apart by value.
     */
    public static int wayNum = 0;

    private PerfOptimizeHelper67() {
        active = true;
    }


    private void parseWayNum(String wayNumStr) {
        // Groups map in pairs; for example, "OPTK7_6795" gives 2 and "OPTK7_6798" gives 3. Unknown
        // strings, including the placeholder "OPTK7_6789", leave the previous value unchanged.
        switch (wayNumStr) {
            case "OPTK7_6791":
            case "OPTK7_6792":
                wayNum = 0;
                break;
            case "OPTK7_6793":
            case "OPTK7_6794":
                wayNum = 1;
                break;
            case "OPTK7_6795":
            case "OPTK7_6796":
                wayNum = 2;
                break;
            case "OPTK7_6797":
            case "OPTK7_6798":
                wayNum = 3;
                break;
            default:
                break;
        }
    }

    private static class InstanceHolder {
        private static final PerfOptimizeHelper67 INSTANCE = new PerfOptimizeHelper67();

        static PerfOptimizeHelper67 getInstance() {
            return INSTANCE;
        }
    }

    public static PerfOptimizeHelper67 getInstance() {
        return InstanceHolder.getInstance();
    }

    @Override
    protected String getWayNumKey() {
        return S_OPT_WAY_NUM;
    }

    public void loadWayNum() {
        if (active) {
            String abTestKey = getABTestKey();
            String wayNumKey = getWayNumKey();
            try {
                JSONObject abTestConfig = HsAbTestManager.getInstance().getAllAbTestJsonObj();
                if (abTestConfig != null && abTestConfig.has(abTestKey)) {
                    JSONObject objInfo = abTestConfig.optJSONObject(abTestKey);
                    if (objInfo != null && objInfo.has(wayNumKey)) {
                        String wayNumStr = objInfo.getString(wayNumKey);
                        parseWayNum(wayNumStr);
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Sends through the base class with the shared JSON builder. reported is cleared only after
     * the send returns, so an exception inside it leaves the report pending for the next call.
     */
    public void reportOnce(){
        if (active && reported) {
            onAdQInterveneExecuteFinish(AdqJsonBuilder.getJsonBuilder(), true);
            reported = false;
        }
    }

    @Override
    protected void initData(String abTestLayer, JSONObject data) {
        try {
            if (active) {
                // The event name embeds the layer; for example, layer "OPTK7_6793" logs
                // "67_10_opt_OPTK7_6793".
                ReportClient.getInstance().logEvent("67_10_opt_" + abTestLayer);
                reportOnce();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String setAbTestKey() {
        return "OPTK7";
    }

    @Override
    protected String getPlaceholderLayer() {
        return "OPTK7_6789";
    }

    @Override
    protected String getCurrentTypeName() {
        return "Perf67th6Helper";
    }

    @Override
    protected boolean isFeatureEnabled() {
        return false;
    }
}
