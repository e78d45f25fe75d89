/*
 * Copies a collection into a read-only list and rejects null elements, so the returned list never
 * holds a null.
 */
package ad.dispatch;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class CollectionUtils2 {

    public static List toUnmodifiableList(Collection source) {
        List<Object> copy = new ArrayList<>(source.size());
        for (Object item : source) {
            // A null element throws NullPointerException partway through the copy, and the caller
            // gets no list back.
            copy.add(Objects.requireNonNull(item));
        }
        return Collections.unmodifiableList(copy);
    }
}
