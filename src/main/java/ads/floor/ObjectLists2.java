package ads.floor;

import app.lists.ImmutableList;

import java.util.List;

public final class ObjectLists2 {

    /**
     * One-element list holding element, backed by an array created here.
     */
    public static List toList(Object element) {
        return ImmutableList.unmodifiableList(new Object[]{element});
    }
}
