/*
 * Only a setter exists here; volatile makes each write visible across threads.
 */
package inappstate;

/**
 * Whether an in-app interstitial request is pending; cleared once an interstitial is on screen.
 */
public class InAppInterstitialState {

    private static volatile boolean active;

    public static void setActive(boolean isActive) {
        active = isActive;
    }
}
