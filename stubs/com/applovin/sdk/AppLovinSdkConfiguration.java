package com.applovin.sdk;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;

/**
 * Stand-in for the configuration the AppLovin SDK gets at initialisation. The country is worked
 * out on the device (SIM/network country, else the locale) instead of from the ad server.
 */
public class AppLovinSdkConfiguration {
    private final Context context;

    public enum ConsentFlowUserGeography {
        UNKNOWN,
        GDPR,
        OTHER
    }

    public enum ConsentDialogState {
        UNKNOWN,
        APPLIES,
        DOES_NOT_APPLY
    }

    AppLovinSdkConfiguration(Context context) {
        this.context = context;
    }

    public String getCountryCode() {
        String country = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                country = tm.getSimCountryIso();
                if (country == null || country.isEmpty()) {
                    country = tm.getNetworkCountryIso();
                }
            }
        } catch (RuntimeException ignored) {
        }
        if (country == null || country.isEmpty()) {
            country = Locale.getDefault().getCountry();
        }
        return country == null ? "" : country.toUpperCase(Locale.ROOT);
    }

    public ConsentFlowUserGeography getConsentFlowUserGeography() {
        String[] gdpr = {"AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT",
                "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO", "GB", "CH"};
        String country = getCountryCode();
        if (country.isEmpty()) {
            return ConsentFlowUserGeography.UNKNOWN;
        }
        for (String c : gdpr) {
            if (c.equals(country)) {
                return ConsentFlowUserGeography.GDPR;
            }
        }
        return ConsentFlowUserGeography.OTHER;
    }

    public ConsentDialogState getConsentDialogState() {
        switch (getConsentFlowUserGeography()) {
            case GDPR:
                return ConsentDialogState.APPLIES;
            case OTHER:
                return ConsentDialogState.DOES_NOT_APPLY;
            default:
                return ConsentDialogState.UNKNOWN;
        }
    }
}
