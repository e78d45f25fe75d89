/*
 * Binder interface with two calls, getOaid and isOaidTrackLimited, laid out the way AIDL generates
 * it. A caller hands a service IBinder to Stub.asInterface. In the same process it gets back the
 * registered object itself. Across processes it gets a Proxy that writes the interface token into
 * a Parcel, sends a transaction code and reads the reply. On the serving side, Stub.onTransact
 * checks the token, calls the abstract method and writes a no-exception header followed by the
 * result. A process-wide default implementation, settable once, answers Proxy calls whose
 * transaction the remote binder reports as unhandled.
 */
package com.hs.adx.utils.oaid.impl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OpenDeviceIdentifierService extends IInterface {

    abstract class Stub extends Binder implements OpenDeviceIdentifierService {
        /**
         * Both sides must use exactly this descriptor: writeInterfaceToken sends it,
         * enforceInterface checks it, and queryLocalInterface looks up by it.
         */
        private static final String DESCRIPTOR = "com.uodis.opendevice.aidl.OpenDeviceIdentifierService";
        /**
         * Codes start at 1, which is IBinder.FIRST_CALL_TRANSACTION; client and server must agree
         * on each number.
         */
        static final int TRANSACTION_getOaid = 1;
        static final int TRANSACTION_isOaidTrackLimited = 2;

        public Stub() {
            // Registers this object under DESCRIPTOR so that asInterface, called in the same
            // process, returns it directly instead of wrapping it in a Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        public static OpenDeviceIdentifierService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
            // A non-null local interface means the service lives in this process, so calls go
            // straight to the object without marshalling.
            if (iInterface != null && iInterface instanceof OpenDeviceIdentifierService) {
                return (OpenDeviceIdentifierService) iInterface;
            }
            // Remote binder: every call is marshalled through Parcels by the Proxy.
            return new Proxy(obj);
        }

        public static OpenDeviceIdentifierService getDefaultImpl() {
            return Proxy.defaultImpl;
        }

        /**
         * Throws once a default is already installed, even when impl is null; a null impl on first
         * use returns false and leaves nothing set.
         */
        public static boolean setDefaultImpl(OpenDeviceIdentifierService impl) {
            if (Proxy.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Proxy.defaultImpl = impl;
                return true;
            }
            return false;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Cases 1 and 2 are the literal values of TRANSACTION_getOaid and
         * TRANSACTION_isOaidTrackLimited.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    String result = getOaid();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    boolean isTrackLimited = isOaidTrackLimited();
                    reply.writeNoException();
                    // The boolean crosses the binder as int 1 or 0; Proxy.isOaidTrackLimited reads
                    // any nonzero value as true.
                    reply.writeInt(isTrackLimited ? 1 : 0);
                    return true;
                // This is IBinder.INTERFACE_TRANSACTION, which answers a descriptor query without
                // a token check.
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Unknown codes go to Binder's handling, which reports them as not handled.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements OpenDeviceIdentifierService {
            /**
             * Static, so one fallback is shared by all proxies; it is written only through
             * Stub.setDefaultImpl.
             */
            public static OpenDeviceIdentifierService defaultImpl;
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public String getOaid() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // transact returns false when the remote side did not handle the code; only
                    // then, and only if a default exists, is the call delegated locally. Otherwise
                    // the reply is parsed as usual.
                    if (!remote.transact(Stub.TRANSACTION_getOaid, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getOaid();
                    }
                    // Rethrows any exception the server wrote with writeException before the
                    // result is read, so the read order must mirror onTransact.
                    reply.readException();
                    return reply.readString();
                } finally {
                    // The finally block recycles both Parcels on every path, including the early
                    // default-implementation return.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isOaidTrackLimited() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Same fallback rule as getOaid: delegate only when the transaction was
                    // unhandled and a default is set.
                    boolean _status = this.remote.transact(Stub.TRANSACTION_isOaidTrackLimited, data, reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().isOaidTrackLimited();
                    }
                    reply.readException();
                    // Decodes the int written by onTransact case 2.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * No-op implementation: getOaid returns null, isOaidTrackLimited returns false and asBinder
     * returns null. It can serve as the argument to Stub.setDefaultImpl.
     */
    class Default implements OpenDeviceIdentifierService {

        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public String getOaid() throws RemoteException {
            return null;
        }

        @Override
        public boolean isOaidTrackLimited() throws RemoteException {
            return false;
        }

    }

    String getOaid() throws RemoteException;

    boolean isOaidTrackLimited() throws RemoteException;

}
