/*
 * Wraps one object, which may be null, in a fixed-size one-element list backed by a new array.
 */
package org.cocos2dx.javascript.model;

import java.util.List;

import java.util.Arrays;

public final class ObjectListWrapperB {

    /**
     * 将单个 Object 包装为 List
     */
    public static List toList(Object single) {
        return Arrays.asList(new Object[]{single});
    }
}
