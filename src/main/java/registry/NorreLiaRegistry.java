/*
 * A static holder with one volatile field per format, so a config set on one thread is visible to
 * readers on other threads; null is stored like any other value.
 */
package registry;

import support.InterstitialSupportConfig;
import support.RewardSupportConfig;

/**
 * Holds the latest support config that AEConfig built for each full-screen format; each build
 * replaces the one before.
 */
public final class NorreLiaRegistry {
    private static volatile InterstitialSupportConfig interstitialConfig;
    private static volatile RewardSupportConfig rewardConfig;

    /**
     * The constructor is private, so the class is never instantiated from outside.
     */
    private NorreLiaRegistry() {
    }

    public static void setInterstitialConfig(InterstitialSupportConfig config) {
        interstitialConfig = config;
    }

    public static void setRewardConfig(RewardSupportConfig config) {
        rewardConfig = config;
    }
}
