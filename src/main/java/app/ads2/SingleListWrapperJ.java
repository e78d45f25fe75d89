package app.ads2;

import java.util.List;

import util.ListUtils;

public final class SingleListWrapperJ {

    /**
     * Puts the one item into an array and passes it to ListUtils.asList.
     */
    public static List toList(Object item) {
        return ListUtils.asList(new Object[]{item});
    }
}
