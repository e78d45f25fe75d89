package com.bugsnag.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Bugsnag's crash reporter (its service can't be reached here). Once started it
 * keeps the context, user and metadata it is given and every error it is sent, each error with
 * the context and metadata of that moment, and logs it. Before start every call fails, as in
 * Bugsnag.
 */
public final class Bugsnag {
    private static final String TAG = "Bugsnag";
    private static final Object LOCK = new Object();
    private static Context appContext;
    private static String context;
    private static String[] user = new String[3];
    private static final Map<String, Map<String, Object>> METADATA = new LinkedHashMap<>();
    private static final List<Report> REPORTS = new ArrayList<>();

    private Bugsnag() {
    }

    /**
     * Start needs no API key here and returns nothing, unlike Bugsnag, which reads its key from
     * the app's manifest, fails without one and returns its Client.
     */
    public static void start(Context androidContext) {
        synchronized (LOCK) {
            if (appContext == null) {
                Context app = androidContext.getApplicationContext();
                appContext = app != null ? app : androidContext;
            }
        }
    }

    public static boolean isStarted() {
        synchronized (LOCK) {
            return appContext != null;
        }
    }

    public static void setContext(String ctx) {
        synchronized (LOCK) {
            requireStarted();
            context = ctx;
        }
    }

    public static void setUser(String id, String email, String name) {
        synchronized (LOCK) {
            requireStarted();
            user = new String[]{id, email, name};
        }
    }

    public static void addMetadata(String section, String key, Object value) {
        synchronized (LOCK) {
            requireStarted();
            Map<String, Object> tab = METADATA.get(section);
            if (tab == null) {
                tab = new LinkedHashMap<>();
                METADATA.put(section, tab);
            }
            if (value == null) {
                tab.remove(key);
            } else {
                tab.put(key, value);
            }
        }
    }

    public static void notify(Throwable exception) {
        Report report;
        synchronized (LOCK) {
            requireStarted();
            Map<String, Map<String, Object>> metadata = new LinkedHashMap<>();
            for (Map.Entry<String, Map<String, Object>> tab : METADATA.entrySet()) {
                metadata.put(tab.getKey(), new LinkedHashMap<>(tab.getValue()));
            }
            // Only the user id goes into the report, and the email and name given to setUser are
            // left out, whereas Bugsnag sends the whole user with each error.
            report = new Report(exception, context, user[0], metadata);
            REPORTS.add(report);
        }
        Log.w(TAG, "notify (context " + report.context + ", user " + report.userId + ")", exception);
    }

    /** The errors sent so far, oldest first. */
    public static List<Report> getReports() {
        synchronized (LOCK) {
            return Collections.unmodifiableList(new ArrayList<>(REPORTS));
        }
    }

    private static void requireStarted() {
        if (appContext == null) {
            throw new IllegalStateException("You must call Bugsnag.start before any other Bugsnag methods");
        }
    }

    /** One error sent to Bugsnag, with the context, user id and metadata it was sent under. */
    public static final class Report {
        public final Throwable exception;
        public final String context;
        public final String userId;
        public final Map<String, Map<String, Object>> metadata;

        Report(Throwable exception, String context, String userId, Map<String, Map<String, Object>> metadata) {
            this.exception = exception;
            this.context = context;
            this.userId = userId;
            this.metadata = metadata;
        }
    }
}
