/*
 * Wraps one object in a one-element list via ImmutableList.unmodifiableList.
 */
package ads.floor;

import app.lists.ImmutableList;

import java.util.List;

public final class ListUtils {
    public static List asList(Object o) {
        return ImmutableList.unmodifiableList(new Object[]{o});
    }
}
