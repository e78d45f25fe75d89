/*
 * Wraps one element in a one-slot array, hands it to ImmutableList.unmodifiableList and casts the
 * result to List<K>.
 */
package ads.floor;

import java.util.List;

import app.lists.ImmutableList;

public final class ObjectLists3 {
    @SuppressWarnings("unchecked")
    public static <K> List<K> wrapAsList(K element) {
        return (List<K>) ImmutableList.unmodifiableList(new Object[] { element });
    }
}
