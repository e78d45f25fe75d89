package com.applovin.mediation.adapter.listeners;

/** Stand-in for the AppLovin MAX adapter callback interface MaxSignalCollectionListener. */
public interface MaxSignalCollectionListener {
    void onSignalCollected(String signal);

    void onSignalCollectionFailed(String errorMessage);
}
