package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.adapter;

/** Stand-in for the Moloco SDK connection types. */
public enum ConnectionType {
    WIFI, Ethernet, Mobile2g, Mobile3g, Mobile4g, Mobile5g, MobileUnknown, Unknown
}
