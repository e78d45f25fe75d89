/*
 * Reads the OPTB1 assignment and, for two way numbers, marks the feature enabled and initialises
 * AsyncTouchThreadHelper. loadAbTest reads the experiment object from HsAbTestManager and sets the
 * flag, and isEnabled reports it. initData does nothing, so the switch in loadAbTest is the only
 * place the flag changes.
 */
package abtest;

import abbase.AbHelperBase;

import org.cocos2dx.lib.AsyncTouchThreadHelper;
import org.json.JSONObject;
import org.cocos2dx.javascript.hsabtest.HsAbTestManager;

public class ExperimentB1Helper extends AbHelperBase {

  /**
   * False until loadAbTest sees OPTB1_7172 or OPTB1_7173; nothing here sets it back to false.
   */
  private boolean enabled;

  private ExperimentB1Helper() {
  }

  public static ExperimentB1Helper getInstance() {
    return SingletonHolder.getInstance();
  }

  @Override protected boolean isFeatureEnabled() {
    return false;
  }

  @Override protected String setAbTestKey() {
    return "OPTB1";
  }

  @Override protected String getPlaceholderLayer() {
    return "OPTB1_7175";
  }

  @Override protected String getCurrentTypeName() {
    return "Perf71th4Helper";
  }

  @Override protected String getWayNumKey() {
    return S_OPT_WAY_NUM;
  }

  @Override protected void initData(String waynum, JSONObject jsonObject) {

  }

  public boolean isEnabled() {
    return enabled;
  }

  public void loadAbTest() {

    String AB_KEY = getABTestKey();
    String WAY_NUM = getWayNumKey();
    try {
      JSONObject abObj = HsAbTestManager.getInstance().getAllAbTestJsonObj();
      // An absent key or field ends the method; exceptions from getString or init are swallowed.
      if (abObj != null && abObj.has(AB_KEY)) {
        JSONObject experiment = abObj.optJSONObject(AB_KEY);
        if (experiment != null && experiment.has(WAY_NUM)) {
          String waynum = experiment.getString(WAY_NUM);
          new StringBuilder().append("AdQBaseABHelper ")
              .append(AB_KEY)
              .append("=")
              .append(waynum);
          // Only 7172 and 7173 match, so the placeholder OPTB1_7175 leaves enabled false; a second
          // call with a matching value calls init again.
          switch (waynum) {
            case "OPTB1_7172":
            case "OPTB1_7173": {
              enabled = true;
              AsyncTouchThreadHelper.getInstance().init();
            } break;

          }
        }
      }
    } catch (Exception e) {
    }
  }

  private static class SingletonHolder {

    private static final ExperimentB1Helper instance = new ExperimentB1Helper();

    static ExperimentB1Helper getInstance() {
      return instance;
    }
  }
}
