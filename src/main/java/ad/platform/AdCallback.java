/*
 * Receives readiness either with the platform's four settings strings or with none.
 */
package ad.platform;

/**
 * Told when AdManager.loadPlatform has read the chosen platform's settings.
 */
public interface AdCallback {

    void onPlatformReady(String adUnitId, String adSlotId, String adSource, String extraParam);

    void onPlatformReady();
}
