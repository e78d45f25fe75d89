/*
 * Returns a single-element list from ImmutableList.unmodifiableList over a one-slot array holding
 * item0.
 */
package ads.floor;

import app.lists.ImmutableList;
import java.util.List;

public final class SingleItemListWrapper2 {
    public static List asList(Object item0) {
        return ImmutableList.unmodifiableList(new Object[]{item0});
    }
}
