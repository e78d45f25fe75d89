/*
 * Wraps one argument in a one-element array and returns the List that
 * ImmutableList.unmodifiableList makes from it.
 */
package ads.floor;

import app.lists.ImmutableList;
import java.util.List;

public final class SingleArgList {

    public static List toList(final Object x) {
      Object[] elements = new Object[]{x};
      return ImmutableList.unmodifiableList(elements);
   }
}
