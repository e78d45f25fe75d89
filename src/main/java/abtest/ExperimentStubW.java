/*
 * Subclass of AbHelperBase in which every overridden hook throws AbstractMethodError, so calling
 * any of them fails at run time; its only state is one static flag.
 */
package abtest;

import abbase.AbHelperBase;
import org.json.JSONObject;

public class ExperimentStubW extends AbHelperBase {

  /**
   * Defaults to false; nothing in this class reads or sets it.
   */
  public static boolean isEnabled;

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
