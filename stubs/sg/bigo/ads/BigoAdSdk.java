// Stand-in for the Bigo Ads SDK entry: no service is reached; initialize keeps the config and calls back
// on the main thread; an empty app id is refused.
package sg.bigo.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import sg.bigo.ads.api.AdConfig;

public class BigoAdSdk {
    public interface InitListener {
        void onInitialized();
    }

    private static volatile AdConfig config;

    public static void initialize(Context context, AdConfig adConfig, InitListener listener) {
        if (adConfig == null || adConfig.getAppId() == null || adConfig.getAppId().isEmpty()) {
            throw new IllegalArgumentException("app id is empty");
        }
        config = adConfig;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onInitialized();
        });
    }

    public static boolean isInitialized() {
        return config != null;
    }
}
