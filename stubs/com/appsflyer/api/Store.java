package com.appsflyer.api;

/** Stand-in for the AppsFlyer purchase connector's store names (its SDK is not served here). */
public enum Store {
    GOOGLE
}
