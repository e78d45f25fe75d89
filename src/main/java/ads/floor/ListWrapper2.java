/*
 * Wraps a single object into a one-element list built by ImmutableList.unmodifiableList.
 */
package ads.floor;

import app.lists.ImmutableList;

import java.util.List;

public final class ListWrapper2 {
    public static List wrapToList(Object item){
        return ImmutableList.unmodifiableList(new Object[]{item});
    }
}
