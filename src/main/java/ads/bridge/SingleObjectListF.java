/*
 * Returns ImmutableList.unmodifiableList over a one-slot array holding the given element.
 */
package ads.bridge;

import java.util.List;

import app.lists.ImmutableList;

public final class SingleObjectListF {

    public static List of(Object element) {
        return ImmutableList.unmodifiableList(new Object[]{element});
    }

}
