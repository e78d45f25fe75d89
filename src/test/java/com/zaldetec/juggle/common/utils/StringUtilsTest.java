/*
 * Checks the string helpers. Flag checks need an exact match, contains matches a part and returns
 * false on null, and isValidJson accepts only an object or an array.
 */
package com.zaldetec.juggle.common.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {

    @Test
    public void flagChecksAreExactWhileContainsMatchesParts() {
        assertTrue(StringUtils.containsFlag("bx6101us", "bx6101us"));
        // hasFlag is false for a prefix of the value, unlike contains.
        assertFalse(StringUtils.hasFlag("bx6101us", "bx6101"));
        // A null first argument gives false rather than throwing.
        assertFalse(StringUtils.isEqual(null, "bx6101"));
        assertTrue(StringUtils.contains("admob,bigo", "bigo"));
        assertFalse(StringUtils.contains(null, "bigo"));
        // An empty first argument counts as equal to anything.
        assertTrue(StringUtils.equalsOrEmpty("", "x"));
    }

    @Test
    public void validJsonAcceptsObjectsAndArraysOnly() {
        assertTrue(StringUtils.isValidJson("{\"a\":1}"));
        assertTrue(StringUtils.isValidJson("[1,2]"));
        assertFalse(StringUtils.isValidJson("not json"));
        // Blank input is not valid JSON.
        assertFalse(StringUtils.isValidJson("  "));
    }
}
