/*
 * Hands the object to ImmutableList.unmodifiableList as a one-element array and returns that list.
 */
package org.cocos2dx.javascript.model;

import app.lists.ImmutableList;

import java.util.List;

public final class ListWrapperT0 {
  public static List toList(Object o) {
    return ImmutableList.unmodifiableList(new Object[]{o});
  }
}
