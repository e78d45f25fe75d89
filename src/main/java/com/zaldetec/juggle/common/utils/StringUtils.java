/*
 * Collects null-tolerant checks for equality, emptiness, blankness, substrings, URLs and JSON
 * text, mostly thin wrappers over TextUtils and Patterns.
 */
package com.zaldetec.juggle.common.utils;

import android.text.TextUtils;
import android.util.Patterns;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Null-safe string checks. The equality forms (isEqual, equals, matches, isSame, isMatch, the
 * flag and id forms) are all one test: both null, or equal strings. contains is a substring
 * test, and false when either side is null.
 */
public class StringUtils {

    public static boolean isEqual(String a, String b) {
        // Compares content, not identity, with no trimming or case folding, so "a" and "A" are not
        // equal.
        return TextUtils.equals(a, b);
    }

    public static boolean equals(String a, String b) {
        return isEqual(a, b);
    }

    public static boolean matches(String a, String b) {
        return isEqual(a, b);
    }

    public static boolean isSame(String a, String b) {
        return isEqual(a, b);
    }

    public static boolean isMatch(String a, String b) {
        return isEqual(a, b);
    }

    public static boolean hasFlag(String a, String b) {
        return isEqual(a, b);
    }

    public static boolean containsFlag(String a, String b) {
        return isEqual(a, b);
    }

    public static boolean matchesFlag(String a, String b) {
        return isEqual(a, b);
    }

    public static boolean containsCode(String a, String b) {
        return isEqual(a, b);
    }

    public static boolean isSameId(String a, String b) {
        return isEqual(a, b);
    }

    public static boolean isSameAdUnit(String a, String b) {
        return isEqual(a, b);
    }

    public static boolean isSameValue(String a, String b) {
        return isEqual(a, b);
    }

    public static boolean isInList(String a, String b) {
        return isEqual(a, b);
    }

    /**
     * True when value is empty or equal to other.
     */
    public static boolean equalsOrEmpty(String value, String other) {
        // A null or "" value passes whatever other is: ("", "x") is true, while ("a", "b") is
        // false.
        return TextUtils.isEmpty(value) || isEqual(value, other);
    }

    /**
     * Substring test: true when text holds part anywhere.
     */
    public static boolean contains(String text, String part) {
        if (text == null || part == null) {
            return false;
        }
        // An empty part always matches: contains("abc", "") is true.
        return text.contains(part);
    }

    public static boolean isEmpty(CharSequence str) {
        // Looks only at length, so "  " is not empty but is blank.
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    public static boolean isBlank(CharSequence str) {
        // trim removes leading and trailing characters up to U+0020, so text made only of spaces,
        // tabs or newlines counts as blank.
        return str == null || str.toString().trim().length() == 0;
    }

    public static boolean isNotBlank(CharSequence str) {
        return !isBlank(str);
    }

    public static boolean hasText(CharSequence str) {
        return !isBlank(str);
    }

    public static boolean isValidUrl(String url) {
        if (isBlank(url)) {
            return false;
        }
        // matches() requires the whole string to fit the pattern, not just some part of it.
        return Patterns.WEB_URL.matcher(url).matches();
    }

    /**
     * True when text parses as a JSON object or a JSON array.
     */
    public static boolean isValidJson(String text) {
        if (isBlank(text)) {
            return false;
        }
        // The object form is tried first. A bare JSON value such as 5 or "x" fits neither form, so
        // the result is false.
        try {
            new JSONObject(text);
            return true;
        } catch (Exception e) {
            try {
                new JSONArray(text);
                return true;
            } catch (Exception ignore) {
                return false;
            }
        }
    }
}
