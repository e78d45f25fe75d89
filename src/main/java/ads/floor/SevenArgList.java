/*
 * Puts the seven arguments, in order, into a new array and returns the List that
 * ImmutableList.unmodifiableList makes from it.
 */
package ads.floor;

import app.lists.ImmutableList;
import java.util.List;

public final class SevenArgList {

   public static List toList(Object element1, Object element2, Object element3, Object element4, Object element5, Object element6, Object element7) {
      Object[] elements = new Object[]{element1, element2, element3, element4, element5, element6, element7};
      return ImmutableList.unmodifiableList(elements);
   }
}
