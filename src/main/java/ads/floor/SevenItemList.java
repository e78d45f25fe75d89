package ads.floor;

import java.util.List;

import app.lists.ImmutableList;

public final class SevenItemList {
    /**
     * The array holds the seven arguments in parameter order, with obj first and obj7 last.
     */
    public static List asList(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, Object obj6, Object obj7) {
        return ImmutableList.unmodifiableList(new Object[]{obj, obj2, obj3, obj4, obj5, obj6, obj7});
    }
}
