/*
 * Packs two objects, in argument order, into a two-element list built by
 * ImmutableList.unmodifiableList.
 */
package ads.bridge;

import java.util.List;

import app.lists.ImmutableList;

public final class ObjectPairListWrapper {
    public static List wrapAsList(Object data, Object padding) {
        return ImmutableList.unmodifiableList(new Object[]{data, padding});
    }
}
