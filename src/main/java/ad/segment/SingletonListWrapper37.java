package ad.segment;

import java.util.List;

import backport.ListBackport;

public final class SingletonListWrapper37 {

    /**
     * Returns a one-element list of object, built with ListBackport.of.
     */
    public static List toList(Object object) {
        return ListBackport.of(new Object[]{object});
    }

}
