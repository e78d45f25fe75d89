/*
 * Subclass of AbHelperBase in which every overridden hook throws AbstractMethodError, so calling
 * any of them fails at run time; its only state is two static flags.
 */
package abtest;

import abbase.AbHelperBase;
import org.json.JSONObject;

public class ExperimentStubS extends AbHelperBase {

  /**
   * Both default to false; nothing in this class reads or sets them.
   */
  public static boolean isEnabled;
  public static boolean isReported;

  @Override protected boolean isFeatureEnabled() {
    throw new AbstractMethodError();
  }

  @Override protected String setAbTestKey() {
    throw new AbstractMethodError();
  }

  @Override protected String getPlaceholderLayer() {
    throw new AbstractMethodError();
  }

  @Override protected String getCurrentTypeName() {
    throw new AbstractMethodError();
  }

  @Override protected void initData(String waynum, JSONObject jsonObject) {
    throw new AbstractMethodError();
  }


}
