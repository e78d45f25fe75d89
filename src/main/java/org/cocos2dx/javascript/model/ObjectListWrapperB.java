package org.cocos2dx.javascript.model;

import java.util.List;

import util.ListUtils;

public final class ObjectListWrapperB {

    /**
     * 将单个 Object 包装为 List
     */
    public static List toList(Object single) {
        // The argument goes into a one-element array, so the list is built from exactly one slot,
        // even for null.
        return ListUtils.asList(new Object[]{single});
    }
}
