package com.google.android.ump;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the User Messaging Platform (no consent server here). An info update works out
 * whether consent is required from the device's region (SIM/network country, else the locale; EEA,
 * UK and Switzerland need it), or from the debug geography when this device's hashed id is listed.
 * The consent status is kept in the app's preferences. A form that is needed is a plain dialog on
 * the activity, "Consent" / "Do not consent": either choice obtains the status and dismisses the
 * form with no error.
 */
public final class UserMessagingPlatform {
    private static final String PREFS = "com.google.android.ump";
    private static final List<String> CONSENT_REGIONS = Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ", "DK",
            "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK",
            "SI", "ES", "SE", "IS", "LI", "NO", "GB", "CH");
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Info sInfo;

    private UserMessagingPlatform() {
    }

    public static synchronized ConsentInformation getConsentInformation(Context context) {
        if (sInfo == null) {
            sInfo = new Info(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return sInfo;
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity,
                                                        final ConsentForm.OnConsentFormDismissedListener listener) {
        final Info info = (Info) getConsentInformation(activity);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (info.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                    showForm(activity, info, listener);
                } else {
                    listener.onConsentFormDismissed(null);
                }
            }
        });
    }

    public static void showPrivacyOptionsForm(Activity activity,
                                              final ConsentForm.OnConsentFormDismissedListener listener) {
        final Info info = (Info) getConsentInformation(activity);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (info.getPrivacyOptionsRequirementStatus() != ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED) {
                    listener.onConsentFormDismissed(new FormError(FormError.ErrorCode.INVALID_OPERATION,
                            "Privacy options form is not required."));
                } else {
                    showForm(activity, info, listener);
                }
            }
        });
    }

    /** The form: either choice keeps the status obtained and dismisses it with no error. */
    private static void showForm(Activity activity, final Info info,
                                 final ConsentForm.OnConsentFormDismissedListener listener) {
        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setPositiveButton("Consent", (dialog, which) -> info.obtained(listener))
                .setNegativeButton("Do not consent", (dialog, which) -> info.obtained(listener))
                .show();
    }

    private static final class Info implements ConsentInformation {
        private final Context context;
        private PrivacyOptionsRequirementStatus privacyStatus = PrivacyOptionsRequirementStatus.UNKNOWN;
        private boolean formAvailable;

        Info(Context context) {
            this.context = context;
        }

        private SharedPreferences prefs() {
            return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        }

        @Override
        public void requestConsentInfoUpdate(Activity activity, final ConsentRequestParameters params,
                                             final OnConsentInfoUpdateSuccessListener onSuccess,
                                             final OnConsentInfoUpdateFailureListener onFailure) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    if (isOffline()) {
                        onFailure.onConsentInfoUpdateFailure(new FormError(FormError.ErrorCode.INTERNET_ERROR,
                                "No internet connection."));
                        return;
                    }
                    boolean regulated = isRegulated(params);
                    int status = getConsentStatus();
                    if (status != ConsentStatus.OBTAINED) {
                        status = regulated ? ConsentStatus.REQUIRED : ConsentStatus.NOT_REQUIRED;
                        prefs().edit().putInt("consent_status", status).apply();
                    }
                    formAvailable = regulated;
                    privacyStatus = regulated ? PrivacyOptionsRequirementStatus.REQUIRED
                            : PrivacyOptionsRequirementStatus.NOT_REQUIRED;
                    onSuccess.onConsentInfoUpdateSuccess();
                }
            });
        }

        private boolean isRegulated(ConsentRequestParameters params) {
            ConsentDebugSettings debug = params != null ? params.getConsentDebugSettings() : null;
            if (debug != null && debug.getDebugGeography() != ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_DISABLED
                    && debug.getTestDeviceHashedIds().contains(hashedDeviceId())) {
                // Only a forced EEA counts as regulated, so DEBUG_GEOGRAPHY_REGULATED_US_STATE
                // gives NOT_REQUIRED consent and privacy options here, though the real platform
                // shows messages for regulated US states.
                return debug.getDebugGeography() == ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA;
            }
            return CONSENT_REGIONS.contains(country());
        }

        private String hashedDeviceId() {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (androidId == null) {
                return "";
            }
            try {
                byte[] digest = MessageDigest.getInstance("MD5").digest(androidId.getBytes("UTF-8"));
                StringBuilder sb = new StringBuilder();
                for (byte b : digest) {
                    sb.append(String.format(Locale.ROOT, "%02X", b));
                }
                return sb.toString();
            } catch (Exception e) {
                return "";
            }
        }

        private String country() {
            String c = null;
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                c = tm.getSimCountryIso();
                if (c == null || c.isEmpty()) {
                    c = tm.getNetworkCountryIso();
                }
            }
            if (c == null || c.isEmpty()) {
                c = Locale.getDefault().getCountry();
            }
            return c == null ? "" : c.toUpperCase(Locale.ROOT);
        }

        private boolean isOffline() {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return false;
            }
            NetworkInfo ni = cm.getActiveNetworkInfo();
            return ni == null || !ni.isConnected();
        }

        @Override
        public int getConsentStatus() {
            return prefs().getInt("consent_status", ConsentStatus.UNKNOWN);
        }

        @Override
        public boolean canRequestAds() {
            int status = getConsentStatus();
            return status == ConsentStatus.OBTAINED || status == ConsentStatus.NOT_REQUIRED;
        }

        @Override
        public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
            return privacyStatus;
        }

        void obtained(ConsentForm.OnConsentFormDismissedListener listener) {
            prefs().edit().putInt("consent_status", ConsentStatus.OBTAINED).apply();
            listener.onConsentFormDismissed(null);
        }

        @Override
        public void reset() {
            prefs().edit().clear().apply();
            privacyStatus = PrivacyOptionsRequirementStatus.UNKNOWN;
            formAvailable = false;
        }
    }
}
