package com.hs.utils;

/**
 * Declares a public class with no members or behavior.
 */
public class CheckConfigHelper {
}
