/*
 * Applies the OPTG2 assignment only when the user way number is not "normal" and ReportClient is
 * not enabled. Both conditions are read once, when the singleton is built. initData and loadAbTest
 * both pass the way number to applyWayNum, and initData sets initialized first. Because of that,
 * the one-time report comes only from initData or a later loadAbTest call.
 */
package abtest;

import com.fenletra.sdk.analysis.AdqJsonBuilder;

import abbase.AbHelperBase;
import app.monitor.LooperMonitor;
import app.monitor.ReportClient;
import org.cocos2dx.javascript.hsabtest.HsAbTestManager;
import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;

/**
 * Singleton for OPTG2. Way numbers 6611/6612 turn on enabled and start the looper monitor;
 * 6613/6614 only report.
 */
public class ExperimentG2Helper extends AbHelperBase {

  public static boolean enabled;
  private boolean initialized;
  /**
   * Fixed at construction; loadAbTest and reportOnce return without effect when it is false.
   */
  private boolean adEnabled = !"normal".equals(
      AppActivity.s_optimize_userwaynum) && !ReportClient.getInstance().isEnabled();
  /**
   * Ensures LooperMonitor.start runs once even if a matching way number arrives through both
   * paths.
   */
  private boolean startedOnce = false;
  /**
   * True until the first report, then false for good.
   */
  private boolean reported = true;

  private ExperimentG2Helper() {
  }

  public static ExperimentG2Helper getInstance() {
    return SingletonHolder.getInstance();
  }

  @Override protected boolean isFeatureEnabled() {
    return false;
  }

  @Override protected String setAbTestKey() {
    return "OPTG2";
  }

  @Override protected String getPlaceholderLayer() {
    return "OPTG2_6615";
  }

  @Override protected String getCurrentTypeName() {
    return "Perf66th2Helper";
  }

  @Override protected String getWayNumKey() {
    return S_OPT_WAY_NUM;
  }

  @Override protected void initData(String waynum, JSONObject jsonObject) {
    try {
      initialized = true;
      if (adEnabled) {
        applyWayNum(waynum);
      }
    } catch (Exception e) {
    }
  }

  /**
   * The placeholder OPTG2_6615 and other values match no case, so nothing starts and nothing is
   * reported.
   */
  private void applyWayNum(String waynum) {
    switch (waynum) {
      case "OPTG2_6611":
      case "OPTG2_6612":{
        enabled = true;
        startPreload();
        if (initialized) {
          reportOnce();
        }
      }break;
      case "OPTG2_6613":
      case "OPTG2_6614":{
        if (initialized) {
          reportOnce();
        }
      }break;

    }
  }

  public void loadAbTest() {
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
    }
  }

  private void startPreload() {
    if (!startedOnce) {
      startedOnce = true;
      LooperMonitor.getInstance().start();
    }
  }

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

    private static final ExperimentG2Helper instance = new ExperimentG2Helper();

    static ExperimentG2Helper getInstance() {
      return instance;
    }
  }
}
