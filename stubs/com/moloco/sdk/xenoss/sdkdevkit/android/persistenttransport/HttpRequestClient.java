package com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport;

/** Stand-in for the Moloco SDK request client: sends a GET to the given URL. */
public interface HttpRequestClient {
    void send(String url);
}
