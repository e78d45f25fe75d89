/*
 * Returns ImmutableList.unmodifiableList over a one-element array holding the given object.
 */
package ad.segment;

import java.util.List;

import app.lists.ImmutableList;

public final class SingletonListWrapper11 {
  public static List toList(Object o) {
    return ImmutableList.unmodifiableList(new Object[] {o});
  }
}
