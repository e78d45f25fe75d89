/*
 * Placeholder subclass of the A/B helper base: every override throws AbstractMethodError on call,
 * while the static enabled and level fields stay at false and 0 until other code assigns them.
 */
package app.pelrimex;

import app.abtest.AdQBaseAbHelper;
import org.json.JSONObject;

public class AbHelperStubOne extends AdQBaseAbHelper
{
  public static boolean enabled = false;

  public static int level = 0;

  protected void onWaynumLoaded(String paramString, JSONObject paramJSONObject)
  {
    throw new AbstractMethodError();
  }

  protected String getHitKey()
  {
    throw new AbstractMethodError();
  }

  protected String getKeyTypeName()
  {
    throw new AbstractMethodError();
  }

  protected String getExcludedWaynum()
  {
    throw new AbstractMethodError();
  }
}
