/*
 * Wraps one object in a one-element list built by ImmutableList.unmodifiableList.
 */
package ads.bridge;

import java.util.List;

import app.lists.ImmutableList;

public final class ObjectListWrapper5 {
    public static List wrapAsList(Object shopId) {
        return ImmutableList.unmodifiableList(new Object[]{shopId});
    }
}
