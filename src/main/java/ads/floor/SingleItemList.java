/*
 * Wraps one object in a one-element array and returns it as a list through
 * ImmutableList.unmodifiableList.
 */
package ads.floor;

import app.lists.ImmutableList;
import java.util.List;

/**
 * 创建只存放一个元素的列表
 */
public final class SingleItemList {

    public static List toList(Object object) {
        return ImmutableList.unmodifiableList(new Object[]{object});
    }
}
