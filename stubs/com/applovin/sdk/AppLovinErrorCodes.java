package com.applovin.sdk;

/** Stand-in for the AppLovin SDK's error codes. */
public class AppLovinErrorCodes {
    public static final int NO_FILL = 204;
    public static final int UNSPECIFIED_ERROR = -1;
    public static final int NO_NETWORK = -1009;
    public static final int INVALID_ZONE = -7;
}
