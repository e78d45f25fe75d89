/*
 * Passes two objects, in order, to ImmutableList.unmodifiableList and returns its list.
 */
package ad.segment;

import app.lists.ImmutableList;

import java.util.List;

public final class ObjectPairList {
    public static List toPairList(Object first, Object second){
        return ImmutableList.unmodifiableList(new Object[]{first, second});
    }
}
