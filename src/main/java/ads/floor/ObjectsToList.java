package ads.floor;

import java.util.List;

import app.lists.ImmutableList;

/**
 * 将七个参数组成列表
 */
public final class ObjectsToList {
    /**
     * Always returns seven elements in argument order, wrapped by ListFactory.unmodifiableList.
     */
    public static List toList(Object obj1, Object obj2,
                              Object obj3, Object obj4,
                              Object obj5, Object obj6,
                              Object obj7) {
        return ImmutableList.unmodifiableList(new Object[]{obj1, obj2, obj3, obj4, obj5, obj6, obj7});
    }
}
