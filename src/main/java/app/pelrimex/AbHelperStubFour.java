/*
 * Placeholder subclass of the shared A/B helper base: each of the four overrides throws
 * AbstractMethodError when called, and the public static enabled flag starts false.
 */
package app.pelrimex;

import app.abtest.AdQBaseAbHelper;
import org.json.JSONObject;

public class AbHelperStubFour extends AdQBaseAbHelper
{
  public static boolean enabled = false;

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
