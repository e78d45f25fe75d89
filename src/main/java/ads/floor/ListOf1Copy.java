/*
 * Same as ListOf1: returns a one-element list from ImmutableList.unmodifiableList over a new
 * array.
 */
package ads.floor;

import app.lists.ImmutableList;

import java.util.List;

public final class ListOf1Copy {

    public static List listOf(Object object) {
        return ImmutableList.unmodifiableList(new Object[]{object});
    }

}
