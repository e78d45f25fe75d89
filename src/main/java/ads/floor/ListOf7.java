/*
 * Builds a seven-element list in argument order by passing a newly allocated array to
 * ImmutableList.unmodifiableList.
 */
package ads.floor;

import app.lists.ImmutableList;

import java.util.List;

public final class ListOf7 {

    public static List listOf(Object o1, Object o2, Object o3, Object o4, Object o5, Object o6, Object o7) {
        return ImmutableList.unmodifiableList(new Object[]{o1, o2, o3, o4, o5, o6, o7});
    }


}
