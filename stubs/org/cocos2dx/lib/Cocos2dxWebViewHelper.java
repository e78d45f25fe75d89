package org.cocos2dx.lib;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Cocos2d-x web view helper. The engine asks the JS side whether a web view may
 * load a URL; with no JS here no handler is registered, so, as in the engine, loading goes ahead
 * (the URL is not intercepted). The last URL asked for is kept per web view.
 */
public class Cocos2dxWebViewHelper {

    private static final Map<Integer, String> sLastUrls = new HashMap<>();

    /** Returns true when the URL load is to be intercepted (not started). */
    public static boolean _shouldStartLoading(int index, String message) {
        synchronized (sLastUrls) {
            sLastUrls.put(index, message);
        }
        return !shouldStartLoading(index, message);
    }

    private static boolean shouldStartLoading(int index, String message) {
        return true;
    }

    public static String getLastUrl(int index) {
        synchronized (sLastUrls) {
            return sLastUrls.get(index);
        }
    }
}
