/*
 * Puts exactly eight values, nulls and all, in order into an unmodifiable raw List through
 * ImmutableList.
 */
package ad.bannerjump;

import java.util.List;

import app.lists.ImmutableList;

public final class ObjectLists {

    public static List toList(Object v1, Object v2, Object v3, Object v4, Object v5, Object v6, Object v7, Object v8) {
        return ImmutableList.unmodifiableList(new Object[]{v1, v2, v3, v4, v5, v6, v7, v8});
    }
}
