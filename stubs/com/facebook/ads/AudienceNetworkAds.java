// Stand-in for the Meta Audience Network SDK entry: no service is reached; initialize succeeds for a context.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AudienceNetworkAds {
    public interface InitListener {
        void onInitialized(InitResult result);
    }

    public interface InitResult {
        boolean isSuccess();

        String getMessage();
    }

    private static volatile boolean initialized;

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    public static InitSettingsBuilder buildInitSettings(Context context) {
        return new InitSettingsBuilder(context);
    }

    public static class InitSettingsBuilder {
        private final Context context;
        private InitListener listener;

        InitSettingsBuilder(Context context) {
            this.context = context;
        }

        public InitSettingsBuilder withInitListener(InitListener listener) {
            this.listener = listener;
            return this;
        }

        public void initialize() {
            final boolean ok = context != null;
            if (ok) {
                initialized = true;
            }
            final InitListener l = listener;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (l == null) return;
                l.onInitialized(new InitResult() {
                    @Override
                    public boolean isSuccess() {
                        return ok;
                    }

                    @Override
                    public String getMessage() {
                        return ok ? "initialized" : "context is null";
                    }
                });
            });
        }
    }
}
