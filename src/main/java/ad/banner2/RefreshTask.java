/*
 * Performs one banner refresh on the UI thread, posted by the manager's refreshTick. If a paid
 * event chose a new unit id, it destroys the view and calls load() again to build one for that id;
 * otherwise it requests a new ad in the same view and resets the load timer.
 */
package ad.banner2;

import android.app.Activity;

import com.zaldetec.juggle.common.utils.EventParamBuilder;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.google.android.gms.ads.AdRequest;

class RefreshTask implements Runnable {
    final AdmobBannerManager manager;
    final Activity activity;
    RefreshTask(AdmobBannerManager manager, Activity activity){
        this.manager=manager;
        this.activity=activity;
    }
    public void run() {
        if (manager.needReload.compareAndSet(true, false)) {//ecpm低于阈值，设置了新的单元unit id需要重新创建view构建
            // bannerView is nulled so that load() takes its creation path and reads the new unit
            // from manager.adInfo. The startAutoRefresh call inside load() does nothing, because
            // the chain is still marked as running.
            manager.bannerView.destroy();
            manager.bannerView = null;
            manager.load(activity, manager.adInfo, manager.callback, manager.adReporter);
        } else {
            try {
                if (manager.bannerView != null) {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    try {
                        manager.bannerView.loadAd(adRequest);
                    } catch (Exception e) {
                        EventParamBuilder builder=new EventParamBuilder();
                        builder.put("s_stage","admob_load_banner_fail");
                        builder.put("s_catch_code","4790");
                        builder.put("s_catch_msg",e.getMessage());
                        GlDataManager.thinking.eventTracking("s_app_listener_catch",builder.build());
                    }
                    manager.loadStartTime = System.currentTimeMillis();
                }
            } catch (Exception ignored) {}
        }
    }
}
