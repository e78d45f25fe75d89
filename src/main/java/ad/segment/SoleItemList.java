/*
 * Passes one object in a one-element array to ImmutableList.unmodifiableList.
 */
package ad.segment;

import app.lists.ImmutableList;

import java.util.List;

public final class SoleItemList {
    public static List toList(Object item){
        return ImmutableList.unmodifiableList(new Object[]{item});
    }
}
