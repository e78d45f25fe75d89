/*
 * Wraps one object as a single-element list via ImmutableList.unmodifiableList.
 */
package ads.floor;

import app.lists.ImmutableList;

import java.util.List;

public final class SingleArgListBuilder {

    public static List toList(Object object) {
        return ImmutableList.unmodifiableList(new Object[] { object });
    }
}
