/*
 * Wraps a single value in an unmodifiable one-element list built by ImmutableList.
 */
package ads.floor;

import java.util.List;

import app.lists.ImmutableList;

public final class ObjectLists {

    public static List singletonList(Object value) {
        return ImmutableList.unmodifiableList(new Object[]{value});
    }
}
