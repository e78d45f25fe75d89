/*
 * Puts the item in a one-element array and returns ImmutableList.unmodifiableList's list over it.
 */
package ads.floor;

import java.util.List;

import app.lists.ImmutableList;

public final class SingleItemListWrapper {

    public static List toList(Object item) {
        return ImmutableList.unmodifiableList(new Object[]{item});
    }

}
