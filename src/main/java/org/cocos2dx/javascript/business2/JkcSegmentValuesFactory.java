/*
 * Copies the ints, boxed, into a new mutable ArrayList in argument order. getSegmentValues passes
 * its array straight to of, so both return equal lists.
 */
package org.cocos2dx.javascript.business2;

import java.util.ArrayList;
import java.util.List;

/**
 * Values of a MAX segment (FiAdManager.addSegment), in the order given.
 */
public class JkcSegmentValuesFactory {

    public static List<Integer> of(int... values) {
        List<Integer> list = new ArrayList<>();
        for (int value : values) {
            list.add(value);
        }
        return list;
    }

    public static List<Integer> getSegmentValues(int... values) {
        return of(values);
    }
}
