/*
 * Returns ImmutableList.unmodifiableList over a three-slot array holding first, second and third
 * in that order.
 */
package ads.bridge;

import java.util.List;

import app.lists.ImmutableList;

public final class TripleObjectList {

    public static List of(Object first, Object second, Object third) {
        return ImmutableList.unmodifiableList(new Object[]{first, second, third});
    }

}
