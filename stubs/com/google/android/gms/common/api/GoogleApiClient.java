package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the (deprecated) Play services API client: connect checks Play services on this
 * device and, on the main looper, tells the callbacks it connected, or the failure listeners why
 * it could not.
 */
public abstract class GoogleApiClient {

    public interface ConnectionCallbacks {
        int CAUSE_SERVICE_DISCONNECTED = 1;
        int CAUSE_NETWORK_LOST = 2;

        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public abstract void connect();

    public abstract void disconnect();

    public abstract boolean isConnected();

    public static final class Builder {
        private final Context context;
        private final List<ConnectionCallbacks> callbacks = new ArrayList<>();
        private final List<OnConnectionFailedListener> failedListeners = new ArrayList<>();
        private final List<Api<?>> apis = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
            callbacks.add(listener);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListeners.add(listener);
            return this;
        }

        public <O> Builder addApi(Api<O> api) {
            apis.add(api);
            return this;
        }

        public GoogleApiClient build() {
            // The added APIs are dropped and a builder with none is accepted; the SDK's build
            // rejects a builder with no addApi call and connects each added API.
            return new Impl(context, callbacks, failedListeners);
        }
    }

    private static final class Impl extends GoogleApiClient {
        private final Context context;
        private final List<ConnectionCallbacks> callbacks;
        private final List<OnConnectionFailedListener> failedListeners;
        private final Handler main = new Handler(Looper.getMainLooper());
        private boolean connected;

        Impl(Context context, List<ConnectionCallbacks> callbacks, List<OnConnectionFailedListener> failedListeners) {
            this.context = context;
            this.callbacks = new ArrayList<>(callbacks);
            this.failedListeners = new ArrayList<>(failedListeners);
        }

        @Override
        public void connect() {
            final int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
            main.post(new Runnable() {
                @Override
                public void run() {
                    // Only Play services availability decides the outcome here, and onConnected
                    // always gets a null hint; onConnectionSuspended is never called, unlike the
                    // SDK.
                    if (code == ConnectionResult.SUCCESS) {
                        connected = true;
                        for (ConnectionCallbacks c : callbacks) {
                            c.onConnected(null);
                        }
                    } else {
                        for (OnConnectionFailedListener l : failedListeners) {
                            l.onConnectionFailed(new ConnectionResult(code));
                        }
                    }
                }
            });
        }

        @Override
        public void disconnect() {
            connected = false;
        }

        @Override
        public boolean isConnected() {
            return connected;
        }
    }
}
