package com.applovin.adview;

/** Stand-in for the AppLovin SDK's banner display error codes. */
public enum AppLovinAdViewDisplayErrorCode {
    UNSPECIFIED
}
