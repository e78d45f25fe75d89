package app.ads2;

import java.util.List;

import app.lists.ImmutableList;

public final class TripleListWrapper {

    /**
     * Passes the three items, in this order, to ImmutableList.unmodifiableList.
     */
    public static List toList(Object first, Object second, Object third) {
        return ImmutableList.unmodifiableList(new Object[]{first, second, third});
    }
}
