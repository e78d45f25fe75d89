package com.google.android.gms.common.util;

import java.util.Collection;

/** Stand-in for Play services' collection helpers. */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
