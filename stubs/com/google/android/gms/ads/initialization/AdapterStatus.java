package com.google.android.gms.ads.initialization;

/** Stand-in for Google Mobile Ads (no network here): one adapter's initialisation state. */
public interface AdapterStatus {
    enum State {
        NOT_READY,
        READY
    }

    State getInitializationState();

    String getDescription();

    int getLatency();
}
