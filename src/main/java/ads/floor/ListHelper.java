package ads.floor;

import java.util.List;
import app.lists.ImmutableList;

/**
 * 简单的List辅助类
 */
public final class ListHelper {
    
    /**
     * 创建包含指定元素的列表
     * @param element1 第一个元素
     * @param element2 第二个元素
     * @return 包含两个元素的列表
     */
    public static List listOf(Object element1, Object element2) {
        // Always a two-element raw list in argument order, built through ListFactory.
        return ImmutableList.unmodifiableList(new Object[]{element1, element2});
    }
}
