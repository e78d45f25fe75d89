/*
 * Reports ad revenue in US dollars through the AppsFlyer ad revenue SDK from one shared instance.
 * init() sets up the SDK first. logRevenue() then adds the cached placement to the caller's
 * extras, picks a mediation network and source label from the extras' ad_plan entry, and logs the
 * amount.
 */
package ad.revenue;

import android.app.Application;
import android.content.Context;

import com.appsflyer.adrevenue.AppsFlyerAdRevenue;
import com.appsflyer.adrevenue.adnetworks.generic.MediationNetwork;
import com.zaldetec.juggle.common.utils.ConfigManager;

import java.util.Currency;
import java.util.Locale;
import java.util.Map;

public class AdRevenueTracker {

    String placement = "";

    private AdRevenueTracker() {}

    private static class Holder {
        private static final AdRevenueTracker INSTANCE = new AdRevenueTracker();
    }

    public static AdRevenueTracker getInstance() {
        return Holder.INSTANCE;
    }

    public String getPlacement() {
        if ("".equals(placement)) {
            placement = ConfigManager.getInstance().getAdGroupId();
        }
        return placement;
    }

    /**
     * The context must be an Application; any other type throws inside the try, and the failure is
     * dropped.
     */
    public void init(Context context) {
        try {
            AppsFlyerAdRevenue.initialize(new AppsFlyerAdRevenue.Builder((Application) context)
                    .build());
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public void logRevenue(Map<String, String> extras,String adSource,double revenue) {
        try {

            // This writes into the caller's map, so the placement entry stays in extras after the
            // call.
            extras.put("placement", getPlacement());

            String id = extras.get("ad_plan");

           // Ids other than the three matched below keep the default network and the caller's
           // adSource; each match replaces both with fixed values.
           MediationNetwork source = MediationNetwork.applovinmax;
           if ("admob".equals(id)) {
               source = MediationNetwork.googleadmob;
               adSource = "Admob Network";
           } else if ("ironsource".equals(id)) {
               source = MediationNetwork.googleadmob;
               adSource = "tencent";
           } else if ("hs".equals(id)) {
               source = MediationNetwork.googleadmob;
               adSource = "yandex";
           }

            AppsFlyerAdRevenue.logAdRevenue(adSource, source,
                    Currency.getInstance(Locale.US), revenue, extras);

        } catch (Exception e) {
        }
    }

}
