package ads.floor;

import lists.ListUtil;
import java.util.List;

/**
 * 一元素列表
 */
public final class SingleObjectList {

    /**
     * Wraps one element, as given, via ListUtil.unmodifiableList.
     */
    public static List of(Object element) {
        return ListUtil.unmodifiableList(new Object[]{element});
    }
}
