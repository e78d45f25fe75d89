/*
 * A single stateless static check.
 */
package norrelia;

import android.content.Intent;
import android.os.Bundle;

/**
 * Checks an activity start before the game activity hands it on: an intent that names nothing to
 * start (null, or with neither a component, an action nor data) is refused.
 */
public class ActivityStartGuard {

    /**
     * options and caller are not read, so only the intent decides. A selector on its own also
     * counts, so an intent that carries only a selector passes.
     */
    public static boolean canStart(Intent intent, Bundle options, Class<?> caller) {
        if (intent == null) {
            return false;
        }
        return intent.getComponent() != null || intent.getAction() != null || intent.getData() != null
                || intent.getSelector() != null;
    }
}
