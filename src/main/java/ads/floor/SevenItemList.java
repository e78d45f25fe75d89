package ads.floor;

import java.util.List;

import app.lists.ImmutableList;

public final class SevenItemList {
    /**
     * The array holds the seven arguments in parameter order, with e1 first and e7 last.
     */
    public static List asList(Object e1, Object e2, Object e3, Object e4, Object e5, Object e6, Object e7) {
        return ImmutableList.unmodifiableList(new Object[]{e1, e2, e3, e4, e5, e6, e7});
    }
}
