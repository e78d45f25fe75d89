package app.ads2;

import java.util.List;

import util.ListUtils;

public final class TripleListWrapper {

    /**
     * Passes the three items, in this order, to ListUtils.asList.
     */
    public static List toList(Object first, Object second, Object third) {
        return ListUtils.asList(new Object[]{first, second, third});
    }
}
