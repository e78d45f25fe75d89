/*
 * Wraps one object, null included, in a one-element array and returns
 * ImmutableList.unmodifiableList's List built from it.
 */
package ads.bridge;

import java.util.List;

import app.lists.ImmutableList;

public final class ObjectListWrapperQ0 {
    
    /**
     * 将单个对象包装成List
     * 
     * @param singleObject 单个对象
     * @return 包含单个元素的List
     */
    public static List toList(Object singleObject) {
        return ImmutableList.unmodifiableList(new Object[] { singleObject });
    }
}
