// Stand-in for an InMobi SDK internal (obfuscated name): whether the app holds a permission.
package com.inmobi.media;

import android.content.Context;
import android.content.pm.PackageManager;

public final class pa {
    private pa() {
    }

    public static boolean a(Context context, String permission) {
        return context != null && permission != null
                && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
