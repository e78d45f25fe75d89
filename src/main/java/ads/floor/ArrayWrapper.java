package ads.floor;

import app.lists.ImmutableList;
import java.util.List;

public final class ArrayWrapper {
    /**
     * 将单个对象封装为 List
     * @param element 要封装的元素
     * @return 包含该元素的 List
     */
    public static List wrapAsList(Object element) {
        // The element becomes the sole entry of the array handed to ListBuilder.unmodifiableList.
        return ImmutableList.unmodifiableList(new Object[]{element});
    }
}
