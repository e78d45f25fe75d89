package app.ads2;

import java.util.List;

import app.lists.ImmutableList;

public final class SingleListWrapperI {

    /**
     * Puts the one item into an array and passes it to ImmutableList.unmodifiableList.
     */
    public static List toList(Object item) {
        return ImmutableList.unmodifiableList(new Object[]{item});
    }
}
