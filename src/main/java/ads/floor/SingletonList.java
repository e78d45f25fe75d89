/*
 * Passes a one-element array holding the given object to ImmutableList.unmodifiableList and
 * returns its list.
 */
package ads.floor;

import app.lists.ImmutableList;
import java.util.List;

/*
 *创建List，这个list中只包含指定的元素
 */
public final class SingletonList {

    public static List asList(Object element) {
        return ImmutableList.unmodifiableList(new Object[]{element});
    }
}
