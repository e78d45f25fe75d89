/*
 * Wraps one object in a one-element list that ImmutableList makes unmodifiable.
 */
package org.cocos2dx.javascript.model;

import app.lists.ImmutableList;

import java.util.List;

public final class ObjectListHelper12 {
  public static List toList(Object object) {
    return ImmutableList.unmodifiableList(new Object[] {object});
  }
}
