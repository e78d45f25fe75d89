/*
 * Builds a two-element list of the given values, in order, through ImmutableList.unmodifiableList.
 */
package utils;

import app.lists.ImmutableList;

import java.util.List;

public final class ListFactory {
    public static List listOf(Object value1, Object value2 ) {
        return ImmutableList.unmodifiableList(new Object[] {value1, value2 });
    }
}
