/*
 * Returns ImmutableList.unmodifiableList over a one-slot array holding the given object.
 */
package ads.floor;

import app.lists.ImmutableList;
import java.util.List;

/**
 * 单元素列表工厂.
 */
public final class SingleItemListFactory {
    public static List asList(Object item0) {
        return ImmutableList.unmodifiableList(new Object[]{item0});
    }
}
