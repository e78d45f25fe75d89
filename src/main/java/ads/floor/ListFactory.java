/*
 * Wraps the one argument in an Object array and returns ImmutableList.unmodifiableList of it.
 */
package ads.floor;

import app.lists.ImmutableList;

import java.util.List;

public final class ListFactory {
    public static List toList(Object val) {
        Object[] args = new Object[]{val};
        return ImmutableList.unmodifiableList(args);
    }
}
