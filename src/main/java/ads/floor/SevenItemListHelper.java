/*
 * Packs seven objects, in argument order, into an array and returns ImmutableList.unmodifiableList
 * over it.
 */
package ads.floor;

import app.lists.ImmutableList;
import java.util.List;

public final class SevenItemListHelper {
    public static List asList(Object item0, Object item1, Object item2, Object item3, Object item4, Object item5, Object item6) {
        return ImmutableList.unmodifiableList(new Object[]{item0, item1, item2, item3, item4, item5, item6});
    }
}
