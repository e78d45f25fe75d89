/*
 * Wraps a single object in a one-element list built by ImmutableList.unmodifiableList.
 */
package ad.config;

import java.util.List;

import app.lists.ImmutableList;

public final class SingleValueList {
    public static List asSingletonList(Object t) {
        return ImmutableList.unmodifiableList(new Object[]{t});
    }
}
