/*
 * Copies the array into a private list, rejecting nulls with NullPointerException, and returns an
 * unmodifiable view of that list. An empty array gives an empty list.
 */
package app.lists;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class ImmutableList {

    public static List unmodifiableList(Object[] contents) {
        List result = new ArrayList(contents.length);
        for (Object content : contents) {
            result.add(Objects.requireNonNull(content));
        }
        return Collections.unmodifiableList(result);
    }
}
