/*
 * Returns a one-element list holding value, built by ImmutableList.unmodifiableList over a new
 * array.
 */
package ad.config;

import app.lists.ImmutableList;

import java.util.List;

public final class ObjectListWrapper {

    public static List toList(Object value) {
        return ImmutableList.unmodifiableList(new Object[]{value});
    }
}
