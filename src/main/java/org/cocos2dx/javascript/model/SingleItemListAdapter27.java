/*
 * The sole argument goes into a new one-element array, which ImmutableList.unmodifiableList turns
 * into the result.
 */
package org.cocos2dx.javascript.model;

import app.lists.ImmutableList;

import java.util.List;

public final class SingleItemListAdapter27 {

    public static List toList(Object instance) {
        return ImmutableList.unmodifiableList(new Object[]{instance});
    }
}
