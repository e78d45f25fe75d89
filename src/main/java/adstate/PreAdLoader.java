/*
 * Keeps one process-wide flag that is only written here; volatile makes a write from one thread
 * visible to reads on other threads.
 */
package adstate;

/**
 * Whether a full-screen ad is on screen, set by the game activity when it starts showing one.
 */
public class PreAdLoader {

    private static volatile boolean showing;

    public static void setShowing(boolean isShowing) {
        showing = isShowing;
    }
}
