/*
 * Builds an unmodifiable set of exactly four elements; a null or duplicate throws.
 */
package org.cocos2dx.javascript.model.push;

import java.util.Set;

public final class SetOf {
    public static Set setOf(Object e1, Object e2, Object e3, Object e4) {
        return UnmodifiableSetFactory.toUnmodifiableSet(new Object[]{e1, e2, e3, e4});
    }
}
