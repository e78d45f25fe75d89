package ads.floor;

import app.lists.ImmutableList;

import java.util.List;

public final class ObjectLists2 {

    /**
     * One-element list holding obj1, backed by an array created here.
     */
    public static List toList(Object obj1) {
        return ImmutableList.unmodifiableList(new Object[]{obj1});
    }
}
