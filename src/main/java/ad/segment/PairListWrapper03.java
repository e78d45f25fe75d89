package ad.segment;

import java.util.List;

import app.lists.ImmutableList;

public final class PairListWrapper03 {

    /**
     * Returns a two-element list with first, then second, through ImmutableList.unmodifiableList.
     */
    public static List toPairList(Object first, Object second) {
        return ImmutableList.unmodifiableList(new Object[]{first, second});
    }

}
