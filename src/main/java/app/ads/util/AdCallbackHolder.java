/*
 * Holds one ad callback and one reward callback in static fields shared app-wide; each getter
 * returns null until its setter runs, and a later set replaces the earlier value.
 */
package app.ads.util;

import app.flags.AdCallback;
import app.flags.RewardCallback;

public class AdCallbackHolder {
    private static AdCallback adCallback;
    private static RewardCallback rewardCallback;

    public static AdCallback getAdCallback() {
        return adCallback;
    }

    public static RewardCallback getRewardCallback() {
        return rewardCallback;
    }

    public static void setAdCallback(AdCallback adCallback) {
        AdCallbackHolder.adCallback = adCallback;
    }

    public static void setRewardCallback(RewardCallback rewardCallback) {
        AdCallbackHolder.rewardCallback = rewardCallback;
    }
}
