/*
 * Puts seven objects, in argument order, into a new array and returns
 * ImmutableList.unmodifiableList of it.
 */
package ads.floor;

import app.lists.ImmutableList;
import java.util.List;

/**
 * 七元素列表
 */
public final class SevenObjectList {

    public static List of(Object e1, Object e2, Object e3, Object e4, Object e5, Object e6, Object e7) {
        return ImmutableList.unmodifiableList(new Object[]{e1, e2, e3, e4, e5, e6, e7});
    }
}
