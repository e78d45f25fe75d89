package ad.segment;

import java.util.List;

import app.lists.ImmutableList;

public final class SingletonListWrapper26 {

    /**
     * Returns a one-element list of object, built with ImmutableList.unmodifiableList.
     */
    public static List toList(Object object) {
        return ImmutableList.unmodifiableList(new Object[]{object});
    }

}
