/*
 * Packs eight objects, kept in argument order, into an eight-element list built by
 * ImmutableList.unmodifiableList.
 */
package ads.bridge;

import java.util.List;

import app.lists.ImmutableList;

public final class ObjectOctetListWrapper {
    public static List wrapAsList(Object first, Object second, Object third, Object result4, Object title, Object source, Object previousImp, Object errorMessage) {
        return ImmutableList.unmodifiableList(new Object[]{first, second, third, result4, title, source, previousImp, errorMessage});
    }
}
