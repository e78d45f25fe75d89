/*
 * Copies an array into a HashSet and wraps it read-only; a null element throws
 * NullPointerException, a repeated one IllegalArgumentException, and an empty array gives an empty
 * set.
 */
package org.cocos2dx.javascript.model.push;

import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public final class UnmodifiableSetFactory {
    public static Set toUnmodifiableSet(Object[] items) {
        Set set = new HashSet(items.length);
        for (Object item : items) {
            Objects.requireNonNull(item);
            // add returns false for an element already present, so the second copy of a value
            // triggers the throw.
            if (!set.add(item)) {
                throw new IllegalArgumentException("duplicate element: " + item);
            }
        }
        return Collections.unmodifiableSet(set);
    }
}
