/*
 * Wraps one object in a single-element array, passes it to ImmutableList.unmodifiableList and
 * returns that List.
 */
package org.cocos2dx.javascript.model;

import app.lists.ImmutableList;
import java.util.List;

public final class ObjectListBridgeZ1 {
    public static List wrap(Object original) {
        return ImmutableList.unmodifiableList(new Object[]{original});
    }
}
