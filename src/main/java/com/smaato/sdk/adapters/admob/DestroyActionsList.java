/*
 * Collects clean-up Runnables from any thread and runs each one exactly once on the next destroy.
 */
package com.smaato.sdk.adapters.admob;

import java.util.ArrayList;
import java.util.List;

/**
 * The clean-up actions of the ads the Smaato adapters loaded; SMAAdMobAdapter.onDestroy runs and
 * clears them.
 */
public final class DestroyActionsList {
    private static final List<Runnable> ACTIONS = new ArrayList<>();

    private DestroyActionsList() {
    }

    public static synchronized void add(Runnable action) {
        ACTIONS.add(action);
    }

    public static void destroy() {
        List<Runnable> actions;
        synchronized (DestroyActionsList.class) {
            // The list is copied and cleared under the lock and then run outside it. An action
            // that adds a new entry therefore neither blocks nor changes the list being iterated,
            // and that new entry waits for the next destroy.
            actions = new ArrayList<>(ACTIONS);
            ACTIONS.clear();
        }
        for (Runnable action : actions) {
            action.run();
        }
    }
}
