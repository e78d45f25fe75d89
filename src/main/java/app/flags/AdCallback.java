/*
 * Two status queries only. What ready and loaded mean is left to the implementation.
 */
package app.flags;

/**
 * The interstitial callback AdCallbackHolder keeps; AppActivity and AbTestFlags ask it whether its
 * ad is ready or loaded.
 */
public interface AdCallback {
    boolean isReady();

    boolean isLoaded();
}
