/*
 * Reports ad revenue to the AppsFlyer ad revenue SDK through a single, lazily created instance.
 * initAdrevenueSDK must run first, with an Application context. logAdRevenue then writes the
 * cached app version into the caller's map under "placement", picks a mediation network and ad
 * source from the map's "ad_plan" entry, and forwards the amount in US dollars. afAdTye maps
 * internal ad-type labels to AppsFlyer event type names, and errors in both init and logging are
 * swallowed.
 */
package com.zaldetec.juggle.datareport.appsflyer.adrevenue;

import android.app.Application;
import android.content.Context;

import com.appsflyer.adrevenue.AppsFlyerAdRevenue;
import com.appsflyer.adrevenue.adnetworks.AppsFlyerAdNetworkEventType;
import com.appsflyer.adrevenue.adnetworks.generic.MediationNetwork;
import com.zaldetec.juggle.common.utils.VSPUtils;

import java.util.Currency;
import java.util.Locale;
import java.util.Map;

public class FAppsFlyerAdrevenue {

    private static final String TAG = "FAppsFlyerAdrevenue";

    /**
     * 内联类不会被java和类加载器加载，只有在调用时才会去加载。
     * 在类加载的准备阶段，JVM 就对静态字段申请内存并赋了初始值
     */

    private static class InstanceHolder {
        /**
         * Created the first time getInstance touches the holder; JVM class initialization makes
         * that creation happen once even across threads.
         */
        private static final FAppsFlyerAdrevenue instance = new FAppsFlyerAdrevenue();
    }

    public static FAppsFlyerAdrevenue getInstance() {
        return FAppsFlyerAdrevenue.InstanceHolder.instance;
    }

    private FAppsFlyerAdrevenue() {
    }

    /**
     * An empty string means "not fetched yet", so if VSPUtils also returns "" the lookup repeats
     * on every call.
     */
    String version = "";
    /**
     * Matching is exact and case-sensitive: "REWARDED" gives the REWARDED type name, while
     * "rewarded" or any other label gives "unknown"; a null label throws NullPointerException from
     * the string switch.
     */
    public String afAdTye(String adtpye){
        String att;
        switch (adtpye) {
            case "INTER":
                att = AppsFlyerAdNetworkEventType.INTERSTITIAL.toString();
                break;
            case "REWARDED":
                att = AppsFlyerAdNetworkEventType.REWARDED.toString();
                break;
            case "BANNER":
                att = AppsFlyerAdNetworkEventType.BANNER.toString();
                break;
            default:
                att = "unknown";
                break;
        }
        return  att;
    }

    public String getAppVersion(){

        if ("".equals(version)){
            version = VSPUtils.getInstance().getLastVersionCode();
        }
        return version;
    }
    public void initAdrevenueSDK(final Context context) {

        try {

            // The context must be an Application; any other Context makes the cast throw, the
            // catch below swallows it, and the SDK stays uninitialized.
            AppsFlyerAdRevenue.Builder builder = new AppsFlyerAdRevenue.Builder((Application) context);

            // Initialize AppsFlyer ad revenue SDK
            AppsFlyerAdRevenue.initialize(builder.build());
        } catch (Exception e) {
            // initialization failures are ignored
        }

    }


    public void logAdRevenue(Map<String,String> parameters, String adSource, double value){


        try {
            // This mutates the caller's map, so it must be non-null and writable; otherwise the
            // exception is swallowed and nothing is logged.
            parameters.put("placement", getAppVersion());
            String ad_plan = parameters.get("ad_plan");
            // With no matching ad_plan the caller's adSource is kept under applovinmax; for
            // example, ad_plan "ironsource" sends network googleadmob with source "tencent".
            MediationNetwork mediationNetwork = MediationNetwork.applovinmax;
            if ("admob".equals(ad_plan)) {
                mediationNetwork = MediationNetwork.googleadmob;
                adSource = "Admob Network";
            }else if ("ironsource".equals(ad_plan)) {
                mediationNetwork = MediationNetwork.googleadmob;
                adSource = "tencent";
            }else if ("hs".equals(ad_plan)) {
                mediationNetwork = MediationNetwork.googleadmob;
                adSource = "yandex";
            }
            AppsFlyerAdRevenue.logAdRevenue(
                    adSource,
                    mediationNetwork,
                    Currency.getInstance(Locale.US),
                    value,
                    parameters
            );
        } catch (Exception e) {
            // ignored
        }


    }



}
