/*
 * Wraps one object in a one-element list built by ImmutableList.unmodifiableList.
 */
package ads.bridge;

import java.util.List;

import app.lists.ImmutableList;

public final class ObjectListWrapper4 {
    public static List wrapAsList(Object output) {
        return ImmutableList.unmodifiableList(new Object[]{output});
    }
}
