/*
 * Records the OPTK3 assignment as a static level from 0 to 6 and logs an event carrying the way
 * number. initData logs through ReportClient and sends the one-time report. loadAbTest reads the
 * way number from HsAbTestManager and sets level. Both check the static enabled flag, which the
 * constructor sets, so they act only after getInstance has run.
 */
package abtest;

import com.fenletra.sdk.analysis.AdqJsonBuilder;

import abbase.AbHelperBase;
import app.monitor.ReportClient;
import org.cocos2dx.javascript.hsabtest.HsAbTestManager;
import org.json.JSONObject;

public class ExperimentK3Helper extends AbHelperBase {
  public static boolean enabled;
  public static boolean reported = true;
  /**
   * Defaults to 0 and keeps its previous value when the way number matches no case.
   */
  public static int level;

    private ExperimentK3Helper() {
        enabled = true;
    }

    public static ExperimentK3Helper getInstance() {
        return ExperimentK3Helper.SingletonHolder.getInstance();
    }

    @Override protected boolean isFeatureEnabled() {
        return false;
    }

    @Override protected String setAbTestKey() {
        return "OPTK3";
    }

    @Override protected String getPlaceholderLayer() {
        return "OPTK3_6775";
    }

    @Override protected String getCurrentTypeName() {
        return "Perf67th5Helper";
    }

    @Override protected String getWayNumKey() {
        return S_OPT_WAY_NUM;
    }

    @Override protected void initData(String waynum, JSONObject jsonObject) {
        try {
            if (enabled) {
                // For example, OPTK3_6764 logs "67_7_block_event_OPTK3_6764".
                ReportClient.getInstance().logEvent("67_7_block_event_"+waynum);
                reportOnce();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applyWayNum(String waynum) {
        // From 6761 to 6773, level equals (n - 6760) / 2 in integer division; for example 6765
        // gives 5 / 2 = 2 and 6773 gives 13 / 2 = 6. 6774 breaks the pattern and maps to 0, and
        // the placeholder 6775 leaves level unchanged.
        switch (waynum) {
            case "OPTK3_6761":
            {
                level = 0;
            }break;
            case "OPTK3_6762":
            case "OPTK3_6763":
            {
                level = 1;
            }break;
            case "OPTK3_6764":
            case "OPTK3_6765":
            {
                level = 2;
            }break;
            case "OPTK3_6766":
            case "OPTK3_6767":
            {
                level = 3;
            }break;
            case "OPTK3_6768":
            case "OPTK3_6769":
            {
                level = 4;
            }break;
            case "OPTK3_6770":
            case "OPTK3_6771":
            {
                level = 5;
            }break;
            case "OPTK3_6772":
            case "OPTK3_6773":
            {
                level = 6;
            }break;
            case "OPTK3_6774":
            {
                level = 0;
            }break;

        }
    }

    public void loadAbTest() {
        // Skipped until the constructor has set enabled.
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
     * The report goes out once; after that the shared reported flag stays false.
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

        private static final ExperimentK3Helper instance = new ExperimentK3Helper();

        static ExperimentK3Helper getInstance() {
            return instance;
        }
    }
}
