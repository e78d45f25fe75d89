/*
 * Builds a three-element list, in argument order, through ImmutableList.unmodifiableList over a
 * new array.
 */
package ads.floor;

import app.lists.ImmutableList;

import java.util.List;

public final class ListOf3 {


    public static List listOf(Object a, Object b, Object c) {
        return ImmutableList.unmodifiableList(new Object[]{a, b, c});
    }


}
