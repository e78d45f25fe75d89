/*
 * Public mutable fields with defaults, and no behavior or checks.
 */
package com.zaldetec.juggle.datareport.core.api;

/**
 * Settings handed to ADataSDKContext.initPlatform. The app ids stay null until the caller sets
 * them; a platform whose flag is false is left out of reporting for the process.
 */
public class LizDataInitConfig {
    public String thinkingAppId = null;
    public String appsflyerAppId = null;
    /**
     * All three switches start true, so a platform is skipped only if the caller turns it off.
     */
    public boolean isInitThinking = true;
    public boolean isInitAppsFlyer = true;
    public boolean isInitFirebase = true;
}
