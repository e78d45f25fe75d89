package app.ads4;

/**
 * 可展示的广告
 */
public interface Showable {

    /**
     * ShowableAdInfo calls this after resetting the reward flag, then marks the ad shown.
     */
    void show();
}
