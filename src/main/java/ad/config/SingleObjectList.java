package ad.config;

import java.util.List;

import app.lists.ListFactory;

public final class SingleObjectList {
    /**
     * Returns a list built by ListFactory whose only element is t.
     */
    public static List asSingletonList(Object t) {
        return ListFactory.fromArray(new Object[]{t});
    }
}
