/*
 * Keeps one static volatile flag that update overwrites, so a write from any thread is seen by all
 * others.
 */
package app.state;

/**
 * Whether a loaded reward ad is still waiting to be shown; a shown reward ad clears it.
 */
public class RewardState {

    private static volatile boolean ready;

    public static void update(boolean isReady) {
        ready = isReady;
    }
}
