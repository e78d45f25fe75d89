/*
 * Wraps one element in a one-item list built by ImmutableList.unmodifiableList.
 */
package ads.floor;

import app.lists.ImmutableList;
import java.util.List;

public final class SingletonList2 {
    public static List asList(Object element) {
        return ImmutableList.unmodifiableList(new Object[]{element});
    }
}
