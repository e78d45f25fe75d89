/*
 * Looks up the Google advertising ID and the limit-ad-tracking flag. It first calls the Play
 * Services client library through reflection, then binds to its identifier service and talks to it
 * with raw binder transactions, and finally falls back to an empty Info. The result is kept in a
 * static cache for one hour. Lookups block and must run off the main thread. The Play Services
 * version name is cached on its own.
 */
package com.hs.adx.utils.device;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.hs.adx.utils.log.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdvertisingIdClient {

    private static final String TAG = AdvertisingIdClient.class.getName();

    private static final String GOOGLE_PLAY_SERVICES_PACKAGE = "com.google.android.gms";
    private static final int CONNECTION_RESULT_SUCCESS = 0;
    /**
     * One hour in milliseconds: an Info fetched at time T stays fresh until T + 3600000.
     */
    private static final long IDENTIFIER_REFRESH_INTERVAL_MILLIS = 3600000L;
    private static Info recentlyFetchedInfo;
    private static String gmsVersionName;

    /**
     * Stamps the fetch time and replaces the cache. The empty fallback Info is cached too, so a
     * failed lookup is not tried again until it goes stale.
     */
    private static Info cacheAndReturnInfo(Info info) {
        info.fetchTime = System.currentTimeMillis();
        recentlyFetchedInfo = info;
        return info;
    }

    /**
     * Returns the cached Info while it is fresh, otherwise a new lookup. It returns null on the
     * main thread or when the lookup throws, and that null is not cached.
     */
    @Nullable
    public static Info getAdvertisingIdInfo(Context context) {
        if (recentlyFetchedInfo != null && recentlyFetchedInfo.isFresh()) {
            return recentlyFetchedInfo;
        }

        try {
            // The service path waits for a binder delivered through a ServiceConnection callback,
            // and Android runs those callbacks on the main thread, so waiting there would never
            // return.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                throw new Exception("getAttributionIdentifiers cannot be called on the main thread.");
            }
            return cacheAndReturnInfo(getAndroidId(context));
        } catch (Exception e) {
            String msg = "Caught unexpected exception in getAttributionId(): " + e.toString();
            return null;
        }
    }

    /**
     * Each path returns null on any failure so that the next one is tried. The final empty Info
     * has a null id and limitTracking false.
     */
    private static Info getAndroidId(Context context) {
        Info idInfo = getAndroidIdViaReflection(context);
        if (idInfo == null) {
            idInfo = getAndroidIdViaService(context);
            if (idInfo == null) {
                idInfo = new Info();
            }
        }
        return idInfo;
    }

    private static Info getAndroidIdViaReflection(Context context) {
        try {
            Method getAdvertisingInfoMethod = getMethodQuietly(
                    "com.google.android.gms.ads.identifier.AdvertisingIdClient",
                    "getAdvertisingIdInfo",
                    Context.class);

            if (getAdvertisingInfoMethod == null) {
                return null;
            }

            // getAdvertisingIdInfo is called as a static method, so the receiver is null.
            Object advertisingInfo = invokeMethodQuietly(null, getAdvertisingInfoMethod, context);
            if (advertisingInfo == null) {
                return null;
            }
            Method getId = getMethodQuietly(advertisingInfo.getClass(), "getId");
            Method isLimitAdTrackingEnabled = getMethodQuietly(advertisingInfo.getClass(), "isLimitAdTrackingEnabled");

            if (getId == null || isLimitAdTrackingEnabled == null) {
                return null;
            }

            Info info = new Info();
            // A result that is not a String throws ClassCastException. The outer catch turns it
            // into null, so the service path is tried.
            info.androidAdvertiserId = (String) invokeMethodQuietly(advertisingInfo, getId);

            Object limitAdTracking = invokeMethodQuietly(advertisingInfo, isLimitAdTrackingEnabled);
            // A null result, including a failed invocation, counts as tracking not limited.
            info.limitTracking = limitAdTracking != null && (Boolean) limitAdTracking;

            return info;
        } catch (Exception exception) {
            return null;
        }
    }

    private static Info getAndroidIdViaService(Context context) {
        BinderWaiter binderWaiter = new BinderWaiter();

        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage(GOOGLE_PLAY_SERVICES_PACKAGE);
        // BIND_AUTO_CREATE starts the service if needed. A false result means nothing was bound,
        // so no unbind is needed.
        boolean connectionSuccess = context.bindService(intent, binderWaiter, Context.BIND_AUTO_CREATE);

        if (connectionSuccess) {
            try {
                // takeBinder blocks with no timeout until onServiceConnected queues a binder.
                IdServiceProxy proxy = new IdServiceProxy(binderWaiter.takeBinder());
                Info adInfo = new Info();
                adInfo.androidAdvertiserId = proxy.getAdvertisingId();
                adInfo.limitTracking = proxy.isLimitAdTrackingEnabled();
                return adInfo;
            } catch (Exception e) {
                return null;
            } finally {
                // Runs after both success and failure, so the binding made above is always
                // released.
                context.unbindService(binderWaiter);
            }
        } else {
            return null;
        }
    }


    /**
     * Only a real version name is stored in the static field. The "unknown" result for a missing
     * package is returned without being stored, so later calls ask the package manager again.
     */
    public static String getGMSVersionName(Context context) {
        if (!TextUtils.isEmpty(gmsVersionName) && !"unknown".equals(gmsVersionName)) {
            return gmsVersionName;
        }

        try {
            PackageInfo playInfo = context.getPackageManager().getPackageInfo(GOOGLE_PLAY_SERVICES_PACKAGE, 0);
            gmsVersionName = playInfo.versionName;
            Logger.d(TAG, "Google Play Services version name: " + gmsVersionName);
            return gmsVersionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.d(TAG, "Google Play Services not found on this device.");
            return "unknown";
        }
    }


    private static boolean isGooglePlayServicesAvailable(Context context) {
        Method method = getMethodQuietly(
                "com.google.android.gms.common.GooglePlayServicesUtilLight",
                "isGooglePlayServicesAvailable",
                Context.class);

        if (method == null) {
            return false;
        }

        final Object connectionStatusCode = invokeMethodQuietly(null, method, context);
        return connectionStatusCode instanceof Integer && (int) connectionStatusCode == CONNECTION_RESULT_SUCCESS;
    }

    /**
     * getMethod finds only public methods, including inherited ones. A missing method gives null
     * rather than an exception.
     */
    private static Method getMethodQuietly(Class<?> clazz, String name, Class<?>... parameterTypes) {
        try {
            return clazz.getMethod(name, parameterTypes);
        } catch (NoSuchMethodException exception) {
            return null;
        }
    }

    private static Method getMethodQuietly(String className, String methodName, Class<?>... parameterTypes) {
        try {
            Class<?> clazz = Class.forName(className);
            return getMethodQuietly(clazz, methodName, parameterTypes);
        } catch (ClassNotFoundException exception) {
            return null;
        }
    }

    @Nullable
    private static Object invokeMethodQuietly(Object receiver, Method method, Object... args) {
        try {
            return method.invoke(receiver, args);
        } catch (IllegalAccessException | InvocationTargetException exception) {
            return null;
        }
    }

    /**
     * The outer class writes the fields directly. fetchTime stays zero until cacheAndReturnInfo
     * stamps it.
     */
    public final static class Info {
        private String androidAdvertiserId;
        private boolean limitTracking;
        private long fetchTime;

        public String getId() {
            return androidAdvertiserId;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitTracking;
        }

        /**
         * Returns true if this {@link Info} object was fetched recently enough.
         * "Recent enough" is currently defined as "within the past hour".
         *
         * @return true if this {@link Info} object should be considered valid.
         */
        public boolean isFresh() {
            final long ageMillis = System.currentTimeMillis() - fetchTime;
            return ageMillis < IDENTIFIER_REFRESH_INTERVAL_MILLIS;
        }

        @Override
        public String toString() {
            return "Info{" +
                    "androidAdvertiserId='" + androidAdvertiserId + '\'' +
                    ", limitTracking=" + limitTracking +
                    ", fetchTime=" + fetchTime +
                    '}';
        }
    }


    /**
     * Connects the asynchronous bind callback to the waiting lookup thread through a blocking
     * queue.
     */
    private final static class BinderWaiter implements ServiceConnection {
        private final AtomicBoolean consumed = new AtomicBoolean(false);
        private final BlockingQueue<IBinder> binders = new LinkedBlockingDeque<>();

        public IBinder takeBinder() throws InterruptedException {
            if (consumed.compareAndSet(true, true)) {
                throw new IllegalStateException("Binder already consumed");
            }
            return binders.take();
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // A null binder is not queued, so takeBinder keeps waiting.
            if (service != null) {
                try {
                    binders.put(service);
                } catch (InterruptedException exception) {
                    // Ignored
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    }

    /**
     * Calls the identifier service over the raw binder without generated stubs. The interface
     * token, transaction code and argument layout must match what the service reads.
     */
    private final static class IdServiceProxy implements IInterface {
        private final IBinder binder;

        IdServiceProxy(IBinder binder) {
            this.binder = binder;
        }

        @Override
        public IBinder asBinder() {
            return binder;
        }

        public String getAdvertisingId() throws RemoteException {
            final Parcel data = Parcel.obtain();
            final Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                binder.transact(1, data, reply, 0);
                // Rethrows any exception the service sent back before the result is read.
                reply.readException();
                return reply.readString();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        public boolean isLimitAdTrackingEnabled() throws RemoteException {
            final Parcel data = Parcel.obtain();
            final Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                data.writeInt(1);
                binder.transact(2, data, reply, 0);
                reply.readException();
                // Any nonzero int is read as true, and 0 as false.
                return 0 != reply.readInt();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }
}
