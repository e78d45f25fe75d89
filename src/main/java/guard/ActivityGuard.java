/*
 * blocked has no setter here, so isBlocked returns false for the life of the process.
 */
package guard;

/**
 * Guard that AppActivity's JS entry points ask before they open a page. Nothing in the project
 * blocks it, so the pages open.
 */
public class ActivityGuard {

    private static volatile boolean blocked;

    public static boolean isBlocked() {
        return blocked;
    }
}
