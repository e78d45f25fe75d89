/*
 * Wraps one object as a single-element list through ImmutableList.unmodifiableList.
 */
package ads.floor;

import app.lists.ImmutableList;

import java.util.List;

public final class ObjectListBuilder {

    public static List toList(Object object) {
        return ImmutableList.unmodifiableList(new Object[] { object });
    }
}
