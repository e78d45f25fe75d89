/*
 * Wraps one channel SDK's start-up. Each initSdk call runs the subclass's onInit until
 * initialization succeeds, wrapping the caller's callback. Success sets the initialized flag, and
 * both outcomes also notify a static list of pending callbacks shared by every ChannelSdk
 * subclass.
 */
package com.zaldetec.juggle.ad.channels.base;

import android.content.Context;

import app.adreport.AdEventReporter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class ChannelSdk extends ChannelAdBase {
    /**
     * Static, so all subclasses share one list and one lock; a notify call answers the queued
     * callbacks and then empties the list.
     */
    private static final List<InitCallback> pendingInitCallbacks = Collections.synchronizedList(new ArrayList<>());
    private static final Object initLock = new Object();
    private volatile boolean initialized;
    public Context context;

    public ChannelSdk() {
    }

    public ChannelSdk(AdConfig2 config) {
        super(config);
    }

    /**
     * Calls onError on each queued callback and then clears the list; an exception from a callback
     * is caught and reported with the channel. notifyInitSuccess does the same with onSuccess.
     */
    public static void notifyInitFailed(AdChannelType channel, int code, String msg) {
        synchronized (initLock) {
            try {
                if (!pendingInitCallbacks.isEmpty()) {
                    for (InitCallback callback : pendingInitCallbacks) {
                        if (callback != null) {
                            callback.onError(code, msg);
                        }
                    }
                    pendingInitCallbacks.clear();
                }
            } catch (Exception error) {
                AdEventReporter.reportAppListenerException(channel, "notifyInitFail", error);
            }
        }
    }

    public static void notifyInitSuccess(AdChannelType channel) {
        synchronized (initLock) {
            try {
                if (!pendingInitCallbacks.isEmpty()) {
                    for (InitCallback callback : pendingInitCallbacks) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                    pendingInitCallbacks.clear();
                }
            } catch (Exception error) {
                AdEventReporter.reportAppListenerException(channel, "notifyInitSuccess", error);
            }
        }
    }

    protected abstract AdChannelType getChannel();

    /**
     * Empty here. A subclass starts its SDK and calls the given callback, since only its onSuccess
     * marks the SDK as initialized.
     */
    protected void onInit(Context context, AdConfig2 config, InitCallback callback) {
    }

    public void initSdk(Context context, AdConfig2 config, final InitCallback callback) {
        // An SDK that is already initialized returns without calling back;
        // AdChannelManager.initialize answers that case itself.
        if (!this.isInitialized()) {
            if (context != null) {
                // Keeps the application context so the stored reference does not hold on to an
                // Activity; onInit still gets the context as passed.
                this.context = context.getApplicationContext();
            }

            this.config = config;
            this.onInit(context, config, new InitCallback() {
                @Override
                public void onError(int code, String msg) {
                    if (callback != null) {
                        callback.onError(code, msg);
                    }

                    notifyInitFailed(getChannel(), code, msg);
                }

                @Override
                public void onSuccess() {
                    // Set before any callback runs so they all see isInitialized as true. On error
                    // the flag stays false, so a later initSdk tries again.
                    initialized = true;

                    if (callback != null) {
                        callback.onSuccess();
                    }

                    notifyInitSuccess(getChannel());
                }
            });
        }

    }

    public synchronized boolean isInitialized() {
        return this.initialized;
    }
}
