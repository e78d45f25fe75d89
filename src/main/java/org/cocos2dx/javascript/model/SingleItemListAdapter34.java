/*
 * Returns ImmutableList.unmodifiableList built over a new one-element array holding the argument,
 * null included.
 */
package org.cocos2dx.javascript.model;

import app.lists.ImmutableList;

import java.util.List;

public final class SingleItemListAdapter34 {

    public static List adaptSinglePlayer(Object singlePlayer) {
        return ImmutableList.unmodifiableList(new Object[]{singlePlayer});
    }
}
