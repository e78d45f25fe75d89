/*
 * Wraps one object in a one-element list through ImmutableList.unmodifiableList.
 */
package ads.floor;

import java.util.List;

import app.lists.ImmutableList;

public final class SingleItemList2 {

    public static List toList(Object singleItem) {
        return ImmutableList.unmodifiableList(new Object[]{singleItem});
    }

}
