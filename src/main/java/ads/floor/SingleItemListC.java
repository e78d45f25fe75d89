/*
 * Returns a one-element list by passing a single-item array to ImmutableList.unmodifiableList.
 */
package ads.floor;

import java.util.List;

import app.lists.ImmutableList;

public final class SingleItemListC {
    public static List asList(Object element) {
        return ImmutableList.unmodifiableList(new Object[]{element});
    }
}
