package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Cocos2d-x JS bridge (there is no JS engine here): evalString prints each script
 * that Java hands to JS and keeps it, in order, and answers 1 (handed over) as the engine does.
 */
public class Cocos2dxJavascriptJavaBridge {

    private static final List<String> sEvaluated = new ArrayList<>();

    public static int evalString(String value) {
        synchronized (sEvaluated) {
            sEvaluated.add(value);
        }
        System.out.println("evalString: " + value);
        return 1;
    }

    /** The scripts handed to JS so far, oldest first. */
    public static List<String> getEvaluatedStrings() {
        synchronized (sEvaluated) {
            return new ArrayList<>(sEvaluated);
        }
    }
}
