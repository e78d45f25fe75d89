/*
 * Wraps one object, null included, in a one-element array and returns the List that
 * ImmutableList.unmodifiableList builds from that array.
 */
package ads.bridge;

import java.util.List;

import app.lists.ImmutableList;

/**
 * 单个对象到List的包装类
 */
public final class ObjectListWrapperP0 {
    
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
