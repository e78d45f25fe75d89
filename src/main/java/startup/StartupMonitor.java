/*
 * Keeps the time the start status was first sent.
 */
package startup;

/**
 * Notes when the start status (the game's start data) has been sent, once per process.
 */
public class StartupMonitor {

    private static volatile long startStatusSentAt;

    public static void onStartStatusSent() {
        // Zero means the time has not been recorded yet; once the time is set, this method never
        // replaces it.
        if (startStatusSentAt == 0) {
            startStatusSentAt = System.currentTimeMillis();
        }
    }
}
