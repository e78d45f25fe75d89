/*
 * Records the OPTK10 assignment as a static level from 0 to 4 and logs an event carrying the way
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

public class ExperimentK10Helper extends AbHelperBase {

  public static boolean enabled;
  public static boolean reported = true;
  public static int level;

  private ExperimentK10Helper() {
    enabled = true;
  }

  public static ExperimentK10Helper getInstance() {
    return SingletonHolder.getInstance();
  }

  @Override protected boolean isFeatureEnabled() {
    return false;
  }

  @Override protected String setAbTestKey() {
    return "OPTK10";
  }

  @Override protected String getPlaceholderLayer() {
    return "OPTK10_7041";
  }

  @Override protected String getCurrentTypeName() {
    return "Perf70th1Helper";
  }

  @Override protected String getWayNumKey() {
    return S_OPT_WAY_NUM;
  }

  @Override protected void initData(String waynum, JSONObject jsonObject) {
    try {
      if (enabled) {
        // For example, OPTK10_7035 logs "70_4_block_event_OPTK10_7035".
        ReportClient.getInstance().logEvent("70_4_block_event_"+waynum);
        reportOnce();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void applyWayNum(String waynum) {
    // Each pair shares a level equal to (n - 7031) / 2; for example 7037 gives 6 / 2 = 3 and 7040
    // gives 9 / 2 = 4. The placeholder 7041 matches nothing, so level keeps its value.
    switch (waynum) {
      case "OPTK10_7031":
      case "OPTK10_7032":{
        level = 0;
      }break;
      case "OPTK10_7033":
      case "OPTK10_7034":{
        level = 1;
      }break;
      case "OPTK10_7035":
      case "OPTK10_7036":{
        level = 2;
      }break;
      case "OPTK10_7037":
      case "OPTK10_7038":{
        level = 3;
      }break;
      case "OPTK10_7039":
      case "OPTK10_7040":{
        level = 4;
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
   * Clears the public static reported flag so later calls from any path skip the report.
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

    private static final ExperimentK10Helper instance = new ExperimentK10Helper();

    static ExperimentK10Helper getInstance() {
      return instance;
    }
  }
}
