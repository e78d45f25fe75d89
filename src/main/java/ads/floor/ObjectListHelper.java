/*
 * Wraps one object in a one-element array passed to ImmutableList.unmodifiableList.
 */
package ads.floor;

import app.lists.ImmutableList;

import java.util.List;

public final class ObjectListHelper {
  public static List wrapObjectAsList(Object item) {
    return ImmutableList.unmodifiableList(new Object[] {item});
  }
}
