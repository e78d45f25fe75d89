// Stand-in for the Meta Audience Network settings: keeps whether the SDK debugger was turned on.
package com.facebook.ads;

import android.content.Context;

public class AdSettings {
    private static volatile boolean sdkDebugger;

    public static void turnOnSDKDebugger(Context context) {
        sdkDebugger = true;
    }

    public static boolean isSDKDebuggerOn() {
        return sdkDebugger;
    }
}
