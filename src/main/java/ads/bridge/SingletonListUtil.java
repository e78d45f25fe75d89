/*
 * Returns a one-element list holding the given object, built through
 * ImmutableList.unmodifiableList.
 */
package ads.bridge;

import java.util.List;

import app.lists.ImmutableList;

public final class SingletonListUtil {
  public static List wrapAsList(Object object) {
    return ImmutableList.unmodifiableList(new Object[]{object});
  }
}
