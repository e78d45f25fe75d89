// Stand-in for the offline/decision ad SDK's entry point: no service is reached. init keeps the
// request and answers on the main thread; a missing context, an empty app key or a missing
// request is refused.
package adsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MuteStatus {
    public interface InitListener {
        void onInitSuccess();

        void onInitFail(String error);
    }

    private static volatile boolean initialized;
    private static volatile AdRequest request;

    public static void init(Context context, String appKey, AdRequest adRequest, final InitListener listener) {
        final String error;
        if (context == null) {
            error = "context is null";
        } else if (appKey == null || appKey.isEmpty()) {
            error = "app key is empty";
        } else if (adRequest == null) {
            error = "request is null";
        } else {
            error = null;
            request = adRequest;
            initialized = true;
        }
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    listener.onInitSuccess();
                } else {
                    listener.onInitFail(error);
                }
            }
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static AdRequest getRequest() {
        return request;
    }
}
