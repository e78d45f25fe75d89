package ad.adapter;

import app.lists.ListFactory;

import java.util.List;

public final class ListUtilG {
    /**
     * Hands ListFactory.of a one-element array holding item, even when null.
     */
    public static List toList(Object item) {
        return ListFactory.of(new Object[]{item});
    }
}
