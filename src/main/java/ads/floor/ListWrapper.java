/*
 * Wraps one object in a one-element list built by ImmutableList.unmodifiableList.
 */
package ads.floor;

import app.lists.ImmutableList;

import java.util.List;

public final class ListWrapper {
    public static List wrapAsList(Object paramObject) {
        return ImmutableList.unmodifiableList(new Object[]{paramObject});
    }
}
