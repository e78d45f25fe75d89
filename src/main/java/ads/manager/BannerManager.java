/*
 * Decides between showing, reloading and hiding the banner from the static AppActivity flags
 * isADShow and isBannerShow. bannerShowed records that a show or reload was requested, so a hide
 * happens only after one.
 */
package ads.manager;

import manager.AdDispatch;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.model.PrivacyPolicyManager;

public class BannerManager {

    // 标记banner是否已经显示过
    public static volatile boolean bannerShowed = false;

    /**
     * 判断应该显示banner广告还是隐藏banner广告
     */
    public static void showBanner(final AppActivity activity) {
        // When the privacy manager says it should show, the banner decision waits for whenReady
        // and then runs on the UI thread; otherwise it runs at once on the caller's thread.
        if (PrivacyPolicyManager.getInstance().shouldShow()) {
            PrivacyPolicyManager.getInstance().whenReady(new PrivacyPolicyManager.Action() {
                @Override
                public void perform() {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshBanner(activity);
                        }
                    });
                }
            });
        } else {
            showBannerAd(activity);
        }
    }

    private static void showBannerAd(AppActivity activity) {
        if (AppActivity.isADShow) {
            if (AppActivity.isBannerShow) {
                bannerShowed = true;
                AdDispatch.banner.show(activity, null);
            }
        } else {
            // bannerShowed is never cleared in this class, so after one show, every later call
            // made with ads off hides the banner again.
            if (bannerShowed) {
                AppActivity.hideBanner();
            }
        }
    }


    public static void reloadBannerAd(AppActivity activity) {
        if (AppActivity.isADShow) {
            if (AppActivity.isBannerShow) {
                bannerShowed = true;
                AdDispatch.banner.reload(activity, null);
            }
        } else {
            if (bannerShowed) {
                AppActivity.hideBanner();
            }
        }

    }

    static void refreshBanner(AppActivity activity) {
        showBannerAd(activity);
    }
}
