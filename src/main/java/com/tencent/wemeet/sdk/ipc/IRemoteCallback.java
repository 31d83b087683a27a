/*
 * Binder plumbing for a one-method callback that carries a Bundle between processes. The receiving
 * side wraps an IBinder with Stub.asInterface and calls onRemoteCallback; across processes the
 * Proxy writes the interface token and the Bundle into a Parcel, and the implementing Stub's
 * onTransact checks the token, reads the Bundle back and calls its own onRemoteCallback.
 */
package com.tencent.wemeet.sdk.ipc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Result channel of one SDK command, from the service back to the host.
 */
public interface IRemoteCallback extends IInterface {
    void onRemoteCallback(Bundle result) throws RemoteException;

    abstract class Stub extends Binder implements IRemoteCallback {
        private static final String DESCRIPTOR = "com.tencent.wemeet.sdk.ipc.IRemoteCallback";
        static final int TRANSACTION_onRemoteCallback = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IRemoteCallback asInterface(IBinder obj) {
            if (obj == null) return null;
            // In the same process the binder is the Stub itself, so calls go straight to it
            // without parceling.
            IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
            if (iface instanceof IRemoteCallback) return (IRemoteCallback) iface;
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION -> {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onRemoteCallback -> {
                    // Throws SecurityException if the token written by the proxy does not match
                    // this descriptor.
                    data.enforceInterface(DESCRIPTOR);
                    // The Bundle is read with this class's loader so that parcelable values inside
                    // it can be instantiated.
                    onRemoteCallback(data.readBundle(getClass().getClassLoader()));
                    reply.writeNoException();
                    return true;
                }
                default -> {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements IRemoteCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onRemoteCallback(Bundle result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeBundle(result);
                    // Flags 0 makes the call synchronous: the caller waits until the remote
                    // onRemoteCallback has returned.
                    remote.transact(TRANSACTION_onRemoteCallback, data, reply, 0);
                    // Rethrows here an exception the remote onTransact reported; it pairs with
                    // writeNoException on that side.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
