package app.ads2;

import java.util.List;

import app.lists.ImmutableList;

public final class SingleListWrapperN {

    /**
     * Wraps the single item in a one-element array for ImmutableList.unmodifiableList.
     */
    public static List toList(Object item) {
        return ImmutableList.unmodifiableList(new Object[]{item});
    }
}
