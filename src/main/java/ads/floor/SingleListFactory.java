/*
 * Wraps one argument in a one-element array and returns the list ImmutableList.unmodifiableList
 * builds from it.
 */
package ads.floor;

import java.util.List;

import app.lists.ImmutableList;

public final class SingleListFactory {

    public static List createList(Object p1) {

        Object[] objects = new Object[]{p1};
       return ImmutableList.unmodifiableList(objects);
    }
}
