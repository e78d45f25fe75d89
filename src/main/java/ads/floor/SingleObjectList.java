/*
 * Wraps one object in a one-element array and returns ImmutableList.unmodifiableList of it.
 */
package ads.floor;

import app.lists.ImmutableList;
import java.util.List;

/**
 * 一元素列表
 */
public final class SingleObjectList {

    public static List of(Object element) {
        return ImmutableList.unmodifiableList(new Object[]{element});
    }
}
