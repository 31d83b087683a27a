/*
 * Exposes a single call, login, across processes through Binder: Stub.asInterface hands out the
 * local Stub in the same process or a Proxy otherwise, the Proxy sends the caller's callback
 * binder, and Stub.onTransact rebuilds it as a WxLoginCallbackInterface so results can flow back
 * to the caller.
 */
package com.tencent.wemeet.sdk.auth.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Remote WeChat login service: the web pages bind it and ask it to log in, results come back
 * through a {@link WxLoginCallbackInterface}.
 */
public interface WxLoginInterface extends IInterface {
    abstract class Stub extends Binder implements WxLoginInterface {
        private static final String DESCRIPTOR = "com.tencent.wemeet.sdk.auth.remote.WxLoginInterface";
        static final int TRANSACTION_login = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static WxLoginInterface asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
            if (iface instanceof WxLoginInterface) return (WxLoginInterface) iface;
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Descriptor queries are answered without checking an interface token; only login
                // enforces it.
                case INTERFACE_TRANSACTION -> {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_login -> {
                    data.enforceInterface(DESCRIPTOR);
                    // A null callback binder comes back as null, since asInterface returns null
                    // for it.
                    login(WxLoginCallbackInterface.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements WxLoginInterface {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void login(WxLoginCallbackInterface callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Sending the binder, not the object, lets the receiver call back into this
                    // process; a null callback is sent as a null binder.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // flags 0 waits for the reply, and readException rethrows an exception
                    // reported by the service side; both Parcels are recycled even when the
                    // transaction fails.
                    mRemote.transact(TRANSACTION_login, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    void login(WxLoginCallbackInterface callback) throws RemoteException;
}
