/*
 * The sole argument goes into a new one-element array, which ImmutableList.unmodifiableList turns
 * into the result.
 */
package org.cocos2dx.javascript.model;

import app.lists.ImmutableList;

import java.util.List;

public final class SingleItemListAdapter18 {

    public static List wrapAsList(Object item) {
        return ImmutableList.unmodifiableList(new Object[]{item});
    }
}
