/*
 * The sole argument goes into a new one-element array, which ImmutableList.unmodifiableList then
 * turns into the result.
 */
package org.cocos2dx.javascript.model;

import app.lists.ImmutableList;

import java.util.List;

public final class SingleItemListAdapter45 {

    public static List singleton(Object onlyPlayer) {
        return ImmutableList.unmodifiableList(new Object[]{onlyPlayer});
    }
}
