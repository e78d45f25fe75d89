/*
 * Builds a read-only five-element list; any null argument throws NullPointerException.
 */
package app.lists;

import java.util.List;

public final class FiveItemList {

    public static List of(Object e0, Object e1, Object e2, Object e3, Object e4) {
        return ImmutableList.unmodifiableList(new Object[]{e0, e1, e2, e3, e4});
    }
}
