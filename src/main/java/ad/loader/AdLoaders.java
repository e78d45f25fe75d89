/*
 * Static entry points that pass a load request and its listener straight to AdDispatch's
 * interstitial or reward dispatcher, with no state or checks of their own.
 */
package ad.loader;

import app.interstitial.AdLoadListener2;
import app.reward.RewardAdListener;
import manager.AdDispatch;
import android.app.Activity;

/**
 * Loads started from AppActivity by platform: the Admob platform loads its first extra unit, any
 * other platform the main unit. Both go through AdDispatch, which routes them to the platform
 * chosen at init.
 */
public class AdLoaders {

    public static class Interstitial {

        public static void loadAdmob(Activity activity, AdLoadListener2 listener) {
            // Calls loadone where loadFallback calls load, and passes the listener on unchanged.
            AdDispatch.interstitial.loadone(activity, listener);
        }

        public static void loadFallback(Activity activity, AdLoadListener2 listener) {
            AdDispatch.interstitial.load(activity, listener);
        }
    }

    public static class Reward {

        public static void loadAdmob(Activity activity, RewardAdListener listener) {
            // The reward counterpart uses loadtwo here and load in loadFallback.
            AdDispatch.reward.loadtwo(activity, listener);
        }

        public static void loadFallback(Activity activity, RewardAdListener listener) {
            AdDispatch.reward.load(activity, listener);
        }
    }
}
