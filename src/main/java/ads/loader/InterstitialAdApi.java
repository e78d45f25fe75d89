/*
 * Contract for loading an interstitial ad for an activity and later showing it under an id, each
 * with its own callback.
 */
package ads.loader;

import android.app.Activity;

import app.interstitial.AdLoadListener2;
import app.interstitial.AdShowListener;

public interface InterstitialAdApi {
    void loadInterstitial(Activity activity, AdLoadListener2 callback);
    void showInterstitial(Activity activity, String instid, AdShowListener callback);
}
