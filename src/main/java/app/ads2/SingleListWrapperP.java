package app.ads2;

import java.util.List;

import util.ListUtils;

public final class SingleListWrapperP {

    /**
     * Wraps the single item in a one-element array for ListUtils.asList.
     */
    public static List toList(Object item) {
        return ListUtils.asList(new Object[]{item});
    }
}
