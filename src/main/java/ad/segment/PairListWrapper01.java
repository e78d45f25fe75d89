package ad.segment;

import java.util.List;

import backport.ListBackport;

public final class PairListWrapper01 {

    /**
     * Returns a two-element list with first, then second, through ListBackport.of.
     */
    public static List toPairList(Object first, Object second) {
        return ListBackport.of(new Object[]{first, second});
    }

}
