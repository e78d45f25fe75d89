// Stand-in for the Smaato text helper: parses "a=1&b=2" into a map with case-insensitive keys.
package com.smaato.sdk.core.util;

import java.util.Map;
import java.util.TreeMap;

public final class TextUtils {
    private TextUtils() {
    }

    public static Map<String, String> parseQueryToCaseInsensitiveMap(String query) {
        Map<String, String> map = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        if (query == null || query.isEmpty()) {
            return map;
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            if (eq < 0) {
                map.put(pair, "");
            } else {
                map.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return map;
    }
}
