package com.appsflyer.adrevenue;

import android.app.Application;
import android.util.Log;

import com.appsflyer.adrevenue.adnetworks.generic.MediationNetwork;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for AppsFlyer's ad revenue SDK (its servers can't be reached here): once initialized it
 * keeps every ad revenue it is sent, with its network, currency and parameters, and logs it.
 * Revenue sent before initialize is dropped, as the SDK does.
 */
public class AppsFlyerAdRevenue {
    private static final String TAG = "AppsFlyerAdRevenue";
    private static AppsFlyerAdRevenue instance;
    private static final List<Revenue> REVENUES = new ArrayList<>();

    private final Application application;

    private AppsFlyerAdRevenue(Application application) {
        this.application = application;
    }

    public static synchronized void initialize(AppsFlyerAdRevenue adRevenue) {
        instance = adRevenue;
    }

    public static void logAdRevenue(String monetizationNetwork, MediationNetwork mediationNetwork, Currency currency,
                                    double revenue, Map<String, String> additionalParameters) {
        Revenue entry = new Revenue(monetizationNetwork, mediationNetwork, currency, revenue,
                additionalParameters == null ? new HashMap<>() : new HashMap<>(additionalParameters));
        synchronized (AppsFlyerAdRevenue.class) {
            if (instance == null) {
                Log.w(TAG, "logAdRevenue before initialize: dropped");
                return;
            }
            REVENUES.add(entry);
        }
        Log.i(TAG, "logAdRevenue " + monetizationNetwork + " " + mediationNetwork + " " + revenue + " "
                + currency.getCurrencyCode() + " " + entry.parameters);
    }

    /** The revenues kept so far, oldest first. */
    public static synchronized List<Revenue> getRevenues() {
        return Collections.unmodifiableList(new ArrayList<>(REVENUES));
    }

    /** One ad revenue sent to AppsFlyer. */
    public static final class Revenue {
        public final String monetizationNetwork;
        public final MediationNetwork mediationNetwork;
        public final Currency currency;
        public final double revenue;
        public final Map<String, String> parameters;

        Revenue(String monetizationNetwork, MediationNetwork mediationNetwork, Currency currency, double revenue,
                Map<String, String> parameters) {
            this.monetizationNetwork = monetizationNetwork;
            this.mediationNetwork = mediationNetwork;
            this.currency = currency;
            this.revenue = revenue;
            this.parameters = parameters;
        }
    }

    public static class Builder {
        private final Application application;

        public Builder(Application application) {
            this.application = application;
        }

        public AppsFlyerAdRevenue build() {
            return new AppsFlyerAdRevenue(application);
        }
    }
}
