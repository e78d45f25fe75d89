/*
 * Puts the given value into a one-slot array and returns ImmutableList.unmodifiableList of it.
 */
package org.cocos2dx.javascript.model;

import java.util.List;

import app.lists.ImmutableList;

public final class ObjectListAdapterK8 {
    public static List toList(Object v) {
        Object[] a = new Object[1];
        a[0] = v;
        return ImmutableList.unmodifiableList(a);
    }
}
