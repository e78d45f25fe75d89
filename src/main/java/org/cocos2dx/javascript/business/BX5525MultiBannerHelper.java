/*
 * Loads or shows the multi-banner ad only when both AppActivity.isADShow and isBannerShow are set.
 * When ads are off but a banner was requested earlier, it hides the banner instead. If
 * PrivacyPolicyManager says its policy should be shown, loading waits until the manager reports
 * ready and is then posted to the UI thread; otherwise it loads at once. The static bannerShowed
 * flag links the load, show and hide paths.
 */
package org.cocos2dx.javascript.business;

import com.zaldetec.juggle.ad.api.FiAdManager;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.model.PrivacyPolicyManager;

public class BX5525MultiBannerHelper {

    private static final String TAG = "BX5525MultiBannerHelper";

    /**
     * Set to true by a load or show request and never reset in this class, so hideBanner runs on
     * later ads-off calls only after a banner was requested.
     */
    public static volatile boolean bannerShowed = false;

    public static void loadMultiBannerActionByPrivacyPolicy(final AppActivity activity) {
        if (PrivacyPolicyManager.getInstance().shouldShow()) {
            PrivacyPolicyManager.getInstance().whenReady(new PrivacyPolicyManager.Action() {
                @Override
                public void perform() {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadMultiBannerAdAfterPolicy(activity);
                        }
                    });
                }
            });
        } else {
            loadMultiBannerAd(activity);
        }
    }

    private static void loadMultiBannerAd(AppActivity activity) {
        // If ads are on but banners are off, nothing happens, not even a hide.
        if (AppActivity.isADShow) {
            if (AppActivity.isBannerShow) {
                bannerShowed = true;
                FiAdManager.MultiBanner.load(activity, null);
            }
        } else {
            if (bannerShowed) {
                AppActivity.hideBanner();
            }
        }
    }

    public static void showMultiBannerAd(AppActivity activity) {
        if (AppActivity.isADShow) {
            if (AppActivity.isBannerShow) {
                bannerShowed = true;
                FiAdManager.MultiBanner.show(activity, null);
            }
        } else {
            if (bannerShowed) {
                AppActivity.hideBanner();
            }
        }
    }

    /**
     * Package-visible entry that runs the same load as the direct path, used by the deferred
     * policy branch.
     */
    static void loadMultiBannerAdAfterPolicy(AppActivity activity) {
        loadMultiBannerAd(activity);

    }


}
