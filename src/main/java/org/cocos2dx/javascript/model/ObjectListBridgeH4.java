/*
 * Puts the single argument into a new array and returns ImmutableList.unmodifiableList of it.
 */
package org.cocos2dx.javascript.model;

import app.lists.ImmutableList;

import java.util.List;

public final class ObjectListBridgeH4 {
    public static List toList(Object value) {
        return ImmutableList.unmodifiableList(new Object[] { value });
    }
}
