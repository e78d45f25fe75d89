package com.android.installreferrer.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Play Install Referrer library. The referrer service is the Play Store's: with
 * no Play Store app on the device the setup finishes with SERVICE_UNAVAILABLE. With it, the
 * details give an organic referrer naming the installer this app was installed by, and the
 * install time, both from the package manager.
 */
public abstract class InstallReferrerClient {

    public static final class InstallReferrerResponse {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int SERVICE_UNAVAILABLE = 1;
        public static final int FEATURE_NOT_SUPPORTED = 2;
        public static final int DEVELOPER_ERROR = 3;
        public static final int PERMISSION_ERROR = 4;

        private InstallReferrerResponse() {
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public abstract boolean isReady();

    public abstract void startConnection(InstallReferrerStateListener listener);

    public abstract void endConnection();

    public abstract ReferrerDetails getInstallReferrer() throws android.os.RemoteException;

    public static final class Builder {
        private final Context context;

        private Builder(Context context) {
            this.context = context;
        }

        public InstallReferrerClient build() {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            return new Impl(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
    }

    private static final class Impl extends InstallReferrerClient {
        private static final String PLAY_STORE = "com.android.vending";
        private final Context context;
        private final Handler main = new Handler(Looper.getMainLooper());
        private boolean ready;

        Impl(Context context) {
            this.context = context;
        }

        @Override
        public boolean isReady() {
            return ready;
        }

        @Override
        public void startConnection(final InstallReferrerStateListener listener) {
            final boolean hasStore = hasPackage(PLAY_STORE);
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (!hasStore) {
                        listener.onInstallReferrerSetupFinished(InstallReferrerResponse.SERVICE_UNAVAILABLE);
                        return;
                    }
                    ready = true;
                    listener.onInstallReferrerSetupFinished(InstallReferrerResponse.OK);
                }
            });
        }

        @Override
        public void endConnection() {
            ready = false;
        }

        @Override
        public ReferrerDetails getInstallReferrer() {
            if (!ready) {
                throw new IllegalStateException("Service not connected. Please start a connection before using the service.");
            }
            PackageManager pm = context.getPackageManager();
            String installer = null;
            long installSeconds = 0;
            try {
                installer = pm.getInstallerPackageName(context.getPackageName());
                PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
                installSeconds = info.firstInstallTime / 1000;
            } catch (Exception ignored) {
            }
            String referrer = "utm_source=" + (installer != null ? installer : "(not%20set)") + "&utm_medium=organic";
            return new ReferrerDetails(referrer, 0, installSeconds);
        }

        private boolean hasPackage(String name) {
            try {
                context.getPackageManager().getPackageInfo(name, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
    }
}
