/*
 * Reads the OPTA7 experiment assignment and turns it into a timeout value and an analytics user
 * property. loadAbTest finds the experiment object in HsAbTestManager's combined JSON, reads the
 * way-number field named by getWayNumKey, and maps pairs of way numbers to 200, 300 or 450 ms,
 * which getTimeoutMs then returns. The overridden initData passes matching s_ab_waynum values on
 * to reportWayNum. One instance is shared through a holder class.
 */
package abtest;

import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import abbase.AbHelperBase;
import org.cocos2dx.javascript.hsabtest.HsAbTestManager;
import org.json.JSONArray;
import org.json.JSONObject;

public class ExperimentA7Helper extends AbHelperBase {

  /**
   * Stays 0 until loadAbTest matches one of six way numbers; for example OPTA7_7114 gives 300.
   */
  private long timeoutMs;

  private ExperimentA7Helper() {
  }

  public static ExperimentA7Helper getInstance() {
    return SingletonHolder.getInstance();
  }

  @Override protected boolean isFeatureEnabled() {
    return false;
  }

  @Override protected String setAbTestKey() {
    return "OPTA7";
  }

  @Override protected String getPlaceholderLayer() {
    return "OPTA7_7119";
  }

  @Override protected String getCurrentTypeName() {
    return "Perf71th1Helper";
  }

  @Override protected String getWayNumKey() {
    return S_OPT_WAY_NUM;
  }

  @Override protected void initData(String waynum, JSONObject jsonObject) {
    try {
      // Accepts values such as OPTA7_7112 but skips the placeholder OPTA7_7119 and anything
      // without the OPTA7_711 prefix; any exception, such as a null waynum, is swallowed.
      if (waynum.contains("OPTA7_711") && !waynum.contains("OPTA7_7119")) {
        if (jsonObject.opt("s_ab_waynum") != null) {
          reportWayNum(jsonObject.getString("s_ab_waynum"));
        }
      }
    } catch (Exception e) {
    }
  }

  /**
   * Repeats the prefix check, wraps the value in brackets to parse it as a one-element JSONArray,
   * and passes it to user_uniqAppend under s_ab_waynum; parse or send failures are swallowed.
   */
  private void reportWayNum(String s_ab_waynum) {
    try {
      if (s_ab_waynum.contains("OPTA7_711") && !s_ab_waynum.contains("OPTA7_7119")) {
        JSONArray jsonArray = new JSONArray("["+s_ab_waynum+"]");
        JSONObject userProperties = new JSONObject();
        userProperties.put("s_ab_waynum",jsonArray);
        GlDataManager.thinking.user_uniqAppend(userProperties);
      }
    }catch (Exception e){
    }
  }

  public void loadAbTest() {

    String AB_KEY = getABTestKey();
    String WAY_NUM = getWayNumKey();
    try {
      JSONObject abObj = HsAbTestManager.getInstance().getAllAbTestJsonObj();
      // A missing key, a non-object entry or a missing way-number field ends the method quietly.
      if (abObj != null && abObj.has(AB_KEY)) {
        JSONObject experiment = abObj.optJSONObject(AB_KEY);
        if (experiment != null && experiment.has(WAY_NUM)) {
          String waynum = experiment.getString(WAY_NUM);
          new StringBuilder().append("AdQBaseABHelper ")
              .append(AB_KEY)
              .append("=")
              .append(waynum);
          // Unmatched values, including OPTA7_7111 and the placeholder OPTA7_7119, leave timeoutMs
          // at its previous value.
          switch (waynum) {
            case "OPTA7_7112":
            case "OPTA7_7113": {
              timeoutMs = 200L;
            } break;
            case "OPTA7_7114":
            case "OPTA7_7115": {
              timeoutMs = 300L;
            } break;
            case "OPTA7_7116":
            case "OPTA7_7117": {
              timeoutMs = 450L;
            } break;

          }
        }
      }
    } catch (Exception e) {
    }
  }

  public long getTimeoutMs() {
    return timeoutMs;
  }

  /**
   * Class initialization of the holder creates the single instance on the first getInstance call.
   */
  private static class SingletonHolder {

    private static final ExperimentA7Helper instance = new ExperimentA7Helper();

    static ExperimentA7Helper getInstance() {
      return instance;
    }
  }
}
