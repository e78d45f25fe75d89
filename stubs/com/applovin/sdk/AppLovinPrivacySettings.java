package com.applovin.sdk;

import android.content.Context;
import android.content.SharedPreferences;

/** Stand-in for the AppLovin privacy settings: stores the user's choices in the app's preferences. */
public class AppLovinPrivacySettings {
    private static final String PREFS = "com.applovin.sdk.privacy";
    private static final String KEY_CONSENT = "has_user_consent";
    private static final String KEY_DO_NOT_SELL = "do_not_sell";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void setHasUserConsent(boolean hasUserConsent, Context context) {
        prefs(context).edit().putBoolean(KEY_CONSENT, hasUserConsent).apply();
    }

    public static void setDoNotSell(boolean doNotSell, Context context) {
        prefs(context).edit().putBoolean(KEY_DO_NOT_SELL, doNotSell).apply();
    }
}
