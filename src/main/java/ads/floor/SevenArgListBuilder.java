/*
 * Packs seven arguments, in order, into one list built by ImmutableList.unmodifiableList.
 */
package ads.floor;

import app.lists.ImmutableList;

import java.util.List;

public final class SevenArgListBuilder {

    public static List toList(Object a, Object b, Object c, Object d, Object e, Object f, Object g) {
        return ImmutableList.unmodifiableList(new Object[] { a, b, c, d, e, f, g });
    }
}
