package ad.adapter;

import app.lists.ImmutableList;

import java.util.List;

public final class ListUtilI1 {
    /**
     * Hands ImmutableList.unmodifiableList a one-element array holding item, even when null.
     */
    public static List toList(Object item) {
        return ImmutableList.unmodifiableList(new Object[]{item});
    }
}
