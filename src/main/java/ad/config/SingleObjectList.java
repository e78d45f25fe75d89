package ad.config;

import java.util.List;

import app.lists.ImmutableList;

public final class SingleObjectList {
    /**
     * Returns a list built by ImmutableList whose only element is t.
     */
    public static List asSingletonList(Object t) {
        return ImmutableList.unmodifiableList(new Object[]{t});
    }
}
