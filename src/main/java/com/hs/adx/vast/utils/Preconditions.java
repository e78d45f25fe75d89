/*
 * Two fail-fast checks that carry no message; checkNotNull returns its argument, so it can wrap an
 * expression inline.
 */
package com.hs.adx.vast.utils;

/**
 * Argument checks of the VAST parser: a failed check throws.
 */
public final class Preconditions {
    private Preconditions() {
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }
}
