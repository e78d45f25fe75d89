/*
 * Maps the OPTE15 assignment to the static abEnabled flag and optLevel, only when ads are shown
 * and the user way number is not "normal". Both initData and loadAbTest feed the way number to
 * applyWayNum. initData sets initialized first, so the one-time report is sent only on that path
 * or by a later loadAbTest call. reportOnce clears reported after its first run, so
 * onAdQInterveneExecuteFinish fires at most once.
 */
package abtest;

import com.fenletra.sdk.analysis.AdqJsonBuilder;

import abbase.AbHelperBase;
import org.cocos2dx.javascript.hsabtest.HsAbTestManager;
import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;

public class ExperimentE15Helper extends AbHelperBase {

  /**
   * Static, so it is shared by all readers; it keeps its last value when the way number matches no
   * case.
   */
  public static boolean abEnabled;
  public static int optLevel;
  private boolean initialized;
  /**
   * Evaluated once when the singleton is built, so later changes to the AppActivity fields are not
   * seen.
   */
  private boolean adEnabled = AppActivity.isADShow && !"normal".equals(
      AppActivity.s_optimize_userwaynum);
  /**
   * True means the report has not been sent yet; reportOnce flips it to false.
   */
  private boolean reported = true;

  private ExperimentE15Helper() {
  }

  public static ExperimentE15Helper getInstance() {
    return SingletonHolder.getInstance();
  }

  @Override protected boolean isFeatureEnabled() {
    return false;
  }

  @Override protected String setAbTestKey() {
    return "OPTE15";
  }

  @Override protected String getPlaceholderLayer() {
    return "OPTE15_6967";
  }

  @Override protected String getCurrentTypeName() {
    return "Perf69th7Helper";
  }

  @Override protected String getWayNumKey() {
    return S_OPT_WAY_NUM;
  }

  @Override protected void initData(String waynum, JSONObject jsonObject) {
    try {
      // Set before applyWayNum so the report inside it can fire on this first call.
      initialized = true;
      if (adEnabled) {
        applyWayNum(waynum);
      }
    } catch (Exception e) {
    }
  }

  /**
   * Maps 6961/6962 to level 1 and 6963/6964 to level 2, both enabled; 6965/6966 disable with level
   * 0; the placeholder OPTE15_6967 changes nothing.
   */
  private void applyWayNum(String waynum) {
    switch (waynum) {
      case "OPTE15_6961":
      case "OPTE15_6962":{
        abEnabled = true;
        optLevel = 1;
        if (initialized) {
          reportOnce();
        }
      }break;
      case "OPTE15_6963":
      case "OPTE15_6964":{
        abEnabled = true;
        optLevel = 2;
        if (initialized) {
          reportOnce();
        }
      }break;
      case "OPTE15_6965":
      case "OPTE15_6966":{
        abEnabled = false;
        optLevel = 0;
        if (initialized) {
          reportOnce();
        }
      }break;

    }
  }

  public void loadAbTest() {
    // When ads are off, neither the flags nor the report are touched.
    if (!adEnabled) {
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
      new StringBuilder().append("异常 =")
              .append(e.getMessage());
    }
  }

  /**
   * Sends the report only on its first call while adEnabled holds.
   */
  private void reportOnce() {
    if (adEnabled && reported) {
      onAdQInterveneExecuteFinish(
              AdqJsonBuilder.getJsonBuilder(),
              true
      );
      reported = false;
    }
  }

  private static class SingletonHolder {

    private static final ExperimentE15Helper instance = new ExperimentE15Helper();

    static ExperimentE15Helper getInstance() {
      return instance;
    }
  }
}
