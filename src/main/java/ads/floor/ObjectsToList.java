/*
 * Packs seven arguments, in order, into a new array and wraps it with
 * ImmutableList.unmodifiableList.
 */
package ads.floor;

import java.util.List;

import app.lists.ImmutableList;

/**
 * 将七个参数组成列表
 */
public final class ObjectsToList {
    public static List toList(Object e1, Object e2,
                              Object e3, Object e4,
                              Object e5, Object e6,
                              Object e7) {
        return ImmutableList.unmodifiableList(new Object[]{e1, e2, e3, e4, e5, e6, e7});
    }
}
