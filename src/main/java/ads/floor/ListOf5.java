/*
 * Builds a five-element list in argument order by passing a fresh array to
 * ImmutableList.unmodifiableList.
 */
package ads.floor;

import app.lists.ImmutableList;

import java.util.List;

public final class ListOf5 {

    public static List listOf(Object o1, Object o2, Object o3, Object o4, Object o5) {
        return ImmutableList.unmodifiableList(new Object[]{o1, o2, o3, o4, o5});
    }
}
