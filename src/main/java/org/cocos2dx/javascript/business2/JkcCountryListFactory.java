/*
 * Copies the codes into a new ArrayList that can grow or shrink apart from the argument array.
 */
package org.cocos2dx.javascript.business2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Country codes of a banner group, in the order given.
 */
public class JkcCountryListFactory {

    public static List<String> of(String... codes) {
        return new ArrayList<>(Arrays.asList(codes));
    }
}
