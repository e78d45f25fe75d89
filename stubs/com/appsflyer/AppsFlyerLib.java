package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.appsflyer.deeplink.DeepLinkListener;
import com.appsflyer.deeplink.DeepLinkResult;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for AppsFlyer's SDK (its attribution and validation servers can't be reached here). It
 * keeps the settings and every in-app event it is sent. On start it calls back the conversion
 * listener with the attribution it can know without a server, an organic install
 * ("af_status": "Organic", with is_first_launch true only for the first start of this install),
 * and the deep link listener with NOT_FOUND. A purchase validation always fails, as no validation
 * server answers. Its AppsFlyer id is made once per install in the SDK's form (time-random) and
 * kept in the app's preferences. Callbacks come on the main thread.
 */
public class AppsFlyerLib {
    private static final String TAG = "AppsFlyerLib";
    private static final String PREFS = "appsflyer-data";
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Event> events = new ArrayList<>();
    private final Map<String, Object> additionalData = new HashMap<>();
    private String devKey;
    private AppsFlyerConversionListener conversionListener;
    private AppsFlyerInAppPurchaseValidatorListener validatorListener;
    private DeepLinkListener deepLinkListener;
    private String customerUserId;
    /**
     * Consent, TCF collection and the data from setAdditionalData are stored but read nowhere
     * here, while the SDK applies them to what it sends.
     */
    private AppsFlyerConsent consent;
    private boolean tcfDataCollection;
    private boolean debugLog;
    private boolean started;

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    /**
     * Returns a fixed text, while the SDK reports the version of its own build.
     */
    public String getSdkVersion() {
        return "6.12.2 (stand-in)";
    }

    public synchronized AppsFlyerLib init(String key, AppsFlyerConversionListener listener, Context context) {
        devKey = key;
        conversionListener = listener;
        return this;
    }

    public void start(Context context) {
        AppsFlyerConversionListener listener;
        DeepLinkListener linkListener;
        synchronized (this) {
            if (devKey == null) {
                Log.w(TAG, "start before init: ignored");
                return;
            }
            if (started) {
                return;
            }
            started = true;
            listener = conversionListener;
            linkListener = deepLinkListener;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        boolean firstLaunch = !prefs.getBoolean("launched", false);
        long installTime = prefs.getLong("installTime", System.currentTimeMillis());
        prefs.edit().putBoolean("launched", true).putLong("installTime", installTime).apply();
        if (listener != null) {
            Map<String, Object> conversion = new HashMap<>();
            conversion.put("af_status", "Organic");
            conversion.put("is_first_launch", firstLaunch);
            conversion.put("install_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)
                    .format(new Date(installTime)));
            mainHandler.post(() -> listener.onConversionDataSuccess(conversion));
        }
        if (linkListener != null) {
            mainHandler.post(() -> linkListener.onDeepLinking(new DeepLinkResult(null, DeepLinkResult.Status.NOT_FOUND)));
        }
    }

    /**
     * Here the flag only adds one log line per event in logEvent, while the SDK logs its wider
     * activity when debug logging is on.
     */
    public synchronized void setDebugLog(boolean shouldEnable) {
        debugLog = shouldEnable;
    }

    public synchronized void setAdditionalData(Map<String, Object> customData) {
        additionalData.putAll(customData);
    }

    public synchronized void setCustomerUserId(String id) {
        customerUserId = id;
    }

    public synchronized void enableTCFDataCollection(boolean shouldCollectTcfData) {
        tcfDataCollection = shouldCollectTcfData;
    }

    public synchronized void setConsentData(AppsFlyerConsent consentData) {
        consent = consentData;
    }

    public synchronized void subscribeForDeepLink(DeepLinkListener listener) {
        deepLinkListener = listener;
    }

    public synchronized void registerValidatorListener(Context context, AppsFlyerInAppPurchaseValidatorListener listener) {
        validatorListener = listener;
    }

    public void validateAndLogInAppPurchase(Context context, String publicKey, String signature, String purchaseData,
                                            String price, String currency, Map<String, String> additionalParameters) {
        AppsFlyerInAppPurchaseValidatorListener listener;
        synchronized (this) {
            listener = validatorListener;
        }
        if (listener != null) {
            mainHandler.post(() -> listener.onValidateInAppFailure("The purchase validation server can't be reached."));
        }
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Event event;
        synchronized (this) {
            event = new Event(eventName, eventValues == null ? new HashMap<>() : new HashMap<>(eventValues), customerUserId);
            events.add(event);
        }
        if (debugLog) {
            Log.d(TAG, "logEvent " + eventName + " " + event.values);
        }
    }

    public String getAppsFlyerUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        synchronized (this) {
            String uid = prefs.getString("AF_INSTALLATION", null);
            if (uid == null) {
                long random = new SecureRandom().nextLong() & Long.MAX_VALUE;
                uid = System.currentTimeMillis() + "-" + random;
                prefs.edit().putString("AF_INSTALLATION", uid).apply();
            }
            return uid;
        }
    }

    /** The in-app events sent so far, oldest first. */
    public synchronized List<Event> getEvents() {
        return Collections.unmodifiableList(new ArrayList<>(events));
    }

    /** One in-app event: its name, values and the customer user id it was sent under. */
    public static final class Event {
        public final String name;
        public final Map<String, Object> values;
        public final String customerUserId;

        Event(String name, Map<String, Object> values, String customerUserId) {
            this.name = name;
            this.values = values;
            this.customerUserId = customerUserId;
        }
    }
}
