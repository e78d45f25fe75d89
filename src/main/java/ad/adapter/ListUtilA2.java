package ad.adapter;

import app.lists.ListFactory;

import java.util.List;

public final class ListUtilA2 {
    /**
     * Hands ListFactory.of a one-element array holding item, even when null.
     */
    public static List toList(Object item) {
        return ListFactory.of(new Object[]{item});
    }
}
