/*
 * Plain public fields the app fills before AthenaAPM.init. Any string left alone keeps its
 * placeholder: "unknow", or "1.0" for the version.
 */
package com.hs.athenaapm.api;

import android.content.Context;

import com.hs.athenaapm.api.callback.OnUncaughtCrashListener;
import com.hs.athenaapm.api.callback.OnUploadThinkAnalyticsListener;

/**
 * What the app hands AthenaAPM.init: its identity for the uploaded records and its callbacks.
 */
public class AthenaAPMConfig {
    public Context appContext;
    public String appName = "unknow";
    public String appVersion = "1.0";
    public String apmId = "unknow";
    public String sid = "unknow";
    public String abtestID = "unknow";
    public OnUncaughtCrashListener onUncaughtCrashListener;
    public OnUploadThinkAnalyticsListener onUploadThinkAnalyticsListener;
}
