/*
 * Passes a one-element array holding the argument to ImmutableList.unmodifiableList and returns
 * that list.
 */
package ad.adapter;

import java.util.List;

import app.lists.ImmutableList;

public final class ObjectListWrapper19 {
    public static List toList(Object firstElement) {
        return ImmutableList.unmodifiableList(new Object[]{firstElement});
    }
}
