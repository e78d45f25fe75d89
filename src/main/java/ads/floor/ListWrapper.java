package ads.floor;

import lists.ListFactory;

import java.util.List;

public final class ListWrapper {
    /**
     * Returns the argument as the only element of a ListFactory unmodifiable list.
     */
    public static List wrapAsList(Object paramObject) {
        return ListFactory.unmodifiableList(new Object[]{paramObject});
    }
}
