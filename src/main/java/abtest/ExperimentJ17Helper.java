/*
 * Records the OPTJ17 assignment as a static level and reports a start-up event for it. The
 * constructor sets the static enabled flag, so it reads true once getInstance has been called.
 * initData logs an event named after the way number through ReportClient, then sends the one-time
 * report. loadAbTest reads the way number from HsAbTestManager and maps it to level without
 * reporting.
 */
package abtest;

import com.fenletra.sdk.analysis.AdqJsonBuilder;

import abbase.AbHelperBase;
import app.monitor.ReportClient;
import org.cocos2dx.javascript.hsabtest.HsAbTestManager;
import org.json.JSONObject;

public class ExperimentJ17Helper extends AbHelperBase {
    /**
     * Set only by the constructor; nothing shown clears it.
     */
    public static boolean enabled;
    public static boolean reported = true;
    /**
     * 0 by default; keeps its previous value when no case matches.
     */
    public static int level;

    private ExperimentJ17Helper() {
        enabled = true;
    }

    public static ExperimentJ17Helper getInstance() {
        return ExperimentJ17Helper.SingletonHolder.getInstance();
    }

    @Override
    protected boolean isFeatureEnabled() {
        return false;
    }

    @Override
    protected String setAbTestKey() {
        return "OPTJ17";
    }

    @Override
    protected String getPlaceholderLayer() {
        return "OPTJ17_6735";
    }

    @Override
    protected String getCurrentTypeName() {
        return "Perf67th1Helper";
    }

    @Override
    protected String getWayNumKey() {
        return S_OPT_WAY_NUM;
    }

    @Override
    protected void initData(String waynum, JSONObject jsonObject) {
        try {
            if (enabled) {
                // For example, way number OPTJ17_6732 logs "67_4_appstart_OPTJ17_6732".
                ReportClient.getInstance().logEvent("67_4_appstart_"+waynum);
                reportOnce();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applyWayNum(String waynum) {
        // 6731 and 6734 both give 3 and 6732/6733 give 1; the placeholder OPTJ17_6735 leaves level
        // unchanged.
        switch (waynum) {
            case "OPTJ17_6731":
            {
                level = 3;
            }break;
            case "OPTJ17_6732":
            case "OPTJ17_6733":
            {
                level = 1;
            }break;
            case "OPTJ17_6734":
            {
                level = 3;
            }break;

        }
    }

    public void loadAbTest() {
        if (!enabled) {
            return;
        }
        String AB_KEY = getABTestKey();
        String WAY_NUM = getWayNumKey();
        try {
            JSONObject abObj = HsAbTestManager.getInstance().getAllAbTestJsonObj();
            if (abObj != null && abObj.has(AB_KEY)) {
                JSONObject experiment = abObj.optJSONObject(AB_KEY);
                if (experiment != null && experiment.has(WAY_NUM)) {
                    String waynum = experiment.getString(WAY_NUM);
                    applyWayNum(waynum);
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * The flag is public and static, so the report goes out on the first call only, whichever
     * caller makes it.
     */
    public void reportOnce() {
        if (enabled && reported) {
            onAdQInterveneExecuteFinish(
                    AdqJsonBuilder.getJsonBuilder(),
                    true
            );
            reported = false;
        }
    }

    private static class SingletonHolder {

        private static final ExperimentJ17Helper instance = new ExperimentJ17Helper();

        static ExperimentJ17Helper getInstance() {
            return instance;
        }
    }

}
