/*
 * Runs an FPS experiment for OPTF3. initData prepares FpsOptimizer for four way numbers and, for
 * 6642 and 6643, sets fpsOptimized, so limitFps caps the renderer at 20 and restoreFps calls
 * closeLowFps. The constructor derives enabled from AppActivity.s_optimize_userwaynum, and the
 * flag gates initData, runOptimizer and reportOnce. The report is sent once, on the first
 * reportOnce call, whether made directly or through limitFps.
 */
package abtest;

import com.fenletra.sdk.analysis.AdqJsonBuilder;

import abbase.AbHelperBase;
import fps.FpsOptimizer;
import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxRenderer;
import org.json.JSONObject;

public class ExperimentF3Helper extends AbHelperBase {

  public static boolean enabled;
  public static boolean reported = true;
  private static boolean fpsOptimized;

  private ExperimentF3Helper() {
    // The flag is static but set here, so any read before the first getInstance call sees false.
    enabled = !"normal".equals(AppActivity.s_optimize_userwaynum);
  }

  public static ExperimentF3Helper getInstance() {
    return SingletonHolder.getInstance();
  }

  @Override protected boolean isFeatureEnabled() {
    return false;
  }

  @Override protected String setAbTestKey() {
    return "OPTF3";
  }

  @Override protected String getPlaceholderLayer() {
    return "OPTF3_6645";
  }

  @Override protected String getCurrentTypeName() {
    return "Perf66th5Helper";
  }

  @Override protected String getWayNumKey() {
    return S_OPT_WAY_NUM;
  }

  @Override protected void initData(String waynum, JSONObject jsonObject) {
    try {
      if (!enabled) {
        return;
      }
      // 6641 and 6644 only prepare, without setting fpsOptimized; the placeholder 6645 does
      // nothing.
      switch (waynum) {
        case "OPTF3_6641":
        case "OPTF3_6644": {
          FpsOptimizer.getInstance().prepare();
        } break;
        case "OPTF3_6642":
        case "OPTF3_6643": {
          FpsOptimizer.getInstance().prepare();
          fpsOptimized = true;
        } break;

      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void restoreFps() {
    if (fpsOptimized) {
      Cocos2dxRenderer.closeLowFps();
    }
  }

  public void limitFps() {
    if (fpsOptimized) {
      Cocos2dxRenderer.setFPS(20);
    }
    // Runs even when fpsOptimized is false, so the report does not depend on the cap being
    // applied.
    reportOnce();
  }

  public void runOptimizer() {
    if (!enabled) {
      return;
    }
    FpsOptimizer.getInstance().optimize();
  }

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

    private static final ExperimentF3Helper instance = new ExperimentF3Helper();

    static ExperimentF3Helper getInstance() {
      return instance;
    }
  }
}
