package com.android.installreferrer.api;

/** Stand-in for the Play Install Referrer library: told how the connection setup ended. */
public interface InstallReferrerStateListener {
    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
