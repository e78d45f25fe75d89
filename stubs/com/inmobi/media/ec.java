// Stand-in for an InMobi SDK internal (obfuscated name): holds the application context the SDK was started with.
package com.inmobi.media;

import android.content.Context;

public final class ec {
    private static volatile Context appContext;

    private ec() {
    }

    public static void a(Context context) {
        appContext = context == null ? null : context.getApplicationContext();
    }

    public static Context f() {
        return appContext;
    }
}
