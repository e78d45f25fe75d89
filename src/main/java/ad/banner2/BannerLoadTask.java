/*
 * Runnable that refreshBanner posts to the UI thread to request a new ad into the singleton's
 * existing AdView. It does nothing once the view has been destroyed.
 */
package ad.banner2;

import com.zaldetec.juggle.common.utils.EventParamBuilder;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.google.android.gms.ads.AdRequest;

class BannerLoadTask implements Runnable {
    final BannerAd bannerAd;

    BannerLoadTask(BannerAd bannerAd) {
        this.bannerAd = bannerAd;
    }

    @Override
    public void run() {
        try {
            // adView is null after destroyBanner while the timer may still run.
            if (bannerAd.adView != null) {
                AdRequest adRequest = new AdRequest.Builder().build();
                try {
                    bannerAd.adView.loadAd(adRequest);
                } catch (Exception e) {
                    // Logged with the same catch code as showBanner's first load.
                    EventParamBuilder eventParams = new EventParamBuilder();
                    eventParams.put("s_stage", "admob_load_banner_fail");
                    eventParams.put("s_catch_code", "4790");
                    eventParams.put("s_catch_msg", e.getMessage());
                    GlDataManager.thinking.eventTracking("s_app_listener_catch", eventParams.build());
                }
                // Reset even if the load threw, so loadDuration is measured from this attempt.
                bannerAd.loadStartTime = System.currentTimeMillis(); // 记录开始时间
            }
        } catch (Exception e) {
        }
    }
}
