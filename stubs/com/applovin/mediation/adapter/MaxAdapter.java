package com.applovin.mediation.adapter;

/** Stand-in for the AppLovin MAX mediation adapter interface (only the parts the project calls). */
public interface MaxAdapter {
    enum InitializationStatus {
        INITIALIZED_FAILURE,
        INITIALIZED_UNKNOWN,
        INITIALIZED_SUCCESS,
        INITIALIZING,
        NOT_INITIALIZED,
        DOES_NOT_APPLY
    }

    interface OnCompletionListener {
        void onCompletion(InitializationStatus status, String errorMessage);
    }

    String getSdkVersion();

    String getAdapterVersion();

    void onDestroy();
}
