/*
 * Packs seven arguments, in order, into an array and returns the list
 * ImmutableList.unmodifiableList builds from it.
 */
package ads.floor;

import java.util.List;

import app.lists.ImmutableList;

public final class ObjectListFactory {

    public static List asList(Object p1, Object p2, Object p3, Object p4, Object p5, Object p6, Object p7) {
       Object[] objects = {p1,p2,p3,p4,p5,p6,p7};
       return ImmutableList.unmodifiableList(objects);
    }
}
