/*
 * Collects the scripts Cocos2dxJavascriptJavaBridge records during a call and during a given
 * stretch of main looper time after it. The one-argument form uses 2 s.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

import java.time.Duration;
import java.util.List;

/** Test support: the strings handed to JS by Cocos2dxJavascriptJavaBridge during a call, after letting the main looper run. */
public final class EvaluatedJs {

    private EvaluatedJs() {
    }

    /** The strings handed to JS during call and the 2 s of main looper time after it. */
    public static List<String> jsAfter(Runnable call) {
        return jsAfter(Duration.ofSeconds(2), call);
    }

    /** The strings handed to JS during call and the given main looper time after it. */
    public static List<String> jsAfter(Duration idle, Runnable call) {
        // The list's size before the call is the index of the first new script, so earlier scripts
        // are skipped.
        int seen = Cocos2dxJavascriptJavaBridge.getEvaluatedStrings().size();
        call.run();
        // idleFor runs work posted for any time within the window, including delayed posts, so
        // scripts sent late are included.
        shadowOf(Looper.getMainLooper()).idleFor(idle);
        List<String> all = Cocos2dxJavascriptJavaBridge.getEvaluatedStrings();
        return all.subList(seen, all.size());
    }
}
