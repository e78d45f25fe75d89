/*
 * Each call draws again from one shared Random, so two calls can give different answers.
 */
package com.hs.athenaapm.utils;

import java.util.Random;

/**
 * Draws whether this user is in a share given in percent: 0 never, 100 or more always.
 */
public class PercentUtils {
    private static final Random RANDOM = new Random();

    public static boolean isPercentExe(int percent) {
        if (percent <= 0) {
            return false;
        }
        if (percent >= 100) {
            return true;
        }
        // nextInt(100) gives 0 to 99, so percent 30 is true for the 30 values 0 to 29.
        return RANDOM.nextInt(100) < percent;
    }
}
